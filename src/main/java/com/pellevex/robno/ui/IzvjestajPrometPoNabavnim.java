/*
 * Swing report frame that filters stock movements by brand, group, subgroup, description, article
 * range, serial number, movement type, date range and service flag. It then runs either a
 * per-movement purchase-value card or a grouped stock-on-date query and shows the rows with red
 * totals. initComponents creates the fields and the layout methods place them. printPressed calls
 * unosIspravanDo, which calls saEkrana to copy the screen into the filter fields, then builds the
 * SQL and its parameter list in matching order. It loads pom_kartica, sets report, configures the
 * table, fills the totals and hands off to PripremiReport. onItemSelect drills from a selected row
 * into a document form or into a new card for one article.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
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
 * Both reports read promet headers joined to promets lines. The filter fields below hold the last
 * values read by saEkrana, with 0, null or empty meaning "no filter".
 */
public class IzvjestajPrometPoNabavnim extends IzvjestajMrezaFrame 
{

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtBrend;
	private JTextField txtBrendNatpis;
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	private JTextField txtPodgrupa;
	private JTextField txtPodgrupaNatpis;
	private JTextField txtOpisn;
	private JTextField txtOpisnNatpis;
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
	private JTextField txtSerija;
	private JRadioButton radioDpo;
	private JRadioButton radioDatum_u;
	private JRadioButton radioSerija;
	private JRadioButton radioDpor;
	private JRadioButton radioDatumv;
	/**
	 * Table names spliced into the SQL; the line join column is chosen by whether TABELA contains
	 * "promet", and printPressed resets both names before each run.
	 */
	private String TABELA="promet ";
	private String TABELAS="promets ";
	private JTextField txtUsluga;
	/**
	 * Service filter on N.PROIZVOD: U keeps 'U', R keeps blank, P keeps 'P', A excludes 'U'; any
	 * other value adds no condition.
	 */
	private String usluga="";
	private JRadioButton radioBezPrenosnica;
	private JRadioButton radioSaPrenosnicama;
	private JRadioButton radioBezNula;
	private JRadioButton radioSaNulama;
	
	/**
	 * Year bound as the first query parameter when Opcije.viseGodina is on; it is also used by the
	 * article and serial browse bindings.
	 */
	private int godina=0; 
	private int brend=0;
	private int grupa=0;
	/**
	 * Subgroup code kept as text; null when the field is empty, which skips the subgroup lookup
	 * filter.
	 */
	private String podgrupa;
	private int opisn=0;
	/**
	 * Article code range; sifranDo of 0 drops the BETWEEN condition, and equal bounds mean one
	 * article, which enables the running SALDO column and quantity totals.
	 */
	private int sifranOd=0;
	private String barOd="";
	private int sifranDo=0;
	private String barDo="";
	private String vrprom="";
	/**
	 * Parsed from the date fields; null means unparsable or empty, which unosIspravanDo rejects.
	 */
	private Date datumOd=null;
	private Date datumDo=null;
	private String serija="";
    
    /**
     * Spacer and caption labels whose visibility printPressed switches so the totals line up under
     * the columns of the report just run.
     */
    JLabel lblKol;
	JLabel lblVredmali;
	JLabel lblVredveliki;
	JLabel lblVredmaxi;
    JLabel lblDvaReda;
    JLabel lblTriReda;
    JLabel lblCetiriReda;
	private JTextField txtSaldoKol ;
    private JTextField txtSaldoKolUL ;
    private JTextField txtSaldoKolIZ ;
    private JTextField txtSaldoVred ;
	private JTextField txtSaldoVredUL ;
	private JTextField txtSaldoVredIZ ;
    
	/**
	 * Last from-text that was looked up in nomen, so repeated validation does not query again for
	 * an unchanged value.
	 */
	private String barOdStari="";
	private String barDoStari="";
//============================================================================================================
    
	public IzvjestajPrometPoNabavnim(Application aApp) 
	{
		// The setters below need txtUsluga and the date fields already created by initComponents.
		super(aApp,500,300);
		super.setTitle("Lista prometa nabavnog iznosa po artiklu");

		godina=Procedure.godina_preduzeca;
		txtUsluga.setText("A");
		// Default range runs from the first day of the company year to today; the service filter
		// defaults to A, all but services.
		txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
        txtDatumDo.setText(Util.formatDate(new Date()));
        
        super.pack();
	}
//============================================================================================================
	
