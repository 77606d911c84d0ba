/*
 * Checks the analytic card screen. Items are booked on 2020 and 6010, the account range and period
 * are filled, and a design is printed. The rows left in pom_kartica and the balance fields are
 * then read. The three cases cover a plain card with its balance, a period starting after some
 * items so their balance is carried over as a DONOS row, and a range given only by its upper
 * account.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.finansije.ui.AnalitikaPoKontima;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** The analytic card (Analitika po kontu): the account's items in the period and their balance. */
class AnalitikaPoKontimaTest extends FinansijeTestBase {

	@Test
	void karticaKontaISaldo() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		// Order 2 credits 50 back on 2020, so the card has one debit and one credit to net.
		stavka(2, 1, "2026-03-12", "2020", 501, 0, 50);
		AnalitikaPoKontima f = (AnalitikaPoKontima) otvoriFin("izv.analitika");
		upisi(f, "txtKontood", "2020");
		upisi(f, "txtKontodo", "2020");
		upisi(f, "txtDatumod", "01.01.2026");
		upisi(f, "txtDatumdo", "31.12.2026");
		radi(() -> f.printPressed(new JButton(), "Analitika po kontu", "finansije/AnalitickaKartica"));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		// The range is 2020 to 2020, so the 6010 credit drops out and only the 120 and the 50
		// remain as rows.
		assertEquals(2, m.getRowCount());
		// The balance is 120 - 50 = 70. The replace strips any grouping comma the field's number
		// format adds before comparing.
		assertEquals("70.00", tekst(f, "txtSaldo").replace(",", ""));
		f.dispose();
	}

	@Test
	void trgovackaKnjigaDonos() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(2, 1, "2026-03-12", "2020", 501, 0, 50);
		stavka(3, 1, "2026-03-20", "2020", 501, 30, 0);
		AnalitikaPoKontima f = (AnalitikaPoKontima) otvoriFin("izv.analitika");
		upisi(f, "txtKontood", "2020");
		upisi(f, "txtKontodo", "2020");
		// The period opens on 15.03, so the items of 10.03 and 12.03 lie before it and are summed
		// into the opening row instead of being listed.
		upisi(f, "txtDatumod", "15.03.2026");
		upisi(f, "txtDatumdo", "31.03.2026");
		radi(() -> f.printPressed(new JButton(), "Trgovacka knjiga KEPU MP", "finansije/HermesAnalitikaPoKomtTrgKnjiga"));
		// the carried-over balance is 120 - 50, and the item of 20.03 brings it to 100
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(2, m.getRowCount());
		// getDoubleAtCol yields doubles, so the joined text shows 70.0 and 100.0; row 0 must be
		// the DONOS row, row 1 the 20.03 item of 30.
		assertEquals("DONOS|70.0|100.0", m.getStringAtCol(0, "OPIS") + "|" + m.getDoubleAtCol(0, "SALDO") + "|" + m.getDoubleAtCol(1, "SALDO"));
		f.dispose();
	}

	@Test
	void samoKontoDo() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		stavka(2, 1, "2026-03-12", "2020", 501, 0, 50);
		AnalitikaPoKontima f = (AnalitikaPoKontima) otvoriFin("izv.analitika");
		upisi(f, "txtKontodo", "2020");
		upisi(f, "txtDatumod", "01.01.2026");
		upisi(f, "txtDatumdo", "31.12.2026");
		radi(() -> f.printPressed(new JButton(), "Analitika po kontu", "finansije/AnalitickaKartica"));
		// only Konto do filled: the accounts up to 2020, not an empty report
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		// The 2020 items pass and the 6010 item lies above the upper bound: two rows netting 120 -
		// 50 = 70.
		assertEquals(2, m.getRowCount());
		assertEquals("70.00", tekst(f, "txtSaldo").replace(",", ""));
		f.dispose();
	}
}
