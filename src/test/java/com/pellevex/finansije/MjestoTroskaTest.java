/*
 * Checks that the cost-centre analytics report lists a posting together with its cost-centre code.
 * The test creates centre 101 and writes a balanced order of two items. It links only the credit
 * item on account 6010 to the centre by SQL, restricts the report to account 6010 and the year,
 * and reads the rows from pom_kartica.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.finansije.ui.IzvAnalitickaPoMjestuTroska;
import com.pellevex.util.Nazivi;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** Analytics by cost centre: the postings of an account carry their cost centre. */
class MjestoTroskaTest extends FinansijeTestBase {

	@Test
	void analitikaPoMjestuTroska() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		// Every centre with code 101 is removed first, so MAX(ID) below can only find the row
		// inserted next.
		sql("DELETE FROM mjesto_troska WHERE SIFRA='101'");
		sql("INSERT INTO mjesto_troska (SIFRAP,SIFRA,NAZIV) VALUES (?,'101','Prodaja')", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		sql("UPDATE nal SET MJESTOTROSKAID=(SELECT MAX(ID) FROM mjesto_troska WHERE SIFRA='101') WHERE SIFRA=? AND RED=2", p);
		IzvAnalitickaPoMjestuTroska f = (IzvAnalitickaPoMjestuTroska) otvoriFin("izv.analitika_mjesto_troska");
		upisi(f, "txtKontood", "6010");
		upisi(f, "txtKontodo", "6010");
		upisi(f, "txtDatumOd", "01.01.2026");
		upisi(f, "txtDatumDo", "31.12.2026");
		String naziv = "Analitika po " + Nazivi.mjestu(false) + " troška";
		radi(() -> f.printPressed(new JButton(), naziv, "finansije/analitikapoMjestuTroska"));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		// The account range 6010 to 6010 leaves out the debit item on 2020, so one row with the
		// 120 credit remains.
		assertEquals(1, m.getRowCount());
		assertEquals("101", m.getStringAtCol(0, "MJESTO_TROSKA"));
		assertEquals(120.0, m.getDoubleAtCol(0, "POTRAZ"));
		f.dispose();
	}
}
