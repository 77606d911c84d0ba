/*
 * Imports rows from a comma-separated CSV file into a grid, fills each row in from the database,
 * then writes the rows as document headers and lines into predrac and predracs. The ImportIzCsv
 * action reads the chosen file into pom_karticaPodaci. It drops rows whose article code is below
 * 100000 and adds the article name, tax percent and business unit to each kept row; configureTable
 * then switches the grid to that model. The UpisOtpremnica action takes the warehouse code and
 * date from the screen, resolves the warehouse and partner ids, and walks the same
 * pom_karticaPodaci rows, starting a new document number each time the business unit code changes.
 * Importing must come first, since writing refuses an empty model.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Screen built on IzvjestajMrezaFrame: input fields on the left of the center area, an import
 * button on the east, a write button in the saldo area, and the shared tblSpisak grid.
 */
public class ImportTrebovanjeCsv extends IzvjestajMrezaFrame{
	
	//UI
	
	private static final long serialVersionUID = 1L;
	/**
	 * Warehouse code, limited by NumberDocument(3); its focus listeners validate it and fill
	 * txtSifrasNatpis with the matching NAZIV from SKLA.
	 */
	private JTextField txtSifras;
	/**
	 * Read-only; unosIspravanDo treats an empty value here as a warehouse code with no match.
	 */
	private JTextField txtSifrasNatpis;
	private JTextField txtDatum; 

	//DATA
	private int godina = 0;
	/**
	 * Set by saEkrana; it is 0 when the field text is not a number, which both validation paths
	 * reject.
	 */
	private int sifras = 0;
	/**
	 * Fixed to "OP" in the constructor and used both in the MAX(dok) query and as VRPROM of every
	 * header, so numbering and inserts refer to the same series.
	 */
	private String vrstaPromjene;
	/**
	 * Fixed partner code, set in the constructor; both actions look it up in komt to get komtid.
	 */
	private int sifraKomitenta;
	/**
	 * Starting folder shown by the file chooser.
	 */
	private String lokacija="C:/EXCEL/";
		
	/**
	 * Read by saEkrana and written as DPO, DPOR and VALUTA of each header; a fixed fallback date
	 * is used when it is null.
	 */
	private Date datum;
	
	/**
	 * Holds the imported rows; each import replaces it, and both UpisOtpremnica and configureTable
	 * read it.
	 */
	private CursorTableModel pom_karticaPodaci; 

	/**
	 * Starts with today's date, the company year from Procedure and empty models; the grid shows
	 * pom_kartica until an import gives pom_karticaPodaci columns.
	 */
	public ImportTrebovanjeCsv(Application aApp) {
		super(aApp, 800, 430);
		this.setTitle("Trebovanje");
		unosIspravanDo(txtSifras);
		txtDatum.setText(Util.formatDate(new Date()));
		godina = Procedure.godina_preduzeca;
		vrstaPromjene = "OP";
		sifraKomitenta = 9338;
		pom_kartica = new CursorTableModel();
		pom_karticaPodaci = new CursorTableModel();
		
		tblSpisak.setModel(pom_kartica);
        pack();
	}

	@Override
	protected void initComponents() {
		// The warehouse field gets three behaviours: entry checking, name lookup by key from SKLA,
		// and a browse key listener over warehouses.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener( new ProveraUnosaListener(this) );
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(331);
		txtSifras.addFocusListener( new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV") );		
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		// Date field restricted by DateDocument and checked through unosIspravanDo when it loses
		// focus.
		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument( new DateDocument() );
		txtDatum.addFocusListener( new ProveraUnosaListener(this) );
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		
	}

	@Override
	protected void layoutComponentsCenter(Container container) {
		// One column of rows: warehouse code with its name, then the date.
		JPanel panelPolja = createGridPane(0, 1);
		JPanel red = createFlowPane();
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:",65));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		panelPolja.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum:",65));
		red.add(txtDatum);
		panelPolja.add(red);
		panelPolja.add(red);
		container.add(panelPolja);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(1, 1);
		// The action carries report name ImportIzCsv, which printPressed matches to start the
		// import.
		panelDugmad.add(createButton(new DoActionMreza(this, "C:\\Excel\\trebovanje.csv", "ImportIzCsv")));
		
