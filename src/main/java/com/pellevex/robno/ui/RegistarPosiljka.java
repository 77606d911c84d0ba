/*
 * Swing form that keeps one shipment row in the posiljka table for a key, lets the user read, save
 * and delete that row, and exports it to a semicolon-separated CSV file. The key written to
 * PREDRACID is the predrac ID given to the second constructor or, when that is 0, the IBP on
 * screen plus 100000. Data moves from the widgets into the fields in saEkrana, from the fields
 * into the table in upis, from the table into the fields in citanje, and from the fields onto the
 * widgets in naEkran. The many private fields are the state these four steps share. unosIspravanDo
 * checks entries in tab order, and printPressed runs it again before it builds the export query
 * and writes the file.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarPosiljka extends RegistarFrame {

	private static final long serialVersionUID = 3145639462146281799L;

	/**
	 * Lists the shipment rows stored under one PREDRACID key, together with the komitent code from
	 * komt. The LEFT OUTER JOIN keeps a row whose KOMTID has no match, with SIFRA null. onShow
	 * binds the single parameter and onItemSelect reads column 0, so SIFRA must stay the first
	 * column.
	 */
	private static final String SQL_LIST = "SELECT K.SIFRA AS SIFRA, P.NAZIVK, P.MESTO, P.ADRESA, P.IBP, P.SIFRA_POSILJKE, P.OPIS_POS, P.VREDNOST" 
			+ " FROM posiljka AS P"
			+ " LEFT OUTER JOIN komt AS K ON K.ID = P.KOMTID "
			+ "WHERE PREDRACID =?";

	/**
	 * Model of the list table. onShow gives it SQL_LIST, and configureTable installs it on
	 * tblSpisak once it has columns.
	 */
	private DBTableModel dBTModelList;

	/**
	 * Input widgets are created in initComponents and placed by the panel builders. saEkrana and
	 * naEkran move their contents to and from the plain fields below.
	 */
	private JTextField txtSifrak;
	private JTextField txtNaziv;
	private JTextField txtMesto;
	private JTextField txtAdresa;
	private JTextField txtKontaktOsoba;
	private JTextField txtKontaktTelefon;

	private JTextField txtIBP;
	private JTextField txtSifraPosiljke;
	private JTextField txtOpisPosiljke;
	private JTextField txtVrednost;
	private JTextField txtTezina;
	private JTextField txtBrojPaketa;
	private JTextField txtIznosNaplatePouzecem;
	private JTextField txtMobilni;

	private JComboBox<String> jcTipoviPosiljke;
	private JComboBox<String> jcObveznikPlacanja;
	private JComboBox<String> jcNacinPlacanja;
	private JComboBox<String> jcGotovina;

	/**
	 * Service checkboxes. Each one is copied to a boolean field and stored in its own column of
	 * posiljka.
	 */
	private JCheckBox btnPovratOtpremnice;
	private JCheckBox btnOsiguranje;
	private JCheckBox btnOtvaranjePoste;
	private JCheckBox btnPovratZamjenske;
	private JCheckBox btnPovratAmbalaze;
	private JCheckBox btnNaplataPouzecem;
	private JCheckBox btnSmsObavestenje;

	private JCheckBox btnDostavaVikendom;
	private JCheckBox btnUbrzanaDostava;
	private JCheckBox btnTenderskaDokumentacija;
	private JCheckBox btnVremenskiOdredjena;

	private JTextField txtSati;
	private JTextField txtReferencaEksterna;
	private JTextField txtNapomena;
	private JTextField txtDuzina;
	private JTextField txtSirina;
	private JTextField txtVisina;

	private JTextField txtVol;

	/**
	 * The fields hold whichever values were loaded last: saEkrana fills them from the screen and
	 * citanje from the database. upis writes them exactly as they stand.
	 */
	private int sifrak = 0;
	/**
	 * skladisteid and vrstaSkladista are set only in the predrac constructor, where they decide
	 * whether IZPDV is added to the value.
	 */
	private int skladisteid = 0;
	private String vrstaSkladista = "";
	private String nazivk = "";
	private String mestok = "";
	private String adresak = "";
	private String kontOsoba = "";
	private String kontTelefon = "";
	/**
	 * In standalone mode this number is part of the key, so changing it on screen changes the row
	 * that citanje, upis and brisanje work on.
	 */
	private int ibp = 0;
	private int sifraPosiljke = 0;
	private String tipPosiljke = "";
	private String opisPosiljke = "";
	private double vrednost = 0.0;
	private double tezina = 0.0;
	private int brojPaketa = 0;
	private String obvPlacanja = "";
	private String nacinPlacanja = "";
	private double duzina = 0.0;
	private double sirina = 0.0;
	private double visina = 0.0;
	private double vol = 0.0;
	private boolean povratOtpremnice = false;
	private boolean osiguranje = false;
	private boolean povratAmbalaze = false;
	private boolean otvaranjePoste = false;
	private boolean povratZamjenske = false;
	private boolean nP = false;
	private double iznosNaplatePouzecem = 0.0;
	private String gotovina = "";
	private boolean sms = false;
	private String mobilni = "";
	private boolean dostavaVikendom = false;
	private boolean ubrzanaDostava = false;
	private boolean tenderskaDokumentacija = false;
	private boolean vremenskiOdredjena = false;
	private String eksReferenca = "";
	private int sati = 0;

	private JTextField txtMinuti;
	private int minuti = 0;

	/**
	 * Database ID of the komitent, which is different from the code in sifrak. It comes from the
	 * predrac in the second constructor, or from komt when focus leaves txtNaziv. It stays 0 if
	 * neither happens, and upis writes it to KOMTID.
	 */
	private int komtid = 0;
	private String napomena = "";
	
	/**
	 * Used only when Dodatak.triomax() returns true. Otherwise it stays empty and MESTO_NAZIV is
	 * never read, written or exported.
	 */
	private String mestoNaziv = "";
	/**
	 * A value of 0 selects standalone mode, where the key is ibp + 100000. For example, IBP 42 is
	 * stored and looked up under PREDRACID 100042.
	 */
	private int predracid = 0;
	/**
	 * Folder chosen in the save dialog of printPressed. It is used to build the CSV path.
	 */
	private String lokacija = "";

	/**
	 * Starts as an empty model for tblSpisak and is replaced by the export query result in
	 * printPressed.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();

	/**
	 * Opens the form without a predrac, so predracid stays 0 and the key comes from the IBP field.
	 * The widgets used here must already exist when this body runs, so the constructor relies on
	 * initComponents having been called during super(...).
	 */
	public RegistarPosiljka(Application aApp) {
		super(aApp, 600, 100);
		setTitle("Posiljka");

		dBTModelList = new DBTableModel();
		getTable().setModel(dBTModelList);
		tblSpisak.setModel(pom_kartica);

		// Proposes the next free IBP. COALESCE turns the MAX of an empty table into 0, GREATEST
		// lifts a negative maximum to 0, and then 1 is added. An empty table gives 1 and a maximum
		// of 41 gives 42.
		String slobodanIBP = "SELECT GREATEST(COALESCE(MAX(P.IBP), 0), 0) + 1 AS DOK FROM posiljka P";
		CursorTableModel ctmSlobodanIBP = DataCollector.vratiKursorZa(slobodanIBP, null);
		// If no row comes back the field shows 0, which unosIspravanDo later rejects with the IBP
		// message.
		int IBPbroj = !ctmSlobodanIBP.isEmpty() ? ctmSlobodanIBP.getIntAtCol("DOK") : 0;
		txtIBP.setText(IBPbroj + "");

		pack();
		// Focus starts on the komitent code because nothing is prefilled in this mode.
		SwingUtil.setFocusTo(txtSifrak, true);
	}

	/**
	 * Opens the form for one predrac. It reads the predrac's skla and komt IDs, derives the
	 * shipment value from its items, and prefills the code, the value and iznosNaplatePouzecem.
	 */
	public RegistarPosiljka(Application aApp, int aPredracid) {
		super(aApp, 600, 100);
		setTitle("Posiljka");

		predracid = aPredracid;

		dBTModelList = new DBTableModel();
		getTable().setModel(dBTModelList);
		tblSpisak.setModel(pom_kartica);

		// Each dodajUslov and readTab pair here looks up one row by ID. If the predrac is missing,
		// both IDs fall back to 0 and the next lookups search for ID 0.
		dodajUslov("ID", predracid);
		CursorTableModel rsPredracId = readTab("predrac");
		skladisteid = !rsPredracId.isEmpty() ? rsPredracId.getIntAtCol("SKLAID") : 0;
		komtid = !rsPredracId.isEmpty() ? rsPredracId.getIntAtCol("KOMTID") : 0;
		
		dodajUslov("ID", skladisteid);
		CursorTableModel rsSkladiste = readTab("skla");
    	// The storage type read here decides below whether IZPDV is included in the value.
    	vrstaSkladista = !rsSkladiste.isEmpty() ? rsSkladiste.getStringAtCol("VRSTA_SKLADISTA") : "";
    	
    	dodajUslov("ID", komtid);
		CursorTableModel rsKomt = readTab("komt");
		sifrak = !rsKomt.isEmpty() ? rsKomt.getIntAtCol("SIFRA") : 0;

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(predracid);
    	// Sums IZNMALD minus IZNOSRAB over the predrac items, and adds IZPDV only for type V
    	// (case-insensitive). For one item with IZNMALD 100, IZNOSRAB 10 and IZPDV 18, the result
    	// is 108.00 for V and 90.00 otherwise. ROUND keeps two decimals.
    	String sqlVrijednost = "SELECT ROUND(SUM(IZNMALD-IZNOSRAB" + (vrstaSkladista.equalsIgnoreCase("V") ? "+IZPDV" : "") + "),2)"
										+ " AS VRIJEDNOST"
										+ " FROM predracs WHERE predracid = ?";
		CursorTableModel ctmVrijednost = DataCollector.vratiKursorZa(sqlVrijednost, params);
		// An empty result gives 0.0, which would then fail the value check in unosIspravanDo.
		vrednost = !ctmVrijednost.isEmpty() ? ctmVrijednost.getDoubleAtCol("VRIJEDNOST") : 0.0;

		txtSifrak.setText(sifrak + "");
		txtVrednost.setText(vrednost + "");
		// iznosNaplatePouzecem starts equal to the shipment value. The export writes it only while
		// btnNaplataPouzecem is selected.
		txtIznosNaplatePouzecem.setText(vrednost + "");

		// Same next-IBP proposal as in the standalone constructor. In this mode the IBP is stored
		// but is not part of the key.
		String slobodanIBP = "SELECT GREATEST(COALESCE(MAX(P.IBP), 0), 0) + 1 AS DOK FROM posiljka P";
		CursorTableModel ctmSlobodanIBP = DataCollector.vratiKursorZa(slobodanIBP, null);
		int IBPbroj = !ctmSlobodanIBP.isEmpty() ? ctmSlobodanIBP.getIntAtCol("DOK") : 0;
		txtIBP.setText(IBPbroj + "");

		// Focus goes to the name because the komitent code is already filled.
		SwingUtil.setFocusTo(txtNaziv, true);
		pack();
	}

	/**
	 * Creates every input widget and gives each its document, which limits the text length.
	 * NumberDocument fields are parsed as numbers in saEkrana: the (7, 2) ones as doubles, except
	 * txtBrojPaketa, which is parsed as an int.
	 */
	protected void initComponents() {
		txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtNaziv = SwingUtil.createSelectAllTextField(150, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(80));
		// Second focus listener on the name field. onItemSelect triggers the same listener type
		// directly through SviPodaciZaSifruListener.odreagujZa.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtMesto = SwingUtil.createSelectAllTextField(150, true);
		txtMesto.addFocusListener(new ProveraUnosaListener(this));
		txtMesto.setDocument(new StringDocument(80));

		txtAdresa = SwingUtil.createSelectAllTextField(150, true);
		txtAdresa.setDocument(new StringDocument(80));
		txtAdresa.addFocusListener(new ProveraUnosaListener(this));

		txtKontaktOsoba = SwingUtil.createSelectAllTextField(150, true);
		txtKontaktOsoba.addFocusListener(new ProveraUnosaListener(this));
		txtKontaktOsoba.setDocument(new StringDocument(80));

		txtKontaktTelefon = SwingUtil.createSelectAllTextField(150, true);
		txtKontaktTelefon.addFocusListener(new ProveraUnosaListener(this));
		txtKontaktTelefon.setDocument(new StringDocument(50));

		//Posiljka
		txtIBP = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtIBP.addFocusListener(new ProveraUnosaListener(this));
		txtIBP.setDocument(new NumberDocument(11));

		txtSifraPosiljke = SwingUtil.createSelectAllTextField(73, true, SwingConstants.RIGHT);
		txtSifraPosiljke.addFocusListener(new ProveraUnosaListener(this));
		txtSifraPosiljke.setDocument(new NumberDocument(11));

		// Items are matched by their text. naEkran selects by the stored string, and the export
		// writes 1 for Paket and 2 for any other type.
		jcTipoviPosiljke = SwingUtil.createJComboBox(191, false);
		jcTipoviPosiljke.setFont(new Font("SansSerif", Font.BOLD, 16));
		jcTipoviPosiljke.setForeground(bojaLabela);
		jcTipoviPosiljke.setFocusable(false);
		jcTipoviPosiljke.addItem("Paket");
		jcTipoviPosiljke.addItem("Dokument");

		txtOpisPosiljke = SwingUtil.createSelectAllTextField(191, true);
		txtOpisPosiljke.addFocusListener(new ProveraUnosaListener(this));
		txtOpisPosiljke.setDocument(new StringDocument(80));

		txtVrednost = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT);
		txtVrednost.addFocusListener(new ProveraUnosaListener(this));
		txtVrednost.setDocument(new NumberDocument(7, 2));

		txtTezina = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT);
		txtTezina.addFocusListener(new ProveraUnosaListener(this));
		txtTezina.setDocument(new NumberDocument(7, 2));

		txtBrojPaketa = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT);
		txtBrojPaketa.addFocusListener(new ProveraUnosaListener(this));
		txtBrojPaketa.setDocument(new NumberDocument(7, 2));

		// The export writes 0 for Posiljalac and 1 for any other value.
		jcObveznikPlacanja = SwingUtil.createJComboBox(191, false);
		jcObveznikPlacanja.setFont(new Font("SansSerif", Font.BOLD, 16));
		jcObveznikPlacanja.setForeground(bojaLabela);
		jcObveznikPlacanja.setFocusable(false);
		jcObveznikPlacanja.addItem("Posiljalac");
		jcObveznikPlacanja.addItem("Primalac");

		// The export writes 0 for Gotovinski, 1 for Ziralno and 9 for any other text, so
		// Gotovinski odlozeno becomes 9.
		jcNacinPlacanja = SwingUtil.createJComboBox(191, false);
		jcNacinPlacanja.setFont(new Font("SansSerif", Font.BOLD, 16));
		jcNacinPlacanja.setForeground(bojaLabela);
		jcNacinPlacanja.setFocusable(false);
		jcNacinPlacanja.addItem("Ziralno");
		jcNacinPlacanja.addItem("Gotovinski");
		jcNacinPlacanja.addItem("Gotovinski odlozeno");

		//Gotovina dropdown
		jcGotovina = SwingUtil.createJComboBox(158, false);
		jcGotovina.setFont(new Font("SansSerif", Font.BOLD, 16));
		jcGotovina.setForeground(bojaLabela);
		jcGotovina.setFocusable(false);
		jcGotovina.addItem("Gotovina");
		jcGotovina.addItem("POS1");
		jcGotovina.addItem("POS2");

		btnPovratOtpremnice = SwingUtil.createJCheckBox("Povrat otpremnice");
		btnOsiguranje = SwingUtil.createJCheckBox("Osiguranje");
		btnOtvaranjePoste = SwingUtil.createJCheckBox("Otvaranje poste");
		btnPovratAmbalaze = SwingUtil.createJCheckBox("Povrat ambalaze");
		btnPovratZamjenske = SwingUtil.createJCheckBox("Povrat zamjenske");
		btnNaplataPouzecem = SwingUtil.createJCheckBox("NP (?)");
		btnSmsObavestenje = SwingUtil.createJCheckBox("SMS obavestenje");

		btnDostavaVikendom = SwingUtil.createJCheckBox("Dostava vikendom");
		btnUbrzanaDostava = SwingUtil.createJCheckBox("Ubrzana dostava");
		btnTenderskaDokumentacija = SwingUtil.createJCheckBox("Tenderska dok.");
		btnVremenskiOdredjena = SwingUtil.createJCheckBox("Vremenski odredjena");

		// Prefilled with the summed predrac value in the second constructor.
		txtIznosNaplatePouzecem = SwingUtil.createSelectAllTextField(97, true, SwingConstants.RIGHT);
		txtIznosNaplatePouzecem.addFocusListener(new ProveraUnosaListener(this));
		txtIznosNaplatePouzecem.setDocument(new NumberDocument(7, 2));

		txtMobilni = SwingUtil.createSelectAllTextField(129, true);
		txtMobilni.addFocusListener(new ProveraUnosaListener(this));
		txtMobilni.setDocument(new StringDocument(30));

		// Hours and minutes are limited to 23 and 59 only by unosIspravanDo, not by their
		// documents.
		txtSati = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtSati.addFocusListener(new ProveraUnosaListener(this));
		txtSati.setDocument(new NumberDocument(10));
		
		txtMinuti = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtMinuti.addFocusListener(new ProveraUnosaListener(this));
		txtMinuti.setDocument(new NumberDocument(10));
		

		txtReferencaEksterna = SwingUtil.createSelectAllTextField(120, true);
		txtReferencaEksterna.addFocusListener(new ProveraUnosaListener(this));
		txtReferencaEksterna.setDocument(new StringDocument(80));

		txtNapomena = SwingUtil.createSelectAllTextField(909, true);
		txtNapomena.addFocusListener(new ProveraUnosaListener(this));
		txtNapomena.setDocument(new StringDocument(80));
		// Tab from the note moves to the first button of pnlButtons. That panel must already hold
		// a component when this runs, otherwise getComponent(0) throws.
		txtNapomena.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtDuzina =  SwingUtil.createSelectAllTextField(49, true, SwingConstants.RIGHT);
		txtDuzina.addFocusListener(new ProveraUnosaListener(this));
		txtDuzina.setDocument(new NumberDocument(7, 2));

		txtSirina =  SwingUtil.createSelectAllTextField(49, true, SwingConstants.RIGHT);
		txtSirina.addFocusListener(new ProveraUnosaListener(this));
		txtSirina.setDocument(new NumberDocument(7, 2));

		txtVisina = SwingUtil.createSelectAllTextField(49, true, SwingConstants.RIGHT);
		txtVisina.addFocusListener(new ProveraUnosaListener(this));
		txtVisina.setDocument(new NumberDocument(7, 2));

		txtVol = SwingUtil.createSelectAllTextField(39, true, SwingConstants.RIGHT);
		txtVol.addFocusListener(new ProveraUnosaListener(this));
		txtVol.setDocument(new NumberDocument(7, 2));
	}

	/**
	 * Builds the komitent column as a one-column grid. GridLayout gives every row the same height,
	 * and the four empty rows at the end bring it to ten rows, the same count as the other three
	 * columns.
	 */
	private JPanel komitentPanel() {
		JPanel content = createGridPane(0, 1);
		JPanel row;

		SwingUtil.addEmptyBorder(content, 2, 4, 4, 10);
		SwingUtil.addTitledBorder(content, " Komitent ");

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 68));
		row.add(txtSifrak);
		// Empty labels of fixed width act as spacers inside the flow rows.
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:*", 68));
		row.add(txtNaziv);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mesto:*", 68));
		row.add(txtMesto);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Adresa:*", 68));
		row.add(txtAdresa);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kon. osoba:*", 68));
		row.add(txtKontaktOsoba);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kont. tel.:*", 68));
		row.add(txtKontaktTelefon);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		content.add(row);

		row = createFlowPane();
		content.add(row);

		row = createFlowPane();
		content.add(row);

		row = createFlowPane();
		content.add(row);

		return content;
	}

	/**
	 * Builds the shipment column. Labels created with a field sit in one flow row and the fields
	 * sit in the row below, in the same order, so the two rows must be changed together.
	 */
	private JPanel posiljkaPanel() {
		JPanel content = createGridPane(0, 1);
		JPanel row;

		SwingUtil.addEmptyBorder(content, 2, 4, 4, 10);
		SwingUtil.addTitledBorder(content, " Posiljka ");

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("IBP:", 95));
		row.add(txtIBP);
		row.add(SwingUtil.createJLabel("", 10));
		row.add(SwingUtil.createJLabel("Sifra:", 10));
		row.add(txtSifraPosiljke);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Tip posiljke:*", 95));
		row.add(jcTipoviPosiljke);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis posiljke:", 95));
		row.add(txtOpisPosiljke);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 95));
		row.add(SwingUtil.createJLabel("Vrednost*", txtVrednost));
		row.add(SwingUtil.createJLabel("Tezina*", txtTezina));
		row.add(SwingUtil.createJLabel("Br.paketa*", txtBrojPaketa));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 95));
		row.add(txtVrednost);
		row.add(txtTezina);
		row.add(txtBrojPaketa);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Obv. placanja:* ", 95));
		row.add(jcObveznikPlacanja);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nacin placanja:* ", 95));
		row.add(jcNacinPlacanja);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 95));
		row.add(SwingUtil.createJLabel("Duz. [cm]*", txtDuzina));
		row.add(SwingUtil.createJLabel("Sir. [cm]*", txtSirina));
		row.add(SwingUtil.createJLabel("Vis. [cm]*", txtVisina));
		row.add(SwingUtil.createJLabel("Vol.(?)*", txtVol));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 95));
		row.add(txtDuzina);
		row.add(txtSirina);
		row.add(txtVisina);
		row.add(txtVol);
		content.add(row);

		// A trailing blank row brings this grid to ten rows, like the other columns.
		row = createFlowPane();
		content.add(row);

		return content;
	}

	/**
	 * A fixed grid of ten rows by one column. Exactly ten rows are added; an eleventh component
	 * would make GridLayout open a second column.
	 */
	private JPanel dodatneUslugePanel() {
		JPanel content = createGridPane(10, 1);
		JPanel row;
		row = createFlowPane();

		SwingUtil.addEmptyBorder(content, 2, 4, 4, 10);
		SwingUtil.addTitledBorder(content, " Dodatne usluge ");

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 10));
		row.add(btnPovratOtpremnice);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 10));
		row.add(btnOsiguranje);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 10));
		row.add(btnOtvaranjePoste);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 10));
		row.add(btnPovratZamjenske);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 10));
		row.add(btnPovratAmbalaze);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 10));
		row.add(SwingUtil.createJLabel("Naplata pouzecem: ", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 10));
		row.add(btnNaplataPouzecem);
		row.add(txtIznosNaplatePouzecem);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 10));
		row.add(jcGotovina);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 10));
		row.add(btnSmsObavestenje);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 10));
		row.add(SwingUtil.createJLabel("Mob:", 10));
		row.add(txtMobilni);
		content.add(row);

		return content;
	}

	/**
	 * Delivery-time column: four service checkboxes, the hour and minute fields under blank
	 * labels, and the external reference, padded to ten rows.
	 */
	private JPanel vrijemeIsporuke() {
		JPanel content = createGridPane(0, 1);
		JPanel row;

		row = createFlowPane();
		SwingUtil.addEmptyBorder(content, 2, 4, 4, 10);
		SwingUtil.addTitledBorder(content, " Vrijeme isporuke ");

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 10));
		row.add(btnDostavaVikendom);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 10));
		row.add(btnUbrzanaDostava);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 10));
		row.add(btnTenderskaDokumentacija);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 10));
		row.add(btnVremenskiOdredjena);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 10));
		row.add(SwingUtil.createJLabel("", txtSati));
		row.add(SwingUtil.createJLabel("", txtMinuti));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 10));
		row.add(txtSati);
		row.add(txtMinuti);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 10));
		row.add(SwingUtil.createJLabel("Referenca eksterna", txtReferencaEksterna));
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 10));
		row.add(txtReferencaEksterna);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		content.add(row);

		row = createFlowPane();
		content.add(row);

		return content;
	}

	/**
	 * Single-row panel holding the wide note field, which layoutComponents places under the four
	 * columns.
	 */
	private JPanel napomenaPanel() {
		JPanel content = createGridPane(0, 1);
		JPanel row;

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Napomena: ", 10));
		row.add(txtNapomena);
		content.add(row);

		return content;
	}

	/**
	 * Nests border panes to place the komitent, shipment, extra-services and delivery-time columns
	 * side by side, left to right. Each step puts the previous composite in CENTER and adds one
	 * column WEST or EAST. The note panel goes SOUTH of that block, and an empty flow row goes
	 * SOUTH of everything.
	 */
	protected void layoutComponents(Container aContainer) {
		JPanel contentKomt = createBorderPane();
		JPanel contentPosiljka = createBorderPane();
		JPanel contentDodatneUsluge = createBorderPane();
		JPanel contentVrijemeIsporuke = createBorderPane();
		JPanel contentNapomena = createGridPane();
		JPanel contentUkupno = createBorderPane();
		JPanel contentExport = createBorderPane();
		JPanel contentUkupnoCSV = createBorderPane();
		JPanel row;
		row = createFlowPane(0, 0);

		contentKomt.add(komitentPanel());

		contentPosiljka.add(contentKomt, BorderLayout.WEST);
		contentPosiljka.add(posiljkaPanel());

		contentDodatneUsluge.add(contentPosiljka);
		contentDodatneUsluge.add(dodatneUslugePanel(), BorderLayout.EAST);

		contentVrijemeIsporuke.add(contentDodatneUsluge);
		contentVrijemeIsporuke.add(vrijemeIsporuke(), BorderLayout.EAST);

		contentNapomena.add(napomenaPanel());

		contentUkupno.add(contentVrijemeIsporuke);
		contentUkupno.add(contentNapomena, BorderLayout.SOUTH);
		contentUkupnoCSV.add(contentUkupno);
		contentExport.add(row);

		contentUkupnoCSV.add(contentExport, BorderLayout.SOUTH);

		aContainer.add(contentUkupnoCSV);
	}

	/**
	 * Copies every widget into its field, trimming the text. strToIntDef and strToDoubleDef return
	 * 0 or 0.0 for blank or unparsable text, so an empty value field becomes 0.0 and is later
	 * rejected by unosIspravanDo.
	 */
	public void saEkrana() {
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		nazivk = txtNaziv.getText().trim();
		mestok = txtMesto.getText().trim();
		adresak = txtAdresa.getText().trim();
		kontOsoba = txtKontaktOsoba.getText().trim();
		kontTelefon = txtKontaktTelefon.getText().trim();
		ibp = NumberUtil.strToIntDef(txtIBP.getText().trim(), 0);
		sifraPosiljke = NumberUtil.strToIntDef(txtSifraPosiljke.getText().trim(), 0);
		tipPosiljke = (String)jcTipoviPosiljke.getSelectedItem();
		opisPosiljke = txtOpisPosiljke.getText().trim();
		vrednost =  NumberUtil.strToDoubleDef(txtVrednost.getText().trim(), 0.0);
		tezina = NumberUtil.strToDoubleDef(txtTezina.getText().trim(), 0.0);
		brojPaketa = NumberUtil.strToIntDef(txtBrojPaketa.getText().trim(), 0);
		obvPlacanja = (String)jcObveznikPlacanja.getSelectedItem();
		nacinPlacanja = (String)jcNacinPlacanja.getSelectedItem();
		duzina = NumberUtil.strToDoubleDef(txtDuzina.getText().trim(), 0.0);
		sirina = NumberUtil.strToDoubleDef(txtSirina.getText().trim(), 0.0);
		visina = NumberUtil.strToDoubleDef(txtVisina.getText().trim(), 0.0);
		vol = NumberUtil.strToDoubleDef(txtVol.getText().trim(), 0.0);
		povratOtpremnice =  btnPovratOtpremnice.isSelected();
		osiguranje =  btnOsiguranje.isSelected();
		otvaranjePoste =  btnOtvaranjePoste.isSelected();
		povratAmbalaze= btnPovratAmbalaze.isSelected();
		povratZamjenske = btnPovratZamjenske.isSelected();
		nP = btnNaplataPouzecem.isSelected();
		iznosNaplatePouzecem = NumberUtil.strToDoubleDef(txtIznosNaplatePouzecem.getText().trim(), 0.0);
		gotovina = (String)jcGotovina.getSelectedItem();
		sms = btnSmsObavestenje.isSelected();
		mobilni = txtMobilni.getText().trim();
		dostavaVikendom = btnDostavaVikendom.isSelected();
		ubrzanaDostava =  btnUbrzanaDostava.isSelected();
		tenderskaDokumentacija =  btnTenderskaDokumentacija.isSelected();
		vremenskiOdredjena  = btnVremenskiOdredjena.isSelected();
		sati = NumberUtil.strToIntDef(txtSati.getText().trim(), 0);
		minuti = NumberUtil.strToIntDef(txtMinuti.getText().trim(), 0);
		eksReferenca = txtReferencaEksterna.getText().trim();
		napomena = txtNapomena.getText().trim();

		// Each read of the screen also re-queries the list, so the list follows an IBP typed in
		// standalone mode. Entering 42 lists the rows under 100042.
		onShow();
	}

	/**
	 * Shows the fields on the widgets. The komitent, value, iznosNaplatePouzecem and IBP widgets
	 * are written only when a record was found, so after a failed citanje the komt values it
	 * loaded stay on screen. The other text widgets are cleared when nothing was found; checkboxes
	 * and combos always take the current field values.
	 */
	public void naEkran() {
		if (slogPronadjen) {
			txtSifrak.setText(slogPronadjen ? String.valueOf(sifrak) : "");
			txtNaziv.setText(slogPronadjen ? nazivk : "");
			txtMesto.setText(slogPronadjen ? mestok : "");
			txtAdresa.setText(slogPronadjen ? adresak : "");
			txtKontaktTelefon.setText(slogPronadjen ? kontTelefon : "");
			txtVrednost.setText(slogPronadjen ? String.valueOf(vrednost) : "");
			txtIznosNaplatePouzecem.setText(slogPronadjen ? String.valueOf(iznosNaplatePouzecem) : "");
			txtKontaktOsoba.setText(slogPronadjen ? kontOsoba : "");
			txtIBP.setText(slogPronadjen ? String.valueOf(ibp) : "");
		}
		txtSifraPosiljke.setText(slogPronadjen ? String.valueOf(sifraPosiljke) : "");
		jcTipoviPosiljke.setSelectedItem(tipPosiljke);
		txtTezina.setText(slogPronadjen ? String.valueOf(tezina) : "");
		txtBrojPaketa.setText(slogPronadjen ? String.valueOf(brojPaketa) : "");
		jcObveznikPlacanja.setSelectedItem(obvPlacanja);
		jcNacinPlacanja.setSelectedItem(nacinPlacanja);
		txtDuzina.setText(slogPronadjen ? String.valueOf(duzina) : "");
		txtSirina.setText(slogPronadjen ? String.valueOf(sirina) : "");
		txtVisina.setText(slogPronadjen ? String.valueOf(visina) : "");
		txtVol.setText(slogPronadjen ? String.valueOf(vol) : "");

		btnPovratOtpremnice.setSelected(povratOtpremnice);
		btnOsiguranje.setSelected(osiguranje);
		btnOtvaranjePoste.setSelected(otvaranjePoste);
		btnPovratAmbalaze.setSelected(povratAmbalaze);
		btnPovratZamjenske.setSelected(povratZamjenske);
		btnNaplataPouzecem.setSelected(nP);
		jcGotovina.setSelectedItem(gotovina);
		btnSmsObavestenje.setSelected(sms);
		txtMobilni.setText(slogPronadjen ? mobilni : "");

		btnDostavaVikendom.setSelected(dostavaVikendom);
		btnUbrzanaDostava.setSelected(ubrzanaDostava);
		btnTenderskaDokumentacija.setSelected(tenderskaDokumentacija);
		btnVremenskiOdredjena.setSelected(vremenskiOdredjena);
		txtSati.setText(slogPronadjen ? String.valueOf(sati) : "");
		txtMinuti.setText(slogPronadjen ? String.valueOf(minuti) : "");
		txtReferencaEksterna.setText(slogPronadjen ? eksReferenca : "");
		txtNapomena.setText(slogPronadjen ? napomena : "");
	}

	/**
	 * Reads the shipment for the current key and returns whether a posiljka row was found. It
	 * calls saEkrana first, so the key uses the IBP and komitent code now on screen. If no row
	 * exists, it fills the komitent data from komt and mesto, writing it straight into the
	 * widgets, and resets the remaining fields to defaults.
	 */
	public boolean citanje() {
		saEkrana();

		// Same key rule as in upis, brisanje, onShow and printPressed. All of them must agree, or
		// a saved row would not be found again.
		dodajUslov("PREDRACID", predracid == 0 ? ibp + 100000 : predracid);
		CursorTableModel rs = readTab("posiljka");
		slogPronadjen = !rs.isEmpty();

		if (slogPronadjen) {
			nazivk = slogPronadjen ? rs.getStringAtCol("NAZIVK") : "";
			mestok = slogPronadjen ? rs.getStringAtCol("MESTO") : "";
			adresak = slogPronadjen ? rs.getStringAtCol("ADRESA") : "";
			kontTelefon = slogPronadjen ? rs.getStringAtCol("KONTAKT_TELEFON") : "";
			ibp = slogPronadjen ? rs.getIntAtCol("IBP") : 0;
			// MESTO_NAZIV is read only when Dodatak.triomax() returns true.
			if(Dodatak.triomax()) {mestoNaziv = slogPronadjen ? rs.getStringAtCol("MESTO_NAZIV") : "";}
		} else { 
			// The komt lookup uses the company code plus the komitent code, the same pair
			// unosIspravanDo uses to resolve komtid.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifrak);
			CursorTableModel rsKomt = readTab("komt");
			nazivk = !rsKomt.isEmpty() ? rsKomt.getStringAtCol("NAZIV") : "";
			adresak = !rsKomt.isEmpty() ? rsKomt.getStringAtCol("ADRESA") : "";
			kontTelefon = !rsKomt.isEmpty() ? rsKomt.getStringAtCol("TEL") : "";

			txtNaziv.setText(nazivk);
			// The contact person widget is prefilled with the komitent name.
			txtKontaktOsoba.setText(nazivk);
			txtAdresa.setText(adresak);
			txtKontaktTelefon.setText(kontTelefon);

			// komt.MESTO is looked up as SIFRA in mesto. mestok then holds POSTANSKIBROJ, not the
			// place name; the name goes only to mestoNaziv, and only when Dodatak.triomax()
			// returns true.
			int mjesto = !rsKomt.isEmpty() ? rsKomt.getIntAtCol("MESTO") : 0;
			dodajUslov("SIFRA", mjesto);
			CursorTableModel mesto = readTab("mesto");
			if(Dodatak.triomax()) {mestoNaziv = !mesto.isEmpty() ? mesto.getStringAtCol("NAZIV") : "";}
			mestok = !mesto.isEmpty() ? mesto.getStringAtCol("POSTANSKIBROJ") : "";
			txtMesto.setText(mestok);
			// slogPronadjen is false in this branch, so ibp becomes 0. The IBP widget keeps its
			// text because naEkran skips it when nothing was found.
			ibp = slogPronadjen ? rs.getIntAtCol("IBP") : 0;
		}

		// These columns come from the shipment row when it was found; otherwise each one is reset
		// to 0, false or the empty string. kontOsoba is reset even in the komt branch, but its
		// widget keeps the name set above.
		kontOsoba = slogPronadjen ? rs.getStringAtCol("KONTAKT_OSOBA") : "";
		sifraPosiljke = slogPronadjen ? rs.getIntAtCol("SIFRA_POSILJKE") : 0;
		tipPosiljke = slogPronadjen ? rs.getStringAtCol("TIP_POSILJKE") : "";
		opisPosiljke = slogPronadjen ? rs.getStringAtCol("OPIS_POS") : "";
		vrednost = slogPronadjen ? rs.getDoubleAtCol("VREDNOST") : 0.0;
		tezina = slogPronadjen ? rs.getDoubleAtCol("TEZINA") : 0.0;
		brojPaketa = slogPronadjen ? rs.getIntAtCol("BRPAK") : 0;
		obvPlacanja = slogPronadjen ? rs.getStringAtCol("OBV_PLACANJA") : "";
		nacinPlacanja = slogPronadjen ? rs.getStringAtCol("NACIN_PLACANJA") : "";
		duzina = slogPronadjen ? rs.getDoubleAtCol("DUZINA") : 0.0;
		sirina = slogPronadjen ? rs.getDoubleAtCol("SIRINA") : 0.0;
		visina = slogPronadjen ? rs.getDoubleAtCol("VISINA") : 0.0;
		vol = slogPronadjen ? rs.getDoubleAtCol("VOL") : 0.0;
		povratOtpremnice = slogPronadjen ? rs.getBooleanAtCol("POVRAT_OTP") : false;
		osiguranje = slogPronadjen ? rs.getBooleanAtCol("OSIGURANJE") : false;
		otvaranjePoste = slogPronadjen ? rs.getBooleanAtCol("OTV_POSILJKE") : false;
		povratZamjenske = slogPronadjen ? rs.getBooleanAtCol("POVRAT_ZAM") : false;
		povratAmbalaze = slogPronadjen ? rs.getBooleanAtCol("POVRAT_AMB") : false;
		nP = slogPronadjen ? rs.getBooleanAtCol("NAPL_POUZECEM") : false;
		iznosNaplatePouzecem = slogPronadjen ? rs.getDoubleAtCol("POUZ_IZNOS") : 0.0;
		gotovina = slogPronadjen ? rs.getStringAtCol("GOTOVINA") : "";
		sms = slogPronadjen ? rs.getBooleanAtCol("SMS") : false;
		mobilni = slogPronadjen ? rs.getStringAtCol("BROJ_MOB") : "";
		dostavaVikendom = slogPronadjen ? rs.getBooleanAtCol("DOSTAVA_VIK") : false;
		ubrzanaDostava =  slogPronadjen ? rs.getBooleanAtCol("UBR_DOSTAVA") : false;
		tenderskaDokumentacija =  slogPronadjen ? rs.getBooleanAtCol("TENDERSKA_DOK") : false;
		vremenskiOdredjena =  slogPronadjen ? rs.getBooleanAtCol("VREM_ODREDJ") : false;
		sati =  slogPronadjen ? rs.getIntAtCol("SAT") : 0;
		minuti =  slogPronadjen ? rs.getIntAtCol("MINUT") : 0;
		eksReferenca =  slogPronadjen ? rs.getStringAtCol("REF_EKST") : "";
		napomena =  slogPronadjen ? rs.getStringAtCol("NAPOMENA") : "";
		return slogPronadjen;
	}

	/**
	 * Writes every field as one posiljka row under the current key and returns the result of
	 * insertTab. It uses the fields exactly as they are, so saEkrana or citanje must have run
	 * first. KOMTID is whatever komtid holds at this point.
	 */
	public boolean upis() {
		boolean result = false;

		dodajUslov("PREDRACID", predracid == 0 ? ibp + 100000 : predracid );
		dodajUpis("KOMTID", komtid);
		dodajUpis("NAZIVK", nazivk);
		dodajUpis("MESTO", mestok);
		dodajUpis("ADRESA", adresak);
		dodajUpis("KONTAKT_OSOBA", kontOsoba );
		dodajUpis("KONTAKT_TELEFON", kontTelefon);
		dodajUpis("IBP", ibp);
		dodajUpis("SIFRA_POSILJKE", sifraPosiljke);
		dodajUpis("TIP_POSILJKE", tipPosiljke);
		dodajUpis("OPIS_POS", opisPosiljke);
		dodajUpis("VREDNOST", vrednost);
		dodajUpis("TEZINA", tezina);
		dodajUpis("BRPAK", brojPaketa);
		dodajUpis("OBV_PLACANJA", obvPlacanja);
		dodajUpis("NACIN_PLACANJA", nacinPlacanja);
		dodajUpis("DUZINA", duzina);
		dodajUpis("SIRINA", sirina);
		dodajUpis("VISINA", visina);
		dodajUpis("VOL", vol);
		dodajUpis("POVRAT_OTP", povratOtpremnice);
		dodajUpis("OSIGURANJE", osiguranje);
		dodajUpis("OTV_POSILJKE", otvaranjePoste);
		dodajUpis("POVRAT_ZAM", povratZamjenske);
		dodajUpis("POVRAT_AMB", povratAmbalaze);
		dodajUpis("NAPL_POUZECEM", nP);
		dodajUpis("POUZ_IZNOS", iznosNaplatePouzecem);
		dodajUpis("GOTOVINA", gotovina);
		dodajUpis("SMS", sms);
		dodajUpis("BROJ_MOB", mobilni);
		dodajUpis("DOSTAVA_VIK", dostavaVikendom);
		dodajUpis("UBR_DOSTAVA", ubrzanaDostava);
		dodajUpis("TENDERSKA_DOK", tenderskaDokumentacija);
		dodajUpis("VREM_ODREDJ", vremenskiOdredjena);
		dodajUpis("SAT", sati);
		dodajUpis("MINUT", minuti);
		dodajUpis("REF_EKST", eksReferenca);
		dodajUpis("NAPOMENA", napomena);
		// MESTO_NAZIV is written only when Dodatak.triomax() returns true.
		if(Dodatak.triomax()) {dodajUpis("MESTO_NAZIV", mestoNaziv);}

		result = insertTab("posiljka");		
		return result;
	}

	/**
	 * Deletes using only the key as the condition. In standalone mode that is ibp + 100000, so the
	 * IBP on screen picks the row.
	 */
	public boolean brisanje() {
		dodajUslov("PREDRACID", predracid == 0 ? ibp + 100000 : predracid );
		boolean result = false;
		result = deleteTab("posiljka");

		return result;
	}

	/**
	 * Checks entries in tab order and returns true as soon as it reaches the control being left,
	 * so only the fields before that control are checked. For example, leaving txtAdresa checks
	 * the code, name and place but not the address itself. A failed check shows a message, moves
	 * focus to that field and returns false. Because it calls saEkrana, every call also re-queries
	 * the list.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the code field is always accepted, so the code is checked only when a later
		// field is left.
		if (aControl == txtSifrak) return true;
		saEkrana();
		if (sifrak == 0) { 
			SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru komitenta");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		// Leaving the name resolves komtid from komt by company and komitent code. An unknown code
		// sets komtid to 0 without any message.
		if (aControl == txtNaziv) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifrak);
			CursorTableModel rsKomtId = readTab("komt");
			komtid = !rsKomtId.isEmpty() ? rsKomtId.getIntAtCol("ID") : 0;
			return true;
		}
		if (nazivk.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv komitenta.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		if (aControl == txtMesto) return true;
		if (mestok.length() == 0) { 
			SwingUtil.prikaziNeispravanUnos(this,  "Unesite mjesto.");
			SwingUtil.setFocusTo(txtMesto, true);
			return false;
		}
		if (aControl == txtAdresa) return true;
		if (adresak.length() == 0) { 
			SwingUtil.prikaziNeispravanUnos(this,  "Unesite adresu komitenta.");
			SwingUtil.setFocusTo(txtAdresa, true);
			return false;
		}
		if (aControl == txtKontaktOsoba) return true;
		if (kontOsoba.length() == 0) { 
			SwingUtil.prikaziNeispravanUnos(this, "Unesite kontakt osobu.");
			SwingUtil.setFocusTo(txtKontaktOsoba, true);
			return false;
		}
		if (aControl == txtKontaktTelefon) return true;
		if (kontTelefon.length() == 0) { 
			SwingUtil.prikaziNeispravanUnos(this, "Unesite kontakt telefon.");
			SwingUtil.setFocusTo(txtKontaktTelefon, true);
			return false;
		}
		if (aControl == txtIBP) return true;
		if (ibp == 0) { 
			SwingUtil.prikaziNeispravanUnos(this, "Unesite IBP broj.");
			SwingUtil.setFocusTo(txtIBP, true);
			return false;
		}
		// The shipment code, type and description have no check of their own.
		if (aControl == txtSifraPosiljke) return true;
		if (aControl == jcTipoviPosiljke) return true;
		if (aControl == txtOpisPosiljke) return true;
		if (aControl == txtVrednost) return true;
		if (vrednost == 0.0) { 
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrijednost.");
			SwingUtil.setFocusTo(txtVrednost, true);
			return false;
		}
		if (aControl == txtTezina) return true;
		if (tezina == 0.0) { 
			SwingUtil.prikaziNeispravanUnos(this, "Unesite težinu.");
			SwingUtil.setFocusTo(txtTezina, true);
			return false;
		}
		if (aControl == txtBrojPaketa) return true;
		if (brojPaketa == 0) { 
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj paketa.");
			SwingUtil.setFocusTo(txtBrojPaketa, true);
			return false;
		}
		// Dimensions, payment combos and the service controls are accepted without any check.
		if (aControl == txtDuzina) return true;
		if (aControl == txtSirina) return true;
		if (aControl == txtVisina) return true;
		if (aControl == txtVol) return true;
		if (aControl == jcObveznikPlacanja) return true;
		if (aControl == jcNacinPlacanja) return true;
		if (aControl == btnPovratOtpremnice) return true;
		if (aControl == btnOsiguranje) return true;
		if (aControl == btnOtvaranjePoste) return true;
		if (aControl == btnPovratZamjenske) return true;
		if (aControl == btnPovratAmbalaze) return true;
		if (aControl == jcNacinPlacanja) return true;
		if (aControl == txtIznosNaplatePouzecem) return true;
		if (aControl == jcGotovina) return true;
		if (aControl == btnSmsObavestenje) return true;
		if (aControl == txtMobilni) return true;
		if (aControl == btnDostavaVikendom) return true;
		if (aControl == btnUbrzanaDostava) return true;
		if (aControl == btnTenderskaDokumentacija) return true;
		if (aControl == btnVremenskiOdredjena) return true;
		if (aControl == txtSati) return true;
		// Hours above 23, such as 24, are rejected, and so are minutes above 59, such as 60. The
		// hour check runs for every control that comes after txtSati.
		if (sati > 23) { 
			SwingUtil.prikaziNeispravanUnos(this, "Nije moguce unijeti broj sati veci od 23 ");
			SwingUtil.setFocusTo(txtSati, true);
			return false;
		}
		if (aControl == txtMinuti) return true;
		if (minuti > 59) { 
			SwingUtil.prikaziNeispravanUnos(this, "Nije moguce unijeti broj minuta veci od 59 ");
			SwingUtil.setFocusTo(txtMinuti, true);
			return false;
		}
		if (aControl == txtReferencaEksterna) return true;
		if (aControl == txtNapomena) return true;
		// Reached when aControl is not one of the listed controls, so every check above has
		// passed.
		return true;
	}

	/**
	 * After a successful action, refreshes the list and clears slogPronadjen. naEkran then empties
	 * the shipment text fields while the komitent part keeps its text, and focus returns to the
	 * code for the next entry.
	 */
	public void posleUspeleAkcije() {
		dBTModelList.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifrak, true);
	}

	/**
	 * Copies column 0 of the clicked row, which is SIFRA from SQL_LIST, into the code field. In
	 * edit mode focus moves to the name; otherwise SviPodaciZaSifruListener.odreagujZa is applied
	 * to the name field.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtSifrak.setText(dBTModelList.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}

	/**
	 * Points the list model at SQL_LIST with the current key and then reconfigures the table.
	 */
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(predracid == 0 ? ibp + 100000 : predracid);
		dBTModelList.setQuery(SQL_LIST, params );
		configureTable();
	}

	/**
	 * Returns early while the model has no columns, as before the first query. Otherwise it
	 * installs the list model on tblSpisak, replacing pom_kartica, and sets three width values for
	 * each SQL_LIST column before running the superclass setup.
	 */
	protected void configureTable() {
		if (dBTModelList.getColumnCount() == 0)
			return;
		tblSpisak.setModel(dBTModelList);
		SwingUtil.setColumn(tblSpisak, "SIFRA", 20, 30, 40);
		SwingUtil.setColumn(tblSpisak, "NAZIVK", 250, 300, 350);
		SwingUtil.setColumn(tblSpisak, "MESTO", 80, 100, 120);
		SwingUtil.setColumn(tblSpisak, "ADRESA", 80, 100, 120);
		SwingUtil.setColumn(tblSpisak, "IBP", 50, 70, 90);
		SwingUtil.setColumn(tblSpisak, "SIFRA_POSILJKE", 50, 70, 90);
		SwingUtil.setColumn(tblSpisak, "OPIS_POS", 50, 70, 90);
		SwingUtil.setColumn(tblSpisak, "VREDNOST", 50, 70, 90);
		super.configureTable();
	}

	/**
	 * Re-reads the record so deletion is offered only for an existing shipment. It then asks for
	 * confirmation naming the komitent code, and only after a yes does it let the superclass run
	 * the delete.
	 */
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen)
			return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Da li ste sigurni da zelite da obrisete podatke"
									+ " posiljke za komitenta sa sifrom " + "\"" + sifrak + "\"");
		if (!potvrda)
			return;

		super.deletePressed(aControl);
	}

	/**
	 * Exports the current shipment to a CSV file. It validates all entries, asks for a file and
	 * validates again. It then runs the export query with the company's sender data and writes a
	 * summary section, only when Dodatak.triomax() returns false, followed by a detail section.
	 */
	public void printPressed(Component aControl) {
		if (!unosIspravanDo(aControl))
			return;

		// This only changes the widget text; the export reads SAT from the saved row.
		if(btnUbrzanaDostava.isSelected()) { txtSati.setText("8");}

	    // A new frame that is never shown serves as the dialog parent.
	    JFrame parentFrame = new JFrame();

	    JFileChooser fileChooser = new JFileChooser();
	    fileChooser.setDialogTitle("Specify a file to save");

	    int userSelection = fileChooser.showSaveDialog(parentFrame);
	    String imeDatoteke = ("");

	    // Cancelling the dialog ends the method without writing anything.
	    if (userSelection == JFileChooser.APPROVE_OPTION) {
	        File fileToSave = fileChooser.getSelectedFile();
	        // Only the bare name is kept, and .csv is appended below, so typing posiljke gives
	        // posiljke.csv in lokacija.
	        imeDatoteke = fileToSave.getName();
	        lokacija = fileToSave.getParent();

	    	SwingUtil.setFocusTo(txtSifrak, true);
	        // Validation runs again after the dialog and returns without writing if it fails.
	        if (!unosIspravanDo(aControl))
	            return;
	        
			ArrayList<Object> params_xls = new ArrayList<Object>();
	        
	        // Sender data comes from static company values in Procedure. The company code is
	        // concatenated into the SQL as a number, while the text values are passed as
	        // parameters.
	        int sifraPred = Procedure.sifra_preduzeca;
			String nazivPred = Procedure.naziv_preduzeca;
			String mestoPred = Procedure.mjesto_preduzeca;
			String adresaPred = Procedure.adresa_preduzeca;
			// This local hides the kontTelefon field, so the sender phone parameter is the company
			// phone, not the recipient's.
			String kontTelefon = Procedure.telefon_preduzeca;

			// podaci posiljaoca se prosledjuju kao parametri, redom kojim se javljaju u upitu
			params_xls.add(nazivPred);
			params_xls.add(mestoPred);
			params_xls.add(adresaPred);
			params_xls.add(kontTelefon);
	        // The key parameter must stay last, to match the placeholder in the WHERE clause at
	        // the end of the query.
	        params_xls.add(predracid == 0 ? ibp + 100000 : predracid);
			
	        String SQL_EXPORT = "";
	        // The loops below read the result back by these aliases, so renaming an alias requires
	        // the same change in the CSV code.
	        SQL_EXPORT += "SELECT";
	        SQL_EXPORT += " P.KOMTID as primaocSifra, ";
	        SQL_EXPORT += sifraPred + " as sifraKlijenta,";
	        SQL_EXPORT += " " + sifraPred + " as posiljaocSifra,";
	        SQL_EXPORT += " ? as posiljaocNaziv,";
	        SQL_EXPORT += " ? as posiljaocMestoPtt,";
	        SQL_EXPORT += " ? as posiljaocAdresa,";
	        SQL_EXPORT += " '' as posiljaocKontak,";
	        SQL_EXPORT += " ? as posiljaocTelefon,";
	        // COUNT and SUM supply the totals that the summary section prints.
	        SQL_EXPORT += " COUNT(P.SIFRA_POSILJKE) as ukupnoPosiljki,";
	        SQL_EXPORT += " P.NAZIVK as primaocNaziv,";
	        SQL_EXPORT += " P.MESTO as primaocMestoPtt,";
	        // primaocMesto is added only when Dodatak.triomax() returns true. The header and the
	        // detail row test the same flag, so their column counts stay equal.
	        SQL_EXPORT += Dodatak.triomax() ? " P.MESTO_NAZIV as primaocMesto," : "";
	        SQL_EXPORT += " P.ADRESA as primaocAdresa,";
	        SQL_EXPORT += " P.KONTAKT_OSOBA as primaocKontak,";
	        SQL_EXPORT += " P.KONTAKT_TELEFON as primaocTelefon,";
	        SQL_EXPORT += " P.IBP as broj,";
	        SQL_EXPORT += " P.SIFRA_POSILJKE as sifraPos,";
	        SQL_EXPORT += " P.TIP_POSILJKE as posiljkaTip,";
	        // Constant columns fill export fields that this form does not collect.
	        SQL_EXPORT += " '0' as ukupnoPratecihPaketa,";
	        SQL_EXPORT += " P.OPIS_POS as posiljkaOpis,";
	        SQL_EXPORT += " P.VREDNOST as vrednost,";
	        SQL_EXPORT += " CAST(P.TEZINA AS CHAR) as tezina,";
	        SQL_EXPORT += " P.BRPAK as brojPaketa,";
	        SQL_EXPORT += " P.OBV_PLACANJA as obveznikPlacanja,";
	        SQL_EXPORT += " '' as brojracuna,";
	        SQL_EXPORT += " '' as brojakontacije,";
	        SQL_EXPORT += " '' as avans,";
	        SQL_EXPORT += " '' as cena,";
	        SQL_EXPORT += " SUM(P.VREDNOST) as ukupnaVrednostPosiljki,";
	        SQL_EXPORT += " P.NACIN_PLACANJA as nacinPlacanja,";
	        SQL_EXPORT += " NOW() as datumslanja,";
	        SQL_EXPORT += " P.POVRAT_OTP as povratOtpremnice,";
	        SQL_EXPORT += " P.OSIGURANJE as dodatnoOsiguranje,";
	        SQL_EXPORT += " P.OTV_POSILJKE as OtvaranjePosiljke,";
	        SQL_EXPORT += " P.POVRAT_ZAM as PovratZamjenske,";
	        SQL_EXPORT += " P.POVRAT_AMB as PovratAmbalaze,";
	        SQL_EXPORT += " P.DOSTAVA_VIK as isporukaSubotom,";
	        SQL_EXPORT += " P.VREM_ODREDJ as expressDostava,";
	        SQL_EXPORT += " P.SAT as express_sati,";
	        SQL_EXPORT += " P.NAPL_POUZECEM as naplataPouzecem,";
	        SQL_EXPORT += " P.POUZ_IZNOS as iznosNaplatePouzecem,";
	        SQL_EXPORT += " '0' as nacinNaplatePouzecem,";
	        SQL_EXPORT += " P.NAPOMENA as napomena";
	        SQL_EXPORT += " FROM posiljka AS P";
	        SQL_EXPORT += " LEFT OUTER JOIN komt AS K ON K.ID = P.KOMTID ";
	        SQL_EXPORT += "WHERE P.PREDRACID =?";
	        
	        // The result replaces pom_kartica, which both CSV loops read.
	        pom_kartica = DataCollector.vratiKursorZa(SQL_EXPORT, params_xls);	        
	        
	        try {
				// The path is built from the chosen folder and name, and TextPrinter writes the
				// file as UTF-8.
				String filename = new File(lokacija + "/" + imeDatoteke + ".csv").getAbsolutePath();
				PrintWriter out = TextPrinter.createPrintWriter(filename, "UTF-8");
				// Summary section: one header, then one line per result row with the client code,
				// shipment count, total value and the constant accompanying-package count.
				if(!Dodatak.triomax()) {out.println("sifraWebKlijenta;ukupnoPosiljki;ukupnaVrednostPosiljki;ukupnoPratecihPaketa;");}
				if(!Dodatak.triomax()) {
					for(int i = 0; i < pom_kartica.getRowCount(); i++) {
						out.println(pom_kartica.getIntAtCol(i, "sifraKlijenta") + ";"
								+ pom_kartica.getIntAtCol(i, "ukupnoPosiljki") + ";"
								+ pom_kartica.getDoubleAtCol(i, "ukupnaVrednostPosiljki") + ";"
								+ pom_kartica.getStringAtCol(i, "ukupnoPratecihPaketa"));
					}
				}
				
				// Detail header, with semicolons between names. It must list columns in the same
				// order as each detail line below.
				out.println("broj;sifraKlijenta;posiljaocSifra;posiljaocNaziv;posiljaocMestoPtt;posiljaocAdresa;posiljaocTelefon;posiljaocKontak;primaocSifra;primaocNaziv;primaocMestoPtt;" 
						+ (Dodatak.triomax() ? "primaocMesto;" : "") + "primaocAdresa;primaocTelefon;primaocKontak;posiljkaTip;posiljkaOpis;tezina;brojPaketa;vrednost;obveznikPlacanja;nacinPlacanja;datumslanja;expressDostava;express_sati;dodatnoOsiguranje;povratOtpremnice;naplataPouzecem;iznosNaplatePouzecem;brojracuna;brojakontacije;avans;cena;nacinNaplatePouzecem;napomena;PovratZamjenske;PovratAmbalaze;OtvaranjePosiljke;isporukaSubotom;");
				
	        	// One detail line per result row. Text values are written unquoted, and the type,
	        	// payer and payment method are mapped to the numeric codes noted at their combos.
	        	for(int i = 0; i < pom_kartica.getRowCount(); i++) {
	        		out.println(pom_kartica.getIntAtCol(i, "broj") + ";"
	        				+ pom_kartica.getIntAtCol(i, "sifraKlijenta") + ";"
	        				+ pom_kartica.getIntAtCol(i, "posiljaocSifra") + ";"
	        				+ pom_kartica.getStringAtCol(i, "posiljaocNaziv") + ";"
	        				+ pom_kartica.getStringAtCol(i, "posiljaocMestoPtt") + ";"
	        				+ pom_kartica.getStringAtCol(i, "posiljaocAdresa") + ";"
	        				+ pom_kartica.getStringAtCol(i, "posiljaocTelefon") + ";"
	        				+ pom_kartica.getStringAtCol(i, "posiljaocKontak") + ";"
	        				+ pom_kartica.getIntAtCol(i, "primaocSifra") + ";"
	        				+ pom_kartica.getStringAtCol(i, "primaocNaziv") + ";"
	        				+ pom_kartica.getStringAtCol(i, "primaocMestoPtt") + ";"
	        				+ (Dodatak.triomax() ? pom_kartica.getStringAtCol(i, "primaocMesto") + ";" : "")
	        				+ pom_kartica.getStringAtCol(i, "primaocAdresa") + ";"
	        				+ pom_kartica.getStringAtCol(i, "primaocTelefon") + ";"
	        				+ pom_kartica.getStringAtCol(i, "primaocKontak") + ";"
	        				+ (pom_kartica.getStringAtCol(i, "posiljkaTip").equalsIgnoreCase("Paket") ? 1 : 2) + ";"
	        				+ pom_kartica.getStringAtCol(i, "posiljkaOpis") + ";"
	        				+ pom_kartica.getStringAtCol(i, "tezina") + ";"
	        				+ pom_kartica.getIntAtCol(i, "brojPaketa") + ";"
	        				+ pom_kartica.getDoubleAtCol(i, "vrednost") + ";"
	        				+ (pom_kartica.getStringAtCol(i, "obveznikPlacanja").equalsIgnoreCase("Posiljalac") ? 0 : 1) + ";"
	        				+ (pom_kartica.getStringAtCol(i, "nacinPlacanja").equalsIgnoreCase("Gotovinski") ? 0 
	        						: (pom_kartica.getStringAtCol(i, "nacinPlacanja").equalsIgnoreCase("Ziralno") ? 1 : 9)) + ";"
	        				+ pom_kartica.getStringAtCol(i, "datumslanja") + ";"
	        				+ pom_kartica.getStringAtCol(i, "expressDostava") + ";"
		        			+ pom_kartica.getStringAtCol(i, "express_sati") + ";"
		        			+ pom_kartica.getStringAtCol(i, "dodatnoOsiguranje") + ";"
		        			+ pom_kartica.getStringAtCol(i, "povratOtpremnice") + ";"
		        			+ pom_kartica.getStringAtCol(i, "naplataPouzecem") + ";"
		        			+ ( (btnNaplataPouzecem.isSelected() ? pom_kartica.getDoubleAtCol(i, "iznosNaplatePouzecem") : 0.0 ) ) + ";"
	        				+ pom_kartica.getStringAtCol(i, "brojracuna") + ";"
	        				+ pom_kartica.getIntAtCol(i, "brojakontacije") + ";"
	        				+ pom_kartica.getDoubleAtCol(i, "avans") + ";"
	        				+ pom_kartica.getDoubleAtCol(i, "cena") + ";"
	        				+ pom_kartica.getStringAtCol(i, "nacinNaplatePouzecem") + ";"
	        				+ pom_kartica.getStringAtCol(i, "napomena") + ";" 
	        				+ pom_kartica.getStringAtCol(i, "PovratZamjenske") + ";"
		        			+ pom_kartica.getStringAtCol(i, "PovratAmbalaze") + ";"
		        			+ pom_kartica.getStringAtCol(i, "OtvaranjePosiljke") + ";"
	        				+ pom_kartica.getStringAtCol(i, "isporukaSubotom"));
	        	}
				// The writer is flushed and closed before the existence check below.
				out.flush();
				out.close();
				
				File csvFile = new File(lokacija + "/" + imeDatoteke + ".csv");
	    		// Replacing a literal backslash-dot-backslash with a single backslash removes a
	    		// current-folder segment from a Windows path. For example, C:\data\.\out.csv
	    		// becomes C:\data\out.csv.
	    		File csvFileShow = new File(csvFile.getAbsolutePath().replace("\\.\\", "\\"));
				// Success is judged only by the file existing afterwards; otherwise the export
				// error message is shown.
				if (csvFileShow.exists() && lokacija != null) {
		     		SwingUtil.prikaziObavjestenje(this, "Export je završen!");
		     		return;
		     	} 
				SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom exporta!");
			} catch (Exception e) {
				SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom exporta!");
				SystemOut.println(e);
			}
	    }
	}
}
