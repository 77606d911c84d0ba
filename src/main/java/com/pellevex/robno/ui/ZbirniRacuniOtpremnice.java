/*
 * Builds a summary invoice ("zbirni račun") from several shipment documents of one customer and
 * shows it as a report. The input fields are read into member fields by saEkrana. unosIspravanDo
 * then checks them in screen order, resolves database IDs such as sklaid, komtid and poslovnaid,
 * and, when the document-number field is left, loads the matching shipments into pom_kartica with
 * a tick column V. printPressed can write the invoice number and dates onto the ticked promet
 * rows, builds a grouped SQL query over promets lines, and hands it with a parameter map to
 * IzvRacIzborZiroracuna; fiscal printing goes through stampaPos instead. Radio buttons pick a
 * report variant or choose which rows podesiSaldo totals.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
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
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Raw ArrayList and Vector are used as SQL parameter lists and as table rows, hence the suppressed
 * warnings. The class holds the screen state shared by all its methods, so the order matters:
 * saEkrana, then unosIspravanDo, then printPressed.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class ZbirniRacuniOtpremnice extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;

	// Working year, copied once in the constructor; it is bound as a GODINA parameter only when
	// Opcije.viseGodina is set.
	private int godina = 0;

	// Warehouse code. Two lookup listeners fill the name into txtSifrasNatpis and the warehouse
	// kind into txtSifrasVrsta.
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVrProm;
	private JTextField txtVrPromNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtSifraPoslovna;
	private JTextField txtSifraPoslovnaNatpis;
	private JTextField txtOtpremnicaOd;
	private JTextField txtOtpremnicaDo;
	private JTextField txtOznaka;
	private JTextField txtBrojDokumenta;
	private JTextField txtDpo;
	private JTextField txtValuta;
	private JTextField txtBrojDana;

	// Plain values copied from the screen by saEkrana. 0, "" and null mean the field was left
	// empty.
	private int sifras = 0;
	private String vrProm = "";
	// Warehouse kind read from the skla row by unosIspravanDo. "M" switches the pricing
	// expressions in the queries. printPressed declares a local of the same name that hides this
	// field.
	private String vrsta_skladista = "";
	private String oznaka = "";
	private Date datumOd = null;
	private Date datumDo = null;
	private int komt = 0;
	private int otpremnicaOd = 0;
	private int otpremnicaDo = 0;
	private int brDokumenta = 0;
	private Date dpo = null;
	private Date valuta = null;
	private int prs = 0;
	private String valutaOdnos = "";
	// Divisor applied to every amount in the report SQL. saEkrana turns 0 or unparsable input into
	// 1, so with odnos 2 an IZNMALD of 200 is reported as 100.00.
	private double odnos = 1.0;
	// Database ID of the warehouse row, not its code. It is looked up from company and code in
	// unosIspravanDo, printPressed and stampaPos.
	private int sklaid = 0;
	// ID of the customer row, found from the code komt with findCol; the promet filters use this
	// ID.
	private int komtid = 0;
	private int poslovna = 0;
	// ID of the customer's business unit. It is set only by unosIspravanDo, and 0 means no
	// POSLOVNAID filter.
	private int poslovnaid = 0;
	// Decides whether the fiscal button is laid out and whether stampaPos does anything.
	// unosIspravanDo switches it off for some warehouses and restores it from opcKasaFiskalInit,
	// which keeps the option's own value.
	boolean opcKasaFiskal = false;
	boolean opcKasaFiskalInit = false;
	// Warehouse kind as shown in the read-only txtSifrasVrsta field. stampaPos tests it for "M"
	// when deciding whether to subtract discounts.
	private String vrsta_skla = "";
	// Code of a row in the napomena table whose text lines go into the report; 0 means none.
	private int napomena = 0;

	private JTextField txtSifrasVrsta;
	private JTextField txtOdnos;
	private JTextField txtNapomena;
	private JTextField txtNapomenaNatpis;
	private JTextField txtValutaOdnos;
	// Read-only totals of the BEZPDV, IZPDV and SAPDV columns of pom_kartica, kept up to date by
	// podesiSaldo.
	private JTextField txtBezPDVSaldo;
	private JTextField txtPDVSaldo;
	private JTextField txtUkupno;
	
	// The first three buttons choose which rows are totalled (ticked, unticked, all). The others
	// choose the report variant in printPressed.
	private JRadioButton radioOznaceno;
	private JRadioButton radioNeoznaceno;
	private JRadioButton radioSve;
	private JRadioButton radioZbirniRacun;
	private JRadioButton radioSlovenija;
	private JRadioButton radioSkart;
	private JRadioButton radioAmbalaza;
	private JRadioButton radioZbirnaFaktura;
	private JRadioButton radioZbirnaFakturaSifra;
	private JRadioButton radioZbirnaFakturaKatbroj;
	private JRadioButton radioZbirnaFakturaEngTezina;
	private JRadioButton radioZbirnaFakturaElmeg;
	private JRadioButton radioLohnPoslovi;
	private JRadioButton radioLohnPosloviUsluga;
	private JRadioButton radioLohnPosloviMaterijal;
	private JRadioButton radioDomaca;
	private JRadioButton radioKat;
	
	// Shipment table shown in tblSpisak. It starts with no columns and is rebuilt whenever the
	// document-number field is validated. printPressed turns its ticked rows into a DOK IN list.
	CursorTableModel pom_kartica = new CursorTableModel();

	public ZbirniRacuniOtpremnice(Application aApp) {
		super(aApp, 450, 235);

		setTitle("Zbirni računi i otpremnice ");

		// godina is read only here, so a later change to Procedure.godina_preduzeca does not reach
		// an open frame.
		godina = Procedure.godina_preduzeca;
		// Reads the fiscal-register option again after super(...) returns. The copy in
		// opcKasaFiskalInit lets unosIspravanDo put opcKasaFiskal back after turning it off for a
		// warehouse.
		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		pack();

	}


	// Creates every input with a Document that restricts what can be typed, a ProveraUnosaListener
	// bound to this frame, and, for code fields, a NazivPoKljucuListener. Going by its arguments,
	// that listener copies a name column of a lookup table into a read-only caption field.
	protected void initComponents() {

		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		txtSifras = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(420);
		// Caption lookup: table SKLA, key column SIFRA, shown column NAZIV. unosIspravanDo does
		// not read this caption; it resolves the warehouse itself.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
		// A second listener on the same field copies VRSTA_SKLADISTA into txtSifrasVrsta. saEkrana
		// reads that field back into vrsta_skla.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtVrProm = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		// Two-character movement type. saEkrana fills in "IZ" when it is left empty.
		txtVrProm.setDocument(new StringDocument(2));
		txtVrProm.addFocusListener(new ProveraUnosaListener(this));

		txtVrPromNatpis = SwingUtil.createReadOnlyTextField(420);
		// unosIspravanDo treats an empty caption after this lookup as an unknown movement type.
		txtVrProm.addFocusListener(new NazivPoKljucuListener(txtVrProm, txtVrPromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrProm.addKeyListener(KeyListeners.browseVrprom(txtVrProm, application));

		txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtSifrak = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));

		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(420);
		// An empty caption here makes both unosIspravanDo and the booking branch of printPressed
		// reject the customer code.
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));

		txtSifraPoslovna = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtSifraPoslovna.setDocument(new NumberDocument(6));
		txtSifraPoslovna.addFocusListener(new ProveraUnosaListener(this));

		// No lookup listener fills this caption. unosIspravanDo sets it from the poslovna table
		// using komtid and the entered code.
		txtSifraPoslovnaNatpis = SwingUtil.createReadOnlyTextField(420);
		// The browse bound here is for customers. When this field is left, unosIspravanDo binds a
		// business-unit browse filtered by komtid.
		txtSifraPoslovna.addKeyListener(KeyListeners.browseKomt(txtSifraPoslovna, application));

		txtOtpremnicaOd = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtOtpremnicaOd.setDocument(new NumberDocument(6));
		txtOtpremnicaOd.addFocusListener(new ProveraUnosaListener(this));

		txtOtpremnicaDo = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtOtpremnicaDo.setDocument(new NumberDocument(6));
		txtOtpremnicaDo.addFocusListener(new ProveraUnosaListener(this));

		txtOznaka = SwingUtil.createSelectAllTextField(35, true);
		// Accepts only T or P. The marker filters promet.OPIS and becomes the "TERETNA
		// VOZILA"/"PUTNIČKA VOZILA" text of the report.
		txtOznaka.setDocument(new SelectOneDocument(new String[] { "T", "P" }, true));
		txtOznaka.addFocusListener(new ProveraUnosaListener(this));

		txtBrojDokumenta = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtBrojDokumenta.setDocument(new NumberDocument(6));
		txtBrojDokumenta.addFocusListener(new ProveraUnosaListener(this));
		// Binds the document browse to the current values: zeros and an empty vrProm at build
		// time. unosIspravanDo binds it again once warehouse, type and customer are resolved.
		KeyListeners.poveziBrowseDokumentZbirni(txtBrojDokumenta, application, sklaid, godina, vrProm, komtid, potvrda);

		txtDpo = SwingUtil.createSelectAllTextField(70, true);
		txtDpo.setDocument(new DateDocument());
		txtDpo.addFocusListener(new ProveraUnosaListener(this));

		// Payment term in days. unosIspravanDo adds it to the invoice date to get the due date.
		txtBrojDana = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtBrojDana.setDocument(new NumberDocument(3));
		txtBrojDana.addFocusListener(new ProveraUnosaListener(this));

		txtValuta = SwingUtil.createSelectAllTextField(70, true);
		txtValuta.setDocument(new DateDocument());
		txtValuta.addFocusListener(new ProveraUnosaListener(this));

		txtOdnos = SwingUtil.createSelectAllTextField(70, true);
		txtOdnos.setDocument(new NumberDocument(9, 3));
		txtOdnos.addFocusListener(new ProveraUnosaListener(this));
		// The exchange divisor starts at 1, so amounts are reported unchanged unless the user
		// types another ratio.
		txtOdnos.setText("1");

		txtValutaOdnos = SwingUtil.createSelectAllTextField(70, true);
		txtValutaOdnos.setDocument(new StringDocument(3));
		txtValutaOdnos.addFocusListener(new ProveraUnosaListener(this));
		// Default currency label chosen by Opcije.verzija: "S" gives Din; "H" gives HRK before a
		// fixed year and EUR from it on; "C" gives EUR; anything else gives KM. The label goes to
		// the report as ime_valute.
		txtValutaOdnos.setText(
				Opcije.verzija.equalsIgnoreCase("S") ? "Din" : Opcije.verzija.equalsIgnoreCase("H") ? (Procedure.godina_preduzeca < 2023 ? " HRK" : "EUR") : (Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM"));

		txtNapomena = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtNapomena.setDocument(new NumberDocument(3));
		txtNapomena.addFocusListener(new ProveraUnosaListener(this));

		txtNapomenaNatpis = SwingUtil.createReadOnlyTextField(420);
		txtNapomena.addFocusListener(new NazivPoKljucuListener(txtNapomena, txtNapomenaNatpis, "NAPOMENA", "SIFRA", "NAZIV"));
		txtNapomena.addKeyListener(KeyListeners.browseNapomena(txtNapomena, application));

		// The three totals are red read-only fields, right-aligned so the numbers line up.
		txtBezPDVSaldo = SwingUtil.createReadOnlyTextField(100, 20, 14, SwingConstants.RIGHT, Color.red, Color.white);
		txtPDVSaldo = SwingUtil.createReadOnlyTextField(100, 20, 14, SwingConstants.RIGHT, Color.red, Color.white);
		txtUkupno = SwingUtil.createReadOnlyTextField(100, 20, 14, SwingConstants.RIGHT, Color.red, Color.white);

		// Every radio button reports to this frame, so each click lands in actionPerformed.
		radioOznaceno = SwingUtil.createJRadioButton("Označeno", false);
		radioOznaceno.addActionListener(this);
		radioNeoznaceno = SwingUtil.createJRadioButton("Neoznačeno", false);
		radioNeoznaceno.addActionListener(this);
		// "Sve" starts selected, so the first totals cover every row of pom_kartica.
		radioSve = SwingUtil.createJRadioButton("Sve", true);
		radioSve.addActionListener(this);
		// With the default variant selected, no radio-based report override fires in printPressed.
		radioZbirniRacun = SwingUtil.createJRadioButton("Zbirni račun", true);
		radioZbirniRacun.addActionListener(this);
		radioSlovenija = SwingUtil.createJRadioButton("Slovenija", false);
		radioSlovenija.addActionListener(this);
		radioSkart = SwingUtil.createJRadioButton("Škart", false);
		radioSkart.addActionListener(this);
		radioAmbalaza = SwingUtil.createJRadioButton("Ambalaža", false);
		radioAmbalaza.addActionListener(this);
		radioZbirnaFaktura = SwingUtil.createJRadioButton("Zbirna faktura-Pass", false);
		radioZbirnaFaktura.addActionListener(this);
		radioZbirnaFakturaSifra = SwingUtil.createJRadioButton("Izvoz ENG - sifra", false);
		radioZbirnaFakturaSifra.addActionListener(this);
		radioZbirnaFakturaKatbroj = SwingUtil.createJRadioButton("Izvoz ENG - tarifni b.", false);
		radioZbirnaFakturaKatbroj.addActionListener(this);
		radioZbirnaFakturaEngTezina = SwingUtil.createJRadioButton("Izvoz ENG - težina.", false);
		radioZbirnaFakturaEngTezina.addActionListener(this);
		radioZbirnaFakturaElmeg = SwingUtil.createJRadioButton("Elmeg", false);
		radioZbirnaFakturaElmeg.addActionListener(this);
		radioLohnPoslovi = SwingUtil.createJRadioButton("Lohn poslovi", false);
		radioLohnPoslovi.addActionListener(this);
		radioLohnPosloviUsluga = SwingUtil.createJRadioButton("Lohn poslovi usluga", false);
		radioLohnPosloviUsluga.addActionListener(this);
		radioLohnPosloviMaterijal = SwingUtil.createJRadioButton("Lohn poslovi materijal", false);
		radioLohnPosloviMaterijal.addActionListener(this);
		radioDomaca = SwingUtil.createJRadioButton("Domaća", false);
		radioDomaca.addActionListener(this);
		radioKat = SwingUtil.createJRadioButton("Kat.", false);
		radioKat.addActionListener(this);

	}

	// Any radio click recomputes the totals. The variant buttons do not change them, since
	// podesiSaldo reads only the three filter buttons.
	@Override
	public void actionPerformed(ActionEvent e) {
		podesiSaldo();
	}

	// Variant radios are added only when Dodatak.pass() is true; otherwise an empty group is laid
	// out. Under it is one print button per report, each carrying the report name that
	// printPressed receives as aReport.
	protected void layoutComponentsEast(Container aContainer) {

		JPanel content = createGridPane(0, 1);
		JPanel content1 = createBorderPane();
		JPanel row = createFlowPane();

		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();

		if (Dodatak.pass()) {
			rBtns.add(radioZbirniRacun);
			rBtns.add(radioSlovenija);
			rBtns.add(radioSkart);
			rBtns.add(radioAmbalaza);
			rBtns.add(radioZbirnaFaktura);
			rBtns.add(radioZbirnaFakturaSifra);
			rBtns.add(radioZbirnaFakturaKatbroj);
			rBtns.add(radioZbirnaFakturaEngTezina);
			rBtns.add(radioZbirnaFakturaElmeg);
			rBtns.add(radioDomaca);
			rBtns.add(radioKat);
			rBtns.add(radioLohnPoslovi);
			rBtns.add(radioLohnPosloviUsluga);
			rBtns.add(radioLohnPosloviMaterijal);
		}

		row.add(SwingUtil.createRadioGroupPane(rBtns, 0, 2));

		content1.add(row, BorderLayout.NORTH);

		// Both invoice buttons pass the same report name. printPressed tells them apart by the
		// action name, and only the "Knjiženje+prikaz" one writes ZBIRNI, DPOZBIRNI and VALUTAZBIR
		// into promet.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Račun (Knjiženje+prikaz)", (Opcije.verzija.equalsIgnoreCase("C") && Opcija.ukljuceno(Opcija.TRIGEMA)) ? "ZbirniRacuniTrigemaCG" : "ZbirniRacuni")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Račun (Prikaz)", (Opcije.verzija.equalsIgnoreCase("C") && Opcija.ukljuceno(Opcija.TRIGEMA)) ? "ZbirniRacuniTrigemaCG" : "ZbirniRacuni")));
		// Adds an export-invoice view when that option is on. The same option also changes the
		// report and columns of the booking button in printPressed.
		if (Opcija.ukljuceno(Opcija.MEDIKOFARM))
			content.add(createButton(new IzvStampaPodatakaAction(this, "Račun Izvoz (Prikaz)", "IzvRacuniRacunIzvozLogoCtar2")));
		
		// The specification buttons group the report by vehicle or by driver. printPressed sees
		// the "Specifikacija" prefix in aName and adds vehicle and driver columns and joins.
		if (Opcija.ukljuceno(Opcija.PUMPA_PETROLSOFT)){
			content.add(createButton(new IzvStampaPodatakaAction(this, "Specifikacija po vozilima", "ZbirniRacuniSpecifikacija")));
			content.add(createButton(new IzvStampaPodatakaAction(this, "Specifikacija po vozačima", "ZbirniRacuniSpecifikacijaVozac")));
		}

		// opcKasaFiskal is read when the layout is built, so the button depends on the option's
		// value at that moment. printPressed sends report "fiskalni" to stampaPos.
		if (opcKasaFiskal) {
			content.add(createButton(new IzvStampaPodatakaAction(this, "Fiskalni Račun", "fiskalni")));
		}

		content1.add(content, BorderLayout.SOUTH);

		aContainer.add(content1);

	}

	// One row per input, in the same order in which unosIspravanDo checks the fields. Moving a row
	// without changing that order would make the checks run out of sequence.
	protected void layoutComponentsCenter(Container aContainer) {

		JPanel content = createGridPane(0, 1);
		JPanel row;

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

		row = createFlowPane();
		// The label text comes from Nazivi.promjene(true), so the wording follows that helper.
		row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 100));
		row.add(txtVrProm);
		row.add(txtVrPromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 100));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 20));
		row.add(txtDatumDo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 100));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Poslovna:", 100));
		row.add(txtSifraPoslovna);
		row.add(txtSifraPoslovnaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Otpremnica od:", 100));
		row.add(txtOtpremnicaOd);
		row.add(SwingUtil.createJLabel("do:", 20));
		row.add(txtOtpremnicaDo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Oznaka (T ili P):", 100));
		row.add(txtOznaka);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Br.dokumenta:", 100));
		row.add(txtBrojDokumenta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum računa:", 100));
		row.add(txtDpo);
		// The days field sits before the due-date field because unosIspravanDo computes that date
		// from the invoice date plus those days.
		row.add(SwingUtil.createJLabel("Valuta računa:", 90));
		row.add(txtBrojDana);
		row.add(txtValuta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Valuta:", 100));
		row.add(txtValutaOdnos);
		row.add(SwingUtil.createJLabel("Odnos:", 90));
		row.add(txtOdnos);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Napomena:", 100));
		row.add(txtNapomena);
		row.add(txtNapomenaNatpis);
		content.add(row);

		aContainer.add(content);

	}

	// Nothing is placed in the west area.
	protected void layoutComponentsWest(Container aContainer) {

	}

	// Copies every field into member state. Number fields fall back to 0 through strToIntDef; the
	// date checks elsewhere treat an unreadable or empty date as null.
	@Override
	public void saEkrana() {

		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		// Writes the default "IZ" back into the field so the screen shows the type that will be
		// queried.
		if (txtVrProm.getText().trim().length() == 0) {
			txtVrProm.setText("IZ");
		}
		vrProm = txtVrProm.getText().trim();
		oznaka = txtOznaka.getText().trim();
		komt = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		poslovna = NumberUtil.strToIntDef(txtSifraPoslovna.getText().trim(), 0);
		brDokumenta = NumberUtil.strToIntDef(txtBrojDokumenta.getText().trim(), 0);
		otpremnicaOd = NumberUtil.strToIntDef(txtOtpremnicaOd.getText().trim(), 0);
		otpremnicaDo = NumberUtil.strToIntDef(txtOtpremnicaDo.getText().trim(), 0);
		dpo = Util.strToDate(txtDpo.getText().trim());
		valuta = Util.strToDate(txtValuta.getText().trim());
		// vrsta_skla comes from the read-only caption, not from the database. If the lookup
		// listener has not run yet it is empty.
		vrsta_skla = txtSifrasVrsta.getText().trim();
		// A ratio of 0 or an unparsable one becomes 1, so the SQL divisions by odnos never divide
		// by zero. For example "0" gives 1 and "2" gives 2.
		odnos = (NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 1.0) != 0 ? NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 1.0) : 1);
		valutaOdnos = txtValutaOdnos.getText().trim();
		napomena = NumberUtil.strToIntDef(txtNapomena.getText().trim(), 0);
	}

	// Runs every check, handles Export, picks the report name through a chain of overrides where
	// the last match wins, optionally books the invoice onto promet, then builds the header texts
	// and the main line query and opens the report frame. Report "fiskalni" goes to stampaPos
	// instead.
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// unosIspravanDo stops early only when aControl is one of its input fields; for any other
		// control every check runs before printing.
		if (!unosIspravanDo(aControl))
			return;
		// Export marks every promet row of this invoice number with RAZMENA 'P'. It then returns
		// without building a report.
		if (aName.equalsIgnoreCase("Export")) {
			ArrayList l = new ArrayList();
			l.add(sklaid);
			l.add(vrProm);
			l.add(brDokumenta);
			// The parameters follow the placeholders: sklaid, vrProm, brDokumenta.
			CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND ZBIRNI = ?", l);
			// A non-empty RAZMENA means the invoice was exported before. In that case the method
			// leaves unchanged when the confirmation helper returns false.
			if (!rs_provjera.getStringAtCol("RAZMENA").equals("") && !(SwingUtil.izmjenaPotvrdjenaNe(this, "Želite ponovo exportovati dokument?"))) {
				return;
			} else {
				boolean result = DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND ZBIRNI = ?", l);
				if (result) {
					SwingUtil.prikaziInformaciju(this, "Završen export podataka!");
				} else {
					SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export podataka!");
				}
				return;

			}
		}
		// Captured before aReport is overwritten below, so the fiscal route still fires whatever
		// report name the overrides pick.
		boolean fiskalni = aReport.equalsIgnoreCase("fiskalni");
		// Returns (type PK) use their own layout, but any later override below still replaces this
		// one.
		if (vrProm.equalsIgnoreCase("PK"))
			aReport = "ZbirniRacuniPK";
		
		if (Dodatak.falcon())
			aReport = "ZbirniRacuniFalcon";
		
		String dokumenti = "";
		if (!pom_kartica.isEmpty()) {
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				if (pom_kartica.getBooleanAtCol(i, "V"))
					dokumenti += "," + pom_kartica.getIntAtCol(i, "DOK");
			}
		}
		if (dokumenti.length() > 0)
			dokumenti = "(" + dokumenti.substring(1) + ")";

		// These options decide the signature labels, the note text and whether the logo is passed.
		boolean faktura_preuzeo = (Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO));
		boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);
		boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);

		// The option's numeric value can tie the logo to one company. A nonzero value other than
		// the current company code switches the logo off, while 0 keeps it for all companies.
		int pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
		if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) {
			opcija_logo = false;
		}

		String logoPrezeca = "";
		// With description "visepreduzeca" the company code is appended to the logo file name, so
		// each company can have its own file.
		if (opcija_logo && Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI).equalsIgnoreCase("visepreduzeca")) {
			logoPrezeca = Procedure.sifra_preduzeca + "";
		}
		String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo") + logoPrezeca;

		// Resolves komtid from the customer code. SIFRAP is added only when customers are kept per
		// company (Opcije.komtpred). The conditions set with dodajUslov go with the following
		// findCol or readTab call.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komt);
		CursorTableModel ckomt = findCol("komt", "ID");
		komtid = !ckomt.isEmpty() ? ckomt.getIntAtCol("ID") : 0;

		String nazivPoslovne = "";
		int sifraMestaPoslovne = 0;
		String adresaPoslovne = "";
		String telPoslovne = "";
		String nazivMestaPoslovne = "";

		// Reads the business unit's name, address and phone, then the place name from mesto by the
		// unit's MESTO code. Without a unit these stay empty strings in the report map.
		if (poslovnaid != 0) {
			dodajUslov("ID", poslovnaid);
			CursorTableModel rs = readTab("poslovna");
			boolean result = (!rs.isEmpty());
			nazivPoslovne = rs.getStringAtCol("NAZIV");
			sifraMestaPoslovne = rs.getIntAtCol("MESTO");
			adresaPoslovne = rs.getStringAtCol("ADRESA");
			telPoslovne = rs.getStringAtCol("TEL");
			dodajUslov("SIFRA", sifraMestaPoslovne);
			rs = readTab("mesto");
			result = (!rs.isEmpty());
			nazivMestaPoslovne = (result ? rs.getStringAtCol("NAZIV") : "");
		}

		// Re-reads the warehouse so rs and result can later fill the identbroj_skladista,
		// telefon_skladista and other warehouse parameters.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = (!rs.isEmpty());

		sklaid = (result ? rs.getIntAtCol("ID") : 0);
		// This local hides the field of the same name. It is read from rs even when no warehouse
		// row was found.
		String vrsta_skladista = rs.getStringAtCol("VRSTA_SKLADISTA");

		// novi report za PASS
		ArrayList params = new ArrayList();
		// The variant radios share one group, so at most one of these overrides fires. Each maps
		// one button to one report layout.
		if (radioSlovenija.isSelected())
			aReport = "ZbirniRacuniPassSlovenija";
		if (radioSkart.isSelected())
			aReport = "ZbirniRacuniPassSkart";
		if (radioAmbalaza.isSelected())
			aReport = "ZbirniRacuniPassAmbalaza";
		// The three export variants share one layout. The código- and number-based ones differ
		// only in the ORDER BY chosen further down.
		if (radioZbirnaFaktura.isSelected() || radioZbirnaFakturaSifra.isSelected() || radioZbirnaFakturaKatbroj.isSelected())
			aReport = "ZbirniRacuniPassZbirnaFaktura";
		if (radioZbirnaFakturaEngTezina.isSelected())	
			aReport = "ZbirniRacuniPassTezina";
		if (radioZbirnaFakturaElmeg.isSelected())
			aReport = "ZbirniRacuniPassElmeg";
		if (radioLohnPoslovi.isSelected())
			aReport = "ZbirniRacuniPassLohnPoslovi";
		if (radioLohnPosloviUsluga.isSelected())
			aReport = "ZbirniRacuniPassLohnPosloviUsluga";
		if (radioLohnPosloviMaterijal.isSelected())
			aReport = "ZbirniRacuniPassLohnPosloviMaterijal";
		if (radioDomaca.isSelected())
			aReport = "ZbirniRacuniPassDomaci";
		if (radioKat.isSelected())
			aReport = "ZbirniRacuniPassKat";

		// knjizenje: provjera broja racuna i upis zbirnog broja u promet
		if (aName.contains("Račun (Knjiženje+prikaz)")) {
			// When that option is on, booking always uses the export-invoice layout, whatever the
			// buttons chose.
			if (Opcija.ukljuceno(Opcija.MEDIKOFARM)) {
				aReport = "IzvRacuniRacunIzvozLogoCtar2";
			}
			// Booking needs a complete, ordered date range, a known customer, an invoice date and
			// a due date. Each failure focuses the offending field and stops.
			if (datumOd == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum od!");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return;
			} else if (datumDo == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum do!");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return;
			} else if (datumOd.after(datumDo)) {
				SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return;
			} else if (komt == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Sifru komitenta je neophodno unijeti.");
				SwingUtil.setFocusTo(txtSifrak, true);
				return;
			} else if (txtSifrakNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Pod tom šifrom nije registrovan komitent.Pritisnite TAB za pretragu.");
				SwingUtil.setFocusTo(txtSifrak, true);
				return;
			} else if (dpo == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum dokumenta!");
				SwingUtil.setFocusTo(txtDpo, true);
				return;
			} else if (valuta == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti valutu placanja!");
				SwingUtil.setFocusTo(txtValuta, true);
				return;
			}
			// Refuses the number if any promet row of this warehouse, type (and year) already
			// carries the same ZBIRNI for a different customer. When a T/P marker is given, only
			// rows with that OPIS count.
			params.add(sklaid);
			if (Opcije.viseGodina) {
				params.add(godina);
			}
			params.add(vrProm);
			params.add(brDokumenta);
			params.add(komtid);
			if (oznaka.length() != 0)
				params.add(oznaka);
			String sql_pr = "SELECT * FROM promet WHERE SKLAID = ? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM = ?" + "AND ZBIRNI=?  AND KOMTID <> ? " + (oznaka.length() != 0 ? " AND OPIS=? " : "");
			CursorTableModel ctm = DataCollector.vratiKursorZa(sql_pr, params);
			if (!ctm.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Već postoji taj broj računa za drugog komitenta !");
				SwingUtil.setFocusTo(txtBrojDokumenta, true);
				return;
			}
			// The SET values come first, then the WHERE values in the order of the placeholders of
			// the statement below.
			params = new ArrayList();
			params.add(brDokumenta);
			params.add(dpo);
			params.add(valuta);
			params.add(sklaid);
			if (Opcije.viseGodina)
				params.add(godina);
			params.add(vrProm);
			params.add(komtid);
			params.add(datumOd);
			params.add(datumDo);
			if (poslovnaid != 0)
				params.add(poslovnaid);
			if (oznaka.length() != 0)
				params.add(oznaka);
			// Stamps the invoice number, invoice date and due date on every shipment of the
			// customer within the date range. Optional filters narrow it by business unit, marker
			// and ticked DOK list. One Dodatak flag also sets RAZMENA to 'P' in the same
			// statement.
			DataDoCode.izvrsiKod("UPDATE promet SET  ZBIRNI = ?,DPOZBIRNI = ?,VALUTAZBIR = ? " + ((Dodatak.milojevic()) ? " ,RAZMENA = 'P' " : "") + " WHERE SKLAID = ?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND VRPROM = ? AND KOMTID = ? AND DPO >= ? AND DPO <= ?" + ((poslovnaid != 0) ? " AND POSLOVNAID = ? " : "") + ((oznaka.length() != 0) ? " AND OPIS=? " : "") + ((dokumenti.length() != 0) ? " AND DOK IN " + dokumenti : ""), params);
		}

		// Parameters for the read queries below. The first three always bind sklaid, godina when
		// used, and vrProm, matching the fixed start of both WHERE clauses.
		params = new ArrayList();
		params.add(sklaid);
		if (Opcije.viseGodina) {
			params.add(godina);
		}
		params.add(vrProm);
		String where = "";
		// Booking selects shipments the same way the UPDATE just did. The view-only button selects
		// rows already carrying the entered invoice number.
		if (aName.contains("Račun (Knjiženje+prikaz)")) {
			params.add(datumOd);
			params.add(datumDo);
			params.add(komtid);
			if (poslovnaid != 0)
				params.add(poslovnaid);
			if (oznaka.length() != 0)
				params.add(oznaka);
			where = " AND P.DPO>=? AND P.DPO<=? AND P.KOMTID=? " + (poslovnaid != 0 ? " AND P.POSLOVNAID = ? " : "") + ((oznaka.length() != 0) ? " AND P.OPIS=? " : " ") + ((dokumenti.length() != 0) ? " AND P.DOK IN " + dokumenti : "");
		} else {
			params.add(brDokumenta);
			where = " AND P.ZBIRNI=? ";
		}

		// The ESIR receipt number is read only when the fiscal option is on and either the version
		// is "S" or the option name starts or ends with "ES". Otherwise a constant empty column
		// with the same name is selected, so the loop below can always read BRFISKESIR.
		boolean fiskEsir = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && (Opcije.verzija.equalsIgnoreCase("S") || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("ES") || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("ES"));
		// One row per shipment date and number, used only to build the header texts listing
		// shipments, fiscal receipts and PFR numbers.
		String sql = "SELECT P.DOK,P.DPO,P.BRFISK, P.RACUN "+ (Dodatak.falcon() ? ",RACUN1 " : "") + (fiskEsir ? ", P.BRFISKESIR " : ", ('') BRFISKESIR ")
				+ " FROM promet P "
				+ " WHERE P.SKLAID= ? "
				+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
				+ " AND P.VRPROM = ?  "
				+ where
				+ " GROUP BY P.DPO,P.DOK";

		CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);

		// Prefix of the shipment list: returns get a return wording; one Dodatak flag gets an
		// invoice wording; the default variant, the weight-based one and one other variant get
		// "Fakturisano po otpremnicama broj: "; the remaining variant radios get no prefix.
		String brojevi_otpremnicaw = vrProm.equalsIgnoreCase("PK") ? "Povrati po otpremnicama broj:" : ( Dodatak.falcon() ? "Fakturisano po računima broj: " : ((!radioSlovenija.isSelected() && !radioSkart.isSelected() && !radioAmbalaza.isSelected() && !radioZbirnaFaktura.isSelected() && !radioZbirnaFakturaSifra.isSelected() && !radioZbirnaFakturaKatbroj.isSelected() && !radioLohnPoslovi.isSelected() && !radioLohnPosloviUsluga.isSelected() && !radioLohnPosloviMaterijal.isSelected() && !radioDomaca.isSelected() &&  !radioKat.isSelected())  ? "Fakturisano po otpremnicama broj: " : ""));
		String brojevi_otpremnicaPredracun = "Fakturisano po otpremnicama broj: ";
		String brojevi_fiskalniw = "";
		String brojevi_PFR = "";
		String brojevi_racunaw = "";

		for (int i = 0; i < ctm.getRowCount(); i++) {
			// Appends "DOK/YY, ". getYear() counts years from 1900, so adding 1900 gives the full
			// year, padLeft keeps four digits and substring(2) keeps the last two. DOK 57 thus
			// becomes "57/" plus those two digits and ", ".
			brojevi_otpremnicaw += ctm.getStringAtCol(i, "DOK") + "/" + TextUtil.padLeft((ctm.getDateAtCol(i, "DPO").getYear() + 1900) + "", 4, "0").substring(2) + ", ";
			if(Dodatak.falcon()){
				// Under that flag a second list uses each shipment's RACUN1 instead of DOK, with
				// the same year suffix.
				brojevi_otpremnicaPredracun += ctm.getStringAtCol(i, "RACUN1") + "/" + TextUtil.padLeft((ctm.getDateAtCol(i, "DPO").getYear() + 1900) + "", 4, "0").substring(2) + ", ";
			}
			// Rows with a PFR number add it to the PFR list; a row that is last overall ends it
			// with "." instead of ", ". Other rows add their BRFISK only once. Searching ", "+list
			// for ", X," avoids prefix matches: with "101, " already listed, 10 still gets added,
			// but 101 does not.
			if (ctm.getStringAtCol(i, "BRFISKESIR").length() > 0) {
				brojevi_PFR += ctm.getStringAtCol(i, "BRFISKESIR") + (i < ctm.getRowCount() - 1 ? ", " : 	".");
			} else
				brojevi_fiskalniw += ((", " + brojevi_fiskalniw).contains(", " + ctm.getStringAtCol(i, "BRFISK") + ",") ? "" : ctm.getStringAtCol(i, "BRFISK") + ", ");
			// Only the last row's RACUN is kept, not a list.
			brojevi_racunaw = ctm.getStringAtCol(i, "RACUN");
		}

		// A single entry such as "101, " has exactly one comma, so indexOf equals lastIndexOf and
		// the singular heading is used.
		if (brojevi_fiskalniw.length() > 0)
			brojevi_fiskalniw = (brojevi_fiskalniw.indexOf(",") == brojevi_fiskalniw.lastIndexOf(",") ? "Fakturisano po fiskalnom računu: " : "Fakturisano po fiskalnim računima: ") + brojevi_fiskalniw;
		// A single PFR entry ends with "." and has no comma, which selects the singular heading.
		if (brojevi_PFR.length() > 0)
			brojevi_PFR = (brojevi_PFR.contains(",")? "Fakturisano po PFR brojevima računa: " : "Fakturisano po PFR broju računa: ") + brojevi_PFR;

		// Retail ("M") warehouses hold VAT-inclusive amounts. VELCEN is the net unit price
		// (IZNMALD-IZPDV)/KOL, so IZNMALD 120, IZPDV 20 and KOL 2 give 50.000. Otherwise VELCEN is
		// MALCEN and MALCEN is IZNMALD/KOL. odnos is pasted into the SQL as text.
		String select_mp_vp = "";
		if (vrsta_skladista.equalsIgnoreCase("M")) {
			// A retail warehouse replaces only the default layout. Two Dodatak flags pick other
			// retail layouts, and one of them applies even after a variant was chosen.
			if (aReport.equals("ZbirniRacuni"))
				aReport = Dodatak.triomax() ? "IzvRacuniRacunMPZbirniBugi"
						: "IzvRacuniRacunMPZbirni";
			if (Dodatak.cancar())
				aReport = "IzvRacuniRacunMPZbirniKatBroj";

			select_mp_vp = " ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL) / "
					+ odnos
					+ ",3) VELCEN,ROUND(PS.MALCEN / "
					+ odnos
					+ ",2) MALCEN,"
					+ "(SUM(ROUND((PS.IZNMALD / " + odnos
					+ "),2)))IZNMALD,";
		}
		else {
			select_mp_vp = " ROUND((PS.MALCEN / " + odnos
					+ "),3) VELCEN,ROUND(((PS.IZNMALD)/PS.KOL) / " + odnos
					+ ",3) MALCEN," +
					"(SUM(ROUND((PS.IZNMALD / " + odnos + "),2)))IZNMALD," + "";
		}

		String T_RBR = "";
		String dok ="";
		String sql_medicopharm = "";
		// When that option is on, the export layout or booking mode gets non-retail pricing and
		// extra columns. DOK becomes the invoice number as a constant, and line numbers come from
		// the user variable @b, which the outer query resets through "(SELECT @b:=0)b".
		if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && ( aReport.equalsIgnoreCase("IzvRacuniRacunIzvozLogoCtar2") || aName.equalsIgnoreCase("Račun (Knjiženje+prikaz)"))) {
			
			select_mp_vp = " ROUND((PS.MALCEN / " + odnos
					+ "),3) VELCEN,ROUND(((PS.IZNMALD)/PS.KOL) / " + odnos
					+ ",3) MALCEN," + " (SUM(ROUND((PS.IZNMALD / " + odnos
					+ "),2)))IZNMALD,";
			// The barcode column takes N.BAR_KOD when it is not blank, else the first bar_kod row
			// of kind 'B' for the article, else the article code cast to text.
			sql_medicopharm = ", P.BRFISK, N.CARINSKA_TARIFA, ROUND(N.TEZINA * SUM(PS.KOL),2)TEZINA,B.NAZIV BREND, N.CENAM, N.FAB_BROJ,PS.ROK_TRAJANJA,PS.SERIJA, (IF(TRIM(N.BAR_KOD) <> '', N.BAR_KOD, COALESCE((SELECT BK.KOD FROM bar_kod AS BK WHERE VRSTA = 'B' AND NOMENID = PS.NOMENID LIMIT 1), CAST(N.SIFRA AS CHAR(50))))) AS BARKOD ";
			dok = " CAST(" + brDokumenta + " AS SIGNED) AS DOK ";
			T_RBR = " CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,";

		}else
			dok = "P.DOK, PS.RBR";

		// The discount is divided by the same screen ratio as the other amounts.
		String rabat = (",SUM(ROUND(PS.IZNOSRAB / " + odnos + ",2))IZNOSRAB,");

		String pass = "";
		// Adds columns that only exist through joins guarded by Dodatak.pass() (varijante) or that
		// every layout selects.
		if (Dodatak.pass())
			pass = " ,IFNULL((V.KOMPAK), 0) VARIJANTE_KOMPAK,ROUND(N.TEZINA * SUM(PS.KOL),2)TEZINA,NO.OPIS1,NO.OPIS2, NO.OPIS3,K.OPIS2 AS KOMT_OPIS,KOR.IME, N.FAB_BROJ,P.ODNOS,P.VALUTA_NAZIV,PS.VALUTA_PRODCENA, PS.VALUTA_PRODIZNOS ";
		// Java groups this as (pass && radioLohnPoslovi) || radioLohnPosloviUsluga ||
		// radioLohnPosloviMaterijal. CIJENA_SASTAV is the component's stock value per unit:
		// (500-200)/(30-10) gives 15.
		if (Dodatak.pass() && radioLohnPoslovi.isSelected() || radioLohnPosloviUsluga.isSelected() || radioLohnPosloviMaterijal.isSelected())
			pass += ",NS.NAZIV AS NOMEN_SASTAV,NO1.OPIS1 AS OPIS_SASTAV,ROUND((L.VREDPRODUL - L.VREDPRODIZ) / (L.KOLUL - L.KOLIZ), 5)AS CIJENA_SASTAV ";
		// For variant layouts other than Domaća and Kat., each document's own stored P.ODNOS
		// divides the discount instead of the screen ratio.
		if (Dodatak.pass() && !aReport
				.equalsIgnoreCase("ZbirniRacuni") && !radioDomaca.isSelected() && !radioKat.isSelected()) {
			rabat = (",SUM(ROUND(PS.IZNOSRAB / P.ODNOS,2))IZNOSRAB,");
		}
		// Each ORDER BY string also closes the inner query with ") AS T". Layouts without an
		// ordering get a bare ") AS T" at the end of the main SQL, so the closing parenthesis must
		// stay in every choice.
		String order = " ORDER BY PS.RBR ) AS T ";
		if(radioZbirnaFakturaSifra.isSelected())
			order = " ORDER BY N.FAB_BROJ) AS T ";
		
		if(radioZbirnaFakturaKatbroj.isSelected())
			order = " ORDER BY NO.OPIS2) AS T ";
		
		// Specifications are ordered to match their GROUP BY, keeping one vehicle's or one
		// driver's lines together.
		if(aReport.equals("ZbirniRacuniSpecifikacija"))
			order = " ORDER BY P.VOZILO,P.ID, N.SIFRA, PS.MALCEN) AS T ";

		if(aReport.equals("ZbirniRacuniSpecifikacijaVozac"))
			order = " ORDER BY P.VOZAC,P.ID, N.SIFRA, PS.MALCEN) AS T ";

		// The inner query sums promets lines joined to their promet header, article, customer,
		// warehouse, place and tax. Grouping by article and price merges equal lines across
		// shipments: article 100 at price 5 with KOL 3 and 2 gives one line of 5. Other groupings
		// are used for specifications, the option's batches and single-line production orders. The
		// placeholders are sklaid, optional godina, vrProm, then those of where.
		sql = "SELECT " + T_RBR +  " T.* FROM (SELECT @b:=0)b, " + "(SELECT (N.SIFRA)SIFRAN,(N.NAZIV)ARTIKAL,PS.AKC_RABAT, PS.REDRABAT,P.DPOR,(K.NAZIV) NAZIV_KOMT,(M.NAZIV) MESTO,"
				+(aName.startsWith("Specifikacija") ? " P.BRFISKESIR,KVC.SIFRA  AS SIFRAV,(CONCAT(TRIM(KVC.IME),' ',TRIM(KVC.PREZIME)))VOZAC,P.DPO AS DATRAC,P.VOZILO, KVZ.REGBROJ,":"")
				+
				"(S.SIFRA)SIFRAS, S.VRSTA_SKLADISTA, (N.NAZIV) NAZIV_A,N.JM,(SUM(PS.KOL))KOL ,"
				+ select_mp_vp
				+ " PS.AKCIZA ,(K.SIFRA)SIFRAK,P.VRPROM,(K.NAZIV) NAZIV_B, "
				+ dok
				+ " ,(P.DPOZBIRNI)DPO"
				+ rabat
				+ "K.ADRESA,(M.NAZIV) MJESTO, "
				+ " PS.TAKSA ,(P.VALUTAZBIR) VALUTA ,P.RACUN ,P.OPIS,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK, "
				+ " (PO.SIFRA)SIFPOR, "
				+ " M.POSTANSKIBROJ,"
				+ " PS.RABVEL,SUM(ROUND(PS.IZPDV / "
				+ odnos
				+ ", 4))IZPDV,PS.PDV,K.IDENTBROJ "
				+ " ,K.PDVBROJ ,K.MATICNI ,(N.KOMPAK) KOMPAK ,(N.BAR_KOD) BAR_KOD ,N.KATBROJ,P.KNJIZENO "
				+ pass + sql_medicopharm + "FROM promets PS "
				+ "LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID "
				+ "LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID "
				+ "LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID "
				+ "LEFT OUTER JOIN komt K ON P.KOMTID=K.ID "
				+ (aName.startsWith("Specifikacija") ? "LEFT OUTER JOIN komt_vozila KVZ ON P.KOMTID = KVZ.KOMTID  AND P.VOZILO = KVZ.SIFRA "
				+ "LEFT OUTER JOIN komt_vozaci KVC ON P.KOMTID = KVC.KOMTID AND P.VOZAC = KVC.SIFRA " : "")
				+ "LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA "
				+ "LEFT OUTER JOIN skla S ON P.SKLAID=S.ID "
				+ "LEFT OUTER JOIN mesto M ON K.MESTO=M.SIFRA "
				+ "LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID "
				+ (radioLohnPoslovi.isSelected() || radioLohnPosloviUsluga.isSelected() || radioLohnPosloviMaterijal.isSelected() ? "  LEFT OUTER JOIN sastav AS SA ON SA.PROIZVODID=PS.NOMENID "
				+ " LEFT OUTER JOIN nomen AS NS ON SA.NOMENID=NS.ID "
				+ "LEFT OUTER JOIN nomenopis AS NO1 ON NS.ID = NO1.NOMENID "
				+ "LEFT OUTER JOIN lager AS L ON SA.NOMENID = L.NOMENID AND P.GODINA=L.GODINA " : "")
				+ (Dodatak.pass() ? "  LEFT OUTER JOIN varijante V ON PS.VARIJANTAID=V.ID  " : "")
				+ "LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA "
				+ " WHERE P.SKLAID= ?  "
				+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
				+ " AND P.VRPROM = ? "
				+ where
				+ (aReport.equalsIgnoreCase("ZbirniRacuniSpecifikacija") ? (" GROUP BY P.VOZILO,P.ID, N.SIFRA, PS.MALCEN  ") :
					aReport.equalsIgnoreCase("ZbirniRacuniSpecifikacijaVozac") ? (" GROUP BY P.VOZAC,P.ID, N.SIFRA, PS.MALCEN  ") :
						Opcija.ukljuceno(Opcija.MEDIKOFARM) ? " GROUP BY N.SIFRA, PS.ROK_TRAJANJA, PS.SERIJA,PS.MALCEN " :
					radioLohnPoslovi.isSelected() ? " GROUP BY PS.RBR " : " GROUP BY N.SIFRA, PS.MALCEN   ") + (Opcija.ukljuceno(Opcija.MEDIKOFARM) && aReport.equalsIgnoreCase("IzvRacuniRacunIzvozLogoCtar2") || radioAmbalaza.isSelected() ||radioLohnPoslovi.isSelected() || radioSkart.isSelected() ||  radioZbirnaFaktura.isSelected() || radioZbirnaFakturaSifra.isSelected()  || radioZbirnaFakturaKatbroj.isSelected() ? order : ") AS T");

			// The fiscal route reuses the same where clause and parameter list and skips the
			// report frame entirely.
			if (fiskalni) {
				stampaPos(where, params);
				return;
			}

		// Parameters the report layouts read by name. Keys that a given layout does not use are
		// simply present.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// The path is Opcije.staragod with '/' turned into '\' plus "gif\" and the file name. With
		// the logo option off the same path is also stored as logo_header; with it on, "logo" is
		// written twice with the same value.
		paramsMap.put("logo", Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif");
		paramsMap.put((opcija_logo)? "logo" : "logo_header", Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif");
		paramsMap.put("ime_valute", valutaOdnos);
		paramsMap.put("identbroj_skladista", (result ? rs.getStringAtCol("IDENTBROJ") : ""));
		paramsMap.put("telefon_skladista", (result ? rs.getStringAtCol("TEL") : ""));
		paramsMap.put("mjesto_skladista", (result ? rs.getStringAtCol("MJESTO") : ""));
		paramsMap.put("adresa_skladista", (result ? rs.getStringAtCol("ADRESA") : ""));
		paramsMap.put("sifra_skladista", (result ? rs.getIntAtCol("SIFRA") : 0));
		paramsMap.put("naziv_skladista", (result ? rs.getStringAtCol("NAZIV") : ""));
		paramsMap.put("sifra_prs", prs);
		paramsMap.put("rpt_dok", brDokumenta);
		// Zero-padded invoice number: 7 becomes "0007".
		paramsMap.put("rpt_dok_pom", NumberUtil.formatNumber(brDokumenta, "0000"));
		paramsMap.put("softver", "Software: Primjer Soft 000/000-000");
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));

		// Numeric option values 11 and 13 select fixed three-signature label sets. Otherwise the
		// on/off state chooses between two two-label sets, and label3 is not put.
		if (Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO) == 11) {
			paramsMap.put("label1", "Fakturisao:");
			paramsMap.put("label3", "Kontrolisao:");
			paramsMap.put("label2", "Rukovodilac:");
		} else if (Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO) == 13) {
			paramsMap.put("label1", "Robu izdao:");
			paramsMap.put("label3", "Za preduzeće:");
			paramsMap.put("label2", "Robu preuzeo:");
		} else {
			paramsMap.put("label1", (faktura_preuzeo ? "Fakturisao :" : "Robu izdao :"));
			paramsMap.put("label2", (faktura_preuzeo ? "Odg. lice :": "Robu preuzeo :"));
		}
		boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		paramsMap.put("opc_akc_rabat", opcAkcRabat);
		String napomenaOpc = "";
		// The chosen note either fills opis1w to opis15w (with that option) or is joined into one
		// text. In the joined text each non-blank OPIS1 to OPIS20 starts on a new line after a
		// leading newline.
		if (napomena != 0) {
			dodajUslov("SIFRA", napomena);
			rs = readTab("napomena");
			result = (!rs.isEmpty());
			if (Opcija.ukljuceno(Opcija.MEDIKOFARM)) {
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
			} else if (!rs.isEmpty()) {
				napomenaOpc += "\n";
				for (int i = 1; i < 21; i++)
					napomenaOpc += ((rs.getStringAtCol("OPIS" + i).trim().length() > 0) ? "\n" + rs.getStringAtCol("OPIS" + i) + " " : "");
			}
			// For this option and version "C", the first two note lines are also passed
			// separately. They are read from rs even when no note row was found.
			if (Opcija.ukljuceno(Opcija.TRIGEMA)
					&& Opcije.verzija.equalsIgnoreCase("C")) {
				paramsMap.put("napomena1", rs.getStringAtCol("OPIS1"));
				paramsMap.put("napomena2", rs.getStringAtCol("OPIS2"));
			}

		}
		// Sums AVANS over the rows already carrying this invoice number. sklaid and brDokumenta
		// are pasted into the SQL, while year and type are bound; a sklaid of 0 drops the
		// warehouse filter.
		if (Opcija.ukljuceno(Opcija.PUMPA_BOSS)) {
			ArrayList avans_params = new ArrayList();
			String avans_sql = "SELECT ROUND(SUM(AVANS), 2) AS AVANS FROM promet WHERE "
					+ (sklaid != 0 ? " SKLAID = " + sklaid + " AND " : "")
					+ (Opcije.viseGodina ? " GODINA=? AND " : "")
					+ " VRPROM = ? AND ZBIRNI = " + brDokumenta;
			if (Opcije.viseGodina)
				avans_params.add(godina);
			avans_params.add(vrProm);
			CursorTableModel iznos_avansa = DataCollector.vratiKursorZa(
					avans_sql, avans_params);
			paramsMap.put("AVANS",
					iznos_avansa.isEmpty() ? 0 : iznos_avansa.getDoubleAtCol("AVANS"));
		}

		// With the NAPOMENA option, note 1 replaces whatever text was built from the chosen note.
		// Its non-blank lines each end with a newline.
		if (opcija_napomena) {
			dodajUslov("SIFRA", 1);
			CursorTableModel napom = readTab("napomena");
			if (!napom.isEmpty()) {
				napomenaOpc = "";
				for (int i = 1; i < 21; i++)
					napomenaOpc += (napom.getStringAtCol("OPIS" + i).trim()
							.length() > 0 ? napom.getStringAtCol("OPIS" + i) + "\n"
							: "");
			}
		}

		paramsMap.put("napomena_opc", napomenaOpc);

		// Only T or P produce a text; an empty marker leaves it empty.
		String napomena_tpw = "";
		if (oznaka.equalsIgnoreCase("T"))
			napomena_tpw = "TERETNA VOZILA";
		if (oznaka.equalsIgnoreCase("P"))
			napomena_tpw = "PUTNIČKA VOZILA";

		paramsMap.put("brojevi_otpremnicaw", brojevi_otpremnicaw);
		if(Dodatak.falcon()){
			paramsMap.put("brojevi_otpremnicaPredracun", brojevi_otpremnicaPredracun);
		}
		// The exact text produced by a single fiscal number 0 is hidden. A blank line separates
		// fiscal and PFR lists only when both are non-empty.
		paramsMap.put("brojevi_fiskalniw", (brojevi_fiskalniw.equalsIgnoreCase("Fakturisano po fiskalnom računu: 0, ") ? "" : brojevi_fiskalniw) + (brojevi_fiskalniw.length() > 0 && brojevi_PFR.length() > 0 ? "\n\n" : "") + brojevi_PFR);
		paramsMap.put("napomena_tp", napomena_tpw);
		paramsMap.put("nazivPoslovne", nazivPoslovne);
		paramsMap.put("mestoPoslovne", nazivMestaPoslovne);
		paramsMap.put("adresaPoslovne", adresaPoslovne);
		paramsMap.put("telPoslovne", telPoslovne);
		paramsMap.put("brojevi_racunaw", brojevi_racunaw);

		paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));

		// These last overrides replace aReport after the SQL was built, so the columns still
		// follow the earlier branches.
		if (Dodatak.bodaxco())
			aReport = "ZbirniRacuniBodaxco";
		
		if (Opcija.ukljuceno(Opcija.PUMPA_BOSS) && !Dodatak.milojevic())
			aReport = "IzvRacuniRacunMPZbirniPumpa";

		// Specification buttons keep their own name as the frame title; all others use "Račun".
		// The query, its parameter list and the map go to the frame unchanged.
		IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application, aReport, aName.startsWith("Specifikacija")?aName:"Račun", sql, params, paramsMap, 0);
		application.showFrame(form);
	}

	// Checks fields top to bottom and returns true as soon as it reaches aControl, so leaving a
	// field checks only the fields above it. On the way it resolves IDs, rebinds browses and, on
	// leaving the document number, builds pom_kartica and suggests the next number. Every failure
	// shows a message, focuses the field and returns false.
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		if (aControl == txtSifras)
			return true;
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta !");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		} else {
			// Looks up the warehouse by company and code to get its ID and kind. A code with no
			// row leaves sklaid at 0, which is then rejected.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			
			vrsta_skladista = (!rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "");

			if (sklaid == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			} else {
				// Fiscal printing stays possible only when the warehouse OZNAKA is "F" or empty
				// and the screen kind is "V"; in every other case it is switched off.
				String sklaOznaka = (!rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "");
				if (((sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase("")) && vrsta_skla.equalsIgnoreCase("V"))) {
					opcKasaFiskal = opcKasaFiskalInit;
				} else {
					opcKasaFiskal = false;
				}

			}
		}

		if (aControl == txtVrProm)
			return true;
		if (vrProm.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "unesite vrstu skladišta.");
			SwingUtil.setFocusTo(txtVrProm, true);
			return false;
		} else if (txtVrPromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + ".");
			SwingUtil.setFocusTo(txtVrProm, true);
			return false;
		}

		if (aControl == txtDatumOd)
			return true;
		if (aControl == txtDatumDo) {
			return true;
		}

		// Leaving the customer field binds the customer browse to the warehouse, type and date
		// range already checked above it.
		if (aControl == txtSifrak) {
			KeyListeners.poveziBrowseKomitentZbirni(txtSifrak, application,
					sklaid, godina, vrProm, datumOd, datumDo);
			return true;
		}
		if (komt == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		} else if (komt != 0 && txtSifrakNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru komitenta!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

		// Leaving the business-unit field resolves komtid first, so the unit browse lists only
		// that customer's units.
		if (aControl == txtSifraPoslovna) {
			if (Opcije.komtpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", komt);
			CursorTableModel ckomt = findCol("komt", "ID");
			komtid = !ckomt.isEmpty() ? ckomt.getIntAtCol("ID") : 0;
			KeyListeners.poveziBrowseposlovnaJedinica(txtSifraPoslovna,
					application, komtid);
			return true;
		}
		// A unit code is looked up within the customer. A found row sets the caption and
		// poslovnaid, a missing one empties the caption and fails; code 0 clears both, so no unit
		// filter applies.
		if (poslovna != 0) {
			dodajUslov("KOMTID", komtid);
			dodajUslov("SIFRA", poslovna);
			CursorTableModel rs = readTab("poslovna");
			boolean result = (!rs.isEmpty());
			txtSifraPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
			poslovnaid = (result ? rs.getIntAtCol("ID") : 0);
			if (txtSifraPoslovnaNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
				SwingUtil.setFocusTo(txtSifraPoslovna, true);
				return false;
			}
		} else {
			txtSifraPoslovnaNatpis.setText("");
			poslovnaid = 0;
		}
		if (aControl == txtOtpremnicaOd)
			return true;
		if (aControl == txtOtpremnicaDo)
			return true;

		// With From 5 and To 0 this fails, and both 0 passes. The DOK BETWEEN filter itself is
		// used only when To is nonzero.
		if (otpremnicaOd > otpremnicaDo) {
			SwingUtil.prikaziNeispravanUnos(this, "OtpremnicaOD ne može biti veća od Otpremnice DO !");
			SwingUtil.setFocusTo(txtOtpremnicaOd, true);
			return false;
		}

		if (aControl == txtOznaka)
			return true;
		// Leaving the document number reloads everything the invoice needs: any number already
		// used in the range, the shipment table, an optional price check, and a suggested next
		// number.
		if (aControl == txtBrojDokumenta) {
			// Finds an invoice number already stored on the customer's shipments with the same
			// marker in the date range. Its dates are loaded so an existing invoice can be
			// reprinted as it was.
			String sql_prehodnidok = "SELECT P.ZBIRNI AS DOK, DPOZBIRNI, VALUTAZBIR FROM promet AS P  WHERE "
					+ (Opcije.viseGodina ? "P.GODINA=? AND " : "")
					+ " P.SKLAID = ? AND P.KOMTID = ? AND P.OPIS = ? AND DPO BETWEEN ? AND ?";
			ArrayList params_provjera = new ArrayList();
			if (Opcije.viseGodina) {
				params_provjera.add(Procedure.godina_preduzeca);
			}
			params_provjera.add(sklaid);
			params_provjera.add(komtid);
			params_provjera.add(oznaka);
			params_provjera.add(datumOd);
			params_provjera.add(datumDo);
			CursorTableModel rs_provjera = DataCollector.vratiKursorZa(sql_prehodnidok, params_provjera);
			// An empty result clears the number and both dates. Otherwise the first row's values
			// are taken; that may be ZBIRNI 0 for a shipment not yet invoiced, which then triggers
			// the number suggestion below.
			if (rs_provjera.isEmpty() && rs_provjera.getRowCount() != 1) {
				brDokumenta = 0;
				dpo = null;
				valuta = null;
				txtDpo.setText(Util.formatDate(dpo));
				txtValuta.setText(Util.formatDate(valuta));
			} else {
				brDokumenta = rs_provjera.getIntAtCol("DOK");
				dpo = rs_provjera.getDateAtCol("DPOZBIRNI");
				valuta = rs_provjera.getDateAtCol("VALUTAZBIR");
				txtBrojDokumenta.setText(brDokumenta + "");
				txtDpo.setText(Util.formatDate(dpo));
				txtValuta.setText(Util.formatDate(valuta));
			}

			// Column names must match the keys used by configureTable, podesiSaldo and the DOK IN
			// builder in printPressed. The Integer array passes index 0, the V column.
			Vector kolone = new Vector();

			kolone.add("V");
			kolone.add("OPIS");
			kolone.add("DOK");
			kolone.add("DPO");
			kolone.add("ZBIRNI");
			kolone.add("DPOZBIRNI");
			kolone.add("VALUTA");
			kolone.add("BEZPDV");
			kolone.add("IZPDV");
			kolone.add("SAPDV");

			pom_kartica = new CursorTableModel(kolone, new Integer[] { 0 });

			if (Opcije.komtpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", komt);
			CursorTableModel ckomt = findCol("komt", "ID");
			komtid = !ckomt.isEmpty() ? ckomt.getIntAtCol("ID") : 0;

			ArrayList params = new ArrayList();
			params.add(sklaid);
			if (Opcije.viseGodina){
				params.add(godina);
			}
			params.add(vrProm);
			String where = "";

			params.add(datumOd);
			params.add(datumDo);
			params.add(komtid);
			if (poslovnaid != 0)
				params.add(poslovnaid);
			if (oznaka.length() != 0)
				params.add(oznaka);
			// The shipment-number range is applied only when To is nonzero, and its two parameters
			// come after the optional unit and marker, in the same order as the where text.
			if (otpremnicaDo != 0) {
				params.add(otpremnicaOd);
				params.add(otpremnicaDo);
			}
			where = " AND P.DPO>=? AND P.DPO<=? AND P.KOMTID=? " + ((poslovnaid != 0) ? " AND P.POSLOVNAID = ? " : "") + ((oznaka.length() != 0) ? " AND P.OPIS=? " : " ") + ((otpremnicaDo != 0) ? " AND (P.DOK BETWEEN ? AND ?) " : "");

			String select_mp_vp = vrsta_skladista.equalsIgnoreCase("M") ? 
				" (SUM(ROUND((PS.IZNMALD-PS.IZNOSRAB-PS.IZPDV),2)))BEZPDV,SUM(ROUND(PS.IZPDV ,4))IZPDV,(SUM(ROUND((PS.IZNMALD-PS.IZNOSRAB),2)))SAPDV " : " (SUM(ROUND((PS.IZNMALD-PS.IZNOSRAB),2)))BEZPDV,SUM(ROUND(PS.IZPDV ,4))IZPDV,(SUM(ROUND((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)))SAPDV ";
				
			// One row per shipment with totals. In a retail warehouse BEZPDV is IZNMALD - IZNOSRAB
			// - IZPDV rounded per line, so 120 - 0 - 20 gives 100, and SAPDV gives 120; in a
			// wholesale one IZNMALD is without VAT, so 100 - 0 gives 100 and SAPDV 120.
			String sql = "SELECT LEFT(P.OPIS,1) OPIS,  P.DOK,P.DPO,P.ZBIRNI,P.DPOZBIRNI,  (P.VALUTAZBIR) VALUTA, PS.NOMENID, N.SIFRA, "
					+ select_mp_vp
					+ "FROM promets PS "
					+ "LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID "
					+ "LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID "
					+ "LEFT OUTER JOIN komt K ON P.KOMTID=K.ID "
					+ "LEFT OUTER JOIN skla S ON P.SKLAID=S.ID "
					+ " LEFT OUTER JOIN mesto M ON K.MESTO=M.SIFRA "
					+ " LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID "
					+ " WHERE P.SKLAID= ?  "
					+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
					+ " AND P.VRPROM = ? "
					+ where
					+ " GROUP BY P.DOK ";

			 CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);

			 // The query is reused with a unit price CIJENA added after SAPDV and grouped by
			 // document and article. Each pair of rows for one article with different prices is
			 // listed. When row i is processed, entries whose second document and article equal
			 // row i's are removed, so documents A and B leave only the pair (B,A) and each
			 // differing pair appears once.
			 if(Dodatak.falcon()){//kod falcona se provjeravaju cijene artikala u svim dokumentima
				 sql = sql.replaceAll("SAPDV", "SAPDV, (ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) AS CIJENA ");
				 sql = sql + ", PS.NOMENID ORDER BY PS.NOMENID "; 
				 CursorTableModel pom_karticaKontrole = DataCollector.vratiKursorZa(sql, params);
				 /*
				  * ARTIKAL	DOKUMENT	CIJENA	DOK	CIJENA 
				  */
				 Vector koloneListe = new Vector();
				 koloneListe.add("ARTIKAL");
				 koloneListe.add("DOKUMENT");
				 koloneListe.add("CIJENA");
				 koloneListe.add("DOK");
				 koloneListe.add("CIJENA_2");
				 
				 CursorTableModel listaArtikalaSaRazlikama = new CursorTableModel(koloneListe);
				 
				 for(int i=0; i<pom_karticaKontrole.getRowCount(); i++){
					 for(int k=0; k<pom_karticaKontrole.getRowCount(); k++){
						 if(pom_karticaKontrole.getIntAtCol(i, "NOMENID") == pom_karticaKontrole.getIntAtCol(k, "NOMENID")){
							 SystemOut.println("NOMENID " + pom_karticaKontrole.getIntAtCol(i, "NOMENID") + " - " + pom_karticaKontrole.getIntAtCol(k, "NOMENID"));
							 SystemOut.println("CIJENA " + pom_karticaKontrole.getDoubleAtCol(i, "CIJENA") + " - " + pom_karticaKontrole.getDoubleAtCol(k, "CIJENA"));
							 if(pom_karticaKontrole.getDoubleAtCol(i, "CIJENA") != pom_karticaKontrole.getDoubleAtCol(k, "CIJENA")){
								Vector vrijednostListe = new Vector();
								vrijednostListe.add(pom_karticaKontrole.getIntAtCol(i, "SIFRA"));
								vrijednostListe.add(pom_karticaKontrole.getIntAtCol(i, "DOK"));
								vrijednostListe.add(pom_karticaKontrole.getDoubleAtCol(i, "CIJENA"));
								vrijednostListe.add(pom_karticaKontrole.getIntAtCol(k, "DOK"));
								vrijednostListe.add(pom_karticaKontrole.getDoubleAtCol(k, "CIJENA"));
								listaArtikalaSaRazlikama.addRow(vrijednostListe);
							 }
						 }
					 }
					 for(int j = listaArtikalaSaRazlikama.getRowCount() - 1 ; j>=0 ; j--){
						 if(pom_karticaKontrole.getIntAtCol(i, "DOK") == listaArtikalaSaRazlikama.getIntAtCol(j, "DOK") &&
								 pom_karticaKontrole.getIntAtCol(i, "SIFRA") == listaArtikalaSaRazlikama.getIntAtCol(j, "ARTIKAL")){
							 listaArtikalaSaRazlikama.removeRow(j);
						 }
					 }
				 }
				 if(!listaArtikalaSaRazlikama.isEmpty()){
					 new PokreniReport("IzvZbirniRazlike", listaArtikalaSaRazlikama, null, application, false, false);
				 }			 
			 }
			 // A shipment is pre-ticked only when it has no invoice number (ZBIRNI 0). Shipments
			 // already on an invoice show up unticked and are left out of the booking's DOK IN
			 // list unless the user ticks them.
			 for (int i = 0; i < pom_kartica1.getRowCount(); i++) {
				Vector red = new Vector();
				boolean checkV = pom_kartica1.getIntAtCol(i, "ZBIRNI") == 0 ? true : false;

				red.add(checkV);
				red.add(pom_kartica1.getStringAtCol(i, "OPIS"));
				red.add(pom_kartica1.getIntAtCol(i, "DOK"));
				red.add(Util.dateToSQLDate(pom_kartica1.getDateAtCol(i, "DPO")));
				red.add(pom_kartica1.getIntAtCol(i, "ZBIRNI"));
				red.add(Util.dateToSQLDate(pom_kartica1.getDateAtCol(i, "DPOZBIRNI")));
				red.add(Util.dateToSQLDate(pom_kartica1.getDateAtCol(i, "VALUTA")));
				red.add(pom_kartica1.getDoubleAtCol(i, "BEZPDV"));
				red.add(pom_kartica1.getDoubleAtCol(i, "IZPDV"));
				red.add(pom_kartica1.getDoubleAtCol(i, "SAPDV"));

				pom_kartica.addRow(red);
			}

			// Attaches the rebuilt model to the table now that it has columns.
			configureTable();

			// Suggests the highest ZBIRNI of the warehouse and type (and year) plus one, e.g. 41
			// gives 42. This happens when no number was found and always under some Dodatak flags.
			// Only the field text changes; brDokumenta follows at the next saEkrana.
			if (brDokumenta == 0 || Dodatak.darko_str() || Dodatak.cancar() || Dodatak.triomax()) {
				params = new ArrayList();
				params.add(sklaid);
				if (Opcije.viseGodina){
					params.add(godina);
				}
				params.add(vrProm);
				sql = "SELECT coalesce(MAX(ZBIRNI),0)ZBIRNI "
						+ " FROM promet P "
						+ " WHERE P.SKLAID= ? "
						+ (Opcije.viseGodina ? " AND GODINA=? " : "")
						+ " AND P.VRPROM = ?";
				CursorTableModel ctm = DataCollector
						.vratiKursorZa(sql, params);

				txtBrojDokumenta.setText(ctm.getIntAtCol("ZBIRNI") + 1 + "");
			}
			// Rebinds the document browse now that sklaid, komtid and vrProm hold the resolved
			// values.
			KeyListeners.poveziBrowseDokumentZbirni(txtBrojDokumenta,
					application, sklaid, godina, vrProm, komtid, potvrda);
			// Totals are refreshed because the table was just replaced.
			podesiSaldo();
			return true;
		}

		if (brDokumenta == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta koji kreiramo.");
			SwingUtil.setFocusTo(txtBrojDokumenta, true);
			return false;
		}

		// Leaving the invoice date reloads the dates of an invoice with this number for the
		// customer. If none exists the dates are cleared, and under two Dodatak flags they default
		// to datumDo and datumDo plus 7 days, 604,800,000 ms, which still fits an int.
		if (aControl == txtDpo) {
				String sql_prehodnidok = "SELECT P.ZBIRNI AS DOK, DPOZBIRNI, VALUTAZBIR FROM promet AS P  WHERE  "
						+ (Opcije.viseGodina ? "P.GODINA=? AND " : "")
						+ "P.SKLAID = ? AND P.KOMTID = ? AND P.ZBIRNI = ? ";
				ArrayList params_provjera = new ArrayList();
				if (Opcije.viseGodina) {
					params_provjera.add(Procedure.godina_preduzeca);
				}
				params_provjera.add(sklaid);
				params_provjera.add(komtid);
				params_provjera.add(brDokumenta);
				CursorTableModel rs_provjera = DataCollector.vratiKursorZa(
						sql_prehodnidok, params_provjera);
				if (rs_provjera.isEmpty() && rs_provjera.getRowCount() != 1) {
					brDokumenta = 0;
					dpo = null;
					valuta = null;
					txtDpo.setText(Util.formatDate(dpo));
					txtValuta.setText(Util.formatDate(valuta));
					if (Dodatak.darko_str() || Dodatak.cancar()) {
						txtDpo.setText(Util.formatDate(datumDo));
						txtBrojDana.setText("7");
						valuta = new Date(datumDo.getTime()	+ 7 * 24 * 3600 * 1000);
						txtValuta.setText(Util.formatDate(valuta));
					}
				} else {
					brDokumenta = rs_provjera.getIntAtCol("DOK");
					dpo = rs_provjera.getDateAtCol("DPOZBIRNI");
					valuta = rs_provjera.getDateAtCol("VALUTAZBIR");
					txtBrojDokumenta.setText(brDokumenta + "");
					txtDpo.setText(Util.formatDate(dpo));
					txtValuta.setText(Util.formatDate(valuta));
				}
			return true;
		}

		// Every field after the invoice date needs it, because the due date is computed from it.
		if (dpo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum računa.");
			SwingUtil.setFocusTo(txtDpo, true);
			return false;
		}

		if (aControl == txtBrojDana) {
			return true;
		}

		// Recomputes the due date from the invoice date each time a later field is checked,
		// replacing a typed due date. The long literals keep the product from overflowing: 30 days
		// is 2,592,000,000 ms, above the int range. Empty days give the invoice date itself.
		int brojDana = NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0);
		valuta = new Date(dpo.getTime() + brojDana * 24L * 3600L * 1000L);
		txtValuta.setText(Util.formatDate(valuta));

		if (aControl == txtValuta)
			return true;
		if (aControl == txtNapomena)
			return true;
		// A note code whose caption stayed empty shows a message and moves focus, and the method
		// still returns true.
		if (napomena != 0 && txtNapomenaNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Pogrešna šifra napomene!");
			SwingUtil.setFocusTo(txtNapomena, true);
		}

		return true;
	}

	// Sends the summed invoice to the fiscal printer. It totals per article with the caller's
	// where and params, checks customer data for non-retail warehouses, and asks for payment split
	// or refund receipt. It reports a failed printer call and closes the frame.
	public void stampaPos(String where, ArrayList<Object> params) {

		if (!opcKasaFiskal)
			return;
		// Returns (PK) use -1 so quantities and the total turn negative, which routes to the
		// refund dialog below.
		int koef = ("PK".equalsIgnoreCase(vrProm)) ? -1 : 1;
		String select = ("M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())) ?
				"SUM(PS.KOL * " + koef + ")KOL,ROUND(SUM((PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM((PS.IZNOSRAB)/1),2)) IZNOSRAB,"
				:
				"SUM(PS.KOL * " + koef + ")KOL,ROUND((SUM(PS.IZNMALD)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD )IZNMALD,(ROUND((SUM(PS.IZNOSRAB)/1),2)) IZNOSRAB,"
				;
		// Grouped by article code only. params must hold sklaid, optional godina, vrProm and then
		// the values of the where clause, as printPressed built them.
		String sql = "SELECT (N.SIFRA)SIFRAN,(S.SIFRA)SIFRAS,(N.NAZIV) ARTIKAL,N.JM,(SUM(PS.KOL))KOL ,"
				+ select
				+ " PS.AKCIZA ,(K.SIFRA)SIFRAK,P.VRPROM,(K.NAZIV) NAZIV_KOMT, "
				+ " P.DOK,PS.RBR,(P.DPOZBIRNI)DPO,SUM(ROUND(PS.IZNOSRAB,2))IZNOSRAB,K.ADRESA,(M.NAZIV) MESTO, "
				+ " PS.TAKSA ,(P.VALUTAZBIR) VALUTA ,P.RACUN ,P.OPIS,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK, "
				+ " (PO.SIFRA)SIFPOR, "
				+ " PS.RABVEL,SUM(ROUND(PS.IZPDV ,4))IZPDV,PS.PDV,K.IDENTBROJ "
				+ " ,K.PDVBROJ ,K.MATICNI ,(N.KOMPAK) KOMPAK ,(N.BAR_KOD) BAR_KOD "
				+ "FROM promets PS "
				+ "LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID "
				+ "LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID "
				+ "LEFT OUTER JOIN komt K ON P.KOMTID=K.ID "
				+ "LEFT OUTER JOIN skla S ON P.SKLAID=S.ID "
				+ " LEFT OUTER JOIN mesto M ON K.MESTO=M.SIFRA "
				+ " LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID "
				+ " WHERE P.SKLAID= ?  "
				+ (Opcije.viseGodina ? " AND GODINA=? " : "")
				+ " AND P.VRPROM = ? "
				+ where + " GROUP BY N.SIFRA ";

		// Retail warehouses sum IZNMALD alone, others IZNMALD minus IZNOSRAB, each row rounded to
		// 2 places. Rows 100 minus 5 and 50 minus 0 give 145.
		double ukSaldo = 0;
		CursorTableModel data = DataCollector
				.vratiKursorZa(sql, params);

		for (int i = 0; i < data.getRowCount(); i++) {

			ukSaldo += NumberUtil.round((data.getDoubleAtCol(i, "IZNMALD")-
					("M".equalsIgnoreCase(vrsta_skla)?0:data.getDoubleAtCol(i, "IZNOSRAB"))), 2);
					
		}
		SystemOut.println("--------stampaPos**ukSaldo***-->>>>" + ukSaldo);

		
		ukSaldo = NumberUtil.round(ukSaldo, 2);
		SystemOut.println("--------stampaPos**ukSaldo***-->>>>" + ukSaldo);

		// A zero total prints nothing and leaves without a message.
		if(ukSaldo == 0)
			return ;
		ukSaldo *= koef;

		
		// Non-retail receipts require a customer ident of exactly 13 characters, a place code and
		// an address. Any gap focuses the customer field and stops.
		if (!("M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()))) {

			dodajUslov("ID", komtid);
			CursorTableModel c_komt = readTab("komt");

			String komtJib = (!c_komt.isEmpty() ? c_komt
					.getStringAtCol("IDENTBROJ") : "");
			int komtMesto = (!c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO")
					: 0);
			String komtAdresa = (!c_komt.isEmpty() ? c_komt
					.getStringAtCol("ADRESA") : "");
			if (komtJib.length() != 13) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
				SwingUtil.setFocusTo(txtSifrak, true);
				return;
			}
			if (komtMesto == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite mjesto komitenta.");
				SwingUtil.setFocusTo(txtSifrak, true);
				return;
			}
			if (komtAdresa.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
				SwingUtil.setFocusTo(txtSifrak, true);
				return;
			}
		}

		double fiskGotovina = 0;
		double fiskVirman = 0;
		double fiskCek = 0;
		double fiskKartica = 0;
		int brojRacuna = brDokumenta;
		int brojRacunaFisk = 1;
		boolean stampaj = false;

		// A positive total asks for amounts by payment kind 1 to 4. A negative one asks which
		// earlier receipt is refunded plus the amounts. Cancelling either dialog leaves stampaj
		// false, so nothing is sent.
		if (ukSaldo > 0) {
			IzborPlacanjaDialog id = new IzborPlacanjaDialog(
					application.getMainFrame(), ukSaldo,
					"M".equalsIgnoreCase(vrsta_skla));
			if (id.execute()) {
				stampaj = true;
				fiskGotovina = id.izabraniIznosi(1);
				fiskVirman = id.izabraniIznosi(2);
				fiskCek = id.izabraniIznosi(3);
				fiskKartica = id.izabraniIznosi(4);
			}
		} else {
			brojRacunaFisk = 1;
			IzborDokumentaDialog id = new IzborDokumentaDialog(
					application.getMainFrame(), ukSaldo);
			if (id.execute()) {
				brojRacunaFisk = id.izabraniDokument();
				fiskGotovina = id.izabraniIznosi(1);
				fiskVirman = id.izabraniIznosi(2);
				fiskCek = id.izabraniIznosi(3);
				fiskKartica = id.izabraniIznosi(4);
				stampaj = true;
			}
		}

		// sklaid is re-read so the printer call gets the warehouse ID matching the current code.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = (!rs.isEmpty());
		sklaid = (result ? rs.getIntAtCol("ID") : 0);

		// A false result from naStampacFisk with rows and confirmed payment shows the
		// no-connection message and closes the frame. Every other outcome returns focus to the
		// invoice number.
		if (data.getRowCount() > 0 && stampaj
				&& !Procedure.naStampacFisk(ukSaldo, data, brojRacuna,
						brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek,
						fiskKartica, sifras, params,
						"M".equalsIgnoreCase(txtSifrasVrsta
								.getText().trim()), sklaid)) {
			SwingUtil.prikaziObavjestenje(this,
					"Nemate vezu sa fiskalnim štampačem.");
			dispose();
			return;
		}

		SwingUtil.setFocusTo(txtBrojDokumenta, true);
	}

	// The filter radios, an optional Export button and the totals share one row. The label narrows
	// from 365 to 315 when the button is present, so the totals keep their position.
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioOznaceno);
		rBtns.add(radioNeoznaceno);
		rBtns.add(radioSve);
		row.add(SwingUtil.createRadioGroupPane(rBtns, false));
		
		if(Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0)
			row.add(createButton(new IzvStampaPodatakaAction(this, "Export",
					"Export", ImageCache.getIcon("osnova/return_arrow_16.png"))));
	
		// Same option condition as the Export button above, so label width and button always
		// appear together.
		row.add(SwingUtil.createJLabel("Ukupno:", ((Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0) ? 315 : 365), 14, Color.RED));
		row.add(txtBezPDVSaldo);
		row.add(txtPDVSaldo);
		row.add(txtUkupno);
		
		
		aContainer.add(row);
	}
	
	// With "Sve" selected all rows are summed. Otherwise only rows whose V equals
	// radioOznaceno.isSelected() count, so "Neoznačeno" sums unticked rows. Each total is rounded
	// to 2 places before formatting.
	public void podesiSaldo() {
		Map<String, Double> saldaKolona = ((!radioOznaceno.isSelected() && !radioNeoznaceno.isSelected()) ? Procedure.vratiSaldoZaKolone(
				pom_kartica, new String[] { "BEZPDV", "IZPDV", "SAPDV" }) : Procedure
				.vratiSaldoZaKolone(pom_kartica, new String[] { "BEZPDV",
						"IZPDV", "SAPDV" }, "V", radioOznaceno.isSelected()));
		this.txtBezPDVSaldo
				.setText(NumberUtil.formatNumber(
						NumberUtil.round(saldaKolona.get("BEZPDV"), 2))
						.trim());
		this.txtPDVSaldo.setText(NumberUtil.formatNumber(
				NumberUtil.round(saldaKolona.get("IZPDV"), 2)).trim());
		this.txtUkupno.setText(NumberUtil.formatNumber(
				NumberUtil.round(saldaKolona.get("SAPDV"), 2)).trim());
		
	}
	
	@Override
	protected void configureTable() {

		// The initial pom_kartica has no columns, so until the document number is validated the
		// table keeps only the superclass setup. The row height scales with Procedure.fh.
		if (pom_kartica.getColumnCount() != 0) {

			this.tblSpisak.setModel(pom_kartica);

			this.tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			SwingUtil.setColumn(tblSpisak, "V", 15, 20, 25);
			SwingUtil.setColumn(tblSpisak, "OPIS", 20, 25, 30);
			SwingUtil.setColumn(tblSpisak, "DOK", 60, 75, 85);
			SwingUtil.setColumn(tblSpisak, "DPO", 70, 80, 90);
			SwingUtil.setColumn(tblSpisak, "ZBIRNI", 70, 80, 90);
			SwingUtil.setColumn(tblSpisak, "DPOZBIRNI", 70, 80, 90);
			SwingUtil.setColumn(tblSpisak, "VALUTA", 70, 80, 90);
			SwingUtil.setColumn(tblSpisak, "BEZPDV", 100, 110, 150);
			SwingUtil.setColumn(tblSpisak, "IZPDV", 100, 110, 150);
			SwingUtil.setColumn(tblSpisak, "SAPDV", 100, 110, 150);

		}

		super.configureTable();
	}
	
	// Selecting or editing a cell, such as toggling V, recomputes the totals before the superclass
	// handles the selection.
	@Override
	public void onItemSelect(int aRow, String aColumnName, boolean aEditMode) {
		podesiSaldo();
		super.onItemSelect(aRow, aColumnName, aEditMode);
	}
}
