/*
 * Swing form for a single shipment record in table posiljka2. The record is keyed by a pre-invoice
 * id (predracid) or, when there is none, by the IBP number plus 200000. Screen values are copied
 * into the fields by saEkrana and checked step by step in unosIspravanDo. The record is then
 * written with upis or removed with brisanje. citanje loads a stored row or, when none exists,
 * fills the recipient from the komt table, and naEkran copies the fields back onto the screen. The
 * list under the form shows the rows for the current key through SQL_LIST, and printPressed
 * exports those rows to an .xlsx file that starts with a row of fixed header names.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsxWrite;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Every database access in this class has the same shape: a run of dodajUslov (and, for writes,
 * dodajUpis) calls placed directly before the readTab, insertTab or deleteTab call on the named
 * table that they belong to. Keep that order when adding lookups, so that no condition is left
 * between two table calls.
 */
public class RegistarPosiljka2 extends RegistarFrame {
	private static final long serialVersionUID = 3145639462146281799L;

	/**
	 * List query for the table under the form. Its single parameter is the PREDRACID key built in
	 * onShow. The left outer join keeps shipment rows whose KOMTID matches no komt row.
	 */
	private static final String SQL_LIST = "SELECT K.SIFRA AS SIFRA, P.NAZIVK, P.MESTO, P.ADRESA, P.IBP, P.OPIS_POS, "
			+ "P.VREDNOST FROM posiljka2 AS P LEFT OUTER JOIN komt AS K ON K.ID = P.KOMTID WHERE PREDRACID =?";

	/**
	 * Model behind the list. onShow sets its query and parameter, posleUspeleAkcije re-runs it,
	 * and configureTable puts it into tblSpisak once it has columns.
	 */
	private DBTableModel mdlSpisak;

	private JTextField txtSifrak;
	private JTextField txtNaziv;
	private JTextField txtAdresa;
	private JTextField txtMesto;
	private JTextField txtKucniBroj;
	private JTextField txtDrzava;
	private JTextField txtKontaktOsoba;
	private JTextField txtKontaktTelefon;
	private JTextField txtEmail;
	private JTextField txtNapomena;
	private JTextField txtBrojPaketa;
	private JTextField txtKolPovratneAmbalaze;
	private JTextField txtTezina;
	private JTextField txtDuzina;
	private JTextField txtSirina;
	private JTextField txtVisina;
	private JTextField txtVol;
	private JTextField txtUtovarnaDuzina;
	private JTextField txtOpisPosiljke;
	private JTextField txtVrednost;
	private JTextField txtValuta;
	private JTextField txtOtkupnina;
	private JTextField txtBrojVracenogDok;
	private JTextField txtVrijemeDostaveOd;
	private JTextField txtVrijemeDostaveDo;
	private JTextField txtIBP;
	/**
	 * All three combo boxes are made non-focusable in initComponents, so they are changed with the
	 * mouse and left out of keyboard focus traversal.
	 */
	private JComboBox<String> jcVrstaPosiljke;
	private JComboBox<String> jcParitet;
	private JComboBox<String> jcDrzava;

	/**
	 * The paritet label and combo start hidden. unosIspravanDo shows them again only when the
	 * selected country is not "BA - BOSNA".
	 */
	JLabel lblParitet, lblPrazno;

	/**
	 * These fields hold the same data as the inputs. saEkrana fills them from the screen, citanje
	 * fills them from the database, upis writes them, and naEkran shows them again.
	 */
	private int sifrak = 0;
	private int skladisteid = 0;
	private String vrstaSkladista = "";
	private String nazivk = "";
	private String mestok = "";
	private String adresak = "";
	private String kontOsoba = "";
	private String kontTelefon = "";
	private String email = "";
	private String drzava = "";
	private String kucniBroj = "";
	private int ibp = 0;
	private String tipPosiljke = "";
	private String paritet ="";
	private String opisPosiljke = "";
	private double vrednost = 0;
	private double tezina = 0;
	private int brojPaketa = 0;
	private int kolPovratneAmbalaze = 0;
	private double utovarnaDuzina = 0;
	private double duzina = 0;
	private double sirina = 0;
	private double visina = 0;
	private double vol = 0;
	private double otkupnina = 0;
	private String valuta = "";
	private String brVracenogDokumenta ="";
	private Date vrijemeDostaveOd = null;
	private Date vrijemeDostaveDo = null;
	/**
	 * komt.ID of the recipient. It is set from the pre-invoice in the second constructor, or
	 * looked up from sifrak when unosIspravanDo runs for txtNaziv. upis stores it as KOMTID.
	 */
	private int komtid = 0;
	private String napomena = "";
	/**
	 * Stays 0 when the form is opened without a pre-invoice. In that case citanje, upis, brisanje,
	 * onShow and printPressed all use ibp + 200000 as PREDRACID; for example, IBP 15 gives key
	 * 200015.
	 */
	private int predracid = 0;
	/**
	 * Parent directory of the file chosen in the export save dialog. It is joined with the file
	 * name when the workbook is written.
	 */
	private String lokacija="";
	
	/**
	 * Model shown in the table until the list query has run. printPressed later replaces it with
	 * the export cursor.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();

	/**
	 * Opens the form without a pre-invoice, so predracid stays 0 and the IBP typed on screen
	 * decides the record key. txtIBP and the other inputs are used right after super(...), so they
	 * must exist by then.
	 */
	public RegistarPosiljka2(Application aApp) {
		super(aApp, 600, 100);
		setTitle("Posiljka");

		mdlSpisak = new DBTableModel();
		this.getTable().setModel(mdlSpisak);
		tblSpisak.setModel(pom_kartica);
				
		// Proposes the next IBP as the largest stored IBP plus one. With no rows, MAX is null and
		// COALESCE gives 0, so the result is 1. A negative maximum is raised to 0 by GREATEST
		// first. A stored maximum of 41 gives 42.
		String slobodanIBP = "SELECT GREATEST(COALESCE(MAX(P.IBP), 0), 0) + 1 AS DOK FROM posiljka2 P";
		CursorTableModel ctmSlobodanIBP = DataCollector.vratiKursorZa(slobodanIBP, null);
		// If the query returns no row the field shows 0, which unosIspravanDo rejects with the IBP
		// message.
		int IBPbroj = (!ctmSlobodanIBP.isEmpty()) ? ctmSlobodanIBP.getIntAtCol("DOK") : 0;
		txtIBP.setText(IBPbroj+"");
		txtValuta.setText("BAM");
		SystemOut.println(" drzavaaa "+drzava);
		// Paritet stays hidden until the country check in unosIspravanDo decides otherwise.
		jcParitet.setVisible(false);
		lblParitet.setVisible(false);
		pack();
		SwingUtil.setFocusTo(txtSifrak, true);
	}

