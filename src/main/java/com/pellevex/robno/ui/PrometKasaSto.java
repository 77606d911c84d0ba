/*
 * Runs a table-service cash register window in Swing: the cashier picks a warehouse and a table
 * number, scans or types articles, and each line goes into the order tables predrac and predracs.
 * Unprinted order lines are sent to POS or kitchen printers and then flagged, and a receipt button
 * turns the whole table into a promet/promets sales document. That document goes to a fiscal
 * device through files in a folder, and a Swing timer polls the same folder for error replies. The
 * fields hold the current warehouse, document, line and article; saEkrana fills them from the text
 * fields, the citanje methods fill them from the database, unosIspravanDo validates field by field
 * and computes amounts, and upis writes the header and the line. TABELA and TABELAS are switched
 * to the sales tables only while a receipt is being produced, and every path that switches them
 * sets them back to the order tables.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborKupcaIPlacanjaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.KorisnikIzmjena;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.ui.IzborDokumentaKasaStoDialog;
import com.pellevex.osnova.ui.IzborKomitentaTachKasa;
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
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Builds on PrometFrame, which supplies the tables, the button panel, the
 * dodajUslov/dodajUpis/readTab/findCol/insertTab/deleteTab helpers and the slogPronadjen,
 * stavkaPronadjena and spoljnaPronadjena flags that this class reads and sets.
 */
public class PrometKasaSto extends PrometFrame {

	private static final long serialVersionUID = -4255821557716224069L;
	
	/**
	 * Header and line table names that are spliced into every query. TABELA + "ID" also names the
	 * line's foreign-key column, so "predrac" gives PREDRACID and "promet" gives PROMETID. TABELAS
	 * ends in a space because it is concatenated straight into SQL text. The receipt code switches
	 * both names to the sales tables and must restore them on every exit.
	 */
	private String TABELA = "predrac";
	private String TABELAS = "predracs ";

	
	/**
	 * Shift passed to the constructor. It is written to each header, and citanje compares it with
	 * the SMJENA of an existing document to refuse documents from other shifts.
	 */
	private int smjena_kasa = 0;
	private int sifras = 0;
	private String vrsta_skla = "";
	private String g_r = "";
	/**
	 * VRPROM value of the document being edited. saEkrana sets it to "RZ" on every call;
	 * printPressed(Component) changes it to "GR" or "IZ" for the chosen receipt and sets it back
	 * to "RZ" before returning.
	 */
	private String izlaz_kasa = "";
	/**
	 * Table number entered in txtDok. It serves as the DOK key of the order header, so each table
	 * has one open order per warehouse and VRPROM.
	 */
	private int dok = 0;
	private int kasa_sat = 0;
	private int kasa_min = 0;
	private Date valuta = null;
	private Date datum_kasa = null;
	private int sifrak = 0;
	private int rbr = 0;
	private int sifran = 0;
	private String nomenNaziv = "";
	private String bar = "";  // uzima tekst iz barkoda
	/**
	 * Working values of the current line and article: quantity, price, velcen (filled from the
	 * article weight in citanjeTab2), discount amount, line total, VAT rate in percent, VAT
	 * amount, stock and package size. unosIspravanDo and upis recompute several of these in place.
	 */
	private double kol = 0,malcen = 0,velcen = 0,rabvel = 0,iznosrab = 0,ukupno = 0,pdv = 0,izpdv = 0,zalihe = 0,kompak = 0;
	private String sifpor = "";
	private String jm = "";
	private String proizvod = ""; 
	private double minzal = 0.0;
	private int sklaid = 0;
	private int veznoid = 0;

 private int prsid = 0;
 private int prometid = 0;
 private int komtid = 0;
 private int putnik = 0;
	private String tipvozila = "";
	private String regbroj = "";
	private int nomenid = 0;
	private int porezid = 0;
	private double tezina = 0.00;
	private boolean oznakciza = true;
	private double nabcen = 0.00,nabiznos = 0.00,razcen = 0.00,iznrazd = 0.00;
	private String serija = "";
	boolean fisk_galeb = false;
	String opcFiskalPutanja = "";
	/**
	 * Quantity decoded from a weighing barcode in citanjeTab2, where a 13-character code yields
	 * for example 1.25. It is reset to 0 on every article read, and unosIspravanDo uses it instead
	 * of 1 to prefill txtKol.
	 */
	private double merenje_kol = 0.00;
	double stari_iznosrab = 0;
	private boolean krusik_kasa = false;
 
	/**
	 * Toggle for the txtRadiFokusa focus stop. When false, the next pass moves focus to a button;
	 * when true, it moves focus back to quantity. Entering txtKol resets it to false.
	 */
	private boolean bio = false;
		
	/**
	 * Total of the whole table from podesiSaldo. Its sign forces every new line to keep the same
	 * sign, zero means there is nothing to charge, and a negative value sends the fiscal path to
	 * the refund dialog.
	 */
	private double ukSaldo = 0.00;
	private int godina = 0;
	private Date DatumPovratPdv;
	private String oznakaArtikla = "";
	private boolean opcijaProsjecnaNabavna5Decimala = false;
	private boolean sklaProsNabCena = false;

	
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtDok;
	private JTextField txtPdv;
	private JTextField txtIzpdv;
	private JTextField txtRbr;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtSifranJedMj;
	private JTextField txtSifranKompak;
	private JTextField txtKol;
	private JTextField txtCena;
	private JTextField txtUkupno;
	private JTextField txtKusur;
	private JTextField txtZalihe;
	private JTextField txtRadiFokusa;
	private JTextField txtSaldo;
	private JTextField txtSaldo1;
	private JLabel labelPrazan;
	private JLabel labelPrazan1;
	
	boolean fisk_ESIR = false;
	private int kupac_tip = 0;
	private int kupac_opctip = 0;
	private String kupacid = "";
	private String kupac_opcid = "";
	private String refid = "";
	private String vreme_ref = "";
	private JTextField txtRefID;
	private JTextField txtVreme_ref;
	
	private DBTableModel mdlSpisak;
	Timer timer;
	/**
	 * Guards traziGresku. A timer tick that fires while an error dialog is still open returns at
	 * once instead of opening a second dialog for the same file.
	 */
	private boolean greskaPrikazana = false;

	
	/**
	 * opcKasaFiskal is the fiscal mode in effect for the current warehouse. opcKasaFiskalInit
	 * keeps the configured option so that unosIspravanDo can restore it when a warehouse with
	 * OZNAKA "F" or an empty mark is chosen after one with another mark.
	 */
	boolean opcKasaFiskal = false;
	boolean opcKasaFiskalInit = false;
	
	// dugme za brisanje cijelog dokumenta (stola), odvojeno od brisanja stavke
	private JButton btnDeleteDok;
	
	/**
	 * Cursor of order lines not yet printed (OZN2 = ' ') shown in tblSpisak1. onShow replaces this
	 * object, which is why configureTable1 sets the model again.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	
	/**
	 * Keeps the shift and the cash-register date. Both are written into every header and checked
	 * in citanje. The two table models start empty until onShow runs the first query.
	 */
	public PrometKasaSto (Application aApp,int aSmjena, Date aDatum) {
		super(aApp,270,2);
		
		smjena_kasa = aSmjena;
		datum_kasa = aDatum;
		
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		
		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit =  Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		setTitle((opcKasaFiskal ? "Fiskalna Kasa" : "Kasa"));
		pom_kartica = new CursorTableModel();
		tblSpisak1.setModel(pom_kartica);
		krusik_kasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
		
	}
	
	/**
	 * Creates the entry fields and their listeners and works out the fiscal mode. When fiscal mode
	 * is on, it also prepares the device folder and starts the error-polling timer.
	 */
	protected void initComponents() {
		tblSpisak2 = getTable(480, 270);
		tblSpisak1 = getTable1(480, 270);
		
		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit =  Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		SystemOut.println("*******init>>>>>>opcKasaFiskal>>>>>>" + opcKasaFiskal);
		// ESIR mode needs fiscal mode plus either version "S" or an option name that starts or
		// ends with "ES". For example, an option named "ESIR" turns it on; one ending in "GA"
		// turns on fisk_galeb instead.
		fisk_ESIR = (opcKasaFiskal && 
				(Opcije.verzija.equalsIgnoreCase("S") || 
						Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("ES") || 
						Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("ES") ));
		fisk_galeb = (opcKasaFiskal && 
				(
						Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA")));
		
	    krusik_kasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
	    opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		// Preset warehouse code taken from the option value. It is shown in txtSifras only when
		// the KASA_AUTOMATSKO_SKLADISTE option is enabled.
		sifras = Opcija.vrednostInt(Opcija.KASA_AUTOMATSKO_SKLADISTE);
		setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
		
		// A fis_lok row for this warehouse and this computer name overrides the option. Its
		// STAMPAC value picks ESIR ("ES") or galeb ("GA"), and its LOKACIJA gives the device
		// folder.
		if (opcKasaFiskal){
			dodajUslov("SKLAID",this.sklaid);
			dodajUslov("RACUNAR",Procedure.computername);
			CursorTableModel fis_lok = readTab("fis_lok");
		
			// In version "S" ESIR mode stays as set from the option. In other versions an existing
			// fis_lok row decides it, so a row with STAMPAC "GA" turns ESIR off.
			if (!Opcije.verzija.equalsIgnoreCase("S"))
				fisk_ESIR = (!fis_lok.isEmpty()) ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("ES") : fisk_ESIR;
			fisk_galeb = (!fis_lok.isEmpty()) ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
			// Folder fallback chain: first the fis_lok LOKACIJA, then the option description when
			// it is not empty, then a fixed default folder that depends on the ESIR flag and on
			// the version.
			opcFiskalPutanja = (!fis_lok.isEmpty()) ? fis_lok.getStringAtCol("LOKACIJA") : 
				(!Opcija.opis(Opcija.FISKALNA_KASA).isEmpty() && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ? Opcija.opis(Opcija.FISKALNA_KASA) : !fisk_ESIR ? "c:\\temp\\" :  Opcije.verzija.equalsIgnoreCase("S") ? "C:/POS/IN/" : "C:\\ESIR\\");
			File file;
			// Leftover .err and .ok reply files from a previous session are deleted for non-ESIR
			// devices; otherwise the polling timer would report old errors at startup. Galeb
			// devices keep their replies in the FROM_FP/ subfolder.
			if (!(new File(opcFiskalPutanja)).exists())
				SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
			else if (!fisk_ESIR){
				file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/": ""));
				if (file.exists() && file.isDirectory()){
					File[] fList = file.listFiles();
					for (int i = 0; i < fList.length; i++) {
						if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok")) {
							fList[i].delete();
						}
					}
				}
			}
			// The "greske" subfolder of the reply folder (OUT/ for ESIR, FROM_FP/ for galeb) is
			// created in advance, because traziGresku copies every error file there before
			// deleting it.
			file = new File(opcFiskalPutanja + (fisk_ESIR ? "OUT/" : (fisk_galeb ? "FROM_FP/" : "")) + "greske");
			if  (!file.exists()){
				file.mkdir();
			}
			// Non-ESIR devices get a beep command written to their input folder, which is the
			// TO_FP/ subfolder for galeb.
			if (!fisk_ESIR)
				Procedure.naStampacBeep(opcFiskalPutanja + (fisk_galeb ? "TO_FP/": ""), fisk_galeb, false);

			ActionListener  traziGreske = new ActionListener()
			{
				public void actionPerformed(ActionEvent e){
					traziGresku();
				}		
			};
			// Polls for device errors every 50 ms. A javax.swing.Timer runs its listener on the
			// event thread, so traziGresku can open dialogs directly. The timer exists only in
			// fiscal mode, and onClose stops it.
			timer = new Timer( 50, traziGreske );
			timer.start();
			
		} 

		//kada se stisne F12-stampaj nefiskalni racun
		KeyListener stampaPosNefiskalna = new KeyListener() {
			
			public void keyTyped(KeyEvent e) {
			}
			
			public void keyReleased(KeyEvent e) {
			}
			
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_F12) 
					stampaPosNefiskalna();
			}
		};
		
