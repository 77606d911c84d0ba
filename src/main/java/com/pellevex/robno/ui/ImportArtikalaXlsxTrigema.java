/*
 * Imports article rows from an xls or xlsx spreadsheet into a warehouse's article catalogue in two
 * steps the user starts separately. The "exel" action reads the file into the shared table model
 * pom_kartica, and upisExel checks each row, replaces codes with database IDs, and adds stock and
 * stored price for articles that already exist; any failure records its reason in dozvoljenUpis.
 * The "upisi" action runs only while dozvoljenUpis is empty. It inserts new articles, optionally
 * rewrites existing ones, and on request writes new selling prices directly or through a levelling
 * document. configureTable and the two cell renderers show the loaded rows, colouring status and
 * stock cells from the same model.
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
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;

import nove.pomocne.ProgresDijalog;

/**
 * Database access follows one pattern throughout: conditions are added with dodajUslov and values
 * with dodajUpis, then passed to a single findCol, readTab or insertTab call. The code supplies
 * its conditions afresh before every such call, so a new lookup or write added here should do the
 * same.
 */
public class ImportArtikalaXlsxTrigema extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * The typed warehouse code, and a read-only field beside it that shows the warehouse name.
	 */
	private JTextField txtSifras, txtSifrasNatpis;

	/**
	 * godina comes from Procedure.godina_preduzeca in the constructor. sifras is the typed
	 * warehouse code, or 0 when the text is not a number. sklaid is that warehouse's ID, set by
	 * unosIspravanDo and again in printPressed, and used by every stock, price and document query.
	 */
	private int godina = 0, sifras = 0, sklaid = 0;

	/**
	 * Shared between the load step, the write step, configureTable and both renderers. upisExel
	 * replaces it with a new model on each call and then edits its rows in place; the later steps
	 * read those rows by index.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();

	/**
	 * Gate for the write step: an empty string allows writing. It starts empty and is cleared
	 * again when an existing, non-empty file is loaded. It holds a reason after any load failure,
	 * when rows with unknown partners or countries were found, and after a finished write, so each
	 * loaded file is written once.
	 */
	String dozvoljenUpis = "";

	/**
	 * checkUpdate allows existing articles to be rewritten; checkIzmjenaCijene allows selling
	 * prices to change. Both start unticked.
	 */
	private JCheckBox checkUpdate, checkIzmjenaCijene;
	
	/**
	 * Reads the company year, shows an empty model and sets the table up for wide rows with
	 * horizontal scrolling.
	 */
	public ImportArtikalaXlsxTrigema(Application aApp) {
		super(aApp);

		setTitle("Import artikala iz XLS");
		
		godina = Procedure.godina_preduzeca;

		// Here this only runs saEkrana, because validation for the warehouse field itself returns
		// true before any check.
		unosIspravanDo(txtSifras);
		
		// A model with no columns makes configureTable skip its column setup until a file has been
		// loaded.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
		
		tblSpisak.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

	    // The double getParent cast expects the table to sit in a viewport inside a JScrollPane;
	    // any other nesting throws ClassCastException. With auto-resize off, the 51 loaded columns
	    // keep their widths, and the always-shown horizontal bar lets the user reach them.
	    JScrollPane sp = (JScrollPane) tblSpisak.getParent().getParent();
	    sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		
	}

	/**
	 * Creates the warehouse code field with its focus and key listeners, plus the two option
	 * boxes; the layout methods below place them on the frame.
	 */
	protected void initComponents() {

		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(400);
		
		// The listener is given the code field, the name field, and the arguments SKLA, SIFRA and
		// NAZIV, which tie the shown name to the typed warehouse code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		// Both boxes start unticked. By default the write step therefore only inserts new articles
		// with their cenovnik rows, and changes no prices.
		checkUpdate = SwingUtil.createJCheckBox("Izmjena postojećih slogova.", false);
		checkIzmjenaCijene = SwingUtil.createJCheckBox("Izmjena cijene.", false);
		
		
	}

	/**
	 * Returns true when every character left after removing spaces is a letter. Null, an empty
	 * string and a string of only spaces also give true. Example: "Ab c" becomes "Abc" and passes;
	 * "A1" fails on the digit.
	 */
	public static boolean isLetters(String in) {
	    if (in != null) {
			in = in.replace(" ", "");
	        for (char ch : in.toCharArray()) {
	            if (!Character.isLetter(ch)) {
	                return false;
	            }
	        }

	        return true;
	    }
	    return true;
	}	
	
	/**
	 * Loads the file at aLokacija into a fresh pom_kartica and checks and completes every row in
	 * file order, using aSkladisteID for stock lookups. At the first failing row it closes the
	 * progress dialog, shows the reason, stores it in dozvoljenUpis and returns false. A missing
	 * or empty file only shows a message and still returns true.
	 */
	boolean upisExel(String aLokacija, int aSkladisteID) {

		File file = new File(aLokacija);
		// Column order matters: configureTable attaches its renderers by position, where 1 is
		// SIFRA and 42 is LAGER. Most columns from LAGER on are filled by the loop below rather
		// than kept as read.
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
		
		// The model is replaced before the file check, so even a missing file leaves the frame
		// with an empty model of these columns.
		pom_kartica = new CursorTableModel(kolone);

        if (file.exists() && file.length() > 0) {

        	// Only a file that exists and has content clears the previous reason. Writing is
        	// re-enabled if every row then passes.
        	dozvoljenUpis = "";
        	
    		// The progress dialog must be closed on every exit; each early return below calls
    		// zatvori before showing its message.
    		ProgresDijalog oznaka = new ProgresDijalog("Učitavanje", "Učitavanje u toku", "Učitavanje je završeno", 450, 45);

        	file.setExecutable(true);
            file.setWritable(true);
            
            boolean noviExel = false;
            // Names ending in "xlsx" in any letter case use XlsxRead; every other name goes
            // through XlsRead.
            noviExel = file.getName().toLowerCase().endsWith("xlsx");
        	// The reader is created only for its effect on pom_kartica, whose rows the loop below
        	// works through; both readers get the same numeric arguments.
        	if (noviExel)
        		new XlsxRead(aLokacija, pom_kartica, 0, 1, -1, 0, 42);
        	else 
        		new XlsRead(aLokacija, pom_kartica, 0, 1, -1, 0, 42);

    		// These locals remember the last resolved brand, group, subgroup, description and tax.
    		// Consecutive rows with the same code reuse the result and skip the query.
    		double porezProcenat = 0;
    		int porezID = 0;
			int brend = 0;
			int grupa = 0, grupaID = 0;
			String podgrupa = "";
			int podgrupaID = 0;
			int opisN = 0;
			String fabBroj = "";
			
			// Rows whose manufacturer, importer or country code is not found are collected here.
			// The unknown code goes in its own column and 0 in the other two. Such rows do not
			// stop the load, but they block the write step afterwards.
			Vector<String> koloneListe = new Vector<String>();
			koloneListe.add("RBR");
			koloneListe.add("FAB_BROJ");
			koloneListe.add("NAZIV_ARTIKLA");
			koloneListe.add("SIFRA_PROIZVODJACA");
			koloneListe.add("SIFRA_UVOZNIKA");
			koloneListe.add("SIFRA_ZEMLJA_POREKLA");

			CursorTableModel listaNeproknjizenihStavki = new CursorTableModel(koloneListe);
			// Last manufacturer, importer and country codes seen, with the IDs found for them,
			// carried from row to row like the caches above.
			int sifraProizvodjaca = 0, sifraProizvodjacaID = 0, sifraUvoznika = 0, sifraUvoznikaID = 0;
			int sifraZemljaPorekla = 0;
			
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {

				oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_kartica.getRowCount());
				// With more than 99 rows the percentage is the row number divided by the integer
				// rowCount/99. For 198 rows the step is 2, so the last row shows 99. With fewer
				// rows the row number itself is shown, so 40 rows end at 40.
				if (pom_kartica.getRowCount() > 99)
					oznaka.postaviProcenat((i + 1) / (pom_kartica.getRowCount() / 99));
				else 
					oznaka.postaviProcenat((i + 1));
				
				// Any RuntimeException inside a row, for example a BAR_KOD that BigDecimal cannot
				// parse, is caught below. The load then ends with a message naming the row.
				try {
				
					// FabricKI BROJ
					if (pom_kartica.getStringAtCol(i, "FAB_BROJ").trim().length() == 0) {
						// A blank factory number is fatal, because it is half of the key used to
						// find an existing article.
						dozvoljenUpis = "Nema fabrickog broja!";
			    		oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(this, "Fabrički broj je obavezna kolona!");
						return false;
					} 
					
					// BREND
					if ((int) pom_kartica.getDoubleAtCol(i, "SIFRABRENDA")  == 0) {
						// A brand code that truncates to 0 stops the load. The row number shown is
						// RBR with a trailing ".0" removed, so 17.0 becomes 17.
						dozvoljenUpis = "Ne postoji brend!";
			    		oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(this, "Brend je obavezna kolona na artiklu!" + 
										"\n" + "Red: " + ((pom_kartica.getStringAtCol(i, "RBR").trim().endsWith(".0")) ? 
														pom_kartica.getStringAtCol(i, "RBR").trim().replace(".0", "") : 
														pom_kartica.getStringAtCol(i, "RBR").trim()));
						return false;
					} else {
						// The brand table is queried only when the code differs from the last
						// resolved one. findCol gets only the SIFRA condition, so the match uses
						// the brand code alone. A miss leaves brend at 0 for the check that
						// follows.
						if (brend != (int) pom_kartica.getDoubleAtCol(i, "SIFRABRENDA") && (int) pom_kartica.getDoubleAtCol(i, "SIFRABRENDA") != 0) { 
							dodajUslov("SIFRA", (int) pom_kartica.getDoubleAtCol(i, "SIFRABRENDA"));
							CursorTableModel rs = findCol("brend", "SIFRA");
							brend = (rs.isEmpty()) ? 0 : rs.getIntAtCol("SIFRA");
						}
						if (brend == 0 && (int) pom_kartica.getDoubleAtCol(i, "SIFRABRENDA") != 0) {
							dozvoljenUpis = "Ne postoji sifra brenda!";
							oznaka.zatvori();
							SwingUtil.prikaziNeispravanUnos(this, "Ne postoji BREND "+pom_kartica.getStringAtCol(i, "SIFRABRENDA") + " " + pom_kartica.getStringAtCol(i, "BREND"));
							return false;
						}
						// Writes the confirmed brand code back so the write step sees the checked
						// value.
						pom_kartica.setValueAt(brend, i, "SIFRABRENDA");
					}
				
					// Spreadsheet numbers can arrive as text with a trailing ".0". For example,
					// 12345.0 becomes 12345 before it is used as the factory number.
					fabBroj = (pom_kartica.getStringAtCol(i, "FAB_BROJ").trim().endsWith(".0")) ? 
							pom_kartica.getStringAtCol(i, "FAB_BROJ").trim().replace(".0", "") : 
							pom_kartica.getStringAtCol(i, "FAB_BROJ").trim();
					pom_kartica.setValueAt(fabBroj, i, "FAB_BROJ");
					
					// Any dot still left, as in 1.5, means the number is not whole, so the load
					// stops. The message counts the row as i+2.
					if (pom_kartica.getStringAtCol(i, "FAB_BROJ").contains(".")) {
						dozvoljenUpis = "Neispravan fabricki broj!";
						oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(
								this, 
								"Fabrički broj " + fabBroj + " je neispravan u redu " + (i + 2) + " !"
								);
						return false;
					} 
					// Parameters follow the placeholder order of the query below: company, factory
					// number, brand.
					ArrayList<Object> paramsSifraPreduzeca = new ArrayList<>();
					paramsSifraPreduzeca.add(Procedure.sifra_preduzeca);
					paramsSifraPreduzeca.add(fabBroj);
					paramsSifraPreduzeca.add(brend);
					// existing article with the same factory number and brand, otherwise the next free code
					CursorTableModel sledeciSlobodanBroj = DataCollector.vratiKursorZa("SELECT T.SIFRA, NOVI_ARTIKAL, ID, T.NAZIV FROM (SELECT MAX(SIFRA)+1 AS SIFRA, 'NOVI' AS NOVI_ARTIKAL, 0 AS ID, '' NAZIV FROM nomen UNION SELECT SIFRA, 'STARI' AS NOVI_ARTIKAL, ID, NAZIV FROM nomen WHERE SIFRAP = ? AND REPLACE(FAB_BROJ,' ','') = REPLACE(?,' ','') AND BREND=?)T ORDER BY T.SIFRA ASC LIMIT 1", paramsSifraPreduzeca);
		
					// A found article's SIFRA comes from the same nomen table as MAX(SIFRA)+1, so
					// it sorts first and wins the LIMIT 1. With a maximum of 500 and a match at
					// 120, the result is 120 and STARI. New articles keep SIFRA 0 in the table;
					// their real code is assigned only in the write step.
					int nomenSifra = (sledeciSlobodanBroj.getIntAtCol("ID") > 0) ? sledeciSlobodanBroj.getIntAtCol("SIFRA") : 0;
					// nomenId stays 0 for a new article, and that later skips the stock and price
					// lookup.
					int nomenId = (sledeciSlobodanBroj.isEmpty()) ? 0 : sledeciSlobodanBroj.getIntAtCol("ID");
					
					pom_kartica.setValueAt(nomenSifra, i, "SIFRA");
					// NOVI or STARI drives the status colour in both renderers and the
					// price-change colours.
					pom_kartica.setValueAt(sledeciSlobodanBroj.getStringAtCol("NOVI_ARTIKAL"), i, "NOVI_ARTIKAL");
					
					// The catalogue number gets the same ".0" stripping. A blank cell or the
					// literal text null becomes "", so the write step skips it.
					if (pom_kartica.getStringAtCol(i, "KATBROJ").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "KATBROJ").trim().equalsIgnoreCase("null")) {
						String katBroj = (pom_kartica.getStringAtCol(i, "KATBROJ").trim().endsWith(".0")) ? 
								pom_kartica.getStringAtCol(i, "KATBROJ").trim().replace(".0", "") : 
								pom_kartica.getStringAtCol(i, "KATBROJ").trim();
						pom_kartica.setValueAt(katBroj, i, "KATBROJ");
					} else {
						pom_kartica.setValueAt("", i, "KATBROJ");
					}
					
					// When the stored name matches the file's name apart from letter case, the
					// stored spelling is shown. "vijak m8" against a stored "Vijak M8" displays
					// and later writes "Vijak M8".
					if (sledeciSlobodanBroj.getStringAtCol("NOVI_ARTIKAL").equalsIgnoreCase("STARI") && sledeciSlobodanBroj.getStringAtCol("NAZIV").equalsIgnoreCase(pom_kartica.getStringAtCol(i, "ARTIKAL"))) {
						pom_kartica.setValueAt(sledeciSlobodanBroj.getStringAtCol("NAZIV"), i, "ARTIKAL");
					}
					
					// JM 
					if (pom_kartica.getStringAtCol(i, "JM").trim().length() == 0) {
						// The unit of measure is mandatory; a blank cell stops the load.
						dozvoljenUpis = "Ne postoji JM!";
						oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(this, "JM je obavezna kolona na artiklu " + fabBroj + "!");
				    	return false;
					} else if (pom_kartica.getStringAtCol(i, "JM").trim().length() > 0 && pom_kartica.getStringAtCol(i, "JM").trim().equalsIgnoreCase("null") 
							   || pom_kartica.getStringAtCol(i, "JM").trim().length() >= 4
							   || pom_kartica.getStringAtCol(i, "JM").trim().length() == 0) {
						// Reached for the literal text null or a unit of four or more characters,
						// so a valid unit has 1 to 3 characters: KOM passes, KOMAD fails.
						dozvoljenUpis = "Neispravna JM!";
						oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(this, "Neispravna jedinica mjere!" + "\n" + "Šifra: " + pom_kartica.getStringAtCol(i, "FAB_BROJ").trim());
						return false;
					} else {
						pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "JM"), i, "JM");					
					}
					
					// A blank group sets GRUPAID to 0, and the write step then leaves the group
					// unset.
					if (pom_kartica.getStringAtCol(i, "SIFRAGRUPE").trim().length() == 0 || pom_kartica.getStringAtCol(i, "SIFRAGRUPE").trim().equalsIgnoreCase("null")) {
						pom_kartica.setValueAt(0, i, "GRUPAID");
					} else {
						// The group is looked up by company and code, and the query runs only when
						// the code changes. A miss sets both grupa and grupaID to 0, which the
						// next check turns into an error.
						if (grupa != (int) pom_kartica.getDoubleAtCol(i, "SIFRAGRUPE") && (int) pom_kartica.getDoubleAtCol(i, "SIFRAGRUPE") != 0) { 
							ArrayList<Object> params = new ArrayList<>();
							params.add(Procedure.sifra_preduzeca);
							params.add((int) pom_kartica.getDoubleAtCol(i, "SIFRAGRUPE"));
							
							String sql = "SELECT SIFRA, ID FROM grupa where SIFRAP=? AND SIFRA=?";
							CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
							grupa = (ctm.isEmpty()) ? 0 : ctm.getIntAtCol("SIFRA");
							grupaID = (ctm.isEmpty()) ? 0 : ctm.getIntAtCol("ID");
						}
						if (grupa == 0) {
							dozvoljenUpis = "Ne postoji grupa!";
							oznaka.zatvori();
							SwingUtil.prikaziNeispravanUnos(this, "Ne postoji grupa!" + "\n" + "Šifra: " + (int) pom_kartica.getDoubleAtCol(i, "SIFRAGRUPE") + "\n" + "Red: " + ((pom_kartica.getStringAtCol(i, "RBR").trim().endsWith(".0")) ? 
									pom_kartica.getStringAtCol(i, "RBR").trim().replace(".0", "") : 
									pom_kartica.getStringAtCol(i, "RBR").trim()));
							return false;
						}
						// The code and the group's database ID are stored separately; the write
						// step uses only GRUPAID.
						pom_kartica.setValueAt(grupa, i, "SIFRAGRUPE");
						pom_kartica.setValueAt(grupaID, i, "GRUPAID");
					}

					if (pom_kartica.getStringAtCol(i, "SIFRAPODGRUPE").trim().length() == 0 || pom_kartica.getStringAtCol(i, "SIFRAPODGRUPE").trim().equalsIgnoreCase("null")) {
						pom_kartica.setValueAt(0, i, "PODGRUPAID");
					} else {
						// This cache compares text, the file's SIFRAPODGRUPE against the stored
						// SIFRA as a string, while the query uses the code as an integer.
						if (!podgrupa.equalsIgnoreCase((pom_kartica.getStringAtCol(i, "SIFRAPODGRUPE")))  && pom_kartica.getStringAtCol(i, "SIFRAPODGRUPE").trim().length() != 0) { 
							ArrayList<Object> params = new ArrayList<>();
							params.add(Procedure.sifra_preduzeca);
							params.add((int) pom_kartica.getDoubleAtCol(i, "SIFRAPODGRUPE"));

							String sql = "SELECT SIFRA, ID FROM podgrupa where SIFRAP=? AND SIFRA=?";
							CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
							podgrupa = (ctm.isEmpty()) ? "" : ctm.getStringAtCol("SIFRA");
							podgrupaID = (ctm.isEmpty()) ? 0 : ctm.getIntAtCol("ID");
						}
						if (podgrupa.length() == 0) {
							dozvoljenUpis = "Ne postoji podgrupa!";
							oznaka.zatvori();
							SwingUtil.prikaziNeispravanUnos(this, "Ne postoji podgrupa!" + "\n" + "Šifra: " + pom_kartica.getStringAtCol(i, "SIFRAPODGRUPE") + "\n" + "Red: " + ((pom_kartica.getStringAtCol(i, "RBR").trim().endsWith(".0")) ? 
									pom_kartica.getStringAtCol(i, "RBR").trim().replace(".0", "") : 
									pom_kartica.getStringAtCol(i, "RBR").trim()));
							return false;
						}
						// The resolved subgroup code is written into PODGRUPA and its ID into
						// PODGRUPAID, which the write step stores.
						pom_kartica.setValueAt(podgrupa, i, "PODGRUPA");
						pom_kartica.setValueAt(podgrupaID, i, "PODGRUPAID");
					}
					
					if (pom_kartica.getStringAtCol(i, "SIFRAOPISAN").trim().length() == 0 || pom_kartica.getStringAtCol(i, "SIFRAOPISAN").trim().equalsIgnoreCase("null")) {
						pom_kartica.setValueAt(0, i, "SIFRAOPISAN");
					} else {
						// The description code is looked up by code alone. Unlike group and
						// subgroup, a miss does not stop the load; it sets SIFRAOPISAN to 0, so
						// nothing is written for it.
						if ( opisN != (int) pom_kartica.getDoubleAtCol(i, "SIFRAOPISAN") && (int) pom_kartica.getDoubleAtCol(i, "SIFRAOPISAN") != 0) {
							dodajUslov("SIFRA", (int) pom_kartica.getDoubleAtCol(i, "SIFRAOPISAN"));
							CursorTableModel rs = findCol("opisn", "SIFRA");
							opisN = (rs.isEmpty()) ? 0 : rs.getIntAtCol("SIFRA");
						}
						pom_kartica.setValueAt(opisN, i, "SIFRAOPISAN");
					}
					
					if (pom_kartica.getStringAtCol(i, "BAR_KOD").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "BAR_KOD").trim().equalsIgnoreCase("null")) {
						// BigDecimal.toPlainString turns spreadsheet scientific notation back into
						// digits. For example, 5.901234123457E12 becomes 5901234123457.
						// Non-numeric text throws and ends the load through the catch below.
						pom_kartica.setValueAt(new BigDecimal(pom_kartica.getStringAtCol(i, "BAR_KOD")).toPlainString(), i, "BAR_KOD");
					} else {
						pom_kartica.setValueAt("", i, "BAR_KOD");
					}
					
					if (pom_kartica.getStringAtCol(i, "PROIZVOD").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "PROIZVOD").trim().equalsIgnoreCase("null")) {
						pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "PROIZVOD"), i, "PROIZVOD");
					} else {
						pom_kartica.setValueAt("", i, "PROIZVOD");
					}
					
					// The tax is matched by its exact percentage, and the query runs again only
					// when the percentage changes or no tax is cached. PDV 21 must match a porez
					// row with PROCENAT 21.
					if (porezID == 0 || porezProcenat != pom_kartica.getDoubleAtCol(i, "PDV")) {
						
						ArrayList<Object> params = new ArrayList<>();
						params.add(pom_kartica.getDoubleAtCol(i, "PDV"));

						String sql = "SELECT SIFRA, ID, PROCENAT FROM porez where PROCENAT=?";
						CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);

						porezProcenat = (ctm.isEmpty()) ? 0 : ctm.getDoubleAtCol("PROCENAT");					
						porezID = (ctm.isEmpty()) ? 0 : ctm.getIntAtCol("ID");

					}
					
					// Everything from here to the end of the row runs only when a tax was found;
					// otherwise the else branch stops the load.
					if (porezID != 0) {

						pom_kartica.setValueAt(porezID, i, "POREZID");
						
						// PROIZVODJAC
						if (sifraProizvodjaca != (int) pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJAC")) {
							// The manufacturer is looked up in komt by company and code only when
							// the code differs from the previous row's. A known code, or code 0,
							// sets sifraProizvodjacaID; an unknown non-zero code is listed
							// instead.
							ArrayList<Object> params = new ArrayList<>();
							params.add(Procedure.sifra_preduzeca);
							params.add((int) pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJAC"));

							String sql = "SELECT SIFRA, ID FROM komt where SIFRAP=? AND SIFRA=?";
							CursorTableModel ctmProizvodjac = DataCollector.vratiKursorZa(sql, params);

							if (ctmProizvodjac.isEmpty() && ((int) pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJAC") != 0)) {
								if (sifraProizvodjaca != (int) pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJAC")) {
									// The list row holds the row number, factory number and name,
									// then the manufacturer code, with 0 for importer and country.
									Vector<Object> vrijednostListe = new Vector<Object>();
									vrijednostListe.add(((pom_kartica.getStringAtCol(i, "RBR").trim().endsWith(".0")) ? 
															pom_kartica.getStringAtCol(i, "RBR").trim().replace(".0", "") : 
															pom_kartica.getStringAtCol(i, "RBR").trim()));
									vrijednostListe.add(fabBroj);
									vrijednostListe.add(pom_kartica.getStringAtCol(i, "ARTIKAL"));
									vrijednostListe.add((int) pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJAC"));

									vrijednostListe.add(0);
									vrijednostListe.add(0);
									
									listaNeproknjizenihStavki.addRow(vrijednostListe);
								}
								
							} else {
								// On a miss this stays as it was, so PROIZVODJACID below receives
								// whatever this variable holds.
								sifraProizvodjacaID = (ctmProizvodjac.isEmpty()) ? 0 : ctmProizvodjac.getIntAtCol("ID");
							}
						}

						// UVOZNIK
						if (sifraUvoznika != (int) pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIK")) {
							
							// The importer uses the same komt lookup and caching as the
							// manufacturer, with its code in the fifth column of the list row.
							ArrayList<Object> params = new ArrayList<>();
							params.add(Procedure.sifra_preduzeca);
							params.add((int) pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIK"));

							String sql = "SELECT SIFRA, ID FROM komt where SIFRAP=? AND SIFRA=?";
							CursorTableModel ctmUvoznik = DataCollector.vratiKursorZa(sql, params);
							
							if (ctmUvoznik.isEmpty() && ((int) pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIK") != 0)) {
								if (sifraUvoznika != (int) pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIK")) {
									Vector<Object> vrijednostListe = new Vector<Object>();
									vrijednostListe.add(((pom_kartica.getStringAtCol(i, "RBR").trim().endsWith(".0")) ? 
											pom_kartica.getStringAtCol(i, "RBR").trim().replace(".0", "") : 
											pom_kartica.getStringAtCol(i, "RBR").trim()));
									vrijednostListe.add(fabBroj);
									vrijednostListe.add(pom_kartica.getStringAtCol(i, "ARTIKAL"));
									vrijednostListe.add(0);
									vrijednostListe.add((int) pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIK"));
									vrijednostListe.add(0);
									listaNeproknjizenihStavki.addRow(vrijednostListe);
								}
							} else {
								sifraUvoznikaID = (ctmUvoznik.isEmpty()) ? 0 : ctmUvoznik.getIntAtCol("ID");
							}
						}

						// DRZAVA POREKLA
						if (sifraZemljaPorekla != (int) pom_kartica.getDoubleAtCol(i, "SIFRA_ZEMLJA_POREKLA")) {
							
							// The country is looked up in drzava by code alone, without a company
							// condition. Only unknown codes are listed, and no country ID is kept.
							ArrayList<Object> params = new ArrayList<>();
							params.add((int) pom_kartica.getDoubleAtCol(i, "SIFRA_ZEMLJA_POREKLA"));

							String sql = "SELECT SIFRA FROM drzava where SIFRA=?";
							CursorTableModel ctmZemljaPorekla = DataCollector.vratiKursorZa(sql, params);
							
							if (ctmZemljaPorekla.isEmpty() && ((int) pom_kartica.getDoubleAtCol(i, "SIFRA_ZEMLJA_POREKLA") != 0)) {
								if (sifraUvoznika != (int) pom_kartica.getDoubleAtCol(i, "SIFRA_ZEMLJA_POREKLA")) {
									Vector<Object> vrijednostListe = new Vector<Object>();
									vrijednostListe.add(((pom_kartica.getStringAtCol(i, "RBR").trim().endsWith(".0")) ? 
											pom_kartica.getStringAtCol(i, "RBR").trim().replace(".0", "") : 
											pom_kartica.getStringAtCol(i, "RBR").trim()));
									vrijednostListe.add(fabBroj);
									vrijednostListe.add(pom_kartica.getStringAtCol(i, "ARTIKAL"));
									vrijednostListe.add(0);
									vrijednostListe.add(0);
									vrijednostListe.add((int) pom_kartica.getDoubleAtCol(i, "SIFRA_ZEMLJA_POREKLA"));
									listaNeproknjizenihStavki.addRow(vrijednostListe);
								}
							}
						} 
						
						// The codes are remembered here for the comparisons on the next row.
						// PROIZVODJACID and UVOZNIKID take the IDs held at this point.
						sifraProizvodjaca = (int) pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJAC");
						pom_kartica.setValueAt(sifraProizvodjaca, i, "SIFRA_PROIZVODJAC");
						pom_kartica.setValueAt(sifraProizvodjacaID, i, "PROIZVODJACID");

						sifraUvoznika = (int) pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIK");
						pom_kartica.setValueAt(sifraUvoznika, i, "SIFRA_UVOZNIK");
						pom_kartica.setValueAt(sifraUvoznikaID, i, "UVOZNIKID");

						// The country stays a code. ZEMLJAPOREKLAID is not filled, and the write
						// step stores SIFRA_ZEMLJA_POREKLA itself as DRZAVA.
						sifraZemljaPorekla = (int) pom_kartica.getDoubleAtCol(i, "SIFRA_ZEMLJA_POREKLA");
						pom_kartica.setValueAt(sifraZemljaPorekla, i, "SIFRA_ZEMLJA_POREKLA");
						
						// DOZVOLJENI RASHOD
						if (pom_kartica.getStringAtCol(i, "DOZVOLJENRASHOD").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "DOZVOLJENRASHOD").trim().equalsIgnoreCase("null")) {
							// Optional columns are either kept as read or, for PAKOVANJE,
							// TARIFNIBROJ, OZNAKA, OZNAKCIZA, MERENJE and LOKACIJA, set to "" when
							// blank or the literal null. The write step's length checks then skip
							// them.
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "DOZVOLJENRASHOD"), i, "DOZVOLJENRASHOD");
						}
						
						// PAKOVANJE
						if (pom_kartica.getStringAtCol(i, "PAKOVANJE").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "PAKOVANJE").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "PAKOVANJE"), i, "PAKOVANJE");
						} else {
							pom_kartica.setValueAt("", i, "PAKOVANJE");
						}
						
						// KOMPAK
						if (pom_kartica.getStringAtCol(i, "KOMPAK").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "KOMPAK").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "KOMPAK"), i, "KOMPAK");
						}
						
						// TARIFNI BROJ
						if (pom_kartica.getStringAtCol(i, "TARIFNIBROJ").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "TARIFNIBROJ").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "TARIFNIBROJ"), i, "TARIFNIBROJ");
						} else {
							pom_kartica.setValueAt("", i, "TARIFNIBROJ");
						}
						
						// OZNAKA
						if (pom_kartica.getStringAtCol(i, "OZNAKA").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "OZNAKA").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "OZNAKA"), i, "OZNAKA");
						} else {
							pom_kartica.setValueAt("", i, "OZNAKA");
						}
						
						// TAKSA
						if (pom_kartica.getStringAtCol(i, "TAKSA").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "TAKSA").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "TAKSA"), i, "TAKSA");
						}
						
						// TAKSA2
						if (pom_kartica.getStringAtCol(i, "TAKSA2").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "TAKSA2").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "TAKSA2"), i, "TAKSA2");
						}
						
						// UKALKMARZA
						if (pom_kartica.getStringAtCol(i, "UKALKMARZA").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "UKALKMARZA").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "UKALKMARZA"), i, "UKALKMARZA");
						}
						
						// AKCIZA 
						if (pom_kartica.getStringAtCol(i, "AKCIZA").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "AKCIZA").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "AKCIZA"), i, "AKCIZA");
						}
						
						// OZNAKCIZA
						if (pom_kartica.getStringAtCol(i, "OZNAKCIZA").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "OZNAKCIZA").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "OZNAKCIZA"), i, "OZNAKCIZA");
						} else {
							pom_kartica.setValueAt("", i, "OZNAKCIZA");
						}

						// TEZINA  
						if (pom_kartica.getStringAtCol(i, "TEZINA").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "TEZINA").trim().equalsIgnoreCase("null")) {
							// Weight, net weight and volume are rounded to 5 decimals, so 1.234567
							// becomes 1.23457.
							pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "TEZINA"), 5), i, "TEZINA");
						}
						
						// NETO  
						if (pom_kartica.getStringAtCol(i, "NETO").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "NETO").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NETO"), 5), i, "NETO");
						}
						
						// ZAPREMINA  
						if (pom_kartica.getStringAtCol(i, "ZAPREMINA").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "ZAPREMINA").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "ZAPREMINA"), 5), i, "ZAPREMINA");	
						}
						
						// MERENJE  
						if (pom_kartica.getStringAtCol(i, "MERENJE").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "MERENJE").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "MERENJE"), i, "MERENJE");	
						} else {
							pom_kartica.setValueAt("", i, "MERENJE");
						}
						
						// The purchase price is rounded to 5 decimals in every case. The selling
						// price is rounded to 3 decimals, and only when the cell has a value.
						pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NABAVNA_CENA"), 5), i, "NABAVNA_CENA");
						if (pom_kartica.getStringAtCol(i, "PRODAJNA_CENA").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "PRODAJNA_CENA").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "PRODAJNA_CENA"), 3), i, "PRODAJNA_CENA");
						}

						// MINZAL  
						if (pom_kartica.getStringAtCol(i, "MINZAL").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "MINZAL").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "MINZAL"), i, "MINZAL");	
						}
						
						// MAXZAL  
						if (pom_kartica.getStringAtCol(i, "MAXZAL").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "MAXZAL").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "MAXZAL"), i, "MAXZAL");	
						}

						// LOKACIJA
						if (pom_kartica.getStringAtCol(i, "LOKACIJA").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "LOKACIJA").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "LOKACIJA"), i, "LOKACIJA");	
						} else {
							pom_kartica.setValueAt("", i, "LOKACIJA");
						}
						
						// LAGER
						double kol = 0, prodcena = 0;
						// Stock and stored price are read only for existing articles; new ones
						// show 0 for both.
						if (sledeciSlobodanBroj.getIntAtCol("ID") > 0) {
							
							// Stock is KOLUL minus KOLIZ for the warehouse passed in. The year
							// condition is added only when Opcije.viseGodina is set.
							dodajUslov("SKLAID", aSkladisteID);
							if (Opcije.viseGodina) dodajUslov("GODINA", godina);
							dodajUslov("NOMENID", nomenId);
							CursorTableModel rs = findCol("lager", "KOLUL-KOLIZ AS KOL");
							kol = (rs.isEmpty()) ? 0 : rs.getDoubleAtCol("KOL");

							// The stored price uses the sklaid field; printPressed passes that
							// same ID as aSkladisteID.
							dodajUslov("SKLAID", sklaid);
							if (Opcije.viseGodina) dodajUslov("GODINA", godina);
							dodajUslov("NOMENID", nomenId);
							rs = findCol("cenovnik", "PRODCENA");
							prodcena = (rs.isEmpty()) ? 0 : rs.getDoubleAtCol("PRODCENA");

						} 

						// LAGER and STARA_CIJENA decide in the write step between a direct price
						// change and a levelling document, and in the renderer between yellow and
						// red.
						pom_kartica.setValueAt(kol, i, "LAGER");
						pom_kartica.setValueAt(prodcena, i, "STARA_CIJENA");
						// A blank selling price keeps the stored one.
						if (pom_kartica.getStringAtCol(i, "PRODAJNA_CENA").trim().length() == 0 || pom_kartica.getStringAtCol(i, "PRODAJNA_CENA").trim().equalsIgnoreCase("null")) {
							pom_kartica.setValueAt(prodcena, i, "PRODAJNA_CENA");
						}

					}  else {

						// A percentage with no matching tax stops the load.
						dozvoljenUpis = "Ne postoji prorez!";
						oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(this, "Ne postoji porez!" + "\n" + "Šifra: " + fabBroj);
						return false;
					}
				
				}  catch (RuntimeException e) {
					// The stack trace is printed in addition to the dialog, so the underlying
					// cause is still available.
					dozvoljenUpis = "Exception!";
					oznaka.zatvori();
					SwingUtil.prikaziNeispravanUnos(this, 
							"Stavka sa brojem " + pom_kartica.getStringAtCol(i, "FAB_BROJ")  + " nije dobro definisana.\n" +
							"Red: " + ((pom_kartica.getStringAtCol(i, "RBR").trim().endsWith(".0")) ? 
									pom_kartica.getStringAtCol(i, "RBR").trim().replace(".0", "") : 
									pom_kartica.getStringAtCol(i, "RBR").trim())
							);
					e.printStackTrace();
					System.err.println(e);
					return false;
				}
				
			}
			
			// Reached only when every row passed, so the dialog is closed exactly once on this
			// path.
			oznaka.zatvori();
			
			// Rows with unknown partners or countries block the write step and are listed in a
			// report for the user.
			if (listaNeproknjizenihStavki.getRowCount() > 0) {
				dozvoljenUpis = "Neproknjizene stavke!";
				new PokreniReport("IzvNeproknjizeneStavkeImportaXls", listaNeproknjizenihStavki, null, application, false, false);
			}
			
        	} else {
        		
        		// A missing or empty file only shows this message. dozvoljenUpis keeps its
        		// previous value, and the empty model is still shown below.
        		SwingUtil.prikaziNeispravanUnos(this, "Izaberite datoteku!");
				
        	}
        
		// The table is rebuilt from the new model only on the success and missing-file paths, not
		// after a failing row.
		configureTable();

		return true;

		}
	
	/**
	 * Handles the frame's actions by name: "exel" loads a file, "upisi" writes the loaded rows,
	 * and any other name goes to the base class. Only the "upisi" branches return early, so after
	 * an "exel" load the call still reaches super.printPressed with the same name.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		// Stops when no valid warehouse code is entered; on success sklaid is already set.
		if (!unosIspravanDo(aControl))
			return;

		// sklaid is read again here from the company and warehouse code, with 0 when not found.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		
		// The names match the actions created in layoutComponentsSaldo; letter case is ignored.
		if (aReport.equalsIgnoreCase("exel")) {
			
			JFileChooser jFileChooser = new JFileChooser();
			// The dialog opens in the folder stored under the DODATAKPOPREDUZECU option.
			jFileChooser.setCurrentDirectory(new File(Opcija.opis(Opcija.DODATAKPOPREDUZECU)));
			FileNameExtensionFilter filter = new FileNameExtensionFilter(
			        "EXCEL (xls, xlsx)", "xlsx", "xls");
			jFileChooser.setFileFilter(filter);
			int option = jFileChooser.showOpenDialog(new JFrame());
			// Cancelling the dialog does nothing further.
			if (option == JFileChooser.APPROVE_OPTION) {
				File file = jFileChooser.getSelectedFile();

				// upisExel returns false only when a row fails. Focus goes back to the warehouse
				// field in both cases.
				if (upisExel(file.getPath(), sklaid)) {
					SwingUtil.setFocusTo(txtSifras, true);
					SystemOut.println("Datoteka je ucitana!");
				} else {
					SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");
					SwingUtil.setFocusTo(txtSifras, true);
				}
			}
		}
		

		// Writing requires the gate to be empty. Before any file is loaded it is also empty and
		// pom_kartica has no rows, so the loop does nothing and only the closing message and the
		// reset follow.
		if (aReport.equalsIgnoreCase("upisi") && dozvoljenUpis.equalsIgnoreCase("")) {
			
			ProgresDijalog oznaka = new ProgresDijalog("Upisivanje", "Upisivanje u toku", "Upisivanje je završeno", 450, 45);
			ArrayList<Object> params = new ArrayList<>();
			params.add(Procedure.sifra_preduzeca);

			// New codes continue from this company maximum in file order: with 500 stored, three
			// new rows get 501, 502 and 503.
			String sql = "SELECT MAX(SIFRA) AS SIFRA FROM nomen WHERE SIFRAP=?";
			CursorTableModel ctmSifra = DataCollector.vratiKursorZa(sql, params);

			int nomenSifraMax = ctmSifra.getIntAtCol("SIFRA");
			
			// One levelling document number is taken for the whole run. Zero means none is free,
			// which matters only when a row needs levelling.
			int brojDokNivelacije = Procedure.prviSlobodanBroj(godina, sklaid, "NI", 0);
			
        	// rbrNivelacije numbers the lines of that one document. brend is a cache local to this
        	// loop, separate from the load step's.
        	int rbrNivelacije = 0;
			int brend = 0;
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				
				oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_kartica.getRowCount());
				if (pom_kartica.getRowCount() > 99)
					oznaka.postaviProcenat((i + 1) / (pom_kartica.getRowCount() / 99));
				else 
					oznaka.postaviProcenat((i + 1));
				
				// The load checks for factory number and brand are repeated on the table values,
				// which the load step already normalised.
				if (pom_kartica.getStringAtCol(i, "FAB_BROJ").trim().length() == 0) {
					oznaka.zatvori();
					SwingUtil.prikaziNeispravanUnos(this, "Fabrički broj je obavezna kolona!");
					return;
				} 
				
				// BREND
				if ((int) pom_kartica.getDoubleAtCol(i, "SIFRABRENDA")  == 0) {
					oznaka.zatvori();
					SwingUtil.prikaziNeispravanUnos(this, "Brend je obavezna kolona na artiklu!" + 
									"\n" + "Red: " + ((pom_kartica.getStringAtCol(i, "RBR").trim().endsWith(".0")) ? 
													pom_kartica.getStringAtCol(i, "RBR").trim().replace(".0", "") : 
													pom_kartica.getStringAtCol(i, "RBR").trim()));
					return;
				} else {
					if (brend != (int) pom_kartica.getDoubleAtCol(i, "SIFRABRENDA") && (int) pom_kartica.getDoubleAtCol(i, "SIFRABRENDA") != 0) { 
						dodajUslov("SIFRA", (int) pom_kartica.getDoubleAtCol(i, "SIFRABRENDA"));
						CursorTableModel rsBrend = findCol("brend", "SIFRA");
						brend = (rsBrend.isEmpty()) ? 0 : rsBrend.getIntAtCol("SIFRA");
					}
					if (brend == 0 && (int) pom_kartica.getDoubleAtCol(i, "SIFRABRENDA") != 0) {
						oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(this, "Ne postoji BREND "+pom_kartica.getStringAtCol(i, "SIFRABRENDA") + " " + pom_kartica.getStringAtCol(i, "BREND"));
						return;
					}
					pom_kartica.setValueAt(brend, i, "SIFRABRENDA");
				}
			
				// The same query as in the load step finds the existing article again, here with
				// the factory number from the table.
				ArrayList<Object> paramsSifraPreduzeca = new ArrayList<>();
				paramsSifraPreduzeca.add(Procedure.sifra_preduzeca);
				paramsSifraPreduzeca.add(pom_kartica.getStringAtCol(i, "FAB_BROJ"));
				paramsSifraPreduzeca.add(brend);
				CursorTableModel sledeciSlobodanBroj = DataCollector.vratiKursorZa("SELECT T.SIFRA, NOVI_ARTIKAL, ID, T.NAZIV FROM (SELECT MAX(SIFRA)+1 AS SIFRA, 'NOVI' AS NOVI_ARTIKAL, 0 AS ID, '' NAZIV FROM nomen UNION SELECT SIFRA, 'STARI' AS NOVI_ARTIKAL, ID, NAZIV FROM nomen WHERE SIFRAP = ? AND REPLACE(FAB_BROJ,' ','') = REPLACE(?,' ','') AND BREND=?)T ORDER BY T.SIFRA ASC LIMIT 1", paramsSifraPreduzeca);

				int nomenID = (sledeciSlobodanBroj.isEmpty()) ? 0 : sledeciSlobodanBroj.getIntAtCol("ID");
				SystemOut.println("nomenID: " + nomenID);
				// Zero means no article with this factory number and brand exists, so a new one is
				// inserted.
				if (nomenID == 0) {
					
					nomenSifraMax++;

					// The conditions give the new row its company and code. Every column below is
					// written only when non-blank or non-zero, so a missing value writes nothing.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", nomenSifraMax);
					if (pom_kartica.getStringAtCol(i, "KATBROJ").trim().length() != 0) dodajUpis("KATBROJ", pom_kartica.getStringAtCol(i, "KATBROJ"));
					if (pom_kartica.getStringAtCol(i, "FAB_BROJ").trim().length() != 0) dodajUpis("FAB_BROJ", pom_kartica.getStringAtCol(i, "FAB_BROJ"));
					if (pom_kartica.getStringAtCol(i, "ARTIKAL").trim().length() != 0) dodajUpis("NAZIV", pom_kartica.getStringAtCol(i, "ARTIKAL"));
					if (pom_kartica.getStringAtCol(i, "JM").trim().length() != 0) dodajUpis("JM", pom_kartica.getStringAtCol(i, "JM"));
					
					if (pom_kartica.getIntAtCol(i, "SIFRABRENDA") != 0) dodajUpis("BREND", pom_kartica.getIntAtCol(i, "SIFRABRENDA"));
					if (pom_kartica.getIntAtCol(i, "GRUPAID") != 0) dodajUpis("GRUPAID", pom_kartica.getIntAtCol(i, "GRUPAID"));
					if (pom_kartica.getIntAtCol(i, "PODGRUPAID") != 0) dodajUpis("PODGRUPAID", pom_kartica.getIntAtCol(i, "PODGRUPAID"));
					// Table columns map to differently named nomen columns: ARTIKAL to NAZIV,
					// SIFRAOPISAN to OPISN, PROIZVODJACID to SIFRAPRID, SIFRA_ZEMLJA_POREKLA to
					// DRZAVA and PAKOVANJE to POM.
					if (pom_kartica.getIntAtCol(i, "SIFRAOPISAN") != 0) dodajUpis("OPISN", pom_kartica.getIntAtCol(i, "SIFRAOPISAN"));

					if (pom_kartica.getStringAtCol(i, "BAR_KOD").trim().length() != 0) dodajUpis("BAR_KOD", pom_kartica.getStringAtCol(i, "BAR_KOD"));
					if (pom_kartica.getStringAtCol(i, "PROIZVOD").trim().length() != 0) dodajUpis("PROIZVOD", pom_kartica.getStringAtCol(i, "PROIZVOD"));
					
					if (pom_kartica.getIntAtCol(i, "POREZID") != 0) dodajUpis("POREZID", pom_kartica.getIntAtCol(i, "POREZID"));
					if (pom_kartica.getIntAtCol(i, "PROIZVODJACID") != 0) dodajUpis("SIFRAPRID", pom_kartica.getIntAtCol(i, "PROIZVODJACID"));
					if (pom_kartica.getIntAtCol(i, "UVOZNIKID") != 0) dodajUpis("UVOZNIKID", pom_kartica.getIntAtCol(i, "UVOZNIKID"));
					if (pom_kartica.getIntAtCol(i, "SIFRA_ZEMLJA_POREKLA") != 0) dodajUpis("DRZAVA", pom_kartica.getIntAtCol(i, "SIFRA_ZEMLJA_POREKLA"));
					if (pom_kartica.getDoubleAtCol(i, "DOZVOLJENRASHOD") != 0) dodajUpis("DOZVOLJENRASHOD", pom_kartica.getDoubleAtCol(i, "DOZVOLJENRASHOD"));
						
					if (pom_kartica.getStringAtCol(i, "PAKOVANJE").trim().length() != 0) dodajUpis("POM", pom_kartica.getStringAtCol(i, "PAKOVANJE"));
					if (pom_kartica.getDoubleAtCol(i, "KOMPAK") != 0) dodajUpis("KOMPAK", pom_kartica.getDoubleAtCol(i, "KOMPAK"));
					
					if (pom_kartica.getStringAtCol(i, "TARIFNIBROJ").trim().length() != 0) dodajUpis("TARIFNIBROJ", pom_kartica.getStringAtCol(i, "TARIFNIBROJ"));
					if (pom_kartica.getStringAtCol(i, "OZNAKA").trim().length() != 0) dodajUpis("OZNAKA", pom_kartica.getStringAtCol(i, "OZNAKA"));
					
					if (pom_kartica.getDoubleAtCol(i, "TAKSA") != 0) dodajUpis("TAKSA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "TAKSA"), 5));
					if (pom_kartica.getDoubleAtCol(i, "TAKSA2") != 0) dodajUpis("TAKSA2", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "TAKSA2"), 5));
					if (pom_kartica.getDoubleAtCol(i, "UKALKMARZA") != 0) dodajUpis("UKALKMARZA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "UKALKMARZA"), 3));
					
					if (pom_kartica.getDoubleAtCol(i, "AKCIZA") != 0) dodajUpis("AKCIZA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "AKCIZA"), 5));
					// Any letter case of D is stored as "D" and every other non-blank value as
					// "N". For example, "d" gives D and "da" gives N. MERENJE below works the same
					// way.
					if (pom_kartica.getStringAtCol(i, "OZNAKCIZA").trim().length() != 0) dodajUpis("OZNAKCIZA",  (("D").equalsIgnoreCase(pom_kartica.getStringAtCol(i, "OZNAKCIZA")) ? "D" : "N"));
					
					if (pom_kartica.getDoubleAtCol(i, "TEZINA") != 0) dodajUpis("TEZINA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "TEZINA"), 5));
					if (pom_kartica.getDoubleAtCol(i, "NETO") != 0) dodajUpis("NETO", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NETO"), 5));
					if (pom_kartica.getDoubleAtCol(i, "ZAPREMINA") != 0) dodajUpis("ZAPREMINA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "ZAPREMINA"), 5));
					if (pom_kartica.getStringAtCol(i, "MERENJE").trim().length() != 0) dodajUpis("MERENJE",  (("D").equalsIgnoreCase(pom_kartica.getStringAtCol(i, "MERENJE")) ? "D" : "N"));
					// The current user's code is written for every new row.
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);		

					insertTab("nomen");

					// The new row's ID is read back by company and code, because the cenovnik rows
					// and the price step below need nomenID.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", nomenSifraMax);
					rs = findCol("nomen", "ID");
					nomenID = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

					// Minimum stock, maximum stock and location are each a separate cenovnik write
					// with their own conditions, and each happens only when its value is set.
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
					
				} else if (checkUpdate.isSelected()) {
					
					// Existing articles are rewritten only with the box ticked. Without it they
					// get no nomen write, but the price step below still applies to them.
					dodajUslov("ID", nomenID);
					
					if (pom_kartica.getStringAtCol(i, "KATBROJ").trim().length() != 0) dodajUpis("KATBROJ", pom_kartica.getStringAtCol(i, "KATBROJ"));
					if (pom_kartica.getStringAtCol(i, "FAB_BROJ").trim().length() != 0) dodajUpis("FAB_BROJ", pom_kartica.getStringAtCol(i, "FAB_BROJ"));
					if (pom_kartica.getStringAtCol(i, "ARTIKAL").trim().length() != 0) dodajUpis("NAZIV", pom_kartica.getStringAtCol(i, "ARTIKAL"));
					if (pom_kartica.getStringAtCol(i, "JM").trim().length() != 0) dodajUpis("JM", pom_kartica.getStringAtCol(i, "JM"));
					
					if (pom_kartica.getIntAtCol(i, "SIFRABRENDA") != 0) dodajUpis("BREND", pom_kartica.getIntAtCol(i, "SIFRABRENDA"));
					if (pom_kartica.getIntAtCol(i, "GRUPAID") != 0) dodajUpis("GRUPAID", pom_kartica.getIntAtCol(i, "GRUPAID"));
					if (pom_kartica.getIntAtCol(i, "PODGRUPAID") != 0) dodajUpis("PODGRUPAID", pom_kartica.getIntAtCol(i, "PODGRUPAID"));
					if (pom_kartica.getIntAtCol(i, "SIFRAOPISAN") != 0) dodajUpis("OPISN", pom_kartica.getIntAtCol(i, "SIFRAOPISAN"));

					if (pom_kartica.getStringAtCol(i, "BAR_KOD").trim().length() != 0) dodajUpis("BAR_KOD", pom_kartica.getStringAtCol(i, "BAR_KOD"));
					if (pom_kartica.getStringAtCol(i, "PROIZVOD").trim().length() != 0) dodajUpis("PROIZVOD", pom_kartica.getStringAtCol(i, "PROIZVOD"));
					SystemOut.println("update: " + pom_kartica.getStringAtCol(i, "PROIZVOD"));
					
					if (pom_kartica.getIntAtCol(i, "POREZID") != 0) dodajUpis("POREZID", pom_kartica.getIntAtCol(i, "POREZID"));
					if (pom_kartica.getIntAtCol(i, "PROIZVODJACID") != 0) dodajUpis("SIFRAPRID", pom_kartica.getIntAtCol(i, "PROIZVODJACID"));
					if (pom_kartica.getIntAtCol(i, "UVOZNIKID") != 0) dodajUpis("UVOZNIKID", pom_kartica.getIntAtCol(i, "UVOZNIKID"));
					if (pom_kartica.getIntAtCol(i, "SIFRA_ZEMLJA_POREKLA") != 0) dodajUpis("DRZAVA", pom_kartica.getIntAtCol(i, "SIFRA_ZEMLJA_POREKLA"));
					if (pom_kartica.getDoubleAtCol(i, "DOZVOLJENRASHOD") != 0) dodajUpis("DOZVOLJENRASHOD", pom_kartica.getDoubleAtCol(i, "DOZVOLJENRASHOD"));
						
					if (pom_kartica.getStringAtCol(i, "PAKOVANJE").trim().length() != 0) dodajUpis("POM", pom_kartica.getStringAtCol(i, "PAKOVANJE"));
					if (pom_kartica.getDoubleAtCol(i, "KOMPAK") != 0) dodajUpis("KOMPAK", pom_kartica.getDoubleAtCol(i, "KOMPAK"));
					
					if (pom_kartica.getStringAtCol(i, "TARIFNIBROJ").trim().length() != 0) dodajUpis("TARIFNIBROJ", pom_kartica.getStringAtCol(i, "TARIFNIBROJ"));
					if (pom_kartica.getStringAtCol(i, "OZNAKA").trim().length() != 0) dodajUpis("OZNAKA", pom_kartica.getStringAtCol(i, "OZNAKA"));
					
					if (pom_kartica.getDoubleAtCol(i, "TAKSA") != 0) dodajUpis("TAKSA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "TAKSA"), 5));
					if (pom_kartica.getDoubleAtCol(i, "TAKSA2") != 0) dodajUpis("TAKSA2", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "TAKSA2"), 5));
					if (pom_kartica.getDoubleAtCol(i, "UKALKMARZA") != 0) dodajUpis("UKALKMARZA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "UKALKMARZA"), 3));
					
					if (pom_kartica.getDoubleAtCol(i, "AKCIZA") != 0) dodajUpis("AKCIZA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "AKCIZA"), 5));
					if (pom_kartica.getStringAtCol(i, "OZNAKCIZA").trim().length() != 0) dodajUpis("OZNAKCIZA",  (("D").equalsIgnoreCase(pom_kartica.getStringAtCol(i, "OZNAKCIZA")) ? "D" : "N"));
					
					if (pom_kartica.getDoubleAtCol(i, "TEZINA") != 0) dodajUpis("TEZINA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "TEZINA"), 5));
					if (pom_kartica.getDoubleAtCol(i, "NETO") != 0) dodajUpis("NETO", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NETO"), 5));
					if (pom_kartica.getDoubleAtCol(i, "ZAPREMINA") != 0) dodajUpis("ZAPREMINA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "ZAPREMINA"), 5));
					if (pom_kartica.getStringAtCol(i, "MERENJE").trim().length() != 0) dodajUpis("MERENJE",  (("D").equalsIgnoreCase(pom_kartica.getStringAtCol(i, "MERENJE")) ? "D" : "N"));
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);

					// The same insertTab call as for new articles, here with the article's ID as
					// its condition.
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
					
					// The purchase price is written only for existing articles with zero stock and
					// a non-zero price; new articles never get it here.
					if (pom_kartica.getDoubleAtCol(i, "LAGER") == 0) {
						
						if (pom_kartica.getDoubleAtCol(i, "NABAVNA_CENA") != 0) {
							
							dodajUslov("GODINA", Procedure.godina_preduzeca);
							dodajUslov("SKLAID", sklaid);
							dodajUslov("NOMENID", nomenID);

							dodajUpis("NABCENA", pom_kartica.getDoubleAtCol(i, "NABAVNA_CENA"));
							insertTab("cenovnik");
							
						}
												
					}
					
				}
				
				// Prices are compared at 3 decimals, so 12.3449 against 12.345 counts as
				// unchanged. For a new article STARA_CIJENA is 0, so any non-zero selling price is
				// written.
				if (checkIzmjenaCijene.isSelected() && nomenID != 0 && NumberUtil.round(pom_kartica.getDoubleAtCol(i, "PRODAJNA_CENA"), 3) != NumberUtil.round(pom_kartica.getDoubleAtCol(i, "STARA_CIJENA"), 3)) {
					// With zero stock the new price is written directly, and no document is
					// needed.
					if (pom_kartica.getDoubleAtCol(i, "LAGER") == 0) {
						
						Procedure.upisCena(nomenID, sklaid, godina, "V", 0, pom_kartica.getDoubleAtCol(i, "PRODAJNA_CENA"), 0);
						
					} else {

						// Stock is held, so the change must go through a levelling document;
						// without a free number the run stops at this row.
						if (brojDokNivelacije == 0) {
							oznaka.zatvori();
							SwingUtil.prikaziNeispravanUnos(this, "Nema slobodnog broja dokumenta nivelacije!");
							return;
						}
						
							double zalihe = pom_kartica.getDoubleAtCol(i, "LAGER");
							double malcen = pom_kartica.getDoubleAtCol(i, "PRODAJNA_CENA");
							double ni_stara = pom_kartica.getDoubleAtCol(i, "STARA_CIJENA");
							
							// Here the prices are compared unrounded, unlike the check above.
							if (malcen != ni_stara && zalihe != 0) {
								
								// Example: 10 in stock, old price 5.00, new 5.50 gives a
								// difference of 0.50 and an amount of 5.00 after rounding to 2
								// decimals.
								double ni_razlika = malcen - ni_stara;
								double ni_kol = zalihe;
								double ni_nabcen = malcen;

								// The tax comes from the stored article's POREZID, not from the
								// file's PDV column.
								dodajUslov("ID", nomenID);
								rs = readTab("nomen");
								boolean spoljnaPronadjena = !rs.isEmpty();
								int porezid = (spoljnaPronadjena) ? rs.getIntAtCol("POREZID") : 0;
								
								dodajUslov("ID", porezid);
								rs = readTab("porez");
								spoljnaPronadjena = !rs.isEmpty();
			    				double pdv = (spoljnaPronadjena) ? rs.getDoubleAtCol("PROCENAT"): 0;
		    					
			    				// sklaMaloprodaja is fixed to false, so ni_izpdv and ni_pdv are
			    				// always 0 here, whatever pdv_preduzeca holds.
			    				boolean sklaMaloprodaja = false;
								
								double ni_iznos_razlike = NumberUtil.round((ni_kol * ni_razlika), 2);
								double ni_izpdv = (Procedure.pdv_preduzeca && sklaMaloprodaja) ? NumberUtil.round((ni_iznos_razlike * pdv) / (100 + pdv), 2) : 0;
		    					double ni_pdv = (Procedure.pdv_preduzeca && sklaMaloprodaja) ? pdv : 0;
		    					
								// The header uses the same conditions for every levelled row. A
								// failed insert stops the run, and rows written earlier are not
								// undone here.
								dodajUslov("SKLAID", sklaid);
								if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				    			dodajUslov("VRPROM", "NI");
				    			dodajUslov("DOK", brojDokNivelacije);
		    					dodajUslov("PRSID", 0);
		    					dodajUpis("DPO", new Date());
		    					boolean result = insertTab("promet");	
		    					if (!result) {
		    						oznaka.zatvori();
		    						SwingUtil.prikaziNeispravanUnos(this, "Upis dokumenta nivelacije nije uspio!");
		    						return;
		    					}
		    					
		    					// The header ID is found by the same conditions used to write it.
		    					dodajUslov("SKLAID", sklaid);
								if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				    			dodajUslov("VRPROM", "NI");
				    			dodajUslov("DOK", brojDokNivelacije);
		    					dodajUslov("PRSID", 0);
		    					rs = findCol("promet", "ID");
		    					int promid_niv = rs.getIntAtCol("ID");
		    					rbrNivelacije++;

		    					dodajUslov("PROMETID", promid_niv);
		    			    	dodajUslov("RBR", rbrNivelacije);
		    			    	// A line is inserted only when no line with this document ID and
		    			    	// number exists yet.
		    			    	rs = findCol("promets", "RBR");
		    			    	if (rs.isEmpty()) {
					    			dodajUslov("PROMETID", promid_niv);
									dodajUslov("RBR", rbrNivelacije);
									dodajUpis("NOMENID", nomenID);
									// KOL is the stock, STARA the old price, NABCEN the new price
									// and MALCEN the difference; both amounts hold the rounded
									// stock times difference.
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

							// After the document line, the new selling price itself is stored.
							if (malcen != ni_stara) {
								Procedure.upisCena(nomenID, sklaid, godina, "V", 0, malcen, 0);
							}
						
					}
				} 

			}

			oznaka.zatvori();
			SwingUtil.prikaziObavjestenje(this, "Upis je završen.");
			
			// A non-empty reason refuses the next "upisi" until a file is loaded again.
			dozvoljenUpis = "Novi upis!";
			
			return;
			
		} else if (aReport.equalsIgnoreCase("upisi")) {
			
			// The stored reason is appended, so the user sees why writing is refused.
			SwingUtil.prikaziNeispravanUnos(this, "Stavke su nepotpune! " + dozvoljenUpis);
			SwingUtil.setFocusTo(txtSifras, true);
			return;
		}

		super.printPressed(aControl, aName, aReport);

	}
	
	/**
	 * Applies pom_kartica to the table once it has columns, sets the row height, attaches the two
	 * renderers, and sets titles and widths.
	 */
	@Override
	protected void configureTable() {
		
		{

			if (pom_kartica.getColumnCount() != 0) {

				tblSpisak.setModel(pom_kartica);
				// The height scales with Procedure.fh: at 1.2 it is 30 pixels.
				tblSpisak.setRowHeight((int)(25 * Procedure.fh));
				
				 // The renderers are chosen by position, 1 for SIFRA and 42 for LAGER in the
				 // kolone order. Every pass of the loop assigns the same two.
				 for (int i = 0; i < tblSpisak.getColumnCount(); i++) {
					   tblSpisak.getColumn(tblSpisak.getColumnName(1)).setCellRenderer(
							   new StatusColumnCellRendererNoviArtikal(Color.BLACK));
					   tblSpisak.getColumn(tblSpisak.getColumnName(42)).setCellRenderer(
							   new StatusColumnCellRendererLager(Color.BLACK));

				   }
				
				// Columns given zero widths stay in the model for the write step but take no room
				// on screen.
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

		}
		super.configureTable();
	}

	/**
	 * Colours the SIFRA column: light green for articles found in nomen, red for rows marked NOVI.
	 */
	class StatusColumnCellRendererNoviArtikal extends DefaultTableCellRenderer {

		private static final long serialVersionUID = -896855236454050146L;

		private Color boja = null;

		private Color bojaSlova = null;

		public StatusColumnCellRendererNoviArtikal(Color aColor) {
			// The default background is set here; the colour passed in is used for the text.
			boja = new Color(91, 247, 113);
			bojaSlova = aColor;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int col) {

			// The row index is used directly on pom_kartica, which holds only while the view row
			// order equals the model order.
			JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak, value, isSelected, hasFocus, row, col);
			
			// The background is reset on every call, because DefaultTableCellRenderer reuses one
			// label for every cell it paints; without the reset, a red cell would colour the cells
			// after it.
			l.setBackground(boja);

			l.setForeground(bojaSlova);

			l.setHorizontalAlignment(JLabel.RIGHT);
			
			if (pom_kartica.getStringAtCol(row, "NOVI_ARTIKAL").equalsIgnoreCase("NOVI")) {
				
				l.setBackground(new Color(251, 49, 39));
			}

			return l;
		}

	}
	
	/**
	 * Colours the LAGER column by what the write step will do with the price.
	 */
	class StatusColumnCellRendererLager extends DefaultTableCellRenderer {

		private static final long serialVersionUID = -896855236454050146L;

		private Color boja = null;

		private Color bojaSlova = null;

		public StatusColumnCellRendererLager(Color aColor) {
			boja = new Color(91, 247, 113);
			bojaSlova = aColor;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int col) {

			JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak, value, isSelected, hasFocus, row, col);

			l.setBackground(boja);

			l.setForeground(bojaSlova);

			l.setHorizontalAlignment(JLabel.RIGHT);

			// Yellow marks an existing article whose selling price differs from its stored price.
			// Red overrides it when stock is above zero as well. Stock 10 with 5.50 against 5.00
			// is red; stock 0 with the same prices is yellow. These prices are compared unrounded.
			if (pom_kartica.getStringAtCol(row, "NOVI_ARTIKAL").equalsIgnoreCase("STARI") && pom_kartica.getDoubleAtCol(row, "PRODAJNA_CENA") != pom_kartica.getDoubleAtCol(row, "STARA_CIJENA")) {

				l.setBackground(new Color(255,255,0)); // zuto
			}
			if (pom_kartica.getStringAtCol(row, "NOVI_ARTIKAL").equalsIgnoreCase("STARI") &&  pom_kartica.getDoubleAtCol(row, "LAGER") > 0 && pom_kartica.getDoubleAtCol(row, "PRODAJNA_CENA") != pom_kartica.getDoubleAtCol(row, "STARA_CIJENA")) {

				l.setBackground(new Color(251, 49, 39)); // crveno
			}


			return l;
		}

	}
	/**
	 * Reads the warehouse code, giving 0 for empty or non-numeric text.
	 */
	@Override
	public void saEkrana() {

		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
	   
	}

	/**
	 * Validates input up to aControl. For the warehouse field itself it passes at once; for any
	 * later control it requires a warehouse of this company and sets sklaid.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {

		saEkrana();
		
		if (aControl == txtSifras)
			return true;
		
		// Code 0 covers an empty field and non-numeric text alike.
		if (sifras == 0) {

			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
			
		}
		
		// The warehouse must exist for the current company; its ID becomes sklaid.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = (!rs.isEmpty()) ? true : false;
		sklaid = (result) ? rs.getIntAtCol("ID") : 0;
		
		if (!result) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		return true;
	}

	/**
	 * One row with the warehouse label, the code field and the name field.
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
	 * The "exel" and "upisi" action names created here are the names printPressed checks.
	 */
	protected void layoutComponentsSaldo(Container container) {

		JPanel red = createFlowPane();

		JButton dugme = createButton(new IconDoAction(this, "Excel", "exel", "osnova/open16.png"));
		dugme.setFocusable(false);
		red.add(dugme);
		
		// An empty, red, 750-pixel label separates the two buttons.
		red.add(SwingUtil.createJLabel("", 750, 22, Color.red));
		
		dugme = createButton(new DoAction(this, "Upiši ", "upisi"));
		red.add(dugme);
    	
		container.add(red);

	}
	
	/**
	 * The two option boxes sit at the bottom of the west panel.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		
		JPanel border = createBorderPane();
		
		JPanel gridCheck = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(checkUpdate);
		gridCheck.add(row);
		
		row = createFlowPane();
		row.add(checkIzmjenaCijene);
		gridCheck.add(row);

		border.add(gridCheck, BorderLayout.SOUTH);
		
		aContainer.add(border);

	}
	
	/**
	 * An empty 170-pixel label reserves space on the east side.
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
