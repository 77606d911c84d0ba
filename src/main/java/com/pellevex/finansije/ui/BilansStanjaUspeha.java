/*
 * Builds the balance sheet (assets and liabilities) and the income statement from ledger postings.
 * It sums posting amounts per AOP number into a one-row scratch table, aop_bilans. It then
 * evaluates each bilansu row's OZNAKA expression against that table, stores the results in bilansu
 * and hands the chosen bilansu rows to the inherited printing. The form fields are copied into
 * instance fields by saEkrana, which unosIspravanDo calls before every check, and printPressed
 * reads those fields. Previous-year figures come from a schema named by an option or, in
 * multi-year mode, from the same tables filtered by year.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class BilansStanjaUspeha extends IzvjestajMrezaFrame {

	/**
	 * SQL column fragment for the chosen date basis, set by saEkrana and passed to the report as
	 * parameter opc_datum; it stays empty until saEkrana first runs.
	 */
	private String opc_datum = "";
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtDatumod, txtDatumdo;
	private JTextField txtNalog, txtNalog1, txtAop;
	private JTextField txtIznos, txtIznos1;
	private JRadioButton radioDokument, radioNalog;

	/**
	 * Parsed form values, refreshed by saEkrana on every unosIspravanDo call; a date that
	 * Util.strToDate cannot parse fails the null checks in unosIspravanDo.
	 */
	private Date datumod = null;
	private Date datumdo = null;
	/**
	 * nalog and nalog1 are the order numbers whose postings the income statement leaves out for
	 * the current and previous year; aop names the P column that receives a manual correction, and
	 * no correction is applied while it is 0.
	 */
	private int nalog = 0, nalog1 = 0, aop = 0;
	/**
	 * iznos is added to P<aop> in the current-year passes and iznos1 in the previous-year passes.
	 */
	private double iznos = 0, iznos1 = 0;

	/**
	 * Year captured at construction; multi-year queries filter nal.GODINA by godina or godina-1,
	 * while the 2022 and 2023 cutoffs read Procedure.godina_preduzeca directly.
	 */
	private int godina = 0;

	/**
	 * Calling unosIspravanDo with txtDatumod fills the range with the whole business year, so the
	 * form opens ready to print; the table starts on an empty CursorTableModel until printPressed
	 * loads bilansu rows.
	 */
	public BilansStanjaUspeha(Application aApp) {
		super(aApp);
		godina = Procedure.godina_preduzeca;
		setTitle("Kumulativi");
		unosIspravanDo(txtDatumod);

		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	/**
	 * The constructor reads txtDatumod right after super(aApp), so these widgets must exist by
	 * then. NumberDocument limits order numbers to 5 digits, the AOP to 3 and amounts to 10 with 2
	 * decimals.
	 */
	protected void initComponents() {

		txtNalog = SwingUtil.createSelectAllTextField(35, true,
				SwingConstants.RIGHT);
		txtNalog.setDocument(new NumberDocument(5));
		txtNalog.addFocusListener(new ProveraUnosaListener(this));

		txtNalog1 = SwingUtil.createSelectAllTextField(35, true,
				SwingConstants.RIGHT);
		txtNalog1.setDocument(new NumberDocument(5));
		txtNalog1.addFocusListener(new ProveraUnosaListener(this));

		txtAop = SwingUtil.createSelectAllTextField(25, true,
				SwingConstants.RIGHT);
		txtAop.setDocument(new NumberDocument(3));
		txtAop.addFocusListener(new ProveraUnosaListener(this));

		txtIznos = SwingUtil.createSelectAllTextField(70, true,
				SwingConstants.RIGHT);
		txtIznos.setDocument(new NumberDocument(10, 2));
		txtIznos.addFocusListener(new ProveraUnosaListener(this));

		txtIznos1 = SwingUtil.createSelectAllTextField(50, true,
				SwingConstants.RIGHT);
		txtIznos1.setDocument(new NumberDocument(10, 2));
		txtIznos1.addFocusListener(new ProveraUnosaListener(this));

		txtDatumod = SwingUtil.createSelectAllTextField(80, true,
				SwingConstants.RIGHT);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));

		txtDatumdo = SwingUtil.createSelectAllTextField(80, true,
				SwingConstants.RIGHT);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));

		// The two buttons pick the date basis; saEkrana maps the document date to N.DATD and the
		// order date to N.DATN.
		radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta",
				true);
		radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
	}

	/**
	 * Any action, such as switching the date basis, resets the range to the whole year through
	 * unosIspravanDo(txtDatumod) and moves focus to the start date; both radio branches act the
	 * same.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtDatumod);
		if (radioDokument.isSelected()) {
			SwingUtil.setFocusTo(txtDatumod, true);
		}
		if (radioNalog.isSelected()) {
			SwingUtil.setFocusTo(txtDatumod, true);
		}
	}

	protected void layoutComponentsWest(Container aContainer) {
		// Opcije
		JPanel okvirOpcije = createGridPane(1, 1);
		// Grouped so only one basis can be selected, laid out as two rows in one column.
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioDokument);
		rBtns.add(radioNalog);
		okvirOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));

		aContainer.add(okvirOpcije);
	}

	/**
	 * Four rows: the closing orders for both years, the correction AOP, its current and
	 * previous-year amounts, and the date range.
	 */
	protected void layoutComponentsCenter(Container aContainer) {

		// Uslovi pretrage
		JPanel okvirUnos = createGridPane(4, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nalog završnih knjiženja:", 180));
		row.add(txtNalog);
		row.add(SwingUtil.createJLabel("Preth. godina:", 120));
		row.add(txtNalog1);
		okvirUnos.add(row);
		// korekcija
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Aop za uravnoteženje bilansa:", 180));
		row.add(txtAop);
		okvirUnos.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos:", 180));
		row.add(txtIznos);
		row.add(SwingUtil.createJLabel("Preth. godina:", 85));
		row.add(txtIznos1);
		okvirUnos.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 180));
		row.add(txtDatumod);
		row.add(SwingUtil.createJLabel("do:", 75));
		row.add(txtDatumdo);
		okvirUnos.add(row);

		aContainer.add(okvirUnos);
	}

	protected void layoutComponentsEast(Container aContainer) {

		// Akcije
		JPanel content = createGridPane(3, 1);
		// The last argument of each action is the report name that printPressed matches; aktiva
		// and pasiva share one computation and differ only in the final bilansu selection.
		content.add(createButton(new DoActionMreza(this, "Bilans stanja aktiva",
				"finansije/BilansStanja")));
		content.add(createButton(new DoActionMreza(this,
				"Bilans stanja pasiva", "finansije/BilansStanjaPasiva")));
		content.add(createButton(new DoActionMreza(this, "Bilans " + Nazivi.uspjeha(false),
				"finansije/BilansUspjeha")));

		aContainer.add(content);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtDatumod)));
		aContainer.add(row);
	}

	@Override
	protected void configureTable() {
		// Columns are set only when the loaded cursor has columns, that is after printPressed ran
		// a query. In that case super.configureTable runs inside this branch and again below; with
		// an empty model it runs once.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh; for example a factor of 1.2 gives 25 * 1.2 = 30
			// pixels.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(getTable(), "SIFRA", "ŠIFRA", 20, 35, 150);
			SwingUtil.setColumn(getTable(), "POZICIJA1", 140, 250, 350);

			super.configureTable();
		}
		super.configureTable();
	}

	/**
	 * Validates the form, rebuilds aop_bilans, recomputes bilansu for the requested report, loads
	 * the matching rows and lets the superclass print. None of the SQL here filters by date;
	 * datum_od, datum_do and opc_datum reach the report only as parameters. When aControl is
	 * txtDatumod, the fields are read before being reset to the whole year, so the typed dates are
	 * used.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !");

		if (!unosIspravanDo(aControl)) {
			return;
		}
		// Previous-year passes run only when this option is on, with staraGodina as the schema
		// qualifier of nal and kont. Multi-year mode forces them on, uses Procedure.baza and tells
		// years apart by nal.GODINA = godina-1.
		boolean opcijaStaraGodina = Opcija.ukljuceno(Opcija.BILANS_STANJA_STARA_GOD);
		String staraGodina = Opcija.opis(Opcija.BILANS_STANJA_STARA_GOD);
		if (Opcije.viseGodina) {
			opcijaStaraGodina = true;
			staraGodina = Procedure.baza;
		}
		paramsMap = new HashMap();
		paramsMap.put("datum_od", Util.formatDate(datumod));
		paramsMap.put("datum_do", Util.formatDate(datumdo));
		paramsMap.put("opc_datum", opc_datum);
		paramsMap.put("sifra_preduzeca", Procedure.sifra_preduzeca);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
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
		// The verzija code S gives u Din, H gives u HRK before 2023 and u EUR from 2023, C gives u
		// EUR, and any other code gives u KM.
		paramsMap.put("ime_valute","u " + (Opcije.verzija.equalsIgnoreCase("S")?"Din":Opcije.verzija.equalsIgnoreCase("H")?
				(Procedure.godina_preduzeca<2023?"HRK":"EUR"):
				Opcije.verzija.equalsIgnoreCase("C")?"EUR":"KM"));
		
		String sql = "";
		// pomocna tabela sa kolonama P1..P500 za iznose po AOP pozicijama
		String aop_bilans = "create table `aop_bilans`(`RBR` int(11) NOT NULL DEFAULT '0', ";
		for (int i = 1; i < 500; i++) {
			aop_bilans += "`P" + i + "` int(11) NOT NULL DEFAULT '0' , ";
		}
		aop_bilans += "`P500` int(11) NOT NULL DEFAULT '0' )";
		
		// Dropped and recreated on every print, then seeded with its single row RBR=1, which every
		// later write targets through dodajUslov("RBR", 1).
		DataDoCode.izvrsiKod("drop table if exists aop_bilans");

		DataDoCode.izvrsiKod(aop_bilans);
		DataDoCode.izvrsiKod("insert into aop_bilans (RBR) values (1)");

		// Balance sheet: each year takes two passes over positions below 200, ordinary accounts
		// into IZNOS1 and then ISPRAVKA='D' accounts into IZNOS_ISPR.
		if (aReport.equalsIgnoreCase("finansije/BilansStanja") || aReport.equalsIgnoreCase("finansije/BilansStanjaPasiva")) {
			if (opcijaStaraGodina) {
				ArrayList<Object> params = new ArrayList();
				params.add(Procedure.sifra_preduzeca);
				if(Opcije.viseGodina){
					params.add(godina-1);
				}
				// Previous-year balance per AOP: positions above 100 take credit minus debit, the
				// rest debit minus credit. For example, 500 debit and 200 credit give 300 on AOP
				// 12 and -300 on AOP 112.
				sql = "SELECT kont.AOP,sum(IF(kont.AOP>100"
						+ ",POTRAZ-DUGUJE,DUGUJE-POTRAZ))SALDO  FROM  "+staraGodina+".nal " + " left outer join  "+staraGodina+".kont on nal.kontid=kont.id "
						+ " where nal.sifra = ? "
						+ (Opcije.viseGodina?" AND nal.GODINA=? ":"")
						+ " and kont.aop>0 AND kont.aop<200 and kont.ISPRAVKA<>'D'"
						+ " group by kont.aop ";

				CursorTableModel ctmNal = DataCollector.vratiKursorZa(sql, params);

				// dodajUslov fixes the key RBR=1, each dodajUpis queues one P<AOP> column with its
				// rounded saldo, and insertTab writes the queue into aop_bilans.
				dodajUslov("RBR", 1);

				for (int i = 0; i < ctmNal.getRowCount(); i++) {
					dodajUpis(
							"P" + ctmNal
									.getIntAtCol(i, "AOP"),
							NumberUtil.round(
									ctmNal.getDoubleAtCol(i,
											"SALDO"), 0));
				}
				insertTab("aop_bilans");
				// The correction is added in SQL to the raw account sums before any formula runs,
				// so every formula using P<aop> includes it. iznos1 is still the field here,
				// because the loop below declares a local of the same name.
				if (aop > 0) {
					DataDoCode.izvrsiKod("update aop_bilans set P" + aop + "=P"
							+ aop + "+" + iznos1);
				}

				// Read in sifra order because each result is written back to P<SIFRA>. A formula
				// can then use totals of lower-numbered positions, while a reference to a higher
				// number still sees the raw account sum.
				sql = "SELECT *  FROM bilansu  where sifra < 200 order by sifra ";

				CursorTableModel ctmBilansu = DataCollector.vratiKursorZa(sql,
						null);

				for (int i = 0; i < ctmBilansu.getRowCount(); i++) {
					// This local iznos1 holds the OZNAKA text, an SQL expression over P columns,
					// and hides the field. If OZNAKA is P1+P2 with P1=300 and P2=200, SALDO is
					// 500.
					String iznos1 = ctmBilansu.getStringAtCol(i,
							"OZNAKA");

					sql = "SELECT SUM( " + iznos1
							+ ")SALDO FROM aop_bilans ";

					CursorTableModel ctmaAop = DataCollector.vratiKursorZa(sql,
							null);

					dodajUslov("SIFRA", ctmBilansu.getIntAtCol(i,
							"SIFRA"));
					dodajUpis("IZNOS1", NumberUtil.round(ctmaAop
							.getDoubleAtCol("SALDO"), 0));
					insertTab("bilansu");

					dodajUslov("RBR", 1);
					dodajUpis("P"
							+ ctmBilansu.getIntAtCol(i,
									"SIFRA"), NumberUtil
							.round(ctmaAop.getDoubleAtCol("SALDO"),
									0));
					insertTab("aop_bilans");
				}

				// Cleared and reseeded so the correction pass starts from zeros, not from the
				// ordinary sums and position totals.
				DataDoCode.izvrsiKod("DELETE FROM aop_bilans");
				DataDoCode.izvrsiKod("insert into aop_bilans (RBR) values (1)");

				
				
				params = new ArrayList();
				params.add(Procedure.sifra_preduzeca);
				if(Opcije.viseGodina){
					params.add(godina-1);
				}
				// Correction accounts use the opposite sign rule: positions below 100 take credit
				// minus debit.
				sql = "SELECT kont.AOP,sum(IF(kont.AOP<100"
						+ ",POTRAZ-DUGUJE,DUGUJE-POTRAZ))SALDO  FROM  "+staraGodina+".nal " + " left outer join  "+staraGodina+".kont on nal.kontid=kont.id "
						+ " where nal.sifra = ? "
						+ (Opcije.viseGodina?" AND nal.GODINA=? ":"")
						+ " and kont.aop>0 AND kont.aop<200 and kont.ISPRAVKA='D'"
						+ " group by kont.aop ";

				ctmNal = DataCollector.vratiKursorZa(sql, params);

				dodajUslov("RBR", 1);

				for (int i = 0; i < ctmNal.getRowCount(); i++) {
					dodajUpis(
							"P" + ctmNal
									.getIntAtCol(i, "AOP"),
							NumberUtil.round(
									ctmNal.getDoubleAtCol(i,
											"SALDO"), 0));
				}
				insertTab("aop_bilans");
				
				
				
				
				sql = "SELECT *  FROM bilansu  where sifra < 200  order by sifra ";

				ctmBilansu = DataCollector.vratiKursorZa(sql, null);

				for (int i = 0; i < ctmBilansu.getRowCount(); i++) {
					String iznos1 = ctmBilansu.getStringAtCol(i,
							"OZNAKA");

					sql = "SELECT SUM( " + iznos1
							+ ")SALDO FROM aop_bilans ";

					CursorTableModel ctmaAop = DataCollector.vratiKursorZa(sql,
							null);

					dodajUslov("SIFRA", ctmBilansu.getIntAtCol(i,
							"SIFRA"));
					dodajUpis("IZNOS_ISPR", NumberUtil.round(ctmaAop
							.getDoubleAtCol("SALDO"), 0));
					insertTab("bilansu");
					
					// Only this previous-year pass derives iznos2. The current-year passes then
					// overwrite IZNOS1 and IZNOS_ISPR, so iznos2 keeps the previous-year net, e.g.
					// 1000 less 300 gives 700. With the option off, iznos2 is left as the table
					// held it.
					DataDoCode.izvrsiKod("update bilansu set iznos2=iznos1-iznos_ispr where sifra="+ctmBilansu.getIntAtCol(i,
							"SIFRA"));

					dodajUslov("RBR", 1);
					dodajUpis("P"
							+ ctmBilansu.getIntAtCol(i,
									"SIFRA"), NumberUtil
							.round(ctmaAop.getDoubleAtCol("SALDO"),
									0));
					insertTab("aop_bilans");
				}
			}
			// The current-year passes start from a fresh row and use the current schema's nal and
			// kont; multi-year mode filters by godina.
			DataDoCode.izvrsiKod("DELETE FROM aop_bilans");
			DataDoCode.izvrsiKod("insert into aop_bilans (RBR) values (1)");

			ArrayList<Object> params = new ArrayList();
			params.add(Procedure.sifra_preduzeca);
			if(Opcije.viseGodina){
				params.add(godina);
			}
			sql = "SELECT kont.AOP,sum(IF(kont.AOP>100"
					+ ",POTRAZ-DUGUJE,DUGUJE-POTRAZ))SALDO  FROM nal "
					+ " left outer join kont on nal.kontid=kont.id "
					+ " where nal.sifra = ? "
					+ (Opcije.viseGodina?" AND nal.GODINA=? ":"")
					+ " and kont.aop>0 AND kont.aop<200 and kont.ISPRAVKA<>'D' group by kont.aop ";

			CursorTableModel ctmNal = DataCollector.vratiKursorZa(sql, params);

			dodajUslov("RBR", 1);

			for (int i = 0; i < ctmNal.getRowCount(); i++) {
				dodajUpis("P"
						+ ctmNal.getIntAtCol(i, "AOP"),
						NumberUtil.round(
								ctmNal.getDoubleAtCol(i, "SALDO"),
								0));
			}

			insertTab("aop_bilans");

			// The current-year correction uses iznos, not iznos1.
			if (aop > 0) {
				DataDoCode.izvrsiKod("update aop_bilans set P" + aop + "=P"
						+ aop + "+" + iznos);
			}

			sql = "SELECT *  FROM bilansu  where sifra < 200  order by sifra ";

			CursorTableModel ctmBilansu = DataCollector
					.vratiKursorZa(sql, null);

			for (int i = 0; i < ctmBilansu.getRowCount(); i++) {
				String iznos1 = ctmBilansu.getStringAtCol(i,
						"OZNAKA");

				sql = "SELECT SUM( " + iznos1
						+ ")SALDO FROM aop_bilans ";

				CursorTableModel ctmaAop = DataCollector.vratiKursorZa(sql,
						null);

				dodajUslov("SIFRA", ctmBilansu.getIntAtCol(i,
						"SIFRA"));
				dodajUpis("IZNOS1", NumberUtil.round(ctmaAop
						.getDoubleAtCol("SALDO"), 0));
				insertTab("bilansu");

				dodajUslov("RBR", 1);
				dodajUpis("P"
						+ ctmBilansu.getIntAtCol(i, "SIFRA"),
						NumberUtil.round(
								ctmaAop.getDoubleAtCol("SALDO"), 0));
				insertTab("aop_bilans");
			}

			DataDoCode.izvrsiKod("DELETE FROM aop_bilans");
			DataDoCode.izvrsiKod("insert into aop_bilans (RBR) values (1)");
			
			
			
			
			params = new ArrayList();
			params.add(Procedure.sifra_preduzeca);
			if(Opcije.viseGodina){
				params.add(godina);
			}
			// Current-year correction pass; unlike the previous-year pass it derives no iznos2, so
			// this year's gross and correction stay in IZNOS1 and IZNOS_ISPR.
			sql = "SELECT kont.AOP,sum(IF(kont.AOP<100"
					+ ",POTRAZ-DUGUJE,DUGUJE-POTRAZ))SALDO  FROM nal "
					+ " left outer join kont on nal.kontid=kont.id "
					+ " where nal.sifra = ? "
					+ (Opcije.viseGodina?" AND nal.GODINA=? ":"")
					+ " and kont.aop>0 AND kont.aop<200 and kont.ISPRAVKA='D' group by kont.aop ";

			ctmNal = DataCollector.vratiKursorZa(sql, params);

			dodajUslov("RBR", 1);

			for (int i = 0; i < ctmNal.getRowCount(); i++) {
				dodajUpis("P"
						+ ctmNal.getIntAtCol(i, "AOP"),
						NumberUtil.round(
								ctmNal.getDoubleAtCol(i, "SALDO"),
								0));
			}
			insertTab("aop_bilans");
			sql = "SELECT *  FROM bilansu  where sifra < 200  order by sifra ";

			ctmBilansu = DataCollector
					.vratiKursorZa(sql, null);

			for (int i = 0; i < ctmBilansu.getRowCount(); i++) {
				String iznos1 = ctmBilansu.getStringAtCol(i,
						"OZNAKA");

				sql = "SELECT SUM( " + iznos1
						+ ")SALDO FROM aop_bilans ";

				CursorTableModel ctmaAop = DataCollector.vratiKursorZa(sql,
						null);

				dodajUslov("SIFRA", ctmBilansu.getIntAtCol(i,
						"SIFRA"));
				dodajUpis("IZNOS_ISPR", NumberUtil.round(ctmaAop
						.getDoubleAtCol("SALDO"), 0));
				insertTab("bilansu");

				dodajUslov("RBR", 1);
				dodajUpis("P"
						+ ctmBilansu.getIntAtCol(i, "SIFRA"),
						NumberUtil.round(
								ctmaAop.getDoubleAtCol("SALDO"), 0));
				insertTab("aop_bilans");
			}
			
			
			
			
			

			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);

			// Both reports compute every position below 200; aktiva shows sifra up to 100 and
			// pasiva 101 to 199.
			if (aReport.equalsIgnoreCase("finansije/BilansStanja")) {
				sql = "SELECT *  FROM bilansu  where sifra < 101 order by sifra ";
			} else {
				sql = "SELECT *  FROM bilansu  where sifra > 100 and sifra < 200 order by sifra ";
			}

		}

		// Income statement, positions from 200 upward: previous year into IZNOS2, current year
		// into IZNOS1.
		if (aReport.equalsIgnoreCase("finansije/BilansUspjeha")) {
			
			
			if (opcijaStaraGodina) {
				ArrayList<Object> params = new ArrayList();
				params.add(Procedure.sifra_preduzeca);
				if(Opcije.viseGodina){
					params.add(godina-1);
				}
				params.add(nalog1);

				// The sign follows the account class, not the AOP: accounts starting with 6 take
				// credit minus debit, all others debit minus credit. Postings of order nalog1 are
				// left out; with nalog1 at 0 only order 0 is excluded.
				sql = "SELECT kont.AOP,sum(IF(LEFT(kont.KONTO,1)='6'"
						+ ",POTRAZ-DUGUJE,DUGUJE-POTRAZ))SALDO  FROM "+staraGodina+".nal "
						+ " left outer join "+staraGodina+".kont on nal.kontid=kont.id "
						+ " where nal.sifra = ? "
						+ (Opcije.viseGodina?" AND nal.GODINA=? ":"")
						+ " and (nal.nalog <> ?) "
						+ " and kont.aop>199 "
						+ " group by kont.aop ";

				CursorTableModel ctmNal = DataCollector.vratiKursorZa(sql, params);

				dodajUslov("RBR", 1);

				for (int i = 0; i < ctmNal.getRowCount(); i++) {
					dodajUpis(
							"P" + ctmNal
									.getIntAtCol(i, "AOP"),
							NumberUtil.round(
									ctmNal.getDoubleAtCol(i,
											"SALDO"), 0));
				}


				insertTab("aop_bilans");

				// sql is set here but only queried after the correction update.
				sql = "SELECT *  FROM bilansu  where sifra > 199  order by sifra ";

				if (aop > 0) {
					DataDoCode.izvrsiKod("update aop_bilans set P" + aop + "=P"
							+ aop + "+" + iznos1);
				}

				CursorTableModel ctmBilansu = DataCollector.vratiKursorZa(sql,
						null);

				for (int i = 0; i < ctmBilansu.getRowCount(); i++) {
					String iznos1 = ctmBilansu.getStringAtCol(i,
							"OZNAKA");

					sql = "SELECT SUM( " + iznos1
							+ ")SALDO FROM aop_bilans ";

					CursorTableModel ctmaAop = DataCollector.vratiKursorZa(sql,
							null);

					double iznosAop = NumberUtil.round(ctmaAop
							.getDoubleAtCol("SALDO"), 0);

					// These rules read Procedure.godina_preduzeca even in this previous-year pass.
					// Before 2022 the listed positions are floored at zero and 212 is negated,
					// e.g. -1500 on 229 becomes 0 and 400 on 212 becomes -400. From 2022 a
					// different list is floored.
					if (Procedure.godina_preduzeca < 2022) {

						if (ctmBilansu.getIntAtCol(i,
								"SIFRA") == 229
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 230
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 244
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 245
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 290
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 291) {
							if (iznosAop < 0)
								iznosAop = 0;
						}
						if (ctmBilansu.getIntAtCol(i,
								"SIFRA") == 293
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 294
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 298
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 299
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 300) {
							if (iznosAop < 0)
								iznosAop = 0;
						}

						if (ctmBilansu.getIntAtCol(i,
								"SIFRA") == 317
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 318
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 268
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 269) {
							if (iznosAop < 0)
								iznosAop = 0;
						}

						if (ctmBilansu.getIntAtCol(i,
								"SIFRA") == 212) {
							iznosAop = iznosAop * -1;
						}						
					} else {
						if (ctmBilansu.getIntAtCol(i,
								"SIFRA") == 237
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 238
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 249
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 250
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 307
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 308) {
							if (iznosAop < 0)
								iznosAop = 0;
						}
						if (ctmBilansu.getIntAtCol(i,
								"SIFRA") == 271
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 272
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 307
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 308
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 316
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 317) {
							if (iznosAop < 0)
								iznosAop = 0;
						}

						if (ctmBilansu.getIntAtCol(i,
								"SIFRA") == 299
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 300
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 1307
								|| ctmBilansu.getIntAtCol(i,
										"SIFRA") == 1308) {
							if (iznosAop < 0)
								iznosAop = 0;
						}
					}
					// Position 1309 ignores its formula and takes the credit turnover of accounts
					// starting with 721 from the previous-year source, or 0 when the query returns
					// no row.
					if (ctmBilansu.getIntAtCol(i,
							"SIFRA") == 1309) {
						// potrazni promet konta 721 iz baze prethodne godine
						ArrayList<Object> params1 = new ArrayList();
						params1.add(Procedure.sifra_preduzeca);
						if(Opcije.viseGodina){
							params1.add(godina-1);
						}
						sql = "SELECT sum(POTRAZ)SALDO  FROM "+staraGodina+".nal "
								+ " left outer join "+staraGodina+".kont on nal.kontid=kont.id "
								+ " where nal.sifra = ? "
								+ (Opcije.viseGodina?" AND nal.GODINA=? ":"")
								+ " and LEFT(kont.KONTO,3)='721' "
								+ "  ";
						CursorTableModel rs = DataCollector.vratiKursorZa(sql, params1);
						iznosAop = 0;
						if(!rs.isEmpty()){
							iznosAop = NumberUtil.round(rs.getDoubleAtCol("SALDO"), 0);
						}
					}
					
					
					
					// The adjusted value, not the raw sum, goes into both IZNOS2 and P<SIFRA>, so
					// later formulas see the floored or negated amount.
					dodajUslov("SIFRA", ctmBilansu.getIntAtCol(i,
							"SIFRA"));
					dodajUpis("IZNOS2", iznosAop);
					insertTab("bilansu");

					dodajUslov("RBR", 1);
					dodajUpis("P"
							+ ctmBilansu.getIntAtCol(i,
									"SIFRA"), iznosAop);
					insertTab("aop_bilans");
				}
			
			}


			// Reset so the current-year sums do not add onto the previous-year values.
			DataDoCode.izvrsiKod("DELETE FROM aop_bilans");
			DataDoCode.izvrsiKod("insert into aop_bilans (RBR) values (1)");

			
			
			
			ArrayList<Object> params = new ArrayList();
			params.add(Procedure.sifra_preduzeca);
			if(Opcije.viseGodina){
				params.add(godina);
			}
			// nalog excludes the current year's closing order the same way nalog1 did for the
			// previous year.
			params.add(nalog);

			sql = "SELECT kont.AOP,sum(IF(LEFT(kont.KONTO,1)='6'"
					+ ",POTRAZ-DUGUJE,DUGUJE-POTRAZ))SALDO  FROM nal "
					+ " left outer join kont on nal.kontid=kont.id "
					+ " where nal.sifra = ? "
					+ (Opcije.viseGodina?" AND nal.GODINA=? ":"")
					+ " and (nal.nalog <> ?) "
					+ " and kont.aop>199 " + " group by kont.aop ";

			CursorTableModel ctmNal = DataCollector.vratiKursorZa(sql, params);

			dodajUslov("RBR", 1);

			for (int i = 0; i < ctmNal.getRowCount(); i++) {
				dodajUpis(
						"P" + ctmNal
								.getIntAtCol(i, "AOP"),
						NumberUtil.round(
								ctmNal.getDoubleAtCol(i,
										"SALDO"), 0));
			}


			insertTab("aop_bilans");

			sql = "SELECT *  FROM bilansu  where sifra > 199  order by sifra ";

			if (aop > 0) {
				DataDoCode.izvrsiKod("update aop_bilans set P" + aop + "=P"
						+ aop + "+" + iznos);
			}

			CursorTableModel ctmBilansu = DataCollector.vratiKursorZa(sql,
					null);

			for (int i = 0; i < ctmBilansu.getRowCount(); i++) {
				String iznos1 = ctmBilansu.getStringAtCol(i,
						"OZNAKA");

				sql = "SELECT SUM( " + iznos1
						+ ")SALDO FROM aop_bilans ";

				CursorTableModel ctmaAop = DataCollector.vratiKursorZa(sql,
						null);

				double iznosAop = NumberUtil.round(ctmaAop
						.getDoubleAtCol("SALDO"), 0);

				if (Procedure.godina_preduzeca < 2022) {

					if (ctmBilansu.getIntAtCol(i,
							"SIFRA") == 229
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 230
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 244
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 245
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 290
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 291) {
						if (iznosAop < 0)
							iznosAop = 0;
					}
					if (ctmBilansu.getIntAtCol(i,
							"SIFRA") == 293
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 294
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 298
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 299
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 300) {
						if (iznosAop < 0)
							iznosAop = 0;
					}

					if (ctmBilansu.getIntAtCol(i,
							"SIFRA") == 317
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 318
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 268
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 269) {
						if (iznosAop < 0)
							iznosAop = 0;
					}

					if (ctmBilansu.getIntAtCol(i,
							"SIFRA") == 212) {
						iznosAop = iznosAop * -1;
					}		
				} else {
					if (ctmBilansu.getIntAtCol(i,
							"SIFRA") == 237
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 238
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 249
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 250
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 307
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 308) {
						if (iznosAop < 0)
							iznosAop = 0;
					}
					if (ctmBilansu.getIntAtCol(i,
							"SIFRA") == 271
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 272
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 307
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 308
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 316
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 317) {
						if (iznosAop < 0)
							iznosAop = 0;
					}

					if (ctmBilansu.getIntAtCol(i,
							"SIFRA") == 299
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 300
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 1307
							|| ctmBilansu.getIntAtCol(i,
									"SIFRA") == 1308) {
						if (iznosAop < 0)
							iznosAop = 0;
					}
				}
				// Even in the current-year pass, 1309 reads the 721 credit turnover from
				// staraGodina and godina-1.
				if (ctmBilansu.getIntAtCol(i,
						"SIFRA") == 1309) {
					// potrazni promet konta 721 iz baze prethodne godine
					ArrayList<Object> params1 = new ArrayList();
					params1.add(Procedure.sifra_preduzeca);
					if(Opcije.viseGodina){
						params1.add(godina-1);
					}
					sql = "SELECT sum(POTRAZ)SALDO  FROM "+staraGodina+".nal "
							+ " left outer join "+staraGodina+".kont on nal.kontid=kont.id "
							+ " where nal.sifra = ? "
							+ (Opcije.viseGodina?" AND nal.GODINA=? ":"")
							+ " and LEFT(kont.KONTO,3)='721' "
							+ "  ";
					CursorTableModel rs = DataCollector.vratiKursorZa(sql, params1);
					iznosAop = 0;
					if(!rs.isEmpty()){
						iznosAop = NumberUtil.round(rs.getDoubleAtCol("SALDO"), 0);
					}
				}
				
				dodajUslov("SIFRA", ctmBilansu.getIntAtCol(i,
						"SIFRA"));
				// Current-year results go to IZNOS1, which the previous-year pass above left
				// untouched.
				dodajUpis("IZNOS1", iznosAop);
				insertTab("bilansu");

				dodajUslov("RBR", 1);
				dodajUpis("P"
						+ ctmBilansu.getIntAtCol(i, "SIFRA"),
						iznosAop);
				insertTab("aop_bilans");
			}


			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);

			sql = "SELECT *  FROM bilansu  where sifra > 199 order by sifra ";
		}

		
		// The first statement resets the session variable @brojac to 0 before the bilansu query
		// runs; the cursor becomes the table model, which configureTable formats before the
		// inherited print.
		pom_kartica = DataCollector.vratiKursorZa(
				"set @brojac=0 ",
				sql, null);

		configureTable();

		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Empty or unparsable numbers fall back to 0 through the Def defaults, and opc_datum becomes a
	 * column reference padded with a space on each side.
	 */
	public void saEkrana() {

		nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
		nalog1 = NumberUtil.strToIntDef(txtNalog1.getText().trim(), 0);
		aop = NumberUtil.strToIntDef(txtAop.getText().trim(), 0);
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
		iznos1 = NumberUtil.strToDoubleDef(txtIznos1.getText().trim(), 0);
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
		opc_datum = radioDokument.isSelected() ? " N.DATD " : " N.DATN ";
	}

	/**
	 * Which checks run depends on the control. txtDatumod returns at once after resetting the
	 * range, txtDatumdo needs only a start date, and any other control needs both dates with the
	 * start not after the end. Each failure shows a message, focuses the field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {

		// saEkrana runs first, so the fields reflect the text as it was before the reset below.
		saEkrana();
		if (aControl == txtDatumod) {
			// For business year 2024 this writes 01.01.2024 and 31.12.2024.
			txtDatumod.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumdo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}
		if (aControl == txtDatumod) {
			return true;
		}
		if (datumod == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}
		if (aControl == txtDatumdo) {
			return true;
		}
		if (datumdo == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		// after() is strict, so equal start and end dates pass.
		if (datumod.after(datumdo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		return true;
	}

}
