/*
 * Runs a table-ordering cash register: the user picks a storage and a table number (DOK), then
 * enters items by line number, article code or barcode and quantity, and each item is stored in
 * the order tables predrac/predracs. Two grids show the table's items: one with every item and one
 * with only items not yet printed, and podesiSaldo keeps the running totals. The three bill
 * buttons copy the table's order into promet/promets as a bill, print it on the fiscal or POS
 * printer, and remove the copied order items. Conditions and values queued with
 * dodajUslov/dodajUpis are used by the next readTab/findCol/insertTab/deleteTab call, so each
 * group of calls must stay together. Most SQL is built from the shared fields TABELA/TABELAS,
 * which switch to the bill tables during billing and must be set back afterwards.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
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
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.KorisnikIzmjena;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.ui.IzborDokumentaKasaDialog;
import com.pellevex.osnova.ui.IzborDokumentaKasaStoDialog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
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
import javax.swing.Timer;

public class PrometKasaSto extends PrometFrame {

	private static final long serialVersionUID = -4255821557716224069L;

	/**
	 * Name of the header table. It is switched to "promet" while a bill is copied or reprinted and
	 * set back to "predrac" afterwards. Queries join headers to items through the column TABELA +
	 * "ID", for example predracID.
	 */
	private String TABELA = "predrac";
	/**
	 * Name of the items table that matches TABELA. The trailing space lets it be pasted straight
	 * into SQL text, and it is also passed as the table name to readTab/findCol/insertTab.
	 */
	private String TABELAS = "predracs ";

	/**
	 * smjena_kasa is the shift passed to the constructor. citanje compares it with the SMJENA
	 * column, so a document from another shift cannot be edited here. sifras is the storage code
	 * typed in txtSifras.
	 */
	private int smjena_kasa = 0, sifras = 0;
	/**
	 * saEkrana resets g_r to "R" and izlaz_kasa to "RZ", the VRPROM of table orders.
	 * printPressed(Component) temporarily replaces izlaz_kasa with "GR" or "IZ" and restores "RZ"
	 * at its end.
	 */
	private String vrsta_skla = "", g_r = "", izlaz_kasa = "";
	/**
	 * dok is the table number, which is the DOK of the order document. kasa_sat and kasa_min hold
	 * the time when line entry started and are stored with the header.
	 */
	private int dok = 0, kasa_sat = 0, kasa_min = 0;
	private Date valuta = null, datum_kasa = null;
	/**
	 * sifran is the article code. saEkrana derives it only from short entries, and
	 * citanjeTab2/citanjeStavke take it from nomen.
	 */
	private int sifrak = 0, rbr = 0, sifran = 0;
	private String nomenNaziv = "", bar = "", sifpor = "";
	/**
	 * velcen, when it is not zero, replaces malcen * kol in the line total computed by
	 * unosIspravanDo. citanjeTab2 sets it to the article weight only when OZNAKCIZA is set.
	 */
	private double kol = 0d, malcen = 0d, velcen = 0d;
	/**
	 * iznosrab is the discount amount of the current line. upis recomputes it so that the net unit
	 * price stays rounded to two decimals.
	 */
	private double rabvel = 0d, iznosrab = 0d, ukupno = 0d;
	/**
	 * pdv is the tax percent from the porez row. zalihe is the available stock, added up over this
	 * storage and the linked storage.
	 */
	private double pdv = 0d, izpdv = 0d, zalihe = 0d;

	/**
	 * @uml.property name="kompak"
	 */
	private double kompak = 0d;

	/**
	 * @uml.property name="jm"
	 */
	private String jm = "";

	/**
	 * @uml.property name="proizvod"
	 */
	private String proizvod = "";

	/**
	 * @uml.property name="minzal"
	 */
	private double minzal = 0d;

	/**
	 * @uml.property name="sklaid"
	 */
	private int sklaid = 0;

	/**
	 * @uml.property name="veznoid"
	 */
	private int veznoid = 0;

	/**
	 * @uml.property name="prsid"
	 */
	private int prsid = 0;

	/**
	 * @uml.property name="prometid"
	 */
	private int prometid = 0;

	/**
	 * @uml.property name="komtid"
	 */
	private int komtid = 0;

	/**
	 * @uml.property name="putnik"
	 */
	private int putnik = 0;

	/**
	 * @uml.property name="tipvozila"
	 */
	private String tipvozila = "";

	/**
	 * @uml.property name="regbroj"
	 */
	private String regbroj = "";

	/**
	 * @uml.property name="nomenid"
	 */
	private int nomenid = 0;

	/**
	 * @uml.property name="porezid"
	 */
	private int porezid = 0;

	/**
	 * @uml.property name="tezina"
	 */
	private double tezina = 0d;

	/**
	 * @uml.property name="oznakciza"
	 */
	private boolean oznakciza = true;

	/**
	 * @uml.property name="nabcen"
	 */
	private double nabcen = 0d;

	/**
	 * @uml.property name="nabiznos"
	 */
	private double nabiznos = 0d;

	/**
	 * @uml.property name="razcen"
	 */
	private double razcen = 0d;

	/**
	 * @uml.property name="iznrazd"
	 */
	private double iznrazd = 0d;

	/**
	 * @uml.property name="serija"
	 */
	private String serija = "";

	/**
	 * True when the printer type ends in "GA", taken from the option name or from the fis_lok
	 * STAMPAC column. Fiscal files then live under the FROM_FP/ and TO_FP/ subfolders of
	 * opcFiskalPutanja.
	 */
	boolean fisk_galeb = false; // za fisk. kasu GALEB
	String opcFiskalPutanja = "";

	/**
	 * Quantity in kilograms read from a weighed-article barcode by citanjeTab2. unosIspravanDo
	 * offers it instead of 1 when focus reaches the quantity field.
	 */
	private double merenje_kol = 0d;

	double stari_iznosrab = 0d;

	/**
	 * When set, citanje and upis also carry the PUTNIK, TIPVOZILA and REGBROJ header columns.
	 */
	private boolean krusik_kasa = false;

	/**
	 * Toggle for txtRadiFokusa. Each pass through that field alternates focus between the first
	 * action button and the quantity field.
	 */
	private boolean bio = false;

	/**
	 * Total of all items of the table, set by podesiSaldo. Zero means nothing to bill. A negative
	 * total is billed as a storno, and its sign must match the sign of every new quantity.
	 */
	private double ukSaldo = 0d;

	private int godina = 0;

	/**
	 * Number returned in slot 3 of the bank-bill dialog. printPressed writes it to BRPDV_P only
	 * when it differs from the previous value.
	 */
	private int brpdv_p = 0;

	/**
	 * The article's OZNAKA. The value "-" exempts the article from the stock check.
	 */
	private String oznakaArtikla = "";

	/**
	 * Purchase prices derived from sales are rounded to 5 decimals only when both this option and
	 * the storage's PROSCENA flag are on, and to 3 decimals otherwise.
	 */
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
	/**
	 * One-character field placed after the price. unosIspravanDo uses it to bounce focus between
	 * the buttons and the quantity field.
	 */
	private JTextField txtRadiFokusa;
	private JTextField txtSaldo;
	private JTextField txtSaldo1;
	private JLabel labelPrazan;
	private JLabel labelPrazan1;
	private DBTableModel mdlSpisak;
	Timer timer;
	/**
	 * opcKasaFiskalInit keeps the option value. opcKasaFiskal can later be switched off for a
	 * storage whose OZNAKA is neither "F" nor empty, and back on from this copy.
	 */
	boolean opcKasaFiskal = false;
	boolean opcKasaFiskalInit = false;
	private JButton btnDeleteDok;

	/**
	 * Model of the second grid, which shows only items whose OZN2 is still blank, meaning items
	 * not yet printed.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();

	/** Creates a new instance of PrometKasaSto */
	public PrometKasaSto(Application aApp, int aSmjena, Date aDatum) {
		super(aApp, 320, 2);

		// The shift and the cash date tie every written header to this session. citanje rejects
		// documents whose SMJENA or DPOR differ.
		smjena_kasa = aSmjena;
		datum_kasa = aDatum;

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		
		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		
		setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
		// Starts with an empty model. onShow later replaces the object, and configureTable1
		// attaches the new one to the grid.
		pom_kartica = new CursorTableModel();
		tblSpisak1.setModel(pom_kartica);

		krusik_kasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);

		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);

		pack();

		// Input starts at the storage code, because every later check needs a valid storage.
		SwingUtil.setFocusTo(txtSifras, true);
	}

	protected void initComponents() {
		// Creates both grids with the same size. The first one shows every item of the table, the
		// second one only items not yet printed.
		tblSpisak2 = getTable(480, 250);
		
		tblSpisak1 = getTable1(480, 250);

		// Default printer type from the option name. In fiscal mode a matching fis_lok row for
		// this storage and computer overrides it.
		fisk_galeb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase()
				.endsWith("GA");
		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		
		SystemOut.println("*******init>>>>>>opcKasaFiskal>>>>>>" + opcKasaFiskal);
		
		krusik_kasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);

		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);

		// Default storage code from the option value. It is shown in txtSifras only when the
		// automatic-storage option is on.
		sifras = Opcija.vrednostInt(Opcija.KASA_AUTOMATSKO_SKLADISTE);
		
		setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
		
		//------------------------------
		if (opcKasaFiskal) {
			dodajUslov("SKLAID", sklaid);
			dodajUslov("RACUNAR", Procedure.computername);
			CursorTableModel fis_lok = readTab("fis_lok");
			fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC")
					.toUpperCase().equalsIgnoreCase("GA")
					: fisk_galeb;
			// The folder is chosen in this order: the fis_lok LOKACIJA column, then the option
			// description when it is not empty, and "c:\\temp\\" otherwise.
			opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok
					.getStringAtCol("LOKACIJA") : (!Opcija.opis(
					Opcija.FISKALNA_KASA).isEmpty()
					&& Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ? Opcija
					.opis(Opcija.FISKALNA_KASA)
					: "c:\\temp\\");

			// A missing folder only raises a notice. The "greske" folder is still requested and
			// the beep is still sent afterwards.
			if (!new File(opcFiskalPutanja).exists()) {
				SwingUtil.prikaziObavjestenje(this,
						"Nemate vezu sa fiskalnim štampačem.");
			} else {
				File file = new File(opcFiskalPutanja
						+ (fisk_galeb ? "FROM_FP/" : ""));
				// brisanje zaostalih .ok i .err fajlova
				File[] fList;
				// Leftover .err and .ok files are removed at startup, so that traziGresku does not
				// show errors from an earlier session.
				if (file.exists() && file.isDirectory()) {
					fList = file.listFiles();
                    for (int i = 0; i < fList.length; i++) {
						if (fList[i].getAbsolutePath().endsWith(".err")
								|| fList[i].getAbsolutePath().endsWith(".ok")) {
							fList[i].delete();
						}
					}
				}
			}

			// Target folder for copies of printer error files. File.mkdir creates only the last
			// folder level, so it fails quietly when the parent folder is missing.
			File file = new File(opcFiskalPutanja
					+ (fisk_galeb ? "FROM_FP/" : "") + "greske");
			if (!(file.exists())) {
				file.mkdir();
			}

			// Sends a beep request to the printer, to the TO_FP/ subfolder for the GA type and to
			// the base folder otherwise.
			Procedure.naStampacBeep(opcFiskalPutanja
					+ (fisk_galeb ? "TO_FP/" : ""), fisk_galeb, false);

			ActionListener traziGreske = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					traziGresku();
				}
			};
			// The Swing timer fires on the event thread every 50 ms, so error notices appear while
			// the user works. onClose stops it.
			timer = new Timer(50, traziGreske);
			timer.start();
		}

		// F12 in the line, article or quantity field prints the current document's pending items
		// on the POS printer without fiscalisation.
		KeyListener stampaPosNefiskalna = new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_F12) {
					stampaPosNefiskalna();
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
		};

		// F8 opens the user-change form from several fields. The label added in
		// layoutComponentsSaldo announces this key.
		KeyListener pozoviKorisnika = new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_F8) {
					pozoviIzborKorisnika();
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
		};
		//----------------------------
		txtSifras = SwingUtil.createSelectAllTextField(50, true, 4, 16);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addKeyListener(pozoviKorisnika);
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250,
				java.awt.Color.black, 16);
		// Two focus listeners on the storage field fill its name and its kind. unosIspravanDo
		// treats an empty name as an invalid code, and the kind "M" or "Q" switches to the retail
		// tax formulas.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras
				.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30,
				java.awt.Color.black, 16);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		// Prefills the storage so the cashier can go straight to the table number.
		if (Opcija.ukljuceno(Opcija.KASA_AUTOMATSKO_SKLADISTE)) {
			txtSifras.setText(String.valueOf(sifras));
		}

		//----------------------------
		txtDok = SwingUtil.createSelectAllTextField(90, true, 4, 16);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.addFocusListener(SelectAllOnEntryListener.getInstance());
		txtDok.addKeyListener(pozoviKorisnika);
		// The table browse is bound here with the sklaid known at this time. unosIspravanDo binds
		// it again once the storage row has been read.
		KeyListeners.poveziBrowseDokumentSto(txtDok, application, sklaid,
				godina, prsid, potvrda);
		//------------------------
		txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		txtRadiFokusa.addKeyListener(pozoviKorisnika);
		txtRadiFokusa.setBackground(pozadina);
		// After the helper field, keyboard focus moves to the first action button.
		txtRadiFokusa.setNextFocusableComponent(pnlButtons
				.getComponent(0));
		//-------------------------
		txtRbr = SwingUtil.createSelectAllTextField(50, true, 4, 16);
		txtRbr.setDocument(new NumberDocument(3));
		txtRbr.addFocusListener(new SviPodaciZaSifruListener(this));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.addKeyListener(stampaPosNefiskalna);
		txtRbr.addKeyListener(pozoviKorisnika);
		//-------------------------
		txtBar = SwingUtil.createSelectAllTextField(153, true, 4, 16);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		// Article and order browsing are both bound to the article field. They are bound again
		// when the field is validated, so they use the current sklaid.
		KeyListeners.poveziBrowseArtikalKasa(txtBar, application, sklaid,
				godina, potvrda);
		KeyListeners.poveziBrowseNarudzba(txtBar, application, sklaid, godina,
				potvrda);
		txtBar.addKeyListener(stampaPosNefiskalna);
		txtBar.addKeyListener(pozoviKorisnika);
		//-------------------------
		txtSifran = SwingUtil.createReadOnlyTextField(50, 4, java.awt.Color.black,16);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(300, java.awt.Color.black, 16);
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(40, java.awt.Color.black, 16);
		txtSifranKompak = SwingUtil.createReadOnlyTextField(45, java.awt.Color.black, 16);
		txtZalihe = SwingUtil.createReadOnlyTextField(100, 4, java.awt.Color.black, 16);
		// Hides the stock by painting it in the background colour when the option is on and the
		// authority level equals 3.
		if (Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje == 3) {
			txtZalihe.setForeground(UnosFrame.pozadina);
		}
		//-------------------------
		txtKol = SwingUtil.createSelectAllTextField(125, true, 4, 16);
		txtKol.setDocument(new NumberDocument(18, 3));
		txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtKol.addKeyListener(stampaPosNefiskalna);
		txtKol.addKeyListener(pozoviKorisnika);

		//------------------------
		txtCena = SwingUtil.createReadOnlyTextField(96, 4, java.awt.Color.black,16);
		txtUkupno = SwingUtil.createReadOnlyTextField(110, 4, java.awt.Color.black, 16);
		txtCena.setDocument(new NumberDocument(8, 3));
		txtPdv = SwingUtil.createReadOnlyTextField(60, 4, java.awt.Color.black,16);
		// Large field for the change returned, filled from the payment dialog in stampaPos and
		// cleared by upis before the next line.
		txtKusur = SwingUtil.createReadOnlyTextField(180, 45, 0);
		txtKusur.setFont(new java.awt.Font("SansSerif", java.awt.Font.ITALIC,
				40));
		//-----------------------

		txtIzpdv = SwingUtil.createReadOnlyTextField(100, 4, java.awt.Color.black,16);
		//-----------------------
		txtSaldo = SwingUtil.createReadOnlyTextField(120, 4, java.awt.Color.black, 16);
		// Large field for the amount to pay, filled by podesiSaldo with the net total of all items
		// of the table.
		txtSaldo1 = SwingUtil.createReadOnlyTextField(180, 45, 0);
		txtSaldo1.setBackground(Color.white);
		txtSaldo1.setForeground(Color.blue);
		txtSaldo1.setFont(new java.awt.Font("SansSerif", java.awt.Font.ITALIC, 43));
		//--------------------------

		btnDeleteDok = createButton(new BrisanjeDokAction(this,
				"Brisanje dokumenta"));
	}

	//-----------------------
	private void traziGresku() {

		File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : ""));
		// .err fajlove prikazati, sacuvati kopiju u "greske" i obrisati
		File[] fList;
		if (file.exists() && file.isDirectory()) {
			fList = file.listFiles();
			for (int i = 0; i < fList.length; i++) {

				if (fList[i].getAbsolutePath().endsWith(".err")) {

					// citati err
					SwingUtil.prikaziObavjestenje(application.getMainFrame(),
							FileRead.readFile(fList[i].getAbsolutePath()));

					// snimi bug
					Date datumw = new Date();
					// The copy name is built from the current hour, minute + 1 and second + 1. For
					// example, at 14:05:30 it becomes "Greska140631.err" inside greske/.
					String uhvatiFajl = opcFiskalPutanja
							+ (fisk_galeb ? "FROM_FP/" : "") + "greske/Greska"
							+ NumberUtil.formatNumber(datumw.getHours(), "00")
							+ NumberUtil.formatNumber(datumw.getMinutes() + 1,
									"00")
							+ NumberUtil.formatNumber(datumw.getSeconds() + 1,
									"00") + ".err";
					boolean copyjed = CopyFile.copyFile(
							fList[i].getAbsolutePath(), uhvatiFajl);

					if (copyjed) {
						fList[i].delete();
					}

				}
			}
		}

	}

	/**
	 * Builds the entry panel. Storage and table are on the first row, the second row is empty,
	 * column captions and the input fields are on rows three and four, and the article name and
	 * stock are on row five. Bill buttons sit on the right and grid captions at the bottom.
	 */
	protected void layoutComponentsUnos(Container aContainer) {
		JPanel panelGlavni = createBorderPane(true);
		JPanel panelPolja = createGridPane(5, 1);
		JPanel panelDugmad = createGridPane(1, 1);
		JPanel dugmadPrvaKolona = createGridPane(3, 1);
		JPanel dugmadDrugaKolona = createGridPane(3, 1);
		JPanel panelNaslovi = createGridPane(2, 2);

		SwingUtil.addBevelBorder(panelPolja);
		SwingUtil.addBevelBorder(panelDugmad);

		PelleVex.setPelleVexCursorKeysOnlyTraversal(panelDugmad, false);

		JLabel lblNarudzba = SwingUtil.createJLabel("Narudžba", 80, 0, 16,
				Color.red);

		JLabel lblSto = SwingUtil.createJLabel("Ukupno za sto", 80, 0, 16,
				Color.red);

		SwingUtil.addBevelBorder(lblNarudzba);
		SwingUtil.addBevelBorder(lblSto);

		// Two blank labels fill the first grid row, so the captions "Narudžba" and "Ukupno za sto"
		// stand above the two grids.
		panelNaslovi.add(SwingUtil.createJLabel(" ", 80, 16));
		panelNaslovi.add(SwingUtil.createJLabel(" ", 80, 16));
		panelNaslovi.add(lblNarudzba);
		panelNaslovi.add(lblSto);

		panelNaslovi.setOpaque(true);
		panelNaslovi.setBackground(pozadina);

		panelGlavni.add(panelNaslovi, java.awt.BorderLayout.SOUTH);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 80, 16));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		row.add(SwingUtil.createJLabel("Sto:", 77, 16));
		row.add(txtDok);
		panelPolja.add(row);

		row = createFlowPane();
		panelPolja.add(row);

		row = createFlowPane();
		// The empty 39-pixel label aligns the captions row with the fields row below it.
		labelPrazan = SwingUtil.createJLabel("", 39);
		row.add(labelPrazan);
		row.add(SwingUtil.createJLabel("Rbr", txtRbr, 4, 16));
		row.add(SwingUtil.createJLabel("Artikal", txtBar, 4, 16));
		row.add(SwingUtil.createJLabel("Količina", txtKol, 4, 16));
		row.add(SwingUtil.createJLabel("Cijena", txtCena, 4, 16));
		row.add(SwingUtil.createJLabel("", txtRadiFokusa));

		row.add(SwingUtil.createJLabel("Prodajni iznos", txtUkupno, 4, 16));
		panelPolja.add(row);

		row = createFlowPane();
		labelPrazan1 = SwingUtil.createJLabel("", 39);
		row.add(labelPrazan1);
		row.add(txtRbr);
		row.add(txtBar);
		row.add(txtKol);
		row.add(txtCena);
		row.add(txtRadiFokusa);
		row.add(txtUkupno);
		panelPolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 39, 16));
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		row.add(txtSifranJedMj);
		row.add(SwingUtil.createJLabel("Zalihe:", 39, 16));
		row.add(txtZalihe);
		panelPolja.add(row);

		// Each bill button passes a report key ("racunG", "racunZ" or "racunK") to printPressed,
		// and that method picks cash, bank or card handling from the key.
		dugmadPrvaKolona.add(createButton(new IzvStampaPodatakaAction(this,
				"Račun gotovina", "racunG")));
		dugmadPrvaKolona.add(createButton(new IzvStampaPodatakaAction(this,
				"Račun žirala", "racunZ")));
		dugmadPrvaKolona.add(createButton(new IzvStampaPodatakaAction(this,
				"Račun kartica", "racunK")));
		
		// Users with kor_ovlascenje1 6 do not get the delete-document button.
		if (Procedure.kor_ovlascenje1 != 6) {
			dugmadDrugaKolona.add(btnDeleteDok);
		}

		panelDugmad.add(dugmadPrvaKolona);

		panelDugmad.add(dugmadDrugaKolona);
		panelGlavni.add(panelDugmad, java.awt.BorderLayout.EAST);

		panelGlavni.add(panelPolja, java.awt.BorderLayout.CENTER);
		aContainer.add(panelGlavni);
	}

	/**
	 * Bottom row: the F8 hint, the net total of items not yet printed (txtSaldo) and the amount to
	 * pay for the whole table (txtSaldo1).
	 */
	protected void layoutComponentsSaldo(Container aContainer) {

		JPanel row = createFlowPane();
		row.add(SwingUtil
				.createJLabel(Nazivi.Promjena(false) + " korisnika na f8!", 100,
						0, 12, Color.red));
		row.add(SwingUtil.createJLabel("Iznos:", 200, 4, 16, bojaLabela));
		row.add(txtSaldo);
		row.add(SwingUtil.createJLabel("Za uplatu:", 340, 4, 16, bojaLabela));
		row.add(txtSaldo1);
		aContainer.add(row);
	}

	/**
	 * Reloads both grids for the current storage, year, VRPROM and table. The same select feeds
	 * the pending-items grid (OZN2 blank) and the full grid. Both are ordered by RBR descending,
	 * so row 0 holds the highest line number.
	 */
	public void onShow() {
		String where = " WHERE  P.SKLAID=?  "
				+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
				+ " and P.VRPROM=? and P.DOK=? and OZN2=' ' ORDER BY PS.RBR DESC";

		String SQL_LIST = "select PS.RBR,N.SIFRA as ARTIKAL,"

				+ (Opcije.serija ? "PS.SERIJA as SERIJA, " : "")

				+ " N.NAZIV as NAZIV_ARTIKLA,PS.KOL,PS.MALCEN as CENA,"
				+ " PS.IZNMALD as UKUPNO " + " FROM " + TABELA + " as P "
				+ " LEFT OUTER JOIN "
				+ TABELAS
				+ " AS PS on P.ID=PS."
				+ TABELA
				+ "ID "
				+ " LEFT OUTER JOIN nomen AS N on PS.NOMENID=N.ID ";

		// The parameter order must match the placeholders: sklaid, then godina only when several
		// years are kept, then VRPROM, then DOK.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(sklaid));

		if (Opcije.viseGodina) {
			params.add(godina);
		}

		params.add(new String(izlaz_kasa));
		params.add(new Integer(dok));

		pom_kartica = DataCollector.vratiKursorZa(SQL_LIST + where, params);

		configureTable1();

		where = " WHERE  P.SKLAID=? "
				+ (Opcije.viseGodina ? " AND GODINA=? " : "")
				+ " and P.VRPROM=? and P.DOK=?  ORDER BY PS.RBR DESC";

		// The same parameter list is reused, because the second filter differs only by the missing
		// OZN2 condition.
		mdlSpisak.setQuery(SQL_LIST + where, params);
		configureTable();
	}

	protected void configureTable() {
		
		// Nothing is set up before the first query has produced columns, because the column
		// lookups need them.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}

		SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 30, 40, 50);
		SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Šifra", 50, 70, 80);
		SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", "Naziv artikla", 150,
				230, 400);
		SwingUtil.setColumn(tblSpisak, "KOL", "Količina", 45, 60, 100);

		SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.Cijena(false), 45, 60,
				100);

		SwingUtil.setColumn(tblSpisak, "UKUPNO", "Ukupno", 75, 80, 100);
		super.configureTable();
	}
	
	protected void configureTable1() {
		
		if (pom_kartica.getColumnCount() == 0) {
			return;
		}
		
		// onShow replaces the pom_kartica object on each call, so the grid must be pointed at the
		// new model before its columns are set.
		tblSpisak1.setModel(pom_kartica);

		SwingUtil.setColumn(tblSpisak1, "RBR", "Rbr", 30, 40, 50);
		SwingUtil.setColumn(tblSpisak1, "ARTIKAL", "Šifra", 50, 70, 80);
		SwingUtil.setColumn(tblSpisak1, "NAZIV_ARTIKLA", "Naziv artikla", 150,
				230, 400);
		SwingUtil.setColumn(tblSpisak1, "KOL", "Količina", 45, 60, 100);

		SwingUtil.setColumn(tblSpisak1, "CENA", Nazivi.Cijena(false), 45, 60,
				100);

		SwingUtil.setColumn(tblSpisak1, "UKUPNO", "Ukupno", 75, 80, 100);
		super.configureTable();
	}

	/**
	 * Copies the screen into the fields. It also resets g_r to "R", izlaz_kasa to "RZ" and valuta
	 * to now, so any earlier switch of those fields is lost on each call.
	 */
	public void saEkrana() {

		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrsta_skla = txtSifrasVrsta.getText().trim();
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);

		g_r = "R";
		izlaz_kasa = "RZ";
		valuta = new Date();
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		bar = txtBar.getText().trim();

		// Only entries of at most six characters count as an article code. For example, "123"
		// gives 123, while a 13-digit barcode gives 0 and is resolved in citanjeTab2.
		sifran = (bar.length() <= 6) ? NumberUtil.strToIntDef(txtBar.getText()
				.trim(), 0) : 0;

		kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0d);

		// In fiscal mode the typed price is rounded to two decimals, matching the prices
		// citanjeTab2 loads.
		malcen = opcKasaFiskal ? NumberUtil.round(NumberUtil.strToDoubleDef(
				txtCena.getText().trim(), 0d), 2) : NumberUtil
				.strToDoubleDef(txtCena.getText().trim(), 0d);

		ukupno = NumberUtil.strToDoubleDef(txtUkupno.getText().trim(), 0d);

	}

	public void naEkran() {

		// Authority level 4 skips this, so the buttons keep their current visibility.
		if (Procedure.ovlascenje != 4) {

			// When deletion is forbidden by option and a document is loaded, the item delete
			// button (pnlButtons component 2) and the document delete button are hidden.
			if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE)
					&& slogPronadjen) {
				pnlButtons.getComponent(2).setVisible(false);
				btnDeleteDok.setVisible(false);
			} else {
				pnlButtons.getComponent(2).setVisible(true);
				btnDeleteDok.setVisible(true);
			}
		}
	}

	/**
	 * Validates the entry in field order, using aControl as the field being left. Each block runs
	 * the checks of all earlier fields first and returns once it reaches aControl, so leaving a
	 * later field re-checks the storage, table, line and article. Several branches also print,
	 * fill defaults or compute totals.
	 */
	public boolean unosIspravanDo(Component aControl) {

		// The storage field itself is accepted here, because its name listeners have not run yet.
		if (aControl == txtSifras) {
			return true;
		}

		//---------kontrole
		saEkrana();

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je "
					+ "neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// An empty storage name means the typed code matched no skla row.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtDok) {

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);

			CursorTableModel rs = readTab("skla");

			// The storage row supplies its ID, the linked storage and the PROSCENA flag. A missing
			// row leaves all three at 0 or false.
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
			sklaProsNabCena = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));

			String sklaOznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA")
					: "";
			// A storage OZNAKA of "F" or empty keeps the startup fiscal setting. Any other value
			// turns fiscal printing off for this storage.
			if (sklaOznaka.equalsIgnoreCase("F")
					|| sklaOznaka.equalsIgnoreCase("")) {
				opcKasaFiskal = opcKasaFiskalInit;
			} else {
				opcKasaFiskal = false;
			}

			setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");

			//------------------
			if (opcKasaFiskal) {				
				 // Printer type and folder are resolved again per storage, with the same order of
				 // choice as in initComponents.
				 fisk_galeb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");

				dodajUslov("SKLAID", sklaid);
				dodajUslov("RACUNAR", Procedure.computername);
				CursorTableModel fis_lok = readTab("fis_lok");
				fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol(
						"STAMPAC").toUpperCase().equalsIgnoreCase("GA")
						: fisk_galeb;
				opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok
						.getStringAtCol("LOKACIJA")
						: (!Opcija.opis(Opcija.FISKALNA_KASA).isEmpty()
								&& Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ? Opcija
								.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\");

			}

			//------------
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(sklaid);

			if (Opcije.viseGodina){
				paramsDok.add(godina);
			}
				
			paramsDok.add(izlaz_kasa);
			
			// Proposes the first free DOK among documents of this storage, optional year and
			// VRPROM, through PrviSlobodanBrojListener.
			PrviSlobodanBrojListener.pronadji(txtDok,
					TABELA,
					"DOK",
					" where  SKLAID=? "
					+ (Opcije.viseGodina ? " AND GODINA=? " : "")
					+ " AND  VRPROM=?  ",
					paramsDok,
					"DOK");

			KeyListeners.poveziBrowseDokumentSto(txtDok, application, sklaid,
					godina, prsid, potvrda);
			return true;
		}

		// Every check after this needs a table number.
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj stola.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}

		// Entering the line field reloads the grids, stamps the start time and proposes the next
		// line number. Because row 0 holds the highest RBR, rows 5, 4, 3 give 6, and an empty
		// table gives 1.
		if (aControl == txtRbr) {
			onShow();
			Date sada = new Date();
			kasa_sat = sada.getHours();
			kasa_min = sada.getMinutes();

			if (mdlSpisak.getRowCount() != 0) {
				txtRbr
						.setText((Integer.valueOf(mdlSpisak.getValueAt(0, 0)
								.toString()).intValue() + 1)
								+ "");
			} else {
				txtRbr.setText("1");
			}

			rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
			txtRbr.selectAll();

			return true;
		}

		if (rbr == 0 && ukSaldo == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}

		if (rbr == 0) {
			stampaPos(false);
			return true;
		}

		// The browse bindings are renewed, so lookups use the storage chosen in this pass.
		if (aControl == txtBar) {
			KeyListeners.poveziBrowseArtikalKasa(txtBar, application, sklaid,
					godina, potvrda);
			KeyListeners.poveziBrowseNarudzba(txtBar, application, sklaid,
					godina, potvrda);
			return true;
		}
		SystemOut.println("---------aControl-1-----------------------------"
				+ aControl);
		// ispraznjen bar.
		if (bar.trim().equalsIgnoreCase("0")) {
			stampaPos(false);

			if (Procedure.kor_ovlascenje1 == 6) {
				pozoviIzborKorisnika();
			}

			return true;
		}

		// NARUDZBA STOLA ili nekog komitenta
		if (bar.startsWith("N")
				&& Opcija.ukljuceno(Opcija.NARUDZBE_U_KASI)) {
			narudzba();
			SwingUtil.setFocusTo(txtBar, true);
			return true;
		}

		// An empty article name means citanjeTab2 found no nomen row for the entry.
		if (txtSifranNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru artikla.");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}

		// An article without a tax row (empty tax code) cannot be sold.
		if (sifpor.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Nemate poresku tarifu za ovaj artikal!");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		// serija
		if (Opcije.serija && stavkaPronadjena) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne možete mijenjati postojeći slog!");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}

		// Entering the quantity proposes 1, or the weighed quantity. It then refuses a line number
		// already in the grid, because upis would not insert a duplicate RBR.
		if (aControl == txtKol) {

			SystemOut.println("aControl == txtKol + txtKol.getText().trim() "
					+ txtKol.getText().trim());

			bio = false;

			txtKol.setText("1");

			if (merenje_kol != 0) {
				txtKol.setText(merenje_kol + "");
			}

			txtKol.selectAll();
			// provjeri da li vec postoji taj red. !!!
			for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
				// Column 0 of mdlSpisak is RBR and is read as an Integer.
				if (rbr == ((Integer) mdlSpisak.getValueAt(i, 0)).intValue()) {
					SwingUtil.prikaziNeispravanUnos(this,"Ta stavka računa "
									+ "postoji uzmite drugi broj računa ili stavke");
					SwingUtil.setFocusTo(txtRbr, true);
					return false;
				}
			}
			return true;
		}

		if (kol == 0 && ukSaldo == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite količinu!");
			SwingUtil.setFocusTo(txtKol, true);
			return false;
		}

		// Quantity 0 with an existing balance prints the pending items instead of adding a line.
		if (kol == 0) {
			SystemOut.println("--stampaPos iza Kol-->");
			stampaPos(false);
			return true;
		}

		// The stock check applies only to articles not marked "-", not of PROIZVOD "U", and only
		// with zal_plus on. For example, stock 2, quantity 3, minimum 0 is refused, while stock 5,
		// quantity 3, minimum 4 passes because 5 is not below 3.
		if (!oznakaArtikla.equals("-")) {
			if (!proizvod.equalsIgnoreCase("U")
					&& (zalihe - kol < minzal && zalihe < kol)
					&& Opcije.zal_plus) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Nemate dovoljnu količinu na zalihama.");
				SwingUtil.setFocusTo(txtKol, true);
				return false;
			}
		}

		// A bill is either all sales or all returns. A positive quantity is refused once the total
		// is negative, and the reverse in the next check.
		if (kol > 0 && ukSaldo < 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Čitav račun mora biti u minusu.");
			SwingUtil.setFocusTo(txtKol, true);
			return false;
		}

		if (kol < 0 && ukSaldo > 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Čitav račun mora biti u plusu.");
			SwingUtil.setFocusTo(txtKol, true);
			return false;
		}

		if (malcen == 0d) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne postoji cijena za taj artikal.");
			SwingUtil.setFocusTo(txtKol, true);
			return false;
		}

		if (aControl == txtCena) {
			txtCena.selectAll();

			return true;
		}

		// The total is velcen * kol when velcen is set. Otherwise it is malcen * kol - iznosrab
		// plus a tiny amount that pushes exact halves upward before rounding. For example, 2.35 *
		// 3 with no discount gives 7.05.
		ukupno = NumberUtil.round((velcen != 0) ? velcen * kol : malcen * kol
				- iznosrab + 0.00000001d, 2);
		txtUkupno.setText(String.valueOf(ukupno));
		txtCena.setText(String.valueOf(malcen));

		//----------------------------------------------------------------------
		SystemOut.println("MALPROM-stepenasta: vrsta_skla ... " + vrsta_skla);

		// Storages of kind other than "M" or "Q" add tax on top (100 at 20% gives 20). Retail
		// storages extract it from the gross amount (120 at 20% gives 20). Without pred_pdv, both
		// tax values are zero.
		if (Procedure.pred_pdv) {

			if (!("M".equals(txtSifrasVrsta.getText()) || "Q"
					.equals(txtSifrasVrsta.getText()))) {

				// ulaz
				izpdv = NumberUtil.round(ukupno * pdv / 100, 4);

				SystemOut.println("MALPROM-update2-V: izpdv ... " + izpdv);
				SystemOut
						.println("MALPROM-update: vrsta_skla ... " + vrsta_skla);

			} else {

				// maloprodaja
				izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100), 4);

				SystemOut.println("MALPROM-update1-M: izpdv ... " + izpdv);
				SystemOut.println("MALPROM-stepenasta: U PETLJI ... " + pdv);
			}

		} else {
			izpdv = 0d;
			pdv = 0d;
		}

		//----------------------------------------------------------
		if (!("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()))) {

			if (nabcen == 0) {
				nabcen = NumberUtil.round(ukupno / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
			}

			nabiznos = NumberUtil.round(nabcen * kol, 2);
			iznrazd = (malcen != 0) ? NumberUtil.round(ukupno - nabiznos, 2)
					: 0d;
			razcen = (malcen != 0) ? NumberUtil.round((iznrazd * 100) / ukupno,
					2) : 0d;

			SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);

		} else {

			if (nabcen == 0) {
				nabcen = NumberUtil.round((ukupno - izpdv) / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
			}

			nabiznos = NumberUtil.round(nabcen * kol, 2);
			iznrazd = (malcen != 0) ? NumberUtil
					.round(ukupno - nabiznos - izpdv, 2) : 0d;
			razcen = (malcen != 0) ? NumberUtil.round((iznrazd * 100) / ukupno,
					2) : 0d;

			SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
		}

		SystemOut.println("--------unosIspravanDo***-->>>>");

		// Each pass through the helper field alternates focus. The first pass goes to button 1,
		// the next back to the quantity field, so repeated tabbing lets the cashier confirm or
		// correct.
		if (aControl == txtRadiFokusa) {

			if (bio) {

				SwingUtil.setFocusTo(txtKol, true);
				bio = false;
			} else {

				SwingUtil.setFocusTo((Component) super.pnlButtons
						.getComponent(1), true);
				bio = true;
			}

			return true;
		}

		return true;
	}

	protected boolean pozoviIzborKorisnika() {

		application.showFrame(
				new KorisnikIzmjena(application), true);

		return true;

	}

	public void stampaPosNefiskalna() {
		stampaPosNefiskalna(false, true);
	}

	/**
	 * Prints the items of the current header (prometid) on the POS printer, then, for order
	 * tables, prints the kitchen group's items separately and marks all printed order items with
	 * OZN2 "N". Marked items leave the pending grid and the txtSaldo total. pozivSaFiskalne skips
	 * the kitchen slip and the marking.
	 */
	public void stampaPosNefiskalna(boolean pozivSaFiskalne,
			boolean aFocusNaDok) {

		SystemOut.println("--------stampaPos*****-->>>>");

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);

		CursorTableModel rs = readTab("skla");

		boolean result = !rs.isEmpty();
		// Refreshes sklaid from the storage code, because this method can be reached by a key
		// press before the table field was validated.
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(prometid));

		// Only order tables carry OZN2, so bill tables print every item.
		String where = !TABELA.equalsIgnoreCase("predrac") ? " WHERE  P.ID = ? ORDER BY PS.RBR DESC"
				: " WHERE  P.ID = ? and OZN2=' ' ORDER BY PS.RBR DESC";

		String sql = "SELECT "
				+ "S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,"
				+ "K.SIFRA SIFRAK,P.DPO,PS.KOL,PS.MALCEN,PS.IZNMALD,"
				+ "P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,"
				+ "POR.SIFRA  SIFPOR,PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,"
				+ "PS.PDV,(N.NAZIV) ARTIKAL,"
				+ "N.JM,N.BAR_KOD,"
				+ "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,"
				+ "P.KOMTID,K.PDVBROJ,K.MATICNI,K.OPIS1,"
				+ "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,"
				+ "(ME.NAZIV)MESTO,P.OPIS, "
				+ "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,"
				+ "PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,"
				+ "PO.NAZIV NAZIV_POS,COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA "
				+ "FROM  " + TABELA + " as P "
				+ " LEFT OUTER JOIN "
				+ TABELAS
				+ " AS PS ON P.ID = PS."
				+ TABELA
				+ "ID"
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
				+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
				+ " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID "
				+ " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID "
				+ " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
				+ " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
				+ " LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID";

		CursorTableModel data = DataCollector.vratiKursorZa( sql + where, params);

		if (data.getRowCount() > 0) {
			// Order tables print a heading with the table number, and bill tables print without
			// one.
			Procedure.naStampacPos(data, txtSifrasNatpis.getText().trim(),
					"M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()),
					Util.formatDate(datum_kasa, true), kasa_sat, kasa_min,
					TABELA.equalsIgnoreCase("predrac") ? "Narudžba za sto: "
							+ dok : "");

		}

		if (TABELA.equalsIgnoreCase("predrac")) {
			if (!pozivSaFiskalne) {

				boolean stampa_kuhunja = Opcija
						.ukljuceno(Opcija.POS_STAMPA_KUHINJA);
				// The option value is the article group sent to the kitchen. It is pasted into the
				// filter as a number.
				int aGrupaid = Opcija.vrednostInt(Opcija.POS_STAMPA_KUHINJA);

				if (stampa_kuhunja) {
					// stavke narudzbe iz grupe za kuhinju
					where = " WHERE  P.ID = ? and OZN2=' ' and N.GRUPAID= "
							+ aGrupaid + " ORDER BY PS.RBR DESC";

					data = DataCollector
							.vratiKursorZa(sql + where, params);

					if (data.getRowCount() > 0) {
						// The kitchen printer is "GENERIC" unless the option description names
						// one. The last argument is true when the option name ends in "TERMAL".
						String imeStapaca = "GENERIC";

						if (Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim()
								.length() != 0) {
							imeStapaca = Opcija.opis(
									Opcija.POS_STAMPA_KUHINJA).trim();

						}
						Procedure.naStampacPos(data,
								txtSifrasNatpis.getText().trim(),
								"M".equalsIgnoreCase(txtSifrasVrsta.getText()
										.trim()), Util.formatDate(datum_kasa,
										true), kasa_sat, kasa_min,
								"Narudžba kuhinji za sto: " + dok, imeStapaca,
								Opcija.naziv(Opcija.POS_STAMPA_KUHINJA, "")
										.endsWith("TERMAL"));
					}

				}

				// Marks every item of this order header as printed, including items outside the
				// kitchen group.
				IzmjenaPoljaZaDokument.izmjeniPolje("N", "predracs",
						"OZN2", " where PREDRACID = ? ", params);

			}

		}

		if (aFocusNaDok) {
			SwingUtil.setFocusTo(txtDok, true);
		}

	}

	/**
	 * Called with false from the entry flow and F12, where it only prints pending items. With true
	 * it is called from billing and runs the fiscal payment flow on the bill header loaded in
	 * prometid.
	 */
	public void stampaPos(boolean sDugmeta) {

		if (!sDugmeta) {
			stampaPosNefiskalna(false, true);
			return;
		}

		// With the POS option on, the bill is also printed on the POS printer, without kitchen
		// handling or marking.
		if (Opcija.ukljuceno(Opcija.STAMPA_NA_POS))
			stampaPosNefiskalna(true, true);

		if (!opcKasaFiskal) {
			stampaPosNefiskalna(false, true);
			return;
		}

		// Without a loaded document the balance is cleared, and a zero balance ends the method
		// with nothing to fiscalise.
		if (!slogPronadjen)
			ukSaldo = 0d;

		SystemOut.println("--------stampaPos**rabat_cena***-->>>>"
				+ Opcije.rabat_cena);
		SystemOut.println("--------stampaPos**ukSaldo***-->>>>" + ukSaldo);
		if (ukSaldo == 0) {
			return;
		}
		// Non-retail bills need a customer with a 13-character JIB, a place and an address.
		// Otherwise the fiscal print is not started.
		if (!"M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())) {
			dodajUslov("ID", komtid);
			CursorTableModel c_komt = readTab("komt");
			String komtJib = !c_komt.isEmpty() ? c_komt
					.getStringAtCol("IDENTBROJ") : "";
			int komtMesto = !c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO")
					: 0;
			String komtAdresa = !c_komt.isEmpty() ? c_komt
					.getStringAtCol("ADRESA") : "";

			if (komtJib.length() != 13) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite JIB komitenta.");
				return;
			}

			if (komtMesto == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite mjesto komitenta.");
				return;
			}

			if (komtAdresa.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite adresu komitenta.");
				return;
			}
		}

		double fiskGotovina = 0.0d, fiskVirman = 0d, fiskCek = 0d, fiskKartica = 0d, kusur = 0d;
		int brojRacuna = dok, brojRacunaFisk = 1;

		boolean stampaj = false;

		// A positive total opens the payment dialog with the full amount preset on the chosen
		// method (g_r "G", "R" or "K"). A negative total opens the storno dialog, which also
		// supplies the original fiscal receipt number.
		if (opcKasaFiskal) {
			if (ukSaldo > 0) {
				IzborPlacanjaDialog id = new IzborPlacanjaDialog(application
						.getMainFrame(), ukSaldo,
						g_r.equalsIgnoreCase("G") ? ukSaldo : 0d,
						g_r.equalsIgnoreCase("R") ? ukSaldo : 0d,
						g_r.equalsIgnoreCase("K") ? ukSaldo : 0d, vrsta_skla
								.equalsIgnoreCase("M"));

				if (id.execute()) {
					stampaj = true;
					fiskGotovina = id.izabraniIznosi(1);
					fiskVirman = id.izabraniIznosi(2);
					fiskCek = id.izabraniIznosi(3);
					fiskKartica = id.izabraniIznosi(4);
					kusur = id.izabraniIznosi(5);
					txtKusur.setText(kusur + "");
				} else {
					// Cancelling payment returns to the article field for verzija "S". In other
					// versions it falls through with stampaj false, so nothing is printed and
					// focus goes to the table field.
					if (Opcije.verzija.equalsIgnoreCase("S")) {
						SwingUtil.setFocusTo(txtBar, true);
						return;
					}
				}
			} else { // storno = ukSaldo < 0
				brojRacunaFisk = 1;
				IzborDokumentaDialog id = new IzborDokumentaDialog(application
						.getMainFrame(), ukSaldo, g_r.equalsIgnoreCase("G"),
						vrsta_skla.equalsIgnoreCase("M"));

				if (id.execute()) {
					brojRacunaFisk = id.izabraniDokument();
					fiskGotovina = id.izabraniIznosi(1);
					fiskVirman = id.izabraniIznosi(2);
					fiskCek = id.izabraniIznosi(3);
					fiskKartica = id.izabraniIznosi(4);
					stampaj = true;
				}
			}

		}

		boolean sumiraj_artikle = Opcija
				.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);

		// With article summing, lines of the same article merge. For retail without rabat_cena the
		// unit price is net of discount: amounts 10 and 20 with discounts 0 and 3 and quantities 1
		// and 2 give quantity 3 at price round(27/3,2) = 9.00.
		String select = sumiraj_artikle ? ("M".equalsIgnoreCase(txtSifrasVrsta
				.getText().trim()) ? "SUM(PS.KOL)KOL,"
				+ (!Opcije.rabat_cena ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN"
						: "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN")
				+ ",SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB"

				: "SUM(PS.KOL)KOL,ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB")

				: ("M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()) ? "PS.KOL,"
						+ (!Opcije.rabat_cena ? "ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN,"
								: "ROUND(PS.MALCEN,2)MALCEN,")
						+ "PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB"

						: "PS.KOL,PS.MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB");

		// Summing groups by article code and otherwise keeps the line order.
		String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);

		CursorTableModel rs = readTab("skla");

		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(prometid));

		String sql = "SELECT "
				+ "S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,"
				+ "K.SIFRA SIFRAK,P.DPO,"
				+ select
				+ ",P.VALUTA,"
				+ "PS.RABVEL,POR.SIFRA  SIFPOR,"
				+ "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,"
				+ "N.JM,N.KATBROJ,"
				+ "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,"
				+ "P.KOMTID"
				+ ",K.OPIS1,(ME.NAZIV)MESTO,P.OPIS, "
				+ "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,"
				+ "PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,"
				+ "PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID "
				+ " FROM "
				+ TABELA
				+ " as P "
				+ " LEFT OUTER JOIN "
				+ TABELAS
				+ " AS PS ON P.ID = PS."
				+ TABELA
				+ "ID"
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
				+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
				+ " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID "
				+ " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID "
				+ " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA "
				+ " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID "
				+ " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA "
				+ " where P.ID = ? " + order_group;

		CursorTableModel data = DataCollector.vratiKursorZa(sql, params);

		// A failed fiscal print clears the balance and closes the form after the notice, so no
		// further bills are taken without a printer.
		if (data.getRowCount() > 0 && stampaj) {
			if (Opcije.verzija.equalsIgnoreCase("S")
					? !Procedure.naStampacFiskSrb(ukSaldo, data, 
							brojRacuna, brojRacunaFisk,
							fiskGotovina, fiskVirman, fiskCek, fiskKartica,
							sifras, params, "M".equalsIgnoreCase(txtSifrasVrsta
									.getText().trim()), sklaid)
							:
								!Procedure.naStampacFisk(ukSaldo, data, 
							brojRacuna, brojRacunaFisk,
							fiskGotovina, fiskVirman, fiskCek, fiskKartica,
							sifras, params, "M".equalsIgnoreCase(txtSifrasVrsta
									.getText().trim()), sklaid)) {

				SwingUtil.prikaziObavjestenje(this,
						"Nemate vezu sa fiskalnim štampačem.");
				ukSaldo = 0d;
				dispose();
				return;
			}

			ukSaldo = 0d;
		}

		SwingUtil.setFocusTo(txtDok, true);
	}

	/**
	 * Loads the line by its number first, so the confirmation names an existing line and the base
	 * delete works on the right record.
	 */
	public void deletePressed(final Component aControl) {

		citanjeStavke();

		if (!stavkaPronadjena) {
			return;
		}

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavka \""
				+ rbr + "\"");

		if (!potvrda) {
			return;
		}

		super.deletePressed(aControl);
	}

	/**
	 * Bill flow for the three bill buttons. It prints pending items, checks the order, copies its
	 * items grouped by article into a new promet document under the next free number, removes the
	 * copied order items, and runs the fiscal print on the new header. It also handles the "Opis"
	 * and "Kartica" actions by name.
	 */
	public void printPressed(Component aControl, String aName,String aReport) {

		if (aReport.contains("racun")) {
			
			// Pending items and kitchen slips are printed before billing, and focus is left where
			// it is.
			stampaPosNefiskalna(false, false);
			
			// Re-validation up to the line field refreshes sklaid, the grids and the balance used
			// by the dialogs and stampaPos.
			if (!unosIspravanDo(txtRbr)) {
				return;
			}

			int prometidNovi = 0;

			dodajUslov("SKLAID", sklaid);

			if (Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}
			
			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", 0);

			// The order header must exist with PRSID 0. Otherwise the user is told to open the
			// table first.
			CursorTableModel rs = readTab("predrac");

			if (rs.isEmpty()) {
				SwingUtil
						.prikaziNeispravanUnos(this,
								"Ne postoji dokument za račun! Pozovite sto pa tek onda pokrenite knjiženje!");
				SwingUtil.setFocusTo(txtDok, true);
			} else {

				// The bank bill ("racunZ") uses g_r "R" and VRPROM "IZ". Cash and card use "G" and
				// "GR", and card is refined to "K" before printing.
				g_r = aReport.equalsIgnoreCase("racunZ") ? "R" : "G";

				String vrprom = aReport.equalsIgnoreCase("racunZ") ? "IZ" : "GR";

				ArrayList<Object> paramsDok = new ArrayList<Object>();
				paramsDok.add(sklaid);
				if (Opcije.viseGodina){
					paramsDok.add(godina);
				}		
				paramsDok.add(vrprom);
				paramsDok.add(prsid);

				int malpromBrDok = 0;
				// Next free DOK in PROMET for this storage, optional year, VRPROM and PRSID. The
				// copy goes only into a number that has no header yet.
				malpromBrDok = PrviSlobodanBrojListener
						.pronadji(
								malpromBrDok,
								null,
								"PROMET",
								"DOK",
								" where  SKLAID=?  "
										+ (Opcije.viseGodina ? " AND GODINA=? " : "")
										+ " AND  VRPROM=?  AND  PRSID=? ",
								paramsDok);
				// provjerava da li se vrsi knjizenje u novi dokument ako je kursor na postojecem

				dodajUslov("SKLAID", sklaid);
				dodajUslov("VRPROM", vrprom);
				dodajUslov("DOK", malpromBrDok);
				dodajUslov("PRSID", 0);

				rs = readTab("promet");

				if (rs.isEmpty()) {
					// kopiraj

					ArrayList<Object> params = new ArrayList<Object>();
					params.add(sklaid);
					
					if (Opcije.viseGodina){
						params.add(godina);
					}					
					
					params.add(izlaz_kasa);
					params.add(dok);
					params.add(0);

					// Fiscal bills keep two decimals in the averaged price, and non-fiscal bills
					// keep three.
					String round_sum = opcKasaFiskal ? "2" : "3";

					String sqlMalcen = "M".equalsIgnoreCase(txtSifrasVrsta
							.getText().trim()) ? (!Opcije.rabat_cena ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),"
									+ round_sum + ")MALCEN"
									: "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),"
											+ round_sum + ")MALCEN")
							: "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL)," + round_sum
									+ ")MALCEN";

					// Merges the order items by article code, summing quantity, discount, margin,
					// amount and tax. Columns outside SUM are not aggregated.
					String SQL = "SELECT "
							+ "PS.RBR,N.NAZIV,"
							+ "N.PROIZVOD,"
							+ "N.ID AS NOMENID,SUM(PS.KOL)KOL,SUM(PS.IZNOSRAB)IZNOSRAB,"
							+ sqlMalcen

							+ ", P.VRPROM,P.DOK,"
							+ " P.DPO,P.POSLOVNAID,PS.NABCEN,PS.IZND,PS.RAZCEN,"
							+ "(P.SKLAID)SIFRAS,(N.SIFRA)SIFRAN,"
							+ " sum(PS.IZNRAZD)IZNRAZD,PS.RABVEL,PS.POREZID,"
							+ "P.RACUN,P.OPIS,"
							+ "SUM(PS.IZNMALD)IZNMALD,SUM(PS.IZPDV)IZPDV,"
							+ "PS.PDV,PS.AKCIZA,PS.SERIJA,PS.AKC_RABAT,PS.REDRABAT,"
							+ "P.VOZILO, P.KNJIZENO " + " FROM predrac AS P"
							+ " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"
							+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
							+ " WHERE P.SKLAID=? "
							+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
							+ "  AND P.VRPROM=? AND"
							+ " P.DOK=? AND P.PRSID=? group BY N.SIFRA ";

					CursorTableModel tm = DataCollector.vratiKursorZa(SQL,params);
					
					// For each merged article the header values are queued and written, the first
					// pass also resolves the new header, and then the item is written under a new
					// line number.
					for (int i = 0; i < tm.getRowCount(); i++) {

						dodajUslov("SKLAID", sklaid);
						
						if (Opcije.viseGodina){
							dodajUslov("GODINA", godina);
						}						
						
						dodajUslov("VRPROM", vrprom);
						dodajUslov("DOK", malpromBrDok);
						dodajUslov("PRSID", 0);

						dodajUpis("DPO", datum_kasa);
						dodajUpis("DPOR", datum_kasa);
						dodajUpis("VALUTA", datum_kasa);
						dodajUpis("KOMTID", komtid);
						dodajUpis("RACUN", tm.getStringAtCol(i, "RACUN"));
						dodajUpis("KNJIZENO", "D");
						dodajUpis("KASA_SAT", kasa_sat);
						dodajUpis("KASA_MIN", kasa_min);
						dodajUpis("SMJENA", smjena_kasa);
						dodajUpis("G_R", g_r);
						dodajUpis("STO", dok);

						if (aReport.equalsIgnoreCase("racunK")) {
							dodajUpis("KARTICA", "K");
						}
						boolean result1 = insertTab("promet");
						if (!result1)
							return;
						// insert PROMET
						if (prometidNovi == 0) {
							dodajUslov("SKLAID", sklaid);
							
							if (Opcije.viseGodina){
								dodajUslov("GODINA", godina);
							}			
							dodajUslov("VRPROM", vrprom);
							dodajUslov("DOK", malpromBrDok);
							dodajUslov("PRSID", 0);
							// vrati da bi uzimao promet da li postoji radi
							// povezivanja

							rs = readTab("promet");
							result1 = !rs.isEmpty();
							if (!result1)
								return;

							prometidNovi = result1 ? rs.getIntAtCol("ID") : 0;

							if (aReport.equalsIgnoreCase("racunZ")) {
								int brojRacuna = result1 ? rs
										.getIntAtCol("DOK") : 0;
								int sifraKomitenta = 0;

								ArrayList<Object> paramsF = new ArrayList<Object>();
								paramsF.add(new Integer(sklaid));
								
								if (Opcije.viseGodina){
									paramsF.add(godina);
								}								
								
								paramsF.add(vrprom);
								paramsF.add(new Integer(0));

								IzborDokumentaKasaDialog idk = new IzborDokumentaKasaDialog(
										application.getMainFrame(), sifras,
										txtSifrasNatpis.getText(),
										txtSifrasVrsta.getText(), g_r,
										brpdv_p, malpromBrDok, 0,ukSaldo,
												paramsF,application);

								// Cancelling the customer dialog deletes the new header and
								// restores the order tables and g_r, leaving the order unchanged.
								if (!idk.execute()) {
									SwingUtil.setFocusTo(txtDok, true);
									 TABELA = "predrac";
							         TABELAS = "predracs " ;
							         g_r="R";
									dodajUslov("ID", prometidNovi);
									deleteTab("promet");
									return;
								}
								
								// The dialog's bill number 0 means the table number is used.
								brojRacuna = idk.izabraniRacuni(1) != 0 ? idk
										.izabraniRacuni(1) : dok;

								sifraKomitenta = idk.izabraniKomitent();

								if (brpdv_p != idk.izabraniRacuni(3)) {

									brpdv_p = idk.izabraniRacuni(3);

									dodajUslov("SKLAID", sklaid);
									
									if (Opcije.viseGodina){
										dodajUslov("GODINA", godina);
									}									
									
									dodajUslov("VRPROM", vrprom);
									dodajUslov("DOK", malpromBrDok);
									dodajUslov("PRSID", 0);
									dodajUpis("BRPDV_P", brpdv_p);
									insertTab("promet");
								}
								if (Opcije.komtpred) {
									dodajUslov("SIFRAP",
											Procedure.sifra_preduzeca);
								}

								dodajUslov("SIFRA", sifraKomitenta);

								rs = findCol("komt", "ID");
								boolean result = !rs.isEmpty();
								komtid = result ? rs.getIntAtCol("ID") : 0;

								//komit obavezno i u promet link
								if (komtid == 0) {
									dodajUslov("ID", prometidNovi);
									deleteTab("promet");

									SwingUtil
											.prikaziNeispravanUnos(this,
													"Unesite šifru komitenta.");
									SwingUtil.setFocusTo(txtDok, true);
									 TABELA = "predrac";
									 TABELAS = "predracs " ;
									 g_r="R";
									return;
								}

								ArrayList<Object> paramsUpdate = new ArrayList<Object>();
								paramsUpdate.add(sklaid);
								
								if (Opcije.viseGodina){
									paramsUpdate.add(godina);
								}								
										
								paramsUpdate.add(vrprom);
								paramsUpdate.add(brojRacuna);
								paramsUpdate.add(prsid);

								// Sets KOMTID on the header found by the chosen bill number, which
								// can differ from the new DOK when the dialog supplied another
								// number.
								IzmjenaPoljaZaDokument.izmjeniPolje(
										komtid,
										"promet",
										"KOMTID",
										" where SKLAID=? "
										+ (Opcije.viseGodina ? " AND GODINA=? " : "")
										+ "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
										paramsUpdate);

							}
						}

						dodajUslov("PROMETID", prometidNovi);
						// Bill lines are renumbered from 1 in the grouped order, so gaps and
						// duplicates from the order disappear.
						dodajUslov("RBR", (i + 1));

						dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));

						dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));

						dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
						// The bill's invoice price and amount are copied from the order's purchase
						// price and amount.
						dodajUpis("FAKTCEN", tm.getDoubleAtCol(i, "NABCEN"));
						dodajUpis("IZNFAKT", tm.getDoubleAtCol(i, "IZND"));
						dodajUpis("RABVEL", tm.getDoubleAtCol(i, "RABVEL"));
						dodajUpis("IZNOSRAB", tm.getDoubleAtCol(i,
								"IZNOSRAB"));
						dodajUpis("RAZCEN", tm.getDoubleAtCol(i, "RAZCEN"));
						dodajUpis("IZNRAZD", tm.getDoubleAtCol(i, "IZNRAZD"));

						dodajUpis("MALCEN", tm.getDoubleAtCol(i, "MALCEN"));
						dodajUpis("IZNMALD", tm.getDoubleAtCol(i, "IZNMALD"));
						dodajUpis("NABCEN", tm.getDoubleAtCol(i, "NABCEN"));
						dodajUpis("IZND", tm.getDoubleAtCol(i, "IZND"));
						dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
						dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
						dodajUpis("IZPDV", tm.getDoubleAtCol(i, "IZPDV"));
    					dodajUpis("AKC_RABAT", tm.getDoubleAtCol(i,"AKC_RABAT"));
						dodajUpis("REDRABAT", tm.getDoubleAtCol(i,"REDRABAT"));

						dodajUpis("SIFKOR", Procedure.sifra_korisnika);

						result1 = insertTab("promets");

						// After an item is copied, every order item of that article is stamped
						// with kor_javna in SIFKOR and deleted, so billed articles leave the
						// table.
						if (result1) {
							dodajUslov("PREDRACID", prometid);
							dodajUslov("NOMENID", tm.getIntAtCol(i,"NOMENID"));
						    dodajUpis("SIFKOR", Procedure.kor_javna);
							insertTab("predracs");
						  dodajUslov("PREDRACID", prometid);
							dodajUslov("NOMENID", tm.getIntAtCol(i,"NOMENID"));

							deleteTab("predracs");
						}
					}

					// The bill tables and the new ID are set only for the fiscal print, so
					// stampaPos reads the bill. They are reset right after, so further entry goes
					// to the order tables.
					prometid = prometidNovi;

					TABELA = "promet";
					TABELAS = "promets ";
					g_r = aReport.equalsIgnoreCase("racunZ") ? "R"
							: (aReport.equalsIgnoreCase("racunK") ? "K" : "G");

					stampaPos(true);

					prometid = 0;
					TABELA = "predrac";
					TABELAS = "predracs ";
					g_r = "R";

				} else {
					SwingUtil.prikaziNeispravanUnos(this,
							"Vec postoji dokument sa istim brojem - birajte drugi sto !");
					SwingUtil.setFocusTo(txtDok, true);
				}

			}

			if (Procedure.kor_ovlascenje1 == 6) {
				pozoviIzborKorisnika();
			}

		}

		// opis

		if (aName.equalsIgnoreCase("Opis") && prometid != 0) {
			PromIzlOpis form = new PromIzlOpis(application, prometid);
			application.showFrame(form);
		}

		// kartica na predracs

		if (aName.equalsIgnoreCase("Kartica")) {
			// Card payment marks the current document with KARTICA "K" after confirmation.
			// Declining leaves it unchanged.
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
					"Potvrdite kartično plaćanje! ");

			ArrayList<Object> paramsUpdate = new ArrayList<Object>();
			paramsUpdate.add(sklaid);

			if (Opcije.viseGodina){
				paramsUpdate.add(godina);
			}						

			paramsUpdate.add(izlaz_kasa);
			paramsUpdate.add(dok);
			paramsUpdate.add(prsid);

			if (potvrda) {

				IzmjenaPoljaZaDokument.izmjeniPolje("K", TABELA , "KARTICA",
						" where SKLAID=? "
						+ (Opcije.viseGodina ? " AND GODINA=? " : "")
						+ "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
						paramsUpdate);

			}

			if (!potvrda)
				return;
		}

	}

	/**
	 * Stampa racuna izabranog u dijalogu za sto.
	 * 
	 * @param aControl
	 *            Kojom komponentom se upravlja
	 */
	public void printPressed(final Component aControl) {

		if (!unosIspravanDo(txtDok)) {
			return;
		}

		TABELA = "promet";
		TABELAS = "promets ";
		Map<String, Object> paramsMap = new HashMap<String, Object>();

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);

		CursorTableModel rs = readTab("skla");

		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		// Storage data for the report header. A missing storage row gives nulls.
		paramsMap.put("identbroj_skladista",
				result ? rs.getStringAtCol("IDENTBROJ") : null);
		paramsMap.put("telefon_skladista", 
				result ? rs.getStringAtCol("TEL") : null);
		paramsMap.put("mjesto_skladista",
				result ? rs.getStringAtCol("MJESTO") : null);
		paramsMap.put("ime_valute", "KM");
		paramsMap.put("izv_naslov", "Poreska faktura");
		paramsMap.put("sifra_skladista", 
				result ? Integer.valueOf(rs.getIntAtCol("SIFRA")) : null);
		paramsMap.put("naziv_skladista",
				result ? rs.getStringAtCol("NAZIV") : null);
		paramsMap.put("sifra_prs", 0);

		boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
		int faktura_preuzeo_iznos = (int) Opcija
				.vrednostDouble(Opcija.FAKTURA_PREUZEO);
		// The option value 112 selects a dedicated report variant.
		boolean monaco = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 112;
		SystemOut.println("--------faktura_preuzeo_iznos_"+faktura_preuzeo_iznos);
		// An option value of 4 uses four signature labels. Otherwise two labels are chosen by the
		// option flag.
		if (faktura_preuzeo_iznos == 4){ 
			paramsMap.put("label1", "Fakturisao :");
			paramsMap.put("label3", "Robu izdao :");
			paramsMap.put("label4", "Robu prevozio :");
			paramsMap.put("label2", "Robu preuzeo :");
					
		}else{
			paramsMap.put("label1", faktura_preuzeo ? "Fakturisao :"
					: "Robu izdao :");
			paramsMap.put("label2", faktura_preuzeo ? "Odg. lice :"
					: "Robu preuzeo :");
		}

		int brojRacuna = dok, brojRacunaFisk = 1, sifraKomitenta = sifrak;
		String nazivKomitenta = "", adresaKomitenta = "", mestoKomitenta = "", idKomitenta = "";

		int idRacuna = prometid;
		   

		// Without an open balance, the previous table number is taken as the last bill, and its
		// customer becomes the default. For example, with table 12, the customer is read from bill
		// 11.
		if (ukSaldo == 0) {
			brojRacuna = dok - 1;

			dodajUslov("SKLAID", sklaid);
			
			if (Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}							
			
			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK", brojRacuna );
			dodajUslov("PRSID", prsid);   // da se veze za promet

			rs = findCol(TABELA, "KOMTID");

			result = !rs.isEmpty();

			int idkomitenta = result ? rs.getIntAtCol("KOMTID") : 0;

			dodajUslov("ID", idkomitenta);

			rs = findCol("komt", "SIFRA");

			result = !rs.isEmpty();
			sifraKomitenta = result ? rs.getIntAtCol("SIFRA") : 0;

		}

		ArrayList<Object> paramsF = new ArrayList<Object>();
		paramsF.add(new Integer(sklaid));
		if (Opcije.viseGodina){
			paramsF.add(godina);
		}	
		paramsF.add(smjena_kasa);
		paramsF.add(datum_kasa);

		// The dialog lists the bills of this storage, shift and date. Its results replace the
		// defaults computed above.
		IzborDokumentaKasaStoDialog idk = new IzborDokumentaKasaStoDialog(
				application.getMainFrame(), sifras, txtSifrasNatpis.getText(),
				txtSifrasVrsta.getText(), sklaid, smjena_kasa,(new java.sql.Date(datum_kasa.getTime())), paramsF,application);

		if (idk.execute()) {

			brojRacuna = idk.izabraniRacuni(1);
			brojRacunaFisk = idk.izabraniRacuni(2);
			sifraKomitenta = idk.izabraniKomitent();
			nazivKomitenta = idk.izabraniKomitentPodaci(1);
			adresaKomitenta = idk.izabraniKomitentPodaci(2);
			mestoKomitenta = idk.izabraniKomitentPodaci(3);
			idKomitenta = idk.izabraniKomitentPodaci(4);
			// The dialog's fifth customer value "G" selects cash bills (VRPROM "GR"). Any other
			// value selects bank bills ("IZ").
			izlaz_kasa = idk.izabraniKomitentPodaci(5).equalsIgnoreCase("G") ? "GR"
					: "IZ";

			if (Opcije.komtpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}

			dodajUslov("SIFRA", sifraKomitenta);

			rs = findCol("komt", "ID");

			result = !rs.isEmpty();

			int komitentId = result ? rs.getIntAtCol("ID") : 0;

			paramsMap.put("rpt_dok", brojRacuna);

			boolean sklaVrstaM = "M".equals(txtSifrasVrsta.getText())
					|| "Q".equals(txtSifrasVrsta.getText());

			paramsMap.put("naziv_komitenta", nazivKomitenta);
			paramsMap.put("adresa_komitenta", adresaKomitenta);
			paramsMap.put("mesto_komitenta", mestoKomitenta);
			paramsMap.put("id_komitenta", idKomitenta);
			paramsMap.put("opc_akc_rabat", Opcija
					.ukljuceno(Opcija.AKCIJSKI_RABAT));
			paramsMap.put("apoteka", false);

			boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);

			boolean opcija_logo = Opcija
					.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);

			boolean cena_minus_rabat = Opcija
					.ukljuceno(Opcija.CENE_UMANJENE_ZA_RABAT);

			String opcija_logoFile = Opcija.opis(
					Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");

			// Report choice: the dedicated variant first, then the retail report when prices are
			// not reduced by discount, then the logo or plain tax invoice. Later steps can replace
			// it for the barcode button, for a stored description and for verzija "S".
			String aReport = monaco ? "IzvRacuniRacunMaloprodajaMonaco"

					: (sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMaloprodaja"
							: (opcija_logo ? "IzvRacuniPoreskaFakturaLogo"
									: "IzvRacuniPoreskaFaktura"));

			if (idk.buttonNamePressed
					.equalsIgnoreCase("Poreska faktura Barkod")) {

				aReport = sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMPBarKod"
						: (opcija_logo ? "IzvRacuniPoreskaFakturaBarKodLogo" : "IzvRacuniPoreskaFakturaBarKod");
			}

			// napomena na poreskoj fakturi
			if (opcija_napomena) {
				String napomenaOpc = null;

				dodajUslov("SIFRA", 1);

				CursorTableModel napom = readTab("napomena");

				if (!napom.isEmpty()) {
					napomenaOpc = "";

					// Joins the non-empty note lines OPIS1 to OPIS20, each followed by a line
					// break. A missing note row leaves the parameter null.
					for (int i = 1; i < 21; i++) {

						napomenaOpc += (((napom
								.getStringAtCol("OPIS" + i).trim()).length() > 0) ? (napom
								.getStringAtCol("OPIS" + i) + "\n")
								: "");
					}
				}

				paramsMap.put("napomena_opc", napomenaOpc);
				SystemOut.println(napomenaOpc);
			}

			// Builds a backslash path from staragod. For example, "d:/data/" with logo name "logo"
			// gives "d:\data\gif\logo.gif".
			if (opcija_logo) {
				paramsMap.put("logo", new String(Opcije.staragod.replace('/',
						'\\')
						+ "gif\\" + opcija_logoFile + ".gif"));
			}

			// komitent i broj fiskalnog racuna
			ArrayList<Object> paramsUpdate = new ArrayList<Object>();
			paramsUpdate.add(sklaid);
			if (Opcije.viseGodina){
				paramsUpdate.add(godina);
			}							
			paramsUpdate.add(izlaz_kasa);
			paramsUpdate.add(brojRacuna);
			paramsUpdate.add(prsid);

			// The customer and the fiscal receipt number are stored on the chosen bill before it
			// is read back for printing.
			IzmjenaPoljaZaDokument.izmjeniPolje(komitentId, TABELA, "KOMTID",
					" where SKLAID=? "
					+ (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
					paramsUpdate);
			IzmjenaPoljaZaDokument.izmjeniPolje(brojRacunaFisk, TABELA,
					"BRFISK", " where SKLAID=? "
					+ (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
					paramsUpdate);

			dodajUslov("SKLAID", sklaid);

			if (Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}							

			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK", brojRacuna);
			dodajUslov("PRSID", prsid); // da se veze za promet

			// The bill ID is read again, because the chosen bill can differ from the loaded one.
			rs = findCol(TABELA, "ID");
			result = !rs.isEmpty();
			idRacuna = result ? rs.getIntAtCol("ID") : 0;

			dodajUslov("PROMETID", idRacuna);
			rs = readTab("opis");

			result = !rs.isEmpty();

			// A description row for the bill supplies fifteen text parameters and switches to the
			// description report variant.
			if (result) {

				paramsMap.put("opis1w", result ? rs.getStringAtCol("OPIS1")
						: "");
				paramsMap.put("opis2w", result ? rs.getStringAtCol("OPIS2")
						: "");
				paramsMap.put("opis3w", result ? rs.getStringAtCol("OPIS3")
						: "");
				paramsMap.put("opis4w", result ? rs.getStringAtCol("OPIS4")
						: "");
				paramsMap.put("opis5w", result ? rs.getStringAtCol("OPIS5")
						: "");
				paramsMap.put("opis6w", result ? rs.getStringAtCol("OPIS6")
						: "");
				paramsMap.put("opis7w", result ? rs.getStringAtCol("OPIS7")
						: "");
				paramsMap.put("opis8w", result ? rs.getStringAtCol("OPIS8")
						: "");
				paramsMap.put("opis9w", result ? rs.getStringAtCol("OPIS9")
						: "");
				paramsMap.put("opis10w", result ? rs
						.getStringAtCol("OPIS10") : "");
				paramsMap.put("opis11w", result ? rs
						.getStringAtCol("OPIS11") : "");
				paramsMap.put("opis12w", result ? rs
						.getStringAtCol("OPIS12") : "");
				paramsMap.put("opis13w", result ? rs
						.getStringAtCol("OPIS13") : "");
				paramsMap.put("opis14w", result ? rs
						.getStringAtCol("OPIS14") : "");
				paramsMap.put("opis15w", result ? rs
						.getStringAtCol("OPIS15") : "");

				aReport = sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMPOpis"
						: (opcija_logo ? "IzvRacuniPoreskaFakturaOpisLogo"
								: "IzvRacuniPoreskaFakturaOpis");
			}

			// srpska poreska faktura
			if (Opcije.verzija.equalsIgnoreCase("S")) {
				aReport = "IzvRacuniPoreskaFaktura_srb";
			}

			// Retail bills show prices net of tax with three decimals. Reduced-price mode also
			// subtracts the discount and zeroes the discount columns by subtracting each from
			// itself. Retail bills outside verzija "S" without reduced prices use the stored
			// MALCEN instead.
			String sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL)/1,3))"
					: "(ROUND((PS.IZNMALD/PS.KOL/1),3))";

			// maloprodaja: cena minus rabat
			String sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV)/1,3))"
					: "(ROUND(PS.IZNMALD/1,2))";

			if (cena_minus_rabat) {

				sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/PS.KOL)/1,3))"
						: "(ROUND((PS.IZNMALD/PS.KOL/1),3))";

				sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/1,2))"
						: "(ROUND(PS.IZNMALD/1,2))";
			}
			
			if (sklaVrstaM && !Opcije.verzija.equalsIgnoreCase("S")
					&& !cena_minus_rabat) {
				sqlMalcen = (opcKasaFiskal) ? "(ROUND(PS.MALCEN,2))"
						: "(ROUND(PS.MALCEN,3))";
				sqlIznmald = "(ROUND(PS.IZNMALD,2))";
			}

			String opcFiskRacun = opcKasaFiskal ? ",P.BRFISK " : ",P.BRFISK  ";

			ArrayList<Object> params = new ArrayList<Object>();
			params.add(new Integer(idRacuna));

			String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,"
					+ "(' ')ISTADRESA,(' ')ISTOVARNAZIV,"
					+ "N.SIFRA SIFRAN,P.DPO,PS.KOL,"
					+ sqlMalcen
					+ " MALCEN,"
					+ sqlIznmald
					+ "IZNMALD,P.VALUTA,"
					+ ((cena_minus_rabat && sklaVrstaM) ? "(PS.RABVEL-PS.RABVEL)RABVEL,"
							: "PS.RABVEL,")
					+ " ("
					+ ((cena_minus_rabat && sklaVrstaM) ? "PS.IZNOSRAB-PS.IZNOSRAB"
							: "(ROUND(PS.IZNOSRAB/1,2))")
					+ ") IZNOSRAB,POR.SIFRA  SIFPOR,"
					+ "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,4)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,"
					+ "N.JM,N.BAR_KOD,PS.REDRABAT,"
					+ "P.OPIS, "
					+ "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,"
					+ "PO.NAZIV ISTOVAR,PS.AKC_RABAT,"
					+ "PO.NAZIV NAZIV_POS,K.SIFRA SIFRAK,"
					+ "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,"
					+ "K.PDVBROJ,K.MATICNI,K.OPIS1,"
					+ "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,"
					+ "(ME.NAZIV)MESTO,P.OPIS, "
					+ "P.RACUN,P.KNJIZENO,0.00 SALDO,"
					+ "' ' IDENTBROJPOSLOVNA,"
					+ "' '  IME,N.KOMPAK,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,"
					+ "PO.NAZIV NAZIV_POS " + opcFiskRacun + " FROM "
					+ TABELA
					+ " as P "
					+ " LEFT OUTER JOIN "
					+ TABELAS
					+ " AS PS ON P.ID = PS."
					+ TABELA
					+ "ID"
					+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
					+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
					+ " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
					+ " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
					+ " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
					+ " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
					+ " where P.ID = ? " + " order BY PS.RBR ";

			CursorTableModel cursor = DataCollector.vratiKursorZa(sql, params);

			// Cash bills outside verzija "S" open the report directly. Others go through the
			// bank-account form, with a fiscal receipt note unless the "PDV povrat" button was
			// used.
			if (g_r.equalsIgnoreCase("G")
					&& !Opcije.verzija.equalsIgnoreCase("S")) {
				new PokreniReport(aReport, cursor, paramsMap, application);
			} else {
				IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(
						application,
						aReport,
						"Račun",
						cursor,
						paramsMap,
						(idk.buttonNamePressed
								.equalsIgnoreCase("PDV povrat") ? "" : "Po fiskalnom računu broj:"
								+ brojRacunaFisk), true, (TABELA.trim().equalsIgnoreCase("promet") ? prometid
								: 0));

				application.showFrame(form);
			}
			// After a bank bill the screen and the table number are cleared and the grids and
			// totals are reloaded as empty.
			if (g_r.equalsIgnoreCase("R")){
				slogPronadjen=false;
				naEkran();
				stavkaPronadjena=false;
				naEkranStavku();
				spoljnaPronadjena = false;
				naEkranTab2();
				txtDok.setText("");
		 	 	saEkrana();
	 	 	 	onShow();
	 	 	 	podesiSaldo();
			}
			if (brojRacuna==dok){
				if (g_r.equalsIgnoreCase("G")) {
					SwingUtil.setFocusTo(txtDok, true);
				} else {
					SwingUtil.setFocusTo(txtDok, true);
				}
			}
			
			
		}
		TABELA = "predrac";
		TABELAS = "predracs ";
		izlaz_kasa = "RZ";
	}

	/**
	 * Loads the header of the typed table (PRSID 0) and refuses it when it was created in another
	 * shift or on another cash date. It then refreshes the grids and totals and loads the header
	 * fields. Returns whether the header exists.
	 */
	public boolean citanje() {

		saEkrana();

		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina){
			dodajUslov("GODINA", godina);
		}							
		dodajUslov("VRPROM", izlaz_kasa);
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", 0);

		CursorTableModel rs = readTab(TABELA);
		SystemOut.println("--------citanje2--------------");

		slogPronadjen = !rs.isEmpty();

		if (slogPronadjen) {

			// A header without a DPOR date is refused as well, because it cannot be matched to
			// this session.
			if (rs.getDateAtCol("DPOR") == null
					|| smjena_kasa != rs.getIntAtCol("SMJENA")
					|| datum_kasa.compareTo(rs.getDateAtCol("DPOR")) != 0) {

				SwingUtil
						.prikaziNeispravanUnos(
								this,
								"Dokument sa unesenim brojem računa nije "
										+ "kreiran u vasoj smjeni, pa nije moguće ni menjati taj dokument kroz kasu !\nOtvorite traženi dokument u prometu ili pravoj smjeni!");
				SwingUtil.setFocusTo(txtDok, true);
				return false;
			}

		}
		onShow();

		podesiSaldo();

		prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
		kasa_sat = slogPronadjen ? rs.getIntAtCol("KASA_SAT") : 0;
		kasa_min = slogPronadjen ? rs.getIntAtCol("KASA_MIN") : 0;
		valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
		komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;

		// tek ide ako je krusik_kasa
		if (krusik_kasa) {
			putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
			tipvozila = slogPronadjen ? rs.getStringAtCol("TIPVOZILA") : "";
			regbroj = slogPronadjen ? rs.getStringAtCol("REGBROJ") : "";
		}

		// With komtid 0 the lookup normally finds no customer, and sifrak becomes 0.
		dodajUslov("ID", komtid);
		rs = findCol("komt", "SIFRA");
		sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		return slogPronadjen;
	}

	/**
	 * Writes the header (creating it on the first line) and then the current line. The line is
	 * written only when its number is not yet used. It returns false on the demo limit, a missing
	 * article, a failed header write or a duplicate line.
	 */
	public boolean upis() {
		
		if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
			// The demo company may hold at most 500 item rows. With Opcije.demo the count is
			// limited to its own storages.
			CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM "
									+ TABELAS
									+ " AS PS "
									+ (Opcije.demo ? " INNER JOIN "
											+ TABELA
											+ " AS P ON PS.PROMETID=P.ID INNER JOIN skla ON P.SKLAID=skla.ID WHERE skla.SIFRAP="
											+ Procedure.sifra_preduzeca : ""), null);

			int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI")
					: 0;

			if (br_slogova >= 500) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Prešli ste limit za demo verziju!");
				return false;
			}

		}


		SystemOut.println("--------upis***-->>>>");

		boolean result = false;

		// na ulazu u metodu proveravaj da nije veca preko 6 cifara
		if (txtKol.getText().trim().length() > 6) {
			kol = 1; // da ne bi ulazio u iznos rabat koji ne sme biti u minusu
		}

		if (nomenid == 0) {
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}

		txtKusur.setText("");

		iznosrab = NumberUtil.round(iznosrab, 2);

		SystemOut.println("*********ukupno****************" + ukupno);
		SystemOut.println("*********ukupno**NumberUtil.round((ukupno-iznosrab)/kol,2)**************"
				+ NumberUtil.round((ukupno - iznosrab) / kol, 2));
		SystemOut.println("*********ukupno**(ukupno-iznosrab)/kol**************"
				+ (ukupno - iznosrab) / kol);
		SystemOut.println("*********ukupno***NumberUtil.round(kol * NumberUtil.round((ukupno-iznosrab)/kol,2),2)+iznosrab*************"
				+ NumberUtil.round(kol
						* NumberUtil.round((ukupno - iznosrab) / kol, 2)
						+ 0.0000001d, 2) + iznosrab);

		// The total is recomputed from quantity and price. The discount is adjusted so that the
		// total minus the discount equals quantity times a unit net price rounded to cents: 3 at
		// 3.33 with discount 1 gives 9.99, net unit 3.00, and discount 0.99.
		ukupno = NumberUtil.round(kol * malcen, 2);

		iznosrab = (iznosrab != 0) ? ukupno
				- NumberUtil.round(kol
						* NumberUtil.round((ukupno - iznosrab) / kol, 2)
						+ 0.00000001d, 2) : iznosrab;

		//----------------------------------------------------------------------
		if (Procedure.pred_pdv) {

			if (!("M".equals(txtSifrasVrsta.getText()) || "Q"
					.equals(txtSifrasVrsta.getText()))) {

				// Tax is added to the net amount for non-retail storages. Retail extracts it from
				// the gross amount when rabat_cena is set, and from the net amount otherwise.
				izpdv = NumberUtil.round(((ukupno - iznosrab) * pdv) / 100d, 4);

			} else {
				// maloprodaja: PDV iz iznosa sa PDV-om
				izpdv = Opcije.rabat_cena ? NumberUtil.round((ukupno * pdv)
						/ (pdv + 100), 4)
						: NumberUtil.round(
								((ukupno - iznosrab) * pdv) / (pdv + 100), 4);
			}
		} else {
			izpdv = 0d;
			pdv = 0d;
		}

		//----------------------------------------------------------
		if (!("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta
				.getText()))) {

			if (nabcen == 0) {
				nabcen = NumberUtil.round(ukupno / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
			}

			nabiznos = NumberUtil.round(nabcen * kol, 2);
			iznrazd = (malcen != 0) ? NumberUtil.round(ukupno - nabiznos, 2)
					: 0d;
			razcen = (malcen != 0) ? NumberUtil.round((iznrazd * 100) / ukupno,
					2) : 0d;

			SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);

		} else {

			if (nabcen == 0) {
				nabcen = NumberUtil.round((ukupno - izpdv) / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
			}

			nabiznos = NumberUtil.round(nabcen * kol, 2);
			iznrazd = (malcen != 0) ? NumberUtil
					.round(ukupno - nabiznos - izpdv, 2) : 0d;
			razcen = (malcen != 0) ? NumberUtil.round((iznrazd * 100) / ukupno,
					2) : 0d;

			SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);

		}

		//----------------------------------------------------------
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina){
			dodajUslov("GODINA", godina);
		}								
		dodajUslov("VRPROM", izlaz_kasa);
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", prsid);

		// A missing date is written as 01.01.0001.
		dodajUpis("DPO", (datum_kasa == null) ? Util.strToDate("01.01.0001")
				: datum_kasa);
		dodajUpis("DPOR", datum_kasa);

		// SAMO AKO JE KRUSIK_KASA
		if (krusik_kasa) {
			dodajUpis("PUTNIK", putnik);
			dodajUpis("TIPVOZILA", tipvozila);
			dodajUpis("REGBROJ", regbroj);
		}

		dodajUpis("VALUTA", (valuta == null) ? Util
				.strToDate("01.01.0001") : valuta);
		dodajUpis("KOMTID", komtid);

		dodajUpis("KASA_SAT", kasa_sat);
		dodajUpis("KASA_MIN", kasa_min);
		dodajUpis("SMJENA", smjena_kasa);
		dodajUpis("G_R", g_r);

		result = insertTab(TABELA);

		if (!result) {
			return false;
		}
		// uzimaj slog
		dodajUslov("SKLAID", sklaid);
		
		if (Opcije.viseGodina){
			dodajUslov("GODINA", godina);
		}							
		
		dodajUslov("VRPROM", izlaz_kasa);
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", prsid);

		CursorTableModel rs = findCol(TABELA, "ID");
		result = !rs.isEmpty();

		if (!result) {
			return false;
		}

		slogPronadjen = !rs.isEmpty();

		prometid = result ? rs.getIntAtCol("ID") : 0;

		// The line key is the header ID column (for example predracID) plus RBR. An existing row
		// sends the user back to the line field.
		dodajUslov(TABELA + "ID", prometid);
		dodajUslov("RBR", rbr);
		rs = findCol(TABELAS, "RBR");

		result = !rs.isEmpty();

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
			
			// In fiscal mode the line is shown on the customer display with its unit net price and
			// total, and the article is marked STAMPANO "D".
			if (opcKasaFiskal) {
					Procedure.naDisplej(txtSifranNatpis.getText(), kol,
							NumberUtil.round((ukupno - iznosrab) / kol, 2),
							ukupno, sklaid, fisk_galeb, opcFiskalPutanja);
				
					ArrayList<Object> params = new ArrayList<Object>();
					params.add(new Integer(nomenid));
					IzmjenaPoljaZaDokument.izmjeniPolje("D", "NOMEN", "STAMPANO",
						" where  ID=? ", params);
				}

			//----------------------------------------------------------

			if (txtKol.getText().trim().length() > 6) {

				txtBar.setText(txtKol.getText());

				CitanjaPoTab2Listener.odreagujZa(txtKol);
				kol = 1;

			}

			return result;

		} else {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ta stavka računa postoji uzmite drugi broj računa ili stavke");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
	}

	/**
	 * Runs the stock control for the line before deleting it. Then it stamps kor_javna into SIFKOR
	 * under the line's key and deletes the row.
	 */
	public boolean brisanje() {
		boolean result = false;

		// lagerkontrola sa lagerid 0 !

		result = Procedure.lagerKontrola(this, sklaid,
				godina, 0, nomenid, izlaz_kasa, kol, malcen, 
				NumberUtil.round(malcen * kol, 2),
				"B");
		
		if (!result) {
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
	 * Runs after a successful write. It reloads the grid and totals, clears the line and article
	 * fields, proposes the next line number and returns focus to the article field.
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

		// For a barcode scanned into quantity, focus walks through the line, article and quantity
		// fields, so their listeners read the barcode that upis moved into the article field.
		if (txtKol.getText().trim().length() > 6) {

			SwingUtil.setFocusTo(txtRbr, true);
			SwingUtil.setFocusTo(txtBar, true);
			SwingUtil.setFocusTo(txtKol, true);
			SystemOut.println("--------posleUspeleAkcije***1-->>>>");
		} else {

			SwingUtil.setFocusTo(txtRbr, true);

			SystemOut.println("--------posleUspeleAkcije***2-->>>>");
			SwingUtil.setFocusTo(txtBar, true);

		}

	}

	/**
	 * Clicking a grid row loads its line number. Edit mode sends focus to the article field,
	 * otherwise the read listeners fire directly.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// u slucaju da se klikne u tabelu
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());

		if (aEditMode) {
			SwingUtil.setFocusTo(txtBar, true);
		} else {
			CitanjaPoRbrListener.odreagujZa(txtBar);
		}

		CitanjaPoTab2Listener.odreagujZa(txtKol);
	}

	/**
	 * Reads the line of the loaded header with the current RBR into the fields and looks up the
	 * article code. Returns whether the line exists.
	 */
	public boolean citanjeStavke() {
		saEkrana();

		dodajUslov(TABELA + "ID", prometid);
		dodajUslov("RBR", rbr);
		
		CursorTableModel rs = readTab(TABELAS);
		
		stavkaPronadjena = !rs.isEmpty();
		
		nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
		serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";
		kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0d;
		malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0d;
		rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : 0d;
		izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0d;
		pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0d;
		ukupno = stavkaPronadjena ? rs.getDoubleAtCol("IZNMALD") : 0d;
		iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0d;

		sifran = 0;

		if (nomenid != 0) {

			dodajUslov("ID", nomenid);
			rs = readTab("nomen");

			sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		}

		return stavkaPronadjena;
	}

	/**
	 * Resolves the article field to a nomen row, a tax rate, stock and prices. An empty field
	 * returns false.
	 */
	public boolean citanjeTab2() {

		saEkrana();
		merenje_kol = 0;

		if (bar.trim().length() == 0) {
			// ispraznjen txtBar
			spoljnaPronadjena = false;
			return spoljnaPronadjena;
		}

		int nomen_id = Procedure.nadjiNomenId(bar);

		// When nothing matches and the entry is longer than 12 characters, it is read as a
		// weighed-article barcode: the first 7 characters are the code and the next 5 are grams.
		// For example, "2101234012505" gives code "2101234" and 1250 / 1000 = 1.25.
		if (nomen_id == 0 && bar.length() > 12) {
			// vagani artikal: sifra u prvih 7, kolicina u gramima u sljedecih 5 znakova
			nomen_id = Procedure
					.nadjiNomenId(bar.substring(0, 7));

			if (nomen_id != 0) {

				dodajUslov("ID", nomen_id);
				CursorTableModel rs = findCol("nomen", "MERENJE");

				spoljnaPronadjena = !rs.isEmpty();

				boolean merenje = spoljnaPronadjena ? rs.getBoolEunAtCol(
						"MERENJE").booleanValue() : false;

				if (merenje) {
					merenje_kol = NumberUtil.strToDoubleDef(bar
							.substring(7, 12), 0d) / 1000;
				} else {
					// A code that matched but is not flagged MERENJE is dropped, so the lookup
					// below finds nothing.
					nomen_id = 0;
				}
			}
		}

		SystemOut.println("--MERENJE =" + merenje_kol);

		dodajUslov("ID", nomen_id);
		CursorTableModel rs = readTab("nomen");

		spoljnaPronadjena = !rs.isEmpty();

		jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
		proizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
		porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
		nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
		sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
		nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
		kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0d;
		tezina = spoljnaPronadjena ? rs.getDoubleAtCol("TEZINA") : 0d;
		double nomenRabat = spoljnaPronadjena ? rs.getDoubleAtCol("RABAT") : 0d;
		oznakciza = spoljnaPronadjena ? rs.getBoolEunAtCol("OZNAKCIZA")
				.booleanValue() : false;
		oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "";

		dodajUslov("ID", porezid);
		rs = readTab("porez");

		spoljnaPronadjena = !rs.isEmpty();

		pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0d;
		sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";

		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina){
			dodajUslov("GODINA", godina);
		}							
		dodajUslov("NOMENID", nomenid);
		rs = readTab("lager");
		spoljnaPronadjena = !rs.isEmpty();

		// Stock is received minus issued minus reserved, rounded to three decimals. For example,
		// 10 - 3 - 1 = 6, plus 4 from the linked storage, gives 10.
		zalihe = spoljnaPronadjena ? NumberUtil.round(rs
				.getDoubleAtCol("KOLUL")
				- rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ"), 3)
				: 0d;

		if (veznoid != 0) {

			dodajUslov("SKLAID", veznoid);
			if (Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}								
			dodajUslov("NOMENID", nomenid);
			rs = readTab("lager");

			spoljnaPronadjena = !rs.isEmpty();
			zalihe = NumberUtil.round(zalihe
					+ (spoljnaPronadjena ? NumberUtil.round(rs
							.getDoubleAtCol("KOLUL")
							- rs.getDoubleAtCol("KOLIZ")
							- rs.getDoubleAtCol("KOLREZ"), 3) : 0d), 3);
		}

		// cenaNomen returns its results through the static Procedure.pom_* fields, so they must be
		// read right after the call and before any other cenaNomen call.
		Procedure.cenaNomen(nomenid, sklaid,
				godina, vrsta_skla);

		nabcen = Procedure.pom_nabavna_cena;
		malcen = opcKasaFiskal ? NumberUtil.round(
				Procedure.pom_prodajna_cena, 2)
				: Procedure.pom_prodajna_cena;

		velcen = (oznakciza && tezina != 0) ? tezina : 0;

		minzal = Procedure.pom_minzal;

		malcen = opcKasaFiskal ? NumberUtil.round(
				Procedure.pom_prodajna_cena, 2)
				: Procedure.pom_prodajna_cena;

		boolean prodcenIz_drugo_skla = Opcija
				.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);

		int pom_sklaid = Opcija
				.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);

		if (prodcenIz_drugo_skla) {

			SystemOut.println("******opcKasaFiskal--------------"
					+ opcKasaFiskal);
			SystemOut.println("******prodcenIz_drugo_skla--------------"
					+ prodcenIz_drugo_skla);

			// For a retail storage with a linked storage, the price comes from the storage named
			// in the option value, plus 17 percent of it. Both parts are rounded to two decimals,
			// so 10.00 becomes 11.70.
			if (vrsta_skla.equalsIgnoreCase("M") && veznoid != 0) {
				SystemOut.println("******prodcenIz_drugo_skla---G-----------"
						+ prodcenIz_drugo_skla);

				Procedure.cenaNomen(nomenid, pom_sklaid,
						godina, vrsta_skla);

				malcen = NumberUtil
						.round(
								Procedure.pom_prodajna_cena
										+ NumberUtil
												.round(
														(Procedure.pom_prodajna_cena * 17) / 100,
														2), 2);

				SystemOut.println("******prodcenIz_drugo_skla------malcen--------"
						+ malcen);
			}
		}

		// rabat iz nomenklature umanjuje prodajnu cijenu
		if (Opcija.ukljuceno(Opcija.RABAT_U_NOMENKLATURI)
				&& nomenRabat != 0d) {
			// An article discount reduces the last price returned by cenaNomen. For example, 10.00
			// with a discount of 5 gives 9.50.
			malcen = NumberUtil.round(
					Procedure.pom_prodajna_cena - Procedure.pom_prodajna_cena
							* nomenRabat / 100, 2);
		}

		// Always reports success, so naEkranTab2 fills the fields. An unknown article then leaves
		// the name empty, and unosIspravanDo rejects it.
		spoljnaPronadjena = true;

		return spoljnaPronadjena;
	}

	public void naEkranStavku() {

		SystemOut.println("naEkran + rbr " + rbr);
		SystemOut.println("naEkran + txtKol.getText().trim() "
				+ txtKol.getText().trim());

		// A quantity longer than six characters holds a scanned barcode. That text is kept instead
		// of being cleared.
		boolean cistiBar = (txtKol.getText().trim().length() <= 6);

		txtSifran.setText(stavkaPronadjena ? sifran + "" : "");

		// When potvrda.odreaguj is false, the article field is left unchanged once and the flag is
		// set again.
		if (!potvrda.odreaguj) {
			potvrda.odreaguj = true;
		} else {
			txtBar.setText(stavkaPronadjena ? sifran + "" : !cistiBar ? txtBar
					.getText().trim() : "");
		}

		SystemOut.println("naEkran + cistiBar " + cistiBar);
		SystemOut.println("naEkran + stavkaPronadjena || !cistiBar "
				+ (stavkaPronadjena || !cistiBar));

		txtKol.setText(stavkaPronadjena ? kol + "" : !cistiBar ? txtKol
				.getText().trim() : "");

		txtCena.setText(stavkaPronadjena ? malcen + "" : "");

		txtPdv.setText(stavkaPronadjena ? pdv + "" : "");
		txtIzpdv.setText(stavkaPronadjena ? izpdv + "" : "");
		txtUkupno.setText(stavkaPronadjena ? ukupno + "" : "");

		CitanjaPoTab2Listener.odreagujZa(txtKol);
	}

	/**
	 * Shows the resolved article: name, unit, tax, stock and price. Under the series option it
	 * replaces the entry with the article code.
	 */
	public void naEkranTab2() {

		if (serija.length() != 0 && Opcije.serija) {
			txtBar.setText(sifran != 0 ? sifran + "" : "");
		}

		txtCena.setText(spoljnaPronadjena ? malcen + "" : "");
		txtSifranNatpis.setText(spoljnaPronadjena ? nomenNaziv + "" : "");
		txtSifranKompak.setText(spoljnaPronadjena ? kompak + "" : "");
		txtSifranJedMj.setText(spoljnaPronadjena ? jm + "" : "");
		txtPdv.setText(spoljnaPronadjena ? pdv + "" : "");
		txtZalihe.setText(spoljnaPronadjena ? zalihe + "" : "");
		txtSifran.setText(spoljnaPronadjena ? sifran + "" : "");
		SystemOut.println("--------proizvod--------" + proizvod);
		// The price can be edited for PROIZVOD "U". The KASA_CENA option also allows it for
		// storages whose ID appears between dots in the option description, for example ".3.7."
		// matches storage 3. An empty description allows it everywhere.
		txtCena.setEditable(proizvod.equalsIgnoreCase("U"));
		txtCena.setFocusable(proizvod.equalsIgnoreCase("U"));
		boolean kasacena = Opcija.ukljuceno(Opcija.KASA_CENA) ? (Opcija
				.opis(Opcija.KASA_CENA).trim().length() > 0 ? Opcija.opis(
				Opcija.KASA_CENA).contains(
				"." + sklaid + ".") : Opcija
				.ukljuceno(Opcija.KASA_CENA))
				: false;

		if (kasacena) {
			txtCena.setEditable(true);
			txtCena.setFocusable(true);
		}

		txtCena.selectAll();
	}

	/**
	 * Sums the table's items twice. Items not yet printed give txtSaldo. All items give ukSaldo
	 * and txtSaldo1. For example, amounts 10 and 20 with discounts 0 and 2 give a gross total of
	 * 30 and a net total of 28.
	 */
	public void podesiSaldo() {
		String where = " WHERE  P.SKLAID=? "
				+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
				+ "  and P.VRPROM=? and P.DOK=?  and OZN2=' ' order by PS.RBR";

		String SQL_SALDO = "select  SUM(PS.IZNMALD) as SALDO, "
				+ "SUM(PS.IZNOSRAB) as RABAT, "
				+ "ROUND(SUM(PS.IZNMALD)-SUM(PS.IZNOSRAB),2) as SALDO1 "
				+ "FROM " + TABELA + " as P " + " LEFT OUTER JOIN "
				+ TABELAS + " AS PS on P.ID=PS." + TABELA + "ID ";

		ArrayList<Object> paramssaldo = new ArrayList<Object>();
		paramssaldo.add(new Integer(sklaid));

		if (Opcije.viseGodina){
			paramssaldo.add(godina);
		}								
		paramssaldo.add(new String (izlaz_kasa));
		paramssaldo.add(new Integer (dok));

		CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO + where, paramssaldo);

		boolean result = !rs.isEmpty();
		txtSaldo.setText(result ? rs.getDoubleAtCol("SALDO1") + "" : "");

		// ukupan saldo svih stavki stola
		where = " WHERE  P.SKLAID=?  "
				+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
				+ " and P.VRPROM=? and P.DOK=?  order by PS.RBR";

		rs = DataCollector.vratiKursorZa(SQL_SALDO + where, paramssaldo);

		result = !rs.isEmpty();
		ukSaldo = result ? rs.getDoubleAtCol("SALDO1") : 0d;

		SystemOut.println("*******podesiSaldo1**"
				+ rs.getDoubleAtCol("SALDO1"));
		SystemOut.println("*******podesiSaldo1*ukSaldo*" + ukSaldo);

		// With rabat_cena the balance is the gross sum, otherwise the net sum. txtSaldo1 always
		// shows the net sum.
		ukSaldo = result ? (Opcije.rabat_cena ? rs.getDoubleAtCol("SALDO")
				: rs.getDoubleAtCol("SALDO1")) : 0d;

		if (result) {

			if (rs.getValueAt("SALDO1") != null) {
				txtSaldo1
						.setText(result ? NumberUtil.formatNumber(rs
								.getDoubleAtCol("SALDO1"))
								+ "" : "");
			}

		}

	}

	/**
	 * Runs the stock control for each line of the loaded header. Lines that pass are stamped with
	 * kor_javna and deleted. The result of the last line is returned, and false is returned when
	 * there are no lines.
	 */
	public boolean brisanjeDok() {
		
		int rbrW = 0;

		dodajUslov(TABELA + "ID", prometid);
		CursorTableModel rs = readTab(TABELAS);

		boolean result = !rs.isEmpty();

		if (!result) {
			return false;
		}

		Vector<String> kolone = new Vector<String>();
		kolone.add("RBR");
		kolone.add("NABCEN");

		CursorTableModel pom_brisi = new CursorTableModel(kolone);

		for (int i = 0; i < rs.getRowCount(); i++) {

			rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;

			int sifranW = result ? rs.getIntAtCol(i, "NOMENID") : 0;
			double kolW = result ? rs.getDoubleAtCol(i, "KOL") : 0d;
			double nabcenW = result ? rs.getDoubleAtCol(i, "NABCEN") : 0d;
			double izndW = result ? rs.getDoubleAtCol(i, "IZND") : 0d;
			double iznmaldW = result ? rs.getDoubleAtCol(i, "IZNMALD") : 0d;

			result = Procedure.lagerKontrola(this, sklaid,
					godina, 
					prsid, sifranW, izlaz_kasa, kolW, izndW, iznmaldW, "B");

			if (result) {

				// tabela koja se puni
				Vector<Object> red = new Vector<Object>();
				red.add(new Integer(rbrW));
				red.add(new Double (nabcenW));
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
	 * Imports the undelivered lines of the order whose number follows "N". Each line is replayed
	 * through the entry fields so the article is resolved, then its price and amount are taken
	 * from the order and saved. Finally the order is marked delivered.
	 */
	private void narudzba() {

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);

		if (Opcije.viseGodina){
			params.add(godina);
		}								
		
		// The parameter list is built to match the placeholders and is reused for the delivered
		// update: storage, optional year, then the order number.
		params.add(bar.substring(bar.indexOf("N") + 1));

		String sql = "select NS.RBR , N.SIFRA ,  NS.KOL ,"
				+ " NS.CIJENA , NS.IZNOS , NS.AVANS  from narudzbas as NS "
				+ " left outer join narudzba as NA on NS.PROMETID=NA.ID "
				+ " left outer join nomen as N on NS.NOMENID=N.ID "
				+ " where NA.SKLAID=? "
				+ (Opcije.viseGodina ? " AND NA.GODINA=? " : "")
				+ "  and NA.DOK=? AND NA.ISPORUCENO='N' order by NS.RBR ";

		CursorTableModel narudzba = DataCollector.vratiKursorZa(sql, params);

		for (int i = 0; i < narudzba.getRowCount(); i++) {

			SwingUtil.setFocusTo(txtRbr, true);

			txtBar.setText(narudzba.getIntAtCol(i, "SIFRA") + "");
			SwingUtil.setFocusTo(txtBar, true);

			CitanjaPoTab2Listener.odreagujZa(txtKol);

			txtKol.setText(narudzba.getDoubleAtCol(i, "KOL") + "");

			SystemOut.println("---kol-----"
					+ narudzba.getDoubleAtCol(i, "KOL"));

			CitanjaPoTab2Listener.odreagujZa(txtKol);

			saEkrana();

			// The order's price and amount replace the ones calculated from the article.
			malcen = narudzba.getDoubleAtCol(i, "CIJENA");
			ukupno = narudzba.getDoubleAtCol(i, "IZNOS");

			if (Procedure.pred_pdv) {

				if (!("M".equals(txtSifrasVrsta.getText()) || "Q"
						.equals(txtSifrasVrsta.getText()))) {

					// ulaz
					izpdv = NumberUtil.round(ukupno * pdv / 100, 4);

					SystemOut.println("MALPROM-narudzba-V: izpdv ... " + izpdv);
					SystemOut.println("MALPROM-narudzba: vrsta_skla ... "
							+ vrsta_skla);

				} else {

					// maloprodaja
					izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100), 4);

					SystemOut
							.println("MALPROM-narudzba-M: izpdv ... " + izpdv);
					SystemOut.println("MALPROM-narudzba: U PETLJI ... " + pdv);
				}

			}

			// The purchase price is always derived from the net-of-tax amount per unit. The
			// purchase amount is the net amount rounded to three decimals.
			nabcen = NumberUtil.round((ukupno - izpdv) / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);

			nabiznos = NumberUtil.round(ukupno - izpdv, 3);

			SystemOut.println("---malcen-*----" + malcen);

			upis();
			posleUspeleAkcije();
		}

		SystemOut.println("MALPROM-narudzba: narudzba.isEmpty() ... "
				+ narudzba.isEmpty());
		
		if (!narudzba.isEmpty()) {
			IzmjenaPoljaZaDokument.izmjeniPolje("D",
					"narudzba", "ISPORUCENO", " where SKLAID=? "
					+ (Opcije.viseGodina ? " AND GODINA=? " : "")
					+ " AND DOK=?  ",params);
		}
	}

	/**
	 * Loads the header first, so only an existing document of this shift and date is offered for
	 * deletion.
	 */
	public void deleteDokPressed(Component control) {

		citanje();

		if (!slogPronadjen) {
			return;
		}

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \""
				+ dok + "\"");

		if (!potvrda) {
			return;
		}

		super.deleteDokPressed(control);

		SwingUtil.setFocusTo(txtDok, true);
	}

	public void onClose() {
		// The timer exists only when the fiscal option was on at startup, whichever storage was
		// chosen later.
		if (timer != null && txtSaldo1 != null) {
			ukSaldo = 0d;
			timer.stop();
		}

		// Clears this session's kontrola rows for the storage and VRPROM, keyed by the computer
		// name in SIFKOR, for every non-zero DOK. The key "DOK <> " carries its operator in the
		// name.
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", izlaz_kasa);
		dodajUslov("SIFKOR", Procedure.computername);
		dodajUslov("DOK <> ", 0);

		deleteTab("kontrola");
	}

}
