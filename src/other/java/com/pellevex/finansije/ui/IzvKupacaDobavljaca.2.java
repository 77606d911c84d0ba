/*
 * Builds customer and supplier ledger reports from the nal postings: balances, turnover, due and
 * not yet due amounts, and aging buckets. Each can show the top brojn partners plus one summed row
 * for the rest. The single entry point, printPressed, reads the screen through saEkrana, checks
 * input, turns the comma separated account lists into quoted SQL lists and fills the label map for
 * the template. The report name then selects one branch, which builds SQL whose positional
 * parameters must be added in exactly the order of its placeholders. Due and aging branches first
 * rebuild two work tables and net off the amounts found in nal_ios before querying them, and every
 * branch ends in StampaDialog and PokreniReport.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report window for partner (komt) ledger reports; application, dodajUslov, findCol, saEkrana and
 * unosIspravanDo are not declared here and come through IzvjestajFrame. The fields below hold the
 * filter values that printPressed reads after calling saEkrana.
 */
public class IzvKupacaDobavljaca extends IzvjestajFrame {

	/**
	 * Its trimmed text follows the region number in the regija label, e.g. region 5 gives "REGIJA:
	 * 5 - " followed by this text.
	 */
	private JTextField txtRegijaNatpis;
	/**
	 * Raw entry for the correction accounts, checked as typed: a single code with no comma must
	 * come with a label in txtKontoNatpisIspravke, or the three correction account reports stop
	 * and move focus here.
	 */
	private JTextField txtKontoIspravke;
	/**
	 * An empty label here, together with a comma-free entry in txtKontoIspravke, is the condition
	 * that rejects the correction account.
	 */
	private JTextField txtKontoNatpisIspravke;
	/**
	 * Receives focus, like txtValutaDo, when the two plain due reports find the matching valuta
	 * date null.
	 */
	private JTextField txtValutaOd;
	private JTextField txtValutaDo;
	/**
	 * When selected, a nal_ios match counts only if the counterpart posting has DATD no later than
	 * datumDo, which adds two datumDo parameters ahead of all others in the work table query. It
	 * also picks the label suffix " - ZATVORENO DO DATUMA" over " - ZATVORENO UKUPNO".
	 */
	private JRadioButton radioZatvaranjeDoDatuma;
	/**
	 * 0 means no region filter and an empty regija label; any other value adds M.REGIJA = ? to
	 * each main query and one parameter to its list.
	 */
	private int regija;
	/**
	 * Passed to dodajUslov as the SIFRA condition before the komt lookup and handed to every
	 * StampaDialog.
	 */
	private int sifrak = 0;
	/**
	 * ID of the selected partner row in komt, or 0; 0 leaves out both the N.KOMTID condition and
	 * its parameter.
	 */
	private int komtid = 0;
	/**
	 * 0 disables the salesperson filter; otherwise putnik and putnik_do bound P.SIFRA inclusively,
	 * e.g. 3 and 7 keep codes 3 to 7, and both values go into the parameter list as a pair.
	 */
	private int putnik = 0;
	private int putnik_do = 0;
	/**
	 * Comma separated account codes; printPressed rewrites this field in place into a quoted list
	 * that is spliced into KONTO IN (...).
	 */
	private String konto = "";
	/**
	 * Rewritten like konto but with each item trimmed; when null the rewriting is skipped and the
	 * correction account check does not fire.
	 */
	private String kontoIspravke = "";
	/**
	 * Number of partners listed one by one; a value of 0 or less drops the LIMIT and the rest row,
	 * so every partner is listed. It is always passed to the template as rpt_brojn.
	 */
	private int brojn = 0;
	/**
	 * datumOd and datumDo bound the opc_datum range, and datumDo is also the cut-off for due and
	 * aging amounts; valutaOd and valutaDo feed only the two plain due reports, which require
	 * both.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	private Date valutaOd = null;
	private Date valutaDo = null;
	/**
	 * Column expression spliced before "between ? and ?" in every main query; the ispravka
	 * subqueries rewrite each "N." in it to "NI." so the same expression applies to their own nal
	 * alias.
	 */
	private String opc_datum = "";
	/**
	 * With radioNeknjizeno, decides the N.KNJIZENO filter ('D' or 'N') and the KNJIŽENO or
	 * NEKNJIŽENO label suffix; when neither is selected there is no filter and no suffix.
	 */
	private JRadioButton radioKnjizeno;
	private JRadioButton radioNeknjizeno;

