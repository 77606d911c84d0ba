package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.finansije.komunal.RegistarRasporedaVoznje;

import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** Registar / Raspored vozila: the list opens before a vehicle is typed; a day of a vehicle is saved and printed. */
class RasporedVozilaTest extends FinansijeTestBase {

	@Test
	void rasporedSeUpisujeIStampa() throws Exception {
		sql("DELETE FROM raspored WHERE SIFRA=9961");
		sql("DELETE FROM vozila WHERE SIFRA=9961");
		sql("DELETE FROM mesto WHERE SIFRA=9961");
		sql("DELETE FROM ulica WHERE MESTO=9961");
		sql("INSERT INTO vozila (SIFRA,NAZIV,BROJ,REGBR) VALUES (9961,'Cisterna','V-61','BL-61')");
		sql("INSERT INTO mesto (SIFRA,NAZIV) VALUES (9961,'Mjesto test')");
		sql("INSERT INTO ulica (SIFRA,MESTO,NAZIV) VALUES (3,9961,'Ulica test')");
		RegistarRasporedaVoznje f = (RegistarRasporedaVoznje) otvoriFin("registar.raspored_vozila");
		// the list of vehicle 0 (none typed yet) is read without an error
		assertEquals(5, ((DBTableModel) clan(f, "mdlSpisak")).getColumnCount());
		upisi(f, "txtVozac", "9961");
		upisi(f, "txtDan", "2");
		upisi(f, "txtMesto", "9961");
		// the street of the place is looked up once the place is checked (focus on the street)
		assertEquals(List.of(), radi(() -> f.unosIspravanDo((java.awt.Component) clan(f, "txtUlica"))));
		upisi(f, "txtUlica", "3");
		assertEquals(List.of(), radi(() -> f.savePressed(new JButton("Upis"))));
		assertEquals(1, redovi("SELECT COUNT(*) FROM raspored WHERE SIFRA=9961 AND DAN=2 AND MESTO=9961"
				+ " AND ULICAID=(SELECT ID FROM ulica WHERE MESTO=9961 AND SIFRA=3)").getIntAtCol(0, 0));
		upisi(f, "txtVozac", "9961");
		radi(() -> f.printPressed(new JButton()));
		String s = pregled();
		assertTrue(s != null && s.contains("|9961|V-61|UTORAK|9961|Mjesto test|3|Ulica test|"), s);
		f.dispose();
		sql("DELETE FROM raspored WHERE SIFRA=9961");
	}
}
