package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.robno.db.Procedure;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Robno's reports over the documents of {@link RobnoPrometIzvjestajiTest} with what else they read:
 * the sale Z8 2 delivered by driver and vehicle 994, lot L1 on the documents' rows, size 42 on the
 * IZ sale, a status change of the customer, its salesman 994 and a payment of 30.00.
 */
class RobnoIzvjestajiDodatnoBTest extends RobnoTestBase {

	static final int VOZ = 994;

	@BeforeAll
	static void podaci() throws Exception {
		RobnoPrometIzvjestajiTest.podaci();
		int g = RobnoIzvjestajiTest.g, skl = RobnoIzvjestajiTest.sklaid;
		sql("INSERT INTO vozaci (SIFRA,NAZIV) VALUES (?,'Vozac test')", VOZ);
		sql("INSERT INTO vozila (SIFRA,NAZIV) VALUES (?,'Vozilo test')", VOZ);
		sql("INSERT INTO razvoz (DATUM,RBR,VOZAC,VOZILO) VALUES (?,1,?,?)", java.sql.Date.valueOf(g + "-03-05"), VOZ, VOZ);
		sql("INSERT INTO razvozs (PROMETID,RAZVOZID) VALUES (?,?)", broj("SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='Z8'", skl),
				broj("SELECT ID FROM razvoz WHERE VOZAC=?", VOZ));
		sql("UPDATE promets SET SERIJA='L1' WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=?)", skl);
		sql("INSERT INTO pomocne_velicine (PROMETID,RBR,NOMENID,VELICINA,BOJA) VALUES (?,1,?,'42','crna')",
				broj("SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='IZ'", skl), RobnoIzvjestajiTest.n1);
		// a service order 1 for the device A1 of the customer with 2 x A2 built in (24.00)
		sql("INSERT INTO radninalog (SKLAID,GODINA,DOK,DATUM,KOMTID,NOMENID,IMEPREZIME) VALUES (?,?,1,?,?,?,'Vlasnik test')", skl, g,
				java.sql.Date.valueOf(g + "-03-05"), broj("SELECT ID FROM komt WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT), RobnoIzvjestajiTest.n1);
		sql("INSERT INTO radninalogs (RADNINALOGID,RBR,NOMENID,KOL,MALCEN,IZNMALD) VALUES (?,1,?,2,12,24)",
				broj("SELECT ID FROM radninalog WHERE SKLAID=?", skl), RobnoIzvjestajiTest.n2);
		// the IZ sale at fund prices: invoiced 15, sold 12.5
		sql("UPDATE nomen SET FAB_BROJ='F1' WHERE ID=?", RobnoIzvjestajiTest.n1);
		sql("UPDATE promets SET FONDCENA='D',FAKTCEN=15 WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='IZ')", skl);
		// a GR sale 4 through collaborator 994: 1 x A2 for 12 with 3 points
		sql("INSERT INTO saradnici (SIFRA,IME,PREZIME) VALUES (?,'Sara','Test')", VOZ);
		RobnoIzvjestajiTest.dokument("GR", 4, "-03-06", 0, new double[][] { { RobnoIzvjestajiTest.n2, 1, 8, 12 } },
				broj("SELECT ID FROM porez WHERE SIFRA='99T'"));
		sql("UPDATE promet SET SARADNIKID=(SELECT ID FROM saradnici WHERE SIFRA=?),KARTICA='K1' WHERE SKLAID=? AND VRPROM='GR'", VOZ, skl);
		// a transfer PU 5 of 3 x A2 carried by vehicle 994 (the warehouse as its own transfer warehouse)
		RobnoIzvjestajiTest.dokument("PU", 5, "-03-07", 0, new double[][] { { RobnoIzvjestajiTest.n2, 3, 8, 12 } },
				broj("SELECT ID FROM porez WHERE SIFRA='99T'"));
		sql("UPDATE promet SET VOZILO=?,PRSID=? WHERE SKLAID=? AND VRPROM='PU'", VOZ, skl, skl);
		sql("UPDATE promets SET BOD=3 WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='GR')", skl);
		// contract U1 of the customer for 10 x A1 at 12.5, the Z8 sale (4) made under it
		sql("INSERT INTO komt_ugovor (KOMTID,BR_UGOVORA,NOMENID,KOL,CENA,AKTIVAN) VALUES (?,'U1',?,10,12.5,'D')",
				broj("SELECT ID FROM komt WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT), RobnoIzvjestajiTest.n1);
		sql("UPDATE promet SET BROJUGOVORA='U1' WHERE SKLAID=? AND VRPROM='Z8'", skl);
		// the customer belongs to salesman 994; 30.00 paid in on account 2020, due in 15 days
		sql("INSERT INTO putnik (SIFRA,NAZIV) VALUES (?,'Putnik test')", VOZ);
		sql("UPDATE komt SET PUTNIK=? WHERE SIFRA=?", VOZ, RobnoIzvjestajiTest.KOMT);
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,'2020','Kupci test')", Procedure.sifra_preduzeca);
		sql("INSERT INTO nal (SIFRA,GODINA,VRSTA,NALOG,RED,DATD,VALUTA,KONTID,KOMTID,POTRAZ) VALUES (1,?,2,994,1,?,?,?,?,30)", g,
				java.sql.Date.valueOf(g + "-03-06"), java.sql.Date.valueOf(g + "-03-21"),
				broj("SELECT ID FROM kont WHERE KONTO='2020' AND NAZ='Kupci test'"), broj("SELECT ID FROM komt WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT));
		// the customer is entitled to 5 % (yet the IZ sale went without it); its last activity, as
		// the activity table holds it
		sql("INSERT INTO komt_rabat (KOMTID,SKLAID,PROCENAT) VALUES (?,?,5)", broj("SELECT ID FROM komt WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT), skl);
		sql("INSERT INTO izv_poslednja_aktivnost (SIFRA,NAZIV,DATUMRACUNA,IZNOSRACUNA,DATUM_UPLATE,UPLATA,DUG) VALUES (?,'Kupac test',?,25,?,30,-5)",
				RobnoIzvjestajiTest.KOMT, java.sql.Date.valueOf(g + "-03-10"), java.sql.Date.valueOf(g + "-03-06"));
		sql("INSERT INTO komt_log_status (SIFRAP,SIFRA,STATUS,OPIS,VREME) VALUES (?,?,'B','Blokada test',?)", Procedure.sifra_preduzeca,
				RobnoIzvjestajiTest.KOMT, java.sql.Timestamp.valueOf(g + "-03-05 10:00:00"));
	}

	@AfterAll
	static void brisi() {
		int skl = RobnoIzvjestajiTest.sklaid;
		sql("DELETE FROM pomocne_velicine WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=?)", skl);
		sql("DELETE FROM razvozs WHERE RAZVOZID IN (SELECT ID FROM razvoz WHERE VOZAC=?)", VOZ);
		sql("DELETE FROM razvoz WHERE VOZAC=?", VOZ);
		sql("DELETE FROM vozila WHERE SIFRA=?", VOZ);
		sql("DELETE FROM vozaci WHERE SIFRA=?", VOZ);
		sql("DELETE FROM radninalogs WHERE RADNINALOGID IN (SELECT ID FROM radninalog WHERE SKLAID=?)", skl);
		sql("DELETE FROM radninalog WHERE SKLAID=?", skl);
		sql("DELETE FROM komt_ugovor WHERE BR_UGOVORA='U1' AND NOMENID=?", RobnoIzvjestajiTest.n1);
		sql("DELETE FROM saradnici WHERE SIFRA=?", VOZ);
		sql("DELETE FROM nal WHERE NALOG=994 AND KOMTID IN (SELECT ID FROM komt WHERE SIFRA=?)", RobnoIzvjestajiTest.KOMT);
		sql("DELETE FROM kont WHERE KONTO='2020' AND NAZ='Kupci test'");
		sql("DELETE FROM putnik WHERE SIFRA=?", VOZ);
		sql("DELETE FROM komt_rabat WHERE KOMTID IN (SELECT ID FROM komt WHERE SIFRA=?)", RobnoIzvjestajiTest.KOMT);
		sql("DELETE FROM izv_poslednja_aktivnost WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT);
		sql("DELETE FROM komt_log_status WHERE SIFRA=? AND OPIS='Blokada test'", RobnoIzvjestajiTest.KOMT);
		RobnoPrometIzvjestajiTest.brisi();
	}

	/**
	 * command; button; rows the report lists (handed to its print dialog or shown in its list; -1:
	 * printed straight away); the first row's column=value pairs (with -1: a text the report shows);
	 * further fields (field=value).
	 */
	@ParameterizedTest(name = "{0} {1}")
	@CsvSource(delimiter = ';', value = {
			"izvjestaj.razvoza; Pregled razvoza po datumu; 1; VOZAC=Vozac test,VOZILO=Vozilo test,BRRACUNA=1,BROJARTIKALA=1; ",
			"izvjestaj.razvoza; Pregled razvoza po vozaču; 1; VOZAC=Vozac test,BROJRAZVOZA=1; ",
			"izvjestaj.razvoza; Total artikala po razvozu; 1; VOZAC=Vozac test,SIFRA=9941,KOL=4; ",
			"izv.promet_po_serijama; Promet serija po komt. i art.; 1; SIFRAN=9941,SERIJA=L1,KOL_IZ=4,VRED_IZ=50; ",
			"izv.promet_po_serijama; Promet po art. i komt.; 1; SIFRAK=9941,SERIJA=L1,KOL_IZ=4; ",
			"izv.promet_po_serijama; Totali po komt. i art.; 1; SIFRAN=9941,KOL_IZ=4,VRED_IZ=50; ",
			"izv.promet_po_serijama; Totali po art. i komt.; 1; SIFRAK=9941,KOL_IZ=4; ",
			"izv.kontrola_exporta; Kontrola exporta; 1; DOK=2,VRSTA=Z8,VRED_IZ=50,SUM_IZNMA2=50; ",
			"izv.radninalog; Radni nalog; -1; |24.0|; txtDok=1",
			"izv.radninalog; Odluka reklamacije; -1; |24.0|; txtDok=1",
			"izv.reklamacija; Izvještaj po proizvodima i proizvođačima; 1; SIFRAN=9942,KOL=2,IZNMALD=24; ",
			"izv.prom_dob_fond; Promet po fondovima cijenama; 1; DOK=3,KOL=2,CENARAZLIKA=2.5,IZNOSRAZILKA=5; ",
			"izv.promet_saradnici; Promet po saradniku; 1; DOK=4,SARADNIK=994,BOD=3,IZNOS=12; ",
			"izv.ugovori_kupaca; Izveštaj ugovora za komitente; 1; SIFRA_KOMITENTA=9941,UGOVOR=U1,NOMEN_SIFRA=9941,KOLICINA=10,CENA=12.5; ",
			"izv.razduzenje.po.ugovorima; Pregled razduženja po ugovoru; 1; UGOVOR=U1,NOMEN_SIFRA=9941,KOLICINA=10,RAZDUZENO=4,OSTATAK=6; ",
			"izv.prenosnice_vozaci; Otpremnice; 1; VOZILO=994,NAZIV_VOZILA=Vozilo test,SIFRAN=9942,VRSTA=PU; txtVozilo=994,txtVoziloNatpis=Vozilo test,txtSifrasPrs=994,txtSifrasPrsNatpis=Skladiste test,txtVrprom=PU,txtVrpromNatpis=Prenos",
			"izv.promethermes; Promet po komercijalisti; 1; SIFRA=994,IZNMALD=25,IZND=20,IZNSARABAT=25,POTRAZ=30,MARZA=25,VALUTA=15; ",
			"izv.promethermes; Total po komitentu sa naplatom; 1; SIFRA=9941,NAPLATA=30; ",
			"izv.promethermes; Broj računa bez rabata van valute; 1; SIFRA_KOMITENTA=9941,DOK=1,IZNOSRAB=0,IZNOS=25; ",
			"izv.promethermes; Kupci sa poslednjim aktivnostima; 1; SIFRA=9941,PUTNIK=Putnik test,IZNOSRACUNA=25,UPLATA=30,DUG=-5; ",
			"izv.totali_po_velicini; Promet po velicinama; 1; SIFRA_ARTIKLA=9941,VELICINA=42,KOLICINA=2; ",
			"izv.statusa; Promjena statusa; 1; SIFRA=9941,STATUS=B,OPIS=Blokada test; txtSifrak=9941,txtSifrakNatpis=Kupac test",
			"izv.promettrend; Pregled preuzete robe za kupca; 1; sifraKomitenta=9941,vrsta=IZ,kolicina=2; txtVrsta=IZ,txtVrstaNatpis=Izlaz,txtSifraSVrsta=V" })
	void izvjestaj(String aKomanda, String aDugme, int aRedova, String aVrijednosti, String aPolja) throws Exception {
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

	/** With the pumps' two-way exchange on, exchange P lists the vehicle's transfer marked prepared. */
	@Test
	void prenosniceVozacaPoRazmjeni() throws Exception {
		opcija(com.pellevex.basetools.db.Opcija.PUMPA_BOSS, 1);
		sql("UPDATE promet SET RAZMENA='P' WHERE SKLAID=? AND VRPROM='PU'", RobnoIzvjestajiTest.sklaid);
		try {
			izvjestaj("izv.prenosnice_vozaci", "Otpremnice", 1, "VOZILO=994,SIFRAN=9942,VRSTA=PU", "txtVozilo=994,txtVoziloNatpis=Vozilo test,"
					+ "txtSifrasPrs=994,txtSifrasPrsNatpis=Skladiste test,txtVrprom=PU,txtVrpromNatpis=Prenos,txtRazmena=P");
		} finally {
			opcija(com.pellevex.basetools.db.Opcija.PUMPA_BOSS, 0);
			sql("UPDATE promet SET RAZMENA='' WHERE SKLAID=? AND VRPROM='PU'", RobnoIzvjestajiTest.sklaid);
		}
	}

	/** A producer or supplier code that names no client stops the fund report with its message. */
	@Test
	void fondSNepostojecimProizvodjacemIliDobavljacemSeOdbija() throws Exception {
		for (String[] p : new String[][] { { "txtSifraProiz", "Molimo vas, unesite ispravnu šifru proizvođača!" },
				{ "txtSifraDob", "Molimo vas, ispravnu unesite šifru dobavljača!" } }) {
			JInternalFrame f = otvori(robno(), "izv.prom_dob_fond");
			assertEquals(List.of(p[1]), RobnoIzvjestajiDodatnoATest.pokreni(f, "Promet po fondovima cijenama", p[0], "9949"));
			zatvoriPreglede();
			assertEquals(0, ((CursorTableModel) clan(f, "pom_kartica")).getRowCount(), p[0]);
			zatvori(f);
		}
	}
}
