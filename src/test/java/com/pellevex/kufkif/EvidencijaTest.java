/*
 * Tests booking received invoices into record book N1 and unlocking them again, through the two
 * promet screens run over March. Each test starts from the same fixture: book N1 already at number
 * 4, two unbooked UF rows and one UF row that is already booked. Booking adds the unbooked rows
 * after number 4 and marks them 'D', and a second press finds nothing new. The unlocking screen
 * then clears every 'D' mark of the firm.
 */
package com.pellevex.kufkif;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.kufkif.db.Procedure;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Promet / Knjiženje u knjigu evidencije: unbooked received invoices (UF) are copied into the
 * chosen record book once, numbered on from its last number, and marked booked; Otključavanje
 * marks them unbooked again.
 */
class EvidencijaTest extends KufKifTestBase {

	@BeforeEach
	void podaci() {
		int p = Procedure.sifra_preduzeca;
		// Old rows of the firm are removed so that each test counts only its own rows. N1's last
		// number 4 means booked rows must continue at 5. E-1 and E-2 are unbooked and E-3 is
		// booked from the start.
		sql("DELETE FROM kuf WHERE SIFRAP=?", p);
		sql("DELETE FROM evidencija WHERE SIFRAP=?", p);
		sql("INSERT INTO evidencija (SIFRAP,VRSTA,REDBROJ) VALUES (?,'N1',4)", p);
		String kuf = "INSERT INTO kuf (SIFRAP,GODINA,VRSTA,REDBROJ,RACUN,MESECID,KOMTID,DATUM,IZND,ULPDV,IZNDPDV,KNJIZENO)"
				+ " VALUES (?,?,'UF',?,?,?,?,?,?,?,?,?)";
		java.sql.Date mart = java.sql.Date.valueOf(godina + "-03-05");
		sql(kuf, p, godina, 1, "E-1", mesecId, komtId, mart, 100.0, 21.0, 121.0, "N");
		sql(kuf, p, godina, 2, "E-2", mesecId, komtId, mart, 200.0, 42.0, 242.0, "N");
		sql(kuf, p, godina, 3, "E-3", mesecId, komtId, mart, 50.0, 0.0, 50.0, "D");
	}

	private JInternalFrame otvoriZaPeriod(String aKomanda) throws Exception {
		JInternalFrame f = otvoriKK(aKomanda);
		// The range 1 to 99 covers every seeded REDBROJ, and the dates limit the selection to
		// March.
		upisi(f, "txtRbrOd", "1", "txtRbrDo", "99", "txtDatumOd", "01.03." + godina, "txtDatumDo", "31.03." + godina);
		return f;
	}

	@Test
	void knjizenjeIOtkljucavanje() throws Exception {
		JInternalFrame f = otvoriZaPeriod("promet.knjiženje_evidencije");
		assertEquals(List.of("Prenos je završen!"), pritisni(f, "N1 - ROBA"));
		CursorTableModel ev = redovi("SELECT REDBROJ,RACUNIZ,IZNOSBEZPDV,PDV,IZNOSSAPDV FROM evidencija"
				+ " WHERE SIFRAP=? AND VRSTA='N1' AND REDBROJ>4 ORDER BY REDBROJ", Procedure.sifra_preduzeca);
		// Only the two unbooked invoices are expected, starting at 5 (the number after the seeded
		// 4), with E-2's VAT 42 and total 242 in the second row.
		assertEquals(2, ev.getRowCount());
		assertEquals(5, ev.getIntAtCol(0, "REDBROJ"));
		assertEquals("E-2", ev.getStringAtCol(1, "RACUNIZ"));
		assertEquals(42.0, ev.getDoubleAtCol(1, "PDV"), 1e-9);
		assertEquals(242.0, ev.getDoubleAtCol(1, "IZNOSSAPDV"), 1e-9);
		// 3 is the two rows just booked plus E-3, which was booked in the fixture.
		assertEquals(3, broj("SELECT COUNT(*) FROM kuf WHERE KNJIZENO='D' AND SIFRAP=?", Procedure.sifra_preduzeca));
		// booked rows are not taken again
		assertEquals(List.of("Nema novih podataka za prenos!"), pritisni(f, "N1 - ROBA"));
		zatvori(f);

		f = otvoriZaPeriod("promet.knjiženje_evidencije_otkljucavanje");
		assertEquals(List.of("Birane stavke su otkljucane!"), pritisni(f, "\t N1234\t "));
		// The count is 0 after unlocking, including E-3, which was seeded as booked and not booked
		// by this test.
		assertEquals(0, broj("SELECT COUNT(*) FROM kuf WHERE KNJIZENO='D' AND SIFRAP=?", Procedure.sifra_preduzeca));
		zatvori(f);
	}

	@Test
	void redBezKomitentaSeKnjiziJednomIOtkljucava() throws Exception {
		// E-4 has partner id 0 and no amounts; it must still be booked exactly once and be
		// unlocked like the other rows.
		sql("INSERT INTO kuf (SIFRAP,GODINA,VRSTA,REDBROJ,RACUN,MESECID,KOMTID,DATUM,KNJIZENO) VALUES (?,?,'UF',4,'E-4',?,0,?,'N')",
				Procedure.sifra_preduzeca, godina, mesecId, java.sql.Date.valueOf(godina + "-03-06"));
		JInternalFrame f = otvoriZaPeriod("promet.knjiženje_evidencije");
		assertEquals(List.of("Prenos je završen!"), pritisni(f, "N1 - ROBA"));
		assertEquals(List.of("Nema novih podataka za prenos!"), pritisni(f, "N1 - ROBA"));
		zatvori(f);
		f = otvoriZaPeriod("promet.knjiženje_evidencije_otkljucavanje");
		assertEquals(List.of("Birane stavke su otkljucane!"), pritisni(f, "\t N1234\t "));
		assertEquals(0, broj("SELECT COUNT(*) FROM kuf WHERE KNJIZENO='D' AND SIFRAP=?", Procedure.sifra_preduzeca));
		zatvori(f);
	}
}