	/**
	 * Opens the form for an existing pre-invoice through a chain of three lookups. The predrac row
	 * gives the warehouse and customer ids, the skla row gives the warehouse kind, and the komt
	 * row gives the customer code shown in txtSifrak.
	 */
	public RegistarPosiljka2(Application aApp, int aPredracid) {
		super(aApp, 600, 100);
		setTitle("Posiljka");

		predracid = aPredracid;
		mdlSpisak = new DBTableModel();
		this.getTable().setModel(mdlSpisak);
		tblSpisak.setModel(pom_kartica);

		// When a row is missing, the ids fall back to 0, so each later lookup in the chain then
		// searches for ID 0.
		dodajUslov("ID", predracid);
		CursorTableModel rsPredracId = readTab("predrac");
		skladisteid = (!rsPredracId.isEmpty()) ? rsPredracId.getIntAtCol("SKLAID") : 0;
		komtid = (!rsPredracId.isEmpty()) ? rsPredracId.getIntAtCol("KOMTID") : 0;

		dodajUslov("ID", skladisteid);
		CursorTableModel rsSkladiste = readTab("skla");
		vrstaSkladista = (!rsSkladiste.isEmpty()) ? rsSkladiste.getStringAtCol("VRSTA_SKLADISTA") : "";

		dodajUslov("ID", komtid);
		CursorTableModel rsKomt = readTab("komt");
		sifrak = (!rsKomt.isEmpty()) ? rsKomt.getIntAtCol("SIFRA") : 0;

		ArrayList<Object> params = new ArrayList<>();
		params.add(predracid);
		// The goods value is the sum over the pre-invoice items of IZNMALD minus IZNOSRAB, rounded
		// to 2 decimals. IZPDV is added to each item only when the warehouse kind equals "V" (case
		// ignored). For example, an item with 100, 10 and 15 gives 90, or 105 for kind V.
		String sqlVrijednost = "SELECT ROUND(SUM(IZNMALD-IZNOSRAB" + ((vrstaSkladista.equalsIgnoreCase("V")) ? "+IZPDV" : "")
				+ "),2) AS VRIJEDNOST FROM predracs WHERE predracid = ?";
		CursorTableModel ctmVrijednost = DataCollector.vratiKursorZa(sqlVrijednost, params);
		// No row gives a value of 0. unosIspravanDo later refuses 0 when the check reaches
		// txtVrednost.
		vrednost = (!ctmVrijednost.isEmpty()) ? ctmVrijednost.getDoubleAtCol("VRIJEDNOST") : 0;

		txtSifrak.setText(sifrak+"");
		SystemOut.println("vrijednooost "+vrednost);
		txtVrednost.setText(vrednost+"");
		// The cash-on-delivery amount starts equal to the goods value. A non-zero amount makes the
		// contact phone mandatory in unosIspravanDo.
		txtOtkupnina.setText(vrednost+"");

		String slobodanIBP = "SELECT GREATEST(COALESCE(MAX(P.IBP), 0), 0) + 1 AS DOK FROM posiljka2 P";
		CursorTableModel ctmSlobodanIBP = DataCollector.vratiKursorZa(slobodanIBP, null);
		int IBPbroj = (!ctmSlobodanIBP.isEmpty()) ? ctmSlobodanIBP.getIntAtCol("DOK") : 0;
		txtIBP.setText(IBPbroj+"");
		txtValuta.setText("BAM");
		jcParitet.setVisible(false);
		lblParitet.setVisible(false);
		// The customer code is already filled from the pre-invoice, so focus starts on the name
		// field instead of the code.
		SwingUtil.setFocusTo(txtNaziv, true);
		pack();
	}

	/**
	 * Creates every input. Each text field gets a ProveraUnosaListener bound to this form, and
	 * setDocument installs a NumberDocument or StringDocument with the sizes given. The listeners
	 * are attached to the field, not to its document, so setDocument can come before or after
	 * addFocusListener without losing them.
	 */
	protected void initComponents() {
		txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtNaziv = SwingUtil.createSelectAllTextField(150, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(80));
		// Second focus listener on the name field. onItemSelect calls
		// SviPodaciZaSifruListener.odreagujZa on this same field.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtMesto = SwingUtil.createSelectAllTextField(150, true);
		txtMesto.addFocusListener(new ProveraUnosaListener(this));
		txtMesto.setDocument(new StringDocument(80));

		txtKucniBroj = SwingUtil.createSelectAllTextField(150, true);
		txtKucniBroj.addFocusListener(new ProveraUnosaListener(this));
		txtKucniBroj.setDocument(new StringDocument(20));

		txtAdresa = SwingUtil.createSelectAllTextField(150, true);
		txtAdresa.setDocument(new StringDocument(80));
		txtAdresa.addFocusListener(new ProveraUnosaListener(this));

		txtKontaktOsoba = SwingUtil.createSelectAllTextField(150, true);
		txtKontaktOsoba.addFocusListener(new ProveraUnosaListener(this));
		txtKontaktOsoba.setDocument(new StringDocument(80));

		txtKontaktTelefon = SwingUtil.createSelectAllTextField(150, true);
		txtKontaktTelefon.addFocusListener(new ProveraUnosaListener(this));
		txtKontaktTelefon.setDocument(new StringDocument(50));

		txtEmail = SwingUtil.createSelectAllTextField(150, true);
		txtEmail.addFocusListener(new ProveraUnosaListener(this));
		txtEmail.setDocument(new StringDocument(50));

		jcDrzava = SwingUtil.createJComboBox(150, false);
		jcDrzava.setFont(new Font("SansSerif",Font.BOLD,16));
		jcDrzava.setForeground(bojaLabela);
		jcDrzava.setFocusable(false);
		// The item text is used literally elsewhere. unosIspravanDo compares it with "BA - BOSNA",
		// and the export keeps only its first two characters, so "SI - SLOVENIJA" becomes SI.
		jcDrzava.addItem("BA - BOSNA");
		jcDrzava.addItem("SI - SLOVENIJA");
		jcDrzava.addItem("HR- HRVATSKA");
		jcDrzava.addItem("SR - SRBIJA");

		txtNapomena = SwingUtil.createSelectAllTextField(150, true);
		txtNapomena.addFocusListener(new ProveraUnosaListener(this));
		txtNapomena.setDocument(new StringDocument(80));

		txtIBP = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtIBP.addFocusListener(new ProveraUnosaListener(this));
		txtIBP.setDocument(new NumberDocument(11));

		jcVrstaPosiljke = SwingUtil.createJComboBox(191, false);
		jcVrstaPosiljke.setFont(new Font("SansSerif",Font.BOLD,16));
		jcVrstaPosiljke.setForeground(bojaLabela);
		jcVrstaPosiljke.setFocusable(false);
		// The selected text is stored as TIP_POSILJKE and exported unchanged as the package type.
		jcVrstaPosiljke.addItem("PC");
		jcVrstaPosiljke.addItem("EUR");
		jcVrstaPosiljke.addItem("PLT");
		jcVrstaPosiljke.addItem("9");
		jcVrstaPosiljke.addItem("CT");

		txtBrojPaketa = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT);
		txtBrojPaketa.addFocusListener(new ProveraUnosaListener(this));
		txtBrojPaketa.setDocument(new NumberDocument(7, 2));

