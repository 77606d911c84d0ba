/*
 * Builds a per-warehouse report of stock totals by article and serial number: quantity in and out,
 * balance, average price and value. The user sets filters on screen, and saEkrana copies them into
 * fields. unosIspravanDo checks them field by field up to the control being left. printPressed
 * then builds a grouped MySQL query over promet/promets or predrac/predracs, loads the result into
 * pom_kartica and fills the table, the total field and the report parameters. With the BUTIK
 * option on, colour and size columns and filters replace expiry date and control number, and extra
 * report buttons appear.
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
 * Izvjestaj totali po artiklima
 */
public class  IzvjestajTotaliPoArtiklimaSerija extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	/**
	 * Filled by a lookup listener with the warehouse's VRSTA_SKLADISTA value; saEkrana reads it to
	 * set sklaVrstaM.
	 */
	private JTextField txtSifrasVrsta;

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
    private JTextField txtPdvDN;
    private JTextField txtUsluga;
    private JTextField txtSerija;
    
    private JTextField txtVelicina;
    private JTextField txtBoja;
	private JTextField txtBojaNatpis;
    
    private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
    private JTextField txtPodgrupa;
	private JTextField txtPodgrupaNatpis;
    private JTextField txtBrend;
	private JTextField txtBrendNatpis;
    private JTextField txtOpis;
	private JTextField txtOpisNatpis;
    
    private JRadioButton radioDpo;
    private JRadioButton radioDatum_u;
    private JRadioButton radioBezRabata;
    private JRadioButton radioSaRabatom;
    private JRadioButton radioNabavne;
    /**
     * Only placed on screen when Opcije.serija is on. Any date choice other than Dpo, Dpor or
     * Datumv makes the query filter on PS.DATUM_U.
     */
    private JRadioButton radioSerija;
    private JRadioButton radioDpor;
    private JRadioButton radioDatumv;
    /**
     * Header and item table names spliced into the SQL; printPressed switches them between
     * promet/promets and predrac/predracs. The trailing space matters because the names are
     * concatenated straight into the query text.
     */
    private String TABELA = "promet ";
    private String TABELAS = "promets ";
    private JRadioButton radioPromet;
    private JRadioButton radioPredrac;
  
	/**
	 * Business year taken from Procedure.godina_preduzeca; bound as a query parameter only when
	 * Opcije.viseGodina is on.
	 */
	private int godina = 0;
    private int sifras = 0;
    private int sifranOd = 0;
    private String barOd = "";
    private int sifranDo = 0;
    private String barDo = "";
    private String vrprom = "";
    private Date datumOd = null;
    private Date datumDo = null;
    private String usluga = "";
    /**
     * Database ID of the warehouse, set in unosIspravanDo and used to rebind the article and
     * serial browsers to that warehouse. printPressed declares its own local sklaid for the query.
     */
    private int sklaid;
    /**
     * Last article code already looked up for the "from" field, so the nomen query runs again only
     * when the typed code changes.
     */
    private String barOdStari = "";
    private String barDoStari = "";
    /**
     * Empty string, not null, means no serial filter, unlike the other text filters, which use
     * null.
     */
    private String serija = "";
    private int brend = 0;
    private int opis = 0;
    private int grupa = 0;
    private String podgrupa;
    private String boja = "";
    private String velicina = "";
    /**
     * Upper expiry bound; null means no expiry filter.
     */
    private Date datumRok = null;
   
    
    private JTextField txtDatumRok;
    
    /**
     * Set from the MEDIKOFARM option in initComponents and in both constructors.
     */
    boolean opcija_medikofarm = false;
    JLabel lblUkupno3;
    /**
     * True when the warehouse kind shown is M or Q. Leaving "Artikal od" then prefills the VAT
     * field with D, otherwise N.
     */
    private boolean sklaVrstaM = false;

	/**
	 * Read-only field showing the summed input value minus output value of the last query.
	 */
	private JTextField txtSaldo3;

    /**
     * Opens the form with the whole business year as the date range and no warehouse preset.
     */
    public IzvjestajTotaliPoArtiklimaSerija(Application aApp) {
        super(aApp, 980, 265);
        setTitle("Lista totala po skladištu i artiklu");
        godina = Procedure.godina_preduzeca;
        
        // The text fields are used right after super(...), so they have to exist by now, which
        // implies initComponents ran during the superclass constructor.
        txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
        txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
                
        pack();
        // If initComponents ran inside super(...), the field initializer for opcija_medikofarm has
        // since reset it to false, so it is read again here.
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
    }
    
    

    /**
     * Opens the form preset for one warehouse and an article code range, then puts focus on the
     * change-type field.
     */
    public IzvjestajTotaliPoArtiklimaSerija(Application aApp, int aSifras,
            int aSifranOd, int aSifranDo) {
        super(aApp, 980, 265);
        setTitle("Lista totala po skladištu i artiklu");
        
        godina = Procedure.godina_preduzeca;

        sifras = aSifras;
        sifranOd = aSifranOd;
        sifranDo = aSifranDo;
        txtSifras.setText(sifras + "");
        // The codes go into the barcode fields as text; on validation a code with no nomen match
        // falls back to its numeric value.
        txtBarOd.setText(sifranOd + "");
        txtBarDo.setText(sifranDo + "");
        txtSifranOd.setText(sifranOd + "");
        txtSifranDo.setText(sifranDo + "");  
        
        txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
        txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
         
        pack();
        // Focus skips the preset warehouse and article fields and starts at the change-type
        // filter.
        SwingUtil.setFocusTo(txtVrprom, true);
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);

    }
    
    /**
     * Creates every input control. Each one gets a ProveraUnosaListener so leaving it triggers
     * validation, and a NumberDocument or StringDocument that limits length.
     */
    protected void initComponents() {
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(253);
		// Fills the name field beside a code from the SKLA table. unosIspravanDo treats an empty
		// name field as an unknown code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,
				application));
		// A second lookup on the same code fills the warehouse kind (VRSTA_SKLADISTA), used to
		// prefill the VAT field.
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
//********************************************************************************************
		txtBrend = SwingUtil.createSelectAllTextField(38, true, SwingConstants.RIGHT);
		txtBrend.setDocument(new NumberDocument(6));
		txtBrend.addFocusListener(new ProveraUnosaListener(this));

		txtBrendNatpis = SwingUtil.createReadOnlyTextField(90);
		txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend,
				txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
		txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));
