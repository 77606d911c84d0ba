/*
 * Drives the new KUF entry form, calling its field check step by step so that each derived field
 * is filled before the next value is typed, and then checks the saved kuf row. A second test seeds
 * rows in a locked month and an open month and checks that a refused Dodati red leaves the
 * numbering alone.
 */
package com.pellevex.kufkif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.kufkif.ui.UnosKufKorekcijaNF;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Promet / Knjiga KUF-a (new form): the input VAT is the amount with VAT less the base, its
 * non-deductible part what is left over the deductible one, the correction the supplier's amount
 * less the amount with VAT; the row goes into kuf.
 */
class UnosKufKorekcijaTest extends KufKifTestBase {

	/**
	 * Runs the form's validation up to the named field on the event thread; reaching a derived
	 * field is what fills it in.
	 */
	private boolean do_(UnosKufKorekcijaNF f, String aPolje) throws Exception {
		return naEdt(() -> f.unosIspravanDo(polje(f, aPolje)));
	}

	@Test
	void racunSaIzvedenimPdvSeUpisuje() throws Exception {
		sql("DELETE FROM kuf WHERE RACUN='T-NF-1'");
		UnosKufKorekcijaNF f = (UnosKufKorekcijaNF) otvoriKK("promet.kuf.novoform");
		upisi(f, "txtVrsta", "UF", "txtRedBroj", "9", "txtRacun", "T-NF-1", "txtMesec", "" + MJESEC, "txtPdv_dod", "X",
				"txtDatum", "07.03." + godina, "txtKomi", "" + KOMITENT, "txtIzndob", "120", "txtIznd", "100", "txtIzndpdv", "117");
		// The amount with VAT of 117 less the base of 100 gives input VAT of 17.
		assertTrue(do_(f, "txtUlPdv"));
		assertEquals("17.0", tekst(f, "txtUlPdv"));
		// Typing 12 as the deductible part leaves 17 - 12 = 5 as non-deductible.
		upisi(f, "txtUlPdv_da", "12");
		assertTrue(do_(f, "txtUlPdv_ne"));
		assertEquals("5.0", tekst(f, "txtUlPdv_ne"));
		// The supplier's amount of 120 less the amount with VAT of 117 gives a correction of 3.
		assertTrue(do_(f, "txtKorekcija"));
		assertEquals("3.0", tekst(f, "txtKorekcija"));
		assertEquals(List.of(), pritisni(f, "Upis"));

		CursorTableModel r = redovi("SELECT * FROM kuf WHERE RACUN='T-NF-1'");
		assertEquals(1, r.getRowCount());
		assertEquals(17.0, r.getDoubleAtCol("ULPDV"), 1e-9);
		assertEquals(12.0, r.getDoubleAtCol("ULPDV_DA"), 1e-9);
		assertEquals(5.0, r.getDoubleAtCol("ULPDV_NE"), 1e-9);
		assertEquals(3.0, r.getDoubleAtCol("KOREKCIJA"), 1e-9);
		assertEquals("X", r.getStringAtCol("PDV_DOD"));
		zatvori(f);
	}

	@Test
	void dodatiRedIzaZakljucanogMjesecaNePomjeraBrojeve() throws Exception {
		int p = com.pellevex.kufkif.db.Procedure.sifra_preduzeca;
		int zakljucanId = broj("SELECT ID FROM mesec WHERE SIFRA=?", ZAKLJUCAN);
		sql("DELETE FROM kuf WHERE RACUN LIKE 'T-NF-Z%'");
		// Row 911 is in the locked month and 912 in the open month, so a refused insert after 911
		// must leave 912 where it is.
		sql("INSERT INTO kuf (SIFRAP,GODINA,VRSTA,REDBROJ,RACUN,MESECID) VALUES (?,?,'UF',911,'T-NF-Z1',?),(?,?,'UF',912,'T-NF-Z2',?)",
				p, godina, zakljucanId, p, godina, mesecId);
		UnosKufKorekcijaNF f = (UnosKufKorekcijaNF) otvoriKK("promet.kuf.novoform");
		upisi(f, "txtVrsta", "UF", "txtRedBroj", "911", "txtMesec", "" + ZAKLJUCAN);
		assertEquals(List.of("Mjesec je zaključan."), pritisni(f, "Dodati red"));
		assertEquals(912, broj("SELECT REDBROJ FROM kuf WHERE RACUN='T-NF-Z2'"));
		sql("DELETE FROM kuf WHERE RACUN LIKE 'T-NF-Z%'");
		zatvori(f);
	}
}
