package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Report buttons shown only under an option, over the documents of {@link RobnoIzvjestajiDrugiDioTest}
 * (receipt Z9 1, sale Z8 2 of 4 x A1 for 50 on the card of customer 9941 with bonus 5, A1 of group
 * 99) and two fuel sales GR of shifts 1 and 2 in March: each run over the year and printed to the
 * viewer.
 */
class RobnoIzvjestajiGrupeTest extends RobnoTestBase {

	@BeforeAll
	static void podaci() throws Exception {
		RobnoIzvjestajiDrugiDioTest.podaci();
		int komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT), por = broj("SELECT ID FROM porez WHERE SIFRA='99T'");
		// the pumps' fuel sales keep their shift in OPIS: shift 1 sells 3 x A2 (36), shift 2 1 x A2 (12)
		RobnoIzvjestajiTest.dokument("GR", 11, "-03-12", komtid, new double[][] { { RobnoIzvjestajiTest.n2, 3, 8, 12 } }, por);
		RobnoIzvjestajiTest.dokument("GR", 12, "-03-13", komtid, new double[][] { { RobnoIzvjestajiTest.n2, 1, 8, 12 } }, por);
		sql("UPDATE promet SET OPIS=IF(DOK=11,'1','2') WHERE SKLAID=? AND VRPROM='GR'", RobnoIzvjestajiTest.sklaid);
		sql("INSERT IGNORE INTO lager_skla (SIFRA,SKLA1,NAZIV1) VALUES (1,?,'Skladiste test')", RobnoIzvjestajiTest.sklaid);
	}

	@AfterAll
	static void brisi() {
		sql("DELETE FROM lager_skla WHERE SIFRA=1 AND NAZIV1='Skladiste test'");
		RobnoIzvjestajiDrugiDioTest.brisi();
	}

	/**
	 * options (code=IZNOS, '+' between); command; button; rows handed to the print dialog; the
	 * first row's column=value pairs; a text the printed report shows; further fields.
	 */
	@ParameterizedTest(name = "{1} {2}")
	@CsvSource(delimiter = ';', value = {
			"347=1; izv.promet_grupa1; Total kolicine - sva skladišta; 1; SIFRA=9941,KOL=4,KOL1=4; |Artikal 9941|; txtSifrak=9941,txtSifrakNatpis=Kupac test",
			"321=1; izv.total_skla; Totali po smjenama; 2; OPIS=2,DOKOD=12,SALDO=12; |36.0|; txtVrprom=GR,txtDatumOd=01.03.GOD",
			"225=401+255=1; izv.promet_vozila; Totali po vozilu i dokumentu sa Kupcem; 1; DOK=2,SIFRAKU=9941,UKUPNO=-50,BONUS=-5,UKUPNO_BONUS=-45; Kupac kartica; ",
			"225=512; izv.promet_vozila; Totali po vozilu i dokumentu1; 1; DOK=2,SIFRAK=9941,KOL=-4,IZNOS_BEZ_PDV=50; |Kupac test|; " })
	void izvjestaj(String aOpcije, String aKomanda, String aDugme, int aRedova, String aVrijednosti, String aTekst, String aPolja) throws Exception {
		for (String o : aOpcije.split("\\+"))
			opcija(Integer.parseInt(o.split("=")[0]), Integer.parseInt(o.split("=")[1]));
		try {
			JInternalFrame f = otvori(robno(), aKomanda);
			assertEquals(List.of(), RobnoIzvjestajiDodatnoATest.pokreni(f, aDugme,
					aPolja == null ? new String[0] : aPolja.replace("GOD", "" + RobnoIzvjestajiTest.g).split("[=,]")));
			provjera(aRedova, aVrijednosti, aTekst);
		} finally {
			for (String o : aOpcije.split("\\+"))
				opcija(Integer.parseInt(o.split("=")[0]), 0);
		}
	}

	/**
	 * Totali bez skladišta (option 225, the company's addition 1320): refused without a group; with
	 * group 99 typed (its field left) every warehouse's turnover of its article A1.
	 */
	@Test
	void bezSkladista() throws Exception {
		opcija(225, 1320);
		try {
			JInternalFrame f = otvori(robno(), "izv.promet_grupa1");
			assertEquals(List.of("Za izvještaj je obavezna grupa!"), RobnoIzvjestajiDodatnoATest.pokreni(f, "Totali bez skladišta"));
			polja(f, "txtGrupaOd", "99");
			provjeri(f, "txtGrupaDo");
			assertEquals(List.of(), RobnoIzvjestajiDodatnoATest.pokreni(f, "Totali bez skladišta", "txtVrprom", "", "txtNatpisVrprom", ""));
			provjera(1, "Artikal=9941,Kol_UL=10,Kol_IZ=6", "|Artikal 9941|");
		} finally {
			opcija(225, 0);
		}
	}

	/** The rows handed to the print dialog, the first row's column=value pairs, the printed text. */
	static void provjera(int aRedova, String aVrijednosti, String aTekst) throws Exception {
		String prikaz = pregled();
		CursorTableModel t = predato;
		assertEquals(aRedova, t == null ? -1 : t.getRowCount());
		prviRed(t, aVrijednosti);
		assertTrue(prikaz.contains(aTekst), prikaz);
	}
}
