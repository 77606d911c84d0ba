/*
 * A Swing entry frame for invoice documents: a header keyed by warehouse code, year and document
 * number, plus numbered line items stored as rows of the fakt table, with the header columns
 * repeated on every row. saEkrana copies the screen into instance fields. naEkran, naEkranStavku
 * and naEkranTab2 copy the fields back to the screen. unosIspravanDo checks fields in screen order
 * up to a given control, and for an existing document it writes changed header values to all of
 * the document's rows after a confirmation. upis inserts one item, onShow reloads the item list
 * and podesiSaldo sums it. With the fiscal printer option on, initComponents prepares an exchange
 * folder and a polling timer, and stampaPos sends the document to the printer. printPressed
 * assembles parameters and SQL for several printed forms and for an interest calculation.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.fakturisanje.db.DataCollector;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Frame za unos faktura
 */
public class Faktura1 extends PrometFrame {

	/**
	 * Header key as read from the screen: sifras is the warehouse code the user types; the
	 * matching table ID is kept separately in sklaid and resolved by unosIspravanDo and stampaPos.
	 */
	private int sifras = 0;
	private int brdok = 0;
	private int godina = 0;
	/**
	 * stari_storno keeps the flag as it was read or last written, so unosIspravanDo asks for
	 * confirmation and writes the cancellation only once, on the change from not cancelled to
	 * cancelled.
	 */
	private boolean storno = false;
	private boolean stari_storno = false;
	private java.util.Date valuta = null;
	private java.util.Date datum = null;
	private java.util.Date datstorno = null;
	private java.util.Date datisp_od = null;
	private java.util.Date datisp_do = null;
	
	/**
	 * The stari_ fields hold the header values as citanje read them, and are updated after each
	 * confirmed rewrite. unosIspravanDo compares them with the edited values to detect a change on
	 * an existing document.
	 */
	private java.util.Date stari_dpor;
	private java.util.Date stari_valuta;
	private java.util.Date stari_datod;
	private java.util.Date stari_datdo;
	/**
	 * 0 means there is nothing to compare against. citanje stores -999.99 for a found document
	 * whose stored ratio is 0, so any ratio typed afterwards differs from it and triggers the
	 * confirmation.
	 */
	private double stari_odnos = 0;
	private String stari_otp;
	private String stari_rz;
	private String stari_pdv_dod;
	private String stari_nap;
	
	/**
	 * Header text values, each trimmed from its field by saEkrana and written unchanged into every
	 * inserted item row by upis.
	 */
	private String otprem = "";
	private String pdv_dod = "";
	private String otpizv = "";
	private String sifpor = "";
	private String konto = "";
	private String napomena = "";
	private String jm = "";
	private String opis = "";
	/**
	 * sifrak is the customer code as typed. komtid, declared below, is the customer table ID that
	 * upis stores and that the reports join on.
	 */
	private int sifrak = 0;
	private int usluga = 0;
	private String r_z = "";

// Detalji
private boolean por_u_ceni = true;

/**
 * Values of the current line item. rabvel is a discount percentage and iznosrab its amount, pdv is
 * the tax rate read by citanjeStavke, and iznospor is the computed tax amount.
 */
private double iznosrab = 0;
private double pdv = 0;
private double odnos = 0;
private double iznospor = 0;
private double rabvel = 0;
private int rbr = 0;
private double kol = 0;
private double cena = 0;
private double vred = 0;
	/**
	 * Table IDs resolved from the typed codes. sklaid comes from sifras, komtid from sifrak, and
	 * porezid from the tax code or from the service record.
	 */
	private int sklaid = 0;
	private int komtid = 0;
	private int porezid = 0;
// Kasa fiskal
String opcFiskalPutanja = "";
boolean fisk_galeb =false;
/**
 * gotovina is read and written only when the provizija or uplate option is on, and provizija only
 * when its own option is on. Otherwise the fields keep their defaults.
 */
private boolean gotovina = true;
private double provizija = 0;
private JTextField txtGotovina;

    
    private JTextField txtProvizija;

    private JTextField txtR_Z;
    
    /**
     * txtSifrasNatpis, like the other read-only name fields, is filled by a lookup on the typed
     * code. unosIspravanDo treats an empty name as an unknown code.
     */
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;

    private JTextField txtBrdok;

    private JTextField txtPdv_dod;

    private JTextField txtGodina;
    private JTextField txtStorno;
    private JTextField txtDatumStorno;
    private JTextField txtRbr;
    private JTextField txtSifrak;

		private JTextField txtSifrakNatpis;
		private JTextField txtKomtPdv;

	private JTextField txtDatum;

	private JTextField txtDatisp_od;

		private JTextField txtDatisp_do;
    private JTextField txtOdnos;
    private JTextField txtOtprem;
    private JTextField txtOtpizv;
    private JTextField txtNapomena;

    private JTextField txtUsluga;
    private JTextField txtOpis;
    private JTextField txtKonto;
    private JTextField txtJm;
    private JTextField txtCena;
	private JTextField txtSifpor;

	private JTextField txtVred;
	private JTextField txtPoreznaziv;
	private JTextField txtUkupanporez;
	private JTextField txtIznosporeza;
	
	/**
	 * The three total fields show the sums computed by podesiSaldo. stampaPos parses the amount to
	 * print from the text of txtSaldouk.
	 */
	private JTextField txtSaldovred;
	private JTextField txtSaldoporez;
	private JTextField txtValuta;
	private JTextField txtKol;
	private JTextField txtPdvDN;
	private JTextField txtSaldouk;
	private JTextField txtRabvel;
	private JTextField txtIznosrab;
// Kasa fiskal
boolean opcKasaFiskal=false;
boolean opcKasaFiskalInit=false;
/**
 * True when the warehouse type VRSTA_SKLADISTA is M. It supplies the VAT-in-price default for a
 * new document and selects gross amounts for the customer display and the fiscal printer.
 */
boolean sklaMaloprodaja = false;
boolean opcija_uplate = false;
boolean opcija_provizija = false;
boolean opcijaFaktRabat = false;
private boolean elvaco = false;
boolean radi = false;
boolean opcija_aviotravel = false;
boolean opcija_kamate = false;
/**
 * Read from the STAMPANO column. In fiscal mode, a document already printed asks for confirmation
 * before it may be reopened for editing.
 */
boolean stampano = false;
boolean opcija_vodovod_bn = false;
/**
 * Polls the fiscal folder for error files every 50 ms. onClose stops it.
 */
Timer timer;
    // The data model
    private DBTableModel mdlSpisak;
	
	/**
	 * Customer code as read by citanje. 0 skips the customer-change confirmation, as for a new
	 * document.
	 */
	private int stari_komitent;
	private JButton btnDeleteDok;
	private static final long serialVersionUID = -1032483831831651198L;
	

    /**
     * Builds the frame with a DBTableModel as the list model and reads the option flags here as
     * well as in initComponents.
     */
    public Faktura1(Application aApp) {
        super(aApp,250);
// Kasa fiskal
opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
SystemOut.println("*******Faktura1>>>>>>opcKasaFiskal>>>>>>"+opcKasaFiskal);
        setTitle("Unos faktura");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
opcija_provizija = Opcija.ukljuceno(Opcija.MEDIKOFARM);
radi = Opcija.ukljuceno(Opcija.RADI);
opcija_uplate = Opcija.ukljuceno(Opcija.CENA_ZAOKRUZENJE);		
// Compares the numeric option value with 34. When it matches, the contract-number label and report
// label read as a work order, and unosIspravanDo jumps from the VAT addition field straight to
// txtOtpizv.
opcija_vodovod_bn = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==34;
opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);

// The fiscal receipt button is inserted at index 1 of the button panel, with themed icons when
// izgled is 1. Its report name "fiskalni" is routed by printPressed to stampaPos(true).
if (opcKasaFiskal)
	pnlButtons.add(Opcije.izgled==1 ? createButton(new IzvStampaPodatakaAction(this, "", "fiskalni",ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE,"tema1") + "/btn_kasa.png"), "Fiskalni račun"),ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE,"tema1") + "/btn_kasa_over.png"))  : createButton(new IzvStampaPodatakaAction(this, "Fiskalni račun", "fiskalni")),1);
	
	// Fonts scale with the Procedure.fh factor but never drop below 9 points. For example, 0.5
	// gives 7 and is clamped to 9, while 1.2 gives a bold 16-point body, a 15-point header and
	// 24-pixel rows. Below 1, fonts are plain and the row height is left unchanged.
	if (Procedure.fh < 1) {
             getTable().setFont(new Font("SansSerif", Font.PLAIN, Math.max(((int)(Procedure.fh * 14)), 9)));
        getTable().getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max(((int)(Procedure.fh * 13)), 9)));
	} else {
getTable().setFont(new Font("SansSerif", Font.BOLD, Math.max(((int)(Procedure.fh * 14)), 9)));
        getTable().getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max(((int)(Procedure.fh * 13)), 9)));
	getTable().setRowHeight((int)(20*Procedure.fh));
	}   
       
		  pack();
         SwingUtil.setFocusTo(txtSifras, true);
	
	
    }
     
 /**
  * Always reports no secondary record. naEkranTab2 instead shows or clears the fields according to
  * spoljnaPronadjena.
  */
 public boolean citanjeTab2(){
 return false;
 }
 
 /**
  * Reads the options, prepares the fiscal exchange when that option is on, and creates every input
  * field with its listeners. Later methods assume every field exists, so an early return here
  * leaves the frame unusable, which is why that return disposes it first.
  */
 protected void initComponents() {
// Kasa fiskal
fisk_galeb = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("GA");
opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
opcija_vodovod_bn = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==34;
SystemOut.println("*******init>>>>>>opcKasaFiskal>>>>>>"+opcKasaFiskal);
if (opcKasaFiskal) {
	// Looks up the fis_lok row for the current sklaid and computer name. The row, when present,
	// overrides the printer type and folder taken from the option.
	dodajUslov("SKLAID", sklaid);
	dodajUslov("RACUNAR", Procedure.computername);
	CursorTableModel fis_lok = readTab("fis_lok");
	// A fis_lok printer type of GA selects the FROM_FP/TO_FP subfolder layout. Without a row, the
	// flag keeps its value from the option name prefix.
	fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
	// The folder comes from the fis_lok LOKACIJA column, then from the option description when
	// that is non-empty, and finally from c:\temp\.
	opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : 
	Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";
 	// Without the folder there is no printer exchange, so the frame is closed before the timer or
 	// any field is created.
 	if (!new File(opcFiskalPutanja).exists()) {
	SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
	dispose();
	return;
	}
	// Brisanje ok i err fajlova u FROM_FP
	File file = new File((opcFiskalPutanja)+(fisk_galeb ? "FROM_FP/":""));
	if (file.exists() && file.isDirectory()){
	File[] fList = file.listFiles();
	for (int i = 0; i < fList.length; i++) {
		if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok")) {
		fList[i].delete();
		}
	}
	}
	// traziGresku copies each error file into this greske subfolder before deleting it, so the
	// folder is created when missing.
	File file1 = new File((opcFiskalPutanja)+(fisk_galeb ? "FROM_FP/":"")+"greske");
	if (!file1.exists()) {
	file1.mkdir();
	}
	// Kreiranje fajla za beep na štampaču
	Procedure.naStampacBeep((opcFiskalPutanja)+(fisk_galeb ? "TO_FP/":""),fisk_galeb,false);
	// Periodicna provjera gresaka fiskalnog stampaca
	ActionListener traziGreske = new ActionListener() {public void actionPerformed(ActionEvent e) {
	Faktura1.this.traziGresku();
	}};
    // A Swing Timer fires on the event dispatch thread, so traziGresku can show its dialogs
    // directly.
    timer = new Timer(50, traziGreske);
    timer.start();
}
opcija_provizija = Opcija.ukljuceno(Opcija.MEDIKOFARM);
radi = Opcija.ukljuceno(Opcija.RADI);
opcija_uplate = Opcija.ukljuceno(Opcija.CENA_ZAOKRUZENJE);
opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);

        	txtSifras = SwingUtil.createSelectAllTextField(50, true,4,15);
        	txtSifras.setDocument(new NumberDocument(3));
        	txtSifras.addFocusListener(new ProveraUnosaListener(this));
        
                txtSifrasNatpis = SwingUtil.createReadOnlyTextField(260,Color.black,15);
		
		// Fills the warehouse name from SKLA by SIFRA. unosIspravanDo then rejects the entry while
		// that name stays empty.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
        	
        	txtGodina = SwingUtil.createSelectAllTextField(50, true,4,15);
        	txtGodina.addFocusListener(new ProveraUnosaListener(this));
        	txtGodina.setDocument(new NumberDocument(4));
        	
        	txtBrdok = SwingUtil.createSelectAllTextField(80, true,4,15);
        	txtBrdok.addFocusListener(new ProveraUnosaListener(this));
        	txtBrdok.setDocument(new NumberDocument(9));
		// Binds the document browse to the current sklaid and godina, which are still 0 at this
		// point. unosIspravanDo binds it again once both are resolved.
		KeyListeners.poveziBrowseDokument(txtBrdok,application,sklaid,godina,potvrda);
		
        	txtStorno = SwingUtil.createSelectAllTextField(25, true,4,15);
        	txtStorno.setDocument(new DaNeDocument());
        	txtStorno.addFocusListener(new ProveraUnosaListener(this));
		txtStorno.addFocusListener(new SviPodaciZaSifruListener(this));
	
		txtDatumStorno = SwingUtil.createSelectAllTextField(85, true,4,15);
        	txtDatumStorno.setDocument(new DateDocument());
        	txtDatumStorno.addFocusListener(new ProveraUnosaListener(this));


		txtSifrak = SwingUtil.createSelectAllTextField(50, true,4,15);
        	txtSifrak.setDocument(new NumberDocument(6));
		// txtKomtPdv shows the customer's PDV column, filled by a second lookup on the same
		// customer code.
		txtKomtPdv = SwingUtil.createReadOnlyTextField(19);
        	txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        
                txtSifrakNatpis = SwingUtil.createReadOnlyTextField(800,Color.black,15);
                txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
                txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtKomtPdv, "KOMT", "SIFRA", "PDV"));
                
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application,potvrda));
        	
        	txtDatum = SwingUtil.createSelectAllTextField(95, true,4,15);
        	txtDatum.setDocument(new DateDocument());
        	txtDatum.addFocusListener(new ProveraUnosaListener(this));

        	txtValuta = SwingUtil.createSelectAllTextField(85, true,4,15);
        	txtValuta.setDocument(new DateDocument());
        	txtValuta.addFocusListener(new ProveraUnosaListener(this));


		txtDatisp_od = SwingUtil.createSelectAllTextField(85, true,4,15);
        	txtDatisp_od.setDocument(new DateDocument());
        	txtDatisp_od.addFocusListener(new ProveraUnosaListener(this));
        
		txtDatisp_do = SwingUtil.createSelectAllTextField(85, true,4,15);
        	txtDatisp_do.setDocument(new DateDocument());
        	txtDatisp_do.addFocusListener(new ProveraUnosaListener(this));

		txtPdv_dod = SwingUtil.createSelectAllTextField(25, true,2,15);
	        // Offers the choices 1 to 10 and X. An existing document's value is compared with
	        // stari_pdv_dod in unosIspravanDo.
	        txtPdv_dod.setDocument(new SelectOneDocument(new String[] {"1","2","3","4","5","6","7","8","9","10","X"},true));
        	txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

        	
		txtOdnos = SwingUtil.createSelectAllTextField(85, true,4,15);
        	txtOdnos.setDocument(new NumberDocument(10,3));
        	txtOdnos.addFocusListener(new ProveraUnosaListener(this));
	
		txtR_Z = SwingUtil.createSelectAllTextField(25,true);
	        txtR_Z.setDocument(new SelectOneDocument(new String[] {"G"},true));
		  
        	txtR_Z.addFocusListener(new ProveraUnosaListener(this));
        	
       		txtOtprem = SwingUtil.createSelectAllTextField(100, true,2,15);
        	txtOtprem.setDocument(new StringDocument(10));
        	txtOtprem.addFocusListener(new ProveraUnosaListener(this));

		txtOtpizv = SwingUtil.createSelectAllTextField(85, true,2,15);
        	txtOtpizv.setDocument(new StringDocument(20));
        	txtOtpizv.addFocusListener(new ProveraUnosaListener(this));
        	
	
		txtNapomena = SwingUtil.createSelectAllTextField(875, true,2,15);
        	txtNapomena.setDocument(new StringDocument(300));
        	txtNapomena.addFocusListener(new ProveraUnosaListener(this));
		txtNapomena.addKeyListener(KeyListeners.browseNapomenaOpis1(txtNapomena,application));
                
                
		txtPdvDN = SwingUtil.createSelectAllTextField(25,true,2,15);
        	txtPdvDN.setDocument(new DaNeDocument());
		txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
		
		txtGotovina = SwingUtil.createSelectAllTextField(25,true,2,15);
        	txtGotovina.setDocument(new DaNeDocument());
		txtGotovina.addFocusListener(new ProveraUnosaListener(this));
		
	

		txtRbr = SwingUtil.createSelectAllTextField(25, true,4,15);
        	txtRbr.addFocusListener(new ProveraUnosaListener(this));
        	txtRbr.setDocument(new NumberDocument(3));



		// Item field widths depend on the options, because the provizija and rabat options add
		// columns to the same row. The matching labels in layoutComponentsUnos take their width
		// from these fields.
		txtUsluga = SwingUtil.createSelectAllTextField(opcijaFaktRabat ? 60 : 80, true,4,15);
        	txtUsluga.setDocument(new NumberDocument(6));
        	txtUsluga.addFocusListener(new ProveraUnosaListener(this));
                txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga, txtOpis, "USLUGA", "SIFRA", "NAZIV"));
               	txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga, txtCena, "USLUGA", "SIFRA", "CENA"));	
			
			// When the radi option is on, a dedicated service browse is used, and it is bound
			// without potvrda.
			if (radi)
                	txtUsluga.addKeyListener(KeyListeners.browseUslugaRadi(txtUsluga,application));
						else
               	 txtUsluga.addKeyListener(KeyListeners.browseUsluga(txtUsluga,application,potvrda));

			// Loads an existing item by its row number. onItemSelect fires this listener directly
			// when a list row is chosen outside edit mode.
			txtUsluga.addFocusListener(new CitanjaPoRbrListener(this));

		txtOpis = SwingUtil.createSelectAllTextField(opcija_provizija ? 220 : opcijaFaktRabat ? 280 : 320, true,2,15);
        	txtOpis.setDocument(new StringDocument(200));
        	txtOpis.addFocusListener(new ProveraUnosaListener(this));
        	

		txtKonto = SwingUtil.createSelectAllTextField(opcija_provizija ? 60 : opcijaFaktRabat ? 70 : 90, true,2,15);
        	txtKonto.setDocument(new StringDocument(8));
        	txtKonto.addFocusListener(new ProveraUnosaListener(this));
	
		txtJm = SwingUtil.createSelectAllTextField(35, true,2,15);
        	txtJm.setDocument(new StringDocument(3));
        	txtJm.addFocusListener(new ProveraUnosaListener(this));
        	
		txtKol = SwingUtil.createSelectAllTextField(opcija_provizija ? 70 : opcijaFaktRabat ? 85 : 85, true,4,15);
        	txtKol.addFocusListener(new ProveraUnosaListener(this));
        	txtKol.setDocument(new NumberDocument(9,3));
        	
	
		txtCena = SwingUtil.createSelectAllTextField(opcija_provizija ? 70 : opcijaFaktRabat ? 85 : 110, true,4,15);
        	txtCena.setDocument(new NumberDocument(8,3));
        	txtCena.addFocusListener(new ProveraUnosaListener(this));
					
				txtProvizija = SwingUtil.createSelectAllTextField(100, true,4,15);
				txtProvizija.setDocument(new NumberDocument(8,3));
		  	txtProvizija.addFocusListener(new ProveraUnosaListener(this));
        									
		txtSifpor = SwingUtil.createSelectAllTextField(opcijaFaktRabat ? 50 : 80, true,4,15);
        		txtSifpor.setDocument(new NumberDocument(3));
        		txtSifpor.addFocusListener(new ProveraUnosaListener(this));
                txtPoreznaziv = SwingUtil.createReadOnlyTextField(150);
		
		txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtPoreznaziv, "POREZ", "SIFRA", "NAZIV"));
		
		txtSifpor.addKeyListener(KeyListeners.browsePorez(txtSifpor,application));	
	
		txtVred = SwingUtil.createSelectAllTextField(opcija_provizija ? 96 : opcijaFaktRabat ? 100 : 110, true,4,15);
        	txtVred.setDocument(new NumberDocument(8,3));
		txtVred.addFocusListener(new ProveraUnosaListener(this));	
		// Tab from the value field moves to the first button of the button panel rather than to
		// the next field.
		txtVred.setNextFocusableComponent(pnlButtons.getComponent(0));
		
		txtRabvel = SwingUtil.createSelectAllTextField(80, true,4,15);
		txtRabvel.setDocument(new NumberDocument(10,2));
		txtRabvel.addFocusListener(new ProveraUnosaListener(this));
		

		txtIznosrab = SwingUtil.createSelectAllTextField(80, true,4,15);
		txtIznosrab.setDocument(new NumberDocument(8,2));
		txtIznosrab.addFocusListener(new ProveraUnosaListener(this));
		
                txtUkupanporez = SwingUtil.createReadOnlyTextField(116,4,Color.black,15);
                txtIznosporeza = SwingUtil.createReadOnlyTextField(110,4,Color.black,15);
                txtSaldovred = SwingUtil.createReadOnlyTextField(200,4,Color.black,20,false);
                txtSaldoporez = SwingUtil.createReadOnlyTextField(200,4,Color.black,20,false);
		txtSaldouk = SwingUtil.createReadOnlyTextField(200,4,Color.black,20,false);
		
		 // The delete-whole-document button is placed by layoutComponentsSaldo and shown or hidden
		 // by naEkran.
		 btnDeleteDok =  createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
    }
