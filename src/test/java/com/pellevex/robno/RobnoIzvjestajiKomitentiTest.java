package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Customer, consignor and reservation reports shown under a company add-on, an option or the
 * user's authority, over the documents of {@link RobnoPrometIzvjestajiTest}: receipt Z9 1, the
 * sale Z8 2 (4 x A1 for 50, purchase 40) made for consignor 9941, the IZ sale 3 (2 x A1 for 25).
 */
class RobnoIzvjestajiKomitentiTest extends RobnoTestBase {

	static final int DEP = 9941;

	@BeforeAll
	static void podaci() throws Exception {
		RobnoPrometIzvjestajiTest.podaci();
		sql("INSERT INTO deponent (SIFRA,SIFRAP,IME,OTAC,PREZIME) VALUES (?,?,'Marko','Petar','Deponent')", DEP, Procedure.sifra_preduzeca);
		sql("UPDATE promet SET DEPONENTID=? WHERE SKLAID=? AND VRPROM='Z8'", broj("SELECT ID FROM deponent WHERE SIFRA=?", DEP),
				RobnoIzvjestajiTest.sklaid);
	}

	@AfterAll
	static void brisi() {
		sql("DELETE FROM deponent WHERE SIFRA=?", DEP);
		RobnoPrometIzvjestajiTest.brisi();
	}

	/**
	 * izv.prom_komt_art under the company add-on (225): its value; button; rows handed to the print
	 * dialog; the first row's column=value pairs; a text the printed report shows. 271 lays out
	 * the consignor reports, 1172 the supplier export (issued goods per customer and article).
	 */
	@ParameterizedTest(name = "{1}")
	@CsvSource(delimiter = ';', value = {
			"271; Promet po komitentima i artiklima; 1; DEPONENT=9941,SIFRAK=9941,SIFRAN=9941,KOL_IZ=4,VRED_IZ=50; Kupac test",
			"271; Promet po dep. i art.; 1; DEPONENT=9941,DEPONENTNAZIV=Deponent (Petar) Marko,SIFRAN=9941,KOL_IZ=4,VRED_IZ=50; |50.0|",
			"271; Totali po dep. i art.; 1; DEPONENT=9941,SIFRAN=9941,KOL=-4,VRIJEDNOST=-50; Deponent (Petar) Marko",
			"271; Totali po deponentu; 1; DEPONENT=9941,VRIJEDNOST=50; Deponent (Petar) Marko",
			"1172; Izvještaj po dobavljačima; 1; WHS_POC_ID=VP9941,POC_Name=Kupac test,WHS_SKU_ID=9941,Month=3,Quantity_of_Product=4; VP9941" })
	void dodatak(int aDodatak, String aDugme, int aRedova, String aVrijednosti, String aTekst) throws Exception {
		opcija(225, aDodatak);
		try {
			izvjestaj("izv.prom_komt_art", aDugme, aRedova, aVrijednosti, aTekst);
		} finally {
			opcija(225, 0);
		}
	}