	public IzvjestajPrometPoNabavnim(Application aApp,int aGodina, int aSifranOd, int aSifranDo)
	{
	    // Drill-down constructor: opens with a fixed year and article range and runs the card
	    // report at once.
	    super(aApp);
	    super.setTitle("Lista prometa nabavnog iznosa po artiklu");
	    
	    tblSpisak=super.getTable();

		godina=aGodina;
		sifranOd=aSifranOd;
		sifranDo=aSifranDo;
		// The article code is put into the barcode fields too; barOdStari is still empty, so the
		// first validation looks it up in nomen and fills the names.
		txtBarOd.setText(sifranOd+"");
        txtBarDo.setText(sifranDo+"");
        txtSifranOd.setText(sifranOd+"");
        txtSifranDo.setText(sifranDo+"");

		super.pack();
		SwingUtil.setFocusTo(txtBarOd,true);
		SwingUtil.setFocusTo(txtBarDo,true);
		SwingUtil.setFocusTo(txtVrprom,true);
		txtUsluga.setText("A");
		txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
        txtDatumDo.setText(Util.formatDate(new Date()));
        SwingUtil.setFocusTo(txtDatumOd,true);
		SwingUtil.setFocusTo(txtDatumDo,true);
        // The first east-panel button is none of the input fields, so unosIspravanDo runs every
        // check before the card query is built.
        printPressed(super.panelE.getComponent(0),"Promet po artiklu - nabavni iznos","KarticaArtiklaNabavniIznos");
	}

//============================================================================================================
	protected void initComponents() 
	{
//============================================================================================================

	    txtBrend = SwingUtil.createSelectAllTextField(44, true,SwingConstants.RIGHT);
	    txtBrend.setDocument(new NumberDocument(6));
	    txtBrend.addFocusListener(new ProveraUnosaListener(this));
	    txtBrendNatpis=SwingUtil.createReadOnlyTextField(300);
	    // Fills txtBrendNatpis with the NAZIV of the BREND row whose SIFRA matches; an empty name
	    // is how unosIspravanDo detects an unknown code. The same pattern is used for description,
	    // group, subgroup and movement type.
	    txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
	    txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend,application));

	    txtOpisn = SwingUtil.createSelectAllTextField(44, true,SwingConstants.RIGHT);
	    txtOpisn.setDocument(new NumberDocument(6));
	    txtOpisn.addFocusListener(new ProveraUnosaListener(this));
	    txtOpisnNatpis=SwingUtil.createReadOnlyTextField(300);
	    txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
	    txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn,application));

	    txtGrupa = SwingUtil.createSelectAllTextField(44, true,SwingConstants.RIGHT);
	    // Group is typed as text but saEkrana parses it with strToIntDef, so non-numeric input
	    // becomes 0, meaning no group filter.
	    txtGrupa.setDocument(new StringDocument(6));
	    txtGrupa.addFocusListener(new ProveraUnosaListener(this));
	    txtGrupaNatpis=SwingUtil.createReadOnlyTextField(300);
	    txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
	    txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa,application));

	    txtPodgrupa = SwingUtil.createSelectAllTextField(44, true,SwingConstants.RIGHT);
	    txtPodgrupa.setDocument(new StringDocument(6));
	    txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
	    txtPodgrupaNatpis=SwingUtil.createReadOnlyTextField(300);
	    txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
	    txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa,application));

	    txtBarOd = SwingUtil.createSelectAllTextField(90, true);
	    txtBarOd.addFocusListener(new ProveraUnosaListener(this));
	    txtBarOd.setDocument(new StringDocument(16));
	    // Article browse binding for the from-field; unosIspravanDo rebinds it with the current
	    // godina.
	    KeyListeners.poveziBrowseArtikal(txtBarOd, application, 0,godina, potvrda);

	    // Read-only article code and name, filled by the nomen lookup in unosIspravanDo; saEkrana
	    // reads sifranOd back from this field.
	    txtSifranOd = SwingUtil.createReadOnlyTextField(40);
	    txtSifranOdNatpis=SwingUtil.createReadOnlyTextField(186);

	    txtBarDo = SwingUtil.createSelectAllTextField(90, true);
	    txtBarDo.addFocusListener(new ProveraUnosaListener(this));
	    txtBarDo.setDocument(new StringDocument(16));
	    KeyListeners.poveziBrowseArtikal(txtBarDo, application, 0,godina, potvrda);

	    txtSifranDo = SwingUtil.createReadOnlyTextField(40);
	    txtSifranDoNatpis=SwingUtil.createReadOnlyTextField(186);

	    txtSerija= SwingUtil.createSelectAllTextField(200, true);
	    txtSerija.setDocument(new StringDocument(30));
	    txtSerija.addFocusListener(new ProveraUnosaListener(this));
	    // Serial browse lists distinct serial/article pairs from promets joined to promet, limited
	    // to godina in multi-year mode; the year is the value at creation, and unosIspravanDo
	    // rebinds it with the current one.
	    txtSerija.addKeyListener(new BrowseListener(txtSerija, "PROMET AS P", "PS.SERIJA",
	    		new String[]{"PS.SERIJA","N.NAZIV","N.SIFRA"}, new Object[]{
	    		"LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+" LEFT OUTER JOIN nomen AS N"+
	    				" ON PS.NOMENID=N.ID "+(Opcije.viseGodina?" WHERE P.GODINA="+godina:""),
	    		" GROUP BY PS.SERIJA,PS.NOMENID "}, application, null));

	    txtVrprom= SwingUtil.createSelectAllTextField(30, true);
	    txtVrprom.setDocument(new StringDocument(2));
	    txtVrprom.addFocusListener(new ProveraUnosaListener(this));
	    txtVrpromNatpis=SwingUtil.createReadOnlyTextField(286);
	    txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
	    txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,application));

	    txtDatumOd= SwingUtil.createSelectAllTextField(75, true);
	    txtDatumOd.setDocument(new DateDocument());
	    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

	    txtDatumDo= SwingUtil.createSelectAllTextField(75, true);
	    txtDatumDo.setDocument(new DateDocument());
	    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

	    txtUsluga = SwingUtil.createSelectAllTextField(25, true);
	    txtUsluga.addFocusListener(new ProveraUnosaListener(this));
	    txtUsluga.setDocument(new StringDocument(1));

	    // Defaults: transfer documents excluded and zero-stock rows hidden.
	    radioBezPrenosnica=SwingUtil.createJRadioButton("Bez prenosnica", true);
	    radioSaPrenosnicama=SwingUtil.createJRadioButton("Sa prenosnicama",false);
	    radioSaNulama=SwingUtil.createJRadioButton("Lager sa nulama",false);
	    radioBezNula=SwingUtil.createJRadioButton("Lager bez nula",true);

	    // The serial-number date option exists only with Opcije.serija; otherwise radioSerija
	    // stays null, and printPressed reads it only under the same option.
	    if(Opcije.serija)
        {
            radioDpo = SwingUtil.createJRadioButton("Datum promjene",true);
            radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum",false);
            radioDpor = SwingUtil.createJRadioButton("Datum ra\u010duna",false);
            radioDatumv = SwingUtil.createJRadioButton("Datum valute",false);
            radioSerija = SwingUtil.createJRadioButton("S.broj",false);
        }
        else
        {
            radioDpo = SwingUtil.createJRadioButton("Datum promjene",true);
            radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum",false);
            radioDpor = SwingUtil.createJRadioButton("Datum ra\u010duna",false);
            radioDatumv = SwingUtil.createJRadioButton("Datum valute",false);
        }
	    
        // Six total fields: quantity and value, each as net, incoming and outgoing, written by
        // printPressed.
        txtSaldoKol = SwingUtil.createReadOnlyTextField(105,25,14,SwingConstants.RIGHT, Color.red,Color.white);
        txtSaldoKolUL = SwingUtil.createReadOnlyTextField(105,25,14,SwingConstants.RIGHT, Color.red,Color.white);
        txtSaldoKolIZ = SwingUtil.createReadOnlyTextField(105,25,14,SwingConstants.RIGHT, Color.red,Color.white);
        txtSaldoVred = SwingUtil.createReadOnlyTextField(105,25,14,SwingConstants.RIGHT, Color.red,Color.white);
		txtSaldoVredUL = SwingUtil.createReadOnlyTextField(105,25,14,SwingConstants.RIGHT, Color.red,Color.white);
		txtSaldoVredIZ = SwingUtil.createReadOnlyTextField(105,25,14,SwingConstants.RIGHT, Color.red,Color.white);


	}