		aContainer.add(panelDugmad);
	}

	@Override
	protected void layoutComponentsSaldo(Container container) {
		JPanel red = createFlowPane();
		// Report name UpisOtpremnica routes to the write branch of printPressed.
		red.add(createButton(new IzvStampaPodatakaAction(this, "Upis otpremnica", "UpisOtpremnica")));
		container.add(red);
	}
	
	@Override
	protected void configureTable() {
		// Switches models only after an import has built columns; before that the grid keeps
		// pom_kartica. POSLOVNAID and PDV get zero widths, so these helper values stay out of
		// view.
		if (pom_karticaPodaci.getColumnCount() != 0){
			tblSpisak.setModel(pom_karticaPodaci);
			// Row height is scaled by the Procedure.fh factor.
			tblSpisak.setRowHeight((int)(25*Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "SIFRA", "ATRIK.", 100, 130, 180);
			SwingUtil.setColumn(tblSpisak, "RADNJA", 200, 250, 400);
			SwingUtil.setColumn(tblSpisak, "KOLICINA", "KOLIČINA", 100, 120, 160);
			SwingUtil.setColumn(tblSpisak, "RABAT", 80, 120, 140);
			SwingUtil.setColumn(tblSpisak, "AKCIJA", 80, 120, 140);
			SwingUtil.setColumn(tblSpisak, "POSLOVNA", 80, 120, 180);
			SwingUtil.setColumn(tblSpisak, "POSLOVNAID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 550, 650);
			SwingUtil.setColumn(tblSpisak, "ARTIKAL", 300, 650, 750);
			SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
		}
        super.configureTable();
	}
	
	@Override
	public void saEkrana() {
		// Reads screen values into fields; for example, text "12" gives sifras 12 and "ab" gives
		// 0.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport){
		
		if (aReport.equalsIgnoreCase("ImportIzCsv")) {
			
			String pronadjenFajl ="";
			ArrayList<Object> params = new ArrayList<Object>();
			
			// If the dialog is cancelled, pronadjenFajl stays empty and fails the extension check
			// below. Backslashes become forward slashes.
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "csv");
	        if (ifd.execute()) {
	        	SystemOut.println("Izabran fajl ");
	            SystemOut.println(ifd.izabraniFajl());
	            pronadjenFajl =  ifd.izabraniFajl().replace("\\", "/"); 
	        }
	        SystemOut.println("pronadjenFajl "+pronadjenFajl);
			
	        // The check is case-sensitive, so a name ending in ".CSV" is rejected with a message.
	        if (pronadjenFajl == null || !pronadjenFajl.endsWith(".csv")) {
	        	SwingUtil.prikaziNeispravanUnos(this,"Izaberite fajl za import!");
	            return;
	        }
			
			String lokacijaS =pronadjenFajl;
			File filePodaci = new File(lokacijaS);
	        
			// A missing or empty file skips parsing, but configureTable still runs below.
			if(filePodaci.exists() && filePodaci.length()>0) {
		        // Column names the loop below reads and writes; POSLOVNA, POSLOVNAID, NAZIV,
		        // ARTIKAL and PDV are overwritten for every kept row.
		        Vector<String> kolone = new Vector<String>();
			    kolone.add("SIFRA");
			    kolone.add("RADNJA");
			    kolone.add("KOLICINA");
			    kolone.add("RABAT");
			    kolone.add("AKCIJA");
			    kolone.add("POSLOVNA");
			    kolone.add("POSLOVNAID");
			    kolone.add("NAZIV");
			    kolone.add("ARTIKAL");
			    kolone.add("PDV");
				
			    pom_karticaPodaci = new CursorTableModel(kolone);
		        
			    filePodaci.setExecutable(true);
			    filePodaci.setWritable(true);
			    
		        FileRead.readFile(pom_karticaPodaci, lokacijaS, ",");
		        
		        // Resolves komtid once for all rows; it is 0 when the partner code is not found in
		        // komt.
		        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		        dodajUslov("SIFRA", sifraKomitenta);	
		        CursorTableModel rs = findCol("komt", "ID");
		        int komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0 ;
				
		        // Runs backwards so that removeRow does not shift rows not yet visited.
		        for (int i = pom_karticaPodaci.getRowCount()-1; i >= 0; i--) {
		        	
		        	int sifraArtikla = pom_karticaPodaci.getIntAtCol(i, "SIFRA");
		        	
		        	// Article codes below 100000 are dropped, e.g. 99999 is removed and 100000 is
		        	// kept.
		        	if(sifraArtikla<100000) {
		        		pom_karticaPodaci.removeRow(i);
		        	} else {
				        // Rewrites values in place: codes and shop text as strings, amounts
				        // rounded to two decimals, e.g. 2.4567 becomes 2.46.
				        pom_karticaPodaci.setValueAt(pom_karticaPodaci.getStringAtCol(i, "SIFRA"), i, "SIFRA");
				        pom_karticaPodaci.setValueAt(pom_karticaPodaci.getStringAtCol(i, "RADNJA"), i, "RADNJA");
				        pom_karticaPodaci.setValueAt(NumberUtil.round(pom_karticaPodaci.getDoubleAtCol(i, "KOLICINA"),2), i, "KOLICINA");
				        pom_karticaPodaci.setValueAt(NumberUtil.round(pom_karticaPodaci.getDoubleAtCol(i, "RABAT"),2), i, "RABAT");
				        pom_karticaPodaci.setValueAt(NumberUtil.round(pom_karticaPodaci.getDoubleAtCol(i, "AKCIJA"),2), i, "AKCIJA");
				        
				        String adresaRadnje = pom_karticaPodaci.getStringAtCol(i, "RADNJA");
				        
				        // zadnja tri znaka adrese radnje odgovaraju pocetku adrese poslovne jedinice
				        String sifraPoslovneIzAdrese = adresaRadnje.length() >= 3 ? adresaRadnje.substring(adresaRadnje.length() - 3) : ""; 
				        
					    params = new ArrayList<Object>();
					    params.add(Procedure.sifra_preduzeca);
					    params.add(pom_karticaPodaci.getIntAtCol(i, "SIFRA"));
					    
					    // Article name and tax id for this company; an unknown article gives an
					    // empty name and porezid 0.
					    String sql = "SELECT naziv, porezid FROM nomen WHERE sifrap = ? AND sifra = ? ";
					    CursorTableModel c_nomen = DataCollector.vratiKursorZa(sql, params);
					    
					    String nazivProizvoda =  !c_nomen.isEmpty() ? c_nomen.getStringAtCol("NAZIV") : "";
						int porezIdProizvoda =  !c_nomen.isEmpty() ? c_nomen.getIntAtCol("POREZID") : 0;			        
					    
						//PROCENAT POREZA NA NIVOU POREZA
					    dodajUslov("ID", porezIdProizvoda);
						// Tax percent looked up by porez id; 0.00 when no row matches.
						rs = findCol("porez", "PROCENAT");
						double procenatPoreza =  !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0.00;
						
						params = new ArrayList<Object>();
						params.add(komtid);
						params.add(sifraPoslovneIzAdrese);
				        // Finds the partner's business unit whose address starts with the three
				        // characters taken from RADNJA.
				        sql = "SELECT sifra, adresa, id FROM poslovna WHERE komtid = ? AND LEFT(adresa,3) = ? ";
						CursorTableModel c_poslovna = DataCollector.vratiKursorZa(sql, params);
						
						
						// With no match all three values are zero or empty, and the write loop
						// later skips rows whose POSLOVNA is 0.
						int idPoslovne = !c_poslovna.isEmpty() ? c_poslovna.getIntAtCol("ID") : 0 ;
						int sifraPoslovne = !c_poslovna.isEmpty() ? c_poslovna.getIntAtCol("SIFRA") : 0 ;
						String adresaPoslovne = !c_poslovna.isEmpty() ? c_poslovna.getStringAtCol("ADRESA") : "";
						
				        pom_karticaPodaci.setValueAt(sifraPoslovne, i, "POSLOVNA");
				        pom_karticaPodaci.setValueAt(idPoslovne, i, "POSLOVNAID");
				        
				        pom_karticaPodaci.setValueAt(adresaPoslovne, i, "NAZIV");
				        pom_karticaPodaci.setValueAt(nazivProizvoda, i, "ARTIKAL");
				        pom_karticaPodaci.setValueAt(procenatPoreza, i, "PDV");
					}
		        }
	        }
			// Runs even when the file was missing or empty, so the grid keeps whatever model
			// pom_karticaPodaci already holds.
			configureTable();
		}
		
		if (aReport.equalsIgnoreCase("UpisOtpremnica")) {
			// Refreshes sifras and datum from the fields before checking them.
			saEkrana();
			
			if(pom_karticaPodaci.getRowCount() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Prije(false)+" upisa preuzmite podatke iz CSV falja!");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
			
			if(sifras == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Šifra skladista ne može biti nula !!");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
			
			SystemOut.println("UpisOtpremnica 1: "+sifras);
			
			//1. pronaci sklaid			
	        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	        dodajUslov("SIFRA", sifras);	
	        // Warehouse id and VRSTA_SKLADISTA; the type is passed on to the price lookup.
	        CursorTableModel rs = readTab("skla");
	        int sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	        String vrsta_skla =  !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
	        if (rs.isEmpty()) {
	        	SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
	        	SwingUtil.setFocusTo(txtSifras, true);
	        	return;
	        }
	        
	        SystemOut.println("Sklaid ***: "+sklaid);
	        SystemOut.println("Vrsta skladista: "+vrsta_skla);
	        
	        //2. pronaci komtid
	        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	        dodajUslov("SIFRA", sifraKomitenta);	
	        // Same komt lookup as in the import branch; 0 when not found.
	        rs = findCol("komt", "ID");
	        int komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0 ;

	        // 3. Nadje maxDOK
	        ArrayList<Object> params = new ArrayList<Object>();
	        
	        params = new ArrayList<Object>();
	        params.add(sklaid);
	        params.add(godina);
	        params.add(vrstaPromjene);

	        
	        
	        // Document numbers continue from the highest dok for this warehouse, year and change
	        // type.
	        String sql = "SELECT MAX(dok) AS maxdok FROM predrac WHERE sklaid = ? AND godina=? and vrprom = ? ";
	        CursorTableModel c_maxdok = DataCollector.vratiKursorZa(sql, params);
	        
	        int maxDok =  !c_maxdok.isEmpty() ? c_maxdok.getIntAtCol("MAXDOK") : 0 ;
	        SystemOut.println("maxDok: "+maxDok); 
			
			int sifraPoslovneStart = 0; //cuva prethodnu sifru poslovne jedinice pre ulaska u FOR
			
			int redniBroj = 0;
	        for (int i = 0; i < pom_karticaPodaci.getRowCount(); i++) {
	        	int sifraProizvoda = pom_karticaPodaci.getIntAtCol(i, "SIFRA");
	        	double kolicina = pom_karticaPodaci.getDoubleAtCol(i, "KOLICINA");
	        	int sifraPoslovne = pom_karticaPodaci.getIntAtCol(i,"POSLOVNA");
	        	int idPoslovne = pom_karticaPodaci.getIntAtCol(i,"POSLOVNAID");
	        	double rabat = pom_karticaPodaci.getDoubleAtCol(i, "RABAT");
	        	double akcija = pom_karticaPodaci.getDoubleAtCol(i, "AKCIJA");
	        	double procenatPoreza = pom_karticaPodaci.getDoubleAtCol(i, "PDV");

	        	// Skipped rows advance neither the document number nor the line number.
	        	if(sifraProizvoda == 0 || sifraPoslovne == 0) continue;
	        	
	        	if(sifraPoslovneStart != sifraPoslovne) {
	        		sifraPoslovneStart=sifraPoslovne;
	        		maxDok++;
	        		redniBroj = 1;
	        	} else {
	        		redniBroj++;
	        	}
		        //4. pronaci nomenid
		        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		        dodajUslov("SIFRA", sifraProizvoda);	
		        // Article id for the price lookup; 0 when the code is not in nomen.
		        rs = findCol("nomen", "ID");
		        int nomenId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;		        
		        
		        //5. pronaci cenu
	            Procedure.cenaNomen(nomenId, sklaid, godina, vrsta_skla);
	            
	            double prodajnaCijena = Procedure.pom_prodajna_cena;
	            double prodajniIznos =  NumberUtil.round(kolicina*prodajnaCijena,2);
	            
	            // Action discount applies on top of the base discount: rabat 10 and akcija 5 give
	            // 10 + 5*(1-0.10) = 14.5 percent.
	            double rabvel = rabat+akcija*(1-(rabat/100));
	            
	            // Continuing: quantity 3 at price 20 gives 60.00, discount 60*14.5/100 = 8.70, and
	            // at 20 percent tax 20*(60-8.70)/100 = 10.26.
	            double iznosRab =  NumberUtil.round(prodajniIznos*rabvel/100,2);
	            
	            double iznosPoreza = NumberUtil.round(procenatPoreza*(prodajniIznos-NumberUtil.round(prodajniIznos*rabvel/100,2))/100,2);
	            
	            SystemOut.println("ukupan rabat: "+rabvel);
	            SystemOut.println("iznos kolicina cijena: "+prodajniIznos+" - "+kolicina+" - "+prodajnaCijena);

	            boolean result = false;
		        //7.Insert predrac
		        dodajUslov("SKLAID", sklaid);
		        if (Opcije.viseGodina)
		        	dodajUslov("GODINA", godina);
		        dodajUslov("VRPROM", vrstaPromjene);
		        dodajUslov("DOK", maxDok);
		        dodajUslov("PRSID", 0);
		        dodajUpis("DPO", datum == null ? Util.strToDate("01.01.0001") : datum); 
		        dodajUpis("DPOR", datum == null ? Util.strToDate("01.01.0001") : datum); 
		        dodajUpis("VALUTA", datum == null ? Util.strToDate("01.01.0001") : datum);
		        dodajUpis("KOMTID", komtid);
		        dodajUpis("POSLOVNAID", idPoslovne);
		        
		        result = insertTab("predrac");
		        // A failed header insert ends the whole write with no message; headers and lines
		        // already written stay.
		        if (!result) return;
		        
		        //8.Ucitaj predracid
		        dodajUslov("SKLAID", sklaid);
		        if (Opcije.viseGodina)
		        	dodajUslov("GODINA", godina);
		        dodajUslov("VRPROM", vrstaPromjene);
		        dodajUslov("DOK", maxDok);
		        dodajUslov("PRSID", 0);
		        rs = findCol("predrac", "ID");
		        result = !rs.isEmpty();
		        if (!result) return;
		        int predracid = result ? rs.getIntAtCol("ID") : 0;			        
		        
		        
		        //9.Insert predracs
		        dodajUslov("PREDRACID", predracid);
		        dodajUslov("RBR", redniBroj);
		        
		    	dodajUpis("NOMENID", nomenId);
		        dodajUpis("KOL", kolicina);
		        dodajUpis("FAKTCEN", 0);
		        dodajUpis("IZNFAKT", 0);
		        dodajUpis("RABVEL", rabvel);
		        dodajUpis("AKC_RABAT", iznosRab);
		        dodajUpis("REDRABAT", rabvel);
		        dodajUpis("IZNOSRAB", iznosRab);
		        dodajUpis("RAZCEN", 0);
		        dodajUpis("IZNRAZD", 0);
		        dodajUpis("MALCEN", prodajnaCijena);
		        dodajUpis("IZNMALD", prodajniIznos);
		        dodajUpis("NABCEN", 0);
		        dodajUpis("IZND", 0);
		        dodajUpis("POREZID", 0);
		        dodajUpis("PDV", procenatPoreza);
		        dodajUpis("IZPDV", iznosPoreza);
		        dodajUpis("AKCIZA", 0);
		        dodajUpis("OPIS", "");
		        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		        result = insertTab("predracs");
	        }
	        // Shown once the loop has gone through all rows.
	        SwingUtil.prikaziInformaciju(this, "Upis otpremnica je završen!");
	        SwingUtil.setFocusTo(txtSifras, true);
		}
		
	}
	
	@Override
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras)
			return true;
		saEkrana();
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
		return true;
	}
}
