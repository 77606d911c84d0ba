/*
 * Checks the two-character codes that Procedure picks for output and input invoice rows. The
 * output side goes through a helper that holds three of the ten arguments at zero. The input side
 * is called directly with a kind and an entity code.
 */
package com.pellevex.kufkif;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.kufkif.db.Procedure;

import org.junit.jupiter.api.Test;

/** The VAT record type (TIP) of a book row, as the e-evidence and posting read it. */
class PdvTipTest {

	/**
	 * Passes the values in the order vratiTipKif takes them, with the sixth, ninth and tenth
	 * arguments held at zero.
	 */
	private static String kif(String aVrsta, String aEntitet, double aInterna, double aIzvoz, double aIznos,
			double aOsnovica, double aPdv) {
		return Procedure.vratiTipKif(aVrsta, aEntitet, aInterna, aIzvoz, aIznos, 0, aOsnovica, aPdv, 0, 0);
	}

	@Test
	void tipIzlaznogRacuna() {
		assertEquals("01", kif("IF", "MNE", 0, 0, 120, 100, 20));
		assertEquals("03", kif("KA", "MNE", 50, 0, 120, 100, 20)); // cash register wins over internal
		assertEquals("02", kif("IF", "MNE", 50, 0, 120, 100, 20));
		assertEquals("04", kif("IF", "INO", 0, 300, 300, 0, 0)); // export
		assertEquals("04", kif("IF", "MNE", 0, 0, 0, 0, 0)); // all amounts zero
		assertEquals("05", kif("IF", "MNE", 0, 0, 20, 0, 20)); // VAT without a base
		// The trailing space in the entity does not stop the foreign case: a TŠ row with base and
		// VAT gives 05.
		assertEquals("05", kif("TŠ", "INO ", 0, 0, 120, 100, 20));
		assertEquals("06", kif("SL", "MNE", 0, 0, 120, 100, 20));
		assertEquals("07", kif("MN", "MNE", 0, 0, 120, 100, 20));
	}

	@Test
	void tipUlaznogRacuna() {
		assertEquals("01", Procedure.vratiTipKuf("UF", "MNE"));
		// A foreign entity padded with spaces on both sides still gives 05, so the entity is
		// matched without its surrounding spaces.
		assertEquals("05", Procedure.vratiTipKuf("UF", " INO "));
		assertEquals("03", Procedure.vratiTipKuf("KA", null));
		assertEquals("04", Procedure.vratiTipKuf("KI", null));
		assertEquals("06", Procedure.vratiTipKuf("KO", null));
		assertEquals("08", Procedure.vratiTipKuf("GŠ", null));
		// A KZ row with no entity gives 01, the same code as a domestic UF.
		assertEquals("01", Procedure.vratiTipKuf("KZ", null));
	}
}
