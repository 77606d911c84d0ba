/*
 * Swing frame for entering invoices in the fakt table, one row per item, with the header columns
 * repeated on each row. unosIspravanDo checks the key and header fields in field order, and for an
 * existing document it writes confirmed header changes straight to all of its rows. upis inserts
 * one item together with its derived value columns. citanje and citanjeStavke load a document or
 * an item, naEkran and naEkranStavku show it, and saEkrana parses the fields back, so saEkrana
 * runs before each check or write. With a fiscal device, stampaPos sends the receipt and a timer
 * polls the device folder for error files.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.awt.Font;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.E_FaktureXml;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.fakturisanje.db.DataCollector;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.osnova.registri.EvidencijaEfaktPriloga;
import com.pellevex.osnova.registri.PromIzlOpis;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Invoice entry frame built on PrometFrame. Options are read once in the constructor, so a later
 * change to an option does not reach a frame that is already open. It builds the header and item
 * input fields; when the fiscal printer option is on, it also prepares the printer's file exchange
 * folder and starts polling it for errors. The fields hold the keys and header of the loaded
 * document and are read by printPressed.
 */
@SuppressWarnings("serial")
public class Faktura1 extends PrometFrame{

  /**
   * Warehouse code as typed (skla.SIFRA). sklaid below is the skla ID looked up from it in the
   * txtGodina branch of unosIspravanDo. Every fakt read, insert and field update in this frame
   * keys on sklaid, godina and brdok together.
   */
  private int sifras = 0;
  /**
   * Document number within one warehouse and year. Zero means not yet entered, and unosIspravanDo
   * rejects it for every field checked after txtBrdok.
   */
  private int brdok = 0;
  /**
   * Year part of the document key. A zero year stops unosIspravanDo for every field after
   * txtGodina, and the txtGodina branch overwrites the year text with Procedure.godina_preduzeca.
   */
  private int godina = 0;
  /**
   * D/N flag parsed from txtStorno. saEkrana sets it only for the exact text "D".
   */
  private boolean storno = false;
  /**
   * The storno value as loaded or last written. Only a change from false to true is written to the
   * database: the txtSifrak branch does it after a confirmation and only once a storno date is
   * present.
   */
  private boolean stari_storno = false;
  /**
   * Header dates parsed by saEkrana; each can be null. upis never passes null for them, and
   * unosIspravanDo stops at the first required date that is null. stari_datstorno is the storno
   * date as loaded and is used to detect a change.
   */
  private Date valuta = null, datum = null, datstorno = null, stari_datstorno= null;
  /**
   * Delivery period dates. They are required except under Dodatak.bn_traziGresku-free layouts of
   * Dodatak.bn_televizija(), and a change is confirmed and written one field after each of them.
   */
  private Date datisp_od = null, datisp_do = null;
  /**
   * Header values as loaded by citanje. When one differs from the current value on an existing
   * document, unosIspravanDo asks for confirmation, writes the new value to every row of the
   * document and copies it here, so the question is not asked again.
   */
  private Date stari_dpor, stari_valuta, stari_datod, stari_datdo;
  /**
   * ODNOS as loaded. The change check only runs while this is non-zero; see citanje for how a
   * stored zero is held outside version S.
   */
  private double stari_odnos = 0;
  /**
   * Loaded value of the SIFPOR column, which this frame uses to hold the advance invoice number
   * (see brAvansPor).
   */
  private int stari_brAvanspor=0;
  /**
   * Loaded delivery note, payment method, POPDV code and note. Each is compared in unosIspravanDo
   * when the branch of the following field runs.
   */
  private String stari_otp, stari_rz, stari_pdv_dod, stari_nap;

  /**
   * Payment text, used only under Dodatak.bn_televizija(). The txtR_Z branch expands the short
   * codes typed into txtPlacanje before comparing the result with stari_placanje.
   */
  private String placanje = "", stari_placanje   = "";
  /**
   * Loaded contract number (OTPIZV), compared in the txtNapomena branch.
   */
  private String stari_ugovor = "";
  private String otprem="";
  private String pdv_dod ="";
  /**
   * Advance invoice number from txtBrAvansPor. upis stores it in the SIFPOR column, and the
   * txtKonacanRacun branch writes a confirmed change to the same column.
   */
  private int brAvansPor = 0;
  /**
   * Contract or work-order number stored in OTPIZV. The label and its length limit depend on
   * Dodatak flags.
   */
  private String otpizv="";
  private String sifpor="";
  private String konto="";
  /**
   * Cost-centre ID and code, used only under Dodatak.standardAgencija(). The txtOpis branch fills
   * them from the service's MJESTOTROSKAID, citanjeStavke fills them from the item, upis writes
   * the ID and txtMjestoTroska shows the code read-only.
   */
  private int mjestoTroskaid = 0;
  private String mjestoTroska = "";
  private JTextField txtMjestoTroska;
  /**
   * Note text, up to 300 characters; a change is written when the txtPdvDN branch runs.
   */
  private String napomena="";

  /**
   * Item fields for the row at rbr. citanjeStavke fills them from fakt, saEkrana from the text
   * fields, and for a new item the txtOpis and txtJm branches fill them from the usluga, porez and
   * kont tables.
   */
  private String jm = "", opis="";
  private int sifrak = 0;
  private int usluga = 0;
  /**
   * Payment method code written to R_Z; txtR_Z accepts only the choices its SelectOneDocument
   * allows.
   */
  private String r_z = "";

  /**
   * Per-item PDV exemption key, used in version S. Its update condition includes RBR, unlike the
   * header fields, so a change touches only the current item row. The *Stari copy is the value
   * loaded by citanjeStavke.
   */
  private String kljucPdvOslobodjenja = "";
  private String kljucPdvOslobodjenjaStari = "";

  /**
   * Per-item PDV exemption number; it is written with RBR in the condition, like the key above.
   */
  private String brojPdvOslobodjenja = "";
  private String brojPdvOslobodjenjaStari = "";

  /**
   * True when cena and vred include tax. It makes citanjeStavke read CENA_POR/VRED_POR instead of
   * CENA/VRED, and it decides whether tax is taken out of the base (procenat / (100 + procenat))
   * or added on top (procenat / 100). For a new document it starts as sklaMaloprodaja.
   */
  private boolean por_u_ceni = true;
  /**
   * Discount amount on the item. With FAKT_RABAT, upis subtracts it from the value, and the
   * txtIznosrab and txtVred branches convert between it and rabvel.
   */
  private double iznosrab = 0.0;
  /**
   * Tax rate percentage that citanjeStavke reads from porez.PROCENAT; the txtRabvel branch shows
   * it in txtUkupanporez.
   */
  private double pdv = 0.0;
  private double odnos = 0;
  /**
   * Tax amount of the item. It is rounded to 2 decimals, or to 4 in the fiscal non-discount branch
   * of the txtVred check. upis writes it to IZNOSPOR and derives VRED or VRED_POR from it.
   */
  private double iznospor = 0.0;
  /**
   * Discount percentage. The txtIznosrab branch turns it into iznosrab, and the txtVred branch
   * derives it back from iznosrab.
   */
  private double rabvel =0.0 ;

  /**
   * Item number within the document. Zero is rejected for every field checked after txtRbr, and
   * the txtRbr branch fills the field with the first free RBR.
   */
  private int rbr = 0;
  /**
   * Quantity, unit price, amount before discount (used only under Dodatak.bn_televizija()) and
   * item value. Their decimal places depend on options; see saEkrana and the txtVred branch.
   */
  private double kol = 0.0, cena = 0.0, bezRabata  =0, vred = 0.0;
  /**
   * skla ID resolved from sifras. sklaOznaka is that warehouse's OZNAKA, which decides whether the
   * fiscal option stays on and, in version S, the default POPDV code.
   */
  private int sklaid = 0;
  String sklaOznaka = "";

  /**
   * komt ID, stored as KOMTID in fakt. It is not the customer code; sifrak holds the code shown in
   * txtSifrak.
   */
  private int komtid = 0;
  /**
   * Customer payment term in days. The txtValuta branch adds it to datum to compute valuta.
   */
  private int komt_valuta = 0;

  /**
   * porez ID written to POREZID. It is taken from the service, or looked up by tariff code
   * (sifpor) in the tax branches.
   */
  private int porezid = 0;

  /**
   * Advance year, used in version S and stored in GODINAAVANSA. stara_godinaAvansa keeps the
   * loaded value for change confirmation.
   */
  private int godinaAvansa = 0;
  private int stara_godinaAvansa = 0;

  /**
   * Final-invoice number, used in version S and stored in KONACAN. Under Dodatak.ciklonizacija()
   * it also pulls the delivery dates from that invoice.
   */
  private int konacanRacun = 0;
  private int stara_konacanRacun = 0;

  /**
   * Root folder for files exchanged with the fiscal device. It comes from the fis_lok LOKACIJA for
   * this warehouse and computer, else from the FISKALNA_KASA option description, else from a fixed
   * default. OUT/, FROM_FP/ or TO_FP/ is appended per device type, so the value needs its trailing
   * separator.
   */
  String opcFiskalPutanja = "";
  /**
   * fisk_ESIR selects ESIR mode: no folder check, UTF-8 error files, Procedure.naESIR and the
   * buyer fields. fisk_ESIRInit keeps the value decided in initComponents.
   */
  boolean fisk_ESIR = false;
  boolean fisk_ESIRInit = false;
  /**
   * Selects the device layout with FROM_FP/ for results and TO_FP/ for input.
   */
  boolean fisk_galeb = false;

  /**
   * Cash-paid flag, used only when opcija_provizija or opcija_uplate is on, and stored as D/N in
   * GOTOVINA. For a new document citanje sets it to false.
   */
  private boolean gotovina = true;
  private double provizija = 0.0;

  private JTextField txtGotovina, txtProvizija;
  private boolean opcija_trifuncevic = false;

  private JTextField txtR_Z,txtKljucPdvOslobodjenja, txtBrojPdvOslobodjenja;

  private JTextField txtSifras, txtSifrasNatpis,
                     txtBrdok, txtPdv_dod, txtPdv_dodNatpis, txtGodina,
                     txtStorno, txtDatumStorno;

  private JTextField txtRbr, txtSifrak, txtSifrakNatpis,
                     txtKomtPdv, txtDatum;
  private JTextField txtDatisp_od,txtDatisp_do, txtOdnos,
                     txtPlacanje, txtOtprem, txtBrAvansPor,
                     txtGodinaAvansa, txtKonacanRacun, txtOtpizv,
                     txtNapomena;
                    
  private JTextField txtUsluga, txtOpis;
  private JTextArea txtOpisArea;
  private JTextField txtKonto,
                     txtJm, txtCena, txtBezRabata,
                     txtSifpor, txtVred,
                     txtPoreznaziv, txtUkupanporez;
                    
  private JTextField txtIznosporeza, txtSaldovred, txtSaldoporez;
  private JLabel labelValuta, labelDatAvans, labelGodinaAvansa, labelAvansa, labelKonacanRacun;
  private JTextField txtValuta;

  private JTextField txtKol, txtPdvDN, txtSaldouk,
                     txtRabvel, txtIznosrab;

  /**
   * opcKasaFiskalInit keeps the FISKALNA_KASA option value. opcKasaFiskal is the working flag: the
   * txtGodina branch switches it off for warehouses whose OZNAKA is neither F nor empty, and
   * restores it from opcKasaFiskalInit otherwise.
   */
  boolean opcKasaFiskal = false;
  boolean opcKasaFiskalInit = false;
  /**
   * True when the warehouse's VRSTA_SKLADISTA is M. It sets the default por_u_ceni, is required
   * for ESIR in the txtGodina branch, selects gross receipt values and the display figures, and
   * skips the 13-character customer ID check in stampaPos.
   */
  boolean sklaMaloprodaja = false;
  /**
   * Option flags read in both the constructor and initComponents. The option behind
   * opcija_provizija adds the commission column, and together with opcija_uplate it adds the
   * cash-paid field. opcijaFaktRabat adds the discount fields and switches upis and the value
   * checks to the discount formulas.
   */
  boolean opcija_uplate = false;
  boolean opcija_provizija = false;
  boolean opcijaFaktRabat = false;
  private boolean elvaco = false;
  /**
   * RADI option. It changes the service browse, the delivery note report name, the description
   * columns of the printed reports and the chosen invoice report.
   */
  boolean radi = false;
  boolean opcija_aviotravel = false;
  boolean opcija_kamate = false;

  /**
   * STAMPANO flag of the loaded document. With the fiscal option on, it makes the txtDatumStorno
   * and txtSifrak branches ask before a printed document is opened again.
   */
  boolean stampano = false;

  /**
   * Swing timer started in initComponents only when the fiscal option is on and the folder check
   * passes. Otherwise it stays null, which onClose tests.
   */
  Timer timer;
  /**
   * Re-entry guard for traziGresku. The Swing Timer fires on the event dispatch thread, and a
   * modal dialog keeps dispatching events. Without this flag, every 50 ms tick while an error
   * dialog is open would open another dialog for the same file.
   */
  private boolean greskaPrikazana = false;

  /**
   * Item list of the loaded document. Its hidden SALDOVRED, SALDOPOREZ and SALDOUK columns feed
   * podesiSaldo.
   */
  private DBTableModel mdlSpisak;
  /**
   * Customer code (not the ID) as loaded. A different sifrak on an existing document triggers a
   * confirmed KOMTID update for the whole document.
   */
  private int stari_komitent;
  
  /**
   * Delete-document button. With ZABRANJENO_BRISANJE on, naEkran hides it together with pnlButtons
   * component 3 for an existing document.
   */
  private JButton btnDeleteDok;
  
  /**
   * ESIR buyer data. kupac_tip and kupacid identify the buyer, kupac_opctip and kupac_opcid an
   * optional buyer field, and refid and vreme_ref the referenced fiscal document. citanje and upis
   * read and write them only when fisk_ESIR is true.
   */
  private int kupac_tip = 0;
  private int stari_kupac_tip = 0;
  private int kupac_opctip = 0;
  private String kupacid = "", stari_kupacid = "", kupac_opcid = "";
  private String refid = "", vreme_ref = "";
  /**
   * Fiscal number and time of the loaded document from ESIR. On a storno, the txtDatumStorno
   * branch copies them into the reference fields.
   */
  private String brfiskESIR = "";
  private String vremefiskESIR = "";
  
  private JTextField txtKupacID, txtKupacOpcID, txtKupac_tip, txtKupac_tipNaziv,
                   txtKupac_opctip, txtKupac_opctipNaziv,
                   txtRefID, txtVreme_ref;
  
  /**
   * vracanjeNovcaPotvrda stays false until the first pass through the refund-question block, so
   * that first pass never asks. vracanjeNovca holds the last answer, and citanje resets it to true
   * for each document.
   */
  boolean vracanjeNovcaPotvrda = false;
  boolean vracanjeNovca = true;
  
  private static final long serialVersionUID = -1032483831831651198L;

  /**
   * Sets the option flags, the item table model, the extra fiscal and e-invoice buttons, the table
   * fonts and the initial label visibility. This body dereferences labelValuta, labelDatAvans and
   * the advance labels, which only buildPanelPolja assigns, so the layout has to be built before
   * it runs.
   */
  public Faktura1(Application aApp) {
    // The second argument to PrometFrame is 150 under Dodatak.ciklonizacija(). Otherwise it is
    // 210, unless the upper-cased FISKALNA_KASA option name starts or ends with "ES", which gives
    // 160. Only the option name is consulted here, not the fis_lok row that initComponents reads.
    super(aApp, Dodatak.ciklonizacija() ? 150 : (!Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("ES") && !Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("ES"))? 210: 160
    );

    // A field with an initializer, like this one, gets its initializer value only after super(...)
    // returns, which replaces anything code running inside the superclass constructor stored in
    // it. Reading the option again here makes the value certain for the rest of the constructor.
    opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
    opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
    SystemOut.println("*******Faktura1>>>>>>opcKasaFiskal>>>>>>" + opcKasaFiskal);
    setTitle("Unos faktura");


    // ------ inicijalizacija java swing tabele
    mdlSpisak = new DBTableModel();
    // The table starts with an empty DBTableModel. onShow later gives it the item query, and
    // configureTable styles columns only once that query has produced them.
    getTable().setModel(mdlSpisak);

    // The same four option reads as in initComponents, repeated here for the same initializer
    // reason as opcKasaFiskal.
    opcija_provizija = Opcija.ukljuceno(Opcija.MEDIKOFARM);
    radi = Opcija.ukljuceno(Opcija.RADI);
    opcija_uplate = Opcija.ukljuceno(Opcija.CENA_ZAOKRUZENJE);
    opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);


