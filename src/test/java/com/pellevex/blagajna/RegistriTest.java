/*
 * Works two small registers through their screens. A code and name are typed, Upis writes them,
 * Štampa prints them and, for document kinds, Brisanje removes them, with the database checked
 * after each step. A rejected entry is checked by the message shown and by its row not being
 * written.
 */
package com.pellevex.blagajna;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;

/** The registers of cash document kinds (Dokumenti) and item descriptions (Opisi). */
class RegistriTest extends BlagajnaTestBase {

	@Test
	void dokumentSeUpisujeStampaIBrise() throws Exception {
		// Code 9 may be left from an earlier run; without this delete, Upis could meet a row that
		// already exists.
		sql("DELETE FROM blagdok WHERE VRSTAD=9");
		JInternalFrame f = otvori("registar.dok");
		upisi(f, "txtSifra", "9");
		upisi(f, "txtNaziv", "Dnevni izvještaj");
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals("Dnevni izvještaj", redovi("SELECT OPISD FROM blagdok WHERE VRSTAD=9").getStringAtCol("OPISD"));

		pritisni(f, "Štampa");
		assertTrue(izvjestaj().contains("Dnevni izvještaj"));

		// The code is typed again so that Brisanje acts on document 9.
		upisi(f, "txtSifra", "9");
		List<String> poruke = pritisni(f, "Brisanje");
		// The first message shown names the document being deleted.
		assertTrue(poruke.get(0).contains("Dnevni izvještaj"), poruke.toString());
		assertEquals(0, broj("SELECT COUNT(*) FROM blagdok WHERE VRSTAD=9"));
		zatvori(f);
	}

	@Test
	void dokumentBezNazivaSeOdbija() throws Exception {
		JInternalFrame f = otvori("registar.dok");
		upisi(f, "txtSifra", "8");
		upisi(f, "txtNaziv", "");
		assertEquals(List.of("Unesite naziv dokumenta."), pritisni(f, "Upis"));
		assertEquals(0, broj("SELECT COUNT(*) FROM blagdok WHERE VRSTAD=8"));
		zatvori(f);
	}

	@Test
	void opisSeUpisujeSaKontomIStampa() throws Exception {
		sql("DELETE FROM opisb WHERE SIFRA=501");
		JInternalFrame f = otvori("registar.opis");
		upisi(f, "txtSifra", "501");
		upisi(f, "txtNaziv", "Gorivo");
		// Account code 5509 is looked up, and its id, the same as kontoTroska, is what lands in
		// KONTID.
		upisi(f, "txtKonto", "5509", true);
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals(kontoTroska, broj("SELECT KONTID FROM opisb WHERE SIFRA=501 AND NAZIV='Gorivo'"));

		pritisni(f, "Štampa");
		assertTrue(izvjestaj().contains("Gorivo"));
		zatvori(f);
	}

	@Test
	void opisSaNepostojecimKontomSeOdbija() throws Exception {
		sql("DELETE FROM opisb WHERE SIFRA=502");
		JInternalFrame f = otvori("registar.opis");
		upisi(f, "txtSifra", "502");
		upisi(f, "txtNaziv", "Kancelarijski materijal");
		// Code 9999 is expected to match no account, so the lookup fails and Upis refuses the
		// line.
		upisi(f, "txtKonto", "9999", true);
		assertEquals(List.of("Unesite ispravnu šifru konta."), pritisni(f, "Upis"));
		assertEquals(0, broj("SELECT COUNT(*) FROM opisb WHERE SIFRA=502"));
		zatvori(f);
	}
}
