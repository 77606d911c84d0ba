/*
 * Imports articles from an .xls or .xlsx sheet into the company's article table in two steps that
 * the user runs in order. The Excel action loads the sheet into the grid model pom_kartica, checks
 * and resolves each row against the database, and marks each article as new or existing. The write
 * action then inserts new articles, optionally updates existing ones and optionally changes
 * selling prices. The field dozvoljenUpis carries the outcome of the load into the write step: it
 * must be empty for the write to run, and after a write it is set so that another write needs a
 * fresh load. Two cell renderers colour the grid from the status, stock and price columns that the
 * load fills.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;

import nove.pomocne.ProgresDijalog;

/**
 * Frame holding the warehouse field, the two option boxes and the grid; tblSpisak and the query
 * helpers dodajUslov, dodajUpis, findCol, readTab and insertTab come from the superclass, and each
 * helper call below acts on the conditions and values queued just before it.
 */
public class ImportArtikalaXlsxCity extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6_247_611_319_750_472_914L;
	/**
	 * Company year copied from Procedure in the constructor; used as the year condition on stock,
	 * price and leveling records when Opcije.viseGodina is set.
	 */
	private int godina = 0;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	/**
	 * Warehouse code parsed from txtSifras by saEkrana; 0 when the field is blank or not a number.
	 */
	private int sifras = 0;
	/**
	 * ID of the skla row matching sifras, set by unosIspravanDo and printPressed; 0 until a
	 * warehouse is found. Every stock, price and leveling record below is keyed by it.
	 */
	private int sklaid = 0;
	/**
	 * Grid model shared by loading, writing and both renderers; upisExel replaces it with a fresh
	 * model holding the sheet columns plus the computed ID and status columns, and the write step
	 * reads the resolved values back from it row by row.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	/**
	 * Empty means the loaded rows may be written; any other text blocks the write and is appended
	 * to the refusal message, for example Ne postoji JM! after a row without a unit.
	 */
	String dozvoljenUpis = "";
	/**
	 * When selected, existing articles matched by factory number and brand are rewritten from the
	 * sheet; otherwise they are left unchanged.
	 */
	private JCheckBox checkUpdate;
	/**
	 * When selected, a differing selling price is written for each resolved article, through a
	 * leveling document when the article has stock.
	 */
	private JCheckBox checkIzmjenaCijene;

	/**
	 * Builds the frame around an empty model so the grid exists before any file is loaded.
	 */
	public ImportArtikalaXlsxCity(Application aApp) {
		super(aApp);
		this.setTitle("Import artikala iz Excel-a");
		godina = Procedure.godina_preduzeca;
		// Passing txtSifras itself only parses the field into sifras, because unosIspravanDo
		// returns true for that control before any check.
		unosIspravanDo(txtSifras);
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
		// Auto-resize is off so the many sheet columns keep their set widths and scroll sideways;
		// the table's parent is its viewport, and the viewport's parent is the scroll pane whose
		// horizontal bar is forced on.
		tblSpisak.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		((JScrollPane) tblSpisak.getParent().getParent()).setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
	}

	/**
	 * Creates the warehouse controls: the code field uses a NumberDocument of 3 and is checked on
	 * focus loss, and it is paired with a read-only field that a NazivPoKljucuListener fills from
	 * SKLA, looking up the typed SIFRA for its NAZIV.
	 */
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(400);
		txtSifras.addFocusListener(
				new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// Key listener that lets the user browse warehouses from the code field.
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		// Both boxes start cleared, so by default only new articles are written and no price is
		// changed.
		checkUpdate = SwingUtil.createJCheckBox("Izmjena postojećih slogova.", false);
		checkIzmjenaCijene = SwingUtil.createJCheckBox("Izmjena cijene.", false);
	}

	/**
	 * Returns true when every character other than a space is a letter. Null, empty or all-space
	 * input also gives true, because the loop then has nothing to reject. For example, Ab c gives
	 * true and A1 gives false.
	 */
	public static boolean isLetters(String in) {
		if (in != null) {
			in = in.replace(" ", "");
			for (char ch : in.toCharArray()) {
				if (!Character.isLetter(ch))
					return false;
			}
		}
		return true;
	}

	/**
	 * Loads the sheet at aLokacija into a fresh pom_kartica, then checks and completes it row by
	 * row. At the first row that fails a required check it closes the progress dialog, shows the
	 * reason, sets dozvoljenUpis and returns false. Lookups are cached from one row to the next,
	 * so a sheet sorted by brand, group or tax rate needs fewer queries. Missing producer,
	 * importer or country codes do not stop the load; they are collected into a report that also
	 * blocks the write. A missing or empty file shows a message and still returns true.
	 */
	boolean upisExel(String aLokacija, int aSkladisteID) {
		File file = new File(aLokacija);
		// Names the model's columns. configureTable and the checks below address them by name, and
		// the renderers address them by positions 1 and 42; most columns from LAGER onward are
		// filled by the checks rather than by the sheet.
		Vector<String> kolone = new Vector<String>();
		kolone.add("RBR");
		kolone.add("SIFRA");
		kolone.add("KATBROJ");
		kolone.add("FAB_BROJ");
		kolone.add("ARTIKAL");
		kolone.add("JM");
		kolone.add("SIFRABRENDA");
		kolone.add("BREND");
		kolone.add("SIFRAGRUPE");
		kolone.add("GRUPA");
		kolone.add("SIFRAPODGRUPE");
		kolone.add("PODGRUPA");
		kolone.add("SIFRAOPISAN");
		kolone.add("OPISN");
		kolone.add("BAR_KOD");
		kolone.add("PROIZVOD");
		kolone.add("PDV");
		kolone.add("SIFRA_PROIZVODJAC");
		kolone.add("NAZIV_PROIZVODJAC");
		kolone.add("SIFRA_ZEMLJA_POREKLA");
		kolone.add("NAZIV_ZEMLJA_POREKLA");
		kolone.add("SIFRA_UVOZNIK");
		kolone.add("NAZIV_UVOZNIK");
		kolone.add("DOZVOLJENRASHOD");
		kolone.add("PAKOVANJE");
		kolone.add("KOMPAK");
		kolone.add("TARIFNIBROJ");
		kolone.add("OZNAKA");
		kolone.add("TAKSA");
		kolone.add("TAKSA2");
		kolone.add("UKALKMARZA");
		kolone.add("AKCIZA");
		kolone.add("OZNAKCIZA");
		kolone.add("TEZINA");
		kolone.add("NETO");
		kolone.add("ZAPREMINA");
		kolone.add("MERENJE");
		kolone.add("NABAVNA_CENA");
		kolone.add("PRODAJNA_CENA");
		kolone.add("MINZAL");
		kolone.add("MAXZAL");
		kolone.add("LOKACIJA");
		kolone.add("LAGER");
		kolone.add("STARA_CIJENA");
		kolone.add("NOVI_ARTIKAL");
		kolone.add("GRUPAID");
		kolone.add("PODGRUPAID");
		kolone.add("PROIZVODJACID");
		kolone.add("UVOZNIKID");
		kolone.add("ZEMLJAPOREKLAID");
		kolone.add("POREZID");
		pom_kartica = new CursorTableModel(kolone);

		// A missing file and a zero-length file both skip loading and only show the message in the
		// else branch.
		if (file.exists() && file.length() > 0) {
			// Cleared first so that a successful load reopens the write even after an earlier
			// failure or write.
			dozvoljenUpis = "";
			ProgresDijalog oznaka = new ProgresDijalog("Učitavanje", "Učitavanje u toku",
					"Učitavanje je završeno", 450, 45);
			file.setExecutable(true);
			file.setWritable(true);
			// The extension alone picks the reader: a name ending in xlsx, in any letter case,
			// goes to XlsxRead, and every other name goes to XlsRead.
			boolean noviExel = file.getName().toLowerCase().endsWith("xlsx");

			if (noviExel) {
				new XlsxRead(aLokacija, pom_kartica, 0, 1, -1, 0, 42);
			} else {
				new XlsRead(aLokacija, pom_kartica, 0, 1, -1, 0, 42);
			}
			// Values remembered from the previous row; a lookup runs only when the row's code
			// differs, so equal codes in adjacent rows share one query.
			double porezProcenat = 0;
			int porezID = 0;
			int brend = 0;
			int grupa = 0;
			int grupaID = 0;
			String podgrupa = "";
			int podgrupaID = 0;
			int opisN = 0;

			double kol = 0;
			double prodcena = 0;

			// Columns of the report of rows whose producer, importer or country code was not
			// found; each such report row fills exactly one of the last three columns and leaves
			// the other two at 0.
			Vector<String> koloneListe = new Vector<String>();
			koloneListe.add("RBR");
			koloneListe.add("FAB_BROJ");
			koloneListe.add("NAZIV_ARTIKLA");
			koloneListe.add("SIFRA_PROIZVODJACA");
			koloneListe.add("SIFRA_UVOZNIKA");
			koloneListe.add("SIFRA_ZEMLJA_POREKLA");
			CursorTableModel listaNeproknjizenihStavki = new CursorTableModel(koloneListe);

			int sifraProizvodjaca = 0;
			int sifraProizvodjacaID = 0;
			int sifraUvoznika = 0;
			int sifraUvoznikaID = 0;
			int sifraZemljaPorekla = 0;

			// punjenje pomocne tabele od excela
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				// Above 99 rows the percentage is the row number divided by the integer
				// rowCount/99, so for 500 rows the divisor is 5 and row 250 reports 50. With 99
				// rows or fewer, the row number itself is passed.
				oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_kartica.getRowCount());
				if (pom_kartica.getRowCount() > 99) {
					oznaka.postaviProcenat((i + 1) / (pom_kartica.getRowCount() / 99));
				} else {
					oznaka.postaviProcenat(i + 1);
				}
				try {
					// <provjera fabrickog broja>
					if (pom_kartica.getStringAtCol(i, "FAB_BROJ").trim().length() == 0) {
						dozvoljenUpis = "Nema fabrickog broja!";
						oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(this, "Fabrički broj je obavezna kolona!");
						return false;
					}
					// </provjera fabrickog broja>
					
					// <provjera brenda>
					if ((int)pom_kartica.getDoubleAtCol(i, "SIFRABRENDA") == 0) {
						dozvoljenUpis = "Ne postoji brend!";
						oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(this, "Brend je obavezna kolona na artiklu!\nRed: "+(pom_kartica.getStringAtCol(i, "RBR").trim().endsWith(".0") ? pom_kartica.getStringAtCol(i, "RBR").trim().replace(".0", "") : pom_kartica.getStringAtCol(i, "RBR").trim()));
						return false;
					}else{
						// The brend table is queried only when the code differs from the last
						// resolved brand. A code that is not found leaves brend at 0, so the next
						// row with that code queries again.
						if (brend != (int) pom_kartica.getDoubleAtCol(i, "SIFRABRENDA")) {
							if((int) pom_kartica.getDoubleAtCol(i, "SIFRABRENDA") != 0) {
								dodajUslov("SIFRA", (int) pom_kartica.getDoubleAtCol(i, "SIFRABRENDA"));
								CursorTableModel rs = findCol("brend", "SIFRA");
								brend = rs.isEmpty() ? 0 : rs.getIntAtCol("SIFRA");
							}
						}
						// A nonzero code that the lookup left unresolved rejects the sheet, and
						// the message shows the sheet's code and brand name.
						if (brend == 0 && (int) pom_kartica.getDoubleAtCol(i, "SIFRABRENDA") != 0) {
							dozvoljenUpis = "Ne postoji sifra brenda!";
							oznaka.zatvori();
							SwingUtil.prikaziNeispravanUnos(this, "Ne postoji BREND "+pom_kartica.getStringAtCol(i, "SIFRABRENDA") +" "+pom_kartica.getStringAtCol(i, "BREND"));
							return false;
						}else{
							// Writes the resolved brand back as an int, which the existence query
							// and the write step then use.
							pom_kartica.setValueAt(brend, i, "SIFRABRENDA");
						}
					}
					// </provjera brenda>
					
					String fabrickiBroj = pom_kartica.getStringAtCol(i, "FAB_BROJ").trim().endsWith(".0") ? pom_kartica.getStringAtCol(i, "FAB_BROJ").trim().replace(".0", "") : pom_kartica.getStringAtCol(i, "FAB_BROJ").trim();
					pom_kartica.setValueAt(fabrickiBroj, i, "FAB_BROJ");
					
					// <provjera da li fabricki broj sadrzi tacku>
					if(pom_kartica.getStringAtCol(i, "FAB_BROJ").contains(".")) {
						dozvoljenUpis = "Neispravan fabricki broj!";
						oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(this, "Fabrički broj "+fabrickiBroj+" je neispravan u redu "+(i+2)+" !");
						return false;
					}
					// </provjera da li fabricki broj sadrzi tacku>

					// <provjera da li artikal vec postoji>
						ArrayList<Object> paramsSifraPreduzeca = new ArrayList<Object>();
						paramsSifraPreduzeca.add(Procedure.sifra_preduzeca);
						paramsSifraPreduzeca.add(fabrickiBroj);
						paramsSifraPreduzeca.add(brend);
						// The union pairs one NOVI row, carrying MAX(SIFRA)+1 over the whole nomen
						// table, with every STARI row of this company whose factory number matches
						// once spaces are removed and whose brand matches. Sorting by SIFRA
						// ascending and keeping one row returns an existing match whenever there
						// is one, since its SIFRA cannot exceed the maximum; only with no match
						// does the NOVI row come back. For example, with a highest code of 900 and
						// a match coded 42, row 42 is returned.
						String sql = "SELECT " + "T.SIFRA, NOVI_ARTIKAL, ID, T.NAZIV "
								+ "FROM ("
								+ "SELEC"
								+ "T MAX(SIFRA)+1 AS SIFRA, 'NOVI' AS NOVI_ARTIKAL, 0 AS ID, '' NAZIV "
								+ "FROM nomen "
								+ "UNION "
								+ "SELEC"
								+ "T SIFRA, 'STARI' AS NOVI_ARTIKAL, ID, NAZIV "
								+ "FROM nomen " + "WHERE SIFRAP = ? "
								+ "AND REPLACE(FAB_BROJ,' ','') = REPLACE(?,' ','') "
								+ "AND BREND=?"
								+ ")T ORDER BY T.SIFRA ASC LIMIT 1";
						CursorTableModel sledeciSlobodanBroj = DataCollector.vratiKursorZa(sql,  paramsSifraPreduzeca);

					// New articles get 0 in SIFRA because their real code is assigned only when
					// written. nomenId is the existing ID or 0 and keys the stock and price
					// lookups below.
					int nomenSifra = sledeciSlobodanBroj.getIntAtCol("ID") > 0 ? sledeciSlobodanBroj.getIntAtCol("SIFRA") : 0;
					int nomenId = sledeciSlobodanBroj.isEmpty() ? 0 :sledeciSlobodanBroj.getIntAtCol("ID");
					pom_kartica.setValueAt(nomenSifra, i, "SIFRA");
					pom_kartica.setValueAt(sledeciSlobodanBroj.getStringAtCol("NOVI_ARTIKAL"), i, "NOVI_ARTIKAL");
					// </provjera da li artikal vec postoji>

					if (pom_kartica.getStringAtCol(i, "KATBROJ").trim().length() > 0
							&& !pom_kartica.getStringAtCol(i, "KATBROJ").trim().equalsIgnoreCase("null")) {
						pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "KATBROJ").trim().endsWith(".0") ? pom_kartica.getStringAtCol(i, "KATBROJ").trim().replace(".0", "") : pom_kartica.getStringAtCol(i, "KATBROJ").trim(), i, "KATBROJ");
					} else {
						pom_kartica.setValueAt("", i, "KATBROJ");
					}
					// artikal
					if (sledeciSlobodanBroj.getStringAtCol("NOVI_ARTIKAL").equalsIgnoreCase("STARI")) {
						if(sledeciSlobodanBroj.getStringAtCol("NAZIV").equalsIgnoreCase(pom_kartica.getStringAtCol(i, "ARTIKAL"))) {
							pom_kartica.setValueAt(sledeciSlobodanBroj.getStringAtCol("NAZIV"), i, "ARTIKAL");
						}
					}

					// jedinica mjere
					if (pom_kartica.getStringAtCol(i, "JM").trim().length() == 0) {
						dozvoljenUpis = "Ne postoji JM!";
						oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(this, "JM je obavezna kolona na artiklu "+fabrickiBroj + "!");
						return false;
					}else{
						if (pom_kartica.getStringAtCol(i, "JM").trim().length() > 0
								&& !pom_kartica.getStringAtCol(i, "JM").trim().equalsIgnoreCase("null")
								&& pom_kartica.getStringAtCol(i, "JM").trim().length() < 4
								&& pom_kartica.getStringAtCol(i, "JM").trim().length() != 0) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "JM"), i, "JM");
						} else {
							dozvoljenUpis = "Neispravna JM!";
							oznaka.zatvori();
							SwingUtil.prikaziNeispravanUnos(this,
									"Neispravna jedinica mjere!\n"+"Šifra: " + pom_kartica.getStringAtCol(i, "FAB_BROJ").trim());
							return false;
						}
					}

					// grupa			
					if (pom_kartica.getStringAtCol(i, "SIFRAGRUPE").trim().length() != 0
							&& !pom_kartica.getStringAtCol(i, "SIFRAGRUPE").trim().equalsIgnoreCase("null")) {

						if (grupa != (int) pom_kartica.getDoubleAtCol(i, "SIFRAGRUPE")) {
							if((int) pom_kartica.getDoubleAtCol(i, "SIFRAGRUPE") != 0) {
								ArrayList<Object> params = new ArrayList<Object>();
								params.add(Procedure.sifra_preduzeca);
								params.add(((int) pom_kartica.getDoubleAtCol(i, "SIFRAGRUPE")));
								sql = "SELECT SIFRA, ID FROM grupa where SIFRAP=? AND SIFRA=?";
								CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
								grupa = ctm.isEmpty() ? 0 : ctm.getIntAtCol("SIFRA");
								grupaID = ctm.isEmpty() ? 0 : ctm.getIntAtCol("ID");
							}
						}

						// A group that the lookup left at 0 rejects the sheet, showing the code
						// and the row number without its .0.
						if (grupa == 0) {
							dozvoljenUpis = "Ne postoji grupa!";
							oznaka.zatvori();
							SwingUtil.prikaziNeispravanUnos(this,
									"Ne postoji grupa!\n"+"Šifra: " + (int) pom_kartica.getDoubleAtCol(i, "SIFRAGRUPE")+"\n"+"Red: "+(pom_kartica.getStringAtCol(i, "RBR").trim().endsWith(".0") ? pom_kartica.getStringAtCol(i, "RBR").trim().replace(".0", "") : pom_kartica.getStringAtCol(i, "RBR").trim()));
							return false;
						} else {
							// The resolved code and its table ID both go back into the row; the
							// write step uses only GRUPAID.
							pom_kartica.setValueAt(grupa, i, "SIFRAGRUPE");
							pom_kartica.setValueAt(grupaID, i, "GRUPAID");
						}
					}else {
						pom_kartica.setValueAt(0, i, "GRUPAID");
					}


					// podgrupa
					if (pom_kartica.getStringAtCol(i, "SIFRAPODGRUPE").trim().length() != 0
							&& !pom_kartica.getStringAtCol(i, "SIFRAPODGRUPE").trim()
									.equalsIgnoreCase("null")) {

						if (!podgrupa.equalsIgnoreCase(pom_kartica.getStringAtCol(i, "SIFRAPODGRUPE"))) {
							if(pom_kartica.getStringAtCol(i, "SIFRAPODGRUPE").trim().length() != 0) {
								ArrayList<Object> params = new ArrayList<Object>();
								params.add(Procedure.sifra_preduzeca);
								params.add(((int) pom_kartica.getDoubleAtCol(i, "SIFRAPODGRUPE")));
								sql = "SELECT SIFRA, ID FROM podgrupa where SIFRAP=? AND SIFRA=?";
								CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
								podgrupa = ctm.isEmpty() ? "" : ctm.getStringAtCol("SIFRA");
								podgrupaID = ctm.isEmpty() ? 0 : ctm.getIntAtCol("ID");
								
							}
						}
						// An empty cached code means the lookup found no podgrupa row for this
						// company, and the sheet is rejected.
						if (podgrupa.length() == 0) {
							dozvoljenUpis = "Ne postoji podgrupa!";
							oznaka.zatvori();
							SwingUtil.prikaziNeispravanUnos(this,
									"Ne postoji podgrupa!\n"+"Šifra: " + (pom_kartica.getStringAtCol(i, "SIFRAPODGRUPE"))+"\n"+"Red: "+(pom_kartica.getStringAtCol(i, "RBR").trim().endsWith(".0") ? pom_kartica.getStringAtCol(i, "RBR").trim().replace(".0", "") : pom_kartica.getStringAtCol(i, "RBR").trim()));
							return false;
						} else {
							pom_kartica.setValueAt(podgrupa, i, "PODGRUPA");
							pom_kartica.setValueAt(podgrupaID, i, "PODGRUPAID");
						}
					}else {
						pom_kartica.setValueAt(0, i, "PODGRUPAID");
					}

					// <Opis>
					if (pom_kartica.getStringAtCol(i, "SIFRAOPISAN").trim().length() != 0
							&& !pom_kartica.getStringAtCol(i, "SIFRAOPISAN").trim().equalsIgnoreCase("null")) {
						
						if (opisN != (int) pom_kartica.getDoubleAtCol(i, "SIFRAOPISAN")) {
							if((int) pom_kartica.getDoubleAtCol(i, "SIFRAOPISAN") != 0) {
								dodajUslov("SIFRA", (int) pom_kartica.getDoubleAtCol(i, "SIFRAOPISAN"));
								CursorTableModel rs = findCol("opisn", "SIFRA");
								opisN = rs.isEmpty() ? 0 : rs.getIntAtCol("SIFRA");
							}
						}

						pom_kartica.setValueAt(opisN, i, "SIFRAOPISAN");
					}else {
						pom_kartica.setValueAt(0, i, "SIFRAOPISAN");
					}
					// </Opis>	

					// <barcode>
					if (pom_kartica.getStringAtCol(i, "BAR_KOD").trim().length() > 0
							&& !pom_kartica.getStringAtCol(i, "BAR_KOD").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(new BigDecimal(pom_kartica.getStringAtCol(i, "BAR_KOD")).toPlainString(), i, "BAR_KOD");
					} else {
						pom_kartica.setValueAt("", i, "BAR_KOD");
					}
					// </barcode>
					
					// <proizvod>
					if (pom_kartica.getStringAtCol(i, "PROIZVOD").trim().length() > 0
							&& !pom_kartica.getStringAtCol(i, "PROIZVOD").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "PROIZVOD"), i, "PROIZVOD");
					} else {
						pom_kartica.setValueAt("", i, "PROIZVOD");
					}
					// </proizvod>
				
					// <porez>
					if (porezID == 0 || porezProcenat != pom_kartica.getDoubleAtCol(i, "PDV")) {
						ArrayList<Object> params = new ArrayList<Object>();
						params.add(pom_kartica.getDoubleAtCol(i, "PDV"));
						sql = "SELECT SIFRA, ID, PROCENAT FROM porez where PROCENAT=?";
						CursorTableModel ctm = DataCollector
								.vratiKursorZa(sql, params);
						porezProcenat = ctm.isEmpty() ? 0 : ctm.getDoubleAtCol("PROCENAT");
						porezID = ctm.isEmpty() ? 0 : ctm.getIntAtCol("ID");
					}

					// Tax is required: a rate with no porez row leaves porezID at 0 and rejects
					// the sheet, naming the factory number.
					if (porezID != 0) {
						pom_kartica.setValueAt(porezID, i, "POREZID");

					} else {
						dozvoljenUpis = "Ne postoji prorez!";
						oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(this, "Ne postoji porez!\n"+"Šifra: "+ fabrickiBroj);
						return false;
					}
					// </porez>
					
						// provjera proizvodjaca
						if (sifraProizvodjaca != (int) pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJAC")) {
							ArrayList<Object> params = new ArrayList<Object>();
							params.add(Procedure.sifra_preduzeca);
							params.add(((int) pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJAC")));
							sql = "SELECT SIFRA, ID FROM komt where SIFRAP=? AND SIFRA=?";
							CursorTableModel ctmProizvodjac = DataCollector
									.vratiKursorZa(sql, params);
							
							if (ctmProizvodjac.isEmpty() && (int) pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJAC") != 0) {
								if (sifraProizvodjaca != (int) pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJAC")) {
									Vector<Object> vrijednostListe = new Vector<Object>();
									vrijednostListe.add(pom_kartica.getStringAtCol(i, "RBR").trim().endsWith(".0") ? pom_kartica.getStringAtCol(i, "RBR").trim().replace(".0", "") : pom_kartica.getStringAtCol(i, "RBR").trim());
									vrijednostListe.add(fabrickiBroj);
									vrijednostListe.add(pom_kartica.getStringAtCol(i, "ARTIKAL"));
									vrijednostListe.add((int) pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJAC"));
									vrijednostListe.add(0);
									vrijednostListe.add(0);
									listaNeproknjizenihStavki.addRow(vrijednostListe);
								}
							}else {
								sifraProizvodjacaID = ctmProizvodjac.isEmpty() ? 0 : ctmProizvodjac.getIntAtCol("ID");
							}
						}						

						// provjera uvoznika
						if (sifraUvoznika != (int) pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIK")) {
							ArrayList<Object> params = new ArrayList<Object>();
							params.add(Procedure.sifra_preduzeca);
							params.add(((int) pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIK")));
							sql = "SELECT SIFRA, ID FROM komt where SIFRAP=? AND SIFRA=?";
							CursorTableModel ctmUvoznik = DataCollector
									.vratiKursorZa(sql, params);
							
							if (ctmUvoznik.isEmpty() && (int) pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIK") != 0) {
								if (sifraUvoznika != (int) pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIK")) {
									Vector<Object> vrijednostListe = new Vector<Object>();
									vrijednostListe.add(pom_kartica.getStringAtCol(i, "RBR").trim().endsWith(".0") ? pom_kartica.getStringAtCol(i, "RBR").trim().replace(".0", "") : pom_kartica.getStringAtCol(i, "RBR").trim());
									vrijednostListe.add(fabrickiBroj);
									vrijednostListe.add(pom_kartica.getStringAtCol(i, "ARTIKAL"));
									vrijednostListe.add(0);
									vrijednostListe.add((int) pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIK"));
									vrijednostListe.add(0);
									listaNeproknjizenihStavki.addRow(vrijednostListe);
								}
							}else {
								sifraUvoznikaID = ctmUvoznik.isEmpty() ? 0 : ctmUvoznik.getIntAtCol("ID");
							}
						}						

						// provjera zemlje porekla
						if (sifraZemljaPorekla != (int) pom_kartica.getDoubleAtCol(i, "SIFRA_ZEMLJA_POREKLA")) {
							ArrayList<Object> params = new ArrayList<Object>();
							params.add(((int) pom_kartica.getDoubleAtCol(i, "SIFRA_ZEMLJA_POREKLA")));
							sql = "SELECT SIFRA FROM drzava where SIFRA=?";
							CursorTableModel ctmZemljaPorekla = DataCollector
									.vratiKursorZa(sql, params);
							
							if (ctmZemljaPorekla.isEmpty() && (int) pom_kartica.getDoubleAtCol(i, "SIFRA_ZEMLJA_POREKLA") != 0 && sifraUvoznika != (int) pom_kartica.getDoubleAtCol(i, "SIFRA_ZEMLJA_POREKLA")) {
								Vector<Object> vrijednostListe = new Vector<Object>();
								vrijednostListe.add(pom_kartica.getStringAtCol(i, "RBR").trim().endsWith(".0") ? pom_kartica.getStringAtCol(i, "RBR").trim().replace(".0", "") : pom_kartica.getStringAtCol(i, "RBR").trim());
								vrijednostListe.add(fabrickiBroj);
								vrijednostListe.add(pom_kartica.getStringAtCol(i, "ARTIKAL"));
								vrijednostListe.add(0);
								vrijednostListe.add(0);
								vrijednostListe.add((int) pom_kartica.getDoubleAtCol(i, "SIFRA_ZEMLJA_POREKLA"));
								listaNeproknjizenihStavki.addRow(vrijednostListe);
							}
						}						

					    // This row's codes become the cached ones for the next row's comparisons,
					    // and the resolved producer and importer IDs are stored for the write
					    // step.
					    sifraProizvodjaca = (int)pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJAC");
						pom_kartica.setValueAt(sifraProizvodjaca, i, "SIFRA_PROIZVODJAC");
						pom_kartica.setValueAt(sifraProizvodjacaID, i, "PROIZVODJACID");
					    sifraUvoznika = (int)pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIK");
						pom_kartica.setValueAt(sifraUvoznika, i, "SIFRA_UVOZNIK");
						pom_kartica.setValueAt(sifraUvoznikaID, i, "UVOZNIKID");						
						sifraZemljaPorekla = (int)pom_kartica.getDoubleAtCol(i, "SIFRA_ZEMLJA_POREKLA");
						pom_kartica.setValueAt(sifraZemljaPorekla, i, "SIFRA_ZEMLJA_POREKLA");						
				
				//<DozvoljenRashod>
					if (pom_kartica.getStringAtCol(i, "DOZVOLJENRASHOD").trim().length() > 0
							&& !pom_kartica.getStringAtCol(i, "DOZVOLJENRASHOD").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "DOZVOLJENRASHOD"), i, "DOZVOLJENRASHOD");
					}					
				//</DozvoljenRashod>					

				//<Pakovanje>
					if (pom_kartica.getStringAtCol(i, "PAKOVANJE").trim().length() > 0
							&& !pom_kartica.getStringAtCol(i, "PAKOVANJE").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "PAKOVANJE"), i, "PAKOVANJE");
					} else {
						pom_kartica.setValueAt("", i, "PAKOVANJE");
					}						
				//</Pakovanje>
 
				//<KOMPAK>
					if (pom_kartica.getStringAtCol(i, "KOMPAK").trim().length() > 0
							&& !pom_kartica.getStringAtCol(i, "KOMPAK").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "KOMPAK"), i, "KOMPAK");
					}					
				//</KOMPAK>
   
				//<TARIFNIBROJ>
					if (pom_kartica.getStringAtCol(i, "TARIFNIBROJ").trim().length() > 0
							&& !pom_kartica.getStringAtCol(i, "TARIFNIBROJ").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "TARIFNIBROJ"), i, "TARIFNIBROJ");
					} else {
						pom_kartica.setValueAt("", i, "TARIFNIBROJ");
					}						
				//</TARIFNIBROJ>
  
				//<OZNAKA>
					if (pom_kartica.getStringAtCol(i, "OZNAKA").trim().length() > 0
							&& !pom_kartica.getStringAtCol(i, "OZNAKA").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "OZNAKA"), i, "OZNAKA");
					} else {
						pom_kartica.setValueAt("", i, "OZNAKA");
					}						
				//</OZNAKA>	
 
				//<TAKSA>
					if (pom_kartica.getStringAtCol(i, "TAKSA").trim().length() > 0
							&& !pom_kartica.getStringAtCol(i, "TAKSA").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "TAKSA"), i, "TAKSA");
					} 
				//</TAKSA>
  
				//<TAKSA2>
					if (pom_kartica.getStringAtCol(i, "TAKSA2").trim().length() > 0
							&& !pom_kartica.getStringAtCol(i, "TAKSA2").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "TAKSA2"), i, "TAKSA2");
					} 
				//</TAKSA2>

				//<UKALKMARZA>
					if (pom_kartica.getStringAtCol(i, "UKALKMARZA").trim().length() > 0
							&& !pom_kartica.getStringAtCol(i, "UKALKMARZA").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "UKALKMARZA"), i, "UKALKMARZA");
					} 					
				//</UKALKMARZA>

				//<AKCIZA>
					if (pom_kartica.getStringAtCol(i, "AKCIZA").trim().length() > 0
							&& !pom_kartica.getStringAtCol(i, "AKCIZA").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "AKCIZA"), i, "AKCIZA");
					} 
				//</AKCIZA>

				//<OZNAKCIZA>
					if (pom_kartica.getStringAtCol(i, "OZNAKCIZA").trim().length() > 0
							&& !pom_kartica.getStringAtCol(i, "OZNAKCIZA").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "OZNAKCIZA"), i, "OZNAKCIZA");
					} else {
						pom_kartica.setValueAt("", i, "OZNAKCIZA");
					}						
				//</OZNAKCIZA>					

				//<TEZINA>				
					if (pom_kartica.getStringAtCol(i, "TEZINA").trim().length() > 0
							&& !pom_kartica.getStringAtCol(i, "TEZINA").trim().equalsIgnoreCase("null")) {
							// Weight, net weight and volume are rounded to 5 decimals, so 1.234567
							// becomes 1.23457.
							pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "TEZINA"), 5), i, "TEZINA");
					}
				//</TEZINA>

				//<NETO>				
					if (pom_kartica.getStringAtCol(i, "NETO").trim().length() > 0
							&& !pom_kartica.getStringAtCol(i, "NETO").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NETO"), 5), i, "NETO");
					}
				//</NETO>	

				//<ZAPREMINA>			
					if (pom_kartica.getStringAtCol(i, "ZAPREMINA").trim().length() > 0
							&& !pom_kartica.getStringAtCol(i, "ZAPREMINA").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "ZAPREMINA"), 5), i, "ZAPREMINA");
					}
				//</ZAPREMINA>
 
				//<MERENJE>					
					if (pom_kartica.getStringAtCol(i, "MERENJE").trim().length() > 0
							&& !pom_kartica.getStringAtCol(i, "MERENJE").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "MERENJE"), i, "MERENJE");
					} else {
						pom_kartica.setValueAt("", i, "MERENJE");
					}						
				//</MERENJE>						
					
				//<NABAVNACENA>
						pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NABAVNA_CENA"), 5), i, "NABAVNA_CENA");
				//</NABAVNACENA>	
					
				//<PRODAJNACENA>
					if (pom_kartica.getStringAtCol(i, "PRODAJNA_CENA").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "PRODAJNA_CENA").trim().equalsIgnoreCase("null")) {
						// A filled selling price is rounded to 3 decimals; a blank one is resolved
						// further down, once the stored price is known.
						pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "PRODAJNA_CENA"), 3), i, "PRODAJNA_CENA");
					}
				//</PRODAJNACENA>	
					
				//<MINZAL>
					if (pom_kartica.getStringAtCol(i, "MINZAL").trim().length() > 0
							&& !pom_kartica.getStringAtCol(i, "MINZAL").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "MINZAL"), i, "MINZAL");
					} 
				//</MINZAL>	

				//<MAXZAL>
					if (pom_kartica.getStringAtCol(i, "MAXZAL").trim().length() > 0
							&& !pom_kartica.getStringAtCol(i, "MAXZAL").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "MAXZAL"), i, "MAXZAL");
					} 
				//</MAXZAL>	

				//<LOKACIJA>				
					if (pom_kartica.getStringAtCol(i, "LOKACIJA").trim().length() > 0
							&& !pom_kartica.getStringAtCol(i, "LOKACIJA").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "LOKACIJA"), i, "LOKACIJA");
					} else {
						pom_kartica.setValueAt("", i, "LOKACIJA");
					}						
				//</LOKACIJA>	
					
				// lager i stara cijena postojeceg artikla
						kol = 0;
						prodcena = 0;

						if (sledeciSlobodanBroj.getIntAtCol("ID") > 0) {
							// Stock is KOLUL-KOLIZ for the chosen warehouse and article, with the
							// year condition only when several years are kept; 120 in and 35 out
							// gives 85.
							dodajUslov("SKLAID", aSkladisteID);
							if (Opcije.viseGodina)
								dodajUslov("GODINA", godina);
							dodajUslov("NOMENID", nomenId);
							CursorTableModel rs = findCol("lager", "KOLUL-KOLIZ AS KOL");
							kol = !rs.isEmpty() ? rs.getDoubleAtCol("KOL") : 0;

							// The stored selling price comes from the cenovnik row for the same
							// warehouse, year and article.
							dodajUslov("SKLAID", sklaid);
							if (Opcije.viseGodina)
								dodajUslov("GODINA", godina);
							dodajUslov("NOMENID", nomenId);
							rs = findCol("cenovnik", "PRODCENA");
							prodcena = !rs.isEmpty() ? rs.getDoubleAtCol("PRODCENA") : 0;
						}

						// LAGER and STARA_CIJENA drive both the renderers and the leveling
						// decision in the write step.
						pom_kartica.setValueAt(kol, i, "LAGER");
						pom_kartica.setValueAt(prodcena, i, "STARA_CIJENA");
						// A blank selling price keeps the stored one.
						if (pom_kartica.getStringAtCol(i, "PRODAJNA_CENA").trim().length() == 0 || pom_kartica.getStringAtCol(i, "PRODAJNA_CENA").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(prodcena, i, "PRODAJNA_CENA");
						}
						

					}				catch(RuntimeException e) {
					dozvoljenUpis = "Exception!";
					oznaka.zatvori();
					SwingUtil.prikaziNeispravanUnos(this,
					"Stavka sa brojem " +pom_kartica.getStringAtCol(i, "FAB_BROJ")+" nije dobro definisana."
							+"\n"+"Red: "+(pom_kartica.getStringAtCol(i, "RBR").trim().endsWith(".0") ? pom_kartica.getStringAtCol(i, "RBR").trim().replace(".0", "") : pom_kartica.getStringAtCol(i, "RBR").trim()));
					e.printStackTrace();
					System.err.println(e);
					return false;
				}
			}
			// After the last row, the unresolved partner and country codes are shown as a report;
			// the text then put in dozvoljenUpis refuses the write until a corrected sheet is
			// loaded.
			oznaka.zatvori();
			if(listaNeproknjizenihStavki.getRowCount() > 0) {
				dozvoljenUpis = "Neproknjizene stavke!";
				new PokreniReport("IzvNeproknjizeneStavkeImportaXls", listaNeproknjizenihStavki, null, application, false, false);
			}
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Izaberite datoteku!");
		}
		// The grid is rebuilt on the new model whether or not any row was loaded.
		configureTable();
		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl))
			return;
		// sklaid is resolved again here from the skla table, after unosIspravanDo has already set
		// it.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (aReport.equalsIgnoreCase("exel")) {
			JFileChooser jFileChooser = new JFileChooser();
			// The chooser opens in the folder stored under the DODATAKPOPREDUZECU option and
			// offers only xlsx and xls files.
			jFileChooser.setCurrentDirectory(new File(Opcija.opis(Opcija.DODATAKPOPREDUZECU)));
			FileNameExtensionFilter filter = new FileNameExtensionFilter("EXCEL (xls, xlsx)", "xlsx", "xls");
			jFileChooser.setFileFilter(filter);
			int option = jFileChooser.showOpenDialog(new JFrame());
			if (option == JFileChooser.APPROVE_OPTION) {
				File file = jFileChooser.getSelectedFile();

				// A false result has already shown its own reason; this adds a second prompt and
				// returns focus to the warehouse field.
				if (upisExel(file.getPath(), sklaid)) {
					SwingUtil.setFocusTo(txtSifras, true);
					SystemOut.println("Datoteka je ucitana!");
				} else {
					SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");
					SwingUtil.setFocusTo(txtSifras, true);
				}
			}
		}
		// The write runs only when the last load left dozvoljenUpis empty; otherwise the branch at
		// the end shows the stored reason.
		if (aReport.equalsIgnoreCase("upisi") && dozvoljenUpis.equalsIgnoreCase("")) {
			ProgresDijalog oznaka = new ProgresDijalog("Upisivanje", "Upisivanje u toku",
					"Upisivanje je završeno", 450, 45);
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Procedure.sifra_preduzeca);
			String sql = "SELECT MAX(SIFRA) AS SIFRA FROM nomen WHERE SIFRAP=?";
			CursorTableModel ctmSifra = DataCollector.vratiKursorZa(sql, params);
			// New articles are numbered on from the highest code of this company: with a maximum
			// of 1040, the first new row gets 1041 and the next gets 1042.
			int nomenSifraMax = ctmSifra.getIntAtCol("SIFRA");	
			
			// nivelacija
			int brojDokNivelacije = Procedure.prviSlobodanBroj(godina, sklaid, "NI", 0);
			int rbrNivelacije = 0;								
			
			// The load step's brand checks are repeated with their own cache, and a failure ends
			// the write at that row.
			int brend = 0;
			try {
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_kartica.getRowCount());
				if (pom_kartica.getRowCount() > 99) {
					oznaka.postaviProcenat((i + 1) / (pom_kartica.getRowCount() / 99));
				} else {
					oznaka.postaviProcenat(i + 1);
				}
				
				// provjera FABRICKOG BROJA				
				if (pom_kartica.getStringAtCol(i, "FAB_BROJ").trim().length() == 0) {
					oznaka.zatvori();
					SwingUtil.prikaziNeispravanUnos(this, "Fabrički broj je obavezna kolona!");
					return;
				}
					
				// <provjera brenda>
				if ((int)pom_kartica.getDoubleAtCol(i, "SIFRABRENDA") == 0) {
					oznaka.zatvori();
					SwingUtil.prikaziNeispravanUnos(this, "Brend je obavezna kolona na artiklu!\nRed: "+(pom_kartica.getStringAtCol(i, "RBR").trim().endsWith(".0") ? pom_kartica.getStringAtCol(i, "RBR").trim().replace(".0", "") : pom_kartica.getStringAtCol(i, "RBR").trim()));
					return;
				}else{
					if (brend != (int) pom_kartica.getDoubleAtCol(i, "SIFRABRENDA")) {
						if((int) pom_kartica.getDoubleAtCol(i, "SIFRABRENDA") != 0) {
							dodajUslov("SIFRA", (int) pom_kartica.getDoubleAtCol(i, "SIFRABRENDA"));
							CursorTableModel rs2 = findCol("brend", "SIFRA");
							brend = rs2.isEmpty() ? 0 : rs2.getIntAtCol("SIFRA");
						}
					}
					if (brend == 0 && (int) pom_kartica.getDoubleAtCol(i, "SIFRABRENDA") != 0) {
						oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(this, "Ne postoji BREND "+pom_kartica.getStringAtCol(i, "SIFRABRENDA") +" "+pom_kartica.getStringAtCol(i, "BREND"));
						return;
					}else{
						pom_kartica.setValueAt(brend, i, "SIFRABRENDA");
					}
				}
				// </provjera brenda>				

				// provjera da li artikal vec postoji

					ArrayList<Object> paramsSifraPreduzeca = new ArrayList<Object>();
					paramsSifraPreduzeca.add(Procedure.sifra_preduzeca);
					paramsSifraPreduzeca.add(pom_kartica.getStringAtCol(i, "FAB_BROJ"));
					paramsSifraPreduzeca.add(brend);
					sql = "SELECT " + "T.SIFRA, NOVI_ARTIKAL, ID, T.NAZIV " + "FROM ("
							+ "SELEC" + "T MAX(SIFRA)+1 AS SIFRA, 'NOVI' AS NOVI_ARTIKAL, 0 AS ID, '' NAZIV " + "FROM nomen "
							+ "UNION " + "SELEC" + "T SIFRA, 'STARI' AS NOVI_ARTIKAL, ID, NAZIV "
							+ "FROM nomen " + "WHERE SIFRAP = ? " + "AND REPLACE(FAB_BROJ,' ','') = REPLACE(?,' ','') "
							+ "AND BREND=?"
							+ ")T ORDER BY T.SIFRA ASC LIMIT 1";
					CursorTableModel sledeciSlobodanBroj = DataCollector.vratiKursorZa(sql,  paramsSifraPreduzeca);

							int	nomenID = sledeciSlobodanBroj.isEmpty() ? 0 :sledeciSlobodanBroj.getIntAtCol("ID");
					
					SystemOut.println("nomenID: "+nomenID);
			
					// New article: takes the next code and builds the nomen row from the filled
					// columns, skipping blanks and zeros so those database columns are left out.
					if(nomenID == 0) {
							nomenSifraMax++;				

							// upis u nomen
							dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
							dodajUslov("SIFRA", nomenSifraMax);
							if (pom_kartica.getStringAtCol(i, "KATBROJ").trim().length() != 0)
								dodajUpis("KATBROJ", pom_kartica.getStringAtCol(i, "KATBROJ"));
							if (pom_kartica.getStringAtCol(i, "FAB_BROJ").trim().length() != 0)
								dodajUpis("FAB_BROJ", pom_kartica.getStringAtCol(i, "FAB_BROJ"));
							if (pom_kartica.getStringAtCol(i, "ARTIKAL").trim().length() != 0)
								dodajUpis("NAZIV", pom_kartica.getStringAtCol(i, "ARTIKAL"));
							if (pom_kartica.getStringAtCol(i, "JM").trim().length() != 0)
								dodajUpis("JM", pom_kartica.getStringAtCol(i, "JM"));																
							// The integer IDs and codes written here are the resolved values the
							// load step stored, not the sheet's raw codes.
							if (pom_kartica.getIntAtCol(i, "SIFRABRENDA") != 0)
								dodajUpis("BREND", pom_kartica.getIntAtCol(i, "SIFRABRENDA"));
						    if (pom_kartica.getIntAtCol(i, "GRUPAID") != 0)
							  dodajUpis("GRUPAID", pom_kartica.getIntAtCol(i, "GRUPAID"));
						    if (pom_kartica.getIntAtCol(i, "PODGRUPAID") != 0)
							  dodajUpis("PODGRUPAID", pom_kartica.getIntAtCol(i, "PODGRUPAID"));							
						    if (pom_kartica.getIntAtCol(i, "SIFRAOPISAN") != 0)
								dodajUpis("OPISN", pom_kartica.getIntAtCol(i, "SIFRAOPISAN"));
							if (pom_kartica.getStringAtCol(i, "BAR_KOD").trim().length() != 0)
								dodajUpis("BAR_KOD", pom_kartica.getStringAtCol(i, "BAR_KOD"));
							if (pom_kartica.getStringAtCol(i, "PROIZVOD").trim().length() != 0)
								dodajUpis("PROIZVOD", pom_kartica.getStringAtCol(i, "PROIZVOD"));
						    if (pom_kartica.getIntAtCol(i, "POREZID") != 0)	
						    	dodajUpis("POREZID", pom_kartica.getIntAtCol(i, "POREZID"));
						    	
						    if (pom_kartica.getIntAtCol(i, "PROIZVODJACID") != 0) {	
						    	dodajUpis("SIFRAPRID", pom_kartica.getIntAtCol(i, "PROIZVODJACID"));
						    }
						    if (pom_kartica.getIntAtCol(i, "UVOZNIKID") != 0) {	
						    	dodajUpis("UVOZNIKID", pom_kartica.getIntAtCol(i, "UVOZNIKID"));
						    }						    
						    
						    if (pom_kartica.getIntAtCol(i, "SIFRA_ZEMLJA_POREKLA") != 0) {	
						    	dodajUpis("DRZAVA", pom_kartica.getIntAtCol(i, "SIFRA_ZEMLJA_POREKLA"));
						    }						    
						    
				    	    if (pom_kartica.getDoubleAtCol(i, "DOZVOLJENRASHOD") != 0) {
				    	        dodajUpis("DOZVOLJENRASHOD", pom_kartica.getDoubleAtCol(i, "DOZVOLJENRASHOD"));
				    	    }						    

						    if (pom_kartica.getStringAtCol(i, "PAKOVANJE").trim().length() != 0) {
						    	// The packaging column is written into the nomen column POM.
						    	dodajUpis("POM",pom_kartica.getStringAtCol(i,"PAKOVANJE"));
						    }	
						    
				    	    if (pom_kartica.getDoubleAtCol(i, "KOMPAK") != 0) {
				    	        dodajUpis("KOMPAK", pom_kartica.getDoubleAtCol(i, "KOMPAK"));
				    	    }	
				    	    
						    if (pom_kartica.getStringAtCol(i, "TARIFNIBROJ").trim().length() != 0) {
						    	dodajUpis("TARIFNIBROJ", pom_kartica.getStringAtCol(i, "TARIFNIBROJ"));
						    }						    					    	    					    
						  
						    if (pom_kartica.getStringAtCol(i, "OZNAKA").trim().length() != 0) {
						    	dodajUpis("OZNAKA", pom_kartica.getStringAtCol(i, "OZNAKA"));
						    }					   

				    	    if (pom_kartica.getDoubleAtCol(i, "TAKSA") != 0) {
				    	        dodajUpis("TAKSA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "TAKSA"), 5));
				    	    }				    	    
				    	    
				    	    if (pom_kartica.getDoubleAtCol(i, "TAKSA2") != 0) {
				    	        dodajUpis("TAKSA2", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "TAKSA2"), 5));
				    	    }				    	    				    	    
				    	    
				    	    if (pom_kartica.getDoubleAtCol(i, "UKALKMARZA") != 0) {
				    	        dodajUpis("UKALKMARZA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "UKALKMARZA"), 3));
				    	    }				    	    
				    	    
				    	    if (pom_kartica.getDoubleAtCol(i, "AKCIZA") != 0) {
				    	        dodajUpis("AKCIZA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "AKCIZA"), 5));
				    	    }				    	    
				    	    

					    if (pom_kartica.getStringAtCol(i, "OZNAKCIZA").trim().length() != 0)
					    	dodajUpis("OZNAKCIZA", "D".equalsIgnoreCase(pom_kartica.getStringAtCol(i, "OZNAKCIZA")) ? "D" : "N");
						    	
				    	    if (pom_kartica.getDoubleAtCol(i, "TEZINA") != 0) {
				    	        dodajUpis("TEZINA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "TEZINA"), 5));
				    	    }
				    	    
				    	    if (pom_kartica.getDoubleAtCol(i, "NETO") != 0) {
				    	        dodajUpis("NETO", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NETO"), 5));
				    	    }
				    	    
				    	    if (pom_kartica.getDoubleAtCol(i, "ZAPREMINA") != 0) {
				    	        dodajUpis("ZAPREMINA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "ZAPREMINA"), 5));
				    	    }
				    	    
				    	    if (pom_kartica.getStringAtCol(i, "MERENJE").trim().length() != 0)
				    	    	dodajUpis("MERENJE", "D".equalsIgnoreCase(pom_kartica.getStringAtCol(i, "MERENJE")) ? "D" : "N");
						    
							// The current user's code is recorded on every inserted or updated
							// article.
							dodajUpis("SIFKOR", Procedure.sifra_korisnika);
							insertTab("nomen");

						
						// upis u cenovnik
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						dodajUslov("SIFRA", nomenSifraMax);
						
						CursorTableModel rsNomenID = findCol("nomen", "ID");
						nomenID = rsNomenID.isEmpty() ? 0 : rsNomenID.getIntAtCol("ID");				
						
						// Minimum stock, maximum stock and location each go through a separate
						// cenovnik call with the same warehouse, year and article conditions, and
						// each only when filled.
						if (pom_kartica.getDoubleAtCol(i, "MINZAL") != 0) {
							dodajUslov("GODINA", Procedure.godina_preduzeca);
							dodajUslov("SKLAID", sklaid);
							dodajUslov("NOMENID", nomenID);
							dodajUpis("MINZAL", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "MINZAL"), 3));
							insertTab("cenovnik");
						}							

						if (pom_kartica.getDoubleAtCol(i, "MAXZAL") != 0) {
							dodajUslov("GODINA", Procedure.godina_preduzeca);
							dodajUslov("SKLAID", sklaid);
							dodajUslov("NOMENID", nomenID);
							dodajUpis("MAXZAL", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "MAXZAL"), 3));
							insertTab("cenovnik");
						}							
						
						if (pom_kartica.getStringAtCol(i, "LOKACIJA").trim().length() != 0) {
							dodajUslov("GODINA", Procedure.godina_preduzeca);
							dodajUslov("SKLAID", sklaid);
							dodajUslov("NOMENID", nomenID);
							dodajUpis("LOKACIJA", pom_kartica.getStringAtCol(i, "LOKACIJA"));
							insertTab("cenovnik");
						}							
						
				}else {
						
						// Existing article: nothing is written unless checkUpdate is selected. The
						// row is addressed by its ID, and the same filled columns are sent as for
						// a new article.
						if(checkUpdate.isSelected()) {
							dodajUslov("ID", nomenID);
							if (pom_kartica.getStringAtCol(i, "KATBROJ").trim().length() != 0)
								dodajUpis("KATBROJ", pom_kartica.getStringAtCol(i, "KATBROJ"));
							if (pom_kartica.getStringAtCol(i, "FAB_BROJ").trim().length() != 0)
								dodajUpis("FAB_BROJ", pom_kartica.getStringAtCol(i, "FAB_BROJ"));
							if (pom_kartica.getStringAtCol(i, "ARTIKAL").trim().length() != 0)
								dodajUpis("NAZIV", pom_kartica.getStringAtCol(i, "ARTIKAL"));
							if (pom_kartica.getStringAtCol(i, "JM").trim().length() != 0)
								dodajUpis("JM", pom_kartica.getStringAtCol(i, "JM"));																
							if (pom_kartica.getIntAtCol(i, "SIFRABRENDA") != 0)
								dodajUpis("BREND", pom_kartica.getIntAtCol(i, "SIFRABRENDA"));
						    if (pom_kartica.getIntAtCol(i, "GRUPAID") != 0)
							  dodajUpis("GRUPAID", pom_kartica.getIntAtCol(i, "GRUPAID"));
						    if (pom_kartica.getIntAtCol(i, "PODGRUPAID") != 0)
							  dodajUpis("PODGRUPAID", pom_kartica.getIntAtCol(i, "PODGRUPAID"));							
						    if (pom_kartica.getIntAtCol(i, "SIFRAOPISAN") != 0)
								dodajUpis("OPISN", pom_kartica.getIntAtCol(i, "SIFRAOPISAN"));
							if (pom_kartica.getStringAtCol(i, "BAR_KOD").trim().length() != 0)
								dodajUpis("BAR_KOD", pom_kartica.getStringAtCol(i, "BAR_KOD"));
							if (pom_kartica.getStringAtCol(i, "PROIZVOD").trim().length() != 0)
								dodajUpis("PROIZVOD", pom_kartica.getStringAtCol(i, "PROIZVOD"));
							SystemOut.println("update: "+pom_kartica.getStringAtCol(i, "PROIZVOD"));
						    if (pom_kartica.getIntAtCol(i, "POREZID") != 0)	
						    	dodajUpis("POREZID", pom_kartica.getIntAtCol(i, "POREZID"));
						    
						    
						    if (pom_kartica.getIntAtCol(i, "PROIZVODJACID") != 0) {	
						    	dodajUpis("SIFRAPRID", pom_kartica.getIntAtCol(i, "PROIZVODJACID"));
						    }
						    if (pom_kartica.getIntAtCol(i, "UVOZNIKID") != 0) {	
						    	dodajUpis("UVOZNIKID", pom_kartica.getIntAtCol(i, "UVOZNIKID"));
						    }	
						    
						    if (pom_kartica.getIntAtCol(i, "SIFRA_ZEMLJA_POREKLA") != 0) {	
						    	dodajUpis("DRZAVA", pom_kartica.getIntAtCol(i, "SIFRA_ZEMLJA_POREKLA"));
						    }							    
						    

				    	    if (pom_kartica.getDoubleAtCol(i, "DOZVOLJENRASHOD") != 0) {
				    	        dodajUpis("DOZVOLJENRASHOD", pom_kartica.getDoubleAtCol(i, "DOZVOLJENRASHOD"));
				    	    }						    

						    if (pom_kartica.getStringAtCol(i, "PAKOVANJE").trim().length() != 0) {
						    	dodajUpis("POM",pom_kartica.getStringAtCol(i,"PAKOVANJE"));
						    }	
						    
				    	    if (pom_kartica.getDoubleAtCol(i, "KOMPAK") != 0) {
				    	        dodajUpis("KOMPAK", pom_kartica.getDoubleAtCol(i, "KOMPAK"));
				    	    }	
				    	    
						    if (pom_kartica.getStringAtCol(i, "TARIFNIBROJ").trim().length() != 0) {
						    	dodajUpis("TARIFNIBROJ", pom_kartica.getStringAtCol(i, "TARIFNIBROJ"));
						    }						    					    	    					    
						  
						    if (pom_kartica.getStringAtCol(i, "OZNAKA").trim().length() != 0) {
						    	dodajUpis("OZNAKA", pom_kartica.getStringAtCol(i, "OZNAKA"));
						    }					   

				    	    if (pom_kartica.getDoubleAtCol(i, "TAKSA") != 0) {
				    	        dodajUpis("TAKSA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "TAKSA"), 5));
				    	    }				    	    
				    	    
				    	    if (pom_kartica.getDoubleAtCol(i, "TAKSA2") != 0) {
				    	        dodajUpis("TAKSA2", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "TAKSA2"), 5));
				    	    }				    	    				    	    
				    	    
				    	    if (pom_kartica.getDoubleAtCol(i, "UKALKMARZA") != 0) {
				    	        dodajUpis("UKALKMARZA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "UKALKMARZA"), 3));
				    	    }				    	    
				    	    
				    	    if (pom_kartica.getDoubleAtCol(i, "AKCIZA") != 0) {
				    	        dodajUpis("AKCIZA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "AKCIZA"), 5));
				    	    }				    	    
				    	    

					    if (pom_kartica.getStringAtCol(i, "OZNAKCIZA").trim().length() != 0)
					    	dodajUpis("OZNAKCIZA", "D".equalsIgnoreCase(pom_kartica.getStringAtCol(i, "OZNAKCIZA")) ? "D" : "N");
						    	
				    	    if (pom_kartica.getDoubleAtCol(i, "TEZINA") != 0) {
				    	        dodajUpis("TEZINA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "TEZINA"), 5));
				    	    }
				    	    
				    	    if (pom_kartica.getDoubleAtCol(i, "NETO") != 0) {
				    	        dodajUpis("NETO", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NETO"), 5));
				    	    }
				    	    
				    	    if (pom_kartica.getDoubleAtCol(i, "ZAPREMINA") != 0) {
				    	        dodajUpis("ZAPREMINA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "ZAPREMINA"), 5));
				    	    }
				    	    
				    	    if (pom_kartica.getStringAtCol(i, "MERENJE").trim().length() != 0)
				    	    	dodajUpis("MERENJE", "D".equalsIgnoreCase(pom_kartica.getStringAtCol(i, "MERENJE")) ? "D" : "N");
						    						    
							dodajUpis("SIFKOR", Procedure.sifra_korisnika);
							insertTab("nomen");					
							
							if (pom_kartica.getDoubleAtCol(i, "MINZAL") != 0) {
								dodajUslov("GODINA", Procedure.godina_preduzeca);
								dodajUslov("SKLAID", sklaid);
								dodajUslov("NOMENID", nomenID);
								dodajUpis("MINZAL", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "MINZAL"), 3));
								insertTab("cenovnik");
							}							

							if (pom_kartica.getDoubleAtCol(i, "MAXZAL") != 0) {
								dodajUslov("GODINA", Procedure.godina_preduzeca);
								dodajUslov("SKLAID", sklaid);
								dodajUslov("NOMENID", nomenID);
								dodajUpis("MAXZAL", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "MAXZAL"), 3));
								insertTab("cenovnik");
							}							
							
							if (pom_kartica.getStringAtCol(i, "LOKACIJA").trim().length() != 0) {
								dodajUslov("GODINA", Procedure.godina_preduzeca);
								dodajUslov("SKLAID", sklaid);
								dodajUslov("NOMENID", nomenID);
								dodajUpis("LOKACIJA", pom_kartica.getStringAtCol(i, "LOKACIJA"));
								insertTab("cenovnik");
							}								

							// The purchase price is stored only for an article with no stock and a
							// nonzero price in the sheet, so stocked articles keep their stored
							// purchase price.
							if (pom_kartica.getDoubleAtCol(i, "LAGER") == 0 && pom_kartica.getDoubleAtCol(i, "NABAVNA_CENA") != 0) {
								dodajUslov("GODINA", Procedure.godina_preduzeca);
								dodajUslov("SKLAID", sklaid);
								dodajUslov("NOMENID", nomenID);
								dodajUpis("NABCENA", pom_kartica.getDoubleAtCol(i, "NABAVNA_CENA"));
								insertTab("cenovnik");
							}
						}
												
						
				}
				
				// A price change needs the box ticked, a resolved article and a difference after
				// rounding both prices to 3 decimals; 12.3456 against 12.346 counts as equal and
				// is skipped. New articles qualify too, with an old price of 0.
				if(checkIzmjenaCijene.isSelected() && nomenID != 0 && NumberUtil.round(pom_kartica.getDoubleAtCol(i, "PRODAJNA_CENA"), 3) != NumberUtil.round(pom_kartica.getDoubleAtCol(i, "STARA_CIJENA"), 3)) {
					
					// Without stock the new price is written directly; with stock, the difference
					// is first recorded as a leveling line and then the price is written.
					if(pom_kartica.getDoubleAtCol(i, "LAGER") == 0){
						Procedure.upisCena(nomenID, sklaid, godina, "V", 0, pom_kartica.getDoubleAtCol(i, "PRODAJNA_CENA"), 0);
					}else {
						// Checked only here, so a missing leveling number does not matter when no
						// stocked article changes price.
						if(brojDokNivelacije == 0) {
							oznaka.zatvori();
							SwingUtil.prikaziNeispravanUnos(this, "Nema slobodnog broja nivelacije! Upis nije završen.");
							return;
						}
			
							double zalihe = pom_kartica.getDoubleAtCol(i, "LAGER");
							double malcen = pom_kartica.getDoubleAtCol(i, "PRODAJNA_CENA");
							double ni_stara = pom_kartica.getDoubleAtCol(i, "STARA_CIJENA");
										
								
							if(malcen != ni_stara) {
								if(zalihe != 0) {								

									// The line records the per-unit difference over the whole
									// stock: with 10 in stock, an old price of 5.00 and a new
									// price of 5.50, ni_razlika is 0.50 and ni_iznos_razlike is
									// 5.00 after rounding to 2 decimals.
									double ni_razlika = malcen - ni_stara;
									double ni_kol = zalihe;
									double ni_nabcen = malcen;
								
					         		// The article's tax ID and rate are read from nomen and porez;
					         		// a missing row gives 0.
					         		dodajUslov("ID", nomenID);
									rs = readTab("nomen");
									boolean spoljnaPronadjena = !rs.isEmpty() ? true : false;
									int porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;					

									dodajUslov("ID", porezid);
									rs = readTab("porez");
									spoljnaPronadjena = !rs.isEmpty() ? true : false;
									double pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0.0;
									
								    boolean sklaMaloprodaja = false;
									
								    double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
									double ni_izpdv = Procedure.pdv_preduzeca  && sklaMaloprodaja ? NumberUtil.round(ni_iznos_razlike * pdv / (100.0 + pdv), 2) : 0.0;
									double ni_pdv = Procedure.pdv_preduzeca  && sklaMaloprodaja ? pdv : 0.0;

									// The leveling header is keyed by warehouse, the optional
									// year, type NI, the document number and PRSID 0, and is dated
									// now. A failed insert stops the write.
									dodajUslov("SKLAID", sklaid);
									if (Opcije.viseGodina)
										dodajUslov("GODINA", godina);
									dodajUslov("VRPROM", "NI");
									dodajUslov("DOK", brojDokNivelacije);
									dodajUslov("PRSID", 0);
									dodajUpis("DPO", new Date());
									boolean result = insertTab("promet");
									if (!result) {
										oznaka.zatvori();
										SwingUtil.prikaziNeispravanUnos(this, "Upis nivelacije nije uspio! Upis nije završen.");
										return;
									}						
						
									// The header ID is read back with the same conditions so that
									// the line can point to it.
									dodajUslov("SKLAID", sklaid);
									if (Opcije.viseGodina)
										dodajUslov("GODINA", godina);
									dodajUslov("VRPROM", "NI");
									dodajUslov("DOK", brojDokNivelacije);
									dodajUslov("PRSID", 0);
									rs = findCol("promet", "ID");
									int promid_niv = rs.getIntAtCol("ID");
									
									// Line numbers count up across all articles of this run; a
									// line is inserted only if the header has no line with that
									// number yet.
									rbrNivelacije++;
									dodajUslov("PROMETID", promid_niv);
									dodajUslov("RBR", rbrNivelacije);
									rs = findCol("promets", "RBR");									
									if (rs.isEmpty()) {
										dodajUslov("PROMETID", promid_niv);
										dodajUslov("RBR", rbrNivelacije);
										dodajUpis("NOMENID", nomenID);
										dodajUpis("KOL", ni_kol);
										dodajUpis("STARA", ni_stara);
										dodajUpis("NABCEN", ni_nabcen);
										dodajUpis("MALCEN", ni_razlika);
										dodajUpis("IZNMALD", ni_iznos_razlike);
										dodajUpis("IZND", ni_iznos_razlike);
										dodajUpis("POREZID", porezid);
					
										dodajUpis("PDV", ni_pdv);
										dodajUpis("IZPDV", ni_izpdv);
										result = insertTab("promets");
									}
								}
							}
							// After the leveling line, the stored price is replaced with the new
							// one.
							if (malcen != ni_stara) { 
								Procedure.upisCena(nomenID, sklaid, godina, "V", 0, malcen, 0);
							}
					}	
				}
			}

			} catch (RuntimeException e) {
				oznaka.zatvori();
				SwingUtil.prikaziNeispravanUnos(this, "Greška pri upisu! Upis nije završen.");
				e.printStackTrace();
				return;
			}
			oznaka.zatvori();
			SwingUtil.prikaziObavjestenje(this, "Upis je završen.");
			// Marks the loaded rows as written, so pressing write again is refused until a new
			// sheet is loaded.
			dozvoljenUpis = "Novi upis!";
			return;
		} else if (aReport.equalsIgnoreCase("upisi")) {
			SwingUtil.prikaziNeispravanUnos(this, "Stavke su nepotpune! " + dozvoljenUpis);
			SwingUtil.setFocusTo(txtSifras, true);
			return;
		}
		// Actions other than upisi end here; exel reaches this call too, after its loading.
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh; a factor of 1.2 gives 30 pixels.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			// With the column list from upisExel, index 1 is SIFRA and index 42 is LAGER, so those
			// two cells carry the status colours.
			for (int i = 0; i < tblSpisak.getColumnCount(); i++) {
				tblSpisak.getColumn(tblSpisak.getColumnName(1))
						.setCellRenderer(new StatusColumnCellRendererNoviArtikal(Color.BLACK));

				tblSpisak.getColumn(tblSpisak.getColumnName(42))
						.setCellRenderer(new StatusColumnCellRendererLager(Color.BLACK));

			}
			// Columns given widths 0, 0, 0 are the name, helper and ID columns kept in the model
			// for the write step; the others get a caption and three widths.
			SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRA", "Šifra", 80, 85, 95);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ", "Fab. broj", 60, 100, 160);
			SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Naziv", 100, 500, 650);
			SwingUtil.setColumn(tblSpisak, "JM", "jm", 60, 60, 60);
			SwingUtil.setColumn(tblSpisak, "SIFRABRENDA", "Brend", 60, 60, 60);
			SwingUtil.setColumn(tblSpisak, "BREND", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAGRUPE", "Grupa", 60, 60, 60);
			SwingUtil.setColumn(tblSpisak, "GRUPA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAPODGRUPE", "Podgrupa", 60, 60, 60);
			SwingUtil.setColumn(tblSpisak, "PODGRUPA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAOPISAN", "Opis", 60, 60, 60);
			SwingUtil.setColumn(tblSpisak, "OPISN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PROIZVODJAC", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ZEMLJA_POREKLA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_UVOZNIK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "TEZINA", "Bruto", 80, 80, 80);
			SwingUtil.setColumn(tblSpisak, "NETO", "Neto", 80, 80, 80);
			SwingUtil.setColumn(tblSpisak, "PRODAJNA_CENA", "Cena", 60, 100, 160);
			SwingUtil.setColumn(tblSpisak, "POREZID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "LAGER", "Lager", 80, 85, 95);
			SwingUtil.setColumn(tblSpisak, "STARA_CIJENA", "Stara cena", 60, 100, 160);
			SwingUtil.setColumn(tblSpisak, "NOVI_ARTIKAL", "Status", 80, 85, 95);
			SwingUtil.setColumn(tblSpisak, "GRUPAID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PODGRUPAID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PROIZVODJACID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "UVOZNIKID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ZEMLJAPOREKLAID", 0, 0, 0);
		}
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		// Blank or non-numeric text gives 0, which unosIspravanDo treats as no warehouse.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		this.saEkrana();
		if (aControl == txtSifras)
			return true;
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		if (!result) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište sa unesenom šifrom.");
			SwingUtil.setFocusTo(txtSifras, true);
		}
		return result;
	}

	/**
	 * Renderer for the SIFRA column: green by default and red when the row is a new article. It
	 * reads the status from pom_kartica by the row index it is given, so the grid rows must be in
	 * model order.
	 */
	class StatusColumnCellRendererNoviArtikal extends DefaultTableCellRenderer {

		private static final long serialVersionUID = -896855236454050146L;
		private Color boja = null;
		private Color bojaSlova = null;

		public StatusColumnCellRendererNoviArtikal(Color aColor) {
			boja = new Color(91, 247, 113); // default
			bojaSlova = aColor;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int col) {
			// Selection state is passed on, but the background is then overwritten, so selected
			// rows show the status colour too.
			JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak, value, isSelected, hasFocus, row, col);
			l.setBackground(boja);
			l.setForeground(bojaSlova);

			l.setHorizontalAlignment(RIGHT);

			String sifraStatusa = pom_kartica.getStringAtCol(row, "NOVI_ARTIKAL");

			if (sifraStatusa.equalsIgnoreCase("NOVI")) {
				l.setBackground(new Color(251, 49, 39));
			}						
			return l;
		}
	}	

	/**
	 * Renderer for the LAGER column: green by default; for an existing article it is yellow when
	 * the sheet price differs from the stored one and red when it differs and there is stock, the
	 * case in which the write creates a leveling line if price change is selected.
	 */
	class StatusColumnCellRendererLager extends DefaultTableCellRenderer {

		private static final long serialVersionUID = -896855236454050146L;
		private Color boja = null;
		private Color bojaSlova = null;

		public StatusColumnCellRendererLager(Color aColor) {
			boja = new Color(91, 247, 113); // default
			bojaSlova = aColor;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int col) {
			JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak, value, isSelected, hasFocus, row, col);
			l.setBackground(boja);
			l.setForeground(bojaSlova);

			l.setHorizontalAlignment(RIGHT);

			String sifraStatusa = pom_kartica.getStringAtCol(row, "NOVI_ARTIKAL");

			if (sifraStatusa.equalsIgnoreCase("STARI") && pom_kartica.getDoubleAtCol(row, "PRODAJNA_CENA") != pom_kartica.getDoubleAtCol(row, "STARA_CIJENA")) {
				l.setBackground(new Color(255, 255, 0));
			}
			
		 	// Checked after the yellow case, so red wins: stock 4, old price 10 and new price 11
		 	// give red, while stock 0 gives yellow.
		 	if (sifraStatusa.equalsIgnoreCase("STARI") && pom_kartica.getDoubleAtCol(row, "LAGER") > 0 && pom_kartica.getDoubleAtCol(row, "PRODAJNA_CENA") != pom_kartica.getDoubleAtCol(row, "STARA_CIJENA")) {
				l.setBackground(new Color(251, 49, 39));
			}						
						
			return l;
		}
	}

	/**
	 * Top row: the label, the warehouse code field and its read-only name field.
	 */
	protected void layoutComponentsCenter(Container container) {
		JPanel panelPolja = createGridPane(0, 1);
		JPanel red = createFlowPane();
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladiste:", 157));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		panelPolja.add(red);
		container.add(panelPolja);
	}

	/**
	 * Bottom row: the Excel button, a spacer label and the write button. Their action names exel
	 * and upisi are the aReport values that printPressed acts on.
	 */
	protected void layoutComponentsSaldo(Container container) {
		JPanel red = createFlowPane();
		JButton dugme = createButton(new IconDoAction(this, "Excel", "exel", "osnova/open16.png"));
		// A non-focusable button does not take focus when clicked, so focus stays where it was and
		// no focus listener of the warehouse field fires.
		dugme.setFocusable(false);
		red.add(dugme);
		red.add(SwingUtil.createJLabel("", 750, 22, Color.red));
		red.add(createButton(new DoAction(this, "Upiši ", "upisi")));
		container.add(red);
	}

	/**
	 * Adds an empty grid pane at the bottom of a border pane on the west side.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel border = createBorderPane();
		JPanel gridCheck = createGridPane(0, 1);
		border.add(gridCheck, BorderLayout.SOUTH);
		aContainer.add(border);
	}

	/**
	 * The east side holds only a blank label 170 wide.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelPolja = createGridPane(0, 1);
		JPanel red = createFlowPane();
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("", 170));
		panelPolja.add(red);
		aContainer.add(panelPolja);
	}
}
