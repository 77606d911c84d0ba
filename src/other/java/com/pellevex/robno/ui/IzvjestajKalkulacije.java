/*
 * Prints calculation documents and related reports for one stock document. The user enters a
 * warehouse, a change type, a document number and, for transfers, a second warehouse, and
 * unosIspravanDo checks them field by field. layoutComponentsEast builds one print button per
 * report, choosing the report variant from configuration options. printPressed first resolves
 * warehouse and document ids. It then builds a report parameter map and one SQL query, appends
 * cost or group rows and optionally repeats rows by quantity, and passes the result to a print
 * dialog or to an account-selection frame. The screen values sifras, vrprom, dok and prs are
 * shared between these steps and are refreshed by saEkrana before each check.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.ui.IzborProcentaNivelacije;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Fills in the IzvjestajFrame hooks. initComponents creates the input fields and the west and east
 * layout methods place them, while printPressed and unosIspravanDo react to the user; the north
 * and south areas stay empty.
 */
public class IzvjestajKalkulacije extends IzvjestajFrame {
    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    /**
     * Warehouse code as typed; sklaid is the database id of that warehouse, looked up from SKLA by
     * company and code before it is used in document conditions.
     */
    private int sifras = 0;
    private int sklaid = 0;
    /**
     * Change type, document number and transfer warehouse code copied from the text fields by
     * saEkrana; non-numeric or empty numeric input becomes 0, which validation then rejects.
     */
    private String vrprom = "";
    private int dok = 0;
    private int prs = 0;
    /**
     * Year used in the GODINA condition, and only when Opcije.viseGodina is on; most constructors
     * take it from Procedure.godina_preduzeca, and two receive it explicitly.
     */
    private int godina = 0;
    /**
     * Header table and its item table. Every query joins them through PS.PROMETID, or through
     * PS.PREDRACID when TABELA is predrac.
     */
    private String TABELA = "promet";
    private String TABELAS = "promets";
    /**
     * Set by the prefilled constructors so that the first validation pass moves focus once through
     * the change type and document fields; unosIspravanDo then clears it.
     */
    private boolean poziv = false;
    /**
     * Refreshed from the KATALOSKI_PRIKAZ option in layoutComponentsEast and again in
     * printPressed, so the button choice and the query see the option's current value.
     */
    private boolean kataloski_prikaz = false;
    /**
     * Option flags. They are read again in every constructor because fields with initializers get
     * those values only after super returns.
     */
    boolean opcija_trigma = false;
    boolean opcija_icm = false;
    boolean opcijaMihajlovic = false;
	boolean opcija_partner = false;
	/**
	 * SQL expression selected as BAR_KOD. printPressed may replace it with the catalogue-number
	 * expression or with N.FAB_BROJ, the latter checked last so it wins. The shown code never
	 * resets it to N.BAR_KOD, so the replacement holds for later prints from the same frame.
	 */
	private String barkodKataloski = "N.BAR_KOD";
	/**
	 * Invoice number bound as the fourth query parameter of the Predatnica report to collect other
	 * IZ documents with the same P.RACUN; empty unless the constructor taking aRacun is used.
	 */
	private String racun = "";
	/**
	 * The radio pair controls the prikazi report parameter. The row holding the pair is only laid
	 * out when Opcije.verzija is not S, so in that version the initial selection, true for showing
	 * the print date, is always sent.
	 */
	private JRadioButton radioDatumStampePrikazi;
	private JRadioButton radioDatumStampeNEprikazuj;
	

    /**
     * Plain constructor for manual entry: all fields start empty, poziv stays false and the year
     * comes from the company settings.
     */
    public IzvjestajKalkulacije(Application aApp) {
        super(aApp);
        setTitle("Kalkulacije");
        godina = Procedure.godina_preduzeca;
        podesiPozadinu();        
		opcija_trigma = (Opcija.ukljuceno(Opcija.TRIGEMA)&&Opcija.vrednostInt(Opcija.TRIGEMA)==2012);
        opcija_icm = Opcija.ukljuceno(Opcija.ICM);
        opcijaMihajlovic = Opcija.ukljuceno(Opcija.MIHAJLOVIC);
        opcija_partner = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==945;
        pack();
    }

