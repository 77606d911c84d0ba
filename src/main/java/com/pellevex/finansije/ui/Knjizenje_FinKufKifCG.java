/*
 * Posts ledger lines from the nal table into the VAT purchase book (kuf_cg) or the VAT sales book
 * (kif_cg) for one month code, an optional order range and a document-date range. printPressed
 * validates the form through unosIspravanDo, which re-reads the fields with saEkrana, and then
 * picks a branch from the button caption it receives as aName. The purchase branch first runs
 * three consistency queries and stops with a Neispravni_racuni report if any returns rows.
 * Otherwise both branches group lines per invoice, skip locked months and insert one book row per
 * invoice with a running REDBROJ. Filter and value pairs are set with dodajUslov and dodajUpis
 * right before each findCol, readTab or insertTab call.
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

/**
 * The inherited frame builds the window from initComponents and the layoutComponents hooks, and
 * routes button presses to printPressed.
 */
public class Knjizenje_FinKufKifCG extends IzvjestajFrame {
	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtMesec, txtMesecNatpis;
	private JTextField txtNalogod, txtNalogdo;
	private JTextField txtDatumod, txtDatumdo;

	/**
	 * Month code from txtMesec; 0 when the field is empty or not a number, which unosIspravanDo
	 * rejects.
	 */
	private int mesec = 0;
	/**
	 * Lock flag of the last month looked up; both unosIspravanDo and the posting loops overwrite
	 * it, so it holds no value between steps.
	 */
	private Boolean status = false;
	/**
	 * Read once in the constructor and used only when Opcije.viseGodina adds a GODINA condition or
	 * parameter.
	 */
	private int godina = 0;
	
	/**
	 * Order-number range; the SQL range filter is added only when nalogdo is non-zero, so a lone
	 * nalogod has no effect.
	 */
	private int nalogod = 0, nalogdo = 0;
	/**
	 * Parsed by saEkrana; unosIspravanDo rejects null here before any posting query turns them
	 * into java.sql.Date.
	 */
	private Date datumod = null, datumdo = null;
	
	public Knjizenje_FinKufKifCG(Application aApp) {
		super(aApp);

		setTitle("Knjiženje u Kuf-Kif");

		// Captured at construction, so a later change to Procedure.godina_preduzeca does not reach
		// an open window.
		godina = Procedure.godina_preduzeca;

		pack();
	}
	
