/*
 * Builds and shows the posting journal (dnevnik knjiženja) of one company, filtered by order
 * number range, posting type, account, dates, description and, in the S version, POPDV position
 * and input type. The user fills the filter fields and presses one of the report buttons;
 * printPressed first runs unosIspravanDo, which reads the screen into fields through saEkrana, and
 * then turns those fields into one SQL query with matching positional parameters. The resulting
 * cursor becomes pom_kartica, which configureTable shows in tblSpisak, which fills the three total
 * fields and which is passed to the report engine. Clicking a journal row whose account and
 * balance fit certain rules opens an open-items browser for that partner.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.osnova.registri.BrowseIos1;
import com.pellevex.osnova.registri.BrowseIos2;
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

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Holds the filter values last read by saEkrana; printPressed, configureTable and onItemSelect all
 * read this shared state, and report and pom_kartica come from the superclass.
 */
public class DnevnikKnjizenja extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtNalogod;
	private JTextField txtNalogdo;
	private JTextField txtVrsta;
	private JTextField txtTip;
	private JTextField txtTipNatpis;
	private JTextField txtVrstaNatpis;
	private JTextField txtKonto;
	private JTextField txtKontoNatpis;
	private JTextField txtDatumod;
	private JTextField txtDatumdo;
	private JTextField txtSaldo;
	private JTextField txtSaldoDuguje;
	private JTextField txtSaldoPotraz;
	private JTextField txtOpis;
	private JTextField txtPdv_dod;
	private JTextField txtPdv_dodNatpis;
	
	private JRadioButton radioKnjizeno;
	private JRadioButton radioNeknjizeno;
	private JRadioButton radioSve;
	
	/**
	 * Stays "" outside the S version, because saEkrana only overwrites it there; the SQL uses it
	 * only in the S version.
	 */
	private String pdv_dod = "";
	
	/**
	 * nalogdo decides whether the order range is used at all: 0 means no range, and any other
	 * value turns on the BETWEEN filter with nalogod as its lower end.
	 */
	private int nalogod = 0;
	private int nalogdo = 0;
	private int vrsta = 0;
	private int tip = 0;
	private int godina = 0;

	/**
	 * Null means no account filter; saEkrana turns a blank field into null through nullIfEmpty.
	 */
	private String konto = "";
	/**
	 * Filled by unosIspravanDo from the kont lookup, or 0 when nothing is found.
	 */
	private int kontid = 0;

	/**
	 * Both dates may be null only when an order range is given; otherwise unosIspravanDo rejects
	 * the input.
	 */
	private Date datumod = null;
	private Date datumdo = null;
	private String opis = "";
	/**
	 * Decides whether the foreign-currency button and the INO check box are offered, and which
	 * posting-type report is used.
	 */
	private boolean opcija_carina_devize = false;
	private JCheckBox checkINO;
	private JCheckBox checkNegativno;

	public DnevnikKnjizenja(Application aApp) {
		super(aApp, 500, 305);
		// The default screen uses the company's current year.
		setTitle(Nazivi.Izvještaj(false) + " po broju naloga");
		tblSpisak.setModel(pom_kartica);
		godina = Procedure.godina_preduzeca;
		// Field initializers run only after the superclass constructor returns, so the false
		// initializer of opcija_carina_devize overwrites anything set before that; reading the
		// option here restores it.
		opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
		pack();
	}

	/**
	 * Opens the screen preset to a single order, with a range from aNalog to aNalog, in the given
	 * year; the text fields must already exist here, because they are used without being created.
	 */
	public DnevnikKnjizenja(Application aApp, int aGodina, int aNalog) {
		super(aApp, 500, 305);
		setTitle(Nazivi.Izvještaj(false) + " po broju naloga");
		this.godina = aGodina;
		this.nalogod = aNalog;
		this.nalogdo = aNalog;
		// The field values are set as well as the text, so the preset works even if saEkrana has
		// not run yet.
		txtNalogod.setText("" + aNalog);
		txtNalogdo.setText("" + aNalog);

		tblSpisak.setModel(pom_kartica);
		opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
		pack();
	}
	
	/**
	 * Same as the previous constructor, but it also presets the posting type in both the field and
	 * the text box.
	 */
	public DnevnikKnjizenja(Application aApp, int aGodina, int aNalog, int aVrsta) {
		super(aApp, 500, 305);
		setTitle(Nazivi.Izvještaj(false) + " po broju naloga");
		this.godina = aGodina;
		this.nalogod = aNalog;
		this.nalogdo = aNalog;
		txtNalogod.setText("" + aNalog);
		txtNalogdo.setText("" + aNalog);
		this.vrsta = aVrsta;
		txtVrsta.setText("" + aVrsta);
		
		tblSpisak.setModel(pom_kartica);
		opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
		pack();
	}

	/**
	 * Creates every input control with its document type, which limits what can be typed, and its
	 * listeners; ProveraUnosaListener runs the stepwise check on focus loss, and
	 * NazivPoKljucuListener fills the read-only caption next to a code field.
	 */
	protected void initComponents() {

		
		opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);

		txtNalogod = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		// NumberDocument(9) limits the order number to nine digits, so strToIntDef in saEkrana
		// gets an int-sized value.
		txtNalogod.setDocument(new NumberDocument(9));
		txtNalogod.addFocusListener(new ProveraUnosaListener(this));

		txtNalogdo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtNalogdo.setDocument(new NumberDocument(9));
		txtNalogdo.addFocusListener(new ProveraUnosaListener(this));

		txtVrsta = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrsta.setDocument(new NumberDocument(3));

		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(330);
		// When focus leaves the field, the typed posting type is looked up in table DOK (VRSTAD →
		// OPISD) and the name is shown in txtVrstaNatpis; the key listener opens a browse list for
		// picking a code.
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
		txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));

		txtTip = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
		txtTip.setDocument(new NumberDocument(6));
		txtTip.addFocusListener(new ProveraUnosaListener(this));

		txtTipNatpis = SwingUtil.createReadOnlyTextField(330);
		txtTip.addFocusListener(new NazivPoKljucuListener(txtTip, txtTipNatpis, "tip_ulaza", "SIFRA", "NAZIV"));
		txtTip.addKeyListener(KeyListeners.browseTipUlaza(txtTip, application));

		txtKonto = SwingUtil.createSelectAllTextField(60, true);
		txtKonto.setDocument(new StringDocument(8));
		txtKonto.addFocusListener(new ProveraUnosaListener(this));

		txtKontoNatpis = SwingUtil.createReadOnlyTextField(300);
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));

		// The width and the document depend on the program version: "B" allows only the codes 1–10
		// or X, "S" allows free text of up to five characters with a POPDV caption and browser,
		// and other versions keep the field's default document.
		txtPdv_dod = SwingUtil.createSelectAllTextField( Opcije.verzija.equalsIgnoreCase("S")? 45 : 25, true, SwingConstants.LEFT );
		if(Opcije.verzija.equalsIgnoreCase("B")) {
			txtPdv_dod.setDocument(new SelectOneDocument(new String[] { "1","2","3","4","5","6","7","8","9","10","X"}, true));
		}
		if(Opcije.verzija.equalsIgnoreCase("S")) {
			txtPdv_dod.setDocument(new StringDocument(5));

			// txtPdv_dodNatpis is created only in the S version, and only the S-version paths in
			// layoutComponentsCenter and unosIspravanDo use it.
			txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(315);
			txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis, "obr_popdv", "SIFRA", "NAZIV"));
			txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));
		}
		txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

		txtDatumod = SwingUtil.createSelectAllTextField(75, true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));

		txtDatumdo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));

		txtOpis = SwingUtil.createSelectAllTextField(344, true);
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		txtOpis.setDocument( new StringDocument(40));

		// Read-only red fields that show the debit total, the credit total and the balance of the
		// current result; printPressed fills them.
		txtSaldoDuguje = SwingUtil.createReadOnlyTextField(120, 18, 14, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoPotraz = SwingUtil.createReadOnlyTextField(120, 18, 14, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldo = SwingUtil.createReadOnlyTextField(120, 18, 14, SwingConstants.RIGHT, Color.red, Color.white);
		// When the ZABRANJENO_BRISANJE option has value 3, "Sve" is selected at start; for any
		// other value "Knjiženo" is selected.
		double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos != 3 );
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false );
		radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos == 3 );
		checkINO = SwingUtil.createJCheckBox("INO valuta");
		checkNegativno= SwingUtil.createJCheckBox("Negativno", false);
	}

	/**
	 * Lays out the filter form as one column of flow rows; the Tip and POPDV rows are added only
	 * in the S version, so in other versions tip stays 0 and its filter is never applied.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Nalog od:", 80));
		row.add(txtNalogod);
		row.add(SwingUtil.createJLabel("Nalog do:", 80));
		row.add(txtNalogdo );
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta:", 80));
		row.add(txtVrsta);
		row.add(txtVrstaNatpis);
		content.add(row);

		if(Opcije.verzija.equalsIgnoreCase("S")){
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Tip:", 80));
			row.add(txtTip);
			row.add(txtTipNatpis);
			content.add(row);
		}

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:", 80));
		row.add(txtKonto);
		row.add(txtKontoNatpis);
		content.add(row);

		if(Opcije.verzija.equalsIgnoreCase("S")){
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("POPDV:", 80));
			row.add(txtPdv_dod);
			row.add(txtPdv_dodNatpis);
			content.add(row);
		}
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 80));
		row.add(txtDatumod);
		row.add(SwingUtil.createJLabel("Do:", 80));
		row.add(txtDatumdo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis:", 80));
		row.add(txtOpis);
		content.add(row);

		aContainer.add(content);
	}

	/**
	 * Each button carries a display name and a report key, and printPressed picks the ordering
	 * from the name and the SQL from the key; the S version uses the Srb journal layout.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		content.add(createButton(new DoActionMreza(this, "Dnevnik knjiženja",  Opcije.verzija.equalsIgnoreCase("S")?  "finansije/dnevnikknjizenjaSrb" : "finansije/dnevnikknjizenja")));
		if (opcija_carina_devize) {
			// The foreign-currency button exists only with the CARINA_DEVIZE option on; with
			// TRIGEMA on in the S version it uses the Srb report instead of the Devize one.
			content.add(createButton(new DoActionMreza(this, "Dnevnik knjiženja Devize", Opcija.ukljuceno(Opcija.TRIGEMA) && Opcije.verzija.equalsIgnoreCase("S")? "finansije/dnevnikknjizenjaSrb" : "finansije/dnevnikknjizenjaDevize")));
		}
		content.add(createButton(new DoActionMreza(this, "Dnevnik knjiženja - org, rj", "finansije/dnevnikknjizenjaOrgRj")));
		content.add(createButton(new DoActionMreza(this, "Po broju naloga i kontu", "finansije/pobrojunalogaikontu")));
		content.add(createButton(new DoActionMreza(this, "Total naloga po kontu", "finansije/pobrojunalogaikontutotal")));
		// The posting-type report switches to its foreign-currency variant when CARINA_DEVIZE is
		// on, and that variant adds VAL and the DUGUJEV/POTRAZV columns.
		content.add(createButton(new DoActionMreza(this, "Po vrsti knjiženja i nalogu", opcija_carina_devize ? "finansije/dnevnikknjizenjaVKDevize" : "finansije/dnevnikknjizenjaVK")));

		content.add(createButton(new DoActionMreza(this, "Po nalogu, org i rj", "finansije/dnevnikknjizenjaPoOrgRj")));
		content.add(createButton(new DoActionMreza(this, "Total naloga po vrsti", "finansije/TotalNalogaPoVrsti")));
		aContainer.add(content);
	}

	/**
	 * Validates the input, builds the report title and the filter description, assembles the SQL
	 * for the chosen report key, runs it, refreshes the table and the totals, and only then hands
	 * over to the superclass to print.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Provera unosa
		if (!unosIspravanDo(aControl)) return;

		// Prepare parameter map for report
		paramsMap = new HashMap<>();
		// paramsMap is rebuilt on every press, so filters from an earlier run do not carry over to
		// the report header.
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// "Sve" adds no suffix, so the header shows a posting state only when it is limited.
		String chek =  radioKnjizeno.isSelected() ?	" (KNJIŽENO)" : radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : "" ;
		// Builds the human-readable filter line; the order range is shown only when it spans more
		// than one order, e.g. 5..5 prints nothing, while the SQL still filters BETWEEN 5 AND 5.
		paramsMap.put("filteri", ( (nalogdo !=0 && nalogdo != nalogod) ?"NALOG OD: " + nalogod + " DO: " + nalogdo + "; " : "") +
				( vrsta != 0 ? "VRSTA: " + vrsta + "; " : "") + 
				( tip != 0 ? "TIP: " + tip + "; " : "") + 
				( konto != null ? "KONTO: " + konto + "; " : "") +
				( Opcije.verzija.equalsIgnoreCase("S") && pdv_dod != null ? "PDV_DOD: " + pdv_dod + "; " : "") +
				( opis.length() != 0 ? "OPIS: " + opis + "; " : "") +  
				( checkINO.isSelected() ?  "INO valuta; " : "") + 
				( datumdo != null ? "DATUM OD: " + Util.formatDate( datumod ) + " DO: " + Util.formatDate( datumdo ) + "; " : "" ) + chek ); 

		//Report Uslov
		String dodatniUslovi = "";
		//Prikazi samo knjizene ili neknjizene naloge
		if (radioKnjizeno.isSelected())
			dodatniUslovi += " and N.KNJIZENO = 'D'";
		// These conditions are literal text and take no parameter, so they do not change the order
		// of the params list.
		if (radioNeknjizeno.isSelected())
			dodatniUslovi += " and N.KNJIZENO = 'N'";

		// The ordering is chosen from the button name; because "Dnevnik knjiženja" is contained in
		// the two longer journal names, the first test covers all three.
		String orderBy = "";	
		if (aName.contains("Dnevnik knjiženja")  || aName.contains("Dnevnik knjiženja Devize") || aName.contains("Dnevnik knjiženja - org, rj") ) 
			orderBy = " ORDER BY N.SIFRA, N.NALOG, N.RED";
		else if (aName.contains("Po broju naloga i kontu"))								
			orderBy = " ORDER BY N.SIFRA, N.NALOG, KO.KONTO, N.RED";
		else if (aName.contains("Total naloga po kontu")) 								
			orderBy = " GROUP BY N.SIFRA, N.NALOG, KO.KONTO ORDER BY N.SIFRA, N.NALOG, KO.KONTO";
		else if (aName.contains("Po vrsti knjiženja i nalogu")) 						
			orderBy = " ORDER BY N.VRSTA,N.NALOG, N.RED";
		else if(aName.contains("Total naloga po vrsti"))								
		orderBy = " ORDER BY VRSTA, NALOG";

		// This check runs after the if/else chain and sets the ordering for the org/rj button,
		// which matches none of the names above.
		if (aName.contains("Po nalogu, org i rj")) orderBy = " ORDER BY N.SIFRA, N.NALOG, O.SIFRA, R.SIFRA, N.RED";

		// Each select is only the head of an inner query: for the journal reports the outer SELECT
		// over T computes a running balance, where (SELECT @b:=0) resets the MySQL variable and
		// each row adds DUGUJE−POTRAZ, e.g. rows 100/0 then 0/30 give SALDO 100 then 70. The FROM,
		// the WHERE and the closing ")T" are added below.
		String select = null;
		if(aReport.equals("finansije/dnevnikknjizenjaDevize")) {
			// Where the two OPIS forms differ, vodovod_bijeljina joins the type abbreviation, the
			// order number and the description with " - "; otherwise the abbreviation is prefixed
			// only when D.SKRNAZ is not empty.
			select = "SELECT T.NALOG, T.RED, T.VRSTA, T.DATD,T.OPIS, T.KOMI, T.NAZIV_KOMT, T.KONTO, T.NAZIV_KONTA, T.DUGUJE, T.POTRAZ, (@b:=@b+(T.DUGUJE-T.POTRAZ))SALDO,T.VAL,T.DUGUJEV,T.POTRAZV,(T.DUGUJEV-T.POTRAZV)SALDOV  FROM (SELECT @b:=0)b, (SELECT N.NALOG, N.RED, N.VRSTA, N.DATD,"
				+ (Dodatak.vodovod_bijeljina()?"CONCAT_WS(' - ',D.SKRNAZ,''+N.NALOG,N.OPIS)OPIS,":" CAST(IF(D.SKRNAZ<>'',CONCAT(D.SKRNAZ,'-',N.NALOG,'-',N.OPIS),N.OPIS)AS CHAR) AS OPIS, ") + " K.SIFRA AS KOMI, K.NAZIV AS NAZIV_KOMT, KO.KONTO, KO.NAZ AS NAZIV_KONTA, N.DUGUJE, N.POTRAZ, (N.DUGUJE - N.POTRAZ) AS SALDO,N.VAL,DUGUJEV,POTRAZV," +
						"(DUGUJEV-POTRAZV)SALDOV " ;
		}else if(aReport.equals("finansije/dnevnikknjizenjaSrb")) {
			select = "SELECT T.NALOG, T.RED, T.VRSTA, T.DATD,T.OPIS,T.PDV_DOD, T.KOMI, T.NAZIV_KOMT, T.KONTO, T.DUGUJE, T.POTRAZ, (@b:=@b+(T.DUGUJE-T.POTRAZ))SALDO  FROM (SELECT @b:=0)b, (SELECT N.NALOG, N.RED, N.VRSTA, N.DATD,"
					+  (Dodatak.vodovod_bijeljina()?"CONCAT_WS(' - ',D.SKRNAZ,''+N.NALOG,N.OPIS)OPIS,":"CAST(IF(D.SKRNAZ<>'',CONCAT(D.SKRNAZ,'-',N.NALOG,'-',N.OPIS),N.OPIS)AS CHAR) AS OPIS, ")+" N.PDV_DOD,K.SIFRA AS KOMI, K.NAZIV AS NAZIV_KOMT, KO.KONTO, N.DUGUJE, N.POTRAZ, (N.DUGUJE - N.POTRAZ) AS SALDO ";
		}else if (aReport.equals("finansije/dnevnikknjizenja")) {
			select = "SELECT T.NALOG, T.RED, T.VRSTA, T.DATD,T.OPIS, T.KOMI, T.NAZIV_KOMT, T.KONTO, T.DUGUJE, T.POTRAZ, (@b:=@b+(T.DUGUJE-T.POTRAZ))SALDO  FROM (SELECT @b:=0)b, (SELECT N.NALOG, N.RED, N.VRSTA, N.DATD,"
					+ (Dodatak.vodovod_bijeljina()?"CONCAT_WS(' - ',D.SKRNAZ,''+N.NALOG,N.OPIS)OPIS,":"CAST(IF(D.SKRNAZ<>'',CONCAT(D.SKRNAZ,'-',N.NALOG,'-',N.OPIS),N.OPIS) AS CHAR) AS OPIS, ") + "K.SIFRA AS KOMI, K.NAZIV AS NAZIV_KOMT, KO.KONTO, N.DUGUJE, N.POTRAZ, (N.DUGUJE - N.POTRAZ) AS SALDO ";
		} else if (aReport.equals("finansije/dnevnikknjizenjaOrgRj") || aReport.equals("finansije/dnevnikknjizenjaPoOrgRj")) {
			select = "SELECT T.NALOG, T.RED, T.VRSTA, T.DATD,T.DATUM_U,T.OPIS, T.KOMI, T.NAZIV_KOMT,T.ORG,T.ORG_NAZIV, T.RJ,T.RJ_NAZIV, T.KONTO, T.DUGUJE, T.POTRAZ, (@b:=@b+(T.DUGUJE-T.POTRAZ))SALDO  FROM (SELECT @b:=0)b, "
					+ "(SELECT N.NALOG, N.RED, N.VRSTA, N.DATD, N.DATUM_U,"
					+  (Dodatak.vodovod_bijeljina()?"CONCAT_WS(' - ',D.SKRNAZ,''+N.NALOG,N.OPIS)OPIS,":"CAST(IF(D.SKRNAZ<>'',CONCAT(D.SKRNAZ,'-',N.NALOG,'-',N.OPIS),N.OPIS) AS CHAR) AS OPIS, ")
					+ " K.SIFRA AS KOMI, K.NAZIV AS NAZIV_KOMT, O.SIFRA AS ORG,O.NAZIV AS ORG_NAZIV, R.SIFRA AS RJ,R.NAZIV AS RJ_NAZIV, KO.KONTO, N.DUGUJE,"
					+ " N.POTRAZ, (N.DUGUJE - N.POTRAZ) AS SALDO";
		} else if (aReport.equals("finansije/pobrojunalogaikontu")) {		
			// Per-account detail: SALDO is the balance of each row, not a running total, although
			// @b is still initialized.
			select = "SELECT T.KONTO, T.NAZIV_KONTA, T.NALOG, T.RED, T.VRSTA, T.DATN, T.DATD, T.OPIS, T.KOMI, T.ORG, T.DUGUJE, T.POTRAZ, (T.DUGUJE-T.POTRAZ)SALDO  FROM (SELECT @b:=0)b, (SELECT KO.KONTO,KO.NAZ AS NAZIV_KONTA, N.NALOG, N.RED, N.VRSTA, N.DATN, N.DATD," 
					+ (Dodatak.vodovod_bijeljina()?"CONCAT_WS(' - ',D.SKRNAZ,''+N.NALOG,N.OPIS)OPIS,":"CAST(IF(D.SKRNAZ<>'',CONCAT(D.SKRNAZ,'-',N.NALOG,'-',N.OPIS),N.OPIS) AS CHAR) AS OPIS, ")
					+ "K.SIFRA AS KOMI, O.SIFRA AS ORG,"
				    + " N.DUGUJE, N.POTRAZ, (N.DUGUJE - N.POTRAZ) AS SALDO";
		} else if (aReport.equals("finansije/pobrojunalogaikontutotal")) {
			// Totals per order and account; the GROUP BY comes through orderBy, so the SUM columns
			// are correct only together with that button's ordering text.
			select = "SELECT T.NALOG, T.KONTO, T.NAZIV_KONTA, T.DUGUJE, T.POTRAZ, (T.DUGUJE-T.POTRAZ)SALDO  FROM  (SELECT NALOG, KO.KONTO, KO.NAZ AS NAZIV_KONTA, SUM(N.DUGUJE) AS DUGUJE, SUM(N.POTRAZ) AS POTRAZ, (SUM(N.DUGUJE) - SUM(N.POTRAZ)) AS SALDO" ;
		} else if (aReport.equals("finansije/dnevnikknjizenjaVK")) {
			select = "SELECT T.NALOG, T.RED, T.VRSTA, T.DATD,T.OPIS, T.KOMI, T.NAZIV_KOMT, T.KONTO, T.DUGUJE, T.POTRAZ, (@b:=@b+(T.DUGUJE-T.POTRAZ))SALDO  FROM (SELECT @b:=0)b, (SELECT N.NALOG, N.RED, N.VRSTA, N.DATD, "
					+ (Dodatak.vodovod_bijeljina()?"CONCAT_WS(' - ',D.SKRNAZ,''+N.NALOG,N.OPIS)OPIS,":"CAST(IF(D.SKRNAZ<>'',CONCAT(D.SKRNAZ,'-',N.NALOG,'-',N.OPIS),N.OPIS)AS CHAR) AS OPIS, ") + " K.SIFRA AS KOMI, K.NAZIV AS NAZIV_KOMT, KONTO, N.DUGUJE, N.POTRAZ, (N.DUGUJE - N.POTRAZ) AS SALDO" ;
		} else if (aReport.equals("finansije/dnevnikknjizenjaVKDevize")) {
			select = "SELECT T.NALOG, T.RED, T.VRSTA, T.DATD,T.OPIS, T.KOMI, T.NAZIV_KOMT, T.KONTO, T.DUGUJE, T.POTRAZ, (@b:=@b+(T.DUGUJE-T.POTRAZ))SALDO,T.VAL,T.DUGUJEV,T.POTRAZV,(T.DUGUJEV-T.POTRAZV)SALDOV  FROM (SELECT @b:=0)b, (SELECT N.NALOG, N.RED, N.VRSTA, N.DATD, "
					+ (Dodatak.vodovod_bijeljina()?"CONCAT_WS(' - ',D.SKRNAZ,''+N.NALOG,N.OPIS)OPIS,":"CAST(IF(D.SKRNAZ<>'',CONCAT(D.SKRNAZ,'-',N.NALOG,'-',N.OPIS),N.OPIS)AS CHAR) AS OPIS, ") + " K.SIFRA AS KOMI, K.NAZIV AS NAZIV_KOMT, KONTO, N.DUGUJE, N.POTRAZ, (N.DUGUJE - N.POTRAZ) AS SALDO,N.VAL,DUGUJEV,POTRAZV," +
					"(DUGUJEV-POTRAZV)SALDOV " ;
		}else if (aReport.equals("finansije/TotalNalogaPoVrsti")) {
			// Totals per order and posting type; its GROUP BY is added in the WHERE assembly
			// because this report key matches no ordering with grouping.
			select = "SELECT T.VRSTA,T.VRSTA_NAZIV, T.NALOG, T.DATN, T.DUGUJE, T.POTRAZ, (T.DUGUJE-T.POTRAZ)SALDO  FROM  (SELECT N.VRSTA,D.OPISD AS VRSTA_NAZIV, N.NALOG, N.DATN, SUM(N.DUGUJE) AS DUGUJE, SUM(N.POTRAZ) AS POTRAZ, (SUM(N.DUGUJE) - SUM(N.POTRAZ)) AS SALDO";
		}

		// Only journal keys contain "dnevnik"; they get KOMTID and KONTID in both the outer and
		// the inner select, and onItemSelect needs these hidden ids. Their select text holds a
		// single " FROM", so the replace touches only the outer query.
		if(aReport.contains("dnevnik")) {
			select = select.replace(" FROM", ",T.KOMTID,T.KONTID FROM");
			select +=",N.KOMTID,N.KONTID ";
		}
		// The parameters are added in the same order as the ? placeholders appear in the WHERE
		// text below: company, year, order range, type, input type, account, POPDV, description,
		// dates. Changing one side without the other shifts every later binding.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) params.add(godina);
		if (nalogdo !=0 ) {
			params.add(nalogod);
			params.add(nalogdo);
		}
		if (vrsta != 0) params.add(vrsta);
		if (tip != 0) params.add(tip);
		if (konto != null) params.add(konto);
		if (Opcije.verzija.equalsIgnoreCase("S") && pdv_dod != null ) params.add(pdv_dod);
		// The description is matched anywhere in N.OPIS, e.g. "kir" becomes "%kir%".
		if (opis.length()!=0) params.add("%" + opis + "%");
		if (datumdo != null) {
			params.add(datumod);
			params.add(datumdo);
		} 

		// The LEFT OUTER JOINs keep postings that have no partner, account, org unit, rj or
		// document type, with those columns null.
		String sql = select + " FROM nal as N "
				+ " LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID"
				+ " LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID"
				+ " LEFT OUTER JOIN org AS O ON N.ORGID=O.ID"
				+ " LEFT OUTER JOIN rj AS R ON N.RJID=R.ID"
				+ " LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD"
				+ " where N.SIFRA = ?  "
				+ dodatniUslovi + (Opcije.viseGodina ? " AND N.GODINA=? " : "")
				+ (nalogdo != 0 ? " AND (N.NALOG BETWEEN ? AND ?) " : "")
				+ (vrsta != 0 ? " AND N.VRSTA = ? " : "")
				+ (tip != 0 ? " AND N.TIP_ULAZA = ? " : "")
				+ (konto != null ? " AND KO.KONTO = ? " : "")
				+ (Opcije.verzija.equalsIgnoreCase("S") ? (pdv_dod != null ? " AND N.PDV_DOD = ? " : "") :"")
				+ (opis.length()!=0 ? " AND N.OPIS LIKE ? " : "")
				+ (datumdo != null ? " AND (N.DATD BETWEEN ? AND ?) " : "") 
				+ (checkNegativno.isSelected() ? " AND (N.DUGUJE<0 OR N.POTRAZ<0) ":"")
				+ (aReport.equals("finansije/TotalNalogaPoVrsti") ? " GROUP BY NALOG, VRSTA":"")
				+ orderBy + ")T";

		// For INO currency, the text swaps the domestic amount columns for the foreign-currency
		// ones; e.g. "N.DUGUJE, N.POTRAZ, (N.DUGUJE - N.POTRAZ)" becomes "(N.DUGUJEV)DUGUJE,
		// (N.POTRAZV)POTRAZ, (N.DUGUJEV - N.POTRAZV)". The "(N.DUGUJE)" and "N.POTRAZ)" patterns
		// cover SUM(N.DUGUJE) and SUM(N.POTRAZ) in the total reports.
		if(checkINO.isSelected()) {
			sql = sql.replace("N.DUGUJE,", "(N.DUGUJEV)DUGUJE,");
			sql = sql.replace("N.POTRAZ,", "(N.POTRAZV)POTRAZ,");
			sql = sql.replace("(N.DUGUJE)", "(N.DUGUJEV)");
			sql = sql.replace("N.DUGUJE -", "N.DUGUJEV -");
			sql = sql.replace("N.POTRAZ)", "N.POTRAZV)");
		}
		// Execute the query
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		// Initialize parameters
		report = aReport;
		// report must be set before configureTable, which picks the column layout from it.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		// The totals are read from the fetched cursor, so they follow the INO swap; e.g. DUGUJE
		// 1250.456 and POTRAZ 300 show 1250.46, 300 and 950.46 after rounding to two decimals.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {"DUGUJE", "POTRAZ"});
		txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"), 2)).trim());
		txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"), 2)).trim());
		txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round((saldaKolona.get("DUGUJE")-saldaKolona.get("POTRAZ")), 2)).trim());
		// Prepare report
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		// The report is prepared with the new cursor and paramsMap before the superclass print
		// action runs.
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Applies per-report column titles and widths (minimum, preferred, maximum) to the new model;
	 * widths of 0 collapse columns that the report needs but the grid should not show. An empty
	 * result with no columns keeps the old model.
	 */
	@Override
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			if(report.equals("finansije/dnevnikknjizenja")
					|| report.equals("finansije/dnevnikknjizenjaOrgRj") 
					|| report.equals("finansije/dnevnikknjizenjaDevize")
					||report.equals("finansije/dnevnikknjizenjaPoOrgRj") ) {
				SwingUtil.setColumn(tblSpisak, "NALOG", "Nal", 40, 50, 80);
				SwingUtil.setColumn(tblSpisak, "RED", "Red", 40, 50, 80);
				SwingUtil.setColumn(tblSpisak, "VRSTA", "VK", 40, 50, 80);
				SwingUtil.setColumn(tblSpisak, "DATD", "Dat. dok", 70, 80, 90);
				SwingUtil.setColumn(tblSpisak, "OPIS", "Opis", 100, 200, 350);
				SwingUtil.setColumn(tblSpisak, "KOMI", "Komt", 40, 50, 80);
				SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", "Naziv komitenta", 80, 220, 300);
				SwingUtil.setColumn(tblSpisak, "KONTO", "Konto", 70, 80, 90);
				SwingUtil.setColumn(tblSpisak, "DUGUJE", "Duguje", 90, 100, 120);
				SwingUtil.setColumn(tblSpisak, "POTRAZ", "Potražuje", 90, 100, 120);
				SwingUtil.setColumn(tblSpisak, "SALDO", "Saldo", 90, 100, 120);
				if (report.equals("finansije/dnevnikknjizenjaDevize")){
					// The extra Devize columns are collapsed in the grid.
					SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "VAL",0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "DUGUJEV",0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "POTRAZV",0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "SALDOV",0, 0, 0);
				} 
				
				if (report.equals("finansije/dnevnikknjizenjaOrgRj")|| report.equals("finansije/dnevnikknjizenjaPoOrgRj") ){
					SwingUtil.setColumn(tblSpisak, "ORG",40, 50, 80);
					SwingUtil.setColumn(tblSpisak, "ORG_NAZIV",0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "RJ",40, 50, 80);
					SwingUtil.setColumn(tblSpisak, "RJ_NAZIV",0, 0, 0);
					// DATUM_U exists only in the org/rj selects, so it is configured only for
					// those reports.
					SwingUtil.setColumn(tblSpisak, "DATUM_U","Dat. upisa",0, 0, 0);
				}
			} else if(report.equals("finansije/pobrojunalogaikontu") ) {
				SwingUtil.setColumn(tblSpisak, "KONTO", "Konto", 70, 80, 90);
				SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA",0,0,0);
				SwingUtil.setColumn(tblSpisak, "NALOG", "Nal", 35, 55, 60);
				SwingUtil.setColumn(tblSpisak, "RED", "Red", 35, 55, 60);
				SwingUtil.setColumn(tblSpisak, "VRSTA", "VK", 20, 35, 50);
				SwingUtil.setColumn(tblSpisak, "DATD", "Dat. dok", 50, 70, 80);
				SwingUtil.setColumn(tblSpisak, "DATN", "Dat. nal", 50, 70, 80);
				SwingUtil.setColumn(tblSpisak, "OPIS", "Opis", 50, 100, 300);
				SwingUtil.setColumn(tblSpisak, "KOMI", "Komt", 35, 55, 60);
				SwingUtil.setColumn(tblSpisak, "ORG", 35, 55, 60);
				SwingUtil.setColumn(tblSpisak, "DUGUJE", "Duguje", 80, 90, 120);
				SwingUtil.setColumn(tblSpisak, "POTRAZ", "Potražuje", 80, 90, 120);
				SwingUtil.setColumn(tblSpisak, "SALDO", "Saldo", 80, 90, 120);
			}else if(report.equals("finansije/pobrojunalogaikontutotal") ) {
				SwingUtil.setColumn(tblSpisak, "KONTO", "Konto", 70, 80, 90);
				SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", "Naziv konta", 150, 150, 500);
				SwingUtil.setColumn(tblSpisak, "NALOG", "Nalog", 50, 60, 70);
				SwingUtil.setColumn(tblSpisak, "DUGUJE", "Duguje", 80, 90, 120);
				SwingUtil.setColumn(tblSpisak, "POTRAZ", "Potražuje", 80, 90, 120);
				SwingUtil.setColumn(tblSpisak, "SALDO", "Saldo", 80, 90, 120);
			}else if(report.equals("finansije/dnevnikknjizenjaVK")  || report.equals("finansije/dnevnikknjizenjaVKDevize")) {
				SwingUtil.setColumn(tblSpisak, "KONTO", "Konto", 60, 70, 80);
				SwingUtil.setColumn(tblSpisak, "NALOG", "Nal", 35, 45, 60);
				SwingUtil.setColumn(tblSpisak, "RED", "Red", 35, 45, 60);
				SwingUtil.setColumn(tblSpisak, "VRSTA", "VK", 35, 45, 60);
				SwingUtil.setColumn(tblSpisak, "DATD", "Dat. dok", 70, 80, 90);
				SwingUtil.setColumn(tblSpisak, "OPIS", "Opis", 10, 10, 300);
				SwingUtil.setColumn(tblSpisak, "KOMI", "Komt", 60, 80, 90);
				SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DUGUJE", "Duguje", 80, 90, 120);
				SwingUtil.setColumn(tblSpisak, "POTRAZ", "Potražuje", 80, 90, 120);
				SwingUtil.setColumn(tblSpisak, "SALDO", "Saldo", 80, 90, 120);
			} else if(report.equals("finansije/dnevnikknjizenjaSrb")) {
				SwingUtil.setColumn(tblSpisak, "NALOG", "Nal", 40, 50, 80);
				SwingUtil.setColumn(tblSpisak, "RED", "Red", 40, 50, 80);
				SwingUtil.setColumn(tblSpisak, "VRSTA", "VK", 40, 50, 80);
				SwingUtil.setColumn(tblSpisak, "DATD", "Dat. dok", 70, 80, 90);
				SwingUtil.setColumn(tblSpisak, "OPIS", "Opis", 100, 200, 350);
				SwingUtil.setColumn(tblSpisak, "PDV_DOD", "Popdv", 40, 50, 80);
				SwingUtil.setColumn(tblSpisak, "KOMI", "Komt", 40, 50, 80);
				SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", "Naziv komitenta", 80, 220, 300);
				SwingUtil.setColumn(tblSpisak, "KONTO", "Konto", 70, 80, 90);
				SwingUtil.setColumn(tblSpisak, "DUGUJE", "Duguje", 90, 100, 120);
				SwingUtil.setColumn(tblSpisak, "POTRAZ", "Potražuje", 90, 100, 120);
				SwingUtil.setColumn(tblSpisak, "SALDO", "Saldo", 90, 100, 120);
				// This check sits inside the Srb branch, where report has already matched only the
				// Srb key.
				if (report.equals("finansije/dnevnikknjizenjaVKDevize")){
					SwingUtil.setColumn(tblSpisak, "VAL",0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "DUGUJEV",0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "POTRAZV",0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "SALDOV",0, 0, 0);
				} 
			}  else if(report.equals("finansije/TotalNalogaPoVrsti")) {
				SwingUtil.setColumn(tblSpisak, "VRSTA", "Vrsta kniženja", 80, 100, 180);
				SwingUtil.setColumn(tblSpisak, "VRSTA_NAZIV", "Vrsta kniženja", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NALOG", "Nalog", 50, 70, 80);
				SwingUtil.setColumn(tblSpisak, "DUGUJE", "Duguje", 150, 180, 300);
				SwingUtil.setColumn(tblSpisak, "POTRAZ", "Potražuje", 150, 180, 300);
				SwingUtil.setColumn(tblSpisak, "SALDO", "Saldo", 150, 180, 300);
				SwingUtil.setColumn(tblSpisak, "DATN", "Datum naloga", 80, 100, 180);
			}
			// KOMTID and KONTID are added only for "dnevnik" keys (see printPressed) and are kept
			// hidden because onItemSelect reads them.
			if(report.contains("dnevnik")) {
				SwingUtil.setColumn(tblSpisak, "KOMTID", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KONTID", 0, 0, 0);
			}
		}
		super.configureTable();
	}

	/**
	 * Copies the screen into the filter fields: blank or non-numeric numbers become 0, a blank
	 * account becomes null, dates go through Util.strToDate, and the description is trimmed but
	 * never null.
	 */
	public void saEkrana() {
		nalogod = NumberUtil.strToIntDef(txtNalogod.getText().trim(), 0);
		nalogdo = NumberUtil.strToIntDef(txtNalogdo.getText().trim(), 0);
		vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
		tip = NumberUtil.strToIntDef(txtTip.getText().trim(), 0);
		konto = TextUtil.nullIfEmpty(txtKonto.getText().trim());
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
		opis = txtOpis.getText().trim();
		if (Opcije.verzija.equalsIgnoreCase("S")) pdv_dod = TextUtil.nullIfEmpty(txtPdv_dod.getText().trim());
	}

	/**
	 * Checks the fields in screen order and returns true as soon as it reaches aControl, so
	 * leaving one field validates only the fields above it; a control that is not a field, such as
	 * a report button, runs every check.
	 */
	public boolean unosIspravanDo(Component aControl) {
		/* Nalog od:*/
		if (aControl == txtNalogod) return true;
		// Leaving "Nalog od" returns before the screen is read, so the new value reaches the
		// fields only when a later check or a print runs.
		saEkrana();
		/* Nalog do:*/
		if (aControl == txtNalogdo) return true;

		/* Vrsta */
		if (aControl == txtVrsta) {
			// Choosing a posting type fills in the whole company year as the date range, e.g.
			// 01.01.<year> to 31.12.<year>, overwriting any dates typed before.
			txtDatumod.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumdo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}
		/* Konto */
		if (aControl == txtKonto) return true;
		// The account lookup is narrowed to the company when kontpred is on.
		if (Opcije.kontpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("KONTO", konto);

		// kontid takes the ID from the findCol lookup on kont, or 0 when no row comes back.
		CursorTableModel rs = findCol("kont", "ID");
		kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if(kontid==0);

		if(Opcije.verzija.equalsIgnoreCase("S")){
			/* POPDV Pozicija */
			if (aControl == txtPdv_dod) return true;
			// A POPDV code is accepted only if its caption was filled by the lookup listener; an
			// empty caption means the code was not found.
			if (pdv_dod != null && txtPdv_dodNatpis.getText().length() == 0)	{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu POPDV poziciju.");
				SwingUtil.setFocusTo(txtPdv_dod, true);
				return false;
			}
		}

		/*Datum od */
		if (aControl == txtDatumod) return true;
		// The dates are required only when no order range is given; with nalogdo set, both may
		// stay empty.
		if (datumod == null && nalogdo==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}
		/* Datum do */
		if (aControl == txtDatumdo) return true;
		if (datumdo == null && nalogdo==0)	{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		// Provera ispravnosti datuma
		if (datumod != null && datumdo != null && datumod.after(datumdo)) {
			SwingUtil.prikaziNeispravanUnos(this,"Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		return true;
	}

	/**
	 * The print button is tied to txtNalogod; the totals row sits under the grid.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtNalogod)));
		row.add(SwingUtil.createJLabel("Ukupno:", 490, 14, Color.red));
		row.add(txtSaldoDuguje);
		row.add(txtSaldoPotraz);
		row.add(txtSaldo);
		aContainer.add(row);
	}

	/**
	 * The posting-state radio group is shown only when ZABRANJENO_BRISANJE is on; otherwise the
	 * group stays hidden and is forced to "Sve", so no KNJIZENO filter is added.
	 */
	protected void layoutComponentsWest(Container container) {
		JPanel panelOpcije = createGridPane(1, 2);
		boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);
		if (opcijaBezBrisanja) {
			panelOpcije.add( SwingUtil.createRadioGroupPane(rBtns, 3, 1)); 
		} else {
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}
		if (opcija_carina_devize) {
			panelOpcije.add(checkINO);
		}
		// The "Negativno" check box is shown only for hermes; elsewhere it stays unchecked, so its
		// filter on negative amounts is never added.
		if(Dodatak.hermes()) {
			panelOpcije.add(checkNegativno);
		}
		container.add(panelOpcije);
	}

	/**
	 * For journal rows with a partner (KOMI not 0), outside MEDIKOFARM, this opens an open-items
	 * browser for that posting; with fin_vk on, BrowseIos2 also receives the posting type. The
	 * amount passed in is always positive.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		if( (report.contains("dnevnik") && !Opcija.ukljuceno(Opcija.MEDIKOFARM)) && pom_kartica.getIntAtCol(aRow, "KOMI") != 0) {
			// Account class "2" (class "1" in the H version) with a credit balance opens the
			// browser unless KASA_KUPAC has value 2; e.g. DUGUJE 0 and POTRAZ 150 give −150, so
			// 150 is passed after the sign flip.
			if(pom_kartica.getStringAtCol(aRow, "KONTO").startsWith(Opcije.verzija.equalsIgnoreCase("H") ? "1":"2")  && ((pom_kartica.getDoubleAtCol(aRow, "DUGUJE")-pom_kartica.getDoubleAtCol(aRow, "POTRAZ")) < 0)
					&& (!Opcija.ukljuceno(Opcija.KASA_KUPAC) ||  ( Opcija.vrednostDouble(Opcija.KASA_KUPAC) != 2 ))) {
				if(Opcije.fin_vk) {
					application.showFrame(new BrowseIos2(application,godina, pom_kartica.getIntAtCol(aRow, "KOMI"),pom_kartica.getStringAtCol(aRow, "KONTO"),pom_kartica.getIntAtCol(aRow, "VRSTA"),pom_kartica.getIntAtCol(aRow, "NALOG"),pom_kartica.getIntAtCol(aRow, "RED"),pom_kartica.getStringAtCol(aRow, "Opis"),(pom_kartica.getDoubleAtCol(aRow, "DUGUJE")-pom_kartica.getDoubleAtCol(aRow, "POTRAZ"))*-1,pom_kartica.getStringAtCol(aRow, "NAZIV_KOMT"),pom_kartica.getIntAtCol(aRow, "KOMTID"),pom_kartica.getIntAtCol(aRow, "KONTID"),txtKonto));
				}else{
					application.showFrame(new BrowseIos1(application,godina, pom_kartica.getIntAtCol(aRow, "KOMI"),pom_kartica.getStringAtCol(aRow, "KONTO"),pom_kartica.getIntAtCol(aRow, "NALOG"),pom_kartica.getIntAtCol(aRow, "RED"),pom_kartica.getStringAtCol(aRow, "Opis"),(pom_kartica.getDoubleAtCol(aRow, "DUGUJE")-pom_kartica.getDoubleAtCol(aRow, "POTRAZ"))*-1,pom_kartica.getStringAtCol(aRow, "NAZIV_KOMT"),pom_kartica.getIntAtCol(aRow, "KOMTID"),pom_kartica.getIntAtCol(aRow, "KONTID"),txtKonto));
				}
			}
			// Account class "4" (class "2" in the H version) with a debit balance passes
			// DUGUJE−POTRAZ as it is; the KASA_KUPAC condition does not apply here.
			if (pom_kartica.getStringAtCol(aRow, "KONTO").startsWith(Opcije.verzija.equalsIgnoreCase("H") ? "2":"4") && ((pom_kartica.getDoubleAtCol(aRow, "DUGUJE")-pom_kartica.getDoubleAtCol(aRow, "POTRAZ")) > 0)){
				if(Opcije.fin_vk) {
					application.showFrame(new BrowseIos2(application,godina, pom_kartica.getIntAtCol(aRow, "KOMI"),pom_kartica.getStringAtCol(aRow, "KONTO"),pom_kartica.getIntAtCol(aRow, "VRSTA"),pom_kartica.getIntAtCol(aRow, "NALOG"),pom_kartica.getIntAtCol(aRow, "RED"),pom_kartica.getStringAtCol(aRow, "Opis"),pom_kartica.getDoubleAtCol(aRow, "DUGUJE")-pom_kartica.getDoubleAtCol(aRow, "POTRAZ"),pom_kartica.getStringAtCol(aRow, "NAZIV_KOMT"),pom_kartica.getIntAtCol(aRow, "KOMTID"),pom_kartica.getIntAtCol(aRow, "KONTID"),txtKonto));
				}else{
					application.showFrame(new BrowseIos1(application,godina, pom_kartica.getIntAtCol(aRow, "KOMI"),pom_kartica.getStringAtCol(aRow, "KONTO"),pom_kartica.getIntAtCol(aRow, "NALOG"),pom_kartica.getIntAtCol(aRow, "RED"),pom_kartica.getStringAtCol(aRow, "Opis"),pom_kartica.getDoubleAtCol(aRow, "DUGUJE")-pom_kartica.getDoubleAtCol(aRow, "POTRAZ"),pom_kartica.getStringAtCol(aRow, "NAZIV_KOMT"),pom_kartica.getIntAtCol(aRow, "KOMTID"),pom_kartica.getIntAtCol(aRow, "KONTID"),txtKonto));
				}
			}
		}
	}
}