		//kada se stisne F8-promjena korisnika
		KeyListener pozoviKorisnika = new KeyListener() {
			
			public void keyTyped(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {}
			public void keyPressed(KeyEvent e) 
			{
				if (e.getKeyCode() == KeyEvent.VK_F8) 
					pozoviIzborKorisnika();
			}
		};
		
		// Warehouse code field. F8 opens the user change dialog. The two focus listeners below
		// fill the warehouse name and VRSTA_SKLADISTA from SKLA by SIFRA; an empty name later
		// marks the code as unknown.
		txtSifras = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT, 16);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addKeyListener(pozoviKorisnika);
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250, Color.black, 16);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30, Color.black, 16);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		if (Opcija.ukljuceno(Opcija.KASA_AUTOMATSKO_SKLADISTE))
			txtSifras.setText(String.valueOf(sifras));
		
		txtDok = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT, 16);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.addFocusListener(SelectAllOnEntryListener.getInstance()); 
		txtDok.addKeyListener(pozoviKorisnika);
		// Table browse bound with the sklaid known at construction time. unosIspravanDo binds it
		// again once the warehouse has been resolved.
		KeyListeners.poveziBrowseDokumentSto(txtDok, application,this.sklaid, godina , prsid, this.potvrda);
		
		txtRefID = SwingUtil.createSelectAllTextField(200, true, SwingConstants.LEFT, 16);
		txtRefID.setDocument(new StringDocument(50));
		// SviPodaciZaSifruListener goes on txtRefID in ESIR mode and on txtRbr otherwise, so
		// exactly one of the two fields carries it.
		if (fisk_ESIR)
			txtRefID.addFocusListener(new SviPodaciZaSifruListener(this));  
		txtRefID.addFocusListener(new ProveraUnosaListener(this));
		txtRefID.addKeyListener(pozoviKorisnika);
		
		txtVreme_ref = SwingUtil.createSelectAllTextField(200, true, SwingConstants.LEFT, 16);
		txtVreme_ref.setDocument(new StringDocument(50));
		txtVreme_ref.addFocusListener(new ProveraUnosaListener(this));
		txtVreme_ref.addKeyListener(pozoviKorisnika);
		
	    // One-pixel field painted in the background colour that acts as an invisible focus stop.
	    // unosIspravanDo uses it to move focus alternately to a button and back to quantity, and
	    // its next focusable component is the first button.
	    txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true);
	    txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
	    txtRadiFokusa.addKeyListener(pozoviKorisnika);
	    txtRadiFokusa.setBackground(pozadina);
	    txtRadiFokusa.setNextFocusableComponent(super.pnlButtons.getComponent(0));
		
		txtRbr = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT, 16);
		txtRbr.setDocument(new NumberDocument(3));
		if (!fisk_ESIR)
			txtRbr.addFocusListener(new SviPodaciZaSifruListener(this));  
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.addKeyListener(stampaPosNefiskalna);
		txtRbr.addKeyListener(pozoviKorisnika);
		
		// Article code or barcode. Codes of up to six characters are also parsed as the article
		// code in saEkrana. A code "0" closes the order, and a code starting with "N" imports an
		// order when that option is on.
		txtBar = SwingUtil.createSelectAllTextField(163, true, SwingConstants.RIGHT, 16);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		KeyListeners.poveziBrowseArtikalKasa(txtBar, application, sklaid, godina, this.potvrda);
		KeyListeners.poveziBrowseNarudzba(txtBar, application, sklaid, godina, this.potvrda);
		txtBar.addKeyListener(stampaPosNefiskalna);
		txtBar.addKeyListener(pozoviKorisnika);

		txtSifran = SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT, Color.black, 16);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(306, Color.black, 16);
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(40, Color.black, 16);
		txtSifranKompak = SwingUtil.createReadOnlyTextField(45, Color.black, 16);
		txtZalihe = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT, Color.black, 16);
		// When KASA_ZALIHE_NEVIDLJIVO is on and Procedure.ovlascenje equals 3, the stock figure is
		// hidden by painting its text in the background colour.
		if (Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje == 3)
			txtZalihe.setForeground(pozadina);
	

		// The CitanjaPoTab2Listener on quantity is the one that other code fires through
		// CitanjaPoTab2Listener.odreagujZa(txtKol) to read an article again.
		txtKol = SwingUtil.createSelectAllTextField(125, true, SwingConstants.RIGHT, 16);
		txtKol.setDocument(new NumberDocument(18, 3));		
		txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtKol.addKeyListener(stampaPosNefiskalna);
		txtKol.addKeyListener(pozoviKorisnika);
		      
		txtCena = SwingUtil.createReadOnlyTextField(96, SwingConstants.RIGHT, Color.black, 16);
		txtUkupno = SwingUtil.createReadOnlyTextField(120, SwingConstants.RIGHT, Color.black, 16);
		// Price starts read-only. naEkranTab2 makes it editable for articles with PROIZVOD "U" or
		// when the KASA_CENA option covers this warehouse.
		txtCena.setDocument(new NumberDocument(8, 3));
		txtPdv = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT, Color.black, 16);	
		// Large display of the change computed by the payment dialogs. upis clears it when the
		// next line is written.
		txtKusur = SwingUtil.createReadOnlyTextField(180, 45, SwingConstants.CENTER);
		txtKusur.setFont(new Font("SansSerif", Font.ITALIC, 40));
		txtIzpdv = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT, Color.black, 16);
		txtSaldo = SwingUtil.createReadOnlyTextField(120, SwingConstants.RIGHT, Color.black, 16);
		// Large display of the amount to pay, filled by podesiSaldo from the rounded total after
		// discount.
		txtSaldo1 = SwingUtil.createReadOnlyTextField(180, 45, SwingConstants.CENTER);
		txtSaldo1.setBackground(Color.white);
		txtSaldo1.setForeground(Color.blue);
		txtSaldo1.setFont(new Font("SansSerif", Font.ITALIC, 43));
		
		btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));


	}
	/**
	 * Looks for .err files in the device reply folder and shows each one's text, read as UTF-8 for
	 * ESIR. Each file is then copied into "greske" and deleted only if the copy succeeded, so a
	 * file that could not be copied is shown again on the next tick.
	 */
	private void traziGresku(){
		if (greskaPrikazana)
			return;
		File file;
		File[] fList;
		file = new File(opcFiskalPutanja + (fisk_ESIR ? "OUT/" : (fisk_galeb ? "FROM_FP/" : "")));
		if (file.exists() && file.isDirectory()){
			fList = file.listFiles();
			for (int i = 0; i < fList.length; i++) {

				if (fList[i].getAbsolutePath().endsWith(".err")) {

					// prikazi sadrzaj fajla sa greskom
					greskaPrikazana = true;
					// The flag is set for the duration of the dialog and cleared in finally, so an
					// exception from reading the file cannot block error reporting for good.
					try {
						SwingUtil.prikaziNeispravanUnos(application.getMainFrame(), (fisk_ESIR ?  FileRead.readFileEncoding(fList[i].getAbsolutePath(), "UTF-8" ) : FileRead.readFile(fList[i].getAbsolutePath())));
					} finally {
						greskaPrikazana = false;
					}

					// fajl sa greskom kopiraj u folder greske
					Date datumw = new Date();
					// ESIR error files keep their own name in "greske". Other devices get a name
					// built from the current time, so repeated errors do not overwrite one another
					// within the same second.
					String uhvatiFajl = opcFiskalPutanja + (fisk_ESIR ? "OUT/" : (fisk_galeb ? "FROM_FP/" : "")) //folder
							+ ( fisk_ESIR ? 
								"greske/" + fList[i].getName() : 
								"greske/Greska" +
										NumberUtil.formatNumber(datumw.getHours(), "00") +
										NumberUtil.formatNumber(datumw.getMinutes() +1, "00") +
										NumberUtil.formatNumber(datumw.getSeconds() +1, "00") + ".err");
					File fileGreske = new File(opcFiskalPutanja + 
							(fisk_ESIR ? "OUT/" : (fisk_galeb ? "FROM_FP/" : "")) //folder
							+ "greske");
					if  (!fileGreske.exists()){
						fileGreske.mkdir();
					}
					// Deleting only after a successful copy keeps each error either in the reply
					// folder or in the archive.
					if (CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl) )
						fList[i].delete();
				}
			}
		}//if (file.exists())
	}


	/**
	 * Lays out the entry area: warehouse and table row, an optional reference row for ESIR,
	 * headers and fields for the line, an article info row, and the button columns on the right.
	 */
	protected void layoutComponentsUnos(Container aContainer) {

		JPanel panelGlavni = createBorderPane(true);
		
		JPanel panelPolja = createGridPane(0, 1);
		JPanel panelDugmad = createGridPane(1, 1);
		JPanel dugmadPrvaKolona = createGridPane(3, 1);
		JPanel dugmadDrugaKolona = createGridPane(3, 1);
		JPanel panelNaslovi = createGridPane(2, 2);
		
		JPanel row;
		
		SwingUtil.addBevelBorder(panelPolja);
		SwingUtil.addBevelBorder(panelDugmad);
		PelleVex.setPelleVexCursorKeysOnlyTraversal(panelDugmad,false);
		
		JLabel lblNarudzba = SwingUtil.createJLabel("Narudžba", 80, Font.PLAIN, 16, Color.red);
		JLabel lblSto = SwingUtil.createJLabel("Ukupno za sto", 80, Font.PLAIN, 16, Color.red);
		
		SwingUtil.addBevelBorder(lblNarudzba);
		SwingUtil.addBevelBorder(lblSto);
		
		panelNaslovi.add(SwingUtil.createJLabel(" ", 80, 16));
		panelNaslovi.add(SwingUtil.createJLabel(" ", 80, 16));
		panelNaslovi.add(lblNarudzba);
		panelNaslovi.add(lblSto);
		panelNaslovi.setOpaque(true);
		panelNaslovi.setBackground(pozadina);
		panelGlavni.add(panelNaslovi, BorderLayout.SOUTH);

	// SIFRA SKLAD.
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 130, 16));
		row.add(txtSifras);		
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		row.add(SwingUtil.createJLabel("Sto:", 77, 16));
		row.add(txtDok);
		panelPolja.add(row);
		
		// The reference number and reference time fields appear only in ESIR mode; naEkran and
		// upis handle them only in that mode too.
		if (fisk_ESIR){
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Referentni broj:", 130, 16));
			row.add(txtRefID);		
			row.add(SwingUtil.createJLabel("Ref. " + Nazivi.vrijeme(true), 100, 16));
			row.add(txtVreme_ref);
			panelPolja.add(row);
		}
		
		row = createFlowPane();
		panelPolja.add(row);

			
//			NASLOVI STAVKE
			row = createFlowPane();
			labelPrazan = SwingUtil.createJLabel("",  45);
			row.add(labelPrazan);
			row.add(SwingUtil.createJLabel("Rbr", txtRbr, SwingConstants.RIGHT, 16));
			row.add(SwingUtil.createJLabel("Artikal", txtBar, SwingConstants.RIGHT, 16));
			row.add(SwingUtil.createJLabel("Količina", txtKol, SwingConstants.RIGHT, 16));
			row.add(SwingUtil.createJLabel("Cijena", txtCena, SwingConstants.RIGHT, 16));
		    row.add(SwingUtil.createJLabel(" ", txtRadiFokusa));
			row.add(SwingUtil.createJLabel("Prodajni iznos", txtUkupno, SwingConstants.RIGHT, 16));
			panelPolja.add(row);
			