    // ------ dugmad
    if (opcKasaFiskal && !Dodatak.bn_televizija() && !(Opcije.verzija.equalsIgnoreCase("S"))){
      // Opcije.izgled 1.0 selects an icon button whose normal and hover images come from the theme
      // named by the BOJA_POZADINE option; any other value gets a plain text button. Both are
      // inserted at index 1, which shifts the button that naEkran addresses as component 3. Both
      // call printPressed with report "fiskalni", which runs stampaPos(true).
      if (Opcije.izgled==1.0)
         pnlButtons.add(createButton(new IzvStampaPodatakaAction(this, "", "fiskalni",
             ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_kasa.png"),"Fiskalni račun")
             ,ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_kasa_over.png")),1);
      else
         pnlButtons.add(createButton(new IzvStampaPodatakaAction(this,
              "Fiskalni račun" , "fiskalni")),1);
    }
    
    // Table fonts scale with Procedure.fh and never go below 9 points. For fh = 0.8: body 14 × 0.8
    // = 11.2 → 11 and header 13 × 0.8 = 10.4 → 10, in plain style. For fh = 1.5: bold 21 and 19,
    // and the row height becomes 20 × 1.5 = 30. Below 1 the row height is left unchanged.
    if (Procedure.fh < 1) {
     getTable().setFont(new Font("SansSerif",Font.PLAIN,Math.max((int)(14*Procedure.fh),9)));
     getTable().getTableHeader().setFont(new Font ("SansSerif",Font.PLAIN,Math.max((int)(13*Procedure.fh),9)));
    } else {
     getTable().setFont(new Font("SansSerif",Font.BOLD,Math.max((int)(14*Procedure.fh),9)));
     getTable().getTableHeader().setFont(new Font ("SansSerif",Font.BOLD,Math.max((int)(13*Procedure.fh),9)));
     getTable().setRowHeight((int)(20*Procedure.fh));
    }

    // Version S gets the E-faktura button at index 1 (report "efaktura"), which also shifts the
    // button that naEkran hides by index.
    if (Opcije.verzija.equalsIgnoreCase("S")){
      pnlButtons.add(createButton(new IzvStampaPodatakaAction(this, "", "efaktura",
             ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_specifik.png"),"E-faktura")
             ,ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_specifik_over.png")),1);
    }
    // Valuta is shown and Dat.AV hidden by default. Under Dodatak.ciklonizacija(), the txtBrdok
    // branch swaps them for warehouses whose name contains AVANS.
    labelValuta.setVisible(true);
    labelDatAvans.setVisible(false); 
    pack();
    
    // Entry starts at the warehouse code; the checks in unosIspravanDo then follow the field
    // order.
    SwingUtil.setFocusTo(txtSifras, true);

    // sifras is 0 at this point, because its initializer runs after super(...) and nothing in this
    // body sets it. So under Dodatak.ciklonizacija() the advance fields always start hidden, and
    // unosIspravanDo shows them again only for warehouse 10.
    if(Dodatak.ciklonizacija() && sifras!=10){
      
       txtGodinaAvansa.setVisible(false);
       txtBrAvansPor.setVisible(false);
       txtKonacanRacun.setVisible(false);
       labelGodinaAvansa.setVisible(false);
       labelAvansa.setVisible(false);
       labelKonacanRacun.setVisible(false);
    }
  }

  /**
   * Always returns false; items are loaded by citanjeStavke.
   */
  public boolean citanjeTab2(){
    return false;
  }


	/**
	 * The fiscal setup runs first because it can dispose the frame before any input field is
	 * created.
	 */
	protected void initComponents() {
		// opcKasaFiskalInit keeps the option value so that the txtGodina branch can restore
		// opcKasaFiskal after a warehouse with another OZNAKA has turned it off.
		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		// ESIR is assumed when the option is on and its upper-cased name starts or ends with "ES".
		// fis_lok may override this below, outside version S.
		fisk_ESIRInit = (opcKasaFiskal && ((Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("ES")) || (Opcija
				.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("ES"))));
		fisk_ESIR = fisk_ESIRInit;
		// Galeb layout is assumed when the option is on and its name starts with "GA"; a fis_lok
		// row may override it below.
		fisk_galeb = opcKasaFiskal && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("GA");
		SystemOut.println("*******init>>>>>>opcKasaFiskal>>>>>>" + opcKasaFiskal);
		if (opcKasaFiskal) {
			// fis_lok holds device settings per warehouse and per computer. The sklaid used here
			// is whatever the field holds when initComponents runs. The txtGodina branch repeats
			// this lookup once a real warehouse is chosen.
			dodajUslov("SKLAID", sklaid);
			dodajUslov("RACUNAR", Procedure.computername);
			CursorTableModel fis_lok = readTab("fis_lok");
			if (!Opcije.verzija.equalsIgnoreCase("S")) {
				// A fis_lok row decides ESIR mode by its STAMPAC value ("ES"). With no row, the
				// option-based value stays. Version S keeps the option-based value whatever the
				// row says.
				fisk_ESIR = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("ES")
						: fisk_ESIR);
			}
			// Galeb mode follows the same rule: STAMPAC "GA" from the row, otherwise the
			// option-based value. This applies in every version.
			fisk_galeb = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA")
					: fisk_galeb);
			// Folder priority is the fis_lok LOKACIJA, then the FISKALNA_KASA option description
			// when the option is on and the description is non-empty, then a built-in default. The
			// default differs for ESIR in version S, ESIR elsewhere, and other devices.
			opcFiskalPutanja = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA")
					: ((Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0) ? Opcija
							.opis(Opcija.FISKALNA_KASA) : (fisk_ESIR ? (Opcije.verzija.equalsIgnoreCase("S") ? "C:/POS/IN/"
							: "C:\\ESIR\\") : "c:\\temp\\")));
			// Outside ESIR mode the exchange folder must already exist. If it does not, the user
			// is told and the frame is disposed; the input fields are still built below.
			if (!fisk_ESIR && !new File(opcFiskalPutanja).exists()) {
				SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim \u0161tampa\u010dem.");
				this.dispose();
			} else {
			// For devices other than ESIR, leftover .err and .ok files in the result folder are
			// deleted at start, so the timer does not report results from an earlier session. ESIR
			// mode keeps its OUT/ folder untouched.
			if (!fisk_ESIR) {
				File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : ""));
				if (file.exists() && file.isDirectory()) {
					File[] fList = file.listFiles();
					for (int i = 0; i < fList.length; i++) {
						if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok")) {
							fList[i].delete();
						}
					}
				}
			}
			// The greske subfolder receives copies of the error files that traziGresku shows.
			// File.mkdir creates only this last folder, so it is created only if the device folder
			// (or its OUT/ or FROM_FP/ subfolder) exists. traziGresku tries mkdir again before
			// each copy.
			File file = new File(opcFiskalPutanja + (fisk_ESIR ? "OUT/" : (fisk_galeb ? "FROM_FP/" : "")) + "greske");
			if (!file.exists()) {
				file.mkdir();
			}
			if (!fisk_ESIR) {
				// For devices other than ESIR, Procedure.naStampacBeep is called with the device
				// input folder (TO_FP/ in galeb mode) before polling starts.
				Procedure.naStampacBeep(opcFiskalPutanja + (fisk_galeb ? "TO_FP/" : ""), fisk_galeb, false);
			}

			// periodically checks for errors reported by the fiscal printer
			ActionListener traziGreske = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					traziGresku();
				}
			};
			// Polls every 50 ms on the event dispatch thread until onClose stops it. Each tick
			// lists the result folder, so the number of files there directly sets how much work
			// the UI thread does per tick.
			timer = new Timer(50, traziGreske);
			timer.start();
			}
		}

		
		// The same option reads as in the constructor. These values size the fields and decide
		// which optional fields are created below.
		opcija_provizija = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		radi = Opcija.ukljuceno(Opcija.RADI);
		opcija_uplate = Opcija.ukljuceno(Opcija.CENA_ZAOKRUZENJE);
		opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);
		
		//faktura
		txtSifras = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT, 15);
		txtSifras.setDocument(new NumberDocument(3));
		// Nearly every editable field gets a ProveraUnosaListener holding this frame.
		// unosIspravanDo branches on the identity of aControl, so these field objects are the ones
		// its comparisons must match.
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(260, Color.black, 15);
		// Fills txtSifrasNatpis with skla.NAZIV for the typed code. unosIspravanDo treats an empty
		// name as an invalid warehouse. Under Dodatak.ciklonizacija() the name is also compared
		// with AVANS and USLUGE to decide advance rules.
		txtSifras
				.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// Key browse over the warehouse table for this field.
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtGodina = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT, 15);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));

		txtBrdok = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT, 15);
		txtBrdok.addFocusListener(new ProveraUnosaListener(this));
		txtBrdok.setDocument(new NumberDocument(9));
		// Bound with the sklaid and godina held now; the txtBrdok branch binds the browse again
		// with the chosen warehouse and year.
		KeyListeners.poveziBrowseDokument(txtBrdok, application, sklaid, godina, potvrda);

		txtStorno = SwingUtil.createSelectAllTextField(25, true, SwingConstants.RIGHT, 15);
		txtStorno.setDocument(new DaNeDocument());
		txtStorno.addFocusListener(new ProveraUnosaListener(this));
		// Only txtStorno also carries SviPodaciZaSifruListener, which receives the whole frame.
		txtStorno.addFocusListener(new SviPodaciZaSifruListener(this));

		txtDatumStorno = SwingUtil.createSelectAllTextField(85, true, SwingConstants.RIGHT, 15);
		txtDatumStorno.setDocument(new DateDocument());
		txtDatumStorno.addFocusListener(new ProveraUnosaListener(this));

		txtSifrak = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT, 15);
		txtSifrak.setDocument(new NumberDocument(8));
		// Read-only flag field beside the customer name, filled from komt.PDV by the second lookup
		// listener on txtSifrak.
		txtKomtPdv = SwingUtil.createReadOnlyTextField(19);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(750, Color.black, 15);
		// Both listeners look up komt by SIFRA. If txtSifrakNatpis stays empty, unosIspravanDo
		// skips the remaining checks and ends with the invalid-customer message.
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtPdv, "KOMT", "SIFRA", "PDV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application, potvrda));

		// Buyer type field for ESIR. Its name is filled from the kupac_tip table, and the ESIR
		// checks reject a non-zero type whose name stays empty.
		txtKupac_tipNaziv = SwingUtil.createReadOnlyTextField(110, Color.black, 15);
		txtKupac_tip = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT, 15);
		txtKupac_tip.setDocument(new NumberDocument(3));

		txtKupac_tip.addFocusListener(new NazivPoKljucuListener(txtKupac_tip, txtKupac_tipNaziv, "kupac_tip", "SIFRA",
				"NAZIV"));
		txtKupac_tip.addKeyListener(KeyListeners.browseTipKupca(txtKupac_tip, application));
		txtKupac_tip.addFocusListener(new ProveraUnosaListener(this));

		txtKupacID = SwingUtil.createSelectAllTextField(150, true, SwingConstants.LEFT, 15);
		txtKupacID.setDocument(new StringDocument(20));
		txtKupacID.addFocusListener(new ProveraUnosaListener(this));

		// The optional buyer type works like the buyer type, using the kupac_opctip table; its
		// name field is checked the same way.
		txtKupac_opctipNaziv = SwingUtil.createReadOnlyTextField(110, Color.black, 15);
		txtKupac_opctip = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT, 15);
		txtKupac_opctip.setDocument(new NumberDocument(3));

		txtKupac_opctip.addFocusListener(new NazivPoKljucuListener(
				txtKupac_opctip, txtKupac_opctipNaziv, "kupac_opctip", "SIFRA",
				"NAZIV"));
		txtKupac_opctip.addKeyListener(KeyListeners.browseOpcTipKupca(
				txtKupac_opctip, application));
		txtKupac_opctip.addFocusListener(new ProveraUnosaListener(this));

		txtKupacOpcID = SwingUtil.createSelectAllTextField(100, true, SwingConstants.LEFT, 15);
		txtKupacOpcID.setDocument(new StringDocument(20));
		txtKupacOpcID.addFocusListener(new ProveraUnosaListener(this));

		// Reference number and reference time, up to 50 characters each. The txtRefID branch binds
		// a browse over ESIR documents, and the txtVreme_ref branch fills the time from the
		// matching fakt row.
		txtRefID = SwingUtil.createSelectAllTextField(340, true, SwingConstants.LEFT, 15);
		txtRefID.setDocument(new StringDocument(50));
		txtRefID.addFocusListener(new ProveraUnosaListener(this));

		txtVreme_ref = SwingUtil.createSelectAllTextField(348, true, SwingConstants.LEFT, 15);
		txtVreme_ref.setDocument(new StringDocument(50));
		txtVreme_ref.addFocusListener(new ProveraUnosaListener(this));

		txtDatum = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT, 15);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));

		txtValuta = SwingUtil.createSelectAllTextField(85, true, SwingConstants.RIGHT, 15);
		txtValuta.setDocument(new DateDocument());
		txtValuta.addFocusListener(new ProveraUnosaListener(this));

		txtDatisp_od = SwingUtil.createSelectAllTextField(85, true, SwingConstants.RIGHT, 15);
		txtDatisp_od.setDocument(new DateDocument());
		txtDatisp_od.addFocusListener(new ProveraUnosaListener(this));

		txtDatisp_do = SwingUtil.createSelectAllTextField(85, true, SwingConstants.RIGHT, 15);
		txtDatisp_do.setDocument(new DateDocument());
		txtDatisp_do.addFocusListener(new ProveraUnosaListener(this));

		// POPDV / P DOD field. Version S allows 5 free characters and resolves a name from
		// obr_popdv into txtPdv_dodNatpis, which exists only in version S. Version B limits input
		// to the listed choices. Other versions keep the default document.
		txtPdv_dod = SwingUtil.createSelectAllTextField((Opcije.verzija.equalsIgnoreCase("S") ? 30 : 25), true, SwingConstants.LEFT, 15);
		if (Opcije.verzija.equalsIgnoreCase("B")) {
			txtPdv_dod.setDocument(new SelectOneDocument(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X" },
					true));
		}
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			txtPdv_dod.setDocument(new StringDocument(5));
			txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(963);
			txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis, "obr_popdv", "SIFRA",
					"NAZIV"));
			txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));

		}
		txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

		// ODNOS, with up to 3 decimals; a change is written at txtPlacanje or txtR_Z, depending on
		// the layout.
		txtOdnos = SwingUtil.createSelectAllTextField(85, true, SwingConstants.RIGHT, 15);
		txtOdnos.setDocument(new NumberDocument(10, 3));
		txtOdnos.addFocusListener(new ProveraUnosaListener(this));

		txtPlacanje = SwingUtil.createSelectAllTextField(100, true, SwingConstants.LEFT, 15);
		txtPlacanje.setDocument(new StringDocument(20));

		txtPlacanje.addFocusListener(new ProveraUnosaListener(this));

		// Payment method field; the SelectOneDocument here accepts only the choices given to it,
		// in this case "G".
		txtR_Z = SwingUtil.createSelectAllTextField(25, true);
		txtR_Z.setDocument(new SelectOneDocument(new String[] { "G" }, true));
		txtR_Z.addFocusListener(new ProveraUnosaListener(this));

		txtOtprem = SwingUtil.createSelectAllTextField(85, true, SwingConstants.LEFT, 15);
		// Under Dodatak.bn_televizija() this field is labelled "Ugovor" and takes 20 characters;
		// elsewhere it is the delivery note number and takes 10.
		if (Dodatak.bn_televizija())
		txtOtprem.setDocument(new StringDocument(20));
		else
			txtOtprem.setDocument(new StringDocument(10));
		
		txtOtprem.addFocusListener(new ProveraUnosaListener(this));

		// Advance number field, wider in version S. Under Dodatak.ciklonizacija(), this field, the
		// advance year, the final-invoice number and their labels are shown only for warehouse 10.
		txtBrAvansPor = SwingUtil.createSelectAllTextField((Opcije.verzija.equalsIgnoreCase("S") ? 70 : 25), true, SwingConstants.RIGHT, 15);
		txtBrAvansPor.setDocument(new NumberDocument(6));

		txtBrAvansPor.addFocusListener(new ProveraUnosaListener(this));

		txtGodinaAvansa = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT, 15);
		txtGodinaAvansa.setDocument(new NumberDocument(6));
		txtGodinaAvansa.addFocusListener(new ProveraUnosaListener(this));

		txtKonacanRacun = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT, 15);
		txtKonacanRacun.setDocument(new NumberDocument(6));
		txtKonacanRacun.addFocusListener(new ProveraUnosaListener(this));

		txtOtpizv = SwingUtil.createSelectAllTextField(85, true, SwingConstants.LEFT, 15);
		// Contract field: 50 characters under Dodatak.ciklonizacija(), 20 elsewhere.
		txtOtpizv.setDocument(new StringDocument(Dodatak.ciklonizacija()?50:20));
		txtOtpizv.addFocusListener(new ProveraUnosaListener(this));

		txtKljucPdvOslobodjenja = SwingUtil.createSelectAllTextField(150, true, SwingConstants.LEFT, 15);
		// Exemption key and number accept 200 characters each; they are per-item values, although
		// they sit in the header rows.
		txtKljucPdvOslobodjenja.setDocument(new StringDocument(200));
		txtKljucPdvOslobodjenja.addFocusListener(new ProveraUnosaListener(this));

		txtBrojPdvOslobodjenja = SwingUtil.createSelectAllTextField(85, true, SwingConstants.LEFT, 15);
		txtBrojPdvOslobodjenja.setDocument(new StringDocument(200));
		txtBrojPdvOslobodjenja.addFocusListener(new ProveraUnosaListener(this));

		txtNapomena = SwingUtil.createSelectAllTextField(878, true, SwingConstants.LEFT, 15);
		txtNapomena.setDocument(new StringDocument(300));
		txtNapomena.addFocusListener(new ProveraUnosaListener(this));
		// Attaches a browse over stored note texts through KeyListeners.browseNapomenaOpis1.
		txtNapomena.addKeyListener(KeyListeners.browseNapomenaOpis1(txtNapomena, application));

		// D/N field for por_u_ceni; saEkrana sets por_u_ceni only for "D". The txtGodina branch
		// presets the field from the warehouse type, and always to N under
		// Dodatak.bn_televizija().
		txtPdvDN = SwingUtil.createSelectAllTextField(25, true, SwingConstants.LEFT, 15);
		txtPdvDN.setDocument(new DaNeDocument());
		txtPdvDN.addFocusListener(new ProveraUnosaListener(this));

		// Cash-paid D/N field; it is placed in the layout only when opcija_provizija or
		// opcija_uplate is on.
		txtGotovina = SwingUtil.createSelectAllTextField(25, true, SwingConstants.LEFT, 15);
		txtGotovina.setDocument(new DaNeDocument());
		txtGotovina.addFocusListener(new ProveraUnosaListener(this));

		
		// faktura
		txtRbr = SwingUtil.createSelectAllTextField(28, true, SwingConstants.RIGHT, 15);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		// RBR takes up to 3 digits; the txtRbr branch fills it with the first free number of the
		// document.
		txtRbr.setDocument(new NumberDocument(3));

		// faktura
		txtUsluga = SwingUtil.createSelectAllTextField((opcijaFaktRabat ? 60 : 80), true, SwingConstants.RIGHT, 15);
		// Service code, up to 6 digits. The field is narrower when the discount columns are
		// present, so the item row keeps its width.
		txtUsluga.setDocument(new NumberDocument(6));
		txtUsluga.addFocusListener(new ProveraUnosaListener(this));

		// Description field. Under Dodatak.bn_televizija() it is 250 pixels wide and limited to
		// 150 characters. Elsewhere it narrows as the commission and discount columns are added,
		// and allows 2000 characters.
		if (Dodatak.bn_televizija()) {
			txtOpis = SwingUtil.createSelectAllTextField(250, true, SwingConstants.LEFT, 15);
			txtOpis.setDocument(new StringDocument(150));
		} else {
			txtOpis = SwingUtil.createSelectAllTextField((opcija_provizija ? 220
					: (opcijaFaktRabat ? 280 : 320)), true, SwingConstants.LEFT, 15);
			txtOpis.setDocument(new StringDocument(2000));
		}
		
		// Multi-line description used instead of txtOpis under Dodatak.ciklonizacija(). saEkrana
		// reads opis from it, only buildPanelOpis places it, and the txtJm branch fills it from
		// the service.
		txtOpisArea = SwingUtil.createTextArea();
		txtOpisArea.addFocusListener(new ProveraUnosaListener(this));
		
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		txtOpis.addKeyListener(KeyListeners.browseUslugaOpis(txtOpis, application, potvrda));

		txtKonto = SwingUtil
				.createSelectAllTextField((opcija_provizija ? 60
						: (opcijaFaktRabat ? 70 : 90)), true, SwingConstants.LEFT, 15);
		// Account code of the item, up to 8 characters; a new item gets it from the service's
		// KONTID through the kont table.
		txtKonto.setDocument(new StringDocument(8));
		txtKonto.addFocusListener(new ProveraUnosaListener(this));

		txtJm = SwingUtil.createSelectAllTextField(35, true, SwingConstants.LEFT, 15);
		txtJm.setDocument(new StringDocument(3));
		txtJm.addFocusListener(new ProveraUnosaListener(this));

		txtKol = SwingUtil.createSelectAllTextField((opcija_provizija ? 70
				: (opcijaFaktRabat ? 85 : 85)), true, SwingConstants.RIGHT, 15);
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		// Quantity allows 5 decimals under Dodatak.bn_televizija() and 3 elsewhere.
		txtKol.setDocument(new NumberDocument(12, Dodatak.bn_televizija() ? 5 : 3));

		txtCena = SwingUtil.createSelectAllTextField((opcija_provizija ? 70 : (opcijaFaktRabat ? 85 : 110)), true, SwingConstants.RIGHT, 15);
		// Price allows 5 decimals under Dodatak.bn_televizija() or Dodatak.ciklonizacija() and 3
		// otherwise. With the fiscal option, saEkrana then rounds it to 2.
		txtCena.setDocument(new NumberDocument(12, (Dodatak.bn_televizija() || Dodatak.ciklonizacija() ? 5 : 3)));
		txtCena.addFocusListener(new ProveraUnosaListener(this));

		// Lookups on txtUsluga fill the description and the price from usluga NAZIV and CENA.
		// Under Dodatak.ciklonizacija() the multi-line description is filled as well.
		txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga, txtOpis, "USLUGA", "SIFRA", "NAZIV"));
		txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga, txtCena, "USLUGA", "SIFRA", "CENA"));
		if(Dodatak.ciklonizacija()){
			txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga, txtOpisArea, "USLUGA", "SIFRA", "NAZIV"));
		}
		// With RADI on, the service field uses a different browse that is not given potvrda.
		if (radi) {
			txtUsluga.addKeyListener(KeyListeners.browseUslugaRadi(txtUsluga, application));
		} else {
			txtUsluga.addKeyListener(KeyListeners.browseUsluga(txtUsluga, application, potvrda));
		}
		// onItemSelect triggers this same listener through
		// CitanjaPoRbrListener.odreagujZa(txtUsluga) when a table row is picked outside edit mode.
		txtUsluga.addFocusListener(new CitanjaPoRbrListener(this));

		// Amount before discount. It is laid out only under Dodatak.bn_televizija(), where its
		// check sets it to kol × cena.
		txtBezRabata = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT, 15);
		txtBezRabata.setDocument(new NumberDocument(12, 3));
		txtBezRabata.addFocusListener(new ProveraUnosaListener(this));
		
		txtProvizija = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT, 15);
		txtProvizija.setDocument(new NumberDocument(12, 3));
		txtProvizija.addFocusListener(new ProveraUnosaListener(this));

		// Tariff code; the lookup attached below fills txtPoreznaziv with porez.NAZIV.
		txtSifpor = SwingUtil.createSelectAllTextField((opcijaFaktRabat ? 50 : 80), true, SwingConstants.RIGHT, 15);
		txtSifpor.setDocument(new NumberDocument(3));
		txtSifpor.addFocusListener(new ProveraUnosaListener(this));
		txtPoreznaziv = SwingUtil.createReadOnlyTextField(150, Color.black, 15);
		txtSifpor
				.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtPoreznaziv, "POREZ", "SIFRA", "NAZIV"));
		txtSifpor.addKeyListener(KeyListeners.browsePorez(txtSifpor, application));

		txtVred = SwingUtil.createSelectAllTextField((opcija_provizija ? 96
				: (opcijaFaktRabat ? 100 : 110)), true, SwingConstants.RIGHT, 15);

		txtVred.setDocument(new NumberDocument(12, 3));
		txtVred.addFocusListener(new ProveraUnosaListener(this));
		// Focus leaves the value field for the first button in pnlButtons, so the value is the
		// last input of an item row.
		txtVred.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtRabvel = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT, 15);
		// Discount percentage with 2 decimals and discount amount up to 12 digits; both are laid
		// out only with FAKT_RABAT.
		txtRabvel.setDocument(new NumberDocument(10, 2));
		txtRabvel.addFocusListener(new ProveraUnosaListener(this));

		txtIznosrab = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT, 15);
		txtIznosrab.setDocument(new NumberDocument(12, 2));
		txtIznosrab.addFocusListener(new ProveraUnosaListener(this));

		// ekran
		// faktura
		txtUkupanporez = SwingUtil.createReadOnlyTextField(116, SwingConstants.RIGHT,
				Color.black, 15);
		// Read-only outputs: the tax rate and tax amount of the current item, then the three
		// document totals set by podesiSaldo. stampaPos parses txtSaldouk to get the receipt
		// total.
		txtIznosporeza = SwingUtil.createReadOnlyTextField(110, SwingConstants.RIGHT,
				Color.black, 15);
		txtSaldovred = SwingUtil.createReadOnlyTextField(200, SwingConstants.RIGHT, Color.black,
				20, false);
		txtSaldoporez = SwingUtil.createReadOnlyTextField(200, SwingConstants.RIGHT, Color.black,
				20, false);
		txtSaldouk = SwingUtil.createReadOnlyTextField(200, SwingConstants.RIGHT, Color.black, 20,
				false);
		// Read-only cost-centre code, shown only under Dodatak.standardAgencija().
		txtMjestoTroska = SwingUtil
				.createReadOnlyTextField(116, SwingConstants.LEFT, Color.black, 15);
		// Delete-document button; layoutComponentsSaldo places it first in the saldo area.
		btnDeleteDok = createButton(new BrisanjeDokAction(this,
				"Brisanje dokumenta"));
		
	}


  // Shows each .err file from the fiscal device folder and moves it into the "greske" subfolder
  private void traziGresku() {
	  // Returns at once while an error dialog from an earlier tick is still open.
	  if (greskaPrikazana)
		  return;
	  
		// Error files are looked for in OUT/ for ESIR, in FROM_FP/ in galeb mode and in the device
		// folder itself otherwise. The greske copy below uses the same prefix.
		File inFrom = new File(opcFiskalPutanja + (fisk_ESIR ?"OUT/" :(fisk_galeb ?"FROM_FP/" :"")) );
		
		if (!inFrom.exists() || !inFrom.isDirectory()) return;
		
		String uhvatiFajl = "";
		// listFiles gives no defined order, so several .err files are shown one after another in
		// the same tick, in no fixed order.
		File[] fList = inFrom.listFiles();
		for (int i = 0; i < fList.length; i++)
			if (fList[i].getAbsolutePath().endsWith(".err")){
				greskaPrikazana = true;
				try {
					// ESIR error files are read as UTF-8; the others are read with
					// FileRead.readFile.
					SwingUtil.prikaziNeispravanUnos(application.getMainFrame(), (fisk_ESIR ?FileRead.readFileEncoding(fList[i].getAbsolutePath(),"UTF-8") :FileRead.readFile(fList[i].getAbsolutePath())) );
				} finally {
					// Resetting in finally means a failure while reading or showing a file does
					// not leave polling blocked for good.
					greskaPrikazana = false;
				}
				Date datumw = new Date();
				// ESIR copies keep their file name. Other devices get a name built from the
				// current time, with one added to the minutes and to the seconds: at 14:05:09 the
				// copy is greske/Greska140610.err. Two errors copied in the same second get the
				// same name.
				uhvatiFajl = opcFiskalPutanja + (fisk_ESIR ?"OUT/" :(fisk_galeb ?"FROM_FP/" :"")) +
					(fisk_ESIR ?"greske/" +fList[i].getName() :("greske/Greska" + NumberUtil.formatNumber(datumw.getHours(), "00") + NumberUtil.formatNumber(datumw.getMinutes()+1, "00") + NumberUtil.formatNumber(datumw.getSeconds()+1, "00") +".err"));
				File uhvatiPath = new File(opcFiskalPutanja + (fisk_ESIR ?"OUT/" :(fisk_galeb ?"FROM_FP/" :"")) + "greske");
				// Created again here in case the folder is missing at copy time.
				if (!uhvatiPath.exists()) uhvatiPath.mkdir();
				// The original is deleted only after a successful copy. If the copy fails, the
				// file stays and is shown again on a later tick.
				if (CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl)) fList[i].delete();
			}
	}

	
	
	/**
	 * Points the item table at the rows of the document held in sklaid, godina and brdok. The
	 * commission and discount columns are added only when their options are on. Three total
	 * columns are always added for podesiSaldo.
	 */
	public void onShow()
	{
		String opcProvizija = "";
		// The commission column text ends with a comma, or is a single space, so the column list
		// stays valid either way.
		if (opcija_provizija) opcProvizija = "(FAKT.PROVIZIJA)PROVIZIJA, ";
		else                  opcProvizija = " ";
		String opcIznosrab = (opcijaFaktRabat ?"FAKT.IZNOSRAB," :"");
		
		// Parameter order matches the three placeholders: SKLAID, GODINA, BRDOK.
		ArrayList<Object> params = new ArrayList<Object>();
	    params.add(new Integer(sklaid));
	    params.add(new Integer(godina));
	    params.add(new Integer(brdok));

	    String SQL_LIST = "";
	    
	    // The Dodatak.bn_televizija() list shows the service code, always shows VRED_POR as the
	    // value and lists items by ascending RBR. The general list shows the tax-inclusive price
	    // and value when the row's POR_U_CENI is D, and lists by descending RBR, newest item
	    // first.
	    if (Dodatak.bn_televizija())
	    	SQL_LIST = "SELECT FAKT.RBR,FAKT.USLUGA,FAKT.OPIS,FAKT.KONTO, FAKT.JM,(FAKT.KOL)KOL,IF(FAKT.POR_U_CENI='D',FAKT.CENA_POR,FAKT.CENA)CENA," +
						opcIznosrab + opcProvizija + "(FAKT.VRED_POR) as VRED," +
						"(FAKT.VRED) as SALDOVRED, (FAKT.IZNOSPOR) as SALDOPOREZ," +
						"(FAKT.VRED+FAKT.IZNOSPOR) as SALDOUK " +

						" FROM fakt as FAKT" +
						" WHERE FAKT.SKLAID = ? AND FAKT.GODINA = ? AND FAKT.BRDOK = ?" +
						" ORDER BY FAKT.RBR ";
	    else
	    	SQL_LIST = "SELECT FAKT.RBR,FAKT.OPIS,FAKT.KONTO, FAKT.JM,IF(FAKT.POR_U_CENI='D',FAKT.CENA_POR,FAKT.CENA)CENA,(FAKT.KOL)KOL," +
			opcIznosrab + opcProvizija + "IF(FAKT.POR_U_CENI='D',FAKT.VRED_POR,FAKT.VRED)VRED," +
			"(FAKT.VRED) as SALDOVRED," + (fisk_ESIR ?" ROUND(FAKT.IZNOSPOR + 0.00000001,2) as SALDOPOREZ," :" (FAKT.IZNOSPOR + 0.00000001) as SALDOPOREZ,") +
			(fisk_ESIR ?"ROUND(FAKT.VRED+FAKT.IZNOSPOR,2) as SALDOUK " :"(FAKT.VRED+FAKT.IZNOSPOR) as SALDOUK ") +

			" FROM fakt as FAKT" +
			" WHERE FAKT.SKLAID = ? AND FAKT.GODINA = ? AND FAKT.BRDOK = ?" +
			" ORDER BY FAKT.RBR DESC";

	    // Adding 0.00000001 before rounding pushes values held just below a half upward: 0.125
	    // held as 0.12499999999 becomes 0.12500000999 and rounds to 0.13. In ESIR mode the tax and
	    // total columns are rounded per row to 2 decimals, so the totals add up rounded rows.
	    mdlSpisak.setQuery(SQL_LIST, params);
	   
	     // configureTable styles the columns only when the query has produced them.
	     configureTable();
	}

	
	/**
	 * Builds the header and item entry rows in a one-column grid, one FlowPane per row. Which rows
	 * and fields appear depends on fisk_ESIR at layout time, the version letter and the Dodatak
	 * flags. unosIspravanDo arranges its branches in the same top-to-bottom field order.
	 */
	private javax.swing.JPanel buildPanelPolja()
	{
		javax.swing.JPanel content = createGridPane(0, 1);
		javax.swing.JPanel content1 = createBorderPane();    
		java.awt.Color boja = new java.awt.Color(26, 79, 173);
		// The grid background is set to a fixed blue; each row is a FlowPane with gaps of 3 by 0.
		content.setBackground(boja);
		
		javax.swing.JPanel row;
		
		row = createFlowPane(3, 0);
		row.add(SwingUtil.createJLabel("Skla:", 80, 15));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(SwingUtil.createJLabel("Godina:", 70, 15));
		row.add(txtGodina);
		row.add(SwingUtil.createJLabel("Dok:", 50, 15));
		row.add(txtBrdok);
		row.add(SwingUtil.createJLabel("Storno:", 80, 15));
		row.add(txtStorno);
		row.add(SwingUtil.createJLabel("Datum storno:", 100, 15));
		row.add(txtDatumStorno);
		
		content.add(row);

		row = createFlowPane(3, 0);
		row.add(SwingUtil.createJLabel("Komitent:", 80, 15));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		
		row.add(txtKomtPdv);
		
		content.add(row);

        // The two ESIR buyer rows are added only if fisk_ESIR is already true when the layout is
        // built. Changing the warehouse later does not add or remove them.
        if (fisk_ESIR){
        	//First line
        	row = createFlowPane(3, 0);
			row.add(SwingUtil.createJLabel("Tip kupca:", 80, 15));
        	row.add(txtKupac_tip);
        	row.add(txtKupac_tipNaziv);
        	row.add(SwingUtil.createJLabel("KupacID:", 80, 15));
        	row.add(txtKupacID);
        	row.add(SwingUtil.createJLabel("Opc. polje kupca:", 141, 15));
        	row.add(txtKupac_opctip);
        	row.add(txtKupac_opctipNaziv);
        	row.add(SwingUtil.createJLabel("Oznaka dok:", 99, 15));
        	row.add(txtKupacOpcID);
        	content.add(row);
        	
        	//Second line
        	row = createFlowPane(3, 0);
			row.add(SwingUtil.createJLabel("Referentni broj:", 120, 15));
        	row.add(txtRefID);
        	row.add(SwingUtil.createJLabel("Ref. " + Nazivi.vrijeme(true), 142, 15));
        	row.add(txtVreme_ref);
        	content.add(row);
        }
		row = createFlowPane(3, 0);
		row.add(SwingUtil.createJLabel("Datum:", 80, 15));
		row.add(txtDatum);
		// Both date labels sit in front of txtValuta and only one is visible at a time; the
		// constructor and the txtBrdok branch switch them.
		labelValuta = SwingUtil.createJLabel("Valuta:", 60, 15);
		row.add(labelValuta);
		labelDatAvans = SwingUtil.createJLabel("Dat.AV:", 60, 15);
		row.add(labelDatAvans);
		row.add(txtValuta);
	
		row.add(SwingUtil.createJLabel("Dat. isporuke od:", 140, 15));
		row.add(txtDatisp_od);
		row.add(SwingUtil.createJLabel("do:", 45, 15));
		row.add(txtDatisp_do);
		// Version S labels the field POPDV; the other versions label it P DOD.
		row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ?"POPDV:" :"P DOD:", 60, 15));
		row.add(txtPdv_dod);
		row.add(SwingUtil.createJLabel("Odnos:", 82, 15));
		row.add(txtOdnos);
		
		content.add(row);
		
		row = createFlowPane(3, 0);

		// The third row differs by layout. Under Dodatak.bn_televizija() it has the payment text
		// and the payment method. Version S has the per-item exemption key and number. Other
		// versions have only the payment method. The wide labels pad the row to the same width.
		if (Dodatak.bn_televizija()){
			row.add(SwingUtil.createJLabel("Plaćanje:", 240, 15));
			row.add(txtPlacanje); 
			row.add(SwingUtil.createJLabel("Način pl.:", 125, 15));
			row.add(txtR_Z);
		} else if (Opcije.verzija.equalsIgnoreCase("S")) {
			row.add(SwingUtil.createJLabel("Ključ PDV oslobođenja:", 538, 15));
			row.add(txtKljucPdvOslobodjenja);
			row.add(SwingUtil.createJLabel("Broj PDV oslobođenja:", 177, 15));
			row.add(txtBrojPdvOslobodjenja);
		} else {
			row.add(SwingUtil.createJLabel("Način pl.:", 473, 15));
			row.add(txtR_Z);
		}
		
		
		// Version S closes that row and starts another for advance year, advance number and final
		// invoice. Other versions put the delivery note field on the same row as the payment
		// method.
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			content.add(row);
			row = createFlowPane(3, 0);
			 labelGodinaAvansa = SwingUtil.createJLabel("Godina avansa:", 166, 15);
			 row.add(labelGodinaAvansa);
			 row.add(txtGodinaAvansa);
			
		} else {
			row.add(SwingUtil.createJLabel(Dodatak.bn_televizija() ?"Ugovor:" :"Otpremnica:", 105, 15));
			row.add(txtOtprem);
		}
		
		// The advance label is wider in version S, where it starts a row of its own fields.
		labelAvansa = SwingUtil.createJLabel("Avans:", Opcije.verzija.equalsIgnoreCase("S") ?166 :60, 15);
		row.add(labelAvansa);
		row.add(txtBrAvansPor);
		

		if (Opcije.verzija.equalsIgnoreCase("S")) {
			labelKonacanRacun = SwingUtil.createJLabel("Konačan račun:", 105, 15);
			row.add(labelKonacanRacun);
			row.add(txtKonacanRacun);
		}

		// The contract label text depends on a Dodatak flag; the printed invoice gets the matching
		// label through the "ugovor" parameter.
		row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ?"Radni nalog br:" :"Ugovor br.:", 82, 15));
		row.add(txtOtpizv);
		
		content.add(row);
		
		row = createFlowPane(3, 0);
		row.add(SwingUtil.createJLabel("Napomena:", 80, 15));
		row.add(txtNapomena);
		
		content.add(row);
		
		// In version S the POPDV name gets a row of its own, filled by the lookup on txtPdv_dod.
		if (Opcije.verzija.equalsIgnoreCase("S")){
			row = createFlowPane();
			row.add(txtPdv_dodNatpis);
			content.add(row);
		}
		
		row = createFlowPane(3, 0);

		row.add(SwingUtil.createJLabel("Pdv je uračunat u " + Nazivi.cijenu(true), 237, 15));
		row.add(txtPdvDN);
		// The cash-paid field appears only with opcija_provizija or opcija_uplate, and the spacer
		// after it narrows to keep the row width.
		if (opcija_provizija || opcija_uplate){
			row.add(SwingUtil.createJLabel("Gotoviski plaćeno:", 130, 15));
			row.add(txtGotovina);
		}
		row.add(SwingUtil.createJLabel(" ", (opcija_provizija || opcija_uplate) ?10 :170, 15));
		row.add(txtPoreznaziv);
		row.add(SwingUtil.createJLabel("PDV:", elvaco ?47 :47, 15));
		row.add(txtUkupanporez);
		row.add(SwingUtil.createJLabel("%", elvaco ?85 :85, 15));
		row.add(txtIznosporeza);
		
		content.add(row);
		
		row = createFlowPane(3, 0);

		// Column headers for the item row. Each label is paired with its field, so the headers
		// here and the fields in the next row must be added in the same order and under the same
		// conditions.
		row.add(SwingUtil.createJLabel("Rbr", txtRbr, SwingConstants.RIGHT, 15));
		row.add(SwingUtil.createJLabel("Usluga", txtUsluga, SwingConstants.RIGHT, 15));

		// Under Dodatak.standardAgencija() the cost-centre code sits between the service and the
		// description, with its own spacer label. Under Dodatak.ciklonizacija() the description
		// header is left out, because the multi-line panel carries the description.
		if (Dodatak.standardAgencija()){
			row.add(SwingUtil.createJLabel("", 14));
			row.add(txtMjestoTroska);
			row.add(SwingUtil.createJLabel("Opis", 170, 15));
		}
		else if (!Dodatak.ciklonizacija())
			row.add(SwingUtil.createJLabel("Opis", txtOpis, SwingConstants.LEFT, 15));
		
		if (!Dodatak.bn_televizija()){
		         row.add(SwingUtil.createJLabel("Konto", txtKonto, SwingConstants.LEFT, 15));
		}
		row.add(SwingUtil.createJLabel("JM", txtJm, SwingConstants.LEFT, 15));
		row.add(SwingUtil.createJLabel("Količina", txtKol, SwingConstants.RIGHT, 15));
		row.add(SwingUtil.createJLabel(Nazivi.Cijena(false), txtCena, 4, 15));
		if (Dodatak.bn_televizija()){
			row.add(SwingUtil.createJLabel("Iznos", txtBezRabata, SwingConstants.RIGHT, 15));
		}
		
		// Commission and discount headers appear under the same options as their fields below.
		if (opcija_provizija)
			row.add(SwingUtil.createJLabel("Provizija", txtProvizija, SwingConstants.RIGHT, 15));
		row.add(SwingUtil.createJLabel("Tarifa", txtSifpor, SwingConstants.RIGHT, 15));
		if (opcijaFaktRabat){
			row.add(SwingUtil.createJLabel("Rabat %", txtRabvel, SwingConstants.RIGHT, 15));
			row.add(SwingUtil.createJLabel("Izn.rabat", txtIznosrab, SwingConstants.RIGHT, 15));
		}
		row.add(SwingUtil.createJLabel(Nazivi.Vrijednost(false), txtVred, 4, 15));
		
		content.add(row);
		
		// Input row in the same order and under the same conditions as the header row above.
		row = createFlowPane(3, 3);
		row.add(txtRbr);
		row.add(txtUsluga);
		
		if (!Dodatak.ciklonizacija())
			row.add(txtOpis);
		
		if (!Dodatak.bn_televizija()){
		         row.add(txtKonto);
		}
		row.add(txtJm);
		row.add(txtKol);
		row.add(txtCena);
		if (Dodatak.bn_televizija())
			row.add(txtBezRabata);
		if (opcija_provizija)
			row.add(txtProvizija);
		row.add(txtSifpor);
		if (opcijaFaktRabat){
			row.add(txtRabvel);
			row.add(txtIznosrab);
		}
		row.add(txtVred);
		
		content.add(row);
		
		content1.add(content, BorderLayout.SOUTH);
		
		
		content.add(row);
		
		return content;
	}


	private javax.swing.JPanel buildPanelOpis()
	{
		// Holds the multi-line description in a 960 × 70 scroll pane under a titled border;
		// layoutComponentsUnos adds it only under Dodatak.ciklonizacija().
		javax.swing.JPanel content = createGridPane(1, 1);    
		SwingUtil.addEmptyBorder(content, 2, 4, 4, 10);
		
		SwingUtil.addTitledBorder(content, " Opis ");
		javax.swing.JPanel row;

		row = createFlowPane();

		row.add(SwingUtil.areaInScrollPane(txtOpisArea, 960,70), BorderLayout.SOUTH);

		content.add(row);

		
		return content;
	}



	/**
	 * Puts the entry panel at the top of the input area and, under Dodatak.ciklonizacija(), the
	 * description panel at the bottom.
	 */
	protected void layoutComponentsUnos(Container aContainer) {

		javax.swing.JPanel content = createBorderPane();
		
		javax.swing.JPanel kontenerGore = createBorderPane();
		javax.swing.JPanel kontenerDole = createBorderPane();
		
		kontenerGore.add(buildPanelPolja());
		kontenerDole.add(buildPanelOpis());
		
		content.add(kontenerGore, BorderLayout.NORTH);
		if (Dodatak.ciklonizacija())
			content.add(kontenerDole, BorderLayout.SOUTH);
		
		aContainer.add(content);
	}


	/**
	 * Lays out the saldo strip: action buttons on the left, total labels in the middle and the
	 * three total fields on the right. Each IzvStampaPodatakaAction passes a name and a report key
	 * to printPressed(Component, String, String), which dispatches on them.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {

		// elvaco is set here and read again in printPressed. opcija_kamate here is a local reading
		// of the KAMATE option, used for the interest button and the grid width.
		elvaco = Opcija.ukljuceno(Opcija.ELVACO); 
		boolean opcija_kamate = Opcija.ukljuceno(Opcija.KAMATE);
		// Two button columns are used when the extra buttons can appear, otherwise one; the label
		// widths below shrink in the same cases.
		javax.swing.JPanel row = createGridPane(0, (opcija_aviotravel || opcija_kamate || elvaco || Opcije.verzija.equalsIgnoreCase("S") ?2 :1));
		javax.swing.JPanel content = createBorderPane();    
		content.setOpaque(false);
		row.setOpaque(false);

		row.add(btnDeleteDok);
		if (opcija_trifuncevic) row.add(createButton(new IzvStampaPodatakaAction(this,"Opis", "", ImageCache.getIcon("osnova/teka16.gif"))));
		if (Opcije.verzija.equalsIgnoreCase("S")) row.add(createButton(new IzvStampaPodatakaAction(this, "Dodaj prilog","DodajPrilog", ImageCache.getIcon("osnova/zaduzenja16.png"))));
		if (Dodatak.pellevex()) row.add(createButton(new IzvStampaPodatakaAction(this, "Knjižna obavijest","")));
		if (!Dodatak.pellevex() && !Dodatak.bn_televizija() && !Opcije.verzija.equalsIgnoreCase("S")) row.add(createButton(new IzvStampaPodatakaAction(this, "Knjižna obv.","IzvRacuniKnjizna")));
		// The Otpremnica button prints the delivery note; printPressed picks IzvOtpremnicaNak
		// instead when RADI is on.
		row.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica", "IzvOtpremnica")));
		
		if (!Dodatak.ciklonizacija())
			row.add(createButton(new IzvStampaPodatakaAction(this, "Štampa više računa", "", ImageCache.getIcon("osnova/kartica_16.gif"))));

		if (elvaco) row.add(createButton(new IzvStampaPodatakaAction(this, "Bez loga", "")));
		if (Dodatak.aviotravel()) row.add(createButton(new IzvStampaPodatakaAction(this, "Upis Klijenata", "")));
		// The interest button sends report key "kamata", which printPressed uses to compute
		// interest from the customer card and write it on the first item.
		if (opcija_kamate) row.add(createButton(new IzvStampaPodatakaAction(this, "Obračun kamate","kamata", ImageCache.getIcon("osnova/zaduzenja16.png"))));
		if (Dodatak.bn_televizija()) 
		    row.add(createButton(new IzvStampaPodatakaAction(this, "Fiskalni račun","fiskalni")));

		
		content.add(row, BorderLayout.WEST);
		
		// Labels and values are added in the same order (without tax, tax, total) so they line up
		// in the two 3 × 1 grids.
		row = createGridPane(3, 1);
		row.setOpaque(false);
		row.add(SwingUtil.createJLabel("Saldo bez PDV-a:",(opcija_aviotravel || opcija_kamate || elvaco || Opcije.verzija.equalsIgnoreCase("S") ?450 :520),16));
		row.add(SwingUtil.createJLabel("PDV:", opcija_aviotravel || opcija_kamate || Opcije.verzija.equalsIgnoreCase("S") ?450 :620,16));
		row.add(SwingUtil.createJLabel("Ukupno:", opcija_aviotravel || opcija_kamate || Opcije.verzija.equalsIgnoreCase("S") ?450 :620,16));
		
		content.add(row, BorderLayout.CENTER);
		row = createGridPane(3, 1);    
		row.setOpaque(false);
		row.add(txtSaldovred);
		row.add(txtSaldoporez);
		row.add(txtSaldouk);
		
		content.add(row, BorderLayout.EAST);

		aContainer.add(content);
	}

    
    
        /**
         * Copies the loaded item into the item fields, or clears them when stavkaPronadjena is
         * false. txtUsluga is written only for a found item, so a typed service code stays when no
         * row exists for the entered RBR.
         */
        public void naEkranStavku(){
        if (stavkaPronadjena)txtUsluga.setText(String.valueOf(usluga));
        txtOpis.setText( stavkaPronadjena? opis+"" : "");
        txtOpisArea.setText( stavkaPronadjena? opis+"" : "");
        txtKonto.setText(stavkaPronadjena ? konto+"" : "");
        txtJm.setText(stavkaPronadjena ? jm+"" : "");
        txtKol.setText(stavkaPronadjena ? kol+"" : "");
        txtCena.setText(stavkaPronadjena ? cena+"" : "");
        if (opcija_provizija) txtProvizija.setText(stavkaPronadjena ? provizija+"" : "");
        if (Dodatak.bn_televizija()) txtBezRabata.setText(stavkaPronadjena ? bezRabata+"" : "");
        txtUkupanporez.setText(stavkaPronadjena ? pdv+"" : "");        
        txtIznosporeza.setText(stavkaPronadjena ? iznospor+"" : "");
        txtRabvel.setText(stavkaPronadjena ? rabvel+"" : "");
        txtIznosrab.setText(stavkaPronadjena ? iznosrab+"" : "");
        txtVred.setText(stavkaPronadjena ? vred+"" : "");
        // The exemption fields follow slogPronadjen (the document), not stavkaPronadjena. For an
        // existing document they keep their values even when the item is not found.
        txtKljucPdvOslobodjenja.setText(slogPronadjen ? kljucPdvOslobodjenja+"" : "");
        txtBrojPdvOslobodjenja.setText(slogPronadjen ? brojPdvOslobodjenja+"" : "");
        // With no item, Dodatak.bn_televizija() shows tariff 0 and the other layouts leave it
        // empty. odreagujZa then runs the name lookup attached to txtSifpor, whose target is
        // txtPoreznaziv.
        if (Dodatak.bn_televizija()) txtSifpor.setText(stavkaPronadjena ? sifpor+"" : "0");
            else txtSifpor.setText(stavkaPronadjena ? sifpor+"" : "");
        NazivPoKljucuListener.odreagujZa(txtSifpor);
        if (Dodatak.standardAgencija())txtMjestoTroska.setText(mjestoTroska);
    }

    
    /**
     * Calls saEkrana first so the typed header fields are captured before the item fields are
     * overwritten. With spoljnaPronadjena false, as posleUspeleAkcije sets it, this clears the
     * item fields.
     */
    public void naEkranTab2(){
        saEkrana();
        txtUsluga.setText(spoljnaPronadjena ? usluga+"" : "");
        txtOpis.setText( spoljnaPronadjena? opis+"" : "");
        txtOpisArea.setText( spoljnaPronadjena? opis+"" : "");
        txtKonto.setText(spoljnaPronadjena ? konto+"" : "");
        txtJm.setText(spoljnaPronadjena ? jm+"" : "");
	txtKol.setText(spoljnaPronadjena ? kol+"" : "");
	txtCena.setText(spoljnaPronadjena ? cena+"" : "");
        if (Dodatak.bn_televizija()) txtBezRabata.setText(stavkaPronadjena ? bezRabata+"" : "");
        if (opcija_provizija) txtProvizija.setText(spoljnaPronadjena ? provizija+"" : "");
	txtSifpor.setText(spoljnaPronadjena ? sifpor+"" : "");
	txtRabvel.setText(spoljnaPronadjena ? rabvel+"" : "");
	txtIznosrab.setText(spoljnaPronadjena ? iznosrab+"" : "");
	txtVred.setText(spoljnaPronadjena ? vred+"" : "");
	txtUkupanporez.setText(spoljnaPronadjena ? pdv+"" : "");        
	txtIznosporeza.setText(spoljnaPronadjena ? iznospor+"" : "");
    }

    
    public boolean brisanjeDok(){
        // Deletes every fakt row of the document: the condition carries only SKLAID, GODINA and
        // BRDOK, and each item is a separate row.
        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BRDOK", brdok);
        return deleteTab("fakt");
    }

    
    /**
     * Loads the document header. saEkrana supplies the key, onShow refreshes the item list, and
     * then the header columns are read from the fakt cursor. upis writes the header columns on
     * every item row, so any row carries them. The customer code is then resolved from KOMTID, and
     * the totals are refreshed.
     */
    public boolean citanje() {
        saEkrana();
        onShow();
        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BRDOK", brdok);
        SystemOut.println("citanje + ******1 " + komtid);
        CursorTableModel rs = readTab("fakt");
        // slogPronadjen drives every value below: with no rows, each field gets zero, an empty
        // string, null or a default.
        slogPronadjen = rs.isEmpty()? false : true;
        // stampano is set only here. The printed-document prompts in unosIspravanDo depend on it.
        stampano = slogPronadjen ? rs.getBoolEunAtCol("STAMPANO") : false;
         komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        // The ESIR columns are read only in ESIR mode. Outside it, the buyer and reference fields
        // keep whatever saEkrana last took from their text fields.
        if (fisk_ESIR){
            kupacid = slogPronadjen ? rs.getStringAtCol("KUPACID") : "";
            stari_kupacid = slogPronadjen ? rs.getStringAtCol("KUPACID") : "";
            kupac_tip = slogPronadjen ? rs.getIntAtCol("KUPAC_TIP") : 0;
            stari_kupac_tip = slogPronadjen ? rs.getIntAtCol("KUPAC_TIP") : 0;
            kupac_opcid = slogPronadjen ? rs.getStringAtCol("KUPAC_OPCID") : "";
            kupac_opctip = slogPronadjen ? rs.getIntAtCol("KUPAC_OPCTIP") : 0;
            refid = slogPronadjen ? rs.getStringAtCol("REFID") : "";
            vreme_ref = slogPronadjen ? rs.getStringAtCol("VREME_REF") : "";
            brfiskESIR = slogPronadjen ? rs.getStringAtCol("BRFISKESIR") : "";
            vremefiskESIR = slogPronadjen ? rs.getStringAtCol("VREMEFISKESIR") : "";
        }
        // Most header values are read twice: once as the working copy and once as the stari_* copy
        // that unosIspravanDo compares with before writing a change.
        datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
        stari_dpor = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
        storno = slogPronadjen ? rs.getBoolEunAtCol("STORNO") : false;
        datstorno = slogPronadjen ? rs.getDateAtCol("DATSTORNO") : null;
        stari_datstorno = slogPronadjen ? rs.getDateAtCol("DATSTORNO") : null;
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
            // Version S keeps the loaded ODNOS. Elsewhere a stored ODNOS of 0 is held as -999.99,
            // which is non-zero, so the ODNOS change check still runs for that document. With no
            // record the value is 0 and the check is skipped.
            if(Opcije.verzija.equalsIgnoreCase("S")) {
                stari_odnos = slogPronadjen ? rs.getDoubleAtCol("ODNOS") : 0;
            }
            else stari_odnos = slogPronadjen ? odnos!=0 ? rs.getDoubleAtCol("ODNOS") :-999.99 : 0;
        if (Dodatak.bn_televizija()){
                placanje = slogPronadjen ? rs.getStringAtCol("PLACANJE") : "";
                stari_placanje = slogPronadjen ? rs.getStringAtCol("PLACANJE") : "";
            }
        otprem = slogPronadjen ? rs.getStringAtCol("OTPREM") : "";
        stari_otp = slogPronadjen ? rs.getStringAtCol("OTPREM") : "";
        otprem = slogPronadjen ? rs.getStringAtCol("OTPREM") : "";
        // The advance invoice number is kept in the SIFPOR column; stari_brAvanspor is copied from
        // it for the change check.
        brAvansPor = slogPronadjen ? rs.getIntAtCol("SIFPOR") : 0;
        stari_brAvanspor = brAvansPor;
        otpizv = slogPronadjen ? rs.getStringAtCol("OTPIZV") : "";
        stari_ugovor = slogPronadjen ? rs.getStringAtCol("OTPIZV") : "";
        napomena = slogPronadjen ? rs.getStringAtCol("NAPOMENA") : "";
        stari_nap = slogPronadjen ? rs.getStringAtCol("NAPOMENA") : "";
        // A new document starts with tax included for retail warehouses and excluded otherwise.
        por_u_ceni = slogPronadjen ? rs.getBoolEunAtCol("POR_U_CENI") : sklaMaloprodaja;
        // For a new document the cash flag becomes false here, although the field starts as true.
        if (opcija_provizija || opcija_uplate) gotovina = slogPronadjen ? rs.getBoolEunAtCol("GOTOVINA") : false;
            if (Opcije.verzija.equalsIgnoreCase("S")){                
                godinaAvansa = slogPronadjen ? rs.getIntAtCol("GODINAAVANSA") :0;
                stara_godinaAvansa = slogPronadjen ? rs.getIntAtCol("GODINAAVANSA") :0;
                konacanRacun = slogPronadjen ? rs.getIntAtCol("KONACAN") :0;
                stara_konacanRacun = slogPronadjen ? rs.getIntAtCol("KONACAN") :0;
        }
        // stari_storno starts equal to the loaded flag, so only a change made afterwards in
        // txtStorno counts as a new storno.
        stari_storno = storno;
        // KOMTID is turned back into the customer code for txtSifrak and stari_komitent. If no
        // komt row matches, sifrak and stari_komitent become 0.
        dodajUslov("ID", komtid);
        SystemOut.println("citanje + komtid " + komtid);
        rs = readTab("komt");
        sifrak = rs.isEmpty() ? 0 : rs.getIntAtCol("SIFRA");
        stari_komitent = sifrak;
        // The totals come from the list that onShow has just refreshed.
        podesiSaldo();        
        // Arms the refund question again for the document just read.
        vracanjeNovca = true;
        return slogPronadjen;
    }



