/*
 * Drives the currency-check screen through its debit print and reads the rows it leaves in the
 * pom_kartica model. Each test clears nal and writes two items. It then sets the foreign rate, the
 * currency name and the foreign debit by SQL, so the expected difference is known in advance.
 * Finally it fills the date range, and in the second test also the kind and order, presses print
 * with the debit report, and checks which items were listed.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.finansije.ui.KontrolaDeviza;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** Currency check: an item whose foreign amount disagrees with amount / rate is listed with the difference. */
class KontrolaDevizaTest extends FinansijeTestBase {

	@Test
	void kontrolaDugovnogIznosaDeviza() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 1175.50, 0);
		stavka(2, 1, "2026-03-11", "2020", 501, 117.55, 0);
		// 1175.50 / 117.55 = 10.00 but 10.05 was written; 117.55 / 117.55 = 1.00 is right
		sql("UPDATE nal SET VAL=117.55, VALUTA_NAZIV='EUR', DUGUJEV=IF(NALOG=1,10.05,1) WHERE SIFRA=?", p);
		KontrolaDeviza f = (KontrolaDeviza) otvoriFin("izv.kontrola_deviza");
		upisi(f, "txtDatumod", "01.01.2026");
		upisi(f, "txtDatumdo", "31.12.2026");
		radi(() -> f.printPressed(new JButton(), "Kontrola dugovnog iznosa deviza", "finansije/KontrolaDevizaDuguje"));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		// Only order 1, whose foreign debit is off, is expected; order 2 matches its rate and
		// yields no row.
		assertEquals(1, m.getRowCount());
		assertEquals(1, m.getIntAtCol(0, "NALOG"));
		assertEquals(0.05, m.getDoubleAtCol(0, "RAZLIKA"));
		f.dispose();
	}

	/** The order entered on the screen limits the list to that order's items. */
	@Test
	void kontrolaSamoZaUnesenNalog() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 1175.50, 0);
		stavka(2, 1, "2026-03-11", "2020", 501, 1175.50, 0);
		// Both orders get the same 10.05 mismatch here, so without the order filter two rows would
		// be listed.
		sql("UPDATE nal SET VAL=117.55, VALUTA_NAZIV='EUR', DUGUJEV=10.05 WHERE SIFRA=?", p);
		KontrolaDeviza f = (KontrolaDeviza) otvoriFin("izv.kontrola_deviza");
		upisi(f, "txtVrsta", "1");
		upisi(f, "txtNalog", "2");
		upisi(f, "txtDatumod", "01.01.2026");
		upisi(f, "txtDatumdo", "31.12.2026");
		radi(() -> f.printPressed(new JButton(), "Kontrola dugovnog iznosa deviza", "finansije/KontrolaDevizaDuguje"));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		// Kind 1 and order 2 on the screen leave only order 2's item.
		assertEquals(1, m.getRowCount());
		assertEquals(2, m.getIntAtCol(0, "NALOG"));
		f.dispose();
	}
}
