/*
 * Seeds each of the four book tables with one March row and one May row for the company. Each test
 * opens a report screen, types March as the period and presses a button. The printed text must
 * name the March invoice in a cell between bars and must not mention the May one.
 */
package com.pellevex.kufkif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.kufkif.db.Procedure;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The other reports of the books: each lists the period's rows of its book (March) and leaves out
 * the rows of another period (May).
 */
class PregledTest extends KufKifTestBase {

	@BeforeAll
	static void podaci() {
		// Clears the company's rows in all four tables first, so rows left by other tests or runs
		// cannot appear in a report.
		int p = Procedure.sifra_preduzeca;
		for (String t : new String[] { "kuf", "kif", "kuf_hr", "kif_hr" })
			sql("DELETE FROM " + t + " WHERE SIFRAP=?", p);
		java.sql.Date mart = java.sql.Date.valueOf(godina + "-03-05"), maj = java.sql.Date.valueOf(godina + "-05-05");
		// The date also acts as the switch: the identity comparison with mart picks the invoice
		// name and row number 1 or 2 for every table.
		for (java.sql.Date d : new java.sql.Date[] { mart, maj }) {
			String r = d == mart ? "P-MART" : "P-MAJ";
			// Each KUF row carries 100 with 21 VAT, and each KIF row a base of 100 with 21 VAT, so
			// March alone contributes 21 to the VAT totals.
			sql("INSERT INTO kuf (SIFRAP,GODINA,VRSTA,REDBROJ,RACUN,MESECID,KOMTID,DATUM,IZND,ULPDV,PDV_DOD) VALUES (?,?,'UF',?,?,?,?,?,100,21,'8a')",
					p, godina, d == mart ? 1 : 2, r, mesecId, komtId, d);
			sql("INSERT INTO kif (SIFRAP,GODINA,VRSTA,REDBROJ,RACUN,MESECID,KOMTID,DATUM,OSNOVICA,PDV,PDV_DOD) VALUES (?,?,'IF',?,?,?,?,?,100,21,'3.2')",
					p, godina, d == mart ? 1 : 2, r, mesecId, komtId, d);
			sql("INSERT INTO kuf_hr (SIFRAP,GODINA,VRSTA,REDBROJ,RACUN,MESECID,KOMTID,DATUM,OSNOVICA25,ODBITAK25,UKUPNO) VALUES (?,?,'UF',?,?,?,?,?,100,25,125)",
					p, godina, d == mart ? 1 : 2, r, mesecId, komtId, d);
			sql("INSERT INTO kif_hr (SIFRAP,GODINA,VRSTA,REDBROJ,RACUN,MESECID,KOMTID,DATUM,IZVOZNE_ISP,IZNOSSAPDV) VALUES (?,?,'IF',?,?,?,?,?,300,300)",
					p, godina, d == mart ? 1 : 2, r, mesecId, komtId, d);
		}
	}

	/**
	 * Each CSV line is a menu command and the caption of the button that prints the report; one
	 * command appears with two different buttons.
	 */
	@ParameterizedTest
	@CsvSource({ "izv.izv_kuf_korekcija, Knjiga KUF-a", "izv.izv_kuf_korekcija, Total komitenta",
			"izv.ura_evidencija, URA posebne evidencije", "izv.izvoza_hr, Izvoz dobara",
			"izvpdv.kuf_pdv_poz, Prikaz Kpr-a po pozicijama POPDV", "izvpdv.kif_pdv_poz, Prikaz Kir-a po pozicijama POPDV" })
	void izvjestajZaPeriod(String aKomanda, String aDugme) throws Exception {
		JInternalFrame f = otvoriKK(aKomanda);
		upisi(f, "txtDatumOd", "01.03." + godina, "txtDatumDo", "31.03." + godina);
		// An empty list means pressing the button produced no messages.
		assertEquals(List.of(), pritisni(f, aDugme));
		String izvjestaj = izvjestaj();
		assertTrue(izvjestaj.contains("|P-MART|") && !izvjestaj.contains("P-MAJ"), izvjestaj);
		zatvori(f);
	}

	@Test
	void obracunPdvPoKifu() throws Exception {
		JInternalFrame f = otvoriKK("izvpdv.kif_pdv_izv");
		upisi(f, "txtDatumOd", "01.03." + godina, "txtDatumDo", "31.03." + godina);
		assertEquals(List.of(), pritisni(f, "Obračun PDV-a po KIF-u"));
		String izvjestaj = izvjestaj();
		// The amount is formatted with the same formatter the book report tests use, so 21 must
		// appear as a whole cell of the report.
		assertTrue(izvjestaj.contains("|" + IzvjestajiKnjigaTest.IZNOS.format(21) + "|"), izvjestaj);
		zatvori(f);
	}

	@Test
	void izvozPoVrstiPromjene() throws Exception {
		JInternalFrame f = otvoriKK("izv.izvoza_hr");
		// The kind filter takes a comma-separated list; with IF and UF the March export row still
		// shows.
		upisi(f, "txtVrprom", "IF, UF", "txtDatumOd", "01.03." + godina, "txtDatumDo", "31.03." + godina);
		assertEquals(List.of(), pritisni(f, "Izvoz dobara"));
		assertTrue(izvjestaj().contains("|P-MART|"));
		zatvori(f);
	}
}
