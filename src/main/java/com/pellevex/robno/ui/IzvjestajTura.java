/*
 * Builds the route (tura) report window. The user enters optional codes for warehouse, traveller,
 * week and day, and printing turns them into a parameterised SQL query over tura and its joined
 * tables. saEkrana copies the four fields into int fields, where 0 means no filter. printPressed
 * looks up the warehouse, builds the report header map and the parameter list, and runs the query
 * into pom_kartica. It then lays out the table through configureTable and passes the cursor to
 * PripremiReport before the base class prints.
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
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajTura extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;

	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;

	private JTextField txtNedelja;
	private JTextField txtNedeljaNatpis;

	private JTextField txtDan;
	private JTextField txtDanNatpis;

	/**
	 * Filter values filled by saEkrana. A value of 0 means the field was empty or not a number,
	 * and that filter is left out of both the SQL and the report header. sklaid holds the
	 * warehouse row ID rather than its code, because the query filters on R.SKLAID.
	 */
	private int sifras = 0;
	private int sklaid = 0;
	private int putnik = 0;
	private int nedelja = 0;
	private int dan = 0;

	public IzvjestajTura(Application aApp) {
		super(aApp, 500, 300);
		this.setTitle(Nazivi.Izvještaj(false) + " tura");

		// With txtSifras as the control this returns at its first check, so none of the still
		// empty fields are read.
		this.unosIspravanDo(txtSifras);
		// An empty cursor gives the table a model before any report has run, and configureTable
		// skips column setup while that model has no columns.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		this.pack();
	}

	/**
	 * Each code field gets the same set: a numeric document, the frame's input check on focus, a
	 * listener that fills the read-only field beside it with NAZIV looked up by SIFRA, and a
	 * browse key listener.
	 */
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(470);
		txtSifras.addFocusListener(
				new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// The browse is limited to the current company's warehouses by passing the WHERE SIFRAP=
		// clause together with Procedure.sifra_preduzeca.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));

		txtPutnik = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.setDocument(new NumberDocument(6));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(470);
		txtPutnik.addFocusListener(
				new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

		txtNedelja = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtNedelja.setDocument(new NumberDocument(6));
		txtNedelja.addFocusListener(new ProveraUnosaListener(this));
		txtNedeljaNatpis = SwingUtil.createReadOnlyTextField(470);
		txtNedelja.addFocusListener(new NazivPoKljucuListener(txtNedelja, txtNedeljaNatpis, "nedelja", "SIFRA", "NAZIV"));
		txtNedelja.addKeyListener(new BrowseListener(txtNedelja, "nedelja","SIFRA",  "NAZIV",
				application, "registarun"));

		txtDan = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtDan.setDocument(new NumberDocument(6));
		txtDan.addFocusListener(new ProveraUnosaListener(this));
		txtDanNatpis = SwingUtil.createReadOnlyTextField(470);
		txtDan.addFocusListener(new NazivPoKljucuListener(txtDan, txtDanNatpis, "dan", "SIFRA", "NAZIV"));
		txtDan.addKeyListener(new BrowseListener(txtDan, "dan", "SIFRA", "NAZIV",
				application, "registarun"));
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(0, 1);
		panelDugmad.add(createButton(
				new DoActionMreza(this, Nazivi.Izvještaj(false) + " ture", "IzvjestajTuraPiramida")));
		aContainer.add(panelDugmad);
	}

	protected void layoutComponentsWest(Container aContainer) {
		// nema nicega
	}

	@Override
	public void saEkrana() {
		// strToIntDef falls back to 0, so text such as "" or "abc" switches the filter off instead
		// of failing.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		nedelja = NumberUtil.strToIntDef(txtNedelja.getText().trim(), 0);
		dan = NumberUtil.strToIntDef(txtDan.getText().trim(), 0);
	}

	@Override
	protected void configureTable() {
		// The guard keeps the initial empty model from being configured, so columns are renamed
		// and sized only after a query has produced them.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			
			SwingUtil.setColumn(this.getTable(), "SIFRA_RUTE", "ŠIFRA RUTE", 80, 105, 125);
			SwingUtil.setColumn(this.getTable(), "RBR", 40, 55, 65);
			SwingUtil.setColumn(this.getTable(), "NAZIV", 100, 200, 600);
			SwingUtil.setColumn(this.getTable(), "MESTO", 100, 200, 600);
			SwingUtil.setColumn(this.getTable(), "ADRESA", 100, 200, 600);
			SwingUtil.setColumn(this.getTable(), "SIFRA_KOMT", "ŠIFRA KOMT", 80, 105, 125);
			SwingUtil.setColumn(this.getTable(), "NAZIV_RUTE", "NAZIV RUTE", 100, 200, 600);
			
		}
		super.configureTable();

	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl)) {
			return;
		}

		// The warehouse is looked up here from sifras and the company code. The same row feeds
		// both sklaid and the header fields, which fall back to 0 and "" when no row matches.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		// Header lines stay blank for unused filters. For traveller 12 the text is "Putnik:12 "
		// followed by the name shown beside the field.
		paramsMap.put("putnik", (putnik != 0) ? ("Putnik:" + putnik + " " + txtPutnikNatpis.getText().trim()) : "");
		paramsMap.put("dan", (dan != 0) ? ("Dan:" + dan + " - " + txtDanNatpis.getText().trim())
				: "");
		paramsMap.put("nedelja", (nedelja != 0) ? ("Nedelja: " + nedelja + " - " +txtNedeljaNatpis.getText().trim())
				: "");

		// Parameters are added in the same order as the optional AND clauses below, with the
		// company code first for S.SIFRAP. For sklaid 7, traveller 0, day 3 and week 0 the list is
		// [company, 7, 3], and the SQL gains R.SKLAID=? and R.DAN=?.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		if (sklaid != 0) {
			params.add(sklaid);
		}
		if (putnik != 0) {
			params.add(putnik);
		}
		if (dan != 0) {
			params.add(dan);
		}
		if (nedelja != 0) {
			params.add(nedelja);
		}
		
		
		// CONCAT_WS joins warehouse, traveller, week and day into the route key, e.g. 5_12_2_3,
		// and SIFRA_KOMT reads like "100 - 0" when no business unit is linked. Because the WHERE
		// tests S.SIFRAP, tura rows whose route or warehouse join found nothing are dropped.
		String sql = "select CONCAT_WS ('_',S.SIFRA,R.PUTNIK,R.NEDELJA,R.DAN)SIFRA_RUTE, TU.RBR, IFNULL(K.NAZIV,P.NAZIV)NAZIV, IFNULL(ME.NAZIV,MEK.NAZIV) AS MESTO, IFNULL(P.ADRESA, K.ADRESA) AS ADRESA, CONCAT_ws (' - ',K.SIFRA,IFNULL(P.SIFRA,0))SIFRA_KOMT, R.NAZIV AS NAZIV_RUTE from tura as TU " 
				+ " LEFT OUTER JOIN komt as K on TU.KOMTID=K.ID " 
				+ " LEFT OUTER JOIN poslovna as P on TU.POSLOVNAID=P.ID "
				+ " LEFT OUTER JOIN mesto AS ME on P.MESTO = ME.SIFRA  " 
				+ " LEFT OUTER JOIN mesto AS MEK on K.MESTO = MEK.SIFRA " 
				+ " LEFT OUTER JOIN ruta as R ON TU.RUTAID=R.ID"
				+ " LEFT OUTER JOIN skla as S ON R.SKLAID=S.ID WHERE S.SIFRAP=? "
				+ ((sklaid != 0) ? " AND R.SKLAID=? " : "")
				+ ((putnik != 0) ? " AND R.PUTNIK=? " : "") 
				+ ((dan != 0) ? " AND R.DAN=? " : "") 
				+ ((nedelja != 0) ? " AND R.NEDELJA=? " : "")
				+ "order by S.SIFRA, R.PUTNIK, R.NEDELJA, R.DAN, TU.RBR";
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report,aName);
		paramsMap.put("izv_naslov", naslov);
		
		configureTable();

		// The report is prepared from the new cursor and the header map before the base class
		// printing runs.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		super.printPressed(aControl, aName, aReport);
	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		// Skladiste
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 110));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		//Putnik
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Putnik:", 110));
		row.add(txtPutnik);
		row.add(txtPutnikNatpis);
		content.add(row);

		//nedelja
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nedelja:", 110));
		row.add(txtNedelja);
		row.add(txtNedeljaNatpis);
		content.add(row);

		//Dan
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dan:", 110));
		row.add(txtDan);
		row.add(txtDanNatpis);
		content.add(row);
		aContainer.add(content);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		row.add(SwingUtil.createJLabel("", 755, 22, Color.RED));
		aContainer.add(row);
	}

	/**
	 * Every path returns true. Leaving any field other than the warehouse code re-reads all fields
	 * and, when a warehouse code is set, refreshes sklaid; a code of 0 leaves the previous sklaid
	 * unchanged.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras)
			return true;
		saEkrana();

		if (sifras != 0) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			boolean result = !rs.isEmpty();
			sklaid = result ? rs.getIntAtCol("ID") : 0;
		}
		if (aControl == txtPutnik)
			return true;

		if (aControl == txtNedelja)
			return true;

		if (aControl == txtDan)
			return true;

		return true;
	}
}
