/*
 * Checks the posting journal screen end to end. Three items are written to orders 1 and 2, and the
 * screen is filtered to those orders and to the year. The test then prints, checks the listed rows
 * and the debit and balance sums, and reads the printed report back as text.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.finansije.ui.DnevnikKnjizenja;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** The journal (Dnevnik knjiženja): the orders' items in the period, their totals and the printed journal. */
class DnevnikKnjizenjaTest extends FinansijeTestBase {

	@Test
	void dnevnikNaloga() throws Exception {
		// Wipes every item of the company so only the three items below fall into the journal.
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		// Order 1 debits customer 501 on 2020 by 120 and credits 6010 by 120; order 2 credits 2020
		// by 20. Debits total 120, credits 140.
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		stavka(2, 1, "2026-03-12", "2020", 501, 0, 20);
		DnevnikKnjizenja f = (DnevnikKnjizenja) otvoriFin("izv.izv_naloga");
		upisi(f, "txtNalogod", "1");
		upisi(f, "txtNalogdo", "2");
		upisi(f, "txtDatumod", "01.01.2026");
		upisi(f, "txtDatumdo", "31.12.2026");
		// Printing goes through radi, which answers any dialog the print opens.
		radi(() -> f.printPressed(new JButton(), "Dnevnik knjiženja", "finansije/dnevnikknjizenja"));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		// One row for each of the three items in orders 1 to 2.
		assertEquals(3, m.getRowCount());
		// Thousands separators are dropped so the check does not rest on the number format.
		assertEquals("120.00", tekst(f, "txtSaldoDuguje").replace(",", ""));
		// Balance is debits minus credits: 120 - 140 = -20.
		assertEquals("-20.00", tekst(f, "txtSaldo").replace(",", ""));
		String izvjestaj = pregled();
		assertTrue(izvjestaj.contains("6010") && izvjestaj.contains("120.00"), izvjestaj);
		f.dispose();
	}
}