// Kasa fiskal
private void traziGresku(){
	File file = new File((opcFiskalPutanja)+(fisk_galeb ? "FROM_FP/":""));
	if (file.exists() && file.isDirectory()) {
	File[] fList = file.listFiles();
	for (int i = 0; i < fList.length; i++) {
	if (fList[i].getAbsolutePath().endsWith(".err")) {
	SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
	Date datumw = new Date();
	// The name uses the hour, the minute plus 1 and the second plus 1, each two digits. At
	// 14:05:09, for example, the name is Greska140610.err.
	String uhvatiFajl = ((opcFiskalPutanja)+(fisk_galeb ? "FROM_FP/":"") + "greske/Greska"+NumberUtil.formatNumber(datumw.getHours(),"00")+NumberUtil.formatNumber(datumw.getMinutes()+1,"00")+NumberUtil.formatNumber(datumw.getSeconds()+1,"00")+".err");
	if (CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl)) fList[i].delete();
	}
	}
	}
	}

    /**
     * Rebuilds the item list for the current sklaid, godina and brdok, so these must be resolved
     * before it runs. Items come newest first. The visible price and value are gross or net per
     * row by POR_U_CENI. The hidden SALDO columns always hold net value, tax and their sum: for
     * VRED 100 and IZNOSPOR 17, SALDOUK is 117.
     */
    public void onShow() {
	String opcProvizija = "";
	// The provizija and discount columns enter the SELECT only under their options, which matches
	// the columns configureTable sets up.
	if (opcija_provizija) opcProvizija="(FAKT.PROVIZIJA)PROVIZIJA, ";
	else opcProvizija =" ";
	String opcIznosrab = opcijaFaktRabat ? "FAKT.IZNOSRAB," : "";
	ArrayList<Object> params = new ArrayList<Object>();
	params.add(new Integer(sklaid));
	params.add(new Integer(godina));	
	params.add(new Integer(brdok));	
	String SQL_LIST = "SELECT FAKT.RBR,FAKT.OPIS,FAKT.KONTO, FAKT.JM,IF(FAKT.POR_U_CENI='D',FAKT.CENA_POR,FAKT.CENA)CENA,(FAKT.KOL)KOL," 
	+opcIznosrab+opcProvizija
	+ "IF(FAKT.POR_U_CENI='D',FAKT.VRED_POR,FAKT.VRED)VRED,"
	+ "(FAKT.VRED) as SALDOVRED, (FAKT.IZNOSPOR) as SALDOPOREZ,(FAKT.VRED+FAKT.IZNOSPOR) as SALDOUK "
	+" FROM fakt as FAKT"
	+ " WHERE FAKT.SKLAID = ? AND FAKT.GODINA = ? AND FAKT.BRDOK = ?"
	+ " ORDER BY FAKT.RBR DESC";
	mdlSpisak.setQuery(SQL_LIST,params);	
	configureTable();
	
    }

    /**
     * Lays out the header rows, then one label row and one edit row for items. An optional item
     * column must be added to both rows under the same option and in the same order, or labels and
     * fields fall out of line.
     */
    protected void layoutComponentsUnos(Container aContainer) {
   		JPanel content = createGridPane(0, 1);
		JPanel content1 = createBorderPane(); 

Color boja = new Color(26,79,173);
content.setBackground(boja);
JPanel row = createFlowPane(3, 1);
        	row.add(SwingUtil.createJLabel("Skla: ", 80,15));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
        	row.add(SwingUtil.createJLabel("Godina:", 70,15));
        	row.add(txtGodina);
        	row.add(SwingUtil.createJLabel("Dok:", 50,15));
		row.add(txtBrdok);
        	row.add(SwingUtil.createJLabel("Storno:", 80,15));
        	row.add(txtStorno);
        	row.add(SwingUtil.createJLabel("Datum storno:", 100,15));
		row.add(txtDatumStorno);
		content.add(row);

		row = createFlowPane(3, 0);
        	row.add(SwingUtil.createJLabel("Komitent:", 80,15));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		row.add(txtKomtPdv);
		content.add(row);

row = createFlowPane(3, 0);
        	row.add(SwingUtil.createJLabel("Datum:", 80,15));
        	row.add(txtDatum);
		row.add(SwingUtil.createJLabel("Valuta:", 60,15));
        	row.add(txtValuta);
        	row.add(SwingUtil.createJLabel("Dat. isporuke od:", 140,15));
        	row.add(txtDatisp_od);
        	row.add(SwingUtil.createJLabel("do:", 50,15));
		row.add(txtDatisp_do);
        	row.add(SwingUtil.createJLabel("P DOD:", 60,15));
        	row.add(txtPdv_dod);
        	row.add(SwingUtil.createJLabel("Odnos:",77,15));
        	row.add(txtOdnos);
		content.add(row);
		

		row = createFlowPane(3, 0);
        	row.add(SwingUtil.createJLabel("Način pl.:",470,15));
        	row.add(txtR_Z);
        	row.add(SwingUtil.createJLabel("Otpremnica:", 110,15));
        	row.add(txtOtprem);
        	row.add(SwingUtil.createJLabel(opcija_vodovod_bn ? "Radni nalog br:" :"Broj ugovora:", 152,15));
		row.add(txtOtpizv);
		content.add(row);
		
		row = createFlowPane(3, 0);
		 row.add(SwingUtil.createJLabel("Napomena:", 80,15));
		 row.add(txtNapomena);
		content.add(row); 
        
  row = createFlowPane(3, 0);
        	row.add(SwingUtil.createJLabel("Pdv je uračunat u "+Nazivi.cijenu(true), 237,15));
		row.add(txtPdvDN); 
		// The cash-paid field appears only under these options. The spacer below shrinks from 170
		// to 10 pixels to keep the tax fields in place.
		if (opcija_provizija || opcija_uplate) {		
        	row.add(SwingUtil.createJLabel("Gotoviski plaćeno:",130,15));		
        	row.add(txtGotovina);
		}
        	row.add(SwingUtil.createJLabel(" ", !opcija_provizija && !opcija_uplate ? 170 : 10,15));
		row.add(txtPoreznaziv);
        	row.add(SwingUtil.createJLabel("PDV:",47,15));
		row.add(txtUkupanporez);
        	row.add(SwingUtil.createJLabel("%", 85,15));
        	row.add(txtIznosporeza); 
        	
content.add(row);
        	// detalji
        	// Labels

        row = createFlowPane(3, 0);
        	// Each label is created against its field, so label and field share one column width.
        	row.add(SwingUtil.createJLabel("Rbr", txtRbr, 4,15));
        	row.add(SwingUtil.createJLabel("Usluga", txtUsluga, 4,15));
        	row.add(SwingUtil.createJLabel("Opis", txtOpis, 4,15));
        	row.add(SwingUtil.createJLabel("Konto", txtKonto, 4,15));
        	row.add(SwingUtil.createJLabel("JM", txtJm, 4,15));
        	row.add(SwingUtil.createJLabel("Količina", txtKol, 4,15));
        	row.add(SwingUtil.createJLabel(Nazivi.Cijena(false), txtCena, 4,15));
			if (opcija_provizija) 
			row.add(SwingUtil.createJLabel("Provizija", txtProvizija, 4,15)); 
        	row.add(SwingUtil.createJLabel("Tarifa", txtSifpor, 4,15));
			if (opcijaFaktRabat) {
				row.add(SwingUtil.createJLabel("Rabat %", txtRabvel, 4,15));
					row.add(SwingUtil.createJLabel("Izn.rabat", txtIznosrab, 4,15));
			}
        	row.add(SwingUtil.createJLabel(Nazivi.Vrijednost(false), txtVred, 4,15));
        	
	content.add(row);
        	// Edit components

        	row = createFlowPane(3, 3);
        	row.add(txtRbr);
        	row.add(txtUsluga);
        	row.add(txtOpis);
        	row.add(txtKonto);
        	row.add(txtJm);
        	row.add(txtKol);
        	row.add(txtCena);
				if (opcija_provizija)		
				row.add(txtProvizija); 
        	row.add(txtSifpor);
					if (opcijaFaktRabat) {
        	row.add(txtRabvel);
					row.add(txtIznosrab);
					}
        	row.add(txtVred); 
        	
content.add(row);
	
		content1.add(content, SwingUtil.SOUTH);
	aContainer.add(content);
    }

    /**
     * Places the document buttons, whose grid gets a second column when any extra button option is
     * on, beside the three total labels and fields.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
    	opcija_aviotravel = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==888888888;	
	elvaco = Opcija.ukljuceno(Opcija.ELVACO);
	boolean opcija_kamate = Opcija.ukljuceno(Opcija.KAMATE);
        	JPanel row = createGridPane(0, !opcija_aviotravel && !opcija_kamate && !elvaco ? 1 : 2);
		JPanel content    = createBorderPane();
		content.setOpaque(false);
		row.setOpaque(false);
   		row.add(btnDeleteDok);
		// Which credit-note button appears depends on the option value 262. "Knjižna obavijest"
		// opens KnjiznaFaktura from printPressed, and "Knjižna obv." prints the IzvRacuniKnjizna
		// report.
		if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==262) 
		row.add(createButton(new IzvStampaPodatakaAction(this, "Knjižna obavijest", "")));
		if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)!=262) 
		row.add(createButton(new IzvStampaPodatakaAction(this, "Knjižna obv.", "IzvRacuniKnjizna")));
		row.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica", "IzvOtpremnica")));
		row.add(createButton(new IzvStampaPodatakaAction(this, "Štampa više računa", "",ImageCache.getIcon("osnova/kartica_16.gif"))));
		if (elvaco) 
		row.add(createButton(new IzvStampaPodatakaAction(this, "Bez loga", "")));
		if (opcija_aviotravel) 
		row.add(createButton(new IzvStampaPodatakaAction(this, "Upis Klijenata", "")));
		if (opcija_kamate) 
		row.add(createButton(new IzvStampaPodatakaAction(this, "Obračun kamate", "kamata",ImageCache.getIcon("osnova/zaduzenja16.png"))));

content.add(row,SwingUtil.WEST);

row = createGridPane(3,1);
row.setOpaque(false);
        	row.add(SwingUtil.createJLabel("Saldo bez PDV-a:", !opcija_aviotravel && !opcija_kamate && !elvaco ? 520 : 450, 16));
        	row.add(SwingUtil.createJLabel("PDV:", !opcija_aviotravel && !opcija_kamate ? 620 : 450, 16));
        	row.add(SwingUtil.createJLabel("Ukupno:", !opcija_aviotravel && !opcija_kamate ? 620 : 450, 16));
content.add(row,SwingUtil.CENTER);

row = createGridPane(3,1);
row.setOpaque(false);
row.add(txtSaldovred);
row.add(txtSaldoporez);
row.add(txtSaldouk);
content.add(row, SwingUtil.EAST);

		aContainer.add(content);
    }

        /**
         * Shows the loaded item, or clears the item fields when none was found. usluga is written
         * only when found, so a service code just typed stays in place. The last call refreshes
         * the tax name for the shown tax code.
         */
        public void naEkranStavku() {
	if (stavkaPronadjena) txtUsluga.setText(String.valueOf(usluga));
	txtOpis.setText(stavkaPronadjena  ? opis+"" : "");
	txtKonto.setText(stavkaPronadjena  ? konto+"" : "");
	txtJm.setText(stavkaPronadjena  ? jm+"" : "");
	txtKol.setText(stavkaPronadjena  ? kol+"" : "");
	txtCena.setText(stavkaPronadjena  ? cena+"" : "");
	if (opcija_provizija) 	
	txtProvizija.setText(stavkaPronadjena ? provizija+"":"");
        txtSifpor.setText(stavkaPronadjena  ? sifpor+"" : "");
	txtVred.setText(stavkaPronadjena  ? vred+"" : "");
	txtUkupanporez.setText(stavkaPronadjena ? pdv+"" : "");
	txtIznosporeza.setText(stavkaPronadjena ? iznospor+"" : "");
	txtRabvel.setText(stavkaPronadjena ? rabvel+"" : "");
	txtIznosrab.setText(stavkaPronadjena ? iznosrab+"" : "");
	 NazivPoKljucuListener.odreagujZa(txtSifpor);
        }	
	/**
	 * saEkrana runs first so the header values on screen are captured before the item fields are
	 * overwritten or cleared.
	 */
	public void naEkranTab2() {
        saEkrana();

        txtUsluga.setText(spoljnaPronadjena ? usluga+"" : "");
	txtOpis.setText(spoljnaPronadjena ? opis+"" : "");
	txtKonto.setText(spoljnaPronadjena ? konto+"" : "");
	txtJm.setText(spoljnaPronadjena  ? jm+"" : "");
	txtKol.setText(spoljnaPronadjena  ? kol+"" : "");
	txtCena.setText(spoljnaPronadjena  ? cena+"" : "");
	if (opcija_provizija) 
	txtProvizija.setText(spoljnaPronadjena  ? provizija+"" : "");
        txtSifpor.setText(spoljnaPronadjena ? sifpor+"" : "");
	txtRabvel.setText(spoljnaPronadjena ? rabvel+"" : "");
	txtIznosrab.setText(spoljnaPronadjena ? iznosrab+"" : "");
	txtVred.setText(spoljnaPronadjena ? vred+"" : "");
	txtUkupanporez.setText(spoljnaPronadjena ? pdv+"" : "");
	txtIznosporeza.setText(spoljnaPronadjena ? iznospor+"" : "");

    }

 /**
  * The condition has no RBR, so every item row of the document is deleted. brisanje adds RBR to
  * delete a single item.
  */
 public boolean brisanjeDok(){ 
	dodajUslov("SKLAID", sklaid);
	dodajUslov("GODINA", godina);	
	dodajUslov("BRDOK", brdok);	
	boolean result = deleteTab("fakt");
 return result; 
}
     /**
      * Reads the document header from its fakt rows after reloading the item list. Because upis
      * and the header rewrites put the same header values on every row, any row of the document
      * supplies them. When nothing is found, the fields get empty defaults for a new document.
      */
     public boolean citanje() {
        saEkrana();
// Kasa fiskal
			onShow();
			dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
	dodajUslov("BRDOK", brdok);
	SystemOut.println("citanje + ******1 "+komtid);
	 CursorTableModel rs = readTab("fakt");
			slogPronadjen = !rs.isEmpty();        
								stampano = slogPronadjen ? rs.getBoolEunAtCol("STAMPANO").booleanValue() : false;
		komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
		datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
		stari_dpor = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
		storno = slogPronadjen ? rs.getBoolEunAtCol("STORNO").booleanValue() : false;
		datstorno = slogPronadjen ? rs.getDateAtCol("DATSTORNO") : null;
		valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
		stari_valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
		datisp_od = slogPronadjen ? rs.getDateAtCol("DATISP_OD") : null;
		stari_datod = slogPronadjen ? rs.getDateAtCol("DATISP_OD") : null;
		datisp_do = slogPronadjen ? rs.getDateAtCol("DATISP_DO") : null;
		stari_datdo = slogPronadjen ? rs.getDateAtCol("DATISP_DO") : null;
		pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";
		stari_pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";
		r_z = slogPronadjen ? rs.getStringAtCol("R_Z") : ""; 
		stari_rz = slogPronadjen ? rs.getStringAtCol("R_Z") : "";
		odnos = slogPronadjen ? rs.getDoubleAtCol("ODNOS") : 0;
		// Found with ratio 0 gives -999.99, found with another ratio keeps it, and not found gives
		// 0, which disables the change check in unosIspravanDo.
		stari_odnos = slogPronadjen ? odnos != 0 ? rs.getDoubleAtCol("ODNOS") : -999.99 : 0;
		otprem = slogPronadjen ? rs.getStringAtCol("OTPREM") : ""; 
		stari_otp = slogPronadjen ? rs.getStringAtCol("OTPREM") : "";
		otprem = slogPronadjen ? rs.getStringAtCol("OTPREM") : "";
		otpizv = slogPronadjen ? rs.getStringAtCol("OTPIZV") : "";
		napomena = slogPronadjen ? rs.getStringAtCol("NAPOMENA") : "";
		stari_nap = slogPronadjen ? rs.getStringAtCol("NAPOMENA") : "";
                // A new document takes VAT-in-price from the warehouse type, so retail warehouses
                // default to gross prices.
                por_u_ceni = slogPronadjen ? rs.getBoolEunAtCol("POR_U_CENI").booleanValue() : sklaMaloprodaja;
	 	if (opcija_provizija || opcija_uplate) 	
		 	gotovina = slogPronadjen ? rs.getBoolEunAtCol("GOTOVINA").booleanValue() : false;
		 stari_storno = storno;
// Looks up the customer by the stored ID to recover the code. That code becomes stari_komitent,
// the baseline for the customer-change confirmation.
dodajUslov("ID", komtid);
SystemOut.println("citanje + komtid "+komtid);
rs = readTab("komt");		
	sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
	stari_komitent = sifrak;
// Totals are computed after onShow, so they match the list just loaded.
podesiSaldo();
return slogPronadjen;	 
  }


    /**
     * Shows the header. For a new document, the four dates default to today, the text fields are
     * empty and storno is N.
     */
    public void naEkran() {
	if (slogPronadjen){
	txtSifras.setText(String.valueOf(sifras));
	txtGodina.setText(String.valueOf(godina));
	txtBrdok.setText(String.valueOf(brdok));
	}	
	txtSifrak.setText(slogPronadjen ? sifrak+"" : "");
	txtDatumStorno.setText(String.valueOf(Util.formatDate(datstorno)));
	txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : Util.formatDate(new Date()));
	txtDatisp_od.setText(slogPronadjen ? Util.formatDate(datisp_od) : Util.formatDate(new Date()));
	txtDatisp_do.setText(slogPronadjen ? Util.formatDate(datisp_do) : Util.formatDate(new Date()));
	txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
	txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
	txtOdnos.setText(slogPronadjen ? odnos+"" : "");
	txtOtpizv.setText(slogPronadjen ? otpizv+"" : "");
	txtR_Z.setText(slogPronadjen ? r_z+"" : "");
	txtOtprem.setText(slogPronadjen ? otprem : "");
	txtNapomena.setText(slogPronadjen ? napomena : "");
	txtPdvDN.setText(slogPronadjen ? (por_u_ceni ? "D":"N"): "N");
	txtStorno.setText(slogPronadjen ? (storno ? "D":"N"): "N");
	
	// These unconditional assignments replace the two above, so the fields always show the current
	// flags. For a document not found, citanje has already set storno to false and VAT-in-price to
	// the warehouse default.
	txtPdvDN.setText(por_u_ceni ? "D":"N");
	txtStorno.setText(storno ? "D":"N");
	if (opcija_provizija || opcija_uplate) 
	txtGotovina.setText(gotovina ? "D":"N");
	
	txtStorno.selectAll();
	NazivPoKljucuListener.odreagujZa(txtSifrak);
	// For any authority level other than 4, the delete buttons are hidden on an existing document
	// while ZABRANJENO_BRISANJE is on, and shown otherwise. Index 3 counts the fiscal button
	// inserted at index 1, so it shifts with that option.
	if (Procedure.ovlascenje!=4){
	if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE)&&slogPronadjen) {	
	pnlButtons.getComponent(3).setVisible(false);
	btnDeleteDok.setVisible(false);
	} else {
	pnlButtons.getComponent(3).setVisible(true);
	btnDeleteDok.setVisible(true);
	 }
	}
    }  
    
    /**
     * Parses every field. Missing or malformed numbers become 0, and later checks treat 0 and null
     * dates as missing. Only "D" sets a flag. sklaid is not derived here, because unosIspravanDo
     * resolves it from the code.
     */
    public void saEkrana() {
	sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
	godina = NumberUtil.strToIntDef(txtGodina.getText().trim(),0);
	brdok = NumberUtil.strToIntDef(txtBrdok.getText().trim(),0);
	storno = "D".equals(txtStorno.getText().trim()) ? true : false;
	sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
	datstorno = Util.strToDate(txtDatumStorno.getText().trim());
	datum = Util.strToDate(txtDatum.getText().trim());
	valuta  = Util.strToDate(txtValuta.getText().trim());
	datisp_od  = Util.strToDate(txtDatisp_od.getText().trim());
	datisp_do  = Util.strToDate(txtDatisp_do.getText().trim());
	odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(),0);
	pdv_dod = txtPdv_dod.getText().trim();
	r_z = txtR_Z.getText().trim();
	otprem = txtOtprem.getText().trim();
	otpizv = txtOtpizv.getText().trim();
	napomena = txtNapomena.getText().trim();
	rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(),0);	
	usluga = NumberUtil.strToIntDef(txtUsluga.getText().trim(),0);
	opis = txtOpis.getText().trim();
	konto = txtKonto.getText().trim();
	jm = txtJm.getText().trim();
		if (opcija_provizija || opcija_uplate) 
	gotovina = "D".equals(txtGotovina.getText().trim()) ? true : false;
	if (opcija_provizija)
	provizija = NumberUtil.strToDoubleDef(txtProvizija.getText().trim(),0);
	por_u_ceni = "D".equals(txtPdvDN.getText().trim()) ? true : false;
	kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(),0);
	// In fiscal mode the typed price is rounded to 2 decimals, for example 1.2345 becomes 1.23,
	// matching the precision of the printer amounts.
	cena = opcKasaFiskal ? NumberUtil.round(NumberUtil.strToDoubleDef(txtCena.getText().trim(),0),2) : NumberUtil.strToDoubleDef(txtCena.getText().trim(),0);
	sifpor = txtSifpor.getText().trim();
	vred = NumberUtil.strToDoubleDef(txtVred.getText().trim(),0);
	rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(),0);
	iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(),0);
	} 
	 /**
	  * Inserts the current item with the full header repeated on it.
	  */
	 public boolean upis() {
        	// On the demo company name, a count of fakt rows (per company when Opcije.demo is set)
        	// of 500 or more blocks the insert.
        	if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")){
		CursorTableModel slogovi = 
		DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM fakt"+(
		Opcije.demo ? " INNER JOIN skla ON fakt.SKLAID=skla.ID WHERE skla.SIFRAP="+Procedure.sifra_preduzeca : ""), 
		null);
		int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;
		if (br_slogova >= 500) {
		SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
        	return false;}
		}
        	boolean result = false;
        	// Passing the last total field runs every check in unosIspravanDo, so the insert
        	// proceeds only when the whole screen is valid.
        	if (!unosIspravanDo(txtSaldouk)) return false;
		if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
        	CursorTableModel rs = readTab("komt");
		result = !rs.isEmpty();
		komtid = result ? rs.getIntAtCol("ID") : 0;
		dodajUslov("SKLAID", sklaid);
		dodajUslov("GODINA", godina);
		dodajUslov("BRDOK", brdok);
		dodajUslov("RBR", rbr);
		dodajUpis("KOMTID",komtid);
		// Missing dates are stored as 01.01.0001 instead of null.
		dodajUpis("DATSTORNO", datstorno==null ? Util.strToDate("01.01.0001") : datstorno);
		dodajUpis("DATUM", datum==null ? Util.strToDate("01.01.0001") : datum);
		dodajUpis("VALUTA", valuta==null ? Util.strToDate("01.01.0001") : valuta);
		dodajUpis("DATISP_OD", datisp_od==null ? Util.strToDate("01.01.0001") : datisp_od);
		dodajUpis("DATISP_DO", datisp_do==null ? Util.strToDate("01.01.0001") : datisp_do);
		dodajUpis("ODNOS", odnos);
		dodajUpis("OTPREM", otprem);
		dodajUpis("OTPIZV", otpizv);
		dodajUpis("NAPOMENA", napomena);
		dodajUpis("PDV_DOD", pdv_dod);
		dodajUpis("USLUGA",usluga);
		dodajUpis("OPIS",opis);
		dodajUpis("KONTO",konto);
		dodajUpis("JM",jm);
		dodajUpis("R_Z", r_z);
		dodajUpis("KOL",kol);
		dodajUpis("POREZID",porezid);
		dodajUpis("RABVEL",rabvel);
		dodajUpis("IZNOSPOR",iznospor);
		dodajUpis("STORNO", storno ? "D" : "N");
		dodajUpis("POR_U_CENI", por_u_ceni ? "D": "N");
		dodajUpis("SIFKOR",Procedure.kor_javna);
		double cenaDisplej = 0;
		double ukupnoDisplej = 0;
		// With the discount option and VAT in price: VRED = vred - iznosrab - iznospor, VRED_POR =
		// vred - iznosrab, and CENA is vred/kol. For example vred 120, discount 20 and tax 14.53
		// store VRED 85.47 and VRED_POR 100.
		if (opcijaFaktRabat) {
		if (por_u_ceni) {
		dodajUpis("VRED",vred-iznosrab-iznospor);
		dodajUpis("CENA",kol != 0 ? vred/kol : 0 );
		dodajUpis("CENA_POR",cena);
		dodajUpis("VRED_POR",vred-iznosrab);
		dodajUpis("IZNOSRAB",iznosrab);
		} else {
		dodajUpis("VRED",vred-iznosrab);
		dodajUpis("CENA",cena);
		dodajUpis("CENA_POR",kol != 0 ? NumberUtil.round((vred+iznospor)/kol,3) : 0 );
		dodajUpis("VRED_POR",NumberUtil.round(vred-iznosrab+iznospor,2));
		dodajUpis("IZNOSRAB",iznosrab);
		}
		} else {
		// Without the discount option and VAT in price, the typed value is gross: vred 117, tax 17
		// and kol 2 store VRED 100 and CENA 50. Otherwise the value is net and CENA_POR becomes
		// (100+17)/2 = 58.5. Prices use 2 decimals in fiscal mode and 3 otherwise.
		if (por_u_ceni) { 
		dodajUpis("VRED",NumberUtil.round((vred-iznospor),2));
		dodajUpis("CENA",kol != 0 ? NumberUtil.round((vred/kol),opcKasaFiskal ? 2 : 3) : 0);
		dodajUpis("CENA_POR",cena);
		dodajUpis("VRED_POR",NumberUtil.round(vred,2));
		// The customer display gets gross amounts for a retail warehouse and net amounts
		// otherwise. In the discount branch both stay 0.
		cenaDisplej = sklaMaloprodaja ?  cena : NumberUtil.round(kol != 0 ? vred/kol : 0, 2);
		ukupnoDisplej = sklaMaloprodaja ? NumberUtil.round(vred,2): NumberUtil.round((vred-iznospor),2);
		} else {
		dodajUpis("VRED",NumberUtil.round(vred,2));
		dodajUpis("CENA",cena);
		dodajUpis("CENA_POR",kol != 0 ? NumberUtil.round((vred+iznospor)/kol,opcKasaFiskal ? 2 : 3) : 0);
		dodajUpis("VRED_POR",NumberUtil.round(vred+iznospor,2));
		cenaDisplej = sklaMaloprodaja ? NumberUtil.round(kol != 0 ? (vred+iznospor)/kol : 0, 2) : cena;
		ukupnoDisplej = sklaMaloprodaja ? NumberUtil.round(vred+iznospor,2) : NumberUtil.round(vred,2);
		}
		}
		if (opcija_provizija) 
		dodajUpis("PROVIZIJA", provizija);	
		if (opcija_provizija || opcija_uplate) 
		dodajUpis("GOTOVINA", gotovina ? "D" : "N");
		result = insertTab("fakt");
		// The inserted line is also sent to the fiscal customer display, using the typed
		// description and the display amounts above.
		if (opcKasaFiskal)
				Procedure.naDisplej(txtOpis.getText(), kol, cenaDisplej,ukupnoDisplej, false,sklaid,fisk_galeb,opcFiskalPutanja);
		return result;
    }       
