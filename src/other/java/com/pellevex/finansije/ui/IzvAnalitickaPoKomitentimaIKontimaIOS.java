/*
 * Drives a report screen for partner and account analytics over the nal ledger. The west panel
 * collects filters (partner, IOS note, sales rep, region, account list, date range, currency
 * ratio, day and amount ranges), the east panel holds one button per report, and the table lists
 * per-partner due, not-due and balance totals. saEkrana copies the screen into fields, and
 * unosIspravanDo checks the inputs in screen order up to a given control. printPressed picks a
 * branch by the button's display name, builds parameterised SQL, sometimes reworks rows in Java,
 * and passes cursor and parameter map to PokreniReport once the print dialog is confirmed.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvAnalitickaPoKomitentimaIKontimaIOS extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Public and static, so every open instance shares the last query text; saldo and onShow
	 * overwrite it before each mdlSpisak.setQuery.
	 */
	public static String SQL_LIST = "";
	public static String SQL_SALDO = "";

	private JTextField txtSifrak, txtSifrakNatpis;
	private JTextField txtNapomena, txtNapomenaNatpis;
	private JTextField txtPutnik, txtPutnikNatpis;
	private JTextField txtRegija, txtRegijaNatpis;
	private JTextField txtKonto, txtKontoNatpis;
	private JTextField txtDatumOd, txtDatumDo, txtDanOd, txtDanDo, txtIznosOd, txtIznosDo;
	private JTextField txtDospelo, txtNedospelo, txtSaldo;
	private JTextField txtValuta, txtOznakaValute;
	private JRadioButton radioDatumDok, radioDatumNalog,radioNazivKomt,
			radioSifraKomt,radioPotvrdaUsaglasenosti,radioPotvrdaDuga,
			radioSaM, radioBezM, radioSviM,radioSaUg, radioBezUg, radioSviUg,
			radioKnjizeno, radioNeknjizeno, radioSve,radioPutnik,radioPutnik1;

	/**
	 * Company year read in the constructor; printPressed appends it as a literal NAL.GODINA filter
	 * when Opcije.viseGodina is on.
	 */
	private int godina = 0;
	/**
	 * Filter values filled by saEkrana; zero means no filter, and each query adds its matching
	 * WHERE clause and parameter only when the value is non-zero. komtid is the partner's table
	 * ID, looked up from the code sifrak.
	 */
	private int regija = 0, sifrak = 0, napomena = 0, komtid = 0, putnik = 0;
    /**
     * Holds one account code or a comma-separated list of codes, or null when the field is empty
     * (set by saEkrana through nullIfEmpty).
     */
    private String konto = "";
	/**
	 * Parsed from the date fields; unosIspravanDo rejects a null value or a start after the end
	 * before any report query runs.
	 */
	private Date datumOd = null, datumDo = null;
	private int danOd = 0, danDo = 0;
	/**
	 * valuta is the currency ratio that amounts are divided by in SQL; every query passes 1
	 * instead when it is 0, so an empty ratio leaves amounts unchanged.
	 */
	private double iznosOd = 0, iznosDo = 0, dospjelo = 0, nedospjelo = 0, saldo = 0, valuta = 0;
	private String oznaka_valute = "";
	/**
	 * SQL fragments set by saEkrana: opc_datum names the date column (document or booking date),
	 * opc_komt1/opc_komt2 give primary and secondary partner ordering.
	 */
	private String opc_datum = "";
	private String opc_komt1 = "",opc_komt2 = "";
	/**
	 * Instance fields, not locals: they carry the remaining payment pool from row to row inside
	 * the IOS matching loop and are reset at each new partner.
	 */
	private double priv_potraz, suma_nakon_umanjenja=0;	
	/**
	 * True when the DODATAKPOPREDUZECU option has one specific value; it selects the logo variants
	 * of some reports.
	 */
	private boolean opcija_infos ;
	boolean opcija_trigma;
	/**
	 * Empty cursor handed to the print dialog of the opening-balance report; the data actually
	 * printed there comes from a local cursor of the same name.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	/**
	 * Backs the on-screen summary table; saldo and onShow load it with SQL_LIST.
	 */
	private DBTableModel mdlSpisak;
	
	
	/**
	 * Sets up the frame, installs mdlSpisak as the table model and sizes the window. The input
	 * fields must already exist when the body reaches txtPutnik, so they are built before this
	 * point.
	 */
	public IzvAnalitickaPoKomitentimaIKontimaIOS(Application aApp) {
		super(aApp);
		setTitle("Analitika po komitentima i kontima");
		godina = Procedure.godina_preduzeca;
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		getTable().setFocusable(false);
		pack();
		// Users with application level 7 are pinned to their own sales rep code: the field is
		// read-only (see initComponents) and is filled here, and NazivPoKljucuListener.odreagujZa
		// runs on the field right after it is filled.
		if (Procedure.kor_ovl_apl == 7) {
			putnik = Procedure.kor_javna;
			txtPutnik.setText("" + putnik);
			NazivPoKljucuListener.odreagujZa(txtPutnik);
		}		
	    // Both option flags are computed again here after they were set in initComponents.
	    opcija_infos = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 262d;
	    opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
	}

	/**
	 * Builds every input control and its listeners. Each code field follows the same pattern: a
	 * numeric document limiting length, a ProveraUnosaListener bound to this frame, a
	 * NazivPoKljucuListener writing into the read-only natpis field beside it, and a key listener
	 * for browsing.
	 */
	protected void initComponents() {
		// Computed here as well because the radio buttons below read opcija_trigma while they are
		// created.
		opcija_infos = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 262d;
	    opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		txtSifrak = SwingUtil.createSelectAllTextField(75,true,4);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(360);
		// The natpis field is what unosIspravanDo tests later: a non-zero code with an empty
		// natpis counts as an unknown code.
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		txtNapomena = SwingUtil.createSelectAllTextField(75, true, 4);
		txtNapomena.addFocusListener(new ProveraUnosaListener(this));
		txtNapomena.setDocument(new NumberDocument(6));
		txtNapomenaNatpis = SwingUtil.createReadOnlyTextField(360);
		txtNapomena.addFocusListener(new NazivPoKljucuListener(txtNapomena, txtNapomenaNatpis, "NAPOMENA", "SIFRA", "NAZIV"));
		txtNapomena.addKeyListener(KeyListeners.browseNapomena(txtNapomena, application));
		// Level-7 users get a read-only rep field, matching the fixed value the constructor writes
		// into it.
		if (Procedure.kor_ovl_apl == 7) {
			txtPutnik = SwingUtil.createReadOnlyTextField(75,4);
		} else {
			txtPutnik = SwingUtil.createSelectAllTextField(75, true, 4);
		}
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.setDocument(new NumberDocument(6));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(360);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));
		txtRegija= SwingUtil.createSelectAllTextField(75, true, 4);
		txtRegija.addFocusListener(new ProveraUnosaListener(this));
		txtRegija.setDocument(new NumberDocument(6));
		txtRegijaNatpis = SwingUtil.createReadOnlyTextField(360);
		txtRegija.addFocusListener(new NazivPoKljucuListener(txtRegija, txtRegijaNatpis, "REGIJA", "SIFRA", "NAZIV"));
		txtRegija.addKeyListener(KeyListeners.browseRegija(txtRegija, application));

		txtKonto = SwingUtil.createSelectAllTextField(120, true);
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		// A string document (up to 30 chars) rather than a number one, so the user can type
		// several account codes separated by commas.
		txtKonto.setDocument(new StringDocument(30));
		txtKontoNatpis = SwingUtil.createReadOnlyTextField(315);
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application,true));
	
		txtDatumOd = SwingUtil.createSelectAllTextField(75,true,4);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());
		txtDatumDo = SwingUtil.createSelectAllTextField(75,true,4);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());
		txtDanOd = SwingUtil.createSelectAllTextField(50,true,4);
		txtDanOd.addFocusListener(new ProveraUnosaListener(this));
		txtDanOd.setDocument(new NumberDocument(4));
		txtDanDo = SwingUtil.createSelectAllTextField(50,true,4);
		txtDanDo.addFocusListener(new ProveraUnosaListener(this));
		txtDanDo.setDocument(new NumberDocument(4));
		txtIznosOd = SwingUtil.createSelectAllTextField(75,true,4);
		txtIznosOd.addFocusListener(new ProveraUnosaListener(this));
		// Amount filters take up to 6 integer digits and 2 decimals; they are used by the
		// unpaid-invoice filters and the saldo-range report.
		txtIznosOd.setDocument(new NumberDocument(6, 2));
		txtIznosDo = SwingUtil.createSelectAllTextField(75,true,4);
		txtIznosDo.addFocusListener(new ProveraUnosaListener(this));
		txtIznosDo.setDocument(new NumberDocument(6, 2));

		// Read-only totals beneath the table, written by saldo.
		txtDospelo = SwingUtil.createReadOnlyTextField(99,4);
		txtNedospelo = SwingUtil.createReadOnlyTextField(99,4);
		txtSaldo = SwingUtil.createReadOnlyTextField(99,4);

		// The default date basis follows the ANALITIKA_PO_NALOGU option: booking date when on,
		// document date otherwise.
		if (Opcija.ukljuceno(Opcija.ANALITIKA_PO_NALOGU)){
			radioDatumDok = SwingUtil.createJRadioButton("Po datumu dokumenta",false);
			radioDatumNalog = SwingUtil.createJRadioButton("Po datumu naloga",true);
		}else{
			radioDatumDok = SwingUtil.createJRadioButton("Po datumu dokumenta",true);
			radioDatumNalog = SwingUtil.createJRadioButton("Po datumu naloga",false);	
		}
		
		radioNazivKomt = SwingUtil.createJRadioButton("Poredano po nazivu komitenta",false);
		radioSifraKomt = SwingUtil.createJRadioButton("Poredano po šifri komitenta",true);
		radioPotvrdaUsaglasenosti = SwingUtil.createJRadioButton("Potvrda usaglašenosti",true);
		radioPotvrdaDuga = SwingUtil.createJRadioButton("Potvrda duga",false);
		radioSaM = SwingUtil.createJRadioButton("Sa M", false);
		radioBezM = SwingUtil.createJRadioButton("Bez M", false);
		radioSviM = SwingUtil.createJRadioButton("Svi", true);
		radioSaUg = SwingUtil.createJRadioButton("Sa Ug", false);
		radioBezUg = SwingUtil.createJRadioButton("Bez Ug", false);
		radioSviUg = SwingUtil.createJRadioButton("Svi", true);
		// radioPutnik starts selected and radioPutnik1 is created only when opcija_trigma is on.
		// Otherwise no group is built for them, radioPutnik stays selected, and every report joins
		// reps through K.PUTNIK.
		radioPutnik= SwingUtil.createJRadioButton("Putnik", true);
		if(opcija_trigma)
		radioPutnik1 = SwingUtil.createJRadioButton("Putnik1", false);
		// When ZABRANJENO_BRISANJE holds the value 3, "Sve" (no booking filter) is the default;
		// otherwise only booked rows are preselected.
		double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos == 3D ? false: true);
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo",false);
		radioSve = SwingUtil.createJRadioButton("Sve",opcijaBezBrisanjaIznos  == 3D ? true:false);
		txtOznakaValute = SwingUtil.createSelectAllTextField(35, true);
		txtOznakaValute.addFocusListener(new ProveraUnosaListener(this));
		// Currency label of up to 3 chars; it is paired with the ratio field and unosIspravanDo
		// requires both or neither.
		txtOznakaValute.setDocument(new StringDocument(3, true));
		txtValuta = SwingUtil.createSelectAllTextField(75, true, 4);
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		// Ratio field allowing 3 integer and 5 decimal digits.
		txtValuta.setDocument(new NumberDocument(3, 5));

	}

	/**
	 * Creates one button per report. Each action carries a display name and a report path, and
	 * printPressed compares aName to these exact names, so renaming a button without changing
	 * printPressed leaves its branch unreachable.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0,1);
		// Read once for the button layout; printPressed reads the same option again to add
		// currency columns.
		boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE); 
		content.add(createButton(new IzvStampaPodatakaAction(this, "Analitika po kontima i komitentima Poc. stanje", 
				 "finansije/analitikapokontuikomOdnosValute")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Računi po komitentima i kontima", "finansije/RacunKomtKont")));
		// Report variants depend on option values: the logo layouts are picked when one option
		// flag is on or DODATAKPOPREDUZECU has one particular value.
		content.add(createButton(new IzvStampaPodatakaAction(this, "-I O S-", 
				!Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)!=890 ? "finansije/IOSzatvoren" : "finansije/IOSzatvorenLogo")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "-I O S- (sint)", 
				Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==890 ? "finansije/IOSzatvorenLogo" : "finansije/IOSzatvoren")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "-I O S- (totali)", 
				!Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)!=890 ? "finansije/IosNule" : "finansije/IosNuleLogo")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "-I O S- (sa nulama)", 
				Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==890 ? "finansije/IosNuleLogo" : "finansije/IosNule")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "-I O S- (otvorene stavke)", 
				!opcija_infos && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) !=890 ? "finansije/IosOtvoreneStavke" : "finansije/IosOtvoreneStavkeLogo")));
		// Nested choice: the foreign-currency layout wins over the ICM layout, which wins over the
		// logo layout, with the plain layout as fallback.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Usaglašavanje potraživanja i obaveza", 
				opcija_carina_devize ? "finansije/usaglasavanjepotraziobavezadevize": Opcija.ukljuceno(Opcija.ICM) ? "finansije/usaglasavanjepotraziobavezaICM" : 
					opcija_infos ? "finansije/usaglasavanjepotraziobavezaLogo" : "finansije/usaglasavanjepotraziobaveza")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled " + Nazivi.dospjelih(false) + " valuta",
				opcija_carina_devize ? "finansije/pregledpovalutidevize" : "finansije/pregledpovaluti")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Neplaćeni računi-istekla Valuta-dob.", "finansije/AnalKomtKont")));
		// This button and the next share one report path; printPressed gives them different ORDER
		// BY clauses (due date first versus partner first).
		content.add(createButton(new IzvStampaPodatakaAction(this, "Neplaćeni računi po Valuti/Putnik-datum", "finansije/AnalKontPutnikKomtIosValuta1")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Neplaćeni računi po Valuti/Putnik-komt", "finansije/AnalKontPutnikKomtIosValuta1")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Neplaćeni računi po Valuti/Putnik-komt-TOTAL", "finansije/AnalKontPutnikKomtIosValutaTotal")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Neplaćeni računi po Valuti-TOTAL", "finansije/AnalKontPutnikKomtIosValuta_total")));
		// Extra button shown only for verzija "H" with the TRIGEMA option; its name switches on
		// the tax columns and one-month window in printPressed.
		if(Opcije.verzija.equalsIgnoreCase("H") && Opcija.ukljuceno(Opcija.TRIGEMA)){
			content.add(createButton(new IzvStampaPodatakaAction(this, "Neplaćeni računi po Valuti(OPZ)", "finansije/AnalKontPutnikKomtIosValutaTrigemaHrvatska")));	
		}
		aContainer.add(content);
	}

	/**
	 * Top row of three radio groups: M filter, Ug filter and booking status.
	 */
	protected void layoutComponentsNorth(Container aContainer) {
		
		JPanel content = createGridPane(1, 3);
		boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSaM); rBtns.add(radioBezM); rBtns.add(radioSviM);
		content.add(SwingUtil.createRadioGroupPane(rBtns));
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSaUg); rBtns.add(radioBezUg); rBtns.add(radioSviUg);
		content.add(SwingUtil.createRadioGroupPane(rBtns));
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioKnjizeno); rBtns.add(radioNeknjizeno); rBtns.add(radioSve);
		// The booking group is shown only under ZABRANJENO_BRISANJE. Without that option the group
		// stays hidden and "Sve" is forced, so no NAL.KNJIZENO filter is applied.
		if(opcijaBezBrisanja) 
			content.add(SwingUtil.createRadioGroupPane(rBtns,false));
		else
		{
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}
		aContainer.add(content);
	}

	protected void layoutComponentsSouth(Container aContainer) {
	}

	/**
	 * Left side: the radio groups for date basis, partner ordering, confirmation type and
	 * (optionally) rep link on top, then one row per filter, then the summary table with its
	 * totals row.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content1 = createBorderPane();
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioDatumDok); rBtns.add(radioDatumNalog);
		row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioNazivKomt); rBtns.add(radioSifraKomt);
		row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioPotvrdaUsaglasenosti); rBtns.add(radioPotvrdaDuga);
		row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
		// radioPutnik1 exists only under opcija_trigma, so this group is built under the same
		// flag.
		if (opcija_trigma) {
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioPutnik); rBtns.add(radioPutnik1);
		row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
		}
		content1.add(row, BorderLayout.NORTH);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent :", 92));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Napomena IOS:", 92));
		row.add(txtNapomena);
		row.add(txtNapomenaNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Trg. Putnik:", 92));
		row.add(txtPutnik);
		row.add(txtPutnikNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Regija:", 92));
		row.add(txtRegija);
		row.add(txtRegijaNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:", 92));
		row.add(txtKonto);
		row.add(txtKontoNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od :", 92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("Do:", 20));
		row.add(txtDatumDo);
		row.add(SwingUtil.createJLabel("Oznaka valute:", 108));
		row.add(txtOznakaValute);
		row.add(SwingUtil.createJLabel("odnos:", 42));
		row.add(txtValuta);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Br. dana od:", 92));
		row.add(txtDanOd);
		row.add(SwingUtil.createJLabel("Do:", 46));
		row.add(txtDanDo);
		row.add(SwingUtil.createJLabel("Iznos od:", 92));
		row.add(txtIznosOd);
		row.add(SwingUtil.createJLabel("Do:", 43));
		row.add(txtIznosDo);
		content.add(row);

		// Table in a scroll pane with the three totals fields under it; the blank 142-wide label
		// pushes the totals toward the amount columns.
		JPanel content2 = createBorderPane();
		content2.add(SwingUtil.wrapInScrollPane(getTable(), true, false),
				BorderLayout.NORTH);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ukupno:", 52));
		row.add(SwingUtil.createJLabel("", 142));
		row.add(txtDospelo);
		row.add(txtNedospelo);
		row.add(txtSaldo);
		content2.add(row, BorderLayout.CENTER);
		content1.add(content, BorderLayout.CENTER);
		content1.add(content2, BorderLayout.SOUTH);
		aContainer.add(content1);
	}

	/**
	 * Copies every input into the fields; unparsable or empty numbers become 0 and an empty date
	 * becomes whatever Util.strToDate returns for it.
	 */
	public void saEkrana() {
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		napomena = NumberUtil.strToIntDef(txtNapomena.getText().trim(), 0);
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		regija = NumberUtil.strToIntDef(txtRegija.getText().trim(), 0);
		// Not trimmed here, so spaces typed around commas stay in konto; vratiIdSvihKonta and
		// kontaKaoParametri trim each code themselves.
		konto = TextUtil.nullIfEmpty(txtKonto.getText());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		danOd = NumberUtil.strToIntDef(txtDanOd.getText().trim(), 0);
		danDo = NumberUtil.strToIntDef(txtDanDo.getText().trim(), 0);
		iznosOd = NumberUtil.strToDoubleDef(txtIznosOd.getText().trim(), 0.0);
		iznosDo = NumberUtil.strToDoubleDef(txtIznosDo.getText().trim(), 0.0);
		// The chosen fragment is pasted directly into SQL as the date column for filters and
		// ordering.
		opc_datum = radioDatumDok.isSelected() ? " NAL.DATD " : " NAL.DATN " ;
		// Sorting by name puts K.NAZIV first and K.SIFRA second, and the reverse for sorting by
		// code; both are pasted into ORDER BY clauses.
		opc_komt1= radioNazivKomt.isSelected() ? " K.NAZIV " : " K.SIFRA " ;
		opc_komt2= radioNazivKomt.isSelected() ? " K.SIFRA " : " K.NAZIV " ;
		oznaka_valute = txtOznakaValute.getText().trim();
		valuta = NumberUtil.strToDoubleDef(txtValuta.getText().trim(), 0.0);
	}

	/**
	 * Checks fields in screen order and returns true as soon as it reaches aControl, so only
	 * fields before the given control are checked. printPressed passes the button, which matches
	 * no field, so every check runs; a failure shows a message, refocuses the field and returns
	 * false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Returns before saEkrana, so checking the first field reads nothing from the screen.
		if (aControl == txtSifrak)
			return true;
		saEkrana();
		if ((sifrak != 0) && (txtSifrakNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu sifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		if (aControl == txtNapomena)
			return true;
		// Checking txtPutnik returns here before the rep check runs; that check only applies to
		// controls further down.
		if (aControl == txtPutnik)
			return true;
		if ((putnik != 0) && (txtPutnikNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu sifru putnika.");
			SwingUtil.setFocusTo(txtPutnik, true);
			return false;
		}
		if (aControl == txtRegija)
			return true;
		if ((regija != 0) && (txtRegijaNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru regije.");
			SwingUtil.setFocusTo(txtRegija, true);
			return false;
		}
		
		// Leaving the account field resets the dates to the full company year each time. For one
		// DODATAKPOPREDUZECU value it also fills in a fixed list of four accounts and locks the
		// field.
		if (aControl == txtKonto){
			txtDatumOd.setText("01.01."+ Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
			if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1080) {
				txtKonto.setText("2010,2020,2030,2040");
				txtKonto.setEditable(false);
			}	
			return true;	
		}	
			
		// A comma-separated list never gets a name, so lists skip the unknown-account check.
		if ((konto!=null) && (txtKontoNatpis.getText().length() == 0) && (!txtKonto.getText().contains(","))) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu sifru konta.");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}
		boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		// With the KRUSIK_KASA option and authority level 3, a single account must start with
		// "201"; a comma list is exempt.
		if (!(konto != null && (konto.startsWith("201"))) && (opcKrusik && Procedure.ovlascenje == 3) && !txtKonto.getText().contains(",")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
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
		// Equal dates pass; only a start strictly after the end is refused.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtOznakaValute)
			return true;
		if (aControl == txtValuta)
			return true;
		// A ratio without a label, or a label without a ratio, is rejected; both must be given
		// together or both left empty.
		if (valuta != 0 && oznaka_valute.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Oznaku valute je neophodno unijeti!");
			SwingUtil.setFocusTo(txtOznakaValute, true);
			return false;
		}
		if (valuta == 0 && oznaka_valute.length() != 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Valuta je neophodno unijeti!");
			SwingUtil.setFocusTo(txtValuta, true);
			return false;
		}
		// Leaving the days-from field refreshes the summary table and totals through saldo, using
		// the filters just read.
		if (aControl == txtDanOd) {
			saldo();
			return true;
		}
		if (aControl == txtDanDo)
			return true;
		if (aControl == txtIznosOd)
			return true;
		if (aControl == txtIznosDo)
			return true;
		
		return true;
	}

	/**
	 * Turns a comma-separated code list into a comma-separated list of kont IDs for pasting into
	 * IN(...). Each code gets its own conditions set before findCol, with SIFRAP added when
	 * Opcije.kontpred is on. A code with no match contributes 0, so for example two codes where
	 * only the first exists yield "15, 0" if the first has ID 15. Returns null for null input, and
	 * callers then drop the account filter.
	 */
	private String vratiIdSvihKonta(String konta) {
		if (konta==null)
			return null;
		String[] sifreKonta = konta.split(",");
		String idSvihKonta="";
		for (int i = 0; i < sifreKonta.length; i++) {
			if(Opcije.kontpred)
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("KONTO", sifreKonta[i].trim());
			CursorTableModel rs = findCol("kont", "ID");
			// An unknown code is not skipped but written as ID 0, which keeps the list
			// syntactically valid.
			int idkonta = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			idSvihKonta = idSvihKonta + idkonta;
			if (i != sifreKonta.length-1)
				idSvihKonta = idSvihKonta + ", ";
		}
		return idSvihKonta;
	}

	// Adds the typed konto codes as query parameters and returns the matching placeholder list for IN(...).
	private String kontaKaoParametri(ArrayList<Object> aParams) {
		// "NULL" adds no parameter and makes IN(NULL) match no rows; callers reach this only after
		// the account check has passed.
		if (konto == null)
			return "NULL";
		String[] sifreKonta = konto.split(",");
		String upitnici = "";
		for (int i = 0; i < sifreKonta.length; i++) {
			aParams.add(sifreKonta[i].trim());
			// For input "2010, 2020" this adds "2010" and "2020" to aParams and returns "?,?".
			upitnici = upitnici + (i > 0 ? "," : "") + "?";
		}
		return upitnici;
	}

	/**
	 * Validates, resolves the partner and accounts, fills a shared report parameter map, then runs
	 * each branch whose name matches aName. Every branch pushes its parameters in the exact order
	 * its placeholders appear in the SQL text. Each branch shows a StampaDialog and returns
	 * without printing if it is cancelled.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		saEkrana();
		if (!unosIspravanDo(aControl))
			return;
		// Chooses which partner column links to the rep table; every query that filters on
		// PU.SIFRA depends on this join.
		String joinZaPutnika = radioPutnik.isSelected() ? " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA " : " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK1=PU.SIFRA ";
		// Joins payment pairings in nal_ios twice: D where this row is the debit side, P where it
		// is the credit side. With Opcije.fin_vk the join also matches document type and counts a
		// pairing only if the other row's date is on or before a bound parameter (datumDo, or one
		// month later for the OPZ report). That adds two placeholders the callers must fill.
		String leftNal_ios = 	Opcije.fin_vk ?
				
				 	" LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA AND NAL.VRSTA=D.VRSTAD "
		            + (Opcije.viseGodina ? " AND NAL.GODINA=D.GODINA " : "")
		            + " AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD"
		            + " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA "
		            + (Opcije.viseGodina ? " AND NN.GODINA=D.GODINA " : "")
		            + " AND NN.VRSTA=D.VRSTAP AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND "+(aName.equalsIgnoreCase("Neplaćeni računi po Valuti(OPZ)") ? "NN.DATD<=DATE_ADD(?, INTERVAL 1 MONTH)" : "NN.DATD <= ?") +")>0 "
		            + " LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA AND NAL.VRSTA=P.VRSTAP "
		            + (Opcije.viseGodina ? " AND NAL.GODINA=P.GODINA " : "")
		            + "  AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP"
		            + "  AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA "
		            + (Opcije.viseGodina ? " AND NN1.GODINA=P.GODINA " : "")
		            + " AND NN1.VRSTA=P.VRSTAD AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND "+(aName.equalsIgnoreCase("Neplaćeni računi po Valuti(OPZ)") ? "NN1.DATD<=DATE_ADD(?, INTERVAL 1 MONTH) " : "NN1.DATD <= ?") +")>0 "
		            :
		            	" LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA "
		            		+ (Opcije.viseGodina ? " AND NAL.GODINA=D.GODINA " : "")
		            		+ "  AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD"
		            		+ " LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA "
		            		+ (Opcije.viseGodina ? " AND NAL.GODINA=P.GODINA " : "")
		            		+ "  AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP";
		// This report needs a resolvable account (a name in natpis) or a comma list.
		if (aName.equalsIgnoreCase("Usaglašavanje potraživanja i obaveza") && txtKontoNatpis.getText().length() == 0 && !txtKonto.getText().contains(",")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite konto !");
			SwingUtil.setFocusTo(txtKonto, true);
			return;
		}
		// The same account rule for the IOS and unpaid reports; passing it means konto is
		// non-null, which the substring calls in the unpaid branch rely on.
		if ((aName.equalsIgnoreCase("-I O S-") || aName.equalsIgnoreCase("-I O S- (sint)")
				|| aName.equalsIgnoreCase("-I O S- (sa nulama)")
				|| aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-datum")
				|| aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-komt")
				|| aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-komt-TOTAL")
				|| aName.equalsIgnoreCase("Neplaćeni računi po Valuti(OPZ)")
				|| aName.equalsIgnoreCase("Neplaćeni računi po Valuti-TOTAL"))&& (txtKontoNatpis.getText().length() == 0 && !txtKonto.getText().contains(",") )) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite konto !");
			SwingUtil.setFocusTo(txtKonto, true);
			return;
		}
		// For the overdue-supplier report a typed account must start with "22" under verzija "H"
		// or with "43" otherwise; an empty account is allowed and the query then falls back to
		// accounts starting with "43".
		if (aName.equalsIgnoreCase("Neplaćeni računi-istekla Valuta-dob.")
				&& (konto != null && konto.length() > 1 && 
				!konto.substring(0,2).equalsIgnoreCase(Opcije.verzija.equalsIgnoreCase("H") ? "22" : "43"))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite konto dobavljača ili prazno!");
			SwingUtil.setFocusTo(txtKonto, true);
			return;
		}
		// Looks up the partner row by code (scoped to the company when Opcije.komtpred is on); no
		// match gives komtid 0 and an empty ident number, which removes the partner filter
		// wherever komtid is tested.
		if(Opcije.komtpred)
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = readTab("komt");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		String ident_broj = !rs.isEmpty() ? rs.getStringAtCol("IDENTBROJ") : "";
		// The IDs are pasted into the SQL text, not bound as parameters, so they add no entries to
		// the parameter lists.
		String idSvihKonta = vratiIdSvihKonta(konto);
		boolean opcija_logo=Opcija.ukljuceno(Opcija.MEDIKOFARM) || opcija_infos || Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 890 ; 
		// Values the report templates read by name; it is filled once and reused by whichever
		// branch runs, and each branch adds izv_naslov from its dialog.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("DATUMOD", Util.formatDate(datumOd));
		paramsMap.put("DATUMDO", Util.formatDate(datumDo));
		paramsMap.put("DATUMDO1", datumDo);
		paramsMap.put("PO_DATUMU", radioDatumDok.isSelected() ? " PO DATUMU DOKUMENTA " : " PO DATUMU NALOGA ");
		paramsMap.put("PUTNIK", putnik);
		paramsMap.put("opc_datum", opc_datum);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca); 
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
   		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
   		paramsMap.put("godina_preduzeca",  Procedure.godina_preduzeca); 
   		paramsMap.put("ident_preduzeca", Procedure.identbroj_preduzeca);
   		paramsMap.put("KONTO", konto);
   		paramsMap.put("NAZ", TextUtil.nullIfEmpty(txtKontoNatpis.getText()));
   		// A fixed placeholder date passed for templates that compare against the "empty" due date
   		// value.
   		paramsMap.put("NULL_DATUM",Util.strToDate("01.01.0001") );
   		paramsMap.put("ident_broj", ident_broj);
   		// Unbraced nested if: the MEDIKOFARM/else block below runs only when opcija_logo is true.
   		if(opcija_logo)
   		if(Opcija.ukljuceno(Opcija.MEDIKOFARM))
   		{
   			// Image paths are built from Opcije.staragod with forward slashes turned into
   			// backslashes, plus a gif subfolder; the stamp file name depends on verzija "S".
   			paramsMap.put("pecat",new String(Opcije.staragod.replace('/','\\')+"gif\\"+ (Opcije.verzija.equalsIgnoreCase("S") ? "pecat_srb" : "pecat_cg") + ".gif"));
   			paramsMap.put("logo",new String(Opcije.staragod.replace('/','\\')+"gif\\"+ (Opcije.verzija.equalsIgnoreCase("S") ? "pecat_srb" : "pecat_cg") + ".gif"));
   		}else
   		{
   			paramsMap.put("pecat",new String(Opcije.staragod.replace('/','\\')+"gif\\"+ "pecat" + ".gif"));
   			if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==890)
   			paramsMap.put("logo",new String(Opcije.staragod.replace('/','\\')+"gif\\"+"pecat" + ".gif"));
   		}	
   		paramsMap.put("oznakaValute", oznaka_valute);
   		paramsMap.put("potvrdaDuga", radioPotvrdaDuga.isSelected());
		// The texts below are picked by Opcije.verzija, giving spelling variants of the same
		// confirmation wording for the letter-style reports.
		paramsMap.put("MOLBA", (Opcije.verzija.equalsIgnoreCase("S")) ? "Molimo Vas da nam vratite jedan overen primerak." : "Molimo Vas da nam vratite jedan ovjeren primjerak.");
		paramsMap.put("UPIT1", (Opcije.verzija.equalsIgnoreCase("S") || Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("C")) ? "Usaglašenost gore navedenog salda potvrđujemo pečatom i potpisom odgovornog lica:" : "");
		paramsMap.put("UPIT", (Opcije.verzija.equalsIgnoreCase("S")) ? "Napomena : Osporavamo iskazano stanje u celini" : "Napomena : Osporavamo iskazano stanje u cjelini");
		// Default currency label per verzija ("S", "H", "C", other), replaced by the typed
		// oznaka_valute when one is given.
		paramsMap.put("VALUTA", (Opcije.verzija.equalsIgnoreCase("S")) ? (!oznaka_valute.equalsIgnoreCase("") ? " "+oznaka_valute : " DIN")+" iz sledećih razloga:" : (Opcije.verzija.equalsIgnoreCase("H") ? (!oznaka_valute.equalsIgnoreCase("") ? " "+oznaka_valute : " HRK")+" iz slijedećih razloga:" :
										(Opcije.verzija.equalsIgnoreCase("C") ? (!oznaka_valute.equalsIgnoreCase("") ? " "+oznaka_valute : " EUR")+" iz sljedećih razloga:" :(!oznaka_valute.equalsIgnoreCase("") ? " "+oznaka_valute : " KM")+" iz sledećih razloga:") ));
		paramsMap.put("DJELIMICNO",(Opcije.verzija.equalsIgnoreCase("S")) ? "  delimično za iznos od" : (Opcije.verzija.equalsIgnoreCase("H") ? " djelomično za iznos od": "  djelimično za iznos od"));
		paramsMap.put("POVERILAC",(Opcije.verzija.equalsIgnoreCase("S")) ? ((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) ==1172) ? "Primalac IOS-a:" : "Poverilac :"): (Opcije.verzija.equalsIgnoreCase("H") ? " Dužnik:":"Povjerilac :" ));
		paramsMap.put("POTVRDJUJEMO",(Opcije.verzija.equalsIgnoreCase("H") ? "Potvrđujemo suglasnost otvorenih stavki":"Potvrđujemo saglasnost otvorenih stavki" ));
		String napomenaOpc = "";
		// Concatenates the non-blank OPIS1..OPIS20 columns of the chosen note, each followed by a
		// space; no note or no matching row gives an empty string.
		if(napomena != 0) {
			dodajUslov("SIFRA", napomena);
	    	CursorTableModel napom = readTab("napomena");
	    	if (!napom.isEmpty()){
	    		napomenaOpc = "";
	    		for (int i = 1; i < 21; i++)
	    		{
	    			napomenaOpc = napomenaOpc + (napom.getStringAtCol("OPIS"+i).trim().length() > 0 ? (napom.getStringAtCol("OPIS"+i)+" ") : "");
	    		}	    		
	    	}	    	
	    }
		paramsMap.put("NAPOMENA", napomenaOpc);
		paramsMap.put("ZRACUN",(Opcije.verzija.equalsIgnoreCase("S") ? "Tekući račun:":"Žiro račun:" ));
		// Header suffix describing the active filters. The saldo range part applies only to the
		// "saldo bez nula" name; for example iznosOd 100 and iznosDo 500 give " SALDO OD : 100.0
		// DO : 500.0".
		String chek = radioSaM.isSelected() ? " (SA M)" : (radioBezM.isSelected() ? " (BEZ M)" : "");
		chek = chek + (radioSaUg.isSelected() ? " (SA UG)" : (radioBezUg.isSelected() ? " (BEZ UG)" : ""));
		chek = chek+(aName.equalsIgnoreCase("Total po kontima i komit. saldo bez nula") ? ((iznosOd!=0 ? " SALDO OD : "+iznosOd : "")
				+	(iznosOd!=0 && iznosDo!=0  ? " DO : "+iznosDo : "")
				+(iznosOd==0 && iznosDo!=0 ? " SALDO OD : "+iznosDo : "" )): "");
		// Booking-status and year conditions shared by most branches; the open-items branch
		// rebuilds its own copy.
		String dodatniUslovi = "";
		if(radioKnjizeno.isSelected())
			dodatniUslovi += " and NAL.KNJIZENO = 'D'";
		if(radioNeknjizeno.isSelected())
			dodatniUslovi += " and NAL.KNJIZENO = 'N'";
		if (Opcije.viseGodina)
			dodatniUslovi += " and NAL.GODINA = "+godina;
		paramsMap.put("chek", chek);
		boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
		// Adds currency amount columns to three report families when CARINA_DEVIZE is on; the
		// leading comma lets it be appended after any select list.
		String sqlCarinaDevize = opcija_carina_devize && (aName.contains("Analitika po kontima i komitentima")
				|| aName.contains("Usaglašavanje potraživanja i obaveza")
				|| aName.contains("Pregled " + Nazivi.dospjelih(false) + " valuta"))
                ? ",NAL.VAL,NAL.DUGUJEV,NAL.POTRAZV" : "";
		boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);
		paramsMap.put("valutas", (opcija_sep ? "EURO" : "VALUTA"));
		String sql = "";
		String sql1 = "";
		ArrayList<Object> params = new ArrayList<Object>();
		CursorTableModel racun = new CursorTableModel();
		CursorTableModel racun_komt_kont = new CursorTableModel();
		CursorTableModel racun1 = new CursorTableModel();
		String mesto_naziv = "(M.NAZIV)";
		// Under opcija_trigma the place column shows code and name together; otherwise only the
		// name.
		if (opcija_trigma) {
			mesto_naziv = "concat((''+M.SIFRA),' ',M.NAZIV)";
		}
		// Opening balance report: one grouped "POC. STANJE" row per account and partner for
		// everything before the period, UNIONed with the individual rows of the period.
		if (aName.equalsIgnoreCase("Analitika po kontima i komitentima Poc. stanje")) {
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica, sifrak);
			if (!sd.execute()) return;
			paramsMap.put("izv_naslov",  sd.naslovIzvjestaja());
			ArrayList<Object> params1 = new ArrayList<Object>();
				// Placeholder order for the first SELECT: three ratio divisors, company, then the
				// optional partner, rep and region, then the cutoff date; the second SELECT
				// repeats this pattern and adds the end date.
				params1.add(valuta==0 ? 1 :  valuta);
				params1.add(valuta==0 ? 1 :  valuta);
				params1.add(valuta==0 ? 1 :  valuta);
				params1.add(Procedure.sifra_preduzeca);
				if (komtid != 0)
					params1.add(new Integer(komtid));
				if (putnik != 0)
					params1.add(new Integer(putnik));
				if (regija != 0)
					params1.add(new Integer(regija));
				// Adds one day in milliseconds, so rows dated on datumOd fall into the opening
				// balance (< datumOd+1) and the detail part starts one day later.
				params1.add(new java.sql.Date(datumOd.getTime()+86400000l));
				params1.add(valuta==0 ? 1 :  valuta);
				params1.add(valuta==0 ? 1 :  valuta);
				params1.add(valuta==0 ? 1 :  valuta);
				params1.add(Procedure.sifra_preduzeca);
				if (komtid != 0)
					params1.add(new Integer(komtid));
				if (putnik != 0)
					params1.add(new Integer(putnik));
				if (regija != 0)
					params1.add(new Integer(regija));
				params1.add(new java.sql.Date(datumOd.getTime()+86400000l));
				params1.add(new java.sql.Date(datumDo.getTime()));
				String orderBy = " ORDER BY KONTO ,KOMI,DATD,NALOG,RED ";
				// Grouping by account plus both partner ordering columns collapses each
				// account/partner into a single opening row with summed debit and credit.
				String groupBy = " GROUP BY KONT.KONTO, "+opc_komt1+","+opc_komt2;
				 
			    sql = "SELECT NAL.NALOG,NAL.RED,NAL.DATD,NAL.DATN,NAL.VRSTA,K.ADRESA,K.ZIRORAC,K.TEL, (K.SIFRA)KOMI,(KONT.KONTO)KONTO, ('POC. STANJE     ')OPIS,'          'RACUN,ROUND(SUM(NAL.DUGUJE) / ?, 2)  " +
			  		"DUGUJE,ROUND(SUM(NAL.POTRAZ) / ?, 2) POTRAZ,K.NAZIV,KONT.NAZ," + mesto_naziv +" MJESTO,"+
			  		" NAL.DATD VALUTA,PU.SIFRA PUTNIK,(PU.NAZIV)NAZ_PUTNIK, (' ') OZNAKA," +
			  		" NAL.OPIS OPIS_SAM,ROUND((NAL.DUGUJE-NAL.DUGUJE) / ?, 2)IZNOS  "+
				 " FROM nal AS NAL " +
				 " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID " +
				 " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
				 " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+ 
				 " LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA "+ 
				 " LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD " + 
				 joinZaPutnika + 
			     " WHERE NAL.SIFRA=? " + dodatniUslovi +
			      ((komtid != 0) ? " AND NAL.KOMTID = ?" : "")+
			      ((idSvihKonta != null)? " AND NAL.KONTID IN (" + idSvihKonta + ")" : "")+
			      ((putnik != 0) ? " AND PU.SIFRA = ?" : "")+
			      ((regija != 0) ? " AND R.SIFRA = ?" : "")+
				 " AND " + opc_datum + " < ? "+
				  groupBy+
				  "UNION ";
				 
				 sql +="SELECT NAL.NALOG,NAL.RED,NAL.DATD,NAL.DATN,NAL.VRSTA,K.ADRESA,K.ZIRORAC,K.TEL, (K.SIFRA)KOMI,(KONT.KONTO)KONTO, CONCAT_WS(' - ',DOK.SKRNAZ,''+NAL.NALOG,NAL.OPIS)OPIS,NAL.RACUN,ROUND(NAL.DUGUJE / ?, 2) AS DUGUJE, ROUND(NAL.POTRAZ / ?, 2) AS POTRAZ,K.NAZIV,KONT.NAZ,"
					+ mesto_naziv +" MJESTO,"
					+ " NAL.VALUTA,PU.SIFRA PUTNIK,(PU.NAZIV)NAZ_PUTNIK, (' ') OZNAKA,"
					 + " NAL.OPIS OPIS_SAM,ROUND((NAL.DUGUJE-NAL.DUGUJE) / ?, 2) AS IZNOS  "
					 + " FROM nal AS NAL "+
					 " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID " +
					 " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID " +
					 " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
					" LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA "+ 
					" LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD " +
					joinZaPutnika +
					" WHERE NAL.SIFRA=? " + dodatniUslovi +
					      ((komtid != 0) ? " AND NAL.KOMTID = ?" : "")+
					      ((idSvihKonta != null)? " AND NAL.KONTID IN (" + idSvihKonta + ")" : "")+
					      ((putnik != 0) ? " AND PU.SIFRA = ?" : "")+
					      ((regija != 0) ? " AND R.SIFRA = ?" : "")+
					" AND( " + opc_datum + " between ? and ? )" +
					orderBy ;
				// Local cursor that shadows the field; this is the data sent to the report, while
				// the dialog above received the empty field.
				CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql, params1);
				new PokreniReport(aReport, pom_kartica, paramsMap, application, 
						sd.naStampac, sd.stampacOpciono);
		}	

		// IOS statements and the invoice list: fetch each partner's rows, then match total
		// payments against invoices in Java and mark closed (Z) or partly closed (D) rows.
		if (aName.equalsIgnoreCase("Računi po komitentima i kontima")
				|| aName.equalsIgnoreCase("-I O S-")
				|| aName.equalsIgnoreCase("-I O S- (sint)")
			) {
			// Four divisors for DUGUJE, POTRAZ and the two zero-valued columns SALDO and ZATVOREN
			// that Java fills later.
			params.add(valuta==0 ? 1 :  valuta);
			params.add(valuta==0 ? 1 :  valuta);
			params.add(valuta==0 ? 1 : valuta);
			params.add(valuta==0 ? 1 : valuta);
			params.add(Procedure.sifra_preduzeca);

			// The test uses sifrak but adds komtid; the SQL uses the same sifrak test, so the
			// placeholder count still matches.
			if(sifrak != 0)
				params.add(komtid);
			if (putnik != 0)
				params.add(new Integer(putnik));
			if (regija != 0)
				params.add(new Integer(regija));
			// Called at this point so the account code parameters land after the region and before
			// the dates, matching where the IN(...) list sits in the WHERE clause.
			String sintKonta = aName.equalsIgnoreCase("-I O S- (sint)") ? kontaKaoParametri(params) : "";
			
			params.add(datumOd);
			params.add(datumDo);
			
			sql = 
					"SELECT NAL.DATD,NAL.DATN,NAL.RACUN,NAL.OPIS," +
					" ROUND(NAL.DUGUJE / ?, 2) AS DUGUJE, ROUND(NAL.POTRAZ / ?, 2) AS POTRAZ,"+
					"KONT.KONTO,KONT.NAZ, K.SIFRA AS KOMI,(K.ID)KOMTID,K.NAZIV,"+
					mesto_naziv+" MJESTO,K.ADRESA,K.IDENTBROJ,"+
				 	" ROUND((NAL.DUGUJE-NAL.DUGUJE) / ?, 2) AS SALDO, ROUND((NAL.DUGUJE-NAL.DUGUJE) / ?, 2) AS ZATVOREN,(' ') AS OZNAKA"+
					" FROM nal AS NAL" +
					" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"+
					" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+
					" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
					" LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA "+ 		
					joinZaPutnika +
					" WHERE NAL.SIFRA=? " + dodatniUslovi +
				 	((sifrak != 0) ? " AND NAL.KOMTID = ?" : "")+
					((putnik != 0) ? " AND PU.SIFRA = ?" : "")+
					((regija != 0) ? " AND R.SIFRA = ?" : "")+
					(aName.equalsIgnoreCase("-I O S- (sint)")? " AND left(trim(KONT.KONTO),4) IN("+sintKonta+") " : ((idSvihKonta != null)? " AND NAL.KONTID IN (" + idSvihKonta + ")" : ""))+
					" AND "+opc_datum+" between ? and ? " +
					" ORDER BY  "+
					opc_komt1+","+opc_komt2+",KONT.KONTO,"+opc_datum;
			double priv_duguje = 0;
			racun = DataCollector.vratiKursorZa(sql, params);
			double priv_saldo = 0;
			int komiw = 0;
			
			// Column layout of racun_komt_kont; each row vector added to it must follow this
			// order.
			Vector<String> kolone = new Vector<String>();
			kolone.add("DATD");
			kolone.add("DATN");
		    kolone.add("RACUN");
		    kolone.add("OPIS");
		    kolone.add("DUGUJE");
		    kolone.add("POTRAZ");
		    kolone.add("KOMI");
		    kolone.add("NAZIV");
		    kolone.add("MJESTO");
		    kolone.add("ADRESA");
			kolone.add("IDENTBROJ");	    	
		    kolone.add("SALDO");
		    kolone.add("ZATVOREN");
		    kolone.add("OZNAKA");
		    kolone.add("KONTO");
		    kolone.add("NAZ");
		    racun_komt_kont = new CursorTableModel(kolone);
		    
		    // For each partner, the payment pool is the partner's total credit plus the absolute
		    // value of any negative debits or credits. Walking the partner's rows in order, each
		    // row whose debit exceeds its credit uses up the pool: in full if enough remains,
		    // otherwise partially. The running SALDO is kept in the same pass.
		    for (int i = 0; i < racun.getRowCount(); i++) 
			{
		    	
				// A new partner code starts a new group: the balance and pool are reset and the
				// pool is fetched with one aggregate query over the same filters and period.
				if (racun.getIntAtCol(i, "KOMI") != komiw){   
					priv_saldo = 0;			
					priv_potraz = 0;	
					suma_nakon_umanjenja = 0;
					double neg_duguje = 0;
					double neg_potraz = 0;
				ArrayList<Object> params1 = new ArrayList<Object>();
					params1.add(valuta==0 ? 1 :  valuta);
					params1.add(valuta==0 ? 1 :  valuta);
					params1.add(valuta==0 ? 1 :  valuta);
					params1.add(valuta==0 ? 1 :  valuta);
					params1.add(Procedure.sifra_preduzeca);
					params1.add(racun.getIntAtCol(i, "KOMTID"));
					// The returned placeholder text is ignored because sql1 reuses sintKonta; only
					// the parameters are needed, in the same position before the dates.
					if (aName.equalsIgnoreCase("-I O S- (sint)"))
						kontaKaoParametri(params1);
					params1.add(datumOd);
					params1.add(datumDo);
					sql1 = "SELECT  ROUND(SUM(NAL.DUGUJE) / ?, 2)DUGUJE,ROUND(SUM(NAL.POTRAZ) / ?,2)POTRAZ,ROUND(SUM(IF(NAL.DUGUJE<0,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) / ?, 2) " +
							"AS NEG_DUGUJE, ROUND(SUM(IF(NAL.POTRAZ<0,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) / ?, 2) AS NEG_POTRAZ,(K.ID)KOMTID,KONT.KONTO,KONT.NAZ "+
							"FROM nal AS NAL LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
							"LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
							"WHERE NAL.SIFRA=? "+ dodatniUslovi +
							" AND NAL.KOMTID = ?"+
							(aName.equalsIgnoreCase("-I O S- (sint)")? " AND left(trim(KONT.KONTO),4) IN("+sintKonta+") " : ((idSvihKonta != null)? " AND NAL.KONTID IN (" + idSvihKonta + ")" : ""))+
							" AND "+opc_datum+" between ? and ? "+
							" GROUP BY KOMTID";
					racun1 = DataCollector.vratiKursorZa(sql1, params1);			
					boolean result = !racun1.isEmpty();
					neg_duguje = result ? racun1.getDoubleAtCol("NEG_DUGUJE") : 0;
					neg_potraz = result ? racun1.getDoubleAtCol("NEG_POTRAZ") : 0;
					priv_potraz = result ? racun1.getDoubleAtCol("POTRAZ") : 0;
					// Negative amounts (e.g. reversals) count toward the pool by size; with credit
					// 150, a debit of -20 and no negative credits, the pool is 170.
					priv_potraz += Math.abs(neg_duguje) + Math.abs(neg_potraz);
				}

    		komiw = racun.getIntAtCol(i, "KOMI");	
    		// Default carry-over: a row that closes nothing passes the pool on unchanged.
    		suma_nakon_umanjenja = priv_potraz;
    		// Running balance within the partner: previous SALDO plus this row's debit minus
    		// credit.
    		racun.setValueAt((priv_saldo + (racun.getDoubleAtCol(i, "DUGUJE")- racun.getDoubleAtCol(i, "POTRAZ"))), i, "SALDO");
			priv_saldo = racun.getDoubleAtCol(i, "SALDO");
			priv_duguje = racun.getDoubleAtCol(i, "DUGUJE")- racun.getDoubleAtCol(i, "POTRAZ");
			if (priv_duguje > 0){
				priv_duguje = NumberUtil.round(priv_duguje, 2);
				priv_potraz = NumberUtil.round(priv_potraz, 2);
						// Full close: pool 150 and net debit 100 mark the row Z with ZATVOREN 100,
						// leaving 50 for the next row.
						if((priv_potraz >= priv_duguje)){
							racun.setValueAt(racun.getDoubleAtCol(i, "DUGUJE"), i, "ZATVOREN");
							racun.setValueAt("Z", i, "OZNAKA");
							suma_nakon_umanjenja = priv_potraz - priv_duguje;
						}
						// Partial close: with 50 left and net debit 80, the row gets ZATVOREN 50
						// and mark D, and the pool drops to 0. A row reached with the pool already
						// 0 keeps its blank mark.
						if ((priv_potraz < priv_duguje) && (priv_potraz > 0)){
							racun.setValueAt(priv_potraz, i, "ZATVOREN");
							racun.setValueAt("D", i, "OZNAKA");
							suma_nakon_umanjenja = 0;
						}
			}
			priv_potraz = suma_nakon_umanjenja;
			}
			
			
			// IOS output keeps only partly closed rows and rows with net debit that got no mark;
			// fully closed rows and credit rows are left out.
			if (aName.equalsIgnoreCase("-I O S-") || aName.equalsIgnoreCase("-I O S- (sint)")){
				for (int i = 0; i < racun.getRowCount(); i++) {
					
					if (racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("D") || 
							(racun.getDoubleAtCol(i, "DUGUJE") > racun.getDoubleAtCol(i, "POTRAZ") &&
							!racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("D") &&
							!racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("Z"))) {
			    		Vector<Object> red = new Vector<Object>();
			    		red.add(racun.getDateAtCol(i,"DATD"));
			    		red.add(racun.getDateAtCol(i,"DATN"));
			    		red.add(racun.getStringAtCol(i,"RACUN"));
			    		red.add(racun.getStringAtCol(i,"OPIS"));
			    		red.add(racun.getDoubleAtCol(i,"DUGUJE"));
			    		red.add(racun.getDoubleAtCol(i,"POTRAZ"));
			    		red.add(racun.getIntAtCol(i,"KOMI"));
			    		red.add(racun.getStringAtCol(i,"NAZIV"));
			    		red.add(racun.getStringAtCol(i,"MJESTO"));		    	    
			    		red.add(racun.getStringAtCol(i,"ADRESA"));
			    		red.add(racun.getStringAtCol(i,"IDENTBROJ"));		    	    
			    		red.add(racun.getDoubleAtCol(i,"SALDO"));
			    		red.add(racun.getDoubleAtCol(i,"ZATVOREN"));
			    		red.add(racun.getStringAtCol(i,"OZNAKA"));
			    		red.add(racun.getStringAtCol(i,"KONTO"));
			    		red.add(racun.getStringAtCol(i,"NAZ"));		    	    
			    	    
						racun_komt_kont.addRow(red);
			    	}
		    	}
	    		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, racun_komt_kont, sifrak);
		   		if (!sd.execute()) return;
	    	    paramsMap.put("izv_naslov",  sd.naslovIzvjestaja());
	    	    new PokreniReport(aReport, racun_komt_kont, paramsMap, application, 
						sd.naStampac, sd.stampacOpciono);
			}
		    // The invoice list prints every row, with the Z/D marks and running balances computed
		    // above.
		    if (aName.equalsIgnoreCase("Računi po komitentima i kontima")){
		    	StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, racun, sifrak);
		   		if (!sd.execute()) return;
				paramsMap.put("izv_naslov",  sd.naslovIzvjestaja());
				new PokreniReport(aReport, racun, paramsMap, application, 
						sd.naStampac, sd.stampacOpciono);
		    }
			}   //IOS   
		// Supplier-side mirror of the IOS matching: invoices are credits, payments are debits, and
		// the kept rows are then bucketed by due-date month.
		if (aName.equalsIgnoreCase("Neplaćeni računi-istekla Valuta-dob.")){
			double priv_duguje = 0;
			// Four divisors, company, then datumOd twice and datumDo twice for the two IF date
			// conditions.
			params.add(valuta==0 ? 1 :  valuta);
			params.add(valuta==0 ? 1 :  valuta);
			params.add(valuta==0 ? 1 :  valuta);
			params.add(valuta==0 ? 1 :  valuta);
			params.add(Procedure.sifra_preduzeca);
			params.add(datumOd);
			params.add(datumOd);
			params.add(datumDo);
			params.add(datumDo);
			sql = "SELECT KONT.KONTO,KONT.NAZ,NAL.NALOG,NAL.RED,"+
					"  (NAL.VALUTA)DATV,"+
					"  NAL.DATD,NAL.VRSTA,NAL.RACUN,"+
					"(IF(D.SKRNAZ<>'',"+
					"CONCAT_WS(' - ',D.SKRNAZ,''+NAL.NALOG,NAL.OPIS),"+
					"NAL.OPIS))OPIS,ROUND(NAL.DUGUJE / ?, 2) AS DUGUJE,ROUND(NAL.POTRAZ / ?, 2) AS POTRAZ,KOMT.SIFRA KOMI,NAL.KOMTID,"+
					"  KOMT.NAZIV,"+
					"(MESTO.NAZIV)MJESTO,KOMT.ADRESA,KOMT.ZIRORAC,KOMT.TEL, "+
					"ROUND((NAL.DUGUJE-NAL.DUGUJE) / ?, 2) AS SALDO,ROUND((NAL.DUGUJE-NAL.DUGUJE) / ?, 2) AS ZATVOREN,('O') AS OZNAKA "+
					"FROM nal AS NAL "+
					" LEFT OUTER JOIN komt AS KOMT ON NAL.KOMTID=KOMT.ID "+
					" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
					" LEFT OUTER JOIN dok AS D ON NAL.VRSTA = D.VRSTAD"+
					" LEFT OUTER JOIN mesto AS MESTO ON KOMT.MESTO=MESTO.SIFRA "+
					" WHERE NAL.SIFRA=? "+dodatniUslovi + ((konto != null ? " AND NAL.KONTID IN (" + idSvihKonta+")": " AND (LEFT(KONT.KONTO,2)='43') "))		 
					+" AND (if((NAL.VALUTA='0001-01-01' OR NAL.DUGUJE<>0),NAL.DATD>= ?,NAL.VALUTA>= ?)) "+
					" AND (if((NAL.VALUTA='0001-01-01' OR NAL.DUGUJE<>0),NAL.DATD< ?,NAL.VALUTA< ?)) "+
					" ORDER BY KONT.KONTO, NAL.KOMTID,"+
					"if((NAL.VALUTA='0001-01-01' OR NAL.DUGUJE<>0),NAL.DATD,NAL.VALUTA)"
					+",NAL.DATD";

			racun = DataCollector.vratiKursorZa(sql, params);

				// Copies the document date into DATV when there is no due date or the row is a
				// debit, so every kept row has a date for the month bucketing below.
				for (int i = 0; i < racun.getRowCount(); i++) {	
					Date datv = racun.getDateAtCol(i, "DATV");
					if (datv==null || racun.getDoubleAtCol(i, "DUGUJE") != 0 ){
						racun.setValueAt (racun.getDateAtCol(i, "DATD"), i, "DATV");
					}
				}
			double priv_saldo = 0;	
			double suma_nakon_umanjenja = 0;	
			int komiw = 0;
		    for (int i = 0; i < racun.getRowCount(); i++) 
			{
			  // Per supplier, the pool is the total debit plus the absolute value of negative
			  // amounts, fetched with the same filters; the pool query uses opc_datum over the
			  // whole period.
			  if (racun.getIntAtCol(i, "KOMI") != komiw){   
				ArrayList<Object> params1 = new ArrayList<Object>();
					params1.add(valuta==0 ? 1 :  valuta);
					params1.add(valuta==0 ? 1 :  valuta);
					params1.add(valuta==0 ? 1 :  valuta);
					params1.add(valuta==0 ? 1 :  valuta);
					params1.add(Procedure.sifra_preduzeca);
					params1.add(racun.getIntAtCol(i, "KOMTID"));
					params1.add(datumOd);
					params1.add(datumDo);
					sql1 = "SELECT  ROUND(SUM(NAL.DUGUJE) / ?, 2)DUGUJE,ROUND(SUM(NAL.POTRAZ) / ?, 2)POTRAZ,ROUND(SUM(IF(NAL.DUGUJE<0,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) / ?, 2) "+
						  	"AS NEG_DUGUJE, ROUND(SUM(IF(NAL.POTRAZ<0,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) / ?, 2) AS NEG_POTRAZ,(K.ID)KOMTID"+
						   " FROM nal AS NAL LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"+ 
						   " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+	
						   " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+
						   " WHERE NAL.SIFRA=? "+dodatniUslovi+
						   " AND NAL.KOMTID = ?"+
						   ( (idSvihKonta != null)? " AND NAL.KONTID IN (" + idSvihKonta + ")": " AND (LEFT(KONT.KONTO,2)='43') ")+
						   " AND "+opc_datum+" between ? and ? "+
						   	" GROUP BY KOMTID";
					racun1 = DataCollector.vratiKursorZa(sql1, params1);			
					boolean result = !racun1.isEmpty();
					priv_saldo = 0;			
					priv_potraz = 0;	
					double neg_duguje = 0;
					double neg_potraz = 0;
					priv_duguje = result ? racun1.getDoubleAtCol("DUGUJE") : 0;
					neg_duguje = result ? racun1.getDoubleAtCol("NEG_DUGUJE") : 0;
					neg_potraz = result ? racun1.getDoubleAtCol("NEG_POTRAZ") : 0;
					SystemOut.println("STIGAO DO 1-----------"+
							"priv_duguje="+priv_duguje+
							"----priv_duguje_iz RACUNA="+racun.getDoubleAtCol(i,"DUGUJE")+
							"priv_POTRAZ iz RACUNA"+racun.getDoubleAtCol(i,"POTRAZ")+
							" za RED "+racun.getIntAtCol(i,"RED"));
					priv_duguje += Math.abs(neg_duguje) + Math.abs(neg_potraz);					
		    }

    		komiw = racun.getIntAtCol(i, "KOMI");	
    		suma_nakon_umanjenja = priv_duguje;
    		// Balance is credit minus debit here, the reverse of the customer IOS loop.
    		racun.setValueAt((priv_saldo + (racun.getDoubleAtCol(i, "POTRAZ")- racun.getDoubleAtCol(i, "DUGUJE"))), i, "SALDO");
			priv_saldo = racun.getDoubleAtCol(i, "SALDO");
			double priv_dug = racun.getDoubleAtCol(i, "POTRAZ")- racun.getDoubleAtCol(i, "DUGUJE");   
			// Same full/partial closing rules as the IOS loop with the roles swapped: 100 of debit
			// pool against a 60 invoice marks Z and leaves 40.
			if (priv_dug > 0){
				priv_duguje = NumberUtil.round(priv_duguje, 2);
				priv_dug = NumberUtil.round(priv_dug, 2);
						if((priv_duguje >= priv_dug)){
							racun.setValueAt(racun.getDoubleAtCol(i, "POTRAZ"), i, "ZATVOREN");
							racun.setValueAt("Z", i, "OZNAKA");
							suma_nakon_umanjenja = priv_duguje - priv_dug; 
						}
						if ((priv_duguje < priv_dug) && (priv_duguje > 0)){
							racun.setValueAt(priv_duguje, i, "ZATVOREN");
							racun.setValueAt("D", i, "OZNAKA");
							suma_nakon_umanjenja = 0; 
						}
			}
			priv_duguje = suma_nakon_umanjenja; 	
			}		
		    Vector<String> kolone1 = new Vector<String>();
		    kolone1.add("KONTO");
		    kolone1.add("NAZ");
		    
		    kolone1.add("NALOG");
		    kolone1.add("RED");
			kolone1.add("DATV");
		    kolone1.add("DATD");
			kolone1.add("VRSTA");
			kolone1.add("RACUN");
			kolone1.add("OPIS");
			kolone1.add("DUGUJE");
			kolone1.add("POTRAZ");
			kolone1.add("KOMI");
			kolone1.add("KOMTID");
			kolone1.add("NAZIV");
			kolone1.add("MJESTO");
			kolone1.add("ADRESA");
			kolone1.add("ZIRORAC");
			kolone1.add("TEL");
			kolone1.add("SALDO");
			kolone1.add("ZATVOREN");
			kolone1.add("OZNAKA");
			
		    // One counter per calendar month, holding how many kept rows fall in that month so
		    // far.
		    int prvi=0;
			int drugi=0;
			int treci=0;
			int cetvrti=0;
			int peti=0;
			int sesti=0;
			int sedmi=0;
			int osmi=0;
			int deveti=0;
			int deseti=0;
			int jedanaesti=0;
			int dvanaesti=0;
			
			racun_komt_kont = new CursorTableModel(kolone1);
			for (int i = 0; i < racun.getRowCount(); i++) {	
				SystemOut.println("racun.getDoubleAtCol(i,POTRAZ)="+racun.getDoubleAtCol(i,"POTRAZ")+
								  "racun.getDoubleAtCol(i,DUGUJE)"+ racun.getDoubleAtCol(i,"DUGUJE"));                                   
				// Keeps partly closed rows, and credit rows still marked O (open) as set by the
				// query.
				if (    ( (racun.getStringAtCol(i, "OZNAKA").contains("D"))) ||
				        ( (racun.getDoubleAtCol(i, "POTRAZ") > racun.getDoubleAtCol(i, "DUGUJE")) && 
				          (racun.getStringAtCol(i, "OZNAKA").contains("O")) ) )  { 
		    		Vector<Object> red = new Vector<Object>();
		    	    
		    		red.add(racun.getStringAtCol(i,"KONTO"));
		    	    red.add(racun.getStringAtCol(i,"NAZ"));
		    	    
		    			red.add(racun.getStringAtCol(i,"NALOG"));
		    			red.add(racun.getIntAtCol(i,"RED"));
		        		red.add(racun.getDateAtCol(i,"DATV"));
		        		red.add(racun.getDateAtCol(i,"DATD"));
		        		red.add(racun.getIntAtCol(i,"VRSTA"));
		    			red.add(racun.getStringAtCol(i,"RACUN"));
			    		red.add(racun.getStringAtCol(i,"OPIS"));
			    		
			    		red.add(racun.getDoubleAtCol(i,"DUGUJE"));
			    		red.add(racun.getDoubleAtCol(i,"POTRAZ"));
			    		red.add(racun.getIntAtCol(i,"KOMI"));
			    		red.add(racun.getIntAtCol(i,"KOMTID"));
			    		red.add(racun.getStringAtCol(i,"NAZIV"));
			    		red.add(racun.getStringAtCol(i,"MJESTO"));
			    	    
			    		red.add(racun.getStringAtCol(i,"ADRESA"));
			    		red.add(racun.getStringAtCol(i,"ZIRORAC"));
			    		red.add(racun.getStringAtCol(i,"TEL"));
			    		red.add(racun.getDoubleAtCol(i,"SALDO"));
			    		red.add(racun.getDoubleAtCol(i,"ZATVOREN"));
			    		red.add(racun.getStringAtCol(i,"OZNAKA"));
			    		
			    		// rows are kept grouped by the month of the due date
			    		int mjes = (racun.getDateAtCol(i, "DATV").getMonth()+1);
			    		// A row of month m is inserted right after all rows of months 1..m, so the
			    		// output is sorted by month and keeps query order within a month. Months
			    		// 3, 1, 3 go in at positions 0, 0 and 2, giving January, March, March. The
			    		// year is ignored, so the same month of different years shares a block.
			    		switch(mjes){
			    		case 1 : 
			    					racun_komt_kont.insertRow(prvi, red);
			    					prvi = prvi + 1;
			    					break;
			    		case 2 : 
        						    racun_komt_kont.insertRow(prvi + drugi, red);
        						    drugi = drugi + 1;
        						    break;
			    		case 3 : 
        						    racun_komt_kont.insertRow(prvi + drugi + treci,red);
        						    treci = treci + 1;
        						    break;
			    		case 4 : 
        						    racun_komt_kont.insertRow(prvi + drugi + treci + cetvrti,red);
        						    cetvrti = cetvrti + 1;
        						    break;
			    		case 5 : 
        						    racun_komt_kont.insertRow(prvi + drugi + treci + cetvrti + peti ,red);
        						    peti = peti +1;
        						    break;
			    		case 6 : 
        						    racun_komt_kont.insertRow(prvi + drugi + treci + cetvrti + peti + sesti ,red);
        						    sesti = sesti +1;
        						    break;
			    		case 7 : 
        						    racun_komt_kont.insertRow(prvi + drugi + treci + cetvrti + peti + sesti + sedmi ,red);
        						    sedmi = sedmi +1;
        						    break;
			    		case 8 : 
        						    racun_komt_kont.insertRow(prvi + drugi + treci + cetvrti + peti + sesti + sedmi + osmi,red);
        						    osmi = osmi +1;
        						    break;
			    		case 9 : 
			    					racun_komt_kont.insertRow(prvi + drugi + treci + cetvrti + peti + sesti + sedmi + osmi + deveti ,red);
			    					deveti = deveti +1;
        						    break;
			    		case 10 : 
			    					racun_komt_kont.insertRow(prvi  + drugi + treci + cetvrti + peti + sesti + sedmi + osmi + deveti + deseti
			    							,red);
			    					deseti = deseti +1;
        						    break;
			    		case 11 : 
			    					racun_komt_kont.insertRow(prvi  + drugi + treci + cetvrti + peti + sesti + sedmi + osmi + deveti + deseti + jedanaesti
			    							,red);
			    					jedanaesti = jedanaesti +1;
        						    break;
			    					
			    		case 12 : 
			    					racun_komt_kont.insertRow(prvi  + drugi + treci + cetvrti + peti + sesti + sedmi + osmi + deveti + deseti + jedanaesti + dvanaesti,red);
			    					dvanaesti = dvanaesti +1;
        						    break;
			    		}	
			    	}
	    	} 
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, racun_komt_kont, sifrak);
	   		if (!sd.execute()) return;
	    	    paramsMap.put("izv_naslov",  sd.naslovIzvjestaja());
				new PokreniReport(aReport, racun_komt_kont, paramsMap, application, 
							sd.naStampac, sd.stampacOpciono);
	
	    	}
		
		// Per account and partner totals; "sa nulama" keeps only groups whose debit-minus-credit
		// is zero or negative, "totali" keeps non-zero groups for one DODATAKPOPREDUZECU value and
		// all groups otherwise.
		if (aName.equalsIgnoreCase("-I O S- (sa nulama)") || aName.equalsIgnoreCase("-I O S- (totali)")) {
			params.add(valuta==0 ? 1 :  valuta);
			params.add(valuta==0 ? 1 :  valuta);
			params.add(valuta==0 ? 1 :  valuta);
			params.add(Procedure.sifra_preduzeca);
			 // Binds the partner code, not its ID, because this query filters on K.SIFRA.
			 if(sifrak != 0)
			params.add(sifrak);
			if (putnik != 0)
				params.add(new Integer(putnik));
			if (regija != 0)
				params.add(new Integer(regija));
			params.add(datumOd);
			params.add(datumDo);
		sql=
				"SELECT NAL.DATD,NAL.DATN,NAL.RACUN,CONCAT_WS(' - ',D.SKRNAZ,''+NAL.NALOG,NAL.OPIS)OPIS,ROUND(SUM(NAL.DUGUJE) / ? , 2)DUGUJE,"+
			 	"ROUND(SUM(NAL.POTRAZ) / ? , 2)POTRAZ,"+
				"KONT.KONTO, KONT.NAZ,K.SIFRA AS KOMI,K.NAZIV,K.IDENTBROJ, "+
				mesto_naziv+" MJESTO,K.ADRESA,"+
			  	"ROUND(SUM(NAL.DUGUJE-NAL.POTRAZ) / ?, 2)SUMA "  +
			    
				" FROM nal AS NAL "+
			    " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "+ 
				" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
				" LEFT OUTER JOIN dok AS D ON NAL.VRSTA = D.VRSTAD"+
			    " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
			    " LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA "+ 
				joinZaPutnika +
			    " WHERE NAL.SIFRA=? " + dodatniUslovi +
				(sifrak != 0 ? " AND K.SIFRA = ? ": "")+
				(putnik != 0 ? " AND PU.SIFRA = ?" : "")+
				(regija != 0 ? " AND R.SIFRA = ?" : "")+
				((idSvihKonta != null)? " AND NAL.KONTID IN (" + idSvihKonta + ")" : "")+
				" AND " + opc_datum + " between ? and ? "+
				" GROUP BY KONT.KONTO,K.SIFRA " 	+
				(aName.equalsIgnoreCase("-I O S- (sa nulama)") ? " HAVING SUMA<=0" : (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? " HAVING SUMA<>0" : ""))
				 ;   
			CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql, params);
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica, sifrak);
	   		if (!sd.execute()) return;
	    	    paramsMap.put("izv_naslov",  sd.naslovIzvjestaja());
			new PokreniReport(aReport, pom_kartica, paramsMap, application, 
					sd.naStampac, sd.stampacOpciono);
		} 

		// Open items: each ledger row is reduced by its paired amounts from nal_ios, fully closed
		// rows are dropped, and a running balance is added over the result.
		if (aName.equalsIgnoreCase("-I O S- (otvorene stavke)")) {
			String grupingUslov = ""; 
			ArrayList<Object> params1 = new ArrayList<Object>();
			// Five divisors for the outer SELECT, then the two nal_ios date bounds when fin_vk
			// adds them to the joins, then the WHERE values in clause order.
			params1.add(valuta==0 ? 1 :  valuta);//D
			params1.add(valuta==0 ? 1 :  valuta);//P
			params1.add(valuta==0 ? 1 :  valuta);
			params1.add(valuta==0 ? 1 :  valuta);
			params1.add(valuta==0 ? 1 :  valuta);
			if(Opcije.fin_vk){
				params1.add(new java.sql.Date(datumDo.getTime()));//NAL_IOS
				params1.add(new java.sql.Date(datumDo.getTime()));//NAL_IOS
			}
			params1.add(Procedure.sifra_preduzeca);
			if(komtid != 0)
				params1.add(new Integer(komtid));
			if(putnik != 0)
				params1.add(new Integer(putnik));
			if (regija != 0)
				params1.add(new Integer(regija));
			params1.add(new java.sql.Date(datumOd.getTime()));
			params1.add(new java.sql.Date(datumDo.getTime()));//WHERE
			// Rebuilt from scratch here, adding the M and Ug radio filters alongside the booking
			// filter.
			dodatniUslovi = "";		
			String groupBy = "";
			String orderBy = " ORDER BY KONT.KONTO, "+opc_komt1+","+opc_komt2+","+opc_datum+",NAL.NALOG,NAL.RED";
			if (aName.equalsIgnoreCase("-I O S- (otvorene stavke)"))
				groupBy = " group by NAL.VRSTA,NAL.NALOG,NAL.RED HAVING OZNAKA<>'Z'";
			if (radioSaM.isSelected())
				dodatniUslovi += " and K.M1 <> 0";
			if (radioBezM.isSelected())
				dodatniUslovi += " and K.M1 = 0";
			if (radioSaUg.isSelected())
				dodatniUslovi += " and K.UG <> 0";
			if (radioBezUg.isSelected())
				dodatniUslovi += " and K.UG = 0";
			if(radioKnjizeno.isSelected())
				dodatniUslovi += " and NAL.KNJIZENO = 'D'";
			if(radioNeknjizeno.isSelected())
				dodatniUslovi += " and NAL.KNJIZENO = 'N'";
			
			// The user variable @b starts at 0 through the joined derived table and accumulates
			// net amounts across all rows in the inner ORDER BY order, without resetting per
			// partner or account.
			sql = "SELECT T.KONTO,T.KOMI,T.NALOG,T.DATN,T.RED,T.VRSTA,T.DATD,T.VALUTA,T.RACUN,T.OPIS,ROUND(T.DUGUJE / ?, 2) AS DUGUJE, ROUND(T.POTRAZ / ?, 2) AS POTRAZ," +
				  "(@b:=@b+(ROUND((T.DUGUJE-T.POTRAZ) / ?, 2)))SALDO,T.NAZIV,T.ZIRORAC,T.NAZ,T.MJESTO,T.PUTNIK,T.NAZ_PUTNIK,T.OZNAKA,T.ADRESA,T.TEL,T.OPIS_SAM,T.IZNOS,T.KOMTID,T.KONTID," +
				  "ROUND(T.DUGUJE / ?, 2) AS DUGUJE1, ROUND(T.POTRAZ / ?, 2) AS POTRAZ1  FROM (SELECT @b:=0)b, ";
			sql += "(SELECT (KONT.KONTO)KONTO,(K.SIFRA)KOMI,NAL.NALOG,NAL.DATN,NAL.RED,NAL.VRSTA,NAL.DATD,NAL.VALUTA,NAL.RACUN, " +
				   " CONCAT_WS(' - ',DOK.SKRNAZ,''+NAL.NALOG,NAL.OPIS)OPIS, " +
				   (!aName.equalsIgnoreCase("-I O S- (otvorene stavke)") ? " NAL.DUGUJE," : " IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))DUGUJE, ")+
			       (!aName.equalsIgnoreCase("-I O S- (otvorene stavke)") ? " NAL.POTRAZ," :" IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0))POTRAZ, ")+
			       (!aName.equalsIgnoreCase("-I O S- (otvorene stavke)") ? " NAL.DUGUJE-NAL.POTRAZ as SALDO," 
			    		   : " IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))"+
			    		     "-IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0)) AS SALDO, ") +
				   " K.NAZIV,K.ZIRORAC,KONT.NAZ," + mesto_naziv + "  MJESTO,"+
				   " PU.SIFRA PUTNIK,(PU.NAZIV)NAZ_PUTNIK, "+
				   "(IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),"+
				   "IF(round(ABS(NAL.DUGUJE-NAL.POTRAZ)-SUM(IF((NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)),2)>0,'D','Z'),'O')) OZNAKA," +
				   " K.ADRESA,K.TEL,NAL.OPIS OPIS_SAM,SUM(IF(NAL.DUGUJE-NAL.POTRAZ>0,D.IZNOS,P.IZNOS))IZNOS,NAL.KOMTID,NAL.KONTID,NAL.DUGUJE AS DUGUJE1,NAL.POTRAZ AS POTRAZ1  "+
				   " FROM nal AS NAL "+
				   " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "+
				   " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
				   " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA " + 
				   " LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD " +
				   " LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA "+
				   joinZaPutnika + 
				   leftNal_ios +
				   " WHERE NAL.SIFRA=? " + dodatniUslovi +
				   ((komtid != 0) ? " AND NAL.KOMTID = ?" : "") +
				   ((idSvihKonta != null)? " AND NAL.KONTID IN (" + idSvihKonta + ")" : " AND NAL.KOMTID <>0 ")+
				   ((putnik != 0) ? " AND PU.SIFRA = ?" : "")+
				   ((regija != 0) ? " AND R.SIFRA = ?" : "")+
				   " AND( " + opc_datum + " between ? and ? )" +
				   groupBy +
				   grupingUslov +
				   orderBy+")T";
			CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql, params1);
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica, sifrak);
	   		if (!sd.execute()) return;
	    	paramsMap.put("izv_naslov",  sd.naslovIzvjestaja());
			new PokreniReport(aReport, pom_kartica, paramsMap, application, 
					sd.naStampac, sd.stampacOpciono);
		}

		// Unpaid invoices due by datumDo (or due between the dates for OPZ), with the partner's
		// opposite-sign items offset against them in Java, followed by the day and amount filters.
		if (aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-datum")
				|| aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-komt")
				|| aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-komt-TOTAL")
				|| aName.equalsIgnoreCase("Neplaćeni računi po Valuti-TOTAL")
				|| aName.equalsIgnoreCase("Neplaćeni računi po Valuti(OPZ)") ) {
			// Four divisors, then three date values that are all datumDo, so their order against
			// the DATEDIFF placeholder and the fin_vk join placeholders does not matter.
			params.add(valuta==0 ? 1 :  valuta);
			params.add(valuta==0 ? 1 :  valuta);
			params.add(valuta==0 ? 1 :  valuta);
			params.add(valuta==0 ? 1 :  valuta);
			if(Opcije.fin_vk){
				params.add(new java.sql.Date(datumDo.getTime()));
				params.add(new java.sql.Date(datumDo.getTime()));
			}
			params.add(new java.sql.Date(datumDo.getTime()));
			params.add(Procedure.sifra_preduzeca);
			if(komtid != 0)
				params.add(new Integer(komtid));
			if(putnik != 0)
				params.add(new Integer(putnik));
			if (regija != 0)
				params.add(new Integer(regija));
			
			// Only the OPZ report adds a lower due-date bound, matching its BETWEEN clause.
			if (aName.equalsIgnoreCase("Neplaćeni računi po Valuti(OPZ)")) {
				params.add(new java.sql.Date(datumOd.getTime()));
			}
			params.add(new java.sql.Date(datumDo.getTime()));

				
			String sql_trigema_hrvacka = ""; 
			if(Opcije.verzija.equalsIgnoreCase("H") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
				// Tax and base columns for the OPZ layout. The invoice number has '/' replaced by
				// '-' and its last three characters cut (e.g. "123/45/26" becomes "123-45") and is
				// looked up in kif_hr. When that yields NULL the full number is tried, then the
				// summed promets values, then 0; a null invoice number gives 0 directly.
				sql_trigema_hrvacka = 
					"COALESCE(" +
						"IF(" +
							"TRIM(CONCAT(" +
								"SUBSTR(" +
									"REPLACE(NAL.RACUN, '/', '-')," +
									" 1, LENGTH(NAL.RACUN) - 3))) IS NOT NULL, " +
									" (SELECT ROUND((khr.POREZ5 + khr.POREZ10 + khr.POREZ25), 2) FROM kif_hr AS khr WHERE khr.GODINA = NAL.GODINA AND khr.RACUN = CONCAT(SUBSTR(REPLACE(NAL.RACUN, '/', '-'), 1, LENGTH(NAL.RACUN) - 3)) AND khr.KOMTID = NAL.KOMTID), 0), " +
							"COALESCE(" +
									"((SELECT ROUND((khr.POREZ5 + khr.POREZ10 + khr.POREZ25), 2) FROM kif_hr AS khr WHERE khr.GODINA = NAL.GODINA AND khr.RACUN = NAL.RACUN AND khr.KOMTID = NAL.KOMTID)), " +
									"COALESCE(" +
										"(SELECT SUM(PS.IZPDV) FROM promets AS PS WHERE PS.PROMETID = NAL.PROMETID), 0)" +
									")" +
							")" +
							" AS KIF_PDV, " +

							" COALESCE(" +
									"IF(TRIM(CONCAT(" +
										"SUBSTR(" +
											"REPLACE(NAL.RACUN, '/', '-')," +
											" 1, LENGTH(NAL.RACUN) - 3))) IS NOT NULL, " +
											"  (SELECT ROUND((khr.OSNOVICA5 + khr.OSNOVICA10 + khr.OSNOVICA25), 2) FROM kif_hr AS khr WHERE khr.GODINA = NAL.GODINA AND khr.RACUN = CONCAT(SUBSTR(REPLACE(NAL.RACUN, '/', '-'), 1, LENGTH(NAL.RACUN) - 3)) AND khr.KOMTID = NAL.KOMTID), 0), COALESCE((SELECT ROUND((khr.OSNOVICA5 + khr.OSNOVICA10 + khr.OSNOVICA25), 2) FROM kif_hr AS khr WHERE khr.GODINA = NAL.GODINA AND khr.RACUN = NAL.RACUN AND khr.KOMTID = NAL.KOMTID), " +
								"COALESCE(" +
								"(SELECT SUM(PS.IZNMALD) FROM promets AS PS WHERE PS.PROMETID = NAL.PROMETID), 0))" +
							")" +
							" AS KIF_OSNOVICA, " +
							"COALESCE(K.PDVBROJ, K.IDENTBROJ) AS OIB, IF(TRIM(K.PDVBROJ) <> '', 'OIB', 'ID.BR') AS I_P, ";
			}
			// Debits are shown only when positive and credits only when negative. RAZLIKA is the
			// remaining amount after pairings, BR_DANA is the days from due date to datumDo, and
			// GRUPA_DANA is a zero column.
			sql = "SELECT "+ sql_trigema_hrvacka +"NAL.SIFRA,NAL.NALOG,NAL.RED,NAL.DATD,NAL.DATN,NAL.VRSTA,"+
				" (K.SIFRA)KOMI,(KONT.KONTO)KONTO,CONCAT_WS(' - ',DOK.SKRNAZ,''+NAL.NALOG,NAL.OPIS)OPIS,NAL.RACUN,ROUND(if(NAL.DUGUJE>0,ROUND(NAL.DUGUJE,2),NAL.DUGUJE-NAL.DUGUJE) / ?, 2)" +
				"DUGUJE,ROUND(IF(NAL.POTRAZ<0,ROUND(NAL.POTRAZ,2),NAL.POTRAZ-NAL.POTRAZ) / ?, 2) AS POTRAZ,"+
				"K.NAZIV,KONT.NAZ,"+mesto_naziv+" MJESTO,K.ADRESA,"+
				"NAL.VALUTA,PU.SIFRA PUTNIK,(PU.NAZIV)NAZ_PUTNIK,"+
				"ROUND(IF(NAL.DUGUJE-NAL.POTRAZ>0,COALESCE(D.IZNOS,NAL.DUGUJE-NAL.DUGUJE),COALESCE(P.IZNOS,NAL.DUGUJE-NAL.DUGUJE)) / ?, 2)IZNOS,"+
				"ROUND((IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))"+
			     "-IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0))) / ?, 2)RAZLIKA, "+
				" (IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),"+
				   "IF(round(ABS(NAL.DUGUJE-NAL.POTRAZ)-SUM(IF((NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)),2)>0,'D','Z'),'O')) OZNAKA,"+
				" (K.SIFRA-K.SIFRA)GRUPA_DANA,DATEDIFF(?,NAL.VALUTA)BR_DANA"+sqlCarinaDevize+
				" FROM nal AS NAL"+
				" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"+
				" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
				leftNal_ios +
				" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+  
				" LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA "+ 
				" LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD" +
				joinZaPutnika +
				" WHERE NAL.SIFRA=? " + dodatniUslovi +
				      ((komtid != 0) ? " AND NAL.KOMTID = ?" : "")+
				      ((idSvihKonta != null)? " AND NAL.KONTID IN (" + idSvihKonta + ")" : "")+
				      ((putnik != 0) ? " AND PU.SIFRA = ?" : "")+
				      ((regija != 0) ? " AND R.SIFRA = ?" : "")+
				      (aName.equalsIgnoreCase("Neplaćeni računi po Valuti(OPZ)") ? " AND NAL.VALUTA BETWEEN ? AND ? " : " AND NAL.VALUTA<=? ")+
				" group by NAL.VRSTA,NAL.NALOG,NAL.RED "+
				(aName.equalsIgnoreCase("Neplaćeni računi po Valuti(OPZ)") ? " HAVING OZNAKA <> 'Z' AND RAZLIKA > 0 AND VRSTA = 14 ORDER BY K.SIFRA, NAL.VALUTA, NAL.DATD " : " ORDER BY PU.SIFRA, ")+
				(aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-datum") ? "NAL.VALUTA,KOMI,NAL.DATD" : "")
				+(aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-komt")
					  || aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-komt-TOTAL")
					  || aName.equalsIgnoreCase("Neplaćeni računi po Valuti-TOTAL")
					  ? "KOMI,NAL.VALUTA,NAL.DATD" : "");
			
			racun_komt_kont = DataCollector.vratiKursorZa(sql, params);	
			// One divisor, the optional fin_vk join dates, then the WHERE values ending with the
			// due-date bound.
			ArrayList<Object> params1 = new ArrayList<Object>();
			params1.add(valuta==0 ? 1 :  valuta);
			
			if(Opcije.fin_vk){
				params1.add(new java.sql.Date(datumDo.getTime()));
				params1.add(new java.sql.Date(datumDo.getTime()));				
			}
			params1.add(Procedure.sifra_preduzeca);
			if(komtid != 0)
				params1.add(new Integer(komtid));
			if(putnik != 0)
				params1.add(new Integer(putnik));
			if (regija != 0)
				params1.add(new Integer(regija));
			params1.add(new java.sql.Date(datumDo.getTime()));

			// Collects each partner's items of opposite sign: remainders below zero for accounts
			// starting with "2", above zero otherwise. konto is non-null because the account check
			// earlier in printPressed passed.
			String sql2 = "CREATE TABLE pom_negraz AS " +
				"SELECT " +
				"(K.SIFRA)KOMI,PU.SIFRA PUTNIK,ROUND((IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))" +
				"-IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0))) / ?,2)RAZLIKA "+
				sqlCarinaDevize+
				" FROM nal AS NAL"+
				" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"+
				" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
				leftNal_ios +
				" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+ 
				" LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA"+
				joinZaPutnika +
				" WHERE NAL.SIFRA=? " + dodatniUslovi +
				((komtid != 0) ? " AND NAL.KOMTID = ?" : "")+
				   ((idSvihKonta != null)? " AND NAL.KONTID IN (" + idSvihKonta + ")" : "")+
				   ((putnik != 0) ? " AND PU.SIFRA = ?" : "")+
				   ((regija != 0) ? " AND R.SIFRA = ?" : "")+
				   " AND NAL.VALUTA<=? " +
				   " GROUP BY NAL.VRSTA,NAL.NALOG,NAL.RED "+	
				   (konto.substring(0, 1).equals("2") ? " HAVING RAZLIKA<0" : " HAVING RAZLIKA>0");
			// The table is dropped first because CREATE TABLE ... AS fails when the name already
			// exists.
			DataDoCode.izvrsiKod("drop table if exists pom_negraz");
			DataDoCode.izvrsiKod(sql2, params1);			
			// Sums the opposite-sign amounts per partner and rep; a partner linked to several reps
			// yields several rows, each applied in turn.
			sql2 ="SELECT KOMI,PUTNIK, SUM(RAZLIKA)RAZLIKA FROM pom_negraz GROUP BY KOMI,PUTNIK ";
			CursorTableModel c_negraz = DataCollector.vratiKursorZa(sql2, null);

			// offset open items of each partner with the partner's opposite-sign balance
			if(konto.substring(0, 1).equals("2"))
			{
				// Turns the negative sum into a positive amount and spends it on the partner's
				// positive remainders in order. With 120 available and items of 100 and 50, the
				// first becomes 0 and the second 30 marked D.
				for(int i = 0; i < c_negraz.getRowCount(); i++){
					double razw = c_negraz.getDoubleAtCol(i, "RAZLIKA")*-1;
					for(int j = 0; j < racun_komt_kont.getRowCount(); j++){
						if (racun_komt_kont.getDoubleAtCol(j, "KOMI") == c_negraz.getDoubleAtCol(i, "KOMI") && 
							racun_komt_kont.getDoubleAtCol(j, "RAZLIKA") > 0){
							if (razw >= racun_komt_kont.getDoubleAtCol(j, "RAZLIKA")){
								razw = razw - racun_komt_kont.getDoubleAtCol(j, "RAZLIKA");
								racun_komt_kont.setValueAt(0.00, j, "RAZLIKA");
							}else{
								racun_komt_kont.setValueAt((racun_komt_kont.getDoubleAtCol(j, "RAZLIKA")-razw), j, "RAZLIKA");
								racun_komt_kont.setValueAt("D", j,"OZNAKA");
								razw = 0;
								// Setting j to the row count ends the inner loop once the amount
								// is used up.
								j = racun_komt_kont.getRowCount();
							}
						} 
					}
				}
				// Walks backwards so removing a row does not shift rows still to be checked; fully
				// offset rows (0) and non-positive ones are dropped.
				for(int i = (racun_komt_kont.getRowCount()-1); i > -1; i--){
					if (racun_komt_kont.getDoubleAtCol(i, "RAZLIKA") <= 0)	{				
						racun_komt_kont.removeRow(i);
					}
				}

			}	
			// Same offset for accounts starting with "4" with signs swapped: a positive sum
			// reduces negative remainders toward zero. Accounts starting with any other digit get
			// no offsetting and no removal here.
			if(konto.substring(0, 1).equals("4"))
			{
				for(int i = 0; i < c_negraz.getRowCount(); i++){
					double razw = c_negraz.getDoubleAtCol(i, "RAZLIKA");
					for(int j = 0; j < racun_komt_kont.getRowCount(); j++){
						if (racun_komt_kont.getDoubleAtCol(j, "KOMI") == c_negraz.getDoubleAtCol(i, "KOMI") && 
							racun_komt_kont.getDoubleAtCol(j, "RAZLIKA") < 0){
							if (razw >= racun_komt_kont.getDoubleAtCol(j, "RAZLIKA")*-1){
								razw = razw + racun_komt_kont.getDoubleAtCol(j, "RAZLIKA");
								racun_komt_kont.setValueAt(0.00, j, "RAZLIKA");
							}else{
								racun_komt_kont.setValueAt((racun_komt_kont.getDoubleAtCol(j, "RAZLIKA")+razw), j, "RAZLIKA");
								racun_komt_kont.setValueAt("D", j, "OZNAKA");
								razw = 0;
								j = racun_komt_kont.getRowCount();
							}
						} 
					}
				}
				// Keeps only rows still negative, i.e. amounts still owed on a liability account.
				for(int i = (racun_komt_kont.getRowCount()-1); i > -1; i--){
					if (racun_komt_kont.getDoubleAtCol(i, "RAZLIKA") >= 0) {
						racun_komt_kont.removeRow(i);
						SystemOut.println("");
					}
				}
			}
			if (aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-datum")
					|| aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-komt")
					|| aName.equalsIgnoreCase("Neplaćeni računi po Valuti(OPZ)")
					|| aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-komt-TOTAL")
					|| aName.equalsIgnoreCase("Neplaćeni računi po Valuti-TOTAL")) {
			// Rows marked Z are fully closed and never printed.
			for (int i = (racun_komt_kont.getRowCount() - 1); i > -1; i--) {
				if (racun_komt_kont.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("Z")) {
					racun_komt_kont.removeRow(i);
				}
			}
				// Removes rows whose remainder is below iznosOd; iznosDo is not applied in this
				// branch.
				if(iznosOd != 0){
					for(int i=(racun_komt_kont.getRowCount()-1);i>-1;i--)
					{

						if ( racun_komt_kont.getDoubleAtCol(i, "RAZLIKA")<iznosOd ) {
						racun_komt_kont.removeRow(i);
						}
					}
				}
				// Keeps rows at least danOd days overdue: the cutoff is datumDo minus danOd days,
				// and rows due after it or with no due date are removed. With danOd 30, a row due
				// 10 days before datumDo is removed.
				if(danOd != 0){
					// The long literals keep the day-to-millisecond product in long arithmetic,
					// avoiding int overflow for large day counts.
					Date dan_Od = new Date(datumDo.getTime()-danOd *24l* 3600l*1000l);
					for(int i=(racun_komt_kont.getRowCount()-1);i>-1;i--)
					{

						if ( racun_komt_kont.getDateAtCol(i, "VALUTA")==null || racun_komt_kont.getDateAtCol(i, "VALUTA").after(dan_Od)) {
						racun_komt_kont.removeRow(i);
						}
					}
				}
				// Removes rows due before datumDo minus (danDo+1) days, so danDo 60 keeps rows at
				// most 60 days overdue counting whole days.
				if(danDo != 0){
					Date dan_Do = new Date(datumDo.getTime()-(danDo+1) *24l* 3600l*1000l);
					for(int i=(racun_komt_kont.getRowCount()-1);i>-1;i--)
					{

						if ( racun_komt_kont.getDateAtCol(i, "VALUTA")==null || racun_komt_kont.getDateAtCol(i, "VALUTA").before(dan_Do)) {
						racun_komt_kont.removeRow(i);
						}
					}
				}
			}
	    	StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, racun_komt_kont, sifrak);
	   		if (!sd.execute()) return;
	    	    paramsMap.put("izv_naslov",  sd.naslovIzvjestaja());
			new PokreniReport(aReport, racun_komt_kont, paramsMap, application, 
						sd.naStampac, sd.stampacOpciono);
	
	    	}
		
		// The remaining analytic reports share one query shape; each name only sets its own select
		// additions, grouping, HAVING and ordering before the common query is assembled.
		if (aName.equalsIgnoreCase("Analitika po kontima i komitentima") || 
				aName.equalsIgnoreCase("Analitika po kontima i komitentima(račun)") ||
				aName.equalsIgnoreCase("Analitika po kontima i komit. sa dat. naloga") ||
				aName.equalsIgnoreCase("Total po kontima i komitentima") ||
				aName.equalsIgnoreCase("Total po kontima i komit. saldo bez nula") ||
				aName.equalsIgnoreCase("Analitika po komitentima i kontima") ||
				aName.equalsIgnoreCase("Analitika po komit. i kontima sa saldom")||
				aName.equalsIgnoreCase("Totali po komitentima i kontima")||
				aName.equalsIgnoreCase("Analitika po trg.putniku i komitentima") ||
				aName.equalsIgnoreCase("Analitika po trg.putniku bez nula") ||
				aName.equalsIgnoreCase("Total po Trg.putniku i komitentima")||
				aName.equalsIgnoreCase("Usaglašavanje potraživanja i obaveza") ||
				aName.equalsIgnoreCase("Pregled "+Nazivi.dospjelih(false)+" valuta")) {
			String select = "" ;
			// M and Ug radio filters as WHERE fragments, appended after the date condition.
			String where =  radioSaM.isSelected() ? " and K.M1 <> 0" : (radioBezM.isSelected() ? " and K.M1 = 0" : "");
			where +=  radioSaUg.isSelected() ? " and K.UG <> 0" : (radioBezUg.isSelected() ? " and K.UG = 0" : "");
			String left_ios = "";
			String groupBy = "";
			String having = "";
			String orderBy = "";
			CursorTableModel predselekt = new CursorTableModel();
			if (aName.equalsIgnoreCase("Neplaćeni računi po Valuti(OPZ)")) {
				orderBy = " ORDER BY K.SIFRA, NAL.DATD ";
			}
			// Row-level variant with invoice number and closing mark, using the nal_ios joins;
			// unlike the open-items query it does not round the comparison.
			if(aName.equalsIgnoreCase("Analitika po kontima i komitentima(račun)")) {
				select = ",NAL.RACUN, "+ 
						"(IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),"+
						"IF(ABS(DUGUJE-POTRAZ)-IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)>0,'D','Z'),'O')) OZNAKA,"+ 
						"NAL.OPIS OPIS_SAM ,IF(NAL.DUGUJE-NAL.POTRAZ>0,D.IZNOS,P.IZNOS)IZNOS"+sqlCarinaDevize;
				left_ios = leftNal_ios;
				groupBy = " group by NAL.VRSTA,NAL.NALOG,NAL.RED";
				orderBy = " ORDER BY KONT.KONTO, "+opc_komt1+","+opc_komt2+","+opc_datum+",NAL.NALOG,NAL.RED";
			} 
			if ( (aName.equalsIgnoreCase("Analitika po kontima i komitentima")) ||
				 (aName.equalsIgnoreCase("Analitika po kontima i komit. sa dat. naloga")) ) {
				select = ", (IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),"+
						"IF(ABS(DUGUJE-POTRAZ)-IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)>0,'D','Z'),'O')) OZNAKA," +
						"NAL.OPIS OPIS_SAM,IF(NAL.DUGUJE-NAL.POTRAZ>0,D.IZNOS,P.IZNOS)IZNOS "+sqlCarinaDevize;
				groupBy = " group by NAL.VRSTA,NAL.NALOG,NAL.RED";
				orderBy = " ORDER BY KONT.KONTO, "+opc_komt1+","+opc_komt2+","+opc_datum+",NAL.NALOG,NAL.RED";
				left_ios =leftNal_ios;
			}
			if (aName.equalsIgnoreCase("Total po kontima i komitentima")) {
				orderBy = " ORDER BY KONT.KONTO ,"+opc_komt1+","+opc_komt2+","+opc_datum;
			}
			// Totals per account and partner; the HAVING uses bound amounts when a range is typed,
			// and otherwise drops groups whose rounded total is zero.
			if (aName.equalsIgnoreCase("Total po kontima i komit. saldo bez nula")) {
				select = ",SUM(NAL.DUGUJE-NAL.POTRAZ)SUMA";
				where += " and NAL.KOMTID <> 0";
				groupBy = " GROUP BY KONT.KONTO, K.SIFRA";
				having = 	((iznosOd!=0? " HAVING SUMA >= ? " : "") +
						(iznosOd!=0 && iznosDo!=0 ? " AND SUMA <= ? " : "") +
						(iznosOd==0 && iznosDo!=0 ? " HAVING SUMA <= ? " : "") +
						(iznosOd==0 && iznosDo==0 ? " HAVING ROUND(SUMA,2) <> 0 " : ""));
				orderBy = " ORDER BY KONT.KONTO,"+opc_komt1+","+opc_komt2+","+opc_datum;
			}
			if (aName.equalsIgnoreCase("Analitika po komitentima i kontima")) {
				orderBy = " ORDER BY "+opc_komt1+","+opc_komt2+", KONT.KONTO ,"+opc_datum+", NAL.NALOG,NAL.RED ";
			}
			// Excludes account/partner pairs whose balance is zero. A pre-query finds those pairs,
			// and the main query then gets one HAVING term per pair.
			if (aName.equalsIgnoreCase("Analitika po komit. i kontima sa saldom")) {
				
				select = ",SUM(NAL.DUGUJE-NAL.POTRAZ)SUMA";
				where += " and NAL.KOMTID <> 0";
				groupBy = " GROUP BY K.SIFRA,KONT.KONTO";
				having = " HAVING ROUND(SUMA,2)=0";
				orderBy = " ORDER BY "+ opc_komt1+","+opc_komt2+", KONT.KONTO ,"+opc_datum+", NAL.NALOG,NAL.RED ";
				ArrayList<Object> params1 = new ArrayList<Object>();
				params1.add(Procedure.sifra_preduzeca);
				if(komtid != 0)
					params1.add(new Integer(komtid));
				params1.add(new java.sql.Date(datumOd.getTime()));
				params1.add(new java.sql.Date(datumDo.getTime()));
				
				String sql_pomocni = "SELECT NAL.KOMTID,NAL.KONTID "+select;
				sql_pomocni += 
					" FROM nal AS NAL LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
					left_ios +
					" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA" + 
					joinZaPutnika + 
					" WHERE NAL.SIFRA=? " + dodatniUslovi +
					((komtid != 0) ? " AND NAL.KOMTID = ?" : "")+
					   ((idSvihKonta != null)? " AND NAL.KONTID IN (" + idSvihKonta + ")" : "");
					sql_pomocni +=  " AND( " + opc_datum + " between ? and ? )" 					   
					   +where
					   + groupBy
					   + having
					   + orderBy;		
				
				predselekt = DataCollector.vratiKursorZa(sql_pomocni, params1);
				boolean result = !predselekt.isEmpty();
				having = "";
				// For two zero-balance pairs this gives " HAVING IF(...) AND IF(...)", which needs
				// four parameters (partner ID and account ID per pair) appended later in the same
				// order. Each term excludes its own pair and otherwise requires a non-zero account
				// ID.
				if (result) {
					having = " HAVING ";
					boolean p = false;
					for (int i = 0; i < predselekt.getRowCount(); i++) {
						if (p) having += " AND";
						p = true;
						having += " IF(NAL.KOMTID=?, NAL.KONTID<>?,NAL.KONTID<>0) ";
					}
				}
				orderBy = " ORDER BY "+opc_komt1+","+opc_komt2+", KONT.KONTO ,"+opc_datum+", NAL.NALOG,NAL.RED ";
				select = ",NAL.KOMTID,NAL.KONTID";
				groupBy = "";
			} 
			if (aName.equalsIgnoreCase("Totali po komitentima i kontima")) {
				orderBy = " ORDER BY "+opc_komt1+","+opc_komt2+", KONT.KONTO , NAL.NALOG,"+opc_datum;
			} 
			if (aName.equalsIgnoreCase("Analitika po trg.putniku i komitentima")) {
				orderBy = " ORDER BY KONT.KONTO , PU.SIFRA,"+opc_komt1+","+opc_komt2+","+opc_datum+",NAL.NALOG,NAL.RED";
				select = ", (' ') OZNAKA ";
			}
			// Same exclusion idea keyed by account, rep and partner; the pre-query already
			// includes the region and rep filters, so its parameters follow that WHERE order.
			if (aName.equalsIgnoreCase("Analitika po trg.putniku bez nula")) {
				groupBy = " GROUP BY NAL.KONTID, PU.SIFRA,NAL.KOMTID";
				having = " HAVING ROUND(SUMA,2)=0 ";
				select = "SUM(NAL.DUGUJE-NAL.POTRAZ)SUMA ";
				ArrayList<Object> params1 = new ArrayList<Object>();
				params1.add(Procedure.sifra_preduzeca);
				if(komtid != 0)
					params1.add(new Integer(komtid));
				if (putnik != 0)
					params1.add(new Integer(putnik));
				if (regija != 0)
					params1.add(new Integer(regija));
				params1.add(new java.sql.Date(datumOd.getTime()));
				params1.add(new java.sql.Date(datumDo.getTime()));
				String sql_pomocni = "SELECT NAL.KOMTID,NAL.KONTID,PU.SIFRA PUTNIK,"+select;
					   sql_pomocni += " FROM nal AS NAL LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
							left_ios +
							" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+ 
							" LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA"+
							joinZaPutnika +		
							" WHERE NAL.SIFRA=? " + dodatniUslovi +
					((komtid != 0) ? " AND NAL.KOMTID = ?" : "")+
					   ((idSvihKonta != null)? " AND NAL.KONTID IN (" + idSvihKonta + ")" : " AND NAL.KOMTID <>0 ")+
					   ((putnik != 0) ? " AND PU.SIFRA = ?" : "")+
					   ((regija != 0) ? " AND R.SIFRA = ?" : "" );
					sql_pomocni +=  " AND( " + opc_datum + " between ? and ? )" +
					where 	
					   + groupBy
					   + having
					   + orderBy;
				predselekt = DataCollector.vratiKursorZa(sql_pomocni, params1);
				boolean result = !predselekt.isEmpty();
				where += " and NAL.KOMTID <> 0 ";
				groupBy = " group by NAL.VRSTA,NAL.NALOG,NAL.RED ";
				having = "";
				if (result) {
					having += " HAVING ";
					boolean p = false;
					for (int i = 0; i < predselekt.getRowCount(); i++) {
						if (p) having += " AND";
						p = true;
						// Each term excludes one account/rep/partner triple, so three parameters
						// per pre-query row are appended after the main WHERE values.
						having += " IF(NAL.KONTID=?,IF(PU.SIFRA=?,NAL.KOMTID<>?,NAL.KOMTID<>0),NAL.KOMTID<>0) ";
					}
				}
				orderBy = " ORDER BY KONT.KONTO,PU.SIFRA,"+opc_komt1+","+opc_komt2+","+opc_datum+",NAL.DATD,NAL.VALUTA";
				select = ",NAL.KOMTID,NAL.KONTID,PU.SIFRA PUTNIK, (' ') OZNAKA" ;
			}
			if (aName.equalsIgnoreCase("Total po Trg.putniku i komitentima")) {
				orderBy = " ORDER BY KONT.KONTO , PU.SIFRA,"+opc_komt1+","+opc_komt2+","+opc_datum;
			}
			if (aName.equalsIgnoreCase("Usaglašavanje potraživanja i obaveza")) {
				orderBy = " ORDER BY KONT.KONTO, K.SIFRA, "+opc_datum+",NAL.NALOG";
			}
			if (aName.equalsIgnoreCase("Pregled "+Nazivi.dospjelih(false)+" valuta")) {
				orderBy = " ORDER BY KONT.KONTO, NAL.VALUTA,"+opc_komt1;
			}
			
			// Divisors for DUGUJE and POTRAZ, company, optional filters, then the period; HAVING
			// parameters are added after these because HAVING follows WHERE in the SQL.
			params.add(valuta==0 ? 1 :  valuta);
			params.add(valuta==0 ? 1 :  valuta);
			params.add(Procedure.sifra_preduzeca);
			if(komtid != 0)
				params.add(new Integer(komtid));
			if (putnik != 0)
				params.add(new Integer(putnik));
			if (regija != 0)
				params.add(new Integer(regija));
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));

			// Pairs are added in the pre-query's row order, the same order the HAVING terms were
			// generated in.
			if(aName.equalsIgnoreCase("Analitika po komit. i kontima sa saldom")) {
				for (int i = 0; i < predselekt.getRowCount(); i++) {
					params.add(new Integer(predselekt.getIntAtCol(i, "KOMTID")));
					params.add(new Integer(predselekt.getIntAtCol(i, "KONTID")));
				}
			}	
			if(aName.equalsIgnoreCase("Analitika po trg.putniku bez nula")) {
				for (int i = 0; i < predselekt.getRowCount(); i++) {
					params.add(new Integer(predselekt.getIntAtCol(i, "KONTID")));
					params.add(new Integer(predselekt.getIntAtCol(i, "PUTNIK")));
					params.add(new Integer(predselekt.getIntAtCol(i, "KOMTID")));
				}
			}
			// Range bounds follow the same conditions that built the HAVING text, so each typed
			// bound adds exactly one parameter.
			if(aName.equalsIgnoreCase("Total po kontima i komit. saldo bez nula")) {
				if(iznosOd!=0)
					params.add(iznosOd);
				if(iznosDo!=0)
					params.add(iznosDo);
				orderBy = " ORDER BY KONT.KONTO,"+opc_komt1+","+opc_komt2+","+opc_datum;
			}	
			sql = "SELECT NAL.NALOG,NAL.RED,NAL.DATD,NAL.DATN,NAL.VRSTA,K.ADRESA,K.TEL,";
		    sql += " (K.SIFRA)KOMI,(KONT.KONTO)KONTO,CONCAT_WS(' - ',DOK.SKRNAZ,''+NAL.NALOG,NAL.OPIS)OPIS,NAL.RACUN,"+(aName.equalsIgnoreCase("Total po kontima i komit. saldo bez nula")? 
		    		"SUM(NAL.DUGUJE)DUGUJE,SUM(NAL.POTRAZ)POTRAZ" : "(NAL.DUGUJE / ?) AS DUGUJE, (NAL.POTRAZ / ?) AS POTRAZ")+",K.NAZIV,KONT.NAZ,"+
				mesto_naziv+" MJESTO,NAL.VALUTA,PU.SIFRA PUTNIK,(PU.NAZIV)NAZ_PUTNIK"+sqlCarinaDevize+select;
				sql +=  " FROM nal AS NAL LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID" +
					left_ios +
					" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+ 
					" LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA"+
					" LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD" +
					joinZaPutnika + 
					" WHERE NAL.SIFRA=? " + dodatniUslovi +
					((komtid != 0) ? " AND NAL.KOMTID = ?" : "")+
					   ((idSvihKonta != null)? " AND NAL.KONTID IN (" + idSvihKonta + ")" : " AND NAL.KOMTID <>0 ")+
					   ((putnik != 0) ? " AND PU.SIFRA = ?" : "")+
					   ((regija != 0) ? " AND R.SIFRA = ?" : "");
					   // The due-date report filters on due date instead of opc_datum and keeps
					   // only rows with a debit.
					   if(aName.equalsIgnoreCase("Pregled "+Nazivi.dospjelih(false)+" valuta"))
					   sql  += " AND NAL.DUGUJE <> 0  AND( NAL.VALUTA  between ? and ? )";
					   if(!aName.equalsIgnoreCase("Pregled "+Nazivi.dospjelih(false)+" valuta"))
					   sql  += " AND( " + opc_datum + " between ? and ? )";
					   sql  += where
					   + groupBy+having
					   + orderBy;
			CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql, params);
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica, sifrak);
	   		if (!sd.execute()) return;
	    	    paramsMap.put("izv_naslov",  sd.naslovIzvjestaja());
			new PokreniReport(aReport, pom_kartica, paramsMap, application, 
					sd.naStampac, sd.stampacOpciono);
		}
	}
	
	/**
	 * Applies column widths and captions only after mdlSpisak has columns, i.e. after a query has
	 * loaded it; before that only the base configuration runs.
	 */
	@Override
	protected void configureTable() {
		super.configureTable();
		if (mdlSpisak.getColumnCount() == 0) 
		return;
	    getTable().setModel(mdlSpisak);
	    SwingUtil.setColumn(getTable(),"Naziv",50,60,150);
	    SwingUtil.setColumn(getTable(),"Sifra","Šifra",30,40,70);
	    SwingUtil.setColumn(getTable(),Nazivi.Dospjelo(false),50,60,120);
	    SwingUtil.setColumn(getTable(),Nazivi.Nedospjelo(false),50,60,120);
	    SwingUtil.setColumn(getTable(),"Saldo",50,60,120);
	    super.configureTable();
	  }
	
	  /**
	   * Refreshes the summary table and the three totals for the current filters. For accounts
	   * starting with "4" the credit side drives the split, otherwise the debit side.
	   */
	  public void saldo()
	  {
		  if(Opcije.komtpred)
			  dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		  dodajUslov("SIFRA", sifrak);
		  CursorTableModel rs = findCol("komt", "ID");
		  komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		  String idSvihKonta = vratiIdSvihKonta(konto);
		  String joinZaPutnika = radioPutnik.isSelected() ? " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA " : " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK1=PU.SIFRA ";
		  String dodatniUslovi = "";
		  if(radioKnjizeno.isSelected())
				dodatniUslovi += " and NAL.KNJIZENO = 'D'";
			if(radioNeknjizeno.isSelected())
				dodatniUslovi += " and NAL.KNJIZENO = 'N'";
		  // One parameter list serves both queries: each begins with date, ratio, date, ratio,
		  // ratio in that order (with the not-due and due columns swapped for "4" accounts), then
		  // company, optional filters and the period.
		  ArrayList<Object> params = new ArrayList<Object>();
		  params.add(datumDo);
		  params.add(valuta==0 ? 1 : valuta);
		  params.add(datumDo); 
		  params.add(valuta==0 ? 1 :  valuta);
		  params.add(valuta==0 ? 1 :  valuta);
		  params.add(Procedure.sifra_preduzeca);
		  if(komtid != 0)
			  params.add(new Integer(komtid));
		  if (putnik != 0)
			  params.add(new Integer(putnik));
		  if (regija != 0)
			  params.add(new Integer(regija));
		  params.add(datumOd);
		  params.add(datumDo);
		  // Per partner, not-due is the sum of debits due after datumDo and due is net debit minus
		  // that. Debits of 100 due later and 50 due earlier with credits of 30 give not-due 100,
		  // due 20 and balance 120.
		  SQL_LIST = "SELECT K.NAZIV AS 'Naziv',K.SIFRA AS 'Sifra',"+ 
				  (konto!=null && konto.substring(0, 1).equalsIgnoreCase("4")? " ROUND(SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) / ? , 2) AS '"+
		                 Nazivi.Dospjelo(false)+"', ROUND(SUM(IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE)) / ?, 2) " +
									"AS '"+Nazivi.Nedospjelo(false)+"', ROUND(SUM(NAL.POTRAZ-NAL.DUGUJE) / ?, 2) AS 'Saldo'"  :
				 "ROUND(SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) / ? , 2) AS '"+Nazivi.Dospjelo(false)+"',"+
		  		 "ROUND(SUM(IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) / ?, 2) AS '"+Nazivi.Nedospjelo(false)+"',ROUND(SUM(NAL.DUGUJE-NAL.POTRAZ) / ?, 2) AS 'Saldo'")+ 
		  		 " FROM nal AS NAL "+
		  		" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"+
		  		" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
		  		joinZaPutnika + 
		  		" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+ 
				" LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA"+
		  		" WHERE NAL.SIFRA = ?" + dodatniUslovi +
		  		(komtid != 0 ? " AND NAL.KOMTID = ?" : "")+
		  		((idSvihKonta != null)? " AND NAL.KONTID IN (" + idSvihKonta + ")" : " AND NAL.KOMTID <>0 ")+
			    ((putnik != 0) ? " AND PU.SIFRA = ?" : "")+
			    ((regija != 0) ? " AND R.SIFRA = ?" : "")+
		  		(radioDatumDok.isSelected() ? " AND DATD>= ? AND DATD<=?" : " AND DATN>= ? AND DATN<=?") + 
		  		(radioNazivKomt.isSelected() ? " GROUP BY K.NAZIV,K.SIFRA": " GROUP BY K.SIFRA,K.NAZIV");
		  
		  // Same figures summed over the whole company for the totals fields; grouping by
		  // NAL.SIFRA gives a single row, and no row leaves all three at zero.
		  SQL_SALDO = "SELECT "+
		  		 (konto!=null && konto.substring(0, 1).equalsIgnoreCase("4")?  " ROUND(SUM(IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE)) / ?, 2) AS NEDOSPJELO, "+
                 "ROUND(SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) / ?, 2) AS DOSPJELO, "+  
                 "ROUND(SUM(NAL.POTRAZ-NAL.DUGUJE) / ?, 2) AS SALDO" :
		  		 "ROUND(SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) / ?, 2) AS DOSPJELO,"+
                 "ROUND(SUM(IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) / ?, 2) AS NEDOSPJELO,"+  
                 "ROUND(SUM(NAL.DUGUJE-NAL.POTRAZ) / ?, 2) AS SALDO")+
		  		 " FROM nal AS NAL "+
		  		" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"+
		  		" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
		  		joinZaPutnika + 
		  		" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+ 
				" LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA"+
		  		" WHERE NAL.SIFRA = ?" + dodatniUslovi +
		  		(komtid != 0 ? " AND NAL.KOMTID = ?" : "")+
		  	 	 ((idSvihKonta != null)? " AND NAL.KONTID IN (" + idSvihKonta + ")" : " AND NAL.KOMTID <>0 ")+
			     ((putnik != 0) ? " AND PU.SIFRA = ?" : "")+
			     ((regija != 0) ? " AND R.SIFRA = ?" : "")+
		  		(radioDatumDok.isSelected() ? " AND DATD>= ? AND DATD<=?" : " AND DATN>= ? AND DATN<=?")  + 
		  		" GROUP BY NAL.SIFRA";
		  // The table is reloaded before configureTable so column setup sees the new columns.
		  mdlSpisak.setQuery(SQL_LIST, params);
		  configureTable();
		  rs = DataCollector.vratiKursorZa(SQL_SALDO, params);
		  boolean result = !rs.isEmpty();
		  dospjelo = result ? rs.getDoubleAtCol("DOSPJELO") : 0.00;
		  nedospjelo = result ? rs.getDoubleAtCol("NEDOSPJELO") : 0.00;
		  saldo = result ? rs.getDoubleAtCol("SALDO") : 0;
		  txtDospelo.setText(new StringBuilder().append(dospjelo).toString());
		  txtNedospelo.setText(new StringBuilder().append(nedospjelo).toString());
		  txtSaldo.setText(new StringBuilder().append(saldo).toString());
	  }
	  /**
	   * Copies name and code from the clicked row (columns 0 and 1 are Naziv and Sifra in
	   * SQL_LIST) into the partner fields.
	   */
	  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		    txtSifrakNatpis.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		    txtSifrak.setText(mdlSpisak.getValueAt(aRow, 1).toString());
		    SviPodaciZaSifruListener.odreagujZa(txtPutnik);
	  }


	/**
	 * Loads an unfiltered per-partner summary for the company and period currently held in the
	 * fields, without ratio division or account, rep and region filters.
	 */
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		// Two datumDo values for the two due-date comparisons, then company and the period,
		// matching the placeholder order in SQL_LIST.
		params.add(datumDo);
		params.add(datumDo);
		params.add(Procedure.sifra_preduzeca);	
		params.add(datumOd);
		params.add(datumDo);
		   String dodatniUslovi = "";
		if(radioKnjizeno.isSelected())
				dodatniUslovi += " and NAL.KNJIZENO = 'D'";
			if(radioNeknjizeno.isSelected())
				dodatniUslovi += " and NAL.KNJIZENO = 'N'";	
		   String joinZaPutnika = radioPutnik.isSelected() ? " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA " : " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK1=PU.SIFRA ";
		  SQL_LIST = "SELECT K.NAZIV AS 'Naziv',K.SIFRA AS 'Sifra',"+ 
				 "SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS '"+Nazivi.Dospjelo(false)+"',"+
		  		 "SUM(IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS '"+Nazivi.Nedospjelo(false)+"',SUM(NAL.DUGUJE-NAL.POTRAZ) AS 'Saldo'"+ 
		  		 " FROM nal AS NAL "+
		  		" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"+
		  		" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
		  		joinZaPutnika +
		  		" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+  
		  		" WHERE NAL.SIFRA = ?" + dodatniUslovi +
		  		(radioDatumDok.isSelected() ? " AND DATD>= ? AND DATD<=?" : " AND DATN>= ? AND DATN<=?") + 
		  		" GROUP BY K.NAZIV,K.SIFRA";
		  mdlSpisak.setQuery(SQL_LIST, params);
		  configureTable();
		  
	}
}
