/*
 * Drives the issued-invoice entry screen. Before each test it removes rows whose invoice number
 * starts with T-KIF and opens the screen, and after each test it closes the screen. The tests fill
 * the fields through racun, press Upis or Dodati red, and check the rows in kif_cg.
 */
package com.pellevex.kufkif;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.kufkif.ui.UnosKifCg;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Promet / Knjiga I-RAČ: an issued invoice is entered into kif_cg. */
class UnosKifCgTest extends KufKifTestBase {

	/**
	 * Screen under test, opened anew for every test.
	 */
	private UnosKifCg f;

	@BeforeEach
	void otvori() throws Exception {
		sql("DELETE FROM kif_cg WHERE RACUN LIKE 'T-KIF%'");
		f = (UnosKifCg) otvoriKK("promet.kif");
	}

	@AfterEach
	void zatvoriEkran() throws Exception {
		zatvori(f);
	}

	/**
	 * Fills every field the screen needs, with row number 3, a base of 100, VAT of 19 and a total
	 * of 119; only the invoice number, the cash mark and the partner vary.
	 */
	private void racun(String aRacun, String aGotovina, String aKomitent) throws Exception {
		String d = "06.03." + godina;
		upisi(f, "txtVrsta", "IF", "txtRedBroj", "3", "txtRacun", aRacun, "txtMesec", "" + MJESEC,
				"txtDatumKnjizenja", d, "txtDatumIspos", d, "txtGotovina", aGotovina, "txtKomi", aKomitent,
				"txtObveznici_pdv", "100", "txtPdv_19", "19", "txtIznos_sa_pdv", "119");
	}

	@Test
	void racunSeUpisuje() throws Exception {
		racun("T-KIF-1", "", "" + KOMITENT);
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM kif_cg WHERE RACUN='T-KIF-1'");
		assertEquals(1, r.getRowCount());
		assertEquals("IF", r.getStringAtCol("VRSTA"));
		assertEquals(komtId, r.getIntAtCol("KOMTID"));
		assertEquals(19.0, r.getDoubleAtCol("PDV_19"), 1e-9);
		assertEquals(119.0, r.getDoubleAtCol("IZNOSSAPDV"), 1e-9);
	}

	@Test
	void bezKomitentaTrebaGotovina() throws Exception {
		// With no partner, the cash field must be exactly G: empty and X are each refused with
		// their own message, and only G saves the row, with KOMTID 0.
		racun("T-KIF-2", "", "");
		assertEquals(List.of("Unesite G za gotovinu ili šifru komitenta za poreske fakture."), pritisni(f, "Upis"));
		racun("T-KIF-2", "X", "");
		assertEquals(List.of("Unesite G - gotovina."), pritisni(f, "Upis"));
		racun("T-KIF-2", "G", "");
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals(1, broj("SELECT COUNT(*) FROM kif_cg WHERE RACUN='T-KIF-2' AND KOMTID=0"));
	}

	@Test
	void dodatiRedIdeIzaTekuceg() throws Exception {
		racun("T-KIF-3", "", "" + KOMITENT);
		assertEquals(List.of(), pritisni(f, "Upis"));
		// Pressing Dodati red with the same data inserts a row after the current row 3, so row 3
		// stays and the new row gets 4.
		racun("T-KIF-3", "", "" + KOMITENT);
		assertEquals(List.of(), pritisni(f, "Dodati red"));
		assertEquals(1, broj("SELECT COUNT(*) FROM kif_cg WHERE RACUN='T-KIF-3' AND REDBROJ=3"));
		assertEquals(1, broj("SELECT COUNT(*) FROM kif_cg WHERE RACUN='T-KIF-3' AND REDBROJ=4"));
	}
}
