/*
 * Posts one supplier invoice, already in the ledger as three nal lines, into the kuf table through
 * the KPR posting screen. The test then checks that exactly one kuf row results, with total, base
 * and VAT split out.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.ui.Knjizenje_FinKufKifSrb;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** Posting a supplier invoice from the ledger into the purchase VAT book (kuf). */
class KnjizenjeKufKifTest extends FinansijeTestBase {

	@Test
	void knjizenjeUKpr() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		// kuf is emptied completely, so the REDBROJ 1 expected below is the first number given.
		sql("DELETE FROM kuf");
		sql("DELETE FROM mesec WHERE SIFRA=3");
		sql("INSERT INTO mesec (SIFRAP,SIFRA,NAZIV,STATUS) VALUES (?,3,'Mart','N')", p);
		sql("DELETE FROM dok WHERE VRSTAD=2");
		sql("INSERT INTO dok (VRSTAD,OPISD,UFIF) VALUES (2,'Ulazne fakture','UF')");
		sql("DELETE FROM kont WHERE KONTO IN ('4350','2700','5010')");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ,BROJKUF) VALUES (?,'4350','Dobavljači',7),(?,'2700','PDV',11),(?,'5010','Roba',0)", p, p, p);
		// invoice R-7: goods 100, VAT 20, owed to the supplier 120
		String[][] stavke = { { "1", "4350", "0", "120" }, { "2", "2700", "20", "0" }, { "3", "5010", "100", "0" } };
		// The nal rows carry no UFIF here; only document kind 2 is set up with UFIF 'UF', the
		// VRSTA expected in kuf.
		for (String[] s : stavke)
			sql("INSERT INTO nal (SIFRA,GODINA,VRSTA,NALOG,RED,DATN,DATD,OPIS,RACUN,KONTID,KOMTID,MESECID,DUGUJE,POTRAZ) VALUES"
					+ " (?,?,2,1,?,'2026-03-10','2026-03-10','Ulaz','R-7',(SELECT ID FROM kont WHERE KONTO=?),"
					+ " IF(?='4350',(SELECT MAX(ID) FROM komt WHERE SIFRA=501),0),(SELECT MAX(ID) FROM mesec WHERE SIFRA=3),?,?)",
					p, Procedure.godina_preduzeca, s[0], s[1], s[1], s[2], s[3]);
		Knjizenje_FinKufKifSrb f = (Knjizenje_FinKufKifSrb) otvoriFin("promet.knjiženje_kufkif");
		upisi(f, "txtMesec", "3");
		upisi(f, "txtDatumod", "01.03.2026");
		upisi(f, "txtDatumdo", "31.03.2026");
		radi(() -> f.printPressed(new JButton(), "Knjiženje u knjigu KPR-a", ""));
		CursorTableModel kuf = redovi("SELECT * FROM kuf WHERE RACUN='R-7'");
		// One kuf row for the three ledger lines: IZNDPDV 120 is the supplier credit, IZND 100 the
		// goods debit and ULPDV 20 the VAT debit, and 100 + 20 = 120.
		assertEquals(1, kuf.getRowCount());
		assertEquals("UF", kuf.getStringAtCol(0, "VRSTA"));
		assertEquals(1, kuf.getIntAtCol(0, "REDBROJ"));
		assertEquals(120.0, kuf.getDoubleAtCol(0, "IZNDPDV"));
		assertEquals(100.0, kuf.getDoubleAtCol(0, "IZND"));
		assertEquals(20.0, kuf.getDoubleAtCol(0, "ULPDV"));
	}
}