//============================================================================================================
	protected void layoutComponentsWest(Container aContainer)
	{
//============================================================================================================
		JPanel glavnipanel=createBorderPane();

		// Three radio lists become the north, center and south panes: date column choice, transfer
		// handling and zero-stock handling.
		ArrayList<JRadioButton> nizopcija=new ArrayList<JRadioButton>();
	    nizopcija.add(radioDpo);
		nizopcija.add(radioDatum_u);
		nizopcija.add(radioDpor);
		nizopcija.add(radioDatumv);
		if(Opcije.serija)nizopcija.add(radioSerija);
		// Row count matches the list size, 5 when the serial option adds its button.
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija,Opcije.serija?5:4,1),BorderLayout.NORTH);
		
		nizopcija=new ArrayList<JRadioButton>();
		nizopcija.add(radioBezPrenosnica);
		nizopcija.add(radioSaPrenosnicama);
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija,2,1),BorderLayout.CENTER);
		
		nizopcija=new ArrayList<JRadioButton>();
		nizopcija.add(radioSaNulama);
		nizopcija.add(radioBezNula);
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija,2,1),BorderLayout.SOUTH);
		
		aContainer.add(glavnipanel);
	}	
//============================================================================================================
	protected void layoutComponentsEast(Container aContainer)
	{
//============================================================================================================
        JPanel content=createGridPane(0,1);
        // Each button's name and report key are the strings printPressed and the other methods
        // compare against: "Lager na dan - nabavni iznos" picks the grouped stock query, and
        // "LagerNaDanBrendNabavni" picks the stock column layout and drill-down.
        content.add(createButton(new DoActionMreza(this,"Promet po artiklu - nabavni iznos","KarticaArtiklaNabavniIznos")));
        content.add(createButton(new DoActionMreza (this,"Lager na dan - nabavni iznos", "LagerNaDanBrendNabavni")));
        aContainer.add(content);
	}

//============================================================================================================
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) 
	{
//============================================================================================================
	    if(report.equalsIgnoreCase("LagerNaDanBrendNabavni"))
		{
			// A stock row opens a new card for that article, passing SIFRA as both bounds, so the
			// new frame shows the running SALDO.
			if(aEditMode)
				application.showFrame(new IzvjestajPrometPoNabavnim(application,godina,pom_kartica.getIntAtCol(aRow,"SIFRA"),pom_kartica.getIntAtCol(aRow,"SIFRA")));
			// Stock rows never fall through to the document forms below.
			return;
			
		}
        // ulazi
        if(aEditMode)
        {
            // The movement type code picks the form; the three code lists are disjoint, so at most
            // one form opens per selection.
            String  pom_vrprom=pom_kartica.getStringAtCol(aRow,"VRSTA");
            if("UL".equalsIgnoreCase(pom_vrprom) || "PU".equalsIgnoreCase(pom_vrprom) || "IN".equalsIgnoreCase(pom_vrprom) ||
               "PD".equalsIgnoreCase(pom_vrprom) || "FR".equalsIgnoreCase(pom_vrprom) || "IP".equalsIgnoreCase(pom_vrprom) ||
               "SU".equalsIgnoreCase(pom_vrprom) || "UK".equalsIgnoreCase(pom_vrprom) || "OT".equalsIgnoreCase(pom_vrprom))
            {
                // Receipt forms also take the PRS warehouse column; issue and adjustment forms
                // take only the warehouse, year, type and document number.
                PrometUlaz form=new PrometUlaz(application, pom_kartica.getIntAtCol(aRow,"SIFRAS"),godina,pom_vrprom,
                        pom_kartica.getIntAtCol(aRow,"PRS"),pom_kartica.getIntAtCol(aRow,"DOK"));
    			application.showFrame(form);
            }
        }    
        // izlazi

        
        if(aEditMode)
        {
            String pom_vrprom=pom_kartica.getStringAtCol(aRow,"VRSTA");
            if("IZ".equalsIgnoreCase(pom_vrprom) || "IT".equalsIgnoreCase(pom_vrprom) ||
               "PK".equalsIgnoreCase(pom_vrprom) || "MN".equalsIgnoreCase(pom_vrprom) || "GR".equalsIgnoreCase(pom_vrprom))
            {
                PrometIzlaz form=new PrometIzlaz(application,pom_kartica.getIntAtCol(aRow,"SIFRAS"),godina,pom_vrprom,pom_kartica.getIntAtCol(aRow,"DOK"));
    			application.showFrame(form);
            }
        }
        // nivelacije
        if(aEditMode)
        {
            String pom_vrprom=pom_kartica.getStringAtCol(aRow,"VRSTA");
    		if("NI".equalsIgnoreCase(pom_vrprom))
            {
                PrometNivelacija form=new PrometNivelacija(application,pom_kartica.getIntAtCol(aRow,"SIFRAS"),godina,pom_vrprom,pom_kartica.getIntAtCol(aRow,"DOK"));
    			application.showFrame(form);
            }
        }
	}

