/*
 * Shows rows of the kif table for one company and a date range, narrowed by optional codes from
 * skla, komt, mesec, dok, vrsta and obr_popdv, in a grid and as a prepared report. initComponents
 * builds one input per filter, and each code input is paired with a read-only field that a
 * NazivPoKljucuListener fills from its lookup table. The layout methods place these inputs, the
 * report button and the print button. In printPressed, unosIspravanDo reads the screen through
 * saEkrana and validates it, codes are resolved to row IDs, and a parameterised SELECT is built
 * whose optional placeholders must line up with the params list. configureTable then sets the grid
 * model and column widths for the result.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvPoPozicijamaKifPOPDV_Srb extends IzvjestajMrezaFrame{

	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtSifram;
	private JTextField txtSiframNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	
	private JTextField txtVrsta;
	private JTextField txtVrstaNatpis;
	
	private JTextField txtPdv_dodNatpis;
	private JTextField txtPdv_dod;
	
	/**
	 * POPDV position filter. A non-null value adds KI.PDV_DOD = ? and its parameter. saEkrana
	 * passes the trimmed text through TextUtil.nullIfEmpty.
	 */
	private String pdv_dod = "";

	
	/**
	 * Row IDs looked up from the typed codes just before the query runs. Each stays 0 when its
	 * lookup returns no row.
	 */
	private int sklaid = 0;
	/**
	 * Codes read by saEkrana with 0 as the parse fallback. A value of 0 leaves out both the
	 * matching WHERE clause and its parameter.
	 */
	private int sifras = 0;
	private int sifram = 0;
	private int mesecid = 0;
	
	private int sifrak = 0;
	private int komtid = 0;
	private int vrsta = 0;

	private String vrprom = "";

	/**
	 * Bounds of the KI.DATUM between filter. unosIspravanDo rejects a null bound and a start later
	 * than the end.
	 */
	private Date datumOd = null;
	private Date datumDo = null;	

	public IzvPoPozicijamaKifPOPDV_Srb(Application aApp) {
		super(aApp);
		setTitle("KIR po poziciji POPDV");
		pack();
	}
	
	/**
	 * Presets the vrprom filter. txtVrprom is dereferenced right after super(aApp), so it must
	 * already exist by then.
	 */
	public IzvPoPozicijamaKifPOPDV_Srb(Application aApp,String aVrsta) {
		super(aApp);
		setTitle("KIR po poziciji POPDV");
		
		vrprom = aVrsta;
		txtVrprom.setText(vrprom);
		
		pack();
	}

	@Override
	protected void initComponents() {
		// Each code input is paired with a read-only field that NazivPoKljucuListener fills from
		// the named table, key column and name column. unosIspravanDo treats an empty paired field
		// as an unknown code.
		txtSifras = SwingUtil.createSelectAllTextField(45,true,SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(365);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"skla","SIFRA","NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
		
		txtSifrak = SwingUtil.createSelectAllTextField(45,true,SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(365);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"komt","SIFRA","NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));
		
		txtSifram = SwingUtil.createSelectAllTextField(45,true,SwingConstants.RIGHT);
		txtSifram.setDocument(new NumberDocument(6));
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(365);
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram,txtSiframNatpis,"mesec","SIFRA","NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram,application));
		
		txtVrsta = SwingUtil.createSelectAllTextField(45,true,SwingConstants.RIGHT);
		txtVrsta.setDocument(new NumberDocument(6));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		
		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(365);
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta,txtVrstaNatpis,"dok","VRSTAD","OPISD"));
		txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta,application));
		
		// Unlike the numeric inputs, this one holds text, so in saEkrana a blank entry yields no
		// VRSTA filter instead of 0.
		txtVrprom = SwingUtil.createSelectAllTextField(45,true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(365);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtVrpromNatpis,"vrsta","VRSTA","NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,application));
		
		txtPdv_dod = SwingUtil.createSelectAllTextField(45,true,SwingConstants.LEFT);
		txtPdv_dod.setDocument(new StringDocument(5));		
		
		txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(365);
		txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod,txtPdv_dodNatpis,"obr_popdv","SIFRA","NAZIV"));
		txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod,application));
		
		txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));
		
		
		// The date inputs hold text that saEkrana converts with Util.strToDate. A null result
		// makes validation stop at that field.
		txtDatumOd = SwingUtil.createSelectAllTextField(72,true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(72,true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		//ne treba nam West panel
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0,1);

		// The report name given here is the key that printPressed and configureTable compare
		// against. With any other name the SQL stays empty and the grid falls back to the
		// superclass layout.
		content.add(createButton(new DoActionMreza(this,"Prikaz Kir-a po pozicijama POPDV","Total_Po_pozicijamaKifPopdv")));
		
		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName,String aReport) {	
		SystemOut.println("PRINT !");	
		// Stops before any lookup or query when the input fails. Unless aControl is txtSifras,
		// this call also refreshes every filter field through saEkrana.
		if(!unosIspravanDo(aControl)) return;
		
		SystemOut.println("PRINT OK");	
		
	    String orderBy1 = " ";
		
		// Each lookup adds its dodajUslov conditions immediately before the findCol or readTab
		// that uses them. mesec rows are limited to the company only when Opcije.mesecpred is set.
		if(Opcije.mesecpred){
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		}
		
		dodajUslov("SIFRA",sifram);
		CursorTableModel rs= findCol("mesec","ID");
		mesecid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0 ;	
		
		
		// Repeats the skla lookup that unosIspravanDo does, so sklaid matches the current code
		// even when validation returned before reaching that lookup.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras);
		rs = readTab("skla");
		boolean result = (!rs.isEmpty());
		sklaid = (result) ? rs.getIntAtCol("ID") : 0;	
		
		// A fresh map on each run, so values from an earlier run do not carry over. izv_naslov is
		// added once the title is known.
		paramsMap = new HashMap<String,Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		
		if(Opcije.komtpred){
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA",sifrak);
		rs = findCol("komt","ID");
		komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;	
		
		// Parameters are appended in the same order as the optional placeholders in the SQL, and
		// each guard matches the one that adds its clause. Example: with sifras 5, the other codes
		// 0 and both text filters null, the list is [sifra_preduzeca, sklaid, datumOd, datumDo],
		// matching SIFRAP = ?, S.ID = ? and the between pair.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);	
		
		if(sifras != 0)
		params.add(new Integer(sklaid));
		if(sifrak != 0)
		params.add(new Integer(komtid));
		if(sifram != 0)
		params.add(new Integer(mesecid));
		if(vrsta != 0)
		params.add(vrsta);
		if(vrprom != null)
		params.add(vrprom);
		if(pdv_dod != null)
		params.add(pdv_dod);
		
		
		// Converted to java.sql.Date for the JDBC parameters. BETWEEN includes both bounds, so a
		// one-day report uses the same date twice.
		params.add(new java.sql.Date(datumOd.getTime()));
		params.add(new java.sql.Date(datumDo.getTime()));
		
		if(aReport.equalsIgnoreCase("Total_Po_pozicijamaKifPopdv")){
		// Sorts by month code, then POPDV position, then document date.
		orderBy1 = "ME.SIFRA,KI.PDV_DOD,KI.DATUM ";
		}

		String sql = "";
		
		if(aReport.equalsIgnoreCase("Total_Po_pozicijamaKifPopdv")){
			// The LEFT OUTER JOINs keep kif rows that have no matching komt, skla, mesto, mesec,
			// dok or obr_popdv row. mesto is joined on COALESCE(K.MESTO,0), so a null code is
			// compared as 0. MESTO falls back to a single space, and the POPDV description is cut
			// to 110 characters.
			sql = "SELECT KI.VRSTA,KI.REDBROJ,KI.RACUN,ME.SIFRA AS MESEC,ME.NAZIV AS MESEC_NAZ,KI.PDV_DOD,KI.DATUM,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZ, K.IDENTBROJ JIBKUPCA, KI.IZPDV, KI.IZ_INTERNA, KI.IZ_IZVOZ, KI.IZPDV_NE, KI.OSNOVICA, KI.PDV,  KI.OSNOVICANE, KI.PDV_NE,KI.OSNOVICA8,KI.GOTOVINA,K.PDV PDVDANE,S.SIFRA SIFRAS,S.NAZIV, (COALESCE(M.NAZIV,' '))MESTO, KI.ODBITAKPDV, KI.PDV8,K.PDVBROJ,KI.NALVRSTA,D.OPISD,substring(OBR.NAZIV, 1, 110) AS PDV_DOD_OPIS, KI.PROMET,KI.DATUMKNJIZ,KI.SIFRAP from kif as KI  "
					+ "LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID "
					+ "LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID "
					+ "LEFT OUTER JOIN mesto AS M  ON COALESCE(K.MESTO,0) = M.SIFRA "
					+ " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID"
					+ " LEFT OUTER JOIN dok AS D ON KI.NALVRSTA=D.VRSTAD "
					+ "LEFT OUTER JOIN obr_popdv AS OBR ON KI.PDV_DOD=OBR.SIFRA "
					+ "where KI.SIFRAP = ? " +
					(sifras != 0 ? " and S.ID = ? " : "") +
					(sifrak != 0 ? " and KI.KOMTID = ? " : "") + 
					(sifram != 0 ? " and KI.MESECID = ? " : "") +
					(vrsta != 0 ? " and KI.NALVRSTA = ? " : "") +
					(vrprom != null ? " AND KI.VRSTA = ? " : "") +
					(pdv_dod != null ? " AND KI.PDV_DOD = ? " : "") +
							" AND KI.DATUM" +
							" between ? and ? " +
							" order by  "   + orderBy1;
		}
		// The resulting cursor replaces pom_kartica, which configureTable and PripremiReport read
		// next. The SET statement is passed ahead of the SELECT and its parameters.
		pom_kartica = DataCollector.vratiKursorZa("SET @brojac=0 ",sql,params);	

		SystemOut.println("SQL UPIT: "+sql);  
		            
		
		// report must be set before configureTable runs, because that method branches on it.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		
		configureTable();

		// Prepares the report from the same cursor that the grid shows, then lets the superclass
		// finish the print handling.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap,application);
		super.printPressed(aControl, aName,aReport);
	}	

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Any action delivered to this listener moves focus back to the first filter input.
		SwingUtil.setFocusTo(txtSifras,true);
	}
	
	/**
	 * Copies every filter from the screen into the fields. Numbers fall back to 0, text goes
	 * through nullIfEmpty, and dates go through Util.strToDate, whose null result unosIspravanDo
	 * checks.
	 */
	public void saEkrana() {		
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(),0);
		vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(),0);
		
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		pdv_dod = TextUtil.nullIfEmpty(txtPdv_dod.getText().trim());
		
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}
	
	@Override
	protected void configureTable() {
		// A result with no columns leaves the superclass configuration in place.
		if(pom_kartica.getColumnCount()!=0){
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh. For example, a factor of 1.2 gives (int)(25 *
			// 1.2) = 30.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			if(report.equalsIgnoreCase("Total_Po_pozicijamaKifPopdv")){	
				SystemOut.println("Ovo je podesavanje mreze...");

				// The numbers after the column name are three widths, in some calls preceded by a
				// header title. Columns given 0,0,0 get zero widths in the grid but stay in the
				// model that the report uses.
				SwingUtil.setColumn(tblSpisak,"VRSTA",25,45,55);
				SwingUtil.setColumn(tblSpisak,"REDBROJ","RBR",70,90,100);
				SwingUtil.setColumn(tblSpisak,"RACUN",70,90,100);
				SwingUtil.setColumn(tblSpisak,"MESEC",30,50,60);
				SwingUtil.setColumn(tblSpisak,"MESEC_NAZ","NAZIV MESECA",80,140,180);
				SwingUtil.setColumn(tblSpisak,"PDV_DOD","POPDV",45,65,85);
				SwingUtil.setColumn(tblSpisak,"DATUM",85,95,100);
				SwingUtil.setColumn(tblSpisak,"SIFRAK",0,0,0);			
				SwingUtil.setColumn(tblSpisak,"KOMT_NAZ","KOMITENT",150,350,550);
				SwingUtil.setColumn(tblSpisak,"JIBKUPCA",0,0,0);
				SwingUtil.setColumn(tblSpisak,"IZPDV",0,0,0);
				SwingUtil.setColumn(tblSpisak,"IZ_INTERNA",0,0,0);
				SwingUtil.setColumn(tblSpisak,"IZ_IZVOZ",0,0,0);
				SwingUtil.setColumn(tblSpisak,"IZPDV_NE",0,0,0);
				SwingUtil.setColumn(tblSpisak,"OSNOVICA","OSNOVICA 20%",60,75,95);
				SwingUtil.setColumn(tblSpisak,"PDV","PDV 20%",60,75,95);
				SwingUtil.setColumn(tblSpisak,"OSNOVICANE",0,0,0);
				SwingUtil.setColumn(tblSpisak,"PDV_NE",0,0,0);
				SwingUtil.setColumn(tblSpisak,"OSNOVICA8","OSNOVICA 10%",60,75,95);
				SwingUtil.setColumn(tblSpisak,"GOTOVINA",0,0,0);
				SwingUtil.setColumn(tblSpisak,"PDVDANE",0,0,0);
				SwingUtil.setColumn(tblSpisak,"SIFRAS",0,0,0);
				SwingUtil.setColumn(tblSpisak,"NAZIV",0,0,0);
				SwingUtil.setColumn(tblSpisak,"MESTO",0,0,0);
				SwingUtil.setColumn(tblSpisak,"ODBITAKPDV",0,0,0);
				SwingUtil.setColumn(tblSpisak,"PDV8","PDV 10%",60,75,95);
				SwingUtil.setColumn(tblSpisak,"PDVBROJ",0,0,0);
				SwingUtil.setColumn(tblSpisak,"NALVRSTA",0,0,0);
				SwingUtil.setColumn(tblSpisak,"OPISD",0,0,0);
				SwingUtil.setColumn(tblSpisak,"PDV_DOD_OPIS",0,0,0);
				SwingUtil.setColumn(tblSpisak,"PROMET",0,0,0);
				SwingUtil.setColumn(tblSpisak,"DATUMKNJIZ",0,0,0);
				SwingUtil.setColumn(tblSpisak,"SIFRAP",0,0,0);
			}
			
			else{
				super.configureTable();				
			}
		}else{
			super.configureTable();	
		}
	}
		
	/**
	 * Checks fields in screen order and returns true on reaching aControl, so leaving a field
	 * validates only the fields before it. A control not among the fields, such as a button,
	 * checks everything. For txtSifras, nothing is read or checked.
	 */
	public boolean unosIspravanDo(Component aControl){ 
		if(aControl == txtSifras) return true;
		saEkrana();
		if(sifras != 0){
			// A nonzero code whose paired name field stayed empty is rejected, and focus returns
			// to it.
			if(txtSifrasNatpis.getText().length() == 0 ){
				SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras,true);
				return false;
			}
		}	
		// Fills sklaid as a side effect of validation.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = (!rs.isEmpty());
		
		sklaid = (result) ? rs.getIntAtCol("ID") : 0;
		
		if(aControl == txtSifrak) return true;
		if(sifrak != 0){
			if(txtSifrakNatpis.getText().length() == 0 ){
				SwingUtil.prikaziNeispravanUnos(this,"Neispravna šifra komitenta !");
				SwingUtil.setFocusTo(txtSifrak,true);
				return false;
			}
		}
		// The mesec, dok, vrsta and obr_popdv codes are not checked against their paired name
		// fields.
		if(aControl == txtSifram) return true;
		
		if(aControl == txtVrsta) return true;
		
		
		if(aControl == txtVrprom) return true;
		
		if(aControl == txtPdv_dod) return true;
		
		if(aControl == txtDatumOd) return true;
		if(datumOd == null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);	
			return false;
		}
		if(aControl == txtDatumDo) return true;
		if(datumDo == null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Equal dates pass. Only a start later than the end is rejected.
		if(datumOd.after(datumDo)){
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		// One row per filter, top to bottom in the same order that unosIspravanDo validates them.
		JPanel content = createGridPane(0,1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:",92));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:",92));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mesec:",92));
		row.add(txtSifram);
		row.add(txtSiframNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta naloga:",92));
		row.add(txtVrsta);
		row.add(txtVrstaNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta promene:",92));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("POPDV:",92));
		row.add(txtPdv_dod);
		row.add(txtPdv_dodNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:",92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :",50));
		row.add(txtDatumDo);
		content.add(row);
		
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		// Empty 400-wide labels on both sides pad the print button, which is given txtSifras
		// together with the frame.
		row.add(SwingUtil.createJLabel("",400));
		row.add(createButton(new StampacAction(this,"Štampač",txtSifras)));
		row.add(SwingUtil.createJLabel("",400));
		aContainer.add(row);
	}
}
