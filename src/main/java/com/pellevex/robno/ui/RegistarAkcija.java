/*
 * Maintains records of the akcija table, each holding a numeric SIFRA, a start and end date, and a
 * text of excluded groups. A list loaded with SQL_LIST shows every record, and selecting a row
 * puts its code into txtSifra. From there the code either moves focus to the start date or
 * triggers loading through the listener on that field. saEkrana and naEkran move values between
 * the fields and the form, and citanje, upis and brisanje read, write and delete by SIFRA.
 * unosIspravanDo validates the fields in form order. After a successful action, posleUspeleAkcije
 * requeries the list and resets the form.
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
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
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

public class RegistarAkcija extends RegistarFrame{
	
	/**
	 * The aliases become the column names that configureTable looks up, so renaming one needs a
	 * matching setColumn change; onItemSelect reads column 0 as the code.
	 */
	public static final String SQL_LIST = "select " +
	" A.SIFRA as 'Sifra'," +
	" A.DATUM_OD as 'DatumOd'," +
	" A.DATUM_DO as 'DatumDo'," +
	"A.GRUPE_BEZ_AKCIJE as 'GrupeBezAkcije'" +
	" from akcija AS A " +
	" order by A.SIFRA";

	/**
	 * Binds no parameters and returns every record ordered by code.
	 */
	public static final String SQL_REPORT = "select" +
	" A.SIFRA," +
	" A.DATUM_OD," +
	"A.DATUM_DO," +
	"A.GRUPE_BEZ_AKCIJE" +
	" from akcija AS A " +
	" order by A.SIFRA";
	
	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * A value of 0 means no usable code: saEkrana gives 0 for blank or non-numeric text, and
	 * unosIspravanDo rejects it.
	 */
	private int sifra = 0;
	private String grupe_bez_akcije = "";
	private Date datum_Od = null;
	private Date datum_Do = null;
	
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtGrupeBezAkcije;
	
	private DBTableModel mdlSpisak;
	
	public RegistarAkcija(Application aApp) {
		super(aApp);
		this.setTitle("Registar Akcija");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);

	}
	
	@Override
	protected void initComponents(){
		txtSifra = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(215);
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "AKCIJA", "SIFRA"));
		
		txtDatumOd= SwingUtil.createSelectAllTextField(75,true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		// onItemSelect calls SviPodaciZaSifruListener.odreagujZa on this same field, so loading
		// after a list selection and after a focus change both go through this listener.
		txtDatumOd.addFocusListener((new SviPodaciZaSifruListener(this)));
		
		txtDatumDo= SwingUtil.createSelectAllTextField(75,true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtGrupeBezAkcije= SwingUtil.createSelectAllTextField(266,true);
		txtGrupeBezAkcije.addFocusListener(new ProveraUnosaListener(this));
		txtGrupeBezAkcije.setDocument(new StringDocument(40));
		txtGrupeBezAkcije.addKeyListener(KeyListeners.browseGrupa(txtGrupeBezAkcije, application, true));
		// After the groups field, focus moves to the first component of the button panel.
		txtGrupeBezAkcije.setNextFocusableComponent(pnlButtons.getComponent(0));
	}
	
	@Override
	protected void layoutComponents(Container aContainer){
		JPanel glavniOkvir = createGridPane(3,1);
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ",100));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		glavniOkvir.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:",100));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		glavniOkvir.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupe bez akcije: ",100));
		row.add(txtGrupeBezAkcije);
		glavniOkvir.add(row);
		
		aContainer.add(glavniOkvir);
	}
	
	@Override
	public void onShow(){
		// The query is reset on every show, so the list reflects records changed elsewhere.
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}
	
	@Override
	protected void configureTable(){
		// If the model has no columns yet, the method skips setColumn, because those calls look
		// columns up by name.
		if (mdlSpisak.getColumnCount() == 0 ) return;
		tblSpisak.setModel(mdlSpisak);
		
		SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "DatumOd", 80, 150, 500);
		SwingUtil.setColumn(tblSpisak, "DatumDo", 80, 150, 500);
		SwingUtil.setColumn(tblSpisak, "GrupeBezAkcije", 80, 150, 500);
		super.configureTable();
	}
	
	@Override
	public void saEkrana(){
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		datum_Od = Util.strToDate(txtDatumOd.getText().trim());
		datum_Do = Util.strToDate(txtDatumDo.getText().trim());
		grupe_bez_akcije = TextUtil.nullIfEmpty(txtGrupeBezAkcije.getText().trim());
	}

	public void naEkran(){
		// The code is only overwritten when a record was found, so a newly typed code stays; for a
		// new record both dates default to today and the groups text is blank.
		if (slogPronadjen) txtSifra.setText(""+sifra);
		txtDatumOd.setText(slogPronadjen?Util.formatDate(datum_Od):Util.formatDate(new Date()));
		txtDatumDo.setText(slogPronadjen?Util.formatDate(datum_Do):Util.formatDate(new Date()));
		txtGrupeBezAkcije.setText(slogPronadjen?grupe_bez_akcije:"");
	}
	
	@Override
	public boolean unosIspravanDo(Component aKontrola){
		// Leaving the code field is never blocked, so the user can type a new code before the
		// other fields are checked.
		if (aKontrola == txtSifra) return true;
		
		saEkrana();
		
		// Checks run in form order, and each returns true once it reaches the control being left.
		// For example, leaving txtDatumDo with code 5, a start date and an empty end date passes
		// the first two checks and returns true before the end date is tested.
		if (sifra == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Šifru Akcije je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}		
		if(aKontrola==txtDatumOd ) 
			return true;
		if (datum_Od ==null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if(aKontrola==txtDatumDo ) 
			return true;
		if (datum_Do ==null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Date.after is strict, so a one-day range with equal start and end dates is accepted.
		if(datum_Od.after(datum_Do)){
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if(aKontrola==txtGrupeBezAkcije) return true;
		
		return true;
	}
	
	@Override
	public void deletePressed(Component aKontrola){ 
		// Reloads the entered code first so that super.deletePressed only runs for a record that
		// exists.
		citanje();
		if (!slogPronadjen) return; 
		super.deletePressed(aKontrola);
	}
	
	public void printPressed(Component aKontrola){
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		SystemOut.println("OPCIJE: trosakpred "+ Opcije.trosakpred);
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		
		// Nothing runs if the dialog is not confirmed; otherwise the dialog's title goes in as
		// izv_naslov and its printer choices go to PokreniReport with SQL_REPORT.
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarTrosak", "Registar Troška");
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			if(Opcije.trosakpred)
				new PokreniReport("RegistarAkcija", SQL_REPORT, null, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			else
				new PokreniReport("RegistarAkcija", SQL_REPORT, null, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}
	
	@Override
	public boolean citanje(){
		saEkrana();
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("akcija");
		// When no row matches, the groups text becomes empty and both dates become null.
		slogPronadjen = !rs.isEmpty();

		grupe_bez_akcije = slogPronadjen?rs.getStringAtCol("GRUPE_BEZ_AKCIJE"):"";
		datum_Od = slogPronadjen?rs.getDateAtCol("DATUM_OD"):null;
		datum_Do = slogPronadjen?rs.getDateAtCol("DATUM_DO"):null;
		
		return slogPronadjen;
	}

	public boolean upis(){
		dodajUslov("SIFRA", sifra);
		dodajUpis("GRUPE_BEZ_AKCIJE",grupe_bez_akcije);
		// A null date is replaced by a fixed date parsed from a constant string, so the insert
		// always gets a date value.
		dodajUpis("DATUM_OD",datum_Od==null?Util.strToDate("01.01.0001"):datum_Od);
		dodajUpis("DATUM_DO",datum_Do==null?Util.strToDate("01.01.0001"):datum_Do);
		return insertTab("akcija");
	}
	
	public boolean brisanje(){
		dodajUslov("SIFRA", sifra);
		return deleteTab("akcija");
	}
	
	@Override
	public void posleUspeleAkcije(){
		// Clearing the flag makes naEkran reset the dates and groups to defaults, while the code
		// field keeps its text.
		mdlSpisak.requery(); 
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode){
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		// In edit mode only focus moves to the start date; otherwise the listener's action loads
		// the selected record straight away.
		if (aEditMode)
			SwingUtil.setFocusTo(txtDatumOd, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtDatumOd);
	}
}
