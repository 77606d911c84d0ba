/*
 * A Swing entry form for contract rows stored in the ugovor table, each keyed by a warehouse ID, a
 * document number and a row number, and linking one service to a client, a contract number and a
 * date range. Leaving a field triggers unosIspravanDo, which checks the fields in screen order and
 * turns the typed warehouse and client codes into table IDs. citanje and citanjeStavke load the
 * header and the row, upis and brisanje insert or delete one row, and onShow reloads the list for
 * the current warehouse and document. Every readTab, insertTab and deleteTab call is preceded by
 * the dodajUslov and dodajUpis calls that give its keys and values.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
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
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.fakturisanje.event.KeyListeners;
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

public class UnosUgovoraZaKomitenta extends PrometFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * The two placeholders are filled in order by sklaid and then dok in onShow. Column order
	 * matters because onItemSelect reads column 0 as the document number and column 4 as Rbr.
	 */
	public static final String SQL_LIST = "select UG.DOK " +
		                                  "AS 'Sifra',UG.UGOVOR " +
		                                  "AS 'Ugovor',UG.DATUMOD " +
		                                  "as 'Period_Od',UG.DATUMDO " +
		                                  "AS 'Period_Do',UG.RBR " +
		                                  "as 'Rbr',UG.USLUGA "+
		                                  "AS 'Usluga' from ugovor " +
		                                  "as UG LEFT OUTER JOIN usluga " +
		                                  "AS U ON UG.USLUGA=U.SIFRA  "+
		                                  "where 1=1  and UG.SKLAID=? "+
		                                  " and UG.DOK=? order by UG.DOK,UG.RBR";
	
		
	/**
	 * These fields mirror the screen. sifras and komt are the codes the user types, while sklaid
	 * and komtid are the table IDs found for them; saEkrana never sets the two IDs, which come
	 * only from lookups.
	 */
	private int sifras = 0, sklaid = 0, dok = 0, komt = 0, komtid = 0;
	private String brUgovor = "";
	private Date datumod = null, datumdo = null;
	private int rbr = 0, usluga = 0;
	
	
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	
	private JTextField txtBrUgovor;
	private JTextField txtRbr;
	private JTextField txtUsluga;
	private JTextField txtUslugaNatpis;
	private JTextField txtDok, txtDatumod, txtDatumdo; 
	private JTextField txtKomitent;
	private JTextField txtKomitentNatpis;
	
	private DBTableModel mdlSpisak;

	/**
	 * The model is attached before pack, but it stays empty until onShow runs the list query.
	 */
	public UnosUgovoraZaKomitenta(Application aApp) {
		
		super(aApp);
		setTitle("Unos ugovora");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		
		pack();
		
	}
	
	/**
	 * Each input gets a ProveraUnosaListener so that leaving it runs validation, and each
	 * read-only name field is filled by a NazivPoKljucuListener that looks up NAZIV by SIFRA in
	 * the named table. Numeric fields accept at most the digit counts given to NumberDocument, for
	 * example 3 for the warehouse code and 6 for the document.
	 */
	@Override
	protected void initComponents() {
		
		txtSifras = SwingUtil.createSelectAllTextField(35,true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(370);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		
		
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtDok = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtDok.setDocument(new NumberDocument(6));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		// This binding uses sklaid as it is at construction; unosIspravanDo binds it again once
		// the warehouse code has been resolved.
		KeyListeners.poveziBrowseUgovorDokument(txtDok, application, sklaid, potvrda);
		
		txtKomitent = SwingUtil.createSelectAllTextField(60,true, SwingConstants.RIGHT);
		txtKomitent.setDocument(new NumberDocument(6));
		txtKomitent.addFocusListener(new ProveraUnosaListener(this));
		
		txtKomitentNatpis = SwingUtil.createReadOnlyTextField(345);
		txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
		
		txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application,potvrda));
		txtKomitent.addFocusListener(new SviPodaciZaSifruListener(this));
		
		
		txtBrUgovor = SwingUtil.createSelectAllTextField(80,true);
		txtBrUgovor.addFocusListener(new ProveraUnosaListener(this));
		txtBrUgovor.setDocument(new StringDocument(20));
		
		txtDatumod = SwingUtil.createSelectAllTextField(75,true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumdo = SwingUtil.createSelectAllTextField(75,true);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
		
		txtRbr = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.setDocument(new NumberDocument(6));
		
		txtUsluga = SwingUtil.createSelectAllTextField(60,true, SwingConstants.RIGHT);
		txtUsluga.setDocument(new NumberDocument(6));
		txtUsluga.addFocusListener(new ProveraUnosaListener(this));
		
		txtUsluga.addKeyListener(KeyListeners.browseUsluga(txtUsluga, application));
		
		txtUslugaNatpis = SwingUtil.createReadOnlyTextField(344);
		txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga, txtUslugaNatpis, "USLUGA", "SIFRA", "NAZIV"));
		
		txtUsluga.addFocusListener(new CitanjaPoRbrListener(this));
		
		// After the service field, focus moves to the first button of the button panel.
		txtUsluga.setNextFocusableComponent(pnlButtons.getComponent(0));
	}
	
	
	@Override
	public void onShow() {
		
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		params.add(dok);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
		
	}
	@Override
	protected void configureTable() {
		// With no columns yet there is nothing for setColumn to size, so the method stops here.
		if (mdlSpisak.getColumnCount() == 0) { return; }
		
		SwingUtil.setColumn(tblSpisak, "Sifra", 50, 85, 100);
		SwingUtil.setColumn(tblSpisak, "Ugovor", 150, 300, 500);
		SwingUtil.setColumn(tblSpisak, "Period_Od", 50, 85, 100);
		SwingUtil.setColumn(tblSpisak, "Period_Do", 50, 85, 100);
		SwingUtil.setColumn(tblSpisak, "Rbr", 50, 85, 100);
		SwingUtil.setColumn(tblSpisak, "Sifra", 50, 85, 100);
		SwingUtil.setColumn(tblSpisak, "Usluga", 50, 85, 100);
		super.configureTable();
	}
	
	@Override
	public void saEkrana() {
		
		// Empty or non-numeric text becomes 0, which unosIspravanDo treats as a missing value; for
		// example an empty warehouse field gives sifras 0 and the message asking for the warehouse
		// code.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		
		komt = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
		
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		usluga = NumberUtil.strToIntDef(txtUsluga.getText().trim(), 0);
		
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
		
		brUgovor = txtBrUgovor.getText().trim();
		
		
		
	}

	
	@Override
	public void naEkran() {
		
		// The key fields are overwritten only when a record was found, so typed keys survive a
		// miss while the other header fields are cleared.
		if (slogPronadjen) {
			txtSifras.setText(String.valueOf(sifras));
			txtDok.setText(String.valueOf(dok));
		}
		txtBrUgovor.setText(slogPronadjen ? brUgovor : "");
		txtDatumod.setText(slogPronadjen ? Util.formatDate(datumod) : "");
		txtDatumdo.setText(slogPronadjen ? Util.formatDate(datumdo) : "");
		txtKomitent.setText(slogPronadjen ? ""+komt : "");
		
		// setText fires no focus event, so the client name is refreshed explicitly.
		NazivPoKljucuListener.odreagujZa(txtKomitent);
	}
	
	
	/**
	 * Checks the fields in screen order (warehouse, document, client, contract number, dates, Rbr,
	 * service) and returns true as soon as it reaches aControl, so only fields before aControl are
	 * required. Each failure shows a message, moves focus to the offending field and returns
	 * false. For example, with aControl equal to txtRbr and an empty document field, the check
	 * stops at the document with "Unesite šifru ugovora." before Rbr is reached.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		
		if (aControl == txtSifras) return true;
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		
		// pronadji sklaid u osnovnoj tabeli skladišta
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// The warehouse is looked up by company code and warehouse code; its ID becomes sklaid, or
		// 0 when no row matches.
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = ! rs.isEmpty();

		sklaid = result ? rs.getIntAtCol("ID") : 0;
		onShow(); // refresh list because of changed sklaid
		// The warehouse is accepted only when its name field is not empty.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// On reaching the document field, txtDok is handed to PrviSlobodanBrojListener with
		// UGOVOR.DOK filtered by this SKLAID, and the browse key is bound again with the resolved
		// sklaid.
		if (aControl == txtDok) {
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(sklaid);
			PrviSlobodanBrojListener.pronadji(txtDok, "UGOVOR", "DOK", " where  SKLAID=? ", paramsDok);
			KeyListeners.poveziBrowseUgovorDokument(txtDok, application, sklaid, potvrda);
			return true;
		}
		
		if (dok==0)	{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru ugovora.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		if (aControl == txtKomitent) return true;

		
		// The client code is turned into its ID here, because upis stores KOMTID rather than the
		// code. When Opcije.komtpred is set, the client lookup is also limited to the current
		// company.
		if (aControl == txtBrUgovor) {
			if (komt == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
				SwingUtil.setFocusTo(txtKomitent, true);
				return false;
			}
			
			if (Opcije.komtpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("SIFRA", komt);
			CursorTableModel rs1 = readTab("komt");
		    
			komtid = ! rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
			if (komtid == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
				SwingUtil.setFocusTo(txtKomitent, true);
				return false;
			}
			return true;
		}
		
		if (aControl == txtDatumod) return true;
		if (aControl == txtDatumdo) return true;
		
		// Ako su uneti oba datuma, proveri da li je datumod posle datumdo
		if (datumdo != null && datumod != null) { 
			if (datumod.after(datumdo)) {
				SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
				SwingUtil.setFocusTo(txtDatumdo, true);
				return false;
			}
		}
		
	
		// Row numbers are looked up in UGOVOR.RBR filtered by DOK alone.
		if (aControl == txtRbr) {
			ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(new Integer(dok));
			PrviSlobodanBrojListener.pronadji(txtRbr, "UGOVOR", "RBR", " where DOK=? ", paramsRbr);
			return true;
		}
		
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Rbr.");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
		
		if (aControl == txtUsluga) return true;
		
		if (usluga==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru usluge.");
			SwingUtil.setFocusTo(txtUsluga, true);
			return false;
		}
		
		
		
		return true;
	}
	
	/**
	 * The header is read first; nothing is deleted when no record matches or when the user
	 * declines the confirmation, which names the document number.
	 */
	@Override
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen) {
			return;
		}
		
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dok \"" + dok + "\"");
		if (!potvrda) {
			return;
		}
    	
		super.deletePressed(aControl);
	}
	@Override
	public void printPressed(Component aControl) {
		// Opens the print frame as a separate window; only the application object is passed to it.
		StampaUgovora form = new StampaUgovora(application);
		application.showFrame(form);
	}
	
    /**
     * Loads the header from the ugovor row matching SKLAID and DOK, then resolves the warehouse
     * and client again. Returns whether that row was found.
     */
    public boolean citanje() {
        saEkrana();
        dodajUslov("SKLAID", sklaid);
        dodajUslov("DOK", dok);
        
        CursorTableModel rs = readTab("ugovor");
        slogPronadjen = ! rs.isEmpty();
        
        sklaid = slogPronadjen ? rs.getIntAtCol("SKLAID") : 0;
        datumod = slogPronadjen ?  rs.getDateAtCol("DATUMOD") : null;
        datumdo = slogPronadjen ?  rs.getDateAtCol("DATUMDO") : null;
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        brUgovor = slogPronadjen ? rs.getStringAtCol("UGOVOR") : "";
        
        // The sklaid taken from the ugovor row is replaced by the ID found for the typed warehouse
        // code, so sklaid stays usable as a key even when no contract row matched.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel sklars = readTab("skla");
        boolean result = ! sklars.isEmpty();
		sklaid = result ? sklars.getIntAtCol("ID") : 0;
		
		
		// procitaj tabelu komitenata
		dodajUslov("ID", komtid);
		SystemOut.println("citanje + komtid " + komtid);
		rs = readTab("komt");
		komt = ! rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		NazivPoKljucuListener.odreagujZa(txtKomitent);
		
		return slogPronadjen;
	}


	/**
	 * Adds RBR to the header keys to read a single row; only USLUGA is taken from it.
	 */
	public boolean citanjeStavke() {
        saEkrana();
        dodajUslov("SKLAID", sklaid);
        dodajUslov("DOK", dok);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("ugovor");
        stavkaPronadjena = ! rs.isEmpty();
        
        usluga = stavkaPronadjena ? rs.getIntAtCol("USLUGA") : 0;
		return stavkaPronadjena;
	}

	
	public void naEkranStavku() {
		txtUsluga.setText(stavkaPronadjena ? ""+usluga : "");
		NazivPoKljucuListener.odreagujZa(txtUsluga);
	}
	
	/**
	 * Inserts one row keyed by sklaid, dok and rbr. The header values (dates, contract number,
	 * client ID) are repeated on every row, and the result of insertTab is returned.
	 */
	public boolean upis() {
		dodajUslov("SKLAID", sklaid);
		dodajUslov("DOK", dok);
		dodajUslov("RBR", rbr);
		
        dodajUpis("USLUGA", usluga);
        dodajUpis("DATUMOD", datumod);
		dodajUpis("DATUMDO", datumdo);
		dodajUpis("UGOVOR", brUgovor);
		dodajUpis("KOMTID", komtid);
		
		
		return insertTab("ugovor");
	}
	
	/**
	 * Deletes only the row for the current rbr, not the whole document.
	 */
	public boolean brisanje() {
		dodajUslov("SKLAID", sklaid);
		dodajUslov("DOK", dok);
		dodajUslov("RBR", rbr);
		return deleteTab("ugovor");
	}
	
	/**
	 * Reloads the list, clears the service field and returns focus to Rbr; running the check up to
	 * txtRbr lets it look up the row number again for the next entry.
	 */
	public void posleUspeleAkcije() {
        mdlSpisak.requery();
        stavkaPronadjena = false;
        naEkranStavku();
        SwingUtil.setFocusTo(txtRbr, true);
        unosIspravanDo(txtRbr);
    }
	
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		
		// Column 0 holds UG.DOK, shown under the alias Sifra.
		txtDok.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		
		// kolona 4 je 'Rbr' u SQL_LIST
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 4).toString());
	    
	    // In edit mode focus goes to the service field; otherwise the row is read through the
	    // listener attached to the service field.
	    if (aEditMode) {
	    	SwingUtil.setFocusTo(txtUsluga, true);
	    } else {
	    	CitanjaPoRbrListener.odreagujZa(txtUsluga);
	    }
	}
	
	
	@Override
	public boolean citanjeTab2() {
		return false;
	}
	
	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		
	}
	
	@Override
	protected void layoutComponentsUnos(Container aContainer) {
		JPanel content, panel;
		
		content = createGridPane(6, 1);
		panel = createFlowPane();
		panel.add(SwingUtil.createJLabel("Skladište:", 70));
		panel.add(txtSifras);
		panel.add(txtSifrasNatpis);
		content.add(panel);
		
		panel = createFlowPane();
		panel.add(SwingUtil.createJLabel("Dok:", 70));
		panel.add(txtDok);
		content.add(panel);
		
		panel = createFlowPane();
		panel.add(SwingUtil.createJLabel("Komitent:", 70));
		panel.add(txtKomitent);
		panel.add(txtKomitentNatpis);
		content.add(panel);
		
		panel = createFlowPane();
		panel.add(SwingUtil.createJLabel("Br.Ugovora:", 70));
		panel.add(txtBrUgovor);
		panel.add(SwingUtil.createJLabel("Period ugovora od:", 153));
		
		panel.add(txtDatumod);
		panel.add(SwingUtil.createJLabel("do: "));
		panel.add(txtDatumdo);
		content.add(panel);
		
		panel = createFlowPane();
		panel.add(SwingUtil.createJLabel("Rbr:", 70));
		panel.add(txtRbr);
		content.add(panel);
		
		panel = createFlowPane();
		panel.add(SwingUtil.createJLabel("Usluga:", 70));
		panel.add(txtUsluga);
		panel.add(txtUslugaNatpis);
		content.add(panel);
		
		
		
		aContainer.add(content);
		
	}
	@Override
	public void naEkranTab2() {
	
		
	}
	
	
}