//			POLJA STAVKE
			row = createFlowPane();
			labelPrazan1 = SwingUtil.createJLabel("", 45);
			row.add(labelPrazan1);
			row.add(txtRbr);
			row.add(txtBar);
			row.add(txtKol);
			row.add(txtCena);
			row.add(txtRadiFokusa);
			row.add(txtUkupno);

			panelPolja.add(row);
			
	//SIFRA, NAZIV, JM, ZALIHE
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Šifra:", 45, 16));
			row.add(txtSifran);
			row.add(txtSifranNatpis);
			row.add(txtSifranJedMj);
			row.add(SwingUtil.createJLabel("Zalihe:", 65, 16));
			row.add(txtZalihe);

			panelPolja.add(row);
			
			//FISKALNA
			if (fisk_ESIR){
				// The report key of each button reaches printPressed(Component, String, String).
				// "racunZ" produces an IZ document for a customer, and "racunG" and "racunK"
				// produce a GR document, with "racunK" also marked as a card payment. ESIR has a
				// single button, and its payment dialog decides between GR and IZ.
				dugmadPrvaKolona.add(createButton(new IzvStampaPodatakaAction(this, "Fiskalni račun", "racunE")));	
			}
			else {	
				dugmadPrvaKolona.add(createButton(new IzvStampaPodatakaAction(this, "Račun gotovina", "racunG")));
				dugmadPrvaKolona.add(createButton(new IzvStampaPodatakaAction(this, "Račun žirala", "racunZ")));
				dugmadPrvaKolona.add(createButton(new IzvStampaPodatakaAction(this, "Račun kartica", "racunK")));
			}
			
			// The whole-table delete button is not added for users whose kor_ovlascenje1 equals 6.
			if (Procedure.kor_ovlascenje1 != 6) {
				dugmadDrugaKolona.add(btnDeleteDok);
			}
			
			panelDugmad.add(dugmadPrvaKolona);
			panelDugmad.add(dugmadDrugaKolona);
			panelGlavni.add(panelDugmad, BorderLayout.EAST);


	
		panelGlavni.add(panelPolja, BorderLayout.CENTER);
		aContainer.add(panelGlavni);

	}

	/**
	 * Status row under the list with the F8 hint, the total of unprinted lines (txtSaldo) and the
	 * large amount-to-pay display.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {

	    JPanel row = createFlowPane();

	    row.add(SwingUtil.createJLabel(Nazivi.Promjena(false) + " korisnika na f8!", 100, Font.PLAIN,12, Color.RED));
 		
		row.add(SwingUtil.createJLabel("Iznos:", 210, 4,16, bojaLabela));
		row.add(txtSaldo);		
		
		row.add(SwingUtil.createJLabel("Za uplatu:", 330, 4,16, bojaLabela));
		row.add(txtSaldo1);		

		aContainer.add(row);
	}
	
	/**
	 * Reloads both lists for the current warehouse, VRPROM and table. The upper list holds only
	 * unprinted lines (OZN2 = ' '); mdlSpisak holds all lines. Both are sorted by RBR descending,
	 * so row 0 carries the highest line number, which unosIspravanDo uses to propose the next one.
	 */
	public void onShow() {
		String where = " WHERE  P.SKLAID=?  " +( Opcije.viseGodina ?" AND P.GODINA=? " : "")
				+ " and P.VRPROM=? and P.DOK=? and OZN2=' ' ORDER BY PS.RBR DESC";
		
		// The SERIJA column is selected only when series are enabled. SIFKOR is selected but
		// hidden, because unosIspravanDo checks the SIFKOR of the last line.
		String SQL_LIST = "select PS.RBR,N.SIFRA as ARTIKAL,"+(Opcije.serija ? "PS.SERIJA as SERIJA, " : "")+" N.NAZIV as NAZIV_ARTIKLA,PS.KOL,PS.MALCEN as CENA,"
		+ " PS.IZNMALD as UKUPNO,PS.SIFKOR "
		+ " FROM "+TABELA+" as P "
		+ " LEFT OUTER JOIN "+TABELAS+" AS PS on P.ID=PS."+TABELA+"ID "
		+ " LEFT OUTER JOIN nomen AS N on PS.NOMENID=N.ID ";
		
	    ArrayList<Object> params = new ArrayList<Object>();
	    
		params.add(new Integer(sklaid));
		if (Opcije.viseGodina)
			params.add(godina);
		params.add(new String(izlaz_kasa));
		params.add(new Integer(dok));

		// The placeholders are SKLAID, then GODINA when several years are kept, then VRPROM and
		// DOK. The same params list is reused for the second query, which has the same
		// placeholders.
		pom_kartica = DataCollector.vratiKursorZa(SQL_LIST + where, params);
		configureTable1();

		where = " WHERE  P.SKLAID=? " +( Opcije.viseGodina ?" AND GODINA=? " : "") + " and P.VRPROM=? and P.DOK=?  ORDER BY PS.RBR DESC";
		
		mdlSpisak.setQuery( SQL_LIST+ where , params );
		configureTable();
	}

	/**
	 * Does nothing until a query has produced columns, for example before the first table has been
	 * loaded.
	 */
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0)
			return;
		
		SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 30, 40, 50);
		SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Šifra", 50, 70, 80);
		SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", "Naziv artikla", 150, 330, 800);
		SwingUtil.setColumn(tblSpisak, "KOL", "Količina", 45, 60, 100);
		SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.Cijena(false), 45, 60, 100);
		SwingUtil.setColumn(tblSpisak, "UKUPNO", "Ukupno", 75, 80, 100);
		
		SwingUtil.setColumn(tblSpisak1, "SIFKOR", 0, 0, 0);
		super.configureTable();

	}
	/**
	 * The table model is set again here because onShow assigns a new cursor object to pom_kartica,
	 * and the table would otherwise keep showing the old one.
	 */
	protected void configureTable1() {
		
		if (pom_kartica.getColumnCount() == 0)
			return;
		
		tblSpisak1.setModel(pom_kartica);
		//RBR,N.SIFRA as ARTIKAL,PS.SERIJA,N.NAZIV as NAZIV_ARTIKLA,PS.KOL,PS.MALCEN as CENA, PS.IZNMALD as UKUPNO
		SwingUtil.setColumn(tblSpisak1, "RBR", "Rbr", 30, 40, 50);
		SwingUtil.setColumn(tblSpisak1, "ARTIKAL", "Šifra", 50, 70, 80);
		SwingUtil.setColumn(tblSpisak1, "NAZIV_ARTIKLA", "Naziv artikla", 150, 330, 800);
		SwingUtil.setColumn(tblSpisak1, "KOL", "Količina", 45, 60, 100);
		SwingUtil.setColumn(tblSpisak1, "CENA", Nazivi.Cijena(false), 45, 60, 100);
		SwingUtil.setColumn(tblSpisak1, "UKUPNO", "Ukupno", 75, 80, 100);
		SwingUtil.setColumn(tblSpisak1, "SIFKOR", 0, 0, 0);
		
		super.configureTable();
	}

	
	/**
	 * Copies the screen into the fields. Every call resets g_r to "R" and izlaz_kasa to "RZ", so
	 * code that needs other values must set them after calling it.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrsta_skla = txtSifrasVrsta.getText().trim();
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		refid = txtRefID.getText().trim();
		vreme_ref = txtVreme_ref.getText().trim();
		g_r = "R";
		izlaz_kasa = "RZ";
		valuta = new Date();
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		bar = txtBar.getText().trim();
		// A short code is taken as the article code and a longer one as a barcode. For example
		// "123" gives 123, a 13-digit barcode gives 0, and a short text that does not parse also
		// gives 0.
		sifran = (bar.length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0);
		kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0.00);
		
		// kod fiskalne kase cijena se zaokruzuje na 2 decimale
		malcen = (opcKasaFiskal ? NumberUtil.round(NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0.00),2) : NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0.00));
		ukupno = NumberUtil.strToDoubleDef(txtUkupno.getText().trim(), 0.00);	
	}

	/**
	 * Shows or hides both delete buttons: they are hidden when ZABRANJENO_BRISANJE is on and a
	 * document is loaded. When Procedure.ovlascenje equals 4, their visibility is left untouched.
	 * The button at index 2 of pnlButtons is the inherited line-delete button.
	 */
	public void naEkran() {
		if (Procedure.ovlascenje != 4) {
			if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) && slogPronadjen) {
				pnlButtons.getComponent(2).setVisible(false);
				btnDeleteDok.setVisible(false);
			}else {
				pnlButtons.getComponent(2).setVisible(true);
				btnDeleteDok.setVisible(true);
			}

		}
		if (fisk_ESIR){
			txtRefID.setText(slogPronadjen ? refid : "");
			txtVreme_ref.setText(slogPronadjen ? vreme_ref : "");
		}
	}
	
	
	/**
	 * Validates the form in field order up to aControl and returns at the check belonging to that
	 * control, so the checks of earlier fields always run first. Several checks have side effects:
	 * resolving the warehouse, proposing table and line numbers, printing when a zero line number
	 * or zero quantity closes the order, and computing amounts, VAT and margin for the line.
	 */
	public boolean unosIspravanDo(Component aControl) {

		// The warehouse field itself always passes, so the cashier can leave it to choose a code
		// in the browse.
		if (aControl == txtSifras)
			return true;
		
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
	
		// An empty name means the focus listener found no SKLA row for the typed code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// When the table field is reached, the warehouse row is loaded: its ID and VEZNOID, which
		// citanjeTab2 uses to add a linked warehouse's stock, and its PROSCENA flag, which allows
		// five-decimal purchase prices when the matching option is also on.
		if (aControl == txtDok) {			
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);

			dodajUslov("SIFRA",sifras);
			CursorTableModel rs = readTab("skla");
			sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0 ;
			veznoid = (!rs.isEmpty()) ? rs.getIntAtCol("VEZNOID") : 0;
			sklaProsNabCena = (!rs.isEmpty()) ? "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA")) : false;
			String sklaOznaka = (!rs.isEmpty()) ? rs.getStringAtCol("OZNAKA") : "";

			// A warehouse marked "F" or with no mark uses the configured fiscal mode; any other
			// mark, such as "N", makes this warehouse non-fiscal and the title reads "Kasa".
			if (sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase(""))
				opcKasaFiskal = opcKasaFiskalInit; 
			else
				opcKasaFiskal = false;
			
			setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
			
			// Repeats the device detection from initComponents with the warehouse now known, so
			// the fis_lok row of this warehouse and computer decides the device type and folder.
			if (opcKasaFiskal){
				fisk_ESIR = (Opcije.verzija.equalsIgnoreCase("S") || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("ES") || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("ES"));
				fisk_galeb = (Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA"));
				dodajUslov("SKLAID",this.sklaid);
				dodajUslov("RACUNAR",Procedure.computername);
				CursorTableModel fis_lok = readTab("fis_lok");
				
				// podaci o fiskalnom uredjaju za ovaj racunar imaju prednost nad opcijom
				if (!Opcije.verzija.equalsIgnoreCase("S"))
					fisk_ESIR = (!fis_lok.isEmpty()) ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("ES") : fisk_ESIR;
				fisk_galeb = (!fis_lok.isEmpty()) ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
				opcFiskalPutanja = (!fis_lok.isEmpty()) ? fis_lok.getStringAtCol("LOKACIJA") : 
					(!Opcija.opis(Opcija.FISKALNA_KASA).isEmpty() && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ? Opcija.opis(Opcija.FISKALNA_KASA) : fisk_ESIR ? (Opcije.verzija.equalsIgnoreCase("S") ? "C:/POS/IN/" : "C:\\ESIR\\")  : "c:\\temp\\");

			}
			
			
			// Proposes the first free DOK for this warehouse and VRPROM in txtDok. The parameter
			// order SKLAID, [GODINA], VRPROM must match the placeholders in the condition.
			ArrayList<Object> paramsDok = new ArrayList<Object>(); 
			paramsDok.add(sklaid);
			if (Opcije.viseGodina)
				paramsDok.add(godina);
			paramsDok.add(izlaz_kasa);
			PrviSlobodanBrojListener.pronadji(txtDok, TABELA, "DOK", 
		    		" where  SKLAID=? " +(Opcije.viseGodina ?" AND GODINA=? " : "")+" AND  VRPROM=?  " , paramsDok, "DOK");
			KeyListeners.poveziBrowseDokumentSto(txtDok, application,this.sklaid, godina, prsid, this.potvrda);
			return true;			
		}
		// Every field after the table needs a table number.
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj stola.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		if (getFocusTraversalPolicy().getComponentAfter(this, txtDok) == aControl) {
			//provera da li je u dokumentu komitent javni ako je javni moze dalje da se radi
			//ako nije javni stavi fokus na dok
			if (mdlSpisak.getRowCount() !=0 && mdlSpisak.getValueAt(0, 0) != null){		
				txtRbr.setText((Integer.valueOf(mdlSpisak.getValueAt(0, 0).toString()) + 1) + "");
				if((Integer) ( mdlSpisak.getValueAt(0, mdlSpisak.findColumn("SIFKOR")) ) != Procedure.kor_javna){
					SwingUtil.prikaziNeispravanUnos(this, "Unesite broj stola.");
					SwingUtil.setFocusTo(txtDok, true);
					return false;
				}
				
			}
			else
			{
				txtRbr.setText("1");
				rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
				txtRbr.selectAll();
			}
			
		}
		
		if (fisk_ESIR){
			//referentni broj
			if (aControl == txtRefID){
				KeyListeners.poveziBrowseDokumentEsir(txtRefID, application,sklaid,"GR','IZ",prsid,"promet", "promets", this.potvrda);
				return true;
			}
			//uzmi vrijeme
			if (aControl == txtVreme_ref){
				// With no reference number there is nothing to look up, and the time field is left
				// as typed.
				if (this.refid.length() == 0)
					return true;
				// The reference time is the VREMEFISKESIR of the sales document whose BRFISKESIR
				// equals the reference number; it stays empty if no such document exists.
				dodajUslov("BRFISKESIR",this.refid);
				CursorTableModel rs = findCol("promet", "VREMEFISKESIR");
				vreme_ref = (!rs.isEmpty()) ? rs.getStringAtCol("VREMEFISKESIR") : "";
				txtVreme_ref.setText(vreme_ref);
				txtVreme_ref.selectAll();
				return true;

			}
		}
		// Entering the line number reloads both lists. It takes the current hour and minute, which
		// upis writes into the header as KASA_SAT and KASA_MIN, and proposes the next line number.
		if (aControl == txtRbr) {
			onShow();
			java.util.Date sada = new java.util.Date();
			kasa_sat = sada.getHours();
			kasa_min = sada.getMinutes();
			if (mdlSpisak.getRowCount() !=0 && mdlSpisak.getValueAt(0, 0) != null){		
				txtRbr.setText((Integer.valueOf(mdlSpisak.getValueAt(0, 0).toString()) + 1) + "");
			}
			else
			{
				txtRbr.setText("1");
			}

			rbr   = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
			txtRbr.selectAll();
			return true;
		}
		else{
			// A zero line number is an error only on an empty table. On a table with a non-zero
			// total it means the cashier is done, and the unprinted lines are printed.
			if ((rbr == 0) && (ukSaldo == 0)) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
				SwingUtil.setFocusTo(txtRbr, true);
				return false;
			}
			if (rbr == 0) {
				stampaPos(false);
				return true;
			}
		}
		
		// On ESIR with a reference that does not start with "XXXXXXXX-", the article browse offers
		// the lines of the referenced receipt. Otherwise it offers the normal article list. The
		// order browse is attached in both cases.
		if (aControl == txtBar){
			if (fisk_ESIR && this.refid.length() > 0  && !this.refid.startsWith("XXXXXXXX-"))
				KeyListeners.poveziBrowseRefundacijaArtikal(txtBar, application,"promet", "promets", sklaid, godina,refid, this.potvrda);
			else
				KeyListeners.poveziBrowseArtikalKasa(txtBar, application, sklaid, godina, this.potvrda);
			KeyListeners.poveziBrowseNarudzba(txtBar, application, sklaid, godina, this.potvrda);
			return true;
		}
		
		SystemOut.println("---------aControl-1-----------------------------" + aControl);
		
		// The article code "0" closes the order the same way as a zero line number. For users
		// whose kor_ovlascenje1 equals 6, the user change dialog then opens.
		if (bar.trim().equalsIgnoreCase("0")) {
			stampaPos(false);
			if (Procedure.kor_ovlascenje1 == 6){
				pozoviIzborKorisnika();
			}
			return true;
		}

		// With NARUDZBE_U_KASI on, a code such as "N123" imports the undelivered lines of order
		// 123 through narudzba, and focus returns to the article field.
		if (bar.startsWith("N") && Opcija.ukljuceno(Opcija.NARUDZBE_U_KASI)){
			narudzba();
			SwingUtil.setFocusTo(txtBar, true);
			return true;		
		}

		
		// An empty article name means citanjeTab2 found no article for the code.
		if (txtSifranNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
			
		// sifpor is empty when the article's POREZID matches no porez row.
		if (sifpor.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
			
		// With series enabled, an existing line cannot be changed; the cashier must choose another
		// line number.
		if ((Opcije.serija && stavkaPronadjena)) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete mijenjati postojeći slog!");
			SwingUtil.setFocusTo(txtRbr,true);
			return false;
		}
		
		if (aControl == txtKol){
			SystemOut.println("aControl == txtKol + txtKol.getText().trim() " + txtKol.getText().trim());
			bio = false;
			txtKol.setText("1");
			if (merenje_kol != 0)
				txtKol.setText(merenje_kol + "");
			txtKol.selectAll();
			for (int i=0;i < mdlSpisak.getRowCount(); i++){
				if (rbr == (Integer) mdlSpisak.getValueAt(i,0 )){
					SwingUtil.prikaziNeispravanUnos(this, "Ta stavka računa postoji uzmite drugi broj računa ili stavke");
					SwingUtil.setFocusTo(txtRbr,true);
					return false;
				}
			}
			return true;
		}

		
		// A zero quantity follows the same rule as a zero line number: it is an error on an empty
		// table and otherwise prints the unprinted lines.
		if ((kol == 0) && (ukSaldo == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu!");
			SwingUtil.setFocusTo(txtKol, true);
			return false;
		}
		else if (kol == 0) {
			SystemOut.println("--stampaPos iza Kol-->");
			stampaPos(false);
			return true;
		}
		
		// The stock check applies only with Opcije.zal_plus, to articles whose OZNAKA is not "-"
		// and whose PROIZVOD is neither "U" nor "P". For example, stock 2, quantity 3 and minimum
		// 0 are rejected; stock 5, quantity 3 and minimum 4 pass, because the stock still covers
		// the quantity.
		if (Opcije.zal_plus && !oznakaArtikla.equals("-") && !proizvod.equalsIgnoreCase("U") && !proizvod.equalsIgnoreCase("P") && zalihe - kol < minzal && zalihe < kol) {
			SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama.");
			SwingUtil.setFocusTo(txtKol, true);
			return false;
		}
		// All lines of a table must have the same sign. A total of -10 refuses a quantity of 1,
		// and a total of 0 accepts either sign for the first line.
		if (kol > 0 && ukSaldo < 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Čitav račun mora biti u minusu.");
			SwingUtil.setFocusTo(txtKol, true);
			return false;
		}
		else if (kol < 0 && ukSaldo > 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Čitav račun mora biti u plusu.");
			SwingUtil.setFocusTo(txtKol, true);
			return false;
		}
		if (malcen == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji cijena za taj artikal.");
			SwingUtil.setFocusTo(txtKol, true);
			return false;
		}
		
		if (aControl == txtCena){
			txtCena.selectAll();
			
			return true;
		}
				
		// With velcen set, the total is velcen times quantity and the discount is not applied.
		// Otherwise it is price times quantity minus the discount. The added 0.00000001 lifts a
		// product stored just below a half, such as 1.005 times 1, so that with half-up rounding
		// it gives 1.01 instead of 1.00.
		ukupno = NumberUtil.round(velcen != 0 ? velcen * kol : malcen * kol - iznosrab + 0.00000001,2);
		txtUkupno.setText(ukupno + "");
		
			txtCena.setText(String.valueOf(malcen));
			SystemOut.println("MALPROM-stepenasta: vrsta_skla ... " + vrsta_skla);
			// For retail warehouses (M or Q) VAT is already inside the total, so 120 at 20 %
			// contains 20. For other warehouses it is added on top, so 120 at 20 % gives 24.
			// Without VAT on the company, the amount and the rate are both set to zero.
			if (Procedure.pred_pdv){		
					if ("M".equals(txtSifrasVrsta.getText()) ||	"Q".equals(txtSifrasVrsta.getText())){
						izpdv = NumberUtil.round(ukupno * pdv/(pdv + 100),4);
					SystemOut.println("MALPROM-update1-M: izpdv ... " + izpdv);
					SystemOut.println("MALPROM-stepenasta: U PETLJI ... " + pdv);
					}
					else{
						izpdv = NumberUtil.round(ukupno * pdv/100,4);
					SystemOut.println("MALPROM-update2-V: izpdv ... " + izpdv);
					SystemOut.println("MALPROM-update: vrsta_skla ... " + vrsta_skla);		
					}	
			}	
			else{
				izpdv = 0.00;
					pdv = 0.00;
			}	
		
			// Without a purchase price, cost is derived so that the margin comes out as zero:
			// total divided by quantity for wholesale, net-of-VAT total divided by quantity for
			// retail. In retail, for example, a total of 120, VAT 20, quantity 2 and cost 40 give
			// a margin amount of 20 and a margin rate of 16.67 % of the total.
			if (!("M".equals(txtSifrasVrsta.getText())) && !("Q".equals(txtSifrasVrsta.getText()))){ 
				//ako je veleprodaja
				if (nabcen == 0) 
					nabcen = NumberUtil.round(ukupno/kol,opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);  
				
				// Purchase prices are rounded to 5 decimals only when the five-decimal option is
				// on and the warehouse uses average cost; otherwise to 3.
				nabiznos = NumberUtil.round(nabcen * kol,2);
				iznrazd = (malcen != 0 ? NumberUtil.round(ukupno - nabiznos,2) : 0);
				razcen = (malcen != 0 ? NumberUtil.round(iznrazd * 100 / ukupno,2) : 0);
				SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);
			}else{  // ako je maloprodaja
				if (nabcen == 0) 
					nabcen = NumberUtil.round(((ukupno - izpdv)/ (kol)),opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
				

				nabiznos = NumberUtil.round(nabcen * kol,2);
				iznrazd = (malcen != 0 ? NumberUtil.round(ukupno - nabiznos - izpdv,2) : 0);
				razcen = (malcen != 0 ? NumberUtil.round(iznrazd * 100 / ukupno,2) : 0);
				SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
			}

		SystemOut.println("--------unosIspravanDo***-->>>>");
			
		// naizmjenicno prebacuje fokus na kolicinu ili na dugme
		
		if (aControl == txtRadiFokusa){
			if (bio){
				SwingUtil.setFocusTo(txtKol, true);

				bio = false;
				return true;
			}
			else{
				SwingUtil.setFocusTo((Component) super.pnlButtons.getComponent(1), true);

				bio = true;
				return true;
			}
		}
		
		return true;
	}
	
	
	/**
	 * Opens the user change window and always reports success, so the key and finish handlers can
	 * call it without checking.
	 */
	protected boolean pozoviIzborKorisnika(){
		application.showFrame(new KorisnikIzmjena(application),true);
		return true;
	}
	
	
	/**
	 * F12 handler: prints the unprinted lines on the POS printer and returns focus to the table
	 * field.
	 */
	public void stampaPosNefiskalna(){
		stampaPosNefiskalna(false, true);
	}
	
	/**
	 * Prints the lines of header prometid. For the order table the query keeps only lines still
	 * unprinted. With pozivSaFiskalne set, the plain POS print is skipped. The kitchen and bar
	 * split and the marking of lines as printed run for the order table on non-fiscal calls, and
	 * always in ESIR mode.
	 */
	public void stampaPosNefiskalna(boolean pozivSaFiskalne, boolean aFocusNaDok) {
		SystemOut.println("--------stampaPos*****-->>>>");
		
		// The warehouse is resolved again from its code, because this method is also reached from
		// key handlers before unosIspravanDo has resolved it.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras);
		
		CursorTableModel rs = readTab("skla");
		boolean result = (!rs.isEmpty());
		sklaid = (result ? rs.getIntAtCol("ID") : 0);
		ArrayList<Object> params = new ArrayList<Object>(); 
		
		params.add(new Integer(prometid));
		
		
			// Only the order table carries OZN2, so the "not yet printed" filter is added only
			// while TABELA is "predrac".
			String where = !TABELA.equalsIgnoreCase("predrac") ? " WHERE  P.ID = ? ORDER BY PS.RBR DESC" : " WHERE  P.ID = ? and OZN2=' ' ORDER BY PS.RBR DESC";
			
			String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,PS.KOL,PS.MALCEN,PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB," +
					"POR.SIFRA  SIFPOR,PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID," +
					"K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS," +
					"COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA FROM  "
					+ TABELA + " as P "
					+ " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = PS." + TABELA.toUpperCase() + "ID"
					+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
					+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
					+ " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
					+ " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"	
					+ " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
					+ " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
					+ " LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID";

			if (!pozivSaFiskalne){
				CursorTableModel data = DataCollector.vratiKursorZa(sql + where, params);
				
				// The plain POS print is skipped when Dodatak.intergaj() is true; in that mode the
				// bar print below takes over the non-kitchen lines.
				if (data.getRowCount() > 0 && !Dodatak.intergaj())
					Procedure.naStampacPos(
						data, 
						txtSifrasNatpis.getText().trim(), 
						"M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()),
						Util.formatDate(datum_kasa, true),
						kasa_sat, kasa_min,
						(TABELA.equalsIgnoreCase("predrac") ? "Narudžba za sto: " + dok : "" )
						);
			}

			// With POS_STAMPA_KUHINJA on, lines whose article group equals the option value go to
			// the kitchen printer named in the option description, or "GENERIC" when that is
			// empty. The OZN2 = 'N' update at the end then removes them from the unprinted list
			// and from txtSaldo.
			if ((TABELA.equalsIgnoreCase("predrac") && !pozivSaFiskalne) || fisk_ESIR){
				boolean stampa_kuhunja = Opcija.ukljuceno(Opcija.POS_STAMPA_KUHINJA);
				int aGrupaid = Opcija.vrednostInt(Opcija.POS_STAMPA_KUHINJA);
				if (stampa_kuhunja){
					where = " WHERE  P.ID = ? and OZN2=' ' and N.GRUPAID= "+ aGrupaid +" ORDER BY PS.RBR DESC";
					
					CursorTableModel data = DataCollector.vratiKursorZa(sql + where, params);
					
					if (data.getRowCount() > 0){
						// The option name ending in "TERMAL" selects the thermal print variant for
						// the kitchen copy.
						String imeStapaca = "GENERIC";
						if (Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim().length() != 0)
							imeStapaca = Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim();
						Procedure.naStampacPos(
								data, 
								txtSifrasNatpis.getText().trim(), 
								"M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()),
								Util.formatDate(datum_kasa, true),
								kasa_sat, kasa_min,
								(TABELA.equalsIgnoreCase("predrac") ? "Narudžba kuhinji za sto: " + dok : "" ),
								imeStapaca, Opcija.naziv(Opcija.POS_STAMPA_KUHINJA,"").endsWith("TERMAL")
								);
					}
					
					// In intergaj mode the lines of all other groups are printed as a separate bar
					// order on the same printer.
					if (Dodatak.intergaj()) {  // ostale stavke idu na sank
						where = " WHERE  P.ID = ? and OZN2=' ' and N.GRUPAID<> "+ aGrupaid +" ORDER BY PS.RBR DESC";
						
						 data = DataCollector.vratiKursorZa(sql + where, params);
						
						if (data.getRowCount() > 0) {
							String imeStapaca = "GENERIC";
							if (Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim().length() != 0)
								imeStapaca = Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim();
							Procedure.naStampacPos(
									data, 
									txtSifrasNatpis.getText().trim(),
									"M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()),
									Util.formatDate(datum_kasa, true),
									kasa_sat, kasa_min,
									(TABELA.equalsIgnoreCase("predrac") ? "Narudžba šanku za sto: " + dok : "" ), imeStapaca,
									Opcija.naziv(Opcija.POS_STAMPA_KUHINJA, "").endsWith("TERMAL")
									);
						}
					}
				}

				
				// odstampane stavke se oznacavaju (OZN2 = 'N')
				IzmjenaPoljaZaDokument.izmjeniPolje("N", "predracs", "OZN2", " where PREDRACID = ? ", params);
			}
			
			if(aFocusNaDok)
				SwingUtil.setFocusTo(txtDok, true);
	}
	
	
	/**
	 * Called with false, it only prints the unprinted lines. Called from a button, it prints an
	 * optional POS copy, falls back to plain printing when the till is not fiscal, and otherwise
	 * collects payment and sends the lines of header prometid to the fiscal printer.
	 */
	public void stampaPos(boolean sDugmeta){
		
		if (!sDugmeta) {
			stampaPosNefiskalna(false, true);
			return;
		}
			
		if(Opcija.ukljuceno(Opcija.STAMPA_NA_POS))
			stampaPosNefiskalna(true, true);
			
		if (!opcKasaFiskal) {
			stampaPosNefiskalna(false, true);
			return;
		}
		
		
		// Without a loaded document the total is cleared, so the zero-total check below ends the
		// method with nothing sent.
		if (!slogPronadjen)
			ukSaldo=0;
			
		SystemOut.println("--------stampaPos**rabat_cena***-->>>>"+Opcije.rabat_cena);
		SystemOut.println("--------stampaPos**ukSaldo***-->>>>"+ukSaldo);
		if (ukSaldo == 0)
			return;
		
		// For non-retail warehouses the customer must have a 13-character JIB, a place and an
		// address. A 12-character JIB stops the receipt with a message.
		if (!("M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()))){
			// komitent mora imati JIB, mjesto i adresu
			dodajUslov("ID",komtid);
		    CursorTableModel c_komt = readTab("komt");
		    String komtJib = (!c_komt.isEmpty()) ? c_komt.getStringAtCol("IDENTBROJ") : "";
		    int komtMesto = (!c_komt.isEmpty()) ? c_komt.getIntAtCol("MESTO") : 0;
		    String komtAdresa = (!c_komt.isEmpty()) ? c_komt.getStringAtCol("ADRESA") : "";

		    if (komtJib.length() != 13){
		    	SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");	
		    	return;
		    }
		    
		    if (komtMesto == 0){
		    	SwingUtil.prikaziNeispravanUnos(this, "Unesite mjesto komitenta.");	
		    	return;
		    }

		    if (komtAdresa.length() == 0){
		    	SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");	
		    	return;
		    }
		    
		}

		
	    double fiskGotovina = 0.00;
	    double fiskVirman = 0.00;
	    double fiskCek = 0.00;
	    double fiskKartica = 0.00;
	    double kusur = 0.00;

		int brojRacuna = dok;
		int brojRacunaFisk = 1;

		boolean stampaj = false;

		if (opcKasaFiskal){
			// A positive total opens the payment dialog with the whole amount prefilled under the
			// kind given by g_r: "G" for cash, "R" for transfer, "K" for card. Results 1 to 5 are
			// cash, transfer, cheque, card and change.
			if (ukSaldo > 0) {
				IzborPlacanjaDialog id = new IzborPlacanjaDialog(
						application.getMainFrame(),
						ukSaldo,
						g_r.equalsIgnoreCase("G") ? ukSaldo : 0, 
								g_r.equalsIgnoreCase("R") ? ukSaldo : 0, 
										g_r.equalsIgnoreCase("K") ? ukSaldo : 0, vrsta_skla.equalsIgnoreCase("M"));
				if (id.execute()){
					stampaj = true;
					
					fiskGotovina = id.izabraniIznosi(1);
					fiskVirman = id.izabraniIznosi(2);  
					fiskCek = id.izabraniIznosi(3);
					fiskKartica = id.izabraniIznosi(4);
					kusur = id.izabraniIznosi(5);
					txtKusur.setText(kusur + "");
				}
				else {
					// On cancel, version "S" returns to the article field. Other versions continue
					// with stampaj false, so nothing is sent and focus moves to the table field.
					if (Opcije.verzija.equalsIgnoreCase("S")){
						SwingUtil.setFocusTo(txtBar, true);
						return;
					}	
				}
			}else{
				// A negative total is a refund. The document dialog supplies the fiscal receipt
				// number being refunded together with the payment split.
				brojRacunaFisk = 1;

					IzborDokumentaDialog id = new IzborDokumentaDialog(
																application.getMainFrame(), 
																ukSaldo,
																g_r.equalsIgnoreCase("G"),
																vrsta_skla.equalsIgnoreCase("M"));
					if (id.execute()){
						brojRacunaFisk = id.izabraniDokument();
						fiskGotovina = id.izabraniIznosi(1);
						fiskVirman = id.izabraniIznosi(2);
						fiskCek = id.izabraniIznosi(3);
						fiskKartica = id.izabraniIznosi(4);
						stampaj = true;
					}
			}
		}
		
		// With SUMIRANJE_ARTIKALA on, lines are grouped by article and the price is the summed
		// amount divided by the summed quantity. In retail without rabat_cena the discount is
		// taken off first: amounts 10 and 20, discounts 0 and 3 and quantities 1 and 2 give (30 -
		// 3) / 3 = 9.00. Without grouping, each line keeps its own price.
		boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
		String select = 
			(sumiraj_artikle ? "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()) ? 
							"SUM(PS.KOL)KOL,"+ (!Opcije.rabat_cena ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN" :
							"ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN")+",SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB" : 
							"SUM(PS.KOL)KOL,ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB" : 
								"M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()) ? 
										"PS.KOL,"+( !Opcije.rabat_cena ? "ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN," : "ROUND(PS.MALCEN,2)MALCEN,")+"PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB" : "PS.KOL,PS.MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB");
		String order_group = (sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ");
		
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras);
		
		CursorTableModel rs = readTab("skla");
		boolean result = (!rs.isEmpty());
		sklaid = (result ? rs.getIntAtCol("ID") : 0);
		ArrayList<Object> params = new ArrayList<Object>(); 
			
			params.add(new Integer(prometid));
			
			
				String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO," +select+",P.VALUTA," +
						"PS.RABVEL,POR.SIFRA  SIFPOR," +
						"PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ," +
						"(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID" +
						",K.OPIS1,(ME.NAZIV)MESTO,P.OPIS, " +
						"P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID"
						+ " FROM "+
						TABELA+" as P "
							
						+ " LEFT OUTER JOIN "+
						TABELAS+" AS PS ON P.ID = PS."+TABELA+"ID"
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
						+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
						+ " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
						+ " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"	
						+ " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA "
						+ " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
						+ " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"
						+ " where P.ID = ? " +
				order_group;
			
			// The fiscal printer is called only when lines exist and a payment was confirmed.
			// Version "S" uses the separate Serbian routine.
			CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
			if (data.getRowCount() > 0 && stampaj){
				// If the printer cannot be reached, the total is cleared and the window is closed,
				// so the cashier must reopen the register.
				if (Opcije.verzija.equalsIgnoreCase("S")){
					if (!Procedure.naStampacFiskSrb(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek,fiskKartica, 
								sifras, params, "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()), sklaid ) ) { 
						SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
						ukSaldo = 0;
						this.dispose();
						return;
					}		
				}
				else
					if (!Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek,fiskKartica, 
							sifras, params, "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()), sklaid ) ) { 
					SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
					ukSaldo = 0;
					this.dispose();
					return;
				}
				ukSaldo = 0;
			}
		SwingUtil.setFocusTo(txtDok, true);
	}

	/**
	 * Reads the line for the current line number and does nothing if no such line exists.
	 * Otherwise it asks for confirmation naming that line number before handing over to the
	 * inherited delete.
	 */
	public void deletePressed(Component aControl) {

		citanjeStavke();
		if (!stavkaPronadjena) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				"Stavka \"" + rbr + "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}
	
	/**
	 * Receipt buttons: turns the whole order on the table into one sales document, grouped by
	 * article, and passes it to ESIR or to stampaPos(true). Every exit that has switched the table
	 * names, or could have, restores the order tables and g_r = "R".
	 */
	public void printPressed(Component aControl, String aName, String aReport){
		if (aReport.contains("racun")){
			// Validating up to the line field resolves the warehouse and reloads the lists and the
			// total for the table.
			if (!unosIspravanDo(txtRbr))
				return;
				
			int prometidNovi = 0; 
			String vrprom;
			// The order header must exist with PRSID 0. Without it, the message asks the cashier
			// to call up the table first.
			dodajUslov("SKLAID",sklaid);
            if (Opcije.viseGodina)
            	dodajUslov("GODINA",godina);
		    dodajUslov("VRPROM",izlaz_kasa);
		    dodajUslov("DOK",dok);
		    dodajUslov("PRSID",0);
			CursorTableModel rs = readTab("predrac");
			if (rs.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji dokument za račun! Pozovite sto pa tek onda pokrenite knjiženje!");
				SwingUtil.setFocusTo(txtDok, true);
			}
			else {
				// racunZ creates an IZ document with g_r "R"; racunG and racunK create GR
				// documents with g_r "G".
				vrprom = aReport.equalsIgnoreCase("racunZ") ? "IZ" : "GR";
			    g_r = aReport.equalsIgnoreCase("racunZ") ? "R" : "G";
			    double fiskGotovina = 0.00;
			    double fiskVirman = 0.00;
			    double fiskCek = 0.00;
			    double fiskKartica = 0.00;
			    double fiskVaucer = 0.00;
			    double fiskInstant = 0.00;
			    double fiskDrugoPlacanje = 0.00;
			    double kusur = 0.00;
			    int sifraKomitenta = 0;
			    
			    
				// The ESIR dialog receives the absolute total and a refund flag. Results 1 to 7
				// are cash, card, other, cheque, transfer, voucher and instant payment, and result
				// 8 is the change. Any transfer amount turns the document into IZ.
				if (fisk_ESIR){
					IzborKupcaIPlacanjaDialog id = new IzborKupcaIPlacanjaDialog(
																				application.getMainFrame(), 
																				Math.abs(ukSaldo),
																				ukSaldo < 0);
					if (id.execute()){
						fiskGotovina = id.izabraniIznosi(1);
						fiskKartica = id.izabraniIznosi(2);
						fiskDrugoPlacanje = id.izabraniIznosi(3);
						fiskCek = id.izabraniIznosi(4);
						fiskVirman = id.izabraniIznosi(5);
						fiskVaucer = id.izabraniIznosi(6);
						fiskInstant = id.izabraniIznosi(7);
						
						kusur = id.izabraniIznosi(8);
						kupacid = id.kupacid();
						kupac_opcid = id.kupac_opcid();
						kupac_tip = id.kupac_tip();
						kupac_opctip = id.kupac_opctip();
						sifraKomitenta = id.izabraniKomitent();
						
						vrprom = fiskVirman != 0 ? "IZ" : "GR";
						
						txtKusur.setText(NumberUtil.formatNumber(kusur,"######0.00######"));
					}//id.execute
					else {
						SwingUtil.setFocusTo(txtBar, true);
						return;
					}
				}
				else if (aReport.equalsIgnoreCase("racunZ")){
					
					// For racunZ outside ESIR, the customer comes from the customer dialog.
					// Cancelling it restores the order tables and g_r before returning.
					sifraKomitenta = 0;
					ArrayList<Object> paramsF = new ArrayList<Object>();
					paramsF.add(new Integer(sklaid));
					if (Opcije.viseGodina)
						paramsF.add(godina);
					paramsF.add(vrprom);
					paramsF.add(new Integer(0));
					int brpdv_p = 0;
					if (aReport.equalsIgnoreCase("racunZ")){
						IzborKomitentaTachKasa  idk = new IzborKomitentaTachKasa(
								application.getMainFrame(), sifras, txtSifrasNatpis.getText(), vrsta_skla, g_r, brpdv_p,this.DatumPovratPdv, 0, 0, ukSaldo, paramsF, application);
						if (idk.execute()){
							sifraKomitenta = idk.izabraniKomitent();
						    if (brpdv_p != idk.izabraniRacuni(3)){
						    	brpdv_p = idk.izabraniRacuni(3);
						    		
						    }
						}
						else {
							SwingUtil.setFocusTo(txtBar, true);
							TABELA = "predrac";
						    TABELAS = "predracs ";
							g_r = "R";
							return;
						}
					}

				}
				
				// An IZ document cannot be issued without a customer, whichever dialog was used.
				if (vrprom.equals("IZ") && sifraKomitenta == 0){
					SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");	
					SwingUtil.setFocusTo(txtBar, true);
					TABELA = "predrac";
				    TABELAS = "predracs ";
					g_r = "R";
					return;
				} 
				
				// The customer code is resolved to KOMT.ID, filtered by company when
				// Opcije.komtpred is on. A code that matches nothing stops the receipt.
				if (sifraKomitenta != 0){
					
					if (Opcije.komtpred)
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA",sifraKomitenta);
				    rs = findCol("komt", "ID");
					boolean result = (!rs.isEmpty());
					komtid = result ? rs.getIntAtCol("ID") : 0;
					
					if (komtid == 0){
						SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");	
						SwingUtil.setFocusTo(txtBar, true);
						TABELA = "predrac";
					    TABELAS = "predracs ";
						g_r = "R";
						return;
					}
					
				}
				
				
				
				
				
				ArrayList<Object> paramsDok = new ArrayList<Object>(); 
				paramsDok.add(sklaid);
				if (Opcije.viseGodina)
					paramsDok.add(godina);
				paramsDok.add(vrprom);
				paramsDok.add(prsid);
				int malpromBrDok = 0;
				// The sales document number is the first free DOK in PROMET for this warehouse,
				// VRPROM and PRSID. If a PRSID 0 document with that number already exists, the
				// receipt is refused further down.
				malpromBrDok = PrviSlobodanBrojListener.pronadji(malpromBrDok, null, "PROMET", "DOK", 
			    		" where  SKLAID=?  " +(Opcije.viseGodina ?" AND GODINA=? " : "")+" AND  VRPROM=?  AND  PRSID=? " , paramsDok);	
				
				dodajUslov("SKLAID",sklaid);
				dodajUslov("VRPROM",vrprom);
				dodajUslov("DOK",malpromBrDok);
				dodajUslov("PRSID",0);
				
				rs = readTab("promet");
				if (rs.isEmpty()){
					
					// The placeholders are SKLAID, [GODINA], VRPROM "RZ" of the order, the table
					// number and PRSID 0.
					ArrayList<Object> params = new ArrayList<Object>();
					params.add(sklaid);
					if (Opcije.viseGodina)
						params.add(godina);
					params.add(izlaz_kasa);
					params.add(dok);
					params.add(0);
					
					// Grouped prices are rounded to 2 decimals on a fiscal till and to 3
					// otherwise.
					String round_sum = opcKasaFiskal ? "2" : "3";
					String sqlMalcen = "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()) ? 
											!Opcije.rabat_cena ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL)," + round_sum + ")MALCEN" : "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL)," + round_sum +")MALCEN" :"ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL)," + round_sum +")MALCEN";

							
					// Groups the order lines by article code, so an article ordered several times
					// becomes one sales line with summed quantity, discount, margin, amount and
					// VAT.
					String SQL = "SELECT PS.RBR,N.NAZIV,N.PROIZVOD,N.ID AS NOMENID,SUM(PS.KOL)KOL,SUM(PS.IZNOSRAB)IZNOSRAB,"+ sqlMalcen 
							+ ", P.VRPROM,P.DOK," 
							+" P.DPO,P.POSLOVNAID,PS.NABCEN,PS.IZND,PS.RAZCEN,(P.SKLAID)SIFRAS,(N.SIFRA)SIFRAN,"
							+" sum(PS.IZNRAZD)IZNRAZD,PS.RABVEL,PS.POREZID,P.RACUN,P.OPIS,SUM(PS.IZNMALD)IZNMALD," +
							"SUM(PS.IZPDV)IZPDV,PS.PDV,PS.AKCIZA,PS.SERIJA,PS.AKC_RABAT,PS.REDRABAT,P.VOZILO, P.KNJIZENO "
							+" FROM predrac AS P"
							+" LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"
							+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
							+" WHERE P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")  
							+ " " +  " AND P.VRPROM=? AND" 
							+" P.DOK=? AND P.PRSID=? group BY N.SIFRA ";
							
					CursorTableModel tm = DataCollector.vratiKursorZa(SQL, params);
					for (int i = 0; i < tm.getRowCount(); i++) {  
						// The header is written on the first article only and its ID is read back
						// into prometidNovi. An order without lines therefore creates no header
						// and leaves prometid at 0.
						if (prometidNovi == 0 ){
							dodajUslov("SKLAID",sklaid);
							if (Opcije.viseGodina)
								dodajUslov("GODINA",godina);
							dodajUslov("VRPROM",vrprom);
							dodajUslov("DOK",malpromBrDok);
							dodajUslov("PRSID",0);
							
							dodajUpis("DPO", datum_kasa);
							dodajUpis("DPOR", datum_kasa);
							dodajUpis("VALUTA", datum_kasa);
							dodajUpis("KOMTID", komtid);
							dodajUpis("RACUN", tm.getStringAtCol(i , "RACUN"));
							dodajUpis("KNJIZENO", "D");
							
							dodajUpis("KASA_SAT", kasa_sat);
							dodajUpis("KASA_MIN", kasa_min);
							dodajUpis("SMJENA", smjena_kasa);
							dodajUpis("G_R", g_r);
							// STO keeps the table number on the sales document, because its own
							// DOK is the new number from the numbering above.
							dodajUpis("STO", dok);
							
							if (aReport.equalsIgnoreCase("racunK")){
								dodajUpis("KARTICA", "K");
							}
							if (fisk_ESIR){
								dodajUpis("KUPACID", kupacid);
								dodajUpis("KUPAC_OPCID", kupac_opcid);
								dodajUpis("KUPAC_TIP", kupac_tip);
								dodajUpis("KUPAC_OPCTIP", kupac_opctip);
								dodajUpis("REFID", refid);
								dodajUpis("VREME_REF", vreme_ref);
							}	
							
							// If the header cannot be written or read back, the method returns
							// here.
							boolean result1 = insertTab("promet");
							if (!result1)
								return;
								
							
							dodajUslov("SKLAID",sklaid);
							if (Opcije.viseGodina)
								dodajUslov("GODINA",godina);
							dodajUslov("VRPROM",vrprom);
							dodajUslov("DOK",malpromBrDok);
							dodajUslov("PRSID",0);
							
							rs = readTab("promet");
							result1 = (!rs.isEmpty());
							if (!result1)
								return;
							prometidNovi = result1 ? rs.getIntAtCol("ID") : 0;
							
						}//if (prometidNovi == 0 )
						
						// Sales lines are numbered 1 to n in grouped order, whatever the order's
						// line numbers were.
						dodajUslov("PROMETID",prometidNovi);
						dodajUslov("RBR",i + 1);
						dodajUpis("NOMENID", tm.getIntAtCol(i , "NOMENID"));
						dodajUpis("SERIJA", tm.getStringAtCol(i , "SERIJA"));
						dodajUpis("KOL", tm.getDoubleAtCol( i , "KOL"));
						// FAKTCEN and IZNFAKT are filled from the purchase price and purchase
						// amount of the order.
						dodajUpis("FAKTCEN", tm.getDoubleAtCol( i , "NABCEN"));
						dodajUpis("IZNFAKT", tm.getDoubleAtCol( i , "IZND"));
						dodajUpis("RABVEL", tm.getDoubleAtCol( i , "RABVEL"));
						dodajUpis("IZNOSRAB", tm.getDoubleAtCol( i , "IZNOSRAB"));
						dodajUpis("RAZCEN", tm.getDoubleAtCol( i , "RAZCEN"));
						dodajUpis("IZNRAZD", tm.getDoubleAtCol( i , "IZNRAZD"));
						dodajUpis("MALCEN", tm.getDoubleAtCol( i , "MALCEN"));
						dodajUpis("IZNMALD", tm.getDoubleAtCol( i , "IZNMALD"));
						dodajUpis("NABCEN", tm.getDoubleAtCol( i , "NABCEN"));
						dodajUpis("IZND", tm.getDoubleAtCol( i , "IZND"));
						dodajUpis("POREZID", tm.getIntAtCol( i , "POREZID"));
						dodajUpis("PDV", tm.getDoubleAtCol( i , "PDV"));
						dodajUpis("IZPDV", tm.getDoubleAtCol( i , "IZPDV"));
						dodajUpis("AKC_RABAT", tm.getDoubleAtCol( i , "AKC_RABAT"));
						dodajUpis("REDRABAT", tm.getDoubleAtCol( i , "REDRABAT"));

						dodajUpis("SIFKOR", Procedure.sifra_korisnika);
						boolean result1 = insertTab("promets");
						if (result1){
							// The order printing runs once, on the first successful line, while
							// TABELA and prometid still point at the order. In ESIR mode only the
							// kitchen part and the marking run.
							if (i == 0 )
								stampaPosNefiskalna(fisk_ESIR, false); 
						
							// The order lines of this article are given SIFKOR Procedure.kor_javna
							// and then deleted, so the order empties as its articles move to the
							// sales document.
							dodajUslov("PREDRACID",prometid);

							dodajUslov("NOMENID", tm.getIntAtCol( i , "NOMENID"));  
							dodajUpis("SIFKOR", Procedure.kor_javna);
							insertTab("predracs");
							
							// da baci iz pracenja poslatih stavki
							dodajUslov("PREDRACID",prometid);
							dodajUslov("NOMENID", tm.getIntAtCol( i , "NOMENID"));
							// Deleting by article deletes all order lines of that article at once,
							// matching the grouping by article above.
							deleteTab("predracs");
						}
						
					} //for 
					prometid = prometidNovi; 
					
					//prosledi fiskalnom
					TABELA = "promet";
				    // From here on TABELA points at the sales tables and prometid at the new
				    // document, which is what stampaPos(true) and naESIR read. g_r becomes "R" for
				    // IZ, "K" for a card receipt and "G" otherwise.
				    TABELAS = "promets ";
				    g_r = vrprom.equals("IZ") ? "R" : aReport.equalsIgnoreCase("racunK") ? "K" : "G";
				    
					// ESIR receives the sales lines together with customer and reference data.
					// When cash exceeds the change, the change is subtracted from it: cash 50 with
					// change 8.50 is sent as 41.50.
					if (fisk_ESIR){
						int brojRacuna = malpromBrDok;
						int brojRacunaFisk = 1;

						boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
						String select = 
							(sumiraj_artikle ? "M".equalsIgnoreCase(vrsta_skla) ? 
											"SUM(PS.KOL)KOL,"+ (!Opcije.rabat_cena ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN" : 
							"ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN")+",SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB" : 
							"SUM(PS.KOL)KOL,ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB" : 
								"M".equalsIgnoreCase(vrsta_skla) ? 
										"PS.KOL,"+(  !Opcije.rabat_cena ? "ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN," : 
										"ROUND(PS.MALCEN,2)MALCEN,")+"PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB" : "PS.KOL,PS.MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB");
						String order_group = (sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ");
						
						
						params = new ArrayList<Object>(); 
						params.add(new Integer(prometid));
						select += ",P.KUPACID,P.KUPAC_TIP,P.KUPAC_OPCID,P.KUPAC_OPCTIP,P.REFID,P.VREME_REF";
						String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,PS.PROMETID,N.BAR_KOD,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO," +select+",P.VALUTA," +
								"PS.RABVEL,POR.SIFRA  SIFPOR," +
								(Opcija.ukljuceno(Opcija.SKLADISTE_NA_BROJ_RAC) ? "CONCAT(S.SIFRA, '-', P.DOK) AS BROJ_RACUNA," :  " '' BROJ_RACUNA," )+
								"PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ," +
								"(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID " +
								",K.OPIS1,(ME.NAZIV)MESTO,P.OPIS, " +
								"P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID" +
												
								" FROM promet as P "
									
								+ " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
								+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
								+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
								+ " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
								+ " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"	
								+ " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA "
								+ " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
								+ " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"
								
								+ " where P.ID = ? " +
								
								order_group;

						
						
						SystemOut.println("fisk_ESIR88----->" + fisk_ESIR);
						CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
						if (data.getRowCount() > 0){
							
							// Failure to reach the ESIR device clears the total and closes the
							// window, like the fiscal printer path.
							if (!Procedure.naESIR(ukSaldo, data, brojRacuna, brojRacunaFisk, (fiskGotovina > kusur ? fiskGotovina - kusur : fiskGotovina) , fiskVirman, fiskCek,fiskKartica, fiskVaucer, fiskInstant, fiskDrugoPlacanje, 
									sifras, params, "M".equalsIgnoreCase(vrsta_skla), sklaid, true ) ) { 
								SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim uređajem...");
								//ako ta komanda ne uspije
								ukSaldo = 0;
								this.dispose();
								return;
							}
							
							prometid = 0; 

							TABELA = "predrac";
						    TABELAS = "predracs ";
							g_r = "R";
							
							posleUspeleAkcije();
							SwingUtil.setFocusTo(txtDok, true);
						}
					}else
						stampaPos(true);
						
						// Whatever path was taken, the form goes back to the order tables for the
						// next table.
						prometid = 0;
						TABELA = "predrac";
					    TABELAS = "predracs ";
						g_r = "R";
						
						
				}else {
					SwingUtil.prikaziNeispravanUnos(this, "Vec postoji dokument sa istim brojem - birajte drugi sto !");
					SwingUtil.setFocusTo(txtDok, true);
				}
			}//if (rs.isEmpty())
			// Users whose kor_ovlascenje1 equals 6 get the user change dialog after each receipt.
			if (Procedure.kor_ovlascenje1 == 6){
				pozoviIzborKorisnika();
				
			}
			
		}//if (aReport.contains("racun"))

		
	}


	/**
	 * Prints an invoice report for a sales document of the current shift and date. The document is
	 * chosen in a dialog, the chosen customer and fiscal number are written into it, and a report
	 * is picked from the options. For transfer receipts the form is then cleared for a new table.
	 */
	public void printPressed(Component aControl) {

		// Validating up to the table field resolves the warehouse and refreshes the device
		// settings; the sales tables are selected only after that.
		if (!unosIspravanDo(txtDok))
			return;
		
		TABELA = "promet";
	    TABELAS = "promets ";

	    // In ESIR mode, device replies for sales documents are collected before the document is
	    // chosen.
	    if (fisk_ESIR)
	    	Procedure.odgovorESIR(TABELA, TABELAS, sifras, sklaid);
	    
		Map <String, Object> paramsMap = new HashMap<String, Object>();

		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = (!rs.isEmpty());
		sklaid = (result ?  rs.getIntAtCol("ID") : 0);
		paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : null);
		paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : null);
		paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO") : null);
		paramsMap.put("ime_valute", "KM");
		paramsMap.put("izv_naslov", "Poreska faktura");
		paramsMap.put("sifra_skladista", (result ? rs.getIntAtCol("SIFRA") : null));
		paramsMap.put("naziv_skladista", (result ? rs.getStringAtCol("NAZIV") : null));
		paramsMap.put("sifra_prs", 0);

		// With FAKTURA_PREUZEO equal to 4, the report gets four signature labels. Otherwise it
		// gets two, worded according to whether the option is on.
		boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
		int faktura_preuzeo_iznos = (int) Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO);
		
		SystemOut.println("--------faktura_preuzeo_iznos_" + faktura_preuzeo_iznos);
		if (faktura_preuzeo_iznos == 4) {
			paramsMap.put("label1", "Fakturisao :");
			paramsMap.put("label3", "Robu izdao :");
			paramsMap.put("label4", "Robu prevozio :");
			paramsMap.put("label2", "Robu preuzeo :");
		} else {
			paramsMap.put("label1", faktura_preuzeo ? "Fakturisao :" : "Robu izdao :");
			paramsMap.put("label2", faktura_preuzeo ? "Odg. lice :" : "Robu preuzeo :");
		}

		int brojRacuna = dok;
		int brojRacunaFisk = 1;
		
		int sifraKomitenta = sifrak;
		String nazivKomitenta = "";
		String adresaKomitenta = "";
		String mestoKomitenta = "";
		String idKomitenta = "";
		int idRacuna = prometid;
			
		
		// A zero total means the table has already been billed. The customer is then looked up on
		// the document numbered one below the table number, so table 15 looks at document 14.
		if (ukSaldo == 0){
			// kada su stampani svi dokumenti sa stola
			brojRacuna = dok - 1;
			dodajUslov("SKLAID",sklaid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA",godina);
			dodajUslov("VRPROM",izlaz_kasa);
			dodajUslov("DOK",brojRacuna);
			dodajUslov("PRSID",prsid);
			rs = findCol(TABELA, "KOMTID");
			result = (!rs.isEmpty());
			int idkomitenta = result ? rs.getIntAtCol("KOMTID") : 0; 
			
			dodajUslov("ID",idkomitenta);
			rs = findCol("komt", "SIFRA");
			result = (!rs.isEmpty());
			sifraKomitenta = result ? rs.getIntAtCol("SIFRA") : 0;
			
		}
		
		ArrayList<Object> paramsF = new ArrayList<Object>();
		paramsF.add(new Integer(sklaid));
		if (Opcije.viseGodina)
			paramsF.add(godina);
		paramsF.add(smjena_kasa);
		paramsF.add(datum_kasa);
		
		// The dialog lists documents of this warehouse, shift and date. Its choice gives the
		// document number, the fiscal number, the customer data and the payment kind, where "G"
		// means GR and anything else IZ.
		IzborDokumentaKasaStoDialog idk = new IzborDokumentaKasaStoDialog(
				application.getMainFrame(), 
																		  sifras, 
																		  txtSifrasNatpis.getText(), 
																		  txtSifrasVrsta.getText(), sklaid,smjena_kasa,
																		  new java.sql.Date(datum_kasa.getTime()), paramsF, application);
		if (idk.execute()){
			brojRacuna = idk.izabraniRacuni(1);
			brojRacunaFisk = idk.izabraniRacuni(2);
			sifraKomitenta = idk.izabraniKomitent();  
			nazivKomitenta = idk.izabraniKomitentPodaci(1);
			adresaKomitenta =  idk.izabraniKomitentPodaci(2);
			mestoKomitenta =  idk.izabraniKomitentPodaci(3);
			idKomitenta = idk.izabraniKomitentPodaci(4);
			
			izlaz_kasa =  idk.izabraniKomitentPodaci(5).equalsIgnoreCase("G") ? "GR" : "IZ"; 
		}
		else {
			TABELA = "predrac";
		    TABELAS = "predracs ";
			izlaz_kasa = "RZ";
			return;
		}
		
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifraKomitenta);
	    rs = findCol("komt", "ID");
		result = (!rs.isEmpty());
		int komitentId = result ? rs.getIntAtCol("ID") : 0;
		
		paramsMap.put("rpt_dok", brojRacuna);
		
		paramsMap.put("opc_akc_rabat", Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT));
		paramsMap.put("apoteka", false);
		
		// Retail formats apply to warehouses of kind M or Q.
		boolean sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());

		paramsMap.put("naziv_komitenta", nazivKomitenta);
		paramsMap.put("adresa_komitenta", adresaKomitenta);
		paramsMap.put("mesto_komitenta", mestoKomitenta);
		paramsMap.put("id_komitenta", idKomitenta);
			
		boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);
		boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
		boolean cena_minus_rabat = Opcija.ukljuceno(Opcija.CENE_UMANJENE_ZA_RABAT);
		String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI,"logo");
		
		// Report choice in priority order: the Dodatak.monaco() layout, then the retail layout
		// unless prices are reduced by discount, then the invoice with or without logo. The
		// barcode button, a description row and version "S" replace it further down, and version
		// "S" overrides all of them.
		String aReport =  (Dodatak.monaco() ? "IzvRacuniRacunMaloprodajaMonaco" : 
							(sklaVrstaM && !cena_minus_rabat) ? "IzvRacuniRacunMaloprodaja" : 
							(opcija_logo ? "IzvRacuniPoreskaFakturaLogo" : "IzvRacuniPoreskaFaktura"));
		
		if (idk.buttonNamePressed.equalsIgnoreCase("Poreska faktura Barkod")){
			aReport = sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMPBarKod" : (opcija_logo ? "IzvRacuniPoreskaFakturaBarKodLogo" : "IzvRacuniPoreskaFakturaBarKod");
		}
		// The note joins OPIS1 to OPIS20 of note 1, skipping blank ones and ending each with a
		// newline. It stays null when that note row is missing.
		if (opcija_napomena) {
			String napomenaOpc = null;
			dodajUslov("SIFRA",1);
			CursorTableModel napom = readTab("napomena");
			if (!napom.isEmpty()) {
				napomenaOpc = "";
				for (int i=1;i<21;i++)
					napomenaOpc += ( napom.getStringAtCol("OPIS"+ i).trim().length() > 0 ? 
							napom.getStringAtCol("OPIS"+i) + "\n" : "") ;  
			}	
			paramsMap.put("napomena_opc", napomenaOpc);
			SystemOut.println(napomenaOpc);
		}
		
		if (opcija_logo){
			// The logo path is Opcije.staragod with '/' turned into '\', followed by the gif
			// folder and the configured file name with ".gif".
			paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') +"gif\\"+opcija_logoFile+".gif"));
		}		

				// The placeholders SKLAID, [GODINA], VRPROM, DOK and PRSID identify the chosen
				// document, which receives the customer ID and the fiscal number picked in the
				// dialog.
				ArrayList<Object> paramsUpdate = new ArrayList<Object>(); 
				paramsUpdate.add(sklaid);
				if (Opcije.viseGodina)
					paramsUpdate.add(godina);
				paramsUpdate.add(izlaz_kasa);
				paramsUpdate.add(brojRacuna);
				paramsUpdate.add(prsid);
				
				
				IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(komitentId), TABELA, "KOMTID", 
						" where SKLAID=? " +(Opcije.viseGodina ? " AND GODINA=? " : "")+ " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
		
				IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(brojRacunaFisk), TABELA, "BRFISK", 
						" where SKLAID=? " +(Opcije.viseGodina ? " AND GODINA=? " : "")+ " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
						
				
				
				
				dodajUslov("SKLAID",sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA",godina);
				dodajUslov("VRPROM",izlaz_kasa);
				dodajUslov("DOK",brojRacuna);
				dodajUslov("PRSID",prsid);
				// The document ID chosen here keys both the description lookup and the report
				// query, so the report shows the document picked in the dialog rather than the
				// current one.
				rs = findCol(TABELA, "ID");
				result = (!rs.isEmpty());
				idRacuna = result ? rs.getIntAtCol("ID") : 0;
				
				dodajUslov("PROMETID",idRacuna);
				rs = readTab("opis");
				result = (!rs.isEmpty());
				if (result){
					paramsMap.put("opis1w", result ? rs.getStringAtCol("OPIS1") : "");
					paramsMap.put("opis2w", result ? rs.getStringAtCol("OPIS2") : "");
					paramsMap.put("opis3w", result ? rs.getStringAtCol("OPIS3") : "");
					paramsMap.put("opis4w", result ? rs.getStringAtCol("OPIS4") : "");
					paramsMap.put("opis5w", result ? rs.getStringAtCol("OPIS5") : "");
					paramsMap.put("opis6w", result ? rs.getStringAtCol("OPIS6") : "");
					paramsMap.put("opis7w", result ? rs.getStringAtCol("OPIS7") : "");
					paramsMap.put("opis8w", result ? rs.getStringAtCol("OPIS8") : "");
					paramsMap.put("opis9w", result ? rs.getStringAtCol("OPIS9") : "");
					paramsMap.put("opis10w", result ? rs.getStringAtCol("OPIS10") : "");
					paramsMap.put("opis11w", result ? rs.getStringAtCol("OPIS11") : "");
					paramsMap.put("opis12w", result ? rs.getStringAtCol("OPIS12") : "");
					paramsMap.put("opis13w", result ? rs.getStringAtCol("OPIS13") : "");
					paramsMap.put("opis14w", result ? rs.getStringAtCol("OPIS14") : "");
					paramsMap.put("opis15w", result ? rs.getStringAtCol("OPIS15") : "");

					aReport =  sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMPOpis" : (opcija_logo ? "IzvRacuniPoreskaFakturaOpisLogo" : "IzvRacuniPoreskaFakturaOpis");
				}
			
				if (Opcije.verzija.equalsIgnoreCase("S"))
					aReport = "IzvRacuniPoreskaFaktura_srb";
				
				// Retail reports show prices net of VAT to 3 decimals: amount 120, VAT 20 and
				// quantity 2 give 50.000. With CENE_UMANJENE_ZA_RABAT the discount is also
				// subtracted in retail; wholesale keeps the gross amount.
				String sqlMalcen = (sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))");
				String sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV)/1,3))" : "(ROUND(PS.IZNMALD/1,2))";

				
				if (cena_minus_rabat) {
					sqlMalcen = (sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))");
					sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/1,2))" : "(ROUND(PS.IZNMALD/1,2))"; // ako je veleprodaja rabat ostaje					
				}

				// Retail outside version "S" without discount-reduced prices shows the stored
				// price and amount instead, rounded to 2 decimals on a fiscal till.
				if (sklaVrstaM && !Opcije.verzija.equalsIgnoreCase("S") && !cena_minus_rabat) {
					sqlMalcen = opcKasaFiskal ? "(ROUND(PS.MALCEN,2))" : "(ROUND(PS.MALCEN,3))" ;
					sqlIznmald = "(ROUND(PS.IZNMALD,2))";					
				}
				
				String opcFiskRacun = opcKasaFiskal ?  ",P.BRFISK " : ",P.BRFISK  " ; 
				
				ArrayList<Object> params = new ArrayList<Object>(); 
				params.add(new Integer(idRacuna));
				String sql = 
					"SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,(' ')ISTADRESA,(' ')ISTOVARNAZIV,N.SIFRA SIFRAN,P.DPO,PS.KOL," +
					sqlMalcen + " MALCEN," + sqlMalcen + " CENA," + sqlIznmald + " VRED,(N.NAZIV)NAZIV,(PS.IZPDV)IZNOSPOR,(" + sqlIznmald + "+PS.IZPDV)VREDPOR," +  sqlIznmald + "IZNMALD," +
					"P.VALUTA," +
					(cena_minus_rabat && sklaVrstaM ? "(PS.RABVEL-PS.RABVEL)RABVEL," : "PS.RABVEL,") +
					" (" + (cena_minus_rabat && sklaVrstaM ? "PS.IZNOSRAB-PS.IZNOSRAB" : "(ROUND(PS.IZNOSRAB/1,2))") +
										") IZNOSRAB,POR.SIFRA  SIFPOR," +
					"PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,4)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,PS.REDRABAT," +
					"P.OPIS, " +
					(Opcija.ukljuceno(Opcija.SKLADISTE_NA_BROJ_RAC) ? "CONCAT(S.SIFRA, '-', P.DOK) AS BROJ_RACUNA," :  " '' BROJ_RACUNA," )+
					"P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,PS.AKC_RABAT,PO.NAZIV NAZIV_POS," +
					"K.SIFRA SIFRAK,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC" +
					",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO, "+
					(fisk_ESIR ? "P.BRFISKESIR, " :  "('') BRFISKESIR, ") +
					"P.RACUN,P.KNJIZENO," +
					 "(null) SALDO,' ' IDENTBROJPOSLOVNA,' '  IME," +
					"N.KOMPAK,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS"+
					opcFiskRacun+
					" FROM "+
					TABELA+" as P "
						
					+ " LEFT OUTER JOIN "+
					TABELAS+" AS PS ON P.ID = PS."+TABELA+"ID"
					+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
					+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
					+ " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
					+ " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
					+ " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"	
					+ " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
					+ " where P.ID = ? " +
			" order BY PS.RBR ";
			
			CursorTableModel cursor = DataCollector.vratiKursorZa(sql, params);
		
			
			// Non-cash documents, and every document in version "S", go through
			// IzvRacIzborZiroracuna. The fiscal number subtitle is left out for the "PDV povrat"
			// button and for ESIR. Cash documents in other versions run the report directly.
			if (!g_r.equalsIgnoreCase("G") || Opcije.verzija.equalsIgnoreCase("S")) {
				
				if(!idk.buttonNamePressed.equalsIgnoreCase("PDV povrat") && !fisk_ESIR){
					IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application, aReport, "Račun", cursor, paramsMap, "Po fiskalnom računu broj:" + brojRacunaFisk, true, TABELA.trim().equalsIgnoreCase("promet") ? prometid : 0);
				    application.showFrame(form);
				}
				else{
					IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application, aReport, "Račun", cursor, paramsMap, "", true, TABELA.trim().equalsIgnoreCase("promet") ? prometid : 0);
				    application.showFrame(form);
				}
			} else
				new PokreniReport(aReport, cursor, paramsMap, application);

			// After a transfer receipt the document, line and article areas are cleared and the
			// table field is emptied. The lists and the total are reloaded for the empty table.
			if (g_r.equalsIgnoreCase("R")) {
				slogPronadjen = false;
				naEkran();
				stavkaPronadjena = false;
				naEkranStavku();
				spoljnaPronadjena = false;
				naEkranTab2();
				txtDok.setText("");
				saEkrana();

				onShow();

				podesiSaldo();

			}
		if(brojRacuna == dok){
			if (g_r.equalsIgnoreCase("G")) {
				SwingUtil.setFocusTo(txtDok, true);
			} else
				SwingUtil.setFocusTo(txtDok, true);
		}
			
			TABELA = "predrac";
		    TABELAS = "predracs ";
			izlaz_kasa = "RZ";
	}

	/**
	 * Reads the order header of this table and loads its ID, time, due date, customer and,
	 * depending on mode, the reference or vehicle fields. It returns whether the header exists.
	 */
	public boolean citanje() {
		
		saEkrana();
		dodajUslov("SKLAID",sklaid);
        if (Opcije.viseGodina)
        	dodajUslov("GODINA",godina);
	    dodajUslov("VRPROM",izlaz_kasa);
	    dodajUslov("DOK",dok);
	    dodajUslov("PRSID",0);
		CursorTableModel rs = readTab(TABELA);

		SystemOut.println("--------citanje2--------------");
		
		slogPronadjen = !rs.isEmpty();
		if (slogPronadjen) {
			// An existing document may be edited here only if its DPOR equals the cash-register
			// date and its SMJENA equals this shift. A document from yesterday or from another
			// shift is refused and focus returns to the table field.
			if ((rs.getDateAtCol("DPOR") == null ) || (smjena_kasa != rs.getIntAtCol("SMJENA")) || (datum_kasa.compareTo(rs.getDateAtCol("DPOR")) != 0)){
				SwingUtil.prikaziNeispravanUnos(this, "Dokument sa unesenim brojem računa nije kreiran u vasoj smjeni, pa nije moguće ni menjati taj dokument kroz kasu !\nOtvorite traženi dokument u prometu ili pravoj smjeni!");
				SwingUtil.setFocusTo(txtDok, true);
				return false;
			}
		}
		// The lists and the total depend only on the warehouse, VRPROM and table, so they can be
		// reloaded before prometid is set from the row.
		onShow();
		podesiSaldo();
		prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
		kasa_sat = slogPronadjen ? rs.getIntAtCol("KASA_SAT") : 0;
		kasa_min = slogPronadjen ? rs.getIntAtCol("KASA_MIN") : 0;
		valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
		komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") :0;
		if (fisk_ESIR){
			refid = slogPronadjen ? rs.getStringAtCol("REFID") :"";
			vreme_ref = slogPronadjen ? rs.getStringAtCol("VREME_REF") :"";
		}
		
		if (krusik_kasa){
			putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") :0;
			tipvozila = slogPronadjen ? rs.getStringAtCol("TIPVOZILA") :"";
			regbroj = slogPronadjen ? rs.getStringAtCol("REGBROJ") :"";
		}
		// The customer code comes from KOMT by the header's KOMTID; it is 0 when the header has no
		// customer.
		dodajUslov("ID",komtid);
		rs = findCol("komt", "SIFRA");
		sifrak = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
	
		return slogPronadjen;	
	}

	/**
	 * Writes the order header for this table and then the current line, computing the total,
	 * discount, VAT, purchase price and margin. It refuses a line number already used on the
	 * table. In fiscal mode it also shows the item on the customer display and marks the article
	 * as printed.
	 */
	public boolean upis() {
		
		// For the demo company name, lines are counted (only for this company when Opcije.demo is
		// on), and writing stops at 500 or more.
		if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")){
			CursorTableModel slogovi = DataCollector.vratiKursorZa(
					"SELECT COUNT(*) SLOGOVI FROM "+TABELAS+" AS PS " +
					(Opcije.demo ? " INNER JOIN "+ TABELA +" AS P ON PS.PROMETID=P.ID INNER JOIN skla ON P.SKLAID=skla.ID WHERE skla.SIFRAP="+Procedure.sifra_preduzeca : ""),null);
			int br_slogova = (!slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0); 
			if(br_slogova>=500){ 
				SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
				return false;
			}
		}
		
		SystemOut.println("--------upis***-->>>>");
		boolean result = false;
		
		// More than six characters in the quantity field means a barcode was scanned there. The
		// quantity is forced to 1, and after the line is written the code is moved into the
		// article field and read as the next article.
		if (txtKol.getText().trim().length() > 6)
			kol = 1;


		// Without a resolved article nothing is written and focus goes back to the article field.
		if (nomenid == 0) {
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		
		txtKusur.setText("");

		iznosrab = NumberUtil.round(iznosrab,2);
		SystemOut.println("*********ukupno****************" + ukupno);
		SystemOut.println("*********ukupno**NumberUtil.round((ukupno-iznosrab)/kol,2)**************" + NumberUtil.round((ukupno-iznosrab)/kol,2));
		SystemOut.println("*********ukupno**(ukupno-iznosrab)/kol**************" + (ukupno-iznosrab)/kol);
		SystemOut.println("*********ukupno***NumberUtil.round(kol * NumberUtil.round((ukupno-iznosrab)/kol,2),2)+iznosrab*************" + NumberUtil.round(kol * NumberUtil.round((ukupno-iznosrab)/kol,2) + 0.0000001,2)+iznosrab);
		// The total is recomputed here from price times quantity. When there is a discount, it is
		// adjusted so that the total minus the discount equals quantity times a unit net price
		// rounded to cents: 3 × 1.00 with discount 0.10 gives a net unit price of 0.97, so 2.91,
		// and the discount becomes 0.09.
		ukupno = NumberUtil.round(kol * malcen,2);
		if (iznosrab != 0)
			iznosrab = ukupno - NumberUtil.round(kol * NumberUtil.round((ukupno-iznosrab)/kol,2) + 0.00000001,2);
	
		
		// In retail, VAT comes from the gross total when rabat_cena is on and from the total after
		// discount when it is off. In wholesale it is always added on top of the amount after
		// discount.
		if (Procedure.pred_pdv){

				if ("M".equals(txtSifrasVrsta.getText()) ||
						"Q".equals(txtSifrasVrsta.getText())){
					//ako je maloprodaja
					if (Opcije.rabat_cena)
						izpdv = NumberUtil.round(ukupno * pdv/(pdv + 100),4);
					else
						izpdv = NumberUtil.round((ukupno-iznosrab)* pdv/(pdv + 100),4);
				}
				else{
					//ako je veleprodaja
					izpdv = NumberUtil.round((ukupno-iznosrab) * pdv/100, 4);
				}			
		}	
		else{
			izpdv = 0.00;
			pdv = 0.00;
		}
			
			if (!("M".equals(txtSifrasVrsta.getText())) && !("Q".equals(txtSifrasVrsta.getText()))){
				//ako je veleprodaja
				if (nabcen == 0) 
					nabcen = NumberUtil.round(ukupno/kol,opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);  
				

				nabiznos = NumberUtil.round(nabcen * kol,2);
				iznrazd = (malcen != 0 ? NumberUtil.round(ukupno - nabiznos,2) : 0);
				razcen = (malcen != 0 ? NumberUtil.round(iznrazd * 100 / ukupno,2) : 0);
				SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);
			}else{  // ako je maloprodaja
				if (nabcen == 0) 
					nabcen = NumberUtil.round(((ukupno - izpdv)/ (kol)),opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
				
				nabiznos = NumberUtil.round(nabcen * kol,2);
				iznrazd = (malcen != 0 ? NumberUtil.round(ukupno - nabiznos - izpdv,2) : 0);
				razcen = (malcen != 0 ? NumberUtil.round(iznrazd * 100 / ukupno,2) : 0);
				SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
			}
			
			
		// The header key is warehouse, [year], VRPROM, table and PRSID. The header fields written
		// are dates, time, shift, customer, payment kind and, depending on mode, the reference or
		// vehicle fields.
		dodajUslov("SKLAID",sklaid);
        if (Opcije.viseGodina)
        	dodajUslov("GODINA",godina);
	    dodajUslov("VRPROM",izlaz_kasa);
	    dodajUslov("DOK",dok);
	    dodajUslov("PRSID",prsid);
	    
	    dodajUpis("DPO", (datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa));
		dodajUpis("DPOR", datum_kasa);
		if (fisk_ESIR){
			dodajUpis("REFID", refid);
			dodajUpis("VREME_REF", vreme_ref);
		}
		
		if (krusik_kasa){
			dodajUpis("PUTNIK", putnik);
			dodajUpis("TIPVOZILA", tipvozila);
			dodajUpis("REGBROJ", regbroj);
		}
		dodajUpis("VALUTA", (valuta == null ? Util.strToDate("01.01.0001") : valuta));
		dodajUpis("KOMTID", komtid);
		
		dodajUpis("KASA_SAT", kasa_sat);
		dodajUpis("KASA_MIN", kasa_min);
		dodajUpis("SMJENA", smjena_kasa);
		dodajUpis("G_R", g_r);

		// The header ID is read back by the same key before the line is written, because the line
		// refers to it through TABELA + "ID".
		result = insertTab(TABELA);
		if (!result){
			return false;
		}    
		else {
			dodajUslov("SKLAID",sklaid);
            if (Opcije.viseGodina)
            	dodajUslov("GODINA",godina);
		    dodajUslov("VRPROM",izlaz_kasa);
		    dodajUslov("DOK",dok);
		    dodajUslov("PRSID",prsid);
			CursorTableModel rs = findCol(TABELA, "ID");
			result = (!rs.isEmpty());

			
			
			if (!result) {
				return false;
			}
			slogPronadjen = !rs.isEmpty();
			prometid = result ? rs.getIntAtCol("ID") : 0;
			
			dodajUslov(TABELA + "ID", prometid);
			dodajUslov("RBR", rbr);
			rs = findCol(TABELAS, "RBR");
			result = (!rs.isEmpty());
			// The line is written only if this line number does not yet exist on the header;
			// otherwise the cashier is sent back to the line field.
			if (!result) {
				dodajUslov(TABELA + "ID", prometid);
				dodajUslov("RBR", rbr);
				dodajUpis("SERIJA", serija);
				dodajUpis("NOMENID", nomenid);
				dodajUpis("KOL", kol);
				dodajUpis("VELCEN", velcen);
				dodajUpis("MALCEN", malcen);
				dodajUpis("PDV", pdv);
				dodajUpis("IZPDV", izpdv);
				dodajUpis("RABVEL", rabvel);
				dodajUpis("IZNOSRAB", iznosrab);
				
				dodajUpis("IZNMALD", ukupno);
				dodajUpis("RAZCEN", razcen);
				dodajUpis("IZNRAZD", iznrazd);
				dodajUpis("IZND", nabiznos);
				dodajUpis("NABCEN", nabcen);
													
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				dodajUpis("POREZID", porezid);
				
				result = insertTab(TABELAS, false);
				
				
				// A fiscal till outside ESIR shows the article name, quantity, unit price after
				// discount rounded to cents and total on the customer display. Every fiscal mode
				// sets the article's NOMEN.STAMPANO to "D".
				if (opcKasaFiskal ) {
					if (!fisk_ESIR)
						Procedure.naDisplej(txtSifranNatpis.getText(), kol, NumberUtil.round((ukupno - iznosrab)/ (kol),2), ukupno,sklaid,fisk_galeb,opcFiskalPutanja);
				
					ArrayList<Object> params = new ArrayList<Object>(); 
					params.add(new Integer(nomenid));
					IzmjenaPoljaZaDokument.izmjeniPolje("D", "NOMEN", "STAMPANO", " where  ID=? ", params);
				}
				// Continues the scanned-into-quantity case: the code moves to the article field
				// and the article is read again, so posleUspeleAkcije can carry it into the next
				// line.
				if (txtKol.getText().trim().length() > 6) {
					txtBar.setText(txtKol.getText());
					CitanjaPoTab2Listener.odreagujZa(txtKol);
					kol = 1;
				}
			}
			else 
			{
				SwingUtil.prikaziNeispravanUnos(this, "Ta stavka računa postoji uzmite drugi broj računa ili stavke");
				SwingUtil.setFocusTo(txtRbr,true);
				return false;
			}
		}
	return result;
	}
	
	
	/**
	 * Deletes the current line after the stock check for deletion ("B") passes. The line is first
	 * given SIFKOR Procedure.kor_javna and then deleted by header ID and line number; the delete's
	 * result is returned.
	 */
	public boolean brisanje() {
		
		boolean result = false;
		result = Procedure.lagerKontrola(this, sklaid, godina, 0, nomenid, izlaz_kasa,kol, malcen,NumberUtil.round(malcen * kol,2), "B");  
		if (!result){
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}

	    dodajUslov(TABELA + "ID", prometid);
	    dodajUslov("RBR", rbr);
	    dodajUpis("SIFKOR", Procedure.kor_javna);
		result = insertTab(TABELAS);
	    dodajUslov(TABELA + "ID", prometid);
	    dodajUslov("RBR", rbr);
		result = deleteTab(TABELAS);
	
		return result;
	}
	
	/**
	 * Runs after a successful save: reloads the list and the total, clears the line and article
	 * areas, and proposes the next line number.
	 */
	public void posleUspeleAkcije() {
		
		SystemOut.println("--------posleUspeleAkcije***-->>>>");
		
		mdlSpisak.requery();
		
		podesiSaldo();
		
		stavkaPronadjena = false;
		naEkranStavku();
		
		spoljnaPronadjena = false;
		naEkranTab2();
		
		unosIspravanDo(txtRbr);
		// When a scanned code is waiting in the quantity field, focus moves through line, article
		// and quantity in that order so that each field's listeners run and the code becomes the
		// next line. Otherwise the cursor is left ready in the article field.
		if (txtKol.getText().trim().length() > 6) {
			SwingUtil.setFocusTo(txtRbr, true);
			SwingUtil.setFocusTo(txtBar, true);
			SwingUtil.setFocusTo(txtKol, true);

			SystemOut.println("--------posleUspeleAkcije***1-->>>>");
		
		}
		
		else {
		
			SwingUtil.setFocusTo(txtRbr, true);
			SystemOut.println("--------posleUspeleAkcije***2-->>>>");
	
			SwingUtil.setFocusTo(txtBar, true);
		}
		
	}
	
	/**
	 * Copies the selected row's line number into the line field. In edit mode focus simply goes to
	 * the article field; otherwise the line is read at once. In both cases the article is then
	 * read again.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtBar, true);
		else
			CitanjaPoRbrListener.odreagujZa(txtBar);
		
		CitanjaPoTab2Listener.odreagujZa(txtKol);
	}

	/**
	 * Loads the line for the current header and line number into the fields, zeros when it does
	 * not exist, and resolves the article ID to its code for display.
	 */
	public boolean citanjeStavke() {
		saEkrana();
		dodajUslov(TABELA + "ID", prometid);
		dodajUslov("RBR", rbr);
		CursorTableModel rs = readTab(TABELAS);
		stavkaPronadjena = !rs.isEmpty();
		nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
		serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";
		kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0.00;
		malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0.00; 
		rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : 0.00;
		izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0.00;
		pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0.00;
		ukupno = stavkaPronadjena ? rs.getDoubleAtCol("IZNMALD") : 0.00;
		iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0.00;

		sifran = 0;
		if (nomenid != 0) {
			dodajUslov("ID", nomenid);
			rs = readTab("nomen");
			sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		}
		
		return stavkaPronadjena;
	}
	
	
	/**
	 * Resolves the typed code to an article, its tax rate, stock and price. It returns early only
	 * for an empty code; otherwise it returns true even when no article was found, and the empty
	 * name then stops unosIspravanDo.
	 */
	public boolean citanjeTab2() {
		saEkrana();
		merenje_kol = 0;

		if ( bar.trim().length() == 0){
			spoljnaPronadjena = false;
			return spoljnaPronadjena;
		}
			
		// ako artikal nije nadjen a barkod je duzi od 12 znakova, prvih 7 znakova je sifra
		// vaganog artikla, a znakovi 8-12 kolicina u gramima
		int nomen_id = Procedure.nadjiNomenId(bar);
		// For example, a 13-character code that matches nothing uses its first seven characters as
		// the article code. If that article is weighed, characters 8 to 12 such as "01250" give
		// 1250 / 1000 = 1.25; if it is not weighed, the article ID is cleared.
		if (nomen_id == 0 && bar.length() > 12){
			nomen_id = Procedure.nadjiNomenId(bar.substring(0, 7));
			
			if (nomen_id != 0){
				
				dodajUslov("ID", nomen_id);
				CursorTableModel rs = findCol("nomen", "MERENJE");
				spoljnaPronadjena = !rs.isEmpty();
				boolean merenje = (spoljnaPronadjena ? rs.getBoolEunAtCol("MERENJE").booleanValue() : false);
				if (merenje){
					merenje_kol = NumberUtil.strToDoubleDef(bar.substring(7,12),0)/1000;
				}
				else {
					nomen_id = 0;
				}				
			}
		}
		
		SystemOut.println("--MERENJE =" + merenje_kol);
		
		// All article fields fall back to empty or zero when no article matched, so stale values
		// from the previous article are not kept.
		dodajUslov("ID", nomen_id);
		CursorTableModel rs = readTab("nomen");
		spoljnaPronadjena = !rs.isEmpty();
		
		jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
		proizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
		porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
		nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
		sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
		nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
		kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;
		tezina = spoljnaPronadjena ? rs.getDoubleAtCol("TEZINA") : 0;		
		double  nomenRabat = spoljnaPronadjena ? rs.getDoubleAtCol("RABAT") : 0.00;
		oznakciza = spoljnaPronadjena ? rs.getBoolEunAtCol("OZNAKCIZA").booleanValue() : false;
		oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "";
		// The VAT rate and tax code come from POREZ by the article's POREZID.
		dodajUslov("ID",porezid);
		rs = readTab("porez");
		
		spoljnaPronadjena = !rs.isEmpty();
		pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0.00;
		sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";	
		
		// Stock is received minus issued minus reserved, to 3 decimals. For example 10 - 3 - 1 =
		// 6, and with a linked warehouse holding 2 more the shown stock is 8.
		dodajUslov("SKLAID",sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA",godina);
		dodajUslov("NOMENID",nomenid);
		rs = readTab("lager");
		spoljnaPronadjena = !rs.isEmpty();
		zalihe = (spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL") -  rs.getDoubleAtCol("KOLIZ") -  rs.getDoubleAtCol("KOLREZ"),3) : 0);
		
		if (veznoid != 0){
			dodajUslov("SKLAID",veznoid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA",godina);
			dodajUslov("NOMENID",nomenid);
			rs = readTab("lager");
			spoljnaPronadjena = !rs.isEmpty();
			zalihe = NumberUtil.round(zalihe + (spoljnaPronadjena ? 
					NumberUtil.round( rs.getDoubleAtCol("KOLUL") -  rs.getDoubleAtCol("KOLIZ") -  rs.getDoubleAtCol("KOLREZ"),3) : 0),3); 
		}
		
		// Procedure.cenaNomen leaves its results in the static Procedure.pom_* fields, so they
		// must be read right after the call and before any other price lookup.
		Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
		nabcen = Procedure.pom_nabavna_cena;
		malcen =  (opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena,2) : Procedure.pom_prodajna_cena);
		// velcen takes the article's TEZINA when OZNAKCIZA is set and the weight is non-zero;
		// unosIspravanDo then multiplies it by quantity instead of using the price.
		velcen = ((oznakciza && tezina != 0) ? tezina : 0);
		minzal = Procedure.pom_minzal;
		malcen =  (opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena,2) : Procedure.pom_prodajna_cena);
		boolean prodcenIz_drugo_skla = Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
		int pom_sklaid = Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
			// With CENA_IZ_DRUGOG_SKLADISTA_KASA on, a retail warehouse with a linked warehouse
			// takes the price of the warehouse given by the option value and adds 17 %: 10.00
			// becomes 11.70.
			if (prodcenIz_drugo_skla){
				SystemOut.println("******opcKasaFiskal--------------" + opcKasaFiskal);
				SystemOut.println("******prodcenIz_drugo_skla--------------" + prodcenIz_drugo_skla);
				
				if (vrsta_skla.equalsIgnoreCase("M") && veznoid != 0){
					SystemOut.println("******prodcenIz_drugo_skla---G-----------" + prodcenIz_drugo_skla);

					Procedure.cenaNomen(nomenid, pom_sklaid, godina, vrsta_skla);
					malcen =  NumberUtil.round(( NumberUtil.round(Procedure.pom_prodajna_cena + NumberUtil.round(
							((Procedure.pom_prodajna_cena) * 17)/100,2),2)),2);
					SystemOut.println("******prodcenIz_drugo_skla------malcen--------" + malcen);
				}
			}
		// A discount percent from the article record is applied last, to the price of the most
		// recent cenaNomen call: 20.00 with 10 % becomes 18.00.
		if (Opcija.ukljuceno(Opcija.RABAT_U_NOMENKLATURI) && nomenRabat != 0)
			malcen =  NumberUtil.round((Procedure.pom_prodajna_cena - ((Procedure.pom_prodajna_cena) * nomenRabat)/100),2);
		
		spoljnaPronadjena = true;
		return spoljnaPronadjena;
	}

	/**
	 * Shows the current line. When the quantity field holds a scanned code (more than six
	 * characters), the article and quantity texts are kept instead of being cleared.
	 */
	public void naEkranStavku() {
		SystemOut.println("naEkran + rbr " + rbr);
		
		SystemOut.println("naEkran + txtKol.getText().trim() " + txtKol.getText().trim());
		
		boolean cistiBar = txtKol.getText().trim().length() <= 6;
		txtSifran.setText(stavkaPronadjena ? sifran + "" : "");
		// When potvrda.odreaguj is false, the article field is left as it is once, and the flag is
		// set back to true for later calls.
		if (potvrda.odreaguj)
			txtBar.setText(stavkaPronadjena ? sifran + "" : (!cistiBar ? txtBar.getText().trim() : ""));
		else 
			potvrda.odreaguj = true;
		SystemOut.println("naEkran + cistiBar " + cistiBar);
		SystemOut.println("naEkran + stavkaPronadjena || !cistiBar " + (stavkaPronadjena || !cistiBar));
		txtKol.setText(stavkaPronadjena ? kol + "" :  (!cistiBar ?  txtKol.getText().trim() : ""));
		txtCena.setText(stavkaPronadjena ? malcen + "" : "");
		txtPdv.setText(stavkaPronadjena ? pdv + "" : "");
		txtIzpdv.setText(stavkaPronadjena ? izpdv + "" : "");
		txtUkupno.setText(stavkaPronadjena ? ukupno + "" : "");
		CitanjaPoTab2Listener.odreagujZa(txtKol);
	}

	public void naEkranTab2() {
		if (serija.length() != 0 && Opcije.serija)
			txtBar.setText(sifran != 0 ? sifran + "" : "");
		
		txtCena.setText(spoljnaPronadjena ? malcen + "" : "");
		txtSifranNatpis.setText(spoljnaPronadjena ? nomenNaziv + "" : "");
		txtSifranKompak.setText(spoljnaPronadjena ? kompak + "" : "");
		txtSifranJedMj.setText(spoljnaPronadjena ? jm + "" : "");
		txtPdv.setText(spoljnaPronadjena ? pdv + "" : "");
		txtZalihe.setText(spoljnaPronadjena ? zalihe + "" : "");
		txtSifran.setText(spoljnaPronadjena ? sifran + "" : "");
		SystemOut.println("--------proizvod--------" + proizvod);
		// Only articles with PROIZVOD "U" allow a typed price by default.
		txtCena.setEditable(proizvod.equalsIgnoreCase("U") ? true : false);
		txtCena.setFocusable(proizvod.equalsIgnoreCase("U") ? true : false);

		// With KASA_CENA on, an empty option description enables price entry in every warehouse.
		// Otherwise the description must contain the warehouse ID between dots: ".3.7." enables it
		// for 3 and 7.
		boolean kasacena = Opcija.ukljuceno(Opcija.KASA_CENA) ? (Opcija.opis(Opcija.KASA_CENA).trim().length() > 0 ? Opcija.opis(Opcija.KASA_CENA).contains("." + sklaid + ".") : Opcija.ukljuceno(Opcija.KASA_CENA)): false;
		if (kasacena){
			txtCena.setEditable(true);
			txtCena.setFocusable(true);
		}
		txtCena.selectAll();
	}
	
	/**
	 * Computes two totals with the same SQL. The unprinted lines give the txtSaldo text, and all
	 * lines of the table give ukSaldo and the large display. SALDO is the gross sum and SALDO1 the
	 * sum minus discounts rounded to cents: lines of 100 and 50 with a discount of 5 give 150 and
	 * 145.
	 */
	public void podesiSaldo() {
		
		String where = " WHERE  P.SKLAID=? " +( Opcije.viseGodina ?" AND P.GODINA=? " : "")
			+ "  and P.VRPROM=? and P.DOK=?  and OZN2=' '";
	
		String SQL_SALDO = "select " 
			+ " SUM(PS.IZNMALD) as SALDO, SUM(PS.IZNOSRAB) as RABAT, ROUND(SUM(PS.IZNMALD)-SUM(PS.IZNOSRAB),2) as SALDO1 FROM "+TABELA+" as P "
			+ " LEFT OUTER JOIN "+TABELAS+" AS PS on P.ID=PS."+TABELA+"ID ";

	    ArrayList<Object> paramssaldo = new ArrayList<Object>();
	    
		paramssaldo.add(new Integer(sklaid));
		if (Opcije.viseGodina)
			paramssaldo.add(godina);
		paramssaldo.add(new String(izlaz_kasa));
		paramssaldo.add(new Integer(dok));

		CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO + where, paramssaldo);
		boolean result = (!rs.isEmpty());
		txtSaldo.setText(result ? rs.getDoubleAtCol("SALDO1")+"" : "");
		
		where = " WHERE  P.SKLAID=?  " +( Opcije.viseGodina ?" AND P.GODINA=? " : "")
				+ " and P.VRPROM=? and P.DOK=? ";
		// The same parameter list works for both queries because only the OZN2 filter, which has
		// no placeholder, differs.
		rs = DataCollector.vratiKursorZa(SQL_SALDO + where, paramssaldo);
		result = (!rs.isEmpty());
		ukSaldo = (result ? rs.getDoubleAtCol("SALDO1") : 0 );
		SystemOut.println("*******podesiSaldo1**" + rs.getDoubleAtCol("SALDO1"));
		SystemOut.println("*******podesiSaldo1*ukSaldo*" + ukSaldo);
		
		// ukSaldo uses the gross sum when rabat_cena is on and the discounted sum otherwise.
		ukSaldo = (result ?  Opcije.rabat_cena  ? rs.getDoubleAtCol("SALDO") : rs.getDoubleAtCol("SALDO1") : 0 );
		// With no lines the sum is null, and the large display keeps whatever it showed before.
		if (result && rs.getValueAt("SALDO1") != null)
			txtSaldo1.setText(result ? NumberUtil.formatNumber(
					rs.getDoubleAtCol("SALDO1")
						)+"" : "" );
		
	}
	
	/**
	 * Deletes every line of the current header that passes the stock check for deletion, giving
	 * each SIFKOR Procedure.kor_javna first. Returns false when the header has no lines; otherwise
	 * it returns the result of the last step run.
	 */
	public boolean brisanjeDok() {
		int rbrW = 0;
		
		dodajUslov(TABELA + "ID", prometid);
		CursorTableModel rs = readTab(TABELAS);
		boolean result = (!rs.isEmpty());
		if (!result) {
			return false;
		}
		
		Vector<String> kolone = new Vector<String>();
		kolone.add("RBR");
		kolone.add("NABCEN");
		CursorTableModel pom_brisi = new CursorTableModel(kolone);
		
		
		// Each line is checked and deleted on its own, so lines that fail the stock check stay
		// while the others are removed.
		for (int i = 0; i < rs.getRowCount(); i++) {
			rbrW  = rs.getIntAtCol(i,"RBR");
			int sifranW = rs.getIntAtCol(i,"NOMENID");
			double kolW = rs.getDoubleAtCol(i,"KOL");
			double nabcenW = rs.getDoubleAtCol(i,"NABCEN");
			double izndW = rs.getDoubleAtCol(i,"IZND");
			double iznmaldW = rs.getDoubleAtCol(i,"IZNMALD");
			
				result = Procedure.lagerKontrola(this, sklaid, godina, prsid, sifranW, izlaz_kasa,kolW, izndW, iznmaldW, "B");  
			if (result) {
				
				Vector<Object> red = new Vector<Object>();
				red.add(rbrW);
				red.add(nabcenW);
				pom_brisi.addRow(red);
				
				dodajUslov(TABELA + "ID", prometid);
				dodajUslov("RBR", rbrW);
				dodajUpis("SIFKOR", Procedure.kor_javna);
				result = insertTab(TABELAS);
				dodajUslov(TABELA + "ID", prometid);
				dodajUslov("RBR", rbrW);
				result = deleteTab(TABELAS);

			}
		}
		
		return result;
	}
	
	/**
	 * Imports the undelivered lines of the order whose number follows the "N" in the code, so
	 * "N123" reads order 123. Each line is driven through the same fields and the same upis as a
	 * typed line, and the order is then marked delivered.
	 */
	private void narudzba(){
		
		ArrayList<Object> params = new ArrayList<Object>(); 
		params.add(new Integer(sklaid));
		if (Opcije.viseGodina)
			params.add(godina);
		// The placeholders are SKLAID, [GODINA] and the order number. The same list is reused for
		// the delivered update at the end, which has the same placeholders.
		params.add(bar.substring(bar.indexOf("N")+1));
		
		String sql = "select NS.RBR , N.SIFRA ,  NS.KOL , NS.CIJENA , NS.IZNOS , NS.AVANS "
		  + " from narudzbas as NS "
		  + " left outer join narudzba as NA on NS.PROMETID=NA.ID "
		  + " left outer join nomen as N on NS.NOMENID=N.ID "
		  + " where NA.SKLAID=? " + (Opcije.viseGodina ? " AND NA.GODINA=? " : "")
		  + "  and NA.DOK=? AND NA.ISPORUCENO='N' order by NS.RBR ";
		
		CursorTableModel narudzba = DataCollector.vratiKursorZa(sql, params);
		
		// svaka stavka narudzbe se upisuje kao stavka racuna
		for (int i = 0; i < narudzba.getRowCount(); i++) {
			// Focus and listener calls imitate the cashier: entering the line field proposes the
			// next line number, the code and quantity are read as if typed, and saEkrana then
			// picks up the screen values.
			SwingUtil.setFocusTo(txtRbr, true);
			txtBar.setText(narudzba.getIntAtCol(i,"SIFRA") + "");
			SwingUtil.setFocusTo(txtBar, true);
			CitanjaPoTab2Listener.odreagujZa(txtKol);
			
			txtKol.setText(narudzba.getDoubleAtCol(i, "KOL")+"");
	
			SystemOut.println("---kol-----" + narudzba.getDoubleAtCol(i, "KOL"));
			CitanjaPoTab2Listener.odreagujZa(txtKol);
			saEkrana();
			// The order's price and amount replace the ones computed from the price list, and VAT,
			// purchase price and purchase amount are derived from them. An amount of 120 with VAT
			// 20 and quantity 2 gives a purchase price of 50.
			malcen = narudzba.getDoubleAtCol(i, "CIJENA");
			ukupno = narudzba.getDoubleAtCol(i, "IZNOS");
			
			if (Procedure.pred_pdv){
					if ("M".equals(txtSifrasVrsta.getText()) ||
							"Q".equals(txtSifrasVrsta.getText())){ 
						//ako je maloprodaja
						izpdv = NumberUtil.round(ukupno * pdv/(pdv + 100),4);
						SystemOut.println("MALPROM-narudzba-M: izpdv ... " + izpdv);
						SystemOut.println("MALPROM-narudzba: U PETLJI ... " + pdv);
					}
					else{
						//ako je veleprodaja
						izpdv = NumberUtil.round(ukupno * pdv/100,4);
						SystemOut.println("MALPROM-narudzba-V: izpdv ... " + izpdv);
						SystemOut.println("MALPROM-narudzba: vrsta_skla ... " + vrsta_skla);
						
					}	
			}	
		
			
			nabcen = NumberUtil.round((((ukupno - izpdv) / kol)),opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
			nabiznos = NumberUtil.round(ukupno - izpdv,3);
			
			SystemOut.println("---malcen-*----"+malcen);
			
			// Each order line is written and the form is reset before the next one, so every order
			// line gets its own line number.
			upis();
			posleUspeleAkcije();
					   	
		}
		
		SystemOut.println("MALPROM-narudzba: narudzba.isEmpty() ... " + narudzba.isEmpty());

		// narudzba se oznacava kao isporucena
		if (!narudzba.isEmpty()) {
			// Only an order that had lines is marked delivered, so an unknown or already delivered
			// number changes nothing.
			IzmjenaPoljaZaDokument.izmjeniPolje("D", "narudzba", "ISPORUCENO", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND DOK=?  ", params);
		}

		
	}
	
	/**
	 * Reads the order of the entered table and does nothing if it does not exist. Otherwise it
	 * asks for confirmation naming the table number before handing over to the inherited document
	 * delete and returning focus to the table field.
	 */
	public void deleteDokPressed(Component control) {

		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				"Dokument \"" + dok + "\"");
		if (!potvrda) {
			return;
		}
		super.deleteDokPressed(control);
		SwingUtil.setFocusTo(txtDok, true);
	}


	
	/**
	 * The timer is stopped whenever it was started. kontrola rows of this warehouse, VRPROM and
	 * computer (kept in SIFKOR) with DOK other than 0 are deleted.
	 */
	public void onClose() {
		if (timer != null && !(txtSaldo1 == null)){
		ukSaldo = 0;
		}
		// Stopping the timer ends the 50 ms polling of the device folder once the window closes.
		if (timer != null)
			timer.stop();
		// In ESIR mode, device replies for sales documents are collected one last time before the
		// window goes away.
		if (fisk_ESIR)
			Procedure.odgovorESIR("promet", "promets", sifras, sklaid);
		
		dodajUslov("SKLAID",sklaid);
		dodajUslov("VRPROM",izlaz_kasa);
		dodajUslov("SIFKOR",Procedure.computername);
		dodajUslov("DOK <> ", 0);
		deleteTab("kontrola");
	}
	
	

}
