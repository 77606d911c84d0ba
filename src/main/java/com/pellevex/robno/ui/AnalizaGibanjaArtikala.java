/*
 * Report frame that takes a comma-separated list of warehouse codes and a date range, and checks
 * them field by field as focus moves. On print it builds two SQL queries. The first rebuilds the
 * izv_lager_gibanje_artikla table with stock per warehouse before the start date. The second sums
 * each movement type per warehouse up to the end date and passes the resulting cursor, with
 * company header values, to the report. The sifras and date fields are set only by saEkrana, which
 * unosIspravanDo calls before printPressed builds the queries.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class AnalizaGibanjaArtikala extends IzvjestajFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * Holds the raw code text, or null when the field is blank after trimming; the empty-string
	 * start value is replaced on the first saEkrana.
	 */
	private String sifras = "";
	/**
	 * Business year; it is used as a query parameter only when Opcije.viseGodina is set.
	 */
	private int godina = 0;
	private Date datumOd = null;
	private Date datumDo = null;

	public AnalizaGibanjaArtikala(Application aApp) {
		super(aApp);
		setTitle("Analiza gibanja artikala");
		godina = Procedure.godina_preduzeca;
		// txtDatumOd is assigned only in initComponents, so the super constructor must have run it
		// before these lines. The range defaults to the whole business year, for example
		// 01.01.2024 to 31.12.2024 for year 2024.
		txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
		pack();
	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(225, true);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new StringDocument(520));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(225);
		// Besides the input check, the code field gets a second focus listener that writes into
		// the read-only txtSifrasNatpis, and a key listener built by KeyListeners.browseSkla.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application, true));
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(5, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladiste:", 65));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 65));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);
		aContainer.add(content);
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Analiza gibanja artikla", "AnalizaGibanjaArtikla")));
		aContainer.add(content);
	}

	protected void layoutComponentsNorth(Container aContainer) {}

	protected void layoutComponentsSouth(Container aContainer) {}

	public void printPressed(Component aControl, String aName, String aReport) {
		// When aControl is none of the input fields, every check runs, including the rule that the
		// start date is not after the end date.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));

		// stock per warehouse before the start date
		ArrayList<Object> params = new ArrayList<>();
		// The year placeholder comes before the date in this query's WHERE clause, so it must be
		// added first.
		if (Opcije.viseGodina) {
			params.add(Integer.valueOf(godina));
		}
		params.add(datumOd);
		String sql = "SELECT T.SIFRAS,T.ZALIHE, T.KOL FROM (SELECT @b := 0) b,(SELECT S.SIFRA AS SIFRAS,SUM(IF(V.STRANA = 'I',PS.IZNMALD - PS.IZNMALD,(IF( V.KOEF = - 1,PS.IZNMALD * - 1,PS.IZNMALD)))) - SUM(IF( V.STRANA = 'U' OR V.STRANA = 'N' OR V.STRANA = 'F',PS.IZNMALD - PS.IZNMALD,(IF(V.KOEF = - 1,PS.IZNMALD * - 1,PS.IZNMALD)))) ZALIHE,  SUM(IF( V.STRANA = 'I' OR V.STRANA = 'N'OR V.STRANA = 'F',PS.KOL - PS.KOL,(IF(V.KOEF = - 1, PS.KOL * V.KOEF, PS.KOL)))) -  SUM(IF(V.STRANA = 'U' OR V.STRANA = 'N' OR V.STRANA = 'F',PS.KOL - PS.KOL,(IF(V.KOEF = - 1, PS.KOL * V.KOEF, PS.KOL)))) KOL  FROM promet AS P  LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  LEFT OUTER JOIN vrsta AS V  ON P.VRPROM = V.VRSTA  LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID  WHERE " + (Opcije.viseGodina ? "P.GODINA = ?  AND " : "") + "N.PROIZVOD <> 'U' AND P.DPO < ?  GROUP BY S.SIFRA ORDER BY S.SIFRA) T GROUP BY T.SIFRAS HAVING KOL<>0 ORDER BY T.SIFRAS;";
		// The table is dropped and recreated on each print, so it only reflects the latest start
		// date.
		DataDoCode.izvrsiKod("drop table if exists izv_lager_gibanje_artikla");
		DataDoCode.izvrsiKod("create table izv_lager_gibanje_artikla as " + sql, params);

		// one start date for each of the 18 movement columns, then the end date
		ArrayList<Object> params_analiza = new ArrayList<>();
		for (int i = 0; i < 18; i++) {
			params_analiza.add(datumOd);
		}
		// The end date fills the DPO <= ? placeholder in WHERE. The year and then each code
		// follow, in the same order their placeholders appear.
		params_analiza.add(datumDo);
		if (Opcije.viseGodina) {
			params_analiza.add(Integer.valueOf(godina));
		}
		// With no code entered, sifras is null, so the IN filter is left out and every warehouse
		// is reported.
		List<String> sifre = sifras != null ? sifreSkladista(sifras) : null;
		if (sifre != null) {
			params_analiza.addAll(sifre);
		}
		// Rows are first summed per warehouse, movement type and article, then per warehouse.
		// POCETNE_ZALIHE is ULAZ minus IZLAZ, counted only before datumOd, while the other columns
		// count only rows on or after it. One placeholder is generated per code, so three codes
		// give IN ( ?,?,? ).
		String sql_analiza = "SELECT T.SKLADISTE, T.NAZIV_SKLADISTA,SUM(T.ULAZ-T.IZLAZ) POCETNE_ZALIHE, SUM(T.INVENTURA)INVENTURA, SUM(T.UL)UL, SUM(T.IZ)IZ, SUM(T.PU)PU, SUM(T.PR)PR, SUM(T.PI)PI, SUM(T.TU)TU,  SUM(T.TI)TI,SUM(T.RM)RM,SUM(T.RP)RP, SUM(T.IK)IK, SUM(T.IT)IT, SUM(T.PD)PD, SUM(T.PK)PK, SUM(T.MN)MN, SUM(T.NI)NI FROM (SELECT P.VRPROM, V.STRANA, S.SIFRA AS SKLADISTE, S.NAZIV AS NAZIV_SKLADISTA,N.ID AS NOMENID, N.SIFRA AS ARTIKAL, SUM(0.00) AS POCETNE_ZALIHE,SUM(IF((V.STRANA='U' OR V.STRANA = 'N' OR V.STRANA = 'F') && P.DPO<?, ROUND(PS.IZND*V.KOEF,2), 0.00)) AS ULAZ, SUM(IF((V.STRANA='I') && P.DPO<?, ROUND(PS.IZND*V.KOEF,2), 0.00)) AS IZLAZ, SUM(IF(P.VRPROM='IN' && P.DPO>=?,ROUND(PS.IZND*V.KOEF,2), 0.00)) AS INVENTURA,SUM(IF(P.VRPROM in ('UL','US','UA') && P.DPO>=?,ROUND(PS.IZND*V.KOEF,2), 0.00)) AS UL,SUM(IF(P.VRPROM='IZ' && P.DPO>=?,ROUND(PS.IZND*V.KOEF,2), 0.00)) AS IZ,SUM(IF(P.VRPROM='PU' && P.DPO>=?, ROUND(PS.IZND*V.KOEF,2), 0.00)) AS PU,SUM(IF(P.VRPROM='PR' && P.DPO>=?, ROUND(PS.IZND*V.KOEF,2), 0.00)) AS PR,SUM(IF(P.VRPROM='PI' && P.DPO>=?, ROUND(PS.IZND,2), 0.00)) AS PI,SUM(IF(P.VRPROM='TU' && P.DPO>=?, ROUND(PS.IZND*V.KOEF,2), 0.00)) AS TU,SUM(IF(P.VRPROM='TI' && P.DPO>=?, ROUND(PS.IZND*V.KOEF,2), 0.00)) AS TI,SUM(IF(P.VRPROM='RM' && P.DPO>=?, ROUND(PS.IZND,2), 0.00)) AS RM,SUM(IF(P.VRPROM='RP' && P.DPO>=?, ROUND(PS.IZND,2), 0.00)) AS RP,SUM(IF(P.VRPROM='IK' && P.DPO>=?, ROUND(PS.IZND*V.KOEF,2), 0.00)) AS IK,SUM(IF(P.VRPROM in ('IT','IS','IA')  && P.DPO>=?, ROUND(PS.IZND*V.KOEF,2), 0.00)) AS IT,SUM(IF(P.VRPROM='PD' && P.DPO>=?, ROUND(PS.IZND,2), 0.00)) AS PD,SUM(IF(P.VRPROM='PK' && P.DPO>=?, ROUND(PS.IZND,2), 0.00)) AS PK,SUM(IF(P.VRPROM in ('MN','OT') && P.DPO>=?, ROUND(PS.IZND,2), 0.00)) AS MN,SUM(IF(P.VRPROM='NI' && P.DPO>=?, ROUND(PS.IZNMALD*V.KOEF,2), 0.00)) AS NI FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.`ID`=PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN skla AS S ON P.`SKLAID`=S.ID LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA WHERE (N.PROIZVOD <> 'U' AND P.DPO  <= ? ) "
				+ (Opcije.viseGodina ? " AND P.GODINA=? " : " ")
				+ (sifre != null ? " AND S.SIFRA IN (  " + String.join(",", Collections.nCopies(sifre.size(), "?")) + "  ) " : "")
				+ "GROUP BY P.SKLAID, P.VRPROM, PS.NOMENID ORDER BY S.SIFRA)T GROUP BY T.SKLADISTE";
		// The title is looked up from the report key and name, and is passed to the report as
		// izv_naslov.
		String naslov = Procedure.vratiNaslovReporta(aReport, aName);
		paramsMap.put("izv_naslov", naslov);
		CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql_analiza, params_analiza);
		new PokreniReport(aReport, pom_kartica, paramsMap, application);
	}

	/**
	 * Splits on commas, trims each piece and strips one pair of matching single or double quotes,
	 * so 01, '02' yields 01 and 02. A lone quote character is kept because it is shorter than two
	 * characters. An empty piece between commas becomes an empty code, while trailing empty pieces
	 * are dropped by split.
	 */
	private static List<String> sifreSkladista(String aSifras) {
		List<String> sifre = new ArrayList<>();
		for (String dio : aSifras.split(",")) {
			String sifra = dio.trim();
			if (sifra.length() >= 2 && ((sifra.startsWith("'") && sifra.endsWith("'")) || (sifra.startsWith("\"") && sifra.endsWith("\"")))) {
				sifra = sifra.substring(1, sifra.length() - 1);
			}
			sifre.add(sifra);
		}
		return sifre;
	}

	@Override
	public void saEkrana() {
		// Blank code text becomes null so printPressed skips the warehouse filter; unosIspravanDo
		// treats a null date as not entered.
		sifras = TextUtil.nullIfEmpty(txtSifras.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks are staged by the control being left. Leaving the code field checks nothing, and
		// leaving the start date only refreshes the values. Leaving the end date also needs a
		// start date, and any other control needs both dates in order.
		if (aControl == txtSifras) {
			return true;
		}
		saEkrana();
		if (aControl == txtDatumOd) {
			return true;
		}
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo) {
			return true;
		}
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// after is strict, so equal start and end dates pass and give a one-day range.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Po\u010detni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}
}