// Kasa fiskal
public void stampaPos(boolean sDugmeta) {
		SystemOut.println("--------stampaPos1*****-->>>>");
        if (!opcKasaFiskal) return ;
		SystemOut.println("--------stampaPos2*****-->>>>");
		// Thousands separators are stripped before parsing, so "1,234.50" gives 1234.5. A zero
		// total prints nothing.
		double ukSaldo = NumberUtil.strToDoubleDef(txtSaldouk.getText().trim().replaceAll(",",""),0);
		SystemOut.println("--------(txtSaldouk.getText().trim()**ukSaldo***-->>>>"+txtSaldouk.getText().trim());
		SystemOut.println("--------stampaPos**ukSaldo***-->>>>"+ukSaldo);

		if (ukSaldo==0) return;
		// A cancelled document prints negated. The total becomes negative and the SQL multiplies
		// each quantity by -1.
		int koef = storno ? -1 : 1;
		ukSaldo *= koef;
		// Wholesale receipts need the customer's IDENTBROJ to be exactly 13 characters. Otherwise
		// the user is sent back to the customer field.
		if (!sklaMaloprodaja) {
		dodajUslov("ID", komtid);
		CursorTableModel c_komt = findCol("komt", "IDENTBROJ");    	
		String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "";
		if (komtJib.length() != 13) { 
        SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
		SwingUtil.setFocusTo(txtSifrak,true);
		return;
		}}
		// Dijalog za izbor placanja
		double fiskGotovina = 0;
		double fiskVirman = 0 ;
		double fiskCek = 0;
		double fiskKartica = 0;
		int brojRacuna = brdok;
		int brojRacunaFisk = 0;
		boolean stampaj = false;
		// A positive total asks how it was paid, split into cash, transfer, cheque and card
		// amounts. A retail warehouse uses the dialog variant that takes 0.0 and the total as
		// extra amounts.
		if (ukSaldo > 0) {
		IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(),ukSaldo,sklaMaloprodaja);
		if (sklaMaloprodaja) id = new IzborPlacanjaDialog(application.getMainFrame(),ukSaldo,0.0,ukSaldo,sklaMaloprodaja);
		if (id.execute()) {
		SystemOut.println("--------stampaPos**id.execute()***-->>>>");
		stampaj  = true;
		fiskGotovina = id.izabraniIznosi(1);
		fiskVirman = id.izabraniIznosi(2);
		fiskCek = id.izabraniIznosi(3);
		fiskKartica = id.izabraniIznosi(4);
		} } else {
		// A negative total asks for the fiscal receipt it refers to, together with the payment
		// split. Cancelling resets the shown total to 0.0 and nothing is printed.
		brojRacunaFisk = 0;
		IzborDokumentaDialog id = new IzborDokumentaDialog(application.getMainFrame(),ukSaldo);
		if (id.execute()) {
		brojRacunaFisk = id.izabraniDokument();
		fiskGotovina = id.izabraniIznosi(1);
		fiskVirman = id.izabraniIznosi(2);
		fiskCek = id.izabraniIznosi(3);
		fiskKartica = id.izabraniIznosi(4);
		stampaj = true;
		} else txtSaldouk.setText("0.0");
		}
		// Štampanje
		boolean fisk_fm = false;
		// Decides whether the printer is of type FM, from the option name prefix or from the
		// fis_lok row for this warehouse and computer. The type chooses the price columns below.
		if (opcKasaFiskal && !fisk_galeb) {
		fisk_fm = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM") : false;
		dodajUslov("SKLAID", sklaid);
		dodajUslov("RACUNAR", Procedure.computername);
		CursorTableModel fis_lok = readTab("fis_lok");
		fisk_fm = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("FM") : fisk_fm;
		
		}
		// sklaid is resolved again from the typed warehouse code, so the query uses the current
		// warehouse.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
        	CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		params.add(new Integer(godina));	
		params.add(new Integer(brdok));	
		// An FM printer gets gross unit prices after all discounts, rounded to 2 decimals: for
		// VRED 90, no discounts, tax 15.3 and kol 2, that is 52.65. Retail gets stored gross
		// values and prices, and wholesale gets net values with the discount amount.
		String select = fisk_fm ? ",(F.VRED_POR ) as IZNMALD,"
	+"ROUND(IF(F.RABVEL<>0,(F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR)/F.KOL,F.CENA_POR),2) MALCEN,"
	+ "(F.RABVEL-F.RABVEL) as IZNOSRAB" : sklaMaloprodaja ?	",(F.VRED_POR ) as IZNMALD,(F.CENA_POR) as MALCEN,"
	+ "(F.VRED_POR-F.VRED_POR) as IZNOSRAB" :  ",(F.VRED) as IZNMALD,(F.CENA) as MALCEN,(IZNOSRAB) as IZNOSRAB" ;
		
		// Only items with a service code are printed, because of F.USLUGA<>0, in row number order.
		String sql = "SELECT F.VALUTA,F.OTPREM,F.KONTO,POR.PROCENAT  PROCPDV,  F.IZNOSPOR IZPDV,F.BRDOK as DOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO,"
		+"F.USLUGA as SIFRAN,F.USLUGA as KATBROJ, F.DATUM DPO,F.RBR,F.GODINA,F.JM,"
		+"U.NAZIV as ARTIKAL,(F.KOL * "+ koef+ ")KOL,"
		+ "K.NAZIV NAZIV_KOMT,F.NAPOMENA,'IZ' VRPROM, "
		+ " K.MATICNI MATICKOMT,K.ADRESA ADRESA,K.IDENTBROJ,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,ME.NAZIV MESTO,F.ODNOS,F.OTPIZV,"
		+ "K.ENTITET,D.NAZIV DRZAVA,F.USLUGA ID"+select+"" 
		+" FROM fakt AS F "
		+" LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
		+" LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "
		+" LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA "
		+" LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "
		+" LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "
		+" LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"