//============================================================================================================
	@Override
	protected void configureTable()
	{
//============================================================================================================
		if(pom_kartica.getColumnCount()!=0)
		{
			// Skipped when the query returned no columns, leaving the previous model in place.
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh.
			tblSpisak.setRowHeight((int) (25*Procedure.fh));
			if(report.equalsIgnoreCase("LagerNaDanBrendNabavni"))
			{		
				// Columns given all-zero widths stay in the model but take no visible width.
				SwingUtil.setColumn (tblSpisak, "RBR",40,55,65);
				SwingUtil.setColumn (tblSpisak, "BREND","N.BREND",40,95,165);
				SwingUtil.setColumn (tblSpisak, "N_BREND","BRENDA",20,35,55);
				SwingUtil.setColumn (tblSpisak, "KLASA",40,55,65);
				SwingUtil.setColumn (tblSpisak, "PODKL",40,55,65);
			    SwingUtil.setColumn(tblSpisak, "SIFRA",60,75,85);
				SwingUtil.setColumn (tblSpisak, "N_OPIS","OPIS",30,40,55);
				SwingUtil.setColumn (tblSpisak, "OPISN","OPIS",0,0,0);
				SwingUtil.setColumn (tblSpisak, "BAR_KOD",50, 130,180);
				SwingUtil.setColumn (tblSpisak, "KATBROJ",50, 130,180);
			    SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 350,550); 
				SwingUtil.setColumn(tblSpisak, "JM",30,40,60);
			    SwingUtil.setColumn(tblSpisak, "KOL",80,105,125);
				SwingUtil.setColumn (tblSpisak, "CIJENA",Nazivi.CIJENA(false),80,105,125);
				SwingUtil.setColumn (tblSpisak, "VRIJEDNOST",Nazivi.VRIJEDNOST(false),80,105,125);
				SwingUtil.setColumn(tblSpisak, "KOLUL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOLIZ", 0, 0, 0);
			    SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZIV_C", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "FAB_BROJ",0,0,0);
			}else
			{		
			    // Card layout: document columns, quantities, running balance, price and values.
			    SwingUtil.setColumn(tblSpisak, "RBR", 20 , 25, 85);
				SwingUtil.setColumn(tblSpisak,"SIFRAS","SKLA", 20, 25, 65);
				SwingUtil.setColumn (tblSpisak, "DOK",20, 25, 65);
				SwingUtil.setColumn (tblSpisak, "RED",20, 25, 65);
			    SwingUtil.setColumn(tblSpisak, "DATUM", 30 , 50, 100);
				SwingUtil.setColumn (tblSpisak, "PRS", 20,25, 65);
				SwingUtil.setColumn (tblSpisak, "VRSTA", 20,30, 40);
			    SwingUtil.setColumn(tblSpisak, "SIFRA",40,50,60);
			    SwingUtil.setColumn(tblSpisak, "KOL_UL", 40 ,80,100);
			    SwingUtil.setColumn(tblSpisak, "KOL_IZ", 40, 80,100);
				// SALDO is a running balance across all rows in query order. With more than one
				// article it would mix articles, so it is shown only when both bounds are set and equal.
				if(sifranOd!=sifranDo || sifranDo==0)
			    SwingUtil.setColumn(tblSpisak, "SALDO", 0, 0,0);
				else
				SwingUtil.setColumn(tblSpisak, "SALDO", 40, 60,100);	
			    // The remaining card columns are laid out the same way whatever the article range.
			    SwingUtil.setColumn(tblSpisak, "KOL_NI", 40, 60,100);			    
			    SwingUtil.setColumn(tblSpisak, "CIJENA", 40, 60,100);
			    SwingUtil.setColumn(tblSpisak, "VRED_UL", 40, 60,100);
				SwingUtil.setColumn(tblSpisak, "VRED_IZ", 40, 60,100);
	    	    SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0,0);
	    	    SwingUtil.setColumn(tblSpisak, "JM", 0, 0,0);		
				// Serial column is visible only when serial numbers are enabled.
				if (Opcije.serija)
				{
				    SwingUtil.setColumn(tblSpisak, "SERIJA", 50, 80, 100);  
				}
				else
				{  				    
					SwingUtil.setColumn(tblSpisak, "SERIJA", 0, 0, 0);
				}
				SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);
			}
        }
		// Called after the model is set so the base class works on the new columns.
		super.configureTable();
	}

//============================================================================================================
	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