/**
 * Copies the header fields into the text fields. The key fields are written only for a found
 * document, so a typed key stays visible for a new one. A new document gets today's date in datum,
 * valuta and both delivery dates.
 */
public void naEkran(){
    if (slogPronadjen){
       txtSifras.setText(String.valueOf(sifras));
       txtGodina.setText(String.valueOf(godina));       
       txtBrdok.setText(String.valueOf(brdok));        
       }
    txtSifrak.setText(slogPronadjen ? sifrak+"" : "");
    if (fisk_ESIR){
        txtKupacID.setText(slogPronadjen? kupacid : "");
        txtKupac_tip.setText(slogPronadjen? kupac_tip+"" : "");
        txtKupacOpcID.setText(slogPronadjen ? kupac_opcid : "");
        txtKupac_opctip.setText(slogPronadjen? kupac_opctip+"" : "");
        txtRefID.setText(slogPronadjen ? refid : "");
        txtVreme_ref.setText(slogPronadjen ? vreme_ref : "");
        NazivPoKljucuListener.odreagujZa(txtKupac_tip);
        NazivPoKljucuListener.odreagujZa(txtKupac_opctip);
     }
    // The storno date is shown from datstorno whether or not the document was found.
    txtDatumStorno.setText(String.valueOf(Util.formatDate(datstorno)));
    txtDatum.setText(slogPronadjen ? Util.formatDate(datum) :  Util.formatDate(new Date()));
    txtDatisp_od.setText(slogPronadjen ? Util.formatDate(datisp_od) : Util.formatDate(new Date()));
    txtDatisp_do.setText(slogPronadjen ? Util.formatDate(datisp_do) : Util.formatDate(new Date()));
    txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
    txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
    txtOdnos.setText(slogPronadjen ? odnos+"" : "");        
    txtBrAvansPor.setText(slogPronadjen ? brAvansPor+"" : "");
    txtGodinaAvansa.setText(slogPronadjen ? godinaAvansa+"" : "");
    txtKonacanRacun.setText(slogPronadjen ? konacanRacun+"" : "");
    txtOtpizv.setText(slogPronadjen ? otpizv+"" : "");
    txtR_Z.setText(slogPronadjen ? r_z+"" : "");
    if (Dodatak.bn_televizija()) txtPlacanje.setText(slogPronadjen ? placanje : "");
    txtOtprem.setText(slogPronadjen ? otprem : "");
    txtNapomena.setText(slogPronadjen ? napomena : "");
    txtPdvDN.setText(slogPronadjen ? (por_u_ceni ? "D" : "N") : "N"); 
    txtStorno.setText(slogPronadjen ? (storno ? "D" : "N") : "N");  
    // For a new document, citanje set por_u_ceni to sklaMaloprodaja and storno to false. So this
    // shows D for a retail warehouse and N for storno.
    txtPdvDN.setText(por_u_ceni ? "D" : "N"); 
    txtStorno.setText(storno ? "D" : "N");
    if (opcija_provizija || opcija_uplate) txtGotovina.setText(gotovina? "D" : "N");
    txtStorno.selectAll();
    NazivPoKljucuListener.odreagujZa(txtSifrak);
    // In version S an empty POPDV code clears its name field instead of running the lookup.
    if (Opcije.verzija.equalsIgnoreCase("S")){ 
        if (pdv_dod.trim().length()!=0){
        NazivPoKljucuListener.odreagujZa(txtPdv_dod);
    }else txtPdv_dodNatpis.setText("");
    }
    // With Procedure.ovlascenje equal to 4, the method returns before the delete controls are
    // touched, so those buttons keep their current visibility.
    if (Procedure.ovlascenje==4)return;
    
    // With ZABRANJENO_BRISANJE on, an existing document hides pnlButtons component 3 and the
    // delete-document button. The index counts the buttons the constructor inserts at position 1,
    // so adding or removing a button changes which one is hidden.
    if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) && slogPronadjen)
    {
        pnlButtons.getComponent(3).setVisible(false);
        btnDeleteDok.setVisible(false);
    }
    else 
    {
        pnlButtons.getComponent(3).setVisible(true);
        btnDeleteDok.setVisible(true);
    }
    
    }


/**
 * Parses every text field into the fields of this frame. Numbers that do not parse become 0, and
 * text fields are trimmed, so later checks test for 0, empty or null. It must run before any
 * check, read or write that uses the fields.
 */
