/*
 * Builds and edits a purchase order ("narudba") for a warehouse inside a two-grid report frame.
 * printPressed first validates the filters through unosIspravanDo, which reads the screen through
 * saEkrana. It then runs a large SQL query that lists each article's stock, its outflow in a sales
 * period and any quantity already ordered, and loads the result into the upper editable grid
 * tblSpisak2 (model pom_kartica_mreza). Editing a NARUDZBA cell goes through onItemSelect,
 * onItemInput and onItemDeselect, and upis stores or deletes the matching narudba row. upis then
 * calls onShow, which reloads the saved order lines into the lower grid tblSpisak1 (model
 * pom_kartica) and sums their value into the red total field. The fields sklaid, dok, godina,
 * komtid and name are set by validation and printPressed, so a report must be run before grid
 * edits are written.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Report frame with two grids: tblSpisak2 holds the order worksheet and tblSpisak1 holds the lines
 * already saved for the current warehouse and document. The base class supplies the tables, the
 * button actions and helper calls such as dodajUslov, readTab, findCol, insertTab and deleteTab.
 * The layout and event methods below hook into it.
 */
public class IzvjestajLagerNarudzba extends IzvjestajMrezaFrame
{

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSaldoVrednost;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtSifras2;
	private JTextField txtSifrasNatpis2;
	private JTextField txtSifrasVrsta2;
	private JTextField txtGrupaOd;
	private JTextField txtGrupaDo;
	private JTextField txtGrupaNatpis;
	private JTextField txtPodgrupa;
	private JTextField txtPodgrupaNatpis;
	private JTextField txtKomitent;
	private JTextField txtKomitentNatpis;
	private JTextField txtKomitent_proizvodzac;
	private JTextField txtKomitent_proizvodzac_Natpis;
	private JTextField txtDok;
	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;
	private JRadioButton radioLager;
	private JRadioButton radioCenovnik;
	private JRadioButton radioNomen;
	private JRadioButton radioKatBroj;
	private JRadioButton radioBarKod;
	private JRadioButton radioBez;
	private JRadioButton radioProizvodjac;
	private JRadioButton radioDobavljac;
	private JCheckBox checkPrethodneNabavke;
	private JTextField txtOznaka;	
	private JTextField txtOznakaLekNelek;
	private JTextField txtZastupnickiProgram;
	
	/**
	 * Only "D" or "N" (in either case) adds a ZASTUPNICKI_PROGRAM filter in printPressed. Any
	 * other text, including empty, leaves articles unfiltered. The field is read from the screen
	 * only when opcija_medikofarm is on.
	 */
	private String zastupnicki_program = "";
	
	
	/**
	 * Null means no N.OZNAKA filter. saEkrana turns an empty field into null, so a blank entry
	 * never binds an empty string.
	 */
	private String oznaka = null;
	
	/**
	 * Gates the extra filter row in the layout and the reading of the three filter fields in
	 * saEkrana. When it is off, oznaka and fab_broj keep their initial null and add no SQL
	 * condition.
	 */
	boolean opcija_medikofarm = false;

	/**
	 * Quantity of the cell being edited. onItemSelect loads it from the row, onItemInput replaces
	 * it as keys arrive, and onItemDeselect writes it back to the row and the database.
	 */
	private double narudzba = 0.00;
	/**
	 * Text typed so far into the current NARUDZBA cell. While it is empty, the next digit starts a
	 * new value instead of appending. onItemDeselect clears it.
	 */
	private String stara_narudzba = "";
	/**
	 * Set when '.' is typed, so the next digit is appended behind a decimal point. For example,
	 * "75" then '.' then '5' gives "75.5".
	 */
	private boolean tacka = false;
	/**
	 * Order date written to narudba.DATUM. It must be non-null before validation passes the Datum
	 * field.
	 */
	private Date datum = null;
	private JTextField txtDatum;
	
	/**
	 * datumOd and datumDo bound the DPO range used to sum outflow (IZLAZ) per article. Validation
	 * requires both and rejects datumOd after datumDo.
	 */
	private Date datumOd = null;
	private JTextField txtDatumOd;
	private Date datumDo = null;
	private JTextField txtDatumDo;

	/**
	 * Comma-separated warehouse codes entered in the multi-warehouse variant (Dodatak.media_group
	 * or Dodatak.im_computers). printPressed splits them into sifreSkladista.
	 */
	private String sifras1 = "";
	/**
	 * Parallel arrays filled in printPressed, one entry per listed code: sifreSkladista[i] is the
	 * code as typed and idSvihSkladistas[i] its skla.ID, or 0 if not found. Entry 0 is treated as
	 * the main warehouse.
	 */
	private int[] idSvihSkladistas;
	private String[] sifreSkladista;
	private int sifras = 0;
	private int komitent = 0;
	/**
	 * skla.ID of the main warehouse. With dok (and godina when several years are kept), it forms
	 * the key of every narudba row read or written here.
	 */
	private int sklaid = 0;
	/**
	 * PUMPA value of the main warehouse. It is read only under Dodatak.dragstes and used for the
	 * report parameters.
	 */
	private int pumpa = 0;
	private int sifras2 = 0;
	
	
	/**
	 * skla.ID of the optional second warehouse; 0 means none. It decides whether a LAGER2 column
	 * and its query parameters exist, and how configureTable labels and colours the stock columns.
	 */
	private int sklaid2 = 0;
	/**
	 * komt.ID for the partner code. upis writes it as KOMTID, and it binds the previous-purchases
	 * join when that box is ticked.
	 */
	private int komtid = 0;
	private int komitent_proizvodzac = 0;
	private int komtid_proizvodzac = 0;
	/**
	 * Order document number. 0 is rejected by validation, and leaving the Dok field proposes the
	 * first free number.
	 */
	private int dok = 0;
	/**
	 * grupaOd and grupaDo are group codes. A range filter is added only when grupaDo is non-zero,
	 * and validation copies Od into an empty Do.
	 */
	private int grupaOd = 0;
	private int grupaDo = 0;
	/**
	 * Company year, bound as GODINA only when Opcije.viseGodina is on.
	 */
	private int godina = 0;
	private String podgrupa;
	private JTextField txtFab_broj;
	/**
	 * Bound with LIKE, so the text is used as a pattern. A value without wildcards matches only
	 * the exact FAB_BROJ.
	 */
	private String fab_broj = null;
	
	/**
	 * Target of the article browse opened from the SIFRA column. onItemSelect reads the chosen
	 * article code back from its text.
	 */
	private JTextField txtBar;

	/**
	 * Model of the upper grid. printPressed replaces it with each new query result, and
	 * onItemSelect inserts single rows into it.
	 */
	CursorTableModel pom_kartica_mreza = new CursorTableModel();