	/**
	 * Runs the report named aName with template aReport. After shared setup, each if-block
	 * compares aName ignoring case with its own name; the names are all different, so at most one
	 * block runs, and an unknown name does the setup and shows nothing. A block returns early on a
	 * missing due date, a rejected correction account or a cancelled dialog. aControl is used only
	 * by unosIspravanDo.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		// saEkrana runs before the unosIspravanDo check and before any field is read, and a failed
		// check ends the method before any condition or query is built.
		saEkrana();
		if (!unosIspravanDo(aControl)) {
			return;
		}

		// The company condition is added only when Opcije.komtpred is set; the SIFRA condition
		// with sifrak is added in every case.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifrak);

		// komtid becomes the ID of the first row findCol returns for komt, or 0 when it returns
		// none; 0 later leaves the N.KOMTID filter and its parameter out of every query.
		CursorTableModel rs = findCol("komt", "ID");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// the comma separated konto list becomes a quoted list for the SQL IN clause
		List<String> lista = Arrays.asList(this.konto.split(","));
		// The loop rebuilds the field, e.g. 2020,2030 becomes '2020','2030'. Items are not
		// trimmed, so "2020, 2030" keeps the space inside the second quotes, and an empty entry
		// splits into one empty item and yields ''.
		this.konto = "";
		for (int i = 0; i < lista.size(); i++) {
			// Backslashes and single quotes are doubled before wrapping, e.g. a'b becomes 'a''b',
			// because the list goes into the SQL text itself rather than through a parameter.
			String stavka = lista.get(i).replace("\\", "\\\\").replace("'", "''");
			this.konto += "'" + stavka + "'" + (i < lista.size() - 1 ? "," : "");
		}
		// Same quoting with trimming, so "2090, 2091" becomes '2090','2091'; a null value is left
		// as it is.
		if (this.kontoIspravke != null) {
			List<String> listaIspravke = Arrays.asList(this.kontoIspravke.split(","));
			this.kontoIspravke = "";
			for (int i = 0; i < listaIspravke.size(); i++) {
				String stavka = listaIspravke.get(i).trim().replace("\\", "\\\\").replace("'", "''");
				this.kontoIspravke += "'" + stavka + "'" + (i < listaIspravke.size() - 1 ? "," : "");
			}
		}

		// Suffix for the account label; the knjiženo radio is checked first, so it wins if both
		// report as selected.
		String chek = "";
		if (radioKnjizeno.isSelected()) {
			chek = " (KNJIŽENO)";
		} else if (radioNeknjizeno.isSelected()) {
			chek = " (NEKNJIŽENO)";
		}

		// Label values for the template; the company entries are static fields of Procedure and
		// are the same for every branch.
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		// The four dates go in twice: formatted through Util.formatDate under lower case keys, and
		// as raw Date objects under upper case keys.
		paramsMap.put("datumOd", Util.formatDate(datumOd));
		paramsMap.put("datumDo", Util.formatDate(datumDo));
		paramsMap.put("datumOd1", Util.formatDate(valutaOd));
		paramsMap.put("datumDo1", Util.formatDate(valutaDo));
		paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
		paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
		paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
		paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
		paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
		paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
		paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
		paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
		paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
		paramsMap.put("rpt_brojn", brojn);
		paramsMap.put("opc_datum", opc_datum);
		paramsMap.put("DATUMOD", datumOd);
		paramsMap.put("DATUMDO", datumDo);
		paramsMap.put("DATUMOD1", valutaOd);
		paramsMap.put("DATUMDO1", valutaDo);
		// For the eight due and aging report names the account label gets the closing mode and the
		// booking suffix, e.g. KONTO: '2020' - ZATVORENO DO DATUMA    (KNJIŽENO); for the others
		// it is just KONTO: and the quoted list.
		paramsMap.put("konto", "KONTO: " + this.konto
				+ ((aName.equalsIgnoreCase("Pregled potraž.koja dosp.")
						|| aName.equalsIgnoreCase("Pregled obaveza koje dosp.")
						|| aName.equalsIgnoreCase("Potraž. kupaca (konto ispravke)")
						|| aName.equalsIgnoreCase("Potraž. kupaca - period 365 dana (k. ispravke)")
						|| aName.equalsIgnoreCase("Potraž. kupaca - period 270 dana (k. ispravke)")
						|| aName.equalsIgnoreCase("Potraž. kupaca po starosti")
						|| aName.equalsIgnoreCase("Obav.prema dobav. po starosti")
						|| aName.equalsIgnoreCase("Obav.prema dobav. period 270 dana"))
								? (radioZatvaranjeDoDatuma.isSelected() ? " - ZATVORENO DO DATUMA" : " - ZATVORENO UKUPNO")
										+ "   " + chek
								: ""));
		// Set for every report, including those that do not use correction accounts.
		paramsMap.put("kontoIspravke", "KONTO ISP.: " + kontoIspravke);
		// Empty when regija is 0, otherwise e.g. "REGIJA: 5 - " followed by the trimmed label
		// text.
		paramsMap.put("regija", regija != 0 ? "REGIJA: " + regija + " - " + txtRegijaNatpis.getText().trim() : "");

		// Extra WHERE text shared by the main nal queries; each selected booking radio appends its
		// own KNJIZENO clause.
		String dodatniUslovi = "";
		if (radioKnjizeno.isSelected()) {
			dodatniUslovi += " and N.KNJIZENO = 'D'";
		}
		if (radioNeknjizeno.isSelected()) {
			dodatniUslovi += " and N.KNJIZENO = 'N'";
		}
		String sql = "";

		// Cursor handed to StampaDialog and PokreniReport; a branch assigns it more than once, and
		// only the result of its last query is passed on.
		CursorTableModel pom_kartica1 = null;

		// One list for the whole call, empty when the chosen branch starts; each branch replaces
		// it with a new list between queries, because every query has its own placeholder order.
		ArrayList<Object> params = new ArrayList<>();

		// Customer balance report: a total query gives saldow, then a grouped query lists each
		// customer's DUGUJE minus POTRAZ with its share of that total.
		if (aName.equalsIgnoreCase("Pregled kupaca po saldu")) {

			// Values follow the WHERE placeholders in order: company, then komtid, regija and the
			// putnik pair only when their filters are on, then the opc_datum range. Adding a value
			// without its SQL condition, or the reverse, shifts every later value.
			params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(new Integer(komtid));
			if (regija != 0)
				params.add(new Integer(regija));
			if (putnik != 0) {
				params.add(putnik);
				params.add(putnik_do);
			}
			params.add(datumOd);
			params.add(datumDo);
			// Sums DUGUJE minus POTRAZ over all matching postings; the KONTO IN list is appended
			// whenever konto is non-null, which holds after the quoting loop, and an empty entry
			// gives IN ('').
			sql = "SELECT SUM(N.DUGUJE-N.POTRAZ)SALDO FROM nal as N left outer join komt as K on N.KOMTID=K.ID "
					+ " left outer join kont as KO on N.KONTID=KO.ID "
					+ " left outer join mesto as M on K.MESTO=M.SIFRA "
					+ " left outer join putnik as P on K.PUTNIK=P.SIFRA "
					+ " where N.SIFRA = ? " + dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "")
					+ ((regija != 0) ? " AND M.REGIJA= ?" : "")
					+ ((putnik != 0) ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
					+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
					+ " between ? and ? )";

			// saldow is the grand total, or 0 when the cursor has no row; it is spliced as a
			// number into the PROCENAT divisor of the listing.
			CursorTableModel saldow_c = DataCollector.vratiKursorZa(sql, params);
			double saldow = !saldow_c.isEmpty() ? saldow_c.getDoubleAtCol("SALDO") : 0;

			pom_kartica1 = DataCollector.vratiKursorZa(sql, params);

			// Fresh list for the listing, which repeats the same WHERE clause once per SELECT
			// part.
			params = new ArrayList<>();

			params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(new Integer(komtid));
			if (regija != 0)
				params.add(new Integer(regija));
			if (putnik != 0) {
				params.add(putnik);
				params.add(putnik_do);
			}
			params.add(datumOd);
			params.add(datumDo);
			// With brojn > 0 the rest part repeats the WHERE clause, so the same values are added
			// a second time in the same order.
			if (brojn > 0) {
				params.add(Procedure.sifra_preduzeca);
				if (komtid != 0)
					params.add(new Integer(komtid));
				if (regija != 0)
					params.add(new Integer(regija));
				if (putnik != 0) {
					params.add(putnik);
					params.add(putnik_do);
				}
				params.add(datumOd);
				params.add(datumDo);
			}
			// The inner query groups by customer code and orders by column 3, SALDO, descending,
			// keeping the first brojn when brojn > 0. PROCENAT is SALDO*100/saldow rounded to two
			// places, e.g. 2500 of 10000 gives 25.00. These rows carry TIP 'A'.
			sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ,"
					+ "ROUND(T.SALDO*100/" + saldow + ",2) AS PROCENAT FROM" + "(SELECT K.SIFRA KOMI,KO.KONTO,"
					+ "SUM(N.DUGUJE-N.POTRAZ)SALDO,K.NAZIV,(M.NAZIV)MJESTO,"
					+ "K.PUTNIK,P.NAZIV PUTNIK_NAZ" + " FROM nal as N" + " left outer join komt as K on N.KOMTID=K.ID "
					+ " left outer join kont as KO on N.KONTID=KO.ID "
					+ " left outer join mesto as M on K.MESTO=M.SIFRA "
					+ " left outer join putnik as P on K.PUTNIK=P.SIFRA " + " where N.SIFRA = ? " + dodatniUslovi
					+ ((komtid != 0) ? " AND N.KOMTID = ? " : "") + ((regija != 0) ? " AND M.REGIJA= ?" : "")
					+ ((putnik != 0) ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
					+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
					+ " between ? and ? )"
					+ "GROUP BY K.SIFRA ORDER BY 3 DESC " + (brojn > 0 ? "LIMIT " + brojn : "") + ")T ";
			// Rows from offset brojn onward are summed into one TIP 'O' row named OSTALI KUPCI
			// with its share of saldow; e.g. brojn 10 and 14 customers give 10 'A' rows and one
			// 'O' row for the other 4.
			if (brojn > 0) {
				sql += " UNION  (SELECT 'O' TIP,T.KOMI KOMI,T.KONTO,SUM(T.SALDO)SALDO,'OSTALI KUPCI' NAZIV,"
						+ "' ' MJESTO,T.PUTNIK PUTNIK,' ' PUTNIK_NAZ,ROUND(SUM(T.SALDO)*100/" + saldow
						+ ",2) AS PROCENAT FROM  "
						+ "(SELECT K.SIFRA KOMI,KO.KONTO,"
						+ "SUM(N.DUGUJE-N.POTRAZ)SALDO,K.NAZIV,(M.NAZIV)MJESTO,"
						+ "K.PUTNIK,P.NAZIV PUTNIK_NAZ"
						+ " FROM nal as N" + " left outer join komt as K on N.KOMTID=K.ID "
						+ " left outer join kont as KO on N.KONTID=KO.ID "
						+ " left outer join mesto as M on K.MESTO=M.SIFRA "
						+ " left outer join putnik as P on K.PUTNIK=P.SIFRA "
						+ " where N.SIFRA = ? " + dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "")
						+ ((regija != 0) ? " AND M.REGIJA= ?" : "")
						+ ((putnik != 0) ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
						+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
						+ " between ? and ? )"
						+ " GROUP BY K.SIFRA ORDER BY 3 DESC LIMIT " + brojn + ",9999999)T )";
			}
			// Only this result reaches the dialog, together with the report name and sifrak.
			pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, this.sifrak);
			// A false result from execute ends the method without starting the report.
			if (!sd.execute()) {
				return;
			}
			// The dialog's title goes into izv_naslov before PokreniReport starts the report with
			// the label map and the printer choices read from the dialog.
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}

		// Same shape as the balance report, but it sums only DUGUJE and skips postings with VRSTA
		// 1 in both the total and the listing.
		if (aName.equalsIgnoreCase("Pregled kupaca po prometu")) {

			params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(new Integer(komtid));
			if (regija != 0)
				params.add(new Integer(regija));
			if (putnik != 0) {
				params.add(putnik);
				params.add(putnik_do);
			}
			params.add(datumOd);
			params.add(datumDo);
			// saldow here is the summed DUGUJE of matching postings whose VRSTA is not 1.
			sql = "SELECT SUM(N.DUGUJE)SALDO FROM nal as N "
					+ "left outer join komt as K on N.KOMTID=K.ID " + " left outer join kont as KO on N.KONTID=KO.ID "
					+ " left outer join mesto as M on K.MESTO=M.SIFRA "
					+ " left outer join putnik as P on K.PUTNIK=P.SIFRA " + " where N.SIFRA = ? AND N.VRSTA<>1 "
					+ dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "")
					+ ((regija != 0) ? " AND M.REGIJA= ?" : "")
					+ ((putnik != 0) ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
					+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
					+ " between ? and ? )";

			CursorTableModel saldow_c = DataCollector.vratiKursorZa(sql, params);
			double saldow = !saldow_c.isEmpty() ? saldow_c.getDoubleAtCol("SALDO") : 0;
			pom_kartica1 = DataCollector.vratiKursorZa(sql, params);

			params = new ArrayList<>();

			params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(new Integer(komtid));
			if (regija != 0)
				params.add(new Integer(regija));
			if (putnik != 0) {
				params.add(putnik);
				params.add(putnik_do);
			}
			params.add(datumOd);
			params.add(datumDo);
			if (brojn > 0) {
				params.add(Procedure.sifra_preduzeca);
				if (komtid != 0)
					params.add(new Integer(komtid));
				if (regija != 0)
					params.add(new Integer(regija));
				if (putnik != 0) {
					params.add(putnik);
					params.add(putnik_do);
				}
				params.add(datumOd);
				params.add(datumDo);
			}
			// Listing ordered by column 3, the DUGUJE sum, with the same top brojn cut; PROCENAT
			// divides by the turnover total.
			sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ,"
					+ "ROUND(T.SALDO*100/" + saldow + ",2) AS PROCENAT FROM" + "(SELECT K.SIFRA KOMI,KO.KONTO,"
					+ "SUM(N.DUGUJE)SALDO,K.NAZIV,(M.NAZIV)MJESTO,"
					+ "K.PUTNIK,P.NAZIV PUTNIK_NAZ" + " FROM nal as N" + " left outer join komt as K on N.KOMTID=K.ID "
					+ " left outer join kont as KO on N.KONTID=KO.ID "
					+ " left outer join mesto as M on K.MESTO=M.SIFRA "
					+ " left outer join putnik as P on K.PUTNIK=P.SIFRA "
					+ " where N.SIFRA = ?  AND N.VRSTA<>1 " + dodatniUslovi
					+ ((komtid != 0) ? " AND N.KOMTID = ? " : "") + ((regija != 0) ? " AND M.REGIJA= ?" : "")
					+ ((putnik != 0) ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
					+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
					+ " between ? and ? )"
					+ "GROUP BY K.SIFRA ORDER BY 3 DESC " + (brojn > 0 ? "LIMIT  " + brojn : "") + ")T ";
			if (brojn > 0) {
				// Sums the customers past the first brojn into one OSTALI KUPCI row; the parameter
				// set for this part was added a second time above.
				sql += " UNION  (SELECT 'O' TIP,T.KOMI KOMI,T.KONTO,SUM(T.SALDO)SALDO,'OSTALI KUPCI' NAZIV,"
						+ "' ' MJESTO,T.PUTNIK-T.PUTNIK PUTNIK,' ' PUTNIK_NAZ,ROUND(SUM(T.SALDO)*100/" + saldow
						+ ",2) AS PROCENAT FROM  "
						+ "(SELECT K.SIFRA KOMI,KO.KONTO,"
						+ "SUM(N.DUGUJE)SALDO,K.NAZIV,(M.NAZIV)MJESTO,"
						+ "K.PUTNIK,P.NAZIV PUTNIK_NAZ"
						+ " FROM nal as N" + " left outer join komt as K on N.KOMTID=K.ID "
						+ " left outer join kont as KO on N.KONTID=KO.ID "
						+ " left outer join mesto as M on K.MESTO=M.SIFRA "
						+ " left outer join putnik as P on K.PUTNIK=P.SIFRA "
						+ " where N.SIFRA = ?  AND N.VRSTA<>1 " + dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "")
						+ ((regija != 0) ? " AND M.REGIJA= ?" : "")
						+ ((putnik != 0) ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
						+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
						+ " between ? and ? )"
						+ " GROUP BY K.SIFRA ORDER BY 3 DESC LIMIT " + brojn + ",9999999)T )";
			}
			pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, this.sifrak);
			if (!sd.execute()) {
				return;
			}
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}

		// Label for the rest row, spliced into its SELECT list; it already carries its trailing
		// comma and the NAZIV alias.
		String naziv = "";
		// Turnover and balance together. Customers take DUGUJE as turnover and DUGUJE minus POTRAZ
		// as balance, suppliers POTRAZ and POTRAZ minus DUGUJE; the two branches otherwise follow
		// the same steps.
		if (aName.equalsIgnoreCase("Pregled kupaca po prometu i saldu")
				|| aName.equalsIgnoreCase("Pregled dobav. po prometu i saldu")) {
			if (aName.equalsIgnoreCase("Pregled kupaca po prometu i saldu")) {
				naziv = "'OSTALI KUPCI' NAZIV,";
				params.add(Procedure.sifra_preduzeca);
				if (komtid != 0)
					params.add(new Integer(komtid));
				if (regija != 0)
					params.add(new Integer(regija));
				if (putnik != 0) {
					params.add(putnik);
					params.add(putnik_do);
				}
				params.add(datumOd);
				params.add(datumDo);

				// PROMET counts DUGUJE only where VRSTA is not 1 and adds N.DUGUJE-N.DUGUJE, which
				// is zero, for the rest. The WHERE clause keeps VRSTA 1 postings, so they still
				// count toward SALDO in the listing.
				sql = "SELECT SUM(IF(N.VRSTA<>1,N.DUGUJE,N.DUGUJE-N.DUGUJE))PROMET FROM nal as N "
						+ "left outer join komt as K on N.KOMTID=K.ID "
						+ " left outer join kont as KO on N.KONTID=KO.ID "
						+ " left outer join mesto as M on K.MESTO=M.SIFRA "
						+ " left outer join putnik as P on K.PUTNIK=P.SIFRA " + " where N.SIFRA = ? " + dodatniUslovi
						+ ((komtid != 0) ? " AND N.KOMTID = ? " : "") + ((regija != 0) ? " AND M.REGIJA= ?" : "")
						+ ((putnik != 0) ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
						+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
						+ " between ? and ? )";

				CursorTableModel saldow_c = DataCollector.vratiKursorZa(sql, params);
				// saldow is read from the PROMET column, so PROCENAT in the listing divides each
				// SALDO by the total turnover.
				double saldow = !saldow_c.isEmpty() ? saldow_c.getDoubleAtCol("PROMET") : 0;
				pom_kartica1 = DataCollector.vratiKursorZa(sql, params);

				params = new ArrayList<>();

				params.add(Procedure.sifra_preduzeca);
				if (komtid != 0)
					params.add(new Integer(komtid));
				if (regija != 0)
					params.add(new Integer(regija));
				if (putnik != 0) {
					params.add(putnik);
					params.add(putnik_do);
				}
				params.add(datumOd);
				params.add(datumDo);
				if (brojn > 0) {
					params.add(Procedure.sifra_preduzeca);
					if (komtid != 0)
						params.add(new Integer(komtid));
					if (regija != 0)
						params.add(new Integer(regija));
					if (putnik != 0) {
						params.add(putnik);
						params.add(putnik_do);
					}
					params.add(datumOd);
					params.add(datumDo);
				}
				// Each customer row carries both SALDO and PROMET; column 3 is still SALDO, so
				// ordering and the top brojn cut follow the balance.
				sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.PROMET,T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ,"
						+ "ROUND(T.SALDO*100/" + saldow + ",2) AS PROCENAT FROM" + "(SELECT K.SIFRA KOMI,KO.KONTO,"
						+ "SUM(N.DUGUJE-N.POTRAZ)SALDO,sum(IF(N.VRSTA<>1,N.DUGUJE,N.DUGUJE-N.DUGUJE))PROMET,K.NAZIV,(M.NAZIV)MJESTO,"
						+ "K.PUTNIK,P.NAZIV PUTNIK_NAZ" + " FROM nal as N"
						+ " left outer join komt as K on N.KOMTID=K.ID "
						+ " left outer join kont as KO on N.KONTID=KO.ID "
						+ " left outer join mesto as M on K.MESTO=M.SIFRA "
						+ " left outer join putnik as P on K.PUTNIK=P.SIFRA "
						+ " where N.SIFRA = ? " + dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "")
						+ ((regija != 0) ? " AND M.REGIJA= ?" : "")
						+ ((putnik != 0) ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
						+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
						+ " between ? and ? )"
						+ "GROUP BY K.SIFRA ORDER BY 3 DESC " + (brojn > 0 ? "LIMIT " + brojn : "") + ")T ";
				if (brojn > 0) {
					// The rest row sums SALDO and PROMET over customers past the first brojn and
					// takes its label from naziv.
					sql += " UNION  (SELECT 'O' TIP,T.KOMI KOMI,T.KONTO,SUM(T.SALDO)SALDO,SUM(T.PROMET)PROMET,"
							+ naziv
							+ "' ' MJESTO,T.PUTNIK-T.PUTNIK PUTNIK,' ' PUTNIK_NAZ,ROUND(SUM(T.SALDO)*100/" + saldow
							+ ",2) AS PROCENAT FROM  "
							+ "(SELECT K.SIFRA KOMI,KO.KONTO,"
							+ "SUM(N.DUGUJE-N.POTRAZ)SALDO,SUM(IF(N.VRSTA<>1,N.DUGUJE,N.DUGUJE-N.DUGUJE))PROMET,K.NAZIV,(M.NAZIV)MJESTO,"
							+ "K.PUTNIK,P.NAZIV PUTNIK_NAZ"
							+ " FROM nal as N" + " left outer join komt as K on N.KOMTID=K.ID "
							+ " left outer join kont as KO on N.KONTID=KO.ID "
							+ " left outer join mesto as M on K.MESTO=M.SIFRA "
							+ " left outer join putnik as P on K.PUTNIK=P.SIFRA "
							+ " where N.SIFRA = ?" + dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "")
							+ ((regija != 0) ? " AND M.REGIJA= ?" : "")
							+ ((putnik != 0) ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
							+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
							+ " between ? and ? )" + " GROUP BY K.SIFRA ORDER BY 3 DESC LIMIT " + brojn + ",9999999)T )";
				}
				pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
				StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, sifrak);
				if (!sd.execute()) {
					return;
				}
				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
				new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			} else {
				// Supplier variant of the same steps, labelling the rest row OSTALI DOBAVLJAČI.
				naziv = "'OSTALI DOBAVLJAČI' NAZIV,";

				params.add(Procedure.sifra_preduzeca);
				if (komtid != 0)
					params.add(new Integer(komtid));
				if (regija != 0)
					params.add(new Integer(regija));
				if (putnik != 0) {
					params.add(putnik);
					params.add(putnik_do);
				}
				params.add(datumOd);
				params.add(datumDo);
				// Total supplier turnover: POTRAZ for postings whose VRSTA is not 1, zero for the
				// others.
				sql = "SELECT SUM(IF(N.VRSTA<>1,N.POTRAZ,N.DUGUJE-N.DUGUJE))PROMET FROM nal as N "
						+ "left outer join komt as K on N.KOMTID=K.ID "
						+ " left outer join kont as KO on N.KONTID=KO.ID "
						+ " left outer join mesto as M on K.MESTO=M.SIFRA "
						+ " left outer join putnik as P on K.PUTNIK=P.SIFRA "
						+ " where N.SIFRA = ? "
						+ dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "")
						+ ((regija != 0) ? " AND M.REGIJA= ?" : "")
						+ ((putnik != 0) ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
						+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
						+ " between ? and ? )";

				CursorTableModel saldow_c = DataCollector.vratiKursorZa(sql, params);
				double saldow = !saldow_c.isEmpty() ? saldow_c.getDoubleAtCol("PROMET") : 0;
				pom_kartica1 = DataCollector.vratiKursorZa(sql, params);

				params = new ArrayList<>();

				params.add(Procedure.sifra_preduzeca);
				if (komtid != 0)
					params.add(new Integer(komtid));
				if (regija != 0)
					params.add(new Integer(regija));
				if (putnik != 0) {
					params.add(putnik);
					params.add(putnik_do);
				}
				params.add(datumOd);
				params.add(datumDo);
				if (brojn > 0) {
					params.add(Procedure.sifra_preduzeca);
					if (komtid != 0)
						params.add(new Integer(komtid));
					if (regija != 0)
						params.add(new Integer(regija));
					if (putnik != 0) {
						params.add(putnik);
						params.add(putnik_do);
					}
					params.add(datumOd);
					params.add(datumDo);
				}
				// Supplier SALDO is POTRAZ minus DUGUJE, so amounts owed to a supplier come out
				// positive, e.g. POTRAZ 700 and DUGUJE 200 give 500.
				sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.PROMET,T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ,"
						+ "ROUND(T.SALDO*100/" + saldow + ",2) AS PROCENAT FROM" + "(SELECT K.SIFRA KOMI,KO.KONTO,"
						+ "SUM(N.POTRAZ-N.DUGUJE)SALDO,sum(IF(N.VRSTA<>1,N.POTRAZ,N.DUGUJE-N.DUGUJE))PROMET,K.NAZIV,(M.NAZIV)MJESTO,"
						+ "K.PUTNIK,P.NAZIV PUTNIK_NAZ" + " FROM nal as N"
						+ " left outer join komt as K on N.KOMTID=K.ID "
						+ " left outer join kont as KO on N.KONTID=KO.ID "
						+ " left outer join mesto as M on K.MESTO=M.SIFRA "
						+ " left outer join putnik as P on K.PUTNIK=P.SIFRA "
						+ " where N.SIFRA = ? " + dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "")
						+ ((regija != 0) ? " AND M.REGIJA= ?" : "")
						+ ((putnik != 0) ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
						+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
						+ " between ? and ? )"
						+ "GROUP BY K.SIFRA ORDER BY 3 DESC " + (brojn > 0 ? "LIMIT " + brojn : "") + ")T ";
				if (brojn > 0) {
					sql += " UNION  (SELECT 'O' TIP,T.KOMI KOMI,T.KONTO,SUM(T.SALDO)SALDO,SUM(T.PROMET)PROMET,"
							+ naziv
							+ "' ' MJESTO,T.PUTNIK-T.PUTNIK PUTNIK,' ' PUTNIK_NAZ,ROUND(SUM(T.SALDO)*100/" + saldow
							+ ",2) AS PROCENAT FROM  "
							+ "(SELECT K.SIFRA KOMI,KO.KONTO,"
							+ "SUM(N.POTRAZ-N.DUGUJE)SALDO,SUM(IF(N.VRSTA<>1,N.POTRAZ,N.DUGUJE-N.DUGUJE))PROMET,K.NAZIV,(M.NAZIV)MJESTO,"
							+ "K.PUTNIK,P.NAZIV PUTNIK_NAZ"
							+ " FROM nal as N" + " left outer join komt as K on N.KOMTID=K.ID "
							+ " left outer join kont as KO on N.KONTID=KO.ID "
							+ " left outer join mesto as M on K.MESTO=M.SIFRA "
							+ " left outer join putnik as P on K.PUTNIK=P.SIFRA "
							+ " where N.SIFRA = ?" + dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "")
							+ ((regija != 0) ? " AND M.REGIJA= ?" : "")
							+ ((putnik != 0) ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
							+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
							+ " between ? and ? )" + " GROUP BY K.SIFRA ORDER BY 3 DESC LIMIT " + brojn + ",9999999)T )";
				}
				pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
				StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, sifrak);
				if (!sd.execute()) {
					return;
				}
				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
				new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			}
		}

		// Supplier balance report: the customer balance steps with POTRAZ minus DUGUJE and an
		// OSTALI DOBAVLJAČI rest row.
		if (aName.equalsIgnoreCase("Pregled dobav. po saldu")) {

			params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(new Integer(komtid));
			if (regija != 0)
				params.add(new Integer(regija));
			if (putnik != 0) {
				params.add(putnik);
				params.add(putnik_do);
			}
			params.add(datumOd);
			params.add(datumDo);
			// Total of POTRAZ minus DUGUJE over the filtered postings, used as the PROCENAT
			// divisor.
			sql = "SELECT SUM(N.POTRAZ-N.DUGUJE)SALDO FROM nal as N "
					+ "left outer join komt as K on N.KOMTID=K.ID " + " left outer join kont as KO on N.KONTID=KO.ID "
					+ " left outer join mesto as M on K.MESTO=M.SIFRA "
					+ " left outer join putnik as P on K.PUTNIK=P.SIFRA " + " where N.SIFRA = ? " + dodatniUslovi
					+ ((komtid != 0) ? " AND N.KOMTID = ? " : "") + ((regija != 0) ? " AND M.REGIJA= ?" : "")
					+ ((putnik != 0) ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
					+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
					+ " between ? and ? )";

			CursorTableModel saldow_c = DataCollector.vratiKursorZa(sql, params);
			double saldow = !saldow_c.isEmpty() ? saldow_c.getDoubleAtCol("SALDO") : 0;
			pom_kartica1 = DataCollector.vratiKursorZa(sql, params);

			params = new ArrayList<>();

			params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(new Integer(komtid));
			if (regija != 0)
				params.add(new Integer(regija));
			if (putnik != 0) {
				params.add(putnik);
				params.add(putnik_do);
			}
			params.add(datumOd);
			params.add(datumDo);
			if (brojn > 0) {
				params.add(Procedure.sifra_preduzeca);
				if (komtid != 0)
					params.add(new Integer(komtid));
				if (regija != 0)
					params.add(new Integer(regija));
				if (putnik != 0) {
					params.add(putnik);
					params.add(putnik_do);
				}
				params.add(datumOd);
				params.add(datumDo);
			}
			// Ordering by column 3 puts the largest supplier balances among the first brojn rows.
			sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ,"
					+ "ROUND(T.SALDO*100/" + saldow + ",2) AS PROCENAT FROM" + "(SELECT K.SIFRA KOMI,KO.KONTO,"
					+ "SUM(N.POTRAZ-N.DUGUJE)SALDO,K.NAZIV,(M.NAZIV)MJESTO,"
					+ "K.PUTNIK,P.NAZIV PUTNIK_NAZ" + " FROM nal as N" + " left outer join komt as K on N.KOMTID=K.ID "
					+ " left outer join kont as KO on N.KONTID=KO.ID "
					+ " left outer join mesto as M on K.MESTO=M.SIFRA "
					+ " left outer join putnik as P on K.PUTNIK=P.SIFRA "
					+ " where N.SIFRA = ? " + dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "")
					+ ((regija != 0) ? " AND M.REGIJA= ?" : "")
					+ ((putnik != 0) ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
					+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
					+ " between ? and ? )"
					+ "GROUP BY K.SIFRA ORDER BY 3 DESC " + (brojn > 0 ? "LIMIT " + brojn : "") + ")T ";
			if (brojn > 0) {
				sql += " UNION  (SELECT 'O' TIP,T.KOMI KOMI,T.KONTO,SUM(T.SALDO)SALDO,'OSTALI DOBAVLJAČI' NAZIV,"
						+ "' ' MJESTO,T.PUTNIK-T.PUTNIK PUTNIK,' ' PUTNIK_NAZ,ROUND(SUM(T.SALDO)*100/" + saldow
						+ ",2) AS PROCENAT FROM  "
						+ "(SELECT K.SIFRA KOMI,KO.KONTO,"
						+ "SUM(N.POTRAZ-N.DUGUJE)SALDO,K.NAZIV,(M.NAZIV)MJESTO,"
						+ "K.PUTNIK,P.NAZIV PUTNIK_NAZ"
						+ " FROM nal as N" + " left outer join komt as K on N.KOMTID=K.ID "
						+ " left outer join kont as KO on N.KONTID=KO.ID "
						+ " left outer join mesto as M on K.MESTO=M.SIFRA "
						+ " left outer join putnik as P on K.PUTNIK=P.SIFRA "
						+ " where N.SIFRA = ?" + dodatniUslovi
						+ ((komtid != 0) ? " AND N.KOMTID = ? " : "") + ((regija != 0) ? " AND M.REGIJA= ?" : "")
						+ ((putnik != 0) ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
						+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
						+ " between ? and ? )"
						+ " GROUP BY K.SIFRA ORDER BY 3 DESC LIMIT " + brojn + ",9999999)T )";
			}
			pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, sifrak);
			if (!sd.execute()) {
				return;
			}
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}

		// Supplier turnover report: sums POTRAZ and leaves out VRSTA 1 postings in both queries.
		if (aName.equalsIgnoreCase("Pregled dobav. po prometu")) {

			params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(new Integer(komtid));
			if (regija != 0)
				params.add(new Integer(regija));
			if (putnik != 0) {
				params.add(putnik);
				params.add(putnik_do);
			}
			params.add(datumOd);
			params.add(datumDo);
			sql = "SELECT SUM(N.POTRAZ)SALDO FROM nal as N "
					+ "left outer join komt as K on N.KOMTID=K.ID " + " left outer join kont as KO on N.KONTID=KO.ID "
					+ " left outer join mesto as M on K.MESTO=M.SIFRA "
					+ " left outer join putnik as P on K.PUTNIK=P.SIFRA " + " where N.SIFRA = ? AND N.VRSTA<>1"
					+ dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "") + ((regija != 0) ? " AND M.REGIJA= ?" : "")
					+ ((putnik != 0) ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
					+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
					+ " between ? and ? )";

			CursorTableModel saldow_c = DataCollector.vratiKursorZa(sql, params);
			double saldow = !saldow_c.isEmpty() ? saldow_c.getDoubleAtCol("SALDO") : 0;
			pom_kartica1 = DataCollector.vratiKursorZa(sql, params);

			params = new ArrayList<>();

			params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(new Integer(komtid));
			if (regija != 0)
				params.add(new Integer(regija));
			if (putnik != 0) {
				params.add(putnik);
				params.add(putnik_do);
			}
			params.add(datumOd);
			params.add(datumDo);
			if (brojn > 0) {
				params.add(Procedure.sifra_preduzeca);
				if (komtid != 0)
					params.add(new Integer(komtid));
				if (regija != 0)
					params.add(new Integer(regija));
				if (putnik != 0) {
					params.add(putnik);
					params.add(putnik_do);
				}
				params.add(datumOd);
				params.add(datumDo);
			}
			// The turnover total saldow is spliced into PROCENAT as in the other listings; rows
			// are ordered by column 3, the POTRAZ sum.
			sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ,"
					+ "ROUND(T.SALDO*100/" + saldow + ",2) AS PROCENAT FROM" + "(SELECT K.SIFRA KOMI,KO.KONTO,"
					+ "SUM(N.POTRAZ)SALDO,K.NAZIV,(M.NAZIV)MJESTO,"
					+ "K.PUTNIK,P.NAZIV PUTNIK_NAZ" + " FROM nal as N" + " left outer join komt as K on N.KOMTID=K.ID "
					+ " left outer join kont as KO on N.KONTID=KO.ID "
					+ " left outer join mesto as M on K.MESTO=M.SIFRA "
					+ " left outer join putnik as P on K.PUTNIK=P.SIFRA "
					+ " where N.SIFRA = ? AND N.VRSTA<>1" + dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "")
					+ ((regija != 0) ? " AND M.REGIJA= ?" : "")
					+ ((putnik != 0) ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
					+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
					+ " between ? and ? )"
					+ "GROUP BY K.SIFRA ORDER BY 3 DESC " + (brojn > 0 ? "LIMIT " + brojn : "") + ")T";
			if (brojn > 0) {
				sql += " UNION  (SELECT 'O' TIP,T.KOMI KOMI,T.KONTO,SUM(T.SALDO)SALDO,'OSTALI DOBAVLJAČI' NAZIV,"
						+ "' ' MJESTO,T.PUTNIK-T.PUTNIK PUTNIK,' ' PUTNIK_NAZ,ROUND(SUM(T.SALDO)*100/" + saldow
						+ ",2) AS PROCENAT FROM  "
						+ "(SELECT K.SIFRA KOMI,KO.KONTO,"
						+ "SUM(N.POTRAZ)SALDO,K.NAZIV,(M.NAZIV)MJESTO,"
						+ "K.PUTNIK,P.NAZIV PUTNIK_NAZ"
						+ " FROM nal as N" + " left outer join komt as K on N.KOMTID=K.ID "
						+ " left outer join kont as KO on N.KONTID=KO.ID "
						+ " left outer join mesto as M on K.MESTO=M.SIFRA "
						+ " left outer join putnik as P on K.PUTNIK=P.SIFRA "
						+ " where N.SIFRA = ? AND N.VRSTA<>1" + dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "")
						+ ((regija != 0) ? " AND M.REGIJA= ?" : "")
						+ ((putnik != 0) ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
						+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
						+ " between ? and ? )" + " GROUP BY K.SIFRA ORDER BY 3 DESC LIMIT " + brojn + ",9999999)T )";
			}
			pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, sifrak);
			if (!sd.execute()) {
				return;
			}
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}

		// Due receivables report: builds the work tables, nets off the amounts found in nal_ios,
		// then splits each customer's balance into the part whose VALUTA is after datumDo
		// (NEDOSPELO) and the rest (DOSPELO).
		if (aName.equalsIgnoreCase("Pregled potraž.koja dosp.")) {

			// Both valuta bounds are required here; a missing one shows a message, moves focus to
			// its field and ends the method before any table is touched.
			if (valutaOd == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum valute od!");
				SwingUtil.setFocusTo(txtValutaOd, true);
				return;
			}
			if (valutaDo == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum valute do!");
				SwingUtil.setFocusTo(txtValutaDo, true);
				return;
			}
			// In closing-to-date mode the NN and NN1 subqueries sit in the join conditions, before
			// the WHERE clause, so their two datumDo values must come first in the list.
			if (radioZatvaranjeDoDatuma.isSelected()) {
				params.add(datumDo);
				params.add(datumDo);
			}
			params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(new Integer(komtid));
			if (regija != 0)
				params.add(new Integer(regija));
			if (putnik != 0) {
				params.add(putnik);
				params.add(putnik_do);
			}
			params.add(datumOd);
			params.add(datumDo);

			// Both work tables are dropped and rebuilt on every run, so they hold only the
			// postings of the current report.
			DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt1 ");
			DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt2");
			// komt1 copies each matching posting with IZNOS from the nal_ios rows that point to
			// it: D when the posting's DUGUJE exceeds POTRAZ, P otherwise, and NULL when none
			// matches. Opcije.viseGodina and Opcije.fin_vk add GODINA and VRSTA to the join keys,
			// and in closing-to-date mode a match counts only if the counterpart posting has DATD
			// up to datumDo.
			sql = "CREATE  TABLE nal_anal_kont_komt1 AS "
					+ "(SELECT N.NALOG,N.RED,N.DATD,N.DATN,N.VRSTA, K.SIFRA KOMI,KO.KONTO,N.RACUN,N.DUGUJE,N.POTRAZ,N.VALUTA, "
					+ "IF(N.DUGUJE-N.POTRAZ>0,D.IZNOS,P.IZNOS)IZNOS,(' ')OZNAKA,  K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,PU.NAZIV PUTNIK_NAZ  "
					+ "FROM nal as N left outer join komt as K on N.KOMTID=K.ID "
					+ " left outer join kont as KO on N.KONTID=KO.ID "
					+ " LEFT OUTER JOIN nal_ios D ON N.SIFRA=D.SIFRA  "
					+ ((Opcije.viseGodina) ? " AND N.GODINA=D.GODINA " : "")
					+ ((Opcije.fin_vk) ? " AND N.VRSTA=D.VRSTAD " : "") + " AND N.NALOG=D.NALOGD AND N.RED=D.REDD "
					+ (radioZatvaranjeDoDatuma.isSelected() ? " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA "
							+ ((Opcije.viseGodina) ? " AND NN.GODINA=D.GODINA " : "")
							+ ((Opcije.fin_vk) ? " AND NN.VRSTA=D.VRSTAP " : "")
							+ "AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND NN.DATD<=?)>0 "
							: "")
					+ " left outer join nal_ios P ON N.SIFRA=P.SIFRA" + ((Opcije.viseGodina) ? " AND N.GODINA=P.GODINA " : "")
					+ ((Opcije.fin_vk) ? " AND N.VRSTA=P.VRSTAP " : "") + " AND N.NALOG=P.NALOGP AND N.RED=P.REDP "
					+ ((radioZatvaranjeDoDatuma.isSelected()
							? " AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA "
									+ ((Opcije.viseGodina) ? " AND NN1.GODINA=P.GODINA " : "")
									+ ((Opcije.fin_vk) ? " AND NN1.VRSTA=P.VRSTAD " : "")
									+ "AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND NN1.DATD<=?)>0 "
							: ""))
					+ " left outer join mesto as M on K.MESTO=M.SIFRA "
					+ " left outer join putnik as PU on K.PUTNIK=PU.SIFRA "
					+ " where N.SIFRA = ?"
					+ dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "")
					+ ((regija != 0) ? " AND M.REGIJA= ?" : "")
					+ ((putnik != 0) ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " ")
					+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
					+ " between ? and ? ))";

			// Runs with params, whose order matches the optional closing subqueries first and then
			// the WHERE clause.
			DataDoCode.izvrsiKod(sql, params);

			// komt2 collapses the join to one row per NALOG and RED (plus VRSTA when Opcije.fin_vk
			// is set), summing IZNOS over every nal_ios row that matched that posting.
			sql = "CREATE  TABLE nal_anal_kont_komt2 AS (SELECT NALOG,RED,DATD,DATN,VRSTA, KOMI,KONTO,RACUN,DUGUJE,POTRAZ,VALUTA, "
					+ "SUM(IZNOS)IZNOS,OZNAKA,  NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  FROM nal_anal_kont_komt1  GROUP BY "
					+ ((Opcije.fin_vk) ? " VRSTA, " : "") + " NALOG,RED)";
			DataDoCode.izvrsiKod(sql, null);

			// A posting whose IZNOS equals its net amount to two decimals is fully closed and
			// removed, e.g. DUGUJE 100, POTRAZ 0, IZNOS 100. This runs before the updates, so such
			// rows are gone rather than reduced to zero. A NULL IZNOS fails IZNOS>0, so postings
			// without a match stay as they are.
			DataDoCode.izvrsiKod(
					"DELETE from nal_anal_kont_komt2  WHERE IZNOS>0 AND ROUND(ABS(DUGUJE-POTRAZ)-IZNOS,2)=0 ");
			// Partly closed debit postings are reduced by IZNOS, e.g. DUGUJE 100 with IZNOS 40
			// leaves 60.
			DataDoCode.izvrsiKod(
					"UPDATE  nal_anal_kont_komt2  SET DUGUJE = DUGUJE-IZNOS WHERE (DUGUJE-POTRAZ)>0 AND IZNOS>0");
			// Credit postings likewise, e.g. POTRAZ 80 with IZNOS 30 leaves 50.
			DataDoCode.izvrsiKod(
					"UPDATE  nal_anal_kont_komt2  SET POTRAZ = POTRAZ-IZNOS WHERE (DUGUJE-POTRAZ)<0 AND IZNOS>0");

			// Four values per SELECT part: datumDo for DOSPELO, datumDo for NEDOSPELO, then
			// valutaOd and valutaDo for DOSPELO1; the rest part needs its own four.
			params = new ArrayList<>();
			// ZA AKTIVNU
			params.add(datumDo);
			params.add(datumDo);
			params.add(valutaOd);
			params.add(valutaDo);
			if (brojn > 0) {
				// ZA OSTALE
				params.add(datumDo);
				params.add(datumDo);
				params.add(valutaOd);
				params.add(valutaDo);
			}
			// NEDOSPELO sums the net of postings whose VALUTA is after datumDo, and DOSPELO is
			// SALDO minus that part, e.g. SALDO 1000 with 300 due later gives DOSPELO 700. Ordered
			// by column 4, DOSPELO, descending before the top brojn cut.
			sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.NEDOSPELO,(T.SALDO-NEDOSPELO)DOSPELO,T.DOSPELO1,T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM  "
					+ "(SELECT NAL.KOMI,NAL.KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, "
					+ " SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
					+ " SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
					+ " SUM(IF((NAL.VALUTA>=? OR NAL.VALUTA>='0001-01-01') AND NAL.VALUTA<=?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO1,"
					+ " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ   FROM nal_anal_kont_komt2 as NAL  " + " group BY NAL.KOMI"
					+ " order by 4 DESC  " + (brojn > 0 ? "LIMIT " + brojn : "") + ")T ";
			if (brojn > 0) {
				// Customers past the first brojn are summed into a single TIP 'O' row.
				sql += " UNION SELECT 'O' TIP,T.KOMI,T.KONTO,SUM(T.SALDO)SALDO,SUM(T.NEDOSPELO)NEDOSPELO,SUM(T.SALDO-NEDOSPELO)DOSPELO,SUM(T.DOSPELO1)DOSPELO1,"
						+ "'OSTALI KUPCI' NAZIV,' ' MJESTO,T.PUTNIK,' '  FROM  "
						+ "(SELECT NAL.KOMI,NAL.KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, "
						+ " SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
						+ " SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
						+ " SUM(IF((NAL.VALUTA>=? OR NAL.VALUTA>='0001-01-01') AND NAL.VALUTA<=?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO1,"
						+ " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ   FROM nal_anal_kont_komt2 as NAL  "
						+ " GROUP BY NAL.KOMI ORDER BY 4 DESC LIMIT " + brojn + ",9999999)T ";
			}
			pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, this.sifrak);
			if (!sd.execute()) {
				return;
			}
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}

		// Due payables report: the same work-table steps as the due receivables report, with
		// amounts taken as POTRAZ minus DUGUJE in the final query.
		if (aName.equalsIgnoreCase("Pregled obaveza koje dosp.")) {

			if (valutaOd == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum valute od!");
				SwingUtil.setFocusTo(txtValutaOd, true);
				return;
			}
			if (valutaDo == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum valute do!");
				SwingUtil.setFocusTo(txtValutaDo, true);
				return;
			}
			// As for receivables, the two closing-mode datumDo values precede the WHERE parameters
			// because their subqueries sit in the joins.
			if (radioZatvaranjeDoDatuma.isSelected()) {
				params.add(datumDo);
				params.add(datumDo);
			}
			params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(new Integer(komtid));
			if (regija != 0)
				params.add(new Integer(regija));
			if (putnik != 0) {
				params.add(putnik);
				params.add(putnik_do);
			}
			params.add(datumOd);
			params.add(datumDo);

			DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt1 ");
			DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt2");
			sql = "CREATE  TABLE nal_anal_kont_komt1 AS "
					+ "(SELECT N.NALOG,N.RED,N.DATD,N.DATN,N.VRSTA, K.SIFRA KOMI,KO.KONTO,N.RACUN,N.DUGUJE,N.POTRAZ,N.VALUTA, "
					+ "IF(N.DUGUJE-N.POTRAZ>0,D.IZNOS,P.IZNOS)IZNOS,(' ')OZNAKA,  K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,PU.NAZIV PUTNIK_NAZ  "
					+ "FROM nal as N left outer join komt as K on N.KOMTID=K.ID "
					+ " left outer join kont as KO on N.KONTID=KO.ID "
					+ " LEFT OUTER JOIN nal_ios D ON N.SIFRA=D.SIFRA "
					+ ((Opcije.viseGodina) ? " AND N.GODINA=D.GODINA " : "")
					+ ((Opcije.fin_vk) ? " AND N.VRSTA=D.VRSTAD " : "") + " AND N.NALOG=D.NALOGD AND N.RED=D.REDD "
					+ (radioZatvaranjeDoDatuma.isSelected() ? " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA "
							+ ((Opcije.viseGodina) ? " AND NN.GODINA=D.GODINA " : "")
							+ ((Opcije.fin_vk) ? " AND NN.VRSTA=D.VRSTAP " : "")
							+ "AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND NN.DATD<=?)>0 "
							: "")
					+ " left outer join nal_ios P ON N.SIFRA=P.SIFRA" + ((Opcije.viseGodina) ? " AND N.GODINA=P.GODINA " : "")
					+ ((Opcije.fin_vk) ? " AND N.VRSTA=P.VRSTAP " : "") + " "
					+ " AND N.NALOG=P.NALOGP AND N.RED=P.REDP "
					+ ((radioZatvaranjeDoDatuma.isSelected()
							? " AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA "
									+ ((Opcije.viseGodina) ? " AND NN1.GODINA=P.GODINA " : "")
									+ ((Opcije.fin_vk) ? " AND NN1.VRSTA=P.VRSTAD " : "")
									+ "AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND NN1.DATD<=?)>0 "
							: ""))
					+ " left outer join mesto as M on K.MESTO=M.SIFRA "
					+ " left outer join putnik as PU on K.PUTNIK=PU.SIFRA "
					+ " where N.SIFRA = ?"
					+ dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "")
					+ ((regija != 0) ? " AND M.REGIJA= ?" : "")
					+ ((putnik != 0) ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " ")
					+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
					+ " between ? and ? ))";

			DataDoCode.izvrsiKod(sql, params);

			sql = "CREATE  TABLE nal_anal_kont_komt2 AS (SELECT NALOG,RED,DATD,DATN,VRSTA, KOMI,KONTO,RACUN,DUGUJE,POTRAZ,VALUTA, "
					+ "SUM(IZNOS)IZNOS,OZNAKA,  NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  FROM nal_anal_kont_komt1  GROUP BY "
					+ ((Opcije.fin_vk) ? " VRSTA, " : "") + "NALOG,RED)";
			DataDoCode.izvrsiKod(sql, null);

			DataDoCode.izvrsiKod(
					"DELETE from nal_anal_kont_komt2  WHERE IZNOS>0 AND ROUND(ABS(DUGUJE-POTRAZ)-IZNOS,2)=0 ");
			DataDoCode.izvrsiKod(
					"UPDATE  nal_anal_kont_komt2  SET DUGUJE = DUGUJE-IZNOS WHERE (DUGUJE-POTRAZ)>0 AND IZNOS>0");
			DataDoCode.izvrsiKod(
					"UPDATE  nal_anal_kont_komt2  SET POTRAZ = POTRAZ-IZNOS WHERE (DUGUJE-POTRAZ)<0 AND IZNOS>0");

			params = new ArrayList<>();
			// ZA AKTIVNU
			params.add(datumDo);
			params.add(datumDo);
			params.add(valutaOd);
			params.add(valutaDo);
			if (brojn > 0) {
				// ZA OSTALE
				params.add(datumDo);
				params.add(datumDo);
				params.add(valutaOd);
				params.add(valutaDo);
			}
			// Supplier amounts are POTRAZ minus DUGUJE, so an open supplier invoice shows as
			// positive SALDO; NEDOSPELO is still the part whose VALUTA is after datumDo.
			sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.NEDOSPELO,(T.SALDO-NEDOSPELO)DOSPELO,T.DOSPELO1,T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM  "
					+ "(SELECT NAL.KOMI,NAL.KONTO,SUM(NAL.POTRAZ-NAL.DUGUJE)SALDO, "
					+ " SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
					+ " SUM(IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
					+ " SUM(IF((NAL.VALUTA>=? OR NAL.VALUTA>='0001-01-01') AND NAL.VALUTA<=?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO1,"
					+ " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ   FROM nal_anal_kont_komt2 as NAL  "
					+ " group BY NAL.KOMI order by 4 DESC  " + (brojn > 0 ? "LIMIT " + brojn : "") + ")T ";
			if (brojn > 0) {
				sql += " UNION SELECT 'O' TIP,T.KOMI,T.KONTO,SUM(T.SALDO)SALDO,SUM(T.NEDOSPELO)NEDOSPELO,SUM(T.SALDO-NEDOSPELO)DOSPELO,SUM(T.DOSPELO1)DOSPELO1,"
						+ "'OSTALI KUPCI' NAZIV,' ' MJESTO,T.PUTNIK,' '  FROM  "
						+ "(SELECT NAL.KOMI,NAL.KONTO,SUM(NAL.POTRAZ-NAL.DUGUJE)SALDO, "
						+ " SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
						+ " SUM(IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
						+ " SUM(IF((NAL.VALUTA>=? OR NAL.VALUTA>='0001-01-01') AND NAL.VALUTA<=?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO1,"
						+ " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ   FROM nal_anal_kont_komt2 as NAL  "
						+ " GROUP BY NAL.KOMI ORDER BY 4 DESC LIMIT " + brojn + ",9999999)T ";
			}
			pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, this.sifrak);
			if (!sd.execute()) {
				return;
			}
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}

		// Receivables aging with correction accounts: after the work tables, customers whose
		// values are all zero are removed, then each remaining customer gets aging buckets up to
		// more than 60 days and an ISPRAVKA total from the correction accounts.
		if (aName.equalsIgnoreCase("Potraž. kupaca (konto ispravke)")) {

			// A single correction account code without a label is rejected, while a comma
			// separated entry passes without the label check. kontoIspravke already holds the
			// quoted list here, so the check reads the text fields instead.
			if((kontoIspravke != null) && (txtKontoNatpisIspravke.getText().length() == 0) && (!txtKontoIspravke.getText().contains(","))) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta ispravke.");
				SwingUtil.setFocusTo(txtKontoIspravke, true);
				return;
			}
			
			if (radioZatvaranjeDoDatuma.isSelected()) {
				params.add(datumDo);
				params.add(datumDo);
			}
			params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(new Integer(komtid));
			if (regija != 0)
				params.add(new Integer(regija));
			if (putnik != 0) {
				params.add(putnik);
				params.add(putnik_do);
			}
			params.add(datumOd);
			params.add(datumDo);

			DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt1 ");
			DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt2");
			// This variant also copies K.VALUTA as VALUTAKUPCA and K.LIMITKUPCA into komt1 and on
			// into komt2, so the final rows can carry them.
			sql = "CREATE  TABLE nal_anal_kont_komt1 AS "
					+ "(SELECT N.NALOG,N.RED,N.DATD,N.DATN,N.VRSTA, K.SIFRA KOMI,K.VALUTA AS VALUTAKUPCA,K.LIMITKUPCA,KO.KONTO,N.RACUN,N.DUGUJE,N.POTRAZ,N.VALUTA, "
					+ "IF(N.DUGUJE-N.POTRAZ>0,D.IZNOS,P.IZNOS)IZNOS,(' ')OZNAKA,  K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,PU.NAZIV PUTNIK_NAZ  "
					+ "FROM nal as N left outer join komt as K on N.KOMTID=K.ID "
					+ " left outer join kont as KO on N.KONTID=KO.ID "
					+ " LEFT OUTER JOIN nal_ios D ON N.SIFRA=D.SIFRA"
					+ ((Opcije.viseGodina) ? " AND N.GODINA=D.GODINA " : "")
					+ ((Opcije.fin_vk) ? " AND N.VRSTA=D.VRSTAD " : "") + " AND N.NALOG=D.NALOGD AND N.RED=D.REDD "
					+ (radioZatvaranjeDoDatuma.isSelected() ? " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA "
							+ ((Opcije.viseGodina) ? " AND NN.GODINA=D.GODINA " : "")
							+ ((Opcije.fin_vk) ? " AND NN.VRSTA=D.VRSTAP " : "")
							+ "AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND NN.DATD<=?)>0 "
							: "")
					+ " left outer join nal_ios P ON N.SIFRA=P.SIFRA" + ((Opcije.viseGodina) ? " AND N.GODINA=P.GODINA " : "")
					+ ((Opcije.fin_vk) ? " AND N.VRSTA=P.VRSTAP " : "") + " "
					+ " AND N.NALOG=P.NALOGP AND N.RED=P.REDP "
					+ ((radioZatvaranjeDoDatuma.isSelected()
							? " AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA "
									+ ((Opcije.viseGodina) ? " AND NN1.GODINA=P.GODINA " : "")
									+ ((Opcije.fin_vk) ? " AND NN1.VRSTA=P.VRSTAD " : "")
									+ "AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND NN1.DATD<=?)>0 "
							: ""))
					+ " left outer join mesto as M on K.MESTO=M.SIFRA "
					+ " left outer join putnik as PU on K.PUTNIK=PU.SIFRA "
					+ " where N.SIFRA = ?"
					+ dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "")
					+ ((regija != 0) ? " AND M.REGIJA= ?" : "")
					+ ((putnik != 0) ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " ")
					+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
					+ " between ? and ? ))";

			DataDoCode.izvrsiKod(sql, params);

			sql = "CREATE  TABLE nal_anal_kont_komt2 AS (SELECT NALOG,RED,DATD,DATN,VRSTA, KOMI,VALUTAKUPCA,LIMITKUPCA,KONTO,RACUN,DUGUJE,POTRAZ,VALUTA, "
					+ "SUM(IZNOS)IZNOS,OZNAKA,  NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  FROM nal_anal_kont_komt1  GROUP BY "
					+ ((Opcije.fin_vk) ? " VRSTA, " : "") + "NALOG,RED)";
			DataDoCode.izvrsiKod(sql, null);

			DataDoCode.izvrsiKod(
					"DELETE from nal_anal_kont_komt2  WHERE IZNOS>0 AND ROUND(ABS(DUGUJE-POTRAZ)-IZNOS,2)=0 ");
			DataDoCode.izvrsiKod(
					"UPDATE  nal_anal_kont_komt2  SET DUGUJE = DUGUJE-IZNOS WHERE (DUGUJE-POTRAZ)>0 AND IZNOS>0");
			DataDoCode.izvrsiKod(
					"UPDATE  nal_anal_kont_komt2  SET POTRAZ = POTRAZ-IZNOS WHERE (DUGUJE-POTRAZ)<0 AND IZNOS>0");

			/** ISPRAVKA **/
			params = new ArrayList<>();