//============================================================================================================
		    if (!unosIspravanDo(aControl)) return;
	    	
            // Option flags read once per run to shape the name column and price precision.
            boolean kataloski_prikaz=Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
            boolean fab_br=Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
            boolean opcijaProsjecnaNabavna5Decimala=Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);

	    	// Article name expression for the card query; when both options are on, the
	    	// serial-number form wins because it is assigned last.
	    	String nazivArtikla=" N.NAZIV,";
	    	if(kataloski_prikaz) nazivArtikla=" concat_ws(' - ',N.KATBROJ,N.NAZIV)"+"NAZIV,";
	    	if(fab_br) nazivArtikla=" concat_ws(' - ',N.FAB_BROJ,N.NAZIV)"+"NAZIV,";

	    	String porezLeft="";

	    	
            // Movements of one article come out by P.DPO, then P.ID; the running SALDO in the card
            // query depends on this order.
            String orderBy=" B.SIFRA,G.SIFRA,PG.SIFRA,OP.SIFRA,N.SIFRA,P.DPO,P.ID ";
            String groupBy="";       
            
            // Picks the column the date range tests; if none of the first three buttons is
            // selected, including when S.broj is chosen, it falls back to PS.DATUM_U.
            String opcije_datum=radioDpo.isSelected()?" P.DPO ":radioDpor.isSelected()?" P.DPOR ":
                                radioDatumv.isSelected()?" P.VALUTA ":" PS.DATUM_U ";
	    	
            String ulazna_vrijednost="";
            String izlazna_vrijednost="";

	    	String kol_a="";
	    	String kol_b="";
	    	String kol_c="";
	    	String opcSerija="";
			String whereSerija="";
	    	// "Bez prenosnica" drops PU and PI documents.
	    	String whereGr=radioBezPrenosnica.isSelected()?" AND P.VRPROM<>'PU'  AND P.VRPROM<>'PI' ":"";

            {
		        // Incoming quantity is 0 for sides I, N and F, else the ulaz_kupac quantity if a
		        // row matched, otherwise PS.KOL, negated when KOEF is -1. Example: side U, KOEF
		        // -1, PS.KOL 5 and no UK row gives KOL_UL -5 and KOL_IZ 0. PS.KOL-PS.KOL keeps
		        // NULL for NULL quantities.
		        kol_a="(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,COALESCE(UK.KOL,PS.KOL)*V.KOEF,COALESCE(UK.KOL,PS.KOL))))) ";
		        // Outgoing quantity mirrors kol_a with the sides swapped: 0 for U, N and F.
		        kol_b="(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,COALESCE(UK.KOL,PS.KOL)*V.KOEF,COALESCE(UK.KOL,PS.KOL))))) ";
                // Adjustment quantity: PS.KOL for NI documents, else 0.
                kol_c="IF(P.VRPROM='NI',PS.KOL,0)";

                // Values follow the same side and sign rules as kol_a and kol_b, using IZND
                // instead of KOL.
                ulazna_vrijednost=" (IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,COALESCE(UK.IZND,PS.IZND)*-1,COALESCE(UK.IZND,PS.IZND)))))";
        		izlazna_vrijednost=" (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,COALESCE(UK.IZND,PS.IZND)*-1,COALESCE(UK.IZND,PS.IZND)))))";

            }

			TABELA="promet ";
			TABELAS="promets ";
        
	    	// New map per run so parameters from an earlier report do not carry over.
	    	paramsMap=new HashMap<>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            // Non-empty names are joined with " - ". Example: brand X, group Y, rest empty gives
            // "X-Y--", then "X-Y ", then "X - Y ". "---" must be replaced before "--" or a lone
            // name would keep stray dashes.
            paramsMap.put("filteri",(txtBrendNatpis.getText().trim()+"-"+ txtGrupaNatpis.getText().trim()+"-"+
        	        txtPodgrupaNatpis.getText().trim()+"-"+txtOpisnNatpis.getText().trim()).replaceAll("---"," ").replaceAll("--"," ").replaceAll("-"," - "));
    		paramsMap.put("datum_od",Util.formatDate(datumOd));
            paramsMap.put("datum_do",Util.formatDate(datumDo));
        	paramsMap.put("naziv_vrste",txtVrpromNatpis.getText().trim());
        	
	    	// Group code is resolved to its ID, restricted to the company when Opcije.grupapred is
	    	// on; if no row matches, grupaid stays 0 and the query gets no group condition.
	    	if(Opcije.grupapred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    	dodajUslov("SIFRA", grupa);
	    	CursorTableModel rs1 = readTab("grupa");
	    	int grupaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;

	    	// Same code-to-ID lookup for the subgroup, using Opcije.podgrupapred.
	    	if(Opcije.podgrupapred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    	dodajUslov("SIFRA", podgrupa);
	    	CursorTableModel rs2 = readTab("podgrupa");
            int podgrupaid = !rs2.isEmpty()?rs2.getIntAtCol("ID"):0;

            // Each add here must mirror a placeholder appended under the same condition in the
            // SQL, in this order: year, type, serial, brand, group, subgroup, description, article
            // range, dates.
            ArrayList<Object> params=new ArrayList<Object>();
        	if(Opcije.viseGodina) params.add(godina);
            if(vrprom!=null) params.add(vrprom);
            if((Opcije.serija && serija.length()!=0) && (aReport.contains("IzvPrometPoArtiklimaSerija") ||
                    aReport.contains("IzvTotaliPoArtiklimaULIZ") || aReport.contains("IzvTotaliPoArtiklimaULIZCijena") || aName.contains("Totali po artiklima sa saldom") )) params.add(serija);

            if(brend!=0) params.add(brend);
            if(grupaid!=0) params.add(grupaid);
            if(podgrupaid!=0) params.add(podgrupaid);
            if(opisn!=0) params.add(opisn);
            // Both bounds are bound whenever sifranDo is set; an empty from-field gives 0, so the
            // range starts at 0.
            if(sifranDo!=0) { params.add(sifranOd); params.add(sifranDo); }
         
            // The stock query tests only "date <= ?", so it takes just datumDo.
            if(!aName.equalsIgnoreCase("Lager na dan - nabavni iznos"))
        		params.add(datumOd);
        	params.add(datumDo);
      	  
            // Extra serial conditions apply only to report keys containing
            // "IzvPrometPoArtiklimaSerija".
            if(Opcije.serija && aReport.contains("IzvPrometPoArtiklimaSerija"))
	    	{ 
	    		if(radioSerija.isSelected()) opcSerija=" AND PS.SERIJA<>' ' ";
	    		if(serija.length()!=0) whereSerija= " AND PS.SERIJA=? ";
            }

		// For this rights combination whereGr is replaced, so the transfer exclusion is dropped
		// and GR documents are excluded instead.
		if(Procedure.kor_ovlascenje==1 && Procedure.kor_ovlascenje1==8)
			whereGr=" AND P.VRPROM<>'GR' ";
		// NI documents are excluded from both queries after the choice above.
		whereGr=whereGr+ " AND P.VRPROM<>'NI' ";
		
	    	// The inner select filters and orders the lines; the outer select numbers them with @a
	    	// and keeps a running balance @b += KOL_UL-KOL_IZ. Example: receipt 10 then issue 3
	    	// gives SALDO 10, then 7. The cross-joined selects reset both variables per run. The
	    	// largest unsigned 64-bit LIMIT keeps MySQL from discarding the inner ORDER BY. Only
	    	// warehouses with PROSCENA 'D' are counted.
	    	String sql="SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,T.SIFRAS,T.DOK,T.RED,T.DATUM,T.PRS,T.VRSTA,T.SIFRA,T.SERIJA,T.KOL_UL,T.KOL_IZ," +
	    			"(@b:=@b+(T.KOL_UL-T.KOL_IZ)) as SALDO,T.KOL_NI,T.CIJENA,T.VRED_UL,T.VRED_IZ,T.NAZIV,T.JM,T.OPIS" +
	    			" from (select @a:=0)a,(select @b:=0)b,(SELECT P.DOK,PS.RBR AS RED, N.SIFRA SIFRA, S.SIFRA SIFRAS,"
	    			+ nazivArtikla
	    			+ "N.KATBROJ,N.JM,"
				+ "P.DPO as DATUM,PRS.SIFRA PRS, "
	    			+ "P.VRPROM as VRSTA,("+kol_a+" ) as KOL_UL,("+kol_b+" ) as KOL_IZ," 
	    			+ "ROUND(COALESCE(UK.NABCEN,PS.NABCEN),"+(opcijaProsjecnaNabavna5Decimala?"5":"3")+") as CIJENA,"
                    + ulazna_vrijednost+" as VRED_UL, ("+izlazna_vrijednost+" ) as VRED_IZ ,("+kol_c+") as KOL_NI,"
	    			+ "PS.SERIJA,P.OPIS" 
	    			+ " from "+TABELA+" as P "
              + " LEFT OUTER JOIN "+TABELAS+" AS PS ON "+(TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")+"P.ID "
	    			+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"          
              + " LEFT OUTER JOIN ulaz_kupac AS UK ON "+(TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")+"UK.PROMETID_UL AND PS.RBR=UK.RBR_UL"
	    			+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "               
	    			+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
	    			+ " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
	    			+ " LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA "
	    			+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "
	    			+ " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID "  
	    			+ " LEFT OUTER JOIN opisn AS OP ON N.OPISN=OP.SIFRA "
                    +porezLeft
	    			+ " where S.PROSCENA='D'  "
	    			+( Opcije.viseGodina?" AND P.GODINA=? ":"")
	    			+ (vrprom!=null?" AND P.VRPROM = ? ":"")
		    		+ opcSerija+whereSerija
		    		+ whereGr 
	    			+ (brend!=0?" and N.BREND= ? ":"")
	    			+ (grupaid!=0?" and N.GRUPAID= ? ":"")
	    			+ (podgrupaid!=0?" and N.PODGRUPAID= ? ":"")
	    			+ (opisn!=0?" and N.OPISN= ? ":"")
	    			+ (sifranDo!=0?" AND N.SIFRA BETWEEN ? AND ? ":"")
	    			+" AND ("+opcije_datum+" BETWEEN ? and ? )"
	    			+ (usluga.equalsIgnoreCase("U")?" and N.PROIZVOD = 'U' ":"")
	    			+ (usluga.equalsIgnoreCase("R")?" and N.PROIZVOD = ' ' ":"")
	    			+ (usluga.equalsIgnoreCase("P")?" and N.PROIZVOD = 'P' ":"")
	    			+ (usluga.equalsIgnoreCase("A")?" and N.PROIZVOD <> 'U' ":"")
				+ groupBy
	    			+" order by  "+orderBy 
	    			+ " LIMIT 18446744073709551615)T ORDER BY RBR";
	    	       
	    	    // groupBy is set only here, after the card SQL is built, so the card query never
	    	    // groups.
	    	    if(aName.equalsIgnoreCase("Lager na dan - nabavni iznos"))
	    	    {

	            groupBy=" GROUP BY B.SIFRA,G.SIFRA,PG.SIFRA,OP.SIFRA,N.SIFRA";
                // With zeros hidden, price is value divided by quantity, e.g. 120 / 8 = 15.000.
                // With zeros shown, a zero quantity makes MySQL's division NULL. IFNULL then takes
                // the article's latest NABCEN by PROMETID and RBR, or VRIJEDNOST-VRIJEDNOST when
                // there is none.
                String nabcena=radioBezNula.isSelected()?" ROUND(T.VRIJEDNOST/T.KOL,"+(opcijaProsjecnaNabavna5Decimala?"5":"3")+") ":"ROUND(IFNULL(T.VRIJEDNOST/T.KOL,COALESCE((SELECT NABCEN FROM promets where NOMENID=T.NOMENID ORDER BY PROMETID DESC,RBR DESC LIMIT 1),T.VRIJEDNOST-T.VRIJEDNOST)),"+(opcijaProsjecnaNabavna5Decimala?"5":"3")+")";
	    	    	    	
                // Stock per article up to datumDo: KOL is total in minus out, VRIJEDNOST total
                // value in minus out, and @b only numbers rows. KATBROJ carries FAB_BROJ when that
                // option is on, else BAR_KOD.
                sql="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.N_BREND,T.BREND,T.KLASA,T.PODKL,T.SIFRA,T.N_OPIS,T.OPISN,T.KATBROJ,T.BAR_KOD,T.NAZIV,T.FAB_BROJ,T.JM,T.KOL,"+
                        nabcena+" CIJENA,"+
                        "T.VRIJEDNOST,T.NAZIV_B,T.NAZIV_C,T.KOLUL,T.KOLIZ"+
                        " FROM (SELECT @b:=0)b, "+
                        "(select PS.NOMENID,N.SIFRA SIFRA,"+
                        (fab_br?"N.FAB_BROJ":"N.BAR_KOD")+
                        " KATBROJ,N.BAR_KOD,"
                        +"(N.NAZIV)NAZIV,"+
                        "N.JM,"+
                        "SUM("+kol_a+"-"+
                        kol_b+") KOL,"+
                        "SUM("+
                        ulazna_vrijednost+"-"+izlazna_vrijednost+
                        ") VRIJEDNOST"
                        +" ,B.SIFRA AS N_BREND,B.NAZIV AS BREND,G.SIFRA KLASA,PG.SIFRA PODKL,OP.NAZIV AS OPISN,OP.SIFRA AS N_OPIS,(concat(PG.NAZIV,' '))NAZIV_B"+
                        ",(concat(G.NAZIV,' '))NAZIV_C ,S.SIFRA SIFRAS,N.FAB_BROJ,SUM("+kol_a+") KOLUL,SUM("+kol_b+") KOLIZ "
						+" from "+TABELA+" as P "
                      + " LEFT OUTER JOIN "+TABELAS+" AS PS ON "+(TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")+"P.ID "
                      + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"                    
                      + " LEFT OUTER JOIN ulaz_kupac AS UK ON "+(TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")+"UK.PROMETID_UL AND PS.RBR=UK.RBR_UL"
                      + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "               
                      + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"                    
                      + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                      + " LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA "
                      + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "
                      + " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID "  
                      + " LEFT OUTER JOIN opisn AS OP ON N.OPISN=OP.SIFRA "
                      + porezLeft
                      + " where S.PROSCENA='D'  "
	    			+( Opcije.viseGodina?" AND P.GODINA=? ":"")
	    			+ (vrprom!=null?" AND P.VRPROM = ? ":"")
		    		+ opcSerija+whereSerija
		    		+ whereGr 	    			    
                      + (brend!=0?" and N.BREND= ? ":"")
                      + (grupaid!=0?" and N.GRUPAID= ? ":"")
                      + (podgrupaid!=0?" and N.PODGRUPAID= ? ":"")
                      + (opisn!=0?" and N.OPISN= ? ":"")
                      + (sifranDo!=0?" AND N.SIFRA BETWEEN ? AND ? ":"")
                      + " AND ("+opcije_datum+" <= ? )"    
                      + (usluga.equalsIgnoreCase("U")?" and N.PROIZVOD = 'U' ":"")
                      + (usluga.equalsIgnoreCase("R")?" and N.PROIZVOD = ' ' ":"")
                      + (usluga.equalsIgnoreCase("P")?" and N.PROIZVOD = 'P' ":"")
                      + (usluga.equalsIgnoreCase("A")?" and N.PROIZVOD <> 'U' ":"")
                      + groupBy
                      + (radioBezNula.isSelected() ? " HAVING KOL<>0 ": "")
                      + " ORDER BY  "+orderBy
                      + "   LIMIT 18446744073709551615)T ORDER BY RBR";
	    	    }

	    	    // Replaces the cursor that configureTable, the totals and onItemSelect read.
	    	    pom_kartica = DataCollector.vratiKursorZa(sql,params);


	            // The stock report shows only the value total with the widest caption.
	            if(aName.equalsIgnoreCase("Lager na dan - nabavni iznos"))
	            {
	                txtSaldoKol.setVisible(false);
	                txtSaldoKolUL.setVisible(false);
	                txtSaldoKolIZ.setVisible(false);
	                txtSaldoVredUL.setVisible(false);
	                txtSaldoVredIZ.setVisible(false);
	
	                lblKol.setVisible(false);
	                lblVredveliki.setVisible(false);
	                lblVredmaxi.setVisible(true);
	               lblVredmali.setVisible(false);
	               lblDvaReda.setVisible(false);
	               lblTriReda.setVisible(false);
	               lblCetiriReda.setVisible(true);
	            }
	            else if(sifranOd!=sifranDo || sifranDo==0)

	            {
	                txtSaldoKol.setVisible(false);
	                txtSaldoKolUL.setVisible(false);
	                txtSaldoKolIZ.setVisible(false);
	                txtSaldoVredUL.setVisible(true);
	                txtSaldoVredIZ.setVisible(true);
	
	                lblKol.setVisible(false);
	                lblVredveliki.setVisible(true);
	                lblVredmaxi.setVisible(false);
	               lblVredmali.setVisible(false);
	               lblDvaReda.setVisible(false);
	               lblTriReda.setVisible(false);
	               lblCetiriReda.setVisible(true);
	            }
	            else 
	            {
	                // Single article: all quantity and value totals show, with the narrow captions
	                // and spacers.
	                txtSaldoKol.setVisible(true);
	                txtSaldoKolUL.setVisible(true);
	                txtSaldoKolIZ.setVisible(true);
	                txtSaldoVredUL.setVisible(true);
	                txtSaldoVredIZ.setVisible(true);
	
	                lblKol.setVisible(true);
	                lblVredveliki.setVisible(false);
	                lblVredmaxi.setVisible(false);
	               lblVredmali.setVisible(true);
	               lblDvaReda.setVisible(true);
	               lblTriReda.setVisible(true);
	               lblCetiriReda.setVisible(false);
	
	            }
	            super.panelS.repaint();
	
	    	    // sredis report
	    	    this.report=aReport;
	    	    //set naslov
	    	    this.naslov=Procedure.vratiNaslovReporta(this.report,aName);
	    	    paramsMap.put("izv_naslov",this.naslov);

	        	this.configureTable();
	        	
	        	if(report.equalsIgnoreCase("LagerNaDanBrendNabavni"))
	        	{
	        		// Stock report total is the sum of VRIJEDNOST, rounded to 2 decimals.
	        		Map<String,Double> saldaKolona=Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {"VRIJEDNOST"} );
	        		txtSaldoVred  .setText(NumberUtil.formatNumber(NumberUtil.round (saldaKolona.get("VRIJEDNOST"),2)).trim());
	        		
	        	}else
	    		{
	        		// ispuni labele sa totalima
	        		Map<String,Double> saldaKolona=Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {"KOL_UL","KOL_IZ","VRED_UL","VRED_IZ"} );
	        		// Net quantity is incoming minus outgoing, e.g. KOL_UL 12 and KOL_IZ 4.5 gives
	        		// 7.5.
	        		txtSaldoKol     .setText(NumberUtil.formatNumber(NumberUtil.round (saldaKolona.get("KOL_UL")  -saldaKolona.get("KOL_IZ"),2)).trim());
	                txtSaldoKolUL  .setText(NumberUtil.formatNumber(NumberUtil.round (saldaKolona.get("KOL_UL"),2)).trim());
	               txtSaldoKolIZ  .setText(NumberUtil.formatNumber(NumberUtil.round (saldaKolona.get("KOL_IZ"),2)).trim());

				   txtSaldoVred  .setText(NumberUtil.formatNumber(NumberUtil.round (saldaKolona.get("VRED_UL")-saldaKolona.get("VRED_IZ"),2)).trim());
				   txtSaldoVredUL  .setText(NumberUtil.formatNumber(NumberUtil.round (saldaKolona.get("VRED_UL"),2)).trim());
				   txtSaldoVredIZ  .setText(NumberUtil.formatNumber(NumberUtil.round (saldaKolona.get("VRED_IZ"),2)).trim());
	            }
                // The report is prepared from the same cursor and parameters before the base class
                // handles printing.
                PripremiReport.Pripremi(this.report,pom_kartica,paramsMap, application);
                super.printPressed(aControl,aName,aReport);

    }
//============================================================================================================
	@Override
	public void saEkrana() 
	{
//============================================================================================================
		
		brend=NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
		// strToIntDef turns empty or non-numeric input into 0, which means no filter.
		grupa=NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		podgrupa= TextUtil.nullIfEmpty(txtPodgrupa.getText().trim());
		opisn=NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);

		// An empty article field becomes "0", so the code fallback in unosIspravanDo yields code
		// 0.
		barOd =txtBarOd.getText().trim().length()>0? txtBarOd.getText().trim(): "0";
		// Read from the read-only display that unosIspravanDo fills, not from the typed text.
		sifranOd=NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);

		barDo =txtBarDo.getText().trim().length()>0? txtBarDo.getText().trim(): "0";
		sifranDo=NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);

		// Empty type becomes null, which skips the P.VRPROM condition.
		vrprom= TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		// An unparsable date gives null here, and unosIspravanDo then asks for it.
		datumOd=Util.strToDate(txtDatumOd.getText().trim());
		datumDo=Util.strToDate(txtDatumDo.getText().trim());
		
		usluga=txtUsluga.getText().trim();
        
        // Serial is read only with the serial option; otherwise the previous value stays.
        if(Opcije.serija)serija = txtSerija.getText().trim().length() != 0?txtSerija.getText().trim(): "";

		}


