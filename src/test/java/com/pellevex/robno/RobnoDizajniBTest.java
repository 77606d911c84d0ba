package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Print buttons of Robno's stock, till and log reports whose designs were added: each pressed over
 * the documents of {@link RobnoIzvjestajiDodatnoATest} (warehouse 994: 6 x A1 9941 at 12.5, 5 x
 * A2 9942 at 12 in stock, A1 marked for the promotion) or of {@link RobnoIzvjestajiDodatnoTest}
 * (warehouse 283: the sale GR 7 of 2 x 2831 on 07.04., the log 77 taken in at 1.5 m3) and printed
 * to the viewer.
 */
class RobnoDizajniBTest extends RobnoTestBase {

	@BeforeAll
	static void podaci() throws Exception {
		RobnoIzvjestajiDodatnoATest.podaci();
		RobnoIzvjestajiDodatnoTest.podaci();
		sql("UPDATE nomen SET OZNAKCIZA='D' WHERE ID=?", RobnoIzvjestajiTest.n1);
	}

	@AfterAll
	static void brisi() {
		RobnoIzvjestajiDodatnoTest.cisti();
		RobnoIzvjestajiDodatnoATest.brisi();
	}

	/**
	 * the company's addition (option 225, 0: none); command; button; a text the printed report
	 * shows; further fields (field=value; GOD: the year) over those RobnoIzvjestajiDodatnoATest.pokreni
	 * fills (warehouse 994, the year).
	 */
	@ParameterizedTest(name = "{1} {2}")
	@CsvSource(delimiter = ';', value = {
			"0; izv.lager; Stanje lagera-rezervacija; |75.0|; ",
			"0; izv.lager; Rezervacija; Rezervacija; ",
			"715; izv.lager; Stanje lagera; |60.0|; ",
			"9; izv.lager; Stanje lagera po kat i fab broju; |75.0|; ",
			"356; izv.lager; Stanje lagera Akcija; |Artikal 9941|; ",
			"456; izv.lager; Cjenovnik; |Artikal 9942|; ",
			"0; izv.lager_cjenovnik; Popis 2 kolone - količina; |Artikal 9941|; ",
			"512; izv.lager_grupa; Artikli; |0.25|; txtSifraSkla=994",
			"512; izv.lager_grupa; Lager 1,2,3; |75.0|; txtSifraSkla=994",
			"512; izv.lager_grupa; Lager Min,Max; |8.0|; txtSifraSkla=994",
			"512; izv.lager_grupa; Lager težine; |1.5|; txtSifraSkla=994",
			"512; izv.lager_grupa; Neprodavani artikli; |Artikal 9942|; txtSifraSkla=994",
			"512; izv.lager_grupa; Stanje lagera rez/rasp; |75.0|; txtSifraSkla=994",
			"0; trupci.trupci_prome_kartica; Totali po kolobroju; |77|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtVrprom=,txtVrpromNatpis=,txtBarOd=2831,txtBarDo=2831,txtKolobroj=77",
			"0; kasa.kasa_virmgot_stampa; Promet po artiklima; |2831|2.0|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD",
			"0; kasa.kasa_virmgot_stampa; Totali po artiklima; |2831|2.0|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD",
			"0; kasa.kasa_virmgot_stampa; Izv. o dnevnom prometu; |2831|2.0|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD",
			"0; kasa.kasa_virmgot_stampa; Izv. o mjesečnom prometu; |2831|2.0|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD",
			"0; kasa.kasa_virmgot_stampa; Izv. o mjesečnom prometu-kartica; |2831|2.0|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD",
			"0; kasa.kasa_virmgot_stampa; Izv. o dnevnom prometu -INTERNI; |2831|2.0|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD",
			"0; kasa.kasa_virmgot_stampa; Izv. o mjesečnom prometu -INTERNI; |2831|2.0|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD",
			"0; kasa.kasa_virmgot_stampa; Izv. o mjesečnom prometu -INTERNI-kartica; |2831|2.0|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD" })
	void dizajn(int aDodatak, String aKomanda, String aDugme, String aTekst, String aPolja) throws Exception {
		RobnoImportTest.dodatak(aDodatak);
		try {
			JInternalFrame f = otvori(robno(), aKomanda);
			List<String> poruke = RobnoIzvjestajiDodatnoATest.pokreni(f, aDugme,
					aPolja == null ? new String[0] : aPolja.replace("GOD", "" + RobnoIzvjestajiTest.g).split("[=,]", -1));
			String prikaz = poruke.isEmpty() ? pregled() : "";
			zatvori(f);
			if (predato != null) System.out.println("KOLONE " + aDugme + ": " + kolone());
			assertEquals(List.of(), poruke);
			assertTrue(prikaz.contains(aTekst), prikaz);
		} finally {
			RobnoImportTest.dodatak(0);
		}
	}

	static String kolone() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < predato.getColumnCount(); i++)
			sb.append(predato.getColumnName(i)).append(',');
		return sb.toString();
	}
}
