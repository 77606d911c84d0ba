/*
 * Maintains the reklamacija_resenja table (code SIFRA, name NAZIV, short name SKRNAZ) through a
 * RegistarFrame form with a list below it. saEkrana copies the text fields into the sifra, naziv
 * and skrnaz fields, and naEkran copies them back. citanje, upis and brisanje act on the database
 * using those fields. onShow loads SQL_LIST into the table model, and posleUspeleAkcije refreshes
 * it and clears the form. Picking a row puts its code into txtSifra and then either focuses the
 * name field or triggers that field's listener.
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
import com.pellevex.osnova.db.Procedure;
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

public class RegistarResenja extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Column aliases here must match the names passed to SwingUtil.setColumn in configureTable, or
	 * those columns keep default widths.
	 */
	public static final String SQL_LIST = 
			 "select SIFRA as 'Sifra', NAZIV as 'Naziv', SKRNAZ as 'Skrnaz' from reklamacija_resenja order by SIFRA";

	public static final String SQL_REPORT =
			 "select SIFRA, NAZIV, SKRNAZ from reklamacija_resenja order by SIFRA";
	
	//forma polja
    private int sifra = 0;
    /**
     * These values are copied from the text fields by saEkrana. citanje, upis and brisanje read
     * them directly and never read the screen themselves.
     */
    private String naziv = "";
    private String skrnaz = "";
    
    //forma components
    private JTextField txtSifra;
    private JTextField txtNaziv;
    private JTextField txtSlobodnaSifra;
    private JTextField txtSkrnaz;
    private DBTableModel mdlSpisak;

    
	public RegistarResenja(Application aApp) {
		super(aApp);
		
		setTitle("Registar rešenja");
		
		mdlSpisak = new DBTableModel();
		// txtSifra is assigned in initComponents, so that method must already have run before the
		// focus call below.
		getTable().setModel(mdlSpisak);
		
		pack();
		
		SwingUtil.setFocusTo(txtSifra, true);
	}


	/**
	 * Uses three focus listeners. ProveraUnosaListener runs validation on each field.
	 * PrviSlobodanBrojListener gets the table and column name, with txtSlobodnaSifra as the field
	 * it writes to. SviPodaciZaSifruListener is on the name field.
	 */
	protected void initComponents(){
        //Šifra rešenja
		txtSifra = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
        txtSifra.setDocument(new NumberDocument(3));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(224);
        txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "reklamacija_resenja", "SIFRA"));
        
        //Naziv rešenja
        txtNaziv = SwingUtil.createSelectAllTextField(260, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(50));
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

        //Skraćeni naziv rešenja
        txtSkrnaz = SwingUtil.createSelectAllTextField(260, true);
        txtSkrnaz.addFocusListener(new ProveraUnosaListener(this));
        txtSkrnaz.setDocument(new StringDocument(10));
        // Tabbing out of the short name goes to the first button in pnlButtons rather than back to
        // the code field.
        txtSkrnaz.setNextFocusableComponent(pnlButtons.getComponent(0));
    } //initComponents


    protected void layoutComponents(Container aContainer){
        // A single-column grid in which each row is a flow panel holding a 100-wide label and its
        // fields.
        JPanel acPanel = createGridPane(0, 1);

        //šifra rešenja
        JPanel p = createFlowPane();
        p.add(SwingUtil.createJLabel("Šifra: ", 100));
        p.add(txtSifra);
        p.add(txtSlobodnaSifra);
        acPanel.add(p);

        //naziv rešenja
        p = createFlowPane();
        p.add(SwingUtil.createJLabel("Naziv: ", 100));
        p.add(txtNaziv);
        acPanel.add(p);

        p = createFlowPane();
        p.add(SwingUtil.createJLabel("Skrnaz: ", 100));
        p.add(txtSkrnaz);
        acPanel.add(p);
        
        aContainer.add(acPanel);

    } //layoutComponents
	
    /**
     * @see RegistarFrame#onShow()
     */
    public void onShow() {
    	mdlSpisak.setQuery(SQL_LIST);
    	configureTable();
	}
    
    protected void configureTable(){
    	// With no columns yet (query not run or returned nothing), the column setup is skipped
    	// entirely.
    	if ( mdlSpisak.getColumnCount() == 0 ) return;

    	tblSpisak.setModel(mdlSpisak);
    	
    	SwingUtil.setColumn(tblSpisak, "Sifra", 40, 60, 150);
    	SwingUtil.setColumn(tblSpisak, "Naziv", 200, 620, 800);
    	SwingUtil.setColumn(tblSpisak, "Skrnaz", 40, 60, 150);
    	
    	super.configureTable();
    }

	/**
	 * strToIntDef turns a blank or non-numeric code into 0, which unosIspravanDo treats as a
	 * missing code.
	 */
	public void saEkrana(){
		//Šifra rešenja
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);

		//Naziv rešenja
		naziv = txtNaziv.getText().trim();

		//Skraćeni naziv rešenja
		skrnaz = txtSkrnaz.getText().trim();
	}    
	
    /**
     * The code is written back only when a record was found, so after a failed lookup the typed
     * code stays and only the names are cleared.
     */
    public void naEkran(){
        //Šifra rešenja (samo ako je slog pronađen)
    	if(slogPronadjen)
    		txtSifra.setText(String.valueOf(sifra));
        //Naziv rešenja
        txtNaziv.setText(slogPronadjen ? naziv : "");
        //Skraćeni naziv rešenja
        txtSkrnaz.setText(slogPronadjen ? skrnaz : "");

    } //naEkran
    
    /**
     * Checks fields in form order and stops with success when it reaches aControl, so only fields
     * before it are required. For example, leaving txtNaziv with code "0" shows the code message
     * and refocuses txtSifra. The short name is never required.
     */
    public boolean unosIspravanDo(Component aControl){

        if (aControl == txtSifra) return true;
        saEkrana();
        if (sifra == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru rešenja.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }

        if (aControl == txtNaziv) return true;
        if (naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv rešenja.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }

        if (aControl == txtSkrnaz) return true;

        return true;
    }
    
	public void deletePressed(Component control){
        // Re-reads the record so the name shown in the confirmation comes from the database, not
        // from unsaved edits.
        citanje();
		//ako nije učitan
		if(!slogPronadjen) return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokumenti \"" + naziv + "\"");
		if (!potvrda) return;
		
		super.deletePressed(control);
	}
	
    public void printPressed(Component aControl){

		//parametri izvestaja
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// SQL_REPORT has no placeholders, so the positional parameter list stays empty. Only named
		// parameters are passed.
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
        //ako izvestaj ne zahteva parametre 
		ArrayList<Object> params = new ArrayList<Object>();

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarResenja", getTitle());

		// If the dialog is cancelled, nothing is run. Otherwise the title chosen in the dialog is
		// added as izv_naslov before the report is created.
		if(sd.execute()){
			//parametri izvestaja
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("RegistarResenja", RegistarResenja.SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}else return;
    }
    
    /**
     * Citanje registra rešenja
     */
	public boolean citanje(){
		saEkrana();

		// dodajUslov adds SIFRA = sifra as a condition that the following readTab consumes.
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("reklamacija_resenja");

		slogPronadjen = !rs.isEmpty();

		// Resetting to "" when nothing is found keeps values from a previous record from reaching
		// naEkran.
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		skrnaz = slogPronadjen ? rs.getStringAtCol("SKRNAZ") : "";
		return slogPronadjen;
    } //citanje

	public boolean upis(){
		// SIFRA goes in as a condition and NAZIV and SKRNAZ as written values. All three come from
		// the last saEkrana call.
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("SKRNAZ", skrnaz);
		return insertTab("reklamacija_resenja");
    } //upis
	
	public boolean brisanje(){
		dodajUslov("SIFRA", sifra);
		return deleteTab("reklamacija_resenja");
    } //brisanje
	
	public void posleUspeleAkcije(){
        mdlSpisak.requery();
        // With slogPronadjen false, naEkran clears the names but leaves the code text in txtSifra.
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
	} //posleUspeleAkcije
	
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is Sifra in SQL_LIST.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else 
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
} //RegistarResenja
