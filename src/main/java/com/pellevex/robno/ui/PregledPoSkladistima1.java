/*
 * Builds a filter form for totals reports over the promet and promets tables, runs the chosen
 * report query and shows the result in the inherited table tblSpisak, then hands it to
 * PripremiReport and the superclass print step. The user fills in ranges of SKLA and article
 * codes, VRPROM, RACUN, STRANA and a date range, plus a RAZMENA code when the PUMPA_BOSS option
 * has a positive value. unosIspravanDo checks the fields in screen order, and saEkrana copies them
 * into instance fields that printPressed reads. printPressed picks a query shape from the report
 * name: grouped totals, a numbered detail listing, or a per-OPIS summary for IzvTotalPoSmjenama.
 * The SQL text and the params list are built in matching order, so each optional condition adds
 * its placeholders and its values together.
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

import java.awt.BorderLayout;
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
 * <p>Title: Robno poslovanje</p>
 *
 * <p>Description: Aplikacija koja služi za vođenje robnog poslovanja </p>
 */
public class PregledPoSkladistima1 extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    /**
     * Bound to P.GODINA when Opcije.viseGodina is on, and passed to the article browse; the
     * constructor sets it from Procedure.godina_preduzeca.
     */
    private int godina = 0;
	/**
	 * Start SKLA code; its NAZIV is filled into txtSifrasNatpis by a focus listener, and an empty
	 * name with a nonzero code fails validation.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtSifrasDo;
	private JTextField txtSifrasDoNatpis;
	private JTextField txtSifrasDoVrsta;			
	/**
	 * Up to 16 characters typed for the start article; unosIspravanDo resolves it to a nomen SIFRA
	 * shown in txtSifranOd and its NAZIV in txtSifranOdNatpis.
	 */
	private JTextField txtBarOd;
	private JTextField txtSifranOd;
	private JTextField txtSifranOdNatpis;	
	private JTextField txtBarDo;
	private JTextField txtSifranDo;
	private JTextField txtSifranDoNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtKonto;
	private JTextField txtStrana;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
        private JTextField txtRazmena;
	/**
	 * Choose which date column the period filter uses; see opcije_datum in printPressed.
	 */
	private JRadioButton radioDpo;
	private JRadioButton radioDpor;
	/**
	 * Filter values copied from the screen by saEkrana. A code range is added to the SQL only when
	 * its end value is nonzero, so sifrasDo == 0 means no SKLA range and sifranDo == 0 means no
	 * article range.
	 */
	private int sifras = 0;
	private int sifrasDo = 0;
	private int sifranOd = 0;
	private String barOd = "";
	private int sifranDo = 0;
	private String barDo = "";        
	/**
	 * A null vrprom does not mean no filter: the SQL then excludes the ZO and OT kinds instead of
	 * matching one kind.
	 */
	private String vrprom = "";
	/**
	 * Null when txtKonto is empty, which drops the P.RACUN condition.
	 */
	private String racun = "";
	private String strana = "";
        /**
         * Null drops the RAZMENA condition; "N" (any case) matches rows whose P.RAZMENA is an
         * empty string; any other value is bound as a parameter.
         */
        private String razmena = "";
	private int sklaid;
	/**
	 * Last text that was looked up in nomen, so the table is read again only when the typed text
	 * changes.
	 */
	private String barOdStari = "";        
	private String barDoStari = "";
        private Date datumOd=null;
	private Date datumDo=null;
	/**
	 * Read-only totals under the table: txtSaldo1 for VRED_UL, txtSaldo2 for VRED_IZ, txtSaldo3
	 * for their difference or a single total column.
	 */
	private JTextField txtSaldo1;
	private JTextField txtSaldo2;
	private JTextField txtSaldo3;
   /**
    * True only when the PUMPA_BOSS option is on and its integer value is above 0; it adds the
    * RAZMENA field, the IzvTotalPoSmjenama button and the IZ/GR date rule.
    */
   private boolean opcijaPumpaBossDvaSmjera=false;
    /**
     * Assigned only in layoutComponentsSaldo; printPressed shows one of them at a time depending
     * on how many saldo fields are visible.
     */
    JLabel lblUkupno1;
    JLabel lblUkupno3;
	/**
	 * Kreira novu formu
	 * @param aApp Aplikacija
	 */
	public PregledPoSkladistima1(Application aApp) {
		super(aApp, 500, 240);
		setTitle("Totali po skladištima");
                // Read before any query, because every printPressed run may bind it when
                // Opcije.viseGodina is set.
                godina = Procedure.godina_preduzeca;
		unosIspravanDo(txtSifras);
		// An empty model gives tblSpisak a model before the first report runs.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
                // Computed again here: Java runs field initializers, including the = false on this
                // field, only after the superclass constructor returns, so this is the value that
                // holds once construction ends.
                opcijaPumpaBossDvaSmjera = Opcija.ukljuceno(Opcija.PUMPA_BOSS)&& Opcija.vrednostInt(Opcija.PUMPA_BOSS)>0?true:false;
		pack();
	}

	//Sredjuje izgled forme
    protected void initComponents() {
                // Needed before txtRazmena is built below, since that field exists only when this
                // flag is true; saEkrana and layoutComponentsCenter touch txtRazmena only under
                // the same flag.
                opcijaPumpaBossDvaSmjera = Opcija.ukljuceno(Opcija.PUMPA_BOSS)&& Opcija.vrednostInt(Opcija.PUMPA_BOSS)>0?true:false;
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		// At most 3 digits, so codes above 999 cannot be typed.
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);
		// Looks up SKLA.NAZIV by SKLA.SIFRA into the read-only field; unosIspravanDo takes an
		// empty name as an unknown code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
                // The browse list is restricted with WHERE SIFRAP = Procedure.sifra_preduzeca, the
                // same column printPressed filters on.
                txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);		
		txtSifrasDo = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifrasDo.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasDo.setDocument(new NumberDocument(3));
		txtSifrasDoNatpis = SwingUtil.createReadOnlyTextField(300);
		txtSifrasDo.addFocusListener(new NazivPoKljucuListener(txtSifrasDo, txtSifrasDoNatpis, "SKLA", "SIFRA", "NAZIV"));
                txtSifrasDo.addKeyListener(new BrowseListener(txtSifrasDo, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));
		txtSifrasDoVrsta = SwingUtil.createReadOnlyTextField(27);		
		txtBarOd = SwingUtil.createSelectAllTextField(90, true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// The browse gets sklaid and godina as they stand now; unosIspravanDo binds it again each
		// time the check stops at this field.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina,potvrda);
		txtSifranOd = SwingUtil.createReadOnlyTextField(40);
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(185);
		txtBarDo = SwingUtil.createSelectAllTextField(90, true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina,potvrda);
		txtSifranDo = SwingUtil.createReadOnlyTextField(40);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(185);
		txtVrprom = SwingUtil.createSelectAllTextField(30, true);
		// Two characters, the same width as the VRSTA codes such as GR, IZ, ZO and OT compared in
		// printPressed.
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
                if (opcijaPumpaBossDvaSmjera) {
                txtRazmena = SwingUtil.createSelectAllTextField(30, true);
		// One character, matching the one-letter codes listed next to the field (N, P, Z).
		txtRazmena.setDocument(new StringDocument(1, true));
		txtRazmena.addFocusListener(new ProveraUnosaListener(this));
                }
                txtVrpromNatpis = SwingUtil.createReadOnlyTextField(221);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));
		txtKonto = SwingUtil.createSelectAllTextField(60, true);
		txtKonto.setDocument(new StringDocument(6));
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtStrana = SwingUtil.createSelectAllTextField(20, true);
		// One character, compared with V.STRANA in the SQL.
		txtStrana.setDocument(new StringDocument(1));
		txtStrana.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		radioDpo = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
		// Selected by default, so a fresh form filters on P.DPOR, or on the IZ/GR rule when the
		// PUMPA_BOSS flag is set.
		radioDpor = SwingUtil.createJRadioButton("Po datumu računa", true);
		
		// Right-aligned, red on white; their texts are set after each report query.
		txtSaldo1 = SwingUtil.createReadOnlyTextField(105, 20, 14, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldo2 = SwingUtil.createReadOnlyTextField(105, 20, 14, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldo3 = SwingUtil.createReadOnlyTextField(105, 20, 14, SwingConstants.RIGHT, Color.red, Color.white);	
	}
	
	/** Kreira panel sa izborom datuma po kojem se filtrira.
	 	@param aContainer	Container u koji se smjestaju dijelovi
	*/
	protected void layoutComponentsWest(Container aContainer) {
		// Puts the two date-column radio buttons into one group, two rows by one column, so only
		// one can be selected.
		JPanel panelOpcije = createGridPane(1, 1);
		ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();
		nizOpcija.add(radioDpo);
		nizOpcija.add(radioDpor);
		panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1));			 
		aContainer.add(panelOpcije);
	}
	
	/**
	 * Each button's last string is the report name that reaches printPressed as aReport and there
	 * selects the query branch, the table layout and the title; the IzvTotalPoSmjenama button
	 * exists only when the PUMPA_BOSS flag is set.
	 */
	protected void layoutComponentsEast(Container aContainer) {			
		JPanel panelIzvjestaj = createGridPane(0, 1);
                if (opcijaPumpaBossDvaSmjera) {
                panelIzvjestaj.add(createButton(new DoActionMreza(this, "Totali po smjenama", "IzvTotalPoSmjenama")));
                }
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Totali po skladištu i vrsti " + Nazivi.promjene(false),"IzvTotalPoDokumentima1")));
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Totali po vrsti " + Nazivi.promjene(false) + " i skladištu", "IzvTotalPoDokumentimaIVrprom")));		
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Totali po vrsti " + Nazivi.promjene(false) + " i artiklima","IzvTotalPoDokumentima1PoArtiklima")));
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Totali po dokumentima", "IzvTotalPoDokumentima2")));
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Totali po kontima", "IzvTotalPoDokumentima3")));
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Totali po kontima i skladištima", "IzvTotalPoDokumentima4")));				
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Dokumenti sa artiklima", "IzvTotalPoDokumentima6")));
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Totali po artiklima", "IzvTotalPoDokumentima7")));
		aContainer.add(panelIzvjestaj);
	}			
		
	@Override
    public void printPressed(Component aControl, String aName, String aReport) {
		// Validates every field up to aControl; on failure no query is run and the focus is left
		// on the field that failed.
		if (!unosIspravanDo(aControl)) return;
			String ulazna_vrijednost = "";
			String izlazna_vrijednost = "";
			String orderBy = "";                        
			String sql = "";
			String vrsta = "";
			// Chooses the date column of the period filter: with radioDpor and the flag set, IZ
			// and GR rows are filtered on P.DPOR and all others on P.DPO; with radioDpor alone on
			// P.DPOR; with radioDpo on P.DPO.
			String opcije_datum = (radioDpor.isSelected())? (opcijaPumpaBossDvaSmjera)? " IF(P.VRPROM = 'IZ' OR P.VRPROM = 'GR', P.DPOR, P.DPO) " : " P.DPOR "  : " P.DPO ";			
            // A new map each run; izv_naslov is added after the query once the title is known.
            paramsMap = new HashMap<String, Object>();
			paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
			paramsMap.put("datum_od",Util.formatDate(datumOd));
			paramsMap.put("datum_do",Util.formatDate(datumDo));
                        // Grouping or ordering clause per report name; the branches below assign
                        // orderBy again for the reports they handle.
                        if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima1")) orderBy = " GROUP BY S.SIFRA,P.VRPROM ";
                        if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima1PoArtiklima")) orderBy = " GROUP BY S.SIFRA,P.VRPROM, N.SIFRA ";
                        if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima2")) orderBy = " GROUP BY P.RACUN,S.SIFRA,P.VRPROM,P.DOK ";
                        if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima3")) orderBy = " GROUP BY P.RACUN,P.VRPROM,V.STRANA ";
                        if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima4")) orderBy = " GROUP BY P.RACUN,S.SIFRA,P.VRPROM,V.STRANA ";                        
                        if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima6")) orderBy = " ORDER BY P.RACUN,S.SIFRA,P.VRPROM,P.DOK ";
                        if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima7")) orderBy = " ORDER BY P.DPO,S.SIFRA,P.VRPROM,P.DOK ";

			// Names in this list go to the totals branch in the else below;
			// IzvTotalPoDokumentima2, 6 and 7 take the detail branch; any other name, such as
			// IzvTotalPoSmjenama, skips both and reaches the block at the end.
			if (!(aReport.equalsIgnoreCase("IzvTotalPoDokumentima1") || aReport.equalsIgnoreCase("IzvTotalPoDokumentima1PoArtiklima") 
                                || aReport.equalsIgnoreCase("IzvTotalPoDokumentima3") || aReport.equalsIgnoreCase("IzvTotalPoDokumentima4") || aReport.equalsIgnoreCase("IzvTotalPoDokumentimaIVrprom"))){
				if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima2")
                                || aReport.equalsIgnoreCase("IzvTotalPoDokumentima6")
                                || aReport.equalsIgnoreCase("IzvTotalPoDokumentima7")){			
				// Reports 6 and 7 also group by PS.RBR, so each promets line stays a row of its
				// own instead of being summed per document.
				if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima2")) orderBy = " GROUP BY P.RACUN,S.SIFRA,P.VRPROM,P.DOK ";
                                if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima6")) orderBy = " GROUP BY P.RACUN,S.SIFRA,P.VRPROM,P.DOK,PS.RBR ";
                                if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima7")) orderBy = " GROUP BY S.SIFRA,P.DPO,P.VRPROM,P.DOK,PS.RBR ";
                           
					String kol_a="SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";	
                                        String kol_b="SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
                                        ulazna_vrijednost = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
					izlazna_vrijednost = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
                                        
                                        // kolicina i vrijednost: ulaz umanjen za izlaz
                                        String kol_ab=kol_a+"-"+kol_b;        
                                        String ukupnavrijednost = ulazna_vrijednost + "-" + izlazna_vrijednost;
				// Values are added in the same order as the ? placeholders in the WHERE clause
				// below; adding a condition to one without the other shifts every later binding.
				ArrayList<Object> params= new ArrayList<Object>();				
				if (sifrasDo != 0) {
				params.add(Procedure.sifra_preduzeca);	
				params.add(sifras);			
				params.add(sifrasDo);
				} else {
				params.add(Procedure.sifra_preduzeca);	
				}
					if (Opcije.viseGodina) {
					params.add(godina);
                                        }
					if (vrprom != null) {
					params.add(vrprom);
                                        }
					// The article code range exists only in this detail branch; the totals branch
					// neither binds nor filters it.
					if (sifranDo != 0) {	
					params.add(sifranOd);
					params.add(sifranDo);
					}
					if (racun != null) {
					params.add(racun);
					}
					if (strana != null) {
					params.add(strana);
					}
					params.add(datumOd);				
					params.add(datumDo);
                                        // No value is bound for "N", because that case compares
                                        // P.RAZMENA with an empty literal.
                                        if (opcijaPumpaBossDvaSmjera) {                                            
                                            if (razmena != null && !razmena.equalsIgnoreCase("N")) {                                            
					      params.add(razmena);				                                            
                                            }
                                        }
					// The outer query numbers the rows of T with @b, then sorts by that number, so
					// RBR follows the row order T was produced in.
					sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,";                                        
				// Report 2 shows document-level columns with the in and out values; reports 6 and
				// 7 show line-level columns with quantity, price and value.
				if (aReport.contains("IzvTotalPoDokumentima2")) {					
				sql += "T.DATUM_RAC,T.DATUM,T.SKLA,T.DOK,T.KONTO,T.VRSTA,T.OPIS,T.VRED_UL,T.VRED_IZ ";
                                } else{
				sql += "T.DOK,T.VRSTA,T.SKLA,T.KONTO,T.DATUM_RAC,T.DATUM,T.SIFRAN,T.KOLICINA,T.CIJENA,T.VRIJEDNOST";
                                }
                                // Joining (SELECT @b:=0) resets the counter in the same statement,
                                // so numbering starts at 1 on every run.
                                sql += " FROM (SELECT @b:=0)b, ";				
                                sql += "(SELECT P.DPOR AS DATUM_RAC,P.DPO AS DATUM,S.SIFRA SKLA," +
					      "P.RACUN AS KONTO,P.DOK,"+
					      "P.VRPROM VRSTA,P.OPIS,"+                                              
						ulazna_vrijednost + "VRED_UL," +
						izlazna_vrijednost + "VRED_IZ," +
                                                "N.SIFRA SIFRAN," +
                                                "("+kol_ab+") as KOLICINA,"+                                                						    
						vrsta +    
                                                "PS.MALCEN AS CIJENA,(" + ukupnavrijednost + ") AS VRIJEDNOST,"+
						"KT.NAZ AS KONTO_NAZIV,S.NAZIV SKLA_NAZ, PRS.SIFRA PRS, "+
						"(K.NAZIV)K_NAZIV,(M.NAZIV)MJESTO,"+
						" V.STRANA, V.KOEF "+
						" from (select @a:=0)a,promet as P "+
						" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"+
						" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
						" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" +
						" LEFT OUTER JOIN kont AS KT ON" + ((Opcije.kontpred)?" KT.SIFRAP="+Procedure.sifra_preduzeca+" AND ":"") +
						" P.RACUN=KT.KONTO" +
						" LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID " +
						" LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID " +
						" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA " +
						" LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "+ 
                                                (sifrasDo != 0 ? " where S.SIFRAP = ? AND (S.SIFRA BETWEEN ? and ? ) " : " where S.SIFRAP = ? ")+
						(Opcije.viseGodina  ? " AND P.GODINA=? " : "") +
						(vrprom != null ? " and P.VRPROM = ? ":"and P.VRPROM !='ZO' and P.VRPROM !='OT'") +
						(sifranDo != 0 ? " AND N.SIFRA BETWEEN ? AND ? ":"") +
						(racun != null ? "and P.RACUN = ?" : "")+
						(strana != null ? "and V.STRANA = ?" : "")+			
						" AND (" + opcije_datum + " BETWEEN ? and ? )"+
                                                (opcijaPumpaBossDvaSmjera && razmena != null ? (razmena.equalsIgnoreCase("N")) ? " AND P.RAZMENA = '' " : " AND P.RAZMENA = ? " : "")+                                                
						orderBy+
						" LIMIT 18446744073709551615)T ORDER BY RBR";
					// The cursor becomes the model for tblSpisak and the data source passed to
					// PripremiReport.
					pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);									
                        // Report 2 shows all three saldo fields after the narrower label
                        // lblUkupno3.
                        if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima2")) {
			   txtSaldo1.setVisible(true);				
			   txtSaldo2.setVisible(true);	
			   txtSaldo3.setVisible(true);			
			   lblUkupno1.setVisible(false);
			   lblUkupno3.setVisible(true);			
                        }
                        // Reports 6 and 7 show only txtSaldo3; lblUkupno1 is 200 wider than
                        // lblUkupno3, close to the 210 taken by the two hidden 105-wide fields.
                        if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima6") ||
                                aReport.equalsIgnoreCase("IzvTotalPoDokumentima7")){
                                        txtSaldo1.setVisible(false);
					txtSaldo2.setVisible(false);
                                        txtSaldo3.setVisible(true);
					lblUkupno1.setVisible(true);
					lblUkupno3.setVisible(false);
                        }
			// report must be set before configureTablePrometi, which picks column widths from it.
			report=aReport;			
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);	
                        configureTablePrometi();
			if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima2")){
			// Column totals of the cursor rounded to 2 decimals; txtSaldo3 is VRED_UL minus
			// VRED_IZ. Example: 1500.456 and 300.2 show as 1500.46, 300.2 and 1200.26.
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRED_UL","VRED_IZ"});						
			txtSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL"), 2)).trim());
			txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_IZ"), 2)).trim());
			txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round((saldaKolona.get("VRED_UL")-saldaKolona.get("VRED_IZ")), 2)).trim());			
			}
                        
			if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima6") ||
                                aReport.equalsIgnoreCase("IzvTotalPoDokumentima7")){
			// Reports 6 and 7 carry a single value column, so only its total is shown.
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRIJEDNOST"});
			txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round((saldaKolona.get("VRIJEDNOST")), 2)).trim());			
			}
			
                        // The report is prepared with the same cursor and parameters before the
                        // superclass print step runs.
                        PripremiReport.Pripremi(report,pom_kartica,paramsMap, application);
			super.printPressed(aControl, aName, aReport);	
				}
		} else {	
                        
			// Totals branch: one row per group, numbered inside the query by @a, with VRED_UL,
			// VRED_IZ and SALDO per group.
			if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima1")) orderBy = " GROUP BY S.SIFRA,P.VRPROM ";
			if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima1PoArtiklima")) orderBy = " GROUP BY S.SIFRA,N.SIFRA,P.VRPROM ";
			if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima2")) orderBy = " GROUP BY P.RACUN,S.SIFRA,P.VRPROM,P.DOK ";
			if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima3")) orderBy = " GROUP BY P.RACUN,P.VRPROM,V.STRANA ";
			if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima4")) orderBy = " GROUP BY P.RACUN,S.SIFRA,P.VRPROM,V.STRANA ";	
			if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima6")) orderBy = " GROUP BY P.RACUN,S.SIFRA,P.VRPROM,P.DOK,PS.RBR ";
                        if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima7")) orderBy = " GROUP BY S.SIFRA,P.DPO,P.VRPROM,PS.RBR ";
			if (aReport.equalsIgnoreCase("IzvTotalPoDokumentimaIVrprom")) orderBy = " GROUP BY P.VRPROM,S.SIFRA ";
					// The same in/out value expressions as in the detail branch, so VRED_UL,
					// VRED_IZ and SALDO agree across reports for the same rows.
					ulazna_vrijednost = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
					izlazna_vrijednost = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";	
					// Same binding order as the detail branch minus the article range, which this
					// SQL has no placeholders for.
					ArrayList<Object> params =new ArrayList<Object>();
					if (sifrasDo != 0) {
					params.add(Procedure.sifra_preduzeca);	
					params.add(sifras);			
					params.add(sifrasDo);
					} else {
					params.add(Procedure.sifra_preduzeca);	
					}
						if (Opcije.viseGodina) {
						params.add(godina);
                                                }
						if (vrprom != null) {
						params.add(vrprom);
                                                }
						if (racun != null) {
						params.add(racun);
						}
						if (strana != null) {
						params.add(strana);
						}
						params.add(datumOd);				
						params.add(datumDo);
                                                 if (opcijaPumpaBossDvaSmjera) {                
                                                  if (razmena != null && !razmena.equalsIgnoreCase("N")) {					
					         params.add(razmena);		
                                                  }
                                                 }
                                 String ukupnavrijednost = ulazna_vrijednost + "-" + izlazna_vrijednost;
					 // RBR comes from @a, reset by the (select @a:=0) join in the FROM clause of
					 // the same statement.
					 sql = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,S.SIFRA SKLA,N.SIFRA SIFRAN,N.NAZIV AS NAZIVN,P.VRPROM VRSTA,(V.NAZIV)NAZIV_VRSTE,P.RACUN AS KONTO,"+
						"KT.NAZ AS KONTO_NAZIV,S.NAZIV SKLA_NAZ,"+
						ulazna_vrijednost + "VRED_UL," +
						izlazna_vrijednost + "VRED_IZ," +
						ukupnavrijednost + "SALDO,"+
						"P.DOK, P.DPO,P.DPOR,PRS.SIFRA PRS, "+
						"(K.NAZIV)K_NAZIV,(M.NAZIV)MJESTO,"+
						" V.STRANA, V.KOEF ,PS.KOL,PS.IZNMALD,PS.MALCEN,P.OPIS "+
						" from (select @a:=0)a,promet as P "+
						" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"+
						" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
						" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" +
						" LEFT OUTER JOIN kont AS KT ON" + ((Opcije.kontpred)?" KT.SIFRAP="+Procedure.sifra_preduzeca+" AND ":"") +
						" P.RACUN=KT.KONTO" +                                                
						" LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID " +    
						" LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID " +   
						" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA " +
						" LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "+
                                                (sifrasDo != 0 ? " where S.SIFRAP = ? AND (S.SIFRA BETWEEN ? and ? ) " : " where S.SIFRAP = ? ")+    
						(Opcije.viseGodina  ? " AND P.GODINA=? " : "") +
						(vrprom != null ? " and P.VRPROM = ? ":"and P.VRPROM !='ZO' and P.VRPROM !='OT'") +
						(racun != null ? "and P.RACUN = ?" : "")+
						(strana != null ? "and V.STRANA = ?" : "")+
						" AND (" + opcije_datum + " BETWEEN ? and ? )"+
                                                 (opcijaPumpaBossDvaSmjera && razmena != null ? (razmena.equalsIgnoreCase("N")) ? " AND P.RAZMENA = '' " : " AND P.RAZMENA = ? " : "") +
						orderBy;
					pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);
				// Totals reports 1, 1PoArtiklima, 3 and 4 show all three saldo fields after
				// lblUkupno3.
				if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima1") || aReport.equalsIgnoreCase("IzvTotalPoDokumentima1PoArtiklima") 
                                        || aReport.equalsIgnoreCase("IzvTotalPoDokumentima3") || aReport.equalsIgnoreCase("IzvTotalPoDokumentima4")) {
				   txtSaldo1.setVisible(true);				
				   txtSaldo2.setVisible(true);	
				   txtSaldo3.setVisible(true);			
				   lblUkupno1.setVisible(false);
				   lblUkupno3.setVisible(true);
				}
				report=aReport;
				naslov = Procedure.vratiNaslovReporta(report, aName);
				paramsMap.put("izv_naslov", naslov);
				// Runs after report is set, since configureTableTotali chooses its columns by
				// report name.
				configureTableTotali();
					// SALDO is summed as its own column rather than derived from the other two
					// totals, and all three are rounded to 2 decimals.
					Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRED_UL","VRED_IZ","SALDO"});						
					txtSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL"), 2)).trim());
					txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_IZ"), 2)).trim());
					txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDO"), 2)).trim());					
				PripremiReport.Pripremi(report,pom_kartica,paramsMap, application);
				super.printPressed(aControl, aName, aReport);
                }
		// Reached only for a name that matched neither branch above; the totals and detail
		// branches end without returning, so this check is what keeps them from running it.
		if (aReport.equalsIgnoreCase("IzvTotalPoSmjenama")){
                                    ArrayList<Object> params = new ArrayList<Object>();
                                    params.add(Procedure.sifra_preduzeca);
                                    // This summary runs only for VRPROM GR; with any other or no
                                    // kind the user gets a message and no query runs.
                                    if (vrprom == null || !vrprom.equalsIgnoreCase("GR")) {
                                        SwingUtil.prikaziInformaciju(this,"Unesite vrstu promjene GR!");
                                        return;
                                    }
                                    // Binding order: SIFRAP, GR, optional SKLA range, optional
                                    // article range, then the two dates, matching the placeholders
                                    // in sql_smjene.
                                    params.add(vrprom);
                                    if (sifrasDo != 0) {
                                        params.add(sifras);
                                        params.add(sifrasDo);
                                    }
                                    if (sifranDo != 0) {
                                        params.add(sifranOd);
                                        params.add(sifranDo);			
                                    }
                                    // The period from datumOd to datumDo, both inclusive,
                                    // filters this report on the document date.
                                    params.add(datumOd);
                                    params.add(datumDo);
                                    // One row per distinct P.OPIS, giving the first and last DPO
                                    // and DOK and the summed IZNMALD, newest OPIS first.
                                    String sql_smjene = "SELECT S.SIFRA, S.NAZIV, P.OPIS, MIN(P.DPO) AS DATUMOD,"+
                                                " MAX(P.DPO) AS DATUMDO, MIN(P.DOK) AS DOKOD, MAX(P.DOK) AS DOKDO,"+
                                                " SUM(PS.IZNMALD) AS SALDO "+
                                                " FROM promet AS P "+
                                                " LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID "+
                                                " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "+
                                                " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "+
                                                " WHERE S.SIFRAP = ? AND P.VRPROM = ? "+
                                                (sifrasDo != 0 ? " AND S.SIFRA BETWEEN ? AND ?  " : "") +
                                                (sifranDo != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "") +
                                                " AND P.DPO BETWEEN ? AND ? "+
                                                " GROUP BY P.OPIS ORDER BY P.OPIS DESC";
                                    pom_kartica = DataCollector.vratiKursorZa(sql_smjene, params);
                                    // Only the SALDO total applies here, so txtSaldo3 is shown
                                    // after the wider lblUkupno1.
                                    txtSaldo1.setVisible(false);
                                    txtSaldo2.setVisible(false);
                                    txtSaldo3.setVisible(true);
				    lblUkupno1.setVisible(true);
				    lblUkupno3.setVisible(false);
				report=aReport;
				naslov = Procedure.vratiNaslovReporta(report, aName);
				paramsMap.put("izv_naslov", naslov);
				configureTableTotali();
			if (aReport.equalsIgnoreCase("IzvTotalPoSmjenama")){
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"SALDO"});
			txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDO"), 2)).trim());			
			}
				PripremiReport.Pripremi(report,pom_kartica,paramsMap, application);
				super.printPressed(aControl, aName, aReport);
                }
	}
	
	
	 /**
	  * Applies the cursor to tblSpisak and sets column widths for the totals reports and
	  * IzvTotalPoSmjenama; columns given 0, 0, 0 are collapsed to zero width. Nothing happens when
	  * the cursor has no columns.
	  */
	 protected void configureTableTotali() {
			if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height 25 scaled by Procedure.fh.
			tblSpisak.setRowHeight((int) (25*Procedure.fh));
                // equals is case sensitive, so this layout needs the report name exactly as the
                // button passes it.
                if (report.equals("IzvTotalPoSmjenama")){
                             SwingUtil.setColumn(tblSpisak, "SIFRA", 25, 50, 100);
            		     SwingUtil.setColumn(tblSpisak, "NAZIV", 30, 200, 400);
                             // OPIS is shown under the header SMJENA, since the summary groups by
                             // it.
                             SwingUtil.setColumn(tblSpisak, "OPIS","SMJENA", 15, 50, 100);
                             SwingUtil.setColumn(tblSpisak, "DATUMOD", 15, 75, 150);
                             SwingUtil.setColumn(tblSpisak, "DATUMDO", 15, 75, 150);
                             SwingUtil.setColumn(tblSpisak, "DOKOD", 15, 75, 150);
                             SwingUtil.setColumn(tblSpisak, "DOKDO", 15, 75, 150);
                             SwingUtil.setColumn(tblSpisak, "SALDO", 15, 150, 250);                                
                } else{
                        // RBR is collapsed only for the per-article totals.
                        if (report.contains("IzvTotalPoDokumentima1PoArtiklima")){
                                SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
                                } else {
                                SwingUtil.setColumn(tblSpisak, "RBR", 30, 80, 100);
                                }
                        // contains("IzvTotalPoDokumentima1") also matches
                        // IzvTotalPoDokumentima1PoArtiklima, so SKLA shows for both.
                        if (report.contains("IzvTotalPoDokumentima1")||report.contains("IzvTotalPoDokumentima1PoArtiklima")
                                || report.contains("IzvTotalPoDokumentima4")|| report.contains("IzvTotalPoDokumentimaIVrprom")){
                                SwingUtil.setColumn(tblSpisak, "SKLA", 30, 130, 180);
                                } else {
                                SwingUtil.setColumn(tblSpisak, "SKLA", 0, 0, 0);			
                                }
                        if (report.contains("IzvTotalPoDokumentima1")||report.contains("IzvTotalPoDokumentima1PoArtiklima")
                                || report.contains("IzvTotalPoDokumentimaIVrprom")){				
                                SwingUtil.setColumn(tblSpisak, "VRSTA", 80, 150, 200);
                                } else {			
                                SwingUtil.setColumn(tblSpisak, "VRSTA", 0, 0, 0);
                                }
                        if (report.contains("IzvTotalPoDokumentima1")||report.contains("IzvTotalPoDokumentima1PoArtiklima")
                                || report.contains("IzvTotalPoDokumentimaIVrprom")){				
                                SwingUtil.setColumn(tblSpisak, "NAZIV_VRSTE", 130, 150, 205);
                                } else {			
                                SwingUtil.setColumn(tblSpisak, "NAZIV_VRSTE", 0, 0, 0);
                                }
                        // KONTO shows for reports 3 and 4, which group by P.RACUN.
                        if (report.contains("IzvTotalPoDokumentima3")|| report.contains("IzvTotalPoDokumentima4")){				
                                SwingUtil.setColumn(tblSpisak, "KONTO", 50, 80, 110);
                                } else {			
                                SwingUtil.setColumn(tblSpisak, "KONTO", 0, 0, 0);
                                }
                        if (report.contains("IzvTotalPoDokumentima3")){				
                                SwingUtil.setColumn(tblSpisak, "KONTO_NAZIV", 110, 230, 250);
                                } else {
                                SwingUtil.setColumn(tblSpisak, "KONTO_NAZIV", 0, 0, 0);
                                }
                        if (report.contains("IzvTotalPoDokumentima4")|| report.contains("IzvTotalPoDokumentimaIVrprom")){
                                SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 110, 230, 250);
                                } else {			
                                SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
                                }				
                        // Line-level columns selected by the totals SQL are always collapsed here.
                        SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);			
                        SwingUtil.setColumn(tblSpisak, "DPO", 0, 0, 0);
                        SwingUtil.setColumn(tblSpisak, "DPOR", 0, 0, 0);
                        SwingUtil.setColumn(tblSpisak, "PRS", 0, 0, 0);
                        SwingUtil.setColumn(tblSpisak, "K_NAZIV", 0, 0, 0);	
                        SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
                        SwingUtil.setColumn(tblSpisak, "STRANA", 0, 0, 0);
                        SwingUtil.setColumn(tblSpisak, "KOEF", 0, 0, 0);
                        SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
                        SwingUtil.setColumn(tblSpisak, "IZNMALD", 0, 0, 0);
                        SwingUtil.setColumn(tblSpisak, "MALCEN", 0, 0, 0);
                            // Article code and name show only in the per-article totals.
                            if (report.contains("IzvTotalPoDokumentima1PoArtiklima")){				
                                SwingUtil.setColumn(tblSpisak, "SIFRAN", 35, 55, 75);
                                } else {
                                SwingUtil.setColumn(tblSpisak, "SIFRAN", 0, 0, 0);	
                                }
                        if (report.contains("IzvTotalPoDokumentima1PoArtiklima")){				
                                SwingUtil.setColumn(tblSpisak, "NAZIVN", 35, 250, 350);
                                } else {
                                SwingUtil.setColumn(tblSpisak, "NAZIVN", 0, 0, 0);	
                                }
                        SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);	
                        }
			}	
    }
        
	/**
	 * Applies the cursor to tblSpisak and sets column widths for detail reports 2, 6 and 7;
	 * nothing happens when the cursor has no columns.
	 */
	protected void configureTablePrometi() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25*Procedure.fh));
            // Report 2 gets document-level columns with the two value columns widest.
            if (report.contains("IzvTotalPoDokumentima2")){
            SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 85);
            SwingUtil.setColumn(tblSpisak, "DATUM_RAC", 70, 100, 120);
            SwingUtil.setColumn(tblSpisak, "DATUM", 70, 100, 120);
            SwingUtil.setColumn(tblSpisak, "SKLA", 30, 50, 65);
            SwingUtil.setColumn(tblSpisak, "KONTO", 50, 80, 100);
            SwingUtil.setColumn(tblSpisak, "DOK", 30, 80, 95);
            SwingUtil.setColumn(tblSpisak, "VRSTA", 30, 70, 95);
            SwingUtil.setColumn(tblSpisak, "OPIS", 70, 180, 200);
            SwingUtil.setColumn(tblSpisak, "VRED_UL", 70, 210, 250);
            SwingUtil.setColumn(tblSpisak, "VRED_IZ", 70, 210, 250);
            }
            if (report.contains("IzvTotalPoDokumentima6")||
                    report.contains("IzvTotalPoDokumentima7")){
                 SystemOut.println("došlo***************"+report.contains("IzvTotalPoDokumentima6"));

            SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 85);            
            SwingUtil.setColumn(tblSpisak, "DOK", 30, 80, 95);
            SwingUtil.setColumn(tblSpisak, "VRSTA", 30, 70, 85);
            SwingUtil.setColumn(tblSpisak, "SKLA", 30, 50, 65);
            SwingUtil.setColumn(tblSpisak, "KONTO", 30, 65, 85);
            SwingUtil.setColumn(tblSpisak, "DATUM_RAC", 70, 100, 120);
            SwingUtil.setColumn(tblSpisak, "DATUM", 70, 100, 120);
            SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 70, 85);            
            SwingUtil.setColumn(tblSpisak, "KOLICINA", 70, 180, 200);            
            // CIJENA and VRIJEDNOST take their header texts from Nazivi.
            SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 70, 180, 200);
            SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 70, 180, 200);    
            }
        }
    }
	
	/**
	 * Copies every input field into the filter fields; empty codes become 0 and empty texts become
	 * null, which printPressed reads as no filter.
	 */
	@Override
    public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
		sifrasDo = NumberUtil.strToIntDef(txtSifrasDo.getText().trim(),0);
		// An empty article text becomes "0", so the empty-text path in unosIspravanDo parses it to
		// code 0.
		barOd = txtBarOd.getText().trim().length() > 0?txtBarOd.getText().trim():"0";
		// Read from the read-only field that unosIspravanDo fills, not from the typed text.
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(),0);
		barDo = txtBarDo.getText().trim().length() > 0?txtBarDo.getText().trim():"0";
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(),0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		racun = TextUtil.nullIfEmpty(txtKonto.getText().trim());
		// Null when the text is not a date; unosIspravanDo reports null dates.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		strana = TextUtil.nullIfEmpty(txtStrana.getText().trim());	
                // txtRazmena exists only under this flag, so it is read only then.
                if (opcijaPumpaBossDvaSmjera) razmena = TextUtil.nullIfEmpty(txtRazmena.getText().trim());
	}
	
	/**
	 * Checks the form in screen order and stops with true on reaching aControl, so fields below
	 * the one being left are not yet checked. On an error it shows a message, moves the focus to
	 * the field at fault and returns false. It also resolves the article texts to codes and fills
	 * default dates for the year.
	 */
	@Override
    public boolean unosIspravanDo(Component aControl){
		// Leaving the first field needs no check, and the screen is not read.
		if (aControl == txtSifras) return true;
		saEkrana();
		// A nonzero code with no name filled in by the lookup means no SKLA row has that code.
		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtSifrasDo) return true;
		if (sifrasDo != 0 && txtSifrasDoNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom");
			SwingUtil.setFocusTo(txtSifrasDo, true);
			return false;
		}		
		// Also fails when only the start code is given: sifras 3 with sifrasDo 0 gives 0 < 3, so
		// the user must enter an end code.
		if (sifrasDo < sifras) {
			SwingUtil.prikaziNeispravanUnos(this, "Početno skladište mora biti manje od krajnjeg skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Reaching the article field fills the whole company year as the default period and
		// rebinds the browse with the current sklaid and godina.
		if (aControl == txtBarOd)  {
			txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);	
			KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina,potvrda);
			return true;
		} 
		// Looks up nomen only when the typed text changed since the last lookup, via barOdStari.
		if (txtBarOd.getText().length()>0) {
			if (!barOd.equalsIgnoreCase(barOdStari)) {
				barOdStari = barOd;
				// The condition is set with dodajUslov before readTab reads nomen, so the read
				// uses it.
				dodajUslov("ID", Procedure.nadjiNomenId(barOd));
				CursorTableModel rs=readTab("nomen");
				boolean result = !rs.isEmpty();
				if (result) {
				sifranOd = result?rs.getIntAtCol("SIFRA"):0;
				txtSifranOd.setText(result?rs.getStringAtCol("SIFRA"):"");
				txtSifranOdNatpis.setText(result?rs.getStringAtCol("NAZIV"):"");				
				} else {
				// With no nomen match, the typed text is taken as a numeric code, or 0 if not a
				// number.
				sifranOd =NumberUtil.strToIntDef(barOd, 0);
				txtSifranOd.setText(sifranOd+"");
				txtSifranOdNatpis.setText("");
				}
			}
		} else {
				// barOd is "0" here, so the code becomes 0 and txtSifranOd shows 0.
				barOdStari = barOd;
				sifranOd = NumberUtil.strToIntDef(barOd, 0);
				txtSifranOd.setText(sifranOd+"");
				txtSifranOdNatpis.setText("");
		}
		if (aControl == txtBarDo)  {
			// The end field is prefilled with the start article text, or cleared when no start was
			// given.
			txtBarDo.setText(txtBarOd.getText().length()>0?barOd:"");
			txtBarDo.selectAll();
			KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina,potvrda);
			return true;
		} 
		if (txtBarDo.getText().length()>0) {
			if (!barDo.equalsIgnoreCase(barDoStari)) {
				barDoStari = barDo;
				dodajUslov("ID", Procedure.nadjiNomenId(barDo));
				CursorTableModel rs=readTab("nomen");
				boolean result = !rs.isEmpty();
				if (result) {
				sifranDo = result?rs.getIntAtCol("SIFRA"):0;
				txtSifranDo.setText(result?rs.getStringAtCol("SIFRA"):"");
				txtSifranDoNatpis.setText(result?rs.getStringAtCol("NAZIV"):"");	
				} else {
				sifranDo =NumberUtil.strToIntDef(barDo, 0);
				txtSifranDo.setText(sifranDo+"");
				txtSifranDoNatpis.setText("");
				}
			}
		} else {
				barDoStari = barDo;
				sifranDo = NumberUtil.strToIntDef(barDo, 0);
				txtSifranDo.setText(sifranDo+"");
				txtSifranDoNatpis.setText("");
		}
		// A start article without an end one is rejected, since the SQL applies the range only
		// when sifranDo is nonzero.
		if (sifranOd > 0 && sifranDo == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}
		// Example: start 120 and end 80 fail here and the focus returns to the start field.
		if (sifranOd > sifranDo) {
			SwingUtil.prikaziNeispravanUnos(this, "Prva šifra ne moze biti veća od druge !");
			SwingUtil.setFocusTo(txtBarOd, true);
			return false;
		}
		// Reaching VRPROM resets the period to the whole company year.
		if (aControl == txtVrprom) {
			txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
			return true;
		}
		if (aControl == txtKonto) return true;
		if (aControl == txtStrana) return true;
		if (aControl == txtDatumOd) return true;
		// Both dates are required because every query binds them to a BETWEEN condition.
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Uneste datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo) return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}		
		// Equal dates pass, which selects a single day.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (opcijaPumpaBossDvaSmjera && aControl == txtRazmena) return true;
		return true;
	}
	
	/** Kreira panel sa centralnim dijelom.
	 	@param aContainer	Container u koji se smjestaju dijelovi
	*/
    protected void layoutComponentsCenter(Container aContainer) {
		// One flow row per line in a one-column grid, placed at the bottom of a border pane.
		JPanel content = createGridPane(0, 1);		
		JPanel content1 = createBorderPane();
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište Od:", 85));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište Do:", 85));
		row.add(txtSifrasDo);
		row.add(txtSifrasDoNatpis);	
		row.add(txtSifrasDoVrsta);	
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal od:", 85));
		row.add(txtBarOd);
		row.add(txtSifranOd);
		row.add(txtSifranOdNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal do:", 85));
		row.add(txtBarDo);
		row.add(txtSifranDo);
		row.add(txtSifranDoNatpis);
		content.add(row);		

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vr.prom:", 85));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:", 85));
		row.add(txtKonto);
		row.add(SwingUtil.createJLabel("Strana:"));
		row.add(txtStrana);
		content.add(row);
	
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 85));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);		
		
                // The RAZMENA row is added only when the PUMPA_BOSS flag is set, matching where
                // txtRazmena is created.
                if (opcijaPumpaBossDvaSmjera) {
                row = createFlowPane();
		row.add(SwingUtil.createJLabel("Razmjena:", 85));
		row.add(txtRazmena);
                row.add(SwingUtil.createJLabel( "N - NEEKSPORTOVANI, P - PRIPREMLJENI, Z - ZAVRŠENI", 85));
                content.add(row);		
                }
		
		content1.add(content, BorderLayout.SOUTH);    	
		aContainer.add(content1);
	}	

    /**
     * Builds the bottom row: a printer button bound to txtSifras, two labels of different widths
     * and the three saldo fields; lblUkupno1 and lblUkupno3 are assigned only here, and
     * printPressed sets their visibility.
     */
    protected void layoutComponentsSaldo(Container okvir) {
                JPanel red1 = createFlowPane();
                red1.add(createButton(new StampacAction(this, "Štampač", txtSifras)));

		lblUkupno1 = SwingUtil.createJLabel("Ukupno:", 680, 16, Color.red);
		red1.add(lblUkupno1);
		lblUkupno3 = SwingUtil.createJLabel("Ukupno:", 480, 16, Color.red);
		red1.add(lblUkupno3);
		
		red1.add(txtSaldo1);
		red1.add(txtSaldo2);
		red1.add(txtSaldo3);
		
		// Starts with the narrower label shown before the three saldo fields.
		lblUkupno1.setVisible(false);	
		okvir.add(red1);		
	}

}
