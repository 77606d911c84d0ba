package com.pellevex.osnova.registri;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class IzvAnalitickaPoKomitentimaIKontima extends IzvjestajMrezaFrame
{

	@Override
	protected void configureTable()
	{
		// A cursor with no columns skips the layout, but super.configureTable still runs.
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

	protected void configureTableAnalitika()
	{
		if (pom_kartica.getColumnCount() != 0)
		{
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			// The English report uses aliased names such as CLIENT1, so these names must match the
			// query aliases exactly.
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
				// A width of 0, 0, 0 keeps these columns in the model but out of view.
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
				// kasaKupacKredit is a double but is compared with the whole number 2.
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
					SwingUtil.setColumn(tblSpisak, "VAL", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "DUGUJEV", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "POTRAZV", 0, 0, 0);
				}
			}
		}
		super.configureTable();
	}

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

	protected void configureTableTotali()
	{
		if (pom_kartica.getColumnCount() != 0)
		{
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "KONTO", 40, 60, 70);
			SwingUtil.setColumn(tblSpisak, "KOMI", 30, 50, 60);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 220, 230);
			// The header is built from the place label with a K_ prefix, so it must equal the
			// alias the totals query produces.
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

	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtDatumOd;
	private JTextField txtSaldo;
	private JTextField txtSaldoDuguje;
	private JTextField txtSaldoPotraz;
	private JRadioButton radioDatumDok, radioDatumNalog, radioDatumValute, radioNazivKomt, radioKnjizeno, radioNeknjizeno;

	/**
	 * A value of 0 means the field is not set. saldo then skips the client and travel filters that
	 * depend on it.
	 */
	private int godina = 0;
	private int sifrak = 0;
	private int komtid = 0;
	private int putnik = 0;
	private int putnikDo = 0;
	private String konto = "";
	private int kontid = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	private String sqlCarinaDevize = "";
	private boolean kasaKupac = false;
	private double kasaKupacKredit = 0;
	private String kamata = "";

	public void saldo()
	{
		if (Opcije.komtpred)
		{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}

		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = findCol("komt", "ID");
		// An unknown client code leaves komtid at 0, which drops the client filter and its
		// parameter.
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (Opcije.kontpred)
		{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("KONTO", konto);
		rs = findCol("kont", "ID");
		kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// With both radio buttons off, booked and unbooked rows are both included.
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
		// The two datumDo values feed the two VALUTA>? tests in the amount columns, which come
		// before the WHERE clause.
		params.add(datumDo);
		params.add(datumDo);
		params.add(Procedure.sifra_preduzeca);
		if (komtid != 0)
			params.add(komtid);
		// Each comma-separated account gets its own placeholder, so "200, 201" becomes IN (?,?)
		// with "200" and "201" bound.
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
		// With only putnik set, the query tests equality with one value. With putnikDo set,
		// BETWEEN needs putnik and then putnikDo. Both cases must add values in this same order.
		if (putnik != 0 && putnikDo == 0)
			params.add(putnik);
		if (putnikDo != 0)
			params.add(putnik);
		if (putnikDo != 0)
			params.add(putnikDo);
		params.add(datumOd);
		params.add(datumDo);
		// kamata is bound only when the same two conditions add AND NAL.KNJIGA = ? to the query.
		if (Dodatak.komunalac_bn())
		{
			if (kamata != null)
				params.add(kamata);
		}

		// Parameters are bound by position, so every optional fragment here must match the
		// matching add in the params list above. An account code starting with 4 flips the sign:
		// Saldo is POTRAZ minus DUGUJE, so POTRAZ 100 and DUGUJE 30 give 70. Elsewhere it is
		// DUGUJE minus POTRAZ, giving -70. X-X is just zero, so each IF adds the amount only for
		// rows whose VALUTA is after datumDo. A non-null konto must not be empty, because
		// substring(0, 1) needs a first character.
		String SQL_LIST = "SELECT K.NAZIV AS 'Naziv',K.SIFRA AS 'Sifra',COALESCE(M.NAZIV,'') AS '" + Nazivi.Mjesto(false) + "',"
				+ ((konto != null && konto.substring(0, 1).equalsIgnoreCase("4"))
						? " SUM(IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE)) AS '" + Nazivi.Dospjelo(false) + "',"
								+ // dospjelo
								" SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) AS '" + Nazivi.Nedospjelo(false) + "',"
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
		// The new cursor must be set before configureTable, which installs pom_kartica as the
		// table model.
		pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params);
		configureTable();

		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]
		{ Nazivi.Dospjelo(false), Nazivi.Nedospjelo(false), "Saldo" });

		// Totals are rounded to 2 decimals before formatting, so the fields show what the table
		// sums to.
		txtSaldoDuguje.setText((NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(Nazivi.Dospjelo(false)), 2))).trim());
		txtSaldoPotraz.setText((NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(Nazivi.Nedospjelo(false)), 2))).trim());
		txtSaldo.setText((NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("Saldo"), 2))).trim());
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{
		// Only analytic cards carry VRSTA, NALOG and RED. The summary grid from saldo never opens
		// a posting frame.
		if (aEditMode && pom_kartica.containsColum("VRSTA") && pom_kartica.containsColum("NALOG") && pom_kartica.containsColum("RED"))
		{
			application.showFrameNalog(pom_kartica.getIntAtCol(aRow, "VRSTA"), pom_kartica.getIntAtCol(aRow, "NALOG"), pom_kartica.getIntAtCol(aRow, "RED"));
		}

		// These are read by position. In the saldo query, column 1 is Sifra.
		txtSifrakNatpis.setText(pom_kartica.getValueAt(aRow, 2).toString());
		txtSifrak.setText(pom_kartica.getValueAt(aRow, 1).toString());
		NazivPoKljucuListener.odreagujZa(txtSifrak);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The value-date filter starts at 01.01.0001, so items due from earlier years are
		// included. The other date filters start on 1 January of the working year.
		if (radioDatumValute.isSelected())
			txtDatumOd.setText("01.01.0001");
		else
			txtDatumOd.setText("01.01." + godina);
	}

}
