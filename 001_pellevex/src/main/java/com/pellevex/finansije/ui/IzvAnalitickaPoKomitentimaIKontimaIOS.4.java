package com.pellevex.finansije.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/*
 * Balance report by partner and account: builds the report's table columns,
 * assembles the SQL for the due / not yet due / total balances, and handles
 * row selection and the initial display.
 */
public class IzvAnalitickaPoKomitentimaIKontimaIOS extends IzvjestajFrame {

	public static String SQL_LIST = "";
	public static String SQL_SALDO = "";
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtPutnik;
	private JTextField txtDospelo;
	private JTextField txtNedospelo;
	private JTextField txtSaldo;
	private JRadioButton radioDatumDok;
	private JRadioButton radioDatumNalog;
	private JRadioButton radioNazivKomt;
	private JRadioButton radioSaM;
	private JRadioButton radioBezM;
	private JRadioButton radioSaUg;
	private JRadioButton radioBezUg;
	private JRadioButton radioEmailSa;
	private JRadioButton radioEmailBez;
	private JRadioButton radioKnjizeno;
	private JRadioButton radioNeknjizeno;
	private JRadioButton radioPutnik;
	private int regija = 0;
	private int sifrak = 0;
	private int komtid = 0;
	private int putnik = 0;
	private int putnikDo = 0;
	private String konto = "";
	private Date datumOd = null;
	private Date datumDo = null;
	private double dospjelo = 0;
	private double nedospjelo = 0;
	private double saldo = 0;
	private double valuta = 0;
	CursorTableModel pom_kartica = new CursorTableModel();
	boolean checkV = false;