//********************************************************************************************
		txtGrupa = SwingUtil.createSelectAllTextField(38, true);
		txtGrupa.setDocument(new StringDocument(6));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));

		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(90);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa,
				txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupa
				.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));
//********************************************************************************************
		txtPodgrupa = SwingUtil.createSelectAllTextField(38, true);
		txtPodgrupa.setDocument(new StringDocument(6));
		txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));

		txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(90);
		txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa,
				txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupa.addKeyListener(KeyListeners
				.browsePodgrupa(txtPodgrupa, application));
//********************************************************************************************
		txtOpis = SwingUtil.createSelectAllTextField(38, true, SwingConstants.RIGHT);
		txtOpis.setDocument(new NumberDocument(6));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));

		txtOpisNatpis = SwingUtil.createReadOnlyTextField(90);
		txtOpis.addFocusListener(new NazivPoKljucuListener(txtOpis,
				txtOpisNatpis, "OPISN", "SIFRA", "NAZIV"));
		txtOpis.addKeyListener(KeyListeners.browseOpisn(txtOpis, application));
//*******************************************************************************************
		txtBarOd = SwingUtil.createSelectAllTextField(90, true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// sklaid is still its default of 0 here; unosIspravanDo binds the article browser again
		// once a warehouse is known.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

		txtSifranOd = SwingUtil.createReadOnlyTextField(40);
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(185);
//*******************************************************************************************
		txtBarDo = SwingUtil.createSelectAllTextField(90, true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);

		txtSifranDo = SwingUtil.createReadOnlyTextField(40);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(185);				
//*******************************************************************************************		
		txtSerija = SwingUtil.createSelectAllTextField(190, true);
        txtSerija.setDocument(new StringDocument(30));
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        // Like the article browsers, the serial browser is rebound with the real sklaid when the
        // serial field gets focus.
        KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, potvrda);
		
        txtVelicina = SwingUtil.createSelectAllTextField(76, true);
        txtVelicina.setDocument(new StringDocument(30));
        txtVelicina.addFocusListener(new ProveraUnosaListener(this));
        
		txtBoja = SwingUtil.createSelectAllTextField(30, true);
		txtBoja.setDocument(new StringDocument(3));
		txtBoja.addFocusListener(new ProveraUnosaListener(this));

		txtBojaNatpis = SwingUtil.createReadOnlyTextField(286);
		txtBoja.addFocusListener(new NazivPoKljucuListener(txtBoja,
				txtBojaNatpis, "BOJA", "SIFRA", "NAZIV"));
		txtBoja.addKeyListener(KeyListeners.browseBoja(txtBoja, application));
