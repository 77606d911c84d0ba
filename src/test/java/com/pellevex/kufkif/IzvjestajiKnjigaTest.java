/*
 * Tests the received and issued invoice books and the VAT return for March against seeded kuf_cg
 * and kif_cg rows. Each test fills the March period, presses the print button and expects no
 * dialog message. It then reads the printed report's text with izvjestaj() and looks for whole
 * cells holding amounts formatted with IZNOS. The May received invoice must stay out of every
 * March total.
 */
package com.pellevex.kufkif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.kufkif.db.Procedure;

import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Izvještaji: the books of received and issued invoices (izv.izv_kuf, izv.izv_kif) list and total
 * the period's rows and print them; the VAT return (obracun.pdv) takes output VAT only from
 * domestic partners and shows foreign partners' VAT apart, input VAT by its kind.
 */
class IzvjestajiKnjigaTest extends KufKifTestBase {

	/**
	 * Formats expected amounts with two decimals and grouping in the default locale, for example
	 * 26.6 as 26.60, so they match the screen and report text.
	 */
	static final DecimalFormat IZNOS = new DecimalFormat("#,##0.00");
	/**
	 * Id of foreign partner 502, read back after the insert because the database assigns it.
	 */
	static int inoId;

	@BeforeEach
	void podaci() {
		int p = Procedure.sifra_preduzeca;
		sql("DELETE FROM kuf_cg WHERE SIFRAP=?", p);
		sql("DELETE FROM kif_cg WHERE SIFRAP=?", p);
		// Partner 502 is recreated each time as foreign (ENTITET 'INO'), the case the VAT return
		// must keep apart.
		sql("DELETE FROM komt WHERE SIFRA=502");
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,ENTITET) VALUES (?,502,'Ino kupac','INO')", p);
		inoId = broj("SELECT ID FROM komt WHERE SIFRA=502");
		String kuf = "INSERT INTO kuf_cg (SIFRAP,GODINA,VRSTA,REDBROJ,RACUN,MESECID,KOMTID,DATUM_PRIJEMA,DATUM_KNJIZENJA,"
				+ "DATUM_IZDAVANJA,VRED_OPOREZIVE,DOMACE_7,DOMACE_19,USLUGE_INO_19,UKUPAN_IZNOS) VALUES (?,?,'UF',?,?,?,?,?,?,?,?,?,?,?,?)";
		java.sql.Date mart = java.sql.Date.valueOf(godina + "-03-05"), maj = java.sql.Date.valueOf(godina + "-05-05");
		// U-1 and U-2 fall in March, so the total is 26.6 + 5.0 = 31.6 and DOMACE_19 is 19.6.
		// U-MAJ falls in May and must not be counted.
		sql(kuf, p, godina, 1, "U-1", mesecId, komtId, mart, mart, mart, 100.0, 7.0, 19.6, 0.0, 26.6);
		sql(kuf, p, godina, 2, "U-2", mesecId, komtId, mart, mart, mart, 50.0, 0.0, 0.0, 5.0, 5.0);
		sql(kuf, p, godina, 3, "U-MAJ", mesecId, komtId, maj, maj, maj, 10.0, 0.0, 1.0, 0.0, 1.0);
		String kif = "INSERT INTO kif_cg (SIFRAP,GODINA,VRSTA,REDBROJ,RACUN,MESECID,KOMTID,DATUM_ISPOS,DATUM_KNJIZENJA,"
				+ "OBVEZNICI_PDV,PDV_7,PDV_19,IZNOSSAPDV) VALUES (?,?,'IF',?,?,?,?,?,?,?,?,?,?)";
		// I-1 is domestic with PDV_19 19.0 and I-INO is foreign with 10.0. The book sums both to
		// 29.0, while the return keeps them apart.
		sql(kif, p, godina, 1, "I-1", mesecId, komtId, mart, mart, 100.0, 7.0, 19.0, 126.0);
		sql(kif, p, godina, 2, "I-INO", mesecId, inoId, mart, mart, 50.0, 0.0, 10.0, 60.0);
	}

	private JInternalFrame zaMart(String aKomanda) throws Exception {
		JInternalFrame f = otvoriKK(aKomanda);
		upisi(f, "txtDatumOd", "01.03." + godina, "txtDatumDo", "31.03." + godina);
		return f;
	}

	@Test
	void knjigaUlaznihRacunaZaPeriod() throws Exception {
		JInternalFrame f = zaMart("izv.izv_kuf");
		assertEquals(List.of(), pritisni(f, "Knjiga U-RAČ"));
		assertEquals(IZNOS.format(31.6), tekst(f, "txtSumUkupan_iznos"));
		assertEquals(IZNOS.format(19.6), tekst(f, "txtSumDomace_19"));
		String izvjestaj = izvjestaj();
		assertTrue(izvjestaj.contains("|U-1|") && izvjestaj.contains("|U-2|") && !izvjestaj.contains("U-MAJ"), izvjestaj);
		// 26.60 is U-1's total, matched as a whole cell.
		assertTrue(izvjestaj.contains("|" + IZNOS.format(26.6) + "|"), izvjestaj);
		zatvori(f);
	}

	@Test
	void knjigaIzlaznihRacunaZaPeriod() throws Exception {
		JInternalFrame f = zaMart("izv.izv_kif");
		assertEquals(List.of(), pritisni(f, "Knjiga I-RAČ"));
		assertEquals(IZNOS.format(29.0), tekst(f, "txtSumPdv_19"));
		String izvjestaj = izvjestaj();
		assertTrue(izvjestaj.contains("|I-1|") && izvjestaj.contains("|I-INO|"), izvjestaj);
		assertTrue(izvjestaj.contains("|Ino kupac|"), izvjestaj);
		zatvori(f);
	}

	@Test
	void pdvPrijavaOdvajaDomaciIInoPdv() throws Exception {
		JInternalFrame f = zaMart("obracun.pdv");
		assertEquals(List.of(), pritisni(f, "PDV-Prijava"));
		String izvjestaj = izvjestaj();
		// output VAT 19% only from the domestic partner; the foreign partner's VAT apart
		assertTrue(izvjestaj.contains("|" + IZNOS.format(19.0) + "|"), izvjestaj);
		assertTrue(izvjestaj.contains("|" + IZNOS.format(10.0) + "|"), izvjestaj);
		// input VAT: domestic 7 + 19.6, foreign services 5; May is outside the period
		assertTrue(izvjestaj.contains("|" + IZNOS.format(26.6) + "|"), izvjestaj);
		assertTrue(izvjestaj.contains("|" + IZNOS.format(5.0) + "|"), izvjestaj);
		// 27.6 would be 26.6 plus U-MAJ's 1.0, so its absence shows that the May row stayed out.
		assertTrue(!izvjestaj.contains("|" + IZNOS.format(27.6) + "|"), izvjestaj);
		zatvori(f);
	}
}
