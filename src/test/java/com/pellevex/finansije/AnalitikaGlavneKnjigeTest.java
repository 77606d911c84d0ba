/*
 * Drives the general ledger screen end to end. Each test clears the company's postings, books a
 * balanced pair of items (a 2020 debit of 120 and a 6010 credit of 120), fills the account range
 * 2020–6010 and the year 2026, and prints with the ledger design. It then checks the rows the
 * screen left in its pom_kartica model, the balance field, and the text of the report preview.
 * Printing goes through radi, and the frame is disposed at the end of each test.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.finansije.ui.AnalitikaGlavneKnjige;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** The general ledger card (Gl. knjiga sa donosom po datumu): the account's items in the period. */
class AnalitikaGlavneKnjigeTest extends FinansijeTestBase {

	@Test
	void glavnaKnjigaPoDatumu() throws Exception {
		// Only the items booked below may be in the ledger; p is the company code the base class
		// supplies, so other companies' postings stay untouched.
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		AnalitikaGlavneKnjige f = (AnalitikaGlavneKnjige) otvoriFin("izv.analitika_glavne");
		upisi(f, "txtKontood", "2020");
		upisi(f, "txtKontodo", "6010");
		upisi(f, "txtDatumod", "01.01.2026");
		upisi(f, "txtDatumdo", "31.12.2026");
		radi(() -> f.printPressed(new JButton(), "Gl. knjiga sa donosom po datumu", "finansije/GlKnjigaSaDonosomPoDat"));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		// Both items fall in the account range and the period, so two rows. The balance is 120
		// debit minus 120 credit, shown as "0.00".
		assertEquals(2, m.getRowCount());
		assertEquals("0.00", tekst(f, "txtSaldoVrednost"));
		// the print has the period and company the screen prepared
		String s = pregled();
		assertTrue(s.contains("Period: 01.01.2026 - 31.12.2026") && s.contains(com.pellevex.finansije.db.Procedure.naziv_preduzeca), s);
		f.dispose();
	}

	@Test
	void glavnaKnjigaSaDonosomIIznosom() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		stavka(2, 1, "2026-03-12", "2020", 501, 0, 50);
		AnalitikaGlavneKnjige f = (AnalitikaGlavneKnjige) otvoriFin("izv.analitika_glavne");
		upisi(f, "txtKontood", "2020");
		upisi(f, "txtKontodo", "6010");
		upisi(f, "txtDatumod", "01.01.2026");
		upisi(f, "txtDatumdo", "31.12.2026");
		// With the amount 120, the 50 credit on 2020 of order 2 is left out, while both sides of
		// order 1 stay in.
		upisi(f, "txtIznos", "120");
		radi(() -> f.printPressed(new JButton(), "Gl. knjiga sa donosom po datumu", "finansije/GlKnjigaSaDonosomPoDat"));
		// the two items of 120, not the one of 50
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(2, m.getRowCount());
		// Because the 50 is filtered out, the balance stays 120 - 120 = 0. It would read -50.00 if
		// the filter were ignored.
		assertEquals("0.00", tekst(f, "txtSaldoVrednost"));
		pregled();
		f.dispose();
	}
}