	protected void initComponents() {
		// Month field: at most two digits; on focus loss NazivPoKljucuListener fills
		// txtMesecNatpis, and unosIspravanDo treats an empty label as an unknown month.
		txtMesec = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));
		txtMesecNatpis = SwingUtil.createReadOnlyTextField(192);
		txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "MESEC", "SIFRA", "NAZIV"));
		txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));

		// Order-number fields accept up to nine digits; an empty field parses to 0.
		txtNalogod = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtNalogod.setDocument(new NumberDocument(9));
		txtNalogod.addFocusListener(new ProveraUnosaListener(this));
		txtNalogdo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtNalogdo.setDocument(new NumberDocument(9));
		txtNalogdo.addFocusListener(new ProveraUnosaListener(this));

		// Date fields use DateDocument; the text is parsed by Util.strToDate in saEkrana.
		txtDatumod = SwingUtil.createSelectAllTextField(102, true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));
		txtDatumdo = SwingUtil.createSelectAllTextField(102, true);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
	}

	/**
	 * East and west stay empty, so only the north inputs and south buttons are shown.
	 */
	protected void layoutComponentsEast(Container aContainer) {
	}

	/**
	 * Three flow rows stacked in a one-column grid: month with its name label, order range, date
	 * range.
	 */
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
	 * printPressed chooses its branch by comparing aName with these exact captions, so a caption
	 * change here must be made there too.
	 */
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createGridPane(4, 1);
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje u knjigu U-RAČ", "")));
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje u knjigu I-RAČ", "")));
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje u knjigu KA", "")));

		aContainer.add(buttons);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	/**
	 * Re-reads all inputs; values are trimmed, and invalid numbers become 0.
	 */
	public void saEkrana() {
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		nalogod = NumberUtil.strToIntDef(txtNalogod.getText().trim(), 0);
		nalogdo = NumberUtil.strToIntDef(txtNalogdo.getText().trim(), 0);

		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
	}

	/**
	 * Runs after validation; the U-RAČ caption posts to kuf_cg, I-RAČ and KA post to kif_cg, and
	 * any other caption writes nothing.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT!");
		if (!unosIspravanDo(aControl))
			return;
		// Read once per press; when on, the posting query is ordered by order and line, so new
		// REDBROJ values follow that order.
		boolean opcija_knjizenje_po_nalogu_i_rbr = Opcija
				.ukljuceno(Opcija.KNJIZENJE_FIK_KUFKIF_PO_RBR);
		SystemOut.println("PRINT OK");
		if (aName.equalsIgnoreCase("Knjiženje u knjigu U-RAČ")) {
			boolean potvrda = SwingUtil
					.izmjenaPotvrdjena(
							this,
							"Da li ste sigurni da želite knjiženje u KUF?");
			// Declining returns focus to the start date and writes nothing.
			if (!potvrda) {
				SwingUtil.setFocusTo(txtDatumod);
				return;
			}

			boolean komt_pdvw = true;
			int NalKufMesec = mesec;
			int max_redbroj = 0;
			int max_redbroj_ki=0;
			String par_vrsta = "";
			int par_sifras = 0;
			int par_mesec = 0;
			double par_iznos_sa_pdv = 0, par_ulpdv7 = 0, par_ulpdvino7 = 0, par_ulpdv5 = 0,
					par_ulpdv19 = 0, par_ulpdvino19 = 0, par_iznos_bez_pdv = 0, par_ulpdv = 0;
			String par_vrprom = "";
			
			// Highest existing UF number for the company (and year); new purchase entries continue
			// from it, e.g. max 41 gives the next two new invoices 42 and 43.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("VRSTA", "UF");				
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			CursorTableModel c_maxrbr = findCol("kuf_cg", "MAX(REDBROJ)AS REDBROJ");

			boolean result=(!c_maxrbr.isEmpty());
			max_redbroj = c_maxrbr.getIntAtCol("REDBROJ");
			SystemOut.println("***********max_redbroj" + max_redbroj);
			
		
					// Separate highest number for KI rows, because invoices from foreign partners
					// are posted as KI with their own sequence.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("VRSTA", "KI");				
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					c_maxrbr = findCol("kuf_cg", "MAX(REDBROJ)AS REDBROJ");

					result=(!c_maxrbr.isEmpty());
					max_redbroj_ki = c_maxrbr.getIntAtCol("REDBROJ");

			// Order must match the placeholders in sql: company, optional year, month code,
			// optional order pair, date from, date to.
			ArrayList<Object> params = new ArrayList<>();
			params.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				params.add(godina);
			params.add(new Integer(NalKufMesec));
			if (nalogdo != 0) {
				params.add(new Integer(nalogod));
				params.add(new Integer(nalogdo));
			}
			params.add(new java.sql.Date(datumod.getTime()));
			params.add(new java.sql.Date(datumdo.getTime()));

			// Groups nal lines by document date and invoice (and order when Opcije.fin_vk) and
			// sums debit plus credit per account BROJKUF code: 9 is the gross amount, 11 VAT 7, 12
			// VAT 19 and 15 the flat 5; other accounts add zero, except ULPDV19, which adds
			// N.ULPDV_NE. A line from promet whose partner has ENTITET INO takes that partner and
			// becomes KI. Example: 119 on a code-9 account and 19 on a code-12 account give
			// IZNOS_SA_PDV 119 and ULPDV19 19.
			String sql = "SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID, "
					+ "MAX(IF(N.PROMETID<>0 AND KP.ENTITET = 'INO',COALESCE(P.KOMTID,K.ID),K.ID)) AS SIFRAK,(KO.KONTO)KONTO,"
					+ "SUM(N.DUGUJE) AS DUGUJE, SUM(N.POTRAZ) AS POTRAZ,(O.SIFRA)ORG,N.RACUN,IF(N.PROMETID<>0 AND KP.ENTITET = 'INO', 'KI', N.UFIF) UFIF,"
					+ "(N.MESECID)MESEC, "
					+ "SUM(IF(KO.BROJKUF=9,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZNOS_SA_PDV, "
					+ "SUM(IF(KO.BROJKUF=11, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))ULPDV7, "
					+ "SUM(IF(KO.BROJKUF=12, N.DUGUJE+N.POTRAZ,N.ULPDV_NE))ULPDV19,  "
					+ "SUM(IF(KO.BROJKUF=15, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))ULPDV5,"
					+ "COALESCE(KP.ENTITET,' ')ENTITET  FROM nal AS N LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID "
					+ "LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID LEFT OUTER JOIN org AS O ON N.ORGID=O.ID "
					+ "LEFT OUTER JOIN mesec AS MESEC ON N.MESECID=MESEC.ID LEFT OUTER JOIN promet AS P ON N.PROMETID = P.ID "
					+ "LEFT OUTER JOIN komt AS KP ON P.KOMTID = KP.ID "
					+ "WHERE N.SIFRA= ? "
					+ (Opcije.viseGodina ? " AND N.GODINA=? " : "")
					+ " AND N.RACUN<>' '"
					+ " AND N.UFIF='UF' AND MESEC.SIFRA=? "
					+ (nalogdo != 0 ? " AND (N.NALOG BETWEEN ? AND ?) " : "")

					+ " AND N.DATD between ? and ? "
					+ " GROUP BY "
					+ (Opcije.fin_vk ? "N.NALOG," : "")
					+ "N.DATD,N.RACUN"
					+ " HAVING (IZNOS_SA_PDV<>0 OR ULPDV7<>0 OR ULPDV19<>0)";

			// racuni bez komitenta
			CursorTableModel c_rac = DataCollector.vratiKursorZa(sql
					+ " AND ISNULL(SIFRAK)", params);
			SystemOut.println("ovo iznad je sql za C_RAC");
			// The extra condition lands in the HAVING clause, so only groups with no resolved
			// partner are returned; any such invoice aborts the posting with a report.
			if (!c_rac.isEmpty()) {
				Map<String, Object> paramsMap = new HashMap<>();
				paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

				new PokreniReport("finansije/Neispravni_racuni", c_rac,
						paramsMap, application);
				return;
			}

			// Unlike params, this list has no month code, so the checks cover the whole date range
			// for every month.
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
			
			// stavke bez broja racuna
			String SQL1 = "SELECT * FROM nal AS NAL LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID WHERE NAL.SIFRA= ? "
					+ (Opcije.viseGodina ? " AND GODINA=? " : "")
					+ " AND KONT.BROJKUF IN(9,11,12) "
					+ (nalogdo != 0 ? " AND (NALOG BETWEEN ? AND ?) " : "")
					+ " AND DATD>=? AND DATD<=? AND RACUN=''  AND UFIF='UF'";

			// Second check: lines on accounts coded 9, 11 or 12 with an empty invoice number; any
			// match aborts with the report.
			c_rac = DataCollector.vratiKursorZa(SQL1, params1); 

			if (!c_rac.isEmpty()) {
				Map<String, Object> paramsMap = new HashMap<>();
				paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

				new PokreniReport("finansije/Neispravni_racuni", c_rac,
						paramsMap, application);
				return;
			}

			// isti racun knjizen na vise komitenata
			SQL1 = "SELECT NAL.RACUN,NAL.DATD,count(DISTINCT (IF(NAL.PROMETID<>0,"
					+ "COALESCE(P.KOMTID,NAL.KOMTID),NAL.KOMTID)))"
					+ "BROJ FROM nal AS NAL  "
					+ "LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID  "
					+ "LEFT OUTER JOIN promet AS P ON NAL.PROMETID = P.ID  "
					+ "WHERE NAL.SIFRA= ? "
					+ (Opcije.viseGodina ? " AND NAL.GODINA=? " : "")

					+ " AND KONT.BROJKUF IN(9,11,12) "
					+ (nalogdo != 0 ? " AND (NAL.NALOG BETWEEN ? AND ?) " : "")
					+ " AND NAL.DATD>=? AND NAL.DATD<=? AND (NAL.KOMTID<>0)  AND NAL.UFIF='UF' "
					+ " group by NAL.DATD,NAL.RACUN HAVING BROJ>1";

			// Third check: counts distinct partners per date and invoice, taking the promet
			// partner where one exists; more than one means one invoice was booked on several
			// partners.
			c_rac = DataCollector.vratiKursorZa(SQL1, params1); 

			if (!c_rac.isEmpty()) {
				// Builds one OR'ed pair per offending invoice to fetch all its lines for the
				// report, e.g. two rows give two (DATD =? AND RACUN =?) groups and four
				// parameters.
				SQL1 = "SELECT * FROM nal AS NAL LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID WHERE ";
				params1 = new ArrayList<>();
				for (int i = 0; i < c_rac.getRowCount(); i++) {
					SQL1 += "(DATD =? AND RACUN =?)"
							+ ((i < c_rac.getRowCount() - 1) ? " OR " : "");

					params1.add(c_rac.getStringAtCol(i, "DATD"));
					params1.add(c_rac.getStringAtCol(i, "RACUN"));

				}

				c_rac = DataCollector.vratiKursorZa(SQL1, params1);

				if (!c_rac.isEmpty()) {
					Map<String, Object> paramsMap = new HashMap<>();
					paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

					new PokreniReport("finansije/Neispravni_racuni",
							c_rac, paramsMap, application);

					return;
				}
			}
			
			// Same grouped query without the partner condition, now used for posting; the optional
			// ORDER BY follows the HAVING clause.
			CursorTableModel c_finkuf = DataCollector.vratiKursorZa(sql
					+  (opcija_knjizenje_po_nalogu_i_rbr ? " order by N.NALOG,N.RED" : ""),
					params);
			
			// Each grouped invoice is checked against its month's STATUS; rows in a locked month
			// are skipped and consume no number.
			for (int i = 0; i < c_finkuf.getRowCount(); i++) {
				dodajUslov("ID", c_finkuf.getIntAtCol(i, "MESEC"));
				CursorTableModel mesec = findCol("mesec", "STATUS");
				status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS")
						: false;
				SystemOut.println("***********status" + status);
				if (!status) {
					
					// Partner VAT flag, false when no komt row is found; it is only logged here.
					dodajUslov("ID", c_finkuf.getIntAtCol(i, "SIFRAK"));
					CursorTableModel komt = findCol("komt", "PDV");
					
					result=(!komt.isEmpty());

					komt_pdvw = (result) ? komt.getBoolEunAtCol("PDV") : false;
					SystemOut.println("***********komt_pdvw-" + komt_pdvw);
					SystemOut.println("***********par_vrsta-" + par_vrsta);
					par_vrsta = c_finkuf.getStringAtCol(i, "UFIF");
					SystemOut.println("***********par_vrsta-" + par_vrsta);
					par_sifras = c_finkuf.getIntAtCol(i, "SKLAID");
					par_mesec = c_finkuf.getIntAtCol(i, "MESEC");
					par_iznos_sa_pdv = c_finkuf.getDoubleAtCol(i, "IZNOS_SA_PDV");
					par_ulpdv5 = c_finkuf.getDoubleAtCol(i, "ULPDV5");
					SystemOut.println("***********par_izndpdv-" + par_iznos_sa_pdv);
					// Reset per row so amounts from the previous invoice do not carry over.
					par_ulpdv7 = 0;
					par_ulpdvino7 = 0;
					par_ulpdv19 = 0;
					par_ulpdvino19 = 0;
					par_iznos_bez_pdv = 0;
					par_ulpdv = 0;
					par_vrprom = "FN";
					// KI rows put VAT into the foreign-service columns, all others into the
					// domestic ones.
					if (c_finkuf.getStringAtCol(i, "UFIF").equalsIgnoreCase(
							"KI")) {
						par_ulpdvino7 = c_finkuf.getDoubleAtCol(i, "ULPDV7");
						par_ulpdvino19 = c_finkuf.getDoubleAtCol(i, "ULPDV19");
					} else {
						par_ulpdv7 = c_finkuf.getDoubleAtCol(i, "ULPDV7");
						par_ulpdv19 = c_finkuf.getDoubleAtCol(i, "ULPDV19");
					}
					// Total VAT and net, e.g. gross 119 with ULPDV19 19 and others 0 gives
					// par_ulpdv 19 and par_iznos_bez_pdv 100.
					par_ulpdv = NumberUtil.round(par_ulpdv7 + par_ulpdvino7
							+ par_ulpdv19 + par_ulpdvino19 + par_ulpdv5, 2);
					par_iznos_bez_pdv = NumberUtil.round(par_iznos_sa_pdv
							- par_ulpdv, 2);

					// Checks whether this invoice already has a kuf_cg row for the same company,
					// year, kind, date, invoice and partner.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRSTA", c_finkuf.getStringAtCol(i, "UFIF"));
					dodajUslov("DATUM_KNJIZENJA", Util.dateToSQLDate(c_finkuf
							.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));
					dodajUslov("KOMTID", c_finkuf.getStringAtCol(i, "SIFRAK"));
					CursorTableModel kuf = readTab("kuf_cg");

					result = (!kuf.isEmpty());
					
					int pom_max_redbroj =0;
					
					// novi redni broj samo za racune kojih jos nema u knjizi
					if (!result) {
						if (c_finkuf.getStringAtCol(i, "UFIF").equalsIgnoreCase("KI")) {
							max_redbroj_ki++;
							pom_max_redbroj=max_redbroj_ki;
						} else {
							max_redbroj++;
							pom_max_redbroj=max_redbroj;
						}
						SystemOut.println("***********max_redbroj" + max_redbroj);
						SystemOut.println("***********par_redbroj" + max_redbroj);
					}
					
					// The key is set again for insertTab; REDBROJ is written only for a new row,
					// so an existing entry keeps its number.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRSTA", c_finkuf.getStringAtCol(i, "UFIF"));
					dodajUslov("DATUM_KNJIZENJA", Util.dateToSQLDate(c_finkuf
							.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));
					dodajUslov("KOMTID", c_finkuf.getStringAtCol(i, "SIFRAK"));

					if (!result) {
						dodajUpis("REDBROJ", pom_max_redbroj);
					}

					dodajUpis("MESECID", par_mesec);
					dodajUpis("SKLAID", par_sifras);
					dodajUpis("DATUM_PRIJEMA", Util.dateToSQLDate(c_finkuf.getDateAtCol(i, "DATD")));
					dodajUpis("DATUM_IZDAVANJA", Util.dateToSQLDate(c_finkuf.getDateAtCol(i, "DATD")));
					dodajUpis("VRED_OPOREZIVE", par_iznos_bez_pdv);
					// UKUPAN_IZNOS receives the VAT total and VRED_OPOREZIVE the net amount.
					dodajUpis("UKUPAN_IZNOS", par_ulpdv);
					dodajUpis("DOMACE_7", par_ulpdv7);
					dodajUpis("DOMACE_19", par_ulpdv19);
					dodajUpis("USLUGE_INO_7", par_ulpdvino7);
					dodajUpis("USLUGE_INO_19", par_ulpdvino19);
					dodajUpis("PAUSAL_5", par_ulpdv5);
					dodajUpis("VRPROM", par_vrprom);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					insertTab("kuf_cg");
					
					

					boolean opcija_rbr_iz_kufkif = Opcija
							.ukljuceno(Opcija.KNJIZENJA_FIN_KUFKIF_RBR_U_OPIS);

					// For a new entry with this option on, the nal lines of the invoice get OPIS
					// "KUF <number> <opis>", e.g. 42 and "Racun" give "KUF 42 Racun".
					if (!result && opcija_rbr_iz_kufkif) {
						dodajUslov("SIFRA", Procedure.sifra_preduzeca);
						if (Opcije.viseGodina)
							dodajUslov("GODINA", godina);
						dodajUslov("UFIF", "UF");
						dodajUslov("DATD", Util.dateToSQLDate(c_finkuf
								.getDateAtCol(i, "DATD")));
						dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));
						dodajUpis("OPIS", "KUF " + pom_max_redbroj + " "
								+ c_finkuf.getStringAtCol(i, "OPIS"));

						result = (insertTab("nal"));
					}
				}
			}
			// Closes the window once every row is processed.
			dispose();
		}
		// I-RAČ posts kind IF and KA posts kind KA; both go to kif_cg with one shared counter per
		// kind.
		if (aName.equalsIgnoreCase("Knjiženje u knjigu I-RAČ")
				|| aName.equalsIgnoreCase("Knjiženje u knjigu KA")) {
			boolean potvrda = SwingUtil
					.izmjenaPotvrdjena(
							this,
							"Da li ste sigurni da želite knjiženje u KIF?");
			if (!potvrda) {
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
			double par_osnovicaino = 0, par_osnovicane = 0, par_osnovica = 0,
					par_pdv7 = 0, par_pdv19 = 0, par_iznossapdv = 0;
			String par_vrprom = "", par_gotovina = "";
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);

			dodajUslov("VRSTA",
					(aName.equalsIgnoreCase("Knjiženje u knjigu I-RAČ") ? "IF"
							: "KA"));

			CursorTableModel c_maxrbr = findCol("kif_cg", "MAX(REDBROJ)AS REDBROJ");
			boolean result = (!c_maxrbr.isEmpty());
			// With no row returned the counter starts at 1; each new entry increments it before
			// use.
			max_redbroj = (result) ? c_maxrbr.getIntAtCol("REDBROJ") : 1;

			SystemOut.println("***********MAX-"
					+ c_maxrbr.getIntAtCol("REDBROJ"));

			SystemOut.println("***********MAX-max_redbroj" + max_redbroj);

			ArrayList<Object> params = new ArrayList<>();
			params.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				params.add(godina);
			params.add(new Integer(NalKufMesec));
			if (nalogdo != 0) {
				params.add(new Integer(nalogod));
				params.add(new Integer(nalogdo));
			}
			params.add(new java.sql.Date(datumod.getTime()));
			params.add(new java.sql.Date(datumdo.getTime()));

			// Codes differ from the purchase side: 14 is the gross amount, 12 VAT 7, 13 VAT 19,
			// and 9 a base taken as credit minus debit. PDV_DOD is selected only when
			// Opcije.verzija is "B". Grouping also uses the numeric value of the invoice and of
			// the part after '-', so "15-3" groups on 15 and 3.
			String sql = "SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID, "
					+ "MAX(IF(N.PROMETID<>0,COALESCE(P.KOMTID,N.KOMTID),N.KOMTID)) AS SIFRAK,(KO.KONTO)KONTO,"
					+ "SUM(N.DUGUJE) AS DUGUJE,N.RACUN,"
					+ (Opcije.verzija.equalsIgnoreCase("B") ? "(N.PDV_DOD)PDV_DOD, " : "")
					+ " SUM(N.POTRAZ) AS POTRAZ,(O.SIFRA)ORG,N.RACUN,N.UFIF,(M.ID)MESEC, "
					+ " SUM(IF(KO.BROJKUF=14,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZNOSSAPDV, " +
				" SUM(IF(KO.BROJKUF=12,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDV_7, "
					+ " SUM(IF(KO.BROJKUF=13,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDV_19, "
					+ " SUM(IF(KO.BROJKUF=9, N.POTRAZ-N.DUGUJE,N.DUGUJE-N.DUGUJE))OSNOVICA"
					+ " FROM nal AS N "
					+ "LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID "
					+ "LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID "
					+ "LEFT OUTER JOIN org AS O ON N.ORGID=O.ID "
					+ "LEFT OUTER JOIN mesec AS M ON N.MESECID=M.ID "
					+ "LEFT OUTER JOIN promet AS P ON N.PROMETID = P.ID "
					+ "WHERE N.SIFRA= ? "
					+ (Opcije.viseGodina ? " AND N.GODINA=? " : "")
					+ " AND N.RACUN<>' ' "
					+ " AND N.UFIF="
					+ (aName.equalsIgnoreCase("Knjiženje u knjigu I-RAČ") ? "'IF'"
							: "'KA'") + " AND M.SIFRA=?"
					+ (nalogdo!=0 ? " AND (N.NALOG BETWEEN ? AND ?) "
							: "")
					+ " AND N.DATD between ? and ? "
					+ " GROUP BY "
					+ (Opcije.fin_vk ? "N.NALOG," : "")
					+ "N.DATD,0+N.RACUN,0+SUBSTRING(N.RACUN,INSTR(N.RACUN, '-')+1),N.RACUN"
					+ " HAVING (IZNOSSAPDV<>0 OR PDV_7<>0 OR PDV_19<>0 OR OSNOVICA<>0)";

			CursorTableModel c_finkif = DataCollector.vratiKursorZa(sql
					+ (opcija_knjizenje_po_nalogu_i_rbr ? " order by N.NALOG,N.RED" : ""),
					params);

			// The SQL base is replaced by gross minus both VAT columns, e.g. 119 - (0 + 19) = 100.
			for (int i = 0; i < c_finkif.getRowCount(); i++) {
				// osnovica = iznos sa PDV umanjen za PDV
				c_finkif.setValueAt(NumberUtil.round(c_finkif
						.getDoubleAtCol(i, "IZNOSSAPDV")
						- (c_finkif.getDoubleAtCol(i, "PDV_7") + c_finkif
								.getDoubleAtCol(i, "PDV_19")), 2), i,
						"OSNOVICA");

				dodajUslov("ID", c_finkif.getIntAtCol(i, "MESEC"));

				CursorTableModel mesec = findCol("mesec", "STATUS");
				status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS")
						: false;
				if (!status) {

					// With a partner its VAT flag and ENTITET are read; without one the row is
					// treated as a non-payer with no entity.
					if ((c_finkif.getIntAtCol(i, "SIFRAK")) != 0) {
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
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRSTA", c_finkif.getStringAtCol(i, "UFIF"));
					dodajUslov("DATUM_KNJIZENJA", Util.dateToSQLDate(c_finkif
							.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));

					// Existence is checked without the partner, unlike the purchase side.
					CursorTableModel kif = readTab("kif_cg");

					result = (!kif.isEmpty());


					
					par_sifras = c_finkif.getIntAtCol(i, "SKLAID");
					par_mesec = c_finkif.getIntAtCol(i, "MESEC");

					// Reset per row; the base is later placed in exactly one of three columns.
					par_gotovina = "";
					par_sifrak = 0;
					par_osnovicaino = 0;
					par_osnovica = 0;
					par_osnovicane = 0;
					par_pdv7 = c_finkif.getDoubleAtCol(i, "PDV_7");
					par_pdv19 = c_finkif.getDoubleAtCol(i, "PDV_19");
					par_iznossapdv = c_finkif.getDoubleAtCol(i, "IZNOSSAPDV");
					par_vrprom = "FN";

					// No partner marks the row as cash ("G") with the base under end consumers; a
					// row with a partner stores its id.
					if ((c_finkif.getIntAtCol(i, "SIFRAK")) == 0) {
						par_gotovina = "G";
						par_osnovicane =c_finkif.getDoubleAtCol(i, "OSNOVICA");
						SystemOut.println("1***********par_osnovicane "
								+ par_osnovicane);
					} else
						par_sifrak = c_finkif.getIntAtCol(i, "SIFRAK");

					// ENTITET INO is tested first, so a foreign partner that is also a VAT payer
					// gets its base in IZVOZ only.
					if (komt_entitetw.equalsIgnoreCase("INO")) {
						par_osnovicaino =c_finkif.getDoubleAtCol(i, "OSNOVICA");
						SystemOut.println("***********par_osnovicaino "
								+ par_osnovicaino);
					} else if (komt_pdvw) {
						par_osnovica = c_finkif.getDoubleAtCol(i, "OSNOVICA");
						SystemOut.println("***********par_osnovica "
								+ par_osnovica);
					} else 
					{
						par_osnovicane = c_finkif.getDoubleAtCol(i, "OSNOVICA");
						SystemOut.println("***********par_osnovicane "
								+ par_osnovicane);

					}


					// Only a new invoice advances the counter; an existing row keeps its number
					// because REDBROJ is then not written.
					if (!result) {
						max_redbroj++;
					}

					dodajUslov("SIFRAP",
							Procedure.sifra_preduzeca);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRSTA",
							c_finkif.getStringAtCol(i, "UFIF"));
					dodajUslov("DATUM_KNJIZENJA",Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN",
							c_finkif.getStringAtCol(i, "RACUN"));

					if (!result)
						dodajUpis("REDBROJ", max_redbroj);

					dodajUpis("MESECID", par_mesec);
					dodajUpis("SKLAID", par_sifras);
					dodajUpis("DATUM_ISPOS", Util.dateToSQLDate(c_finkif
							.getDateAtCol(i, "DATD")));
					dodajUpis("KOMTID", par_sifrak);
					dodajUpis("IZVOZ", par_osnovicaino);
					dodajUpis("OBVEZNICI_PDV", par_osnovica);
					dodajUpis("KRAJNJA_POTROS", par_osnovicane);
					dodajUpis("PDV_7", par_pdv7);
					dodajUpis("PDV_19", par_pdv19);
					dodajUpis("IZNOSSAPDV", par_iznossapdv);
					dodajUpis("GOTOVINA", par_gotovina);
					dodajUpis("VRPROM", par_vrprom);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);

					insertTab("kif_cg");

					boolean opcija_rbr_iz_kufkif = Opcija
							.ukljuceno(Opcija.KNJIZENJA_FIN_KUFKIF_RBR_U_OPIS);

					// For a new entry with this option on, all nal lines of the invoice get "KIF
					// <number> " prefixed to OPIS; paramsUpdate follows the placeholder order.
					if (!result && opcija_rbr_iz_kufkif) {
					
						ArrayList<Object> paramsUpdate = new ArrayList<>();
						paramsUpdate.add(Procedure.sifra_preduzeca);
						if (Opcije.viseGodina)
							paramsUpdate.add(godina);
						paramsUpdate.add(c_finkif.getStringAtCol(i, "UFIF"));
						paramsUpdate.add(Util.dateToSQLDate(c_finkif
								.getDateAtCol(i, "DATD")));
						paramsUpdate.add(c_finkif.getStringAtCol(i, "RACUN"));

						DataDoCode.izvrsiKod("UPDATE nal SET OPIS = CONCAT('KIF " + max_redbroj
								+ " ', OPIS)  WHERE SIFRA = ? "
								+ (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND UFIF = ? AND DATD = ? AND RACUN = ?", paramsUpdate);

					}

				}

			}

			// Closes the window once every row is processed.
			dispose();

		}
	}

	/**
	 * Checks fields in form order (month, order range, start date, end date) and returns true on
	 * reaching aControl, so leaving a field checks only the fields before it; any other control
	 * gets the full check.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		if (aControl == txtMesec)
			return true;

		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru "
					+ Nazivi.mjeseca(false) + ".");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		// Month lookup by code, limited to the company when Opcije.mesecpred is set; it fails on
		// an empty name label (unknown code) or a locked month.
		if (mesec != 0 ) {
			if (Opcije.mesecpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", mesec);
			CursorTableModel rs = findCol("mesec", "STATUS");
			status = !rs.isEmpty() ? rs.getBoolEunAtCol("STATUS") : false;
			SystemOut.println("status22222***********************" + status);
			if (txtMesecNatpis.getText().length() == 0 || status) {
				SystemOut.println("status***********************" + status);
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false)
						+ " je zaključan.");
				SwingUtil.setFocusTo(txtMesec, true);
				return false;
			}

		}

		// The order-range fields are never rejected; a zero nalogdo just drops the range filter.
		if (aControl == txtNalogod)
			return true;
		if (aControl == txtNalogdo)
			return true;

		if (aControl == txtDatumod)
			return true;
		if (datumod == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite početni datum za knjiženje.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}

		if (aControl == txtDatumdo)
			return true;
		if (datumdo == null) {
			SwingUtil
					.prikaziNeispravanUnos(this,
							"Unesite krajnji datum za knjiženje.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}

		// Equal dates pass; only a start after the end is rejected.
		if (datumod.after(datumdo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}

		return true;
	}
}