+" where F.USLUGA<>0 AND F.SKLAID = ? "
     +" AND (F.GODINA = ? ) "
     +" AND (F.BRDOK = ? ) "
     +" ORDER BY F.RBR";
		CursorTableModel data = DataCollector.vratiKursorZa(sql,params);	
		// Printing happens only after a dialog was confirmed and at least one item exists. A
		// failed send closes the frame.
		if (data.getRowCount() > 0 && stampaj){
		if (!Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, 
		fiskVirman,fiskCek,fiskKartica, sifras, params,sklaMaloprodaja,sklaid)){
		SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
		txtSaldouk.setText("0");
		dispose();
		return;
		}
		if (!sDugmeta) txtSaldouk.setText("0.0");
		} 
		// Unless started from the button, the total is cleared and focus is set to brdok, storno
		// and finally the customer field.
		if (!sDugmeta) {
		SwingUtil.setFocusTo(txtBrdok, true);
		SwingUtil.setFocusTo(txtStorno, true);
		SwingUtil.setFocusTo(txtSifrak, true);
		}
	return;
	}
// Kasa fiskal  
    public boolean unosIspravanDo(Component aControl) {
     // Document key for IzmjenaPoljaZaDokument. Its WHERE clause has no RBR, so every item row of
     // the document receives the new header value.
     ArrayList<Object> paramsUpdate = new ArrayList<Object>();
     paramsUpdate.add(sklaid);
     paramsUpdate.add(godina);
     paramsUpdate.add(brdok);
// The warehouse field itself is not checked here. Its code is checked when any later field is
// checked.
if (aControl == txtSifras ) return true;
SystemOut.println("*******unosIspravanDo1>>>>>>opcKasaFiskal>>>>>>"+opcKasaFiskal);
	saEkrana();
	if (sifras == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
	SwingUtil.setFocusTo(txtSifras, true);
        return false;
        }
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
        	CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		String sklaOznaka = result ? rs.getStringAtCol("OZNAKA") : "";
		// Fiscal mode stays on only for warehouses marked F, O, P or empty. A mark such as V
		// switches it off for this document, and a qualifying warehouse restores the option value.
		if (!sklaOznaka.equalsIgnoreCase("F") && !sklaOznaka.equalsIgnoreCase("")
		&& !sklaOznaka.equalsIgnoreCase("O")&& !sklaOznaka.equalsIgnoreCase("P"))
		opcKasaFiskal = false;
		else 
		opcKasaFiskal = opcKasaFiskalInit;
		sklaMaloprodaja = result ? rs.getStringAtCol("VRSTA_SKLADISTA").equalsIgnoreCase("M") : false;
        	if (txtSifrasNatpis.getText().length()==0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
	SwingUtil.setFocusTo(txtSifras, true);
        return false;
        }
		// For the year field, VAT-in-price follows the warehouse type and the year is replaced by
		// the company year.
		if (aControl == txtGodina) {
		por_u_ceni=sklaMaloprodaja;
		txtPdvDN.setText(sklaMaloprodaja ? "D" : "N");
		txtGodina.setText(""+Procedure.godina_preduzeca);
		return true;}
SystemOut.println("*******unosIspravanDo2>>>>>>opcKasaFiskal>>>>>>"+opcKasaFiskal);
        if (godina  == 0) {
	SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu!");
	SwingUtil.setFocusTo(txtGodina, true);
        return false;
        }
		// Proposes the first free document number for this warehouse and year, and rebinds the
		// document browse to them.
		if (aControl == txtBrdok) {
		ArrayList<Object> paramsDok = new ArrayList<Object>();
		paramsDok.add(sklaid);
		paramsDok.add(godina);
		PrviSlobodanBrojListener.pronadji(txtBrdok,"FAKT","BRDOK"," where  SKLAID=? AND GODINA=?", paramsDok);
		KeyListeners.poveziBrowseDokument(txtBrdok,application,sklaid,godina,potvrda);
		return true;}
        if (brdok  == 0) {
	SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
	SwingUtil.setFocusTo(txtBrdok, true);
        return false;
        }
		if (aControl == txtStorno) {
		txtDatumStorno.setFocusable(true);
		return true;}
	if (txtStorno.getText().length()==0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite N ili D!");
	SwingUtil.setFocusTo(txtStorno, true);
        return false;
        }
		// In fiscal mode, declining to reopen a printed document turns the screen into a new
		// document with an empty list and a zero total, and sends focus back to the document
		// number.
		if (aControl == txtDatumStorno) {
// Kasa fiskal
if (opcKasaFiskal && slogPronadjen && stampano) {
		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \""+brdok+"\" je već odštampan, da li ste sigurni da želite ponovo da ga otvorite?");
if (!potvrda) {
		 slogPronadjen = false;
                 onShow();
                 podesiSaldo();
                 txtSaldouk.setText("0.0");
		SwingUtil.setFocusTo(txtBrdok, true);
		return true;
} }
		// When the document is not cancelled, focus skips to the customer and the storno date
		// becomes unfocusable. Leaving storno makes it focusable again.
		if (!storno) {
		SwingUtil.setFocusTo(txtSifrak, true);
		txtDatumStorno.setFocusable(false); }return true;}
		if (aControl == txtSifrak) {
// Kasa fiskal
if (opcKasaFiskal && slogPronadjen && stampano) {
		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \""+brdok+"\" je već odštampan, da li ste sigurni da želite ponovo da ga otvorite?");
if (!potvrda) {
		 slogPronadjen = false;
                 onShow();
                 podesiSaldo();
                 txtSaldouk.setText("0.0");
		SwingUtil.setFocusTo(txtBrdok, true);
		return true;
} }		
		KeyListeners.poveziBrowseKomt(txtSifrak, application, potvrda);
		// Only the change from not cancelled to cancelled is written here, and it needs a
		// confirmation and a cancellation date. STORNO and DATSTORNO are updated on all rows, and
		// the updated stari_storno keeps the question from repeating.
		if (!stari_storno && storno!=stari_storno) {
		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite stornirati   dokument\""+brdok+" \"  ?");
		if (!potvrda) {
		SystemOut.println("Izmjena NE>>>");
		SwingUtil.setFocusTo(txtStorno, true);	
		return false;
		}
		if (datstorno==null) {
		SwingUtil.prikaziNeispravanUnos(this, "Unesite datum storniranja!");
		SwingUtil.setFocusTo(txtDatumStorno, true);	
		return false;
		}
		IzmjenaPoljaZaDokument.izmjeniPolje("D", "FAKT","STORNO"," where SKLAID=? AND  GODINA=? AND  BRDOK=?  ", paramsUpdate);
		IzmjenaPoljaZaDokument.izmjeniPolje(datstorno, "FAKT","DATSTORNO"," where SKLAID=? AND  GODINA=? AND  BRDOK=?  ", paramsUpdate);
		stari_storno = storno;} 
		return true;}
	// Customer payment term in days, used to derive the due date when the invoice date is checked.
	int komt_valuta = 0;
        if (sifrak  == 0) {
	SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
	SwingUtil.setFocusTo(txtSifrak, true);
        return false;
        }
		dodajUslov("SIFRA", sifrak);
        	CursorTableModel komt = readTab("komt");
		boolean result1 = !komt.isEmpty();
		komtid = result1 ? komt.getIntAtCol("ID") : 0;
		komt_valuta = result1 ? komt.getIntAtCol("VALUTA") : 0;
	if (txtSifrakNatpis.getText().length()==0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
	SwingUtil.setFocusTo(txtSifrak, true);
        return false;
        }
 		// On an existing document, a changed customer is confirmed and then written to all rows as
 		// KOMTID. Declining restores the old code.
 		if (aControl == txtDatum) {
			if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		  dodajUslov("SIFRA", sifrak);
        CursorTableModel rs1 = readTab("komt");
			komtid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
			if (stari_komitent!=0 && stari_komitent!=sifrak ) {
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" komitenta \""+stari_komitent+" \"  na\""+sifrak+" \""+" za "+Nazivi.cijeli(false) +" dokument ?");
			if (!potvrda) { 
				SystemOut.println("Izmjena NE>>>");
				txtSifrak.setText(stari_komitent+"");
				txtSifrak.requestFocus();
				return false;}
			SystemOut.println("Izmjena DA>>>");
                     IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(komtid), "FAKT","KOMTID"," where SKLAID=? AND  GODINA=? AND  BRDOK=?   ", paramsUpdate);
			stari_komitent = sifrak;
			} return true;}
			if (datum  == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakturisanja.");
			SwingUtil.setFocusTo(txtDatum, true);
	        	return false;}
			if (aControl == txtValuta) {
			// Same pattern for the invoice date: confirm the change against stari_dpor, rewrite
			// DATUM on all rows, or restore the old text.
			if (stari_dpor!=null && stari_dpor.compareTo(datum)!=0 ) {
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false) +"  datuma računa"+"\""+Util.formatDate(stari_dpor)+" \" "+" na\""+Util.formatDate(datum)+" \" za "+Nazivi.cijeli(false)+" dokument ?");
			if (!potvrda) {  
			SystemOut.println("Izmjena NE>>>");
			txtDatum.setText(Util.formatDate(stari_dpor));
			txtDatum.requestFocus();
			return false;}
			SystemOut.println("Izmjena DA>>>");
                     IzmjenaPoljaZaDokument.izmjeniPolje(new com.pellevex.basetools.ui.Date(datum.getTime()), "FAKT","DATUM"," where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
			stari_dpor = datum;
			} 
			// The due date is the invoice date plus the customer's term: 10 days from 01.03 gives
			// 11.03. The L suffix keeps the millisecond product in long arithmetic, since 25 days
			// already exceeds the int range.
			if (komt_valuta > 0) {
			valuta = new Date(datum.getTime()+komt_valuta*24L*3600L*1000L);
			txtValuta.setText(Util.formatDate(valuta));
			}
			return true; }
			if (valuta  == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakturisanja.");
			SwingUtil.setFocusTo(txtValuta, true);
	        	return false;}
			// The due date change is checked when the check reaches the delivery-from field, and
			// the delivery-from change when it reaches delivery-to.
			if (aControl == txtDatisp_od) {
			if (stari_valuta!=null && stari_valuta.compareTo(valuta)!=0 ) {
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false) +"  valutu računa"+"\""+Util.formatDate(stari_valuta)+" \" "+" na\""+Util.formatDate(valuta)+" \" za "+Nazivi.cijeli(false)+" dokument ?");
			if (!potvrda) {  
			SystemOut.println("Izmjena NE>>>");
			txtValuta.setText(Util.formatDate(stari_valuta));
			txtValuta.requestFocus();
			return false;}
			SystemOut.println("Izmjena DA>>>");
                     IzmjenaPoljaZaDokument.izmjeniPolje(new com.pellevex.basetools.ui.Date(valuta.getTime()), "FAKT","VALUTA"," where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
			stari_valuta = valuta;
			} return true; }
			if (datisp_od  == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakturisanja.");
			SwingUtil.setFocusTo(txtDatisp_od, true);
	        	return false;}
			if (aControl == txtDatisp_do) {
			if (stari_datod!=null && stari_datod.compareTo(datisp_od)!=0 ) {
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false) +"  datum isporuke računa"+"\""+Util.formatDate(stari_datod)+" \" "+" na\""+Util.formatDate(datisp_od)+" \" za "+Nazivi.cijeli(false)+" dokument ?");
			if (!potvrda) {  
			SystemOut.println("Izmjena NE>>>");
			txtDatisp_od.setText(Util.formatDate(stari_datod));
			txtDatisp_od.requestFocus();
			return false;}
			SystemOut.println("Izmjena DA>>>");
                     IzmjenaPoljaZaDokument.izmjeniPolje(new com.pellevex.basetools.ui.Date(datisp_od.getTime()), "FAKT","DATISP_OD"," where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
			stari_datod = datisp_od;
			} return true; }
			if (datisp_do  == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum isporuke.");
			SwingUtil.setFocusTo(txtDatisp_do, true);
	        	return false;}
			// A changed delivery-to date on an existing document is checked at any later control.
			// After the rewrite the method returns true at once.
			if (slogPronadjen && stari_datdo.compareTo(datisp_do)!=0) {
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false) +"  datum isporuke računa"+"\""+Util.formatDate(stari_datdo)+" \" "+" na\""+Util.formatDate(datisp_do)+" \" za "+Nazivi.cijeli(false)+" dokument ?");
			if (!potvrda) {
			SystemOut.println("Izmjena NE>>>");
			txtDatisp_do.setText(Util.formatDate(stari_datdo));
			txtDatisp_do.requestFocus();
			return false;}
			SystemOut.println("Izmjena DA>>>");
                     IzmjenaPoljaZaDokument.izmjeniPolje(new com.pellevex.basetools.ui.Date(datisp_do.getTime()), "FAKT","DATISP_DO"," where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
			stari_datdo = datisp_do;
			return true;}
			// With the work-order setting, focus jumps from the VAT addition to the
			// contract-number field.
			if (aControl == txtPdv_dod) {
			if (opcija_vodovod_bn)
			SwingUtil.setFocusTo(txtOtpizv, true);	
			return true;}
			// Each of the remaining header changes is checked when the check reaches the following
			// field: the ratio at R_Z, the payment mode at otprem, the delivery note at otpizv,
			// and the note at PdvDN. The VAT addition is checked for any control after it.
			if (slogPronadjen && stari_pdv_dod.compareTo(pdv_dod)!=0 ) {
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" pdv dodatka "+"\""+stari_pdv_dod+" \"  na\""+pdv_dod+" \" za "+Nazivi.cijeli(false)+" dokument ?");
			if (!potvrda) { 
			SystemOut.println("Izmjena NE>>>");
			txtPdv_dod.setText(stari_pdv_dod);
			txtPdv_dod.requestFocus();
			return false;}
			SystemOut.println("Izmjena DA>>>");
                     IzmjenaPoljaZaDokument.izmjeniPolje(new String(pdv_dod), "FAKT","PDV_DOD"," where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
			stari_pdv_dod = pdv_dod;
			} 
			if (aControl == txtOdnos) {return true;} 
			 if (aControl == txtR_Z) {
			if (stari_odnos!=0 && stari_odnos!=odnos) {
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false)+"  odnosa"+"\""+stari_odnos+" \"  na\""+odnos+" \" za "+Nazivi.cijeli(false)+" dokument ?");
			if (!potvrda) { 
			SystemOut.println("Izmjena NE>>>");
			txtOdnos.setText(stari_odnos+"");
			SwingUtil.setFocusTo(txtOdnos, true);
	        	return false;}
			SystemOut.println("Izmjena DA>>>");
                     IzmjenaPoljaZaDokument.izmjeniPolje(odnos, "FAKT","ODNOS"," where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
			stari_odnos = odnos;
			}return true; }  
			if (aControl == txtOtprem) {
			if (slogPronadjen && stari_rz.compareTo(r_z)!=0) {
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false) +"   načina plaćanja"+"\""+stari_rz+" \"  na\""+r_z+" \" za "+Nazivi.cijeli(false)+" dokument ?");
			if (!potvrda) {
			SystemOut.println("Izmjena NE>>>");
			txtR_Z.setText(stari_rz);
			SwingUtil.setFocusTo(txtR_Z, true);
	        	return false;}
			SystemOut.println("Izmjena DA>>>");
                     IzmjenaPoljaZaDokument.izmjeniPolje(r_z, "FAKT","R_Z"," where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
			stari_rz = r_z;
			} return true; }
			if (aControl == txtOtpizv) {
			if (slogPronadjen && stari_otp.compareTo(otprem)!=0 ) {
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false) +"   otpremnice"+"\""+stari_otp+" \"  na\""+otprem+" \" za "+Nazivi.cijeli(false)+" dokument ?");
			if (!potvrda) { 
			SystemOut.println("Izmjena NE>>>");
			txtOtprem.setText(stari_otp);
			SwingUtil.setFocusTo(txtOtprem, true);
	        	return false;}
			SystemOut.println("Izmjena DA>>>");
                     IzmjenaPoljaZaDokument.izmjeniPolje(otprem, "FAKT","OTPREM"," where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
			stari_otp = otprem;
			} return true;}
			if (aControl == txtNapomena) {return true;}
 			if (aControl == txtPdvDN) {
			if (slogPronadjen && stari_nap.compareTo(napomena)!=0) {
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false) +"   napomene"+"\""+stari_nap+" \"  na\""+napomena+" \" za "+Nazivi.cijeli(false)+" dokument ?");
			if (!potvrda) {  
			SystemOut.println("Izmjena NE>>>");
			txtNapomena.setText(stari_nap);
			SwingUtil.setFocusTo(txtNapomena, true);
	        	return false;}
			SystemOut.println("Izmjena DA>>>");
                     IzmjenaPoljaZaDokument.izmjeniPolje(napomena, "FAKT","NAPOMENA"," where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
			stari_nap = napomena;
			} return true;}
			if (aControl == txtGotovina) {return true;}
			// Proposes the first free row number within the document.
			if (aControl == txtRbr) {
			ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(new Integer(sklaid)); 
			paramsRbr.add(new Integer(godina));
			paramsRbr.add(new Integer(brdok));
			
			PrviSlobodanBrojListener.pronadji(txtRbr,"FAKT","RBR"," where SKLAID=? AND GODINA=? AND BRDOK=? ", paramsRbr);
			return true; } 
			if (rbr  == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj."); 
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
			} 
			if (aControl == txtUsluga) { return true;}
			// When a service code is given, its name, unit, price, tax code and account are loaded
			// and shown. These overwrite whatever was typed in those fields. The price is rounded
			// to 2 decimals in fiscal mode.
			if (aControl == txtOpis) { 
			if (usluga != 0) {
			dodajUslov("SIFRA", usluga);
	        	CursorTableModel rs1 = readTab("usluga");
			boolean result2 = !rs1.isEmpty();
			opis = result2 ? rs1.getStringAtCol("NAZIV") : "";
			porezid = result2 ? rs1.getIntAtCol("POREZID") : 0;
			jm = result2 ? rs1.getStringAtCol("JM") : "";
			cena = result2 ? opcKasaFiskal ? NumberUtil.round(rs1.getDoubleAtCol("CENA"),2) :  rs1.getDoubleAtCol("CENA") : 0;
			int kontid = result2 ? rs1.getIntAtCol("KONTID") : 0;
			dodajUslov("ID", porezid);												
			rs1 = readTab("porez");
			result2 = !rs1.isEmpty();
			sifpor =  result2 ? rs1.getStringAtCol("SIFRA") : "";
			dodajUslov("ID", kontid);												
			rs1 = readTab("kont");
			result2 = !rs1.isEmpty();
			konto =  result2 ? rs1.getStringAtCol("KONTO") : "";
			txtOpis.setText(opis);
			txtSifpor.setText(sifpor);
			txtCena.setText(cena+"");
			txtJm.setText(jm);
			txtKonto.setText(konto);
		NazivPoKljucuListener.odreagujZa(txtSifpor);
			}
			return true; }
			if (aControl == txtKonto) {return true; } 
			if (aControl == txtJm) {return true; }
			if (aControl == txtKol) {return true;}
 // In fiscal mode, an item with a service code must have a non-zero quantity and price.
 if (kol  == 0 && usluga !=0 && opcKasaFiskal) {
	SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
	SwingUtil.setFocusTo(txtKol, true);
        return false;
        }
			if (aControl == txtCena) {return true;}
