/*
 * A Swing report window that lists the stock movements of one warehouse over a range of articles,
 * with optional filters for transfer warehouse, series, colour, size, movement kind, date range,
 * shift and product kind. It shows the result in a table with running quantity balances and
 * totals, and prepares a printed report from the same data. initComponents and the
 * layoutComponents methods build the form. saEkrana copies the screen into fields, and
 * unosIspravanDo checks those fields in form order and resolves typed article codes. printPressed
 * then builds one SQL query whose positional markers must line up, one for one, with the values it
 * adds to params, runs it, and fills the table and totals. onItemSelect opens the document behind
 * a selected row.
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
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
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
 * Builds on IzvjestajMrezaFrame, whose inherited members (tblSpisak, pom_kartica, paramsMap,
 * panelE, panelS, dodajUslov, readTab, findCol) carry the table, the cursor and the lookup
 * conditions shared by every method here.
 */
public class IzvjestajPrometKarticaArtiklaFalcon extends IzvjestajMrezaFrame{

	private static final long serialVersionUID = 6247611319750472914L;  
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtPrenosnoSkladiste;
    private JTextField txtPrenosnoSkladisteNatpis;    
    private JTextField txtPrenosnoSkladisteVrsta;  
    private JTextField txtBarOd;
    private JTextField txtSifranOd;
    private JTextField txtSifranOdNatpis;
    private JTextField txtBarDo;
    private JTextField txtSifranDo;
    private JTextField txtSifranDoNatpis;
    private JTextField txtBoja;
    private JTextField txtBojaNatpis;     
    private JTextField txtVelicina;    
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;    
    private JTextField txtPdvDN; 
    private JTextField txtSerija; 
    private JTextField txtOpisOd;
    private JTextField txtOpisDo;
    private JRadioButton radioDpo;
    private JRadioButton radioDatum_u;
    private JRadioButton radioBezRabata;
    private JRadioButton radioSaRabatom;
    private JRadioButton radioNabavne;
    private JRadioButton radioPoCjenovniku;
    private JRadioButton radioSerija;
	private JRadioButton radioDpor;
	private JRadioButton radioDatumv;
	/**
	 * Table names are spliced straight into the SQL, so each keeps its trailing space.
	 * printPressed switches them to predrac/predracs for Predračun and back to promet/promets for
	 * Promet or Sve, so a value from an earlier run never carries over.
	 */
	private String TABELA = "promet ";
	private String TABELAS = "promets ";
	private JTextField txtUsluga;
	private String usluga = "";
	private JRadioButton radioPromet;
	private JRadioButton radioPredrac;
	private JRadioButton radioSve;
	
	/**
	 * Business year used by the article and series browsers and by the GODINA filter when
	 * Opcije.viseGodina is on.
	 */
	private int godina = 0;
    /**
     * Warehouse code from txtSifras. Zero means not entered, which unosIspravanDo rejects.
     */
    private int sifras = 0;
	private int sifraPrenosnogSkladista = 0;
	/**
	 * Shift range bounds. They become a SQL filter only under Dodatak.dragstes() and only when at
	 * least one bound is non-zero.
	 */
	private int opisOd = 0;
	private int opisDo = 0;
    /**
     * Resolved article code range. saEkrana reads these from the read-only code fields, so a code
     * found earlier survives until the typed text changes.
     */
    private int sifranOd = 0;
	/**
	 * Raw article text as typed. saEkrana stores "0" when the field is empty.
	 */
	private String barOd = "";
    private int sifranDo = 0;    
	private String barDo = "";
    /**
     * Null when the field is empty, and null turns the matching SQL clause and marker off. boja
     * and velicina follow the same rule.
     */
    private String vrprom = "";
    private Date datumOd = null;
    private Date datumDo = null;   
    /**
     * Warehouse row id set by unosIspravanDo and passed to the article and series browsers.
     * printPressed looks the warehouse up again into a local of the same name.
     */
    private int sklaid;
    private String serija  = "";
	private String boja = ""; 
	private String velicina = ""; 
	/**
	 * Last article text that was looked up in nomen, so the lookup runs again only when the typed
	 * text changes.
	 */
	private String barOdStari = "";
	private String barDoStari = "";
	private String podgrupa;
	private int podgrupaid;
    /**
     * Labels that printPressed shows or hides so the totals line up differently for one article
     * and for several.
     */
    JLabel lblKol;
    JLabel lblVredmali;
    JLabel lblVredveliki;
    JLabel lblDvaReda;
    JLabel lblTriReda;
    JLabel lblCetiriReda;
    
    /**
     * True when the warehouse kind shown is M or Q. It sets the D/N default written to txtPdvDN.
     */
    private boolean sklaVrstaM = false;

    // Salda
    private JTextField txtSaldoKol;
    private JTextField txtSaldoKolUL;
    private JTextField txtSaldoKolIZ;        
    private JTextField txtSaldoVred;
    private JTextField txtSaldoVredUL;
    private JTextField txtSaldoVredIZ;
	private JTextField txtPodgrupa;
	private JTextField txtPodgrupaNaziv;

    /**
     * Opens an empty form with the date range set to the whole company year, 01.01.Y to 31.12.Y
     * for year Y. The fields are written after super(...) returns.
     */
    public IzvjestajPrometKarticaArtiklaFalcon(Application aApp){
        super(aApp, 800, 340); 
    	this.setTitle("Lista prometa po skladištu i artiklu Falcon");
    	godina = Procedure.godina_preduzeca;
    	txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
    	pack();
    }

    /**
     * Opens the form already filled for one warehouse and article range and runs the report at
     * once. The article codes are written into the Od/Do text fields as well, so unosIspravanDo
     * looks them up by nomen id like typed input.
     */
    public IzvjestajPrometKarticaArtiklaFalcon(Application aApp, int aSifras, int aGodina, int aSifranOd, int aSifranDo){
        super(aApp, 800, 340); 
        this.setTitle("Lista prometa po skladištu i artiklu");
		tblSpisak = super.getTable();
    	godina = aGodina;

    	sifras = aSifras;
    	sifranOd = aSifranOd;
    	sifranDo = aSifranDo;
    	
    	txtSifras.setText("" + sifras);
		txtBarOd.setText("" + sifranOd);
		txtBarDo.setText("" + sifranDo);
		txtSifranOd.setText("" + sifranOd);
		txtSifranDo.setText("" + sifranDo);

		// Runs the warehouse name lookup for the preset code so txtSifrasNatpis is filled;
		// unosIspravanDo needs that name before it accepts the code.
		NazivPoKljucuListener.odreagujZa(txtSifras);

		pack();
		
		// Sets focus on each preset field in the order a user fills them, ending with the dates
		// and the D/N field.
		SwingUtil.setFocusTo(txtSifras, true);
		SwingUtil.setFocusTo(txtBarOd, true);
		SwingUtil.setFocusTo(txtBarDo, true);
		SwingUtil.setFocusTo(txtVrprom, true);

		txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
		txtPdvDN.setText(sklaVrstaM ? "D" : "N");

		SwingUtil.setFocusTo(txtDatumOd, true);
		SwingUtil.setFocusTo(txtDatumDo, true);
		SwingUtil.setFocusTo(txtPdvDN, true);
		
        // Calls printPressed with the first component of panelE rather than a form field, so
        // unosIspravanDo runs every check before the query is built.
        printPressed(super.panelE.getComponent(0), "Promet po artiklu","IzvPrometPoArtiklima");
    }
    
