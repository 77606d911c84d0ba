/*
 * Runs a Swing entry form for inventory-count documents: a header row in popis and numbered line
 * rows in popiss. A header is keyed by warehouse, optional year, transaction type IN and document
 * number. Each line is keyed by the header ID (prometid) and RBR. unosIspravanDo validates the
 * form in screen order and, as the focus leaves each field, runs the lookups that fill the next
 * number or the article data. upis writes the header and then the current line, and the frame's
 * list is requeried after each successful action. citanje can also build a document from an
 * external MSSQL export, and the scanpal branch of printPressed imports a scanner file.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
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
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Keeps the current document and line in instance fields shared by every method. saEkrana copies
 * the screen into them; citanje, citanjeStavke and citanjeTab2 fill them from the database;
 * naEkran, naEkranStavku and naEkranTab2 copy them back to the screen.
 */
public class UnosPopisa extends PrometFrame {

	private static final long serialVersionUID = -1032483831831651198L;
	private int sifras = 0;
	/**
	 * saEkrana replaces this with the text of txtVrprom, and unosIspravanDo accepts only IN.
	 */
	private String vrprom = "NI";
	private int dok = 0;
	private int kompak = 0;
	/**
	 * Company year from Procedure; it is used as a GODINA condition or parameter only when
	 * Opcije.viseGodina is on.
	 */
	private int godina = 0;
	/**
	 * Null when no header was read. upis and the scanpal import store 01.01.0001 instead of null.
	 */
	private Date dpo = null;
	private String racun;
	private String jm = "";
	/**
	 * Discount amount, subtracted in the tax formulas of upis and in prodiznos of citanjeStavke,
	 * and written to IZNOSRAB on every line insert.
	 */
	private double iznosrab = 0;
	/**
	 * Tax percent from the porez row of the current article. It is set to 0 when the company has
	 * no VAT.
	 */
	private double pdv = 0;
	private double iznd = 0;
	private double izpdv = 0;
	private int rbr = 0;
	/**
	 * Database ID of the warehouse row (skla.ID), unlike sifras, which is its code. It is resolved
	 * in onShow and when the focus leaves txtVrprom.
	 */
	private int sklaid = 0;
	/**
	 * ID of the popis header, used as PROMETID for its lines; 0 means no header is known yet.
	 * citanje, upis and the import paths set it.
	 */
	private int prometid = 0;
	/**
	 * nomen.ID of the current article, while sifran holds nomen.SIFRA, the code shown to the user.
	 */
	private int nomenid = 0;
	private int porezid = 0;
	private int sifran = 0;
	private String bar = "";
	private String nomenNaziv = "";
	/**
	 * Stock of the article in this warehouse, KOLUL minus KOLIZ from lager, rounded to 3 places.
	 */
	private double zalihe = 0;
	private double kol = 0;
	private double malcen = 0;
	private double iznmald = 0;
	private double rabvel = 0;
	private double prodiznos = 0;
	/**
	 * Warehouse kind copied from txtSifrasVrsta. Kinds M and Q are handled as prices that already
	 * include tax.
	 */
	private String vrsta_skla = "";
	/**
	 * Purchase price filled by citanjeTab2 from Procedure.cenaNomen. upis derives it from the sale
	 * amount only when it is 0.
	 */
	private double nabcena = 0;
	private double nabiznos = 0;
	private double procmarze = 0;
	private double iznmarze = 0;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDok;
	private JTextField txtDpo;
	private JTextField txtRacun;
	private JTextField txtPdv;
	private JTextField txtIzPdv;
	private JTextField txtRbr;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtSifranJedMj;
	private JTextField txtSifranKompak;
	private JTextField txtKol;
	private JTextField txtMalcen;
	private JTextField txtProdiznos;
	private JTextField txtZalihe;
	private JTextField txtSaldovrednost;
	private JTextField txtSaldopdv;
	private JTextField txtBar;

	private JButton btnDeleteDok;
	private JButton btnPopisnaLista;

	private DBTableModel mdlSpisak;
	private boolean opcijaProsjecnaNabavna5Decimala = false;
	/**
	 * True when the warehouse PROSCENA column is D. Together with the five-decimal option it
	 * selects 5 decimal places for the derived purchase price in upis.
	 */
	private boolean sklaProsNabCena = false;
	private boolean opcijaZaokruzivanjeViseDecimala = false;

	public UnosPopisa(Application aApp) {
		super(aApp, 350);
		setTitle(" Unos popisa ");
		godina = Procedure.godina_preduzeca;
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		
		// The scanner button is added only when the Opcije.scanpal option is on, and it goes in at
		// index 1 of the button panel. With izgled 1 it gets icons from the folder of the current
		// background theme; otherwise it is a text button.
		if (Opcije.scanpal) {
			super.pnlButtons.add(Opcije.izgled == 1
					? createButton(
							new IzvStampaPodatakaAction(this, "", "scanpal",
									ImageCache.getIcon("osnova/"
											+ Opcija.opis(Opcija.BOJA_POZADINE,
													"tema1")
											+ "/btn_scan_pal.png"),
									"SCANPAL"),
							ImageCache.getIcon(
									"osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_scan_pal_over.png"))
					: createButton(new IzvStampaPodatakaAction(this, "SCANPAL", "scanpal")), 1);
			}
		

		// The options are read again after the superclass constructor. If initComponents runs
		// inside that constructor, the field initializers (= false) run afterwards and would reset
		// the values set there.
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		opcijaZaokruzivanjeViseDecimala = Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
	}