//*******************************************************************************************
        txtVrprom = SwingUtil.createSelectAllTextField(30, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(286);

        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
//*******************************************************************************************
        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
//*******************************************************************************************
        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
     //-------------------------------------------------------------------------------------------
        txtDatumRok = SwingUtil.createSelectAllTextField(80, true);
        txtDatumRok.setDocument(new DateDocument());
        txtDatumRok.addFocusListener(new ProveraUnosaListener(this));
//*******************************************************************************************
        txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
        txtPdvDN.setDocument(new DaNeDocument());
        txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
//*******************************************************************************************
        txtUsluga = SwingUtil.createSelectAllTextField(25, true);
        txtUsluga.addFocusListener(new ProveraUnosaListener(this));
        txtUsluga.setDocument(new StringDocument(1));
	      //*******************************************************************************************
        radioPromet = SwingUtil.createJRadioButton("Promet", true);
        radioPredrac = SwingUtil.createJRadioButton("Predračun", false);
         //*******************************************************************************************
        if (Opcije.serija){
	        radioDpo = SwingUtil.createJRadioButton("Datum promjene", true);
	        radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum", false);
	        radioDpor = SwingUtil.createJRadioButton("Datum računa", false);
	        radioDatumv = SwingUtil.createJRadioButton("Datum valute", false);
	        radioBezRabata = SwingUtil.createJRadioButton("Bez rabata", true);
	        radioSaRabatom = SwingUtil.createJRadioButton("Sa rabatom", false);
	        radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
	        radioSerija = SwingUtil.createJRadioButton("S.broj", false);        	
        } else {
	        radioDpo = SwingUtil.createJRadioButton("Datum promjene", true);
	        radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum", false);
	        radioDpor = SwingUtil.createJRadioButton("Datum računa", false);
	        radioDatumv = SwingUtil.createJRadioButton("Datum valute", false);
	        radioBezRabata = SwingUtil.createJRadioButton("Bez rabata", true);
	        radioSaRabatom = SwingUtil.createJRadioButton("Sa rabatom", false);
	        radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
	        radioSerija = SwingUtil.createJRadioButton("S.broj", false);        	
        }
      //-------------------------------------------------------------------------------------------
		txtSaldo3 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
   
   	}
    /**
     * Lays out the option panel: date-field choices on the left, and on the right the value basis
     * (north) and the source table, promet or predračun (south).
     */
    protected void layoutComponentsWest(Container aContainer) {
        JPanel glavnipanel = createBorderPane();
        JPanel panelopcije = createGridPane(1, 2);
        ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();

        nizopcija.add(radioDpo);
        nizopcija.add(radioDatum_u);
        nizopcija.add(radioDpor);
        nizopcija.add(radioDatumv);
        // The serial option is added only when serial tracking is on; the row count passed below
        // (5 or 4) follows the same test so the grid matches the button count.
        if (Opcije.serija){
        nizopcija.add(radioSerija);
        }
         
        //pravljenje podpanela
        panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, Opcije.serija ? 5 : 4, 1));
        nizopcija = new ArrayList<JRadioButton>();
   //*********************************************************************************************
        nizopcija = new ArrayList<JRadioButton>();
        nizopcija.add(radioBezRabata);
        nizopcija.add(radioSaRabatom);
        nizopcija.add(radioNabavne);
        //pravljenje podpanela
        glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 3, 1),BorderLayout.NORTH);
        nizopcija=new ArrayList<JRadioButton>();
