/*
 * Swing window for keeping a company's register of cars, keyed by chassis number within the
 * current company code. It shows a list of cars, edits one record in text fields and prints a
 * report. saEkrana copies the text fields into the private String and Date fields, and naEkran
 * copies them back. citanje, upis and brisanje turn those fields into conditions and values for
 * the inherited table helpers on table auto. The slogPronadjen flag, set by citanje, decides
 * whether the form shows a loaded record or a blank one.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarAuta extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * The single ? is bound to the company code. TIP is aliased as NAZIV, so the report gets SIFRA
	 * and NAZIV columns.
	 */
	public static final String SQL_REPORT= "select SIFRA, TIP as NAZIV from auto where SIFRAP=? order by SIFRA";

	// Ovdje idu deklaracije polja...
	private String sifra="";
	/**
	 * These fields hold the record between the screen and the database; Strings start empty and
	 * the date starts null.
	 */
	private String tip="";
	private String brojmotora="";
	private String regbroj="";
	private Date datreg=null;
	private String marka="";
	private String motor="";
	private String mjenjac="";
	private String godina="";
	private String ime="";
		
	private JTextField txtSifra;
	private JTextField txtTip;
	private JTextField txtBrojmotora;
	private JTextField txtRegbroj;	
	private JTextField txtDatreg;
	private JTextField txtMarka;
	private JTextField txtMotor;
	private JTextField txtMjenjac;
	private JTextField txtGodina;
	private JTextField txtIme;
	
	private DBTableModel mdlSpisak;

	/**
	 * The list model is created here and put on the table, so mdlSpisak holds no query until
	 * onShow sets one.
	 */
	public RegistarAuta(Application aApp) {
		super(aApp);
		setTitle("Registar Auta");
		mdlSpisak= new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	protected void initComponents() {		
		txtSifra= SwingUtil.createSelectAllTextField(260, true);
		txtSifra.setDocument(new StringDocument(50));
		txtTip= SwingUtil.createSelectAllTextField(260, true);				
		// txtTip gets two focus listeners: the per-field input check and a
		// SviPodaciZaSifruListener, which onItemSelect also uses.
		txtTip.addFocusListener(new ProveraUnosaListener(this));		
		txtTip.setDocument(new StringDocument(50));
		txtTip.addFocusListener(new SviPodaciZaSifruListener(this));				
		txtBrojmotora= SwingUtil.createSelectAllTextField(260, true);		
		txtBrojmotora.setDocument(new StringDocument(50));
		txtBrojmotora.addFocusListener(new ProveraUnosaListener(this));
		txtRegbroj= SwingUtil.createSelectAllTextField(260, true);		
		txtRegbroj.setDocument(new StringDocument(50));
		txtRegbroj.addFocusListener(new ProveraUnosaListener(this));		
		txtDatreg= SwingUtil.createSelectAllTextField(260, true);		
		// The registration date field uses DateDocument instead of the 50-character StringDocument
		// used by the other fields.
		txtDatreg.setDocument(new DateDocument());
		txtDatreg.addFocusListener(new ProveraUnosaListener(this));
		txtMarka= SwingUtil.createSelectAllTextField(260, true);		
		txtMarka.setDocument(new StringDocument(50));
		txtMarka.addFocusListener(new ProveraUnosaListener(this));
		txtMotor= SwingUtil.createSelectAllTextField(260, true);		
		txtMotor.setDocument(new StringDocument(50));
		txtMotor.addFocusListener(new ProveraUnosaListener(this));
		txtMjenjac= SwingUtil.createSelectAllTextField(260, true);		
		txtMjenjac.setDocument(new StringDocument(50));
		txtMjenjac.addFocusListener(new ProveraUnosaListener(this));
		txtGodina= SwingUtil.createSelectAllTextField(260, true);		
		txtGodina.setDocument(new StringDocument(50));
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtIme= SwingUtil.createSelectAllTextField(260, true);		
		txtIme.setDocument(new StringDocument(50));
		txtIme.addFocusListener(new ProveraUnosaListener(this));
	
		// After the last field, focus moves to the first component of the button panel.
		txtIme.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		
		// A grid of any number of rows in one column; each row is a flow panel with a 150-pixel
		// label and its field.
		JPanel jp= createGridPane(0, 1);
		JPanel p;
		
		p= createFlowPane();
		p.add(SwingUtil.createJLabel("Broj šasije: ", 150));
		p.add(txtSifra);		
		jp.add(p);		

		p= createFlowPane();
		p.add(SwingUtil.createJLabel("Tip/Model :", 150));
		p.add(txtTip);
		jp.add(p);
		
		p= createFlowPane();
		p.add(SwingUtil.createJLabel("Broj motora :", 150));
		p.add(txtBrojmotora);
		jp.add(p);
		
		p= createFlowPane();
		p.add(SwingUtil.createJLabel("Reg. Broj :", 150));
		p.add(txtRegbroj);
		jp.add(p);
		
		p= createFlowPane();
		p.add(SwingUtil.createJLabel("Datum prve registracije :", 150));
		p.add(txtDatreg);
		jp.add(p);
		
		p= createFlowPane();
		p.add(SwingUtil.createJLabel("Marka :", 150));
		p.add(txtMarka);
		jp.add(p);
		
		p= createFlowPane();
		p.add(SwingUtil.createJLabel("Motor :", 150));
		p.add(txtMotor);
		jp.add(p);
		
		p= createFlowPane();
		p.add(SwingUtil.createJLabel("Mjenjač :", 150));
		p.add(txtMjenjac);
		jp.add(p);
		
		p= createFlowPane();
		p.add(SwingUtil.createJLabel("Godina proizvodnje:", 150));
		p.add(txtGodina);
		jp.add(p);
		
		p= createFlowPane();
		p.add(SwingUtil.createJLabel("Ime i prezime:", 150));
		p.add(txtIme);
		jp.add(p);
		
		aContainer.add(jp);
	}
	
	@Override
	public void onShow() {
		ArrayList<Object> params= new ArrayList<Object>();
		// The company code fills the SIFRAP=? placeholder, so the list shows only this company's
		// cars.
		params.add(new Integer(Procedure.sifra_preduzeca));
		// The aliases 'Sifra' and 'Tip' must match the column names set in configureTable. The
		// first column must stay the chassis number, because onItemSelect reads column 0.
		String SQL_LIST= "select SIFRA as 'Sifra', TIP as 'Tip' from auto where SIFRAP=? order by SIFRA";
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// With no columns yet, for example before any query has run, there is nothing to size, so
		// the base configuration is skipped too.
		if (mdlSpisak.getColumnCount()==0)
			return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", 100, 250, 400);
		SwingUtil.setColumn(tblSpisak, "Tip", 100, 250, 400);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		sifra=txtSifra.getText().trim();
		tip= txtTip.getText().trim();
		brojmotora= txtBrojmotora.getText().trim();
		regbroj= txtRegbroj.getText().trim();
		// The date goes through Util.strToDate on the trimmed text. Every other field is stored as
		// trimmed text.
		datreg= Util.strToDate(txtDatreg.getText().trim());
		marka= txtMarka.getText().trim();
		motor= txtMotor.getText().trim();
		mjenjac= txtMjenjac.getText().trim();
		godina= txtGodina.getText().trim();
		ime= txtIme.getText().trim();
	}

	public void naEkran() {
		// When no record was found, the chassis field is left unchanged so the key the user typed
		// stays. The date field then defaults to today rather than blank.
		if (slogPronadjen) txtSifra.setText(String.valueOf(sifra));
		txtTip.setText(slogPronadjen ? tip : "");
		txtBrojmotora.setText(slogPronadjen ? brojmotora : "");
		txtRegbroj.setText(slogPronadjen ? regbroj : "");
		txtDatreg.setText(slogPronadjen ? Util.formatDate(datreg) : Util.formatDate(new Date()));
		txtMarka.setText(slogPronadjen ? marka : "");
		txtMotor.setText(slogPronadjen ? motor : "");
		txtMjenjac.setText(slogPronadjen ? mjenjac : "");
		txtGodina.setText(slogPronadjen ? godina : "");
		txtIme.setText(slogPronadjen ? ime : "");
		
	}

	/**
	 * Checks run in field order and stop at the control being left. Leaving txtSifra always
	 * passes, and leaving txtTip needs only a chassis number. Leaving any later field needs both
	 * the chassis number and the type. For example, with chassis "X1" and an empty type, leaving
	 * txtMarka shows the type message and returns focus to txtTip.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl==txtSifra) return true;
		saEkrana();
		if (sifra.length()==0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Broj šasije je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl==txtTip) return true;
		if (tip.length()==0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Tip je neophodno unijeti.");
			SwingUtil.setFocusTo(txtTip, true);
			return false;
		}
		if (aControl==txtBrojmotora) return true;
		if (aControl==txtRegbroj) return true;
		if (aControl==txtDatreg) return true;
		if (aControl==txtMarka) return true;
		if (aControl==txtMotor) return true;
		if (aControl==txtMjenjac) return true;
		if (aControl==txtGodina) return true;
		if (aControl==txtIme) return true;
		
		return true;
	}

	@Override
	public void deletePressed(Component aControl) {		
		// The record is re-read from the current key, so deletion acts on stored data. If nothing
		// matches, the method returns without a message.
		citanje();
		if (!slogPronadjen) return;
		boolean potvrda= SwingUtil
				.brisanjePotvrdjeno(this, new StringBuilder("Auto \"").append(tip).append("\"").toString());
		if (!potvrda) return;
		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {
		// This list binds the ? in SQL_REPORT to the company code. The map passes the company name
		// and, after the dialog, the report title.
		ArrayList<Object> params= new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		Map<String , Object> paramsMap= new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd= new StampaDialog(application.getMainFrame(), "RegistarPodgrupa", getTitle());
		// The report runs only when the print dialog returns true. Its printer choices come from
		// the dialog.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			// The company code is passed as a parameter whether or not Opcije.podgrupapred is set.
			if (Opcije.podgrupapred)
				new PokreniReport("RegistarPodgrupa", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			else
				new PokreniReport("RegistarPodgrupa", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		};
	}

	@Override
	public boolean citanje() {
		saEkrana();
		
		// The lookup key is company code plus chassis number. That same pair is used by upis and
		// brisanje.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs= readTab("auto");
		// An empty result clears every data field and sets the date to null. naEkran then shows
		// blanks and today's date.
		slogPronadjen=!rs.isEmpty();
			
		tip=slogPronadjen ? rs.getStringAtCol("TIP") : "";
		brojmotora= slogPronadjen ? rs.getStringAtCol("BROJMOTORA") : "";
		regbroj= slogPronadjen ? rs.getStringAtCol("REGBROJ") : "";
		datreg= slogPronadjen ? rs.getDateAtCol("DATREG") : null;
		marka= slogPronadjen ? rs.getStringAtCol("MARKA") : "";
		motor= slogPronadjen ? rs.getStringAtCol("MOTOR") : "";
		mjenjac= slogPronadjen ? rs.getStringAtCol("MJENJAC") : "";
		godina= slogPronadjen ? rs.getStringAtCol("GODINA") : "";
		ime= slogPronadjen ? rs.getStringAtCol("IME") : "";
		
		
		return slogPronadjen;
	}

	/**
	 * The values are taken from the fields as they stand, with no fresh saEkrana call here. The
	 * fields must already hold the screen contents.
	 */
	public boolean upis() {
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		dodajUpis("TIP", tip);
		dodajUpis("BROJMOTORA", brojmotora);
		dodajUpis("REGBROJ", regbroj);
		dodajUpis("DATREG", datreg);
		dodajUpis("MARKA", marka);
		dodajUpis("MOTOR", motor);
		dodajUpis("MJENJAC", mjenjac);
		dodajUpis("GODINA", godina);
		dodajUpis("IME", ime);
		return insertTab("auto");
	}

	public boolean brisanje() {
		boolean result=false;
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		result=deleteTab("auto");
		return result;
	}

	@Override
	public void posleUspeleAkcije() {
		// After a change, the list is reloaded and the form is cleared through naEkran with
		// slogPronadjen false. The chassis field keeps its text and takes focus again.
		mdlSpisak.requery();
		slogPronadjen=false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
		
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of the list is the chassis number from SQL_LIST. It is copied into the key
		// field.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		// In edit mode, focus moves to the type field. Otherwise txtTip is passed to
		// SviPodaciZaSifruListener.odreagujZa instead of moving focus.
		if (aEditMode) 						
			SwingUtil.setFocusTo(txtTip,true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtTip);
		
	}
}