	public IzvjestajLagerNarudzba(Application aApp)
	{
		// The 2 is passed to the base frame together with the application. The field initializers
		// of this class run only after this call returns.
		super(aApp, 2);
		setTitle(Nazivi.Izvještaj(false) + " lagera narudžba");
		unosIspravanDo(txtSifras);

		godina = Procedure.godina_preduzeca;

		// Both grids get empty models, so they have a model before the first report.
		// configureTable and configureTable1 skip any model with no columns.
		pom_kartica_mreza = new CursorTableModel();
		pom_kartica = new CursorTableModel();

		tblSpisak2.setModel(pom_kartica_mreza);
		tblSpisak1.setModel(pom_kartica);
		pack();
		// Read again after construction. The declared initializer "= false" runs after super(),
		// which would wipe a value set by initComponents if the base constructor triggered it.
		opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);

	}

	/**
	 * Creates every editor and wires the focus listeners. ProveraUnosaListener routes focus loss
	 * to validation, and NazivPoKljucuListener copies a looked-up column into a read-only label.
	 * The warehouse field's type depends on the variant.
	 */
	protected void initComponents()
	{
		// Upper grid with a numeric cell editor of up to ten integer digits and two decimals, used
		// for the NARUDZBA cells.
		tblSpisak2 = getTable(800, 310, new DoubleEditor("#########0.##"));

		opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);

		// In the multi-warehouse variant, the warehouse field is a 50-character text box for a
		// comma list. No name or type labels are created, so txtSifrasNatpis and txtSifrasVrsta
		// stay null, which onItemSelect checks.
		if (Dodatak.media_group() || Dodatak.im_computers()){
			txtSifras = SwingUtil.createSelectAllTextField(380, true, 2);
			txtSifras.addFocusListener(new ProveraUnosaListener(this));
			txtSifras.setDocument(new StringDocument(50));
			txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		}
		else {
			
		
		
				// Single warehouse code, limited to three digits by NumberDocument.
				txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
				txtSifras.addFocusListener(new ProveraUnosaListener(this));
				txtSifras.setDocument(new NumberDocument(3));
		
				txtSifrasNatpis = SwingUtil.createReadOnlyTextField(355);
				// On focus loss, the warehouse NAZIV is copied into the label. Validation treats
				// an empty label as an unknown code.
				txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
				txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
				txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
				// VRSTA_SKLADISTA goes into this label. onItemSelect reads it from here to pick
				// the price column without another query.
				txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		}
		
		
		
		// The second-warehouse editors are always created, but layoutComponentsCenter adds them
		// only outside the multi-warehouse variant.
		txtSifras2 = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras2.addFocusListener(new ProveraUnosaListener(this));
		txtSifras2.setDocument(new NumberDocument(3));

		txtSifrasNatpis2 = SwingUtil.createReadOnlyTextField(355);
		txtSifras2.addFocusListener(new NazivPoKljucuListener(txtSifras2, txtSifrasNatpis2, "SKLA", "SIFRA", "NAZIV"));
		txtSifras2.addKeyListener(KeyListeners.browseSkla(txtSifras2, application));

		txtSifrasVrsta2 = SwingUtil.createReadOnlyTextField(30);
		txtSifras2.addFocusListener(new NazivPoKljucuListener(txtSifras2, txtSifrasVrsta2, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtGrupaOd = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaOd.setDocument(new NumberDocument(6));

		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(244);
		// Both group fields write into the same label, so it shows the name of whichever field
		// lost focus last.
		txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd, application));

		txtGrupaDo = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtGrupaDo.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaDo.setDocument(new NumberDocument(6));
		txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo, application));

		txtPodgrupa = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		// The subgroup code is text (StringDocument), unlike the numeric codes. printPressed looks
		// it up in podgrupa by SIFRA.
		txtPodgrupa.setDocument(new StringDocument(6));
		txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));

		txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(370);
		txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));

		txtKomitent = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKomitent.setDocument(new NumberDocument(6));
		txtKomitent.addFocusListener(new ProveraUnosaListener(this));

		txtKomitentNatpis = SwingUtil.createReadOnlyTextField(370);
		txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));

		txtKomitent_proizvodzac = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKomitent_proizvodzac.setDocument(new NumberDocument(6));
		txtKomitent_proizvodzac.addFocusListener(new ProveraUnosaListener(this));

		txtKomitent_proizvodzac_Natpis = SwingUtil.createReadOnlyTextField(370);
		txtKomitent_proizvodzac.addFocusListener(new NazivPoKljucuListener(txtKomitent_proizvodzac, txtKomitent_proizvodzac_Natpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomitent_proizvodzac.addKeyListener(KeyListeners.browseKomt(txtKomitent_proizvodzac, application));

		txtDok = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtDok.setDocument(new NumberDocument(6));
		txtDok.addFocusListener(new ProveraUnosaListener(this));

		// The date fields accept dates through DateDocument. saEkrana parses them with
		// Util.strToDate, and validation reports a null result as missing.
		txtDatum = SwingUtil.createSelectAllTextField(67, true, SwingConstants.RIGHT);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtZastupnickiProgram = SwingUtil.createSelectAllTextField(20, true);
		txtZastupnickiProgram.setDocument(new StringDocument(20));
		txtZastupnickiProgram.addFocusListener(new ProveraUnosaListener(this));
		
		txtOznakaLekNelek = SwingUtil.createSelectAllTextField(20, true);
		// The medikofarm flag fields take one character each.
		txtOznakaLekNelek.setDocument(new StringDocument(1));
		txtOznakaLekNelek.addFocusListener(new ProveraUnosaListener(this));

		txtOznaka = SwingUtil.createSelectAllTextField(20, true);
		txtOznaka.setDocument(new StringDocument(1));
		txtOznaka.addFocusListener(new ProveraUnosaListener(this));
		
		// Sort order of the worksheet: by code, or by name then code.
		radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);

		// Source table of the standard query: lager rows, cenovnik rows, or all nomen rows for the
		// company. Only the standard variant shows this choice.
		radioLager = SwingUtil.createJRadioButton("Po lageru", true);
		radioCenovnik = SwingUtil.createJRadioButton("Po " + Nazivi.cjenovniku(false), false);
		radioNomen = SwingUtil.createJRadioButton("Po artiklu", false);

		// Selects the code column shown beside the name. Bar kod is preselected under
		// Dodatak.izgradnja. Kataloški broj is preselected with KATALOSKI_PRIKAZ or the darko/bugi
		// variants. Bez koda hides the column with zero widths.
		radioKatBroj = SwingUtil.createJRadioButton("Kataloški broj", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) || Dodatak.darko_str() || Dodatak.bugi_str());
		radioBarKod = SwingUtil.createJRadioButton("Bar kod", Dodatak.izgradnja() ? true : false);
		radioBez = SwingUtil.createJRadioButton("Bez koda", Dodatak.izgradnja() ? false : (!Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) && !Dodatak.darko_str() && !Dodatak.bugi_str()));

		// Chooses whether the K join and the manufacturer filter use nomen.SIFRAPRID (Proizvodjac)
		// or nomen.UVOZNIKID (Uvoznik).
		radioProizvodjac = SwingUtil.createJRadioButton("Proizvodjac", (Dodatak.izgradnja() || Dodatak.darko_str() || Dodatak.bugi_str()) ? false : true);
		radioDobavljac = SwingUtil.createJRadioButton("Uvoznik", (Dodatak.izgradnja() || Dodatak.darko_str() || Dodatak.bugi_str()) ? true : false);

		// When ticked and a partner is entered, the query keeps only articles with a 'UL' movement
		// from that partner in the warehouse.
		checkPrethodneNabavke = SwingUtil.createJCheckBox("Prethodne nabavke");
		checkPrethodneNabavke.addActionListener(this);

		txtFab_broj = SwingUtil.createSelectAllTextField(60, true);
		txtFab_broj.setDocument(new StringDocument(20));
		txtFab_broj.addFocusListener(new ProveraUnosaListener(this));
		
		// Red read-only total. onShow fills it with the sum of VRIJEDNOST of the saved lines.
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(150, 30, 22, SwingConstants.RIGHT, Color.red, Color.white);

		// Article code holder for the browse, 16 characters, slightly narrower when Opcije.serija
		// is on.
		txtBar = SwingUtil.createSelectAllTextField(Opcije.serija ? 88 : 98, true, SwingConstants.RIGHT);
		txtBar.setDocument(new StringDocument(16));

		// Binds the article browse with the current sklaid, which is still 0 here. onItemSelect
		// binds it again with the real warehouse before each use.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
	}

	/**
	 * Option panel. It holds sort order, manufacturer or importer, source table (standard variant
	 * only), code column and the previous-purchases box.
	 */
	protected void layoutComponentsWest(Container aContainer)
	{
		JPanel borderPane = createBorderPane();
		JPanel borderPaneOpcije = createBorderPane();
		JPanel panelOpcije = createGridPane(0, 1);
		JPanel panelOpcije1 = createGridPane(0, 1);
		ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();

		nizOpcija.add(radioSifra);
		nizOpcija.add(radioNaziv);
		panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1));

		nizOpcija = new ArrayList<JRadioButton>();
		nizOpcija.add(radioProizvodjac);
		nizOpcija.add(radioDobavljac);
		panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1));

		// Only the standard variant gets the source-table choice. The other variants always read
		// from nomen, so the choice would have no effect there.
		if (!Dodatak.city() && Dodatak.im_computers()==false && !Dodatak.media_group()){
			nizOpcija = new ArrayList<JRadioButton>();
			nizOpcija.add(radioLager);
			nizOpcija.add(radioCenovnik);
			nizOpcija.add(radioNomen);
			panelOpcije1.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1));

			borderPaneOpcije.add(panelOpcije, BorderLayout.WEST);
		}
		else {
			// Without the source group, the sort and manufacturer options go on top so that the
			// code group fills the centre.
			borderPaneOpcije.add(panelOpcije, BorderLayout.NORTH);
		}

		nizOpcija = new ArrayList<JRadioButton>();
		nizOpcija.add(radioKatBroj);
		nizOpcija.add(radioBarKod);
		nizOpcija.add(radioBez);
		panelOpcije1.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1));

		borderPaneOpcije.add(panelOpcije1, BorderLayout.CENTER);

		JPanel row = createFlowPane();
		row.add(checkPrethodneNabavke);

		borderPane.add(borderPaneOpcije, BorderLayout.NORTH);
		borderPane.add(row, BorderLayout.SOUTH);

		aContainer.add(borderPane);
	}

	/**
	 * Action buttons. printPressed compares aName with these labels: "Interna narudžba" runs the
	 * suggested internal order and "Interna narudžba - xls" exports it. Darko/bugi variants use a
	 * different report key for a new order.
	 */
	protected void layoutComponentsEast(Container aContainer)
	{
		JPanel panelDugmad = createGridPane(0, 1);

		panelDugmad.add(createButton(new DoActionMreza(this, "Nova narudžba", (!Dodatak.darko_str() && !Dodatak.bugi_str()) ? "IzvNarudzbaPrava" : "IzvNarudzbaDarko")));

		if (Dodatak.city()) {
			panelDugmad.add(createButton(new DoActionMreza(this, "Interna narudžba", "IzvNarudzbaPrava")));
			panelDugmad.add(createButton(new DoActionMreza(this, "Interna narudžba - xls", "xls")));
		}
		aContainer.add(panelDugmad);
	}

	/**
	 * Filter fields, one row per panel line. The warehouse rows differ between the
	 * single-warehouse and multi-warehouse variants.
	 */
	protected void layoutComponentsCenter(Container container)
	{
		JPanel panelPolja = createGridPane(0, 1);

		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:", 107));
		
		// Standard variant: main warehouse with name and type, then a second-warehouse row. The
		// multi variant shows only the comma-list field.
		if (!Dodatak.media_group() && !Dodatak.im_computers()) {
			
			red.add(txtSifras);
			red.add(txtSifrasNatpis);
			red.add(txtSifrasVrsta);
			panelPolja.add(red);
			
			red = createFlowPane();
			red.add(SwingUtil.createJLabel("Skladište 2:", 107));
			red.add(txtSifras2);
			red.add(txtSifrasNatpis2);
			red.add(txtSifrasVrsta2);
		}
		else {
			red.add(txtSifras);
		}

		// Adds whichever row is still open: the second-warehouse row, or the row with the single
		// list field.
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Grupa od:", 107));
		red.add(txtGrupaOd);
		red.add(SwingUtil.createJLabel("Do:", 75));
		red.add(txtGrupaDo);
		red.add(txtGrupaNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Šifra podgrupe:", 107));
		red.add(txtPodgrupa);
		red.add(txtPodgrupaNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Komitent:", 107));
		red.add(txtKomitent);
		red.add(txtKomitentNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Proizvođač/Uvoz.:", 107));
		red.add(txtKomitent_proizvodzac);
		red.add(txtKomitent_proizvodzac_Natpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Dok:", 107));
		red.add(txtDok);
		red.add(SwingUtil.createJLabel("Datum:", 50));
		red.add(txtDatum);
		red.add(SwingUtil.createJLabel("Prodaja od:", 68));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("Do:", 30));
		red.add(txtDatumDo);
		
		panelPolja.add(red);

		// Extra filters shown only with the MEDIKOFARM option. saEkrana reads them under the same
		// flag.
		if (opcija_medikofarm)
		{
			red = createFlowPane();
			red.add(SwingUtil.createJLabel("Zast. prog.:", 60));
			red.add(txtZastupnickiProgram);
			red.add(SwingUtil.createJLabel("Oznaka (D/U) :", 83));
			red.add(txtOznaka);
			red.add(SwingUtil.createJLabel("Lijek/Nelijek :", 100));

			red.add(txtOznakaLekNelek);
			red.add(SwingUtil.createJLabel("Fabrika :", 60));
			red.add(txtFab_broj);
			panelPolja.add(red);
		}

		container.add(panelPolja);
	}

	/**
	 * Bottom strip with the printer button, a wide red caption and the order total.
	 */
	protected void layoutComponentsSaldo(Container container)
	{
		JPanel red = createFlowPane();
		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		red.add(SwingUtil.createJLabel("Ukupno:", 720, 18, Color.red));
		red.add(txtSaldoVrednost);

		container.add(red);
	}

	/**
	 * Copies screen text into the filter fields. Numbers that fail to parse become 0, so an empty
	 * Dok, group or partner field reads as "not given".
	 */
	@Override
	public void saEkrana()
	{
		// Standard variant: numeric main and second warehouse codes. Multi variant: the raw comma
		// list, parsed later in printPressed.
		if (!Dodatak.media_group() && !Dodatak.im_computers()) {
			sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
			sifras2 = NumberUtil.strToIntDef(txtSifras2.getText().trim(), 0);
		}
		else {
			sifras1 = txtSifras.getText().trim();
		}

		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
		grupaOd = NumberUtil.strToIntDef(txtGrupaOd.getText().trim(), 0);
		grupaDo = NumberUtil.strToIntDef(txtGrupaDo.getText().trim(), 0);
		komitent_proizvodzac = NumberUtil.strToIntDef(txtKomitent_proizvodzac.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		podgrupa = txtPodgrupa.getText().trim();
		
		
		// The three MEDIKOFARM fields are read only when the option is on, so otherwise they keep
		// their last values.
		if (opcija_medikofarm)
		{
			oznaka = TextUtil.nullIfEmpty(txtOznaka.getText().trim());
		}

		if (opcija_medikofarm)
		{
			zastupnicki_program = txtZastupnickiProgram.getText().trim();
		}
		
		if (opcija_medikofarm)
		{
			fab_broj = TextUtil.nullIfEmpty(txtFab_broj.getText().trim());
		}

	}

	/**
	 * Sets widths and renderers for the upper grid after each load. A column with widths 0,0,0
	 * stays in the model but is hidden, which lets handlers still read SIFRAK, NABCENA and similar
	 * values.
	 */
	@Override
	protected void configureTable()
	{
		if (pom_kartica_mreza.getColumnCount() != 0)
		{
			tblSpisak2.setModel(pom_kartica_mreza);

			tblSpisak2.setRowHeight((int) (25 * Procedure.fh));
			// Sorting is enabled only with two or more rows. The handlers convert view rows to
			// model rows because of it.
			tblSpisak2.setAutoCreateRowSorter(pom_kartica_mreza.getRowCount() > 1 ? true : false);

			// Multi variant: the per-warehouse stock columns start at model column 7, and each
			// gets a renderer with a colour picked at random on every call.
			if (Dodatak.media_group() || Dodatak.im_computers()) {

				for (int i = 0; i < idSvihSkladistas.length ; i++) {
					if (i % 2 == 0) {
						tblSpisak2.getColumnModel().getColumn(7 + i).setCellRenderer(new StatusColumnCellRenderer(new Color(new Random().nextInt(230), new Random().nextInt(230), new Random().nextInt(230))));
					}
					else {
						tblSpisak2.getColumnModel().getColumn(7 + i).setCellRenderer(new StatusColumnCellRenderer(new Color(new Random().nextInt(230), new Random().nextInt(230), new Random().nextInt(230))));
					}
				}
			}
			else if (sklaid2 != 0)
			{
				// With a second warehouse, main stock is drawn in red and second stock in orange,
				// so the two LAG columns can be told apart.
				tblSpisak2.getColumnModel().getColumn(pom_kartica_mreza.findColumn("LAGER")).setCellRenderer(new StatusColumnCellRenderer(Color.RED));
				tblSpisak2.getColumnModel().getColumn(pom_kartica_mreza.findColumn("LAGER2")).setCellRenderer(new StatusColumnCellRenderer(new Color(228, 159, 31)));
			}

			String cenaw = "CENA";

			// Reads the main warehouse again to refresh sklaid and its type. In the multi variant
			// this uses sifreSkladista[0], which printPressed fills, so this method must run after
			// a report.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);	dodajUslov("SIFRA", !Dodatak.media_group() && !Dodatak.im_computers() ? sifras : sifreSkladista[0].trim());
			CursorTableModel rs = readTab("skla");
			
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

			String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

			// Price column chosen by warehouse type: V or W gives "VEL." plus the word from
			// Nazivi.CIJENA, M gives "MAL." plus it, Q the same with "2" appended, P gives "PROS."
			// plus it, and anything else gives CENA. The query aliases it with dots replaced by
			// underscores, e.g. "MAL.X" becomes column MAL_X.
			if (vrsta_skladista.equalsIgnoreCase("V"))
			{
				cenaw = "VEL." + Nazivi.CIJENA(false);
			}

			if (vrsta_skladista.equalsIgnoreCase("W"))
			{
				cenaw = "VEL." + Nazivi.CIJENA(false);
			}

			if (vrsta_skladista.equalsIgnoreCase("M"))
			{
				cenaw = "MAL." + Nazivi.CIJENA(false);
			}

			if (vrsta_skladista.equalsIgnoreCase("Q"))
			{
				cenaw = "MAL." + Nazivi.CIJENA(false) + "2";
			}

			if (vrsta_skladista.equalsIgnoreCase("P"))
			{
				cenaw = "PROS." + Nazivi.CIJENA(false);
			}

			SwingUtil.setColumn(tblSpisak2, "RBR", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak2, "SIFRA", 60, 75, 85);
			// The code column is KAT_BROJ or BAR_KOD to match the query. Bez koda collapses it to
			// zero width instead of dropping it.
			SwingUtil.setColumn(tblSpisak2, radioKatBroj.isSelected() ? "KAT_BROJ" : "BAR_KOD", radioBez.isSelected() ? 0 : 60, radioBez.isSelected() ? 0 : 100, radioBez.isSelected() ? 0 : 500);
			SwingUtil.setColumn(tblSpisak2, "NAZIV", 100, 500, 900);

			
			SwingUtil.setColumn(tblSpisak2, "JM", 30, 45, 60);
			
			SwingUtil.setColumn(tblSpisak2, cenaw.replace(".", "_"), 70, 90, 110);
			SwingUtil.setColumn(tblSpisak2, "IZLAZ", 60, 80, 130);
			
			if (Dodatak.city()){
				SwingUtil.setColumn(tblSpisak2, "IZLAZ2", 60, 80, 130);
			}
			
			if (Dodatak.bugi_str()) {
				SwingUtil.setColumn(tblSpisak2, "REZERVACIJA", 60, 80, 130);
			}
			
			if (Dodatak.dragstes())	{
				SwingUtil.setColumn(tblSpisak2, "MINZAL", 40, 60, 130);
				SwingUtil.setColumn(tblSpisak2, "MAXZAL", 40, 60, 130);
			}

			SwingUtil.setColumn(tblSpisak2, "NARUDZBA", 60, 80, 150);
			SwingUtil.setColumn(tblSpisak2, "SIFRAK", 0, 0, 0);
			
			// Darko/bugi variants show the partner name and purchase price, and hide the unit and
			// sale price. These calls come after the earlier JM and price widths, so they replace
			// them.
			if (!Dodatak.darko_str() && !Dodatak.bugi_str()) {
				SwingUtil.setColumn(tblSpisak2, "KOMT_NAZ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak2, "JM", 30, 45, 60);
				SwingUtil.setColumn(tblSpisak2, "NABCENA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak2, cenaw.replace(".", "_"), 70, 90, 110);
				
			}
			else {
				SwingUtil.setColumn(tblSpisak2, "KOMT_NAZ", 60, 80, 150);
				SwingUtil.setColumn(tblSpisak2, "JM", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak2, "NABCENA", 70, 90, 110);
				SwingUtil.setColumn(tblSpisak2, cenaw.replace(".", "_"), 0, 0, 0);
				
			}
			SwingUtil.setColumn(tblSpisak2, "KATBROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "LAGCENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "ADRESA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "MATICNI", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "IDENTBROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "PDVBROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "ZIRORAC", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "OBVEZNIK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "MESTO", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "SIFRAS", 0, 0, 0);
			
			if (Dodatak.city() || Dodatak.im_computers() || Dodatak.media_group() || Dodatak.darko_str() || Dodatak.bugi_str()) {
				SwingUtil.setColumn(tblSpisak2, "FAB_BROJ", 0, 0, 0);
			}
			else {
				// Dodatak.medaljon shows KOMPAK in place of FAB_BROJ, matching the column the
				// query selects for it.
				SwingUtil.setColumn(tblSpisak2, Dodatak.medaljon() ? "KOMPAK" : "FAB_BROJ", 30, 60, 90);
			}
			
			// Multi variant: each warehouse stock column is headed LAG plus the code as typed,
			// e.g. LAG3.
			if (Dodatak.media_group() || Dodatak.im_computers()) {
				for (int i = 0; i < idSvihSkladistas.length; i++) {
					SwingUtil.setColumn(tblSpisak2, "LAG" + sifreSkladista[i], "LAG" + sifreSkladista[i], 10, 60, 100);
				}
			}
			else if (sklaid2 == 0)
			{
				// Single warehouse: LAGER keeps its own header.
				SwingUtil.setColumn(tblSpisak2, "LAGER", 80, 105, 125);
			}
			else
			{
				// Two warehouses: the headers become LAG plus each code, e.g. LAG1 and LAG2, so
				// the user sees which stock is which.
				SwingUtil.setColumn(tblSpisak2, "LAGER", "LAG" + sifras, 60, 75, 100);
				SwingUtil.setColumn(tblSpisak2, "LAGER2", "LAG" + sifras2, 60, 80, 100);
			}
			

		}
		super.configureTable();
	}

	/**
	 * Runs when a cell is entered. It remembers the row's NARUDZBA for onItemDeselect. In edit
	 * mode, column 1 adds an article next to the current row, and any other column opens that
	 * article's movement card.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{

		int red = tblSpisak2.convertRowIndexToModel(aRow);

		// Keeps the current quantity so that leaving the cell without typing writes back the same
		// value.
		narudzba = pom_kartica_mreza.getDoubleAtCol(red, "NARUDZBA");

		if (aEditMode)
		{

			// Column 1 is SIFRA in the query's column order. Editing it opens the article browse
			// rather than changing the code.
			if (aColumn == 1)
			{
				// The field is reset to "0" before the browse, so closing the browse without a
				// choice leaves 0 and the duplicate check is skipped.
				txtBar.setText("0");
				KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
				BrowseListener.odreagujZa(txtBar);

				int pom_artikal = NumberUtil.strToIntDef(txtBar.getText().trim(), 0);
				if (pom_artikal != 0)
				{
					// An article already listed is not added again; the selection jumps to its
					// NARUDZBA cell.
					for (int i = 0; i < pom_kartica_mreza.getRowCount(); i++)
					{
						if (pom_artikal == pom_kartica_mreza.getIntAtCol(i, "SIFRA"))
						{
							makeRowVisible(tblSpisak2, i);
							tblSpisak2.changeSelection(i, pom_kartica_mreza.findColumn("NARUDZBA"), false, false);
							return;
						}
					}
				}

				// opcCena here is always the joined cenovnik price. The warehouse type again picks
				// the price column name, using the same mapping as configureTable.
				String cenaw = "CENA";
				String opcCena = "C.PRODCENA";
				String vrsta_skladista = "";
				// The type label exists only in the standard variant. The multi variant reads
				// VRSTA_SKLADISTA of the first listed warehouse from skla.
				if (txtSifrasVrsta != null) {
					vrsta_skladista = txtSifrasVrsta.getText().trim();
				}
				else {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);	dodajUslov("SIFRA", sifreSkladista[0].trim());
					CursorTableModel rsSkla = readTab("skla");
					vrsta_skladista = !rsSkla.isEmpty() ? rsSkla.getStringAtCol("VRSTA_SKLADISTA") : "";
				}

				if (vrsta_skladista.equalsIgnoreCase("V"))
				{
					cenaw = "VEL." + Nazivi.CIJENA(false);
				}

				if (vrsta_skladista.equalsIgnoreCase("W"))
				{
					cenaw = "VEL." + Nazivi.CIJENA(false);
				}

				if (vrsta_skladista.equalsIgnoreCase("M"))
				{
					cenaw = "MAL." + Nazivi.CIJENA(false);
				}

				if (vrsta_skladista.equalsIgnoreCase("Q"))
				{
					cenaw = "MAL." + Nazivi.CIJENA(false) + "2";
				}

				if (vrsta_skladista.equalsIgnoreCase("P"))
				{
					cenaw = "PROS." + Nazivi.CIJENA(false);
				}
				// Parameter order: the second warehouse and its year for LAGER2 when one is shown,
				// the sale dates in IZLAZ, DOK in the narudba join, the warehouse ID, the year when
				// several are kept, then the article code.
				ArrayList<Object> params = new ArrayList<>();
				if (sklaid2 != 0) {
					params.add(sklaid2);
					if (Opcije.viseGodina)
						params.add(godina);
				}
				
				params.add(datumOd);
				params.add(datumDo);
				
				params.add(dok);
				params.add(sklaid);
				if (Opcije.viseGodina)
					params.add(godina);
				
				params.add(pom_artikal);
				
							
				// The row is inserted into the grid by position, so the columns follow the grid's
				// order: RBR 0 … LAGER 9, LAGER2 when shown, IZLAZ, NARUDZBA.
				String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.NAZIV," 
						+ (radioKatBroj.isSelected() ? "T.KAT_BROJ," : "T.BAR_KOD,") 
						+ (Dodatak.medaljon() ? " T.KOMPAK," : "T.FAB_BROJ,") + "T.JM,T.SIFRAK,T.KOMT_NAZ,T.".concat(cenaw.replace(".", "_")).concat(",")
						+ "T.LAGER," + (sklaid2 != 0 ? "T.LAGER2," : "") + "T.IZLAZ,T.NARUDZBA,"
						+ "T.KATBROJ,T.LAGCENA,T.ADRESA,T.MATICNI,T.IDENTBROJ,T.PDVBROJ,T.ZIRORAC," 
						+ "T.OBVEZNIK,T.MESTO,T.SIFRAS,T.NABCENA" 
						+ " FROM (SELECT @b:=0)b, ".concat("(");
								
				// Same shape as the standard report query, restricted by L.SKLAID and N.SIFRA to
				// one article. With no second warehouse, both the LAGER2 column and its parameters
				// are left out. NARUDZBA becomes 0 through L.KOLUL - L.KOLUL when no order row
				// exists.
				sql += "SELECT DISTINCT N.SIFRA," 
						+ (radioKatBroj.isSelected() ? "N.KATBROJ KAT_BROJ," : "N.BAR_KOD,") + "N.NAZIV," 
						+ (Dodatak.medaljon() ? " N.KOMPAK," : "N.FAB_BROJ,") + "((IF(KO.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,KO.PDVBROJ,KO.MATICNI," 
						+ "ME.NAZIV MESTO,KO.ADRESA,KO.IDENTBROJ,KO.ZIRORAC,S.SIFRA SIFRAS," 
						+ "N.JM,(L.KOLUL - L.KOLIZ)LAGER,"
						+ (sklaid2 != 0 ? " (SELECT (L2.KOLUL - L2.KOLIZ) FROM lager AS L2 WHERE L2.SKLAID = ?"
						+ (Opcije.viseGodina ? " AND L2.GODINA=?" : "") + " AND L2.NOMENID = N.ID) AS LAGER2, " : "")
						+ "(select sum(kol) from promets where nomenid=L.nomenid and prometid in (select id from promet where sklaid=L.SKLAID and VRPROM IN('IZ','GR') and DPO BETWEEN ? and ?))  IZLAZ,"
						+ "coalesce(NAR.NARUDZBA,(L.KOLUL - L.KOLUL))NARUDZBA," + " " + opcCena + " " + cenaw.replace(".", "_") + "," 
						+ " (KO.SIFRA)SIFRAK,COALESCE(KO.NAZIV,' ')KOMT_NAZ,N.KATBROJ,C.NABCENA," + opcCena + " LAGCENA" 
						+ " FROM lager AS L"
						+ " LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID "
						+ (radioProizvodjac.isSelected() ? " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID " : " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID ")
						+ " LEFT OUTER JOIN skla AS S ON  L.SKLAID=S.ID"
						+ " LEFT OUTER JOIN narudba AS NAR ON  L.SKLAID=NAR.SKLAID  and ?=NAR.DOK and  L.NOMENID=NAR.NOMENID "
						+ " LEFT OUTER JOIN komt AS KO ON NAR.KOMTID=KO.ID "
						+ " LEFT OUTER JOIN mesto AS ME on KO.MESTO = ME.SIFRA " 
						+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID " + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "") + "  AND L.NOMENID = C.NOMENID "
						+ " WHERE L.SKLAID = ? " 
						+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")  
						+ " AND N.SIFRA=? " 
						+ " AND N.PROIZVOD <> 'U' ";
				
			   // Closes the derived table T that the outer SELECT numbers through @b.
			   sql = sql.concat(")T"); 
			   
			   
			   // The integer passed with the query is 12 when LAGER2 is selected and 11 otherwise.
			   CursorTableModel pom_kartica_artikal = DataCollector.vratiKursorZa(sql,params,new Integer[] { sklaid2 != 0 ? 12 : 11 });
			   
			   // If the article has no lager row in this warehouse, nothing is inserted and the
			   // grid stays as it was.
			   if (!pom_kartica_artikal.isEmpty()){
			   
			   	// The new row goes directly below the edited row, at model index red+1.
			   	pom_kartica_mreza.insertRow(red + 1,pom_kartica_artikal.getRow(0) );
			   	
			   	// Renumbers RBR from 1 across all model rows. For example, inserting after model
			   	// row 2 shifts the old rows 3 onward up by one.
			   	for (int i = 0; i < pom_kartica_mreza.getRowCount(); i++)
				{
					pom_kartica_mreza.setValueAt(i + 1, i, "RBR");
				}		
			   
			    // Reapplies widths and renderers after the insert, then moves the selection to the
			    // new row's NARUDZBA cell for entry.
			    configureTable();
				makeRowVisible(tblSpisak2, (aRow + 1));
				
				tblSpisak2.changeSelection((aRow + 1), pom_kartica_mreza.findColumn("NARUDZBA"), false, false);
				return;
				
			   }
				else{
					return;
				}
							
			}

			// Any other edited column opens the article movement card for the row's SIFRA in the
			// main warehouse, or in the first listed code in the multi variant. The same code is
			// passed as both the from and to article.
			IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application, !Dodatak.im_computers() && !Dodatak.media_group() ? sifras : NumberUtil.strToIntDef(sifreSkladista[0], 0), godina, pom_kartica_mreza.getIntAtCol(red, "SIFRA"), pom_kartica_mreza.getIntAtCol(red, "SIFRA"));

			application.showFrame(form);
			return;
		}
	}

	
	/**
	 * Runs when the cell is left. It stores the quantity held in narudzba into the row and
	 * persists that row through upis.
	 */
	public void onItemDeselect(int row, int column, boolean editMode)
	{
		SystemOut.println("arow11:-------" + row);
        row = tblSpisak2.convertRowIndexToModel(row);	
		
		SystemOut.println("convertRowIndexToModel:-------" + row);
		
		SystemOut.println("narudzba:--------" + narudzba);

		// The value comes from onItemSelect or from the keystrokes in onItemInput, not from the
		// table editor.
		pom_kartica_mreza.setValueAt(narudzba, row, "NARUDZBA");
        
        
		
		// With Dodatak.siki, rows whose ZAKLJUCAN is "d" get the new grid value but are not
		// written to narudba.
		if (Dodatak.siki()){
			if (!pom_kartica_mreza.getStringAtCol(row, "ZAKLJUCAN").equalsIgnoreCase("d"))
			{
				upis(row);
			}

		}
		else{
			upis(row);
		}
		// Clears the typing state, so the next cell starts a new number.
		stara_narudzba = "";
		tacka = false;
		
		SystemOut.println("arow11:++++" + row);
		
		SystemOut.println("narudzba----:" + narudzba);
	}

	
	/**
	 * Builds the quantity from single keystrokes. The first digit after entering a cell starts the
	 * value, later digits are appended, and '.' makes the next digit follow a decimal point. Keys
	 * that NumberUtil.strToDoubleDef cannot parse yield -1 and are ignored.
	 */
	public void onItemInput (int row, int column, char znak) {
		boolean predznak = false;
        row = tblSpisak2.convertRowIndexToModel(row);
		boolean nastavikucanje = stara_narudzba.length() > 0;

		SystemOut.println("arow11:---1121----" + row);
		SystemOut.println("stara_narudzba:---1121----" + stara_narudzba);

		// While nothing is typed, the key is parsed together with the text so far. Once typing has
		// started, only the key is parsed, to test whether it is a digit. For example, with "7"
		// already typed, key '5' parses to 5 and is appended.
		double sStanje = NumberUtil.strToDoubleDef(stara_narudzba.length() <= 0 ? (!(znak + "").equals("-") && !(znak + "").equals("+") ? stara_narudzba + znak : ((znak + "").equals("-") ? (znak + stara_narudzba) : stara_narudzba.substring(stara_narudzba.indexOf("-") + 1))) : (znak + ""), -1);
		
		if ((znak + "" ).equals(".")) tacka = true;
		
		if ((znak + "" ).equals("+") || (znak + "" ).equals("-"))
		{
			predznak = true;
		}

		// '.' is excluded here because it only sets tacka; the digit that follows carries it into
		// the text.
		if (sStanje != -1 && !(znak + "" ).equals("."))
		{

			// First accepted key: the text becomes just that key, e.g. '7' gives "7" and narudzba
			// 7.0.
			if (!nastavikucanje)
			{
				stara_narudzba = sStanje + "";
				stara_narudzba = znak + "";
				narudzba = NumberUtil.strToDoubleDef(stara_narudzba, 0.00);
				nastavikucanje = false;
			}
			else	{
				
				// Later keys: a digit is appended, e.g. "75" with tacka set and '5' gives "75.5".
				// A sign key instead replaces the text with the integer part of sStanje.
				stara_narudzba = predznak ? (int)sStanje + "" : stara_narudzba + (tacka ?  "."+znak : znak);
				narudzba = NumberUtil.strToDoubleDef(stara_narudzba, 0.00);
				tacka = false;
				predznak = false;
			}

			SystemOut.println("arow11:---11----" + row);
			SystemOut.println("stara_narudzba:---11----" + stara_narudzba);
		}
    }
	
	
	
	
	
	/**
	 * Persists one worksheet row. A non-zero NARUDZBA is written to narudba, and 0 deletes the
	 * row's line. In both cases the key is GODINA (when several years are kept), SKLAID, DOK and
	 * NOMENID. It then refreshes the lower grid and total through onShow and always returns true.
	 */
	public boolean upis(int arow)
	{

		if (pom_kartica_mreza.getDoubleAtCol(arow, "NARUDZBA") != 0)
		{

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", pom_kartica_mreza.getIntAtCol(arow, "SIFRA"));
			
			// Looks up nomen.ID by company and article code. A missing article gives NOMENID 0.
			CursorTableModel rs = findCol("nomen", "ID");
			int nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			int uvoznikid = 0;
			
			// Darko/bugi variants store the article's importer as KOMTID instead of the entered
			// partner. The conditions are added again before this second lookup.
			if (Dodatak.darko_str() || Dodatak.bugi_str()) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", pom_kartica_mreza.getIntAtCol(arow, "SIFRA"));
				rs = findCol("nomen", "UVOZNIKID");
				uvoznikid = !rs.isEmpty() ? rs.getIntAtCol("UVOZNIKID") : 0;
				
			}


			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("SKLAID", sklaid);
			dodajUslov("DOK", dok);
			dodajUslov("NOMENID", nomenid);
			dodajUpis("KOMTID", !Dodatak.darko_str() && !Dodatak.bugi_str() ? komtid : uvoznikid);
			// An empty order date is stored as a fixed early date rather than null.
			dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
			dodajUpis("NARUDZBA", pom_kartica_mreza.getDoubleAtCol(arow, "NARUDZBA"));
			// CENA is stored from the row's purchase price NABCENA. onShow multiplies it by
			// NARUDZBA for VRIJEDNOST.
			dodajUpis("CENA", pom_kartica_mreza.getDoubleAtCol(arow, "NABCENA"));

			insertTab("narudba");

		}
		else
		{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", pom_kartica_mreza.getIntAtCol(arow, "SIFRA"));
			
			CursorTableModel rs = findCol("nomen", "ID");
			int nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("SKLAID", sklaid);
			dodajUslov("DOK", dok);
			dodajUslov("NOMENID", nomenid);

			// Setting a quantity to 0 removes the saved line, so it disappears from the lower
			// grid.
			deleteTab("narudba");
		}
		
		onShow();
		return true;
	}

	/**
	 * Runs the report for a button. It validates all filters, resolves warehouse, partner,
	 * subgroup and place records, fills paramsMap for the printout, builds one of two SQL variants
	 * with a parameter list in exact placeholder order, loads the upper grid, and finally hands
	 * over to the base class.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{

		if (!unosIspravanDo(aControl)) return;

		// The xls export works only after "Interna narudžba" has been run, because it writes the
		// lower grid pom_kartica. For example, codes 2 and 5 with Dok 14 give
		// ./interna_narudzba_2_5_14.xls.
		if (aName.equals("Interna narudžba - xls")) {
			if (name.equals("Interna narudžba")) {
				
				XlsWrite.Write(pom_kartica, "./interna_narudzba_" + sifras + "_" + sifras2 +  "_" + dok + ".xls", true, 0, "Sheet1", false);
			
			}
			else {
				SwingUtil.prikaziNeispravanUnos(this, "Nije pokrenut izvještaj za internu narudžbu.");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
			return;
			
		}
							
		// The internal order starts from an empty document: all lines for this warehouse and Dok
		// are deleted, then rows with a positive suggestion are written again near the end.
		if (aName.equals("Interna narudžba")) {
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("SKLAID", sklaid);
			dodajUslov("DOK", dok);
			deleteTab("narudba");
		}
		
		
		
		String orderBy = radioNaziv.isSelected() ? " N.NAZIV,N.SIFRA" : " N.SIFRA";
		String opcCena = "";

		if (radioNaziv.isSelected()) orderBy = " N.NAZIV,N.SIFRA";
		if (radioSifra.isSelected()) orderBy = " N.SIFRA ";

		
		String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");
		
		// Multi variant: "1, 3" splits into "1" and " 3", each trimmed for the lookup. The local
		// sklaid here is separate from the field, and a code that is not found stores 0.
		if (Dodatak.im_computers() || Dodatak.media_group()) {
			sifreSkladista = sifras1.split(",");
			idSvihSkladistas = new int[sifreSkladista.length];
			for (int i = 0; i < sifreSkladista.length; i++) {

				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifreSkladista[i].trim());
				CursorTableModel rs = findCol("skla", "ID");
				int sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				idSvihSkladistas[i] = sklaid;
			}
		}
		else {
			// The second warehouse is looked up by code. The resulting sklaid2 decides the LAGER2
			// column and its parameters below.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);	dodajUslov("SIFRA", sifras2);
			CursorTableModel rs = readTab("skla");
			sklaid2 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);	dodajUslov("SIFRA", !Dodatak.im_computers() && !Dodatak.media_group() ? sifras : sifreSkladista[0]);
		CursorTableModel rs = readTab("skla");
		
		boolean result = !rs.isEmpty();

		String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
		
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		if (Dodatak.dragstes())
		{
			pumpa = !rs.isEmpty() ? rs.getIntAtCol("PUMPA") : 0;
		}
		
		// Finds the warehouse whose VEZNOID points at the main one. Its ID is bound as PRSID, so
		// 'PI' movements from it count as outflow.
		dodajUslov("VEZNOID", sklaid);
		CursorTableModel rs_vezno = findCol("skla", "ID");

		int sklaid_veznog_skladista = !rs_vezno.isEmpty() ? rs_vezno.getIntAtCol("ID") : 0;
		
		// Under Dodatak.city, fixed codes map to fixed linked IDs: main code 2 gives 1, and second
		// code 5 gives 6.
		if (Dodatak.city() && sifras ==2) sklaid_veznog_skladista = 1;
		
		dodajUslov("VEZNOID", sklaid2);
		CursorTableModel rs_vezno2 = findCol("skla", "ID");

		int sklaid_veznog_skladista2 = !rs_vezno2.isEmpty() ? rs_vezno2.getIntAtCol("ID") : 0;
		
		if (Dodatak.city() && sifras2 == 5)sklaid_veznog_skladista2 = 6;
		
		
		// The subgroup is company-specific only when Opcije.podgrupapred is on. An empty or
		// unknown code gives podgrupaid 0, which adds no filter.
		if (Opcije.podgrupapred)	{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", podgrupa);
		CursorTableModel rs2 = readTab("podgrupa");

		int podgrupaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;

		String cenaw = "CENA";

		if (vrsta_skladista.equalsIgnoreCase("V"))
		{
			cenaw = "VEL." + Nazivi.CIJENA(false);
		}

		if (vrsta_skladista.equalsIgnoreCase("W"))
		{
			cenaw = "VEL." + Nazivi.CIJENA(false);
		}

		if (vrsta_skladista.equalsIgnoreCase("M"))
		{
			cenaw = "MAL." + Nazivi.CIJENA(false);
		}

		if (vrsta_skladista.equalsIgnoreCase("Q"))
		{
			cenaw = "MAL." + Nazivi.CIJENA(false) + "2";
		}

		if (vrsta_skladista.equalsIgnoreCase("P"))
		{
			cenaw = "PROS." + Nazivi.CIJENA(false);
		}
		
		// In the city and multi variants, the price is a correlated subquery with its own SKLAID
		// placeholder. The standard variant uses the joined cenovnik row.
		opcCena = Dodatak.city() || Dodatak.im_computers() || Dodatak.media_group() ? "(SELECT C.PRODCENA FROM cenovnik AS C WHERE C.SKLAID = ? AND C.NOMENID = N.ID)" : "C.PRODCENA";
		
		// Partner details for the report header. When no partner is entered, the code 0 finds
		// nothing and all header values fall back to empty or 0.
		if (Opcije.komtpred)	{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", komitent);
		CursorTableModel komt = readTab("komt");

		komtid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;

		String adresa = !komt.isEmpty() ? komt.getStringAtCol("ADRESA") : "";

		String naziv_komt = !komt.isEmpty() ? komt.getStringAtCol("NAZIV") : "";

		String identbroj = !komt.isEmpty() ? komt.getStringAtCol("IDENTBROJ") : "";

		String maticni = !komt.isEmpty() ? komt.getStringAtCol("MATICNI") : "";

		String pdvbroj = !komt.isEmpty() ? komt.getStringAtCol("PDVBROJ") : "";

		int mjesto = !komt.isEmpty() ? komt.getIntAtCol("MESTO") : 0;

		dodajUslov("SIFRA", mjesto);
		CursorTableModel mesto = readTab("mesto");

		int mjesto_sifra = !mesto.isEmpty() ? mesto.getIntAtCol("SIFRA") : 0;
		String mj_naziv = !mesto.isEmpty() ? mesto.getStringAtCol("NAZIV") : "";

		// Report parameters: company, main warehouse header, partner header, price column name,
		// document number, logo path and the bar-code flag.
		paramsMap = new HashMap<>();

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO") : "");
		paramsMap.put("adresa_skladista", result ? rs.getStringAtCol("ADRESA") : "");
		paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : "");
		paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : "");

		paramsMap.put("adresa", adresa);
		paramsMap.put("naziv_komt", naziv_komt);

		paramsMap.put("identbroj", identbroj);
		paramsMap.put("maticni", maticni);
		paramsMap.put("pdvbroj", pdvbroj);

		paramsMap.put("mjesto_sifra", mjesto_sifra);

		paramsMap.put("mj_naziv", mj_naziv);
		paramsMap.put("komitent", komitent);
		paramsMap.put("cenaw", cenaw);
		paramsMap.put("rpt_dok", dok);
		// The logo path is built from Opcije.staragod with forward slashes turned into
		// backslashes, a gif folder and the option's file name.
		paramsMap.put("logo", Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif");
		paramsMap.put("PRIKAZ_BARKOD", radioBarKod.isSelected());
		
		if (Dodatak.dragstes())
		{
			dodajUslov("SIFRA", pumpa);
			CursorTableModel pumpaCtm = readTab("pumpa");
			String pumpaNaziv = !pumpaCtm.isEmpty() ? pumpaCtm.getStringAtCol("NAZIV") : "";
			paramsMap.put("pumpaNaziv", pumpaNaziv);
			paramsMap.put("pumpa", pumpa);
		}
		komtZaStampu = komitent;

		String sql = "";

		// The values are bound positionally, so each add must follow the order of the placeholders
		// in the SQL text. Every conditional add mirrors a conditional fragment with the same
		// test.
		ArrayList<Object> params = new ArrayList<>();

		
		// Standard variant, in SQL order: the LAGER2 subquery (second warehouse and optional
		// year), the PRSID of the linked warehouse, the IZLAZ dates, and the REZERVACIJA dates for
		// bugi.
		if (sklaid2 != 0){
			params.add(sklaid2);
		}
		
		if (Opcije.viseGodina && sklaid2 != 0)
			params.add(godina);

		if (sklaid_veznog_skladista !=0) {
			params.add(sklaid_veznog_skladista);
		}
		params.add(datumOd);
		params.add(datumDo);
		
		if (Dodatak.bugi_str()) {
			params.add(datumOd);
			params.add(datumDo);
		}

		// This year binds NAR.GODINA in the order join. The next value binds NAR.DOK.
		if (Opcije.viseGodina)
			params.add(godina);
		
		params.add(dok);

		// Binds P.KOMTID in the previous-purchases join, added under the same condition as that
		// join.
		if (checkPrethodneNabavke.isSelected() && komitent != 0){
			params.add(komtid);
		}
		

		// WHERE key: the company code when reading all nomen rows, otherwise the warehouse ID used
		// against C.SKLAID or L.SKLAID.
		if (radioNomen.isSelected()){		
			params.add(Procedure.sifra_preduzeca);
			}
		else{
			params.add(sklaid);
			}

		if (Opcije.viseGodina)
			params.add(godina);

		if (grupaDo != 0) {
			params.add(grupaOd);
			params.add(grupaDo);
		}

		if (podgrupaid != 0)
			params.add(podgrupaid);

		if (komitent_proizvodzac != 0) {
			params.add(komtid_proizvodzac);
		}

		if (oznaka != null){
			params.add(oznaka);
		}

		if (fab_broj != null){
			params.add(fab_broj);
		}

		// Standard variant: a single source table (lager, cenovnik or nomen) joined to the others,
		// with the order line joined per warehouse and Dok.
		if (!Dodatak.city() && !Dodatak.im_computers() && !Dodatak.media_group()) {
			
			// The outer SELECT numbers rows with the MySQL user variable @b, reset to 0 in the
			// derived table b. The column order here is the grid order. Optional columns appear
			// only with their options: ZAKLJUCAN for siki, MINZAL/MAXZAL for dragstes, LAGER2 with
			// a second warehouse, REZERVACIJA for bugi.
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.NAZIV,"  
					+ (radioKatBroj.isSelected() ? "T.KAT_BROJ," : "T.BAR_KOD,") 
					+ (Dodatak.medaljon() ? " T.KOMPAK," : "T.FAB_BROJ,")
					+ (Dodatak.siki() ? " T.ZAKLJUCAN," : "")
					+ " T.JM,T.SIFRAK,T.KOMT_NAZ,T.".concat(cenaw.replace(".", "_").concat(",")).concat(Dodatak.dragstes() ? "T.MINZAL, T.MAXZAL," : "") + "T.LAGER, " 
					+ (sklaid2 != 0 ? "T.LAGER2," : "" ) 
					+ "T.IZLAZ,"
					+ (Dodatak.bugi_str() ? "T.REZERVACIJA," : "")
					+ "T.NARUDZBA," 
					+ "T.KATBROJ,T.LAGCENA,T.ADRESA,T.MATICNI,T.IDENTBROJ,T.PDVBROJ,T.ZIRORAC,"  
					+ "T.OBVEZNIK,T.MESTO,T.SIFRAS,T.NABCENA"  
					+ " FROM (SELECT @b:=0)b, ".concat("(");
			

			// The inner query computes LAGER as KOLUL - KOLIZ, also minus KOLREZ for medaljon,
			// darko and bugi. IZLAZ sums the period's IZ/GR quantities, adding 'PI' from the
			// linked warehouse when one exists and 'TI' otherwise. NARUDZBA is the saved quantity,
			// or 0 taken from whichever of the lager or cenovnik rows exists.
			sql += "SELECT DISTINCT N.SIFRA,"  
					+ (radioKatBroj.isSelected() ? "N.KATBROJ KAT_BROJ," : "N.BAR_KOD,") 
					+ "N.NAZIV,"  
					+ (Dodatak.medaljon() ? " N.KOMPAK," : "N.FAB_BROJ,") 
					+ (Dodatak.siki() ? " N.ZAKLJUCAN," : "") 
					+ "((IF(KO.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,KO.PDVBROJ,KO.MATICNI,"  
					+ "ME.NAZIV MESTO,KO.ADRESA,KO.IDENTBROJ,KO.ZIRORAC,S.SIFRA SIFRAS,"  
					+ "N.JM,(L.KOLUL - L.KOLIZ" 
					+ (Dodatak.medaljon() || Dodatak.darko_str() || Dodatak.bugi_str() ? "-L.KOLREZ" : "" )
					+ ")LAGER," 
					+ (Dodatak.dragstes() ? "C.MINZAL, C.MAXZAL," : "") 
					+ (sklaid2 != 0 ? " (SELECT (L2.KOLUL - L2.KOLIZ) FROM lager AS L2 WHERE L2.SKLAID = ?"  
					+ (Opcije.viseGodina ? " AND L2.GODINA=?": "") 
					+ " AND L2.NOMENID = N.ID) AS LAGER2, ":"") 
					+ "(select sum(kol) from promets where nomenid=L.nomenid and prometid in (select id from promet where sklaid=L.SKLAID " 
					+ " and " + (sklaid_veznog_skladista !=0 ? " (VRPROM IN ('IZ','GR') OR (VRPROM = 'PI' AND PRSID = ?)) " : " VRPROM IN ('IZ','GR', 'TI') ")                                           
					+ " and DPO BETWEEN ? and ?))  IZLAZ," 
					+ (Dodatak.bugi_str() ? "(SELECT SUM(KOL) FROM predracs WHERE NOMENID=L.NOMENID AND PREDRACID IN (SELECT ID FROM predrac WHERE SKLAID=L.SKLAID  AND VRPROM ='RZ' AND DPO BETWEEN ? AND ?))  REZERVACIJA,":"")
					+ "coalesce(NAR.NARUDZBA,COALESCE((L.KOLUL - L.KOLUL),(C.PRODCENA-C.PRODCENA)))NARUDZBA," 
					+ " " + opcCena + " " + cenaw.replace(".", "_") + ","  
					+ " (KO.SIFRA)SIFRAK,COALESCE(KO.NAZIV,K.NAZIV)KOMT_NAZ,N.KATBROJ,C.NABCENA,"+ opcCena + " LAGCENA"
					+ (radioCenovnik.isSelected() ? " FROM cenovnik AS C" : radioNomen.isSelected() ? " FROM nomen AS N" : " FROM lager AS L") 
					+ (radioCenovnik.isSelected() ? " LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID " : radioNomen.isSelected() ? " LEFT OUTER JOIN cenovnik AS C ON C.NOMENID=N.ID and C.SKLAID=" + sklaid : " LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID ")  
					+ (radioCenovnik.isSelected() || radioNomen.isSelected() ? " LEFT OUTER JOIN lager AS L ON L.SKLAID = C.SKLAID " : " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID ") 
					+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "") + "  AND L.NOMENID = C.NOMENID "
					+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "
					+ (radioProizvodjac.isSelected() ? " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID " : " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID ")  
					+ " LEFT OUTER JOIN skla AS S ON  L.SKLAID=S.ID"  
					+ " LEFT OUTER JOIN narudba AS NAR ON  L.SKLAID=NAR.SKLAID " 
					+ (Opcije.viseGodina ? " and ?=NAR.GODINA" : "")   
					+ " and ?=NAR.DOK and  L.NOMENID=NAR.NOMENID "  
					+ " LEFT OUTER JOIN komt AS KO ON NAR.KOMTID=KO.ID "  
					+ " LEFT OUTER JOIN mesto AS ME on KO.MESTO = ME.SIFRA "  
					+ (checkPrethodneNabavke.isSelected() && komitent != 0 ? "  INNER JOIN promets PS ON  L.NOMENID=PS.NOMENID INNER JOIN promet P ON P.SKLAID=L.SKLAID AND P.VRPROM='UL' AND P.ID=PS.PROMETID AND P.KOMTID=? " : "") 
					+ (radioCenovnik.isSelected() ? " WHERE C.SKLAID = ? " : radioNomen.isSelected() ? " WHERE N.SIFRAP = ? "   : " WHERE L.SKLAID = ? ") 
					+ (Opcije.viseGodina ? " AND L.GODINA=? " : "") 
					+ " AND N.PROIZVOD <> 'U' " 
					+ (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " :"")
					+ (podgrupaid != 0 ? " and N.PODGRUPAID= ? " : "") 
					+ (komitent_proizvodzac != 0 && radioProizvodjac.isSelected() ? "  AND N.SIFRAPRID = ? " : "")  
					+ (komitent_proizvodzac != 0 && radioDobavljac.isSelected() ? "  AND N.UVOZNIKID = ? " : "")  
					+ (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "") 
					+ (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "") 
					+ (oznaka != null ? " and N.OZNAKA= ? " : "") 
					+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "") 
					+ (opcija_medikofarm ? " ORDER BY N.FAB_BROJ," : " ORDER BY K.SIFRA,") + orderBy; 
			
			
			// Darko/bugi variants keep only articles with outflow, or with reservations for bugi.
			// The outer ORDER BY RBR keeps the numbering order.
			sql = sql.concat(" LIMIT 18446744073709551615)T") + (!Dodatak.darko_str() && !Dodatak.bugi_str() ? "" : " where IZLAZ<>0" + (Dodatak.bugi_str() ? "  OR REZERVACIJA<>0" : "")) + " ORDER BY RBR";
		}
		else {
			
			// The city and multi variants rebuild the list from scratch, because their SQL places
			// the placeholders differently.
			params.clear();
			String selectT = "";
			String sub_select = "";
			if (Dodatak.im_computers() || Dodatak.media_group()) {
				for (int i = 0; i < idSvihSkladistas.length; i++) {
					params.add(idSvihSkladistas[i]);
					// One stock column per listed warehouse. For example, codes 1 and 3 give
					// T.LAG1 and T.LAG3, with two subquery placeholders bound to their IDs.
					selectT = selectT + (idSvihSkladistas.length > 0 ? "T.LAG"  + sifreSkladista[i] + ", " : "");
					sub_select = sub_select + (idSvihSkladistas.length > 0 ?  " (SELECT (L2.KOLUL - L2.KOLIZ) FROM lager AS L2 WHERE L2.SKLAID = ? AND L2.NOMENID = N.ID) AS LAG" + sifreSkladista[i] + ", " : "");
				}	
			}
			else {
				params.add(sklaid);
				
				if (sklaid2 != 0){
					params.add(sklaid2);
				}
			}
			
			// Binds the IZLAZ subquery's SKLAID, then PRSID if there is a linked warehouse, then
			// the period.
			params.add(sklaid);
			if (sklaid_veznog_skladista !=0) {
				params.add(sklaid_veznog_skladista);
			}	
			
			params.add(datumOd);
			params.add(datumDo);
			
			// City variant: IZLAZ2 is the second warehouse's outflow, with its own linked
			// warehouse and the same period.
			if (Dodatak.city()) {
				params.add(sklaid2);
				if (sklaid_veznog_skladista2 !=0) {
					params.add(sklaid_veznog_skladista2);
				}
				params.add(datumOd);
				params.add(datumDo);
			}
			// Five uses of the main warehouse ID, in SQL order: the sale price subquery, the
			// NABCENA subquery, the LAGCENA price subquery, the skla join and the narudba join.
			params.add(sklaid);			
			
			params.add(sklaid);
			params.add(sklaid);
			params.add(sklaid);
			params.add(sklaid);
			
			params.add(dok);

			if (checkPrethodneNabavke.isSelected() && komitent != 0){
				params.add(sklaid);
				params.add(komtid);
			}
			
			if (grupaDo != 0) {
				params.add(grupaOd);
				params.add(grupaDo);
			}	
			if (podgrupaid != 0){
				params.add(podgrupaid);
			} 

			if (komitent_proizvodzac != 0){
				params.add(komtid_proizvodzac);
			}
			
			if (oznaka != null){
				params.add(oznaka);
			}
			
			if (fab_broj != null){
				params.add(fab_broj);
			}
				
			// Outer SELECT for city and multi. For "Interna narudžba", NARUDZBA keeps a saved
			// positive quantity, otherwise it is computed from main stock LAGER, second stock
			// LAGER2 and outflows IZLAZ and IZLAZ2. For example, LAGER 30, IZLAZ 5, IZLAZ2 12 and
			// LAGER2 0 give 12, because IZLAZ2 exceeds 10 and 30-5-12 is not negative. With IZLAZ2
			// below 1 the result is 0.
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.NAZIV,"  
				+ (radioKatBroj.isSelected() ? "T.KAT_BROJ," : "T.BAR_KOD,")
				+ "T.FAB_BROJ,T.JM,T.SIFRAK,T.KOMT_NAZ,T.".concat(cenaw.replace(".", "_").concat(",")) 
				+ (Dodatak.im_computers() || Dodatak.media_group() ? selectT : " T.LAGER, ".concat(sklaid2 != 0 ? "T.LAGER2,": "")) + "T.IZLAZ," 
				+ (Dodatak.city() ? "T.IZLAZ2," : "") 
				+ (aName.equals("Interna narudžba") ? "IF(T.NARUDZBA>0,T.NARUDZBA,IF(COALESCE(T.IZLAZ2,0.00)<1,"
				+ "COALESCE(T.LAGER2,0.00)-COALESCE(T.LAGER2,0.00), "
				+ "ROUND(IF((COALESCE(T.LAGER2,0.00)<1 )," 
				+ "(IF(COALESCE(T.IZLAZ2,0.00)>10 AND ((COALESCE(T.LAGER,0.00)-COALESCE(T.IZLAZ,0.00)-COALESCE(T.IZLAZ2,0.00))>=0)," 
				+ "COALESCE(T.IZLAZ2,0.00),IF(COALESCE(T.LAGER,0.00)>=20,10.00,IF(COALESCE(T.LAGER,0.00)>=10.00,5.00,IF(COALESCE(T.LAGER,0.00)>5.00 "
				+ "AND COALESCE(T.IZLAZ2,0.00)> COALESCE(T.IZLAZ,0.00) ,5.00,0.00))))),IF((COALESCE(T.LAGER2,0.00)<=20),"
				+ "(IF(COALESCE(T.IZLAZ2,0.00)>5 ," 
				+ "(COALESCE(IF((COALESCE(T.LAGER,0.00)/2 >= COALESCE(T.IZLAZ,0.00) AND ((COALESCE(T.LAGER,0.00)-COALESCE(T.IZLAZ,0.00)-COALESCE(T.IZLAZ2,0.00))" 
				+ ">=GREATEST(COALESCE(T.IZLAZ,0.00),15))),COALESCE(T.IZLAZ2,0.00)," 
				+ "IF(COALESCE(T.LAGER,0.00)-(COALESCE(T.IZLAZ2,0.00)-COALESCE(T.LAGER2,0.00))>=15 AND COALESCE(T.IZLAZ2,0.00)>COALESCE(T.LAGER2,0.00)," 
				+ "COALESCE(T.IZLAZ2,0.00)-COALESCE(T.LAGER2,0.00),IF(COALESCE(T.LAGER,0.00)>=20,5.00,IF(T.LAGER>=15.00 AND COALESCE(T.IZLAZ2,0.00)> COALESCE(T.IZLAZ,0.00) ,5.00,0.00)))),0.00)),"
				+ "IF(COALESCE(T.LAGER,0.00)>=20,5.00,IF(COALESCE(T.LAGER,0.00)>=15.00 AND COALESCE(T.IZLAZ2,0.00)> COALESCE(T.IZLAZ,0.00) ,5.00,0.00)))),"
				+ "IF((ABS(COALESCE(T.LAGER,0.00)-COALESCE(T.LAGER2,0.00))<=15),COALESCE(T.LAGER2,0.00)-COALESCE(T.LAGER2,0.00),"
				+ "IF((COALESCE(T.LAGER,0.00)/2>=COALESCE(T.IZLAZ,0.00)" 
				+ " AND COALESCE(T.LAGER,0.00)/2>=COALESCE(T.LAGER2,0.00)"
				+ " AND COALESCE(T.IZLAZ2,0.00)>=COALESCE(T.IZLAZ,0.00)" 
				+ "  AND ((COALESCE(T.LAGER,0.00)-COALESCE(T.IZLAZ,0.00)-COALESCE(T.IZLAZ2,0.00))>=15))," 
				+ "COALESCE(T.IZLAZ2,0.00)," 
				+ "IF(COALESCE(T.LAGER,0.00)>=20.00 AND COALESCE(T.IZLAZ2,0.00)>COALESCE(T.LAGER2,0.00)," 
				+ "IF(COALESCE(T.LAGER,0.00)-(COALESCE(T.IZLAZ2,0.00)-COALESCE(T.LAGER2,0.00))" 
				+ ">=GREATEST(COALESCE(T.IZLAZ,0.00),15)," 
				+ "COALESCE(T.IZLAZ2,0.00)-COALESCE(T.LAGER2,0.00),IF(COALESCE(T.IZLAZ,0.00)<=COALESCE(T.LAGER,0.00)" 
				+ " AND COALESCE(T.LAGER,0.00)-(COALESCE(T.LAGER,0.00)-(GREATEST(COALESCE(T.IZLAZ,0.00),15)))>=GREATEST(COALESCE(T.IZLAZ,0.00),15),"
				+ "COALESCE(T.LAGER,0.00)-GREATEST(COALESCE(T.IZLAZ,0.00),15),0.00))," 
				+ "0.00))))))))NARUDZBA,": "T.NARUDZBA,") 
				+ "T.KATBROJ,T.LAGCENA,T.ADRESA,T.MATICNI,T.IDENTBROJ,T.PDVBROJ,T.ZIRORAC,"  
				+ "T.OBVEZNIK,T.MESTO,T.SIFRAS,T.NABCENA" 
				+ " FROM (SELECT @b:=0)b, ".concat("("); 

				// The inner query starts from every nomen row and takes each warehouse's stock
				// through correlated subqueries. Without a second warehouse, LAGER2 is NULL, which
				// the internal-order formula treats as 0. For the internal order, HAVING keeps
				// only articles with any stock or outflow in either warehouse.
				sql += "SELECT DISTINCT N.SIFRA," 
				+ (radioKatBroj.isSelected() ? " N.KATBROJ AS KAT_BROJ," : "N.BAR_KOD,")
				+ " N.NAZIV, N.FAB_BROJ,"
				+ "((IF(KO.PDV = 'D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,KO.PDVBROJ,KO.MATICNI," 
				+ "ME.NAZIV MESTO,KO.ADRESA,KO.IDENTBROJ,KO.ZIRORAC,S.SIFRA SIFRAS, N.JM, " 
				+ (Dodatak.im_computers() || Dodatak.media_group() ? sub_select : ("(SELECT (L1.KOLUL - L1.KOLIZ) FROM lager AS L1 WHERE L1.SKLAID = ? AND L1.NOMENID = N.ID) AS LAGER, ").concat(sklaid2 != 0 ? " (SELECT (L2.KOLUL - L2.KOLIZ) FROM lager AS L2 WHERE L2.SKLAID = ? AND L2.NOMENID = N.ID) AS LAGER2, " : " NULL AS LAGER2, ")) 
				+ "(SELECT SUM(KOL) FROM promets WHERE NOMENID = N.ID AND PROMETID IN (SELECT id FROM promet WHERE SKLAID = ? AND "  
				+ (sklaid_veznog_skladista !=0 ? " (VRPROM IN ('IZ','GR') OR (VRPROM = 'PI' AND PRSID = ?)) " : " VRPROM IN ('IZ','GR') ")                                             
				+ " AND DPO BETWEEN ? and ?)) IZLAZ," 
				+ (Dodatak.city() ? "(SELECT SUM(KOL) FROM promets WHERE NOMENID = N.ID AND PROMETID IN (SELECT id FROM promet WHERE SKLAID = ? AND " + (sklaid_veznog_skladista2 !=0 ? " (VRPROM IN ('IZ','GR') OR (VRPROM = 'PI' AND PRSID = ?)) " : " VRPROM IN ('IZ','GR') ") + " AND DPO BETWEEN ? and ?)) IZLAZ2," : "") 
				+ "COALESCE(NAR.NARUDZBA, 0) AS NARUDZBA," 
				+ " " + opcCena + " AS " + cenaw.replace(".", "_") + ","  
				+ " (KO.SIFRA)SIFRAK, COALESCE(KO.NAZIV,' ')KOMT_NAZ,N.KATBROJ," 
				+ "(SELECT C.NABCENA FROM cenovnik AS C WHERE C.SKLAID = ? AND C.NOMENID = N.ID) AS NABCENA," 
				+ opcCena + " LAGCENA"
				+ " FROM nomen AS N " 
				+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "
				+ (radioProizvodjac.isSelected() ? " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID " : " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID ")  
				+ " LEFT OUTER JOIN skla AS S ON ?=S.ID" 
				+ " LEFT OUTER JOIN narudba AS NAR ON  ?=NAR.SKLAID and ?=NAR.DOK and  N.ID=NAR.NOMENID " 
				+ " LEFT OUTER JOIN komt AS KO ON NAR.KOMTID=KO.ID " 
				+ " LEFT OUTER JOIN mesto AS ME on KO.MESTO = ME.SIFRA " 
				+ (checkPrethodneNabavke.isSelected() && komitent != 0 ? "  INNER JOIN promets PS ON  N.ID=PS.NOMENID INNER JOIN promet P ON P.SKLAID=? AND P.VRPROM='UL' AND P.ID=PS.PROMETID AND P.KOMTID=? " : "") + " WHERE 1=1 "
				+ " AND N.PROIZVOD <> 'U' " 
				+ (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " :"") 
				+ (podgrupaid != 0 ? " and N.PODGRUPAID= ? " : "")
				+ (komitent_proizvodzac != 0 && radioProizvodjac.isSelected() ? "  AND N.SIFRAPRID = ? " : "")  
				+ (komitent_proizvodzac != 0 && radioDobavljac.isSelected() ? "  AND N.UVOZNIKID = ? " : "")  
				+ (oznaka != null ? " and N.OZNAKA= ? " : "") 
				+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "") 
				+ (aName.equals("Interna narudžba") ? " HAVING (LAGER <>0 OR LAGER2 <>0 OR IZLAZ <>0 OR IZLAZ2 <>0) " : "") 
				+ " ORDER BY K.SIFRA," + orderBy;
			
			sql = sql.concat(" LIMIT 18446744073709551615)T ORDER BY RBR");	
		}
		
		// The integer passed with the query follows variant and columns. A standard run with no
		// special variant gives 11 without a second warehouse and 12 with one, dragstes gives 13
		// or 14, and the multi variant gives 10 plus the number of listed warehouses.
		pom_kartica_mreza = DataCollector.vratiKursorZa(sql,params,new Integer[] { (!Dodatak.media_group() && !Dodatak.im_computers() ? (sklaid2 != 0 ? (!Dodatak.city() && !Dodatak.siki() && !Dodatak.bugi_str() ? (Dodatak.dragstes() ? 14 : 12) : 13)  : (!Dodatak.city() && !Dodatak.siki() && !Dodatak.bugi_str() ? (Dodatak.dragstes() ? 13 : 11) : 12)) : 10 + idSvihSkladistas.length )});

		// name decides the lower-grid query in onShow, its columns in configureTable1, and whether
		// the xls export is allowed.
		name = aName;
		
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		
		paramsMap.put("izv_naslov", naslov);
		
		// Stores every positive suggestion. Each upis also calls onShow, so the lower grid is
		// reloaded once per stored row.
		if (aName.equals("Interna narudžba")) {
			
			
			for (int i = 0; i < pom_kartica_mreza.getRowCount(); i++) {
				if (pom_kartica_mreza.getDoubleAtCol(i, "NARUDZBA") > 0.00) {
					upis(i);
				}	
			}
		}
		
		onShow();
		
		configureTable();
		
		super.printPressed(aControl, aName, aReport);

	}

	/**
	 * Staged validation in field order. When the field being left is reached, it returns true, so
	 * leaving a field checks only the fields before it, while any other control runs every check.
	 * Along the way it resolves sklaid, komtid and komtid_proizvodzac.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl)
	{

		if (aControl == txtSifras)	return true;
		
		saEkrana();
		if (!Dodatak.im_computers() && !Dodatak.media_group()) {
			if (sifras == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			// An empty name label means the NazivPoKljucuListener lookup found no warehouse for
			// the code.
			if (txtSifrasNatpis.getText().length() == 0)	{
				SwingUtil.prikaziNeispravanUnos(this, "Šifra skladišta je neispravna.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			if (aControl == txtSifras2) return true;
			if (sifras2 != 0 && txtSifrasNatpis2.getText().length() == 0)	{
				SwingUtil.prikaziNeispravanUnos(this, "Šifra drugog skladista je neispravna.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}
		else if (sifras1.trim().length() == 0){
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
		}

		if (aControl == txtGrupaOd) return true;

		if (aControl == txtGrupaDo)	{
			// An empty Do takes the Od value, e.g. Od 120 gives Do 120. An empty Od leaves Do
			// empty.
			if (grupaDo == 0)	txtGrupaDo.setText(txtGrupaOd.getText().length() > 0 ? grupaOd + "" : "");
			return true;
		}

		if (aControl == txtPodgrupa)	return true;

		if (podgrupa.trim().length() > 0 && txtPodgrupaNatpis.getText().length() == 0)	{
			SwingUtil.prikaziNeispravanUnos(this,"Šifra proizvođača je neispravna.");
			SwingUtil.setFocusTo(txtPodgrupa, true);
			return false;
		}

		// sklaid is resolved here so that leaving Dok can propose a free number for this
		// warehouse.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);	dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (aControl == txtKomitent) return true;

		if (komitent > 0 && txtKomitentNatpis.getText().length() == 0)	{
			SwingUtil.prikaziNeispravanUnos(this, "Šifra komitenta je neispravna.");
			SwingUtil.setFocusTo(txtKomitent, true);
			return false;
		}

		if (Opcije.komtpred)	{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", komitent);
		CursorTableModel rskomt = readTab("komt");
		
		komtid = !rskomt.isEmpty() ? rskomt.getIntAtCol("ID"): 0;

		if (aControl == txtKomitent_proizvodzac) return true;

		if (komitent_proizvodzac > 0 && txtKomitent_proizvodzac_Natpis.getText().length() == 0)	{
			SwingUtil.prikaziNeispravanUnos(this, "Šifra proizvođača je neispravna.");
			SwingUtil.setFocusTo(txtKomitent, true);
			return false;
		}

		if (Opcije.komtpred)	{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", komitent_proizvodzac);
		CursorTableModel komtrs = readTab("komt");
		
		komtid_proizvodzac = !komtrs.isEmpty() ? komtrs.getIntAtCol("ID") : 0;

		if (aControl == txtDok)	{

			ArrayList<Object> paramsDok = new ArrayList<>();
			paramsDok.add(sklaid);

			// Leaving Dok proposes the first free DOK in narudba for this warehouse.
			PrviSlobodanBrojListener.pronadji(txtDok, "narudba", "DOK", " where  SKLAID=?  ", paramsDok);

			return true;
		}

		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta je neophodan!");
			SwingUtil.setFocusTo(txtDok, true);
			return false;

		}

		// Leaving Datum loads the date of an existing order with the same key. For a new document
		// it gives null, which the next check rejects.
		if (aControl == txtDatum) {

			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("SKLAID", sklaid);
			dodajUslov("DOK", dok);

			CursorTableModel narudbars = readTab("narudba");

			datum = !narudbars.isEmpty() ? narudbars.getDateAtCol("DATUM") : null;

			txtDatum.setText(Util.formatDate(datum) + "");
			return true;
		}

		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum narudžbe.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		
		if (aControl == txtDatumOd)	return true;

		if (datumOd == null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (aControl == txtDatumDo)	return true;

		if (datumDo == null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal start and end dates pass; only a start date after the end date is rejected.
		if (datumOd.after(datumDo))	{
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (aControl == txtZastupnickiProgram)	return true;
		
		if (aControl == txtOznaka)	return true;
		
		if (aControl == txtOznakaLekNelek)	return true;

		return true;
	}

	/**
	 * Reloads the saved lines of the current warehouse, year and Dok into the lower grid and
	 * updates the total. It needs sklaid and dok from a previous validation or report.
	 */
	@Override
	public void onShow()
	{
		ArrayList<Object> paramsNar = new ArrayList<>();
		paramsNar.add(sklaid);
		if (Opcije.viseGodina)
			paramsNar.add(godina);
		paramsNar.add(dok);

		
		// The internal order lists lines without a partner join. The normal list groups by article
		// and can sort by code or name under Dodatak.msprom. Both take BAR_KOD from nomen, falling
		// back to a bar_kod row of type 'B' and then to an empty string.
		String SQL_LIST_NAR = name.equals("Interna narudžba") ? "Select N.SIFRA,COALESCE(N.BAR_KOD, COALESCE(B.KOD, ''))" + " AS BAR_KOD,N.NAZIV,NAR.NARUDZBA,N.JM," + (radioKatBroj.isSelected() ? "N.KATBROJ":"N.FAB_BROJ")+ " FAB_BROJ,NAR.CENA,ROUND(NAR.NARUDZBA*NAR.CENA,2)VRIJEDNOST FROM narudba NAR " 
				+ "LEFT OUTER JOIN nomen N ON NAR.NOMENID=N.ID " + "LEFT OUTER JOIN bar_kod AS B ON B.NOMENID = N.ID AND B.VRSTA = 'B' "
				+ "WHERE NAR.SKLAID=? " + (Opcije.viseGodina ? "AND NAR.GODINA=? " : "") + "AND NAR.DOK=? " : "Select N.SIFRA,N.NAZIV,NAR.NARUDZBA,N.JM,"+(radioKatBroj.isSelected() ? "N.KATBROJ":"N.FAB_BROJ")+ " FAB_BROJ,NAR.CENA,ROUND(NAR.NARUDZBA*NAR.CENA,2)VRIJEDNOST,"
				+ "COALESCE(N.BAR_KOD, COALESCE(B.KOD, ''))"
				+ " AS BAR_KOD" + " FROM narudba NAR "
				+ "LEFT OUTER JOIN nomen N ON NAR.NOMENID=N.ID " + "LEFT OUTER JOIN komt K ON NAR.KOMTID=K.ID "
				+ "LEFT OUTER JOIN bar_kod AS B ON B.NOMENID = N.ID AND B.VRSTA = 'B' "
				+ "WHERE NAR.SKLAID=? " + (Opcije.viseGodina ? "AND NAR.GODINA=? " : "") + "AND NAR.DOK=? " + "GROUP BY N.ID " +(Dodatak.msprom() ? (radioSifra.isSelected() ? " ORDER BY N.SIFRA " : " ORDER BY N.NAZIV") : "");
		
		
		
		
		// Darko/bugi variants add the partner code and name and sort by partner, then article.
		if (Dodatak.darko_str() || Dodatak.bugi_str())
			SQL_LIST_NAR = "Select N.SIFRA,"	+ (radioKatBroj.isSelected() ? "N.KATBROJ":"N.FAB_BROJ")+ " FAB_BROJ,N.NAZIV,NAR.NARUDZBA,N.JM,NAR.CENA,ROUND(NAR.NARUDZBA*NAR.CENA,2)VRIJEDNOST,"
					+ "COALESCE(N.BAR_KOD, COALESCE(B.KOD, '')" + ")"
					+ " AS BAR_KOD,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZ"
					+ " FROM narudba NAR "
					+ "LEFT OUTER JOIN nomen N ON NAR.NOMENID=N.ID "
					+ "LEFT OUTER JOIN komt K ON NAR.KOMTID=K.ID " + "LEFT OUTER JOIN bar_kod AS B ON B.NOMENID = N.ID AND B.VRSTA = 'B' "
					+ "WHERE NAR.SKLAID=? " + (Opcije.viseGodina ? "AND NAR.GODINA=? " : "") + "AND NAR.DOK=? " + "GROUP BY N.ID "	+" ORDER BY K.SIFRA,N.SIFRA ";

		
		pom_kartica = DataCollector.vratiKursorZa(SQL_LIST_NAR, paramsNar);
		
		// VRIJEDNOST is NARUDZBA times CENA rounded to two places, e.g. 3 × 12.50 = 37.50. The
		// total is the sum of that column, rounded again to two places.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRIJEDNOST"});
		txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRIJEDNOST"), 2)).trim());
		configureTable1();
	}

	/**
	 * Column setup for the lower grid of saved order lines. Only name, code and quantity stay
	 * visible; the other columns are hidden with zero widths.
	 */
	@Override
	protected void configureTable1()
	{
		if (pom_kartica.getColumnCount() != 0)
		{
			// The internal order drops VRIJEDNOST from the model after onShow has already summed
			// it, so the total field stays filled.
			if (name.equals("Interna narudžba")) { 
				pom_kartica.removeColumn("VRIJEDNOST");	
			}
					
			tblSpisak1.setModel(pom_kartica);
			tblSpisak1.setRowHeight((int) (25 * Procedure.fh));
			
			SwingUtil.setColumn(tblSpisak1, "SIFRA", 3, 10, 100);
			SwingUtil.setColumn(tblSpisak1, "NAZIV", 10, 20, 150);
			SwingUtil.setColumn(tblSpisak1, "NARUDZBA", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak1, "FAB_BROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1, "BAR_KOD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1, "JM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1, "CENA", 0, 0, 0);
			
			if (!name.equals("Interna narudžba")) { 
				SwingUtil.setColumn(tblSpisak1, "VRIJEDNOST", 0, 0, 0);
			}
			
			if (Dodatak.darko_str() || Dodatak.bugi_str()) {
				SwingUtil.setColumn(tblSpisak1, "SIFRAK", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak1, "KOMT_NAZ", 0, 0, 0);
			}
		}
	}
}
