/*
 * Builds a report of interest owed by komitents up to a chosen date, for one account or a
 * comma-separated list of accounts, with an optional filter for booked or unbooked entries.
 * initComponents creates the fields and the layout methods place them. saEkrana copies the field
 * text into konto and datum, and unosIspravanDo validates them. printPressed then validates, shows
 * the print dialog and runs a two-part SQL union of ledger rows and interest-rate rows. It fills
 * running balances, day counts and interest in memory on the returned cursor and passes that
 * cursor to PokreniReport.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Klasa prikaza dokumenta koji sadrži izvjestaj - kamate
 */
public class IzvKamateSvi extends IzvjestajFrame {

	/**
	 * Set by saEkrana from txtDatum; unosIspravanDo rejects the input while this is null, so
	 * printPressed only builds the query with a date.
	 */
	private Date datum = null;
	/**
	 * Bound as the year parameter only when Opcije.viseGodina is on; it is read once in the
	 * constructor, not on each print.
	 */
	private int godina = 0;
	/**
	 * Raw account text; printPressed splits it on commas into one IN placeholder per piece.
	 */
	private String konto = "";
	private JTextField txtKonto;
	private JTextField txtKontoNatpis;
	private JTextField txtDatum;
	private JRadioButton radioKnjizeno;
	private JRadioButton radioNeknjizeno;
	private JRadioButton radioSve;
	/**
	 * Both are reread from the KAMATE option on each print; when the option is on and the amount
	 * is non-zero, the amount replaces the rates from kamatne_stope.
	 */
	private boolean kamateOpcija = false;
	private double kamateIznos = 0;

	private static final long serialVersionUID = 1L;

	public IzvKamateSvi(Application mainApp) {
		super(mainApp);
		this.setTitle("Kamata za komitente");
		godina = Procedure.godina_preduzeca;
		this.pack();
	}

