package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.finansije.ui.IzvKupacaDobavljaca;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** Customers and suppliers (Pregled kupaca po saldu): a customer with an open balance is printed. */
class IzvKupacaDobavljacaTest extends FinansijeTestBase {

	@Test
	void kupciPoSaldu() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		IzvKupacaDobavljaca f = (IzvKupacaDobavljaca) otvoriFin("izv.pregled_komitenti");
		upisi(f, "txtKonto", "2020");
		upisi(f, "txtDatumOd", "01.01.2026");
		upisi(f, "txtDatumDo", "31.12.2026");
		radi(() -> f.printPressed(new JButton(), "Pregled kupaca po saldu", "finansije/IzvPotrazKupacaSaldo2"));
		String izvjestaj = pregled();
		assertTrue(izvjestaj.contains("Kupac doo") && izvjestaj.contains("120.00"), izvjestaj);
		f.dispose();
	}
}