//============================================================================================================
	@Override
	public boolean unosIspravanDo(Component aControl) 
	{
//============================================================================================================
		saEkrana();

	    // Checks run in form order and each returns true on reaching aControl, so only fields
	    // before it are validated; a control that matches no field gets every check. A code with
	    // an empty looked-up name counts as unknown.
	    if(aControl == txtBrend) return true;
		if(brend!=0 && txtBrendNatpis.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan brend!");
			SwingUtil.setFocusTo(txtBrend, true);
			return false;
		}

        if(aControl == txtGrupa) return true;
		if(grupa!=0 && txtGrupaNatpis.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu grupu!");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}

        if(aControl == txtPodgrupa) return true;
		if(podgrupa!=null && txtPodgrupaNatpis.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu podgrupu!");
			SwingUtil.setFocusTo(txtPodgrupa, true);
			return false;
		}

		if(aControl == txtOpisn) return true;
		if(opisn!=0 && txtOpisnNatpis.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan opis!");
			SwingUtil.setFocusTo(txtOpisn, true);
			return false;
		}

        // Rebinds the article browse with the current godina.
        if(aControl == txtBarOd)
        {
    	    KeyListeners.poveziBrowseArtikal(txtBarOd, application, 0, godina, potvrda);
            return true;
        }
		if(txtBarOd.getText().length()>0 )
		{
			// The nomen lookup runs only when the text changed since the last one. If nothing is
			// found, the text is taken as an article code: "123" gives sifranOd 123 with the name
			// cleared, and non-numeric text gives 0.
			if(!barOd.equalsIgnoreCase(barOdStari) )
			{
				barOdStari=barOd;
				dodajUslov("ID", Procedure.nadjiNomenId(barOd));		
				CursorTableModel rs = readTab("nomen");
				boolean result= !rs.isEmpty();
				if(result)
				{
					sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;
					txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : "");
					txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
				}
				else
				{
					sifranOd=NumberUtil.strToIntDef(barOd, 0);
					txtSifranOd.setText(sifranOd+"");
					txtSifranOdNatpis.setText("");

				}
			}
		}
		else
		{
			{
					// Clearing the field resets barOdStari, so retyping the same article triggers
					// a fresh lookup.
					barOdStari="";
					sifranOd=NumberUtil.strToIntDef(barOd, 0);
					txtSifranOd.setText(sifranOd+"");
					txtSifranOdNatpis.setText("");
	
			}
		}

        if(aControl == txtBarDo)
        {
        	// Reaching this field copies the from-article into it, or clears it when from is
        	// empty, and selects it, so one article needs no retyping.
        	txtBarDo.setText(txtBarOd.getText().length()>0?barOd:"");
	        txtBarDo.selectAll();
    	    KeyListeners.poveziBrowseArtikal(txtBarDo, application, 0, godina, potvrda);
            return true;
        }
		if(txtBarDo.getText().length()>0 )
		{
			// Same change-tracked lookup and code fallback as for the from-article.
			if(!barDo.equalsIgnoreCase(barDoStari) )
			{
				barDoStari=barDo;
				dodajUslov("ID", Procedure.nadjiNomenId(barDo));		
				CursorTableModel rs = readTab("nomen");
				boolean result= !rs.isEmpty();
				if(result)
				{
					sifranDo = result ? rs.getIntAtCol("SIFRA") : 0;
					txtSifranDo.setText(result ? rs.getStringAtCol("SIFRA") : "");
					txtSifranDoNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
				}
				else
				{
					sifranDo=NumberUtil.strToIntDef(barDo, 0);
					txtSifranDo.setText(sifranDo+"");
					txtSifranDoNatpis.setText("");

				}
				
			}
		}else
		{
			{
				// Empty to-field gives code 0, which drops the range condition.
				barDoStari="";
				sifranDo=NumberUtil.strToIntDef(barDo, 0);
				txtSifranDo.setText(sifranDo+"");
			}
		}

		// Example: from 50 with an empty to-field gives 50 > 0, so a lone from-article is
		// rejected.
		if(sifranOd>sifranDo)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}

		// Rebinds the serial browse with the current year before the user works in the field.
		if(Opcije.serija && aControl == txtSerija) 
		{
            BrowseListener.razvezi(txtSerija);
               BrowseListener.povezi(txtSerija, "PROMET AS P", "PS.SERIJA",
               new String[]{"PS.SERIJA","N.NAZIV","N.SIFRA"}, new Object[]{
               "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+" LEFT OUTER JOIN nomen AS N"+
               " ON PS.NOMENID=N.ID "+(Opcije.viseGodina?" WHERE P.GODINA="+godina:""),
               " GROUP BY PS.SERIJA,PS.NOMENID "}, application, null);
			return true;
	    }

		if(aControl == txtVrprom) return true;
		if(vrprom!=null && txtVrpromNatpis.getText().length()==0)
        {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		if(aControl == txtDatumOd) return true;
		// Both dates are required, even for the stock report, which uses only datumDo.
		if(datumOd==null)
        {
		    SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
		    SwingUtil.setFocusTo(txtDatumOd, true);
		    return false;
        }
        if(aControl == txtDatumDo) return true;
        if(datumDo==null)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // Equal dates are allowed; only from after to is rejected.
        if(datumOd.after(datumDo))
        {
        	SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
     }	
	
	
//=======================================================================================
	@Override
	protected void layoutComponentsCenter(Container aContainer)
	{
//=======================================================================================
	    JPanel panelpolja=createGridPane(0,1);
	    
	    JPanel row=createFlowPane();
	    row.add(SwingUtil.createJLabel("Brend:",92));
	    row.add(txtBrend);
	    row.add(txtBrendNatpis);
	    panelpolja.add(row);
	    
	    row=createFlowPane();
	    row.add(SwingUtil.createJLabel("Grupa:",92));
	    row.add(txtGrupa);
	    row.add(txtGrupaNatpis);
	    panelpolja.add(row);
	    
	    row=createFlowPane();
	    row.add(SwingUtil.createJLabel("Podgrupa:",92));
	    row.add(txtPodgrupa);
	    row.add(txtPodgrupaNatpis);
	    panelpolja.add(row);
	    
	    row=createFlowPane();
	    row.add(SwingUtil.createJLabel("Opis:",92));
	    row.add(txtOpisn);
	    row.add(txtOpisnNatpis);
	    panelpolja.add(row);
	          
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal od:",92));
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        panelpolja.add(row);      
                
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal do:",92));
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        panelpolja.add(row);        
        	
        // Serial row appears only with the serial option, matching the serial radio button.
        if(Opcije.serija)
        {
            row=createFlowPane();
            row.add(SwingUtil.createJLabel("Serijski broj:",92));
            row.add(txtSerija);
            panelpolja.add(row);
        }
        
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta promjene:",92));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        panelpolja.add(row);
           
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:",92));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:",26));
        row.add(txtDatumDo);
        panelpolja.add(row);
        
        // The hint names U and A, but printPressed also filters on R and P.
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Usluge:",92));
        row.add(txtUsluga);
        row.add(SwingUtil.createJLabel("U-Usluge,",42));
        row.add(SwingUtil.createJLabel("A-Artikli",42));
        panelpolja.add(row);
        
        aContainer.add(panelpolja);
	}
	
