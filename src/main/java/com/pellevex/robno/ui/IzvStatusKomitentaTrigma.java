/*
 * Builds a report screen over the komt_log_status table, whose rows can be filtered by an optional
 * komitent code, a D/N status, two putnik codes, a date range and a user. initComponents creates
 * the input fields. saEkrana copies their text into instance fields, and unosIspravanDo validates
 * those values. printPressed first validates, then builds a parameter list and an SQL string whose
 * optional AND clauses match each other one for one. It then loads the result cursor, fits the
 * table columns and hands the cursor to PripremiReport. The filter instance fields are shared
 * state, refreshed by saEkrana before every check.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.robno.db.DataCollector;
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

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvStatusKomitentaTrigma extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Each code field is paired with a read-only field that its NazivPoKljucuListener receives
	 * along with a table, key column and name column. Validation treats an empty paired field as a
	 * code that was not found.
	 */
	private JTextField txtSifrak,txtSifrakNatpis;
	private JTextField txtPutnik,txtPutnikNaziv;
	private JTextField txtPutnik1,txtPutnik1Naziv;
	private JTextField txtSifraKor,txtSifraKorNaziv;
	private JTextField txtStatus;
	private JTextField txtDatumOd,txtDatumDo;
	/**
	 * A null date means that side of the VREME range is not filtered.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * For the integer filters, zero means "not set", so neither the SQL clause nor its parameter
	 * is added.
	 */
	private int sifrak = 0;
	private int putnik = 0;
	private int putnik1 = 0;
	/**
	 * An empty string means no status filter.
	 */
	private String status = "";
	private int sifkor = 0;
	/**
	 * The user filter compares this displayed name with KOR.NAZIV, not the numeric code.
	 */
	private String nazivKorisnika ="";
	private JButton button;

	public IzvStatusKomitentaTrigma(Application aApp) {
		super(aApp,800,350);
		setTitle("Izvještaj o promjeni statusa komitenta");
		pack();
	}

	protected void initComponents() {

		button = createButton(new DoActionMreza(this,"Promjena statusa","IzvPromjeneStatusaKomitenta"));

		txtSifrak = SwingUtil.createSelectAllTextField(50,true,4);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(215);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"KOMT","SIFRA","NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));

		txtPutnik = SwingUtil.createSelectAllTextField(50,true,4);
		txtPutnik.setDocument(new NumberDocument(16));
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnikNaziv = SwingUtil.createReadOnlyTextField(215);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik,txtPutnikNaziv,"PUTNIK","SIFRA","NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik,application));

		txtPutnik1 = SwingUtil.createSelectAllTextField(50,true,4);
		txtPutnik1.setDocument(new NumberDocument(16));
		txtPutnik1.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik1Naziv = SwingUtil.createReadOnlyTextField(215);
		txtPutnik1.addFocusListener(new NazivPoKljucuListener(txtPutnik1,txtPutnik1Naziv,"PUTNIK","SIFRA","NAZIV"));
		txtPutnik1.addKeyListener(KeyListeners.browsePutnik(txtPutnik1,application));

		txtStatus = SwingUtil.createSelectAllTextField(25,true);
		// Only the options D and N are offered for the status field.
		txtStatus.setDocument(new SelectOneDocument(new String[] {"D","N"},true));
		txtStatus.addFocusListener(new ProveraUnosaListener(this));

		txtDatumOd = SwingUtil.createSelectAllTextField(80,true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(80,true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtSifraKor = SwingUtil.createSelectAllTextField(70,true,4);
		txtSifraKor.addFocusListener(new ProveraUnosaListener(this));
		txtSifraKorNaziv = SwingUtil.createReadOnlyTextField(140);
		txtSifraKor.setDocument(new NumberDocument(6));
		txtSifraKor.addKeyListener(KeyListeners.browseKorisnik(txtSifraKor,application));
		// The user lookup is keyed on korisnik.JAVNA, the same column the SQL joins to
		// KLS.KORISNIK.
		txtSifraKor.addFocusListener(new NazivPoKljucuListener(txtSifraKor,txtSifraKorNaziv,"korisnik","JAVNA","NAZIV"));
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0,1);

		content.add(button);
		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void saEkrana() {
		// strToIntDef returns 0 for text it cannot parse, so a blank field reads as "no filter".
		sifrak    = NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
		putnik    = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		putnik1   = NumberUtil.strToIntDef(txtPutnik1.getText().trim(), 0);
		sifkor    = NumberUtil.strToIntDef(txtSifraKor.getText(),0);
		nazivKorisnika = txtSifraKorNaziv.getText().trim();
		status    = txtStatus.getText().trim();
		// A null date paired with non-empty text is rejected below as an invalid date.
		datumOd   = Util.strToDate(txtDatumOd.getText().trim());
		datumDo   = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks run in screen order and stop at the control passed in. Leaving txtPutnik
		// therefore checks only the komitent code and status, while a control outside this
		// sequence runs every check.
		saEkrana();
		// SIFRA KOMITENTA//
		if (aControl == txtSifrak)return true;
		if (sifrak != 0 && txtSifrakNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru komitenta!");
			SwingUtil.setFocusTo(txtSifrak,true);
			return false;
		}
		//STATUS KOMITENTA
		if (aControl == txtStatus)return true;
		//SIFRA PUTNIKA
		if (aControl == txtPutnik)return true;
		if (putnik != 0 && txtPutnikNaziv.getText().trim().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru putnika!");
			SwingUtil.setFocusTo(txtPutnik,true);
			return false;
		}
		//SIFRA PUTNIKA 1
		if (aControl == txtPutnik1)return true;
		if (putnik1 != 0 && txtPutnik1Naziv.getText().trim().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru putnika!");
			SwingUtil.setFocusTo(txtPutnik1,true);
			return false;
		}
		//DATUM OD//
		if (aControl == txtDatumOd)return true;
		if ((datumOd == null && txtDatumOd.getText().trim().length() != 0)){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravan datum!");
			SwingUtil.setFocusTo(txtDatumOd,true);
			return false;
		}
		//DATUM DO//
		if (aControl == txtDatumDo)return true;
		if ((datumDo == null && txtDatumDo.getText().trim().length() != 0)) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravan datum!");
			SwingUtil.setFocusTo(txtDatumDo,true);
			return false;
		}
		// after() is false for equal dates, so a one-day range is accepted; od 10.05 with do 01.05
		// is rejected.
		if (datumOd != null && datumDo != null && datumOd.after(datumDo)){
			SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd,true);
			return false;
		}
		//SIFRA KORISNIKA
		if (aControl == txtSifraKor)return true;
		if (sifkor != 0 && txtSifraKorNaziv.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru korisnika!");
			SwingUtil.setFocusTo(txtSifraKor,true);
			return false;
		}
		
		return true;

	}

	@SuppressWarnings("unchecked")
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl))return;
		// A fresh map on each print keeps parameters from a previous run from leaking into the
		// report.
		paramsMap = new HashMap<String,Object>();
		paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);

		ArrayList<Object> params = new ArrayList<Object>();
		// The company code is always first because the WHERE clause always starts with
		// KLS.SIFRAP=?.
		params.add(Integer.valueOf(Procedure.sifra_preduzeca));//šifra firme...
		// Parameters are appended in exactly the order of the optional AND clauses in the SQL
		// below. Adding, removing or reordering a filter must change both places, or values bind
		// to the wrong placeholders.
		if (sifkor != 0){
			params.add(nazivKorisnika);
		}
		if (status.length() != 0){
			params.add(status);
		}
		if (putnik != 0){
			params.add(Integer.valueOf(putnik));
		}
		if (putnik1 != 0){
			params.add(Integer.valueOf(putnik1));
		}
		if (sifrak != 0){
			params.add(Integer.valueOf(sifrak));
		}
		if (datumOd != null){
			params.add(datumOd);
		}
		if (datumDo != null){
			// Moving the end date to 23:59:59 includes the whole last day, so a "do" of 31.01 also
			// matches a change at 31.01 15:00. The instance field is overwritten here, but
			// saEkrana re-reads it on the next check.
			datumDo = Util.setHoursMinutesSeconds(datumDo, 23, 59, 59);
			params.add(datumDo);
		}
		// The LEFT JOINs keep log rows whose komitent, putnik or user row is missing; IFNULL shows
		// a missing putnik as 0 and COALESCE a missing user as an empty string. VREME is
		// unqualified and only komt_log_status is selected as KLS.VREME. Rows are sorted by
		// komitent, newest change first.
		String sql = "SELECT K.SIFRA AS SIFRA,K.NAZIV KOMITENT,KLS.STATUS,KLS.OPIS,(IFNULL(P.SIFRA,0)) PUTNIK,"+
					 "(IFNULL(P1.SIFRA,0)) PUTNIK1,COALESCE(KOR.NAZIV,'') KORISNIK,KLS.VREME,KLS.RACUNAR FROM komt_log_status KLS "+
					 " LEFT JOIN korisnik AS KOR ON KOR.JAVNA=KLS.KORISNIK "+
					 " LEFT JOIN komt AS K ON K.SIFRA=KLS.SIFRA "+
					 " LEFT JOIN putnik as P ON KLS.PUTNIK = P.SIFRA "+
					 " LEFT JOIN putnik as P1 ON KLS.PUTNIK1 = P1.SIFRA "+
					 " WHERE KLS.SIFRAP=? " +
					 " "+(sifkor != 0 ? " AND KOR.NAZIV=? " : "")+
					 (status.length() != 0 ? " AND KLS.STATUS=?  " : "")+
					 (putnik != 0 ? " AND KLS.PUTNIK=?  " : "")+
					 (putnik1 != 0 ? " AND KLS.PUTNIK1=? " : "")+
					 (sifrak != 0 ? " AND KLS.SIFRA=? " : "")+
					 (datumOd != null ? " AND VREME>=? " : "")+
					 (datumDo != null ? " AND VREME<=? " : "")+
					 "ORDER BY SIFRA,VREME DESC";
		// The cursor kept in pom_kartica serves both the on-screen table in configureTable and the
		// printed report.
		pom_kartica = DataCollector.vratiKursorZa(sql,params);

		report = aReport;
		// The title comes from the report id and action name and is passed to the report as
		// izv_naslov.
		naslov = Procedure.vratiNaslovReporta(report,aName);
		paramsMap.put("izv_naslov",naslov);

		// This must follow the query, because configureTable reads pom_kartica.
		configureTable();

		PripremiReport.Pripremi(report,pom_kartica,paramsMap,application);
		super.printPressed(aControl, aName, aReport);
	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0,1);

		JPanel row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:",92));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		row.add(SwingUtil.createJLabel("Status komitenta:",92));
		row.add(txtStatus);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Putnik: ",92));
		row.add(txtPutnik);
		row.add(txtPutnikNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Putnik1: ",92));
		row.add(txtPutnik1);
		row.add(txtPutnik1Naziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:",92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:",30));
		row.add(txtDatumDo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Korisnik:",92));
		row.add(txtSifraKor);
		row.add(txtSifraKorNaziv);
		content.add(row);

		aContainer.add(content);

	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this,"Štampač",txtSifrak)));
		aContainer.add(row);
	}

	@Override
	protected void configureTable() {
		// With a column-less cursor the table model is left unchanged, and only the superclass
		// setup runs.
		if (pom_kartica.getColumnCount()!=0){
			tblSpisak.setModel(pom_kartica);
			SwingUtil.setColumn(tblSpisak,"SIFRA",50,50,50);
			SwingUtil.setColumn(tblSpisak,"STATUS",65,65,65);
			SwingUtil.setColumn(tblSpisak,"PUTNIK",65,65,65);
			SwingUtil.setColumn(tblSpisak,"PUTNIK1",65,65,65);
		}
		super.configureTable();
	}
}
