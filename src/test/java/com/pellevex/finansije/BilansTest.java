/*
 * Checks the trial balance screen. Postings of two balanced orders are totalled per three-digit
 * account into pom_kartica and into the debit, credit and balance fields. The list is then printed
 * with the shared print command, and its preview text is read. A second case checks that giving
 * only the upper account makes the screen ask for the lower one and print nothing.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.finansije.ui.Bilans;

import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** The trial balance (Izvještaji / Bruto bilans): account totals by the three-digit account. */
class BilansTest extends FinansijeTestBase {

	@Test
	void brutoBilansSabiraPoKontima() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		stavka(2, 1, "2026-03-12", "2020", 501, 30, 0);
		stavka(2, 2, "2026-03-12", "6010", 0, 0, 30);
		Bilans f = (Bilans) otvoriFin("izv.bilans");
		upisi(f, "txtDatumod", "01.01.2026");
		upisi(f, "txtDatumdo", "31.12.2026");
		radi(() -> f.printPressed(new JButton(), "Bruto bilans", "finansije/BilansSintetika"));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		// Accounts are grouped by their first three digits. 2020 becomes 202 with 120 + 30 = 150
		// debit, and 6010 becomes 601 with 150 credit, hence -150.
		assertEquals(2, m.getRowCount());
		assertEquals("202", m.getStringAtCol(0, "KONTO"));
		assertEquals(150.0, m.getDoubleAtCol(0, "SALDO"));
		assertEquals(-150.0, m.getDoubleAtCol(1, "SALDO"));
		// balanced postings: the debit and credit totals agree and the balance is zero
		assertEquals("150.00", tekst(f, "txtSaldoDuguje").replace(",", ""));
		assertEquals("150.00", tekst(f, "txtSaldoPotrazuje").replace(",", ""));
		assertEquals("0.00", tekst(f, "txtSaldoVrednost"));
		// the Štampač button shows the report prepared for the list
		radi(() -> PripremiReport.Stampaj(false, false));
		// The account name shows up in the printed list, so the print uses the rows the screen
		// prepared.
		assertTrue(pregled().contains("Kupci"));
		f.dispose();
	}

	@Test
	void kontoDoTraziKontoOd() throws Exception {
		// Postings are not cleared here, as the screen stops on the missing lower account before
		// reading any.
		Bilans f = (Bilans) otvoriFin("izv.bilans");
		upisi(f, "txtKontodo", "202");
		upisi(f, "txtDatumod", "01.01.2026");
		upisi(f, "txtDatumdo", "31.12.2026");
		// radi returns the messages shown while it runs. Exactly this one prompt, and nothing
		// else, must appear.
		assertEquals(List.of("Unesite Konto od."), radi(() -> f.printPressed(new JButton(), "Bruto bilans", "finansije/BilansSintetika")));
		f.dispose();
	}
}
