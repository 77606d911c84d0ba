/*
 * Swing registry screen for per-customer discount entries stored in rabat_iznos, each keyed by
 * customer and date and holding an amount, a discount percent and a warehouse. Focus-leave
 * validation in unosIspravanDo turns typed codes into database IDs and refreshes the customer's
 * list once the date field is reached. citanje loads a record into the fields, naEkran shows them,
 * and upis and brisanje write or delete using the fields already held. saEkrana copies the screen
 * into those same fields, so most actions parse the form first and then query.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarRabataKupacIznos  extends RegistarFrame{
	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * IZNOS_SA_RABATOM is the amount less its percent, rounded to two places: IZNOS 200 with RABAT
	 * 15 gives 200 - 30 = 170.00. Column order matters, because onItemSelect reads DATUM and SIFRA
	 * by index 3 and 4.
	 */
	public static final String SQL_LIST = 
		"SELECT RI.IZNOS, RI.RABAT, ROUND((RI.IZNOS - ((RI.IZNOS * RI.RABAT) / 100)), 2) AS IZNOS_SA_RABATOM, RI.DATUM, KU.SIFRA "+
		"FROM rabat_iznos AS RI "+
		"LEFT OUTER JOIN kupac AS KU ON RI.KUPACID = KU.ID "+
		"WHERE RI.KUPACID = ? "+
		"ORDER BY RI.DATUM";
	
	private int sifraKupca =0;
	/**
	 * Database ID of the customer, not the typed code; it stays 0 until unosIspravanDo or citanje
	 * resolves it, so onShow lists rows for KUPACID 0 before that.
	 */
	private int kupacid =0;
	private double iznos =0;
	private double rabat =0;
	private Date datum =null;
	
	private int sifraSkladista =0;
	/**
	 * Warehouse ID resolved from sifraSkladista; 0 when the code matches no skla row.
	 */
	private int sklaid =0;
	    
	private JTextField txtKupac;
	private JTextField txtKupacNaziv;
	private JTextField txtDatum;
	private JTextField txtIznos;
	private JTextField txtRabat;
	private JTextField txtRabatIznos;
	private JTextField txtSifraSkladista;
	private JTextField txtSifraSkladistaNatpis;
	private JTextField txtSifraSkladistaVrsta;
	private CursorTableModel mdlSpisak;
	    

	public RegistarRabataKupacIznos(Application aApp) {
		super(aApp);
		setTitle("Registar rabata");
		mdlSpisak = new CursorTableModel();
        getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(this.txtKupac, true);
	}
	    
	protected void initComponents() {	
		txtKupac = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtKupac.addFocusListener(new ProveraUnosaListener(this));
		txtKupac.setDocument(new NumberDocument(9));		
		txtKupacNaziv = SwingUtil.createReadOnlyTextField(340);
		txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNaziv, "KUPAC", "SIFRA", "NAZIV"));
		txtKupac.addKeyListener(KeyListeners.browseKupac(txtKupac, super.application));
			        			        
		txtDatum = SwingUtil.createSelectAllTextField(55, true);
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDatum.setDocument(new DateDocument());
		
		txtIznos = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		txtIznos.setDocument(new NumberDocument(10, 2));
		txtIznos.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtRabat = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtRabat.addFocusListener(new ProveraUnosaListener(this));
		txtRabat.setDocument(new NumberDocument(4, 2));		
		
		txtRabatIznos = SwingUtil.createReadOnlyTextField(55, SwingConstants.RIGHT);
		
		txtSifraSkladista = SwingUtil.createSelectAllTextField(40,true, SwingConstants.RIGHT);
		txtSifraSkladista.addFocusListener(new ProveraUnosaListener(this));		
		txtSifraSkladista.setDocument(new NumberDocument(6));
		txtSifraSkladistaNatpis= SwingUtil.createReadOnlyTextField(310);
        txtSifraSkladistaVrsta = SwingUtil.createReadOnlyTextField(30);  		
		txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(txtSifraSkladista, txtSifraSkladistaNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifraSkladista.addKeyListener(KeyListeners.browseSkla(txtSifraSkladista, super.application));
		txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(txtSifraSkladista, txtSifraSkladistaNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(txtSifraSkladista, txtSifraSkladistaVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		// Tabbing out of the warehouse code, the last input, moves focus to the first button in
		// the button panel.
		txtSifraSkladista.setNextFocusableComponent(super.pnlButtons.getComponent(0));
	    			
	}
	    
	protected void layoutComponents(Container aContainer) {
		JPanel p = createGridPane(3,1);
		JPanel p1 = createFlowPane();
		p1.add(SwingUtil.createJLabel("Kupac:", 78));
		p1.add(txtKupac);
		p1.add(txtKupacNaziv);
		p.add(p1);
		//init second line
		p1 = createFlowPane();
		p1.add(SwingUtil.createJLabel("Datum:", 78));
		p1.add(txtDatum);
		p1.add(SwingUtil.createJLabel("Iznos:", 45));
		p1.add(txtIznos);
		p1.add(SwingUtil.createJLabel("Rabat%:", 45));
		p1.add(txtRabat);
		p1.add(SwingUtil.createJLabel("Iznos-Rabat:", 67));
		p1.add(txtRabatIznos);
		p.add(p1);
		//init third line
		p1 = createFlowPane();
		p1.add(SwingUtil.createJLabel("Skladište", 78));		
		p1.add(txtSifraSkladista);
		p1.add(txtSifraSkladistaNatpis);
		p1.add(txtSifraSkladistaVrsta);
		p.add(p1);
		aContainer.add(p);
	}
	
	@Override
	public void onShow() {		
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(kupacid);		
		
		// The query result replaces the model, so configureTable must attach it to the table
		// again.
		mdlSpisak = DataCollector.vratiKursorZa(SQL_LIST, params);
		configureTable();
	}
	
	@Override
	protected void configureTable() {
		// An empty result with no columns is skipped, leaving the previous model in the table.
		if(mdlSpisak.getColumnCount() == 0) return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "DATUM", 40, 80, 100);
		SwingUtil.setColumn(tblSpisak, "RABAT", 30, 60, 100);
		SwingUtil.setColumn(tblSpisak, "IZNOS_SA_RABATOM", 50, 150, 200);
		SwingUtil.setColumn(tblSpisak, "IZNOS", 40, 100, 150);
		// Zero widths hide the customer code, but it stays in the model for onItemSelect to read.
		SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
		super.configureTable();
	}	
	
	@Override
	public void saEkrana() {
		// Empty or non-numeric text parses to 0, which the checks in unosIspravanDo treat as
		// missing input.
		sifraKupca = NumberUtil.strToIntDef(txtKupac.getText().trim(),0);
		datum = Util.strToDate(txtDatum.getText().trim());
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(),0.00);
		rabat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(),0.00);		
		sifraSkladista =NumberUtil.strToIntDef(txtSifraSkladista.getText().trim(),0);
		dodajUslov("SIFRA", sifraSkladista);
		CursorTableModel rs= readTab("skla");
		// The warehouse is looked up by its code on each parse, so sklaid follows whatever code is
		// on screen.
		sklaid= rs.isEmpty()?0:rs.getIntAtCol("ID");		
	}
	    
	public void naEkran() {
		// Customer and date are written back only for a found record, so clearing the form keeps
		// them as typed.
		if(slogPronadjen){
			txtKupac.setText(String.valueOf(sifraKupca));
			txtDatum.setText(Util.formatDate(datum));
		}				
		txtIznos.setText(slogPronadjen ? iznos+"" : "");
		txtRabat.setText(slogPronadjen ? rabat+"" : "");
		// Shows the discount part only, iznos*rabat/100 rounded to two places: 250 at 10 percent
		// gives 25.0.
		txtRabatIznos.setText(slogPronadjen ? (NumberUtil.round((iznos*rabat/100),2))+"" : "");		 			
		txtSifraSkladista.setText(slogPronadjen ? sifraSkladista+"" : "");	
		NazivPoKljucuListener.odreagujZa(txtKupac);
		NazivPoKljucuListener.odreagujZa(txtSifraSkladista);
	}
	   
	public boolean unosIspravanDo(Component aControl) {
		// Fields are checked in screen order, and each check returns true as soon as it reaches
		// the field being left. Later fields are not judged before the user gets to them, so
		// leaving Iznos with an empty Rabat passes.
		if(aControl == txtKupac)
    		return true;
        saEkrana();
        if (sifraKupca == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru kupca je neophodno unijeti!");
            SwingUtil.setFocusTo(txtKupac, true);
            return false;
        }
        // An empty name field means the name lookup found no customer for this code.
        if (sifraKupca != 0 && txtKupacNaziv.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ispravnu šifru kupca je neophodno unijeti!");
            SwingUtil.setFocusTo(txtKupac, true);
            return false;
        }        
        // Leaving the date resolves the customer ID within the current company and reloads the
        // customer's list, before the date itself is checked.
        if(aControl == txtDatum){
    		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    	    dodajUslov("SIFRA", sifraKupca);
    	    CursorTableModel rs = findCol("kupac", "ID");
    	    kupacid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
    	    onShow();    	    
    	    return true;
    	}        
    	if (datum == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum!");
            SwingUtil.setFocusTo(txtDatum, true);
            return false;
        }
    	if(aControl == txtIznos)
    		return true;
        if (iznos == 0.00) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos.");
            SwingUtil.setFocusTo(txtIznos, true);
            return false;
        }
        if(aControl == txtRabat)
    		return true;
        if (rabat == 0.00) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite procenat rabata koji odobravate kupcu.");
            SwingUtil.setFocusTo(txtRabat, true);
            return false;
        }         
             
       // Leaving the warehouse code only refreshes the discount display; the warehouse code is
       // checked when another control is validated.
       if(aControl == txtSifraSkladista){
    	   txtRabatIznos.setText((NumberUtil.round((iznos*rabat/100),2))+"");
    	   return true;    	   
       }
       if (sifraSkladista == 0) {
           SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
           SwingUtil.setFocusTo(txtSifraSkladista, true);
           return false;
       }
       if (sifraSkladista != 0 && txtSifraSkladistaNatpis.getText().trim().length() == 0) {
           SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
           SwingUtil.setFocusTo(txtSifraSkladista, true);
           return false;
       }               
        return true;
    }
	    
	@Override
	public void deletePressed(Component aControl) {
		// Re-reads the record first so the confirmation and the delete refer to a row that exists;
		// nothing happens if none is found.
		citanje();
		if(!slogPronadjen) 
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Rabat \"" + sifraKupca + "\"");
        if (!potvrda)
        	return;
        super.deletePressed(aControl);
    }
	    
	public void printPressed(Component aControl) {
	}
	    
	@Override
	public boolean citanje() {
		saEkrana();		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    dodajUslov("SIFRA", sifraKupca);
	    // Resolves the customer ID within the current company; with no match kupacid is 0 and the
	    // rabat_iznos read below finds nothing.
	    CursorTableModel rs = findCol("kupac", "ID");
	    kupacid= rs.isEmpty()?0:rs.getIntAtCol("ID");
		dodajUslov("KUPACID", kupacid);
		dodajUslov("DATUM", datum);
		rs= readTab("rabat_iznos");
		slogPronadjen = !rs.isEmpty();
		iznos = slogPronadjen ? rs.getDoubleAtCol("IZNOS") : 0.00;
	    rabat = slogPronadjen ? rs.getDoubleAtCol("RABAT") : 0.00;
	    sklaid = slogPronadjen ? rs.getIntAtCol("SKLAID") : 0;  
	    // Turns the stored warehouse ID back into the code shown on screen; with no record sklaid
	    // is 0 and the code becomes 0.
	    dodajUslov("ID", sklaid);
	    rs= findCol("skla", "SIFRA");
	    sifraSkladista = rs.isEmpty()?0:rs.getIntAtCol("SIFRA");	       		
	    return slogPronadjen;
	}
	    
	public boolean upis() {		
		// Reads nothing from the screen; it writes the kupacid, datum, iznos, rabat and sklaid
		// fields as left by the latest parse, validation or read.
		dodajUslov("KUPACID", kupacid);
		dodajUslov("DATUM", datum);
		dodajUpis("IZNOS", iznos);
		dodajUpis("RABAT", rabat);
		dodajUpis("SKLAID", sklaid);		
		return insertTab("rabat_iznos");
	}
	    
	public boolean brisanje() {
		dodajUslov("KUPACID", kupacid);
		dodajUslov("DATUM", datum);
		return deleteTab("rabat_iznos");
	}  
	
	@Override
	public void posleUspeleAkcije() {
		onShow();
		// Clearing slogPronadjen makes naEkran blank the amount, percent, discount and warehouse
		// while the customer and date stay on screen.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtKupac, true);
	}
	
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {		
		// Index 4 is KU.SIFRA and index 3 is RI.DATUM in SQL_LIST, so the selected row fills the
		// two key fields.
		txtKupac.setText(new StringBuilder(String.valueOf(mdlSpisak.getIntAtCol(aRow, 4))).toString());
		txtDatum.setText(Util.formatDate(mdlSpisak.getDateAtCol(aRow, 3)));			
		// In edit mode focus moves to the amount for editing; otherwise the amount field's
		// full-record listener is triggered directly.
		if(aEditMode)
			SwingUtil.setFocusTo(txtIznos, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtIznos);
	}
}
