/*
 * Changes the user code (SIFKOR) on the item rows of one existing document. The user enters a
 * warehouse code, change type, document number and new user code, and picks either the Promet or
 * the Predračun table pair. saEkrana copies the fields into int and String members. unosIspravanDo
 * checks them top to bottom and resolves the warehouse ID as a side effect. printPressed then
 * finds the header row's ID and runs an UPDATE on the matching item table. The validation must run
 * before the lookup because sklaid is only set during validation.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzmjenaKorisnika extends ServisFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtPrs;
	private JTextField txtPrsNatpis;
	private JTextField txtDok;
	private JTextField txtKorisnik;
	private JTextField txtKorisnikNatpis;
	private JTextField txtRadiFokus;
	
	/**
	 * Set in the constructor from the company year; it is added as a header condition only when
	 * Opcije.viseGodina is on.
	 */
	private int godina = 0;	
	private int sifras = 0;
	private String vrprom = "";
	private int dok = 0;
	/**
	 * Filled by unosIspravanDo from the skla lookup and used by printPressed as the header
	 * condition, so it keeps its last value until the next validation.
	 */
	private int sklaid = 0;
	/**
	 * ID of the header row found in printPressed; 0 means no match, and then no UPDATE is sent.
	 */
	private int prometid = 0;
	private int korisnik = 0;
	
	/**
	 * Header and item table names. printPressed reassigns them on every confirm from the radio
	 * selection, so these initial values only matter before the first confirm.
	 */
	private String TABELA = "promet ";
	private String TABELAS = "promets ";
	
	private JRadioButton radioPromet;
	/**
	 * Predračun starts selected, so a confirm without touching the radios targets
	 * predrac/predracs.
	 */
	private JRadioButton radioPredrac;

	public IzmjenaKorisnika(Application aApp) {
		super(aApp);

		setTitle("Izmjena korisnika kreiranja dokumenta");
		godina=Procedure.godina_preduzeca;
		pack();
	}

	/**
	 * Confirm handler: validates, locates the header row, then rewrites SIFKOR on its item rows
	 * and reports the outcome, returning focus to the warehouse field in every branch.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		CursorTableModel rs;
		
		if(!unosIspravanDo(aControl))return;
		// The two radio checks are independent; if neither were selected, the table names from the
		// previous confirm would stay in effect.
		if(radioPromet.isSelected()){
			TABELA = "promet ";
			TABELAS = "promets ";
		}
		if(radioPredrac.isSelected()){
			TABELA = "predrac ";
			TABELAS = "predracs ";
		}
		// These conditions together identify one header (year when enabled, warehouse ID, change
		// type, PRSID 0, document number) for the readTab call that follows.
		if (Opcije.viseGodina)dodajUslov("GODINA", godina);
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("PRSID", 0);
		dodajUslov("DOK", dok);
		rs=readTab(TABELA);
		// Only the first returned row's ID is used; an empty result gives 0.
		prometid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if(prometid!=0){
			// Example: with Predračun selected, korisnik 7 and prometid 42, the statement is
			// "UPDATE predracs  SET SIFKOR=7 where PREDRACID=42".
			if(DataDoCode.izvrsiKod("UPDATE "+TABELAS+" SET SIFKOR="+korisnik+" where "+(radioPromet.isSelected()?"PROMETID":"PREDRACID")+"="+prometid)){
				SwingUtil.prikaziNeispravanUnos(this,"Dokument je uspješno izmjenjen!");
				SwingUtil.setFocusTo(txtSifras, true);
			}else{
				SwingUtil.prikaziNeispravanUnos(this,"Dokument nije uspješno izmjenjen!");
				SwingUtil.setFocusTo(txtSifras, true);
			}
		}else{
			SwingUtil.prikaziNeispravanUnos(this,"Izaberite dokument koji možete izmjeniti.");
			SwingUtil.setFocusTo(txtSifras, true);
		}			
	}
	
	protected void initComponents() {
		radioPromet = SwingUtil.createJRadioButton("Promet", false);
		radioPredrac = SwingUtil.createJRadioButton("Predračun", true);
		
		txtSifras = SwingUtil.createSelectAllTextField(55,true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
		// The lookup listener fills the label field next to the code; unosIspravanDo treats an
		// empty label as an unknown code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
    	txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtVrprom = SwingUtil.createSelectAllTextField(55,true);
		txtVrprom.setDocument(new SelectOneDocument(new String[] {"IZ","UL","AV","SA"}, true));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(296);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtVrpromNatpis,"VRSTA","VRSTA","NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		txtPrs = SwingUtil.createSelectAllTextField(55,true, 4);
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrs.setDocument(new NumberDocument(3));
		txtPrsNatpis = SwingUtil.createReadOnlyTextField(296);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs,txtPrsNatpis,"SKLA","SIFRA","NAZIV"));
		txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));
		

		txtDok = SwingUtil.createSelectAllTextField(75,true, 4);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9));
		
		txtKorisnik = SwingUtil.createSelectAllTextField(55,true, 4);
		txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
		txtKorisnik.setDocument(new NumberDocument(3));
		txtKorisnikNatpis = SwingUtil.createReadOnlyTextField(296);
		txtKorisnik.addFocusListener(new NazivPoKljucuListener(txtKorisnik,txtKorisnikNatpis,"KORISNIK","JAVNA","NAZIV"));
		txtKorisnik.addKeyListener(KeyListeners.browseKorisnik(txtKorisnik, application));
		
		// One-column field at the end of the user row; validation on it runs the whole chain
		// before returning true.
		txtRadiFokus = SwingUtil.createSelectAllTextField(1,true, 4);
		txtRadiFokus.addFocusListener(new ProveraUnosaListener(this));
		txtRadiFokus.setDocument(new NumberDocument(3));



	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel glavniPanel = createGridPane(5, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		glavniPanel.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta promjene:", 100));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		glavniPanel.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj dokumenta:", 100));
		row.add(txtDok);
		glavniPanel.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Korisnik:", 100));
		row.add(txtKorisnik);
		row.add(txtKorisnikNatpis);
		row.add(txtRadiFokus);
		glavniPanel.add(row);
		
		
		aContainer.add(glavniPanel);
	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createFlowPane();
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Potvrdi", "")));
		aContainer.add(buttons);
	}

	protected void layoutComponentsNorth(Container aContainer) {
		
	}

	protected void layoutComponentsEast(Container aContainer) {
		
		JPanel glavnipanel = createBorderPane();
		ArrayList<JRadioButton> nizopcija = new ArrayList<>();
		nizopcija = new ArrayList<>();
		nizopcija.add(radioPromet);
		nizopcija.add(radioPredrac);
		
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.SOUTH);
		

		aContainer.add(glavnipanel);
	}
	
	public void saEkrana() {
		// Blank or non-numeric text becomes 0 through the default of strToIntDef, and the zero
		// checks in unosIspravanDo then reject it.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrprom = txtVrprom.getText().trim();
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		korisnik = NumberUtil.strToIntDef(txtKorisnik.getText().trim(), 0);
	}
	
	/**
	 * Checks fields in screen order and returns true as soon as it reaches aControl, so leaving a
	 * field only validates the fields above it. Each failure shows a message, moves focus to the
	 * bad field and returns false.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		CursorTableModel rs;

		saEkrana();
		if(aControl==txtSifras)return true;
		
		if(sifras==0){
			SwingUtil.prikaziNeispravanUnos(this,"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras,true);
			return false;
		}
		// Resolves the warehouse ID within the current company; sklaid becomes 0 when no row
		// matches.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);		
		rs=readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// sifras is already known to be nonzero here; an empty label means the code did not
		// resolve to a warehouse.
		if((sifras!=0) &&(txtSifrasNatpis.getText().length()==0)){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		if(aControl==txtVrprom)return true;
		
		if(vrprom.length()==0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite vrstu promjene.");
			SwingUtil.setFocusTo(txtVrprom,true);
			return false;
		}
		if(txtVrpromNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu vrstu promjene IZ, UL, AV, SA!");
			SwingUtil.setFocusTo(txtVrprom,true);
			return false;				
		}
		
		if(aControl==txtDok)return true;
		
		// Only a nonzero document number is required here; whether a header exists is checked in
		// printPressed.
		if(dok==0){
	    	SwingUtil.prikaziNeispravanUnos(this,"Broj dokumenta je neophodno unijeti.");
	    	SwingUtil.setFocusTo(txtDok,true);
	    	return false;
		}
	    
	   	if(aControl==txtKorisnik)return true;

	   	if(korisnik==0){
	    	SwingUtil.prikaziNeispravanUnos(this,"Šifru korisnika je neophodno unijeti.");
	    	SwingUtil.setFocusTo(txtKorisnik,true);
	    	return false;
		}
	   	// An empty label means the user code was not found in KORISNIK.
	   	if(txtKorisnikNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru korisnika.");
			SwingUtil.setFocusTo(txtKorisnik,true);
			return false;
		}
		
	    
	   	if(aControl==txtRadiFokus)return true;
	    
		return true;
	}

	public void naEkran() {
	}

	@Override
	public boolean citanje() {
		
		// Nothing is read into this form, so reading reports no record.
		return false;
	}

	public boolean upis() {
		return false;
	}

	public boolean brisanje() {
		return false;
	}
	
}
