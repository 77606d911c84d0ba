/*
 * Checks the cash-book reports over a single day. Four items over two days are written before each
 * test, and the screens are opened for the later day only, so the earlier day's items may show up
 * only in the balance carried in. Each button is pressed, and the report text is then searched for
 * item descriptions and formatted amounts.
 */
package com.pellevex.blagajna;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.blagajna.db.Procedure;

import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The cash-book views: Pregled Blagajne (with the balance carried in) and Pregled Blagajne VK. */
class PregledBlagajneTest extends BlagajnaTestBase {

	/**
	 * Amounts are matched in this pattern with the default locale's symbols, so 400 becomes
	 * "400.00"; the report must format them the same way for the checks to match.
	 */
	private static final DecimalFormat IZNOS = new DecimalFormat("#,##0.00");

	@BeforeEach
	void podaci() {
		// Clears the company's cash items so each test starts from exactly these four.
		sql("DELETE FROM blagajna WHERE SIFRA=?", Procedure.sifra_preduzeca);
		// The earlier day: 500 in and 100 out, which leaves 400 to carry into the later day.
		stavka(1, 1, 1, "2026-03-09", "Pocetno stanje", 500);
		stavka(2, 1, 1, "2026-03-09", "Isplata akontacije", 100);
		// The later day, the one every test opens: 150 in and 50 out.
		stavka(1, 2, 1, "2026-03-10", "Uplata pazara", 150);
		stavka(2, 2, 1, "2026-03-10", "Gorivo", 50);
	}

	/**
	 * Opens the screen named by aKomanda, picks unit ORG and sets both ends of the period to the
	 * later day.
	 */
	private JInternalFrame otvoriZaDan(String aKomanda) throws Exception {
		JInternalFrame f = otvori(aKomanda);
		upisi(f, "txtOrgJed", "" + ORG, true);
		upisi(f, "txtDatumOd", "10.03.2026");
		upisi(f, "txtDatumDo", "10.03.2026");
		return f;
	}

	@Test
	void dnevnikNosiSaldoPrethodnihDana() throws Exception {
		JInternalFrame f = otvoriZaDan("izv.izv_blagajna");
		assertEquals(List.of(), pritisni(f, "Dnevnik"));
		String izvjestaj = izvjestaj();
		assertTrue(izvjestaj.contains("Uplata pazara") && izvjestaj.contains("Gorivo"), izvjestaj);
		assertFalse(izvjestaj.contains("Pocetno stanje"), izvjestaj);
		// the real lines only, not the rows PregledBlagajne pads the list with
		assertFalse(izvjestaj.contains("01.01.0001"), izvjestaj);
		// carried in: 500 - 100; the day: +150 -50; balance 500
		assertTrue(izvjestaj.contains("|" + IZNOS.format(400) + "|"), izvjestaj);
		assertTrue(izvjestaj.contains("|" + IZNOS.format(500) + "|"), izvjestaj);
		zatvori(f);
	}

	@ParameterizedTest
	@ValueSource(strings = { "Dnevnik na dan", "Dnevnik na dan mini", "Pregled", "Specifikacija prodaje" })
	void ostaliIzvjestajiPokazujuDan(String aDugme) throws Exception {
		JInternalFrame f = otvoriZaDan("izv.izv_blagajna");
		assertEquals(List.of(), pritisni(f, aDugme));
		String izvjestaj = izvjestaj();
		assertTrue(izvjestaj.contains("Uplata pazara") && !izvjestaj.contains("Pocetno stanje"), izvjestaj);
		zatvori(f);
	}

	@Test
	void pregledVkPokazujeSamoTuVrstu() throws Exception {
		JInternalFrame f = otvoriZaDan("izv.izv_blagajna_vk");
		upisi(f, "txtVrsta", "2", true);
		assertEquals(List.of(), pritisni(f, "NALOG BLAGAJNI"));
		String izvjestaj = izvjestaj();
		assertTrue(izvjestaj.contains("Gorivo"), izvjestaj);
		assertFalse(izvjestaj.contains("Uplata pazara"), izvjestaj);
		// Only the 50 payout is of kind 2, so the report's pair of sides reads zero against 50.
		assertTrue(izvjestaj.contains(IZNOS.format(0) + "  /  " + IZNOS.format(50)), izvjestaj);
		zatvori(f);
	}

	@Test
	void pregledVkBezVrsteSeOdbija() throws Exception {
		JInternalFrame f = otvoriZaDan("izv.izv_blagajna_vk");
		assertEquals(List.of("Unesite vrstu dokumenta."), pritisni(f, "NALOG BLAGAJNI"));
		zatvori(f);
	}
}