    /**
     * Prefilled constructor. The text fields are written right after super(aApp), so they must
     * already exist by then. The code is copied into txtSifras twice, and focus is then set to
     * each prefilled field in order.
     */
    public IzvjestajKalkulacije(Application aApp, int aSifras, int aGodina, String aVrprom, int aDok, int aPrs) {
        super(aApp);
        setTitle("Kalkulacije");
        godina = aGodina;
        sifras = aSifras;
        vrprom = aVrprom;
        dok = aDok;
        prs = aPrs;
        // Numbers are converted with string concatenation, so a 0 argument shows as the text 0
        // rather than an empty field.
        txtSifras.setText("" + sifras);
        txtSifras.setText("" + sifras);
        txtVrprom.setText(vrprom);
        txtDok.setText("" + dok);
        txtPrs.setText("" + prs);
        this.poziv = true;
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtVrprom, true);
        SwingUtil.setFocusTo(txtDok, true);
        SwingUtil.setFocusTo(txtPrs, true);
		opcija_trigma = (Opcija.ukljuceno(Opcija.TRIGEMA)&&Opcija.vrednostInt(Opcija.TRIGEMA)==2012);
		opcijaMihajlovic = Opcija.ukljuceno(Opcija.MIHAJLOVIC);
        opcija_icm = Opcija.ukljuceno(Opcija.ICM);
        opcija_partner = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==945;
        pack();
    }

    /**
     * Same as the previous prefilled constructor, but reads another header table. Its item table
     * name is formed by appending s, so aTabela predrac gives predracs, and the joins switch to
     * PREDRACID.
     */
    public IzvjestajKalkulacije(Application aApp, int aSifras, int aGodina, String aVrprom, int aDok, int aPrs, String aTabela) {
        super(aApp);
        setTitle("Kalkulacije");
        godina = aGodina;
        sifras = aSifras;
        vrprom = aVrprom;
        dok = aDok;
        prs = aPrs;
        TABELA = aTabela;
        TABELAS = aTabela + "s";
        txtSifras.setText("" + sifras);
        txtSifras.setText("" + sifras);
        txtVrprom.setText(vrprom);
        txtDok.setText("" + dok);
        txtPrs.setText("" + prs);
        this.poziv = true;
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtVrprom, true);
        SwingUtil.setFocusTo(txtDok, true);
        SwingUtil.setFocusTo(txtPrs, true);
		opcija_trigma = (Opcija.ukljuceno(Opcija.TRIGEMA)&&Opcija.vrednostInt(Opcija.TRIGEMA)==2012);
		opcijaMihajlovic = Opcija.ukljuceno(Opcija.MIHAJLOVIC);
        opcija_icm = Opcija.ukljuceno(Opcija.ICM);
        opcija_partner = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==945;
        pack();
    }

    /**
     * Prefilled constructor that also keeps an invoice number for the Predatnica report. It takes
     * the year from the company settings rather than from an argument.
     */
    public IzvjestajKalkulacije(Application aApp, int aSifras, String aVrprom, int aDok, int aPrs,String aRacun) {
        super(aApp);
        setTitle("Kalkulacije");
        this.sifras = aSifras;
        this.vrprom = aVrprom;
        this.dok = aDok;
        this.prs = aPrs;
        this.racun=aRacun;
        godina = Procedure.godina_preduzeca;
        txtSifras.setText("" + sifras);
        txtSifras.setText("" + sifras);
        txtVrprom.setText(vrprom);
        txtDok.setText("" + dok);
        txtPrs.setText("" + prs);
        this.poziv = true;
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtVrprom, true);
        SwingUtil.setFocusTo(txtDok, true);
        SwingUtil.setFocusTo(txtPrs, true);
		opcija_trigma = (Opcija.ukljuceno(Opcija.TRIGEMA)&&Opcija.vrednostInt(Opcija.TRIGEMA)==2012);
		opcijaMihajlovic = Opcija.ukljuceno(Opcija.MIHAJLOVIC);
        opcija_icm = Opcija.ukljuceno(Opcija.ICM);
        opcija_partner = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==945;
        pack();
    }

    /**
     * Creates the input controls and wires their listeners. Each code field gets a
     * ProveraUnosaListener for validation and NazivPoKljucuListener instances that show a
     * looked-up name next to it. The option flags are read here as well, before the constructors
     * read them again.
     */
    protected void initComponents() {
    	opcija_trigma = (Opcija.ukljuceno(Opcija.TRIGEMA)&&Opcija.vrednostInt(Opcija.TRIGEMA)==2012);
		opcija_icm = Opcija.ukljuceno(Opcija.ICM);
        opcijaMihajlovic = Opcija.ukljuceno(Opcija.MIHAJLOVIC);
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);        
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));        
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(170);
        // Two lookups hang on the warehouse code: this one fills the warehouse name, and the one
        // below fills the warehouse type column VRSTA_SKLADISTA into the narrow field beside it.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));        
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifrasVrsta.setColumns(2);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        txtVrprom = SwingUtil.createSelectAllTextField(35, true);
        txtVrprom.setDocument(new StringDocument(2));        
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(198);
        // The change-type name shown here is what unosIspravanDo checks for emptiness to reject
        // unknown types, and what printPressed sends as naziv_vrste.
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
        txtDok = SwingUtil.createSelectAllTextField(63, true, 4);
        txtDok.setDocument(new NumberDocument(9));        
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtPrs = SwingUtil.createSelectAllTextField(35, true, 4);
        txtPrs.setDocument(new NumberDocument(3));        
        txtPrs.addFocusListener(new ProveraUnosaListener(this));
        // The transfer warehouse is looked up in the same SKLA table as the main warehouse, and
        // its name is sent as naziv_prenosnog.
        txtPrsNatpis = SwingUtil.createReadOnlyTextField(198);
        txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));
        // The first radio button starts selected, so the print date is shown unless the user
        // switches.
        radioDatumStampePrikazi = SwingUtil.createJRadioButton("Prikaži datum štampe kalkulacije",true);
        radioDatumStampeNEprikazuj = SwingUtil.createJRadioButton("Ne prikazuj datum štampe kalkulacije",false);
        
    }

    /**
     * Places the four input rows in a one-column grid at the bottom of a border pane. The
     * print-date radio row goes above them in the north slot only when Opcije.verzija is not S.
     */
    protected void layoutComponentsWest(Container aContainer) {
        JPanel content = createGridPane(4, 1);
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane(); 
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioDatumStampePrikazi);
        rBtns.add(radioDatumStampeNEprikazuj);
        row.add(SwingUtil.createRadioGroupPane(rBtns,1, 2));
        // In version S the radio row is never added, but its buttons still exist and keep their
        // initial state for printPressed.
        if (!Opcije.verzija.equalsIgnoreCase("S")) {
            content1.add(row, BorderLayout.NORTH);   
        }              
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 113));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 113));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Broj dokumenta:", 113));
        row.add(txtDok);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Prenosno skladište:", 113));
        row.add(txtPrs);
        row.add(txtPrsNatpis);
        content.add(row);
        content1.add(content, BorderLayout.SOUTH);
        aContainer.add(content1);
    }

    /**
     * Builds one button per report. Each button carries a caption and a report name, and
     * printPressed compares both with fixed strings. Which buttons appear and which report each
     * names depend on Opcije.verzija, on switched-on options and on the DODATAKPOPREDUZECU value,
     * read as double or int and compared with fixed numbers.
     */
    protected void layoutComponentsEast(Container aContainer) {
        this.kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
        boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
        boolean opcijaCeneVpMp = Opcija.ukljuceno(Opcija.CENE_MP_VP);
        boolean opcijaKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);                
        boolean opcija_cijena_zaokruzenje = Opcija.ukljuceno(Opcija.CENA_ZAOKRUZENJE);
        boolean opcija_velicine = Opcija.ukljuceno(Opcija.VELICINE);
        boolean opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        boolean opcija_im_computers = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==2004;
        boolean opcija_media_group = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==1088;
        boolean opcija_exra_sport = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==1258; 
        boolean opcija_trend = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==1320; 	
		opcija_partner = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==945;
        JPanel content = createGridPane(0, 1);
        // With the 1320 value, the wholesale and retail calculation buttons use their own pair of
        // reports, and the generic retail, wholesale and several label buttons below are skipped.
        if (opcija_trend) {
			content.add(createButton(new IzvStampaPodatakaAction(this, "Veleprodajna kalkulacija", "IzvVeleprodajnaKalkulacijaTrend")));
			content.add(createButton(new IzvStampaPodatakaAction(this, "Maloprodajna kalkulacija", "IzvMaloprodajnaKalkulacijaTrend")));
        }

        if (!opcija_trend) {
            // The nested conditions pick the first match. Version S always gives the _srb report
            // and version H gives _hrr whatever the options are. Otherwise the lala_i_laco flag,
            // then the 1258 value, then the 945 value, and finally the plain report. For example,
            // H with lala_i_laco on still yields IzvMaloprodajnaKalkulacija_hrr.
            content.add(createButton(new IzvStampaPodatakaAction(this, "Maloprodajna kalkulacija", !Opcije.verzija.equalsIgnoreCase("S") ? Opcije.verzija.equalsIgnoreCase("H") ? "IzvMaloprodajnaKalkulacija_hrr" :
            		opcija_lala_i_laco? "IzvMaloprodajnaKalkulacijaLalaILaco" :
            		opcija_exra_sport? "IzvMaloprodajnaKalkulacijaFederacija": 
					opcija_partner ? "IzvMaloprodajnaKalkulacijaPartner" :
            		"IzvMaloprodajnaKalkulacija" : "IzvMaloprodajnaKalkulacija_srb")));
        }
        
        // The summed buttons reuse the normal reports. printPressed recognizes them by caption,
        // groups item rows by article and retail price, and sets zbirna to true.
        if (Opcija.ukljuceno(Opcija.BUTIK)) {
            content.add(createButton(new IzvStampaPodatakaAction(this, "Maloprodajna kalkulacija zbirna", !Opcije.verzija.equalsIgnoreCase("S") ? Opcije.verzija.equalsIgnoreCase("H") ? "IzvMaloprodajnaKalkulacija_hrr" : opcija_lala_i_laco?"IzvMaloprodajnaKalkulacijaLalaILaco":"IzvMaloprodajnaKalkulacija" : "IzvMaloprodajnaKalkulacija_srb")));
        }
        
        if (!Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Opcije.verzija.equalsIgnoreCase("S") && !opcija_trend){
            content.add(createButton(new IzvStampaPodatakaAction(this, "Maloprodajna kalkulacija ugostitelji", "IzvMaloprodajnaKalkulacijaUgostitelj1")));
        }

        if (!opcija_trend) {
            // Same first-match order as the retail button: version S, then H, then the
            // Krusik-kasa, lala_i_laco and partner flags, and otherwise the plain wholesale
            // report.
            content.add(createButton(new IzvStampaPodatakaAction(this, "Veleprodajna kalkulacija", 
            		!Opcije.verzija.equalsIgnoreCase("S") ? 
            				Opcije.verzija.equalsIgnoreCase("H") ? "IzvVeleprodajnaKalkulacija_hrr" :
            					opcijaKrusik ?  "IzvVeleprodajnaKalkulacija_Krusik": 
            					opcija_lala_i_laco ? "IzvVeleprodajnaKalkulacijaLalaILaco":
								opcija_partner ? "IzvVeleprodajnaKalkulacijaPartner":
            							"IzvVeleprodajnaKalkulacija" : "IzvVeleprodajnaKalkulacija_srb")));
        }        
        
        if (Opcija.ukljuceno(Opcija.BUTIK)) {
            content.add(createButton(new IzvStampaPodatakaAction(this, "Veleprodajna kalkulacija zbirna", "IzvVeleprodajnaKalkulacija")));
        }
        
        // This block is skipped for the mini variant and for the 1320 value. Inside it, the
        // Veleprodajna kalkulacija P button is further limited to versions other than S.
        if (!Opcija.ukljuceno(Opcija.MINI_ROBNO) && (!opcija_trend)) {
			if (!Opcije.verzija.equalsIgnoreCase("S")) {
				content.add(createButton(new IzvStampaPodatakaAction(this, "Veleprodajna kalkulacija P", "IzvVeleprodajnaKalkulacijaSanMarko")));
			}
	
			content.add(createButton(new IzvStampaPodatakaAction(this, "Proizvođačka kalkulacija", "IzvProizvodjackaKalkulacija")));
	
			if (opcija_trigma) {
				
				content.add(createButton(new IzvStampaPodatakaAction(this, "Maloprodajna kalkulacija(Prenosnica)", "IzvMaloprodajnaKalkulacijaPrenosnica")));
	
				content.add(createButton(new IzvStampaPodatakaAction(this, "Prijemni-evidencioni list", "IzvPrijemniEvidenListTrigma")));
				
				content.add(createButton(new IzvStampaPodatakaAction(this, "Prijemnica (lokacija)", "PrijemnicaLokacija")));
	
			}
	
			// With the customs and foreign-currency option on, version S gets an extra
			// foreign-currency button, and the customs and dollar buttons pick the _srb report
			// names in S.
			if (opcija_carina_devize) {
				if (Opcije.verzija.equalsIgnoreCase("S")) {
					content.add(createButton(new IzvStampaPodatakaAction(this, "Veleprodajna kalkulacija devize", "IzvVeleprodajnaKalkulacija_srb_uvoz")));
				}
				content.add(createButton(new IzvStampaPodatakaAction(this, "Veleprodajna kalkulacija carina", 
						Opcije.verzija.equalsIgnoreCase("S") ? "IzvVeleprodajnaKalkulacija_srbCarina" : "IzvVeleprodajnaKalkulacijaCarina")));
				content.add(createButton(new IzvStampaPodatakaAction(this, "Veleprodajna kalkulacija dolari", 
						Opcije.verzija.equalsIgnoreCase("S") ? "IzvVeleprodajnaKalkulacija_srbDolari" : "IzvVeleprodajnaKalkulacijaDolari")));
			}
	
			if (opcijaKrusik) {
				content.add(createButton(new IzvStampaPodatakaAction(this, "Maloprodajna kalkulacija PU", "IzvMaloprodajnaKalkulacija")));
				// This caption is matched by printPressed, which then swaps the two warehouses and
				// reads the PI document of the transfer warehouse instead of the entered change
				// type.
				content.add(createButton(new IzvStampaPodatakaAction(this, "Veleprodajna prenosnica", 
						"IzvVeleprodajnaKalkulacija")));
			}
        }
        
        // The two supplier-return reports are not sent to the print dialog; printPressed opens
        // IzvRacIzborZiroracuna for them instead.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Povrat dobavljaču", opcija_partner ? "PovratDobavljacuPartner" : "PovratDobavljacu")));

        content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled dokumenta", kataloski_prikaz ? "PregledDokumentaKalkKatbroj" : "PregledDokumentaKalk")));
			
			if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==335){
				content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled dokumenta(Prenos)", "PregledDokumentaKalkDragstes")));
			}
        
        if (!Opcija.ukljuceno(Opcija.MINI_ROBNO) && !opcija_trend) {

            content.add(createButton(new IzvStampaPodatakaAction(this, "Otkupni blok", "Otkupniblok")));
            
            content.add(createButton(new IzvStampaPodatakaAction(this, "Otkupni blok-marketi", "Otkupniblok1")));

            content.add(createButton(new IzvStampaPodatakaAction(this, "Predatnica G.P.", "Predatnica")));

            // The Prijemnica report is chosen first by the ICM flag, then by the 1162 value, and
            // otherwise the plain report is used.
            content.add(createButton(new IzvStampaPodatakaAction(this, "Prijemnica", 
			(opcija_icm?"PrimkaMaterijalaKalkICM":Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1162?"PrimkaMaterijalaKalkValuta":
			"PrimkaMaterijalaKalk"))));
			
			if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==335){
				content.add(createButton(new IzvStampaPodatakaAction(this, "Prijemnica(Prenos)", "PrimkaMaterijalaKalkDragstes")));
			}

            if (opcija_velicine) {
                content.add(createButton(new IzvStampaPodatakaAction(this, "Prijemnica za veličine", "PrimkaVelicine")));
            }

            content.add(createButton(new IzvStampaPodatakaAction(this, "Prijemnica (grupa)", 
			"PrimkaMaterijalaKalkGrupa")));
            
        }

        // The partner variant wins over the 1320 variant when both conditions hold.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Nivelacija-kalkulacija", opcija_partner ? "IzvNivelacijaKalkulacijaPartner" : opcija_trend ? "IzvNivelacijaKalkulacijaTrend" : "IzvNivelacijaKalkulacija")));

        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==890){
            content.add(createButton(new IzvStampaPodatakaAction(this, "Popis za nivelaciju", "IzvNivelacijaPopis")));
        }
        content.add(createButton(new IzvStampaPodatakaAction(this, "Finansijske razlike", "FinansijskeRazlikeKalk")));
        // The 356 value replaces the whole block of price-label buttons below with two reports of
        // its own.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==356){
			content.add(createButton(new IzvStampaPodatakaAction(this, Nazivi.Cijene(false) + " Marketi", "CijeneBost")));
			content.add(createButton(new IzvStampaPodatakaAction(this, Nazivi.Cijene(false) + " VP", "CijeneVpBost")));
        } else{
	
			if (opcijaCeneVpMp) {
				content.add(createButton(new IzvStampaPodatakaAction(this, Nazivi.Cijene(false) + " MP-VP", (opcija_im_computers ? "Cijene3IM" : Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1172 ? "Cijene3Hermes" : "Cijene3"))));
				content.add(createButton(new IzvStampaPodatakaAction(this, Nazivi.Cijene(false) + " MP", "CijeneMP")));
			}
            
            // The value 159 gets its own price report at the next check instead of this one. With
            // price rounding on, this button uses a rounding report; the 4 value selects a
            // different rounding report, and without rounding version S uses CijeneDin.
            if (!opcija_trend && (!(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==159))) {
				content.add(createButton(new IzvStampaPodatakaAction(this, Nazivi.Cijene(false), 
						opcija_cijena_zaokruzenje ? 
						(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==4)?"Cijene3zaokruzenjeMedaljon":"Cijene3zaokruzenje" : 
						!Opcije.verzija.equalsIgnoreCase("S") ? opcija_media_group ? "CijeneMediaGroup" : "Cijene" : "CijeneDin")));
            }

            if ((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==159)){
				content.add(createButton(new IzvStampaPodatakaAction(this, Nazivi.Cijene(false), "CijeneDarko")));
            }

            if (!opcija_trend) {
                content.add(createButton(new IzvStampaPodatakaAction(this, Nazivi.Cijene(false) + " Srednje", opcijaCeneVpMp ? "CijeneSrednjeVpMp" : "CijeneSrednje")));
            }

            if (!opcija_trend) {
                content.add(createButton(new IzvStampaPodatakaAction(this, Nazivi.Cijene(false) + " Male", Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1258 ? "CijeneMale13x5Federacija" : 
				"CijeneMale13x5")));
            }

            // These two nivelation label buttons are always present in this branch, and
            // printPressed accepts them only when the change type is NI.
            content.add(createButton(new IzvStampaPodatakaAction(this, Nazivi.Cijene(false) + " Nivelacija", "CijeneSrednjeNivelacija")));
            content.add(createButton(new IzvStampaPodatakaAction(this, Nazivi.Cijene(false) + " Nivelacija male", Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1258 ? "CijeneMale13x5NivelacijaFederacija" : 
            	Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1091 ? "CijeneMale13x5NivelacijaSportex" : "CijeneMale13x5Nivelacija")));

            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                content.add(createButton(new IzvStampaPodatakaAction(this, Nazivi.Cijene(false) + " Male katbroj", Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1156 ? "CijeneMale13x5KatbrojBezBrKalk" : Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320 ? "CijeneMale13x5KatbrojTrend" : "CijeneMale13x5Katbroj")));
            }
            
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO) && (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1161)) {
                content.add(createButton(new IzvStampaPodatakaAction(this, "Kataloški broj", "CijeneMale13x5KatbrojBezCijene")));
            }
        }
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==890){
            content.add(createButton(new IzvStampaPodatakaAction(this, "Cijene VP-MP", "CijeneVpMpX4")));
        }
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320){
            content.add(createButton(new IzvStampaPodatakaAction(this, "Deklaracije", "DeklaracijeUvoznik13x5Trend")));
        }

        // The buttons are stacked in a single column grid with as many rows as were added.
        aContainer.add(content);
    }

    protected void layoutComponentsNorth(Container aContainer) {
        
    }

    protected void layoutComponentsSouth(Container aContainer) {
        
    }

    /**
     * Runs when a report button is pressed. It validates the input, resolves the warehouse and
     * document ids, and builds the parameter map. It then assembles the item query for the chosen
     * report and adds cost or group rows. It may repeat rows by quantity before printing. Any
     * cancelled dialog or failed check returns without printing.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        if (!this.unosIspravanDo(aControl)) {
            return;
        }
        // && binds tighter than ||, so each nivelation label report is paired with its own check:
        // either one with a change type other than NI is refused.
        if (aReport.equalsIgnoreCase("CijeneSrednjeNivelacija") && !vrprom.equalsIgnoreCase("NI") || aReport.equalsIgnoreCase("CijeneMale13x5Nivelacija") && !vrprom.equalsIgnoreCase("NI")) {
            JOptionPane.showMessageDialog(this, "Unesite vrstu nivelacije!", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtVrprom, true);
            return;
        }
        // The conditions added just before readTab select the SKLA row of this company and
        // warehouse code; when no row matches, sklaid becomes 0 and the place and currency fall
        // back to empty strings.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;
		String valuta = "";
		if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1162){
			valuta = result ? rs.getStringAtCol("VALUTA") : "";
		} 
		int iznosProcenta = 0;
		// For the Cijene report with this option flag on, a percentage is picked in a dialog and
		// sent as iznos_procenta; cancelling aborts the print, and for other reports the parameter
		// stays 0.
		if (aReport.equalsIgnoreCase("Cijene")&& opcijaMihajlovic) {
			IzborProcentaNivelacije imk = new IzborProcentaNivelacije(application.getMainFrame(), application);
			if (!imk.execute()) {
				return;
			}
			iznosProcenta = imk.izabraniIznos(1);			
		}
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("iznos_procenta",iznosProcenta);
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
        paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);   
        paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
        paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
        paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
		// The warehouse currency is used only for the 1162 value and when the warehouse row gave a
		// non-empty VALUTA. Otherwise the name follows the version: S gives Din, H gives HRK, C
		// gives EUR and any other version gives KM.
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1162&&!valuta.equalsIgnoreCase("")){
        paramsMap.put("ime_valute",valuta);
		}else{
		paramsMap.put("ime_valute", Opcije.verzija.equalsIgnoreCase("S") ? "Din" : Opcije.verzija.equalsIgnoreCase("H") ? "HRK" : Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM");
        }
		paramsMap.put("rpt_dok", dok);
		paramsMap.put("prikazi",radioDatumStampePrikazi.isSelected());
		if (opcijaMihajlovic){	
		// Image paths are built from Opcije.staragod with forward slashes turned into backslashes
		// and the gif folder appended, so a base ending in /data/ gives a path ending in
		// \data\gif\logo_cene.jpg.
		paramsMap.put("logo_cene", new String(Opcije.staragod.replace('/','\\')+"gif\\"+"logo_cene.jpg"));
		} 
		if (opcija_partner){	
			paramsMap.put("logo_header", new String(Opcije.staragod.replace('/','\\')+"gif\\"+"logo.gif"));
		} 
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==890){
			String opcija_pecat = "pecat";
			paramsMap.put("pecat_footer", new String(Opcije.staragod.replace('/','\\')+"gif\\"+ opcija_pecat + ".gif"));
		} 
        // For the Veleprodajna prenosnica caption the two warehouses swap places and the change
        // type is forced to PI, matching the document conditions built further down.
        if (!aName.equalsIgnoreCase("Veleprodajna prenosnica")) {
            paramsMap.put("sifra_skladista", sifras);
            paramsMap.put("naziv_skladista", this.txtSifrasNatpis.getText().trim());
            paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO") : "");
            paramsMap.put("sifra_prs", prs);
            paramsMap.put("naziv_prenosnog", this.txtPrsNatpis.getText().trim());
            paramsMap.put("vrsta_promjene", vrprom);
            paramsMap.put("naziv_vrste", this.txtVrpromNatpis.getText().trim());
        } else {
            paramsMap.put("sifra_skladista", prs);
            paramsMap.put("naziv_skladista", this.txtPrsNatpis.getText().trim());
            paramsMap.put("mjesto_skladista", "");
            paramsMap.put("sifra_prs", sifras);
            paramsMap.put("naziv_prenosnog", this.txtSifrasNatpis.getText().trim());
            paramsMap.put("vrsta_promjene", "PI");
            paramsMap.put("naziv_vrste", "PRENOSNICA IZLAZA");
        }
        String order="";
        // A fixed date parsed by Util.strToDate is sent as null_datum for the report to compare
        // against.
        paramsMap.put("null_datum", Util.strToDate("01.01.0001"));
        String izbor = " ";
        // Only these label reports ask whether to print one label per line or repeat each line by
        // its quantity; cancelling aborts. For any other report izbor stays a single space, so the
        // repetition step later is skipped.
        if (aReport.equalsIgnoreCase("CijeneMale13x5") ||
            aReport.equalsIgnoreCase("CijeneMale13x5Federacija") ||
            aReport.equalsIgnoreCase("CijeneMale13x5NivelacijaFederacija") ||
             
        	aReport.equalsIgnoreCase("CijeneMale13x5Katbroj") ||
          aReport.equalsIgnoreCase("Cijene3") ||
          aReport.equalsIgnoreCase("CijeneSrednje") ||
          aReport.equalsIgnoreCase("CijeneSrednjeVpMp") ||
          aReport.equalsIgnoreCase("CijeneSrednjeNivelacija") ||
          aReport.equalsIgnoreCase("CijeneMale13x5Nivelacija") ||
          aReport.equalsIgnoreCase("CijeneMediaGroup") ||
          aReport.equalsIgnoreCase("Cijene3IM") ||
          aReport.equalsIgnoreCase("CijeneMP") ||
          aReport.equalsIgnoreCase("CijeneMale13x5KatbrojBezCijene") ||
          aReport.equalsIgnoreCase("CijeneMale13x5KatbrojTrend")||
          aReport.equalsIgnoreCase("DeklaracijeUvoznik13x5Trend")) {
            IzborDialog id = new IzborDialog(application.getMainFrame(), "Cijene - Jedan komad", "Cijene - Broj uzastopnog ponavljanja po količini");
            if (!id.execute()) {
                return;
            }
            izbor = id.izabranaOpcija();
        }
        int prsid = 0;
        // Without a transfer warehouse prsid stays 0, and that 0 is still added as the PRSID
        // condition of the document lookup.
        if (prs != 0) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", prs);
            rs = findCol("skla", "ID");
            prsid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }
        // These conditions pick the header row in TABELA. The normal case uses the entered
        // warehouse, type and number; the transfer case looks for the PI document of the transfer
        // warehouse that points back to this warehouse. If nothing matches, prometid is 0 and the
        // item query finds no header.
        if (!aName.equalsIgnoreCase("Veleprodajna prenosnica")) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
        } else {
            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", sklaid);
        }
        rs = readTab(TABELA);
        int prometid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        boolean krusik_kasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        // With the Krusik-kasa option on, the difference, packaging and input VAT stored in
        // razlike for this document are sent as parameters, or 0 each when no row exists.
        if (krusik_kasa) {
            dodajUslov("PROMETID", prometid);
            rs = this.readTab("razlike");            
            double razlika = !rs.isEmpty() ? rs.getDoubleAtCol("RAZLIKA") : 0;
            double ambalaza = !rs.isEmpty() ? rs.getDoubleAtCol("AMBALAZA") : 0;
            double pdv_ul = !rs.isEmpty() ? rs.getDoubleAtCol("PDVUL") : 0;
            paramsMap.put("krusik_razlika", razlika);
            paramsMap.put("krusik_ambalaza", ambalaza);
            paramsMap.put("krusik_pdv_ul", pdv_ul);
        }        
        this.kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
        if (kataloski_prikaz) {
            barkodKataloski = "IF(N.KATBROJ<>' ',N.KATBROJ,N.BAR_KOD)";
        }
		boolean fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        if (fab_broj) {
           barkodKataloski = "N.FAB_BROJ";
		}
		boolean opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
		String lokacija_lala_i_laco = "";
		if (opcija_lala_i_laco) {
			lokacija_lala_i_laco = "C.LOKACIJA, ";
		}
		boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);		
        // The first parameter fills the (?)INDIKATOR column and the second the P.ID condition, so
        // item rows carry indicator 1. For Predatnica the union query has two more placeholders,
        // filled with indicator 2 and the invoice number.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(new Integer(1));
        params.add(new Integer(prometid));
        if (aReport.equalsIgnoreCase("Predatnica")){
        	params.add(new Integer(2));
        	params.add(racun);
        }
        String sqlCarinaDevize = opcija_carina_devize ? "P.IZNOSV,P.KURS_C,P.STAT_VRED,P.CARINA,P.CTROSAK1,P.CTROSAK2,P.OSTALIT,P.OSNOVICA,P.PDV_ISKAZ,P.NAPOMENA,P.KURS,P.DATUPL,P.UKUPNO,P.SPEDICIJA,P.IZNOS_UPL,": "";
        String sqlVelicine = (aName.equalsIgnoreCase("Prijemnica za veličine") ? "PS.KOL1,PS.KOL2,PS.KOL3,PS.KOL4,PS.KOL5,PS.KOL6,PS.KOL7,PS.KOL8,PS.KOL9,PS.KOL10, V.V1,V.V2,V.V3,V.V4,V.V5,V.V6,V.V7,V.V8,V.V9,V.V10,N.VELICINA,V.NAZIV VEL_NAZ," : "");
		// The ordering or grouping suffix is picked by caption or report. The sizes receipt sorts
		// by size and line, the ICM receipt puts rows with an empty or missing location last, the
		// summed captions group by article and retail price, and everything else sorts by line
		// number.
		if (aName.equalsIgnoreCase("Prijemnica za veličine"))
			order = " order by N.VELICINA,PS.RBR";
		else if (aReport.equalsIgnoreCase("PrimkaMaterijalaKalkICM")) 
			order = " ORDER BY (COALESCE(C.LOKACIJA, '') = ''), C.LOKACIJA";
        else if (aName.equalsIgnoreCase("Maloprodajna kalkulacija zbirna"))
			order = " GROUP BY PS.NOMENID,PS.MALCEN";
        else if (aName.equalsIgnoreCase("Veleprodajna kalkulacija zbirna"))
			order = " GROUP BY PS.NOMENID,PS.MALCEN";
		else order = " order by PS.RBR";
		
		// In the summed variant NABCEN is the weighted average of amount over quantity. For
		// example, lines with quantity 2, amount 10 and quantity 3, amount 20 give ROUND(30/5,4) =
		// 6.0000.
		String selectPolja = (aName.equalsIgnoreCase("Maloprodajna kalkulacija zbirna") || aName.equalsIgnoreCase("Veleprodajna kalkulacija zbirna")) ? 
			"SUM(PS.KOL)KOL,ROUND(SUM(PS.IZND)/SUM(PS.KOL),4)NABCEN,SUM(PS.IZNMALD)IZNMALD,SUM(PS.IZND)IZND,SUM(PS.IZNFAKT)IZNFAKT,SUM(PS.AKCIZA)AKCIZA,SUM(PS.IZNRED)IZNRED,SUM(PS.IZNRED1)IZNRED1,SUM(PS.IZNRAZD)IZNRAZD,SUM(PS.ULPDV)ULPDV,SUM(PS.ULPDVTROS)ULPDVTROS,SUM(PS.IZPDV)IZPDV,SUM(PS.TAKSA)TAKSA,SUM(PS.IZNOSRAB)IZNOSRAB,SUM(PS.IZNRABAT)IZNRABAT," :
			"PS.KOL,PS.NABCEN,PS.IZNMALD,PS.IZND,PS.IZNFAKT,PS.AKCIZA,PS.IZNRED,PS.IZNRED1,PS.IZNRAZD,PS.ULPDV,PS.ULPDVTROS,PS.IZPDV,PS.TAKSA,PS.IZNOSRAB,PS.IZNRABAT,";
        
        boolean opcijaCeneVpMp= Opcija.ukljuceno(Opcija.CENE_MP_VP);
        // The option's integer value is stored as a double, so when concatenated into the cenovnik
        // join it appears with a decimal part, for example 5.0.
        double opcijaCeneVpMpSkla= Opcija.vrednostInt(Opcija.CENE_MP_VP);
        double pom_zaokruzenje = Opcija.vrednostDouble(Opcija.CENA_ZAOKRUZENJE);  

        paramsMap.put("dodaj_zaokruzenje",pom_zaokruzenje);
        
        paramsMap.put("zbirna", aName.equalsIgnoreCase("Maloprodajna kalkulacija zbirna") || aName.equalsIgnoreCase("Veleprodajna kalkulacija zbirna") ? true : false);

		String prenosnica_dodatna_polja = "";
		// For the transfer variant of the retail calculation, four correlated subqueries read
		// price difference, difference amount, retail price and retail amount of the same article
		// from the matching PI document, found through the swapped warehouses and the same year
		// and number.
		if (opcija_trigma&&aReport.equalsIgnoreCase("IzvMaloprodajnaKalkulacijaPrenosnica")) {
			prenosnica_dodatna_polja = 
				"(SELECT PSV.RAZCEN FROM " + TABELAS + " AS PSV, " + TABELA + " AS PV WHERE " + 
				(TABELA.equalsIgnoreCase("predrac") ? "PSV.PREDRACID" : "PSV.PROMETID") + 
				" = PV.ID AND PV.SKLAID = P.PRSID AND PV.PRSID = P.SKLAID AND PV.GODINA = P.GODINA AND PV.VRPROM = 'PI' AND PV.DOK = P.DOK AND PSV.NOMENID = PS.NOMENID) AS RAZ_CENA_VEL," +						
				" (SELECT PSV.IZNRAZD FROM " + TABELAS + " AS PSV, " + TABELA + " AS PV WHERE " + 
				(TABELA.equalsIgnoreCase("predrac") ? "PSV.PREDRACID" : "PSV.PROMETID") + 
				" = PV.ID AND PV.SKLAID = P.PRSID AND PV.PRSID = P.SKLAID AND PV.GODINA = P.GODINA AND PV.VRPROM = 'PI' AND PV.DOK = P.DOK AND PSV.NOMENID = PS.NOMENID) AS RAZ_VRED_VEL," +						
				" (SELECT PSV.MALCEN FROM " + TABELAS + " AS PSV, " + TABELA + " AS PV WHERE " + 
				(TABELA.equalsIgnoreCase("predrac") ? "PSV.PREDRACID" : "PSV.PROMETID") + 
				" = PV.ID AND PV.SKLAID = P.PRSID AND PV.PRSID = P.SKLAID AND PV.GODINA = P.GODINA AND PV.VRPROM = 'PI' AND PV.DOK = P.DOK AND PSV.NOMENID = PS.NOMENID) AS CENA_VEL," +
				" (SELECT PSV.IZNMALD FROM " + TABELAS + " AS PSV, " + TABELA + " AS PV WHERE " + 
				(TABELA.equalsIgnoreCase("predrac") ? "PSV.PREDRACID" : "PSV.PROMETID") + 
				" = PV.ID AND PV.SKLAID = P.PRSID AND PV.PRSID = P.SKLAID AND PV.GODINA = P.GODINA AND PV.VRPROM = 'PI' AND PV.DOK = P.DOK AND PSV.NOMENID = PS.NOMENID) AS IZNOS_VEL,";
		}
		

        // Main item query, one row per item of the header whose ID is bound to the second
        // parameter. Optional columns and joins are spliced in by flags, and INDIKATOR is the last
        // selected column, which the cost-row code below relies on. CENASAPDV is the price times
        // (1 + PDV/100) rounded to 2 places, using NABCEN for NI documents: 10 with PDV 17 gives
        // 11.70.
        String sql = "select N.SIFRA SIFRAN ,(N.NAZIV)NAZ_ARTIKL," + 
			(aName.equalsIgnoreCase("Deklaracije")||aReport.equalsIgnoreCase("CijeneMale13x5KatbrojTrend")?
			" N.NAZIV AS ARTIKAL, N.KATBROJ, COALESCE(PR.NAZIV, '') AS PR_NAZIV,":"")+ 
        " N.JM,N.CENA,N.PAK," +barkodKataloski+" BAR_KOD,POR.SIFRA SIFPOR, "+lokacija_lala_i_laco+" PS.MALCEN,P.VRPROM,K.SIFRA SIFRAK, "+ 
        selectPolja + " (K.NAZIV)NAZ_KOMT,K.ADRESA,K.IDENTBROJ,K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,PRS.SIFRA PRS, " + 
		prenosnica_dodatna_polja +
        " P.DOK,PS.RBR,P.DPO,P.DPOR, " + 
        " PS.FAKTCEN, " + 
        " PS.RAZCEN, " + 
        (opcija_trigma || opcija_icm?" PS.SERIJA, C.LOKACIJA AS LOKACIJA, ":"")+
        (
		(opcija_trigma&&Opcije.verzija.equalsIgnoreCase("S"))?"COALESCE(IF(KR.PROCENAT<>0, ROUND(C.PRODCENA-(C.PRODCENA*KR.PROCENAT/100),3), KR.CIJENA),0) NETO_CENA,":
        " (PS.MALCEN-PS.MALCEN) NETO_CENA," 
        )+" PS.PDV,(POR.NAZIV)NAZ_POREZ,P.OPIS, " + 
        sqlVelicine +
        (opcijaCeneVpMp? " COALESCE(CV.PRODCENA,ROUND(if(P.VRPROM='NI',PS.NABCEN,PS.MALCEN)*(1+PS.PDV/100),2))CENASAPDV, ":
        "ROUND(if(P.VRPROM='NI',PS.NABCEN,PS.MALCEN)*(1+PS.PDV/100),2)CENASAPDV,")+        
        " P.RACUN,S.SIFRA SIFRAS,PS.RABVEL, " + 
        sqlCarinaDevize +
        " (ME.NAZIV)MJESTO,PS.STARA,PS.RABAT,P.VALUTA,P.JCIBROJ,P.ODNOS,P.RACUN,KOR.IME,(?)INDIKATOR " + 
        " FROM "+ TABELA+" as P " + 
        " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = " + (TABELA.equalsIgnoreCase("predrac") ? "PS.PREDRACID" : "PS.PROMETID") + 
        " LEFT OUTER JOIN skla AS S on P.SKLAID = S.ID " + 
        " LEFT OUTER JOIN skla as PRS on P.PRSID = PRS.ID "+
		(opcijaCeneVpMp? " LEFT OUTER JOIN cenovnik as CV on CV.SKLAID = "+opcijaCeneVpMpSkla+" and CV.NOMENID=PS.NOMENID " :
        "")+
        " LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID "+
		(aName.equalsIgnoreCase("Prijemnica za veličine") ? 
			" LEFT OUTER JOIN velicina AS V ON N.VELICINA=V.SIFRA " :
			"")+
        " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
		(aName.equalsIgnoreCase("Deklaracije")||aReport.equalsIgnoreCase("CijeneMale13x5KatbrojTrend")?
			" LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID ":"" )+
		" LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA "+
		" LEFT OUTER JOIN mesto AS ME ON K.MESTO = ME.SIFRA " + 
        " LEFT OUTER JOIN porez AS POR ON PS.POREZID = POR.ID " + 
		(opcija_trigma&&Opcije.verzija.equalsIgnoreCase("S")?" LEFT OUTER JOIN komt_rabat AS KR ON KR.SKLAID=P.SKLAID AND KR.KOMTID=(SELECT ID FROM komt WHERE sifrap=s.SIFRAP AND sifra=P.RACUN) AND KR.NOMENID=PS.NOMENID ":"")+
        ((opcija_lala_i_laco||opcija_trigma||opcija_icm) ? "LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID AND N.ID = C.NOMENID"+((Opcije.viseGodina) ? "  AND C.GODINA=P.GODINA " : "") : "")+
        " WHERE P.ID = ? "+order;
        // Predatnica replaces the query with a union. The first part lists this document's items
        // with indicator 1, and the second sums quantities per article over all IZ documents with
        // the same invoice number with indicator 2. ORDER BY INDIKATOR,RBR keeps this document's
        // lines first.
        if (aReport.equalsIgnoreCase("Predatnica")){
        	sql = "select N.SIFRA SIFRAN ,(N.NAZIV)NAZ_ARTIKL,N.JM,N.CENA,"+barkodKataloski+" BAR_KOD,POR.SIFRA SIFPOR, " + 
        	" PS.KOL,PS.MALCEN,PS.IZNMALD,P.VRPROM,K.SIFRA SIFRAK, " + 
        	" (K.NAZIV)NAZ_KOMT,K.ADRESA,K.IDENTBROJ,K.PDVBROJ,PRS.SIFRA PRS, " + 
        	" P.DOK,PS.RBR,P.DPO,P.DPOR, " + 
        	" PS.NABCEN,PS.IZND,PS.FAKTCEN,PS.IZNFAKT,PS.AKCIZA, " + 
        	" PS.IZNRED,PS.IZNRED1,PS.RAZCEN,PS.IZNRAZD,PS.ULPDV, " + 
        	" PS.ULPDVTROS,PS.IZPDV,PS.PDV,PS.TAKSA,(POR.NAZIV)NAZ_POREZ,P.OPIS, " + 
        	(opcijaCeneVpMp? " COALESCE(C.PRODCENA,ROUND(if(P.VRPROM='NI',PS.NABCEN,PS.MALCEN)*(1+PS.PDV/100),2))CENASAPDV, ":
			"ROUND(if(P.VRPROM='NI',PS.NABCEN,PS.MALCEN)*(1+PS.PDV/100),2)CENASAPDV,")+        
			" P.RACUN,S.SIFRA SIFRAS,PS.RABVEL,PS.IZNOSRAB, "+
			sqlCarinaDevize + 
        	" (ME.NAZIV)MJESTO,PS.STARA,PS.RABAT,PS.IZNRABAT,P.VALUTA,P.JCIBROJ,P.ODNOS,P.RACUN,(?)INDIKATOR " + 
        	" FROM "+ TABELA+" as P " + 
        	" LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = " + (TABELA.equalsIgnoreCase("predrac") ? "PS.PREDRACID" : "PS.PROMETID") + 
        	" LEFT OUTER JOIN skla AS S on P.SKLAID = S.ID " + 
        	" LEFT OUTER JOIN skla as PRS on P.PRSID = PRS.ID "+
			(opcijaCeneVpMp? " LEFT OUTER JOIN cenovnik as C on C.SKLAID = "+opcijaCeneVpMpSkla+" and C.NOMENID=PS.NOMENID " :
        	"")+
        	" LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID "+
			" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
			" LEFT OUTER JOIN mesto AS ME ON K.MESTO = ME.SIFRA " + 
        	" LEFT OUTER JOIN porez AS POR ON PS.POREZID = POR.ID "+	
        	" WHERE P.ID = ? "+
        	" union "+
        	"select N.SIFRA SIFRAN ,(N.NAZIV)NAZ_ARTIKL,N.JM,N.CENA,"+barkodKataloski+" BAR_KOD,POR.SIFRA SIFPOR, " + 
        	" sum(PS.KOL)KOL,PS.MALCEN,PS.IZNMALD,P.VRPROM,K.SIFRA SIFRAK, " + 
        	" (K.NAZIV)NAZ_KOMT,K.ADRESA,K.IDENTBROJ,K.PDVBROJ,PRS.SIFRA PRS, " + 
        	" P.DOK,PS.RBR,P.DPO,P.DPOR, " + 
        	" PS.NABCEN,PS.IZND,PS.FAKTCEN,PS.IZNFAKT,PS.AKCIZA, " + 
        	" PS.IZNRED,PS.IZNRED1,PS.RAZCEN,PS.IZNRAZD,PS.ULPDV, " + 
        	" PS.ULPDVTROS,PS.IZPDV,PS.PDV,PS.TAKSA,(POR.NAZIV)NAZ_POREZ,P.OPIS, " + 
        	(opcijaCeneVpMp?" COALESCE(C.PRODCENA,ROUND(if(P.VRPROM='NI',PS.NABCEN,PS.MALCEN)*(1+PS.PDV/100),2))CENASAPDV, ":
			"ROUND(if(P.VRPROM='NI',PS.NABCEN,PS.MALCEN)*(1+PS.PDV/100),2)CENASAPDV,")+        
        	" P.RACUN,S.SIFRA SIFRAS,PS.RABVEL,PS.IZNOSRAB, "+
        	sqlCarinaDevize +
        	" (ME.NAZIV)MJESTO,PS.STARA,PS.RABAT,PS.IZNRABAT,P.VALUTA,P.JCIBROJ,P.ODNOS,P.RACUN,(?)INDIKATOR " + 
        	" FROM "+ TABELA+" as P " + 
        	" LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = " + (TABELA.equalsIgnoreCase("predrac") ? "PS.PREDRACID" : "PS.PROMETID") + 
        	" LEFT OUTER JOIN skla AS S on P.SKLAID = S.ID " + 
        	" LEFT OUTER JOIN skla as PRS on P.PRSID = PRS.ID "+
			(opcijaCeneVpMp? " LEFT OUTER JOIN cenovnik as C on C.SKLAID = "+opcijaCeneVpMpSkla+" and C.NOMENID=PS.NOMENID " :
        	"")+
        	" LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID "+
			" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
			" LEFT OUTER JOIN mesto AS ME ON K.MESTO = ME.SIFRA " + 
        	" LEFT OUTER JOIN porez AS POR ON PS.POREZID = POR.ID "+
        	" WHERE P.RACUN=? AND P.VRPROM='IZ' "+
        	" GROUP BY P.RACUN,PS.NOMENID "+ 
        	" ORDER BY INDIKATOR,RBR";
        }
        // The four T columns are appended after INDIKATOR so that cost or group rows can put their
        // own values there while item rows leave them empty.
        CursorTableModel ctmKalk = DataCollector.vratiKursorZa(sql, params);
        boolean trosak_boolean=Opcije.verzija.equalsIgnoreCase("H") ? true : false ;
        int j_do = 0;
        ctmKalk.addColumn("TSIFRA");
        ctmKalk.addColumn("TNAZIV");
        ctmKalk.addColumn("TIZNOS");
        ctmKalk.addColumn("TIZNOS1");
        // Cost and group rows reuse the parameter list with indicator 3 in the first slot. Cost
        // rows are skipped for the listed label reports, when there are no items, and when the
        // first item's IZNRED plus IZNRED1 is 0.
        params.set(0, new Integer(3));
        
        // zavisni troskovi se dodaju kao posebni redovi iza stavki
        if (!(aReport.equalsIgnoreCase("PrimkaMaterijalaKalkGrupa")) && !(aReport.equalsIgnoreCase("CijeneMale13x5")) &&
        !(aReport.equalsIgnoreCase("CijeneMale13x5KatbrojTrend")) &&
        !(aReport.equalsIgnoreCase("CijeneMale13x5Katbroj")) && !(aReport.equalsIgnoreCase("Cijene")) &&!(aReport.equalsIgnoreCase("CijeneMP"))&&
        !(aReport.equalsIgnoreCase("CijeneBost")) &&
        !(aReport.equalsIgnoreCase("CijeneVpBost")) &&
        !(aReport.equalsIgnoreCase("CijeneDin")) && !ctmKalk.isEmpty() &&
		
		(ctmKalk.getDoubleAtCol(0, "IZNRED")+ctmKalk.getDoubleAtCol(0, "IZNRED1"))!=0) {
            // Reads the dependent costs of the document. For predrac the bound id is negated in
            // the SQL, so costs of that table are stored under the negative header id.
            sql = 
			"SELECT (?)INDIKATOR,(T.SIFRA)TSIFRA,(T.NAZIV)TNAZIV," +
			"(ZT.IZNOS)TIZNOS,(ZT.IZNOS1)TIZNOS1 "+
			" FROM zavtros AS ZT "+ 
			" LEFT OUTER JOIN trosak AS T ON ZT.TROSAKID = T.ID"+ 
			" WHERE ZT.PROMETID = "+(TABELA.equalsIgnoreCase("predrac") ? "-" : "")+"? ";
            CursorTableModel ctmTrosak = DataCollector.vratiKursorZa(sql, params);
            // Each new row gets nulls up to the INDIKATOR column, except that the DOK column is
            // given the document number. It then gets the five cost columns, which land exactly on
            // INDIKATOR and the four T columns; with INDIKATOR at index 60, a row holds 60 leading
            // cells plus 5.
            j_do = ctmKalk.findColum("INDIKATOR");
            for (int i = 0; i < ctmTrosak.getRowCount(); i++) {
                SystemOut.println("ctmKalk row:-" + i + "od-" + ctmTrosak.getRowCount());
                Vector<Object> newRow = new Vector<Object>();                
                for (int j = 0; j < j_do; j++) {
                    if (j == ctmKalk.findColum("DOK")) {
                        newRow.addElement(dok);                
                    } else {
                        newRow.addElement(null);
                    }
                    SystemOut.println("ctmKalk col:-" + j);
                }
                for (int j = 0; j < ctmTrosak.getColumnCount(); j++) {
                    newRow.addElement(ctmTrosak.getValueAt(i, j));
                    SystemOut.println("ctmKalk col:-" + (j+j_do) + "-" + ctmTrosak.getValueAt(i, j));
                }
                ctmKalk.addRow(newRow);
            }
        }

    
		
		if (aReport.equalsIgnoreCase("PrimkaMaterijalaKalkGrupa")) {
            // For the group receipt, one extra row per article group carries the summed retail
            // amount in TIZNOS and the summed cost amount in TIZNOS1, aligned the same way as cost
            // rows but with every leading cell null.
            sql = "SELECT (?)INDIKATOR,(G.SIFRA)TSIFRA,(G.NAZIV)TNAZIV," +
			"SUM(PS.IZNMALD)TIZNOS,SUM(PS.IZND)TIZNOS1 "+
			" FROM "+ TABELA+" as P "+ 
			" LEFT OUTER JOIN " +TABELAS+" AS PS ON P.ID = "+(TABELA.equalsIgnoreCase("predrac") ? "PS.PREDRACID" : "PS.PROMETID")+ 
			" LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID "+ 
            " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID"+ 
			" WHERE P.ID = ? "+ 
			" GROUP BY G.SIFRA";
            CursorTableModel ctmTrosak = DataCollector.vratiKursorZa(sql, params);
            j_do = ctmKalk.findColum("INDIKATOR");
            for (int i = 0; i < ctmTrosak.getRowCount(); i++) {
                SystemOut.println("ctmKalk row:-" + i + "od-" + ctmTrosak.getRowCount());
                Vector<Object> newRow = new Vector<Object>();                
                for (int j = 0; j < j_do; j++) {
                    newRow.addElement(null);
                    SystemOut.println("ctmKalk col:-" + j);
                }
                for (int j = 0; j < ctmTrosak.getColumnCount(); j++) {
                    newRow.addElement(ctmTrosak.getValueAt(i, j));
                    SystemOut.println("ctmKalk col:-" + (j+j_do) + "-" + ctmTrosak.getValueAt(i, j));
                }
                ctmKalk.addRow(newRow);
            }
        }
        // svaki red se ponavlja onoliko puta kolika je kolicina
        if (izbor.equalsIgnoreCase("Cijene - Broj uzastopnog ponavljanja po količini")) {
            // Walks from the last row upward so that copies inserted right after row j never shift
            // rows still to be visited. The copies are inserted while k is below the quantity, so
            // quantity 3 adds two copies and yields three rows, quantity 2.5 also yields three
            // rows, and quantities of 1 or less add none.
            for (int j = ctmKalk.getRowCount() - 1; j > -1; j--) {
                double k_kol = ctmKalk.getDoubleAtCol(j, "KOL");               
                if (k_kol > 1) {
                    Vector<Object> newRow = new Vector<Object>();
                    for (int l = 0; l < ctmKalk.getColumnCount(); l++) {
                        newRow.addElement(ctmKalk.getValueAt(j, l));
                    }
                    for (int k = 1; k < k_kol; k++) {
                        ctmKalk.insertRow(j + 1, newRow);
                    }
                }
            }
        }
        
        // All reports except the two supplier-return ones go through StampaDialog, whose title
        // becomes izv_naslov and whose printer choice is passed to PokreniReport; cancelling
        // prints nothing.
        if(!aReport.equalsIgnoreCase("PovratDobavljacu") &&
          !(aReport.equalsIgnoreCase("PovratDobavljacuPartner"))) {
        	StampaDialog sd = new StampaDialog(application.getMainFrame(),aReport,aName,ctmKalk);
            if (!sd.execute()) {
                return;
            }
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        	new PokreniReport(aReport, ctmKalk, paramsMap, application, sd.naStampac,sd.stampacOpciono);
        }
        else
        {
        	
        	// The supplier-return reports receive the prepared rows and parameters in an
        	// IzvRacIzborZiroracuna frame, which is shown instead of printing directly.
        	IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application, aReport, aName,ctmKalk, paramsMap,
                    " ", true, 0);
            application.showFrame(form);

        }
        
    }

    /**
     * Copies the four inputs into the fields that validation and printing use; unparsable numbers
     * become 0.
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrprom = txtVrprom.getText().trim();
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // After a prefilled constructor, focus is moved once through the change type and document
        // fields before the first check.
        if (poziv) {
            SwingUtil.setFocusTo(txtVrprom, true);
            SwingUtil.setFocusTo(txtDok, true);
            poziv = false;
        }
        // Nothing precedes the warehouse code, so checking that field itself always passes.
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();
        if (sifras == 0) {            
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");            
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // An empty name next to the code means the lookup found no warehouse for it.
        if (txtSifrasNatpis.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru skladišta.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Leaving the change type resolves sklaid, which the document browse hooked up on the next
        // step needs.
        if (aControl == txtVrprom) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            return true;
        }
        if (vrprom.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");            
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        // The name checks for the change type and the transfer warehouse apply only when aControl
        // is a text field, so a press on a non-text component such as a button skips them.
        if (txtVrpromNatpis.getText().length() == 0 && aControl instanceof JTextField) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) +" !");            
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        if (aControl == txtDok) {
            // Reaching the document number connects the document browser to the current warehouse,
            // year and change type. The transfer warehouse field becomes focusable only for PU and
            // PI.
            KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, 0, potvrda);
            txtPrs.setFocusable("PU".equalsIgnoreCase(vrprom) || "PI".equalsIgnoreCase(vrprom));
            return true;
        }
        if (dok == 0) {            
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");            
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        if (aControl == txtPrs) {
            return true;
        }
        // A transfer warehouse is required only for PU and PI documents; other types accept prs 0.
        if ("PU".equalsIgnoreCase(vrprom) || "PI".equalsIgnoreCase(vrprom)) {
            if (prs == 0) {                
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru prenosnog skladišta.");                
                SwingUtil.setFocusTo(txtPrs, true);
                return false;
            }
            if (txtPrsNatpis.getText().length() == 0 && aControl instanceof JTextField) {            	
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru prenosnog skladišta.");               
                SwingUtil.setFocusTo(txtPrs, true);
                return false;
            }
        }
        return true;
    }
}
