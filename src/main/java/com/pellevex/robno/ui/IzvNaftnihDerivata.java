/*
 * A report window lets the user pick store codes, a movement type, a document number and a date
 * range, then run one of three reports over stock movement rows. Each field change and each report
 * button go through unosIspravanDo, which copies the screen into the filter fields via saEkrana
 * and checks them in screen order. printPressed turns those fields into one parameterized SQL
 * query per report and loads the cursor into the table and the report engine. It then writes the
 * rows to a spreadsheet file and, for two of the reports, appends and displays a total of the
 * amount column. The filter fields, pom_kartica, paramsMap and saldo are shared state between
 * these steps.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.browse.BrowseListener;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvNaftnihDerivata extends IzvjestajMrezaFrame {


	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtDok;
	
	
	/**
	 * Filter values filled only by saEkrana: null sifras or vrprom and a zero broj_dok each mean
	 * that filter is left out of the query.
	 */
	private int broj_dok = 0;
	private String sifras = "";
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Read-only field showing the rounded amount total of the last Porijeklo or Promet report.
	 */
	private JTextField txtSaldoVrednost;
	

	public IzvNaftnihDerivata(Application aApp) {
		super(aApp);
	
		setTitle(Nazivi.Izvještaj(false)+" naftnih derivata");
		
		// With txtSifras as the control, unosIspravanDo returns true before reading any field, so
		// this call shows no message.
		unosIspravanDo(txtSifras);
		
		// An empty cursor gives the table a model before any report runs; the configureTable
		// variants skip column setup while it has no columns.
		pom_kartica = new CursorTableModel();
		saldo = new Vector<Object>();
		tblSpisak.setModel(pom_kartica);
		
		pack();
		
		
	}

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(300, true);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		// The text may hold several store codes separated by commas; uslovSkladista splits them
		// into separate bound values.
		txtSifras.setDocument(new StringDocument(520));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		
		txtVrprom = SwingUtil.createSelectAllTextField(50, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(250);
		// The listener writes the looked-up name into txtVrpromNatpis; unosIspravanDo treats an
		// empty name as an unknown movement type.
		txtVrprom.addFocusListener(
		new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(
				new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));
		
		txtDok = SwingUtil.createSelectAllTextField(70, true);
		// A number that does not parse becomes 0 in saEkrana, which drops the document filter.
		txtDok.setDocument(new NumberDocument(9));
		
		
		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtSaldoVrednost= SwingUtil.createReadOnlyTextField(150, 26, 18, 4, Color.red, Color.white);
		
		
	}
	

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		// The third argument of each action is the report key that printPressed compares against
		// to choose its query.
		JPanel panelDugmad = createGridPane(3, 1); 
		panelDugmad.add(createButton(new DoActionMreza(IzvNaftnihDerivata.this, "Porijeklo naftnih derivata", "IzvNaftnihDerivataAAA")));
		panelDugmad.add(createButton(new DoActionMreza(IzvNaftnihDerivata.this, "Promet naftnih derivata", "IzvNaftnihDerivataPromet")));
		panelDugmad.add(createButton(new DoActionMreza(IzvNaftnihDerivata.this, "Obrazac nivelacije", "IzvNaftnihDerivataNivelacija")));
		aContainer.add(panelDugmad);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {

	}

	@Override
	public void saEkrana() {
		
		// Blank store and type text become null; txtVrprom is not trimmed, unlike the other
		// fields.
		sifras = TextUtil.nullIfEmpty(txtSifras.getText().trim());
		broj_dok = NumberUtil.strToIntDef(txtDok.getText().trim(),0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}
	
	
	/**
	 * Extra row appended to a fresh cursor before the spreadsheet export, with the total placed
	 * under the amount column.
	 */
	Vector<Object> saldo;
	
	// Builds the store code filter with one bound parameter per comma-separated code.
	private String uslovSkladista(ArrayList<Object> aParams) {
		if (sifras == null) {
			return "";
		}
		StringBuilder placeholders = new StringBuilder();
		for (String sifra : sifras.split(",")) {
			if (placeholders.length() > 0) {
				placeholders.append(",");
			}
			placeholders.append("?");
			aParams.add(sifra.trim());
		}
		return "  AND S.SIFRA IN (  " + placeholders + "  )  ";
	}

	public void printPressed(Component aControl, String aName,
			String aReport) {

		SystemOut.println("PRINT !");

		// Validation also runs saEkrana, so the filter fields below reflect the current screen.
		if (!unosIspravanDo(aControl))
			return;
		
		SystemOut.println("PRINT OK");
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);


		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		// The store name comes from the lookup cursor; with no matching row it stays empty.
		String  skla_naziv  = result ? rs.getStringAtCol("NAZIV")  : "";

		
		paramsMap = new HashMap<String, Object>();
		
		paramsMap.put("sifra_skladista", sifras);
		paramsMap.put("naziv_skladista",skla_naziv );
		paramsMap.put("DATUMOD", Util.formatDate(datumOd));
		paramsMap.put("DATUMDO", Util.formatDate(datumDo));
		paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
		paramsMap.put("adresa_preduzeca",Procedure.adresa_preduzeca );
		paramsMap.put("mjesto_preduzeca",Procedure.mjesto_preduzeca);
		paramsMap.put("telefon_preduzeca",Procedure.telefon_preduzeca);
		
		
		if( aReport.equals("IzvNaftnihDerivataAAA")){
			
			// The values must be added in the same order as the placeholders appear: company,
			// store codes, type, document, start date, end date.
			ArrayList<Object> params = new ArrayList<Object>();
			

			params.add(Procedure.sifra_preduzeca);
			String uslovSifre = uslovSkladista(params);
			if(vrprom != null){ 	params.add(vrprom);}
			if(broj_dok != 0 ){ 	params.add(broj_dok);}
			params.add(datumOd);
			params.add(datumDo);
			
			String sql = "";
			
			// Rows are grouped by date and article code, summing quantity and amount; ZAVISNI sums
			// the gap between FAKTCEN and NABCEN per row.
			sql = "select P.DPO,(N.NAZIV)NAZ_ARTIKL,P.ZEMLJA,(K.NAZIV)NAZ_KOMT,SUM(PS.KOL)KOL,PS.FAKTCEN,SUM(PS.FAKTCEN-PS.NABCEN)ZAVISNI,PS.NABCEN, sum(PS.IZND)IZND, P.USKLADJENOST,KOR.IME "+
					" FROM promet as P  "+
					" LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID  "+
					" LEFT OUTER JOIN skla AS S on P.SKLAID = S.ID   "+
					" LEFT OUTER JOIN skla as PRS on P.PRSID = PRS.ID  "+
					" LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID  "+
					" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID  "+
					" LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA   "+
					" LEFT OUTER JOIN mesto AS ME ON K.MESTO = ME.SIFRA  " +
					" LEFT OUTER JOIN porez AS POR ON PS.POREZID = POR.ID " +
					" WHERE  S.SIFRAP=? "+
					
					uslovSifre +
					
					(vrprom != null ? " AND P.VRPROM = ? "		:  "") +
					(broj_dok != 0  ? " and P.DOK = ? " 		:  "") +
					
					" AND P.DPO >= ? AND P.DPO <= ? " +
					
					" group by P.DPO,N.SIFRA ";
			
			// The first statement resets the @brojac session variable before the query runs.
			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);

			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);  
	
			paramsMap.put("izv_naslov", naslov);
			
			
			configureTable();
			
			// The IZND total is taken from this first cursor, before it is replaced below.
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "IZND" });
			
			PripremiReport.Pripremi(report, pom_kartica,paramsMap,application);
			
			
			// Eight blanks put the total at index 8, which lines up with IZND, the ninth selected
			// column.
			saldo = new Vector<Object>();
			saldo.add("");
			saldo.add(""); 
			saldo.add(""); 
			saldo.add("");
			saldo.add("");
			saldo.add("");
			saldo.add("");
			saldo.add("");
			
			saldo.add(NumberUtil.round(saldaKolona.get("IZND"), 2));
			saldo.add("");
			
			// The query is run again so the total row goes only into this new cursor; the table
			// model set by configureTable keeps the earlier cursor without it.
			pom_kartica = DataCollector.vratiKursorZa("SET @brojac=0 ",sql,params);
			
			pom_kartica.addRow(saldo);
			
			// All three reports write to the same relative path, so a later run writes over the
			// earlier file.
			XlsWrite.Write(pom_kartica,"./excel_nafta.xls", true, 0, "NAFTA");
			
			
			
			
			txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZND"), 2)).trim());
			
			
			super.printPressed(aControl, aName, aReport);
			
		}
		

		if( aReport.equals("IzvNaftnihDerivataNivelacija")){
			
			ArrayList<Object> params = new ArrayList<Object>();
			

			params.add(Procedure.sifra_preduzeca);
			String uslovSifre = uslovSkladista(params);
			if(vrprom != null){ 	params.add(vrprom);}
			if(broj_dok != 0 ){ 	params.add(broj_dok);}
			params.add(datumOd);
			params.add(datumDo);
			
			String sql = "";
			
			// RBR numbers rows by incrementing @brojac, which depends on the reset statement
			// passed with the query; ORDER BY 1 sorts on that number.
			sql = "select @brojac:=@brojac+1 as RBR, P.DPO,(N.NAZIV)NAZ_ARTIKL,N.JM,PS.STARA,PS.NABCEN, KOR.IME "+
					" FROM promet as P  "+
					" LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID  "+
					" LEFT OUTER JOIN skla AS S on P.SKLAID = S.ID   "+
					" LEFT OUTER JOIN skla as PRS on P.PRSID = PRS.ID  "+
					" LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID  "+
					" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID  "+
					" LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA   "+
					" LEFT OUTER JOIN mesto AS ME ON K.MESTO = ME.SIFRA  " +
					" LEFT OUTER JOIN porez AS POR ON PS.POREZID = POR.ID " +
					" WHERE  S.SIFRAP=? "+
					
					uslovSifre +
					
					(vrprom != null ? " AND P.VRPROM = ? "		:  "") +
					(broj_dok != 0  ? " and P.DOK = ? " 		:  "") +
					
					" AND P.DPO >= ? AND P.DPO <= ? " +
					
					" group by P.DPO,N.SIFRA ORDER BY 1 ";
			
			// No total row is built for this report; the cursor goes to the table, report and
			// spreadsheet unchanged.
			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);

			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);  
	
			paramsMap.put("izv_naslov", naslov);
			
			
			configureTableNivelacije();
			
						
			PripremiReport.Pripremi(report, pom_kartica,paramsMap,application);
			
			
			XlsWrite.Write(pom_kartica,"./excel_nafta.xls", true, 0, "NAFTA");
			
			
			
			super.printPressed(aControl, aName, aReport);
			
		}
		if( aReport.equals("IzvNaftnihDerivataPromet")){
			
			ArrayList<Object> params = new ArrayList<Object>();
		

			params.add(Procedure.sifra_preduzeca);
			String uslovSifre = uslovSkladista(params);
			if(vrprom != null){ 	params.add(vrprom);}
			if(broj_dok != 0 ){ 	params.add(broj_dok);}
			params.add(datumOd);
			params.add(datumDo);
			
			
			
			String sql = "";
			
			// Uses retail price and retail amount columns instead of the invoice and purchase
			// columns of the first report.
			sql = "select P.DPO,(N.NAZIV)NAZ_ARTIKL,P.ZEMLJA,(K.NAZIV)NAZ_KOMT,SUM(PS.KOL)KOL,PS.MALCEN,SUM(PS.IZNMALD)IZNMALD, " +
					" P.USKLADJENOST,KOR.IME " +
					" FROM promet as P  " +
					" LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID  " +
					" LEFT OUTER JOIN skla AS S on P.SKLAID = S.ID   " +
					" LEFT OUTER JOIN skla as PRS on P.PRSID = PRS.ID  " +
					" LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID  " +
					" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID  " +
					" LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA   " +
					" LEFT OUTER JOIN mesto AS ME ON K.MESTO = ME.SIFRA  " +
					" LEFT OUTER JOIN porez AS POR ON PS.POREZID = POR.ID " +
					" WHERE  S.SIFRAP=? "+
					
					uslovSifre +
					
					(vrprom != null ? " AND P.VRPROM = ? "		:  "") +
					(broj_dok != 0  ? " and P.DOK = ? " 		:  "") +
					
					" AND P.DPO >= ? AND P.DPO <= ? " +
					
					" group by P.DPO,N.SIFRA ";
			
			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);

			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);  
	
			paramsMap.put("izv_naslov", naslov);
			
			
			configureTablePromet();
			
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "IZNMALD" });
			
			PripremiReport.Pripremi(report, pom_kartica,paramsMap,application);
			
			
			// Six blanks put the total at index 6, which lines up with IZNMALD, the seventh
			// selected column.
			saldo = new Vector<Object>();
			saldo.add("");
			saldo.add(""); 
			saldo.add(""); 
			saldo.add("");
			saldo.add("");
			saldo.add("");
			
			saldo.add(NumberUtil.round(saldaKolona.get("IZNMALD"), 2));
			
			saldo.add("");
			
			pom_kartica = DataCollector.vratiKursorZa("SET @brojac=0 ",sql,params);
			
			pom_kartica.addRow(saldo);
			
			// Same file as the other reports but a different sheet name.
			XlsWrite.Write(pom_kartica,"./excel_nafta.xls", true, 0, "NAFTA-PROMET");

			
			txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNMALD"), 2)).trim());
			
			
			super.printPressed(aControl, aName, aReport);
			
		}
		
	}
	
	
	/**
	 * Column setup for the Nivelacija result; the column names must match the aliases in its
	 * query.
	 */
	protected void configureTableNivelacije(){
		
		// Skipped while the cursor has no columns, for example the empty model set in the
		// constructor.
		if (pom_kartica.getColumnCount() != 0) {
			
			tblSpisak.setModel(pom_kartica);			
			// Row height scales with Procedure.fh, 25 being the base height.
			tblSpisak.setRowHeight((int)(25 * Procedure.fh));
			
			
			SwingUtil.setColumn(tblSpisak, "RBR", 35, 80, 150);
			SwingUtil.setColumn(tblSpisak, "DPO", 60, 80, 150);
			SwingUtil.setColumn(tblSpisak, "NAZ_ARTIKL", 100, 450, 650);
			SwingUtil.setColumn(tblSpisak, "JM", 40, 60, 85);
			SwingUtil.setColumn(tblSpisak, "STARA", 50, 60, 150);
			SwingUtil.setColumn(tblSpisak, "NABCEN", 50, 60, 150);
			// IME gets zero for all three sizes, unlike the other columns.
			SwingUtil.setColumn(tblSpisak, "IME", 0, 0, 0);
			
			}
		// The parent setup runs whether or not the columns were configured.
		super.configureTable();
	}
	
	protected void configureTablePromet(){
		if (pom_kartica.getColumnCount() != 0) {
			
			tblSpisak.setModel(pom_kartica);			
			tblSpisak.setRowHeight((int)(25 * Procedure.fh));
			
			SwingUtil.setColumn(tblSpisak, "DPO", 60, 80, 150);
			SwingUtil.setColumn(tblSpisak, "NAZ_ARTIKL", 60, 80, 150);
			SwingUtil.setColumn(tblSpisak, "ZEMLJA", 40, 60, 150);
			SwingUtil.setColumn(tblSpisak, "NAZ_KOMT", 100, 120, 150);
			SwingUtil.setColumn(tblSpisak, "KOL", 50, 80, 150);
			SwingUtil.setColumn(tblSpisak, "MALCEN", 50, 80, 150);
			SwingUtil.setColumn(tblSpisak, "IZNMALD", 50, 80, 150);
			SwingUtil.setColumn(tblSpisak, "IME", 0, 0, 0);
		}
		super.configureTable();
		}
	
	/**
	 * Column setup for the Porijeklo result; its column list matches the first query's aliases.
	 */
	@Override
	protected void configureTable() {
	if (pom_kartica.getColumnCount() != 0) {
		
		tblSpisak.setModel(pom_kartica);			
		tblSpisak.setRowHeight((int)(25 * Procedure.fh));
		
		SwingUtil.setColumn(tblSpisak, "DPO", 60, 80, 150);
		SwingUtil.setColumn(tblSpisak, "NAZ_ARTIKL", 100, 450, 650);
		SwingUtil.setColumn(tblSpisak, "ZEMLJA", 40, 65, 150);
		SwingUtil.setColumn(tblSpisak, "NAZ_KOMT", 100, 120, 200);
		SwingUtil.setColumn(tblSpisak, "KOL", 50, 80, 150);
		SwingUtil.setColumn(tblSpisak, "FAKTCEN", 50, 80, 150);
		SwingUtil.setColumn(tblSpisak, "ZAVISNI", 50, 80, 150);
		SwingUtil.setColumn(tblSpisak, "NABCEN", 50, 80, 150);
		SwingUtil.setColumn(tblSpisak, "IZND", 50, 80, 150);
		SwingUtil.setColumn(tblSpisak, "IME", 0, 0, 0);
		
		}
		super.configureTable();
	}
	
	

	/**
	 * Checks run top to bottom and stop at the field being left, so leaving a field only checks
	 * the fields above it. Example: leaving txtDatumDo with an empty start date shows the start
	 * date message and moves focus back there; a report button passes its own control, so every
	 * check runs.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		
		if (aControl == txtSifras) {
			return true;
		}
		saEkrana();
		
		if (aControl == txtVrprom) {
			return true;
		}
		// A non-empty type with no looked-up name means the lookup found no matching type.
		if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(
					this,
					"Unesite ispravnu vrstu promjene !",
					"Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		if (aControl == txtDatumOd) {
			return true;
		}
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		
		if (aControl == txtDatumDo) {
			return true;
		}
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		
		// Date.after is strict, so equal start and end dates pass.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		return true;
		
	}

	@Override
	protected void layoutComponentsCenter(Container container) {
		
		// Zero rows and one column, so each row added below stacks vertically.
		JPanel panelPolja = createGridPane(0, 1);
		JPanel red = createFlowPane();

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:", 90));
		red.add(txtSifras);
		panelPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Vrsta:", 90));
		red.add(txtVrprom);
		red.add(txtVrpromNatpis);
		panelPolja.add(red);
		
		red = createFlowPane();		
		red.add(SwingUtil.createJLabel("Br. dok:", 90));
		red.add(txtDok);
		panelPolja.add(red);
		
		red = createFlowPane();		
		red.add(SwingUtil.createJLabel("Datum od:", 90));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("do :"));
		red.add(txtDatumDo);
		panelPolja.add(red);

		container.add(panelPolja);
		
	}

	/**
	 * Places the printer button and the total field in one row.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel red = createFlowPane();
		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		
		red.add(SwingUtil.createJLabel("Ukupno:",600,18,Color.red));
		red.add(txtSaldoVrednost);
		
		aContainer.add(red);

	}

}
