package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.finansije.ui.IzvKupacaDobavljaca;
import com.pellevex.util.Nazivi;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** Customers and suppliers (Pregled kupaca po saldu): a customer with an open balance is printed. */
class IzvKupacaDobavljacaTest extends FinansijeTestBase {

	/** Order 1: customer 501 owes 120 on account 2020; the screen on account 2020 from 1 January to aDo. */
	private static IzvKupacaDobavljaca ekran(String aDo) throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		IzvKupacaDobavljaca f = (IzvKupacaDobavljaca) otvoriFin("izv.pregled_komitenti");
		upisi(f, "txtKonto", "2020");
		upisi(f, "txtDatumOd", "01.01.2026");
		upisi(f, "txtDatumDo", aDo);
		return f;
	}

	@Test
	void kupciPoSaldu() throws Exception {
		IzvKupacaDobavljaca f = ekran("31.12.2026");
		radi(() -> f.printPressed(new JButton(), "Pregled kupaca po saldu", "finansije/IzvPotrazKupacaSaldo2"));
		String izvjestaj = pregled();
		assertTrue(izvjestaj.contains("Kupac doo") && izvjestaj.contains("120.00"), izvjestaj);
		f.dispose();
	}

	@Test
	void potrazivanjaPoDatumuDokumenta() throws Exception {
		IzvKupacaDobavljaca f = ekran("10.04.2026");
		// due on 25 March; the document's later date (POMDATD) 28 March counts for its age
		sql("UPDATE nal SET VALUTA='2026-03-25', POMDATD='2026-03-28' WHERE SIFRA=? AND NALOG=1", p);
		String dugme = "Potraž. kupaca dat.dok " + Nazivi.dospjelo(false) + " - " + Nazivi.nedospjelo(false);
		radi(() -> f.printPressed(new JButton(), dugme, "finansije/IzvPotrazKupacaDospjeloNedospjelo"));
		String izvjestaj = pregled();
		// on 10 April all 120 are due, 13 days from the document: saldo, over 150, 61-150, 31-60, 16-30, 0-15, due
		assertTrue(izvjestaj != null && izvjestaj.contains("Kupac doo") && izvjestaj.contains("|120.00|0.00|0.00|0.00|0.00|120.00|120.00|"), izvjestaj);
		f.dispose();
	}

	/** By rebate groups with no first-N: every customer is listed once and no "others" row adds them again. */
	@Test
	void kupciPoRabatnimGrupama() throws Exception {
		IzvKupacaDobavljaca f = ekran("31.12.2026");
		radi(() -> f.printPressed(new JButton(), "Pregled kupaca po rabatnim grupama", "finansije/IzvKupciPoRabatnimGrupama"));
		String izvjestaj = pregled();
		assertTrue(izvjestaj != null && izvjestaj.contains("Kupac doo") && !izvjestaj.contains("OSTALI KUPCI"), izvjestaj);
		f.dispose();
	}
}
