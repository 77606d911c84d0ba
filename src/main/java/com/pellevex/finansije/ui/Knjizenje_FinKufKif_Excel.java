/*
 * Posts grouped ledger entries from table nal into the purchase book kuf or the sales book kif for
 * one month, a date range and an optional order range, or exports a purchase summary to an Excel
 * file. saEkrana copies the five input fields into the frame's fields, unosIspravanDo checks the
 * dates, and printPressed picks one of four branches by the action name it receives. Each branch
 * builds one grouped SQL query whose parameter list must follow the order of its optional clauses.
 * The branches walk the grouped rows, skip rows whose month is locked, derive amounts and write
 * one book row per invoice. New book rows take numbers from a local counter seeded from
 * MAX(REDBROJ), and a branch that runs to its end disposes the frame.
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
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Knjizenje_FinKufKif_Excel extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtMesec, txtMesecNatpis, txtNalogod, txtNalogdo,
			txtDatumod, txtDatumdo;

	/**
	 * Month code typed in txtMesec, as read by saEkrana with default 0; the queries compare it
	 * with MESEC.SIFRA, while the grouped rows carry the month ID in their MESEC column.
	 */
	private int mesec = 0;

	/**
	 * Lock flag of the last month looked up; printPressed sets it first for the entered month and
	 * then again for each grouped row.
	 */
	private Boolean status = false;
	
	/**
	 * Company year, read once in the constructor; it is bound as GODINA only when
	 * Opcije.viseGodina is set.
	 */
	private int godina = 0;

	/**
	 * Order range; the BETWEEN filter and its two parameters are added only when nalogdo is not 0,
	 * so nalogod 0 with nalogdo 50 selects orders 0 to 50, and nalogdo 0 ignores nalogod.
	 */
	private int nalogod = 0;

	private int nalogdo = 0;

	/**
	 * Stays null until saEkrana parses a date; unosIspravanDo refuses to continue while either
	 * date is null, and the branches depend on that when they call getTime().
	 */
	private Date datumod = null;

	private Date datumdo = null;

	public Knjizenje_FinKufKif_Excel(Application aApplication) {
		super(aApplication);
		setTitle("Knjiženje u Kuf-Kif");
		// The year is copied here and not read again, so every query of this frame uses the year
		// in force when the frame was built.
		godina = Procedure.godina_preduzeca;
		pack();
	}

	/* INICIJALIZACIJA KOMPONENTI ********************************************* */
	protected void initComponents() {
		// Month code field; every input field gets a ProveraUnosaListener on this frame, so a
		// field that loses focus can be checked through unosIspravanDo.
		txtMesec = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));
		txtMesecNatpis = SwingUtil.createReadOnlyTextField(192);
		
			// The listener is handed txtMesec, txtMesecNatpis and the MESEC table's SIFRA and
			// NAZIV columns; printPressed treats an empty txtMesecNatpis as a rejected month.
			txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec,
					txtMesecNatpis, "MESEC", "SIFRA", "NAZIV"));
			// Key listener for browsing months from the month field.
			txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec,
					application));
		

		// Order-number fields; their values only matter when nalogdo is not 0.
		txtNalogod = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtNalogod.setDocument(new NumberDocument(9));
		txtNalogod.addFocusListener(new ProveraUnosaListener(this));

		txtNalogdo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtNalogdo.setDocument(new NumberDocument(9));
		txtNalogdo.addFocusListener(new ProveraUnosaListener(this));

		// Date fields with a DateDocument; saEkrana parses their text with Util.strToDate.
		txtDatumod = SwingUtil.createSelectAllTextField(102, true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));

		txtDatumdo = SwingUtil.createSelectAllTextField(102, true);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
	}

	/* RASPORED KOMPONENTI ***************************************************** */

	protected void layoutComponentsNorth(Container aContainer) {
		// One-column grid with three flow rows: month with its name, the order range, and the date
		// range.
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true) + " ", 70));
		row.add(txtMesec);
		row.add(txtMesecNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nalog od: ", 70));
		row.add(txtNalogod);
		row.add(SwingUtil.createJLabel("Nalog do: ", 71));
		row.add(txtNalogdo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 70));
		row.add(txtDatumod);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtDatumdo);
		content.add(row);

		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {

	}

	protected void layoutComponentsEast(Container aContainer) {

	}

	protected void layoutComponentsSouth(Container aContainer) {
		// The only button passes the name "Export KUF-a" and the report "XLS" to printPressed,
		// which skips the month check for that report and takes the Excel path of the export
		// branch.
		JPanel buttons = createGridPane(1, 1);
		buttons.add(createButton(new IzvStampaPodatakaAction(this,
				"Export KUF-a", "XLS")));
		aContainer.add(buttons);
	}

	/* DOGADJAJI I LOGIKA DIJELA FORME ***************************************** */
	public void saEkrana() {
		// Re-reads every field, so the fields below always reflect the current text;
		// unosIspravanDo calls this before each check.
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		nalogod = NumberUtil.strToIntDef(txtNalogod.getText().trim(), 0);
		nalogdo = NumberUtil.strToIntDef(txtNalogdo.getText().trim(), 0);
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
	}

	/**
	 * Runs one posting or export pass chosen by aName, with aReport deciding whether the month is
	 * checked and, in the export branch, whether only the Excel file is written. A name that
	 * matches no branch does nothing after the date check.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {

		// The month check runs for every report except XLS. mesec here still holds the value from
		// the last saEkrana call, because the fields are read again only in unosIspravanDo below.
		if (!aReport.equalsIgnoreCase("xls")) {

			/*
			 * -------------- Provjera mjeseca -------------------------------
			 */

			if (mesec == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite ispravnu šifru " + Nazivi.mjeseca(false)
								+ ".");
				SwingUtil.setFocusTo(txtMesec, true);
				return;
			}

			if (mesec != 0) {

				// With Opcije.mesecpred the month lookup is also filtered by the company code.
				if (Opcije.mesecpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", mesec);
				// Looks up the STATUS column of the month whose SIFRA is the entered code.
				CursorTableModel rs = findCol("mesec", "STATUS");

				// A month that is not found counts as unlocked (false).
				status = !rs.isEmpty() ? rs.getBoolEunAtCol("STATUS") : false;
				SystemOut
						.println("status22222***********************" + status);
				// An empty month name next to the code is rejected with the same locked-month
				// message as a locked month.
				if (txtMesecNatpis.getText().length() == 0 || status == true) {
					SystemOut.println("status***********************" + status);
					SwingUtil.prikaziNeispravanUnos(this, Nazivi
							.Mjesec(false) + " je zaključan.");
					SwingUtil.setFocusTo(txtMesec, true);
					return;
				}
			}
		}

		SystemOut.println("PRINT !");

		// Validates the dates with aControl; a press from a control other than a field runs every
		// date check.
		if (!unosIspravanDo(aControl))
			return;

		// Options are read once per press and apply to every row of the pass.
		boolean opcija_knjizenje_po_nalogu_i_rbr = Opcija
				.ukljuceno(Opcija.KNJIZENJE_FIK_KUFKIF_PO_RBR);

		boolean opcija__kuf_pdv_po_posebnoj_semi = Opcija
				.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);

		boolean opcijaPrijemTransport = Opcija
				.ukljuceno(Opcija.PRIJEM_IZ_TRANSPORTA);

		boolean novoform = Opcija.ukljuceno(Opcija.NOVOFORM);

		// KUF posting: check the invoices, then write or refresh one kuf row per date and invoice,
		// numbering new rows per kind.
		if (aName.equalsIgnoreCase("Knjiženje u knjigu KUF-a")) {
			if (!SwingUtil.izmjenaPotvrdjena(this,
					"Da li ste sigurni da želite knjiženje u KUF?")) {
				SwingUtil.setFocusTo(txtDatumod);
				return;
			}

			// Becomes the VAT flag of the current row's partner; each row sets it again before
			// using it.
			boolean komt_pdvw = true;

			int NalKufMesec = mesec;

			int max_redbroj = 0;
			int max_redbroj_ki = 0;
			String par_vrsta = "";
			String par_pdv_dod = "";
			int par_sifras = 0;
			int par_mesec = 0;
			double par_izndpdv = 0;
			double par_pausal = 0;
			double par_iznd = 0;
			double par_ulpdv = 0;
			double par_ulpdv_da = 0;
			double par_ulpdv_ne = 0;
			double par_iznd_ne = 0;
			double par_iznd_polj = 0;
			double par_iznd_os = 0;
			double par_korekcija = 0;
			String par_vrprom = "";

			// Highest running number for kind UF in this company, with no year filter; new UF rows
			// continue from it, e.g. 41 gives 42, 43 and so on.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("VRSTA", "UF");
			CursorTableModel c_maxrbr = findCol("kuf", "MAX(REDBROJ)AS REDBROJ");
			boolean result = !c_maxrbr.isEmpty();

			max_redbroj = c_maxrbr.getIntAtCol("REDBROJ");
			SystemOut.println("***********max_redbroj" + max_redbroj);

			// Separate counter for KI rows, seeded the same way from kind KI.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("VRSTA", "KI");
			c_maxrbr = findCol("kuf", "MAX(REDBROJ)AS REDBROJ");
			result = !c_maxrbr.isEmpty();
			max_redbroj_ki = c_maxrbr.getIntAtCol("REDBROJ");

			// Parameter order must match the placeholders in sql: company, year if viseGodina,
			// month code, order range if nalogdo is not 0, then the two dates.
			ArrayList<Object> params = new ArrayList<>();
			params.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				params.add(godina);
			params.add(new Integer(NalKufMesec));
			if (nalogdo != 0) {
				params.add(new Integer(nalogod));
				params.add(new Integer(nalogdo));
			}
			// datumod and datumdo are not null here because unosIspravanDo passed.
			params.add(new java.sql.Date(datumod.getTime()));
			params.add(new java.sql.Date(datumdo.getTime()));

			// With NOVOFORM the query also sums BROJKUF 13 accounts into KOREKCIJA; other accounts
			// contribute zero.
			String korekcija = novoform ? ",SUM(IF(KO.BROJKUF=13,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))KOREKCIJA "
					: "";

			// Groups entries by date and invoice (and order with fin_vk). SIFRAK takes the partner
			// of the linked promet row when PROMETID is set and that partner's ENTITET is INO, and
			// UFIF becomes KI in that case. BROJKUF 7 sums into IZNDPDV, 10 into ULPDV_DA, 15 into
			// ULPDV1, and 11 into ULPDV_NE, where other accounts add their own ULPDV_NE column.
			// HAVING keeps groups with a non-zero gross or VAT.
			String sql = "SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID, MAX(IF(N.PROMETID<>0 AND KP.ENTITET = 'INO',COALESCE(P.KOMTID,K.ID),K.ID)) AS SIFRAK,"
					+ "(KO.KONTO)KONTO,"
					+ "SUM(N.DUGUJE) AS DUGUJE,"
					+ (Opcije.verzija.equalsIgnoreCase("B") ? "(N.PDV_DOD)PDV_DOD, "
							: "")
					+ " SUM(N.POTRAZ) AS POTRAZ,(O.SIFRA)ORG,N.RACUN,IF(N.PROMETID<>0 AND KP.ENTITET = 'INO', 'KI', N.UFIF) UFIF,(N.MESECID)MESEC,"
					+ " SUM(IF(KO.BROJKUF=7,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZNDPDV,"
					+ " SUM(IF(KO.BROJKUF=10, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))ULPDV_DA,"
					+ " SUM(IF(KO.BROJKUF=11, N.DUGUJE+N.POTRAZ,N.ULPDV_NE))ULPDV_NE, "
					+
					// nepriznati PDV
					" SUM(IF(KO.BROJKUF=15, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))ULPDV1,COALESCE(KP.ENTITET,' ')ENTITET "
					+ korekcija
					+ " FROM nal AS N"
					+ " LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID"
					+ " LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID"
					+ " LEFT OUTER JOIN org AS O ON N.ORGID=O.ID"
					+ " LEFT OUTER JOIN mesec AS MESEC ON N.MESECID=MESEC.ID"
					+ " LEFT OUTER JOIN promet AS P ON N.PROMETID = P.ID"
					+ " LEFT OUTER JOIN komt AS KP ON P.KOMTID = KP.ID"
					+ " WHERE N.SIFRA= ? "
					+ (Opcije.viseGodina ? " AND N.GODINA=? " : "")
					+ " AND N.RACUN<>' '"
					+ " AND N.UFIF='UF' AND MESEC.SIFRA=? "
					+ (nalogdo != 0 ? " AND (N.NALOG BETWEEN ? AND ?) " : "")
					+ " AND N.DATD between ? and ? "
					+ " GROUP BY "
					+ (Opcije.fin_vk ? "N.NALOG," : "") + "N.DATD,N.RACUN"
					+ " HAVING (IZNDPDV<>0 OR ULPDV_DA<>0 OR ULPDV_NE<>0)";

			// Appending ISNULL(SIFRAK) after HAVING keeps only groups with no partner; any such
			// group stops the pass with the Neispravni_racuni report.
			CursorTableModel c_rac = DataCollector.vratiKursorZa(sql
					+ " AND ISNULL(SIFRAK)", params);
			SystemOut.println("ovo iznad je sql za C_RAC");

			if (!c_rac.isEmpty()) {
				Map<String, Object> paramsMap = new HashMap<>();
				paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
				new PokreniReport("finansije/Neispravni_racuni", c_rac,
						paramsMap, application);
				return;
			}

			// -------------------proveri da li postoji racun u kombinaciji
			// datum + racun-------------------------
			ArrayList<Object> params1 = new ArrayList<>();
			// Parameters for the checks: company, year if viseGodina, order range if nalogdo is
			// not 0, and the two dates; there is no month parameter.
			params1.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				params1.add(godina);
			if (nalogdo != 0) {
				params1.add(new Integer(nalogod));
				params1.add(new Integer(nalogdo));
			}
			params1.add(datumod);
			params1.add(datumdo);
			// Entries on BROJKUF 7, 10 or 13 accounts with an empty RACUN are listed in the report
			// and stop the pass.
			String SQL1 = "SELECT * FROM nal AS NAL LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID WHERE NAL.SIFRA= ? "
					+ (Opcije.viseGodina ? " AND GODINA=? " : "")
					+ " AND KONT.BROJKUF IN(7,10,13) "
					+ (nalogdo != 0 ? " AND (NALOG BETWEEN ? AND ?) " : "")
					+ " AND DATD>=? AND DATD<=? AND RACUN=''  AND UFIF='UF'";

			c_rac = DataCollector.vratiKursorZa(SQL1, params1);

			if (!c_rac.isEmpty()) {
				Map<String, Object> paramsMap = new HashMap<>();
				paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
				new PokreniReport("finansije/Neispravni_racuni", c_rac,
						paramsMap, application);
				return;
			}

			// Counts distinct partners per date and invoice, taking the promet partner when
			// PROMETID is set; a count above 1 means two partners share one date and invoice
			// number.
			SQL1 = "SELECT NAL.RACUN,NAL.DATD,count(DISTINCT (IF(NAL.PROMETID<>0,COALESCE(P.KOMTID,NAL.KOMTID),NAL.KOMTID)))BROJ FROM nal AS NAL  "
					+ "LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID  LEFT OUTER JOIN promet AS P ON NAL.PROMETID = P.ID "
					+ " WHERE NAL.SIFRA= ? "
					+ (Opcije.viseGodina ? " AND NAL.GODINA=? " : "")
					+ " AND KONT.BROJKUF IN(7,10,13) "
					+ (nalogdo != 0 ? " AND (NAL.NALOG BETWEEN ? AND ?) " : "")
					+ " AND NAL.DATD>=? AND NAL.DATD<=? AND (NAL.KOMTID<>0)  AND NAL.UFIF='UF' "
					+ " group by NAL.DATD,NAL.RACUN HAVING BROJ>1";

			c_rac = DataCollector.vratiKursorZa(SQL1, params1);
			if (!c_rac.isEmpty()) {

				// Builds one OR clause per conflicting pair, e.g. two pairs give "(DATD =? AND
				// RACUN =?) OR (DATD =? AND RACUN =?)" with four parameters, and lists every
				// matching entry.
				SQL1 = "SELECT * FROM nal AS NAL LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID WHERE ";
				params1 = new ArrayList<>();

				for (int i = 0; i < c_rac.getRowCount(); i++) {
					SQL1 += "(DATD =? AND RACUN =?)"+(i < c_rac.getRowCount() - 1 ? " OR " : "");
					params1.add(c_rac.getStringAtCol(i, "DATD"));
					params1.add(c_rac.getStringAtCol(i, "RACUN"));
				}

				c_rac = DataCollector.vratiKursorZa(SQL1, params1);
				if (!c_rac.isEmpty()) {
					Map<String, Object> paramsMap = new HashMap<>();
					paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
					new PokreniReport("finansije/Neispravni_racuni", c_rac,
							paramsMap, application);
					return;
				}
			}

			// --kraj provere duplikata

			CursorTableModel c_finkuf = DataCollector.vratiKursorZa(sql
					+ (opcija_knjizenje_po_nalogu_i_rbr ? " order by N.NALOG,N.RED"
							: ""), params);

			// The main query runs once more without ISNULL(SIFRAK), ordered by order and line when
			// the KUF numbering option is on, so new numbers follow that order.
			for (int i = 0; i < c_finkuf.getRowCount(); i++) {
				// The MESEC column holds N.MESECID, so the lock is looked up by month ID here
				// rather than by code.
				dodajUslov("ID", c_finkuf.getIntAtCol(i, "MESEC"));
				CursorTableModel mesec = findCol("mesec", "STATUS");
				status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS") : false;
				SystemOut.println("***********status" + status);

				// Rows in a locked month are skipped entirely: no kuf row, no number and no OPIS
				// change.
				if (status != true) {

					// A partner that is not found counts as not registered for VAT.
					dodajUslov("ID", c_finkuf.getIntAtCol(i, "SIFRAK"));
					CursorTableModel komt = findCol("komt", "PDV");
					result = !komt.isEmpty();
					komt_pdvw = result ? komt.getBoolEunAtCol("PDV") : false;

					SystemOut.println("***********komt_pdvw-" + komt_pdvw);
					SystemOut.println("***********par_vrsta-" + par_vrsta);

					par_vrsta = c_finkuf.getStringAtCol(
							i,
							"UFIF");
					if (Opcije.verzija.equalsIgnoreCase("B"))
						par_pdv_dod = c_finkuf.getStringAtCol(i, "PDV_DOD");

					SystemOut.println("***********par_vrsta-" + par_vrsta);

					par_sifras = c_finkuf.getIntAtCol(i, "SKLAID");
					par_mesec = c_finkuf.getIntAtCol(i, "MESEC");

					par_izndpdv = c_finkuf.getDoubleAtCol(i, "IZNDPDV");

					SystemOut.println("***********par_izndpdv-" + par_izndpdv);

					// Amounts are reset for each row so that no value carries over from the
					// previous invoice.
					par_pausal = 0;
					par_iznd = 0;
					par_ulpdv = 0;
					par_ulpdv_da = 0;
					par_ulpdv_ne = 0;
					par_iznd_ne = 0;
					par_iznd_polj = 0;
					par_iznd_os = 0;

					// KOREKCIJA exists in the cursor only with NOVOFORM, which is why it is read
					// only then.
					if (novoform)
						par_korekcija = c_finkuf.getDoubleAtCol(i, "KOREKCIJA");

					par_vrprom = "FN";

					// A partner outside VAT on a non-KI invoice puts the whole gross into IZND and
					// IZND_NE; every other row splits off the VAT parts.
					if (komt_pdvw == false
							&& c_finkuf.getStringAtCol(
									i,
									"UFIF").equalsIgnoreCase("KI") == false) {
						par_iznd = par_izndpdv;
						par_iznd_ne = c_finkuf.getDoubleAtCol(i, "IZNDPDV");
					} else {

						if (c_finkuf.getDoubleAtCol(i, "ULPDV_DA") != 0) {
							par_ulpdv_da = c_finkuf.getDoubleAtCol(i,
									"ULPDV_DA");
						}
						if (c_finkuf.getDoubleAtCol(i, "ULPDV_NE") != 0) {
							par_ulpdv_ne = c_finkuf.getDoubleAtCol(i,
									"ULPDV_NE");
						}

						// All three VAT parts reduce the net: IZNDPDV 117.00 with ULPDV_DA 17.00
						// and the others 0 gives ULPDV 17.00 and IZND 100.00.
						par_ulpdv = par_ulpdv_da + par_ulpdv_ne
								+ c_finkuf.getDoubleAtCol(i, "ULPDV1");

						par_iznd = NumberUtil.round((c_finkuf.getDoubleAtCol(
								i,
								"IZNDPDV") - par_ulpdv), 2);
					}

					// Looks for an existing kuf row with the same company, year, kind, date,
					// invoice and partner.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRSTA", c_finkuf.getStringAtCol(i,"UFIF"));
					dodajUslov("DATUM", Util.dateToSQLDate(c_finkuf
							.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));
					dodajUslov("KOMTID", c_finkuf.getStringAtCol(i, "SIFRAK"));
					CursorTableModel kuf = readTab("kuf");

					result = !kuf.isEmpty();
					// Stays 0 for an existing row, which then gets no REDBROJ.
					int pom_max_redbroj = 0;
					if (!result) {
						// ako ne postoji

						if (c_finkuf.getStringAtCol(i, "UFIF").equalsIgnoreCase(
								"KI")) {
							// KI and other kinds are numbered from their own counters, so UF at 41
							// and KI at 7 give the next UF row 42 and the next KI row 8.
							max_redbroj_ki++;
							pom_max_redbroj = max_redbroj_ki;
						} else {
							max_redbroj++;
							pom_max_redbroj = max_redbroj;
						}
						SystemOut.println("***********max_redbroj"
								+ max_redbroj);

						SystemOut.println("***********par_redbroj"
								+ max_redbroj);

					}

					// For KI the VAT is added back to both amounts: IZND 100.00 and IZNDPDV 117.00
					// with ULPDV 17.00 become 117.00 and 134.00.
					if (c_finkuf.getStringAtCol(i, "UFIF").equalsIgnoreCase(
							"KI")) {
						par_iznd = par_iznd + par_ulpdv;
						par_izndpdv = par_izndpdv + par_ulpdv;
					}

					// The same six keys are set again here, now together with the values to write.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRSTA", c_finkuf.getStringAtCol(i,"UFIF"));
					dodajUslov("DATUM", Util.dateToSQLDate(c_finkuf
							.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));
					dodajUslov("KOMTID", c_finkuf.getStringAtCol(i, "SIFRAK"));
					// REDBROJ is supplied only when no row matched the keys, so an existing row is
					// written without a number.
					if (!result)
						dodajUpis("REDBROJ", pom_max_redbroj);

					// With no gross amount the net is forced to 0, e.g. a row with only ULPDV_DA
					// 17.00 would otherwise store IZND -17.00.
					if (par_izndpdv == 0) {
						par_iznd = 0;
					}

					dodajUpis("MESECID", par_mesec);
					dodajUpis("SKLAID", par_sifras);
					if (Opcije.verzija.equalsIgnoreCase("B"))
						dodajUpis("PDV_DOD", par_pdv_dod);
					dodajUpis("IZND", par_iznd);
					dodajUpis("IZNDPDV", par_izndpdv);
					dodajUpis("PAUSAL", par_pausal);
					dodajUpis("ULPDV", par_ulpdv);
					dodajUpis("ULPDV_DA", par_ulpdv_da);
					dodajUpis("ULPDV_NE", par_ulpdv_ne);
					dodajUpis("IZND_NE", par_iznd_ne);
					dodajUpis("IZND_POLJ", par_iznd_polj);
					dodajUpis("IZND_OS", par_iznd_os);
					dodajUpis("VRPROM", par_vrprom);
					if (novoform)
						dodajUpis("KOREKCIJA", par_korekcija);
					// ULPDV1 is written as its own column only under the separate VAT scheme
					// option; otherwise it only reduces IZND.
					if (opcija__kuf_pdv_po_posebnoj_semi)
						dodajUpis("ULPDV1",
								c_finkuf.getDoubleAtCol(i, "ULPDV1"));
					// Writes the kuf row for this invoice.
					insertTab("kuf");

					boolean opcija_rbr_iz_kufkif = Opcija
							.ukljuceno(Opcija.KNJIZENJA_FIN_KUFKIF_RBR_U_OPIS);
					// Only for a new row, with the option on, the source entries get an OPIS made
					// of "KUF", the number given to this row and their own description.
					if (!result) {
						if (opcija_rbr_iz_kufkif) {
							// The nal entries to update are matched by company, year, UFIF 'UF',
							// date and invoice; the condition stays 'UF' for KI rows too, e.g.
							// number 42 gives "KUF 42 " followed by the description.
							dodajUslov("SIFRA", Procedure.sifra_preduzeca);
							if (Opcije.viseGodina)
								dodajUslov("GODINA", godina);
							dodajUslov("UFIF", "UF");
							dodajUslov("DATD", Util.dateToSQLDate(c_finkuf
									.getDateAtCol(i, "DATD")));
							dodajUslov("RACUN", c_finkuf.getStringAtCol(i,"RACUN"));
							dodajUpis("OPIS",
									"KUF " + pom_max_redbroj
											+ " "
											+ c_finkuf.getStringAtCol(i, "OPIS"));

							result = insertTab("nal");
						}
					}
				}
			}
			// Closes the frame once every row has been handled.
			dispose();
		}

		/*
		 * Export prava
		 */

		if (aName.equalsIgnoreCase("Export KUF-a")) {
			// Export branch: asks for confirmation like KUF posting, then either writes the
			// summary query to an Excel file or runs the KUF checks and posting on that query.
			if (!SwingUtil.izmjenaPotvrdjena(this,
					"Da li ste sigurni da želite knjiženje u KUF?")) {
				SwingUtil.setFocusTo(txtDatumod);
				return;
			}

			boolean komt_pdvw = true;

			int NalKufMesec = mesec;

			int max_redbroj = 0;
			int max_redbroj_ki = 0;
			String par_vrsta = "";
			String par_pdv_dod = "";
			int par_sifras = 0;
			int par_mesec = 0;
			double par_izndpdv = 0;
			double par_pausal = 0;
			double par_iznd = 0;
			double par_ulpdv = 0;
			double par_ulpdv_da = 0;
			double par_ulpdv_ne = 0;
			double par_iznd_ne = 0;
			double par_iznd_polj = 0;
			double par_iznd_os = 0;
			double par_korekcija = 0;
			String par_vrprom = "";

			// Counters are seeded as in the KUF branch and are used only if the pass goes on past
			// the Excel step.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("VRSTA", "UF");
			CursorTableModel c_maxrbr = findCol("kuf", "MAX(REDBROJ)AS REDBROJ");
			boolean result = !c_maxrbr.isEmpty();

			max_redbroj = c_maxrbr.getIntAtCol("REDBROJ");
			SystemOut.println("***********max_redbroj" + max_redbroj);

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("VRSTA", "KI");
			c_maxrbr = findCol("kuf", "MAX(REDBROJ)AS REDBROJ");
			result = !c_maxrbr.isEmpty();
			max_redbroj_ki = c_maxrbr.getIntAtCol("REDBROJ");

			ArrayList<Object> params = new ArrayList<>();
			params.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				params.add(godina);
			// With month 0 this binds 0 against coalesce(MESEC.SIFRA,0) <= ?, so only entries
			// whose month code is missing or at most 0 qualify.
			params.add(new Integer(NalKufMesec));
			if (nalogdo != 0) {
				params.add(new Integer(nalogod));
				params.add(new Integer(nalogdo));
			}
			params.add(new java.sql.Date(datumod.getTime()));
			params.add(new java.sql.Date(datumdo.getTime()));

			String korekcija = novoform ? ",SUM(IF(KO.BROJKUF=13,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))KOREKCIJA "
					: "";

			// The export query sums per invoice in the inner select and then per base account
			// (BROJKUF 6) in the outer one. The base is rebuilt from VAT at 17 percent: ULPDV_DA
			// of 17.00 on a partner with PDV='D' gives OSNOVICA_ODBITAK of 100.00. For a partner
			// with PDV='N', an INO partner contributes its base and any other contributes IZNDPDV
			// minus both VAT parts. With a month entered, the entered month code is bound to MESEC.SIFRA.
			// With month 0 the coalesced month code is compared with <= instead.
			String sql = "SELECT T.KONTO_OSN,T.KONTO_NAZ_OSN,ROUND(SUM(IF(T.ULPDV_DA>0 AND T.PDV='D',T.ULPDV_DA*100/17,T.OSNOVICA-T.OSNOVICA)),2)OSNOVICA_ODBITAK,"
					+ "ROUND(SUM(IF(T.ULPDV_NE>0 AND T.PDV='D',T.ULPDV_NE*100/17,T.OSNOVICA-T.OSNOVICA)),2)OSNOVICA_BEZODBITKA,"
					+ "SUM(IF(T.PDV='N',IF(T.ENTITET_K='INO',T.OSNOVICA,T.IZNDPDV-T.ULPDV_DA-T.ULPDV_NE),T.OSNOVICA-T.OSNOVICA))OSNOVICA_NEOBVEZNICI,"
					+ "SUM(T.ULPDV_DA)ULPDV_DA,SUM(T.ULPDV_NE)ULPDV_NE FROM "
					+ "(SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID, MAX(IF(N.PROMETID<>0 AND KP.ENTITET = 'INO',COALESCE(P.KOMTID,K.ID),K.ID)) AS SIFRAK,"
					+ "(KO.KONTO)KONTO,"
					+ "SUM(N.DUGUJE) AS DUGUJE,"
					+ (Opcije.verzija.equalsIgnoreCase("B") ? "(N.PDV_DOD)PDV_DOD, "
							: "")
					+ " SUM(N.POTRAZ) AS POTRAZ,(O.SIFRA)ORG,N.RACUN,IF(N.PROMETID<>0 AND KP.ENTITET = 'INO', 'KI', N.UFIF) UFIF,(N.MESECID)MESEC,MAX(K.PDV)PDV,MAX(K.ENTITET)ENTITET_K,"
					+ " SUM(IF(KO.BROJKUF=6,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSNOVICA,"
					+ "MAX(IF(KO.BROJKUF=6,  KO.KONTO,' '))KONTO_OSN," + " MAX(IF(KO.BROJKUF=6,  KO.NAZ,' '))KONTO_NAZ_OSN,"

					+ " SUM(IF(KO.BROJKUF=7,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZNDPDV,"
					+ " SUM(IF(KO.BROJKUF=10, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))ULPDV_DA,"
					+ " SUM(IF(KO.BROJKUF=11, N.DUGUJE+N.POTRAZ,N.ULPDV_NE))ULPDV_NE, "
					+
					// nepriznati PDV
					" SUM(IF(KO.BROJKUF=15, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))ULPDV1,COALESCE(KP.ENTITET,' ')ENTITET "
					+ korekcija
					+ " FROM nal AS N"
					+ " LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID"
					+ " LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID"
					+ " LEFT OUTER JOIN org AS O ON N.ORGID=O.ID"
					+ " LEFT OUTER JOIN mesec AS MESEC ON N.MESECID=MESEC.ID"
					+ " LEFT OUTER JOIN promet AS P ON N.PROMETID = P.ID"
					+ " LEFT OUTER JOIN komt AS KP ON P.KOMTID = KP.ID"
					+ " WHERE N.SIFRA= ? "
					+ (Opcije.viseGodina ? " AND N.GODINA=? " : "")
					+ " AND N.RACUN<>' '"
					+ " AND N.UFIF='UF' "
					+ (mesec != 0 ? " and MESEC.SIFRA = ? "
							: " and coalesce(MESEC.SIFRA,0) <= ? ")
					+ (nalogdo != 0 ? " AND (N.NALOG BETWEEN ? AND ?) " : "")
					+ " AND N.DATD between ? and ? "
					+ " GROUP BY "
					+ (Opcije.fin_vk ? "N.NALOG," : "")
					+ "N.DATD,N.RACUN HAVING (IZNDPDV<>0 OR ULPDV_DA<>0 OR ULPDV_NE<>0))T GROUP BY 1";

			// For the XLS report the summary is written to excel.xls in the working directory and
			// the method returns without posting or disposing.
			if (aReport.equalsIgnoreCase("xls")) {
				CursorTableModel c_prep = DataCollector.vratiKursorZa(sql,
						params);
				XlsWrite.Write(c_prep, "./excel.xls");
				return;
			}

			// Any other report runs the partner, empty-invoice and duplicate checks and the
			// posting loop from the KUF branch on the summary query.
			CursorTableModel c_rac = DataCollector.vratiKursorZa(sql
					+ " AND ISNULL(SIFRAK)", params);
			SystemOut.println("ovo iznad je sql za C_RAC");

			if (!c_rac.isEmpty()) {
				Map<String, Object> paramsMap = new HashMap<>();
				paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
				new PokreniReport("finansije/Neispravni_racuni", c_rac,
						paramsMap, application);
				return;
			}

			// -------------------proveri da li postoji racun u kombinaciji
			// datum + racun-------------------------
			ArrayList<Object> params1 = new ArrayList<>();
			params1.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				params1.add(godina);
			if (nalogdo != 0) {
				params1.add(new Integer(nalogod));
				params1.add(new Integer(nalogdo));
			}
			params1.add(datumod);
			params1.add(datumdo);
			String SQL1 = "SELECT * FROM nal AS NAL LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID WHERE NAL.SIFRA= ? "
					+ (Opcije.viseGodina ? " AND GODINA=? " : "")
					+ " AND KONT.BROJKUF IN(7,10,13) "
					+ (nalogdo != 0 ? " AND (NALOG BETWEEN ? AND ?) " : "")
					+ " AND DATD>=? AND DATD<=? AND RACUN=''  AND UFIF='UF'";

			c_rac = DataCollector.vratiKursorZa(SQL1, params1);

			if (!c_rac.isEmpty()) {
				Map<String, Object> paramsMap = new HashMap<>();
				paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
				new PokreniReport("finansije/Neispravni_racuni", c_rac,
						paramsMap, application);
				return;
			}

			SQL1 = "SELECT NAL.RACUN,NAL.DATD,count(DISTINCT (IF(NAL.PROMETID<>0,COALESCE(P.KOMTID,NAL.KOMTID),NAL.KOMTID)))BROJ FROM nal AS NAL  "
					+ "LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID  LEFT OUTER JOIN promet AS P ON NAL.PROMETID = P.ID "
					+ " WHERE NAL.SIFRA= ? "
					+ (Opcije.viseGodina ? " AND NAL.GODINA=? " : "")
					+ " AND KONT.BROJKUF IN(7,10,13) "
					+ (nalogdo != 0 ? " AND (NAL.NALOG BETWEEN ? AND ?) " : "")
					+ " AND NAL.DATD>=? AND NAL.DATD<=? AND (NAL.KOMTID<>0)  AND NAL.UFIF='UF' "
					+ " group by NAL.DATD,NAL.RACUN HAVING BROJ>1";

			c_rac = DataCollector.vratiKursorZa(SQL1, params1);
			if (!c_rac.isEmpty()) {

				SQL1 = "SELECT * FROM nal AS NAL LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID WHERE ";
				params1 = new ArrayList<>();

				for (int i = 0; i < c_rac.getRowCount(); i++) {
					SQL1 += "(DATD =? AND RACUN =?)"+(i < c_rac.getRowCount() - 1 ? " OR " : "");
					params1.add(c_rac.getStringAtCol(i, "DATD"));
					params1.add(c_rac.getStringAtCol(i, "RACUN"));
				}

				c_rac = DataCollector.vratiKursorZa(SQL1, params1);
				if (!c_rac.isEmpty()) {
					Map<String, Object> paramsMap = new HashMap<>();
					paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
					new PokreniReport("finansije/Neispravni_racuni", c_rac,
							paramsMap, application);
					return;
				}
			}

			// --kraj provere duplikata

			CursorTableModel c_finkuf = DataCollector.vratiKursorZa(sql
					+ (opcija_knjizenje_po_nalogu_i_rbr ? " order by N.NALOG,N.RED"
							: ""), params);

			// Same per-row posting as the KUF branch, reading the columns of the export query.
			for (int i = 0; i < c_finkuf.getRowCount(); i++) {
				dodajUslov("ID", c_finkuf.getIntAtCol(i, "MESEC"));
				CursorTableModel mesec = findCol("mesec", "STATUS");
				status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS") : false;
				SystemOut.println("***********status" + status);

				if (status != true) {

					dodajUslov("ID", c_finkuf.getIntAtCol(i, "SIFRAK"));
					CursorTableModel komt = findCol("komt", "PDV");
					result = !komt.isEmpty();
					komt_pdvw = result ? komt.getBoolEunAtCol("PDV") : false;

					SystemOut.println("***********komt_pdvw-" + komt_pdvw);
					SystemOut.println("***********par_vrsta-" + par_vrsta);

					par_vrsta = c_finkuf.getStringAtCol(
							i,
							"UFIF");
					if (Opcije.verzija.equalsIgnoreCase("B"))
						par_pdv_dod = c_finkuf.getStringAtCol(i, "PDV_DOD");

					SystemOut.println("***********par_vrsta-" + par_vrsta);

					par_sifras = c_finkuf.getIntAtCol(i, "SKLAID");
					par_mesec = c_finkuf.getIntAtCol(i, "MESEC");

					par_izndpdv = c_finkuf.getDoubleAtCol(i, "IZNDPDV");

					SystemOut.println("***********par_izndpdv-" + par_izndpdv);

					par_pausal = 0;
					par_iznd = 0;
					par_ulpdv = 0;
					par_ulpdv_da = 0;
					par_ulpdv_ne = 0;
					par_iznd_ne = 0;
					par_iznd_polj = 0;
					par_iznd_os = 0;

					if (novoform)
						par_korekcija = c_finkuf.getDoubleAtCol(i, "KOREKCIJA");

					par_vrprom = "FN";

					if (komt_pdvw == false
							&& c_finkuf.getStringAtCol(
									i,
									"UFIF").equalsIgnoreCase("KI") == false) {
						par_iznd = par_izndpdv;
						par_iznd_ne = c_finkuf.getDoubleAtCol(i, "IZNDPDV");
					} else {

						if (c_finkuf.getDoubleAtCol(i, "ULPDV_DA") != 0) {
							par_ulpdv_da = c_finkuf.getDoubleAtCol(i,
									"ULPDV_DA");
						}
						if (c_finkuf.getDoubleAtCol(i, "ULPDV_NE") != 0) {
							par_ulpdv_ne = c_finkuf.getDoubleAtCol(i,
									"ULPDV_NE");
						}

						par_ulpdv = par_ulpdv_da + par_ulpdv_ne
								+ c_finkuf.getDoubleAtCol(i, "ULPDV1");

						par_iznd = NumberUtil.round((c_finkuf.getDoubleAtCol(
								i,
								"IZNDPDV") - par_ulpdv), 2);
					}

					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRSTA", c_finkuf.getStringAtCol(i,"UFIF"));
					dodajUslov("DATUM", Util.dateToSQLDate(c_finkuf
							.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));
					dodajUslov("KOMTID", c_finkuf.getStringAtCol(i, "SIFRAK"));
					CursorTableModel kuf = readTab("kuf");

					result = !kuf.isEmpty();
					int pom_max_redbroj = 0;
					if (!result) {
						// ako ne postoji

						if (c_finkuf.getStringAtCol(i, "UFIF").equalsIgnoreCase(
								"KI")) {
							max_redbroj_ki++;
							pom_max_redbroj = max_redbroj_ki;
						} else {
							max_redbroj++;
							pom_max_redbroj = max_redbroj;
						}
						SystemOut.println("***********max_redbroj"
								+ max_redbroj);

						SystemOut.println("***********par_redbroj"
								+ max_redbroj);

					}

					if (c_finkuf.getStringAtCol(i, "UFIF").equalsIgnoreCase(
							"KI")) {
						par_iznd = par_iznd + par_ulpdv;
						par_izndpdv = par_izndpdv + par_ulpdv;
					}

					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRSTA", c_finkuf.getStringAtCol(i,"UFIF"));
					dodajUslov("DATUM", Util.dateToSQLDate(c_finkuf
							.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));
					dodajUslov("KOMTID", c_finkuf.getStringAtCol(i, "SIFRAK"));
					if (!result)
						dodajUpis("REDBROJ", pom_max_redbroj);

					if (par_izndpdv == 0) {
						par_iznd = 0;
					}

					dodajUpis("MESECID", par_mesec);
					dodajUpis("SKLAID", par_sifras);
					if (Opcije.verzija.equalsIgnoreCase("B"))
						dodajUpis("PDV_DOD", par_pdv_dod);
					dodajUpis("IZND", par_iznd);
					dodajUpis("IZNDPDV", par_izndpdv);
					dodajUpis("PAUSAL", par_pausal);
					dodajUpis("ULPDV", par_ulpdv);
					dodajUpis("ULPDV_DA", par_ulpdv_da);
					dodajUpis("ULPDV_NE", par_ulpdv_ne);
					dodajUpis("IZND_NE", par_iznd_ne);
					dodajUpis("IZND_POLJ", par_iznd_polj);
					dodajUpis("IZND_OS", par_iznd_os);
					dodajUpis("VRPROM", par_vrprom);
					if (novoform)
						dodajUpis("KOREKCIJA", par_korekcija);
					if (opcija__kuf_pdv_po_posebnoj_semi)
						dodajUpis("ULPDV1",
								c_finkuf.getDoubleAtCol(i, "ULPDV1"));
					insertTab("kuf");

					boolean opcija_rbr_iz_kufkif = Opcija
							.ukljuceno(Opcija.KNJIZENJA_FIN_KUFKIF_RBR_U_OPIS);
					if (!result) {
						if (opcija_rbr_iz_kufkif) {
							dodajUslov("SIFRA", Procedure.sifra_preduzeca);
							if (Opcije.viseGodina)
								dodajUslov("GODINA", godina);
							dodajUslov("UFIF", "UF");
							dodajUslov("DATD", Util.dateToSQLDate(c_finkuf
									.getDateAtCol(i, "DATD")));
							dodajUslov("RACUN", c_finkuf.getStringAtCol(i,"RACUN"));
							dodajUpis("OPIS",
									"KUF " + pom_max_redbroj
											+ " "
											+ c_finkuf.getStringAtCol(i, "OPIS"));

							result = insertTab("nal");
						}
					}
				}
			}
			// Closes the frame after the export posting loop.
			dispose();
		}

		/*
		 * Kraj Export prava
		 */

		if (aName.equalsIgnoreCase("Knjiženje u knjigu KIF-a")
				|| aName.equalsIgnoreCase("Knjiženje u knjigu KA")) {
			// KIF posting serves two names: the KIF name writes kind IF and the other name writes
			// kind KA, both to table kif.
			if (!SwingUtil.izmjenaPotvrdjena(this,
					"Da li ste sigurni da želite knjiženje u KIF?")) {
				SwingUtil.setFocusTo(txtDatumod);
				return;
			}

			// Partner VAT flag and entity, set again for each row before use.
			boolean komt_pdvw = true;
			String komt_entitetw = "";

			int NalKufMesec = mesec;

			int max_redbroj = 0;
			int par_sifras = 0;
			int par_mesec = 0;
			int par_sifrak = 0;
			double par_izpdv = 0;
			double par_iz_interna = 0;
			double par_iz_izvoz = 0;
			double par_izpdv_ne = 0;
			double par_osnovica = 0;
			double par_pdv = 0;
			double par_osnovicane = 0;
			double par_pdv_ne = 0;
			double par_pdv_bh = 0;
			double par_pdv_rs = 0;
			double par_pdv_bc = 0;
			String par_vrprom = "";
			String par_pdv_dod = "";
			String par_gotovina = "";

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			// The book kind follows the action name and selects the running numbers to continue.
			dodajUslov("VRSTA", aName.equalsIgnoreCase("Knjiženje u knjigu KIF-a") ? "IF"
					: "KA");
			CursorTableModel c_maxrbr = findCol("kif", "MAX(REDBROJ)AS REDBROJ");
			boolean result = !c_maxrbr.isEmpty();

			// With an empty result the counter starts at 1; each new row takes the counter after
			// incrementing it.
			max_redbroj = result ? c_maxrbr.getIntAtCol("REDBROJ") : 1;
			SystemOut.println("***********MAX-"
					+ c_maxrbr.getIntAtCol("REDBROJ"));
			SystemOut.println("***********MAX-max_redbroj" + max_redbroj);

			ArrayList<Object> params = new ArrayList<>();
			params.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				params.add(godina);
			// Same parameter order as the KUF query: company, year if viseGodina, month code,
			// order range if nalogdo is not 0, dates.
			params.add(new Integer(NalKufMesec));
			if (nalogdo != 0) {
				params.add(new Integer(nalogod));
				params.add(new Integer(nalogdo));
			}

			params.add(new java.sql.Date(datumod.getTime()));
			params.add(new java.sql.Date(datumdo.getTime()));
			// Groups by date and invoice, and also by the invoice read as a number and by the
			// number after its first '-'. SIFRAK is the promet partner when PROMETID is set,
			// otherwise the entry's partner. BROJKUF 6 gives IZPDV, 8 gives IZPDVINO, 10 gives
			// OSNOVICA as credit minus debit, and 11 gives PDV.
			String sql = "SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID, MAX(IF(N.PROMETID<>0,COALESCE(P.KOMTID,N.KOMTID),N.KOMTID)) AS SIFRAK,(KO.KONTO)KONTO,"
					+ "SUM(N.DUGUJE) AS DUGUJE,N.RACUN,"
					+ (Opcije.verzija.equalsIgnoreCase("B") ? "(N.PDV_DOD)PDV_DOD, "
							: "")
					+ " SUM(N.POTRAZ) AS POTRAZ,(O.SIFRA)ORG,N.RACUN,N.UFIF,(M.ID)MESEC,"
					+ " SUM(IF(KO.BROJKUF=6,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZPDV,"
					+ " SUM(IF(KO.BROJKUF=8,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZPDVINO,"
					+ " SUM(IF(KO.BROJKUF=10, N.POTRAZ-N.DUGUJE,N.DUGUJE-N.DUGUJE))OSNOVICA,"
					+ " SUM(IF(KO.BROJKUF=11, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDV"
					+ " FROM nal AS N"
					+ " LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID"
					+ " LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID"
					+ " LEFT OUTER JOIN org AS O ON N.ORGID=O.ID"
					+ " LEFT OUTER JOIN mesec AS M ON N.MESECID=M.ID"
					+ " LEFT OUTER JOIN promet AS P ON N.PROMETID = P.ID"
					+ " WHERE N.SIFRA= ? "
					+ (Opcije.viseGodina ? " AND N.GODINA=? " : "")
					+ " AND N.RACUN<>' ' "
					+ " AND N.UFIF="
					+ (aName.equalsIgnoreCase("Knjiženje u knjigu KIF-a") ? "'IF'"
							: "'KA'")
					+ " AND M.SIFRA=?"
					+ (nalogdo != 0 ? " AND (N.NALOG BETWEEN ? AND ?) " : "")
					+ " AND N.DATD between ? and ? "
					+ " GROUP BY "
					+ (Opcije.fin_vk ? "N.NALOG," : "")
					+ "N.DATD,0+N.RACUN,0+SUBSTRING(N.RACUN,INSTR(N.RACUN, '-')+1),N.RACUN"
					+ " HAVING (IZPDV<>0 OR IZPDVINO<>0 OR OSNOVICA<>0 OR PDV<>0)";

			// racuni kod kojih se iznos ne slaze sa osnovicom i PDV-om
			CursorTableModel c_rac = DataCollector.vratiKursorZa(sql
					+ " AND (IZPDV+IZPDVINO)<>(OSNOVICA+PDV)", params);
			SystemOut.println("ovo iznad je sql za C_RAC");

			// Invoices whose gross IZPDV+IZPDVINO differs from OSNOVICA+PDV are shown in the
			// report, e.g. 117.00 against 90.00 + 17.00; the pass goes on only if the user
			// confirms.
			if (!c_rac.isEmpty()) {
				Map<String, Object> paramsMap = new HashMap<>();
				paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
				new PokreniReport("finansije/Neispravni_racuni_kif", c_rac,
						paramsMap, application);
				if (!SwingUtil.izmjenaPotvrdjena(this,
						"Neki računi nisu korektno knjiženi u finansije."))
					return;
			}

			CursorTableModel c_finkif = DataCollector.vratiKursorZa(
					sql
							+ (opcija_knjizenje_po_nalogu_i_rbr ? " order by N.NALOG,N.RED"
									: ""), params);
			// Rows follow order and line when the numbering option is on, as in the KUF branch.
			for (int i = 0; i < c_finkif.getRowCount(); i++) {
				// OSNOVICA is replaced by gross minus VAT before use, e.g. IZPDV 117.00 and PDV
				// 17.00 give 100.00, so the credit-minus-debit sum from the query is not written.
				c_finkif.setValueAt(
						NumberUtil.round((c_finkif.getDoubleAtCol(i, "IZPDV") - c_finkif
								.getDoubleAtCol(i, "PDV")), 2), i, "OSNOVICA");
				// Looks up the lock by month ID; locked rows are skipped.
				dodajUslov("ID", c_finkif.getIntAtCol(i, "MESEC"));
				CursorTableModel mesec = findCol("mesec", "STATUS");
				status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS") : false;
				if (status != true) {
					// With a partner, its PDV flag and ENTITET come from the komt row; without one
					// the row is treated as outside VAT with no entity.
					if (c_finkif.getIntAtCol(i, "SIFRAK") != 0) {
						dodajUslov("ID", c_finkif.getIntAtCol(i, "SIFRAK"));
						CursorTableModel komt = readTab("komt");
						komt_pdvw = komt.getBoolEunAtCol("PDV");
						SystemOut.println("***********dakomt_pdvw"
								+ komt_pdvw);
						komt_entitetw = komt.getStringAtCol("ENTITET");
					} else {
						komt_pdvw = false;
						SystemOut.println("***********nekomt_pdvw"
								+ komt_pdvw);
						komt_entitetw = "";
					}
					// An existing kif row is matched by company, year, kind, date and invoice,
					// without the partner that kuf also matches on.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRSTA", c_finkif.getStringAtCol(i,"UFIF"));
					dodajUslov("DATUM", Util.dateToSQLDate(c_finkif
							.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));
					CursorTableModel kif = readTab("kif");
					result = !kif.isEmpty();

					// Per-row values are reset here; IZ_IZVOZ starts from IZPDVINO.
					par_sifras = c_finkif.getIntAtCol(i, "SKLAID");
					par_mesec = c_finkif.getIntAtCol(i, "MESEC");
					par_gotovina = "";
					par_sifrak = 0;
					par_izpdv = c_finkif.getDoubleAtCol(i, "IZPDV");
					par_iz_interna = 0;
					par_iz_izvoz = c_finkif.getDoubleAtCol(i, "IZPDVINO");
					par_izpdv_ne = 0;
					par_osnovica = 0;
					par_pdv = 0;
					par_osnovicane = 0;
					par_pdv_ne = 0;
					par_pdv_bh = 0;
					par_pdv_rs = 0;
					par_pdv_bc = 0;
					par_vrprom = "FN";
					par_pdv_dod = c_finkif.getStringAtCol(i, "PDV_DOD");
					// bez komitenta racun se vodi kao gotovina
					if (c_finkif.getIntAtCol(i, "SIFRAK") == 0) {
						par_gotovina = "G";
						// A cash invoice puts its VAT into PDV_RS; as a row outside VAT it also
						// writes OSNOVICANE and PDV_NE below.
						par_pdv_rs = c_finkif.getDoubleAtCol(i, "PDV");
						SystemOut.println("***********GG");
						SystemOut.println("***********KIF-PDV"
								+ c_finkif.getDoubleAtCol(i, "PDV"));
					} else {
						par_sifrak = c_finkif.getIntAtCol(i, "SIFRAK");
					}

					if (komt_pdvw) {
						// ako je evidentiran u sistemu PDV
						par_osnovica = c_finkif.getDoubleAtCol(i, "OSNOVICA");
						SystemOut.println("***********par_osnovica"
								+ c_finkif.getDoubleAtCol(i, "OSNOVICA"));
						// A partner registered for VAT fills OSNOVICA and PDV.
						par_pdv = c_finkif.getDoubleAtCol(i, "PDV");
						SystemOut.println("***********par_pdv"
								+ c_finkif.getDoubleAtCol(i, "PDV"));
					} else {
						// Otherwise the amounts go to OSNOVICANE and PDV_NE, and a partner with an
						// entity also copies the VAT into the column of the company's entity: FBH
						// to PDV_BH, RS to PDV_RS, BD to PDV_BC.
						par_osnovicane = c_finkif.getDoubleAtCol(i, "OSNOVICA");
						SystemOut.println("***********else--par_osnovicane"
								+ c_finkif.getDoubleAtCol(i, "OSNOVICA"));
						par_pdv_ne = c_finkif.getDoubleAtCol(i, "PDV");
						SystemOut.println("***********else--par_pdv_ne"
								+ c_finkif.getDoubleAtCol(i, "PDV"));
						// upisuj u koji entitet
						if (komt_entitetw.length() > 0)
						{
							if (Procedure.entitet_preduzeca
									.equalsIgnoreCase("FBH")) {
								par_pdv_bh = c_finkif.getDoubleAtCol(i, "PDV");
								SystemOut.println("***********par_pdv_bh"
										+ c_finkif.getDoubleAtCol(i, "PDV"));
							}
							if (Procedure.entitet_preduzeca
									.equalsIgnoreCase("RS")) {
								par_pdv_rs = c_finkif.getDoubleAtCol(i, "PDV");
								SystemOut.println("***********par_pdv_rs"
										+ c_finkif.getDoubleAtCol(i, "PDV"));
							}
							if (Procedure.entitet_preduzeca
									.equalsIgnoreCase("BD")) {
								par_pdv_bc = c_finkif.getDoubleAtCol(i, "PDV");
								SystemOut.println("***********par_pdv_bc"
										+ c_finkif.getDoubleAtCol(i, "PDV"));
							}
						}
					}

					if (!result) {
						// ako ne postoji

						max_redbroj++;
						// The incremented counter is the number written for this new row.
						SystemOut.println("***********max_redbroj"
								+ max_redbroj);

						SystemOut.println("***********par_redbroj"
								+ max_redbroj);
					}
					// With this option RACUN is read at positions 3 and 4, and an invoice number
					// too short to hold a marker matches none. "IZ" there marks an
					// export: the whole gross goes to IZ_IZVOZ and the taxable and base amounts
					// are cleared. "UV" there, or "M" at position 3, moves the whole gross to
					// IZPDV_NE instead.
					if (opcijaPrijemTransport) {
						if (c_finkif.getStringAtCol(i,"RACUN")
								.regionMatches(true, 3, "IZ", 0, 2)) {
							par_iz_izvoz = c_finkif.getDoubleAtCol(i, "IZPDVINO")
									+ c_finkif.getDoubleAtCol(i, "IZPDV");
							par_izpdv_ne = 0;
							par_izpdv = 0;
							par_osnovica = 0;
							par_osnovicane = 0;
						} else {
							par_iz_izvoz = 0;
							par_izpdv_ne = c_finkif.getDoubleAtCol(i, "IZPDVINO");
						}

						// Runs after the IZ test and overrides it: a RACUN with "UV" at positions
						// 3 and 4, or "M" at position 3, case-insensitive, sends IZPDV plus
						// IZPDVINO to IZPDV_NE and clears the other amounts.
						if (c_finkif.getStringAtCol(i,"RACUN")
								.regionMatches(true, 3, "UV", 0, 2)
								|| c_finkif.getStringAtCol(i,"RACUN")
										.regionMatches(true, 3, "M", 0, 1)) {
							par_izpdv = 0;
							par_osnovica = 0;
							par_osnovicane = 0;
							par_izpdv_ne = 0;
							par_iz_izvoz = 0;
							par_izpdv_ne = c_finkif.getDoubleAtCol(i, "IZPDV")
									+ c_finkif.getDoubleAtCol(i, "IZPDVINO");
						}
					}

					// The five keys are set again for the write, with REDBROJ only for a new row.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRSTA", c_finkif.getStringAtCol(i,"UFIF"));
					dodajUslov("DATUM", Util.dateToSQLDate(c_finkif
							.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));
					if (!result)
						dodajUpis("REDBROJ", max_redbroj);
					dodajUpis("MESECID", par_mesec);
					dodajUpis("SKLAID", par_sifras);
					dodajUpis("KOMTID", par_sifrak);
					// Without the transport option IZPDV includes the export amount, e.g. 117.00
					// plus IZPDVINO 50.00 writes 167.00 while IZ_IZVOZ also holds 50.00.
					if (opcijaPrijemTransport)
						dodajUpis("IZPDV", par_izpdv);
					else
						dodajUpis("IZPDV", par_izpdv + par_iz_izvoz);
					dodajUpis("IZ_INTERNA", par_iz_interna);
					dodajUpis("IZ_IZVOZ", par_iz_izvoz);
					dodajUpis("IZPDV_NE", par_izpdv_ne);
					dodajUpis("OSNOVICA", par_osnovica);
					dodajUpis("PDV", par_pdv);
					dodajUpis("OSNOVICANE", par_osnovicane);
					dodajUpis("PDV_NE", par_pdv_ne);
					dodajUpis("PDV_BH", par_pdv_bh);
					dodajUpis("PDV_RS", par_pdv_rs);
					dodajUpis("PDV_BC", par_pdv_bc);
					dodajUpis("GOTOVINA", par_gotovina);
					dodajUpis("VRPROM", par_vrprom);
					if (Opcije.verzija.equalsIgnoreCase("B"))
						dodajUpis("PDV_DOD", par_pdv_dod);
					insertTab("kif");
					boolean opcija_rbr_iz_kufkif = Opcija
							.ukljuceno(Opcija.KNJIZENJA_FIN_KUFKIF_RBR_U_OPIS);
					// For a new row with the option on, the matching nal entries get "KIF n " in
					// front of their OPIS, e.g. number 42 and "Prodaja" give "KIF 42 Prodaja".
					if (!result && opcija_rbr_iz_kufkif) {
						ArrayList<Object> paramsUpdate = new ArrayList<>();
						paramsUpdate.add(Procedure.sifra_preduzeca);
						if (Opcije.viseGodina)
							paramsUpdate.add(godina);
						paramsUpdate.add(c_finkif.getStringAtCol(i,"UFIF"));
						paramsUpdate.add(Util.dateToSQLDate(c_finkif
								.getDateAtCol(i, "DATD")));
						paramsUpdate.add(c_finkif.getStringAtCol(i,"RACUN"));

						// Parameter order: company, year if viseGodina, UFIF, date, invoice,
						// following the placeholders in this statement.
						DataDoCode
								.izvrsiKod("UPDATE nal SET OPIS = CONCAT('KIF "
										+ max_redbroj
										+ " ', OPIS)  WHERE SIFRA = ? "
										+ (Opcije.viseGodina ? " AND GODINA=? "
												: "")
										+ " AND UFIF = ? AND DATD = ? AND RACUN = ?",
										paramsUpdate);

					}
				}
			}
			// Closes the frame after the KIF or KA loop.
			dispose();
		}

		// KV posting: the same per-row logic as KIF, for entries with UFIF 'KV', with no year or
		// order filter and no check query.
		if (aName.equalsIgnoreCase("Knjiženje u knjigu KV")) {
			if (!SwingUtil.izmjenaPotvrdjena(this,
					"Da li ste sigurni da želite knjiženje u KV?")) {
				SwingUtil.setFocusTo(txtDatumod);
				return;
			}

			boolean komt_pdvw = true;
			String komt_entitetw = "";

			int NalKufMesec = mesec;

			int max_redbroj = 0;
			int par_sifras = 0;
			int par_mesec = 0;
			int par_sifrak = 0;
			double par_izpdv = 0;
			double par_iz_interna = 0;
			double par_iz_izvoz = 0;
			double par_izpdv_ne = 0;
			double par_osnovica = 0;
			double par_pdv = 0;
			double par_osnovicane = 0;
			double par_pdv_ne = 0;
			double par_pdv_bh = 0;
			double par_pdv_rs = 0;
			double par_pdv_bc = 0;
			String par_vrprom = "";
			String par_pdv_dod = "";
			String par_gotovina = "";

			// The counter is seeded from kind KV in kif with no year filter; an empty result
			// starts it at 1.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("VRSTA", "KV");
			CursorTableModel c_maxrbr = findCol("kif", "MAX(REDBROJ)AS REDBROJ");
			boolean result = !c_maxrbr.isEmpty();

			max_redbroj = result ? c_maxrbr.getIntAtCol("REDBROJ") : 1;
			SystemOut.println("***********MAX-"
					+ c_maxrbr.getIntAtCol("REDBROJ"));
			SystemOut.println("***********MAX-max_redbroj" + max_redbroj);

			// Four parameters only, matching the four placeholders: company, month code and the
			// two dates.
			ArrayList<Object> params = new ArrayList<>();
			params.add(Procedure.sifra_preduzeca);
			params.add(new Integer(NalKufMesec));
			params.add(new java.sql.Date(datumod.getTime()));
			params.add(new java.sql.Date(datumdo.getTime()));

			// BROJKUF 6 gives IZPDV, 9 gives OSLOBODJENO, 10 gives OSNOVICA and 11 gives PDV,
			// grouped by date and invoice.
			String sql = "SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID, MAX(N.KOMTID) AS SIFRAK,"
					+ "(KO.KONTO)KONTO,"
					+ "SUM(N.DUGUJE) AS DUGUJE,N.RACUN,"
					+ (Opcije.verzija.equalsIgnoreCase("B") ? "(N.PDV_DOD)PDV_DOD, "
							: "")
					+ " SUM(N.POTRAZ) AS POTRAZ,(O.SIFRA)ORG,N.RACUN,N.UFIF,(M.ID)MESEC,"
					+ " SUM(IF(KO.BROJKUF=6,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZPDV,"
					+ " SUM(IF(KO.BROJKUF=9, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSLOBODJENO,"
					+ " SUM(IF(KO.BROJKUF=10, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSNOVICA,"
					+ " SUM(IF(KO.BROJKUF=11, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDV"
					+ " FROM nal AS N"
					+ " LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID"
					+ " LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID"
					+ " LEFT OUTER JOIN org AS O ON N.ORGID=O.ID"
					+ " LEFT OUTER JOIN mesec AS M ON N.MESECID=M.ID"
					+ " WHERE N.SIFRA= ? AND N.RACUN<>' ' "
					+ " AND N.UFIF='KV'"
					+ " AND M.SIFRA=?"
					+

					" AND N.DATD between ? and ? "
					+ " GROUP BY "
					+ (Opcije.fin_vk ? "N.NALOG," : "")
					+ "N.DATD,N.RACUN HAVING (IZPDV<>0 OR OSNOVICA<>0 OR PDV<>0)";

			CursorTableModel c_finkif = DataCollector.vratiKursorZa(sql
					, params);

			for (int i = 0; i < c_finkif.getRowCount(); i++) {
				// The base is recomputed without the exempt part, e.g. IZPDV 130.00, PDV 17.00 and
				// OSLOBODJENO 13.00 give OSNOVICA 100.00.
				c_finkif.setValueAt(
						NumberUtil.round((c_finkif.getDoubleAtCol(i, "IZPDV")
								- c_finkif.getDoubleAtCol(i, "PDV") - c_finkif
								.getDoubleAtCol(i, "OSLOBODJENO")), 2), i,
						"OSNOVICA");

				dodajUslov("ID", c_finkif.getIntAtCol(i, "MESEC"));
				CursorTableModel mesec = findCol("mesec", "STATUS");
				status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS") : false;
				if (status != true) {
					// The partner's VAT flag and entity decide the columns as in the KIF branch;
					// no partner means a cash invoice outside VAT.
					if (c_finkif.getIntAtCol(i, "SIFRAK") != 0) {
						dodajUslov("ID", c_finkif.getIntAtCol(i, "SIFRAK"));
						CursorTableModel komt = readTab("komt");
						komt_pdvw = komt.getBoolEunAtCol("PDV");

						SystemOut.println("***********dakomt_pdvw"
								+ komt_pdvw);
						komt_entitetw = komt.getStringAtCol("ENTITET");
					} else {
						komt_pdvw = false;
						SystemOut.println("***********nekomt_pdvw"
								+ komt_pdvw);
						komt_entitetw = "";
					}
					// Matches an existing kif row by company, kind, date and invoice.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("VRSTA", c_finkif.getStringAtCol(i,"UFIF"));
					dodajUslov("DATUM", Util.dateToSQLDate(c_finkif
							.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));
					CursorTableModel kif = readTab("kif");
					result = !kif.isEmpty();

					par_sifras = c_finkif.getIntAtCol(i, "SKLAID");
					par_mesec = c_finkif.getIntAtCol(i, "MESEC");
					par_gotovina = "";
					par_sifrak = 0;
					par_izpdv = c_finkif.getDoubleAtCol(i, "IZPDV");
					par_iz_interna = 0;
					par_iz_izvoz = 0;
					// The exempt amount is written as IZPDV_NE; IZ_IZVOZ stays 0 for KV.
					par_izpdv_ne = c_finkif.getDoubleAtCol(i, "OSLOBODJENO");
					par_osnovica = 0;
					par_pdv = 0;
					par_osnovicane = 0;
					par_pdv_ne = 0;
					par_pdv_bh = 0;
					par_pdv_rs = 0;
					par_pdv_bc = 0;
					par_vrprom = "FN";
					if (Opcije.verzija.equalsIgnoreCase("B"))
						par_pdv_dod = c_finkif.getStringAtCol(i, "PDV_DOD");

					// bez komitenta racun se vodi kao gotovina
					if (c_finkif.getIntAtCol(i, "SIFRAK") == 0) {
						par_gotovina = "G";
						par_pdv_rs = c_finkif.getDoubleAtCol(i, "PDV");
						SystemOut.println("***********GG");
						SystemOut.println("***********KIF-PDV"
								+ c_finkif.getDoubleAtCol(i, "PDV"));
					} else {
						par_sifrak = c_finkif.getIntAtCol(i, "SIFRAK");
					}

					if (komt_pdvw) {
						// ako je evidentiran u sistemu PDV
						par_osnovica = c_finkif.getDoubleAtCol(i, "OSNOVICA");
						SystemOut.println("***********par_osnovica"
								+ c_finkif.getDoubleAtCol(i, "OSNOVICA"));
						par_pdv = c_finkif.getDoubleAtCol(i, "PDV");
						SystemOut.println("***********par_pdv"
								+ c_finkif.getDoubleAtCol(i, "PDV"));
					} else {
						par_osnovicane = c_finkif.getDoubleAtCol(i, "OSNOVICA");
						SystemOut.println("***********else--par_osnovicane"
								+ c_finkif.getDoubleAtCol(i, "OSNOVICA"));
						par_pdv_ne = c_finkif.getDoubleAtCol(i, "PDV");
						SystemOut.println("***********else--par_pdv_ne"
								+ c_finkif.getDoubleAtCol(i, "PDV"));
						// upisuj u koji entitet
						if (komt_entitetw.length() > 0)
						{
							if (Procedure.entitet_preduzeca
									.equalsIgnoreCase("FBH")) {
								par_pdv_bh = c_finkif.getDoubleAtCol(i, "PDV");
								SystemOut.println("***********par_pdv_bh"
										+ c_finkif.getDoubleAtCol(i, "PDV"));
							}
							if (Procedure.entitet_preduzeca
									.equalsIgnoreCase("RS")) {
								par_pdv_rs = c_finkif.getDoubleAtCol(i, "PDV");
								SystemOut.println("***********par_pdv_rs"
										+ c_finkif.getDoubleAtCol(i, "PDV"));
							}
							if (Procedure.entitet_preduzeca
									.equalsIgnoreCase("BD")) {
								par_pdv_bc = c_finkif.getDoubleAtCol(i, "PDV");
								SystemOut.println("***********par_pdv_bc"
										+ c_finkif.getDoubleAtCol(i, "PDV"));
							}
						}
					}

					// Gets the next KV number only when no kif row matched.
					int pom_max_redbroj = 0;
					if (!result) {
						// ako ne postoji
						max_redbroj++;
						pom_max_redbroj = max_redbroj;

						SystemOut.println("***********max_redbroj"
								+ max_redbroj);

						SystemOut.println("***********par_redbroj"
								+ max_redbroj);

					}

					// Keys are set again for the write; REDBROJ goes only with a new row.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("VRSTA", c_finkif.getStringAtCol(i,"UFIF"));
					dodajUslov("DATUM", Util.dateToSQLDate(c_finkif
							.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));
					if (!result)
						dodajUpis("REDBROJ", pom_max_redbroj);
					dodajUpis("MESECID", par_mesec);
					dodajUpis("SKLAID", par_sifras);
					dodajUpis("KOMTID", par_sifrak);
					dodajUpis("IZPDV", par_izpdv);
					dodajUpis("IZ_INTERNA", par_iz_interna);
					dodajUpis("IZ_IZVOZ", par_iz_izvoz);
					dodajUpis("IZPDV_NE", par_izpdv_ne);
					dodajUpis("OSNOVICA", par_osnovica);
					dodajUpis("PDV", par_pdv);
					dodajUpis("OSNOVICANE", par_osnovicane);
					dodajUpis("PDV_NE", par_pdv_ne);
					dodajUpis("PDV_BH", par_pdv_bh);
					dodajUpis("PDV_RS", par_pdv_rs);
					dodajUpis("PDV_BC", par_pdv_bc);
					dodajUpis("GOTOVINA", par_gotovina);
					dodajUpis("VRPROM", par_vrprom);
					if (Opcije.verzija.equalsIgnoreCase("B"))
						dodajUpis("PDV_DOD", par_pdv_dod);
					// Writes the kif row; KV posting makes no OPIS change in nal.
					result = insertTab("kif");

				}
			}
			// Closes the frame after the KV loop.
			dispose();
		}
	}

	/**
	 * Re-reads the fields and checks the dates in a fixed order, so leaving a field only checks
	 * the fields above it. Leaving the month, order or start date fields always passes. Leaving
	 * txtDatumdo still requires a start date, and any other control also requires an end date not
	 * before the start, e.g. 10.05 to 01.05 is refused with focus on txtDatumdo.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtMesec) {
			return true;
		} else if (aControl == txtNalogod) {
			return true;
		} else if (aControl == txtNalogdo) {
			return true;
		} else if (aControl == txtDatumod) {
			return true;
		} else if (datumod == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite početni datum za knjiženje.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		} else if (aControl == txtDatumdo) {
			return true;
		} else if (datumdo == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite krajnji datum za knjiženje.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		} else if (datumod.after(datumdo)) {
			// Equal dates pass, since only a start after the end is refused.
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		return true;
	}
}
