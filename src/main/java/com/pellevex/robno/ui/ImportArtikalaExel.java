/*
 * Loads articles from an Excel sheet into a table, checks and resolves each row against the
 * database, then writes the rows as new articles with their prices in a chosen warehouse.
 * printPressed handles both buttons: "exel" picks a file and calls upisExel, which fills
 * pom_kartica and sets dozvoljenUpis; "upisi" inserts one nomen row per table row, but only while
 * dozvoljenUpis is true. saEkrana reads the warehouse code and the starting article code into
 * sifras and nomen, and unosIspravanDo checks them against skla and nomen. configureTable shows
 * the loaded model and hides the helper ID columns.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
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

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;

import nove.pomocne.ProgresDijalog;

public class ImportArtikalaExel extends IzvjestajMrezaFrame {

	
	//---------------------------------------------------------------------------------------------------------------
	// Fields
	//---------------------------------------------------------------------------------------------------------------
	
	private static final long serialVersionUID = 6247611319750472914L;

	// Controls
	
	private JTextField txtSifras;
	/**
	 * Read-only companion of txtSifras; its NazivPoKljucuListener is built with SKLA, SIFRA and
	 * NAZIV as lookup arguments.
	 */
	private JTextField txtSifrasNatpis;
	
	/**
	 * Starting article code; row i of the sheet is given code nomen + i.
	 */
	private JTextField txtSifraArtiklaOd;
	
	/**
	 * Business year taken once in the constructor and passed to Procedure.upisCena for every
	 * written price.
	 */
	private int godina=0;
	/**
	 * Warehouse code read by saEkrana; it is 0 when the field is empty or not a number.
	 */
	private int sifras=0;
	/**
	 * Warehouse ID resolved from skla in unosIspravanDo and again in printPressed; it is 0 when no
	 * warehouse matches.
	 */
	private int sklaid=0;
	/**
	 * Starting article code read by saEkrana; it is also the lower bound when a free code is
	 * searched during writing.
	 */
	private int nomen=0;
	/**
	 * ID of an existing article whose code equals nomen; a non-zero value means the starting code
	 * is already taken.
	 */
	private int nomenid=0;
	
	/**
	 * Table model shared by loading, writing, the table view and the renderer; upisExel replaces
	 * it on each load.
	 */
	CursorTableModel pom_kartica=new CursorTableModel();
	
	/**
	 * Gate for writing: set true when a file starts loading, and false on any rejected row, on
	 * unresolved manufacturer or importer codes, and after a finished write.
	 */
	boolean dozvoljenUpis=false;

	JLabel lblNaziv;
	JLabel lblArtikal;

	
	//---------------------------------------------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------------------------------------------

	public ImportArtikalaExel(Application aApp) {
		super(aApp);
		setTitle("Import artikala iz XLS");
		this.godina=Procedure.godina_preduzeca;
		// With txtSifras as the control, unosIspravanDo only runs saEkrana and returns true, so
		// this call just copies the initial field values into sifras and nomen.
		unosIspravanDo(txtSifras);
		// Starts with an empty model; configureTable sets widths only once a load has produced
		// columns.
		pom_kartica=new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Frame size is the screen minus 300 by 150, e.g. a 1920x1080 screen gives a preferred
		// size of 1620x930.
		Dimension newSize = new Dimension(screenSize.width - 300, screenSize.height - 150);
		setPreferredSize(newSize);
		pack();
	}
	
	

	protected void initComponents() {

		//1.skladiste
		txtSifras = SwingUtil.createSelectAllTextField(40,true, JTextField.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(400);
		// Focus loss on the code field is also handled by this listener, which receives the name
		// field and SKLA, SIFRA and NAZIV as its table and column names.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		//2.sifra od
		txtSifraArtiklaOd = SwingUtil.createSelectAllTextField(60,true, JTextField.RIGHT);
		txtSifraArtiklaOd.addFocusListener(new ProveraUnosaListener(this));		
		txtSifraArtiklaOd.setDocument(new NumberDocument(10));
	}

		/**
		 * Returns true when every character other than a plain space is a letter, so "AB C" gives
		 * true and "A1" gives false; null and the empty string also give true.
		 */
		public static boolean isLetters(String in) {
		    if (in != null) { 
		        in = in.replace(" ", "");
		        for (char ch : in.toCharArray()) {
		            if (!Character.isLetter(ch)) return false;
		        }
		    }
		    return true;
		}
		
	/**
	 * Reads the sheet at aLokacija into a new pom_kartica, then checks every row in order,
	 * resolving codes to IDs and creating missing groups, subgroups and descriptions on the way.
	 * The first bad row closes the progress dialog, shows a message, clears dozvoljenUpis and
	 * returns false. aSkladisteID is not read here.
	 */
	boolean upisExel(String aLokacija, int aSkladisteID){
		
		File file = new File(aLokacija);
		ProgresDijalog oznaka;
		
		// Columns 0 to 11 receive the sheet data; columns 12 to 16 are filled with IDs resolved
		// during the checks below.
		Vector<String> kolone = new Vector<String>();
		kolone.add("NAZIV_ARTIKLA");//0
		kolone.add("JM");//1
		kolone.add("POREZ_SIFRA");//2
		kolone.add("NABAVNA_CIJENA");//3
		kolone.add("VP_CIJENA");//4
		kolone.add("SIFRA_BREND");//5
		kolone.add("GRUPA");//6
		kolone.add("PODGRUPA");//7
		kolone.add("OPIS");//8
		kolone.add("SIFRA_PROIZVODJACA");//9
		kolone.add("SIFRA_UVOZNIKA");//10
		kolone.add("SIFRA");//11
		//HIDDEN kolone
		kolone.add("GRUPAID");//12
		kolone.add("PODGRUPAID");//13
		kolone.add("PROIZVODJACID");//14
		kolone.add("UVOZNIKID");//15
		kolone.add("POREZID");//16
		
		
		pom_kartica = new CursorTableModel(kolone);
		// A missing or zero-length file only shows a message; the method then still configures the
		// table and returns true with dozvoljenUpis unchanged.
		if (file.exists() && file.length() > 0) {
			dozvoljenUpis = true;
			oznaka = new ProgresDijalog("Učitavanje","Učitavanje u toku","Učitavanje je završeno",450,45);
			file.setExecutable(true);
			file.setWritable(true);
	
		    // Names ending in "xlsx" in any letter case use XlsxRead; every other name goes to
		    // XlsRead.
		    boolean noviExel = file.getName().toLowerCase().endsWith("xlsx");	
			if(noviExel){
				new XlsxRead(aLokacija,pom_kartica,0,1,-1,0,11);
			}
			else{
				new XlsRead(aLokacija,pom_kartica,0,1,-1,0,11);
			}
		    
			// Last code and ID found for each lookup; a row whose code matches the previous row's
			// reuses them and skips the query.
			int porez=0;
			int porezID=0;
			int brend=0;
			int grupa=0;
			int grupaID=0;
			int podgrupa=0;
			int podgrupaID=0;
			int opisN=0;
			// Collects rows whose manufacturer or importer code has no komt record; if any are
			// collected, writing is blocked and they are shown in a report.
			Vector<String> koloneListe = new Vector<String>();
			koloneListe.add("NAZIV_ARTIKLA");//0
			koloneListe.add("SIFRA_PROIZVODJACA");//1
			koloneListe.add("SIFRA_UVOZNIKA");//2
			CursorTableModel listaNeproknjizenihStavki = new CursorTableModel(koloneListe);
			
			int sifraProizvodjaca=0;
			int IDproizvodjaca=0;
			int sifraUvoznika=0;
			int IDuvoznika=0;
			
		    for(int i=0; i<pom_kartica.getRowCount(); i++){
			    oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_kartica.getRowCount());
			    // For more than 99 rows the percentage uses integer division, e.g. 990 rows give a
			    // step of 990/99 = 10, so row 500 shows 50.
			    if(pom_kartica.getRowCount() > 99){
				    oznaka.postaviProcenat((i + 1) / ((pom_kartica.getRowCount() / 99)));	    	
			    }
				else{
				    oznaka.postaviProcenat(i + 1);	    		
				}

				// Any RuntimeException from a row, such as an unreadable value, rejects the whole
				// load and reports the article name with its row index.
				try{
					// Assigns consecutive codes from the starting code, e.g. nomen 1500 makes the
					// third row (i = 2) get code 1502.
					pom_kartica.setValueAt(nomen + i, i, "SIFRA");
			    	// Prices are rounded once here, the purchase price to 5 decimals and the
			    	// wholesale price to 3; writing rounds the purchase price again.
			    	pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NABAVNA_CIJENA"), 5), i, "NABAVNA_CIJENA");
					pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "VP_CIJENA"), 3), i, "VP_CIJENA");
					
					if(pom_kartica.getStringAtCol(i, "JM").trim().length() == 0){
						dozvoljenUpis = false;
				    	oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(this, "JM je obavezna kolona na artiklu " + pom_kartica.getStringAtCol(i, "NAZIV_ARTIKLA") + "!");
						return false;
					}
					
					// The unit is accepted only if it is non-blank, is not the text "null" and is
					// shorter than 4 characters after trimming, e.g. "kom" passes and "komad" is
					// rejected.
					if(pom_kartica.getStringAtCol(i, "JM").trim().length() > 0 && (
						!pom_kartica.getStringAtCol(i, "JM").trim().equalsIgnoreCase("null")
						&& pom_kartica.getStringAtCol(i, "JM").trim().length() < 4)
						&& pom_kartica.getStringAtCol(i, "JM").trim().length() != 0){
						pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "JM"), i, "JM");
					}
					else{
						dozvoljenUpis = false;
				    	oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(this, "Neispravna jedinica mjere!\nŠifra: " + pom_kartica.getStringAtCol(i, "NAZIV_ARTIKLA").trim());
						return false;
					}
								

					// The brand is queried only when its code differs from the last resolved one
					// and is non-zero; brend becomes 0 if no brend record has that code.
					if(brend != ((int)pom_kartica.getDoubleAtCol(i, "SIFRA_BREND")) && ((int)pom_kartica.getDoubleAtCol(i, "SIFRA_BREND")) != 0){
				        dodajUslov("SIFRA" , ((int)pom_kartica.getDoubleAtCol(i, "SIFRA_BREND")));
			            CursorTableModel rs = findCol("brend", "SIFRA");
						brend = rs.isEmpty() ? 0: rs.getIntAtCol("SIFRA");
			        }
					
					// A brand code of 0 is rejected, so every row needs a brand.
					if(((int)pom_kartica.getDoubleAtCol(i, "SIFRA_BREND")) == 0){
						dozvoljenUpis = false;
				    	oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(this, "Brend je obavezna kolona na artiklu " + pom_kartica.getStringAtCol(i, "NAZIV_ARTIKLA") + "!");
						return false;
					}

					if(brend == 0 && ((int)pom_kartica.getDoubleAtCol(i, "SIFRA_BREND")) != 0){
						dozvoljenUpis = false;
				    	oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(this, "Ne postoji BREND " + pom_kartica.getStringAtCol(i, "SIFRA_BREND") + " " + pom_kartica.getStringAtCol(i, "BREND"));
				        return false;
				    }
					// Stores the resolved brand code, which writing later puts into BREND.
					pom_kartica.setValueAt(brend, i, "SIFRA_BREND");
				    
					
					// Tax is found by code with a parameterized query; porez and porezID stay
					// cached until a row has a different code, and a zero ID rejects the row
					// below.
					if(porez != ((int) pom_kartica.getDoubleAtCol(i, "POREZ_SIFRA"))){
						ArrayList<Object> params = new ArrayList<>();
						params.add((int)pom_kartica.getDoubleAtCol(i, "POREZ_SIFRA"));
						String sql = "SELECT SIFRA, ID FROM porez where SIFRA=?";
						CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
						porez = ctm.isEmpty() ? 0 : ctm.getIntAtCol("SIFRA");
						porezID = ctm.isEmpty() ? 0 : ctm.getIntAtCol("ID");
					}

					if(porezID == 0){
						dozvoljenUpis = false;
				    	oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(this, "Ne postoji porez!\nŠifra: " + (int)pom_kartica.getDoubleAtCol(i, "POREZ_SIFRA"));
						return false;
					}
			    	pom_kartica.setValueAt(porez, i, "POREZ_SIFRA");
			    	pom_kartica.setValueAt(porezID, i, "POREZID");


					if(pom_kartica.getStringAtCol(i, "GRUPA").trim().length() != 0 && !pom_kartica.getStringAtCol(i, "GRUPA").trim().equalsIgnoreCase("null")){
						ArrayList<Object> params = new ArrayList<>();
						params.add((int)pom_kartica.getDoubleAtCol(i, "POREZ_SIFRA"));
						String sql = "SELECT SIFRA, ID FROM porez where SIFRA=?";
						CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
						porez = ctm.isEmpty() ? 0 : ctm.getIntAtCol("SIFRA");
						porezID = ctm.isEmpty() ? 0 : ctm.getIntAtCol("ID");
					}
					
				    if(porezID != 0){
				    	pom_kartica.setValueAt(porez, i, "POREZ_SIFRA");
				    	pom_kartica.setValueAt(porezID, i, "POREZID");
	
						// A group is read only when the GRUPA cell is non-blank and is not the
						// text "null"; otherwise GRUPAID keeps its default.
						if(pom_kartica.getStringAtCol(i, "GRUPA").trim().length() != 0 && !pom_kartica.getStringAtCol(i, "GRUPA").trim().equalsIgnoreCase("null")){
							
							// Looks up the group by company and code, and only when the code
							// changed since the previous row.
							if(grupa != ((int)pom_kartica.getDoubleAtCol(i, "GRUPA")) && ((int)pom_kartica.getDoubleAtCol(i, "GRUPA")) != 0){
								ArrayList<Object> params = new ArrayList<>();
								params.add(Procedure.sifra_preduzeca);
								params.add((int)pom_kartica.getDoubleAtCol(i, "GRUPA"));
								String sql = "SELECT SIFRA, ID FROM grupa where SIFRAP=? AND SIFRA=?";
								CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
								grupa = ctm.isEmpty() ? 0 : ctm.getIntAtCol("SIFRA");
								grupaID = ctm.isEmpty() ? 0 : ctm.getIntAtCol("ID");
							}
							
							// A non-zero group code missing from grupa is created on the spot,
							// with the code number itself as its NAZIV, e.g. group 12 is given the
							// name 12.
							if(grupa == 0 && ((int)pom_kartica.getDoubleAtCol(i, "GRUPA")) != 0){
								dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						        dodajUslov("SIFRA", (int)pom_kartica.getDoubleAtCol(i, "GRUPA"));
						        dodajUpis("NAZIV", (int)pom_kartica.getDoubleAtCol(i, "GRUPA"));
						        insertTab("grupa");
						    }
	
							// After an insert grupa is still 0, so it differs from the code and
							// the new group's ID is read back with findCol.
							if(grupa != ((int)pom_kartica.getDoubleAtCol(i, "GRUPA"))){				    	
						        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						        dodajUslov("SIFRA", ((int)pom_kartica.getDoubleAtCol(i, "GRUPA")));
					            CursorTableModel rs = findCol("grupa", "ID");
								grupaID = rs.isEmpty() ? 0: rs.getIntAtCol("ID");
							}
							pom_kartica.setValueAt(((int)pom_kartica.getDoubleAtCol(i, "GRUPA")), i, "GRUPA");
					    	pom_kartica.setValueAt(grupaID, i, "GRUPAID");
					    }
	
						// Subgroups follow the same steps as groups: a cached lookup by company
						// and code, creation of a missing code with the code as name, and a
						// read-back of the ID.
						if(pom_kartica.getStringAtCol(i, "PODGRUPA").trim().length() != 0 && !pom_kartica.getStringAtCol(i, "PODGRUPA").trim().equalsIgnoreCase("null")){
							
							if(podgrupa != ((int)pom_kartica.getDoubleAtCol(i, "PODGRUPA")) && ((int)pom_kartica.getDoubleAtCol(i, "PODGRUPA")) != 0){
								ArrayList<Object> params = new ArrayList<>();
								params.add(Procedure.sifra_preduzeca);
								params.add((int)pom_kartica.getDoubleAtCol(i, "PODGRUPA"));
								String sql = "SELECT SIFRA, ID FROM podgrupa where SIFRAP=? AND SIFRA=?";
								CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
								podgrupa = ctm.isEmpty() ? 0 : ctm.getIntAtCol("SIFRA");
								podgrupaID = ctm.isEmpty() ? 0 : ctm.getIntAtCol("ID");
							}
							
							if(podgrupa == 0 && ((int)pom_kartica.getDoubleAtCol(i, "PODGRUPA")) != 0){
								dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						        dodajUslov("SIFRA", (int)pom_kartica.getDoubleAtCol(i, "PODGRUPA"));
						        dodajUpis("NAZIV", (int)pom_kartica.getDoubleAtCol(i, "PODGRUPA"));
						        insertTab("podgrupa");
						    }
	
							if(podgrupa != ((int)pom_kartica.getDoubleAtCol(i, "PODGRUPA"))){				    	
						        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						        dodajUslov("SIFRA", ((int)pom_kartica.getDoubleAtCol(i, "PODGRUPA")));
					            CursorTableModel rs = findCol("podgrupa", "ID");
								podgrupaID = rs.isEmpty() ? 0: rs.getIntAtCol("ID");
							}
							pom_kartica.setValueAt(((int)pom_kartica.getDoubleAtCol(i, "PODGRUPA")), i, "PODGRUPA");
					    	pom_kartica.setValueAt(podgrupaID, i, "PODGRUPAID");
					    }
					    
						// Descriptions are looked up in opisn by code alone, without the company,
						// and a missing one is created with the code as its name; the OPIS column
						// keeps the code, not an ID.
						if(pom_kartica.getStringAtCol(i, "OPIS").trim().length() != 0 && !pom_kartica.getStringAtCol(i, "OPIS").trim().equalsIgnoreCase("null")){
				    		
				    		if(opisN != ((int)pom_kartica.getDoubleAtCol(i, "OPIS")) && ((int)pom_kartica.getDoubleAtCol(i, "OPIS")) != 0){
				    			dodajUslov("SIFRA", (int)pom_kartica.getDoubleAtCol(i, "OPIS"));
					            CursorTableModel rs = findCol("opisn", "SIFRA");
								opisN = rs.isEmpty() ? 0: rs.getIntAtCol("SIFRA");
				    		}
						
				    		if(opisN == 0 && ((int)pom_kartica.getDoubleAtCol(i, "OPIS")) != 0){
						        dodajUslov("SIFRA", (int)pom_kartica.getDoubleAtCol(i, "OPIS"));
						        dodajUpis("NAZIV", (int)pom_kartica.getDoubleAtCol(i, "OPIS"));
						        insertTab("opisn");
							}
					        pom_kartica.setValueAt(((int)pom_kartica.getDoubleAtCol(i, "OPIS")), i, "OPIS");
					    }
				    	
				    	// A manufacturer is queried in komt only when its code differs from the
				    	// previous row's. A non-zero code with no record goes into the unresolved
				    	// list, while an empty result for code 0 sets the ID to 0.
				    	if(sifraProizvodjaca != ((int)pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJACA"))){
							ArrayList<Object> params = new ArrayList<>();
							params.add(Procedure.sifra_preduzeca);
							params.add((int)pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJACA"));
							String sql = "SELECT SIFRA, ID FROM komt where SIFRAP=? AND SIFRA=?";
							CursorTableModel ctmproizvodjac = DataCollector.vratiKursorZa(sql, params);
							if(ctmproizvodjac.isEmpty() && ((int)pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJACA")) != 0){
								if(sifraProizvodjaca != ((int)pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJACA"))){
									Vector<Object> vrijednostListe = new Vector<Object>();
									vrijednostListe.add("");
									vrijednostListe.add(pom_kartica.getStringAtCol(i, "NAZIV_ARTIKLA"));
									vrijednostListe.add(((int)pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJACA")));
									vrijednostListe.add(0);
									listaNeproknjizenihStavki.addRow(vrijednostListe);
								}
							}
							else{
								IDproizvodjaca = ctmproizvodjac.isEmpty() ? 0 : ctmproizvodjac.getIntAtCol("ID");
							}
				    	}
	
				    	// The importer is resolved in the same way as the manufacturer, and an
				    	// unknown code fills the importer slot of the unresolved-list row.
				    	if(sifraUvoznika != ((int)pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIKA"))){
							ArrayList<Object> params = new ArrayList<>();
							params=new ArrayList<>();
							params.add(Procedure.sifra_preduzeca);
							params.add((int)pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIKA"));
							String sql = "SELECT SIFRA, ID FROM komt where SIFRAP=? AND SIFRA=?";
							CursorTableModel ctmUvoznik = DataCollector.vratiKursorZa(sql, params);
							if(ctmUvoznik.isEmpty() && ((int)pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIKA")) != 0){
								if(sifraUvoznika != ((int)pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIKA"))){
									Vector<Object> vrijednostListe = new Vector<Object>();
									vrijednostListe.add("");
									vrijednostListe.add(pom_kartica.getStringAtCol(i, "NAZIV_ARTIKLA"));
									vrijednostListe.add(0);
									vrijednostListe.add((int)pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIKA"));
									listaNeproknjizenihStavki.addRow(vrijednostListe);
								}
							}
							else{
								IDuvoznika = ctmUvoznik.isEmpty() ? 0 : ctmUvoznik.getIntAtCol("ID");
							}
				    	}
	
						// The cached codes are updated after both lookups, so the next row is
						// compared against this row's manufacturer and importer codes.
						pom_kartica.setValueAt(IDproizvodjaca, i, "PROIZVODJACID");
					    sifraProizvodjaca = ((int)pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJACA"));
					    pom_kartica.setValueAt(sifraProizvodjaca, i, "SIFRA_PROIZVODJACA");
	
						pom_kartica.setValueAt(IDuvoznika, i, "UVOZNIKID");
					    sifraUvoznika = ((int)pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIKA"));
					    pom_kartica.setValueAt(sifraUvoznika, i, "SIFRA_UVOZNIKA");
								        
				    }
					else{
						dozvoljenUpis = false;
				    	oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(this, "Ne postoji porez!\nŠifra: " + (int)pom_kartica.getDoubleAtCol(i, "POREZ_SIFRA"));
						return false;
					}
				}catch(RuntimeException e){
					dozvoljenUpis = false;
			    	oznaka.zatvori();
					SwingUtil.prikaziNeispravanUnos(this, "Stavka sa nazivom " + pom_kartica.getStringAtCol(i, "NAZIV_ARTIKLA") + " " + i + " nije dobro definisana.");
					return false;
				}
			}
	
		    oznaka.zatvori();
		    // Unresolved manufacturer or importer codes leave the load in the table but block
		    // writing, and the report lists the affected articles.
		    if(listaNeproknjizenihStavki.getRowCount() > 0){
				dozvoljenUpis = false;
		    	new PokreniReport("IzvNeproknjizeneStavkeImportaXls", listaNeproknjizenihStavki, null, application,false,false);
		    }
		    
		}
		else{
		    SwingUtil.prikaziNeispravanUnos(this, "Izaberite datoteku!");			
		}
		configureTable();
		return true;
	}
		
		/**
		 * Validates the screen and resolves the warehouse ID before acting on aReport. "exel"
		 * loads a file, "upisi" writes the loaded rows, or warns when writing is not allowed, and
		 * every other value is passed on to the superclass.
		 */
		@Override
		public void printPressed(Component aControl, String aName, String aReport) {
			
			// Stops when validation fails; unosIspravanDo has already shown the message and moved
			// the focus.
			if(unosIspravanDo(aControl)){}
			else{return;}
					
	    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	        dodajUslov("SIFRA", sifras);
		       
	        CursorTableModel rs = readTab("skla");
			boolean result = !(rs.isEmpty());
			sklaid = result ? rs.getIntAtCol("ID") : 0;
			
			// The chooser opens in the directory stored under Opcija.DODATAKPOPREDUZECU and offers
			// xls and xlsx files; this block has no return, so after a load the call goes on to
			// super.printPressed as well.
			if(aReport.equalsIgnoreCase("exel")){
				JFileChooser jFileChooser = new JFileChooser();
		        jFileChooser.setCurrentDirectory(new File(Opcija.opis(Opcija.DODATAKPOPREDUZECU)));
				FileNameExtensionFilter filter = new FileNameExtensionFilter("EXCEL (xls, xlsx)", "xlsx", "xls");
				jFileChooser.setFileFilter(filter);
				int option = jFileChooser.showOpenDialog(new JFrame());  
					if (option == JFileChooser.APPROVE_OPTION) {  
						File file = jFileChooser.getSelectedFile();
						// On a false result, which comes from a rejected row, a second message
						// asks for a suitable file and the focus goes back to the warehouse field.
						if(upisExel(file.getPath(), sklaid)){
							SwingUtil.setFocusTo(txtSifras, true);
							SystemOut.println("Datoteka je ucitana!");
						}
						else{
							SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");
							SwingUtil.setFocusTo(txtSifras, true);
						}
		           	}
			}
			
			if(aReport.equalsIgnoreCase("upisi") && dozvoljenUpis){
				ProgresDijalog oznaka = new ProgresDijalog("Upisivanje","Upisivanje u toku","Upisivanje je završeno",450,45);
				int nomenID=0;
				for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				    oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_kartica.getRowCount());
				    if(pom_kartica.getRowCount() > 99){
					    oznaka.postaviProcenat((i + 1) / ((pom_kartica.getRowCount() / 99)));	    	
				    }
					else{
					    oznaka.postaviProcenat(i + 1);	    		
					}

					// Checks whether the row's planned code already exists for the company;
					// sifraArtikla is that code, or 0 when it is free.
					ArrayList<Object> params = new ArrayList<>();
					params.add(Procedure.sifra_preduzeca);
					params.add(pom_kartica.getIntAtCol(i, "SIFRA"));
					String sql = "SELECT SIFRA, ID FROM nomen where SIFRAP=? AND SIFRA=?";
					CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
					int sifraArtikla = ctm.isEmpty() ? 0 : ctm.getIntAtCol("SIFRA");
					
					int nomenSifra=0;
					if(sifraArtikla !=0){
						ArrayList<Object> paramsSifraPreduzeca = new ArrayList<>();
						paramsSifraPreduzeca.add(nomen);
						paramsSifraPreduzeca.add(Procedure.sifra_preduzeca);
						paramsSifraPreduzeca.add(Procedure.sifra_preduzeca);
						// When the code is taken, the next free code above nomen is the smallest
						// used code, not below nomen, whose successor is unused, plus 1. For
						// example, with 1500, 1501 and 1502 used and nomen 1500, the result is
						// 1503.
						CursorTableModel sledeciSlobodanBroj = DataCollector.vratiKursorZa("SELECT MIN(SIFRA)+1 AS SIFRA FROM nomen WHERE (SIFRA+1)>" + "?" + " AND (SIFRA+1) NOT IN "+ "(SELECT SIFRA FROM nomen WHERE SIFRAP=?" +") AND SIFRAP=?", paramsSifraPreduzeca);
						nomenSifra = sledeciSlobodanBroj.getIntAtCol("SIFRA")>0 ? sledeciSlobodanBroj.getIntAtCol("SIFRA"):0;
					}

					// A taken code with no free replacement stops the write after a message; rows
					// already inserted in this loop remain.
					if(sifraArtikla != 0 && nomenSifra == 0){
		        		SwingUtil.prikaziNeispravanUnos(this, "Greška!");
						return;
					}

			    	// Only non-blank text and non-zero IDs are written, so missing optional values
			    	// are left out of the insert; SIFKOR records the current user.
			    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				    dodajUslov("SIFRA", sifraArtikla!=0 ? nomenSifra : pom_kartica.getIntAtCol(i, "SIFRA"));
				    if(pom_kartica.getStringAtCol(i, "NAZIV_ARTIKLA").trim().length() != 0){
				    	dodajUpis("NAZIV", pom_kartica.getStringAtCol(i, "NAZIV_ARTIKLA"));
				    }
				    if(pom_kartica.getStringAtCol(i, "JM").trim().length() != 0){
				    	dodajUpis("JM", pom_kartica.getStringAtCol(i, "JM"));
				    }
					if(pom_kartica.getIntAtCol(i, "POREZID") != 0){
						dodajUpis("POREZID", pom_kartica.getIntAtCol(i, "POREZID"));
				    }
					if(pom_kartica.getIntAtCol(i, "SIFRA_BREND") != 0){
						dodajUpis("BREND", pom_kartica.getIntAtCol(i, "SIFRA_BREND"));
				    }
					if(pom_kartica.getIntAtCol(i, "GRUPAID") != 0){
						dodajUpis("GRUPAID", pom_kartica.getIntAtCol(i, "GRUPAID"));
				    }
					if(pom_kartica.getIntAtCol(i, "PODGRUPAID") != 0){
						dodajUpis("PODGRUPAID", pom_kartica.getIntAtCol(i, "PODGRUPAID"));
				    }
					if(pom_kartica.getIntAtCol(i, "OPIS") != 0){
						dodajUpis("OPISN", pom_kartica.getIntAtCol(i, "OPIS"));
				    }
			    	if(pom_kartica.getIntAtCol(i, "PROIZVODJACID") != 0){
			    		dodajUpis("SIFRAPRID", pom_kartica.getIntAtCol(i, "PROIZVODJACID"));
				    }
					if(pom_kartica.getIntAtCol(i, "UVOZNIKID") != 0){
						dodajUpis("UVOZNIKID", pom_kartica.getIntAtCol(i, "UVOZNIKID"));
				    }
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);

	    			insertTab("nomen");

	    			// Reads back the ID of the article just inserted, using the same code as the
	    			// insert, because the price record needs it.
	    			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    			dodajUslov("SIFRA", sifraArtikla!=0 ? nomenSifra : pom_kartica.getIntAtCol(i, "SIFRA"));
		            CursorTableModel rsNomenID = findCol("nomen", "ID");
		            nomenID = rsNomenID.isEmpty() ? 0: rsNomenID.getIntAtCol("ID");
	    			
		            // A price is written only if one of the rounded prices is non-zero, using the
		            // warehouse ID and year resolved earlier.
		            if(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NABAVNA_CIJENA"), 5)!=0
							||NumberUtil.round(pom_kartica.getDoubleAtCol(i, "VP_CIJENA"), 3)!=0){
				    	Procedure.upisCena(nomenID,sklaid,godina,"V",0.0, pom_kartica.getDoubleAtCol(i, "VP_CIJENA"),
				        		NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NABAVNA_CIJENA"), 5));
					}
					
	    		}
			    oznaka.zatvori();			   
			SwingUtil.prikaziObavjestenje(this, "Upis je završen.");
			// Clearing the flag means the same rows cannot be written twice without loading the
			// file again.
			dozvoljenUpis = false;
			return;
			}
			
			// Reached for "upisi" only when dozvoljenUpis is false, i.e. nothing has loaded
			// cleanly or the last load was rejected.
			if(aReport.equalsIgnoreCase("upisi")){
				SwingUtil.prikaziNeispravanUnos(this, "Stavke su nepotpune!");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
			
			super.printPressed(aControl, aName, aReport);
		}


	/**
	 * Sets the model and column widths only once a load has created columns, so the empty model
	 * from the constructor is skipped.
	 */
	@Override
	protected void configureTable(){
		if(pom_kartica.getColumnCount() != 0){
		    tblSpisak.setModel(pom_kartica);
		    // Row height scales with Procedure.fh, e.g. a factor of 1.2 gives rows 30 pixels high.
		    tblSpisak.setRowHeight((int) (25*Procedure.fh));
	        
	        SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 100, 500, 650);	      
	        SwingUtil.setColumn(tblSpisak, "JM", 40, 45, 50);
	        
			// Zero minimum, preferred and maximum widths hide the resolved ID columns, which exist
			// only to carry values into the write.
			SwingUtil.setColumn(tblSpisak, "GRUPAID", 0, 0, 0);	      
	        SwingUtil.setColumn(tblSpisak, "PODGRUPAID", 0, 0, 0);	      
	        SwingUtil.setColumn(tblSpisak, "PROIZVODJACID", 0, 0, 0);	      
	        SwingUtil.setColumn(tblSpisak, "UVOZNIKID", 0, 0, 0);	      
			SwingUtil.setColumn(tblSpisak, "POREZID", 0, 0, 0);	      
		}
		super.configureTable();
	}


	/**
	 * Copies both input fields into sifras and nomen; blank or non-numeric text becomes 0.
	 */
	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);	
		nomen = NumberUtil.strToIntDef(txtSifraArtiklaOd.getText().trim(), 0);	
	}
	

	/**
	 * Paints cells with a fixed green background and the given text colour, and paints rows whose
	 * NOVI_ARTIKAL cell reads "NOVI" (in any case) red.
	 */
	class StatusColumnCellRendererNoviArtikal extends DefaultTableCellRenderer {
		private static final long serialVersionUID = -896855236454050146L;
		private java.awt.Color boja = null;
		private java.awt.Color bojaSlova = null;
	   
		public StatusColumnCellRendererNoviArtikal(java.awt.Color aColor) {
			// The background colour is fixed here; the constructor argument sets only the text
			// colour.
			boja = new java.awt.Color(91, 247, 113);
			bojaSlova = aColor;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak, value, isSelected, hasFocus, row, col);

			l.setBackground(boja);
			l.setForeground(bojaSlova);

            if (pom_kartica.getStringAtCol(row, "NOVI_ARTIKAL").equalsIgnoreCase("NOVI")) 
				l.setBackground(new java.awt.Color(251, 49, 39));

			return l;
		}
	}
		 
	//---------------------------------------------------------------------------------------------------------------
	// Inherited methods
	//---------------------------------------------------------------------------------------------------------------

	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		boolean result;


		// Leaving the warehouse field itself is always accepted, so only later fields enforce its
		// value.
		if(aControl == txtSifras){
			return true;
		}
		else if(sifras==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
	        
    	// Also sets sklaid as a side effect, which printPressed and the price write rely on.
    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
	        
        CursorTableModel rs = readTab("skla");
        result = !(rs.isEmpty());
		sklaid = result ? rs.getIntAtCol("ID") : 0;   

		if(!result){
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište sa šifrom " + sifras + ".");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// For the starting-code field, this branch writes the first free code from 1 into the
		// field and accepts, replacing any typed value. For example, with codes 1, 2, 3 and 7
		// used, the field is set to 4.
		if(aControl == txtSifraArtiklaOd){
			ArrayList<Object> paramsSifraPreduzeca = new ArrayList<>();
			paramsSifraPreduzeca.add(Procedure.sifra_preduzeca);
			paramsSifraPreduzeca.add(Procedure.sifra_preduzeca);
			CursorTableModel sledeciSlobodanBroj = DataCollector.vratiKursorZa("SELECT MIN(SIFRA)+1 AS SIFRA FROM nomen WHERE (SIFRA+1)>0 AND (SIFRA+1) NOT IN "+ "(SELECT SIFRA FROM nomen WHERE SIFRAP=?" +") AND SIFRAP=?", paramsSifraPreduzeca);
			int nomenSifra = sledeciSlobodanBroj.getIntAtCol("SIFRA")>0 ? sledeciSlobodanBroj.getIntAtCol("SIFRA"):0;
			txtSifraArtiklaOd.setText(nomenSifra+"");
			return true;
		}
			
		String nazivNomen="";
		
		// The starting code must be non-zero because every row's code is derived from it.
		if(nomen==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla od koje će se vršiti import.");
			SwingUtil.setFocusTo(txtSifraArtiklaOd, true);
			return false;
		}
	        
    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", nomen);
	        
        CursorTableModel rs1 = readTab("nomen");
        result = !(rs1.isEmpty());
		nomenid = result ? rs1.getIntAtCol("ID") : 0;   
		nazivNomen = result ? rs1.getStringAtCol("NAZIV") : "";  
		    		
	    // A starting code that already belongs to an article is refused, and the message shows
	    // that article's name.
	    if(nomenid!=0){
			SwingUtil.prikaziNeispravanUnos(this, "Šifra artikla je iskorištena!\n"+nazivNomen);
			SwingUtil.setFocusTo(txtSifraArtiklaOd, true);
			return false;
		}
		
		return true;
	}
	
	//---------------------------------------------------------------------------------------------------------------
	// Layout definition
	//---------------------------------------------------------------------------------------------------------------

	protected void layoutComponentsCenter(Container container) {

		// Single row holding the warehouse code with its name and the starting article code.
		JPanel panelPolja = createGridPane(0, 1);
		
		JPanel red = createFlowPane();
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladiste:", 57));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		
		red.add(SwingUtil.createJLabel("Šifra artikla od:", 100));
		red.add(txtSifraArtiklaOd);

		panelPolja.add(red);
		
		container.add(panelPolja);
	}

	/**
	 * The west and east areas stay empty.
	 */
	protected void layoutComponentsWest(Container aContainer) {

	}

	protected void layoutComponentsEast(Container aContainer) {

	}

	/**
	 * Button row; the action strings "exel" and "upisi" are the aReport values printPressed
	 * handles.
	 */
	protected void layoutComponentsSaldo(Container container) {

		JPanel red = createFlowPane();
		
		JButton dugme = createButton(new IconDoAction(this, "Excel", "exel","osnova/open16.png"));
		// Not focusable, so clicking it does not take focus from the input fields and run their
		// focus listeners.
		dugme.setFocusable(false);
		red.add(dugme);
		
		// An empty red label 750 pixels wide separates the load button from the write button.
		red.add(SwingUtil.createJLabel("", 750, 22, Color.red));
		
		red.add(createButton(new DoAction(this, "Upiši ", "upisi")));
		container.add(red);
	}
	
}
