/*
 * Maintains rows of the trosak table through a form holding a code, a name and an account number,
 * with a list of existing rows below it. The list and report queries share a company filter that
 * is added only when Opcije.trosakpred is set; the current company code is then passed as their
 * single parameter. saEkrana copies the form into the fields, and unosIspravanDo checks them and
 * resolves the account number to a kont row id in kontid. citanje, upis and brisanje queue
 * conditions and values with dodajUslov and dodajUpis before each table call, and naEkran writes
 * the fields back to the form.
 */
package com.pellevex.robno.ui;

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
import com.pellevex.basetools.ui.SystemOut;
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

public class RegistarTrosak extends RegistarFrame {
	private static final long serialVersionUID = -4255821557716224068L;

	// filter po preduzecu kada su troskovi vezani za preduzece
	public static final String opcG = (Opcije.trosakpred) ? " where T.SIFRAP=? ": "";

	/**
	 * The column aliases are the names configureTable uses to size the columns, and Sifra must
	 * stay first because onItemSelect reads column 0.
	 */
	public static final String SQL_LIST = new StringBuilder( "select ")
							.append(" T.SIFRA as \'Sifra\', ")
							.append("T.NAZIV as \'Naziv\', ")
							.append("K.KONTO as \'Konto\' " )
							.append("from trosak AS T ")
							.append("LEFT OUTER JOIN kont AS K ON T.KONTID=K.ID")
							.append(opcG)
							.append(" order by T.SIFRA")
							.toString();
	
	public static final String SQL_REPORT = new StringBuilder( "select ")
	.append("T.SIFRA, T.NAZIV,K.KONTO ")
	.append("from trosak AS T  ")
	.append("LEFT OUTER JOIN kont AS K ON T.KONTID=K.ID")
	.append(opcG)
	.append(" order by T.SIFRA")
	.toString();
	
	private int sifra = 0;
	private String naziv = "";
	/**
	 * Set only by unosIspravanDo and citanje, never by saEkrana, so upis writes whichever of these
	 * last ran.
	 */
	private int kontid=0;
	private String konto = "";
	
	private JTextField txtSifra;	
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;	
	private JTextField txtKonto;	

	private DBTableModel mdlSpisak;

	public RegistarTrosak(Application aApp) {
		super(aApp);
		setTitle("Registar troška");
		mdlSpisak = new DBTableModel();
		this.getTable().setModel(mdlSpisak);		
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	protected void initComponents(){		
		txtSifra = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(315);
		// The listener is given the read-only field beside the code and the table and column to
		// look in, plus the same company option.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "TROSAK","SIFRA",Opcije.trosakpred));
		
		txtNaziv = SwingUtil.createSelectAllTextField(366, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(50));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtKonto = SwingUtil.createSelectAllTextField(60, true);
		txtKonto.setDocument(new StringDocument(8));
		// After the account field, focus moves to the first button in the button panel.
		txtKonto.setNextFocusableComponent(pnlButtons.getComponent(0));

	}
	protected void layoutComponents(Container aContainer){
		JPanel glavniOkvir = createGridPane(3,1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: " , 40));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);		
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 40));
		row.add(txtNaziv);		
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto: ", 40));
		row.add(txtKonto);		
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);		
	}

	@Override
	public void onShow(){
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		// The parameter list is built every time but passed only when the filter placeholder is
		// present.
		mdlSpisak.setQuery(SQL_LIST,(Opcije.trosakpred)? params : null);
		configureTable();
	}

	@Override
	protected void configureTable(){
		// Column settings need the model's columns, so an empty model is left as it is.
		if(mdlSpisak.getColumnCount() == 0)
			return;
		tblSpisak.setModel(mdlSpisak);	
		SwingUtil.setColumn(tblSpisak,"Sifra", 60, 80, 100);		
		SwingUtil.setColumn(tblSpisak,"Naziv", 200, 500, 800);
		SwingUtil.setColumn(tblSpisak,"Konto", 60, 80, 100);
		super.configureTable();
	}

	public void saEkrana(){
		// Non-numeric or empty text gives 0, which unosIspravanDo rejects as a missing code.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		konto = txtKonto.getText().trim();
	}

	public void naEkran(){
		// When no record was found the code field is left alone, so the code the user typed stays
		// while the other fields are cleared.
		if(slogPronadjen) 
			txtSifra.setText(String.valueOf(sifra));					
		txtNaziv.setText((slogPronadjen) ? naziv : "");		
		txtKonto.setText((slogPronadjen) ? String.valueOf(konto) : "");		
	}

