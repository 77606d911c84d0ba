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
 * The buttons of the article totals (izv.totali_art, izv.totali_art_serija) shown only under a
 * company's additions (option 225) or the boutique option (215), over the documents of
 * {@link RobnoPrometIzvjestajiTest}: receipt Z9 1 (10 x A1, 5 x A2), sale Z8 2 (4 x A1 for 50,
 * purchase 40, work order RN-7), the IZ sale 3 (2 x A1) and the reservation RZ 1 (1 x A1, the
 * day of the sale); warehouse 4 holds the sales the producers' report counts.
 */
class RobnoTotaliArtikalaTest extends RobnoTestBase {

	static final int SKLA4 = 4;

	@BeforeAll
	static void podaci() throws Exception {
		RobnoPrometIzvjestajiTest.podaci();
		int g = RobnoIzvjestajiTest.g, komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT);
		sql("UPDATE promet SET RACUN='RN-7' WHERE SKLAID=? AND VRPROM='Z8' AND DOK=2", RobnoIzvjestajiTest.sklaid);
		// a reservation RZ of 1 x A1 on the day of the sale, as the pro-forma screen writes it
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,STRANA,KOEF) VALUES ('RZ','Rezervacija T4','',0)");
		sql("INSERT INTO predrac (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID) VALUES (?,?,'RZ',1,?,?)", RobnoIzvjestajiTest.sklaid, g,
				java.sql.Date.valueOf(g + "-03-05"), komtid);
		sql("INSERT INTO predracs (PREDRACID,RBR,NOMENID,KOL,MALCEN,IZNMALD) VALUES (LAST_INSERT_ID(),1,?,1,12.5,12.5)", RobnoIzvjestajiTest.n1);
		// warehouse 4 of the producers' report: an IZ sale of 3 x A1 to the customer (entity FBH)
		// and a GR sale of 1 x A1, which counts to RS
		sql("UPDATE komt SET ENTITET='FBH' WHERE ID=?", komtid);
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,STRANA,KOEF) VALUES ('IZ','Izlaz T4','I',1),('GR','Gotovinski T4','I',1)");
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,?,'Skladiste T4','V')",
				com.pellevex.basetools.db.Procedure.sifra_preduzeca, SKLA4);
		int skl4 = broj("SELECT ID FROM skla WHERE SIFRA=? AND NAZIV='Skladiste T4'", SKLA4);
		int por = broj("SELECT ID FROM porez WHERE SIFRA='99T'");
		for (Object[] d : new Object[][] { { "IZ", 3 }, { "GR", 1 } }) {
			sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,KOMTID) VALUES (?,?,?,1,0,?,?)", skl4, g, d[0],
					java.sql.Date.valueOf(g + "-03-07"), komtid);
			sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,IZND,IZNMALD,POREZID) VALUES (LAST_INSERT_ID(),1,?,?,0,0,?)",
					RobnoIzvjestajiTest.n1, d[1], por);
		}
	}

	@AfterAll
	static void brisi() {
		sql("DELETE FROM predracs WHERE PREDRACID IN (SELECT ID FROM predrac WHERE SKLAID=? AND VRPROM='RZ')", RobnoIzvjestajiTest.sklaid);
		sql("DELETE FROM predrac WHERE SKLAID=? AND VRPROM='RZ'", RobnoIzvjestajiTest.sklaid);
		sql("DELETE FROM promets WHERE PROMETID IN (SELECT P.ID FROM promet P JOIN skla S ON S.ID=P.SKLAID WHERE S.NAZIV='Skladiste T4')");
		sql("DELETE FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE NAZIV='Skladiste T4')");
		sql("DELETE FROM skla WHERE NAZIV='Skladiste T4'");
		sql("DELETE FROM vrsta WHERE NAZIV LIKE '% T4'");
		RobnoPrometIzvjestajiTest.brisi();
	}

	/**
	 * option 225's value; command; button; rows handed to the print dialog; column=value pairs of
	 * the row whose first pair they match; a text the printed report shows; further fields.
	 */
	@ParameterizedTest(name = "{2}")
	@CsvSource(delimiter = ';', value = {
			"9; izv.totali_art; Planske i prodajne vrijednosti; 1; SIFRA=9941,KOL_IZ=4,VRED_IZ=50,PLANSKA=40; |40.0|; ",
			"85; izv.totali_art; Total (IZ,GR,PK) skla. 1,2,3,4 proiz.RS; 1; SIFRA=9941,KOLRS=1,KOLFBH=3,KOLBD=0,POREZ=99T,SIFRAPR=9941; Kupac test; txtBarOd=9941,txtSifranOd=9941,txtBarDo=9941,txtSifranDo=9941",
			"1236; izv.totali_art; Totali po artiklima JM; 1; SIFRA=9941,SALDO_KOL=-4,SALDOVRIJED=-50; |-50.0|; ",
			"1320; izv.totali_art; Totali po artiklima na dan; 1; SIFRA=9941,KOL_UL=10,KOL_IZ=5,SALDO_KOL=5; |5.0|; txtVrprom=,txtVrpromNatpis=,txtDatumDo=05.03.GOD",
			"821; izv.totali_art; Totali po radnim nalozima; 1; SIFRA=9941,RACUN=RN-7,KOL_IZ=4,VRED_IZ=50; |RN-7|; txtRacun=RN-7",
			"1236; izv.totali_art; Totali sa ulazima i izlazima JM; 1; SIFRA=9941,KOL_UL=0,KOL_IZ=4,VRED_IZ=50; |50.0|; " })
	void saDodatkom(int aDodatak, String aKomanda, String aDugme, int aRedova, String aVrijednosti, String aTekst, String aPolja) throws Exception {
		opcija(225, aDodatak);
		try {
			izvjestaj(aKomanda, aDugme, aRedova, aVrijednosti, aTekst, aPolja);
		} finally {
			opcija(225, 0);
		}
	}

	/**
	 * The boutique's totals (option 215): a sale Z8 12 of A1 (factory number M41) in the series
	 * M41CRV42 (3, red, size 42) and M41PLA40 (1, blue, size 40), as the boutique's documents
	 * write it; the sale Z8 2 has no series.
	 */
	@Test
	void butik() throws Exception {
		int n1 = RobnoIzvjestajiTest.n1;
		sql("UPDATE nomen SET FAB_BROJ='M41' WHERE ID=?", n1);
		sql("INSERT INTO boja (SIFRA,NAZIV) VALUES ('CRV','Crvena T4'),('PLA','Plava T4')");
		RobnoIzvjestajiTest.dokument("Z8", 12, "-03-06", broj("SELECT ID FROM komt WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT),
				new double[][] { { n1, 3, 10, 12.5 }, { n1, 1, 10, 12.5 } }, broj("SELECT ID FROM porez WHERE SIFRA='99T'"));
		int id = broj("SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='Z8' AND DOK=12", RobnoIzvjestajiTest.sklaid);
		sql("UPDATE promets SET SERIJA=IF(RBR=1,'M41CRV42','M41PLA40') WHERE PROMETID=?", id);
		opcija(215, 1);
		try {
			String k = "izv.totali_art_serija";
			izvjestaj(k, "Totali po artiklima, bojama i veličinama", 3, "BOJA=Crvena T4,VELICINA=42,KOL_IZ=3,SALDOVRIJED=-37.5", "Crvena T4", null);
			izvjestaj(k, "Totali po artiklima, veličinama i bojama", 3, "VELICINA=40,BOJA=Plava T4,KOL_IZ=1,SALDOVRIJED=-12.5", "Plava T4", null);
			izvjestaj(k, "Popis po artiklima, bojama i veličinama", 3, "SERIJA=M41CRV42,BOJA=Crvena T4,SALDO_KOL=-3", "|M41CRV42|", null);
		} finally {
			opcija(215, 0);
			sql("DELETE FROM promets WHERE PROMETID=?", id);
			sql("DELETE FROM promet WHERE ID=?", id);
			sql("DELETE FROM boja WHERE NAZIV LIKE '% T4'");
		}
	}

	/** Brand and group together (each code its own): the sale of A1 is listed under both. */
	@Test
	void serijaPoBrenduIGrupi() throws Throwable {
		RobnoDodatnoTestBase.saBrendomIGrupom(() -> izvjestaj("izv.totali_art_serija", "Totali po artiklima, serijama i rokovima", 1,
				"SIFRA=9941,KOL_IZ=4,VRED_IZ=50", "|50.0|", RobnoDodatnoTestBase.BREND_I_GRUPA));
	}

	/** The planned-and-sales values need a document kind: without one the screen asks for it. */
	@Test
	void planskeBezVrste() throws Exception {
		opcija(225, 9);
		try {
			JInternalFrame f = otvori(robno(), "izv.totali_art");
			List<String> poruke = RobnoIzvjestajiDodatnoATest.pokreni(f, "Planske i prodajne vrijednosti", "txtVrprom", "", "txtVrpromNatpis", "");
			zatvori(f);
			assertEquals(List.of("Unesite  vrstu promene !"), poruke);
		} finally {
			opcija(225, 0);
		}
	}

	/** Opens aKomanda, fills it (see RobnoIzvjestajiDodatnoATest.pokreni), presses aDugme, checks. */
	static void izvjestaj(String aKomanda, String aDugme, int aRedova, String aVrijednosti, String aTekst, String aPolja) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		assertEquals(List.of(), RobnoIzvjestajiDodatnoATest.pokreni(f, aDugme,
				aPolja == null ? new String[0] : aPolja.replace("GOD", "" + RobnoIzvjestajiTest.g).split("[=,]")));
		String prikaz = pregled();
		zatvori(f);
		CursorTableModel t = predato;
		assertEquals(aRedova, t.getRowCount());
		String[] parovi = aVrijednosti.split(",");
		String[] prvi = parovi[0].split("=");
		int red = -1;
		for (int i = 0; i < t.getRowCount() && red < 0; i++)
			if (jednako(t.getValueAt(i, t.findColumn(prvi[0])), prvi[1]))
				red = i;
		assertTrue(red >= 0, parovi[0]);
		for (String par : parovi) {
			String[] p = par.split("=");
			Object o = t.getValueAt(red, t.findColumn(p[0]));
			assertTrue(jednako(o, p[1]), par + " but " + o);
		}
		assertTrue(prikaz.contains(aTekst), prikaz);
	}

	static boolean jednako(Object o, String v) {
		return o instanceof Number ? Math.abs(((Number) o).doubleValue() - Double.parseDouble(v)) < 0.001 : v.equals(String.valueOf(o).trim());
	}
}
