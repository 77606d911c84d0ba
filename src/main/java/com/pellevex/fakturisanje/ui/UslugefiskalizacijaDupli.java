/*
 * Lists services whose names begin with the same first broj characters as another service's name,
 * so that near-duplicate names can be found and renamed one at a time. Selecting a row copies its
 * code and name into the entry fields. The name is edited there, and upis writes it back to that
 * code. The fields sifra, broj and naziv are shared state that saEkrana refreshes from the text
 * fields, and each method that reads them calls saEkrana first. A live counter under the name
 * turns red and beeps once the trimmed name is longer than broj.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UslugefiskalizacijaDupli extends PrometFrame {
	
	private static final long serialVersionUID = 1L;

	private int sifra = 0;
	private JTextField txtSifra;
	private DBTableModel mdlSpisak;
	
	/**
	 * Default prefix length for the duplicate search and the limit for the name-length warning;
	 * saEkrana replaces it with whatever txtBroj holds, or keeps the current value if the field is
	 * empty or not a number.
	 */
	private int broj = 100;
	private JTextField txtBroj;
	private String naziv = " ";
	private JTextField txtNaziv;
	private JLabel lblBrojZnakova;
	
	
	/**
	 * Self-join over usluga: a row is listed once for every other code whose name has the same
	 * first ? characters, so a name with two such partners appears twice. Both placeholders take
	 * broj; with broj 5, "Servis A" and "Servis B" share "Servi" and both appear.
	 */
	public static final String SQL_LIST = "SELECT U.SIFRA as SIFRA,U.NAZIV as NAZIV FROM usluga U , usluga U1 WHERE  U.SIFRA<>U1.SIFRA AND left(U.NAZIV,?)=left(U1.NAZIV,?) ORDER BY 2";

	public UslugefiskalizacijaDupli(Application app) {
		super(app);
		
		setTitle("Duple usluge");
		
		mdlSpisak = new DBTableModel();
		// bind table and model
		getTable().setModel(mdlSpisak);
		pnlButtons.remove(2);
		// pack
		pack();
	}


	public boolean citanjeStavke() {
		return false;
	}
	
	public boolean citanjeTab2() {
		return false;
	}
		
	protected void initComponents() {
		txtBroj = SwingUtil.createSelectAllTextField(60,true,SwingConstants.LEFT);
		txtBroj.setDocument(new NumberDocument(3));
		txtBroj.addFocusListener(new ProveraUnosaListener(this));
		
		txtSifra = SwingUtil.createSelectAllTextField(60,true,SwingConstants.LEFT);
		txtSifra.setDocument(new NumberDocument(6));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		
		lblBrojZnakova = SwingUtil.createJLabel(" ",200);
		
		txtNaziv = SwingUtil.createTextField(350,true);
		txtNaziv.setDocument(new StringDocument(100));
		txtNaziv.addKeyListener(new KeyListener(){
				public void keyPressed(KeyEvent e) {}
				public void keyReleased(KeyEvent e) {
					// This runs on every key release, so the counter follows each edit. saEkrana
					// is called before the colour check so that the comparison uses the current
					// txtBroj value. With broj 40 and a 45-character name, the label turns red and
					// a beep sounds on each keystroke.
					int brojZnakova = txtNaziv.getText().trim().length(); 
					lblBrojZnakova.setText("Broj znakova : "+brojZnakova);
					saEkrana();
					lblBrojZnakova.setForeground(brojZnakova > broj  ? Color.red : new Color(0,102,102));
					if (brojZnakova>broj)Toolkit.getDefaultToolkit().beep();
				}
				public void keyTyped(KeyEvent e) {}
		});

		txtSifra.addFocusListener(new NazivPoKljucuListener(txtSifra, txtNaziv,"USLUGA","SIFRA","NAZIV"));

	}

			
	protected void layoutComponentsSaldo(Container container) {
		
	}

	protected void layoutComponentsUnos(Container container) {
		
		// all
		JPanel pnl;
		JPanel pnlAll = createGridPane( 4, 1);
		
		// row 1
		pnl = createFlowPane(); 
		pnl.add(SwingUtil.createJLabel("Broj: ", 40));
		pnl.add(txtBroj);
		pnlAll.add(pnl);
	
		pnl = createFlowPane(); 
		pnl.add(SwingUtil.createJLabel("Sifra: ", 40));
		pnl.add(txtSifra);
		pnlAll.add(pnl);
		
		pnl = createFlowPane(); 
		pnl.add(SwingUtil.createJLabel("Naziv: ", 40));
		pnl.add(txtNaziv);
		pnlAll.add(pnl);

		pnl = createFlowPane(); 
		pnl.add(lblBrojZnakova);
		pnlAll.add(pnl);
				
		container.add(pnlAll);

	
	}

	
	public void naEkranStavku() {}
	public void naEkranTab2() {}
	public boolean brisanje() {
		return false;
	}
	
	public boolean citanje() {
		return false;
	}

	public void naEkran() {
	
	  
	}

	public void saEkrana() {
		// When empty or unparsable, broj keeps its current value and sifra falls back to 0.
		broj = NumberUtil.strToIntDef(txtBroj.getText().trim(),broj);
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(),0);
		naziv = txtNaziv.getText().trim();
	}

	public boolean upis() {
		saEkrana();
		ArrayList<Object> paramsUpdate = new ArrayList<Object>();
		paramsUpdate.add(new Integer(sifra));
		boolean result = false;
	    // Writes the trimmed name to the service row whose SIFRA equals the entered code; an empty
	    // or non-numeric code field leaves sifra at 0, so the update targets SIFRA 0.
	    result = IzmjenaPoljaZaDokument.izmjeniPolje(naziv,"USLUGA", "NAZIV"," where SIFRA=? ", paramsUpdate );	
		return result;
	}
	
	protected void configureTable() {
		// The model has no columns until a query has run, so column widths are only set once
		// onShow has loaded data.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		SwingUtil.setColumn(tblSpisak, "NAZIV", 300,600,900);
		SwingUtil.setColumn(tblSpisak, "SIFRA", 50,85,100);
		super.configureTable();
	}

	public void onShow() {
		ArrayList<Object> params=new ArrayList<Object>();
		// The same value is added twice because SQL_LIST has two placeholders, one for each side
		// of the prefix comparison.
		params.add(new Integer(broj)); 
		params.add(new Integer(broj));
		mdlSpisak.setQuery(UslugefiskalizacijaDupli.SQL_LIST,params);
		configureTable();
	}



	public boolean unosIspravanDo(Component control) {
		saEkrana();
		// Only the code field reloads the list, using the broj just read by saEkrana; for any
		// other control, including txtBroj, the table is left as it is.
		if (control == txtSifra) {
			onShow();
			return true;
		}

		return true;
		
	}
	
	public void onItemSelect(int aRow,int aColumn, boolean aEditMode)
	{
		// Column 0 is SIFRA and column 1 is NAZIV, in the order SQL_LIST selects them.
		txtSifra.setText((mdlSpisak.getValueAt(aRow, 0)).toString());
		txtNaziv.setText((mdlSpisak.getValueAt(aRow, 1)).toString());
		// Refreshes naziv and broj so that the counter shows the selected row's trimmed length
		// against the current limit.
		saEkrana();
		lblBrojZnakova.setText("Broj znakova : "+naziv.length());
		lblBrojZnakova.setForeground(naziv.length() > broj  ? Color.red : new Color(0,102,102));
		if (aEditMode) SwingUtil.setFocusTo(txtNaziv,true);
		else SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
	
	public void printPressed(Component control) {	
		Map<String,Object> paramsMap = new HashMap<String,Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "Artiklifiskalizacija", getTitle());
		// Cancelling the dialog returns before any report is started; otherwise the report is
		// filled from the rows currently in mdlSpisak.
		if (!sd.execute())return;
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		new PokreniReport("Uslugefiskalizacija",mdlSpisak,paramsMap,application,sd.naStampac,sd.stampacOpciono);
	}

	public void posleUspeleAkcije() {
		// Re-runs the last query, so a renamed service whose prefix no longer matches another name
		// leaves the list, then returns focus to the code field.
		mdlSpisak.requery(); 
		SwingUtil.setFocusTo(txtSifra,true);	
	}

}
