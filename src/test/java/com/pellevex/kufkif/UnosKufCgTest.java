/*
 * Drives the received-invoice entry screen. Before each test it removes rows whose invoice number
 * starts with T-KUF and opens the screen, and after each test it closes the screen. The tests
 * check the derived total, the refusal of a locked month, the refusal of an output kind, and that
 * Dodati red does not renumber when refused.
 */
package com.pellevex.kufkif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.kufkif.db.Procedure;
import com.pellevex.kufkif.ui.UnosKufCg;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Promet / Knjiga U-RAČ: a received invoice is entered into kuf_cg. */
class UnosKufCgTest extends KufKifTestBase {

	private UnosKufCg f;

	@BeforeEach
	void otvori() throws Exception {
		sql("DELETE FROM kuf_cg WHERE RACUN LIKE 'T-KUF%'");
		f = (UnosKufCg) otvoriKK("promet.kuf");
	}

	@AfterEach
	void zatvoriEkran() throws Exception {
		zatvori(f);
	}

	/**
	 * Fills all fields with row 7, a taxable value of 200 and VAT amounts of 7 and 19.6; only the
	 * month and the invoice number vary.
	 */
	private void racun(int aMjesec, String aRacun) throws Exception {
		String d = "05.03." + godina;
		upisi(f, "txtVrsta", "UF", "txtRedBroj", "7", "txtRacun", aRacun, "txtMesec", "" + aMjesec,
				"txtDatumPrijema", d, "txtDatumKnjizenja", d, "txtDatumIzdavanja", d, "txtKomi", "" + KOMITENT,
				"txtVred_oporezive", "200", "txtDomace_7", "7", "txtDomace_19", "19.6");
	}

	@Test
	void racunSeUpisujeSaUkupnimPdv() throws Exception {
		racun(MJESEC, "T-KUF-1");
		// reaching the total adds up the VAT amounts: 7 + 19.6
		assertTrue(naEdt(() -> f.unosIspravanDo(polje(f, "txtUkupan_iznos"))));
		assertEquals("26.6", tekst(f, "txtUkupan_iznos"));
		assertEquals(List.of(), pritisni(f, "Upis"));

		CursorTableModel r = redovi("SELECT * FROM kuf_cg WHERE RACUN='T-KUF-1'");
		assertEquals(1, r.getRowCount());
		assertEquals("UF", r.getStringAtCol("VRSTA"));
		assertEquals(7, r.getIntAtCol("REDBROJ"));
		assertEquals(komtId, r.getIntAtCol("KOMTID"));
		assertEquals(mesecId, r.getIntAtCol("MESECID"));
		// The stored total matches the shown one, 7 + 19.6 = 26.6.
		assertEquals(26.6, r.getDoubleAtCol("UKUPAN_IZNOS"), 1e-9);
		assertEquals(200.0, r.getDoubleAtCol("VRED_OPOREZIVE"), 1e-9);
	}

	@Test
	void zakljucanMjesecSeOdbija() throws Exception {
		// ZAKLJUCAN is the code of a locked month, so Upis is refused and no row is written.
		racun(ZAKLJUCAN, "T-KUF-2");
		assertEquals(List.of("Mjesec je zaključan."), pritisni(f, "Upis"));
		assertEquals(0, broj("SELECT COUNT(*) FROM kuf_cg WHERE RACUN='T-KUF-2'"));
	}

	@Test
	void dodatiRedIzaZakljucanogMjesecaNePomjeraBrojeve() throws Exception {
		// Seeds row 901 in the locked month and row 902 in the open month; Dodati red at 901 would
		// shift the rows after it. The refusal must leave 902 unchanged and create no 903.
		int zakljucanId = broj("SELECT ID FROM mesec WHERE SIFRA=?", ZAKLJUCAN);
		sql("INSERT INTO kuf_cg (SIFRAP,GODINA,VRSTA,REDBROJ,RACUN,MESECID) VALUES (?,?,'UF',901,'T-KUF-Z1',?),(?,?,'UF',902,'T-KUF-Z2',?)",
				Procedure.sifra_preduzeca, godina, zakljucanId, Procedure.sifra_preduzeca, godina, mesecId);
		upisi(f, "txtVrsta", "UF", "txtRedBroj", "901", "txtMesec", "" + ZAKLJUCAN);
		assertEquals(List.of("Mjesec je zaključan."), pritisni(f, "Dodati red"));
		assertEquals(902, broj("SELECT REDBROJ FROM kuf_cg WHERE RACUN='T-KUF-Z2'"));
		assertEquals(0, broj("SELECT COUNT(*) FROM kuf_cg WHERE SIFRAP=? AND VRSTA='UF' AND REDBROJ=903", Procedure.sifra_preduzeca));
	}

	@Test
	void izlaznaVrstaSeOdbija() throws Exception {
		racun(MJESEC, "T-KUF-3");
		// Only the kind changes after the full fill, so the refusal comes from the kind check
		// alone.
		upisi(f, "txtVrsta", "IF");
		assertEquals(List.of("Unesite ulazne vrste promjene!"), pritisni(f, "Upis"));
	}
}
