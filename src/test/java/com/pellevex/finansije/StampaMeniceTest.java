/*
 * Tests the bills-of-exchange printout. Bill rows of company p are seeded, the StampaMenice
 * frame's Nastavi button prints the StampaMenica report, and pregled() returns its text for
 * checking. One test prints every bill; the other sets the registered filter to "D" and runs the
 * field's check before printing.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.finansije.ui.StampaMenice;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Bills of exchange overview (Pregled menica): the customers' bills are printed. */
class StampaMeniceTest extends FinansijeTestBase {

	@Test
	void pregledMenica() throws Exception {
		sql("DELETE FROM menica WHERE SIFRAP=?", p);
		// MAX(ID) picks one komt row even if several carry code 501.
		sql("INSERT INTO menica (SIFRAP,SIFRA,KOMTID,VRSTA,REGISTROVANA,IZNOS) VALUES (?,'AB-77',(SELECT MAX(ID) FROM komt WHERE SIFRA=501),'B','D',500)", p);
		StampaMenice f = (StampaMenice) otvoriFin("izv.stampa_menice");
		radi(() -> f.printPressed(new JButton(), "Nastavi", "finansije/StampaMenica"));
		String izvjestaj = pregled();
		// The report must show the bill code, the customer's name and the amount with two
		// decimals.
		assertTrue(izvjestaj.contains("AB-77") && izvjestaj.contains("Kupac doo") && izvjestaj.contains("500.00"), izvjestaj);
		f.dispose();
	}

	@Test
	void samoRegistrovane() throws Exception {
		sql("DELETE FROM menica WHERE SIFRAP=?", p);
		// Two bills of the same customer: AB-77 is registered ('D') and CD-88 is not ('N').
		sql("INSERT INTO menica (SIFRAP,SIFRA,KOMTID,VRSTA,REGISTROVANA,IZNOS) VALUES (?,'AB-77',(SELECT MAX(ID) FROM komt WHERE SIFRA=501),'B','D',500),"
				+ "(?,'CD-88',(SELECT MAX(ID) FROM komt WHERE SIFRA=501),'B','N',300)", p, p);
		StampaMenice f = (StampaMenice) otvoriFin("izv.stampa_menice");
		upisi(f, "txtReg", "D");
		// The field's check runs on the event thread before the press, as if the user had left the
		// field.
		naEdt(() -> { ProveraUnosaListener.odreagujZa((JTextField) clan(f, "txtReg")); return null; });
		radi(() -> f.printPressed(new JButton(), "Nastavi", "finansije/StampaMenica"));
		// leaving the field keeps "D", so only the registered bill is printed
		String izvjestaj = pregled();
		assertTrue(izvjestaj.contains("AB-77") && !izvjestaj.contains("CD-88"), izvjestaj);
		f.dispose();
	}
}
