/*
 * Tests the interest screens of Finansije: typing a rate, interest on one customer's debt, totals
 * of booked interest and interest for all customers. Each test clears its tables, inserts a rate
 * or postings, types into the frame, prints through printPressed and searches the preview text.
 * The rate tests use 12 % from 1 January and a debt of 1000 over 30 days, so 1000 * 30 * 12 /
 * 36000 = 10.00.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.finansije.ui.IzvKamataPoKomitentu;
import com.pellevex.finansije.ui.IzvKamateSvi;
import com.pellevex.finansije.ui.IzvKamateTotali;
import com.pellevex.finansije.ui.KamateStope;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** Interest for a customer (Kamate za komitenta): the debt times days times the yearly rate. */
class KamateTest extends FinansijeTestBase {

	@Test
	void upisKamatneStope() throws Exception {
		// All rates are removed so the saved rate is the only one with RBR 1.
		sql("DELETE FROM kamatne_stope");
		KamateStope f = (KamateStope) otvoriFin("kamate.stope");
		upisi(f, "txtRbr", "1");
		upisi(f, "txtDatumOd", "01.07.2026");
		upisi(f, "txtStopa", "9.5");
		radi(f::upis);
		assertEquals(9.5, redovi("SELECT STOPA FROM kamatne_stope WHERE RBR=1").getDoubleAtCol(0, "STOPA"));
		f.dispose();
	}

	@Test
	void kamataNaDug() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		sql("DELETE FROM kamatne_stope");
		// One rate of 12 % valid from 01.01, covering the whole period below.
		sql("INSERT INTO kamatne_stope (RBR,GODINA,DATUMOD,STOPA) VALUES (1,?,'2026-01-01',12)", com.pellevex.finansije.db.Procedure.godina_preduzeca);
		stavka(1, 1, "2026-01-01", "2020", 501, 1000, 0);
		IzvKamataPoKomitentu f = (IzvKamataPoKomitentu) otvoriFin("izv.kamate_komt");
		upisi(f, "txtKomt", "501");
		upisi(f, "txtKonto", "2020");
		// From 01.01 to 31.01 is 30 days, the day count the report must show.
		upisi(f, "txtDatum", "31.01.2026");
		radi(() -> f.printPressed(new JButton(), "Kamate na dug ", "finansije/KamateZaKomitentaStopa"));
		// 1000 * 30 days * 12 % / 36000 = 10.00
		String izvjestaj = pregled();
		// The debt appears with a thousands separator as 1,000.00.
		assertTrue(izvjestaj.contains("1,000.00") && izvjestaj.contains("|10.00|") && izvjestaj.contains("|30|"), izvjestaj);
		f.dispose();
	}

	@Test
	void totaliPoKamati() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(2, 1, "2026-04-30", "2020", 501, 7.5, 0);
		// Only order 2 is marked as booked interest with KNJIGA K; the 120 invoice of order 1
		// keeps its default.
		sql("UPDATE nal SET KNJIGA='K' WHERE SIFRA=? AND NALOG=2", p);
		IzvKamateTotali f = (IzvKamateTotali) otvoriFin("izv.kamate_total");
		upisi(f, "txtKonto", "2020");
		upisi(f, "txtDatumDo", "31.12.2026");
		radi(() -> f.printPressed(new JButton(), "Total po komitentima i kamati", "finansije/KamateTotali"));
		// only the booked interest (KNJIGA K) is listed, not the invoice
		String izvjestaj = pregled();
		assertTrue(izvjestaj.contains("|7.50|") && !izvjestaj.contains("120.00"), izvjestaj);
		f.dispose();
	}

	@Test
	void kamateZaSveKomitente() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		sql("DELETE FROM kamatne_stope");
		sql("INSERT INTO kamatne_stope (RBR,GODINA,DATUMOD,STOPA) VALUES (1,?,'2026-01-01',12)", com.pellevex.finansije.db.Procedure.godina_preduzeca);
		stavka(1, 1, "2026-01-15", "2020", 501, 1000, 0);
		IzvKamateSvi f = (IzvKamateSvi) otvoriFin("izv.kamate_komt_svi");
		upisi(f, "txtKonto", "2020");
		// From 15.01 to 14.02 is 16 days of January plus 14 of February, 30 days in all.
		upisi(f, "txtDatum", "14.02.2026");
		radi(() -> f.printPressed(new JButton(), "\u0160tampa", "finansije/KamateSvi"));
		// 1000 * 30 days * 12 % / 36000 = 10.00
		String izvjestaj = pregled();
		// The customer's row carries the same 10.00 as the single-customer report.
		assertTrue(izvjestaj.contains("Kupac doo") && izvjestaj.contains("|10.00|"), izvjestaj);
		f.dispose();
	}
}
