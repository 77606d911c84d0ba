/*
 * Tests the KufKif output under version S. The books of issued and received invoices print one
 * seeded row each, and Slanje POPDV writes an XML file. Before each test, version S is set and one
 * KIF row (KIR-9) and one KUF row (KPR-9) are inserted for March. After each test, version C is
 * set back and the rows are deleted. knjiga opens a book command, runs its button and returns the
 * report text with izvjestaj().
 */
package com.pellevex.kufkif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.kufkif.db.Procedure;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Serbian books of issued and received invoices (izv.izv_kif, izv.izv_kuf under version S)
 * print on Kir1 and Kpr1, the designs Robno's books of the piramida add-on also print.
 */
class DizajnIzvjestajaKnjigaTest extends KufKifTestBase {

	/**
	 * Formats 120 as "120.00" (grouped above 999), as the KIF book should print the amount.
	 */
	static final DecimalFormat IZNOS = new DecimalFormat("#,##0.00");

	@BeforeEach
	void podaci() {
		Opcije.verzija = "S";
		int p = Procedure.sifra_preduzeca;
		sql("DELETE FROM kif WHERE SIFRAP=? AND RACUN='KIR-9'", p);
		sql("DELETE FROM kuf WHERE SIFRAP=? AND RACUN='KPR-9'", p);
		java.sql.Date d = java.sql.Date.valueOf(godina + "-03-05");
		sql("INSERT INTO kif (SIFRAP,GODINA,REDBROJ,RACUN,DATUM,KOMTID,MESECID,OSNOVICA,PDV,IZPDV) VALUES (?,?,1,'KIR-9',?,?,?,100,20,120)",
				p, godina, d, komtId, mesecId);
		sql("INSERT INTO kuf (SIFRAP,GODINA,REDBROJ,RACUN,DATUM,DATKNJIZENJA,KOMTID,MESECID,IZND,ULPDV) VALUES (?,?,1,'KPR-9',?,?,?,?,50,10)",
				p, godina, d, d, komtId, mesecId);
	}

	/**
	 * A fresh temp folder for each test, so the POPDV export finds it empty.
	 */
	@TempDir
	File folder;

	@AfterEach
	void brisi() {
		Opcije.verzija = "C";
		sql("DELETE FROM kif WHERE SIFRAP=? AND RACUN='KIR-9'", Procedure.sifra_preduzeca);
		sql("DELETE FROM kuf WHERE SIFRAP=? AND RACUN='KPR-9'", Procedure.sifra_preduzeca);
	}

	private String knjiga(String aKomanda, String aDugme) throws Exception {
		JInternalFrame f = otvoriKK(aKomanda);
		upisi(f, "txtDatumOd", "01.03." + godina, "txtDatumDo", "31.03." + godina);
		// An empty list means the button ran without refusal before the report is read.
		assertEquals(List.of(), pritisni(f, aDugme));
		String s = izvjestaj();
		zatvori(f);
		return s;
	}

	@Test
	void knjigaIzlaznihRacuna() throws Exception {
		String s = knjiga("izv.izv_kif", "Knjiga KIR-a");
		// The cells are separated by "|", so the invoice number, the partner's name and the amount
		// each fill a whole cell.
		assertTrue(s.contains("|KIR-9|") && s.contains("|Dobavljac d.o.o.|") && s.contains("|" + IZNOS.format(120) + "|"), s);
	}

	@Test
	void knjigaUlaznihRacuna() throws Exception {
		String s = knjiga("izv.izv_kuf", "Knjiga KPR-a");
		assertTrue(s.contains("|KPR-9|") && s.contains("|Dobavljac d.o.o.|"), s);
	}

	/** Slanje POPDV (obracun.pdv under version S) writes the POPDV return as a well-formed XML file. */
	@Test
	void popdvIdeUXmlDatoteku() throws Exception {
		JInternalFrame f = otvoriKK("obracun.pdv");
		upisi(f, "txtLokacija", folder.getPath(), "txtDatumOd", "01.03." + godina, "txtDatumDo", "31.03." + godina);
		assertEquals(List.of("Prenos je završen!"), pritisni(f, "Slanje POPDV"));
		zatvori(f);
		File[] datoteke = folder.listFiles();
		// Exactly one file means the export wrote only the return.
		assertEquals(1, datoteke.length);
		org.w3c.dom.Document xml = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(datoteke[0]);
		// The file parses as XML and its root element is ns1:EPPPDV.
		assertEquals("ns1:EPPPDV", xml.getDocumentElement().getTagName());
		// the output and input VAT of the period (other tests' rows of March count too)
		assertEquals(1, xml.getElementsByTagName("Iznos_103").getLength());
		assertEquals(1, xml.getElementsByTagName("Iznos_108").getLength());
	}
}
