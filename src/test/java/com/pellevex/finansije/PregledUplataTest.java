/*
 * Covers two screens that list postings into pom_kartica: the payments overview for one customer
 * and the invoices overview for one invoice number. The tests seed items on account 2020 for
 * customer 501, set the filter and the date range, and press print. They then check the rows, the
 * amounts and the total field, or the message shown when the customer does not exist.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.finansije.ui.IzvPregledUplata;
import com.pellevex.finansije.ui.IzvRacuni;

import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** Payments and invoices overviews: the customer's credit postings (payments) or one invoice's debit postings are listed. */
class PregledUplataTest extends FinansijeTestBase {

	@Test
	void prikazUplata() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(2, 1, "2026-03-20", "2020", 501, 0, 80);
		stavka(3, 1, "2026-03-25", "2020", 501, 0, 30);
		IzvPregledUplata f = (IzvPregledUplata) otvoriFin("izv.uplate_pregled");
		upisi(f, "txtKomt", "501");
		upisi(f, "txtDatumOd", "01.01.2026");
		upisi(f, "txtDatumDo", "31.12.2026");
		radi(() -> f.printPressed(new JButton(), "Prikaz uplata", "finansije/IzvPregledRacuna"));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		// Only the two credit items, 80 and 30, are listed, not the 120 debit, and the first row
		// holds 30.
		assertEquals(2, m.getRowCount());
		assertEquals(30.0, m.getDoubleAtCol(0, "UKIZNOS"));
		// 110.00 is 80 + 30, the sum of the payments; thousands separators are stripped before
		// comparing.
		assertEquals("110.00", tekst(f, "txtSaldoUkupno").replace(",", ""));
		f.dispose();
	}

	@Test
	void nepostojeciKomitent() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(2, 1, "2026-03-20", "2020", 501, 0, 80);
		IzvPregledUplata f = (IzvPregledUplata) otvoriFin("izv.uplate_pregled");
		upisi(f, "txtKomt", "999");
		upisi(f, "txtDatumOd", "01.01.2026");
		upisi(f, "txtDatumDo", "31.12.2026");
		// The messages shown during the print are collected and checked instead of the rows.
		List<String> poruke = radi(() -> f.printPressed(new JButton(), "Prikaz uplata", "finansije/IzvPregledRacuna"));
		// an unknown partner stops the print instead of listing every partner's payments
		assertEquals("[Unesite ispravnu šifru komitenta!]", poruke.toString());
		f.dispose();
	}

	@Test
	void prikazRacuna() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(2, 1, "2026-03-12", "2020", 501, 45, 0);
		// Order 1 gets invoice R-5 and order 2 gets R-6, so filtering on R-6 leaves only the 45
		// debit.
		sql("UPDATE nal SET RACUN=IF(NALOG=1,'R-5','R-6') WHERE SIFRA=?", p);
		IzvRacuni f = (IzvRacuni) otvoriFin("izv.racuni_pregled");
		upisi(f, "txtRacun", "R-6");
		upisi(f, "txtDatumOd", "01.01.2026");
		upisi(f, "txtDatumDo", "31.12.2026");
		radi(() -> f.printPressed(new JButton(), "Prikaz računa", "finansije/IzvPregledRacuna"));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(1, m.getRowCount());
		assertEquals(45.0, m.getDoubleAtCol(0, "UKIZNOS"));
		f.dispose();
	}
}