if (cena  == 0 && usluga != 0 && opcKasaFiskal) {
	SwingUtil.prikaziNeispravanUnos(this, "Unesite "+Nazivi.cijenu(false)+".");
	SwingUtil.setFocusTo(txtCena, true);
        return false;
        }
            		if (opcija_provizija && aControl == txtProvizija) {
	   		return true;
	}
				if (aControl == txtSifpor) {
				return true;
				}
				// Computes the value as kol*cena minus the discount, and the tax from the rate of
				// the typed tax code. When VAT is included the tax is vred*p/(100+p), so 117 at 17
				// gives 17.00; otherwise it is vred*p/100, so 100 gives 17.00. The 1E-8 makes
				// values sitting on a half round up.
				if (aControl == txtRabvel) {
				txtVred.setText(NumberUtil.round(kol*cena,2)+"");
				vred = kol*cena-iznosrab;
			dodajUslov("SIFRA", sifpor);
	        	CursorTableModel rs1 = readTab("porez");
			boolean result2 = !rs1.isEmpty();
						 porezid = result2 ? rs1.getIntAtCol("ID") : 0;
						 double procenat = result2 ? rs1.getDoubleAtCol("PROCENAT") : 0;
						 iznospor = NumberUtil.round(1E-8+(por_u_ceni ? vred*procenat/(100+procenat) : vred*procenat/100),2);	
				txtUkupanporez.setText(pdv+"");
				txtIznosporeza.setText(iznospor+"");
				return true;
				} 
				// Derives the discount amount from the percentage, for example 10% of 200 is
				// 20.00.
				if (aControl == txtIznosrab) {
				if (rabvel !=0) {	
				iznosrab = NumberUtil.round(vred*rabvel/100,2);
				txtIznosrab.setText(iznosrab+"");
				txtIznosrab.selectAll();} 
				return true;
				}
      // With the discount option, a typed discount amount gives the percentage back, 20 of 200
      // being 10, and the tax is computed on the value after discount. Without it, the value is
      // kol*cena and the tax is rounded to 4 decimals in fiscal mode.
      if (aControl == txtVred) {
				if (opcijaFaktRabat) {
				if (iznosrab != 0) {
				rabvel = NumberUtil.round(iznosrab*100/vred,2);
				txtRabvel.setText(rabvel+"");
				txtRabvel.selectAll();
			dodajUslov("SIFRA", sifpor);
	        	CursorTableModel rs1 = readTab("porez");
						porezid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
						double procenat = !rs1.isEmpty() ? rs1.getDoubleAtCol("PROCENAT") : 0;
						 iznospor = NumberUtil.round(1E-8+(por_u_ceni ? (vred-iznosrab)*procenat/(100+procenat) : (vred-iznosrab)*procenat/100),2);	
						txtUkupanporez.setText(procenat+"");
						txtIznosporeza.setText(iznospor+"");
					}
				} else {
				txtVred.setText(NumberUtil.round(kol*cena,2)+"");
				vred = kol*cena;
			dodajUslov("SIFRA", sifpor);
	        	CursorTableModel rs1 = readTab("porez");
			boolean result2 = !rs1.isEmpty();
						porezid = result2 ? rs1.getIntAtCol("ID") : 0;
						double procenat = result2 ? rs1.getDoubleAtCol("PROCENAT") : 0;
						 iznospor = NumberUtil.round(1E-8+(por_u_ceni ? vred*procenat/(100+procenat) : vred*procenat/100),opcKasaFiskal ? 4 : 2);	
						txtUkupanporez.setText(procenat+"");
						txtIznosporeza.setText(iznospor+"");						
					}
				return true;
				}if (!opcijaFaktRabat && kol != 0) {
				cena=NumberUtil.round(vred/kol,opcKasaFiskal ? 2 : 3); 
				txtCena.setText(cena+""); 
				}
				return true;
	}
    /**
     * Runs only once the list query has produced columns. The three SALDO columns get zero widths,
     * so they stay hidden while podesiSaldo still sums them.
     */
    @Override
    protected void configureTable() {
	if (mdlSpisak.getColumnCount() != 0) {
	getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "RBR","Rbr",20,25,50);
		SwingUtil.setColumn(tblSpisak, "OPIS","Opis usluge",300,350,550);
		SwingUtil.setColumn(tblSpisak, "KONTO","Konto",60,70,100);
		SwingUtil.setColumn(tblSpisak, "JM","JM",20,25,50); 
		SwingUtil.setColumn(tblSpisak, "KOL","Količina",80,100,110);
		SwingUtil.setColumn(tblSpisak, "CENA",Nazivi.Cijena(false),80,100,110);
				if (opcijaFaktRabat) 
					SwingUtil.setColumn(tblSpisak, "IZNOSRAB","Iznos rab.",80,100,110);
				if (opcija_provizija) 
					SwingUtil.setColumn(tblSpisak, "PROVIZIJA","Provizija",80,100,110);
		SwingUtil.setColumn(tblSpisak, "VRED",Nazivi.VRIJED(false),100,120,200);
				SwingUtil.setColumn(tblSpisak, "SALDOVRED",0,0,0);
				SwingUtil.setColumn(tblSpisak, "SALDOPOREZ",0,0,0);
				SwingUtil.setColumn(tblSpisak, "SALDOUK",0,0,0);
	super.configureTable();
}
}
    /**
     * Re-reads the document first, so the confirmation and the delete apply to the stored
     * document. Nothing happens when it is not found or the user declines.
     */
    @Override
    public void deleteDokPressed(Component control) {
	citanje();
	if (!slogPronadjen) return;
    	boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \""+brdok+"\"");
	if (!potvrda) return;
	super.deleteDokPressed(control);
	SwingUtil.setFocusTo(txtBrdok, true); 
    }

	    /**
	     * Deletes a single item, chosen by its RBR.
	     */
	    public boolean brisanje() {
        boolean result;
		dodajUslov("SKLAID", sklaid);
		dodajUslov("GODINA", godina);	
		dodajUslov("BRDOK", brdok);	
dodajUslov("RBR", rbr);					
		result = deleteTab("fakt");
        return result; }	
	
	/**
	 * Sums the hidden net, tax and total columns of the list, rounds each sum to 2 decimals and
	 * shows it formatted.
	 */
	@Override
	public void podesiSaldo() {
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[] {"SALDOVRED","SALDOPOREZ","SALDOUK"});	
		txtSaldovred.setText(NumberUtil.formatNumber(NumberUtil.round((saldaKolona.get("SALDOVRED")),2)));
		txtSaldoporez.setText(NumberUtil.formatNumber(NumberUtil.round((saldaKolona.get("SALDOPOREZ")),2)));
		txtSaldouk.setText(NumberUtil.formatNumber(NumberUtil.round((saldaKolona.get("SALDOUK")),2)));
		super.podesiSaldo();
	}
 /**
  * Reads one item by row number. Price and value come from the gross or net columns according to
  * the header's current VAT-in-price flag, matching how upis stored them. The tax rate and code
  * are read from porez by the stored tax ID.
  */
 public boolean citanjeStavke() {
        saEkrana();
				dodajUslov("SKLAID", sklaid);
        	dodajUslov("GODINA", godina);
	        dodajUslov("BRDOK", brdok);
				dodajUslov("RBR", rbr);        		
        CursorTableModel rs = readTab("fakt");
        stavkaPronadjena = !rs.isEmpty();     	       
		usluga = stavkaPronadjena ? rs.getIntAtCol("USLUGA") : 0;
		opis = stavkaPronadjena ? rs.getStringAtCol("OPIS") : "";
		konto = stavkaPronadjena ? rs.getStringAtCol("KONTO") : "";
		jm = stavkaPronadjena ? rs.getStringAtCol("JM") : "";
		kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
			cena = stavkaPronadjena ? por_u_ceni ? rs.getDoubleAtCol("CENA_POR") : rs.getDoubleAtCol("CENA")  : 0;
		porezid = stavkaPronadjena ? rs.getIntAtCol("POREZID") : 0;
			vred = stavkaPronadjena ? por_u_ceni ? rs.getDoubleAtCol("VRED_POR") :  rs.getDoubleAtCol("VRED") : 0;
		rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : 0;
		iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0;
					if (opcija_provizija)
		provizija = stavkaPronadjena ? rs.getDoubleAtCol("PROVIZIJA") : 0;
dodajUslov("ID", porezid);
rs = readTab("porez");
boolean result = !rs.isEmpty();
pdv =  result ? rs.getDoubleAtCol("PROCENAT") : 0;
sifpor = result ? rs.getStringAtCol("SIFRA") : "";
return stavkaPronadjena;	 
  }	



    /**
     * After a successful change, reloads the list and totals, clears the item fields, proposes the
     * next free row number and puts the focus on the service code.
     */
    public void posleUspeleAkcije() {
	mdlSpisak.requery();
	podesiSaldo();
	spoljnaPronadjena = false; 
	naEkranTab2();
   unosIspravanDo(txtRbr);
   stavkaPronadjena = false; 
   naEkranStavku();  
	SwingUtil.setFocusTo(txtRbr, true);
	SwingUtil.setFocusTo(txtUsluga, true); 
    }
    
    /**
     * Re-reads the item so that only a stored item can be deleted, and only after confirmation.
     */
    @Override
    public void deletePressed(Component aControl) {
	citanjeStavke();
	if (!stavkaPronadjena) return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \""+rbr+"\"");
	if (!potvrda) return;
	super.deletePressed(aControl);
    }

    /**
     * Handles the named buttons. A credit note needs the original invoice number in the
     * delivery-note field, and the "fiskalni" report goes to stampaPos.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
	if (aName.equalsIgnoreCase("Knjižna obv.") && txtOtprem.getText().length() == 0) {
	SwingUtil.prikaziNeispravanUnos(this, "Unesite u otpremnicu broj fakture po kojoj pravite knjižnu obavijest.");
	SwingUtil.setFocusTo(txtOtprem, true);
	return;
	}
	boolean opcija_prizma = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==207;
	this.radi = Opcija.ukljuceno(Opcija.RADI);
	elvaco = Opcija.ukljuceno(Opcija.ELVACO);
	int infos = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU);
	if (aReport.equalsIgnoreCase("fiskalni")){
	stampaPos(true);	
	return;
	}
	// Interest calculation. Needs a customer, whose type is 3 for INO, 2 for a non-VAT customer
	// and 1 otherwise, and picks the accounts linked to the customer's group. Without a group link
	// it falls back to the general links (GRUPAID 0, plus the entity for verzija B).
	if (aReport.equalsIgnoreCase("kamata")) {
	if (sifrak==0) return;
	String aKontidUpit ="";
	if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("SIFRA", sifrak);
        CursorTableModel rs = readTab("komt");
	int tip = !rs.isEmpty() ? rs.getStringAtCol("ENTITET").equalsIgnoreCase("INO") ? 3 : 
	rs.getStringAtCol("PDV").equalsIgnoreCase("N") ? 2 : 1 : 0;
	String aEntitet = !rs.isEmpty() ? rs.getStringAtCol("ENTITET") : "";
	if (tip==0) return;
	dodajUslov("SKLAID", this.sklaid);
	dodajUslov("VRPROM", "IF");
	dodajUslov("PRSID", 0);
	dodajUslov("TIP", tip);
	dodajUslov("KOMT", "D");
	dodajUslov("GRUPAID", komtid);
	rs = findCol("veza1","KONTOID");

	if (!rs.isEmpty()) for (int i = 0; i < rs.getRowCount(); i++){
	aKontidUpit+=rs.getIntAtCol(i, "KONTOID")+(i<rs.getRowCount()-1 ? "," : "") ;
	} else {
	dodajUslov("SKLAID",this.sklaid);	
	dodajUslov("VRPROM","IF");	
	dodajUslov("PRSID", 0);	
	dodajUslov("TIP",tip);	
	dodajUslov("KOMT","D");	
	if (Opcije.verzija.equalsIgnoreCase("B"))dodajUslov("ENTITET",aEntitet);	
	dodajUslov("GRUPAID",0);	
	rs = findCol("veza1","KONTOID");
	for (int i = 0; i < rs.getRowCount(); i++){
	aKontidUpit+= rs.getIntAtCol(i, "KONTOID")+(i<rs.getRowCount()-1 ? "," : ""); 
	}
	}
	// Without linked accounts there is nothing to calculate. The IDs are joined into the IN list,
	// for example "12,15".
	if (aKontidUpit.length()==0) return;
		double kamata = 0;
	ArrayList<Object> params = new ArrayList<Object>();
	params = new ArrayList<Object>();

	// The parameters follow the placeholders in order: customer ID, date limit, the customer for
	// the join, the year when several years are kept, and the rate cut-off date.
	params.add(Integer.valueOf(komtid));
	params.add(datum);
	params.add(Integer.valueOf(komtid));
	if (Opcije.viseGodina) params.add(Integer.valueOf(godina));
	params.add(Util.dateToSQLDate(datum));
				
	// Ledger rows (INDIKATOR 1) and interest rate rows (INDIKATOR 0) are merged and sorted by
	// customer, date and indicator. A rate change on a date therefore comes before that day's
	// postings.
	String sql_kartica = 
	"SELECT KOMTID,DATE(if(N.VRSTA=1 AND N.VALUTA<N.DATD,N.DATD,IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)))VALUTA,1 INDIKATOR,"
	+ "if(KNJIGA<>'K',DUGUJE,DUGUJE-DUGUJE) DUGUJE,IF(KNJIGA<>'K',POTRAZ,POTRAZ-POTRAZ)POTRAZ,"
	+ "if(KNJIGA='K' AND N.VRSTA<>1,DUGUJE,DUGUJE-DUGUJE)KAMATA,(DUGUJE-DUGUJE) STOPA,"
	+ "if(KNJIGA<>'K',DUGUJE-POTRAZ,DUGUJE-DUGUJE) as SALDO,(KOMTID-KOMTID) as BR_DANA,(DUGUJE-POTRAZ)PR_SALDO "
	+" FROM nal AS N WHERE KOMTID=? AND KONTID IN ("+aKontidUpit+") "
 	+" AND DATE(IF(N.VRSTA=1 AND N.VALUTA<N.DATD,N.DATD,IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)))<=? "
 	+" UNION ALL SELECT K.ID KOMTID,DATUMOD VALUTA,0 INDIKATOR,(STOPA-STOPA) DUGUJE,(STOPA-STOPA)POTRAZ,"
 	+ "(STOPA-STOPA)KAMATA,STOPA,"
	+ "(STOPA-STOPA) as SALDO,(RBR-RBR) as BR_DANA,(STOPA-STOPA) as PR_SALDO "
	+ "FROM kamatne_stope AS N "
	+ "left outer join komt K on ?=K.ID  "
	+ "left outer join mesto M on K.MESTO=M.SIFRA "
	+ "left outer join ulica U on K.ULICAID=U.ID  "
	+ "WHERE  "
 	+ (Opcije.viseGodina ?  " N.GODINA=? AND " : "")+"N.DATUMOD<=? "
	+ "order by 1,2,3 ";
	CursorTableModel ctm_kartica = DataCollector.vratiKursorZa(sql_kartica, params);
	double saldo_kartica = 0;
	double pr_saldo = 0;
	double stopaw = 0;
	// Walks the rows keeping a running balance. The last positive rate carries forward, and the
	// days run to the next row, or to the invoice date for the last one. With balance 1000, 30
	// days and rate 12, verzija B adds 1000*30*12/100 = 3600 to the interest. Otherwise
	// 1000*30*12/36000 = 10 is written to the row's NKAMATA column.
	for (int k=0; k < ctm_kartica.getRowCount() ; k++ )
	{
	saldo_kartica+=ctm_kartica.getDoubleAtCol(k, "SALDO");
	kamata-=ctm_kartica.getDoubleAtCol(k, "KAMATA");
	ctm_kartica.setValueAt(saldo_kartica, k, "SALDO");
	if (ctm_kartica.getDoubleAtCol(k, "STOPA")>0) stopaw = ctm_kartica.getDoubleAtCol(k, "STOPA");
	ctm_kartica.setValueAt(stopaw, k, "STOPA");
	pr_saldo+=ctm_kartica.getDoubleAtCol(k, "PR_SALDO");
	if (k<ctm_kartica.getRowCount()-1){
	ctm_kartica.setValueAt(Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k, "VALUTA") , ctm_kartica.getDateAtCol(k+1, "VALUTA")), k,"BR_DANA");
	} else 
	ctm_kartica.setValueAt(Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k, "VALUTA") , datum), k,"BR_DANA");
	if (ctm_kartica.getDoubleAtCol(k, "SALDO") > 0) {
	if (!Opcije.verzija.equalsIgnoreCase("B")) 
	ctm_kartica.setValueAt(NumberUtil.round(ctm_kartica.getDoubleAtCol(k, "SALDO") * ctm_kartica.getIntAtCol(k, "BR_DANA") * stopaw / 36000,2), k,"NKAMATA");
	else 
	kamata +=NumberUtil.round(ctm_kartica.getDoubleAtCol(k, "SALDO") * ctm_kartica.getIntAtCol(k, "BR_DANA") * stopaw / 100,2);
	}	

			SystemOut.println("AVALUTA:"+ctm_kartica.getDateAtCol(k, "VALUTA")+" D: "+ctm_kartica.getDoubleAtCol(k, "DUGUJE")+" P: "+ctm_kartica.getDoubleAtCol(k, "POTRAZ")+" S: "+ctm_kartica.getDoubleAtCol(k, "SALDO")+" bd: "+ctm_kartica.getIntAtCol(k, "BR_DANA"));
	} 
	dodajUslov("SKLAID", this.sklaid);
	dodajUslov("GODINA", godina);
 	dodajUslov("BRDOK", brdok);
	// The interest and the balance are stored on the lowest-numbered item of the document. Without
	// items nothing is written.
	CursorTableModel ctm = findCol("fakt","MIN(RBR)RBR");
	int rbrw = !ctm.isEmpty() ? ctm.getIntAtCol("RBR") : 0;
	if (rbrw==0) return;
 	dodajUslov("SKLAID", this.sklaid);
	dodajUslov("GODINA", godina);
	dodajUslov("BRDOK", brdok);
 	dodajUslov("RBR", rbrw);
	dodajUpis("KAMATA", kamata);
	dodajUpis("PR_SALDO", pr_saldo);
	insertTab("fakt");
	SwingUtil.setFocusTo(txtPdvDN, true);
	SwingUtil.setFocusTo(txtRbr, true);
	} 
	if (aName.equalsIgnoreCase("Štampa više računa")) {
	StampaRacuna form = new StampaRacuna(application, sifras);
	application.showFrame(form);
	}
	if (infos == 262 && aName.equalsIgnoreCase("Knjižna obavijest")) {		
	KnjiznaFaktura form = new KnjiznaFaktura(application, godina, sifrak, brdok);
	application.showFrame(form);			
		} 
	if (aName.equalsIgnoreCase("Upis Klijenata")) {
	RegistarKupacKartaID form = new RegistarKupacKartaID(application, sifras, brdok, godina);
	application.showFrame(form);

	} 
	// Delivery note. The report is IzvOtpremnicaNak with the radi option, IzvOtpremnica otherwise.
	// The description column is plain for prizma, adds the drawing number for radi, and otherwise
	// is prefixed with the service code.
	if (aName.equalsIgnoreCase("Otpremnica")) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
        	CursorTableModel rs = readTab("skla");
			boolean result = !rs.isEmpty();
			int sklaid = result ? rs.getIntAtCol("ID") : 0;
			String naziv_skladista = result ? rs.getStringAtCol("NAZIV") : "";
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : "");
			paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : "");
			paramsMap.put("sifra_skladista", sifras);
			paramsMap.put("naziv_skladista", naziv_skladista);
			paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
			paramsMap.put("mjesto_preduzeca",Procedure.mjesto_preduzeca);
			paramsMap.put("adresa_preduzeca",Procedure.adresa_preduzeca);
			paramsMap.put("maticni_preduzeca",Procedure.maticni_preduzeca);
			paramsMap.put("zirorac_preduzeca",Procedure.zirorac_preduzeca);
			paramsMap.put("zirorackm_preduzeca",Procedure.zirorackm_preduzeca);
			paramsMap.put("ziroracdm_preduzeca",Procedure.ziroracdm_preduzeca);
			paramsMap.put("zirorac3_preduzeca",Procedure.zirorac3_preduzeca);
			paramsMap.put("zirorac4_preduzeca",Procedure.zirorac4_preduzeca);
			paramsMap.put("pdv_broj_preduzeca",Procedure.pdv_broj_preduzeca);
			paramsMap.put("identbroj_preduzeca",Procedure.identbroj_preduzeca);
			paramsMap.put("telefon_preduzeca",Procedure.telefon_preduzeca);
			paramsMap.put("opis1_preduzeca",Procedure.opis1_preduzeca);
			paramsMap.put("opis2_preduzeca",Procedure.opis2_preduzeca);
			paramsMap.put("softver", "Software: Primjer Soft 000/000-000");
			// Currency name by version: S gives Din, H gives HRK, C gives EUR, anything else KM.
			paramsMap.put("ime_valute",Opcije.verzija.equalsIgnoreCase("S") ? "Din" : Opcije.verzija.equalsIgnoreCase("H") ? "HRK" : Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM"); 
			// Prikaz dijaloga i uzimanje naziva štampača
			boolean radi = Opcija.ukljuceno(Opcija.RADI);
			aReport = radi ? "IzvOtpremnicaNak" :  "IzvOtpremnica";
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, sifrak);
		if (!sd.execute()) return;
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		    ArrayList<Object> params = new ArrayList<Object>();
			params.add(Integer.valueOf(sklaid));
			params.add(new Integer(godina));
			params.add(new Integer(brdok));
			String opis = "";
			opis = opcija_prizma ? " (F.OPIS)OPIS," : radi ? "  (F.OPIS)OPIS,(F.OPIS)OPIS,U.BRCRTEZA, " :  "CONCAT((' '+F.USLUGA),' ',F.OPIS)OPIS,";
			String sql = "SELECT F.VALUTA,F.OTPREM,F.KONTO,F.VRED_POR VREDPOR,POR.PROCENAT  PROCPDV, POR.PROCENAT PDV,  F.IZNOSPOR,F.IZNOSPOR AS IZPDV,F.BRDOK,F.BRDOK AS DOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO, F.DATUM DPO,F.VRED,F.RBR,F.GODINA,F.JM,"
			+opis
			+" F.KOL,F.CENA,K.NAZIV NAZIV,F.NAPOMENA,F.KNJIZENO,"
			+" K.MATICNI MATICKOMT,K.ADRESA ADRESA,(K.IDENTBROJ) IDENTKOMT,K.PDVBROJ,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK"
			+",ME.NAZIV MJESTO,F.ODNOS,F.OTPIZV "
			+" FROM fakt AS F "
			+" LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
			+" LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "
			+" LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "
			+" LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "
			+" LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA "
			+" where F.SKLAID = ? "
			+" AND (F.GODINA = ? ) "
			+" AND (F.BRDOK = ? ) "
			+" ORDER BY F.RBR";
		new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
	} 
	// Credit note. Same warehouse and company parameters as above, plus the customer name, with
	// null for an empty name. The rows include the fiscal receipt number.
	if (aName.equalsIgnoreCase("Knjižna obv.")) {
	int brojRacuna = brdok;
	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("SIFRA", sifras);
	CursorTableModel rs = readTab("skla");
	boolean result = !rs.isEmpty();
	int sklaid = result ? rs.getIntAtCol("ID") : 0;
	String naziv_skladista = result ? rs.getStringAtCol("NAZIV") : "";
	Map<String, Object> paramsMap = new HashMap<String, Object>();
	paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : "");
	paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : "");
	paramsMap.put("sifra_skladista", sifras);
	paramsMap.put("naziv_komija", TextUtil.nullIfEmpty(txtSifrakNatpis.getText()));
	paramsMap.put("naziv_skladista", naziv_skladista);
	paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
	paramsMap.put("mjesto_preduzeca",Procedure.mjesto_preduzeca);
	paramsMap.put("adresa_preduzeca",Procedure.adresa_preduzeca);
	paramsMap.put("maticni_preduzeca",Procedure.maticni_preduzeca);
	paramsMap.put("zirorac_preduzeca",Procedure.zirorac_preduzeca);
	paramsMap.put("zirorackm_preduzeca",Procedure.zirorackm_preduzeca);
	paramsMap.put("ziroracdm_preduzeca",Procedure.ziroracdm_preduzeca);
	paramsMap.put("zirorac3_preduzeca",Procedure.zirorac3_preduzeca);
	paramsMap.put("zirorac4_preduzeca",Procedure.zirorac4_preduzeca);
	paramsMap.put("pdv_broj_preduzeca",Procedure.pdv_broj_preduzeca);
	paramsMap.put("identbroj_preduzeca",Procedure.identbroj_preduzeca);
	paramsMap.put("telefon_preduzeca",Procedure.telefon_preduzeca);
	paramsMap.put("opis1_preduzeca",Procedure.opis1_preduzeca);
	paramsMap.put("opis2_preduzeca",Procedure.opis2_preduzeca);
	paramsMap.put("softver", "Software: Primjer Soft 000/000-000");
	paramsMap.put("ime_valute",Opcije.verzija.equalsIgnoreCase("S") ? "Din" : Opcije.verzija.equalsIgnoreCase("H") ? "HRK" : Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM");
	StampaDialog sd = new StampaDialog(application.getMainFrame(), "Knjižna obavijest", aName, sifrak);
	if (!sd.execute()) return;
	paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
	ArrayList<Object> params = new ArrayList<Object>();
	params.add(Integer.valueOf(sklaid));
	params.add(new Integer(godina));
	params.add(new Integer(brojRacuna));
	String opcFiskRacun = ",F.BRFISK FISKRAC";

	String sql = "SELECT F.VALUTA,F.OTPREM,F.KONTO,F.VRED_POR VREDPOR,POR.PROCENAT  PROCPDV, POR.PROCENAT PDV,  F.IZNOSPOR,F.IZNOSPOR AS IZPDV,F.BRDOK,F.BRDOK AS DOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO, F.DATUM DPO,F.VRED,F.RBR,F.GODINA,F.JM,"
	+"CONCAT((' '+F.USLUGA),' ',F.OPIS)OPIS, F.KOL,F.CENA,K.NAZIV NAZIV,F.NAPOMENA,F.KNJIZENO,"
	+" K.MATICNI MATICKOMT,K.ADRESA ADRESA,(K.IDENTBROJ) IDENTKOMT,K.PDVBROJ,F.IZNOSRAB,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK"
	+",ME.NAZIV MJESTO,F.ODNOS,(null)SALDO,F.KAMATA,F.PR_SALDO,F.OZNAKA, F.OTPIZV "
	+opcFiskRacun
	+" FROM fakt AS F "
	+" LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
	+" LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "
	+" LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "
	+" LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "
	+" LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA "
	+" where F.SKLAID = ? "
	+" AND (F.GODINA = ? ) "
	+" AND (F.BRDOK = ? ) "
	+" ORDER BY F.RBR";
	new PokreniReport("IzvRacuniKnjizna", sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
	} 
	// Printing without a logo, offered only when the ELVACO option is on.
	if (elvaco && aName.equalsIgnoreCase("Bez loga")) {
	int brojRacuna = brdok;
	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("SIFRA", sifras);
	CursorTableModel rs = readTab("skla");
	boolean result = !rs.isEmpty();
	int sklaid = result ? rs.getIntAtCol("ID") : 0;
	String naziv_skladista = result ? rs.getStringAtCol("NAZIV") : "";
	Map<String, Object> paramsMap = new HashMap<String, Object>();
	paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : "");
	paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : "");
	paramsMap.put("sifra_skladista", sifras);
	paramsMap.put("naziv_skladista", naziv_skladista);
	paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
	paramsMap.put("mjesto_preduzeca",Procedure.mjesto_preduzeca);
	paramsMap.put("adresa_preduzeca",Procedure.adresa_preduzeca);
	paramsMap.put("maticni_preduzeca",Procedure.maticni_preduzeca);
	paramsMap.put("zirorac_preduzeca",Procedure.zirorac_preduzeca);
	paramsMap.put("zirorackm_preduzeca",Procedure.zirorackm_preduzeca);
	paramsMap.put("ziroracdm_preduzeca",Procedure.ziroracdm_preduzeca);
	paramsMap.put("zirorac3_preduzeca",Procedure.zirorac3_preduzeca);
	paramsMap.put("zirorac4_preduzeca",Procedure.zirorac4_preduzeca);
	paramsMap.put("pdv_broj_preduzeca",Procedure.pdv_broj_preduzeca);
	paramsMap.put("identbroj_preduzeca",Procedure.identbroj_preduzeca);
	paramsMap.put("telefon_preduzeca",Procedure.telefon_preduzeca);
	paramsMap.put("opis1_preduzeca",Procedure.opis1_preduzeca);
	paramsMap.put("opis2_preduzeca",Procedure.opis2_preduzeca);
	paramsMap.put("softver", "Software: Primjer Soft 000/000-000");
	paramsMap.put("ime_valute",Opcije.verzija.equalsIgnoreCase("S") ? "Din" : Opcije.verzija.equalsIgnoreCase("H") ? "HRK" : Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM");
	StampaDialog sd = new StampaDialog(application.getMainFrame(), "Bez loga", aName, sifrak);
	if (!sd.execute()) return;
	paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
	ArrayList<Object> params = new ArrayList<Object>();
	params.add(Integer.valueOf(sklaid));
	params.add(new Integer(godina));
	params.add(new Integer(brojRacuna));
	String opcFiskRacun = ",F.BRFISK FISKRAC";

	String sql = "SELECT F.VALUTA,F.OTPREM,F.KONTO,F.VRED_POR VREDPOR,POR.PROCENAT  PROCPDV, POR.PROCENAT PDV,  F.IZNOSPOR,F.IZNOSPOR AS IZPDV,F.BRDOK,F.BRDOK AS DOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO, F.DATUM DPO,F.VRED,F.RBR,F.GODINA,F.JM,"
	+"CONCAT((' '+F.USLUGA),' ',F.OPIS)OPIS, F.KOL,F.CENA,K.NAZIV NAZIV,F.NAPOMENA,F.KNJIZENO,"
	+" K.MATICNI MATICKOMT,K.ADRESA ADRESA,(K.IDENTBROJ) IDENTKOMT,K.PDVBROJ,F.IZNOSRAB,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK"
	+",ME.NAZIV MJESTO,F.ODNOS,(null)SALDO,F.KAMATA,F.PR_SALDO,F.OZNAKA, F.OTPIZV "
	+opcFiskRacun
	+" FROM fakt AS F "
	+" LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
	+" LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "
	+" LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "
	+" LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "
	+" LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA "
	+" where F.SKLAID = ? "
	+" AND (F.GODINA = ? ) "
	+" AND (F.BRDOK = ? ) "
	+" ORDER BY F.RBR";

	new PokreniReport("IzvRacuniPoreskaFakturaELVACOBezLoga", sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);

	} 
				
	}	

    /**
     * Column 0 of the list is RBR, the first column of the SELECT in onShow. In edit mode focus
     * goes to the service field; otherwise the item is loaded through the listener on txtUsluga.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
	txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
	if (aEditMode) { 
		SwingUtil.setFocusTo(txtUsluga, true);
		
	} else {
	CitanjaPoRbrListener.odreagujZa(txtUsluga);
	}
    }  

    /**
     * Prints the tax invoice after checking the header up to the customer.
     */
    public void printPressed(Component aControl) {
if (opcija_aviotravel) {
	IzvjestajRacuniFakt form = new IzvjestajRacuniFakt(application, sifras, brdok, godina);
	application.showFrame(form);
} else {
        	if (!unosIspravanDo(txtSifrak)) return; 
	
		int brojRacuna = brdok;
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("napomena1","");
		boolean radi = Opcija.ukljuceno(Opcija.RADI);
		boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
			// A non-zero option value restricts the logo to the company with that code. The
			// DVA_LOGOA check switches off the single-logo flag in the same way.
			int pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
			if (pom_sklaid != 0 && (pom_sklaid != Procedure.sifra_preduzeca)) {
			opcija_logo = false;}
		String opcija_logoFile =  Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI,"logo"); 
		boolean opcija_dva_loga =  Opcija.ukljuceno(Opcija.DVA_LOGOA);
			pom_sklaid = Opcija.vrednostInt(Opcija.DVA_LOGOA);
			if (pom_sklaid != 0 && (pom_sklaid != Procedure.sifra_preduzeca)) {
			opcija_logo = false;}
		String opcija_logoFileFooter =  Opcija.opis(Opcija.DVA_LOGOA,"logoFooter"); 
		boolean opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_VELIKI);
			pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_VELIKI);
			if (pom_sklaid != 0 && (pom_sklaid != Procedure.sifra_preduzeca)) {
			opcija_logo_v = false;}
		opcija_logoFile =  Opcija.opis(Opcija.LOGO_VELIKI,opcija_logoFile); 
		if (opcija_logo || opcija_logo_v || opcija_dva_loga) {
		// The logo path is the staragod folder with / turned into \, then gif\ and the name plus
		// .gif. The footer name gets .gif only when it has no dot, so "logoF" becomes logoF.gif
		// and "logoF.png" stays as it is.
		paramsMap.put("logo", new String((Opcije.staragod.replace('/','\\'))+"gif\\"+opcija_logoFile+".gif"));	
		}
		if (opcija_dva_loga) {
		paramsMap.put("logo_footer", new String((Opcije.staragod.replace('/','\\'))+"gif\\"+opcija_logoFileFooter+(opcija_logoFileFooter.contains(".") ? "" : ".gif")));
		}
