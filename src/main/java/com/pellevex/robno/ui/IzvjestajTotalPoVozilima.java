/*
 * Builds a Swing report screen that filters warehouse movements (promet and its promets lines) and
 * shows them totalled per vehicle in several layouts. The user fills filter fields; each code
 * field has a paired read-only field that a NazivPoKljucuListener fills with the looked-up name.
 * Pressing a report button calls printPressed. That runs unosIspravanDo, which calls saEkrana to
 * copy the screen into the filter fields, then builds the SQL for the chosen report name and loads
 * the result into the grid through configureTable. It then totals one or more columns into the
 * saldo fields and passes the cursor and paramsMap to PripremiReport. The kupac parts exist only
 * when opcija_kupac is true.
 */
package com.pellevex.robno.ui;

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
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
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

/**
 * Extends IzvjestajMrezaFrame and uses its inherited members tblSpisak, pom_kartica, paramsMap,
 * report, naslov, dodajUslov and readTab. Each readTab lookup here is preceded by its own
 * dodajUslov calls.
 */
public class IzvjestajTotalPoVozilima extends IzvjestajMrezaFrame {

	private static final long		serialVersionUID		= 6247611319750472914L;
	/**
	 * Each code field (txtSifras, txtVrprom, txtSifrak, txtVozilo, txtSifraKupca) is paired with a
	 * read-only "Natpis" field filled by a lookup listener. unosIspravanDo treats an empty Natpis
	 * next to a non-empty code as a code that was not found.
	 */
	private JTextField				txtSifras;
	private JTextField				txtSifrasNatpis;
	/**
	 * Receives VRSTA_SKLADISTA of the same skla row. saEkrana copies it into vrsta_skladista,
	 * which picks the value formulas in printPressed.
	 */
	private JTextField				txtSifrasVrsta;
	private JTextField				txtVrprom;
	private JTextField				txtVrpromNatpis;
	private JTextField				txtSifrak;
	private JTextField				txtSifrakNatpis;
	private JTextField				txtVozilo;
	private JTextField				txtVoziloNatpis;
	private JTextField				txtDokOd;
	private JTextField				txtDokDo;
	private JTextField				txtDatumOd;
	private JTextField				txtDatumDo;
	/**
	 * txtSaldoVrednost shows the single total of every report. The bonus fields are shown only
	 * after the "sa Kupcem" report.
	 */
	private JTextField				txtSaldoVrednost;
	private JTextField				txtSaldoBonus;
	private JTextField				txtSaldoVrednostMinusBonus;

	//Kupac
	private JTextField				txtSifraKupca;
	/**
	 * txtSifraKupca and txtSifraKupcaNatpis are created only when opcija_kupac is true and stay
	 * null otherwise, so every use of them is guarded by that flag.
	 */
	private JTextField				txtSifraKupcaNatpis;
	/**
	 * When radioDatumPakovanja is selected, the date range filters P.DPOR. Otherwise it filters
	 * P.DPO.
	 */
	private JRadioButton 			radioDatumPakovanja;
	private JRadioButton 			radioDatumRacuna;
	
	//Labels
	JLabel 							lblUkupno;
	/**
	 * lblUkupno (width 680) and lblUkupnoBonus (width 480) are both created in
	 * layoutComponentsSaldo. printPressed leaves exactly one of them visible.
	 */
	JLabel 							lblUkupnoBonus;
	
	/**
	 * Filter state filled by saEkrana and read by printPressed. An int of 0 or a null vrprom means
	 * "no filter" and drops both the SQL condition and its parameter. sklaid and komtid are
	 * resolved from the database, not typed in.
	 */
	private int						godina					= 0;
	private int						sklaid					= 0;
	private int						sifras					= 0;
	private int						komtid					= 0;
	private int						sifrak					= 0;
	private int						vozilo					= 0;
	private String						vrprom					= "";
	private String						vrsta_skladista			= "";
	private int						dokOd					= 0;
	private int						dokDo					= 0;
	private int						sifraKupca				= 0;
	private Date					datumOd					= null;
	private Date					datumDo					= null;
	
	/**
	 * True only when the KASA_KUPAC option is on and Dodatak.city() holds. It adds the kupac
	 * field, button, joins and columns.
	 */
	private boolean opcija_kupac=false;

	/**
	 * The components made in initComponents and the labels made in layoutComponentsSaldo are used
	 * right after super(...), so those hooks have already run inside the super constructor.
	 */
	public IzvjestajTotalPoVozilima(Application aApp) {
		super(aApp,700,360);
		setTitle("Totali po vozilima");
		// Used as the P.GODINA parameter when Opcije.viseGodina is set.
		godina = Procedure.godina_preduzeca;
		// Gives the grid an empty model before any report has been run.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		// Field initializers run after the super constructor returns, so the "= false" initializer
		// has overwritten the value initComponents set. It is computed again here.
		opcija_kupac=Opcija.ukljuceno(Opcija.KASA_KUPAC)&&Dodatak.city();
		
		// Starts in the plain layout: one "Ukupno" label and one total field.
		txtSaldoBonus.setVisible(false);
		txtSaldoVrednostMinusBonus.setVisible(false);
		lblUkupnoBonus.setVisible(false);
		lblUkupno.setVisible(true);
		
		pack();
	}

