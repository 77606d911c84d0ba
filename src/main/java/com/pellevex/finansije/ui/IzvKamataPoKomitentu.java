/*
 * Collects a customer, one or more accounts, an optional contract and a cut-off date, then prints
 * an interest report for that customer. saEkrana() copies the screen into komt, konto, datum and
 * ugovor. unosIspravanDo() validates those fields in form order and looks up komtid, which
 * printPressed() needs. printPressed() merges ledger entries and interest-rate rows in one query
 * and walks them in date order, keeping a running balance, the current rate, the days until the
 * next row and the interest for each row. It then hands the cursor to a print dialog and the
 * chosen report.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvKamataPoKomitentu extends IzvjestajFrame {

	private int komt = 0;
	private java.util.Date datum = null;
	/**
	 * ID of the customer row matched by komt; unosIspravanDo sets it, and it is 0 when no row was
	 * found.
	 */
	private int komtid = 0;
	private String konto = "";
	/**
	 * Company year, set once in the constructor; it is sent to the query only when
	 * Opcije.viseGodina is on.
	 */
	private int godina = 0;
	private int ugovor = 0;

	private JTextField txtKomt;
	private JTextField txtKomtNatpis;
	private JTextField txtKonto;
	private JTextField txtKontoNatpis;
	private JTextField txtDatum;
	private JRadioButton radioKnjizeno;
	private JRadioButton radioNeknjizeno;
	private JRadioButton radioSve;
	private JTextField txtUgovor;

	/**
	 * Both values are reread from Opcija.KAMATE on every print and choose between the coefficient
	 * calculation and the rate-table calculation.
	 */
	private boolean kamateOpcija = false;
	private double kamateIznos = 0.0;

	private static final long serialVersionUID = 1L;

	public IzvKamataPoKomitentu(Application app) {
		super(app);

		setTitle("Kamata za komitente");

		godina = Procedure.godina_preduzeca;
		pack();
	}

	protected void initComponents() {
		txtKomt = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomt.setDocument(new NumberDocument(11));

		txtKomtNatpis = SwingUtil.createReadOnlyTextField(330);
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, this.application));

		// mogu visestruke vrednosti...
		txtKonto = SwingUtil.createSelectAllTextField(155, true);
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKonto.setDocument(new StringDocument(30));

		txtKontoNatpis = SwingUtil.createReadOnlyTextField(230);
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, this.application, true));

		txtDatum = SwingUtil.createSelectAllTextField(100, true);
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDatum.setDocument(new DateDocument());

		txtUgovor = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtUgovor.addFocusListener(new ProveraUnosaListener(this));
		txtUgovor.setDocument(new NumberDocument(6));

		// An option value of exactly 3 preselects "Sve" instead of "Knjiženo".
		double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);

		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", (opcijaBezBrisanjaIznos != 3) ? true : false);
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
		radioSve = SwingUtil.createJRadioButton("Sve", (opcijaBezBrisanjaIznos == 3) ? true : false);
	}

	protected void layoutComponentsEast(Container container) {
		JPanel content = createGridPane(0, 1);

		content.add(createButton(new IzvStampaPodatakaAction(this, "Kamate na dug ", "finansije/KamateZaKomitentaStopa")));

		container.add(content);
	}

	protected void layoutComponentsNorth(Container container) {
		boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);

		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);

		// When the option is off, the radio group is never shown and "Sve" is forced, so no
		// KNJIZENO filter reaches the query.
		if (opcijaBezBrisanja) {
			container.add(SwingUtil.createRadioGroupPane(rBtns, 1, 3));
		} else {
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}
	}

	protected void layoutComponentsSouth(Container container) {
	}

	protected void layoutComponentsWest(Container container) {

		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Komitent:", 75));
		row.add(txtKomt);
		row.add(txtKomtNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:", 75));
		row.add(txtKonto);
		row.add(txtKontoNatpis);
		content.add(row);

		// The contract row appears only under Dodatak.termonova(); saEkrana and the query use the
		// same test, so ugovor stays 0 otherwise.
		if (Dodatak.termonova()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Ugovor:", 75));
			row.add(txtUgovor);
			content.add(row);
		}

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 75));
		row.add(txtDatum);
		content.add(row);

		container.add(content);
	}

	public void saEkrana() {
		// Empty or non-numeric text becomes 0, which unosIspravanDo rejects.
		komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		// comma-separated list of accounts
		konto = txtKonto.getText();
		datum = Util.strToDate(txtDatum.getText().trim());

		if (Dodatak.termonova()) {
			ugovor = NumberUtil.strToIntDef(txtUgovor.getText().trim(), 0);
		}
	}

	/**
	 * Checks run in form order, and leaving a field returns true before that field's own check.
	 * For example, leaving txtKonto validates the customer and sets komtid, but does not check the
	 * account or the date.
	 */
	public boolean unosIspravanDo(Component control) {
		CursorTableModel rs;

		saEkrana();

		if (control == txtKomt) {
			return true;
		}

		if (komt == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta!");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}

		// An empty name box means the key listener found no customer for this code.
		if (txtKomtNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta!");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}

		// These conditions must be added before readTab("komt"), which reads the customer row they
		// select.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		dodajUslov("SIFRA", komt);

		rs = readTab("komt");
		boolean result = !rs.isEmpty();
		komtid = result ? rs.getIntAtCol("ID") : 0;

		if (control == txtKonto) {
			return true;
		}

		// A comma marks a list of accounts, which has no single name, so the name check is
		// skipped.
		if (txtKontoNatpis.getText().length() == 0 && !txtKonto.getText().contains(",")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru konta.");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}

		if (Dodatak.termonova() && control == txtUgovor) {
			return true;
		}

		if (control == txtDatum) {
			return true;
		}

		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}

		return true;
	}

	public void printPressed(Component control, String name, String aReport) {
		// A control that is none of the fields, such as the print button, runs every check, so
		// komtid and datum are set below.
		if (!unosIspravanDo(control)) {
			return;
		}

		kamateOpcija = Opcija.ukljuceno(Opcija.KAMATE);
		kamateIznos = Opcija.vrednostDouble(Opcija.KAMATE);

		Map<String, Object> paramsMap = new HashMap<String, Object>();

		// The suffix is appended to the date parameter, so the report heading shows which bookings
		// were included.
		String chek = radioKnjizeno.isSelected() ? " (KNJIŽENO)"
				: radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : "";

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("datumDo", Util.formatDate(datum) + chek);

		String dodatniUslovi = "";

		// These are fixed literals appended to the SQL, not user input; at most one is added
		// because the radio buttons are grouped.
		if (radioKnjizeno.isSelected()) {
			dodatniUslovi += " and N.KNJIZENO = 'D'";
		}
		if (radioNeknjizeno.isSelected()) {
			dodatniUslovi += " and N.KNJIZENO = 'N'";
		}

		// The order here must match the ? placeholders in sql_kartica. The first SELECT takes
		// company, year if enabled, komtid, contract if nonzero, one value per account, then the
		// date. The second SELECT takes komtid, year if enabled, then the date.
		ArrayList<Object> params0 = new ArrayList<Object>();
		params0.add(Procedure.sifra_preduzeca);
		if (Opcije.viseGodina)
			params0.add(godina);
		params0.add(komtid);
		if (Dodatak.termonova() && ugovor!=0) {
			params0.add(ugovor);
		}
		// Splitting with limit -1 keeps empty entries. "2040,2041" yields "?,?" with "2040" and
		// "2041", and "2040," yields "?,?" with "2040" and "". Empty text still yields a single
		// "?" bound to "".
		String[] konta = (konto == null ? "" : konto).split(",", -1);
		StringBuilder kontoMesta = new StringBuilder();
		for (String kt : konta) {
			if (kontoMesta.length() > 0) {
				kontoMesta.append(",");
			}
			kontoMesta.append("?");
			params0.add(kt.trim());
		}
		params0.add(Util.dateToSQLDate(datum));
		params0.add(komtid);
		if (Opcije.viseGodina)
			params0.add(godina);
		params0.add(Util.dateToSQLDate(datum));

		// Version B labels the rate rows as daily; the interest formula below divides by 100
		// instead of 36000 for the same reason.
		String opisw = (Opcije.verzija.equalsIgnoreCase("B")) ? "'DNEVNA KAMATNA STOPA'"
				: "'GODIŠNJA KAMATNA STOPA'";

		// The first SELECT returns ledger rows with indicator 1, dated by VALUTA. VALUTA is DATD
		// when a VRSTA 1 due date precedes DATD or when VALUTA holds the zero date. Book K amounts
		// go to KAMATA and are kept out of debit, credit and balance. Expressions such as
		// DUGUJE-DUGUJE give typed zero columns so both SELECTs line up. The second SELECT adds
		// rate rows with indicator 0. Ordering by 1,2,3 puts a rate row before ledger rows of the
		// same date.
		String sql_kartica = "SELECT N.KOMTID,DATE(IF(N.VRSTA=1 AND N.VALUTA<N.DATD,N.DATD,IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)))VALUTA,1 INDIKATOR,"
				+ "N.OPIS,DATD DATUM,NALOG,IF(KNJIGA<>'K',DUGUJE,DUGUJE-DUGUJE) DUGUJE,"
				+ "IF(KNJIGA<>'K',POTRAZ,POTRAZ-POTRAZ)POTRAZ,IF(KNJIGA='K' AND N.VRSTA<>1,DUGUJE,DUGUJE-DUGUJE)KAMATA,"
				+ "(DUGUJE-DUGUJE) NKAMATA,(DUGUJE-DUGUJE) STOPA,(DUGUJE-DUGUJE) KOEFICIJENT,"
				+ "IF(KNJIGA<>'K',DUGUJE-POTRAZ,DUGUJE-DUGUJE) as SALDO,(N.KOMTID-N.KOMTID) as BR_DANA  ,"
				+ "K.MESTO AS 'MESTO',TRIM(M.NAZIV) AS 'MESTO_NAZIV',U.SIFRA AS 'ULICA',TRIM(U.NAZIV) AS 'ULICA_NAZIV',K.BROJILO,K.SIFRA KOMT,"
				+ "TRIM(K.NAZIV) AS 'KOMT_NAZIV',TRIM(K.KUCNIBR)KUCNIBR "
				+ "FROM nal AS N "
				+ "left outer join komt K on N.KOMTID=K.ID  "
				+ "left outer join kont as KO on N.KONTID=KO.ID  "
				+ "left outer join mesto M on K.MESTO=M.SIFRA  "
				+ "left outer join ulica U on K.ULICAID=U.ID " 
				+ (Dodatak.termonova()?" LEFT OUTER JOIN komt_ugovor AS UG ON N.UGOVORID=UG.ID ":"")			
				+ " WHERE N.SIFRA=? "
				+ "AND "
				+ (Opcije.viseGodina ? " N.GODINA=? AND " : "")
				+ " N.KOMTID=? "
				+ (dodatniUslovi)
				+ (Dodatak.termonova() ? (ugovor==0?"":" AND UG.SIFRA = ?") : "")
				+ " AND KO.KONTO IN ("
				+ kontoMesta
				+ ")"
				+ " AND DATE(IF(N.VRSTA=1 AND N.VALUTA<N.DATD,N.DATD,IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)))<=? "
				+ " UNION ALL "
				+ "SELECT K.ID KOMTID,DATUMOD VALUTA,0 INDIKATOR,("
				+ opisw
				+ ") OPIS,"
				+ "DATUMOD DATUM,(RBR-RBR)NALOG,(STOPA-STOPA) DUGUJE,"
				+ "(STOPA-STOPA)POTRAZ,(STOPA-STOPA)KAMATA,(STOPA-STOPA) NKAMATA,STOPA,(STOPA-STOPA) KOEFICIJENT,"
				+ "(STOPA-STOPA) as SALDO,(RBR-RBR) as BR_DANA  ,"
				+ "K.MESTO AS 'MESTO',TRIM(M.NAZIV) AS 'MESTO_NAZIV',U.SIFRA AS 'ULICA',TRIM(U.NAZIV) AS 'ULICA_NAZIV',K.BROJILO,K.SIFRA KOMT,"
				+ "TRIM(K.NAZIV) AS 'KOMT_NAZIV',TRIM(K.KUCNIBR)KUCNIBR "
				+ "FROM kamatne_stope AS N "
				+ "left outer join komt K on ?=K.ID  "
				+ "left outer join mesto M on K.MESTO=M.SIFRA "
				+ "left outer join ulica U on K.ULICAID=U.ID  "
				+ "WHERE  "
				+ (Opcije.viseGodina ? " N.GODINA=? AND " : "")
				+ "N.DATUMOD<=? "
				+ "order by 1,2,3 ";

		CursorTableModel ctm_kartica = DataCollector.vratiKursorZa(sql_kartica, params0);
		
		double saldo_kartica=0;
		double stopaw=0;
		// Each row's SALDO becomes the running total. For example, own values of 100, -30 and 0 (a
		// rate row) become 100, 70 and 70.
		for (int k = 0; k < ctm_kartica.getRowCount(); k++) {
			saldo_kartica += ctm_kartica.getDoubleAtCol(k, "SALDO");
			ctm_kartica.setValueAt(saldo_kartica, k, "SALDO");

			// Only rate rows carry a positive STOPA; the last one is carried forward, and rows
			// before any rate get 0.
			if (ctm_kartica.getDoubleAtCol(k, "STOPA") > 0) {
				stopaw = ctm_kartica.getDoubleAtCol(k, "STOPA");
			}
			ctm_kartica.setValueAt(stopaw, k, "STOPA");

			// BR_DANA is the day count from this row's VALUTA to the next row's, and for the last
			// row to datum. It must be set here, because the interest lines below read it.
			if (k < ctm_kartica.getRowCount() - 1) {
				ctm_kartica.setValueAt(Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k, "VALUTA"), ctm_kartica.getDateAtCol(k + 1, "VALUTA")), k, "BR_DANA");
			} else {
				ctm_kartica.setValueAt(Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k, "VALUTA"), datum), k, "BR_DANA");
			}

			// Interest is computed only on a positive balance, unless the report name is "Kamate
			// na sve". Coefficient option: 1000 * 30 days * 12 / 36000 = 10.00, and the
			// coefficient is 30 * 12 / 360 = 1.000. Version B treats the rate as daily: 1000 * 30
			// * 0.05 / 100 = 15.00.
			if (ctm_kartica.getDoubleAtCol(k, "SALDO") > 0 || name.equalsIgnoreCase("Kamate na sve")) {
				if (kamateOpcija && kamateIznos != 0) {
					ctm_kartica.setValueAt(NumberUtil.round(ctm_kartica.getDoubleAtCol(k, "SALDO") * ctm_kartica.getIntAtCol(k, "BR_DANA") * kamateIznos / 36000, 2), k, "NKAMATA");
					ctm_kartica.setValueAt(NumberUtil.round((ctm_kartica.getIntAtCol(k, "BR_DANA") * kamateIznos / 360), 3), k, "KOEFICIJENT");
				} else {
					if (!Opcije.verzija.equalsIgnoreCase("B")) {
						ctm_kartica.setValueAt(NumberUtil.round(ctm_kartica.getDoubleAtCol(k, "SALDO") * ctm_kartica.getIntAtCol(k, "BR_DANA") * stopaw / 36000, 2), k, "NKAMATA");
					} else {
						ctm_kartica.setValueAt(NumberUtil.round(ctm_kartica.getDoubleAtCol(k, "SALDO") * ctm_kartica.getIntAtCol(k, "BR_DANA") * stopaw / 100, 2), k, "NKAMATA");
					}
				}
			}

			// Writes each row's date, amounts, balance and day count to the console.
			SystemOut.println("AVALUTA:" + ctm_kartica.getDateAtCol(k, "VALUTA") + " D: " + ctm_kartica.getDoubleAtCol(k, "DUGUJE") + " P: " + ctm_kartica.getDoubleAtCol(k, "POTRAZ") + " S: " + ctm_kartica.getDoubleAtCol(k, "SALDO") + " bd: " + ctm_kartica.getIntAtCol(k, "BR_DANA"));
			
		}

		int brojDana=0;

		// with the coefficient option, rows spanning zero days are dropped
		if (kamateOpcija && kamateIznos != 0) {
			// Walking backwards lets removeRow drop a row without shifting the rows still to be
			// visited, and row k+1 is always a surviving row.
			for (int k = ctm_kartica.getRowCount() - 1; k >= 0; k--) {
				// The report switches inside the loop, so an empty result keeps the report passed
				// in.
				aReport = "finansije/KamateZaKomitentaKoeficijent";
				brojDana=0;
				
				if (k < ctm_kartica.getRowCount() - 1) {
					brojDana=Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k, "VALUTA"), ctm_kartica.getDateAtCol(k + 1, "VALUTA"));
				} else {
					brojDana=Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k, "VALUTA"), datum);
				}

				if (brojDana != 0) {
					if (k < ctm_kartica.getRowCount() - 1) {
						ctm_kartica.setValueAt(Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k, "VALUTA"), ctm_kartica.getDateAtCol(k + 1, "VALUTA")), k, "BR_DANA");
					} else {
						ctm_kartica.setValueAt(Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k, "VALUTA"), datum), k, "BR_DANA");
					}
				} else {
					ctm_kartica.removeRow(k);
				}

			}
		}

		// The title is added and the report runs only when the dialog is confirmed; ctm_kartica is
		// the report's data source.
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, name, ctm_kartica);
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(aReport, ctm_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}
}
