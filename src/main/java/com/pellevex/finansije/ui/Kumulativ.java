/*
 * Builds cumulative debit, credit and balance summaries over a chosen date range from nal entries
 * joined to kont, either per order or per account class, meaning the first character of KONTO.
 * unosIspravanDo runs saEkrana, which reads the dates and the date basis into datumod, datumdo and
 * opc_datum. printPressed then assembles the SQL, loads pom_kartica, prepares the report, lays out
 * the table for that report and shows the totals. The date-basis radio pair picks the filtered
 * date column and, in the per-order query, the grouping, while the posting-status trio adds an
 * optional KNJIZENO filter.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class Kumulativ extends IzvjestajMrezaFrame {

	/**
	 * Holds a column name, " N.DATD " for document date or " N.DATN " for order date, which is
	 * spliced straight into the SQL text and also passed to the report as a parameter.
	 */
	private String opc_datum = "";

	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtDatumod, txtDatumdo;
	private JRadioButton radioDokument, radioNalog, radioKnjizeno,
			radioNeknjizeno, radioSve;
	private Date datumod = null, datumdo = null;
	private JTextField txtSaldoDuguje, txtSaldoPotrazuje, txtSaldoVrednost;

	public Kumulativ(Application aApp) {
		super(aApp, 500, 430);
		setTitle("Kumulativi");
		// Fills an empty or invalid Datum od with the whole company year before the window is
		// shown.
		unosIspravanDo(txtDatumod);
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	protected void initComponents() {

		txtDatumod = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));

		txtDatumdo = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));

		radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", true);

		radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);

		// 4. Saldo
		txtSaldoDuguje = SwingUtil.createReadOnlyTextField(160, 25,  18, JTextField.RIGHT, Color.red, Color.white);
		txtSaldoPotrazuje = SwingUtil.createReadOnlyTextField(160, 25,  18, JTextField.RIGHT, Color.red, Color.white);
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(160, 25,  18, JTextField.RIGHT, Color.red, Color.white);

		// opcije
		double opcijaBezBrisanjaIznos = Opcija
				.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
		// With an ZABRANJENO_BRISANJE option value of 3 the "Sve" button starts selected, and any
		// other value starts with "Knjiženo". layoutComponentsWest may still override this.
		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo",
				opcijaBezBrisanjaIznos == 3 ? false : true);
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
		radioSve = SwingUtil.createJRadioButton("Sve",
				(opcijaBezBrisanjaIznos == 3 ? true : false));

	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Any action handled here resets both dates to 01.01. and 31.12. of the company year.
		// Focus then goes to Datum od only when one of the two date-basis buttons is selected.
		txtDatumod.setText("01.01." + Procedure.godina_preduzeca);
		txtDatumdo.setText("31.12." + Procedure.godina_preduzeca);

		if (radioDokument.isSelected()) {
			// postavljamo fokus u polje za datum od
			SwingUtil.setFocusTo(txtDatumod, true);
		}

		if (radioNalog.isSelected()) {
			// postavljamo fokus u polje za datum od
			SwingUtil.setFocusTo(txtDatumod, true);
		}
	}

	protected void layoutComponentsWest(Container aContainer) {

		boolean opcijaBezBrisanja = Opcija
				.ukljuceno(Opcija.ZABRANJENO_BRISANJE);

		// opcije okvir ------------------------------------------------------
		JPanel okvirOpcije = createGridPane(1, 1);

		// -- grupa dugmadi
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioDokument);
		rBtns.add(radioNalog);
		okvirOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));

		// -- grupa dugmadi
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);
		// When the option is off, the status buttons are not laid out and "Sve" is forced, so
		// printPressed adds no KNJIZENO filter and the title suffix stays empty.
		if (opcijaBezBrisanja)
			okvirOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 1, 3));
		else {
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}

		aContainer.add(okvirOpcije);
	}

	protected void layoutComponentsCenter(Container aContainer) {
		// okvir za unos
		JPanel okvirUnos = createGridPane(1, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 40));
		row.add(txtDatumod);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtDatumdo);
		okvirUnos.add(row);
		aContainer.add(okvirUnos);
	}

	protected void layoutComponentsEast(Container aContainer) {
		// okvir za izvestaje
		JPanel okvirIzvjestaja = createGridPane(2, 1);
				// These two report paths are the only values for which printPressed builds SQL and
				// configureTable lays out columns.
				okvirIzvjestaja.add(createButton(new DoActionMreza(this,
						"Kumulativi naloga", "finansije/KumulativiNaloga")));
				okvirIzvjestaja.add(createButton(new DoActionMreza(this, "Kumulativi klasa",
						"finansije/KumulativiKlasa")));

		aContainer.add(okvirIzvjestaja);
	}

	protected void layoutComponentsSaldo(Container aContainer) {

		// 3. Saldo
		JPanel row = createFlowPane();

		row.add(createButton(new StampacAction(this, "Štampač", txtDatumod)));
		row.add(SwingUtil.createJLabel("Ukupno:", 380, 22, Color.red));
		row.add(txtSaldoDuguje);
		row.add(txtSaldoPotrazuje);
		row.add(txtSaldoVrednost);


		aContainer.add(row);
	}

	@Override
	protected void configureTable() {

		// AK SE UCITAO PRVI SPISAK ONDA GA DODELI, AK NE NE
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			// RBR
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 65);

			if (report.contains("finansije/KumulativiNaloga")) {
				// VRSTA 
				if (Opcije.fin_vk)
					SwingUtil.setColumn(tblSpisak, "VRSTA", 40, 55, 65);
				else
					SwingUtil.setColumn(tblSpisak, "VRSTA", 0, 0, 0);

				// SWICH (NALOG,DATN...)
				SwingUtil.setColumn(tblSpisak, "NALOG", 65, 80, 90);
			}

			// SWITCH (KONTO,NAZIV...)
			if (report.contains("finansije/KumulativiKlasa")) {
				SwingUtil.setColumn(tblSpisak, "KONTO", 65, 80, 90);
				// NAZIV
				SwingUtil.setColumn(tblSpisak, "NAZIV", 220, 300, 340);
			}

			if (report.contains("finansije/KumulativiNaloga")) {
				// DATN
				SwingUtil.setColumn(tblSpisak, "DATN", 80, 120, 160);
				// DATD
				SwingUtil.setColumn(tblSpisak, "DATD", 80, 120, 160);
			}

			// DUGUJE
			SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 120, 160);

			// POTRAZ
			SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 120, 160);

			// SALDO
			SwingUtil.setColumn(tblSpisak, "SALDO", 80, 120, 160);
			
			// SWITCH (DUG_POT)
			if (report.contains("finansije/KumulativiKlasa")) {
				SwingUtil.setColumn(tblSpisak, "DUG_POT", 0, 0, 0);
			}
		}

		super.configureTable();
	}

	@Override
	// name = naslov
	// report = report
	public void printPressed(Component aControl, String aName, String aReport) {
		
		// Validation also runs saEkrana, which sets datumod, datumdo and opc_datum used below, so
		// a bad range stops here before anything is queried.
		if (!unosIspravanDo(aControl))
			return;
		
		String grupBy = "";

		// provera da li je oznacen radio dugme kumulativ po Dokumentu
		if (radioDokument.isSelected()) {
			if (Opcije.fin_vk)
				grupBy = " group by N.VRSTA,N.NALOG";
			else
				grupBy = " group by N.NALOG";
		}

		// provera da li je oznacen radio dugme konto
		if (radioNalog.isSelected()) {
			grupBy = " group by KO.KONTO ";
		}

		// This suffix is appended to the end-date text passed to the report, for example "
		// (KNJIŽENO)" after the date when only posted entries are shown, and nothing for "Sve".
		String chek = (radioKnjizeno.isSelected() ? " (KNJIŽENO)"
				: (radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : ""));

		paramsMap = new HashMap<String, Object>();

		paramsMap.put("datum_od", Util.formatDate(datumod));
		paramsMap.put("datum_do", Util.formatDate(datumdo) + chek);
		paramsMap.put("opc_datum", opc_datum);
		paramsMap.put("fin_vk", Opcije.fin_vk);
		paramsMap.put("sifra_preduzeca", Procedure.sifra_preduzeca);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		String dodatniUslovi = "";

		// izbor prikaza knjizeno/neknjizeno/sve
		if (radioKnjizeno.isSelected())
			dodatniUslovi += " and N.KNJIZENO = 'D'";
		if (radioNeknjizeno.isSelected())
			dodatniUslovi += " and N.KNJIZENO = 'N'";

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(datumod);
		params.add(datumdo);

		// sql uslovi
		String sql = "";
		
		//---------------------- Kumulative naloga ------------------
		if (aReport.equals("finansije/KumulativiNaloga")) {
			SystemOut.println("prolaz kroz petlju sql: finansije/KumulativiNaloga  " );
		
			// @b starts at 0 in the derived table b and rises by one per output row, giving RBR
			// values 1, 2, 3 and so on, cast to a signed integer.
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.VRSTA,T.NALOG,T.DATD,T.DATN,T.DUGUJE,T.POTRAZ,T.SALDO " ;
			sql += " FROM (SELECT @b:=0)b, " ;

			//Novi izbor ----------KUMULATIVI NALOGA-----------		
			sql += "(SELECT  N.VRSTA,N.NALOG,N.DATD,N.DATN,(sum(N.DUGUJE))DUGUJE,(sum(N.POTRAZ))POTRAZ," +
					"(sum(N.DUGUJE) - sum(N.POTRAZ))SALDO "
					+ " FROM nal AS N LEFT OUTER JOIN kont AS KO ON KO.ID = N.KONTID "
					+ " where N.SIFRA = ? " + dodatniUslovi
					+ " AND " + opc_datum + " between ? and ? " + grupBy+")T";
			

		}
		
		//---------------------- Kumulative klasa ------------------
		if (aReport.equals("finansije/KumulativiKlasa")){
			SystemOut.println("prolaz kroz petlju sql:finansije/KumulativiKlasa   " );


		sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,left(T.KONTO,1)as KONTO,T.NAZIV,T.DUGUJE,T.POTRAZ,T.SALDO,T.DUG_POT " ;
		sql += " FROM (SELECT @b:=0)b, " ;		
		// DUG_POT holds the same difference as SALDO, and configureTable hides it in the grid.
		sql += "(SELECT LEFT(KO.KONTO,1)KONTO,(KO.NAZ)NAZIV,(sum(N.DUGUJE))DUGUJE,(sum(N.POTRAZ))POTRAZ,(sum(N.DUGUJE) - sum(N.POTRAZ))SALDO" +
				" ,(sum(N.DUGUJE) - sum(N.POTRAZ))DUG_POT " +
				" FROM nal AS N LEFT OUTER JOIN kont AS KO ON KO.ID = N.KONTID  where N.SIFRA = ? "
				+ dodatniUslovi
				+ " AND " + opc_datum + " between ? and ? "
				+ " group by left(KO.KONTO,1) "+")T";
				
    	}	
		
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql,
				params);

		// report must be stored before configureTable runs, because the column layout reads it.
		report = aReport; // za PripremiIzvjestaj
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		// TABELA
		configureTable();

		// 5. podesiti saldo
		// obracunaj sve sume
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
				pom_kartica, new String[] { "DUGUJE", "POTRAZ" });
		// postavi sume na ekran
		txtSaldoDuguje.setText(NumberUtil.formatNumber(
				NumberUtil.round(saldaKolona.get("DUGUJE"), 2))
				.trim());

		txtSaldoPotrazuje.setText(NumberUtil.formatNumber(
				NumberUtil.round(saldaKolona.get("POTRAZ"), 2))
				.trim());

		txtSaldoVrednost.setText(NumberUtil.formatNumber(
				NumberUtil.round(
								saldaKolona.get("DUGUJE") - saldaKolona.get("POTRAZ"),
						2)).trim());

		super.printPressed(aControl, aName, aReport);
	}

	public void saEkrana() {

		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
		opc_datum = radioDokument.isSelected() ? " N.DATD " : " N.DATN ";
	}

	/**
	 * The checks depend on which control is being left. Datum od checks nothing more, Datum do
	 * requires only a start date, and any other control needs both dates with the start not after
	 * the end. Equal dates pass, but 01.02. to 31.01. is rejected.
	 */
	public boolean unosIspravanDo(Component aControl) {

		// Leaving "Datum od" without a valid date fills both fields with the full company year and
		// skips all other checks.
		if (aControl == txtDatumod && Util.strToDate(txtDatumod.getText().trim()) == null) {
			txtDatumod.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumdo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}

		if (aControl == txtDatumod)
			return true;

		// sve sa ekrana u potrebne promenljive
		saEkrana();

		// da li su podaci ispravno uneti
		if (datumod == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}

		if (aControl == txtDatumdo)
			return true;

		if (datumdo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}

		// da li je datum od veci od datuma do?
		if (datumod.after(datumdo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}

		return true;
	}
}
