/*
 * Posts ledger entries from the nal table into the KUF and KIF tax books (tables kuf and kif) for
 * one month and date range, and optionally for one range of order numbers. The user fills in the
 * screen fields and presses one of four buttons. printPressed first runs unosIspravanDo, which
 * calls saEkrana to copy the field values into instance fields and then checks them. It then picks
 * one of three branches by the button label: KUF, KIF/KA or KV. Each branch groups nal rows per
 * invoice with one SQL query, may stop on invalid invoices, and then inserts or updates one book
 * row per group. Each branch ends by closing the frame.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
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

import nove.pomocne.ProgresDijalog;

/**
 * The window's query conditions, written values and table calls (dodajUslov, dodajUpis, findCol,
 * readTab, insertTab) come from IzvjestajFrame. In this class they are always used as a batch: a
 * set of conditions, sometimes followed by values, and then one table call.
 */
public class Knjizenje_FinKufKif extends IzvjestajFrame {

	/** Serial version UID */
	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Month code typed by the user. On focus loss it is checked by ProveraUnosaListener and its
	 * name is looked up into txtMesecNatpis.
	 */
	private JTextField txtMesec;
	/**
	 * Read-only month name. unosIspravanDo treats an empty name as a month that could not be
	 * found.
	 */
	private JTextField txtMesecNatpis;
	private JTextField txtNalogod;
	private JTextField txtNalogdo;
	private JTextField txtDatumod;
	private JTextField txtDatumdo;

	/**
	 * Month code read from the screen, not the mesec row ID. It is compared with MESEC.SIFRA in
	 * the queries, and 0 means missing or unparsable.
	 */
	private int mesec = 0;
	/**
	 * Lock flag of the last month looked up. It is shared by the validation and by every posting
	 * loop, and true means the month is closed to posting.
	 */
	private java.lang.Boolean status = false;
	/**
	 * Fiscal year, fixed when the frame is built. It is used only where Opcije.viseGodina adds a
	 * GODINA condition.
	 */
	private int godina = 0;
	private int nalogod = 0;
	/**
	 * When this is 0, no order-number range is applied. A non-zero value adds a NALOG BETWEEN
	 * nalogod AND nalogdo filter and two extra query parameters.
	 */
	private int nalogdo = 0;
	private Date datumod = null;
	private Date datumdo = null;

	public Knjizenje_FinKufKif(Application aApp) {
		super(aApp);
		this.setTitle("Knjiženje u Kuf-Kif");

		// The year is taken once here, so a later change to Procedure.godina_preduzeca does not
		// affect a frame that is already open.
		this.godina = Procedure.godina_preduzeca;
		this.pack();
	}

