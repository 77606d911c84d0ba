/*
 * Checks the report of partners who are both customers and suppliers. The test seeds one partner
 * with a customer debit and a supplier credit, runs the report and reads its single row from
 * pom_kartica.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.finansije.ui.IzvKompenzacije;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** Compensations: a partner both owed (supplier account 4) and owing (customer account 2) is listed with both balances. */
class KompenzacijeTest extends FinansijeTestBase {

	@Test
	void komitentiZaKompenzaciju() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		sql("DELETE FROM kont WHERE KONTO='4350'");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,'4350','Dobavljači')", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		// The revenue line has customer 0, so it adds to neither balance of partner 501.
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		stavka(2, 1, "2026-03-12", "4350", 501, 0, 50);
		IzvKompenzacije f = (IzvKompenzacije) otvoriFin("izv.kompenzacije");
		upisi(f, "txtDatumOd", "01.01.2026");
		upisi(f, "txtDatumDo", "31.12.2026");
		radi(() -> f.printPressed(new JButton(), "Komitenti za kompenzaciju - dobavljači/kupci", "finansije/KompenzacijaKomitenti"));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(1, m.getRowCount());
		// SALDO is the supplier side, 0 − 50 = −50; SALDO1 is the customer side, 120 − 0 = 120;
		// UKUPNO is 120 + (−50) = 70.
		assertEquals(-50.0, m.getDoubleAtCol(0, "SALDO"));
		assertEquals(120.0, m.getDoubleAtCol(0, "SALDO1"));
		assertEquals(70.0, m.getDoubleAtCol(0, "UKUPNO"));
		f.dispose();
	}
}
