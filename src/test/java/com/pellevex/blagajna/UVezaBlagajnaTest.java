/*
 * Fills in the posting-scheme screen, then checks the row it writes to vezabl and the print, and
 * checks that a scheme without an account is refused. Each test starts with the company's schemes
 * removed and with type 1 and document kind 6 present, so the codes typed on the screen resolve to
 * names.
 */
package com.pellevex.blagajna;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.blagajna.db.Procedure;
import com.pellevex.blagajna.ui.UVezaBlagajna;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Podešavanje konta za knjiženje: the posting scheme of the cash book. */
class UVezaBlagajnaTest extends BlagajnaTestBase {

	@BeforeEach
	void sifarnici() {
		sql("DELETE FROM vezabl WHERE SIFRAP=?", Procedure.sifra_preduzeca);
		// REPLACE keeps these rows present whether or not an earlier run left them.
		sql("REPLACE INTO tip (SIFRA,NAZIV) VALUES (1,'Blagajna')");
		sql("REPLACE INTO dok (VRSTAD,OPISD) VALUES (6,'Izvod blagajne')");
	}

	@Test
	void semaSeUpisujeIStampa() throws Exception {
		int p = Procedure.sifra_preduzeca;
		UVezaBlagajna f = (UVezaBlagajna) otvori("servis.podešavanje");
		upisi(f, "txtTip", "1", true);
		// Leaving the unit field empty makes this the general scheme, stored with ORGID 0. Passing
		// txtRbr lets the screen propose the next number, which is 1 for an empty scheme.
		naEdt(() -> f.unosIspravanDo(polje(f, "txtRj")));
		naEdt(() -> f.unosIspravanDo(polje(f, "txtRbr")));
		assertEquals("1", tekst(f, "txtRbr"));
		upisi(f, "txtVrsta", "6", true);
		upisi(f, "txtKonto", "2439", true);
		upisi(f, "txtOpis", "Blagajna");
		upisi(f, "txtDuguje", "+DUGUJE");
		assertEquals(List.of(), pritisni(f, "Upis"));

		// KOMT takes "N" and POTRAZ stays empty, since neither was typed.
		CursorTableModel rs = redovi("SELECT VRSTA,KONTOID,KOMT,DUGUJE,POTRAZ FROM vezabl WHERE SIFRAP=? AND TIP=1 AND ORGID=0 AND RBR=1", p);
		assertEquals(List.of(6, kontoBlagajne, "N", "+DUGUJE", ""), rs.getRow(0));

		pritisni(f, "Štampa");
		String izvjestaj = izvjestaj();
		// The print shows kind 6 by the name set up in sifarnici.
		assertTrue(izvjestaj.contains("Izvod blagajne") && izvjestaj.contains("+DUGUJE"), izvjestaj);
		zatvori(f);
	}

	@Test
	void semaBezKontaSeOdbija() throws Exception {
		UVezaBlagajna f = (UVezaBlagajna) otvori("servis.podešavanje");
		upisi(f, "txtTip", "1", true);
		upisi(f, "txtRbr", "1");
		upisi(f, "txtVrsta", "6", true);
		upisi(f, "txtDuguje", "+DUGUJE");
		assertEquals(List.of("Unesite konto za knjiženje!"), pritisni(f, "Upis"));
		assertEquals(0, broj("SELECT COUNT(*) FROM vezabl WHERE SIFRAP=?", Procedure.sifra_preduzeca));
		zatvori(f);
	}
}
