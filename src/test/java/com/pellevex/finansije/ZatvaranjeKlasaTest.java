/*
 * Tests the closing of account classes 5 and 6. Prikaži lists the balances in pom_kartica, and
 * Knjiženje posts their opposites on order 90. The run is logged in kontrola_prenos. Knjiženje
 * without an order date is refused.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.finansije.ui.ZatvaranjeKlasa5i6;

import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** Closing classes 5 and 6: the expense and income balances are posted back to zero on a new order. */
class ZatvaranjeKlasaTest extends FinansijeTestBase {

	@Test
	void zatvaranjeKlasa5i6() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		sql("DELETE FROM kont WHERE KONTO='5010'");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,'5010','Nabavna vrijednost')", p);
		// Three items: 2020 debit 120, 6010 credit 120 and 5010 debit 80. Only the last two are in
		// classes 5 and 6.
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		stavka(1, 3, "2026-03-10", "5010", 0, 80, 0);
		ZatvaranjeKlasa5i6 f = (ZatvaranjeKlasa5i6) otvoriFin("promet.zatvaranje_klasa");
		upisi(f, "txtVrsta", "1");
		upisi(f, "txtNalog", "90");
		upisi(f, "txtDatn", "31.12.2026");
		radi(() -> f.printPressed(new JButton(), "Prikaži", "prikazi"));
		// Prikaži lists two balances, 6010 and 5010; 2020 is left out.
		assertEquals(2, ((CursorTableModel) clan(f, "pom_kartica")).getRowCount());
		radi(() -> f.printPressed(new JButton(), "Knjiženje", "knjizenje"));
		CursorTableModel n = redovi("SELECT K.KONTO,N.DUGUJE,N.POTRAZ FROM nal N JOIN kont K ON N.KONTID=K.ID WHERE N.SIFRA=? AND N.NALOG=90 ORDER BY K.KONTO", p);
		// Each balance is posted in reverse. By account order, 5010 gets an 80 credit and 6010 a
		// 120 debit, so both end at zero.
		assertEquals(2, n.getRowCount());
		assertEquals(80.0, n.getDoubleAtCol(0, "POTRAZ"));
		assertEquals(120.0, n.getDoubleAtCol(1, "DUGUJE"));
		// The newest log row of this closing must be marked successful ('D').
		assertEquals("D", redovi("SELECT USPELO FROM kontrola_prenos WHERE OZNAKA='ZATVARANJE 5 I 6' ORDER BY ID DESC").getStringAtCol(0, "USPELO"));
		f.dispose();
	}

	@Test
	void zatvaranjeBezDatuma() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "6010", 0, 0, 120);
		ZatvaranjeKlasa5i6 f = (ZatvaranjeKlasa5i6) otvoriFin("promet.zatvaranje_klasa");
		upisi(f, "txtVrsta", "1");
		upisi(f, "txtNalog", "90");
		radi(() -> f.printPressed(new JButton(), "Prikaži", "prikazi"));
		// Prikaži works without a date, but Knjiženje is refused with "Unesite datum!".
		assertEquals(List.of("Unesite datum!"), radi(() -> f.printPressed(new JButton(), "Knjiženje", "knjizenje")));
		f.dispose();
	}
}
