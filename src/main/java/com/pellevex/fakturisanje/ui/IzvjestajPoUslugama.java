/*
 * A reporting window that lists invoice lines for services in one store and a date range, either
 * line by line or totalled per document. The user enters a store code, an optional service code
 * and two dates, and unosIspravanDo checks them in that order. printPressed then builds a MySQL
 * query whose placeholders are filled from a parameter list built in the same order. The result
 * cursor becomes both the grid model and the data passed, with a parameter map, to the report
 * preparation step. Column sums from it fill the red read-only saldo fields. The RADI option adds
 * drawing, order, position and term columns and switches to its own report names, and the pink
 * option subtracts four discount amounts from the value.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPoUslugama extends IzvjestajMrezaFrame {

	// CONTOL KOMPONENTE:
	private JTextField txtSifras; // sifra skladista
	private JTextField txtSifrasNatpis; // naziv sifre skladista
	private JTextField txtSifrau; // sifra usluge
	private JTextField txtSifrauNatpis; // naziv sifre usluge
	private JTextField txtDatumOd; // pocetni datum perioda
	private JTextField txtDatumDo; // krajnji datum perioda
	private int sifras = 0; // sifra skladista
	private int sifrau = 0; // sifra usluge
	private Date datumOd = null; // pocetni datum
	private Date datumDo = null; // zavrsni datum
	/**
	 * Set by unosIspravanDo from the store found by firm and code; it stays 0 when no store
	 * matches, and that fails validation.
	 */
	private int sklaid = 0; // id skladista

	private JTextField txtSaldo1; // saldo u koloni Vrijednost
	private JTextField txtSaldo2; // saldo u koloni Iznos PDV-a
	private JTextField txtSaldo3; // saldo u koloni Ukupno
	private JTextField txtSaldo4; // saldo u koloni Kamata
	private JTextField txtSaldo5; // saldo u koloni Total

	boolean radi = false; // true = ukljucena opcija RADI

	private JRadioButton radioDatumDok; // radio dugme za biranje datum
									// dokumenta
	private JRadioButton radioDatumStorno; // radio dugme za biranje datum
									// storna
	private JRadioButton radioDatumDo; // radio dugme za biranje datum do
	
	/**
	 * Three "Ukupno:" labels, created in layoutComponentsSaldo with sizes 750, 550 and 350;
	 * printPressed shows lblUkupno1 beside one visible saldo field, lblUkupno3 beside three and
	 * lblUkupno5 beside five.
	 */
	JLabel lblUkupno1;
	JLabel lblUkupno3;
	JLabel lblUkupno5;

	boolean opcija_pink = Opcija
	                            .ukljuceno(Opcija.FAKTURISANJE_PINK);

	private static final long serialVersionUID = 1L;

	public IzvjestajPoUslugama(Application anApp) {
		super(anApp, 450, 370);

		setTitle("Izvještaj po uslugama");

		// Starts with an empty cursor model so the grid has a model before any report has run;
		// printPressed replaces it with the query result.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);

		// Provjera da li je opcija RADI ukljucena
		radi = Opcija.ukljuceno(Opcija.RADI);

		pack();
	}

	//
	//
	// INIT/
	// crta komponente formulara
	//
	//
	protected void initComponents() {

		// Provjera da li je opcija RADI ukljucena
		radi = Opcija.ukljuceno(Opcija.RADI);

		// Store code field: number document, checked on focus loss, store name shown read-only
		// from SKLA by SIFRA, plus a key listener for browsing stores.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(280);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
			txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,
			application));

		// Unlike the store code, this field has no number document, so saEkrana turns any text
		// that does not parse into 0, which later code treats as no service filter.
		txtSifrau = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifrau.addFocusListener(new ProveraUnosaListener(this));
		txtSifrauNatpis = SwingUtil.createReadOnlyTextField(280);
		txtSifrau.addFocusListener(new NazivPoKljucuListener(txtSifrau,
			txtSifrauNatpis, "USLUGA", "SIFRA", "NAZIV"));
		// Under RADI the browse listener is the RADI-specific one and takes no potvrda argument.
		if ( radi )
			txtSifrau.addKeyListener(KeyListeners.browseUslugaRadi(
				txtSifrau, application)); // specificna metoda za opciju RADI
		else
			txtSifrau.addKeyListener(KeyListeners.browseUsluga(
				txtSifrau, application, potvrda));

		txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		// readonly komponente za saldo
		txtSaldo1 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT,
			Color.red, Color.white);
		txtSaldo2 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT,
			Color.red, Color.white);
		txtSaldo3 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT,
			Color.red, Color.white);
		txtSaldo4 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT,
			Color.red, Color.white);
		txtSaldo5 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT,
			Color.red, Color.white);

		// Only one of these starts selected: version S preselects "Datum do", and any other
		// version preselects "Datum Dokumenta".
		radioDatumDok = SwingUtil.createJRadioButton("Datum Dokumenta",
			!Opcije.verzija.equalsIgnoreCase("S") ? true : false);
		radioDatumStorno = SwingUtil.createJRadioButton(
			"Datum Storniranja", false);
		radioDatumDo = SwingUtil.createJRadioButton("Datum do",
			Opcije.verzija.equalsIgnoreCase("S") ? true : false);
	}

	/**
	 * Each button runs a DoActionMreza that carries a report name; the name reaches printPressed
	 * as aReport and picks the query shape. The per-client totals report is offered only without
	 * RADI.
	 */
	protected void layoutComponentsEast(Container anEastPane) {
		JPanel centralni = createGridPane(0, 1);
		centralni.add(createButton(new DoActionMreza(this,
			"Pregled po uslugama",
			radi ? "IzvPoUslugamaPregledRadi" // specificni report za opciju RADI
				: "IzvPoUslugamaPregled")));

		centralni.add(createButton(new DoActionMreza(this, "Total po uslugama",
			radi ? "IzvPoUslugamaTotalRadi" // specificni report za opciju RADI
				: "IzvPoUslugamaTotal")));
		
		if (!radi )
			centralni.add(createButton(new DoActionMreza(this, "Total po uslugama i komitentima",
				"IzvPoUslugamaTotalKomitentima")));
		
		anEastPane.add(centralni);
	}

	/**
	 * The three grouped radio buttons choose which fakt column the date range filters in
	 * printPressed: F.DATUM, F.DATSTORNO or F.DATISP_DO.
	 */
	protected void layoutComponentsWest(Container aWestPane) {
		JPanel centralni = createGridPane(1, 2);

		ArrayList<JRadioButton> radioButtons = new ArrayList<JRadioButton>();
		radioButtons.add(radioDatumDok);
		radioButtons.add(radioDatumStorno);
		radioButtons.add(radioDatumDo);
		centralni.add(SwingUtil.createRadioGroupPane(radioButtons, 3, 1));

		aWestPane.add(centralni);
	}

	/**
	 * Copies the text fields into sifras, sifrau, datumOd and datumDo, with 0 as the default for
	 * codes; unosIspravanDo checks the dates for null afterwards.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrau = NumberUtil.strToIntDef(txtSifrau.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	//
	//
	// PRINT/
	//
	//
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Read again on each print, so the value and total expressions follow the current pink
		// setting.
		boolean opcija_pink = Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK);
		SystemOut.println("PRINT !");
		// When aControl is none of the input fields, every check in unosIspravanDo runs, and it
		// also refreshes the fields through saEkrana.
		if (!unosIspravanDo(aControl))
			return;

		// orderBy is appended inside the subquery after the WHERE clause. The detail reports sort
		// by service, document and line. The totals group by service and document, or by service,
		// client code and document for the per-client report.
		String orderBy = "";

		if (aReport.equalsIgnoreCase("IzvPoUslugamaPregled")
			|| aReport
			                .equalsIgnoreCase("IzvPoUslugamaPregledRadi"))
			orderBy = " ORDER BY U.SIFRA,F.BRDOK,F.RBR"; // vrsi sortiranje
                    							// na
                    							// osnovu
                    							// ovog
                    							// parametra
		if (aReport.equalsIgnoreCase("IzvPoUslugamaTotal")
			|| aReport
			                .equalsIgnoreCase("IzvPoUslugamaTotalRadi")
			|| aReport.equalsIgnoreCase("IzvPoKomitentimaTotalKamata"))

			orderBy = " GROUP BY U.SIFRA,F.BRDOK";
		
		if (aReport.equalsIgnoreCase("IzvPoUslugamaTotalKomitentima"))
			orderBy = " GROUP BY U.SIFRA,SIFRAK,F.BRDOK";

		// Looks up the store again by firm and code to get its ID and name for the report header;
		// an empty result gives ID 0 and an empty name.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		int sklaid = result ? rs.getIntAtCol("ID") : 0;
		String naziv_skladista = result ? rs.getStringAtCol("NAZIV")
			: "";

		// Report parameters; the dates go in as formatted strings, not as Date objects.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("sifra_skladista", sifras);
		paramsMap.put("naziv_skladista", naziv_skladista);
		paramsMap.put("naziv_preduzeca",
			Procedure.naziv_preduzeca);
		paramsMap.put("datumdo", Util.formatDate(datumDo));
		paramsMap.put("datumod", Util.formatDate(datumOd));
		
		if (aReport.equalsIgnoreCase("IzvPoUslugamaPregled")
			|| aReport
			                .equalsIgnoreCase("IzvPoUslugamaPregledRadi")) {

			// niz sa parametrima za prosledjivanje prilikom parametrizacije
			// upita:
			ArrayList<Object> params = new ArrayList<Object>();
			// Placeholder values must follow the order of the ? marks in the SQL: store ID, then
			// the service code only when one was entered, then both dates only when datumDo is
			// set. Example: sifrau 0 with both dates gives [sklaid, datumOd, datumDo] for
			// "F.SKLAID = ?" and "BETWEEN ? AND ?".
			params.add(sklaid);
			if (sifrau != 0) {
				params.add(new Integer(sifrau));
			}
			if (datumDo != null) {
				params.add(datumOd);
				params.add(datumDo);
			}

		
			// The RADI columns are added to both the outer select (T.) and the inner one (U.) so
			// the names match; without RADI each string is a single space.
			String radi1 = (radi) ? " T.BRCRTEZA,T.BRNALOGA,T.BRPOZICIJE,T.TERMIN,"
				: " ";

			// The outer select numbers the rows of the subquery with the MySQL user variable @b,
			// which the derived table b resets to 0. RBR runs 1, 2, 3 in the subquery's order, and
			// the final ORDER BY RBR keeps that order.
			String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.OPIS,"
				+ radi1
				+ " T.DOK,T.SIFRAU,T.DATUM,T.KONTO,T.JM,T.KOL,T.CENA,"
				+ "T.VRED,T.POREZ,T.UKUPNO,T.VALUTA,T.OTPREM,T.NAZIV_USLUGE"
				+ " FROM (SELECT @b:=0)b, ";

			String radic = (radi) ? " U.BRCRTEZA,U.BRNALOGA,U.BRPOZICIJE,U.TERMIN,"
				: " ";
			// With the pink option the value is VRED minus four discount amounts: VRED 100 with
			// discounts 5, 0, 0, 0 and IZNOSPOR 16.15 gives VRED 95 and UKUPNO 111.15. POREZ gets
			// 0.00000001 added before rounding, so a stored 2.3449999999 rounds to 2.35 rather
			// than 2.34.
			sql += "(SELECT F.OPIS," + radic
				+ " F.BRDOK as DOK,U.SIFRA AS SIFRAU,F.DATUM,F.KONTO,F.JM,"
				+ "F.KOL,F.CENA,"
				+ (opcija_pink ? "ROUND((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3),2)VRED"
				        : "ROUND((F.VRED),2)VRED")
				+ ",ROUND(F.IZNOSPOR + 0.00000001,2)POREZ"
				+ ","
				+ (opcija_pink ? " round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR),2)UKUPNO"
				        : "round((F.VRED+F.IZNOSPOR),2)UKUPNO")
				+ ",F.VALUTA,F.OTPREM,U.NAZIV"
				+ " AS NAZIV_USLUGE,S.SIFRA AS SIFRAS,S.NAZIV AS NAZIV_SKLADISTA,"
				+
                				" F.RBR  " +
                   					" FROM fakt AS F " +
                   					" left outer join skla AS S on F.SKLAID = S.ID" +
                   					" left outer join komt AS K on F.KOMTID = K.ID" +
                   					" left outer join usluga AS U on F.USLUGA = U.SIFRA" +
                   					" where F.SKLAID = ? " +
                   					(sifrau != 0 ? " AND F.USLUGA = ? " : "") +
                   					(datumDo != null ? " AND (" +
                   					(radioDatumDok.isSelected() ? "F.DATUM" : radioDatumDo.isSelected() ? "F.DATISP_DO" :
                   					   "F.DATSTORNO") + " BETWEEN ? AND ?) " : "") +
                   					orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";

			// The date condition uses the column of the selected radio button: "Datum Dokumenta"
			// is tested first, then "Datum do", and "Datum Storniranja" is the fallback.
			pom_kartica = DataCollector.vratiKursorZa(
							"set @brojac=0 ", sql, params);

			// The detail report shows only the UKUPNO total, next to lblUkupno1.
			txtSaldo1.setVisible(false);
			txtSaldo2.setVisible(false);
			txtSaldo4.setVisible(false);
			txtSaldo5.setVisible(false);
			txtSaldo3.setVisible(true);//ovo ostaje uvijek u ovom izvjestaju;
			lblUkupno1.setVisible(true);
			lblUkupno3.setVisible(false);			
			lblUkupno5.setVisible(false);

			// The title is looked up from the report name and also passed to the report as
			// izv_naslov.
			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);

			configureTablePregled();

			// Sums the UKUPNO column of the cursor; the sum is rounded to 2 decimals and formatted
			// for the saldo field.
			Map<String, Double> saldaKolona = Procedure
			        .vratiSaldoZaKolone(pom_kartica, new String[] { "UKUPNO" });
			txtSaldo3.setText(NumberUtil.formatNumber(
			        NumberUtil.round(saldaKolona.get("UKUPNO"), 2))
				.trim());

			// The report is prepared from the same cursor shown in the grid, and then the
			// superclass print step runs.
			PripremiReport.Pripremi(report, pom_kartica, paramsMap,
				application);

			super.printPressed(aControl, aName, aReport);
		}
		else if (aReport.equalsIgnoreCase("IzvPoUslugamaTotal")
				|| aReport.equalsIgnoreCase("IzvPoUslugamaTotalRadi") 
				|| aReport.equalsIgnoreCase("IzvPoUslugamaTotalKomitentima")) {
			// niz sa parametrima za prosledjivanje prilikom parametrizacije
			// upita:
			ArrayList<Object> params = new ArrayList<Object>();
			// Same placeholder order as in the detail branch: store ID, optional service code,
			// optional date pair.
			params.add(sklaid);
			if (sifrau != 0) {
				params.add(new Integer(sifrau));
			}
			if (datumDo != null) {
				params.add(datumOd);
				params.add(datumDo);
			}
			
			
			String radi1 = (radi) ? " T.BRCRTEZA,T.BRNALOGA,T.BRPOZICIJE,T.TERMIN,"
				: " ";

			// Each subquery row is a SUM over one group from orderBy, numbered by @b as in the
			// detail query. Without the pink option, TOTAL adds KAMATA before rounding: VRED 100,
			// IZNOSPOR 16.15 and KAMATA 2.5 give UKUPNO 116.15 and TOTAL 118.65.
			String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.DOK,T.DATUM,T.VALUTA,T.OTPREM," +
               "T.SIFRAU,T.NAZIV_USLUGE," + radi1 +
               " T.VRED,T.POREZ,T.UKUPNO,T.KAMATA,T.TOTAL,T.SIFRAK,T.NAZIV_KOMT"
               + " FROM (SELECT @b:=0)b, ";
			
			String radic = (radi) ? " U.BRCRTEZA,U.BRNALOGA,U.BRPOZICIJE,U.TERMIN,"
				: " ";
			sql += "(SELECT F.OPIS,F.BRDOK as DOK,F.DATUM,F.VALUTA,F.OTPREM"
				+ ",U.SIFRA AS SIFRAU,U.NAZIV AS NAZIV_USLUGE,"
				+ radic
				+ (opcija_pink ? "sum(ROUND((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3),2))VRED"
				        : "sum(ROUND((F.VRED),2))VRED")
				+ ",sum(ROUND(F.IZNOSPOR + 0.00000001,2))POREZ"
				+ ","
				+ (opcija_pink ? " sum(round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR),2))UKUPNO"
				        : "sum(round((F.VRED+F.IZNOSPOR),2))UKUPNO")
				+ ",sum(F.KAMATA)KAMATA,"
				+ (opcija_pink ? "sum(round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR+F.KAMATA),2))TOTAL,"
				        : "sum(round((F.VRED+F.IZNOSPOR+F.KAMATA),2))TOTAL,")
				+ "F.KONTO,F.JM,F.KOL,F.CENA,S.SIFRA AS SIFRAS,S.NAZIV AS NAZIV_SKLADISTA,"
				+ " F.RBR, K.SIFRA AS SIFRAK,K.NAZIV AS NAZIV_KOMT "
				+ " FROM fakt AS F "
				+ "left outer join skla AS S on F.SKLAID = S.ID"
				+ " left outer join komt AS K on F.KOMTID = K.ID"
				+ " left outer join usluga AS U on F.USLUGA = U.SIFRA"
				+ " where F.SKLAID = ? "
				+ (sifrau != 0 ? " AND F.USLUGA = ? "
				        : "")
				+ (datumDo != null ? " AND ("
				        + (radioDatumDok.isSelected() ? "F.DATUM" : radioDatumDo.isSelected() ? "F.DATISP_DO"
				                : "F.DATSTORNO") + " BETWEEN ? AND ?) "
				        : "") + orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";
			
			   pom_kartica = DataCollector.vratiKursorZa(
               				"set @brojac=0 ", sql, params);

			if (aReport.equalsIgnoreCase("IzvPoUslugamaTotal")
				|| aReport
				                .equalsIgnoreCase("IzvPoUslugamaTotalRadi")
				|| aReport.equalsIgnoreCase("IzvPoUslugamaTotalKomitentima")) {
			
				// Value, tax and total saldos are shown next to lblUkupno3; interest and grand
				// total stay hidden.
				txtSaldo1.setVisible(true);
				txtSaldo2.setVisible(true);
				txtSaldo3.setVisible(true);
				txtSaldo4.setVisible(false);
				txtSaldo5.setVisible(false);
				lblUkupno1.setVisible(false);
				lblUkupno3.setVisible(true);			
				lblUkupno5.setVisible(false);
			}
			
			else {
				txtSaldo1.setVisible(true);
				txtSaldo2.setVisible(true);
				txtSaldo3.setVisible(true);
				txtSaldo4.setVisible(true);
				txtSaldo5.setVisible(true);
				lblUkupno1.setVisible(false);
				lblUkupno3.setVisible(false);			
				lblUkupno5.setVisible(true);
			}

			// report has to be set before configureTableTotal, which reads it to choose the
			// columns.
			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);

			configureTableTotal();

			// Sums five columns at once. Every saldo field gets its text even when hidden, so
			// hidden fields hold the last totals run.
			Map<String, Double> saldaKolona = Procedure
			        .vratiSaldoZaKolone(pom_kartica, new String[] {
			                "VRED", "POREZ", "UKUPNO", "KAMATA", "TOTAL" });
			txtSaldo1.setText(NumberUtil.formatNumber(
			        NumberUtil.round(saldaKolona.get("VRED"), 2))
				.trim());
			txtSaldo2.setText(NumberUtil.formatNumber(
			        NumberUtil.round(saldaKolona.get("POREZ"), 2))
				.trim());
			txtSaldo3.setText(NumberUtil.formatNumber(
			        NumberUtil.round(saldaKolona.get("UKUPNO"), 2))
				.trim());
			txtSaldo4.setText(NumberUtil.formatNumber(
			        NumberUtil.round(saldaKolona.get("KAMATA"), 2))
				.trim());
			txtSaldo5.setText(NumberUtil.formatNumber(
			        NumberUtil.round(saldaKolona.get("TOTAL"), 2))
				.trim());

			PripremiReport.Pripremi(report, pom_kartica, paramsMap,
				application);

			super.printPressed(aControl, aName, aReport);
		}
	}

	/**
	 * Runs only when the cursor has columns. Row height is 25 scaled by Procedure.fh, so 1.2 gives
	 * 30. VALUTA, OTPREM and NAZIV_USLUGE get all-zero sizes in the grid but remain in the cursor
	 * used by the report.
	 */
	protected void configureTablePregled() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			SwingUtil.setColumn(tblSpisak, "RBR", 20, 25, 100);
			SwingUtil.setColumn(tblSpisak, "OPIS", 80, 165, 300);
			if (radi) {
				SwingUtil.setColumn(tblSpisak, "BRCRTEZA", 50, 80, 300);
				SwingUtil.setColumn(tblSpisak, "BRNALOGA", 50, 80, 300);
				SwingUtil.setColumn(tblSpisak, "BRPOZICIJE", 50, 80, 300);
				SwingUtil.setColumn(tblSpisak, "TERMIN", 50, 80, 300);
			}
			SwingUtil.setColumn(tblSpisak, "DOK", 20, 25, 100);
			SwingUtil.setColumn(tblSpisak, "SIFRAU", 30, 40, 100);
			SwingUtil.setColumn(tblSpisak, "DATUM", 30, 45, 100);
			SwingUtil.setColumn(tblSpisak, "KONTO", 30, 45, 100);

			SwingUtil.setColumn(tblSpisak, "JM", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak, "KOL", 40, 50, 120);
			SwingUtil.setColumn(tblSpisak, "CENA",Nazivi.CIJENA(false), 40, 80, 120);
			SwingUtil.setColumn(tblSpisak, "VRED",Nazivi.VRIJED(false), 40, 80, 120);
			SwingUtil.setColumn(tblSpisak, "POREZ", 40, 80, 120);
			SwingUtil.setColumn(tblSpisak, "UKUPNO", 40, 80, 200);
		
				SwingUtil.setColumn(tblSpisak, "VALUTA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "OTPREM", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZIV_USLUGE", 0, 0, 0);
			
			super.configureTable();
		}
	}

	/**
	 * The column set depends on report. The per-client report gives OTPREM zero sizes and shows
	 * SIFRAK and NAZIV_KOMT. The plain total gives zero sizes to the interest, total and client
	 * columns. Any other name shows KAMATA and TOTAL.
	 */
	protected void configureTableTotal() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak, "DOK", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak, "DATUM", 60, 80, 120);
			SwingUtil.setColumn(tblSpisak, "VALUTA", 60, 80, 120);
			if (report.equalsIgnoreCase("IzvPoUslugamaTotalKomitentima")) 
           SwingUtil.setColumn(tblSpisak, "OTPREM", 0, 0, 0);
			else 
				SwingUtil.setColumn(tblSpisak, "OTPREM", 40, 60, 80);
			
			SwingUtil.setColumn(tblSpisak, "SIFRAU", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak, "NAZIV_USLUGE", "NAZIV USLUGE", 150, 200, 250);
			
			if (radi) {
				SwingUtil.setColumn(tblSpisak, "BRCRTEZA", 50, 80, 300);
				SwingUtil.setColumn(tblSpisak, "BRNALOGA", 50, 80, 300);
				SwingUtil.setColumn(tblSpisak, "BRPOZICIJE", 50, 80, 300);
				SwingUtil.setColumn(tblSpisak, "TERMIN", 50, 80, 300);
			}
			SwingUtil.setColumn(tblSpisak, "VRED",Nazivi.VRIJED(false), 60, 80, 150);
			SwingUtil.setColumn(tblSpisak, "UKUPNO", 60, 80, 150);
			
			if (report.equalsIgnoreCase("IzvPoUslugamaTotal")) {
				
				SwingUtil.setColumn(tblSpisak, "KAMATA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "TOTAL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "SIFRAK", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", 0, 0, 0);
			}
			
			else if (report.equalsIgnoreCase("IzvPoUslugamaTotalKomitentima")) {
				SwingUtil.setColumn(tblSpisak, "KAMATA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "TOTAL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "SIFRAK", 40, 60, 80);
				SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", "NAZIV KOMT", 200, 250, 300);
			} else {
				SwingUtil.setColumn(tblSpisak, "KAMATA", 40, 60, 80);
				SwingUtil.setColumn(tblSpisak, "TOTAL", 40, 60, 80);
				SwingUtil.setColumn(tblSpisak, "SIFRAK", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", 0, 0, 0);
			}
			super.configureTable();
		}
	}

	/**
	 * Validacija forme !
	 */
	public boolean unosIspravanDo(Component aControl) {

		// Checks run field by field in screen order and stop once the field being left (aControl)
		// is reached, so leaving a field validates the fields above it. Leaving the store field
		// returns before even saEkrana runs.
		if (aControl == txtSifras)
			return true;

		saEkrana();

		// ako nije unesena sifra skladista prijavljuje gresku i zadrzava
		// focus
		// u txtSifras.
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
				"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// A store code with no row for the current firm leaves sklaid at 0 and the input is
		// rejected.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs
			.getIntAtCol("ID") : 0;

		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
				"Ne postoji skladište pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Leaving the service field ends here, after only the store has been checked.
		if (aControl == txtSifrau)
			return true;

		// ako je unesena sifra usluge ali ona nije u tabeli 'usluge',
		// prijavljuje gresku i zadrzava focus
		// u txtSifrau.
		if (sifrau != 0 && txtSifrauNatpis.getText().length() == 0) {
			// A service code whose read-only name field stays empty is reported as unknown.
			SwingUtil.prikaziNeispravanUnos(this,
				"Neispravna šifra usluge !");
			SwingUtil.setFocusTo(txtSifrau, true);
			return false;
		}

		if (aControl == txtDatumOd)
			return true;
		// ako nije unesen pocetni datum, prijavljuje gresku i zadrzava focus
		// u txtDatumOd.
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this,
				"Morate unijeti datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo)
			return true;
		// ako nije unesen krajnji datum, prijavljuje gresku i zadrzava
		// focus
		// u txtDatumDo.
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this,
				"Morate unijeti datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// ako je pocetni datum nakon krajnjeg, prijavljuje gresku i zadrzava
		// focus u txtDatumOd.
		if (datumOd.after(datumDo)) {
			// Equal dates pass; only a start date strictly after the end date is rejected.
			SwingUtil.prikaziNeispravanUnos(this,
				"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		// Reaching here means both dates are set and datumOd is on or before datumDo, so
		// printPressed's datumDo test adds the date pair.
		return true;
	}

	/**
	 * Three rows: store code with name, service code with name, and the date range.
	 */
	protected void layoutComponentsCenter(Container aCenterPane) {
		JPanel centralni = createGridPane(0, 1);
		JPanel centralni1 = createFlowPane();

		centralni1.add(SwingUtil.createJLabel("Skladište:", 60));
		centralni1.add(txtSifras);
		centralni1.add(txtSifrasNatpis);
		centralni.add(centralni1);

		centralni1 = createFlowPane();
		centralni1 = createFlowPane();

		centralni1.add(SwingUtil.createJLabel("Usluga:", 60));
		centralni1.add(txtSifrau);
		centralni1.add(txtSifrauNatpis);
		centralni.add(centralni1);

		centralni1 = createFlowPane();
		centralni1.add(SwingUtil.createJLabel("Datum od:", 60));
		centralni1.add(txtDatumOd);
		centralni1.add(SwingUtil.createJLabel("do:", 20));
		centralni1.add(txtDatumDo);
		centralni.add(centralni1);

		aCenterPane.add(centralni);
	}

	protected void layoutComponentsSaldo(Container aCenterPane) {

		JPanel dPane = createFlowPane();

		// With KAMATE off, lblUkupno5, txtSaldo4 and txtSaldo5 are never added to the pane, so the
		// visibility changes in printPressed do not show them.
		boolean opcija_kamate = Opcija.ukljuceno(Opcija.KAMATE);
		
		dPane.add(createButton(new StampacAction(this, "Štampač",
			txtSifras)));

		lblUkupno1 = SwingUtil.createJLabel("Ukupno:", 750, 16, Color.red);
		dPane.add(lblUkupno1);
		
		lblUkupno3 = SwingUtil.createJLabel("Ukupno:", 550, 16, Color.red);
		lblUkupno5 = SwingUtil.createJLabel("Ukupno:", 350, 16, Color.red);
		dPane.add(lblUkupno3);
		if(opcija_kamate)
			dPane.add(lblUkupno5);
		dPane.add(txtSaldo1);
		dPane.add(txtSaldo2);
		dPane.add(txtSaldo3);
		if(opcija_kamate)
			dPane.add(txtSaldo4);
		if(opcija_kamate)
	   		dPane.add(txtSaldo5);
		
		lblUkupno1.setVisible(false);
		// At first lblUkupno3 is visible only when KAMATE is off.
		lblUkupno3.setVisible(opcija_kamate?false:true);
		
		aCenterPane.add(dPane);
		
	}
}
