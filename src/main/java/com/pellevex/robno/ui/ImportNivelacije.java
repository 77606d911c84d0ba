/*
 * Builds a window that imports new prices for one warehouse from the first sheet of an .xlsx
 * workbook and then records them as a price-change document. Loading ("exel") reads rows keyed by
 * FAB_BROJ and enriches each row from the nomen, cenovnik and lager tables. Writing ("upisi")
 * turns each changed price into NI lines in promet/promets and stores the new price. The fields
 * dozvoljenUpis and sklaidUcitano link the two steps: writing is allowed only after a successful
 * load for the same warehouse that is selected at write time.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.NumberToTextConverter;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Each database lookup below is preceded by its own dodajUslov calls naming the key columns for
 * the next readTab, findCol or insertTab.
 */
public class ImportNivelacije extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	
	/**
	 * Warehouse code entered by the user; its name is shown in txtSifrasNatpis.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;

	private int godina = 0;
	/**
	 * Warehouse code parsed from txtSifras by saEkrana, 0 when blank or not numeric.
	 */
	private int sifras = 0;
	/**
	 * Database ID of the warehouse, resolved from skla by company and code; 0 when no such
	 * warehouse exists.
	 */
	private int sklaid = 0;
	
	/**
	 * Set only after ucitajExel succeeds and cleared before every new load, so a failed or
	 * cancelled reload still blocks writing.
	 */
	boolean dozvoljenUpis = false;
	/**
	 * Warehouse ID that was active when the file was loaded, compared with sklaid before writing
	 * so rows priced for one warehouse are not written to another.
	 */
	private int sklaidUcitano = 0;

	/**
	 * Holds the imported rows; it is replaced with a model that has the import columns on each
	 * load.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	
	JLabel lblNaziv;
	JLabel lblArtikal;
	
	public ImportNivelacije(Application aApp) {
		super(aApp);
		setTitle("Import " + Nazivi.cjenovnika(false));

		this.godina = Procedure.godina_preduzeca;

		// Passing the code field itself only reads its text into sifras, with no checks or
		// messages.
		unosIspravanDo(this.txtSifras);
		this.pom_kartica = new CursorTableModel();
		this.tblSpisak.setModel(this.pom_kartica);
		pack();

	}

	@Override
	protected void initComponents() {
		
		this.txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		this.txtSifras.addFocusListener(new ProveraUnosaListener(this));
		this.txtSifras.setDocument(new NumberDocument(3));
		this.txtSifrasNatpis = SwingUtil.createReadOnlyTextField(400);

		// On focus change, looks up the entered code in SKLA and shows its NAZIV in the read-only
		// field.
		this.txtSifras.addFocusListener(new NazivPoKljucuListener(this.txtSifras, this.txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		this.txtSifras.addKeyListener(KeyListeners.browseSkla(this.txtSifras, application));

	}

	@Override
	protected void layoutComponentsWest(java.awt.Container aContainer) {
	}
	
	@Override
	protected void layoutComponentsEast(java.awt.Container aContainer) {
	}

	/**
	 * Returns false only when the workbook cannot be opened or a row's FAB_BROJ has no nomen item;
	 * a missing or empty file, or a name not ending in "xlsx", gives an empty table and true.
	 * Column order is fixed: the first sheet cell maps to FAB_BROJ and the second to NOVA_CIJENA,
	 * while the rest are filled from the database.
	 */
	boolean ucitajExel(String aLokacija) {
		File fileIzvod = new File(aLokacija);
		Vector kolone = new Vector();
		kolone.add("FAB_BROJ");
		kolone.add("NOVA_CIJENA");
		kolone.add("RBR");
		kolone.add("SIFRA");
		kolone.add("NAZIV");
		kolone.add("JM");
		kolone.add("KOL");
		kolone.add("NABAVNA");
		kolone.add("VPC");
		kolone.add("STARA");
		kolone.add("NOMENID");
		pom_kartica = new CursorTableModel(kolone);
		
		if (fileIzvod.exists() && fileIzvod.length() > 0) {
			fileIzvod.setExecutable(true);
			fileIzvod.setWritable(true);
			
			XSSFWorkbook wb = null;
			// Only names ending in "xlsx" are parsed with XSSFWorkbook, although the chooser also
			// offers xls files.
			if (aLokacija.endsWith("xlsx")) {	
				Vector red = new Vector();
				try {
					wb = new XSSFWorkbook(new FileInputStream(aLokacija));
				} catch (IOException e) {
					System.err.println("errrrrrrrrrrrrrrrrrrr");
					e.printStackTrace();
				}
				if (wb == null) {
					return false;
				}
		    	
				XSSFSheet sheet = wb.getSheetAt(0);
				int redZaglavlje = 0;
		    	for (Row row : sheet) {
		            for (Cell cell : row) {
		            	String celija = "";
		                switch (cell.getCellType()) {
		                case STRING:
		                	celija = cell.getStringCellValue();
		                	red.add(celija);
		                	System.out.print("STRING " + celija + "\t");
		                	break;
		                case NUMERIC:
		                	// NumberToTextConverter gives the text Excel would show, e.g. 12.0
		                	// becomes "12", so a numeric FAB_BROJ matches a text key.
		                	celija = NumberToTextConverter.toText(cell.getNumericCellValue());
		                	red.add(celija);
		                	System.out.print("NUMERIC " + celija + "\t");
		                	break;
		                case BOOLEAN:
		                	celija = cell.getStringCellValue();
		                	red.add(celija);
		                	System.out.print("BOOLEAN " + cell.getBooleanCellValue() + "\t");
		                	break;
		                default:
		                	celija = "";
		                	red.add(celija);
		                	System.out.print("BOOLEdefaultAN " + cell.getCellType() + "\t");
		                }
		            }
		            System.out.print("FAB_BROJ " + (red.isEmpty() ? "" : red.get(0)));
		            // prvi red je zaglavlje
		            if (redZaglavlje == 0) {
					} else {
						// A data row is kept only if it has at least two cells and both FAB_BROJ
						// and the price are non-blank, so empty trailing rows are dropped.
						if (red.size() > 1 && red.get(0).toString().trim().length() > 0 && red.get(1).toString().trim().length() > 0) {
							pom_kartica.addRow(red);
						}
					}
		            ++redZaglavlje;
		            red = new Vector();
		            System.out.print("\n");
		        }
			}
			
		    for (int i = 0; i < pom_kartica.getRowCount(); ++i) {
				pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "FAB_BROJ"), i, "FAB_BROJ");
				// VPC receives the new price rounded to three decimals, e.g. "12.34567" becomes
				// 12.346; the write step compares this value with STARA.
				pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NOVA_CIJENA"), 3), i, "VPC");
		    	
	        	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		    	dodajUslov("FAB_BROJ", pom_kartica.getStringAtCol(i, "FAB_BROJ"));
		    	CursorTableModel rs = findCol("nomen", "ID");
		        int nomenid = (rs.isEmpty()) ? 0 : rs.getIntAtCol("ID");
		        // Stops the whole load at the first unknown item, so the table is left partly
		        // filled and writing stays disabled.
		        if (nomenid == 0) {
		            SwingUtil.prikaziNeispravanUnos(
		            		this, 
		            		"Ne postoji pozicija sa brojem " + pom_kartica.getStringAtCol(i, "FAB_BROJ"));
		            return false;
				}
				pom_kartica.setValueAt(nomenid, i, "NOMENID");
		    	
		    	dodajUslov("SKLAID", this.sklaid);
		        if (Opcije.viseGodina) dodajUslov("GODINA", this.godina);
		        dodajUslov("NOMENID", nomenid);
		        // Current prices for this item in the selected warehouse (and year, when several
		        // years are kept): NABCENA becomes NABAVNA and PRODCENA becomes the old price
		        // STARA, both 0 when no price row exists.
		        rs = readTab("cenovnik");

		        double nabavna = (rs.isEmpty()) ? 0 : rs.getDoubleAtCol("NABCENA");
		        double prodcena = (rs.isEmpty()) ? 0 : rs.getDoubleAtCol("PRODCENA");
				pom_kartica.setValueAt(nabavna, i, "NABAVNA");
				pom_kartica.setValueAt(prodcena, i, "STARA");
				
		    	dodajUslov("SKLAID", this.sklaid);
		        if (Opcije.viseGodina) dodajUslov("GODINA", this.godina);
		        dodajUslov("NOMENID", nomenid);
		        // Stock is computed in the query as in-quantity minus out-quantity; 0 when the
		        // item has no lager row.
		        rs = findCol("lager", "KOLUL-KOLIZ AS KOL");
		        double kol = (rs.isEmpty()) ? 0 : rs.getDoubleAtCol("KOL");

				pom_kartica.setValueAt(kol, i, "KOL");
				
		    	dodajUslov("ID", nomenid);
		    	rs = readTab("nomen");
		    	int sifra = (rs.isEmpty()) ? 0 : rs.getIntAtCol("SIFRA");
		    	String naziv = (rs.isEmpty()) ? "" : rs.getStringAtCol("NAZIV");
		    	String jm = (rs.isEmpty()) ? "" : rs.getStringAtCol("JM");
		    	
				pom_kartica.setValueAt(sifra, i, "SIFRA");
				pom_kartica.setValueAt(naziv, i, "NAZIV");
				pom_kartica.setValueAt(jm, i, "JM");
		    }
		}

		configureTable();
		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		if (!unosIspravanDo(aControl))
			return;
		
    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    	dodajUslov("SIFRA", this.sifras);
    	CursorTableModel rs = readTab("skla");
    	// Re-resolves the warehouse ID at each press, so sklaid reflects the code currently in the
    	// field.
    	this.sklaid = (rs.isEmpty()) ? 0 : rs.getIntAtCol("ID");
    	
    	if (aReport.equalsIgnoreCase("exel")) {
    		dozvoljenUpis = false;
    		JFileChooser jFileChooser = new JFileChooser();
    		jFileChooser.setCurrentDirectory(new File(Opcija.opis(Opcija.DODATAKPOPREDUZECU)));
    		FileNameExtensionFilter filter = new FileNameExtensionFilter("EXCEL (xls, xlsx)", "xlsx", "xls");
    		jFileChooser.setFileFilter(filter);
    		int option = jFileChooser.showOpenDialog(new JFrame());
    		
    		if (option == JFileChooser.APPROVE_OPTION) {
    			File file = jFileChooser.getSelectedFile();      
    			if (!ucitajExel(file.getPath())) {
    				SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");
    				dozvoljenUpis = false;
    				return;
				}
    			SystemOut.println("Datoteka je ucitana!");
    			dozvoljenUpis = true;
    			sklaidUcitano = this.sklaid;
    		}
    	}

		if (!unosIspravanDo(aControl))
			return;
		
		if (aReport.equalsIgnoreCase("upisi")) {
			if (!dozvoljenUpis || this.sklaid != sklaidUcitano) {
				SwingUtil.prikaziNeispravanUnos(this, "Učitajte datoteku za ovo skladište.");
				return;
			}
			
			// Takes the first free NI document number for this year and warehouse; 0 aborts before
			// anything is written.
			int ni_brojDokumenta = Procedure.prviSlobodanBroj(godina, sklaid, "NI", 0);
			if (ni_brojDokumenta == 0)
				return;
	
			// upis u PROMET
			int rbr = 0;
			boolean imaNivelacija = false;
			for (int i = 0; i < pom_kartica.getRowCount(); ++i) {
				double zalihe = pom_kartica.getDoubleAtCol(i, "KOL");
		        double malcen = pom_kartica.getDoubleAtCol(i, "VPC");
		        double ni_stara = pom_kartica.getDoubleAtCol(i, "STARA");
		        
		        // A change document line is made only when the price differs and stock is
		        // non-zero; items with no stock still receive the new price below.
		        if (malcen != ni_stara && zalihe != 0) {
		        	imaNivelacija = true;
		        	
		        	// Example: stock 10, old 5.00, new 5.25 gives a difference of 0.25 and an
		        	// amount of round(10 × 0.25, 2) = 2.50.
		        	double ni_razlika = malcen - ni_stara;
		        	double ni_kol = zalihe;
					double ni_nabcen = malcen;

		            dodajUslov("ID", pom_kartica.getIntAtCol(i, "NOMENID"));
		            rs = readTab("nomen");
		            boolean spoljnaPronadjena = !rs.isEmpty();
		            int porezid = (spoljnaPronadjena) ? rs.getIntAtCol("POREZID") : 0;
		            dodajUslov("ID", porezid);
		            rs = readTab("porez");
		            spoljnaPronadjena = !rs.isEmpty();
		            double pdv = (spoljnaPronadjena) ? rs.getDoubleAtCol("PROCENAT"): 0;
		            
					// With this flag false, ni_izpdv and ni_pdv are always 0 here; otherwise
					// ni_izpdv would take the VAT share out of a gross amount, e.g. 117 at 17%
					// gives 17.
					boolean sklaMaloprodaja = false;
					
					double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
					double ni_izpdv = (Procedure.pdv_preduzeca && sklaMaloprodaja) ? NumberUtil.round((ni_iznos_razlike * pdv) / (pdv + 100), 2) : 0;

					double ni_pdv = (Procedure.pdv_preduzeca && sklaMaloprodaja) ? pdv : 0;
					
					dodajUslov("SKLAID", this.sklaid);
					if (Opcije.viseGodina) dodajUslov("GODINA", this.godina);
					dodajUslov("VRPROM", "NI");
					dodajUslov("DOK", ni_brojDokumenta);
					dodajUslov("PRSID", 0);
					dodajUpis("DPO", new Date());
					dodajUpis("VAL", "D");
					// Any failed header insert ends the whole write at once: no completion notice
					// is shown, and rows already processed keep their changes.
					boolean result = insertTab("promet");
					if (!result) return;
					
					dodajUslov("SKLAID", this.sklaid);
					if (Opcije.viseGodina) dodajUslov("GODINA", this.godina);
					dodajUslov("VRPROM", "NI");
					dodajUslov("DOK", ni_brojDokumenta);
					dodajUslov("PRSID", 0);
					// Reads back the ID of the header just written, using the same key values, so
					// the line can reference it.
					rs = findCol("promet", "ID");
					
					int promid_niv = rs.getIntAtCol("ID");

					++rbr;
					dodajUslov("PROMETID", promid_niv);
					dodajUslov("RBR", rbr);
					rs = findCol("promets", "RBR");

					// Inserts the line only if no line with this header and sequence number exists
					// yet.
					if (rs.isEmpty()) {
						dodajUslov("PROMETID", promid_niv);
						dodajUslov("RBR", rbr);
						dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
						dodajUpis("KOL", ni_kol);
						dodajUpis("STARA", ni_stara);
						// In these lines NABCEN and FAKTCEN carry the new price and MALCEN carries
						// the difference, not a price.
						dodajUpis("NABCEN", ni_nabcen);
						dodajUpis("FAKTCEN", ni_nabcen);
						dodajUpis("MALCEN", ni_razlika);
						dodajUpis("IZNMALD", ni_iznos_razlike);
						
						dodajUpis("IZND", ni_iznos_razlike);
						dodajUpis("IZNFAKT", ni_iznos_razlike);
						dodajUpis("POREZID", porezid);
						dodajUpis("PDV", ni_pdv);
						dodajUpis("IZPDV", ni_izpdv);

						
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);
						result = insertTab("promets");
					}
				}
		        
	
		        // Stores the new price in the warehouse price list for every changed item, whether
		        // or not a document line was written.
		        if(malcen != ni_stara) {
			        // upis nove cijene
		        	Procedure.upisCena(
						pom_kartica.getIntAtCol(i, "NOMENID"), 
						sklaid, godina, "V",  
						0, 
						malcen,
						pom_kartica.getDoubleAtCol(i, "NABAVNA"));
		        }
			}

	        SwingUtil.prikaziObavjestenje(this, "Završeno!");
	        
	        // Opens the created NI document for review only when at least one line was written.
	        if (imaNivelacija) {
	        	application.showFrame(new PrometNivelacija(application, sifras, godina, "NI", ni_brojDokumenta));
			}
			return;
		}
    			
		ArrayList params = new ArrayList();
		params.add(Integer.valueOf(Procedure.sifra_preduzeca));
		if (this.sklaid != 0) params.add(Integer.valueOf(this.sklaid));

		if (Opcije.viseGodina)
			params.add(Integer.valueOf(this.godina));

		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable() {
		// Before any load the model has no columns, so column widths are set only for the import
		// model; NOVA_CIJENA and NOMENID get zero widths, which hides them.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 50, 55);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 80, 85, 95);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 500, 650);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 60, 100, 160);
			SwingUtil.setColumn(tblSpisak, "NOVA_CIJENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 40, 45, 50);
			SwingUtil.setColumn(tblSpisak, "NABAVNA", 80, 100, 150);
			SwingUtil.setColumn(tblSpisak, "VPC", 80, 100, 150);
			SwingUtil.setColumn(tblSpisak, "KOL", 80, 100, 150);
			SwingUtil.setColumn(tblSpisak, "STARA", 80, 100, 150);
			SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
		}
		super.configureTable();
	}

	public void saEkrana() {
		// A blank or non-numeric code becomes 0, which unosIspravanDo rejects.
		this.sifras = NumberUtil.strToIntDef(this.txtSifras.getText().trim(), 0);
	}
	
	/**
	 * Only re-reads the code, because unosIspravanDo returns at once for the code field.
	 */
	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(this.txtSifras);
	}

	/**
	 * Returns true without checks when the caller is the code field, so the user can move focus
	 * into and out of it freely; otherwise the code must be non-zero and exist in skla for the
	 * current company, and sklaid is updated (0 on failure) before focus goes back to the field.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == this.txtSifras) return true;

		if (this.sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(this.txtSifras, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		this.sklaid = (result) ? rs.getIntAtCol("ID") : 0;
		if (!result) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(this.txtSifras, true);
			return false;
		}

		return true;
	}
	
	@Override
	protected void layoutComponentsCenter(Container container) {
		JPanel panelPolja = createGridPane(2, 1);
		JPanel red = createFlowPane();
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladiste:", 57));
		red.add(this.txtSifras);
		red.add(this.txtSifrasNatpis);
		panelPolja.add(red);
		container.add(panelPolja);
	}

	@Override
	protected void layoutComponentsSaldo(Container container) {
		JPanel red = createFlowPane();
		
		// The action names "exel" and "upisi" match the report names tested in printPressed.
		JButton dugme = createButton(new IconDoAction(this, "Excel", "exel", "osnova/open16.png"));
		dugme.setFocusable(false);
		red.add(dugme);
		// Empty red label that reserves space between the two buttons.
		red.add(SwingUtil.createJLabel("", 750, 22, Color.red));
		red.add(createButton(new DoAction(this, "Upiši ", "upisi")));
		
		container.add(red);
	}
	
}