SystemOut.println("logo_footer--"+paramsMap.get("logo_footer"));
	elvaco = Opcija.ukljuceno(Opcija.ELVACO);
		boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);
		// Joins the non-blank OPIS1 to OPIS20 texts of note 1, each followed by a space. It passes
		// null when that note does not exist.
		if (opcija_napomena) {
		String napomenaOpc = null;
		dodajUslov("SIFRA", 1);
		CursorTableModel napom = readTab("napomena");
			if (!napom.isEmpty()) {
			napomenaOpc = "";
			for (int i = 1; i < 21; i++){
			napomenaOpc += (
			napom.getStringAtCol("OPIS"+i).trim().length() > 0 ?  
			napom.getStringAtCol("OPIS"+i)+" " : ""
			);} 
			}
		paramsMap.put("napomena_opc",napomenaOpc);}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
        	CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		int sklaid = result ? rs.getIntAtCol("ID") : 0;
		String naziv_skladista = result ? rs.getStringAtCol("NAZIV") : "";
		paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : "");
		paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : "");
		paramsMap.put("sifra_skladista", sifras);
		paramsMap.put("naziv_skladista", naziv_skladista);
		paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca",Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca",Procedure.adresa_preduzeca);
		paramsMap.put("maticni_preduzeca",Procedure.maticni_preduzeca);
		paramsMap.put("zirorac_preduzeca",Procedure.zirorac_preduzeca);
		paramsMap.put("zirorackm_preduzeca",Procedure.zirorackm_preduzeca);
		paramsMap.put("ziroracdm_preduzeca",Procedure.ziroracdm_preduzeca);
		paramsMap.put("zirorac3_preduzeca",Procedure.zirorac3_preduzeca);
		paramsMap.put("zirorac4_preduzeca",Procedure.zirorac4_preduzeca);
		paramsMap.put("pdv_broj_preduzeca",Procedure.pdv_broj_preduzeca);
		paramsMap.put("identbroj_preduzeca",Procedure.identbroj_preduzeca);
		paramsMap.put("telefon_preduzeca",Procedure.telefon_preduzeca); 
		paramsMap.put("softver", "Software: Primjer Soft 000/000-000");
		paramsMap.put("ime_valute",Opcije.verzija.equalsIgnoreCase("S") ? "Din" : Opcije.verzija.equalsIgnoreCase("H") ? "HRK" : Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM"); 
		paramsMap.put("ugovor",opcija_vodovod_bn ? "Radni nalog br:" : "Ugovor br:"); 
		paramsMap.put("opis1_preduzeca",Procedure.opis1_preduzeca);
		paramsMap.put("opis2_preduzeca",Procedure.opis2_preduzeca);

	dodajUslov("ID", sklaid);
        rs = readTab("skla");
	String oznakaSkladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
	boolean opcija_fin_vk1 = Opcija.ukljuceno(Opcija.FIN_VK1);
	boolean opcija_prizma = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==207;
	boolean mk = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1 ;
	boolean potpis = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 2002 ;
	boolean infos = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 262 ;
	boolean stamparija = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 10000 ;
	boolean bobarradio = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 428 ;
	
	
	// Report priority: radi, elvaco, the discount variants (print shop, then retail warehouse),
	// then the fixed option values, two logos, logo with or without prizma, the large logo, a
	// company without VAT, and finally the default.
	String aReport = 
	radi  ? "IzvRacuniPoreskaFakturaRadi" :
	elvaco ? "IzvRacuniPoreskaFakturaELVACO" :
	opcijaFaktRabat ? (stamparija ? "IzvRacuniPoreskaFakturaSaRabatomLogoStamparija" : (oznakaSkladista.equalsIgnoreCase("M") ? "IzvRacuniPoreskaFakturaSaRabatomMP" : "IzvRacuniPoreskaFakturaSaRabatom")) : 
	infos ? "IzvRacuniPoreskaFaktura2logaInfosistem" : bobarradio ? "IzvRacuniPoreskaFakturaLogoBobarRadio2Loga" : opcija_dva_loga ? "IzvRacuniPoreskaFaktura2loga" : mk ? "IzvRacuniPoreskaFakturaMK" : potpis ? "IzvRacuniPoreskaFakturaLogoPotpis" : opcija_logo ? (opcija_prizma ? "IzvRacuniPoreskaFakturaLogoPrizma" : "IzvRacuniPoreskaFakturaLogo") : (opcija_logo_v ? "IzvRacuniPoreskaFakturaLogoV":(!Procedure.pdv_preduzeca ? "IzvRacuniPoreskaFakturaBezPDV" : "IzvRacuniPoreskaFaktura"));
	
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, "Poreska faktura", sifrak);
		if (!sd.execute()) return;
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

		boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
		int faktura_preuzeo_iznos = Opcija.vrednostInt(Opcija.FAKTURA_PREUZEO);