	@Override
	protected void initComponents() {
		// Each input field gets its own ProveraUnosaListener, so every field is checked through
		// unosIspravanDo(this field) when focus moves.
		txtMesec = SwingUtil.createSelectAllTextField(30, true, 4);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));

		txtMesecNatpis = SwingUtil.createReadOnlyTextField(192);
		txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec,
				txtMesecNatpis, "MESEC", "SIFRA", "NAZIV"));
		txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));

		txtNalogod = SwingUtil.createSelectAllTextField(75, true, 4);
		txtNalogod.setDocument(new NumberDocument(9));
		txtNalogod.addFocusListener(new ProveraUnosaListener(this));

		txtNalogdo = SwingUtil.createSelectAllTextField(75, true, 4);
		txtNalogdo.setDocument(new NumberDocument(9));
		txtNalogdo.addFocusListener(new ProveraUnosaListener(this));

		txtDatumod = SwingUtil.createSelectAllTextField(102, true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));
		txtDatumdo = SwingUtil.createSelectAllTextField(102, true);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	/**
	 * Three rows in one column: month with its name, order range, date range.
	 */
	@Override
	protected void layoutComponentsNorth(Container aContainer) {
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

	/**
	 * The button labels must match the strings that printPressed compares with aName exactly,
	 * apart from letter case. A renamed label would reach no branch.
	 */
	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createGridPane(0, 1);
		buttons.add(createButton(new DoAction(this,
				"Knjiženje u knjigu KUF-a", "")));
		buttons.add(createButton(new DoAction(this, "Knjiženje u knjigu KIF-a",
				"")));
		buttons.add(createButton(new DoAction(this, "Knjiženje u knjigu KV",
				"")));
		buttons.add(createButton(new DoAction(this, "Knjiženje u knjigu KA",
				"")));

		aContainer.add(buttons);

	}

	/**
	 * Parses the screen into the fields. Text that cannot be parsed as a number gives 0. A date
	 * that cannot be parsed is then caught by the null checks in unosIspravanDo.
	 */
	public void saEkrana() {
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);

		nalogod = NumberUtil.strToIntDef(txtNalogod.getText().trim(), 0);
		nalogdo = NumberUtil.strToIntDef(txtNalogdo.getText().trim(), 0);
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());

	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Validates every field, because no input control stops the checks early.
		if (!unosIspravanDo(aControl))
			return;

		// All option flags are read once per button press, so every row of one run uses the same
		// settings.
		final boolean opcija_knjizenje_po_nalogu_i_rbr = Opcija
				.ukljuceno(Opcija.KNJIZENJE_FIK_KUFKIF_PO_RBR);

		final boolean opcija__kuf_pdv_po_posebnoj_semi = Opcija
				.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);

		final boolean opcijaPrijemTransport = Opcija
				.ukljuceno(Opcija.PRIJEM_IZ_TRANSPORTA);

		final boolean novoform = Opcija.ukljuceno(Opcija.NOVOFORM);

		// These two flags compare DODATAKPOPREDUZECU with the fixed values 335 and 34, so at most
		// one of them is true.
		final boolean opcija_dragstes = Opcija
				.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335;

		final boolean opcijVodovodBijeljina = Opcija
				.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34;

		// KUF branch. It checks for three kinds of invalid invoices, and each of them stops the
		// run with a report before anything is written.
		if (aName.equalsIgnoreCase("Knjiženje u knjigu KUF-a")) {

			boolean potvrda;
			potvrda = SwingUtil.izmjenaPotvrdjena(this,
					"Da li ste sigurni da želite knjiženje u KUF?");

			if (!potvrda) {
				SwingUtil.setFocusTo(txtDatumod);
				return;
			}

			// This partner PDV flag is overwritten for every row before it is used.
			boolean komt_pdvw = true;
			int NalKufMesec = this.mesec;
			int max_redbroj = 0;
			int max_redbroj_ki = 0;
			String par_vrsta = "";
			String par_pdv_dod = "";
			int par_sifras = 0;
			int par_mesec = 0;

			double par_izndpdv = 0.00;
			double par_pausal = 0.00;
			double par_iznd = 0.00;
			double par_ulpdv = 0.00;
			double par_ulpdv_da = 0.00;
			double par_ulpdv_ne = 0.00;
			double par_iznd_ne = 0.00;
			double par_iznd_polj = 0.00;
			double par_iznd_os = 0.00;
			double par_korekcija = 0.00;
			String par_vrprom = "";

			// The next REDBROJ is counted separately for UF rows and for KI rows, starting from
			// each type's current maximum. These lookups are not filtered by GODINA.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("VRSTA", "UF");
			CursorTableModel c_maxrbr = findCol("kuf",
					"MAX(REDBROJ)AS REDBROJ");
			boolean result = !c_maxrbr.isEmpty();

			max_redbroj = c_maxrbr.getIntAtCol("REDBROJ");
			SystemOut.println("***********max_redbroj" + max_redbroj);

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("VRSTA", "KI");
			c_maxrbr = findCol("kuf", "MAX(REDBROJ)AS REDBROJ");
			result = !c_maxrbr.isEmpty();

			max_redbroj_ki = c_maxrbr.getIntAtCol("REDBROJ");

			// The parameter order must match the placeholders in sql: firm, GODINA when viseGodina
			// is set, month code, nalogod and nalogdo when nalogdo is not 0, then the two dates.
			ArrayList<Object> params = new ArrayList<>();
			params.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				params.add(godina);

			params.add(NalKufMesec);
			if (nalogdo != 0) {
				params.add(nalogod);
				params.add(nalogdo);
			}
			params.add(new java.sql.Date(datumod.getTime()));
			params.add(new java.sql.Date(datumdo.getTime()));

			// With NOVOFORM, the sum of BROJKUF 13 rows is added as KOREKCIJA. In each conditional
			// SUM, N.DUGUJE-N.DUGUJE yields 0 for rows that do not match.
			String korekcija = novoform ? ",SUM(IF(KO.BROJKUF=13,  "
					+ "N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))KOREKCIJA " : "";

			// Groups UF rows per invoice: date and RACUN, plus NALOG first when fin_vk is set.
			// When a row comes from promet and the partner's ENTITET is 'INO', the promet partner
			// replaces SIFRAK and the row becomes 'KI'. HAVING drops invoices with no input-tax
			// amounts.
			String sql = "SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID, "
					+ "MAX(IF(N.PROMETID<>0 AND KP.ENTITET = 'INO',COALESCE(P.KOMTID,K.ID),K.ID)) AS SIFRAK,(KO.KONTO)KONTO,SUM(N.DUGUJE) AS DUGUJE,"
					+ (Opcije.verzija.equalsIgnoreCase("B") ? "(N.PDV_DOD)PDV_DOD, "
							: "")
					+ " SUM(N.POTRAZ) AS POTRAZ,(O.SIFRA)ORG,N.RACUN,IF(N.PROMETID<>0 AND KP.ENTITET = 'INO', 'KI', N.UFIF) UFIF,(N.MESECID)MESEC,"
					+ " SUM(IF(KO.BROJKUF=7,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZNDPDV,"
					+ " SUM(IF(KO.BROJKUF=10, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))ULPDV_DA,"
					+ " SUM(IF(KO.BROJKUF=11, N.DUGUJE+N.POTRAZ,N.ULPDV_NE))ULPDV_NE, "
					+ " SUM(IF(KO.BROJKUF=15, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))ULPDV1,"
					+ "COALESCE(KP.ENTITET,' ')ENTITET "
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
					+ " AND N.RACUN<>' '" // koji imaju RN
					+ " AND N.UFIF='UF' AND MESEC.SIFRA=? "
					+ (nalogdo != 0 ? " AND (N.NALOG BETWEEN ? AND ?) " : "")
					+ " AND N.DATD between ? and ? " + " GROUP BY "
					+ (Opcije.fin_vk ? "N.NALOG," : "") + "N.DATD,N.RACUN"
					+ " HAVING (IZNDPDV<>0 OR ULPDV_DA<>0 OR ULPDV_NE<>0)";

			// The extra condition is appended to HAVING, so this first check returns only invoices
			// that have no partner.
			CursorTableModel c_rac = DataCollector.vratiKursorZa(sql
					+ " AND ISNULL(SIFRAK)", params);

			SystemOut.println("ovo iznad je sql za C_RAC");

			// Any invoice without a partner produces the invalid-invoice report and ends the run
			// with nothing posted.
			if (!c_rac.isEmpty()) {

				Map<String, Object> paramsMap = new HashMap<>();

				paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

				new PokreniReport(Opcije.fin_vk ? "finansije/Neispravni_racuniVK"
						: "finansije/Neispravni_racuni", c_rac, paramsMap,
						application);
				return;
			}

			// Same order as params but without the month code, because the next two queries have
			// no month placeholder.
			ArrayList<Object> params1 = new ArrayList<>();
			params1.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				params1.add(godina);

			if (nalogdo != 0) {
				params1.add(nalogod);
				params1.add(nalogdo);
			}

			params1.add(datumod);
			params1.add(datumdo);

			// Second check: PDV-bearing rows (BROJKUF 7, 10 or 13) that have an empty RACUN.
			String SQL1 = "SELECT * FROM nal AS NAL LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID WHERE NAL.SIFRA= ? "
					+ (Opcije.viseGodina ? " AND GODINA=? " : "")
					+ " AND KONT.BROJKUF IN(7,10,13) "
					+ (nalogdo != 0 ? " AND (NALOG BETWEEN ? AND ?) " : "")
					+ " AND DATD>=? AND DATD<=? AND RACUN=''  AND UFIF='UF'";
			c_rac = DataCollector.vratiKursorZa(SQL1, params1);

			if (!c_rac.isEmpty()) {

				Map<String, Object> paramsMap = new HashMap<>();

				paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

				new PokreniReport(Opcije.fin_vk ? "finansije/Neispravni_racuniVK"
						: "finansije/Neispravni_racuni", c_rac, paramsMap,
						application);

				return;
			}

			// Third check: invoices (date and RACUN) that carry more than one distinct partner,
			// with a promet partner taking precedence when there is one.
			SQL1 = "SELECT NAL.RACUN,NAL.DATD,count(DISTINCT (IF(NAL.PROMETID<>0,COALESCE(P.KOMTID,NAL.KOMTID),NAL.KOMTID)))BROJ FROM nal AS NAL "
					+ " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "
					+ " LEFT OUTER JOIN promet AS P ON NAL.PROMETID = P.ID "
					+ " WHERE NAL.SIFRA= ? "
					+ (Opcije.viseGodina ? " AND NAL.GODINA=? " : "")
					+ " AND KONT.BROJKUF IN(7,10,13) " // konta koji
														// nose
														// PDV
					+ (nalogdo != 0 ? " AND (NAL.NALOG BETWEEN ? AND ?) " : "")
					+ " AND NAL.DATD>=? AND NAL.DATD<=? AND (NAL.KOMTID<>0)  AND NAL.UFIF='UF' "
					+ " group by NAL.DATD,NAL.RACUN HAVING BROJ>1";
			c_rac = DataCollector.vratiKursorZa(SQL1, params1);

			if (!c_rac.isEmpty()) {

				// Builds one (DATD =? AND RACUN =?) term per offending invoice, joined with OR.
				// Two offending invoices give "(…) OR (…)" with four parameters in row order.
				SQL1 = "SELECT * FROM nal AS NAL LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID WHERE ";
				params1 = new ArrayList<>();
				for (int i = 0; i < c_rac.getRowCount(); i++) {
					SQL1 += "(DATD =? AND RACUN =?)"
							+ (i < c_rac.getRowCount() - 1 ? " OR " : "");

					params1.add(c_rac.getStringAtCol(i, "DATD"));
					params1.add(c_rac.getStringAtCol(i, "RACUN"));
				}

				c_rac = DataCollector.vratiKursorZa(SQL1, params1);

				if (!c_rac.isEmpty()) {

					Map<String, Object> paramsMap = new HashMap<>();

					paramsMap.put("naziv_preduzeca",
							Procedure.naziv_preduzeca);

					new PokreniReport(
							Opcije.fin_vk ? "finansije/Neispravni_racuniVK"
									: "finansije/Neispravni_racuni", c_rac,
							paramsMap, application);
					return;
				}
			}

			// The posting query is the validated sql. It is ordered by NALOG and RED only when the
			// KNJIZENJE_FIK_KUFKIF_PO_RBR option is on.
			CursorTableModel c_finkuf = DataCollector
					.vratiKursorZa(sql
							+ (opcija_knjizenje_po_nalogu_i_rbr ? " order by N.NALOG,N.RED"
									: ""), params);

			ProgresDijalog oznaka = new ProgresDijalog("Knjiženje",
					"Automatsko knjiženje", "Knjiženje je završeno", 450, 45);

			// One kuf write per grouped invoice. Rows whose month is locked are skipped, but they
			// still advance the progress display.
			for (int i = 0; i < c_finkuf.getRowCount(); i++) {
				dodajUslov("ID", c_finkuf.getIntAtCol(i, "MESEC"));
				// This local variable hides the mesec field, so inside the loop the screen's month
				// code is reached only through this.mesec.
				CursorTableModel mesec = findCol("mesec", "STATUS");
				status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS")
						: false;

				SystemOut.println("***********status" + status);

				if (!status) {
					dodajUslov("ID", c_finkuf.getIntAtCol(i, "SIFRAK"));
					CursorTableModel komt = findCol("komt", "PDV");
					result = !komt.isEmpty();

					// A partner ID with no komt row counts as not PDV-registered.
					komt_pdvw = result ? komt.getBoolEunAtCol("PDV") : false;
					SystemOut.println("***********komt_pdvw-" + komt_pdvw);
					SystemOut.println("***********par_vrsta-" + par_vrsta);

					par_vrsta = c_finkuf.getStringAtCol(i, "UFIF");

					if (Opcije.verzija.equalsIgnoreCase("B"))
						par_pdv_dod = c_finkuf.getStringAtCol(i, "PDV_DOD");

					SystemOut.println("***********par_vrsta-" + par_vrsta);

					par_sifras = c_finkuf.getIntAtCol(i, "SKLAID");
					par_mesec = c_finkuf.getIntAtCol(i, "MESEC");

					par_izndpdv = c_finkuf.getDoubleAtCol(i, "IZNDPDV");
					SystemOut.println("***********par_izndpdv-" + par_izndpdv);

					par_pausal = 0.00;
					par_iznd = 0.00;
					par_ulpdv = 0.00;
					par_ulpdv_da = 0.00;
					par_ulpdv_ne = 0.00;
					par_iznd_ne = 0.00;
					par_iznd_polj = 0.00;
					par_iznd_os = 0.00;

					if (novoform)
						par_korekcija = c_finkuf.getDoubleAtCol(i, "KOREKCIJA");

					par_vrprom = "FN";

					// A non-registered partner on a non-KI invoice has no deductible input tax, so
					// the whole IZNDPDV amount is written both to IZND and to IZND_NE.
					if (!komt_pdvw
							&& !c_finkuf.getStringAtCol(i, "UFIF")
									.equalsIgnoreCase("KI")) {
						par_iznd = par_izndpdv;
						par_iznd_ne = c_finkuf.getDoubleAtCol(i, "IZNDPDV");
					} else {
						if (c_finkuf.getDoubleAtCol(i, "ULPDV_DA") != 0)
							par_ulpdv_da = c_finkuf.getDoubleAtCol(i,
									"ULPDV_DA");

						if (c_finkuf.getDoubleAtCol(i, "ULPDV_NE") != 0)
							par_ulpdv_ne = c_finkuf.getDoubleAtCol(i,
									"ULPDV_NE");

						par_ulpdv = par_ulpdv_da + par_ulpdv_ne
								+ c_finkuf.getDoubleAtCol(i, "ULPDV1");

						par_iznd = NumberUtil.round(
								c_finkuf.getDoubleAtCol(i, "IZNDPDV")
										- par_ulpdv, 2);
					}

					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

					if(Opcije.viseGodina){
						dodajUslov("GODINA", godina);
					}

					dodajUslov("VRSTA", c_finkuf.getStringAtCol(i, "UFIF"));
					dodajUslov("DATUM",
							Util.dateToSQLDate(c_finkuf.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));
					dodajUslov("KOMTID", c_finkuf.getStringAtCol(i, "SIFRAK"));
					// Looks for an existing book row for this invoice and partner. The result
					// decides whether a new REDBROJ is assigned.
					CursorTableModel kuf = readTab("kuf");
					result = !kuf.isEmpty();
					int pom_max_redbroj = 0;

					// Only new rows consume a number, from the KI or the UF counter depending on
					// UFIF. The counters live in local variables, so numbering runs on within one
					// button press.
					if (!result) {

						if (c_finkuf.getStringAtCol(i, "UFIF")
								.equalsIgnoreCase("KI")) {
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
					// For KI rows, ULPDV is added back to both IZND and IZNDPDV. In the example
					// above, IZND returns from 100 to 117.
					if (c_finkuf.getStringAtCol(i, "UFIF")
							.equalsIgnoreCase("KI")) {
						par_iznd += par_ulpdv;
						par_izndpdv += par_ulpdv;
					}

					// The key conditions are added again for the insertTab call, so it matches the
					// same row that readTab looked for.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					
					if(Opcije.viseGodina){
						dodajUslov("GODINA", godina);
					}
					
					dodajUslov("VRSTA", c_finkuf.getStringAtCol(i, "UFIF"));
					dodajUslov("DATUM",
							Util.dateToSQLDate(c_finkuf.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));
					dodajUslov("KOMTID", c_finkuf.getStringAtCol(i, "SIFRAK"));

					// REDBROJ is written only for new rows, so an existing row keeps its number.
					// With DODATAKPOPREDUZECU 34, the invoice's NALOG number is used instead of
					// the counter.
					if (!result) {
						dodajUpis("REDBROJ", opcijVodovodBijeljina ? c_finkuf
								.getIntAtCol(i, "NALOG") : pom_max_redbroj);
					}

					// An invoice with no gross amount never carries a net amount.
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

					dodajUpis("SIFKOR", Procedure.sifra_korisnika);

					insertTab("kuf");

					// The prefix is added only when a new book row was numbered. It puts "KUF "
					// and the UF counter in front of the description of the invoice's nal rows.
					if (!result
							&& Opcija
									.ukljuceno(Opcija.KNJIZENJA_FIN_KUFKIF_RBR_U_OPIS)) {
						dodajUslov("SIFRA", Procedure.sifra_preduzeca);
						
						if(Opcije.viseGodina){
							dodajUslov("GODINA", godina);
						}
						
						dodajUslov("UFIF", c_finkuf.getStringAtCol(i, "UFIF"));
						dodajUslov("DATD",
								Util.dateToSQLDate(c_finkuf
										.getDateAtCol(i, "DATD")));
						dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));

						// With the counter at 42 and OPIS "Racun", the result is "KUF 42 Racun".
						dodajUpis("OPIS", "KUF " + max_redbroj + " "
								+ c_finkuf.getStringAtCol(i, "OPIS"));
						result = insertTab("nal");
					}
				}

				oznaka.postaviPoruku("Stavka: " + (i + 1) + " od "
						+ c_finkuf.getRowCount());
				// Integer percentage. With 3 rows the steps are 33, 66 and 100. The loop body runs
				// only when getRowCount is above 0, so the division never meets 0.
				oznaka.postaviProcenat((((i + 1) * 100) / c_finkuf.getRowCount()));
			}

			// The frame closes after a completed run. Early returns for invalid invoices leave it
			// open.
			oznaka.zatvori();
			dispose();
		} // *********************************************************************************************
		// KIF
		// *********************************************************************************************

		if (aName.equalsIgnoreCase("Knjiženje u knjigu KIF-a") || aName.equalsIgnoreCase("Knjiženje u knjigu KA")) {

			// KIF and KA share this branch. The button label picks UFIF and VRSTA 'IF' or 'KA'.
			boolean potvrda;
			potvrda = SwingUtil.izmjenaPotvrdjena(this,
					"Da li ste sigurni da želite knjiženje u KIF?");

			if (!potvrda) {
				SwingUtil.setFocusTo(txtDatumod);
				return;
			}

			boolean komt_pdvw = true;
			String komt_entitetw = "";
			int NalKufMesec = this.mesec;
			int max_redbroj = 0;
			int par_sifras = 0;
			int par_mesec = 0;
			int par_sifrak = 0;
			double par_izpdv = 0.00;
			double par_iz_interna = 0.00;
			double par_iz_izvoz = 0.00;
			double par_izpdv_ne = 0.00;
			double par_osnovica = 0.00;
			double par_pdv = 0.00;
			double par_osnovicane = 0.00;
			double par_pdv_ne = 0.00;
			double par_pdv_bh = 0.00;
			double par_pdv_rs = 0.00;
			double par_pdv_bc = 0.00;
			String par_vrprom = "";
			String par_pdv_dod = "";
			String par_gotovina = "";

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			
			if(Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}
			
			// Unlike KUF, the KIF counter is filtered by GODINA when viseGodina is set. It starts
			// at 1 when no row comes back.
			dodajUslov("VRSTA", aName.equalsIgnoreCase("Knjiženje u knjigu KIF-a") ? "IF" : "KA");
			CursorTableModel c_maxrbr = findCol("kif", "MAX(REDBROJ)AS REDBROJ");

			boolean result = !c_maxrbr.isEmpty();
			max_redbroj = result ? c_maxrbr
					.getIntAtCol("REDBROJ") : 1;

			SystemOut.println("***********MAX-"
					+ c_maxrbr.getIntAtCol("REDBROJ"));
			SystemOut.println("***********MAX-max_redbroj"
					+ max_redbroj);

			// Placeholder order: firm, GODINA when viseGodina is set, month code, the order range
			// when nalogdo is not 0, then the dates.
			ArrayList<Object> params = new ArrayList<>();
			params.add(Procedure.sifra_preduzeca);
			
			if(Opcije.viseGodina){
				params.add(godina);
			}
			
			params.add(NalKufMesec);
			if (nalogdo != 0) {
				params.add(nalogod);
				params.add(nalogdo);
			}
			
			params.add(new java.sql.Date(datumod.getTime()));
			params.add(new java.sql.Date(datumdo.getTime()));

			// With the 335 option, rows on konto 2811 contribute partner 0 to the MAX, so they
			// cannot supply the invoice's partner.
			String sql_max = opcija_dragstes ? 
					" MAX(IF(KO.KONTO <> '2811', IF(N.PROMETID<>0,COALESCE(P.KOMTID,N.KOMTID),N.KOMTID), 0))"
					: " MAX(IF(N.PROMETID<>0,COALESCE(P.KOMTID,N.KOMTID),N.KOMTID))";
			
			// With DODATAKPOPREDUZECU 1, IZPDV sums only DUGUJE. With the 335 option, OSNOVICA for
			// partner codes of 70000 or more is gross minus gross·17/117 (117 gives 100). For
			// partner 0 it is PDV/17·100 (17 gives 100), and all other cases use the plain BROJKUF
			// 10 sum. OSN_REGRESS is 'R' in the first two cases.
			String sql = "SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID," +
					     sql_max + " AS SIFRAK,(KO.KONTO)KONTO,SUM(N.DUGUJE) AS DUGUJE,N.RACUN,"
					+ (Opcije.verzija.equalsIgnoreCase("B") ? "(N.PDV_DOD)PDV_DOD,"
							+ "COALESCE(O.ENTITET,'') ORG_ENTITET, "
							: "")
					+ " SUM(N.POTRAZ) AS POTRAZ,(O.SIFRA)ORG,N.RACUN,N.UFIF,(M.ID)MESEC,"
					+ (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1 ? 
							" SUM(IF(KO.BROJKUF=6,  N.DUGUJE,N.DUGUJE-N.DUGUJE))IZPDV,"
							: " SUM(IF(KO.BROJKUF=6,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZPDV,")
					+ " SUM(IF(KO.BROJKUF=8,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZPDVINO,"
					+ " SUM(IF(KO.BROJKUF=20,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))BEZPDV,"
					+ (!opcija_dragstes ?
							" SUM(IF(KO.BROJKUF=10, N.POTRAZ-N.DUGUJE,N.DUGUJE-N.DUGUJE))OSNOVICA,"
							: " ROUND(IF((SELECT KK.SIFRA FROM komt AS KK WHERE ID = MAX(IF(N.PROMETID<>0,COALESCE(P.KOMTID,N.KOMTID),N.KOMTID))) >= 70000, "
							+ " SUM(IF(KO.BROJKUF=6,N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE)) - " //OSNOVICA + PDV
							+ " (SUM(IF(KO.BROJKUF=6,N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE)) * 17 / 117), "
							+ " IF(MAX(IF(N.PROMETID<>0,COALESCE(P.KOMTID,N.KOMTID),N.KOMTID)) = 0, " //MEDJUNARODNI OSNOVICA
							+ " (SUM(IF(KO.BROJKUF=11, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))/17*100), "
							+ " SUM(IF(KO.BROJKUF=10, N.POTRAZ-N.DUGUJE,N.DUGUJE-N.DUGUJE)))), 2) OSNOVICA, ")
							+ " SUM(IF(KO.BROJKUF=11, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDV"
							+ (opcija_dragstes ?
									" , IF((SELECT KK.SIFRA FROM komt AS KK WHERE ID = MAX(IF(N.PROMETID<>0,COALESCE(P.KOMTID,N.KOMTID),N.KOMTID))) >= 70000 " //REGRES
									+ "OR MAX(IF(N.PROMETID<>0,COALESCE(P.KOMTID,N.KOMTID),N.KOMTID)) = 0, 'R', 'N') AS OSN_REGRESS "
									: "")
							+ " FROM nal AS N"
					+ " LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID"
					+ " LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID"
					+ " LEFT OUTER JOIN org AS O ON N.ORGID=O.ID"
					+ " LEFT OUTER JOIN mesec AS M ON N.MESECID=M.ID"
					+ " LEFT OUTER JOIN promet AS P ON N.PROMETID = P.ID"
					+ " WHERE N.SIFRA= ? "
					+ (Opcije.viseGodina ? " AND N.GODINA=? " : "")
					+ " AND N.RACUN<>' ' " // koji imaju RN
					+ " AND N.UFIF=" + (aName.equalsIgnoreCase("Knjiženje u knjigu KIF-a") ? "'IF'"
							: "'KA'")
					+ " AND M.SIFRA=?"
					+ (nalogdo != 0 ? " AND (N.NALOG BETWEEN ? AND ?) " : "")
				    + " AND N.DATD between ? and ? "
					+ " GROUP BY "
					+ (Opcije.fin_vk ? "N.NALOG," : "") // posle
														// dokumetna
														// dodaje
														// NALOG
					+ "N.DATD,0+N.RACUN,0+SUBSTRING(N.RACUN,INSTR(N.RACUN, '-')+1),N.RACUN"
					+ " HAVING (IZPDV<>0 OR IZPDVINO<>0 OR OSNOVICA<>0 OR PDV<>0)";

			// Unbalanced invoices, where the gross totals differ from base plus tax, are reported.
			// Unlike KUF, the user may confirm and post anyway.
			CursorTableModel c_rac = DataCollector.vratiKursorZa(sql
					+ " AND (IZPDV+IZPDVINO)<>(OSNOVICA+PDV)", params);

			SystemOut.println("ovo iznad je sql za C_RAC");

			if (!c_rac.isEmpty()) {

				Map<String, Object> paramsMap = new HashMap<>();

				paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

				new PokreniReport(Opcije.fin_vk ? "finansije/Neispravni_racuni_kifVK"
						: "finansije/Neispravni_racuni_kif", c_rac,
						paramsMap, application);

				potvrda = SwingUtil.izmjenaPotvrdjena(this,
						"Neki računi nisu korektno knjiženi u finansije.");

				if (!potvrda)
					return;
			}

			CursorTableModel c_finkif = DataCollector
					.vratiKursorZa(sql
							+ (opcija_knjizenje_po_nalogu_i_rbr ? " order by N.NALOG,N.RED"
									: ""), params);

			ProgresDijalog oznaka = new ProgresDijalog("Knjiženje",
					"Automatsko knjiženje", "Knjiženje je završeno", 450, 45);

			for (int i = 0; i < c_finkif.getRowCount(); i++) {
				
				// OSNOVICA is recomputed as IZPDV − PDV − BEZPDV, rounded to 2 decimals (117 − 17
				// − 0 = 100). With the 335 option only 'N' rows are recomputed, which keeps the
				// SQL values for 'R' rows. The balance check above still used the SQL values.
				if(opcija_dragstes && c_finkif.getTextStringAtCol(i, "OSN_REGRESS")
						.equalsIgnoreCase("N")){
					c_finkif.setValueAt(NumberUtil.round( 
							c_finkif.getDoubleAtCol(i, "IZPDV") 
							- c_finkif.getDoubleAtCol(i, "PDV") 
							- c_finkif.getDoubleAtCol(i, "BEZPDV"), 2), i, "OSNOVICA");
				}
				
				if(!opcija_dragstes)// osnovicu uvijek treba prilagoditi
				c_finkif.setValueAt(NumberUtil.round( c_finkif.getDoubleAtCol(i, "IZPDV") 
						- c_finkif.getDoubleAtCol(i, "PDV") 
						- c_finkif.getDoubleAtCol(i, "BEZPDV"), 2), i, "OSNOVICA");
						
				dodajUslov("ID", c_finkif.getIntAtCol(i, "MESEC"));
				CursorTableModel mesec = findCol("mesec", "STATUS");
				status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS")
						: false;

				// Rows in a locked month write nothing.
				if (!status) {
					// A registered partner supplies the PDV flag. Partner 0 means a cash sale,
					// which is treated as not registered. komt_entitetw is read here but only
					// printed.
					if (c_finkif.getIntAtCol(i, "SIFRAK") != 0) {
						dodajUslov("ID", c_finkif.getIntAtCol(i, "SIFRAK"));
						CursorTableModel komt = readTab("komt");
						komt_pdvw = komt.getBoolEunAtCol("PDV");
						SystemOut.println("***********dakomt_pdvw" + komt_pdvw);

						komt_entitetw = komt.getStringAtCol("ENTITET");
					} else {

						komt_pdvw = false;
						SystemOut.println("***********nekomt_pdvw" + komt_pdvw);

						komt_entitetw = "";
					}

					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					
					if(Opcije.viseGodina){
						dodajUslov("GODINA", godina);
					}
					
					dodajUslov("VRSTA", c_finkif.getStringAtCol(i, "UFIF"));
					dodajUslov("DATUM",
							Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));
					CursorTableModel kif = readTab("kif");
					result = !kif.isEmpty();

					par_sifras = c_finkif.getIntAtCol(i, "SKLAID");
					par_mesec = c_finkif.getIntAtCol(i, "MESEC");
					par_gotovina = "";
					par_sifrak = 0;

					par_izpdv = c_finkif.getDoubleAtCol(i, "IZPDV");
					
					// With the 335 option, a cash invoice's gross is rebuilt from the adjusted
					// base plus tax.
					if(opcija_dragstes && c_finkif.getIntAtCol(i, "SIFRAK") == 0){
						par_izpdv = NumberUtil.round(c_finkif.getDoubleAtCol(i, "OSNOVICA")
									+ c_finkif.getDoubleAtCol(i, "PDV"), 2);
					}
						
					par_iz_interna = 0.00;
					par_iz_izvoz = c_finkif.getDoubleAtCol(i, "IZPDVINO");

					par_izpdv_ne = 0.00;
					par_osnovica = 0.00;
					par_pdv = 0.00;
					par_osnovicane = 0.00;
					par_pdv_ne = 0.00;
					par_pdv_bh = 0.00;
					par_pdv_rs = 0.00;
					par_pdv_bc = 0.00;
					par_vrprom = "FN";

					par_pdv_dod = c_finkif.getStringAtCol(i, "PDV_DOD");

					// A cash invoice is marked GOTOVINA "G" and written with KOMTID 0.
					if (c_finkif.getIntAtCol(i, "SIFRAK") == 0) {
						par_gotovina = "G";

						SystemOut.println("***********GG");
						SystemOut.println("***********KIF-PDV"
								+ c_finkif.getDoubleAtCol(i, "PDV"));
					} else {
						par_sifrak = c_finkif.getIntAtCol(i, "SIFRAK");
					}

					// Registered partners get OSNOVICA and PDV. All others get OSNOVICANE and
					// PDV_NE, and their tax is also split by entity below.
					if (komt_pdvw) {
						par_osnovica = c_finkif.getDoubleAtCol(i, "OSNOVICA");
						SystemOut
								.println("***********par_osnovica"
										+ c_finkif
												.getDoubleAtCol(i, "OSNOVICA"));

						par_pdv = c_finkif.getDoubleAtCol(i, "PDV");

					} else {
						par_osnovicane = c_finkif.getDoubleAtCol(i, "OSNOVICA");
						SystemOut
								.println("***********else--par_osnovicane"
										+ c_finkif
												.getDoubleAtCol(i, "OSNOVICA"));

						par_pdv_ne = c_finkif.getDoubleAtCol(i, "PDV");

						SystemOut
								.println("**********komt_entitetw.length()>0="
										+ (komt_entitetw.length() > 0));

						// In version B a non-empty org entity decides the split: FBH gives PDV_BH
						// and RS gives PDV_RS. Konto 4731 or BD gives PDV_BC. Otherwise the firm's
						// own entity decides.
						if (Opcije.verzija.equalsIgnoreCase("B")
								&& c_finkif.getStringAtCol(i, "ORG_ENTITET")
										.length() > 0) {
							SystemOut.println("***********ORG_ENTITET"
									+ c_finkif.getStringAtCol(i, "ORG_ENTITET"));

							if (c_finkif.getStringAtCol(i, "ORG_ENTITET")
									.equalsIgnoreCase("FBH"))
								par_pdv_bh = c_finkif.getDoubleAtCol(i, "PDV");

							if (c_finkif.getStringAtCol(i, "ORG_ENTITET")
									.equalsIgnoreCase("RS")) {
								par_pdv_rs = c_finkif.getDoubleAtCol(i, "PDV");
								// With the 335 option, tax on konto 4731 is kept out of PDV_RS, so
								// it lands only in PDV_BC.
								if(opcija_dragstes
										&& c_finkif.getStringAtCol(i, "KONTO")
										.equalsIgnoreCase("4731"))
									par_pdv_rs = 0;
							}

							if (c_finkif.getStringAtCol(i, "KONTO")
									.equalsIgnoreCase("4731")
									|| c_finkif.getStringAtCol(i, "ORG_ENTITET")
											.equalsIgnoreCase("BD"))
								par_pdv_bc = c_finkif.getDoubleAtCol(i, "PDV");

						} else {

							if (Procedure.entitet_preduzeca
									.equalsIgnoreCase("FBH"))
								par_pdv_bh = c_finkif.getDoubleAtCol(i, "PDV");

							if (Procedure.entitet_preduzeca
									.equalsIgnoreCase("RS")){
								par_pdv_rs = c_finkif.getDoubleAtCol(i, "PDV");
								
								if(opcija_dragstes && c_finkif
										.getStringAtCol(i, "KONTO").equalsIgnoreCase("4731")){
									par_pdv_rs = 0;
								}
							}

							// In this fallback, konto 4731 leads to PDV_BC only with the 335
							// option.
							if((opcija_dragstes && c_finkif
									.getStringAtCol(i, "KONTO").equalsIgnoreCase("4731"))
									|| Procedure.entitet_preduzeca
											.equalsIgnoreCase("BD"))
								par_pdv_bc = c_finkif.getDoubleAtCol(i, "PDV");

						}
					}

					// The counter is raised for every new row, so REDBROJ values follow loop
					// order.
					if (!result) {
						max_redbroj++;

					}

					// RACUN characters at index 3 and 4 choose the kind of document, so "123IZ45"
					// gives "IZ". "IZ" moves the whole gross into IZ_IZVOZ. "UV", or "M" at index
					// 3, moves it all into IZPDV_NE. The "UV"/"M" test runs second and overrides
					// "IZ". A RACUN too short for these positions matches none of them.
					if(opcijaPrijemTransport){
						if (c_finkif.getStringAtCol(i, "RACUN")
								.regionMatches(true, 3, "IZ", 0, 2)) {
							par_iz_izvoz = c_finkif
									.getDoubleAtCol(i, "IZPDVINO")
									+ c_finkif.getDoubleAtCol(i, "IZPDV");
							par_izpdv_ne = 0.00;
							par_izpdv = 0.00;
							par_osnovica = 0.00;
							par_osnovicane = 0.00;

						} else {
							par_iz_izvoz = 0.00;
							par_izpdv_ne = c_finkif
									.getDoubleAtCol(i, "IZPDVINO");
						}

						if (c_finkif.getStringAtCol(i, "RACUN")
								.regionMatches(true, 3, "UV", 0, 2)
								|| c_finkif.getStringAtCol(i, "RACUN")
										.regionMatches(true, 3, "M", 0, 1)) {
							par_izpdv = 0.00;
							par_osnovica = 0.00;
							par_osnovicane = 0.00;
							par_izpdv_ne = 0.00;
							par_iz_izvoz = 0.00;

							par_izpdv_ne = c_finkif.getDoubleAtCol(i, "IZPDV")
									+ c_finkif.getDoubleAtCol(i, "IZPDVINO");
						}
					}
					
					// za regres se IZPDV_NE uzima iz negativnog duguja racuna u mjesecu,
					// a osnovica se racuna iz PDV-a od 17%
					if(opcija_dragstes
							&& c_finkif.getTextStringAtCol(i, "OSN_REGRESS")
							.equalsIgnoreCase("R")){
						// The parameter order must match the placeholders: firm, GODINA if
						// viseGodina, month, partner, RACUN.
						// MONTH(DATD) is compared with the month code taken from the screen.
						ArrayList<Object> params_regres = new ArrayList<>();
						params_regres.add(Procedure.sifra_preduzeca);
						if (Opcije.viseGodina)
							params_regres.add(godina);
						params_regres.add(this.mesec);
						params_regres.add(par_sifrak);
						params_regres.add(c_finkif.getStringAtCol(i, "RACUN"));
						
						String sql_regres = "SELECT DUGUJE FROM nal WHERE DUGUJE < 0 "
								+ "AND SIFRA = ? "
								+ (Opcije.viseGodina ? "AND GODINA = ? " : "")
						 		+ "AND MONTH(DATD) = ? AND KOMTID = ? AND RACUN = ?";
						 
						CursorTableModel rs_regres =
								DataCollector.vratiKursorZa(sql_regres, params_regres);
						
						// Only the first returned DUGUJE is used, negated, so -50 gives 50. No row
						// gives 0. The base is rebuilt from par_pdv, which is non-zero only for
						// registered partners (17 gives 100).
						par_izpdv_ne = !rs_regres.isEmpty() ? 
								rs_regres.getDoubleAtCol("DUGUJE") * - 1 : 0.00;
								par_osnovica = NumberUtil.round(par_pdv / 17 * 100, 2);
					}

					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					
					if(Opcije.viseGodina){
						dodajUslov("GODINA", godina);
					}
					
					dodajUslov("VRSTA", c_finkif.getStringAtCol(i, "UFIF"));
					dodajUslov("DATUM",
							Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));

					if (!result) {
						dodajUpis("REDBROJ", opcijVodovodBijeljina? c_finkif.getIntAtCol(i, "NALOG") : max_redbroj);
					}

					dodajUpis("MESECID", par_mesec);
					dodajUpis("SKLAID", par_sifras);
					dodajUpis("KOMTID", par_sifrak);
					
					// Without the transport option, export gross is added into IZPDV. With IZPDV
					// 100 and IZ_IZVOZ 20 this writes 120, and IZ_IZVOZ is still written as 20.
					if(opcijaPrijemTransport){
						dodajUpis("IZPDV", par_izpdv);
					}else{
						dodajUpis("IZPDV", par_izpdv + par_iz_izvoz);
					}
					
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

					dodajUpis("SIFKOR", Procedure.sifra_korisnika);

					insertTab("kif");

					// For newly numbered rows, "KIF n " is put in front of the OPIS of every nal
					// row of the invoice.
					if (!result
							&& Opcija
									.ukljuceno(Opcija.KNJIZENJA_FIN_KUFKIF_RBR_U_OPIS)) {
						
						ArrayList<Object> paramsUpdate = new ArrayList<>();
						
						paramsUpdate.add(Procedure.sifra_preduzeca);
						
						if(Opcije.viseGodina)
							paramsUpdate.add(godina);
						
						paramsUpdate.add(c_finkif.getStringAtCol(i, "UFIF"));
						paramsUpdate.add(Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
						paramsUpdate.add(c_finkif.getStringAtCol(i, "RACUN"));
						
						DataDoCode.izvrsiKod("UPDATE nal SET OPIS = CONCAT('KIF "
								+ max_redbroj + " ', OPIS) "
								+ " WHERE SIFRA = ? "
								+ (Opcije.viseGodina ? " AND GODINA=? " : "")
								+" AND UFIF = ? AND DATD = ? AND RACUN = ?", paramsUpdate);
					}

				}

				oznaka.postaviPoruku("Stavka: " + (i + 1) + " od "
						+ c_finkif.getRowCount());
				oznaka.postaviProcenat((((i + 1) * 100) / c_finkif.getRowCount()));
			}

			oznaka.zatvori();
			dispose();

		}

		// ******************************KNJIZENJE U KNJIGU KV
		// ******************************************
		if (aName.equalsIgnoreCase("Knjiženje u knjigu KV")) {

			boolean potvrda;
			potvrda = SwingUtil.izmjenaPotvrdjena(this,
					"Da li ste sigurni da želite knjiženje u KV?");

			if (!potvrda) {
				SwingUtil.setFocusTo(txtDatumod);
				return;
			}

			boolean komt_pdvw = true;
			int NalKufMesec = this.mesec;
			int max_redbroj = 0;
			int par_sifras = 0;
			int par_mesec = 0;
			int par_sifrak = 0;
			double par_izpdv = 0.00;
			double par_iz_interna = 0.00;
			double par_iz_izvoz = 0.00;
			double par_izpdv_ne = 0.00;
			double par_osnovica = 0.00;
			double par_pdv = 0.00;
			double par_osnovicane = 0.00;
			double par_pdv_ne = 0.00;
			double par_pdv_bh = 0.00;
			double par_pdv_rs = 0.00;
			double par_pdv_bc = 0.00;
			String par_vrprom = "";
			String par_pdv_dod = "";
			String par_gotovina = "";

			// KV branch. It uses no GODINA, no order range and no invalid-invoice checks. The
			// counter for VRSTA 'KV' starts at 1 when no row comes back.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("VRSTA", "KV");
			CursorTableModel c_maxrbr = findCol("kif", "MAX(REDBROJ)AS REDBROJ");

			boolean result = !c_maxrbr.isEmpty();
			max_redbroj = result ? c_maxrbr
					.getIntAtCol("REDBROJ") : 1;

			SystemOut.println("***********MAX-"
					+ c_maxrbr.getIntAtCol("REDBROJ"));
			SystemOut.println("***********MAX-max_redbroj"
					+ max_redbroj);

			// Placeholder order: firm, month code, date from, date to.
			ArrayList<Object> params = new ArrayList<>();
			params.add(Procedure.sifra_preduzeca);
			params.add(NalKufMesec);
			params.add(new java.sql.Date(datumod.getTime()));
			params.add(new java.sql.Date(datumdo.getTime()));

			// Groups KV rows per invoice. OSLOBODJENO sums the BROJKUF 9 rows, and OSNOVICA sums
			// the BROJKUF 10 rows (DUGUJE+POTRAZ) before it is recomputed in the loop.
			String sql = "SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID, "
					+ "MAX(N.KOMTID) AS SIFRAK,(KO.KONTO)KONTO,SUM(N.DUGUJE) AS DUGUJE,N.RACUN,"
					+ (Opcije.verzija.equalsIgnoreCase("B") ? "(N.PDV_DOD)PDV_DOD,"
							+ "COALESCE(O.ENTITET,'') ORG_ENTITET, "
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
					+ " AND N.UFIF='KV' AND M.SIFRA=?"
					+ " AND N.DATD between ? and ? "
					+ " GROUP BY "
					+ (Opcije.fin_vk ? "N.NALOG," : "")
					+ "N.DATD,N.RACUN"
					+ " HAVING (IZPDV<>0 OR OSNOVICA<>0 OR PDV<>0)";

			CursorTableModel c_finkif = DataCollector.vratiKursorZa(sql, params);

			ProgresDijalog oznaka = new ProgresDijalog("Knjiženje",
					"Automatsko knjiženje", "Knjiženje je završeno", 450, 45);

			for (int i = 0; i < c_finkif.getRowCount(); i++) {
				// Base is gross minus tax minus exempt, rounded to 2 decimals. With 130, 17 and 13
				// it is 100.
				c_finkif.setValueAt(
						(NumberUtil.round(c_finkif.getDoubleAtCol(i, "IZPDV")
								- c_finkif.getDoubleAtCol(i, "PDV") - c_finkif
								.getDoubleAtCol(i, "OSLOBODJENO"), 2)), i,
						"OSNOVICA");
				dodajUslov("ID", c_finkif.getIntAtCol(i, "MESEC"));
				CursorTableModel mesec = findCol("mesec", "STATUS");
				status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS")
						: false;

				if (!status) {
					if (c_finkif.getIntAtCol(i, "SIFRAK") != 0) {
						dodajUslov("ID", c_finkif.getIntAtCol(i, "SIFRAK"));
						CursorTableModel komt = readTab("komt");
						komt_pdvw = komt.getBoolEunAtCol("PDV");
						SystemOut.println("***********dakomt_pdvw" + komt_pdvw);
					} else {
						komt_pdvw = false;
						SystemOut.println("***********nekomt_pdvw" + komt_pdvw);
					}

					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("VRSTA", c_finkif.getStringAtCol(i, "UFIF"));
					dodajUslov("DATUM",
							Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));
					CursorTableModel kif = readTab("kif");
					result = !kif.isEmpty();

					par_sifras = c_finkif.getIntAtCol(i, "SKLAID");
					par_mesec = c_finkif.getIntAtCol(i, "MESEC");
					par_gotovina = "";
					par_sifrak = 0;
					par_izpdv = c_finkif.getDoubleAtCol(i, "IZPDV");
					par_iz_interna = 0.00;
					par_iz_izvoz = 0.00;
					// The exempt amount is written as IZPDV_NE.
					par_izpdv_ne = c_finkif.getDoubleAtCol(i, "OSLOBODJENO");
					par_osnovica = 0.00;
					par_pdv = 0.00;
					par_osnovicane = 0.00;
					par_pdv_ne = 0.00;
					par_pdv_bh = 0.00;
					par_pdv_rs = 0.00;
					par_pdv_bc = 0.00;
					par_vrprom = "FN";

					if (Opcije.verzija.equalsIgnoreCase("B"))
						par_pdv_dod = c_finkif.getStringAtCol(i, "PDV_DOD");

					// A cash invoice first puts its tax into PDV_RS. Cash counts as not
					// registered, so the entity split below may set PDV_RS again or leave it.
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
						par_osnovica = c_finkif.getDoubleAtCol(i, "OSNOVICA");
						SystemOut
								.println("***********par_osnovica"
										+ c_finkif
												.getDoubleAtCol(i, "OSNOVICA"));

						par_pdv = c_finkif.getDoubleAtCol(i, "PDV");
						SystemOut.println("***********par_pdv"
								+ c_finkif.getDoubleAtCol(i, "PDV"));
					} else {
						par_osnovicane = c_finkif.getDoubleAtCol(i, "OSNOVICA");
						SystemOut
								.println("***********else--par_osnovicane"
										+ c_finkif
												.getDoubleAtCol(i, "OSNOVICA"));

						par_pdv_ne = c_finkif.getDoubleAtCol(i, "PDV");
						SystemOut.println("***********else--par_pdv_ne"
								+ c_finkif.getDoubleAtCol(i, "PDV"));

						if (Opcije.verzija.equalsIgnoreCase("B")
								&& c_finkif.getStringAtCol(i, "ORG_ENTITET")
										.length() > 0) {
							if (c_finkif.getStringAtCol(i, "ORG_ENTITET")
									.equalsIgnoreCase("FBH"))
								par_pdv_bh = c_finkif.getDoubleAtCol(i, "PDV");

							if (c_finkif.getStringAtCol(i, "ORG_ENTITET")
									.equalsIgnoreCase("RS"))
								par_pdv_rs = c_finkif.getDoubleAtCol(i, "PDV");

							if (c_finkif.getStringAtCol(i, "ORG_ENTITET")
									.equalsIgnoreCase("BD"))
								par_pdv_bc = c_finkif.getDoubleAtCol(i, "PDV");

						} else {

							if (Procedure.entitet_preduzeca
									.equalsIgnoreCase("FBH"))
								par_pdv_bh = c_finkif.getDoubleAtCol(i, "PDV");

							if (Procedure.entitet_preduzeca
									.equalsIgnoreCase("RS"))
								par_pdv_rs = c_finkif.getDoubleAtCol(i, "PDV");

							if (Procedure.entitet_preduzeca
									.equalsIgnoreCase("BD"))
								par_pdv_bc = c_finkif.getDoubleAtCol(i, "PDV");

						}
					}

					// Only new rows get a number, as in the other books.
					int pom_max_redbroj = 0;
					if (!result) {
						max_redbroj++;
						pom_max_redbroj = max_redbroj;
						SystemOut.println("***********max_redbroj"
								+ max_redbroj);
						SystemOut.println("***********par_redbroj"
								+ max_redbroj);
					}

					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("VRSTA", c_finkif.getStringAtCol(i, "UFIF"));
					dodajUslov("DATUM",
							Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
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

					dodajUpis("SIFKOR", Procedure.sifra_korisnika);

					result = insertTab("kif");
				}

				oznaka.postaviPoruku("Stavka: " + (i + 1) + " od "
						+ c_finkif.getRowCount());
				oznaka.postaviProcenat((((i + 1) * 100) / c_finkif.getRowCount()));
			}

			oznaka.zatvori();
			dispose();
		}

	}

	/**
	 * Checks the fields in screen order and returns true as soon as the checks reach aControl.
	 * This way a field losing focus is checked only against the fields before it, while
	 * printPressed checks them all.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		// The month field is checked by NazivPoKljucuListener while it loses focus, so its own
		// check returns here.
		if (aControl == txtMesec)
			return true;
		if(mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru " + Nazivi.mjeseca(false) + ".");
			 SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
			
		// The month is looked up by code, and also by firm when Opcije.mesecpred is set. A missing
		// row counts as unlocked.
		if (mesec != 0) {
			if (Opcije.mesecpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("SIFRA", mesec);
			CursorTableModel rs = findCol("mesec", "STATUS");
			status = !rs.isEmpty() ? rs.getBoolEunAtCol("STATUS") : false;

			SystemOut.println("status22222***********************" + status);

			// An empty name means no month matched. This is reported with the same "locked"
			// message as a closed month.
			if (txtMesecNatpis.getText().length() == 0 || status) {
				SystemOut.println("status***********************" + status);
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " je zaključan.");
				SwingUtil.setFocusTo(txtMesec, true);
				return false;
			}
		}

		// Order numbers have no check beyond the digit-only document.
		if (aControl == txtNalogod)
			return true;
		if (aControl == txtNalogdo)
			return true;
		if (aControl == txtDatumod)
			return true;
		if (datumod == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite početni datum za knjiženje.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}

		if (aControl == txtDatumdo)
			return true;
		if (datumdo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji datum za knjiženje.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		// Equal dates pass, so a single-day range is allowed.
		if (datumod.after(datumdo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		return true;
	}

}
