/*
 * Builds the balance-sheet and income-statement reports for the company in
 * Procedure.sifra_preduzeca. It sums ledger balances per AOP code into a one-row scratch table,
 * aop_bilans, then evaluates each bilansu position's OZNAKA expression against that row and stores
 * the totals back in bilansu. The frame collects closing orders, a balancing AOP with amounts, and
 * a date range. saEkrana copies these into fields and unosIspravanDo validates them before
 * printPressed does any work. printPressed optionally runs a previous-year pass, then a
 * current-year pass, then loads the chosen bilansu range into the grid and hands over to the base
 * class print.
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
import javax.swing.SwingUtilities;

/**
 * printPressed reads only the instance fields, never the widgets, so any new input must be copied
 * in saEkrana to reach the queries or report parameters.
 */
public class BilansStanjaUspeha extends IzvjestajMrezaFrame {

	/**
	 * Date basis chosen in saEkrana; it reaches the report only as the opc_datum parameter and is
	 * not used by any query built in this class.
	 */
	private String opc_datum = "";

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtDatumod;
	private JTextField txtDatumdo;
	private JTextField txtNalog;
	private JTextField txtNalog1;
	private JTextField txtAop;
	private JTextField txtIznos;
	private JTextField txtIznos1;
	private JRadioButton radioDokument;
	private JRadioButton radioNalog;

	/**
	 * Date range parsed by saEkrana; unosIspravanDo treats null as a missing date, and the values
	 * only feed the datum_od and datum_do report parameters.
	 */
	private Date datumod = null;
	private Date datumdo = null;
	/**
	 * Closing-order numbers for the current year (nalog) and the previous year (nalog1); entries
	 * with these order numbers are left out of the income-statement sums, and an empty field gives
	 * 0.
	 */
	private int nalog = 0;
	private int nalog1 = 0;
	/**
	 * AOP column that receives a manual balancing amount: iznos is added to P<aop> in current-year
	 * passes and iznos1 in previous-year passes, and 0 turns the adjustment off.
	 */
	private int aop = 0;
	private double iznos = 0;
	private double iznos1 = 0;
	/**
	 * Company year captured once here; in multi-year mode the current passes filter nal.GODINA by
	 * it and the previous-year passes by godina - 1.
	 */
	private int godina = 0;

	public BilansStanjaUspeha(Application aApp) {
		super(aApp);
		godina = Procedure.godina_preduzeca;
		setTitle("Kumulativi");
		// Passing txtDatumod makes both date texts start at the first and last day of the company
		// year; this needs the text fields to exist already when the constructor body runs.
		unosIspravanDo(txtDatumod);

		// The grid starts with an empty model, which configureTable recognises by its zero column
		// count and so skips the column setup.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);

		pack();
	}

