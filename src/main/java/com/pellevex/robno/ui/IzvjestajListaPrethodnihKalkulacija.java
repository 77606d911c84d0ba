/*
 * Builds a comma-separated list of codes from a column of a given table and passes it, with the
 * company code, to the stored procedure izv_kalk_broj. After that call succeeds, it shows the rows
 * of kalk_izv_artikal joined with article names from nomen in the frame's table. If the call
 * fails, it shows an error message instead.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Container;

import javax.swing.JTable;

public class IzvjestajListaPrethodnihKalkulacija extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	public IzvjestajListaPrethodnihKalkulacija(Application aApp, JTable tblSpisakRacuna, String tabela) {
		super(aApp, 850, 380);
		setTitle(Nazivi.Izvještaj(false) + " o prethodnim kalkulacijama");

		String nizSifri = "";
		// Reads column 1 when tabela is "promet" and column 2 otherwise; each value gets a
		// trailing comma, e.g. rows 10 and 12 give 10,12, before trimming.
		for (int i = 0; i < tblSpisakRacuna.getRowCount(); i++) {
			nizSifri += tblSpisakRacuna
					.getValueAt(i, tabela.equalsIgnoreCase("promet") ? 1 : 2)
					+ ",";
		}

		if (DataDoCode.izvrsiKod("CALL izv_kalk_broj("
				+ Procedure.sifra_preduzeca + "," + "'"
				+ escapeSqlString(Procedure.izbrisiPoslednjiKarakter(nizSifri)) + "')")) {

			String sql = "SELECT  n.SIFRA as ARTIKAL, N.NAZIV, kl.* FROM kalk_izv_artikal as kl left outer join nomen as n on n.SIFRA=kl.SIFRA";
			pom_kartica = DataCollector.vratiKursorZa(sql, null);
			configureTable();
		} else {
			SwingUtil.prikaziNeispravanUnos(this,
					"Desila se greška, pozovite programera!");
		}
		pack();

	}

	/**
	 * Makes the list fit inside a quoted SQL literal by doubling backslashes and single quotes,
	 * e.g. O'B becomes O''B; null gives an empty string.
	 */
	private static String escapeSqlString(String value) {
		if (value == null)
			return "";
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	@Override
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {

			getTable().setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "ARTIKAL", 20, 70, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 150, 200);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 20, 70, 100);
		}
		super.configureTable();

	}

	@Override
	protected void initComponents() {
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
	}

	@Override
	public void saEkrana() {
	}
}