// Signature labels depend on the option value: 2, 3, 5 and 6 have fixed sets, and any other value
// follows whether the option is on.
if (faktura_preuzeo_iznos==2){
paramsMap.put("label1", "Fakturisao:");
paramsMap.put("label3", null);
paramsMap.put("label2", "Direktor:");
} else 
if (faktura_preuzeo_iznos==3){
paramsMap.put("label1", "Fakturisao:");
paramsMap.put("label3", "Kontrolisao:");
paramsMap.put("label2", "Direktor:");
} else 
if (faktura_preuzeo_iznos==5){
paramsMap.put("label1", "Fakturisao:");
paramsMap.put("label3", "Kontrolisao:");
paramsMap.put("label2", "Primio:");
} else 
if (faktura_preuzeo_iznos==6){
paramsMap.put("label1", "Fakturisao");
paramsMap.put("label3", null);
paramsMap.put("label2", "Kupac");
} else {
		paramsMap.put("label1", faktura_preuzeo ? "Fakturisao:" : "Fakturisao:");
		paramsMap.put("label3", faktura_preuzeo ? null : "Kontrolisao:");
		paramsMap.put("label2", faktura_preuzeo ? "Primio:" : "Rukovodilac:");
		}
		// The default description prefixes the service code only when it is non-zero: code 15 with
		// "Servis" gives " 15 Servis", and code 0 gives " Servis".
		String za_radi = ""; if (opcija_prizma) za_radi = " (F.OPIS)OPIS,"; else if (radi) za_radi = " (F.OPIS)OPIS,U.BRCRTEZA,(POR.NAZIV)POREZ_RADI, "; else za_radi = "CONCAT(' ',(IF(F.USLUGA<>0,''+F.USLUGA,'')),(IF(F.USLUGA<>0,' ','')),F.OPIS)OPIS,";
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		params.add(new Integer(godina));
		params.add(new Integer(brojRacuna));
		String opcFiskRacun = ",F.BRFISK FISKRAC";

		String sql = "SELECT F.VALUTA,F.OTPREM,F.KONTO,F.VRED_POR VREDPOR,COALESCE(POR.PROCENAT,0)  PROCPDV, COALESCE(POR.PROCENAT, 0) PDV, F.IZNOSPOR,F.IZNOSPOR AS IZPDV,F.BRDOK,F.BRDOK AS DOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO, F.DATUM DPO,F.VRED,F.VRED AS IZNMALD,"
		+"F.RBR,F.GODINA,F.JM,"
		+za_radi	
		+" F.KOL,F.CENA,K.NAZIV NAZIV,F.NAPOMENA,F.KNJIZENO,"
		+" K.MATICNI MATICKOMT,K.ADRESA ADRESA,(K.IDENTBROJ) IDENTKOMT,K.PDVBROJ,F.IZNOSRAB,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK"
		+",ME.NAZIV MJESTO,F.ODNOS,(null)SALDO,F.KAMATA,F.PR_SALDO,F.OZNAKA,"
		+(opcija_fin_vk1 ? "('')OTPIZV " : "F.OTPIZV ")+opcFiskRacun
		+" FROM fakt AS F "
		+" LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
		+" LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "
		+" LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "
		+" LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "
		+" LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA "
		+" where F.SKLAID = ? "
		+" AND (F.GODINA = ? ) "
		+" AND (F.BRDOK = ? ) "
		+" ORDER BY F.RBR";

		new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
    }
	}	

	/**
	 * The timer exists only when fiscal setup ran to the end, hence the null check.
	 */
	public void onClose() { 
	// Ugasi timer za greške
	if (timer != null)
	timer.stop();
	}
}
