/*
 * Opens the shared registers from Fakturisanje's menu, tries a save that must be refused with one
 * message, then completes the row and checks that it was stored.
 */
package com.pellevex.fakturisanje;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.util.Nazivi;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;

/** Fakturisanje's shared registers opened from its menu: a row typed and saved, and the refusal each checks. */
class RegistriDodatnoTest extends FakturisanjeTestBase {

	/**
	 * Takes field names and values in pairs, so the count must be even or the last key throws
	 * ArrayIndexOutOfBoundsException. It then calls the save with no event and returns its
	 * messages.
	 */
	static List<String> upis(JInternalFrame aFrame, String... aPolja) throws Exception {
		for (int i = 0; i < aPolja.length; i += 2)
			upisi(aFrame, aPolja[i], aPolja[i + 1]);
		return radi(() -> ((UnosFrame) aFrame).savePressed(null));
	}

	@Test
	void putnici() throws Exception {
		sql("DELETE FROM putnik WHERE SIFRA=12");
		JInternalFrame f = otvoriF("registarun putnik Putnika");
		// An empty name is refused with one message.
		assertEquals(List.of("Unesite naziv."), upis(f, "txtSifra", "12", "txtNaziv", ""));
		// The refused values stay on the screen, so only the name is added before saving again.
		assertEquals(List.of(), upis(f, "txtNaziv", "Jovan Jovanović"));
		assertEquals("Jovan Jovanović", redovi("SELECT NAZIV FROM putnik WHERE SIFRA=12").getStringAtCol(0, 0));
		f.dispose();
	}

	@Test
	void mjestoTroska() throws Exception {
		int p = Procedure.sifra_preduzeca;
		sql("DELETE FROM mjesto_troska WHERE SIFRA='MT7'");
		JInternalFrame f = otvoriF("registar.mjesto.troska");
		// The expected text is built with Nazivi.mjesta(false), so it follows whatever wording
		// that method returns.
		assertEquals(List.of("Unesite šifru " + Nazivi.mjesta(false) + " troška."), upis(f, "txtSifra", "", "txtNaziv", "Servis"));
		assertEquals(List.of(), upis(f, "txtSifra", "MT7"));
		assertEquals("Servis", redovi("SELECT NAZIV FROM mjesto_troska WHERE SIFRA='MT7' AND SIFRAP=?", p).getStringAtCol(0, 0));
		f.dispose();
	}

	@Test
	void porezi() throws Exception {
		sql("DELETE FROM porez WHERE SIFRA='918'");
		JInternalFrame f = otvoriF("registar.porezi");
		assertEquals(List.of("Unesite naziv."), upis(f, "txtSifra", "918", "txtNaziv", ""));
		// The second save also fills the percentage and ledger account, which are then read back
		// as 18.0 and '4700'.
		assertEquals(List.of(), upis(f, "txtNaziv", "PDV 18", "txtProcenat", "18", "txtKonto", "4700"));
		assertEquals(18.0, iznos("SELECT PROCENAT FROM porez WHERE SIFRA='918'"));
		assertEquals("4700", redovi("SELECT KONTO FROM porez WHERE SIFRA='918'").getStringAtCol(0, 0));
		sql("DELETE FROM porez WHERE SIFRA='918'");
		f.dispose();
	}
}
