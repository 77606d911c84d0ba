/*
 * Swing screen for entering a goods-receipt document. The document is a header row in predrac,
 * keyed by warehouse, year (only when Opcije.viseGodina is on), movement type, document number and
 * prsid, plus numbered item rows in predracs that point to it through PREDRACID. unosIspravanDo
 * checks the fields in screen order, citanje and citanjeStavke load the header and an item,
 * citanjeTab2 finds the typed article with its tax, stock and price, and upis, brisanje and
 * brisanjeDok write or remove rows. The methods share the screen state through instance fields,
 * which saEkrana refreshes from the text fields before most of them run. After each change, onShow
 * re-runs the item list query and podesiSaldo recomputes the document totals. A separate path
 * imports a whole document from an Excel sheet.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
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
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import nove.pomocne.ProgresDijalog;

/**
 * Keeps the current document key, the current item and the totals in fields, so the methods below
 * depend on each other having run first: saEkrana before validation, citanje before anything that
 * needs predracid, and citanjeTab2 before the item is saved.
 */
public class PrometPrijemRobe extends PrometFrame {

	private static final long serialVersionUID = -1032483831831651198L;

	/**
	 * Totals for one document: the sums of IZNMALD, IZNOSRAB and IZPDV over its items. As a static
	 * constant it is built once when the class loads, so Opcije.viseGodina is read at that moment
	 * only. Its placeholders take sklaid, then godina when the year clause is present, then
	 * vrprom, dok and prsid, which is the order podesiSaldo fills them in.
	 */
	public static final String SQL_SALDO = new StringBuilder("select ").append(" SUM(PS.IZNMALD) as SALDO,")
			.append(" SUM(PS.IZNOSRAB) as RABAT,")
			.append("sum(PS.IZPDV) as PDV ").append(" from ").append("predracs as PS ")
			.append(" left outer join predrac as P on PS.PREDRACID=P.ID ")
			.append(" where P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append("  and P.VRPROM=? and P.DOK=? ")
			.append(" and P.PRSID=? ").toString();

	/**
	 * Header values as last taken from the screen by saEkrana or from the database by citanje.
	 * sifras and sifrak hold the codes the user types, while sklaid and komtid further down hold
	 * the matching row IDs.
	 */
	private int sifras = 0;
	private String vrprom = "";
	private int brojDana = 0;
	private int dok = 0;
	private int kompak = 0;
	private Date dpo = null;
	private Date valuta = null;
	private String racun = "";
	private String jm = "";
	private int sifrak = 0;
	private int poslovna = 0;


	/**
	 * saEkrana sets this from the D/N field, and only the exact text D gives true; naEkran always
	 * shows D.
	 */
	private boolean pdvDN = true;
	private double iznosrab = 0;
	private double pdv = 0;
	private double iznd = 0;
	private double izpdv = 0;

	/**
	 * Item state: rbr is the item number inside the document, and the article fields are filled by
	 * citanjeTab2 from the code in bar or from the series.
	 */
	private int rbr = 0;
	private double lager_kolrez = 0;
	private int sifran = 0;
	private String bar = "";
	private String serija = "";
	private String nomenNaziv = "";
	private String nomenProizvod = "";
	/**
	 * Stock shown for the article. It is lager KOLUL minus KOLIZ for this warehouse, plus the same
	 * difference for the linked warehouse when veznoid is non-zero.
	 */
	private double zalihe = 0;
	private double kol = 0;
	private double malcen = 0;
	private double rabvel = 0;
	private double prodiznos = 0;
	private String sifpor = "";
	private String vrsta_skla = "";
	private double nabcena = 0;
	private double nabiznos = 0;
	private double procmarze = 0;
	private double iznmarze = 0;

	/**
	 * Document totals computed by podesiSaldo from SQL_SALDO and shown in the read-only saldo
	 * fields.
	 */
	private double saldovrednost = 0;
	private double saldorabat = 0;
	private double saldopdv = 0;
	private double saldoosnovica = 0;
	private double zaplacanje = 0;
	double stari_iznosrab = 0;

	/**
	 * Database IDs that key the rows. sklaid and veznoid come from the skla row, predracid from
	 * the header, and komtid, nomenid, porezid and poslovnaid from their own tables.
	 */
	private int godina = 0;
	private int sklaid = 0;
	private int veznoid = 0;
	private int prsid = 0;
	private int predracid = 0;
	private int komtid = 0;
	private int nomenid = 0;
	private int porezid = 0;
	private int poslovnaid = 0;
	/**
	 * When opcAkcRabat is on, the Rabvel field feeds redRabat instead of rabvel. akcRabat is
	 * always read from its own field.
	 */
	private double akcRabat = 0.0;
	private double redRabat = 0.0;

	private JTextField txtAkcRabat;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDok;
	private JTextField txtDpo;
	private JTextField txtBrDana;
	private JTextField txtValuta;
	private JTextField txtRacun;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtPoslovna;
	private JTextField txtPoslovnaNatpis;
	private JTextField txtPdvDN;
	private JTextField txtIznosrab;
	/**
	 * Zero-width field. When validation reaches it and txtIznosrab is focusable, it triggers a
	 * save; see the txtRadiFokusa branch of unosIspravanDo.
	 */
	private JTextField txtRadiFokusa;
	private JTextField txtPdv;
	private JTextField txtIzPdv;
	private JTextField txtRbr;
	private JTextField txtSifran;
	private JTextField txtSerija;
	private JTextField txtSifranNatpis;
	private JTextField txtSifranJedMj;
	private JTextField txtSifranKompak;
	private JTextField txtKol;
	private JTextField txtMalcen;
	private JTextField txtRabvel;
	private JTextField txtProdcena;
	private JTextField txtProdiznos;
	private JTextField txtZalihe;
	private JTextField txtZalihe_rez;
	private JTextField txtSaldovrednost;
	private JTextField txtSaldorabat;
	private JTextField txtSaldopdv;
	private JTextField txtSaldoosnovica;
	private JTextField txtZaplacanje;
	private JTextField txtBar;
	private JButton btnDeleteDok;
	private JLabel labelSerijski;
	private JLabel labelPrazan;
	private JLabel labelPrazan1;

	/**
	 * Item list of the current document, filled by the query that onShow builds.
	 */
	private DBTableModel mdlSpisak;

	/**
	 * These initializers run only after super(...) returns, so they overwrite any value that
	 * initComponents set during the PrometFrame constructor. That is why the constructor reads
	 * opcKasaFiskal and opcKasaFiskalInit again. opcKasaFiskalInit keeps the configured option so
	 * that opcKasaFiskal can be switched off for one warehouse and restored for another.
	 */
	boolean opcAkcRabat = false;
	boolean opcKasaFiskal = false;
	boolean opcKasaFiskalInit = false;
	boolean fab_broj = false;

	/**
	 * The text fields and labels used below already exist here, so initComponents and
	 * layoutComponentsUnos have run inside super(aApp, 340). godina is set only afterwards.
	 */
	public PrometPrijemRobe(Application aApp) {
		super(aApp, 340);
		setTitle(" Prijem robe ");

		godina = Procedure.godina_preduzeca;

		// The list model is installed before any onShow can call setQuery on it.
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		// Without series tracking, the series field and its caption are hidden. With it, the two
		// 20-pixel spacer labels are hidden instead.
		if (!Opcije.serija) {
			txtSerija.setVisible(false);
			labelSerijski.setVisible(false);
		} else {
			labelPrazan.setVisible(false);
			labelPrazan1.setVisible(false);
		}

		// With the scanpal option on, a button is inserted at index 1 of the button panel. When
		// Opcije.izgled is 1 it is an icon button whose images come from the theme folder named by
		// the BOJA_POZADINE option (default tema1); otherwise it is a plain text button.
		if (Opcije.scanpal) {
			super.pnlButtons.add(Opcije.izgled == 1 ? createButton(
					new IzvStampaPodatakaAction(this, "", "scanpal",
							ImageCache.getIcon(new StringBuilder("osnova/").append(Opcija.opis(Opcija.BOJA_POZADINE, "tema1"))
									.append("/btn_scan_pal.png").toString()),
							"SCANPAL"),
					ImageCache.getIcon(new StringBuilder("osnova/").append(Opcija.opis(Opcija.BOJA_POZADINE, "tema1"))
							.append("/btn_scan_pal_over.png").toString()))
					: createButton(new IzvStampaPodatakaAction(this, "SCANPAL", "scanpal")), 1);
		}

		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		// The movement type defaults to UL, and unosIspravanDo resets it to UL again once the
		// warehouse is accepted.
		txtVrprom.setText("UL");

		pack();
		SwingUtil.setFocusTo(txtSifras, true);

	}

	/**
	 * Builds the fields and attaches their listeners. Every editable field gets a
	 * ProveraUnosaListener bound to this frame. Each lookup field also gets a
	 * NazivPoKljucuListener, which is given a table, a key column and a caption column for the
	 * read-only field beside it.
	 */
	protected void initComponents() {
		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);

		// Warehouse code. Two caption listeners fill the name and VRSTA_SKLADISTA from SKLA, and
		// saEkrana later copies the type text into vrsta_skla.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(220);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

		// The browse listener lists SKLA rows limited to the current company through the WHERE
		// SIFRAP= parameter.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		txtVrprom = SwingUtil.createSelectAllTextField(25, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(180);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));
		txtDok = SwingUtil.createSelectAllTextField(104, true, JTextField.RIGHT);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9));
		txtDpo = SwingUtil.createSelectAllTextField(100, true);
		txtDpo.setDocument(new DateDocument());
		txtDpo.addFocusListener(new ProveraUnosaListener(this));
		// Leaving the date field also fires SviPodaciZaSifruListener, which is registered after
		// the validation listener on the same field.
		txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));
		txtBrDana = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtBrDana.setDocument(new NumberDocument(3));
		txtBrDana.addFocusListener(new ProveraUnosaListener(this));
		txtValuta = SwingUtil.createSelectAllTextField(68, true);
		txtValuta.setDocument(new DateDocument());
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		txtRacun = SwingUtil.createSelectAllTextField(84, true);
		txtRacun.setDocument(new StringDocument(10));
		txtRacun.addFocusListener(new ProveraUnosaListener(this));
		
		txtSifrak = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(310);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		txtPoslovna = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtPoslovna.setDocument(new NumberDocument(6));
		txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
		txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(219);
		// The poslovna caption lookup is given komtid as it stands while the fields are being
		// built.
		txtPoslovna.addFocusListener(
				new NazivPoKljucuListener(txtPoslovna, txtPoslovnaNatpis, "POSLOVNA", "SIFRA", "NAZIV", "KOMTID", komtid));
		txtPoslovna.addKeyListener(
				new BrowseListener(txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV", application, "registar.poslovne"));
		txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
		txtPdvDN.setDocument(new DaNeDocument());
		txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
		txtIznosrab = SwingUtil.createSelectAllTextField(60, true);
		// txtIznosrab starts unfocusable. The txtRadiFokusa branch of unosIspravanDo makes it
		// unfocusable again after saving.
		txtIznosrab.setFocusable(false);
		txtIznosrab.setDocument(new NumberDocument(8, 2));
		txtIznosrab.addFocusListener(new ProveraUnosaListener(this));
		txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

		txtPdv = SwingUtil.createReadOnlyTextField(80);
		txtIzPdv = SwingUtil.createReadOnlyTextField(80);
		ArrayList<JTextField> paramsRbr = new ArrayList<>();
		paramsRbr.add(txtSifras);
		paramsRbr.add(txtVrprom);
		paramsRbr.add(txtDok);
		txtRbr = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.setDocument(new NumberDocument(3));
		txtBar = SwingUtil.createSelectAllTextField(98, true, JTextField.RIGHT);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
		// This is the same CitanjaPoRbrListener that onItemSelect fires through odreagujZa(txtBar)
		// when a list row is picked without edit mode.
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		txtBar.addFocusListener(SelectAllOnEntryListener.getInstance());
		// The article browse is wired with the sklaid and godina values current at this moment.
		// unosIspravanDo wires it again each time the article field is validated, after the
		// warehouse is known.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
		txtSifran = SwingUtil.createReadOnlyTextField(55);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(303);
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(40);
		txtSifranKompak = SwingUtil.createReadOnlyTextField(60, JTextField.RIGHT);
		txtZalihe = SwingUtil.createReadOnlyTextField(90, JTextField.RIGHT);
		txtSerija = SwingUtil.createSelectAllTextField(100, true);
		txtSerija.setDocument(new StringDocument(20));
		txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		// The series browse takes sklaid, godina and nomenid as they stand now. unosIspravanDo
		// wires it again when the series field is validated.
		KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);
		txtZalihe_rez = SwingUtil.createReadOnlyTextField(90, JTextField.RIGHT);
		txtKol = SwingUtil.createSelectAllTextField(95, true, JTextField.RIGHT);
		txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtKol.setDocument(new NumberDocument(9, 3));
		// Tab from the quantity field goes to the first component of the button panel.
		txtKol.setNextFocusableComponent(pnlButtons.getComponent(0));
		txtMalcen = SwingUtil.createSelectAllTextField(95, true, JTextField.RIGHT);
		txtMalcen.setDocument(new NumberDocument(8, 3));
		txtMalcen.addFocusListener(new ProveraUnosaListener(this));
		// Users with Procedure.kor_ovlascenje equal to 3 cannot tab into the price field.
		txtMalcen.setFocusable(Procedure.kor_ovlascenje != 3);
		txtAkcRabat = SwingUtil.createSelectAllTextField(58, true, JTextField.RIGHT);
		txtAkcRabat.setDocument(new NumberDocument(3, 3));
		txtAkcRabat.addFocusListener(new ProveraUnosaListener(this));
		txtRabvel = SwingUtil.createSelectAllTextField(58, true, JTextField.RIGHT);
		txtRabvel.setDocument(new NumberDocument(10, 2));
		txtRabvel.addFocusListener(new ProveraUnosaListener(this));
		// The widths of the price and amount fields shrink when the series field is shown in the
		// same row.
		txtProdcena = SwingUtil.createReadOnlyTextField(Opcije.serija ? 106 : 110, JTextField.RIGHT);
		txtProdiznos = SwingUtil.createReadOnlyTextField(Opcije.serija ? 115 : 130, JTextField.RIGHT);
		txtSaldovrednost = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
		txtSaldorabat = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
		txtSaldoosnovica = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
		txtSaldopdv = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
		txtZaplacanje = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
		btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
		btnDeleteDok.setBackground(new Color(97, 168, 255));

	}

	/**
	 * Lays out five grid rows: header key, then date, invoice and partner, then an empty row, then
	 * the item captions built with SwingUtil.createJLabel, then the item fields.
	 */
	protected void layoutComponentsUnos(Container aContainer) {

		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište: ", 75));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		row.add(SwingUtil.createJLabel("Vrprom:", 72));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		row.add(SwingUtil.createJLabel("Dok:", 50));
		row.add(txtDok);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 75));
		row.add(txtDpo);

		row.add(SwingUtil.createJLabel("Račun:", 102));
		row.add(txtRacun);
		
		row.add(SwingUtil.createJLabel("Komitent:", 72));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);

		row = createFlowPane();

		content.add(row);

		row = createFlowPane();
		// The spacer labels are kept in fields so the constructor can hide them when series
		// tracking is on.
		labelPrazan = SwingUtil.createJLabel("", 20);
		row.add(labelPrazan);
		row.add(SwingUtil.createJLabel("Rbr", txtRbr));
		row.add(SwingUtil.createJLabel("Artikal", txtBar));
		labelSerijski = SwingUtil.createJLabel("Serijski broj", txtSerija);
		row.add(labelSerijski);
		row.add(SwingUtil.createJLabel("", txtSifran));
		row.add(SwingUtil.createJLabel("", txtSifranNatpis));
		row.add(SwingUtil.createJLabel("", txtSifranJedMj));
		row.add(SwingUtil.createJLabel("", txtSifranKompak));
		row.add(SwingUtil.createJLabel("Količina", txtKol));
		row.add(SwingUtil.createJLabel("Zalihe", txtZalihe));

		content.add(row);

		row = createFlowPane();
		
		labelPrazan1 = SwingUtil.createJLabel("", 20);
		row.add(labelPrazan1);
		row.add(txtRbr);
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		row.add(txtSifranJedMj);
		row.add(txtSifranKompak);
		row.add(txtSerija);
		row.add(txtKol);
		row.add(txtZalihe);

		content.add(row);

		aContainer.add(content);
	}

	/**
	 * The bottom row holds the delete-document button and, for the trigma add-on only, an
	 * unfocusable Excel button. The Excel button's action name exel matches the report name that
	 * printPressed(Component, String, String) tests.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(btnDeleteDok);
		
		if (Dodatak.trigma()) {
			JButton dugme = createButton(new IconDoAction(this, "Excel", "exel", "osnova/open16.png"));
			dugme.setFocusable(false);
			row.add(dugme);
		}
		aContainer.add(row);
	}

	/**
	 * Rebuilds the list query on every call, because its columns depend on fab_broj, Opcije.serija
	 * and the leon add-on, then binds the current document key and reloads the table. Items are
	 * listed by RBR descending, so the newest comes first.
	 */
	@Override
	public void onShow() {

		// Column 0 is always RBR and column 1 is always ARTIKAL, the article code; onItemSelect
		// and the duplicate check in unosIspravanDo rely on those positions. CENA is the net unit
		// price: IZNMALD 100, IZNOSRAB 10 and KOL 3 give CENA 30.000 and UKUPNO 90.00.
		String SQL_LIST = new StringBuilder("select PS.RBR as RBR, N.SIFRA AS ARTIKAL,").append(fab_broj?"N.FAB_BROJ, ":"")
				.append(Opcije.serija ? "PS.SERIJA as SERIJA, " : "")
				.append(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ").append(" as NAZIV_ARTIKLA,")
				.append("PS.KOL as KOL, PS.MALCEN as NOM_CENA, PS.IZNOSRAB as RABAT,(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as CENA, (round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO ")
				.append(" from predracs as PS ")
				.append(" left outer join predrac as P on PS.PREDRACID=P.ID ")
				.append(" left outer join nomen as N on PS.NOMENID=N.ID ")
				.append(Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
				.append(" where P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
				.append("  and P.VRPROM=? and P.DOK=? ")
				.append(" and P.PRSID=? order by PS.RBR desc").toString();

		// The parameters must follow the placeholder order: sklaid, then godina only when the year
		// clause was appended, then vrprom, dok and prsid.
		ArrayList<Object> params = new ArrayList<>();
		params.add(sklaid);
		if (Opcije.viseGodina) {
			params.add(godina);
		}
		params.add(vrprom);
		params.add(dok);
		params.add(prsid);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Before the first query has loaded, the model has no columns, so the method returns
		// without sizing anything.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 50);
		if (fab_broj)
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 70, 75, 110);
		
		SwingUtil.setColumn(tblSpisak, "ARTIKAL", 45, 75, 95);
		SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 400, 780, 900);
		SwingUtil.setColumn(tblSpisak, "KOL", 80, 100, 150);
		// The price and amount columns are given zero widths. The visible list is number, code,
		// name and quantity, plus FAB_BROJ and SERIJA when their options are on.
		SwingUtil.setColumn(tblSpisak, "NOM_CENA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "RABAT", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "CENA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "UKUPNO", 0, 0, 0);
		super.configureTable();
	}
	


	/**
	 * Copies every screen field into the shared fields. Text that does not parse as a number
	 * becomes 0, so the checks in unosIspravanDo test 0 to mean that a value is missing.
	 */
	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);	
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		valuta = Util.strToDate(txtValuta.getText().trim());
		dpo = Util.strToDate(txtDpo.getText().trim());
		// An empty article field becomes the string 0, so bar is never blank when citanjeTab2
		// passes it to Procedure.nadjiNomenId.
		bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
		vrprom = txtVrprom.getText().trim();
		racun = txtRacun.getText().trim();
		if (Opcije.serija) {
			serija = txtSerija.getText().trim();
		}
		pdvDN = "D".equals(txtPdvDN.getText());
		kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
		// With fiscal rounding active, the typed price is rounded to two decimals, so 4.567
		// becomes 4.57; otherwise it is kept as typed.
		malcen = opcKasaFiskal ? NumberUtil.round(NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0), 2)
				: NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0);
		akcRabat = NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(), 0);
		if (opcAkcRabat) {
			redRabat = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0.0);
		} else {
			rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
		}
		iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0);
		// vrsta_skla comes from the caption that NazivPoKljucuListener filled with the warehouse's
		// VRSTA_SKLADISTA, not from a direct read of skla.
		vrsta_skla = txtSifrasVrsta.getText().trim();
	}

	/**
	 * Shows the header after citanje. An existing document gets its stored key, dates, invoice,
	 * partner code and poslovna code; a new one gets today's date in both date fields and empty
	 * texts. The PDV field always shows D, and the partner caption is refreshed by firing its
	 * lookup listener.
	 */
	public void naEkran() {

		if (slogPronadjen) {
			txtSifras.setText(String.valueOf(sifras));
			txtSifras.setText(String.valueOf(sifras));
			txtVrprom.setText(vrprom);
			txtDok.setText(String.valueOf(dok));
		}
		SystemOut.println(new StringBuilder("naEkran + dok ").append(dok).toString());
		SystemOut.println(new StringBuilder("naEkran + nomenpred: ").append(Opcije.nomenpred).toString());
		txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
		txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
		txtRacun.setText(slogPronadjen ? racun : "");
		txtSifrak.setText(slogPronadjen ? new StringBuilder().append(sifrak).toString() : "");
		txtPoslovna.setText(slogPronadjen ? new StringBuilder().append(poslovna).toString() : "");
		txtPdvDN.setText("D");
		NazivPoKljucuListener.odreagujZa(txtSifrak);
	}



	/**
	 * Validates the screen up to the given control. The checks run in field order, and the method
	 * returns true as soon as it reaches the branch for aControl, so leaving a field checks every
	 * field before it. A failed check shows a message, moves focus to the offending field and
	 * returns false. Some branches also do work when their field is reached, such as loading the
	 * warehouse IDs or proposing the next free number.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// The warehouse field is accepted without checks; it is validated once focus has moved on
		// to a later field.
		if (aControl == txtSifras) {
			return true;
		}
		// saEkrana runs first, so every test below sees the current screen.
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// An empty caption means the name lookup found no warehouse for the typed code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Reaching the movement type means the warehouse is valid, so its row now supplies sklaid,
		// the linked warehouse veznoid and OZNAKA.
		if (aControl == txtVrprom) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");

			sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

			veznoid = (!rs.isEmpty()) ? rs.getIntAtCol("VEZNOID") : 0;

			// fiscal cash register rounding applies only to retail warehouses marked F or unmarked
			String sklaOznaka = (!rs.isEmpty()) ? rs.getStringAtCol("OZNAKA") : "";
			// For example, OZNAKA F with type V keeps the configured fiscal option, while an empty
			// OZNAKA with type M switches rounding off for this warehouse.
			if ((sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase("")) && vrsta_skla.equalsIgnoreCase("V")) {
				opcKasaFiskal = opcKasaFiskalInit;
			} else {
				opcKasaFiskal = false;
			}
			// The type is reset to UL, and the first free DOK for this warehouse, year, UL and
			// prsid is proposed in txtDok. The parameter order matches the where clause built
			// below.
			txtVrprom.setText("UL");
			ArrayList<Object> paramsDok = new ArrayList<>();
			paramsDok.add(sklaid);
			if (Opcije.viseGodina) {
				paramsDok.add(godina);
			}
			paramsDok.add(txtVrprom.getText().trim());
			paramsDok.add(prsid);
			PrviSlobodanBrojListener.pronadji(txtDok, "PREDRAC", "DOK",
					new StringBuilder(" where  SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "")
							.append("  AND  VRPROM=? ").append(" AND  PRSID=? ").toString(),
					paramsDok);
			return true;
		}
		if (vrprom.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, new StringBuilder("Unesite vrstu ").append(Nazivi.promjene(false)).append(".").toString());
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		if (txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					new StringBuilder("Unesite ispravnu vrstu ").append(Nazivi.promjene(false)).append(" UL!").toString());
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		// Reaching txtDok proposes the next free number again, this time for whatever type the
		// field holds.
		if (aControl == txtDok) {

			ArrayList<Object> paramsDok = new ArrayList<>();
			paramsDok.add(sklaid);
			if (Opcije.viseGodina) {
				paramsDok.add(godina);
			}
			paramsDok.add(txtVrprom.getText().trim());
			paramsDok.add(prsid);
			PrviSlobodanBrojListener.pronadji(txtDok, "PREDRAC", "DOK",
					new StringBuilder(" where  SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "")
							.append("  AND  VRPROM=? ").append(" AND  PRSID=? ").toString(),
					paramsDok);
			return true;
		}
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		if (aControl == txtDpo) {
			return true;
		}
		if (dpo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakt.");
			SwingUtil.setFocusTo(txtDpo, true);
			return false;
		}
		if (aControl == txtValuta) {

			return true;
		}
		if (aControl == txtBrDana) {

			return true;
		}
		// brojDana is read only once focus has moved past the days field, and a non-zero count
		// recomputes valuta from dpo. The long cast applies before the multiplications, so 30 days
		// give 2,592,000,000 ms, a value too large for an int.
		brojDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
		if (brojDana != 0) {
			valuta = new Date(dpo.getTime() + (long) brojDana * 24 * 3600 * 1000);
			txtValuta.setText(Util.formatDate(valuta));
		}
		if (aControl == txtValuta) {
			return true;
		}
		if (valuta == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
			SwingUtil.setFocusTo(txtValuta, true);
			return false;
		}
		if (aControl == txtRacun) {
			return true;
		}
		if (aControl == txtSifrak) {
			return true;
		}
		if (sifrak == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		if (aControl == txtPdvDN) {
			return true;
		}
		if (aControl == txtIznosrab) {
			return true;
		}
		// txtRadiFokusa works as a save trigger. When txtIznosrab has been made focusable,
		// reaching this branch saves through savePressed(null) and makes the field unfocusable
		// again, so each enabling leads to one save.
		if (aControl == txtRadiFokusa) {
			if (txtIznosrab.isFocusable()) {
				SystemOut.println(new StringBuilder("txtIznosrab + length: ").append(txtIznosrab.getText().length()).toString());
				savePressed(null);
				txtIznosrab.setFocusable(false);
				return true;
			} else
				return true;

		}

		// Reaching the item number proposes the first free RBR in document predracid. It also
		// finds poslovnaid from komtid and the poslovna code, for upis to store.
		if (aControl == txtRbr) {
			ArrayList<Object> paramsRbr = new ArrayList<>();
			paramsRbr.add(predracid);
			PrviSlobodanBrojListener.pronadji(txtRbr, "PREDRACS", "RBR", " where PREDRACID=?  ", paramsRbr);
			dodajUslov("KOMTID", komtid);
			dodajUslov("SIFRA", poslovna);
			CursorTableModel rs = readTab("poslovna");
			poslovnaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
			SystemOut.println(new StringBuilder("poslovna-").append(poslovna).toString());
			SystemOut.println(new StringBuilder("txtIznosrab + length: ").append(txtIznosrab.getText().length()).toString());
			return true;
		}
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
		// The article browse is wired again here because sklaid and godina are known only after
		// the header is validated.
		if (aControl == txtBar) {
			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
			return true;
		}
		// With series tracking, an empty article code is allowed while leaving the series field,
		// since the article can then be found from the series.
		if ((!Opcije.serija && txtBar.getText().length() == 0)
				|| (Opcije.serija && txtBar.getText().length() == 0 && aControl != txtSerija)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		// A code on screen with sifran still 0 means citanjeTab2 found no article for it.
		if (txtBar.getText().length() > 0 && sifran == 0) {
			SystemOut.println(new StringBuilder("---------------------------------------TREĆE   SIFPOR=").append(sifpor).toString());
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		// sifpor is the tax code that citanjeTab2 read from porez, and an article without one
		// cannot be entered. When the series field is left with an empty article code, this check
		// is skipped.
		if ((!Opcije.serija && sifpor.length() == 0) || (Opcije.serija && (aControl == txtSerija
				? txtBar.getText().length() != 0 && sifpor.length() == 0 : sifpor.length() == 0))) {
			SystemOut.println("---------------------------------------DRUGO");
			SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		if (aControl == txtSerija) {
			KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);
			return true;
		}
		// With Opcije.duplinomen on, a quantity for an article code that already appears in column
		// 1 of the list asks for confirmation, and declining sends focus back to the article
		// field.
		if (aControl == txtKol) {

			if (Opcije.duplinomen) {
				for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
					// The cast expects the ARTIKAL column of the list model to hold Integer
					// values.
					if (sifran == (Integer) mdlSpisak.getValueAt(i, 1)) {
						boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
								new StringBuilder("Artikal  \"").append(sifran).append(" \"  već postoji u dokumentu !").toString());
						if (!potvrda) {
							SwingUtil.setFocusTo(txtBar, true);
							return false;
						} else
							return true;
					}
				}
				return true;
			} else
				return true;
		}

		return true;
	}

	/**
	 * Loads the item for the current RBR first. A missing item or a declined confirmation stops
	 * before the base class delete runs.
	 */
	@Override
	public void deletePressed(Component aControl) {

		citanjeStavke();
		if (!stavkaPronadjena) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder("Stavku \"").append(rbr).append("\"").toString());
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);

	}

	/**
	 * Prints the receipt. It reads the warehouse row for name, ID number and phone and fills the
	 * report parameters with company data from Procedure. Once the StampaDialog is confirmed, it
	 * runs the IzvPrijemRobe report with one row per item of document predracid.
	 */
	@Override
	public void printPressed(Component aControl) {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		String naziv_skladista = result ? rs.getStringAtCol("NAZIV") : "";

		Map<String, Object> paramsMap = new HashMap<>();//Kreira mapu parametara
		paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : "");//Kreira parametre i postavlja ih u mapu
		paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : "");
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
		paramsMap.put("softver", "Software: Primjer Softver Grad 000/000-000");
		paramsMap.put("rpt_dok", dok);
		// Currency label by Opcije.verzija: S gives Din, C gives EUR, H gives HRK or EUR depending
		// on Procedure.godina_preduzeca, and any other value gives KM.
		paramsMap.put("ime_valute", Opcije.verzija.equalsIgnoreCase("S") ? "Din" : ( Opcije.verzija.equalsIgnoreCase("H") ? (Procedure.godina_preduzeca<2023? " HRK":"EUR") : (Opcije.verzija.equalsIgnoreCase("C")?"EUR": "KM" ) ));

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "IzvPrijemRobe", "Prijem robe");

		if (sd.execute()) {

			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			ArrayList<Object> params1 = new ArrayList<>();
			params1.add(predracid);
			// The report query is keyed only by predracid, as last set by citanje or upis, not by
			// the key fields on screen.
			String sql = new StringBuilder(
					"SELECT S.SIFRA SIFRAS, P.VRPROM,P.DOK, PS.RBR, N.SIFRA SIFRAN,N.KATBROJ,N.FAB_BROJ,K.SIFRA SIFRAK,P.DPO, PS.KOL,")
					.append(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ', IFNULL(V.NAZIV,''))" : "N.NAZIV ")
					.append(" as ARTIKAL,").append("N.FAB_BROJ,N.JM,K.NAZIV NAZIV_KOMT,")
					.append("K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,K.ADRESA, P.OPIS, ")
					.append("P.RACUN,K.IDENTBROJ")
					.append(" FROM predrac as P")
					.append(" LEFT OUTER JOIN predracs AS  PS ON PS.PREDRACID =P.ID")
					.append(" LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID")
					.append(" LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID")
					.append(" LEFT OUTER JOIN komt AS K ON K.ID= P.KOMTID")
					.append(" LEFT OUTER JOIN poslovna AS PO ON PO.ID= P.POSLOVNAID")
					.append(" LEFT OUTER JOIN porez AS POR ON POR.ID= PS.POREZID")
					.append(" LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA ")
					.append(" LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID")
					.append(Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "").append(" where P.ID = ? ")
					.append(" order BY  PS.RBR ").toString();

			new PokreniReport("IzvPrijemRobe", sql, params1, paramsMap, application, sd.naStampac,
					sd.stampacOpciono);

		} else {
			return;
		}

	}

	/**
	 * Reads the document header for the key on screen. onShow and podesiSaldo run first, so the
	 * list and the totals follow the new key even when no header exists. The header row supplies
	 * the dates, invoice, IDs and pdvDN, and then the partner and poslovna codes are looked up
	 * from their IDs for display. The return value, also kept in slogPronadjen, tells whether the
	 * header exists.
	 */
	@Override
	public boolean citanje() {
		saEkrana();
		onShow();
		podesiSaldo();

		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", prsid);

		CursorTableModel rs = readTab("predrac");
		slogPronadjen = !rs.isEmpty();
		valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
		dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
		racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";
		komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
		predracid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
		poslovnaid = slogPronadjen ? rs.getIntAtCol("POSLOVNAID") : 0;
		pdvDN = slogPronadjen ? rs.getBoolEunAtCol("RACUN") : false;
		dodajUslov("ID", komtid);
		rs = findCol("komt", "SIFRA");
		sifrak = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
		dodajUslov("ID", poslovnaid);
		rs = readTab("poslovna");
		poslovna = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;

		SystemOut.println(new StringBuilder("Citanje + pdvDN ").append(pdvDN).toString());

		return slogPronadjen;
	}

	/**
	 * Saves the header and the current item. The partner ID is found from the typed code, limited
	 * to the company when Opcije.komtpred is on. The header is written under its full key and read
	 * back for its ID, then the item is written under PREDRACID and RBR. IZNMALD is price times
	 * quantity rounded to two decimals, so 2.5 × 3 gives 7.50.
	 */
	public boolean upis() {
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = readTab("komt");

		komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		// When the company name equals the fixed demo name, saving stops once promets holds 500 or
		// more rows.
		if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
			CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM promets", null);
			int br_slogova = (!slogovi.isEmpty()) ? slogovi.getIntAtCol("SLOGOVI") : 0;
			if (br_slogova >= 500) {
				SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
				return false;
			}
		}
		boolean result = false;

		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", prsid);

		// A null date is written as the date parsed from the fixed literal, not as null.
		dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
		dodajUpis("DPOR", dpo == null ? Util.strToDate("01.01.0001") : dpo);
		dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
		dodajUpis("KOMTID", komtid);
		dodajUpis("POSLOVNAID", poslovnaid);
		dodajUpis("RACUN", racun);

		result = insertTab("predrac");
		if (!result) {
			return false;
		}
		// The key conditions are added again before the ID lookup, as before every other table
		// call in this class.
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", prsid);

		rs = findCol("predrac", "ID");
		result = !rs.isEmpty();
		if (!result) {
			return false;
		}

		predracid = result ? rs.getIntAtCol("ID") : 0;
		dodajUslov("PREDRACID", predracid);
		dodajUslov("RBR", rbr);
		dodajUpis("SERIJA", serija);
		dodajUpis("NOMENID", nomenid);
		dodajUpis("KOL", kol);
		dodajUpis("FAKTCEN", nabcena);
		dodajUpis("IZNFAKT", nabiznos);
		dodajUpis("RABVEL", rabvel);
		dodajUpis("AKC_RABAT", akcRabat);
		dodajUpis("REDRABAT", redRabat);
		dodajUpis("IZNOSRAB", iznosrab);
		dodajUpis("RAZCEN", procmarze);
		dodajUpis("IZNRAZD", iznmarze);
		dodajUpis("MALCEN", malcen);
		dodajUpis("IZNMALD", NumberUtil.round(malcen * kol, 2));
		dodajUpis("NABCEN", nabcena);
		dodajUpis("IZND", iznd);
		dodajUpis("POREZID", porezid);
		dodajUpis("PDV", pdv);
		dodajUpis("IZPDV", izpdv);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		result = insertTab("predracs");
		return result;
	}

	/**
	 * Deletes the current item. Procedure.lagerKontrola is called in mode B with the item's
	 * article, quantity, price and amount. If it refuses, focus goes back to the item fields,
	 * ending on the article field, and nothing is removed.
	 */
	public boolean brisanje() {
		boolean result = false;
		result=Procedure.lagerKontrola(this, sklaid, godina, 0, nomenid, vrprom, kol, malcen, NumberUtil.round(malcen * kol, 2), "B");
		if (!result) {
			SwingUtil.setFocusTo(txtRbr, true);
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		// record the user who deletes the item before removing it
		dodajUslov("PREDRACID", predracid);
		dodajUslov("RBR", rbr);
		dodajUpis("SIFKOR", Procedure.kor_javna);
		result = insertTab("predracs");
		dodajUslov("PREDRACID", predracid);
		dodajUslov("RBR", rbr);
		// Only the result of the delete is returned.
		result = deleteTab("predracs");
		return result;
	}

	/**
	 * Runs after a successful save or delete. It reloads the list and totals, clears
	 * spoljnaPronadjena so naEkranTab2 blanks the article fields, and runs the txtRbr branch of
	 * unosIspravanDo to propose the next free item number. It then leaves focus on the article
	 * field.
	 */
	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		podesiSaldo();
		spoljnaPronadjena = false;
		naEkranTab2();
		unosIspravanDo(txtRbr);
		SwingUtil.setFocusTo(txtRbr, true);
		SwingUtil.setFocusTo(txtBar, true);
	}

	/**
	 * Copies RBR from column 0 of the clicked row. In edit mode focus goes to the article field;
	 * otherwise the item is read through the article field's CitanjaPoRbrListener. In both cases
	 * the quantity field's CitanjaPoTab2Listener then fires.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtBar, true);
		} else {
			CitanjaPoRbrListener.odreagujZa(txtBar);
		}
		CitanjaPoTab2Listener.odreagujZa(txtKol);
	}

	/**
	 * Reads item predracid/RBR into the fields, using the rbr that saEkrana just took from the
	 * screen. prodiznos is IZNMALD minus IZNOSRAB rounded to two decimals, so 37.50 − 2.50 gives
	 * 35.00. The article code is then looked up from NOMENID. The return value, also kept in
	 * stavkaPronadjena, tells whether the item exists.
	 */
	public boolean citanjeStavke() {
		saEkrana();
		dodajUslov("PREDRACID", predracid);
		dodajUslov("RBR", rbr);
		CursorTableModel rs = readTab("predracs");
		stavkaPronadjena = !rs.isEmpty();
		nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
		serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";
		kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
		iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0;
		akcRabat = stavkaPronadjena ? rs.getDoubleAtCol("AKC_RABAT") : 0;
		redRabat = stavkaPronadjena ? rs.getDoubleAtCol("REDRABAT") : 0;
		rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : 0;
		izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;
		pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0;
		malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;

		prodiznos = stavkaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("IZNMALD") - rs.getDoubleAtCol("IZNOSRAB")), 2) : 0;
		dodajUslov("ID", nomenid);
		rs = readTab("nomen");
		sifran = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
		return stavkaPronadjena;
	}

	/**
	 * Finds the article on screen and everything shown beside it. The code in bar goes through
	 * Procedure.nadjiNomenId to a nomen row; with series tracking, a non-empty series can replace
	 * that row. Then porez supplies pdv and sifpor, lager supplies the stock, and
	 * Procedure.cenaNomen supplies the purchase and sale prices. The method always returns true
	 * and leaves spoljnaPronadjena true, so naEkranTab2 fills the article fields even when nothing
	 * matched.
	 */
	public boolean citanjeTab2() {
		saEkrana();

		int bojaSifra = 0;
		int velicinaSifra = 0;
		dodajUslov("ID", Procedure.nadjiNomenId(bar));
		CursorTableModel rs = readTab("nomen");
		spoljnaPronadjena = !rs.isEmpty();
		jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
		porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
		nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
		sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
		nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
		kompak = spoljnaPronadjena ? rs.getIntAtCol("KOMPAK") : 0;
		nomenProizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";

		Dodatak.leon();
		// With the leon add-on, the article name is extended with the NAZIV from velicina and
		// opisn, joined by two spaces.
		if (Dodatak.leon()) {
			velicinaSifra = spoljnaPronadjena ? rs.getIntAtCol("VELICINA") : 0;
			bojaSifra = spoljnaPronadjena ? rs.getIntAtCol("OPISN") : 0;
			dodajUslov("SIFRA", velicinaSifra);
			CursorTableModel rs_velicina = readTab("velicina");
			String velicina = (!rs_velicina.isEmpty()) ? rs_velicina.getStringAtCol("NAZIV") : "";
			dodajUslov("SIFRA", bojaSifra);
			CursorTableModel rs_opisn = readTab("opisn");
			String boja = (!rs_opisn.isEmpty()) ? rs_opisn.getStringAtCol("NAZIV") : "";
			nomenNaziv = new StringBuilder().append(nomenNaziv).append("  ").append(boja).append("  ").append(velicina).toString();
		}
		// The series query groups by NOMENID, so it returns one row per article that carries this
		// series in this warehouse's promet items. Only a single match replaces the article data,
		// and a known nomenid narrows the search to that article.
		if (serija.length() != 0 && Opcije.serija) {
			ArrayList<Object> params = new ArrayList<>();
			params.add(sklaid);
			if (Opcije.viseGodina) {
				params.add(godina);
			}
			params.add(serija);
			if (nomenid != 0) {
				params.add(nomenid);
			}

			String sql_serija = new StringBuilder(
					"SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK  FROM promet AS P LEFT OUTER JOIN promets AS PS ").append(
							"ON P.ID=PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID WHERE P.SKLAID = ?  ")
					.append(Opcije.viseGodina ? " AND GODINA=? " : "").append("  AND PS.SERIJA = ? ")
					.append(nomenid != 0 ? " AND NOMENID=? " : "").append("GROUP BY NOMENID ").toString();


			CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
			boolean result = !t.isEmpty();
			if (result && t.getRowCount() == 1) {
				SystemOut.println(new StringBuilder("---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()=").append(t.getRowCount())
						.toString());
				jm = result ? t.getStringAtCol("JM") : "";
				porezid = result ? t.getIntAtCol("POREZID") : 0;
				nomenNaziv = result ? t.getStringAtCol("NAZIV") : "";
				sifran = result ? t.getIntAtCol("SIFRA") : 0;
				nomenid = result ? t.getIntAtCol("ID") : 0;
				kompak = result ? t.getIntAtCol("KOMPAK") : 0;

			}
		}

		dodajUslov("ID", porezid);
		rs = readTab("porez");
		spoljnaPronadjena = !rs.isEmpty();
		pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
		sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";

		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("NOMENID", nomenid);
		rs = readTab("lager");
		spoljnaPronadjena = !rs.isEmpty();
		// For example, KOLUL 10.5 and KOLIZ 3.25 give zalihe 7.25. KOLREZ is kept separately for
		// the reserved-stock field.
		zalihe = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
		lager_kolrez = spoljnaPronadjena ? rs.getDoubleAtCol("KOLREZ") : 0;
		if (veznoid != 0) {
			// add the stock of the linked warehouse
			dodajUslov("SKLAID", veznoid);
			if (Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}
			dodajUslov("NOMENID", nomenid);
			rs = readTab("lager");
			spoljnaPronadjena = !rs.isEmpty();
			SystemOut.println(new StringBuilder("---------------------------------------zalihe=").append(zalihe).toString());
			SystemOut.println(new StringBuilder("---------------------------------------nomenid=").append(nomenid).toString());
			SystemOut.println(new StringBuilder("---------------------------------------sklaid=").append(sklaid).toString());
			zalihe += spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
		}
		// cenaNomen returns its results through the static Procedure.pom_ fields, so they are read
		// straight after the call; with fiscal rounding the sale price is rounded to two decimals.
		Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
		nabcena = Procedure.pom_nabavna_cena;
		malcen = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;
		spoljnaPronadjena = true;
		return spoljnaPronadjena;
	}

	/**
	 * Shows the item read by citanjeStavke. potvrda.odreaguj acts as a one-shot skip: when it is
	 * false, the article field keeps its text and the flag is set back to true. The unit price is
	 * prodiznos divided by kol to three decimals, so 35.00 / 4 gives 8.75.
	 */
	public void naEkranStavku() {
		txtSifran.setText(stavkaPronadjena ? new StringBuilder().append(sifran).toString() : "");
		if (potvrda.odreaguj) {
			txtBar.setText(stavkaPronadjena ? new StringBuilder().append(sifran).toString() : "");
		} else {
			potvrda.odreaguj = true;
		}
		if (Opcije.serija) {
			txtSerija.setText(stavkaPronadjena ? new StringBuilder().append(serija).toString() : "");
		}
		txtKol.setText(stavkaPronadjena ? new StringBuilder().append(kol).toString() : "");

		txtProdiznos.setText(stavkaPronadjena ? new StringBuilder().append(prodiznos).toString() : "");
		txtProdcena.setText(stavkaPronadjena ? new StringBuilder().append(NumberUtil.round(prodiznos / kol, 3)).toString() : "");
		txtMalcen.setText(stavkaPronadjena ? new StringBuilder().append(malcen).toString() : "");
		// The same field shows redRabat or rabvel depending on opcAkcRabat, matching where
		// saEkrana stores it.
		txtRabvel.setText(stavkaPronadjena ? new StringBuilder().append((!opcAkcRabat) ? rabvel : redRabat).toString() : "");
		txtAkcRabat.setText(stavkaPronadjena ? new StringBuilder().append(akcRabat).toString() : "");
		txtIznosrab.setText(stavkaPronadjena ? new StringBuilder().append(iznosrab).toString() : "");
		txtPdv.setText(stavkaPronadjena ? new StringBuilder().append(pdv).toString() : "");
		txtIzPdv.setText(stavkaPronadjena ? new StringBuilder().append(izpdv).toString() : "");
		// Fires the quantity field's CitanjaPoTab2Listener, as onItemSelect does, after the item
		// values are on screen.
		CitanjaPoTab2Listener.odreagujZa(txtKol);
	}

	/**
	 * Shows the article data from citanjeTab2. When a series is entered, the article field is
	 * replaced by the code found for that series, or cleared when sifran is 0. The method ends by
	 * reloading the list and the totals.
	 */
	public void naEkranTab2() {
		if (serija.length() != 0 && Opcije.serija) {
			txtBar.setText(sifran != 0 ? new StringBuilder().append(sifran).toString() : "");
		}
		txtMalcen.setText(spoljnaPronadjena ? new StringBuilder().append(malcen).toString() : "");
		txtSifranNatpis.setText(spoljnaPronadjena ? new StringBuilder().append(nomenNaziv).toString() : "");
		txtSifranKompak.setText(spoljnaPronadjena ? new StringBuilder().append(kompak).toString() : "");
		txtSifranJedMj.setText(spoljnaPronadjena ? new StringBuilder().append(jm).toString() : "");
		txtPdv.setText(spoljnaPronadjena ? new StringBuilder().append(pdv).toString() : "");
		txtZalihe.setText(spoljnaPronadjena ? new StringBuilder().append(zalihe).toString() : "");
		txtSifran.setText(spoljnaPronadjena ? new StringBuilder().append(sifran).toString() : "");
		txtZalihe_rez.setText(spoljnaPronadjena ? new StringBuilder().append(lager_kolrez).toString() : "");
		onShow();
		podesiSaldo();
	}

	/**
	 * Deletes the items of document predracid one by one. Each item is checked with
	 * Procedure.lagerKontrola in mode B. An item that passes has SIFKOR set to the user and is
	 * then deleted, and its RBR and NABCEN are collected in pom_brisi. The return value comes from
	 * the last item processed and is false when the document has no items.
	 */
	@Override
	public boolean brisanjeDok() {
		int rbrW = 0;
		dodajUslov("PREDRACID", predracid);
		CursorTableModel rs = readTab("predracs");

		boolean result = !rs.isEmpty();
		if (!result) {
			return false;
		}
		Vector<String> kolone = new Vector<>();
		kolone.add("RBR");
		kolone.add("NABCEN");
		CursorTableModel pom_brisi = new CursorTableModel(kolone);
		for (int i = 0; i < rs.getRowCount(); i++) {
			rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;
			int sifranW = result ? rs.getIntAtCol(i, "NOMENID") : 0;
			double kolW = result ? rs.getDoubleAtCol(i, "KOL") : 0;
			double nabcenW = result ? rs.getDoubleAtCol(i, "NABCEN") : 0;
			double izndW = result ? rs.getDoubleAtCol(i, "IZND") : 0;
			double iznmaldW = result ? rs.getDoubleAtCol(i, "IZNMALD") : 0;
			result=Procedure.lagerKontrola(this, sklaid, godina, prsid, sifranW, vrprom, kolW, izndW, iznmaldW, "B");
			if (result) {
				Vector<Object> red = new Vector<>();
				red.add(rbrW);
				red.add(nabcenW);
				pom_brisi.addRow(red);
				dodajUslov("PREDRACID", predracid);
				dodajUslov("RBR", rbrW);
				dodajUpis("SIFKOR", Procedure.kor_javna);
				result = insertTab("predracs");
				dodajUslov("PREDRACID", predracid);
				dodajUslov("RBR", rbrW);
				result = deleteTab("predracs");
			}
		}

		return result;
	}

	/**
	 * citanje loads the header and predracid, so brisanjeDok works on the document shown. A
	 * missing document or a declined confirmation stops before the base class delete, and focus
	 * then returns to the document number.
	 */
	@Override
	public void deleteDokPressed(Component control) {

		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder("Dokument \"").append(dok).append("\"").toString());
		if (!potvrda) {
			return;
		}
		super.deleteDokPressed(control);
		SwingUtil.setFocusTo(txtDok, true);
	}

	/**
	 * Recomputes the document totals from SQL_SALDO. Value minus discount gives the base, and base
	 * plus VAT gives the amount to pay. For type M, sums of 120, 10 and 20 give value 100, base 90
	 * and amount 110; for another type the same sums give value 120, base 110 and amount 130.
	 */
	@Override
	public void podesiSaldo() {
		// The parameters follow SQL_SALDO's placeholder order, with godina only when the year
		// clause was built in.
		ArrayList<Object> paramssaldo = new ArrayList<>();
		paramssaldo.add(sklaid);
		if (Opcije.viseGodina) {
			paramssaldo.add(godina);
		}
		paramssaldo.add(vrprom);
		paramssaldo.add(dok);
		paramssaldo.add(prsid);

		CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);

		boolean result = !rs.isEmpty();
		saldovrednost = result ? rs.getDoubleAtCol("SALDO") : 0;
		saldorabat = result ? rs.getDoubleAtCol("RABAT") : 0;
		saldopdv = result ? NumberUtil.round(rs.getDoubleAtCol("PDV"), 2) : 0;
		// for warehouse types M and Q the value includes VAT
		if ("M".equals(txtSifrasVrsta.getText())||"Q".equals(txtSifrasVrsta.getText()))
			saldovrednost = (NumberUtil.round((saldovrednost - saldopdv), 2));
		saldoosnovica = (NumberUtil.round(saldovrednost - saldorabat, 2));
		zaplacanje = (NumberUtil.round(saldoosnovica + saldopdv, 2));
		txtSaldovrednost.setText(new StringBuilder().append(saldovrednost).toString());
		txtSaldorabat.setText(new StringBuilder().append(saldorabat).toString());
		txtSaldopdv.setText(new StringBuilder().append(saldopdv).toString());
		txtSaldoosnovica.setText(new StringBuilder().append(saldoosnovica).toString());
		txtZaplacanje.setText(new StringBuilder().append(zaplacanje).toString());

	}
	
	/**
	 * Handles only the exel report name and imports an Excel sheet into a new, still empty
	 * document. The list must be empty, and warehouse, type UL, document number, date and partner
	 * must all be filled; otherwise a message sends focus back to the warehouse field.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (aReport.equalsIgnoreCase("exel")) {
			saEkrana();
			if(mdlSpisak.getRowCount() > 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Za import prijema robe mora biti učitan novi dokument!");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
			if (sifras != 0 && vrprom.length() != 0 && dok != 0 && dpo != null && sifrak != 0	&& vrprom.equalsIgnoreCase( "UL")) {
				JFileChooser jFileChooser = new JFileChooser();  
				// The chooser opens in the folder named by the DODATAKPOPREDUZECU option and
				// offers only xls and xlsx files.
				jFileChooser.setCurrentDirectory(new File(Opcija.opis(Opcija.DODATAKPOPREDUZECU)));
				
				FileNameExtensionFilter filter = new FileNameExtensionFilter("EXCEL (xls, xlsx)", "xlsx", "xls");
				jFileChooser.setFileFilter(filter);
				
				int option = jFileChooser.showOpenDialog(new JFrame());  
			    if(option == JFileChooser.APPROVE_OPTION){
			       File file = jFileChooser.getSelectedFile();
			       
			        // Focus moves to the date field only when upisExel reports success.
			        if (upisExel(file.getPath())) {
			        	SwingUtil.setFocusTo(txtDpo, true);
			        	SystemOut.println("Datoteka je upisana!");
			        }
			    }
				return;
			}
			SwingUtil.prikaziNeispravanUnos(this, "Potrebno je učitati dokument na prijemu i izabrati dobavljača!");
			SwingUtil.setFocusTo(txtSifras, true);
			return;
		}
	}
	
	/**
	 * Imports items from a sheet in two passes over two copies of its rows. The first pass removes
	 * every row whose article exists in nomen, matched by company, FAB_BROJ ignoring spaces, and
	 * BREND. If any row is left, it is an unknown article and the import stops with false,
	 * optionally writing those rows to an xls file. Otherwise the second pass fills NOMENID,
	 * MALCEN, POREZID and PDV for each row, the header is written, and the rows are inserted as
	 * items 1 to n.
	 */
	boolean upisExel(String aLokacija) {
		File datotekaXls = new File(aLokacija);
		// The extension test ignores letter case, so a name ending in "XLSX" is read with the
		// new format reader.
		boolean noviExel = datotekaXls.getName().toLowerCase().endsWith("xlsx") ? true : false;
		
		if (datotekaXls.exists() && datotekaXls.length() > 0) {
			Vector<String> kolone = new Vector<>();
			kolone.add("FABRICKI_BROJ");
			kolone.add("KOLICINA");
			kolone.add("BREND");
			kolone.add("NOMENID");
			kolone.add("MALCEN");
			kolone.add("POREZID");
			kolone.add("PDV");
			kolone.add("NAZIV");
			CursorTableModel pom_kartica=new CursorTableModel(kolone);
			CursorTableModel pom_karticaProvjere=new CursorTableModel(kolone);
			
			if (noviExel) {
				new XlsxRead(aLokacija, pom_kartica, 1, -1, 0, 3);
				new XlsxRead(aLokacija, pom_karticaProvjere, 1, -1, 0, 3);
			} else {
				new XlsRead(aLokacija, pom_kartica, 1, -1, 0, 32);
				new XlsRead(aLokacija, pom_karticaProvjere, 1, -1, 0, 3);
			}
			
			ProgresDijalog oznaka = new ProgresDijalog("Učitavanje","Učitavanje u toku","Učitavanje je završeno",450,45);
			int brojStavki = pom_karticaProvjere.getRowCount();
			int red = 0;
			double brojStavkiExela = pom_karticaProvjere.getRowCount();
			// Progress step for sheets with more than 100 rows: 250 rows give 0.4 per row and
			// reach 100 after the last one. Smaller sheets show the row number plus one as the
			// percentage. An empty sheet makes this double division give infinity, but no loop
			// then uses it.
			double redVrednost = NumberUtil.round(100/brojStavkiExela,2);
			double redStavka =0;

			// keep only the rows whose article does not exist in nomen
			for (int i = pom_karticaProvjere.getRowCount()-1; i>=0;i--) {
				oznaka.postaviPoruku(new StringBuilder("Provjera šifri: ").append(++red).append(" od ").append(brojStavki).toString());
				if (brojStavki>100) {
					int procenat = (int) NumberUtil.round(redStavka+=redVrednost,0); 
					SystemOut.println(new StringBuilder("procenat ").append(procenat).toString());
					oznaka.postaviProcenat(procenat);
				} else
					oznaka.postaviProcenat(red+1);
				
				int nomenID = 0;
				// The brand is read as a double and written back as an int, so 12.0 becomes 12
				// before it is bound as the BREND parameter.
				pom_karticaProvjere.setValueAt((int) pom_karticaProvjere.getDoubleAtCol(i, "brend"), i, "brend");
				
				ArrayList<Object> paramsSifraPreduzeca = new ArrayList<>();
				paramsSifraPreduzeca.add(Procedure.sifra_preduzeca);
				paramsSifraPreduzeca.add(pom_karticaProvjere.getStringAtCol(i, "FABRICKI_BROJ"));
				paramsSifraPreduzeca.add(pom_karticaProvjere.getIntAtCol(i, "brend"));
				
				// Spaces are stripped on both sides, so a sheet value written with spaces still
				// matches the stored FAB_BROJ.
				CursorTableModel ctmSifraArtikla = DataCollector.vratiKursorZa("SELECT COALESCE(SIFRA,0) AS SIFRA, ID, NAZIV FROM nomen WHERE SIFRAP = ? AND REPLACE(FAB_BROJ,' ','') = REPLACE(?,' ','') AND BREND=?", paramsSifraPreduzeca);
				nomenID = ctmSifraArtikla.isEmpty() ? 0 : ctmSifraArtikla.getIntAtCol("ID");
				SystemOut.println(new StringBuilder("nomenID ").append(nomenID).toString());
				if (nomenID != 0){
					pom_karticaProvjere.removeRow(i);
				} else {
					// Unknown rows keep their data but get an empty NAZIV before they are offered
					// for export.
					pom_karticaProvjere.setValueAt("", i, "NAZIV");
				}
			}
			
			red = 0;
			redStavka =0;
			oznaka.postaviProcenat(0);
			
			if (!pom_karticaProvjere.isEmpty()) {
				// Either answer ends the import with false; only a yes writes the unknown rows to
				// the xls file first.
				boolean potvrda =SwingUtil.izmjenaPotvrdjena(this, "DA LI ŽELITE PRIKAZ NEPOSTOJEĆIH ARTIKALA?");
				if (potvrda) {
					oznaka.zatvori();
					SwingUtil.setFocusTo(txtSifrak, true);
					XlsWrite.Write(pom_karticaProvjere, "./excel_java_ikul.xls", true, 0, "Artikli koji ne postoje");
					return false;
				} else {
					oznaka.zatvori();
					return false;
				}
			}
			
			if (!pom_kartica.isEmpty()) {
				for (int i=pom_kartica.getRowCount()-1; i>=0;i--) {
					oznaka.postaviPoruku(new StringBuilder("Učitavanje: ").append(++red).append(" od ").append(brojStavki).toString());
					if (brojStavki>100) {
						int procenat = (int) NumberUtil.round(redStavka+=redVrednost,0); 
						SystemOut.println(new StringBuilder("procenat ").append(procenat).toString());
						oznaka.postaviProcenat(procenat);
					} else
						oznaka.postaviProcenat(red+1);
					
					pom_kartica.setValueAt((int) pom_kartica.getDoubleAtCol(i, "brend"), i, "brend");
					
					int nomenID = 0;
					int porezID = 0;
					
					ArrayList<Object> paramsSifraPreduzeca = new ArrayList<>();
					paramsSifraPreduzeca.add(Procedure.sifra_preduzeca);
					paramsSifraPreduzeca.add(pom_kartica.getStringAtCol(i, "FABRICKI_BROJ"));
					paramsSifraPreduzeca.add(pom_kartica.getIntAtCol(i, "brend"));
					
					CursorTableModel ctmSifraArtikla = DataCollector.vratiKursorZa("SELECT COALESCE(SIFRA,0) AS SIFRA, ID, NAZIV FROM nomen WHERE SIFRAP = ? AND REPLACE(FAB_BROJ,' ','') = REPLACE(?,' ','') AND BREND=?", paramsSifraPreduzeca);
					nomenID = ctmSifraArtikla.isEmpty() ? 0 : ctmSifraArtikla.getIntAtCol("ID");
					SystemOut.println(new StringBuilder("nomenID ").append(nomenID).toString());
					
					pom_kartica.setValueAt(nomenID, i, "NOMENID");
					
					// The price follows the same cenaNomen call and fiscal rounding rule as
					// citanjeTab2, and leaves nabcena and malcen set to the last row's values.
					Procedure.cenaNomen(nomenID, sklaid, godina, vrsta_skla);
					nabcena = Procedure.pom_nabavna_cena;
					malcen = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena, 2): Procedure.pom_prodajna_cena;
					pom_kartica.setValueAt(malcen, i, "MALCEN");
					
					dodajUslov("ID", nomenID);
					CursorTableModel rs = readTab("nomen");
					porezID = !rs.isEmpty()? rs.getIntAtCol("POREZID"): 0;
					
					pom_kartica.setValueAt(porezID, i, "POREZID");
					
					dodajUslov("ID", porezID);
					rs = readTab("porez");
					pdv = !rs.isEmpty()? rs.getDoubleAtCol("PROCENAT") : 0;
					pom_kartica.setValueAt(pdv, i, "PDV");
				}
				
				red = 0;
				redStavka =0;
				oznaka.postaviProcenat(0);
				
				// The header is written the same way as in upis, using the key and dates from the
				// screen.
				if (Opcije.komtpred) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA", sifrak);
				CursorTableModel rs = readTab("komt"); 
				komtid = !rs.isEmpty()? rs.getIntAtCol("ID") : 0;
				
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) {
					dodajUslov("GODINA", godina);
				}
				dodajUslov("VRPROM", vrprom);
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", prsid);

				dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
				dodajUpis("DPOR", dpo == null ? Util.strToDate("01.01.0001") : dpo);
				dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
				dodajUpis("KOMTID", komtid);
				dodajUpis("POSLOVNAID", poslovnaid);
				dodajUpis("RACUN", racun);
				

				boolean result = insertTab("predrac");
				if (!result) {
					oznaka.zatvori();
					return false;
				}

				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) {
					dodajUslov("GODINA", godina);
				}
				// The lookup uses the literal UL, which equals vrprom because printPressed only
				// calls this for type UL.
				dodajUslov("VRPROM", "UL");
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", prsid);

				rs = findCol("predrac", "ID");
				result = !rs.isEmpty();
				if (!result) {
					oznaka.zatvori();
					return false;
				}

				int prometID = result? rs.getIntAtCol("ID") : 0;
				
				// Items are numbered from 1 in sheet order under the new header ID. IZNMALD is the
				// looked-up price times the sheet quantity, rounded to two decimals as in upis.
				for (int i=0; i<pom_kartica.getRowCount(); i++) {
					oznaka.postaviPoruku(new StringBuilder("Upis u bazu: ").append(++red).append(" od ").append(brojStavki).toString());
					if (brojStavki>100) {
						int procenat = (int) NumberUtil.round(redStavka+=redVrednost,0); 
						SystemOut.println(new StringBuilder("procenat ").append(procenat).toString());
						oznaka.postaviProcenat(procenat);
					} else
						oznaka.postaviProcenat(red+1);
					
					dodajUslov("PREDRACID", prometID);
					dodajUslov("RBR", (i+1));
					
					dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
					dodajUpis("KOL", pom_kartica.getDoubleAtCol(i, "kolicina"));
					dodajUpis("MALCEN", pom_kartica.getDoubleAtCol(i, "MALCEN"));
					dodajUpis("IZNMALD", NumberUtil.round((pom_kartica.getDoubleAtCol(i, "MALCEN") * pom_kartica.getDoubleAtCol(i, "kolicina")),2));
					dodajUpis("POREZID", pom_kartica.getIntAtCol(i, "POREZID"));
					dodajUpis("PDV", pom_kartica.getDoubleAtCol(i, "PDV"));
					
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					insertTab("predracs");
				}
				oznaka.zatvori();
				return true;
			}
			
			// Reached when the main copy of the sheet holds no rows.
			oznaka.zatvori();
			return false;
		}
		
		// A missing or empty file skips all the work above and returns true.
		return true;
	}
}
