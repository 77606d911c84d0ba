/*
 * Tests two Finansije service frames, each opened from its menu command, filled, and run with the
 * Knjiženje button. One moves an account to a new code, keeping its row. The other sets the org
 * unit of an account's order items, and the tests check that items of other accounts keep theirs.
 * A further test shows that an org code missing from org leaves the items unchanged.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.finansije.ui.ServisIzmjenaKonta;
import com.pellevex.finansije.ui.ServisIzmjenaNalogaOrgZaKonta;

import com.pellevex.basetools.table.CursorTableModel;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** Servis: an account's code is changed; an account's postings are moved to another organisational unit. */
class ServisTest extends FinansijeTestBase {

	@Test
	void izmjenaKonta() throws Exception {
		// Both codes are cleared first, so 2041 is free and 2040 holds only the row inserted next.
		sql("DELETE FROM kont WHERE KONTO IN ('2040','2041')");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,'2040','Stari kupci')", p);
		ServisIzmjenaKonta f = (ServisIzmjenaKonta) otvoriFin("servis.izmjena_konta");
		upisi(f, "txtKontood", "2040");
		upisi(f, "txtKontodo", "2041");
		radi(() -> f.printPressed(new JButton(), "Knjiženje", ""));
		// The name now sits under 2041 and no row is left under 2040, so the account was recoded
		// rather than copied.
		assertEquals("Stari kupci", redovi("SELECT NAZ FROM kont WHERE KONTO='2041'").getStringAtCol(0, "NAZ"));
		assertEquals(0, redovi("SELECT ID FROM kont WHERE KONTO='2040'").getRowCount());
		f.dispose();
	}

	@Test
	void izmjenaOrgZaKonto() throws Exception {
		// The two items are written on the same order and date. Only the 6010 one should get the
		// new org unit.
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		sql("DELETE FROM org WHERE SIFRA=7");
		sql("INSERT INTO org (SIFRAP,SIFRA,NAZIV) VALUES (?,7,'Prodavnica')", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		ServisIzmjenaNalogaOrgZaKonta f = (ServisIzmjenaNalogaOrgZaKonta) otvoriFin("servis.izmjena_org");
		upisi(f, "txtKonto", "6010");
		upisi(f, "txtOrg", "7");
		radi(() -> f.printPressed(new JButton(), "Knjiženje", ""));
		CursorTableModel n = redovi("SELECT N.ORGID,K.KONTO FROM nal N JOIN kont K ON N.KONTID=K.ID WHERE N.SIFRA=? ORDER BY K.KONTO", p);
		// Ordered by account, row 0 is 2020 and keeps ORGID 0. Row 1 is 6010 and now holds the ID
		// of org 7.
		assertEquals(0, n.getIntAtCol(0, "ORGID"));
		assertEquals(redovi("SELECT ID FROM org WHERE SIFRA=7").getIntAtCol(0, "ID"), n.getIntAtCol(1, "ORGID"));
		f.dispose();
	}

	@Test
	void izmjenaOrgNepostojecaSifraNeMijenjaNaloge() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		// Code 99 is deleted, so the code typed below surely has no org row.
		sql("DELETE FROM org WHERE SIFRA IN (7,99)");
		sql("INSERT INTO org (SIFRAP,SIFRA,NAZIV) VALUES (?,7,'Prodavnica')", p);
		int org7 = redovi("SELECT ID FROM org WHERE SIFRA=7").getIntAtCol(0, "ID");
		stavka(1, 1, "2026-03-10", "6010", 0, 0, 120);
		// Every item of the company is put on org 7 first, so any change would be visible.
		sql("UPDATE nal SET ORGID=? WHERE SIFRA=?", org7, p);
		ServisIzmjenaNalogaOrgZaKonta f = (ServisIzmjenaNalogaOrgZaKonta) otvoriFin("servis.izmjena_org");
		upisi(f, "txtKonto", "6010");
		upisi(f, "txtOrg", "99");
		radi(() -> f.printPressed(new JButton(), "Knjiženje", ""));
		// With no org row for 99, the item still points to org 7 and is not reset to 0 or any
		// other value.
		assertEquals(org7, redovi("SELECT ORGID FROM nal WHERE SIFRA=?", p).getIntAtCol(0, "ORGID"));
		f.dispose();
	}
}
