/*
 * Imports customer rows from an Excel sheet into the staging table import_regreskupaca, then
 * either refreshes the approved amount (OPIS5) of matching komt rows or adds the unmatched rows to
 * komt. The file is chosen through the "izbor" icon button, which fills txtLokacija. Either
 * "Prikaži" button reads the sheet into pom_kartica, rewrites the staging table and runs the
 * procedure zovi_slova. It then replaces pom_kartica with a query result and sets the update or
 * insert flag. "Knjiženje" acts on whichever flag is set and then clears both, so a show button
 * must be pressed before posting.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.registri.RegistarKomitent;
import com.pellevex.robno.db.DataCollector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import nove.pomocne.ProgresDijalog;

public class PrijemRegresiranogGorivaXLS extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 3461800109820739575L;

	
	/**
	 * Path of the sheet to read, replaced by saEkrana from the text field (null when blank) or by
	 * the file chooser.
	 */
	private String lokacija = "C:/";
	private JTextField txtLokacija;
	/**
	 * Holds first the raw sheet rows, then the filtered query result shown in the table; its
	 * emptiness is what posting checks.
	 */
	private CursorTableModel pom_kartica;
	/**
	 * Set only by the show buttons and reset after each posting attempt; when neither is set,
	 * posting runs no SQL.
	 */
	boolean insert = false;
	boolean update = false;	
	
	public PrijemRegresiranogGorivaXLS(Application a) {
		super(a);
		setTitle("Prijem regresiranih kupca iz XLS - a");
		// Starts as an empty model so the isEmpty checks in printPressed work before any import.
		pom_kartica= new CursorTableModel();
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		// Window is the screen minus 300 by 150 pixels, e.g. 1920x1080 gives 1620x930.
		Dimension dims = new Dimension(size.width - 300, size.height - 150);
		setPreferredSize(dims);
		pack();
	}

	@Override
	protected void initComponents() {
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(200));
		txtLokacija.addFocusListener(new ProveraUnosaListener(this));

	}

	@Override
	protected void layoutComponentsEast(Container container) {
		JPanel pELeft = createGridPane(0, 1);
		
		// Both show buttons share the report "prikazi"; printPressed tells them apart only by
		// their names.
		pELeft.add(createButton(new DoActionMreza(this, "Prikaži postojeće",
				"prikazi")));
		pELeft.add(createButton(new DoActionMreza(this, "Prikaži nove",
		"prikazi")));
		pELeft.add(createButton(new DoActionMreza(this, "Knjiženje",
				"knjizenje")));
				
		
		container.add(pELeft);
	}

	@Override
	protected void layoutComponentsSaldo(Container container) {
	}

	@Override
	protected void layoutComponentsWest(Container container) {
	}

	@Override
	protected void layoutComponentsCenter(Container container) {
		JPanel p1 = createGridPane(5, 1);
		JPanel pNaslov = createFlowPane();
		pNaslov.add(SwingUtil.createJLabel("Lokacija:", 120));
		pNaslov.add(txtLokacija);
		pNaslov.add(createButton(new IconDoAction(this, "", "izbor",
				"osnova/open16.png")));
		p1.add(pNaslov);
		container.add(p1);
	}

	@Override
	
	public boolean unosIspravanDo(Component control) {
		saEkrana();
		if (control == txtLokacija) {
			
			
			return true;
		} 
		return true;
	}

	public void saEkrana() {
		lokacija=TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	public void naEkran() {

	}

	@Override
	
	public boolean citanje(){
		return false;
	}
	public boolean upis() {
		return false;
	}

	
	public boolean brisanje() {
		return false;
	}
	
	//ucitavanje liste datoteka
	public void BiranjeDatotekeZaUpload() 
    {
		JFileChooser jFileChooser = new JFileChooser();
		jFileChooser.setCurrentDirectory(new File("/User/korisnik"));
		jFileChooser.setMultiSelectionEnabled(true);
		int status = jFileChooser.showOpenDialog(new JFrame());
	    if (status == JFileChooser.APPROVE_OPTION)
	    {
	      File[] filesToUpload = jFileChooser.getSelectedFiles();
	      for (File file : filesToUpload)
	      {
	        if (file.getPath().trim().length() > 0 ) {
				lokacija = file.getPath();
				    
				txtLokacija.setText(lokacija);
				SystemOut.println("Datoteka je ucitana!");

			} else
				SystemOut.println("Datoteka nije ucitana!");
	      }
	    }
    }


	@Override
	public void printPressed(Component c, String name, String report) {
				
		// The icon button is handled first and returns before any name is checked.
		if (report.equalsIgnoreCase("izbor")) {
			BiranjeDatotekeZaUpload();
			return;
		}
		
		// The three named buttons skip this branch; any other action needs imported rows before it
		// goes on.
		if (name.equalsIgnoreCase("Prikaži postojeće") || name.equalsIgnoreCase("Prikaži nove") || name.equalsIgnoreCase("Knjiženje")) {
			


		} else {
			
				if (pom_kartica.isEmpty()) {                                
				SwingUtil.prikaziNeispravanUnos(this,
						"Molimo vas, prvo importujte .XLS file!");
				SwingUtil.setFocusTo(txtLokacija, true);
				return;
			}

			if (unosIspravanDo(c) == false)
				return;
		}

		if (name.equalsIgnoreCase("Knjiženje")) {
					
			ProgresDijalog oznaka=new ProgresDijalog("Učitavanje","Učitavanje u toku","Učitavanje je završeno",450,45);
			
			// pom_kartica is empty here when no show button has run yet or the last query matched
			// nothing.
			if (pom_kartica.isEmpty()) {   
		                   				
					oznaka.zatvori();
					SwingUtil.prikaziNeispravanUnos(this,
							"Molimo vas prvo prikažite datoteku!");
					SwingUtil.setFocusTo(txtLokacija, true);
					
					update=false;
					insert=false;
					return;			
			}
			
			
			if (!pom_kartica.isEmpty() && update) {   
                
				 
				
				
					// Copies ODOBRENO into OPIS5 for komt rows with SIFRA above 70000 whose
					// MATICNI matches a staging BPG with a different amount; the subquery in WHERE
					// limits the update to those rows.
					if (!DataDoCode.izvrsiKod("UPDATE komt AS K SET K.OPIS5=(SELECT ODOBRENO FROM import_regreskupaca WHERE BPG=K.MATICNI AND ODOBRENO<>K.OPIS5) WHERE K.SIFRA > 70000 AND K.MATICNI IN (SELECT BPG FROM import_regreskupaca WHERE BPG=K.MATICNI AND ODOBRENO<>K.OPIS5)")) {
						oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(this,
						"Kupci nisu osvježeni!");
						SwingUtil.setFocusTo(txtLokacija, true);
						update=false;
						insert=false;
						return;
					}
					oznaka.zatvori();
					
					SwingUtil.prikaziNeispravanUnos(this,
					"Kupci su osvježeni!");
					
					// Opens the customer register only after the current event finishes, once the
					// message has been dismissed.
					SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                               RegistarKomitent form = new RegistarKomitent(application);
                               application.showFrame(form);
                        }
                 });
					
					SwingUtil.setFocusTo(txtLokacija, true);
					update=false;
					insert=false;
				    return;
			}
			
			
			if (!pom_kartica.isEmpty() && insert) {
				
				// Truncating the table first is needed because pom_kartica now holds only the new
				// rows; the staging table is rewritten from them.
				DataDoCode.izvrsiKod("TRUNCATE TABLE import_regreskupaca");
				
				// Next free code: the largest komt SIFRA if it is above 70000, otherwise 70000,
				// plus one. A maximum of 70412 gives 70413; an empty table or a maximum of 500
				// gives 70001.
				String sql_provera   = "SELECT (COALESCE(if(MAX(SIFRA)>70000,MAX(SIFRA), 70000))) + 1 AS DOK from komt";
				CursorTableModel rs_provera = DataCollector.vratiKursorZa(sql_provera, null);
                // Falls back to 0 when the query returns no row.
                int prviDokument=!rs_provera.isEmpty()?rs_provera.getIntAtCol("DOK"):0;                
				
				for (int i = 0; i < pom_kartica.getRowCount(); i++) {
					
					// Above 99 rows the step is divided by rows/99 in integer division. With 198
					// rows the divisor is 2, so row 198 shows 99.
					oznaka.postaviPoruku("Stavka: "+(i+1)+" od "+pom_kartica.getRowCount());
					// ne bi trebao da puni vise od 99 puta
					if(pom_kartica.getRowCount()>99) //ako je vise od 99 stavki
						oznaka.postaviProcenat((i+1)/(pom_kartica.getRowCount()/99)); // onda idelimo sa manjim brojem
					else
						oznaka.postaviProcenat(i+1);
						
					// Values queued with dodajUslov and dodajUpis are written by insertTab. Codes
					// run on from prviDokument, so with 70413 the third row (i=2) gets 70415.
					dodajUslov("ID", (i + 1));					
					dodajUpis("SIFRAP", 1); 				
					dodajUpis("SIFRA", (i + prviDokument)); 
					
					// Read by column name because pom_kartica is now the query result, not the
					// positional sheet model.
					dodajUpis("IME", pom_kartica.getStringAtCol(i, "IME"));
					dodajUpis("OPSTINA", pom_kartica.getStringAtCol(i, "OPSTINA"));
					dodajUpis("NASELJE", pom_kartica.getStringAtCol(i, "NASELJE"));
					dodajUpis("ODOBRENO", pom_kartica.getDoubleAtCol(i, "ODOBRENO"));
					dodajUpis("TEL", pom_kartica.getStringAtCol(i, "TEL"));
					dodajUpis("JMBG", pom_kartica.getStringAtCol(i, "JMBG"));
					dodajUpis("BPG", pom_kartica.getStringAtCol(i, "BPG"));
					dodajUpis("ENTITET", "RS");
					

					insertTab("import_regreskupaca");					
					
				}
				
				oznaka.zatvori();				
				
				// Refreshes the table from pom_kartica before the final copy.
				configureTable();	
				
				// Maps staging to komt: IME to NAZIV, OPSTINA to OPIS4, NASELJE to ADRESA,
				// ODOBRENO to OPIS5, JMBG to IDENTBROJ, BPG to MATICNI; DATUM_U gets the current
				// time.
				if (DataDoCode
						.izvrsiKod("INSERT INTO komt (SIFRAP, SIFRA, NAZIV, OPIS4, ADRESA, OPIS5, TEL, IDENTBROJ, MATICNI, ENTITET,  DATUM_U) SELECT 1, SIFRA, IME, OPSTINA, NASELJE, ODOBRENO, TEL, JMBG, BPG, 'RS', NOW() FROM import_regreskupaca")) {
					
					SwingUtil.prikaziNeispravanUnos(this,
							"Kupci su upisani!");
					
					SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                               RegistarKomitent form = new RegistarKomitent(application);
                               application.showFrame(form);
                        }
                 });
					
					SwingUtil.setFocusTo(txtLokacija, true);
					
					update=false;
					insert=false;
				    return;
				}
				else
				{
					SwingUtil.prikaziNeispravanUnos(this,
					"kupci nisu upisani!");
					SwingUtil.setFocusTo(txtLokacija, true);
					
					update=false;
					insert=false;
				    return;
				
				
				}
			}			
			
		}
		
		
		if (name.equalsIgnoreCase("Prikaži postojeće") || name.equalsIgnoreCase("Prikaži nove") ) {
			
			ProgresDijalog oznaka=new ProgresDijalog("Učitavanje","Učitavanje u toku","Učitavanje je završeno",450,45);
			
			if (unosIspravanDo(c) == false)
				return;
			
			
			saEkrana();
			// A blank field becomes null through nullIfEmpty, so only a typed or chosen path goes
			// on.
			if (lokacija == null) {
				oznaka.zatvori();
				SwingUtil.prikaziNeispravanUnos(this,
						"Molimo vas, prvo izaberite .XLS file!");
				SwingUtil.setFocusTo(txtLokacija, true);
				return;
			}
			File datoteka;
			datoteka = new File(lokacija);
			
			// A missing or zero-length file is ignored without any message.
			if (datoteka.exists() && datoteka.length() > 0L) {
				// The order here fixes the positions read below: 1 is BPG and 8 is OPIS.
				Vector<String> columns = new Vector<String>();
				columns.add("SIFRA");
				columns.add("BPG");
				columns.add("JMBG");
				columns.add("IME");
				columns.add("OPSTINA");
				columns.add("NASELJE");
				columns.add("TEL");
				columns.add("ODOBRENO");
				columns.add("ENTITET");
				columns.add("OPIS");				
				
				pom_kartica = new CursorTableModel(columns);
												
				// The constructed reader is not kept; pom_kartica is read right after this call.
				new XlsRead(lokacija, pom_kartica,1,-1, 0, 8);
				
                // insert into temp table and mark as update or insert
				DataDoCode.izvrsiKod("TRUNCATE TABLE import_regreskupaca");
				
				// Recomputed after the truncate so staging codes follow the current komt maximum,
				// as in posting.
				String sql_provera   = "SELECT (COALESCE(if(MAX(SIFRA)>70000,MAX(SIFRA), 70000))) + 1 AS DOK from komt";
				CursorTableModel rs_provera = DataCollector.vratiKursorZa(sql_provera, null);
                int prviDokument=!rs_provera.isEmpty()?rs_provera.getIntAtCol("DOK"):0;
	             
				for (int i = 0; i < pom_kartica.getRowCount(); i++) {
					
					oznaka.postaviPoruku("Stavka: "+(i+1)+" od "+pom_kartica.getRowCount());
					// ne bi trebao da puni vise od 99 puta
					if(pom_kartica.getRowCount()>99) //ako je vise od 99 stavki
						oznaka.postaviProcenat((i+1)/(pom_kartica.getRowCount()/99)); // onda idelimo sa manjim brojem
					else
						oznaka.postaviProcenat(i+1);
					
						
					dodajUslov("ID", (i + 1));					
					dodajUpis("SIFRAP", 1); 				
					dodajUpis("SIFRA", (i + prviDokument)); 
					// A cell holding the literal text "null" becomes 0 for BPG and an empty string
					// elsewhere. Position 0, the sheet's own SIFRA, is not used.
					dodajUpis("BPG", (pom_kartica.getStringAtCol(i, 1).equalsIgnoreCase("null") ? 0 : pom_kartica.getStringAtCol(i, 1)));
					dodajUpis("JMBG", (pom_kartica.getStringAtCol(i, 2).equalsIgnoreCase("null") ? "" : pom_kartica.getStringAtCol(i, 2)));
					dodajUpis("IME", (pom_kartica.getStringAtCol(i, 3).equalsIgnoreCase("null") ? "" : pom_kartica.getStringAtCol(i, 3)));
					dodajUpis("OPSTINA", (pom_kartica.getStringAtCol(i, 4).equalsIgnoreCase("null") ? "" : pom_kartica.getStringAtCol(i, 4)));
					
					dodajUpis("NASELJE", (pom_kartica.getStringAtCol(i, 5).equalsIgnoreCase("null") ? "" : pom_kartica.getStringAtCol(i, 5)));
					dodajUpis("TEL", (pom_kartica.getStringAtCol(i, 6).equalsIgnoreCase("null") ? "" : pom_kartica.getStringAtCol(i, 6)));
					dodajUpis("ODOBRENO", pom_kartica.getDoubleAtCol(i, 7));
					dodajUpis("ENTITET", "RS");	
					dodajUpis("OPIS", (pom_kartica.getStringAtCol(i, 8).equalsIgnoreCase("null") ? "" : pom_kartica.getStringAtCol(i, 8)));
					
					insertTab("import_regreskupaca");					
					
					
					
				}
				
				oznaka.zatvori();
				// If the procedure call fails, this returns before either flag is set, so posting
				// does nothing afterwards.
				if (!DataDoCode.izvrsiKod("CALL zovi_slova()")) {
    				SwingUtil.prikaziNeispravanUnos(this,"Nemate procedure za prebacivanje na cirilicu!");								
    				SwingUtil.setFocusTo(txtLokacija, true);
    				return;
    			  }
				
				if (name.equalsIgnoreCase("Prikaži postojeće")){
					
					
					
					
					// Keeps staging rows matched to komt codes strictly between 70000 and 80000
					// whose amount differs, and marks the next posting as an update.
					update=true;
					insert=false;
					pom_kartica = DataCollector.vratiKursorZa("select R.ID,R.SIFRAP,R.SIFRA,R.IME,R.OPSTINA,R.NASELJE,R.ODOBRENO,R.TEL,R.JMBG,R.BPG,R.ENTITET,R.OPIS, R.DATUM  from import_regreskupaca AS R LEFT OUTER JOIN komt as K on R.BPG=K.MATICNI where K.SIFRA>70000 AND K.SIFRA < 80000 AND R.ODOBRENO<>K.OPIS5", null);
					configureTable();					
					
				}
				
				
				if (name.equalsIgnoreCase("Prikaži nove")){
					
				insert=true;
				update=false;	
				// The IS NOT NULL filter matters: with a NULL MATICNI in the subquery, NOT IN
				// would match no row at all.
				pom_kartica = DataCollector.vratiKursorZa("SELECT ID, SIFRAP, SIFRA, IME, OPSTINA, NASELJE, ODOBRENO, TEL, JMBG, BPG, ENTITET, OPIS, DATUM FROM import_regreskupaca WHERE BPG NOT IN (SELECT MATICNI FROM komt WHERE MATICNI IS NOT NULL)", null);
				configureTable();	
				
				}
				
				return;
			}
			
			
			
		}
		
				
		
    }

	@Override
	protected void configureTable() {
		// A model without columns is not installed; otherwise ID and IME get fixed widths of 70
		// and 200 before the inherited setup runs.
		if (pom_kartica.getColumnCount() != 0) {
			getTable().setModel(pom_kartica);
			SwingUtil.setColumn(tblSpisak, "ID", 70, 70, 70);
			SwingUtil.setColumn(tblSpisak, "IME", 200, 200, 200);
		}
		super.configureTable();
	}
}
