/*
 * Tests four KUF jobs over March against seeded kuf rows: the VAT calculation by KUF, the foreign
 * suppliers' book, the e-evidence purchases export and the auxiliary POPDV register. Each test
 * starts with a domestic UF row, a foreign UF row and a foreign KI row. The report tests press the
 * print button, expect no dialog, and look in the text from izvjestaj for amounts formatted with
 * IZNOS.
 */
package com.pellevex.kufkif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.kufkif.db.Procedure;

import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The other KUF jobs: the VAT calculation by KUF (domestic and foreign suppliers apart), the book
 * of foreign suppliers (KI only), the e-evidence export and the register of auxiliary POPDV
 * positions.
 */
class OstaliPosloviTest extends KufKifTestBase {

	/**
	 * Formats expected amounts with two decimals and grouping in the default locale, for example
	 * 121 as 121.00.
	 */
	static final DecimalFormat IZNOS = new DecimalFormat("#,##0.00");

	/**
	 * A fresh folder for each test, so the export test can count the files it writes.
	 */
	@TempDir
	File folder;

	@BeforeEach
	void podaci() {
		int p = Procedure.sifra_preduzeca;
		sql("DELETE FROM kuf WHERE SIFRAP=?", p);
		sql("DELETE FROM komt WHERE SIFRA=503");
		// Partner 503 is foreign (ENTITET 'INO') and is used by both INO-1 and KI-1.
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,ENTITET) VALUES (?,503,'Ino dobavljac','INO')", p);
		int ino = broj("SELECT ID FROM komt WHERE SIFRA=503");
		// Kind KI is added here because the base class registers only UF and IF.
		sql("REPLACE INTO vrsta (VRSTA,NAZIV) VALUES ('KI','Faktura inodobavljaca')");
		String kuf = "INSERT INTO kuf (SIFRAP,GODINA,VRSTA,REDBROJ,RACUN,MESECID,KOMTID,DATUM,IZND,ULPDV) VALUES (?,?,?,?,?,?,?,?,?,?)";
		java.sql.Date mart = java.sql.Date.valueOf(godina + "-03-05");
		// D-1 is domestic (121 and VAT 21), INO-1 is a foreign UF (300 and 63), and KI-1 is a
		// foreign KI (80 and 16.8).
		sql(kuf, p, godina, "UF", 1, "D-1", mesecId, komtId, mart, 121.0, 21.0);
		sql(kuf, p, godina, "UF", 2, "INO-1", mesecId, ino, mart, 300.0, 63.0);
		sql(kuf, p, godina, "KI", 1, "KI-1", mesecId, ino, mart, 80.0, 16.8);
	}

	private JInternalFrame zaMart(String aKomanda) throws Exception {
		JInternalFrame f = otvoriKK(aKomanda);
		upisi(f, "txtDatumOd", "01.03." + godina, "txtDatumDo", "31.03." + godina);
		return f;
	}

	@Test
	void obracunPdvPoKufuOdvajaInoDobavljace() throws Exception {
		JInternalFrame f = zaMart("izvpdv.kuf_pdv_izv");
		assertEquals(List.of(), pritisni(f, "Obračun PDV-a po KUF-u"));
		String izvjestaj = izvjestaj();
		// The amount and VAT of both the domestic and the foreign supplier must appear as separate
		// cells.
		assertTrue(izvjestaj.contains("|" + IZNOS.format(121) + "|") && izvjestaj.contains("|" + IZNOS.format(21) + "|"), izvjestaj);
		assertTrue(izvjestaj.contains("|" + IZNOS.format(300) + "|") && izvjestaj.contains("|" + IZNOS.format(63) + "|"), izvjestaj);
		zatvori(f);
	}

	@Test
	void obracunPdvPoKufuPokazujeInoKasu() throws Exception {
		// A KA row from foreign partner 503, 40 with VAT 8.4, is added on top of the fixture.
		sql("INSERT INTO kuf (SIFRAP,GODINA,VRSTA,REDBROJ,RACUN,MESECID,KOMTID,DATUM,IZND,ULPDV) VALUES (?,?,'KA',1,'KA-1',?,?,?,40,8.4)",
				Procedure.sifra_preduzeca, godina, mesecId, broj("SELECT ID FROM komt WHERE SIFRA=503"), java.sql.Date.valueOf(godina + "-03-05"));
		JInternalFrame f = zaMart("izvpdv.kuf_pdv_izv");
		assertEquals(List.of(), pritisni(f, "Obračun PDV-a po KUF-u"));
		String izvjestaj = izvjestaj();
		assertTrue(izvjestaj.contains("|" + IZNOS.format(40) + "|") && izvjestaj.contains("|" + IZNOS.format(8.4) + "|"), izvjestaj);
		zatvori(f);
	}

	@Test
	void knjigaInoDobavljacaSamoKi() throws Exception {
		JInternalFrame f = zaMart("izv.ino");
		upisi(f, "txtVrprom", "UF");
		// With kind UF, the screen shows only this message and opens no report.
		assertEquals(List.of("Unesite vrste promjene KI za knjigu faktura inodobavljača!"),
				pritisni(f, "Izvještaj KUFA-ino dob"));
		upisi(f, "txtVrprom", "KI");
		assertEquals(List.of(), pritisni(f, "Izvještaj KUFA-ino dob"));
		String izvjestaj = izvjestaj();
		// Only KI-1 is listed; the foreign UF INO-1 and the domestic D-1 are left out.
		assertTrue(izvjestaj.contains("|KI-1|") && !izvjestaj.contains("INO-1") && !izvjestaj.contains("D-1"), izvjestaj);
		zatvori(f);
	}

	@Test
	void eEvidencijaNabavkiIdeUDatoteku() throws Exception {
		JInternalFrame f = zaMart("izv.eevidencije");
		upisi(f, "txtDatumKreiranja", "10.04." + godina, "txtRedniBrDatoteke", "1", "txtLokacija", folder.getPath());
		// rows with missing partner data are listed in a check screen instead of the plain notice
		pritisni(f, "eNabavke");
		File[] datoteke = folder.listFiles();
		// Exactly one file appears in the fresh folder, and its first line begins with the field 1
		// followed by a semicolon.
		assertEquals(1, datoteke.length);
		assertTrue(Files.readAllLines(datoteke[0].toPath()).get(0).startsWith("1;"));
		zatvori(f);
	}

	@Test
	void pomocnaPozicijaSeUpisujePoMjesecu() throws Exception {
		// The month's row is deleted first, so the value read back must come from this Upis.
		sql("DELETE FROM po_pdv WHERE MESECID=?", mesecId);
		JInternalFrame f = otvoriKK("registar.popdvpozicije");
		upisi(f, "txtMesec", "" + MJESEC, "txt_11_3", "150.5");
		assertEquals(List.of(), pritisni(f, "Upis"));
		// Column 11_3 of the March row must hold the typed 150.5.
		assertEquals(150.5, redovi("SELECT 11_3 FROM po_pdv WHERE MESECID=?", mesecId).getDoubleAtCol(0, 0), 1e-9);
		zatvori(f);
	}
}
