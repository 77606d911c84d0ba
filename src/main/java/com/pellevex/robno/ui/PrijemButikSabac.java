/*
 * Imports a spreadsheet of incoming goods into a chosen warehouse as a receipt document of type
 * "UL". saEkrana copies the header fields into instance fields, and unosIspravanDo checks them in
 * a fixed order. printPressed then runs one of three actions: choosing the .xlsx file, previewing
 * it, or posting it. The preview reads the rows into pom_kartica, converts purchase prices by the
 * rate and fills derived columns. Posting walks those rows, creating missing lookup records and
 * writing the article, its price-list entry, its barcode, one receipt header and one line per row,
 * plus an "NI" price-leveling document where the retail price changes on stock held. The preview
 * must run first, because posting refuses an empty pom_kartica.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A form with a header of warehouse, supplier, producer, importer, date, invoice number, rate and
 * file path, and a table that shows the imported rows before they are posted.
 */
public class PrijemButikSabac extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 3461800109820739575L;
	/**
	 * skla, sifrak, sifrakProizvodjac and sifrakUvoznik are the typed codes, refreshed by
	 * saEkrana. sklaid and dok are resolved in printPressed. komtid is the supplier's ID, or 0
	 * when no supplier row matches.
	 */
	private int skla, sklaid, godina, sifrak, sifrakProizvodjac, sifrakUvoznik, dok, komtid;
	private boolean komt_pdv = false;
	private double odnos;
	private Date datumK;
	/**
	 * Fields with initializers are assigned only after the superclass constructor returns. The
	 * components set in initComponents therefore carry no initializer, because one would overwrite
	 * them.
	 */
	private String lokacija = "C:/", vrsta_skla = "", brojRacuna = "";
	private boolean sklaMaloprodaja = false;
	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta;
	private JTextField txtSifrak, txtSifrakNatpis;
	private JTextField txtSifrakProizvodjac, txtSifrakProizvodjacNatpis;
	private JTextField txtSifrakUvoznik, txtSifrakUvoznikNatpis;
	private JTextField txtDatum;
	private JTextField txtLokacija;
	private JTextField txtOdnos;
	private JTextField txtBrojRacuna;
	private JTextField txtDok;
	/**
	 * Holds the imported rows and is shared by the preview and posting steps. Each preview
	 * replaces it with a new model, and posting also writes NOMENCEN back into it.
	 */
	private CursorTableModel pom_kartica;
	
	/**
	 * The height grows with Procedure.fh, for example 240 + 130 when fh is 1. txtDatum is used
	 * right after super, so it must already be created by then.
	 */
	public PrijemButikSabac(Application aApp) {
		// create a frame
		super(aApp, 380, 240 + (int)(130 * Procedure.fh));

		setTitle("Prijem ulaza");
	   	// Every document number, price-list row and stock lookup below is scoped by this year when
	   	// Opcije.viseGodina is set.
	   	godina = Procedure.godina_preduzeca;
	   	// Defaults the receipt date to today, in the format Util.strToDate reads back in saEkrana.
	   	txtDatum.setText(Util.formatDate(new Date())); 
	   	pack();  
	}
			
	protected void initComponents() {
		// Starts as a model with no columns, so configureTable leaves the table alone until a file
		// has been previewed.
		pom_kartica = new CursorTableModel();
		
		txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		// NumberDocument(6) limits the warehouse code to six digits. An empty field becomes 0 in
		// saEkrana, which validation rejects.
		txtSifras.setDocument(new NumberDocument(6));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(280);
		// Fills the read-only caption with the warehouse name on focus loss. unosIspravanDo treats
		// an empty caption as an unknown code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
		// The warehouse type lands in this field. saEkrana treats "M" as retail, and that choice
		// changes how output VAT is computed when posting.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		txtSifrak = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(235);
		// As with the warehouse, an empty supplier caption after focus loss marks the code as
		// invalid.
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		
		txtSifrakProizvodjac = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		// The producer and the importer are optional. A code of 0 passes validation, and only a
		// non-zero code without a caption is refused.
		txtSifrakProizvodjac.setDocument(new NumberDocument(6));
		txtSifrakProizvodjac.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakProizvodjacNatpis = SwingUtil.createReadOnlyTextField(280);
		txtSifrakProizvodjac.addFocusListener(new NazivPoKljucuListener(txtSifrakProizvodjac, txtSifrakProizvodjacNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrakProizvodjac.addKeyListener(KeyListeners.browseKomt(txtSifrakProizvodjac, application));
		
		txtSifrakUvoznik = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifrakUvoznik.setDocument(new NumberDocument(6));
		txtSifrakUvoznik.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakUvoznikNatpis = SwingUtil.createReadOnlyTextField(235);
		txtSifrakUvoznik.addFocusListener(new NazivPoKljucuListener(txtSifrakUvoznik, txtSifrakUvoznikNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrakUvoznik.addKeyListener(KeyListeners.browseKomt(txtSifrakUvoznik, application));
		
		txtDatum = SwingUtil.createSelectAllTextField(80, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		
		txtLokacija = SwingUtil.createSelectAllTextField(271, true);
		// Holds the full path of the .xlsx file. Backslashes are turned into forward slashes when
		// the path comes from the file dialog.
		txtLokacija.setDocument(new StringDocument(400));
		txtLokacija.addFocusListener(new ProveraUnosaListener(this));
		
		txtOdnos = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		// NumberDocument(6, 6) allows a decimal exchange rate. A blank rate becomes 1.0 in
		// saEkrana.
		txtOdnos.setDocument(new NumberDocument(6, 6));
		txtOdnos.addFocusListener(new ProveraUnosaListener(this));
		
		txtBrojRacuna = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
		txtBrojRacuna.setDocument(new StringDocument(50));
		txtBrojRacuna.addFocusListener(new ProveraUnosaListener(this));
		
		// Receives the first free document number during posting. It is not placed in any layout
		// panel, and its text is read back as dok.
		txtDok = SwingUtil.createSelectAllTextField(35, true);		
	}

	protected void layoutComponentsEast(Container aContainer) {
 		JPanel panel;
 		
 		panel = createGridPane(0, 1);
 		// printPressed recognises this button by its "Prikaži" name and runs the preview branch.
 		panel.add(createButton(new DoActionMreza(this, "Prikaži", "prikazi")));
     	aContainer.add(panel);	
	}	
 	
	protected void layoutComponentsSaldo(Container aContainer) {
 		JPanel panel;
 		panel = createFlowPane();
 		// Any action whose name is not "Prikaži" and whose report is not "izbor" reaches the
 		// posting branch, which is what this button triggers.
 		panel.add(createButton(new DoActionMreza(this, "Knjiženje", "knjizenje")));
 		
 		//space
 		panel.add(SwingUtil.createJLabel(" ",870)); 
		
 		aContainer.add(panel);				
	}
   
	/**
	 * Nothing goes on the west side; the header sits in the centre and the actions sit east and
	 * below.
	 */
	protected void layoutComponentsWest(Container aContainer) {
	}
 		
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel pan1, pan2;
		
 		pan1 = createGridPane(0, 1);

		pan2 = createFlowPane();
		pan2.add(SwingUtil.createJLabel("Skladište:", 130));
		pan2.add(txtSifras);
		pan2.add(txtSifrasNatpis);
		pan2.add(txtSifrasVrsta);
		pan2.add(SwingUtil.createJLabel("Komitent:", 130));
		pan2.add(txtSifrak);
		pan2.add(txtSifrakNatpis);
		pan1.add(pan2);

		pan2 = createFlowPane();
		pan2.add(SwingUtil.createJLabel("Proizvođač:", 130));
		pan2.add(txtSifrakProizvodjac);
		pan2.add(txtSifrakProizvodjacNatpis);
		pan2.add(SwingUtil.createJLabel("Uvoznik:", 155));
		pan2.add(txtSifrakUvoznik);
		pan2.add(txtSifrakUvoznikNatpis);
		pan1.add(pan2);
		
		pan2 = createFlowPane();
		pan2.add(SwingUtil.createJLabel("Datum:", 130));
		pan2.add(txtDatum);
		pan2.add(SwingUtil.createJLabel("Po računu:", 70));
		pan2.add(txtBrojRacuna);
		pan2.add(SwingUtil.createJLabel("Kurs:", 50));
		pan2.add(txtOdnos);
		pan2.add(SwingUtil.createJLabel("Lokacija:", 120));
		pan2.add(txtLokacija);
		// Pre-fills the path from the saved option, so the preview can run without opening the
		// file dialog.
		txtLokacija.setText(Opcije.lprijem);
		// The report name "izbor" sends printPressed to the file dialog branch.
		pan2.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		pan1.add(pan2);
		
		aContainer.add(pan1);		
	}
		
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Refreshes every field first, so the checks below see the current text. This also repeats
		// the supplier lookup on each call.
		saEkrana();
		
		// The checks run in screen order, and each returns true as soon as it reaches the control
		// being left. Leaving a field therefore checks only the fields before it. Passing null
		// checks them all, including the date.
		if (aControl == txtSifras) return true;
		if (skla == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// A non-zero code whose caption is still empty did not match any warehouse row.
		if (skla != 0 && txtSifrasNatpis.getText().trim().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtSifrak) return true;
		if (sifrak == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite šifru komitenta!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		if (sifrak != 0 && txtSifrakNatpis.getText().trim().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite ispravnu šifru komtienta!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		if (aControl == txtSifrakProizvodjac) return true;
		// A non-zero producer code must resolve to a name, but 0 is accepted as "no producer".
		if (sifrakProizvodjac != 0 && txtSifrakProizvodjacNatpis.getText().trim().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru proizvođača!");
			SwingUtil.setFocusTo(txtSifrakProizvodjac, true);
			return false;
		}
		if (aControl == txtSifrakUvoznik) return true;
		if (sifrakUvoznik != 0 && txtSifrakUvoznikNatpis.getText().trim().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru uvoznika!");
			SwingUtil.setFocusTo(txtSifrakUvoznik, true);
			return false;
		}	
		// The invoice number and the rate are never rejected. A bad rate simply falls back to 1.0
		// in saEkrana.
		if (aControl == txtBrojRacuna) return true;
		if (aControl == txtOdnos) return true;
		if (aControl == txtDatum) return true;
		// Util.strToDate yielded null for the date text, so the date counts as missing and the
		// form will not post.
		if (datumK == null){
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite datum!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		if (aControl == txtLokacija) return true;
		return true;
	}
		
	@Override
	public void saEkrana() {
		skla = NumberUtil.strToIntDef(txtSifras.getText(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText(), 0);
		sifrakProizvodjac = NumberUtil.strToIntDef(txtSifrakProizvodjac.getText(), 0);
		sifrakUvoznik = NumberUtil.strToIntDef(txtSifrakUvoznik.getText(), 0);
		datumK = Util.strToDate(txtDatum.getText());
		// A blank path becomes null, and the preview branch rejects null before touching the file.
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
		brojRacuna = txtBrojRacuna.getText().trim();
		// Example: "117.2" becomes 117.2, while "" or unparsable text becomes 1.0, which leaves
		// purchase prices unchanged in the preview.
		odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 1.0);
		
		sklaMaloprodaja = txtSifrasVrsta.getText().equalsIgnoreCase("M");
		
		// The supplier is looked up within the company only when Opcije.komtpred is set. This
		// mirrors the producer and importer lookups during posting.
		if (Opcije.komtpred) 
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = readTab("komt");
		// Both values fall back to 0 and false when no supplier row matches. komt_pdv later
		// decides whether input VAT is recorded on each line.
		komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;	
		komt_pdv = (!rs.isEmpty()) ? rs.getBoolEunAtCol("PDV") : false;	
	}

	/**
	 * All database work happens in printPressed. naEkran, citanje, upis and brisanje do nothing,
	 * and the last three report false.
	 */
	public void naEkran() {
	}
		
	@Override
	public boolean citanje () { return false; }
		
	@Override    
	public boolean upis() { return false; }

	public boolean brisanje () { return false; }
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		int prometid;  
		
		// Every action, the file dialog included, requires a complete and valid header first.
		if (!unosIspravanDo(null)) return;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", skla);
		CursorTableModel rs = readTab("skla");
		// sklaid and the warehouse type come from the row matching the company and the typed code.
		// They become 0 and "" when no row matches.
		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		String skla_oznaka = (!rs.isEmpty()) ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
		vrsta_skla = skla_oznaka;
		double prodcena = 0.00;
 		
		// The file dialog starts from the current path and writes the chosen path back with
		// forward slashes. The method returns without previewing.
		if(aReport.equalsIgnoreCase("izbor")){
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "xlsx");
			if(ifd.execute())
			     txtLokacija.setText(ifd.izabraniFajl().replace("\\","/"));
        	return;
		}	
		
		if(!aName.equalsIgnoreCase("Prikaži")){
		   
			// Posting works only on rows loaded by the preview, so the preview has to run first.
			if (pom_kartica.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, prvo importujte fajl!");
				SwingUtil.setFocusTo(txtLokacija, true);
				return;
			}
			if (!unosIspravanDo(aControl)) return;

	 		prometid = 0;
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(sklaid);
			if (Opcije.viseGodina) paramsDok.add(godina);
			paramsDok.add("UL");
			// The parameters fill the placeholders in order: SKLAID, then GODINA only when
			// viseGodina is set, then VRPROM. The free number is written into txtDok.
			PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK", " where SKLAID = ? AND " + (Opcije.viseGodina ? " GODINA = ? AND " : "") + " VRPROM = ? AND PRSID = 0 ", paramsDok, "DOK");
			dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
			
			// nadji dok za nivelaciju da ne bi ponove brojange
		    int brojDokNivelacije = Procedure.prviSlobodanBroj(godina, sklaid, "NI", 0);

			// Refuses to post when a "UL" receipt with the chosen number already exists for this
			// warehouse.
			dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina) dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "UL");
			dodajUslov("PRSID", 0);
			dodajUslov("DOK", dok);
			rs = readTab("promet");
			if (!rs.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Vec postoji dokument sa istim brojem!");
				SwingUtil.setFocusTo(txtDok, true);
				return;
			}
			
		    // VAT is fixed at 20 percent. porezid is the ID of the tax row with that percentage,
		    // or 0 when no such row exists.
		    double pdv = 20.00;
		    
			dodajUslov("PROCENAT", pdv);
			rs = readTab("porez");
			boolean result = !rs.isEmpty();
			int porezid = (result) ? rs.getIntAtCol("ID") : 0;
			boolean greska = false;

		    for ( int i = 0; i < pom_kartica.getRowCount(); i++ ) {
		    	// Matches the article by its spreadsheet code prefixed with "-". A result of 0
		    	// means a new article is created below.
		    	int nomenid = Procedure.nadjiNomenId("-"+pom_kartica.getStringAtCol(i, "SIFRA_ARTIKLA"));

				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				dodajUslov("NOMENID", nomenid);
				rs = findCol("cenovnik", "PRODCENA");
				prodcena = !rs.isEmpty() ? rs.getDoubleAtCol("PRODCENA") : 0.00;

				// Overwrites the preview's NOMENCEN with the price currently in the price list. It
				// is compared with MPC later to decide on leveling.
				pom_kartica.setValueAt(prodcena, i, "NOMENCEN");
				
				int sifran = 0;
			    //ako ne postoji artikal, uzmi prvu slobodnu sifru
			    if (nomenid == 0) {
			    	// A new article takes the next free NOMEN code. An existing article keeps its
			    	// stored code.
			    	sifran = PrviSlobodanBrojListener.pronadji(sifran, null, "NOMEN", "SIFRA", Opcije.nomenpred, potvrda, "SIFRAN");
			    } else {
			    	dodajUslov("ID", nomenid);
			    	rs = findCol("nomen", "SIFRA");
			    	sifran = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
			    }

			    // Rows that end up with no article code are skipped entirely and produce no
			    // receipt line.
			    if (sifran != 0) {
					// podgrupa
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("NAZIV", pom_kartica.getStringAtCol(i, "PODGRUPA").trim().trim());
			    	rs = findCol("podgrupa", "ID");
			    	
			    	int podgrupaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
			    	
			    	if (podgrupaid == 0) {
						// Takes the largest subgroup code read as a number, using IFNULL so that
						// an empty table gives 0. For example, a largest code of 41 gives 42, and
						// no rows gives 1.
						rs = findCol("podgrupa", "IFNULL(MAX(CONVERT(sifra, SIGNED INTEGER)), 0) SIFRA");
													
				    	int sifraPodgrupe = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") + 1 : 1;
				    	
				    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			    		dodajUslov("SIFRA", sifraPodgrupe);
						dodajUpis("NAZIV", pom_kartica.getStringAtCol(i, "PODGRUPA").trim().trim());
						
						// Right after the insert, the new subgroup is read back by company and
						// code to get its generated ID.
						insertNewTab("podgrupa");
						
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						dodajUslov("SIFRA", sifraPodgrupe);
						rs = findCol("podgrupa", "ID");

						podgrupaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
			    	} 	

					// brend
					dodajUslov("NAZIV", pom_kartica.getStringAtCol(i, "BREND").trim().trim());			
					rs = findCol("brend", "SIFRA");

			    	int brendSifra = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;

			    	// Brands are matched only by name and keyed by code rather than ID. A missing
			    	// brand gets the largest code plus 1 and is stored by that code.
			    	if (brendSifra == 0) {
						rs = findCol("brend", "max(SIFRA)SIFRA");
			    	
				    	brendSifra = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") + 1 : 1;
				    	
				    	dodajUslov("SIFRA", brendSifra);
						dodajUpis("NAZIV", pom_kartica.getStringAtCol(i, "BREND").trim().trim());
						insertNewTab("brend");
			    	}

					// grupa
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("NAZIV", pom_kartica.getStringAtCol(i, "GRUPA").trim().trim());			
			    	rs = findCol("grupa", "ID");

			    	int grupaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
			    	
			    	if (grupaid == 0) {
						// Unlike subgroups, new group codes come from max(SIFRA) without a numeric
						// conversion.
						rs = findCol("grupa", "max(SIFRA)SIFRA");
			    	
				    	int sifraGrupe = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") + 1 : 1;
				    	
				    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				    	dodajUslov("SIFRA", sifraGrupe);
						dodajUpis("NAZIV", pom_kartica.getStringAtCol(i, "GRUPA").trim().trim());
						
						insertNewTab("grupa");
			    	
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						dodajUslov("SIFRA", sifraGrupe);
						rs = findCol("grupa", "ID");

						grupaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
			    	} 	

					// opisn
					dodajUslov("NAZIV", pom_kartica.getStringAtCol(i, "OPIS").trim());			
			    	rs = findCol("opisn", "SIFRA");

			    	int opisn = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;

			    	// Descriptions are created the same way as brands, and the article stores the
			    	// description's code.
			    	if (opisn == 0) {
						rs = findCol("opisn", "max(SIFRA)SIFRA");
			    	
				    	opisn = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") + 1 : 1;
				    	
				    	dodajUslov("SIFRA", opisn);
						dodajUpis("NAZIV", pom_kartica.getStringAtCol(i, "OPIS").trim());
						insertNewTab("opisn");
			    	} 

					//uvoznik_proizvodjac
			    	if (Opcije.komtpred) 
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					// The producer and importer IDs are looked up again for every row, scoped by
					// company when Opcije.komtpred is set.
					dodajUslov("SIFRA", sifrakProizvodjac);
					rs = findCol("komt", "ID");

			    	int komtidProizvodjac = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
			    	
			    	if (Opcije.komtpred) 
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", sifrakUvoznik);
					rs = findCol("komt", "ID");

			    	int komtidUvoznik = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					
					if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", sifran);
					// Only a new article gets its name from the file. The other values are written
					// for new and existing articles alike.
					if (nomenid == 0) dodajUpis("NAZIV", pom_kartica.getStringAtCol(i, "NAZIV_ARTIKLA"));
					dodajUpis("POREZID", porezid);
					dodajUpis("GRUPAID", grupaid);
					dodajUpis("PODGRUPAID", podgrupaid);
					dodajUpis("BREND", brendSifra);
					dodajUpis("SIFRAPRID", komtidProizvodjac);
					dodajUpis("UVOZNIKID", komtidUvoznik);
					dodajUpis("OPISN", opisn);
					dodajUpis("JM", "KOM");
					dodajUpis("BAR_KOD", pom_kartica.getStringAtCol(i, "BARCODE"));
					dodajUpis("FAB_BROJ", pom_kartica.getStringAtCol(i, "SIFRA_ARTIKLA"));
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					// When this write reports false, the row adds nothing further and greska is
					// not set for it.
					result = insertTab("nomen");
					
					if (result){
		    			// nadji nomenid
						if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						dodajUslov("SIFRA", sifran);
						// The article ID is read back by company and code, so new and existing
						// articles are handled the same way from here on.
						rs = findCol("nomen", "ID");
						nomenid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;	
						
						if (nomenid != 0) {
							double kol = (pom_kartica.getDoubleAtCol(i, "KOLICINA"));
							double faktcena = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NABAVNA_CENA"), 2);
							// Example: a converted price of 10.00 and KOLICINA 3 give faktiznos
							// 30.00. RABAT 10 then gives iznosRabata 3.000, nabiznos 27.00 and
							// nabcen 9.000.
							double faktiznos = NumberUtil.round((pom_kartica.getDoubleAtCol(i, "NABAVNA_CENA") * kol), 2);
							double malcen = NumberUtil.round((pom_kartica.getDoubleAtCol(i, "MPC")), 2);
							double rabat = (pom_kartica.getDoubleAtCol(i, "RABAT"));
							
							double iznosRabata = NumberUtil.round((faktiznos*rabat)/100, 3);
				 			double nabiznos = faktiznos - iznosRabata;
				 			double nabcen = NumberUtil.round((nabiznos/kol), 3);
					
				 			dodajUslov("SKLAID", sklaid);
							if (Opcije.viseGodina) dodajUslov("GODINA", godina);
							dodajUslov("NOMENID", nomenid);
							dodajUpis("NABCENA", nabcen);
							dodajUpis("PRODCENA", malcen);
							dodajUpis("SIFKOR", Procedure.sifra_korisnika);
							// The new purchase price and the file's MPC become this article's
							// price-list entry for the warehouse, and the year when viseGodina is
							// set.
							result = insertTab("cenovnik");
							if (!result) greska = true;
							
				    		// A barcode row is written with KOD only when the file gave a barcode
				    		// that is neither "" nor "null". Otherwise only the series is
				    		// recorded.
				    		if(!((pom_kartica.getStringAtCol(i, "BARCODE")).equals("")) && !((pom_kartica.getStringAtCol(i, "BARCODE")).equals("null"))){
					    	   	dodajUslov("NOMENID", nomenid);
								dodajUslov("KOD", pom_kartica.getStringAtCol(i, "BARCODE" ));
								dodajUslov("SERIJA", pom_kartica.getStringAtCol(i, "SERIJA" ));
								dodajUpis("VRSTA", "B");
			
								result = insertTab("bar_kod");
				    		}else{
				    			dodajUslov("NOMENID", nomenid);
								dodajUslov("SERIJA", pom_kartica.getStringAtCol(i, "SERIJA"));
								dodajUpis("VRSTA", "B");
								
								result = insertTab("bar_kod");
				    		}		
						
				 			if (!result) greska = true;
				 			double iznmald = NumberUtil.round((malcen * kol), 2);
				 			
				 			double izpdv = 0.00;
				 			
				 			// For a retail ("M") warehouse, the VAT is extracted from a gross
				 			// price; otherwise it is added on top. Example: malcen 18 and kol 3
				 			// give 54.00, so the VAT is 54×20/120 = 9.00 for "M", else 54×20/100 =
				 			// 10.80.
				 			if (skla_oznaka.equalsIgnoreCase("M")){
				 				izpdv = NumberUtil.round((malcen * kol * pdv)/(pdv + 100), 2);
				 			}else {
				 				izpdv = NumberUtil.round((malcen * kol * pdv)/(100), 2);
				 			}
				 			
				 			// Continuing the example for "M": the margin is 54 − 27 − 9 = 18.00,
				 			// and razcen is 18×100/27 = 66.667 percent of the net cost.
				 			double iznrazd = NumberUtil.round(iznmald - nabiznos - izpdv, 2);
				 			
				 			double razcen = NumberUtil.round(iznrazd*100/nabiznos, 3);
				 			
				 			// The receipt header is created once, by the first row that reaches
				 			// this point, and its ID is reused by every later row. If the header
				 			// cannot be written or read back, the method returns at once, with no
				 			// message and no form opened.
				 			if (prometid == 0) {
				 				dodajUslov("SKLAID", sklaid);
								if (Opcije.viseGodina) dodajUslov("GODINA", godina);
								dodajUslov("VRPROM", "UL");
								dodajUslov("DOK", dok);
								dodajUslov("PRSID", 0);
								dodajUpis("DPO", datumK);
								dodajUpis("DPOR", datumK);
								dodajUpis("VALUTA", datumK);
								dodajUpis("KOMTID", komtid);
								dodajUpis("RACUN", brojRacuna);
								dodajUpis("OPIS", "");
								dodajUpis("ODNOS", odnos);
								dodajUpis("JCIBROJ", "");
								
								result = insertTab("promet");
				 				
				 				if (!result) return;
				 				dodajUslov("SKLAID", sklaid);
								if (Opcije.viseGodina) dodajUslov("GODINA", godina);
								dodajUslov("VRPROM", "UL");
								dodajUslov("DOK", dok);
								dodajUslov("PRSID", 0);
								rs = findCol("promet", "ID");
								boolean result1 = !rs.isEmpty();
								if (!result1) return;
								prometid = (result1) ? rs.getIntAtCol("ID") : 0;

				 			}

							boolean mjenjajProdajnuCjenovnik = false;
							boolean uradiNivelaciju = false;
							double tempZalihe = 0.00;
							double ni_stara = (pom_kartica.getDoubleAtCol(i, "NOMENCEN"));
				 			
							SystemOut.println(" prodajna_cijena11 "+prodcena);
				 			// The comparison is exact on doubles. Any difference between the
				 			// price-list price and the file's MPC triggers a price change.
				 			if (pom_kartica.getDoubleAtCol(i, "NOMENCEN") != (pom_kartica.getDoubleAtCol(i, "MPC"))){
				 		        SystemOut.println(" prije nivelacije "+pom_kartica.getDoubleAtCol(i, "NOMENCEN")+ " prod "+pom_kartica.getDoubleAtCol(i, "MPC"));
								mjenjajProdajnuCjenovnik = true;
				 				dodajUslov("SKLAID", sklaid);
								if (Opcije.viseGodina) dodajUslov("GODINA", godina);
								dodajUslov("NOMENID", nomenid);
								
								CursorTableModel rsLager = readTab("lager");
								// Stock on hand is received minus issued quantity. A level is
								// needed only when stock is positive.
								tempZalihe = (rsLager.isEmpty()) ? 0.00 : (rsLager.getDoubleAtCol("KOLUL") - rsLager.getDoubleAtCol("KOLIZ"));
								
								if (tempZalihe > 0) uradiNivelaciju = true;
							      
						      // prodcena now holds the new retail price. The leveling below uses
						      // it as the new price, and ni_stara holds the old one.
						      prodcena = pom_kartica.getDoubleAtCol(i, "MPC");
						      SystemOut.println(" prodajna_cijena11 "+prodcena);
					 		}
				 			
							dodajUslov("PROMETID", prometid);
							dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RBR"));
				 			
							// Input VAT is recorded only for a VAT-registered supplier. Example:
							// nabiznos 27.00 gives 5.40.
							double ulpdv = komt_pdv ? NumberUtil.round((pdv * nabiznos)/(100), 2)  : 0.00;
							
					 		dodajUpis("NOMENID", nomenid);
							dodajUpis("KOL", kol);
							dodajUpis("SERIJA", pom_kartica.getStringAtCol(i, "SERIJA"));
							dodajUpis("FAKTCEN", faktcena);
							dodajUpis("IZNFAKT", faktiznos);
							dodajUpis("RABAT", pom_kartica.getDoubleAtCol(i, "RABAT"));
							dodajUpis("IZNRABAT", iznosRabata);
							dodajUpis("RAZCEN", razcen);
							dodajUpis("IZNRAZD", iznrazd);
							dodajUpis("MALCEN", malcen);
							dodajUpis("IZNMALD", iznmald);
							dodajUpis("NABCEN", nabcen);
							dodajUpis("IZND", nabiznos);
							dodajUpis("AKCIZA", 0);
							dodajUpis("TAKSA", 0);
							dodajUpis("TROSMAL", 0);
							dodajUpis("IZNRED", 0);
							dodajUpis("TROSMAL1", 0);
							dodajUpis("IZNRED1", 0);
							dodajUpis("POREZID", porezid);
							dodajUpis("PDV", pdv);
							dodajUpis("OZN2", "");
							dodajUpis("ULPDV", ulpdv);
							dodajUpis("ULPDVTROS", 0);
							dodajUpis("IZPDV", izpdv);
							dodajUpis("SIFKOR", Procedure.sifra_korisnika);
							// RBR comes from the preview's row numbering, so line numbers follow
							// the file's row order even when some rows are skipped.
							result = insertTab("promets");
							if (!result) greska = true;
							
				 			// Napravi nivelaciju ako je nova cijena razlicita od stare cijene
							if (mjenjajProdajnuCjenovnik) {
								// The new retail price is written for every changed article,
								// whether or not there is stock to level.
								Procedure.upisCena(nomenid, sklaid, godina, vrsta_skla, 0, pom_kartica.getDoubleAtCol(i, "MPC"),0);
								if (uradiNivelaciju) {
									// Example: an old price of 100, a new price of 120 and 5 in
									// stock give a difference of 20 and ni_iznos_razlike of
									// 100.00.
									double ni_razlika = prodcena - ni_stara;
									double ni_kol = tempZalihe;
									double ni_nabcen = prodcena;
									
									pdv = 20.00;
									double ni_iznos_razlike = NumberUtil.round(ni_kol * (ni_razlika), 2);

									// Leveling VAT applies only when the company is VAT-registered
									// and the warehouse is retail. It is then extracted from the
									// gross difference, for example 100×20/120 = 16.67; otherwise
									// both VAT fields are 0.
									double ni_izpdv = ((Procedure.pdv_preduzeca) && sklaMaloprodaja) ? NumberUtil.round((ni_iznos_razlike * pdv)/(100 + pdv), 2) : 0.00;
									double ni_pdv = ((Procedure.pdv_preduzeca) && sklaMaloprodaja) ? pdv : 0.00;
					
									SystemOut.println(" niiiiiiiiii pdv "+ni_pdv);
									SystemOut.println(" niiiiiiiiii pdv iznos  "+ni_izpdv);
									
									dodajUslov("SKLAID", sklaid);
									if (Opcije.viseGodina) dodajUslov("GODINA", godina);
									dodajUslov("VRPROM", "NI");
									dodajUslov("DOK", brojDokNivelacije); 
									dodajUslov("PRSID", 0);
									
									dodajUpis("DPO", Util.formatDateSql(new Date()));
									
									// A failed leveling header write ends the method at once,
									// skipping the summary message and the follow-up form.
									boolean ni_result = insertTab("promet");
									
									if (!ni_result) return;
									
									dodajUslov("SKLAID", sklaid);
									if (Opcije.viseGodina) dodajUslov("GODINA", godina);
									dodajUslov("VRPROM", "UL");
									dodajUslov("DOK", dok);
									
									// The leveling document number is written against the receipt
									// header's conditions as NI_DOK.
									dodajUpis("NI_DOK", brojDokNivelacije);
									
									ni_result = insertTab("promet");
									
									dodajUslov("SKLAID", sklaid);
									if (Opcije.viseGodina) dodajUslov("GODINA", godina);
									dodajUslov("VRPROM", "NI");
									dodajUslov("DOK", brojDokNivelacije);
									dodajUslov("PRSID", 0);
									
									if (!ni_result) greska = true;
									// Reads back the ID of the leveling header. Its lines are
									// numbered from the loop index plus one.
									CursorTableModel ni_rs = findCol("promet", "ID");
									
									int ni_prometid = ni_rs.getIntAtCol("ID");
				
									if (ni_prometid != 0) {
									
										dodajUslov("PROMETID", ni_prometid);
										dodajUslov("RBR", i+1);
										dodajUpis("NOMENID", nomenid);
										dodajUpis("KOL", ni_kol);
										// STARA keeps the old price. MALCEN and both amount
										// columns carry the difference rather than the full price.
										dodajUpis("STARA", ni_stara);
										dodajUpis("NABCEN", ni_nabcen);
										dodajUpis("MALCEN", ni_razlika);
										dodajUpis("IZNMALD", ni_iznos_razlike);
										dodajUpis("IZND", ni_iznos_razlike);
										dodajUpis("POREZID", porezid);
										dodajUpis("PDV", ni_pdv);
										dodajUpis("IZPDV", ni_izpdv);
										dodajUpis("IZM_CENE", "D");
										result = insertTab("promets");
										if (!result) greska = true;
										
									}
								}
						        SystemOut.println(" posle nivelacije "+pom_kartica.getDoubleAtCol(i, "NOMENCEN"));
							}
						}
					}
		    	}
			}
		
			// greska collects failed writes of price-list entries, barcodes, receipt lines and
			// leveling lines. Any such failure still finishes the import, but with a warning.
			if (greska)
				SwingUtil.prikaziNeispravanUnos(this, "Prijem je završen, ali neke stavke nisu upisane!");
			else
				SwingUtil.prikaziObavjestenje(this, "Prijem je uspešno završen!");
			// The form closes, and the posted receipt opens on the event thread through a new
			// PrometUlaz for the same warehouse, year and document number.
			dispose();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					PrometUlaz form = new PrometUlaz(application, skla, godina, "UL", 0, dok);
					application.showFrame(form);
				}
			});
		} else {
			// The preview needs a valid header, because sklaid, the rate and the warehouse scope
			// of price lookups all come from it.
			if (!unosIspravanDo(aControl)) return;
			saEkrana();
			
			// provjeri lokaciju	  		
			if (lokacija == null || !lokacija.endsWith(".xlsx")) {
				SwingUtil.prikaziNeispravanUnos(this, "Molimo vas izaberite fajl za import!");
				SwingUtil.setFocusTo(txtLokacija, true);
				return;
			}
		  	
			File fileIzvod = new File(lokacija);
			if (!fileIzvod.exists() || !(fileIzvod.length() > 0 )) return;
			
			// The declared columns match the order of the spreadsheet's columns. SERIJA is rebuilt
			// below regardless of what the file holds there.
			Vector<String> kolone = new Vector<String>();
			kolone.add("SIFRA_ARTIKLA");
			kolone.add("VARIJACIJE");
			kolone.add("KOLICINA");
			kolone.add("NABAVNA_CENA");
			kolone.add("RABAT");
			kolone.add("NAZIV_ARTIKLA");			
			kolone.add("JEDINICA_MERE");
			kolone.add("BARCODE");
			kolone.add("MPC");
			kolone.add("BREND");
			kolone.add("GRUPA");
			kolone.add("PODGRUPA");
			kolone.add("OPIS");
			kolone.add("SERIJA");
			
		    pom_kartica = new CursorTableModel(kolone);
			new XlsxRead(lokacija, pom_kartica, 1, -1, 0, 13);
			
		    // NOMENCEN and RBR are not read from the file. They are filled for each row in the
		    // loop below.
		    pom_kartica.addColumn("NOMENCEN");			
		    pom_kartica.addColumn("RBR");

			for (int i = 0; i < pom_kartica.getRowCount(); i++){
				// redni broj
				pom_kartica.setValueAt((i+1), i, "RBR");
			    if (!((pom_kartica.getStringAtCol(i, "BARCODE")).equals("")) && !((pom_kartica.getStringAtCol(i, "BARCODE")).equals("null"))){
			    	
				    SystemOut.println(" sifra aa "+pom_kartica.getStringAtCol(i, "SIFRA_ARTIKLA")+ "baaaaaaaar "+pom_kartica.getStringAtCol(i, "BARCODE"));
				    
			    	// toPlainString drops exponent notation that a spreadsheet gives long
			    	// barcodes, so "1.23456789012E12" becomes "1234567890120". A non-numeric
			    	// barcode is kept as read.
			    	try {
			    		BigDecimal bUPrintSFT = new BigDecimal(pom_kartica.getStringAtCol(i, "BARCODE"));
		    			String bUPrintZaSmjestit = bUPrintSFT.toPlainString();
		    			pom_kartica.setValueAt(bUPrintZaSmjestit, i, "BARCODE");
			    	} catch (NumberFormatException e) {
			    	}
			    	
			    }
				// The series is the article code, then "000", then the variation with every ".0"
				// removed. For example, code "A15" with variation "3.0" gives "A150003".
				pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "SIFRA_ARTIKLA")+"000"+
						(pom_kartica.getStringAtCol(i, "VARIJACIJE").trim().endsWith(".0") ? pom_kartica.getStringAtCol(i, "VARIJACIJE").trim().replace(".0", "") :
							pom_kartica.getStringAtCol(i, "VARIJACIJE").trim()), i, "SERIJA");
				//Nabavna cijena sa deviznog
				pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NABAVNA_CENA") * odnos, 4), i, "NABAVNA_CENA");
				pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "MPC"), i, "MPC");
				// For a known article, NOMENCEN shows the warehouse's current selling price, or 0
				// without a price-list row. For a new article it equals MPC, so no difference
				// shows.
				int nomenid = Procedure.nadjiNomenId("-"+pom_kartica.getStringAtCol(i, "SIFRA_ARTIKLA"));
				if (nomenid != 0) {
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("NOMENID", nomenid);
					rs = findCol("cenovnik", "PRODCENA");
					prodcena = !rs.isEmpty() ? rs.getDoubleAtCol("PRODCENA") : 0.00;
					pom_kartica.setValueAt(prodcena, i, "NOMENCEN");
				} else {
					pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "MPC"), i, "NOMENCEN");
				}
			}
			configureTable();
		} 
	}
	
	@Override
	protected void configureTable() {
		// The table is bound only after a preview has given pom_kartica its columns.
		if ( pom_kartica.getColumnCount() != 0 ) {
			tblSpisak.setModel(pom_kartica);
			getTable(8, 13, 2.00).setModel(pom_kartica);
			
			ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
			// In the model's column order, columns 8 and 14 are MPC and NOMENCEN. These are the
			// two prices compared for each row.
			render.postaviKoloneZaUporedivanjeZbogCrvenogReda(8,14, 2.00);
			SwingUtil.setColumn(tblSpisak, "SIFRA_ARTIKLA", 80, 120, 150); 
			SwingUtil.setColumn(tblSpisak, "VARIJACIJE", 25, 65, 75);		
			SwingUtil.setColumn(tblSpisak, "KOLICINA", "KOL", 25, 65, 75);
			SwingUtil.setColumn(tblSpisak, "NABAVNA_CENA", 80, 120, 150);		
			SwingUtil.setColumn(tblSpisak, "RABAT", 25, 65, 75); 
			SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 120, 150, 200); 
			SwingUtil.setColumn(tblSpisak, "JEDINICA_MERE", "JM", 25, 65, 75);
			SwingUtil.setColumn(tblSpisak, "BARCODE", 120, 130, 160);
			SwingUtil.setColumn(tblSpisak, "MPC", 25, 65, 75);		
			SwingUtil.setColumn(tblSpisak, "BREND", 80, 100, 130);	
			SwingUtil.setColumn(tblSpisak, "GRUPA", 80, 100, 130);
			SwingUtil.setColumn(tblSpisak, "PODGRUPA", 80, 100, 130);
			SwingUtil.setColumn(tblSpisak, "OPIS", 80, 100, 130);		
			// Zero widths hide SERIJA and NOMENCEN from view, but posting still uses both.
			SwingUtil.setColumn(tblSpisak, "SERIJA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NOMENCEN", 0, 0, 0);
		}
		super.configureTable();
	}
}