//	--------------------
//	ProveraUnosaListener
//	--------------------

	public boolean unosIspravanDo(Component aKontrola){
		// Checks run in field order and stop at the given control: for txtNaziv only the code is
		// checked, for txtKonto the code and the name, and for any other control all three.
		if(aKontrola == txtSifra) 
			return true;
		saEkrana();
		if(sifra == 0){
			SwingUtil.prikaziNeispravanUnos(this,"Šifru poreza je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if(aKontrola == txtNaziv) 
			return true;		
		if(naziv.length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Naziv poreza je neophodno unijeti.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		if(aKontrola == txtKonto) return true;
		// Accounts are looked up within the current company only when Opcije.kontpred is set.
		if (Opcije.kontpred)
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("KONTO",konto);
		CursorTableModel rs = findCol("kont", "ID");
		kontid = (!rs.isEmpty())? rs.getIntAtCol("ID") : 0  ;
		// An empty account is accepted with kontid 0; a non-empty one with no match in kont is
		// rejected.
		if(kontid == 0 && konto.length() != 0){
			SwingUtil.prikaziNeispravanUnos(this,"Konto  je neispravan .");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}
		return true;
	}

	@Override
	public void deletePressed(Component aKontrola){
		// Re-reads the row for the code on screen so the confirmation shows its stored name, and
		// nothing is deleted when no row matches.
		citanje();
		if(!slogPronadjen) 
			return;        
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				new StringBuilder("Trosak \"")
				.append(naziv)
				.append("\"")
				.toString());
		if(!potvrda) 
			return;
		super.deletePressed(aKontrola);
	}
	
	public void printPressed(Component aKontrola){		
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		SystemOut.println("OPCIJE: trosakpred "+ Opcije.trosakpred);
		SystemOut.println("OPCIJE: opcG "+ opcG );
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarTrosak", "Registar Troška");
		if (sd.execute() ){			
			paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
			// Both branches run the same report; only the first passes the company code for the
			// filter placeholder.
			if(Opcije.trosakpred )
				new PokreniReport("RegistarTrosak",
					SQL_REPORT,					
					params,
					paramsMap,
					application,
					sd.naStampac,
					sd.stampacOpciono);
			else{
				new PokreniReport("RegistarTrosak",
						SQL_REPORT,null,paramsMap,			
						application,
						sd.naStampac,
						sd.stampacOpciono);
			}
				
		}
	}

	@Override
	public boolean citanje(){
		saEkrana();
		// The company condition is added before the code so the lookup stays within the current
		// company when the option is on.
		if(Opcije.trosakpred )
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);			
		dodajUslov("SIFRA" , sifra);						
		CursorTableModel rs = readTab("trosak");
		slogPronadjen = !rs.isEmpty();
		naziv = (slogPronadjen)? rs.getStringAtCol("NAZIV"):"";
		kontid = (slogPronadjen) ? rs.getIntAtCol("KONTID"):0;
		// The account number is fetched from kont by the stored id; with no record kontid is 0 and
		// konto becomes empty unless a kont row has id 0.
		dodajUslov("ID" , kontid);
		rs= findCol("kont", "KONTO");
		konto = (!rs.isEmpty())? rs.getStringAtCol("KONTO"):"";
		return slogPronadjen;
	}

	public boolean upis(){
		if(Opcije.trosakpred )
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);	
		dodajUslov("SIFRA" , sifra);
		dodajUpis("NAZIV" , naziv);
		dodajUpis("KONTID" , kontid);
		// With the option off, the company code is written as a value instead of being used as a
		// condition.
		if(!Opcije.trosakpred )
		dodajUpis("SIFRAP", Procedure.sifra_preduzeca);		
		boolean result = insertTab("trosak");
		return result;
	}

	public boolean brisanje(){
		if(Opcije.trosakpred )
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA" , sifra);
		boolean result = deleteTab("trosak");
		return result;
	}

	public void posleUspeleAkcije(){
		mdlSpisak.requery();
		// Clearing the flag makes naEkran empty the name and account fields while keeping the code
		// text.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode){
		// Column 0 is the code. In edit mode focus moves to the name; otherwise the listener on
		// the name field is run so that it can act on that code.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if(aEditMode) 
			SwingUtil.setFocusTo(txtNaziv, true);
		else 
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
}
