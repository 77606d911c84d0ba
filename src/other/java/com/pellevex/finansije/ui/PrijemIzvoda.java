/*
 * Imports bank statements for the current company from files in a per-bank folder and posts them
 * as ledger entries in the "nal" table. layoutComponentsCenter builds the bank buttons from the
 * company's "izvodi" rows. Choosing a bank, or showing the form, calls unosIspravanDo(txtDok),
 * which lists the statements found in the folder in tblSpisak1. A double click on a statement
 * calls unosIspravanDo(txtDatum), which parses that file into pr_virmanSPom, turns it into booking
 * rows in pr_virmanS (tblSpisak2) and adds a balancing row. printPressed then prints that list, or
 * inserts the checked rows; both steps rely on the file name, date and order number that the
 * earlier steps leave in the shared fields.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.IntegerEditor;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.ui.XmlRead;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;

@SuppressWarnings("unchecked")
public class PrijemIzvoda extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private javax.swing.JTextField txtLokacija;
	/**
	 * Ledger order number that receives the postings; the txtDatum step proposes it, and
	 * printPressed treats any edit by the user as a different order.
	 */
	private javax.swing.JTextField txtNalog;
	private javax.swing.JCheckBox chkOznaciSve;

	/**
	 * Folder of the selected bank, built by saEkrana as base + bank folder + company code + "/",
	 * for example "c:/izvod/intesa/5/" for company 5; it stays empty until some bank button is
	 * selected.
	 */
	private String lokacija = "";
	/**
	 * Statement number taken from txtDok; it is matched against DOK in pr_virmanD and written into
	 * the order description as "IZVOD BR." + dok.
	 */
	private int dok = 0;
	/**
	 * Order number read from txtNalog; 0 blocks posting in printPressed.
	 */
	private int pomNalog = 0;
	/**
	 * The order number the txtDatum step proposed; printPressed compares pomNalog with it to
	 * detect that the user typed another order.
	 */
	private int pomNalog_stara = 0;
	/**
	 * Next free row number in the chosen order, fetched through txtRed for each posted row when
	 * the order was changed by hand.
	 */
	private int red = 0;
	/**
	 * 1 to 13 for the fixed bank buttons and 101 to 110 for buttons built from izvodi names; the
	 * "sifraBanke > 100" tests throughout select the latter group, whose files share one '#'
	 * format.
	 */
	private int sifraBanke = 0;
	/**
	 * Statement date; it is also written as DATD and selects the month row for each posting.
	 */
	private Date datum = null;
	/**
	 * Company year, added as the GODINA condition only when Opcije.viseGodina is on.
	 */
	private int godina = 0;

	private javax.swing.JTextField txtDok;
	/**
	 * Never laid out on screen; it only receives the first free RED number found by
	 * PrviSlobodanBrojListener in printPressed.
	 */
	private javax.swing.JTextField txtRed;
	private javax.swing.JTextField txtDatum;
	/**
	 * Off-screen field that onItemSelectTable binds to a partner or account browse before opening
	 * it, then reads the chosen code back from it.
	 */
	private javax.swing.JTextField txtKomtKont;
	
	private javax.swing.JRadioButton radioIntesa;
	private javax.swing.JRadioButton radioHipo;
	private javax.swing.JRadioButton radioAik;
	private javax.swing.JRadioButton radioEfg;	
	private javax.swing.JRadioButton radioNova;	
	private javax.swing.JRadioButton radioPireus;	
	private javax.swing.JRadioButton radioRfb;	
	private javax.swing.JRadioButton radioVolks;	
	private javax.swing.JRadioButton radioPavlovic;	
	private javax.swing.JRadioButton radioErste;	
	private javax.swing.JRadioButton radioCacanska;	
	private javax.swing.JRadioButton radioSociete;	
	private javax.swing.JRadioButton radioVojvodjanska;	

	/**
	 * These stay null unless layoutComponentsCenter finds the matching code in "izvodi", which is
	 * why saEkrana checks each one for null before reading it.
	 */
	private javax.swing.JRadioButton radioHalcom101;
	private javax.swing.JRadioButton radioHalcom102;
	private javax.swing.JRadioButton radioHalcom103;
	private javax.swing.JRadioButton radioHalcom104;
	private javax.swing.JRadioButton radioHalcom105;
	private javax.swing.JRadioButton radioHalcom106;
	private javax.swing.JRadioButton radioHalcom107;
	private javax.swing.JRadioButton radioHalcom108;
	private javax.swing.JRadioButton radioHalcom109;
	private javax.swing.JRadioButton radioHalcom110;
	
	/**
	 * Booking rows shown in tblSpisak2, with the column names K, RBR, SIFRA, NAZIV, DUGUJE,
	 * POTRAZ, KONTO, PLACANJE, SVRHA and ZR that printPressed reads back.
	 */
	private CursorTableModel pr_virmanS;
	/**
	 * Statement list shown in tblSpisak1 (DOK, DATUM, and FAJL for file-named banks); the txtDatum
	 * step looks up the date and file name here.
	 */
	private CursorTableModel pr_virmanD;
	/**
	 * Raw rows parsed from one statement file, with bank-specific columns, before conversion into
	 * pr_virmanS.
	 */
	private CursorTableModel pr_virmanSPom;

	/** Creates new Frame form */
	public PrijemIzvoda(Application aApp) {
		super(aApp, 2);
		setTitle("Prijem izvoda");
		// Taken once at construction, so a later change of the company year in Procedure does not
		// reach this form.
		godina = Procedure.godina_preduzeca;
		pr_virmanS = new CursorTableModel();

		pr_virmanD = new CursorTableModel();
		
		// Empty models give both tables a model before the first statement list or statement is
		// loaded.
		tblSpisak1.setModel(pr_virmanD);

		tblSpisak2.setModel(pr_virmanS);
		
		// Both values are 0 here, so no order number counts as chosen until the txtDatum step
		// runs.
		pomNalog = dok;
		pack();
	}

	@Override
	protected void initComponents() {

		// Statement list; a click copies the statement number and date into the fields, and a
		// double click also loads that statement's items.
		tblSpisak1 = getTable1(200, 420);
		tblSpisak1.addMouseListener(new MouseInputAdapter() {
			public void mouseClicked(MouseEvent aEvent) {
				JTable jTable = (JTable) aEvent.getComponent();
				int i = jTable.getSelectedRow();
				int j = jTable.getSelectedColumn();
				String name = "DOK";
				if (i > -1 && j > -1)
					onItemSelect(i, j, aEvent.getClickCount() > 1, name);

			}
		});
		
		// Booking rows; a double click on the partner code or account column opens a lookup.
		tblSpisak2 = getTable(760, 420, new IntegerEditor(11, true));
		tblSpisak2.addMouseListener(new MouseInputAdapter() {
			public void mouseClicked(MouseEvent aEvent) {
				JTable jTable = (JTable) aEvent.getComponent();
				int i = jTable.getSelectedRow();
				int j = jTable.getSelectedColumn();				
				if (i > -1 && j > -1)
					onItemSelectTable(i, j, aEvent.getClickCount() > 1);

			}
		});
		
		
		// Checks or clears the K column of every booking row in one go, which decides what
		// printPressed posts.
		chkOznaciSve = SwingUtil.createJCheckBox(" Označi sve ");
		chkOznaciSve.addActionListener(new java.awt.event.ActionListener() {
		 public void actionPerformed(java.awt.event.ActionEvent e) {
			oznaciSve();
	
		 }
	 });
	

		txtRed = SwingUtil.createSelectAllTextField(95, true);

		txtDok = SwingUtil.createSelectAllTextField(95, true, 4);
		// NumberDocument restricts input to numbers; the focus listener reports leaving the field
		// to the frame's input check.
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9, 2));

		txtNalog = SwingUtil.createSelectAllTextField(95, true, 4);
		txtNalog.addFocusListener(new ProveraUnosaListener(this));
		txtNalog.setDocument(new NumberDocument(9, 2));

		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));

		txtKomtKont = SwingUtil.createSelectAllTextField(75, true, 4);
		txtKomtKont.setDocument(new NumberDocument(9, 2));
		txtKomtKont.addFocusListener(new ProveraUnosaListener(this));
		// The binding made here is replaced in onItemSelectTable, because the same field serves
		// both the partner lookup and the account lookup.
		KeyListeners.poveziBrowseKomt(txtKomtKont, application, potvrda);
		radioAik = SwingUtil.createJRadioButton("AIK", false);
		// Each fixed bank button uses this frame as its listener, so every bank choice reloads the
		// statement list through actionPerformed.
		radioAik.addActionListener(this);

		radioEfg = SwingUtil.createJRadioButton("EFG", false);
		radioEfg.addActionListener(this);

		radioHipo = SwingUtil.createJRadioButton("HIPO", false);
		radioHipo.addActionListener(this);

		radioIntesa = SwingUtil.createJRadioButton("INTESA", false);
		radioIntesa.addActionListener(this);

		radioNova = SwingUtil.createJRadioButton("NOVA", false);
		radioNova.addActionListener(this);
		
		radioPireus = SwingUtil.createJRadioButton("PIREUS", false);
		radioPireus.addActionListener(this);
		
		radioRfb = SwingUtil.createJRadioButton("RFB", false);
		radioRfb.addActionListener(this);
		
		radioVolks = SwingUtil.createJRadioButton("VOLKS", false);
		radioVolks.addActionListener(this);
		
		radioPavlovic = SwingUtil.createJRadioButton("PAVLOVIC", false);
		radioPavlovic.addActionListener(this);
		
		radioErste = SwingUtil.createJRadioButton("ERSTE", false);
		radioErste.addActionListener(this);
		
		radioCacanska = SwingUtil.createJRadioButton("ČAČANSKA", false);
		radioCacanska.addActionListener(this);
		
		radioSociete = SwingUtil.createJRadioButton("SOCIETE GENERALE", false);
		radioSociete.addActionListener(this);
		
		radioVojvodjanska = SwingUtil.createJRadioButton("VOJVODJANSKA", false);
		radioVojvodjanska.addActionListener(this);

		

		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));
		

	}

	/**
	 * Reached for bank button events; it reads the newly selected bank from the form and lists its
	 * statement files again, then returns focus to the statement field.
	 */
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		unosIspravanDo(txtDok);
		SwingUtil.setFocusTo(txtDok, true);
	}
	
	/**
	 * Writes the checkbox state into column 0 (K) of every row; the loop runs over view rows, so
	 * it also covers every row while tblSpisak2 is sorted.
	 */
	public void oznaciSve() {
		
		for(int i=0; i<tblSpisak2.getRowCount();i++)
			tblSpisak2.setValueAt(chkOznaciSve.isSelected(), i, 0);
		
	}
	

	/**
	 * Lists the statements as soon as the form appears, using whatever bank button is selected
	 * after layout.
	 */
	public void onShow() {
		unosIspravanDo(txtDok);
	}

	protected void layoutComponentsEast(Container aContainer) {

	}

	protected void layoutComponentsCenter(Container aContainer) {


		JPanel content1 = createBorderPane();

		// Buttons are collected in "izvodi" row order, and the group pane is built from this list,
		// so only banks configured for the company appear.
		ArrayList<JRadioButton> rBtns = new ArrayList();

		// Limits the "izvodi" read to the current company's bank rows.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		CursorTableModel rs = readTab("izvodi");
		
		for(int i = 0; i < rs.getRowCount();i++) {
			// Codes 1 to 13 reuse the buttons from initComponents; codes 101 to 110 get a new
			// button labeled with the row's NAZIV; any other code adds nothing.
			switch (rs.getIntAtCol(i, "SIFRA")) {
				// Every matched button is marked selected here; which one stays selected is left
				// to the radio group pane built below.
				case 1: rBtns.add(radioAik); radioAik.setSelected(true); break;
				case 2: rBtns.add(radioEfg); radioEfg.setSelected(true); break;
				case 3: rBtns.add(radioHipo); radioHipo.setSelected(true); break;
				case 4: rBtns.add(radioIntesa); radioIntesa.setSelected(true); break;
				case 5: rBtns.add(radioNova); radioNova.setSelected(true); break;
				case 6: rBtns.add(radioPireus); radioPireus.setSelected(true); break;
				case 7: rBtns.add(radioRfb); radioRfb.setSelected(true); break;
				case 8: rBtns.add(radioVolks); radioVolks.setSelected(true); break;
				case 9: rBtns.add(radioPavlovic); radioPavlovic.setSelected(true); break;
				case 10: rBtns.add(radioErste); radioErste.setSelected(true); break;
				case 11: rBtns.add(radioCacanska); radioCacanska.setSelected(true); break;
				case 12: rBtns.add(radioSociete); radioSociete.setSelected(true); break;
				case 13: rBtns.add(radioVojvodjanska); radioVojvodjanska.setSelected(true); break;

				// The label also becomes the folder name in saEkrana, so NAZIV must match the
				// folder under the statement base path.
				case 101: radioHalcom101 = SwingUtil.createJRadioButton(rs.getStringAtCol(i, "NAZIV"), false);
				radioHalcom101.addActionListener(this); rBtns.add(radioHalcom101); radioHalcom101.setSelected(true); break;

				case 102: radioHalcom102 = SwingUtil.createJRadioButton(rs.getStringAtCol(i, "NAZIV"), false);
				radioHalcom102.addActionListener(this); rBtns.add(radioHalcom102); radioHalcom102.setSelected(true); break;

				case 103: radioHalcom103 = SwingUtil.createJRadioButton(rs.getStringAtCol(i, "NAZIV"), false);
				radioHalcom103.addActionListener(this); rBtns.add(radioHalcom103); radioHalcom103.setSelected(true); break;

				case 104: radioHalcom104 = SwingUtil.createJRadioButton(rs.getStringAtCol(i, "NAZIV"), false);
				radioHalcom104.addActionListener(this); rBtns.add(radioHalcom104); radioHalcom104.setSelected(true); break;

				case 105: radioHalcom105 = SwingUtil.createJRadioButton(rs.getStringAtCol(i, "NAZIV"), false);
				radioHalcom105.addActionListener(this); rBtns.add(radioHalcom105); radioHalcom105.setSelected(true); break;

				case 106: radioHalcom106 = SwingUtil.createJRadioButton(rs.getStringAtCol(i, "NAZIV"), false);
				radioHalcom106.addActionListener(this); rBtns.add(radioHalcom106); radioHalcom106.setSelected(true); break;

				case 107: radioHalcom107 = SwingUtil.createJRadioButton(rs.getStringAtCol(i, "NAZIV"), false);
				radioHalcom107.addActionListener(this); rBtns.add(radioHalcom107); radioHalcom107.setSelected(true); break;

				case 108: radioHalcom108 = SwingUtil.createJRadioButton(rs.getStringAtCol(i, "NAZIV"), false);
				radioHalcom108.addActionListener(this); rBtns.add(radioHalcom108); radioHalcom108.setSelected(true); break;

				case 109: radioHalcom109 = SwingUtil.createJRadioButton(rs.getStringAtCol(i, "NAZIV"), false);
				radioHalcom109.addActionListener(this); rBtns.add(radioHalcom109); radioHalcom109.setSelected(true); break;

				case 110: radioHalcom110 = SwingUtil.createJRadioButton(rs.getStringAtCol(i, "NAZIV"), false);
				radioHalcom110.addActionListener(this); rBtns.add(radioHalcom110); radioHalcom110.setSelected(true); break;
			
			}
				
		}

		// The bank buttons sit above the statement number, date and order number fields.
		content1.add(SwingUtil.createRadioGroupPane(rBtns, 15, 0, false), BorderLayout.NORTH);

		JPanel content2 = createFlowPane();
		content2.add(SwingUtil.createJLabel("Izvod:", 30));
		content2.add(txtDok);
		 content2.add(SwingUtil.createJLabel("Datum:", 30));
		 content2.add(txtDatum);
		content2.add(SwingUtil.createJLabel("Nalog:", 30));
		content2.add(txtNalog);
		
		
		content1.add(content2);
		
	
		aContainer.add(content1);
		
	}

	protected void layoutComponentsSaldo(Container aContainer) {

		JPanel content = createGridPane(1, 2);

		// Buttons
		JPanel content1 = createFlowPane();

		content1 = createFlowPane();
		// "Prijem" is the button that leads to posting; printPressed handles every report name
		// except the preview as the posting request.
		content1.add(createButton(new DoAction(this, "Prijem", "usb")));

		content.add(content1);

		// This report name is the one printPressed checks to print the loaded booking rows instead
		// of posting them.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled izvoda", "finansije/PregledIzvoda")));
		
		aContainer.add(content);
	}

	
	public void saEkrana(){

		// Unparsable or empty input becomes 0, for example an empty txtNalog gives pomNalog 0.
		pomNalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
				
		// The base folder comes from the IZVOD option text when that option is on, otherwise from
		// the fixed default path.
		String lokacija_pom = Opcija.ukljuceno(Opcija.IZVOD) ? Opcija.opis(Opcija.IZVOD) : "c:/izvod/";

		// The first selected button in this chain wins; if none is selected, sifraBanke and
		// lokacija keep their previous values.
		if (radioAik.isSelected()){
			sifraBanke = 1;
			lokacija = lokacija_pom + "aik/" + Procedure.sifra_preduzeca + "/";
		} else if (radioEfg.isSelected()) {
			sifraBanke = 2;
			lokacija = lokacija_pom + "efg/" + Procedure.sifra_preduzeca + "/";
		} else if (radioHipo.isSelected()) {
			sifraBanke = 3;
			lokacija = lokacija_pom + "hipo/" + Procedure.sifra_preduzeca + "/";
		} else if (radioIntesa.isSelected()) {
			sifraBanke = 4;
			lokacija = lokacija_pom + "intesa/" + Procedure.sifra_preduzeca + "/";
		} else if (radioNova.isSelected()) {
			sifraBanke = 5;
			lokacija = lokacija_pom + "nova/" + Procedure.sifra_preduzeca + "/";
		} else if (radioPireus.isSelected()) {
			sifraBanke = 6;
			lokacija = lokacija_pom + "pireus/" + Procedure.sifra_preduzeca + "/";
		} else if (radioRfb.isSelected()) {
			sifraBanke = 7;
			lokacija = lokacija_pom + "rfb/" + Procedure.sifra_preduzeca + "/";
		} else if (radioVolks.isSelected()) {
			sifraBanke = 8;
			lokacija = lokacija_pom + "volks/" + Procedure.sifra_preduzeca + "/";
		} else if (radioPavlovic.isSelected()) {
			sifraBanke = 9;
			lokacija = lokacija_pom + "pavlovic/" + Procedure.sifra_preduzeca + "/";
		} else if (radioErste.isSelected()) {
			sifraBanke = 10;
			lokacija = lokacija_pom + "erste/" + Procedure.sifra_preduzeca + "/";
		} else if (radioCacanska.isSelected()) {
			sifraBanke = 11;
			lokacija = lokacija_pom + "cacanska/" + Procedure.sifra_preduzeca + "/";	
		} else if (radioSociete.isSelected()) {
			sifraBanke = 12;
			lokacija = lokacija_pom + "societe/" + Procedure.sifra_preduzeca + "/";	
		} else if (radioVojvodjanska.isSelected()) {
			sifraBanke = 13;
			lokacija = lokacija_pom + "vojvodjanska/" + Procedure.sifra_preduzeca + "/";	
		} else if (radioHalcom101 != null && radioHalcom101.isSelected()) {
			sifraBanke = 101;
			System.out.println(radioHalcom101.getText().trim());

			// The folder is the trimmed button label, for example a label " ABC " under base
			// "c:/izvod/" and company 5 gives "c:/izvod/ABC/5/".
			lokacija = lokacija_pom + radioHalcom101.getText().trim() + "/" + Procedure.sifra_preduzeca + "/";	
		} else if (radioHalcom102 != null && radioHalcom102.isSelected()) {
			sifraBanke = 102;
			lokacija = lokacija_pom + radioHalcom102.getText().trim() + "/" + Procedure.sifra_preduzeca + "/";	
		} else if (radioHalcom103 != null && radioHalcom103.isSelected()) {
			sifraBanke = 103;
			lokacija = lokacija_pom + radioHalcom103.getText().trim() + "/" + Procedure.sifra_preduzeca + "/";	
		} else if (radioHalcom104 != null && radioHalcom104.isSelected()) {
			sifraBanke = 104;
			lokacija = lokacija_pom + radioHalcom104.getText().trim() + "/" + Procedure.sifra_preduzeca + "/";	
		} else if (radioHalcom105 != null && radioHalcom105.isSelected()) {
			sifraBanke = 105;
			lokacija = lokacija_pom + radioHalcom105.getText().trim() + "/" + Procedure.sifra_preduzeca + "/";	
		} else if (radioHalcom106 != null && radioHalcom106.isSelected()) {
			sifraBanke = 106;
			lokacija = lokacija_pom + radioHalcom106.getText().trim() + "/" + Procedure.sifra_preduzeca + "/";	
		} else if (radioHalcom107 != null && radioHalcom107.isSelected()) {
			sifraBanke = 107;
			lokacija = lokacija_pom + radioHalcom107.getText().trim() + "/" + Procedure.sifra_preduzeca + "/";	
		} else if (radioHalcom108 != null && radioHalcom108.isSelected()) {
			sifraBanke = 108;
			lokacija = lokacija_pom + radioHalcom108.getText().trim() + "/" + Procedure.sifra_preduzeca + "/";	
		} else if (radioHalcom109 != null && radioHalcom109.isSelected()) {
			sifraBanke = 109;
			lokacija = lokacija_pom + radioHalcom109.getText().trim() + "/" + Procedure.sifra_preduzeca + "/";	
		} else if (radioHalcom110 != null && radioHalcom110.isSelected()) {
			sifraBanke = 110;
			lokacija = lokacija_pom + radioHalcom110.getText().trim() + "/" + Procedure.sifra_preduzeca + "/";	
		}
	}
	
	/**
	 * These read, write and delete hooks do nothing here; loading and saving go through
	 * unosIspravanDo and printPressed.
	 */
	public boolean citanje() {
		return false;
	}
	
	public boolean citanjeStavke() {
		return false;
	}


	public boolean upis() {
		return false;
	}
	
	/**
	 * Reads the form first. For txtDok it lists the statements found in the bank folder. For
	 * txtDatum it loads the chosen statement's items and builds the booking rows. It returns false
	 * only when a statement cannot be read.
	 */
	public boolean unosIspravanDo(java.awt.Component aControl){
		// Refreshes dok, datum, pomNalog, sifraBanke and lokacija from the form before either
		// branch uses them.
		saEkrana();
		
		// The substring needs lokacija to contain '/', which holds once saEkrana has set it for a
		// selected bank.
		SystemOut.println("aaaaaaaaaaaaa"+lokacija.substring(0, lokacija.lastIndexOf("/")));
		
		if(aControl == txtDok) {

			SystemOut.println("*********---"+lokacija.substring(0, lokacija.lastIndexOf("/")));

			// A missing bank folder is created, so a new bank starts with an empty list instead of
			// failing.
			File fileDok = new File(lokacija);
			if(!fileDok.exists())
				
				new File (fileDok.getAbsolutePath()).mkdirs();

			File[] fList = fileDok.listFiles();

			Vector<String> koloneD = new Vector<String>();
			koloneD.add("DOK");
			koloneD.add("DATUM");
			// A fresh model replaces the previous list, so switching banks never mixes statements
			// from two folders.
			pr_virmanD = new CursorTableModel(koloneD);
			
			// With an empty folder the list keeps just DOK and DATUM and shows no rows.
			if(fList.length > 0) {
				
			// These banks name each statement by its file, so the txtDatum step later reads FAJL
			// to find the file to open.
			if(radioNova.isSelected() || sifraBanke > 100 || radioPavlovic.isSelected() || radioErste.isSelected() || radioCacanska.isSelected() || radioSociete.isSelected() || radioVojvodjanska.isSelected())
				pr_virmanD.addColumn("FAJL");
					
				for(int i = 0; i < fList.length; i++) {

					if (radioIntesa.isSelected() && fList[i].exists() && fList[i].getAbsolutePath().endsWith("xls") ) {
						// Intesa statements are listed from the .xls files themselves; the
						// txtDatum step later opens lokacija + dok + ".xls", so these files must
						// be named by statement number.
						new XlsRead(fList[i].getAbsolutePath(), pr_virmanD, 2, 1, 3);
					}

					// HIPO statements are identified by file name alone; the name before the first
					// dot becomes DOK, so "42.txt" lists as statement 42.
					if (radioHipo.isSelected() && fList[i].exists() && fList[i].getAbsolutePath().endsWith("txt") ) {

						Vector<Object> red = new Vector();

						red.add(fList[i].getName().substring(0, fList[i].getName().indexOf(".")));
						// A fixed date string fills DATUM, because nothing is read from the file
						// at this stage.
						red.add("01.01.1001");

						pr_virmanD.addRow(red);
					}
					
					if((radioNova.isSelected() || sifraBanke > 100) && fList[i].exists() && fList[i].getAbsolutePath().endsWith("txt") ){
					
						// Only the first line is read; its '#'-separated fields carry the
						// statement number and the date.
						String pom = FileRead.readLine(fList[i].getAbsolutePath());
						SystemOut.println(pom);
												
						SystemOut.println(pom.indexOf("#", 2)+2);
						SystemOut.println(pom.indexOf("#", pom.indexOf("#", 2)+2)+1);
						SystemOut.println(pom.indexOf("#", pom.indexOf("#", pom.indexOf("#", 2)+1)+1));
						// The statement number starts after the first '#' at index 2 or later, for
						// example in "00#0042#05.03.2021" izvod becomes "0042#05.03.2021".
						String izvod = pom.substring(pom.indexOf("#", 2)+1);
						// The second '#' is searched from two characters past the first, so in the
						// same example datum becomes "05.03.2021" plus the rest of the line, which
						// is cut to 10 characters below.
						String datum = pom.substring(pom.indexOf("#",pom.indexOf("#", 2)+2)+1);

						SystemOut.println(izvod);

						Vector<Object> red = new Vector();

						// Cuts izvod at its next '#', giving "0042", which the loop after the scan
						// turns into 42.
						red.add(izvod.substring(0, izvod.indexOf("#")));
						red.add(datum);
						// FAJL holds the name without its extension; the txtDatum step adds ".txt"
						// back for these banks.
						red.add(fList [i].getName().substring(0, fList [i].getName().indexOf(".")));

						pr_virmanD.addRow(red);
					}
					
					// Each PAVLOVIC statement is a pair of files, the data file and a "_con.txt"
					// companion; only data files are listed, and only when their companion exists.
					if(radioPavlovic.isSelected() && fList[i].exists() && !fList[i].getAbsolutePath().endsWith("_con.txt") && fList[i].getAbsolutePath().endsWith(".txt")){

						Vector<Object> red = new Vector();

						String pom = FileRead.readLine(fList[i].getAbsolutePath());
						
						String nazivFileZaBrojIzvoda = fList[i].getAbsolutePath().substring(0, fList[i].getAbsolutePath().lastIndexOf(".")) + "_con.txt";
						String brojIzvoda;
						
						File FileZaBrojIzvoda = new File(nazivFileZaBrojIzvoda);
						if(FileZaBrojIzvoda.exists()) {
							// The statement number is characters 144 to 146 of the companion's
							// first line, so a shorter line throws.
							brojIzvoda = FileRead.readLine(nazivFileZaBrojIzvoda).substring(144, 147); 

							red.add(brojIzvoda);
							// Builds a four-digit year from characters 20 to 27 of the data file,
							// for example "05.03.21" becomes "05.03.2021".
							red.add(pom.substring(20,26) + "20" + pom.substring(26,28));
							// Unlike the '#' banks, FAJL keeps the full file name here, and the
							// txtDatum step opens it as is.
							red.add(fList [i].getName());
				
							pr_virmanD.addRow(red);
						}
					}
					
					// These three banks use the PAVLOVIC layout, but the companion file ends in
					// "_cov.txt".
					if(radioErste.isSelected() || radioSociete.isSelected() || radioVojvodjanska.isSelected()) {
						SystemOut.println("dobra banka");
						SystemOut.println(fList[i].toString());
						
						
						if(fList[i].exists() && !fList[i].getAbsolutePath().endsWith("_cov.txt") && fList[i].getAbsolutePath().endsWith(".txt")){
														
							Vector<Object> red = new Vector();
							
							String pom = FileRead.readLine(fList[i].getAbsolutePath());
							
							String nazivFileZaBrojIzvoda = fList[i].getAbsolutePath().substring(0, fList[i].getAbsolutePath().lastIndexOf(".")) + "_cov.txt";
							String brojIzvoda;
							
							File FileZaBrojIzvoda = new File(nazivFileZaBrojIzvoda);
							if(FileZaBrojIzvoda.exists()) {
								brojIzvoda = FileRead.readLine(nazivFileZaBrojIzvoda).substring(144, 147); 
								
								red.add(brojIzvoda);
								red.add(pom.substring(20,26) + "20" + pom.substring(26,28));
								red.add(fList [i].getName());
		
								pr_virmanD.addRow(red);
							}
						}
					}
					
					// Empty .xml files are skipped; a parse failure aborts the whole listing with
					// a message and returns false.
					if(radioCacanska.isSelected() && fList[i].exists() && fList[i].length() > 0 && fList[i].getAbsolutePath().endsWith(".xml")){
						
						Vector<String> kolone = new Vector<String>();
						
						kolone.add("stmtnumber");
						kolone.add("dtasof");
						
						CursorTableModel ctm_zaglavljeIzvoda = new CursorTableModel(kolone);
						
						try {
							// Reads the statement header elements into stmtnumber and dtasof.
							new XmlRead(fList[i], ctm_zaglavljeIzvoda, "stmtrs", "availbal");
							
							Vector<Object> red = new Vector();
							
							red.add(ctm_zaglavljeIzvoda.getStringAtCol("stmtnumber"));
							// Reorders a "yyyy-mm-dd" date to "dd.mm.yyyy", for example
							// "2021-03-05" becomes "05.03.2021".
							red.add(ctm_zaglavljeIzvoda.getStringAtCol("dtasof").substring(8, 10) + "." + ctm_zaglavljeIzvoda.getStringAtCol("dtasof").substring(5, 7) + "." + ctm_zaglavljeIzvoda.getStringAtCol("dtasof").substring(0, 4));
							red.add(fList [i].getName());
	
							pr_virmanD.addRow(red);
							
						} catch (Exception e) {
							SwingUtil.prikaziObavjestenje(this, "Prijem nije završen, pokušajte ponovo!");

							e.printStackTrace();
							return false;
						}
					}
					
				}
			}	
			
			// Normalises every listed row: DOK goes through a double to an int, so "0042" becomes
			// 42, and DATUM keeps its first 10 characters, so a shorter DATUM throws here.
			for (int i = 0; i < pr_virmanD.getRowCount(); i++) {
				pr_virmanD.setValueAt ( (int) pr_virmanD.getDoubleAtCol(i, "DOK"), i, "DOK");
				pr_virmanD.setValueAt ( pr_virmanD.getStringAtCol(i, "DATUM").substring(0, 10), i, "DATUM");		
			}
			
			// The list model must be set before configureTableDok, which sizes the columns of the
			// model it finds.
			tblSpisak1.setModel(pr_virmanD);
			configureTableDok();
			
			return true;
		} else if (aControl == txtDatum) {
			
			// Reads the company's configuration for the selected bank: the order type VRSTA and
			// the debit, credit and closing account ids, all 0 when no row exists.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifraBanke);
			CursorTableModel cursor = readTab("izvodi");
								
			int vrsta = cursor.isEmpty() ? 0 : cursor.getIntAtCol("VRSTA");
					
			int kontidD = cursor.isEmpty() ? 0 : cursor.getIntAtCol("KONTOIDD");
			int kontidP = cursor.isEmpty() ? 0 : cursor.getIntAtCol("KONTOIDP");
			int kontidZ = cursor.isEmpty() ? 0 : cursor.getIntAtCol("KONTOIDZ");

			// Without fin_vk the order number is VRSTA times 10000 plus the day of the company
			// year, for example VRSTA 3 on 5 February gives 3 * 10000 + 35 + 1 = 30036, with the
			// elapsed days truncated by integer division.
			if (!Opcije.fin_vk){
				
				String dw = "01.01."+(Procedure.godina_preduzeca);
				Date datw = Util.strToDate(dw);
				pomNalog = (int) (vrsta * 10000 + (((new Date()).getTime() - datw.getTime())/1000/3600/24 + 1));
				// The proposed number is stored so printPressed can tell whether the user changed
				// it.
				pomNalog_stara = pomNalog;
				txtNalog.setText(pomNalog+"");
				
			} else { 
				// With fin_vk the order number is simply the statement number.
				pomNalog = dok;
				pomNalog_stara = pomNalog;
				txtNalog.setText(pomNalog+"");
			}
			
			double duguje_sum = 0.0;
			double potraz_sum = 0.0;
			
			// Turns each configured account id into its account code, or "" when the id has no
			// row.
			dodajUslov("ID", kontidD);
			cursor = findCol("kont", "KONTO");
			String kontoD = cursor.isEmpty() ? "" : cursor.getStringAtCol("KONTO");

			dodajUslov("ID", kontidP);
			cursor = findCol("kont", "KONTO");
			String kontoP = cursor.isEmpty() ? "" : cursor.getStringAtCol("KONTO");

			dodajUslov("ID", kontidZ);
			cursor = findCol("kont", "KONTO");
			String kontoZ = cursor.isEmpty() ? "" : cursor.getStringAtCol("KONTO");
			
			// The date and file name come from the list built by the txtDok step, so a statement
			// that is not in that list keeps nazivFajla empty and the typed date.
			String nazivFajla = "";
			for (int i=0;i < pr_virmanD.getRowCount();i++){
				if (pr_virmanD.getIntAtCol(i, "DOK") == dok) {
					txtDatum.setText(pr_virmanD.getValueAt(i, 1).toString());
					datum = Util.strToDate(txtDatum.getText().trim());
					
					if(radioNova.isSelected() || sifraBanke > 100 || radioPavlovic.isSelected() || radioErste.isSelected() || radioCacanska.isSelected() || radioSociete.isSelected() || radioVojvodjanska.isSelected())
						nazivFajla = pr_virmanD.getStringAtCol(i, "FAJL");
					
					// Setting i to the row count ends the loop at the first row whose DOK matches.
					i = pr_virmanD.getRowCount();
				}
			}

			// Intesa and any bank not listed below default to dok + ".xls"; HIPO uses dok +
			// ".txt"; the '#' banks add ".txt" to FAJL; the fixed-width and XML banks use FAJL
			// unchanged.
			String lokacijaS = lokacija + dok + ".xls";
			if(radioIntesa.isSelected())
				lokacijaS = lokacija + dok + ".xls";
			
			if(radioHipo.isSelected()){
				lokacijaS = lokacija + dok + ".txt";
			}
			if(radioNova.isSelected()){
				lokacijaS = lokacija + "" +nazivFajla+ ".txt";
			}
			
			if(sifraBanke > 100){
				lokacijaS = lokacija + "" +nazivFajla+ ".txt";
			}
			
			if(radioPavlovic.isSelected()){
				lokacijaS = lokacija + nazivFajla;
			}

			if(radioErste.isSelected()){
				lokacijaS = lokacija + nazivFajla;
			}
			
			if(radioCacanska.isSelected()){
				lokacijaS = lokacija + nazivFajla;
			}
			
			if(radioSociete.isSelected()){
				lokacijaS = lokacija + nazivFajla;
			}
			
			if(radioVojvodjanska.isSelected()){
				lokacijaS = lokacija + nazivFajla;
			}
			
			File fileIzvod = new File(lokacijaS);
			
			// The raw column order must match the field order of each bank's reader below, because
			// FileRead, XlsRead and the fixed-width parsers fill columns by position.
			Vector<String> kolone = new Vector<String>();
			
			if(radioIntesa.isSelected()){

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
			
			if(radioHipo.isSelected()){
				
				kolone.add("DUGUJE");
				kolone.add("POTRAZ");
				kolone.add("ZR");
				kolone.add("KOMT");
				kolone.add("PLACANJE");
				kolone.add("SVRHA");
				
			}

			if(radioNova.isSelected()){
				
				kolone.add("O");
				kolone.add("RBR");
				kolone.add("PLACANJE");
				kolone.add("DUGUJE");
				kolone.add("POTRAZ");
				kolone.add("ZR");
				kolone.add("KOMT");
				kolone.add("ADRESA");
				kolone.add("SVRHA");
				kolone.add("DATUM");
				
				kolone.add("POLJE1");
				kolone.add("POLJE2");
				kolone.add("POLJE3");
				kolone.add("POLJE4");
				kolone.add("POLJE5");
				kolone.add("POLJE6");
				kolone.add("POLJE7");
			}
			
			if(sifraBanke > 100){
				
				kolone.add("O");
				kolone.add("RBR");
				kolone.add("PLACANJE");
				kolone.add("DUGUJE");
				kolone.add("POTRAZ");
				kolone.add("ZR");
				kolone.add("KOMT");
				kolone.add("SVRHA");
				kolone.add("DATUM");
				
				kolone.add("POLJE1");
				kolone.add("POLJE2");
				kolone.add("POLJE3");
				kolone.add("POLJE4");
				kolone.add("POLJE5");
				kolone.add("POLJE6");
				kolone.add("POLJE7");
			}
			
			if(radioPavlovic.isSelected()){
				
				kolone.add("ZR");
				kolone.add("DUGUJE");
				kolone.add("POTRAZ");
				kolone.add("SVRHA");
				kolone.add("KOMT");
				kolone.add("PLACANJE");
				
			}
			if(radioErste.isSelected()){
				
				kolone.add("ZR");
				kolone.add("DUGUJE");
				kolone.add("POTRAZ");
				kolone.add("SVRHA");
				kolone.add("KOMT");
				kolone.add("PLACANJE");
				
			}
			if(radioCacanska.isSelected()){
				
				kolone.add("ZR");
				kolone.add("DUGUJE");
				kolone.add("POTRAZ");
				kolone.add("SVRHA");
				kolone.add("KOMT");
				kolone.add("PLACANJE");
				
			}
			
			if(radioSociete.isSelected()){
				
				kolone.add("ZR");
				kolone.add("DUGUJE");
				kolone.add("POTRAZ");
				kolone.add("SVRHA");
				kolone.add("KOMT");
				kolone.add("PLACANJE");
				
			}
			
			if(radioVojvodjanska.isSelected()){
				
				kolone.add("ZR");
				kolone.add("DUGUJE");
				kolone.add("POTRAZ");
				kolone.add("SVRHA");
				kolone.add("KOMT");
				kolone.add("PLACANJE");
				
			}
			
			// pr_virmanSPom is rebuilt on every load, so rows never carry over from a previous
			// statement.
			pr_virmanSPom = new CursorTableModel(kolone);
			kolone = new Vector<String>();

			// K is the post-or-skip checkbox column that oznaciSve and printPressed use.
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
			
			pr_virmanS = new CursorTableModel(kolone, new Integer[] { Integer.valueOf(0)});
			// The empty booking model is shown at once, so a failing read below leaves an empty
			// table rather than the previous statement.
			tblSpisak2.setModel(pr_virmanS);
			// Missing or empty statement files are skipped silently, which leaves the booking list
			// with just the balancing row.
			if(radioIntesa.isSelected() && fileIzvod.exists() && fileIzvod.length() > 0)
				new XlsRead(lokacijaS, pr_virmanSPom, 5, -1, 0, 10);

			if(radioHipo.isSelected() && fileIzvod.exists() && fileIzvod.length() > 0) {
				FileRead.readFile(pr_virmanSPom, lokacijaS, "#");
			}

			if(radioNova.isSelected() && fileIzvod.exists() && fileIzvod.length() > 0) {
				// The extra argument is what distinguishes NOVA's '#' file from the 101 to 110
				// banks, which are read with the same separator but without it.
				FileRead.readFile(pr_virmanSPom, lokacijaS, "#", 2);
			}
			
			if(sifraBanke > 100 && fileIzvod.exists() && fileIzvod.length() > 0) {
				FileRead.readFile(pr_virmanSPom, lokacijaS, "#");
			}
			
			
			if(radioPavlovic.isSelected() && fileIzvod.exists() && fileIzvod.length() > 0) {
				try
				{
					FileReader fr = new FileReader(lokacijaS);
					BufferedReader br = new BufferedReader(fr);
					while(br.ready())
			         {
						// Each line is a fixed-width record: account at 0 to 15, the debit or
						// credit amount at 90 to 104 chosen by the code at 18 to 19 ("10" debit,
						// "20" credit), purpose at 159 to 194, partner at 205 to 239 and payment
						// code at 262 to 277.
						Vector<String> noviRed = new Vector();
						// The appended "\n" is counted in the length check, so only lines of ten
						// characters or fewer are skipped. A longer line shorter than 278
						// characters throws. The catch below then stops reading and the whole
						// statement is abandoned.
						String red = br.readLine() + "\n";
						
						if(red.length() > 10){
							
							noviRed.add(red.substring(0, 16).trim());
							noviRed.add((red.substring(18, 20).trim().equalsIgnoreCase("10") ? red.substring(90, 105).trim() : ""));
							noviRed.add((red.substring(18, 20).trim().equalsIgnoreCase("20") ? red.substring(90, 105).trim() : ""));
							noviRed.add(red.substring(159, 195).trim());
							noviRed.add(red.substring(205, 240).trim());
							noviRed.add(red.substring(262, 278).trim());

							pr_virmanSPom.addRow(noviRed);
						}
			         }
					fr.close();
					br.close();
				}
				catch(Exception e)
				{
					SwingUtil.prikaziObavjestenje(this, "Prijem nije završen, pokušajte ponovo!");
					e.printStackTrace();
					return false;
				}
			}
			

			// Same record layout as PAVLOVIC, except that the account is rebuilt from its three
			// parts and the payment code comes from characters 106 to 108.
			if((radioErste.isSelected() || radioSociete.isSelected() || radioVojvodjanska.isSelected()) && fileIzvod.exists() && fileIzvod.length() > 0) {
				try
				{
					FileReader fr = new FileReader(lokacijaS);
					BufferedReader br = new BufferedReader(fr);
					while(br.ready())
			         {
						Vector<String> noviRed = new Vector();
						String red = br.readLine() + "\n";
						
						if(red.length() > 10){
							
							// Joins the 3-, 13- and 2-character parts with '-' and drops runs of
							// five to eight zeros, for example "160" + "0000000012345" + "67"
							// becomes "160-12345-67".
							noviRed.add((red.substring(0, 3).trim() + "-" + red.substring(3, 16).trim() + "-" + red.substring(16, 18).trim()).replaceAll("00000000", "").replaceAll("0000000", "").replaceAll("000000", "").replaceAll("00000", ""));
							noviRed.add((red.substring(18, 20).trim().equalsIgnoreCase("10") ? red.substring(90, 105).trim() : ""));
							noviRed.add((red.substring(18, 20).trim().equalsIgnoreCase("20") ? red.substring(90, 105).trim() : ""));
							noviRed.add(red.substring(159, 195).trim());
							noviRed.add(red.substring(205, 240).trim());
							noviRed.add(red.substring(106 , 109).trim());

							pr_virmanSPom.addRow(noviRed);
						}
			         }
					fr.close();
					br.close();
				}
				catch(Exception e)
				{
					SwingUtil.prikaziObavjestenje(this, "Prijem nije završen, pokušajte ponovo!");
					e.printStackTrace();
					return false;
				}
			}
			
			// XML transactions are read into their own model, then copied in the ZR, DUGUJE,
			// POTRAZ, SVRHA, KOMT, PLACANJE order the other fixed layouts use.
			if(radioCacanska.isSelected() && fileIzvod.exists() && fileIzvod.length() > 0){
				
				kolone = new Vector<String>();
				kolone.add("benefit");
				kolone.add("name");
				kolone.add("acctid");
				kolone.add("trnamt");
				kolone.add("purpose");
				kolone.add("purposecode");
				
				CursorTableModel ctm_zaglavljeIzvoda = new CursorTableModel(kolone);
				
				try {
					new XmlRead(fileIzvod, ctm_zaglavljeIzvoda, "stmttrn", "curdef");
					
					for(int i=0;i<ctm_zaglavljeIzvoda.getRowCount();i++){
						Vector<Object> red = new Vector();
						
						// Shortens zero runs in the account the same way as the fixed-width banks,
						// so the account lookup below sees the same form.
						red.add(ctm_zaglavljeIzvoda.getStringAtCol(i, "acctid").replaceAll("00000000", "").replaceAll("0000000", "").replaceAll("000000", "").replaceAll("00000", ""));
						
						// The benefit element decides the side: "debit" fills DUGUJE, "credit"
						// fills POTRAZ, and the other side stays empty.
						red.add(ctm_zaglavljeIzvoda.getStringAtCol(i, "benefit").equalsIgnoreCase("debit") ? ctm_zaglavljeIzvoda.getStringAtCol(i, "trnamt") : "");
						red.add(ctm_zaglavljeIzvoda.getStringAtCol(i, "benefit").equalsIgnoreCase("credit") ? ctm_zaglavljeIzvoda.getStringAtCol(i, "trnamt") : "");
						red.add(ctm_zaglavljeIzvoda.getStringAtCol(i, "purpose"));
						red.add(ctm_zaglavljeIzvoda.getStringAtCol(i, "name"));
						red.add(ctm_zaglavljeIzvoda.getStringAtCol(i, "purposecode"));
						
						pr_virmanSPom.addRow(red);
					}
					
				} catch (Exception e) {
					SwingUtil.prikaziObavjestenje(this, "Prijem nije završen, pokušajte ponovo!");
					e.printStackTrace();
					return false;
				}
			}
			
			String zirorac;

			// Converts every raw row into a booking row, matching the bank account to a partner
			// and choosing the debit or credit account.
			for(int i = 0; i < pr_virmanSPom.getRowCount(); i++) {

				zirorac = (pr_virmanSPom.getStringAtCol(i,"ZR")).trim();

				// HIPO accounts get a '-' after 17 characters, for example a 19-character
				// "1234567890123456789" becomes "12345678901234567-89"; a shorter account throws.
				if(radioHipo.isSelected()){
					zirorac = zirorac.substring(0, 17) + "-" + zirorac.substring(17);
				}

				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("ZIRORAC", zirorac);
				// The account is looked up for this company, giving the partner id, and the
				// partner id then gives the partner code shown in SIFRA.
				CursorTableModel rs = findCol("zr", "KOMTID");
				int komtid = rs.isEmpty() ? 0 : rs.getIntAtCol("KOMTID");

				dodajUslov("ID", komtid);
				rs = findCol("komt", "SIFRA");
				int sifraKomt = rs.isEmpty() ? 0 : rs.getIntAtCol("SIFRA");
				
				Vector<Object> red = new Vector();

				// A row is pre-checked for posting only when its account matched a partner.
				red.add(komtid != 0);
				// Intesa and NOVA keep the line number from the file; the other banks number rows
				// from 1 in read order.
				if(radioIntesa.isSelected() || radioNova.isSelected()) 
					red.add((int) pr_virmanSPom.getDoubleAtCol(i, "RBR"));
				if(radioHipo.isSelected() || radioPavlovic.isSelected() || radioErste.isSelected() || radioCacanska.isSelected() || radioSociete.isSelected() || radioVojvodjanska.isSelected() || sifraBanke > 100)
					red.add(i+1);
				
				double duguje = pr_virmanSPom.getDoubleAtCol(i, "DUGUJE");
				double potraz = pr_virmanSPom.getDoubleAtCol(i, "POTRAZ");
				
				if(radioHipo.isSelected() || radioNova.isSelected() || sifraBanke > 100) {
					
					SystemOut.println(pr_virmanSPom.getStringAtCol(i, "DUGUJE").trim());
					SystemOut.println((pr_virmanSPom.getStringAtCol(i, "DUGUJE").trim().length() > 0 ? pr_virmanSPom.getStringAtCol(i, "DUGUJE").replace(".", "").replace(",", ".") : "0.00"));
					
					// These banks write amounts with '.' thousands and ',' decimals, so "1.234,56"
					// becomes 1234.56, and an empty field becomes 0.00.
					duguje = Double.parseDouble(pr_virmanSPom.getStringAtCol(i, "DUGUJE").trim().length() > 0 ? pr_virmanSPom.getStringAtCol(i, "DUGUJE").replace(".", "").replace(",", ".") : "0.00");
					potraz = Double.parseDouble(pr_virmanSPom.getStringAtCol(i, "POTRAZ").trim().length() > 0 ? pr_virmanSPom.getStringAtCol(i, "POTRAZ").replace(".", "").replace(",", ".") : "0.00");
				}
				
				if(radioPavlovic.isSelected() || radioErste.isSelected() || radioSociete.isSelected() || radioVojvodjanska.isSelected()) {
					// These fixed-width amounts are whole hundredths, so "000000000012345" becomes
					// 123.45.
					duguje = NumberUtil.strToDoubleDef(pr_virmanSPom.getStringAtCol(i, "DUGUJE"), 0) / 100;
					potraz = NumberUtil.strToDoubleDef(pr_virmanSPom.getStringAtCol(i, "POTRAZ"), 0) / 100;
				}

				// The totals include every row, checked or not, and feed the balancing row below.
				duguje_sum += duguje;
				potraz_sum += potraz;

				red.add(sifraKomt);
				red.add(pr_virmanSPom.getStringAtCol(i, "KOMT"));
				red.add(duguje);
				red.add(potraz);
				
				// A debit row gets the debit account and a credit row the credit account, with
				// credit winning if both are non-zero; a row with neither gets a blank account.
				String pom_konto = " ";
				if(duguje != 0.0) {
					pom_konto = kontoD;
				}
				if(potraz != 0.0) {
					pom_konto = kontoP;
				}
				
				red.add(pom_konto);
				red.add((int) pr_virmanSPom.getDoubleAtCol(i, "PLACANJE"));
				red.add(pr_virmanSPom.getStringAtCol(i, "SVRHA"));
				red.add(pr_virmanSPom.getStringAtCol(i, "ZR"));

 				pr_virmanS.addRow(red);
			}

			// The balancing row posts the totals to the closing account on swapped sides, for
			// example debits of 100 and credits of 250 give a row with 250 debit and 100 credit,
			// so the order balances.
			Vector<Object> red = new Vector();

			red.add(true);
			// Its row number follows the last item, which is the RED it receives when posting into
			// the proposed order.
			red.add(pr_virmanS.getRowCount() + 1);
			red.add(0);
			red.add(" ");
			red.add(NumberUtil.round(potraz_sum, 2));
			red.add(NumberUtil.round(duguje_sum, 2));
			red.add(kontoZ);
			red.add(0);
			red.add(" ");
			red.add(" ");

			pr_virmanS.addRow(red);

			tblSpisak2.setModel(pr_virmanS);
			
			configureTable();
			
			return true;

		}

		// Controls other than the two statement fields are accepted without any loading.
		return true;
	}

	public void printPressed(java.awt.Component aControl, String aName, String aReport) {
		
		// The preview prints pr_virmanS as currently loaded, with company name, date and statement
		// number as report parameters.
		if (aReport.equalsIgnoreCase("finansije/PregledIzvoda")) {
			
			Map<String, java.lang.Object> paramsMap = new HashMap();
			StampaDialog sd = new StampaDialog(this.application.getMainFrame(),aReport, aName, pr_virmanS);
			
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			paramsMap.put("datum", txtDatum.getText().trim());
			paramsMap.put("izvod", txtDok.getText().trim());
			
			// The report runs only when the print dialog is confirmed.
			if(sd.execute()){
				
				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
				new PokreniReport(aReport, pr_virmanS, paramsMap, this.application, sd.naStampac, sd.stampacOpciono);
			}
				
			return;
		
		} 
		
		// Every other report name posts the loaded booking rows, after the form is read again so
		// the typed order number and date count.
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraBanke);

		// Reads the bank's order type and its organisation, unit and storage ids, each 0 when the
		// bank has no configuration row.
		CursorTableModel cursor = readTab("izvodi");
					
		int vrsta = cursor.isEmpty() ? 0 : cursor.getIntAtCol("VRSTA");
				
		int orgid = cursor.isEmpty() ? 0 : cursor.getIntAtCol("ORGID");
		int rjid = cursor.isEmpty() ? 0 : cursor.getIntAtCol("RJID");
		int sklaid = cursor.isEmpty() ? 0 : cursor.getIntAtCol("SKLAID");
		
		// Finds entries already posted for this statement, by order number under fin_vk or by the
		// "IZVOD BR." description otherwise.
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina)	
			dodajUslov("GODINA", godina);
		dodajUslov("VRSTA", vrsta);
		if(Opcije.fin_vk)
			dodajUslov("NALOG", dok);
		else {
			dodajUslov("OPIS", "IZVOD BR." + dok);
		}
			
		CursorTableModel rs = readTab("nal");

		// Posting continues only when nothing was posted yet and the bank has a non-zero VRSTA,
		// unless the DODATAKPOPREDUZECU option holds the value tested here, which lets posting run
		// anyway.
		if(!(rs.isEmpty() && vrsta != 0) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1172){
			SwingUtil.prikaziObavjestenje(this, "Izabrani izvod je već proknjižen!");
			return;
		}
		
		if(pomNalog == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj naloga!");
			SwingUtil.setFocusTo(txtNalog, true);
			return;
		}
			

		// An untouched order number takes the statement date as its order date; a typed number
		// takes the DATN of that existing order, or the statement date if none exists.
		Date datumNaloga = datum;
		
		if(pomNalog != pomNalog_stara){
			
			dodajUslov("SIFRA", Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)	
				dodajUslov("GODINA", godina);
			dodajUslov("VRSTA", vrsta);
			dodajUslov("NALOG", pomNalog);

			CursorTableModel rs_nalog = findCol("nal", "DATN");
			datumNaloga = rs_nalog.isEmpty() ? datum : rs_nalog.getDateAtCol("DATN");
		}
		
		for(int i = 0; i < pr_virmanS.getRowCount(); i++) {

			// Only checked rows are posted; the balancing row starts checked.
			if(pr_virmanS.getBooleanAtCol(i, "K")) {
				
				// Turns the row's partner code and account code into ids, each 0 when not found,
				// scoped to the company when the matching option is on.
				if(Opcije.komtpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", pr_virmanS.getIntAtCol(i, "SIFRA"));
				rs = findCol("komt", "ID");
				int komtid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
				
				if(Opcije.kontpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("KONTO", pr_virmanS.getStringAtCol(i, "KONTO"));
				rs = findCol("kont", "ID");
				int kontid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");

				if(Opcije.mesecpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				// Date.getMonth is zero-based, so March gives month code 3.
				dodajUslov("SIFRA", datum.getMonth()+1);
				rs = findCol("mesec", "ID");
				int mesecid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
								
				// Stores the row's bank account with the partner id found above, scoped to the
				// company as a condition or as a written value depending on komtpred.
				if(Opcije.komtpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				else		
					dodajUpis("SIFRAP", Procedure.sifra_preduzeca);

				dodajUslov("ZIRORAC", pr_virmanS.getStringAtCol(i, "ZR"));
				dodajUpis("KOMTID", komtid);
				insertTab("zr");
				
				// When the order was changed by hand, each row asks for the next free RED in that
				// order, so rows go after the order's existing lines.
				if(pomNalog != pomNalog_stara){
					ArrayList<Object> paramsRbr = new ArrayList();
					paramsRbr.add(Procedure.sifra_preduzeca);
					if (Opcije.viseGodina)
						paramsRbr.add(godina);
					paramsRbr.add(vrsta);
					paramsRbr.add(pomNalog);
					PrviSlobodanBrojListener.pronadji(txtRed, "nal", "RED", " where SIFRA = ? "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" AND VRSTA=? "+" AND NALOG = ? ", paramsRbr);
					red = NumberUtil.strToIntDef(txtRed.getText(), 0);
				}
					
				dodajUslov("SIFRA", Procedure.sifra_preduzeca);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRSTA", vrsta);
				dodajUslov("NALOG", pomNalog);
				// Otherwise RED is the row's own RBR, so rows land in the proposed order with the
				// statement's numbering.
				dodajUslov("RED", pomNalog != pomNalog_stara ? red : pr_virmanS.getIntAtCol(i, "RBR"));
								
				dodajUpis("DATN", datumNaloga);				
				dodajUpis("MESECID", mesecid);
				dodajUpis("DATD", datum);
				dodajUpis("KOMTID", komtid);
				dodajUpis("OPIS", "IZVOD BR." + dok);
				dodajUpis("KONTID", kontid);
				dodajUpis("ORGID", orgid);
				dodajUpis("RJID", rjid);
				dodajUpis("SKLAID", sklaid);
				dodajUpis("RACUN", "");
				dodajUpis("DUGUJE", pr_virmanS.getDoubleAtCol(i, "DUGUJE"));
				dodajUpis("POTRAZ", pr_virmanS.getDoubleAtCol(i, "POTRAZ"));
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				
				// Each checked row becomes one order line with both amounts, the statement date
				// and the user code.
				insertTab("nal");
			}
		}
		
		// Shown after every checked row has been written.
		SwingUtil.prikaziObavjestenje(this, "Upis izvoda je završen!");
	}

	protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {
		
		// Copies DOK and DATUM of the clicked row by model index; tblSpisak1 has no sorter, so the
		// view row is the model row.
		txtDok.setText(pr_virmanD.getValueAt(aRow, 0).toString());
		txtDatum.setText(pr_virmanD.getValueAt(aRow, 1).toString());
		
		// A double click loads that statement's items at once, as leaving the date field would.
		if(aEditMode){	
			unosIspravanDo(txtDatum);
			SwingUtil.setFocusTo(txtDatum, true);
		}
			
	}
	
	/**
	 * This overload is empty; clicks on tblSpisak1 reach the four-argument version.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		
	}
	
	/**
	 * Lookups open only on a double click; a single click does nothing.
	 */
	public void onItemSelectTable(int aRow, int aColumn, boolean aEditMode) {
		
		if(aEditMode){
			
			// Column 2 is SIFRA: the partner browse runs in txtKomtKont, and a non-zero chosen
			// code replaces the row's partner code.
			if(aColumn == 2){
				KeyListeners.poveziBrowseKomt(txtKomtKont, application, potvrda);
				BrowseListener.odreagujZa(txtKomtKont);
				int pom_artikal = NumberUtil.strToIntDef(txtKomtKont.getText().trim(), 0);
				if(pom_artikal != 0)
					tblSpisak2.setValueAt(pom_artikal, aRow, 2);
			}
			
			// Column 6 is KONTO: the same field is rebound to the account browse, and a non-zero
			// result replaces the row's account.
			if(aColumn == 6){
				KeyListeners.poveziBrowseKont(txtKomtKont, application, potvrda);
				BrowseListener.odreagujZa(txtKomtKont);
				int pom_artikal = NumberUtil.strToIntDef(txtKomtKont.getText().trim(), 0);
				if(pom_artikal != 0)
					tblSpisak2.setValueAt(pom_artikal, aRow, 6);
			}
		}
		
	}
	
	public void onItemInput(int row, int column, char c) {
	}

	protected void configureTableDok() {

		// A model without columns has nothing to size, so the method stops before touching the
		// table.
		if (pr_virmanD.getColumnCount() == 0)
			return;
		
		tblSpisak1.setModel(pr_virmanD);

		SwingUtil.setColumn(tblSpisak1, "DOK", 10, 30, 60);
		SwingUtil.setColumn(tblSpisak1, "DATUM", 50, 80, 100);
		
		// The FAJL column is sized only for the file-named banks listed here.
		if(radioNova.isSelected() || sifraBanke > 100 || radioPavlovic.isSelected() || radioErste.isSelected() || radioCacanska.isSelected() || radioSociete.isSelected())
			SwingUtil.setColumn(tblSpisak1, "FAJL", 20, 100, 250);
	}
	
	protected void configureTable () {

		if (pr_virmanS.getColumnCount() == 0)
			return;
		
		tblSpisak2.setModel(pr_virmanS);

		SwingUtil.setColumn(tblSpisak2,"K",10,20,30);
		SwingUtil.setColumn(tblSpisak2,"RBR",10,30,60);
		// These calls also set headings with diacritics for SIFRA and PLACANJE.
		SwingUtil.setColumn(tblSpisak2,"SIFRA","ŠIFRA",10,50,100);
		SwingUtil.setColumn(tblSpisak2,"NAZIV",130,270,350);
		SwingUtil.setColumn(tblSpisak2,"DUGUJE",60,90,130);
		SwingUtil.setColumn(tblSpisak2,"POTRAZ",60,90,130);
		SwingUtil.setColumn(tblSpisak2,"KONTO",10,40,70);
		SwingUtil.setColumn(tblSpisak2,"PLACANJE","PLAĆANJE",10,30,150);

		// Sorting tblSpisak2 changes only the view; oznaciSve and the lookups pass view rows to
		// JTable, which maps them to the model.
		tblSpisak2.setAutoCreateRowSorter(true);
		
		super.configureTable();	
		
	}

	protected void layoutComponentsWest(Container aContainer) {
		// The check-all box is the only component in the west area.
		aContainer.add(chkOznaciSve);
	}

	/**
	 * These display hooks are left empty because the form fills its fields in unosIspravanDo and
	 * onItemSelect.
	 */
	public void naEkran() {
	}

	public void naEkranStavku() {
	}

	@Override
	public boolean citanjeTab2() {
		return false;
	}

	@Override
	public void naEkranTab2() {
	}

	public boolean brisanje() {
		return false;
	}

	
}
