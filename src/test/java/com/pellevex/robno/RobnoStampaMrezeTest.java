package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Robno's grid reports printed: each screen's grid filled by its button over the data of the test
 * that checks that grid (D: {@link RobnoIzvjestajiDrugiDioTest}, B and C:
 * {@link RobnoIzvjestajiDodatnoBTest} and {@link RobnoIzvjestajiDodatnoCTest}, P:
 * {@link RobnoPrometDodatnoTest}), then printed with Štampa (or by the button itself): the rows
 * handed to the print dialog and the text of the printed report.
 */
class RobnoStampaMrezeTest extends RobnoTestBase {

	/** The data loaded (D, B, C or P; "" none). */
	static String ucitano = "";

	static void podaci(String aKoji) throws Exception {
		if (aKoji.equals(ucitano))
			return;
		brisi();
		switch (aKoji) {
		case "D" -> RobnoIzvjestajiDrugiDioTest.podaci();
		case "B" -> RobnoIzvjestajiDodatnoBTest.podaci();
		case "C" -> RobnoIzvjestajiDodatnoCTest.podaci();
		default -> RobnoPrometDodatnoTest.podaci();
		}
		ucitano = aKoji;
	}

	@AfterAll
	static void brisi() {
		switch (ucitano) {
		case "D" -> RobnoIzvjestajiDrugiDioTest.brisi();
		case "B" -> RobnoIzvjestajiDodatnoBTest.brisi();
		case "C" -> RobnoIzvjestajiDodatnoCTest.brisi();
		case "P" -> RobnoPrometDodatnoTest.brisi();
		default -> { }
		}
		ucitano = "";
	}

	/**
	 * data; command; the button that fills the grid; Štampa when the grid is printed with it (empty:
	 * the button prints at once); rows handed to the print dialog (-1: the report runs its own
	 * query); texts the printed report shows (,); further fields (field=value,...; DANAS today);
	 * an option turned on for the row, or the version (Opcije.verzija) the screen is opened under.
	 */
	@ParameterizedTest(name = "{1} {2}")
	@CsvSource(delimiter = ';', value = {
			"D; izv.prodaja_marza; Prodaja - grupe; Štampa; 1; |1|99|Grupa test|2.0|20.0|25.0|0.0|5.0|; txtVrprom=IZ; ",
			"D; izv.predračuni_knjiženo; Salda predračuna; Štampa; 1; |Z8|5|Kupac test|24.0|; ; ",
			"D; izv.odobrenih_limita; Odobreni limit; ; 1; |3|IZ|,|9941 - Kupac test|admin|PC-test|; txtVrprom=IZ,enter=txtPomoc; ",
			"B; izv.reklamacija; Izvještaj po proizvodima i proizvođačima; Štampa; 1; |9942|9941|Kupac test|Artikal 9942|9941|Artikal 9941|kom|2.0|12.0|24.0|; ; ",
			"B; izvjestaj.razvoza; Pregled razvoza po datumu; Štampa; 1; |Vozac test|Vozilo test|1|1|1|; ; ",
			"B; izvjestaj.razvoza; Pregled razvoza po vozaču; Štampa; 1; |Vozac test|Vozilo test|1|1|1|; ; ",
			"B; izvjestaj.razvoza; Total artikala po razvozu; Štampa; 1; |1|Vozac test|Vozilo test|9941|Artikal 9941|4.0|; ; ",
			"B; izv.kontrola_exporta; Kontrola exporta; Štampa; 1; |1|2|,|Z8|,|0.0|50.0|0.0|50.0|; ; ",
			"B; izv.prom_komt_posl; Promet po komintentu,pos.jed. i dok; ; -1; |125.0|0.0|Z9|,|0.0|50.0|Z8|,|25.0|25.0|IZ|; txtVrprom=,txtVrpromNatpis=; ",
			"B; izv.prom_komt_posl; Popis; ; -1; |9941|994|0.0|50.0|Z8|; ; 294",
			"B; izv.radninalog; Radni nalog; ; -1; |Artikal 9941|1|2.0|12.0|24.0|,|Vlasnik test|; txtDok=1; C",
			"B; izv.radninalog; Otpremnica; ; -1; |Artikal 9941|1|2.0|12.0|24.0|,|Vlasnik test|; txtDok=1; C",
			"C; izv.prodajna_porudzbenica; PRIKAZ; Štampa; 1; |994|Skladiste test|9|9941|Kupac test|24.0|; ; ",
			"C; izv.prijemna_porudzbenica; PRIKAZ; Štampa; 1; |994|Skladiste test|10|9941|Kupac test|48.0|; ; ",
			"C; izv.lager_pozicije; Stanje lagera po pozicijama; ; 1; |99401|,|9941|Artikal 9941|10.0|4.0|6.0|; ; ",
			"P; izv.prikaz_kalkulacija; PRIKAZ; Štampa; 1; |996|Skladiste dodatno|1|9960|Partner dodatno|45.0|; txtSifras=996,txtSifrasNatpis=Skladiste dodatno,txtVrprom=UL,txtVrpromNatpis=ULAZ,txtDatumOd=DANAS,txtDatumDo=DANAS; ",
			"P; izv.interni_izlaz; PRIKAZ; Štampa; 1; |996|Skladiste dodatno|2|9960|Partner dodatno|80.0|; txtSifras=996,txtSifrasNatpis=Skladiste dodatno,txtDatumOd=DANAS,txtDatumDo=DANAS; " })
	void stampa(String aPodaci, String aKomanda, String aDugme, String aStampa, int aRedova, String aTekstovi, String aPolja, String aUslov)
			throws Exception {
		podaci(aPodaci);
		String polja = aPolja == null ? "" : aPolja.replace("DANAS", new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date()));
		boolean opcija = aUslov != null && aUslov.matches("\\d+");
		String verzija = Opcije.verzija;
		if (opcija)
			opcija(Integer.parseInt(aUslov), 1);
		else if (aUslov != null)
			Opcije.verzija = aUslov;
		try {
			JInternalFrame f = otvori(robno(), aKomanda);
			List<String> poruke = new ArrayList<>();
			if (aPodaci.equals("D")) {
				// typed and left as the user does, as that test fills it
				poruke.addAll(RobnoIzvjestajiDrugiDioTest.popuni(f, polja.isEmpty() ? null : polja.replace(',', ' ')));
				predato = null;
				AbstractButton b = RobnoIzvjestajiDodatnoATest.dugmeNatpis(f.getContentPane(), aDugme);
				poruke.addAll(radi(b::doClick));
			} else
				poruke.addAll(RobnoIzvjestajiDodatnoATest.pokreni(f, aDugme, polja.isEmpty() ? new String[0] : polja.split("[=,]", -1)));
			CursorTableModel mreza = aStampa == null ? null : (CursorTableModel) clan(f, "pom_kartica");
			if (aStampa != null)
				poruke.addAll(pritisni(f, aStampa));
			String prikaz = pregled();
			zatvori(f);
			assertEquals(List.of(), poruke);
			assertEquals(aRedova, predato == null ? -1 : predato.getRowCount(), prikaz);
			if (mreza != null)
				assertTrue(predato == mreza, "the grid's rows are printed");
			for (String t : aTekstovi.split(","))
				assertTrue(prikaz.contains(t), t + " in " + prikaz);
		} finally {
			Opcije.verzija = verzija;
			if (opcija)
				opcija(Integer.parseInt(aUslov), 0);
		}
	}
}
