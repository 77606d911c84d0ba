/*
 * A print form that collects six lines of description text, a start position and a repeat count,
 * and turns them into a report table. When a print button fires, printPressed first copies the
 * field values into the fields via saEkrana and then shows a StampaDialog, stopping if that
 * returns false. Otherwise it builds a fresh six-column CursorTableModel: empty rows that push the
 * text down to the start position, followed by the repeated text row. The model, the report name
 * tied to the button and the dialog's printer choices then go to PokreniReport.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class DeklaracijeOpis extends IzvjestajFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * The six description values are captured trimmed by saEkrana, and each one fills the matching
	 * column of every repeated row.
	 */
	private String opis1 = "";
	private String opis2 = "";
	private String opis3 = "";
	private String opis4 = "";
	private String opis5 = "";
	private String opis6 = "";
	/**
	 * This is the number of copies of the description row. It is 0 when the field is blank or the
	 * conversion falls back, and then only the empty leading rows are printed.
	 */
	private int broj = 0;
	/**
	 * This is the 1-based start position. Values of 0 and 1 both put the first copy in row 0.
	 */
	private int brojod = 0;

	private JTextField txtOpis1;
	private JTextField txtOpis2;
	private JTextField txtOpis3;
	private JTextField txtOpis4;
	private JTextField txtOpis5;
	private JTextField txtOpis6;
	private JTextField txtBroj;
	private JTextField txtBrojOd;
	private JTextField txtBrojDo;
	private JTextField txtBrojac;
	/**
	 * This model is replaced on every print, so the instance made in the constructor is only a
	 * placeholder until the first print.
	 */
	CursorTableModel naljepnice;

	public DeklaracijeOpis(Application aApp) {
		super(aApp);
		setTitle("Deklaracije po opisu");
		naljepnice = new CursorTableModel();
		pack();
	}

	protected void initComponents() {
		txtOpis1 = SwingUtil.createSelectAllTextField(300, true);
		// Each description field is capped at 50 characters, while the numeric fields below are
		// limited to 3 digits.
		txtOpis1.setDocument(new StringDocument(50));
		txtOpis2 = SwingUtil.createSelectAllTextField(300, true);
		txtOpis2.setDocument(new StringDocument(50));
		txtOpis3 = SwingUtil.createSelectAllTextField(300, true);
		txtOpis3.setDocument(new StringDocument(50));
		txtOpis4 = SwingUtil.createSelectAllTextField(300, true);
		txtOpis4.setDocument(new StringDocument(50));
		txtOpis5 = SwingUtil.createSelectAllTextField(300, true);
		txtOpis5.setDocument(new StringDocument(50));
		txtOpis6 = SwingUtil.createSelectAllTextField(300, true);
		txtOpis6.setDocument(new StringDocument(50));
		txtBroj = SwingUtil.createSelectAllTextField(35, true, 4);
		// Only the repeat-count field gets the ProveraUnosaListener focus check.
		txtBroj.addFocusListener(new ProveraUnosaListener(this));
		txtBroj.setDocument(new NumberDocument(3));
		txtBrojOd = SwingUtil.createSelectAllTextField(35, true, 4);
		txtBrojOd.setDocument(new NumberDocument(3));
		txtBrojDo = SwingUtil.createSelectAllTextField(35, true, 4);
		txtBrojDo.setDocument(new NumberDocument(3));
		txtBrojac = SwingUtil.createSelectAllTextField(35, true, 4);
		txtBrojac.setDocument(new NumberDocument(3));

	}

	
	@Override
	public void onShow() {

	}

	protected void configureTable() {

	}

	@Override
	public void saEkrana() {
		opis1 = txtOpis1.getText().trim();
		opis2 = txtOpis2.getText().trim();
		opis3 = txtOpis3.getText().trim();
		opis4 = txtOpis4.getText().trim();
		opis5 = txtOpis5.getText().trim();
		opis6 = txtOpis6.getText().trim();
		// Blank or non-numeric text yields 0 through the default argument, not an exception.
		broj = NumberUtil.strToIntDef(txtBroj.getText().trim(), 0);
		brojod = NumberUtil.strToIntDef(txtBrojOd.getText().trim(), 0);

	}

	protected void layoutComponentsEast(Container container) {

	}

	protected void layoutComponentsNorth(Container aContainer) {

		JPanel content = createGridPane(0,1);
		JPanel row;
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis 1:", 100));
		row.add(txtOpis1);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis 2:", 100));
		row.add(txtOpis2);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis 3:", 100));
		row.add(txtOpis3);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis 4:", 100));
		row.add(txtOpis4);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis 5:", 100));
		row.add(txtOpis5);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis 6:", 100));
		row.add(txtOpis6);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Od pozicije:", 100));
		row.add(txtBrojOd);
		row.add(SwingUtil.createJLabel("Do:", 30));
		row.add(txtBrojDo);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj ponavljanja:", 100));
		row.add(txtBroj);

		content.add(row);
		aContainer.add(content);
	}
	
	
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1,2);
		// The two buttons differ only in caption and report name, and that name reaches
		// printPressed as aReport.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Štampa 13x5", "DeklaracijeOpis")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Štampa 8x3", "DeklaracijeOpis1")));
		aContainer.add(content);
	}
	
	
	protected void layoutComponentsWest(Container container) {

	}

	public void printPressed(Component control, String name, String aReport) {
		// Reading the screen first makes the dialog and table use the current field values, not
		// those from a previous print.
		saEkrana();
		StampaDialog sd = new StampaDialog(application.getMainFrame(),aReport,name);
		
		if (!sd.execute())
			return;

		Vector<String> kolone = new Vector<String>();

		kolone.add("OPIS1");
		kolone.add("OPIS2");
		kolone.add("OPIS3");
		kolone.add("OPIS4");
		kolone.add("OPIS5");
		kolone.add("OPIS6");

		// A new model with the six named columns keeps rows from earlier prints from piling up.
		naljepnice = new CursorTableModel(kolone);

		Vector<Object> red = new Vector<Object>();

		// The six nulls match the six columns, so the placeholder rows have the same width as the
		// data rows.
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);

		// empty rows skip the label positions before the chosen start position
		for (int i = 0; i + 1 < brojod; i++) {
			naljepnice.insertRow(i, red);
		}

		red = new Vector<Object>();

		red.add(opis1);
		red.add(opis2);
		red.add(opis3);
		red.add(opis4);
		red.add(opis5);
		red.add(opis6);

		// Example: with brojod 3 and broj 2, the loop above inserts empty rows 0 and 1, pocetak is
		// 2 and the copies land at rows 2 and 3. Math.max keeps a brojod of 0 from giving index
		// -1.
		int pocetak = Math.max(brojod - 1, 0);
		for (int i = 0; i < broj; i++) {
			naljepnice.insertRow(pocetak + i, red);
		}
		// The printer choices come from the dialog fields that were set when execute returned
		// true.
		new PokreniReport(aReport, naljepnice, null, application, sd.naStampac, sd.stampacOpciono);
	}

}
