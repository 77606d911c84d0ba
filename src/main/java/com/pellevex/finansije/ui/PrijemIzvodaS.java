/*
 * Imports one bank statement from files in a per-bank folder and writes its ticked lines to the
 * nal table. saEkrana reads the number and date fields and builds the folder path in lokacija, and
 * every other step starts by calling it. Validating txtDok lists the folder's files into
 * pr_virmanD, the yellow list. Validating txtDatum, or double-clicking a list row, reads the
 * chosen file into pr_virmanS and matches each account to a komt through the zr and komt tables.
 * printPressed then posts the ticked rows. The radio buttons choose the bank, and with it the
 * folder, file type, columns and VRSTA code, 91 or 92.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

public class PrijemIzvodaS extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtLokacija;
	/**
	 * Folder holding the statement files of the selected bank, ending in "/". saEkrana rebuilds
	 * it, and if no radio is selected it keeps its previous value.
	 */
	private String lokacija = "";
	/**
	 * Statement number typed into or picked for txtDok. It is 0 when the text is not a number, and
	 * printPressed uses it as the NALOG value.
	 */
	private int dok = 0;
	private Date datum = null;
	private JTextField txtDok;
	private JTextField txtDatum;
	private JRadioButton radioIntesaSRB;
	private JRadioButton radioHipoSRB;

	public PrijemIzvodaS(Application aApp) {
		super(aApp);
		setTitle("Prijem faktura");
		// Both models start empty so that later calls have an object to work on before the first
		// file load replaces them.
		pr_virmanS = new CursorTableModel();
		pr_virmanD = new CursorTableModel();
		pack();
	}

	protected void initComponents() {
		txtDok = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9,2));
		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		radioIntesaSRB = SwingUtil.createJRadioButton("INTESA (91)", true);
		radioHipoSRB = SwingUtil.createJRadioButton("HIPO (92)", false);
		radioIntesaSRB.addActionListener(this);
		radioHipoSRB.addActionListener(this);
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));
		
		tblSpisak = getTable(700, 370, new DoubleEditor("#0.00"));
	}
	
  @Override
  public void actionPerformed(ActionEvent e) {
  	unosIspravanDo(txtDok);
    if (radioIntesaSRB.isSelected()) {
    	SwingUtil.setFocusTo(txtDok, true);
    }
    if (radioHipoSRB.isSelected()) {
    	SwingUtil.setFocusTo(txtDok, true);
    }
  }
  
	public void onShow() {
		// Fills the file list as soon as the form is shown, using the default INTESA selection.
		unosIspravanDo(txtDok);
  }
	
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.wrapInScrollPane(getTableDok(), true, false));
		content.add(row);
		aContainer.add(content);
	}
	
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content1 = createBorderPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<>();
		rBtns.add(radioIntesaSRB);
		rBtns.add(radioHipoSRB);
		content1.add(SwingUtil.createRadioGroupPane(rBtns), BorderLayout.NORTH);
		aContainer.add(content1);
	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		JPanel row = createFlowPane();
		row = createFlowPane();
		row.add(createButton(new DoAction(this, "Prijem", "usb")));
		content.add(row);
		aContainer.add(content);
	}
	
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content1 = createBorderPane();
		JPanel content = createGridPane(1, 1);
		JPanel row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Izvod:", 30));
		row.add(txtDok);
		row.add(SwingUtil.createJLabel("Datum:", 30));
		row.add(txtDatum);
		content.add(row);
		content1.add(content, BorderLayout.WEST);
		content1.add(SwingUtil.wrapInScrollPane(getTable(), true, false),
				BorderLayout.SOUTH);
		aContainer.add(content1);
	}
	
	public void saEkrana() {
		// The fields are trimmed first. A non-numeric number becomes 0.
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		// The base folder comes from the IZVOD option when it is on, otherwise "c:/izvod/". The
		// bank subfolder is then added, e.g. "c:/izvod/" + "hipo/" gives "c:/izvod/hipo/".
		String lokacija_pom = (Opcija.ukljuceno(Opcija.IZVOD)) ? Opcija.opis(Opcija.IZVOD)
				: "c:/izvod/";
		
		if (radioIntesaSRB.isSelected()) {
			lokacija = lokacija_pom + "intesa/";
		}
		if (radioHipoSRB.isSelected()) {
			lokacija = lokacija_pom + "hipo/";
		}
	}	
	
	/**
	 * tblSpisak shows the loaded statement lines (pr_virmanS), and tblSpisakDok shows the
	 * available files (pr_virmanD).
	 */
	private JTable tblSpisak;
	private JTable tblSpisakDok;
	private CursorTableModel pr_virmanS;
	private CursorTableModel pr_virmanD;

	/**
	 * Creates the file table on first use, so every caller gets the same instance.
	 */
	public final JTable getTableDok() {
		if (tblSpisakDok == null) {
			tblSpisakDok = createTableDok();
		}
		SystemOut.println("tblSpisakDok");
		return tblSpisakDok;
	}
	
	protected JTable createTableDok() {
		JTable table = new JTable();
		table.setPreferredScrollableViewportSize(new Dimension(130, 400));
		// Clicks pass the row to onItemSelect only when both a row and a column are selected. A
		// click count above one means a double click, which also loads the statement.
		table.addMouseListener(new MouseInputAdapter() {
			@Override
			public void mouseClicked(MouseEvent aEvent) {
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				String name = "DOK";
				if (row > -1 && col > -1) {
					onItemSelect(row, col, aEvent.getClickCount() > 1, name);
				}
			}
		});
		table.setBackground(Color.YELLOW);
		table.setFocusable(false);
		return table;
	}
	
	/**
	 * Called for both input fields with different work. txtDok rebuilds the file list, and
	 * txtDatum loads the chosen statement's lines. It returns true in every case, so input is
	 * never rejected here.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtDok) {
			SystemOut.println("*********---"+lokacija.substring(0, lokacija.lastIndexOf("/")));
			File fileDok = new File(lokacija);
      File[] fList = fileDok.listFiles();
			Vector<String> koloneD = new Vector<String>();
			koloneD.add("DOK");
			koloneD.add("DATUM");
			// The list model is recreated on each call, so files from a previously selected bank
			// do not remain.
			pr_virmanD = new CursorTableModel(koloneD);
			if (fList != null && fList.length > 0) {   //ako postoji fajl
	      for (int i = 0; i < fList.length; i++) {
	        // Names are cut at the first "."; a name without a dot is printed whole.
	        SystemOut.println(fList[i].getName().indexOf(".") > -1 ? fList[i].getName().substring(0,fList[i].getName().indexOf(".")) : fList[i].getName());
	        SystemOut.println(fList[i].getAbsolutePath());
	        
					// For INTESA, each .xls file adds its rows to the list through XlsRead. For
					// HIPO, each .txt file adds one row built from its name.
					if (radioIntesaSRB.isSelected() && fList[i].exists() && fList[i].getAbsolutePath().endsWith("xls")) {
						fileDok.setExecutable(true);
						fileDok.setWritable(true);
		      	new XlsRead(fList[i].getAbsolutePath(), pr_virmanD, 2, 1, 3);
					}
					
					if (radioHipoSRB.isSelected() && fList[i].exists() && fList[i].getAbsolutePath().endsWith("txt")) {
		      	Vector<Object> red = new Vector<Object>();
						// The row takes the file name up to the first dot, e.g. "123.txt" gives
						// "123".
						red.add(fList[i].getName().substring(0,fList[i].getName().indexOf(".")));
						red.add("01.01.1001");
						pr_virmanD.addRow(red);
					}
	      }
	    }
      for (int i=0; i<pr_virmanD.getRowCount();i++){
      	// DOK is read as a number and stored as int, e.g. 123.0 becomes 123. DATUM is cut to its
      	// first ten characters, a date such as "15.03.2020".
      	pr_virmanD.setValueAt((int)pr_virmanD.getDoubleAtCol(i,"DOK"), i, "DOK");
      	pr_virmanD.setValueAt(pr_virmanD.getStringAtCol(i,"DATUM").substring(0,10), i, "DATUM");
      }
			tblSpisakDok.setModel(pr_virmanD);
			configureTableDok();
			return true;
		}
		if (aControl == txtDatum) {
			for (int i = 0; i < pr_virmanD.getRowCount(); i++) {
				// Finds the first list row whose DOK equals dok and copies its date into the
				// field. Setting i to the row count ends the loop after that match.
				if (pr_virmanD.getIntAtCol(i, "DOK") == dok) {
					txtDatum.setText(pr_virmanD.getValueAt(i, 1).toString());
					datum = Util.strToDate(txtDatum.getText().trim());
					i = pr_virmanD.getRowCount();
				}
			}
			// The file name is the statement number plus the bank's extension, e.g. dok 123 gives
			// lokacija + "123.txt" for HIPO.
			String lokacijaS = lokacija + dok + ".xls";
			if (radioIntesaSRB.isSelected()) {
				lokacijaS = lokacija + dok + ".xls";
			}
			if (radioHipoSRB.isSelected()) {
				lokacijaS = lokacija + dok + ".txt";
			}

			File fileIzvod = new File(lokacijaS);
			Vector<String> kolone =  new Vector<String>();
			
			// The raw column order follows each bank's file layout. Later steps read these columns
			// by name, so renaming one breaks that lookup.
			if (radioIntesaSRB.isSelected()) {
				kolone.add("RBR");
				kolone.add("VRSTA");
				kolone.add("KOMT");
				kolone.add("ZR");
				kolone.add("BANKA");
				kolone.add("POTRAZ");
				kolone.add("DUGUJE");
				kolone.add("PLACANJE");
				kolone.add("SVRHA");
				kolone.add("POZIV");
				kolone.add("REKLAMAC");
			}
			
			if (radioHipoSRB.isSelected()) {
				kolone.add("DUGUJE");
				kolone.add("POTRAZ");
				kolone.add("ZR");
				kolone.add("KOMT");
				kolone.add("PLACANJE");
				kolone.add("SVRHA");
			}

			CursorTableModel pr_virmanSPom = new CursorTableModel(kolone);
			kolone =  new Vector<String>();
			kolone.add("K");
      kolone.add("RBR");
      kolone.add("SIFRA");
      kolone.add("NAZIV");
      kolone.add("DUGUJE");
      kolone.add("POTRAZ");
      kolone.add("KONTO");
      kolone.add("PLACANJE");
      kolone.add("SVRHA");
      kolone.add("ZR");
      
      // The second argument lists column indexes 0, 2 and 6, which are K, SIFRA and KONTO.
      pr_virmanS = new CursorTableModel(kolone, new Integer[] {
      		0,2,6 });
			// Nothing is read when the file is missing or empty, so the grid then shows no rows.
			if (radioIntesaSRB.isSelected() && fileIzvod.exists() && fileIzvod.length()>0) {
				fileIzvod.setExecutable(true);
				fileIzvod.setWritable(true);
				new XlsRead(lokacijaS, pr_virmanSPom, 5, -1, 0,10);
			}
			if (radioHipoSRB.isSelected() && fileIzvod.exists() && fileIzvod.length()>0) {
				fileIzvod.setExecutable(true);
				fileIzvod.setWritable(true);
				FileRead.readFile(pr_virmanSPom,lokacijaS,"#");
			}

			String zirorac;

			for (int i = 0; i < pr_virmanSPom.getRowCount(); i++) {
				zirorac = pr_virmanSPom.getStringAtCol(i, "ZR").trim();
				if (radioHipoSRB.isSelected()) {
					// HIPO accounts get a hyphen after the 17th character before lookup, e.g.
					// "12345678901234567890" becomes "12345678901234567-890".
					zirorac = zirorac.substring(0,17)+"-"+zirorac.substring(17);
				}
				
				// First finds the KOMTID for the account in zr, then the SIFRA in komt for that
				// id. Either lookup gives 0 when it finds no row.
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("ZIRORAC", zirorac);
				CursorTableModel rs = findCol("zr", "KOMTID");
				int komtid = (!rs.isEmpty()) ? rs.getIntAtCol("KOMTID") : 0;

				dodajUslov("ID", komtid);
				rs = findCol("komt", "SIFRA");
				int sifraKomt = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;

				Vector<Object> red = new Vector<Object>();
				// K is ticked only when the account matched a komt, and printPressed posts only
				// ticked rows.
				red.add(komtid!=0);

				if (radioIntesaSRB.isSelected()) {
					// INTESA takes the line number from the file. HIPO numbers lines by position
					// starting at 1.
					red.add((int) pr_virmanSPom.getDoubleAtCol(i, "RBR"));
				}
				if (radioHipoSRB.isSelected()) {
					red.add(i + 1);
				}
				
				double duguje = pr_virmanSPom.getDoubleAtCol(i, "DUGUJE");
				double potraz = pr_virmanSPom.getDoubleAtCol(i, "POTRAZ");
				
				if (radioHipoSRB.isSelected()) {
					SystemOut.println(pr_virmanSPom.getStringAtCol(i, "DUGUJE").trim());
					SystemOut.println((pr_virmanSPom.getStringAtCol(i, "DUGUJE").trim().length()>0) ? pr_virmanSPom.getStringAtCol(i, "DUGUJE").replace(".", "").replace(",", ".") : "0.00");
					
					// HIPO amounts use dots for thousands and a comma for decimals, e.g.
					// "1.234,56" becomes "1234,56" and then 1234.56. A blank amount counts as
					// 0.00.
					duguje = Double.parseDouble((pr_virmanSPom.getStringAtCol(i, "DUGUJE").trim().length()>0) ? pr_virmanSPom.getStringAtCol(i, "DUGUJE").replace(".", "").replace(",", ".") : "0.00");
					potraz = Double.parseDouble((pr_virmanSPom.getStringAtCol(i, "POTRAZ").trim().length()>0) ? pr_virmanSPom.getStringAtCol(i, "POTRAZ").replace(".", "").replace(",", ".") : "0.00");
				}
				
				red.add(sifraKomt);
				red.add(pr_virmanSPom.getStringAtCol(i, "KOMT"));
				red.add(duguje);
				red.add(potraz);
				String pom_konto = " ";
				// KONTO is "4330" when DUGUJE is non-zero and "2020" when POTRAZ is non-zero. If
				// both are non-zero, "2020" wins because it is set last. If both are zero, KONTO
				// stays " ".
				if(duguje!=0){
					pom_konto = "4330";}
				if(potraz!=0){
					pom_konto = "2020";}
				red.add(pom_konto);
				red.add((int) pr_virmanSPom.getDoubleAtCol(i, "PLACANJE"));
				red.add(pr_virmanSPom.getStringAtCol(i, "SVRHA"));
				red.add(pr_virmanSPom.getStringAtCol(i, "ZR"));
				pr_virmanS.addRow(red);
			}

			tblSpisak.setModel(pr_virmanS);
			configureTable();
			return true;
		}
		return true;
	}
	
	/**
	 * Posts the loaded statement. saEkrana refreshes dok, datum and lokacija from the fields
	 * first, so the values being posted are the ones currently on screen.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		saEkrana();
		// 999 stays only when neither bank is selected. That case is rejected below in the same
		// way as a statement that is already posted.
		int vrsta = 999;
		if (radioIntesaSRB.isSelected()) {
			vrsta = 91;
		}
		if (radioHipoSRB.isSelected()) {
			vrsta = 92;
		}

		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		dodajUslov("VRSTA", vrsta);
		dodajUslov("NALOG", dok);
		// Any existing nal row for this company, VRSTA and statement number means the statement
		// was already posted, and nothing is written.
		CursorTableModel rs = readTab("nal");

		if (!rs.isEmpty() || vrsta == 999) {
			SwingUtil
					.prikaziObavjestenje(this, "Izabrani izvod je već proknjižen!");
			return;
		}

		for (int i = 0; i < pr_virmanS.getRowCount(); i++) {
			if (pr_virmanS.getBooleanAtCol(i, "K")) {
				// The SIFRAP condition is added only when the komtpred option is on. The kont
				// lookup below follows the same rule with kontpred.
				if (Opcije.komtpred) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA", pr_virmanS.getIntAtCol(i, "SIFRA"));
				rs = findCol("komt", "ID");
				int komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

				if (Opcije.kontpred) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("KONTO", pr_virmanS.getStringAtCol(i, "KONTO"));
				
				rs = findCol("kont", "ID");
				int kontid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("ZIRORAC", pr_virmanS.getStringAtCol(i, "ZR"));
				rs = findCol("zr", "KOMTID");
				// When the account is not yet in zr, it is added for this komt. Depending on
				// komtpred, SIFRAP is set as a condition or as a written value.
				if (rs.isEmpty()) {
					if (Opcije.komtpred) {
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					} else {
						dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
					}
					dodajUslov("ZIRORAC", pr_virmanS.getStringAtCol(i, "ZR"));
					dodajUpis("KOMTID", komtid);
					// A new account is stored against the komt before the ledger line is written. It
					// uses the ZIRORAC, KOMTID and SIFRAP values set just above.
					insertTab("zr");
				}
				// Each ledger line is keyed by company, VRSTA, statement number and line RBR. The
				// statement date is used for both DATN and DATD.
				dodajUslov("SIFRA", Procedure.sifra_preduzeca);
				dodajUslov("VRSTA", vrsta);
				dodajUslov("NALOG", dok);
				dodajUslov("RED", pr_virmanS.getIntAtCol(i, "RBR"));
				dodajUpis("DATN", datum);
				dodajUpis("DATD", datum);
				dodajUpis("KOMTID", komtid);
				dodajUpis("OPIS", "IZVOD BR." + dok);
				dodajUpis("KONTID", kontid);
				dodajUpis("ORGID", 0);
				dodajUpis("RJID", 0);
				dodajUpis("RACUN", "");
				dodajUpis("DUGUJE", pr_virmanS.getDoubleAtCol(i, "DUGUJE"));
				dodajUpis("POTRAZ", pr_virmanS.getDoubleAtCol(i, "POTRAZ"));
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);

				insertTab("nal");
			}
		}
		// This message appears even when no row was ticked.
		SwingUtil.prikaziObavjestenje(this, "Upis izvoda je završen!");
	}

	protected void onItemSelect(int aRow, int aColumn, boolean aEditMode,
			String aName) {
		// Copies the clicked row's number and date into the fields. Only a double click loads the
		// statement and moves focus to the date.
		txtDok.setText(pr_virmanD.getValueAt(aRow, 0).toString());
		txtDatum.setText(pr_virmanD.getValueAt(aRow, 1).toString());
		if (aEditMode) {
			unosIspravanDo(txtDatum);
			SwingUtil.setFocusTo(txtDatum, true);
		}
	}
	
	protected void configureTableDok() {
		// Skips configuration while the model has no columns, since SwingUtil.setColumn is given
		// names that would not exist yet.
		if (pr_virmanD.getColumnCount() == 0) {
			return;
		}
		getTableDok().setModel(pr_virmanD);
		SwingUtil.setColumn(getTableDok(), "DOK", 10, 30, 60);
		SwingUtil.setColumn(getTableDok(), "DATUM", 10, 30, 100);
	}
	
	@Override
	protected void configureTable() {
		if (pr_virmanS.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(pr_virmanS);
		SwingUtil.setColumn(tblSpisak, "K", 10, 20, 30);
		SwingUtil.setColumn(tblSpisak, "RBR", 10, 30, 60);
		// SIFRA gets the header "ŠIFRA". Every other column keeps its model name.
		SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 10, 40, 100);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 130, 270, 350);
		SwingUtil.setColumn(tblSpisak, "DUGUJE", 60, 90, 130);
		SwingUtil.setColumn(tblSpisak, "POTRAZ", 60, 90, 130);
		SwingUtil.setColumn(tblSpisak, "KONTO", 10, 40, 70);
		SwingUtil.setColumn(tblSpisak, "PLACANJE", 10, 30,50);
		super.configureTable();
	}

}
