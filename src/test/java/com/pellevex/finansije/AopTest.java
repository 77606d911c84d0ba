/*
 * Checks two AOP-based reports. Account 2020 is tied to AOP 41 in the kont table, postings are
 * booked, and the period is filled. The per-AOP total and the balance sheet asset line are then
 * printed, and their rows are read from pom_kartica. The setup edits the aop, bilansu and kont
 * tables as well as the company's postings.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.finansije.ui.BilansStanjaUspeha;
import com.pellevex.finansije.ui.IzvjestajAop;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** AOP (balance sheet line) reports: postings summed per AOP and account; the balance sheet line computed from its AOPs. */
class AopTest extends FinansijeTestBase {

	@Test
	void totalPoAopuIKontu() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		// AOP 41 is rebuilt with a known name, and 2020 is pointed at it; 6010 keeps whatever AOP
		// it has.
		sql("DELETE FROM aop WHERE SIFRA=41");
		sql("INSERT INTO aop (SIFRA,NAZIV) VALUES (41,'Potraživanja od kupaca')");
		sql("UPDATE kont SET AOP=41 WHERE KONTO='2020'");
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		stavka(2, 1, "2026-03-12", "2020", 501, 0, 20);
		IzvjestajAop f = (IzvjestajAop) otvoriFin("izv.aop");
		upisi(f, "txtDatumOd", "01.01.2026");
		upisi(f, "txtDatumDo", "31.12.2026");
		radi(() -> f.printPressed(new JButton(), "Total po AOP-u i kontu", "finansije/TotalPoAopu"));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		// One row per AOP and account: 6010 without an AOP, then 2020 under AOP 41.
		assertEquals(2, m.getRowCount());
		// the account without an AOP comes first, as "BEZ AOPA"
		assertEquals("BEZ AOPA", m.getStringAtCol(0, "AOPNAZIV"));
		assertEquals("41", m.getStringAtCol(1, "AOP"));
		// The 2020 row nets 120 debit minus 20 credit = 100.
		assertEquals(100.0, m.getDoubleAtCol(1, "SALDO"));
		f.dispose();
	}

	@Test
	void bilansStanjaAktiva() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		// The whole bilansu table is cleared, so the single line inserted next is the only balance
		// sheet line.
		sql("DELETE FROM bilansu");
		sql("INSERT INTO bilansu (SIFRA,POZICIJA1,OZNAKA) VALUES (1,'Potraživanja','P41')");
		sql("UPDATE kont SET AOP=41 WHERE KONTO='2020'");
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		BilansStanjaUspeha f = (BilansStanjaUspeha) otvoriFin("izv.bilans_stanja");
		upisi(f, "txtDatumod", "01.01.2026");
		upisi(f, "txtDatumdo", "31.12.2026");
		radi(() -> f.printPressed(new JButton(), "Bilans stanja aktiva", "finansije/BilansStanja"));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(1, m.getRowCount());
		// The one line sums to 120, the 2020 debit on AOP 41. The 6010 credit adds nothing to it.
		assertEquals(120.0, m.getDoubleAtCol(0, "IZNOS1"));
		f.dispose();
	}
}
