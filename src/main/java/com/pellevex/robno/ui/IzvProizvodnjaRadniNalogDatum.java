/*
 * A Swing report window for production by work order and date. The user enters a finished-goods
 * warehouse, an optional second warehouse, a work order, a product and a date range, and each
 * field is checked as it loses focus. On the "Gotovi proizvodi" action, printPressed validates the
 * input and resolves the warehouse ID from SKLA. It then queries 'TU' movements of that warehouse,
 * shows them in the grid, totals the UKUPNO column and prepares the report with warehouse header
 * data. saEkrana copies the screen into fields that both unosIspravanDo and printPressed read.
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
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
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

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvProizvodnjaRadniNalogDatum extends IzvjestajMrezaFrame {
    private final static long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtSaldoVrednost;
    
    private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
	
    private JTextField txtSifras2;
	private JTextField txtSifrasNatpis2;
    private JTextField txtSifrasVrsta2;
	private JTextField txtNalog;
	private JTextField txtProizvod;
	private JTextField txtProizvodNatpis;
    
	/**
	 * Stays null until saEkrana parses txtDatumOd; a null value is reported by unosIspravanDo as a
	 * missing date.
	 */
	private Date datum_od=null;
	private JTextField txtDatumOd;

	private Date datum_do=null;
	private JTextField txtDatumDo;

	/**
	 * sifras1 keeps the raw warehouse text, while sifras keeps its parsed number, 0 when blank or
	 * not numeric; which one is checked depends on the Dodatak branch in unosIspravanDo.
	 */
	private String sifras1 = "";
	private int sifras=0;
	/**
	 * Database ID of the warehouse whose code is in txtSifras, looked up in SKLA again in
	 * printPressed and when the product field is left.
	 */
	private int sklaid = 0;
    private int proizvod = 0;
    private int sifras2 = 0;
    private int nalog = 0;
    private int godina = 0;
    private int proizvodid = 0;
    
	CursorTableModel pom_kartica_mreza = new CursorTableModel();

	public IzvProizvodnjaRadniNalogDatum(Application aApp) {
		super(aApp);
		setTitle("Izv. proizvodnje po radnom nalogu i datumu");
        
        // godina is used as the year in the work-order lookup and, when Opcije.viseGodina is set,
        // as the P.GODINA query parameter.
        godina = Procedure.godina_preduzeca;
        
        // The default range covers the whole company year, from 01.01. to 31.12. txtDatumOd is
        // only assigned in initComponents, so that must already have run inside the superclass
        // constructor.
        txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
        txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
        
        pack();
    }

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(45,true,SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(355);
		// The two listeners on the same field fill two separate read-only fields from the SKLA row
		// for the typed SIFRA: one gets NAZIV, the other VRSTA_SKLADISTA. A filled name field is
		// what unosIspravanDo later treats as a valid code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA"));
		
        txtSifras2 = SwingUtil.createSelectAllTextField(45,true,SwingConstants.RIGHT);
		txtSifras2.addFocusListener(new ProveraUnosaListener(this));
		txtSifras2.setDocument(new NumberDocument(3));
		txtSifrasNatpis2 = SwingUtil.createReadOnlyTextField(355);
		txtSifras2.addFocusListener(new NazivPoKljucuListener(txtSifras2,txtSifrasNatpis2,"SKLA","SIFRA","NAZIV"));
		txtSifras2.addKeyListener(KeyListeners.browseSkla(txtSifras2, application));
        txtSifrasVrsta2 = SwingUtil.createReadOnlyTextField(30);
		txtSifras2.addFocusListener(new NazivPoKljucuListener(txtSifras2,txtSifrasVrsta2,"SKLA","SIFRA","VRSTA_SKLADISTA"));
		
        txtNalog = SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
		txtNalog.addFocusListener(new ProveraUnosaListener(this));
		txtNalog.setDocument(new NumberDocument(6));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(67,true,SwingConstants.RIGHT);
    	txtDatumOd.setDocument(new DateDocument());
    	txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(67,true,SwingConstants.RIGHT);
    	txtDatumDo.setDocument(new DateDocument());
    	txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
        txtProizvod = SwingUtil.createSelectAllTextField(45,true,SwingConstants.RIGHT);
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod.setDocument(new NumberDocument(6));
		txtProizvodNatpis = SwingUtil.createReadOnlyTextField(355);
		txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod,txtProizvodNatpis,"NOMEN","SIFRA","NAZIV"));
        // Ties the product field to the article browser, passing the current values of sklaid and
        // godina.
        KeyListeners.poveziBrowseArtikal(txtProizvod, application, sklaid, godina, potvrda);
		
        // Read-only field that shows the rounded sum of the UKUPNO column after a query.
        txtSaldoVrednost = SwingUtil.createReadOnlyTextField(150, 30, 22, SwingConstants.RIGHT,
					Color.RED, Color.WHITE);
	}
	
	protected void layoutComponentsWest(Container aContainer) {
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(2,1);
        // The action name "Gotovi proizvodi" is the string printPressed compares against, so
        // renaming it here sends the button to the superclass instead of the query branch.
        panelDugmad.add(createButton(new DoActionMreza(this,"Gotovi proizvodi","IzvProizvodnjaGotoviProizvodi")));
		aContainer.add(panelDugmad);
	}
	
	protected void layoutComponentsCenter(Container container) {
		JPanel panelPolja = createGridPane(0,1);
		
		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište GP:",107));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		red.add(txtSifrasVrsta);
		panelPolja.add(red);
		
        red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište Mat:",107));
		red.add(txtSifras2);
		red.add(txtSifrasNatpis2);
		red.add(txtSifrasVrsta2);
		panelPolja.add(red);
		
        red = createFlowPane();
		red.add(SwingUtil.createJLabel("Nalog:",107));
		red.add(txtNalog);
        panelPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Proizvod:",107));
		red.add(txtProizvod);
		red.add(txtProizvodNatpis);
		panelPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum od:",107));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("Do:",40));
		red.add(txtDatumDo);
		panelPolja.add(red);

		container.add(panelPolja);
	}

	protected void layoutComponentsSaldo(Container container) {
		JPanel red = createFlowPane();
		red.add(createButton(new StampacAction(this,"Štampač",txtSifras)));
		red.add(SwingUtil.createJLabel("Ukupno:",720,18,Color.red));
        red.add(txtSaldoVrednost);
		container.add(red);
	}

	public void saEkrana() {
		sifras1 = txtSifras.getText().trim();
		// strToIntDef turns a blank or non-numeric entry into 0, and 0 means "not entered" in
		// every later check and query condition.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
		sifras2 = NumberUtil.strToIntDef(txtSifras2.getText().trim(),0);
		proizvod = NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0);
		nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
        datum_od = Util.strToDate(txtDatumOd.getText().trim());
        datum_do = Util.strToDate(txtDatumDo.getText().trim());
	}
	
	protected void configureTable() {
    	// Only rebinds the table when the last query returned columns, so an empty model does not
    	// replace the column setup.
    	if (pom_kartica.getColumnCount()!=0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int)(25*Procedure.fh));
			// Row sorting is turned on only when there are at least two rows to sort.
			tblSpisak.setAutoCreateRowSorter(pom_kartica.getRowCount()>1);
		
			SwingUtil.setColumn(tblSpisak,"SIFRA",40,45,60);
			SwingUtil.setColumn(tblSpisak,"NAZIV",200,250,300);
    	}
		super.configureTable();
    }
    
    protected void configureTable1() {
    }

	public void onShow() {
	}
	
	public void printPressed(Component aControl, String aName, String aReport) {
		// Runs the same staged validation used on focus loss, so the report never runs on an
		// invalid warehouse code or a missing date.
		if (!unosIspravanDo(aControl)) return;
        
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras2);
		CursorTableModel rs = readTab("skla"); //dohvacanje id skladista
        
        // The conditions set just before each readTab pick the SKLA row for the company and the
        // first warehouse code; sklaid becomes its ID, or 0 when no row matches.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = readTab("skla"); //dohvacanje id skladista
		// result remembers whether the warehouse row exists, so the report header falls back to 0
		// or empty strings when it does not.
		boolean result = (!rs.isEmpty());
		sklaid = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;

		if (aName.equalsIgnoreCase("Gotovi proizvodi")) {
			// Parameters are added in the order of the placeholders built below. For example, with
			// viseGodina off, nalog 15 and proizvod 0 the list is [sklaid, 15, datum_od,
			// datum_do], matching SKLAID, BR_NAL and the two BETWEEN bounds.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
            if (Opcije.viseGodina) {
				params.add(godina);
			}
            if (nalog!=0) {
				    params.add(nalog);
			}
            if (proizvod!=0) {
				    params.add(proizvod);
			}
			params.add(datum_od);
			params.add(datum_do);
			
			// Only 'TU' movements of the chosen warehouse dated within the range are returned,
			// with optional year, order and product filters. ORDER BY 2,4,5 sorts by product code,
			// order number and then document.
			String sql = "SELECT S.SIFRA AS SIFRAS,N.SIFRA,N.NAZIV,P.BR_NAL,P.DOK,P.DPO,PS.KOL,PS.IZNVELD IZNOSMAT,PS.MALCEN AS CENA,PS.IZNMALD UKUPNO "+
					" FROM promet P "+
					" LEFT OUTER JOIN promets PS ON P.ID=PS.PROMETID "+
					" LEFT OUTER JOIN nomen N ON N.ID=PS.NOMENID "+ 
					" LEFT OUTER JOIN skla S ON S.ID=P.SKLAID "+ 
					" WHERE P.SKLAID=? " +
                        (Opcije.viseGodina?" AND P.GODINA=? ":"")+
                        " AND P.VRPROM='TU' " +
                        ((nalog!=0)?" AND P.BR_NAL=? ":"") +
                        ((proizvod!=0)?" AND N.SIFRA=? ":"")+
						" AND P.DPO BETWEEN ? and ? "+ 
					" ORDER BY 2,4,5";
			pom_kartica = DataCollector.vratiKursorZa(sql,params);
			configureTable();

			// Sums the UKUPNO column of the new result and shows it rounded to two decimals.
			Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,new String[]{"UKUPNO"});
			txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPNO").doubleValue(),2)).trim());
            
            paramsMap = new HashMap<String,Object>();
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			paramsMap.put("sifra_skladista", (result)?rs.getIntAtCol("SIFRA"):0);
			paramsMap.put("naziv_skladista", (result)?rs.getStringAtCol("NAZIV"):"");
			paramsMap.put("mjesto_skladista", (result)?rs.getStringAtCol("MJESTO"):"");
			paramsMap.put("adresa_skladista", (result)?rs.getStringAtCol("ADRESA"):"");
			paramsMap.put("identbroj_skladista", (result)?rs.getStringAtCol("IDENTBROJ"):"");
			paramsMap.put("telefon_skladista", (result)?rs.getStringAtCol("TEL"):"");
			paramsMap.put("rpt_nalog",nalog);
			paramsMap.put("proizvod",txtProizvod.getText());
			paramsMap.put("proizvod_naziv",txtProizvodNatpis.getText());
			paramsMap.put("datum_od",Util.formatDate(datum_od));
			paramsMap.put("datum_do",Util.formatDate(datum_do));
			// The title set here is replaced two lines below by the one vratiNaslovReporta returns
			// for this report and action name.
			paramsMap.put("izv_naslov", "Utrošak po nalogu br.  "+nalog);
            report = aReport;
            naslov=Procedure.vratiNaslovReporta(report,aName);
			paramsMap.put("izv_naslov",naslov);
			// The report is prepared from the same cursor shown in the grid, before the superclass
			// handles the print action.
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
			super.printPressed(aControl,aName,aReport);
			return;
		}
		// Actions with any other name skip the query and go straight to the superclass.
		super.printPressed(aControl,aName,aReport);
	}

	/**
	 * Validation is staged in field order: each field returns true as soon as everything before it
	 * has been checked. Fields after the control that lost focus are therefore checked only when
	 * the user leaves a later field or prints.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras) {
			return true;
		}
		saEkrana();
		
		// For these two Dodatak cases any non-blank warehouse text is accepted; otherwise the code
		// must be non-zero and must have produced a name in txtSifrasNatpis.
		if (Dodatak.im_computers() || Dodatak.media_group()) {
			if (sifras1.trim().length()==0) {
				SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras,true);
				return false;
			}
		}
		else {
			if (sifras==0) {
				SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras,true);
				return false;
			}
			
			if (txtSifrasNatpis.getText().length()==0) {
				SwingUtil.prikaziNeispravanUnos(this,"Šifra skladišta je neispravna.");
				SwingUtil.setFocusTo(txtSifras,true);
				return false;
			}
			
			if (aControl == txtSifras2) {
				return true;
			}
			
			// The second warehouse is optional: it is rejected only when a non-zero code was typed
			// but no name was found for it.
			if (!(sifras2==0) && (txtSifrasNatpis2.getText().length()==0)) {
				SwingUtil.prikaziNeispravanUnos(this,"Šifra drugog skladista je neispravna.");
				SwingUtil.setFocusTo(txtSifras2,true);
				return false;
			}
		}
        if (aControl == txtNalog) {
            return true;
        }
		// Leaving the product field re-resolves sklaid. When an order number is set, the product
		// is read from the radnal1 row for this warehouse, year and order. That product's code and
		// name then overwrite the product fields, or clear them when no row is found.
		if (aControl == txtProizvod) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla"); //dohvacanje id skladista
			sklaid = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
            
            if (nalog!=0) {
				dodajUslov("SKLAID",sklaid);
				dodajUslov("GODINA",godina);
				dodajUslov("BROJ",nalog);
				rs = readTab("radnal1"); //dohvacanje id artikla
				proizvodid = (!rs.isEmpty())?rs.getIntAtCol("PROIZVODID"):0;
				
				dodajUslov("ID", proizvodid);
				rs = readTab("nomen");
				txtProizvod.setText((!rs.isEmpty()) ? ""+rs.getIntAtCol("SIFRA") : "");
				txtProizvodNatpis.setText((!rs.isEmpty()) ? ""+rs.getStringAtCol("NAZIV") : "");
            }
			return true;
		}
        
        if (aControl == txtDatumOd) {
			return true;
		}
		
        // The start date is required before the end date or a report is checked; leaving
        // txtDatumOd itself returns earlier, so a bad date is caught only on the next field.
        if (datum_od == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite datum .");
			SwingUtil.setFocusTo(txtDatumOd,true);
			return false;
		}
		
        if (aControl == txtDatumDo) {
			return true;
		}
		
        if (datum_do == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite datum .");
			SwingUtil.setFocusTo(txtDatumDo,true);
			return false;
		}

		return true;
	}
}
