/*
 * Lists ledger lines from the nal table, or totals of them, for a chosen cost center, optionally
 * narrowed by partner, org unit, working unit, account range, date range, partner flags and
 * booking state, and shows the result in the grid and in a prepared report. A click on one of the
 * four report buttons reaches printPressed. It copies the form into fields with saEkrana and
 * checks it with unosIspravanDo. It then turns the typed codes into database IDs, builds one of
 * two SQL shapes with a positional parameter list, resizes the grid columns and fills the three
 * total fields. The lookups leave IDs in fields (orgid, rjid, komtid, mjestoTroskaId) that the
 * query builders read afterwards, so the validation and lookup steps must run before any SQL is
 * built.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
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
 * Report frame whose inputs sit in the center, the four report buttons on the east, the filter
 * radio groups on the west and the print button with the totals row at the bottom.
 */
public class IzvAnalitickaPoMjestuTroska extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtAop;
	private JTextField txtAopNatpis;
	private JTextField txtKontood;
	private JTextField txtKontodo;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtIznosOd;
	private JTextField txtIznosDo;
	private JTextField txtKupac;
	private JTextField txtKupacNatpis;
	private JTextField txtOrg;
	private JTextField txtOrgNatpis;
	private JTextField txtRj;
	private JTextField txtRjNatpis;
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
	private JTextField txtMjestoTroska;
	private JTextField txtMjestoTroskaNatpis;
	/**
	 * sifrak is the partner code typed on screen and komtid is the partner ID printPressed
	 * resolves from it. aop is the typed Aop code. A value of 0 in any of them means that filter
	 * is left out of the query.
	 */
	private int sifrak = 0,komtid= 0, aop=0;
	/**
	 * saEkrana sets these to null when the account fields are blank, and a null bound adds neither
	 * a KONT.KONTO comparison nor a parameter.
	 */
	private String kontood="",kontodo="";		
	private Date datumOd=null,datumDo=null;
	/**
	 * Extra foreign-currency column list for the inner analytic query. printPressed sets it, and
	 * configureTableAnalitika reads it again to decide whether those columns need sizing.
	 */
	private String sqlCarinaDevize="";
	/**
	 * orgid and rjid are resolved database IDs, set in unosIspravanDo from the typed codes in org
	 * and rj. The queries filter on the IDs, while the report parameters carry the typed codes.
	 */
	private int orgid = 0;
	private int rjid = 0;
	private int org = 0;
	private int rj = 0;
	/**
	 * Typed cost center code, used twice: as an exact key to find mjestoTroskaId and as a LIKE
	 * pattern on MT.SIFRA.
	 */
	private String mjestoTroska = "";
	private int mjestoTroskaId = 0;
	/**
	 * Amount bounds, used only by the totals reports. A value of 0 means no bound.
	 */
	private double iznosOd = 0,iznosDo = 0;
	/**
	 * SQL fragments picked from the radio buttons: the date column used in BETWEEN, and the two
	 * partner columns used for grouping and ordering in the totals reports.
	 */
	private String opc_datum="",opc_komt1="",opc_komt2="";

	/**
	 * Installs an empty CursorTableModel before any query runs, so the grid and configureTable
	 * always have a model to read column counts from.
	 */
	public IzvAnalitickaPoMjestuTroska(Application aApp) {
		super(aApp);
		setTitle("Analitika po "+Nazivi.mjestu(false)+" troška");
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	 /**
	  * Creates every input. Each keyed field gets a document that limits what can be typed, a
	  * ProveraUnosaListener, a NazivPoKljucuListener that shows the matching NAZIV in the
	  * read-only field beside it by SIFRA from the named table, and a key listener for browsing
	  * the codes. The read-only name fields matter later, because unosIspravanDo treats an empty
	  * name next to a non-zero code as an invalid code.
	  */
	 protected void initComponents() {

	    	txtSifrak = SwingUtil.createSelectAllTextField(65,true,SwingConstants.RIGHT);
			txtSifrak.addFocusListener(new ProveraUnosaListener(this));
			txtSifrak.setDocument(new NumberDocument(11));	
			txtSifrakNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw < 1.0 ? 180 : 218);
			txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"KOMT","SIFRA","NAZIV"));
			txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
			
			txtOrg = SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
			txtOrg.setDocument(new NumberDocument(6));
			txtOrg.addFocusListener(new ProveraUnosaListener(this));
			txtOrgNatpis = SwingUtil.createReadOnlyTextField(233);
			txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg,txtOrgNatpis,"ORG","SIFRA","NAZIV"));
			txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));
					
			txtRj = SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
			txtRj.setDocument(new NumberDocument(3));
			txtRj.addFocusListener(new ProveraUnosaListener(this));
			txtRjNatpis = SwingUtil.createReadOnlyTextField(233);
			txtRj.addFocusListener(new NazivPoKljucuListener(txtRj,txtRjNatpis,"RJ","SIFRA","NAZIV"));
			txtRj.addKeyListener(KeyListeners.browseRJBez(txtRj, application));
			
			txtMjestoTroska = SwingUtil.createSelectAllTextField(90,true,SwingConstants.RIGHT);
			txtMjestoTroska.setDocument(new StringDocument(16));
			txtMjestoTroska.addFocusListener(new ProveraUnosaListener(this));
			txtMjestoTroskaNatpis = SwingUtil.createReadOnlyTextField(193);
			txtMjestoTroska.addFocusListener(new NazivPoKljucuListener(txtMjestoTroska,txtMjestoTroskaNatpis,"MJESTO_TROSKA","SIFRA","NAZIV"));
			txtMjestoTroska.addKeyListener(KeyListeners.browseMjestoTroska(txtMjestoTroska, application));

			txtKupac = SwingUtil.createSelectAllTextField(65,true,SwingConstants.RIGHT);
			txtKupac.addFocusListener(new ProveraUnosaListener(this));
			txtKupac.setDocument(new NumberDocument(6));
			txtKupacNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw < 1.0 ? 180 : 220);
			txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac,txtKupacNatpis,"kupac","SIFRA","NAZIV"));
			txtKupac.addKeyListener(KeyListeners.browseKupac(txtKupac, application));

			txtAop = SwingUtil.createSelectAllTextField(50, true);
			txtAop.addFocusListener(new ProveraUnosaListener(this));
			txtAop.setDocument(new NumberDocument(3));
			txtAopNatpis = SwingUtil.createReadOnlyTextField(233);
			txtAop.addFocusListener(new NazivPoKljucuListener(txtAop,txtAopNatpis,"AOP","SIFRA","NAZIV"));
			txtAop.addKeyListener(KeyListeners.browseAop(txtAop, application));
			
			txtKontood = SwingUtil.createSelectAllTextField(75, true);
			txtKontood.setDocument(new StringDocument(8));
			txtKontood.addFocusListener(new ProveraUnosaListener(this));
			txtKontood.addKeyListener(KeyListeners.browseKont(txtKontood, application));

			txtKontodo = SwingUtil.createSelectAllTextField(75, true);
			txtKontodo.setDocument(new StringDocument(8));
			txtKontodo.addFocusListener(new ProveraUnosaListener(this));
			txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo, application));

			txtDatumOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
			txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
			txtDatumOd.setDocument(new DateDocument());
			
			txtDatumDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
			txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
			txtDatumDo.setDocument(new DateDocument());

			// The amount bounds end up as HAVING conditions on the rounded SALDO in the totals
			// reports only. The analytic reports ignore them.
			txtIznosOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
			txtIznosOd.addFocusListener(new ProveraUnosaListener(this));
			txtIznosOd.setDocument(new NumberDocument(6,2));
			
			txtIznosDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
			txtIznosDo.addFocusListener(new ProveraUnosaListener(this));
			txtIznosDo.setDocument(new NumberDocument(6,2));
			
			// Read-only totals for debit, credit and their difference. printPressed fills them
			// after each query.
			txtSaldoDuguje = SwingUtil.createReadOnlyTextField(99,18,14,SwingConstants.RIGHT,Color.red,Color.white);
			txtSaldoPotraz = SwingUtil.createReadOnlyTextField(99,18,14,SwingConstants.RIGHT,Color.red,Color.white);	
			txtSaldo = SwingUtil.createReadOnlyTextField(99,18,14,SwingConstants.RIGHT,Color.red,Color.white);	
			
			// Defaults: filter and print by document date, and order partners by code first.
			radioDatumDok = SwingUtil.createJRadioButton("Dat. dok.", true);
			radioDatumNalog = SwingUtil.createJRadioButton("Dat. nal.",  false);

			radioNazivKomt = SwingUtil.createJRadioButton("Naziv", false);
			radioSifraKomt = SwingUtil.createJRadioButton("Šifra", true);

			// Four three-way groups, each testing one komt flag column (M1, UG, M2, MO) for
			// non-zero, zero, or not at all. Only the labels change when Dodatak.falcon() is true;
			// the SQL columns stay the same.
			radioSaM1 = SwingUtil.createJRadioButton(Dodatak.falcon() ? "A" : "M1", false);
			radioBezM1 = SwingUtil.createJRadioButton("Bez", false);
			radioSviM1 = SwingUtil.createJRadioButton("Svi", true);

			radioSaUg = SwingUtil.createJRadioButton(Dodatak.falcon() ? "B" : "Ug", false);
			radioBezUg = SwingUtil.createJRadioButton("Bez", false);
			radioSviUg = SwingUtil.createJRadioButton("Svi", true);

			radioSaM2 = SwingUtil.createJRadioButton(Dodatak.falcon() ? "C" : "M2", false);
			radioBezM2 = SwingUtil.createJRadioButton("Bez", false);
			radioSviM2 = SwingUtil.createJRadioButton("Svi", true);

			radioSaMo = SwingUtil.createJRadioButton(Dodatak.falcon() ? "D" : "Mo", false);
			radioBezMo = SwingUtil.createJRadioButton("Bez", false);
			radioSviMo = SwingUtil.createJRadioButton("Svi", true);

			// Knjiženo is preselected unless the ZABRANJENO_BRISANJE option value is exactly 3.0,
			// in which case Sve is. layoutComponentsCenter can still switch the choice to Sve.
			double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
			radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos != 3.0);
			radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
			radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos == 3.0);

			// KM is the default. The EUR button is only placed on screen when Opcije.verzija is
			// "B", so in other versions the amounts are never converted.
			radioKM = SwingUtil.createJRadioButton("KM", true);
			radioEUR = SwingUtil.createJRadioButton("EUR", false);
	    }
	 
	 /**
	  * Puts the booking-state and currency choices at the top and one labelled row per filter
	  * field underneath, in a single-column grid.
	  */
	 protected void layoutComponentsCenter(Container aContainer) {
			
			JPanel panelGlavni = createBorderPane();
			JPanel panelPolja = createGridPane(0, 1);
			
			boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
			JPanel panelOpcije = createFlowPane();
			ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
			rBtns.add(radioKnjizeno);
			rBtns.add(radioNeknjizeno);
			rBtns.add(radioSve);
			// When the option is off the booking-state group is not shown at all and Sve is
			// forced. Neither NAL.KNJIZENO condition is then added, and the header text gets no
			// booking marker.
			if(opcijaBezBrisanja) {
				panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, false));	
			} else {
				radioKnjizeno.setSelected(false);
				radioSve.setSelected(true);
			}
			
			if(Opcije.verzija.equalsIgnoreCase("B")) {
				rBtns = new ArrayList<JRadioButton>();
				rBtns.add(radioKM);
				rBtns.add(radioEUR);
				panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, false));	
			}
			panelGlavni.add(panelOpcije, BorderLayout.NORTH);
			
			JPanel row = createFlowPane();
			row.add(SwingUtil.createJLabel("Komitent :", 85));
			row.add(txtSifrak);
			row.add(txtSifrakNatpis);
			panelPolja.add(row);
			
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Org.jedinica:", 85));
			row.add(txtOrg);
			row.add(txtOrgNatpis);
			panelPolja.add(row);

			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Rad. jedinica:", 85));
			row.add(txtRj);
			row.add(txtRjNatpis);
			panelPolja.add(row);

			row = createFlowPane();
			row.add(SwingUtil.createJLabel(Nazivi.Mjesto(false)+ " troška:", 85));
			row.add(txtMjestoTroska);
			row.add(txtMjestoTroskaNatpis);
			panelPolja.add(row);

			// The Aop row is shown only when Dodatak.piramida() is true. Otherwise txtAop stays
			// empty, aop parses to 0 and the KONT.AOP filter is never applied.
			if (Dodatak.piramida()) {
				row = createFlowPane();
				row.add(SwingUtil.createJLabel("Aop/Budž.konto", 85));
				row.add(txtAop);
				row.add(txtAopNatpis);
				panelPolja.add(row);
			}
			
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Konto od:", 85));
			row.add(txtKontood);
			row.add(SwingUtil.createJLabel("do:", 15));
			row.add(txtKontodo);
			panelPolja.add(row);
			
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Datum od :", 85));
			row.add(txtDatumOd);
			row.add(SwingUtil.createJLabel("Do:", 15));
			row.add(txtDatumDo);
			panelPolja.add(row);
			
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Iznos od:", 85));
			row.add(txtIznosOd);
			row.add(SwingUtil.createJLabel("Do:", 15));
			row.add(txtIznosDo);
			panelPolja.add(row);			
			
			panelGlavni.add(panelPolja, BorderLayout.SOUTH);
			
			aContainer.add(panelGlavni);
		}

	 /**
	  * Each DoActionMreza carries a title and a report path. printPressed picks the query by
	  * comparing the title, case-insensitively, against the same strings built with
	  * Nazivi.mjestu(false), so a title changed here must be changed there too, or no query runs.
	  */
	 protected void layoutComponentsEast(Container aContainer) {
			
			JPanel panelIzvjestaj = createGridPane(0, 1);
			panelIzvjestaj.add(createButton(new DoActionMreza(this, "Analitika po "+Nazivi.mjestu(false)+" troška", "finansije/analitikapoMjestuTroska")));
			panelIzvjestaj.add(createButton(new DoActionMreza(this, "Total po "+Nazivi.mjestu(false)+" troška", "finansije/totalpoMjestuTroska")));
			panelIzvjestaj.add(createButton(new DoActionMreza(this, "Analitika po kontima i "+Nazivi.mjestu(false)+" troška", "finansije/analitikapoKontuiMjestuTroska")));
			panelIzvjestaj.add(createButton(new DoActionMreza(this, "Total po "+Nazivi.mjestu(false)+" troška i kontima", "finansije/totalpoKontuiMjestuTroska")));
			aContainer.add(panelIzvjestaj);
		}
	
	/**
	 * Stacks the six radio groups in a 6-by-1 grid: date column, partner ordering, then the four
	 * partner flag filters.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		
		JPanel content1, content2;
		content1 = createBorderPane();
		content2 = createGridPane(6, 1);	
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioDatumDok);
		rBtns.add(radioDatumNalog);
		content2.add(SwingUtil.createRadioGroupPane(rBtns, false));
		
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioNazivKomt);
		rBtns.add(radioSifraKomt);
		content2.add(SwingUtil.createRadioGroupPane(rBtns, false));
		
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSaM1);
		rBtns.add(radioBezM1);
		rBtns.add(radioSviM1);
		content2.add(SwingUtil.createRadioGroupPane(rBtns, false));
		
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSaUg);
		rBtns.add(radioBezUg);
		rBtns.add(radioSviUg);
		content2.add(SwingUtil.createRadioGroupPane(rBtns, false));
		
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSaM2);
		rBtns.add(radioBezM2);
		rBtns.add(radioSviM2);
		content2.add(SwingUtil.createRadioGroupPane(rBtns, false));
		
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSaMo);
		rBtns.add(radioBezMo);
		rBtns.add(radioSviMo);
		content2.add(SwingUtil.createRadioGroupPane(rBtns, false));
		
		content1.add(content2, BorderLayout.SOUTH);
		aContainer.add(content1);
	}

	/**
	 * Bottom row with the print button, an optional Zatvaranje button and the three totals. When
	 * kor_ovl_apl is 6 or 7 the Zatvaranje button is left out and the label is widened from 455 to
	 * 550 to fill its place.
	 */
	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifrak)));
		if(Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7) {
		row.add(SwingUtil.createJLabel("Ukupno:", 550, 14,Color.red));
		} else {
		row.add(createButton(new IzvStampaPodatakaAction(this, "Zatvaranje", "zatvaranje")));
		row.add(SwingUtil.createJLabel("Ukupno:", 455,14,Color.red));
		}
		row.add(txtSaldoDuguje);
		row.add(txtSaldoPotraz);	
		row.add(txtSaldo);	
		row.add(SwingUtil.createJLabel("", 10));
		aContainer.add(row);
	}

	/**
	 * saEkrana - metoda koja preuzima unesene vrijednosti sa ekrana u polja klase
	 * 
	 */
	public void saEkrana() {
		// Codes that are blank or not numeric become 0, which the rest of the class reads as "no
		// filter".
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
		aop = NumberUtil.strToIntDef(txtAop.getText().trim(), 0);
		rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
		mjestoTroska = txtMjestoTroska.getText().trim();
		kontood = TextUtil.nullIfEmpty(txtKontood.getText());
		kontodo = TextUtil.nullIfEmpty(txtKontodo.getText());
		// unosIspravanDo treats a null date as missing input and refuses to continue.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		iznosOd = NumberUtil.strToDoubleDef(txtIznosOd.getText().trim(), 0);
		iznosDo = NumberUtil.strToDoubleDef(txtIznosDo.getText().trim(), 0);

		// The chosen date column goes straight into the BETWEEN clause of both queries and into
		// the report parameters.
		opc_datum = radioDatumDok.isSelected() ? " NAL.DATD " : " NAL.DATN ";
		// opc_komt2 is always the other partner column, so both end up in GROUP BY / ORDER BY with
		// the chosen one first. For example, picking Naziv gives " K.NAZIV , K.SIFRA ".
		opc_komt1 = radioNazivKomt.isSelected() ? " K.NAZIV " : " K.SIFRA ";
		opc_komt2 = radioNazivKomt.isSelected() ? " K.SIFRA " : " K.NAZIV ";
	}
	
			
	/**
	 * unosIspravanDo - metoda koja vrši proveru da li je ispravan unos u određeno polje
	 * 
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Checks the fields in screen order and returns true as soon as it reaches aControl, so
		// leaving a field checks only the fields above it. Any other control, such as a report
		// button, runs every check. Leaving txtSifrak returns before saEkrana, so it checks
		// nothing. Some steps have side effects: orgid and rjid are looked up here, and leaving
		// txtKontood overwrites both dates.
		CursorTableModel rs;
		
		if (aControl == txtSifrak)
			return true;
			
		saEkrana();
		
		// A non-zero code with an empty name beside it means NazivPoKljucuListener found no match,
		// so the code is rejected and focus goes back to the field.
		if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		
		if (aControl == txtOrg)
			return true;
		
		if (org != 0 && txtOrgNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru organizacione.");
			SwingUtil.setFocusTo(txtOrg, true);
			return false;
		}
		// The org lookup is restricted to the current company only when Opcije.orgpred is set.
		// orgid becomes the ID of the first row, or 0 when nothing matches.
		if (Opcije.orgpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", org);
		rs = readTab("org");
		orgid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		if (aControl == txtRj)
			return true;
		
		if (rj != 0 && txtRjNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru radne jedinice.");
			SwingUtil.setFocusTo(txtRj, true);
			return false;
		}
		
		// Same lookup for the working unit. rjid stays 0 when no row matches, which drops the RJ
		// filter.
		dodajUslov("SIFRA", rj);
		rs = readTab("rj");
		rjid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// The cost center and Aop fields are not validated here; an unknown cost center code
		// leaves mjestoTroskaId at 0.
		if (aControl == txtMjestoTroska)
			return true;

		if (aControl == txtAop)
			return true;
		
		// Leaving the first account field resets the period to the company's whole year, for
		// example "01.01.2023" to "31.12.2023" when Procedure.godina_preduzeca is 2023.
		if (aControl == txtKontood) {
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}
		
		if (aControl == txtKontodo)
			return true;
		
		if (aControl == txtDatumOd)
			return true;
		
		// From here on both dates are required, because every query binds them to BETWEEN.
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (aControl == txtDatumDo)
			return true;
		
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// after() is strict, so a one-day period with equal start and end dates passes.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		// The amount fields have no checks of their own; any parsed value, including 0, is
		// accepted.
		if (aControl == txtIznosOd)
			return true;

		if (aControl == txtIznosDo)
			return true;
		
		else return true;
	}
	
	/**
	 * Runs the query behind the clicked button. It re-reads the form and stops without touching
	 * the grid if validation fails, then resolves the remaining IDs and builds the SQL. The name
	 * comparisons pick between the analytic shape and the totals shape.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		saEkrana();
		if (!unosIspravanDo(aControl))
			return;

		// SQL expressions for the money columns, as raw stored values by default. The T.* forms
		// serve the outer analytic query and the NAL.* forms serve the totals query.
		String duguje = "T.DUGUJE", potraz = "T.POTRAZ", iznos = "T.IZNOS", saldo = "T.DUGUJE-T.POTRAZ";
		String nalduguje = "NAL.DUGUJE", nalpotraz = "NAL.POTRAZ", nalsaldo = "NAL.DUGUJE-NAL.POTRAZ";

		// preračun iznosa iz KM u EUR po fiksnom kursu
		if (radioEUR.isSelected()) {
			// Each amount is divided before rounding to 2 decimals: a debit of 1000.00 becomes
			// round(1000/1.95583,2) = 511.29.
			duguje = "round(T.DUGUJE/1.95583,2)";
			potraz = "round(T.POTRAZ/1.95583,2)";
			iznos = "round(T.IZNOS/1.95583,2)";
			saldo = "round((T.DUGUJE-T.POTRAZ)/1.95583,2)";
			nalduguje = "round(NAL.DUGUJE/1.95583,2)";
			nalpotraz = "round(NAL.POTRAZ/1.95583,2)";
			nalsaldo = "round((NAL.DUGUJE-NAL.POTRAZ)/1.95583,2)";
		}

		CursorTableModel rs;
		// The partner lookup is scoped to the company only when Opcije.komtpred is set. komtid is
		// the first matching row's ID, or 0, which drops the NAL.KOMTID filter.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		rs = findCol("komt", "ID");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// Exact match on the typed cost center code within the current company. A match adds an ID
		// filter on top of the LIKE filter added from the same text further down.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", mjestoTroska);
		rs = findCol("mjesto_troska", "ID");
		mjestoTroskaId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		// Joins nal_ios twice: D on the debit-side keys (NALOGD, REDD) and P on the credit-side
		// keys (NALOGP, REDP). The journal type is matched too when Opcije.fin_vk is set, and the
		// year when Opcije.viseGodina is set. Only the analytic query uses this join.
		String leftNal_ios = Opcije.fin_vk ? 
				" LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA AND NAL.VRSTA=D.VRSTAD " + 
				(Opcije.viseGodina ? " AND NAL.GODINA=D.GODINA " : "") + " AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD" +
				" LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA AND NAL.VRSTA=P.VRSTAP " + 
				(Opcije.viseGodina ? " AND NAL.GODINA=P.GODINA " : "") + "  AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP" :
				" LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA " + 
				(Opcije.viseGodina ? " AND NAL.GODINA=D.GODINA " : "") + "  AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD" +
				" LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA " +
				(Opcije.viseGodina ? " AND NAL.GODINA=P.GODINA " : "") + "  AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP" ;
		
		
		// A new map is created on every print, so no values are carried over between reports.
		paramsMap = new HashMap<String, Object>();		
		paramsMap.put("DATUMOD", Util.formatDate(datumOd));
		paramsMap.put("DATUMDO", Util.formatDate(datumDo));
		paramsMap.put("DATUMDO1", datumDo);

		paramsMap.put("PO_DATUMU", radioDatumDok.isSelected() ? " PO DATUMU DOKUMENTA " : " PO DATUMU NALOGA ");
		paramsMap.put("opc_datum", opc_datum);
		
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
		paramsMap.put("godina_preduzeca", Procedure.godina_preduzeca);
		paramsMap.put("KONTO", "");
		paramsMap.put("NAZ", "");
		// Fixed placeholder date handed to the report as NULL_DATUM.
		paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
		// The wording of these report texts follows Opcije.verzija: "S" selects one spelling and
		// every other version selects the second one.
		paramsMap.put("MOLBA", Opcije.verzija.equalsIgnoreCase("S") ? "Molimo da vas da nam vratite jedan overen primerak." : "Molimo da vas da nam vratite jedan ovjeren primjerak.");
		paramsMap.put("UPIT", Opcije.verzija.equalsIgnoreCase("S") ? "Napomena : Osporavamo iskazano stanje u celini" : "Napomena : Osporavamo iskazano stanje u cjelini");
		// Currency word by version: "S" gives Din; "H" gives HRK or EUR depending on
		// Procedure.godina_preduzeca; "C" gives EUR; anything else gives KM.
		paramsMap.put("VALUTA", Opcije.verzija.equalsIgnoreCase("S") ? " Din iz sledećih razloga:" : (Opcije.verzija.equalsIgnoreCase("H") ? (Procedure.godina_preduzeca < 2023 ? " HRK iz sljedećih razloga:" : "EUR iz sledećih razloga") : (Opcije.verzija.equalsIgnoreCase("C") ? " EUR iz sljedećih razloga:" : " KM iz sledećih razloga:")));
		paramsMap.put("DJELIMICNO", Opcije.verzija.equalsIgnoreCase("S") ? "  delimično za iznos od" : "  djelimično za iznos od");
		paramsMap.put("POVERILAC", Opcije.verzija.equalsIgnoreCase("S") ? "Poverilac :" : "Povjerilac :");
		paramsMap.put("ZRACUN", Opcije.verzija.equalsIgnoreCase("S") ? "Tekući račun:" : "Žiro račun:");		
		// Builds a header note from the active filters. For example, Sa on the first group, Bez on
		// the second and Knjiženo gives " (SA M) (BEZ UG) (KNJIŽENO)". Groups left on Svi or Sve
		// add nothing.
		String chek = radioSaM1.isSelected() ? " (SA M)" : (radioBezM1.isSelected() ? " (BEZ M)" : "");
		chek += radioSaUg.isSelected() ? " (SA UG)" : (radioBezUg.isSelected() ? " (BEZ UG)" : "");
		chek += radioSaM2.isSelected() ? " (SA M1)" : (radioBezM2.isSelected() ? " (BEZ M1)" : "");
		chek += radioSaMo.isSelected() ? " (SA Mo)" : (radioBezMo.isSelected() ? " (BEZ Mo)" : "");
		chek += radioKnjizeno.isSelected() ? " (KNJIŽENO)" : (radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : "");
		
		paramsMap.put("chek", chek);

		boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);
		paramsMap.put("valuta", opcija_sep ? "EURO" : "VALUTA");
		
		paramsMap.put("org", org);
		paramsMap.put("rj", rj);
		paramsMap.put("sifrak", sifrak);
		// The typed partner code, not the resolved ID, is stored for printing.
		komtZaStampu = sifrak;
		
		boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
		// The foreign-currency columns are added only when the CARINA_DEVIZE option is on and the
		// report path contains "Devize" (case-sensitive).
		sqlCarinaDevize = opcija_carina_devize && aReport.contains("Devize") ? ",NAL.VAL,NAL.DUGUJEV,NAL.POTRAZV" : "";
		
		String sql = "";
		
		// Detailed listing: one row per journal line, with a running balance.
		if (aName.equalsIgnoreCase("Analitika po "+Nazivi.mjestu(false)+" troška") || aName.equalsIgnoreCase("Analitika po kontima i "+Nazivi.mjestu(false)+" troška")) {
			String grupingUslov = "";
			
			// Parameters must follow the placeholders in order: company, then the optional
			// partner, org, working unit, cost center ID, cost center pattern, Aop and both
			// account bounds, then the two dates. For example, with only an org filter the list is
			// [company, orgid, datumOd, datumDo].
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(komtid);
			if(orgid!=0)
				params.add(orgid);
			if(rjid!=0)
				params.add(rjid);
			if(mjestoTroskaId!=0)
				params.add(mjestoTroskaId);
			// The typed text is used as a LIKE pattern as it stands when it already contains %,
			// and otherwise it is wrapped: "12" becomes "%12%".
			if(mjestoTroska.length()!=0) {
				if(mjestoTroska.contains("%"))
					params.add(mjestoTroska);
				else
					params.add("%" + mjestoTroska + "%");
			}
			if (aop != 0)
				params.add(aop);
			if (kontood != null)
				params.add(kontood);
			if (kontodo != null)
				params.add(kontodo);
			params.add(datumOd);
			params.add(datumDo);

			
			String dodatniUslovi = "";
			String whereZaIzv = "";
			// Grouping by type, order number and line folds the rows multiplied by the two nal_ios
			// joins back into one per journal line. SUM then adds the matched amounts, taking
			// D.IZNOS for a positive net and P.IZNOS otherwise. OZNAKA is 'O' when there is no
			// matched amount, 'D' when the absolute net still exceeds the matched sum after
			// rounding to 2 decimals, and otherwise 'Z'. For example, a net of 100 with 40 matched
			// gives 'D', and with 100 matched gives 'Z'.
			String groupBy = " group by NAL.VRSTA,NAL.NALOG,NAL.RED";
			String orderBy = " ORDER BY KONT.KONTO,NAL.DATD ,NAL.NALOG,NAL.RED";
			// These two report paths order rows by account and then cost center code. Any other
			// path keeps the date-based order.
			if (aReport.equalsIgnoreCase("finansije/analitikapoMjestuTroska") || aReport.equalsIgnoreCase("finansije/analitikapoKontuiMjestuTroska")) {
				orderBy = " ORDER BY KONT.KONTO,MT.SIFRA,NAL.VRSTA,NAL.NALOG,NAL.RED ";
			}

			boolean sypro = aName.equalsIgnoreCase("Analitika po "+Nazivi.mjestu(false)+" troška");
			if (sypro) {
			}
			 sypro = aName.equalsIgnoreCase("Analitika po kontima i "+Nazivi.mjestu(false)+" troška");
			if (sypro) {
			}
			
			// The flag and booking conditions are literal text with no placeholders, so they never
			// shift the parameter order.
			if (radioSaM1.isSelected())
				dodatniUslovi += " and K.M1 <> 0";
			if (radioBezM1.isSelected())
				dodatniUslovi += " and K.M1 = 0";
			if (radioSaUg.isSelected())
				dodatniUslovi += " and K.UG <> 0";
			if (radioBezUg.isSelected())
				dodatniUslovi += " and K.UG = 0";
			if (radioSaM2.isSelected())
				dodatniUslovi += " and K.M2 <> 0";
			if (radioBezM2.isSelected())
				dodatniUslovi += " and K.M2 = 0";
			if (radioSaMo.isSelected())
				dodatniUslovi += " and K.MO <> 0";
			if (radioBezMo.isSelected())
				dodatniUslovi += " and K.MO = 0";
			if (radioKnjizeno.isSelected())
				dodatniUslovi += " and NAL.KNJIZENO = 'D'";
			if (radioNeknjizeno.isSelected())
				dodatniUslovi += " and NAL.KNJIZENO = 'N'";
			
			
			// When the inner query selects the foreign-currency columns, the outer query must pass
			// them on from T.
			String sqlCarinaDevizeT = "";
			if (sqlCarinaDevize.equalsIgnoreCase(",NAL.VAL,NAL.DUGUJEV,NAL.POTRAZV"))
				sqlCarinaDevizeT = ",T.VAL,T.DUGUJEV,T.POTRAZV";
			
			// The derived table b sets @b to 0, and each outer row adds its net to @b, giving a
			// running SALDO in row order: debit 100 and then credit 30 yield 100 and then 70.
			// SEKTOR and KANAL split the cost center code on its 4th character. "1230456" gives
			// sector "1230" and channel "45", while "12345" gives sector "123" and channel "45".
			sql = "SELECT T.ORG,T.ORG_NAZIV,T.RJ,T.RJ_NAZIV,IF(substr(T.MJESTO_TROSKA,4,1)='0',LEFT(T.MJESTO_TROSKA,4),LEFT(T.MJESTO_TROSKA,3))SEKTOR,IF(substr(T.MJESTO_TROSKA,4,1)='0',substr(T.MJESTO_TROSKA,5,2),substr(T.MJESTO_TROSKA,4,2))KANAL,T.MJESTO_TROSKA, T.MJESTO_TROSKA_NAZ,"
			+ "T.KONTO,T.NAZ, T.NALOG,T.DATN,T.RED,T.VRSTA,T.DATD,T.VALUTA,T.RACUN,T.OPIS,"
					+ duguje + " DUGUJE," + potraz + " POTRAZ,(@b:=@b+(" + saldo + "))SALDO,T.KOMI,T.NAZIV,T.ZIRORAC,"
					+ "T.MJESTO,T.OZNAKA,T.ADRESA,T.TEL,T.OPIS_SAM,"
					+ iznos + " IZNOS,T.KOMTID,T.KONTID,T.BKONTO,T.BNAZIV "				
					+ sqlCarinaDevizeT + " FROM (SELECT @b:=0)b, " +
					"(SELECT (KONT.KONTO)KONTO,(K.SIFRA)KOMI,NAL.NALOG,NAL.DATN,NAL.RED,NAL.VRSTA,NAL.DATD,NAL.VALUTA,NAL.RACUN, "
					+ " IF(DOK.SKRNAZ<>'',CONCAT(DOK.SKRNAZ, ' - ', NAL.OPIS),NAL.OPIS) AS OPIS, "
					+ " NAL.DUGUJE, NAL.POTRAZ, NAL.DUGUJE-NAL.POTRAZ as SALDO, K.NAZIV,K.ZIRORAC,KONT.NAZ,(M.NAZIV) MJESTO"
					+ ", (IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),IF(round(ABS(NAL.DUGUJE-NAL.POTRAZ)-SUM(IF((NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)),2)>0,'D','Z'),'O'))"
					+ " OZNAKA, K.ADRESA,K.TEL,NAL.OPIS OPIS_SAM,SUM(IF(NAL.DUGUJE-NAL.POTRAZ>0,D.IZNOS,P.IZNOS))IZNOS,NAL.KOMTID"
					+ ",ORG.SIFRA AS ORG,ORG.NAZIV AS ORG_NAZIV,RJ.NAZIV AS RJ_NAZIV,RJ.SIFRA AS RJ,MT.SIFRA AS MJESTO_TROSKA, MT.NAZIV AS MJESTO_TROSKA_NAZ"
					+ ",NAL.KONTID,KONT.AOP BKONTO,A.NAZIV BNAZIV  "
					+ sqlCarinaDevize + " FROM nal AS NAL "+
					" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "+
					" LEFT OUTER JOIN org as ORG ON NAL.ORGID = ORG.ID "+
					" LEFT OUTER JOIN mjesto_troska AS MT ON NAL.MJESTOTROSKAID = MT.ID "+
					" LEFT OUTER JOIN rj AS RJ ON NAL.RJID = RJ.ID "+					
					" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
					" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
					+ " LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD "
					+ " LEFT OUTER JOIN aop AS A ON KONT.AOP = A.SIFRA " + leftNal_ios + 
					" WHERE NAL.SIFRA=? "+ 
					dodatniUslovi + whereZaIzv + 
					(komtid != 0 ? " AND NAL.KOMTID = ?" : "") + 
					(orgid != 0 ? " AND NAL.ORGID = ?" : "") +
					(rjid != 0 ? " AND NAL.RJID = ?" : "") +
					(mjestoTroskaId!=0 ? " AND NAL.MJESTOTROSKAID = ?" : "")  + 
					(mjestoTroska.length()!=0 ? " AND MT.SIFRA LIKE ?" : "")  + 
					(aop!=0 ? " AND KONT.AOP = ?" : "")  + 
				    (kontood != null ? " and KONT.KONTO >= ? " : "")+
				    (kontodo != null ? " and KONT.KONTO <= ? " : "")+
					" AND( "+opc_datum+" between ? and ? )"+
					groupBy + grupingUslov + orderBy + ")T";

			// The result replaces the grid model, and the report title is looked up from the
			// report path and the button title.
			pom_kartica = DataCollector.vratiKursorZa(sql, params);
			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);
			
				configureTableAnalitika(); 
			
			// The totals are summed from the returned DUGUJE and POTRAZ columns, so they are
			// already converted when EUR is chosen. The balance is their difference rounded to 2
			// decimals, for example 511.29 − 200.00 = 311.29.
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {"DUGUJE","POTRAZ"});
			txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"), 2)).trim()); 
			txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"), 2)).trim());
			txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE") - saldaKolona.get("POTRAZ"), 2)).trim());
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);			
		}
		
		// Totals: one row per group of cost center, account and partner, with no nal_ios join and
		// no running balance.
		if (aName.equalsIgnoreCase("Total po "+Nazivi.mjestu(false)+" troška") || aName.equalsIgnoreCase("Total po "+Nazivi.mjestu(false)+" troška i kontima")) {
			
			// The order differs from the analytic list because the placeholders do: account bounds
			// come right after the partner, then org, working unit, cost center and Aop, then the
			// dates. The amount bounds come last because their HAVING clause follows the WHERE
			// clause.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(komtid);
			if (kontood != null)
				params.add(kontood);
			if (kontodo != null)
				params.add(kontodo);
			if(orgid!=0)
				params.add(orgid);
			if(rjid!=0)
				params.add(rjid);			
			if(mjestoTroskaId!=0)
				params.add(mjestoTroskaId);
			if(mjestoTroska.length()!=0) {
				if(mjestoTroska.contains("%"))
					params.add(mjestoTroska);
				else
					params.add("%" + mjestoTroska + "%");
			}
			if (aop != 0)
				params.add(aop);
			params.add(datumOd);
			params.add(datumDo);
			if (iznosOd != 0)
				params.add(iznosOd);
			if (iznosDo != 0)
				params.add(iznosDo);
			

			String dodatniUslovi = "";
			String grupingUslov = "";
			String groupBy = " group BY KONT.KONTO, "+opc_komt1+","+opc_komt2;
			String orderBy = "";
			
			// Cost center first, so the rows are grouped and ordered by MT.SIFRA, then account,
			// then both partner columns.
			if (aName.equalsIgnoreCase("Total po "+Nazivi.mjestu(false)+" troška i kontima")) {
				groupBy = " group BY MT.SIFRA,KONT.KONTO,"+opc_komt1+","+opc_komt2+" ";
				orderBy = " order BY MT.SIFRA,KONT.KONTO,"+opc_komt1+","+opc_komt2+" ";
			}
			
			// Account first, then cost center, then both partner columns.
			if (aName.equalsIgnoreCase("Total po "+Nazivi.mjestu(false)+" troška")) {
				groupBy = " group BY KONT.KONTO,MT.SIFRA,"+opc_komt1+","+opc_komt2+" ";
				orderBy = " order BY KONT.KONTO,MT.SIFRA,"+opc_komt1+","+opc_komt2+" ";
			}
			
			if (radioSaM1.isSelected())
				dodatniUslovi += " and K.M1 <> 0";
			if (radioBezM1.isSelected())
				dodatniUslovi += " and K.M1 = 0";
			if (radioSaUg.isSelected())
				dodatniUslovi += " and K.UG <> 0";
			if (radioBezUg.isSelected())
				dodatniUslovi += " and K.UG = 0";
			if (radioSaM2.isSelected())
				dodatniUslovi += " and K.M2 <> 0";
			if (radioBezM2.isSelected())
				dodatniUslovi += " and K.M2 = 0";
			if (radioSaMo.isSelected())
				dodatniUslovi += " and K.MO <> 0";
			if (radioBezMo.isSelected())
				dodatniUslovi += " and K.MO = 0";
			if (radioKnjizeno.isSelected())
				dodatniUslovi += " and NAL.KNJIZENO = 'D'";
			if (radioNeknjizeno.isSelected())
				dodatniUslovi += " and NAL.KNJIZENO = 'N'";
			// A non-zero bound becomes a HAVING condition on the rounded group SALDO. With both
			// bounds set the clause reads " HAVING ROUND(SALDO,2) >= ? AND ROUND(SALDO,2) <= ?".
			// Because 0 means "no bound", a limit of exactly zero cannot be set.
			if (iznosOd != 0) {
				if (grupingUslov.contains("HAVING"))
					grupingUslov += " AND ROUND(SALDO,2) >= ?";
				else 
					grupingUslov = " HAVING ROUND(SALDO,2) >= ?";
			}
			if (iznosDo != 0) {
				if (grupingUslov.contains("HAVING"))
					grupingUslov += " AND ROUND(SALDO,2) <= ?";
				else 
					grupingUslov = " HAVING ROUND(SALDO,2) <= ?";
			}

			// Sums debit, credit and net per group, converting each journal line first when EUR is
			// chosen. SEKTOR and KANAL use the same 4th-character split of MT.SIFRA as the
			// analytic query.
			sql = "SELECT (KONT.KONTO)KONTO,KONT.NAZ,ORG.SIFRA AS ORG,ORG.NAZIV AS ORG_NAZIV,RJ.SIFRA AS RJ,RJ.NAZIV AS RJ_NAZIV,"
					+ "IF(substr(MT.SIFRA,4,1)='0',LEFT(MT.SIFRA,4),LEFT(MT.SIFRA,3))SEKTOR, if(substr(MT.SIFRA,4,1)='0',substr(MT.SIFRA,5,2),substr(MT.SIFRA,4,2))KANAL,"
					+ "MT.SIFRA AS MJESTO_TROSKA, MT.NAZIV AS MJESTO_TROSKA_NAZ , SUM("+ nalduguje + ")DUGUJE,SUM("+ nalpotraz + ")POTRAZ,"
					+ "SUM(" + nalsaldo + ") as SALDO,(K.SIFRA)KOMI,K.NAZIV,K.ZIRORAC,(M.NAZIV) MJESTO,K.ADRESA,KONT.AOP BKONTO,A.NAZIV BNAZIV "
					+ " FROM nal AS NAL "+
					" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "+
					" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
					" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
					" LEFT OUTER JOIN org as ORG ON NAL.ORGID = ORG.ID "+
					" LEFT OUTER JOIN aop as A ON A.SIFRA = KONT.AOP "+
					" LEFT OUTER JOIN mjesto_troska AS MT ON NAL.MJESTOTROSKAID = MT.ID "+
					" LEFT OUTER JOIN rj AS RJ ON NAL.RJID = RJ.ID "+				
					" WHERE NAL.SIFRA=? " + dodatniUslovi +
					(komtid != 0 ? " AND NAL.KOMTID = ?" : "") + 		
					(kontood != null ? " and KONT.KONTO >= ? " : "")+
					(kontodo != null ? " and KONT.KONTO <= ? " : "")+
					(orgid != 0 ? " AND NAL.ORGID = ?" : "") +
					(rjid != 0 ? " AND NAL.RJID = ?" : "") +
					(mjestoTroskaId!=0 ? " AND NAL.MJESTOTROSKAID = ?" : "")  + 
					(mjestoTroska.length()!=0 ? " AND MT.SIFRA LIKE ?" : "")  + 
					(aop!=0 ? " AND KONT.AOP = ?" : "") + 
					" AND( "+opc_datum+" between ? and ? )"+
					groupBy + grupingUslov + orderBy;

			pom_kartica = DataCollector.vratiKursorZa(sql, params);
			
			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);

			// configureTableTotali sizes the columns of the grouped result, which lacks NALOG,
			// RED, OPIS and the other per-line columns.
			configureTableTotali();
			SystemOut.println("report totaliiiiiiiiii"+report);
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
			// Same totals logic as the analytic branch, taken from the grouped DUGUJE and POTRAZ
			// columns.
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {"DUGUJE","POTRAZ"});
			txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"), 2)).trim()); 
			txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"), 2)).trim());
			txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE") - saldaKolona.get("POTRAZ"), 2)).trim());
			
		}
		// Runs for every button, including when the title matched neither branch and pom_kartica
		// still holds the previous result.
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Sizing for a partner-style result. It runs only when the model has columns, and it gives
	 * BKONTO and BNAZIV zero widths.
	 */
	@Override
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// The row height of 25 is scaled by the Procedure.fh factor.
			tblSpisak.setRowHeight((int)(25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "Naziv", 280, 300,  450);
			SwingUtil.setColumn(tblSpisak,  Nazivi.Mjesto(false), 200, 220,  230);
			SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 60, 70);
			SwingUtil.setColumn(tblSpisak, Nazivi.Dospjelo(false), 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, Nazivi.Nedospjelo(false), 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "Saldo", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "BKONTO", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "BNAZIV", 0, 0, 0);
		}
		super.configureTable();
	}
	
	/**
	 * Sizes the analytic grid. Account, cost center with its name, order and line, type (headed
	 * VK), dates, description and the three amounts get real widths. The partner, org, working
	 * unit and matching columns that the report uses get zero widths.
	 */
	protected void configureTableAnalitika() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int)(25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "KONTO", 40, 60, 70);
			SwingUtil.setColumn(tblSpisak, "KANAL", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "SEKTOR", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "MJESTO_TROSKA", "M_TROŠKA", 80, 120, 150);
			SwingUtil.setColumn(tblSpisak, "KOMI", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "MJESTO_TROSKA_NAZ", Nazivi.MJESTO(false)+" TROŠKA NAZIV", 150, 200, 300);
			SwingUtil.setColumn(tblSpisak, "NALOG", 30,50,60);
			SwingUtil.setColumn(tblSpisak, "DATN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RED", 30,50,60);
			SwingUtil.setColumn(tblSpisak, "VRSTA", "VK", 20,40,50);
			SwingUtil.setColumn(tblSpisak, "DATD", 50,90,110);
			SwingUtil.setColumn(tblSpisak, "VALUTA", 50,90,110);
			SwingUtil.setColumn(tblSpisak, "RACUN", "RAČUN", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "OPIS", 150,170,210);
			SwingUtil.setColumn(tblSpisak, "DUGUJE", 80,100,200);
			SwingUtil.setColumn(tblSpisak, "POTRAZ", 80,100,200);
			SwingUtil.setColumn(tblSpisak, "SALDO", 80,100,200);
			SwingUtil.setColumn(tblSpisak, "OZNAKA", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "ZIRORAC", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "NAZ", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "MJESTO", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "ADRESA", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "TEL", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "OPIS_SAM", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "IZNOS", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "KOMTID", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "ORG", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "ORG_NAZIV", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "RJ_NAZIV", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "RJ", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "KONTID", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "BKONTO", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "BNAZIV", 0, 0, 0);
			
			// These columns exist only when the inner query selected them, so they are sized only
			// under the same condition.
			if (sqlCarinaDevize.equalsIgnoreCase(",NAL.VAL,NAL.DUGUJEV,NAL.POTRAZV")) {
				SwingUtil.setColumn(tblSpisak, "VAL", 0,0,0);
				SwingUtil.setColumn(tblSpisak, "DUGUJEV", 0,0,0);
				SwingUtil.setColumn(tblSpisak, "POTRAZV", 0,0,0);
			}
		}
		super.configureTable();
	}
	
	
	
	/**
	 * Sizes the totals grid: account, a narrow KANAL, cost center code and name, and the three
	 * sums get widths, while the partner and org columns get zero widths.
	 */
	protected void configureTableTotali() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int)(25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "KONTO", 40, 60, 70);
			SwingUtil.setColumn(tblSpisak, "KANAL", 10, 20, 30);
			SwingUtil.setColumn(tblSpisak, "MJESTO_TROSKA", "M_TROŠKA", 80, 170, 200);
			SwingUtil.setColumn(tblSpisak, "MJESTO_TROSKA_NAZ", Nazivi.MJESTO(false)+" TROŠKA NAZIV" , 150, 200, 400);
			SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "SALDO", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "NAZ", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "KOMI", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "ZIRORAC", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "MJESTO", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "ADRESA", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "ORG", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "ORG_NAZIV", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "RJ", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "RJ_NAZIV", 0,0,0);
		}
		super.configureTable();
	}
	
	/**
	 * Left empty so the base behaviour does not run; the totals fields are filled in printPressed
	 * instead.
	 */
	@Override
	public void saldo() {
	}

	/**
	 * Copies the selected row's partner name and code into the partner fields. Both query shapes
	 * return NAZIV and KOMI, so this works after either kind of report, and the next print then
	 * filters to that partner.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtSifrakNatpis.setText(pom_kartica.getTextStringAtCol(aRow, "NAZIV"));
		txtSifrak.setText(pom_kartica.getTextStringAtCol(aRow, "KOMI"));		
	}

}