	/**
	 * Each input gets a ProveraUnosaListener bound to this frame, and its document type limits
	 * what can be typed into it.
	 */
	protected void initComponents() {
		txtNalog = SwingUtil.createSelectAllTextField(35, true,
				SwingUtilities.RIGHT);
		txtNalog.setDocument(new NumberDocument(5));
		txtNalog.addFocusListener(new ProveraUnosaListener(this));

		txtNalog1 = SwingUtil.createSelectAllTextField(35, true,
				SwingUtilities.RIGHT);
		txtNalog1.setDocument(new NumberDocument(5));
		txtNalog1.addFocusListener(new ProveraUnosaListener(this));

		txtAop = SwingUtil.createSelectAllTextField(25, true,
				SwingUtilities.RIGHT);
		// aop_bilans has only the columns P1..P500, so only AOP values 1 to 500 name an existing
		// column for the balancing update.
		txtAop.setDocument(new NumberDocument(3));
		txtAop.addFocusListener(new ProveraUnosaListener(this));

		txtIznos = SwingUtil
				.createSelectAllTextField(70, true, SwingUtilities.RIGHT);
		txtIznos.setDocument(new NumberDocument(10, 2));
		txtIznos.addFocusListener(new ProveraUnosaListener(this));

		txtIznos1 = SwingUtil
				.createSelectAllTextField(50, true, SwingUtilities.RIGHT);
		txtIznos1.setDocument(new NumberDocument(10, 2));
		txtIznos1.addFocusListener(new ProveraUnosaListener(this));

		txtDatumod = SwingUtil
				.createSelectAllTextField(80, true, SwingUtilities.RIGHT);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));

		txtDatumdo = SwingUtil
				.createSelectAllTextField(80, true, SwingUtilities.RIGHT);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));

		// Document date is the default basis; the choice only changes which expression saEkrana
		// puts in opc_datum.
		radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta",
				true);
		radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// Any action delivered to the frame resets the range to the full company year and,
		// whichever radio button is selected, returns focus to Datum od.
		unosIspravanDo(txtDatumod);

		if (radioDokument.isSelected()) {
			SwingUtil.setFocusTo(txtDatumod, true);
		}
		if (radioNalog.isSelected()) {
			SwingUtil.setFocusTo(txtDatumod, true);
		}
	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel okvirOpcije = createGridPane(1, 1);

		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioDokument);
		rBtns.add(radioNalog);
		okvirOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));

		aContainer.add(okvirOpcije);
	}

	protected void layoutComponentsCenter(Container aContainer) {
		// Four rows: closing orders, balancing AOP, balancing amounts, and the date range; the
		// 180-wide labels line the fields up in one column.
		JPanel okvirUnos = createGridPane(4, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nalog završnih knjiženja:", 180));
		row.add(txtNalog);
		row.add(SwingUtil.createJLabel("Preth. godina:", 120));
		row.add(txtNalog1);

		okvirUnos.add(row);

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
		JPanel content = createGridPane(3, 1);

		// Each report path matches one of the three names printPressed branches on, which decides
		// which SIFRA range ends up in the grid.
		content.add(createButton(new DoActionMreza(this, "Bilans stanja aktiva",
				"finansije/BilansStanja")));
		content.add(createButton(new DoActionMreza(this,
				"Bilans stanja pasiva", "finansije/BilansStanjaPasiva")));
		content.add(createButton(new DoActionMreza(this, "Bilans "
				+ Nazivi.uspjeha(false), "finansije/BilansUspjeha")));

		aContainer.add(content);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		// When txtDatumod is what reaches printPressed as aControl, unosIspravanDo takes its reset
		// branch and accepts without checking the dates.
		row.add(createButton(new StampacAction(this, "Štampa"
				+ "č", txtDatumod)));
		aContainer.add(row);
	}

	@Override
	protected void configureTable() {

		// Column layout is applied only after a query result is loaded. The super call inside this
		// block and the one after it both run when columns exist; with the empty model, only the
		// one after runs.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height scales 25 by Procedure.fh; SIFRA is shown under the header ŠIFRA.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(getTable(), "SIFRA", "ŠIFRA", 20, 35, 150);
			SwingUtil.setColumn(getTable(), "POZICIJA1", 140, 250, 350);
			super.configureTable();
		}
		super.configureTable();
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !");
		// Validation also refreshes every field from the screen through saEkrana, so the values
		// used below are the ones on screen now.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		String sql = "";
		// staraGodina is a schema name that prefixes nal and kont in previous-year queries. In
		// multi-year mode the previous year is always computed, from the current Procedure.baza,
		// with the extra GODINA placeholder set to godina - 1.
		boolean opcijaStaraGodina = Opcija
				.ukljuceno(Opcija.BILANS_STANJA_STARA_GOD);
		String staraGodina = Opcija.opis(Opcija.BILANS_STANJA_STARA_GOD);
		if (Opcije.viseGodina) {
			opcijaStaraGodina = true;
			staraGodina = Procedure.baza;
		}

		paramsMap = new HashMap<>();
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
		// Currency caption follows Opcije.verzija, ignoring case: S gives Din, H gives HRK, C
		// gives EUR, and any other value gives KM, so "h" yields "u HRK".
		paramsMap.put(
				"ime_valute",
				"u "
						+ (Opcije.verzija.equalsIgnoreCase("S") ? "Din"
								: Opcije.verzija.equalsIgnoreCase("H") ? "HRK"
										: Opcije.verzija
												.equalsIgnoreCase("C") ? "EUR"
												: "KM"));

		// pomocna tabela sa jednim redom i kolonama P1..P500 (po jedna za svaki AOP)
		String aop_bilans = "create table `aop_bilans`(`RBR` int(11) NOT NULL DEFAULT '0', ";
		// The loop adds P1..P499, each followed by a comma, and the P500 line closes the
		// statement. Every column is an int defaulting to 0, so saldos are rounded to 0 decimals
		// before they are written.
		for (int i = 1; i < 500; i++) {
			aop_bilans += "`P" + i + "` int(11) NOT NULL DEFAULT '0' , ";
		}
		aop_bilans += "`P500` int(11) NOT NULL DEFAULT '0' )";

		// Recreated on every print, so each run starts from a single row with RBR = 1 and every P
		// column at 0; the later DELETE and insert pairs restore that state between passes.
		DataDoCode.izvrsiKod("drop table if exists aop_bilans");
		DataDoCode.izvrsiKod(aop_bilans);

		DataDoCode.izvrsiKod("insert into aop_bilans (RBR) values (1)");

		// Both balance-sheet reports recompute every position below 200 and differ only in the
		// SIFRA range selected at the end.
		if (aReport.equalsIgnoreCase("finansije/BilansStanja")
				|| aReport.equalsIgnoreCase("finansije/BilansStanjaPasiva")) {
			// The previous-year pass must run first: it derives IZNOS2 from IZNOS1, and the
			// current-year pass then overwrites IZNOS1 and IZNOS_ISPR.
			if (opcijaStaraGodina) {
				// Placeholder order matches the SQL: company code first, then the year, which is
				// added only together with the GODINA condition.
				ArrayList<Object> params = new ArrayList<Object>();
				params.add(Integer.valueOf(Procedure.sifra_preduzeca));
				if (Opcije.viseGodina) {
					params.add(godina - 1);
				}
				// Non-correction accounts with AOP 1..199: codes above 100 take credit minus debit
				// and the rest debit minus credit. For example, AOP 120 with DUGUJE 300 and POTRAZ
				// 1000 gives 700.
				sql = "SELECT kont.AOP,sum(IF(kont.AOP>100,POTRAZ-DUGUJE,DUGUJE-POTRAZ))SALDO  FROM  "
						+ staraGodina
						+ ".nal "
						+ " left outer join  "
						+ staraGodina
						+ ".kont on nal.kontid=kont.id "
						+ " where nal.sifra = ? "
						+ (Opcije.viseGodina ? " AND nal.GODINA=? " : "")
						+ " and kont.aop>0 AND kont.aop<200 and kont.ISPRAVKA<>'D'"
						+ " group by kont.aop ";
				CursorTableModel ctmNal = DataCollector.vratiKursorZa(sql,
						params);
				// RBR = 1 is the key for every write to aop_bilans; the loop queues one P column
				// per AOP and insertTab writes them. For example, AOP 15 with SALDO 1234.6 becomes
				// P15 = 1235.
				dodajUslov("RBR", 1);

				for (int i = 0; i < ctmNal.getRowCount(); i++) {
					dodajUpis("P" + ctmNal.getIntAtCol(i, "AOP"),
							NumberUtil.round(ctmNal.getDoubleAtCol(i, "SALDO"),
									0));
				}
				insertTab("aop_bilans");

				// The balancing amount is added before positions are evaluated, so any OZNAKA that
				// reads P<aop> includes it. For example, aop 150 and iznos1 2500 turn P150 = 4000
				// into 6500. Here iznos1 is still the field.
				if (aop > 0) {
					DataDoCode.izvrsiKod("update aop_bilans set P" + aop
							+ "=P" + aop + "+" + iznos1);
				}

				// SIFRA below 200 covers both sides, and rows are evaluated in the order this
				// query returns them.
				sql = "SELECT *  FROM bilansu  where sifra < 200 ";

				CursorTableModel ctmBilansu = DataCollector.vratiKursorZa(sql,
						null);
				for (int i = 0; i < ctmBilansu.getRowCount(); i++) {
					// In this loop iznos1 is the OZNAKA text, which shadows the field. It is an
					// SQL expression over the P columns, summed over the single row, so P1+P2 with
					// P1 = 10 and P2 = 5 gives 15.
					String iznos1 = ctmBilansu.getStringAtCol(i, "OZNAKA");

					sql = "SELECT SUM( " + iznos1 + ")SALDO"
							+ " FROM aop_bilans ";

					CursorTableModel ctmaAop = DataCollector.vratiKursorZa(sql,
							null);

					dodajUslov("SIFRA", ctmBilansu.getIntAtCol(i, "SIFRA"));
					dodajUpis("IZNOS1",
							NumberUtil.round(ctmaAop.getDoubleAtCol("SALDO"),
									0));
					insertTab("bilansu");

					// Position codes and AOP codes share the P columns. Writing the total into
					// P<SIFRA> replaces any ledger saldo stored under that number and lets later
					// rows refer to this position.
					dodajUslov("RBR", 1);
					dodajUpis("P" + ctmBilansu.getIntAtCol(i, "SIFRA"),
							NumberUtil.round(ctmaAop.getDoubleAtCol("SALDO"),
									0));
					insertTab("aop_bilans");

				}
				// Reset to one zeroed row so the correction pass sees neither regular saldos nor
				// position totals.
				DataDoCode.izvrsiKod("DELETE FROM aop_bilans");

				DataDoCode.izvrsiKod("insert into aop_bilans (RBR) values (1)");

				params = new ArrayList<Object>();
				params.add(Integer.valueOf(Procedure.sifra_preduzeca));
				if (Opcije.viseGodina) {
					params.add(godina - 1);
				}
				// Correction accounts (ISPRAVKA = 'D') use the opposite sign: codes below 100 take
				// credit minus debit, and the others debit minus credit.
				sql = "SELECT kont.AOP,sum(IF(kont.AOP<100,POTRAZ-DUGUJE,DUGUJE-POTRAZ))SALDO  FROM  "
						+ staraGodina
						+ ".nal "
						+ " left outer join  "
						+ staraGodina
						+ ".kont on nal.kontid=kont.id "
						+ " where nal.sifra = ? "
						+ (Opcije.viseGodina ? " AND nal.GODINA=? " : "")
						+ " and kont.aop>0 AND kont.aop<200 and kont.ISPRAVKA='D'"
						+ " group by kont.aop ";
				ctmNal = DataCollector.vratiKursorZa(sql, params);
				dodajUslov("RBR", 1);

				for (int i = 0; i < ctmNal.getRowCount(); i++) {
					dodajUpis("P" + ctmNal.getIntAtCol(i, "AOP"),
							NumberUtil.round(ctmNal.getDoubleAtCol(i, "SALDO"),
									0));
				}

				insertTab("aop_bilans");

				sql = "SELECT *  FROM bilansu  where sifra < 200 ";

				ctmBilansu = DataCollector.vratiKursorZa(sql, null);
				for (int i = 0; i < ctmBilansu.getRowCount(); i++) {
					String iznos1 = ctmBilansu.getStringAtCol(i, "OZNAKA");

					sql = "SELECT SUM( " + iznos1 + ")SALDO"
							+ " FROM aop_bilans ";
					CursorTableModel ctmaAop = DataCollector.vratiKursorZa(sql,
							null);

					dodajUslov("SIFRA", ctmBilansu.getIntAtCol(i, "SIFRA"));
					dodajUpis("IZNOS_ISPR",
							NumberUtil.round(ctmaAop.getDoubleAtCol("SALDO"),
									0));
					insertTab("bilansu");
					// IZNOS2 is computed now, while IZNOS1 still holds the previous-year gross, so
					// gross 5000 and corrections 1200 give 3800. The current-year pass later
					// overwrites IZNOS1 and IZNOS_ISPR but never writes IZNOS2.
					DataDoCode
							.izvrsiKod("update bilansu set iznos2=iznos1-iznos_ispr where sifra="
									+ ctmBilansu.getIntAtCol(i, "SIFRA"));

					dodajUslov("RBR", 1);
					dodajUpis("P" + ctmBilansu.getIntAtCol(i, "SIFRA"),
							NumberUtil.round(ctmaAop.getDoubleAtCol("SALDO"),
									0));
					insertTab("aop_bilans");

				}
			}
			// The current-year pass runs whether or not the previous year is enabled, and reads
			// nal and kont from the current schema.
			DataDoCode.izvrsiKod("DELETE FROM aop_bilans");
			DataDoCode.izvrsiKod("insert into aop_bilans (RBR) values (1)");
			// Here the GODINA placeholder gets godina itself rather than godina - 1.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Integer.valueOf(Procedure.sifra_preduzeca));
			if (Opcije.viseGodina) {
				params.add(godina);
			}
			sql = "SELECT kont.AOP,sum(IF(kont.AOP>100,POTRAZ-DUGUJE,DUGUJE-POTRAZ))SALDO  FROM nal "
					+ " left outer join kont on nal.kontid=kont.id "
					+ " where nal.sifra = ? "
					+ (Opcije.viseGodina ? " AND nal.GODINA=? " : "")
					+ " and kont.aop>0 AND kont.aop<200 and kont.ISPRAVKA<>'D' group by kont.aop ";

			CursorTableModel ctmNal = DataCollector.vratiKursorZa(sql, params);
			dodajUslov("RBR", 1);

			for (int i = 0; i < ctmNal.getRowCount(); i++) {
				dodajUpis("P" + ctmNal.getIntAtCol(i, "AOP"),
						NumberUtil.round(ctmNal.getDoubleAtCol(i, "SALDO"), 0));
			}
			insertTab("aop_bilans");

			// The current balancing amount iznos goes into the same AOP column, after the current
			// ledger saldos are written.
			if (aop > 0) {
				DataDoCode.izvrsiKod("update aop_bilans set P" + aop + "=P"
						+ aop + "+" + iznos);
			}

			sql = "SELECT *  FROM bilansu  where sifra < 200 ";

			CursorTableModel ctmBilansu = DataCollector
					.vratiKursorZa(sql, null);
			// IZNOS1 now receives the current-year gross per position, replacing the previous-year
			// value.
			for (int i = 0; i < ctmBilansu.getRowCount(); i++) {
				String iznos1 = ctmBilansu.getStringAtCol(i, "OZNAKA");

				sql = "SELECT SUM( " + iznos1 + ")SALDO" + " FROM aop_bilans ";

				CursorTableModel ctmaAop = DataCollector.vratiKursorZa(sql,
						null);

				dodajUslov("SIFRA", ctmBilansu.getIntAtCol(i, "SIFRA"));
				dodajUpis("IZNOS1",
						NumberUtil.round(ctmaAop.getDoubleAtCol("SALDO"), 0));
				insertTab("bilansu");

				dodajUslov("RBR", 1);
				dodajUpis("P" + ctmBilansu.getIntAtCol(i, "SIFRA"),
						NumberUtil.round(ctmaAop.getDoubleAtCol("SALDO"), 0));
				insertTab("aop_bilans");

			}
			DataDoCode.izvrsiKod("DELETE FROM aop_bilans");

			DataDoCode.izvrsiKod("insert into aop_bilans (RBR) values (1)");

			params = new ArrayList<Object>();
			params.add(Integer.valueOf(Procedure.sifra_preduzeca));
			if (Opcije.viseGodina) {
				params.add(godina);
			}
			// Current corrections go only into IZNOS_ISPR; no IZNOS2 is derived in this pass.
			sql = "SELECT kont.AOP,sum(IF(kont.AOP<100,POTRAZ-DUGUJE,DUGUJE-POTRAZ))SALDO  FROM nal "
					+ " left outer join kont on nal.kontid=kont.id "
					+ " where nal.sifra = ? "
					+ (Opcije.viseGodina ? " AND nal.GODINA=? " : "")
					+ " and kont.aop>0 AND kont.aop<200 and kont.ISPRAVKA='D' group by kont.aop ";

			ctmNal = DataCollector.vratiKursorZa(sql, params);

			dodajUslov("RBR", 1);

			for (int i = 0; i < ctmNal.getRowCount(); i++) {
				dodajUpis("P" + ctmNal.getIntAtCol(i, "AOP"),
						NumberUtil.round(ctmNal.getDoubleAtCol(i, "SALDO"), 0));
			}
			insertTab("aop_bilans");

			sql = "SELECT *  FROM bilansu  where sifra < 200 ";

			ctmBilansu = DataCollector.vratiKursorZa(sql, null);
			for (int i = 0; i < ctmBilansu.getRowCount(); i++) {
				String iznos1 = ctmBilansu.getStringAtCol(i, "OZNAKA");

				sql = "SELECT SUM( " + iznos1 + ")SALDO" + " FROM aop_bilans ";
				CursorTableModel ctmaAop = DataCollector.vratiKursorZa(sql,
						null);

				dodajUslov("SIFRA", ctmBilansu.getIntAtCol(i, "SIFRA"));
				dodajUpis("IZNOS_ISPR",
						NumberUtil.round(ctmaAop.getDoubleAtCol("SALDO"), 0));
				insertTab("bilansu");
				dodajUslov("RBR", 1);
				dodajUpis("P" + ctmBilansu.getIntAtCol(i, "SIFRA"),
						NumberUtil.round(ctmaAop.getDoubleAtCol("SALDO"), 0));
				insertTab("aop_bilans");

			}
			// report and naslov are set only inside a recognised branch; the title reaches the
			// report as izv_naslov.
			report = aReport;

			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);

			// Assets show SIFRA below 101 and liabilities 101..199, both ordered by SIFRA.
			if (aReport.equalsIgnoreCase("finansije/BilansStanja")) {
				sql = "SELECT *  FROM bilansu  where sifra < 101 order by sifra ";
			} else {
				sql = "SELECT *  FROM bilansu  where sifra > 100 and sifra < 200 order by sifra ";
			}
		}

		// Income statement, positions 200 and up: the previous year goes into IZNOS2 and the
		// current year into IZNOS1, with no correction split.
		if (aReport.equalsIgnoreCase("finansije/BilansUspjeha")) {
			if (opcijaStaraGodina) {

				ArrayList<Object> params = new ArrayList<Object>();
				params.add(Integer.valueOf(Procedure.sifra_preduzeca));
				if (Opcije.viseGodina) {
					params.add(godina - 1);
				}
				// The third placeholder is the excluded closing order; an empty field gives nalog1
				// = 0, so only entries numbered 0 are dropped.
				params.add(nalog1);
				// Accounts whose KONTO starts with 6 take credit minus debit, and all others debit
				// minus credit, for AOP codes above 199. For example, POTRAZ 900 and DUGUJE 100 on
				// a 6 account give 800.
				sql = "SELECT kont.AOP,sum(IF(LEFT(kont.KONTO,1)='6',POTRAZ-DUGUJE,DUGUJE-POTRAZ))SALDO  FROM "
						+ staraGodina
						+ ".nal "
						+ (" left outer join ")
						+ staraGodina
						+ ".kont on nal.kontid=kont.id "
						+ " where nal.sifra = ? "
						+ (Opcije.viseGodina ? " AND nal.GODINA=? " : "")
						+ " and (nal.nalog <> ?) "
						+ " and kont.aop>199 "
						+ " group by kont.aop ";

				CursorTableModel ctmNal = DataCollector.vratiKursorZa(sql,
						params);
				dodajUslov("RBR", 1);

				for (int i = 0; i < ctmNal.getRowCount(); i++) {
					dodajUpis("P" + ctmNal.getIntAtCol(i, "AOP"),
							NumberUtil.round(ctmNal.getDoubleAtCol(i, "SALDO"),
									0));
				}
				insertTab("aop_bilans");

				// sql is assigned before the balancing update but is used only by the cursor call
				// after it.
				sql = "SELECT *  FROM bilansu  where sifra > 199 ";

				if (aop > 0) {
					DataDoCode.izvrsiKod("update aop_bilans set P" + aop
							+ "=P" + aop + "+" + iznos1);
				}

				CursorTableModel ctmBilansu = DataCollector.vratiKursorZa(sql,
						null);
				for (int i = 0; i < ctmBilansu.getRowCount(); i++) {
					String iznos1 = ctmBilansu.getStringAtCol(i, "OZNAKA");

					sql = "SELECT SUM( " + iznos1 + ")SALDO"
							+ " FROM aop_bilans ";

					CursorTableModel ctmaAop = DataCollector.vratiKursorZa(sql,
							null);
					// Rounded to whole units before the position rules below adjust the value.
					double iznosAop = NumberUtil.round(
							ctmaAop.getDoubleAtCol("SALDO"), 0);

					// These twelve positions never go below zero, so a total of -350 is stored as
					// 0 while 350 stays 350.
					if ((ctmBilansu.getIntAtCol(i, "SIFRA") == 229
							|| ctmBilansu.getIntAtCol(i, "SIFRA") == 230
							|| ctmBilansu.getIntAtCol(i, "SIFRA") == 244 || ctmBilansu
							.getIntAtCol(i, "SIFRA") == 245) && iznosAop < 0) {
						iznosAop = 0;
					}

					if ((ctmBilansu.getIntAtCol(i, "SIFRA") == 293
							|| ctmBilansu.getIntAtCol(i, "SIFRA") == 294
							|| ctmBilansu.getIntAtCol(i, "SIFRA") == 298 || ctmBilansu
							.getIntAtCol(i, "SIFRA") == 299) && iznosAop < 0) {
						iznosAop = 0;
					}

					if ((ctmBilansu.getIntAtCol(i, "SIFRA") == 317
							|| ctmBilansu.getIntAtCol(i, "SIFRA") == 318
							|| ctmBilansu.getIntAtCol(i, "SIFRA") == 268 || ctmBilansu
							.getIntAtCol(i, "SIFRA") == 269) && iznosAop < 0) {
						iznosAop = 0;
					}

					// Position 212 is stored with its sign flipped, so 400 becomes -400 and -400
					// becomes 400.
					if (ctmBilansu.getIntAtCol(i, "SIFRA") == 212) {
						iznosAop = iznosAop * (-1.0);
					}

					// Position 295 ignores its OZNAKA total and takes the credit sum of accounts
					// whose KONTO starts with 721, without the closing-order exclusion; an empty
					// cursor gives 0.
					if (ctmBilansu.getIntAtCol(i, "SIFRA") == 295) {
						params = new ArrayList<Object>();
						params.add(Integer.valueOf(Procedure.sifra_preduzeca));
						if (Opcije.viseGodina) {
							params.add(godina - 1);
						}
						sql = "SELECT sum(POTRAZ)SALDO  FROM "
								+ staraGodina
								+ ".nal "
								+ (" left outer join ")
								+ staraGodina
								+ ".kont on nal.kontid=kont.id "
								+ " where nal.sifra = ? "
								+ (Opcije.viseGodina ? " AND nal.GODINA=? "
										: "") + " and LEFT(kont.KONTO,3)='721' "
								+ "  ";

						CursorTableModel rs = DataCollector.vratiKursorZa(sql,
								params);

						iznosAop = rs.isEmpty() ? 0 : NumberUtil.round(
								rs.getDoubleAtCol("SALDO"), 0);
					}

					// The adjusted value (after clamping, the sign flip or the 721 override) goes
					// to IZNOS2 and back into P<SIFRA>, so later positions build on it.
					dodajUslov("SIFRA", ctmBilansu.getIntAtCol(i, "SIFRA"));
					dodajUpis("IZNOS2", iznosAop);
					insertTab("bilansu");

					dodajUslov("RBR", 1);
					dodajUpis("P" + ctmBilansu.getIntAtCol(i, "SIFRA"),
							iznosAop);
					insertTab("aop_bilans");

				}

			}
			// The current-year pass starts from a zeroed row, so previous-year position totals
			// cannot leak into it.
			DataDoCode.izvrsiKod("DELETE FROM aop_bilans");
			DataDoCode.izvrsiKod("insert into aop_bilans (RBR) values (1)");
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Integer.valueOf(Procedure.sifra_preduzeca));
			if (Opcije.viseGodina) {
				params.add(godina);
			}
			// nalog excludes the current year's closing order, as nalog1 does for the previous
			// year.
			params.add(nalog);
			sql = "SELECT kont.AOP,sum(IF(LEFT(kont.KONTO,1)='6',POTRAZ-DUGUJE,DUGUJE-POTRAZ))SALDO  FROM nal "
					+ (" left outer join kont on nal.kontid=kont.id ")
					+ " where nal.sifra = ? "
					+ (Opcije.viseGodina ? " AND nal.GODINA=? " : "")
					+ " and (nal.nalog <> ?) "
					+ " and kont.aop>199 "
					+ " group by kont.aop ";

			CursorTableModel ctmNal = DataCollector.vratiKursorZa(sql, params);
			dodajUslov("RBR", 1);

			for (int i = 0; i < ctmNal.getRowCount(); i++) {
				dodajUpis("P" + ctmNal.getIntAtCol(i, "AOP"),
						NumberUtil.round(ctmNal.getDoubleAtCol(i, "SALDO"), 0));
			}
			insertTab("aop_bilans");

			sql = "SELECT *  FROM bilansu  where sifra > 199 ";

			// iznos is added to P<aop> before positions are evaluated, as in the previous-year
			// pass.
			if (aop > 0) {
				DataDoCode.izvrsiKod("update aop_bilans set P" + aop + "=P"
						+ aop + "+" + iznos);
			}

			CursorTableModel ctmBilansu = DataCollector
					.vratiKursorZa(sql, null);
			for (int i = 0; i < ctmBilansu.getRowCount(); i++) {
				String iznos1 = ctmBilansu.getStringAtCol(i, "OZNAKA");

				sql = "SELECT SUM( " + iznos1 + ")SALDO" + " FROM aop_bilans ";

				CursorTableModel ctmaAop = DataCollector.vratiKursorZa(sql,
						null);
				double iznosAop = NumberUtil.round(
						ctmaAop.getDoubleAtCol("SALDO"), 0);

				// These are the same position rules as in the previous-year pass; both copies must
				// stay in step when either one changes.
				if ((ctmBilansu.getIntAtCol(i, "SIFRA") == 229
						|| ctmBilansu.getIntAtCol(i, "SIFRA") == 230
						|| ctmBilansu.getIntAtCol(i, "SIFRA") == 244 || ctmBilansu
						.getIntAtCol(i, "SIFRA") == 245) && iznosAop < 0) {
					iznosAop = 0;
				}

				if ((ctmBilansu.getIntAtCol(i, "SIFRA") == 293
						|| ctmBilansu.getIntAtCol(i, "SIFRA") == 294
						|| ctmBilansu.getIntAtCol(i, "SIFRA") == 298 || ctmBilansu
						.getIntAtCol(i, "SIFRA") == 299) && iznosAop < 0) {
					iznosAop = 0;
				}

				if ((ctmBilansu.getIntAtCol(i, "SIFRA") == 317
						|| ctmBilansu.getIntAtCol(i, "SIFRA") == 318
						|| ctmBilansu.getIntAtCol(i, "SIFRA") == 268 || ctmBilansu
						.getIntAtCol(i, "SIFRA") == 269) && iznosAop < 0) {
					iznosAop = 0;
				}

				if (ctmBilansu.getIntAtCol(i, "SIFRA") == 212) {
					iznosAop = iznosAop * (-1.0);
				}

				if (ctmBilansu.getIntAtCol(i, "SIFRA") == 295) {
					params = new ArrayList<Object>();
					params.add(Integer.valueOf(Procedure.sifra_preduzeca));
					if (Opcije.viseGodina) {
						params.add(godina);
					}
					sql = "SELECT sum(POTRAZ)SALDO  FROM nal "
							+ (" left outer join kont on nal.kontid=kont.id ")
							+ " where nal.sifra = ? "
							+ (Opcije.viseGodina ? " AND nal.GODINA=? " : "")
							+ " and LEFT(kont.KONTO,3)='721' "
							+ "  ";

					CursorTableModel rs = DataCollector.vratiKursorZa(sql,
							params);
					iznosAop = rs.isEmpty() ? 0 : NumberUtil.round(
							rs.getDoubleAtCol("SALDO"), 0);
				}

				// The current-year value goes to IZNOS1, and P<SIFRA> is updated for later
				// positions.
				dodajUslov("SIFRA", ctmBilansu.getIntAtCol(i, "SIFRA"));
				dodajUpis("IZNOS1", iznosAop);
				insertTab("bilansu");

				dodajUslov("RBR", 1);
				dodajUpis("P" + ctmBilansu.getIntAtCol(i, "SIFRA"), iznosAop);
				insertTab("aop_bilans");

			}

			report = aReport;

			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);

			// Only positions 200 and above are loaded, ordered by SIFRA.
			sql = "SELECT *  FROM bilansu  where sifra > 199 order by sifra ";
		}

		// The first statement resets the session variable @brojac before the selected bilansu rows
		// are read into pom_kartica. configureTable then lays out the columns before the base
		// class prints.
		pom_kartica = DataCollector.vratiKursorZa(
				"set @brojac=0 ", sql, null);
		configureTable();
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Copies every input into fields: empty or unparsable numbers become 0, and the date basis
	 * maps document date to N.DATD and order date to N.DATN.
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

	public boolean unosIspravanDo(Component aControl) {
		// The fields are refreshed first, before any text is changed below.
		saEkrana();
		// For txtDatumod both texts are rewritten to the first and last day of the company year,
		// and the input is accepted at once. datumod and datumdo still hold the dates parsed from
		// the old text until the next call.
		if (aControl == txtDatumod) {
			txtDatumod.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumdo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		} else if (aControl == txtDatumod) {
			return true;
		}

		// Datum od is checked for every control except txtDatumod.
		if (datumod == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}

		// For txtDatumdo only Datum od is required, so leaving Datum do empty is not reported from
		// that field.
		if (aControl == txtDatumdo) {
			return true;
		}

		if (datumdo == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}

		// Equal dates pass because the comparison is strict; when Datum od is later, focus moves
		// to Datum do.
		if (datumod.after(datumdo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}

		return true;
	}

}
