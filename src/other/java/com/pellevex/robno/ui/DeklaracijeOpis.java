/*
 * Prints labels from six lines of text. The user gives a start position and a repeat count, and
 * two buttons each name a different report. printPressed copies the screen into the fields and
 * shows the print dialog. It then builds an in-memory table: blank rows fill the positions before
 * the start, followed by the same six-line row repeated. The table goes to the chosen report.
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
	
	private String opis1 = "";
	private String opis2 = "";
	private String opis3 = "";
	private String opis4 = "";
	private String opis5 = "";
	private String opis6 = "";
	/**
	 * Number of label copies to print; 0 prints only the blank leading rows.
	 */
	private int broj = 0;
	/**
	 * Start position counted from 1; 0 and 1 both start on the first label.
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
	 * Replaced with a new model on every print, so earlier prints leave no rows behind.
	 */
	CursorTableModel naljepnice;

	private static final long serialVersionUID = -4255821557716224068L;

	public DeklaracijeOpis(Application aApp) {
		super(aApp);
		setTitle("Deklaracije po opisu");
		naljepnice = new CursorTableModel();
		pack();
		
	}

	@Override
	protected void initComponents() {

		txtOpis1 = SwingUtil.createSelectAllTextField(300, true);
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
		txtBroj = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtBroj.addFocusListener(new ProveraUnosaListener(this));
		txtBroj.setDocument(new NumberDocument(3));
		
		txtBrojOd = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtBrojOd.setDocument(new NumberDocument(3));
		txtBrojDo = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtBrojDo.setDocument(new NumberDocument(3));
		
		txtBrojac = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtBrojac.setDocument(new NumberDocument(3));
	}

	@Override
	public void onShow() {

		
		
		
	}

	@Override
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
		// Empty or unparsable counts become 0.
		broj  = NumberUtil.strToIntDef(txtBroj.getText().trim(), 0);
		
		brojod  = NumberUtil.strToIntDef(txtBrojOd.getText().trim(), 0);
		
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		
		
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {

		// Zero rows with one column lets the grid grow to one line per added row.
		JPanel content = createGridPane(0, 1);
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

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		
		JPanel content = createGridPane(1, 2);
		// Both buttons use the same action and differ only in caption and report name.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Štampa 13x5","DeklaracijeOpis")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Štampa 8x3","DeklaracijeOpis1")));
		aContainer.add(content);
		
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		
	}
	
	public void printPressed(Component control, String name, String aReport) {

		saEkrana();
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, name);
		// Cancelling the dialog returns before any table is built or printed.
		if (!sd.execute())
			return;
		
	
		
		Vector<String> kolone = new Vector<String>();
		kolone.add("OPIS1");
		kolone.add("OPIS2");
		kolone.add("OPIS3");
		kolone.add("OPIS4");
		kolone.add("OPIS5");
		kolone.add("OPIS6");

		naljepnice = new CursorTableModel(kolone);
		// An all-null row; the loop below inserts it brojod - 1 times, so brojod = 4 gives blank
		// rows 0 to 2 and printing starts at the fourth position.
		Vector<Object> red = new Vector<Object>();
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);

		// prazne naljepnice do zadane pocetne pozicije
		for (int i = 0; i + 1 < brojod; i++)
			naljepnice.insertRow(i, red);
		
		
		// A fresh vector is built, so the blank row vector is left untouched.
		red = new Vector<Object>();
		red.add(opis1);
		red.add(opis2);
		red.add(opis3);
		red.add(opis4);
		red.add(opis5);
		red.add(opis6);

		// Copies go in right after the blanks; for example, brojod = 4 and broj = 2 fill rows 3
		// and 4, and Math.max keeps the start at 0 when brojod is 0.
		for (int i = 0; i < broj; i++)
			naljepnice.insertRow(Math.max(brojod - 1, 0) + i, red);
		
		// The printer choice and its options come from the dialog the user just confirmed.
		new PokreniReport(aReport, naljepnice, null, application, sd.naStampac, sd.stampacOpciono);
	}
	
}
