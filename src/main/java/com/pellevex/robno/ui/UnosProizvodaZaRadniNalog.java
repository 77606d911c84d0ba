/*
 * A Swing entry screen that records products against a work order in table proizvodi_rn, with rows
 * keyed by warehouse ID, by year when Opcije.viseGodina is set, by document number and by line
 * number. saEkrana reads the header (warehouse code, document, date, description) and the current
 * item (line number, article code, quantity) from the fields. unosIspravanDo then checks them
 * top-down and proposes the next free document and line numbers. citanjeTab2 supplies article data
 * and citanjeStavke reads a stored line. Before a save, a final check on a hidden field after the
 * quantity requires a work order whose period covers the date. The hooks share their state through
 * instance fields rather than parameters, and after each save or delete posleUspeleAkcije reloads
 * the list and clears the item fields.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosProizvodaZaRadniNalog extends PrometFrame {

	private static final long serialVersionUID = -1032483831831651198L;

	/**
	 * Warehouse code as typed; the database ID it resolves to is kept separately in sklaid.
	 */
	private int 	sifras 		= 0;
	/**
	 * Work order number taken from the header read or from the last work-order check, and written
	 * with every line.
	 */
	private int 	radniNalog 		= 0;
	private String  fabBroj       = "";
	private int 	dok 		= 0;
	/**
	 * Packing quantity of the current article from nomen KOMPAK; it also replaces the quantity
	 * when the quantity field holds more than six characters.
	 */
	private double 	kompak        = 0;
	private double 	cena = 0;
	/**
	 * Enters keys and queries only when Opcije.viseGodina is set.
	 */
	private int 	godina 		= 0;
	private Date 	dpo 		= null;
	private String  jm			= "";
	private	int 	rbr			= 0;
	/**
	 * Database ID of the warehouse, resolved from sifras in onShow and when the document number is
	 * checked; every proizvodi_rn key starts with it.
	 */
	private int 	sklaid		= 0;
	private int 	prometid	= 0;
	/**
	 * nomen ID of the current article, set by citanjeTab2 or citanjeStavke and saved as NOMENID.
	 */
	private int 	nomenid		= 0;
	private int 	sifran		= 0;
	private String 	bar			= "";
	private String 	nomenNaziv 	= "";
	private String 	vrsta_skladista = "";
	private double 	kol			= 0;
	private String 	opis		= "";
	
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtDok;
	private JTextField txtDpo;
	private JTextField txtRbr;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtSifranJedMj;
	private JTextField txtSifranKompak;
	private JTextField txtSifranFabBroj;
	private JTextField txtKol;
	private JTextField txtRadiFokusa;
	private JTextField txtOpis;
	private JTextField txtBar;
	private DBTableModel mdlSpisak;
	
	/**
	 * Kreira novi prozor za unos proizvoda za radni nalog
	 * 
	 * @param  aApp
	 */
	public UnosProizvodaZaRadniNalog(Application aApp) {
		super(aApp, 350);

		setTitle(" Unos proizvoda za radni nalog ");	
		godina = Procedure.godina_preduzeca;
		
		// SPISAK
		mdlSpisak = new DBTableModel();
		// The model stays empty until onShow runs its query, and configureTable skips column setup
		// until then.
		getTable().setModel(mdlSpisak);
		
		pack();
		
		SwingUtil.setFocusTo(txtSifras, true);
	}
	
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true,SwingConstants.RIGHT);		
		txtSifras.setDocument(new NumberDocument(3));		
		txtSifras.addFocusListener(new ProveraUnosaListener(this));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);	
		// Fills txtSifrasNatpis from SKLA.NAZIV; unosIspravanDo treats an empty name as an unknown
		// warehouse code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA",  "SIFRA", "NAZIV"));	
		// Key browser over SKLA, limited to rows whose SIFRAP equals the company code.
		txtSifras.addKeyListener(new BrowseListener(
				        txtSifras,
					    "SKLA",
						"SIFRA",
						new String[] { "NAZIV" },
						new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca },
						application, "registar.skla"));
		
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);	
		// A second lookup on the same focus event fills the warehouse type from VRSTA_SKLADISTA.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA",  "SIFRA", "VRSTA_SKLADISTA"));	
		
		txtDok = SwingUtil.createSelectAllTextField(68, true,SwingConstants.RIGHT);		
		txtDok.setDocument(new NumberDocument(9));			
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		
		txtDpo = SwingUtil.createSelectAllTextField(68, true);		
		txtDpo.setDocument(new DateDocument());	
		txtDpo.addFocusListener(new ProveraUnosaListener(this));
		txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtOpis = SwingUtil.createSelectAllTextField(550, true);		
		txtOpis.setDocument(new StringDocument(200));	
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		
		txtRbr = SwingUtil.createSelectAllTextField(60, true,SwingConstants.RIGHT);	
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.setDocument(new NumberDocument(6));	

		txtBar = SwingUtil.createSelectAllTextField(135, true,SwingConstants.LEFT);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(20));
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));

		txtSifran = SwingUtil.createReadOnlyTextField(88);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(250);
		// Bound with the sklaid and godina values held at this point; unosIspravanDo binds it
		// again with the resolved warehouse once the article field is checked.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(30);
		txtSifranKompak = SwingUtil.createReadOnlyTextField(30);
		txtSifranFabBroj = SwingUtil.createReadOnlyTextField(60);

		txtKol = SwingUtil.createSelectAllTextField(120, true,SwingConstants.RIGHT);
		txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKol.setDocument(new NumberDocument(16, 3));
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		
		// Width 0 in the background colour, so it only takes focus; its next focus target is the
		// first button of pnlButtons, the same button savePressed receives for a long quantity
		// entry.
		txtRadiFokusa = SwingUtil.createTransparentSelectAllTextFieldShadow(0, true,SwingConstants.LEFT, pozadina,2, pozadina, true);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		txtRadiFokusa.setNextFocusableComponent(super.pnlButtons.getComponent(0));
}
	
	/**
	 * Postavlja izgled komponenti u prozoru za unos zaglavlja dokumenta
	 * 
	 * @param container kontejner u koji dodajemo komponente
	 */
	protected void layoutComponentsUnos(Container aContainer) {
		// One-column grid, so each flow row below becomes one line of the form.
		JPanel panel = createGridPane(0,1);
		JPanel row;
		
		// GORNJI RED
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 75)); 
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		row.add(SwingUtil.createJLabel("Dok:", 45));	
		row.add(txtDok);
		row.add(SwingUtil.createJLabel("Datum :", 55));	
		row.add(txtDpo);
		panel.add(row);
		    
		// 2. RED
		row = createFlowPane();		
		row.add(SwingUtil.createJLabel("Opis:", 75)); 
		row.add(txtOpis);
		panel.add(row);

		// 3. RED
		row = createFlowPane();		
		// This row adds one caption built from each item field; the next row adds the fields
		// themselves in the same order.
		row.add(SwingUtil.createJLabel("Rbr", txtRbr));
		row.add(SwingUtil.createJLabel("Artikal", txtBar, SwingConstants.LEFT));
		row.add(SwingUtil.createJLabel("Naziv", txtSifranNatpis, SwingConstants.LEFT));
		row.add(SwingUtil.createJLabel("FabBroj", txtSifranFabBroj, SwingConstants.LEFT));
		row.add(SwingUtil.createJLabel("JM", txtSifranJedMj, SwingConstants.LEFT));
		row.add(SwingUtil.createJLabel("Kompak", txtSifranKompak));
		row.add(SwingUtil.createJLabel("Količina", txtKol));
		row.add(SwingUtil.createJLabel("", txtRadiFokusa));
		panel.add(row);
		
		// 4. RED
		row = createFlowPane();		
		row.add(txtRbr);
		row.add(txtBar);
		row.add(txtSifranNatpis);
		row.add(txtSifranFabBroj);
		row.add(txtSifranJedMj);
		row.add(txtSifranKompak);
		row.add(txtKol);
		row.add(txtRadiFokusa);
		panel.add(row);

		aContainer.add(panel);
	}

	/**
	 * Postavlja izgled komponenti u prozoru za unos stavki dokumenta
	 * 
	 * @param container kontejner u koji dodajemo komponente
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		// No saldo is shown; only an empty row is added.
		JPanel row = createFlowPane();
		aContainer.add(row);

	}
	
	/**
	 * Resolves the warehouse ID from company and warehouse code, then reloads the item list of the
	 * current document; with no matching warehouse the list is queried with SKLAID 0.
	 */
	public void onShow() {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		ArrayList<Object> params = new ArrayList<>();
		// Parameter order must match the placeholders: SKLAID, then GODINA only when several years
		// are kept, then DOK.
		params.add(new Integer(sklaid));
		if (Opcije.viseGodina) params.add(godina);
		params.add(new Integer(dok));
		
		String SQL_LIST =
			    "SELECT RN.RBR, N.SIFRA, " +
		         "CONCAT(N.NAZIV, ' ', IFNULL(V.NAZIV,''), ' ', IFNULL(NO.NAZIV, '')) AS ARTIKAL,"+ 
			      "N.FAB_BROJ, RN.KOL FROM proizvodi_rn AS RN "+
			    "LEFT OUTER JOIN nomen as N ON N.ID=RN.NOMENID "+
			    "LEFT OUTER JOIN skla as S ON S.ID=RN.SKLAID "+
			    "LEFT OUTER JOIN velicina AS V ON V.SIFRA=N.VELICINA "+
			    "LEFT OUTER JOIN opisn AS NO ON NO.SIFRA=N.OPISN "+ 
			    "WHERE SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND DOK=? " +
			    "ORDER BY RN.RBR ";
		mdlSpisak.setQuery(SQL_LIST, params);
		
		configureTable();
	}
	
	protected void configureTable() {
		// No columns means no query has run yet, so there is nothing to configure.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		
		getTable().setModel(mdlSpisak);

		SwingUtil.setColumn(tblSpisak, "SIFRA", "Šifra", 60, 75, 100);
		SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal", 150, 200, 400);
		SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 25, 50, 60);
		SwingUtil.setColumn(tblSpisak, "FAB_BROJ", "Fab_broj", 100,120,150);
		SwingUtil.setColumn(tblSpisak, "KOL", "Kol", 60,80,100);
		
		super.configureTable();
	}
	
	/**
	 * Iz komponenti se citaju vrednosti koje se koriste za rad
	 */
	public void saEkrana() {
		// Empty or non-numeric text becomes 0, which the checks in unosIspravanDo treat as
		// missing.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		
		dpo = Util.strToDate(txtDpo.getText().trim());
		
		// An empty article field becomes "0", so the lookup in citanjeTab2 always gets a value.
		bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
		// Quantity text longer than six characters is not parsed as the quantity; kompak is used
		// instead, e.g. text 9990001234 with kompak 12 gives "12.0" and kol 12.0.
		kol = NumberUtil.strToDoubleDef(txtKol.getText().trim().length() > 6 ? (kompak + "") : txtKol.getText().trim(), 0);
		opis = txtOpis.getText().trim();

	}
	
	/**
	 * Vrednosti se postavljaju na komponente
	 */
	public void naEkran() {
		// Code and document are written back only for a found header; the date defaults to today
		// and the description to empty.
		if (slogPronadjen) {
			txtSifras.setText(String.valueOf(sifras));
			txtDok.setText(String.valueOf(dok));
		}
		txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
		txtOpis.setText(slogPronadjen ? opis : "");
		
		// Re-running the checks up to the date makes them propose a line number for the shown
		// document.
		unosIspravanDo(txtDpo);
		SystemOut.println("naEkran + dok " + dok);
	}
	
	/**
	 * Checks the form from the top down to aControl: every field before it must be valid, and
	 * reaching aControl returns true, often after proposing a value. A failed check shows a
	 * message, moves focus to that field and returns false; e.g. with aControl txtRbr and an empty
	 * description, it stops at opis before any line number is proposed.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Nothing comes before the warehouse code, so leaving it needs no check.
		if (aControl == txtSifras)
			return true;
		// Refreshes sifras, dok, rbr, dpo, bar, kol and opis from the fields before they are
		// checked.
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
		
		// Leaving the document field resolves the warehouse ID and proposes the first free DOK for
		// that warehouse, and year, in proizvodi_rn.
		if (aControl == txtDok) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs_skla = readTab("skla");
			sklaid = !rs_skla.isEmpty() ? rs_skla.getIntAtCol("ID") : 0;
			
			ArrayList<Object> paramsDok = new ArrayList<>();
			paramsDok.add(sklaid);
			if (Opcije.viseGodina) paramsDok.add(godina);
			
			PrviSlobodanBrojListener.pronadji(txtDok, "proizvodi_rn", "DOK", " where "
					+ " SKLAID=? "+(Opcije.viseGodina ? " AND GODINA=? " : ""), paramsDok );
			return true;
		}
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		
		// Leaving the date proposes a line number from POPISS rows with the current prometid.
		if (aControl == txtDpo) {
			ArrayList<Object> paramsRbr = new ArrayList<>();
			paramsRbr.add(prometid);
			PrviSlobodanBrojListener.pronadji(txtRbr, "POPISS", "RBR", " where PROMETID=? ", paramsRbr);
			return true;
		}

		if (dpo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum popisa");
			SwingUtil.setFocusTo(txtDpo, true);
			return false;
		}
	    
		if (aControl == txtOpis)
			return true;
		if (opis.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite opis.");
			SwingUtil.setFocusTo(txtOpis, true);
			return false;
		}
		
		// Proposes the first free RBR within this warehouse, year and document.
		if (aControl == txtRbr) {
			ArrayList<Object> paramsRbr = new ArrayList<>();
			paramsRbr.add(sklaid);
			if (Opcije.viseGodina) paramsRbr.add(godina);
			paramsRbr.add(dok);
			
			PrviSlobodanBrojListener.pronadji(txtRbr, "proizvodi_rn", "RBR", " where SKLAID=?"
					+ ""+(Opcije.viseGodina ? " AND GODINA=? " : "")+" AND DOK=?", paramsRbr);
			return true;
		}
		
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite rbr!");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
		
		// Re-binds the article browser now that sklaid has been resolved.
		if (aControl == txtBar) {
			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid,godina, potvrda);
			return true;
		}
		if ((txtBar.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru nomenklature.");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		// sifran is 0 when the last article read found nothing, so a typed but unknown code stops
		// here.
		if ((txtBar.getText().length() > 0) && (sifran == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		
		if (aControl == txtKol) {
			return true;
		}
		
		if (kol == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
			SwingUtil.setFocusTo(txtKol, true);
			return false;
		}
		
		// Final check before saving: the product needs a work order whose period contains the
		// date.
		if (aControl == txtRadiFokusa) {
			
			// Proizvod mora postojati na radnom nalogu za period koji obuhvata datum
			ArrayList<Object> params1 = new ArrayList<>();
			params1.add(nomenid);
			params1.add(dpo);
			if (Opcije.viseGodina) params1.add(godina);
			
			// Placeholders take nomenid, dpo and, with several years, godina in that order; only
			// then is the query ordered by number descending and limited to one row.
			String sql_radnal = "SELECT BROJ FROM radnal WHERE proizvodid=?  and ? BETWEEN period_od AND period_do "+
			                                   (Opcije.viseGodina ? " AND godina=? order by broj desc limit 1" : "");
			
			CursorTableModel c_radnal = DataCollector.vratiKursorZa(sql_radnal, params1);
			// The first returned row supplies the work order number that upis saves.
			radniNalog = !c_radnal.isEmpty() ? c_radnal.getIntAtCol("BROJ") : 0;
			
			if (c_radnal.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Proizvod ne postoji na radnom nalogu za taj period!");
				SwingUtil.setFocusTo(txtBar);
				return false;
			}
			
			// A quantity field longer than six characters saves the line at once through the first
			// button.
			if (txtKol.getText().trim().length() > 6) {
				SystemOut.println("--------savePressed***-->>>>");
				savePressed(super.pnlButtons.getComponent(0));
			}
			return true;
		}
		
		return true;
	}
	/**
	 * Hook metoda koja priprema brisanje stavke
	 */
	public void deletePressed(Component aControl) {
			
		// Reads the line at the current RBR and stops if it does not exist.
		citanjeStavke();
		if (!stavkaPronadjena)
			return;


		// Local confirmation result; within this method it hides the inherited potvrda field.
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku " + "\"" + rbr + "\"");
		if (!potvrda)
			return;		

		super.deletePressed(aControl);
	}
	
	/**
	 * Stampanje se ne koristi
	 */
	public void printPressed(Component aControl) {
		
	}
	
	// ZAGLAVLJE
	/**
	 * Cita zaglavlje dokumenta i osvezava spisak stavki
	 */
	public boolean citanje() {
		
		// sklaid is not read here; it keeps the value resolved in onShow or when the document
		// number was checked.
		saEkrana();
		
		SystemOut.println("ciiiiiiitanje ");
		
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("DOK", dok);
		
		CursorTableModel rs = readTab("proizvodi_rn");
		// slogPronadjen tells naEkran whether to show the stored header or the defaults.
		slogPronadjen = !rs.isEmpty();
		dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
		radniNalog = slogPronadjen ? rs.getIntAtCol("RADNI_NALOG") : 0;
		opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
		
		// Refreshes the item list for the document just read.
		onShow();
		
		return slogPronadjen;
	}

	public boolean upis() {
		boolean uspesno = false;
		
		// A long quantity entry saves kompak as the quantity for article codes starting with 999,
		// and 1 for any other code.
		if (txtKol.getText().trim().length() > 6) {
			if (txtBar.getText().startsWith("999")) {
				kol = kompak;
			} else {
				kol = 1;
			}
		}
		
		// SKLAID, optional GODINA, DOK and RBR form the line key; the values below are written
		// with it.
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("DOK", dok);
		dodajUslov("RBR", rbr);
		dodajUpis("OPIS", opis);
		// A missing date is stored as 01.01.0001 instead of null.
		dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
		dodajUpis("NOMENID", nomenid);
		dodajUpis("KOL", kol);
		dodajUpis("RADNI_NALOG", radniNalog);
        uspesno = insertTab("proizvodi_rn");
        
        // After the insert, the long quantity text becomes the article code of the next line, and
        // kol is preset from that code's prefix using the kompak still held.
        if (txtKol.getText().trim().length() > 6) {
        	txtBar.setText(txtKol.getText());
        	if (txtBar.getText().startsWith("999")) {
				kol = kompak;
			} else {
				kol = 1;
			}
        }
        
    	return uspesno;
    }
	
	public boolean brisanje() {
		boolean uspesno = false;
	
		// Deletes only the line addressed by the full current key.
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("DOK", dok);
		dodajUslov("RBR", rbr);
		
        uspesno = deleteTab("proizvodi_rn");
        return uspesno;
	}

    /**
     * Refreshes the list, clears the item and article fields, and proposes the next line number.
     */
    public void posleUspeleAkcije() {

		onShow();

    	// With an ordinary quantity, setting odreaguj makes naEkranStavku rewrite the article
    	// field; after a long entry the flag is left as it was.
    	if (txtKol.getText().trim().length() <= 6)   // kod stavke
    		potvrda.odreaguj = true; 
    	
		stavkaPronadjena = false;       // novi slog stavke je uvek false!
		naEkranStavku();
		spoljnaPronadjena = false;      // novi slog tabele 2 je uvek false!
		naEkranTab2();
		unosIspravanDo(txtRbr);
		
		// After a long entry focus returns to the quantity field, where the next code goes;
		// otherwise it goes to the article field.
		if (txtKol.getText().trim().length() > 6) {
			SwingUtil.setFocusTo(txtKol, true);
		} else {
			SwingUtil.setFocusTo(txtBar, true);
		}
	}	

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {			
			// Column 0 of the list query is RN.RBR.
			txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		
			if (aEditMode) {
			SwingUtil.setFocusTo(txtBar, true);
			} else {
				// In view mode the line is read through the article field's listener instead of
				// moving focus there.
				CitanjaPoRbrListener.odreagujZa(txtBar);	
			}
			// Article data for the selected line is then refreshed through the quantity field's
			// listener.
			CitanjaPoTab2Listener.odreagujZa(txtKol);	
	}
	
	// STAVKA
	public boolean citanjeStavke() {
		saEkrana();
		
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("DOK", dok);
		dodajUslov("RBR", rbr);
		
		CursorTableModel rs = readTab("proizvodi_rn");
		
		stavkaPronadjena = !rs.isEmpty();
		nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
		kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
		
		SystemOut.println("ciiiiiiitanjeStavke " + kol);
		
		// Looks up the article code for the stored nomen ID; a missing line gives ID 0 and sifran
		// 0.
		dodajUslov("ID", nomenid);
		rs = readTab("nomen");
		sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		return stavkaPronadjena;
	}
	
	/**
	 * Na osnovu sifre artikla cita podatke iz nomenklature 
	 * i cenu artikla za izabrano skladiste
	 * @return	uvek vraca true!
	 */
	
	// TABELA
	public boolean citanjeTab2() {

		saEkrana();		
		
		// Codes starting with 999 are looked up by BAR_KOD1; other codes go through
		// Procedure.nadjiNomenId.
		if (txtBar.getText().startsWith("999")) {
			
			// sifra koja pocinje sa 999 trazi se po polju BAR_KOD1
			dodajUslov("BAR_KOD1", bar);
			
		CursorTableModel rs_nomen = readTab("nomen");
		nomenid = !rs_nomen.isEmpty() ? rs_nomen.getIntAtCol("ID") : 0;
		
		} else {
			nomenid = Procedure.nadjiNomenId(bar);
		}
		
		// A second nomen read by ID fills every article field, so both branches end at the same
		// record.
		dodajUslov("ID", nomenid);
		
		
		CursorTableModel rs = readTab("nomen");
		
		spoljnaPronadjena = !rs.isEmpty();
		jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
		nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
		sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
		nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
		kompak =  spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK")  : 0;
		fabBroj =  spoljnaPronadjena ? rs.getStringAtCol("FAB_BROJ") : "";
		// Size and opisn codes are kept only to look up their names below.
		int velicina =  spoljnaPronadjena ? rs.getIntAtCol("VELICINA") : 0;
		int opisn =  spoljnaPronadjena ? rs.getIntAtCol("OPISN") : 0;
		
		
		
		dodajUslov("SIFRA", velicina);
		
		CursorTableModel rs_velicina = readTab("velicina");
		String velicinaNaziv = !rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "";
		
		dodajUslov("SIFRA", opisn);
		
		CursorTableModel rs_opisn = readTab("opisn");
		String bojaNaziv = !rs_opisn.isEmpty() ? rs_opisn.getStringAtCol("NAZIV") : "";
		
		
		// Appends the size and opisn names with single spaces, and missing ones leave empty parts,
		// e.g. "Shirt" with size "M" and no opisn gives "Shirt M ".
		nomenNaziv = nomenNaziv + " "+ velicinaNaziv + " " + bojaNaziv;
		
		// Warehouse type is read by the resolved ID and passed to the price lookup.
		dodajUslov("ID", sklaid);
		
		CursorTableModel rs_skla = readTab("skla");
		spoljnaPronadjena = !rs_skla.isEmpty();
		vrsta_skladista = spoljnaPronadjena ? rs_skla.getStringAtCol("VRSTA_SKLADISTA") : "";

		Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skladista);
		
		// Procedure.cenaNomen leaves its result in the static Procedure.pom_prodajna_cena.
		cena = Procedure.pom_prodajna_cena;
		
		SystemOut.println(" dddddddddddd ceeeeeena " + cena);
		
		// The flag is set true even when no article was found; unosIspravanDo detects that case
		// from sifran being 0.
		spoljnaPronadjena = true;
		return spoljnaPronadjena;
	}	
	
	public void naEkranStavku() {
		
		// A quantity of at most six characters is an ordinary quantity; a longer one is text
		// carried over to the next line.
		boolean deoBrisanja = txtKol.getText().trim().length() <= 6 ;
		
		SystemOut.println("aaaaaanaEkran + rbr " + rbr + " " + deoBrisanja);
		
		// Stavke
		if (potvrda.odreaguj)
			txtBar.setText(stavkaPronadjena ? sifran + "" : (!deoBrisanja) ? txtBar.getText().trim() : "");
		else
			potvrda.odreaguj = true;
		
		txtSifran.setText(stavkaPronadjena ? sifran + "" : "");
		// A found line shows its stored quantity; otherwise a long entry is kept and an ordinary
		// one is cleared.
		txtKol.setText(stavkaPronadjena ? kol + "" : (!deoBrisanja) ? txtKol.getText().trim() : "");
		// Only an ordinary quantity triggers the article read through the quantity field's
		// listener.
		if (txtKol.getText().trim().length() <= 6)
			CitanjaPoTab2Listener.odreagujZa(txtKol);
	}	
		
	/**
	 * Fills the read-only article fields from the values of citanjeTab2, or clears them when
	 * spoljnaPronadjena is false.
	 */
	public void naEkranTab2() {
		
		// Tabela 2
		txtSifran.setText(spoljnaPronadjena? sifran + "" : "");
		txtSifranNatpis.setText(spoljnaPronadjena ? nomenNaziv + "" : "");
		txtSifranKompak.setText(spoljnaPronadjena ? kompak + "" : "");
		txtSifranJedMj.setText(spoljnaPronadjena ? jm + "" : "");
		txtSifranFabBroj.setText(spoljnaPronadjena ? fabBroj + "" : "");

	}

	/////////////////////////////////////////////////////////////////////////
	// TEMPLATE METHODS
	/////////////////////////////////////////////////////////////////////////
	
	/**
	 * Brisanje zaglavlja se ne koristi
	 */
	public boolean brisanjeDok() {
		return false;
	}

	/**
	 * Saldo se ne koristi
	 */
	public void podesiSaldo() {
		
	}
	
	/**
	 * Header deletion is not offered, in line with brisanjeDok returning false.
	 */
	public void deleteDokPressed(Component control) {
		
	}

	/**
	 * Printing with a report name does nothing, like the plain printPressed.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		
	}

}
