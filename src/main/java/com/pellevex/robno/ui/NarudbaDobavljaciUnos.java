/*
 * Lets the user pick four suppliers for orders and saves them as one company-level record. onShow
 * loads that record from narudba_dobavljaci and looks up each supplier's code and name in komt by
 * stored ID. The user edits each code and short name, and focus listeners call unosIspravanDo,
 * which checks the rows in screen order. upis then maps each code back to a komt ID and passes the
 * four ID and short-name pairs to insertTab. saEkrana is the only place that copies field text
 * into the sifrakN and komtnazivN fields, so the other methods call it first.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class NarudbaDobavljaciUnos extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifrak1;
    private JTextField txtSifrak1Natpis;	
	private JTextField txtSifrak1Naziv;
    private JTextField txtSifrak2;
    private JTextField txtSifrak2Natpis;
    private JTextField txtSifrak2Naziv;
    private JTextField txtSifrak3;
    private JTextField txtSifrak3Natpis;
    private JTextField txtSifrak3Naziv;
    private JTextField txtSifrak4;
    private JTextField txtSifrak4Natpis;
    private JTextField txtSifrak4Naziv;
    
    /**
     * Supplier code typed in row 1; saEkrana sets it to 0 when the text is blank or not a number.
     */
    private int sifrak1 = 0;
    /**
     * ID column of the komt row for row 1, stored in KOMTID1; 0 means no matching komt row was
     * found.
     */
    private int komtid1 = 0;
    /**
     * Short name for row 1, trimmed from txtSifrak1Naziv and stored in KOMT_NAZIV1.
     */
    private String komtnaziv1;
    private int sifrak2 = 0;
    private int komtid2 = 0;
    private String komtnaziv2;
    private int sifrak3 = 0;
    private int komtid3 = 0;
    private String komtnaziv3;
    private int sifrak4 = 0;
    private int komtid4 = 0;
    private String komtnaziv4;
    
	/**
	 * Depends on txtSifrak4Naziv already existing, so the text fields must be built during
	 * super(aApp).
	 */
	public NarudbaDobavljaciUnos(Application aApp) {
		super(aApp);
		
        setTitle("Unos dobavljača za narudžbe");

        // The save button goes in at index 0 of pnlButtons; both the next line and unosIspravanDo
        // find it through getComponent(0). The icon path uses the BOJA_POZADINE option, with
        // "tema1" when that option has no value.
        pnlButtons.add(createButton(new UpisPodatakaAction(this), ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_snimi_over.png")),0);
        // Tabbing out of the last short-name field moves focus to the save button instead of back
        // to the top.
        txtSifrak4Naziv.setNextFocusableComponent(pnlButtons.getComponent(0));
        
        pack();
	}

	/**
	 * Builds four identical supplier rows, each with a numeric code field, a read-only name field
	 * and an editable short-name field.
	 */
	protected void initComponents() {
        txtSifrak1 = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
        txtSifrak1.addFocusListener(new ProveraUnosaListener(this));
        // The code field accepts numbers only, through NumberDocument(6).
        txtSifrak1.setDocument(new NumberDocument(6));
        txtSifrak1Natpis = SwingUtil.createReadOnlyTextField(379);
        // When the code field loses focus, this listener looks up NAZIV in komt by SIFRA and shows
        // it in the read-only field. unosIspravanDo treats an empty name field as an invalid code.
        txtSifrak1.addFocusListener(new NazivPoKljucuListener(txtSifrak1, txtSifrak1Natpis, "komt", "SIFRA", "NAZIV"));
        // Adds a key listener on the code field that calls KeyListeners.browseKomt.
        txtSifrak1.addKeyListener(KeyListeners.browseKomt(txtSifrak1,application));
        txtSifrak1Naziv = SwingUtil.createSelectAllTextField(50,true);
        txtSifrak1Naziv.addFocusListener(new ProveraUnosaListener(this));
        // The short name is limited by StringDocument(10).
        txtSifrak1Naziv.setDocument(new StringDocument(10));
        
        txtSifrak2 = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
        txtSifrak2.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak2.setDocument(new NumberDocument(6));
        txtSifrak2Natpis = SwingUtil.createReadOnlyTextField(379);
        txtSifrak2.addFocusListener(new NazivPoKljucuListener(txtSifrak2, txtSifrak2Natpis, "komt", "SIFRA", "NAZIV"));
        txtSifrak2.addKeyListener(KeyListeners.browseKomt(txtSifrak2,application));
        txtSifrak2Naziv = SwingUtil.createSelectAllTextField(50,true);
        txtSifrak2Naziv.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak2Naziv.setDocument(new StringDocument(10));
        
        txtSifrak3 = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
        txtSifrak3.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak3.setDocument(new NumberDocument(6));
        txtSifrak3Natpis = SwingUtil.createReadOnlyTextField(379);
        txtSifrak3.addFocusListener(new NazivPoKljucuListener(txtSifrak3, txtSifrak3Natpis, "komt", "SIFRA", "NAZIV"));
        txtSifrak3.addKeyListener(KeyListeners.browseKomt(txtSifrak3,application));
        txtSifrak3Naziv = SwingUtil.createSelectAllTextField(50,true);
        txtSifrak3Naziv.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak3Naziv.setDocument(new StringDocument(10));
        
        txtSifrak4 = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
        txtSifrak4.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak4.setDocument(new NumberDocument(6));
        txtSifrak4Natpis = SwingUtil.createReadOnlyTextField(379);
        txtSifrak4.addFocusListener(new NazivPoKljucuListener(txtSifrak4, txtSifrak4Natpis, "komt", "SIFRA", "NAZIV"));
        txtSifrak4.addKeyListener(KeyListeners.browseKomt(txtSifrak4,application));
        txtSifrak4Naziv = SwingUtil.createSelectAllTextField(50,true);
        txtSifrak4Naziv.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak4Naziv.setDocument(new StringDocument(10));
       	}

	/**
	 * The east, south and west areas stay empty; all controls go in the north area.
	 */
	protected void layoutComponentsEast(Container aContainer) {


	}

	protected void layoutComponentsNorth(Container aContainer) {
		// A single-column grid holds four flow rows, one per supplier.
		JPanel pan = createGridPane(0,1);
		
		JPanel pan1 = createFlowPane();
		pan1.add(SwingUtil.createJLabel("Dobavljač 1:",70));
		pan1.add(txtSifrak1);
        pan1.add(txtSifrak1Natpis);
        pan1.add(SwingUtil.createJLabel("Skr. naziv:",60));
        pan1.add(txtSifrak1Naziv);
        pan.add(pan1);
        
		pan1 = createFlowPane();
		pan1.add(SwingUtil.createJLabel("Dobavljač 2:",70));
		pan1.add(txtSifrak2);
        pan1.add(txtSifrak2Natpis);
        pan1.add(SwingUtil.createJLabel("Skr. naziv:",60));
        pan1.add(txtSifrak2Naziv);
        pan.add(pan1);
        
		pan1 = createFlowPane();
		pan1.add(SwingUtil.createJLabel("Dobavljač 3:",70));
		pan1.add(txtSifrak3);
        pan1.add(txtSifrak3Natpis);
        pan1.add(SwingUtil.createJLabel("Skr. naziv:",60));
        pan1.add(txtSifrak3Naziv);
        pan.add(pan1);
        
		pan1 = createFlowPane();
		pan1.add(SwingUtil.createJLabel("Dobavljač 4:",70));
		pan1.add(txtSifrak4);
        pan1.add(txtSifrak4Natpis);
        pan1.add(SwingUtil.createJLabel("Skr. naziv:",60));
        pan1.add(txtSifrak4Naziv);
        pan.add(pan1);
  
		aContainer.add(pan);
	}

	protected void layoutComponentsSouth(Container aContainer) {


	}

	protected void layoutComponentsWest(Container aContainer) {


	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
        // Refreshes the codes and short names from the screen, so the checks below see the current
        // text.
        saEkrana();
        // Makes the save button at index 0 focusable before any check runs.
        pnlButtons.getComponent(0).setFocusable(true);
        
        if (aControl == txtSifrak1) return true;
        if (sifrak1==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesute šifru prvog dobavljača!");
            SwingUtil.setFocusTo(txtSifrak1,true);
            return false;
        }else{
           // The company code is part of the lookup only when Opcije.komtpred is set. This is the
           // same condition komtIdZaSifru uses.
           if (Opcije.komtpred) dodajUslov("SIFRAP" ,Procedure.sifra_preduzeca);
           dodajUslov("SIFRA",sifrak1);
           CursorTableModel rs = readTab("komt");
           // An unknown code leaves komtid1 at 0. upis runs the same lookup again before writing.
           komtid1 = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
        }
        // The name field is filled by the focus listener on the code field, so an empty value here
        // means the code matched no komt row.
        if (txtSifrak1Natpis.getText().length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru prvog dobavljača!");
            SwingUtil.setFocusTo(txtSifrak1,true);
            return false;
        }
        if (aControl == txtSifrak1Naziv) return true;
        // komtnaziv1 is never null here, because saEkrana has just set it from the trimmed text.
        if (komtnaziv1.length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite skraćeni naziv prvog dobavljača!");
            SwingUtil.setFocusTo(txtSifrak1Naziv,true);
            return false;
        }
        
        if (aControl == txtSifrak2) return true;
        if (sifrak2==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesute šifru drugog dobavljača!");
            SwingUtil.setFocusTo(txtSifrak2,true);
            return false;
        }else{
           if (Opcije.komtpred) dodajUslov("SIFRAP" ,Procedure.sifra_preduzeca);
           dodajUslov("SIFRA",sifrak2);
           CursorTableModel rs = readTab("komt");
           komtid2 = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
        }
        if (txtSifrak2Natpis.getText().length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru drugog dobavljača!");
            SwingUtil.setFocusTo(txtSifrak2,true);
            return false;
        }
        if (aControl == txtSifrak2Naziv) return true;
        if (komtnaziv2.length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite skraćeni naziv drugog dobavljača!");
            SwingUtil.setFocusTo(txtSifrak2Naziv,true);
            return false;
        }
        
        if (aControl == txtSifrak3) return true;
        if (sifrak3==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesute šifru trećeg dobavljača!");
            SwingUtil.setFocusTo(txtSifrak3,true);
            return false;
        }else{
           if (Opcije.komtpred) dodajUslov("SIFRAP" ,Procedure.sifra_preduzeca);
           dodajUslov("SIFRA",sifrak3);
           CursorTableModel rs = readTab("komt");
           komtid3 = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
        }
        if (txtSifrak3Natpis.getText().length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru trećeg dobavljača!");
            SwingUtil.setFocusTo(txtSifrak3,true);
            return false;
        }
        if (aControl == txtSifrak3Naziv) return true;
        if (komtnaziv3.length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite skraćeni naziv trećeg dobavljača!");
            SwingUtil.setFocusTo(txtSifrak3Naziv,true);
            return false;
        }
        
        if (aControl == txtSifrak4) return true;
        if (sifrak4==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesute šifru četvrtog dobavljača!");
            SwingUtil.setFocusTo(txtSifrak4,true);
            return false;
        }else{
           if (Opcije.komtpred) dodajUslov("SIFRAP" ,Procedure.sifra_preduzeca);
           dodajUslov("SIFRA",sifrak4);
           CursorTableModel rs = readTab("komt");
           komtid4 = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
        }
        if (txtSifrak4Natpis.getText().length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru četvrtog dobavljača!");
            SwingUtil.setFocusTo(txtSifrak4,true);
            return false;
        }
        if (aControl == txtSifrak4Naziv) return true;
        if (komtnaziv4.length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite skraćeni naziv četvrtog dobavljača!");
            SwingUtil.setFocusTo(txtSifrak4Naziv,true);
            return false;
        }

        // All four rows are complete; this is also the result when aControl is none of the checked
        // fields.
        return true;
	}

	@Override
	public void saEkrana() {

       sifrak1 = NumberUtil.strToIntDef(txtSifrak1.getText().trim(), 0);
       komtnaziv1 = txtSifrak1Naziv.getText().trim();
       
       sifrak2 = NumberUtil.strToIntDef(txtSifrak2.getText().trim(), 0);
       komtnaziv2 = txtSifrak2Naziv.getText().trim();
       
       sifrak3 = NumberUtil.strToIntDef(txtSifrak3.getText().trim(), 0);
       komtnaziv3 = txtSifrak3Naziv.getText().trim();
       
       sifrak4 = NumberUtil.strToIntDef(txtSifrak4.getText().trim(), 0);
       komtnaziv4 = txtSifrak4Naziv.getText().trim();

	}

	@Override
	public void onShow() {
		// The stored supplier record is looked up by the current company code only.
		dodajUslov("SIFRAP" ,Procedure.sifra_preduzeca);
       CursorTableModel rs = readTab("narudba_dobavljaci");
       // If no record exists, every short name becomes "" and every ID becomes 0.
       komtnaziv1 = !rs.isEmpty()?rs.getStringAtCol("KOMT_NAZIV1"):"";
       txtSifrak1Naziv.setText(komtnaziv1);
       komtid1 = !rs.isEmpty()?rs.getIntAtCol("KOMTID1"):0;
       komtnaziv2 = !rs.isEmpty()?rs.getStringAtCol("KOMT_NAZIV2"):"";
       txtSifrak2Naziv.setText(komtnaziv2);
       komtid2 = !rs.isEmpty()?rs.getIntAtCol("KOMTID2"):0;
       komtnaziv3 = !rs.isEmpty()?rs.getStringAtCol("KOMT_NAZIV3"):"";
       txtSifrak3Naziv.setText(komtnaziv3);
       komtid3 = !rs.isEmpty()?rs.getIntAtCol("KOMTID3"):0;
       komtnaziv4 = !rs.isEmpty()?rs.getStringAtCol("KOMT_NAZIV4"):"";
       txtSifrak4Naziv.setText(komtnaziv4);
       komtid4 = !rs.isEmpty()?rs.getIntAtCol("KOMTID4"):0;  
       // Each stored ID is turned back into a code and a full name through komt. This lookup uses
       // ID alone, with no company condition.
       dodajUslov("ID",komtid1);
	   rs = readTab("komt");
	   sifrak1 = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
	   // An ID that matches nothing leaves the code at 0, and the field shows "0" rather than
	   // staying blank.
	   txtSifrak1.setText(sifrak1+"");
	   // The read-only name is set directly here and does not wait for the focus listener.
	   txtSifrak1Natpis.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
       dodajUslov("ID",komtid2);
	   rs = readTab("komt");
	   sifrak2 = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
	   txtSifrak2.setText(sifrak2+"");
	   txtSifrak2Natpis.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
       dodajUslov("ID",komtid3);
	   rs = readTab("komt");
	   sifrak3 = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
	   txtSifrak3.setText(sifrak3+"");
	   txtSifrak3Natpis.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
       dodajUslov("ID",komtid4);
	   rs = readTab("komt");
	   sifrak4 = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
	   txtSifrak4.setText(sifrak4+"");
	   txtSifrak4Natpis.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
		// The parent onShow runs only after every field has been filled.
		super.onShow();
	}

	/**
	 * saEkrana refreshes the codes and short names but not komtidN, so upis resolves each komtidN
	 * again from the code on screen before writing.
	 */
	public boolean upis() {
	   // Reads the current code and short-name text before the IDs are resolved.
	   saEkrana();
	   // A code that matches no komt row gives 0, and that 0 is written as the ID.
	   komtid1 = komtIdZaSifru(sifrak1);
	   komtid2 = komtIdZaSifru(sifrak2);
	   komtid3 = komtIdZaSifru(sifrak3);
	   komtid4 = komtIdZaSifru(sifrak4);
	   // Puts focus back on the first code field after the save.
	   SwingUtil.setFocusTo(txtSifrak1, true);
	   // The company code identifies which narudba_dobavljaci record receives the values below.
	   dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	   dodajUpis("KOMTID1", komtid1);
	   dodajUpis("KOMT_NAZIV1", komtnaziv1);
	   dodajUpis("KOMTID2", komtid2);
	   dodajUpis("KOMT_NAZIV2", komtnaziv2);
	   dodajUpis("KOMTID3", komtid3);
	   dodajUpis("KOMT_NAZIV3", komtnaziv3);
	   dodajUpis("KOMTID4", komtid4);
	   dodajUpis("KOMT_NAZIV4", komtnaziv4);
	   // The current user code is written with the record.
	   dodajUpis("SIFKOR",Procedure.sifra_korisnika);   
       // The result of insertTab is returned as the result of the save.
       return insertTab("narudba_dobavljaci");
	}

	/**
	 * Returns the komt ID for a supplier code, or 0 when there is no match. The company condition
	 * is added only when Opcije.komtpred is set, the same rule unosIspravanDo applies.
	 */
	private int komtIdZaSifru(int aSifra) {
	   if (Opcije.komtpred) dodajUslov("SIFRAP" ,Procedure.sifra_preduzeca);
	   dodajUslov("SIFRA",aSifra);
	   CursorTableModel rs = readTab("komt");
	   return !rs.isEmpty()?rs.getIntAtCol("ID"):0;
	}

}