			// Parameters for the zero filter: the ispravka subquery takes company and the date
			// range, plus the company again for KI.SIFRAP when Opcije.komtpred is set; two datumDo
			// values follow for DOSPELO and NEDOSPELO.
			params.add(Procedure.sifra_preduzeca);
			params.add(datumOd);
			params.add(datumDo);
			if (Opcije.komtpred) {
				params.add(Procedure.sifra_preduzeca);
			}
			params.add(datumDo);
			params.add(datumDo);

			// ISPRAVKA sums DUGUJE minus POTRAZ of the customer's postings on the correction
			// accounts within the opc_datum range, matched through KI.SIFRA = T.KOMI; COALESCE
			// turns a missing sum into zero. HAVING keeps only customers whose SALDO, DOSPELO,
			// NEDOSPELO and ISPRAVKA are all zero.
			sql = ""
					+ "SELECT T.KOMI,T.VALUTAKUPCA,T.LIMITKUPCA,T.SALDO,T.DOSPELO,T.NEDOSPELO,COALESCE((SELECT SUM(NI.DUGUJE - NI.POTRAZ) "
					+ "FROM komt KI "
					+ "LEFT OUTER JOIN nal NI ON NI.SIFRA = ? AND NI.KOMTID = KI.ID AND( "
					+ opc_datum.replaceAll("N\\.", "NI\\.") + " between ? and ? ) "
					+ " INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN (" + kontoIspravke + ") "
					+ " WHERE  " + ((Opcije.komtpred) ? "KI.SIFRAP=? AND " : "")	+ " KI.SIFRA=T.KOMI )," + "T.SALDO-T.SALDO) ISPRAVKA"
					+ "  FROM" + " ( SELECT KOMI,VALUTAKUPCA,LIMITKUPCA,SUM(NAL.DUGUJE - NAL.POTRAZ) SALDO, "
					+ "SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO,"
					+ "SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO "
					+ " FROM nal_anal_kont_komt2 AS NAL "
					+ "  GROUP BY NAL.KOMI )T HAVING (SALDO = 0 AND DOSPELO = 0 AND NEDOSPELO = 0 AND ISPRAVKA = 0)";

