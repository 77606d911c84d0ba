/*
 * Imports articles from an Excel sheet in two steps, both started from printPressed. The "exel"
 * step reads the chosen xls or xlsx file into pom_kartica, shows it in the table and copies its
 * rows into the import_bonati table. The "knjizenje" step then writes boja, podgrupa and nomen
 * rows derived from import_bonati, and one bar_kod row per sheet row, using the tax code and group
 * entered on the form. Both steps first run unosIspravanDo with a null control, so porezid and
 * grupaid match the entered codes before anything is written.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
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
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.SwingConstants;

public class PrijemArtikalaBonati extends IzvjestajMrezaFrame {
	
	private static final long serialVersionUID = 3461800109820739575L;
	
	/**
	 * Screen state filled by saEkrana and unosIspravanDo: porez is the trimmed tax code and grupa
	 * the parsed group code. The id fields hold database IDs found for them, or 0 when a lookup
	 * finds nothing; podgrupaid is set per article during knjizenje.
	 */
	private String porez = "";
	private int porezid = 0;
	private int grupa = 0;
	private int grupaid = 0;
	private int podgrupaid = 0;
	
	private JTextField txtSifpor;
	private JTextField txtSifporNatpis;
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;

	public PrijemArtikalaBonati(Application aApp) {
		// Height grows with Procedure.fh; for example, fh 1.0 gives 240 + 130 = 370.
		super(aApp, 380, 240 + (int) (130 * Procedure.fh));
		setTitle("Prijem artikala");
		pack();
	}
	
	protected void initComponents() {
		
		txtSifpor = SwingUtil.createSelectAllTextField(35, true);
		txtSifpor.addFocusListener(new ProveraUnosaListener(this));
		txtSifpor.setDocument(new StringDocument(6));
		txtSifporNatpis = SwingUtil.createReadOnlyTextField(235);
		// unosIspravanDo relies on this name field: a non-empty code with an empty txtSifporNatpis
		// is reported as an unknown tax code.
		txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtSifporNatpis, "POREZ", "SIFRA", "NAZIV"));
		txtSifpor.addKeyListener(new BrowseListener(txtSifpor, "POREZ", "SIFRA", "NAZIV", application, "registar.porez"));
		
		txtGrupa = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtGrupa.setDocument(new NumberDocument(6));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(235);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		// With Opcije.grupapred the browse list is limited to rows whose SIFRAP equals
		// Procedure.sifra_preduzeca, the same filter saEkrana adds when looking up grupaid.
		txtGrupa.addKeyListener(new BrowseListener(txtGrupa, "GRUPA", "SIFRA", new String[] {"NAZIV"}, 
		          Opcije.grupapred ? new Object[] {"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null,
		          application, "registar.grupe"));
	}
	
	protected void layoutComponentsEast(Container aContainer) {
	    JPanel content = createGridPane(0, 1, true);
	    JPanel row = createFlowPane();
	    // "exel" here and "knjizenje" in layoutComponentsSaldo are the two names the branches of
	    // printPressed test.
	    JButton dugme = createButton(new IconDoAction(this, "Exel", "exel", "osnova/microsoft-excel-48.png"));
        dugme.setFocusable(false);
        row.add(dugme);
	    content.add(row);
	    aContainer.add(content);
	}
	
	protected void layoutComponentsSaldo(Container aContainer) {
	    JPanel row = createFlowPane();
	    row.add(createButton(new DoActionMreza(this, "Knjiženje", "knjizenje")));
	    row.add(SwingUtil.createJLabel(" ", 870));
		aContainer.add(row);
	}
	
	protected void layoutComponentsWest(Container aContainer) {}
	
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Porez:", 130));
		row.add(txtSifpor);
		row.add(txtSifporNatpis);
		row.add(SwingUtil.createJLabel("Grupa:", 130));
		row.add(txtGrupa);
		row.add(txtGrupaNatpis);
		content.add(row);
        aContainer.add(content);
	}
	
	/**
	 * Validates in field order and stops at the given control. Leaving txtSifpor always passes,
	 * leaving txtGrupa checks only the tax code, and null, as printPressed passes, checks both.
	 * Each failure shows a message, puts focus back on the field at fault and returns false.
	 * saEkrana runs first, so porez, grupa and grupaid follow the current text.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtSifpor) {
			return true;
		}
		if (porez.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru poreza!");
			SwingUtil.setFocusTo(txtSifpor, true);
			return false;
		}
		if (porez.length() != 0 && txtSifporNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji tarifa pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifpor, true);
			return false;
		}
		// porezid is refreshed on every check past the tax code, so it always matches the tax
		// field, including a call with null from printPressed.
		dodajUslov("SIFRA", porez);
		CursorTableModel rs = findCol("porez", "ID");
		porezid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (aControl == txtGrupa) {
			return true;
		}
		// grupa is 0 both for an empty field and for text strToIntDef cannot parse, so both cases
		// get this message.
		if (grupa == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite grupu!");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}
		if (txtGrupaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji grupa pod tom šifrom!");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}
		return true;
	}

	/**
	 * Copies both fields into porez and grupa, then looks up grupaid in grupa by SIFRA, adding the
	 * SIFRAP condition first when Opcije.grupapred is set. Because every validation calls it,
	 * grupaid follows the group field even when another control is being checked.
	 */
	@Override
	public void saEkrana() {
		porez = txtSifpor.getText().trim();
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		if (Opcije.grupapred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", grupa);
		CursorTableModel rs = findCol("grupa", "ID");
		grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	}

	/**
	 * naEkran, citanje, upis and brisanje do nothing here; this form writes only through the
	 * printPressed actions.
	 */
	public void naEkran() {}

	@Override
	public boolean citanje() {
		return false;
	}
	
	@Override
	public boolean upis() {
		return false;
	}
	
	public boolean brisanje() {
		return false;
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) { 
		// unosIspravanDo(null) runs every check and refreshes porezid and grupaid; if any field is
		// invalid, neither action runs, not even the file import.
		if (!unosIspravanDo(null)) return;
		
		if (aReport.equalsIgnoreCase("exel")) {
			JFileChooser jFileChooser = new JFileChooser("C:/Users/korisnik/Desktop/uvoz/");
			// The starting folder given to the constructor is replaced at once by the folder held
			// in Opcija.DODATAKPOPREDUZECU.
			jFileChooser.setCurrentDirectory(new File(Opcija.opis(Opcija.DODATAKPOPREDUZECU)));
			FileNameExtensionFilter filter = new FileNameExtensionFilter("EXEL (xls, xlsx)",
					"xlsx", "xls");
			jFileChooser.setFileFilter(filter);
			int option = jFileChooser.showOpenDialog(new JFrame());
			if (option == JFileChooser.APPROVE_OPTION) {
				File file = jFileChooser.getSelectedFile();
				// On success focus returns to the tax field and a note goes to SystemOut; a false
				// result from ucitajExel shows a message instead.
				if (ucitajExel(file.getPath())) {
					SwingUtil.setFocusTo(txtSifpor, true);
					SystemOut.println("Datoteka je upisana!");
				} else {
					SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");
					SwingUtil.setFocusTo(txtSifpor, true);
				}
			}
		}
		
		// Runs only when pom_kartica holds loaded rows. boja and podgrupa rows are written before
		// the articles so that each article can find its podgrupa ID, and articles are written
		// before bar codes so that those can find nomen by name. The first failed insert shows a
		// message and returns, so the later steps are not run.
		if (aReport.equalsIgnoreCase("knjizenje") && !pom_kartica.isEmpty()) {
		    //BOJA
		    CursorTableModel rsBojaSifra = DataCollector.vratiKursorZa("SELECT MAX(SIFRA) AS SIFRA FROM boja", null);
		    int sifra = rsBojaSifra.getIntAtCol("SIFRA");
		    
		    // The MySQL user variable @b starts at the highest boja SIFRA and rises by one for
		    // each distinct non-empty BOJA in import_bonati, sorted by name. The number is then
		    // left-padded with zeros to three characters. Example: a highest SIFRA of 7 gives 8,
		    // LENGTH is 1, and RIGHT('000', 2) is '00', so the first BOJA gets '008'.
		    CursorTableModel rspomKarticaBoja = DataCollector.vratiKursorZa("SELECT CAST(CONCAT(RIGHT('000', 3-LENGTH(T2.SIFRA)), T2.SIFRA) AS CHAR) AS SIFRA, T2.BOJA "
		    		+ "FROM (SELECT @b:=" + sifra + ")b,"
		    		+ "(SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS SIFRA, T.BOJA "
		            + "FROM (SELECT BOJA FROM import_bonati WHERE BOJA<>'' GROUP BY BOJA ORDER BY BOJA)T)T2", null);
		    
			for (int i = 0; i < rspomKarticaBoja.getRowCount(); i++) {
				// Each row passes its BOJA as the NAZIV condition and the numbered code as the
				// SIFRA value to insertNewTab on boja.
				dodajUslov("NAZIV", rspomKarticaBoja.getStringAtCol(i, "BOJA"));
				dodajUpis("SIFRA", rspomKarticaBoja.getStringAtCol(i, "SIFRA"));
				if (!insertNewTab("boja")) {
				    JOptionPane.showMessageDialog(this, "Problem prilikom upisivanja boje!");
				    return;
				}
			}
		    
			//PODGRUPA
		    CursorTableModel rsPodgrupaSifra = DataCollector.vratiKursorZa("SELECT MAX(SIFRA) AS SIFRA FROM podgrupa", null);
		    int sifraPodgrupa = rsPodgrupaSifra.getIntAtCol("SIFRA");
		    
		    // Same numbering and padding for distinct non-empty PODGRUPA values, continuing after
		    // the highest podgrupa SIFRA.
		    CursorTableModel rspomKarticaPodgrupa = DataCollector.vratiKursorZa("SELECT  CAST(CONCAT(RIGHT('000', 3-LENGTH(T2.SIFRA)), T2.SIFRA) AS CHAR) AS SIFRA, T2.PODGRUPA "
		    		+ "FROM (SELECT @b:=" + sifraPodgrupa + ")b,"
		    		+ "(SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS SIFRA, T.PODGRUPA "
		            + "FROM (SELECT PODGRUPA FROM import_bonati WHERE PODGRUPA<>'' GROUP BY PODGRUPA ORDER BY PODGRUPA)T)T2", null);
		    
		    for (int i = 0; i < rspomKarticaPodgrupa.getRowCount(); i++) {
		    	// Each podgrupa row is written with SIFRAP set to Procedure.sifra_preduzeca.
		    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		        dodajUslov("NAZIV", rspomKarticaPodgrupa.getStringAtCol(i, "PODGRUPA"));
		        dodajUpis("SIFRA", rspomKarticaPodgrupa.getStringAtCol(i, "SIFRA"));
		        if (!insertNewTab("podgrupa")) {
		            JOptionPane.showMessageDialog(this, "Problem prilikom upisivanja podgrupe!");
		            return;
		        }
		    }
		    
		    //ARTIKLI
	        CursorTableModel rsArtikalSifra = DataCollector.vratiKursorZa("SELECT MAX(SIFRA)+1 AS SIFRA FROM nomen", null);
	        int sifraArtikla = rsArtikalSifra.getIntAtCol("SIFRA");
	        
	        ArrayList<Object> paramsArtikla = new ArrayList<Object>();
	        if (Opcije.nomenpred) paramsArtikla.add(Procedure.sifra_preduzeca);
	        // Only names not yet in nomen are picked, checked within SIFRAP when Opcije.nomenpred
	        // is set, and GROUP BY NAZIV turns sheet rows that share a name into one article.
	        CursorTableModel rspomKarticaArtikla = DataCollector.vratiKursorZa("SELECT T2.SIFRA AS SIFRA, T2.NAZIV, T2.PODGRUPA "
	        		+ "FROM (SELECT @b:=" + sifraArtikla + ")b,"
	        		+ "(SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS SIFRA, T.NAZIV, T.PODGRUPA "
	        		+ "FROM (SELECT NAZIV, PODGRUPA FROM import_bonati WHERE NAZIV<>'' AND NAZIV NOT IN (SELECT NAZIV FROM nomen" + (Opcije.nomenpred ? " WHERE SIFRAP=?" : "") + ") GROUP BY NAZIV ORDER BY NAZIV)T)T2", Opcije.nomenpred ? paramsArtikla : null);
            
	        for (int i = 0; i < rspomKarticaArtikla.getRowCount(); i++) {
                if (Opcije.podgrupapred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                // The article's podgrupa is found by its name; a name with no podgrupa row gives
                // podgrupaid 0.
                dodajUslov("NAZIV", rspomKarticaArtikla.getStringAtCol(i, "PODGRUPA").trim().trim());
                CursorTableModel rs = findCol("podgrupa", "ID");
                podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                
                if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
                dodajUslov("SIFRA", sifraArtikla + i);
                dodajUpis("NAZIV", rspomKarticaArtikla.getStringAtCol(i, "NAZIV").trim());
                // POREZID and GRUPAID come from the form, so every imported article gets the same
                // values, and JM is always "KOM".
                dodajUpis("POREZID", porezid);
                dodajUpis("GRUPAID", grupaid);
                dodajUpis("PODGRUPAID", podgrupaid);
                dodajUpis("JM", "KOM");
                // FAB_BROJ is the article number left-padded with "0" to 11 characters, so 501
                // becomes "00000000501".
                dodajUpis("FAB_BROJ", TextUtil.padLeft((sifraArtikla + i)+"".trim(), 11, "0"));
                
                if (!insertNewTab("nomen")) {
                    JOptionPane.showMessageDialog(this, "Problem prilikom upisivanja artikla!");
                    return;
                }
            }
	        
	        //BARKOD
	        for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                ArrayList<Object> params = new ArrayList<Object>();
                if (Opcije.nomenpred) {
                    params.add(Procedure.sifra_preduzeca);
                }
                params.add(pom_kartica.getStringAtCol(i, "NAZIV"));
                CursorTableModel rsKarticaArtikla = DataCollector.vratiKursorZa("SELECT ID, FAB_BROJ, NAZIV from nomen " + "WHERE " + (Opcije.nomenpred ? "SIFRAP=? AND NAZIV=?" : " NAZIV=?"), params);
                // A name not found in nomen shows a message and ends the import at this row.
                if (rsKarticaArtikla.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji artikal " + pom_kartica.getStringAtCol(i, "NAZIV") + "!");
                    return;
                }
                
                dodajUslov("NAZIV", pom_kartica.getStringAtCol(i, "BOJA").trim());
                CursorTableModel rs = findCol("boja", "SIFRA");
                // A BOJA with no boja row, including an empty one, gives "" here, and "000" is
                // used in its place below.
                String bojaSifra = !rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "";
                
                dodajUslov("KOD", pom_kartica.getStringAtCol(i, "KOD"));
                
                dodajUpis("NOMENID", rsKarticaArtikla.getIntAtCol("ID"));
                // SERIJA joins FAB_BROJ, the three-character BOJA code and the size with a
                // trailing ".0" removed. Example: "00000000501", "008" and "42.0" give
                // "0000000050100842".
                dodajUpis("SERIJA", rsKarticaArtikla.getStringAtCol("FAB_BROJ") + (bojaSifra.length() > 0 ? bojaSifra : "000") + (pom_kartica.getStringAtCol(i, "VELICINA").trim().endsWith(".0") ? pom_kartica.getStringAtCol(i, "VELICINA").trim().replace(".0", "") : pom_kartica.getStringAtCol(i, "VELICINA").trim()));
                dodajUpis("BOJA", (bojaSifra.length() > 0 ? bojaSifra : "000"));
                dodajUpis("VELICINA", pom_kartica.getStringAtCol(i, "VELICINA").trim().endsWith(".0") ? pom_kartica.getStringAtCol(i, "VELICINA").trim().replace(".0", "") : pom_kartica.getStringAtCol(i, "VELICINA").trim());
                dodajUpis("VRSTA", "B");
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                
                if (!insertNewTab("bar_kod")) {
                    JOptionPane.showMessageDialog(this, "Problem prilikom upisivanja barkoda!");
                    return;
                }
	        }
	        SwingUtil.prikaziObavjestenje(this, "Artikli su uspješno importovani.");
		    // After a complete import this frame closes and RegistarNomenklature opens.
		    application.closeSelectedFrame(this);
		    RegistarNomenklature form = new RegistarNomenklature(application);
		    application.showFrame(form);
		    return;
		}
	}
	
	/**
	 * Builds a new seven-column pom_kartica, fills it from the file with the xls or xlsx reader,
	 * empties import_bonati and copies every row into it. Returns false when an insert fails or no
	 * rows are in pom_kartica; the table view is refreshed only when the file exists and is
	 * non-empty.
	 */
	boolean ucitajExel(String aLokacija) {
	    
	    File exelDatoteka = new File(aLokacija);
	    if (exelDatoteka.exists() && exelDatoteka.length() > 0) {
	        Vector<String> kolone = new Vector<String>();
	        kolone.add("RBR");
	        kolone.add("KOD");
	        kolone.add("NAZIV");
	        kolone.add("VELICINA");
	        kolone.add("BOJA");
	        kolone.add("PODGRUPA");
	        kolone.add("GRUPA");
	       
	        pom_kartica = new CursorTableModel(kolone);
	        
	        // The extension test ignores letter case, so "X.XLSX" goes to the xlsx reader.
	        boolean noviExel = exelDatoteka.getName().toLowerCase().endsWith("xlsx");
	        
	        // the readers fill pom_kartica from the file
	        if (noviExel) new XlsxRead(aLokacija, pom_kartica, 9, -1, 0, 7);
	        else new XlsRead(aLokacija, pom_kartica, 9, -1, 0, 7);
	         
	        // TRUNCATE runs after the file is read, so import_bonati holds only the latest sheet,
	        // even when that sheet gives no rows.
	        DataDoCode.izvrsiKod("TRUNCATE TABLE import_bonati");
	        
	        // Rows are inserted last to first, but RBR is i + 1, so RBR still gives each row's
	        // position in pom_kartica, starting at 1.
	        for (int i = pom_kartica.getRowCount() - 1; i >= 0; i--) {
	            
	            dodajUslov("KOD", pom_kartica.getStringAtCol(i, "KOD"));
	            dodajUpis("RBR", i+1);
	            dodajUpis("NAZIV", pom_kartica.getStringAtCol(i, "NAZIV"));
	            // Same ".0" trimming as for bar codes, so "42.0" is stored as "42".
	            dodajUpis("VELICINA", pom_kartica.getStringAtCol(i, "VELICINA").trim().endsWith(".0") ? pom_kartica.getStringAtCol(i, "VELICINA").trim().replace(".0", "") : pom_kartica.getStringAtCol(i, "VELICINA").trim());
	            dodajUpis("BOJA", pom_kartica.getStringAtCol(i, "BOJA"));
	            dodajUpis("PODGRUPA", pom_kartica.getStringAtCol(i, "PODGRUPA"));
	            dodajUpis("GRUPA", pom_kartica.getStringAtCol(i, "GRUPA"));
                
                if (!insertTab("import_bonati")) return false;
	        }
	        configureTable();
	        
	    }
	    return !pom_kartica.isEmpty();
	}
	
	/**
	 * Shows pom_kartica in tblSpisak when it has columns and sizes the RBR column, then runs the
	 * base setup.
	 */
	@Override
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			
			SwingUtil.setColumn(tblSpisak, "RBR", 25, 45, 75);
		}
		
		super.configureTable();
	}

}
