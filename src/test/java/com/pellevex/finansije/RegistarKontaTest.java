/*
 * Saves account 4350 with a name through the account register screen and reads the name back from
 * kont. The account is deleted first, so the save starts from a missing row and no message is
 * expected.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.osnova.registri.RegistarKonto;

import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** The account register (Registri / Konta): an account is saved and found again. */
class RegistarKontaTest extends FinansijeTestBase {

	@Test
	void kontoSeUpisuje() throws Exception {
		sql("DELETE FROM kont WHERE KONTO='4350'");
		RegistarKonto f = (RegistarKonto) otvoriFin("registar.konta");
		upisi(f, "txtKonto", "4350");
		upisi(f, "txtNaz", "Dobavljači u zemlji");
		assertEquals(List.of(), radi(() -> f.savePressed(new JButton("Upis"))));
		assertEquals("Dobavljači u zemlji", redovi("SELECT NAZ FROM kont WHERE KONTO='4350'").getStringAtCol(0, 0));
		f.dispose();
	}
}