	@Override
	protected void initComponents() {
		// Konto
		txtKonto = SwingUtil.createSelectAllTextField(155, true);
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKonto.setDocument(new StringDocument(30));
		txtKontoNatpis = SwingUtil.createReadOnlyTextField(230);
		// txtKontoNatpis, passed here, is the field unosIspravanDo checks for emptiness to decide
		// whether a single account was entered.
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto,
				txtKontoNatpis, "KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application,
				true));

		// Datum
		txtDatum = SwingUtil.createSelectAllTextField(100, true);
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDatum.setDocument(new DateDocument());

		// An option value of exactly 3 preselects Sve; any other value preselects Knjizeno.
		double opcijaBezBrisanjaIznos = Opcija
				.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
		// radio buttons
		radioKnjizeno = SwingUtil.createJRadioButton("Knji\u017eeno",
				opcijaBezBrisanjaIznos != 3); // bez brisanja
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknji\u017eeno", false);
		radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos == 3); // bez
																							// brisanja

	}

	@Override
	protected void layoutComponentsEast(Container layoutPanel) {
		JPanel panel1 = createGridPane(1, 1);

		JPanel panel2 = createFlowPane();
		panel2.add(createButton(new IzvStampaPodatakaAction(this,
				"\u0160tampa", "finansije/KamateSvi")));
		panel1.add(panel2);

		layoutPanel.add(panel1);

	}

	@Override
	protected void layoutComponentsNorth(Container layoutPanel) {
		boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
		// Radio buttons
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);
		// With the option off the radio group is never shown and Sve is forced, so printPressed
		// adds no KNJIZENO condition.
		if (opcijaBezBrisanja) {
			layoutPanel.add(SwingUtil.createRadioGroupPane(rBtns, 1, 3));
		} else {
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}
	}

	@Override
	protected void layoutComponentsSouth(Container layoutPanel) {
	}

	@Override
	protected void layoutComponentsWest(Container layoutPanel) {
		JPanel panel1 = createGridPane(2, 1);
		JPanel panel2 = createFlowPane();
		panel2.add(SwingUtil.createJLabel("Konto:", 75));
		panel2.add(txtKonto);
		panel2.add(txtKontoNatpis);
		panel1.add(panel2);
		panel2 = createFlowPane();
		panel2.add(SwingUtil.createJLabel("Datum:", 75));
		panel2.add(txtDatum);
		panel1.add(panel2);
		layoutPanel.add(panel1);

	}

	@Override
	public void saEkrana() {
		// lista konta odvojenih zarezom za SQL "IN (...)"
		konto = txtKonto.getText();
		// Trimmed before parsing so surrounding spaces do not block the date.
		datum = Util.strToDate(txtDatum.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component control) {
		saEkrana();
		// Validation stops at the control being left, so fields after it are not checked yet.
		// Leaving txtKonto checks nothing, leaving txtDatum checks only the account, and any other
		// control, such as the print button, checks both.
		if (control == txtKonto) {
			return true;
		}
		// Text containing a comma is a list of accounts with no single name, so it is accepted
		// without a filled name field.
		if (txtKontoNatpis.getText().length() == 0
				&& !txtKonto.getText().contains(",")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru konta.");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}
		// for Datum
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

	@Override
	public void printPressed(Component control, String name, String aReport) {
		// Provjerava uslov prije štampe
		if (!unosIspravanDo(control)) {
			return;
		}
		kamateOpcija = Opcija.ukljuceno(Opcija.KAMATE);
		kamateIznos = Opcija.vrednostDouble(Opcija.KAMATE);

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport,name);

		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			// This suffix is appended to the date shown in the report header; Sve adds nothing.
			String chek = (radioKnjizeno.isSelected()) ? " (KNJIŽENO)"
					: (radioNeknjizeno.isSelected()) ? " (NEKNJIŽENO)" : "";
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			paramsMap.put("datumDo", Util.formatDate(datum) + chek);
			// promjenljiv SQL uslov u zavisnosti da li ima više godina u org shemi
			// ili nema
			String dodatniUslovi = "";
			if (radioKnjizeno.isSelected()) {
				dodatniUslovi += " and N.KNJIZENO = 'D'";
			}
			if (radioNeknjizeno.isSelected()) {
				dodatniUslovi += " and N.KNJIZENO = 'N'";
			}

			// add kamate
			SystemOut.println("VALUTAAAAAAAAAAAA:");
			// The -1 limit keeps trailing empty pieces, so "2020,2021," gives three values and
			// three placeholders. Empty text still gives one empty value.
			String[] konta = (konto == null ? "" : konto).split(",", -1);
			StringBuilder kontoUslov = new StringBuilder();
			for (int i = 0; i < konta.length; i++) {
				if (i > 0) {
					kontoUslov.append(',');
				}
				kontoUslov.append('?');
			}
			// The order must match the placeholders in sql_kartica: [year], accounts, date for the
			// ledger part, then the date in the kamatne_stope join, [year], accounts, date for the
			// rate part. The year appears only when viseGodina adds its conditions.
			ArrayList<Object> params0 = new ArrayList<Object>();
			if (Opcije.viseGodina) {
			params0.add(godina);
			}
			params0.addAll(Arrays.asList(konta));
			params0.add(Util.dateToSQLDate(datum));
			params0.add(Util.dateToSQLDate(datum));
			if (Opcije.viseGodina) {
			params0.add(godina);
			}
			params0.addAll(Arrays.asList(konta));
			params0.add(Util.dateToSQLDate(datum));
			// The first part returns ledger rows with INDIKATOR 1. VALUTA falls back to DATD for
			// VRSTA 1 rows dated before DATD, or when it equals 0001-01-01, and KNJIGA 'K' rows
			// move DUGUJE into KAMATA with zero balance. The second part adds one zero-amount row
			// per rate start date per komitent, carrying STOPA. Expressions like DUGUJE-DUGUJE
			// give zero columns so both parts line up, and ordering by komitent code then VALUTA
			// interleaves rate rows by date.
			String sql_kartica = "SELECT K.SIFRA KOMT,DATE(IF(N.VRSTA=1 AND N.VALUTA<N.DATD,N.DATD,IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)))VALUTA,"
					+ "1 INDIKATOR,KOMTID,DATD DATUM,NALOG,"
					+ "if(KNJIGA<>'K',DUGUJE,DUGUJE-DUGUJE) DUGUJE,IF(KNJIGA<>'K',POTRAZ,POTRAZ-POTRAZ)POTRAZ,"
					+ "if(KNJIGA='K' AND N.VRSTA<>1,DUGUJE,DUGUJE-DUGUJE)KAMATA,"
					+ "(DUGUJE-DUGUJE) NKAMATA,(DUGUJE-DUGUJE) STOPA,(DUGUJE-DUGUJE) KOEFICIJENT,"
					+ "if(KNJIGA<>'K',DUGUJE-POTRAZ,DUGUJE-DUGUJE) as SALDO,(KOMTID-KOMTID) as BR_DANA  "
					+ ",K.MESTO AS 'MESTO',TRIM(M.NAZIV) AS 'MESTO_NAZIV',U.SIFRA AS 'ULICA',"
					+ "TRIM(U.NAZIV) AS 'ULICA_NAZIV',K.BROJILO, TRIM(K.NAZIV) AS 'KOMT_NAZIV',TRIM(K.KUCNIBR)KUCNIBR "
					+ "FROM nal AS N left outer join komt K on N.KOMTID=K.ID  left outer join kont as KO on N.KONTID=KO.ID  "
					+ "left outer join mesto M on K.MESTO=M.SIFRA  left outer join ulica U on K.ULICAID=U.ID  WHERE  "
					+ ( Opcije.viseGodina ? " N.GODINA=? AND " : "" ) + " KO.KONTO IN ("
					+ kontoUslov + ") " + dodatniUslovi
					+ " AND DATE(IF(N.VRSTA=1 AND N.VALUTA<N.DATD,N.DATD,IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)))<=? "
					+ " UNION ALL "
					+ "SELECT DISTINCT K.SIFRA KOMT,KS.DATUMOD VALUTA,0 INDIKATOR,N.KOMTID,KS.DATUMOD DATUM,"
					+ "(KS.RBR-KS.RBR)NALOG,"
					+ "(KS.STOPA-KS.STOPA) DUGUJE,(KS.STOPA-KS.STOPA)POTRAZ,"
					+ "(KS.STOPA-KS.STOPA)KAMATA,"
					+ "(KS.STOPA-KS.STOPA) NKAMATA,KS.STOPA,(KS.STOPA-KS.STOPA) KOEFICIJENT,"
					+ " (KS.STOPA-KS.STOPA) as SALDO,(KOMTID-KOMTID) as BR_DANA "
					+ " ,K.MESTO AS 'MESTO',TRIM(M.NAZIV) AS 'MESTO_NAZIV',U.SIFRA AS 'ULICA',"
					+ "TRIM(U.NAZIV) AS 'ULICA_NAZIV',K.BROJILO, TRIM(K.NAZIV) AS 'KOMT_NAZIV',TRIM(K.KUCNIBR)KUCNIBR "
					+ "FROM nal AS N "
					+ " INNER JOIN kamatne_stope KS ON "
					+ ( Opcije.viseGodina ? " N.GODINA=KS.GODINA AND " : "" ) 
					+ " KS.DATUMOD<=? "
					+ " left outer join komt K on N.KOMTID=K.ID "
					+ " left outer join kont as KO on N.KONTID=KO.ID "
					+ " left outer join mesto M on K.MESTO=M.SIFRA "
					+ " left outer join ulica U on K.ULICAID=U.ID "
					+ " WHERE  "
					+ ( Opcije.viseGodina ? " N.GODINA=? AND " : "" ) 
					+ " KO.KONTO IN ("
					+ kontoUslov
					+ ") "
					+ dodatniUslovi
					+ " AND DATE(IF(N.VRSTA=1 AND N.VALUTA<N.DATD,N.DATD,IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)))<=? "
					+ "order by 1,2 ";
			CursorTableModel ctm_kartica = DataCollector.vratiKursorZa(
					sql_kartica, params0);

			double saldo_kartica = 0;
			double stopaw = 0;
			// Starts at 0, so the first row resets the totals unless its KOMTID is also 0.
			int komtid1 = 0;
			// SALDO becomes a running balance that restarts whenever KOMTID changes, so each
			// komitent's rows must arrive together. stopaw keeps the last positive rate seen and
			// is reset when the komitent changes.
			for (int k = 0; k < ctm_kartica.getRowCount(); k++) {
				int komtid2 = ctm_kartica.getIntAtCol(k, "KOMTID");
				if (komtid2 != komtid1) {
					komtid1 = komtid2;
					saldo_kartica = 0;
					stopaw = 0;
				}
				// The running balance replaces each row's own amount; rows of 100, -30 and a rate
				// row with 0 become 100, 70, 70.
				saldo_kartica += ctm_kartica.getDoubleAtCol(k, "SALDO");
				ctm_kartica.setValueAt(saldo_kartica, k, "SALDO");

				// Zero-rate rows keep the previous rate, so a rate applies from its start row
				// until the next rate row of the same komitent.
				if (ctm_kartica.getDoubleAtCol(k, "STOPA") > 0) {
					stopaw = ctm_kartica.getDoubleAtCol(k, "STOPA");
				}

				// Days run from this row's VALUTA to the next row's VALUTA of the same komitent,
				// and the last row of a komitent counts to datum. Each balance thus earns interest
				// only for the period it stood.
				if (k < ctm_kartica.getRowCount() - 1
						&& ctm_kartica.getIntAtCol(k, "KOMTID") == ctm_kartica
								.getIntAtCol(k + 1, "KOMTID")) {
					ctm_kartica.setValueAt(Procedure.brojDanaOdDo(
							ctm_kartica.getDateAtCol(k, "VALUTA"),
							ctm_kartica.getDateAtCol(k + 1, "VALUTA")), k,
							"BR_DANA");
				} else {
					ctm_kartica.setValueAt(Procedure.brojDanaOdDo(
							ctm_kartica.getDateAtCol(k, "VALUTA"), datum), k,
							"BR_DANA");
				}
				// Only positive balances earn interest; other rows just get the current rate
				// recorded.
				if (ctm_kartica.getDoubleAtCol(k, "SALDO") > 0) {
					// kamataa
					if (kamateOpcija && kamateIznos != 0)
					{
						// With the option amount as a rate over a 360-day year: 1000 × 30 days ×
						// 0.1 / 360 = 8.33, and KOEFICIJENT = 30 × 0.1 / 360 = 0.008.
						ctm_kartica.setValueAt(
								NumberUtil.round(
										ctm_kartica.getDoubleAtCol(k, "SALDO")
												* ctm_kartica.getIntAtCol(k,
														"BR_DANA")
												* kamateIznos / 360.00, 2), k,
								"NKAMATA");
						ctm_kartica.setValueAt(
								NumberUtil.round(
										ctm_kartica.getIntAtCol(k, "BR_DANA")
												* kamateIznos / 360.00, 3), k,
								"KOEFICIJENT");
					} else {// moze bazna kamata unesena u opcijama ili iz
							// kamatnih stopa
						if (!Opcije.verzija.equalsIgnoreCase("B")) {
							ctm_kartica.setValueAt(stopaw, k, "STOPA");
							ctm_kartica.setValueAt(
									NumberUtil.round(
											ctm_kartica.getDoubleAtCol(k,
													"SALDO")
													* ctm_kartica.getIntAtCol(
															k, "BR_DANA")
													* stopaw / 36000.00, 2), k,
									"NKAMATA");
						} else {
							ctm_kartica.setValueAt(
									NumberUtil.round(
											ctm_kartica.getDoubleAtCol(k,
													"SALDO")
													* ctm_kartica.getIntAtCol(
															k, "BR_DANA")
													* stopaw / 100.00, 2), k,
									"NKAMATA");
						}
					}
				} else {
					ctm_kartica.setValueAt(stopaw, k, "STOPA");
				}
			}

			// The report receives the cursor with SALDO, BR_DANA, STOPA, NKAMATA and KOEFICIJENT
			// overwritten above, not the raw query values.
			new PokreniReport(aReport, ctm_kartica, paramsMap, application,
					sd.naStampac, sd.stampacOpciono);
		}
	}

}
