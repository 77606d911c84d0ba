/*
 * Builds the document report for one change type, PU by default, filtered by storage, transfer
 * storage (PRS), vehicle, article range, period and an optional exchange state. The constructor
 * writes the defaults: type PU, transfer storage 4 with its looked-up name, and both dates set to
 * today. initComponents creates the inputs and their lookup listeners, and the layout methods
 * place them. On print, printPressed calls unosIspravanDo, which first runs saEkrana to copy the
 * screen into the filter fields. printPressed then builds an SQL query whose optional placeholders
 * must line up with its parameter list, fills the table and hands the cursor and paramsMap to
 * PripremiReport. The exchange-state input exists only when the PUMPA_BOSS option has a positive
 * value.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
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
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PregledPoVozacimaPuPetric extends IzvjestajMrezaFrame
{
	private static final long serialVersionUID = 6247611319750472914L;

    /**
     * Business year taken in the constructor; it is bound into the query only when
     * Opcije.viseGodina adds the P.GODINA filter, and it is also passed to the article browse
     * bindings.
     */
    private int godina = 0;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	
	private JTextField txtSifrasPrs;
	private JTextField txtSifrasPrsNatpis;
	private JTextField txtSifrasPrsVrsta;
	
	private JTextField txtVozilo;
	private JTextField txtVoziloNatpis;

	private JTextField txtBarOd;
	private JTextField txtSifranOd;
	private JTextField txtSifranOdNatpis;
	
	private JTextField txtBarDo;
	private JTextField txtSifranDo;
	private JTextField txtSifranDoNatpis;
	
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	private JTextField txtRazmena;
	
	private JRadioButton radioVozacSve;
	private JRadioButton radioVozacBez;
	private JRadioButton radioVozacSa;

	/**
	 * Filter values copied from the screen by saEkrana; a code of 0 means the field was blank or
	 * not a number, and it drops that filter from the query.
	 */
	private int sifras = 0;
	/**
	 * Names resolved in unosIspravanDo and sent to the report as naziv_skla and naziv_prs; empty
	 * when no storage row matches.
	 */
	private String nazivSkla = "";
	private int sifrasPrs = 0;
	private String nazivPrs = "";
	private int vozilo = 0;
	private int sifranOd = 0;
	/**
	 * Raw article-from text, "0" when the field is blank; sifranOd holds the article code it
	 * resolves to.
	 */
	private String barOd = "";

	private int sifranDo = 0;
	private String barDo = "";
	private String vrprom = "";
	/**
	 * Exchange state, null when blank; read only when the two-way option is on.
	 */
	private String razmena = "";
	private int sklaid;
	/**
	 * Last article text already looked up, so unosIspravanDo repeats the nomen lookup only when
	 * the text changes.
	 */
	private String barOdStari = "";
	private String barDoStari = "";
	private Date datumOd = null;
	private Date datumDo = null;
	
	/**
	 * Gates the exchange-state input, its layout row, its reading in saEkrana and the RAZMENA
	 * condition in the query.
	 */
	private boolean opcijaPumpaBossDvaSmjera = false;	

	JLabel lblUkupno1;
	JLabel lblUkupno3;
	
	
	public PregledPoVozacimaPuPetric(Application aApp)
	{
		super(aApp, 500, 240);
		setTitle("Otpremnice po vozacima");
        godina = Procedure.godina_preduzeca;
		// With aControl equal to txtSifras, unosIspravanDo only runs saEkrana and returns true, so
		// this call copies the screen without any check or message; the defaults written below
		// reach the filter fields only on the next validation.
		unosIspravanDo(this.txtSifras);
		// Empty model so the table has something to show before the first print.
		pom_kartica = new CursorTableModel();

        //defaultne vrijednosti
        this.txtVrprom.setText("PU");
        this.txtSifrasPrs.setText("4");
        
        // Uzmi skladiste PRS
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", 4);
        CursorTableModel rs = readTab("skla");
        String skladistePrsNatpis=!rs.isEmpty()? rs.getStringAtCol("NAZIV"):"";
        
        // Setuj skladiste PRS naziv
        this.txtSifrasPrsNatpis.setText(skladistePrsNatpis);
        this.txtDatumOd.setText(Util.formatDate(new Date()));
        this.txtDatumDo.setText(Util.formatDate(new Date()));
        this.tblSpisak.setModel(this.pom_kartica);
        
        // Set again after the components exist; initComponents evaluates the same expression
        // first, and that evaluation decides whether txtRazmena is created.
        this.opcijaPumpaBossDvaSmjera = Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Opcija.vrednostInt(Opcija.PUMPA_BOSS)>0;
        
		pack();
				
	}
	
    /**
     * The storage, transfer-storage, vehicle and change-type fields each get a
     * ProveraUnosaListener for this frame, a NazivPoKljucuListener that writes a name into the
     * paired read-only field, and a BrowseListener for picking a code. unosIspravanDo treats an
     * empty name field as an unknown code, so that pairing must stay in place.
     */
    @Override
    protected void initComponents()
    {
    	// Evaluated first because txtRazmena below is created only when it is true; every later
    	// use of txtRazmena is guarded by the same flag.
    	this.opcijaPumpaBossDvaSmjera = Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Opcija.vrednostInt(Opcija.PUMPA_BOSS)>0;
        
    	this.txtSifras=SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
    	this.txtSifras.addFocusListener(new ProveraUnosaListener(this));
    	this.txtSifras.setDocument(new NumberDocument(3));
    	
    	
    	this.txtSifrasNatpis=SwingUtil.createReadOnlyTextField(300);
    	this.txtSifras.addFocusListener(new NazivPoKljucuListener(this.txtSifras, this.txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
    	// The storage browse is limited to rows of the current company through the WHERE SIFRAP
    	// fragment and its value.
    	this.txtSifras.addKeyListener(new BrowseListener(this.txtSifras, "SKLA", "SIFRA", new String[] {"NAZIV"}, new Object[] {"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application,"registar.skla"));
        
    	this.txtSifrasVrsta=SwingUtil.createReadOnlyTextField(27);	
    		
    	/*** upracunaj prenosno skladiste ***/
    	this.txtSifrasPrs=SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
    	this.txtSifrasPrs.addFocusListener(new ProveraUnosaListener(this));
    	this.txtSifrasPrs.setDocument(new NumberDocument(3));
    	
    	/*** prijavi vozaca ***/
    	this.txtVozilo=SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
    	this.txtVozilo.setDocument(new NumberDocument(9));
    	this.txtVozilo.addFocusListener(new ProveraUnosaListener(this));
    	this.txtVozilo.addFocusListener(new SviPodaciZaSifruListener(this));
		this.txtVoziloNatpis=SwingUtil.createReadOnlyTextField(245);
		this.txtVozilo.addFocusListener(new NazivPoKljucuListener(this.txtVozilo,this.txtVoziloNatpis,"VOZILA","SIFRA","NAZIV"));
		this.txtVozilo.addKeyListener(new BrowseListener(this.txtVozilo,"VOZILA","SIFRA","NAZIV",application,"registar.vozila"));

		/*** upracunaj prenosno skladiste ***/
    	this.txtSifrasPrsNatpis=SwingUtil.createReadOnlyTextField(300);
    	this.txtSifrasPrs.addFocusListener(new NazivPoKljucuListener(this.txtSifrasPrs, this.txtSifrasPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
    	this.txtSifrasPrs.addKeyListener(new BrowseListener(this.txtSifrasPrs, "SKLA", "SIFRA", new String[] {"NAZIV"}, new Object[] {"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application,"registar.skla"));
        
    	this.txtSifrasPrsVrsta=SwingUtil.createReadOnlyTextField(27);
    	
    	this.txtBarOd=SwingUtil.createSelectAllTextField(90, true);
    	this.txtBarOd.addFocusListener(new ProveraUnosaListener(this));
    	this.txtBarOd.setDocument(new StringDocument(16));
    	// The article browse binding gets sklaid, godina and potvrda as they are at creation;
    	// unosIspravanDo binds it again whenever it runs for this article field.
    	KeyListeners.poveziBrowseArtikal(this.txtBarOd, application,this.sklaid, this.godina, this.potvrda);
    	
    	// Read-only code and name of the article found from the typed text; saEkrana reads
    	// sifranOd back from this code field, so the range filter uses the resolved code, not the
    	// typed text.
    	this.txtSifranOd=SwingUtil.createReadOnlyTextField(40);
    	this.txtSifranOdNatpis=SwingUtil.createReadOnlyTextField(185);
    	
    	/*** artikal do ***/
    	this.txtBarDo=SwingUtil.createSelectAllTextField(90, true);
    	this.txtBarDo.addFocusListener(new ProveraUnosaListener(this));
    	this.txtBarDo.setDocument(new StringDocument(16));
    	KeyListeners.poveziBrowseArtikal(this.txtBarDo, application, this.sklaid, this.godina, this.potvrda);
    	
    	this.txtSifranDo=SwingUtil.createReadOnlyTextField(40);
    	this.txtSifranDoNatpis=SwingUtil.createReadOnlyTextField(185);
    	
    	this.txtVrprom = SwingUtil.createSelectAllTextField(30, true);
 		this.txtVrprom.setDocument(new StringDocument(2));
 		this.txtVrprom.addFocusListener(new ProveraUnosaListener(this));
 		// Created only with the two-way exchange option; when the option is off the field stays
 		// null and is neither laid out nor read.
 		if(this.opcijaPumpaBossDvaSmjera) {
 			this.txtRazmena = SwingUtil.createSelectAllTextField(30, true);
 	 		this.txtRazmena.setDocument(new StringDocument(1,true));
 	 		this.txtRazmena.addFocusListener(new ProveraUnosaListener(this));
 		}
		this.txtVrpromNatpis=SwingUtil.createReadOnlyTextField(221);

		this.txtVrprom.addFocusListener(new NazivPoKljucuListener(this.txtVrprom, this.txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		this.txtVrprom.addKeyListener(new BrowseListener(this.txtVrprom, "VRSTA", "VRSTA", "NAZIV",application, "servis.vrste_prom"));

		/*** datumi ***/
		this.txtDatumOd=SwingUtil.createSelectAllTextField(80, true);
		this.txtDatumOd.setDocument(new DateDocument());
		this.txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		this.txtDatumDo=SwingUtil.createSelectAllTextField(80, true);
		this.txtDatumDo.setDocument(new DateDocument());
		this.txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		/*** radio buttoni ***/
    	this.radioVozacSve=SwingUtil.createJRadioButton("Sva skladišta", true);
    	this.radioVozacBez=SwingUtil.createJRadioButton("Skladišta bez vozača",false);
    	this.radioVozacSa=SwingUtil.createJRadioButton("Skladišta sa vozačem", false);
		
    }

	/**
	 * Stacks the three vehicle radio buttons in one group pane, three rows by one column.
	 */
	@Override
	protected void layoutComponentsWest(Container aContainer)
	{
		JPanel panelOpcije=createGridPane(1,1);
		
		ArrayList<JRadioButton> nizOpcija=new ArrayList<JRadioButton>();
		nizOpcija.add(this.radioVozacSve);
		nizOpcija.add(this.radioVozacBez);
		nizOpcija.add(this.radioVozacSa);
		panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1));
		
		aContainer.add(panelOpcije);
	}

	/**
	 * Adds the single report button; its report name IzvPrenosniceArtikliVozaci matches the first
	 * GROUP BY case in printPressed.
	 */
	@Override
	protected void layoutComponentsEast(Container aContainer)
	{

		JPanel panelIzvjestaj=createGridPane(0,1);
		
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Otpremnice", "IzvPrenosniceArtikliVozaci")));
		
		aContainer.add(panelIzvjestaj);
	}
	
	/**
	 * Validates up to aControl, builds the query for aReport, loads the rows into pom_kartica,
	 * shows them in the table and passes them with paramsMap to PripremiReport before the base
	 * class handles the print. Nothing is queried when validation fails.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		if (!unosIspravanDo(aControl))
			return;
		
		String ulazna_vrijednost = "";
	    String izlazna_vrijednost = "";
	    String orderBy = "";
		String sql = "";
		String vrsta = "";
		// The default keeps lines with positive quantity; the two return reports switch it to
		// negative quantity.
		String where_kol_pu_ot = "PS.KOL > 0";
		// The period filter uses this column.
		String opcije_datum = " P.DPOR ";
	
		int opcije_vozacBez = this.radioVozacBez.isSelected() ? 1 : 0;
        int opcije_vozacSa = this.radioVozacSa.isSelected() ? 1:0;
        
        // A fresh map is made on each print, so values from an earlier run do not carry over; the
        // dates are sent as formatted text.
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_prs", sifrasPrs);	
        paramsMap.put("naziv_prs", nazivPrs);
        paramsMap.put("sifra_skla", sifras);	
        paramsMap.put("naziv_skla", nazivSkla);
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));		   
        
        // Each report name sets its own GROUP BY. Any other name leaves orderBy empty, and the
        // SUMs in the inner query then fold all matching lines into one row.
        if(aReport.equalsIgnoreCase("IzvPrenosniceArtikliVozaci"))
        	orderBy = " GROUP BY P.VOZILO,S.SIFRA,P.VRPROM,PRS.SIFRA,N.SIFRA ";
        if(aReport.equalsIgnoreCase("IzvPrenosniceArtikliTotal"))
        	orderBy = " GROUP BY P.VRPROM,PRS.SIFRA,N.SIFRA ";
        if(aReport.equalsIgnoreCase("IzvPrenosnicePovratDan"))
        	{
				orderBy = " GROUP BY S.SIFRA,P.VRPROM,PRS.SIFRA,N.SIFRA ";
				where_kol_pu_ot = "PS.KOL < 0";
			}
        if(aReport.equalsIgnoreCase("IzvPrenosnicePovratTotal"))
        	{
				orderBy = " GROUP BY P.VRPROM,PRS.SIFRA,N.SIFRA ";
				where_kol_pu_ot = "PS.KOL < 0";
			}

        // kol_a sums the quantities of lines whose V.STRANA is not I, N or F, negated when V.KOEF
        // is -1; PS.KOL-PS.KOL gives 0 for the excluded sides. kol_b does the same but excludes U,
        // N and F.
        String kol_a = "SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
        String kol_b = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
        ulazna_vrijednost = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
        izlazna_vrijednost = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
        
       String kol_ab = kol_a + "-" + kol_b;
       String ukupnavrijednost = ulazna_vrijednost + "-" + izlazna_vrijednost;        

		// The outer query numbers the rows through the user variable @b, which the derived table b
		// resets to 0, and keeps a subset of the inner columns.
		sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.VOZILO,T.NAZIV_VOZILA,T.SKLA,T.NAZIV_SKLADISTA,T.VRSTA,T.PRS,T.DATUM,T.SIFRAN,T.ARTIKAL,T.KOLICINA";
		sql += " FROM (SELECT @b:=0)b, ";
		sql += "(SELECT P.DPOR AS DATUM_RAC,P.DPO AS DATUM,P.VOZILO,VZ.NAZIV AS NAZIV_VOZILA,S.SIFRA SKLA,S.NAZIV NAZIV_SKLADISTA,P.DOK,P.VRPROM VRSTA,P.OPIS,";
    	sql += ulazna_vrijednost+ "VRED_UL,"+izlazna_vrijednost+"VRED_IZ,";
    	sql += "N.SIFRA SIFRAN,N.NAZIV ARTIKAL,("+kol_ab+") as KOLICINA,"+vrsta+"PS.MALCEN AS CIJENA,"+"("+ukupnavrijednost+") AS VRIJEDNOST,S.NAZIV SKLA_NAZ, PRS.SIFRA PRS, ";
    	sql += "(K.NAZIV)K_NAZIV,(M.NAZIV)MJESTO,"+" V.STRANA, V.KOEF ";
    	sql += " from (select @a:=0)a,promet as P ";
    	sql += " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID";
    	sql += " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID";
    	sql += " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID";
    	sql += " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID ";
    	sql += " LEFT OUTER JOIN vozila AS VZ ON P.VOZILO = VZ.SIFRA ";
    	// skla is joined twice: S is the document's storage through P.SKLAID, and PRS is the
    	// transfer storage through P.PRSID.
    	sql += " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID ";
    	sql += " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA ";
    	sql += " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA ";
    	// The company is always bound; the storage, PRS and vehicle filters are added only for
    	// non-zero codes.
    	sql += "where S.SIFRAP = ?";
    	sql += (this.sifras!=0? " AND S.SIFRA = ? " : "");
    	sql += (this.sifrasPrs!=0? " AND PRS.SIFRA = ? " : "");
    	sql += (this.vozilo!=0? " AND P.VOZILO = ? " : "");
    	sql += (Opcije.viseGodina?" AND P.GODINA=? ":"");
    	// The VRPROM placeholder is appended unconditionally, while its value is added only when
    	// vrprom is non-null. vrprom must therefore be non-null by the time the query is built,
    	// which the PU check in unosIspravanDo provides when it runs that far.
    	sql += " AND P.VRPROM = ? AND "+where_kol_pu_ot;
    	// The article range applies only when the to-code is non-zero, with both ends inclusive. A
    	// range of 100 to 120 keeps codes 100 through 120; a from-code of 0 with a to-code of 120
    	// keeps every code up to 120.
    	sql += (this.sifranDo!=0? " AND N.SIFRA BETWEEN ? AND ? " : "");
    	sql += (opcije_vozacBez!=0? " AND P.VOZILO = 0 " : "");
    	sql += (opcije_vozacSa != 0? " AND P.VOZILO <> 0 " : "");
    
    	// The period is filtered on P.DPOR (DATUM_RAC), while the DATUM column shown comes from
    	// P.DPO. Both bounds are inclusive. With the two-way exchange, N keeps the documents not yet
    	// exported, P or Z those of that state.
    	sql += " AND ("+opcije_datum+" BETWEEN ? and ? )"+(this.opcijaPumpaBossDvaSmjera && this.razmena!=null?
    			(this.razmena.equalsIgnoreCase("N")? " AND P.RAZMENA = '' " : " AND P.RAZMENA = ? ") : "")+orderBy+")T";

    
        // Parameters must be added in the same order and under the same conditions as the
        // placeholders appended to sql above: company, storage, PRS, vehicle, year, vrprom,
        // article range, the two dates, then the exchange state (N binds nothing).
        ArrayList<Object> params = new ArrayList<Object>();
		
		params.add(Procedure.sifra_preduzeca);
		if(this.sifras!=0)
        params.add(this.sifras);
		if(this.sifrasPrs!=0)
		params.add(this.sifrasPrs);
		if(this.vozilo!=0)
		params.add(this.vozilo);
		if(Opcije.viseGodina)
		params.add(this.godina);
		if(this.vrprom!=null)
		params.add(this.vrprom);
		if(this.sifranDo!=0)
		{
			params.add(this.sifranOd);
			params.add(this.sifranDo);
		}
		
		params.add(this.datumOd);
		params.add(this.datumDo);
		if (this.opcijaPumpaBossDvaSmjera && (this.razmena!=null && !this.razmena.equalsIgnoreCase("N"))) {
			params.add(this.razmena);
        }
    	
        // Runs the query with its parameters and replaces pom_kartica, which configureTablePrometi
        // and PripremiReport then read.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

            
		report = aReport;
		// The title is derived from the report name and the caption and is also sent to the report
		// as izv_naslov.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

        // The table is configured before the report is prepared and before the base print
        // handling.
        configureTablePrometi();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}
	
	/**
	 * Shows the result only when the cursor has columns; otherwise the previous model stays in the
	 * table. Row height is scaled by Procedure.fh, so an fh of 1.2 gives (int)(25 * 1.2) = 30.
	 */
	protected void configureTablePrometi()
	{
		if(pom_kartica.getColumnCount() != 0)
		{
			this.tblSpisak.setModel(pom_kartica);
			this.tblSpisak.setRowHeight((int)(25 * Procedure.fh));
		    SystemOut.println("došlo***************"+report.contains("IzvPrenosniceArtikliDan"));			
			
			SwingUtil.setColumn(this.tblSpisak, "RBR", 40, 50, 85);
			SwingUtil.setColumn(this.tblSpisak, "VOZILO", "VOZAC", 45, 55, 85);
			SwingUtil.setColumn(this.tblSpisak, "NAZIV_VOZILA","NAZIV_VOZACA", 30, 200, 250);

			SwingUtil.setColumn(this.tblSpisak, "SKLA", 20, 50, 70);
			SwingUtil.setColumn(this.tblSpisak, "NAZIV_SKLADISTA", 30, 200, 250);
			SwingUtil.setColumn(this.tblSpisak, "VRSTA", 15, 40, 60);
			SwingUtil.setColumn(this.tblSpisak, "PRS", 20, 50, 70);
			SwingUtil.setColumn(this.tblSpisak, "DATUM", 70, 100, 120);
			SwingUtil.setColumn(this.tblSpisak, "SIFRAN", 30, 90, 110);
			SwingUtil.setColumn(this.tblSpisak, "ARTIKAL", 70, 300, 350);
		    SwingUtil.setColumn(this.tblSpisak, "KOLICINA", 60, 120, 150);

		}
	}
		
	/**
	 * Copies the screen into the filter fields with no checks. Blank or non-numeric codes become 0
	 * and blank article texts become "0". A blank change type or exchange state becomes null, and
	 * the dates come from Util.strToDate.
	 */
	@Override
	public void saEkrana()
	{
		sifras=NumberUtil.strToIntDef(this.txtSifras.getText().trim(),0);
		sifrasPrs=NumberUtil.strToIntDef(this.txtSifrasPrs.getText().trim(),0);
		vozilo=NumberUtil.strToIntDef(this.txtVozilo.getText().trim(),0);
		barOd=this.txtBarOd.getText().trim().length()>0? this.txtBarOd.getText().trim(): "0";
		//SifraOd tj. artikal od
		sifranOd=NumberUtil.strToIntDef(this.txtSifranOd.getText().trim(),0); 
		barDo=this.txtBarDo.getText().trim().length()>0? this.txtBarDo.getText().trim(): "0";
		//SifraDo tj. artikal do
		sifranDo=NumberUtil.strToIntDef(this.txtSifranDo.getText().trim(),0);
		vrprom=TextUtil.nullIfEmpty(this.txtVrprom.getText().trim());
	    // unosIspravanDo treats a null date as missing.
	    datumOd=Util.strToDate(this.txtDatumOd.getText().trim());
	    datumDo=Util.strToDate(this.txtDatumDo.getText().trim());
	    
	    // Guarded because txtRazmena is null when the option is off.
	    if(this.opcijaPumpaBossDvaSmjera)
	    	razmena=TextUtil.nullIfEmpty(this.txtRazmena.getText().trim());

	}
	
	/**
	 * Checks the fields in screen order and returns true on reaching aControl, so only the fields
	 * before aControl are checked; with txtVozilo, for example, only the storage and transfer
	 * storage are checked. On the first failed check it shows a message, moves focus to that field
	 * and returns false. Along the way it looks up the storage names and resolves the article
	 * codes.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl)
	{
		// Refreshes the filter fields first, so every check below works on the current screen
		// values.
		saEkrana();
		
		//Skladiste
		if(aControl==this.txtSifras)
		  return true;
		// The storage is optional, but a non-zero code whose read-only name field is empty counts
		// as an unknown code.
		if(sifras!=0 && this.txtSifrasNatpis.getText().length()==0)
		{
		  SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom");
		  SwingUtil.setFocusTo(this.txtSifras,true);
		  return false;
		}
        // The query runs even for code 0; an empty result leaves the name empty.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", this.sifras);
        //Daj mi naziv skladista
        CursorTableModel rs = readTab("skla");
        nazivSkla=!rs.isEmpty()? rs.getStringAtCol("NAZIV"):"";
		
		//Prenosno skladiste
        if(aControl==this.txtSifrasPrs)
        	return true;
        // Unlike the storage, the transfer storage is required.
        if(sifrasPrs==0)
        {
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru prenosnog skladišta");
        	SwingUtil.setFocusTo(this.txtSifrasPrs, true);
        	return false;
        }
        if(sifrasPrs!=0 && this.txtSifrasPrsNatpis.getText().length()==0)
        {
        	SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom");
        	SwingUtil.setFocusTo(this.txtSifrasPrs, true);
        	return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", this.sifrasPrs);
		//Daj nam naziv PRS 
        CursorTableModel rs1 = readTab("skla");
        nazivPrs=!rs1.isEmpty()? rs1.getStringAtCol("NAZIV"):"";
        
        //Prijavi vozaca
        
        if(aControl==this.txtVozilo)
        	return true;
        // The vehicle is optional; only a non-zero code without a name is rejected.
        if(vozilo!=0 && this.txtVoziloNatpis.getText().length()==0)
	    {
	      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji vozilo pod tom šifrom");
	      SwingUtil.setFocusTo(this.txtVozilo,true);
	      return false;
	    }
        
        //bar_od
        if(aControl==this.txtBarOd)
		{
          // When run for the article-from field, it only rebinds the browse with the current
          // sklaid, godina and potvrda.
          KeyListeners.poveziBrowseArtikal(this.txtBarOd, application,this.sklaid, this.godina, this.potvrda);
		  return true;
		}
        // The nomen lookup runs only when the text differs, ignoring case, from the last text
        // looked up; otherwise the code and name already shown stay.
        if(this.txtBarOd.getText().length()>0)
		{
		  if(!barOd.equalsIgnoreCase(this.barOdStari))
		  {
			this.barOdStari=barOd;
            // The text is turned into a nomen id and that row is read. When a row is found, its
            // SIFRA becomes the from-code and its name is shown. When no row is found, the text
            // itself is parsed as an article code, so 1234 becomes code 1234 and ABC becomes 0.
            dodajUslov("ID", Procedure.nadjiNomenId(barOd));
            CursorTableModel rs2 = readTab("nomen");
            boolean result = !rs2.isEmpty();
			
			if(result)
			{
			  this.sifranOd = result ? rs2.getIntAtCol("SIFRA"):0;
			  this.txtSifranOd.setText(result ? rs2.getStringAtCol("SIFRA"):"");
			  this.txtSifranOdNatpis.setText(result ? rs2.getStringAtCol("NAZIV"):"");
			}
			else
			{
			  //SMIJEM RAZMISLJATI DA UNESEM SIFRU NOMENKLATURE
			  this.sifranOd=NumberUtil.strToIntDef(barOd, 0);
			  this.txtSifranOd.setText(""+sifranOd);
			  this.txtSifranOdNatpis.setText("");
			}
		  }
		}
		else
		{
		  // A blank field arrives as "0" from saEkrana, which gives from-code 0 and shows 0.
		  this.barOdStari=barOd;
		  //SMIJEM RAZMISLJATI DA UNESEM SIFRU NOMENKLATURE
		  this.sifranOd=NumberUtil.strToIntDef(barOd, 0);
		  this.txtSifranOd.setText(""+sifranOd);
		  this.txtSifranOdNatpis.setText("");
		}
        
        //bar_do
        if(aControl==this.txtBarDo)
		{
		  // When run for the to-field, it overwrites the to-text with the from-text, or clears it,
		  // and selects it, so a single article is the default range.
		  this.txtBarDo.setText(this.txtBarOd.getText().length()>0 ? barOd : "");
		  this.txtBarDo.selectAll();
		  KeyListeners.poveziBrowseArtikal(this.txtBarDo, application,this.sklaid, this.godina, this.potvrda);
		  return true;
		}
		if(this.txtBarDo.getText().length()>0)
		{
		  // Same cached lookup and fallback parsing as on the from side, kept in barDoStari and
		  // sifranDo.
		  if(!barDo.equalsIgnoreCase(this.barDoStari))
		  {
			this.barDoStari=barDo;
	
            dodajUslov("ID", Procedure.nadjiNomenId(barDo));
            CursorTableModel rs2 = readTab("nomen");
            boolean result = !rs2.isEmpty();
			
			if(result)
			{
			  this.sifranDo = result ? rs2.getIntAtCol("SIFRA"):0;
			  this.txtSifranDo.setText(result ? rs2.getStringAtCol("SIFRA"):"");
			  this.txtSifranDoNatpis.setText(result ? rs2.getStringAtCol("NAZIV"):"");
			}
			else
			{
			  //SMIJEM RAZMISLJATI DA UNESEM SIFRU NOMENKLATURE
			  this.sifranDo=NumberUtil.strToIntDef(barDo, 0);
			  this.txtSifranDo.setText(""+sifranDo);
			  this.txtSifranDoNatpis.setText("");
			}
		 }
	    }
		else 
	    {
		  this.barDoStari=barDo;
		  //SMIJEM RAZMISLJATI DA UNESEM SIFRU NOMENKLATURE
		  this.sifranDo=NumberUtil.strToIntDef(barDo, 0);
		  this.txtSifranDo.setText(""+sifranDo);
		  this.txtSifranDoNatpis.setText("");
		}
	    
		//Vrprom
	    if(aControl==this.txtVrprom)
	    {
	    	// When run for the change-type field, it resets both dates to today and stops there.
	    	this.txtDatumOd.setText(Util.formatDate(new Date()));
	    	this.txtDatumDo.setText(Util.formatDate(new Date()));
	    	return true;
	    }	

		// Vrsta promjene je obavezna
		if(this.txtVrprom.getText().length()==0)
		{
            // The change type is required.
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu "+Nazivi.promjene(false));
            SwingUtil.setFocusTo(this.txtVrprom, true);
            return false;
		}

		//da njome uvijek budu PU - prenosnice ulaza		
		if (!this.txtVrprom.getText().equalsIgnoreCase("PU"))
		{
			// Any other type is replaced by PU and the method returns true at once, so the date
			// checks below are not reached on that pass; the next run sees PU and continues.
			this.txtVrprom.setText("PU");
			this.txtVrpromNatpis.setText("PRENOSNICA ULAZA");
			this.vrprom = TextUtil.nullIfEmpty(this.txtVrprom.getText().trim());
			return true;
		}
		
		//Datum od
	    if(aControl==this.txtDatumOd)
	      return true;
	    // Both dates are required; a text that Util.strToDate cannot parse arrives here as null.
	    if(datumOd==null)
	    {
	      SwingUtil.prikaziNeispravanUnos(this, "Uneste datum od.");
	      SwingUtil.setFocusTo(this.txtDatumOd, true);
	      return false;
	    }
		//Datum do
	    if(aControl==this.txtDatumDo)
	      return true;
	    if(datumDo==null)
	    {
	      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
	      SwingUtil.setFocusTo(this.txtDatumDo, true);
	      return false;
	    }
	    //Uporedi 
	    if(datumOd.after(datumDo))
	    {
	  	  // Only a start date after the end date is rejected; equal dates give a one-day period.
	  	  SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
		  SwingUtil.setFocusTo(this.txtDatumOd, true);
		  return false;
	    }

		return true;
	}

	/**
	 * Places one row per filter in a single-column grid, adding the exchange row only when the
	 * option is on; the grid goes to the south of a border pane.
	 */
	@Override
	protected void layoutComponentsCenter(Container aContainer)
	{
		JPanel content=createGridPane(0, 1);
		JPanel content1 = createBorderPane();
		
		//Izvjestaj za skladiste i prenosno skladiste
		JPanel row=createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 85));
		row.add(this.txtSifras);
	    row.add(this.txtSifrasNatpis);
	    row.add(this.txtSifrasVrsta);
	    content.add(row);
	    
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište PRS:", 85));
		row.add(this.txtSifrasPrs);
		row.add(this.txtSifrasPrsNatpis);
	    row.add(this.txtSifrasPrsVrsta);
	    content.add(row);
	    
	    //vozilo
	    row=createFlowPane();
	    row.add(SwingUtil.createJLabel("Vozac:", 85));
	    row.add(this.txtVozilo);
	    row.add(this.txtVoziloNatpis);
	    content.add(row);
	    
	    //artikal od i artikal do
	    row=createFlowPane();
	    row.add(SwingUtil.createJLabel("Artikal od:",85));
	    row.add(this.txtBarOd);
	    row.add(this.txtSifranOd);
	    row.add(this.txtSifranOdNatpis);
	    content.add(row);
	    
	    row=createFlowPane();
	    row.add(SwingUtil.createJLabel("Artikal do:", 85));
	    row.add(this.txtBarDo);
	    row.add(this.txtSifranDo);
	    row.add(this.txtSifranDoNatpis);
	    content.add(row);
	    
	    //Vr.prom
	    row=createFlowPane();
	    row.add(SwingUtil.createJLabel("Vr.prom:", 85));
	    row.add(this.txtVrprom);
	    row.add(this.txtVrpromNatpis);
	    content.add(row);

		//Datumi
	    row=createFlowPane();
	    row.add(SwingUtil.createJLabel("Datum od:", 85));
	    row.add(this.txtDatumOd);
	    row.add(SwingUtil.createJLabel("do :"));
	    row.add(this.txtDatumDo);
	    content.add(row);
	    
	    // Must follow the same flag as in initComponents, since txtRazmena is null otherwise.
	    if(this.opcijaPumpaBossDvaSmjera)
    	{
	    	row=createFlowPane();
		    row.add(SwingUtil.createJLabel("Razmjena:", 85));
		    row.add(this.txtRazmena);
		    row.add(SwingUtil.createJLabel("N - NEEKSPORTOVANI, P - PRIPREMLJENI, Z - ZAVRŠENI", 85));
		    content.add(row);
    	}
		
		content1.add(content, "South");
	    aContainer.add(content1);

	}

	@Override
	protected void layoutComponentsSaldo(Container okvir)
	{
		JPanel row=createFlowPane();
	    
	    //Stampaj izvjestaj
	    row.add(createButton(new StampacAction(this, "Štampač", this.txtSifras)));
	 
	    okvir.add(row);

	}
	
}
