/*
 * A Swing report window that totals goods movement quantities by size, filtered by warehouse
 * codes, an article range, a size and a date range. Focus listeners call unosIspravanDo as the
 * user moves between fields; it reads the screen through saEkrana, resolves the warehouse id and
 * article codes, and checks the dates. printPressed validates again, builds positional SQL
 * parameters in the same order as the conditional placeholders, and loads the grouped result into
 * the table. It then shows the quantity total and prepares the report. Shared fields carry the
 * resolved warehouse id and the last looked-up barcodes between calls.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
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

/**
 * Report frame whose table model, pom_kartica, is replaced by each query run.
 */
public class IzvPrometPoVelicinama extends IzvjestajMrezaFrame{

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtDatumOd;	
	private JTextField txtDatumDo;	
	private JTextField txtSifrasVrsta;
	private JTextField txtSaldoVrednost;
	private JTextField txtBarOd;
	private JTextField txtSifranOd;
	private JTextField txtSifranOdNatpis;
	private JTextField txtBarDo;
	private JTextField txtSifranDo;
	private JTextField txtSifranDoNatpis;
	private JTextField txtVelicina;

	/**
	 * Mirror of the screen fields as read by saEkrana. A null sifras or velicina means that filter
	 * is left out of the SQL.
	 */
	private String sifras = "";
	private String barOd = "";
	private String barDo = "";
	private String velicina = "";
	/**
	 * Last barcodes sent to the nomen lookup, so the lookup only runs again when the typed text
	 * changes.
	 */
	private String barOdStari = "";
	private String barDoStari = "";

	private Date datumOd = null;
	private Date datumDo = null;

	/**
	 * Warehouse id resolved from a single warehouse code. It stays 0 until one resolves, and it
	 * scopes the article browse bindings.
	 */
	private int sklaid =0;
	private int godina = 0;
	/**
	 * Article codes for the range filter. A sifranOd of 0 drops the BETWEEN clause from the query.
	 */
	private int sifranOd = 0;
	private int sifranDo = 0;

