package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.Opcije;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The buttons of the service order, customer/business unit and catering reports that show only
 * under a version other than Serbia's (S, seeded) or under an option, over the documents of
 * {@link RobnoIzvjestajiDodatnoBTest}: the service order 1 (2 x A2 for 24.00 on the customer's
 * A1), the receipt Z9 1 (10 x A1, 5 x A2) and the sale Z8 2 (4 x A1 for 50).
 */
class RobnoIzvjestajiPoslovnaTest extends RobnoTestBase {

	@BeforeAll
	static void podaci() throws Exception {
		RobnoIzvjestajiDodatnoBTest.podaci();
	}

	@AfterAll
	static void brisi() {
		RobnoIzvjestajiDodatnoBTest.brisi();
	}

	/**
	 * command; button; the version the screen is opened under (a letter) or the option turned on
	 * (its number); further fields (field=value); texts the printed report shows.
	 */
	@ParameterizedTest(name = "{0} {1}")
	@CsvSource(delimiter = ';', value = {
			"izv.radninalog; Radni nalog-garancija; C; txtDok=1; |Vlasnik test|,|Artikal 9942|,|24.0|",
			"izv.prom_komt_posl; Popis-bez količine; 294; ; |9941|994|0.0|50.0|Z8|,|4.0|",
			"izv.prom_dnevni; Obrazac PE-1; C; ; |Artikal 9941|20.0||0.0|0.0|10.0|4.0|50.0|" })
	void izvjestaj(String aKomanda, String aDugme, String aUslov, String aPolja, String aTekstovi) throws Exception {
		boolean opcija = aUslov.matches("\\d+");
		String verzija = Opcije.verzija;
		if (opcija)
			opcija(Integer.parseInt(aUslov), 1);
		else
			Opcije.verzija = aUslov;
		try {
			JInternalFrame f = otvori(robno(), aKomanda);
			assertEquals(List.of(), RobnoIzvjestajiDodatnoATest.pokreni(f, aDugme, aPolja == null ? new String[0] : aPolja.split("[=,]")));
			String prikaz = pregled();
			zatvori(f);
			for (String t : aTekstovi.split(","))
				assertTrue(prikaz.contains(t), t + " in " + prikaz);
		} finally {
			Opcije.verzija = verzija;
			if (opcija)
				opcija(Integer.parseInt(aUslov), 0);
		}
	}

	/** A customer code that names no customer: the report is refused. */
	@Test
	void odbijaKomitenta() throws Exception {
		JInternalFrame f = otvori(robno(), "izv.prom_komt_posl");
		List<String> poruke = RobnoIzvjestajiDodatnoATest.pokreni(f, "Totali po komitentima", "txtSifrak", "777", "txtSifrakNatpis", "");
		zatvarajuciDijaloge(new ArrayList<>(), () -> {
			zatvori(f);
			Thread.sleep(300);
			return null;
		});
		assertEquals(List.of("Neispravna šifra komitenta !"), poruke);
	}
}
