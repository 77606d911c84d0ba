/*
 * A Swing registry window for entering up to thirty free-text descriptions of one article, stored
 * as columns OPIS1 to OPIS30 of the nomenopis table and linked to nomen through NOMENID. The user
 * types an article code into txtBar, and unosIspravanDo looks it up in nomen to fill the number
 * and name fields and to set nomenid. citanje, upis, brisanje and printPressed all use nomenid as
 * their key. saEkrana copies the thirty text fields into the opis fields and naEkran copies them
 * back, while citanje loads them from the database and upis and brisanje write or remove them. The
 * inherited table lists the described articles, one row per NOMENID, and picking a row feeds its
 * code back into the entry fields.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarNomenOpisPiramida extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Built once when the class loads, so the Kat.broj column appears only if the TECDOC option
	 * was on at that moment. Grouping by NOMENID gives one list row per described article. Sifra
	 * stays column 0 in both forms, which onItemSelect relies on.
	 */
	public static final String SQL_LIST = "select NOMEN.SIFRA as 'Sifra'," + (Opcija.ukljuceno(Opcija.TECDOC) ? "NOMEN.KATBROJ AS 'Kat.broj'," : "") + " NOMENOPIS.OPIS1 as 'Opis1' from nomenopis as NOMENOPIS left outer join nomen as NOMEN ON NOMEN.ID=NOMENOPIS.NOMENID group by NOMENOPIS.NOMENID";

	/**
	 * The single ? is bound to nomenid, the only entry printPressed puts in its parameter list.
	 * The report gets the article's code and name as SIFRAN and NAZIV_N, along with every
	 * nomenopis column.
	 */
	public static final String SQL_REPORT = "select (N.SIFRA)SIFRAN,(N.NAZIV)NAZIV_N,NO.* from nomenopis as NO left outer join nomen AS N ON N.ID=NO.NOMENID where  NO.NOMENID=? ";

	/**
	 * ID of the nomen row for the current article, set in unosIspravanDo by findCol. It is 0 when
	 * no nomen row matches.
	 */
	private int nomenid = 0;
	/**
	 * opis1 to opis30 mirror the OPIS1 to OPIS30 columns and the txtOpis fields of the same
	 * number. saEkrana fills them from the screen and citanje from the database, and naEkran and
	 * upis read them.
	 */
	private String opis1 = "";
	private String opis2 = "";
	private String opis3 = "";
	private String opis4 = "";
	private String opis5 = "";
	private String opis6 = "";
	private String opis7 = "";
	private String opis8 = "";
	private String opis9 = "";
	private String opis10 = "";
	private String opis11 = "";
	private String opis12 = "";
	private String opis13 = "";
	private String opis14 = "";
	private String opis15 = "";
	private String opis16 = "";
	private String opis17 = "";
	private String opis18 = "";
	private String opis19 = "";
	private String opis20 = "";
	private String opis21 = "";
	private String opis22 = "";
	private String opis23 = "";
	private String opis24 = "";
	private String opis25 = "";
	private String opis26 = "";
	private String opis27 = "";
	private String opis28 = "";
	private String opis29 = "";
	private String opis30 = "";

	/**
	 * Trimmed article code from txtBar, set to "0" when the field is blank. barStari keeps the
	 * last code looked up, so unosIspravanDo queries nomen again only when the code changes,
	 * ignoring case.
	 */
	private String bar = "";
	private String barStari = "";
	/**
	 * Numeric article code; 0 means there is no usable article, and unosIspravanDo then rejects
	 * the entry.
	 */
	private int sifran = 0;
	private int sklaid = 0;
	private int godina = 0;

	private JTextField txtSifran;
	private JTextField txtBar;
	private JTextField txtNazivNatpis;
	private JTextField txtOpis1;
	private JTextField txtOpis2;
	private JTextField txtOpis3;
	private JTextField txtOpis4;
	private JTextField txtOpis5;
	private JTextField txtOpis6;
	private JTextField txtOpis7;
	private JTextField txtOpis8;
	private JTextField txtOpis9;
	private JTextField txtOpis10;
	private JTextField txtOpis11;
	private JTextField txtOpis12;
	private JTextField txtOpis13;
	private JTextField txtOpis14;
	private JTextField txtOpis15;
	private JTextField txtOpis16;
	private JTextField txtOpis17;
	private JTextField txtOpis18;
	private JTextField txtOpis19;
	private JTextField txtOpis20;
	private JTextField txtOpis21;
	private JTextField txtOpis22;
	private JTextField txtOpis23;
	private JTextField txtOpis24;
	private JTextField txtOpis25;
	private JTextField txtOpis26;
	private JTextField txtOpis27;
	private JTextField txtOpis28;
	private JTextField txtOpis29;
	private JTextField txtOpis30;
	
	/**
	 * Model behind the inherited table. Its query is SQL_LIST, set in onShow, and it is requeried
	 * in posleUspeleAkcije.
	 */
	private DBTableModel mdlSpisak;

	/**
	 * Starts with empty entry fields and puts focus in txtBar, so the user begins by entering an
	 * article code.
	 */
	public RegistarNomenOpisPiramida(Application aApp) {
		super(aApp);

		this.setTitle("Unos opisa artikala");

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		pack();

		SwingUtil.setFocusTo(txtBar, true);
	}
	
	/**
	 * Opens prefilled with a known article number and code but does not move focus, and nothing is
	 * looked up until unosIspravanDo runs for a field other than txtBar. It relies on the text
	 * fields having been created by initComponents during super(aApp).
	 */
	public RegistarNomenOpisPiramida(Application aApp, int aSifra, String aBar) {
		super(aApp);

		this.setTitle("Unos opisa artikala");

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		sifran = aSifra;
		bar = aBar;

		txtSifran.setText("" + sifran);
		txtBar.setText("" + bar);
		
		pack();

	}

	protected void initComponents() {
		// The article code is capped at 16 characters by StringDocument. The browse helper
		// receives sklaid and godina as they are at this point, which is 0 for both in the shown
		// code.
		txtBar = SwingUtil.createSelectAllTextField(90, true);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

		txtSifran = SwingUtil.createReadOnlyTextField(40);

		txtNazivNatpis = SwingUtil.createReadOnlyTextField(300);

		// Only txtOpis1 gets the validation and whole-record listeners, so moving into the first
		// description is where the article code is checked and nomenid is resolved. The other 29
		// fields get only the 100-character limit.
		txtOpis1 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis1.setDocument(new StringDocument(100));
		txtOpis1.addFocusListener(new ProveraUnosaListener(this));
		txtOpis1.addFocusListener(new SviPodaciZaSifruListener(this));

		txtOpis2 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis2.setDocument(new StringDocument(100));

		txtOpis3 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis3.setDocument(new StringDocument(100));

		txtOpis4 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis4.setDocument(new StringDocument(100));

		txtOpis5 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis5.setDocument(new StringDocument(100));

		txtOpis6 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis6.setDocument(new StringDocument(100));

		txtOpis7 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis7.setDocument(new StringDocument(100));

		txtOpis8 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis8.setDocument(new StringDocument(100));

		txtOpis9 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis9.setDocument(new StringDocument(100));

		txtOpis10 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis10.setDocument(new StringDocument(100));

		txtOpis11 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis11.setDocument(new StringDocument(100));

		txtOpis12 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis12.setDocument(new StringDocument(100));

		txtOpis13 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis13.setDocument(new StringDocument(100));

		txtOpis14 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis14.setDocument(new StringDocument(100));

		txtOpis15 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis15.setDocument(new StringDocument(100));

		txtOpis16 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis16.setDocument(new StringDocument(100));

		txtOpis17 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis17.setDocument(new StringDocument(100));

		txtOpis18 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis18.setDocument(new StringDocument(100));

		txtOpis19 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis19.setDocument(new StringDocument(100));
		
		txtOpis20 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis20.setDocument(new StringDocument(100));
		
		txtOpis21 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis21.setDocument(new StringDocument(100));
		
		txtOpis22 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis22.setDocument(new StringDocument(100));
		
		txtOpis23 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis23.setDocument(new StringDocument(100));

		txtOpis24 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis24.setDocument(new StringDocument(100));
		
		txtOpis25 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis25.setDocument(new StringDocument(100));
		
		txtOpis26 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis26.setDocument(new StringDocument(100));
		
		txtOpis27 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis27.setDocument(new StringDocument(100));
		
		txtOpis28 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis28.setDocument(new StringDocument(100));
		
		txtOpis29 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis29.setDocument(new StringDocument(100));
		
		txtOpis30 = SwingUtil.createSelectAllTextField(205, true);
		txtOpis30.setDocument(new StringDocument(100));
		// Tabbing out of the last description moves to the first component of pnlButtons, so
		// pnlButtons must already hold at least one component when initComponents runs.
		txtOpis30.setNextFocusableComponent(pnlButtons.getComponent(0));		
	}

	protected void layoutComponents(Container aContainer) {
		// Places the article header across the top, with three description columns below it:
		// txtOpis1 to 10 on the west, 11 to 20 in the centre and 21 to 30 on the east.
		JPanel pnlBorder = createBorderPane();
		
		JPanel pnlLevaKolona = createGridPane(0, 1);
		
		JPanel pnlDruga = createGridPane(0, 1);
		
		JPanel pnlTreca = createGridPane(0, 1);

		JPanel pnlFlow = createFlowPane();

		pnlFlow.add(SwingUtil.createJLabel("Artikal: ", 50));
		pnlFlow.add(txtBar);
		pnlFlow.add(txtSifran);
		pnlFlow.add(txtNazivNatpis);
		pnlBorder.add(pnlFlow, BorderLayout.NORTH);
		
		//textfield prve kolone
		pnlFlow = createFlowPane();
		// Each column starts with a header row: the "Opis:" label here and an empty label in the
		// other two. This gives all three columns eleven rows in the same order.
		pnlFlow.add(SwingUtil.createJLabel("Opis:", 50));
		pnlLevaKolona.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("Masa:", 50));
		pnlFlow.add(txtOpis1);
		pnlLevaKolona.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("E.prednja:", 50));
		pnlFlow.add(txtOpis2);
		pnlLevaKolona.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("E.zadnja:", 50));
		pnlFlow.add(txtOpis3);
		pnlLevaKolona.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("E.gornja:", 50));
		pnlFlow.add(txtOpis4);
		pnlLevaKolona.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("E.donja:", 50));
		pnlFlow.add(txtOpis5);
		pnlLevaKolona.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("E.srednja:", 50));
		pnlFlow.add(txtOpis6);
		pnlLevaKolona.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("Rok:", 50));
		pnlFlow.add(txtOpis7);
		pnlLevaKolona.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("Datum:", 50));
		pnlFlow.add(txtOpis8);
		pnlLevaKolona.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("Br.boca:", 50));
		pnlFlow.add(txtOpis9);
		pnlLevaKolona.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("Etiketa:", 50));
		pnlFlow.add(txtOpis10);
		pnlLevaKolona.add(pnlFlow);
		
		pnlBorder.add(pnlLevaKolona, BorderLayout.WEST);
		
		
		//textfield druge kolone
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("", 50));
		pnlDruga.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("Dat.pak:", 50));
		pnlFlow.add(txtOpis11);
		// "Voda:" ends the second row of the centre column, which is the same row position that
		// holds txtOpis21 in the unlabelled east column.
		pnlFlow.add(SwingUtil.createJLabel("Voda:"));
		pnlDruga.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("Kod:", 50));
		pnlFlow.add(txtOpis12);
		pnlDruga.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("Paleta:", 50));
		pnlFlow.add(txtOpis13);
		pnlDruga.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("Br.redova:", 50));
		pnlFlow.add(txtOpis14);
		// "Sastav:" ends the fifth row of the centre column, the same row position as txtOpis24 in
		// the east column.
		pnlFlow.add(SwingUtil.createJLabel("Sastav:"));
		pnlDruga.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("Br.TK:", 50));
		pnlFlow.add(txtOpis15);
		pnlDruga.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("PH:", 50));
		pnlFlow.add(txtOpis16);
		pnlDruga.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("Viskoz.:", 50));
		pnlFlow.add(txtOpis17);
		pnlDruga.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("Boja:", 50));
		pnlFlow.add(txtOpis18);
		pnlDruga.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel(" ", 50));
		pnlFlow.add(txtOpis19);
		pnlDruga.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel(" ", 50));
		pnlFlow.add(txtOpis20);
		pnlDruga.add(pnlFlow);
		
		pnlBorder.add(pnlDruga, BorderLayout.CENTER);
		
		
		//textFiled trece kolone/panela
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("", 50));
		pnlTreca.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		// txtOpis21 to txtOpis30 are added without labels of their own.
		pnlFlow.add(txtOpis21);
		pnlTreca.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(txtOpis22);
		pnlTreca.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(txtOpis23);
		pnlTreca.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(txtOpis24);
		pnlTreca.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(txtOpis25);
		pnlTreca.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(txtOpis26);
		pnlTreca.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(txtOpis27);
		pnlTreca.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(txtOpis28);
		pnlTreca.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(txtOpis29);
		pnlTreca.add(pnlFlow);
		
		pnlFlow = createFlowPane();
		pnlFlow.add(txtOpis30);
		pnlTreca.add(pnlFlow);
		
		pnlBorder.add(pnlTreca, BorderLayout.EAST);
		
		aContainer.add(pnlBorder);
	}

	@Override
	public void onShow() {
		// The list query runs each time the window is shown, and it must run before
		// configureTable, which needs the model's columns to exist.
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// There is nothing to size until the model has columns, for example when configureTable is
		// reached before SQL_LIST has run.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}

		tblSpisak.setModel(mdlSpisak);

		SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
		// This matches the condition built into SQL_LIST: the Kat.broj column exists only when the
		// TECDOC option is on.
		if (Opcija.ukljuceno(Opcija.TECDOC)) {
			SwingUtil.setColumn(tblSpisak, "Kat.broj", 60, 80, 100);
		}
		SwingUtil.setColumn(tblSpisak, "Opis1", 200, 500, 800);

		super.configureTable();
	}

	@Override
	public void saEkrana() {
		// A blank or all-space code becomes "0" rather than "", so "  " gives bar "0". sifran
		// falls back to 0 when txtSifran does not parse as an integer.
		bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		// Descriptions are trimmed, so values captured from the screen carry no leading or
		// trailing spaces.
		opis1 = txtOpis1.getText().trim();
		opis2 = txtOpis2.getText().trim();
		opis3 = txtOpis3.getText().trim();
		opis4 = txtOpis4.getText().trim();
		opis5 = txtOpis5.getText().trim();
		opis6 = txtOpis6.getText().trim();
		opis7 = txtOpis7.getText().trim();
		opis8 = txtOpis8.getText().trim();
		opis9 = txtOpis9.getText().trim();
		opis10 = txtOpis10.getText().trim();
		opis11 = txtOpis11.getText().trim();
		opis12 = txtOpis12.getText().trim();
		opis13 = txtOpis13.getText().trim();
		opis14 = txtOpis14.getText().trim();
		opis15 = txtOpis15.getText().trim();
		opis16 = txtOpis16.getText().trim();
		opis17 = txtOpis17.getText().trim();
		opis18 = txtOpis18.getText().trim();
		opis19 = txtOpis19.getText().trim();
		opis20 = txtOpis20.getText().trim();
		opis21 = txtOpis21.getText().trim();
		opis22 = txtOpis22.getText().trim();
		opis23 = txtOpis23.getText().trim();
		opis24 = txtOpis24.getText().trim();
		opis25 = txtOpis25.getText().trim();
		opis26 = txtOpis26.getText().trim();
		opis27 = txtOpis27.getText().trim();
		opis28 = txtOpis28.getText().trim();
		opis29 = txtOpis29.getText().trim();
		opis30 = txtOpis30.getText().trim();
	}

	/**
	 * Shows the loaded descriptions only when slogPronadjen is set; otherwise all thirty fields
	 * are cleared. The code, number and name fields are left as they are.
	 */
	public void naEkran()  {
		
		txtOpis1.setText( slogPronadjen ? opis1 : "");
		txtOpis2.setText( slogPronadjen ? opis2 : "");
		txtOpis3.setText( slogPronadjen ? opis3 : "");
		txtOpis4.setText( slogPronadjen ? opis4 : "");
		txtOpis5.setText( slogPronadjen ? opis5 : "");
		txtOpis6.setText( slogPronadjen ? opis6 : "");
		txtOpis7.setText( slogPronadjen ? opis7 : "");
		txtOpis8.setText( slogPronadjen ? opis8 : "");
		txtOpis9.setText( slogPronadjen ? opis9 : "");
		txtOpis10.setText( slogPronadjen ? opis10 : "");
		txtOpis11.setText( slogPronadjen ? opis11 : "");
		txtOpis12.setText( slogPronadjen ? opis12 : "");
		txtOpis13.setText( slogPronadjen ? opis13 : "");
		txtOpis14.setText( slogPronadjen ? opis14 : "");
		txtOpis15.setText( slogPronadjen ? opis15 : "");
		txtOpis16.setText( slogPronadjen ? opis16 : "");
		txtOpis17.setText( slogPronadjen ? opis17 : "");
		txtOpis18.setText( slogPronadjen ? opis18 : "");
		txtOpis19.setText( slogPronadjen ? opis19 : "");
		txtOpis20.setText( slogPronadjen ? opis20 : "");
		txtOpis21.setText( slogPronadjen ? opis21 : "");
		txtOpis22.setText( slogPronadjen ? opis22 : "");
		txtOpis23.setText( slogPronadjen ? opis23 : "");
		txtOpis24.setText( slogPronadjen ? opis24 : "");
		txtOpis25.setText( slogPronadjen ? opis25 : "");
		txtOpis26.setText( slogPronadjen ? opis26 : "");
		txtOpis27.setText( slogPronadjen ? opis27 : "");
		txtOpis28.setText( slogPronadjen ? opis28 : "");
		txtOpis29.setText( slogPronadjen ? opis29 : "");
		txtOpis30.setText( slogPronadjen ? opis30 : "");
	}

	/**
	 * Checks the entry up to aControl and, as a side effect, resolves the article by updating
	 * sifran, the number and name fields, and nomenid. Leaving txtBar itself is always accepted,
	 * so the lookup waits for a later call with another control.
	 */
	public boolean unosIspravanDo(Component aControl)  {
		if (aControl == txtBar) {
			return true;
		}

		boolean res;
		CursorTableModel rs;

		saEkrana();
		// This tests the untrimmed text, so a field holding only spaces counts as entered while
		// bar holds "0".
		if (txtBar.getText().length() > 0) { // ima unesenu sifru
			// For an unchanged code there is no lookup, and sifran keeps the value saEkrana has
			// just read from txtSifran.
			if (!bar.equalsIgnoreCase(barStari)) { // ako je sifra promenjena
				barStari = bar;				
				// Procedure.nadjiNomenId maps the entered code to a nomen ID, which becomes the ID
				// condition for readTab.
				dodajUslov("ID", Procedure.nadjiNomenId(bar));
				rs = readTab("nomen");
				res = !rs.isEmpty();
				if (res) {
					sifran = res ? rs.getIntAtCol("SIFRA") : 0;
					txtSifran.setText(res ? rs.getStringAtCol("SIFRA") : "");
					txtNazivNatpis.setText(res ? rs.getStringAtCol("NAZIV") : "");
				} else {
					// When no nomen row matches, the code itself is taken as the article number.
					// For example, "123" gives sifran 123 with an empty name, while a non-numeric
					// code gives 0, which is rejected below.
					sifran = NumberUtil.strToIntDef(bar, 0);
					txtSifran.setText(sifran + "");
					txtNazivNatpis.setText("");
				}
			}
		} else {
			// barStari becomes "0" here, so re-entering an earlier code such as "123" counts as
			// changed and is looked up again.
			barStari = bar;
			txtSifran.setText(""); // prazna vrednost za sifran
			txtNazivNatpis.setText("");
		}

		// With no usable article number, the user is sent back to txtBar and the check fails.
		if (sifran == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}

		// With the nomenpred option on, the nomen lookup is also limited to the current company's
		// SIFRAP.
		if (Opcije.nomenpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}

		dodajUslov("SIFRA", sifran);

		// nomenid becomes 0 when no nomen row matches SIFRA (and SIFRAP), and citanje, upis and
		// brisanje then work with NOMENID 0.
		rs = findCol("nomen", "ID");
		nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// Entering the first description requires an article with a name. An unmatched "123"
		// passes the sifran test above with 123, but its empty name makes this check fail.
		if (aControl == txtOpis1) {
			// uslov: ako je uneta sifra artikla, mora postojati i naziv/natpis
			if (bar.length() != 0 && txtNazivNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Niste dobro " + Nazivi.unijeli(false) + " šifru artikla! ");
				SwingUtil.setFocusTo(txtBar, true);
				return false;
			}
			return true;
		}

		return true;
	}

	@Override
	public void deletePressed(Component aControl){
		// The record for the current nomenid is re-read first, so the confirmation shows the
		// stored OPIS1 rather than unsaved screen text. If no record is found, the action ends
		// without a message.
		citanje();

		if (!slogPronadjen) {
			return;
		}

		// This local potvrda hides the inherited field of the same name that initComponents passes
		// to the browse helper.
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "NomenOpis \"" + opis1 + "\"");
		if (!potvrda) {
			return;
		}

		super.deletePressed(aControl);
	}

	/**
	 * Prints the current article's descriptions: nomenid fills the report query's one parameter,
	 * and the company name and the title chosen in StampaDialog are passed as named report
	 * parameters. Cancelling the dialog prints nothing.
	 */
	public void printPressed(Component aControl) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(nomenid);

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// sekcija za moguce parametre stampaca i report
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		// The same name string identifies the report for both StampaDialog and PokreniReport.
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarNomenOpisPiramida", this.getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("RegistarNomenOpisPiramida", SQL_REPORT, params, paramsMap, application, sd.naStampac,
					sd.stampacOpciono);
		} else {
			return;
		}
	}

	@Override
	public boolean citanje() {
		// saEkrana runs first, but every opis field it fills is then overwritten from the database
		// or set to "", so unsaved screen text does not survive in those fields. The refreshed bar
		// and sifran do stay.
		saEkrana();

		// This uses nomenid as unosIspravanDo last set it; citanje does not resolve the article
		// itself.
		dodajUslov("NOMENID", nomenid);
		CursorTableModel rs = readTab("nomenopis");
		slogPronadjen = !rs.isEmpty();
		
		opis1 = slogPronadjen ? rs.getStringAtCol("OPIS1") : ""; 
		opis2 = slogPronadjen ? rs.getStringAtCol("OPIS2") : "";
		opis3 = slogPronadjen ? rs.getStringAtCol("OPIS3") : "";
		opis4 = slogPronadjen ? rs.getStringAtCol("OPIS4") : "";
		opis5 = slogPronadjen ? rs.getStringAtCol("OPIS5") : "";
		opis6 = slogPronadjen ? rs.getStringAtCol("OPIS6") : "";
		opis7 = slogPronadjen ? rs.getStringAtCol("OPIS7") : "";
		opis8 = slogPronadjen ? rs.getStringAtCol("OPIS8") : "";
		opis9 = slogPronadjen ? rs.getStringAtCol("OPIS9") : "";
		opis10 = slogPronadjen ? rs.getStringAtCol("OPIS10") : "";
		opis11 = slogPronadjen ? rs.getStringAtCol("OPIS11") : "";
		opis12 = slogPronadjen ? rs.getStringAtCol("OPIS12") : "";
		opis13 = slogPronadjen ? rs.getStringAtCol("OPIS13") : "";
		opis14 = slogPronadjen ? rs.getStringAtCol("OPIS14") : "";
		opis15 = slogPronadjen ? rs.getStringAtCol("OPIS15") : "";
		opis16 = slogPronadjen ? rs.getStringAtCol("OPIS16") : "";
		opis17 = slogPronadjen ? rs.getStringAtCol("OPIS17") : "";
		opis18 = slogPronadjen ? rs.getStringAtCol("OPIS18") : "";
		opis19 = slogPronadjen ? rs.getStringAtCol("OPIS19") : "";
		opis20 = slogPronadjen ? rs.getStringAtCol("OPIS20") : "";
		opis21 = slogPronadjen ? rs.getStringAtCol("OPIS21") : "";
		opis22 = slogPronadjen ? rs.getStringAtCol("OPIS22") : "";
		opis23 = slogPronadjen ? rs.getStringAtCol("OPIS23") : "";
		opis24 = slogPronadjen ? rs.getStringAtCol("OPIS24") : "";
		opis25 = slogPronadjen ? rs.getStringAtCol("OPIS25") : "";
		opis26 = slogPronadjen ? rs.getStringAtCol("OPIS26") : "";
		opis27 = slogPronadjen ? rs.getStringAtCol("OPIS27") : "";
		opis28 = slogPronadjen ? rs.getStringAtCol("OPIS28") : "";
		opis29 = slogPronadjen ? rs.getStringAtCol("OPIS29") : "";
		opis30 = slogPronadjen ? rs.getStringAtCol("OPIS30") : "";
		
		return slogPronadjen;
	}

	/**
	 * Writes the thirty opis fields as they stand, keyed by the NOMENID condition, and returns the
	 * result of insertTab as is. The fields must already have been filled by saEkrana or citanje.
	 */
	public boolean upis() {
		dodajUslov("NOMENID", nomenid);
		
		dodajUpis("OPIS1", opis1);
		dodajUpis("OPIS2", opis2);
		dodajUpis("OPIS3", opis3);
		dodajUpis("OPIS4", opis4);
		dodajUpis("OPIS5", opis5);
		dodajUpis("OPIS6", opis6);
		dodajUpis("OPIS7", opis7);
		dodajUpis("OPIS8", opis8);
		dodajUpis("OPIS9", opis9);
		dodajUpis("OPIS10", opis10);
		dodajUpis("OPIS11", opis11);
		dodajUpis("OPIS12", opis12);
		dodajUpis("OPIS13", opis13);
		dodajUpis("OPIS14", opis14);
		dodajUpis("OPIS15", opis15);
		dodajUpis("OPIS16", opis16);
		dodajUpis("OPIS17", opis17);
		dodajUpis("OPIS18", opis18);
		dodajUpis("OPIS19", opis19);
		dodajUpis("OPIS20", opis20);
		dodajUpis("OPIS21", opis21);
		dodajUpis("OPIS22", opis22);
		dodajUpis("OPIS23", opis23);
		dodajUpis("OPIS24", opis24);
		dodajUpis("OPIS25", opis25);
		dodajUpis("OPIS26", opis26);
		dodajUpis("OPIS27", opis27);
		dodajUpis("OPIS28", opis28);
		dodajUpis("OPIS29", opis29);
		dodajUpis("OPIS30", opis30);

		return insertTab("nomenopis");
	}

	public boolean brisanje() {
		// The delete is keyed only by the NOMENID condition for the current nomenid.
		dodajUslov("NOMENID", nomenid);
		return deleteTab("nomenopis");
	}

	@Override
	public void posleUspeleAkcije() {
		// Refreshes the list so it shows the change. Forcing slogPronadjen to false before naEkran
		// clears all thirty description fields. The code, number and name fields keep their
		// values, and focus returns to txtBar for the next article.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtBar, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is Sifra in both forms of SQL_LIST. Its value goes into both txtSifran and
		// txtBar, so unosIspravanDo looks the number up as if it had been typed as the code.
		txtSifran.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtBar.setText(mdlSpisak.getValueAt(aRow, 0).toString());

		if (aEditMode) {
			SwingUtil.setFocusTo(txtBar, true);
		} else {
			// Outside edit mode the article is resolved at once, as if focus had reached txtOpis1,
			// so nomenid matches the selected row. Messages from that check can appear here.
			unosIspravanDo(txtOpis1);
		}
		// In either branch, SviPodaciZaSifruListener is then asked to react for txtOpis1, the
		// field it is attached to in initComponents.
		SviPodaciZaSifruListener.odreagujZa(txtOpis1);
	}
}