    /**
     * Creates every input. The attached document classes limit length and format (numbers,
     * strings, dates, D/N). Each NazivPoKljucuListener fills a read-only field from a table, key
     * column and value column, for example SKLA by SIFRA giving NAZIV and VRSTA_SKLADISTA.
     * unosIspravanDo later treats an empty read-only name field as proof that the typed code was
     * not found.
     */
    protected void initComponents() {
     	
		txtSifras = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(254);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtPrenosnoSkladiste = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
		txtPrenosnoSkladiste.addFocusListener(new ProveraUnosaListener(this));
		txtPrenosnoSkladiste.setDocument(new NumberDocument(3));
		txtPrenosnoSkladiste.addKeyListener(KeyListeners.browseSkla(txtPrenosnoSkladiste, application));
		txtPrenosnoSkladisteNatpis = SwingUtil.createReadOnlyTextField(254);
		txtPrenosnoSkladiste.addFocusListener(new NazivPoKljucuListener(txtPrenosnoSkladiste, txtPrenosnoSkladisteNatpis, "SKLA", "SIFRA", "NAZIV"));                
		txtPrenosnoSkladisteVrsta = SwingUtil.createReadOnlyTextField(27);
		txtPrenosnoSkladiste.addFocusListener(new NazivPoKljucuListener(txtPrenosnoSkladiste, txtPrenosnoSkladisteVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
                
		txtBarOd = SwingUtil.createSelectAllTextField(90,true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// Binds the article browser with sklaid and godina as they are now, still unset at
		// creation. unosIspravanDo binds it again once the warehouse is known.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

		txtSifranOd = SwingUtil.createReadOnlyTextField(40);
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(186);

		txtBarDo = SwingUtil.createSelectAllTextField(90,true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
		txtSifranDo = SwingUtil.createReadOnlyTextField(40);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(186);
		
		txtSerija = SwingUtil.createSelectAllTextField(200,true);
		txtSerija.setDocument(new StringDocument(30));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, potvrda);
		
		txtPodgrupa = SwingUtil.createSelectAllTextField(50,true);
		txtPodgrupa.setDocument(new StringDocument(6));
		txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
		txtPodgrupaNaziv = SwingUtil.createReadOnlyTextField(267);
		txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNaziv, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));
		
		txtBoja = SwingUtil.createSelectAllTextField(30,true); 
		txtBoja.setDocument(new StringDocument(3));
		txtBoja.addFocusListener(new ProveraUnosaListener(this));
		txtBojaNatpis = SwingUtil.createReadOnlyTextField(286); 
		txtBoja.addFocusListener(new NazivPoKljucuListener(txtBoja, txtBojaNatpis, "BOJA", "SIFRA", "NAZIV"));
		txtBoja.addKeyListener(KeyListeners.browseBoja(txtBoja, application));
		
		txtVelicina = SwingUtil.createSelectAllTextField(68,true); 
		txtVelicina.setDocument(new StringDocument(30));
		txtVelicina.addFocusListener(new ProveraUnosaListener(this));
		
		txtVrprom = SwingUtil.createSelectAllTextField(30,true);   
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(286); 
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75,true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75,true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtPdvDN = SwingUtil.createSelectAllTextField(25,true);
		txtPdvDN.setDocument(new DaNeDocument());
		txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
		
		txtUsluga = SwingUtil.createSelectAllTextField(25,true);
		txtUsluga.addFocusListener(new ProveraUnosaListener(this));
		txtUsluga.setDocument(new StringDocument(1));
		
		// Sve is preselected only under Dodatak.trend(); otherwise Promet starts selected.
		radioSve = SwingUtil.createJRadioButton("Sve", Dodatak.trend());
		radioPromet = SwingUtil.createJRadioButton("Promet", !Dodatak.trend());
		radioPredrac = SwingUtil.createJRadioButton("Predračun", false);
		
		// The two branches differ only in radioSerija, which is created only when Opcije.serija is
		// on.
		if (Opcije.serija) {
			radioDpo = SwingUtil.createJRadioButton("Datum promjene", true);
			radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum", false);
			radioDpor = SwingUtil.createJRadioButton("Datum računa", false);
			radioDatumv = SwingUtil.createJRadioButton("Datum valute", false); 
			radioBezRabata = SwingUtil.createJRadioButton("Bez rabata", true);   
			radioSaRabatom = SwingUtil.createJRadioButton("Sa rabatom", false);
			radioNabavne = SwingUtil.createJRadioButton("Nabavne", false); 
			radioSerija = SwingUtil.createJRadioButton("S.broj", false);
			radioPoCjenovniku = SwingUtil.createJRadioButton("Po cjenovniku", false); 
		} else {
			radioDpo = SwingUtil.createJRadioButton("Datum promjene", true);
			radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum", false);
			radioDpor = SwingUtil.createJRadioButton("Datum računa", false);
			radioDatumv = SwingUtil.createJRadioButton("Datum valute", false);
			radioBezRabata = SwingUtil.createJRadioButton("Bez rabata", true);   
			radioSaRabatom = SwingUtil.createJRadioButton("Sa rabatom", false);
			radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
			radioPoCjenovniku = SwingUtil.createJRadioButton("Po cjenovniku", false);
		}
		
		// Shift range fields. They are placed on the form only under Dodatak.dragstes().
		txtOpisOd = SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
		txtOpisOd.addFocusListener(new ProveraUnosaListener(this));
		txtOpisOd.setDocument(new NumberDocument(3));

		txtOpisDo = SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
		txtOpisDo.addFocusListener(new ProveraUnosaListener(this));
		txtOpisDo.setDocument(new NumberDocument(3));
		
		// Salda
		txtSaldoKol = SwingUtil.createReadOnlyTextField(105,25,14,SwingConstants.RIGHT,Color.red,Color.white);
		// Read-only red-on-white total fields. printPressed fills them from the column sums of the
		// cursor.
		txtSaldoKolUL = SwingUtil.createReadOnlyTextField(105,25,14,SwingConstants.RIGHT,Color.red,Color.white);
		txtSaldoKolIZ = SwingUtil.createReadOnlyTextField(105,25,14,SwingConstants.RIGHT,Color.red,Color.white);
		txtSaldoVred = SwingUtil.createReadOnlyTextField(105,25,14,SwingConstants.RIGHT,Color.red,Color.white);
		txtSaldoVredUL = SwingUtil.createReadOnlyTextField(105,25,14,SwingConstants.RIGHT,Color.red,Color.white);
		txtSaldoVredIZ = SwingUtil.createReadOnlyTextField(105,25,14,SwingConstants.RIGHT,Color.red,Color.white);
    }
    
    /**
     * Lays out three radio groups: the date used in the filter (plus S.broj under Opcije.serija),
     * the value basis (plus Po cjenovniku under Dodatak.milojevic()), and the source table (Sve
     * only under Dodatak.trend()). The row counts passed (5 or 4, 4 or 3) follow the number of
     * buttons added.
     */
    protected void layoutComponentsWest(Container aContainer){
        JPanel glavnipanel = createBorderPane();
        JPanel panelopcije = createGridPane(1, 2);
        ArrayList<JRadioButton> nizopcija = new ArrayList<>();
        nizopcija.add(radioDpo);
        nizopcija.add(radioDatum_u);
        nizopcija.add(radioDpor);
        nizopcija.add(radioDatumv);
        if(Opcije.serija){nizopcija.add(radioSerija);}
        panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, Opcije.serija?5:4, 1));
        nizopcija = new ArrayList<>();
        nizopcija.add(radioBezRabata);
        nizopcija.add(radioSaRabatom);
        nizopcija.add(radioNabavne);
        if(Dodatak.milojevic()){nizopcija.add(radioPoCjenovniku); }
        glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, Dodatak.milojevic()?4:3, 1), BorderLayout.NORTH);
		nizopcija = new ArrayList<>();
		if (Dodatak.trend()) {
			nizopcija.add(radioSve);
		}
		nizopcija.add(radioPromet);
		nizopcija.add(radioPredrac);
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 3, 1), BorderLayout.SOUTH);
		panelopcije.add(glavnipanel);
        
        aContainer.add(panelopcije);
    }
    
	/**
	 * The single report button runs the serial-number report name when Opcije.serija is on,
	 * otherwise the Falcon one.
	 */
	protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);	   
        content.add(createButton(new DoActionMreza(this, "Promet po artiklu", Opcije.serija?"IzvPrometPoArtiklimaSerija":"IzvPrometPoArtiklimaFalcon")));
        aContainer.add(content);
	}
	
    /**
     * Opens the document behind a row, only in edit mode, chosen by its VRSTA. Receipt kinds (UL,
     * PU, IN, PD, FR, IP, SU, OT) open PrometUlaz with PRS and DOK, issue kinds (IZ, IT, PK, MN,
     * GR) open PrometIzlaz or PrometIzlazTrend, and NI opens PrometNivelacija. Any other kind,
     * such as RZ rows from the Sve union, opens nothing. The warehouse passed is the sifras field,
     * not the row's SIFRAS.
     */
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode){
    	// Promet ulaza
    	if (aEditMode) {
    		String pom_vrprom = pom_kartica.getStringAtCol(aRow, "VRSTA");
			if ( "UL".equalsIgnoreCase(pom_vrprom) || "PU".equalsIgnoreCase(pom_vrprom) ||
		         "IN".equalsIgnoreCase(pom_vrprom) || "PD".equalsIgnoreCase(pom_vrprom) ||
				 "FR".equalsIgnoreCase(pom_vrprom) || "IP".equalsIgnoreCase(pom_vrprom) || 
				 "SU".equalsIgnoreCase(pom_vrprom) || "OT".equalsIgnoreCase(pom_vrprom) ) {

				PrometUlaz form = new PrometUlaz(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "PRS"), pom_kartica.getIntAtCol(aRow, "DOK"));
				application.showFrame(form);
				
			}
		}
    	
    	// Promet izlaza
		if (aEditMode) {
			String pom_vrprom = pom_kartica.getStringAtCol(aRow, "VRSTA");
			if ("IZ".equalsIgnoreCase(pom_vrprom) || "IT".equalsIgnoreCase(pom_vrprom) || "PK".equalsIgnoreCase(pom_vrprom) || "MN".equalsIgnoreCase(pom_vrprom)|| "GR".equalsIgnoreCase(pom_vrprom)) {
				
				application.showFrame(Dodatak.trend() ? 
					new PrometIzlazTrend(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "DOK")) :
					new PrometIzlaz(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "DOK")));
			}
		}
		
		// Promet nivelacije
		if (aEditMode) {
			String pom_vrprom = pom_kartica.getStringAtCol(aRow, "VRSTA");
			if ("NI".equalsIgnoreCase(pom_vrprom)) {
    			PrometNivelacija form = new PrometNivelacija(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "DOK"));
				application.showFrame(form);
			}
		}
    }
    
    /**
     * Sets column widths as minimum, preferred and maximum only when the cursor has columns;
     * widths of 0,0,0 hide a column. Row height is 25 scaled by Procedure.fh.
     * super.configureTable() runs in every case.
     */
    @Override
    protected void configureTable() {
		if(pom_kartica.getColumnCount() != 0){
	        tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int)(25 * Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "RBR", 40, 50, 60);  
            SwingUtil.setColumn(tblSpisak, "DOK", 40, 50, 60);
            SwingUtil.setColumn(tblSpisak, "RED", 40, 50, 60);
			SwingUtil.setColumn(tblSpisak, "ZBIRNI", 40, 50, 60);
			SwingUtil.setColumn(tblSpisak, "DATUM",50, 50, 100);  
            SwingUtil.setColumn(tblSpisak, "VRSTA",20, 30, 40);  
            SwingUtil.setColumn(tblSpisak, "PRS", 20, 30, 40);  
            SwingUtil.setColumn(tblSpisak, "SIFRA",40, 50, 60);
            SwingUtil.setColumn(tblSpisak, "SIFRA_KOMT",40, 50, 60);
            SwingUtil.setColumn(tblSpisak, "KOL_UL",40, 80, 100);
            SwingUtil.setColumn(tblSpisak, "KOL_IZ", 40, 80, 100);
            // SALDO is a running balance over all rows in query order, so with more than one
            // article it would mix articles and is hidden.
            if(sifranOd != sifranDo){
               SwingUtil.setColumn(tblSpisak, "SALDO", 0, 0, 0);
            }else{
            	SwingUtil.setColumn(tblSpisak, "SALDO", 40, 60, 100);
			}
            SwingUtil.setColumn(tblSpisak, "KOL_NI", 40, 60, 100);
            SwingUtil.setColumn(tblSpisak, "CIJENA", 40, 60, 100);
            SwingUtil.setColumn(tblSpisak, "CIJENA_RABAT", 40, 60, 100);
            // Value columns get a header built from Nazivi but stay hidden; their sums appear in
            // the total fields instead.
            SwingUtil.setColumn(tblSpisak, "VRED_UL", Nazivi.VRIJED(false)+"_UL", 0, 0, 0);  
            SwingUtil.setColumn(tblSpisak, "VRED_IZ", Nazivi.VRIJED(false)+"_IZ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);
		}

    	super.configureTable();
	}
        
    /**
     * Validates the whole form, builds the query and its marker values in matching order, runs it,
     * shows the rows, fills the totals and hands the cursor to PripremiReport before the base
     * class prints. Any failed check stops it before a query runs.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport){
		if(!unosIspravanDo(aControl))return;

	    // When both catalogue and factory-number display are on, the factory number wins because
	    // it is assigned last. With KATBROJ A1 and NAZIV Vijak, concat_ws gives "A1 - Vijak".
	    boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
	    boolean fab_br = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);        
	    // Under this option a purchase price shown under Nabavne is rounded to 5 decimals instead
	    // of 3. Po cjenovniku shows PRODCENA from the price list instead, and any other choice
	    // shows MALCEN.
	    boolean opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);


		String nazivArtikla = " N.NAZIV,";
		if (kataloski_prikaz)
			nazivArtikla = " concat_ws(' - ',N.KATBROJ,N.NAZIV)NAZIV,";
		if (fab_br)
			nazivArtikla = " concat_ws(' - ',N.FAB_BROJ,N.NAZIV)NAZIV,";
      
		String porezLeft = ""; 
		// Warehouse, article, posting date and row id order sets the sequence in which the outer
		// query accumulates SALDO.
		String orderBy = " S.SIFRA, N.SIFRA, P.DPO, P.ID ";         
		String groupBy = "";

		// When none of Datum promjene, Datum računa or Datum valute is selected, Sistemski datum
		// applies and the filter uses PS.DATUM_U.
		String opcije_datum = radioDpo.isSelected() ? " P.DPO " : radioDpor.isSelected() ? " P.DPOR " : radioDatumv.isSelected() ? " P.VALUTA " : " PS.DATUM_U ";    
		String ulazna_vrijednost = "";
		String izlazna_vrijednost = "";
		String kol_a = ""; String kol_b = ""; String kol_c = "";
		String opcSerija = "";
		String whereSerija = "";
		String whereGr = "";

		// Incoming quantity: zero (PS.KOL-PS.KOL) for sides I, N, F and R, otherwise KOL with its
		// sign flipped when KOEF is -1. A receipt-side row with KOEF -1 and KOL 5 gives KOL_UL -5.
		kol_a = "(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' OR V.STRANA='R',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
		kol_b = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
		// Level-change quantity is reported apart and enters neither KOL_UL nor KOL_IZ.
		kol_c = "IF(P.VRPROM='NI',PS.KOL,0)";
		// Exactly one value basis comes from this radio group. Each block sets both expressions
		// for the kind it covers, with the same side rules as the quantities.
		if (radioBezRabata.isSelected()) {
			ulazna_vrijednost =  " (IF(V.STRANA='I' OR V.STRANA='R',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
			izlazna_vrijednost = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))"; 
			
		}
		if(radioPromet.isSelected() || radioSve.isSelected()) {
			TABELA = "promet ";
			TABELAS = "promets ";
		}
		// Predračun also excludes IZ and PP rows. IT and OR rows are excluded from the main branch
		// in every mode.
		if(radioPredrac.isSelected()) {
			TABELA = "predrac ";
			TABELAS = "predracs ";
		}
		if (radioSaRabatom.isSelected()) {
			// With a discount the amount is IZNMALD minus IZNOSRAB, so 100 with a 10 discount
			// gives 90, negated when KOEF is -1.
			ulazna_vrijednost =  " (IF(V.STRANA='I' OR V.STRANA='R',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB)))))";
			izlazna_vrijednost = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB)))))"; 
			
		}
		if (radioNabavne.isSelected()) {
			// Purchase values use IZND. On the incoming side, N and F rows are also zeroed here,
			// unlike the retail bases.
			ulazna_vrijednost =  " (IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' OR V.STRANA='R',PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))";
			izlazna_vrijednost = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))";
			
		}
		
		// Tabela skladista
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// The conditions set just before each readTab select the row it reads: this warehouse code
		// within the current company.
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");

		boolean result = !rs.isEmpty();
		int sklaid = (result ? rs.getIntAtCol("ID") : 0);
		// The warehouse kind feeds the GR exclusion further down, and an empty string when no row
		// is found leaves it off.
		String vrsta_skladista = (!rs.isEmpty()?rs.getStringAtCol("VRSTA_SKLADISTA"):"");                		
                
		// Tabela prenosnog skladista
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// A transfer warehouse code of zero finds no row, so idPrenosno stays 0 and the PRSID
		// clause and its marker are both left out.
		dodajUslov("SIFRA", sifraPrenosnogSkladista);
		CursorTableModel rsPrenosno = readTab("skla");
		boolean resultPrenosno = !rsPrenosno.isEmpty();
		int idPrenosno = (resultPrenosno ? rsPrenosno.getIntAtCol("ID") : 0);

		SystemOut.println("SERIJA_ " + serija);   

		paramsMap = new HashMap();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("naziv_skladista", (result? rs.getStringAtCol("NAZIV") : ""));
		paramsMap.put("datum_od", Util.formatDate(datumOd));  
		paramsMap.put("datum_do", Util.formatDate(datumDo));  
		paramsMap.put("naziv_vrste", txtVrpromNatpis.getText().trim());
		// Report header filters: "; PREDRAČUN" first, then " - " when any filter is set, then one
		// part per filter. Movement kind IZ with name N adds " VRSTA: IZ-N;". Colour and size
		// appear only when typed, because saEkrana leaves them null otherwise.
		paramsMap.put("filteri", (radioPredrac.isSelected() ? "; PREDRAČUN" : "") +
				(txtVrpromNatpis.getText().trim().length() > 0 || serija.length() > 0 || velicina != null || boja != null ? " - " : "") +
				(txtVrpromNatpis.getText().trim().length() > 0 ? " VRSTA: " + vrprom + "-" + txtVrpromNatpis.getText().trim() + ";" : "") +
                                (serija.length() > 0 ? " SERIJA: " + serija + ";" : "") +
				(velicina != null ? " VELIČINA: " + velicina + ";" : "")+
                                (boja != null ? " BOJA: " + boja + "-" + txtBojaNatpis.getText() : ""));

		// Values are added in the order their markers appear in the SQL: sklaid, transfer id,
		// shift range, datumOd or godina, vrprom, serija, boja, velicina, article range, subgroup
		// id, then the date range. The Sve union branch follows with its own copy.
		ArrayList<Object> params = new ArrayList();
                
		// For the ICM serial report datumOd goes in first. It is removed again after the query has
		// run.
		if (Opcija.ukljuceno(Opcija.ICM) && aReport.equalsIgnoreCase("IzvPrometPoArtiklimaSerijaICM")) {
			params.add(datumOd);
		}
		params.add(sklaid);

		if (idPrenosno != 0) {
			params.add(idPrenosno);
		}

		if (Dodatak.dragstes() && (opisOd != 0 || opisDo != 0)) { 
			params.add(opisOd);
			params.add(opisDo);
		}


		// Under TRIGEMA the SQL keeps IN rows dated exactly datumOd, drops other IN rows dated 1
		// January and keeps every other row; that clause takes datumOd. Otherwise, with several
		// years, rows are limited to godina.
		if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
			params.add(datumOd);
		} else if (Opcije.viseGodina) {
			params.add(godina);
		}

		if(vrprom != null) {
			params.add(vrprom);
		}        
		// A serial value is bound only for the listed report or caption names and only when a
		// series was typed.
		if(Opcije.serija && serija.length() != 0 && (aReport.contains("IzvPrometPoArtiklimaSerija") || aReport.contains("IzvTotaliPoArtiklimaULIZ") ||
				aReport.contains("IzvTotaliPoArtiklimaULIZCijena")|| aName.contains("Totali po artiklima sa saldom"))){
			params.add(serija);
		}
		// Under BUTIK the colour is the first three characters of SERIJA after FAB_BROJ is
		// removed, and the size is what is left once that colour is removed too. FAB_BROJ X1 with
		// SERIJA X1RED42 gives colour RED and size 42.
		if(boja != null) {
			params.add(boja);
		}        
		if(velicina != null) {
			params.add(velicina);
		}
		// unosIspravanDo requires both codes non-zero and Od no greater than Do, so the BETWEEN
		// filter applies to any validated run.
		if (sifranDo != 0) {
			params.add(sifranOd);
			params.add(sifranDo);
		}
		// The subgroup id was resolved in unosIspravanDo and is 0 when no subgroup row matched.
		if (Opcija.ukljuceno(Opcija.ICM) && podgrupa.length() != 0) {
			params.add(podgrupaid);
		}
		// The date range markers always close the main branch, matching the BETWEEN clause that
		// comes last before the product kind filters.
		params.add(datumOd);
		params.add(datumDo);        
                
		// S.broj keeps only rows with a non-blank SERIJA, and a typed series requires an exact
		// match; both apply only to the serial report.
		if (Opcije.serija && aReport.contains("IzvPrometPoArtiklimaSerija")) {
			if (radioSerija.isSelected())
	    		opcSerija = " AND PS.SERIJA<>' ' ";
	    	if (serija.length() != 0)
	    		whereSerija = " AND PS.SERIJA=? ";
		}

		// For a warehouse of kind M and a user with these two authorisation values, GR rows are
		// left out; the clause is shared by both branches.
		if(vrsta_skladista.equalsIgnoreCase("M") && Procedure.kor_ovlascenje == 1 && Procedure.kor_ovlascenje1 == 8){
			whereGr = " AND P.VRPROM<>'GR' ";
		}

		// Nabavne also leaves out NI rows.
		if (radioNabavne.isSelected()) {
			whereGr = whereGr.concat(" AND P.VRPROM<>'NI' ");
		}

		// Sve appends the reservations (predrac rows of kind RZ) through a UNION branch, sql_un,
		// whose markers take the same filter values a second time, and orders by the column aliases.
		String sql_un = "";
		// Adds the union's markers in its own clause order. That branch has no transfer, serial,
		// colour or size filters, so those values are not repeated.
		if(radioSve.isSelected()) {
			params.add(sklaid);
			if (Dodatak.dragstes() && (opisOd != 0 || opisDo != 0)) { 
				params.add(opisOd);
				params.add(opisDo);
			}
			if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
				params.add(datumOd);
			} else if (Opcije.viseGodina) {
				params.add(godina);
			}      
			if(vrprom != null) {
				params.add(vrprom);
			}        
			if (sifranDo != 0) {
				params.add(sifranOd);
				params.add(sifranDo);
			}
			if (Opcija.ukljuceno(Opcija.ICM) && podgrupa.length() != 0) {
				params.add(podgrupaid);
			}
			params.add(datumOd);
			params.add(datumDo);       
			// Sort by output aliases, because after UNION the ORDER BY applies to the combined
			// rows. Reservations then mix with movements by warehouse, article, document and date.
			orderBy = " SIFRAS, SIFRA, DOK, DATUM";
			// Union rows always show KOL_UL as zero and use kol_b for KOL_IZ, so an RZ reservation
			// lowers the running SALDO like an issue.
			sql_un = " UNION SELECT P.DOK,P.ZBIRNI,PS.RBR AS RED, N.SIFRA SIFRA, S.SIFRA SIFRAS," + nazivArtikla + "N.KATBROJ,N.JM,P.DPO as DATUM,PRS.SIFRA PRS, "
			          + "P.VRPROM as VRSTA,(PS.KOL-PS.KOL) as KOL_UL,(" + kol_b + " ) as KOL_IZ, ROUND(PS.MALCEN,3) as CIJENA,"
			          + " (IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD)))) as VRED_UL,"
			          + " ((IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD))))) as VRED_IZ,"
			          + "(" + kol_c + ") as KOL_NI, PS.SERIJA, P.OPIS,"
			          + "IF(V.STRANA = 'I', ROUND((PS.IZNMALD - PS.IZNOSRAB)/PS.KOL, 3), IF(V.STRANA = 'U', ROUND(PS.NABCEN, 3), PS.KOL - PS.KOL)) AS CIJENA_RABAT, "
			          + "K.SIFRA AS SIFRA_KOMT, K.NAZIV AS NAZIV_KOMT "
			          + " from predrac as P LEFT OUTER JOIN predracs AS PS ON PS.PREDRACID = P.ID "
			          + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
			          + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
			          + " where P.SKLAID = ? AND P.VRPROM='RZ' "
			          + ((Dodatak.dragstes() && (opisOd != 0 || opisDo != 0)) ? " AND P.OPIS BETWEEN ? AND ? " : "")
			          + (Opcija.ukljuceno(Opcija.TRIGEMA) ? " AND IF (P.VRPROM='IN' AND P.DPO = ?, 1=1, IF (P.VRPROM='IN' AND MONTH(P.DPO)=1 AND DAY(P.DPO)=1, P.VRPROM<>'IN', 1=1)) "
			          : Opcije.viseGodina ? " AND P.GODINA=? " : "")
			          + (vrprom != null ? " AND P.VRPROM = ? " : "") + whereGr
			          + (sifranDo != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "")
			          + (Opcija.ukljuceno(Opcija.ICM) && podgrupa.length() != 0 ? " AND N.PODGRUPAID = ? " : "")
			          + " AND (" + opcije_datum + " BETWEEN ? and ? )"
			          + (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
			          + (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
			          + (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
			          + (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "");
		}

		// The outer select numbers rows with @a and keeps @b as a running KOL_UL minus KOL_IZ.
		// Both variables are reset to 0 by derived tables in the same FROM, so each run starts
		// fresh: rows of in 10, out 3, in 5 give SALDO 10, 7, 12. DATUM shows PS.DATUM_U only for
		// the ICM serial report, independent of the date chosen for the filter. CIJENA_RABAT is
		// (IZNMALD-IZNOSRAB)/KOL on side I (100-10 over 3 gives 30.000), NABCEN on side U, else 0.
		String sql = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.NAZIV,T.SIFRA_KOMT, T.NAZIV_KOMT, T.DOK,T.ZBIRNI,T.RED,T.DATUM,T.VRSTA,T.PRS,T.CIJENA,T.CIJENA_RABAT,T.KOL_UL,T.KOL_IZ,(@b:=@b+(T.KOL_UL-T.KOL_IZ)) as SALDO,T.KOL_NI,T.VRED_UL,T.VRED_IZ,T.SIFRAS,T.JM,T.OPIS from (select @a:=0)a,(select @b:=0)b,"
			          + "(SELECT P.DOK,P.ZBIRNI,PS.RBR AS RED, N.SIFRA SIFRA, S.SIFRA SIFRAS,"  
			          + nazivArtikla + "N.KATBROJ,N.JM,"
		              + ((Opcija.ukljuceno(Opcija.ICM) && aReport.equalsIgnoreCase("IzvPrometPoArtiklimaSerijaICM")) ? "PS.DATUM_U" : "P.DPO")      
                      + " as DATUM,PRS.SIFRA PRS, "
		              + "P.VRPROM as VRSTA,("+kol_a+" ) as KOL_UL,("+kol_b+" ) as KOL_IZ, "
		              + (radioPoCjenovniku.isSelected() ? " ROUND(C.PRODCENA,3) as CIJENA, " :
		            		" IF("+radioNabavne.isSelected()+",ROUND(PS.NABCEN," + (opcijaProsjecnaNabavna5Decimala ? "5" : "3") + "),ROUND(PS.MALCEN,3)) as CIJENA,")
		              + ulazna_vrijednost + " as VRED_UL, (" + izlazna_vrijednost  + " ) as VRED_IZ ,("+kol_c+") as KOL_NI, PS.SERIJA, P.OPIS,"
		              + "IF(V.STRANA = 'I', ROUND((PS.IZNMALD - PS.IZNOSRAB)/PS.KOL, 3), IF(V.STRANA = 'U', ROUND(PS.NABCEN, 3), PS.KOL - PS.KOL)) AS CIJENA_RABAT, "
		              + "K.SIFRA AS SIFRA_KOMT, K.NAZIV AS NAZIV_KOMT "
		              + " from " + TABELA + " as P "
		              + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
				              + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
				              + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
				              + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
				              + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
				              + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
				              + (Opcija.ukljuceno(Opcija.BUTIK) ? " LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3) = BO.SIFRA" : "")
				              + " LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID AND C.SKLAID=S.ID " + (Opcije.viseGodina ? " AND C.GODINA=P.GODINA " : "")+ porezLeft
				              + " where P.SKLAID = ? " + (idPrenosno != 0 ? "AND P.PRSID= ? " : "") // filter po prenosnom skladistu
				              + ((Dodatak.dragstes() && (opisOd != 0 || opisDo != 0)) ? " AND P.OPIS BETWEEN ? AND ? " : "")
				              + " AND P.VRPROM NOT IN ('IT', 'OR'" + (radioPredrac.isSelected() ? ", 'IZ', 'PP'" : "") + ") "// izuzimam vrste IT i OR (za predracun i IZ, PP)
				              + (Opcija.ukljuceno(Opcija.TRIGEMA) ? " AND IF (P.VRPROM='IN' AND P.DPO = ?, 1=1, IF (P.VRPROM='IN' AND MONTH(P.DPO)=1 AND DAY(P.DPO)=1, P.VRPROM<>'IN', 1=1)) "
				              : Opcije.viseGodina ? " AND P.GODINA=? " : "")
				              + (vrprom != null ? " AND P.VRPROM = ? " : "")
				              +  opcSerija + whereSerija
				              +  (boja != null ? " AND BO.SIFRA = ? " : "")
				              +  (velicina != null ? " AND REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'') = ? " : "")
				              + whereGr
				              + (sifranDo != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "")
				              + (Opcija.ukljuceno(Opcija.ICM) && podgrupa.length() != 0 ? " AND N.PODGRUPAID = ? " : "")
		                                + " AND (" + opcije_datum + " BETWEEN ? and ? )"
				              + (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
				              + (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
				              + (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
				              + (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
				              + sql_un
			                      + groupBy
				              + " order by  " + orderBy + ")T";
			// Runs the assembled SQL with the positional values. The cursor becomes the table
			// model in configureTable and the report data source.
			pom_kartica = DataCollector.vratiKursorZa(sql, params);
			// Proveravam da li je unesen jedan ili vise artikala u N od N Do
			if (sifranOd != sifranDo) {
				// Za vise artikala salda kolicina se ne prikazuju
				
				txtSaldoKol.setVisible(false);
				// With several articles the quantity totals are hidden and the wider spacer and
				// value label take over, so the value totals keep their place on both rows.
				txtSaldoKolUL.setVisible(false);
				txtSaldoKolIZ.setVisible(false);
				lblKol.setVisible(false);
				
				lblVredveliki.setVisible(true);
				lblVredmali.setVisible(false);
				
				lblDvaReda.setVisible(false);
				lblTriReda.setVisible(false);
				lblCetiriReda.setVisible(true);
				
				
			} else {
				
				// With one article the quantity totals show, and the narrower spacers leave room
				// for them before the value totals.
				txtSaldoKol.setVisible(true);
				txtSaldoKolUL.setVisible(true);
				txtSaldoKolIZ.setVisible(true);
				lblKol.setVisible(true);
				
				lblVredveliki.setVisible(false);
				lblVredmali.setVisible(true);
				
				lblDvaReda.setVisible(true);
				lblTriReda.setVisible(true);
				lblCetiriReda.setVisible(false);
				
				
			}
			// Repaints the totals panel after the visibility changes.
			super.panelS.repaint();
			
			report = aReport;
			// The report title comes from the report name and caption and goes into the header
			// parameters.
			naslov = Procedure.vratiNaslovReporta(report, aName);

			paramsMap.put("izv_naslov", naslov);   

			// Runs only after pom_kartica holds the new cursor, so the table shows this run's
			// rows.
			configureTable();
			
			
                        
			// Drops the leading datumOd that was added only for the ICM serial report.
			if (Opcija.ukljuceno(Opcija.ICM) && aReport.equalsIgnoreCase("IzvPrometPoArtiklimaSerijaICM")) {
				params.remove(0);
			}
			
			// Column sums over all rows. Each balance is incoming minus outgoing rounded to 2
			// places, so KOL_UL 12.5 and KOL_IZ 4.25 give 8.25.
			Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,new String[]{"KOL_UL", "KOL_IZ", "VRED_UL", "VRED_IZ"});
			
			txtSaldoKol.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL_UL")-saldaKolona.get("KOL_IZ"),2)).trim());
			txtSaldoKolUL.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL_UL"),2)).trim());
			txtSaldoKolIZ.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL_IZ"),2)).trim());
			
			txtSaldoVred.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL")-saldaKolona.get("VRED_IZ"),2)).trim());
			txtSaldoVredUL.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL"),2)).trim());
			txtSaldoVredIZ.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_IZ"),2)).trim());
			
	        // The report is prepared from the same cursor and parameters before the base class
	        // print runs.
	        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
			super.printPressed(aControl, aName, aReport);  
	}
	
        /**
         * Copies the screen into fields. Numbers that fail to parse become 0, an empty article
         * text becomes "0", and empty colour, size and movement kind become null. serija is read
         * only under Opcije.serija and otherwise keeps its last value.
         */
        @Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifraPrenosnogSkladista = NumberUtil.strToIntDef(txtPrenosnoSkladiste.getText().trim(), 0);
		opisOd = NumberUtil.strToIntDef(txtOpisOd.getText().trim(), 0);
		opisDo = NumberUtil.strToIntDef(txtOpisDo.getText().trim(), 0);
		// The warehouse kind is read from the field NazivPoKljucuListener fills, not from the
		// database.
		sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
		
	    barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
		
		
		boja = TextUtil.nullIfEmpty(txtBoja.getText().trim());
		velicina = TextUtil.nullIfEmpty(txtVelicina.getText().trim());
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim()); 
		usluga = txtUsluga.getText().trim();
		podgrupa = txtPodgrupa.getText().trim();
		if (Opcije.serija)
			serija = txtSerija.getText().trim().length() != 0 ? txtSerija.getText().trim() : "";
    }
    
    /**
     * Checks fields in form order. It returns true as soon as it reaches aControl, the field being
     * checked, so fields below it are not judged yet. Called with a button, as printPressed does,
     * it runs every check. Each failure shows a message, moves focus to the field and returns
     * false.
     */
    @Override
    public boolean unosIspravanDo(Component aControl){

		// Leaving the warehouse field passes at once, before saEkrana, so its name lookup can
		// finish first.
		if(aControl == txtSifras)                               
	    	return true;
		saEkrana();
		if(sifras == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true); 
			return false; 
		}        
                
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		// The row read here sets sklaid for the browsers bound below.
		CursorTableModel rs = readTab("skla");
		
		boolean result = !rs.isEmpty();
		sklaid = (!rs.isEmpty()? rs.getIntAtCol("ID") : 0);

		// Passes only when the warehouse row exists and either the user's ovlascenje is 4 or the
		// row's OZNAKA is not C; every other case is rejected.
		if(result && (!result || Procedure.ovlascenje == 4 || !rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))){
	        	// An empty name means the name lookup found no warehouse for the code.
	        	if(txtSifrasNatpis.getText().length() == 0){
		    		SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
		    		SwingUtil.setFocusTo(txtSifras, true); 
	    	    	return false;
         		}
	         
	         	if(aControl == txtPrenosnoSkladiste) 
	            	 return true;
	         	if(sifraPrenosnogSkladista != 0 && txtPrenosnoSkladisteNatpis.getText().trim().length() == 0){
        			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru prenosnog skladišta.");
        			SwingUtil.setFocusTo(txtPrenosnoSkladiste, true); 
	    	    	return false;
	         	}	                 
		}else{                        
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true); 
			return false; 
		}                      

		// When the article Od field is checked, the D/N default is refreshed and the article
		// browser is bound again with the now-known warehouse.
		if(aControl == txtBarOd){
			txtPdvDN.setText(sklaVrstaM ? "D" : "N");
			KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
			return true;
		}
				
		// Looks the article up only when the text differs from the last one looked up. A match
		// fills code and name. Otherwise the text is parsed as a code, so 123 gives 123 with no
		// name and ABC gives 0, which the next check rejects.
		if (txtBarOd.getText().length() > 0) {
			if (!barOd.equalsIgnoreCase(barOdStari)) {
				barOdStari = barOd;
				dodajUslov("ID", Procedure.nadjiNomenId(barOd));
				CursorTableModel rs1 = readTab("nomen");

				boolean result1 = !rs1.isEmpty();

                	if (result1) {
                		sifranOd = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                    txtSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                    txtSifranOdNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
                } else {
                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                    txtSifranOd.setText("" + sifranOd);
                    txtSifranOdNatpis.setText("");
                }
			}

		} else {
			barOdStari = barOd;
			sifranOd = 0;
			txtSifranOd.setText("");
			txtSifranOdNatpis.setText("");
		}

	     if(sifranOd == 0){
	          SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla je neophodno unijeti.");
	          SwingUtil.setFocusTo(txtBarOd, true); 
	          return false; 
	     }                 

	     // When the Do field is checked, its text is replaced by the Od article text and selected,
	     // and the browser is bound again.
	     if(aControl == txtBarDo){
				txtPdvDN.setText(sklaVrstaM ? "D" : "N");
	        txtBarDo.setText((txtBarOd.getText().length() > 0 ? barOd : ""));
	        txtBarDo.selectAll();
	        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
	        return true;
	     }
	                 
	     // Same lookup rule as the Od field. An empty Do field sets sifranDo to 0, which then
	     // fails the Od ≤ Do check for any non-zero Od.
	     if (txtBarDo.getText().length() > 0) {
            if (!barDo.equalsIgnoreCase(barDoStari)) {
            	 barDoStari = barDo;
            	 dodajUslov("ID", Procedure.nadjiNomenId(barDo));
		 CursorTableModel rs1 = readTab("nomen");

		 boolean result1 = !rs1.isEmpty();

                if (result1) {
                	sifranDo = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                	txtSifranDo.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                	txtSifranDoNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");             
                } else {
                	sifranDo = NumberUtil.strToIntDef(barDo, 0);
                	txtSifranDo.setText("" + sifranDo);
                	txtSifranDoNatpis.setText("");
                }
            }
         } else {
        	 barDoStari = barDo;
            sifranDo = 0;
            txtSifranDo.setText("");
            txtSifranDoNatpis.setText("");
         }

	     // Under ICM a typed subgroup must have a name. Its id is then read with findCol, limited
	     // to the current company when Opcije.podgrupapred is on, and becomes 0 when no row
	     // matches.
	     if (Opcija.ukljuceno(Opcija.ICM)) {
			if (aControl == txtPodgrupa)
				return true;
			
			if (podgrupa.length() != 0 && txtPodgrupaNaziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru podgrupe!");
				SwingUtil.setFocusTo(txtPodgrupa, true);
				return false;
			}
			
			if(Opcije.podgrupapred)
	                	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", podgrupa);
			CursorTableModel rs_podgrupa = findCol("podgrupa","ID");
			podgrupaid = !rs_podgrupa.isEmpty()?rs_podgrupa.getIntAtCol("ID"):0;
	     }
            // Article code 120 with an empty Do field (0) is rejected here, so a run always needs
            // both codes.
            if(sifranOd > sifranDo){
            	SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
        	SwingUtil.setFocusTo(txtBarDo, true); 
        	return false;
           }
	     
			// When the series field is checked, the series browser is bound again with the current
			// warehouse and year.
			if (Opcije.serija && aControl == txtSerija) {
				KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, potvrda, false);
				return true;
			}
            
            if(aControl == txtBoja) 
            	 return true;
         // A typed colour or movement kind must have a name filled by its lookup listener.
         if(boja != null && txtBojaNatpis.getText().length() == 0){
        			  SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu boju !");
        			  SwingUtil.setFocusTo(txtBoja, true); 
        			  return false;
         }

	     if(aControl == txtVrprom) 
	    	 return true;                 
	     if(vrprom != null && txtVrpromNatpis.getText().length() == 0){
	    	 SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
	    	 SwingUtil.setFocusTo(txtVrprom, true); 
	    	 return false;
	     }
             
		if (aControl == txtDatumOd)
			return true;

		// A date that saEkrana could not turn into a Date counts as missing.
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
        
		if (aControl == txtDatumDo)
			return true;
        
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
             
		// Equal dates pass; only a start after the end is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);   
			return false;
		}

     	// The shift range is checked only under Dodatak.dragstes(), and only once the check has
     	// moved past both shift fields.
     	if (Dodatak.dragstes()) {             
			if(aControl == txtOpisOd) 
    			 return true;   	
			if(aControl == txtOpisDo) 
	    		 return true; 
			if(opisOd > opisDo){
			    SwingUtil.prikaziNeispravanUnos(this, "Šifru smjene (DO) mora biti veca od sifre (OD) smjene.");
				SwingUtil.setFocusTo(txtOpisOd, true); 
				return false;
		    }                            
	    }
            
	    if(aControl == txtPdvDN) 
	    	return true;    
      
        return true;
    }
    
    /**
     * Builds one labelled row per input in form order. Optional rows are the subgroup under ICM,
     * the serial number under Opcije.serija or BUTIK (with size only under BUTIK), colour under
     * BUTIK and shift under Dodatak.dragstes().
     */
    protected void layoutComponentsCenter(Container aContainer) {
      // Polja
      JPanel panelpolja = createGridPane(0, 1);      

      JPanel row = createFlowPane();
      row.add(SwingUtil.createJLabel("Skladište:", 92));
      row.add(txtSifras);
      row.add(txtSifrasNatpis);
      row.add(txtSifrasVrsta);
      panelpolja.add(row);
      
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Pr. Skladište:", 92));
      row.add(txtPrenosnoSkladiste);
      row.add(txtPrenosnoSkladisteNatpis);      
      row.add(txtPrenosnoSkladisteVrsta);
      panelpolja.add(row);
      
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Artikal od:", 92));
      row.add(txtBarOd);
      row.add(txtSifranOd);
      row.add(txtSifranOdNatpis);      
      panelpolja.add(row);
      
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Artikal do:", 92));
      row.add(txtBarDo);
      row.add(txtSifranDo);
      row.add(txtSifranDoNatpis);
      panelpolja.add(row);

      if (Opcija.ukljuceno(Opcija.ICM)) {
          row = createFlowPane();
          row.add(SwingUtil.createJLabel("Podgrupa:", 92));
          row.add(txtPodgrupa);
          row.add(txtPodgrupaNaziv);       
          panelpolja.add(row);
      }

      if(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)){
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Serijski broj:", 92));
      row.add(txtSerija);
      if(Opcija.ukljuceno(Opcija.BUTIK)){
      row.add(SwingUtil.createJLabel("Veličina:", 47));
      row.add(txtVelicina);
      }
      panelpolja.add(row);
      }
      
    if(Opcija.ukljuceno(Opcija.BUTIK)){
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Boja:", 92));
      row.add(txtBoja);
      row.add(txtBojaNatpis);              
      panelpolja.add(row);
      }
      
       row = createFlowPane();
       row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 92));
       row.add(txtVrprom);
       row.add(txtVrpromNatpis);
       panelpolja.add(row);      

       row = createFlowPane();
       row.add(SwingUtil.createJLabel("Datum od:", 92));
       row.add(txtDatumOd);
       row.add(SwingUtil.createJLabel("do:", 26));
       row.add(txtDatumDo);
       panelpolja.add(row);
       
       if(Dodatak.dragstes()) {
         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Smjena od:", 92));
         row.add(txtOpisOd);
         row.add(SwingUtil.createJLabel("do:", 26));
         row.add(txtOpisDo);
         panelpolja.add(row);
       }

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Porez(D-N):", 92));
        row.add(txtPdvDN);
        row.add(SwingUtil.createJLabel("Usluge:", 77));
        row.add(txtUsluga);
        row.add(SwingUtil.createJLabel("U-Usluge,", 42));
        row.add(SwingUtil.createJLabel("A-Artikli", 42));
        panelpolja.add(row);
      
      aContainer.add(panelpolja);
  } 
	
	/**
	 * Builds the two totals rows and creates the spacer labels that printPressed toggles. It
	 * starts in the single-article layout, with the wide spacer and the wide value label hidden.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel panelGlavni = createGridPane(2, 1);
		
		JPanel row = createFlowPane();
		
		//------------ Prvi red: salda ulaza i izlaza
		lblDvaReda = SwingUtil.createJLabel(" ", 320);
		// Row one holds incoming and outgoing totals for quantity, then for value, separated by
		// spacers.
		row.add(lblDvaReda);
	    row.add(txtSaldoKolUL);
	    row.add(txtSaldoKolIZ);

	    lblTriReda = SwingUtil.createJLabel(" ", 135);
		row.add(lblTriReda);
	    lblCetiriReda = SwingUtil.createJLabel(" ", 675);
	    row.add(lblCetiriReda);
	    lblCetiriReda.setVisible(false);
	    row.add(txtSaldoVredUL);
	    row.add(txtSaldoVredIZ);
	    
        panelGlavni.add(row);
	    //---------- Drugi red: stampac i ukupna salda
		row = createFlowPane();						
		// Row two holds the printer button, which is bound to txtSifras, followed by the quantity
		// and value balances.
		row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));

		lblKol = SwingUtil.createJLabel("Kol:", 260, 14, Color.red);
		row.add(lblKol);
		row.add(txtSaldoKol);
		
		lblVredmali = SwingUtil.createJLabel(Nazivi.Vrijed(true), 245, 14, Color.red);
	    row.add(lblVredmali);
	    lblVredveliki = SwingUtil.createJLabel(Nazivi.Vrijed(true), 620, 14, Color.red);
	    row.add(lblVredveliki);
	    row.add(txtSaldoVred);
	    lblVredveliki.setVisible(false);
	    
	    panelGlavni.add(row);
	    aContainer.add(panelGlavni); 
	}   
}
