package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Robno's lists over the documents of {@link RobnoPrometIzvjestajiTest} and what else they read:
 * the sale Z8 2 changed after it was printed, a service order 7 of vehicle 995 by mechanic 995
 * (1 x A2 for 12), shelf position 99401 holding A1 (10 in, 4 out) and a receipt UL 6 of 5 x A1 from
 * the customer, who is A1's producer (invoiced 50, 10 % producer discount), the customer's open
 * complaint 99 of A1, a reservation RZ 8 of 3 x A1, sales and receiving orders PP 9 and PL 10; the
 * warehouse keeps average purchase prices.
 */
class RobnoIzvjestajiDodatnoCTest extends RobnoTestBase {

	static final int VOZ = 995;

	@BeforeAll
	static void podaci() throws Exception {
		RobnoPrometIzvjestajiTest.podaci();
		int g = RobnoIzvjestajiTest.g, skl = RobnoIzvjestajiTest.sklaid, n1 = RobnoIzvjestajiTest.n1,
				komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT);
		sql("UPDATE promet SET DATUMSTAMPE=? WHERE SKLAID=? AND VRPROM='Z8'", java.sql.Date.valueOf(g + "-03-05"), skl);
		sql("UPDATE promets SET DATUM_U=? WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='Z8')",
				java.sql.Timestamp.valueOf(g + "-03-06 10:00:00"), skl);
		sql("INSERT INTO vozila (SIFRA,NAZIV,REGBR) VALUES (?,'Vozilo servis','BG-995')", VOZ);
		sql("INSERT INTO reg_mehanicara (SIFRA,NAZIV) VALUES (?,'Mehanicar test')", VOZ);
		sql("INSERT INTO servis_nalog (SKLAID,GODINA,VRPROM,DOK,DPO,DPOR,KOMTID,MEHANICARID,VOZILO) VALUES (?,?,'Z8',7,?,?,?,?,?)", skl, g,
				java.sql.Date.valueOf(g + "-03-05"), java.sql.Date.valueOf(g + "-03-05"), komtid,
				broj("SELECT ID FROM reg_mehanicara WHERE SIFRA=?", VOZ), VOZ);
		sql("INSERT INTO servis_nalogs (PREDRACID,RBR,NOMENID,KOL,MALCEN,IZNMALD) VALUES (?,1,?,1,12,12)",
				broj("SELECT ID FROM servis_nalog WHERE SKLAID=?", skl), RobnoIzvjestajiTest.n2);
		sql("INSERT INTO pozicija (SKLAID,POLICA,SPRAT,KUTIJA,BARKOD) VALUES (?,1,'A',1,'99401')", skl);
		sql("INSERT INTO pozicija_prom (POZICIJAID,VRPROM,NOMENID,KOLUL,KOLIZ) VALUES (?,'Z9',?,10,4)",
				broj("SELECT ID FROM pozicija WHERE BARKOD='99401'"), n1);
		RobnoIzvjestajiTest.dokument("UL", 6, "-03-08", komtid, new double[][] { { n1, 5, 10, 12.5 } },
				broj("SELECT ID FROM porez WHERE SIFRA='99T'"));
		// the customer's complaint 99 of A1 (lot LOT7), still open
		sql("INSERT INTO reklamacija_dob (SIFRAP,DOK,DATKREIR,KOMTID) VALUES (?,99,?,?)", com.pellevex.robno.db.Procedure.sifra_preduzeca,
				java.sql.Timestamp.valueOf(g + "-03-05 09:00:00"), komtid);
		int rekl = broj("SELECT ID FROM reklamacija_dob WHERE DOK=99 AND KOMTID=?", komtid);
		sql("INSERT INTO reklamacija_dobs (REKLAMACIJAID,RBR,NOMENID,OPISREKL,ZATVARANJE) VALUES (?,1,?,'Pukao test','N')", rekl, n1);
		sql("INSERT INTO reklamacija_lotbr (REKLAMACIJAID,RBR_REKL,RBR_LOT,NAZIV,KOLICINA) VALUES (?,1,1,'LOT7',1)", rekl);
		// a reservation RZ 8 of 3 x A1 (37.50), entered at 10:00
		sql("INSERT INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('RZ','Rezervacija','9941','I',1)");
		sql("INSERT INTO predrac (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,DPOR,KOMTID) VALUES (?,?,'RZ',8,0,?,?,?)", skl, g,
				java.sql.Date.valueOf(g + "-03-05"), java.sql.Date.valueOf(g + "-03-05"), komtid);
		sql("INSERT INTO predracs (PREDRACID,RBR,NOMENID,KOL,MALCEN,IZNMALD,DATUM_U) VALUES (?,1,?,3,12.5,37.5,?)",
				broj("SELECT ID FROM predrac WHERE SKLAID=? AND VRPROM='RZ'", skl), n1, java.sql.Timestamp.valueOf(g + "-03-05 10:00:00"));
		// a sales order PP 9 (2 x A1, 24.00) and a receiving order PL 10 (4 x A2 at 12, 48.00)
		for (Object[] d : new Object[][] { { "PP", 9, n1, 2, 24 }, { "PL", 10, RobnoIzvjestajiTest.n2, 4, 48 } }) {
			sql("INSERT INTO predrac (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,DPOR,KOMTID) VALUES (?,?,?,?,0,?,?,?)", skl, g, d[0], d[1],
					java.sql.Date.valueOf(g + "-03-05"), java.sql.Date.valueOf(g + "-03-05"), komtid);
			sql("INSERT INTO predracs (PREDRACID,RBR,NOMENID,KOL,MALCEN,IZNMALD) VALUES (?,1,?,?,?,?)",
					broj("SELECT ID FROM predrac WHERE SKLAID=? AND VRPROM=?", skl, d[0]), d[2], d[3], (int) d[4] / (int) d[3], d[4]);
		}
		// the warehouse keeps average purchase prices
		sql("UPDATE skla SET PROSCENA='D' WHERE ID=?", skl);
		// invoiced 50, with the producer's 10 % discount for this supplier
		sql("UPDATE promets SET IZNFAKT=50 WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='UL')", skl);
		sql("INSERT INTO dob_rabat_proizvodjac (DOBAVLJAC,KOMTID,BROJDANA,PROCENAT) VALUES (?,?,30,10)", komtid, komtid);
	}

	@AfterAll
	static void brisi() {
		int skl = RobnoIzvjestajiTest.sklaid;
		sql("DELETE FROM predracs WHERE PREDRACID IN (SELECT ID FROM predrac WHERE SKLAID=?)", skl);
		sql("DELETE FROM predrac WHERE SKLAID=?", skl);
		sql("DELETE FROM vrsta WHERE VRSTA='RZ' AND NAZIV1='9941'");
		sql("DELETE FROM reklamacija_lotbr WHERE REKLAMACIJAID IN (SELECT ID FROM reklamacija_dob WHERE DOK=99 AND NAZIVREK='')");
		sql("DELETE FROM reklamacija_dobs WHERE REKLAMACIJAID IN (SELECT ID FROM reklamacija_dob WHERE DOK=99 AND NAZIVREK='')");
		sql("DELETE FROM reklamacija_dob WHERE DOK=99 AND NAZIVREK=''");
		sql("DELETE FROM dob_rabat_proizvodjac WHERE DOBAVLJAC IN (SELECT ID FROM komt WHERE SIFRA=?)", RobnoIzvjestajiTest.KOMT);
		sql("DELETE FROM pozicija_prom WHERE POZICIJAID IN (SELECT ID FROM pozicija WHERE BARKOD='99401')");
		sql("DELETE FROM pozicija WHERE BARKOD='99401'");
		sql("DELETE FROM servis_nalogs WHERE PREDRACID IN (SELECT ID FROM servis_nalog WHERE SKLAID=?)", skl);
		sql("DELETE FROM servis_nalog WHERE SKLAID=?", skl);
		sql("DELETE FROM reg_mehanicara WHERE SIFRA=?", VOZ);
		sql("DELETE FROM vozila WHERE SIFRA=?", VOZ);
		RobnoPrometIzvjestajiTest.brisi();
	}

	/**
	 * command; button; rows the list shows (or its print dialog is handed; -1: printed straight
	 * away); the first row's column=value pairs (with -1: a text the report shows); further fields
	 * (field=value; a button's "klik" presses it).
	 */
	@ParameterizedTest(name = "{0} {1}")
	@CsvSource(delimiter = ';', value = {
			"izvjestaj.izmjenjenihdokumenata; Izmjenjeni dokumenti; 1; DOK=2,VRSTA=Z8,ARTIKAL=9941 - Artikal 9941; ",
			"izvjestaj.vozila; Analitika po mehaničaru; 1; SIFRAV=995,MEHANICAR=Mehanicar test,SIFRAN=9942,IZNMALD=12; ",
			"izvjestaj.vozila; Analitika po komitentu; 1; SIFRAK=9941,REGBR=BG-995,SIFRAN=9942,KOL=1; ",
			"izvjestaj.vozila; Totali po komitentu; 1; VOZILO=995,SIFRAK=9941,SIFRAN=9942,UKUPNO=12; ",
			"izvjestaj.vozila; Analitika po vozilu; 1; SIFRAV=995,NAZIVV=Vozilo servis,DOK=7,KOL=1; ",
			"izvjestaj.vozila; Totali po komitentu; 1; VOZILO=995,SIFRAK=9941,UKUPNO=12; txtVozilo=995,txtVoziloNatpis=Vozilo servis,txtKomt=9941,txtKomtNatpis=Kupac test",
			"izvjestaj.vozila; Analitika po vozilu; 1; SIFRAN=9941,KOL=4,IZNMALD=50; radioPromet=klik",
			"izc.reklamacija.artikla.test; Izveštaj reklamacije; 1; DOK=99,SIFRAK=9941,ARTIKAL=9941,LOT_BROJ=LOT7,OPIS=Pukao test,ZATVARANJE=U toku; ",
			"izvjestaj.rezervacije; Totali po artiklu; 1; SIFRAN=9941,KOL=3,IZNMALD=37.5; txtVrprom=RZ,txtVrpromNatpis=Rezervacija",
			"izvjestaj.rezervacije; Totali po artiklu i putniku; 1; SIFRAN=9941,KOL=3,IZNMALD=37.5; txtVrprom=RZ,txtVrpromNatpis=Rezervacija",
			"izvjestaj.rezervacije; Totali po dokumentu; 1; DOK=8,SIFRAK=9941,BRSTAVKI=1,IZNMALD=37.5; txtVrprom=RZ,txtVrpromNatpis=Rezervacija",
			"izvjestaj.rezervacije; Otpremnice; -1; |12.5|; txtVrprom=RZ,txtVrpromNatpis=Rezervacija",
			"izv.prometrezervacija; Prikaz neproknjiženih dokumenata; 1; DOK=8,SIFRA=9941; txtVrprom=RZ,txtVrpromNatpis=Rezervacija",
			"izv.prodajna_porudzbenica; PRIKAZ; 1; DOK=9,SIFRAK=9941,UKUPNO=24; ",
			"izv.prijemna_porudzbenica; PRIKAZ; 1; DOK=10,SIFRAK=9941,UKUPNO=48; ",
			"izv.promet_nab; Promet po artiklu - nabavni iznos; 1; SIFRA=9941,KOL_IZ=4,VRED_IZ=40; ",
			"izv.promet_nab; Lager na dan - nabavni iznos; 1; SIFRA=9941,KOLIZ=4,KOL=-4,CIJENA=10,VRIJEDNOST=-40; ",
			"izv.lager_pozicije; Stanje lagera po pozicijama; 1; BARKOD=99401,SIFRA=9941,KOLUL=10,KOLIZ=4,STANJE=6; ",
			"izv.po_dob_i_proiz; Izvještaj po Kategoriji i proizvođačima; 1; SIFRAPR=9941,SIFRAN=9941,ULAZ=6,IZNOS=50,PROCENAT=10,UMANJENJE=5,SALDO=45; txtSifraSNatpis=Skladiste test" })
	void lista(String aKomanda, String aDugme, int aRedova, String aVrijednosti, String aPolja) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		assertEquals(List.of(), RobnoIzvjestajiDodatnoATest.pokreni(f, aDugme, aPolja == null ? new String[0] : aPolja.split("[=,]")));
		if (aRedova < 0) {
			// printed straight to the viewer, without handing its rows over
			String prikaz = pregled();
			zatvori(f);
			assertTrue(prikaz.contains(aVrijednosti), prikaz);
			return;
		}
		zatvoriPreglede();
		CursorTableModel t = predato != null ? predato : (CursorTableModel) clan(f, "pom_kartica");
		zatvori(f);
		assertEquals(aRedova, t.getRowCount());
		prviRed(t, aVrijednosti);
	}
}