	/**
	 * The touch setup (add-on 54, described TOUCH): per article what was reserved (RZ 8, 3 x A1),
	 * made (PU 4, 5 x A1) and issued (IZ 3, 2 x A1).
	 */
	@Test
	void rezervacijeTuIz() throws Exception {
		int skl = RobnoIzvjestajiTest.sklaid, g = RobnoIzvjestajiTest.g;
		int komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT);
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('RZ','Rezervacija','h23','I',1),('PU','Proizvodnja','h23','U',1),"
				+ "('IZ','Izlaz','h23','I',1)");
		sql("INSERT INTO predrac (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,DPOR,KOMTID) VALUES (?,?,'RZ',8,0,?,?,?)", skl, g,
				java.sql.Date.valueOf(g + "-03-05"), java.sql.Date.valueOf(g + "-03-05"), komtid);
		sql("INSERT INTO predracs (PREDRACID,RBR,NOMENID,KOL,MALCEN,IZNMALD,DATUM_U) VALUES (?,1,?,3,12.5,37.5,?)",
				broj("SELECT ID FROM predrac WHERE SKLAID=? AND VRPROM='RZ'", skl), RobnoIzvjestajiTest.n1,
				java.sql.Timestamp.valueOf(g + "-03-05 10:00:00"));
		RobnoIzvjestajiTest.dokument("PU", 4, "-03-06", 0, new double[][] { { RobnoIzvjestajiTest.n1, 5, 10, 12.5 } },
				broj("SELECT ID FROM porez WHERE SIFRA='99T'"));
		opcija(225, 54);
		sql("UPDATE opcijepom SET OPIS='TOUCH' WHERE SIFRA=225");
		com.pellevex.basetools.db.Opcija.ucitajPonovoOpcije();
		try {
			izvjestaj("izvjestaj.rezervacije", "Totali po artiklu i putniku(TU,IZ)", 1,
					"SIFRAN=9941,KOL_NARUCENO=3,KOL_PROIZVEDENO=5,KOL_ISPORUCENO=2,IZNMALD_NARUCENO=37.5,IZNMALD_ISPORUCENO=25", "|37.5|",
					"txtVrprom", "RZ", "txtVrpromNatpis", "Rezervacija");
		} finally {
			sql("UPDATE opcijepom SET OPIS='' WHERE SIFRA=225");
			opcija(225, 0);
			sql("DELETE FROM predracs WHERE PREDRACID IN (SELECT ID FROM predrac WHERE SKLAID=?)", skl);
			sql("DELETE FROM predrac WHERE SKLAID=?", skl);
			sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='PU')", skl);
			sql("DELETE FROM promet WHERE SKLAID=? AND VRPROM='PU'", skl);
			sql("DELETE FROM vrsta WHERE NAZIV1='h23'");
		}
	}

	/**
	 * With TRIGEMA (352) the customer's documents counted by kind: the IZ sale once (25), the
	 * reservation RZ 8 once; ARTIKLI is every line's quantity (10 + 5 + 4 + 2).
	 */
	@Test
	void dokumentiPoVrstama() throws Exception {
		int skl = RobnoIzvjestajiTest.sklaid, g = RobnoIzvjestajiTest.g;
		sql("INSERT INTO predrac (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,DPOR,KOMTID) VALUES (?,?,'RZ',8,0,?,?,?)", skl, g,
				java.sql.Date.valueOf(g + "-03-05"), java.sql.Date.valueOf(g + "-03-05"),
				broj("SELECT ID FROM komt WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT));
		opcija(352, 1);
		try {
			izvjestaj("izv.prom_dok_komt", "Dokumenti po vrstama i broj artikala za komitenta", 1,
					"SIFRA=9941,ARTIKLI=21,IZNOS=25,IZLAZ=1,STORNO=0,ULAZ=0,REZERVACIJA=1", "Kupac test");
		} finally {
			opcija(352, 0);
			sql("DELETE FROM predrac WHERE SKLAID=?", skl);
		}
	}

	/** Crates per client: of the IZ sale 3's crates (5 to 9941, 2 to no client) only 9941's, as entered on print. */
	@Test
	void gajbicePoKomitentu() throws Exception {
		int skl = RobnoIzvjestajiTest.sklaid;
		sql("INSERT INTO gajbice (SKLAID,VRPROM,DOK,KOMTID,KOLIZ) VALUES (?,'IZ',3,?,5),(?,'IZ',3,0,2)", skl,
				broj("SELECT ID FROM komt WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT), skl);
		try {
			izvjestaj("izv.kontrola.pakovanje_izv", "Zaduženja gajbica po komt.", 1, "SIFRA=9941,KOLICINA=5", "Kupac test",
					"txtKomt", "9941", "txtKomtNatpis", "Kupac test");
		} finally {
			sql("DELETE FROM gajbice WHERE SKLAID=?", skl);
		}
	}

	/**
	 * Packing control, shown to a user of authority 4: the sale Z8 2 collected, packed and
	 * checked by the user admin (its crate code), one document and one article each.
	 */
	@Test
	void pregledDokIArt() throws Exception {
		int g = RobnoIzvjestajiTest.g, ovl = Procedure.ovlascenje;
		sql("INSERT INTO gajbice_bar_kod (SKLAID,VRPROM,DOK,KODIZ,SAKUPLJAC,PAKUJE,KONTROLOR,DATUM_ZADUUZENJE) VALUES (?,'Z8',2,'H23',1,1,1,?)",
				RobnoIzvjestajiTest.sklaid, java.sql.Timestamp.valueOf(g + "-03-05 09:00:00"));
		Procedure.ovlascenje = 4;
		try {
			izvjestaj("izv.kontrola.pakovanje_izv", "Pregled dok. i art.", 1, "JAVNA=1,NAZIV=admin,SAKDOK=1,SAKART=1,PAKDOK=1,PAKART=1,KONDOK=1,KONART=1",
					"admin", "txtVrprom", "Z8");
		} finally {
			Procedure.ovlascenje = ovl;
			sql("DELETE FROM gajbice_bar_kod WHERE KODIZ='H23'");
			sql("DROP TABLE IF EXISTS tmp_sakdok, tmp_pakdok, tmp_kondok, tmp_sakart, tmp_pakart, tmp_konart");
		}
	}

	/**
	 * Reservations overview: RZ 8 (3 x A1) listed and ticked, "Oznaci sve" ticks its lines, which
	 * Vraceno moves onto the returned document VR 8; the emptied reservation is dropped.
	 */
	@Test
	void rezervacijeVraceno() throws Exception {
		int skl = RobnoIzvjestajiTest.sklaid;
		try {
			JInternalFrame f = RobnoIzvjestajiDodatnoETest.rezervacijaOznacena();
			naEdt(() -> {
				((AbstractButton) clan(f, "checkOznaci")).doClick();
				return null;
			});
			assertEquals("37.50", tekst(f, "txtSaldoVrednost1").trim());
			assertEquals(List.of(), pritisni(f, "Vraceno"));
			zatvori(f);
			CursorTableModel vr = redovi("SELECT PS.KOL, PS.IZNMALD FROM predrac P JOIN predracs PS ON PS.PREDRACID=P.ID "
					+ "WHERE P.SKLAID=? AND P.VRPROM='VR' AND P.DOK=8", skl);
			assertEquals(1, vr.getRowCount());
			iznosi(vr, "KOL", 3, "IZNMALD", 37.5);
			assertEquals(0, broj("SELECT COUNT(*) FROM predrac WHERE SKLAID=? AND VRPROM='RZ'", skl));
		} finally {
			sql("DELETE FROM predracs WHERE PREDRACID IN (SELECT ID FROM predrac WHERE SKLAID=?)", skl);
			sql("DELETE FROM predrac WHERE SKLAID=?", skl);
		}
	}

	/** Per screen, the input its code refuses: command; button; fields (field,value...); the message. */
	@ParameterizedTest(name = "{0}")
	@CsvSource(delimiter = ';', value = {
			"izv.rezervacije_pregled; Nastavi; txtSifrak,77777,txtSifrakNatpis,; Šifra komitenta je neispravna.",
			"izvjestaj.rezervacije; Totali po artiklu; txtPutnik,77,txtPutnikNatpis,; Unesite ispravnu šifru putnika!",
			"izv.prom_dok_komt; Totali po komitentima; txtIndikator,X; Unesite P za pravno lica, D za društveno preduzeće  ili F za fizičko lice!" })
	void odbija(String aKomanda, String aDugme, String aPolja, String aPoruka) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		List<String> poruke = RobnoIzvjestajiDodatnoATest.pokreni(f, aDugme, aPolja.split(",", -1));
		// closed with what its field checks show as the focus leaves it
		zatvarajuciDijaloge(new java.util.ArrayList<>(), () -> {
			zatvori(f);
			Thread.sleep(300);
			return null;
		});
		assertEquals(List.of(aPoruka), poruke);
	}

	/** Runs aDugme of aKomanda's screen over the year; the rows handed and the printed text. */
	static void izvjestaj(String aKomanda, String aDugme, int aRedova, String aVrijednosti, String aTekst, String... aPolja) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		assertEquals(List.of(), RobnoIzvjestajiDodatnoATest.pokreni(f, aDugme, aPolja));
		String prikaz = pregled();
		zatvori(f);
		CursorTableModel t = predato;
		assertEquals(aRedova, t.getRowCount());
		prviRed(t, aVrijednosti);
		assertTrue(prikaz.contains(aTekst), prikaz);
	}
}
