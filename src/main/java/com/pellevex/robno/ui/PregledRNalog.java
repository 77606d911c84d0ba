/*
 * Report screen for work orders: the user enters an optional komitent code, auto code and majstor
 * code plus a required date range, and printing turns these into a filtered query over rnalog
 * joined with auto, komt and majstor. saEkrana copies the text fields into instance state.
 * unosIspravanDo calls saEkrana and then checks that state in screen order. printPressed runs the
 * full check before it builds the query, its parameter list and the report header values, and
 * passes them to PokreniReport. A code counts as unknown when the read-only field beside it is
 * empty.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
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
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PregledRNalog extends IzvjestajFrame{

	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtSifraa;
	private JTextField txtSifraaNatpis;
	private JTextField txtSifram;
	private JTextField txtSiframNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	
	/**
	 * Filter values read by saEkrana; an empty sifraa or a zero sifram or sifrak means that filter
	 * is left out of the query.
	 */
	private String sifraa = "";
	private int sifram = 0;
	private int sifrak = 0;
	/**
	 * Database ID of the komitent, found from sifrak at print time; it stays 0 when no komt row
	 * matches.
	 */
	private int komtid = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	
	public PregledRNalog(Application aApp){
		super(aApp);
		setTitle("Pregled Radnih naloga");
		pack();
	}
	
	@Override
	protected void initComponents() {

		txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(300);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"KOMT","SIFRA","NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		
		txtSifraa = SwingUtil.createSelectAllTextField(150, true);
		txtSifraa.setDocument(new StringDocument(50));
		txtSifraa.addFocusListener(new ProveraUnosaListener(this));
		txtSifraaNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifraa.addFocusListener(new NazivPoKljucuListener(txtSifraa,txtSifraaNatpis,"auto","SIFRA","TIP"));
		// The auto browse list gets a WHERE SIFRAP= condition with the current company code, so it
		// only offers that company's cars.
		txtSifraa.addKeyListener(new BrowseListener(txtSifraa,"auto","SIFRA",new String[]{"REGBROJ"},new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)},application,"registar.auta"));

		txtSifram = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSifram.setDocument(new NumberDocument(6));
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(300);
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram,txtSiframNatpis,"majstor","SIFRA","NAZIV"));
		txtSifram.addKeyListener(new BrowseListener(txtSifram,"majstor","SIFRA","NAZIV",application,"registarun"));

		txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

	}
	
	@Override
	protected void layoutComponentsWest(Container aContainer) {

		JPanel content = createGridPane(4, 1);
		JPanel row;
		
		row = createFlowPane();row.add(SwingUtil.createJLabel("Komitent:",92));
		row.add(txtSifrak);row.add(txtSifrakNatpis);
		content.add(row);

		row = createFlowPane();row.add(SwingUtil.createJLabel("Auto:",92));
		row.add(txtSifraa);row.add(txtSifraaNatpis);
		content.add(row);
		
		row = createFlowPane();row.add(SwingUtil.createJLabel("Majstor:",92));
		row.add(txtSifram);row.add(txtSiframNatpis);
		content.add(row);

		row = createFlowPane();row.add(SwingUtil.createJLabel("Datum od:",92));
		row.add(txtDatumOd); row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);

		aContainer.add(content);
	}
	
	@Override
	protected void layoutComponentsEast(Container aContainer) {

		JPanel content = createGridPane(1, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this,"Pregled Radnih Naloga","PregledRNaloga")));
		
		aContainer.add(content);
	}
	
	@Override
	protected void layoutComponentsNorth(Container aContainer) { }
	
	@Override
	protected void layoutComponentsSouth(Container aContainer) { }	

    public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !");
		// aControl is the pressed control, not one of the text fields, so none of the early
		// returns in unosIspravanDo match and every check runs, including the date checks.
		if(!unosIspravanDo(aControl)) return;
		SystemOut.println("PRINT OK");
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		
		// Both dates are non-null here because validation rejects a missing date; they are
		// formatted only as header text for the report.
		paramsMap.put("datum_od",Util.formatDate(datumOd));
		paramsMap.put("datum_do",Util.formatDate(datumDo));
		paramsMap.put("sifrak",sifrak);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		StampaDialog sd = new StampaDialog(application.getMainFrame(),aReport, aName);
		if(sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			// look up the komitent ID by its code
			if(Opcije.komtpred)dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",sifrak);
			CursorTableModel rs = findCol("komt","ID");
			komtid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
			// Each parameter is added under the same condition as its placeholder below, so the
			// two orders must stay in step. For example, sifrak 0, sifraa "X1" and sifram 5 give
			// ["X1", 5, od, do] against SIFRAA = ?, SIFRAM = ? and BETWEEN ? and ?.
			ArrayList<Object> params = new ArrayList<Object>();
			if(sifrak!=0)params.add(new Integer(komtid));
			if(sifraa.length()!=0)params.add(sifraa);
			if(sifram!=0)params.add(new Integer(sifram));
			// The dates are wrapped as java.sql.Date for the BETWEEN bounds.
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));
			// "1 = 1" lets every optional filter start with AND. "R.KOMTID != 0" is always added,
			// so orders without a komitent never appear, even when no komitent is chosen.
			String sql = new StringBuilder(
			"select R.BROJ,R.DATUM,R.SIFRAA,R.SIFRAK,R.SIFRAM, "+
			" R.RBR,R.POZICIJA,R.VJ, R.POPRAVKA, "+
			" (A.TIP)NAZAUTO,(M.NAZIV)NAZMAJSTOR, "+
			" (K.NAZIV)NAZKOMT,A.IME "+
			" from rnalog as R "+
			" LEFT OUTER JOIN auto AS A ON R.SIFRAA =A.SIFRA"+
			" LEFT OUTER JOIN komt AS K ON R.KOMTID=K.ID "+
			" LEFT OUTER JOIN majstor AS M ON R.SIFRAM= M.SIFRA"+
			" WHERE 1 = 1  "
			).append(sifrak!=0?" and R.KOMTID = ? ":"")
			.append("AND R.KOMTID != 0 ")
			.append(sifraa.length()!=0?" AND R.SIFRAA = ? ":"")
			.append(sifram!=0?" and R.SIFRAM = ? ":"")
			.append(" AND R.DATUM between ? and ? ")
			.append(" order by R.DATUM,R.BROJ ")
			.toString();
			// The cursor holds the rows in date and order-number order, and the report receives
			// them together with paramsMap, which carries the dates, the komitent code, the
			// company name and the chosen title.
			CursorTableModel tm = DataCollector.vratiKursorZa(sql, params);
			new PokreniReport(aReport,tm, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}		

	public void saEkrana() {
		// strToIntDef falls back to 0 for empty or non-numeric text, and 0 is read as no filter,
		// not as an error.
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		sifraa = txtSifraa.getText().trim();
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}


	/**
	 * Checks only the fields laid out before aControl and returns true at the point for that
	 * control. With txtSifrak it reads nothing. With txtSifram it checks only the komitent. With
	 * txtDatumDo it checks komitent, auto, majstor and the start date. Any other control gets
	 * every check. On a failure it shows a message, moves focus to the bad field and returns
	 * false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		
		if(aControl == txtSifrak) return true;
		saEkrana();
		
		if(aControl == txtSifraa) return true;
		// A nonzero code with an empty name field beside it is treated as a code with no match.
		if(sifrak !=0 && (txtSifrakNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		if(aControl == txtSifram) return true;
		// The auto check only runs when an auto code was typed; an empty code is allowed.
		if((sifraa != null) && (sifraa.length() != 0) && (txtSifraaNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu auta !");
			SwingUtil.setFocusTo(txtSifraa, true);
			return false;
		}
		if(aControl == txtDatumOd) return true;
		if(sifram !=0 && (txtSiframNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra majstora !");
			SwingUtil.setFocusTo(txtSifram, true);
			return false;
		}
		if(datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if(aControl == txtDatumDo) return true;
		if(datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// after is strict, so equal start and end dates pass and select a single day.
		if(datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;

	}
	
}
