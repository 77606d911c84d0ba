/*
 * Swing form that gathers a warehouse, classification codes, a warehouse list and a date range,
 * and turns them into one of several MySQL queries over the lager table joined to nomen, skla,
 * cenovnik and the kanal through podgrupap lookup tables. Each east-panel button names a report.
 * printPressed first validates through unosIspravanDo, which calls saEkrana to copy the screen
 * into fields. It then picks the price and quantity expressions, fills the report parameter map
 * and the positional parameter list, and builds the SQL text. Several reports replace the generic
 * SQL with their own, yet all share that one parameter list, so values must be added in the same
 * order as the ? placeholders. After the query, report holds the report name that configureTable
 * reads to size columns, the value total is shown and the superclass printing runs.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * State shared between the methods lives in fields. saEkrana writes the filter fields,
 * unosIspravanDo writes the looked-up ids, printPressed writes pom_kartica and report, and
 * configureTable reads them all.
 */
public class IzvjestajLagerPoGrupiPiramida1 extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 1L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;

	private JTextField txtKanal;
	private JTextField txtKanalNatpis;

	private JTextField txtZemlja;
	private JTextField txtZemljaNatpis;

	private JTextField txtKupac;
	private JTextField txtKupacNatpis;

	private JTextField txtDobavljac;
	private JTextField txtDobavljacNatpis;

	private JTextField txtKategorijaP;
	private JTextField txtKategorijaPNatpis;

	private JTextField txtPodkategorijaP;
	private JTextField txtPodkategorijaPNatpis;

	private JTextField txtGrupaP;
	private JTextField txtGrupaPNatpis;

	private JTextField txtPodgrupaP;
	private JTextField txtPodgrupaPNatpis;

	private JTextField txtSifranOd;
	private JTextField txtSifranOdNatpis;

	private JTextField txtSifranDo;
	private JTextField txtSifranDoNatpis;

	/**
	 * Holds a comma-separated list of warehouse codes for the reports that span several
	 * warehouses. Its cleaned text ends up in sifraskla.
	 */
	private JTextField txtSifraSkla;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	private JTextField txtOznakaLekNelek;
	private JTextField txtZastupnickiProgram;
	private JTextField txtFab_broj;
	
	/**
	 * These three feed optional conditions in every query that carries them. A non-null fab_broj
	 * adds a LIKE test with one parameter, a non-null oznakaleknelek adds an equality test with
	 * one parameter, and zastupnicki_program equal to D or N adds a fixed test with no parameter.
	 * saEkrana sets all three each time the screen is read.
	 */
	private String fab_broj = "";
	private String zastupnicki_program = "";
	private String oznakaleknelek = null;
	
	/**
	 * Column captions for KOL1 to KOL11 in the all-warehouses report. printPressed fills them from
	 * the lager_skla row, and configureTable uses them as headers. Each pairs with the sklaN id of
	 * the same number.
	 */
	private String naziv1 = "";
	private String naziv2 = "";
	private String naziv3 = "";
	private String naziv4 = "";
	private String naziv5 = "";
	private String naziv6 = "";
	private String naziv7 = "";
	private String naziv8 = "";
	private String naziv9 = "";
	private String naziv10 = "";
	private String naziv11 = "";
	
	/**
	 * Warehouse ids for the all-warehouses report. They are concatenated into the SQL as S.ID
	 * comparisons, one per KOLn column. printPressed sets them back to 0 before every run of that
	 * report, so a failed lookup leaves all of them at 0.
	 */
	private int skla1 = 0;
	private int skla2 = 0;
	private int skla3 = 0;
	private int skla4 = 0;
	private int skla5 = 0;
	private int skla6 = 0;
	private int skla7 = 0;
	private int skla8 = 0;
	private int skla9 = 0;
	private int skla10 = 0;
	private int skla11 = 0;
	
	/**
	 * Option flags read from Opcija. They decide which east-panel buttons exist and whether a
	 * purchase price column is selected and shown.
	 */
	boolean opcija_prikazinabcen = false;
	private boolean sva_skladista = false;

	/**
	 * sklaid is the skla.ID found for the warehouse code. nomenidOd and nomenidDo are the nomen.ID
	 * values for the article code range. unosIspravanDo fills them, and a nonzero nomenidOd makes
	 * the queries filter on L.NOMENID BETWEEN the two.
	 */
	private int sklaid = 0;
	private int sifraOd = 0;
	private int sifraDo = 0;
	private int nomenidOd = 0;
	private int nomenidDo = 0;
	/**
	 * Warehouse code list as typed, reduced to digits and commas by saEkrana. It is pasted into IN
	 * ( ... ) clauses rather than bound as a parameter.
	 */
	private String sifraskla = "";
	private Date datumOd = null;
	private Date datumDo = null;

	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;
	private JRadioButton radioKatBrojOrder;
	private JRadioButton radioBezNula;
	private JRadioButton radioSaNulama;
	private JRadioButton radioFabrickiBroj;
	private JRadioButton radioKatBroj;
	private JRadioButton radioBarKod;
	private JRadioButton radioProdajne;
	private JRadioButton radioNabavne;
	private JRadioButton radioProsNabavne;

	JLabel lblUkupno;
	JLabel lblUkupnoPrazno;
	
	/**
	 * Filter codes read by saEkrana. The value 0 means no filter: each nonzero one adds an
	 * equality condition and exactly one positional parameter, in this order.
	 */
	private int sifras = 0;
	private int kanal = 0;
	private int zemlja = 0;
	private int kupac = 0;
	private int dobavljac = 0;
	private int kategorijaP = 0;
	private int podkategorijaP = 0;
	private int grupaP = 0;
	private int podgrupaP = 0;
	/**
	 * Company year, bound as the L.GODINA parameter whenever Opcije.viseGodina is on. It is also
	 * passed to the article browser and to the article card.
	 */
	private int godina = 0;
	
	JLabel lblNaziv;
	JLabel lblSifod;
	JLabel lblSifdo;
	JLabel lblSifraPr;

	/**
	 * Read-only field that shows the rounded total of the value column, or of the weight total for
	 * the weight report. It is hidden while declarations are printed.
	 */
	private JTextField txtSaldoVrednost;
	private boolean opcija_Trigma = false;
	private boolean opcija_icm = false;
	
	/**
	 * Builds the frame with an empty grid model and a date range covering the whole company year,
	 * then reads the option flags again.
	 */
	public IzvjestajLagerPoGrupiPiramida1(Application aApp) {
		super(aApp, 500, 180);

		setTitle(Nazivi.Izvještaj(false) + " lagera po grupi i podgrupi - PIRAMIDA");
		unosIspravanDo(txtSifras);
		// An empty model has zero columns, so configureTable takes its early branch until the
		// first query replaces pom_kartica.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);

		godina = Procedure.godina_preduzeca; 		//KORISTI SE ZA FILTRIRANJE LAGERA
		// Example: if godina_preduzeca is 2020, the range becomes 01.01.2020 to 31.12.2020. The
		// texts must match the format DateDocument accepts, or saEkrana gets no date.
		txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
		
		pack();
		
		// Java runs field initializers only after super(...) returns. So if these flags were set
		// during the superclass constructor, their false initializers have reset them by this
		// point, and reading the options here restores them.
		sva_skladista = Opcija.ukljuceno(Opcija.SVA_SKLADISTA);
		opcija_prikazinabcen = Opcija.ukljuceno(Opcija.PRIKAZ_NAB_CIJENE);
		opcija_Trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		opcija_icm = Opcija.ukljuceno(Opcija.ICM);
		
	}

	/**
	 * Creates every input control and wires its lookup, browse and validation listeners. The
	 * option flags are read first because later defaults depend on Opcija settings.
	 */
	protected void initComponents() {
		opcija_prikazinabcen = Opcija.ukljuceno(Opcija.PRIKAZ_NAB_CIJENE);
		opcija_Trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		opcija_icm = Opcija.ukljuceno(Opcija.ICM);
		sva_skladista = Opcija.ukljuceno(Opcija.SVA_SKLADISTA);

		// Warehouse code field. The NazivPoKljucuListener fills txtSifrasNatpis from the SKLA
		// table. unosIspravanDo treats an empty caption as an unknown warehouse, so this lookup is
		// what makes a code count as valid.
		txtSifras = SwingUtil.createSelectAllTextField(44, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifranOd = SwingUtil.createSelectAllTextField(44, true, 4);
		txtSifranOd.setDocument(new NumberDocument(9));
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(300);
		txtSifranOd.addFocusListener(new NazivPoKljucuListener(txtSifranOd, txtSifranOdNatpis, "NOMEN", "SIFRA", "NAZIV"));
		txtSifranOd.addFocusListener(new ProveraUnosaListener(this));
		// sklaid is still 0 at this point. unosIspravanDo links the article browser again with the
		// looked-up warehouse id when focus leaves the code range fields.
		KeyListeners.poveziBrowseArtikal(txtSifranOd, application, sklaid, godina, potvrda);
		
		txtSifranDo = SwingUtil.createSelectAllTextField(44, true, 4);
		txtSifranDo.setDocument(new NumberDocument(9));
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(300);
		txtSifranDo.addFocusListener(new NazivPoKljucuListener(txtSifranDo, txtSifranDoNatpis, "NOMEN", "SIFRA", "NAZIV"));
		txtSifranDo.addFocusListener(new ProveraUnosaListener(this));
		KeyListeners.poveziBrowseArtikal(txtSifranDo, application, sklaid, godina, potvrda);
		
		// The classification fields kanal to podgrupaP all follow one pattern: a numeric code, a
		// read-only caption filled from the table of the same name by SIFRA, and a browse key
		// listener. A code left empty reads as 0 and means no filter.
		txtKanal = SwingUtil.createSelectAllTextField(44, true, 4);
		txtKanal.setDocument(new NumberDocument(6));
		txtKanal.addFocusListener(new ProveraUnosaListener(this));
		txtKanalNatpis = SwingUtil.createReadOnlyTextField(225);
		txtKanal.addFocusListener(new NazivPoKljucuListener(txtKanal, txtKanalNatpis, "KANAL", "SIFRA", "NAZIV"));
		txtKanal.addKeyListener(KeyListeners.browseKanal(txtKanal, application));

		txtZemlja = SwingUtil.createSelectAllTextField(44, true, 4);
		txtZemlja.setDocument(new NumberDocument(6));
		txtZemlja.addFocusListener(new ProveraUnosaListener(this));
		txtZemljaNatpis = SwingUtil.createReadOnlyTextField(225);
		txtZemlja.addFocusListener(new NazivPoKljucuListener(txtZemlja, txtZemljaNatpis, "ZEMLJA", "SIFRA", "NAZIV"));
		txtZemlja.addKeyListener(KeyListeners.browseZemlja(txtZemlja, application));

		txtKupac = SwingUtil.createSelectAllTextField(44, true, 4);
		txtKupac.setDocument(new NumberDocument(6));
		txtKupac.addFocusListener(new ProveraUnosaListener(this));
		txtKupacNatpis = SwingUtil.createReadOnlyTextField(225);
		txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNatpis, "KUPAC", "SIFRA", "NAZIV"));
		txtKupac.addKeyListener(KeyListeners.browseKupacP(txtKupac, application));

		txtDobavljac = SwingUtil.createSelectAllTextField(44, true, 4);
		txtDobavljac.setDocument(new NumberDocument(6));
		txtDobavljac.addFocusListener(new ProveraUnosaListener(this));
		txtDobavljacNatpis = SwingUtil.createReadOnlyTextField(225);
		txtDobavljac.addFocusListener(new NazivPoKljucuListener(txtDobavljac, txtDobavljacNatpis, "DOBAVLJAC", "SIFRA", "NAZIV"));
		txtDobavljac.addKeyListener(KeyListeners.browseDobavljac(txtDobavljac, application));

		txtKategorijaP = SwingUtil.createSelectAllTextField(44, true, 4);
		txtKategorijaP.setDocument(new NumberDocument(6));
		txtKategorijaP.addFocusListener(new ProveraUnosaListener(this));
		txtKategorijaPNatpis = SwingUtil.createReadOnlyTextField(225);
		txtKategorijaP.addFocusListener(new NazivPoKljucuListener(txtKategorijaP, txtKategorijaPNatpis, "KATEGORIJAP", "SIFRA", "NAZIV"));
		txtKategorijaP.addKeyListener(KeyListeners.browseKategorijaP(txtKategorijaP, application));

		txtPodkategorijaP = SwingUtil.createSelectAllTextField(44, true, 4);
		txtPodkategorijaP.setDocument(new NumberDocument(6));
		txtPodkategorijaP.addFocusListener(new ProveraUnosaListener(this));
		txtPodkategorijaPNatpis = SwingUtil.createReadOnlyTextField(225);
		txtPodkategorijaP.addFocusListener(new NazivPoKljucuListener(txtPodkategorijaP, txtPodkategorijaPNatpis, "PODKATEGORIJAP", "SIFRA", "NAZIV"));
		txtPodkategorijaP.addKeyListener(KeyListeners.browsePodkategorijaP(txtPodkategorijaP, application));

		txtGrupaP = SwingUtil.createSelectAllTextField(44, true, 4);
		txtGrupaP.setDocument(new NumberDocument(6));
		txtGrupaP.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaPNatpis = SwingUtil.createReadOnlyTextField(225);
		txtGrupaP.addFocusListener(new NazivPoKljucuListener(txtGrupaP, txtGrupaPNatpis, "GRUPAP", "SIFRA", "NAZIV"));
		txtGrupaP.addKeyListener(KeyListeners.browseGrupaP(txtGrupaP, application));

		txtPodgrupaP = SwingUtil.createSelectAllTextField(44, true, 4);
		txtPodgrupaP.setDocument(new NumberDocument(6));
		txtPodgrupaP.addFocusListener(new ProveraUnosaListener(this));
		txtPodgrupaPNatpis = SwingUtil.createReadOnlyTextField(225);
		txtPodgrupaP.addFocusListener(new NazivPoKljucuListener(txtPodgrupaP, txtPodgrupaPNatpis, "PODGRUPAP", "SIFRA", "NAZIV"));
		txtPodgrupaP.addKeyListener(KeyListeners.browsePodgrupaP(txtPodgrupaP, application));

		// Free-text warehouse list such as 1,2,3. It allows up to 520 characters, and the browse
		// listener is created with true.
		txtSifraSkla = SwingUtil.createSelectAllTextField(225, true);
		txtSifraSkla.addFocusListener(new ProveraUnosaListener(this));
		txtSifraSkla.setDocument(new StringDocument(520));
		txtSifraSkla.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifraSkla.addKeyListener(KeyListeners.browseSkla(txtSifraSkla, application,true));

		// Both date fields parse through Util.strToDate in saEkrana. They are checked only by the
		// unsold-articles report, which needs both dates.
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtZastupnickiProgram = SwingUtil.createSelectAllTextField(20, true);
		txtZastupnickiProgram.setDocument(new StringDocument(20));
		txtZastupnickiProgram.addFocusListener(new ProveraUnosaListener(this));

		txtFab_broj = SwingUtil.createSelectAllTextField(60, true);
		txtFab_broj.setDocument(new StringDocument(20));
		txtFab_broj.addFocusListener(new ProveraUnosaListener(this));

		txtOznakaLekNelek = SwingUtil.createSelectAllTextField(20, true);
		txtOznakaLekNelek.setDocument(new StringDocument(1));
		txtOznakaLekNelek.addFocusListener(new ProveraUnosaListener(this));

		// The ordering radios default to catalogue-number order when Opcija.KATALOSKI_PRIKAZ is
		// on, and to article-code order otherwise. Exactly one of the two flagged defaults is
		// true.
		radioSifra = SwingUtil.createJRadioButton("Po šifri artikla",!Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu",false);
		radioKatBrojOrder = SwingUtil.createJRadioButton("Po kat. br.",Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
		
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);
		radioKatBrojOrder.addActionListener(this);

		// Price basis. Prodajne reads C.PRODCENA, Nabavne reads C.NABCENA, and Pros.Nabavne
		// computes an average purchase price from lager values. A warehouse of type P overrides
		// all three in printPressed.
		radioProdajne = SwingUtil.createJRadioButton("Prodajne", true);
		radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
		radioProsNabavne = SwingUtil.createJRadioButton("Pros.Nabavne", false);

		// Chooses which article code the queries select as KATBROJ and BARKOD and which code
		// column the grid shows. Bar code is the default unless the catalogue option is on.
		radioKatBroj = SwingUtil.createJRadioButton("Kataloški broj",	Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
		radioFabrickiBroj = SwingUtil.createJRadioButton("Fabrički broj", false);
		radioBarKod = SwingUtil.createJRadioButton("Bar kod",	!Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));

		// Bez nula adds L.KOLUL <> L.KOLIZ to the queries, which drops articles whose stock in
		// minus stock out is zero.
		radioSaNulama = SwingUtil.createJRadioButton("Sa nulama", true);
		radioBezNula = SwingUtil.createJRadioButton("Bez nula", false);

		// Red-on-white read-only field. printPressed writes the formatted total here.
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(200, 30, 22, 4,Color.red, Color.white);

	}
	
	@Override
	public void actionPerformed(ActionEvent e) {

		unosIspravanDo(txtSifras);

		if (radioSifra.isSelected()) {
				SwingUtil.setFocusTo(txtSifras, true);
		}
		if (radioNaziv.isSelected()) {
				SwingUtil.setFocusTo(txtSifras, true);
		}
		if (radioKatBrojOrder.isSelected()) {
				SwingUtil.setFocusTo(txtSifras, true);
		}
	}

	/**
	 * Builds the centre area: the code-type and zero-stock radio groups on top, and below them one
	 * row per filter, each holding a label, the code field and its caption.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		
		JPanel content = createGridPane(0, 1);
		JPanel contentGrid = createGridPane(0, 1);
		JPanel contentGrid1 = createGridPane(0, 1);
		JPanel content1=createBorderPane();
		
		
		JPanel row = createFlowPane();
		
		
		// rBtns is replaced by a fresh list before the second group. This keeps the two radio
		// groups separate, so one choice in each stays independent.
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioFabrickiBroj);
		rBtns.add(radioKatBroj);
		rBtns.add(radioBarKod);
		contentGrid.add(SwingUtil.createRadioGroupPane(rBtns, 1, 0));
		content1.add(contentGrid,BorderLayout.NORTH);
		
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSaNulama);
		rBtns.add(radioBezNula);
		contentGrid1.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
		
		content1.add(contentGrid1,BorderLayout.CENTER);
		

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 75));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kanal:", 75));
		row.add(txtKanal);
		row.add(txtKanalNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Zemlja:", 75));
		row.add(txtZemlja);
		row.add(txtZemljaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kupac:", 75));
		row.add(txtKupac);
		row.add(txtKupacNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dobavljac:", 75));
		row.add(txtDobavljac);
		row.add(txtDobavljacNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kategorija:", 75));
		row.add(txtKategorijaP);
		row.add(txtKategorijaPNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podkategorija:", 75));
		row.add(txtPodkategorijaP);
		row.add(txtPodkategorijaPNatpis);
		content.add(row);
        
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa:", 75));
		row.add(txtGrupaP);
		row.add(txtGrupaPNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podgrupa:", 75));
		row.add(txtPodgrupaP);
		row.add(txtPodgrupaPNatpis);
		content.add(row);

		// The Skla 1,2,3 row has no caption field. Its text is used only by the multi-warehouse
		// reports, after saEkrana strips it.
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skla 1,2,3:", 75));
		row.add(txtSifraSkla);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 75));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 20));
		row.add(txtDatumDo);
		content.add(row);

		content1.add(content,BorderLayout.SOUTH);
		
		
		aContainer.add(content1);
		
		
	}
	
	/**
	 * Builds the report buttons. Each DoActionMreza pairs a button label with a report name, and
	 * printPressed receives both. Several branches test the label rather than the report, so
	 * renaming a button changes which SQL runs.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(0, 1);
		JPanel panelDugmad1 = createGridPane(0, 1);
		JPanel content = createBorderPane();
		
		// Stanje lagera and Stanje lagera-rezervacija open the same report. Only the label
		// decides, in printPressed, that quantity subtracts L.KOLREZ.
		panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera", "IzvStanjeLageraPoGrupiPiramida")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera - cenovnik", "IzvStanjeLageraPoGrupiCenovnik")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera - min.zalihe","IzvStanjeLageraIspodMinZalihaPiramida")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera-rezervacija", "IzvStanjeLageraPoGrupiPiramida"))); //Azuriranje u frame se radi na osnovu buttona 'Stanje lagera -rezervacija'
		panelDugmad.add(createButton(new DoActionMreza(this, "Rezervacija", "IzvStanjeLageraPoGrupiRezervacijaPiramida")));
	
		// The second column of buttons exists only under Dodatak.piramida. It holds the reports
		// with their own SQL or parameter rules: article list, min/max, reserved/available,
		// unsold, multi-warehouse and weight.
		if (Dodatak.piramida()) {
			panelDugmad1.add(createButton(new DoActionMreza(this, "Artikli", "IzvListaArtikalaPiramida1")));
			panelDugmad1.add(createButton(new DoActionMreza(this, "Lager Min,Max", "IzvStanjeLageraPoGrupiMinMaxPiramida")));
			panelDugmad1.add(createButton(new DoActionMreza(this, "Stanje lagera rez/rasp", "IzvStanjeLageraPoGrupiRezervisanoRaspolozivoPiramida")));
			panelDugmad1.add(createButton(new DoActionMreza(this, "Neprodavani artikli", "IzvStanjeLageraPoGrupiNeprodavanoPiramida")));
			panelDugmad1.add(createButton(new DoActionMreza(this, "Lager 1,2,3", "IzvStanjeLageraPoGrupiLager123Piramida")));
			panelDugmad1.add(createButton(new DoActionMreza(this, "Lager težine", "IzvStanjeLageraPoGrupiTezinaPiramida")));

		}
		content.add(panelDugmad1,BorderLayout.EAST);
		

		// The total brend and total grupa buttons below share one report name. printPressed tells
		// them apart by label and joins brend or grupa as G.
		if (opcija_icm) {
			panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera - opis","IzvStanjeLageraPoGrupiOpis")));
		}

		if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
			if (opcija_Trigma) {
				panelDugmad.add(createButton(new DoActionMreza(this,
						"Stanje lagera - total brend",
						"IzvStanjeLageraPoGrupiTotal")));
				panelDugmad.add(createButton(new DoActionMreza(this,
						"Stanje lagera - total grupa",
						"IzvStanjeLageraPoGrupiTotal")));
			}
			if (sva_skladista) {
				panelDugmad.add(createButton(new DoActionMreza(this,
						"Stanje lagera - sva skladišta ",
						"IzvStanjeLageraPoGrupiSve")));
			}
			if (opcija_prikazinabcen) {
				panelDugmad.add(createButton(new DoActionMreza(this,
						"Popisna lista bez količina", "IzvPopisLageraBezKolGrupa")));
			}
			
			if (Dodatak.auto_in()) {													
				panelDugmad.add(createButton(new DoActionMreza(this,"Deklaracije - kataloški broj","CijeneMale13x5KatbrojBezCijeneLager")));
			}
		}
		
		content.add(panelDugmad,BorderLayout.WEST);
		aContainer.add(content);
	}

	/**
	 * Bottom row with the print button, the total label and the total field. lblUkupnoPrazno is a
	 * hidden blank label that printPressed shows in place of the total while printing
	 * declarations.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {

		lblUkupno = SwingUtil.createJLabel("Ukupno:", 655, 22, Color.red);
		lblUkupnoPrazno = SwingUtil.createJLabel(" ", 856, 22, Color.red);
		lblUkupnoPrazno.setVisible(false);

		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		row.add(lblUkupno);
		row.add(lblUkupnoPrazno);
		row.add(txtSaldoVrednost);

		aContainer.add(row);
	}

	/**
	 * Left panel with the ordering radios above and the price-basis radios below. They form two
	 * separate groups.
	 */
	protected void layoutComponentsWest(Container aContainer) {

		ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();
		nizOpcija.add(radioSifra);
		nizOpcija.add(radioNaziv);
		nizOpcija.add(radioKatBrojOrder);

		JPanel panelopcije = createBorderPane();
		panelopcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1),BorderLayout.NORTH);

		nizOpcija = new ArrayList<JRadioButton>();
		nizOpcija.add(radioProdajne);
		nizOpcija.add(radioNabavne);
		nizOpcija.add(radioProsNabavne);

		panelopcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 0, 1),BorderLayout.CENTER);
		
		aContainer.add(panelopcije);
	}

	/**
	 * Copies the screen into fields. An empty or non-numeric code becomes 0, which the SQL
	 * builders read as no filter. It runs at the start of every unosIspravanDo, so each validation
	 * sees the current text.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);

		sifraOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		sifraDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
		kanal = NumberUtil.strToIntDef(txtKanal.getText().trim(), 0);
		zemlja = TextUtil.strToIntDef(txtZemlja.getText().trim(), 0);
		kupac = TextUtil.strToIntDef(txtKupac.getText().trim(), 0);
		dobavljac = TextUtil.strToIntDef(txtDobavljac.getText().trim(), 0);
		kategorijaP = TextUtil.strToIntDef(txtKategorijaP.getText().trim(), 0);
		podkategorijaP = TextUtil.strToIntDef(txtPodkategorijaP.getText().trim(), 0);
		grupaP = TextUtil.strToIntDef(txtGrupaP.getText().trim(), 0);
		podgrupaP = TextUtil.strToIntDef(txtPodgrupaP.getText().trim(), 0);

		// sifre skladista se ubacuju u SQL, zato ostaju samo cifre i zarezi
		sifraskla = TextUtil.nullIfEmpty(txtSifraSkla.getText().trim().replaceAll("[^0-9,]", ""));
		// A missing date is kept as null. The unsold-articles checks in printPressed treat null as
		// not entered.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		
		// Resetting here means values from an earlier run never carry over. The SQL builders add
		// their conditions only for a non-null or D/N value.
		oznakaleknelek = null;
		zastupnicki_program = "";
		fab_broj = null;

	}
	
	/**
	 * Sets column captions and widths for the report stored in report. Widths of zero collapse a
	 * column that the query returns but the grid should not show. Each branch must name the same
	 * aliases the matching SQL in printPressed produces, or the column is not matched.
	 */
	protected void configureTable() {
		if (pom_kartica.getColumnCount() == 0) { //nije pokrenut filter, nije popunjena tabela
			super.configureTable();
			return;
		}
		
		tblSpisak.setModel(pom_kartica);
		tblSpisak.setRowHeight((int) (25 * Procedure.fh));
		// The price column alias is worked out again here from the warehouse type and the price
		// radios. For a header to match, the result must give the same text as the alias
		// printPressed put into the SQL.
		String cenaw = "CENA";//ako iz bilo kojeg razloga ne nadje vrstu skladista

		// Looks up the skla row for the company and the warehouse code. VRSTA_SKLADISTA picks the
		// price label, and an empty result leaves CENA.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
		// Each warehouse letter maps to a price label prefix. Example: Q gives MAL. plus the
		// CIJENA name plus 2. The later replace(".", "_") then turns MAL.X2 into the alias MAL_X2.
		if (vrsta_skladista.equalsIgnoreCase("V"))
			cenaw = "VEL." + Nazivi.CIJENA(false);
		if (vrsta_skladista.equalsIgnoreCase("W"))
			cenaw = "VEL." + Nazivi.CIJENA(false);
		if (vrsta_skladista.equalsIgnoreCase("M"))
			cenaw = "MAL." + Nazivi.CIJENA(false);
		if (vrsta_skladista.equalsIgnoreCase("Q"))
			cenaw = "MAL." + Nazivi.CIJENA(false) + "2";
		if (vrsta_skladista.equalsIgnoreCase("P"))// skladiste prodavnica
			cenaw = "PROS." + Nazivi.CIJENA(false);
		
		// Here the purchase radios are applied after the warehouse letter, so they replace
		// whatever label the letter produced.
		if (radioNabavne.isSelected()) {
			cenaw = "NAB." + Nazivi.CIJENA(false);
		}

		if (radioProsNabavne.isSelected()) {
			cenaw = "PROS.NAB." + Nazivi.CIJENA(false);
		}
		
		// Layout for the requisition report, which shows the issue and receipt quantities and the
		// pack size. Its own SQL produces KOLUL, KOLIZ, KOMPAK, DATUL and KOLP, and the last two
		// are collapsed.
		if (report.equalsIgnoreCase("IzvStanjeLageraPoGrupiTrebovanje")) {
			SwingUtil.setColumn(tblSpisak, "RBR", 20 ,35 ,50);  
			
			SwingUtil.setColumn(tblSpisak, "KANAL"			,"KAN"   	,10	,35	,55);
			SwingUtil.setColumn(tblSpisak, "ZEMLJA"			,"ZEM"   	,10	,35	,55);
			SwingUtil.setColumn(tblSpisak, "KUPAC"			,"KUP"   	,10	,35	,55);
			SwingUtil.setColumn(tblSpisak, "DOBAVLJAC"      ,"DOB"   	,10	,35	,55);
			SwingUtil.setColumn(tblSpisak, "KATEGORIJAP"	,"KAT"   	,10	,35	,55);
			SwingUtil.setColumn(tblSpisak, "PODKATEGORIJAP"	,"POD"   	,10	,35	,55);			
			SwingUtil.setColumn(tblSpisak, "GRUPAP"			,"GRU"   	,10	,35	,55);
			SwingUtil.setColumn(tblSpisak, "PODGRUPAP"      ,"POD"   	,10	,35	,55);
			
			SwingUtil.setColumn(tblSpisak, "SIFRA"			,60 		,75	,85);

			SwingUtil.setColumn(tblSpisak, "KATBROJ"		,0 				,0	,0);//automatski se skrije prazna kolona 
			SwingUtil.setColumn(tblSpisak, "BAR_KOD"		,0 				,0	,0);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ"		,0 				,0	,0);
			
			// The first argument is the column to format and the second its caption. With Fabrički
			// broj selected, the KATBROJ column is captioned FAB_BROJ, because that report's SQL
			// puts N.FAB_BROJ under the KATBROJ alias.
			SwingUtil.setColumn(tblSpisak, radioKatBroj.isSelected() ? "KATBROJ"
																	 : radioFabrickiBroj.isSelected() ? "KATBROJ" : "BAR_KOD",
										   radioKatBroj.isSelected() ? "KATBROJ"
																	 : radioFabrickiBroj.isSelected() ? "FAB_BROJ" : "BAR_KOD"
							, 150, 270, 300);
			SwingUtil.setColumn(tblSpisak, "NAZIV"			,100 		,350	,550);
			SwingUtil.setColumn(tblSpisak, "KOMPAK"			,30 		,40 	,60 );
			SwingUtil.setColumn(tblSpisak, "JM"				,30 		,40 	,60 );
			SwingUtil.setColumn(tblSpisak, "MIN_ZAL"		,40			,95		,130);
			SwingUtil.setColumn(tblSpisak, "KOL"			,80			,105	,125);
			SwingUtil.setColumn(tblSpisak, "KOLUL"			,80			,105	,125);//UL    
			SwingUtil.setColumn(tblSpisak, "KOLIZ"			,80			,105	,125);//IZ
			if (opcija_prikazinabcen) {
				SwingUtil.setColumn(tblSpisak, "NAB_CENA",	80, 105, 125);
			}
			// The dots in the price label become underscores so that the column name matches the
			// SQL alias. Example: NAB.X becomes NAB_X.
			SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_")	,80	,105	,125);
			
			SwingUtil.setColumn(tblSpisak, "VRIJEDNOST"			,Nazivi.VRIJEDNOST(false)	,80	,105	,125);

			SwingUtil.setColumn(tblSpisak, "NAZIV_B"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_C"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KA"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ZE"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KU"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_DO"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KP"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PKP"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_GP"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PGP"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "LAGCEN"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NABCEN"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "DATUL"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "KOLP"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "KLASA"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "PODKL"			,0		,0	,0);
			
		} else 	if (report.equalsIgnoreCase("IzvStanjeLageraPoGrupiTezinaPiramida")) {


			// Layout for the weight report. The classification, price and stock-limit columns
			// collapse, leaving code, name, unit, quantity and weight. The query's UKUPNO total is
			// left to the base configuration.
			SwingUtil.setColumn(tblSpisak, "RBR", 20 ,35 ,50);

			SwingUtil.setColumn(tblSpisak, "KANAL"			,"KAN"   	,0	,0	,0);
			SwingUtil.setColumn(tblSpisak, "ZEMLJA"			,"ZEM"   	,0	,0	,0);
			SwingUtil.setColumn(tblSpisak, "KUPAC"			,"KUP"   	,0	,0	,0);
			SwingUtil.setColumn(tblSpisak, "DOBAVLJAC"      ,"DOB"   	,0	,0	,0);
			SwingUtil.setColumn(tblSpisak, "KATEGORIJAP"	,"KAT"   	,0	,0	,0);
			SwingUtil.setColumn(tblSpisak, "PODKATEGORIJAP"	,"POD"   	,0	,0	,0);
			SwingUtil.setColumn(tblSpisak, "GRUPAP"			,"GRU"   	,0	,0	,0);
			SwingUtil.setColumn(tblSpisak, "PODGRUPAP"      ,"POD"   	,0	,0	,0);

			SwingUtil.setColumn(tblSpisak, "SIFRA"			,60 		,75	,85);
			SwingUtil.setColumn(tblSpisak, "KATBROJ"		,0 				,0	,0);//automatski se skrije prazna kolona 
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ"		,0 				,0	,0);

			SwingUtil.setColumn(tblSpisak, "NAZIV"			,100 		,350	,550);
			SwingUtil.setColumn(tblSpisak, "JM"				,30 		,40 	,60 );
			SwingUtil.setColumn(tblSpisak, "KOL"			,80				,100	,140);
			SwingUtil.setColumn(tblSpisak, "TEZINA"			,"TEŽINA"		,80		,100	,140);
			SwingUtil.setColumn(tblSpisak, "KOMPAK"			,0 			,0 		,0);
			SwingUtil.setColumn(tblSpisak, "ZAPREMINA"		,"KUBIKA?A"	,0 		,0		,0);
			SwingUtil.setColumn(tblSpisak, "MIN_ZAL"		,0			,0		,0);

			if (opcija_prikazinabcen) {
				SwingUtil.setColumn(tblSpisak, "NAB_CENA",	0, 0, 0);
			}
			
			SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_")	,0	,0	,0);

			SwingUtil.setColumn(tblSpisak, "NAZIV_B"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_C"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KA"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ZE"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KU"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_DO"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KP"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PKP"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_GP"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PGP"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "LAGCEN"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NABCEN"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "KLASA"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "PODKL"			,0		,0	,0);

		} else if (report.equalsIgnoreCase("IzvStanjeLageraPoGrupiMinMaxPiramida")) {
			
			// Layout for the min/max report, which shows MIN_ZAL with a quantity captioned
			// KOLIČINA. The OPT and MAX_ZAL columns from its query are left to the base
			// configuration.
			SwingUtil.setColumn(tblSpisak, "RBR", 20 ,35 ,50);

			SwingUtil.setColumn(tblSpisak, "KANAL"			,"KAN"   	,0	,0	,0);
			SwingUtil.setColumn(tblSpisak, "ZEMLJA"			,"ZEM"   	,0	,0	,0);
			SwingUtil.setColumn(tblSpisak, "KUPAC"			,"KUP"   	,0	,0	,0);
			SwingUtil.setColumn(tblSpisak, "DOBAVLJAC"      ,"DOB"   	,0	,0	,0);
			SwingUtil.setColumn(tblSpisak, "KATEGORIJAP"	,"KAT"   	,0	,0	,0);
			SwingUtil.setColumn(tblSpisak, "PODKATEGORIJAP"	,"POD"   	,0	,0	,0);
			SwingUtil.setColumn(tblSpisak, "GRUPAP"			,"GRU"   	,0	,0	,0);
			SwingUtil.setColumn(tblSpisak, "PODGRUPAP"      ,"POD"   	,0	,0	,0);

			SwingUtil.setColumn(tblSpisak, "SIFRA"			,60 		,75	,85);
			SwingUtil.setColumn(tblSpisak, "KATBROJ"		,0 				,0	,0);//(da se ne pojavljuje prazna kolona) 
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ"		,0 				,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV"			,100 		,350	,550);
			SwingUtil.setColumn(tblSpisak, "JM"				,30 		,40 	,60 );
			
			SwingUtil.setColumn(tblSpisak, "MIN_ZAL"		,40			,60		,130);
			
			SwingUtil.setColumn(tblSpisak, "KOL"	,"KOLIČINA"		,50			,60	,80);

			if (opcija_prikazinabcen) {
				SwingUtil.setColumn(tblSpisak, "NAB_CENA",	80, 105, 125);
			}
			SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_")	,80	,105	,125);
			
			SwingUtil.setColumn(tblSpisak, "VRIJEDNOST"			,Nazivi.VRIJEDNOST(false)	,80	,105	,125);

			SwingUtil.setColumn(tblSpisak, "NAZIV_B"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_C"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KA"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ZE"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KU"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_DO"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KP"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PKP"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_GP"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PGP"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "LAGCEN"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NABCEN"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "KLASA"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "PODKL"			,0		,0	,0);

		}else if (!report.equalsIgnoreCase("IzvStanjeLageraPoGrupiTotal")) {

			// Every report other than Total, requisition, weight and min/max uses this layout,
			// including the all-warehouses report, which adjusts it further below.
			SwingUtil.setColumn(tblSpisak, "RBR"			,20 		,35 ,50);               

			SwingUtil.setColumn(tblSpisak, "KANAL"			,"KAN"   	,10	,35	,55);
			SwingUtil.setColumn(tblSpisak, "ZEMLJA"			,"ZEM"   	,10	,35	,55);
			SwingUtil.setColumn(tblSpisak, "KUPAC"			,"KUP"   	,10	,35	,55);
			SwingUtil.setColumn(tblSpisak, "DOBAVLJAC"      ,"DOB"   	,10	,35	,55);
			SwingUtil.setColumn(tblSpisak, "KATEGORIJAP"	,"KAT"   	,10	,35	,55);
			SwingUtil.setColumn(tblSpisak, "PODKATEGORIJAP"	,"POD"   	,10	,35	,55);			
			SwingUtil.setColumn(tblSpisak, "GRUPAP"			,"GRU"   	,10	,35	,55);
			SwingUtil.setColumn(tblSpisak, "PODGRUPAP"      ,"POD"   	,10	,35	,55);

			// With catalogue numbers chosen, the article code column collapses and the catalogue
			// number takes its place. Otherwise the code stays visible and KATBROJ is collapsed.
			if (radioKatBroj.isSelected()) {
			SwingUtil.setColumn(tblSpisak, "SIFRA"			,0 			,0		,0);
			} else
				SwingUtil.setColumn(tblSpisak, "SIFRA"			,60 		,75	,85);
			
			if (!radioKatBroj.isSelected())
				SwingUtil.setColumn(tblSpisak, "KATBROJ"		,0 				,0	,0);//(da se ne pojavljuje prazna kolona) 
			if (!radioFabrickiBroj.isSelected())
				SwingUtil.setColumn(tblSpisak, "FAB_BROJ"		,0 				,0	,0);
			SwingUtil.setColumn(tblSpisak, "BAR_KOD"		,0 				,0	,0);
			
			// After the code columns are collapsed, the one chosen by the radios is widened again.
			// BAR_KOD is always collapsed first, so it shows only when neither of the other two
			// radios is selected.
			SwingUtil.setColumn(tblSpisak, radioKatBroj.isSelected() ? "KATBROJ"
					 : radioFabrickiBroj.isSelected() ? "FAB_BROJ" : "BAR_KOD"
					 , 60, 130, 220);

			SwingUtil.setColumn(tblSpisak, "NAZIV"			,100 		,350	,550);
			SwingUtil.setColumn(tblSpisak, "JM"				,30 		,40 	,60 );
			
			SwingUtil.setColumn(tblSpisak, "MIN_ZAL"		,40			,95		,130);
			SwingUtil.setColumn(tblSpisak, "KOL"			,80			,105	,125);

			if (opcija_prikazinabcen) {
				SwingUtil.setColumn(tblSpisak, "NAB_CENA",	80, 105, 125);
			}
			SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_")	,80	,105	,125);
			
			SwingUtil.setColumn(tblSpisak, "VRIJEDNOST"			,Nazivi.VRIJEDNOST(false)	,80	,105	,125);

			SwingUtil.setColumn(tblSpisak, "NAZIV_B"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_C"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KA"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ZE"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KU"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_DO"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KP"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PKP"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_GP"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PGP"		,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "LAGCEN"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "BARKOD"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NABCEN"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "KLASA"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "PODKL"			,0		,0	,0);

			
			// The all-warehouses report shows eleven per-warehouse quantity columns captioned with
			// the warehouse names, and hides the single-warehouse quantity and price. VRIJEDNOST
			// is set to zero width under the Nazivi.VRIJEDNOST caption.
			if (report.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve")) {

				SwingUtil.setColumn(tblSpisak, "KOL1"			,naziv1		,60	,85	,95);
				SwingUtil.setColumn(tblSpisak, "KOL2"			,naziv2		,60	,85	,95);
				SwingUtil.setColumn(tblSpisak, "KOL3"			,naziv3		,60	,85	,95);
				SwingUtil.setColumn(tblSpisak, "KOL4"			,naziv4		,60	,85	,95);
				SwingUtil.setColumn(tblSpisak, "KOL5"			,naziv5		,60	,85	,95);
				SwingUtil.setColumn(tblSpisak, "KOL6"			,naziv6		,60	,85	,95);
				SwingUtil.setColumn(tblSpisak, "KOL7"			,naziv7		,60	,85	,95);
				SwingUtil.setColumn(tblSpisak, "KOL8"			,naziv8		,60	,85	,95);
				SwingUtil.setColumn(tblSpisak, "KOL9"			,naziv9		,60	,85	,95);
				SwingUtil.setColumn(tblSpisak, "KOL10"			,naziv10	,60	,85	,95);
				SwingUtil.setColumn(tblSpisak, "KOL11"			,naziv11	,60	,85	,95);

				SwingUtil.setColumn(tblSpisak, "MIN_ZAL"		,0			,0		,0);
				SwingUtil.setColumn(tblSpisak, "KOL"			,0			,0		,0);
				SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_")	,0	,0	,0);
				SwingUtil.setColumn(tblSpisak, "VRIJEDNOST"			,Nazivi.VRIJEDNOST(false)	,0	,0	,0);
				
			}
		} else {
			// Total report layout: only the channel code, the group or brand name in NAZIV_C, the
			// value sum and one code column stay visible. Every article-level column collapses.
			SwingUtil.setColumn(tblSpisak,"RBR"					,0	,0 ,0);               

			SwingUtil.setColumn(tblSpisak, "KANAL"			,"KAN"   	,10	,35	,55);
			SwingUtil.setColumn(tblSpisak, "ZEMLJA"			,"ZEM"   	,0	,0	,0);
			SwingUtil.setColumn(tblSpisak, "KUPAC"			,"KUP"   	,0	,0	,0);
			SwingUtil.setColumn(tblSpisak, "DOBAVLJAC"      ,"DOB"   	,0	,0	,0);
			SwingUtil.setColumn(tblSpisak, "KATEGORIJAP"	,"KAT"   	,0	,0	,0);
			SwingUtil.setColumn(tblSpisak, "PODKATEGORIJAP"	,"POD"   	,0	,0	,0);			
			SwingUtil.setColumn(tblSpisak, "GRUPAP"			,"GRU"   	,0	,0	,0);
			SwingUtil.setColumn(tblSpisak, "PODGRUPAP"      ,"POD"   	,0	,0	,0);

			SwingUtil.setColumn(tblSpisak, "SIFRA"			,0 			,0		,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV"			,0 			,0		,0);
			SwingUtil.setColumn(tblSpisak, "JM"				,0 			,0 		,0 );
			SwingUtil.setColumn(tblSpisak, "MIN_ZAL"		,0			,0		,0);
			SwingUtil.setColumn(tblSpisak, "KOL"			,0			,0		,0);

			SwingUtil.setColumn(tblSpisak, "SIFRA"				,0				,0		,0);

			if (opcija_prikazinabcen) {
				SwingUtil.setColumn(tblSpisak, "NAB_CENA",	0, 0, 0);
			}
			SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_")	,0	,0	,0);
			
			SwingUtil.setColumn(tblSpisak, "VRIJEDNOST"			,Nazivi.VRIJEDNOST(false)	,80	,105	,125);

			SwingUtil.setColumn(tblSpisak, "NAZIV_B"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_C"			,100 	,350	,750);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KA"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ZE"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KU"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_DO"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KP"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PKP"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_GP"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PGP"			,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "LAGCEN"				,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "BARKOD"				,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "KATBROJ"				,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ"			,0		,0	,0);
			
			SwingUtil.setColumn(tblSpisak, radioKatBroj.isSelected() ? "KATBROJ"
					 : radioFabrickiBroj.isSelected() ? "KATBROJ" : "BAR_KOD"
					 ,radioKatBroj.isSelected() ? "KATBROJ"
					 : radioFabrickiBroj.isSelected() ? "FAB_BROJ" : "BAR_KOD"
					  ,150, 270, 300);
			
			SwingUtil.setColumn(tblSpisak, "NABCEN"				,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS"				,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "KLASA"				,0		,0	,0);
			SwingUtil.setColumn(tblSpisak, "PODKL"				,0		,0	,0);

		}
		
		// Runs after the widths are set, both on the early return and here, so that the base class
		// completes the table setup.
		super.configureTable();
	}

	/**
	 * Runs a report: it validates, derives the price and quantity SQL, fills the report
	 * parameters, builds and runs the query, optionally repeats rows for declarations, then shows
	 * the total and prepares printing. aName is the button label and aReport the report name, and
	 * both steer which branches run.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		
		if (Procedure.kor_ovl_apl==6 || Procedure.kor_ovl_apl==7) 				// korisnici sa ovlascenjem 6 i 7 vide samo prodajne cijene
			radioProdajne.setSelected(true);

		
		// Validation needs to reach aControl. A false result has already shown a message and moved
		// focus, so nothing is queried.
		if (!unosIspravanDo(aControl))
			return;

		String orderBy = "";
		String groupBy = "";
		String opcCena = "";
		String whereGr = "";
		
		// Looks up the warehouse again. This local sklaid shadows the field and is the value bound
		// to L.SKLAID; with no matching row it is 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		String vrsta_skladista = !rs.isEmpty()? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
		int sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// These are sort keys inside the inner query, placed after the classification codes in
		// most reports. Example: Po nazivu sorts by warehouse code, then article name, then
		// article code.
		if(radioNaziv.isSelected() )
				orderBy = "S.SIFRA,N.NAZIV,N.SIFRA";
		if(radioSifra.isSelected() )
				orderBy = "S.SIFRA,N.SIFRA ";
		if(radioKatBrojOrder.isSelected() )
				orderBy = "S.SIFRA,N.KATBROJ";
		// The price-list button sorts by factory number and name, and the query builders then drop
		// the classification prefix for it.
		if (aName.equalsIgnoreCase("Stanje lagera - cenovnik")) {
			orderBy = "S.SIFRA,N.FAB_BROJ,N.NAZIV";
		}

		String cenaw = "CENA"; // ako iz bilo kojeg razloga ne nadje vrstu
															// skladista
		if (vrsta_skladista.equalsIgnoreCase("V"))
			cenaw = "VEL." + Nazivi.CIJENA(false);
		if (vrsta_skladista.equalsIgnoreCase("W"))
			cenaw = "VEL." + Nazivi.CIJENA(false);
		if (vrsta_skladista.equalsIgnoreCase("M"))
			cenaw = "MAL." + Nazivi.CIJENA(false);
		if (vrsta_skladista.equalsIgnoreCase("Q"))
			cenaw = "MAL." + Nazivi.CIJENA(false) + "2";
		// For a P warehouse, the else-if chain skips the purchase radios, so the label stays PROS.
		// plus the price name. For other types, a purchase radio replaces the letter's label.
		if (vrsta_skladista.equalsIgnoreCase("P"))
			// prodavnica
			cenaw = "PROS." + Nazivi.CIJENA(false);
		else if (radioNabavne.isSelected())
			cenaw = "NAB." + Nazivi.CIJENA(false);
		else if (radioProsNabavne.isSelected())
			cenaw = "PROS.NAB." + Nazivi.CIJENA(false);

		// nabcen is the inner select expression and nabcena the outer column. Both stay empty
		// unless the purchase-price option is on, so the NAB_CENA column exists only then.
		String nabcen = "";
		String nabcena = "";
		if (opcija_prikazinabcen) {
			if (!vrsta_skladista.equalsIgnoreCase("P")) {
				nabcen = "C.NABCENA NAB_CENA,";
			} else {
				// Za prodavnicu nabavna cena se dobije kao vrijednost nabavno
				// ulaz - vrijednost nabavno izlaz / kolicina ulaz -
				// kolicina izlaz
				nabcen = "(IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ),3),0.00000))NAB_CENA,";
			}

			// Selects the NAB_CENA column from the inner result. Every main query inserts it just
			// before the price column, except the all-warehouses query.
			nabcena = "T.NAB_CENA,";
		}

		// opcCena is the unit price expression used for the price column, LAGCEN, NABCEN and the
		// value. Example for a P warehouse: KOLUL 10, KOLIZ 4, VREDPRODUL 1200, VREDPRODIZ 480
		// gives 720/6 = 120. When in minus out is 0 or less, the price is 0.
		opcCena = "(C.NABCENA)";// nabavna cijena
		if (vrsta_skladista.equalsIgnoreCase("P")) {
			// Za prodavnicu cijena se dobije kao vrijednost prodajno
			// ulaz - vrijednost prodajno izlaz / kolicina ulaz - kolicina izlaz
			opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),5),0.00000)";
		} else	if (radioProdajne.isSelected())
			opcCena = "(C.PRODCENA)";
		else if (radioProsNabavne.isSelected())
			opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ),3),0.00000)";

		// Named values handed to the report template. A new map is made for each run, so keys from
		// an earlier report, such as naziv1, do not remain.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA")
				: 0);
		paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("sifra_skladista1", sifraskla);
		paramsMap.put("kanal", kanal);
		paramsMap.put("zemlja", zemlja);
		paramsMap.put("kupac", kupac);
		paramsMap.put("dobavljac", dobavljac);
		paramsMap.put("kategorijaP", kategorijaP);
		paramsMap.put("podkategorijaP", podkategorijaP);
		paramsMap.put("grupaP", grupaP);
		paramsMap.put("podgrupaP", podgrupaP);
		paramsMap.put("cenaw", cenaw);//primarnaCena
		// cenaw carries the label with dots, and cenaw1 carries the form with underscores that
		// matches the SQL column name.
		paramsMap.put("cenaw1", cenaw.replace(".", "_"));//izvjestajnaCena
		// Code column for the template. The radios yield KATBROJ, FAB_BROJ or BARKOD, and BARKOD
		// is the alias every main query except the weight query gives its chosen code expression.
		paramsMap.put("barkod", radioKatBroj.isSelected() ? "KATBROJ"
				: radioFabrickiBroj.isSelected() ? "FAB_BROJ" :"BARKOD");

		// All eleven id and caption pairs go back to 0 and empty first, so that without the
		// sva_skladista option, or without a lager_skla row, the columns carry no names from a
		// previous run.
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve")) {
			skla1 = 0;
			naziv1 = "";
			skla2 = 0;
			naziv2 = "";
			skla3 = 0;
			naziv3 = "";
			skla4 = 0;
			naziv4 = "";
			skla5 = 0;
			naziv5 = "";
			skla6 = 0;
			naziv6 = "";
			skla7 = 0;
			naziv7 = "";
			skla8 = 0;
			naziv8 = "";
			skla9 = 0;
			naziv9 = "";
			skla10 = 0;
			naziv10 = "";
			skla11 = 0;
			naziv11 = "";
			
	    	// Reads lager_skla row 1, which lists up to eleven warehouse ids and names in
	    	// SKLA1..SKLA11 and NAZIV1..NAZIV11. Missing data gives 0 and an empty name for every
	    	// pair.
	    	if (sva_skladista) {

				dodajUslov("SIFRA", 1);
				rs = readTab("lager_skla");
				boolean result = !rs.isEmpty();
				
				skla1 = result ? rs.getIntAtCol("SKLA1") : 0;
				naziv1 = result ? rs.getStringAtCol("NAZIV1") : "";

				skla2 = result ? rs.getIntAtCol("SKLA2") : 0;
				naziv2 = result ? rs.getStringAtCol("NAZIV2") : "";

				skla3 = result ? rs.getIntAtCol("SKLA3") : 0;
				naziv3 = result ? rs.getStringAtCol("NAZIV3") : "";

				skla4 = result ? rs.getIntAtCol("SKLA4") : 0;
				naziv4 = result ? rs.getStringAtCol("NAZIV4") : "";

				skla5 = result ? rs.getIntAtCol("SKLA5") : 0;
				naziv5 = result ? rs.getStringAtCol("NAZIV5") : "";

				skla6 = result ? rs.getIntAtCol("SKLA6") : 0;
				naziv6 = result ? rs.getStringAtCol("NAZIV6") : "";

				skla7 = result ? rs.getIntAtCol("SKLA7") : 0;
				naziv7 = result ? rs.getStringAtCol("NAZIV7") : "";

				skla8 = result ? rs.getIntAtCol("SKLA8") : 0;
				naziv8 = result ? rs.getStringAtCol("NAZIV8") : "";

				skla9 = result ? rs.getIntAtCol("SKLA9") : 0;
				naziv9 = result ? rs.getStringAtCol("NAZIV9") : "";

				skla10 = result ? rs.getIntAtCol("SKLA10") : 0;
				naziv10 = result ? rs.getStringAtCol("NAZIV10") : "";

				skla11 = result ? rs.getIntAtCol("SKLA11") : 0;
				naziv11 = result ? rs.getStringAtCol("NAZIV11") : "";

				paramsMap.put("naziv1", naziv1);
				paramsMap.put("naziv2", naziv2);
				paramsMap.put("naziv3", naziv3);
				paramsMap.put("naziv4", naziv4);
				paramsMap.put("naziv5", naziv5);
				paramsMap.put("naziv6", naziv6);
				paramsMap.put("naziv7", naziv7);
				paramsMap.put("naziv8", naziv8);
				paramsMap.put("naziv9", naziv9);
				paramsMap.put("naziv10", naziv10);
				paramsMap.put("naziv11", naziv11);

			}
		}
		
		// The unsold-articles report needs a warehouse list and both dates. The checks follow the
		// order of the fields and stop quietly when they reach aControl, just as unosIspravanDo
		// does.
		if (aName.equalsIgnoreCase("Neprodavani artikli")) {

			if (aControl == txtSifraSkla)
				return;
			if (txtSifraSkla.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište(Skla 1,2,3)");
				SwingUtil.setFocusTo(txtSifraSkla, true);
				return;
			}

			if (aControl == txtDatumOd)
				return;
			if (datumOd == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return;
			}

			if (aControl == txtDatumDo)
				return;
			if (datumDo == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return;
			}

			// Example: from 15.03 and to 01.03 fails here, while equal dates pass, since after()
			// is false for the same instant.
			if (datumOd.after(datumDo)) {
				SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return;
			}
		}

		// Positional parameters in the exact order of the ? marks in the SQL below. Reports
		// filtered by one warehouse start with sklaid. The multi-warehouse reports start with the
		// company code, which the unsold report follows with the two dates. The all-warehouses
		// report starts with neither.
		ArrayList<Object> params = new ArrayList<Object>();
		if (!aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve") && !aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiNeprodavanoPiramida")
				&& !aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiLager123Piramida") && !aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTezinaPiramida"))
			params.add(sklaid);
		// For the unsold report, the dates must follow the company code, because its SQL puts the
		// BETWEEN ? and ? subquery right after S.SIFRAP = ?.
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiNeprodavanoPiramida") || aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiLager123Piramida") || aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTezinaPiramida")) {
			params.add(Procedure.sifra_preduzeca);
			if (!aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiLager123Piramida") && !aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTezinaPiramida")) {
			params.add(datumOd); 
			params.add(datumDo);
			}
		}
		
		// The year comes after the warehouse or company parameters and before the article range,
		// matching the place of L.GODINA=? in every query.
		if (Opcije.viseGodina)
			params.add(godina);

		// Both article ids are added together, matching the single BETWEEN ? AND ?. The two values
		// follow the year and come before the classification codes.
		if (nomenidOd != 0) {
			params.add(nomenidOd);
			params.add(nomenidDo);
		}

		// One parameter per nonzero code, in the same order as the SQL conditions from kanal to
		// podgrupaP. Changing the order here or there would bind codes to the wrong columns.
		if (kanal != 0)
			params.add(kanal);

		if (zemlja != 0)
			params.add(zemlja);

		if (kupac != 0)
			params.add(kupac);

		if (dobavljac != 0)
			params.add(dobavljac);

		if (kategorijaP != 0)
			params.add(kategorijaP);

		if (podkategorijaP != 0)
			params.add(podkategorijaP);

		if (grupaP != 0)
			params.add(grupaP);

		if (podgrupaP != 0)
			params.add(podgrupaP);

		if (oznakaleknelek!=null)
			params.add(oznakaleknelek);

		if (fab_broj != null)
			params.add(fab_broj);
		
	    // For an M warehouse and a user with those two authorisation values, 1=2 makes the WHERE
	    // clause false, so the query returns no rows. The weight, min/max, requisition and
	    // description queries also carry whereGr.
	    if (vrsta_skladista.equalsIgnoreCase("M") && Procedure.kor_ovlascenje==1 && Procedure.kor_ovlascenje1==8) {
	    	whereGr = " AND 1=2 ";
	    }

        // Optional fragments spliced into the generic query. They stay empty unless the report
        // below needs extra columns. vrijednostT defaults to passing VRIJEDNOST through unchanged.
        String sql_listaArtikla = "";
        String sql_listaArtiklaT = "";
        String sql_rezervisanoRaspolozivo = "";
        String sql_rezervisanoRaspolozivoT = "";
        String vrijednostT ="T.VRIJEDNOST,";
        if (aReport.equalsIgnoreCase("IzvListaArtikalaPiramida1")) {
            sql_listaArtiklaT =" ,T.TEZINA, T.ZAPREMINA, T.KOMPAK ";
            sql_listaArtikla =" ,N.TEZINA, N.ZAPREMINA, N.KOMPAK";
        }
        // For these reports, the value is recomputed on available stock. Example: KOL 8, KOLREZ 3,
        // LAGCEN 2.5 gives RASPOLOZIVO 5 and VRIJEDNOST 12.5.
        if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiRezervisanoRaspolozivoPiramida") || 
        aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiNeprodavanoPiramida")) {
            sql_rezervisanoRaspolozivoT ="T.KOLREZ, T.KOL - T.KOLREZ AS RASPOLOZIVO,";
            vrijednostT = "((T.KOL - T.KOLREZ) * T.LAGCEN) VRIJEDNOST,";
            sql_rezervisanoRaspolozivo = ", L.KOLREZ  ";
        }

		
		String sql = " ";
		// The quantity expression. The requisition button label subtracts reservations, the
		// reservation report shows only KOLREZ, and everything else uses in minus out. Example:
		// KOLUL 10, KOLIZ 3, KOLREZ 2 gives 5, 2 or 7 in that order.
		String kolw = aName.equalsIgnoreCase("Stanje lagera-rezervacija") ? " (L.KOLUL - L.KOLIZ-L.KOLREZ)" : 
			aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiRezervacijaPiramida") ? " (L.KOLREZ)" : "(L.KOLUL - L.KOLIZ)";

		// Single-warehouse filter, bound to sklaid. The unsold and Lager 1,2,3 reports replace it
		// with a company filter plus the IN list from sifraskla.
		String where="where L.SKLAID = ?";// ucitaj lager za datu prodavnicu
		String neprodavani = "";
		// Excludes articles that appear in movements of the listed types in the same warehouse
		// with DPO between the two dates. Its two placeholders are why the dates follow the
		// company code in params.
		if(aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiNeprodavanoPiramida")) { 
			neprodavani=" and N.ID NOT IN(SELECT NOMENID FROM promets PS WHERE PROMETID IN(SELECT ID FROM" +
						" promet P WHERE P.SKLAID=L.SKLAID AND P.VRPROM IN('IZ','PI','GR') AND (P.DPO BETWEEN ? and ?)))";
			where="where S.SIFRAP = ? AND S.SIFRA IN (  " + sifraskla + "  ) ";
		}
		
		// Lager 1,2,3 sums stock across the listed warehouses, grouped per article within the
		// classification codes. It forces selling prices and sorts by article code. Without an IN
		// list it covers all warehouses of the company.
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiLager123Piramida")){
			where="where S.SIFRAP = ? " +(sifraskla != null ? " AND S.SIFRA IN (  " + sifraskla + "  ) " : "");

			opcCena = "(C.PRODCENA)";
		    orderBy = "N.SIFRA";
		    groupBy = " GROUP BY KA.SIFRA, ZE.SIFRA, KU.SIFRA, DO.SIFRA, KP.SIFRA, PKP.SIFRA, GP.SIFRA, PGP.SIFRA, N.SIFRA ";
        	sql_rezervisanoRaspolozivoT ="T.KOLREZ, T.KOL - T.KOLREZ AS RASPOLOZIVO,"; 
            vrijednostT = "((T.KOL - T.KOLREZ) * T.LAGCEN) VRIJEDNOST,";
            kolw = "SUM(L.KOLUL - L.KOLIZ)";
        	sql_rezervisanoRaspolozivo = ", SUM(L.KOLREZ) AS KOLREZ ";

		}
		
		// Generic query used by every report except Total. The weight, min/max, all-warehouses,
		// requisition and description reports overwrite sql afterwards but keep the same params.
		if(!aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTotal")) {
		
		// The derived table (SELECT @b:=0)b resets the user variable, so RBR counts 1, 2, 3...
		// over the outer rows as they come from T. The outer ORDER BY RBR keeps that numbering.
		sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.KANAL,T.ZEMLJA, T.KUPAC, T.DOBAVLJAC, T.KATEGORIJAP, "
				+ "T.PODKATEGORIJAP, T.GRUPAP, T.PODGRUPAP,T.SIFRA,T.KATBROJ,T.BAR_KOD,T.NAZIV,"
				+ "T.FAB_BROJ,T.JM,T.MIN_ZAL,T.KOL,"+  sql_rezervisanoRaspolozivoT + nabcena + "T." + cenaw.replace(".", "_") + "," + vrijednostT +  
				" T.NAZIV_B,T.NAZIV_C, T.NAZIV_KA, T.NAZIV_ZE,T.NAZIV_KU,T.NAZIV_DO,T.NAZIV_KP,T.NAZIV_PKP,"
				+ "T.NAZIV_GP,T.NAZIV_PGP,T.LAGCEN,T.BARKOD,T.NABCEN,T.SIFRAS,T.KLASA,T.PODKL" + sql_listaArtiklaT + " FROM (SELECT @b:=0)b, ";
		// The inner select chooses the code shown as KATBROJ. When neither code radio is selected,
		// the FABRICKI_BROJ option can still pick N.FAB_BROJ over the bar code. VRIJEDNOST is
		// quantity times opcCena, rounded to 2 decimals. The LIMIT is the largest unsigned 64-bit
		// value, so it drops no rows while keeping the inner ORDER BY, which the numbering depends
		// on.
		sql += "(select N.SIFRA SIFRA,"
				+ (radioKatBroj.isSelected() ? "N.KATBROJ" :
				   radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" :
				    Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD")
				+ " KATBROJ,N.BAR_KOD,(N.NAZIV)NAZIV,N.JM,"
				+ " C.MINZAL MIN_ZAL," + kolw + "KOL,"
				+ nabcen
				+ opcCena + " "+ cenaw.replace(".", "_")+","+ "ROUND(" + kolw + "*" + opcCena +",2) VRIJEDNOST" +
				" ,KA.SIFRA KANAL, ZE.SIFRA ZEMLJA, KU.SIFRA KUPAC, DO.SIFRA DOBAVLJAC, KP.SIFRA KATEGORIJAP,"
				+ " PKP.SIFRA PODKATEGORIJAP, GP.SIFRA GRUPAP, PGP.SIFRA PODGRUPAP ,G.SIFRA KLASA,P.SIFRA PODKL,"
				+ " (concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C "
				+ ",(concat(KA.NAZIV,' '))NAZIV_KA,(concat(ZE.NAZIV,' '))NAZIV_ZE,"
				+ "(concat(KU.NAZIV,' '))NAZIV_KU,(concat(DO.NAZIV,' '))NAZIV_DO,"
				+ "(concat(KP.NAZIV,' '))NAZIV_KP,(concat(PKP.NAZIV,' '))NAZIV_PKP,"
				+ "(concat(GP.NAZIV,' '))NAZIV_GP,(concat(PGP.NAZIV,' '))NAZIV_PGP ," + opcCena + " LAGCEN,"
				+ (radioKatBroj.isSelected() ? "(N.KATBROJ)" :
					radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)" : "(N.BAR_KOD)")  + " BARKOD,"+ opcCena + " NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ" + sql_listaArtikla + sql_rezervisanoRaspolozivo + " from lager  AS L"
				+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
				+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
				+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
				+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
				+ " LEFT OUTER JOIN kanal AS KA on N.kanal=KA.SIFRA "
				+ " LEFT OUTER JOIN zemlja AS ZE on N.ZEMLJA=ZE.SIFRA "
				+ " LEFT OUTER JOIN kupac AS KU on N.KUPAC=KU.SIFRA "
				+ " LEFT OUTER JOIN dobavljac AS DO on N.DOBAVLJAC=DO.SIFRA "
				+ " LEFT OUTER JOIN kategorijap AS KP on N.KATEGORIJAP=KP.SIFRA "
				+ " LEFT OUTER JOIN podkategorijap AS PKP on N.PODKATEGORIJAP=PKP.SIFRA "
				+ " LEFT OUTER JOIN grupap AS GP on N.GRUPAP=GP.SIFRA "
				+ " LEFT OUTER JOIN podgrupap AS PGP on N.PODGRUPAP=PGP.SIFRA "
				+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID "
				+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
				+ "  AND L.NOMENID=C.NOMENID "
				+ where //ucitaj lager za datu prodavnicu
				+ neprodavani
				+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
				+ " and N.PROIZVOD<>'U' " +whereGr+ "" 
				+ (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "")
				+ (kanal != 0 ? " and KA.SIFRA = ? " : "")
				+ (zemlja != 0 ? " and ZE.SIFRA = ? " : "")
				+ (kupac != 0 ? " and KU.SIFRA = ? " : "")
				+ (dobavljac != 0 ? " and DO.SIFRA = ? " : "")
				+ (kategorijaP != 0 ? " and KP.SIFRA = ? " : "")
				+ (podkategorijaP != 0 ? " and PKP.SIFRA = ? " : "")
				+ (grupaP != 0 ? " and GP.SIFRA = ? " : "")
				+ (podgrupaP != 0 ? " and PGP.SIFRA = ? " : "")
				+ (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "")
				+ (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "")
				+ (oznakaleknelek!=null ? " and N.OZNLEKNELEK= ? " : "")
				+ (fab_broj!=null ? " and N.FAB_BROJ  LIKE ? " : "")
				+ (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
				+ (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiRezervacijaPiramida") ? " AND L.KOLREZ <> 0 " : "")
				+ (aReport.equalsIgnoreCase("IzvStanjeLageraIspodMinZalihaPiramida") ? " AND (L.KOLUL - L.KOLIZ)< C.MINZAL" : "")
				+ groupBy
				+ (aName.equalsIgnoreCase("Stanje lagera - cenovnik") ? " order by " : " order by KA.SIFRA, ZE.SIFRA, KU.SIFRA, DO.SIFRA, KP.SIFRA, PKP.SIFRA, GP.SIFRA, PGP.SIFRA,")+ orderBy +  " LIMIT 18446744073709551615)T ORDER BY RBR";
		}else {
			// Total report: one row per channel code with the summed value, and the joined group
			// or brand name in NAZIV_C. RBR is numbered last here. The non-grouped columns come
			// from whatever row the server picks within each channel.
			sql = "SELECT T.KLASA,T.NAZIV_C, T.NAZIV_KA, T.NAZIV_ZE,T.NAZIV_KU,T.NAZIV_DO,T.NAZIV_KP,T.NAZIV_PKP,"
					+ "T.NAZIV_GP,T.NAZIV_PGP,T.VRIJEDNOST,T.PODKL,T.SIFRA,T.KATBROJ,T.BAR_KOD,T.NAZIV,T.FAB_BROJ,"
					+ "T.JM,T.MIN_ZAL,T.KOL,"+ nabcena +"T." + cenaw.replace(".", "_") + ",";
					
					sql += " T.NAZIV_B,T.LAGCEN,T.BARKOD,T.NABCEN,T.SIFRAS,CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR  FROM (SELECT @b:=0)b, ";
					
			// The G alias is the grupa table for the total grupa label and the brend table
			// otherwise. That is why the two buttons can share one report name.
			sql += "(select N.SIFRA SIFRA,"+(radioKatBroj.isSelected() ? "N.KATBROJ" :
			   							     radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" :
			   							    	 Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD")
							+ " KATBROJ,N.BAR_KOD,(N.NAZIV)NAZIV,N.JM,"
							+ " C.MINZAL MIN_ZAL,(L.KOLUL - L.KOLIZ)KOL,"
							+ nabcen+opcCena+ " "+ cenaw.replace(".", "_")+"," +
							  "sum(ROUND((L.KOLUL - L.KOLIZ)*"+opcCena+",2)) VRIJEDNOST" +
							" ,KA.SIFRA KANAL, ZE.SIFRA ZEMLJA, KU.SIFRA KUPAC, DO.SIFRA DOBAVLJAC, KP.SIFRA KATEGORIJAP,"
							+ " PKP.SIFRA PODKATEGORIJAP, GP.SIFRA GRUPAP, PGP.SIFRA PODGRUPAP ,G.SIFRA KLASA,"
							+ " P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C "
							+ ",(concat(KA.NAZIV,' '))NAZIV_KA,"
							+ " (concat(ZE.NAZIV,' '))NAZIV_ZE,(concat(KU.NAZIV,' '))NAZIV_KU,"
							+ "(concat(DO.NAZIV,' '))NAZIV_DO,(concat(KP.NAZIV,' '))NAZIV_KP,"
							+ "(concat(PKP.NAZIV,' '))NAZIV_PKP,"
							+ "(concat(GP.NAZIV,' '))NAZIV_GP,(concat(PGP.NAZIV,' '))NAZIV_PGP ,"
							+ opcCena+" LAGCEN,"+ (radioKatBroj.isSelected() ? "(N.KATBROJ)" :
												  radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)" : "(N.BAR_KOD)")
							+" BARKOD,"+opcCena+" NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ" 
							+" from lager  AS L"
							+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
							+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
							+ " LEFT OUTER JOIN kanal AS KA on N.kanal=KA.SIFRA "
							+ " LEFT OUTER JOIN zemlja AS ZE on N.ZEMLJA=ZE.SIFRA "
							+ " LEFT OUTER JOIN kupac AS KU on N.KUPAC=KU.SIFRA "
							+ " LEFT OUTER JOIN dobavljac AS DO on N.DOBAVLJAC=DO.SIFRA "
							+ " LEFT OUTER JOIN kategorijap AS KP on N.KATEGORIJAP=KP.SIFRA "
							+ " LEFT OUTER JOIN podkategorijap AS PKP on N.PODKATEGORIJAP=PKP.SIFRA "
							+ " LEFT OUTER JOIN grupap AS GP on N.GRUPAP=GP.SIFRA "
							+ " LEFT OUTER JOIN podgrupap AS PGP on N.PODGRUPAP=PGP.SIFRA "
							
							+(aName.equalsIgnoreCase("Stanje lagera - total grupa") ? 
							 " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
							:" LEFT OUTER JOIN brend AS G on N.BREND=G.SIFRA ")
							
							+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
							+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID "
							+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
							+ "  AND L.NOMENID=C.NOMENID "
							+ " where L.SKLAID = ? "
							+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
							+ " and N.PROIZVOD<>'U' " +whereGr+ "" 
							+ (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "")
							+ (kanal != 0 ? " and KA.SIFRA = ? " : "")
							+ (zemlja != 0 ? " and ZE.SIFRA = ? " : "")
							+ (kupac != 0 ? " and KU.SIFRA = ? " : "")
							+ (dobavljac != 0 ? " and DO.SIFRA = ? " : "")
							+ (kategorijaP != 0 ? " and KP.SIFRA = ? " : "")
							+ (podkategorijaP != 0 ? " and PKP.SIFRA = ? " : "")
							+ (grupaP != 0 ? " and GP.SIFRA = ? " : "")
							+ (podgrupaP != 0 ? " and PGP.SIFRA = ? " : "")
							+ (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "")
							+ (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "")
							+ (oznakaleknelek!=null ? " and N.OZNLEKNELEK= ? " : "")
							+ (fab_broj!=null ? " and N.FAB_BROJ  LIKE ? " : "")
							+ (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")		
							+ " group by  KA.SIFRA)T";
		}
		
		// Weight report: sums stock per article across the listed warehouses and multiplies it by
		// N.TEZINA. It binds only the company code, with no dates, since its WHERE clause starts
		// with S.SIFRAP = ?.
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTezinaPiramida")) {

			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.KANAL,T.ZEMLJA, T.KUPAC, T.DOBAVLJAC, T.KATEGORIJAP, "
					+ "T.PODKATEGORIJAP, T.GRUPAP, T.PODGRUPAP,T.SIFRA,T.KATBROJ,T.BAR_KOD,T.NAZIV,"
					+ "T.FAB_BROJ,T.JM, T.KOL," + nabcena + "T." + cenaw.replace(".", "_") + ", T.TEZINA, "
					+ "T.KOMPAK, T.ZAPREMINA,  T.UKUPNO," +
					"T.MIN_ZAL," +
					"T.NAZIV_B,T.NAZIV_C, T.NAZIV_KA, T.NAZIV_ZE,T.NAZIV_KU,T.NAZIV_DO,T.NAZIV_KP,T.NAZIV_PKP,"
					+ "T.NAZIV_GP,T.NAZIV_PGP,T.LAGCEN,T.NABCEN,T.SIFRAS,T.KLASA,T.PODKL";

			sql += " FROM (SELECT @b:=0)b, ";
			// Example: total stock 12 across the listed warehouses and TEZINA 0.75 give UKUPNO
			// 9.00. This column, not VRIJEDNOST, feeds the total for this report.
			sql += "(select N.SIFRA SIFRA," + (radioKatBroj.isSelected() ? "N.KATBROJ"
					: radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" :
				    Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" :
					 "N.BAR_KOD") + " KATBROJ,N.BAR_KOD,(N.NAZIV)NAZIV,N.JM, N.ZAPREMINA, N.KOMPAK, N.TEZINA, " +
							 "ROUND(SUM(L.KOLUL - L.KOLIZ) * N.TEZINA, 2) AS UKUPNO," +
					" C.MINZAL MIN_ZAL,SUM(L.KOLUL - L.KOLIZ)KOL," + nabcen + opcCena + " " + cenaw.replace(".", "_")
					+ " ," + " KA.SIFRA KANAL," + " ZE.SIFRA ZEMLJA," + " KU.SIFRA KUPAC," + " DO.SIFRA DOBAVLJAC,"
					+ " KP.SIFRA KATEGORIJAP," + " PKP.SIFRA PODKATEGORIJAP," + " GP.SIFRA GRUPAP,"
					+ " PGP.SIFRA PODGRUPAP ," + " G.SIFRA KLASA,P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,"
					+ "(concat(G.NAZIV,' '))NAZIV_C " + ",(concat(KA.NAZIV,' '))NAZIV_KA,"
					+ " (concat(ZE.NAZIV,' '))NAZIV_ZE,(concat(KU.NAZIV,' '))NAZIV_KU,"
					+ "(concat(DO.NAZIV,' '))NAZIV_DO,(concat(KP.NAZIV,' '))NAZIV_KP,"
					+ "(concat(PKP.NAZIV,' '))NAZIV_PKP," + "(concat(GP.NAZIV,' '))NAZIV_GP,"
					+ "(concat(PGP.NAZIV,' '))NAZIV_PGP ," + opcCena + " LAGCEN, "
					+ opcCena + " NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ" + " from lager  AS L"+
					" LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
					+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
					+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
					+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
					+ " LEFT OUTER JOIN kanal AS KA on N.kanal=KA.SIFRA "
					+ " LEFT OUTER JOIN zemlja AS ZE on N.ZEMLJA=ZE.SIFRA "
					+ " LEFT OUTER JOIN kupac AS KU on N.KUPAC=KU.SIFRA "
					+ " LEFT OUTER JOIN dobavljac AS DO on N.DOBAVLJAC=DO.SIFRA "
					+ " LEFT OUTER JOIN kategorijap AS KP on N.KATEGORIJAP=KP.SIFRA "
					+ " LEFT OUTER JOIN podkategorijap AS PKP on N.PODKATEGORIJAP=PKP.SIFRA "
					+ " LEFT OUTER JOIN grupap AS GP on N.GRUPAP=GP.SIFRA "
					+ " LEFT OUTER JOIN podgrupap AS PGP on N.PODGRUPAP=PGP.SIFRA "
					+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID "
					+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ "  AND L.NOMENID=C.NOMENID "
					+ " where S.SIFRAP = ? "
					+ (sifraskla != null ? " AND S.SIFRA IN (  " + sifraskla + "  ) " : "")
					+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
					+ " and N.PROIZVOD<>'U' " +whereGr+ "" 
					+ (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "")
					+ (kanal != 0 ? " and KA.SIFRA = ? " : "")
					+ (zemlja != 0 ? " and ZE.SIFRA = ? " : "")
					+ (kupac != 0 ? " and KU.SIFRA = ? " : "")
					+ (dobavljac != 0 ? " and DO.SIFRA = ? " : "")
					+ (kategorijaP != 0 ? " and KP.SIFRA = ? " : "")
					+ (podkategorijaP != 0 ? " and PKP.SIFRA = ? " : "")
					+ (grupaP != 0 ? " and GP.SIFRA = ? " : "")
					+ (podgrupaP != 0 ? " and PGP.SIFRA = ? " : "")
					+ (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "")
					+ (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "")
					+ (oznakaleknelek != null ? " and N.OZNLEKNELEK= ? " : "")
					+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "")
					+ (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
					+ " GROUP BY KA.SIFRA, ZE.SIFRA, KU.SIFRA, DO.SIFRA, KP.SIFRA, PKP.SIFRA, GP.SIFRA, PGP.SIFRA, N.SIFRA "
					+ " order by KA.SIFRA, ZE.SIFRA, KU.SIFRA,"
					+ " DO.SIFRA, KP.SIFRA, PKP.SIFRA, GP.SIFRA, PGP.SIFRA LIMIT 18446744073709551615)T ORDER BY RBR";

		}
		
		
		// Min/max report for one warehouse: adds the optimum and maximum stock levels from
		// cenovnik next to the quantity and value, grouped per article.
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiMinMaxPiramida")) {

			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.KANAL,T.ZEMLJA, T.KUPAC, T.DOBAVLJAC, T.KATEGORIJAP, "
					+ "T.PODKATEGORIJAP, T.GRUPAP, T.PODGRUPAP,T.SIFRA,T.KATBROJ,T.NAZIV,"
					+ "T.FAB_BROJ,T.JM, T.MIN_ZAL, T.OPT, T.MAX_ZAL,  T.KOL,"
					+ nabcena+ "T." + cenaw.replace(".", "_") + ","
					+ "T.VRIJEDNOST,T.NAZIV_B,T.NAZIV_C, T.NAZIV_KA, T.NAZIV_ZE,T.NAZIV_KU,T.NAZIV_DO,T.NAZIV_KP,T.NAZIV_PKP,"
					+ "T.NAZIV_GP,T.NAZIV_PGP,T.LAGCEN,T.NABCEN,T.SIFRAS,T.KLASA,T.PODKL";

			sql += " FROM (SELECT @b:=0)b, ";
			// OPT is the rounded midpoint of the two limits. Example: MINZAL 10 and MAXZAL 24 give
			// OPT 17.
			sql += "(select N.SIFRA SIFRA," + (radioKatBroj.isSelected() ? "N.KATBROJ"
					: radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" :
				    Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" :
					 "N.BAR_KOD") + " KATBROJ,(N.NAZIV)NAZIV,N.JM,"
					+ " C.MINZAL MIN_ZAL, ROUND((C.MINZAL + C.MAXZAL) /2) AS OPT, C.MAXZAL MAX_ZAL, " + kolw + "KOL,"
					+ nabcen+ opcCena + " "+ cenaw.replace(".", "_")
					+ "," + "ROUND(" + kolw + "*" + opcCena +",2) VRIJEDNOST"
					+ " ," + " KA.SIFRA KANAL," + " ZE.SIFRA ZEMLJA," + " KU.SIFRA KUPAC," + " DO.SIFRA DOBAVLJAC,"
					+ " KP.SIFRA KATEGORIJAP," + " PKP.SIFRA PODKATEGORIJAP," + " GP.SIFRA GRUPAP,"
					+ " PGP.SIFRA PODGRUPAP ," + " G.SIFRA KLASA,P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,"
					+ "(concat(G.NAZIV,' '))NAZIV_C " + ",(concat(KA.NAZIV,' '))NAZIV_KA,"
					+ " (concat(ZE.NAZIV,' '))NAZIV_ZE,(concat(KU.NAZIV,' '))NAZIV_KU,"
					+ "(concat(DO.NAZIV,' '))NAZIV_DO,(concat(KP.NAZIV,' '))NAZIV_KP,"
					+ "(concat(PKP.NAZIV,' '))NAZIV_PKP," + "(concat(GP.NAZIV,' '))NAZIV_GP,"
					+ "(concat(PGP.NAZIV,' '))NAZIV_PGP ,"
					+ opcCena+" LAGCEN,"+ (radioKatBroj.isSelected() ? "(N.KATBROJ)" :
										   radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)" : "(N.BAR_KOD)")
					+" BARKOD,"
					+opcCena+" NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ" + " from lager  AS L"
					+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
					+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
					+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
					+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
					+ " LEFT OUTER JOIN kanal AS KA on N.kanal=KA.SIFRA "
					+ " LEFT OUTER JOIN zemlja AS ZE on N.ZEMLJA=ZE.SIFRA "
					+ " LEFT OUTER JOIN kupac AS KU on N.KUPAC=KU.SIFRA "
					+ " LEFT OUTER JOIN dobavljac AS DO on N.DOBAVLJAC=DO.SIFRA "
					+ " LEFT OUTER JOIN kategorijap AS KP on N.KATEGORIJAP=KP.SIFRA "
					+ " LEFT OUTER JOIN podkategorijap AS PKP on N.PODKATEGORIJAP=PKP.SIFRA "
					+ " LEFT OUTER JOIN grupap AS GP on N.GRUPAP=GP.SIFRA "
					+ " LEFT OUTER JOIN podgrupap AS PGP on N.PODGRUPAP=PGP.SIFRA "
					+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID "
					+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ "  AND L.NOMENID=C.NOMENID "
					+ " where L.SKLAID = ? "
					+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
					+ " and N.PROIZVOD<>'U' " +whereGr+ "" 
					+ (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "")
					+ (kanal != 0 ? " and KA.SIFRA = ? " : "")
					+ (zemlja != 0 ? " and ZE.SIFRA = ? " : "")
					+ (kupac != 0 ? " and KU.SIFRA = ? " : "")
					+ (dobavljac != 0 ? " and DO.SIFRA = ? " : "")
					+ (kategorijaP != 0 ? " and KP.SIFRA = ? " : "")
					+ (podkategorijaP != 0 ? " and PKP.SIFRA = ? " : "")
					+ (grupaP != 0 ? " and GP.SIFRA = ? " : "")
					+ (podgrupaP != 0 ? " and PGP.SIFRA = ? " : "")
					+ (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "")
					+ (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "")
					+ (oznakaleknelek != null ? " and N.OZNLEKNELEK= ? " : "")
					+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "")
					+ (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
					+ " GROUP BY KA.SIFRA, ZE.SIFRA, KU.SIFRA, DO.SIFRA, KP.SIFRA, PKP.SIFRA, GP.SIFRA, PGP.SIFRA, N.SIFRA "
					+ " order by KA.SIFRA, ZE.SIFRA, KU.SIFRA,"
					+ " DO.SIFRA, KP.SIFRA, PKP.SIFRA, GP.SIFRA, PGP.SIFRA LIMIT 18446744073709551615)T ORDER BY RBR";
		}
		
		
		
		// All-warehouses report: one row per article with a quantity for each of up to eleven
		// warehouses. It has no warehouse or company parameter, so the first bound value is the
		// year or the first filter.
		if(aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve")) {
			
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.KANAL,T.ZEMLJA, T.KUPAC, T.DOBAVLJAC, T.KATEGORIJAP, "
					+ "T.PODKATEGORIJAP, T.GRUPAP,T.PODGRUPAP,T.SIFRA,"
					+ (radioKatBroj.isSelected() ? "T.KATBROJ," :
						radioFabrickiBroj.isSelected() ? "T.FAB_BROJ," : "T.BAR_KOD,")
					+ "T.NAZIV,T.JM,T.MIN_ZAL,T.KOL,T." + cenaw.replace(".", "_") + "," + "T."+Nazivi.VRIJEDNOST(false) +","+
					" T.NAZIV_B,T.NAZIV_C, T.NAZIV_KA, T.NAZIV_ZE,T.NAZIV_KU,T.NAZIV_DO,T.NAZIV_KP,T.NAZIV_PKP,"
					+ "T.NAZIV_GP,T.NAZIV_PGP,T.LAGCEN,T.BARKOD,T.NABCEN,T.SIFRAS," +
					"T.KOL1,T.KOL2,T.KOL3,T.KOL4,T.KOL5,T.KOL6,T.KOL7,T.KOL8,T.KOL9,T.KOL10,T.KOL11";

			sql += " FROM (SELECT @b:=0)b, ";
			// Each KOLn sums in minus out only for rows of warehouse sklaN. Other rows add L.KOLUL
			// - L.KOLUL, which is 0. Example: an article with 6 in sklad1 and 2 in sklad2 gets
			// kol1 6 and kol2 2.
			sql += "(select N.SIFRA SIFRA,"+(radioKatBroj.isSelected() ? "N.KATBROJ," :
									        radioFabrickiBroj.isSelected() ? "N.FAB_BROJ," : "N.BAR_KOD,") 
									        +"(N.NAZIV)NAZIV,N.JM,"
					+ " C.MINZAL MIN_ZAL,(L.KOLUL - L.KOLIZ)KOL,"
					+ opcCena+" "+ cenaw.replace(".", "_")+","+"((L.KOLUL - L.KOLIZ)*"+opcCena+") "+Nazivi.VRIJEDNOST(false)+
					" ," + " KA.SIFRA KANAL," + " ZE.SIFRA ZEMLJA," + " KU.SIFRA KUPAC," + " DO.SIFRA DOBAVLJAC,"
					+ " KP.SIFRA KATEGORIJAP," + " PKP.SIFRA PODKATEGORIJAP," + " GP.SIFRA GRUPAP,"
					+ " PGP.SIFRA PODGRUPAP ," + " G.SIFRA KLASA,P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,"
					+ "(concat(G.NAZIV,' '))NAZIV_C " + ",(concat(KA.NAZIV,' '))NAZIV_KA,"
					+ " (concat(ZE.NAZIV,' '))NAZIV_ZE,(concat(KU.NAZIV,' '))NAZIV_KU,"
					+ "(concat(DO.NAZIV,' '))NAZIV_DO,(concat(KP.NAZIV,' '))NAZIV_KP,"
					+ "(concat(PKP.NAZIV,' '))NAZIV_PKP," + "(concat(GP.NAZIV,' '))NAZIV_GP,"
					+ "(concat(PGP.NAZIV,' '))NAZIV_PGP ,"
					+ opcCena+" LAGCEN,"+ (radioKatBroj.isSelected() ? "(N.KATBROJ)" :
						   				  radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)" : "(N.BAR_KOD)")
					+" BARKOD,"
					+opcCena+" NABCEN,S.SIFRA SIFRAS,"
					// kolicine po skladistima, sumirano po sifri artikla
					+" sum(if(S.ID="+skla1+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol1, "
					+" sum(if(S.ID="+skla2+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol2, "
					+" sum(if(S.ID="+skla3+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol3, "
					+" sum(if(S.ID="+skla4+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol4, "
					+" sum(if(S.ID="+skla5+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol5, "
					+" sum(if(S.ID="+skla6+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol6, "
					+" sum(if(S.ID="+skla7+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol7, "
					+" sum(if(S.ID="+skla8+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol8, "
					+" sum(if(S.ID="+skla9+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol9, "
					+" sum(if(S.ID="+skla10+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol10, "
					+" sum(if(S.ID="+skla11+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol11 "
					+" from lager  AS L"
					+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
					+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
					+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
					+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
					+ " LEFT OUTER JOIN kanal AS KA on N.kanal=KA.SIFRA "
					+ " LEFT OUTER JOIN zemlja AS ZE on N.ZEMLJA=ZE.SIFRA "
					+ " LEFT OUTER JOIN kupac AS KU on N.KUPAC=KU.SIFRA "
					+ " LEFT OUTER JOIN dobavljac AS DO on N.DOBAVLJAC=DO.SIFRA "
					+ " LEFT OUTER JOIN kategorijap AS KP on N.KATEGORIJAP=KP.SIFRA "
					+ " LEFT OUTER JOIN podkategorijap AS PKP on N.PODKATEGORIJAP=PKP.SIFRA "
					+ " LEFT OUTER JOIN grupap AS GP on N.GRUPAP=GP.SIFRA "
					+ " LEFT OUTER JOIN podgrupap AS PGP on N.PODGRUPAP=PGP.SIFRA "
					+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID "
					+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ " AND L.NOMENID=C.NOMENID "
					+ " where N.PROIZVOD<>'U' "
					+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
					+ (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "")
					+ (kanal != 0 ? " and KA.SIFRA = ? " : "")
					+ (zemlja != 0 ? " and ZE.SIFRA = ? " : "")
					+ (kupac != 0 ? " and KU.SIFRA = ? " : "")
					+ (dobavljac != 0 ? " and DO.SIFRA = ? " : "")
					+ (kategorijaP != 0 ? " and KP.SIFRA = ? " : "")
					+ (podkategorijaP != 0 ? " and PKP.SIFRA = ? " : "")
					+ (grupaP != 0 ? " and GP.SIFRA = ? " : "")
					+ (podgrupaP != 0 ? " and PGP.SIFRA = ? " : "")
					+ (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
					+ " group by N.SIFRA order by KA.SIFRA, ZE.SIFRA, KU.SIFRA,"
					+ " DO.SIFRA, KP.SIFRA, PKP.SIFRA, GP.SIFRA, PGP.SIFRA, N.NAZIV,N.SIFRA LIMIT 18446744073709551615)T ORDER BY RBR ";
		}
	
		// Requisition report: available quantity after reservations, with the date and quantity of
		// the latest receipt-type movement of each article in this warehouse.
		if(aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTrebovanje")) {

			SystemOut.println("TREBOVANJE...");
			sql = "SELECT @b:=@b+1 as RBR,T.KANAL,T.ZEMLJA, T.KUPAC, T.DOBAVLJAC, T.KATEGORIJAP, T.PODKATEGORIJAP, "
					+ "T.GRUPAP, T.PODGRUPAP,T.SIFRA,T.KATBROJ,T.BAR_KOD,T.FAB_BROJ,T.NAZIV,T.KOMPAK,T.JM,T.MIN_ZAL,T.KOL,T.KOLUL,T.KOLIZ,"
					+ nabcena + "T." + cenaw.replace(".", "_") + ","
					+ "T.VRIJEDNOST,T.NAZIV_B,T.NAZIV_C, T.NAZIV_KA, T.NAZIV_ZE,T.NAZIV_KU,T.NAZIV_DO,T.NAZIV_KP,T.NAZIV_PKP,"
					+ "T.NAZIV_GP,T.NAZIV_PGP,T.LAGCEN,T.NABCEN,T.SIFRAS,T.KLASA,T.PODKL,T.DATUL "
					+ " ,T.KOLP";

			sql += " FROM (SELECT @b:=0)b, ";
			// KOL subtracts reservations, while KOLIZ shows issues plus reservations. Example:
			// KOLUL 20, KOLIZ 5, KOLREZ 3 give KOL 12 and KOLIZ 8. VRIJEDNOST still multiplies
			// KOLUL - KOLIZ. KOLP takes the quantity of the movement with the latest DPO.
			sql += "(select N.SIFRA SIFRA," + (radioKatBroj.isSelected() ? "N.KATBROJ"
					: radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" :
						 Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" :
						 "N.BAR_KOD") + " KATBROJ,N.BAR_KOD,(N.NAZIV)NAZIV,N.KOMPAK,N.JM,"
					+ " C.MINZAL MIN_ZAL,(L.KOLUL - L.KOLIZ-L.KOLREZ)KOL,L.KOLUL,(L.KOLIZ+L.KOLREZ) KOLIZ,"
					+ nabcen
					+ opcCena + " " + cenaw.replace(".", "_") + "," + "ROUND((L.KOLUL - L.KOLIZ)*" + opcCena + ",2) VRIJEDNOST"
					+ " ," + " KA.SIFRA KANAL," + " ZE.SIFRA ZEMLJA," + " KU.SIFRA KUPAC," + " DO.SIFRA DOBAVLJAC,"
					+ " KP.SIFRA KATEGORIJAP," + " PKP.SIFRA PODKATEGORIJAP," + " GP.SIFRA GRUPAP,"
					+ " PGP.SIFRA PODGRUPAP ," + " G.SIFRA KLASA,P.SIFRA PODKL,"
					+ " (concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C "
					+ ",(concat(KA.NAZIV,' '))NAZIV_KA," + " (concat(ZE.NAZIV,' '))NAZIV_ZE,(concat(KU.NAZIV,' '))NAZIV_KU,"
					+ "(concat(DO.NAZIV,' '))NAZIV_DO,(concat(KP.NAZIV,' '))NAZIV_KP,(concat(PKP.NAZIV,' '))NAZIV_PKP,"
					+ "(concat(GP.NAZIV,' '))NAZIV_GP,(concat(PGP.NAZIV,' '))NAZIV_PGP ,"
					+ opcCena + " LAGCEN,"
					+ opcCena+" NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ,"
							+ "(SELECT MAX(DPO) FROM promet,promets WHERE promet.id=promets.prometid "
							+ "AND promet.SKLAID=L.SKLAID AND promet.VRPROM IN ('UL','IN','PU') AND promets.NOMENID=L.NOMENID)DATUL,"
							+ "(SELECT KOL FROM promets,promet WHERE promet.id=promets.prometid AND promet.SKLAID=L.SKLAID AND "
							+ "promet.VRPROM IN ('UL','IN','PU') AND promets.NOMENID=L.NOMENID "
							+ "ORDER BY DPO DESC LIMIT 1)KOLP"
							+ " from lager  AS L"
					+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
					+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
					+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
					+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
					+ " LEFT OUTER JOIN kanal AS KA on N.kanal=KA.SIFRA "
					+ " LEFT OUTER JOIN zemlja AS ZE on N.ZEMLJA=ZE.SIFRA "
					+ " LEFT OUTER JOIN kupac AS KU on N.KUPAC=KU.SIFRA "
					+ " LEFT OUTER JOIN dobavljac AS DO on N.DOBAVLJAC=DO.SIFRA "
					+ " LEFT OUTER JOIN kategorijap AS KP on N.KATEGORIJAP=KP.SIFRA "
					+ " LEFT OUTER JOIN podkategorijap AS PKP on N.PODKATEGORIJAP=PKP.SIFRA "
					+ " LEFT OUTER JOIN grupap AS GP on N.GRUPAP=GP.SIFRA "
					+ " LEFT OUTER JOIN podgrupap AS PGP on N.PODGRUPAP=PGP.SIFRA "
					+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID "
					+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ "  AND L.NOMENID=C.NOMENID "
					+ " where L.SKLAID = ? "
					+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
					+ " and N.PROIZVOD<>'U' " +whereGr+ "" 
					+ (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "")
					+ (kanal != 0 ? " and KA.SIFRA = ? " : "")
					+ (zemlja != 0 ? " and ZE.SIFRA = ? " : "")
					+ (kupac != 0 ? " and KU.SIFRA = ? " : "")
					+ (dobavljac != 0 ? " and DO.SIFRA = ? " : "")
					+ (kategorijaP != 0 ? " and KP.SIFRA = ? " : "")
					+ (podkategorijaP != 0 ? " and PKP.SIFRA = ? " : "")
					+ (grupaP != 0 ? " and GP.SIFRA = ? " : "")
					+ (podgrupaP != 0 ? " and PGP.SIFRA = ? " : "")
					+ (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "")
					+ (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "")
					+ (oznakaleknelek != null ? " and N.OZNLEKNELEK= ? " : "")
					+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "")
					+ (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
					+ (aName.equalsIgnoreCase("Stanje lagera - cenovnik") ? " order by " : " order by KA.SIFRA, ZE.SIFRA,") + orderBy
					+ " LIMIT 18446744073709551615)T ORDER BY RBR";
		}
		
		// Description report: the generic columns plus NOMENOP, built from the nomenopis texts of
		// the article.
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiOpis")) {
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.KANAL,T.ZEMLJA, T.KUPAC, T.DOBAVLJAC, T.KATEGORIJAP, "
					+ "T.PODKATEGORIJAP, T.GRUPAP, T.PODGRUPAP,T.SIFRA,T.KATBROJ,T.BAR_KOD,T.NAZIV,"
					+ "T.FAB_BROJ,T.JM,T.MIN_ZAL,T.KOL,"+ nabcena +"T." + cenaw.replace(".", "_") + ","+
					  "T.VRIJEDNOST,T.NAZIV_B,T.NAZIV_C, T.NAZIV_KA, T.NAZIV_ZE,T.NAZIV_KU,T.NAZIV_DO,T.NAZIV_KP,"
					+ "T.NAZIV_PKP,T.NAZIV_GP,T.NAZIV_PGP,T.LAGCEN,T.BARKOD,T.NABCEN,T.SIFRAS, T.NOMENOP";

			sql += " FROM (SELECT @b:=0)b, ";
			// CONCAT_WS puts a space between the ten description texts and skips the NULL ones, so
			// an article with only OPIS1 gets just that text.
			sql += "(select N.SIFRA SIFRA," + (radioKatBroj.isSelected() ? "N.KATBROJ"
					: radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" :
				    	Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" :
					 "N.BAR_KOD") + " KATBROJ,N.BAR_KOD,(N.NAZIV)NAZIV,N.JM,"
					+ " C.MINZAL MIN_ZAL," + kolw + "KOL,"+ nabcen + opcCena + " " + cenaw.replace(".", "_")
					+ "," + "ROUND(" + kolw + "*" + opcCena + ",2) VRIJEDNOST"
					+ " ," + " KA.SIFRA KANAL," + " ZE.SIFRA ZEMLJA," + " KU.SIFRA KUPAC," + " DO.SIFRA DOBAVLJAC,"
					+ " KP.SIFRA KATEGORIJAP," + " PKP.SIFRA PODKATEGORIJAP," + " GP.SIFRA GRUPAP,"
					+ " PGP.SIFRA PODGRUPAP ," + " G.SIFRA KLASA,P.SIFRA PODKL,"
					+ "(concat(P.NAZIV,' '))NAZIV_B,"
					+ "(concat(G.NAZIV,' '))NAZIV_C "
					+ ",(concat(KA.NAZIV,' '))NAZIV_KA,"
					+ "(concat(ZE.NAZIV,' '))NAZIV_ZE,"
					+ "(concat(KU.NAZIV,' '))NAZIV_KU,"
					+ "(concat(DO.NAZIV,' '))NAZIV_DO,"
					+ "(concat(KP.NAZIV,' '))NAZIV_KP,"
					+ "(concat(PKP.NAZIV,' '))NAZIV_PKP,"
					+ "(concat(GP.NAZIV,' '))NAZIV_GP,"
					+ "(concat(PGP.NAZIV,' '))NAZIV_PGP ,"
					+ opcCena + " LAGCEN,"
					+ (radioKatBroj.isSelected() ? "(N.KATBROJ)" :
					   radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)" : "(N.BAR_KOD)")+" BARKOD," 
					+opcCena+" NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ,"
					+ " CONCAT_WS(' ',NO.OPIS1,NO.OPIS2,NO.OPIS3, "
					+ "NO.OPIS4,NO.OPIS5,NO.OPIS6,NO.OPIS7,NO.OPIS8,NO.OPIS9,NO.OPIS10)NOMENOP" 
					+" from lager  AS L"
					+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
					+ " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"
					+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
					+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
					+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
					+ " LEFT OUTER JOIN kanal AS KA on N.kanal=KA.SIFRA "
					+ " LEFT OUTER JOIN zemlja AS ZE on N.ZEMLJA=ZE.SIFRA "
					+ " LEFT OUTER JOIN kupac AS KU on N.KUPAC=KU.SIFRA "
					+ " LEFT OUTER JOIN dobavljac AS DO on N.DOBAVLJAC=DO.SIFRA "
					+ " LEFT OUTER JOIN kategorijap AS KP on N.KATEGORIJAP=KP.SIFRA "
					+ " LEFT OUTER JOIN podkategorijap AS PKP on N.PODKATEGORIJAP=PKP.SIFRA "
					+ " LEFT OUTER JOIN grupap AS GP on N.GRUPAP=GP.SIFRA "
					+ " LEFT OUTER JOIN podgrupap AS PGP on N.PODGRUPAP=PGP.SIFRA "
					+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID "
					+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ "  AND L.NOMENID=C.NOMENID "
					+ " where L.SKLAID = ? "
					+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
					+ " and N.PROIZVOD<>'U' " +whereGr+ "" 
					+ (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "")
					+ (kanal != 0 ? " and KA.SIFRA = ? " : "")
					+ (zemlja != 0 ? " and ZE.SIFRA = ? " : "")
					+ (kupac != 0 ? " and KU.SIFRA = ? " : "")
					+ (dobavljac != 0 ? " and DO.SIFRA = ? " : "")
					+ (kategorijaP != 0 ? " and KP.SIFRA = ? " : "")
					+ (podkategorijaP != 0 ? " and PKP.SIFRA = ? " : "")
					+ (grupaP != 0 ? " and GP.SIFRA = ? " : "")
					+ (podgrupaP != 0 ? " and PGP.SIFRA = ? " : "")
					+ (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "")
					+ (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "")
					+ (oznakaleknelek!=null ? " and N.OZNLEKNELEK= ? " : "")
					+ (fab_broj!=null ? " and N.FAB_BROJ  LIKE ? " : "")
					+ (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
					+ (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiRezervacijaPiramida") ? " AND L.KOLREZ <> 0 " : "")
					+ (aReport.equalsIgnoreCase("IzvStanjeLageraIspodMinZalihaPiramida") ? " AND (L.KOLUL - L.KOLIZ)< C.MINZAL" : "")
					+ (aName.equalsIgnoreCase("Stanje lagera - cenovnik") ? " order by " : " order by KA.SIFRA, ZE.SIFRA,") + orderBy
					+ " LIMIT 18446744073709551615)T ORDER BY RBR";
					
		}
		
		// Deklaracije: izbor broja komada deklaracija
		String izbor = " ";
		// The declarations report hides the total and asks whether to print one label per article
		// or one per unit of quantity. Cancelling the dialog stops the run before any query.
		if (aReport.equalsIgnoreCase("CijeneMale13x5KatbrojBezCijeneLager")) {
			
			txtSaldoVrednost.setVisible(false);
			lblUkupno.setVisible(false);
			lblUkupnoPrazno.setVisible(true);
			
			IzborDialog id = new IzborDialog(application.getMainFrame(), "Deklaracije - Jedan komad", "Deklaracije - Broj uzastopnog ponavljanja po količini");
			if (!id.execute()) {
				return;
			} else
				izbor = id.izabranaOpcija();
		
		} else { 
			// Every other report restores the total field and label that a declarations run may
			// have hidden.
			txtSaldoVrednost.setVisible(true);
			lblUkupno.setVisible(true);
			lblUkupnoPrazno.setVisible(false);
		}
		
		// Replaces the grid model with the query result, binding params positionally to the ?
		// marks in sql.
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
		// report must be set before configureTable runs below, because configureTable chooses its
		// layout from this field.
		report = aReport;
		
		// svaki red se ponavlja onoliko puta kolika je kolicina
		double k_kol = 0;
		// When per-quantity declarations are chosen, each row is repeated so that the label count
		// follows the quantity. Rows are walked from the end, so inserting copies after row j does
		// not shift rows not yet visited.
		if (izbor.equalsIgnoreCase("Deklaracije - Broj uzastopnog ponavljanja po količini")) {
		
			for (int j=pom_kartica.getRowCount()-1; j > -1; j--) {
				k_kol = pom_kartica.getDoubleAtCol(j,"KOL");

				if (k_kol>1) {
					final Vector<Object> newRow = new Vector<Object>();
					for (int l = 0; l < pom_kartica.getColumnCount(); l++) 
						newRow.addElement(pom_kartica.getValueAt(j, l));
					// Copies are added while k is below the quantity. Example: KOL 3 inserts 2
					// copies, giving 3 rows, and KOL 2.5 also inserts 2. A quantity of 1 or less
					// inserts none.
					for (int k = 1; k < (k_kol); k++) {
						pom_kartica.insertRow(j+1, newRow);
					}
				}
			}
		
		}

		// The title depends on both the report and the button label. It goes into the template
		// parameters after the query, once report holds the new name.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov",  naslov);

		// The grid is laid out after pom_kartica and report are replaced, so the column names
		// checked are those of the new result.
		configureTable();

		// saldo
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
				pom_kartica, new String[] { aReport.equalsIgnoreCase(
						"IzvStanjeLageraPoGrupiTezinaPiramida") ? "UKUPNO" : "VRIJEDNOST" });
				
		// The all-warehouses report leaves the total field unchanged. Other reports show the
		// column total rounded to 2 decimals, taken from UKUPNO for the weight report and
		// VRIJEDNOST elsewhere.
		if (!aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve"))
			txtSaldoVrednost.setText(NumberUtil.formatNumber(
					NumberUtil.round(saldaKolona.get(
									aReport.equalsIgnoreCase(
											"IzvStanjeLageraPoGrupiTezinaPiramida") ? "UKUPNO" : "VRIJEDNOST"), 2)).trim());

		// The result rows and the parameter map go to report preparation before the superclass
		// printing step runs.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap,application);
		super.printPressed(aControl, aName, aReport);
		
	}

	/**
	 * In edit mode, opens the movement card for the selected row. The row's SIFRA is passed as
	 * both of the last two arguments, together with the current warehouse code and year.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

		if (aEditMode) {

			IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(
					application, sifras, godina,
					pom_kartica.getIntAtCol(aRow, "SIFRA"),
					pom_kartica.getIntAtCol(aRow, "SIFRA"));

			application.showFrame(form);
		}
	}

	/**
	 * Validates the inputs in screen order up to aControl and fills sklaid, nomenidOd and
	 * nomenidDo on the way. It returns false after showing a message and moving focus, and true
	 * once aControl is reached or every check passes.
	 */
	public boolean unosIspravanDo(Component aControl) {

		saEkrana();
		// Leaving the warehouse field accepts it as typed. Any later stopping point requires a
		// nonzero code whose caption lookup succeeded.
		if (aControl == txtSifras)
			return true;
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// An empty caption means NazivPoKljucuListener found no warehouse with this code, so a
		// nonzero but unknown code is refused here.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Resolves the warehouse code to skla.ID for the article browser and the sklaid field. An
		// unknown code gives 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		// On the from-article field, the browser is linked again with the sklaid just found
		// instead of the 0 it received in initComponents, and validation stops.
		if (aControl == txtSifranOd) {
			KeyListeners.poveziBrowseArtikal(txtSifranOd, application, sklaid, godina, potvrda);    
			return true;
		}
		
		// Resolves the from-article code to nomen.ID. An unknown or empty code gives 0, and then
		// the queries add no article range at all.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraOd);
		rs = readTab("nomen");
		result = !rs.isEmpty();
		nomenidOd = result ? rs.getIntAtCol("ID") : 0;

		if (aControl == txtSifranDo) {
			KeyListeners.poveziBrowseArtikal(txtSifranDo, application, sklaid, godina, potvrda);    
			return true;
		}
		
			
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraDo);
		rs = readTab("nomen");
		result = !rs.isEmpty();
		nomenidDo = result ? rs.getIntAtCol("ID") : 0;

		// The range check compares codes, not ids. Example: from 100 with the to field empty reads
		// to as 0, and 0 < 100 fails; from 0 and to 0 pass.
		if (sifraDo < sifraOd){
			SwingUtil.prikaziNeispravanUnos(this,"Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
			SwingUtil.setFocusTo(txtSifranDo, true);
			return false;
		}
		
		if (aControl == txtZastupnickiProgram)
			return true;

		if (aControl == txtOznakaLekNelek)
			return true;

		return true;

	}
	
}
