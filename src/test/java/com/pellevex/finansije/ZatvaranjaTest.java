/*
 * Tests the closings overview. An invoice of 120 and a payment of 80 are seeded for customer 501,
 * with a nal_ios row pairing them. The overview is then run for 2026, and the frame's pom_kartica
 * model should hold one row with the debit, the closed amount and the paying order.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.ui.IzvZatvaranja;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** Closings overview: an invoice closed by a payment (nal_ios) is listed with the closed amount. */
class ZatvaranjaTest extends FinansijeTestBase {

	@Test
	void pregledDugovnogIznosa() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		sql("DELETE FROM nal_ios WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(2, 1, "2026-03-20", "2020", 501, 0, 80);
		sql("INSERT INTO nal_ios (SIFRA,GODINA,VRSTAD,NALOGD,REDD,VRSTAP,NALOGP,REDP,IZNOS) VALUES (?,?,1,1,1,1,2,1,80)", p, Procedure.godina_preduzeca);
		IzvZatvaranja f = (IzvZatvaranja) otvoriFin("izv.zatvaranje_pregled");
		upisi(f, "txtSifrak", "501");
		upisi(f, "txtDatumod", "01.01.2026");
		upisi(f, "txtDatumdo", "31.12.2026");
		radi(() -> f.printPressed(new JButton(), "Pregled dugovnog iznosa", "finansije/ZatvaranjeDuguje"));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		// Only the invoice is listed. The payment shows only in its NALOGP and in the 80 closed,
		// leaving 40 open.
		assertEquals(1, m.getRowCount());
		assertEquals(120.0, m.getDoubleAtCol(0, "DUGUJE"));
		assertEquals(80.0, m.getDoubleAtCol(0, "ZATVORENO"));
		assertEquals(2, m.getIntAtCol(0, "NALOGP"));
		f.dispose();
	}
}
