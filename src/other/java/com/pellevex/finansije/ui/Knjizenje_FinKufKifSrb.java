/*
 * Posts grouped journal lines from the nal table into the VAT purchase book (kuf) and the sales
 * book (kif) for one month and date range. The user enters a month, an optional document type and
 * a date range. unosIspravanDo calls saEkrana to copy these into fields and checks them in screen
 * order, and printPressed goes on only once that check passes. Each posting branch reads the
 * highest REDBROJ, runs one aggregating SQL query over nal, then handles each result row: it skips
 * closed months, checks whether the book row already exists, derives the amounts and writes them
 * through dodajUslov, dodajUpis and insertTab.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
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
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

import nove.pomocne.ProgresDijalog;

/**
 * The IzvjestajFrame layout hooks put the inputs in the north area and the action buttons in the
 * south area; the east and west areas stay empty.
 */
public class Knjizenje_FinKufKifSrb extends IzvjestajFrame
{
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtMesec;
	private JTextField txtMesecNatpis;
	private JTextField txtVrstaNaloga;
	private JTextField txtVrstaNalogaNatpis;
	private JTextField txtDatumod;
	private JTextField txtDatumdo;
	/**
	 * saEkrana fills these values. A 0 in mesec or vrstaNaloga means the input was empty or not a
	 * number, and a vrstaNaloga of 0 drops the document type filter from the KUF and KIR/KA
	 * queries.
	 */
	private int mesec = 0;
	private int vrstaNaloga = 0;
	/**
	 * Holds the lock flag of the last month looked up. Validation and every posting loop share it,
	 * and each lookup overwrites it.
	 */
	private Boolean status = false;
	/**
	 * The company year is added as a GODINA condition and query parameter only when
	 * Opcije.viseGodina is on.
	 */
	private int godina = 0;

	/**
	 * These stay null until saEkrana parses a date. The posting queries call getTime on both, so
	 * they depend on unosIspravanDo rejecting null dates first.
	 */
	private Date datumod = null;
	private Date datumdo = null;

	public Knjizenje_FinKufKifSrb(Application aApp)
	{
		super(aApp);

		setTitle("Knjiženje u Kpr-Kir!");

		// The int is copied once here, so a later change to Procedure.godina_preduzeca does not
		// affect a frame that is already open.
		godina = Procedure.godina_preduzeca;

		pack();
	}

