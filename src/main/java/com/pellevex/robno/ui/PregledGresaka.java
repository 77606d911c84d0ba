/*
 * Shows logged errors from povezivanje_soap.povezivanje_log for a date range in a grid and passes
 * the same rows to a report. initComponents creates the two date fields, and the layout methods
 * place them next to a Pregled button and a printer button. saEkrana copies the field text into
 * datumOd and datumDo. printPressed validates through unosIspravanDo, queries rows of log type 'G'
 * between the two dates, configures the table and prepares the report, then delegates to the base
 * frame. The three-argument constructor runs that query as soon as the form is built.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PregledGresaka extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Both date fields use a DateDocument and have a ProveraUnosaListener registered with this
	 * form.
	 */
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	
	/**
	 * Parsed from the fields by saEkrana; unosIspravanDo rejects null as a missing date.
	 */
	private Date datumOd = null;
	private Date datumDo = null;


	/**
	 * Opens the form empty: the grid gets a fresh CursorTableModel, and nothing is queried until
	 * the Pregled button is used.
	 */
	public PregledGresaka(Application aApp) {
		super(aApp, 900, 450);
		setTitle("Pregled grešaka");

		// Both fields start with the whole company year,
		// 01.01. to 31.12. of Procedure.godina_preduzeca.
		txtDatumOd.setText("01.01." +  Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12." +  Procedure.godina_preduzeca);
		pom_kartica = new CursorTableModel ();
		tblSpisak.setModel(pom_kartica);

		pack();

		
	}
	
	/**
	 * Opens with the given dates already filled in and runs the Pregled report at once.
	 */
	public PregledGresaka(Application aApp, Date aDatumOd, Date aDatumDo) {
		super(aApp, 900, 450);
		setTitle("Pregled grešaka");

		tblSpisak = super.getTable();
		
		datumOd = aDatumOd;
		datumDo = aDatumDo;
		
		SystemOut.println(aDatumDo + " datum dooooooooooooo");
		
		// The dates are written back as text because unosIspravanDo calls saEkrana, which parses
		// them again from the fields.
		txtDatumOd.setText(Util.formatDate(datumOd));
		txtDatumDo.setText(Util.formatDate(datumDo));

		

		pack();

		SwingUtil.setFocusTo(txtDatumOd, true);
		SwingUtil.setFocusTo(txtDatumDo, true);

		// The first component of panelE is neither date field, so unosIspravanDo applies every
		// check rather than the per-field shortcut.
		printPressed(super.panelE.getComponent(0),"Pregled", "IzvPregledGresaka");
		
	}
	/**
	 * Postavlja potrebne komponente forme.
	 */
	protected void initComponents() {
		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

	}

	protected void layoutComponentsWest(Container aContainer) {

	}

	@Override
	public void saEkrana() {

		
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());


	}

	/**
	 * Leaving txtDatumOd or txtDatumDo requires only datumOd. Any other control requires both dates with datumOd
	 * not after datumDo; equal dates pass.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {

		// Reads the fields first so the checks see the current text rather than the dates of the
		// last query.
		saEkrana();

					
			if (datumOd == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return false;
			}
			
			if (aControl == txtDatumOd || aControl == txtDatumDo) {
				return true;
			}
			
			if (datumDo == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return false;
			}

			
			if (datumOd.after(datumDo)) {
				SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return false;
			}

		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl))
			return;
	
		String sql = "";
	    ArrayList<Object> params = new ArrayList<Object>();

		// The report parameters carry the dates as formatted text, while the query receives Date
		// objects.
		paramsMap = new HashMap();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));

		// The two dates fill the two BETWEEN placeholders in this order, so datumOd must be added
		// first.
		params.add(datumOd); params.add(datumDo);
		
		// Only log rows of type 'G' are read, newest first; BETWEEN includes both boundary dates.
		sql = "SELECT PRENOS , PORUKA , DATUM_U FROM povezivanje_soap.povezivanje_log  WHERE LOG_TIP = 'G' AND DATUM_U BETWEEN ? AND ?  ORDER BY DATUM_U DESC";

		// The new cursor replaces pom_kartica, and configureTable below binds it to the grid.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);

		super.panelS.repaint();

		report = aReport;
		// The title comes from Procedure.vratiNaslovReporta for this report name and caption, and
		// is added to the parameters as izv_naslov.
		naslov = Procedure.vratiNaslovReporta(report, aName);

		paramsMap.put("izv_naslov", naslov);
		configureTable();

		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Places both date fields in one row of a single-column grid.
	 */
	protected void layoutComponentsCenter(Container aContainer) {

		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row = createFlowPane();
	
		row.add(SwingUtil.createJLabel("Datum od:", 30));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 100));
		row.add(txtDatumDo);

		
		content.add(row);
		aContainer.add(content);
	}
	
	/**
	 * The Pregled button uses the same caption and report name that the second constructor passes
	 * to printPressed.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelIzvjestaj = createGridPane(0, 1);
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Pregled", "IzvPregledGresaka")));

		aContainer.add(panelIzvjestaj);
	}
	
	/**
	 * Adds a printer button tied to this form and txtDatumOd, padded by a blank label 890 wide.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {

		JPanel panelGlavni = createGridPane(0, 1);
			JPanel row = createFlowPane();
			row = createFlowPane();
			row.add(createButton(new StampacAction(this, "Štampač", txtDatumOd)));
			row.add(SwingUtil.createJLabel(" ", 890));
			
			panelGlavni.add(row);


		aContainer.add(panelGlavni);
	}


	/**
	 * Binds pom_kartica to the grid only when the cursor has columns, so an empty model leaves the
	 * grid as it is. Each SwingUtil.setColumn call sets three widths for one named result column.
	 */
	@Override
	protected void configureTable() {

		
		if (pom_kartica.getColumnCount() != 0) {

			tblSpisak.setModel(pom_kartica);
			// The row height of 25 scales with Procedure.fh; for example, fh 1.2 gives 30.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "PRENOS", 40, 70, 100);
			SwingUtil.setColumn(tblSpisak, "PORUKA", 45, 500, 800);
			SwingUtil.setColumn(tblSpisak, "DATUM_U", 60, 120, 200);

			

		}

		super.configureTable();
	}
}
