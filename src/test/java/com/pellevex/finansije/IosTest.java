/*
 * Prints the open items statement for customer 501 on account 2020 over the year. It checks that
 * the open invoice of 120, the customer's name and the period entered on the screen appear in the
 * report.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.finansije.ui.IzvAnalitickaPoKomitentimaIKontimaIOS;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** IOS (open items statement) of a customer: the customer's open invoice is printed. */
class IosTest extends FinansijeTestBase {

	@Test
	void iosOtvoreneStavke() throws Exception {
		// Leaves the invoice from order 1 as the only open item.
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		IzvAnalitickaPoKomitentimaIKontimaIOS f = (IzvAnalitickaPoKomitentimaIKontimaIOS) otvoriFin("izv.ios");
		upisi(f, "txtSifrak", "501");
		upisi(f, "txtKonto", "2020");
		upisi(f, "txtDatumOd", "01.01.2026");
		upisi(f, "txtDatumDo", "31.12.2026");
		radi(() -> f.printPressed(new JButton(), "-I O S- (otvorene stavke)", "finansije/IosOtvoreneStavke"));
		String izvjestaj = pregled();
		// The 120 debit on 2020 has no matching credit for 501, so it is printed as open.
		assertTrue(izvjestaj.contains("Kupac doo") && izvjestaj.contains("120.00"), izvjestaj);
		// the period the screen hands (DATUMOD/DATUMDO)
		assertTrue(izvjestaj.contains("Period: 01.01.2026 - 31.12.2026"), izvjestaj);
		f.dispose();
	}
}