		txtKolPovratneAmbalaze = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT);
		txtKolPovratneAmbalaze.addFocusListener(new ProveraUnosaListener(this));
		txtKolPovratneAmbalaze.setDocument(new NumberDocument(11));

		txtTezina = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT);
		txtTezina.addFocusListener(new ProveraUnosaListener(this));
		txtTezina.setDocument(new NumberDocument(7, 2));

		txtDuzina = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT);
		txtDuzina.addFocusListener(new ProveraUnosaListener(this));
		txtDuzina.setDocument(new NumberDocument(7, 2));

		txtSirina = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT);
		txtSirina.addFocusListener(new ProveraUnosaListener(this));
		txtSirina.setDocument(new NumberDocument(7, 2));

		txtVisina = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT);
		txtVisina.addFocusListener(new ProveraUnosaListener(this));
		txtVisina.setDocument(new NumberDocument(7, 2));

		txtVol = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT);
		txtVol.addFocusListener(new ProveraUnosaListener(this));
		txtVol.setDocument(new NumberDocument(7, 2));

		txtUtovarnaDuzina = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT);
		txtUtovarnaDuzina.addFocusListener(new ProveraUnosaListener(this));
		txtUtovarnaDuzina.setDocument(new NumberDocument(7, 2));

		txtOpisPosiljke = SwingUtil.createSelectAllTextField(191, true);
		txtOpisPosiljke.addFocusListener(new ProveraUnosaListener(this));
		txtOpisPosiljke.setDocument(new StringDocument(80));

		txtVrednost = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT);
		txtVrednost.addFocusListener(new ProveraUnosaListener(this));
		txtVrednost.setDocument(new NumberDocument(7, 2));

		txtValuta = SwingUtil.createSelectAllTextField(63, true);
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		txtValuta.setDocument(new StringDocument(30));

		txtOtkupnina = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT);
		txtOtkupnina.addFocusListener(new ProveraUnosaListener(this));
		txtOtkupnina.setDocument(new NumberDocument(7, 2));

		txtBrojVracenogDok = SwingUtil.createSelectAllTextField(129, true);
		txtBrojVracenogDok.addFocusListener(new ProveraUnosaListener(this));
		txtBrojVracenogDok.setDocument(new StringDocument(30));

		// Masked date-time inputs. saEkrana parses them with Util.strToDateTime, and naEkran fills
		// them with Util.formatDateTime, using the current time when no record was found.
		txtVrijemeDostaveOd = SwingUtil.createJFormattedField(150, "##.##.#### u ##:##:##", 2, false);
		txtVrijemeDostaveOd.addFocusListener(new ProveraUnosaListener(this));

		txtVrijemeDostaveDo = SwingUtil.createJFormattedField(150, "##.##.#### u ##:##:##", 2, false);
		txtVrijemeDostaveDo.addFocusListener(new ProveraUnosaListener(this));
		// Pressing Tab on the last delivery-time field moves focus to the first component of
		// pnlButtons.
		txtVrijemeDostaveDo.setNextFocusableComponent(pnlButtons.getComponent(0));

		// The paritet value is written by upis only while this combo is visible; otherwise an
		// empty string is stored.
		jcParitet = SwingUtil.createJComboBox(191, false);
		jcParitet.setFont(new Font("SansSerif",Font.BOLD,16));
		jcParitet.setForeground(bojaLabela);
		jcParitet.setFocusable(false);
		jcParitet.addItem("DAP");
		jcParitet.addItem("DAT");
		jcParitet.addItem("DDP");
		jcParitet.addItem("EXW");
		jcParitet.addItem("CIP");
		jcParitet.addItem("CPT");
	}

	/**
	 * Recipient block: a one-column grid with one flow row per input. Each row has a fixed 70-wide
	 * caption and a 10-wide empty label for padding on the right.
	 */
	private JPanel komitentPanel() {
		JPanel content = createGridPane(0, 1);
		SwingUtil.addEmptyBorder(content, 2, 4, 4, 10);
		SwingUtil.addTitledBorder(content, " Komitent ");

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 70));
		row.add(txtSifrak);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:*", 70));
		row.add(txtNaziv);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Adresa:*", 70));
		row.add(txtAdresa);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kućni broj:*", 70));
		row.add(txtKucniBroj);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mesto:*", 70));
		row.add(txtMesto);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Država:*", 70));
		row.add(jcDrzava);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kon. osoba:", 70));
		row.add(txtKontaktOsoba);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kont. tel.:", 70));
		row.add(txtKontaktTelefon);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Email:", 70));
		row.add(txtEmail);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Napomena:", 70));
		row.add(txtNapomena);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		return content;
	}

	/**
	 * Shipment block. Each pair of measurement lines has one row of captions built with
	 * createJLabel(text, field) and one row of the matching fields, so three measurements share a
	 * line.
	 */
	private JPanel posiljkaPanel() {
		JPanel content = createGridPane(0, 1);
		SwingUtil.addEmptyBorder(content, 2, 4, 4, 10);
		SwingUtil.addTitledBorder(content, " Pošiljka ");

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("IBP:", 110));
		row.add(txtIBP);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta paketa:*", 110));
		row.add(jcVrstaPosiljke);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj paketa:*", 110));
		row.add(txtBrojPaketa);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kol.povratne amb.:", 110));
		row.add(txtKolPovratneAmbalaze);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis robe:", 110));
		row.add(txtOpisPosiljke);
		row.add(SwingUtil.createJLabel("", 10));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 70));
		row.add(SwingUtil.createJLabel("Br.tež. [KG]*", txtTezina));
		row.add(SwingUtil.createJLabel("Duz. [cm]", txtDuzina));
		row.add(SwingUtil.createJLabel("Sir. [cm]", txtSirina));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 70));
		row.add(txtTezina);
		row.add(txtDuzina);
		row.add(txtSirina);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 70));
		row.add(SwingUtil.createJLabel("Vis. [cm]", txtVisina));
		row.add(SwingUtil.createJLabel("Vol [M3]", txtVol));
		row.add(SwingUtil.createJLabel("Utov.duž.[?]", txtUtovarnaDuzina));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 70));
		row.add(txtVisina);
		row.add(txtVol);
		row.add(txtUtovarnaDuzina);
		content.add(row);

		// Empty last row that only adds one more grid cell of space at the bottom.
		row = createFlowPane();
		content.add(row);

		return content;
	}

	/**
	 * Value block in a ten-row grid. lblParitet is created here, and both constructors hide it
	 * later, so layoutComponents must have run before their bodies do.
	 */
	private JPanel oPosiljci() {
		JPanel content = createGridPane(10, 1);
		JPanel row = createFlowPane();
		SwingUtil.addEmptyBorder(content, 2, 4, 4, 10);
		SwingUtil.addTitledBorder(content, " Vrijednost pošiljke ");

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrijednost robe: ", 122));
		row.add(txtVrednost);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Valuta: ", 122));
		row.add(txtValuta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrijednost otkupnine: ", 122));
		row.add(txtOtkupnina);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Povratni dok:", 122));
		row.add(txtBrojVracenogDok);
		row.add(SwingUtil.createJLabel(" ", 10));

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrijeme dostave od:", 122));
		row.add(txtVrijemeDostaveOd);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrijeme dostave do:", 122));
		row.add(txtVrijemeDostaveDo);
		content.add(row);

		row = createFlowPane();
		lblParitet = SwingUtil.createJLabel("Paritet:", 65);
		row.add(lblParitet);
		row.add(jcParitet);
		content.add(row);

		return content;
	}

	/**
	 * Nests border panes. The recipient block goes on the west of the shipment block, that pair
	 * gets the value block on its east, and an empty flow row sits on the south of the whole.
	 */
	protected void layoutComponents(Container aContainer) {
		JPanel contentKomt = createBorderPane();
		JPanel contentPosiljka = createBorderPane();
		JPanel contentDodatneUsluge = createBorderPane();
		JPanel contentVrijemeIsporuke = createBorderPane();
		JPanel contentExport = createBorderPane();
		JPanel contentUkupnoCSV = createBorderPane();

		JPanel row = createFlowPane(0, 0);

		contentKomt.add(komitentPanel());
		contentPosiljka.add(contentKomt, BorderLayout.WEST);
		contentPosiljka.add(posiljkaPanel());
		contentDodatneUsluge.add(contentPosiljka);
		contentDodatneUsluge.add(oPosiljci(), BorderLayout.EAST);
		contentVrijemeIsporuke.add(contentDodatneUsluge);

		contentUkupnoCSV.add(contentVrijemeIsporuke);

		contentExport.add(row);
		contentUkupnoCSV.add(contentExport, BorderLayout.SOUTH);
		aContainer.add(contentUkupnoCSV);
	}

	/**
	 * Copies the screen into the fields, trimming each text. Numbers that do not parse fall back
	 * to 0 through the strToIntDef and strToDoubleDef defaults. Combo values come from their
	 * current selection.
	 */
	public void saEkrana() {
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		nazivk = txtNaziv.getText().trim();
		adresak = txtAdresa.getText().trim();
		email = txtEmail.getText().trim();
		kucniBroj = txtKucniBroj.getText().trim();
		mestok = txtMesto.getText().trim();
		drzava = (String) jcDrzava.getSelectedItem();
		kontOsoba = txtKontaktOsoba.getText().trim();
		kontTelefon = txtKontaktTelefon.getText().trim();
		napomena = txtNapomena.getText().trim();
		ibp = NumberUtil.strToIntDef(txtIBP.getText().trim(), 0);
		tipPosiljke = (String) jcVrstaPosiljke.getSelectedItem();
		brojPaketa = NumberUtil.strToIntDef(txtBrojPaketa.getText().trim(), 0);
		kolPovratneAmbalaze = NumberUtil.strToIntDef(txtKolPovratneAmbalaze.getText().trim(), 0);
		tezina = NumberUtil.strToDoubleDef(txtTezina.getText().trim(), 0.0);
		duzina = NumberUtil.strToDoubleDef(txtDuzina.getText().trim(), 0.0);
		sirina = NumberUtil.strToDoubleDef(txtSirina.getText().trim(), 0.0);
		visina = NumberUtil.strToDoubleDef(txtVisina.getText().trim(), 0.0);
		vol = NumberUtil.strToDoubleDef(txtVol.getText().trim(), 0.0);
		utovarnaDuzina = NumberUtil.strToDoubleDef(txtUtovarnaDuzina.getText().trim(), 0.0);
		opisPosiljke = txtOpisPosiljke.getText().trim();
		vrednost = NumberUtil.strToDoubleDef(txtVrednost.getText().trim(), 0.0);
		valuta = txtValuta.getText().trim();
		otkupnina = NumberUtil.strToDoubleDef(txtOtkupnina.getText().trim(), 0.0);
		brVracenogDokumenta = txtBrojVracenogDok.getText().trim();
		vrijemeDostaveOd = Util.strToDateTime(txtVrijemeDostaveOd.getText().trim());
		vrijemeDostaveDo = Util.strToDateTime(txtVrijemeDostaveDo.getText().trim());
		paritet =(String) jcParitet.getSelectedItem();
		// Every screen read ends by re-running the list query, so the list follows the key from
		// predracid or the newly read ibp.
		onShow();
	}

	/**
	 * If no record was found, the first block is skipped: the code, recipient fields, values and
	 * IBP keep what is on screen, for example the data citanje copied from komt. The remaining
	 * inputs are cleared, the currency is reset to BAM, and both delivery times are set to now.
	 */
	public void naEkran() {
		if(slogPronadjen) {
			txtSifrak.setText(slogPronadjen ? String.valueOf(sifrak) : "");
			txtNaziv.setText(slogPronadjen ? nazivk : "");
			txtMesto.setText(slogPronadjen ? mestok : "");
			txtAdresa.setText(slogPronadjen ? adresak : "");
			txtEmail.setText(slogPronadjen ? email : "");
			txtKucniBroj.setText(slogPronadjen ? kucniBroj : "");
			jcDrzava.setSelectedItem(drzava);
			txtKontaktTelefon.setText(slogPronadjen ? kontTelefon : "");
			txtVrednost.setText(slogPronadjen ? String.valueOf(vrednost) : "");
			txtOtkupnina.setText(slogPronadjen ? String.valueOf(otkupnina) : "");
			txtKontaktOsoba.setText(slogPronadjen ? kontOsoba : "");
			txtNapomena.setText(slogPronadjen ? napomena : "");
			txtIBP.setText(slogPronadjen ? String.valueOf(ibp) : "");
		}
		
		// The combo selections follow the fields whether or not a record was found. After citanje
		// with no record, these fields hold empty strings.
		jcVrstaPosiljke.setSelectedItem(tipPosiljke);
		txtBrojPaketa.setText(slogPronadjen ? String.valueOf(brojPaketa) + "" : "");
		txtKolPovratneAmbalaze.setText(slogPronadjen ? String.valueOf(kolPovratneAmbalaze) + "" : "");
		txtTezina.setText(slogPronadjen ? String.valueOf(tezina) : "");
		txtDuzina.setText(slogPronadjen ? String.valueOf(duzina) : "");
		txtSirina.setText(slogPronadjen ? String.valueOf(sirina) : "");
		txtVisina.setText(slogPronadjen ? String.valueOf(visina) : "");
		txtVol.setText(slogPronadjen ? String.valueOf(vol) : "");
		txtUtovarnaDuzina.setText(slogPronadjen ? String.valueOf(utovarnaDuzina) : "");
		txtValuta.setText(slogPronadjen ? valuta : "BAM");
		txtBrojVracenogDok.setText(slogPronadjen ? String.valueOf(brVracenogDokumenta) : "");
		txtVrijemeDostaveOd.setText(slogPronadjen ? Util.formatDateTime(vrijemeDostaveOd) : Util.formatDateTime(new Date()));
		txtVrijemeDostaveDo.setText(slogPronadjen ? Util.formatDateTime(vrijemeDostaveDo) : Util.formatDateTime(new Date()));
		jcParitet.setSelectedItem(paritet);
	}		
	

	/**
	 * Looks up the shipment for the current key. When it exists, all its columns are loaded into
	 * the fields. When it does not, the recipient is prefilled from komt and mesto and the
	 * shipment fields get defaults. Returns whether a row was found.
	 */
	public boolean citanje() {
		// Reads the screen first, so the key below uses the IBP that is currently typed.
		saEkrana();

		// The key rule shared with upis, brisanje, onShow and printPressed is the pre-invoice id,
		// or IBP plus 200000 without one; for example, IBP 7 gives 200007.
		dodajUslov("PREDRACID", (predracid == 0) ? (ibp + 200000) : predracid);

		CursorTableModel rs = readTab("posiljka2");
		slogPronadjen = !rs.isEmpty();
		SystemOut.println("preeeeeeedracc2 "+predracid+" uuu "+slogPronadjen);
		if (slogPronadjen) {
			nazivk = (slogPronadjen) ? rs.getStringAtCol("NAZIVK") : "";
			mestok = (slogPronadjen) ? rs.getStringAtCol("MESTO") : "";
			adresak = (slogPronadjen) ? rs.getStringAtCol("ADRESA") : "";
			email = (slogPronadjen) ? rs.getStringAtCol("EMAIL") : "";
			kontTelefon = (slogPronadjen) ? rs.getStringAtCol("KONTAKT_TELEFON") : "";
			drzava = (slogPronadjen) ? rs.getStringAtCol("DRZAVA") : "";
			ibp = (slogPronadjen) ? rs.getIntAtCol("IBP") : 0;
		} else {
			// The customer row is found by company code Procedure.sifra_preduzeca plus the typed
			// customer code. Name, address and phone go straight onto the screen, and the name is
			// also used as the contact person.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifrak);
			CursorTableModel rsKomt = readTab("komt");
			nazivk = (!rsKomt.isEmpty()) ? rsKomt.getStringAtCol("NAZIV") : "";
			adresak = (!rsKomt.isEmpty()) ? rsKomt.getStringAtCol("ADRESA") : "";
			kontTelefon = (!rsKomt.isEmpty()) ? rsKomt.getStringAtCol("TEL") : "";
			txtNaziv.setText(nazivk);
			txtKontaktOsoba.setText(nazivk);
			txtAdresa.setText(adresak);
			txtKontaktTelefon.setText(kontTelefon);

			// komt.MESTO is used as the SIFRA of a mesto row. mestok gets that row's POSTANSKIBROJ
			// while the screen shows its NAZIV, so the next saEkrana replaces mestok with the
			// shown name.
			int mjesto = (!rsKomt.isEmpty()) ? rsKomt.getIntAtCol("MESTO") : 0;
			dodajUslov("SIFRA", mjesto);
			CursorTableModel mesto = readTab("mesto");
			mestok = (!mesto.isEmpty()) ? mesto.getStringAtCol("POSTANSKIBROJ") : "";
			String mestoNaziv = (!mesto.isEmpty()) ? mesto.getStringAtCol("NAZIV") : "";
			txtMesto.setText(mestoNaziv);

			// slogPronadjen is false in this branch, so ibp is set to 0 here.
			ibp = (slogPronadjen) ? rs.getIntAtCol("IBP") : 0;
		}
		// These assignments are shared by both branches. When no record exists, each one gets its
		// empty default: "", 0 or null.
		kontOsoba = (slogPronadjen) ? rs.getStringAtCol("KONTAKT_OSOBA") : "";
		kucniBroj = (slogPronadjen) ? rs.getStringAtCol("KUCNI_BROJ") : "";
		napomena = (slogPronadjen) ? rs.getStringAtCol("NAPOMENA") : "";
		tipPosiljke = (slogPronadjen) ? rs.getStringAtCol("TIP_POSILJKE") : "";
		brojPaketa = (slogPronadjen) ? rs.getIntAtCol("BRPAK") : 0;
		kolPovratneAmbalaze = (slogPronadjen) ? rs.getIntAtCol("KOL_POVRATNE_AMB") : 0;
		tezina = (slogPronadjen) ? rs.getDoubleAtCol("TEZINA") : 0;
		duzina = (slogPronadjen) ? rs.getDoubleAtCol("DUZINA") : 0;
		sirina = (slogPronadjen) ? rs.getDoubleAtCol("SIRINA") : 0;
		visina = (slogPronadjen) ? rs.getDoubleAtCol("VISINA") : 0;
		vol = (slogPronadjen) ? rs.getDoubleAtCol("VOL") : 0;
		utovarnaDuzina = (slogPronadjen) ? rs.getDoubleAtCol("UTOVARNA_DUZINA") : 0;
		opisPosiljke = (slogPronadjen) ? rs.getStringAtCol("OPIS_POS") : "";
		vrednost = (slogPronadjen) ? rs.getDoubleAtCol("VREDNOST") : 0;
		valuta = (slogPronadjen) ? rs.getStringAtCol("VALUTA") : "";
		otkupnina = (slogPronadjen) ? rs.getDoubleAtCol("OTKUPNINA") : 0;
		brVracenogDokumenta = (slogPronadjen) ? rs.getStringAtCol("BR_VRACENOG_DOK") : "";
		vrijemeDostaveOd = (slogPronadjen) ? rs.getDateTimeAtCol("VRIJEME_OD") : null;
		vrijemeDostaveDo = (slogPronadjen) ? rs.getDateTimeAtCol("VRIJEME_DO") : null;
		paritet = (slogPronadjen) ? rs.getStringAtCol("PARITET") : "";
		return slogPronadjen;
	}

	/**
	 * Writes the fields under the current PREDRACID key with insertTab and returns its result. It
	 * uses the fields as they stand, so they match the screen only after saEkrana, which citanje
	 * and unosIspravanDo both call.
	 */
	public boolean upis() {
		boolean result = false;

		dodajUslov("PREDRACID", (predracid == 0) ? (ibp + 200000) : predracid);
		dodajUpis("KOMTID", komtid);
		dodajUpis("NAZIVK", nazivk);
		dodajUpis("MESTO", mestok);
		dodajUpis("ADRESA", adresak);
		dodajUpis("EMAIL", email);
		dodajUpis("KUCNI_BROJ", kucniBroj);
		dodajUpis("DRZAVA", drzava);
		dodajUpis("KONTAKT_OSOBA", kontOsoba);
		dodajUpis("KONTAKT_TELEFON", kontTelefon);
		dodajUpis("NAPOMENA", napomena);
		dodajUpis("IBP", ibp);
		dodajUpis("TIP_POSILJKE", tipPosiljke);
		dodajUpis("OPIS_POS", opisPosiljke);
		dodajUpis("VREDNOST", vrednost);
		dodajUpis("OTKUPNINA", otkupnina);
		dodajUpis("VALUTA", valuta);
		dodajUpis("BRPAK", brojPaketa);
		dodajUpis("KOL_POVRATNE_AMB", kolPovratneAmbalaze);
		dodajUpis("TEZINA", tezina);
		dodajUpis("DUZINA", duzina);
		dodajUpis("SIRINA", sirina);
		dodajUpis("VISINA", visina);
		dodajUpis("VOL", vol);
		dodajUpis("UTOVARNA_DUZINA", utovarnaDuzina);
		dodajUpis("BR_VRACENOG_DOK", brVracenogDokumenta);
		// A missing delivery time is written as the date parsed from "01.01.0001" rather than
		// null.
		dodajUpis("VRIJEME_OD", (vrijemeDostaveOd == null) ? Util.strToDateTime("01.01.0001") : vrijemeDostaveOd);
		dodajUpis("VRIJEME_DO", (vrijemeDostaveDo == null) ? Util.strToDateTime("01.01.0001") : vrijemeDostaveDo);
		// Paritet is kept only while its combo is visible, meaning the last run of unosIspravanDo
		// got past the mjesto check with a country other than "BA - BOSNA".
		dodajUpis("PARITET", (jcParitet.isVisible()) ? paritet : "");

		result = insertTab("posiljka2");

		return result;
	}

	/**
	 * Removes the posiljka2 row for the current key. deletePressed reads the record and asks for
	 * confirmation before this runs.
	 */
	public boolean brisanje() {
		dodajUslov("PREDRACID", (predracid == 0) ? (ibp + 200000) : predracid);
		return deleteTab("posiljka2");
	}

	/**
	 * Checks every input that comes before aControl in form order. A field's own check runs only
	 * when aControl lies after it, and reaching aControl's entry returns true. For example, with
	 * txtMesto, the code, name, address and house number are checked but mjesto is not. A control
	 * that matches no entry, such as a button, runs every check through to the final true.
	 */
	public boolean unosIspravanDo(Component aControl) {
		
		// Paritet is hidden on every call. It is shown again only when the checks get past mjesto
		// with a country other than "BA - BOSNA".
		jcParitet.setVisible(false);
		lblParitet.setVisible(false);
		
		// The customer code is the first field, so there is nothing before it to check.
		if (aControl == txtSifrak) {
			return true;
		}

		// Refreshes the fields from the screen before checking. Through onShow this also re-runs
		// the list query.
		saEkrana();
		if (sifrak == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru komitenta");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		if (aControl == txtNaziv) {
			// Leaving the name field turns the customer code into komt.ID for upis. An unknown
			// code gives komtid 0.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifrak);
			CursorTableModel rsKomtId = readTab("komt");
			komtid = (!rsKomtId.isEmpty()) ? rsKomtId.getIntAtCol("ID") : 0;
			return true;
		}

		if (nazivk.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv komitenta.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		if (aControl == txtAdresa) {
			return true;
		}

		if (adresak.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
			SwingUtil.setFocusTo(txtAdresa, true);
			return false;
		}

		if (aControl == txtKucniBroj) {
			return true;
		}

		if (kucniBroj.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite kucni broj komitenta.");
			SwingUtil.setFocusTo(txtKucniBroj, true);
			return false;
		}

		if (aControl == txtMesto) {
			return true;
		}

		if (mestok.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite mjesto.");
			SwingUtil.setFocusTo(txtMesto, true);
			return false;
		}
		if (aControl == txtDrzava) {
			return true;
		}
		
		if(!drzava.equalsIgnoreCase("BA - BOSNA")) {
			jcParitet.setVisible(true);
			lblParitet.setVisible(true);
		} 
		
		if (aControl == txtKontaktOsoba) {
			return true;
		}

		if (aControl == txtKontaktTelefon) {
			return true;
		}

		// An empty phone passes this check. Otherwise the length must be 13 to 20 characters
		// inclusive, so 12 characters fail and 13 pass.
		if (kontTelefon.length() != 0 && (kontTelefon.length() < 13 || kontTelefon.length() > 20)) {
			SwingUtil.prikaziNeispravanUnos(this, "Kontakt telefon mora sadržati između 13 i 20 karaktera!");
			SwingUtil.setFocusTo(txtKontaktTelefon, true);
			return false;
		}

		// This rule already applies here, before the value fields. A non-zero otkupnina blocks
		// every control after the phone until a phone is entered, and the same rule is repeated
		// after txtOtkupnina.
		if (otkupnina != 0 && kontTelefon.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite kontakt telefon.");
			SwingUtil.setFocusTo(txtKontaktTelefon, true);
			return false;
		}
		if (aControl == txtEmail) {
			return true;
		}

		if (aControl == txtNapomena) {
			return true;
		}

		if (aControl == txtIBP) {
			return true;
		}

		// IBP 0 is refused. This is also what the constructors show when the next-IBP query
		// returns no row.
		if (ibp == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite IBP broj.");
			SwingUtil.setFocusTo(txtIBP, true);
			return false;
		}

		if (aControl == jcVrstaPosiljke) {
			return true;
		}
		if (aControl == txtBrojPaketa) {
			return true;
		}

		// The packet count is read as an int by saEkrana. Zero, including text that failed to
		// parse, is refused.
		if (brojPaketa == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj paketa.");
			SwingUtil.setFocusTo(txtBrojPaketa, true);
			return false;
		}

		if (aControl == txtKolPovratneAmbalaze) {
			return true;
		}

		if (aControl == txtOpisPosiljke) {
			return true;
		}

		if (aControl == txtTezina) {
			return true;
		}

		if (tezina == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite težinu.");
			SwingUtil.setFocusTo(txtTezina, true);
			return false;
		}

		if (aControl == txtDuzina) {
			return true;
		}

		if (aControl == txtSirina) {
			return true;
		}

		if (aControl == txtVisina) {
			return true;
		}

		if (aControl == txtVol) {
			return true;
		}

		if (aControl == txtUtovarnaDuzina) {
			return true;
		}

		if (aControl == txtVrednost) {
			return true;
		}

		// The goods value is required. In the pre-invoice constructor it is prefilled from the
		// item total.
		if (vrednost == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrijednost.");
			SwingUtil.setFocusTo(txtVrednost, true);
			return false;
		}

		if (aControl == txtValuta) {
			return true;
		}

		// The currency is prefilled with BAM, so this fails only if the user clears it.
		if (valuta.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite valutu.");
			SwingUtil.setFocusTo(txtValuta, true);
			return false;
		}

		if (aControl == txtOtkupnina) {
			return true;
		}

		if (otkupnina != 0 && kontTelefon.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite kontakt telefon.");
			SwingUtil.setFocusTo(txtKontaktTelefon, true);
			return false;
		}

		if (aControl == txtBrojVracenogDok) {
			return true;
		}

		// Return document numbers may not contain < > : ; . " ' , | or /. The message tells the
		// user to separate several numbers with spaces.
		if (brVracenogDokumenta.contains("<")
			    || brVracenogDokumenta.contains(">")
			    || brVracenogDokumenta.contains(":")
			    || brVracenogDokumenta.contains(";")
			    || brVracenogDokumenta.contains(".")
			    || brVracenogDokumenta.contains("\"")
			    || brVracenogDokumenta.contains("'")
			    || brVracenogDokumenta.contains(",")
			    || brVracenogDokumenta.contains("|")
			    || brVracenogDokumenta.contains("/")) {
			SwingUtil.prikaziNeispravanUnos(this, "Broj vraćenog dokumenta ne može sadržati specijalne znake < > : ; \" ' , . / |\n" +
			        "Brojeve vraćenih dokumenata razdvojite sa prazninom(space), npr 1 23 2 23 3 23.");
			SwingUtil.setFocusTo(txtBrojVracenogDok, true);
			return false;
	    }

		// For a new record, leaving a delivery-time field resets its text to the current time. The
		// method returns before any parsed value of that field is checked.
		if (aControl == txtVrijemeDostaveOd) {
			if (!slogPronadjen) {
				txtVrijemeDostaveOd.setText(Util.formatDateTime(new Date()));
			}
			return true;
		}

		// A null start time read by saEkrana blocks every control after this field.
		if (vrijemeDostaveOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrijeme dostave OD.");
			SwingUtil.setFocusTo(txtVrijemeDostaveOd, true);
			return false;
		}

		if (aControl == txtVrijemeDostaveDo) {
			if (!slogPronadjen) {
				txtVrijemeDostaveDo.setText(Util.formatDateTime(new Date()));
			}
			return true;
		}

		if (vrijemeDostaveDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrijeme dostave DO.");
			SwingUtil.setFocusTo(txtVrijemeDostaveDo, true);
			return false;
		}

		// Reached when aControl matches no field entry and every check has passed.
		return true;
	}

	/**
	 * After a successful action, the list is re-queried and the form is reset the way naEkran
	 * handles a missing record. The recipient fields and IBP stay on screen while the shipment
	 * details clear, and focus returns to the customer code.
	 */
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifrak, true);
	}

	/**
	 * Copies column 0 of the chosen list row, which is SIFRA in SQL_LIST, into the code field. In
	 * edit mode, focus moves to the name field; otherwise the name field's
	 * SviPodaciZaSifruListener is triggered directly.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtSifrak.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}

	/**
	 * Points the list at the current key, using the same predracid or ibp + 200000 rule as the
	 * table operations, then applies the column layout.
	 */
	public void onShow() {
		ArrayList<Object> params = new ArrayList<>();
		params.add(predracid == 0 ? (ibp + 200000) : predracid);
		SystemOut.println("preeeeeeedracc "+predracid);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	/**
	 * Does nothing until mdlSpisak has columns, that is before its first query. After that it
	 * moves tblSpisak from the placeholder model to the list model and sets three widths for each
	 * listed column before the base configuration runs.
	 */
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "SIFRA", 20, 30, 40);
		SwingUtil.setColumn(tblSpisak, "NAZIVK", 250, 300, 400);
		SwingUtil.setColumn(tblSpisak, "MESTO", 80, 100, 120);
		SwingUtil.setColumn(tblSpisak, "ADRESA", 80, 200, 350);
		SwingUtil.setColumn(tblSpisak, "IBP", 50, 70, 90);
		SwingUtil.setColumn(tblSpisak, "OPIS_POS", 50, 70, 90);
		SwingUtil.setColumn(tblSpisak, "VREDNOST", 50, 70, 90);

		super.configureTable();
	}

	/**
	 * Reads first, so slogPronadjen and sifrak reflect the current key. It stops if nothing is
	 * stored or the user declines, and otherwise leaves the deletion to the base class.
	 */
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				"Da li ste sigurni da zelite da obrisete podatke posiljke za komitenta sa sifrom \"" + sifrak + "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}

	/**
	 * Exports the stored rows for the current key to an .xlsx file. It stops if the form check for
	 * aControl fails.
	 */
	public void printPressed(Component aControl) {
		if (!unosIspravanDo(aControl)) {
			return;
		}
		
		if (!unosIspravanDo(aControl)) {
			return;
		}

		ArrayList<Object> params_xls = new ArrayList<>();
		params_xls.add(predracid == 0 ? (ibp + 200000) : predracid);

		// The postal code comes from the customer's mesto row, not from posiljka2. The loop below
		// writes the same value into every exported row.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rsKomt = readTab("komt");
		
		int mjesto = (!rsKomt.isEmpty()) ? rsKomt.getIntAtCol("MESTO") :0;
	
		dodajUslov("SIFRA", mjesto);
		CursorTableModel mesto = readTab("mesto");
		String postanskiBroj = (!mesto.isEmpty()) ? mesto.getStringAtCol("POSTANSKIBROJ") : "";
		
		
		// The aliases are the names the loop below uses to reach each column. SUBSTRING keeps the
		// first two characters of the stored country, so "BA - BOSNA" exports as BA.
		String SQL_EXPORT = "SELECT "
				+ "P.IBP as 'VANJSKI REF.BR.', "
				+ "P.NAZIVK as 'PRIMATELJ_NAZIV**', "
				+ "P.ADRESA as 'PRIMATELJ_ADRESA**', "
				+ "P.KUCNI_BROJ as 'KUCNI_BROJ', "
				+ "P.MESTO as 'PRIMATELJ_MJESTO**',"
				+ "P.MESTO as 'PRIMATELJ_POŠTA**', "
				+ "SUBSTRING(P.DRZAVA,1,2) AS 'PRIMATELJ_DRŽAVA**', "
				+ "P.KONTAKT_OSOBA AS KONTAKT_OSOBA,"
				+ "P.KONTAKT_TELEFON AS 'KONTAKT_TELEFON', "
				+ "P.NAPOMENA AS 'UPUTE / NAPOMENE', "
				+ "P.TIP_POSILJKE AS 'VRSTA_PAKETA**',"
				+ "P.BRPAK AS 'BROJ_PAKETA**', "
				+ "P.KOL_POVRATNE_AMB AS 'KOLIČINA_POVR_AMB.',"
				+ "P.TEZINA AS 'BRUTO TEŽINA (KG)**', "
				+ "P.DUZINA AS 'DUŽINA_PAKETA (CM)',"
				+ "P.SIRINA AS 'ŠIRINA_PAKETA (CM)',"
				+ "P.VISINA AS 'VISINA_PAKETA (CM)',"
				+ "P.VOL AS 'VOLUMEN (M3)', "
				+ "P.UTOVARNA_DUZINA AS 'UTOVARNA_DUZINA',"
				+ "P.OPIS_POS AS 'OPIS ROBE', "
				+ "P.VREDNOST AS 'VRIJEDNOST ROBE', "
				+ "P.VALUTA AS 'VALUTA',"
				+ "P.OTKUPNINA AS 'VRIJEDNOST OTKUPNINE', "
				+ "P.BR_VRACENOG_DOK AS 'BROJ POVRATNOG DOKUMENTA'"
				+ " FROM posiljka2 AS P LEFT OUTER JOIN komt AS K ON K.ID = P.KOMTID WHERE P.PREDRACID =?";
			
		// Replaces the placeholder model with the export cursor. The table keeps whatever model
		// configureTable gave it.
		pom_kartica = DataCollector.vratiKursorZa(SQL_EXPORT, params_xls);
		
		String imeDatoteke = "";
		
		// A new JFrame that is never made visible serves as the parent of the save dialog.
		JFrame parentFrame = new JFrame();

		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("Specify a file to save");

		int userSelection = fileChooser.showSaveDialog(parentFrame);

		// Cancelling the dialog skips the export without any message.
		if (userSelection == JFileChooser.APPROVE_OPTION) {
			File fileToSave = fileChooser.getSelectedFile();
			imeDatoteke = fileToSave.getName();
			lokacija = fileToSave.getParent();
			SwingUtil.setFocusTo(txtSifrak, true);
			
			try {
				// One header name for each SELECT column, in the same order. They are inserted as
				// row 0, which is why the loop below starts at index 1.
				Vector<String> kolone = new Vector<>();
				kolone.add("REF_ORDER_ID");
				kolone.add("RECIPIENT_NAME");
				kolone.add("RECIPIENT_STREET");
				kolone.add("RECIPIET_HN");
				kolone.add("RECIPIENT_CITY");
				kolone.add("RECIPIENT_POST");
				kolone.add("RECIPIENT_COUNTRY");
				kolone.add("CONTACT_NAME");
				kolone.add("CONTACT_MPHONE");
				kolone.add("DELIVERY_COMMENT");
				kolone.add("CARGO_TYPE");
				kolone.add("CARGO_QTY");
				kolone.add("CARGO_QTY_RETURN");
				kolone.add("CARGO_WEIGHT");
				kolone.add("CARGO_LENGHT");
				kolone.add("CARGO_WIDTH");
				kolone.add("CARGO_HEIGHT");
				kolone.add("CARGO_VOLUME");
				kolone.add("CARGO_LOAD_LEN");
				kolone.add("CARGO_DESC");
				kolone.add("WORTH");
				kolone.add("WORTH_CURRENCY");
				kolone.add("COD");
				kolone.add("PROPERTY_DN");
				
				pom_kartica.insertRow(0, kolone);
				
				// Rewrites each data row in place. Text columns are copied as read, the postal
				// column gets postanskiBroj, and numeric columns holding 0 become empty strings;
				// for example, a volume of 0 exports as a blank cell while 0.25 stays 0.25.
				for(int i= 1; i<pom_kartica.getRowCount(); i++) {
					pom_kartica.setValueAt(pom_kartica.getIntAtCol(i, "VANJSKI REF.BR."), i, "VANJSKI REF.BR.");
					pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "PRIMATELJ_NAZIV**"), i, "PRIMATELJ_NAZIV**");
					pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "PRIMATELJ_ADRESA**"), i, "PRIMATELJ_ADRESA**");
					pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "KUCNI_BROJ"), i, "KUCNI_BROJ");
					pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "PRIMATELJ_MJESTO**"), i, "PRIMATELJ_MJESTO**");
					pom_kartica.setValueAt(postanskiBroj, i, "PRIMATELJ_POŠTA**");
					pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "PRIMATELJ_DRŽAVA**"), i, "PRIMATELJ_DRŽAVA**");
					pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "KONTAKT_OSOBA"), i, "KONTAKT_OSOBA");
					pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "KONTAKT_TELEFON"), i, "KONTAKT_TELEFON");
					pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "UPUTE / NAPOMENE"), i, "UPUTE / NAPOMENE");
					pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "VRSTA_PAKETA**"), i, "VRSTA_PAKETA**");
					pom_kartica.setValueAt((pom_kartica.getDoubleAtCol(i, "BROJ_PAKETA**")==0) ? "" :pom_kartica.getDoubleAtCol(i, "BROJ_PAKETA**"), i, "BROJ_PAKETA**");
					pom_kartica.setValueAt((pom_kartica.getDoubleAtCol(i, "KOLIČINA_POVR_AMB.")==0) ? "" :pom_kartica.getDoubleAtCol(i, "KOLIČINA_POVR_AMB."), i, "KOLIČINA_POVR_AMB.");
					pom_kartica.setValueAt((pom_kartica.getDoubleAtCol(i, "BRUTO TEŽINA (KG)**")==0) ? "" :pom_kartica.getDoubleAtCol(i, "BRUTO TEŽINA (KG)**"), i, "BRUTO TEŽINA (KG)**");
					pom_kartica.setValueAt((pom_kartica.getDoubleAtCol(i, "DUŽINA_PAKETA (CM)")==0) ? "" :pom_kartica.getDoubleAtCol(i, "DUŽINA_PAKETA (CM)"), i, "DUŽINA_PAKETA (CM)");
					pom_kartica.setValueAt((pom_kartica.getDoubleAtCol(i, "ŠIRINA_PAKETA (CM)")==0) ? "" :pom_kartica.getDoubleAtCol(i, "ŠIRINA_PAKETA (CM)"), i, "ŠIRINA_PAKETA (CM)");
					pom_kartica.setValueAt((pom_kartica.getDoubleAtCol(i, "VISINA_PAKETA (CM)")==0) ? "" :pom_kartica.getDoubleAtCol(i, "VISINA_PAKETA (CM)"), i, "VISINA_PAKETA (CM)");
					pom_kartica.setValueAt((pom_kartica.getDoubleAtCol(i, "VOLUMEN (M3)")==0) ? "" :pom_kartica.getDoubleAtCol(i, "VOLUMEN (M3)"), i, "VOLUMEN (M3)");
					pom_kartica.setValueAt((pom_kartica.getDoubleAtCol(i, "UTOVARNA_DUZINA")==0) ? "" :pom_kartica.getDoubleAtCol(i, "UTOVARNA_DUZINA"), i, "UTOVARNA_DUZINA");
					pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "OPIS ROBE"), i, "OPIS ROBE");
					pom_kartica.setValueAt((pom_kartica.getDoubleAtCol(i, "VRIJEDNOST ROBE")==0) ? "" :pom_kartica.getDoubleAtCol(i, "VRIJEDNOST ROBE"), i, "VRIJEDNOST ROBE");
					pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "VALUTA"), i, "VALUTA");
					pom_kartica.setValueAt((pom_kartica.getDoubleAtCol(i, "VRIJEDNOST OTKUPNINE")==0) ? "" :pom_kartica.getDoubleAtCol(i, "VRIJEDNOST OTKUPNINE"), i, "VRIJEDNOST OTKUPNINE");
					pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "BROJ POVRATNOG DOKUMENTA"), i, "BROJ POVRATNOG DOKUMENTA");
				}
				
				// The output path is the chosen folder, a slash, the chosen name and ".xlsx". The
				// data goes to a sheet named Sheet1.
				XlsxWrite.Write(pom_kartica, lokacija + "/" + (imeDatoteke + ".xlsx"), false, 0, "Sheet1");
				
				if(lokacija!=null)
				{
					SwingUtil.prikaziObavjestenje(this, "Export je završen!");
				} else {
					SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom exporta!");
				}
				
		} catch (Exception e) {
			// Any exception while preparing or writing the workbook shows the generic export error
			// and prints the exception through SystemOut.
			SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom exporta!");			
			SystemOut.println(e);
		}
	}
  }
}