			// Each such customer is removed from komt2 by KOMI, one delete per row, so it drops
			// out of both the listing and the rest row.
			CursorTableModel ctmKupciSaNulom = DataCollector.vratiKursorZa(sql, params);
			for (int i = 0; i < ctmKupciSaNulom.getRowCount(); i++) {
				DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE KOMI = " + ctmKupciSaNulom.getIntAtCol(i, "KOMI"));
			}
			
			// Per SELECT part: the ispravka values (four with Opcije.komtpred, three without),
			// then datumDo for DOSPELO and twelve more for the bucket bounds and NEDOSPELO,
			// matching the 13 placeholders of the inner query.
			params = new ArrayList<>();
			// ZA AKTIVNU
			params.add(Procedure.sifra_preduzeca);
			params.add(datumOd);
			params.add(datumDo);
			if (Opcije.komtpred) {
				params.add(Procedure.sifra_preduzeca);
			}
			params.add(datumDo);
			for (int i = 0; i < 12; i++) {
				params.add(datumDo);
			}
			if (brojn > 0) {
				// ZA OSTALE
				params.add(Procedure.sifra_preduzeca);
				params.add(datumOd);
				params.add(datumDo);
				if (Opcije.komtpred) {
					params.add(Procedure.sifra_preduzeca);
				}
				params.add(datumDo);
				for (int i = 0; i < 12; i++) {
					params.add(datumDo);
				}
			}
			// each aging bucket takes only what is left of DOSPELO after the younger buckets
			String tDospelo7 = "LEAST(T.DOSPELO,T.DOSPELO7)";
			// E.g. DOSPELO 100 with raw DOSPELO7 30, DOSPELO15 50 and DOSPELO30 40 gives 30, 50,
			// then LEAST(20,40) = 20, and 0 in every later bucket, so for non-negative values the
			// buckets add up to at most DOSPELO. Each string nests all earlier ones, so the SQL
			// text grows with every bucket.
			String tDospelo15 = "IF(T.DOSPELO>" + tDospelo7 + ",LEAST(T.DOSPELO-" + tDospelo7 + ",T.DOSPELO15),0)";
			String tDospelo30 = "IF(T.DOSPELO>" + tDospelo7 + "+" + tDospelo15 + ",LEAST(T.DOSPELO-" + tDospelo7 + "-"
					+ tDospelo15 + ",T.DOSPELO30),0)";
			String tDospelo45 = "IF(T.DOSPELO>" + tDospelo7 + "+" + tDospelo15 + "+" + tDospelo30 + ",LEAST(T.DOSPELO-"
					+ tDospelo7 + "-" + tDospelo15 + "-" + tDospelo30 + ",T.DOSPELO45),0)";
			String tDospelo60 = "IF(T.DOSPELO>" + tDospelo7 + "+" + tDospelo15 + "+" + tDospelo30 + "+" + tDospelo45
					+ ",LEAST(T.DOSPELO-" + tDospelo7 + "-" + tDospelo15 + "-" + tDospelo30 + "-" + tDospelo45
					+ ",T.DOSPELO60),0)";
			String tDospelo90 = "IF(T.DOSPELO>" + tDospelo7 + "+" + tDospelo15 + "+" + tDospelo30 + "+" + tDospelo45 + "+" + tDospelo60
					+ ",LEAST(T.DOSPELO-" + tDospelo7 + "-" + tDospelo15 + "-" + tDospelo30 + "-" + tDospelo45 + "-" + tDospelo60 + ",T.DOSPELO90),0)";
			
