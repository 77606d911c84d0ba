/*
 * Builds a posting-journal screen over the nal table for the code in Procedure.sifra_preduzeca. It
 * filters by order number range, posting type, account, an optional POPDV code, description text,
 * document date range and posted state, and shows the rows in a grid and in a printed report.
 * saEkrana copies the form into plain fields, and unosIspravanDo checks them in screen order.
 * printPressed then appends SQL text and its parameter list in matching order, loads the result
 * into pom_kartica, fills the totals and hands the data to the report. Each east button carries a
 * display name, which picks sorting or grouping, and a report path, which picks the column list
 * and how configureTable lays out the grid.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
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
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The filter fields below are the only values printPressed reads, so they must be refreshed by
 * saEkrana (via unosIspravanDo) before a query is built.
 */
public class DnevnikKnjizenja extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtNalogod;
	private JTextField txtNalogdo;
	private JTextField txtVrsta;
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
	private JRadioButton radioKnjizeno,radioNeknjizeno,radioSve;

	/**
	 * POPDV filter, used only when Opcije.verzija is S; there saEkrana turns an empty field into
	 * null, and null means no POPDV condition.
	 */
	private String pdv_dod = "";
	/**
	 * Order range; the range condition and its two parameters are added only when nalogdo is
	 * non-zero, whatever nalogod holds.
	 */
	private int nalogod = 0;
	private int nalogdo = 0;
	/**
	 * Posting type filter; 0 (also what an empty or non-numeric field parses to) means no type
	 * condition.
	 */
	private int vrsta = 0;
	/**
	 * Bound to N.GODINA only when Opcije.viseGodina is on.
	 */
	private int godina=0;
	/**
	 * Account filter; null after saEkrana means no KO.KONTO condition.
	 */
	private String konto = "";
	/**
	 * ID of the kont row matching konto, looked up in unosIspravanDo; 0 when no row matches.
	 */
	private int kontid = 0;
	/**
	 * The date condition is switched on by datumdo alone; datumod is then bound as its lower
	 * bound.
	 */
	private Date datumod = null;
	private Date datumdo = null;
	/**
	 * Kept as a trimmed string, never null after saEkrana; an empty string means no LIKE
	 * condition.
	 */
	private String opis = "";
        /**
         * When on, the journal and by-type buttons use the foreign-currency report variants (see
         * layoutComponentsEast).
         */
        private boolean opcija_carina_devize=false;

	//
	// Konstruktori
	//

	public DnevnikKnjizenja(Application aApp) {
		super(aApp, 500, 340);
		setTitle("Izvještaj po broju naloga");
		// Binds the grid to the inherited pom_kartica as it is now; printPressed later replaces
		// pom_kartica and configureTable rebinds it.
		tblSpisak.setModel(pom_kartica);
                // This constructor takes the year from Procedure; the other two take it as an
                // argument.
                godina=Procedure.godina_preduzeca;
                // Field initializers run only after the superclass constructor returns, so the
                // false initializer would overwrite any value set earlier; reading the option
                // again here restores it.
                opcija_carina_devize=Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
		pack();
	}

	/**
	 * Opens the screen on one order: with aNalog 42, nalogod and nalogdo are both 42, the query
	 * gets N.NALOG BETWEEN 42 AND 42, and because nalogdo is non-zero no dates are required.
	 */
	public DnevnikKnjizenja(Application aApp, int aGodina,int aNalog) {
		super(aApp, 500, 340);
		setTitle("Izvještaj po broju naloga");
                godina=aGodina;
		nalogod = aNalog;
		nalogdo = aNalog;
		// The text fields must be filled too, because saEkrana reparses them during validation and
		// an empty field would reset the range to 0.
		txtNalogod.setText("" + aNalog);
		txtNalogdo.setText("" + aNalog);
		tblSpisak.setModel(pom_kartica);
                opcija_carina_devize=Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
		pack();
	}
	public DnevnikKnjizenja(Application aApp, int aGodina,int aNalog, int aVrsta) {
		super(aApp, 500, 340);
		setTitle("Izvještaj po broju naloga");
                godina=aGodina;
		nalogod = aNalog;
		nalogdo = aNalog;
		txtNalogod.setText("" + aNalog);
		txtNalogdo.setText("" + aNalog);
                vrsta= aVrsta;
		// Same reason as for the order fields: saEkrana reads vrsta back from this field.
		txtVrsta.setText("" + aVrsta);
		tblSpisak.setModel(pom_kartica);
                opcija_carina_devize=Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
		pack();
	}

	/**
	 * Fields with a lookup also get a NazivPoKljucuListener, given their read-only companion field
	 * plus a table and key and name columns, and a key listener for browsing. unosIspravanDo
	 * relies on the POPDV companion being filled to accept a code.
	 */
	protected void initComponents() {
                // layoutComponentsEast picks report paths from this flag, so it is read here as
                // well as in the constructors.
                opcija_carina_devize=Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
		txtNalogod = SwingUtil.createSelectAllTextField(75, true, 4);
		txtNalogod.setDocument(new NumberDocument(9));
		txtNalogod.addFocusListener(new ProveraUnosaListener(this));
		
		txtNalogdo = SwingUtil.createSelectAllTextField(75, true, 4);
		txtNalogdo.setDocument(new NumberDocument(9));
		txtNalogdo.addFocusListener(new ProveraUnosaListener(this));

		txtVrsta = SwingUtil.createSelectAllTextField(30, true, 4);
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrsta.setDocument(new NumberDocument(3));
		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(330);
		
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
		txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta,application));
		
		txtKonto = SwingUtil.createSelectAllTextField(60, true);
		txtKonto.setDocument(new StringDocument(8));
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKontoNatpis = SwingUtil.createReadOnlyTextField(300);
		
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto,application));

		// The POPDV field depends on Opcije.verzija. With B it accepts one of the listed values.
		// With S it gets a StringDocument, a companion caption field and lookup listeners.
		// txtPdv_dodNatpis is created only under S, and each later use of it sits behind the same
		// S check.
		txtPdv_dod = SwingUtil.createSelectAllTextField(Opcije.verzija.equalsIgnoreCase("S")?45:25, true, 2);
		if(Opcije.verzija.equalsIgnoreCase("B"))
			txtPdv_dod.setDocument(new SelectOneDocument(new String[]{"1","2","3","4","5","6","7","8","9","10","X"},true));
		if(Opcije.verzija.equalsIgnoreCase("S")) 
		{
			txtPdv_dod.setDocument(new StringDocument(5));
                        txtPdv_dodNatpis=SwingUtil.createReadOnlyTextField(315);

			txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis, "obr_popdv","SIFRA", "NAZIV"));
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
		txtOpis.setDocument(new StringDocument(40));

		// Read-only totals of DUGUJE, POTRAZ and their difference, filled by printPressed after
		// each query.
		txtSaldoDuguje = SwingUtil.createReadOnlyTextField(120, 18, 14, 4, Color.red, Color.white);
		txtSaldoPotraz = SwingUtil.createReadOnlyTextField(120, 18, 14, 4, Color.red, Color.white);
		txtSaldo = SwingUtil.createReadOnlyTextField(120, 18, 14, 4, Color.red, Color.white);

		// The numeric value of this option picks the default radio button: with 3, Sve starts
		// selected; with any other value, Knjiženo does.
		double  opcijaBezBrisanjaIznos= Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos!=3) ;
		radioNeknjizeno =  SwingUtil.createJRadioButton("Neknjiženo", false);
		radioSve= SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos==3);

	}

	/**
	 * Layout za centralni panel
	 *
	 * @param aContainer
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		// One-column grid with one flow row per filter; the POPDV row is added only under version
		// S, matching where its fields exist.
		JPanel ppom = createGridPane(0, 1);
		JPanel p = createFlowPane();
		p.add(SwingUtil.createJLabel("Nalog od:", 80));
		p.add(txtNalogod);
		p.add(SwingUtil.createJLabel("Nalog do:", 80));
		p.add(txtNalogdo);
		ppom.add(p);

		p = createFlowPane();
		p.add(SwingUtil.createJLabel("Vrsta:", 80));
		p.add(txtVrsta);
		p.add(txtVrstaNatpis);
		ppom.add(p);

		p = createFlowPane();
		p.add(SwingUtil.createJLabel("Konto:", 80));
		p.add(txtKonto);
		p.add(txtKontoNatpis);
		ppom.add(p);
		
		if(Opcije.verzija.equalsIgnoreCase("S")) 
		{
		p = createFlowPane();
		p.add(SwingUtil.createJLabel("POPDV:", 80));
		p.add(txtPdv_dod);
                p.add(txtPdv_dodNatpis);
		ppom.add(p);
		}

		p = createFlowPane();
		p.add(SwingUtil.createJLabel("Datum od:", 80));
		p.add(txtDatumod);
		p.add(SwingUtil.createJLabel("Do:", 80));
		p.add(txtDatumdo);
		ppom.add(p);

		p = createFlowPane();
		p.add(SwingUtil.createJLabel("Opis:", 80));
		p.add(txtOpis);
		ppom.add(p);

		aContainer.add(ppom);
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel ppom1 = createGridPane(0, 1);
		// The first button's path depends on two flags. With the currency option on, it is
		// dnevnikknjizenjaSrb when TRIGEMA is on and the version is S, otherwise
		// dnevnikknjizenjaDevize. With it off, it is dnevnikknjizenjaSrb for S, otherwise
		// dnevnikknjizenja.
		ppom1.add(createButton(new DoActionMreza(this,"Dnevnik knjiženja",opcija_carina_devize?(Opcija.ukljuceno(Opcija.TRIGEMA)&&Opcije.verzija.equalsIgnoreCase("S")?"finansije/dnevnikknjizenjaSrb":"finansije/dnevnikknjizenjaDevize"):(Opcije.verzija.equalsIgnoreCase("S")?"finansije/dnevnikknjizenjaSrb":"finansije/dnevnikknjizenja"))));
		ppom1.add(createButton(new DoActionMreza(this,"Dnevnik knjiženja - org, rj","finansije/dnevnikknjizenjaOrgRj")));
		ppom1.add(createButton(new DoActionMreza(this,"Po broju naloga i kontu","finansije/pobrojunalogaikontu")));
		ppom1.add(createButton(new DoActionMreza(this,"Total naloga po kontu","finansije/pobrojunalogaikontutotal")));
                // This button's path depends on opcija_carina_devize, which must already be set
                // when this layout runs.
                ppom1.add(createButton(new DoActionMreza(this,"Po vrsti knjiženja i nalogu",opcija_carina_devize?"finansije/dnevnikknjizenjaVKDevize":"finansije/dnevnikknjizenjaVK")));
                ppom1.add(createButton(new DoActionMreza(this,"Total naloga po vrsti","finansije/TotalNalogaPoVrsti")));
		
		aContainer.add(ppom1);
	}
	/**
	 * Stampa postavlja parametre i vrsi stampu
	 * @param aControl
	 * @param aName
	 * @param aReport
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		// unosIspravanDo returns early only when aControl is one of the form fields; for any other
		// control every check runs and saEkrana refreshes the filter fields first.
		if(unosIspravanDo(aControl))
		{
			// A fresh map each time, so report parameters from an earlier print never carry over.
			paramsMap=new HashMap<String, Object>();
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			// Adds a posted-state suffix to the filter caption; Sve adds nothing.
			String chek=radioKnjizeno.isSelected()?" (KNJIŽENO)":radioNeknjizeno.isSelected()?" (NEKNJIŽENO)":"";
			// Filter caption for the report. A range is shown only when it spans more than one
			// order: with orders 5 to 8 the caption gets "NALOG OD: 5 DO: 8; ", while 5 to 5 shows
			// nothing even though the SQL still filters on it.
			paramsMap.put("filteri",(nalogdo != 0 && nalogdo != nalogod ? "NALOG OD: " + nalogod + " DO: " + nalogdo + "; " : "") +
					(vrsta != 0 ? "VRSTA: " + vrsta + "; " : "") +
					(konto != null ? "KONTO: " + konto + "; " : "") +
					(Opcije.verzija.equalsIgnoreCase("S")?(pdv_dod != null ? "PDV_DOD: " + pdv_dod + "; " : ""):"") +
					(opis.length() != 0 ? "OPIS: " + opis + "; " : "") +
					(datumdo != null ? "DATUM OD: " + Util.formatDate(datumod) + " DO: " + Util.formatDate(datumdo) + "; " : "")+chek);

			// Posted-state condition on N.KNJIZENO; with Sve selected it stays empty and both
			// states are listed.
			String dodatniUslovi = "";
			if (radioKnjizeno.isSelected()) {
				dodatniUslovi += " and N.KNJIZENO = 'D'";

			}
			if (radioNeknjizeno.isSelected()) {
				dodatniUslovi +=" and N.KNJIZENO = 'N'";

			}
			//
			// Odredjivanje potrebne varijante reporta
			//
			String orderBy = "";

			// The tests use contains on the button name, so the first test also catches "Dnevnik
			// knjiženja - org, rj"; button names must keep these substrings for the right order to
			// be chosen.
			if (aName.contains("Dnevnik knjiženja")
					|| aName.contains("Dnevnik knjiženja - org, rj")) {
				orderBy = " order BY N.SIFRA, N.NALOG, N.RED";
			} else if (aName.contains("Po broju naloga i kontu")) {
				orderBy = " order BY N.SIFRA, N.NALOG, KO.KONTO, N.RED";
			} else if (aName.contains("Total naloga po kontu")) {				
				// Groups rather than sorts, so each row of the per-account total is one order and
				// account pair.
				orderBy = " group BY N.SIFRA, N.NALOG, KO.KONTO";
			} else if (aName.contains("Po vrsti knjiženja i nalogu")) {
				orderBy = " order BY N.VRSTA,N.NALOG, N.RED";
			} else if (aName.contains("Total naloga po vrsti")) {				
				// Uses the inner columns directly; the GROUP BY for this report is appended
				// separately in the SQL builder, before this ORDER BY.
				orderBy = " ORDER BY VRSTA, NALOG";	
			}

			// Each select opens an outer query over an inner one that is left open. The FROM,
			// JOIN, WHERE and ORDER parts appended below finish the inner query, and ")T" closes
			// it. The outer SALDO keeps a running balance in the MySQL variable @b, reset to 0 by
			// the joined (SELECT @b:=0) row. For example, rows with DUGUJE/POTRAZ of 100/0 then
			// 0/30 get SALDO 100 then 70.
			String select = null;
			if (aReport.equals("finansije/dnevnikknjizenjaDevize")) {
				// The currency variant also carries VAL, DUGUJEV and POTRAZV, with a per-row
				// currency balance SALDOV that is not accumulated.
				select = "SELECT T.NALOG, T.RED, T.VRSTA, T.DATD,T.OPIS, T.KOMI, T.NAZIV_KOMT, T.KONTO, T.NAZIV_KONTA, T.DUGUJE, T.POTRAZ, (@b:=@b+(T.DUGUJE-T.POTRAZ))SALDO,T.VAL,T.DUGUJEV,T.POTRAZV,(T.DUGUJEV-T.POTRAZV)SALDOV  FROM (SELECT @b:=0)b, (SELECT N.NALOG, N.RED, N.VRSTA, N.DATD, (IF(D.SKRNAZ <> '',CONCAT_WS(' - ', D.SKRNAZ, '' + N.NALOG, N.OPIS), N.OPIS)) AS OPIS, K.SIFRA AS KOMI, K.NAZIV AS NAZIV_KOMT, KO.KONTO, KO.NAZ AS NAZIV_KONTA, DUGUJE, POTRAZ, (DUGUJE - POTRAZ) AS SALDO,N.VAL,N.DUGUJEV,N.POTRAZV,(N.DUGUJEV-N.POTRAZV)SALDOV ";
			} else if (aReport.equals("finansije/dnevnikknjizenjaSrb")) {
				select = "SELECT T.NALOG, T.RED, T.VRSTA, T.DATD,T.OPIS,T.PDV_DOD, T.KOMI, T.NAZIV_KOMT, T.KONTO, T.DUGUJE, T.POTRAZ, (@b:=@b+(T.DUGUJE-T.POTRAZ))SALDO  FROM (SELECT @b:=0)b, (SELECT N.NALOG, N.RED, N.VRSTA, N.DATD, (IF(D.SKRNAZ <> '',CONCAT_WS(' - ', D.SKRNAZ, '' + N.NALOG, N.OPIS), N.OPIS)) AS OPIS, N.PDV_DOD,K.SIFRA AS KOMI, K.NAZIV AS NAZIV_KOMT, KO.KONTO, DUGUJE, POTRAZ, (DUGUJE - POTRAZ) AS SALDO ";
			} else if (aReport.equals("finansije/dnevnikknjizenja")) {
				select = "SELECT T.NALOG, T.RED, T.VRSTA, T.DATD,T.OPIS, T.KOMI, T.NAZIV_KOMT, T.KONTO, T.DUGUJE, T.POTRAZ, (@b:=@b+(T.DUGUJE-T.POTRAZ))SALDO  FROM (SELECT @b:=0)b, (SELECT N.NALOG, N.RED, N.VRSTA, N.DATD, (IF(D.SKRNAZ <> '',CONCAT_WS(' - ', D.SKRNAZ, '' + N.NALOG, N.OPIS), N.OPIS)) AS OPIS,K.SIFRA AS KOMI, K.NAZIV AS NAZIV_KOMT, KO.KONTO, DUGUJE, POTRAZ, (DUGUJE - POTRAZ) AS SALDO ";
			} else if (aReport.equals("finansije/dnevnikknjizenjaOrgRj")) {
				select = "SELECT T.NALOG, T.RED, T.VRSTA, T.DATD,T.DATUM_U,T.OPIS, T.KOMI, T.NAZIV_KOMT,T.ORG, T.RJ, T.KONTO, T.DUGUJE, T.POTRAZ, (@b:=@b+(T.DUGUJE-T.POTRAZ))SALDO  FROM (SELECT @b:=0)b, (SELECT N.NALOG, N.RED, N.VRSTA, N.DATD, N.DATUM_U, (IF(D.SKRNAZ <> '',CONCAT_WS(' - ', D.SKRNAZ, '' + N.NALOG, N.OPIS), N.OPIS)) AS OPIS, K.SIFRA AS KOMI, K.NAZIV AS NAZIV_KOMT, O.SIFRA AS ORG, R.SIFRA AS RJ, KO.KONTO, DUGUJE, POTRAZ, (DUGUJE - POTRAZ) AS SALDO";
			}else if (aReport.equals("finansije/pobrojunalogaikontu")) {
				// Here SALDO is each row's own difference; @b is initialised but not accumulated.
				select = "SELECT T.KONTO, T.NAZIV_KONTA, T.NALOG, T.RED, T.VRSTA, T.DATN, T.DATD, T.OPIS, T.KOMI, T.ORG, T.DUGUJE, T.POTRAZ, (T.DUGUJE-T.POTRAZ)SALDO  FROM (SELECT @b:=0)b, (SELECT KO.KONTO,KO.NAZ AS NAZIV_KONTA, N.NALOG, N.RED, N.VRSTA, N.DATN, N.DATD, (IF(D.SKRNAZ <> '',CONCAT_WS(' - ', D.SKRNAZ, '' + N.NALOG, N.OPIS), N.OPIS)) AS OPIS, K.SIFRA AS KOMI, O.SIFRA AS ORG, DUGUJE, POTRAZ, (DUGUJE - POTRAZ) AS SALDO";
			}else if (aReport.equals("finansije/pobrojunalogaikontutotal")) {
				// The two total reports sum DUGUJE and POTRAZ per group and have no running
				// balance.
				select = "SELECT T.NALOG, T.KONTO, T.NAZIV_KONTA, T.DUGUJE, T.POTRAZ, (T.DUGUJE-T.POTRAZ)SALDO  FROM  (SELECT NALOG, KONTO, KO.NAZ AS NAZIV_KONTA, SUM(DUGUJE) AS DUGUJE, SUM(POTRAZ) AS POTRAZ, (SUM(DUGUJE) - SUM(POTRAZ)) AS SALDO";
			}else if (aReport.equals("finansije/dnevnikknjizenjaVK")) {
				select = "SELECT T.NALOG, T.RED, T.VRSTA, T.DATD,T.OPIS, T.KOMI, T.KONTO, T.DUGUJE, T.POTRAZ, (@b:=@b+(T.DUGUJE-T.POTRAZ))SALDO  FROM (SELECT @b:=0)b, (SELECT N.NALOG, N.RED, N.VRSTA, N.DATD, (IF(D.SKRNAZ <> '',CONCAT_WS(' - ', D.SKRNAZ, '' + N.NALOG, N.OPIS), N.OPIS)) AS OPIS, K.SIFRA AS KOMI, KONTO, DUGUJE, POTRAZ, (DUGUJE - POTRAZ) AS SALDO";
                        }else if (aReport.equals("finansije/dnevnikknjizenjaVKDevize")) {
				select = "SELECT T.NALOG, T.RED, T.VRSTA, T.DATD,T.OPIS, T.KOMI, T.KONTO, T.DUGUJE, T.POTRAZ, (@b:=@b+(T.DUGUJE-T.POTRAZ))SALDO,T.VAL,T.DUGUJEV,T.POTRAZV,(T.DUGUJEV-T.POTRAZV)SALDOV  FROM (SELECT @b:=0)b, (SELECT N.NALOG, N.RED, N.VRSTA, N.DATD, (IF(D.SKRNAZ <> '',CONCAT_WS(' - ', D.SKRNAZ, '' + N.NALOG, N.OPIS), N.OPIS)) AS OPIS, K.SIFRA AS KOMI, KONTO, DUGUJE, POTRAZ, (DUGUJE - POTRAZ) AS SALDO,N.VAL,N.DUGUJEV,N.POTRAZV,(N.DUGUJEV-N.POTRAZV)SALDOV ";
			}else if (aReport.equals("finansije/TotalNalogaPoVrsti")) {
				select = "SELECT T.VRSTA, T.NALOG, T.DATN, T.DUGUJE, T.POTRAZ, (T.DUGUJE-T.POTRAZ)SALDO  FROM  (SELECT N.VRSTA, N.NALOG, N.DATN, SUM(DUGUJE) AS DUGUJE, SUM(POTRAZ) AS POTRAZ, (SUM(DUGUJE) - SUM(POTRAZ)) AS SALDO";
			}

			// Parameters must be added in exactly the order of the placeholders appended below:
			// company code, year, order range, type, account, POPDV, description, dates. Each is
			// added under the same condition that adds its placeholder.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(new Integer(Procedure.sifra_preduzeca));
                        if(Opcije.viseGodina)
                            params.add(godina);
			if (nalogdo != 0) {
				params.add(new Integer(nalogod));
				params.add(new Integer(nalogdo));
			}
			if (vrsta != 0) {
				params.add(new Integer(vrsta));
			}
			if (konto != null) {
				params.add(new String(konto));
			}
			if(Opcije.verzija.equalsIgnoreCase("S")) 
			{
			    if (pdv_dod != null) {
				    params.add(new String(pdv_dod));
			    }
			}
			if (opis.length() != 0) {
				// Wraps the text for LIKE: "kasa" becomes "%kasa%", matching any description
				// containing it.
				params.add(new String("%" + opis + "%"));
			}
			// Two parameters for the date BETWEEN, added when datumdo is set, as is its
			// placeholder.
			if (datumdo != null) {
				params.add(datumod);
				params.add(datumdo);
			}
                        // Each optional condition is appended under the same test used for its
                        // parameter above, so placeholders and values stay paired. The grouping
                        // for TotalNalogaPoVrsti and then orderBy come last, inside the inner
                        // query, before ")T" closes it.
                        String sql = new StringBuilder()
                                            .append(select)
				            .append(" FROM nal as N ")
                                            .append(" LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID")
                                            .append(" LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID")
                                            .append(" LEFT OUTER JOIN org AS O ON N.ORGID=O.ID")
                                            .append(" LEFT OUTER JOIN rj AS R ON N.RJID=R.ID")
                                            .append(" LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD")
                                            .append(" where N.SIFRA = ?  ")
                                            .append(dodatniUslovi)
                                            .append(Opcije.viseGodina ? " AND N.GODINA=? " : "")
                                            .append(nalogdo != 0 ? " AND (N.NALOG BETWEEN ? AND ?) " : "")
                                            .append(vrsta != 0 ? " AND N.VRSTA = ? " : "")
                                            .append(konto != null ? " AND KO.KONTO = ? " : "")
                                            .append(Opcije.verzija.equalsIgnoreCase("S")?(pdv_dod != null ? " AND N.PDV_DOD = ? " : ""):"")
                                            .append(opis.length() != 0 ? " AND N.OPIS LIKE ? " : "")
                                            .append(datumdo != null ? " AND (N.DATD BETWEEN ? AND ?) " : "")
                                            .append(aReport.equals("finansije/TotalNalogaPoVrsti")?" GROUP BY NALOG, VRSTA":"")
                                            .append(orderBy)
                                            .append(")T")
                                            .toString();
			
			// Runs the query with the collected parameters and replaces pom_kartica with the new
			// result.
			pom_kartica = DataCollector.vratiKursorZa(sql, params);

			// configureTable reads report, so it must be set before the call below.
			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);
			
			configureTable();
			// Totals are summed over the loaded rows of the two amount columns.
			Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"DUGUJE","POTRAZ"});
			// Each total is rounded to two decimals before formatting: 1500.456 becomes 1500.46.
			txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"),2)).trim());
			txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"),2)).trim());
			// The difference is taken from the unrounded sums and then rounded: 1500.456 minus
			// 1200.1 gives 300.356, shown as 300.36.
			txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE") - saldaKolona.get("POTRAZ"), 2)).trim());			
			
			// The report is prepared from the same pom_kartica and paramsMap before the inherited
			// print step runs.
			PripremiReport.Pripremi(report,pom_kartica, paramsMap, application);
			super.printPressed(aControl, aName, aReport);
		}
	}
	
	/**
	 * Rebinds the grid and sets titles and width values per report path. This is skipped when the
	 * result has no columns; the inherited configureTable still runs either way.
	 */
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int)(25 * Procedure.fh));
			// The three plain journal variants share these columns; the currency and org/rj
			// variants add their own afterwards.
			if (report.equals("finansije/dnevnikknjizenja")||report.equals("finansije/dnevnikknjizenjaOrgRj")||report.equals("finansije/dnevnikknjizenjaDevize")) {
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

				if(report.equals("finansije/dnevnikknjizenjaDevize"))
				{
					// The currency columns and the account name are given width values of zero.
					SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "VAL", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "DUGUJEV", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "POTRAZV", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "SALDOV", 0, 0, 0);

				}
				if(report.equals("finansije/dnevnikknjizenjaOrgRj"))
				{
					SwingUtil.setColumn(tblSpisak, "ORG", 40, 50, 80);
					SwingUtil.setColumn(tblSpisak, "RJ", 40, 50, 80);
					SwingUtil.setColumn(tblSpisak, "DATUM_U", "Dat. upisa", 0, 0, 0);
					
				}
			} else if (report.equals("finansije/pobrojunalogaikontu")) {
				// Per-account-and-order layout, including the order date DATN and ORG, which this
				// variant selects.
				SwingUtil.setColumn(tblSpisak, "KONTO", "Konto", 70, 80, 90);
				SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 0, 0, 0);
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

			} else if (report.equals("finansije/pobrojunalogaikontutotal")) {
				// The total-per-account layout has only account, name, order and the three
				// amounts.
				SwingUtil.setColumn(tblSpisak, "KONTO", "Konto", 70, 80, 90);	
				SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", "Naziv konta", 150, 150, 500);
				SwingUtil.setColumn(tblSpisak, "NALOG", "Nalog", 50, 60, 70);
				SwingUtil.setColumn(tblSpisak, "DUGUJE", "Duguje", 80, 90, 120);
				SwingUtil.setColumn(tblSpisak, "POTRAZ", "Potražuje", 80, 90, 120);
				SwingUtil.setColumn(tblSpisak, "SALDO", "Saldo", 80, 90, 120);
			} else if (report.equals("finansije/dnevnikknjizenjaVK")||report.equals("finansije/dnevnikknjizenjaVKDevize")) {
				// Both by-type variants share one layout; their currency columns get no settings
				// here.
				SwingUtil.setColumn(tblSpisak, "KONTO", "Konto", 60, 70, 80);
				SwingUtil.setColumn(tblSpisak, "NALOG", "Nal", 35, 45, 60);
				SwingUtil.setColumn(tblSpisak, "RED", "Red", 35, 45, 60);
				SwingUtil.setColumn(tblSpisak, "VRSTA", "VK", 35, 45, 60);
				SwingUtil.setColumn(tblSpisak, "DATD", "Dat. dok", 70, 80, 90);
				SwingUtil.setColumn(tblSpisak, "OPIS", "Opis", 10, 10, 300);
				SwingUtil.setColumn(tblSpisak, "KOMI", "Komt", 60, 80, 90);
				SwingUtil.setColumn(tblSpisak, "DUGUJE", "Duguje", 80, 90, 120);
				SwingUtil.setColumn(tblSpisak, "POTRAZ", "Potražuje", 80, 90, 120);
				SwingUtil.setColumn(tblSpisak, "SALDO", "Saldo", 80, 90, 120);
			} else if (report.equals("finansije/dnevnikknjizenjaSrb")) {
				// Version S journal layout, with the POPDV column after the description.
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
				if(report.equals("finansije/dnevnikknjizenjaVKDevize"))	{
					SwingUtil.setColumn(tblSpisak, "VAL",0,0,0);
					SwingUtil.setColumn(tblSpisak, "DUGUJEV",0,0,0);
					SwingUtil.setColumn(tblSpisak, "POTRAZV",0,0,0);
					SwingUtil.setColumn(tblSpisak, "SALDOV",0,0,0);

				}
				
			} else if (report.equals("finansije/TotalNalogaPoVrsti")) {
				// By-type totals: type, order, order date and the summed amounts.
				SwingUtil.setColumn(tblSpisak, "VRSTA", "Vrsta kniženja", 80, 100, 180);
				SwingUtil.setColumn(tblSpisak, "NALOG", "Nalog", 50, 70, 80);						
				SwingUtil.setColumn(tblSpisak, "DUGUJE", "Duguje", 150, 180, 300);
				SwingUtil.setColumn(tblSpisak, "POTRAZ", "Potražuje", 150, 180, 300);
				SwingUtil.setColumn(tblSpisak, "SALDO", "Saldo", 150, 180, 300);
				SwingUtil.setColumn(tblSpisak, "DATN", "Datum naloga", 80, 100, 180);
			}
		}
		super.configureTable();
	}

	public void saEkrana() {
		// Empty or non-numeric input parses to 0, which the query builder treats as no filter.
		nalogod = NumberUtil.strToIntDef(txtNalogod.getText().trim(), 0);
		nalogdo = NumberUtil.strToIntDef(txtNalogdo.getText().trim(), 0);
		vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
		// An empty account becomes null, which is the no-filter value tested in printPressed.
		konto = TextUtil.nullIfEmpty(txtKonto.getText().trim());
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
		// Description is only trimmed; an empty string means no LIKE condition.
		opis = txtOpis.getText().trim();
		if(Opcije.verzija.equalsIgnoreCase("S")) 
		{
            // Outside version S, pdv_dod keeps its earlier value.
            pdv_dod = TextUtil.nullIfEmpty(txtPdv_dod.getText().trim());
		}		
	}

	/**
	 * Validates in screen order and returns true as soon as it reaches aControl, so leaving a
	 * field checks only that field and those before it. Leaving txtDatumod, for example, skips the
	 * Datum do and date order checks. Any other control gets the full check.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtNalogod)
			return true;

		// Leaving the first order field returns before anything is parsed; for every other control
		// the fields are refreshed here.
		saEkrana();
		if (aControl == txtNalogdo)
			return true;

		if (aControl == txtVrsta)
			return true;

		if (aControl == txtKonto)
			return true;

		// Pairs column names with values and queries the kont table for ID. The SIFRAP condition
		// is added only when Opcije.kontpred is on.
		if (Opcije.kontpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("KONTO", konto);
		CursorTableModel rs = findCol("kont", "ID");
		// An empty result gives kontid 0.
		kontid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
		if(kontid==0)
		{
		}
		if(Opcije.verzija.equalsIgnoreCase("S"))
		{			
			if (aControl == txtPdv_dod)
				return true;

			if (pdv_dod != null) 
			{
				// An empty companion field after a non-empty code marks the code as unknown, and
				// focus goes back to the POPDV field.
				if(txtPdv_dodNatpis.getText().length()==0)
				{
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu POPDV poziciju.");
					SwingUtil.setFocusTo(txtPdv_dod, true);
					return false;
				}
			}
		}

		//
		// Ako je zadregistrovan opseg naloga ne treba unositi datume
		//
		if (aControl == txtDatumod)
			return true;
		// Dates are required only without an order range. Orders 5 to 8 with no dates pass; with
		// nalogdo 0, a missing Datum od is rejected.
		if (datumod == null && nalogdo == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}
		if (aControl == txtDatumdo)
			return true;
		if (datumdo == null && nalogdo == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		// after is strict, so equal dates, a single-day range, are accepted.
		if (datumod != null && datumdo != null && datumod.after(datumdo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}

		return true;
	}

	
	/**
	 * Bottom row with the printer action and the three totals that printPressed fills.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel pp = createFlowPane();
		pp.add(createButton(new StampacAction(this,  "Štampač", txtNalogod)));

		pp.add(SwingUtil.createJLabel("Ukupno:", 490,14 ,Color.red));
		pp.add(txtSaldoDuguje);
		pp.add(txtSaldoPotraz);
		pp.add(txtSaldo);

		aContainer.add(pp);

	}
	
	/**
	 * The posted-state radio group is shown only when the ZABRANJENO_BRISANJE option is on.
	 * Otherwise the buttons stay hidden and Sve is forced on, so printPressed never adds a
	 * N.KNJIZENO condition.
	 */
	protected void layoutComponentsWest(Container container) {
		JPanel panelOpcije=createGridPane(1, 2);
		boolean opcijaBezBrisanja=Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
		ArrayList<JRadioButton> rBtns=new ArrayList<JRadioButton>();
		rBtns.add(radioKnjizeno);rBtns.add(radioNeknjizeno);rBtns.add(radioSve);	
		if(opcijaBezBrisanja)	
			panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
		else 
		{
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);

		}	
		container.add(panelOpcije);
	}

}