//*****************************************************************************************
        nizopcija.add(radioPromet);
        nizopcija.add(radioPredrac);
        // Choosing Predračun makes printPressed read from predrac/predracs instead of
        // promet/promets.
        glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1),BorderLayout.SOUTH);
      
        panelopcije.add(glavnipanel);
        aContainer.add(panelopcije);
    }
    
    /**
     * Adds one button per report variant. Each DoActionMreza carries a title and a report name
     * that reach printPressed as aName and aReport.
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel panelIzvjestaj = createGridPane(0, 1);
        
        //izvjestaj ako je opcija BUTIK NE PRIKAZUJE ROK TRAJ i ROK/KONTROLNI BROJ
        if (!Opcija.ukljuceno(Opcija.BUTIK)) {
            panelIzvjestaj.add(createButton(new DoActionMreza(this, "Totali po artiklima" + (Opcija.ukljuceno(Opcija.BUTIK) ? " i serijama" : ", serijama i rokovima") , 
            		(Opcija.ukljuceno(Opcija.BUTIK) ? "IzvTotaliPoArtiklimaSerijaSaldoButik" : "IzvTotaliPoArtiklimaSerijaRokSaldo")))); 

        }
        // Present in both modes. With BUTIK on it uses the butik report; otherwise it uses
        // IzvTotaliPoArtiklimaSerijaSaldo, which differs from the button above only by report
        // name.
        panelIzvjestaj.add(createButton(new DoActionMreza(this, "Totali po serijama" + (Opcija.ukljuceno(Opcija.BUTIK) ? "" : " i rokovima"), 
        		(Opcija.ukljuceno(Opcija.BUTIK)? "IzvTotaliPoArtiklimaSerijaSaldoButik" : "IzvTotaliPoArtiklimaSerijaSaldo"))));
        // The two Boja/Velicina report names also change the ORDER BY and GROUP BY built in
        // printPressed. The Popis report uses the default butik grouping.
        if (Opcija.ukljuceno(Opcija.BUTIK)) {
            panelIzvjestaj.add(createButton(new DoActionMreza(this, "Totali po artiklima, bojama i veličinama", "IzvTotaliPoArtiklimaSerijaSaldoButikBoja"))); 
            panelIzvjestaj.add(createButton(new DoActionMreza(this, "Totali po artiklima, veličinama i bojama", "IzvTotaliPoArtiklimaSerijaSaldoButikVelicina"))); 
            panelIzvjestaj.add(createButton(new DoActionMreza(this, "Popis po artiklima, bojama i veličinama", "IzvPopisPoArtiklimaSerijaSaldoButikBoja")));
        }
        
        aContainer.add(panelIzvjestaj);
    }

    /**
     * In edit mode, opens the article stock card for the selected row's SIFRA. The code is passed
     * as both start and end so the card covers that one article in the current warehouse and year.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        if (aEditMode) {
            IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application, sifras, godina, 
                    pom_kartica.getIntAtCol(aRow, "SIFRA"), pom_kartica.getIntAtCol(aRow, "SIFRA"));
            application.showFrame(form);
        }
    }    

    /**
     * Sets the column widths once a query has filled pom_kartica. Before the first print the model
     * has no columns, so only the superclass setup runs.
     */
    protected void configureTable() {
        // A zero column count means no query has run yet; setting the model then would show an
        // empty table.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            boolean fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);

            SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 85);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 50, 80);                        
            if (fab_broj) {
                SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 60, 80, 100);
            }
            SwingUtil.setColumn(tblSpisak, "NAZIV", 30, 280, 580);                        
            SwingUtil.setColumn(tblSpisak, "JM", 20, 30, 100);                        
            SwingUtil.setColumn(tblSpisak, "SERIJA", 50, 70, 200);            
            if (!Opcija.ukljuceno(Opcija.BUTIK))   {
            	SwingUtil.setColumn(tblSpisak, "ROK", 50, 60, 200);            
            	SwingUtil.setColumn(tblSpisak, "KONTROLNIBROJ", 50, 70, 200);
            }else{
            	SwingUtil.setColumn(tblSpisak, "BOJA", 50, 60, 160);            
            	SwingUtil.setColumn(tblSpisak, "VELICINA", 50, 60, 160);
            }	                        
            // The three zero-width settings hide helper columns that stay in the model. VRED_UL
            // and VRED_IZ are still summed into the total in printPressed.
            SwingUtil.setColumn(tblSpisak, "KOL_UL", 0, 0, 0);   
            SwingUtil.setColumn(tblSpisak, "KOL_IZ", 0, 0, 0);                 
            SwingUtil.setColumn(tblSpisak, "SALDO_KOL", 50, 70, 200);
            SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 50, 70, 150);
            SwingUtil.setColumn(tblSpisak, "VRED_UL", 0, 0, 0);                  
            SwingUtil.setColumn(tblSpisak, "VRED_IZ", 0, 0, 0);                  
            SwingUtil.setColumn(tblSpisak, "SALDOVRIJED", Nazivi.VRIJEDNOST(false), 50, 80, 200);
            SwingUtil.setColumn(tblSpisak, "IZ_PDV", 0, 0, 0);                  
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);                                              
		    SwingUtil.setColumn(tblSpisak, "KOL_NI", 0, 0, 0);                   
		    SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
		    SwingUtil.setColumn(tblSpisak, "DPO", 0, 0, 0);
		    SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);                                
		    
		    
        }

        // Called after the custom widths so the superclass setup works on the new model.
        super.configureTable();
    }    

    /**
     * Runs when a report button is pressed: validates the input, builds and runs the totals query,
     * then refreshes the table, the total field and the report data before passing on to the
     * superclass.
     */
    public void printPressed(Component aControl, String aName, String aReport) {   
        // Validation first refreshes every filter field through saEkrana; on failure it has
        // already shown a message and moved focus, so the method just returns.
        if (!unosIspravanDo(aControl)) {
            return;
        }           
      
        boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
        boolean fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        // With KATALOSKI_PRIKAZ on, the article name column shows "catalogue number - name" but is
        // still aliased NAZIV, so the table and reports see the same column name.
        String nazivArtikla = kataloski_prikaz ? " concat_ws(' - ',N.KATBROJ,N.NAZIV)NAZIV," : " N.NAZIV,";
        // The two butik Boja/Velicina reports sort by colour and size in opposite order. Example
        // with FAB_BROJ '100' and SERIJA '100BLK42': the colour code BLK comes from the first
        // three characters after the FAB_BROJ is removed, and the size is what remains, 42.
        String orderBy = Opcija.ukljuceno(Opcija.BUTIK) ? (aReport.equalsIgnoreCase("IzvTotaliPoArtiklimaSerijaSaldoButikBoja") ? " S.SIFRA, N.SIFRA,BO.SIFRA,REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,''),P.DPO,P.ID " :
        		(aReport.equalsIgnoreCase("IzvTotaliPoArtiklimaSerijaSaldoButikVelicina")? " S.SIFRA, N.SIFRA,REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,''),BO.SIFRA,P.DPO,P.ID " :" S.SIFRA, N.SIFRA,PS.SERIJA,P.DPO,P.ID ")):
        			" S.SIFRA, N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,P.DPO,P.ID ";
        // The grouping keys match the order keys minus the leading warehouse key and trailing
        // DPO/ID, so each group is one article per serial, colour/size pair, or serial with expiry
        // date.
        String groupBy =Opcija.ukljuceno(Opcija.BUTIK) ? (aReport.equalsIgnoreCase("IzvTotaliPoArtiklimaSerijaSaldoButikBoja") ? "  GROUP BY N.SIFRA,BO.SIFRA,REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')"
        		: (aReport.equalsIgnoreCase("IzvTotaliPoArtiklimaSerijaSaldoButikVelicina")?"  GROUP BY N.SIFRA,REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,''),BO.SIFRA"
        		:"  GROUP BY N.SIFRA,PS.SERIJA")):
        	"  GROUP BY N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA";
        
        
        String havingLista = "";
        
        // Chooses which date column the date range filters on: posting date, invoice date, due
        // date, or the system date for any other choice.
        String opcije_datum = radioDpo.isSelected() ? " P.DPO " : radioDpor.isSelected() ? " P.DPOR " : 
        	(radioDatumv.isSelected() ? " P.VALUTA " : " PS.DATUM_U "); 
        
        
        String ulaznavrijednost = "";
        String izlaznavrijednost = "";
        String kol_a = "";
        String kol_b= "";
        String kol_c= "";	
        
        // Input quantity counts every row whose side is not I, N or F, negated when the change
        // type's KOEF is -1; excluded rows add PS.KOL-PS.KOL, i.e. 0. Example: a U row with KOL 5
        // and KOEF 1 adds 5 here.
        kol_a = "SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
        kol_b = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
        // Plain sum of all quantities regardless of side, exposed as KOL_NI.
        kol_c= "SUM(PS.KOL)";
       	
       
        if (radioBezRabata.isSelected()) {
             // Retail values without discount. Input value skips only side I, so N and F rows add
             // value on the input side although their quantity is not counted in kol_a.
             ulaznavrijednost = " SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
             izlaznavrijednost = " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
        }
          	
        // TABELA/TABELAS are fields, so the last choice stays set; one of these two branches
        // resets them on every print.
        if (radioPromet.isSelected()) {
            TABELA = "promet ";
            TABELAS = "promets ";
        }
        
        if (radioPredrac.isSelected()) {
            TABELA = "predrac ";
            TABELAS = "predracs ";
        }
        
       	
        // Same side rules as the no-discount case, with the discount PS.IZNOSRAB subtracted from
        // each row's amount.
        if (radioSaRabatom.isSelected()) {
         ulaznavrijednost = " SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB)))))";
         izlaznavrijednost = " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB)))))";
        }
                
        // The last two assignments are the ones that take effect: purchase amounts PS.IZND with
        // the same side rules as kol_a and kol_b. When the report name contains
        // IzvTotalPoPoreskimTarifama, a plain per-row discounted amount is used instead.
        if (radioNabavne.isSelected()) {
         ulaznavrijednost =  (aReport.contains("IzvTotalPoPoreskimTarifama")) ? " (PS.IZNMALD - PS.IZNOSRAB) " : " SUM(IF(V.STRANA='I' ,PS.IZND-PS.IZND,IF(P.VRPROM='UL',(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD)),(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND)))))"; 
		 izlaznavrijednost = (aReport.contains("IzvTotalPoPoreskimTarifama")) ? " (PS.IZNMALD - PS.IZNOSRAB) " : " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))"; 
		 ulaznavrijednost =  (aReport.contains("IzvTotalPoPoreskimTarifama")) ? " (PS.IZNMALD - PS.IZNOSRAB) " : " SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))"; 
		 izlaznavrijednost = (aReport.contains("IzvTotalPoPoreskimTarifama")) ? " (PS.IZNMALD - PS.IZNOSRAB) " : " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))"; 
        }
       	
        // Looks up the warehouse row by company and warehouse code to get its ID and name for the
        // query and report header.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();

        // If the warehouse is not found, ID 0 is bound below; validation has already rejected that
        // case.
        int sklaid = result ? rs.getIntAtCol("ID") : 0;
        
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        paramsMap.put("naziv_vrste", txtVrpromNatpis.getText().trim());
        // Passed to the report as the placeholder for an empty date, the same 01.01.0001 value the
        // expiry filter excludes.
        paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));

        // Text summary of active filters for the report header. Change type is listed only when
        // its looked-up name is not empty; serial only when not empty.
        paramsMap.put("filteri", (vrprom != null && txtVrpromNatpis.getText().trim().length()>0 ? " VRSTA: " + vrprom + "-" + txtVrpromNatpis.getText().trim() + ";" : "") +
                                    (serija != null && serija.length() > 0 ? " SERIJA: " + serija + ";" : "") +                                                                      
                                    (velicina != null ? " VELIČINA: " + velicina + ";" : "") +
                                    (boja != null ? " BOJA: " + boja + "-" + txtBojaNatpis.getText() : "") +
                                    (brend != 0 ? " BREND: " + brend + "-" + txtBrendNatpis.getText() : "") +
                                    (grupa != 0 ? " GRUPA: " + grupa + "-" + txtGrupaNatpis.getText() : "") +
                                    (podgrupa != null ? " PODGRUPA: " + podgrupa + "-" + txtPodgrupaNatpis.getText() : "") +
                                    (opis != 0 ? " OPIS: " + opis + "-" + txtOpisNatpis.getText() : ""));

        // Parameters must follow the order of the ? placeholders in the WHERE clause: warehouse,
        // year, change type, serial, colour, size, brand, group, subgroup, description, article
        // range, date range, expiry. Each add here is guarded by the same test that adds its
        // placeholder.
        ArrayList<Object> params = new ArrayList<Object>(); 
        params.add(sklaid);        
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        if (vrprom != null) {
            params.add(vrprom);
        }
        if (serija.length() != 0) {
            params.add(serija);
        }
        if (boja != null) {
            params.add(boja);
        }
        if (velicina != null) {
            params.add(velicina);
        }
        if (brend != 0) {
            params.add(brend);
        }
        if (grupa != 0) {
            params.add(grupa);
        }

        if (podgrupa != null) {
            params.add(podgrupa);
        }
        if (opis != 0) {
            params.add(opis);
        }
    
        // The article range is applied only when an end code is set. Validation has made sure the
        // start is not above the end, and that a start code is never left without an end.
        if (sifranDo != 0) {
            params.add(sifranOd);
            params.add(sifranDo);                        
        }
        params.add(datumOd);
        params.add(datumDo);
        
        // The expiry bound is optional and comes last because its placeholder is the last one in
        // the SQL.
        if (datumRok != null) {
            params.add(datumRok);
        }         
        
        
        // Balance expressions are built from the same SUM fragments, so SALDO_KOL equals KOL_UL
        // minus KOL_IZ and SALDOVRIJED equals VRED_UL minus VRED_IZ per group.
        String kol_ab = kol_a +"-"+ kol_b;
        String ukupnavrijednost = ulaznavrijednost + "-" + izlaznavrijednost;
        String saldovred = "(" + ukupnavrijednost + ")" + " as SALDOVRIJED";

        // The inner query groups and orders the data, and the outer one numbers the rows as RBR
        // with the MySQL variable @b, which the derived table (SELECT @b:=0) resets. The very
        // large LIMIT keeps MySQL from dropping the inner ORDER BY, so numbering follows orderBy.
        // CIJENA is value balance over quantity balance rounded to 3 places; when the quantity
        // balance is 0 the division gives NULL and COALESCE turns it into 0.00.
        String sql = "SELECT  CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.*  FROM (SELECT @b:=0)b, (SELECT N.SIFRA ," + (fab_broj ? "N.FAB_BROJ," : "") + nazivArtikla +"N.JM,PS.SERIJA," +
        		(Opcija.ukljuceno(Opcija.BUTIK) ? "BO.NAZIV BOJA,REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA," : "PS.ROK_TRAJANJA ROK,"+
        				"IFNULL(KS.KONTROLNIBROJ,'')KONTROLNIBROJ,") +
                "("+kol_a+") KOL_UL,("+kol_b+") KOL_IZ, (" + kol_ab + ") as SALDO_KOL,COALESCE(ROUND(((" +ukupnavrijednost+")/(" + kol_ab +")),3),0.00) as CIJENA," + 
                " " + ulaznavrijednost + " VRED_UL, " + izlaznavrijednost+ " VRED_IZ, " + 
                saldovred + ","+
                "ROUND(SUM(PS.IZPDV),2) AS IZ_PDV,S.SIFRA SIFRAS,("+kol_c+") KOL_NI, " +
                "P.DOK,P.VRPROM,P.DPO" + 
        		" from " + TABELA + " as P " +
                " LEFT OUTER JOIN "+TABELAS+" AS PS ON "+(TABELA.contains("promet")?("PS.PROMETID = "):"PS.PREDRACID = ")+"P.ID " +
                " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" +
                " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA " + 
                " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID" +
                " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID " +
                " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID " +
                " LEFT OUTER JOIN podgrupa AS PG on N.PODGRUPAID=PG.ID " +
                " LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID "+
                " LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA " +
                " LEFT OUTER JOIN opisn AS O on N.OPISN=O.SIFRA " +
                (Opcija.ukljuceno(Opcija.BUTIK) ? " LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3) = BO.SIFRA" : 
                	" LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA ")+ 
                " LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID   "+
                (Opcije.viseGodina ? " AND P.GODINA=C.GODINA ": "") +
                " AND N.ID = C.NOMENID "+
                	            
                " where P.SKLAID = ?  " +
                	(Opcije.viseGodina ? " AND P.GODINA=? " : "") +
                    (vrprom != null ? " AND P.VRPROM = ? " : " AND P.VRPROM <> 'NI' ") +
                    (serija.length() != 0 ? " AND PS.SERIJA= ? " : "") +
                    (boja != null ? " AND BO.SIFRA = ? " : "") +
                    (velicina != null ? " AND REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'') = ? " : "") +
                    (brend != 0 ? " and N.BREND= ? " : "") +
                    (grupa != 0 ? " and G.SIFRA= ? " : "") +
                    (podgrupa != null ? " and PG.SIFRA= ? " : "") +
                    (opis != 0 ? " and N.OPISN= ? " : "") +
                    (usluga.contains("U") ? " AND N.PROIZVOD = 'U' " : "") +
                    (usluga.contains("A") ? " AND N.PROIZVOD<> 'U' " : "") +
                    (sifranDo != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "") +
                    //datum bira dpo ili dpor ili valuta ili dat.prometa
                    " AND (" + opcije_datum +
                    " BETWEEN ? and ? )" +
                    (datumRok != null ? " AND (PS.ROK_TRAJANJA< ? and PS.ROK_TRAJANJA<>'0001-01-01') " : "") +
                groupBy +
                havingLista + 
                " order by  " + orderBy +
             " LIMIT 18446744073709551615)T ORDER BY RBR";

        
        // The result replaces pom_kartica, which configureTable and onItemSelect read afterwards.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);

        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);

        configureTable();

        // Totals over all result rows of the two hidden value columns.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, 
                new String[] { "VRED_UL", "VRED_IZ" });
        
        // Example: input value 1200.50 and output value 300.25 show 900.25, rounded to 2 decimals.
        txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL") - saldaKolona.get("VRED_IZ"), 2)).trim());

        // The report is prepared from the same cursor and parameters shown on screen before the
        // superclass handles printing or preview.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);        
        super.printPressed(aControl, aName, aReport);
    }
    
    /**
     * Copies every input field into the matching filter field; unosIspravanDo and printPressed
     * read only these copies.
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        // The kind text comes from the lookup listener, so it is empty until a known warehouse
        // code has been left.
        sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());

        // An empty article code becomes "0", so the numeric fallback in unosIspravanDo gives 0,
        // which means no range bound.
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
       
        brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		podgrupa = TextUtil.nullIfEmpty(txtPodgrupa.getText().trim());
		opis = NumberUtil.strToIntDef(txtOpis.getText().trim(), 0);
      
        boja = TextUtil.nullIfEmpty(txtBoja.getText().trim());
		velicina = TextUtil.nullIfEmpty(txtVelicina.getText().trim());              
               
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        // Dates are parsed from the text fields; later code treats null as "not entered", which is
        // required for Od and Do and optional for Rok.
        datumRok = Util.strToDate(txtDatumRok.getText().trim());
        usluga = txtUsluga.getText().trim();

        // The serial field is read only when it is on screen. Otherwise serija keeps its initial
        // empty value and no serial filter is added.
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            serija = txtSerija.getText().trim().length() != 0 ? txtSerija.getText().trim() : "";
        }     
    }
    
   
    /**
     * Validates the fields in screen order up to aControl. Reaching aControl returns true, so
     * leaving a field only checks fields before it. A control outside the list, such as a report
     * button, runs every check. Each failure shows a message, focuses the wrong field and returns
     * false.
     */
    public boolean unosIspravanDo(Component aControl) {
        // Leaving the warehouse field itself passes, because its own check would run before its
        // lookup listener has filled the name.
        if (aControl == txtSifras) {
            return true;
        } else {
            saEkrana();
            if (sifras == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            } else {
            	
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifras);

                CursorTableModel rs = readTab("skla");
                boolean result = !rs.isEmpty();

                sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                // The warehouse must exist. Unless ovlascenje is 4, a warehouse with OZNAKA C is
                // also rejected.
                if (!result || (Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                    SwingUtil.setFocusTo(txtSifras, true);
                    return false;
                } else if (txtSifrasNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                    SwingUtil.setFocusTo(txtSifras, true);
                    return false;
                }
			}                
			if (aControl == txtBrend) {
				return true;
			} else {
				// Optional lookups (brand, group, subgroup, description) are checked only when a
				// value was entered; an empty name then means the code is unknown.
				if (brend != 0 && txtBrendNatpis.getText().length() == 0) {
					{
						SwingUtil.prikaziNeispravanUnos(this,
								"Unesite ispravan brend !");
						SwingUtil.setFocusTo(txtBrend, true);
						return false;
					}
				}

				if (aControl == txtGrupa) {
					return true;
				} else {
					if (grupa != 0 && txtGrupaNatpis.getText().length() == 0) {
						{
							SwingUtil.prikaziNeispravanUnos(this,
									"Unesite ispravnu grupu !");
							SwingUtil.setFocusTo(txtGrupa, true);
							return false;
						}
					}
				}
				if (aControl == txtPodgrupa) {
					return true;
				} else {
					if (podgrupa != null && txtPodgrupaNatpis.getText().length() == 0) {
						{
							SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu podgrupu !");
							SwingUtil.setFocusTo(txtPodgrupa, true);
							return false;
						}
					}
				}
				if (aControl == txtOpis) {
					return true;
				} else {
					if (opis != 0 && txtOpisNatpis.getText().length() == 0) {
						{
							SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravan opis !");
							SwingUtil.setFocusTo(txtOpis, true);
							return false;
						}
					}
				}
				
                // Entering "Artikal od" prefills the VAT field from the warehouse kind and binds
                // the article browser to the now-known warehouse ID.
                if (aControl == txtBarOd) {
                    txtPdvDN.setText(sklaVrstaM ? "D" : "N");
                    // The browser was first bound in initComponents with sklaid 0; binding again
                    // passes the validated warehouse.
                    KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
                    return true;
                } else if (txtBarOd.getText().length() > 0) {
                    // Comparing with the last looked-up code avoids querying nomen again when the
                    // code has not changed since the last validation.
                    if (!barOd.equalsIgnoreCase(barOdStari)) {
                        barOdStari = barOd;
                        // The code is resolved to a nomen ID through Procedure.nadjiNomenId and
                        // the article row is read by that ID.
                        dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                        
                        CursorTableModel rs = readTab("nomen");
                        boolean result = !rs.isEmpty();
                        
                        if (result) {
                            sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;
                            txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA"): "");
                            txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV"): "");
                        } else {
                            sifranOd = NumberUtil.strToIntDef(barOd, 0);
                            txtSifranOd.setText(sifranOd + "");
                            txtSifranOdNatpis.setText("");
                        }
                    }
                } else {
                    barOdStari = "";
                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                    txtSifranOd.setText(sifranOd + "");
                    txtSifranOdNatpis.setText("");
                }
                
                if (aControl == txtBarDo) {
                    // Entering "Artikal do" copies the start code into it, so the range defaults
                    // to a single article.
                    txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
                    txtBarDo.selectAll();
                    KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
                                        
                    return true;
                } else if (txtBarDo.getText().length() > 0) {
                    if (!barDo.equalsIgnoreCase(barDoStari)) {
                        barDoStari = barDo;
                        dodajUslov("ID", Procedure.nadjiNomenId(barDo));
                        CursorTableModel rs = readTab("nomen");
                        boolean result = !rs.isEmpty();
                        if (result) {
                            sifranDo = result ? rs.getIntAtCol("SIFRA") : 0;
                            txtSifranDo.setText(result ? rs.getStringAtCol("SIFRA"): "");
                            txtSifranDoNatpis.setText(result ? rs.getStringAtCol("NAZIV"): "");
                        } else  {
                            sifranDo = NumberUtil.strToIntDef(barDo, 0);
                            txtSifranDo.setText(sifranDo + "");
                            txtSifranDoNatpis.setText("");
                        }
                    }
                } else {
                    barDoStari = "";
                    sifranDo = NumberUtil.strToIntDef(barDo, 0);
                    txtSifranDo.setText(sifranDo + "");
                    txtSifranDoNatpis.setText("");
                }
                // Example: a start code of 15 with an empty end stops here, because the SQL range
                // is applied only when the end code is not 0.
                if (sifranOd > 0 && sifranDo == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
                    SwingUtil.setFocusTo(txtBarDo, true);
                    return false;
                }

                // Example: start 20 and end 10 is rejected. Start 0 and end 0 passes, and no
                // article range is used.
                if (sifranOd > sifranDo) {
                    SwingUtil.prikaziNeispravanUnos(this, "Prva šifra ne moze biti veća od druge !");
                    SwingUtil.setFocusTo(txtBarOd, true);
                    return false;
                }
        //****************************************************************************************************************************
            if (Opcije.serija) {
                if (aControl == txtSerija) {
                    KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, potvrda, false);
                    return true;
                } 
          }
      //***************************************************************************************************************************
            if (aControl == txtBoja) {
                return true;
            } else {
            	// Colour is checked like the other lookups; on non-butik screens the field is not
            	// shown and stays empty, so boja is null and the check is skipped.
            	if (boja != null && txtBojaNatpis.getText().length() == 0) {
					{
						SwingUtil.prikaziNeispravanUnos(this,
								"Unesite ispravnu boju !");
						SwingUtil.setFocusTo(txtBoja, true);
						return false;
					}
				}
            }

            
            // The change type must resolve to a name. When none is entered, the query excludes NI
            // rows instead.
            if (aControl == txtVrprom) {
                return true;
            } else {
                if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
                    SwingUtil.setFocusTo(txtVrprom, true);
                    return false;
                }
            }

            if (aControl == txtDatumOd) {
                return true;
            } else {
                if (datumOd == null) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite početni datum.");
                    SwingUtil.setFocusTo(txtDatumOd, true);
                    return false;
                }
            }

            if (aControl == txtDatumDo) {
                return true;
            } else {
                if (datumDo == null) {
                    SwingUtil.prikaziNeispravanUnos(this,
                            "Unesite krajnji datum.");
                    SwingUtil.setFocusTo(txtDatumDo, true);
                    return false;
                }
            }

            // Both dates are known to be non-null here because the two previous checks passed or
            // returned.
            if (datumOd.after(datumDo)) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Početni datum mora biti manji od krajnjeg datuma.");
                SwingUtil.setFocusTo(txtDatumOd, true);
                return false;
            }

            if (aControl == txtPdvDN) {
                return true;
            }
            if (aControl == txtUsluga) {
                return true;
            }
           
            // Every check passed, so the input is valid for any control after the date range.
            return true;
			}
        }
    }
    /**
     * Lays out the filter rows. Serial, size and colour rows depend on Opcije.serija and BUTIK,
     * and the expiry row appears only without BUTIK, matching the columns configureTable shows.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel panelpolja = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 97));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        panelpolja.add(row);
        
        row = createFlowPane();
		row.add(SwingUtil.createJLabel("Brend:", 97));
		row.add(txtBrend);
		row.add(txtBrendNatpis);
		row.add(SwingUtil.createJLabel("Grupa:", 57));
		row.add(txtGrupa);
		row.add(txtGrupaNatpis);
		panelpolja.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podgrupa:", 97));
		row.add(txtPodgrupa);
		row.add(txtPodgrupaNatpis);
		row.add(SwingUtil.createJLabel("Opis:", 57));
		row.add(txtOpis);
		row.add(txtOpisNatpis);
		panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal od:", 97));
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal do:", 97));
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        panelpolja.add(row);
        
//******************************************************************************************************************      
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Serijski broj:", 97));
            row.add(txtSerija);
          //********************************************************************
            if (Opcija.ukljuceno(Opcija.BUTIK)) {
            	row.add(SwingUtil.createJLabel("Veličina:", 49));
                row.add(txtVelicina);
                panelpolja.add(row);
                
                row = createFlowPane();
    			row.add(SwingUtil.createJLabel("Boja:", 97));
    			row.add(txtBoja);
    			row.add(txtBojaNatpis);
            }            
            panelpolja.add(row);
        }
//******************************************************************************************************************
		if (!Opcija.ukljuceno(Opcija.BUTIK)) {//Ako nije opcija butika
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Rok do:", 97));
			row.add(txtDatumRok);
			panelpolja.add(row);
	    }
		 row = createFlowPane();
	     row.add(SwingUtil.createJLabel("Vrsta promjene:", 97));
	     row.add(txtVrprom);
	     row.add(txtVrpromNatpis);
	     panelpolja.add(row);
         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Datum od:", 97));
         row.add(txtDatumOd);
         row.add(SwingUtil.createJLabel("do:", 27));
         row.add(txtDatumDo);
         panelpolja.add(row);

         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Porez(D-N):", 97));
         row.add(txtPdvDN);
         row.add(SwingUtil.createJLabel("Usluge:", 137));
         row.add(txtUsluga);
         panelpolja.add(row);             
        aContainer.add(panelpolja);
    } 
    /**
     * Bottom row: the printer button tied to txtSifras, the "Ukupno" label and the total field
     * that printPressed fills.
     */
    protected void layoutComponentsSaldo(final Container okvir) {
        JPanel red1 = createFlowPane();
		red1.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		lblUkupno3 = SwingUtil.createJLabel("Ukupno:", 770, 16, Color.red);
		red1.add(lblUkupno3);
		red1.add(txtSaldo3);
		lblUkupno3.setVisible(true);
		okvir.add(red1);
	}
   }