//============================================================================================================
    protected void layoutComponentsSaldo(Container aContainer)
    {
//============================================================================================================
        JPanel panelGlavni=createGridPane(2,1);
        
        JPanel row=createFlowPane();

        // Spacers whose visibility printPressed switches to align the totals under the table
        // columns.
        lblDvaReda=SwingUtil.createJLabel(" ",320);
        row.add(lblDvaReda);
        
        row.add(txtSaldoKolUL);
        row.add(txtSaldoKolIZ);

        lblTriReda=SwingUtil.createJLabel(" ",135);
        row.add(lblTriReda);
        
        lblCetiriReda=SwingUtil.createJLabel(" ",675);
        row.add(lblCetiriReda);
        // Starts hidden so the first layout matches the single-article card.
        lblCetiriReda.setVisible(false);
        
        row.add(txtSaldoVredUL);
	    row.add(txtSaldoVredIZ);

	    
	    panelGlavni.add(row);

        row=createFlowPane();
        row.add(createButton(new StampacAction(this,"Štampač",txtBrend)));
 
    	// These captions are created here and used by printPressed, so this layout must exist
    	// before the first report runs.
    	lblKol=SwingUtil.createJLabel("Kol:",260,14,Color.red);
    	row.add(lblKol);
    	row.add(txtSaldoKol);
    	

    	lblVredmali=SwingUtil.createJLabel(Nazivi.Vrijed(true)+"",245,14,Color.red);
    	row.add(lblVredmali);

    	lblVredveliki=SwingUtil.createJLabel(Nazivi.Vrijed(true)+"",620,14,Color.red);
    	row.add(lblVredveliki);

    	lblVredmaxi=SwingUtil.createJLabel(Nazivi.Vrijed(true)+"",690,14,Color.red);
    	row.add(lblVredmaxi);

		row.add(txtSaldoVred);    
		

    	
    	// Wide value captions start hidden; printPressed shows the one the current report needs.
    	lblVredveliki.setVisible(false);
    	lblVredmaxi.setVisible(false);
		
        panelGlavni.add(row);
        
        aContainer.add(panelGlavni); 
    }
}
//============================================================================================================
