/*
 * Lists reservation document lines for one warehouse and one company year, then passes the rows to
 * a report. saEkrana copies the form's codes into int, String and Date fields. unosIspravanDo
 * checks those fields top to bottom as focus moves, and it also resolves the entered article.
 * printPressed turns the warehouse and komitent codes into IDs and builds a parameter list from
 * the non-zero filters, with matching SQL conditions. The query result replaces pom_kartica, which
 * configureTable shows in tblSpisak; its UKUPNO column is summed into the red total field, and
 * PripremiReport receives it together with paramsMap.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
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

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPrometRezervacija extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;

	private JTextField txtTipRezervacije;
	private JTextField txtTipRezervacijeNatpis;

	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;

	private JTextField txtPutnik1;
	private JTextField txtPutnik1Natpis;
	private JTextField txtSifrak;
	private JTextField txtKorisnik;

	private JTextField txtSifrakNatpis;
	private JTextField txtKorisnikNatpis;

	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;

	private JTextField txtBrendOd;
	private JTextField txtBrendNatpis;

	private JTextField txtBarOd;

	private JTextField txtSifranOd;
	private JTextField txtSifranOdNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * Database ID of the warehouse, read in printPressed from the SKLA row matching the code; 0
	 * when no row matches.
	 */
	private int sklaid = 0;
	private int sifras = 0;
	private int tipRezervacije = 0;
	private int putnik = 0;
	private int putnik1 = 0;
	private int korisnik = 0;
	/**
	 * ID of the komt row for the entered komitent code; it goes into the query parameters only
	 * when komt is non-zero.
	 */
	private int komtid = 0;
	private int komt = 0;
	private String vrprom = "";
	private int brendOd = 0;
	/**
	 * Trimmed article text; saEkrana stores "0" instead of an empty string when the field is
	 * blank.
	 */
	private String barOd = "";
	private int sifranOd = 0;
	/**
	 * Last article text that was looked up; unosIspravanDo compares against it, ignoring case, so
	 * leaving a field with the same article again does not repeat the nomen lookup.
	 */
	private String barOdStari = "";
	private String fabBroj = "";
	private Date datumOd = null;
	private Date datumDo = null;

	private JTextField txtSaldoVrednost;

	public IzvjestajPrometRezervacija(Application aApp) {
		super(aApp);
		setTitle("Promet rezervacija");
		// Passing txtSifras makes the check return true at its first branch, before saEkrana or
		// any other check runs.
		unosIspravanDo(txtSifras); // Kontrola vrijednosti polja forme
		// A fresh empty model gives the table something to show before the first query.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		// Default filters are warehouse 1 and vrprom RZ, each handed to
		// NazivPoKljucuListener.odreagujZa after being set; validation later needs txtSifrasNatpis
		// to be non-empty.
		txtSifras.setText(String.valueOf(1));
		NazivPoKljucuListener.odreagujZa(txtSifras);
		txtVrprom.setText("RZ");
		NazivPoKljucuListener.odreagujZa(txtVrprom);
		// The default range covers the whole company year from Procedure.godina_preduzeca, written
		// as day, month and that year.
		txtDatumOd.setText(new StringBuilder("01.01.").append(Procedure.godina_preduzeca).toString());
		txtDatumDo.setText(new StringBuilder("31.12.").append(Procedure.godina_preduzeca).toString());
		pack();
	}

	protected void initComponents() {
		// Each code field follows one pattern: an editable field with a limiting document, a
		// ProveraUnosaListener bound to this form, a read-only label filled by
		// NazivPoKljucuListener from a table, key column and name column, and a key listener that
		// opens a browse list.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(260);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		// A second listener on the same warehouse field reads VRSTA_SKLADISTA from the same SKLA
		// row into its own narrow field.
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras
				.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtVrprom = SwingUtil.createSelectAllTextField(35, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(291);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));

		txtPutnik = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtPutnik.setDocument(new NumberDocument(6));
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(275);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

		txtTipRezervacije = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtTipRezervacije.setDocument(new NumberDocument(6));
		txtTipRezervacije.addFocusListener(new ProveraUnosaListener(this));
		txtTipRezervacijeNatpis = SwingUtil.createReadOnlyTextField(275);
		txtTipRezervacije.addFocusListener(new NazivPoKljucuListener(txtTipRezervacije, txtTipRezervacijeNatpis, "tip_rezervacije", "SIFRA", "NAZIV"));
		txtTipRezervacije.addKeyListener(KeyListeners.browseTipRezervacije(txtTipRezervacije, application));
			
		txtPutnik1 = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtPutnik1.setDocument(new NumberDocument(6));
		txtPutnik1.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik1Natpis = SwingUtil.createReadOnlyTextField(275);
		txtPutnik1.addFocusListener(new NazivPoKljucuListener(txtPutnik1, txtPutnik1Natpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik1.addKeyListener(KeyListeners.browsePutnik(txtPutnik1, application));
		
		txtKorisnik = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
		txtKorisnik.setDocument(new NumberDocument(6));
		txtKorisnikNatpis = SwingUtil.createReadOnlyTextField(275);
		// Users are matched on the JAVNA column of KORISNIK, not on SIFRA like the other lookups.
		txtKorisnik.addFocusListener(new NazivPoKljucuListener(txtKorisnik, txtKorisnikNatpis, "KORISNIK", "JAVNA", "NAZIV"));
		txtKorisnik.addKeyListener(KeyListeners.browseKorisnik(txtKorisnik, application));
		
		txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(275);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtBrendOd = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtBrendOd.setDocument(new NumberDocument(6));
		txtBrendOd.addFocusListener(new ProveraUnosaListener(this));
		txtBrendNatpis = SwingUtil.createReadOnlyTextField(275);
		txtBrendOd.addFocusListener(new NazivPoKljucuListener(txtBrendOd, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
		txtBrendOd.addKeyListener(KeyListeners.browseBrend(txtBrendOd, application));

		txtBarOd = SwingUtil.createSelectAllTextField(100, true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// sklaid is an int and is passed by value, so the article browser keeps the value it has
		// here; later lookups in printPressed do not reach it.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, Procedure.godina_preduzeca, potvrda);
		// The resolved item code is shown read-only; only unosIspravanDo writes it, and saEkrana
		// reads sifranOd back from it.
		txtSifranOd = SwingUtil.createReadOnlyTextField(40);
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(186);

		// Saldo forme
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(150, 26, 18, SwingConstants.RIGHT, Color.red, Color.white);
	}

	protected void layoutComponentsEast(Container aContainer) {
		// The action label must equal the name printPressed compares with aName, because only that
		// name builds the query.
		JPanel panelDugmad = createGridPane(2, 1);
		panelDugmad.add(createButton(new DoActionMreza(this,"Prikaz neproknjiženih dokumenata","IzvjestajPrometaRezervacija")));
		aContainer.add(panelDugmad);
	}

	/**
	 * The west area is left empty.
	 */
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void saEkrana() {
		// Blank or non-numeric codes become 0, and every optional filter in printPressed treats 0
		// as not set.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		// vrprom may be null here; printPressed and unosIspravanDo test for null to decide whether
		// the vrprom filter applies.
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText());
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		tipRezervacije = NumberUtil.strToIntDef(txtTipRezervacije.getText().trim(), 0);
		putnik1 = NumberUtil.strToIntDef(txtPutnik1.getText().trim(), 0);
		korisnik = NumberUtil.strToIntDef(txtKorisnik.getText().trim(), 0);
		komt = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		// unosIspravanDo treats a null date as missing input and refuses to continue.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		brendOd = NumberUtil.strToIntDef(txtBrendOd.getText().trim(), 0);
		barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
		// sifranOd comes from the resolved-code field, not from txtBarOd, so it keeps whatever the
		// last article lookup wrote there.
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		// The same validation chain used on focus changes decides whether the report runs at all.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		// First lookup: company code plus warehouse code, taking ID and NAZIV from the first row;
		// with no match, ID is 0 and the name is empty.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		String skla_naziv = result ? rs.getStringAtCol("NAZIV") : "";
		// ubacuje parametre
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("sifra_skladista", sifras);
		paramsMap.put("naziv_skladista", skla_naziv);
		paramsMap.put("DATUMOD", Util.formatDate(datumOd));
		paramsMap.put("DATUMDO", Util.formatDate(datumDo));
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca); 

		// The conditions are set again for the komt lookup, each readTab here being preceded by
		// its own full set; the lookup runs even when komt is 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komt);
		rs = readTab("komt");
		result = !rs.isEmpty();
		komtid = result ? rs.getIntAtCol("ID") : 0;

		// The parameter order must follow the placeholder order in the SQL: warehouse ID, year,
		// then each optional filter in the order of its AND clause, then the two dates. Example:
		// vrprom "RZ", putnik 5, everything else 0 gives [sklaid, year, "RZ", 5, datumOd,
		// datumDo].
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		params.add(Procedure.godina_preduzeca);
		if (vrprom != null) {
			params.add(vrprom);
		}
		// must match the KOMTID placeholder, which is added whenever a komitent code is entered
		if (komt != 0) {
			params.add(komtid);
		}
		if (tipRezervacije != 0) {
			params.add(tipRezervacije);
		}
		if (putnik != 0) {
			params.add(putnik);
		}
		if (putnik1 != 0) {
			params.add(putnik1);
		}
		if (korisnik != 0) {
			params.add(korisnik);
		}
		if (brendOd != 0) {
			params.add(brendOd);
		}
		if (sifranOd != 0) {
			params.add(sifranOd);
		}
		// The two dates fill the BETWEEN placeholders, which come last in the WHERE clause.
		params.add(datumOd);
		params.add(datumDo);
		String sql = "";

		// Only an action name equal to the east button's label, ignoring case, gets a query.
		if (aName.equalsIgnoreCase("Prikaz neproknjiženih dokumenata")) {
			// Document headers from predrac are joined to their lines in predracs, the komitent,
			// the item and its lager row for the same year and warehouse. Prices are per unit
			// after discount: with IZNMALD 120, IZNOSRAB 20, IZPDV 20 and KOL 4, CENA is 25.00,
			// MPCENA is 30.00 and UKUPNO is 120.00. ZALIHE falls back to 0.00 when there is no
			// lager row, and NAPOMENA is read from opis_rez through the negated document ID.
			sql = new StringBuilder("SELECT P.DOK, P.KORISNIKUNEO UNEO, P.PUTNIK,P.PUTNIK1, K.SIFRA, K.NAZIV, P.DPO AS DATUM,P.VALUTA, N.SIFRA AS ARTIKAL, ").append("N.FAB_BROJ, N.NAZIV AS NAZIV_ARTIKLA, N.BREND, PS.KOL AS KOLICINA, COALESCE(L.KOLUL-L.KOLIZ,0.00) ZALIHE, (L.KOLUL-L.KOLIZ-L.KOLREZ) AS ZALIHE_DOSTUPNE, PS.MALCEN AS VPCENA,PS.REDRABAT,PS.AKC_RABAT, (ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2)) AS CENA,(ROUND((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)/PS.KOL,2))AS MPCENA,(ROUND((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)) AS UKUPNO, ").append(" P.OPIS, P.VRPROM, COALESCE((SELECT OPIS FROM opis_rez WHERE PROMETID=-P.ID),'') ").append("AS NAPOMENA ").append("FROM predrac AS P ").append("LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID ").append("LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID ")
					.append("LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID ").append("LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ").append("LEFT OUTER JOIN lager AS L ON L.GODINA=P.GODINA AND L.SKLAID=P.SKLAID AND L.NOMENID=N.ID ").append("WHERE P.SKLAID = ?  ").append(" AND P.GODINA=? ").append("   ").append(vrprom != null ? " AND P.VRPROM = ? " : "").append(komt != 0 ? " AND P.KOMTID = ? " : "").append(tipRezervacije != 0 ? " AND P.TIP_REZERVACIJE = ?" : "").append(putnik != 0 ? " AND P.PUTNIK = ?" : "").append(putnik1 != 0 ? " AND P.PUTNIK1 = ?" : "").append(korisnik != 0 ? " AND P.KORISNIKUNEO = ?" : "").append(brendOd != 0 ? " AND N.BREND = ?" : "").append(sifranOd != 0 ? " AND N.SIFRA = ?" : "").append(datumOd != null ? " AND P.DPO BETWEEN ? AND ? " : "").append("GROUP BY P.DOK, PS.RBR ").append(" ORDER BY P.DOK, PS.RBR ").toString();
		}

		// The query result replaces the form's cursor, which the table, the total and the report
		// all read from.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		report = aReport;

		// The title is resolved from the report name and the action name, then passed to the
		// report as izv_naslov.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
	
		// The table must be configured after pom_kartica is replaced so that it shows the new
		// rows.
		configureTable();

		// saldo forme
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "UKUPNO" });
		// The UKUPNO column total is rounded to two decimals before formatting, so 1234.567 is
		// shown as the formatted 1234.57.
		txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPNO").doubleValue(), 2)).trim());

		// The report gets the same cursor and parameters that the screen shows.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}


	@Override
	protected void configureTable() {
		// When the cursor has no columns, the table keeps its current model, yet the widths below
		// are still applied to it.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
		}
		
		SwingUtil.setColumn(tblSpisak, "DOK", 50, 60, 80);
		// Columns given widths 0, 0, 0 remain in pom_kartica and so still reach the report through
		// PripremiReport.
		SwingUtil.setColumn(tblSpisak, "UNEO", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "PUTNIK", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "PUTNIK1", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "SIFRA", "SIFRA", 50, 60, 80);
		// This call gives NAZIV the second name NAZIV_KOMITENTA, while the other calls pass only
		// widths.
		SwingUtil.setColumn(tblSpisak, "NAZIV", "NAZIV_KOMITENTA", 100, 150, 200);
		SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "VALUTA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "ARTIKAL", "ARTIKAL", 50, 60, 80);
		SwingUtil.setColumn(tblSpisak, "FAB_BROJ", "FAB_BROJ", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "BREND", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "KOLICINA", 50, 60, 80);
		SwingUtil.setColumn(tblSpisak, "ZALIHE", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "ZALIHE_DOSTUPNE", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "VPCENA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "REDRABAT", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "AKC_RABAT", 0, 0, 0);		
		SwingUtil.setColumn(tblSpisak, "CENA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "MPCENA", 50, 60, 80);
		SwingUtil.setColumn(tblSpisak, "UKUPNO", 50, 60, 80);
		SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "VRPROM", 50, 60, 80);
		SwingUtil.setColumn(tblSpisak, "NAPOMENA", 0, 0, 0);

		super.configureTable();
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Ako je focus na prvom prolazi kontrolu. Ovo radi da bi se mogao
		// anulirati unos.
		if (aControl == txtSifras) {
			return true;
		}

		// Fields are reread first, so every check below sees the current text of the form.
		saEkrana(); // reset varijabli
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// An empty name label means the name lookup found no warehouse for the entered code.
		if (txtSifrasNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Unesite ispravnu sifru skladišta!", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Each early return stops at the field being left, so checks for fields further down run
		// only when focus leaves a later field, or when the report is requested.
		if (aControl == txtVrprom) {
			return true;
		}
		// vrprom is optional, but if one is entered, its name lookup must have succeeded.
		if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, new StringBuilder("Unesite ispravnu vrstu ").append(Nazivi.promjene(false)).append("!").toString(), "Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		// Tip rezervacije, putnik, korisnik, komitent and brend have no checks of their own;
		// returning here also skips the article and date checks.
		if (aControl == txtTipRezervacije) {
			return true;
		}
		
		if (aControl == txtPutnik) {
			return true;
		}
		if (aControl == txtPutnik1) {
			return true;
		}

		if (aControl == txtKorisnik) {
			return true;
		}
		
		if (aControl == txtSifrak) {
			return true;
		}
		
		if (aControl == txtBrendOd) {
			return true;
		}

		// Kontrola da li uneseni artikal postoji
		if (txtBarOd.getText().length() > 0) {

			// The nomen lookup runs only when the article text has changed since the last lookup,
			// and the new text is remembered first.
			if (!barOd.equalsIgnoreCase(barOdStari)) {
				barOdStari = barOd;

				// nadjiNomenId turns the entered text into a nomen ID, and the nomen row for that
				// ID supplies the code and name.
				dodajUslov("ID", fabBroj.length() != 0 ? Procedure.nadjiNomenId(barOd, fabBroj) : Procedure.nadjiNomenId(barOd));

				CursorTableModel rs = readTab("nomen");
				boolean result = !rs.isEmpty();

				if (result) {
					// A match puts the item's SIFRA into sifranOd and the resolved-code field, and
					// its NAZIV into the name field.
					sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;
					txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : "");
					txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
				} else {
					// With no match, the text itself is parsed as the code: "1234" gives 1234 and
					// shows "1234", while "ABC" gives 0 and shows "0", which then sets no item
					// filter.
					sifranOd = NumberUtil.strToIntDef(barOd, 0);
					txtSifranOd.setText(new StringBuilder().append(sifranOd).toString());
					txtSifranOdNatpis.setText("");
				}
			}
			
		} else {
			// A blank article clears the resolved fields, so sifranOd is 0 and no N.SIFRA
			// condition is added.
			barOdStari = barOd;
			sifranOd = 0;
			txtSifranOd.setText("");
			txtSifranOdNatpis.setText("");
		}

		if (aControl == txtDatumOd) {
			return true;
		}
		// The start date is required before anything past its field is accepted.
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo) {
			return true;
		}
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Equal dates pass; only a start date strictly after the end date is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		// Sve provjere su prosle, vraca true
		return true;
	}

	protected void layoutComponentsCenter(Container container) {
		// One column of flow rows, one row per filter, in the same order that unosIspravanDo
		// checks them.
		JPanel panelPolja = createGridPane(0, 1);
		JPanel red = createFlowPane();

		red.add(SwingUtil.createJLabel("Skladište:", 95));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		red.add(txtSifrasVrsta);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Vrprom:", 95));
		red.add(txtVrprom);
		red.add(txtVrpromNatpis);
		panelPolja.add(red);
		
		// Without the TRIGEMA option, the tip field is never shown; nothing in this class writes
		// to it, so it stays blank and tipRezervacije stays 0.
		if (Opcija.ukljuceno(Opcija.TRIGEMA)){
			red = createFlowPane();
			red.add(SwingUtil.createJLabel("Tip RZ:", 95));
			red.add(txtTipRezervacije);
			red.add(txtTipRezervacijeNatpis);
			panelPolja.add(red);
		}
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Putnik:", 95));
		red.add(txtPutnik);
		red.add(txtPutnikNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Putnik 1:", 95));
		red.add(txtPutnik1);
		red.add(txtPutnik1Natpis);
		panelPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Korisnik:", 95));
		red.add(txtKorisnik);
		red.add(txtKorisnikNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Komitent:", 95));
		red.add(txtSifrak);
		red.add(txtSifrakNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Brend:", 95));
		red.add(txtBrendOd);
		red.add(txtBrendNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		// The article row shows the typed text, the resolved item code and the item name side by
		// side.
		red.add(SwingUtil.createJLabel("Artikal od:", 95));
		red.add(txtBarOd);
		red.add(txtSifranOd);
		red.add(txtSifranOdNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum od:", 95));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("do :"));
		red.add(txtDatumDo);
		panelPolja.add(red);

		container.add(panelPolja);
	}

	protected void layoutComponentsSaldo(Container container) {
		JPanel red = createFlowPane();
		// The printer button is bound to txtSifras, and the red total filled by printPressed sits
		// beside the Ukupno label.
		red.add(createButton(new StampacAction(this, "Štampač",txtSifras)));
		red.add(SwingUtil.createJLabel("Ukupno:", 600, 18, Color.red));
		red.add(txtSaldoVrednost);
		container.add(red);
	}
	
}
