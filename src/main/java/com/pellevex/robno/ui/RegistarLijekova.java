/*
 * A Swing form for a register of medicines: fields for one row of the lijekovi table sit above a
 * list of every code and name. The instance fields from sifra to reflijek are a buffer that every
 * step goes through. saEkrana fills them from the text fields, citanje fills them from the row
 * matching the code, naEkran copies them back onto the screen, and upis and brisanje send them to
 * insertTab and deleteTab keyed on SIFRA. Because of this, the buffer must be loaded from the
 * screen or the database before it is written or deleted. After a successful action,
 * posleUspeleAkcije refreshes the list and blanks the form.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarLijekova extends RegistarFrame {
	
	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * The aliases 'Sifra' and 'Naziv' are the names configureTable uses to find columns.
	 * onItemSelect reads column 0 as the code, so Sifra must stay the first column.
	 */
	public static final String SQL_LIST = 
		"select L.SIFRA as 'Sifra'," +
		"L. NAZIV as 'Naziv' " + 
		" from lijekovi as L order by L.SIFRA";

	/**
	 * Passed to PokreniReport with an empty parameter list, so the query has no placeholders.
	 */
	public static final String SQL_REPORT = 
		"select SIFRA, NAZIV from lijekovi order by SIFRA";	
	
	// Tekstualni opis polja forme:
	
	private int sifra = 0;
	/**
	 * These fields are the buffer shared between the screen and the database. Text fields default
	 * to "" and numbers to 0, which is also what citanje sets when no row is found.
	 */
	private String naziv = "", atc = "", proizvodjac = "", oblik = "", doza = "", pakovanje = "";
	private String jm = "";
	private Double cena = 0.0, procenatp = 0.0, piznos = 0.0;
	private int grupa = 0;
	private String sifrai = "", oznakaliste = "";
	/**
	 * The screen shows this as "D" or "N", it is written to REF as 1 or 0, and it is read back by
	 * matching REF against "true".
	 */
	private Boolean reflijek = false;
	
	// Kontrole na ekranu:
	
	private JTextField txtSifra, txtSlobodnaSifra;
	private JTextField txtNaziv, txtAtc, txtProizvodjac, txtOblik, txtDoza, txtPakovanje;
	private JTextField txtJm, txtCena, txtProcenatp, txtPiznos, txtGrupa, txtSifrai, txtOznliste, txtReflijek; 
		
	// Spisak na ekranu:
	
	private DBTableModel mdlSpisak;
	
	/**
	 * The list model starts empty and is set on the table here. Rows appear only once onShow runs
	 * SQL_LIST.
	 */
	public RegistarLijekova(Application aApp) {
		super(aApp);
		setTitle("Registar lijekova");
		mdlSpisak = new DBTableModel(); 
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(270);
		// focus listener - nad sifrom:
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, 
				"LIJEKOVI", "SIFRA"));
		txtAtc = SwingUtil.createSelectAllTextField(321, true);
		txtAtc.addFocusListener(new ProveraUnosaListener(this));
		txtAtc.setDocument(new StringDocument(45));
		// ATC is the field after the code, and it carries SviPodaciZaSifruListener. onItemSelect
		// calls the same listener's odreagujZa for txtAtc.
		txtAtc.addFocusListener(new SviPodaciZaSifruListener(this));
		txtNaziv = SwingUtil.createSelectAllTextField(321, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(45));
		txtProizvodjac = SwingUtil.createSelectAllTextField(321, true);
		txtProizvodjac.addFocusListener(new ProveraUnosaListener(this));
		txtProizvodjac.setDocument(new StringDocument(45));
		txtOblik = SwingUtil.createSelectAllTextField(321, true);
		txtOblik.addFocusListener(new ProveraUnosaListener(this));
		txtOblik.setDocument(new StringDocument(45));
		txtDoza = SwingUtil.createSelectAllTextField(321, true);
		txtDoza.addFocusListener(new ProveraUnosaListener(this));
		txtDoza.setDocument(new StringDocument(45));
		txtPakovanje = SwingUtil.createSelectAllTextField(321, true);
		txtPakovanje.addFocusListener(new ProveraUnosaListener(this));
		txtPakovanje.setDocument(new StringDocument(45));
		txtJm = SwingUtil.createSelectAllTextField(55, true);
		txtJm.addFocusListener(new ProveraUnosaListener(this));
		txtJm.setDocument(new StringDocument(3));
		txtCena = SwingUtil.createSelectAllTextField(61, true, SwingConstants.RIGHT);
		txtCena.addFocusListener(new ProveraUnosaListener(this));
		txtCena.setDocument(new NumberDocument(6, 3));
		txtProcenatp = SwingUtil.createSelectAllTextField(61, true, SwingConstants.RIGHT);
		txtProcenatp.addFocusListener(new ProveraUnosaListener(this));
		txtProcenatp.setDocument(new NumberDocument(6, 3));

		txtPiznos = SwingUtil.createSelectAllTextField(61, true, SwingConstants.RIGHT);
		txtPiznos.addFocusListener(new ProveraUnosaListener(this));
		txtPiznos.setDocument(new NumberDocument(6, 3));
		txtGrupa = SwingUtil.createSelectAllTextField(61, true, SwingConstants.RIGHT);
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupa.setDocument(new NumberDocument(6, 3));
		txtSifrai = SwingUtil.createSelectAllTextField(61, true);
		txtSifrai.addFocusListener(new ProveraUnosaListener(this));
		txtSifrai.setDocument(new StringDocument(2));
		txtOznliste = SwingUtil.createSelectAllTextField(61, true);
		txtOznliste.addFocusListener(new ProveraUnosaListener(this));
		txtOznliste.setDocument(new StringDocument(2));
		txtReflijek = SwingUtil.createSelectAllTextField(61, true);
		txtReflijek.addFocusListener(new ProveraUnosaListener(this));
		txtReflijek.setDocument(new StringDocument(2));
		
		// on ReturnPress:
		txtReflijek.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		// The grid has ten rows, matching the ten flow rows added below. Adding a row needs a
		// larger count.
		JPanel content = createGridPane(10, 1); 
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 75));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Atc:", 75));
		row.add(txtAtc);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 75));
		row.add(txtNaziv);
        content.add(row);
        
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Proizvodjac:", 75));
		row.add(txtProizvodjac);
        content.add(row);
        
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Oblik:", 75));
		row.add(txtOblik);
        content.add(row);
        
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Doza:", 75));
		row.add(txtDoza);
        content.add(row);
        
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pakovanje:", 75));
		row.add(txtPakovanje);
        content.add(row);
        
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("JM:", 75));
		row.add(txtJm);
		row.add(SwingUtil.createJLabel("Cijena:", 50));
		row.add(txtCena);
		row.add(SwingUtil.createJLabel("Procenat:", 90));
		row.add(txtProcenatp);
        content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Participacija:", 75));
		row.add(txtPiznos);
		row.add(SwingUtil.createJLabel("Grupa:", 45));
		row.add(txtGrupa);
		row.add(SwingUtil.createJLabel("Šifra indikacije:", 89));
		row.add(txtSifrai);
        content.add(row);
        
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ozn. liste:", 75));
		row.add(txtOznliste);
		row.add(SwingUtil.createJLabel("Oznaka referentni lijek:", 197));
		row.add(txtReflijek);
        content.add(row);
        
		aContainer.add(content);
	}
	
	//zbog osvezavanja spiska
	public void onShow(){
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}
	
	protected void configureTable() {
		// Before any query has run the model has no columns, and setColumn would have nothing to
		// size.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}

		getTable();
		SwingUtil.setColumn(tblSpisak, "Naziv", 150, 200, 500);		
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 30, 40, 150);
		super.configureTable();
	}

	public void saEkrana() {
		// Empty or non-numeric text becomes 0, which unosIspravanDo rejects as a missing code.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		atc = txtAtc.getText().trim();
		naziv = txtNaziv.getText().trim();
		proizvodjac = txtProizvodjac.getText().trim();
		oblik = txtOblik.getText().trim();
		doza = txtDoza.getText().trim();
		pakovanje = txtPakovanje.getText().trim();
		jm = txtJm.getText().trim();
		cena = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0);
		procenatp = NumberUtil.strToDoubleDef(txtProcenatp.getText().trim(), 0);
		piznos = NumberUtil.strToDoubleDef(txtPiznos.getText().trim(), 0);
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		sifrai = txtSifrai.getText().trim();
		oznakaliste = txtOznliste.getText().trim();
		// Only the exact text "D" gives true. The value is not trimmed, so "d" or " D" give false.
		reflijek = "D".equals(txtReflijek.getText()) ? true : false;
	}
	
	public void naEkran() {
		// The code field is left alone when no row was found, so a newly typed code stays for
		// entering a new medicine.
		if( slogPronadjen )txtSifra.setText(String.valueOf(sifra));
		txtAtc.setText(slogPronadjen ? atc : "");
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtProizvodjac.setText(slogPronadjen ? proizvodjac : "");
		txtOblik.setText(slogPronadjen ? oblik : "");
		txtDoza.setText(slogPronadjen ? doza : "");
		txtPakovanje.setText(slogPronadjen ? pakovanje : "");
		txtJm.setText(slogPronadjen ? jm : "");
		// Numbers are shown through string concatenation. For example, cena 12.5 shows "12.5", and
		// a missing value shows "" rather than "0.0".
		txtCena.setText( slogPronadjen ? cena + "" : "" );
		txtProcenatp.setText( slogPronadjen ? procenatp + "" : "" );
		txtPiznos.setText( slogPronadjen ? piznos + "" : "" );
		txtGrupa.setText( slogPronadjen ? grupa + "" : "" );
		txtSifrai.setText(slogPronadjen ? sifrai : "");
		txtOznliste.setText(slogPronadjen ? oznakaliste : "");
		// With no row found the flag shows "N", not "", so saEkrana reads it back as false.
		txtReflijek.setText( slogPronadjen ? (reflijek ? "D" : "N") : "N");
	}
	
	/**
	 * Checks run in field order and stop at the control being left, so only fields before it are
	 * required. Leaving txtAtc checks only the code, while leaving txtNaziv checks the code and
	 * ATC but not the name. Any other control, such as a button, checks all three. Each failure
	 * shows a message, moves focus to the failing field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if( aControl == txtSifra )return true;
		saEkrana();
		if( sifra == 0 ){
			SwingUtil.prikaziNeispravanUnos(this, "Šifru lijeka je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if( aControl == txtAtc )return true;
		if( atc.length() == 0 ){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite atc.");
			SwingUtil.setFocusTo(txtAtc, true);
			return false;
		}
		if( aControl == txtNaziv )return true;
		if( naziv.length() == 0 ){
			SwingUtil.prikaziNeispravanUnos(this, "Naziv lijeka je neophodno unijeti.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		// No field after the name has its own check, so this branch and the final return both give
		// true.
		if( aControl == txtProizvodjac || aControl == txtOblik || 
			aControl == txtDoza || aControl == txtPakovanje || 
			aControl == txtJm || 
			aControl == txtCena || aControl == txtProcenatp || aControl == txtPiznos ||
			aControl == txtGrupa  || 
			aControl == txtSifrai || aControl == txtOznliste ||
			aControl == txtReflijek ){
				return true;
		}

		return true;
	}
	
	public void deletePressed(Component aControl) {
		// The row is read again by the current code first. If none exists, nothing is deleted and
		// no question is asked. The confirmation names the medicine by the ATC that was just read.
		if( citanje() == false )return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Lijek \"" + atc + "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {
		// The report gets the company name from Procedure and the title entered in the print
		// dialog. It runs only if the dialog is confirmed.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		ArrayList<Object> params = new ArrayList<Object>();
		StampaDialog sd = new StampaDialog(application.getMainFrame(), 
				"RegistarLijekova", getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("RegistarLijekova", SQL_REPORT, params, paramsMap,
					application, sd.naStampac, sd.stampacOpciono);
		}
	}
	
	/**
	 * Integracioni dio - metode koje direktno prave upite u bazu.
	 */
	
	public boolean citanje() {
		// The screen is read first so the lookup uses the code as typed. Every other buffered
		// field is then overwritten with the row's values or with defaults.
		saEkrana();
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("lijekovi");
		// slogPronadjen is inherited and also steers naEkran, so this result decides whether the
		// form is filled or blanked.
		slogPronadjen = !rs.isEmpty();
		atc = (slogPronadjen ? rs.getStringAtCol("ATC") : "");
		naziv = (slogPronadjen ? rs.getStringAtCol("NAZIV") : "");
		proizvodjac = (slogPronadjen ? rs.getStringAtCol("PROIZ") : "");
		oblik = (slogPronadjen ? rs.getStringAtCol("OBLIK") : "");
		doza = (slogPronadjen ? rs.getStringAtCol("DOZA") : "");
		pakovanje = (slogPronadjen ? rs.getStringAtCol("PAK") : "");
		jm = (slogPronadjen ? rs.getStringAtCol("JM") : "");
		procenatp = (slogPronadjen ? rs.getDoubleAtCol("PPROC") : 0.0);
		cena = (slogPronadjen ? rs.getDoubleAtCol("CENA") : 0.0);
		piznos = (slogPronadjen ? rs.getDoubleAtCol("PIZNOS") : 0.0);
		grupa = (slogPronadjen ? rs.getIntAtCol("GRUPA") : 0);
		sifrai = (slogPronadjen ? rs.getStringAtCol("INDIKACIJE") : "");
		oznakaliste = (slogPronadjen ? rs.getStringAtCol("OZNAKA") : "");
		// REF counts as true only when its text equals "true", ignoring case.
		reflijek = (slogPronadjen ? (rs.getStringAtCol("REF").equalsIgnoreCase("true") ? true : false) : false);
		
		return slogPronadjen;
	}
	
	public boolean upis() {
		// The buffer is written as last filled, with the code as the SIFRA condition.
		dodajUslov("SIFRA", sifra);
		dodajUpis("ATC", atc);
		dodajUpis("NAZIV", naziv);
		dodajUpis("PROIZ", proizvodjac);
		dodajUpis("OBLIK", oblik);
		dodajUpis("DOZA", doza);
		dodajUpis("PAK", pakovanje);
		dodajUpis("JM", jm);
		dodajUpis("PPROC", procenatp);
		dodajUpis("CENA", cena);
		dodajUpis("PIZNOS", piznos);
		dodajUpis("GRUPA", grupa);
		dodajUpis("INDIKACIJE", sifrai);
		dodajUpis("OZNAKA", oznakaliste);
		// The boolean is stored as 1 for true and 0 for false.
		dodajUpis("REF", reflijek == true ? 1 : 0);
		return insertTab("lijekovi");
	}
	
	public boolean brisanje() {
		// Deletion is keyed on the code alone.
		dodajUslov("SIFRA", sifra);
		return deleteTab("lijekovi");
	}
	
	public void posleUspeleAkcije() {
		// The list is re-queried and the flag cleared, so naEkran blanks every field except the
		// code. Focus then returns to the code.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is the Sifra column of SQL_LIST. In edit mode focus moves to ATC; otherwise the
		// ATC listener's handler is called directly for txtAtc.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
	   	if( aEditMode )
	   		SwingUtil.setFocusTo(txtAtc, true);
	   	else
	   		SviPodaciZaSifruListener.odreagujZa(txtAtc);
	}
}
