/*
 * Tests that ledger order 910, posted in March with 121 credited to supplier account 4331 and 21
 * debited to input VAT account 2701, is turned into one KPR row by the knjizenje.finkufkif screen.
 * The row keeps the partner, the order number and the VAT of 21. Its base and amount are both 105,
 * five times the VAT.
 */
package com.pellevex.kufkif;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.kufkif.db.Procedure;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;

/**
 * Knjiženje u Kpr-Kir: a received invoice booked in the ledger (supplier account, input VAT
 * account) becomes a KPR row; the base is taken from the input VAT (20%: five times the VAT).
 */
class KnjizenjeUKprTest extends KufKifTestBase {

	@Test
	void nalogSeKnjiziUKpr() throws Exception {
		int p = Procedure.sifra_preduzeca;
		sql("DELETE FROM kuf WHERE SIFRAP=?", p);
		// Earlier rows of order 910 and the two accounts are removed so that a rerun finds exactly
		// one F-1 row.
		sql("DELETE FROM nal WHERE SIFRA=? AND NALOG=910", p);
		sql("DELETE FROM kont WHERE KONTO IN ('4331','2701')");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ,BROJKUF) VALUES (?,'4331','Dobavljaci',7),(?,'2701','Ulazni PDV 20%',11)", p, p);
		int dob = broj("SELECT ID FROM kont WHERE KONTO='4331'"), pdv = broj("SELECT ID FROM kont WHERE KONTO='2701'");
		String nal = "INSERT INTO nal (SIFRA,GODINA,VRSTA,NALOG,RED,DATN,DATD,RACUN,KONTID,KOMTID,MESECID,DUGUJE,POTRAZ,UFIF)"
				+ " VALUES (?,?,1,910,?,?,?,'F-1',?,?,?,?,?,'UF')";
		java.sql.Date mart = java.sql.Date.valueOf(godina + "-03-05");
		sql(nal, p, godina, 1, mart, mart, dob, komtId, mesecId, 0.0, 121.0);
		sql(nal, p, godina, 2, mart, mart, pdv, komtId, mesecId, 21.0, 0.0);

		JInternalFrame f = otvoriKK("knjizenje.finkufkif");
		upisi(f, "txtMesec", "" + MJESEC, "txtDatumod", "01.03." + godina, "txtDatumdo", "31.03." + godina);
		// The messages are not checked; only the kuf row that gets written is checked.
		pritisni(f, "Knjiženje u knjigu KPR-a");
		CursorTableModel r = redovi("SELECT * FROM kuf WHERE SIFRAP=? AND RACUN='F-1'", p);
		assertEquals(1, r.getRowCount());
		assertEquals("UF", r.getStringAtCol("VRSTA"));
		assertEquals(komtId, r.getIntAtCol("KOMTID"));
		assertEquals(21.0, r.getDoubleAtCol("ULPDV"), 1e-9);
		// 105 = 5 × 21, the base worked back from 20% VAT, which differs from 121 − 21 = 100.
		assertEquals(105.0, r.getDoubleAtCol("OSNOVICAO"), 1e-9);
		assertEquals(105.0, r.getDoubleAtCol("IZND"), 1e-9);
		assertEquals(910, r.getIntAtCol("NALNALOG"));
		zatvori(f);
	}
}
