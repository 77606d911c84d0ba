/*
 * Shows the stock-count items recorded for one warehouse on one date, with optional filters for an
 * article and a range of document numbers, then prepares a printable report from the same rows.
 * unosIspravanDo validates the input fields in screen order and calls saEkrana to copy them into
 * the int, String and Date fields. printPressed reads those fields, resolves the warehouse and
 * article ids, and builds a SQL query whose parameter list must match its placeholders. It loads
 * the rows into pom_kartica, rebuilds the table, fills the two total fields and hands the rows and
 * parameters to PripremiReport before calling the superclass.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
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

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPopisnaLista extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras, txtSifrasNatpis,txtBar, txtSifran,txtSifranNatpis,txtDatumOd,txtSaldoVrednost,txtSaldoKol,
	txtDokOd, txtDokDo;
	private Date datumOd=null;
	/**
	 * Values copied from the screen by saEkrana; sklaid and nomenid are looked up in printPressed.
	 * A zero nomenid or dokOd means that filter is left out of the query.
	 */
	private int godina=0,sifras=0,sifran=0,sklaid=0,nomenid=0,dokOd=0,dokDo=0;
	private String bar_kod="";
	private JButton btnReport;
	/**
	 * The last bar code looked up in nomen, so unosIspravanDo reads the article again only when
	 * the entered code changes.
	 */
	private String barStari="";

	public IzvjestajPopisnaLista(Application aApp) {
		super(aApp,800,350);

		this.setTitle("Popisna lista");
		// With no warehouse given, the company's own year is the default.
		godina=Procedure.godina_preduzeca;
		// An empty model, which configureTable skips, so the table keeps its model until a query
		// has run.
		pom_kartica=new CursorTableModel();


		pack();
	}

	public IzvjestajPopisnaLista(Application aApp,int aSkla,int aGodina) {
		super(aApp,800,350);

		this.setTitle("Popisna lista");
		sifras=aSkla;
		txtSifras.setText(String.valueOf(sifras));
		godina=aGodina;
		pom_kartica=new CursorTableModel();


		pack();
	}

	/**
	 * Fills warehouse, article and date, then runs the report at once. Validation stops early only
	 * if panelE's first component is one of the input fields checked in unosIspravanDo.
	 */
	public IzvjestajPopisnaLista(Application aApp,int aSkla, int aGodina, int aSifraArtikla, Date aDatum) {
		super(aApp,800,350);

		this.setTitle("Popisna lista");
		sifras=aSkla;
		sifran=aSifraArtikla;
		datumOd=aDatum;
		txtSifras.setText(String.valueOf(sifras));
		txtBar.setText(String.valueOf(sifran));
		txtDatumOd.setText(String.valueOf(Util.formatDate(datumOd)));
		godina=aGodina;
		com.pellevex.basetools.event.NazivPoKljucuListener.odreagujZa(txtSifras);
		com.pellevex.basetools.event.NazivPoKljucuListener.odreagujZa(txtBar);

		pom_kartica=new CursorTableModel();

		printPressed(panelE.getComponent(0), "Popisna lista", "IzvPopisnaLista");
		
		pack();
	}

	protected void initComponents() {

		txtSifras=SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this)); 
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis=SwingUtil.createReadOnlyTextField(281);
		// Fills txtSifrasNatpis with NAZIV from SKLA by SIFRA; unosIspravanDo treats an empty name
		// there as an unknown warehouse code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtBar=SwingUtil.createSelectAllTextField(75,true);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this)); 
		KeyListeners.poveziBrowseArtikal(txtBar, application,sklaid, godina, potvrda);

		// Read-only fields that unosIspravanDo fills with the SIFRA and NAZIV of the article found
		// for the bar code.
		txtSifran=SwingUtil.createReadOnlyTextField(40);

		txtSifranNatpis=SwingUtil.createReadOnlyTextField(200);

		txtDokOd=SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
		txtDokOd.addFocusListener(new ProveraUnosaListener(this)); 
		txtDokOd.setDocument(new NumberDocument(11));
		

		txtDokDo=SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
		txtDokDo.addFocusListener(new ProveraUnosaListener(this)); 
		txtDokDo.setDocument(new NumberDocument(11));
		

		txtDatumOd=SwingUtil.createSelectAllTextField(75,true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this)); 

		// Both total fields are written by printPressed after each query.
		txtSaldoVrednost=SwingUtil.createReadOnlyTextField(200,30,18,SwingConstants.RIGHT,Color.red,Color.white);

		txtSaldoKol=SwingUtil.createReadOnlyTextField(200,30,18,SwingConstants.RIGHT,Color.red,Color.white);

	}

	protected void layoutComponentsCenter(Container aContainer){
		JPanel content=createGridPane(0, 1);
		JPanel row=createFlowPane();

		row.add(SwingUtil.createJLabel("Skladiste:", 57));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);		
		
		row=createFlowPane();

		row.add(SwingUtil.createJLabel("Artikal:", 57));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		content.add(row);

		row=createFlowPane();

		row.add(SwingUtil.createJLabel("Dok od:", 57));
		row.add(txtDokOd);
		row.add(SwingUtil.createJLabel("Dok do:", 65));
		row.add(txtDokDo);
		content.add(row);

		row=createFlowPane();

		row.add(SwingUtil.createJLabel("Datum od:", 57));
		row.add(txtDatumOd);
		content.add(row);

		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {
		// default empty
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content=createGridPane(1, 1);

		// Dodatak.pass() decides which report name the button passes.
		btnReport=createButton(new DoActionMreza(this,"Popisna lista", Dodatak.pass()?"IzvPopisnaListaPass":"IzvPopisnaLista"));
		content.add(btnReport);		

		aContainer.add(content);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row=createFlowPane();
		
		row.add(createButton(new StampacAction(this,"Štampač",txtSifras)));		
		
		row.add(SwingUtil.createJLabel("Kol:", 300, 18, Color.red));
		row.add(txtSaldoKol);
		row.add(SwingUtil.createJLabel("Ukupno:", 100, 18, Color.red));
		row.add(txtSaldoVrednost);

		aContainer.add(row);
	}

	@Override
	protected void configureTable() {

		/*Update kedit tabele prvo*/

		if(pom_kartica.getColumnCount()!=0){
			// Only a model that has columns, that is one from a query, replaces the table model.
			this.getTable().setModel(pom_kartica);
		}

		SwingUtil.setColumn(tblSpisak, "DOK", 40,55,65);
		SwingUtil.setColumn(tblSpisak, "RBR", 40,55,65);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 100,400,600);
		SwingUtil.setColumn(tblSpisak, "JM", 30,40,60);
		SwingUtil.setColumn(tblSpisak, "SIFRAN", 80,85,90);
		SwingUtil.setColumn(tblSpisak, "KOL", 15,85,150);
		SwingUtil.setColumn(tblSpisak, "MALCEN", Nazivi.CIJENA(false), 15,85,150);
		SwingUtil.setColumn(tblSpisak, "IZNMALD", Nazivi.VRIJEDNOST(false), 15,85,150);
		
		// SIFRAS stays in the model, but all three of its widths are set to zero.
		SwingUtil.setColumn(tblSpisak, "SIFRAS",0,0,0);

		super.configureTable();		
	}

	@Override
	public void printPressed(Component aControl, String aName,
			String aReport) {
		if(!unosIspravanDo(aControl)) {
			return;			
		}

		// These conditions select the warehouse row by company and code. If none is found, sklaid
		// becomes 0 and the warehouse parameters fall back to 0 and an empty name.
		dodajUslov("SIFRAP",  Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs=readTab("skla");
		sklaid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
		paramsMap=new HashMap<String,Object>();
		paramsMap.put("sifra_skladista",  !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0);
		paramsMap.put("naziv_skladista",  !rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
		paramsMap.put("sifran",  sifran);
		paramsMap.put("naziv_preduzeca",  Procedure.naziv_preduzeca);

		// The article id is taken again from the current bar code, so the article filter follows
		// the text in txtBar.
		nomenid=Procedure.nadjiNomenId(bar_kod);

		String sql;

		// Parameters must follow the placeholder order: SKLAID, GODINA, NOMEN.ID, the two DOK
		// bounds, then DPO. Example: viseGodina off, no article, dokOd=5, dokDo=9 gives [sklaid,
		// 5, 9, datumOd].
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if(Opcije.viseGodina) params.add(godina);
		if(nomenid!=0) params.add(nomenid);
		if(dokOd!=0){
			params.add(dokOd);
			params.add(dokDo);
		}
		params.add(datumOd);

		// DPO must equal datumOd exactly. The outer joins keep headers with no items, but the
		// NOMEN.ID filter drops those rows. Dodatak.falcon() picks document order or article
		// order.
		sql = "SELECT POPIS.DOK, POPISS.RBR, POPIS.SKLAID SIFRAS, NOMEN.SIFRA SIFRAN, NOMEN.FAB_BROJ, NOMEN.KATBROJ, NOMEN.NAZIV, NOMEN.JM,  POPISS.KOL, POPISS.MALCEN, POPISS.IZNMALD  "
				+ " FROM popis as POPIS "
				+ " LEFT OUTER JOIN popiss as POPISS ON POPIS.ID = POPISS.PROMETID"
				+ " LEFT OUTER JOIN nomen as NOMEN ON POPISS.NOMENID = NOMEN.ID"

				+ " WHERE POPIS.SKLAID = ?"
				+ (Opcije.viseGodina ? " AND POPIS.GODINA=? " : "")
				+ (nomenid != 0 ? " AND NOMEN.ID = ?  " : "")
				+ (dokOd != 0 ? " AND (POPIS.DOK BETWEEN ? AND ?) " : "")
				+ " AND POPIS.DPO=? "
				+ (Dodatak.falcon() ? "ORDER BY POPIS.DOK, POPISS.RBR" : "ORDER BY NOMEN.FAB_BROJ,NOMEN.SIFRA");
		pom_kartica=DataCollector.vratiKursorZa(sql, params);

		// report and naslov must be set before the title goes into paramsMap and the report is
		// prepared.
		this.report=aReport;

		naslov=Procedure.vratiNaslovReporta(report, aName);

		paramsMap.put("izv_naslov",naslov);

		this.configureTable();

		// Column sums over all loaded rows; the value total is rounded to two decimals for
		// display.
		Map<String, Double> saldaKolona=Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNMALD","KOL"});

		txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNMALD"), 2)).trim());
		// The quantity total is set only when the list is limited to one article. Otherwise
		// txtSaldoKol is cleared.
		if (nomenid!=0) {
			txtSaldoKol.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL"), 2)).trim());
		} else {
			txtSaldoKol.setText("");
		}
		// Prepares the report with the same rows the table shows, before the superclass handles
		// printing.
		PripremiReport.Pripremi(report,pom_kartica, paramsMap, application);

		super.printPressed(aControl, aName, aReport);
	}

	@Override
	public void saEkrana() {
		// Empty or non-numeric text becomes 0. sifran comes from the read-only field filled by the
		// article lookup, not from typed input.
		sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifran=NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		bar_kod=txtBar.getText().trim();
		dokOd=NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
		dokDo=NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);
		datumOd=Util.strToDate(txtDatumOd.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks run in screen order and return true on reaching the field that lost focus, so
		// leaving a field validates only the fields before it. Leaving the warehouse field
		// validates nothing.
		if (aControl==txtSifras) {
			return true;
		}

		this.saEkrana();
		
		if(sifras==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unsite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras,true);
			return false;
		}

		// An empty name means the warehouse lookup found no match for the code.
		if(txtSifrasNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras,true);
			return false;
		}
		
		if (aControl==txtBar) {
			return true;
		}

		if(bar_kod.length()>0){
			// The comparison ignores case, so changing only the letter case of the bar code does
			// not trigger a new lookup.
			if (!bar_kod.equalsIgnoreCase(barStari)) {			
				barStari=bar_kod;
				this.dodajUslov("ID", Procedure.nadjiNomenId(bar_kod));
				CursorTableModel rs=this.readTab("nomen");
				sifran=!rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
				txtSifran.setText(!rs.isEmpty()?rs.getStringAtCol("SIFRA"):"");
				txtSifranNatpis.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
			}
		} else {
			// Clearing barStari makes re-entering the same code look the article up again.
			barStari="";
			sifran=0;
			txtSifran.setText("");
			txtSifranNatpis.setText("");
		}

		if (aControl==txtDokOd) {
			return true;
		}
		
		if (aControl==txtDokDo) {
			return true;
		}
		
		// Both zero passes, and dokOd=0 with dokDo=9 passes. dokOd=10 with an empty end (0) fails,
		// so a start needs an end.
		if (dokOd>dokDo) {
			SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta (DO) mora biti veca od broja dokumenta (OD).");
			SwingUtil.setFocusTo(txtDokDo,true);
			return false;
		}

		if (aControl==txtDatumOd) {
			return true;
		}

		// The date is required because the query matches DPO against it.
		if(datumOd==null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
			SwingUtil.setFocusTo(txtDatumOd,true);
			return false;
		}



		return true;
	}

}