			// Raw buckets count VALUTA back from datumDo, e.g. DOSPELO15 takes VALUTA from 15 days
			// before it up to but not including 7 days before, and DOSPELO90 everything older than
			// 60 days. Ordered by column 6, DOSPELO, descending.
			sql = "SELECT 'A' TIP,T.KOMI,T.VALUTAKUPCA,T.LIMITKUPCA,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO," +
					tDospelo7 + "DOSPELO7, " + 
					tDospelo15 + "DOSPELO15," + 
					tDospelo30 + "DOSPELO30, " + 
					tDospelo45 + "DOSPELO45, " + 
					tDospelo60 + "DOSPELO60, " +
					tDospelo90 + "DOSPELO90," +
					" COALESCE((SELECT SUM(NI.DUGUJE-NI.POTRAZ) FROM komt KI " +
					" LEFT OUTER JOIN nal NI ON NI.SIFRA=? AND NI.KOMTID=KI.ID AND( " + opc_datum.replaceAll("N\\.", "NI\\.") + " between ? and ? ) " +
					" INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN (" + kontoIspravke + ") " +
					" WHERE  " + ((Opcije.komtpred) ? "KI.SIFRAP=? AND " : "") + " KI.SIFRA=T.KOMI ),T.DOSPELO-T.DOSPELO) ISPRAVKA," +
					" T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM " + 
					" (SELECT KOMI,VALUTAKUPCA,LIMITKUPCA,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, " +
					" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 7 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO7," + 
					" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 15 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 7 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO15," + 
					" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 15 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30," +
					" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 45 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO45," + 
					" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 45 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60, " +
					" SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO90,  " +
					" SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, " + 
					" NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  " +
					" FROM nal_anal_kont_komt2 as NAL  " + 
					" group BY NAL.KOMI " +
					" order by 6 DESC  " + (brojn > 0 ? "LIMIT " + brojn : "") + ")T ";
			if (brojn > 0) {
				// The rest part computes the same per-customer values for rows past brojn as TS,
				// then sums every amount, ISPRAVKA included, into one OSTALI KUPCI row whose TIP
				// 'O' comes from the inner SELECT.
				sql += " UNION SELECT  TS.TIP,TS.KOMI,TS.VALUTAKUPCA,TS.LIMITKUPCA,TS.KONTO,SUM(TS.SALDO)SALDO,SUM(TS.DOSPELO)DOSPELO,SUM(TS.NEDOSPELO)NEDOSPELO,SUM(TS.DOSPELO7)DOSPELO7,SUM(TS.DOSPELO15)DOSPELO15,"
						+ " SUM(TS.DOSPELO30)DOSPELO30,SUM(TS.DOSPELO45)DOSPELO45,SUM(TS.DOSPELO60)DOSPELO60,SUM(TS.DOSPELO90)DOSPELO90, SUM(TS.ISPRAVKA)ISPRAVKA, 'OSTALI KUPCI' NAZIV,' ' MJESTO,TS.PUTNIK,' ' PUTNIK_NAZ FROM("
						+ "SELECT 'O' TIP,T.KOMI,T.VALUTAKUPCA,T.LIMITKUPCA,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO," +
						tDospelo7 + "DOSPELO7, " + 
						tDospelo15 + "DOSPELO15," + 
						tDospelo30 + "DOSPELO30, " + 
						tDospelo45 + "DOSPELO45, " + 
						tDospelo60 + "DOSPELO60, " +
						tDospelo90 + "DOSPELO90," +
						" COALESCE((SELECT SUM(NI.DUGUJE-NI.POTRAZ) FROM komt KI " + 
						" LEFT OUTER JOIN nal NI ON NI.SIFRA=? AND NI.KOMTID=KI.ID AND( " + opc_datum.replaceAll("N\\.", "NI\\.") + " between ? and ? ) " + 
						" INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN (" + kontoIspravke + ") " +
						" WHERE  " + ((Opcije.komtpred) ? "KI.SIFRAP=? AND " : "") + " KI.SIFRA=T.KOMI ),T.DOSPELO-T.DOSPELO) ISPRAVKA," + 
						" T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM " + 
						" (SELECT KOMI,VALUTAKUPCA,LIMITKUPCA,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, " + 
						"SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, " +
						" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 7 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO7,"
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 15 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 7 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO15,"
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 15 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 45 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO45,"
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 45 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60, " +
						" SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO90,  " + 
						" SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, " + 
						" NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  " + 
						" FROM nal_anal_kont_komt2 as NAL  " + 
						" GROUP BY NAL.KOMI ORDER BY 6 DESC " + 
						" LIMIT " + brojn + ",9999999)T )TS";
			}
			pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, this.sifrak);
			if (!sd.execute()) {
				return;
			}
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);

		}
		
		// Same steps as the correction account aging report, with buckets of 30, 60, 90, 180, 365
		// and more than 365 days, and without VALUTAKUPCA and LIMITKUPCA.
		if (aName.equalsIgnoreCase("Potraž. kupaca - period 365 dana (k. ispravke)")) {

			if((kontoIspravke != null) && (txtKontoNatpisIspravke.getText().length() == 0) && (!txtKontoIspravke.getText().contains(","))) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta ispravke.");
				SwingUtil.setFocusTo(txtKontoIspravke, true);
				return;
			}
			
			if (radioZatvaranjeDoDatuma.isSelected()) {
				params.add(datumDo);
				params.add(datumDo);
			}
			params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(new Integer(komtid));
			if (regija != 0)
				params.add(new Integer(regija));
			if (putnik != 0) {
				params.add(putnik);
				params.add(putnik_do);
			}
			params.add(datumOd);
			params.add(datumDo);

			DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt1 ");
			DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt2");
			sql = "CREATE  TABLE nal_anal_kont_komt1 AS "
					+ "(SELECT N.NALOG,N.RED,N.DATD,N.DATN,N.VRSTA, K.SIFRA KOMI,KO.KONTO,N.RACUN,N.DUGUJE,N.POTRAZ,N.VALUTA, "
					+ "IF(N.DUGUJE-N.POTRAZ>0,D.IZNOS,P.IZNOS)IZNOS,(' ')OZNAKA,  K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,PU.NAZIV PUTNIK_NAZ  "
					+ "FROM nal as N left outer join komt as K on N.KOMTID=K.ID "
					+ " left outer join kont as KO on N.KONTID=KO.ID "
					+ " LEFT OUTER JOIN nal_ios D ON N.SIFRA=D.SIFRA"
					+ ((Opcije.viseGodina) ? " AND N.GODINA=D.GODINA " : "")
					+ ((Opcije.fin_vk) ? " AND N.VRSTA=D.VRSTAD " : "") + " AND N.NALOG=D.NALOGD AND N.RED=D.REDD "
					+ (radioZatvaranjeDoDatuma.isSelected() ? " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA "
							+ ((Opcije.viseGodina) ? " AND NN.GODINA=D.GODINA " : "")
							+ ((Opcije.fin_vk) ? " AND NN.VRSTA=D.VRSTAP " : "")
							+ "AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND NN.DATD<=?)>0 "
							: "")
					+ " left outer join nal_ios P ON N.SIFRA=P.SIFRA" + ((Opcije.viseGodina) ? " AND N.GODINA=P.GODINA " : "")
					+ ((Opcije.fin_vk) ? " AND N.VRSTA=P.VRSTAP " : "") + " "
					+ " AND N.NALOG=P.NALOGP AND N.RED=P.REDP "
					+ ((radioZatvaranjeDoDatuma.isSelected()
							? " AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA "
									+ ((Opcije.viseGodina) ? " AND NN1.GODINA=P.GODINA " : "")
									+ ((Opcije.fin_vk) ? " AND NN1.VRSTA=P.VRSTAD " : "")
									+ "AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND NN1.DATD<=?)>0 "
							: ""))
					+ " left outer join mesto as M on K.MESTO=M.SIFRA "
					+ " left outer join putnik as PU on K.PUTNIK=PU.SIFRA "
					+ " where N.SIFRA = ?"
					+ dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "")
					+ ((regija != 0) ? " AND M.REGIJA= ?" : "")
					+ ((putnik != 0) ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " ")
					+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
					+ " between ? and ? ))";

			DataDoCode.izvrsiKod(sql, params);

			sql = "CREATE  TABLE nal_anal_kont_komt2 AS (SELECT NALOG,RED,DATD,DATN,VRSTA, KOMI,KONTO,RACUN,DUGUJE,POTRAZ,VALUTA, "
					+ "SUM(IZNOS)IZNOS,OZNAKA,  NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  FROM nal_anal_kont_komt1  GROUP BY "
					+ ((Opcije.fin_vk) ? " VRSTA, " : "") + "NALOG,RED)";
			DataDoCode.izvrsiKod(sql, null);

			DataDoCode.izvrsiKod(
					"DELETE from nal_anal_kont_komt2  WHERE IZNOS>0 AND ROUND(ABS(DUGUJE-POTRAZ)-IZNOS,2)=0 ");
			DataDoCode.izvrsiKod(
					"UPDATE  nal_anal_kont_komt2  SET DUGUJE = DUGUJE-IZNOS WHERE (DUGUJE-POTRAZ)>0 AND IZNOS>0");
			DataDoCode.izvrsiKod(
					"UPDATE  nal_anal_kont_komt2  SET POTRAZ = POTRAZ-IZNOS WHERE (DUGUJE-POTRAZ)<0 AND IZNOS>0");

			/** ISPRAVKA **/
			params = new ArrayList<>();

			params.add(Procedure.sifra_preduzeca);
			params.add(datumOd);
			params.add(datumDo);
			if (Opcije.komtpred) {
				params.add(Procedure.sifra_preduzeca);
			}
			params.add(datumDo);
			params.add(datumDo);

			sql = ""
					+ "SELECT T.KOMI,T.SALDO,T.DOSPELO,T.NEDOSPELO,COALESCE((SELECT SUM(NI.DUGUJE - NI.POTRAZ) "
					+ "FROM komt KI "
					+ "LEFT OUTER JOIN nal NI ON NI.SIFRA = ? AND NI.KOMTID = KI.ID AND( "
					+ opc_datum.replaceAll("N\\.", "NI\\.") + " between ? and ? ) "
					+ " INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN (" + kontoIspravke + ") "
					+ " WHERE  " + ((Opcije.komtpred) ? "KI.SIFRAP=? AND " : "")	+ " KI.SIFRA=T.KOMI )," + "T.SALDO-T.SALDO) ISPRAVKA"
					+ "  FROM" + " ( SELECT KOMI,SUM(NAL.DUGUJE - NAL.POTRAZ) SALDO, "
					+ "SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO,"
					+ "SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO "
					+ " FROM nal_anal_kont_komt2 AS NAL "
					+ "  GROUP BY NAL.KOMI )T HAVING (SALDO = 0 AND DOSPELO = 0 AND NEDOSPELO = 0 AND ISPRAVKA = 0)";

			CursorTableModel ctmKupciSaNulom = DataCollector.vratiKursorZa(sql, params);
			for (int i = 0; i < ctmKupciSaNulom.getRowCount(); i++) {
				DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE KOMI = " + ctmKupciSaNulom.getIntAtCol(i, "KOMI"));
			}
			
			params = new ArrayList<>();
			// ZA AKTIVNU
			params.add(Procedure.sifra_preduzeca);
			params.add(datumOd);
			params.add(datumDo);
			if (Opcije.komtpred) {
				params.add(Procedure.sifra_preduzeca);
			}
			params.add(datumDo);
			for (int i = 0; i < 12; i++) {
				params.add(datumDo);
			}
			if (brojn > 0) {
				// ZA OSTALE
				params.add(Procedure.sifra_preduzeca);
				params.add(datumOd);
				params.add(datumDo);
				if (Opcije.komtpred) {
					params.add(Procedure.sifra_preduzeca);
				}
				params.add(datumDo);
				for (int i = 0; i < 12; i++) {
					params.add(datumDo);
				}
			}			
			// The caps cascade as in the shorter report, e.g. DOSPELO 500 with raw DOSPELO30 200
			// and DOSPELO60 400 gives 200, then LEAST(300,400) = 300, and 0 in every later bucket.
			String tDospelo30 = "LEAST(T.DOSPELO,T.DOSPELO30)";
			String tDospelo60 = "IF(T.DOSPELO>" + tDospelo30 + ",LEAST(T.DOSPELO-" + tDospelo30 + ",T.DOSPELO60),0)";
			String tDospelo90 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-"
					+ tDospelo60 + ",T.DOSPELO90),0)";
			String tDospelo180 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo90 + ",LEAST(T.DOSPELO-"
					+ tDospelo30 + "-" + tDospelo60 + "-" + tDospelo90 + ",T.DOSPELO180),0)";
			String tDospelo365 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo90 + "+" + tDospelo180 + ",LEAST(T.DOSPELO-"
					+ tDospelo30 + "-" + tDospelo60 + "-" + tDospelo90 + "-" + tDospelo180 + ",T.DOSPELO365),0)";
			String tDospeloPreko365 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo90 + "+" + tDospelo180 + "+" + tDospelo365 + ",LEAST(T.DOSPELO-"
					+ tDospelo30 + "-" + tDospelo60 + "-" + tDospelo90 + "-" + tDospelo180 + "-" + tDospelo365 + ",T.DOSPELO_PREKO365),0)";
			// Ordered by column 4, DOSPELO, descending; e.g. DOSPELO365 takes VALUTA from 365 up
			// to but not including 180 days before datumDo, and DOSPELO_PREKO365 anything older.
			sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO," +
					tDospelo30 + "DOSPELO30, " + 
					tDospelo60 + "DOSPELO60," +
					tDospelo90 + "DOSPELO90, " + 
					tDospelo180 + "DOSPELO180, " + 
					tDospelo365 + "DOSPELO365, " + 
					tDospeloPreko365 + "DOSPELO_PREKO365," + 
					" COALESCE((SELECT SUM(NI.DUGUJE-NI.POTRAZ) FROM komt KI " +
					" LEFT OUTER JOIN nal NI ON NI.SIFRA=? AND NI.KOMTID=KI.ID AND( " + opc_datum.replaceAll("N\\.", "NI\\.") + " between ? and ? ) " +
					" INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN (" + kontoIspravke + ") " +
					" WHERE  " + ((Opcije.komtpred) ? "KI.SIFRAP=? AND " : "") + " KI.SIFRA=T.KOMI ),T.DOSPELO-T.DOSPELO) ISPRAVKA," +
					" T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM " + 
					" (SELECT KOMI,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, " +
					" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30," + 
					" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"
					+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 90 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO90," + 
					" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 180 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 90 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO180,"
					+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 365 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 180 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO365, " +
					" SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 365 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO_PREKO365,  " +
					" SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, " + 
					" NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  " +
					" FROM nal_anal_kont_komt2 as NAL  " + 
					" group BY NAL.KOMI " +
					" order by 4 DESC  " + (brojn > 0 ? "LIMIT " + brojn : "") + ")T ";
			if (brojn > 0) {
				// Totals for customers past the first brojn, built as in the shorter report and
				// labelled OSTALI KUPCI.
				sql += " UNION SELECT  TS.TIP,TS.KOMI,TS.KONTO,SUM(TS.SALDO)SALDO,SUM(TS.DOSPELO)DOSPELO,SUM(TS.NEDOSPELO)NEDOSPELO,SUM(TS.DOSPELO30)DOSPELO30,SUM(TS.DOSPELO60)DOSPELO60,"
						+ " SUM(TS.DOSPELO90)DOSPELO90,SUM(TS.DOSPELO180)DOSPELO180,SUM(TS.DOSPELO365)DOSPELO365,SUM(TS.DOSPELO_PREKO365)DOSPELO_PREKO365, SUM(TS.ISPRAVKA)ISPRAVKA, 'OSTALI KUPCI' NAZIV,' ' MJESTO,TS.PUTNIK,' ' PUTNIK_NAZ FROM("
						+ "SELECT 'O' TIP,T.KOMI,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO," +
						tDospelo30 + "DOSPELO30, " + 
						tDospelo60 + "DOSPELO60," +
						tDospelo90 + "DOSPELO90, " + 
						tDospelo180 + "DOSPELO180, " +
						tDospelo365 + "DOSPELO365, " + 
						tDospeloPreko365 + "DOSPELO_PREKO365," + 
						" COALESCE((SELECT SUM(NI.DUGUJE-NI.POTRAZ) FROM komt KI " + 
						" LEFT OUTER JOIN nal NI ON NI.SIFRA=? AND NI.KOMTID=KI.ID AND( " + opc_datum.replaceAll("N\\.", "NI\\.") + " between ? and ? ) " + 
						" INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN (" + kontoIspravke + ") " +
						" WHERE  " + ((Opcije.komtpred) ? "KI.SIFRAP=? AND " : "") + " KI.SIFRA=T.KOMI ),T.DOSPELO-T.DOSPELO) ISPRAVKA," + 
						" T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM " + 
						" (SELECT KOMI,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, " + 
						"SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, " +
						" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 90 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO90,"
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 180 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 90 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO180,"
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 365 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 180 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO365, " +
						" SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 365 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO_PREKO365,  " + 
						" SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, " + 
						" NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  " + 
						" FROM nal_anal_kont_komt2 as NAL  " + 
						" GROUP BY NAL.KOMI ORDER BY 4 DESC " + 
						" LIMIT " + brojn + ",9999999)T )TS";
			}
			pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, this.sifrak);
			if (!sd.execute()) {
				return;
			}
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);

		}
		
		// Aging over 30, 60, 120, 180, 270 and more than 270 days; otherwise the same steps and
		// parameter layout as the 365-day report.
		if (aName.equalsIgnoreCase("Potraž. kupaca - period 270 dana (k. ispravke)")) {

			if((kontoIspravke != null) && (txtKontoNatpisIspravke.getText().length() == 0) && (!txtKontoIspravke.getText().contains(","))) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta ispravke.");
				SwingUtil.setFocusTo(txtKontoIspravke, true);
				return;
			}
			
			if (radioZatvaranjeDoDatuma.isSelected()) {
				params.add(datumDo);
				params.add(datumDo);
			}
			params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(new Integer(komtid));
			if (regija != 0)
				params.add(new Integer(regija));
			if (putnik != 0) {
				params.add(putnik);
				params.add(putnik_do);
			}
			params.add(datumOd);
			params.add(datumDo);

			DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt1 ");
			DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt2");
			sql = "CREATE  TABLE nal_anal_kont_komt1 AS "
					+ "(SELECT N.NALOG,N.RED,N.DATD,N.DATN,N.VRSTA, K.SIFRA KOMI,KO.KONTO,N.RACUN,N.DUGUJE,N.POTRAZ,N.VALUTA, "
					+ "IF(N.DUGUJE-N.POTRAZ>0,D.IZNOS,P.IZNOS)IZNOS,(' ')OZNAKA,  K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,PU.NAZIV PUTNIK_NAZ  "
					+ "FROM nal as N left outer join komt as K on N.KOMTID=K.ID "
					+ " left outer join kont as KO on N.KONTID=KO.ID "
					+ " LEFT OUTER JOIN nal_ios D ON N.SIFRA=D.SIFRA"
					+ ((Opcije.viseGodina) ? " AND N.GODINA=D.GODINA " : "")
					+ ((Opcije.fin_vk) ? " AND N.VRSTA=D.VRSTAD " : "") + " AND N.NALOG=D.NALOGD AND N.RED=D.REDD "
					+ (radioZatvaranjeDoDatuma.isSelected() ? " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA "
							+ ((Opcije.viseGodina) ? " AND NN.GODINA=D.GODINA " : "")
							+ ((Opcije.fin_vk) ? " AND NN.VRSTA=D.VRSTAP " : "")
							+ "AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND NN.DATD<=?)>0 "
							: "")
					+ " left outer join nal_ios P ON N.SIFRA=P.SIFRA" + ((Opcije.viseGodina) ? " AND N.GODINA=P.GODINA " : "")
					+ ((Opcije.fin_vk) ? " AND N.VRSTA=P.VRSTAP " : "") + " "
					+ " AND N.NALOG=P.NALOGP AND N.RED=P.REDP "
					+ ((radioZatvaranjeDoDatuma.isSelected()
							? " AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA "
									+ ((Opcije.viseGodina) ? " AND NN1.GODINA=P.GODINA " : "")
									+ ((Opcije.fin_vk) ? " AND NN1.VRSTA=P.VRSTAD " : "")
									+ "AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND NN1.DATD<=?)>0 "
							: ""))
					+ " left outer join mesto as M on K.MESTO=M.SIFRA "
					+ " left outer join putnik as PU on K.PUTNIK=PU.SIFRA "
					+ " where N.SIFRA = ?"
					+ dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "")
					+ ((regija != 0) ? " AND M.REGIJA= ?" : "")
					+ ((putnik != 0) ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " ")
					+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
					+ " between ? and ? ))";

			DataDoCode.izvrsiKod(sql, params);

			sql = "CREATE  TABLE nal_anal_kont_komt2 AS (SELECT NALOG,RED,DATD,DATN,VRSTA, KOMI,KONTO,RACUN,DUGUJE,POTRAZ,VALUTA, "
					+ "SUM(IZNOS)IZNOS,OZNAKA,  NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  FROM nal_anal_kont_komt1  GROUP BY "
					+ ((Opcije.fin_vk) ? " VRSTA, " : "") + "NALOG,RED)";
			DataDoCode.izvrsiKod(sql, null);

			DataDoCode.izvrsiKod(
					"DELETE from nal_anal_kont_komt2  WHERE IZNOS>0 AND ROUND(ABS(DUGUJE-POTRAZ)-IZNOS,2)=0 ");
			DataDoCode.izvrsiKod(
					"UPDATE  nal_anal_kont_komt2  SET DUGUJE = DUGUJE-IZNOS WHERE (DUGUJE-POTRAZ)>0 AND IZNOS>0");
			DataDoCode.izvrsiKod(
					"UPDATE  nal_anal_kont_komt2  SET POTRAZ = POTRAZ-IZNOS WHERE (DUGUJE-POTRAZ)<0 AND IZNOS>0");

			/** ISPRAVKA **/
			params = new ArrayList<>();

			params.add(Procedure.sifra_preduzeca);
			params.add(datumOd);
			params.add(datumDo);
			if (Opcije.komtpred) {
				params.add(Procedure.sifra_preduzeca);
			}
			params.add(datumDo);
			params.add(datumDo);

			sql = ""
					+ "SELECT T.KOMI,T.SALDO,T.DOSPELO,T.NEDOSPELO,COALESCE((SELECT SUM(NI.DUGUJE - NI.POTRAZ) "
					+ "FROM komt KI "
					+ "LEFT OUTER JOIN nal NI ON NI.SIFRA = ? AND NI.KOMTID = KI.ID AND( "
					+ opc_datum.replaceAll("N\\.", "NI\\.") + " between ? and ? ) "
					+ " INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN (" + kontoIspravke + ") "
					+ " WHERE  " + ((Opcije.komtpred) ? "KI.SIFRAP=? AND " : "")	+ " KI.SIFRA=T.KOMI )," + "T.SALDO-T.SALDO) ISPRAVKA"
					+ "  FROM" + " ( SELECT KOMI,SUM(NAL.DUGUJE - NAL.POTRAZ) SALDO, "
					+ "SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO,"
					+ "SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO "
					+ " FROM nal_anal_kont_komt2 AS NAL "
					+ "  GROUP BY NAL.KOMI )T HAVING (SALDO = 0 AND DOSPELO = 0 AND NEDOSPELO = 0 AND ISPRAVKA = 0)";

			CursorTableModel ctmKupciSaNulom = DataCollector.vratiKursorZa(sql, params);
			for (int i = 0; i < ctmKupciSaNulom.getRowCount(); i++) {
				DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE KOMI = " + ctmKupciSaNulom.getIntAtCol(i, "KOMI"));
			}
			
			params = new ArrayList<>();
			// ZA AKTIVNU
			params.add(Procedure.sifra_preduzeca);
			params.add(datumOd);
			params.add(datumDo);
			if (Opcije.komtpred) {
				params.add(Procedure.sifra_preduzeca);
			}
			params.add(datumDo);
			for (int i = 0; i < 12; i++) {
				params.add(datumDo);
			}
			if (brojn > 0) {
				// ZA OSTALE
				params.add(Procedure.sifra_preduzeca);
				params.add(datumOd);
				params.add(datumDo);
				if (Opcije.komtpred) {
					params.add(Procedure.sifra_preduzeca);
				}
				params.add(datumDo);
				for (int i = 0; i < 12; i++) {
					params.add(datumDo);
				}
			}			
			// Caps use the 30, 60, 120, 180 and 270 day raw buckets; the over-270 bucket gets
			// whatever DOSPELO is left after them, up to its own raw value.
			String tDospelo30 = "LEAST(T.DOSPELO,T.DOSPELO30)";
			String tDospelo60 = "IF(T.DOSPELO>" + tDospelo30 + ",LEAST(T.DOSPELO-" + tDospelo30 + ",T.DOSPELO60),0)";
			String tDospelo120 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-"
					+ tDospelo60 + ",T.DOSPELO120),0)";
			String tDospelo180 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo120 + ",LEAST(T.DOSPELO-"
					+ tDospelo30 + "-" + tDospelo60 + "-" + tDospelo120 + ",T.DOSPELO180),0)";
			String tDospelo270 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo120 + "+" + tDospelo180 + ",LEAST(T.DOSPELO-"
					+ tDospelo30 + "-" + tDospelo60 + "-" + tDospelo120 + "-" + tDospelo180 + ",T.DOSPELO270),0)";
			String tDospeloPreko270 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo120 + "+" + tDospelo180 + "+" + tDospelo270 + ",LEAST(T.DOSPELO-"
					+ tDospelo30 + "-" + tDospelo60 + "-" + tDospelo120 + "-" + tDospelo180 + "-" + tDospelo270 + ",T.DOSPELO_PREKO270),0)";
			// Ordered by column 4, DOSPELO; the 13 placeholders of the inner query match the
			// datumDo values added after the ispravka parameters.
			sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO," +
					tDospelo30 + "DOSPELO30," + 
					tDospelo60 + "DOSPELO60," +
					tDospelo120 + "DOSPELO120," + 
					tDospelo180 + "DOSPELO180, " + 
					tDospelo270 + "DOSPELO270, " + 
					tDospeloPreko270 + "DOSPELO_PREKO270," + 
					" COALESCE((SELECT SUM(NI.DUGUJE-NI.POTRAZ) FROM komt KI " +
					" LEFT OUTER JOIN nal NI ON NI.SIFRA=? AND NI.KOMTID=KI.ID AND( " + opc_datum.replaceAll("N\\.", "NI\\.") + " between ? and ? ) " +
					" INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN (" + kontoIspravke + ") " +
					" WHERE  " + ((Opcije.komtpred) ? "KI.SIFRAP=? AND " : "") + " KI.SIFRA=T.KOMI ),T.DOSPELO-T.DOSPELO) ISPRAVKA," +
					" T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM " + 
					" (SELECT KOMI,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, " +
					" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30," + 
					" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"
					+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 120 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO120," + 
					" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 180 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 120 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO180,"
					+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 270 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 180 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO270," +
					" SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 270 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO_PREKO270,  " +
					" SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, " + 
					" NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  " +
					" FROM nal_anal_kont_komt2 as NAL  " + 
					" group BY NAL.KOMI " +
					" order by 4 DESC  " + (brojn > 0 ? "LIMIT " + brojn : "") + ")T ";
			if (brojn > 0) {
				sql += " UNION SELECT  TS.TIP,TS.KOMI,TS.KONTO,SUM(TS.SALDO)SALDO,SUM(TS.DOSPELO)DOSPELO,SUM(TS.NEDOSPELO)NEDOSPELO,SUM(TS.DOSPELO30)DOSPELO30,SUM(TS.DOSPELO60)DOSPELO60,"
						+ " SUM(TS.DOSPELO120)DOSPELO120,SUM(TS.DOSPELO180)DOSPELO180,SUM(TS.DOSPELO270)DOSPELO270,SUM(TS.DOSPELO_PREKO270)DOSPELO_PREKO270, SUM(TS.ISPRAVKA)ISPRAVKA, 'OSTALI KUPCI' NAZIV,' ' MJESTO,TS.PUTNIK,' ' PUTNIK_NAZ FROM("
						+ "SELECT 'O' TIP,T.KOMI,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO," +
						tDospelo30 + "DOSPELO30," + 
						tDospelo60 + "DOSPELO60, " +
						tDospelo120 + "DOSPELO120," + 
						tDospelo180 + "DOSPELO180, " + 
						tDospelo270 + "DOSPELO270, " + 
						tDospeloPreko270 + "DOSPELO_PREKO270," + 
						" COALESCE((SELECT SUM(NI.DUGUJE-NI.POTRAZ) FROM komt KI " + 
						" LEFT OUTER JOIN nal NI ON NI.SIFRA=? AND NI.KOMTID=KI.ID AND( " + opc_datum.replaceAll("N\\.", "NI\\.") + " between ? and ? ) " + 
						" INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN (" + kontoIspravke + ") " +
						" WHERE  " + ((Opcije.komtpred) ? "KI.SIFRAP=? AND " : "") + " KI.SIFRA=T.KOMI ),T.DOSPELO-T.DOSPELO) ISPRAVKA," + 
						" T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM " + 
						" (SELECT KOMI,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, " + 
						"SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, " +
						" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 120 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO120,"
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 180 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 120 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO180,"
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 270 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 180 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO270," +
						" SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 270 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO_PREKO270,  " + 
						" SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, " + 
						" NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  " + 
						" FROM nal_anal_kont_komt2 as NAL  " + 
						" GROUP BY NAL.KOMI ORDER BY 4 DESC " + 
						" LIMIT " + brojn + ",9999999)T )TS";
			}
			pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, this.sifrak);
			if (!sd.execute()) {
				return;
			}
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);

		}
		
		// Receivables aging without correction accounts: buckets of 30, 60, 90, 120 and more than
		// 120 days, and a zero filter that checks only SALDO, DOSPELO and NEDOSPELO.
		if (aName.equalsIgnoreCase("Potraž. kupaca po starosti")) {

			if (radioZatvaranjeDoDatuma.isSelected()) {
				params.add(datumDo);
				params.add(datumDo);
			}
			params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(new Integer(komtid));
			if (regija != 0)
				params.add(new Integer(regija));
			if (putnik != 0) {
				params.add(putnik);
				params.add(putnik_do);
			}
			params.add(datumOd);
			params.add(datumDo);

			DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt1 ");
			DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt2");
			sql = "CREATE  TABLE nal_anal_kont_komt1 AS "
					+ "(SELECT N.NALOG,N.RED,N.DATD,N.DATN,N.VRSTA, K.SIFRA KOMI,K.VALUTA AS VALUTAKUPCA,K.LIMITKUPCA,KO.KONTO,N.RACUN,N.DUGUJE,N.POTRAZ,N.VALUTA, "
					+ "IF(N.DUGUJE-N.POTRAZ>0,D.IZNOS,P.IZNOS)IZNOS,(' ')OZNAKA,  K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,PU.NAZIV PUTNIK_NAZ  "
					+ "FROM nal as N left outer join komt as K on N.KOMTID=K.ID "
					+ " left outer join kont as KO on N.KONTID=KO.ID "
					+ " LEFT OUTER JOIN nal_ios D ON N.SIFRA=D.SIFRA"
					+ ((Opcije.viseGodina) ? " AND N.GODINA=D.GODINA " : "")
					+ ((Opcije.fin_vk) ? " AND N.VRSTA=D.VRSTAD " : "") + " AND N.NALOG=D.NALOGD AND N.RED=D.REDD "
					+ (radioZatvaranjeDoDatuma.isSelected() ? " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA "
							+ ((Opcije.viseGodina) ? " AND NN.GODINA=D.GODINA " : "")
							+ ((Opcije.fin_vk) ? " AND NN.VRSTA=D.VRSTAP " : "")
							+ "AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND NN.DATD<=?)>0 "
							: "")
					+ " left outer join nal_ios P ON N.SIFRA=P.SIFRA" + ((Opcije.viseGodina) ? " AND N.GODINA=P.GODINA " : "")
					+ ((Opcije.fin_vk) ? " AND N.VRSTA=P.VRSTAP " : "") + " "
					+ " AND N.NALOG=P.NALOGP AND N.RED=P.REDP "
					+ ((radioZatvaranjeDoDatuma.isSelected()
							? " AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA "
									+ ((Opcije.viseGodina) ? " AND NN1.GODINA=P.GODINA " : "")
									+ ((Opcije.fin_vk) ? " AND NN1.VRSTA=P.VRSTAD " : "")
									+ "AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND NN1.DATD<=?)>0 "
							: ""))
					+ " left outer join mesto as M on K.MESTO=M.SIFRA "
					+ " left outer join putnik as PU on K.PUTNIK=PU.SIFRA "
					+ " where N.SIFRA = ?"
					+ dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "")
					+ ((regija != 0) ? " AND M.REGIJA= ?" : "")
					+ ((putnik != 0) ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " ")
					+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
					+ " between ? and ? ))";

			DataDoCode.izvrsiKod(sql, params);

			sql = "CREATE  TABLE nal_anal_kont_komt2 AS (SELECT NALOG,RED,DATD,DATN,VRSTA, KOMI,VALUTAKUPCA,LIMITKUPCA,KONTO,RACUN,DUGUJE,POTRAZ,VALUTA, "
					+ "SUM(IZNOS)IZNOS,OZNAKA,  NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  FROM nal_anal_kont_komt1  GROUP BY "
					+ ((Opcije.fin_vk) ? " VRSTA, " : "") + "NALOG,RED)";
			DataDoCode.izvrsiKod(sql, null);

			DataDoCode.izvrsiKod(
					"DELETE from nal_anal_kont_komt2  WHERE IZNOS>0 AND ROUND(ABS(DUGUJE-POTRAZ)-IZNOS,2)=0 ");
			DataDoCode.izvrsiKod(
					"UPDATE  nal_anal_kont_komt2  SET DUGUJE = DUGUJE-IZNOS WHERE (DUGUJE-POTRAZ)>0 AND IZNOS>0");
			DataDoCode.izvrsiKod(
					"UPDATE  nal_anal_kont_komt2  SET POTRAZ = POTRAZ-IZNOS WHERE (DUGUJE-POTRAZ)<0 AND IZNOS>0");

			// Two datumDo values, for DOSPELO and NEDOSPELO in the zero filter.
			params = new ArrayList<>();
			params.add(datumDo);
			params.add(datumDo);
			sql = "SELECT KOMI,SUM(NAL.DUGUJE - NAL.POTRAZ) SALDO,SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO,SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO "
					+ " FROM nal_anal_kont_komt2 AS NAL "
					+ "  GROUP BY NAL.KOMI "
					+ " HAVING (SALDO = 0 AND DOSPELO = 0 AND NEDOSPELO = 0 )";

			CursorTableModel ctmKupciSaNulom = DataCollector.vratiKursorZa(sql, params);
			for (int i = 0; i < ctmKupciSaNulom.getRowCount(); i++) {
				DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE KOMI = " + ctmKupciSaNulom.getIntAtCol(i, "KOMI"));
			}

			params = new ArrayList<>();
			// ZA AKTIVNU
			params.add(datumDo);
			// One datumDo for DOSPELO plus ten for the bucket bounds and NEDOSPELO: 11
			// placeholders per SELECT part.
			for (int i = 0; i < 10; i++) {
				params.add(datumDo);
			}
			if (brojn > 0) {
				// ZA OSTALE
				params.add(datumDo);
				for (int i = 0; i < 10; i++) {
					params.add(datumDo);
				}
			}			
			// Same capping rule with five buckets; DOSPELO150 is the last and takes what is left
			// after the first four.
			String tDospelo30 = "LEAST(T.DOSPELO,T.DOSPELO30)";
			String tDospelo60 = "IF(T.DOSPELO>" + tDospelo30 + ",LEAST(T.DOSPELO-" + tDospelo30 + ",T.DOSPELO60),0)";
			String tDospelo90 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-"
					+ tDospelo60 + ",T.DOSPELO90),0)";
			String tDospelo120 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo90 + ",LEAST(T.DOSPELO-"
					+ tDospelo30 + "-" + tDospelo60 + "-" + tDospelo90 + ",T.DOSPELO120),0)";
			String tDospelo150 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo90 + "+" + tDospelo120 + ",LEAST(T.DOSPELO-"
					+ tDospelo30 + "-" + tDospelo60 + "-" + tDospelo90 + "-" + tDospelo120 + ",T.DOSPELO150),0)";
			// Ordered by column 5, SALDO, descending, unlike the other aging reports; DOSPELO150
			// holds everything whose VALUTA is more than 120 days before datumDo.
			sql = "SELECT 'A' TIP,T.KOMI,T.VALUTAKUPCA,T.LIMITKUPCA,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO," +
					tDospelo30 + "DOSPELO30, " + 
					tDospelo60 + "DOSPELO60, " + 
					" " + tDospelo90 + "DOSPELO90, " +
					" " + tDospelo120 + "DOSPELO120," +
					" " + tDospelo150 + "DOSPELO150," +
					" T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM " + 
					" (SELECT KOMI,VALUTAKUPCA,LIMITKUPCA,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, " +
					" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30," + 
					" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60," +
					" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 90 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO90, " +
					" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 120 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 90 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO120," +
					"SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 120 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO150,  " +
					" SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, " + 
					" NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  " +
					" FROM nal_anal_kont_komt2 as NAL  " + 
					" group BY NAL.KOMI order by 5 DESC  " + (brojn > 0 ? "LIMIT " + brojn : "") + ")T ";
			if (brojn > 0) {
				// The rest row applies the capping expressions to each customer's row and then
				// sums them, so every customer is capped before the totals are taken.
				sql += " UNION SELECT 'O' TIP,T.KOMI,T.VALUTAKUPCA,T.LIMITKUPCA,T.KONTO,SUM(T.SALDO)SALDO,SUM(T.DOSPELO)DOSPELO,SUM(T.NEDOSPELO)NEDOSPELO,SUM("
						+ tDospelo30 + ")DOSPELO30, SUM(" + tDospelo60 + ")DOSPELO60, "
						+ " SUM(" + tDospelo90 + ")DOSPELO90, "
						+ " SUM(" + tDospelo120 + ")DOSPELO120,"
						+ " SUM(" + tDospelo150 + ")DOSPELO150,"
						+ " 'OSTALI KUPCI' NAZIV,' ' MJESTO,T.PUTNIK,' '  FROM " 
						+ " (SELECT KOMI,VALUTAKUPCA,LIMITKUPCA,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30," + 
						" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60," +
						" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 90 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO90, " +
						" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 120 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 90 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO120," +
						"SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 120 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO150,  " +
						" SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, " + 
						" NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  " + 
						" FROM nal_anal_kont_komt2 as NAL  " + 
						" GROUP BY NAL.KOMI ORDER BY 5 DESC LIMIT " + brojn + ",9999999)T";
			}
			pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, this.sifrak);
			if (!sd.execute()) {
				return;
			}			
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}

		// Payables aging: the same work-table steps as for customers, then a zero filter and
		// buckets on POTRAZ minus DUGUJE.
		if (aName.equalsIgnoreCase("Obav.prema dobav. po starosti")) {

			if (radioZatvaranjeDoDatuma.isSelected()) {
				params.add(datumDo);
				params.add(datumDo);
			}
			params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(new Integer(komtid));
			if (regija != 0)
				params.add(new Integer(regija));
			if (putnik != 0) {
				params.add(putnik);
				params.add(putnik_do);
			}
			params.add(datumOd);
			params.add(datumDo);

			DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt1 ");
			DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt2");
			sql = "CREATE  TABLE nal_anal_kont_komt1 AS "
					+ "(SELECT N.NALOG,N.RED,N.DATD,N.DATN,N.VRSTA, K.SIFRA KOMI,KO.KONTO,N.RACUN,N.DUGUJE,N.POTRAZ,N.VALUTA, "
					+ "IF(N.DUGUJE-N.POTRAZ>0,D.IZNOS,P.IZNOS)IZNOS,(' ')OZNAKA,  K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,PU.NAZIV PUTNIK_NAZ  "
					+ "FROM nal as N left outer join komt as K on N.KOMTID=K.ID "
					+ " left outer join kont as KO on N.KONTID=KO.ID "
					+ " LEFT OUTER JOIN nal_ios D ON N.SIFRA=D.SIFRA"
					+ ((Opcije.viseGodina) ? " AND N.GODINA=D.GODINA " : "")
					+ ((Opcije.fin_vk) ? " AND N.VRSTA=D.VRSTAD " : "") + " AND N.NALOG=D.NALOGD AND N.RED=D.REDD "
					+ (radioZatvaranjeDoDatuma.isSelected() ? " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA "
							+ ((Opcije.viseGodina) ? " AND NN.GODINA=D.GODINA " : "")
							+ ((Opcije.fin_vk) ? " AND NN.VRSTA=D.VRSTAP " : "")
							+ "AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND NN.DATD<=?)>0 "
							: "")
					+ " left outer join nal_ios P ON N.SIFRA=P.SIFRA" + ((Opcije.viseGodina) ? " AND N.GODINA=P.GODINA " : "")
					+ ((Opcije.fin_vk) ? " AND N.VRSTA=P.VRSTAP " : "") + " "
					+ " AND N.NALOG=P.NALOGP AND N.RED=P.REDP "
					+ ((radioZatvaranjeDoDatuma.isSelected()
							? " AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA "
									+ ((Opcije.viseGodina) ? " AND NN1.GODINA=P.GODINA " : "")
									+ ((Opcije.fin_vk) ? " AND NN1.VRSTA=P.VRSTAD " : "")
									+ "AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND NN1.DATD<=?)>0 "
							: ""))
					+ " left outer join mesto as M on K.MESTO=M.SIFRA "
					+ " left outer join putnik as PU on K.PUTNIK=PU.SIFRA "
					+ " where N.SIFRA = ?"
					+ dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "")
					+ ((regija != 0) ? " AND M.REGIJA= ?" : "")
					+ ((putnik != 0) ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " ")
					+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
					+ " between ? and ? ))";

			DataDoCode.izvrsiKod(sql, params);

			sql = "CREATE  TABLE nal_anal_kont_komt2 AS (SELECT NALOG,RED,DATD,DATN,VRSTA, KOMI,KONTO,RACUN,DUGUJE,POTRAZ,VALUTA, "
					+ "SUM(IZNOS)IZNOS,OZNAKA,  NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  FROM nal_anal_kont_komt1  GROUP BY "
					+ ((Opcije.fin_vk) ? " VRSTA, " : "") + "NALOG,RED)";
			DataDoCode.izvrsiKod(sql, null);

			DataDoCode.izvrsiKod(
					"DELETE from nal_anal_kont_komt2  WHERE IZNOS>0 AND ROUND(ABS(DUGUJE-POTRAZ)-IZNOS,2)=0 ");
			DataDoCode.izvrsiKod(
					"UPDATE  nal_anal_kont_komt2  SET DUGUJE = DUGUJE-IZNOS WHERE (DUGUJE-POTRAZ)>0 AND IZNOS>0");
			DataDoCode.izvrsiKod(
					"UPDATE  nal_anal_kont_komt2  SET POTRAZ = POTRAZ-IZNOS WHERE (DUGUJE-POTRAZ)<0 AND IZNOS>0");

			params = new ArrayList<>();
			params.add(datumDo);
			params.add(datumDo);
			// Zero filter for suppliers, with amounts taken as POTRAZ minus DUGUJE.
			sql = "SELECT KOMI,SUM(NAL.POTRAZ-NAL.DUGUJE) SALDO, "
					+ "SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO,"
					+ "SUM(IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO "
					+ " FROM nal_anal_kont_komt2 AS NAL   GROUP BY NAL.KOMI  HAVING (SALDO = 0 AND DOSPELO = 0 AND NEDOSPELO = 0 )";
			CursorTableModel ctmDobavljaciSaNulom = DataCollector.vratiKursorZa(sql, params);
			for (int i = 0; i < ctmDobavljaciSaNulom.getRowCount(); i++) {
				DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE KOMI = " + ctmDobavljaciSaNulom.getIntAtCol(i, "KOMI"));
			}

			params = new ArrayList<>();
			// ZA AKTIVNU
			params.add(datumDo);
			for (int i = 0; i < 10; i++) {
				params.add(datumDo);
			}
			if (brojn > 0) {
				// ZA OSTALE
				params.add(datumDo);
				for (int i = 0; i < 10; i++) {
					params.add(datumDo);
				}
			}			
			String tDospelo30 = "LEAST(T.DOSPELO,T.DOSPELO30)";
			String tDospelo60 = "IF(T.DOSPELO>" + tDospelo30 + ",LEAST(T.DOSPELO-" + tDospelo30 + ",T.DOSPELO60),0)";
			String tDospelo90 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-"
					+ tDospelo60 + ",T.DOSPELO90),0)";
			String tDospelo120 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo90 + ",LEAST(T.DOSPELO-"
					+ tDospelo30 + "-" + tDospelo60 + "-" + tDospelo90 + ",T.DOSPELO120),0)";
			String tDospelo150 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo90 + "+" + tDospelo120 + ",LEAST(T.DOSPELO-"
					+ tDospelo30 + "-" + tDospelo60 + "-" + tDospelo90 + "-" + tDospelo120 + ",T.DOSPELO150),0)";
			// Raw buckets here count only postings with positive POTRAZ minus DUGUJE, so debit
			// postings lower SALDO and DOSPELO but no bucket. E.g. POTRAZ 300 due 40 days earlier
			// and DUGUJE 100 due 10 days earlier give DOSPELO 200, raw DOSPELO30 0 and DOSPELO60
			// 300, capped to 0 and 200. Ordered by column 4, DOSPELO.
			sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO," +
					tDospelo30 + "DOSPELO30, " + 
					tDospelo60 + "DOSPELO60, " + 
					" " + tDospelo90 + "DOSPELO90, " +
					" " + tDospelo120 + "DOSPELO120," +
					" " + tDospelo150 + "DOSPELO150," +
					" T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM " + " (SELECT KOMI,KONTO,SUM(NAL.POTRAZ-NAL.DUGUJE)SALDO,"
					+ " SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
					+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<=? AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
					+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"
					+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 90 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO90, "
					+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 120 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 90 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO120,"
					+ "SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 120 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO150,  "
					+ " SUM(IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
					+ " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  " + " FROM nal_anal_kont_komt2 as NAL  "
					+ " group BY NAL.KOMI order by 4 DESC  " + (brojn > 0 ? "LIMIT " + brojn : "") + ")T ";
			if (brojn > 0) {
				// Supplier rest row: capped buckets summed over suppliers past the first brojn,
				// labelled OSTALI DOBAVLJAČI.
				sql += " UNION SELECT 'O' TIP,T.KOMI,T.KONTO,SUM(T.SALDO)SALDO,SUM(T.DOSPELO)DOSPELO,SUM(T.NEDOSPELO)NEDOSPELO,SUM("
						+ tDospelo30 + ")DOSPELO30, SUM(" + tDospelo60 + ")DOSPELO60, "
						+ " SUM(" + tDospelo90 + ")DOSPELO90, "
						+ " SUM(" + tDospelo120 + ")DOSPELO120,"
						+ " SUM(" + tDospelo150 + ")DOSPELO150,"
						+ " 'OSTALI DOBAVLJAČI' NAZIV,' ' MJESTO,T.PUTNIK,' '  FROM " 
						+ " (SELECT KOMI,KONTO,SUM(NAL.POTRAZ-NAL.DUGUJE)SALDO,"
						+ " SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<=? AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 90 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO90, "
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 120 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 90 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO120,"
						+ "SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 120 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO150,  "
						+ " SUM(IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
						+ " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  " + " FROM nal_anal_kont_komt2 as NAL  "
						+ " GROUP BY NAL.KOMI ORDER BY 4 DESC LIMIT " + brojn + ",9999999)T ";

			}
			pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, this.sifrak);
			if (!sd.execute()) {
				return;
			}			
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}

		// Payables aging with buckets of 30, 60, 120, 180, 270 and more than 270 days; otherwise
		// as the supplier aging report.
		if (aName.equalsIgnoreCase("Obav.prema dobav. period 270 dana")) {
			if (radioZatvaranjeDoDatuma.isSelected()) {
				params.add(datumDo);
				params.add(datumDo);
			}
			params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(new Integer(komtid));
			if (regija != 0)
				params.add(new Integer(regija));
			if (putnik != 0) {
				params.add(putnik);
				params.add(putnik_do);
			}
			params.add(datumOd);
			params.add(datumDo);

			DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt1 ");
			DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt2");
			sql = "CREATE  TABLE nal_anal_kont_komt1 AS "
					+ "(SELECT N.NALOG,N.RED,N.DATD,N.DATN,N.VRSTA, K.SIFRA KOMI,KO.KONTO,N.RACUN,N.DUGUJE,N.POTRAZ,N.VALUTA, "
					+ "IF(N.DUGUJE-N.POTRAZ>0,D.IZNOS,P.IZNOS)IZNOS,(' ')OZNAKA,  K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,PU.NAZIV PUTNIK_NAZ  "
					+ "FROM nal as N left outer join komt as K on N.KOMTID=K.ID "
					+ " left outer join kont as KO on N.KONTID=KO.ID "
					+ " LEFT OUTER JOIN nal_ios D ON N.SIFRA=D.SIFRA"
					+ ((Opcije.viseGodina) ? " AND N.GODINA=D.GODINA " : "")
					+ ((Opcije.fin_vk) ? " AND N.VRSTA=D.VRSTAD " : "") + " AND N.NALOG=D.NALOGD AND N.RED=D.REDD "
					+ (radioZatvaranjeDoDatuma.isSelected() ? " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA "
							+ ((Opcije.viseGodina) ? " AND NN.GODINA=D.GODINA " : "")
							+ ((Opcije.fin_vk) ? " AND NN.VRSTA=D.VRSTAP " : "")
							+ "AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND NN.DATD<=?)>0 "
							: "")
					+ " left outer join nal_ios P ON N.SIFRA=P.SIFRA" + ((Opcije.viseGodina) ? " AND N.GODINA=P.GODINA " : "")
					+ ((Opcije.fin_vk) ? " AND N.VRSTA=P.VRSTAP " : "") + " "
					+ " AND N.NALOG=P.NALOGP AND N.RED=P.REDP "
					+ ((radioZatvaranjeDoDatuma.isSelected()
							? " AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA "
									+ ((Opcije.viseGodina) ? " AND NN1.GODINA=P.GODINA " : "")
									+ ((Opcije.fin_vk) ? " AND NN1.VRSTA=P.VRSTAD " : "")
									+ "AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND NN1.DATD<=?)>0 "
							: ""))
					+ " left outer join mesto as M on K.MESTO=M.SIFRA "
					+ " left outer join putnik as PU on K.PUTNIK=PU.SIFRA "
					+ " where N.SIFRA = ?"
					+ dodatniUslovi + ((komtid != 0) ? " AND N.KOMTID = ? " : "")
					+ ((regija != 0) ? " AND M.REGIJA= ?" : "")
					+ ((putnik != 0) ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " ")
					+ ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "") + " AND( " + opc_datum
					+ " between ? and ? ))";

			DataDoCode.izvrsiKod(sql, params);

			sql = "CREATE  TABLE nal_anal_kont_komt2 AS (SELECT NALOG,RED,DATD,DATN,VRSTA, KOMI,KONTO,RACUN,DUGUJE,POTRAZ,VALUTA, "
					+ "SUM(IZNOS)IZNOS,OZNAKA,  NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  FROM nal_anal_kont_komt1  GROUP BY "
					+ ((Opcije.fin_vk) ? " VRSTA, " : "") + "NALOG,RED)";
			DataDoCode.izvrsiKod(sql, null);

			DataDoCode.izvrsiKod(
					"DELETE from nal_anal_kont_komt2  WHERE IZNOS>0 AND ROUND(ABS(DUGUJE-POTRAZ)-IZNOS,2)=0 ");
			DataDoCode.izvrsiKod(
					"UPDATE  nal_anal_kont_komt2  SET DUGUJE = DUGUJE-IZNOS WHERE (DUGUJE-POTRAZ)>0 AND IZNOS>0");
			DataDoCode.izvrsiKod(
					"UPDATE  nal_anal_kont_komt2  SET POTRAZ = POTRAZ-IZNOS WHERE (DUGUJE-POTRAZ)<0 AND IZNOS>0");

			params = new ArrayList<>();
			params.add(datumDo);
			params.add(datumDo);
			sql = "SELECT KOMI,SUM(NAL.POTRAZ-NAL.DUGUJE) SALDO, "
					+ "SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO,"
					+ "SUM(IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO "
					+ " FROM nal_anal_kont_komt2 AS NAL   GROUP BY NAL.KOMI  HAVING (SALDO = 0 AND DOSPELO = 0 AND NEDOSPELO = 0 )";
			CursorTableModel ctmDobavljaciSaNulom = DataCollector.vratiKursorZa(sql, params);
			for (int i = 0; i < ctmDobavljaciSaNulom.getRowCount(); i++) {
				DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE KOMI = " + ctmDobavljaciSaNulom.getIntAtCol(i, "KOMI"));
			}

			params = new ArrayList<>();
			// ZA AKTIVNU
			params.add(datumDo);
			// Twelve more datumDo values: two for each of the five bounded buckets, one for the
			// over-270 bucket and one for NEDOSPELO.
			for (int i = 0; i < 12; i++) {
				params.add(datumDo);
			}
			if (brojn > 0) {
				// ZA OSTALE
				params.add(datumDo);
				for (int i = 0; i < 12; i++) {
					params.add(datumDo);
				}
			}			
			// Same cascade as the customer 270-day report; only positive supplier postings feed
			// the raw buckets it caps.
			String tDospelo30 = "LEAST(T.DOSPELO,T.DOSPELO30)";
			String tDospelo60 = "IF(T.DOSPELO>" + tDospelo30 + ",LEAST(T.DOSPELO-" + tDospelo30 + ",T.DOSPELO60),0)";
			String tDospelo120 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-"
					+ tDospelo60 + ",T.DOSPELO120),0)";
			String tDospelo180 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo120 + ",LEAST(T.DOSPELO-"
					+ tDospelo30 + "-" + tDospelo60 + "-" + tDospelo120 + ",T.DOSPELO180),0)";
			String tDospelo270 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo120 + "+" + tDospelo180 + ",LEAST(T.DOSPELO-"
					+ tDospelo30 + "-" + tDospelo60 + "-" + tDospelo120 + "-" + tDospelo180 + ",T.DOSPELO270),0)";
			String tDospelopreko270 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo120 + "+" + tDospelo180 + "+" + tDospelo270 + ",LEAST(T.DOSPELO-"
					+ tDospelo30 + "-" + tDospelo60 + "-" + tDospelo120 + "-" + tDospelo180 + "-" + tDospelo270 + ",T.DOSPELO_PREKO270),0)";
			// Ordered by column 4, DOSPELO, descending, with the top brojn cut when brojn > 0.
			sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO," +
					tDospelo30 + "DOSPELO30," + 
					tDospelo60 + "DOSPELO60, " + 
					tDospelo120 + "DOSPELO120, " + 
					" " + tDospelo180 + "DOSPELO180, " +
					" " + tDospelo270 + "DOSPELO270," +
					" " + tDospelopreko270 + "DOSPELO_PREKO270," +
					" T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM " + 
					" (SELECT KOMI,KONTO,SUM(NAL.POTRAZ-NAL.DUGUJE)SALDO,"
					+ " SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
					+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<=? AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
					+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"
					+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 120 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO120,"
					+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 180 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 120 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO180, "
					+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 270 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 180 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO270,"
					+ "SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 270 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO_PREKO270,  "
					+ " SUM(IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
					+ " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  " + " FROM nal_anal_kont_komt2 as NAL  "
					+ " group BY NAL.KOMI order by 4 DESC  " + (brojn > 0 ? "LIMIT " + brojn : "") + ")T ";
			if (brojn > 0) {
				sql += " UNION SELECT 'O' TIP,T.KOMI,T.KONTO,SUM(T.SALDO)SALDO,SUM(T.DOSPELO)DOSPELO,SUM(T.NEDOSPELO)NEDOSPELO,SUM("
						+ tDospelo30 + ")DOSPELO30, SUM(" + tDospelo60 + ")DOSPELO60, SUM(" + tDospelo120 + ")DOSPELO120, "
						+ " SUM(" + tDospelo180 + ")DOSPELO180, "
						+ " SUM(" + tDospelo270 + ")DOSPELO270,"
						+ " SUM(" + tDospelopreko270 + ")DOSPELO_PREKO270,"
						+ " 'OSTALI DOBAVLJAČI' NAZIV,' ' MJESTO,T.PUTNIK,' '  FROM " 
						+ " (SELECT KOMI,KONTO,SUM(NAL.POTRAZ-NAL.DUGUJE)SALDO,"
						+ " SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<=? AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 120 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO120,"
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 180 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 120 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO180, "
						+ " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 270 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 180 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO270,"
						+ "SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 270 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO_PREKO270,  "
						+ " SUM(IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
						+ " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  " + " FROM nal_anal_kont_komt2 as NAL  "
						+ " GROUP BY NAL.KOMI ORDER BY 4 DESC LIMIT " + brojn + ",9999999)T ";

			}
			// As in every branch, the cursor from the last query goes to the dialog and, unless it
			// is cancelled, on to PokreniReport.
			pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, this.sifrak);
			if (!sd.execute()) {
				return;
			}
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}

	}

}
