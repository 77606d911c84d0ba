/*
 * Builds a Swing report window over the posting rows in table nal, which carry debit (DUGUJE) and
 * credit (POTRAZ) columns. The rows can be filtered by customer, salesperson, account list, date
 * range, amount range and several flag groups. initComponents creates the inputs and the
 * layoutComponents methods place them with the report buttons. saEkrana copies screen values into
 * the filter fields, and unosIspravanDo checks them in screen order. printPressed picks one SQL
 * builder from the pressed button's label, runs it through DataCollector into pom_kartica, shapes
 * the grid, fills the three footer totals and hands the rows with paramsMap to PripremiReport.
 * saldo fills the same grid and footer with a per-customer due and not-due summary while fields
 * are being edited.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.ZatvaranjeRacuna;
import com.pellevex.basetools.ui.ZatvaranjeRacunaSkonto;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

// Report window for analytics by customers and accounts.
public class IzvAnalitickaPoKomitentimaIKontima extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Customer code entry; saEkrana turns its text into sifrak, and the lookup listener writes the
	 * customer name into txtSifrakNatpis, whose emptiness is what validation treats as an unknown
	 * code.
	 */
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	/**
	 * Salesperson code, or the lower end of a code range when txtPutnikDo is shown; both fields
	 * write their looked-up name into the same txtPutnikNatpis label.
	 */
	private JTextField txtPutnik;
	private JTextField txtPutnikDo;
	private JTextField txtPutnikNatpis;
	private JTextField txtKonto;
	private JTextField txtKontoNatpis;
	/**
	 * Date range text fields; saEkrana parses them into datumOd and datumDo, and unosIspravanDo
	 * rejects a missing value or a start after the end.
	 */
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * Amount range that only the total reports use, as a HAVING filter on the rounded SALDO; a
	 * value of 0 means that bound is not applied.
	 */
	private JTextField txtIznosOd;
	private JTextField txtIznosDo;
	private JTextField txtKupac, txtKupacNatpis;
	/**
	 * Footer field for the overall balance; after a report it holds debit total minus credit
	 * total, and after saldo it holds the summed Saldo column.
	 */
	private JTextField txtSaldo;

	/**
	 * Footer totals; after an analytic or total report they hold the DUGUJE and POTRAZ sums, but
	 * saldo reuses them for the due and not-due sums.
	 */
	private JTextField txtSaldoDuguje, txtSaldoPotraz;


	/**
	 * Choose which date column filters and sorts the rows (see opc_datum); each has this window as
	 * action listener, so actionPerformed resets Datum od when any of them is clicked.
	 */
	private JRadioButton radioDatumDok, radioDatumNalog, radioDatumValute, radioDatumRacun;
	/**
	 * Secondary sort choice between document date and due date; it is placed on screen only under
	 * a Dodatak switch and only changes the ORDER BY of the analytic query.
	 */
	private JRadioButton radioDatumDokSort, radioDatumValutaSort;
	/**
	 * Customer sort order: name first or code first; saEkrana turns this into opc_komt1 and
	 * opc_komt2.
	 */
	private JRadioButton radioNazivKomt, radioSifraKomt;
	/**
	 * Each of these four with/without/all groups maps to one komt column (M1, UG, M2, MO): "with"
	 * adds column <> 0, "without" adds column = 0, and "all" adds no condition.
	 */
	private JRadioButton radioSaM1, radioBezM1, radioSviM1;
	private JRadioButton radioSaUg, radioBezUg, radioSviUg;
	/** Knjizeno/neknjizeno. */
	private JRadioButton radioKnjizeno, radioNeknjizeno, radioSve;
	private JRadioButton radioSaM2, radioBezM2, radioSviM2;
	private JRadioButton radioSaMo, radioBezMo, radioSviMo;
	/**
	 * Currency of the printed amounts; EUR wraps every amount expression in printPressed in a
	 * division and a two-decimal round. The group is shown only when Opcije.verzija is "B".
	 */
	private JRadioButton radioKM, radioEUR;
	/**
	 * Domestic versus foreign amounts; the foreign choice switches the queries to the
	 * DUGUJEV/POTRAZV columns. The group is shown only when CARINA_DEVIZE is on.
	 */
	private JRadioButton radioDomacaValuta, radioInoValuta;
	/**
	 * Decides whether the salesperson comes from the posting row (NAL.PUTNIK) or from the customer
	 * record (K.PUTNIK), both in the putnik join and in the salesperson filter.
	 */
	private JRadioButton radioPutnikPromet, radioPutnikKomt;

	/**
	 * One-character value matched against NAL.KNJIGA; it is read and shown only under one Dodatak
	 * switch.
	 */
	private JTextField txtKamata;
	/**
	 * Contract code filter (UG.SIFRA), read and shown only under a Dodatak switch; 0 means no
	 * contract filter.
	 */
	private JTextField txtUgovor;

	/**
	 * Working year used for the default date range and for the NAL.GODINA restriction when several
	 * years share one table.
	 */
	private int godina =0;
	/**
	 * Codes typed on screen (sifrak, putnik, putnikDo) are kept apart from the database IDs
	 * (komtid, kontid) that printPressed and saldo look up; 0 in any of them means "no filter".
	 */
	private int sifrak = 0;
	private int komtid = 0;
	private int putnik = 0;
	private int putnikDo = 0;
	/**
	 * Raw account text from the screen, null when empty; printPressed rewrites it into a quoted
	 * SQL list, so it only matches the screen again after the next saEkrana.
	 */
	private String konto = "";
	private int kontid = 0;
	/**
	 * Null until saEkrana parses the date fields; a null value stops unosIspravanDo before any
	 * query is built.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Extra foreign-currency select columns for the analytic query; an empty string means none,
	 * and the outer select adds T.VAL, T.DUGUJEV and T.POTRAZV only when this is non-empty.
	 */
	private String sqlCarinaDevize = "";
	private int ugovor = 0;
	/**
	 * Buyer code from the screen and its looked-up ID; both are only filled when kasaKupac is on
	 * with value 2.
	 */
	private int kupac = 0;
	private int kupacid = 0;
	/**
	 * KASA_KUPAC option state; the value 2 is the one that turns on the buyer row, the buyer
	 * buttons, the kupac join and the buyer columns.
	 */
	private boolean kasaKupac = false;
	private double kasaKupacKredit = 0d;
	/**
	 * Amount bounds from the screen, 0 when empty or unparsable; they become the HAVING parameters
	 * of the total reports.
	 */
	private double iznosOd = 0;
	private double iznosDo = 0;

	/**
	 * SQL column expression for the chosen date, padded with spaces so it can be concatenated
	 * straight into BETWEEN and ORDER BY clauses.
	 */
	private String opc_datum = "";
	/**
	 * Primary and secondary customer sort columns, always the pair K.NAZIV/K.SIFRA in one order or
	 * the other.
	 */
	private String opc_komt1 = "";
	private String opc_komt2 = "";

	/**
	 * Value for the NAL.KNJIGA filter, null when the field is empty or not shown; a null value
	 * drops both the condition and its parameter.
	 */
	private String kamata = "";

    
	/**
	 * Opens the window for the company's working year with empty filters; nothing runs until a
	 * button is pressed.
	 */
	public IzvAnalitickaPoKomitentimaIKontima(Application aApp) {
		// The window height passed to the superclass depends on a Dodatak switch.
		super(aApp, 500, Dodatak.dragstes() ? 230 : 280);

		setTitle("Analitika po komitentima i kontima");

		// The year is taken from the logged-in company, unlike the second constructor, which
		// receives it.
		godina = Procedure.godina_preduzeca;

		// Default range is the whole working year; for year 2024 the fields read 01.01.2024 and
		// 31.12.2024.
		txtDatumOd.setText("01.01."+godina);
		txtDatumDo.setText("31.12."+godina);

		// Gives the grid an empty model so it has something to show before the first report fills
		// pom_kartica.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
        
		// txtDatumOd is already usable here, so the superclass constructor has run initComponents.
		// Field initializers such as kasaKupac = false run after super returns and reset what
		// initComponents set, which is why the options are read again here.
		boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		
		kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
		kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);		

		// Under this Opcija flag a non-blank kor_roditelj is treated as the user's own salesperson
		// code. The code is put into the field and its name is looked up in table putnik.
		// Integer.parseInt throws if the trimmed text is not a number.
		if (opcKrusik) {
			String putnikKorisnik = Procedure.kor_roditelj;
			if (putnikKorisnik.trim().length()>0) {
				int intPutnikKorisnik = Integer.parseInt(putnikKorisnik.trim());
				txtPutnik.setText(putnikKorisnik);
				// The condition set with dodajUslov goes with the readTab call that follows, so
				// the pair selects the putnik row whose SIFRA is that code.
				dodajUslov("SIFRA", intPutnikKorisnik);
				CursorTableModel putnikpom = readTab("putnik");
				String nazivPutnikaKrusik = "";
				// An empty lookup leaves the name label blank rather than failing.
				if (!putnikpom.isEmpty())
				nazivPutnikaKrusik = putnikpom.getStringAtCol("NAZIV");
				txtPutnikNatpis.setText(nazivPutnikaKrusik);
			}
		}
		pack();
       SystemOut.println("podesiNaslov tblSpisak 3 "+tblSpisak.getHeight());
		// Users with application level 7 are tied to their own salesperson codes; initComponents
		// already made these fields read-only, and odreagujZa fills the name label the same way
		// leaving the field would.
		if(Procedure.kor_ovl_apl == 7) { //putnik
			// Under a Dodatak switch the user gets a code range (kor_putnikOd to kor_putnikDo);
			// otherwise a single code from kor_javna.
			if (Dodatak.piramida()) {
				putnik = Procedure.kor_putnikOd;
				txtPutnik.setText(""+putnik);
				NazivPoKljucuListener.odreagujZa(txtPutnik);
				
				putnikDo = Procedure.kor_putnikDo;
				txtPutnikDo.setText(""+putnikDo);
				NazivPoKljucuListener.odreagujZa(txtPutnikDo);
			} else {
				putnik = Procedure.kor_javna;
				txtPutnik.setText(""+putnik);
				NazivPoKljucuListener.odreagujZa(txtPutnik);
			}
		}
	}


	/**
	 * Opens the window already filtered to one customer in a given year and runs the main analytic
	 * report at once.
	 */
	public IzvAnalitickaPoKomitentimaIKontima(Application aApp, int aGodina, int aSifrak) {
		super(aApp, 500, Dodatak.dragstes() ? 230 : 280);

		setTitle("Analitika po komitentima i kontima");

		// The year comes from the caller, so the default date range below covers that year rather
		// than the company's working year.
		godina = aGodina;
		sifrak = aSifrak;

		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
        
		boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		
		kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
		kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);		

		if (opcKrusik) {
			String putnikKorisnik = Procedure.kor_roditelj;
			if (putnikKorisnik.trim().length()>0) {
				int intPutnikKorisnik = Integer.parseInt(putnikKorisnik.trim());
				txtPutnik.setText(putnikKorisnik);
				dodajUslov("SIFRA", intPutnikKorisnik);
				CursorTableModel putnikpom = readTab("putnik");
				String nazivPutnikaKrusik = "";
				if (!putnikpom.isEmpty())
				nazivPutnikaKrusik = putnikpom.getStringAtCol("NAZIV");
				txtPutnikNatpis.setText(nazivPutnikaKrusik);
			}
		}
		pack();
       SystemOut.println("podesiNaslov tblSpisak 3 "+tblSpisak.getHeight());
		if(Procedure.kor_ovl_apl == 7) { //putnik
			if (Dodatak.piramida()) {
				putnik = Procedure.kor_putnikOd;
				txtPutnik.setText(""+putnik);
				NazivPoKljucuListener.odreagujZa(txtPutnik);
				
				putnikDo = Procedure.kor_putnikDo;
				txtPutnikDo.setText(""+putnikDo);
				NazivPoKljucuListener.odreagujZa(txtPutnikDo);
			} else {
				putnik = Procedure.kor_javna;
				txtPutnik.setText(""+putnik);
				NazivPoKljucuListener.odreagujZa(txtPutnik);
			}
		}

		// The customer name must be resolved before printPressed runs, because unosIspravanDo
		// rejects a non-zero code with an empty name label.
		txtSifrak.setText(""+sifrak);
		NazivPoKljucuListener.odreagujZa(txtSifrak);
		
		txtDatumOd.setText("01.01."+godina);
		txtDatumDo.setText("31.12."+godina);


		SwingUtil.setFocusTo(txtSifrak, true);
		SwingUtil.setFocusTo(txtPutnik, true);		
		SwingUtil.setFocusTo(txtKonto, true);
		SwingUtil.setFocusTo(txtDatumOd, true);
		SwingUtil.setFocusTo(txtDatumDo, true);

		// Runs the report immediately, passing the first component of panelE as the control. The
		// label must match a name printPressed handles, and the template depends on CARINA_DEVIZE.
		printPressed(super.panelE.getComponent(0), "Analitika po kont i komitentima",
				Opcija.ukljuceno(Opcija.CARINA_DEVIZE) ? "analitikapokontuikomDevize" : "analitikapokontuikom");
	}

	@Override
	protected void initComponents() {
		// Customer code field, at most 11 digits. On focus loss it runs input validation and a
		// name lookup in KOMT (SIFRA to NAZIV), and a key listener offers browsing.
		txtSifrak = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw<1 ? 190 : 230);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		// These options are read here because the layout methods, which also run during superclass
		// construction, test kasaKupac and kasaKupacKredit.
		boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
		kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
		
		// The salesperson field is read-only when the user is tied to a salesperson, either
		// through kor_roditelj under this Opcija flag or through application level 7; otherwise it
		// is editable.
		if (opcKrusik) {
			String putnik_korisnik = Procedure.kor_roditelj;
			if (putnik_korisnik.trim().length()>0) {
				SystemOut.println("gore");
				txtPutnik = SwingUtil.createReadOnlyTextField(55);
				txtPutnik.setText(putnik_korisnik);
			} else {
				txtPutnik = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
			}
		} else if(Procedure.kor_ovl_apl == 7) { //putnik
			txtPutnik = SwingUtil.createReadOnlyTextField(55, SwingConstants.RIGHT);
		} else {
			txtPutnik = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		}

		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		// Salesperson codes are limited to 6 digits.
		txtPutnik.setDocument(new NumberDocument(6));		

		// The name label is narrower under the Dodatak switch that also shows txtPutnikDo, so the
		// row stays the same width.
		if (Dodatak.piramida() ) {
			txtPutnikNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw<1 ? 135 : 175);
		} else {
			txtPutnikNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw<1 ? 190 : 230);
		}

		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

		if(Procedure.kor_ovl_apl == 7) { //putnik
			txtPutnikDo = SwingUtil.createReadOnlyTextField(55, SwingConstants.RIGHT);
		} else {
			txtPutnikDo = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		}
		
		txtPutnikDo.addFocusListener(new ProveraUnosaListener(this));
		txtPutnikDo.setDocument(new NumberDocument(6));		

		// The upper range field resolves into the same name label as txtPutnik, so the label shows
		// whichever code was looked up last.
		txtPutnikDo.addFocusListener(new NazivPoKljucuListener(txtPutnikDo, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnikDo.addKeyListener(KeyListeners.browsePutnik(txtPutnikDo, application));

		txtKupac = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
		txtKupac.addFocusListener(new ProveraUnosaListener(this));
		txtKupac.setDocument(new NumberDocument(6));

		txtKupacNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw<1 ? 180 : 220);
		// Buyer lookup goes against table kupac, SIFRA to NAZIV.
		txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNatpis, "kupac", "SIFRA", "NAZIV"));
		txtKupac.addKeyListener(KeyListeners.browseKupac(txtKupac, application));

		txtKonto = SwingUtil.createSelectAllTextField(120, true);
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		// Up to 200 characters, so the account field can hold a comma-separated list of account
		// codes as well as a single one.
		txtKonto.setDocument(new StringDocument(200));
		txtKontoNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw<1 ? 125 : 165);
		// Account name lookup goes against KONT by KONTO into column NAZ; for a list it finds no
		// single name, which unosIspravanDo allows.
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application, true));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());
		
		txtIznosOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtIznosOd.addFocusListener(new ProveraUnosaListener(this));
		txtIznosOd.setDocument(new NumberDocument(6, 2));
		
		txtIznosDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtIznosDo.addFocusListener(new ProveraUnosaListener(this));
		txtIznosDo.setDocument(new NumberDocument(6, 2));

		// The three footer fields are read-only and shown in red.
		txtSaldoDuguje = SwingUtil.createReadOnlyTextField(99, 18, 14, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoPotraz = SwingUtil.createReadOnlyTextField(99, 18, 14, SwingConstants.RIGHT, Color.red, Color.white);

		txtSaldo = SwingUtil.createReadOnlyTextField(99, 18, 14, SwingConstants.RIGHT, Color.red, Color.white);

		radioDatumDokSort = SwingUtil.createJRadioButton("Sort. dok.", true);
		radioDatumValutaSort = SwingUtil.createJRadioButton("Sort. val.", false);
		
		// The date radios start on document date; their action listener keeps Datum od in step
		// with the due-date choice.
		radioDatumDok = SwingUtil.createJRadioButton("Dat. d.", true);
		radioDatumDok.addActionListener(this);
		radioDatumNalog = SwingUtil.createJRadioButton("Dat. n.", false);
		radioDatumNalog.addActionListener(this);
		radioDatumValute = SwingUtil.createJRadioButton("Dat. v.", false);
		radioDatumValute.addActionListener(this);
		radioDatumRacun = SwingUtil.createJRadioButton("Dat. r.", false);
		radioDatumRacun.addActionListener(this);

		radioNazivKomt = SwingUtil.createJRadioButton("Naziv", false);
		radioSifraKomt = SwingUtil.createJRadioButton("Šifra", true);
		
		// Under a Dodatak switch the "with" buttons get letter labels, but they still filter on
		// the same komt columns M1, UG, M2 and MO.
		radioSaM1 = SwingUtil.createJRadioButton(Dodatak.falcon() ? "A" : "M1", false);
		radioBezM1 = SwingUtil.createJRadioButton("Bez", false);
		radioSviM1 = SwingUtil.createJRadioButton("Svi", true);
		radioSaUg = SwingUtil.createJRadioButton(Dodatak.falcon() ? "B" : "Ug", false);
		radioBezUg = SwingUtil.createJRadioButton("Bez", false);
		radioSviUg = SwingUtil.createJRadioButton("Svi", true);
		radioSaM2 = SwingUtil.createJRadioButton(Dodatak.falcon() ? "C" : "M2", false);
		radioBezM2 = SwingUtil.createJRadioButton("Bez", false);
		radioSviM2 = SwingUtil.createJRadioButton("Svi", true);
		radioSaMo = SwingUtil.createJRadioButton(Dodatak.falcon() ? "D" : "Mo", false);
		radioBezMo = SwingUtil.createJRadioButton("Bez", false);
		radioSviMo = SwingUtil.createJRadioButton("Svi", true);
		
		radioPutnikKomt = SwingUtil.createJRadioButton("Putnik komitent", false);
		radioPutnikPromet = SwingUtil.createJRadioButton("Putnik promet", true);
		
		// The ZABRANJENO_BRISANJE value sets the default: with value 3 "Sve" starts selected,
		// otherwise "Knjiženo" does, which adds KNJIZENO = 'D' to every query.
		double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);

		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos != 3);
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
		radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos == 3);
		
		radioKM = SwingUtil.createJRadioButton("KM", true);
		radioEUR = SwingUtil.createJRadioButton("EUR", false);

		radioDomacaValuta = SwingUtil.createJRadioButton("Domaća Valuta", true);
		radioInoValuta = SwingUtil.createJRadioButton("INO Valuta", false);

		// Single character, matching NAL.KNJIGA.
		txtKamata = SwingUtil.createSelectAllTextField(25, true);
		txtKamata.addFocusListener(new ProveraUnosaListener(this));
		txtKamata.setDocument(new StringDocument(1));
		
		txtUgovor = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtUgovor.addFocusListener(new ProveraUnosaListener(this));
		txtUgovor.setDocument(new NumberDocument(6));

}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {

		// Radio groups go on top and the filter field rows below, each row a flow pane with a
		// fixed-width label.
		JPanel panelGlavni = createBorderPane();

		JPanel panelPolja = createGridPane(0, 1);

		boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
		boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
		// The salesperson source radios are shown only when PUTNIK is on with value 1 or another
		// Opcija flag is on; printPressed uses the same test to decide putnikPoNalogu.
		boolean opcija_putnik_iznos = Opcija.ukljuceno(Opcija.PUTNIK) && Opcija.vrednostInt(Opcija.PUTNIK) == 1;

		JPanel panelOpcije = createFlowPane();
		
		
		JPanel gridRadioGroups = createGridPane(0, 1);
		
		
		ArrayList< JRadioButton> rBtns = new ArrayList<JRadioButton>();
		
		rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);

		// Without ZABRANJENO_BRISANJE the booking choice is hidden and forced to "Sve", so no
		// KNJIZENO condition is added.
		if(opcijaBezBrisanja)
			panelOpcije.add(SwingUtil.createRadioGroupPane( rBtns , false));
		else {
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}

		// The KM/EUR choice only appears when Opcije.verzija is "B"; elsewhere radioKM stays
		// selected and no conversion is applied.
		if (Opcije.verzija.equalsIgnoreCase("B")) {
			rBtns = new ArrayList<JRadioButton>();

			rBtns.add(radioKM);
			rBtns.add(radioEUR);

			panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns , false ));
		}
		
		// The domestic/foreign choice only appears with CARINA_DEVIZE; otherwise the domestic
		// default keeps queries on DUGUJE/POTRAZ.
		if (opcija_carina_devize) {
			
			rBtns = new ArrayList<JRadioButton>();
			
			rBtns.add(radioDomacaValuta);
			rBtns.add(radioInoValuta);
			
			panelOpcije.add(SwingUtil.createRadioGroupPane( rBtns , false));
		}
		
		gridRadioGroups.add(panelOpcije);
		
		if (opcija_putnik_iznos || Opcija.ukljuceno(Opcija.TRIGEMA)) {
			
			rBtns = new ArrayList<JRadioButton>();
			
			rBtns.add(radioPutnikPromet);
			rBtns.add(radioPutnikKomt);
			
			JPanel panelRadioPutnik = createFlowPane();
			
			panelRadioPutnik.add(SwingUtil.createRadioGroupPane( rBtns , false));
			gridRadioGroups.add(panelRadioPutnik);
		} 
		
		panelGlavni.add(gridRadioGroups, BorderLayout.NORTH);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 62));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		panelPolja.add(row);
		
		// The buyer row uses the same condition as saEkrana and unosIspravanDo, so txtKupac is
		// only read when it is visible.
		if (kasaKupac && kasaKupacKredit==2) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Kupac:", 62));
			row.add(txtKupac);
			row.add(txtKupacNatpis);
			panelPolja.add(row);
		}
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Putnik:", 62));
		row.add(txtPutnik);
		// txtPutnikDo is only placed under this Dodatak switch, yet saEkrana always reads it; when
		// hidden it is normally empty and parses to 0, which turns the range filter off.
		if (Dodatak.piramida()) {
			row.add(txtPutnikDo);
		}
		row.add(txtPutnikNatpis);
		panelPolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:", 62));
		row.add(txtKonto);
		row.add(txtKontoNatpis);
		panelPolja.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 62));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("Do:", 45));
		row.add(txtDatumDo);
		// The Kamata field sits under the same Dodatak switch that makes saEkrana read it and the
		// queries add the NAL.KNJIGA condition.
		if (Dodatak.komunalac_bn()) {
			row.add(SwingUtil.createJLabel("Kamata (K):", 15));
			row.add(txtKamata);
		}
		panelPolja.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos od:", 62));
		row.add(txtIznosOd);
		row.add(SwingUtil.createJLabel("Do:", 45));
		row.add(txtIznosDo);
		// The contract field appears under the same Dodatak switch that makes saEkrana read ugovor
		// and the query join komt_ugovor.
		if (Dodatak.termonova()) {
			row.add(SwingUtil.createJLabel("Ugovor:", 15));
			row.add(txtUgovor);
		}
		
		panelPolja.add(row);
		
		panelGlavni.add(panelPolja, BorderLayout.SOUTH);
		
		aContainer.add(panelGlavni);
	}


	@Override
	protected void layoutComponentsEast(Container aContainer) {

		// main panel
		JPanel panelGlavni = createBorderPane();

		// buttonpanel
		JPanel dugmadPrvaKolona = createGridPane(0, 1);
		JPanel dugmadDrugaKolona = createGridPane(0, 1);

		// izvjestaji kolona 1

		boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
		// Each button pairs a label with a report template. printPressed chooses its SQL by the
		// label, not the template, so several buttons share one template and differ only in label;
		// the three "Total po kont..." buttons all print totalpokonikom. A label change must be
		// repeated in printPressed.
		dugmadPrvaKolona.add(createButton(new DoActionMreza(this, "Analitika po kont i komitentima",
				opcija_carina_devize && !Dodatak.piramida() ? "analitikapokontuikomDevize"
						: Dodatak.falcon() ? "analitikapokontuikomFalcon" : "analitikapokontuikom")));
		if (Dodatak.lykos()) {
			dugmadPrvaKolona.add(createButton(
					new DoActionMreza(this, "Analitika po kont i komitentima-eng", "analitikapokontuikom-eng")));
		}
		// The open-items variant keeps only rows whose OZNAKA is not 'Z', with debit and credit
		// reduced by the linked amounts in nal_ios.
		dugmadPrvaKolona.add(createButton(new DoActionMreza(this, "Analitika po kont/komit-otvoreno",
				opcija_carina_devize && !Dodatak.piramida() ? "analitikapokontuikomDevizeRacun"
						: Dodatak.falcon() ? "analitikapokontuikomFalcon" : "analitikapokontuikom")));
		// Both reminder reports use their own templates unless CARINA_DEVIZE is on; in
		// printPressed, without a selected customer, they also limit which customers appear.
		if (Dodatak.termonova()) {
			dugmadPrvaKolona.add(createButton(
					new DoActionMreza(this, "Opomena - otvorene stavke", opcija_carina_devize
							? "finansije/analitikapokontuikomDevize" : "finansije/analitikapokontuikomOp1")));
			dugmadPrvaKolona.add(
					createButton(new DoActionMreza(this, "Opomena pred tužbu", opcija_carina_devize
							? "finansije/analitikapokontuikomDevize" : "finansije/analitikapokontuikomOp2")));
		}
		if (Dodatak.piramida()) {
			dugmadPrvaKolona.add(createButton(new DoActionMreza(this, "Analitika po kont i komitentima Devize",
					"analitikapokontuikomDevize")));
		}
		// The invoice-based variant switches to a foreign-currency template when CARINA_DEVIZE is
		// on.
		dugmadPrvaKolona.add(createButton(new DoActionMreza(this, "Analitika po kont/komit(račun)",
				opcija_carina_devize ? "analitikapokontuikomDevizeRacun" : "analitikapokontuikomRacun")));
		dugmadPrvaKolona.add(
				createButton(new DoActionMreza(this, "Analitika po kont/komit(dat.nal)", "AnalitikaPoKontuKomDatn")));
		dugmadPrvaKolona
				.add(createButton(new DoActionMreza(this, "Total po kontima i komitentima", "totalpokonikom")));
		dugmadPrvaKolona
				.add(createButton(new DoActionMreza(this, "Total po kont/komit bez nula", "totalpokonikom")));

		if (!Dodatak.piramida()) {
			dugmadPrvaKolona
					.add(createButton(new DoActionMreza(this, "Total po kont/komit negativan", "totalpokonikom")));
		}
		if (Dodatak.dragstes() || Dodatak.hermes()) {
			dugmadPrvaKolona.add(createButton(
					new DoActionMreza(this, "Analitika po kont/komit negativan", "analitikapokontuikom")));
		}

		// The KASA bonus report is offered under an Opcija flag only when Opcije.verzija is not
		// "B"; printPressed requires both a customer and an account for it.
		if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B"))
			dugmadPrvaKolona
					.add(createButton(
							new DoActionMreza(this, "Analitika po komit.(KASA)", "analitikapokontuikomKASA")));

		// Buyer-based reports need kasaKupac with value 2, the same switch that adds the buyer
		// join and columns to the queries.
		if (kasaKupac && kasaKupacKredit == 2) {
			dugmadPrvaKolona.add(createButton(
					new DoActionMreza(this, "Analitika po komitentu i kupcu", "AnalitikaPoKupcu")));
			dugmadPrvaKolona
					.add(createButton(new DoActionMreza(this, "Total po komitentu i kupcu", "TotalPoKupcu")));
		}

		// izvjestaji kolona 2
		dugmadDrugaKolona = createGridPane(0, 1);
		dugmadDrugaKolona
				.add(createButton(new DoActionMreza(this, "Analitika po komitentima i kontima", "analitikapokomitentu")));
		dugmadDrugaKolona.add(createButton(new DoActionMreza(this, "Analitika po kontu i komit. bez nula",
				opcija_carina_devize ? "analitikapokontuikomDevize" : "analitikapokontuikom")));
		dugmadDrugaKolona
				.add(createButton(new DoActionMreza(this, "Total po komitentu i kontu", "totalpokomikon")));
		if (Dodatak.d_krusik()) {
			dugmadDrugaKolona.add(
					createButton(new DoActionMreza(this, "Komitentu i kontu(SALDO)", "totalpokomikonSaldo")));
		}
		dugmadDrugaKolona.add(createButton(new DoActionMreza(this, "Analitika-kont, putn i komt",
				"analitikapokontuiputniku")));
		dugmadDrugaKolona.add(createButton(new DoActionMreza(this, "Analitika-kont, putn i komt bez nula",
				"analitikapokontuiputniku")));
		if (Dodatak.msprom()) {
			dugmadDrugaKolona
					.add(createButton(new DoActionMreza(this, "Analitika-kont, putn i komt - procenat",
							"analitikapokontuiputnikuprocenat")));
		}
		dugmadDrugaKolona
				.add(createButton(new DoActionMreza(this, "Total po kontu,putniku i komt", "totalpokoniputnik")));
		if (Dodatak.dragstes() || Dodatak.hermes()) {
			dugmadDrugaKolona
					.add(createButton(new DoActionMreza(this, "Total po kont/komit pozitivan", "totalpokonikom")));
		}

		if (Dodatak.dragstes() || Dodatak.hermes()) {
			dugmadDrugaKolona.add(createButton(
					new DoActionMreza(this, "Analitika po kont/komit pozitivan", "analitikapokontuikom")));
		}

		dugmadDrugaKolona.add(createButton(
				new DoActionMreza(this, "Total po kontu/komit-za zatvaranje", "totalpokonikom")));

		if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B"))
			dugmadDrugaKolona.add(createButton(
					new DoActionMreza(this, "Analitika po komit.(BONUS)", "analitikapokontuikomBonus")));

		if (kasaKupac && kasaKupacKredit == 2) {
			dugmadDrugaKolona.add(createButton(
					new DoActionMreza(this, "Analitika po kupcu bez nula", "AnalitikaPoKupcu")));
			dugmadDrugaKolona
					.add(createButton(new DoActionMreza(this, "Total po kupcu bez nula - KREDIT", "TotalPoKupcu")));
		}

		// both button columns get the same number of rows
		int max_comp_count = Math.max(dugmadPrvaKolona.getComponentCount(), dugmadDrugaKolona.getComponentCount());
		// Both columns get the larger count as their row number; with 10 and 8 buttons both grids
		// get 10 rows, so rows line up and the shorter column ends in empty rows.
		dugmadPrvaKolona.setLayout(new GridLayout(max_comp_count, 1));
		dugmadDrugaKolona.setLayout(new GridLayout(max_comp_count, 1));

		panelGlavni.add(dugmadPrvaKolona, BorderLayout.WEST);
		panelGlavni.add(dugmadDrugaKolona, BorderLayout.EAST);

		// layout within container
		aContainer.add(panelGlavni);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {

		JPanel borderOstali = createBorderPane();
		JPanel gridOstali = createGridPane(0, 1);

		JPanel borderDatum = createBorderPane();
		JPanel gridDatum = createGridPane(1, 1);

		JPanel borderKonacni = createBorderPane();

		ArrayList<JRadioButton> rBtns = new ArrayList<>();

		// datum
		rBtns.add(radioDatumDok);
		rBtns.add(radioDatumNalog);
		rBtns.add(radioDatumValute);
		rBtns.add(radioDatumRacun);
		// The four date choices are laid out as a 2 by 2 group.
		gridDatum.add(SwingUtil.createRadioGroupPane(rBtns, 2, 2));

		// The date-versus-due sort choice is only shown under this Dodatak switch, matching the
		// only place printPressed reads it.
		if (Dodatak.falcon()) {
			rBtns = new ArrayList<>();
			rBtns.add(radioDatumDokSort);
			rBtns.add(radioDatumValutaSort);
			gridOstali.add(SwingUtil.createRadioGroupPane(rBtns, false));
		}

		// po cemu soritirati
		rBtns = new ArrayList<>();
		// Name or code as the first customer sort key.
		rBtns.add(radioNazivKomt);
		rBtns.add(radioSifraKomt);
		gridOstali.add(SwingUtil.createRadioGroupPane(rBtns, false));

		rBtns = new ArrayList<>();

		// Each with/without/all group is added as its own row, one per komt flag column.
		rBtns.add(radioSaM1);
		rBtns.add(radioBezM1);
		rBtns.add(radioSviM1);
		gridOstali.add(SwingUtil.createRadioGroupPane(rBtns, false));

		// ugovor
		rBtns = new ArrayList<>();
		rBtns.add(radioSaUg);
		rBtns.add(radioBezUg);
		rBtns.add(radioSviUg);
		gridOstali.add(SwingUtil.createRadioGroupPane(rBtns, false));

		rBtns = new ArrayList<>();
		rBtns.add(radioSaM2);
		rBtns.add(radioBezM2);
		rBtns.add(radioSviM2);
		gridOstali.add(SwingUtil.createRadioGroupPane(rBtns, false));

		rBtns = new ArrayList<>();
		rBtns.add(radioSaMo);
		rBtns.add(radioBezMo);
		rBtns.add(radioSviMo);
		gridOstali.add(SwingUtil.createRadioGroupPane(rBtns, false));

		borderDatum.add(gridDatum, BorderLayout.NORTH);
		borderOstali.add(gridOstali, BorderLayout.NORTH);

		// The date group goes to the top and the flag groups to the bottom of the west area.
		borderKonacni.add(borderDatum, BorderLayout.NORTH);
		borderKonacni.add(gridOstali, BorderLayout.SOUTH);

		aContainer.add(borderKonacni);
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {

		JPanel row = createFlowPane();

		// The printer button is given txtSifrak.
		row.add(createButton(new StampacAction(this, "Štampač", txtSifrak)));

		// Levels 6 and 7 get no closing button; the "Ukupno:" label width shrinks by the space the
		// extra buttons take (550, 455 or 355), so the three totals stay in place.
		if ((Procedure.kor_ovl_apl != 6) && (Procedure.kor_ovl_apl != 7)) {
			// The "zatvaranje" template key is what printPressed checks to open a closing window
			// instead of a report.
			row.add(createButton(new IzvStampaPodatakaAction(this, "Zatvaranje", "zatvaranje")));

			if (Dodatak.dragstes()) {
				row.add(createButton(new IzvStampaPodatakaAction(this, "Slanje email-a", "mail")));
				row.add(SwingUtil.createJLabel("Ukupno:", 355, 14, Color.red));
			} else {
				row.add(SwingUtil.createJLabel("Ukupno:", 455, 14, Color.red));
			}
		} else {
			row.add(SwingUtil.createJLabel("Ukupno:", 550, 14, Color.red));
		}

		// Order matches how printPressed and saldo fill them: debit or due, credit or not-due,
		// balance.
		row.add(txtSaldoDuguje);
		row.add(txtSaldoPotraz);
		row.add(txtSaldo);
		row.add(SwingUtil.createJLabel("", 10));

		aContainer.add(row);
	}

	@Override
	public void saEkrana() {
		// Empty or non-numeric codes become 0, which every query treats as "no filter on this
		// column".
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		putnikDo = NumberUtil.strToIntDef(txtPutnikDo.getText().trim(), 0);
		// Commas are kept here; printPressed and saldo split the text into individual account
		// codes.
		konto = TextUtil.nullIfEmpty(txtKonto.getText());
		// A null date from an unreadable entry is caught by unosIspravanDo before any query uses
		// it.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		if (Dodatak.komunalac_bn()) {
			kamata = TextUtil.nullIfEmpty(txtKamata.getText());
		}

		iznosOd = NumberUtil.strToDoubleDef(txtIznosOd.getText().trim(), 0);
		iznosDo = NumberUtil.strToDoubleDef(txtIznosDo.getText().trim(), 0);

		// Maps the date radios to a column: document date to NAL.DATD, order date to NAL.DATN,
		// invoice date to NAL.DATUM_RACUNA, and otherwise due date NAL.VALUTA.
		opc_datum = radioDatumDok.isSelected() ? " NAL.DATD "
				: (radioDatumNalog.isSelected() ? " NAL.DATN "
						: (radioDatumRacun.isSelected() ? " NAL.DATUM_RACUNA " : " NAL.VALUTA"));
		// With name sorting this gives " K.NAZIV " then " K.SIFRA "; with code sorting the
		// reverse, and both go into ORDER BY and the total GROUP BY.
		opc_komt1 = radioNazivKomt.isSelected() ? " K.NAZIV " : " K.SIFRA ";
		opc_komt2 = radioNazivKomt.isSelected() ? " K.SIFRA " : " K.NAZIV ";
		// The buyer code is only refreshed when its row is shown; otherwise kupac keeps its
		// previous value, 0 unless set earlier.
		if (kasaKupac && kasaKupacKredit == 2)
			kupac = NumberUtil.strToIntDef(txtKupac.getText().trim(), 0);

		if (Dodatak.termonova())
			ugovor = NumberUtil.strToIntDef(txtUgovor.getText().trim(), 0);
	}

	/**
	 * Checks run in screen order and the method returns true as soon as it reaches aControl, so
	 * leaving a field checks only the fields above it. When aControl matches none of the fields,
	 * every check runs and the method ends in true.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Nothing sits above the customer field, so leaving it needs no check.
		if (aControl == txtSifrak)
			return true;

		// Refreshes all filter fields so each check below sees the current screen.
		saEkrana();
		// A non-zero code with an empty name label means the lookup found no customer.
		if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

		if (kasaKupac && kasaKupacKredit == 2) {
			if (aControl == txtKupac)
				return true;
			if (kupac != 0 && txtKupacNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru grupe kupca.");
				SwingUtil.setFocusTo(txtKupac, true);
				return false;
			}
		}
		if (aControl == txtPutnik)
			return true;
		if (putnik != 0 && txtPutnikNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru putnika.");
			SwingUtil.setFocusTo(txtPutnik, true);
			return false;
		}

		if (aControl == txtPutnikDo)
			return true;
		// Leaving the account field under a Dodatak switch with authorization 2 replaces it with a
		// fixed account list and locks it.
		if (aControl == txtKonto) {
			if (Dodatak.toda() && Procedure.ovlascenje == 2) {
				txtKonto.setText("2010,2020,2030,2040");
				txtKonto.setEditable(false);
			}
			return true;
		}

		// a list of accounts separated by commas has no single description
		if (konto != null) {
			// For a single code, an empty name label means an unknown account; "2010" with no name
			// is rejected, while "2010,2020" is let through.
			if (txtKontoNatpis.getText().length() == 0 && !txtKonto.getText().contains(",")) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
				SwingUtil.setFocusTo(txtKonto, true);
				return false;
			}
		}

		boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		// Under this Opcija flag, users with authorization 3 must give an account starting with
		// "201". "2010" passes, while "2020" or an empty field fails; only the start of the text
		// is checked.
		if (opcKrusik && ((konto == null) || !konto.startsWith("201")) && Procedure.ovlascenje == 3) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru konta.");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}

		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal dates are allowed; only a start after the end is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		// Leaving the Kamata field, or Iznos od when that field is not shown, refreshes the
		// due/not-due summary through saldo, so the grid changes while the user is still entering
		// filters.
		if (Dodatak.komunalac_bn() && (aControl == txtKamata)) {
			saldo();
			return true;
		}

		if (aControl == txtIznosOd) {
			if (!Dodatak.komunalac_bn()) {
				saldo();
			}

			return true;
		}

		if (aControl == txtIznosDo)
			return true;

		// Reaching the end means every check passed, as when a button rather than a field is the
		// control.
		return true;
	}

  /**
   * Validates the screen and resolves codes to IDs. It then builds amount expressions, shared
   * report parameters and the chek text. The button label selects one of four SQL builders: item
   * analytics, KASA bonus, English analytics or totals. Each fills pom_kartica, shapes the grid
   * and prepares the report. The "zatvaranje" key opens a closing window instead and returns
   * early.
   */
  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    // saEkrana runs first so validation and every query below see the current screen values.
    saEkrana();
    if (!unosIspravanDo(aControl)) return;

    // The English variant names its columns DEBIT, CREDIT and AMOUNT; these strings are spliced
    // into that variant's outer select.
    String duguje = aName.equalsIgnoreCase("Analitika po kont i komitentima-eng") ? "T.DEBIT" : "T.DUGUJE";
    String potraz = aName.equalsIgnoreCase("Analitika po kont i komitentima-eng") ? "T.CREDIT" : "T.POTRAZ";
    String iznos = aName.equalsIgnoreCase("Analitika po kont i komitentima-eng") ? "T.AMOUNT" : "T.IZNOS";
    String saldo = aName.equalsIgnoreCase("Analitika po kont i komitentima-eng") ? "T.DEBIT-T.CREDIT" : "T.DUGUJE-T.POTRAZ";
    String nalduguje = "NAL.DUGUJE";
    String nalpotraz = "NAL.POTRAZ";
    String nalsaldo = "NAL.DUGUJE-NAL.POTRAZ";
    // EUR divides by 1.95583 and rounds to 2 decimals: 195.58 becomes round(195.58/1.95583,2) =
    // 100.00. The nal* strings are changed too, because the total query uses them.
    if (radioEUR.isSelected()) {
      if(aName.equalsIgnoreCase("Analitika po kont i komitentima-eng")) {
        duguje = "round(T.DEBIT/1.95583,2)";
        potraz = "round(T.CREDIT/1.95583,2)";
        iznos = "round(T.AMOUNT/1.95583,2)";
        saldo = "round((T.DEBIT-T.CREDIT)/1.95583,2)";
      }
      else {
        duguje = "round(T.DUGUJE/1.95583,2)";
        potraz = "round(T.POTRAZ/1.95583,2)";
        iznos = "round(T.IZNOS/1.95583,2)";
        saldo = "round((T.DUGUJE-T.POTRAZ)/1.95583,2)";
      }
      nalduguje = "round(NAL.DUGUJE/1.95583,2)";
      nalpotraz = "round(NAL.POTRAZ/1.95583,2)";
      nalsaldo = "round((NAL.DUGUJE-NAL.POTRAZ)/1.95583,2)";
    }
    // Foreign currency replaces only the nal* expressions used by the totals, so with both EUR and
    // foreign selected the totals use DUGUJEV/POTRAZV without conversion.
    if (radioInoValuta.isSelected()) {
      nalduguje = "NAL.DUGUJEV";
      nalpotraz = "NAL.POTRAZV";
      nalsaldo = "NAL.DUGUJEV-NAL.POTRAZV";
    }

    boolean opcija_putnik_iznos = Opcija.ukljuceno(Opcija.PUTNIK) &&
        Opcija.vrednostInt(Opcija.PUTNIK) == 1;
    boolean putnikPoNalogu = false;
    // putnikPoNalogu means salesperson from the posting row, and it needs both the option that
    // shows the radios and the "Putnik promet" choice.
    if ((opcija_putnik_iznos || Opcija.ukljuceno(Opcija.TRIGEMA)) && radioPutnikPromet.isSelected()) {
      putnikPoNalogu = true;
    }

    // Each dodajUslov set goes with the findCol after it. sifrak 0 usually finds no customer,
    // which leaves komtid 0, and every query then drops the customer condition.
    if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifrak);
    CursorTableModel rs = findCol("komt", "ID");
    komtid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
    // The account lookup uses the raw text before it is quoted below; when no row is found kontid
    // is 0.
    if (Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("KONTO", konto);
    rs = findCol("kont", "ID");
    kontid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");

    // Buyer ID is only resolved when buyers are in use; otherwise kupacid keeps its earlier value,
    // 0 unless set.
    if (kasaKupac && kasaKupacKredit == 2.0) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", kupac);
      rs = readTab("kupac");
      kupacid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
    }

    // The closing key never builds a report. With Opcije.fin_vk, an Opcija flag and an account
    // starting with "1" (verzija H) or "2" (others), it opens one of two closing dialogs, chosen
    // by verzija B. Otherwise it opens BrowseIos2. Without fin_vk it opens BrowseIos1, with
    // kupacid when buyers are on.
    if (aReport.equalsIgnoreCase("zatvaranje")) {
      if (Opcije.fin_vk) {
        if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && konto != null && konto.startsWith(Opcije.verzija.equalsIgnoreCase("H") ? "1" :
                                                                "2")) {
          if(Opcije.verzija.equalsIgnoreCase("B")){
            ZatvaranjeRacuna form1 = new ZatvaranjeRacuna(application.getMainFrame(),
                godina,kontid,komtid);
            if(form1.execute()){

              SystemOut.println(" dddd ");
            }
          }
          else{
            ZatvaranjeRacunaSkonto form1 = new ZatvaranjeRacunaSkonto(application.getMainFrame(),
                            godina,kontid,komtid);
            if(form1.execute()){

              SystemOut.println(" dddd ");
            }
          }
        } else {
          BrowseIos2 form = new BrowseIos2(application, godina, sifrak, konto, 0, 0, 0,
                                           " ", 0.0, txtSifrakNatpis.getText(), komtid, kontid,
                                           txtSifrak);
          application.showFrame(form);
        }
        return;
      }

      if (kasaKupac && kasaKupacKredit == 2.0) {
        BrowseIos1 form = new BrowseIos1(application, godina, sifrak, konto, 0, 0,
                                         " ", 0.0, txtSifrakNatpis.getText(), komtid,
                                         kupacid, kontid, txtSifrak);
        application.showFrame(form);
      } else {
        BrowseIos1 form = new BrowseIos1(application, godina, sifrak, konto, 0, 0,
                                         " ", 0.0, txtSifrakNatpis.getText(), komtid, kontid,
                                         txtSifrak);
        application.showFrame(form);
      }
      return;
    }

    // The mail window gets the rows of whichever report is currently in pom_kartica. No return
    // follows, and its label matches none of the branches below, so the method goes on to
    // super.printPressed.
    if (aReport.equalsIgnoreCase("mail")) {
      IzvAnalitikaSlanjeMaila form = new IzvAnalitikaSlanjeMaila(application,
          pom_kartica, putnik, datumOd, datumDo, konto);
      application.showFrame(form);
    }

    // Turns the account text into a quoted SQL list. "2010,2020" becomes '2010','2020', with
    // backslashes doubled and single quotes doubled inside each code. From here konto holds the
    // quoted form used by the IN clauses and the KONTO report parameter.
    if (konto != null) {
      List<String> lista = Arrays.asList(konto.split(","));
      konto = "";
      for (int i = 0; i < lista.size(); i++) {
        // each account code becomes a quoted SQL literal
        konto+="'"+ lista.get(i).replace("\\", "\\\\").replace("'", "''")+"'"+ (i<lista.size()-1? ",":"");
      }
    }
    // Joins nal_ios twice: D links a row as the debit side (NALOGD, REDD) and P as the credit side
    // (NALOGP, REDP). With Opcije.fin_vk the document type must also match, and with viseGodina
    // the year must match. The summed D.IZNOS and P.IZNOS are the amounts already closed against a
    // row.
    String leftNal_ios = Opcije.fin_vk
        ? " LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA AND NAL.VRSTA=D.VRSTAD " +
        (Opcije.viseGodina ? " AND NAL.GODINA=D.GODINA " : "") +
        " AND NAL.NALOG=D.NALOGD" +
        " AND NAL.RED=D.REDD" +
        " LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA AND NAL.VRSTA=P.VRSTAP " +
        (Opcije.viseGodina ? " AND NAL.GODINA=P.GODINA " : "") +
        " " +
        " AND NAL.NALOG=P.NALOGP" +
        " AND NAL.RED=P.REDP"
        : " LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA " +
        (Opcije.viseGodina ? " AND NAL.GODINA=D.GODINA " : "") +
        " " +
        " AND NAL.NALOG=D.NALOGD" +
        " AND NAL.RED=D.REDD" +
        " LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA " +
        (Opcije.viseGodina ? " AND NAL.GODINA=P.GODINA " : "") +
        " " +
        " AND NAL.NALOG=P.NALOGP" +
        " AND NAL.RED=P.REDP";

    // paramsMap is rebuilt on every call, so report parameters never carry over between buttons.
    paramsMap = new HashMap<String, Object>();
    // Only the KASA report under this Opcija flag, outside verzija B, gets a stamp image path
    // built from Opcije.staragod, with forward slashes turned into backslashes.
    if (Opcija.ukljuceno(Opcija.MEDIKOFARM)){
      if(!Opcije.verzija.equalsIgnoreCase("B") && aReport.equalsIgnoreCase("analitikapokontuikomKASA"))
      paramsMap.put("logo_pecat", Opcije.staragod.replace('/','\\')+"gif\\"+(Opcije.verzija.
      equalsIgnoreCase("S")? "pecat_srb" : "pecat_cg")+".gif");
    }

    // The range is passed both as formatted text and as a Date (DATUMDO1) for the templates.
    paramsMap.put("DATUMOD", Util.formatDate(datumOd));
    paramsMap.put("DATUMDO", Util.formatDate(datumDo));
    paramsMap.put("DATUMDO1", datumDo);
    // The heading text follows the date radio: document date and order date get their own wording,
    // and every other choice gets the third text.
    if (aName.equalsIgnoreCase("Analitika po kont i komitentima-eng"))
      paramsMap.put("PO_DATUMU",
                    radioDatumDok.isSelected() ? " PER DOCUMENT DATE " :
                    radioDatumNalog.isSelected() ?
                    " PER ORDER DATE " :
                    " PER PAYMENT CURRENCY DATE ");
    else
      paramsMap.put("PO_DATUMU",
                    radioDatumDok.isSelected() ? " PO DATUMU DOKUMENTA " :
                    radioDatumNalog.isSelected() ?
                    " PO DATUMU NALOGA " :
                    " PO DATUMU VALUTE ");
    paramsMap.put("PUTNIK", putnik);
    paramsMap.put("opc_datum", opc_datum);
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
    paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
    paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
    paramsMap.put("godina_preduzeca", Procedure.godina_preduzeca);
    paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
    paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
    paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
    paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
    paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
    paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
    paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
    paramsMap.put("kor_ime", Procedure.kor_ime);
    paramsMap.put("kor_roditelj", Procedure.kor_roditelj);
    paramsMap.put("KONTO", konto);
    paramsMap.put("NAZ", TextUtil.nullIfEmpty(txtKontoNatpis.getText()));
    // Same placeholder date that actionPerformed puts into Datum od for due-date reports.
    paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
    // Verzija "S" gets one spelling of each printed phrase and other versions get the other.
    paramsMap.put("MOLBA",
                  Opcije.verzija.equalsIgnoreCase("S") ?
                  "Molimo vas da nam vratite jedan overen primerak." :
                  "Molimo vas da nam vratite jedan ovjeren primjerak.");
    paramsMap.put("UPIT",
                  Opcije.verzija.equalsIgnoreCase("S") ?
                  "Napomena : Osporavamo iskazano stanje u celini" :
                  "Napomena : Osporavamo iskazano stanje u cjelini");
    // Currency wording depends on Opcije.verzija, and for "H" also on the working year.
    paramsMap.put("VALUTA",
                  Opcije.verzija.equalsIgnoreCase("S") ?
                  " Din iz sledećih razloga:" :
                  Opcije.verzija.equalsIgnoreCase("H") ?
                  Procedure.godina_preduzeca<2023 ? 
                  " HRK iz sljedećih razloga:":
                  "EUR iz sljedećih razloga:":
                  Opcije.verzija.equalsIgnoreCase("C") ?
                  " EUR iz sljedećih razloga:" :
                  " KM iz sledećih razloga:");
    paramsMap.put("DJELIMICNO",
                  Opcije.verzija.equalsIgnoreCase("S") ?
                  "  delimično za iznos od" :
                  "  djelimično za iznos od");
    paramsMap.put("POVERILAC",
                  Opcije.verzija.equalsIgnoreCase("S") ? "Poverilac :" : "Povjerilac :");
    paramsMap.put("ZRACUN",
                  Opcije.verzija.equalsIgnoreCase("S") ? "Tekući račun:" : "Žiro račun:");
    // Lists the active filters for the heading; "with M1" plus "Knjiženo" gives " (SA M)
    // (KNJIŽENO)", and "all" choices add nothing.
    String chek = radioSaM1.isSelected() ? " (SA M)" :
        radioBezM1.isSelected() ? " (BEZ M)" : "";
    chek += (radioSaUg.isSelected() ? " (SA UG)" :
             radioBezUg.isSelected() ? " (BEZ UG)" : "");
    chek += (radioSaM2.isSelected() ? " (SA M1)" :
             radioBezM2.isSelected() ? " (BEZ M1)" : "");
    chek += (radioSaMo.isSelected() ? " (SA Mo)" :
             radioBezMo.isSelected() ? " (BEZ Mo)" : "");
    chek += (radioKnjizeno.isSelected() ? " (KNJIŽENO)" :
             radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : "");

    chek += (aName.equalsIgnoreCase("Total po kontu/komit-za zatvaranje") ?
             " (TOTAL ZA ZATVARANJE)" : "");
    chek += (aName.equalsIgnoreCase("Total po kont/komit negativan") ?
             " (NEGATIVAN)" : "");
    // Only total reports append the amount range: iznosOd 100 and iznosDo 500 give " SALDO OD :
    // 100.0 DO : 500.0", with the doubles printed as Java shows them.
    chek += aName.equalsIgnoreCase("Total po kontima i komitentima") ||
        aName.equalsIgnoreCase("Total po kont/komit bez nula") ||
        aName.equalsIgnoreCase("Total po kont/komit negativan") ||
        aName.equalsIgnoreCase("Total po kontu/komit-za zatvaranje") ||
        aName.equalsIgnoreCase("Total po kontu,putniku i komt") ||
        aName.equalsIgnoreCase("Total po komitentu i kupcu") ||
        aName.equalsIgnoreCase("Total po kupcu bez nula - KREDIT") ||
        aName.equalsIgnoreCase("Total po komitentu i kontu") ||
        aName.equalsIgnoreCase("Komitentu i kontu(SALDO)") ||
        aName.equalsIgnoreCase("Total po kont/komit pozitivan") ?
        (iznosOd != 0.0 ? " SALDO OD : " + iznosOd : "") +
        (iznosOd != 0.0 && iznosDo != 0.0 ? " DO : " + iznosDo : "") +
        (iznosOd == 0.0 && iznosDo != 0.0 ? " SALDO OD : " + iznosDo : "") :
        "";
    
    paramsMap.put("chek", chek);

	// The SEP option picks the label the templates get for the currency column.
	boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);
	paramsMap.put("valuta", opcija_sep? "EURO" : "VALUTA");
	
    komtZaStampu = sifrak;
    final boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
    // With CARINA_DEVIZE and a template containing "Devize", or the salesperson analytic template,
    // foreign columns are added. The open-items label gets foreign amounts reduced by closings,
    // converted by NAL.VAL and rounded to 2 decimals, while other labels get the raw VAL, DUGUJEV
    // and POTRAZV.
    sqlCarinaDevize = opcija_carina_devize &&
        (aReport.contains("Devize") || aReport.equals("analitikapokontuiputniku")) ?
        aName.equalsIgnoreCase("Analitika po kont/komit-otvoreno") ?
        ",NAL.VAL, IF(NAL.DUGUJEV>0,NAL.DUGUJEV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.DUGUJEV<0,NAL.DUGUJEV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),0))DUGUJEV, " +
        " IF(NAL.POTRAZV>0,NAL.POTRAZV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.POTRAZV<0,NAL.POTRAZV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),0))POTRAZV " :
        ",NAL.VAL,NAL.DUGUJEV,NAL.POTRAZV" : "";

    final boolean inoValuta = radioInoValuta.isSelected();

    String sql = "";
    // Item-level analytics: one row per posting, with a running balance. Labels are compared
    // ignoring case and must match the button texts exactly.
    if (aName.equalsIgnoreCase("Analitika po kont i komitentima") ||
        aName.equalsIgnoreCase("Analitika po kont i komitentima Devize") ||
        aName.equalsIgnoreCase("Analitika po kont/komit-otvoreno") ||
        aName.equalsIgnoreCase("Analitika po kontu i komit. bez nula") ||
        aName.equalsIgnoreCase("Analitika-kont, putn i komt bez nula") ||
        aName.equalsIgnoreCase("Analitika-kont, putn i komt - procenat") ||
        aName.equalsIgnoreCase("Analitika po komitentu i kupcu") ||
        aName.equalsIgnoreCase("Analitika po kupcu bez nula") ||
        aName.equalsIgnoreCase("Analitika po grupi komt") ||
        aName.equalsIgnoreCase("Analitika po kont/komit(račun)") ||
        aName.equalsIgnoreCase("Analitika po kont/komit(dat.nal)") ||
        aName.equalsIgnoreCase("Analitika po komitentima i kontima") ||
        aName.equalsIgnoreCase("Analitika-kont, putn i komt") ||
        aName.equalsIgnoreCase("Analitika po komit.(BONUS)") || 
        aName.equalsIgnoreCase("Analitika po kont/komit negativan") ||
        aName.equalsIgnoreCase("Analitika po kont/komit pozitivan") ||
        aName.equalsIgnoreCase("Opomena - otvorene stavke") ||
        aName.equalsIgnoreCase("Opomena pred tužbu")) {

      // An empty predselekt keeps the pair-parameter loops below from adding anything, for labels
      // that run no pre-query.
      CursorTableModel predselekt = new CursorTableModel();
      String grupingUslov = "";

      // "Bez nula" pre-query: finds customer and account pairs whose rounded balance over the
      // range is 0.00. Its parameter list follows its own placeholders: company, optional
      // customer, the two dates, optional KNJIGA.
      if (aName.equalsIgnoreCase("Analitika po kontu i komit. bez nula") || aName.equalsIgnoreCase("Analitika-kont, putn i komt bez nula")) {
        ArrayList<Object> params1 = new ArrayList<Object>();
        params1.add(Procedure.sifra_preduzeca);
        if (komtid != 0) {
          params1.add(komtid);
        }
        params1.add(datumOd);
        params1.add(datumDo);
        if (Dodatak.komunalac_bn() && kamata != null) params1.add(kamata);
        String sql_pomocni = "SELECT NAL.KOMTID,NAL.KONTID,SUM(" + (inoValuta ? "NAL.DUGUJEV-NAL.POTRAZV" : "NAL.DUGUJE-NAL.POTRAZ") + ")SALDO " +
            " FROM nal AS NAL" +
            " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID" +
            " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID" +
            " WHERE NAL.SIFRA=? " +
            (komtid != 0 ? " AND NAL.KOMTID = ?" : "") +
            (konto != null ? " AND KONT.KONTO IN (" + konto + ")" :
             " AND NAL.KOMTID <>0 ") +
            " AND( " +
            (opc_datum) + " between ? and ? )" +
            (Dodatak.komunalac_bn() ? (kamata != null ? " AND NAL.KNJIGA = ?" : "") : "") +
            " group By 1,2  HAVING ROUND(SALDO,2)=0 ";
        predselekt = DataCollector.vratiKursorZa(sql_pomocni, params1);

        boolean result = predselekt.isEmpty() ? false : true;
        // For each zero pair it adds IF(NAL.KOMTID=?, NAL.KONTID<>?, NAL.KONTID<>0), joined with
        // AND. If customer 7 on account 12 nets to zero, rows of customer 7 on account 12 are
        // dropped and other rows pass while KONTID is not 0. No zero pairs means no HAVING at all.
        if (result) {
          grupingUslov = " HAVING ";
          boolean p = false;
          for (int i = 0; i < predselekt.getRowCount(); i++) {
            if (p) {grupingUslov += " AND";}
            p = true;
            grupingUslov +=
                " IF(NAL.KOMTID=?, NAL.KONTID<>?,NAL.KONTID<>0) ";
          }
        }
      }
      // Same zero-balance pre-query keyed by buyer instead of customer, so pairs are buyer and
      // account.
      if (aName.equalsIgnoreCase("Analitika po kupcu bez nula")) {
        ArrayList<Object> params1 = new ArrayList<Object>();
        params1.add(Procedure.sifra_preduzeca);
        if (kupacid != 0) {
          params1.add(kupacid);
        }
        params1.add(datumOd);
        params1.add(datumDo);
        if (Dodatak.komunalac_bn() && kamata != null) params1.add(kamata);
        String sql_pomocni =
            "SELECT NAL.KUPACID,NAL.KONTID,SUM(" +
            (inoValuta ? "NAL.DUGUJEV-NAL.POTRAZV" : "NAL.DUGUJE-NAL.POTRAZ") +
            ")SALDO " +
            " FROM nal AS NAL" +
            " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID" +
            " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID" +
            " WHERE NAL.SIFRA=? " +
            (kupacid != 0 ? " AND NAL.KUPACID = ?" : "") +
            (konto != null ? " AND KONT.KONTO IN (" + konto + ")" :
             " AND NAL.KOMTID <>0 ")
            + " AND( " +
            (opc_datum) + " between ? and ? )" +
            (Dodatak.komunalac_bn() ? (kamata != null ? " AND NAL.KNJIGA = ?" : "") : "") +
            " group By 1,2 HAVING ROUND(SALDO,2)=0 ";
        predselekt = DataCollector.vratiKursorZa(sql_pomocni, params1);
        boolean result = predselekt.isEmpty() ? false : true;
        if (result) {
          grupingUslov = " HAVING ";
          boolean p = false;
          for (int i = 0; i < predselekt.getRowCount(); i++) {
            if (p) {grupingUslov += " AND";}
            p = true;
            grupingUslov +=
                " IF(NAL.KUPACID=?, NAL.KONTID<>?, NAL.KONTID<>0) ";
          }
        }
      }

      // Keeps only pairs whose rounded balance is below zero (negative label) or above zero
      // (positive label), joined with OR, so a row passes when it belongs to any listed pair.
      if (aName.equalsIgnoreCase("Analitika po kont/komit negativan") || aName.equalsIgnoreCase("Analitika po kont/komit pozitivan")) {
        ArrayList<Object> params1 = new ArrayList<Object>();
        params1.add(Procedure.sifra_preduzeca);
        if (komtid != 0) {
          params1.add(komtid);
        }
        params1.add(datumOd);
        params1.add(datumDo);
        if (Dodatak.komunalac_bn() && kamata != null) params1.add(kamata);
        String sql_pomocni = "SELECT NAL.KOMTID,NAL.KONTID,SUM(" + (inoValuta ? "NAL.DUGUJEV-NAL.POTRAZV" : "NAL.DUGUJE-NAL.POTRAZ") + ")SALDO " +
            " FROM nal AS NAL" +
            " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID" +
            " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID" +
            " WHERE NAL.SIFRA=? " +
            (komtid != 0 ? " AND NAL.KOMTID = ?" : "") +
            (konto != null ? " AND KONT.KONTO IN (" + konto + ")" :
             " AND NAL.KOMTID <>0 ") +
            " AND( " +
            (opc_datum) + " between ? and ? )" +
            (Dodatak.komunalac_bn() ? (kamata != null ? " AND NAL.KNJIGA = ?" : "") : "") +
            " group By 1,2 " + 
            (aName.equalsIgnoreCase("Analitika po kont/komit negativan") ? " HAVING ROUND(SALDO,2)<0" :" HAVING ROUND(SALDO,2)>0");
        predselekt = DataCollector.vratiKursorZa(sql_pomocni, params1);

        boolean result = predselekt.isEmpty() ? false : true;
        if (result) {
          grupingUslov = " HAVING ";
          boolean p = false;
          for (int i = 0; i < predselekt.getRowCount(); i++) {
            if (p) {grupingUslov += " OR";}
            p = true;
            grupingUslov +=
                " (NAL.KOMTID=? AND NAL.KONTID=?) ";
          }
        }
      }

      // The order must mirror the main query's placeholders: company, customer, buyer, contract,
      // salesperson or range, dates, KNJIGA, then the HAVING pairs. Any new condition must be
      // added at the matching place in both.
      ArrayList<Object> params = new ArrayList<Object>();
      params.add(Procedure.sifra_preduzeca);
      if (komtid != 0) {
        params.add(komtid);
      }
      if (kupacid != 0) {
        params.add(kupacid);
      }
      if (Dodatak.termonova() && ugovor != 0) {
        params.add(ugovor);
      }
      // putnik 5 with no upper bound adds 5 for "PUTNIK = ?"; putnik 5 with putnikDo 9 adds 5 and
      // 9 for the BETWEEN.
      if (putnik != 0 && putnikDo == 0) {
        params.add(putnik);
      }
      if (putnikDo != 0) {
        params.add(putnik);
      }
      if (putnikDo != 0) {
        params.add(putnikDo);
      }
      params.add(datumOd);
      params.add(datumDo);
      if (Dodatak.komunalac_bn() && kamata != null) params.add(kamata);
      if (aName.equalsIgnoreCase("Analitika po kontu i komit. bez nula") || aName.equalsIgnoreCase("Analitika-kont, putn i komt bez nula") ||
          aName.equalsIgnoreCase("Analitika po kont/komit negativan") ||
          aName.equalsIgnoreCase("Analitika po kont/komit pozitivan")) {
        // Pair values go last because grupingUslov comes after the date and KNJIGA conditions in
        // the SQL.
        for (int i = 0; i < predselekt.getRowCount(); i++) {
          params.add(predselekt.getIntAtCol(i, "KOMTID"));
          params.add(predselekt.getIntAtCol(i, "KONTID"));
        }
      }
      if (aName.equalsIgnoreCase("Analitika po kupcu bez nula")) {
        for (int i = 0; i < predselekt.getRowCount(); i++) {
          params.add(predselekt.getIntAtCol(i, "KUPACID"));
          params.add(predselekt.getIntAtCol(i, "KONTID"));
        }
      }
      String dodatniUslovi = "";
      String dodatniLeftMedico = "";
      // When several years share one table, a range across years or the due-date choice limits
      // rows to the working year; choosing due date sets Datum od to 01.01.0001, so the years
      // always differ then.
      if (Opcije.viseGodina &&
          (Util.getYear(datumOd) != Util.getYear(datumDo) ||
           radioDatumValute.isSelected())) {
        dodatniUslovi += " and NAL.GODINA = " + godina;
      }
      // Grouping by VRSTA, NALOG and RED gives one row per posting, which lets the SUMs over the
      // nal_ios joins collapse to that posting's closed amount.
      String groupBy = " group by NAL.VRSTA,NAL.NALOG,NAL.RED";
      // Default order is account, customer, chosen date, then order and row; under a Dodatak
      // switch the due-date sort radio can replace the date column.
      String orderBy = " ORDER BY KONT.KONTO, " + opc_komt1 + "," + opc_komt2 +
          "," +
          (Dodatak.falcon()?
          radioDatumValutaSort.isSelected()?
          "NAL.VALUTA":
          opc_datum:
          opc_datum) +
          ",NAL.NALOG,NAL.RED";
       
      // The BONUS label drops rows whose OZNAKA is 'O' and joins promet to fetch PRO.DPOR as
      // DATISP.
      if(aName.equalsIgnoreCase("Analitika po komit.(BONUS)")){
          orderBy = " HAVING OZNAKA <> 'O' ORDER BY KONT.KONTO,  K.SIFRA , K.NAZIV , NAL.DATD ,NAL.RACUN DESC, NAL.VALUTA DESC,NAL.NALOG,NAL.RED";
          dodatniLeftMedico = " LEFT OUTER JOIN promet AS PRO ON NAL.PROMETID = PRO.ID ";
      } 
      if (aName.equalsIgnoreCase("Analitika-kont, putn i komt") ||
          aName.equalsIgnoreCase("Analitika-kont, putn i komt bez nula") ||
          aName.equalsIgnoreCase("Analitika-kont, putn i komt - procenat")) {
        orderBy = " ORDER BY KONT.KONTO," +
            (putnikPoNalogu ? " NAL.PUTNIK," : " K.PUTNIK, ") +
            opc_komt1 + "," + opc_komt2 + "," +
            opc_datum + ",NAL.NALOG,NAL.RED";
      }
      // Customer-first order; rows with no customer are excluded here.
      if (aName.equalsIgnoreCase("Analitika po komitentima i kontima")) {
        orderBy = " ORDER BY " + opc_komt1 + "," + opc_komt2 + "," +
            "KONT.KONTO, " + opc_datum + ",NAL.NALOG,NAL.RED";
        dodatniUslovi += " and NAL.KOMTID <> 0 ";
      }
      // OZNAKA is 'O' when no matching closing exists, 'D' when the row's amount exceeds its
      // closings and 'Z' when closings cover it. A debit of 100 closed by 40 leaves 60, so 'D';
      // closed by 100 leaves 0, so 'Z', which these labels drop.
      if (aName.equalsIgnoreCase("Analitika po kont/komit-otvoreno") || aName.equalsIgnoreCase("Opomena - otvorene stavke") ||
          aName.equalsIgnoreCase("Opomena pred tužbu")) {
        groupBy =
            " group by NAL.VRSTA,NAL.NALOG,NAL.RED HAVING OZNAKA<>'Z'";
      }
      if (aName.equalsIgnoreCase("Analitika po komitentu i kupcu") || aName.equalsIgnoreCase("Analitika po kupcu bez nula"))
        orderBy = " ORDER BY NAL.KUPACID, KONT.KONTO, " + opc_komt1 + "," +
            opc_komt2 + "," +
            opc_datum + ",NAL.NALOG,NAL.RED";
      if (aName.equalsIgnoreCase("Analitika po kupcu bez nula")) {
        dodatniUslovi += " AND KU.SIFRA <> 0 ";
      }
      if (aName.equalsIgnoreCase("Opomena - otvorene stavke") || aName.equalsIgnoreCase("Opomena pred tužbu")) {
        orderBy = " ORDER BY KONT.KONTO, " + opc_komt1 + "," + opc_komt2 +
            ",UG.SIFRA," + opc_datum + ",NAL.NALOG,NAL.RED";
      }
      // Without a chosen customer, the first reminder leaves out every customer that has any
      // credit posting on the looked-up account.
      if (aName.equalsIgnoreCase("Opomena - otvorene stavke") && komtid == 0) {
        dodatniUslovi += " and NAL.KOMTID NOT IN (SELECT KOMTID FROM nal N5 WHERE N5.SIFRA=" +
            Procedure.sifra_preduzeca + " AND N5.KONTID=" +
            kontid +
            " and N5.POTRAZ<>0 " +
            "group by KOMTID)";
      }

      // Without a chosen customer, the second reminder keeps only customers whose debit minus
      // credit on the looked-up account is above 10.
      if (aName.equalsIgnoreCase("Opomena pred tužbu") && komtid == 0) {
        dodatniUslovi += " and NAL.KOMTID IN (SELECT KOMTID FROM nal N5 WHERE N5.SIFRA=" +
            Procedure.sifra_preduzeca +
            " AND N5.KONTID=" +
            kontid +
            "  group by KOMTID HAVING SUM(N5.DUGUJE-N5.POTRAZ)>10)";
      }
      // Flag radios add conditions on komt; the "all" choices add nothing.
      if (radioSaM1.isSelected()) {
        dodatniUslovi += " and K.M1 <> 0";
      }
      if (radioBezM1.isSelected()) {
        dodatniUslovi += " and K.M1 = 0";
      }
      if (radioSaUg.isSelected()) {
        dodatniUslovi += " and K.UG <> 0";
      }
      if (radioBezUg.isSelected()) {
        dodatniUslovi += " and K.UG = 0";
      }
      if (radioSaM2.isSelected()) {
        dodatniUslovi += " and K.M2 <> 0";
      }
      if (radioBezM2.isSelected()) {
        dodatniUslovi += " and K.M2 = 0";
      }
      if (radioSaMo.isSelected()) {
        dodatniUslovi += " and K.MO <> 0";
      }
      if (radioBezMo.isSelected()) {
        dodatniUslovi += " and K.MO = 0";
      }
      if (radioKnjizeno.isSelected()) {
        dodatniUslovi += " and NAL.KNJIZENO = 'D'";
      }
      if (radioNeknjizeno.isSelected()) {
        dodatniUslovi += " and NAL.KNJIZENO = 'N'";
      }
      // Under a Dodatak switch, with no account given, only accounts whose first two characters
      // are in a fixed list are shown.
      if(Dodatak.hermes() && konto==null){
          dodatniUslovi +=" and LEFT(KONT.KONTO,2) IN (20,22,43,15,49) ";
      }
      String sqlCarinaDevizeT = "";
      if (sqlCarinaDevize.length() > 0) {
        sqlCarinaDevizeT = ",T.VAL,T.DUGUJEV,T.POTRAZV";
      }
      // The outer select keeps a running balance in the MySQL variable @b, set to 0 by the (SELECT
      // @b:=0) join and added to on each row in the inner ORDER BY. It is not reset per account or
      // customer, so saldi 100, -30 and 50 show 100, 70 and 120.
      sql =
          "SELECT T.KONTO,T.KOMI," +
          (Dodatak.termonova() ? "T.UGOVOR,T.PDVBROJ," : "") +
          ( (kasaKupac && kasaKupacKredit == 2.0) ?
           "T.KUPAC, T.NAZVIKUPACA," : "") +
           "T.NALOG,T.DATN, "+(aName.equalsIgnoreCase("Analitika po komit.(BONUS)")? " T.DATISP, ":"")+"T.RED,T.VRSTA,T.DATD,T.VALUTA,T.RACUN,T.OPIS," +
          duguje+" DUGUJE," + potraz+" POTRAZ," +
          (aName.equalsIgnoreCase("Analitika-kont, putn i komt - procenat") ?
           "T.PROC,T.IZNOS_PROC, " : "") +
          "(@b:=@b+("+saldo+"))SALDO," +
          "T.NAZIV,T.ZIRORAC," +
          "T.NAZ,T.MJESTO,T.PUTNIK,T.NAZ_PUTNIK,T.OZNAKA,T.ADRESA,T.TEL,T.OPIS_SAM," +iznos+" IZNOS,T.KOMTID,T.KONTID "+
          sqlCarinaDevizeT +
          " FROM (SELECT @b:=0)b, ";

      // Description is document short name, order and text; "UF", 15 and "x" give "UF-15-x", and
      // an empty short name gives the text alone. For open-item labels, a debit of 500 with 200
      // closed shows 300; a negative debit is instead increased by credit-side closings.
      sql += "(SELECT (KONT.KONTO)KONTO,(K.SIFRA)KOMI," +
          (Dodatak.termonova() ? "UG.SIFRA UGOVOR,K.PDVBROJ," : "") +
          "NAL.NALOG,NAL.DATN,NAL.RED,NAL.VRSTA,NAL.DATD,NAL.VALUTA,NAL.RACUN, " +
          ( (kasaKupac && kasaKupacKredit == 2.0) ?
           " NAL.KUPACID,KU.SIFRA AS KUPAC, KU.NAZIV AS NAZVIKUPACA," : "") +
           (Dodatak.vodovod_bijeljina() ? "CONCAT_WS(' - ',DOK.SKRNAZ,''+NAL.NALOG,NAL.OPIS)OPIS," :
           		"CAST(IF(DOK.SKRNAZ<>'',CONCAT(DOK.SKRNAZ,'-',NAL.NALOG,'-',NAL.OPIS),NAL.OPIS)AS CHAR) AS OPIS, ") +
          (aName.equalsIgnoreCase("Analitika po kont/komit-otvoreno") ||
           aName.equalsIgnoreCase("Opomena - otvorene stavke") ||
           aName.equalsIgnoreCase("Opomena pred tužbu") ?
           (inoValuta ?
            " IF(NAL.DUGUJEV>0,NAL.DUGUJEV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.DUGUJEV<0,NAL.DUGUJEV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),0))DUGUJE, " :
            " IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))DUGUJE, ")
           : inoValuta ? " NAL.DUGUJEV AS DUGUJE," : " NAL.DUGUJE,") +
          (aName.equalsIgnoreCase("Analitika po kont/komit-otvoreno") ||
           aName.equalsIgnoreCase("Opomena - otvorene stavke") ||
           aName.equalsIgnoreCase("Opomena pred tužbu") ?
           (inoValuta ?
            " IF(NAL.POTRAZV>0,NAL.POTRAZV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.POTRAZV<0,NAL.POTRAZV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),0))POTRAZ, " :
            " IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0))POTRAZ, ")
           : inoValuta ? " NAL.POTRAZV AS POTRAZ," : " NAL.POTRAZ,") +
          (aName.equalsIgnoreCase("Analitika po kont/komit-otvoreno") ||
           aName.equalsIgnoreCase("Opomena - otvorene stavke") ||
           aName.equalsIgnoreCase("Opomena pred tužbu") ?
           (inoValuta ?
            " IF(NAL.DUGUJEV>0,NAL.DUGUJEV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.DUGUJEV<0,NAL.DUGUJEV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),0))-IF(NAL.POTRAZV>0,NAL.POTRAZV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.POTRAZV<0,NAL.POTRAZV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),0))" +
            " AS SALDO, " :
            " IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))-IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0)) AS SALDO, ")

           : inoValuta ? " NAL.DUGUJEV-NAL.POTRAZV as SALDO," :
           " NAL.DUGUJE-NAL.POTRAZ as SALDO," )+
          (aName.equalsIgnoreCase("Analitika-kont, putn i komt - procenat") ?
           "ROUND(NAL.POTRAZ*K.PROCENAT_PUTNIKA/100,2) AS IZNOS_PROC, K.PROCENAT_PUTNIKA AS PROC, " : "") +
          " K.NAZIV,K.ZIRORAC,KONT.NAZ,COALESCE(M.NAZIV,'') MJESTO," +
          " PU.SIFRA AS PUTNIK,(PU.NAZIV)NAZ_PUTNIK," +
          " (IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),IF(round(ABS(NAL.DUGUJE-NAL.POTRAZ)-SUM(IF((NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)),2)>0,'D','Z'),'O')) OZNAKA," +
          (aName.equalsIgnoreCase("Opomena - otvorene stavke") ||
           aName.equalsIgnoreCase("Opomena pred tužbu") ?
           "if(K.APR=1,K.ADRESA,CONCAT(U.NAZIV,' ',UG.KUCNIBR))ADRESA,"
           : " K.ADRESA,") +
          "K.TEL,NAL.OPIS OPIS_SAM,SUM(IF(NAL.DUGUJE-NAL.POTRAZ>0,D.IZNOS,P.IZNOS))IZNOS,NAL.KOMTID,NAL.KONTID  " +
            (aName.equalsIgnoreCase("Analitika po komit.(BONUS)") ? ", PRO.DPOR AS DATISP" : "") +
          sqlCarinaDevize +
          " FROM nal AS NAL " +
          " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID " +
          " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID " +
          (Dodatak.termonova() ?
           " LEFT OUTER JOIN komt_ugovor AS UG ON NAL.UGOVORID=UG.ID " : "") +
            dodatniLeftMedico +
          (aName.equalsIgnoreCase("Opomena - otvorene stavke") ||
           aName.equalsIgnoreCase("Opomena pred tužbu") ?
           " LEFT OUTER JOIN ulica AS U ON if(K.APR=1 ,K.ULICAID,UG.ULICAID)=U.ID "
           : " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA ") +
          (aName.equalsIgnoreCase("Opomena - otvorene stavke") ||
           aName.equalsIgnoreCase("Opomena pred tužbu") ?
           " LEFT OUTER JOIN mesto AS M ON if(K.APR=1 ,K.MESTO,UG.MESTO)=M.SIFRA "
           : "") +
          " LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD " +
          " LEFT OUTER JOIN putnik AS PU ON " +
          (putnikPoNalogu ?
           "NAL.PUTNIK=PU.SIFRA" : " K.PUTNIK=PU.SIFRA ") +
          ( (kasaKupac && kasaKupacKredit == 2.0) ?
           " LEFT OUTER JOIN kupac AS KU ON NAL.KUPACID=KU.ID" : "") +
          leftNal_ios +
          " WHERE NAL.SIFRA=? " +
          dodatniUslovi +
          (komtid != 0 ? " AND NAL.KOMTID = ?" : "") +
          (kupacid != 0 ? " AND NAL.KUPACID = ?" : "") +
          (Dodatak.termonova() ?
           (ugovor != 0 ? " AND UG.SIFRA = ?" : "") : "") +
          (konto != null ? " AND KONT.KONTO IN (" + konto + ")" :
           " AND NAL.KOMTID <>0 ") +
          (putnik != 0 && putnikDo == 0 ?
           " AND " + (putnikPoNalogu ? "NAL." : "K.") + "PUTNIK = ?" : "") +
          (putnikDo != 0 ? " AND K.PUTNIK between ? and ? " : "") +
          " AND( " +
          (opc_datum) + " between ? and ? )" +
          (Dodatak.komunalac_bn() ? (kamata!=null ? " AND NAL.KNJIGA = ?" : "") :"") +
          groupBy +
          grupingUslov +
          orderBy + ")T "
          ;

      // pom_kartica now holds the report rows that the grid, the footer and the mail window use.
      pom_kartica = DataCollector.vratiKursorZa(sql, params);

      report = aReport;
      naslov = Procedure.vratiNaslovReporta(report, aName);
      paramsMap.put("izv_naslov", naslov);
      configureTableAnalitika();

      // Footer totals are summed from the result's DUGUJE and POTRAZ columns, after any EUR
      // conversion in the outer select.
      Map<String, Double> saldaKolona =
          Procedure.vratiSaldoZaKolone(pom_kartica,
                                       new String[] {"DUGUJE", "POTRAZ"});
      txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(
          saldaKolona.get("DUGUJE"), 2)).trim());
      txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(
          saldaKolona.get("POTRAZ"), 2)).trim());
      txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(
          saldaKolona.get("DUGUJE") - saldaKolona.get("POTRAZ"), 2)).trim());

      PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
    }
    // KASA bonus analytics needs one customer and an account; missing either shows a message and
    // returns before any table work.
    if (aName.equalsIgnoreCase("Analitika po komit.(KASA)")) {
          if (komtid == 0) {
                                  SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru komitenta!");
                                  SwingUtil.setFocusTo(txtSifrak, true);
                                  return;
                          }
                          if (konto == null) {
                                  SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru konta.");
                                  SwingUtil.setFocusTo(txtKonto, true);
                                  return;
                          }
                                
           // Builds the previous year's schema name by replacing the first occurrence of the year
           // in Procedure.baza; "db_2024" with year 2024 becomes "db_2023". The bonus SQL uses it
           // to find sales documents from that year.
           String stara_godina = Procedure.baza.replaceFirst(Procedure.godina_preduzeca + "", (Procedure.godina_preduzeca - 1) + "");
        
           // Parameters follow the helper query's placeholders: company for N2.SIFRA, customer for
           // N2.KOMTID, then the two N1.DATN bounds.
           ArrayList<Object> params1 = new ArrayList<Object>();
           params1.add(Procedure.sifra_preduzeca);
           params1.add(komtid);
           params1.add(datumOd);
           params1.add(datumDo); 
           if (Dodatak.komunalac_bn() && kamata != null) params1.add(kamata);
           
           // The helper table is dropped first so that the CREATE TABLE AS below can always
           // rebuild it.
           DataDoCode.izvrsiKod("DROP TABLE IF EXISTS a_temp_bonus_kasa");
           
           // Each bonus row in nal_ios is linked to its invoice row N2. A blank invoice number is
           // taken from the description: LOCATE finds "RAC" and reading starts five characters
           // later, so "RAC: 1234" gives 1234. Bases and three bonus tiers are computed per rate
           // 20 and 10.
           String sql_pomocni = "CREATE TABLE a_temp_bonus_kasa AS " + 
                   "SELECT T.DATN, T.DATD, T.SIFRA, T.NAZIV, T.MJESTO, T.ADRESA, T.TEL, T.IDENTBROJ, T.OPIS, T.RACUN, T.VALUTA, T.DUGUJE, T.BONUS, T.PDV10, T.PDV20, T.BONUS1_PDV20, T.BONUS2_PDV20, T.BONUS3_PDV20, T.BONUS1_PDV10, T.BONUS2_PDV10, T.BONUS3_PDV10, T.OSNOVICA, T.DPOR " +
                   " FROM (SELECT N1.DATN,N2.DATD,K.SIFRA,K.NAZIV,COALESCE(M.NAZIV,'') AS MJESTO, K.ADRESA, K.TEL,N2.OPIS, K.IDENTBROJ, N2.VALUTA, " + 
                   "  IF(LENGTH(TRIM(N2.RACUN)) > 0, "+ 
                   "  TRIM(N2.RACUN), " + 
                   "  (SELECT N.RACUN FROM " + stara_godina + ".nal AS N WHERE PROMETID = " + 
                   "(SELECT ID FROM " + stara_godina + ".promet WHERE SKLAID = 1 AND VRPROM = 'IZ' AND DOK = CAST(SUBSTR(TRIM(N2.OPIS), LOCATE('RAC', TRIM(N2.OPIS)) + 5) AS SIGNED)) LIMIT 1)) AS RACUN,  " +
                   "N2.DUGUJE,NP.IZNOS AS BONUS,  " + 
                   "IFNULL((SELECT PS1.PDV FROM promets AS PS1 WHERE PS1.PROMETID = PS.PROMETID AND PS1.PDV = 10 LIMIT 1), (SELECT PS_S.PDV FROM " + stara_godina + ".promets AS PS_S WHERE PDV = 10 AND PROMETID IN(SELECT ID FROM " + stara_godina + ".promet WHERE SKLAID = 1 AND VRPROM = 'IZ' AND DOK = CAST(SUBSTR(TRIM(N2.OPIS), LOCATE('RAC', TRIM(N2.OPIS)) + 5) AS SIGNED)) LIMIT 1)) AS PDV10,  " + 
                   "IFNULL((SELECT PS2.PDV FROM promets AS PS2 WHERE PS2.PROMETID = PS.PROMETID AND PS2.PDV = 20 LIMIT 1), (SELECT PS_S.PDV FROM " + stara_godina + ".promets AS PS_S WHERE PDV = 20 AND PROMETID IN(SELECT ID FROM " + stara_godina + ".promet WHERE SKLAID = 1 AND VRPROM = 'IZ' AND DOK = CAST(SUBSTR(TRIM(N2.OPIS), LOCATE('RAC', TRIM(N2.OPIS)) + 5) AS SIGNED)) LIMIT 1)) AS PDV20,  " + 
                   "ROUND(IFNULL(SUM(PS.IZNMALD -PS.IZNOSRAB), (SELECT ROUND(SUM(PS_S.IZNMALD - PS_S.IZNOSRAB),2)  " + 
                   "FROM " + stara_godina + ".promets AS PS_S WHERE PROMETID IN(SELECT ID FROM " + stara_godina + ".promet WHERE SKLAID = 1 AND VRPROM = 'IZ' AND DOK = CAST(SUBSTR(TRIM(N2.OPIS), LOCATE('RAC', TRIM(N2.OPIS)) + 5) AS SIGNED)))), 2) AS OSNOVICA,  " +
                   "IFNULL(P.DPOR, RP.DPOR) AS DPOR,  " +
                   "ROUND(IFNULL((IFNULL(IF(TRIM(N2.RACUN) = '', (SELECT SUM(PS_S.IZNMALD - PS_S.IZNOSRAB + PS_S.IZPDV) FROM " + stara_godina + ".promets AS PS_S " + 
                   "WHERE PS_S.PDV = 20 AND PS_S.PROMETID IN(SELECT P_1.ID FROM " + stara_godina + ".promet AS P_1 WHERE P_1.SKLAID = 1 AND P_1.VRPROM = 'IZ' AND P_1.DOK = CAST(SUBSTR(TRIM(N2.OPIS), LOCATE('RAC', TRIM(N2.OPIS)) + 5) AS SIGNED))), NULL), " + 
                   "IF(PS.PDV = 20, N2.DUGUJE, 0)) * RP.KASA1 / N2.DUGUJE), SUM(IF(PS.PDV = 20, (PS.IZNMALD -PS.IZNOSRAB)*R.PROCENAT1/100, 0))), 2) BONUS1_PDV20, " + 
                   "ROUND(IFNULL((IFNULL(IF(TRIM(N2.RACUN) = '', (SELECT SUM(PS_S.IZNMALD - PS_S.IZNOSRAB + PS_S.IZPDV) FROM " + stara_godina + ".promets AS PS_S " + 
                   "WHERE PS_S.PDV = 20 AND PS_S.PROMETID IN(SELECT P_1.ID FROM " + stara_godina + ".promet AS P_1 WHERE P_1.SKLAID = 1 AND P_1.VRPROM = 'IZ' " + 
                   "AND P_1.DOK = CAST(SUBSTR(TRIM(N2.OPIS), LOCATE('RAC', TRIM(N2.OPIS)) + 5) AS SIGNED))), NULL), " + 
                   "IF(PS.PDV = 20, N2.DUGUJE, 0)) * RP.KASA2 / N2.DUGUJE), SUM(IF(PS.PDV = 20, (PS.IZNMALD -PS.IZNOSRAB)*R.PROCENAT2/100, 0))), 2) BONUS2_PDV20, " + 
                   "ROUND(IFNULL((IFNULL(IF(TRIM(N2.RACUN) = '', (SELECT SUM(PS_S.IZNMALD - PS_S.IZNOSRAB + PS_S.IZPDV) FROM " + stara_godina + ".promets AS PS_S " + 
                   "WHERE PS_S.PDV = 20 AND PS_S.PROMETID IN(SELECT P_1.ID FROM " + stara_godina + ".promet AS P_1 WHERE P_1.SKLAID = 1 AND P_1.VRPROM = 'IZ' " + 
                   "AND P_1.DOK = CAST(SUBSTR(TRIM(N2.OPIS), LOCATE('RAC', TRIM(N2.OPIS)) + 5) AS SIGNED))), NULL), " +
                   "IF(PS.PDV = 20, N2.DUGUJE, 0)) * RP.KASA3 / N2.DUGUJE), SUM(IF(PS.PDV = 20, (PS.IZNMALD -PS.IZNOSRAB)*R.PROCENAT3/100, 0))), 2) BONUS3_PDV20, " + 
                   "ROUND(IFNULL((IFNULL(IF(TRIM(N2.RACUN) = '', (SELECT SUM(PS_S.IZNMALD - PS_S.IZNOSRAB + PS_S.IZPDV) FROM " + stara_godina + ".promets AS PS_S " + 
                   "WHERE PS_S.PDV = 10 AND PS_S.PROMETID IN(SELECT P_1.ID FROM " + stara_godina + ".promet AS P_1 WHERE P_1.SKLAID = 1 AND P_1.VRPROM = 'IZ' " + 
                   "AND P_1.DOK = CAST(SUBSTR(TRIM(N2.OPIS), LOCATE('RAC', TRIM(N2.OPIS)) + 5) AS SIGNED))), NULL), " + 
                   "IF(PS.PDV = 10, N2.DUGUJE, 0)) * RP.KASA1 / N2.DUGUJE), SUM(IF(PS.PDV = 10, (PS.IZNMALD -PS.IZNOSRAB)*R.PROCENAT1/100, 0))), 2) BONUS1_PDV10, " + 
                   "ROUND(IFNULL((IFNULL(IF(TRIM(N2.RACUN) = '', (SELECT SUM(PS_S.IZNMALD - PS_S.IZNOSRAB + PS_S.IZPDV) FROM " + stara_godina + ".promets AS PS_S " + 
                   "WHERE PS_S.PDV = 10 AND PS_S.PROMETID IN(SELECT P_1.ID FROM " + stara_godina + ".promet AS P_1 WHERE P_1.SKLAID = 1 AND P_1.VRPROM = 'IZ' " + 
                   "AND P_1.DOK = CAST(SUBSTR(TRIM(N2.OPIS), LOCATE('RAC', TRIM(N2.OPIS)) + 5) AS SIGNED))), NULL), " + 
                   "IF(PS.PDV = 10, N2.DUGUJE, 0)) * RP.KASA2 / N2.DUGUJE), SUM(IF(PS.PDV = 10, (PS.IZNMALD -PS.IZNOSRAB)*R.PROCENAT2/100, 0))), 2) BONUS2_PDV10, " + 
                   "ROUND(IFNULL((IFNULL(IF(TRIM(N2.RACUN) = '', (SELECT SUM(PS_S.IZNMALD - PS_S.IZNOSRAB + PS_S.IZPDV) FROM " + stara_godina + ".promets AS PS_S " + 
                   "WHERE PS_S.PDV = 10 AND PS_S.PROMETID IN(SELECT P_1.ID FROM " + stara_godina + ".promet AS P_1 WHERE P_1.SKLAID = 1 AND P_1.VRPROM = 'IZ' " + 
                   "AND P_1.DOK = CAST(SUBSTR(TRIM(N2.OPIS), LOCATE('RAC', TRIM(N2.OPIS)) + 5) AS SIGNED))), NULL), " + 
                   "IF(PS.PDV = 10, N2.DUGUJE, 0)) * RP.KASA3 / N2.DUGUJE), SUM(IF(PS.PDV = 10, (PS.IZNMALD -PS.IZNOSRAB)*R.PROCENAT3/100, 0))), 2) BONUS3_PDV10 " + 
                   "FROM nal AS N1 " + 
                   "LEFT OUTER JOIN nal_ios AS NP ON N1.SIFRA=NP.SIFRA AND N1.VRSTA=NP.VRSTAP AND N1.NALOG=NP.NALOGP AND N1.RED=NP.REDP " + 
                   "LEFT OUTER JOIN nal AS N2 ON N2.SIFRA=NP.SIFRA AND N2.VRSTA=NP.VRSTAD AND N2.NALOG=NP.NALOGD AND N2.RED=NP.REDD  " + 
                   "LEFT OUTER JOIN promets AS PS ON N2.PROMETID=PS.PROMETID   " + 
                   "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID " + 
                   "LEFT OUTER JOIN rabat AS R ON PS.RABATID = R.ID  " + 
                   "LEFT OUTER JOIN rabat_ps RP ON RP.SIFRA=N2.SIFRA AND RP.VRSTA=N2.VRSTA AND RP.NALOG=N2.NALOG AND RP.RED=N2.RED  " + 
                   "LEFT OUTER JOIN rabat_veza AS RV ON N2.SIFRA = RV.SIFRAP  " + 
                   "LEFT OUTER JOIN komt AS K ON N2.KOMTID = K.ID  " + 
                   "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA " +
                   "LEFT OUTER JOIN kont AS KONT ON N1.KONTID=KONT.ID " + 
                   "WHERE N2.SIFRA = ? AND N1.VRSTA=RV.VRSTA " +
                   " AND KONT.KONTO IN (" + konto + ")" +
                   " AND N2.KOMTID=? " +
                   " AND N1.DATN BETWEEN ? AND ? " +
                   "GROUP BY K.SIFRA,N2.RACUN) AS T  GROUP BY T.SIFRA, T.RACUN";
           
           DataDoCode.izvrsiKod(sql_pomocni, params1);
           // For each invoice, the first tier whose two rate parts sum to within 0.1 of BONUS is
           // chosen, otherwise 0. Rate-20 parts split as gross*20/120, so 120 gives tax 20 and
           // base 100; rate-10 parts use 10/110. PROCENTAT is BONUS*100 over the summed base, so
           // 50 over 1000 gives 5.00.
           sql = "SELECT DATD, DPOR AS DATISP, SIFRA, NAZIV, OPIS, RACUN, DUGUJE, BONUS, MJESTO, ADRESA, IDENTBROJ, TEL, VALUTA, ROUND((BONUS * 100) / SUM(OSNOVICA), 2) AS PROCENAT, " + 
                   " IF(ABS(BONUS - SUM(BONUS1_PDV20 + BONUS1_PDV10)) < 0.1 AND ABS(SUM(BONUS1_PDV20 + BONUS1_PDV10) - BONUS) < 0.1, " + 
                   "  " + 
                   "SUM(ROUND(IF(PDV20 = 20, BONUS1_PDV20 - (BONUS1_PDV20 * 20 / 120), 0), 2)),  " + 
                   " " + 
                   "IF(ABS(BONUS - SUM(BONUS2_PDV20 + BONUS2_PDV10)) < 0.1 AND ABS(SUM(BONUS2_PDV20 + BONUS2_PDV10) - BONUS) < 0.1, " + 
                   "  " + 
                   "SUM(ROUND(IF(PDV20 = 20, BONUS2_PDV20 - (BONUS2_PDV20 * 20 / 120), 0), 2)),  " + 
                   " " + 
                   "IF(ABS(BONUS - SUM(BONUS3_PDV20 + BONUS3_PDV10)) < 0.1 AND ABS(SUM(BONUS3_PDV20 + BONUS3_PDV10) - BONUS) < 0.1, " + 
                   "  " + 
                   "SUM(ROUND(IF(PDV20 = 20, BONUS3_PDV20 - (BONUS3_PDV20 * 20 / 120), 0), 2)), 0))) AS OSNOVICA20, " + 
                   "IF(ABS(BONUS - SUM(BONUS1_PDV20 + BONUS1_PDV10)) < 0.1 AND ABS(SUM(BONUS1_PDV20 + BONUS1_PDV10) - BONUS) < 0.1, " +
                   "  " + 
                   "SUM(ROUND(IF(PDV10 = 10, BONUS1_PDV10 - (BONUS1_PDV10 * 10 / 110), 0), 2)),  " + 
                   " " + 
                   "IF(ABS(BONUS - SUM(BONUS2_PDV20 + BONUS2_PDV10)) < 0.1 AND ABS(SUM(BONUS2_PDV20 + BONUS2_PDV10) - BONUS) < 0.1, " + 
                   "  " + 
                   "SUM(ROUND(IF(PDV10 = 10, BONUS2_PDV10 - (BONUS2_PDV10 * 10 / 110), 0), 2)),  " + 
                   " " + 
                   "IF(ABS(BONUS - SUM(BONUS3_PDV20 + BONUS3_PDV10)) < 0.1 AND ABS(SUM(BONUS3_PDV20 + BONUS3_PDV10) - BONUS) < 0.1, " +
                   "  " + 
                   "SUM(ROUND(IF(PDV10 = 10, BONUS3_PDV10 - (BONUS3_PDV10 * 10 / 110), 0), 2)), 0))) AS OSNOVICA10, " + 
                   " IF(ABS(BONUS - SUM(BONUS1_PDV20 + BONUS1_PDV10)) < 0.1 AND ABS(SUM(BONUS1_PDV20 + BONUS1_PDV10) - BONUS) < 0.1, " + 
                   "  " + 
                   "SUM(ROUND(IF(PDV20 = 20, BONUS1_PDV20 * 20 / 120, 0), 2)),  " + 
                   " " + 
                   "IF(ABS(BONUS - SUM(BONUS2_PDV20 + BONUS2_PDV10)) < 0.1 AND ABS(SUM(BONUS2_PDV20 + BONUS2_PDV10) - BONUS) < 0.1, " + 
                   "  " + 
                   "SUM(ROUND(IF(PDV20 = 20, BONUS2_PDV20 * 20 / 120, 0), 2)), " +
                   "  " + 
                   "IF(ABS(BONUS - SUM(BONUS3_PDV20 + BONUS3_PDV10)) < 0.1 AND ABS(SUM(BONUS3_PDV20 + BONUS3_PDV10) - BONUS) < 0.1, " +
                   "  " + 
                   "SUM(ROUND(IF(PDV20 = 20, BONUS3_PDV20 * 20 / 120, 0), 2)), 0))) AS PDV20,   " + 
                   "IF(ABS(BONUS - SUM(BONUS1_PDV20 + BONUS1_PDV10)) < 0.1 AND ABS(SUM(BONUS1_PDV20 + BONUS1_PDV10) - BONUS) < 0.1, " + 
                   "  " + 
                   "SUM(ROUND(IF(PDV10 = 10, BONUS1_PDV10 * 10 / 110, 0), 2)),  " + 
                   " " + 
                   "IF(ABS(BONUS - SUM(BONUS2_PDV20 + BONUS2_PDV10)) < 0.1 AND ABS(SUM(BONUS2_PDV20 + BONUS2_PDV10) - BONUS) < 0.1, " + 
                   "  " + 
                   "SUM(ROUND(IF(PDV10 = 10, BONUS2_PDV10 * 10 / 110, 0), 2)), " + 
                   "  " + 
                   "IF(ABS(BONUS - SUM(BONUS3_PDV20 + BONUS3_PDV10)) < 0.1 AND ABS(SUM(BONUS3_PDV20 + BONUS3_PDV10) - BONUS) < 0.1, "+ 
                   "  " +
                   "SUM(ROUND(IF(PDV10 = 10, BONUS3_PDV10 * 10 / 110, 0), 2)), 0))) AS PDV10   " +
                   "FROM a_temp_bonus_kasa GROUP BY SIFRA, RACUN ORDER BY SIFRA, DATD, RACUN;";
          // This query has no placeholders, so no parameters are passed.
          pom_kartica = DataCollector.vratiKursorZa(sql, null);
          report = aReport;
          naslov = Procedure.vratiNaslovReporta(report, aName);
          paramsMap.put("izv_naslov", naslov);
          configureTableAnalitikaKasa();
          PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
    }
    
    // English analytics always reports open-item amounts, with no OZNAKA filter. It applies no
    // flag, booking or KNJIGA conditions, only the year limit and the main filters.
    if (aName.equalsIgnoreCase("Analitika po kont i komitentima-eng")) {

      // The order mirrors the placeholders: company, customer, buyer, salesperson or range, then
      // the two dates.
      ArrayList<Object> params = new ArrayList<Object>();
      params.add(Procedure.sifra_preduzeca);
      if (komtid != 0) {
        params.add(komtid);
      }
      if (kupacid != 0) {
        params.add(kupacid);
      }
      if (putnik != 0 && putnikDo == 0) {
        params.add(putnik);
      }
      if (putnikDo != 0) {
        params.add(putnik);
      }
      if (putnikDo != 0) {
        params.add(putnikDo);
      }
      params.add(datumOd);
      params.add(datumDo);

      String sqlCarinaDevizeT = "";
      if (sqlCarinaDevize.length() > 0) {
        sqlCarinaDevizeT = ",T.VAL,T.DUGUJEV,T.POTRAZV";
      }
      String dodatniUslovi = "";

      if (Opcije.viseGodina &&
          (Util.getYear(datumOd) != Util.getYear(datumDo) ||
           radioDatumValute.isSelected())) {
        dodatniUslovi += " and NAL.GODINA = " + godina;
      }
      String groupBy = " group by NAL.VRSTA,NAL.NALOG,NAL.RED";
      String orderBy = " ORDER BY KONT.KONTO, " + opc_komt1 + "," + opc_komt2 +
          "," +
          opc_datum + ",NAL.NALOG,NAL.RED";

      sql =
          "SELECT T.ACCOUNT,T.CLIENT1,T.ORDER1,T.ORDER_DATE,T.ROW1,T.TYPE1,T.DOC_DATE,T.PAYMENT_CURRENCY,T.INVOICE,T.DESCRIPTION," +
          duguje+" DEBIT," + potraz+" CREDIT, " +
          "(@b:=@b+("+saldo+")) BALANCE," +
          "T.COMPANY_NAME,T.BANK_ACCOUNT," +
          "T.ACCOUNT_DESCRIPTION,T.REPRESENTATIVE,T.REPRESENTATIVE_NAME,T.LABEL1,T.ADDRESS,T.TEL,T.DESCRIPTION1,T.LOCATION," + 
          "T.AMOUNT,T.CLIENT_ID,T.ACCOUNT_ID "+sqlCarinaDevizeT +
          " FROM (SELECT @b:=0)b, ";

      // KONT.NAZIV1 supplies the account description here instead of NAZ, and every column is
      // aliased to the English names the grid setup expects.
      sql += "(SELECT (KONT.KONTO)ACCOUNT,(K.SIFRA)CLIENT1," +
          "NAL.NALOG AS ORDER1,NAL.DATN AS ORDER_DATE,NAL.RED AS ROW1,NAL.VRSTA AS TYPE1,NAL.DATD AS DOC_DATE,NAL.VALUTA AS PAYMENT_CURRENCY,NAL.RACUN AS INVOICE, " +
          "CAST(IF(DOK.SKRNAZ<>'',CONCAT(DOK.SKRNAZ,'-',NAL.NALOG,'-',NAL.OPIS),NAL.OPIS)AS CHAR) AS DESCRIPTION, " +
          (inoValuta ?
           " IF(NAL.DUGUJEV>0,NAL.DUGUJEV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.DUGUJEV<0,NAL.DUGUJEV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),0))DEBIT, " :
           " IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))DEBIT, ") +
          (inoValuta ?
           " IF(NAL.POTRAZV>0,NAL.POTRAZV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.POTRAZV<0,NAL.POTRAZV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),0))CREDIT, " :
           " IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0))CREDIT, ") +
          (inoValuta ?
           " IF(NAL.DUGUJEV>0,NAL.DUGUJEV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.DUGUJEV<0,NAL.DUGUJEV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),0))-IF(NAL.POTRAZV>0,NAL.POTRAZV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.POTRAZV<0,NAL.POTRAZV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),0)) AS BALANCE, " :
           " IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))-IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0)) AS BALANCE, ") +
          " K.NAZIV AS COMPANY_NAME,K.ZIRORAC AS BANK_ACCOUNT,KONT.NAZIV1 AS ACCOUNT_DESCRIPTION," +
          " PU.SIFRA AS REPRESENTATIVE,(PU.NAZIV)REPRESENTATIVE_NAME," +
          " (IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),IF(round(ABS(NAL.DUGUJE-NAL.POTRAZ)-SUM(IF((NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)),2)>0,'D','Z'),'O')) LABEL1," +
          " K.ADRESA AS ADDRESS,COALESCE(M.NAZIV,'') LOCATION,K.TEL AS TEL,NAL.OPIS AS DESCRIPTION1,SUM(IF(NAL.DUGUJE-NAL.POTRAZ>0,D.IZNOS,P.IZNOS))AMOUNT,NAL.KOMTID AS CLIENT_ID,NAL.KONTID AS ACCOUNT_ID  " +
          sqlCarinaDevize +
          " FROM nal AS NAL " +
          " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID " +
          " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID " +
          " LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD " +
          " LEFT OUTER JOIN putnik AS PU ON " +
          (putnikPoNalogu ?
           "NAL.PUTNIK=PU.SIFRA" : " K.PUTNIK=PU.SIFRA ") +
          " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA " + 
          leftNal_ios +
          " WHERE NAL.SIFRA=? " +
          dodatniUslovi +
          (komtid != 0 ? " AND NAL.KOMTID = ?" : "") +
          (kupacid != 0 ? " AND NAL.KUPACID = ?" : "") +
          (konto != null ? " AND KONT.KONTO IN (" + konto + ")" :
           " AND NAL.KOMTID <>0 ") +
          (putnik != 0 && putnikDo == 0 ?
           " AND " + (putnikPoNalogu ? "NAL." : "K.") + "PUTNIK = ?" : "") +
          (putnikDo != 0 ? " AND K.PUTNIK between ? and ? " : "") +
          " AND( " +
          (opc_datum) + " between ? and ? )" +
          groupBy +
          orderBy + ")T "
          ;

      pom_kartica = DataCollector.vratiKursorZa(sql, params);

      report = aReport;
      naslov = Procedure.vratiNaslovReporta(report, aName);
      paramsMap.put("izv_naslov", naslov);
      configureTableAnalitika();

      // Footer totals use the English DEBIT and CREDIT column names.
      Map<String, Double> saldaKolona =
          Procedure.vratiSaldoZaKolone(pom_kartica,
                                       new String[] {"DEBIT", "CREDIT"});
      txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(
          saldaKolona.get("DEBIT"), 2)).trim());
      txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(
          saldaKolona.get("CREDIT"), 2)).trim());
      txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(
          saldaKolona.get("DEBIT") - saldaKolona.get("CREDIT"), 2)).trim());

      PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
    }
    // Total reports: one row per group with summed debit, credit and balance, using the nal*
    // expressions built above.
    if (aName.equalsIgnoreCase("Total po kontima i komitentima") ||
        aName.equalsIgnoreCase("Total po kont/komit bez nula") ||
        aName.equalsIgnoreCase("Total po kont/komit negativan") ||
        aName.equalsIgnoreCase("Total po kontu/komit-za zatvaranje") ||
        aName.equalsIgnoreCase("Total po kontu,putniku i komt") ||
        aName.equalsIgnoreCase("Total po komitentu i kupcu") ||
        aName.equalsIgnoreCase("Total po kupcu bez nula - KREDIT") ||
        aName.equalsIgnoreCase("Total po komitentu i kontu") ||
        aName.equalsIgnoreCase("Komitentu i kontu(SALDO)") ||
        aName.equalsIgnoreCase("Total po kont/komit pozitivan")) {

      // Order mirrors the total query's placeholders: company, customer, salesperson or range,
      // buyer, dates, KNJIGA, then the amount bounds used in HAVING.
      ArrayList<Object> params = new ArrayList<Object>();
      params.add(Procedure.sifra_preduzeca);
      if (komtid != 0) {
        params.add(komtid);
      }
      if (putnik != 0 && putnikDo == 0) {
        params.add(putnik);
      }
      if (putnikDo != 0) {
        params.add(putnik);
      }
      if (putnikDo != 0) {
        params.add(putnikDo);
      }
      if (kupacid != 0) {
        params.add(kupacid);
      }

      params.add(datumOd);
      params.add(datumDo);
      if (Dodatak.komunalac_bn() && kamata != null) params.add(kamata);
      if (iznosOd != 0.0) {
        params.add(iznosOd);
      }
      if (iznosDo != 0.0) {
        params.add(iznosDo);
      }


      String dodatniUslovi = "";

      String grupingUslov = "";
      String orderBy = "";

      // This account-prefix list for totals differs from the one the analytic query uses.
      if(Dodatak.hermes() && konto==null){
          dodatniUslovi +=" and LEFT(KONT.KONTO,2) IN (20,22,43,15) ";
      }

      // Default grouping is per account and customer in the chosen name/code order.
      String groupBy =
          " group BY " +
          "KONT.KONTO, " + opc_komt1 + "," + opc_komt2;
      if (aName.equalsIgnoreCase("Total po kont/komit negativan")) {
        orderBy =
            " order BY " +
            "KONT.KONTO, " + opc_komt1 + "," + opc_komt2;
      }
      if (aName.equalsIgnoreCase("Total po kontima i komitentima")) {
        groupBy =
            " GROUP BY " +
            "KONT.KONTO," + opc_komt1 + "," + opc_komt2;
        orderBy =
            " ORDER BY " +
            "KONT.KONTO," + opc_komt1 + "," + opc_komt2;
      }
      if (aName.equalsIgnoreCase("Total po kontu,putniku i komt")) {
        groupBy = " group BY  " +
            "KONT.KONTO," +
            (putnikPoNalogu ? "NAL.PUTNIK," : "K.PUTNIK, ") + opc_komt1 + "," +
            opc_komt2;
        orderBy = " ORDER BY  " +
            "KONT.KONTO," + (putnikPoNalogu ? "NAL.PUTNIK," : "K.PUTNIK, ") +
            opc_komt1 + "," + opc_komt2;
      }
      if (aName.equalsIgnoreCase("Total po komitentu i kontu")) {
        groupBy = " group BY " +
            opc_komt1 + "," + opc_komt2 + ",KONT.KONTO ";
        orderBy = " order BY " +
            opc_komt1 + "," + opc_komt2 + ",KONT.KONTO ";
        dodatniUslovi += " and NAL.KOMTID <> 0 ";
      }
      // Groups by customer only, keeps non-zero balances and lists the largest balance first.
      if (aName.equalsIgnoreCase("Komitentu i kontu(SALDO)")) {
        groupBy = " group BY " +
            opc_komt1 + "," + opc_komt2 + " ";
        grupingUslov = " HAVING ROUND(SALDO,2)<>0";
        orderBy = " order BY " +
            "SALDO DESC, " + opc_komt1 + "," + opc_komt2 + ",KONT.KONTO ";
      }
      if (aName.equalsIgnoreCase("Total po kont/komit bez nula")) {
        grupingUslov = " HAVING ROUND(SALDO,2)<>0";
        orderBy = " ORDER BY KONT.KONTO," + opc_komt1 + "," + opc_komt2;
      }
      if (aName.equalsIgnoreCase("Total po kont/komit negativan")) {
        grupingUslov = " HAVING ROUND(SALDO,2)<0";
      }
      if (aName.equalsIgnoreCase("Total po kont/komit pozitivan")) {
        grupingUslov = " HAVING ROUND(SALDO,2)>0";
      }
      // Closing totals work per posting. For domestic amounts, replaceAll puts the
      // remaining-amount formula inside whatever expression is already there, so with EUR it ends
      // up inside the round(.../1.95583,2). Foreign currency replaces the expressions outright.
      if (aName.equalsIgnoreCase("Total po kontu/komit-za zatvaranje")) {
        if (radioInoValuta.isSelected()) {
          nalduguje = "IF(NAL.DUGUJEV>0,NAL.DUGUJEV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.DUGUJEV<0,NAL.DUGUJEV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),0))";
          nalpotraz = "IF(NAL.POTRAZV>0,NAL.POTRAZV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.POTRAZV<0,NAL.POTRAZV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),0))";
          nalsaldo = "IF(NAL.DUGUJEV>0,NAL.DUGUJEV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.DUGUJEV<0,NAL.DUGUJEV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),0))-IF(NAL.POTRAZV>0,NAL.POTRAZV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.POTRAZV<0,NAL.POTRAZV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),0))";
        }
        else {
          nalduguje = nalduguje.replaceAll("NAL.DUGUJE",
                                           "IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))");
          nalpotraz = nalpotraz.replaceAll("NAL.POTRAZ",
                                           "IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0))");
          nalsaldo = nalsaldo.replaceAll("NAL.DUGUJE-NAL.POTRAZ",
                                         " IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))-IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0))");
        }
        // Per-posting grouping with OZNAKA not 'Z' keeps only postings not fully closed; the outer
        // query below adds them up.
        groupBy = " group by NAL.VRSTA,NAL.NALOG,NAL.RED HAVING OZNAKA<>'Z'";
      }
      if (aName.equalsIgnoreCase("Total po komitentu i kupcu")) {
        groupBy = " group BY  " +
            "NAL.KUPACID, KONT.KONTO, " + opc_komt1 + "," + opc_komt2;
        orderBy = "  ORDER BY NAL.KOMTID";
      }

      // Buyer totals skip rows whose buyer code is 0 and keep non-zero balances.
      if (aName.equalsIgnoreCase("Total po kupcu bez nula - KREDIT")) {
        dodatniUslovi += " AND KU.SIFRA <> 0 ";
        groupBy = " GROUP BY  NAL.KUPACID, KONT.KONTO ";
        grupingUslov = " HAVING ROUND(SALDO,2)<>0";
        orderBy = "  ORDER BY NAL.KOMTID";
      }
      
      if (radioSaM1.isSelected()) {
        dodatniUslovi += " and K.M1 <> 0";
      }
      if (radioBezM1.isSelected()) {
        dodatniUslovi += " and K.M1 = 0";
      }
      if (radioSaUg.isSelected()) {
        dodatniUslovi += " and K.UG <> 0";
      }
      if (radioBezUg.isSelected()) {
        dodatniUslovi += " and K.UG = 0";
      }
      if (radioSaM2.isSelected()) {
        dodatniUslovi += " and K.M2 <> 0";
      }
      if (radioBezM2.isSelected()) {
        dodatniUslovi += " and K.M2 = 0";
      }
      if (radioSaMo.isSelected()) {
        dodatniUslovi += " and K.MO <> 0";
      }
      if (radioBezMo.isSelected()) {
        dodatniUslovi += " and K.MO = 0";
      }
      if (radioKnjizeno.isSelected()) {
        dodatniUslovi += " and NAL.KNJIZENO = 'D'";
      }
      if (radioNeknjizeno.isSelected()) {
        dodatniUslovi += " and NAL.KNJIZENO = 'N'";
      }
      // Amount bounds become HAVING conditions, appended with AND when a HAVING already exists;
      // iznosOd 100 adds "ROUND(SALDO,2) >= ?" bound to 100.
      if(iznosOd!=0.0){
        if(grupingUslov.contains("HAVING") || groupBy.contains("HAVING")) grupingUslov+=" AND ROUND(SALDO,2) >= ?";
        else grupingUslov = " HAVING ROUND(SALDO,2) >= ?";
      }
      if(iznosDo!=0.0){
        if(grupingUslov.contains("HAVING") || groupBy.contains("HAVING")) grupingUslov+=" AND ROUND(SALDO,2) <= ?";
        else grupingUslov = " HAVING ROUND(SALDO,2) <= ?";
      }
      // Every label except closing wraps the nal* expressions in SUM; the closing expressions
      // already contain SUM over nal_ios, so they only get parentheses and are grouped per
      // posting.
      sql = "SELECT (KONT.KONTO)KONTO,(K.SIFRA)KOMI,K.NAZIV,COALESCE(M.NAZIV,'') K_"+Nazivi.MJESTO(false)+",COALESCE(M.NAZIV,'') MJESTO,K.TEL," +
          ( (kasaKupac && kasaKupacKredit == 2.0) ?
           " KU.SIFRA, KU.NAZIV AS KUPAC, " : "") +
          (!aName.equalsIgnoreCase("Total po kontu/komit-za zatvaranje") ?
           " SUM(" : "(") +
          nalduguje+ ")DUGUJE," +
          (!aName.equalsIgnoreCase("Total po kontu/komit-za zatvaranje") ?
           "SUM(" : "(") +
          nalpotraz+ ")POTRAZ," +
          (!aName.equalsIgnoreCase("Total po kontu/komit-za zatvaranje") ?
           "SUM(" : "(") +
          nalsaldo + ") as SALDO,KONT.NAZ," +
          " PU.SIFRA AS PUTNIK,(PU.NAZIV)NAZ_PUTNIK,K.ADRESA  " +
          (aName.equalsIgnoreCase("Total po kontu/komit-za zatvaranje") ?
           ",(IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),IF(round(ABS(NAL.DUGUJE-NAL.POTRAZ)-SUM(IF((NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)),2)>0,'D','Z'),'O')) OZNAKA"
           : "") +
          " FROM nal AS NAL " +
          " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID " +
          " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID " +
          " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA " +
          (Dodatak.termonova() ?" LEFT OUTER JOIN komt_ugovor AS UG ON NAL.UGOVORID=UG.ID ":"")+
          " LEFT OUTER JOIN putnik AS PU ON " +
          (putnikPoNalogu ?
           "NAL.PUTNIK=PU.SIFRA" : " K.PUTNIK=PU.SIFRA ") +
          ( (kasaKupac && kasaKupacKredit == 2.0) ?
           " LEFT OUTER JOIN kupac AS KU ON NAL.KUPACID=KU.ID" : "") +
          (aName.equalsIgnoreCase("Total po kontu/komit-za zatvaranje") ?
           leftNal_ios : "") +
          " WHERE NAL.SIFRA=? " +
          dodatniUslovi +
          (komtid != 0 ? " AND NAL.KOMTID = ?" : "") +
          (konto != null ? " AND KONT.KONTO IN (" + konto + ")" :
           " AND NAL.KOMTID <>0 ") +
          (putnik != 0 && putnikDo == 0 ?
           " AND " + (putnikPoNalogu ? "NAL." : "K.") + "PUTNIK = ?" : "") +
          (putnikDo != 0 ? " AND K.PUTNIK between ? and ? " : "") +
          (kupacid != 0 ? " AND NAL.KUPACID = ?" : "") +
          " AND( " +
          (opc_datum) + " between ? and ? )" +
          (Dodatak.komunalac_bn() ? (kamata!=null ? " AND NAL.KNJIGA = ?" : "") :"") +
          groupBy +
          grupingUslov +
          orderBy;
      // The per-posting closing rows are summed again, grouping by column position: 1 is KONTO, 2
      // is KOMI and 3 is NAZIV, ordered by the name/code choice. Only groups with both debit and
      // credit non-zero are kept.
      if (aName.equalsIgnoreCase("Total po kontu/komit-za zatvaranje")) {
        String sqlPom = sql;
        sql = "SELECT T.KONTO,T.KOMI,T.NAZIV,T.K_"+Nazivi.MJESTO(false)+",T.MJESTO,T.TEL," +
              ( (kasaKupac && kasaKupacKredit == 2.0) ?
               " T.SIFRA, T.KUPAC, " : "") +
              "SUM(T.DUGUJE)DUGUJE,SUM(T.POTRAZ)POTRAZ,SUM(T.SALDO)SALDO,"+
              "T.NAZ,T.PUTNIK,T.NAZ_PUTNIK,T.ADRESA FROM ("+sqlPom+")T GROUP BY 1," +
              (radioNazivKomt.isSelected() ?
               "3,2 " : "2,3 ") +
              " HAVING DUGUJE<>0 AND POTRAZ<>0" +
              " ORDER BY 1," +
              (radioNazivKomt.isSelected() ?
               "3,2 " : "2,3 ");
      }
      pom_kartica = DataCollector.vratiKursorZa(sql, params);

      report = aReport;
      naslov = Procedure.vratiNaslovReporta(report, aName);
      paramsMap.put("izv_naslov", naslov);
      configureTableTotali();

      // Here the report is prepared before the footer totals are computed, unlike the analytic
      // branches.
      PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
      Map<String, Double> saldaKolona =
          Procedure.vratiSaldoZaKolone(pom_kartica,
                                       new String[] {"DUGUJE", "POTRAZ"});
      txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(
          saldaKolona.get("DUGUJE"), 2)).trim());
      txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(
          saldaKolona.get("POTRAZ"), 2)).trim());
      txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(
          saldaKolona.get("DUGUJE") - saldaKolona.get("POTRAZ"), 2)).trim());
    }

    // Every path that does not return reaches the superclass handler, including labels that match
    // no branch above.
    super.printPressed(aControl, aName, aReport);
  }



	/**
	 * Grid setup for the saldo summary; the column names match the aliases saldo gives its columns
	 * through Nazivi.
	 */
	@Override
	protected void configureTable()
	{
		if (pom_kartica.getColumnCount() != 0)
		{
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "Naziv", 280, 300, 450);
			SwingUtil.setColumn(tblSpisak, Nazivi.Mjesto(false), 200, 220, 230);
			SwingUtil.setColumn(tblSpisak, "Sifra", 40, 60, 70);
			SwingUtil.setColumn(tblSpisak, Nazivi.Dospjelo(false), 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, Nazivi.Nedospjelo(false), 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "Saldo", 80, 100, 120);
		}
		super.configureTable();
	}

	/**
	 * Shapes the grid for analytic results: visible columns get widths and detail columns stay in
	 * the model at width 0. The choice between English and local names follows the report template
	 * set in printPressed.
	 */
	protected void configureTableAnalitika()
	{
		if (pom_kartica.getColumnCount() != 0)
		{
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			if (report.equalsIgnoreCase("analitikapokontuikom-eng"))
			{
				SwingUtil.setColumn(tblSpisak, "ACCOUNT", 40, 60, 70);
				SwingUtil.setColumn(tblSpisak, "CLIENT1", "CLIENT", 30, 50, 60);
				SwingUtil.setColumn(tblSpisak, "ORDER1", "ORDER", 30, 50, 60);
				SwingUtil.setColumn(tblSpisak, "ORDER_DATE", 50, 70, 80);
				SwingUtil.setColumn(tblSpisak, "ROW1", "ROW", 30, 50, 60);
				SwingUtil.setColumn(tblSpisak, "TYPE1", "TYPE", 20, 40, 50);
				SwingUtil.setColumn(tblSpisak, "DOC_DATE", 50, 70, 80);
				SwingUtil.setColumn(tblSpisak, "PAYMENT_CURRENCY", 50, 70, 80);
				SwingUtil.setColumn(tblSpisak, "INVOICE", 60, 80, 100);
				SwingUtil.setColumn(tblSpisak, "DESCRIPTION", 80, 150, 390);
				SwingUtil.setColumn(tblSpisak, "DEBIT", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "CREDIT", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "BALANCE", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "LABEL1", "LABEL", 10, 15, 20);
				SwingUtil.setColumn(tblSpisak, "COMPANY_NAME", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "BANK_ACCOUNT", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "ACCOUNT_DESCRIPTION", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "LOCATION", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "ADDRESS", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "TEL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DESCRIPTION1", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "AMOUNT", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "CLIENT_ID", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "ACCOUNT_ID", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "REPRESENTATIVE", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "REPRESENTATIVE_NAME", 0, 0, 0);
			}
			else
			{
				SwingUtil.setColumn(tblSpisak, "KONTO", 40, 60, 70);
				SwingUtil.setColumn(tblSpisak, "KOMI", 30, 50, 60);
				if (Dodatak.termonova()) SwingUtil.setColumn(tblSpisak, "UGOVOR", 30, 50, 60);
				// Buyer columns exist only when the kupac join was added, under the same condition
				// as in the query.
				if (kasaKupac == true && kasaKupacKredit == 2)
				{
					SwingUtil.setColumn(tblSpisak, "KUPAC", 30, 50, 60);
					SwingUtil.setColumn(tblSpisak, "NAZVIKUPACA", 0, 0, 0);
				}
				SwingUtil.setColumn(tblSpisak, "NALOG", 30, 50, 60);
				SwingUtil.setColumn(tblSpisak, "DATN", 50, 70, 80);
				SwingUtil.setColumn(tblSpisak, "RED", 30, 50, 60);
				SwingUtil.setColumn(tblSpisak, "VRSTA", 20, 40, 50);
				SwingUtil.setColumn(tblSpisak, "DATD", 50, 70, 80);
				SwingUtil.setColumn(tblSpisak, "VALUTA", 50, 70, 80);
				SwingUtil.setColumn(tblSpisak, "RACUN", 60, 80, 100);
				SwingUtil.setColumn(tblSpisak, "OPIS", 80, 150, 390);
				SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "SALDO", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "OZNAKA", 10, 15, 20);

				SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "ZIRORAC", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "TEL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "OPIS_SAM", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOMTID", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KONTID", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "PUTNIK", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZ_PUTNIK", 0, 0, 0);

				if (report.equalsIgnoreCase("analitikapokontuikomBonus"))
				{
					SwingUtil.setColumn(tblSpisak, "DATISP", 50, 70, 80);
				}

				if (report.equalsIgnoreCase("analitikapokontuiputnikuprocenat"))
				{
					SwingUtil.setColumn(tblSpisak, "PROC", 50, 60, 80);
					SwingUtil.setColumn(tblSpisak, "IZNOS_PROC", 80, 120, 130);
				}
				// Ove kolone NEZELIM da se vide u devizama
				if (sqlCarinaDevize.equalsIgnoreCase(",NAL.VAL,NAL.DUGUJEV,NAL.POTRAZV"))
				{
					// Only the plain foreign column list matches here, so with the open-items
					// foreign variant these columns stay visible.
					SwingUtil.setColumn(tblSpisak, "VAL", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "DUGUJEV", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "POTRAZV", 0, 0, 0);
				}
			}
		}
		super.configureTable();
	}

	/**
	 * Grid setup for the KASA bonus result, whose column names come from the final select over
	 * a_temp_bonus_kasa.
	 */
	protected void configureTableAnalitikaKasa()
	{
		if (pom_kartica.getColumnCount() != 0)
		{
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			SwingUtil.setColumn(tblSpisak, "SIFRA", 50, 50, 80);
			SwingUtil.setColumn(tblSpisak, "DATD", 50, 70, 80);
			SwingUtil.setColumn(tblSpisak, "DATISP", 50, 70, 80);
			SwingUtil.setColumn(tblSpisak, "VALUTA", 50, 70, 80);
			SwingUtil.setColumn(tblSpisak, "RACUN", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "OPIS", 170, 200, 220);
			SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "BONUS", 80, 100, 120);

			SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "TEL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IDENTBROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PROCENAT", 50, 70, 80);

			SwingUtil.setColumn(tblSpisak, "OSNOVICA20", 50, 70, 100);
			SwingUtil.setColumn(tblSpisak, "OSNOVICA10", 50, 70, 100);
			SwingUtil.setColumn(tblSpisak, "PDV20", 50, 70, 100);
			SwingUtil.setColumn(tblSpisak, "PDV10", 50, 70, 80);
		}
		super.configureTable();
	}

	/**
	 * Grid setup for total results; K_ plus the place-name label is the visible place column, and
	 * the duplicate MJESTO is hidden.
	 */
	protected void configureTableTotali()
	{
		if (pom_kartica.getColumnCount() != 0)
		{
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "KONTO", 40, 60, 70);
			SwingUtil.setColumn(tblSpisak, "KOMI", 30, 50, 60);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 220, 230);
			SwingUtil.setColumn(tblSpisak, "K_" + Nazivi.MJESTO(false), 170, 200, 220);
			SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "TEL", 80, 100, 170);
			SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "SALDO", 80, 100, 120);

			SwingUtil.setColumn(tblSpisak, "NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PUTNIK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZ_PUTNIK", 0, 0, 0);

		}
		super.configureTable();
	}

	/**
	 * Builds a per-customer summary of balance split into due and not-due parts as of datumDo,
	 * shows it in the grid and footer. unosIspravanDo calls it when the user leaves the Kamata or
	 * Iznos od field.
	 */
	public void saldo()
	{
		// Customer and account IDs are looked up again here, because this runs during field
		// validation before printPressed.
		if (Opcije.komtpred)
		{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}

		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = findCol("komt", "ID");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (Opcije.kontpred)
		{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("KONTO", konto);
		rs = findCol("kont", "ID");
		kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// Unlike printPressed, the year limit is added whenever several years share one table,
		// whatever the date range.
		String dodatniUslovi = "";
		if (radioKnjizeno.isSelected())
		{
			dodatniUslovi += " and NAL.KNJIZENO = 'D'";
		}
		if (radioNeknjizeno.isSelected())
		{
			dodatniUslovi += " and NAL.KNJIZENO = 'N'";
		}
		if (Opcije.viseGodina)
		{
			dodatniUslovi += " and NAL.GODINA = " + godina;
		}

		// Parameter order follows the placeholders in the query below
		ArrayList<Object> params = new ArrayList<>();
		// The two due-date comparisons in the select list come first, so datumDo is added twice
		// before the WHERE parameters.
		params.add(datumDo);
		params.add(datumDo);
		params.add(Procedure.sifra_preduzeca);
		if (komtid != 0)
			params.add(komtid);
		// Accounts are bound as parameters, one per code and trimmed; "2010, 2020" gives "?,?"
		// with values 2010 and 2020. This works because konto was just reread unquoted by
		// saEkrana.
		StringBuilder kontoParametri = new StringBuilder();
		if (konto != null)
		{
			for (String k : konto.split(","))
			{
				if (kontoParametri.length() > 0)
					kontoParametri.append(",");
				kontoParametri.append("?");
				params.add(k.trim());
			}
		}
		if (putnik != 0 && putnikDo == 0)
			params.add(putnik);
		if (putnikDo != 0)
			params.add(putnik);
		if (putnikDo != 0)
			params.add(putnikDo);
		params.add(datumOd);
		params.add(datumDo);
		if (Dodatak.komunalac_bn())
		{
			if (kamata != null)
				params.add(kamata);
		}

		// Not-due is the debit of rows due after datumDo, and due is the balance minus that. Debit
		// 700 due earlier, debit 300 due later and credit 200 give saldo 800, not-due 300 and due
		// 500. Accounts starting with "4" use credit minus debit instead.
		String SQL_LIST = "SELECT K.NAZIV AS 'Naziv',K.SIFRA AS 'Sifra',COALESCE(M.NAZIV,'') AS '" + Nazivi.Mjesto(false) + "',"
				+ ((konto != null && konto.substring(0, 1).equalsIgnoreCase("4"))
						? " SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) AS '" + Nazivi.Dospjelo(false) + "',"
								+ // dospjelo
								" SUM(IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE)) AS '" + Nazivi.Nedospjelo(false) + "',"
								+ // nedospjelo
								" SUM(NAL.POTRAZ-NAL.DUGUJE) AS 'Saldo'" // saldo
						: "SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS  '" + Nazivi.Dospjelo(false) + "'," + // dospjelo
								"SUM(IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS  '" + Nazivi.Nedospjelo(false) + "'," + // nedospjelo
								"SUM(NAL.DUGUJE-NAL.POTRAZ) AS 'Saldo'"
				)
				+ " FROM nal AS NAL "
				+ " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"
				+ " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID" + " LEFT OUTER JOIN putnik AS P ON K.PUTNIK=P.SIFRA"
				+ " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
				+ " WHERE NAL.SIFRA = ?"
				+ dodatniUslovi
				+ (komtid != 0 ? " AND NAL.KOMTID = ?" : "")
				+ (konto != null ? " AND KONT.KONTO IN (" + kontoParametri + ")" : " AND NAL.KOMTID <>0 ")
				+ (putnik != 0 && putnikDo == 0 ? " AND K.PUTNIK = ?" : "") + (putnikDo != 0 ? " AND K.PUTNIK between ? and ? " : "")
				+ ((radioDatumDok.isSelected()) ? " AND DATD>= ? AND DATD<=?" : (radioDatumNalog.isSelected()) ? " AND DATN>= ? AND DATN<=?" : " AND NAL.VALUTA>= ? AND NAL.VALUTA<=?")
				+ (Dodatak.komunalac_bn() ? (kamata != null ? " AND NAL.KNJIGA = ?" : "") : "")
				+ ((radioNazivKomt.isSelected()) ? " GROUP BY K.NAZIV,K.SIFRA" : "GROUP BY K.SIFRA,K.NAZIV");
		// The summary replaces whatever report was in pom_kartica, so the grid and footer now show
		// this summary.
		pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params);
		configureTable();

		// The footer reuses the debit and credit fields for the due and not-due sums.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]
		{ Nazivi.Dospjelo(false), Nazivi.Nedospjelo(false), "Saldo" });

		txtSaldoDuguje.setText((NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(Nazivi.Dospjelo(false)), 2))).trim());
		txtSaldoPotraz.setText((NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(Nazivi.Nedospjelo(false)), 2))).trim());
		txtSaldo.setText((NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("Saldo"), 2))).trim());
	}

	/**
	 * In edit mode, opens the posting behind the clicked row when the result has VRSTA, NALOG and
	 * RED columns. It then copies columns 1 and 2 of that row into the customer fields, so what
	 * lands there depends on the column order of the current result.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{
		if (aEditMode && pom_kartica.containsColum("VRSTA") && pom_kartica.containsColum("NALOG") && pom_kartica.containsColum("RED"))
		{
			application.showFrameNalog(pom_kartica.getIntAtCol(aRow, "VRSTA"), pom_kartica.getIntAtCol(aRow, "NALOG"), pom_kartica.getIntAtCol(aRow, "RED"));
		}

		txtSifrakNatpis.setText(pom_kartica.getValueAt(aRow, 2).toString());
		txtSifrak.setText(pom_kartica.getValueAt(aRow, 1).toString());
		// Triggers the same name lookup that leaving the customer field would.
		NazivPoKljucuListener.odreagujZa(txtSifrak);
	}

	/**
	 * Registered only on the four date radios: choosing due date widens Datum od to 01.01.0001 so
	 * earlier due dates are included; any other choice puts it back to 1 January of the working
	 * year.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (radioDatumValute.isSelected())
			txtDatumOd.setText("01.01.0001");
		else
			txtDatumOd.setText("01.01." + godina);
	}

}