	protected void initComponents() {
		
		// Must be known here because the kupac fields below are created only when it is true. The
		// constructor repeats it after the field initializer resets it.
		opcija_kupac=Opcija.ukljuceno(Opcija.KASA_KUPAC)&&Dodatak.city();
		txtSifras = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		// Both NazivPoKljucuListener instances below key on the same SIFRA in skla. One fills the
		// name field, the other fills the VRSTA_SKLADISTA field.
		txtSifras.setDocument(new NumberDocument(3)); // Number
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(185);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
		// Adds the skla browse key handling from KeyListeners to the code field; the other code
		// fields get their own browse in the same way.
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
		
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA"));
		
		txtVrprom = SwingUtil.createSelectAllTextField(30,true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(221);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(
			txtVrprom,txtVrpromNatpis,"VRSTA","VRSTA","NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,application));
		
		txtSifrak = SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(201);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"KOMT","SIFRA","NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));
		
		txtVozilo = SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
		txtVozilo.setDocument(new NumberDocument(6)); // Number
		txtVozilo.addFocusListener(new ProveraUnosaListener(this));
		txtVoziloNatpis = SwingUtil.createReadOnlyTextField(201);
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo,txtVoziloNatpis,"VOZILA","SIFRA","NAZIV"));
		txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo,application));
		
		txtDokOd = SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
		txtDokOd.setDocument(new NumberDocument(9)); // Number
		txtDokOd.addFocusListener(new ProveraUnosaListener(this));
		txtDokDo = SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
		txtDokDo.setDocument(new NumberDocument(9)); // Number
		txtDokDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd = SwingUtil.createSelectAllTextField(75,true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75,true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		// The three saldo fields share one style, and only the text and visibility differ per
		// report.
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(150,26,18,SwingConstants.RIGHT,Color.red,Color.white);
		txtSaldoBonus = SwingUtil.createReadOnlyTextField(150,26,18,SwingConstants.RIGHT,Color.red,Color.white);
		txtSaldoVrednostMinusBonus = SwingUtil.createReadOnlyTextField(150,26,18,SwingConstants.RIGHT,Color.red,Color.white);
		
		// Kupac lookups go to the table "kupac". This block is skipped entirely when opcija_kupac
		// is false.
		if (opcija_kupac){
			txtSifraKupca = SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
			txtSifraKupca.addFocusListener(new ProveraUnosaListener(this));
			txtSifraKupca.setDocument(new NumberDocument(16)); // Number
			txtSifraKupcaNatpis = SwingUtil.createReadOnlyTextField(202);
			txtSifraKupca.addFocusListener(new NazivPoKljucuListener(txtSifraKupca,txtSifraKupcaNatpis,"kupac","SIFRA","NAZIV"));
			txtSifraKupca.addKeyListener(KeyListeners.browseKupac(txtSifraKupca,application));
		}
		
		// The first radio caption depends on Dodatak.piramida(). Both buttons are created with the
		// selected flag true, and layoutComponentsWest groups them.
		radioDatumPakovanja = 	SwingUtil.createJRadioButton("Datum "+(Dodatak.piramida()?"pakovanja":"isporuke"),true);
		radioDatumRacuna = 		SwingUtil.createJRadioButton("Datum računa",true);
	}

	/**
	 * Each button passes a display name and a report name. printPressed branches on the display
	 * name (case-insensitive), so a caption change here must be matched there. configureTable
	 * branches on the report name.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0,1);
		content.add(createButton(new DoActionMreza(this,"Totali po vozilu","IzvTotalVozilo")));
		content.add(createButton(new DoActionMreza(this,"Totali po vozilu i artiklu","IzvTotalVoziloArtikli")));
		// With Dodatak.city() the same query is printed through the IzvTotalVoziloDokCityMobil
		// layout.
		content.add(createButton(new DoActionMreza(this,"Totali po vozilu i dokumentu",
				Dodatak.city()?"IzvTotalVoziloDokCityMobil":"IzvTotalVoziloDok")));
		// Extra document report with piramida columns, handled in the "dokumentu1" part of the
		// shared document branch.
		if(Dodatak.piramida())
			content.add(createButton(new DoActionMreza(this,"Totali po vozilu i dokumentu1","IzvTotalVoziloDok1")));
		
		// The report name also selects the kupac column block in configureTable.
		if (opcija_kupac)
			content.add(createButton(new DoActionMreza(this,"Totali po vozilu i dokumentu sa Kupcem",
					Dodatak.city()?"IzvTotalVoziloDokCityMobilKupac":"IzvTotalVoziloDokKupac")));
		
		content.add(createButton(new DoActionMreza(this,"Analitika po vozilu","IzvTotalVoziloAnalitika")));
		aContainer.add(content);
	}
        

	/**
	 * Validates the form, resolves names for the report header, builds the SQL for aName, runs it
	 * and fills the grid and totals. It ends by preparing the print and handing over to the base
	 * class.
	 */
	public void printPressed(Component aControl,String aName, String aReport) {
		// unosIspravanDo also calls saEkrana, so every filter field below holds the current screen
		// values.
		if (!unosIspravanDo(aControl))
			return;
		
		String kol_a = "IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))) ";
		String kol_b = "IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))) ";
		
		// Net amount per line. For a vrsta_skladista other than M or Q it is IZNMALD; for M or Q
		// it is IZNMALD-IZPDV. The inbound half is zero only for STRANA I. Example with IZNMALD
		// 100, IZPDV 20, STRANA U, KOEF 1 and type M: inbound 80 and outbound 0, so 80 after
		// subtraction.
		String ulaznavrijednost = !vrsta_skladista.equalsIgnoreCase("M")&&!vrsta_skladista.equalsIgnoreCase("Q")?" IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD)*-1,(PS.IZNMALD ))))":
			" IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZPDV)*-1,(PS.IZNMALD - PS.IZPDV))))" ;
		
		String izlaznavrijednost  = !vrsta_skladista.equalsIgnoreCase("M")&&!vrsta_skladista.equalsIgnoreCase("Q")?" IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD)*-1,(PS.IZNMALD))))":
			" IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZPDV)*-1,(PS.IZNMALD - PS.IZPDV))))";
		
		// Total with rabat. It is IZNMALD-IZNOSRAB+IZPDV outside M and Q, and IZNMALD-IZNOSRAB for
		// M or Q. Example with IZNMALD 100, IZNOSRAB 10, IZPDV 20, STRANA U, KOEF 1 and type A:
		// 110-0=110.
		String ulaznavrijednostUk = !vrsta_skladista.equalsIgnoreCase("M")&&!vrsta_skladista.equalsIgnoreCase("Q")?" IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB + PS.IZPDV)*-1,(PS.IZNMALD - PS.IZNOSRAB + PS.IZPDV))))":
			" IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB))))";
		
		String izlaznavrijednostUk = !vrsta_skladista.equalsIgnoreCase("M")&&!vrsta_skladista.equalsIgnoreCase("Q")?" IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB + PS.IZPDV)*-1,(PS.IZNMALD - PS.IZNOSRAB + PS.IZPDV))))":
			" IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB))))";
		
		
		// PDV and rabat use the same STRANA and KOEF sign rules but have no M or Q variant.
		String izpdvUl= " IF(V.STRANA='I' ,PS.IZPDV-PS.IZPDV,(IF(V.KOEF=-1,(PS.IZPDV)*-1,(PS.IZPDV))))";		
		String izpdvIz = " IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZPDV-PS.IZPDV,(IF(V.KOEF=-1,(PS.IZPDV)*-1,(PS.IZPDV))))";
		
		String iznosrabUl = " IF(V.STRANA='I' ,PS.IZNOSRAB-PS.IZNOSRAB,(IF(V.KOEF=-1,(PS.IZNOSRAB)*-1,(PS.IZNOSRAB))))";		
		String iznosrabIz = " IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNOSRAB-PS.IZNOSRAB,(IF(V.KOEF=-1,(PS.IZNOSRAB)*-1,(PS.IZNOSRAB))))";

		// KP exists only through left_kasa_kupac, so these expressions are used only when
		// opcija_kupac is true. A line without a kupacpromet row falls back through COALESCE to
		// zero, and the inbound side returns a literal 0 for STRANA I.
		String bonusUl = " IF(V.STRANA='I' ,0,(IF(V.KOEF=-1,(COALESCE(KP.BONUS,PS.IZNMALD-PS.IZNMALD))*-1,"
				+"(COALESCE(KP.BONUS,PS.IZNMALD-PS.IZNMALD)))))";	
		String bonusIz = " IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,0,(IF(V.KOEF=-1,(COALESCE(KP.BONUS,PS.IZNMALD-PS.IZNMALD))*-1,"
				+"(COALESCE(KP.BONUS,PS.IZNMALD-PS.IZNMALD)))))";
		
		// Weight and volume per line are KOL multiplied by the nomen value per unit, signed like
		// the quantity.
		String tezinaUl = " IF(V.STRANA='I' ,N.TEZINA-N.TEZINA,(IF(V.KOEF=-1,(PS.KOL*N.TEZINA)*-1,(PS.KOL*N.TEZINA))))"; 
		String tezinaIz = " IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,N.TEZINA-N.TEZINA,(IF(V.KOEF=-1,(PS.KOL*N.TEZINA)*-1,(PS.KOL*N.TEZINA))))";
		
		String zapreminaUl = " IF(V.STRANA='I' ,N.ZAPREMINA-N.ZAPREMINA,(IF(V.KOEF=-1,(PS.KOL*N.ZAPREMINA)*-1,(PS.KOL*N.ZAPREMINA))))";
		String zapreminaIz = " IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,N.ZAPREMINA-N.ZAPREMINA,(IF(V.KOEF=-1,(PS.KOL*N.ZAPREMINA)*-1,"
				+"(PS.KOL*N.ZAPREMINA))))";
		
		// Package count per line is KOL divided by N.KOMPAK, signed like the quantity.
		String kompakUl = " IF(V.STRANA='I' ,N.KOMPAK-N.KOMPAK,(IF(V.KOEF=-1,(PS.KOL/N.KOMPAK)*-1,(PS.KOL/N.KOMPAK))))";
		String kompakIz = " IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,N.KOMPAK-N.KOMPAK,(IF(V.KOEF=-1,(PS.KOL/N.KOMPAK)*-1,"
				+"(PS.KOL/N.KOMPAK))))";
		
		// Each combined string is "inbound IF - outbound IF". It is always placed inside SUM( ) or
		// ROUND( ), so the minus joins two complete IF expressions.
		String opcije_iznmald	=ulaznavrijednost+"-"+izlaznavrijednost;
	
		String vrijednostUk = ulaznavrijednostUk+"-"+izlaznavrijednostUk;
		
		String kol_ab=kol_a+"-"+kol_b;
		
		String pdvUk = izpdvUl+"-"+izpdvIz;
		
		String iznosrabUk=iznosrabUl+"-"+iznosrabIz;
		
		String bonusUk = bonusUl+"-"+bonusIz;
		
		String tezinaUk = tezinaUl + "-"+tezinaIz;
		
		String zapreminaUk = zapreminaUl + "-"+zapreminaIz;
		
		String kompakUk = kompakUl + "-"+kompakIz;
		
		// Left empty when opcija_kupac is false, so the queries then have no kupac columns or
		// joins.
		String left_kasa_kupac = "";
		String select_kasa_kupac = "";
		if (opcija_kupac){
			select_kasa_kupac=	"KU.SIFRA AS SIFRAKU, KU.NAZIV AS NAZIVKU, KU.ADRESA AS ADRESAKU, ";
			left_kasa_kupac=" LEFT OUTER JOIN kupacpromet AS KP ON P.ID = KP.PROMETID LEFT OUTER JOIN kupac AS KU ON KP.KUPACID = KU.ID";
		}

		// A fresh map per run, so no value from an earlier report carries over.
		paramsMap = new HashMap();
		
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras);
		// An unknown warehouse gives sklaid 0 and empty header values, but validation has already
		// required a found skla row.
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		
		paramsMap.put("sifra_skladista",result ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista",result ? rs.getStringAtCol("NAZIV") : "");
		// The dates come from saEkrana and are non-null here because validation rejects empty
		// dates.
		paramsMap.put("datum_od",Util.formatDate(datumOd));
		paramsMap.put("datum_do",Util.formatDate(datumDo));
		paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
		
		// Komitent
		if(Opcije.komtpred)
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		// komtid is 0 when sifrak is 0 or no komt row matches. Under PUMPA_BOSS it keys the
		// vehicle lookup below.
		dodajUslov("SIFRA",sifrak);
		rs = readTab("komt");
		result = !rs.isEmpty();
		komtid = result ? rs.getIntAtCol("ID") : 0;
				
				
		//VRSTA PROMJENE
		dodajUslov("VRSTA",vrprom);
		// vrsta_promjene falls back to "" when no vrsta row is found.
		rs = readTab("vrsta");
		String vrsta_promjene =  !rs.isEmpty() ? rs.getStringAtCol("NAZIV"):"";
		paramsMap.put("vrsta_promjene",vrsta_promjene);
		
		// Under PUMPA_BOSS vehicles belong to a komitent and are read from komt_vozila by KOMTID
		// and SIFRA with REGBROJ as the name. Otherwise they come from vozila by SIFRA.
		if(Opcija.ukljuceno(Opcija.PUMPA_BOSS)){
			// Vozilo
			dodajUslov("KOMTID",komtid);
			dodajUslov("SIFRA",vozilo);
			rs = readTab("komt_vozila");
			String voziloNaziv = !rs.isEmpty() ? rs.getStringAtCol("REGBROJ") : "";
			
			paramsMap.put("vozilo_sifra",vozilo);
			paramsMap.put("vozilo_naziv",voziloNaziv);
		 }else{
			// Vozilo
			dodajUslov("SIFRA",vozilo);
			rs = readTab("vozila");
			String voziloNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
			
			paramsMap.put("vozilo_sifra",vozilo);
			paramsMap.put("vozilo_naziv",voziloNaziv);
		 }
		
		// The header gets the kupac code and name only when the kupac option is on.
		if (opcija_kupac){
			// Kupac
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",sifraKupca);
			rs = readTab("kupac");
			String kupacNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
			
			paramsMap.put("kupac_sifra",sifraKupca);
			paramsMap.put("kupac_naziv",kupacNaziv);
		}
		// dokOd and dokDo are passed even when they are 0, for the report template to use.
		paramsMap.put("dokOd",dokOd);
		paramsMap.put("dokDo",dokDo);
		
		//Labels
		txtSaldoBonus.setVisible(false);
		// All saldo labels and extra fields are hidden first. The branch after the query shows the
		// ones that fit the report.
		txtSaldoVrednostMinusBonus.setVisible(false);
		lblUkupnoBonus.setVisible(false);
		lblUkupno.setVisible(false);
		
		// Params must follow the order of the '?' marks: sklaid, godina (viseGodina), vrprom
		// (non-null), sifrak, vozilo, dokOd and dokDo (only when dokDo≠0), sifraKupca, datumOd,
		// datumDo. Example with vrprom null, sifrak 5, vozilo 0, dokDo 0 and no viseGodina:
		// [sklaid, 5, datumOd, datumDo]. sifraKupca stays 0 unless opcija_kupac, so its condition
		// and parameter appear together.
		String sql = null;
		ArrayList params = new ArrayList();
		
		// One row per vehicle, or per komitent and vehicle under PUMPA_BOSS, with every amount
		// summed by the STRANA and KOEF formulas. Per-line columns such as DOK or NAZIV are in the
		// select list but hidden by configureTable for IzvTotalVozilo.
		if (aName.equalsIgnoreCase("Totali po vozilu")) {
			params.add(sklaid);
			if(Opcije.viseGodina)
			params.add(godina);
			if(vrprom!=null)
			params.add(vrprom);
			if(sifrak!=0)
			params.add(sifrak);
			if(vozilo!=0)
			params.add(vozilo);
			if(dokDo!=0){
			params.add(dokOd);
			params.add(dokDo);
			}
			if (opcija_kupac)
				if(sifraKupca!=0)
					params.add(sifraKupca);
			params.add(datumOd);
			params.add(datumDo);
			
			//UPIT
			sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,P.DOK,P.DPO,P.VOZILO,"
					+(Opcija.ukljuceno(Opcija.PUMPA_BOSS)?
						" CONCAT(VO.REGBROJ,'   ',K.NAZIV)":
						"VO.NAZIV")
					+" NAZIVV, "
					+ " PS.RBR,N.sifra SIFRAN, N.NAZIV, N.JM,"
					+ "ROUND(SUM("+kompakUk+"),2) KOMPAK,"
					+ "ROUND(SUM("+tezinaUk+"),2) TEZINA,"
					+ "ROUND(SUM("+zapreminaUk+"),3)ZAPREMINA,P.VOZILO AS SIFRAV,"
					+ " K.SIFRA SIFRAK, K.NAZIV NAZIVK,"
					+ " PS.MALCEN,"
					+ "ROUND(SUM("+kol_ab+"),2) KOL,"
					+ "ROUND(SUM("+iznosrabUk+"),2) IZNOSRAB,"
					+ "ROUND(SUM("+pdvUk+"),2)IZPDV,"
					+ "ROUND(SUM("+opcije_iznmald+"),2) IZNMALD,"
					+ "ROUND(SUM("+vrijednostUk+"),2) UKUPNO "
					+ " FROM promet P "
					+ " LEFT OUTER JOIN promets PS ON P.ID=PS.PROMETID"
					+ " LEFT OUTER JOIN skla S ON P.SKLAID=S.ID"
					+ " LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID"
					+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "// za promjenu stranu
					+ (Opcija.ukljuceno(Opcija.PUMPA_BOSS)?" LEFT OUTER JOIN komt_vozila VO ON P.KOMTID=VO.KOMTID AND P.VOZILO=VO.SIFRA ":
						" LEFT OUTER JOIN vozila VO ON P.VOZILO=VO.SIFRA ")
					+ " LEFT OUTER JOIN komt K ON P.komtid=K.id"
					+left_kasa_kupac
					+" where "
					+ " P.sklaid = ? "
					+(Opcije.viseGodina?" AND P.GODINA=? ":"")
					+ (vrprom!= null ? " and P.VRPROM = ? " : "")
					+ (sifrak!= 0 ? " and K.SIFRA = ? " : "")
					+ (vozilo!= 0 ? "and P.VOZILO = ?" : "")
					+(dokDo!= 0 ? " and (P.DOK BETWEEN ? and ? ) " : "")
					+ (sifraKupca!=0 ? " AND KU.SIFRA = ? " : "")
					+(radioDatumPakovanja.isSelected()?" AND P.DPOR between ? and ?" : " AND P.DPO between ? and ? ")
					+(Opcija.ukljuceno(Opcija.PUMPA_BOSS)?
						" GROUP BY K.SIFRA,P.VOZILO  ORDER BY K.SIFRA,P.VOZILO":
						" GROUP BY P.VOZILO  ORDER BY P.VOZILO");
		}
		
		
		
		// One row per vehicle and article. The IZNMALD column here holds the rabat and PDV total
		// (vrijednostUk), which is why its saldo sums IZNMALD. KOMPALETA is added only for
		// piramida.
		if (aName.equalsIgnoreCase("Totali po vozilu i artiklu")) {	
			params.add(sklaid);
			if(Opcije.viseGodina)
			params.add(godina);
			if(vrprom!=null)
			params.add(vrprom);
			if(sifrak!=0)
			params.add(sifrak);
			if(vozilo!=0)
				params.add(vozilo);
			if(dokDo!=0){
			params.add(dokOd);
			params.add(dokDo);
			}
			if (opcija_kupac)
				if(sifraKupca!=0)
					params.add(sifraKupca);
			params.add(datumOd);
			params.add(datumDo);
			
			//UPIT
			sql = "SELECT N.SIFRA SIFRAN,S.SIFRA SIFRAS,N.NAZIV,"
					+ "  N.JM,PS.MALCEN,ROUND(SUM("+kol_ab+"),2) KOL,"
					+ "ROUND(SUM("+iznosrabUk+"),2) IZNOSRAB,"
					+ "ROUND(SUM("+vrijednostUk+"),2) AS IZNMALD,"
					+ "P.VRPROM,P.DOK,PS.RBR,P.DPO, "
					+ "ROUND(SUM("+kompakUk+"),2) KOMPAK,"
					+ "ROUND(SUM("+tezinaUk+"),2) TEZINA,"
					+ "ROUND(SUM("+zapreminaUk+"),3)ZAPREMINA,P.VOZILO AS SIFRAV,"
					+ " P.VOZILO,("
					+ (Opcija.ukljuceno(Opcija.PUMPA_BOSS)?
						"  CONCAT(VO.REGBROJ,'   ',K.NAZIV)":
						"VO.NAZIV")
					+ ")NAZIVV "
					+(Dodatak.piramida()?",N.KOMPALETA":"")
					+" FROM promet P "
					+ " LEFT OUTER JOIN promets PS ON P.ID=PS.PROMETID"
					+ " LEFT OUTER JOIN skla S ON P.SKLAID=S.ID"
					+ " LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID"
					+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "// za promjenu stranu
					+ (Opcija.ukljuceno(Opcija.PUMPA_BOSS)?" LEFT OUTER JOIN komt_vozila VO ON P.KOMTID=VO.KOMTID AND P.VOZILO=VO.SIFRA ":
						" LEFT OUTER JOIN vozila VO ON P.VOZILO=VO.SIFRA ")
					+ " LEFT OUTER JOIN komt K ON P.KOMTID=K.ID"
					+left_kasa_kupac
					+" where "
					+ " P.sklaid = ? "
					+(Opcije.viseGodina?" AND P.GODINA=? ":"")
					+ (vrprom!= null ? " and P.VRPROM = ? " : "")
					+ (sifrak!= 0 ? " and K.SIFRA = ? " : "")
					+ (vozilo!= 0 ? "and P.VOZILO = ?" : "")
					+(dokDo!= 0 ? " and (P.DOK BETWEEN ? and ? ) " : "")
					+ (sifraKupca!=0 ? " AND KU.SIFRA = ? " : "")
					+(radioDatumPakovanja.isSelected()?" AND P.DPOR between ? and ?" : " AND P.DPO between ? and ? ")
					+(Opcija.ukljuceno(Opcija.PUMPA_BOSS)?
						" GROUP BY K.SIFRA,P.VOZILO,N.SIFRA  ORDER BY K.SIFRA,P.VOZILO,N.SIFRA":
						" GROUP BY P.VOZILO,N.SIFRA  ORDER BY P.VOZILO,N.SIFRA");
		}
		
		
		
		// One row per document line with no grouping, so ROUND is applied to each line's formula
		// without SUM. The ORDER BY sits inside the derived table T.
		if (aName.equalsIgnoreCase("Analitika po vozilu")) {
			params.add(sklaid);
			if(Opcije.viseGodina)
			params.add(godina);
			if(vrprom!=null)
			params.add(vrprom);
			if(sifrak!=0)
			params.add(sifrak);
			if(vozilo!=0)
				params.add(vozilo);
			if(dokDo!=0){
			params.add(dokOd);
			params.add(dokDo);
			}
			if (opcija_kupac)
				if(sifraKupca!=0)
					params.add(sifraKupca);
			params.add(datumOd);
			params.add(datumDo);
			// The outer query numbers the rows of T through the user variable @b, which the joined
			// one-row table (SELECT @b:=0) resets to zero for each run. RBR then runs 1, 2, 3 in
			// the order rows are read.
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.SIFRAS,  T.VRPROM, T.DOK, T.DPO, T.DATUM_ISPORUKE, T.VALUTA, T.RACUN,  " +
			" T.SIFRAV, T.NAZIVV, T.KOMPAK, T.SIFRAK, T.NAZIVK,"
			+(Dodatak.piramida()?"T.POSLOVNA,":"")
			+"  T.RBR,  T.SIFRAN, T.NAZIVN, T.JM," +
					"  T.KOL, T.MALCEN, T.IZNOSRAB, T.IZPDV, T.IZNMALD, T.UKUPNO" +
					" FROM (SELECT @b:=0)b, ";
			// The LIMIT is the largest unsigned 64-bit value, so it caps no rows. The PUMPA_BOSS
			// ordering also groups by komitent first.
			sql += "(SELECT S.SIFRA SIFRAS, P.VRPROM, P.DOK, P.DPO, P.DPOR AS DATUM_ISPORUKE, P.VALUTA, P.RACUN, " +
			" P.VOZILO SIFRAV,"
					+ (Opcija.ukljuceno(Opcija.PUMPA_BOSS)?
						" CONCAT(VO.REGBROJ,'   ',K.NAZIV)":
						"VO.NAZIV")+" NAZIVV, K.SIFRA SIFRAK, K.NAZIV NAZIVK,"
					+ (Dodatak.piramida()?"CONCAT(K.SIFRA,'-',PO.SIFRA)POSLOVNA," : "")
					+" PS.RBR, "
					+ "N.SIFRA SIFRAN,"
					+ "N.NAZIV NAZIVN,"
					+ "N.JM,"
					+ " PS.MALCEN,"
					+ "ROUND(("+kompakUk+"),2) KOMPAK,"
					+ "ROUND(("+kol_ab+"),2) KOL,"
					+ "ROUND(("+iznosrabUk+"),2) IZNOSRAB,"
					+ "ROUND(("+pdvUk+"),2)IZPDV,"
					+ "ROUND(("+opcije_iznmald+"),2) IZNMALD,"
					+ " ROUND("+vrijednostUk+",2) UKUPNO "
					+ " FROM promet P "
					+ " LEFT OUTER JOIN promets PS ON P.ID=PS.PROMETID"
					+ " LEFT OUTER JOIN skla S ON P.SKLAID=S.ID"
					+ " LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID"
					+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "// za promjenu stranu
					+(Opcija.ukljuceno(Opcija.PUMPA_BOSS)?" LEFT OUTER JOIN komt_vozila VO ON P.KOMTID=VO.KOMTID AND P.VOZILO=VO.SIFRA ":
						" LEFT OUTER JOIN vozila VO ON P.VOZILO=VO.SIFRA ")
					+ " LEFT OUTER JOIN komt K ON P.KOMTID=K.ID"
					+(Dodatak.piramida()?" LEFT OUTER JOIN poslovna PO ON P.POSLOVNAID=PO.ID":"")
					+left_kasa_kupac
					+" where P.SKLAID = ? "
					+(Opcije.viseGodina?" AND P.GODINA=? ":"")
					+ (vrprom!= null ? " and P.VRPROM = ? " : "")
					+ (sifrak!= 0 ? " and K.SIFRA = ? " : "")
					+ (vozilo!= 0 ? " and P.VOZILO = ? " : "")
					+(dokDo!= 0 ? " and (P.DOK BETWEEN ? and ? ) " : "")
					+ (sifraKupca!=0 ? " AND KU.SIFRA = ? " : "")
					+(radioDatumPakovanja.isSelected()?" AND P.DPOR between ? and ?" : " AND P.DPO between ? and ? ")
					+ (Opcija.ukljuceno(Opcija.PUMPA_BOSS)?" ORDER BY K.SIFRA,P.VOZILO,P.DOK":" ORDER BY P.VOZILO,P.DOK")
					+ " LIMIT 18446744073709551615)T ORDER BY RBR";
		}
		

		
		// Three reports share one per-document query grouped by vehicle, DOK and VRPROM.
		// "dokumentu1" adds piramida columns, and "sa Kupcem" adds kupac columns, BONUS and
		// UKUPNO_BONUS = UKUPNO-BONUS. For example, UKUPNO 110 and BONUS 15 give 95.
		if (aName.equalsIgnoreCase("Totali po vozilu i dokumentu")
				|| aName.equalsIgnoreCase("Totali po vozilu i dokumentu sa Kupcem")
				|| aName.equalsIgnoreCase("Totali po vozilu i dokumentu1")) {
			params.add(sklaid);
			if(Opcije.viseGodina)
			params.add(godina);
			if(vrprom!=null)
			params.add(vrprom);
			if(sifrak!=0)
			params.add(sifrak);
			if(vozilo!=0)
				params.add(vozilo);
			if(dokDo!=0){
			params.add(dokOd);
			params.add(dokDo);
			}
			if (opcija_kupac)
				if(sifraKupca!=0)
					params.add(sifraKupca);
			params.add(datumOd);
			params.add(datumDo);
			String piramidaT = "";
			String piramida = "";
			String piramidaLeft = "";
			// ADRESA takes the poslovna address when it is non-empty, else the komitent one.
			// POSLOVNA is "K.SIFRA-PO.SIFRA", for example 12 and 3 give "12-3", falling back to
			// K.SIFRA alone when there is no poslovna row. These sums use raw PS values, not the
			// STRANA and KOEF formulas.
			if (aName.equalsIgnoreCase("Totali po vozilu i dokumentu1")){
				piramidaT = " ,T.ADRESA,T.MESTO_PJ, T.MESTO,T.ZAPREMINA,T.TEZINA,T.IZNOS_BEZ_PDV ";
				piramida  = " ,ROUND(SUM(PS.KOL * N.ZAPREMINA),2) ZAPREMINA, ROUND(SUM(PS.KOL * N.TEZINA),2) TEZINA,ROUND(SUM(PS.IZNMALD - PS.IZNOSRAB), 2) AS IZNOS_BEZ_PDV," +
						" IF(PO.ADRESA<>'',PO.ADRESA,K.ADRESA) AS ADRESA, IF(M.NAZIV<> '', M.NAZIV, '')AS MESTO_PJ,ME.NAZIV AS MESTO,coalesce(CONCAT(K.SIFRA,'-',PO.SIFRA),K.SIFRA)POSLOVNA ";
				piramidaLeft =" LEFT OUTER JOIN poslovna PO  ON P.POSLOVNAID = PO.ID  LEFT OUTER JOIN mesto M ON PO.MESTO = M.SIFRA  LEFT OUTER JOIN mesto ME ON K.MESTO = ME.SIFRA ";
			}
			// Outer column list. POSLOVNA, kupac columns, piramida extras and BONUS are selected
			// from T only for the report names that build them in the inner query.
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.SIFRAS, T.VRPROM, T.DOK, T.DPO,"+(aName.equalsIgnoreCase("Totali po vozilu i dokumentu1")?"T.POSLOVNA,":"") 
			+(aName.equalsIgnoreCase("Totali po vozilu i dokumentu sa Kupcem")?"T.SIFRAKU, T.NAZIVKU, T.ADRESAKU, ":"")
					+ "  T.DATUM_ISPORUKE, T.VALUTA, T.RACUN, "
					+ "  T.SIFRAV, T.NAZIVV, T.KOMPAK, T.SIFRAK, COALESCE(T.NAZIVK, '') AS NAZIVK," +
					"  T.SIFRAN, T.NAZIVN, T.JM,"
					+ "  T.KOL, T.MALCEN, T.IZNOSRAB, T.IZPDV, T.IZNMALD, T.UKUPNO "
					+piramidaT+(aName.equalsIgnoreCase("Totali po vozilu i dokumentu sa Kupcem")?", T.BONUS, (T.UKUPNO-T.BONUS) AS UKUPNO_BONUS ":"")
					+" FROM (SELECT @b:=0)b, ";
			// Whenever opcija_kupac is on, BONUS is computed in the inner query for all three
			// document reports, but only "sa Kupcem" reads it outside. BONUS is rounded per group
			// row rather than summed.
			sql+="(SELECT S.SIFRA SIFRAS, P.VRPROM, P.DOK, P.DPO, P.DPOR AS DATUM_ISPORUKE, P.VALUTA, P.RACUN, " +
					" P.VOZILO SIFRAV,"
					+(Opcija.ukljuceno(Opcija.PUMPA_BOSS)?
						" CONCAT(VO.REGBROJ,'   ',K.NAZIV)":
						"VO.NAZIV")+" NAZIVV,"
					+"  K.SIFRA SIFRAK, K.NAZIV NAZIVK,"
					+(aName.equalsIgnoreCase("Totali po vozilu i dokumentu sa Kupcem")?select_kasa_kupac:"")
					+" N.SIFRA SIFRAN,"
					+ "N.NAZIV NAZIVN,"
					+ "N.JM,"
					+ " PS.MALCEN,"
					+ "ROUND(SUM("+kompakUk+"),2) KOMPAK,"
					+ "ROUND(SUM("+kol_ab+"),2) KOL,"
					+ "ROUND(SUM("+iznosrabUk+"),2) IZNOSRAB,"
					+ (opcija_kupac?"ROUND(("+bonusUk+"),2) BONUS,":" ")
					+ "ROUND(SUM("+pdvUk+"),2)IZPDV,"
					+ "ROUND(SUM("+opcije_iznmald+"),2) IZNMALD,"
					+ "ROUND(SUM("+vrijednostUk+"),2) UKUPNO "
					+piramida
					+" FROM promet P "
					+ " LEFT OUTER JOIN promets PS ON P.ID=PS.PROMETID"
					+ " LEFT OUTER JOIN skla S ON P.SKLAID=S.ID"
					+ " LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID"
					+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "// za promjenu stranu
					+(Opcija.ukljuceno(Opcija.PUMPA_BOSS)?" LEFT OUTER JOIN komt_vozila VO ON P.KOMTID=VO.KOMTID AND P.VOZILO=VO.SIFRA ":
						" LEFT OUTER JOIN vozila VO ON P.VOZILO=VO.SIFRA ")
					+ " LEFT OUTER JOIN komt K ON P.KOMTID=K.ID"
					+left_kasa_kupac
					+piramidaLeft
					+ " where"
					+" P.SKLAID = ? "
					+(Opcije.viseGodina?" AND P.GODINA=? ":"")
					+ (vrprom!= null ? " and P.VRPROM = ? " : "")
					+ (sifrak!= 0 ? " and K.SIFRA = ? " : "")
					+ (vozilo!= 0 ? "and P.VOZILO = ?" : "")
					+(dokDo!= 0 ? " and (P.DOK BETWEEN ? and ? ) " : "")
					+ (sifraKupca!=0 ? " AND KU.SIFRA = ? " : "")
					+(radioDatumPakovanja.isSelected()?" AND P.DPOR between ? and ?" : " AND P.DPO between ? and ? ")
					+(Opcija.ukljuceno(Opcija.PUMPA_BOSS)?
						" GROUP BY K.SIFRA,P.VOZILO,P.DOK, P.VRPROM  ORDER BY K.SIFRA,P.VOZILO,P.DOK, P.VRPROM":
						" GROUP BY P.VOZILO,P.DOK, P.VRPROM  ORDER BY P.VOZILO,P.DOK, P.VRPROM")
						+ " LIMIT 18446744073709551615)T ORDER BY RBR";
		}
		

		// The statement and params run through DataCollector. The resulting cursor replaces
		// pom_kartica and is what configureTable and the totals read.
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);
		report = aReport;
		// The title depends on both the report layout and the display name and also goes into the
		// header parameters.
		naslov = Procedure.vratiNaslovReporta(report,aName);
		paramsMap.put("izv_naslov",naslov);		
		configureTable();
		
		// Saldo za kolone
		Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,new String[]{aName.equalsIgnoreCase(
			"Totali po vozilu i artiklu")?"IZNMALD":
				(aName.equalsIgnoreCase("Totali po vozilu i dokumentu1")?"IZNOS_BEZ_PDV":"UKUPNO")});
		// The kupac report totals three columns. The others total one: IZNMALD for the article
		// report, IZNOS_BEZ_PDV for "dokumentu1", and UKUPNO otherwise. The same choice is
		// repeated when writing the single total.
		if(aName.equalsIgnoreCase("Totali po vozilu i dokumentu sa Kupcem")){
			saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,new String[]{"UKUPNO","BONUS","UKUPNO_BONUS"});
			txtSaldoBonus.setVisible(true);
			txtSaldoVrednostMinusBonus.setVisible(true);
			lblUkupnoBonus.setVisible(true);
			lblUkupno.setVisible(false);
			// Each total is rounded to 2 decimals, formatted and trimmed before display.
			txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPNO"),2)).trim());
			txtSaldoBonus.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("BONUS"),2)).trim());
			txtSaldoVrednostMinusBonus.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPNO_BONUS"),2)).trim());
		}else{
			lblUkupno.setVisible(true);
			txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get
			(aName.equalsIgnoreCase("Totali po vozilu i artiklu")?"IZNMALD":
				aName.equalsIgnoreCase("Totali po vozilu i dokumentu1")?"IZNOS_BEZ_PDV":"UKUPNO"),2)).trim());
		}
		
		// The print is prepared from the same cursor and parameters shown in the grid, then the
		// base class finishes the press.
		PripremiReport.Pripremi(report,pom_kartica,paramsMap,application);
		super.printPressed(aControl,aName,aReport);
	}

	/**
	 * Sets up columns only when the cursor has columns, and base configureTable runs only in that
	 * case too. Per report, columns get a caption and sizes. Sizes of 0,0,0 are used for the
	 * columns this layout does not show.
	 */
	protected void configureTable() {
		if(pom_kartica.getColumnCount()!=0){
		tblSpisak.setModel(pom_kartica);
		// Row height is 25 scaled by Procedure.fh.
		tblSpisak.setRowHeight((int)(25*Procedure.fh));
		SwingUtil.setColumn(tblSpisak,"SIFRAS", "Skladiste" ,0,0,0);
		
		// The kupac report names also match the document block below, so both column blocks apply
		// to them.
		if(report.equalsIgnoreCase("IzvTotalVoziloDokCityMobilKupac")
				||report.equalsIgnoreCase("IzvTotalVoziloDokKupac")){
			SwingUtil.setColumn(tblSpisak,"SIFRAKU", "Šifra kupca",50,70,200);
			SwingUtil.setColumn(tblSpisak,"NAZIVKU", "Naziv kupca",70,150,250);
			SwingUtil.setColumn(tblSpisak,"ADRESAKU", "Adresa",0,0,0);
			SwingUtil.setColumn(tblSpisak,"BONUS", "Bonus",50,70,200);
			SwingUtil.setColumn(tblSpisak,"UKUPNO_BONUS", "Iznos-Rabat+PDV-Bonus",50,70,200);
		}
		// The per-vehicle layout shows vehicle, vehicle name, rabat, PDV, Iznos and UKUPNO.
		if(report.equalsIgnoreCase("IzvTotalVozilo")){
		SwingUtil.setColumn(tblSpisak,"VRPROM", 0 ,0,0);
		SwingUtil.setColumn(tblSpisak,"DOK", 0 ,0,0);
		SwingUtil.setColumn(tblSpisak,"DPO", 0 ,0,0);
		SwingUtil.setColumn(tblSpisak,"VOZILO", "Vozilo" ,50,70,200);
		SwingUtil.setColumn(tblSpisak,"NAZIVV", "Naziv vozila",70,150,250);
		SwingUtil.setColumn(tblSpisak,"RBR", 0,0,0);
		SwingUtil.setColumn(tblSpisak,"SIFRAN", 0,0,0);
		SwingUtil.setColumn(tblSpisak,"NAZIV", 0,0,0);
		SwingUtil.setColumn(tblSpisak,"JM", 0,0,0);
		SwingUtil.setColumn(tblSpisak,"KOMPAK", 0,0,0);
		SwingUtil.setColumn(tblSpisak,"TEZINA", 0,0,0);
		SwingUtil.setColumn(tblSpisak,"ZAPREMINA", 0,0,0);
		SwingUtil.setColumn(tblSpisak,"SIFRAK", 0,0,0);
		SwingUtil.setColumn(tblSpisak,"NAZIVK", 0,0,0);
		SwingUtil.setColumn(tblSpisak,"KOL", 0,0,0);
		SwingUtil.setColumn(tblSpisak,"MALCEN", 0,0,0);
		SwingUtil.setColumn(tblSpisak,"IZNOSRAB", "Rabat" ,100,150,250);
		SwingUtil.setColumn(tblSpisak,"IZPDV", "PDV" ,100,150,250);
		SwingUtil.setColumn(tblSpisak,"IZNMALD", "Iznos" ,100,150,250);
		SwingUtil.setColumn(tblSpisak,"UKUPNO", "Iznos-Rabat+PDV" ,100,150,250);}
		// The per-article layout shows the article, unit, quantity, price and the IZNMALD total.
		if(report.equalsIgnoreCase("IzvTotalVoziloArtikli")){
			SwingUtil.setColumn(tblSpisak,"VRPROM", 0 ,0,0);
			SwingUtil.setColumn(tblSpisak,"DOK", 0 ,0,0);
			SwingUtil.setColumn(tblSpisak,"DPO", 0 ,0,0);
			SwingUtil.setColumn(tblSpisak,"VOZILO", 0 ,0,0);
			SwingUtil.setColumn(tblSpisak,"NAZIVV", 0 ,0,0);
			SwingUtil.setColumn(tblSpisak,"KOMPAK", 0 ,0,0);
			SwingUtil.setColumn(tblSpisak,"RBR", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"SIFRAN", 50 ,70,100);
			SwingUtil.setColumn(tblSpisak,"NAZIV", 150 ,300,650);
			SwingUtil.setColumn(tblSpisak,"JM", 50 ,70,100);
			SwingUtil.setColumn(tblSpisak,"KOL", 50 ,70,100);
			SwingUtil.setColumn(tblSpisak,"MALCEN", Nazivi.CIJENA(false) ,50,70,100);
			SwingUtil.setColumn(tblSpisak,"IZNMALD", "IZNOS" ,50,70,100);
			// rabat
			SwingUtil.setColumn(tblSpisak,"IZNOSRAB", "RABAT" ,0,0,0);
			SwingUtil.setColumn(tblSpisak,"TEZINA", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"ZAPREMINA", 0,0,0);
			if(Dodatak.piramida())
				SwingUtil.setColumn(tblSpisak,"KOMPALETA", 0,0,0);
		}
		// The "dokumentu1" layout shows document, date, račun, komitent, address, volume, weight
		// and IZNOS_BEZ_PDV.
		if(report.equalsIgnoreCase("IzvTotalVoziloDok1")){
			SwingUtil.setColumn(tblSpisak,"VRPROM", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"DOK", "Dokument",30,50,100);
			SwingUtil.setColumn(tblSpisak,"DPO", "Datum",30,70,100);
			SwingUtil.setColumn(tblSpisak,"DATUM_ISPORUKE", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"VALUTA", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"RACUN", "Račun",30,50,100);
			SwingUtil.setColumn(tblSpisak,"SIFRAK", "Šifra",30,50,100);
			SwingUtil.setColumn(tblSpisak,"NAZIVK", "Komitent",100,150,230);
			SwingUtil.setColumn(tblSpisak,"SIFRAV", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"NAZIVV", 0 ,0,0);
			SwingUtil.setColumn(tblSpisak,"KOMPAK", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"RBR", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"SIFRAN", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"NAZIVN",0,0,0);
			SwingUtil.setColumn(tblSpisak,"JM", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"KOL", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"MALCEN", Nazivi.Cijena(false),0,0,0);
			SwingUtil.setColumn(tblSpisak,"IZNOSRAB", "Rabat" ,0,0,0);
			SwingUtil.setColumn(tblSpisak,"IZPDV", "PDV" ,0,0,0);
			SwingUtil.setColumn(tblSpisak,"IZNMALD", "Iznos" ,0,0,0);
			SwingUtil.setColumn(tblSpisak,"UKUPNO", "Iznos-Rabat+PDV" ,0,0,0);
			// piramida
			SwingUtil.setColumn(tblSpisak,"ADRESA",100,150,230);
			SwingUtil.setColumn(tblSpisak,"ZAPREMINA", 30,50,100);
			SwingUtil.setColumn(tblSpisak,"TEZINA", 30,50,100);
			SwingUtil.setColumn(tblSpisak,"IZNOS_BEZ_PDV", 50,100,200);
		}
		// The shared document layout shows document, date, račun, komitent and the four money
		// columns.
		if(report.equalsIgnoreCase("IzvTotalVoziloDok")
				||report.equalsIgnoreCase("IzvTotalVoziloDokCityMobil")
				||report.equalsIgnoreCase("IzvTotalVoziloDokCityMobilKupac")
				||report.equalsIgnoreCase("IzvTotalVoziloDokKupac")){
			SwingUtil.setColumn(tblSpisak,"VRPROM", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"DOK", "Dokument",30,50,150);
			SwingUtil.setColumn(tblSpisak,"DPO", "Datum",30,70,100);
			SwingUtil.setColumn(tblSpisak,"DATUM_ISPORUKE", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"VALUTA", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"RACUN", "Račun",30,50,100);
			SwingUtil.setColumn(tblSpisak,"SIFRAK", "Šifra",30,50,100);
			SwingUtil.setColumn(tblSpisak,"NAZIVK", "Komitent",100,150,230);
			SwingUtil.setColumn(tblSpisak,"SIFRAV", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"NAZIVV", 0 ,0,0);
			SwingUtil.setColumn(tblSpisak,"KOMPAK", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"RBR", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"SIFRAN", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"NAZIVN",0,0,0);
			SwingUtil.setColumn(tblSpisak,"JM", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"KOL", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"MALCEN", Nazivi.Cijena(false),0,0,0);
			// rabat
			SwingUtil.setColumn(tblSpisak,"IZNOSRAB", "Rabat" ,30, 60,150);
			SwingUtil.setColumn(tblSpisak,"IZPDV", "PDV" ,30, 60,150);
			SwingUtil.setColumn(tblSpisak,"IZNMALD", "Iznos" ,30, 60,150);
			SwingUtil.setColumn(tblSpisak,"UKUPNO", "Iznos-Rabat+PDV" ,30, 60,150);
		}
		// The analitika layout shows vehicle, komitent, article, quantity, price, rabat, PDV and
		// Iznos per line.
		if(report.equalsIgnoreCase("IzvTotalVoziloAnalitika")){
			SwingUtil.setColumn(tblSpisak,"VRPROM", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"DOK", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"DPO", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"SIFRAV", 30,50,100);
			SwingUtil.setColumn(tblSpisak,"NAZIVV", 70,100,150);
			SwingUtil.setColumn(tblSpisak,"KOMPAK", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"SIFRAK", 30,50,100);
			SwingUtil.setColumn(tblSpisak,"NAZIVK", 50,100,150);
			SwingUtil.setColumn(tblSpisak,"RBR", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"SIFRAN", 30,50,100);
			SwingUtil.setColumn(tblSpisak,"NAZIVN", 70,100,150);
			SwingUtil.setColumn(tblSpisak,"JM", 0,0,0);
			SwingUtil.setColumn(tblSpisak,"KOL", 50,80,100);
			SwingUtil.setColumn(tblSpisak,"MALCEN",Nazivi.Cijena(false),50,80,100);
			// rabat
			SwingUtil.setColumn(tblSpisak,"IZNOSRAB","Rabat",50,80,100);
			SwingUtil.setColumn(tblSpisak,"IZPDV",50,80,100);
			SwingUtil.setColumn(tblSpisak,"IZNMALD","Iznos",50,80,100);
		}
		super.configureTable();
	}	
	}

	/**
	 * Blank or unparsable numeric text becomes 0. A blank vrprom becomes null through nullIfEmpty,
	 * which is what the SQL builder tests. vrsta_skladista is read from the lookup field, not
	 * typed.
	 */
	public void saEkrana() {
		sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
		sifrak=NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
		vrprom=(txtVrprom.getText().trim());
		vrprom = TextUtil.nullIfEmpty(vrprom);
		vozilo=NumberUtil.strToIntDef(txtVozilo.getText().trim(),0);
		dokOd=NumberUtil.strToIntDef(txtDokOd.getText().trim(),0);
		dokDo=NumberUtil.strToIntDef(txtDokDo.getText().trim(),0);
		datumOd=Util.strToDate(txtDatumOd.getText().trim());
		datumDo=Util.strToDate(txtDatumDo.getText().trim());
		vrsta_skladista=txtSifrasVrsta.getText().trim();
		
		// txtSifraKupca exists only under opcija_kupac, so otherwise sifraKupca keeps its initial
		// 0.
		if (opcija_kupac)
			sifraKupca=NumberUtil.strToIntDef(txtSifraKupca.getText().trim(),0);
	}

	/**
	 * Checks fields in screen order and returns true once it reaches aControl, the field being
	 * left, so only fields above it are checked. A control that is none of these fields, such as a
	 * report button, runs every check. Leaving txtSifras passes at once.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras)
			return true;

		saEkrana();
		// Sifra skladista
		if (sifras == 0) {
			// A warehouse code is required, so 0 fails at once.
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras);
		// The warehouse is accepted only if a skla row exists and either Procedure.ovlascenje is 4
		// or its OZNAKA is not "C". Any other case falls to the final else.
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
		
		if (result && (Procedure.ovlascenje==4||!oznaka.equalsIgnoreCase("C"))){
		// Sifra skladista - naziv
		if (txtSifrasNatpis.getText().length() == 0) {
			// The code parsed but the lookup listener found no name.
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// Vrsta promjene
		if (aControl == txtVrprom) {
			// Leaving the vrprom field resets the dates to the whole of
			// Procedure.godina_preduzeca, overwriting any dates already entered.
			txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
			return true;
		}
		// vrprom is optional, but a typed one must have a name.
		if (vrprom != null)
			if (txtVrpromNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite ispravnu vrstu "+Nazivi.promjene(false)+" !");
				SwingUtil.setFocusTo(txtVrprom, true);
				return false;
			}
		// Šifra komitenta
		if (aControl == txtSifrak)
			return true;
		
		// sifrak is optional, but a typed one must have a name.
		if (sifrak!=0)
		if(txtSifrakNatpis.getText().trim().length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		

		// On leaving the vehicle field, komtid is resolved from sifrak. Under PUMPA_BOSS the
		// vehicle browse is rebound to komt_vozila rows of that komtid.
		if (aControl == txtVozilo) {
			if(Opcije.komtpred)
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",sifrak);
			CursorTableModel rs1 = readTab("komt");
			Boolean result1 = !rs1.isEmpty();
			komtid = result1 ? rs1.getIntAtCol("ID") : 0;
			// Ukoliko je ukljucena opcija pumpe
			if(Opcija.ukljuceno(Opcija.PUMPA_BOSS)){
				// Vezivanje browsa za Vozilo
				BrowseListener.razvezi(txtVozilo);
				BrowseListener.povezi(txtVozilo,
						"komt_vozila AS V",
						"V.SIFRA",
						new String[] { "V.SIFRA", "V.REGBROJ" },
						new Object[] {"WHERE V.KOMTID=",komtid} ,
						application,
						"registar.komtvozila");
			}
			return true;
		}
		
		Opcija.ukljuceno(Opcija.PUMPA_BOSS);
		// Runs under PUMPA_BOSS when focus reaches the component after txtVozilo and vozilo≠0. It
		// overwrites the vehicle name with REGBROJ from komt_vozila for the current komtid.
		if (Opcija.ukljuceno(Opcija.PUMPA_BOSS)&&getFocusTraversalPolicy().getComponentAfter(this, txtVozilo) == aControl
				&& vozilo != 0){
			dodajUslov("KOMTID",komtid);
			dodajUslov("SIFRA",vozilo);
			CursorTableModel rs1 = readTab("komt_vozila");
			txtVoziloNatpis.setText(!rs1.isEmpty() ? rs1.getStringAtCol("REGBROJ") : "");
			if (txtVoziloNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra vozila!");
				SwingUtil.setFocusTo(txtVozilo, true);
				return false;
			}
		}
		// A typed vehicle must have a name.
		if (vozilo != 0){
			if(txtVoziloNatpis.getText().trim().length()==0){
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila!");
				SwingUtil.setFocusTo(txtVozilo, true);
				return false;
			}
		}
		
		// Kupac
		if (opcija_kupac){
			
			// A typed kupac must have a name, checked only when the kupac option is on.
			if (aControl == txtSifraKupca)
				return true;
			
			if (sifraKupca!=0)
			if(txtSifraKupcaNatpis.getText().trim().length()==0){
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru kupca!");
				SwingUtil.setFocusTo(txtSifraKupca, true);
				return false;
			}
		}
		
		// Datum od
		if (aControl == txtDatumOd)
			return true;
		// Both dates are required once focus is past them. Equal dates pass, and only datumOd
		// after datumDo fails.
		if (datumOd== null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		
		// Datum do
		if (aControl == txtDatumDo)
			return true;
		if (datumDo== null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}		

		if(datumOd.after(datumDo)){
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		return true;
	}
	else{
		// Reached when no skla row matches or the row is OZNAKA "C" without ovlascenje 4.
		SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
		SwingUtil.setFocusTo(txtSifras, true);
		return false;
	}
  }

	/**
	 * The rows follow the order unosIspravanDo checks them in. The kupac row is added only when
	 * its fields exist.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0,1);
		JPanel row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 92));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta "+Nazivi.promjene(true), 92));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 92));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vozilo:", 92));
		row.add(txtVozilo);
		row.add(txtVoziloNatpis);
		content.add(row);

		// Kupac
		if (opcija_kupac){
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Kupac:", 92));
			row.add(txtSifraKupca);
			row.add(txtSifraKupcaNatpis);
			content.add(row);
		}
		
		// dokOd takes effect only together with a non-zero dokDo.
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok od:", 92));
		row.add(txtDokOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDokDo);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);
		
		aContainer.add(content);
	}
	
	/**
	 * The labels are created here, not in initComponents. The constructor's visibility calls
	 * depend on this having run.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		lblUkupno = SwingUtil.createJLabel("Ukupno:", 680, 16, Color.red);
		lblUkupnoBonus = SwingUtil.createJLabel("Ukupno:", 480, 16, Color.red);
		
		// The Štampač button is built with txtSifras as its control.
		JPanel red = createFlowPane();
		red.add(createButton(new StampacAction(this,"Štampač",txtSifras)));
		red.add(lblUkupno);
		red.add(lblUkupnoBonus);
		red.add(txtSaldoVrednost);
		red.add(txtSaldoBonus);
		red.add(txtSaldoVrednostMinusBonus);
		aContainer.add(red);		
	}
	
	/**
	 * The two date radios are grouped here, and the group decides which date column the queries
	 * filter on.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(1,2);
		ArrayList<JRadioButton> rBtns = new ArrayList();
		rBtns.add(radioDatumPakovanja);
		rBtns.add(radioDatumRacuna);
		content.add(SwingUtil.createRadioGroupPane(rBtns, 4, 1));
		aContainer.add(content);
	}
	
}