	/**
	 * Starts with an empty cursor model so the table has a model before any query, and takes the
	 * year from Procedure for the article browse.
	 */
	public IzvPrometPoVelicinama(Application aApp) {
		super(aApp,400, 340);
		this.setTitle("PROMET PO VELIčINAMA");

		this.pom_kartica = new CursorTableModel();
		tblSpisak.setModel(this.pom_kartica);
		godina = Procedure.godina_preduzeca;

		pack();
	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(300, true);

		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		// The warehouse field can hold several codes separated by commas; printPressed splits them
		// into separate parameters.
		txtSifras.setDocument(new StringDocument(52*10));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);
		// Two lookups on the same field fill the warehouse name and the warehouse type from SKLA
		// by SIFRA.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));

		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application,true));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(26);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA"));

		txtBarOd = SwingUtil.createSelectAllTextField(70,true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// Bound here with the sklaid known at creation. unosIspravanDo binds it again once a
		// warehouse id is resolved.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
		txtSifranOd = SwingUtil.createReadOnlyTextField(60);
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(168);

		txtBarDo = SwingUtil.createSelectAllTextField(70,true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
		txtSifranDo = SwingUtil.createReadOnlyTextField(60);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(168);

		txtVelicina = SwingUtil.createSelectAllTextField(70,true);
		txtVelicina.setDocument(new StringDocument(30));
		txtVelicina.addFocusListener(new ProveraUnosaListener(this));
		KeyListeners.poveziBrowseVelicinePom(txtVelicina, application, potvrda);

		txtDatumOd = SwingUtil.createSelectAllTextField(80,true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(80,true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(200,30,22,4,Color.red,Color.white);
	}

	/**
	 * Empty barcode fields become "0", so the integer parse of the code gives 0, meaning no
	 * article range.
	 */
	public void saEkrana() {
		sifras = TextUtil.nullIfEmpty(txtSifras.getText().trim());
		barOd = (txtBarOd.getText().trim().length()>0?txtBarOd.getText().trim():"0");
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		barDo = (txtBarDo.getText().trim().length()>0?txtBarDo.getText().trim():"0");
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
		velicina = TextUtil.nullIfEmpty(txtVelicina.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	/**
	 * Checks fields in screen order and returns true as soon as it reaches the control being
	 * entered, so only fields above it are validated. For example, reaching txtDatumDo checks the
	 * warehouse, both articles and datumOd, then prefills datumDo.
	 */
	public boolean unosIspravanDo(Component aControl)
	{
		if (aControl==txtSifras) return true;

		saEkrana();

		if (aControl==txtSifras) return true;
		// Only a single code is resolved to sklaid. With a list such as "01,02", sklaid keeps its
		// previous value.
		if (sifras != null && !sifras.contains(",") )
		{
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",sifras);
			CursorTableModel rs = readTab("skla");
			boolean result = !rs.isEmpty();
			sklaid = (result?rs.getIntAtCol("ID"):0);
		}

		// Entering the From article field binds its browse again with the freshly resolved
		// warehouse id.
		if (aControl==txtBarOd) {
			KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
			return true;
		}
		// When no nomen row matches the barcode, the text is taken as an article code. For
		// example, "1234" gives sifranOd 1234, while non-numeric text gives 0.
		if(txtBarOd.getText().length()>0){
			if(!barOd.equalsIgnoreCase(barOdStari)){
				barOdStari = barOd;
				dodajUslov("ID",Procedure.nadjiNomenId(barOd));
				CursorTableModel rs = readTab("nomen");
				boolean result = !rs.isEmpty();
				sifranOd = (result?rs.getIntAtCol("SIFRA"):0);
				txtSifranOd.setText((result?rs.getStringAtCol("SIFRA"):""));
				txtSifranOdNatpis.setText((result?rs.getStringAtCol("NAZIV"):""));
				if(rs.isEmpty()) {
					sifranOd = NumberUtil.strToIntDef(barOd, 0);
					txtSifranOd.setText(sifranOd+"");
					txtSifranOdNatpis.setText("");
				}
			}
		} else {
			barOdStari = "";
			sifranOd = NumberUtil.strToIntDef(barOd, 0);
			txtSifranOd.setText(sifranOd+"");
			txtSifranOdNatpis.setText("");
		}
		// Entering the To field prefills it with the From barcode, so the range defaults to a
		// single article.
		if (aControl==txtBarDo) {
			txtBarDo.setText(txtBarOd.getText().length()>0?barOd:"");
			txtBarDo.selectAll();
			KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
			return true;
		}
		if(txtBarDo.getText().length()>0){
			if(!barDo.equalsIgnoreCase(barDoStari)){
				barDoStari = barDo;
				dodajUslov("ID",Procedure.nadjiNomenId(barDo));
				CursorTableModel rs = readTab("nomen");
				boolean result = !rs.isEmpty();
				if(result){
					sifranDo = (result?rs.getIntAtCol("SIFRA"):0);
					txtSifranDo.setText((result?rs.getStringAtCol("SIFRA"):""));
					txtSifranDoNatpis.setText((result?rs.getStringAtCol("NAZIV"):""));
				} else {
					sifranDo = NumberUtil.strToIntDef(barDo, 0);
					txtSifranDo.setText(sifranDo+"");
					txtSifranDoNatpis.setText("");
				}
			}
		} else {
			barDoStari = "";
			sifranDo = NumberUtil.strToIntDef(barDo, 0);
			txtSifranDo.setText(sifranDo+"");
			txtSifranDoNatpis.setText("");
		}
		if (aControl==txtVelicina) return true;
		if (aControl==txtDatumOd) return true;
		// The start date is required before focus may pass beyond it.
		if(datumOd==null){
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl==txtDatumDo) {
			// Prefills the end date with the start date, giving a one-day range by default.
			txtDatumDo.setText(Util.formatDate(datumOd)+"");
			txtDatumDo.selectAll();
			return true;
		}
		if(datumDo==null){
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// after() lets equal dates pass, so a single-day range is valid.
		if (datumOd.after(datumDo)){
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	/**
	 * When aControl is none of the input fields, every check in unosIspravanDo runs before the
	 * query.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl)) return;

		saEkrana();

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		// Values are appended in the same order as the placeholders appear in the SQL: company
		// code, each warehouse code, the article range, the size, then the dates.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// svaka sifra skladista iz liste ide kao zaseban parametar
		String sifrasMjesta = "";
		if(sifras!=null){
			for(String sifra : sifras.split(",")){
				params.add(sifra.trim());
				// Builds one placeholder per code. For example, "01, 02" adds "01" and "02" as
				// parameters and gives "?,?" for the IN list.
				sifrasMjesta += sifrasMjesta.isEmpty()?"?":",?";
			}
		}
		// The article range is added only when sifranOd is non-zero, matching the BETWEEN clause
		// below.
		if(sifranOd!=0){
			params.add(sifranOd);
			params.add(sifranDo);
		}
		if(velicina!=null) params.add(velicina);
		// Validation has already required both dates, so the date clause is always present and
		// these two values fill it.
		params.add(datumOd);
		params.add(datumDo);

		// Sums promets quantities per size and warehouse for movement types GR and IZ only, sorted
		// by warehouse code and then size.
		String SQL = "SELECT S.SIFRA AS SIFRAS,S.NAZIV AS SKLADISTE,N.SIFRA AS SIFRA_ARTIKLA, N.NAZIV AS ARTIKAL,PV.VELICINA,PV.BOJA BOJA,"
					+"SUM(PS.KOL) AS KOLICINA "
					+"FROM pomocne_velicine AS PV "
					+"LEFT OUTER JOIN promet AS P ON P.ID = PV.PROMETID "
					+"LEFT OUTER JOIN promets AS PS ON PV.PROMETID = PS.PROMETID AND PV.RBR = PS.RBR "
					+"LEFT OUTER JOIN nomen AS N ON N.ID = PV.NOMENID "
					+"LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
					+"WHERE S.SIFRAP=?"
					+(sifras!=null?" AND S.SIFRA IN (  "+sifrasMjesta+"  )  ":"")
					+" AND (P.VRPROM = 'GR' OR P.VRPROM = 'IZ') "
					+(sifranOd!=0?" AND (N.SIFRA BETWEEN ? AND ?) ":"")
					+(velicina!=null?" AND PV.VELICINA = ? ":"")
					+(datumOd!=null?" AND P.DPO BETWEEN ? AND ? ":"")
					+"GROUP BY PV.VELICINA,S.SIFRA "
					+"ORDER BY S.SIFRA, PV.VELICINA ";
		pom_kartica = DataCollector.vratiKursorZa(SQL,params);
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		configureTable();
		// The total of the KOLICINA column is rounded to two decimals for the red total field.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"KOLICINA"});
		txtSaldoVrednost.setText(NumberUtil.formatNumber(
				NumberUtil.round(saldaKolona.get("KOLICINA"),2)).trim());

		// The report is prepared with the new cursor and parameters before the superclass printing
		// runs.
		PripremiReport.Pripremi(aReport, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Konfiguracija kolona kursora u JTabeli
	 */
	protected void configureTable() {
		// Skips binding the model and its columns when the query returned no column set.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(this.pom_kartica);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", "ŠIFRAS", 60, 80, 150);
			SwingUtil.setColumn(tblSpisak, "SKLADISTE", "SKLADIŠTE", 100, 150, 500);
			SwingUtil.setColumn(tblSpisak, "SIFRA_ARTIKLA", "ŠIFRA", 60, 80, 150);
			SwingUtil.setColumn(tblSpisak, "ARTIKAL", 100, 150, 500);
			SwingUtil.setColumn(tblSpisak, "KOLICINA", "KOLIČINA", 100, 150, 500);
			SwingUtil.setColumn(tblSpisak, "VELICINA", "VELIČINA", 100, 150, 500);
			SwingUtil.setColumn(tblSpisak, "BOJA", 60, 80, 120);
		}
	}

	/**
	 * The single action button runs the report named by these two strings.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = super.createGridPane(0, 1);
		content.add(createButton(new DoActionMreza(this, "Promet po velicinama","IzvPrometPoVelicinama")));
		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	/**
	 * Rows follow the same order that unosIspravanDo validates.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = super.createGridPane(0, 1);
		JPanel row = super.createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 115));
		row.add(txtSifras);
		content.add(row);
		row = super.createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal od:", 115));
		row.add(txtBarOd);
		row.add(txtSifranOd);
		row.add(txtSifranOdNatpis);
		content.add(row);
		row = super.createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal do:", 115));
		row.add(txtBarDo);
		row.add(txtSifranDo);
		row.add(txtSifranDoNatpis);
		content.add(row);
		row = super.createFlowPane();
		row.add(SwingUtil.createJLabel("Veličina:", 115));
		row.add(txtVelicina);
		content.add(row);
		row = super.createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 115));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 138));
		row.add(txtDatumDo);
		content.add(row);
		aContainer.add(content);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = super.createFlowPane();
		// Printer button, bound to the warehouse field as its control.
		row.add(super.createButton(new StampacAction(this,"Štampač", txtSifras)));
		row.add(SwingUtil.createJLabel("Ukupno:", 655, 22, Color.red));
		row.add(txtSaldoVrednost);
		aContainer.add(row);
	}

}
