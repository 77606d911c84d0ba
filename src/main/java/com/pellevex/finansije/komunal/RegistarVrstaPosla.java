/*
 * Maintains the vrstap table of work types with code, name, side (VRSTA) and a one-character sign
 * (OZNAKA), along with a list of rows and a printed report. saEkrana copies the four fields into
 * instance state. citanje fills that state from the row for the code and sets slogPronadjen.
 * naEkran writes name, side and sign back to the form. upis checks the whole form before
 * inserting, and deletePressed re-reads the row and asks for confirmation before the inherited
 * delete runs. Validation messages end in "uneti." or "unijeti." depending on Opcije.verzija.
 */
package com.pellevex.finansije.komunal;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarVrstaPosla extends RegistarFrame{

	private static final long serialVersionUID = 1L;
	/**
	 * The aliases Strana and Znak are the names configureTable sizes, and Sifra being first is
	 * what onItemSelect reads as column 0.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv', VRSTA as 'Strana', OZNAKA as 'Znak' from vrstap  order by SIFRA";
	/**
	 * OZNAKA is exposed to the report under the name ZNAK.
	 */
	public static final String SQL_REPORT = "SELECT SIFRA, NAZIV, VRSTA, (P.OZNAKA)ZNAK  from vrstap  AS P ORDER BY SIFRA";

	public RegistarVrstaPosla(Application aApp) {
		super(aApp);
		setTitle("Registar vrste posla");
		// The model is attached to the table only in configureTable, after onShow has set its
		// query.
		mdlSpisak = new DBTableModel();
		pack();
		}
	

	private int sifra=0;
	private String naziv="";
	private int vrsta=0;
	/**
	 * Starts as a single space, but a citanje miss sets it to an empty string.
	 */
	private String oznaka=" ";

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtVrsta;
	private JTextField txtOznaka;
	private DBTableModel mdlSpisak;

	protected void initComponents() {
		txtSifra=SwingUtil.createSelectAllTextField(50,true);
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra=SwingUtil.createReadOnlyTextField(230);
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra,txtSlobodnaSifra,"vrstap","SIFRA",false));
		 
		txtNaziv=SwingUtil.createSelectAllTextField(280,true);
		txtNaziv.setDocument(new StringDocument(30));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtVrsta=SwingUtil.createSelectAllTextField(50,true);
		txtVrsta.setDocument(new NumberDocument(5));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));

		txtOznaka=SwingUtil.createSelectAllTextField(20,true);
		txtOznaka.setDocument(new StringDocument(1));
		txtOznaka.addFocusListener(new ProveraUnosaListener(this));
		// Tabbing out of the sign field moves focus to the first button of pnlButtons.
		txtOznaka.setNextFocusableComponent(pnlButtons.getComponent(0));
		}


	protected void layoutComponents(Container aContainer) {
		JPanel pnlGridMain=createGridPane(4,1);
		  
		JPanel pnlFlow=createFlowPane();
			pnlFlow.add(SwingUtil.createJLabel("Vrsta posla ",81));
			pnlFlow.add(txtSifra);
			pnlFlow.add(txtSlobodnaSifra);
		pnlGridMain.add(pnlFlow);
		
		pnlFlow=createFlowPane();
			pnlFlow.add(SwingUtil.createJLabel("Naziv ",81));
			pnlFlow.add(txtNaziv);
		pnlGridMain.add(pnlFlow);
		
		pnlFlow=createFlowPane();
			pnlFlow.add(SwingUtil.createJLabel("Strana ",81));
			pnlFlow.add(txtVrsta);
			// The label lists 1 and 2 as the sides, but unosIspravanDo only checks that the value
			// is non-zero.
			pnlFlow.add(SwingUtil.createJLabel(" (1-duguje, 2-potraz) ", 81));
		pnlGridMain.add(pnlFlow);
		
		pnlFlow=createFlowPane();
			pnlFlow.add(SwingUtil.createJLabel("Oznaka (+,-) ",81));
			pnlFlow.add(txtOznaka);
		pnlGridMain.add(pnlFlow);
		aContainer.add(pnlGridMain);
	}
	
	public boolean brisanje() {
		saEkrana();
		// Deletes by the code currently on screen, which deletePressed has just re-read and had
		// confirmed.
		dodajUslov("SIFRA", sifra);
		return deleteTab("vrstap");
	}
	
	public boolean citanje() {
		saEkrana();
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs=readTab("vrstap");
		slogPronadjen=!rs.isEmpty();
		naziv=slogPronadjen?rs.getStringAtCol("NAZIV"):"";
		vrsta=slogPronadjen?rs.getIntAtCol("VRSTA"):0;
		oznaka=slogPronadjen?rs.getStringAtCol("OZNAKA"):"";
		return false;
	}
	/**
	 * txtSifra is never written here, so the typed code survives both a hit and a miss.
	 */
	public void naEkran() {
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtVrsta.setText(slogPronadjen ? vrsta+"" : "");
		txtOznaka.setText(slogPronadjen ? oznaka : "");

	}
	public void saEkrana() {
		sifra=NumberUtil.strToIntDef(txtSifra.getText().trim(),0);
		naziv=txtNaziv.getText().trim();
		// Non-numeric side text becomes 0, which validation rejects.
		vrsta=NumberUtil.strToIntDef(txtVrsta.getText().trim(),0);
		oznaka=txtOznaka.getText().trim();

	}
	public boolean upis() {
		saEkrana();
		// pnlButtons matches none of the field checks, so every rule runs; for example, side 0
		// stops the insert.
		if (!unosIspravanDo(pnlButtons)) return false;
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("VRSTA", vrsta);
		dodajUpis("OZNAKA", oznaka);
		return insertTab("vrstap");
	}
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen=false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);	
	}
	/**
	 * Staged like the form order: leaving txtSifra always passes, txtNaziv needs only a code,
	 * txtVrsta also needs a name, and anything later also needs a non-zero side.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl==txtSifra) return true;
		saEkrana();
		if (sifra==0){
			// The message ending is "uneti." when Opcije.verzija equals "S" in any case, and
			// "unijeti." otherwise.
			SwingUtil.prikaziNeispravanUnos(this, "Šifru je neophodno "+(Opcije.verzija.equalsIgnoreCase("S")?"uneti.":"unijeti."));
			SwingUtil.setFocusTo(txtSifra,true);
			return false;
		}
		if (aControl==txtNaziv) return true;
		if (naziv.length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Naziv je neophodno "+(Opcije.verzija.equalsIgnoreCase("S")?"uneti.":"unijeti."));
			SwingUtil.setFocusTo(txtNaziv,true);
			return false; 
		}
		
		if (aControl==txtVrsta) return true;
		if (vrsta==0){
			SwingUtil.prikaziNeispravanUnos(this, "Vrstu je  neophodno "+(Opcije.verzija.equalsIgnoreCase("S")?"uneti.":"unijeti."));
			SwingUtil.setFocusTo(txtVrsta,true);
			return false; 
		}
		if (aControl==txtOznaka) return true;

		return true;
	}
	
	@Override
	public void onShow() {
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}
	
	@Override
	protected void configureTable() {
		// Skips setup until the query has produced columns to size by name.
		if (mdlSpisak.getColumnCount()==0) return;
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(getTable(), "Sifra", 50, 80, 90);
		SwingUtil.setColumn(getTable(), "Naziv", 270, 400, 440);
		SwingUtil.setColumn(getTable(), "Strana", 40, 50, 60);
		SwingUtil.setColumn(getTable(), "Znak", 40, 50, 60);
		super.configureTable();
	}
	
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv,true);
		} else {
			// In browse mode txtNaziv is handed to the listener's static handler instead of
			// receiving focus.
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}//onItemSelect()
	
	@Override
	public void deletePressed(Component aControl) {
		// Refreshes the record for the typed code so the confirmation can show its code and name,
		// and so nothing happens if the code is not found.
		citanje();
		if (slogPronadjen==false) return;
		boolean potvrda;
		potvrda=SwingUtil.brisanjePotvrdjeno(this, "Vrstap \""+sifra+" "+naziv+"\"");
		if (potvrda==false) return;
		super.deletePressed(aControl);
	}
	
	public void printPressed(Component aControl) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
	    paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
	    StampaDialog sd = new StampaDialog(application.getMainFrame(),"RegistarVrstePosla",getTitle());
	    // A cancelled print dialog returns without starting the report.
	    if (sd.execute()==false) return;
	    paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
	    new PokreniReport("komunal/RegistarVrstePosla",SQL_REPORT, null, paramsMap, application, sd.naStampac, sd.stampacOpciono);
	}


}
