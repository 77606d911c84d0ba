/*
 * Saves bills of exchange for customer 501 through the bill register screen and checks the stored
 * rows in menica. The first test is refused for kind X and saved once the kind is B. The second
 * leaves the kind untyped and sets a due date, which is read back in the dd.MM.yyyy form it was
 * typed.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.finansije.ui.RegistarMenica;

import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** Bills of exchange (Menica): a bill of a customer is saved; a kind other than B or V is refused. */
class RegistarMenicaTest extends FinansijeTestBase {

	@Test
	void menicaSeUpisuje() throws Exception {
		sql("DELETE FROM menica WHERE SIFRAP=?", p);
		RegistarMenica f = (RegistarMenica) otvoriFin("izv.menica");
		upisi(f, "txtSifrak", "501");
		upisi(f, "txtSifra", "M-17");
		upisi(f, "txtVrsta", "X");
		upisi(f, "txtIznos", "500");
		upisi(f, "txtDatumi", "10.03.2026");
		upisi(f, "txtDatump", "10.03.2026");
		// The same form is saved twice; only the kind changes between the refused attempt and the
		// accepted one.
		assertEquals(List.of("Unesite vrstu B ili V!"), radi(() -> f.savePressed(new JButton("Upis"))));
		upisi(f, "txtVrsta", "B");
		assertEquals(List.of(), radi(() -> f.savePressed(new JButton("Upis"))));
		assertEquals(500.0, redovi("SELECT IZNOS FROM menica WHERE SIFRAP=? AND SIFRA='M-17' AND VRSTA='B'", p).getDoubleAtCol(0, 0));
		f.dispose();
	}

	@Test
	void dospeceSeUpisuje() throws Exception {
		sql("DELETE FROM menica WHERE SIFRAP=?", p);
		RegistarMenica f = (RegistarMenica) otvoriFin("izv.menica");
		upisi(f, "txtSifrak", "501");
		upisi(f, "txtSifra", "M-18");
		upisi(f, "txtIznos", "300");
		upisi(f, "txtDospece", "15.06.2026");
		upisi(f, "txtDatumi", "10.03.2026");
		upisi(f, "txtDatump", "10.03.2026");
		assertEquals(List.of(), radi(() -> f.savePressed(new JButton("Upis"))));
		assertEquals("15.06.2026", redovi("SELECT DOSPECE FROM menica WHERE SIFRAP=? AND SIFRA='M-18'", p).getStringAtCol(0, 0));
		f.dispose();
	}
}
