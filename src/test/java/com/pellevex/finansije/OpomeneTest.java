/*
 * Prints a group reminder for customer 501, then marks the customers in debt through the same
 * print entry with the 'm' action. The debt is 120 debited less 20 paid, so the preview must show
 * 100.00 beside the customer's name.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.finansije.ui.IzvOpomene;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** Reminders (Opomene): a customer with an open debt gets a reminder; "Označi sa M" marks the customers in debt. */
class OpomeneTest extends FinansijeTestBase {

	@Test
	void opomenaIOznaka() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		// M1 is reset to 0 so the final check shows that the marking set it to 1.
		sql("UPDATE komt SET M1=0 WHERE SIFRA=501");
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(2, 1, "2026-03-20", "2020", 501, 0, 20);
		IzvOpomene f = (IzvOpomene) otvoriFin("izv.opomene");
		upisi(f, "txtKonto", "2020");
		upisi(f, "txtDatumOd", "01.01.2026");
		upisi(f, "txtDatumDo", "31.12.2026");
		radi(() -> f.printPressed(new JButton(), "Opomena", "finansije/OpomenaGrupna"));
		String izvjestaj = pregled();
		assertTrue(izvjestaj.contains("Kupac doo") && izvjestaj.contains("100.00"), izvjestaj);
		radi(() -> f.printPressed(new JButton(), "Označi sa M", "m"));
		assertEquals(1, redovi("SELECT M1 FROM komt WHERE SIFRA=501").getIntAtCol(0, "M1"));
		f.dispose();
	}
}
