/*
 * Runs the review-by-user screen over live items in nal and deleted items in nalb, and reads its
 * pom_kartica rows. Each test clears the tables the report reads and seeds rows by helper and by
 * SQL. It then selects the 'all' and 'selected company' radio buttons on the Swing event thread
 * through naEdt and presses print; the report name picks the listing.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.finansije.ui.PregledPoKorisniku;

import javax.swing.JButton;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

/** Review by user: items entered and items deleted (nalb) are listed together with what happened to them. */
class PregledPoKorisnikuTest extends FinansijeTestBase {

	@Test
	void upisanoIObrisano() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		// Deleted items left by earlier runs would otherwise add rows to the listing.
		sql("DELETE FROM nalb WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		// One deleted item, row 2 of order 1, removed by user 1 with a debit of 99.
		sql("INSERT INTO nalb (SIFRA,VRSTA,NALOG,RED,DATN,DATD,OPIS,DUGUJE,SIFKOR_B,DATUM_B) VALUES (?,1,1,2,'2026-03-10','2026-03-10','Pogrešno',99,1,NOW())", p);
		PregledPoKorisniku f = (PregledPoKorisniku) otvoriFin("izv.kontrola_pregledpokorisniku");
		naEdt(() -> { ((JRadioButton) clan(f, "radioSve")).setSelected(true); ((JRadioButton) clan(f, "radioOdabranoPreduzece")).setSelected(true); return null; });
		radi(() -> f.printPressed(new JButton(), "Pregled sa obrisanim stavkama", "finansije/IzvPregledPoKor"));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		// The entered item comes first as Upisano, and the deleted one second as Obrisano with its
		// own amount.
		assertEquals(2, m.getRowCount());
		assertEquals("Upisano", m.getStringAtCol(0, "UIO"));
		assertEquals("Obrisano", m.getStringAtCol(1, "UIO"));
		assertEquals(99.0, m.getDoubleAtCol(1, "DUGUJE"));
		f.dispose();
	}

	@Test
	void brojStavkiSve() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		sql("DELETE FROM nalb WHERE SIFRA=?", p);
		// Earlier change records are cleared as well before counting.
		sql("DELETE FROM nal_izmjena WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		// each line entered by another user: one count per user
		sql("UPDATE nal SET SIFKOR=RED WHERE SIFRA=?", p);
		PregledPoKorisniku f = (PregledPoKorisniku) otvoriFin("izv.kontrola_pregledpokorisniku");
		naEdt(() -> { ((JRadioButton) clan(f, "radioSve")).setSelected(true); ((JRadioButton) clan(f, "radioOdabranoPreduzece")).setSelected(true); return null; });
		radi(() -> f.printPressed(new JButton(), "Total stavki po korisniku i preduzeću", "finansije/IzvPregledPoKorObrStavke"));
		// Two users with one item each give one count row per user, two in all.
		assertEquals(2, ((CursorTableModel) clan(f, "pom_kartica")).getRowCount());
		f.dispose();
	}
}