	@Override
	protected void configureTable() {
		super.configureTable();
		// Columns are set up only once saldo or onShow has built the model. super.configureTable
		// runs again after the model is replaced.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			SwingUtil.setColumn(tblSpisak, "V", 10, 15, 20);
			SwingUtil.setColumn(tblSpisak, "RBR", 20, 25, 50);
			SwingUtil.setColumn(tblSpisak, "NAZIV", "Naziv", 50, 60, 150);
			SwingUtil.setColumn(tblSpisak, "SIFRA", "Šifra", 30, 40, 70);
			SwingUtil.setColumn(tblSpisak, "DOSPJELO", Nazivi.Dospjelo(false), 50, 60, 120);
			SwingUtil.setColumn(tblSpisak, "NEDOSPJELO", Nazivi.Nedospjelo(false), 50, 60, 120);
			SwingUtil.setColumn(tblSpisak, "SALDO", "Saldo", 50, 60, 120);
			super.configureTable();
		}
	}

	public void saldo() {
		Vector<String> kolone = new Vector<String>();
		kolone.add("V");
		kolone.add("RBR");
		kolone.add("NAZIV");
		kolone.add("SIFRA");
		kolone.add("DOSPJELO");
		kolone.add("NEDOSPJELO");
		kolone.add("SALDO");
		pom_kartica = new CursorTableModel(kolone, new Integer[] { 0 });

		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = findCol("komt", "ID");
		// When the lookup returns no row, komtid stays 0 and the partner filter is left out of
		// both queries.
		komtid = rs.isEmpty() == false ? rs.getIntAtCol("ID") : 0;

		// The selected radio button decides whether the traveller is taken from K.PUTNIK or from
		// K.PUTNIK1.
		String joinZaPutnika = radioPutnik.isSelected()
				? " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "
				: " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK1=PU.SIFRA ";

		String dodatniUslovi = "";
		if (radioKnjizeno.isSelected())
			dodatniUslovi += " and NAL.KNJIZENO = 'D'";
		if (radioNeknjizeno.isSelected())
			dodatniUslovi += " and NAL.KNJIZENO = 'N'";
		if (radioSaM.isSelected())
			dodatniUslovi += " and K.M1 <> 0";
		if (radioBezM.isSelected())
			dodatniUslovi += " and K.M1 = 0";
		if (radioSaUg.isSelected())
			dodatniUslovi += " and K.UG <> 0";
		if (radioBezUg.isSelected())
			dodatniUslovi += " and K.UG = 0";
		if (radioEmailSa.isSelected())
			dodatniUslovi += " AND INSTR(K.EMAIL,'@') > 0 ";
		if (radioEmailBez.isSelected())
			dodatniUslovi += " AND INSTR(K.EMAIL,'@') = 0 ";
		if (radioKnjizeno.isSelected())
			dodatniUslovi += " and NAL.KNJIZENO = 'D'";
		if (radioNeknjizeno.isSelected())
			dodatniUslovi += " and NAL.KNJIZENO = 'N'";

		ArrayList<String> konta = konto != null ? razdvojiKonta(konto) : null;
		// With no account list, only entries tied to a partner are kept. Otherwise one placeholder
		// is added per account, and the accounts are bound in params.
		String uslovKonto = " AND NAL.KOMTID <>0 ";
		if (konta != null) {
			StringBuilder oznake = new StringBuilder();
			for (int i = 0; i < konta.size(); i++) {
				oznake.append(i == 0 ? "?" : ",?");
			}
			uslovKonto = " AND KONT.KONTO IN (" + oznake + ")";
		}

		// The order of this list must match the placeholders in both SQL_LIST and SQL_SALDO, which
		// share it: five for the balance columns, then NAL.SIFRA, partner, accounts, traveller,
		// region and the date range. Any new condition has to add its value at the matching spot.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(datumDo);
		// A zero valuta is replaced by 1, so the sums are left unscaled rather than divided by
		// zero.
		params.add(valuta == 0 ? 1 : valuta);
		params.add(datumDo);
		params.add(valuta == 0 ? 1 : valuta);
		params.add(valuta == 0 ? 1 : valuta);
		params.add(Procedure.sifra_preduzeca);
		if (komtid != 0)
			params.add(komtid);
		if (konta != null)
			params.addAll(konta);
		// A single traveller is matched only when no upper bound is set. With putnikDo set, putnik
		// and putnikDo bound a range.
		if (putnik != 0 && putnikDo == 0)
			params.add(putnik);
		if (putnikDo != 0)
			params.add(putnik);
		if (putnikDo != 0)
			params.add(putnikDo);
		if (regija != 0)
			params.add(regija);
		params.add(datumOd);
		params.add(datumDo);

		// Rows whose VALUTA is after datumDo count as not yet due. For example, DUGUJE 100 and
		// POTRAZ 30 with a later VALUTA give DOSPJELO -30, NEDOSPJELO 100 and SALDO 70. With an
		// earlier VALUTA they give 70, 0 and 70. DOSPJELO plus NEDOSPJELO always equals SALDO.
		SQL_LIST = "SELECT K.NAZIV ,K.SIFRA,"

				+ (konto != null && konto.replace("'", "").startsWith("4")

						? " ROUND(SUM(IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE)) / ?, 2) AS DOSPJELO, "
								+ "ROUND(SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) / ? , 2) AS NEDOSPJELO, "
								+ "ROUND(SUM(NAL.POTRAZ-NAL.DUGUJE) / ?, 2) AS 'SALDO'"

						: "ROUND(SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) / ? , 2) AS 'DOSPJELO',"
								+ "ROUND(SUM(IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) / ?, 2) AS 'NEDOSPJELO',"
								+ "ROUND(SUM(NAL.DUGUJE-NAL.POTRAZ) / ?, 2) AS 'SALDO'")

				+ " FROM nal AS NAL " + " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"
				+ " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID" + joinZaPutnika
				+ " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA" + " LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA"
				+ " WHERE NAL.SIFRA = ?" + dodatniUslovi + (komtid != 0 ? " AND NAL.KOMTID = ?" : "")
				+ uslovKonto
				+ (putnik != 0 && putnikDo == 0 ? " AND PU.SIFRA = ?" : "")
				+ (putnikDo != 0 ? " AND PU.SIFRA between ? and ? " : "")
				+ (regija != 0 ? " AND R.SIFRA = ?" : "") + (radioDatumDok.isSelected() ? " AND DATD>= ? AND DATD<=?"
						: radioDatumNalog.isSelected() ? " AND DATN>= ? AND DATN<=?" : " AND VALUTA>= ? AND VALUTA<=?")
				+ (radioNazivKomt.isSelected() ? " GROUP BY K.NAZIV,K.SIFRA" : " GROUP BY K.SIFRA,K.NAZIV");
		// Same joins and filters as SQL_LIST, but WHERE fixes NAL.SIFRA to one value, so grouping
		// by it yields a single total row.
		SQL_SALDO = "SELECT "

				+ (konto != null && konto.replace("'", "").startsWith("4")

						? " ROUND(SUM(IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE)) / ?, 2) AS DOSPJELO, "
								+ "ROUND(SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) / ?, 2) AS NEDOSPJELO, "
								+ "ROUND(SUM(NAL.POTRAZ-NAL.DUGUJE) / ?, 2) AS SALDO"

						: "ROUND(SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) / ?, 2) AS DOSPJELO,"
								+ "ROUND(SUM(IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) / ?, 2) AS NEDOSPJELO,"
								+ "ROUND(SUM(NAL.DUGUJE-NAL.POTRAZ) / ?, 2) AS SALDO")

				+ " FROM nal AS NAL " + " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"
				+ " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID" + joinZaPutnika
				+ " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA" + " LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA"
				+ " WHERE NAL.SIFRA = ?" + dodatniUslovi + (komtid != 0 ? " AND NAL.KOMTID = ?" : "")
				+ uslovKonto
				+ (putnik != 0 && putnikDo == 0 ? " AND PU.SIFRA = ?" : "")
				+ (putnikDo != 0 ? " AND PU.SIFRA between ? and ? " : "")
				+ (regija != 0 ? " AND R.SIFRA = ?" : "") + (radioDatumDok.isSelected() ? " AND DATD>= ? AND DATD<=?"
						: radioDatumNalog.isSelected() ? " AND DATN>= ? AND DATN<=?" : " AND VALUTA>= ? AND VALUTA<=?")
				+ " GROUP BY NAL.SIFRA";
		CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(SQL_LIST, params);
		// Every row starts with its V column unchecked.
		checkV = false;
		for (int i = 0; i < pom_kartica1.getRowCount(); i++) {
			Vector<Object> red = new Vector<Object>();
			red.add(checkV);
			// RBR is one-based.
			red.add(i + 1);
			red.add(pom_kartica1.getStringAtCol(i, "NAZIV"));
			red.add(pom_kartica1.getIntAtCol(i, "SIFRA"));
			red.add(pom_kartica1.getDoubleAtCol(i, "DOSPJELO"));
			red.add(pom_kartica1.getDoubleAtCol(i, "NEDOSPJELO"));
			red.add(pom_kartica1.getDoubleAtCol(i, "SALDO"));
			pom_kartica.addRow(red);
		}
		configureTable();
		// If no total row comes back, all three totals fall back to 0.
		rs = DataCollector.vratiKursorZa(SQL_SALDO, params);
		boolean result = rs.isEmpty() == false;
		dospjelo = result ? rs.getDoubleAtCol("DOSPJELO") : 0;
		nedospjelo = result ? rs.getDoubleAtCol("NEDOSPJELO") : 0;
		saldo = result ? rs.getDoubleAtCol("SALDO") : 0;
		txtDospelo.setText(dospjelo + "");
		txtNedospelo.setText(nedospjelo + "");
		txtSaldo.setText(saldo + "");
	}

	/**
	 * Splits a comma-separated account list, trims each part, strips one pair of surrounding
	 * single quotes and drops empty parts. For example, " '2020', 2040 ,," gives ["2020", "2040"].
	 */
	private static ArrayList<String> razdvojiKonta(String lista) {
		ArrayList<String> rezultat = new ArrayList<String>();
		for (String dio : lista.split(",")) {
			String k = dio.trim();
			if (k.length() >= 2 && k.startsWith("'") && k.endsWith("'")) {
				k = k.substring(1, k.length() - 1);
			}
			if (!k.isEmpty()) {
				rezultat.add(k);
			}
		}
		return rezultat;
	}

	/**
	 * Only reacts in edit mode, copying the partner's name and code into the filter fields.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		if (aEditMode) {
			// Columns 2 and 3 are NAZIV and SIFRA in the order of kolone, so reordering kolone
			// breaks this.
			txtSifrakNatpis.setText(pom_kartica.getValueAt(aRow, 2).toString());
			txtSifrak.setText(pom_kartica.getValueAt(aRow, 3).toString());
			SviPodaciZaSifruListener.odreagujZa(txtPutnik);
		}
	}

	/**
	 * Initial load with no partner, account, traveller or region filter and no division by valuta.
	 * The bind order is date, date, NAL.SIFRA, then the date range.
	 */
	public void onShow() {
		Vector<String> kolone = new Vector<String>();
		kolone.add("V");
		kolone.add("RBR");
		kolone.add("NAZIV");
		kolone.add("SIFRA");
		kolone.add("DOSPJELO");
		kolone.add("NEDOSPJELO");
		kolone.add("SALDO");
		pom_kartica = new CursorTableModel(kolone, new Integer[] { 0 });

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(datumDo);
		params.add(datumDo);
		params.add(Procedure.sifra_preduzeca);
		params.add(datumOd);
		params.add(datumDo);
		String dodatniUslovi = "";
		if (radioKnjizeno.isSelected())
			dodatniUslovi += " and NAL.KNJIZENO = 'D'";
		if (radioNeknjizeno.isSelected())
			dodatniUslovi += " and NAL.KNJIZENO = 'N'";

		String joinZaPutnika = radioPutnik.isSelected()
				? " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "
				: " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK1=PU.SIFRA ";
		SQL_LIST = "SELECT K.NAZIV ,K.SIFRA,"
				+ "SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS DOSPJELO,"
				+ "SUM(IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS NEDOSPJELO,"
				+ "SUM(NAL.DUGUJE-NAL.POTRAZ) AS SALDO FROM nal AS NAL "
				+ " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID" + " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"
				+ joinZaPutnika + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA" + " WHERE NAL.SIFRA = ?"
				+ dodatniUslovi + (radioDatumDok.isSelected() ? " AND DATD>= ? AND DATD<=?"
						: radioDatumNalog.isSelected() ? " AND DATN>= ? AND DATN<=?" : " AND VALUTA>= ? AND VALUTA<=?")
				+ " GROUP BY K.NAZIV,K.SIFRA";

		CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(SQL_LIST, params);
		for (int i = 0; i < pom_kartica1.getRowCount(); i++) {
			Vector<Object> red = new Vector<Object>();
			red.add(checkV);
			red.add(i + 1);
			red.add(pom_kartica1.getStringAtCol(i, "NAZIV"));
			red.add(pom_kartica1.getIntAtCol(i, "SIFRA"));
			red.add(pom_kartica1.getDoubleAtCol(i, "DOSPJELO"));
			red.add(pom_kartica1.getDoubleAtCol(i, "NEDOSPJELO"));
			red.add(pom_kartica1.getDoubleAtCol(i, "SALDO"));
			pom_kartica.addRow(red);
		}
		configureTable();
	}
}