	@Override
	protected void initComponents() {
		// These must be read before the price field is built below, because its decimal count
		// depends on opcijaZaokruzivanjeViseDecimala.
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		opcijaZaokruzivanjeViseDecimala = Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);
		txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		// Two listeners on the same field fill the warehouse name and its VRSTA_SKLADISTA from
		// SKLA by code. The M/Q tax branches later test txtSifrasVrsta.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// Browsing warehouses is limited to the current company through the SIFRAP condition.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtVrprom = SwingUtil.createSelectAllTextField(35, true);
		txtVrprom.setDocument(new StringDocument(2));
		// Starts at IN with the caption INVENTURA, the only type unosIspravanDo accepts.
		txtVrprom.setText("IN");
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));

		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(160);
		txtVrpromNatpis.setText("INVENTURA");
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));

		txtDok = SwingUtil.createSelectAllTextField(68, true, JTextField.RIGHT);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));

		txtDpo = SwingUtil.createSelectAllTextField(68, true);
		txtDpo.setDocument(new DateDocument());
		txtDpo.addFocusListener(new ProveraUnosaListener(this));
		txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));

		txtRacun = SwingUtil.createSelectAllTextField(96, true);
		txtRacun.setDocument(new StringDocument(10));
		txtRacun.addFocusListener(new ProveraUnosaListener(this));

		txtPdv = SwingUtil.createReadOnlyTextField(63, JTextField.RIGHT);
		txtZalihe = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);

		txtRbr = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.setDocument(new NumberDocument(6));
		txtBar = SwingUtil.createSelectAllTextField(135, true, JTextField.LEFT);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(20));
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		txtBar.addFocusListener(SelectAllOnEntryListener.getInstance());

		txtSifran = SwingUtil.createReadOnlyTextField(88);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(605);
		// sklaid is still 0 at this point. unosIspravanDo binds the browser again with the
		// resolved warehouse when txtBar is validated.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

		txtSifranJedMj = SwingUtil.createReadOnlyTextField(40);
		txtSifranKompak = SwingUtil.createReadOnlyTextField(60);

		txtKol = SwingUtil.createSelectAllTextField(120, true, JTextField.RIGHT);
		txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKol.setDocument(new NumberDocument(16, 3));
		txtKol.addFocusListener(new ProveraUnosaListener(this));

		txtMalcen = SwingUtil.createSelectAllTextField(130, true, JTextField.RIGHT);
		// Decimal places for the sale price: 6 under Dodatak.pass(); otherwise the option value
		// when price rounding to more decimals is on; otherwise 3.
		txtMalcen.setDocument(new NumberDocument(8, 
				Dodatak.pass() ? 6 : opcijaZaokruzivanjeViseDecimala
						? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3));
		txtMalcen.addFocusListener(new ProveraUnosaListener(this));
		// After the price field, the focus moves to the first button panel component, the same
		// component unosIspravanDo passes to savePressed.
		txtMalcen.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtIzPdv = SwingUtil.createReadOnlyTextField(80, JTextField.RIGHT);
		txtProdiznos = SwingUtil.createReadOnlyTextField(150, JTextField.RIGHT);
		// This field is read-only, but unosIspravanDo writes the computed amount into it.
		txtProdiznos.setDocument(new NumberDocument(8, 3));
		txtProdiznos.addFocusListener(new ProveraUnosaListener(this));

		txtSaldovrednost = SwingUtil.createReadOnlyTextField(130, JTextField.RIGHT, Color.black, 16);

		txtSaldopdv = SwingUtil.createReadOnlyTextField(110, JTextField.RIGHT, Color.black, 16);

		btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
		// The key popisPolica matches the branch of printPressed(Component, String, String) that
		// opens UnosPopisneListe.
		btnPopisnaLista = createButton(
				new IzvStampaPodatakaAction(this, "Unos popisne liste", "popisPolica", ImageCache.getIcon("osnova/edit_add16.png")));
	}

	@Override
	protected void layoutComponentsUnos(Container aContainer) {
		// Five rows: header fields, optional account, captions, line inputs and article details.
		// The caption row lists the fields in the same order as the input row under it.
		JPanel content = createGridPane(5, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 75));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		row.add(SwingUtil.createJLabel("Vrprom:", 60));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		row.add(SwingUtil.createJLabel("Dok:", 45));
		row.add(txtDok);
		row.add(SwingUtil.createJLabel("Datum :", 55));
		row.add(txtDpo);
		content.add(row);

		row = createFlowPane();
		// The account field is shown only under Opcije.robnomat, the same flag under which
		// saEkrana, naEkran, citanje and upis handle racun.
		if (Opcije.robnomat) {
			row.add(SwingUtil.createJLabel("Konto:", 75));
			row.add(txtRacun);
		}
		row.add(SwingUtil.createJLabel("", 450));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr", txtRbr));
		row.add(SwingUtil.createJLabel("Artikal", txtBar, JTextField.LEFT));
		row.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
		row.add(SwingUtil.createJLabel("Količina", txtKol));
		row.add(SwingUtil.createJLabel("Prod. " + Nazivi.cijena(true), txtMalcen));
		row.add(SwingUtil.createJLabel("Porez", txtPdv));
		row.add(SwingUtil.createJLabel("Izn. poreza", txtIzPdv));
		row.add(SwingUtil.createJLabel("Prodajni Iznos", txtProdiznos));
		content.add(row);

		row = createFlowPane();
		row.add(txtRbr);
		row.add(txtBar);
		row.add(txtZalihe);
		row.add(txtKol);
		row.add(txtMalcen);
		row.add(txtPdv);
		row.add(txtIzPdv);
		row.add(txtProdiznos);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 45));
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		row.add(txtSifranJedMj);
		row.add(txtSifranKompak);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();

		// The list button is enabled only when both a document number and a date are known.
		// unosIspravanDo recomputes this on every validation.
		btnPopisnaLista.setEnabled(dok != 0 && dpo != null);
		row.add(createGridLabTxt(
				createButton(new IzvStampaPodatakaAction(this, "Obračun razlika", "", ImageCache.getIcon("osnova/edit.gif"))), btnDeleteDok));
		// Under Dodatak.falcon() an extra Upis RZ button takes the column; otherwise an empty
		// label pads the list button's cell.
		if (Dodatak.falcon()) {
			row.add(createGridLabTxt(
					createButton(new IzvStampaPodatakaAction(this, "Upis RZ", "", ImageCache.getIcon("osnova/edit.gif"))), btnPopisnaLista));
		} else {
			row.add(createGridLabTxt(btnPopisnaLista, SwingUtil.createJLabel("", 10)));
		}
		row.add(SwingUtil.createJLabel("", 350));
		row.add(createGridLabTxt(SwingUtil.createJLabel("PDV:"), txtSaldopdv));
		row.add(createGridLabTxt(SwingUtil.createJLabel("SALDO:"), txtSaldovrednost));

		aContainer.add(row);
	}

	@Override
	public void onShow() {
		// The warehouse ID is read again here, so the list follows the warehouse code currently in
		// sifras; an unknown code gives sklaid 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
		// For an M or Q warehouse the IZNOS column excludes tax. UKUPNO always adds IZPDV back and
		// rounds to 2 places.
		String iznos = vrsta_skladista.equalsIgnoreCase("M") || vrsta_skladista.equalsIgnoreCase("Q") ? "(PPS.IZNMALD-PPS.IZPDV)" : "PPS.IZNMALD";

		// The order must match the placeholders: SKLAID, then GODINA only under viseGodina, then
		// VRPROM and DOK. For example, without viseGodina the list is [sklaid, vrprom, dok].
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(godina);
		params.add(vrprom);
		params.add(dok);
		// Lines come newest first (RBR DESC), and RBR is column 0, which onItemSelect reads back.
		// The left joins keep lines whose article row is missing.
		final String SQL_LIST = "select PPS.RBR as 'RBR', N.SIFRA AS 'ARTIKAL',N.FAB_BROJ, N.NAZIV  as 'NAZIV_ARTIKLA', PPS.KOL as 'KOL', PPS.MALCEN as 'CENA', PPS.IZPDV as 'POREZ',"
				+ iznos + " as 'IZNOS'," + "round((PPS.IZPDV+" + iznos + "),2)UKUPNO " + " from popiss as PPS " + " left outer join popis as P on PPS.PROMETID=P.ID "
				+ " left outer join nomen as N on PPS.NOMENID=N.ID " + " where P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
				+ " and P.VRPROM=? and P.DOK=? order by PPS.RBR DESC";
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Returns early while the model has no columns, as before any query has run.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 25, 50, 60);
		SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal", 40, 80, 100);
		SwingUtil.setColumn(tblSpisak, "FAB_BROJ", "Fab. broj", 40, 80, 150);
		SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", "Naziv artikla", 180, 250, 300);
		SwingUtil.setColumn(tblSpisak, "KOL", "Količina", 70, 80, 140);
		// podesiSaldo asks for columns named Porez and Ukupno, which match the captions set here.
		SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.Cijena(false), 70, 80, 140);
		SwingUtil.setColumn(tblSpisak, "POREZ", "Porez", 70, 80, 100);
		SwingUtil.setColumn(tblSpisak, "IZNOS", "Iznos", 70, 80, 140);
		SwingUtil.setColumn(tblSpisak, "UKUPNO", "Ukupno", 70, 80, 140);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		// Empty or non-numeric codes become 0, which unosIspravanDo then rejects. An empty article
		// field becomes the string 0 before any code lookup.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		dpo = Util.strToDate(txtDpo.getText().trim());
		bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
		vrprom = txtVrprom.getText().trim();
		kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
		malcen = NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0);
		iznmald = NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0);
		vrsta_skla = txtSifrasVrsta.getText().trim();
		izpdv = NumberUtil.strToDoubleDef(txtIzPdv.getText().trim(), 0);
		if (Opcije.robnomat)
			racun = txtRacun.getText().trim();
	}

	@Override
	public void naEkran() {
		// Key fields are written back only for a header that was found, and the date falls back to
		// today.
		if (slogPronadjen) {
			txtSifras.setText(String.valueOf(sifras));
			txtVrprom.setText(vrprom);
			txtDok.setText(String.valueOf(dok));
		}
		txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
		if (Opcije.robnomat)
			txtRacun.setText(slogPronadjen ? racun : "");
		// Validating up to the date also proposes the next line number from popiss for the current
		// prometid.
		unosIspravanDo(txtDpo);
		SystemOut.println("naEkran + dok " + dok);
	}

	/**
	 * Checks fields in screen order and stops with true at aControl, so leaving a field validates
	 * every earlier field but none after it. Leaving certain fields also runs a lookup or a save.
	 * Each failure shows a message, moves the focus back and returns false.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// The warehouse field always passes, so the user can leave it to browse; checks begin
		// after it.
		if (aControl == txtSifras) {
			return true;
		}
		// The fields are refreshed from the screen first, so every check below uses what is typed
		// now.
		saEkrana();

		btnPopisnaLista.setEnabled(dok != 0 && dpo != null);

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// On leaving the type field, the warehouse ID and its PROSCENA flag are resolved and the
		// type is forced to IN. txtDok is then passed to PrviSlobodanBrojListener.pronadji with a
		// POPIS filter on warehouse, optional year and type.
		if (aControl == txtVrprom) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			sklaProsNabCena = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
			txtVrprom.setText("IN");
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(sklaid);
			if (Opcije.viseGodina)
				paramsDok.add(godina);
			paramsDok.add(txtVrprom.getText().trim());
			PrviSlobodanBrojListener.pronadji(txtDok, "POPIS", "DOK",
					" where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=?   ", paramsDok);
			return true;
		}
		if (vrprom.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		if (txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " NI !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		// Any type other than IN is rejected here, even when the type lookup found a caption.
		if (!("IN".equalsIgnoreCase(vrprom))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite izlazne vrste " + Nazivi.promjene(false) + " IN!");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		// On leaving the document field, the same POPIS lookup as for the type field is run again
		// for txtDok.
		if (aControl == txtDok) {
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(sklaid);
			if (Opcije.viseGodina)
				paramsDok.add(godina);
			paramsDok.add(txtVrprom.getText().trim());
			PrviSlobodanBrojListener.pronadji(txtDok, "POPIS", "DOK", " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=?  ", paramsDok);
			return true;
		}
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}

		// The line-number lookup uses prometid as it stands. That is the value of the last header
		// read or insert, and 0 before one exists.
		if (aControl == txtDpo) {
			ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(prometid);
			PrviSlobodanBrojListener.pronadji(txtRbr, "POPISS", "RBR", " where PROMETID=?  ", paramsRbr);
			return true;
		}
		if (dpo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum popisa");
			SwingUtil.setFocusTo(txtDpo, true);
			return false;
		}

		if (Opcije.robnomat && (aControl == txtRacun)) {
			return true;
		}

		if (aControl == txtRbr) {
			ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(prometid);
			PrviSlobodanBrojListener.pronadji(txtRbr, "POPISS", "RBR", " where PROMETID=?  ", paramsRbr);
			return true;
		}
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite rbr!");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}

		// The article browser is bound again with the sklaid that is now resolved.
		if (aControl == txtBar) {
			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
			return true;
		}

		if (txtBar.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru nomenklature.");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		// A typed code must also have resolved to sifran through citanjeTab2 or citanjeStavke.
		if (txtBar.getText().length() > 0 && sifran == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}

		if (aControl == txtKol) {
			return true;
		}
		// A zero quantity passes only when Dodatak.vodovod_bijeljina() is on; the zero checks for
		// price and amount below use the same exception.
		if (kol == 0 && !Dodatak.vodovod_bijeljina()) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
			SwingUtil.setFocusTo(txtKol, true);
			return false;
		}

		if (aControl == txtMalcen) {
			// Leaving the price field saves at once when the quantity text has more than 6
			// characters and a value over 1,000,000. It also saves at once whenever
			// Opcije.kasa_rabat is off.
			if ((((txtKol.getText().trim().length() > 6) && (kol > 1000000)) || !Opcije.kasa_rabat)) {
				SystemOut.println("--------savePressed***-->>>>");
				savePressed(super.pnlButtons.getComponent(0));
			}
			return true;
		}
		if (malcen == 0 && (!Dodatak.vodovod_bijeljina())) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
			SwingUtil.setFocusTo(txtMalcen, true);
			return false;
		}

		// With a price and a quantity, the amount is price times quantity, for example 2.5 × 4 =
		// 10. The method returns here, so the tax steps below run only when one of them is 0.
		if (malcen > 0 && (!(kol == 0))) {
			prodiznos = (malcen * kol);
			txtProdiznos.setText(String.valueOf(prodiznos));
			return true;
		}
		if (aControl == txtProdiznos) {
			return true;
		}
		if (prodiznos == 0 && (!Dodatak.vodovod_bijeljina())) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajni iznos.");
			SwingUtil.setFocusTo(txtMalcen, true);
			return false;
		}
		// Here the price is derived back from the amount and rounded to 2 places, for example 10 /
		// 4 = 2.5.
		if (prodiznos > 0 && (!(kol == 0))) {
			txtProdiznos.setText(String.valueOf(prodiznos));
			malcen = NumberUtil.round((prodiznos / kol), 2);
			txtMalcen.setText(String.valueOf(malcen));
		}

		SystemOut.println("popis-update: vrsta_skla ... " + vrsta_skla);

		// For M/Q warehouses the tax is taken out of a gross amount; otherwise it is added on top.
		// With amount 121 and 21 %, M gives 121·21/121 = 21.00 and any other kind gives 121·21/100
		// = 25.41. upis computes the tax again under Procedure.pred_pdv.
		if (Procedure.pdv_preduzeca) {
			if (("M".equals(txtSifrasVrsta.getText())) || ("Q".equals(txtSifrasVrsta.getText()))) {
				izpdv = NumberUtil.round((prodiznos * pdv) / (100 + pdv), 2);
				txtIzPdv.setText(String.valueOf(izpdv));
				SystemOut.println("popis-update1-M: izpdv ... " + izpdv);
			} else {
				izpdv = NumberUtil.round((prodiznos * pdv) / 100, 2);
				txtIzPdv.setText(String.valueOf(izpdv));
				SystemOut.println("popis-update2-V: izpdv ... " + izpdv);
				SystemOut.println("popis-update: vrsta_skla ... " + vrsta_skla);
			}
		} else {
			izpdv = 0;
			pdv = 0;
		}
		SystemOut.println("popis-update: izpdv ... " + izpdv);

		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		// The line is read by rbr first. If no line is found, or the user declines, nothing is
		// deleted.
		citanjeStavke();
		if (!stavkaPronadjena)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	@Override
	public void printPressed(Component aControl) {
		// Opens the count-list report for the current warehouse code and year.
		IzvjestajPopisnaLista form = new IzvjestajPopisnaLista(application, sifras, godina);
		application.showFrame(form);
	}

	@Override
	public boolean citanje() {
		saEkrana();

		// The header is looked up with the same key upis writes: warehouse ID, optional year, type
		// and number.
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);
		CursorTableModel rs = readTab("popis");
		slogPronadjen = !rs.isEmpty();
		dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
		if (Opcije.robnomat)
			racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";
		prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;

		// A new document under robnomat takes its default account from the TEL column of the
		// warehouse row.
		if (Opcije.robnomat && !slogPronadjen) {
			dodajUslov("ID", sklaid);
			rs = findCol("skla", "TEL");
			racun = !rs.isEmpty() ? rs.getStringAtCol("TEL") : "";
		}
		// For company 1 under Dodatak.piramida(), when no header exists, open count rows from the
		// external MSSQL export (ChangeType O, Broj null) for this year and warehouse are turned
		// into the new document.
		if (!slogPronadjen && Dodatak.piramida() && Procedure.sifra_preduzeca == 1) {
			saEkrana();
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Procedure.godina_preduzeca);
			params.add(sifras);
			final String sql = "SELECT p.Datum,ps.Artikal,ps.Kolicina FROM dbo.ErpExpPopis p "
					+ " left outer join dbo.ErpExpPopisStavka ps on p.id=ps.id  " + " where p.godina=? and p.ChangeType='O' and p.Skladiste=? and p.Broj is null ";
			CursorTableModel cursor = DataCollector.vratiKursorZa(sql, params, "MSSQL");
			// This porezid is local and shadows the field, so the import leaves the form's article
			// tax ID untouched.
			int nomenidw = 0, porezid = 0;
			double izpdvw = 0.0d, pdvw = 0.0d;
			// The document counts as found as soon as the export has rows, even if none of their
			// articles is known.
			slogPronadjen = !cursor.isEmpty();
			if (slogPronadjen) {
				for (int j = 0; j < cursor.getRowCount(); j++) {
					nomenidw = Procedure.nadjiNomenId(cursor.getStringAtCol(j, "Artikal"));
					if (nomenidw != 0) {
						dodajUslov("ID", nomenidw);
						rs = readTab("nomen");
						porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
						dodajUslov("ID", porezid);
						rs = readTab("porez");
						pdvw = !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0.0d;
						double varKol = NumberUtil.round(cursor.getDoubleAtCol(j, "Kolicina"), 3);

						Procedure.cenaNomen(nomenidw, sklaid, godina, vrsta_skla);
						double nabcena = Procedure.pom_nabavna_cena;
						double prodcena = Procedure.pom_prodajna_cena;

						// The tax is computed as in unosIspravanDo, on price times quantity. For
						// example, 10 × 2 at 25 % gives 5.00 for M/Q (500/125) and 5.00 for other
						// kinds only when divided by 100 (500/100).
						if (("M".equals(txtSifrasVrsta.getText())) || ("Q".equals(txtSifrasVrsta.getText()))) {
							izpdvw = NumberUtil.round((prodcena * varKol * pdvw) / (100 + pdvw), 2);

						} else {
							izpdvw = NumberUtil.round((prodcena * varKol * pdvw) / 100, 2);

						}

						// The header is inserted once, on the first row with a known article,
						// using the export date. If the insert or the ID read-back fails, that row
						// is skipped and the next row tries again.
						if (prometid == 0) {
							dpo = cursor.getDateAtCol(j, "Datum");
							dodajUslov("SKLAID", sklaid);
							if (Opcije.viseGodina)
								dodajUslov("GODINA", godina);
							dodajUslov("VRPROM", vrprom);
							dodajUslov("DOK", dok);
							dodajUpis("DPO", dpo);
							boolean result = insertTab("popis");
							if (!result) {
								continue;
							}

							dodajUslov("SKLAID", sklaid);
							if (Opcije.viseGodina)
								dodajUslov("GODINA", godina);
							dodajUslov("VRPROM", vrprom);
							dodajUslov("DOK", dok);
							rs = findCol("popis", "ID");
							result = !rs.isEmpty();
							if (!result) {
								continue;
							}

							prometid = result ? rs.getIntAtCol("ID") : 0;
						}
						dodajUslov("PROMETID", prometid);
						// Lines are numbered by export row position plus 1. For example, when the
						// second export row has an unknown article, the new lines are 1 and 3.
						dodajUslov("RBR", j + 1);

						dodajUpis("NOMENID", nomenidw);
						dodajUpis("KOL", varKol);
						dodajUpis("FAKTCEN", nabcena);
						dodajUpis("IZNFAKT", NumberUtil.round(nabcena * varKol, 2));
						// Discount and margin come from the form's current fields, not from the
						// export row.
						dodajUpis("RABVEL", rabvel);
						dodajUpis("IZNOSRAB", iznosrab);
						dodajUpis("RAZCEN", procmarze);
						dodajUpis("IZNRAZD", iznmarze);
						dodajUpis("MALCEN", prodcena);
						dodajUpis("IZNMALD", NumberUtil.round(prodcena * varKol, 2));
						dodajUpis("NABCEN", nabcena);
						dodajUpis("IZND", NumberUtil.round(nabcena * varKol, 2));
						dodajUpis("POREZID", porezid);
						dodajUpis("PDV", pdvw);
						dodajUpis("IZPDV", izpdvw);
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);
						insertTab("popiss");
					}
				}

				ArrayList<Object> paramsUpdate = new ArrayList<Object>();
				paramsUpdate.add(Procedure.godina_preduzeca);
				paramsUpdate.add(sifras);
				// All matched export rows are marked with Z, whatever the outcome of each insert.
				// The value string also sets Broj to the document number.
				IzmjenaPoljaZaDokument.izmjeniPolje(new String("'Z',Broj=" + dok), "ErpExpPopis", "ChangeType",
						" where Godina=?  AND  ChangeType='O' AND  Skladiste=? AND  Broj is null ", paramsUpdate, true, "MSSQL");

			}
		}

		// The list and totals are reloaded after every read, found or not.
		onShow();
		podesiSaldo();
		return slogPronadjen;

	}

	@Override
	public boolean upis() {
		boolean result = false;
		// A quantity field over 6 characters and above 1,000,000 is handled as a scanned code, and
		// the quantity is saved as 1.
		if ((txtKol.getText().trim().length() > 6) && (kol > 1000000)) {
			kol = 1;
		}
		// The sale amount is rounded to 2 places, and the tax below to 4. For example, 4 × 30.25 =
		// 121.00, and at 21 % an M warehouse gives 21.0000.
		iznmald = NumberUtil.round(kol * malcen, 2);
		if (Procedure.pred_pdv) {
			if (("M".equals(txtSifrasVrsta.getText())) || ("Q".equals(txtSifrasVrsta.getText()))) {
				// Under Opcije.rabat_cena the discount is not subtracted before the tax is taken
				// out.
				if (Opcije.rabat_cena) {
					izpdv = NumberUtil.round((iznmald * pdv) / (100 + pdv), 4);

				} else {
					izpdv = NumberUtil.round(((iznmald - iznosrab) * pdv) / (100 + pdv), 4);

				}

			} else {
				izpdv = NumberUtil.round(((iznmald - iznosrab) * pdv) / 100, 4);

			}
		} else {
			izpdv = 0;
			pdv = 0;
		}

		if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
			// The purchase price is derived only when citanjeTab2 left it at 0. For M/Q the tax is
			// removed first: with an amount of 121, tax 21 and quantity 4, it is (121 − 21) / 4 =
			// 25. The division needs a nonzero kol, which unosIspravanDo enforces except under
			// vodovod_bijeljina.
			if (nabcena == 0)
				nabcena = NumberUtil.round((iznmald - izpdv) / kol,
						opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5
								: Dodatak.pass() ? 6 : opcijaZaokruzivanjeViseDecimala
										? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3);
			nabiznos = NumberUtil.round(nabcena * kol, 2);

			// The margin is the sale amount less the purchase amount and the included tax. In the
			// example 121 − 100 − 21 = 0, so the margin percent is 0.
			iznmarze = malcen != 0 ? NumberUtil.round((iznmald - nabiznos - izpdv), 2) : 0;
			procmarze = malcen != 0 ? NumberUtil.round((iznmarze * 100) / iznmald, 2) : 0;

			SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
		} else {
			if (nabcena == 0)
				nabcena = NumberUtil.round(iznmald / kol,
						opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5
								: Dodatak.pass() ? 6 : opcijaZaokruzivanjeViseDecimala
										? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3);
			nabiznos = NumberUtil.round(nabcena * kol, 2);

			// Warehouses other than M/Q keep the tax outside the amount, so the margin is only the
			// sale amount less the purchase amount.
			iznmarze = malcen != 0 ? NumberUtil.round((iznmald - nabiznos), 2) : 0;
			procmarze = malcen != 0 ? NumberUtil.round((iznmarze * 100) / iznmald, 2) : 0;

			SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);
		}
		// The header is written first on every line save, keyed as in citanje, and its ID is read
		// back to link the line.
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);
		// A missing date is stored as 01.01.0001.
		dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
		if (Opcije.robnomat)
			dodajUpis("RACUN", racun);
		result = insertTab("popis");
		if (!result)
			return false;

		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);
		CursorTableModel rs = findCol("popis", "ID");
		result = !rs.isEmpty();
		if (!result)
			return false;
		prometid = result ? rs.getIntAtCol("ID") : 0;

		// Količina sa više od 6 cifara se prenosi u bar-kod, a količina postaje 1
		if (Dodatak.media_group() && (Opcija.opis(Opcija.DODATAKPOPREDUZECU)).equalsIgnoreCase("db")
				&& (txtKol.getText().trim().length() > 6)) {
			txtBar.setText(txtKol.getText());
			kol = 1;
		}

		// The line key is header ID plus the line number from the form.
		dodajUslov("PROMETID", prometid);
		dodajUslov("RBR", rbr);

		dodajUpis("NOMENID", nomenid);
		dodajUpis("KOL", kol);
		dodajUpis("FAKTCEN", nabcena);
		dodajUpis("IZNFAKT", nabiznos);
		dodajUpis("RABVEL", rabvel);
		dodajUpis("IZNOSRAB", iznosrab);
		dodajUpis("RAZCEN", procmarze); // Na koliko posto

		dodajUpis("IZNRAZD", iznmarze);

		dodajUpis("MALCEN", malcen);
		// The amount is recomputed from malcen and kol here, after the quantity may have been set
		// to 1 above.
		dodajUpis("IZNMALD", NumberUtil.round(malcen * kol, 2));

		dodajUpis("NABCEN", nabcena);
		dodajUpis("IZND", nabiznos);
		dodajUpis("POREZID", porezid);
		dodajUpis("PDV", pdv);
		dodajUpis("IZPDV", izpdv);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		result = insertTab("popiss");

		if ((txtKol.getText().trim().length() > 6) && (kol > 1000000)) {
			txtBar.setText(txtKol.getText());
			CitanjaPoTab2Listener.odreagujZa(txtKol);
			kol = 1;
		}
		return result;
	}

	@Override
	public boolean brisanje() {
		// The line is first written with SIFKOR set to Procedure.kor_javna and then deleted. The
		// result returned is that of the delete alone.
		boolean result = false;
		dodajUslov("PROMETID", prometid);
		dodajUslov("RBR", rbr);
		dodajUpis("SIFKOR", Procedure.kor_javna);
		result = insertTab("popiss");
		dodajUslov("PROMETID", prometid);
		dodajUslov("RBR", rbr);

		result = deleteTab("popiss");
		return result;
	}

	@Override
	public void posleUspeleAkcije() {
		// After a save or delete, the list and totals are refreshed, the line and article fields
		// are cleared, and the next free line number is proposed by validating up to txtRbr.
		mdlSpisak.requery();
		podesiSaldo();
		stavkaPronadjena = false;
		naEkranStavku();
		spoljnaPronadjena = false;
		naEkranTab2();
		unosIspravanDo(txtRbr);

		// When the quantity field holds a long scanned code, the focus ends on the quantity;
		// otherwise it ends on the article field.
		if (((txtKol.getText().trim().length() > 6) && (kol > 1000000))) {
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
	 * Na biranje sloga sa liste...
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is RBR, as the list query puts it first.
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());

		// In edit mode only the focus moves; otherwise the line is read through the article
		// field's number listener.
		if (aEditMode) {
			SwingUtil.setFocusTo(txtBar, true);
		} else {
			CitanjaPoRbrListener.odreagujZa(txtBar);
		}
		CitanjaPoTab2Listener.odreagujZa(txtKol);
	}

	public boolean citanjeStavke() {
		saEkrana();
		// The line is read by header ID and line number. When it is missing, every value falls
		// back to 0 and the article lookup runs with ID 0.
		dodajUslov("PROMETID", prometid);
		dodajUslov("RBR", rbr);
		CursorTableModel rs = readTab("popiss");
		stavkaPronadjena = !rs.isEmpty();
		nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
		kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
		malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
		izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;

		iznmald = stavkaPronadjena ? rs.getDoubleAtCol("IZNMALD") : 0;
		// The amount shown is the stored amount less the discount, for example 121.00 − 0 =
		// 121.00.
		prodiznos = stavkaPronadjena ? NumberUtil.round(iznmald - iznosrab, 2) : 0;

		dodajUslov("ID", nomenid);
		rs = readTab("nomen");
		sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		return stavkaPronadjena;
	}

	/**
	 * Loads the article for the code in bar from nomen, then its tax from porez, its stock from
	 * lager and its prices. spoljnaPronadjena is overwritten after each read and finally forced to
	 * true, so naEkranTab2 always shows the loaded values, even zeros or empty strings.
	 */
	public boolean citanjeTab2() {
		saEkrana();

		dodajUslov("ID", Procedure.nadjiNomenId(bar));

		CursorTableModel rs = readTab("nomen");
		spoljnaPronadjena = !rs.isEmpty();

		jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
		porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
		nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
		sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
		nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
		kompak = spoljnaPronadjena ? rs.getIntAtCol("KOMPAK") : 0;

		dodajUslov("ID", porezid);
		rs = readTab("porez");
		spoljnaPronadjena = !rs.isEmpty();
		pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;

		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("NOMENID", nomenid);
		rs = readTab("lager");
		spoljnaPronadjena = !rs.isEmpty();
		// For example, KOLUL 10 and KOLIZ 3.5 give a stock of 6.5.
		zalihe = spoljnaPronadjena ? (NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")), 3)) : 0;

		// The prices come back through Procedure's static pom fields, so they are read right after
		// the call.
		Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
		nabcena = Procedure.pom_nabavna_cena;
		malcen = Procedure.pom_prodajna_cena;

		// Bez zaliha uzima se cijena sa posljednjeg ulaza u skladište
		if (Dodatak.pass() && vrsta_skla.equalsIgnoreCase("P") && zalihe == 0) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			params.add(sifran);
			// In SQL, IF(FALSE, a, b) returns b, so CIJENA is always PS.MALCEN of the latest UL
			// document by DOK. With no such document the price becomes 0.
			final String sql = "SELECT P.DOK, N.SIFRA SIFRA,S.SIFRA SIFRAS, CONCAT_WS(' - ', N.FAB_BROJ, N.NAZIV) NAZIV, P.VRPROM AS VRSTA, IF(FALSE,ROUND(PS.NABCEN, 3),PS.MALCEN) AS CIJENA "
					+ "FROM promet AS P " + "LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID "
					+ "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID " + "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
					+ "WHERE P.SKLAID =? AND N.SIFRA=? AND P.VRPROM='UL' " + "ORDER BY P.DOK DESC LIMIT 1 ";
			CursorTableModel pom_dekl = DataCollector.vratiKursorZa(sql, params);
			malcen = !pom_dekl.isEmpty() ? pom_dekl.getDoubleAtCol("CIJENA") : 0;

			SystemOut.println("aaaaaaaaaaaaa " + malcen);

		}
		spoljnaPronadjena = true;
		return spoljnaPronadjena;
	}

	public void naEkranStavku() {
		// cistiBar is false only when the quantity text is longer than 6 characters and its value
		// exceeds 1,000,000. In that case the typed article and quantity are kept instead of
		// cleared.
		final boolean cistiBar = (txtKol.getText().trim().length() <= 6) || !(NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0) > 1000000);

		SystemOut.println("aaaaaanaEkran + rbr " + rbr + " " + cistiBar);

		// When potvrda.odreaguj is false, the article field is left as it is once and the flag is
		// set back to true.
		if (potvrda.odreaguj) {
			txtBar.setText(stavkaPronadjena ? "" + sifran : (!cistiBar ? txtBar.getText().trim() : ""));
		} else {
			potvrda.odreaguj = true;
		}
		txtSifran.setText(stavkaPronadjena ? "" + sifran : "");
		txtKol.setText(stavkaPronadjena ? "" + kol : (!cistiBar ? txtKol.getText().trim() : ""));
		txtProdiznos.setText(stavkaPronadjena ? "" + prodiznos : "");
		txtMalcen.setText(stavkaPronadjena ? "" + malcen : "");
		txtPdv.setText(stavkaPronadjena ? "" + pdv : "");
		txtIzPdv.setText(stavkaPronadjena ? "" + izpdv : "");

		SystemOut.println("naEkran + rbr " + rbr + " " + sifran);

		CitanjaPoTab2Listener.odreagujZa(txtKol);
	}

	public void naEkranTab2() {
		// Fills the article details from the fields citanjeTab2 set, including the proposed sale
		// price and the stock.
		txtSifran.setText(spoljnaPronadjena ? "" + sifran : "");
		txtMalcen.setText(spoljnaPronadjena ? "" + malcen : "");
		txtSifranNatpis.setText(spoljnaPronadjena ? "" + nomenNaziv : "");
		txtSifranKompak.setText(spoljnaPronadjena ? "" + kompak : "");
		txtSifranJedMj.setText(spoljnaPronadjena ? "" + jm : "");
		txtPdv.setText(spoljnaPronadjena ? "" + pdv : "");
		txtZalihe.setText(spoljnaPronadjena ? "" + zalihe : "");

	}

	@Override
	public boolean brisanjeDok() {
		int rbrW = 0;
		double nabcenW;

		boolean result;
		dodajUslov("PROMETID", prometid);

		CursorTableModel rs = readTab("popiss");
		result = !rs.isEmpty();
		if (!result)
			return false;
		Vector<String> kolone = new Vector<String>();
		kolone.add("RBR");
		kolone.add("NABCEN");

		CursorTableModel pom_brisi = new CursorTableModel(kolone);
		for (int i = 0; i < rs.getRowCount(); i++) {
			rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;
			nabcenW = result ? rs.getDoubleAtCol(i, "NABCEN") : 0;
			if (result) {
				Vector<Object> red = new Vector<Object>();
				red.add(rbrW);
				red.add(nabcenW);
				pom_brisi.addRow(red);

				dodajUslov("PROMETID", prometid);
				dodajUslov("RBR", rbrW);
				dodajUpis("SIFKOR", Procedure.kor_javna);
				result = insertTab("popiss");
				dodajUslov("PROMETID", prometid);
				dodajUslov("RBR", rbrW);
				result = deleteTab("popiss");
			}
		}

		// The header is deleted only when the last line delete succeeded.
		if (result) {
			dodajUslov("ID", prometid);
			result = deleteTab("popis");
		}

		return result;
	}

	/**
	 * Brisnje cijelog dokumenta ... i stavki
	 */
	@Override
	public void deleteDokPressed(Component control) {
		// The header is read first, so prometid and slogPronadjen match the typed key before the
		// user confirms.
		citanje();
		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
		if (!potvrda)
			return;
		super.deleteDokPressed(control);
		SwingUtil.setFocusTo(txtDok, true);
	}

	@Override
	public void podesiSaldo() {
		// Totals are the column sums of the list, rounded to 2 places. Ukupno is already
		// tax-inclusive per line.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[] { "Porez", "Ukupno" });
		txtSaldopdv.setText("" + NumberUtil.round(saldaKolona.get("Porez"), 2));
		txtSaldovrednost.setText("" + NumberUtil.round(saldaKolona.get("Ukupno"), 2));
		super.podesiSaldo();
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Opens the count-list entry frame only for a numbered document. It receives the key, the
		// date field and this frame.
		if (aReport.equalsIgnoreCase("popisPolica")) {
			SystemOut.println("dok------" + dok);
			if (dok != 0) {
				UnosPopisneListe form = new UnosPopisneListe(application, sifras, godina, vrprom, dok, dpo, txtDpo, this);
				application.showFrame(form);
			}
			return;
		}

		// The scanner import runs 232_read.exe and waits for it to exit; any exception ends the
		// import. It then copies c:\temp.txt to ./scanpal.txt, deletes the temp file and reads the
		// comma-separated rows as SIFRAN, NAZIV and KOL.
		if (aReport.equalsIgnoreCase("scanpal")) {
			saEkrana();
			File file = new File("./scanpal.txt");
			if (file.exists()) {
				try {
					file.createNewFile();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
			String Lokacija_fajla = "";

			Lokacija_fajla = "c:\\temp.txt";
			String filename = new File(Lokacija_fajla).getAbsolutePath();

			try {
				final Runtime rt = Runtime.getRuntime();
				final String importexe = new File("./232_read.exe").getAbsolutePath();
				rt.exec(importexe + " " + "temp.txt,1,1,1,1,1,0,0").waitFor();
			} catch (final Exception e) {
				System.err.println(e);
				return;
			}

			final String filename1 = "./scanpal.txt";

			final String filenamenovi = new File(filename1).getAbsolutePath();

			CopyFile.copyFile(filename, filenamenovi);

			file = new File("c:\\temp.txt");
			if (file.exists()) {
				file.delete();
			}

			final Vector<String> kolone = new Vector<String>();
			kolone.add("SIFRAN");
			kolone.add("NAZIV");
			kolone.add("KOL");

			final CursorTableModel scanpal = new CursorTableModel(kolone);

			FileRead.readFile(scanpal, filenamenovi, ",");

			final CursorTableModel scanpal_greska = new CursorTableModel(kolone);

			int VarSifran = 0;
			int redoviDupli = 0;

			for (int i = 0; i < scanpal.getRowCount(); i++) {
				// Uklanjaju se apostrofi iz šifre i količine
				SystemOut.println("scanpal.getStringAtCol(i, 'SIFRAN')---" + scanpal.getStringAtCol(i, "SIFRAN"));
				scanpal.setValueAt(scanpal.getStringAtCol(i, "SIFRAN").replace("'", ""), i, "SIFRAN");
				String kol = scanpal.getStringAtCol(i, "KOL").replace("'", "");
				// Količina bez decimalne tačke dobija tačku iza druge cifre
				if (!(kol.contains(".")) && kol.length() > 4) {
					// For example, 12345 becomes 12.345, while 1234 and values that already
					// contain a point stay as they are.
					kol = kol.substring(0, 2) + "." + kol.substring(2);
				}
				scanpal.setValueAt(kol, i, "KOL");
				// Rows whose code has no article are collected and shown in a report. The user may
				// still go on with the rest or cancel, which returns the focus to the date.
				VarSifran = Procedure.nadjiNomenId(scanpal.getStringAtCol(i, "SIFRAN"));
				if (VarSifran == 0) {
					scanpal_greska.insertRow(scanpal_greska.getRowCount(), scanpal.getRow(i));
				}
			}
			if (!(scanpal_greska.isEmpty())) {
				new PokreniReport("IzvNomenNepoznat", scanpal_greska, null, application);
				final boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
						"Ne postoje šifre artikla za neke unesene bar-kodove. Ako nastavite prepis će biti obavljen, ali neće biti kompletan.");
				if (!potvrda) {
					txtDpo.requestFocus();
					return;
				}
			}

			double izpdvw = 0.0d, pdvw = 0.0d;
			int VarRBr = 0;
			VarSifran = 0;
			ArrayList<Object> paramsscanpal = new ArrayList<Object>();
			paramsscanpal.add(prometid);
			// New lines are numbered from the current highest RBR of the document plus 1.
			final String sqlscanpal = "SELECT MAX(RBR) as RBR FROM popiss AS PS WHERE PROMETID=? ";
			CursorTableModel c_maxrbr = DataCollector.vratiKursorZa(sqlscanpal, paramsscanpal);
			boolean result = !c_maxrbr.isEmpty();
			VarRBr = result ? c_maxrbr.getIntAtCol("RBR") : 0;
			for (int j = 0; j < scanpal.getRowCount(); j++) {

				VarSifran = Procedure.nadjiNomenId(scanpal.getStringAtCol(j, "SIFRAN"));
				if (VarSifran != 0) {
					dodajUslov("ID", VarSifran);
					CursorTableModel rs = readTab("nomen");
					int porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;

					dodajUslov("ID", porezid);
					rs = readTab("porez");
					spoljnaPronadjena = !rs.isEmpty();
					pdvw = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
					Procedure.cenaNomen(VarSifran, sklaid, godina, vrsta_skla);
					double nabcena = Procedure.pom_nabavna_cena;
					double prodcena = Procedure.pom_prodajna_cena;

					result = false;
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", vrprom);
					dodajUslov("DOK", dok);
					// The header is written and read back for each row, so a document without a
					// header gets one from the first known article.
					dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
					result = insertTab("popis");
					if (result) {
						dodajUslov("SKLAID", sklaid);
						if (Opcije.viseGodina)
							dodajUslov("GODINA", godina);
						dodajUslov("VRPROM", vrprom);
						dodajUslov("DOK", dok);
						rs = findCol("popis", "ID");
						result = !rs.isEmpty();
						if (result) {
							prometid = result ? rs.getIntAtCol("ID") : 0;
							dodajUslov("PROMETID", prometid);
							dodajUslov("NOMENID", VarSifran);
							// If the document already has a line for this article, the scanned
							// quantity is added to it and that line is rewritten under its own
							// RBR. For example, 3 + 2 gives 5, and the row is counted as a
							// duplicate.
							CursorTableModel provjerasume = readTab("popiss");
							result = !provjerasume.isEmpty();
							double sumkol = result ? provjerasume.getDoubleAtCol("KOL") : 0;
							final double varKol = NumberUtil.round((sumkol + (scanpal.getDoubleAtCol(j, "KOL"))), 3);
							final boolean sUkljPdv = ("M".equals(txtSifrasVrsta.getText())) || ("Q".equals(txtSifrasVrsta.getText()));
							// The tax uses the same M/Q rule as elsewhere. The margin subtracts
							// the tax only for M/Q warehouses.
							izpdvw = NumberUtil.round((prodcena * varKol * pdvw) / (sUkljPdv ? (100 + pdvw) : 100), 2);
							final double iznmaldw = NumberUtil.round(prodcena * varKol, 2);
							iznmarze = iznmaldw != 0 ? NumberUtil.round((iznmaldw - NumberUtil.round(nabcena * varKol, 2) - (sUkljPdv ? izpdvw : 0)), 2) : 0;
							procmarze = iznmaldw != 0 ? NumberUtil.round((iznmarze * 100) / iznmaldw, 2) : 0;

							if (!result) {
								VarRBr++;
							}
							int pomRbr = result ? provjerasume.getIntAtCol("RBR") : VarRBr;
							if (result)
								redoviDupli++;

							dodajUslov("PROMETID", prometid);
							dodajUslov("RBR", pomRbr);
							dodajUpis("NOMENID", VarSifran);
							dodajUpis("KOL", varKol);
							dodajUpis("FAKTCEN", nabcena);
							dodajUpis("IZNFAKT", NumberUtil.round(nabcena * varKol, 2));
							dodajUpis("RABVEL", rabvel);
							dodajUpis("IZNOSRAB", iznosrab);
							dodajUpis("RAZCEN", procmarze); // Na koliko posto

							dodajUpis("IZNRAZD", iznmarze);

							dodajUpis("MALCEN", prodcena);
							dodajUpis("IZNMALD", NumberUtil.round(prodcena * varKol, 2));

							dodajUpis("NABCEN", nabcena);
							dodajUpis("IZND", NumberUtil.round(nabcena * varKol, 2));
							dodajUpis("POREZID", porezid);
							dodajUpis("PDV", pdvw);
							dodajUpis("IZPDV", izpdvw);
							dodajUpis("SIFKOR", Procedure.sifra_korisnika);
							result = insertTab("popiss");
						}
					}
				}
			}
			// Ukupno učitano shows the last line number used, which includes lines the document
			// had before the import.
			SwingUtil.prikaziObavjestenje(this,
					"Prepis je obavljen!\n" + "Očitanih artikala: " + scanpal.getRowCount() + ".\n" + "Nepoznatih artikala: " + scanpal_greska.getRowCount() + "."
							+ "\n" + "Duplih artikala: " + redoviDupli + "." + "\n" + "Ukupno učitano: " + VarRBr + "." + "\n");
			posleUspeleAkcije();
			return;
			// Kraj scanpal
		}

		// The other buttons are matched by their caption and open their frames with the warehouse
		// code, year and date.
		if (aName.equalsIgnoreCase("Obračun razlika")) {
			ObracunRazlika form = new ObracunRazlika(application, sifras, godina, dpo);
			application.showFrame(form);
		}

		if (aName.equalsIgnoreCase("Upis RZ")) {
			UpisRezervacijaUPopis frame = new UpisRezervacijaUPopis(application, sifras, godina, dpo);
			application.showFrame(frame);
		}
	}
}