public void saEkrana(){
    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
    godinaAvansa = NumberUtil.strToIntDef(txtGodinaAvansa.getText().trim(), 0);
    konacanRacun = NumberUtil.strToIntDef(txtKonacanRacun.getText().trim(), 0);
    brdok = NumberUtil.strToIntDef(txtBrdok.getText().trim(), 0);
    // Only "D" sets storno; "N", empty or anything else gives false. por_u_ceni and gotovina below
    // follow the same rule.
    storno = "D".equals(txtStorno.getText().trim()) ? true : false;
    sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
    kupac_tip = NumberUtil.strToIntDef(txtKupac_tip.getText().trim(), 0);
    kupac_opctip = NumberUtil.strToIntDef(txtKupac_opctip.getText().trim(), 0);
    kupacid = txtKupacID.getText().trim();
    kupac_opcid = txtKupacOpcID.getText().trim();
    refid = txtRefID.getText().trim();
    vreme_ref = txtVreme_ref.getText().trim();
    datstorno = Util.strToDate(txtDatumStorno.getText().trim());
    datum = Util.strToDate(txtDatum.getText().trim());
    valuta = Util.strToDate(txtValuta.getText().trim());
    datisp_od = Util.strToDate(txtDatisp_od.getText().trim());
    datisp_do = Util.strToDate(txtDatisp_do.getText().trim());
    odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0d);
    pdv_dod = txtPdv_dod.getText().trim();
    r_z = txtR_Z.getText().trim();
    kljucPdvOslobodjenja = txtKljucPdvOslobodjenja.getText().trim();
    brojPdvOslobodjenja = txtBrojPdvOslobodjenja.getText().trim();
    if (Dodatak.bn_televizija()) placanje = txtPlacanje.getText().trim();
    otprem = txtOtprem.getText().trim();
    brAvansPor = NumberUtil.strToIntDef(txtBrAvansPor.getText().trim(), 0);
    otpizv = txtOtpizv.getText().trim();
    napomena = txtNapomena.getText().trim();
    rbr =  NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
    usluga = NumberUtil.strToIntDef(txtUsluga.getText().trim(), 0);
    // Under Dodatak.ciklonizacija() the description comes from the multi-line area.
    if (Dodatak.ciklonizacija()) opis = txtOpisArea.getText().trim();
    else opis = txtOpis.getText().trim();
    konto = txtKonto.getText().trim();
    jm = txtJm.getText().trim(); 
    if (opcija_provizija || opcija_uplate) gotovina = "D".equals(txtGotovina.getText().trim()) ? true : false;
    if (opcija_provizija) provizija = NumberUtil.strToDoubleDef(txtProvizija.getText().trim(), 0d);
    por_u_ceni = "D".equals(txtPdvDN.getText().trim()) ? true : false;
    kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0d);
    
    // With the fiscal option on, and neither Dodatak.bn_televizija() nor Dodatak.ciklonizacija(),
    // the typed price is rounded to 2 decimals: 12.3456 becomes 12.35.
    cena = (opcKasaFiskal && !Dodatak.bn_televizija() && !Dodatak.ciklonizacija())? NumberUtil.round(NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0d),2) : 
			NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0d);
    
    if (Dodatak.bn_televizija()) bezRabata = NumberUtil.strToDoubleDef(txtBezRabata.getText().trim(), 0d);
    sifpor = txtSifpor.getText().trim();
    vred = NumberUtil.strToDoubleDef(txtVred.getText().trim(), 0d); 
    rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0d); 
    iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0d); 
}


	
	/**
	 * Inserts the current item row, with the header columns repeated, after validating the whole
	 * form. Value columns are derived according to FAKT_RABAT and por_u_ceni. With a fiscal device
	 * other than ESIR, the item is also sent to the customer display. Returns false if validation
	 * fails or the insert does not succeed.
	 */
	public boolean upis() {
		// When the company name equals the demo name, no insert is allowed once 500 fakt rows
		// exist. With Opcije.demo, only the rows of the current company's warehouses are counted.
		if (Procedure.naziv_preduzeca
				.equalsIgnoreCase("Demo verzija PelleVex")) {
			CursorTableModel slogovi = DataCollector
					.vratiKursorZa(
							"SELECT COUNT(*) SLOGOVI FROM fakt"
									+ (Opcije.demo ? " INNER JOIN skla ON fakt.SKLAID=skla.ID WHERE skla.SIFRAP="
											+ Procedure.sifra_preduzeca
											: ""), null);
			int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI")
					: 0;
			if (br_slogova >= 500) {
				SwingUtil.prikaziNeispravanUnos(this, "Pre\u0161li ste limit za demo verziju!");				
				return false;
			}
		}
		boolean result = false;
		// txtSaldouk matches none of the field branches in unosIspravanDo, so every check runs to
		// the end. That includes confirming and writing changed header values, and recomputing
		// cena from vred and kol.
		if (!unosIspravanDo(txtSaldouk))
			return false;
		// Under Dodatak.ciklonizacija() quantity, price and value must all be non-zero.
		if (Dodatak.ciklonizacija()
				&& (kol == 0 || cena == 0 || vred == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Koli\u010dina, cena i vrednost su obavezni na fakturi!");
			SwingUtil.setFocusTo(txtKol);
			return false;
		}
		// The customer ID is looked up again from the code. If no komt row matches, KOMTID is
		// written as 0.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		
		CursorTableModel rs = readTab("komt");
		result = !rs.isEmpty();
		komtid = result ? rs.getIntAtCol("ID") : 0;

		// The key conditions, including RBR, are used by insertTab together with the values added
		// through dodajUpis.
		dodajUslov("SKLAID", sklaid);
		dodajUslov("GODINA", godina);
		dodajUslov("BRDOK", brdok);
		dodajUslov("RBR", rbr);
			
		dodajUpis("KOMTID", komtid);

		if (fisk_ESIR) {// podaci za ESIR
			dodajUpis("KUPACID", kupacid);
			dodajUpis("KUPAC_OPCID", kupac_opcid);
			dodajUpis("KUPAC_TIP", kupac_tip);
			dodajUpis("KUPAC_OPCTIP", kupac_opctip);
			dodajUpis("REFID", refid);
			dodajUpis("VREME_REF", vreme_ref);
		}
		// A null date is written as the value Util.strToDate returns for the fixed string given
		// here, never as null.
		dodajUpis("DATSTORNO", (datstorno == null) ? Util.strToDate("01.01.0001")
						: datstorno);
		dodajUpis("DATUM", (datum == null) ? Util.strToDate("01.01.0001") : datum);
		dodajUpis("VALUTA", (valuta == null) ? Util.strToDate("01.01.0001")
						: valuta);
		dodajUpis("DATISP_OD", (datisp_od == null) ? Util.strToDate("01.01.0001")
						: datisp_od);
		dodajUpis("DATISP_DO", (datisp_do == null) ? Util.strToDate("01.01.0001")
						: datisp_do);
		
		dodajUpis("ODNOS", odnos);
		if (Dodatak.bn_televizija())
			dodajUpis("PLACANJE", placanje);
		dodajUpis("OTPREM", otprem);
		// The advance number goes into SIFPOR.
		dodajUpis("SIFPOR", brAvansPor);
		dodajUpis("OTPIZV", otpizv);
		dodajUpis("NAPOMENA", napomena);
		dodajUpis("PDV_DOD", pdv_dod);
		dodajUpis("USLUGA", usluga);
		dodajUpis("OPIS", opis);
		dodajUpis("KONTO", konto);
		if(Dodatak.standardAgencija())
			dodajUpis("MJESTOTROSKAID", mjestoTroskaid);
		dodajUpis("JM", jm);
		dodajUpis("R_Z", r_z);
		dodajUpis("KOL", kol);
		dodajUpis("POREZID", porezid);
		dodajUpis("RABVEL", rabvel);
		dodajUpis("IZNOSPOR", iznospor);
		// Flags are stored as D/N.
		dodajUpis("STORNO", storno ? "D" : "N");
		dodajUpis("POR_U_CENI", por_u_ceni ? "D" : "N");
		dodajUpis("SIFKOR", Procedure.kor_javna);
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			dodajUpis("KLJUCPDVOSLOBODJENJA", kljucPdvOslobodjenja);
			dodajUpis("BROJPDVOSLOBODJENJA", brojPdvOslobodjenja);
			dodajUpis("GODINAAVANSA", godinaAvansa);
			dodajUpis("KONACAN", konacanRacun);

		}
		// Price and total for the customer display. They are set only in the branch without
		// FAKT_RABAT, so with that option both stay 0.
		double cenaDisplej = 0, ukupnoDisplej = 0;
		if (opcijaFaktRabat) {
			// Discount option, tax included: VRED = vred − iznosrab − iznospor and CENA = vred /
			// kol. For vred 120, iznosrab 0, iznospor 20 and kol 2: VRED 100, CENA 60, CENA_POR
			// the typed price, VRED_POR 120.
			if (por_u_ceni) {
				dodajUpis("VRED", vred - iznosrab - iznospor);
				dodajUpis("CENA", kol != 0 ? vred / kol : 0);
				dodajUpis("CENA_POR", cena);
				dodajUpis("VRED_POR", vred - iznosrab);
				dodajUpis("IZNOSRAB", iznosrab);

			} else {
				SystemOut.println("NIJE U CIJENI");
				// Tax excluded under Dodatak.bn_televizija(): VRED = round(vred − iznospor, 2),
				// CENA_POR = (bezRabata + iznospor) / kol to 3 decimals, VRED_POR = bezRabata −
				// iznosrab + iznospor. For bezRabata 100, iznosrab 0, iznospor 17 and kol 4:
				// CENA_POR 29.25, VRED_POR 117.
				if(Dodatak.bn_televizija()){
					SystemOut.println("DODATAK BN vred:"+vred);
					SystemOut.println("DODATAK BN iznospor:"+iznospor);
					dodajUpis("VRED", NumberUtil.round(vred - iznospor,2));
					dodajUpis("CENA", cena);
					dodajUpis("CENA_POR", kol!=0 ? NumberUtil.round((bezRabata+iznospor) / kol,3):0);
					dodajUpis("VRED_POR", NumberUtil.round(bezRabata-iznosrab+iznospor,2));
					dodajUpis("IZNOSRAB", iznosrab);
					dodajUpis("BEZRABATA", bezRabata);
				}else{
					// Tax excluded: VRED = vred − iznosrab, and VRED_POR adds iznospor back. For
					// vred 100, iznosrab 10, iznospor 15.30 and kol 2: VRED 90, CENA_POR (100 +
					// 15.30) / 2 = 57.65, VRED_POR 105.30.
					dodajUpis("VRED", vred - iznosrab);
					dodajUpis("CENA", cena);
					dodajUpis("CENA_POR", kol!=0 ? NumberUtil.round((vred+iznospor) / kol,3):0);
					dodajUpis("VRED_POR", NumberUtil.round(vred-iznosrab+iznospor,2));
					dodajUpis("IZNOSRAB", iznosrab);
				}
			}
		} else {
			// No discount option, tax included: VRED is vred minus tax, with 0.00000001 also
			// subtracted before rounding. For vred 117, iznospor 17 and kol 2: VRED 100.00 and
			// CENA 58.5, to 2 decimals with the fiscal option and 3 otherwise. CENA_POR is the
			// typed price and VRED_POR is 117.00.
			if (por_u_ceni) {
				dodajUpis("VRED", NumberUtil.round((vred) - (iznospor + 0.00000001), 2));
				dodajUpis("CENA", kol != 0 ? NumberUtil.round(vred / kol, (opcKasaFiskal ? 2 : 3)) : 0);
				dodajUpis("CENA_POR", cena);
				dodajUpis("VRED_POR", NumberUtil.round(vred, 2));
				// Display figures: a retail warehouse shows the typed price and the gross value;
				// otherwise vred / kol and the value without tax are shown, 58.50 and 100.00 for
				// the numbers above.
				cenaDisplej = sklaMaloprodaja ? cena : NumberUtil.round(
						(kol != 0 ? vred / kol : 0), 2);
				ukupnoDisplej = sklaMaloprodaja ? NumberUtil.round(vred, 2) : NumberUtil
						.round(vred - iznospor, 2);
			} else {
				// No discount option, tax excluded: VRED is vred, CENA_POR = (vred + iznospor) /
				// kol and VRED_POR = vred + iznospor. For vred 100, iznospor 17 and kol 4:
				// CENA_POR 29.25, VRED_POR 117.00. The display shows gross figures for a retail
				// warehouse and figures without tax otherwise.
				dodajUpis("VRED", NumberUtil.round(vred, 2));
				dodajUpis("CENA", cena);
				dodajUpis("CENA_POR", kol != 0 ? NumberUtil.round((vred + iznospor)
						/ kol, (opcKasaFiskal ? 2 : 3)) : 0);
				dodajUpis("VRED_POR", NumberUtil.round(vred + iznospor, 2));
				cenaDisplej = sklaMaloprodaja ? NumberUtil.round(
						(kol != 0 ? (vred + iznospor) / kol : 0), 2) : cena;
				ukupnoDisplej = sklaMaloprodaja ? NumberUtil
						.round(vred + iznospor, 2) : NumberUtil.round(vred, 2);
			}
		}

		// Commission and cash-paid are written only under the options that add their fields.
		if (opcija_provizija)
			dodajUpis("PROVIZIJA", provizija);
		if (opcija_provizija || opcija_uplate)
			dodajUpis("GOTOVINA", gotovina ? "D" : "N");

		// The display is updated after the insert, whatever insertTab returned.
		result = insertTab("fakt");
		if (opcKasaFiskal && !fisk_ESIR) {// stavka na display
			Procedure.naDisplej(txtOpis.getText(), kol, cenaDisplej,
					ukupnoDisplej, false, sklaid, fisk_galeb, opcFiskalPutanja);
		}
		return result;
	}

 
	
	/**
	 * Sends the loaded document to the fiscal device or ESIR. It checks that printing is allowed
	 * and the total is non-zero, then asks for payment amounts (or, for a negative total on a
	 * device other than ESIR, for the original receipt). It builds the receipt rows from fakt and
	 * calls Procedure.naESIR or Procedure.naStampacFisk. sDugmeta is true when called from the
	 * fiscal button.
	 */
	public void stampaPos(boolean sDugmeta) {

		// Under Dodatak.bn_televizija() a second fiscal print is refused: the first row's STAMPANO
		// must not be D.
		if (Dodatak.bn_televizija()) {
			saEkrana();
			ArrayList<Object> paramsFiskalniDa = new ArrayList<Object>();
			paramsFiskalniDa.add(sklaid);
			paramsFiskalniDa.add(godina);
			paramsFiskalniDa.add(brdok);

			String sqlFiskalni = "SELECT * FROM fakt WHERE SKLAID = ? AND GODINA = ? AND BRDOK = ?";
			CursorTableModel c_fiskalniDa = DataCollector.vratiKursorZa(sqlFiskalni, paramsFiskalniDa);
			if (!c_fiskalniDa.isEmpty()) {
				if (c_fiskalniDa.getStringAtCol(0, "STAMPANO").equalsIgnoreCase("D")) {
					SwingUtil.prikaziNeispravanUnos(this,"Ra\u010dun je \u0161tampan na fiskalnom \u0161tampa\u010du!");
					SwingUtil.setFocusTo(txtSifras);
					return;
				}
			}
		}
		SystemOut.println("--------stampaPos1*****-->>>>");
		// Without the fiscal option nothing is sent. opcKasaFiskal already reflects the warehouse
		// rule applied in the txtGodina branch.
		if (!opcKasaFiskal) {
			return;
		}

		SystemOut.println("--------stampaPos2*****-->>>>");

		// Commas are removed before parsing, so a total shown as 1,234.50 parses as 1234.5. Text
		// that does not parse gives 0, which ends the method.
		double ukSaldo = NumberUtil.strToDoubleDef(txtSaldouk.getText()
				.trim().replaceAll(",", ""), 0);

		SystemOut.println("--------(txtSaldouk.getText().trim()**ukSaldo***-->>>>"+(txtSaldouk.getText().trim()) );
		SystemOut.println("--------stampaPos**ukSaldo***-->>>>"+ukSaldo );
		if (ukSaldo == 0) {
			return;
		}
		// A storno receipt goes out with the opposite sign: a total of 250 becomes −250, and the
		// SQL below multiplies item quantities by the same factor.
		int koef = storno ? -1 : 1;
		ukSaldo *= koef;

		// Outside retail warehouses the customer's IDENTBROJ must be exactly 13 characters long;
		// only the length is checked.
		if (!sklaMaloprodaja) {
			// Provjera da li komitent ima Identifikacioni broj (JIB/JMB)
			dodajUslov("ID", komtid);
			CursorTableModel c_komt = findCol("komt", "IDENTBROJ");
			String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "" ;
					
			if (komtJib.length() != 13) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");				
				SwingUtil.setFocusTo(txtSifrak,true);		
				return;
			}
		}
		// Dialog indexes 1–4 fill fiskGotovina, fiskVirman, fiskCek and fiskKartica. Indexes 6–8
		// fill fiskVaucer, fiskInstant and fiskDrugoPlacanje, and only the payment dialog sets
		// those last three.
		double fiskGotovina = 0, fiskVirman = 0, fiskCek = 0, fiskKartica = 0, fiskVaucer =0, fiskInstant =0, fiskDrugoPlacanje =0;
		int brojRacuna = brdok, brojRacunaFisk = 0;
		boolean stampaj = false;
		// A positive total, or any total in ESIR mode, asks for payment amounts; retail warehouses
		// use the variant that takes the absolute total and the ESIR flag. A negative total on
		// other devices asks instead for the original fiscal document, kept in brojRacunaFisk.
		if (ukSaldo > 0 || fisk_ESIR) {
			IzborPlacanjaDialog id = new IzborPlacanjaDialog(
					application.getMainFrame(), ukSaldo, sklaMaloprodaja);

			if (sklaMaloprodaja)
				id = new IzborPlacanjaDialog(application.getMainFrame(),
						Math.abs(ukSaldo), 0, Math.abs(ukSaldo), sklaMaloprodaja, fisk_ESIR);

			// stampaj becomes true only when the dialog is confirmed. On cancel nothing is sent,
			// but the row query below still runs.
			if (id.execute()) {

				SystemOut.println("--------stampaPos**id.execute()***-->>>>");

				stampaj = true;

				fiskGotovina = id.izabraniIznosi(1);
				fiskVirman = id.izabraniIznosi(2);
				fiskCek = id.izabraniIznosi(3);
				fiskKartica = id.izabraniIznosi(4);

				fiskVaucer = id.izabraniIznosi(6);
				fiskInstant = id.izabraniIznosi(7);
				fiskDrugoPlacanje = id.izabraniIznosi(8);
				
			}
		} else { // VRACANJE ARTIKALA/ROBE KOD POVRATA NOVCA STAVITI U
			// MINUSU
			IzborDokumentaDialog id = new IzborDokumentaDialog(
					application.getMainFrame(), ukSaldo);
			if (id.execute()) {
				brojRacunaFisk = id.izabraniDokument();
				fiskGotovina = id.izabraniIznosi(1);
				fiskVirman = id.izabraniIznosi(2);
				fiskCek = id.izabraniIznosi(3);
				fiskKartica = id.izabraniIznosi(4);
				stampaj = true;
			} else {
				// Cancelling the document choice clears the shown total.
				txtSaldouk.setText("0.0");
			}
		}

		boolean fisk_fm = false;
		// For devices other than galeb and ESIR, fisk_fm comes from the option name (prefix FM). A
		// fis_lok row for this warehouse and computer overrides it with its STAMPAC value.
		if (opcKasaFiskal && !fisk_galeb && !fisk_ESIR) {
			fisk_fm = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija
					.naziv(Opcija.FISKALNA_KASA).toUpperCase()
					.startsWith("FM") : false;
			// ako je u fis_lok upisan stampac, zadrzi tu vrijednost,
			// a ako nije zadrzi vrijednost iz opcije
			dodajUslov("SKLAID", sklaid);
			dodajUslov("RACUNAR", Procedure.computername);
			CursorTableModel fis_lok = readTab("fis_lok");
			fisk_fm = !fis_lok.isEmpty() ? fis_lok
					.getStringAtCol("STAMPAC").toUpperCase()
					.equalsIgnoreCase("FM") : fisk_fm;
		}

		// sklaid is resolved again from the warehouse code, so the receipt query uses the
		// warehouse shown on screen.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		ArrayList<Object> params = new ArrayList<Object>();
		
		params.add(sklaid);
		params.add(new Integer(godina));
		params.add(new Integer(brdok));
		// Price columns per device. FM sends the tax-inclusive value and a 2-decimal unit price:
		// value minus all discount columns plus tax, over KOL, when RABVEL is non-zero, else
		// CENA_POR, with IZNOSRAB 0. Retail sends gross value and price with no discount.
		// Wholesale sends VRED, CENA and IZNOSRAB.
		String select = fisk_fm ? ",(F.VRED_POR ) as IZNMALD,"
				+ "ROUND(IF(F.RABVEL<>0,(F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR)/F.KOL,F.CENA_POR),2) MALCEN,"
				+ "(F.RABVEL-F.RABVEL) as IZNOSRAB"
				: sklaMaloprodaja ? ",(F.VRED_POR ) as IZNMALD,(F.CENA_POR) as MALCEN,(F.VRED_POR-F.VRED_POR) as IZNOSRAB"
						: ",(F.VRED) as IZNMALD,(F.CENA) as MALCEN,(IZNOSRAB) as IZNOSRAB";
		
		if(fisk_ESIR ){
			// ESIR also gets a per-document ID and the buyer fields. PROMETID = SKLAID × 1000000 +
			// BRDOK, so warehouse ID 3 and document 45 give 3000045.
			select+=",(F.SKLAID*1000000+F.BRDOK)PROMETID,F.KUPACID,F.KUPAC_TIP,F.KUPAC_OPCID,F.KUPAC_OPCTIP,F.REFID,F.VREME_REF,'' BAR_KOD";	
		}
		

		// Rows with USLUGA 0 are not sent; rows go out in RBR order.
		String sql = "SELECT F.VALUTA,F.OTPREM,F.KONTO,POR.PROCENAT  PROCPDV,  F.IZNOSPOR IZPDV,F.BRDOK as DOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO,F.USLUGA as SIFRAN,F.USLUGA as KATBROJ, F.DATUM DPO,F.RBR,F.GODINA,F.JM,U.NAZIV as ARTIKAL,"
				+ "(F.KOL * "
				+ koef
				+ ")KOL,K.NAZIV NAZIV_KOMT,F.NAPOMENA,"
				+ "'IZ' VRPROM, "
				+ " K.MATICNI MATICKOMT,K.ADRESA ADRESA,K.IDENTBROJ,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,if(K.MESTO = 0,K.ZIRORAC,ME.NAZIV) MESTO,F.ODNOS,F.OTPIZV,"
				+ "K.ENTITET,D.NAZIV DRZAVA,F.USLUGA ID" +select
				+ " FROM fakt AS F " // tableName
				+ " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
				+ " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "
				+ " LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA "
				+ " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "
				+ " LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "
				+ " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA" // join

				+ " where F.USLUGA<>0 AND F.SKLAID = ? " // where
				+ " AND (F.GODINA = ? ) "
				+ " AND (F.BRDOK = ? ) "
				+ " ORDER BY F.RBR";
		CursorTableModel data = DataCollector.vratiKursorZa(sql,params);
		// Under Dodatak.bn_televizija() each row becomes one unit priced at its value: IZNMALD −50
		// gives KOL −1 and MALCEN 50, IZNMALD 80 gives KOL 1 and MALCEN 80. Discounts are set to
		// 0.
		if (Dodatak.bn_televizija()) {
			for (int i = 0; i < data.getRowCount(); i++) {
				if (data.getDoubleAtCol(i, "IZNMALD") < 0) {
					data.setValueAt(-1, i, "KOL");
					data.setValueAt(data.getDoubleAtCol(i, "IZNMALD") * (-1),
							i, "MALCEN");
					data.setValueAt(0, i, "IZNOSRAB");
				} else {
					data.setValueAt(1, i, "KOL");
					data.setValueAt(data.getDoubleAtCol(i, "IZNMALD"), i,
							"MALCEN");
					data.setValueAt(0, i, "IZNOSRAB");
				}
			}
		}

		// If the send fails, the user is told there is no connection, the total is cleared and the
		// frame is disposed.
		if (data.getRowCount() > 0 && stampaj) {
			if(	fisk_ESIR
				?	!Procedure.naESIR(ukSaldo, data, brojRacuna, brojRacunaFisk,
						fiskGotovina, fiskVirman, fiskCek, fiskKartica, fiskVaucer,fiskInstant,fiskDrugoPlacanje,
						sifras, params, sklaMaloprodaja, sklaid,true)
					:!Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk, 
						fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifras, params,
						sklaMaloprodaja, sklaid)							
			)				
			{								
				SwingUtil.prikaziObavjestenje(this,"Nemate vezu sa fiskalnim \u0161tampa\u010dem.");				
				txtSaldouk.setText("0");
				dispose();
				return;
			}
			// Outside a button call the total is cleared after a send; a button call leaves it as
			// it is.
			if(!sDugmeta)
				txtSaldouk.setText("0.0");
		}
		// Outside a button call, focus moves through txtBrdok and txtStorno and ends on txtSifrak.
		if (!sDugmeta) {
			SwingUtil.setFocusTo(txtBrdok,true);
			SwingUtil.setFocusTo(txtStorno,true);
			SwingUtil.setFocusTo(txtSifrak,true);
		}
	}


    //******************************************************************************************************************************
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Checks the form up to aControl and applies side effects. Each field's branch returns
        // true when aControl is that field; otherwise it validates the field and goes on, so
        // asking about a later field re-checks all earlier ones. On an existing document a changed
        // header value is confirmed and written to fakt for the whole document; declining restores
        // the old text and returns false. paramsUpdate is built before saEkrana runs, so godina
        // and brdok in it come from the previous parse.
        ArrayList<Object> paramsUpdate = new ArrayList<>();
        paramsUpdate.add(sklaid);
        paramsUpdate.add(godina);
        paramsUpdate.add(brdok);

        // When aControl is txtSifras, the method returns true before anything is parsed.
        if (aControl == txtSifras) {
            return true;
        }

        SystemOut.println("*******unosIspravanDo1>>>>>>opcKasaFiskal>>>>>>" + opcKasaFiskal);
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Under Dodatak.ciklonizacija() warehouse codes 7 and 8 are refused.
        if (Dodatak.ciklonizacija() && (sifras == 7 || sifras == 8)) {
            SwingUtil.prikaziNeispravanUnos(this, "Skladišta su za knjižena pisma!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Under Dodatak.ciklonizacija() the advance fields are shown only for warehouse 10. This
        // runs on every call that gets past the warehouse code check.
        if (Dodatak.ciklonizacija()) {
            if (sifras != 10) {
                txtGodinaAvansa.setVisible(false);
                txtBrAvansPor.setVisible(false);
                txtKonacanRacun.setVisible(false);
                labelGodinaAvansa.setVisible(false);
                labelAvansa.setVisible(false);
                labelKonacanRacun.setVisible(false);
            } else {
                txtGodinaAvansa.setVisible(true);
                txtBrAvansPor.setVisible(true);
                txtKonacanRacun.setVisible(true);
                labelGodinaAvansa.setVisible(true);
                labelAvansa.setVisible(true);
                labelKonacanRacun.setVisible(true);
            }
        }

        // An empty name means the lookup found no warehouse for the code.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        //===================================
        if (aControl == txtGodina) {
            // txtGodina branch: resolves the warehouse row, decides the fiscal mode, sets the
            // tax-in-price default and the year text, then returns true without checking later
            // fields.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);

            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            sklaid = result ? rs.getIntAtCol("ID") : 0;
            sklaOznaka = result ? rs.getStringAtCol("OZNAKA") : "";

            // Of the two OZNAKA tests, the second one at 1647 decides. Only F or an empty OZNAKA
            // keeps the option's value; any other OZNAKA, O and P included, turns the fiscal
            // option off for this warehouse.
            if (sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase("")
                    || sklaOznaka.equalsIgnoreCase("O") || sklaOznaka.equalsIgnoreCase("P")) {
                opcKasaFiskal = opcKasaFiskalInit;
            } else {
                opcKasaFiskal = false;
            }
            if (result) {
                sklaMaloprodaja = rs.getStringAtCol("VRSTA_SKLADISTA").equalsIgnoreCase("M") ? true : false;
            } else {
                sklaMaloprodaja = false;
            }

            por_u_ceni = sklaMaloprodaja;
            // The year text is set to Procedure.godina_preduzeca on every pass through this
            // branch.
            txtGodina.setText(Procedure.godina_preduzeca + "");
            if (sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase("")) {
                opcKasaFiskal = opcKasaFiskalInit;
            } else {
                opcKasaFiskal = false;
            }
            //Provjerim gdje se cuvaju izvjestaji od stampaca
            if (opcKasaFiskal) {
                // ESIR here also requires a retail warehouse, plus version S or an option name
                // that starts or ends with ES. Outside version S, a fis_lok STAMPAC value
                // overrides this for retail warehouses. The device folder is chosen by the same
                // priority as in initComponents.
                fisk_ESIR = sklaMaloprodaja && (Opcije.verzija.equalsIgnoreCase("S") || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("ES") || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("ES")) ? true : false;
                fisk_galeb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("GA") ? true : false;
                dodajUslov("SKLAID", sklaid);
                dodajUslov("RACUNAR", Procedure.computername);
                CursorTableModel fis_lok = readTab("fis_lok");
                if (!Opcije.verzija.equalsIgnoreCase("S") && sklaMaloprodaja) {
                    fisk_ESIR = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("ES") : fisk_ESIR;
                }

                fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
                opcFiskalPutanja = !fis_lok.isEmpty()
                        ? fis_lok.getStringAtCol("LOKACIJA")
                        : (!Opcija.opis(Opcija.FISKALNA_KASA).isEmpty() && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0
                                ? Opcija.opis(Opcija.FISKALNA_KASA)
                                : (fisk_ESIR ? (Opcije.verzija.equalsIgnoreCase("S") ? "C:/POS/IN/" : "C:\\ESIR\\") : "c:\\temp\\"));
            }
            // The tax-in-price field is preset from the warehouse type, and always to N under
            // Dodatak.bn_televizija().
            if (Dodatak.bn_televizija()) {
                txtPdvDN.setText("N");
            } else {
                txtPdvDN.setText(sklaMaloprodaja ? "D" : "N");
            }
            return true;
        } else {
            if (Dodatak.bn_televizija()) {
                txtPdvDN.setText("N");
            }
        }
        SystemOut.println("*******unosIspravanDo2>>>>>>opcKasaFiskal>>>>>>" + opcKasaFiskal);
        // A missing year stops every field after txtGodina.
        if (godina == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu!");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }
        //===================================
        if (aControl == txtBrdok) {
            // Under Dodatak.ciklonizacija(), a warehouse whose name contains AVANS shows the
            // Dat.AV label instead of Valuta.
            if (Dodatak.ciklonizacija()) {
                if (txtSifrasNatpis.getText().contains("AVANS")) {
                    labelValuta.setVisible(false);
                    labelDatAvans.setVisible(true);
                } else {
                    labelValuta.setVisible(true);
                    labelDatAvans.setVisible(false);
                }
            }

            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaid);
            paramsDok.add(godina);
            // Fills txtBrdok through PrviSlobodanBrojListener.pronadji over FAKT.BRDOK for this
            // warehouse ID and year, then rebinds the document browse to the same pair.
            PrviSlobodanBrojListener.pronadji(txtBrdok, "FAKT", "BRDOK", " where  SKLAID=? AND GODINA=?", paramsDok);
            KeyListeners.poveziBrowseDokument(txtBrdok, application, sklaid, godina, potvrda);
            return true;
        } else if (brdok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtBrdok, true);
            return false;
        }
        //===================================
        if (aControl == txtStorno) {
            // Storno makes the storno date field focusable; the txtDatumStorno branch turns it off
            // again when storno is N.
            txtDatumStorno.setFocusable(true);
            return true;
        } else if (txtStorno.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite N ili D!");
            SwingUtil.setFocusTo(txtStorno, true);
            return false;
        }
        //===================================
        if (aControl == txtDatumStorno) {
            // A printed document is reopened only after confirmation. Declining marks it as not
            // found, reloads the list for the current key, zeroes the total and sends focus back
            // to txtBrdok; the method still returns true.
            if (opcKasaFiskal && slogPronadjen && stampano) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + brdok + "\" je već odštampan, da li ste sigurni da želite ponovo da ga otvorite?");
                if (!potvrda) {
                    slogPronadjen = false;
                    onShow();
                    podesiSaldo();
                    txtSaldouk.setText("0.0");
                    SwingUtil.setFocusTo(txtBrdok, true);
                    return true;
                }
            }

            //====STORNIRANJE DOKUMENTA=======        
            if (!storno) {
                // Without storno the storno date is cleared and skipped by focus.
                SwingUtil.setFocusTo(txtSifrak, true);
                txtDatumStorno.setFocusable(false);
                txtDatumStorno.setText("");
            }
            // An ESIR storno refers to the original fiscal receipt: its number and time fill the
            // reference fields, which the txtSifrak branch then writes.
            if (fisk_ESIR && storno) {
                txtRefID.setText(brfiskESIR);
                txtVreme_ref.setText(vremefiskESIR);
            }
            return true;
        }
        //===================================
        if (aControl == txtSifrak) {

            // Same printed-document prompt as in the txtDatumStorno branch.
            if (opcKasaFiskal && slogPronadjen && stampano) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + brdok + "\" je već odštampan, da li ste sigurni da želite ponovo da ga otvorite?");
                if (!potvrda) {
                    slogPronadjen = false;
                    onShow();
                    podesiSaldo();
                    txtSaldouk.setText("0.0");
                    SwingUtil.setFocusTo(txtBrdok, true);
                    return true;
                }
            }

            // The customer browse is bound again on each pass.
            KeyListeners.poveziBrowseKomt(txtSifrak, application, potvrda);
            //*****storniranje dokumenta*promjena storno datuma*****
            if (!stari_storno && storno != stari_storno) {
                // Handles a new storno only (stored false, now true). After confirmation, and only
                // if a storno date is present, STORNO, DATSTORNO, REFID and VREME_REF are written
                // for every row of the document. Turning storno off is not written here.
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite stornirati   dokument\""
                        + brdok + " \"  ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    SwingUtil.setFocusTo(txtStorno, true);
                    return false;
                }
                if (datstorno == null) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite datum storniranja!");
                    SwingUtil.setFocusTo(txtDatumStorno, true);
                    return false;
                }
                IzmjenaPoljaZaDokument.izmjeniPolje("D", "FAKT", "STORNO", " where SKLAID=? AND "
                        + " GODINA=? AND "
                        + " BRDOK=?  ", paramsUpdate);

                IzmjenaPoljaZaDokument.izmjeniPolje(datstorno, "FAKT", "DATSTORNO", " where SKLAID=? AND "
                        + " GODINA=? AND "
                        + " BRDOK=?  ", paramsUpdate);
                IzmjenaPoljaZaDokument.izmjeniPolje(refid, "FAKT", "REFID", " where SKLAID=? AND "
                        + " GODINA=? AND "
                        + " BRDOK=?  ", paramsUpdate);
                IzmjenaPoljaZaDokument.izmjeniPolje(vreme_ref, "FAKT", "VREME_REF", " where SKLAID=? AND "
                        + " GODINA=? AND "
                        + " BRDOK=?  ", paramsUpdate);

                stari_storno = storno;
            }
            //************************************************************************
            if (stari_datstorno != null && (stari_datstorno.compareTo(datstorno) != 0)) {
                // A changed storno date on a document that already had one is confirmed and
                // written as DATSTORNO. Declining restores the old date and keeps focus on the
                // field.
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  datuma storno\""
                        + Util.formatDate(stari_datstorno) + " \"  na\"" + Util.formatDate(datstorno) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtDatumStorno.setText(Util.formatDate(stari_datstorno));
                    txtDatumStorno.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(new com.pellevex.basetools.ui.Date(datstorno.getTime()), "FAKT", "DATSTORNO", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                stari_datstorno = datstorno;
            }
            return true;
        }
        //===================================       
        if (getFocusTraversalPolicy().getComponentAfter(this, txtSifrak) == aControl) {
            // Handles the field the focus policy places after txtSifrak, so it depends on the
            // layout. It refreshes komtid and komt_valuta from the code. For an existing document
            // with a different customer, it confirms the change and writes KOMTID.
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);

            CursorTableModel komt = readTab("komt");

            boolean result = !komt.isEmpty();
            komtid = result ? komt.getIntAtCol("ID") : 0;
            komt_valuta = result ? komt.getIntAtCol("VALUTA") : 0;
            if (slogPronadjen && stari_komitent != sifrak) {

                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " komitenta \""
                        + stari_komitent + " \"  na\"" + sifrak + " \" za " + Nazivi.cijeli(false) + " dokument ?");

                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtSifrak.setText(stari_komitent + "");
                    txtSifrak.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(komtid), "FAKT", "KOMTID", " where SKLAID=? AND  GODINA=? AND  BRDOK=?   ", paramsUpdate);
                stari_komitent = sifrak;
            }
        }
        //***********************
        if (sifrak == 0) {
            // Customer code 0 is refused for every later field.
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        // The remaining checks need a known customer: a name in txtSifrakNatpis and a non-zero
        // komtid. Otherwise the method goes straight to the invalid-customer message at its end.
        if (txtSifrakNatpis.getText().length() != 0 && komtid != 0) {
            // ESIR buyer checks run only in ESIR mode and follow the field order of the two buyer
            // rows.
            if (fisk_ESIR) {

                if (aControl == txtKupac_tip) {
                    if (sifrak != 0) {
                        //Ovo bi trebalo uzeti iz potrebnih podataka kasi
                        txtKupac_tip.setText("10");
                        // The txtKupac_tip branch sets the type text to 10 and fills the buyer ID
                        // from the customer's IDENTBROJ, replacing what was typed.
                        if (Opcije.komtpred) {
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        }
                        dodajUslov("SIFRA", sifrak);

                        CursorTableModel rs = readTab("komt");

                        txtKupacID.setText(!rs.isEmpty() ? rs.getStringAtCol("IDENTBROJ") : "");
                    }
                    return true;
                }

                // A non-zero type whose name stayed empty is not a known buyer type.
                if (kupac_tip > 0 && txtKupac_tipNaziv.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan tip dokumenta kupca");
                    SwingUtil.setFocusTo(txtKupac_tip, true);
                    return false;
                }

                // A changed buyer type is written as KUPAC_TIP for the whole document after
                // confirmation.
                if (slogPronadjen && stari_kupac_tip != kupac_tip) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " komitenta \""
                            + stari_kupac_tip + " \"  na\"" + kupac_tip + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtKupac_tip.setText(stari_kupac_tip + "");
                        txtKupac_tip.requestFocus();
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(kupac_tip, "FAKT", "KUPAC_TIP", " where SKLAID=? AND  GODINA=? AND  BRDOK=?   ", paramsUpdate);
                    stari_kupac_tip = kupac_tip;
                }
                // =========================KupacID           
                if (aControl == txtKupacID) {
                    return true;
                }
                // Type and ID go together: an ID without a type, or a type without an ID, is
                // refused. The optional type and document mark below follow the same rule.
                if (kupac_tip == 0 && kupacid.length() > 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan tip dokumenta kupca");
                    SwingUtil.setFocusTo(txtKupac_tip, true);
                    return false;
                }
                if (kupac_tip > 0 && kupacid.length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ID kupca");
                    SwingUtil.setFocusTo(txtKupacID, true);
                    return false;
                }
                // A changed buyer ID is written as KUPACID for the whole document after
                // confirmation.
                if (slogPronadjen && stari_kupacid.compareTo(kupacid) != 0) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " pdv dodatka \""
                            + stari_kupacid + " \"  na\"" + kupacid + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtKupacID.setText(stari_kupacid);
                        txtKupacID.requestFocus();
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(kupacid, "FAKT", "KUPACID", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stari_kupacid = kupacid;
                }
                //*******************************
                if (aControl == txtKupac_opctip) {
                    return true;
                }
                if (kupac_opctip > 0 && txtKupac_opctipNaziv.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan opc. tip dokumenta kupca");
                    SwingUtil.setFocusTo(txtKupac_opctip, true);
                    return false;
                }

                if (aControl == txtKupacOpcID) {
                    return true;
                }
                if (kupac_opctip == 0 && kupac_opcid.length() > 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan tip dokumenta");
                    SwingUtil.setFocusTo(txtKupac_opctip, true);
                    return false;
                }
                if (kupac_opctip > 0 && kupac_opcid.length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite oznaku dokumenta");
                    SwingUtil.setFocusTo(txtKupacOpcID, true);
                    return false;
                }
                //*******************************   
                if (aControl == txtRefID) {
                    // The reference browse is bound with the current warehouse ID and year each
                    // time this branch runs.
                    KeyListeners.poveziBrowseDokumentEsir(txtRefID, application, sklaid, godina, potvrda);
                    return true;
                }
                //************************************************************************
                if (aControl == txtVreme_ref) {
                    // With a reference number, the txtVreme_ref branch looks up VREMEFISKESIR of
                    // the fakt row with that BRFISKESIR and shows it, replacing typed text. With
                    // no match the field becomes empty.
                    if (refid.length() != 0) {
                        dodajUslov("BRFISKESIR", refid);
                        CursorTableModel rs = findCol("fakt", "VREMEFISKESIR");
                        vreme_ref = rs.isEmpty() ? "" : rs.getStringAtCol("VREMEFISKESIR");

                        txtVreme_ref.setText(vreme_ref);
                        txtVreme_ref.selectAll();
                    }
                    return true;
                }

                // Refund question, asked when a reference is set but no buyer type, and only while
                // the previous answer was yes. Yes sends focus to the buyer type, no keeps it on
                // aControl. The method goes on in both cases.
                if (vracanjeNovcaPotvrda) {
                    if (refid.length() != 0 && kupac_tip == 0 && vracanjeNovca) {
                        vracanjeNovca = SwingUtil.upozorenjePotvrdjeno(this, "Za refundaciju u slučaju povrata novca kupcu potrebno je "
                                + Nazivi.unijeti(false) + " identifikaciju kupca \n"
                                + "(" + Nazivi.JIB(false) + " za pravno lice ili preduzetnika, odnosno broj lične karte ili neki drugi identifikacioni dokument za fizičko lice)!\n\n "
                                + "Da li se kupcu vraća novac?");
                        //Ovdje provjeri da li je uspjesna potvrda 
                        //Ako Da otvori karticu ako Ne samo nastavi sa kontrolom
                        if (vracanjeNovca) {
                            SwingUtil.setFocusTo(txtKupac_tip, true);
                        } else {
                            SwingUtil.setFocusTo(aControl, true);
                        }
                        SystemOut.println("vracanjeNovca dodatnaKontrola =" + vracanjeNovca);
                        SystemOut.println("vracanjeNovcaPotvrda dodatnaKontrola =" + vracanjeNovcaPotvrda);
                    }
                } else {
                    vracanjeNovcaPotvrda = true;
                }

            }
            //============================================================================
            if (aControl == txtDatum)
            {
                // From here on the checks apply to every customer, ESIR or not. A null datum stops
                // every field after txtDatum.
                return true;
            } else if (datum == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakturisanja.");
                SwingUtil.setFocusTo(txtDatum, true);
                return false;
            }
            //============================================================================
            if (aControl == txtValuta)
            {
                // The txtValuta branch first writes a confirmed change of the invoice date
                // (DATUM).
                if (stari_dpor != null && (stari_dpor.compareTo(datum) != 0)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  datuma računa\""
                            + Util.formatDate(stari_dpor) + " \"  na\"" + Util.formatDate(datum) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtDatum.setText(Util.formatDate(stari_dpor));
                        txtDatum.requestFocus();
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(new com.pellevex.basetools.ui.Date(datum.getTime()), "FAKT", "DATUM", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stari_dpor = datum;
                }

                // With a payment term on the customer, valuta becomes datum plus that many days
                // counted in milliseconds: a term of 15 adds 15 × 86,400,000 = 1,296,000,000 ms,
                // so the 10th gives the 25th. The field then shows the new value.
                if (komt_valuta > 0) {
                    valuta = new Date(datum.getTime() + (komt_valuta * 24L * 3600L * 1000L));
                    txtValuta.setText(Util.formatDate(valuta));
                }
                return true;
            } else if (valuta == null) {
                // A null valuta stops every field after txtValuta.
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakturisanja.");
                SwingUtil.setFocusTo(txtValuta, true);
                return false;
            }
            //*****************************************************************************
            if (aControl == txtDatisp_od)
            {
                // The txtDatisp_od branch writes a confirmed change of VALUTA. Each header value
                // is written when the branch of the field after it runs.
                if (stari_valuta != null && (stari_valuta.compareTo(valuta) != 0)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  valutu računa\""
                            + Util.formatDate(stari_valuta) + " \"  na\"" + Util.formatDate(valuta) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtValuta.setText(Util.formatDate(stari_valuta));
                        txtValuta.requestFocus();
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(new com.pellevex.basetools.ui.Date(valuta.getTime()), "FAKT", "VALUTA", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stari_valuta = valuta;
                }
                return true;
            } else if (datisp_od == null && !Dodatak.bn_televizija()) {
                // The first delivery date is required except under Dodatak.bn_televizija().
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum isporuke od.");
                SwingUtil.setFocusTo(txtDatisp_od, true);
                return false;
            }
            //***********************************************************************************
            if (aControl == txtDatisp_do)
            {
                // The txtDatisp_do branch writes a confirmed change of DATISP_OD.
                if (stari_datod != null && (stari_datod.compareTo(datisp_od) != 0)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  datum isporuke računa\""
                            + Util.formatDate(stari_datod) + " \"  na\"" + Util.formatDate(datisp_od) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtDatisp_od.setText(Util.formatDate(stari_datod));
                        txtDatisp_od.requestFocus();
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(new com.pellevex.basetools.ui.Date(datisp_od.getTime()), "FAKT", "DATISP_OD", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stari_datod = datisp_od;
                }
                return true;
            }//************************************************************************
            // The second delivery date is required except under Dodatak.bn_televizija().
            if (datisp_do == null && !Dodatak.bn_televizija()) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum isporuke.");
                SwingUtil.setFocusTo(txtDatisp_do, true);
                return false;
            }
            // A changed DATISP_DO on an existing document is confirmed and written here, for any
            // field after txtDatisp_do. After the write the method returns true at once, so the
            // remaining checks do not run on this call.
            if (slogPronadjen && !Dodatak.bn_televizija() && (stari_datdo.compareTo(datisp_do) != 0)) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  datum isporuke računa\""
                        + Util.formatDate(stari_datdo) + " \"  na\"" + Util.formatDate(datisp_do) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtDatisp_do.setText(Util.formatDate(stari_datdo));
                    txtDatisp_do.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(new com.pellevex.basetools.ui.Date(datisp_do.getTime()), "FAKT", "DATISP_DO", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                stari_datdo = datisp_do;
                return true;
                //POPDV pozicija
            }//***********************
            // For a new version S document, the txtPdv_dod branch fills the POPDV code from the
            // warehouse OZNAKA: A gives one code, anything else the other.
            if (aControl == txtPdv_dod) {
                if (Opcije.verzija.equalsIgnoreCase("S") && !slogPronadjen) {
                    txtPdv_dod.setText((sklaOznaka.equalsIgnoreCase("A") ? "3.9" : "3.2"));
                }
                if (Dodatak.vodovod_bijeljina()) {
                    SwingUtil.setFocusTo(txtOtpizv, true);
                }
                return true;
            }
            // A changed POPDV code is written as PDV_DOD for the whole document after
            // confirmation.
            if (slogPronadjen && stari_pdv_dod.compareTo(pdv_dod) != 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " pdv dodatka \""
                        + stari_pdv_dod + " \"  na\"" + pdv_dod + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtPdv_dod.setText(stari_pdv_dod);
                    txtPdv_dod.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(new String(pdv_dod), "FAKT", "PDV_DOD", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                stari_pdv_dod = pdv_dod;
                //***********************
            }
            if (aControl == txtOdnos) {
                // Version S requires a POPDV code whose name lookup succeeded.
                if (Opcije.verzija.equalsIgnoreCase("S")) {
                    if (pdv_dod.length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite POPDV poziciju.");
                        SwingUtil.setFocusTo(txtPdv_dod, true);
                        return false;
                    }
                    if (pdv_dod.length() != 0 && txtPdv_dodNatpis.getText().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu POPDV poziciju.");
                        SwingUtil.setFocusTo(txtPdv_dod, true);
                        return false;
                    }
                }
                return true;
                //*****************************POPDV kljuc oslobodjenja
            }
            // The exemption key has no check of its own; its change is written when the number
            // field's branch runs.
            if (aControl == txtKljucPdvOslobodjenja) {
                //************************************************************************
                return true;
            }
            //*************************************************** POPDV broj oslobodjenja
            if (aControl == txtBrojPdvOslobodjenja) {
                // The exemption key belongs to the item. The update condition includes RBR, and it
                // runs only when an item was loaded (stavkaPronadjena).
                ArrayList<Object> paramsUpdateKljuc = new ArrayList<>();
                paramsUpdateKljuc.add(sklaid);
                paramsUpdateKljuc.add(godina);
                paramsUpdateKljuc.add(brdok);
                paramsUpdateKljuc.add(rbr);
                //***********************    
                if (stavkaPronadjena && (kljucPdvOslobodjenjaStari.compareTo(kljucPdvOslobodjenja) != 0)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   ključa\""
                            + kljucPdvOslobodjenjaStari + " \"  na\"" + kljucPdvOslobodjenja + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        txtKljucPdvOslobodjenja.setText(kljucPdvOslobodjenjaStari);
                        SwingUtil.setFocusTo(txtKljucPdvOslobodjenja, true);
                        return false;
                    }

                    IzmjenaPoljaZaDokument.izmjeniPolje(kljucPdvOslobodjenja, "FAKT", "KLJUCPDVOSLOBODJENJA"
                            , " where SKLAID=? AND  GODINA=? AND  BRDOK=? AND RBR=?"
                            , paramsUpdateKljuc);
                    kljucPdvOslobodjenjaStari = kljucPdvOslobodjenja;
                }
                return true;
            }
            //*********************************************** TRECI OTVOREN SEGMENT za sve ostale    
            if (Dodatak.bn_televizija()) {
                // Under Dodatak.bn_televizija() the ODNOS change is written in the txtPlacanje
                // branch, the first branch after ODNOS in that layout; elsewhere the same write
                // happens in the txtR_Z branch.
                if (aControl == txtPlacanje) {
                    if (stari_odnos != 0 && (stari_odnos != odnos)) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  odnosa\""
                                + stari_odnos + " \"  na\"" + odnos + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                        if (!potvrda) {
                            SystemOut.println("Izmjena NE>>>");
                            txtOdnos.setText(stari_odnos + "");
                            SwingUtil.setFocusTo(txtOdnos, true);
                            return false;
                        }
                        SystemOut.println("Izmjena DA>>>");
                        IzmjenaPoljaZaDokument.izmjeniPolje(odnos, "FAKT", "ODNOS", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                        stari_odnos = odnos;
                    }
                    return true;
                }
                if (aControl == txtR_Z) {
                    // Short codes are expanded before the change check: Ž or Z, AŽ or AZ, D and AD
                    // each become their full payment text, and the field shows the result.
                    if (placanje.equalsIgnoreCase("Ž") || placanje.equalsIgnoreCase("Z")) {
                        placanje = "ŽIRALNO";
                    }
                    if (placanje.equalsIgnoreCase("AŽ") || placanje.equalsIgnoreCase("AZ")) {
                        placanje = "AVANSNO-ŽIRALNO";
                    }
                    if (placanje.equalsIgnoreCase("D")) {
                        placanje = "DEVIZNO";
                    }
                    if (placanje.equalsIgnoreCase("AD")) {
                        placanje = "AVANSNO-DEVIZNO";
                    }
                    txtPlacanje.setText(placanje);
                    // A changed payment text is written as PLACANJE for the whole document after
                    // confirmation.
                    if (slogPronadjen && (stari_placanje.compareTo(placanje) != 0)) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   načina plaćanja\""
                                + stari_placanje + " \"  na\"" + placanje + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                        if (!potvrda) {
                            SystemOut.println("Izmjena NE>>>");
                            txtPlacanje.setText(stari_placanje);
                            SwingUtil.setFocusTo(txtPlacanje, true);
                            return false;
                        }
                        SystemOut.println("Izmjena DA>>>");
                        IzmjenaPoljaZaDokument.izmjeniPolje(placanje, "FAKT", "PLACANJE", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                        stari_placanje = placanje;
                    }
                    return true;
                }
            } else {
                if (aControl == txtR_Z) {
                    if (stari_odnos != 0 && (stari_odnos != odnos)) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  odnosa\""
                                + stari_odnos + " \"  na\"" + odnos + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                        if (!potvrda) {
                            SystemOut.println("Izmjena NE>>>");
                            txtOdnos.setText(stari_odnos + "");
                            SwingUtil.setFocusTo(txtOdnos, true);
                            return false;
                        }
                        SystemOut.println("Izmjena DA>>>");
                        IzmjenaPoljaZaDokument.izmjeniPolje(odnos, "FAKT", "ODNOS", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                        stari_odnos = odnos;
                    }
                    return true;
                }
            }
            //======================================================        
            if (aControl == txtOtprem) {
                // The txtOtprem branch writes a confirmed change of the payment method R_Z.
                if (slogPronadjen && (stari_rz.compareTo(r_z) != 0)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   načina plaćanja\""
                            + stari_rz + " \"  na\"" + r_z + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtR_Z.setText(stari_rz);
                        SwingUtil.setFocusTo(txtR_Z, true);
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(r_z, "FAKT", "R_Z", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stari_rz = r_z;
                }
                return true;
                //===========AVANSNI POREZI=============================================
            }
            if (aControl == txtGodinaAvansa) {
                // The advance year has no check of its own; its change is written in the advance
                // number branch.
                return true;
            }
            if (aControl == txtBrAvansPor) {
                // Under Dodatak.ciklonizacija(), a warehouse named AVANS or USLUGE refuses a
                // non-zero advance year in this branch.
                if (Dodatak.ciklonizacija() && (txtSifrasNatpis.getText().equalsIgnoreCase("AVANS") || txtSifrasNatpis.getText().equalsIgnoreCase("USLUGE")) && godinaAvansa != 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Polja su obavezna na unosu storno avansa!");
                    SwingUtil.setFocusTo(txtGodinaAvansa, true);
                    return false;
                }

                // GODINAAVANSA and then OTPREM changes are each confirmed and written here.
                if (slogPronadjen && (stara_godinaAvansa != godinaAvansa)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   godine\""
                            + stara_godinaAvansa + " \"  na\"" + godinaAvansa + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        txtGodinaAvansa.setText(stara_godinaAvansa + "");
                        SwingUtil.setFocusTo(txtGodinaAvansa, true);
                        return false;
                    }
                    IzmjenaPoljaZaDokument.izmjeniPolje(godinaAvansa, "FAKT", "GODINAAVANSA", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stara_godinaAvansa = godinaAvansa;
                }

                if (slogPronadjen && stari_otp.compareTo(otprem) != 0) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   otpremnice\""
                            + stari_otp + " \"  na\"" + otprem + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtOtprem.setText(stari_otp);
                        SwingUtil.setFocusTo(txtOtprem, true);
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(otprem, "FAKT", "OTPREM", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stari_otp = otprem;
                }
                return true;
            }

            //===========================================================
            if (aControl == txtKonacanRacun) {
                // The same warehouse rule applies to the advance number; a changed number is then
                // written to SIFPOR.
                if (Dodatak.ciklonizacija() && (txtSifrasNatpis.getText().equalsIgnoreCase("AVANS") || txtSifrasNatpis.getText().equalsIgnoreCase("USLUGE")) && brAvansPor != 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Polja su obavezna na unosu storno avansa!");
                    SwingUtil.setFocusTo(txtBrAvansPor, true);
                    return false;
                }

                if (slogPronadjen && (stari_brAvanspor != brAvansPor)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   avansa br.\""
                            + stari_brAvanspor + " \"  na\"" + brAvansPor + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtBrAvansPor.setText(stari_brAvanspor + "");
                        SwingUtil.setFocusTo(txtBrAvansPor, true);
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(brAvansPor, "FAKT", "SIFPOR", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stari_brAvanspor = brAvansPor;
                }
                return true;
            }
            //================================     
            if (aControl == txtOtpizv) {

                //****************************BROJ PDV OSLOBODJENJA ZA STAVKU
                //***********************   
                if (stavkaPronadjena && (brojPdvOslobodjenjaStari.compareTo(brojPdvOslobodjenja) != 0)) {
                    // The per-item exemption number is written with RBR in the condition, and only
                    // when an item is loaded.
                    ArrayList<Object> paramsUpdateKljuc = new ArrayList<>();
                    paramsUpdateKljuc.add(sklaid);
                    paramsUpdateKljuc.add(godina);
                    paramsUpdateKljuc.add(brdok);
                    paramsUpdateKljuc.add(rbr);
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   broj\""
                            + brojPdvOslobodjenjaStari + " \"  na\"" + brojPdvOslobodjenja + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        txtBrojPdvOslobodjenja.setText(brojPdvOslobodjenjaStari);
                        SwingUtil.setFocusTo(txtBrojPdvOslobodjenja, true);
                        return false;
                    }
                    IzmjenaPoljaZaDokument.izmjeniPolje(brojPdvOslobodjenja, "FAKT", "BROJPDVOSLOBODJENJA"
                            , " where SKLAID=? AND  GODINA=? AND  BRDOK=? AND RBR=?"
                            , paramsUpdateKljuc);
                    brojPdvOslobodjenjaStari = brojPdvOslobodjenja;
                }
                //********************************************************************************

                //*****************KONACAN OLTPIZV*********************************************** 
                if (Dodatak.ciklonizacija() && (txtSifrasNatpis.getText().equalsIgnoreCase("AVANS") || txtSifrasNatpis.getText().equalsIgnoreCase("USLUGE")) && konacanRacun != 0) {
                    // Under Dodatak.ciklonizacija(), AVANS and USLUGE warehouses refuse a non-zero
                    // final-invoice number.
                    SwingUtil.prikaziNeispravanUnos(this, "Polja su obavezna na unosu storno avansa!");
                    SwingUtil.setFocusTo(txtKonacanRacun, true);
                    return false;
                }

                // With a final-invoice number, the delivery dates are copied from that document in
                // the warehouse with code 1 of the same year. Parameters follow the placeholders:
                // year, number, then code 1.
                if (Dodatak.ciklonizacija() && konacanRacun != 0) {
                    ArrayList<Object> paramsDatumKonacnog = new ArrayList<>();
                    paramsDatumKonacnog.add(godina);
                    paramsDatumKonacnog.add(konacanRacun);
                    paramsDatumKonacnog.add(1);
                    String sqldatumKonacnog = "SELECT * FROM fakt WHERE godina=? AND brdok=? AND sklaid IN (SELECT id FROM skla WHERE sifra=?)";
                    CursorTableModel ctmDatumKonacnog = DataCollector.vratiKursorZa(sqldatumKonacnog, paramsDatumKonacnog);

                    if (!ctmDatumKonacnog.isEmpty()) {
                        Date datumod = !ctmDatumKonacnog.isEmpty() ? ctmDatumKonacnog.getDateAtCol("DATISP_OD") : null;
                        Date datumdo = !ctmDatumKonacnog.isEmpty() ? ctmDatumKonacnog.getDateAtCol("DATISP_DO") : null;
                        txtDatisp_od.setText(Util.formatDate(datumod));
                        txtDatisp_do.setText(Util.formatDate(datumdo));
                    }
                }

                // A changed final-invoice number is written as KONACAN for the whole document
                // after confirmation.
                if (slogPronadjen && (stara_konacanRacun != konacanRacun)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   broja avansa\""
                            + stara_konacanRacun + " \"  na\"" + konacanRacun + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        txtKonacanRacun.setText(stara_konacanRacun + "");
                        SwingUtil.setFocusTo(txtKonacanRacun, true);
                        return false;
                    }
                    IzmjenaPoljaZaDokument.izmjeniPolje(konacanRacun, "FAKT", "KONACAN", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stara_konacanRacun = konacanRacun;
                }
                return true;
            }
            //================================     
            if (aControl == txtNapomena) {
                // The txtNapomena branch writes a confirmed change of the contract number
                // (OTPIZV).
                if (slogPronadjen && (stari_ugovor.compareTo(otpizv) != 0)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   ugovora\""
                            + stari_ugovor + " \"  na\"" + otpizv + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        txtOtpizv.setText(stari_ugovor);
                        SwingUtil.setFocusTo(txtOtpizv, true);
                        return false;
                    }
                    IzmjenaPoljaZaDokument.izmjeniPolje(otpizv, "FAKT", "OTPIZV", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stari_ugovor = otpizv;
                }
                return true;
            }
            //******************************************************************
            if (aControl == txtPdvDN) {
                // The txtPdvDN branch writes a confirmed change of the note.
                if (slogPronadjen && (stari_nap.compareTo(napomena) != 0)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   napomene\""
                            + stari_nap + " \"  na\"" + napomena + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtNapomena.setText(stari_nap);
                        SwingUtil.setFocusTo(txtNapomena, true);
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(napomena, "FAKT", "NAPOMENA", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stari_nap = napomena;
                }
                return true;
            }
            // The cash-paid field has no check of its own.
            if (aControl == txtGotovina) {

                return true;
            }
            if (aControl == txtRbr) {
                //******************************************************************
                ArrayList<Object> paramsRbr = new ArrayList<>();
                // The txtRbr branch fills the field with the first free RBR of this document.
                paramsRbr.add(new Integer(sklaid));
                paramsRbr.add(new Integer(godina));
                paramsRbr.add(new Integer(brdok));
                PrviSlobodanBrojListener.pronadji(txtRbr, "FAKT", "RBR", " where SKLAID=? AND GODINA=? AND BRDOK=? ", paramsRbr);

                //Pronadji komitenta i uporedi da li je isti
                if (Dodatak.bn_televizija()) {
                    // Under Dodatak.bn_televizija() a customer change is also confirmed and
                    // written here, when a customer code was loaded.
                    if (Opcije.komtpred) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("SIFRA", sifrak);

                    CursorTableModel rs = readTab("komt");

                    komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

                    //*****************************************************************************
                    if (stari_komitent != 0 && (stari_komitent != sifrak)) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " komitenta \""
                                + stari_komitent + " \"  na\"" + sifrak + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                        if (!potvrda) {
                            SystemOut.println("Izmjena NE>>>");
                            txtSifrak.setText(stari_komitent + "");
                            txtSifrak.requestFocus();
                            return false;
                        }
                        SystemOut.println("Izmjena DA>>>");
                        IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(komtid), "FAKT", "KOMTID", " where SKLAID=? AND  GODINA=? AND  BRDOK=?   ", paramsUpdate);
                        stari_komitent = sifrak;
                    }
                }
                return true;
            }
            // RBR 0 stops every item field.
            if (rbr == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            }
            //**********************************************
            if (aControl == txtUsluga) {
                // In ESIR mode with a reference that does not start with "XXXXXXXX-", the service
                // browse lists the items of the referenced document; otherwise the normal service
                // browse is bound.
                if (fisk_ESIR && refid.length() > 0 && !refid.startsWith("XXXXXXXX-")) {
                    KeyListeners.poveziBrowseRefundacijaUsluga(txtUsluga, application, sklaid, godina, refid, potvrda);
                } else {
                    KeyListeners.poveziBrowseUsluga(txtUsluga, application, potvrda);
                }
                return true;
            }

            //************************************************* 
            if (aControl == txtOpis) {
                // For a new item with a service code, the txtOpis branch loads the service
                // defaults: name, tax ID, unit, price, account from kont and tariff code from
                // porez, and puts them into the fields. The price is rounded to 2 decimals with
                // the fiscal option and is not loaded under Dodatak.bn_televizija() or
                // Dodatak.ciklonizacija(). A loaded item keeps its own values.
                if (usluga != 0 && !stavkaPronadjena) {
                    dodajUslov("SIFRA", usluga);

                    CursorTableModel rs = readTab("usluga");

                    boolean result = !rs.isEmpty();
                    opis = result ? rs.getStringAtCol("NAZIV") : "";
                    porezid = result ? rs.getIntAtCol("POREZID") : 0;
                    jm = result ? rs.getStringAtCol("JM") : "";
                    if (!Dodatak.bn_televizija() && !Dodatak.ciklonizacija()) {
                        cena = result ? (opcKasaFiskal ? NumberUtil.round(rs.getDoubleAtCol("CENA"), 2) : rs.getDoubleAtCol("CENA")) : 0.0;
                    }
                    int kontid = result ? rs.getIntAtCol("KONTID") : 0;
                    // Under Dodatak.standardAgencija() the cost centre comes from the service, and
                    // its code is shown.
                    if (Dodatak.standardAgencija()) {
                        mjestoTroskaid = (!rs.isEmpty() ? rs.getIntAtCol("MJESTOTROSKAID") : 0);
                        dodajUslov("ID", mjestoTroskaid);
                        rs = findCol("mjesto_troska", "SIFRA");
                        mjestoTroska = (!rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "");
                        txtMjestoTroska.setText(mjestoTroska);
                    }
                    dodajUslov("ID", porezid);

                    rs = readTab("porez");

                    result = !rs.isEmpty();
                    if (Dodatak.bn_televizija()) {
                        // With no tariff row, Dodatak.bn_televizija() uses "0" and the other
                        // layouts use an empty code.
                        sifpor = result ? rs.getStringAtCol("SIFRA") : "0";
                    } else {
                        sifpor = result ? rs.getStringAtCol("SIFRA") : "";
                    }

                    dodajUslov("ID", kontid);

                    rs = readTab("kont");

                    result = !rs.isEmpty();
                    konto = result ? rs.getStringAtCol("KONTO") : "";

                    txtOpis.setText(opis);
                    txtSifpor.setText(sifpor);
                    txtCena.setText(cena + "");
                    txtJm.setText(jm);
                    txtKonto.setText(konto);
                    NazivPoKljucuListener.odreagujZa(txtSifpor);
                }
                return true;
            }

            //bn_televizija
            if (Dodatak.bn_televizija() && opis.trim().length() == 0) {
                // Under Dodatak.bn_televizija() every item needs a description.
                SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv usluge!");
                SwingUtil.setFocusTo(txtOpis, true);
                return false;
            }
            //******************************************
            if (aControl == txtKonto) {
                return true;
            }
            //******************************************
            if (aControl == txtJm) {

                // Under Dodatak.ciklonizacija() the same service lookup runs in the txtJm branch
                // and fills the multi-line description instead.
                if (Dodatak.ciklonizacija() && usluga != 0 && !stavkaPronadjena) {
                    dodajUslov("SIFRA", usluga);

                    CursorTableModel rs = readTab("usluga");

                    boolean result = !rs.isEmpty();
                    opis = result ? rs.getStringAtCol("NAZIV") : "";
                    porezid = result ? rs.getIntAtCol("POREZID") : 0;
                    jm = result ? rs.getStringAtCol("JM") : "";
                    if (!Dodatak.bn_televizija() && !Dodatak.ciklonizacija()) {
                        cena = result ? (opcKasaFiskal ? NumberUtil.round(rs.getDoubleAtCol("CENA"), 2) : rs.getDoubleAtCol("CENA")) : 0.0;
                    }
                    int kontid = result ? rs.getIntAtCol("KONTID") : 0;
                    dodajUslov("ID", porezid);

                    rs = readTab("porez");

                    result = !rs.isEmpty();
                    sifpor = result ? rs.getStringAtCol("SIFRA") : "";

                    dodajUslov("ID", kontid);

                    rs = readTab("kont");

                    result = !rs.isEmpty();
                    konto = result ? rs.getStringAtCol("KONTO") : "";

                    txtOpisArea.setText(opis);
                    txtSifpor.setText(sifpor);
                    txtCena.setText(cena + "");
                    txtJm.setText(jm);
                    txtKonto.setText(konto);
                    NazivPoKljucuListener.odreagujZa(txtSifpor);
                }
                return true;
            }
            //******************************************
            if ((fisk_ESIR) && usluga != 0 && jm.length() == 0) {
                // In ESIR mode a service line needs a unit of measure.
                SwingUtil.prikaziNeispravanUnos(this, "Unesite jedinicu " + Nazivi.mjere(false) + "!");
                SwingUtil.setFocusTo(txtJm, true);
                return false;
            }
            //******************************************
            if (aControl == txtKol) {
                return true;
            }
            //**********************
            if (!Dodatak.bn_televizija()) {
                // With the fiscal option on, a service line needs a quantity (except under
                // Dodatak.bn_televizija()).
                if (kol == 0 && usluga != 0 && (opcKasaFiskal)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
                    SwingUtil.setFocusTo(txtKol, true);
                    return false;
                }
            }

            //**********************************************
            if (aControl == txtCena) {
                return true;
            }
            /*
             * ako je 0 i usluga upisana preutna varijabla * opcija
             */

            if (!Dodatak.bn_televizija()) {
                // With the fiscal option on, a service line needs a price (except under
                // Dodatak.bn_televizija()).
                if (cena == 0 && usluga != 0 && opcKasaFiskal) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.cijenu(false) + ".");
                    SwingUtil.setFocusTo(txtCena, true);
                    return false;
                }
            }

            //bn_televizija
            if (Dodatak.bn_televizija()) {
                // The checks below, through the txtBezRabata branch, apply only under
                // Dodatak.bn_televizija().
                SystemOut.println("Cena " + cena);
                SystemOut.println("Kol " + kol);
                //******************************************
                if (aControl == txtBezRabata) {
                    // The txtBezRabata branch sets the amount to kol × cena rounded to 2 when the
                    // product is non-zero: 3 × 12.5 = 37.5. An amount typed with a zero price or
                    // quantity stays as typed.
                    if ((cena * kol) != 0) {
                        txtBezRabata.setText(NumberUtil.round(kol * cena, 2) + "");
                        bezRabata = NumberUtil.round(kol * cena, 2);
                        txtBezRabata.selectAll();
                    }
                    return true;
                } else if (usluga != 0 && bezRabata == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos.");
                    SwingUtil.setFocusTo(txtBezRabata, true);
                    return false;
                }
            }

            //**********************************************************************

            if (opcija_provizija && aControl == txtProvizija) {
                return true;
            }
            //**********************************************************************
            if (aControl == txtSifpor) {
                return true;
            }

            //bn_televizija
            if (Dodatak.bn_televizija() && sifpor.trim().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru poreske tarife!");
                SwingUtil.setFocusTo(txtSifpor, true);
                return false;
            }
            
            //**********************************************************************
            if (aControl == txtRabvel) {                
                // The txtRabvel branch computes the tax. Under Dodatak.bn_televizija() the tariff
                // must fit the service code: codes below 200 need tariff 2, codes 200 and above
                // need tariff 0.
                if (Dodatak.bn_televizija()) {
                    if (usluga != 0) {
                        if ((usluga < 200 && !sifpor.equals("2")) || (usluga > 199 && !sifpor.equals("0"))) {
                            SwingUtil.prikaziNeispravanUnos(this, "Pogresna poreska tarifa!");
                            SwingUtil.setFocusTo(txtSifpor, true);
                            return false;
                        }
                    }                    
                    //RABAT
                    dodajUslov("SIFRA", sifpor);

                    // Tax on bezRabata − iznosrab: base × p / (100 + p) with tax included,
                    // otherwise base × p / 100, plus 0.00000001 before rounding to 2. For base 100
                    // and p 17: excluded gives 17.00 and value 117.00; included gives 14.53 and
                    // value 114.53.
                    CursorTableModel rs = readTab("porez");
                    boolean result = !rs.isEmpty();

                    porezid = result ? rs.getIntAtCol("ID") : 0;
                    double procenat = result ? rs.getDoubleAtCol("PROCENAT") : 0;
                    iznospor = NumberUtil.round((por_u_ceni ? ((bezRabata - iznosrab) * procenat / (100.0 + procenat)) : ((bezRabata - iznosrab) * procenat / 100.0)) + 0.00000001, 2);
                    txtVred.setText(NumberUtil.round((bezRabata - iznosrab + iznospor), 2) + "");
                    vred = NumberUtil.round((bezRabata - iznosrab + iznospor), 2);
                } else {
                    // Elsewhere the field shows kol × cena, while vred keeps kol × cena − iznosrab
                    // and the tax is taken from vred. For kol 2, cena 58.5, no discount and 17 %
                    // included: vred 117, tax 117 × 17 / 117 = 17.00.
                    txtVred.setText(NumberUtil.round(kol * cena, 2) + "");
                    vred = (kol * cena - iznosrab);
                    dodajUslov("SIFRA", sifpor);
                    CursorTableModel rs = readTab("porez");
                    boolean result = !rs.isEmpty();

                    porezid = result ? rs.getIntAtCol("ID") : 0;
                    double procenat = result ? rs.getDoubleAtCol("PROCENAT") : 0;
                    iznospor = NumberUtil.round((por_u_ceni ? (vred * procenat / (100.0 + procenat)) : (vred * procenat / 100.0)) + 0.00000001, 2);
                }
                // txtUkupanporez shows pdv as loaded by citanjeStavke, not the rate just read.
                txtUkupanporez.setText(pdv + "");
                txtIznosporeza.setText(iznospor + "");

                return true;
            }
            
            //**********************************************************************
            if (aControl == txtIznosrab) {
                // With a discount percentage, iznosrab is that percentage of the base.
                // Dodatak.bn_televizija() uses bezRabata (200 at 10 % gives 20.00) and then
                // recomputes tax and value; the other layouts use vred.
                if (rabvel != 0) {
                    if (Dodatak.bn_televizija()) {

                        iznosrab = NumberUtil.round((bezRabata * rabvel / 100.0), 2);
                        txtIznosrab.setText(iznosrab + "");

                        dodajUslov("SIFRA", sifpor);
                        CursorTableModel rs = readTab("porez");
                        boolean result = !rs.isEmpty();

                        porezid = result ? rs.getIntAtCol("ID") : 0;
                        double procenat = result ? rs.getDoubleAtCol("PROCENAT") : 0;
                        iznospor = NumberUtil.round((por_u_ceni ? ((bezRabata - iznosrab) * procenat / (100.0 + procenat)) : ((bezRabata - iznosrab) * procenat / 100.0)) + 0.00000001, 2);
                        txtIznosporeza.setText(iznospor + "");
                        txtVred.setText(NumberUtil.round((bezRabata - iznosrab + iznospor), 2) + "");
                        vred = (NumberUtil.round((bezRabata - iznosrab + iznospor), 2));
                        txtIznosrab.selectAll();
                    } else {
                        iznosrab = NumberUtil.round((vred * rabvel / 100.0), 2);
                        txtIznosrab.setText(iznosrab + "");
                        txtIznosrab.selectAll();
                    }
                }
                return true;
            }
            
            //**********************************************************************
            if (aControl == txtVred) {
                // With FAKT_RABAT, the txtVred branch derives the percentage back from the
                // discount amount: 15 on a base of 150 gives 10.00 %. Tax is then recomputed on
                // base − discount.
                if (opcijaFaktRabat) {
                    SystemOut.println("POREZ U CIJENI: " + por_u_ceni);
                    if (iznosrab != 0) {
                        if (Dodatak.bn_televizija()) {
                            SystemOut.println("RACUNAM VRIJEDNOST !!!");

                            rabvel = NumberUtil.round(((iznosrab * 100.0) / bezRabata), 2);
                            txtRabvel.setText(rabvel + "");
                            txtRabvel.selectAll();
                            dodajUslov("SIFRA", sifpor);
                            CursorTableModel rs = readTab("porez");
                            porezid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                            double procenat = !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0;

                            iznospor = NumberUtil.round((por_u_ceni ? ((bezRabata - iznosrab) * procenat / (100.0 + procenat)) : ((bezRabata - iznosrab) * procenat / 100.0)) + 0.00000001, 2);
                            txtUkupanporez.setText(procenat + "");
                            txtIznosporeza.setText(iznospor + "");
                            txtVred.setText(NumberUtil.round((bezRabata - iznosrab + iznospor), 2) + "");
                            vred = (NumberUtil.round((bezRabata - iznosrab + iznospor), 2));
                            SystemOut.println("PRIKAZUJEM VRIJEDNOST !!! " + vred);
                            SystemOut.println("PRIKAZUJEM iznospor !!! " + iznospor);

                        } else {
                            rabvel = NumberUtil.round(((iznosrab * 100.0) / vred), 2);

                            txtRabvel.setText(rabvel + "");
                            txtRabvel.selectAll();
                            dodajUslov("SIFRA", sifpor);
                            CursorTableModel rs = readTab("porez");
                            porezid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                            double procenat = !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0;

                            iznospor = NumberUtil.round((por_u_ceni ? ((vred - iznosrab) * procenat / (100.0 + procenat)) : ((vred - iznosrab) * procenat / 100.0)) + 0.00000001, 2);
                            txtUkupanporez.setText(procenat + "");
                            txtIznosporeza.setText(iznospor + "");
                        }
                    } else if (Dodatak.bn_televizija()) {
                        rabvel = NumberUtil.round(((iznosrab * 100.0) / bezRabata), 2);
                        txtRabvel.setText(rabvel + "");
                        txtRabvel.selectAll();
                        dodajUslov("SIFRA", sifpor);
                        CursorTableModel rs = readTab("porez");
                        porezid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                        double procenat = !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0;
                        iznospor = NumberUtil.round((por_u_ceni ? ((bezRabata - iznosrab) * procenat / (100.0 + procenat)) : ((bezRabata - iznosrab) * procenat / 100.0)) + 0.00000001, 2);
                        txtUkupanporez.setText(procenat + "");
                        txtIznosporeza.setText(iznospor + "");
                        txtVred.setText(NumberUtil.round((bezRabata - iznosrab + iznospor), 2) + "");
                        vred = (NumberUtil.round((bezRabata - iznosrab + iznospor), 2));
                    }
                } else {
                    // Without FAKT_RABAT, vred is kol × cena rounded to 2. The tax is rounded to 4
                    // decimals with the fiscal option and to 2 otherwise: vred 10 at 17 % included
                    // gives 10 × 17 / 117 = 1.45299…, kept as 1.453 or 1.45.
                    txtVred.setText(NumberUtil.round(kol * cena, 2) + "");
                    vred = NumberUtil.round(kol * cena, 2);
                    dodajUslov("SIFRA", sifpor);
                    CursorTableModel rs = readTab("porez");
                    boolean result = !rs.isEmpty();
                    porezid = result ? rs.getIntAtCol("ID") : 0;
                    double procenat = result ? rs.getDoubleAtCol("PROCENAT") : 0;
                    iznospor = NumberUtil.round((por_u_ceni ? (vred * procenat / (100.0 + procenat) + 0.00000001) : (vred * procenat / 100.0)) + 0.00000001, (opcKasaFiskal ? 4 : 2));
                    txtUkupanporez.setText(procenat + "");
                    txtIznosporeza.setText(iznospor + "");
                }
                return true;
            }
            
            //bn_televizija
            //**********************************************************************   
            if (Dodatak.bn_televizija()) {
                // Final Dodatak.bn_traziGresku-free checks under Dodatak.bn_televizija(): a
                // service needs a value and a value needs a service, and the value's sign must
                // match the current document total. The tax is then recomputed from bezRabata,
                // less any discount.
                double saldoUkupno = NumberUtil.strToDoubleDef(txtSaldouk.getText().trim(), 0.0);
                if ((usluga == 0 && vred != 0) || (usluga != 0 && vred == 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ako unesete vrijednost morate unijeti uslugu i obrnuto!");
                    SwingUtil.setFocusTo(txtIznosrab, true);
                    return false;
                } else if ((vred < 0 && saldoUkupno > 0)
                        || (vred > 0 && saldoUkupno < 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Sve vrijednost moraju biti pozitivne ili sve negativne!");
                    SwingUtil.setFocusTo(txtIznosrab, true);
                    return false;
                }
                if (sifpor.trim().length() > 0) {
                    dodajUslov("SIFRA", sifpor);
                    CursorTableModel rs = readTab("porez");
                    boolean result = !rs.isEmpty();
                    porezid = result ? rs.getIntAtCol("ID") : 0;

                    double procenat = result ? rs.getDoubleAtCol("PROCENAT") : 0;
                    if (iznosrab != 0) {
                        iznospor = NumberUtil.round((por_u_ceni ? ((bezRabata - iznosrab) * procenat / (100.0 + procenat)) : ((bezRabata - iznosrab) * procenat / 100.0)) + 0.00000001, 2);
                    } else {
                        iznospor = NumberUtil.round((por_u_ceni ? (bezRabata * procenat / (100.0 + procenat)) : (bezRabata * procenat / 100.0)) + 0.00000001, 2);
                    }
                    SystemOut.println("OPCIJA BN2 vred: " + vred);
                    SystemOut.println("OPCIJA BN2 iznosrab: " + iznosrab);
                    SystemOut.println("OPCIJA BN2 iznospor: " + iznospor);
                }
            }
            //******************************************
            if (!opcijaFaktRabat && kol != 0) {
                // Without FAKT_RABAT the unit price is recomputed from value and quantity on every
                // full check: vred 100 and kol 3 give 33.33 with the fiscal option, 33.33333 under
                // Dodatak.ciklonizacija() and 33.333 otherwise.
                cena = NumberUtil.round((vred / kol), (opcKasaFiskal ? 2 : (Dodatak.ciklonizacija() ? 5 : 3)));
                txtCena.setText(cena + "");
            }
            return true;
        }
        // Reached when the customer name is empty or komtid is 0.
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
        SwingUtil.setFocusTo(txtSifrak, true);
        return false;
    }


    /**
     * Sets captions and widths only after onShow has given the model columns. The three SALDO*
     * columns get width 0, so they stay in the model for podesiSaldo but are not visible.
     */
    @Override
    protected void configureTable() {
        if (mdlSpisak.getColumnCount() != 0) {
            getTable().setModel(mdlSpisak);
            SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 20, 25, 50);
            if (Dodatak.bn_televizija()) {
                SwingUtil.setColumn(tblSpisak, "USLUGA", "Usluga", 30, 35, 50);
            }
            SwingUtil.setColumn(tblSpisak, "OPIS", "Opis usluge", 300, 350, 550);
            SwingUtil.setColumn(tblSpisak, "KONTO", "Konto", 60, 70, 100);
            SwingUtil.setColumn(tblSpisak, "JM", "JM", 20, 25, 50);
            SwingUtil.setColumn(tblSpisak, "KOL", "Količina", 80, 100, 110);
            SwingUtil.setColumn(
                    tblSpisak, "CENA", Nazivi.Cijena(false), 80, 100, 110);
            if (opcijaFaktRabat) {
                SwingUtil.setColumn(
                        tblSpisak, "IZNOSRAB", "Iznos rab.", 80, 100, 110);
            }
            if (opcija_provizija) {
                SwingUtil.setColumn(
                        tblSpisak, "PROVIZIJA", "Provizija", 80, 100, 110);
            }
            SwingUtil.setColumn(
                    tblSpisak, "VRED", Nazivi.Vrijed(false), 100, 120, 200);
            SwingUtil.setColumn(tblSpisak, "SALDOVRED", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SALDOPOREZ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SALDOUK", 0, 0, 0);

            super.configureTable();
        }
    }


    /**
     * Deletes the whole document after reloading it with citanje, which also refreshes the key
     * fields. In version S, a document with an e-invoice ID or an individual VAT record stays
     * locked unless its promet_efakt status is Otkazano. That status row is looked up with type AV
     * for warehouse code 2 and IF otherwise.
     */
    @Override
    public void deleteDokPressed(Component control) {
        citanje();
        if (!slogPronadjen) {
            return;
        }
        // Ako je faktura elektronski overena onda 
        // nije moguća nikakva promjena
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            dodajUslov("SKLAID", sklaid);
            dodajUslov("GODINA", godina);
            dodajUslov("BRDOK", brdok);
            var rs = readTab("fakt");
            var IDefakture = !rs.isEmpty() ? rs.getStringAtCol("SALESINVOICEID")
                    : "";
            var individualvatID
                    = !rs.isEmpty() ? rs.getStringAtCol("INDIVIDUALVATID") : "";
            var prometId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            dodajUslov("vrsta", (sifras == 2) ? "AV" : "IF");
            dodajUslov("prometid", prometId);
            dodajUslov("InvoiceId", IDefakture);
            rs = readTab("promet_efakt");
            var statusFakture = !rs.isEmpty() ? rs.getStringAtCol("status") : "";
            SystemOut.println("IDefakture " + IDefakture);
            SystemOut.println("statusFakture " + statusFakture);
            if ((IDefakture.trim().length() != 0
                    || individualvatID.trim().length() != 0)
                    && !statusFakture.equalsIgnoreCase("Otkazano")) {
                SwingUtil.prikaziNeispravanUnos(this, 
                        "Faktura je elektronski overena pa nije moguća nikakva promjena!");
                SwingUtil.setFocusTo(txtBrdok, true);
                return;
            }
        }

        // Nothing is deleted unless the user confirms; focus then returns to the document number.
        var potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + brdok + "\"");
        if (!potvrda) {
            return;
        }
        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtBrdok, true);
    }


    /**
     * Deletes only the current item: RBR is part of the condition.
     */
    public boolean brisanje() {
        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BRDOK", brdok);
        dodajUslov("RBR", rbr);
        return deleteTab("fakt");
    }


    /**
     * Takes the column totals from Procedure.vratiSaldoZaKolone, rounds them to 2 decimals and
     * formats them into the three total fields; a SALDOUK total of 175.504 is shown as 175.50.
     * stampaPos and the Dodatak.bn_televizija() sign check parse txtSaldouk back.
     */
    @Override
    public void podesiSaldo() {
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"SALDOVRED", 
            "SALDOPOREZ", "SALDOUK"});
        txtSaldovred.setText(NumberUtil.formatNumber(NumberUtil.round(
                saldaKolona.get("SALDOVRED"), 2)));
        txtSaldoporez.setText(NumberUtil.formatNumber(NumberUtil.round(
                saldaKolona.get("SALDOPOREZ"), 2)));
        txtSaldouk.setText(NumberUtil.formatNumber(NumberUtil.round(
                saldaKolona.get("SALDOUK"), 2)));
        super.podesiSaldo();
    }


    /**
     * Loads the item at rbr. Price and value come from the tax-inclusive columns when por_u_ceni
     * is true; por_u_ceni here comes from txtPdvDN, parsed by the saEkrana call at the start.
     * Under Dodatak.bn_televizija() the value is always VRED_POR. Tax rate and tariff code are
     * then taken from porez by POREZID.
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
        // ako je por.u cj onda da izvlaci CENA_POR umjesto CENA
        cena = stavkaPronadjena ? (por_u_ceni
                ? rs.getDoubleAtCol("CENA_POR") : rs.getDoubleAtCol("CENA")) : 0;
        // POREZID is kept for the later porez lookup that fills pdv and sifpor.
        porezid = stavkaPronadjena ? rs.getIntAtCol("POREZID") : 0;
        rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : 0;
        iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0;
        iznospor = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSPOR") : 0;
        if (Dodatak.bn_televizija()) {
            bezRabata = stavkaPronadjena ? rs.getDoubleAtCol("BEZRABATA") : 0;
            vred = stavkaPronadjena ? rs.getDoubleAtCol("VRED_POR") : 0;
        } else {
            vred = stavkaPronadjena ? (por_u_ceni
                    ? rs.getDoubleAtCol("VRED_POR") : rs.getDoubleAtCol("VRED")) : 0;
        }
        if (opcija_provizija) {
            provizija = stavkaPronadjena ? rs.getDoubleAtCol("PROVIZIJA") : 0;
        }
        if (Dodatak.standardAgencija()) {
            mjestoTroskaid
                    = stavkaPronadjena ? rs.getIntAtCol("MJESTOTROSKAID") : 0;
            dodajUslov("ID", mjestoTroskaid);
            CursorTableModel rsMjesto = findCol("mjesto_troska", "SIFRA");
            mjestoTroska = !rsMjesto.isEmpty() ? rsMjesto.getStringAtCol("SIFRA") : "";
        }

        if (Opcije.verzija.equalsIgnoreCase("S")) {
            kljucPdvOslobodjenja = stavkaPronadjena ? rs.getStringAtCol("KLJUCPDVOSLOBODJENJA") : "";
            kljucPdvOslobodjenjaStari = stavkaPronadjena ? rs.getStringAtCol("KLJUCPDVOSLOBODJENJA") : "";
            brojPdvOslobodjenja = stavkaPronadjena ? rs.getStringAtCol("BROJPDVOSLOBODJENJA") : "";
            brojPdvOslobodjenjaStari = stavkaPronadjena ? rs.getStringAtCol("BROJPDVOSLOBODJENJA") : "";
        }

        dodajUslov("ID", porezid);
        rs = readTab("porez");
        var result = !rs.isEmpty();
        pdv = result ? rs.getDoubleAtCol("PROCENAT") : 0;
        sifpor = result ? rs.getStringAtCol("SIFRA") : "";

        return stavkaPronadjena;

    }


    /**
     * Resets item entry: refreshes the list and totals, clears the item fields and fills the next
     * free RBR through the txtRbr check. It then clears stavkaPronadjena, shows empty item fields
     * and moves focus through txtRbr to txtUsluga.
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
     * Deletes the current item after loading it. In version S, an e-invoice ID or individual VAT
     * record on the document locks the item; unlike the document delete, the promet_efakt status
     * is not consulted.
     */
    @Override
    public void deletePressed(Component aControl) {
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }
        // Ako je faktura elektronski overena onda 
        // nije moguća nikakva promjena
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            dodajUslov("SKLAID", sklaid);
            dodajUslov("GODINA", godina);
            dodajUslov("BRDOK", brdok);
            var rs = readTab("fakt");
            var IDefakture = !rs.isEmpty() ? rs.getStringAtCol("SALESINVOICEID")
                    : "";
            var individualvatID
                    = !rs.isEmpty() ? rs.getStringAtCol("INDIVIDUALVATID") : "";
            if (IDefakture.trim().length() != 0 || individualvatID.trim().length() != 0) {
                SwingUtil.prikaziNeispravanUnos(this, 
                        "Faktura je elektronski overena pa nije moguća nikakva promjena!");
                SwingUtil.setFocusTo(txtBrdok, true);
                return;
            }
        }

        var potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    
    /**
     * Dispatches the saldo-area and e-invoice buttons by name (aName) and report key (aReport).
     * The Opis and fiscal actions return early. The later blocks test aName or aReport separately,
     * so every block whose test matches runs.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport){
       // Knjižna obv. needs the number of the referenced invoice in the delivery note field; the
       // report itself is built further down.
       if (aName.equalsIgnoreCase("Knjižna obv.")) {
           if (txtOtprem.getText().length() == 0) {
               SwingUtil.prikaziNeispravanUnos(this, "Unesite u otpremnicu broj fakture po kojoj pravite knjižnu obavijest.");
               SwingUtil.setFocusTo(txtOtprem, true);
               return;
           }
       }
       // The description record key is the negative of sklaid × 10000 + brdok: warehouse ID 3 and
       // document 45 give −30045. printPressed(Component) reads the opis table with the same key.
       if (aName.equalsIgnoreCase("Opis")){       
          // kljuc opisa je negativna kombinacija skladista i broja dokumenta
          PromIzlOpis form = new PromIzlOpis(application, (sklaid * 10000 + brdok) * -1);
          application.showFrame(form);
          return;
       }
       // These options are read again on every button press.
       radi = Opcija.ukljuceno(Opcija.RADI);
       elvaco = Opcija.ukljuceno(Opcija.ELVACO);
       if (aReport.equalsIgnoreCase("fiskalni")){
           stampaPos(true);
           return;
       }
        // Interest needs a customer code. The customer type selects the account links: 3 for an
        // INO entity, 2 for a customer that is not a VAT payer, 1 otherwise, and 9 under
        // Dodatak.komunalac_bn() for INDIKATOR P. With no komt row the type is 0 and nothing
        // happens.
        if (aReport.equalsIgnoreCase("kamata")){ // obracun kamate po kartici komitenta
            if (sifrak == 0)
                   return;
            String aKontidUpit = "";
            if(Opcije.komtpred) dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs = readTab("komt");
            int tip = 0;
            tip = !rs.isEmpty() ? rs.getStringAtCol("ENTITET").equalsIgnoreCase("INO") ? 3 : rs.getStringAtCol("PDV").equalsIgnoreCase("N") ? 2 : 1 : 0;
            String aEntitet = !rs.isEmpty() ? rs.getStringAtCol("ENTITET") : ""; // koristi se kasnije u ovoj proceduri 
            if (Dodatak.komunalac_bn() && rs.getStringAtCol("INDIKATOR").equalsIgnoreCase("P")) tip= 9;
            if (tip== 0 ) return;
            
            // Accounts come from the veza1 rows for this warehouse, type and customer group. If
            // there are none, the rows with group 0 are used, filtered by entity in some cases.
            // The IDs are joined with commas, so 12 and 15 give "12,15" for the IN clause below.
            dodajUslov ("SKLAID", sklaid);
            dodajUslov ("VRPROM", "IF");
            dodajUslov ("PRSID", 0 );
            dodajUslov ("TIP", tip);
            dodajUslov ("KOMT", "D");
            dodajUslov ("GRUPAID", komtid);
            rs = findCol ("veza1", "KONTOID");
            if(!rs.isEmpty()){
               for (int i=0; i < rs.getRowCount();i++)
                 aKontidUpit = aKontidUpit + rs.getIntAtCol(i, "KONTOID") +  (i < rs.getRowCount()-1 ? "," : "");
            } else{
              // ako nema grupe za komt   
              dodajUslov ("SKLAID", sklaid);
              dodajUslov ("VRPROM", "IF");
              dodajUslov ("PRSID", 0 );
              dodajUslov ("TIP", tip);
              dodajUslov ("KOMT", "D");
              if(Opcije.verzija.equalsIgnoreCase("B") && !Dodatak.komunalac_bn()) dodajUslov ("ENTITET", aEntitet);
              if(Dodatak.komunalac_bn() && tip!= 9) dodajUslov ("ENTITET", aEntitet);
              dodajUslov ("GRUPAID", 0);
              rs = findCol ("veza1", "KONTOID");
              for (int i=0; i < rs.getRowCount();i++)
                aKontidUpit = aKontidUpit + rs.getIntAtCol(i, "KONTOID") +  (i < rs.getRowCount()-1 ? "," : "");
            }
            
            // Without accounts no interest is computed.
            if (aKontidUpit.length() == 0) return;
            double kamata = 0;
            ArrayList<Object> params = new ArrayList<Object>();
            params = new ArrayList<Object>();
            // Parameter order follows the placeholders: customer, cut-off date, customer again for
            // the rate rows, the year only with Opcije.viseGodina, then the date again.
            params.add(new Integer(komtid));
            params.add(datum);
            params.add(new Integer(komtid));
            if (Opcije.viseGodina)  params.add(godina);
            params.add(Util.dateToSQLDate(datum));
            // One list holds the customer's ledger rows (INDIKATOR 1) up to datum and the rate
            // rows (INDIKATOR 0) from kamatne_stope. It is ordered by customer, date and
            // indicator, so on a shared date the rate row comes first. Columns written as X − X
            // are zero in every row.
            String sql_kartica="SELECT KOMTID,DATE(if(N.VRSTA=1 AND N.VALUTA<N.DATD,N.DATD,IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)))VALUTA,1 INDIKATOR,if(KNJIGA<>'K',DUGUJE,DUGUJE-DUGUJE) DUGUJE,IF(KNJIGA<>'K',POTRAZ,POTRAZ-POTRAZ)POTRAZ,if(KNJIGA='K' AND N.VRSTA<>1,DUGUJE,DUGUJE-DUGUJE)KAMATA,(DUGUJE-DUGUJE) STOPA,if(KNJIGA<>'K',DUGUJE-POTRAZ,DUGUJE-DUGUJE) as SALDO,(KOMTID-KOMTID) as BR_DANA,(DUGUJE-POTRAZ)PR_SALDO "+
                          " FROM nal AS N WHERE KOMTID=? AND KONTID IN ("+aKontidUpit+") "+
                          " AND DATE(IF(N.VRSTA=1 AND N.VALUTA<N.DATD,N.DATD,IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)))<=? "+
                       " UNION ALL SELECT K.ID KOMTID,DATUMOD VALUTA,0 INDIKATOR,(STOPA-STOPA) DUGUJE,(STOPA-STOPA)POTRAZ,"+
                       "(STOPA-STOPA)KAMATA,STOPA,"+
                       "(STOPA-STOPA) as SALDO,(RBR-RBR) as BR_DANA,(STOPA-STOPA) as PR_SALDO "+
                       "FROM kamatne_stope AS N "+
                       "left outer join komt K on ?=K.ID  "+
                       "left outer join mesto M on K.MESTO=M.SIFRA "+
                       "left outer join ulica U on K.ULICAID=U.ID  "+
                       "WHERE  "+(Opcije.viseGodina ? " N.GODINA=? AND " : "")+
                       "N.DATUMOD<=? "+
                       "order by 1,2,3 ";
             CursorTableModel ctm_kartica = DataCollector.vratiKursorZa(sql_kartica, params);
             double saldo_kartica = 0;
             double pr_saldo = 0;
             double stopaw = 0;
             // kumulativni saldo, vazeca stopa i broj dana do sledece promjene
             for ( int k=0; k<ctm_kartica.getRowCount() ; k++) {
               // Walks the rows in date order. SALDO becomes the running balance, STOPA the last
               // positive rate seen, and BR_DANA the days to the next row's date (to datum for the
               // last row). Interest already booked in KAMATA is subtracted from the result.
               saldo_kartica = saldo_kartica + ctm_kartica.getDoubleAtCol(k, "SALDO");
               kamata -= ctm_kartica.getDoubleAtCol(k, "KAMATA");
               ctm_kartica.setValueAt(saldo_kartica, k, "SALDO");
               if (ctm_kartica.getDoubleAtCol(k, "STOPA") > 0)
                 stopaw = ctm_kartica.getDoubleAtCol(k, "STOPA");
               ctm_kartica.setValueAt(stopaw, k, "STOPA");
               pr_saldo += ctm_kartica.getDoubleAtCol(k,"PR_SALDO");
               if (k < ctm_kartica.getRowCount()-1)
                 ctm_kartica.setValueAt(Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k, "VALUTA") , ctm_kartica.getDateAtCol(k+1, "VALUTA")), k, "BR_DANA");
               else
                 ctm_kartica.setValueAt(Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k, "VALUTA") , datum), k, "BR_DANA");
               // Interest runs only while the running balance is positive. Outside version B: 1000
               // × 30 days × 12 / 36000 = 10.00 is added to kamata. In version B: 1000 × 30 × 0.04
               // / 100 = 12.00 is added to kamata.
               if (ctm_kartica.getDoubleAtCol(k, "SALDO") > 0) {
                   if(!Opcije.verzija.equalsIgnoreCase("B"))
                       kamata += NumberUtil.round(ctm_kartica.getDoubleAtCol(k, "SALDO")*ctm_kartica.getIntAtCol(k, "BR_DANA")*stopaw/36000 ,2);
                   else
                       kamata += NumberUtil.round(ctm_kartica.getDoubleAtCol(k, "SALDO")*ctm_kartica.getIntAtCol(k, "BR_DANA")*stopaw/100 ,2);
               }
               SystemOut.println("AVALUTA:"+ctm_kartica.getDateAtCol(k, "VALUTA")+ " D: "+ctm_kartica.getDoubleAtCol(k, "DUGUJE") +" P: "+ctm_kartica.getDoubleAtCol(k, "POTRAZ") +" S: "+ctm_kartica.getDoubleAtCol(k, "SALDO")  +" bd: "+ctm_kartica.getIntAtCol(k, "BR_DANA"));
             }
            
        // The result is written on the lowest RBR of this document through insertTab; with no
        // items nothing is written.
        dodajUslov ("SKLAID", sklaid);
        dodajUslov ("GODINA", godina);
        dodajUslov ("BRDOK", brdok);
        CursorTableModel ctm = findCol("fakt", "MIN(RBR)RBR");
        int rbrw = 0;
        rbrw = !ctm.isEmpty() ? ctm.getIntAtCol ("RBR") : 0; 
        if (rbrw == 0)
            return;
        dodajUslov ("SKLAID", sklaid);
        dodajUslov ("GODINA", godina);
        dodajUslov ("BRDOK", brdok);
        dodajUslov ("RBR", rbrw);
        dodajUpis("KAMATA", kamata);
        dodajUpis("PR_SALDO", pr_saldo);
        insertTab("fakt");
        SwingUtil.setFocusTo(txtPdvDN,  true );
        SwingUtil.setFocusTo(txtRbr,  true );

        }

       // The multi-invoice print opens StampaRacuna: one Dodatak flag also passes the document
       // number and delivery dates, the other layouts pass only the warehouse code.
       if (aName.equalsIgnoreCase("Štampa više računa")){
         if(Dodatak.pellevex()){
            StampaRacuna form = new StampaRacuna(application, sifras, brdok, datisp_od, datisp_do);
            application.showFrame(form);    
         }else{
            StampaRacuna form = new StampaRacuna(application, sifras);
            application.showFrame(form);
         }
       
       }
       if (Dodatak.pellevex() && aName.equalsIgnoreCase("Knjižna obavijest")){
          KnjiznaFaktura form = new KnjiznaFaktura(application, godina, sifrak, brdok);
          application.showFrame(form);
       }
       // Version S also passes the warehouse ID and code to KnjiznaFaktura.
       if (Opcije.verzija.equalsIgnoreCase("S") && aName.equalsIgnoreCase("Knjižno odobrenje")){
           KnjiznaFaktura form = new KnjiznaFaktura(application, godina, sifrak, brdok, sklaid, sifras);
           application.showFrame(form);
        }
       if (aName.equalsIgnoreCase("Upis Klijenata")){
              RegistarKupacKartaID form =  new RegistarKupacKartaID(application, sifras, brdok, godina);
              application.showFrame(form);
           }
       // Delivery note report: warehouse and company data go into paramsMap, StampaDialog chooses
       // output and title, and the document's items are selected by warehouse ID, year and number.
       if (aName.equalsIgnoreCase("Otpremnica")){
           dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
           dodajUslov("SIFRA",sifras);
           CursorTableModel rs = readTab("skla");
           boolean result = !rs.isEmpty();
           // This local sklaid shadows the field; it is read again from the warehouse code.
           int sklaid =  result ? rs.getIntAtCol("ID") : 0;
           String naziv_skladista =  result ? rs.getStringAtCol("NAZIV") : "";
           Map<String, Object> paramsMap = new HashMap<String, Object>();
           paramsMap.put("identbroj_skladista",  result ? rs.getStringAtCol("IDENTBROJ") : "");
           paramsMap.put("telefon_skladista",  result ? rs.getStringAtCol("TEL") : "");
           paramsMap.put("sifra_skladista", sifras);
           paramsMap.put("naziv_skladista", naziv_skladista);
           paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
           paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
           paramsMap.put("adresa_preduzeca",  Procedure.adresa_preduzeca);
           paramsMap.put("maticni_preduzeca",  Procedure.maticni_preduzeca);
           paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
           paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
           paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
           paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
           paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
           paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
           paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
           paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
           paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
           paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
           paramsMap.put("softver", "Software: Primjer Soft Grad 000/000-000");
           // Currency label by version letter: S, H (which also depends on
           // Procedure.godina_preduzeca), C, and KM otherwise.
           paramsMap.put("ime_valute", (Opcije.verzija.equalsIgnoreCase("S") ? "Din" : (Opcije.verzija.equalsIgnoreCase("H") ? (Procedure.godina_preduzeca<2023 ? "HRK" : "EUR" ) :  (Opcije.verzija.equalsIgnoreCase("C") ?  "EUR" : "KM"))));
            boolean radi = Opcija.ukljuceno(Opcija.RADI);
            aReport = radi ? "IzvOtpremnicaNak" : "IzvOtpremnica"; 
            StampaDialog sd = new StampaDialog(application.getMainFrame(),aReport,aName, sifrak);
            if (!sd.execute())
                return;
            paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(new Integer(sklaid));
            params.add(new Integer(godina));
    	    params.add(new Integer(brdok));
            String opis = "";
            
           // The description column depends on options: plain OPIS, OPIS plus the drawing number
           // under RADI, or the service code joined with OPIS.
           opis = Dodatak.prizma() ? " (F.OPIS)OPIS,":radi ? "  (F.OPIS)OPIS,(F.OPIS)OPIS,U.BRCRTEZA, " : "CONCAT((' '+F.USLUGA),' ',F.OPIS)OPIS,";
            String  sql = "SELECT F.VALUTA,F.OTPREM, F.KONTO,F.VRED_POR VREDPOR,POR.PROCENAT  PROCPDV, POR.PROCENAT PDV, "+
                                    " F.IZNOSPOR,F.IZNOSPOR AS IZPDV,F.BRDOK,F.BRDOK AS DOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,"+
                                    "F.DATISP_OD,F.DATISP_DO, F.DATUM DPO,F.VRED,F.RBR,F.GODINA,F.JM,"+opis+" F.KOL,F.CENA,"+
                                    "K.NAZIV NAZIV,F.NAPOMENA," +
                                    "F.KNJIZENO,"+
                                    " K.MATICNI MATICKOMT,K.ADRESA ADRESA,(K.IDENTBROJ) IDENTKOMT,K.PDVBROJ,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK," +
                                    "ME.NAZIV MJESTO,F.ODNOS,F.OTPIZV ";
              sql +=  " FROM fakt AS F "+

                      " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "+
                      " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "+
                      " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "+
                      " LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "+
                      " LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA "+
                     " where F.SKLAID = ? " +
                      " AND (F.GODINA = ? ) " +
		      " AND (F.BRDOK = ? ) "+
                      " ORDER BY F.RBR";


             new PokreniReport(aReport,sql,params, paramsMap,application,sd.naStampac,sd.stampacOpciono);

       }
       // Credit note report (IzvRacuniKnjizna) over the same document. The fiscal number columns
       // are added, with an empty ESIR number outside ESIR mode.
       if (aName.equalsIgnoreCase("Knjižna obv.")){
           int brojRacuna = brdok;
           dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            int sklaid =  result ? rs.getIntAtCol("ID") : 0;
            String naziv_skladista =  result ? rs.getStringAtCol("NAZIV") : "";
           Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("identbroj_skladista",  result ? rs.getStringAtCol("IDENTBROJ") : "");
            paramsMap.put("telefon_skladista",  result ? rs.getStringAtCol("TEL") : "");
            paramsMap.put("sifra_skladista", sifras);
            paramsMap.put("naziv_komija", TextUtil.nullIfEmpty(txtSifrakNatpis.getText()));
            paramsMap.put("naziv_skladista", naziv_skladista);
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
            paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
            paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
            paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
            paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
            paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
            paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
            paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
            paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
            paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
            paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
            paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
            paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
            paramsMap.put("softver", "Software: Primjer Soft Grad 000/000-000");
            paramsMap.put("ime_valute", (Opcije.verzija.equalsIgnoreCase("S") ? "Din" : (Opcije.verzija.equalsIgnoreCase("H") ?  (Procedure.godina_preduzeca<2023 ? "HRK" : "EUR" ) : (Opcije.verzija.equalsIgnoreCase("C") ?  "EUR" : "KM"))));
            StampaDialog sd = new StampaDialog(application.getMainFrame(),"Knjižna obavijest",aName, sifrak);
            if (!sd.execute())
              return;
            paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(new Integer(sklaid));
            params.add(new Integer(godina));
    	    params.add(new Integer(brojRacuna));

            String opcPFRRacun = fisk_ESIR ? ", F.BRFISKESIR " : ", ('') BRFISKESIR ";
            String opcFiskRacun = ", F.BRFISK FISKRAC "+opcPFRRacun;
            String sql  = "SELECT F.VALUTA,F.OTPREM,F.KONTO,F.VRED_POR VREDPOR,POR.PROCENAT  PROCPDV, POR.PROCENAT PDV, "+
                                    " F.IZNOSPOR,F.IZNOSPOR AS IZPDV,F.BRDOK,F.BRDOK AS DOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,"+
                                    "F.DATISP_OD,F.DATISP_DO, F.DATUM DPO,F.VRED,F.RBR,F.GODINA,F.JM,CONCAT((' '+F.USLUGA),' ',F.OPIS)OPIS,"+
                                    " F.KOL,F.CENA,K.NAZIV NAZIV,F.NAPOMENA,F.KNJIZENO,"+
                                    " K.MATICNI MATICKOMT,K.ADRESA ADRESA,(K.IDENTBROJ) IDENTKOMT,K.PDVBROJ,F.IZNOSRAB,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,F.RABVEL," +
                                    "ME.NAZIV MJESTO,F.ODNOS,(null)SALDO,F.KAMATA,F.PR_SALDO,F.OZNAKA, F.OTPIZV ";
            sql +=   opcFiskRacun;
            sql +=  " FROM fakt AS F "+
                      " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "+
                      " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "+
                      " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "+
                      " LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "+
                      " LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA "+
                     " where F.SKLAID = ? " +
                      " AND (F.GODINA = ? ) " +
		      " AND (F.BRDOK = ? ) "+
                      " ORDER BY F.RBR";

             new PokreniReport("IzvRacuniKnjizna",sql,params, paramsMap,application,sd.naStampac,sd.stampacOpciono);

      }

     // The variant without logo is printed only when the ELVACO option is on.
     if(elvaco && aName.equalsIgnoreCase("Bez loga")){

           int brojRacuna = brdok;
           dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            int sklaid =  result ? rs.getIntAtCol("ID") : 0;
            String naziv_skladista =  result ? rs.getStringAtCol("NAZIV") : "";
           Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("identbroj_skladista",  result ? rs.getStringAtCol("IDENTBROJ") : "");
            paramsMap.put("telefon_skladista",  result ? rs.getStringAtCol("TEL") : "");
            paramsMap.put("sifra_skladista", sifras);
            paramsMap.put("naziv_skladista", naziv_skladista);
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
            paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
            paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
            paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
            paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
            paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
            paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
            paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
            paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
            paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
            paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
            paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
            paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
            paramsMap.put("softver", "Software: Primjer Soft Grad 000/000-000");
            paramsMap.put("ime_valute", (Opcije.verzija.equalsIgnoreCase("S") ? "Din" : (Opcije.verzija.equalsIgnoreCase("H") ?  (Procedure.godina_preduzeca<2023 ? "HRK" : "EUR" ) : (Opcije.verzija.equalsIgnoreCase("C") ?  "EUR" : "KM"))));
            StampaDialog sd = new StampaDialog(application.getMainFrame(),"Bez loga",aName, sifrak);
            if (!sd.execute())
              return;
            paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(new Integer(sklaid));
            params.add(new Integer(godina));
    	    params.add(new Integer(brojRacuna));

            String opcPFRRacun = fisk_ESIR ? ", F.BRFISKESIR " : ", ('') BRFISKESIR ";
            String opcFiskRacun = ", F.BRFISK FISKRAC "+opcPFRRacun;
            String sql  = "SELECT F.VALUTA,F.OTPREM,F.KONTO,F.VRED_POR VREDPOR,POR.PROCENAT  PROCPDV, POR.PROCENAT PDV, "+
                                    " F.IZNOSPOR,F.IZNOSPOR AS IZPDV,F.BRDOK,F.BRDOK AS DOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,"+
                                    "F.DATISP_OD,F.DATISP_DO, F.DATUM DPO,F.VRED,F.RBR,F.GODINA,F.JM,CONCAT((' '+F.USLUGA),' ',F.OPIS)OPIS,"+
                                    " F.KOL,F.CENA,K.NAZIV NAZIV,F.NAPOMENA,F.KNJIZENO,"+
                                    " K.MATICNI MATICKOMT,K.ADRESA ADRESA,(K.IDENTBROJ) IDENTKOMT,K.PDVBROJ,F.IZNOSRAB,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK," +
                                    "ME.NAZIV MJESTO,F.ODNOS,(null)SALDO,F.KAMATA,F.PR_SALDO,F.OZNAKA, F.OTPIZV ";
            sql +=   opcFiskRacun;
            sql +=  " FROM fakt AS F "+
                      " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "+
                      " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "+
                      " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "+
                      " LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "+
                      " LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA "+
                     " where F.SKLAID = ? " +
                      " AND (F.GODINA = ? ) " +
		      " AND (F.BRDOK = ? ) "+
                      " ORDER BY F.RBR";

             new PokreniReport("IzvRacuniPoreskaFakturaELVACOBezLoga",sql,params, paramsMap,application,sd.naStampac,sd.stampacOpciono);

      }  
        
        
    // Attachments need an existing document (a fakt row for the key). Type AV is used when the
    // warehouse name is Avans, IF otherwise.
    if (aReport.equalsIgnoreCase("DodajPrilog")) { 
        dodajUslov ("SKLAID", sklaid);
        dodajUslov ("GODINA", godina);
        dodajUslov ("BRDOK", brdok);
        CursorTableModel rsZaPrilog = findCol("fakt", "SALESINVOICEID");
        if (rsZaPrilog.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Učitajte fakturu!");
            SwingUtil.setFocusTo(txtBrdok, true);
            return;
        }
        EvidencijaEfaktPriloga form = new EvidencijaEfaktPriloga(application, new Integer(godina), sklaid,
                txtSifrasNatpis.getText().trim().equalsIgnoreCase("Avans") ? "AV" : "IF",  new Integer(brdok), "fakt");
        application.showFrame(form);
    }   
        
        
  if (aReport.equalsIgnoreCase("efaktura")){
             // E-invoice: under Dodatak.ciklonizacija() only warehouses 1 and 2 may send, and the
             // user must confirm.
             if(Dodatak.ciklonizacija() && sifras != 1 && sifras != 2){
                  SwingUtil.prikaziNeispravanUnos(this, "Nemte dozvolu za slanje E-fkature sa datog skladišta!");
                  SwingUtil.setFocusTo(txtBrdok, true);
                  return;  
             }
             boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Da li želite poslati E-fakturu?");
             if(!potvrda){
                  SwingUtil.setFocusTo(txtBrdok, true);
                  return;
             }
           if(Opcije.komtpred) dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrak);
            CursorTableModel komt = readTab("komt");
            // A customer with a JBKJS must have a contract number.
            String JBKJS = !komt.isEmpty() ? komt.getStringAtCol("JBKJS") : ""; 
            if (JBKJS.trim().length() != 0 && otpizv.trim().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Za budžetske korisnike broj ugovora je obavezan!");
                SwingUtil.setFocusTo(txtOtpizv, true);
                return;
            } 
            
            int veznoid = 0;
            boolean konacni = false;
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",sifras); 
            // If the warehouse has a linked warehouse (VEZNOID), advance invoices there whose
            // KONACAN equals this document must belong to the same customer. Finding any of them
            // makes this a final invoice.
            CursorTableModel rs = findCol("skla", "VEZNOID");
            veznoid =  !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
            if (veznoid != 0) {
            dodajUslov("SKLAID", veznoid);
	    dodajUslov ("GODINA", new Integer(godina)); 
            dodajUslov("KONACAN", new Integer(brdok));
            rs = findCol("fakt", "KOMTID");
                if (!rs.isEmpty()) {
                    int komtid_avans = rs.getIntAtCol("KOMTID");
                    if (komtid_avans != komtid) {
                        SwingUtil.prikaziNeispravanUnos(this, "Na skladištu storno avansnih faktura razlikuje se komitent!");
                        SwingUtil.setFocusTo(txtBrdok, true);
                        return;
                    }
                    konacni = true;
                }
            }
            
            
           ArrayList<Object> params = new ArrayList<Object>();
           params.add(new Integer(sklaid));
           params.add(new Integer(godina));
    	   params.add(new Integer(brdok));
           
          String sqlS =  "SELECT F.ID, F.ID AS PROMETID, F.SKLAID, S.SIFRA SIFRAS, IF(S.NAZIV='AVANS', 'AV','IF') AS VRPROM, F.VALUTA, F.VRED_POR VREDPOR, F.IZNOSRAB,"+
                                    "COALESCE(POR.PROCENAT,0)  PROCPDV, COALESCE(POR.PROCENAT, 0) PDV, IF(POR.KATEGORIJA ='', 'S', POR.KATEGORIJA) AS KATEGORIJA_POREZA, "+
                                    " F.IZNOSPOR, F.IZNOSPOR AS IZPDV, F.BRDOK AS DOK, F.OTPREM, F.DATISP_OD, F.DATUM, F.DATUM DPO, F.DATISP_DO DPOR, F.VRED, F.VRED AS IZNMALD,"+
                                    " F.GODINA,F.JM, F.KOL, F.CENA AS MALCEN, F.RBR, F.RBR AS SIFRAN, '' BAR_KOD, F.OPIS AS ARTIKAL, F.NAPOMENA, F.KLJUCPDVOSLOBODJENJA,"+
                                    " F.BROJPDVOSLOBODJENJA,  K.SIFRA SIFRAK, K.NAZIV AS NAZIV_KOMT, ME.NAZIV AS MESTO, K.ADRESA ADRESA, K.IDENTBROJ, K.PDVBROJ, K.MATICNI, K.JBKJS, K.SEF,"+
                                    " '' GLNBROJ, ((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK, ''ISTOVAR,"+
                                    " F.INDIVIDUALVATID, F.KLJUCPDVOSLOBODJENJA PDV_KLJUC,"+
                                    " IF(POR.KATEGORIJA ='', 'S', POR.KATEGORIJA) PDV_KATEGORIJA, ME.NAZIV MJESTO,ME.POSTANSKIBROJ,F.ODNOS,(null)SALDO,F.KAMATA,F.PR_SALDO,F.OZNAKA,F.RABVEL, F.OTPIZV AS BROJUGOVORA,"+ 
                                    " PR.ZIRORACUN1, PR.ZIRORACUN2, PR.ZIRORACUN3, PR.ZIRORACUN4, PR.ZIRORACUN5 ";   
           // For a final invoice the query gets SALESINVOICEID and zero *_PREDRACUN columns and no
           // ORDER BY, because a UNION follows.
           String  sql =  sqlS + (konacni ? ",F.SALESINVOICEID, 0 IZPDV_PREDRACUN,0 IZNOSRAB_PREDRACUN,0 IZNMALD_PREDRACUN " : "") +   
                            " FROM fakt AS F "+
                            " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "+
                            " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "+
                            " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "+
                            " LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "+
                            " LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA "+
                            " LEFT OUTER JOIN pred_racun AS PR ON PR.KOMTID=F.KOMTID "+
                            " WHERE F.SKLAID = ? AND F.GODINA = ? AND F.BRDOK = ? "+
                            "AND F.VRED<>0 "+
                            (konacni ? "" : "ORDER BY F.RBR");
            if (konacni) {
                // Extra parameters in placeholder order: linked warehouse, year, then year and
                // linked warehouse for the subquery, then this document number.
                params.add(new Integer(veznoid));
                params.add(new Integer(godina));
                params.add(new Integer(godina));
                params.add(new Integer(veznoid));
                params.add(new Integer(brdok));
                // stavke avansnih faktura vezanih za ovu konacnu fakturu
                sql += " UNION ALL SELECT F.ID, F.ID AS PROMETID, F.SKLAID, 2 SIFRAS, IF(S.NAZIV='STORNO AVANSA', 'AV','IF') AS VRPROM, F.VALUTA, F.VRED_POR VREDPOR, (F.IZNOSRAB-F.IZNOSRAB)IZNOSRAB,"+
                            "COALESCE(POR.PROCENAT,0)  PROCPDV, COALESCE(POR.PROCENAT, 0) PDV, IF(POR.KATEGORIJA ='', 'S', POR.KATEGORIJA) AS KATEGORIJA_POREZA, "+
                            " F.IZNOSPOR, (F.IZNOSPOR-F.IZNOSPOR) AS IZPDV, F.SIFPOR AS DOK, F.OTPREM, F.DATISP_OD, F.DATUM, F.VALUTA DPO, F.DATISP_DO DPOR, F.VRED, (F.VRED-F.VRED) AS IZNMALD,"+
                            " F.GODINAAVANSA AS GODINA,F.JM, F.KOL, F.CENA AS MALCEN, F.RBR, F.RBR AS SIFRAN, '' BAR_KOD, F.OPIS AS ARTIKAL, F.NAPOMENA,'' KLJUCPDVOSLOBODJENJA,"+
                            " '' BROJPDVOSLOBODJENJA, K.SIFRA SIFRAK, K.NAZIV AS NAZIV_KOMT, ME.NAZIV AS MESTO, K.ADRESA ADRESA, K.IDENTBROJ, K.PDVBROJ, K.MATICNI, K.JBKJS, K.SEF,"+
                            " '' GLNBROJ, ((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK, ''ISTOVAR,"+
                            " F.INDIVIDUALVATID, F.PDV_KLJUC, F.PDV_KATEGORIJA, "+
                            " ME.NAZIV MJESTO,ME.POSTANSKIBROJ,F.ODNOS,(null)SALDO,F.KAMATA,F.PR_SALDO,F.OZNAKA,F.RABVEL, F.OTPIZV AS BROJUGOVORA,PR.ZIRORACUN1, PR.ZIRORACUN2, PR.ZIRORACUN3, PR.ZIRORACUN4, PR.ZIRORACUN5 "+
                            ",F.SALESINVOICEID, F.IZNOSPOR IZPDV_PREDRACUN,F.IZNOSRAB IZNOSRAB_PREDRACUN,F.VRED IZNMALD_PREDRACUN " +
                            " FROM fakt AS F "+
                            " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "+
                            " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "+
                            " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "+
                            " LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "+
                            " LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA "+
                            " LEFT OUTER JOIN pred_racun AS PR ON PR.KOMTID=F.KOMTID "+
                            " WHERE F.SKLAID = ? AND F.GODINA = ? AND F.BRDOK in (SELECT BRDOK FROM fakt WHERE GODINA = ? and SKLAID = ? and KONACAN=? ) "+
                            "AND F.VRED<>0 ";
            }
                       
       // INDIVIDUALVATID is read from the cursor's current row; if it is set, the send stops.
       CursorTableModel cursor = DataCollector.vratiKursorZa(sql,params);
           if (cursor.getStringAtCol("INDIVIDUALVATID").trim().length() != 0) {
               SwingUtil.prikaziObavjestenje(this, "Dokument se nalazi u pojedinačnoj evidenciji PDV-a.");
               return;
           }
       // If the customer is not flagged SEF, E_FaktureXml.daLiJeSef is asked using the customer
       // code, MATICNI and a normalized JBKJS. A 5-character value is kept, longer values lose the
       // character at index 5 (123456789 becomes 12345789), and a blank value becomes empty.
       boolean sef = cursor.getBoolEunAtCol("SEF");
       SystemOut.println("SEF: "+sef);
       if (!sef) {
           // JBKJS duzi od 5 znakova: izbacuje se znak sa pozicije 5 iz cijelog broja
           String jbkjs = cursor.getStringAtCol("JBKJS").length() == 5 ? cursor.getStringAtCol("JBKJS") : cursor.getStringAtCol("JBKJS").trim().length() == 0 ? "" : cursor.getStringAtCol("JBKJS").length() > 5 ? new StringBuilder(cursor.getStringAtCol("JBKJS")).deleteCharAt(5).toString() : cursor.getStringAtCol("JBKJS");
           sef = E_FaktureXml.daLiJeSef(cursor.getIntAtCol("SIFRAK"), cursor.getStringAtCol("MATICNI"), jbkjs);
       }
           if (sef) {
               // SEF customers get the XML. For others, an IF document may be sent to the
               // individual VAT record after confirmation.
               E_FaktureXml.generisiXmlEfakt(cursor, konacni, "RSD" , cursor.getStringAtCol("NAPOMENA"));
           } else {
               if (cursor.getStringAtCol("VRPROM").equalsIgnoreCase("IF")) {
                   potvrda = SwingUtil.izmjenaPotvrdjena(this, "Komitent nije u sistemu elektronskih faktura ili je neispravan maticni broj." + "\nŽelite da ga pošaljete u pojedinačnu evidenciju PDV-a?");
                   if (potvrda) {
                       if (!E_FaktureXml.posaljiPdvEvidenciju(sklaid, godina, brdok)) {
                           return;
                       }
                       SwingUtil.prikaziObavjestenje(this, "Evidencija PDV-a je izvršena, možete odštampati račun.");
                   }
               }
           }
        }
       
       
    }

	
	
	
	/**
	 * Column 0 of the list is RBR. In edit mode focus goes to the service field; otherwise the
	 * item is loaded through the listener on txtUsluga.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
   	    if (aEditMode) {
			SwingUtil.setFocusTo(txtUsluga,true);
   	    }
		else {
			CitanjaPoRbrListener.odreagujZa(txtUsluga);		
	    }   	
	}

	
	
	/**
	 * Main print. It notifies ESIR, shows separate report forms for two Dodatak flags, and
	 * otherwise validates the header up to the customer. It then picks a report by options and
	 * prints the document with company, warehouse and account data.
	 */
	@Override	
    public void printPressed(Component aControl) {

      if (fisk_ESIR)
			Procedure.odgovorESIR("fakt","",sifras,sklaid);

      if (Dodatak.bn_televizija()) {
			IzvjestajRacuniBnTelevizija form1 = new IzvjestajRacuniBnTelevizija(application, sifras, brdok, godina);
			application.showFrame(form1);
      	return;
      }

    	if (Dodatak.komunalac_bn())
    		return;

			if ( opcija_aviotravel) {
				IzvjestajRacuniFakt form = new IzvjestajRacuniFakt(application, sifras, brdok, godina);
				application.showFrame(form);
			} else {

				// unosIspravanDo(txtSifrak) runs the header checks up to the customer and can also
				// write confirmed header changes.
				if (!unosIspravanDo(txtSifrak)) {
	                return;
	            }
	
				int brojRacuna = brdok;

	    		Map<String, Object> paramsMap = new HashMap<>();
	
	    		paramsMap.put("napomena1", "");
	
	    		boolean radi = Opcija.ukljuceno(Opcija.RADI);

			
					// A logo option applies only when its value is 0 or equals
					// Procedure.sifra_preduzeca.
					boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
					int pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
					if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
						opcija_logo = false;
	    		String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");
	    		
					boolean opcija_dva_loga = Opcija.ukljuceno(Opcija.DVA_LOGOA);
					pom_sklaid = Opcija.vrednostInt(Opcija.DVA_LOGOA);
					if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
						opcija_dva_loga = false;
					String opcija_logoFileFooter = Opcija.opis(Opcija.DVA_LOGOA, "logoFooter");
	
					boolean opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_VELIKI);
					pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_VELIKI);
					if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
						opcija_logo_v = false;
					opcija_logoFile = Opcija.opis(Opcija.LOGO_VELIKI, opcija_logoFile);
	
					// Logo path: Opcije.staragod with / replaced by \\, then gif\\, the file name
					// and .gif.
					if (opcija_logo || opcija_logo_v || opcija_dva_loga)
	    			paramsMap.put("logo", new String((Opcije.staragod.replace('/','\\')) + "gif\\" + opcija_logoFile + ".gif"));

					if (opcija_dva_loga) {
						paramsMap.put("logo_footer", new String((Opcije.staragod.replace('/','\\')) + "gif\\" + opcija_logoFileFooter + (!opcija_logoFileFooter.contains(".") ? ".gif" : "")));
					}
					SystemOut.println("logo_footer--" + paramsMap.get("logo_footer"));

	    		elvaco = Opcija.ukljuceno(Opcija.ELVACO);
	
	    		// With the NAPOMENA option, OPIS1 to OPIS20 of note 1 are joined, each non-blank
	    		// one followed by a space. Without a note row the value stays null.
	    		boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);
	    		if (opcija_napomena) {
	    			String napomenaOpc = null;
	
	    			dodajUslov("SIFRA", 1);
	    			CursorTableModel napom = readTab("napomena");
	    			if (!napom.isEmpty()) {
	    				napomenaOpc = "";
	    				for (int i = 1; i < 21; i++) {
	    					napomenaOpc += napom.getStringAtCol("OPIS" + i).trim().length() > 0 ? napom.getStringAtCol("OPIS" + i) + " " : "";	    				
	    				}
	    			}
	    			paramsMap.put("napomena_opc", napomenaOpc);
	    		}

	    		if (Dodatak.trifuncevic()) {
	    			String napomenaOpc = null;
		
	    			napomenaOpc = "";
	    			// The description lines are read with the same negative key that the Opis
	    			// button uses.
	    			dodajUslov("PROMETID", (sklaid * 10000 + brdok) * (-1) );
	    			CursorTableModel c_opis = readTab("opis");
	    			if (!c_opis.isEmpty())
	    			{
		    			napomenaOpc = c_opis.getStringAtCol("OPIS1").trim().length() > 0 ? c_opis.getStringAtCol("OPIS1").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS2").trim().length() > 0 ? c_opis.getStringAtCol("OPIS2").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS3").trim().length() > 0 ? c_opis.getStringAtCol("OPIS3").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS4").trim().length() > 0 ? c_opis.getStringAtCol("OPIS4").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS5").trim().length() > 0 ? c_opis.getStringAtCol("OPIS5").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS6").trim().length() > 0 ? c_opis.getStringAtCol("OPIS6").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS7").trim().length() > 0 ? c_opis.getStringAtCol("OPIS7").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS8").trim().length() > 0 ? c_opis.getStringAtCol("OPIS8").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS9").trim().length() > 0 ? c_opis.getStringAtCol("OPIS9").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS10").trim().length() > 0 ? c_opis.getStringAtCol("OPIS10").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS11").trim().length() > 0 ? c_opis.getStringAtCol("OPIS11").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS12").trim().length() > 0 ? c_opis.getStringAtCol("OPIS12").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS13").trim().length() > 0 ? c_opis.getStringAtCol("OPIS13").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS14").trim().length() > 0 ? c_opis.getStringAtCol("OPIS14").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS15").trim().length() > 0 ? c_opis.getStringAtCol("OPIS15").trim() + "\n" : "";
	    			}
    				paramsMap.put("napomena_opc", napomenaOpc);
	    		}

          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          dodajUslov("SIFRA", sifras);
          CursorTableModel rs = readTab("skla");    	
          boolean result = !rs.isEmpty();    	
          int sklaid = (result ? rs.getIntAtCol("ID") : 0);
          String naziv_skladista = (result ? rs.getStringAtCol("NAZIV") : "");

          paramsMap.put("identbroj_skladista", (result ? rs.getStringAtCol("IDENTBROJ") : ""));
          paramsMap.put("telefon_skladista", (result ? rs.getStringAtCol("TEL") : ""));
          paramsMap.put("sifra_skladista", sifras);
          paramsMap.put("naziv_skladista", naziv_skladista);
          paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
          paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
          paramsMap.put("mjesto_skladista", (result ? rs.getStringAtCol("MJESTO") : ""));
          paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
          paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
          paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
					
	    		paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
	    		paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
	    		paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
	    		paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);

	    		paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
          paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
          paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
          paramsMap.put("softver", "Software: Primjer Soft 000/000-000");
          paramsMap.put("ime_valute", Opcije.verzija.equalsIgnoreCase("S") ? "Din" : (Opcije.verzija.equalsIgnoreCase("H") ? Procedure.godina_preduzeca < 2023 ? "HRK" : "EUR" : (Opcije.verzija.equalsIgnoreCase("C")) ? "EUR" : "KM"));
	    		paramsMap.put("ugovor", Dodatak.vodovod_bijeljina() ? "Radni nalog br:" : "Ugovor br:");

					paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
					paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
	    		paramsMap.put("skla_broj_rac", Opcija.ukljuceno(Opcija.SKLADISTE_NA_BROJ_RAC) ? sifras + "-" : "");

	    		// Account flags default to true; a pred_racun row for the customer replaces all
	    		// five.
	    		boolean rac1 = true;
	    		boolean rac2 = true;
	    		boolean rac3 = true;
	    		boolean rac4 = true;
	    		boolean rac5 = true;
	    		
	    		dodajUslov("KOMTID", komtid);
	    		rs = readTab("pred_racun");
          result = !rs.isEmpty();
          if (result)
          {
        		rac1 = result ? rs.getBoolIntAtCol("ZIRORACUN1") : false;
        		rac2 = result ? rs.getBoolIntAtCol("ZIRORACUN2") : false;
        		rac3 = result ? rs.getBoolIntAtCol("ZIRORACUN3") : false;
        		rac4 = result ? rs.getBoolIntAtCol("ZIRORACUN4") : false;
        		rac5 = result ? rs.getBoolIntAtCol("ZIRORACUN5") : false;
          }
	    		paramsMap.put("rac1", rac1);				
	    		paramsMap.put("rac2", rac2);				
	    		paramsMap.put("rac3", rac3);				
	    		paramsMap.put("rac4", rac4);				
	    		paramsMap.put("rac5", rac5);				
	    		if (Dodatak.bozic())
	    		{
					paramsMap.put("logo_header", new String((Opcije.staragod.replace('/','\\')) + "gif\\" + opcija_logoFile + ".gif"));
	    		}
	

          dodajUslov("ID", sklaid);
          rs = readTab("skla");    	
          String oznakaSkladista = (!rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "");

          boolean opcija_fin_vk1 = Opcija.ukljuceno(Opcija.FIN_VK1);

          // Report choice: the first matching condition in the order written wins. Two Dodatak
          // flags then override the result.
          String aReport = (radi) ? "IzvRacuniPoreskaFakturaRadi" :
          	(elvaco) ? "IzvRacuniPoreskaFakturaELVACO" :
          		(opcijaFaktRabat && !opcija_logo_v && !opcija_dva_loga) ?
		            (Dodatak.stamparija_bijeljina() ? 
		            		"IzvRacuniPoreskaFakturaSaRabatomLogoStamparija" :
		            			(oznakaSkladista.equalsIgnoreCase("M") ? 
		            		    		"IzvRacuniPoreskaFakturaSaRabatomMP" :
		            			"IzvRacuniPoreskaFakturaSaRabatom")) :
		            (Dodatak.pellevex()) ? "IzvRacuniPoreskaFaktura2logaInfosistem" :
		            (Dodatak.bobar_radio()) ? "IzvRacuniPoreskaFakturaLogoBobarRadio2Loga" :
			          	(opcija_dva_loga && !opcijaFaktRabat) ? "IzvRacuniPoreskaFaktura2loga" :
				            (Dodatak.mk_sistemi()) ? "IzvRacuniPoreskaFakturaMK" :
						        (Dodatak.petros()) ? "IzvRacuniPoreskaFakturaLogoPotpis" :
						        	(opcija_logo) ? (Dodatak.prizma() ? "IzvRacuniPoreskaFakturaLogoPrizma" : "IzvRacuniPoreskaFakturaLogo") :
					          	(opcija_logo_v && !opcijaFaktRabat && !Dodatak.galax()) ? "IzvRacuniPoreskaFakturaLogoV" :
							        (opcija_logo_v && opcijaFaktRabat) ? "IzvRacuniPoreskaFakturaSaRabatomLogo" :
							        (opcija_dva_loga && opcijaFaktRabat) ? "IzvRacuniPoreskaFaktura2logaRabat":
							          (Dodatak.krstan_knezevo()) ? 
							        		"IzvRacuniPoreskaFakturaSkladiste" :
						 		        (!Procedure.pdv_preduzeca) ? "IzvRacuniPoreskaFakturaBezPDV" :
						 		        (Dodatak.galax()) ? "IzvRacuniPoreskaFakturaLogoVGalax" : "IzvRacuniPoreskaFaktura";

					if (Dodatak.bozic())
						aReport = "IzvRacuniPoreskaFakturaBozic";
	
					if (Dodatak.ciklonizacija())
						aReport = "IzvRacuniPoreskaFaktura_srb";

          StampaDialog sd = new StampaDialog(application.getMainFrame(), (aReport), "Poreska faktura",sifrak);
          if (!sd.execute())
              return;

          paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
	    		// Signature labels depend on the FAKTURA_PREUZEO value (2–6 and 16), with one
	    		// Dodatak flag taking precedence. Other values use Fakturisao, plus Primio or
	    		// Kontrolisao with Rukovodilac, depending on whether the option is on.
	    		boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
	    		int faktura_preuzeo_iznos = Opcija.vrednostInt(Opcija.FAKTURA_PREUZEO);
	        if (Dodatak.intergaj()) {
	    			paramsMap.put("label1", "Fakturisao:");
	    			paramsMap.put("label3", null);
	    			paramsMap.put("label2", "Kupac:");
	        }
	    		else if (faktura_preuzeo_iznos == 2) {
	    			paramsMap.put("label1", "Fakturisao:");
	    			paramsMap.put("label3", null);
	    			paramsMap.put("label2", "Direktor:");
	        }
	    		else if (faktura_preuzeo_iznos == 3) {
	    			paramsMap.put("label1", "Fakturisao:");
	    			paramsMap.put("label3", "Kontrolisao:");
	    			paramsMap.put("label2", "Direktor:");
	        }
	    		else if (faktura_preuzeo_iznos == 4) {
	    			paramsMap.put("label1", "Fakturisao:");
	    			paramsMap.put("label3", null);
	    			paramsMap.put("label2", "Odg. lice:");
	        }
	    		else if (faktura_preuzeo_iznos == 5) {
	    			paramsMap.put("label1", "Fakturisao:");
	    			paramsMap.put("label3", "Kontrolisao:");
	    			paramsMap.put("label2", "Primio:");
	        }
	    		else if (faktura_preuzeo_iznos == 6) {
	    			paramsMap.put("label1", "Fakturisao");
	    			paramsMap.put("label3", null);
	    			paramsMap.put("label2", "Kupac");
	        }
	    		else if (faktura_preuzeo_iznos == 16) { 
	    			paramsMap.put("label1", "Primio:");
	    			paramsMap.put("label3", null);
	    			paramsMap.put("label2", "Fakturisao:");
	        }
	        else { 
	    			paramsMap.put("label1", (faktura_preuzeo) ? "Fakturisao:" : "Fakturisao:");
	    			paramsMap.put("label3", (faktura_preuzeo) ? null : "Kontrolisao:");
	    			paramsMap.put("label2", (faktura_preuzeo) ? "Primio:" : "Rukovodilac:");
	        }
	
	        

     		// Description column as in the delivery note, except that the service code is added
     		// only when non-zero.
     		String za_radi = (Dodatak.prizma()) ? " (F.OPIS)OPIS," : (radi) ? " (F.OPIS)OPIS,U.BRCRTEZA,(POR.NAZIV)POREZ_RADI, " : "CONCAT(' ',(IF(F.USLUGA<>0,''+F.USLUGA,'')),(IF(F.USLUGA<>0,' ','')),F.OPIS)OPIS,";

	        ArrayList<Object> params = new ArrayList<>();
	        params.add(sklaid);
	        params.add(new Integer(godina));
	        params.add(new Integer(brojRacuna));
	        
	
	        String opcPFRRacun = fisk_ESIR ? ", F.BRFISKESIR " : ", ('') BRFISKESIR ";

			String opcFiskRacun = ", F.BRFISK FISKRAC " + opcPFRRacun;
	
			// Besides the usual invoice columns, the query supplies the fixed columns
			// IzvRacuniPoreskaFaktura_srb reads. OTPIZV is blank when FIN_VK1 is on.
			String sql = "SELECT F.VALUTA,F.OTPREM,F.KONTO,F.VRED_POR VREDPOR,COALESCE(POR.PROCENAT,0)  PROCPDV, COALESCE(POR.PROCENAT, 0) PDV," + (fisk_ESIR ? " ROUND(F.IZNOSPOR + 0.00000001,2)IZNOSPOR," : " F.IZNOSPOR,") + "F.IZNOSPOR AS IZPDV," +	"F.BRDOK,F.BRDOK AS DOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO," +	" F.DATUM DPO,F.VRED,F.VRED AS IZNMALD,F.RBR,F.GODINA,F.JM," + za_radi +
						" F.KOL,F.CENA,K.NAZIV NAZIV,F.NAPOMENA,F.KNJIZENO," +
			        	" K.MATICNI MATICKOMT," +
			        	"K.ADRESA ADRESA,(K.IDENTBROJ) IDENTKOMT,K.PDVBROJ,F.IZNOSRAB,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK" +	
			        	",ME.NAZIV MJESTO,F.ODNOS,(null)SALDO,F.KAMATA,F.PR_SALDO,F.OZNAKA,F.RABVEL," + 
			        	// the other fields of the robno invoice design IzvRacuniPoreskaFaktura_srb (printed here for ciklonizacija)
			        	"'' VRPROM,S.SIFRA PRS,F.DATISP_DO DPOR,'' ISTOVARNAZIV,'' ISTADRESA,F.USLUGA SIFRAN,0 TEZINA,F.CENA MALCEN,POR.SIFRA SIFPOR,0 REDRABAT,0 SIFKOR,'' OPIS1,F.OPIS ARTIKAL,'' BAR_KOD,K.NAZIV NAZIV_KOMT," +
			        	"K.TEL,K.IDENTBROJ,K.ZIRORAC,K.MATICNI,ME.NAZIV MESTO,F.OPIS,'' RACUN,0 KOMPAK,0 ZAPREMINA,0 AKCIZA,'' ISTOVAR,K.PUTNIK,0 AKC_RABAT,'' NAZIV_POS," +
			        	(opcija_fin_vk1 ? "('')OTPIZV " : "F.OTPIZV ") + opcFiskRacun + 
			        	" FROM fakt AS F " + 
			        	" LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID " +
			        	" LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID " +	        
			        	" LEFT OUTER JOIN porez as POR ON F.porezid = POR.id " +
			    		" LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA " +
			    		" LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA " +
			        	" where F.SKLAID = ? " +
			        	" AND (F.GODINA = ? ) " +
			        	" AND (F.BRDOK = ? ) " +
			        	" ORDER BY F.RBR";

	        new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			}
    }

    
	@Override
	public void onClose() {
		// The timer is stopped whenever it was started, even if a later warehouse choice turned
		// the cash-register option off.
		if (timer != null) {
			timer.stop();
		}
      	// In ESIR mode Procedure.odgovorESIR is called for fakt on close, as at the start of
      	// printPressed(Component).
      	if (fisk_ESIR)
      		Procedure.odgovorESIR("fakt","",sifras, sklaid);
	}

}
