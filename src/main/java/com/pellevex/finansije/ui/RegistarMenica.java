/*
 * Swing form for the rows of the menica table, which are identified by company code, client ID
 * (KOMTID) and registration code, with a table listing every row of the current client. saEkrana
 * copies the text fields into the private fields, resolves the typed client code to a komt ID and
 * refreshes the list. citanje loads one row into the same fields, and naEkran writes them back to
 * the screen. upis and brisanje build the key with dodajUslov, and upis adds the values with
 * dodajUpis, before calling insertTab or deleteTab. unosIspravanDo checks the fields in screen
 * order up to the focused control.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarMenica extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Evaluated once at class initialisation, so it uses whatever Opcije.komtpred holds at that
	 * moment; with komtpred the clause takes two parameters, otherwise one.
	 */
	public static final String opcK = Opcije.komtpred?" where SIFRAP=? and SIFRAK=?":" where SIFRAK=?";
	/**
	 * The column order matters: onItemSelect reads column 1 as REG, and configureTable finds
	 * columns by these aliases. The left outer join keeps menica rows that have no matching komt
	 * row, with SIFRAK then null.
	 */
	public static final String SQL_LIST =
		"select KOMT.SIFRA AS 'SIFRAK',M.SIFRA as 'REG',M.VRSTA as 'VRSTA',M.DATUMI as 'IZDAVANJE',M.DATUMP as 'PRIJEM',M.IZNOS as 'IZNOS',M.PUSTENA as 'PUSTENA' FROM menica as M " +
		" LEFT OUTER JOIN komt as KOMT ON M.KOMTID = KOMT.ID " +
		" WHERE M.KOMTID=? order by M.SIFRA";
	
	/**
	 * Database ID of the client resolved from sifrak; 0 means no client was found. It is the only
	 * parameter of SQL_LIST and part of the key in citanje, upis and brisanje.
	 */
	private int komtid = 0;
	/**
	 * Client code as typed in txtSifrak, as opposed to the komt ID in komtid.
	 */
	private int sifrak = 0;
	private String sifra = "";
	private String vrsta = "";
	private double iznos = 0;
	/**
	 * A null date means no date; upis writes 01.01.0001 in its place.
	 */
	private Date dospece;
	private Date datumi;
	private Date pustena;
	private Date datump;
	private String registrovana ="";
	private String osnov="";
	private String primedba = "";
	private String predao ="";
	private String primio ="";
	private String nalogodavac ="";
	private String banka = "";
	
	private JTextField txtSifrak;
	/**
	 * Read-only; filled by the NazivPoKljucuListener on txtSifrak with NAZIV from KOMT.
	 */
	private JTextField txtKomtNatpis;
	private JTextField txtSifra;
	private JTextField txtVrsta;
	private JTextField txtIznos;
	private JTextField txtDospece;
	private JTextField txtRegistrovana;
	private JTextField txtDatumi;
	private JTextField txtDatump;
	private JTextField txtOsnov;
	private JTextField txtPrimedba;
	private JTextField txtPredao;
	private JTextField txtPrimio;
	private JTextField txtPustena;
	private JTextField txtNalogodavac;
	private JTextField txtBanka;
	
	private DBTableModel mdlSpisak;
	
	/**
	 * txtVrsta and txtRegistrovana are dereferenced below, so they must already exist when
	 * super(aApp) returns. The defaults B and N match what naEkran shows for a record that was not
	 * found.
	 */
	public RegistarMenica(Application aApp) {
		super(aApp);
		setTitle("Registar menica");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		txtVrsta.setText("B");txtRegistrovana.setText("N");
		pack();
	}
	
	protected void initComponents() {
		txtSifrak = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
		// Accepts a number of at most 11 digits; saEkrana turns an empty value into 0.
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(320);
		// On focus change, looks up KOMT by SIFRA and shows NAZIV in txtKomtNatpis.
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtKomtNatpis,"KOMT","SIFRA","NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, this.application));
		txtSifra = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.setDocument(new StringDocument(20));
		txtVrsta = SwingUtil.createSelectAllTextField(50, true);
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrsta.setDocument(new StringDocument(1));
		// onItemSelect triggers this same listener when a list row is picked outside edit mode.
		txtVrsta.addFocusListener(new SviPodaciZaSifruListener(this));
		txtIznos = SwingUtil.createSelectAllTextField(88, true, SwingConstants.RIGHT);
		// Twelve digits with two decimals for the amount.
		txtIznos.setDocument(new NumberDocument(12,2));
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		txtDospece = SwingUtil.createSelectAllTextField(88, true);
		txtDospece.setDocument(new DateDocument());
		txtDospece.addFocusListener(new ProveraUnosaListener(this));
		txtRegistrovana = SwingUtil.createSelectAllTextField(50, true);
		txtRegistrovana.addFocusListener(new ProveraUnosaListener(this));
		txtRegistrovana.setDocument(new StringDocument(1));
		txtDatumi = SwingUtil.createSelectAllTextField(88, true);
		txtDatumi.setDocument(new DateDocument());
		txtDatumi.addFocusListener(new ProveraUnosaListener(this));
		txtDatump = SwingUtil.createSelectAllTextField(88, true);
		txtDatump.setDocument(new DateDocument());
		txtDatump.addFocusListener(new ProveraUnosaListener(this));
		txtOsnov = SwingUtil.createSelectAllTextField(400, true);
		txtOsnov.addFocusListener(new ProveraUnosaListener(this));
		txtOsnov.setDocument(new StringDocument(150));
		txtPrimedba = SwingUtil.createSelectAllTextField(400, true);
		txtPrimedba.addFocusListener(new ProveraUnosaListener(this));
		txtPrimedba.setDocument(new StringDocument(150));
		txtPrimedba = SwingUtil.createSelectAllTextField(400, true);
		txtPrimedba.addFocusListener(new ProveraUnosaListener(this));
		txtPrimedba.setDocument(new StringDocument(150));
		txtPredao = SwingUtil.createSelectAllTextField(400, true);
		txtPredao.addFocusListener(new ProveraUnosaListener(this));
		txtPredao.setDocument(new StringDocument(150));
		txtPrimio = SwingUtil.createSelectAllTextField(400, true);
		txtPrimio.addFocusListener(new ProveraUnosaListener(this));
		txtPrimio.setDocument(new StringDocument(150));
		// The red colour here matches the red labels given to the last three rows in
		// layoutComponents.
		txtPustena = SwingUtil.createSelectAllTextField(88, true,Color.red);
		txtPustena.setDocument(new DateDocument());
		txtPustena.addFocusListener(new ProveraUnosaListener(this));
		txtNalogodavac = SwingUtil.createSelectAllTextField(400, true,Color.red);
		txtNalogodavac.addFocusListener(new ProveraUnosaListener(this));
		txtNalogodavac.setDocument(new StringDocument(150));
		txtBanka = SwingUtil.createSelectAllTextField(400, true,Color.red);
		txtBanka.addFocusListener(new ProveraUnosaListener(this));
		txtBanka.setDocument(new StringDocument(150));
		// Tabbing out of the last field moves focus to the first component of pnlButtons.
		txtBanka.setNextFocusableComponent(pnlButtons.getComponent(0));
	}
	
	protected void layoutComponents(Container aContainer) {
		// Eleven grid rows, one for each aRow panel added below.
		JPanel aPanel = createGridPane(11, 1);
		JPanel aRow = createFlowPane();
		aRow.add(SwingUtil.createJLabel("Komitent: ", 90));
		aRow.add(txtSifrak);
		aRow.add(txtKomtNatpis);
		aPanel.add(aRow);
		aRow = createFlowPane();
		aRow.add(SwingUtil.createJLabel("Reg.broj: ", 90));
		aRow.add(txtSifra);
		aPanel.add(aRow);
		aRow = createFlowPane();
		aRow.add(SwingUtil.createJLabel("Vrsta(V/B\t): ", 90));
		aRow.add(txtVrsta);
		aRow.add(SwingUtil.createJLabel("Iznos: ", 90));
		aRow.add(txtIznos);
		aRow.add(SwingUtil.createJLabel("Dospe\u0107e: ", 82));
		aRow.add(txtDospece);
		aPanel.add(aRow);
		aRow = createFlowPane();
		aRow.add(SwingUtil.createJLabel("Registrovana: ", 90));
		aRow.add(txtRegistrovana);
		aRow.add(SwingUtil.createJLabel("Dat.izdavanja: ", 90));
		aRow.add(txtDatumi);
		aRow.add(SwingUtil.createJLabel("Dat.prijema: ", 82));
		aRow.add(txtDatump);
		aPanel.add(aRow);
		aRow = createFlowPane();
		aRow.add(SwingUtil.createJLabel("Os. izdavanja: ", 90));
		aRow.add(txtOsnov);
		aPanel.add(aRow);
		aRow = createFlowPane();
		aRow.add(SwingUtil.createJLabel("Primedba: ", 90));
		aRow.add(txtPrimedba);
		aPanel.add(aRow);
		aRow = createFlowPane();
		aRow.add(SwingUtil.createJLabel("Predao: ", 90));
		aRow.add(txtPredao);
		aPanel.add(aRow);
		aRow = createFlowPane();
		aRow.add(SwingUtil.createJLabel("Primio: ", 90));
		aRow.add(txtPrimio);
		aPanel.add(aRow);
		aRow = createFlowPane();
		aRow.add(SwingUtil.createJLabel("Dat.pu\u0161tanja: ", 90,Color.red));
		aRow.add(txtPustena);
		aPanel.add(aRow);
		aRow = createFlowPane();
		aRow.add(SwingUtil.createJLabel("Nalogodavac: ", 90,Color.red));
		aRow.add(txtNalogodavac);
		aPanel.add(aRow);
		aRow = createFlowPane();
		aRow.add(SwingUtil.createJLabel("Banka: ", 90,Color.red));
		aRow.add(txtBanka);
		aPanel.add(aRow);
		aContainer.add(aPanel);
	}
	
	/**
	 * Re-runs the list query for the current komtid on every call, so it also follows a client
	 * change made by saEkrana or citanje.
	 */
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(this.komtid));
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}
	
	protected void configureTable() {
		// With no columns there is nothing to set up, so the column settings are skipped.
		if(mdlSpisak.getColumnCount() == 0) return;
		SwingUtil.setColumn(getTable(), "SIFRAK", "Komt.", 40, 50, 100);
		SwingUtil.setColumn(getTable(), "REG", "Reg. broj", 40, 50, 100);
		SwingUtil.setColumn(getTable(), "VRSTA", "Vrsta", 40, 50, 100);
		SwingUtil.setColumn(getTable(), "IZDAVANJE", "D.izdavanje", 70, 80, 120);
		SwingUtil.setColumn(getTable(), "PRIJEM", "D.prijem", 70, 80, 120);
		SwingUtil.setColumn(getTable(), "IZNOS", "Iznos", 70, 80, 120);
		SwingUtil.setColumn(getTable(), "PUSTENA", "Dospe\u0107e", 70, 80, 120);
		super.configureTable();
	}	
	
	@Override
	public void saEkrana() {
		// Text that does not parse becomes 0 through the default; an empty amount becomes 0 the
		// same way.
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		sifra = txtSifra.getText().trim();
		vrsta = txtVrsta.getText().trim();
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
		dospece = Util.strToDate(txtDospece.getText().trim());
		registrovana= txtRegistrovana.getText().trim();
		datumi= Util.strToDate(txtDatumi.getText().trim());
		datump =Util.strToDate(txtDatump.getText().trim()); 
		osnov=txtOsnov.getText().trim();
		primedba=txtPrimedba.getText().trim();
		predao=txtPredao.getText().trim();
		primio=txtPrimio.getText().trim();
		pustena=Util.strToDate(txtPustena.getText().trim());
		nalogodavac=txtNalogodavac.getText().trim();
		banka=txtBanka.getText().trim();
		
		// The client lookup is limited to the current company only when Opcije.komtpred is set;
		// otherwise the code alone picks the komt row.
		if(Opcije.komtpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		CursorTableModel crs = readTab("komt");
		// Zero when no client has this code; onShow then lists the rows for KOMTID 0.
		komtid= !crs.isEmpty()?crs.getIntAtCol("ID"):0;
		onShow();
	}
	
	/**
	 * Fills the screen from the private fields. txtSifra is not touched, so the registration code
	 * stays as typed.
	 */
	public void naEkran(){
		
		// The client code is reloaded from the ID only when a client is known; otherwise txtSifrak
		// keeps its text.
		if(komtid != 0){
			dodajUslov("ID", komtid);
			CursorTableModel crs = readTab("komt");
			sifrak= !crs.isEmpty()?crs.getIntAtCol("SIFRA"):0;
			txtSifrak.setText(String.valueOf(sifrak));
		}
		// With no record found, the kind field shows B and the registered field shows N, and the
		// other fields are blanked.
		txtVrsta.setText(slogPronadjen?vrsta:"B");
		txtIznos.setText(slogPronadjen?String.valueOf(iznos):"");
		txtDospece.setText(slogPronadjen?Util.formatDate(dospece):"");
		txtRegistrovana.setText(slogPronadjen?registrovana:"N");
		txtDatumi.setText(slogPronadjen?Util.formatDate(datumi):"");
		txtDatump.setText(slogPronadjen?Util.formatDate(datump):"");
		txtOsnov.setText(slogPronadjen?osnov:"");
		txtPrimedba.setText(slogPronadjen?primedba:"");
		txtPredao.setText(slogPronadjen?predao:"");
		txtPustena.setText(slogPronadjen?Util.formatDate(pustena):"");
		txtPrimio.setText(slogPronadjen?primio:"");
		txtNalogodavac.setText(slogPronadjen?nalogodavac:"");
		txtBanka.setText(slogPronadjen?banka:"");
		// Runs the listener that was attached with txtKomtNatpis as its target, so the name
		// matches the code just set.
		NazivPoKljucuListener.odreagujZa(txtSifrak);
		
	}
	
	/**
	 * A check runs only for fields that come before aControl. Example: for txtIznos, the code must
	 * be non-empty and the kind must be B or V (in any case), and the method then returns true. A
	 * letter typed as b is accepted and stored as typed, since saEkrana does not change its case.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Returns before saEkrana, so leaving the client code field never reads the screen or
		// shows an error.
		if(aControl == txtSifrak)return true;
		saEkrana();
		if(aControl == txtSifra){
			if(sifrak == 0){
				SwingUtil.prikaziNeispravanUnos(this, "Unesite \u0161ifru komitenta.");
				SwingUtil.setFocusTo(txtSifrak, true);
				return false;
			}
			if(Opcije.komtpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifrak);
			CursorTableModel crs = readTab("komt");
			komtid = !crs.isEmpty()?crs.getIntAtCol("ID"):0;
			if(komtid == 0){
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom \u0161ifrom!");
				SwingUtil.setFocusTo(txtSifrak, true);
				return false;
			}
			onShow();
			ArrayList<Object> paramsPrva = new ArrayList<Object>();
			paramsPrva.add(Integer.valueOf(komtid));
			// Puts into txtSifra the first free SIFRA among this client's menica rows.
			PrviSlobodanBrojListener.pronadji(txtSifra, "menica", "SIFRA", " where KOMTID=?  ", paramsPrva);
			return true;
		}else if(sifra.length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if(aControl == txtVrsta)return true;
		else if(!"B".equalsIgnoreCase(vrsta) && !"V".equalsIgnoreCase(vrsta)){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu B ili V!");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		// No checks exist for the amount or the due date.
		if(aControl == txtIznos)return true;
		if(aControl == txtDospece)return true;
		if(aControl == txtRegistrovana)return true;
		else if(!"N".equalsIgnoreCase(registrovana) && !"D".equalsIgnoreCase(registrovana)){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu D ili N!");
			SwingUtil.setFocusTo(txtRegistrovana, true);
			return false;
		}
		// Both dates are required for any control after their own field.
		if(aControl == txtDatumi)return true;
		else if(datumi == null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum izmjene!");
			SwingUtil.setFocusTo(txtDatumi, true);
			return false;
		}
		if(aControl == txtDatump)return true;
		else if(datump == null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum prijema!");
			SwingUtil.setFocusTo(txtDatump, true);
			return false;
		}
		// No later field has a check, so every remaining control yields true.
		if(aControl == txtOsnov)return true;
		if(aControl == txtPrimedba)return true;
		if(aControl == txtPredao)return true;
		if(aControl == txtPrimio)return true;
		if(aControl == txtDatump)return true;
		if(aControl == txtPustena)return true;
		if(aControl == txtNalogodavac)return true;
		if(aControl == txtBanka)return true;
		return true;
	}
	
	public void deletePressed(Component aControl) {
		// Reloads the row first, so deletion is offered only when a row with this company code,
		// client and code exists.
		citanje();
		if(!slogPronadjen)return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Menice \"" + sifra + "\"");
		if(!potvrda)return;
		// The superclass does the actual deletion after the user confirms.
		super.deletePressed(aControl);
	}
	
	public void printPressed(Component aControl) {
		// Opens a separate print form; only the application is passed to it.
		StampaMenice form = new StampaMenice(application);
		application.showFrame(form);
	}
	
	@Override
	public boolean citanje() {
		// saEkrana runs first so that sifra and komtid reflect the screen and the list follows the
		// chosen client.
		saEkrana();
		onShow();
		// Unlike the client lookup in saEkrana, the company code is always part of this key.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		dodajUslov("KOMTID", komtid);
		CursorTableModel rs = readTab("menica");
		slogPronadjen = !rs.isEmpty();
		vrsta = slogPronadjen?rs.getStringAtCol("VRSTA"):"";
		iznos = slogPronadjen?rs.getDoubleAtCol("IZNOS"):0;
		dospece = slogPronadjen?rs.getDateAtCol("DOSPECE"):null;
		registrovana= slogPronadjen?rs.getStringAtCol("REGISTROVANA"):"";
		datumi = slogPronadjen?rs.getDateAtCol("DATUMI"):null;
		datump = slogPronadjen?rs.getDateAtCol("DATUMP"):null;
		osnov=slogPronadjen?rs.getStringAtCol("OSNOV"):"";
		primedba=slogPronadjen?rs.getStringAtCol("PRIMEDBA"):"";
		predao=slogPronadjen?rs.getStringAtCol("PREDAO"):"";
		primio=slogPronadjen?rs.getStringAtCol("PRIMIO"):"";
		pustena=slogPronadjen?rs.getDateAtCol("PUSTENA"):null;
		nalogodavac=slogPronadjen?rs.getStringAtCol("NALOGODAVAC"):"";
		banka=slogPronadjen?rs.getStringAtCol("BANKA"):"";
		// On a miss, komtid becomes 0 and sifrak then comes out as 0 as well, so naEkran leaves
		// txtSifrak as typed.
		komtid= slogPronadjen?rs.getIntAtCol("KOMTID"):0;
		
		dodajUslov("ID", komtid);
		rs = readTab("komt");
		sifrak = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
		return slogPronadjen;
	}
	
	@Override
	public boolean upis() {
		// The key of company code, KOMTID and SIFRA is the same one that citanje and brisanje use.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("KOMTID", komtid);
		dodajUslov("SIFRA", sifra);
		dodajUpis("VRSTA", vrsta);
		dodajUpis("IZNOS", iznos);
		dodajUpis("DOSPECE", dospece==null?Util.strToDate("01.01.0001"):dospece);
		dodajUpis("REGISTROVANA", registrovana);
		// A missing date is written as 01.01.0001, so a null is never passed for DOSPECE, DATUMI,
		// DATUMP or PUSTENA.
		dodajUpis("DATUMI",datumi==null?Util.strToDate("01.01.0001"):datumi);
		dodajUpis("DATUMP", datump==null?Util.strToDate("01.01.0001"):datump);
		dodajUpis("OSNOV", osnov);
		dodajUpis("PRIMEDBA", primedba);
		dodajUpis("PREDAO", predao);
		dodajUpis("PRIMIO", primio);
		dodajUpis("PUSTENA", pustena==null?Util.strToDate("01.01.0001"):pustena);
		dodajUpis("NALOGODAVAC", nalogodavac);
		dodajUpis("BANKA", banka);
		return insertTab("menica");
	}
	
	@Override
	public boolean brisanje() {
		// komtid and sifra come from the last saEkrana or citanje, which deletePressed runs first.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("KOMTID", komtid);
		dodajUslov("SIFRA", sifra);
		return deleteTab("menica");
	}
	
	@Override
	public void posleUspeleAkcije() {
		// Reruns the list with the current komtid. With slogPronadjen cleared, naEkran resets
		// every field except the client and registration codes, and focus returns to the client
		// code.
		mdlSpisak.requery();
		slogPronadjen = false;
      naEkran();
		SwingUtil.setFocusTo(txtSifrak, true);
	}
	
	
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 1 is REG in SQL_LIST. Outside edit mode, the SviPodaciZaSifruListener on txtVrsta
		// is triggered for the chosen code.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 1).toString());
		if(aEditMode)SwingUtil.setFocusTo(txtSifra, true);
		else SviPodaciZaSifruListener.odreagujZa(txtVrsta);
	}
}
