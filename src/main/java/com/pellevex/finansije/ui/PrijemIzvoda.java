/*
 * Imports bank statement files from a folder kept per bank and company, shows them for review, and
 * posts the checked lines as entries in nal. The selected radio button drives each step. saEkrana
 * turns it into sifraBanke and a folder path. unosIspravanDo(txtDok) scans that folder into the
 * statement list pr_virmanD, and unosIspravanDo(txtDatum) parses one statement into pr_virmanSPom,
 * then maps every line to a partner, account and amounts in pr_virmanS, ending with a summary
 * line. printPressed either prints pr_virmanS or writes its checked rows into nal, so the list
 * must be loaded and a statement opened before posting.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.IntegerEditor;
import com.pellevex.basetools.ui.DialogWithFrame;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.ui.XmlRead;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.registri.BrowseIos1;
import com.pellevex.osnova.registri.BrowseIos2;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

/**
 * A frame with two tables: tblSpisak1 lists the statements found in the selected bank's folder and
 * tblSpisak2 shows the mapped lines of the opened statement; the models, paths and nalog numbers
 * below are shared by all its handlers.
 */
public class PrijemIzvoda extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtLokacija;
	/**
	 * Holds the nalog number for posting; unosIspravanDo proposes it and saEkrana reads it back
	 * into pomNalog, so a user edit takes effect at the next saEkrana call.
	 */
	private JTextField txtNalog;
	private JCheckBox chkOznaciSve;
	/**
	 * Folder of the selected bank's files for the current company, rebuilt by saEkrana; it ends in
	 * "/" once a selected button has been matched there.
	 */
	private String lokacija = "";
	/**
	 * Account codes used in version "B" in place of kontoD and kontoP for partners whose ENTITET
	 * is FBH or BD; filled only while opening a statement in that version.
	 */
	private String kontoDFBH = "";
	private String kontoDBD = "";
	private String kontoPFBH = "";
	private String kontoPBD = "";
	/**
	 * Statement number read from txtDok; it selects the row in pr_virmanD, names the code 3 and
	 * code 4 files, and forms the "IZVOD BR."+dok text used to find an earlier posting.
	 */
	private int dok = 0;
	/**
	 * Nalog number that lines are posted to. pomNalog_stara keeps the value proposed by
	 * unosIspravanDo, and printPressed compares the two to see whether the user typed another
	 * number.
	 */
	private int pomNalog = 0;
	private int pomNalog_stara = 0;
	/**
	 * Next free RED inside the chosen nalog, found during posting only when the user changed the
	 * proposed nalog number.
	 */
	private int red = 0;
	/**
	 * Code of the selected bank: 1 to 16 for the fixed buttons and 101 to 110 for buttons built
	 * from izvodi rows; many branches test sifraBanke > 100 to handle that second group together.
	 */
	private int sifraBanke = 0;
	/**
	 * Parsed from txtDatum; written as DATD and used to pick the mesec row when posting.
	 */
	private Date datum = null;
	private int godina = 0;
	/**
	 * IDs of the version "B" entity accounts from the bank's izvodi row; each is turned into its
	 * KONTO code while a statement is opened.
	 */
	private int kontidDFBH = 0;
	private int kontidDBD = 0;
	private int kontidPFBH = 0;
	private int kontidPBD = 0;
	/**
	 * Total PROVIZIJA of a code 14 statement; it is reset when a statement is opened and added to
	 * the POTRAZ side of the summary line.
	 */
	private double provizija_sum = 0.0;
	/**
	 * PROVIZIJA of the line being mapped; only code 14 updates it, so for other banks it keeps its
	 * last value and is not added anywhere.
	 */
	private double provizija = 0.0;
	private JTextField txtDok;
	private JTextField txtRed;
	private JTextField txtDatum;
	private JTextField txtKomtKont;
	private JRadioButton radioIntesa;
	private JRadioButton radioIntesaSRB;
	private JRadioButton radioHipo;
	private JRadioButton radioAik;
	private JRadioButton radioEfg;
	private JRadioButton radioNova;
	private JRadioButton radioPireus;
	private JRadioButton radioRfb;
	private JRadioButton radioVolks;
	private JRadioButton radioPavlovic;
	private JRadioButton radioErste;
	private JRadioButton radioCacanska;
	private JRadioButton radioSociete;
	private JRadioButton radioVojvodjanska;
	private JRadioButton radioProkredit;
	private JRadioButton radioNLB;
	/**
	 * The buttons for codes 101 to 110 stay null unless layoutComponentsCenter finds a matching
	 * izvodi row, which is why saEkrana null-checks each of them.
	 */
	private JRadioButton radioHalcom101;
	private JRadioButton radioHalcom102;
	private JRadioButton radioHalcom103;
	private JRadioButton radioHalcom104;
	private JRadioButton radioHalcom105;
	private JRadioButton radioHalcom106;
	private JRadioButton radioHalcom107;
	private JRadioButton radioHalcom108;
	private JRadioButton radioHalcom109;
	private JRadioButton radioHalcom110;
	/**
	 * Mapped statement lines shown in tblSpisak2, printed by the PregledIzvoda report and posted
	 * by printPressed; each unosIspravanDo(txtDatum) replaces it.
	 */
	private CursorTableModel pr_virmanS;
	/**
	 * Statement list shown in tblSpisak1 with DOK and DATUM columns, plus FAJL for the banks whose
	 * file name is not the statement number.
	 */
	private CursorTableModel pr_virmanD;
	/**
	 * Raw lines as parsed from the statement file; its columns depend on the bank and are read by
	 * name in the mapping loop.
	 */
	private CursorTableModel pr_virmanSPom;

	/**
	 * Starts with empty models that unosIspravanDo later replaces; pomNalog = dok copies 0 here
	 * because no field has been read yet.
	 */
	public PrijemIzvoda(Application aApp) {
		super(aApp, 2);
		setTitle("Prijem izvoda");
		godina = Procedure.godina_preduzeca;

		pr_virmanS = new CursorTableModel();
		pr_virmanD = new CursorTableModel();
		tblSpisak1.setModel(pr_virmanD);
		tblSpisak2.setModel(pr_virmanS);

		pomNalog = dok;

		pack();
	}

	protected void initComponents() {
		tblSpisak1 = getTable1(200, 400);
		// A single click on a statement copies its DOK and DATUM into the fields, and a double
		// click also opens it through onItemSelect.
		tblSpisak1.addMouseListener(new MouseInputAdapter() {
			@Override
			public void mouseClicked(MouseEvent aEvent) {
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				String name = "DOK";
				if (row > -1 && col > -1)
					PrijemIzvoda.this.onItemSelect(row, col, aEvent.getClickCount() > 1, name);
			}
		});

		// Lines table; a double click on a cell is passed to onItemSelectTable, which opens a
		// browse for the SIFRA or KONTO column.
		tblSpisak2 = getTable(780, 400, new IntegerEditor(11, true));
		tblSpisak2.addMouseListener(new MouseInputAdapter() {
			@Override
			public void mouseClicked(MouseEvent aEvent) {
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				if (row > -1 && col > -1) {
					PrijemIzvoda.this.onItemSelectTable(row, col, aEvent.getClickCount() > 1);
				}
			}
		});

		// Ticking or clearing this box sets the first column of every line, the summary line
		// included, to the box's state.
		chkOznaciSve = SwingUtil.createJCheckBox(" Označi sve ");
		chkOznaciSve.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				oznaciSve();
			}
		});

		// PrviSlobodanBrojListener.pronadji writes the next free RED into this field during
		// posting, and printPressed reads it back from here.
		txtRed = SwingUtil.createSelectAllTextField(95, true);

		txtDok = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9, 2));

		txtNalog = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtNalog.addFocusListener(new ProveraUnosaListener(this));
		txtNalog.setDocument(new NumberDocument(9, 2));

		txtDatum = SwingUtil.createSelectAllTextField(100, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));

		// Helper field through which the browses opened from tblSpisak2 return a code; its binding
		// is switched between partners and accounts in onItemSelectTable.
		txtKomtKont = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtKomtKont.setDocument(new NumberDocument(9, 2));
		txtKomtKont.addFocusListener(new ProveraUnosaListener(this));
		// Binds the partner browse here; onItemSelectTable binds it again before each use because
		// the account browse rebinds the same field.
		KeyListeners.poveziBrowseKomt(txtKomtKont, application, potvrda);

		// Every fixed bank button reports to actionPerformed, so choosing a bank reloads the
		// statement list for it.
		radioAik = SwingUtil.createJRadioButton("AIK", false);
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
		radioProkredit = SwingUtil.createJRadioButton("PROKREDIT", false);
		radioProkredit.addActionListener(this);
		radioIntesaSRB = SwingUtil.createJRadioButton("INTESA SRB", false);
		radioIntesaSRB.addActionListener(this);
		radioNLB = SwingUtil.createJRadioButton( "NLB Banka", false );
		radioNLB.addActionListener( this );

		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Rebuilds the statement list for whichever bank button is now selected, then moves focus
		// back to txtDok for typing a number.
		unosIspravanDo(txtDok);
		SwingUtil.setFocusTo(txtDok, true);

	}

	/**
	 * Writes a Boolean into the first column of each row of tblSpisak2, so posting then includes
	 * or skips every line at once.
	 */
	public void oznaciSve() {
		for (int i = 0; i < tblSpisak2.getRowCount(); i++) {
			tblSpisak2.setValueAt(chkOznaciSve.isSelected(), i, 0);
		}
	}

	@Override
	public void onShow() {
		// Fills the statement list as soon as the frame appears, using the bank button that
		// layoutComponentsCenter left selected.
		unosIspravanDo(txtDok);
	}

	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content1 = createBorderPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<>();
		// Limits the izvodi read to the current company, so only that company's banks get buttons.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		CursorTableModel rs = readTab("izvodi");

		// Each izvodi row whose SIFRA is a known code adds that bank's button in row order and
		// selects it; unknown codes add nothing. Codes 101 to 110 also create their button here,
		// labelled with NAZIV, and saEkrana later uses that label as the folder name.
		for (int i = 0; i < rs.getRowCount(); i++) {

			switch (rs.getIntAtCol(i, "SIFRA")) {
			case 1:
				rBtns.add(radioAik);
				radioAik.setSelected(true);
				break;
			case 2:
				rBtns.add(radioEfg);
				radioEfg.setSelected(true);
				break;
			case 3:
				rBtns.add(radioHipo);
				radioHipo.setSelected(true);
				break;
			case 4:
				rBtns.add(radioIntesa);
				radioIntesa.setSelected(true);
				break;
			case 5:
				rBtns.add(radioNova);
				radioNova.setSelected(true);
				break;
			case 6:
				rBtns.add(radioPireus);
				radioPireus.setSelected(true);
				break;
			case 7:
				rBtns.add(radioRfb);
				radioRfb.setSelected(true);
				break;
			case 8:
				rBtns.add(radioVolks);
				radioVolks.setSelected(true);
				break;
			case 9:
				rBtns.add(radioPavlovic);
				radioPavlovic.setSelected(true);
				break;
			case 10:
				rBtns.add(radioErste);
				radioErste.setSelected(true);
				break;
			case 11:
				rBtns.add(radioCacanska);
				radioCacanska.setSelected(true);
				break;
			case 12:
				rBtns.add(radioSociete);
				radioSociete.setSelected(true);
				break;
			case 13:
				rBtns.add(radioVojvodjanska);
				radioVojvodjanska.setSelected(true);
				break;
			case 14:
				rBtns.add(radioProkredit);
				radioProkredit.setSelected(true);
				break;
			case 15:
				rBtns.add(radioIntesaSRB);
				radioIntesaSRB.setSelected(true);
				break;
			case 16:
				rBtns.add(radioNLB);
				radioNLB.setSelected(true);
				break;
			case 101:
				radioHalcom101 = SwingUtil.createJRadioButton(rs.getStringAtCol(i, "NAZIV"), false);
				radioHalcom101.addActionListener(this);
				rBtns.add(radioHalcom101);
				radioHalcom101.setSelected(true);
				break;
			case 102:
				radioHalcom102 = SwingUtil.createJRadioButton(rs.getStringAtCol(i, "NAZIV"), false);
				radioHalcom102.addActionListener(this);
				rBtns.add(radioHalcom102);
				radioHalcom102.setSelected(true);
				break;
			case 103:
				radioHalcom103 = SwingUtil.createJRadioButton(rs.getStringAtCol(i, "NAZIV"), false);
				radioHalcom103.addActionListener(this);
				rBtns.add(radioHalcom103);
				radioHalcom103.setSelected(true);
				break;
			case 104:
				radioHalcom104 = SwingUtil.createJRadioButton(rs.getStringAtCol(i, "NAZIV"), false);
				radioHalcom104.addActionListener(this);
				rBtns.add(radioHalcom104);
				radioHalcom104.setSelected(true);
				break;
			case 105:
				radioHalcom105 = SwingUtil.createJRadioButton(rs.getStringAtCol(i, "NAZIV"), false);
				radioHalcom105.addActionListener(this);
				rBtns.add(radioHalcom105);
				radioHalcom105.setSelected(true);
				break;
			case 106:
				radioHalcom106 = SwingUtil.createJRadioButton(rs.getStringAtCol(i, "NAZIV"), false);
				radioHalcom106.addActionListener(this);
				rBtns.add(radioHalcom106);
				radioHalcom106.setSelected(true);
				break;
			case 107:
				radioHalcom107 = SwingUtil.createJRadioButton(rs.getStringAtCol(i, "NAZIV"), false);
				radioHalcom107.addActionListener(this);
				rBtns.add(radioHalcom107);
				radioHalcom107.setSelected(true);
				break;
			case 108:
				radioHalcom108 = SwingUtil.createJRadioButton(rs.getStringAtCol(i, "NAZIV"), false);
				radioHalcom108.addActionListener(this);
				rBtns.add(radioHalcom108);
				radioHalcom108.setSelected(true);
				break;
			case 109:
				radioHalcom109 = SwingUtil.createJRadioButton(rs.getStringAtCol(i, "NAZIV"), false);
				radioHalcom109.addActionListener(this);
				rBtns.add(radioHalcom109);
				radioHalcom109.setSelected(true);
				break;
			case 110:
				radioHalcom110 = SwingUtil.createJRadioButton(rs.getStringAtCol(i, "NAZIV"), false);
				radioHalcom110.addActionListener(this);
				rBtns.add(radioHalcom110);
				radioHalcom110.setSelected(true);
				break;
			}
		}

		// Dodatak.ciklonizacija() chooses between two grid shapes for the button pane.
		if(Dodatak.ciklonizacija()){
			content1.add(SwingUtil.createRadioGroupPane(rBtns, 3, 2), BorderLayout.NORTH);			
		} else {
			content1.add(SwingUtil.createRadioGroupPane(rBtns, 16, 0, false), BorderLayout.NORTH);
		}		

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Izvod:", 30));
		row.add(txtDok);
		row.add(SwingUtil.createJLabel("Datum:", 50));
		row.add(txtDatum);
		row.add(SwingUtil.createJLabel("Nalog:", 50));
		row.add(txtNalog);
		content1.add(row);

		aContainer.add(content1);
	}

	protected void layoutComponentsWest(Container aContainer) {
		aContainer.add(chkOznaciSve);
	}

	/**
	 * Places the button that posts the opened statement and the one that prints it through the
	 * finansije/PregledIzvoda report.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel content = createGridPane(1, 2);

		JPanel row = createFlowPane();

		row = createFlowPane();
		row.add(createButton(new DoAction(this, "Prijem", "usb")));
		content.add(row);

		content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled izvoda", "finansije/PregledIzvoda")));

		aContainer.add(content);
	}

	/**
	 * Reads dok, pomNalog and datum from the fields, then tests the buttons in code order, 1 to 16
	 * and then 101 to 110, and takes the first selected one. Non-numeric text in txtNalog or
	 * txtDok gives 0. If no button is selected, sifraBanke and lokacija keep their earlier values.
	 */
	public void saEkrana() {

		pomNalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		// The base folder is the text of the IZVOD option when that option is on, otherwise the
		// fixed default; for example a code 101 button labelled "ABC" with company 7 and the
		// default gives "c:/izvod/ABC/7/".
		String lokacija_pom = Opcija.ukljuceno(Opcija.IZVOD) ? Opcija.opis(Opcija.IZVOD) : "c:/izvod/";

		if (radioAik.isSelected()) {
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
		}else if (radioPavlovic.isSelected()) {
			sifraBanke = 9;
			lokacija = lokacija_pom + "pavlovic/" + Procedure.sifra_preduzeca + "/";
		}else if (radioErste.isSelected()){
			sifraBanke=10;
			lokacija = lokacija_pom + "erste/" + Procedure.sifra_preduzeca + "/";
		}else if (radioCacanska.isSelected()){
			sifraBanke=11;
			lokacija = lokacija_pom + "cacanska/" + Procedure.sifra_preduzeca + "/";
		}else if(radioSociete.isSelected()){
			sifraBanke=12;
			lokacija=lokacija_pom +  "societe/"+ Procedure.sifra_preduzeca + "/";
		}else if(radioVojvodjanska.isSelected()){
			sifraBanke=13;
			lokacija= lokacija_pom +  "vojvodjanska/" + Procedure.sifra_preduzeca + "/";
		}else if(radioProkredit.isSelected()){
			sifraBanke=14;
			lokacija=lokacija_pom+ "prokredit/"+ Procedure.sifra_preduzeca + "/";
			SystemOut.println("Lokacija sa ekrana " + lokacija);
		} else if(radioIntesaSRB.isSelected()){
			sifraBanke=15;
			lokacija=lokacija_pom+ "intesaSRB/"+ Procedure.sifra_preduzeca + "/";
			
		}else if(radioNLB.isSelected()){
			sifraBanke=16;
			lokacija=lokacija_pom+ "NLB/"+ Procedure.sifra_preduzeca + "/";
		}else if (radioHalcom101 != null && radioHalcom101.isSelected()) {
			sifraBanke = 101;
			SystemOut.println(radioHalcom101.getText().trim());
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
	 * Dispatches on the field being confirmed. txtDok rebuilds the statement list, and txtDatum
	 * opens the statement whose DOK equals dok and maps its lines; any other control only
	 * refreshes the screen values. It returns false only after a parse error, once it has shown a
	 * notice, and true otherwise.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		SystemOut.println("aaaaaaaaaaaaa"+lokacija.substring(0, lokacija.lastIndexOf("/")));
		if (aControl == txtDok) {
			SystemOut.println("*********---"+lokacija.substring(0, lokacija.lastIndexOf("/")));
			// A missing bank folder is created so that listFiles has a directory to read; a newly
			// created folder yields an empty list.
			File fileDok = new File(lokacija);
			if( !fileDok.exists()) {
				new File(fileDok.getAbsolutePath()).mkdirs();
			}
			File[] fList=fileDok.listFiles();
			Vector<String> koloneD = new Vector<String>();
			koloneD.add("DOK");
			koloneD.add("DATUM");
			// FAJL is added for every bank whose statement file must be found again by name; code
			// 3 and code 4 files are found again from dok plus their extension.
			if (radioNova.isSelected() || sifraBanke>100 || radioPavlovic.isSelected() || radioErste.isSelected() || radioCacanska.isSelected()
					|| radioSociete.isSelected() || radioVojvodjanska.isSelected() || radioProkredit.isSelected() || radioIntesaSRB.isSelected() 
					|| radioNLB.isSelected() || radioRfb.isSelected()){
				koloneD.add("FAJL");
			}

			// Each file is tested against every bank's rule below, but each rule also checks its
			// own button, so only the selected bank's files add rows.
			pr_virmanD = new CursorTableModel(koloneD);
			if(fList.length>0){
				for(int i=0;i<fList.length;i++){
					// Code 4: statement rows are read from the spreadsheet itself through XlsRead.
					if(radioIntesa.isSelected() && fList[i].exists() && fList[i].getAbsolutePath().endsWith("xls")){
						new XlsRead(fList[i].getAbsolutePath(), pr_virmanD, 2, 1, 3);
					}

					// Code 3: each .txt file is one statement numbered by the file name before its
					// first dot; the file is not opened, so its date is a fixed placeholder.
					if(radioHipo.isSelected() && fList[i].exists() && fList[i].getAbsolutePath().endsWith("txt")){
						Vector<Object> red = new Vector<Object>();
						red.add(fList[i].getName().substring(0,fList[i].getName().indexOf(".")));
						red.add("01.01.1001");
						pr_virmanD.addRow(red);
					}

					// Codes 5, 16 and those over 100 read one header line, the second for code 16
					// and the first otherwise. For a line "01#17#dd.mm.yyyy#x", indexOf("#",2) is
					// 2, so izvod is "17#dd.mm.yyyy#x" and its part before "#" gives DOK 17; the
					// next "#" searched from index 4 is at 5, so datum starts with the date and is
					// later cut to ten characters.
					if( (radioNova.isSelected() || radioNLB.isSelected() || sifraBanke > 100) && fList[i].exists()  && fList[i].getAbsolutePath().endsWith("txt")){
						String pom = FileRead.readLine(fList[i].getAbsolutePath(),radioNLB.isSelected()?2:1);
						SystemOut.println(pom);
						SystemOut.println(pom.indexOf("#",2)+2);
						SystemOut.println(pom.indexOf("#",pom.indexOf("#",2)+2)+1);
						SystemOut.println(pom.indexOf("#",pom.indexOf("#",pom.indexOf("#",2)+1)+1));
						String izvod=pom.substring(pom.indexOf("#",2)+1);
						String datum=pom.substring(pom.indexOf("#",pom.indexOf("#",2)+2)+1);
						// With Dodatak.piramida() the number is everything before the first "#"
						// and the date lies between the first and second "#".
						if(Dodatak.piramida()){
							izvod=pom.substring(0,pom.indexOf("#",0)+1);
							datum=pom.substring(pom.indexOf("#",0)+1,pom.indexOf("#",pom.indexOf("#",0)+1));
							SystemOut.println("piramida");
						}
						SystemOut.println(izvod);
						SystemOut.println(datum);
						Vector<Object> red = new Vector<Object>();
						red.add(izvod.substring(0,izvod.indexOf("#")));
						red.add(datum);
						// Code 16 keeps the full file name in FAJL because its statement path is
						// lokacija plus FAJL; the others drop the extension and get ".txt"
						// appended when opened.
						if(radioNLB.isSelected()){
							red.add(fList[i].getName());
						} else {
							red.add(fList[i].getName().substring(0,fList[i].getName().indexOf(".")));
						}
						pr_virmanD.addRow(red);
					}					

					// Code 9: each .txt file that is not itself a "_con.txt" needs a companion
					// named base+"_con.txt", whose characters 144 to 146 give the number; files
					// without a companion are skipped.
					if(radioPavlovic.isSelected() && fList[i].exists() && !fList[i].getAbsolutePath().endsWith("_con.txt") && fList[i].getAbsolutePath().endsWith(".txt")) {

						Vector<Object> red = new Vector<Object>();
						String pom = FileRead.readLine(fList[i].getAbsolutePath());
						String nazivFileZaBrojIzvoda=fList[i].getAbsolutePath().substring(0,fList[i].getAbsolutePath().lastIndexOf(".")) + "_con.txt";
						if(new File(nazivFileZaBrojIzvoda).exists()){
							String brojIzvoda=FileRead.readLine(nazivFileZaBrojIzvoda).substring(144,147);
							red.add(brojIzvoda);
							// DATUM is built from characters 20 to 25, the text "20" and
							// characters 26 to 27, so a stored "dd.MM.yy" becomes "dd.MM.20yy".
							red.add(pom.substring(20, 26)+"20"+pom.substring(26, 28));
							red.add(fList[i].getName());
							pr_virmanD.addRow(red);
						}
					}	

					// Code 7: every .dat file is one statement, and its first line holds the
					// number at characters 125 to 127.
					if(radioRfb.isSelected() && fList[i].exists() && fList[i].getAbsolutePath().endsWith(".dat")) {

						Vector<Object> red = new Vector<Object>();
						String nazivFileZaBrojIzvoda=fList[i].getAbsolutePath();
						if(new File(nazivFileZaBrojIzvoda).exists()){
							String pom = FileRead.readLine(nazivFileZaBrojIzvoda);
							String brojIzvoda=pom.substring(125,128);
							SystemOut.println("Broj izvoda " + brojIzvoda);
							red.add(brojIzvoda);
							// Characters 89 to 96 are read as year, month and day and rearranged
							// into dd.MM.yyyy.
							red.add(pom.substring(95, 97)+"."+pom.substring(93, 95)+"."+pom.substring(89, 93));
							red.add(fList[i].getName());
							pr_virmanD.addRow(red);
						}
					}

					// Code 14: the companion path replaces the extension with ".txt", so for a
					// .txt file it names the file itself and the number comes from characters 113
					// to 115 of the same first line.
					if(radioProkredit.isSelected()) {
						SystemOut.println(fList[i].toString());
						if(fList[i].exists() && !fList[i].getAbsolutePath().endsWith("_con.txt") && fList[i].getAbsolutePath().endsWith(".txt")) {
							Vector<Object> red = new Vector<Object>();
							String pom = FileRead.readLine(fList[i].getAbsolutePath());
							String nazivFileZaBrojIzvoda=fList[i].getAbsolutePath().substring(0,fList[i].getAbsolutePath().lastIndexOf(".")) + ".txt";
							if(new File(nazivFileZaBrojIzvoda).exists()){
								String brojIzvoda=FileRead.readLine(nazivFileZaBrojIzvoda).substring(113,116);

								SystemOut.println("Broj izvoda " + brojIzvoda);
								SystemOut.println("Datum izvoda " + pom.substring(105, 109)+"."+pom.substring(109, 111)+"."+pom.substring(111, 113));

								red.add(brojIzvoda);
								// Characters 105 to 112, read as year, month and day, are
								// reordered to dd.MM.yyyy; the printed line above shows them in
								// the order they are stored.
								red.add(pom.substring(111, 113)+"."+pom.substring(109, 111)+"."+pom.substring(105, 109));
								red.add(fList[i].getName());
								pr_virmanD.addRow(red);
							}
						}
					}

					// Codes 10, 12 and 13 follow the code 9 rule, but the companion file ends in
					// "_cov.txt" instead of "_con.txt".
					if(radioErste.isSelected() || radioSociete.isSelected() || radioVojvodjanska.isSelected()){
						SystemOut.println("dobra banka");
						SystemOut.println(fList[i].toString());
						if(fList[i].exists() && !fList[i].getAbsolutePath().endsWith("_cov.txt") && fList[i].getAbsolutePath().endsWith(".txt")) {
							Vector<Object> red = new Vector<Object>();
							String pom = FileRead.readLine(fList[i].getAbsolutePath());
							String nazivFileZaBrojIzvoda=fList[i].getAbsolutePath().substring(0,fList[i].getAbsolutePath().lastIndexOf(".")) + "_cov.txt";
							if(new File(nazivFileZaBrojIzvoda).exists()){
								String brojIzvoda=FileRead.readLine(nazivFileZaBrojIzvoda).substring(144,147);
								red.add(brojIzvoda);
								red.add(pom.substring(20, 26)+"20"+pom.substring(26, 28));
								red.add(fList[i].getName());
								pr_virmanD.addRow(red);
							}
						}

					}
					// Codes 11 and 15: each non-empty .xml file is read by XmlRead into stmtnumber
					// and dtasof, and the "yyyy-MM-dd" start of dtasof is reordered to dd.MM.yyyy.
					// On any exception a notice is shown and false is returned before tblSpisak1
					// gets the new model.
					if ((radioCacanska.isSelected() || radioIntesaSRB.isSelected()) && fList[i].exists() && fList[i].length()>0 && fList[i].getAbsolutePath().endsWith(".xml")) {
						Vector<String> kolone=new Vector<String>();
						kolone.add("stmtnumber");
						kolone.add("dtasof");
						CursorTableModel ctm_zaglavljeIzvoda = new CursorTableModel(kolone);						
						try {
							new XmlRead(fList[i],ctm_zaglavljeIzvoda,"stmtrs","availbal");
							Vector<Object> red = new Vector<Object>();
							red.add(ctm_zaglavljeIzvoda.getStringAtCol("stmtnumber"));
							red.add(ctm_zaglavljeIzvoda.getStringAtCol("dtasof").substring(8,10)+"."+ctm_zaglavljeIzvoda.getStringAtCol("dtasof").substring(5,7)+"."+ctm_zaglavljeIzvoda.getStringAtCol("dtasof").substring(0,4));
							red.add(fList[i].getName());
							pr_virmanD.addRow(red);
						} catch (Exception e) {
							SwingUtil.prikaziObavjestenje(this, "Prijem nije završen, pokušajte ponovo!");
							e.printStackTrace();
							return false;
						}
					}
				}
			}

			// Normalises every row. DOK goes through its double value to an int, so "17" and
			// "17.0" both become 17. DATUM keeps its first ten characters, and text shorter than
			// ten becomes a fixed placeholder.
			for(int i=0;i<pr_virmanD.getRowCount();i++){
				pr_virmanD.setValueAt((int)pr_virmanD.getDoubleAtCol(i, "DOK"), i, "DOK");
				pr_virmanD.setValueAt(pr_virmanD.getStringAtCol(i, "DATUM").length()>9?pr_virmanD.getStringAtCol(i, "DATUM").substring(0, 10):"01.01.0001", i, "DATUM");
				SystemOut.println(pr_virmanD.getStringAtCol(i, "DATUM")+" kkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk");
			}

			// sortiranje po broju izvoda, opadajuce
			for(int i=0;i<pr_virmanD.getRowCount()-1;i++){
				for(int j=i+1;j<pr_virmanD.getRowCount();j++){
					// moveRow(j, j, i) lifts row j to position i whenever its DOK is larger, for
					// example DOK 3, 5, 4 becomes 5, 3, 4 and then 5, 4, 3.
					if(pr_virmanD.getIntAtCol(j, "DOK")>pr_virmanD.getIntAtCol(i, "DOK")){
						pr_virmanD.moveRow(j, j, i);
					}
				}
			}

			tblSpisak1.setModel(pr_virmanD);
			configureTableDok();
			return true;
		} else if (aControl == txtDatum) {

			SystemOut.println("5745266544555");

			// Reads the selected bank's izvodi row for VRSTA and the account IDs of the debit,
			// credit and summary sides; with no row every value is 0.
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",sifraBanke);
			SystemOut.println("555555555555555");
			CursorTableModel cursor = readTab("izvodi");
			int vrsta=!cursor.isEmpty()?cursor.getIntAtCol("VRSTA"):0;
			int kontidD=(!cursor.isEmpty())?cursor.getIntAtCol("KONTOIDD"):0;
			int kontidP=(!cursor.isEmpty())?cursor.getIntAtCol("KONTOIDP"):0;
			int kontidZ=(!cursor.isEmpty())?cursor.getIntAtCol("KONTOIDZ"):0;
			// Only version "B" reads the four entity account IDs; other versions keep whatever
			// values the fields already hold.
			if(Opcije.verzija.equalsIgnoreCase("B")){
				kontidDFBH=(!cursor.isEmpty())?cursor.getIntAtCol("KONTOIDDFBH"):0;
				kontidDBD=(!cursor.isEmpty())?cursor.getIntAtCol("KONTOIDDBD"):0;
				kontidPFBH=(!cursor.isEmpty())?cursor.getIntAtCol("KONTOIDPFBH"):0;
				kontidPBD=(!cursor.isEmpty())?cursor.getIntAtCol("KONTOIDPBD"):0;
			}


			// Without Opcije.fin_vk the proposed number is vrsta*10000 plus the whole days from
			// January 1 of the company year to the current clock, plus 1, so vrsta 5 with 35 days
			// elapsed gives 50036. With fin_vk it is the statement number itself. pomNalog_stara
			// records the proposal either way.
			if (!Opcije.fin_vk) {
				String dw = "01.01." + Procedure.godina_preduzeca;
				Date datw = Util.strToDate(dw);
				pomNalog = (int) (vrsta * 10000
						+ ((new Date().getTime() - datw.getTime()) / 1000 / 60 / 60 / 24)
						+ 1);
				pomNalog_stara = pomNalog;
				txtNalog.setText(String.valueOf(pomNalog));
			} else {
				pomNalog = dok;
				pomNalog_stara = pomNalog;
				txtNalog.setText(String.valueOf(pomNalog));
			}

			double duguje_sum = 0.00;
			double potraz_sum = 0.00;
			// Only provizija_sum is a field; the two local sums start from zero, so each opened
			// statement is totalled on its own.
			provizija_sum=0.00;

			dodajUslov("ID",kontidD);
			// Each account ID is turned into its KONTO code by a lookup given its own ID condition
			// just before it; an ID with no kont row gives an empty code.
			cursor = findCol("kont", "KONTO");
			String kontoD = (!cursor.isEmpty())?cursor.getStringAtCol("KONTO"):"";
			if(Opcije.verzija.equalsIgnoreCase("B")){
				dodajUslov("ID",kontidDFBH);
				cursor = findCol("kont", "KONTO");
				kontoDFBH = (!cursor.isEmpty())?cursor.getStringAtCol("KONTO"):"";

				dodajUslov("ID",kontidDBD);
				cursor = findCol("kont", "KONTO");
				kontoDBD = (!cursor.isEmpty())?cursor.getStringAtCol("KONTO"):"";	

				dodajUslov("ID",kontidPFBH);
				cursor = findCol("kont", "KONTO");
				kontoPFBH = (!cursor.isEmpty())?cursor.getStringAtCol("KONTO"):"";

				dodajUslov("ID",kontidPBD);
				cursor = findCol("kont", "KONTO");
				kontoPBD = (!cursor.isEmpty())?cursor.getStringAtCol("KONTO"):"";
			}

			dodajUslov("ID",kontidP);
			cursor = findCol("kont", "KONTO");
			String kontoP = (!cursor.isEmpty())?cursor.getStringAtCol("KONTO"):"";

			dodajUslov("ID",kontidZ);
			cursor = findCol("kont", "KONTO");
			String kontoZ = (!cursor.isEmpty())?cursor.getStringAtCol("KONTO"):"";

			String nazivFajla="";
			// Finds the list row for dok, copies its date into txtDatum and datum, and takes FAJL
			// for the banks that have it; setting i to the row count ends the loop at the first
			// match. With no match nazivFajla stays empty and datum keeps the typed value.
			for (int i = 0; i < pr_virmanD.getRowCount(); i++) {
				SystemOut.println("5555555534343435");
				if (pr_virmanD.getIntAtCol(i, "DOK") == dok) {
					txtDatum.setText(pr_virmanD.getValueAt(i, 1).toString());
					datum = Util.strToDate(txtDatum.getText().trim());
					if (radioNova.isSelected() || sifraBanke>100 || radioPavlovic.isSelected() || radioNLB.isSelected() || radioRfb.isSelected()){
						nazivFajla=pr_virmanD.getStringAtCol(i,"FAJL");
					} else if(radioErste.isSelected() || radioCacanska.isSelected() 
							|| radioSociete.isSelected() || radioVojvodjanska.isSelected()|| radioProkredit.isSelected()|| radioIntesaSRB.isSelected()){
						nazivFajla=pr_virmanD.getStringAtCol(i,"FAJL");
					}
					i = pr_virmanD.getRowCount();
				}
			}

			// Builds the statement path: dok plus ".xls" for code 4 and ".txt" for code 3, FAJL
			// plus ".txt" for code 5 and codes over 100, and FAJL as it stands for the other
			// banks.
			String lokacijaS = lokacija + dok + ".xls";

			if (radioIntesa.isSelected()) {
				lokacijaS = lokacija + dok + ".xls";
			}
			if (radioHipo.isSelected()) {
				lokacijaS = lokacija + dok + ".txt";
			}
			if (radioNova.isSelected()) {
				lokacijaS = lokacija + nazivFajla + ".txt";
			}
		    if (sifraBanke>100){
				lokacijaS = lokacija + nazivFajla + ".txt";
			}
			if (radioPavlovic.isSelected()){
				lokacijaS = lokacija + nazivFajla;
			}
			if (radioNLB.isSelected()){
				lokacijaS = lokacija + nazivFajla;
			}
			if (radioRfb.isSelected()){
				lokacijaS = lokacija + nazivFajla;
			}
			if (radioErste.isSelected()){
				lokacijaS = lokacija + nazivFajla;
			}
			if (radioCacanska.isSelected()) {
				lokacijaS = lokacija + nazivFajla;
			}
			if (radioSociete.isSelected()) {
				lokacijaS = lokacija + nazivFajla;
			}
			if (radioVojvodjanska.isSelected()) {
				lokacijaS = lokacija + nazivFajla;
			}
			if (radioProkredit.isSelected()) {
				lokacijaS = lokacija + nazivFajla;
			}
			if (radioIntesaSRB.isSelected()) {
				lokacijaS = lokacija + nazivFajla;
			}
			SystemOut.println(lokacijaS+" -----------------------");
			File fileIzvod = new File(lokacijaS);

			// Rows built in this method are added by position, so each bank's column order here
			// must match the order of the values it adds below; the mapping loop later reads these
			// columns by name.
			Vector<String> kolone = new Vector<String>();
			if (radioIntesa.isSelected()) {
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
			if (radioHipo.isSelected()) {
				kolone.add("DUGUJE");
				kolone.add("POTRAZ");
				kolone.add("ZR");
				kolone.add("KOMT");
				kolone.add("PLACANJE");
				kolone.add("SVRHA");
			}
			if (radioNova.isSelected()){
				kolone.add("O");
				kolone.add("RBR");
				kolone.add("PLACANJE");
				kolone.add("POTRAZ");
				kolone.add("DUGUJE");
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
			// Codes over 100 use a different column order when Dodatak.piramida() is on, matching
			// the other header layout handled in the statement list.
			if(sifraBanke>100 && !Dodatak.piramida()){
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
			if(sifraBanke>100 && Dodatak.piramida()){
				kolone.add("O");
				kolone.add("DATUM");
				kolone.add("DUGUJE");
				kolone.add("POTRAZ");
				kolone.add("ZR");
				kolone.add("KOMT");
				kolone.add("SVRHA");
				kolone.add("PLACANJE");
				kolone.add("POLJE1");
				kolone.add("POLJE2");
				kolone.add("POLJE3");
				kolone.add("POLJE4");
				kolone.add("POLJE5");
				kolone.add("POLJE6");
				kolone.add("POLJE7");
			}
			if (radioPavlovic.isSelected()){
				kolone.add("ZR");
				kolone.add("DUGUJE");
				kolone.add("POTRAZ");
				kolone.add("SVRHA");
				kolone.add("KOMT");
				kolone.add("PLACANJE");
			}
			if (radioRfb.isSelected()){
				kolone.add("ZR");
				kolone.add("DUGUJE");
				kolone.add("POTRAZ");
				kolone.add("SVRHA");
				kolone.add("KOMT");
				kolone.add("PLACANJE");
			}
			if (radioNLB.isSelected()){
				kolone.add("ZR");
				kolone.add("KOMT");
				kolone.add("DUGUJE");
				kolone.add("POTRAZ");
				kolone.add("PLACANJE");
				kolone.add("SVRHA");
				kolone.add("POLJE1");
				kolone.add("POLJE2");
				kolone.add("POLJE3");
				kolone.add("POLJE4");
				kolone.add("POLJE5");
				kolone.add("POLJE6");
				kolone.add("POLJE7");
				kolone.add("POLJE8");
			}
			if (radioErste.isSelected()) {
				kolone.add("ZR");
				kolone.add("DUGUJE");
				kolone.add("POTRAZ");
				kolone.add("SVRHA");
				kolone.add("KOMT");
				kolone.add("PLACANJE");
			}
			if (radioCacanska.isSelected()){
				kolone.add("ZR");
				kolone.add("DUGUJE");
				kolone.add("POTRAZ");
				kolone.add("SVRHA");
				kolone.add("KOMT");
				kolone.add("PLACANJE");
			}
			if (radioSociete.isSelected()) {
				kolone.add("ZR");
				kolone.add("DUGUJE");
				kolone.add("POTRAZ");
				kolone.add("SVRHA");
				kolone.add("KOMT");
				kolone.add("PLACANJE");
			}
			if (radioVojvodjanska.isSelected()) {
				kolone.add("ZR");
				kolone.add("DUGUJE");
				kolone.add("POTRAZ");
				kolone.add("SVRHA");
				kolone.add("KOMT");
				kolone.add("PLACANJE");
			}
			if(radioProkredit.isSelected()){
				kolone.add("ZR");
				kolone.add("DUGUJE");
				kolone.add("POTRAZ");
				kolone.add("SVRHA");
				kolone.add("KOMT");
				kolone.add("PLACANJE");
				kolone.add("PROVIZIJA");
			}
			if (radioIntesaSRB.isSelected()) {
				kolone.add("ZR");
				kolone.add("DUGUJE");
				kolone.add("POTRAZ");
				kolone.add("SVRHA");
				kolone.add("KOMT");
				kolone.add("PLACANJE");
			}


			pr_virmanSPom = new CursorTableModel(kolone);
			SystemOut.println(pr_virmanSPom.getColumnCount()+" vektrrooooooor");


			// Columns of the lines table; onItemSelectTable relies on SIFRA being at index 2 and
			// KONTO at index 6, and code 14 alone gets PROVIZIJA as a last column.
			kolone = new Vector<String>();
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
			if(radioProkredit.isSelected()){
				kolone.add("PROVIZIJA");
			}
			pr_virmanS = new CursorTableModel(kolone, new Integer[] { 0 });

			tblSpisak2.setModel(pr_virmanS);

			// Each reader below runs only for an existing, non-empty file; otherwise pr_virmanSPom
			// stays empty and only the summary line is built.
			if (radioIntesa.isSelected()) {
				if (fileIzvod.exists() && fileIzvod.length()>0){
					new XlsRead(lokacijaS, pr_virmanSPom, 5, -1, 0, 10);
				}
			}

			if (radioHipo.isSelected()) {
				if(fileIzvod.exists() && fileIzvod.length()>0){
					FileRead.readFile(pr_virmanSPom, lokacijaS, "#");
				}
			}

			if (radioNova.isSelected()) {
				if(fileIzvod.exists() && fileIzvod.length()>0){
					FileRead.readFile(pr_virmanSPom, lokacijaS, "#",2);
				}
			}
			if (radioNLB.isSelected()) {
				if(fileIzvod.exists() && fileIzvod.length()>0){

					FileRead.readFile(pr_virmanSPom, lokacijaS, "#",4);
				}
			}
			if (sifraBanke > 100){
				if(fileIzvod.exists() && fileIzvod.length()>0){
					FileRead.readFile(pr_virmanSPom, lokacijaS, "#");
				}
			}
			// Code 9 fixed-width lines: lines of ten characters or fewer are skipped, and a null
			// from readLine becomes "null\n" and is skipped the same way. Characters 18 to 19
			// choose the side: "10" puts 90 to 104 into DUGUJE and "20" puts them into POTRAZ.
			if(radioPavlovic.isSelected()){
				if(fileIzvod.exists() && fileIzvod.length()>0){

					try {
						FileReader fr=new FileReader(lokacijaS);
						BufferedReader br=new BufferedReader(fr);
						while(br.ready()){
							Vector<String> noviRed = new Vector<String>();
							String red=br.readLine()+"\n";
							if(red.length()>10){
								noviRed.add(red.substring(0,16).trim());
								noviRed.add((red.substring(18,20).trim().equalsIgnoreCase("10"))?red.substring(90,105).trim():"");
								noviRed.add((red.substring(18,20).trim().equalsIgnoreCase("20"))?red.substring(90,105).trim():"");
								// SVRHA, KOMT and PLACANJE are taken from fixed spans 159 to 194,
								// 205 to 239 and 262 to 277, trimmed.
								noviRed.add(red.substring(159,195).trim());
								noviRed.add(red.substring(205,240).trim());
								noviRed.add(red.substring(262,278).trim());

								pr_virmanSPom.addRow(noviRed);
							}
						}
						fr.close();
						br.close();
					} catch (Exception e) {
						SwingUtil.prikaziObavjestenje(this, "Prijem nije završen, pokušajte ponovo!");
						e.printStackTrace();
						return false;
					}
				}
			}
			// Code 7: after the header line, ZR comes from 37 to 52 only when character 36 is "/";
			// otherwise that span becomes the start of KOMT. Character 246 is "D" for DUGUJE or
			// "C" for POTRAZ, with the amount at 247 to 263, and PLACANJE is left empty.
			if(radioRfb.isSelected()){
				if(fileIzvod.exists() && fileIzvod.length()>0){

					try {
						FileReader fr=new FileReader(lokacijaS);
						BufferedReader br=new BufferedReader(fr);
						// prvi red je zaglavlje
						String pom1 = br.readLine()+"\n";
						String red=pom1;
						while(br.ready()){
							Vector<String> noviRed = new Vector<String>();
							red=br.readLine()+"\n";
							if(red.length()>10){
								noviRed.add(red.substring(36,37).equals("/") ? red.substring(37,53).trim() :"");
								noviRed.add(red.substring(246,247).trim().equalsIgnoreCase("D")?red.substring(247, 264).trim():"");
								noviRed.add(red.substring(246,247).trim().equalsIgnoreCase("C")?red.substring(247, 264).trim():"");
								noviRed.add(red.substring(176,246).trim());
								noviRed.add((red.substring(36,37).equals("/") ? "" :red.substring(36,71).trim()+" ")+ red.substring(71,106).trim() +" "+red.substring(106,176).trim());
								noviRed.add("");

								pr_virmanSPom.addRow(noviRed);
							}
						}
						fr.close();
						br.close();
					} catch (Exception e) {
						SwingUtil.prikaziObavjestenje(this, "Prijem nije završen, pokušajte ponovo!");
						e.printStackTrace();
						return false;
					}
				}
			}
			
			// Code 14: the first line is skipped, and the text at characters 471 to 570 decides
			// the layout of each line.
			if(radioProkredit.isSelected()) {

				if(fileIzvod.exists() && fileIzvod.length()>0){

					try {
						FileReader fr=new FileReader(lokacijaS);
						BufferedReader br=new BufferedReader(fr);
						br.readLine();
						while(br.ready()){
							Vector<String> noviRed = new Vector<String>();
							String red=br.readLine()+"\n";
							if(red.length()>10){

								// Lines whose text starts with "Priliv" or "Naknada", or equals
								// "Placanje unutar banke", take ZR from 14 to 29; the others take
								// it from 110 to 125.
								if(red.substring(471,571).trim().startsWith("Priliv") ||  red.substring(471,571).trim().startsWith("Naknada") || red.substring(471,571).trim().equalsIgnoreCase("Placanje unutar banke"))
								{
									noviRed.add(red.substring(14,30).trim());
								} else {
									noviRed.add(red.substring(110,126).trim());
								}

								// For "Naknada" lines DUGUJE comes from 257 to 270 and SVRHA is
								// the layout text itself; the others take DUGUJE from 226 to 241
								// and SVRHA from 272 to 349. POTRAZ is 242 to 256 in both cases.
								if(red.substring(471,571).trim().startsWith("Naknada") ) 
								{
									noviRed.add(red.substring(257,271).trim());
									noviRed.add(red.substring(242,257).trim());
									noviRed.add(red.substring(471,571).trim());
								} else {
									noviRed.add(red.substring(226,242).trim());
									noviRed.add(red.substring(242,257).trim());
									noviRed.add(red.substring(272,350).trim());
								}

								if(red.substring(471,571).trim().startsWith("Priliv") ||  red.substring(471,571).trim().equalsIgnoreCase("Placanje unutar banke"))
								{
									noviRed.add(red.substring(30,111).trim());
								} else {
									noviRed.add(red.substring(126,226).trim());
								}

								// PLACANJE receives the layout text and PROVIZIJA the span 257 to
								// 270, so a "Naknada" line carries that amount in both DUGUJE and
								// PROVIZIJA.
								noviRed.add(red.substring(471,571).trim());

								noviRed.add(red.substring(257,271).trim());

								pr_virmanSPom.addRow(noviRed);
							}
						}
						fr.close();
						br.close();
					} catch (Exception e) {
						SwingUtil.prikaziObavjestenje(this, "Prijem nije završen, pokušajte ponovo!");
						e.printStackTrace();
						return false;
					}
				}
			}			

			if(radioErste.isSelected() || radioSociete.isSelected() || radioVojvodjanska.isSelected()){
				if(fileIzvod.exists() && fileIzvod.length()>0){
					try {
						FileReader fr=new FileReader(lokacijaS);
						BufferedReader br=new BufferedReader(fr);
						while(br.ready()){
							Vector<String> noviRed = new Vector<String>();
							String red=br.readLine()+"\n";
							// The account is rebuilt from three dash-joined parts with zero runs
							// of eight, seven, six and then five removed, so "123",
							// "0000000045678" and "90" give "123-45678-90". The side follows
							// characters 18 to 19 as for code 9, and PLACANJE comes from 106 to
							// 108.
							if(red.length()>10){
								//broj racuna
								noviRed.add((red.substring(0,3).trim()+"-"+red.substring(3,16).trim()+"-"+red.substring(16,18).trim())
										.replaceAll("00000000", "")
										.replaceAll("0000000", "")
										.replaceAll("000000", "")
										.replaceAll("00000", ""));
								noviRed.add((red.substring(18,20).trim().equalsIgnoreCase("10"))?red.substring(90,105).trim():"");
								noviRed.add((red.substring(18,20).trim().equalsIgnoreCase("20"))?red.substring(90,105).trim():"");
								noviRed.add(red.substring(159,195).trim());
								noviRed.add(red.substring(205,240).trim());
								noviRed.add(red.substring(106,109).trim());
								SystemOut.println(pr_virmanSPom+"=====================================");
								pr_virmanSPom.addRow(noviRed);
							}
						}
						fr.close();
						br.close();
					} catch (Exception e) {
						SwingUtil.prikaziObavjestenje(this, "Prijem nije završen, pokušajte ponovo!");
						e.printStackTrace();
						return false;
					}
				}
				
			}
			
			// Codes 11 and 15 read each stmttrn entry; benefit "debit" puts trnamt into DUGUJE and
			// "credit" into POTRAZ, and acctid loses its zero runs as for code 10.
			if((radioCacanska.isSelected() || radioIntesaSRB.isSelected()) ){
				if(fileIzvod.exists() && fileIzvod.length()>0){
					kolone=new Vector<String>();
					kolone.add("benefit");
					kolone.add("name");
					kolone.add("acctid");
					kolone.add("trnamt");		
					kolone.add("purpose");
					kolone.add("purposecode");
					CursorTableModel ctm_zaglavljeIzvoda = new CursorTableModel(kolone);	
					//instanca za citanje tabele
					try {
						new XmlRead(fileIzvod,ctm_zaglavljeIzvoda,"stmttrn","curdef");
						for(int i=0;i<ctm_zaglavljeIzvoda.getRowCount();i++){
							Vector<Object> red = new Vector<Object>();
							red.add(ctm_zaglavljeIzvoda.getStringAtCol(i, "acctid").replaceAll("00000000", "")
									.replaceAll("0000000", "")
									.replaceAll("000000", "")
									.replaceAll("00000", ""));
							red.add(ctm_zaglavljeIzvoda.getStringAtCol(i, "benefit").equalsIgnoreCase("debit")?ctm_zaglavljeIzvoda.getStringAtCol(i, "trnamt"):"");
							red.add(ctm_zaglavljeIzvoda.getStringAtCol(i, "benefit").equalsIgnoreCase("credit")?ctm_zaglavljeIzvoda.getStringAtCol(i, "trnamt"):"");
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
			}

			// Maps each raw line to a pr_virmanS row. The partner is first found by account number
			// in zr and is then replaced by the KOMTID of an izvodi_svrha row whose pattern
			// matches the line's purpose; that row also supplies an account.
			for (int i = 0; i < pr_virmanSPom.getRowCount(); i++) {

				String zirorac = pr_virmanSPom.getStringAtCol(i, "ZR").trim();

				// Code 3 account numbers get a dash inserted after their seventeenth character
				// before the zr lookup.
				if (radioHipo.isSelected()) {
					zirorac = zirorac.substring(0, 17) + "-" + zirorac.substring(17);
				}

				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				dodajUslov("ZIRORAC", zirorac);
				CursorTableModel rs = findCol("zr", "KOMTID");

				int komtid = (!rs.isEmpty()) ? rs.getIntAtCol("KOMTID") : 0;
				SystemOut.println(komtid);
				int svrha_kontid = 0;
				String svrha_konto = "";
				// pretraga svrhe: kolona svrha je obrazac za LIKE
				String sql_svrha = "select * from izvodi_svrha  where '"+ pr_virmanSPom.getStringAtCol(i, "SVRHA").trim().replace("'", "''")+"' like svrha ";
				// Quotes in the purpose are doubled so the text stays inside one SQL string
				// literal.
				CursorTableModel rs_svrha = DataCollector.vratiKursorZa(sql_svrha,null);

				komtid = (!rs_svrha.isEmpty()) ? rs_svrha.getIntAtCol("KOMTID") : komtid;
				svrha_kontid = (!rs_svrha.isEmpty()) ? rs_svrha.getIntAtCol("KONTID") : 0;


				// With no matching pattern svrha_kontid is 0, the lookup gives an empty
				// svrha_konto, and the side-based account below is used.
				dodajUslov("ID", svrha_kontid);
				CursorTableModel rs_konto = findCol("kont", "KONTO");

				svrha_konto = (!rs_konto.isEmpty()) ? rs_konto.getStringAtCol("KONTO") : "";

				// SIFRA is shown to the user and posting looks it up again, while ENTITET chooses
				// the version "B" entity account; both lookups give empty results for komtid 0.
				dodajUslov("ID",komtid);
				rs = findCol("komt", "SIFRA");
				int sifraKomt = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;

				dodajUslov("ID",komtid);
				rs = findCol("komt", "ENTITET");
				String entitet = (!rs.isEmpty()) ? rs.getStringAtCol("ENTITET") : "";

				Vector<Object> red = new Vector<Object>();

				// Lines whose partner was not found start unchecked, so they are posted only if
				// the user checks them.
				red.add((komtid == 0)?false:true);

				// Codes 4 and 5 keep the line number from the file, and the other banks number
				// lines from 1 in file order.
				if(radioIntesa.isSelected() || radioNova.isSelected()){
					red.add((int)pr_virmanSPom.getDoubleAtCol(i, "RBR"));
				}

				if (radioHipo.isSelected() || radioPavlovic.isSelected() || radioRfb.isSelected()
						|| radioNLB.isSelected() 
						|| radioErste.isSelected() || radioCacanska.isSelected()
						|| radioSociete.isSelected() || radioVojvodjanska.isSelected()
						|| radioProkredit.isSelected() || radioIntesaSRB.isSelected()
						|| sifraBanke > 100) {
					red.add(i + 1);
				}
				// Amounts start as the column's numeric value. Code 3 and codes over 100 parse
				// text such as "1.234,56" by dropping dots and turning the comma into a point,
				// giving 1234.56, with blank read as 0. Codes 7, 9, 10, 12 and 13 divide by 100,
				// so "12345" becomes 123.45. Codes 5, 14 and 16 parse plain numbers, and code 14,
				// which passes both blocks, keeps this last undivided value.
				double duguje = pr_virmanSPom.getDoubleAtCol(i, "DUGUJE");
				double potraz = pr_virmanSPom.getDoubleAtCol(i, "POTRAZ");
				if (radioHipo.isSelected() || sifraBanke > 100) {
					SystemOut.println(pr_virmanSPom.getStringAtCol(i, "DUGUJE").trim());
					SystemOut.println((pr_virmanSPom.getStringAtCol(i, "DUGUJE").trim().length() > 0) ? pr_virmanSPom
							.getStringAtCol(i, "DUGUJE").replace(".", "").replace(",", ".")
							: "0.00");
					duguje = Double
							.parseDouble((pr_virmanSPom.getStringAtCol(i, "DUGUJE").trim().length() > 0) ? pr_virmanSPom
									.getStringAtCol(i, "DUGUJE").replace(".", "").replace(",", ".")
									: "0.00");
					potraz = Double
							.parseDouble((pr_virmanSPom.getStringAtCol(i, "POTRAZ").trim().length() > 0) ? pr_virmanSPom
									.getStringAtCol(i, "POTRAZ").replace(".", "").replace(",", ".")
									: "0.00");
				}

				if(radioPavlovic.isSelected() || radioRfb.isSelected() || radioErste.isSelected() || radioSociete.isSelected() 
						|| radioVojvodjanska.isSelected() || radioProkredit.isSelected()){

					duguje=(NumberUtil.strToDoubleDef(pr_virmanSPom.getStringAtCol(i, "DUGUJE"), 0.00)/100);
					potraz=(NumberUtil.strToDoubleDef(pr_virmanSPom.getStringAtCol(i, "POTRAZ"), 0.00)/100);
				} 
				if(radioProkredit.isSelected() || radioNova.isSelected() || radioNLB.isSelected()){

					if(radioProkredit.isSelected()){
						provizija = pr_virmanSPom.getDoubleAtCol(i, "PROVIZIJA");
					}

					duguje=(NumberUtil.strToDoubleDef(pr_virmanSPom.getStringAtCol(i, "DUGUJE"), 0.00));
					potraz=(NumberUtil.strToDoubleDef(pr_virmanSPom.getStringAtCol(i, "POTRAZ"), 0.00));
				}

				duguje_sum += duguje;
				potraz_sum += potraz;

				if(radioProkredit.isSelected()){
					provizija_sum += provizija;
					SystemOut.println(provizija_sum+" ddddddddddddddddddddddddd");
				}
				
				red.add(sifraKomt);
				red.add(pr_virmanSPom.getStringAtCol(i, "KOMT"));
				red.add(duguje);
				red.add(potraz);

				// A debit line takes kontoD and a credit line takes kontoP, with the FBH and BD
				// entity accounts replacing them in version "B"; the credit test runs second, so a
				// line with both amounts gets the credit account, and a line with neither gets "
				// ".
				String pom_konto=" ";
				if(duguje!=0){ 
					pom_konto= kontoD;
					if(Opcije.verzija.equalsIgnoreCase("B")){	
						if(entitet.equalsIgnoreCase("FBH")){
							pom_konto= kontoDFBH;
						}
						if(entitet.equalsIgnoreCase("BD")){
							pom_konto= kontoDBD;
						}
					}
				}
				if(potraz!=0){
					pom_konto= kontoP;
					if(Opcije.verzija.equalsIgnoreCase("B")){					
						if(entitet.equalsIgnoreCase("FBH")){
							pom_konto= kontoPFBH;
						}
						if(entitet.equalsIgnoreCase("BD")){
							pom_konto= kontoPBD;
						}
					}
				}				

				// An account from a matched purpose pattern takes precedence over the side-based
				// one.
				if(svrha_konto.length()>0) red.add(svrha_konto); else red.add(pom_konto);

				red.add((int) pr_virmanSPom.getDoubleAtCol(i, "PLACANJE"));
				red.add(pr_virmanSPom.getStringAtCol(i, "SVRHA"));
				red.add(pr_virmanSPom.getStringAtCol(i, "ZR"));

				if(radioProkredit.isSelected()){
					red.add(provizija);
				}
				pr_virmanS.addRow(red);
			}

			// zbirna stavka na kontu izvoda, sa obrnutim stranama
			Vector<Object> red = new Vector<Object>();

			// The summary line is checked, numbered after the last line, has SIFRA 0 and kontoZ,
			// and carries the totals on opposite sides so the entry balances: lines with DUGUJE
			// 100 and 50 and POTRAZ 200 give DUGUJE 200 and POTRAZ 150. For code 14 provizija_sum
			// is added to its POTRAZ. This local red hides the int field red.
			red.add(true);

			red.add(pr_virmanS.getRowCount()+1);
			red.add(0);
			red.add(" ");
			red.add(NumberUtil.round(potraz_sum, 2));
			red.add(NumberUtil.round(radioProkredit.isSelected()?duguje_sum + provizija_sum:duguje_sum, 2));
			red.add(kontoZ);

			red.add(0);
			red.add(" ");
			red.add(" ");
			pr_virmanS.addRow(red);


			tblSpisak2.setModel(pr_virmanS);
			configureTable();
			return true;
		} 

		return true;
	}

	/**
	 * The PregledIzvoda report prints pr_virmanS through StampaDialog with the company name, date
	 * and statement number as parameters; any other report name posts the checked rows of
	 * pr_virmanS into nal.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (aReport.equalsIgnoreCase("finansije/PregledIzvoda")) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pr_virmanS);
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			paramsMap.put("datum", txtDatum.getText().trim());
			paramsMap.put("izvod", txtDok.getText().trim());
			if (sd.execute()) {
				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
				new PokreniReport(aReport, pr_virmanS, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			}
		} else {
			// saEkrana refreshes dok, pomNalog and datum first, so edits made after the statement
			// was opened are the ones posted.
			saEkrana();
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifraBanke);
			SystemOut.println(sifraBanke+"  sifraBanke");
			CursorTableModel cursor = readTab("izvodi");
			int vrsta=!cursor.isEmpty()?cursor.getIntAtCol("VRSTA"):0;
			SystemOut.println(vrsta+" kursor");
			int orgid=!cursor.isEmpty()?cursor.getIntAtCol("ORGID"):0;
			int rjid=!cursor.isEmpty()?cursor.getIntAtCol("RJID"):0;
			int sklaid=!cursor.isEmpty()?cursor.getIntAtCol("SKLAID"):0;
			
			CursorTableModel rs;
			// Looks for an earlier posting of this statement: by NALOG = dok under fin_vk,
			// otherwise by the "IZVOD BR."+dok text in OPIS.
			dodajUslov("SIFRA",Procedure.sifra_preduzeca);
			if(Opcije.viseGodina) dodajUslov("GODINA", godina);
			dodajUslov("VRSTA", vrsta);
			if(Opcije.fin_vk) {
				dodajUslov("NALOG", dok);
			} else {
				dodajUslov("OPIS","IZVOD BR."+dok);				
			}
			rs = readTab("nal");
			// Posting runs when nothing was found and the bank has a nonzero VRSTA, or whenever
			// Dodatak.hermes() is true, because && binds tighter than ||; otherwise the user is
			// told the statement is already posted.
			if(rs.isEmpty() && vrsta !=0 || Dodatak.hermes()){
				if (pomNalog == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite broj naloga!");
					SwingUtil.setFocusTo(txtNalog, true);
					return;
				}

				// If the proposed nalog number was kept, lines are dated datum and RED is the
				// row's RBR. If another number was typed, DATN comes from an existing nal row with
				// that number when there is one, and each line gets the next free RED.
				Date datumNaloga = datum;
				if (pomNalog != pomNalog_stara) {

					dodajUslov("SIFRA", Procedure.sifra_preduzeca);
					if(Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRSTA", vrsta);
					dodajUslov("NALOG", pomNalog);

					CursorTableModel rs_nalog = findCol("nal", "DATN");

					datumNaloga = !rs_nalog.isEmpty() ? rs_nalog.getDateAtCol("DATN") : datum;

				}
				
				for (int i = 0; i < pr_virmanS.getRowCount(); i++) {
					if (pr_virmanS.getBooleanAtCol(i, "K")) {
						// Partner and account IDs are looked up again from the row's SIFRA and
						// KONTO, because the user may have edited them in tblSpisak2; a code with
						// no match gives ID 0.
						if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						dodajUslov("SIFRA", pr_virmanS.getIntAtCol(i, "SIFRA"));
						
						rs = findCol("komt", "ID");
						int komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

						if (Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						dodajUslov("KONTO", pr_virmanS.getStringAtCol(i, "KONTO"));

						rs = findCol("kont", "ID");
						int kontid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

						if (Opcije.mesecpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						// getMonth is zero-based, so adding 1 gives the 1 to 12 SIFRA of the mesec
						// row.
						dodajUslov("SIFRA", datum.getMonth() + 1);

						rs = findCol("mesec", "ID");
						int mesecid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

						// Saves the line's account against its komt in zr, which is the table the
						// ZIRORAC lookup in unosIspravanDo reads, unless it is there already. SIFRAP
						// is a condition or a written value depending on komtpred.
						if (komtid != 0) {
							dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
							dodajUslov("ZIRORAC", pr_virmanS.getStringAtCol(i, "ZR"));
							rs = findCol("zr", "KOMTID");
						}
						if (komtid != 0 && rs.isEmpty()) {
							if (Opcije.komtpred) {
								dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
							} else {
								dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
							}
							dodajUslov("ZIRORAC", pr_virmanS.getStringAtCol(i, "ZR"));
							dodajUpis("KOMTID", komtid);
							insertTab("zr");
						}

						// The free-number query filters on SIFRA, then GODINA and VRSTA only under
						// their options, then NALOG, and params_rbr is filled in the same order;
						// it runs for each checked row so every insert gets a new RED.
						if (pomNalog != pomNalog_stara) {
							ArrayList<Object> params_rbr = new ArrayList<Object>();
							params_rbr.add(Procedure.sifra_preduzeca);
							if(Opcije.viseGodina) params_rbr.add(godina);
							if(Opcije.fin_vk)	params_rbr.add(vrsta);
							params_rbr.add(pomNalog);

							PrviSlobodanBrojListener.pronadji(txtRed, "nal", "RED", new StringBuilder(" where SIFRA = ? ").append(Opcije.viseGodina?" AND GODINA=? ":"").append(Opcije.fin_vk?" AND VRSTA=?":"").append("  AND NALOG = ? ").toString(), params_rbr);
							red = NumberUtil.strToIntDef(txtRed.getText(), 0);
						}

						// The key columns go through dodajUslov and the other values through
						// dodajUpis; without fin_vk VRSTA goes through dodajUpis instead.
						dodajUslov("SIFRA", Procedure.sifra_preduzeca);
						if(Opcije.viseGodina) dodajUslov("GODINA", godina);
						if(Opcije.fin_vk)	dodajUslov("VRSTA", vrsta);
						dodajUslov("NALOG", pomNalog);
						dodajUslov("RED", (pomNalog != pomNalog_stara) ? red : pr_virmanS.getIntAtCol(i, "RBR"));
						if(!Opcije.fin_vk)	dodajUpis("VRSTA", vrsta);
						dodajUpis("DATN", datumNaloga);
						dodajUpis("MESECID", mesecid);
						dodajUpis("DATD", datum);
						dodajUpis("KOMTID", komtid);
						// Without fin_vk, the duplicate check above looks for exactly the "IZVOD
						// BR."+dok text in OPIS, which the summary row (the last one) always carries.
						dodajUpis("OPIS", Opcija.ukljuceno(Opcija.ICM) && i < pr_virmanS.getRowCount() - 1?pr_virmanS.getStringAtCol(i,"SVRHA"):"IZVOD BR."+dok);
						dodajUpis("KONTID", kontid);

						dodajUpis("ORGID", orgid);
						dodajUpis("RJID", rjid);
						dodajUpis("SKLAID", sklaid);
						dodajUpis("RACUN", "");
						dodajUpis("DUGUJE", pr_virmanS.getDoubleAtCol(i, "DUGUJE"));
						dodajUpis("POTRAZ", pr_virmanS.getDoubleAtCol(i, "POTRAZ"));
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);
						insertTab("nal");
						// Under Dodatak.piramida() a BrowseIos dialog opens for two cases. One is
						// a line with a net credit whose account starts with "1" in version "H" or
						// "2" otherwise, unless KASA_KUPAC is on with value 2. The other is a line
						// with a net debit whose account starts with "2" in "H" or "4" otherwise.
						// The amount passed is positive, so DUGUJE 0 and POTRAZ 300 give 300, and
						// fin_vk picks BrowseIos2, which also receives vrsta.
						if (Dodatak.piramida()) {
							DialogWithFrame dialogIos = null;
							if (pr_virmanS.getStringAtCol(i, "KONTO").startsWith(
									Opcije.verzija.equalsIgnoreCase("H") ? "1" : "2")
									&& pr_virmanS.getDoubleAtCol(i, "DUGUJE")
									- pr_virmanS.getDoubleAtCol(i, "POTRAZ") < 0
									&& (!Opcija.ukljuceno(Opcija.KASA_KUPAC)
											|| Opcija.vrednostDouble(Opcija.KASA_KUPAC) != 2)) {
								dialogIos = Opcije.fin_vk
										? new DialogWithFrame(application.getMainFrame(),
												new BrowseIos2(application, godina,
														pr_virmanS.getIntAtCol(i, "SIFRA"),
														pr_virmanS.getStringAtCol(i, "KONTO"), vrsta,
														pomNalog,
														(pomNalog != pomNalog_stara) ? red
																: pr_virmanS.getIntAtCol(i, "RBR"),
																"IZVOD BR." + dok,
																(-1)
																* (pr_virmanS.getDoubleAtCol(i, "DUGUJE")
																		- pr_virmanS.getDoubleAtCol(i, "POTRAZ")),
																		pr_virmanS.getStringAtCol(i, "NAZIV"), komtid, kontid, txtDok))
										: new DialogWithFrame(application.getMainFrame(), new BrowseIos1(application, godina,
												pr_virmanS.getIntAtCol(i, "SIFRA"), pr_virmanS.getStringAtCol(i, "KONTO"),
												pomNalog,
												(pomNalog != pomNalog_stara) ? red : pr_virmanS.getIntAtCol(i, "RBR"),
												"IZVOD BR." + dok,
												(-1) * (pr_virmanS.getDoubleAtCol(i, "DUGUJE")
												- pr_virmanS.getDoubleAtCol(i, "POTRAZ")),
												pr_virmanS.getStringAtCol(i, "NAZIV"), komtid, kontid, txtDok));
							}
							if (pr_virmanS.getStringAtCol(i, "KONTO").startsWith(Opcije.verzija.equalsIgnoreCase("H") ? "2":"4")
									&& pr_virmanS.getDoubleAtCol(i, "DUGUJE")
									- pr_virmanS.getDoubleAtCol(i, "POTRAZ") > 0) {
								dialogIos = Opcije.fin_vk
										? new DialogWithFrame(application.getMainFrame(),
												new BrowseIos2(application, godina,
														pr_virmanS.getIntAtCol(i, "SIFRA"),
														pr_virmanS.getStringAtCol(i, "KONTO"), vrsta,
														pomNalog,
														(pomNalog != pomNalog_stara) ? red
																: pr_virmanS.getIntAtCol(i, "RBR"),
																"IZVOD BR." + dok,
																(pr_virmanS.getDoubleAtCol(i, "DUGUJE")
																		- pr_virmanS.getDoubleAtCol(i, "POTRAZ")),
																		pr_virmanS.getStringAtCol(i, "NAZIV"), komtid, kontid, txtDok))
										: new DialogWithFrame(application.getMainFrame(), new BrowseIos1(application, godina,
												pr_virmanS.getIntAtCol(i, "SIFRA"), pr_virmanS.getStringAtCol(i, "KONTO"),
												pomNalog,
												(pomNalog != pomNalog_stara) ? red : pr_virmanS.getIntAtCol(i, "RBR"),
												"IZVOD BR." + dok,
												(pr_virmanS.getDoubleAtCol(i, "DUGUJE")
												- pr_virmanS.getDoubleAtCol(i, "POTRAZ")),
												pr_virmanS.getStringAtCol(i, "NAZIV"), komtid, kontid, txtDok));
							}
							if (dialogIos != null)
								dialogIos.execute();
						}
					}
				}
				// Shown after the loop even when no row was checked and nothing was inserted.
				SwingUtil.prikaziObavjestenje(this,"Upis izvoda je završen!");
			} else {
				SwingUtil.prikaziObavjestenje(this,"Izabrani izvod je već proknjižen!" );
			}
		}
	}

	/**
	 * Copies the clicked statement's DOK and DATUM from the first two list columns; a double click
	 * also opens it and moves focus to txtDatum.
	 */
	protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {
		txtDok.setText(pr_virmanD.getValueAt(aRow, 0).toString());
		txtDatum.setText(pr_virmanD.getValueAt(aRow, 1).toString());
		if (aEditMode) {
			unosIspravanDo(txtDatum);
			SwingUtil.setFocusTo(txtDatum, true);
		}
	}

	/**
	 * Does nothing; the mouse listener on tblSpisak1 calls the four-argument overload instead.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
	}

	/**
	 * On a double click, column 2 (SIFRA) opens the partner browse and column 6 (KONTO) the
	 * account browse, both through txtKomtKont. A nonzero result is written into the cell, while 0
	 * or non-numeric text leaves the cell as it was.
	 */
	public void onItemSelectTable(int aRow, int aColumn, boolean aEditMode) {
		if (aEditMode) {
			if (aColumn == 2) {

				KeyListeners.poveziBrowseKomt(txtKomtKont, application, potvrda);
				BrowseListener.odreagujZa(txtKomtKont);

				int pom_artikal = NumberUtil.strToIntDef(txtKomtKont.getText().trim(), 0);
				if (pom_artikal != 0) {
					tblSpisak2.setValueAt(pom_artikal, aRow, 2);
				}

			}

			if (aColumn == 6) {
				KeyListeners.poveziBrowseKont(txtKomtKont, application, potvrda);
				BrowseListener.odreagujZa(txtKomtKont);
				int pom_artikal = NumberUtil.strToIntDef(txtKomtKont.getText().trim(), 0);
				if (pom_artikal != 0) {
					tblSpisak2.setValueAt(pom_artikal, aRow, 6);
				}

			}

		}

	}

	public void onItemInput(int row, int column, char c) {
	}

	/**
	 * Applies the list table's columns only once pr_virmanD has some; FAJL is configured for a
	 * subset of the banks that have that column.
	 */
	protected void configureTableDok() {
		if (pr_virmanD.getColumnCount() != 0) {
			tblSpisak1.setModel(pr_virmanD);
			SwingUtil.setColumn(tblSpisak1, "DOK", 10, 30, 60);
			SwingUtil.setColumn(tblSpisak1, "DATUM", 50, 80, 100);
			if (radioNova.isSelected() || sifraBanke>100 || radioPavlovic.isSelected() || radioNLB.isSelected() 
					|| radioErste.isSelected() || radioCacanska.isSelected()
					|| radioSociete.isSelected() || radioIntesaSRB.isSelected()){
				SwingUtil.setColumn(tblSpisak1, "FAJL", 20, 100, 250);
			}
		}
	}

	@Override
	protected void configureTable() {
		// Skips configuration while pr_virmanS has no columns, so the base configureTable is not
		// reached for an empty model.
		if (pr_virmanS.getColumnCount() != 0) {
			tblSpisak2.setModel(pr_virmanS);
			SwingUtil.setColumn(tblSpisak2, "K", 10, 20, 30);
			SwingUtil.setColumn(tblSpisak2, "RBR", 10, 30, 60);
			SwingUtil.setColumn(tblSpisak2, "SIFRA", "ŠIFRA", 20, 50, 100);
			SwingUtil.setColumn(tblSpisak2, "NAZIV", 150, 470, 600);
			SwingUtil.setColumn(tblSpisak2, "DUGUJE", 45, 90, 130);
			SwingUtil.setColumn(tblSpisak2, "POTRAZ", 45, 90, 130);
			SwingUtil.setColumn(tblSpisak2, "KONTO", 45, 60, 130);
			SwingUtil.setColumn(tblSpisak2, "SVRHA", "SVRHA", 30, 150, 400);
			SwingUtil.setColumn(tblSpisak2, "PLACANJE", "PLAĆANJE", 30,50, 90);
			SwingUtil.setColumn(tblSpisak2, "ZR", 80, 150, 180);
			if (radioProkredit.isSelected()) {
				// PROVIZIJA stays in the code 14 model but is given zero sizes, so it takes no
				// visible space.
				SwingUtil.setColumn(tblSpisak2, "PROVIZIJA", 0, 0, 0);
			}
			super.configureTable();
		}
	}

	/**
	 * These hooks return false or do nothing; the form's own code never calls them and works only
	 * through unosIspravanDo and printPressed.
	 */
	public boolean citanjeStavke() {
		return false;
	}

	public boolean citanjeTab2() {
		return false;
	}

	public void naEkranStavku() {
	}

	public void naEkranTab2() {
	}

	public boolean brisanje() {
		return false;
	}

	public boolean citanje() {
		return false;
	}

	@Override
	public void naEkran() {
	}

	public boolean upis() {
		return false;
	}
}
