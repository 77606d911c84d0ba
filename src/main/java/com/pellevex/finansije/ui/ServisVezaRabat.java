/*
 * Edits the rabat_veza record for the current company code, which holds a DOK type code, an
 * account from kont and a number of tolerance days. citanje loads the record filtered by company
 * code and turns its stored KONTID back into an account code through kont, and naEkran copies the
 * values into the fields. On save, saEkrana and unosIspravanDo read and check the fields in screen
 * order. upis then resolves the account code to its kont ID and inserts the row, while brisanje
 * always returns false.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ServisVezaRabat extends ServisFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    /**
     * The two Natpis fields are read-only and show names looked up for the type and account codes;
     * the checks treat an empty name as an unknown code.
     */
    private JTextField txtVrsta,txtKonto, txtVrstaNatpis,txtKontoNatpis,txtDan1;
    
    private int vrsta=0;
    private String konto="";
    private int dana_tolerancije=0;
    /**
     * ID of the account's kont row: citanje takes it from KONTID, and upis finds it from the typed
     * account code, falling back to 0 when no row matches.
     */
    private int kontid=0;
    public ServisVezaRabat(Application aApp) {
        super(aApp);
        setTitle("Podešavanje knjiženja bonusa");
        // The save button goes in at index 0, so the focus handoff from txtDan1 below can reach it
        // by that position.
        pnlButtons.add(createButton(new UpisPodatakaAction(this),
				ImageCache
						.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
								+ "/btn_snimi_over.png")), 0);
        SwingUtil.setFocusTo(txtVrsta,true);
        txtDan1.setNextFocusableComponent(pnlButtons.getComponent(0));
        pnlButtons.getComponent(0).setFocusable(true);
        SviPodaciZaSifruListener.odreagujZa(txtVrsta);
        NazivPoKljucuListener.odreagujZa(txtVrsta);
        NazivPoKljucuListener.odreagujZa(txtKonto);
        pack();
    }

    protected void initComponents() {
        txtVrsta = SwingUtil.createSelectAllTextField(30, true,SwingConstants.RIGHT);
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));
        txtVrsta.setDocument(new NumberDocument(3));
        txtVrstaNatpis = SwingUtil.createReadOnlyTextField(390);
        // On focus events, fills txtVrstaNatpis with OPISD from DOK, matched by VRSTAD; txtKonto
        // gets the same treatment from KONT below.
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
        txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));
        txtVrsta.addFocusListener(new SviPodaciZaSifruListener(this));
        
        txtKonto = SwingUtil.createSelectAllTextField(75, true);
        txtKonto.setDocument(new StringDocument(8));
        txtKonto.addFocusListener(new ProveraUnosaListener(this));
        txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));
        txtKontoNatpis = SwingUtil.createReadOnlyTextField(345);
        txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
        
        txtDan1 = SwingUtil.createSelectAllTextField(35, true,SwingConstants.RIGHT);
        txtDan1.setDocument(new NumberDocument(3));
        txtDan1.addFocusListener(new ProveraUnosaListener(this));
        
    }

    protected void layoutComponentsSouth(Container aContainer) {
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsNorth(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta:", 100));
        row.add(txtVrsta);
        row.add(txtVrstaNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Konto:", 100));
        row.add(txtKonto);
        row.add(txtKontoNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dana tolerancije:", 100));
        row.add(txtDan1);
        content.add(row);
        
        aContainer.add(content);
    }

    public void saEkrana() {
    	vrsta= NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
    	// konto can be null after this, and the account check in unosIspravanDo treats null as no
    	// account entered.
    	konto = TextUtil.nullIfEmpty(txtKonto.getText());
    	// The fallback 0 covers blank or unreadable text, and unosIspravanDo treats 0 as missing
    	// input.
    	dana_tolerancije= NumberUtil.strToIntDef(txtDan1.getText().trim(), 0);
    }

    /**
     * Checks run in screen order and stop at the control being left, so only the fields before it
     * are checked; leaving txtVrsta checks nothing. For example, leaving txtKonto with a type
     * whose name was found returns true without looking at the account, while any other control
     * runs every check, including non-zero tolerance days. A failure shows a message, moves focus
     * to the failing field and returns false.
     */
    public boolean unosIspravanDo(Component aControl) {
    	if (aControl == txtVrsta) return true;
    	
        saEkrana();
        
        if (vrsta == 0){
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu knjiženja!");
            SwingUtil.setFocusTo(txtVrsta, true);
	        return false;
        }
        
        if (txtVrstaNatpis.getText().length() == 0){
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vrste knjiženja!");
            SwingUtil.setFocusTo(txtVrsta, true);
	        return false;
        }  
    	if (aControl == txtKonto) return true;
    	if (konto == null) {
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite  šifru konta!");
            SwingUtil.setFocusTo(txtKonto, true);
	        return false;
    	}
    	if (txtKontoNatpis.getText().length() == 0){
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru konta!");
            SwingUtil.setFocusTo(txtKonto, true);
	        return false;
        }  
    	if (aControl == txtDan1) return true;
    	if (dana_tolerancije==0) {
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dana  za toleranciju!");
            SwingUtil.setFocusTo(txtDan1, true);
	        return false;
    	}
    	return true;
    }

    public boolean brisanje() {
        return false;
    }

    /**
     * When no record exists for the company code, all values become 0. The kont lookup still runs
     * in that case, with ID 0, and konto falls back to an empty string when no kont row matches.
     */
    public boolean citanje() {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        CursorTableModel rs = readTab("rabat_veza");
        slogPronadjen = !rs.isEmpty();
        vrsta =slogPronadjen ? rs.getIntAtCol("VRSTA") : 0;
        kontid =slogPronadjen ? rs.getIntAtCol("KONTID") : 0;
        dana_tolerancije =slogPronadjen ? rs.getIntAtCol("DANA_TOLERANCIJE") : 0;
        dodajUslov("ID",kontid);
        rs=findCol("kont", "KONTO");
        konto= !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
        return slogPronadjen;
    }

    public void naEkran() {
    	txtVrsta.setText(slogPronadjen ? vrsta+"" : "");
    	txtKonto.setText(slogPronadjen ? konto+"" : "");
    	txtDan1.setText(slogPronadjen ? dana_tolerancije+"" : "");
    }

    public boolean upis() {
    // The account lookup is limited to the company only when Opcije.kontpred is set; otherwise an
    // account with that code from any company can match.
    if(Opcije.kontpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("KONTO",konto);
    CursorTableModel rs=findCol("kont", "ID");
    kontid= !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

    // A fresh SIFRAP condition is added for the insert. If the code was not found in kont, the row
    // is written with kontid 0.
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUpis("VRSTA", vrsta);
    dodajUpis("KONTID", kontid);
    dodajUpis("DANA_TOLERANCIJE", dana_tolerancije);
    return insertTab("rabat_veza");
    }

    public void posleUspeleAkcije() {
        SwingUtil.setFocusTo(txtVrsta, true);
    }
}