	protected void initComponents()
	{
		// The two code fields take a NumberDocument(2) and two focus listeners: one is given this
		// frame, the other fills the read-only caption beside the field. unosIspravanDo later
		// treats an empty month caption as a failed month.
		txtMesec = SwingUtil.createSelectAllTextField(30, true, 4);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));
		txtMesecNatpis = SwingUtil.createReadOnlyTextField(192);
		// The caption lookup for the month is keyed on MESEC.SIFRA and shows NAZIV. The document
		// type field uses the same pattern with DOK.VRSTAD and OPISD.
		txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "MESEC", "SIFRA", "NAZIV"));
		txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));

		txtVrstaNaloga = SwingUtil.createSelectAllTextField(30, true, 4);
		txtVrstaNaloga.addFocusListener(new ProveraUnosaListener(this));
		txtVrstaNaloga.setDocument(new NumberDocument(2));
		txtVrstaNalogaNatpis = SwingUtil.createReadOnlyTextField(192);
		txtVrstaNaloga
			.addFocusListener(new NazivPoKljucuListener(txtVrstaNaloga, txtVrstaNalogaNatpis, "DOK", "VRSTAD", "OPISD"));
		txtVrstaNaloga.addKeyListener(KeyListeners.browseMesec(txtVrstaNaloga, application));

		// Both date fields use DateDocument. saEkrana parses their text with Util.strToDate.
		txtDatumod = SwingUtil.createSelectAllTextField(102, true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));
		txtDatumdo = SwingUtil.createSelectAllTextField(102, true);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
	}

	protected void layoutComponentsEast(Container aContainer)
	{

	}

	protected void layoutComponentsNorth(Container aContainer)
	{
		// The one-column grid stacks each flow row under the one before it: month first, then
		// document type, then the date range.
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mesec:", 70));
		row.add(txtMesec);
		row.add(txtMesecNatpis);
		content.add(row);

		row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta nal.:", 70));
		row.add(txtVrstaNaloga);
		row.add(txtVrstaNalogaNatpis);
		content.add(row);

		row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 70));
		row.add(txtDatumod);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtDatumdo);
		content.add(row);

		aContainer.add(content);
	}

	protected void layoutComponentsSouth(Container aContainer)
	{
		// The button labels also serve as action names. printPressed picks its branch by comparing
		// aName with these exact texts, so a label changed here must be changed there too. The KIR
		// and KA buttons share one branch.
		JPanel buttons = createGridPane(0, 1);
		buttons.add(createButton(new DoAction(this, "Knjiženje u knjigu KPR-a", "")));
		buttons.add(createButton(new DoAction(this, "Knjiženje u knjigu KIR-a", "")));
		buttons.add(createButton(new DoAction(this, "Knjiženje u knjigu KA", "")));
		aContainer.add(buttons);

	}

	protected void layoutComponentsWest(Container aContainer)
	{

	}

	/**
	 * An empty or non-numeric code becomes 0 through strToIntDef. The dates come from
	 * Util.strToDate, and unosIspravanDo checks them for null.
	 */
	public void saEkrana()
	{
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		vrstaNaloga = NumberUtil.strToIntDef(txtVrstaNaloga.getText().trim(), 0);
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());

	}

	/**
	 * Runs the posting named by aName after validation. aControl is passed on, so a control that
	 * is not one of the input fields gets every input checked. Each branch asks for confirmation
	 * and moves focus back to the start date if the user refuses. Otherwise it posts each
	 * qualifying group, closes the progress dialog and disposes the frame.
	 */
	public void printPressed(Component aControl, String aName, String aReport)
	{
		SystemOut.println("PRINT !");
		if (!unosIspravanDo(aControl))
			return;

		SystemOut.println("PRINT OK");

		CursorTableModel c_finkuf;
		CursorTableModel c_finkif;
		boolean result;
		// This flag is true only when the TRIGEMA option is on and its numeric value equals
		// 2012.0. It switches the KUF OSNOVICAO and OSNOVICAP sums to the BROJKUF 81 and 82
		// accounts.
		boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) ? Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012.0
			: false;
		if (aName.equalsIgnoreCase("Knjiženje u knjigu KPR-a"))
		{
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite knjiženje u KPR?");
			if (!potvrda)
			{
				SwingUtil.setFocusTo(txtDatumod);
				return;
			}

			ProgresDijalog oznaka = new ProgresDijalog("Knjiženje", "Automatsko knjiženje", "Knjiženje je završeno",
				450, 45);

			boolean komt_pdvw = true;

			int NalKufMesec = mesec;

			int max_redbroj = 0;
			String par_vrsta = "";
			int par_sifras = 0;
			int par_mesec = 0;
			String par_pdv_dod = "";
			double par_izndpdv = 0;
			double par_pausal = 0;
			double par_iznd = 0;
			double par_ulpdv = 0;
			double par_ulpdv1 = 0;
			double par_ulpdv_da = 0;
			double par_ulpdv_ne = 0;
			double par_iznd_ne = 0;
			double par_iznd_polj = 0;
			double par_iznd_os = 0;
			String par_vrprom = "";
			String komt_entitet = "";

			double par_osnovino8 = 0;
			double par_osnovino18 = 0;
			double par_osnovicao = 0;
			double par_osnovicap = 0;

			Date par_datumknjiz = null;

			// The highest REDBROJ of book type UF for this company (and year, when viseGodina is
			// on) seeds the counter that numbers new KUF rows.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRSTA", "UF");
			CursorTableModel c_maxrbr = findCol("kuf", "MAX(REDBROJ)AS REDBROJ");

			result = !c_maxrbr.isEmpty();

			max_redbroj = c_maxrbr.getIntAtCol("REDBROJ");
			SystemOut.println("***********max_redbroj" + max_redbroj);

			// The parameters must follow the order of the placeholders: company, optional year,
			// month code, start date, end date, optional document type. Each optional entry is
			// added under the same condition that adds its placeholder.
			ArrayList params = new ArrayList();
			params.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				params.add(godina);
			params.add(new Integer(NalKufMesec));

			params.add(new java.sql.Date(datumod.getTime()));
			params.add(new java.sql.Date(datumdo.getTime()));

			if (vrstaNaloga != 0)
				params.add(vrstaNaloga);

			// Groups nal lines by date, type, order, invoice and PDV_DOD, and sums each book
			// column by the account's BROJKUF tag. N.DUGUJE-N.DUGUJE gives a zero of the column's
			// type for lines outside a tag. For BROJKUF 7 the amount is POTRAZ-DUGUJE, negated for
			// accounts starting with '2'; other lines whose OPIS contains GRATIS add their DUGUJE.
			// HAVING drops a group when its IZNDPDV, OSLNABAVKE, ULPDV18 and ULPDV8 add up to
			// zero. Option 1172 keeps VRSTA 9 lines out of the sign flip and widens OSNOVICAO.
			String sql = "SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID, MAX(K.ID) AS SIFRAK,"
				+ "(KO.KONTO)KONTO,SUM(N.DUGUJE) AS DUGUJE, SUM(N.POTRAZ) AS POTRAZ,(O.SIFRA)ORG,"
				+ "N.RACUN,D.UFIF,(N.MESECID)MESEC,(N.PDV_DOD)PDV_DOD, "
				+ "SUM(IF(KO.BROJKUF=7,  (N.POTRAZ-N.DUGUJE)*if(LEFT(KO.KONTO,1)='2' "
				+ (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? "AND N.VRSTA<>9" : "")
				+ ",-1,1),IF(N.OPIS LIKE '%GRATIS%',  N.DUGUJE,N.DUGUJE-N.DUGUJE)))IZNDPDV, "
				+ "SUM(IF(KO.BROJKUF=11, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))ULPDV18, "
				+ "SUM(IF(KO.BROJKUF=12 AND LEFT(KO.KONTO,1)='2', N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))ULPDV8, "
				+ (opcija_trigma
					? "SUM(IF(KO.BROJKUF=81 AND N.UFIF='UF', N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSNOVICAO,"
					: (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172
						? " SUM(IF((KO.BROJKUF=11 AND N.UFIF='UF') OR (N.VRSTA=9 "
						+ "AND N.PDV_DOD='8a.2') OR N.PDV_DOD='8a' OR N.PDV_DOD='8a.7', N.OSNOVICA,"
						: "SUM(IF((KO.BROJKUF=11 AND N.UFIF='UF') OR N.PDV_DOD='8a' OR N.PDV_DOD='8a.7', N.OSNOVICA,")
						+ "N.DUGUJE-N.DUGUJE))OSNOVICAO,")
				+ (opcija_trigma
					? "SUM(IF(KO.BROJKUF=82 AND N.UFIF='UF', N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSNOVICAP,"
					: "SUM(IF(KO.BROJKUF=12 AND N.UFIF='UF', N.OSNOVICA,N.DUGUJE-N.DUGUJE))OSNOVICAP,")
				+ "SUM(IF(KO.BROJKUF=8, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSLNABAVKE, "
				+ "SUM(N.ULPDV_NE)ULPDV_NE " + "FROM nal AS N "
				+ "LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID " + "LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID "
				+ "LEFT OUTER JOIN org AS O ON N.ORGID=O.ID " + "LEFT OUTER JOIN mesec AS M ON N.MESECID=M.ID "
				+ "LEFT OUTER JOIN dok as D on N.VRSTA=D.VRSTAD  " + "WHERE N.RACUN <>''" + " AND N.SIFRA= ?   "
				+ (Opcije.viseGodina ? " AND N.GODINA=? " : "") + " AND M.SIFRA=? "
				+ " AND D.UFIF = 'UF' " + " AND N.DATD between ? and ? "
				+ (vrstaNaloga != 0 ? " AND N.VRSTA = ? " : "")
				+ "GROUP BY N.SIFRA,N.DATD,N.VRSTA,N.NALOG,0+N.RACUN,0+SUBSTRING(N.RACUN,INSTR(N.RACUN, '-')+1),N.RACUN, N.PDV_DOD "
				+ " HAVING (IZNDPDV+OSLNABAVKE+ULPDV18+ULPDV8<>0 )";

			// vratiKursorZa receives the SQL and the parameter list built above. The parameters
			// must stay in placeholder order.
			c_finkuf = DataCollector.vratiKursorZa(sql, params);

			for (int i = 0; i < c_finkuf.getRowCount(); i++)
			{
				// With more than 99 rows, the percentage is the row number divided by rowCount/99
				// in integer arithmetic. With 198 rows the step is 2, so row 198 reports 99. With
				// 99 rows or fewer, the row number itself is reported.
				oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + c_finkuf.getRowCount());

				if (c_finkuf.getRowCount() > 99)
					oznaka.postaviProcenat((i + 1) / (c_finkuf.getRowCount() / 99));
				else
					oznaka.postaviProcenat(i + 1);
				// A row whose month has STATUS true is skipped. If no month record is found,
				// status is false and the row is posted.
				dodajUslov("ID", c_finkuf.getIntAtCol(i, "MESEC"));
				CursorTableModel mesec = findCol("mesec", "STATUS");
				status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS") : false;

				if (!status)
				{
					// The partner's PDV flag and ENTITET are read by partner id. A row without a
					// partner (SIFRAK 0) keeps an empty entity, so the INO handling below does not
					// apply to it.
					dodajUslov("ID", c_finkuf.getIntAtCol(i, "SIFRAK"));

					CursorTableModel komt = findCol("komt", "PDV");

					result = !komt.isEmpty();
					komt_pdvw = result ? komt.getBoolEunAtCol("PDV") : false;

					SystemOut.println("***********komt_pdvw-" + komt_pdvw);
					komt_entitet = "";

				
					if (c_finkuf.getIntAtCol(i, "SIFRAK") != 0)
					{
						dodajUslov("ID", c_finkuf.getIntAtCol(i, "SIFRAK"));
						komt = readTab("KOMT");
						SystemOut.println("***********dakomt_pdvw" + komt_pdvw);
						komt_entitet = komt.getStringAtCol("ENTITET");

					}
					SystemOut.println("***********par_vrsta-" + par_vrsta);
					par_vrsta = c_finkuf.getStringAtCol(i, "UFIF");
					SystemOut.println("***********par_vrsta-" + par_vrsta);
					par_sifras = c_finkuf.getIntAtCol(i, "SKLAID");
					par_mesec = c_finkuf.getIntAtCol(i, "MESEC");
					par_pdv_dod = c_finkuf.getStringAtCol(i, "PDV_DOD");
					par_izndpdv = c_finkuf.getDoubleAtCol(i, "IZNDPDV");
					
					SystemOut.println("***********par_izndpdv-" + par_izndpdv);
					
					par_osnovicao = c_finkuf.getDoubleAtCol(i, "OSNOVICAO");
					par_osnovicap = c_finkuf.getDoubleAtCol(i, "OSNOVICAP");

					// When any base is present, the total is rebuilt from the bases plus every VAT
					// sum. For example, OSNOVICAO 100, OSNOVICAP 0, ULPDV18 20, ULPDV_NE 0 and
					// ULPDV8 0 give IZNDPDV 120.
					if (par_osnovicao + par_osnovicap != 0)
					{
						par_izndpdv = par_osnovicao + par_osnovicap + c_finkuf.getDoubleAtCol(i, "ULPDV18")+c_finkuf.getDoubleAtCol(i, "ULPDV_NE")+c_finkuf.getDoubleAtCol(i, "ULPDV8");
						
					}
					SystemOut.println("***********par_izndpdv-" + par_izndpdv);
					SystemOut.println("***********par_osnovicao-" + par_osnovicao);
					SystemOut.println("***********par_osnovicap-" + par_osnovicap);
					SystemOut.println("***********ULPDV18-" + c_finkuf.getDoubleAtCol(i, "ULPDV18"));
					SystemOut.println("***********ULPDV_NE-" + c_finkuf.getDoubleAtCol(i, "ULPDV_NE"));
					SystemOut.println("***********ULPDV8-" + c_finkuf.getDoubleAtCol(i, "ULPDV8"));


					par_pausal = 0;
					// The net amount is the total minus all three VAT sums; the example above
					// gives 120 - 20 = 100. ULPDV_DA adds the ULPDV18 and ULPDV8 columns, and
					// ULPDV1 holds ULPDV8 alone.
					par_iznd = par_izndpdv - c_finkuf.getDoubleAtCol(i, "ULPDV18")-c_finkuf.getDoubleAtCol(i, "ULPDV_NE")-c_finkuf.getDoubleAtCol(i, "ULPDV8");

					par_ulpdv1 = c_finkuf.getDoubleAtCol(i, "ULPDV8");
					par_ulpdv_da = c_finkuf.getDoubleAtCol(i, "ULPDV18")+ c_finkuf.getDoubleAtCol(i, "ULPDV8");
					par_ulpdv_ne = c_finkuf.getDoubleAtCol(i, "ULPDV_NE");
					par_iznd_ne = 0;
					par_iznd_polj = 0;
					par_iznd_os = 0;
					// Every KUF row gets VRPROM fixed at 'FN', and PAUSAL, IZND_POLJ and IZND_OS
					// are written as 0.
					par_vrprom = "FN";

					par_datumknjiz = c_finkuf.getDateAtCol(i, "DATD");

					par_osnovino8 = 0.00;
					par_osnovino18 = 0.00;

					// When there is no VAT at all, the totals are zeroed and the raw IZNDPDV plus
					// OSLNABAVKE goes to IZND_NE. For example, IZNDPDV 500 and OSLNABAVKE 0 give
					// IZND_NE 500.
					if (par_ulpdv_da + par_ulpdv_ne == 0)
					{
						par_izndpdv = 0;
						par_iznd = 0;
						par_iznd_ne = c_finkuf.getDoubleAtCol(i, "IZNDPDV") + c_finkuf.getDoubleAtCol(i, "OSLNABAVKE");
					}

					// For a partner with entity INO, the bases move to OSNOVINO18 and OSNOVINO8,
					// and the totals, both domestic bases and ULPDV_DA are zeroed. The no-VAT rule
					// that follows runs only for partners that are not INO, so an INO row keeps
					// the IZND_NE value set before this point.
					if (komt_entitet.equalsIgnoreCase("INO"))
					{
						par_osnovino18 = par_osnovicao;
						par_osnovino8 = par_osnovicap;
						par_izndpdv = 0;
						par_iznd = 0;
						par_ulpdv_da = 0;
						par_osnovicap = 0;
						par_osnovicao = 0;

					}

					if (par_ulpdv_da + par_ulpdv_ne == 0 && !komt_entitet.equalsIgnoreCase("INO"))
					{
						par_izndpdv = 0;
						par_iznd = 0;
						par_iznd_ne = c_finkuf.getDoubleAtCol(i, "IZNDPDV") + c_finkuf.getDoubleAtCol(i, "OSLNABAVKE");
					}

					// With DODATAKPOPREDUZECU 1172, ULPDV depends on PDV_DOD. '8a' takes ULPDV_NE
					// and other codes take ULPDV18. '8a.7' then sets ULPDV and ULPDV_DA to IZNDPDV
					// minus OSNOVICAO (120 - 100 = 20) and zeroes the totals. '8a.5' copies the
					// net amount into OSNOVICAO, and '8d.2' puts the raw IZNDPDV into IZND_NE.
					if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)
					{
						if (c_finkuf.getStringAtCol(i, "PDV_DOD").equalsIgnoreCase("8a"))
						{
							par_ulpdv = c_finkuf.getDoubleAtCol(i, "ULPDV_NE");
						}
						else
						{
							par_ulpdv = c_finkuf.getDoubleAtCol(i, "ULPDV18");
						}

						if (c_finkuf.getStringAtCol(i, "PDV_DOD").equalsIgnoreCase("8a.7"))
						{
							par_ulpdv = c_finkuf.getDoubleAtCol(i, "IZNDPDV") - c_finkuf.getDoubleAtCol(i, "OSNOVICAO");
							par_ulpdv_da = par_ulpdv;
							par_izndpdv = 0;
							par_iznd = 0;
							par_iznd_ne = 0;
						}

						if (c_finkuf.getStringAtCol(i, "PDV_DOD").equalsIgnoreCase("8a.5"))
						{
							par_osnovicao = par_iznd;
						}

						if (c_finkuf.getStringAtCol(i, "PDV_DOD").equalsIgnoreCase("8d.2"))
						{
							par_iznd_ne = c_finkuf.getDoubleAtCol(i, "IZNDPDV");
						}

					}
					else
					{
						par_ulpdv = c_finkuf.getDoubleAtCol(i, "ULPDV18");
					}

					// Lookup key for an existing book row: company, optional year, book type,
					// date, invoice, partner and PDV_DOD. An empty result means the group is new
					// and takes the next number.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRSTA", c_finkuf.getStringAtCol(i, "UFIF"));
					dodajUslov("DATUM", Util.dateToSQLDate(c_finkuf.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));
					dodajUslov("KOMTID", c_finkuf.getStringAtCol(i, "SIFRAK"));
					dodajUslov("PDV_DOD", par_pdv_dod);


					CursorTableModel kuf = readTab("kuf");

					result = !kuf.isEmpty();

					if (!result)
					{
						max_redbroj++;
						SystemOut.println("***********max_redbroj" + max_redbroj);
						SystemOut.println("***********par_redbroj" + max_redbroj);
					}

					// The key is built again for the write instead of reusing the one given to
					// readTab. REDBROJ is added only when the lookup found nothing, so an existing
					// row is not given a new number.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRSTA", c_finkuf.getStringAtCol(i, "UFIF"));
					dodajUslov("DATUM", Util.dateToSQLDate(c_finkuf.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));
					dodajUslov("KOMTID", c_finkuf.getStringAtCol(i, "SIFRAK"));
					dodajUslov("PDV_DOD", par_pdv_dod);

					if (!result)
						dodajUpis("REDBROJ", max_redbroj);
					dodajUpis("DATKNJIZENJA", par_datumknjiz);
					dodajUpis("MESECID", par_mesec);
					dodajUpis("SKLAID", par_sifras);
					dodajUpis("IZND", par_iznd);
					dodajUpis("IZNDPDV", par_izndpdv);
					dodajUpis("PAUSAL", par_pausal);
					dodajUpis("ULPDV", par_ulpdv);
					dodajUpis("ULPDV1", par_ulpdv1);
					dodajUpis("ULPDV_DA", par_ulpdv_da);
					dodajUpis("ULPDV_NE", par_ulpdv_ne);
					dodajUpis("IZND_NE", par_iznd_ne);
					dodajUpis("IZND_POLJ", par_iznd_polj);
					dodajUpis("IZND_OS", par_iznd_os);
					dodajUpis("VRPROM", par_vrprom);

					dodajUpis("OSNOVINO18", par_osnovino18);
					dodajUpis("OSNOVINO8", par_osnovino8);
					dodajUpis("OSNOVICAO", par_osnovicao);
					dodajUpis("OSNOVICAP", par_osnovicap);

					// The source document type and order number are stored with each row, which
					// ties it back to its nal group.
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					dodajUpis("NALVRSTA", c_finkuf.getIntAtCol(i, "VRSTA"));
					dodajUpis("NALNALOG", c_finkuf.getIntAtCol(i, "NALOG"));

					insertTab("kuf");

					boolean opcija_rbr_iz_kufkif = Opcija.ukljuceno(Opcija.KNJIZENJA_FIN_KUFKIF_RBR_U_OPIS);

					// a newly numbered record gets its number prefixed to the description of the journal lines
					if (!result)
					{
						if (opcija_rbr_iz_kufkif)
						{
							ArrayList<Object> paramsUpdate = new ArrayList<Object>();
							paramsUpdate.add(Procedure.sifra_preduzeca);
							if (Opcije.viseGodina)
								paramsUpdate.add(godina);
						
							paramsUpdate.add(c_finkuf.getStringAtCol(i, "UFIF"));
							paramsUpdate.add(Util.dateToSQLDate(c_finkuf.getDateAtCol(i, "DATD")));
							paramsUpdate.add(c_finkuf.getStringAtCol(i, "RACUN"));

							// Prefixes 'KUF n ' to the OPIS of every nal line that matches this
							// company, year, book type, date and invoice. The filter leaves out
							// partner and PDV_DOD, so all such lines get the same number.
							DataDoCode.izvrsiKod("UPDATE nal SET OPIS = CONCAT('KUF " + max_redbroj + " ', OPIS)  "
								+ " WHERE SIFRA = ? " + (Opcije.viseGodina ? " AND GODINA=? " : "")
								+ " AND UFIF = ?" + " AND DATD = ? AND RACUN = ?", paramsUpdate);
						}
					}
				}
			}

			// The run ends here with the dialog closed and the frame disposed. A refused
			// confirmation returns earlier, which leaves the frame open so the inputs can be
			// corrected.
			oznaka.zatvori();
			dispose();

		}

		// KIR and KA share this branch. The button name chooses book type 'IF' or 'KA' for both
		// the numbering query and the D.UFIF filter, while the confirmation text names KIR in both
		// cases.
		if (aName.equalsIgnoreCase("Knjiženje u knjigu KIR-a") || aName.equalsIgnoreCase("Knjiženje u knjigu KA"))
		{
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite knjiženje u KIR?");
			if (!potvrda)
			{
				SwingUtil.setFocusTo(txtDatumod);
				return;
			}

			ProgresDijalog oznaka = new ProgresDijalog("Knjiženje", "Automatsko knjiženje", "Knjiženje je završeno",
				450, 45);

			int NalKufMesec = mesec;

			int max_redbroj = 0;
			int par_sifras = 0;
			int par_mesec = 0;
			Date par_datumknjiz = null;
			int par_sifrak = 0;

			double par_izpdv = 0;
			double par_iz_izvoz = 0;
			double par_izpdv_ne = 0;
			double par_osnovica = 0;
			double par_osnovica8 = 0;
			double par_pdv = 0;
			double par_pdv8 = 0;
			double par_osnovicane = 0;
			double par_pdv_ne = 0;
			double par_provizija = 0;
			String par_vrprom = "";
			String par_pdv_dod = "";
			String par_gotovina = "";

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRSTA", aName.equalsIgnoreCase("Knjiženje u knjigu KIR-a") ? "IF" : "KA");
			CursorTableModel c_maxrbr = findCol("kif", "MAX(REDBROJ)AS REDBROJ");
			result = !c_maxrbr.isEmpty();
			// When the max query returns no row the counter starts at 1; otherwise it starts at
			// the stored maximum. A new row takes the incremented value.
			max_redbroj = result ? c_maxrbr.getIntAtCol("REDBROJ") : 1;
			SystemOut.println("***********MAX-" + c_maxrbr.getIntAtCol("REDBROJ"));
			SystemOut.println("***********MAX-max_redbroj" + max_redbroj);

			ArrayList params = new ArrayList();
			params.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				params.add(godina);
			params.add(new Integer(NalKufMesec));
			params.add(new java.sql.Date(datumod.getTime()));
			params.add(new java.sql.Date(datumdo.getTime()));

			if (vrstaNaloga != 0)
				params.add(vrstaNaloga);

			// Groups by posting date, type, order, warehouse and invoice, and takes the partner as
			// MAX(N.KOMTID). BROJKUF tags map 7 to IZPDV, 10 to IZ_IZVOZ, 8 to IZ_INTERNA, 12 and
			// 14 to OSNOVICA and OSNOVICA8 as POTRAZ-DUGUJE, 13 and 15 to PDV and PDV8, and 16 and
			// 17 to OSNOVICANE and PDV_NE. There is no HAVING clause, so groups whose sums are all
			// zero are posted too.
			String sql = "SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID, MAX(N.KOMTID) AS SIFRAK,(KO.KONTO)KONTO,SUM(N.DUGUJE) AS DUGUJE,N.RACUN, SUM(N.POTRAZ) AS POTRAZ,(O.SIFRA)ORG,N.RACUN,(N.PDV_DOD)PDV_DOD,D.UFIF,(M.ID)MESEC, SUM(IF(KO.BROJKUF=7,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZPDV,"
				+ "SUM(IF(KO.BROJKUF=10,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZ_IZVOZ, "
				+ "SUM(IF(KO.BROJKUF=8,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZ_INTERNA, "
				+ "SUM(IF(KO.BROJKUF=12, N.POTRAZ-N.DUGUJE,N.DUGUJE-N.DUGUJE))OSNOVICA, "
				+ "SUM(IF(KO.BROJKUF=13, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDV, "
				+ "SUM(IF(KO.BROJKUF=14, N.POTRAZ-N.DUGUJE,N.DUGUJE-N.DUGUJE))OSNOVICA8, "
				+ "SUM(IF(KO.BROJKUF=15, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDV8, "
				+ "SUM(IF(KO.BROJKUF=16, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSNOVICANE, "
				+ "SUM(IF(KO.BROJKUF=17, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDV_NE " + "FROM nal AS N "
				+ "LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID "
				+ "LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID " + "LEFT OUTER JOIN org AS O ON N.ORGID=O.ID "
				+ "LEFT OUTER JOIN mesec AS M ON N.MESECID=M.ID "
				+ "LEFT OUTER JOIN dok as D on N.VRSTA=D.VRSTAD  " + "WHERE N.RACUN <>'' " + "AND N.SIFRA= ? "
				+ (Opcije.viseGodina ? " AND N.GODINA=? " : "") + " AND M.SIFRA=? AND D.UFIF = "
				+ (aName.equalsIgnoreCase("Knjiženje u knjigu KIR-a") ? "'IF'" : "'KA'") + " AND N.DATD between ? and ? "
				+ (vrstaNaloga != 0 ? " AND N.VRSTA = ? " : "")
				+ " group BY N.DATN,N.VRSTA,N.NALOG,N.SKLAID,0+N.RACUN,0+SUBSTRING(N.RACUN,INSTR(N.RACUN, '-')+1),N.RACUN ";

			c_finkif = DataCollector.vratiKursorZa(sql, params);

			for (int i = 0; i < c_finkif.getRowCount(); i++)
			{
				oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + c_finkif.getRowCount());

				if (c_finkif.getRowCount() > 99)
					oznaka.postaviProcenat((i + 1) / (c_finkif.getRowCount() / 99));
				else
					oznaka.postaviProcenat(i + 1);
				dodajUslov("ID", c_finkif.getIntAtCol(i, "MESEC"));
				CursorTableModel mesec = findCol("mesec", "STATUS");
				status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS") : false;

				if (!status)
				{
					if (!c_finkif.getStringAtCol(i, "RACUN").equalsIgnoreCase(""))
					{

						// The KIF key includes SKLAID, but unlike the KUF key it has no partner or
						// PDV_DOD.
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						if (Opcije.viseGodina)
							dodajUslov("GODINA", godina);
						dodajUslov("SKLAID", c_finkif.getIntAtCol(i, "SKLAID"));
						dodajUslov("VRSTA", c_finkif.getStringAtCol(i, "UFIF"));
						dodajUslov("DATUM", Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
						dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));

						CursorTableModel kif = readTab("kif");

						result = !kif.isEmpty();

						par_sifras = c_finkif.getIntAtCol(i, "SKLAID");

						// The warehouse's OZNAKA decides which amount columns are written. A
						// missing warehouse gives an empty mark, which counts as not 'P'.
						dodajUslov("ID", par_sifras);

						CursorTableModel provjeraSkla = readTab("skla");
						boolean rezultat = !provjeraSkla.isEmpty();
						String oznakaSkla = rezultat ? provjeraSkla.getStringAtCol("OZNAKA") : "";

						SystemOut.println(
							"aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa" + oznakaSkla);

						par_mesec = c_finkif.getIntAtCol(i, "MESEC");
						par_gotovina = "";
						par_sifrak = 0;

						par_izpdv = c_finkif.getDoubleAtCol(i, "IZPDV");
						par_iz_izvoz = c_finkif.getDoubleAtCol(i, "IZ_IZVOZ");
						par_izpdv_ne = 0;
						par_osnovica = 0;
						par_osnovica8 = 0;
						par_pdv = 0;
						par_pdv8 = 0;
						par_osnovicane = 0;
						par_pdv_ne = 0;
						par_vrprom = "FN";
						par_pdv_dod = c_finkif.getStringAtCol(i, "PDV_DOD");
						par_provizija = c_finkif.getDoubleAtCol(i, "IZ_INTERNA");
						par_osnovica = c_finkif.getDoubleAtCol(i, "OSNOVICA");
						par_osnovica8 = c_finkif.getDoubleAtCol(i, "OSNOVICA8");
						par_pdv = c_finkif.getDoubleAtCol(i, "PDV");
						par_pdv8 = c_finkif.getDoubleAtCol(i, "PDV8");

						par_datumknjiz = c_finkif.getDateAtCol(i, "DATD");

						par_osnovicane = c_finkif.getDoubleAtCol(i, "OSNOVICANE");
						par_pdv_ne = c_finkif.getDoubleAtCol(i, "PDV_NE");

						// A group without a partner is marked cash ('G') and keeps KOMTID 0;
						// otherwise the partner id is written.
						if (c_finkif.getIntAtCol(i, "SIFRAK") == 0)
						{
							par_gotovina = "G";
						}
						else
						{
							par_sifrak = c_finkif.getIntAtCol(i, "SIFRAK");
						}

						if (!result)
						{
							max_redbroj++;
							SystemOut.println("***********par_redbroj" + max_redbroj);
						}
						// Option 1172 fills missing bases from the VAT. PDV 20, PDV8 15, OSNOVICA8
						// 0 and OSNOVICA 300 give OSNOVICA8 150 (15*10) and OSNOVICA 150. If PDV
						// is 0, the whole OSNOVICA moves to OSNOVICA8 instead. PDV 40 with
						// OSNOVICA 0 gives a base of 200 (40*5). A zero IZPDV is rebuilt as bases
						// plus VAT. VRSTA 59 zeroes IZPDV and OSNOVICA and sets PDV_DOD to '3.2'.
						if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)
						{
							if (par_pdv8 != 0 && par_pdv == 0 && par_osnovica8 == 0 && par_osnovica != 0)
							{
								par_osnovica8 = par_osnovica;
								par_osnovica = 0;
							}
							if (par_pdv8 != 0 && par_osnovica8 == 0 && par_osnovica != 0)
							{
								par_osnovica8 = par_pdv8 * 10;
								par_osnovica = par_osnovica - par_osnovica8;
							}
							if (par_pdv != 0 && par_osnovica == 0)
								par_osnovica = par_pdv * 5;
							if (par_pdv8 != 0 && par_osnovica8 == 0)
								par_osnovica8 = par_pdv8 * 10;

							if (par_izpdv == 0)
							{
								par_izpdv = par_osnovica + par_pdv + par_osnovica8 + par_pdv8;
							}

							if (c_finkif.getDoubleAtCol(i, "VRSTA") == 59)
							{
								par_izpdv = 0;
								par_osnovica = 0;
								par_pdv_dod = "3.2";
							}

						}

						// The same key as the lookup is rebuilt for the write; REDBROJ is added
						// only for rows that were not found.
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						if (Opcije.viseGodina)
							dodajUslov("GODINA", godina);
						dodajUslov("SKLAID", c_finkif.getIntAtCol(i, "SKLAID"));
						dodajUslov("VRSTA", c_finkif.getStringAtCol(i, "UFIF"));
						dodajUslov("DATUM", Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
						dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));

						if (!result)
							dodajUpis("REDBROJ", max_redbroj);
						dodajUpis("MESECID", par_mesec);
						dodajUpis("DATUMKNJIZ", par_datumknjiz);
						dodajUpis("KOMTID", par_sifrak);
						SystemOut.println("2222222222222222222222222222222222222222222222222222222222222222" + oznakaSkla);
						// For a warehouse marked 'P', only IZ_INTERNA, GOTOVINA and VRPROM are
						// written. The totals, bases, VAT columns and PDV_DOD are left out.
						if (!oznakaSkla.equalsIgnoreCase("P"))
						{
							dodajUpis("IZPDV", par_izpdv);
							dodajUpis("IZ_IZVOZ", par_iz_izvoz);
							dodajUpis("IZPDV_NE", par_izpdv_ne);
							dodajUpis("OSNOVICA", par_osnovica);
							dodajUpis("OSNOVICA8", par_osnovica8);
							dodajUpis("PDV_DOD", par_pdv_dod);
							dodajUpis("PDV", par_pdv);
							dodajUpis("PDV8", par_pdv8);
							dodajUpis("OSNOVICANE", par_osnovicane);
							dodajUpis("PDV_NE", par_pdv_ne);
							dodajUpis("IZ_INTERNA", par_provizija);
							dodajUpis("GOTOVINA", par_gotovina);
							dodajUpis("VRPROM", par_vrprom);
						}
						else
						{
							dodajUpis("IZ_INTERNA", par_provizija);
							dodajUpis("GOTOVINA", par_gotovina);
							dodajUpis("VRPROM", par_vrprom);
						}
						dodajUpis("NALVRSTA", c_finkif.getIntAtCol(i, "VRSTA"));
						dodajUpis("NALNALOG", c_finkif.getIntAtCol(i, "NALOG"));
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);
						insertTab("kif");

						boolean opcija_rbr_iz_kufkif = Opcija.ukljuceno(Opcija.KNJIZENJA_FIN_KUFKIF_RBR_U_OPIS);

						// Applies the same OPIS prefix as the KUF branch, using 'KIF n ' and the
						// same date and invoice filter.
						if (!result)
						{
							if (opcija_rbr_iz_kufkif)
							{
								ArrayList<Object> paramsUpdate = new ArrayList<Object>();
								paramsUpdate.add(Procedure.sifra_preduzeca);
								if (Opcije.viseGodina)
									paramsUpdate.add(godina);
								paramsUpdate.add(c_finkif.getStringAtCol(i, "UFIF"));
								paramsUpdate.add(Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
								paramsUpdate.add(c_finkif.getStringAtCol(i, "RACUN"));

								DataDoCode.izvrsiKod("UPDATE nal SET OPIS = CONCAT('KIF " + max_redbroj + " ', OPIS)  "
									+ " WHERE SIFRA = ? " + (Opcije.viseGodina ? " AND GODINA=? " : "")
									+ " AND UFIF = ?" + " AND DATD = ? AND RACUN = ?", paramsUpdate);
							}
						}
					}
				}
			}

			oznaka.zatvori();
			dispose();

		}

		// KV branch. The book type 'KV' comes straight from N.UFIF rather than from the dok table,
		// there is no document type filter, and numbering runs within kif rows of type KV.
		if (aName.equalsIgnoreCase("Knjiženje u knjigu KV"))
		{
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite knjiženje u KV?");
			if (!potvrda)
			{
				SwingUtil.setFocusTo(txtDatumod);
				return;
			}

			ProgresDijalog oznaka = new ProgresDijalog("Knjiženje", "Automatsko knjiženje", "Knjiženje je završeno",
				450, 45);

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
			dodajUslov("VRSTA", "KV");
			CursorTableModel c_maxrbr = findCol("kif", "MAX(REDBROJ)AS REDBROJ");
			result = !c_maxrbr.isEmpty();
			max_redbroj = result ? c_maxrbr.getIntAtCol("REDBROJ") : 1;
			SystemOut.println("***********MAX-" + c_maxrbr.getIntAtCol("REDBROJ"));
			SystemOut.println("***********MAX-max_redbroj" + max_redbroj);

			ArrayList params = new ArrayList();
			params.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				params.add(godina);
			params.add(new Integer(NalKufMesec));
			params.add(new java.sql.Date(datumod.getTime()));
			params.add(new java.sql.Date(datumdo.getTime()));

			// Sums BROJKUF 6 into IZPDV, 9 into OSLOBODJENO, 10 into OSNOVICA and 11 into PDV. It
			// groups by date and invoice, plus order number when Opcije.fin_vk is set, and keeps
			// groups with a nonzero IZPDV, OSNOVICA or PDV. Each row's OSNOVICA is then replaced:
			// IZPDV 1200, PDV 200 and OSLOBODJENO 0 give 1000.
			String sql = "SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID, MAX(N.KOMTID) AS SIFRAK,(KO.KONTO)KONTO,SUM(N.DUGUJE) AS DUGUJE,N.RACUN, SUM(N.POTRAZ) AS POTRAZ,(O.SIFRA)ORG,N.RACUN,(N.PDV_DOD)PDV_DOD,N.UFIF,(M.ID)MESEC, SUM(IF(KO.BROJKUF=6,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZPDV, "
				+ "SUM(IF(KO.BROJKUF=9, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSLOBODJENO, SUM(IF(KO.BROJKUF=10, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSNOVICA, SUM(IF(KO.BROJKUF=11, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDV "
				+ "FROM nal AS N " + "LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID "
				+ "LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID " + "LEFT OUTER JOIN org AS O ON N.ORGID=O.ID "
				+ "LEFT OUTER JOIN mesec AS M ON N.MESECID=M.ID " + "WHERE N.SIFRA= ? "
				+ (Opcije.viseGodina ? " AND N.GODINA=? " : "") + "AND N.RACUN<>' '  " + "AND N.UFIF='KV' "
				+ "AND M.SIFRA=? AND N.DATD between ? and ?  GROUP BY "
				+ (Opcije.fin_vk ? "N.NALOG," : "")
				+ "N.DATD,0+N.RACUN,0+SUBSTRING(N.RACUN,INSTR(N.RACUN, '-')+1),N.RACUN" + " HAVING (IZPDV<>0 OR OSNOVICA<>0 OR PDV<>0)";

			c_finkif = DataCollector.vratiKursorZa(sql, params);

			for (int i = 0; i < c_finkif.getRowCount(); i++)
			{
				oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + c_finkif.getRowCount());

				if (c_finkif.getRowCount() > 99)
					oznaka.postaviProcenat((i + 1) / (c_finkif.getRowCount() / 99));
				else
					oznaka.postaviProcenat(i + 1);

				// the base is recomputed as total minus VAT minus the exempt amount
				c_finkif.setValueAt(NumberUtil.round(
					c_finkif.getDoubleAtCol(i, "IZPDV") - c_finkif.getDoubleAtCol(i, "PDV")
						- c_finkif.getDoubleAtCol(i, "OSLOBODJENO"),
					2), i, "OSNOVICA");
				dodajUslov("ID", c_finkif.getIntAtCol(i, "MESEC"));

				CursorTableModel mesec = findCol("mesec", "STATUS");
				status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS") : false;

				if (!status)
				{
					// A partner's PDV flag and entity are read directly here. A row without a
					// partner counts as outside VAT and has no entity.
					if (c_finkif.getIntAtCol(i, "SIFRAK") != 0)
					{
						dodajUslov("ID", c_finkif.getIntAtCol(i, "SIFRAK"));
						CursorTableModel komt = readTab("komt");
						komt_pdvw = komt.getBoolEunAtCol("PDV");
						SystemOut.println("***********dakomt_pdvw" + komt_pdvw);
						komt_entitetw = komt.getStringAtCol("ENTITET");
					}
					else
					{
						komt_pdvw = false;
						SystemOut.println("***********nekomt_pdvw" + komt_pdvw);
						komt_entitetw = "";
					}

					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRSTA", c_finkif.getStringAtCol(i, "UFIF"));
					dodajUslov("DATUM", Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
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
					par_izpdv_ne = c_finkif.getDoubleAtCol(i, "OSLOBODJENO");
					par_osnovica = 0;
					par_pdv = 0;
					par_osnovicane = 0;
					par_pdv_ne = 0;
					par_pdv_bh = 0;
					par_pdv_rs = 0;
					par_pdv_bc = 0;
					par_vrprom = "FN";
					par_pdv_dod = c_finkif.getStringAtCol(i, "PDV_DOD");

					// Cash rows also go through the non-PDV branch below, so their PDV lands in
					// both PDV_RS and PDV_NE.
					if (c_finkif.getIntAtCol(i, "SIFRAK") == 0)
					{
						par_gotovina = "G";
						par_pdv_rs = c_finkif.getDoubleAtCol(i, "PDV");
						SystemOut.println("***********GG");
						SystemOut.println("***********KIF-PDV" + c_finkif.getDoubleAtCol(i, "PDV"));

					}
					else
					{
						par_sifrak = c_finkif.getIntAtCol(i, "SIFRAK");
					}

					// Partners with the PDV flag get their amounts in OSNOVICA and PDV, and other
					// partners in OSNOVICANE and PDV_NE. For those other partners the VAT is also
					// copied to PDV_BH, PDV_RS or PDV_BC when the entity is FBH, RS or BD.
					if (komt_pdvw)
					{
						par_osnovica = c_finkif.getDoubleAtCol(i, "OSNOVICA");
						SystemOut.println("***********par_osnovica" + c_finkif.getDoubleAtCol(i, "OSNOVICA"));
						par_pdv = c_finkif.getDoubleAtCol(i, "PDV");
						SystemOut.println("***********par_pdv" + c_finkif.getDoubleAtCol(i, "PDV"));
					}
					else
					{
						par_osnovicane = c_finkif.getDoubleAtCol(i, "OSNOVICA");
						SystemOut.println("***********else--par_osnovicane" + c_finkif.getDoubleAtCol(i, "OSNOVICA"));
						par_pdv_ne = c_finkif.getDoubleAtCol(i, "PDV");
						SystemOut.println("***********else--par_pdv_ne" + c_finkif.getDoubleAtCol(i, "PDV"));
						if (komt_entitetw.equalsIgnoreCase("FBH"))
						{
							par_pdv_bh = c_finkif.getDoubleAtCol(i, "PDV");
							SystemOut.println("***********par_pdv_bh" + c_finkif.getDoubleAtCol(i, "PDV"));
						}
						if (komt_entitetw.equalsIgnoreCase("RS"))
						{
							par_pdv_rs = c_finkif.getDoubleAtCol(i, "PDV");
							SystemOut.println("***********par_pdv_rs" + c_finkif.getDoubleAtCol(i, "PDV"));
						}
						if (komt_entitetw.equalsIgnoreCase("BD"))
						{
							par_pdv_bc = c_finkif.getDoubleAtCol(i, "PDV");
							SystemOut.println("***********par_pdv_bc" + c_finkif.getDoubleAtCol(i, "PDV"));
						}
					}

					// Stays 0 for rows that already exist, and is written as REDBROJ only for new
					// rows.
					int pom_max_redbroj = 0;
					if (!result)
					{
						max_redbroj++;
						pom_max_redbroj = max_redbroj;
						SystemOut.println("***********max_redbroj" + max_redbroj);
						SystemOut.println("***********par_redbroj" + max_redbroj);
					}

					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRSTA", c_finkif.getStringAtCol(i, "UFIF"));
					dodajUslov("DATUM", Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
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
					dodajUpis("PDV_DOD", par_pdv_dod);
					dodajUpis("VRPROM", par_vrprom);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);

					result = insertTab("kif");
				}
			}

			oznaka.zatvori();
			dispose();
		}

	}

	/**
	 * Checks inputs in screen order and stops at the control passed in, so leaving a field only
	 * checks the fields above it. The month must be nonzero, have a caption and not be locked.
	 * Both dates must be set, and the start may not come after the end. Each failure shows a
	 * message, focuses the field in question and returns false.
	 */
	public boolean unosIspravanDo(Component aControl)
	{
		saEkrana();

		// Leaving the month field skips the month check. That check runs when a later field or a
		// button is validated.
		if (aControl == txtMesec)
			return true;

		if (mesec == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru " + Nazivi.mjeseca(false) + ".");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		if (mesec != 0)
		{
			// With Opcije.mesecpred the month is looked up within the company; otherwise it is
			// looked up by code alone. The lock flag found here goes into the shared status field.
			if (Opcije.mesecpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", mesec);
			CursorTableModel rs = findCol("mesec", "STATUS");
			status = !rs.isEmpty() ? rs.getBoolEunAtCol("STATUS") : false;

			SystemOut.println("status22222***********************" + status);

			// An empty caption and a locked month both produce the same message and send focus
			// back to the month field.
			if (txtMesecNatpis.getText().length() == 0 || status)
			{
				SystemOut.println("status***********************" + status);
				SwingUtil.prikaziNeispravanUnos(this, "Mjesec je zaključan.");
				SwingUtil.setFocusTo(txtMesec, true);
				return false;
			}

		}

		if (aControl == txtVrstaNaloga)
			return true;

		if (aControl == txtDatumod)
			return true;

		if (datumod == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite početni datum za knjiženje.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}

		if (aControl == txtDatumdo)
			return true;

		if (datumdo == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji datum za knjiženje.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}

		// Equal dates pass; only a start date after the end date fails.
		if (datumod.after(datumdo))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		return true;
	}
}
