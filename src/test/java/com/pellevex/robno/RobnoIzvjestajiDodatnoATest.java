/*
 * Runs Robno's report screens over the documents seeded by RobnoPrometIzvjestajiTest. It checks
 * what each button hands to the print dialog (predato) and the text the viewer shows (pregled).
 * pokreni is the common path: it fills the usual fields, applies each case's changes, clicks the
 * button found by its label and returns the messages shown. izvjestaj, saOpcijom and the single
 * tests then compare the row count, the first row and the printed text. predato is set to null
 * before each click, so a report that hands over nothing reads as -1. Tests that change options,
 * vrsta, predrac or promet undo this in finally, because the other tests read the same seeded
 * data.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Further buttons of Robno's turnover and stock reports over the documents of
 * {@link RobnoPrometIzvjestajiTest}: receipt Z9 1 (10 x A1, 5 x A2), sale Z8 2 (4 x A1 for 50,
 * purchase 40) and the IZ sale 3 (2 x A1); each button run over the year and printed to the viewer.
 */
class RobnoIzvjestajiDodatnoATest extends RobnoTestBase {

	/**
	 * Builds on the shared seeding, then adds only what these reports need.
	 */
	@BeforeAll
	static void podaci() throws Exception {
		RobnoPrometIzvjestajiTest.podaci();
		// the customs reports read only warehouses marked T
		sql("UPDATE skla SET OZNAKA='T' WHERE SIFRA=?", RobnoIzvjestajiTest.SKLA);
		// A1's weight of 0.25 gives "Lager težine" its total of 6 x 0.25 = 1.5.
		sql("UPDATE nomen SET TEZINA=0.25 WHERE ID=?", RobnoIzvjestajiTest.n1);
		// IGNORE keeps an existing row with code 1 from failing the setup.
		sql("INSERT IGNORE INTO lager_skla (SIFRA,SKLA1,NAZIV1) VALUES (1,?,'Skladiste test')", RobnoIzvjestajiTest.sklaid);
	}

	@AfterAll
	static void brisi() {
		// The class's own lager_skla row is removed before the shared data it refers to.
		sql("DELETE FROM lager_skla WHERE SIFRA=1 AND NAZIV1='Skladiste test'");
		RobnoPrometIzvjestajiTest.brisi();
	}

	/**
	 * command; button; rows handed to the print dialog (-1: the report runs its own query); the
	 * first row's column=value pairs; a text the printed report shows; further fields (field=value).
	 */
	@ParameterizedTest(name = "{0} {1}")
	@CsvSource(delimiter = ';', value = {
			"izvjestaj.izmjenjenihdokumenata; Odštampani dokumenti; 1; DOK=2,VRSTA=Z8; 9941 - Kupac test; ",
			"izv.prom_komt_art; Promet po komitentima i datumu; 1; SIFRAN=9941,KOL_IZ=4,VRED_IZ=50; |50.0|; ",
			"izv.prom_komt_art; Promet po artiklima i komitentima; 1; SIFRAK=9941,KOL_IZ=4,SALDO=-4; |-4.0|; ",
			"izv.prom_komt_art; Totali po komitentima i artiklima; 1; SIFRAN=9941,KOL=-4,VRIJEDNOST=-50,NETO_RUC=10; Kupac test; ",
			"izv.prom_komt_art; Totali po artiklima i komitentima; 1; SIFRAN=9941,KOL_IZ=4,VRED_IZ=50; Artikal 9941; ",
			"izv.prom_komt_art; Totali ulaza po artiklu sa RUC; 1; SIFRAN=9941,KOL=4,IZNMALD=50; Kupac test; ",
			"izv.prom_komt_art; Prodaja (izlaz); 1; DOK=3,KOL_IZ=2,VPCENA=12.5,CIJENA_SA_RAB=12.5,VRED_IZ=25; |25.0|; txtVrprom=IZ,txtVrpromNatpis=Izlaz",
			"izv.prom_komt_art; Totali po komitentima sa OT; 1; SIFRAN=9941,KOL_IZ=2,VRED_IZ=25,KOL_OT=0; Kupac test; txtVrprom=IZ,txtVrpromNatpis=Izlaz",
			"izv.lager_grupa_piramida; Stanje lagera; 2; SIFRA=9941,KOL=6,LAGCEN=12.5,VREDNOST=75; |75.0|; checkArtikal=klik",
			"izv.lager_grupa_piramida; Stanje lagera - min.zalihe; 1; SIFRA=9941,MINZAL=8,KOL=6; |8.0|; checkArtikal=klik",
			"izv.lager_grupa_piramida; Stanje lagera - cenovnik; 2; SIFRA=9941,KOL=6; |6.0|; checkArtikal=klik",
			"izv.lager_serija; Lager po artiklima, serijama i rokovima; 2; SIFRA=9941,KOL=6,VRIJEDNOST=75; Artikal 9942; ",
			"izv.lager.velicina; Stanje lagera; 2; SIFRA=9941,KOL=6,MIN_ZAL=8; |6.0|; ",
			"izv.prometa_artikala; Promet artikala; 1; SIFRA=9941,KOL=4,VRIJEDNOST=50; Artikal 9941; ",
			"izv.prometa_artikala; Artikli bez prometa; 1; SIFRA=9942,KOL=5,VRIJEDNOST=40; Artikal 9942; ",
			"izv.totali_art; Totali po artiklima; 1; SIFRA=9941,KOL_IZ=4,NAB_VRED=40,VRED_IZ=50; |40.0|; ",
			"izv.totali_art; Total po artiklima porez; 1; TARIFA=99T,OSNOVICA=-50,PROD_VRED=-50; |-50.0|; ",
			"izv.totali_art; Total po porezu i artiklu; 1; TARIFA=99T,KOL_IZ=4,VRED_IZ=50; |99T|; ",
			"izv.totali_art; Total po poreskim tarifama; 1; TARIFA=99T,PROCENAT=20,OSNOVICA=-50; 99T; ",
			"izv.totali_art; Total po negativnim kol.; 1; SIFRA=9941,SALDO_KOL=-4; |-4.0|; ",
			"izv.totali_art; Total po artiklima bez cene/bar kod; 1; SIFRA=9941,KOL_IZ=4; |9941|; ",
			"izv.totali_art_serija; Totali po artiklima, serijama i rokovima; 1; SIFRA=9941,KOL_IZ=4,VRED_IZ=50; |50.0|; ",
			"izv.totali_art_serija; Totali po serijama i rokovima; 1; SIFRA=9941,SALDO_KOL=-4,SALDOVRIJED=-50; |-50.0|; ",
			"izv.promet_grupa1; Tip skla. totali sa kol UL i kol IZ; 1; Artikal=9941,Kol_IZ=4,Iznos_IZ=50; Kupac test; ",
			"izv.promet_grupa1; Totali izlaza (IZ,GR); 2; Artikal=9941,Kol=4,Iznos=50,Proc=100; Artikal 9942; ",
			"izv.prom_dok_komt; Totali po komitentima, zbirnim i dokumentima; 3; DOK=1,IZNOS=185,NAB_IZNOS=140; Kupac test; ",
			"izv.prom_dok_komt; Totali po komitentima i artiklima; 2; SIFRA=9941,IZNOS=75,NAB_IZNOS=60; Artikal 9942; ",
			"izv.prom_dok_komt; Totali po komitentima; 1; KOMT=9941,IZNOS=135,NAB_IZNOS=100; Kupac test; ",
			"izv.prom_dok_komt; Promet po komitentima; 4; VRPROM=Z9,KOL_UL=10,IZNOS_UL=125; |125.0|; ",
			"izv.ulazpotarifnimbrojevima; Promet u periodu; 1; NAZIV=Artikal 9941,KOL=4,KOMITENT=Kupac test; Artikal 9941; ",
			"izv.promethermes; Broj računa bez rabata; 1; SIFRA_KOMITENTA=9941,DOK=1,IZNOS=25; Kupac test; ",
			"izv.prometpokorisniku; Lista po korisniku; 1; SKLADISTE=Skladiste test,VRSTA=Z8,VRIJEDNOST=50; Skladiste test; ",
			"izv.prometpokorisniku; Lista po korisniku; 1; SKLADISTE=Skladiste test,VRSTA=Z8,VRIJEDNOST=50; Skladiste test; txtDatumDo=,txtDatumOd=01.01.GOD",
			"izv.kartica_falcon; Promet po artiklu; 1; SIFRA=9941,KOL_IZ=4,VRED_IZ=50,CIJENA_RABAT=12.5; |50.0|; txtBarOd=9941,txtSifranOd=9941,txtSifranOdNatpis=Artikal 9941,txtBarDo=9941,txtSifranDo=9941,txtSifranDoNatpis=Artikal 9941",
			"izv.analiza_gibanja; Analiza gibanja artikla; -1; ; |140.0|; txtDatumOd=02.03.GOD",
			"izv.carina_skla; Promet po računima i artiklima; -1; ; |50.0|; ",
			"izv.carina_skla; Totali sa kol. UL i kol. IZ; -1; ; |50.0|; ",
			"izv.carina_skla; Promet po računima i dok.; -1; ; |50.0|; ",
			"izv.carina_skla; Totali po računima i dok.; -1; ; |50.0|; ",
			"izv.prom_dnevni; Obrazac DPU; -1; ; |Artikal 9941|; ",
			"izv.prom_dnevni; Dnevni list kuhinje; -1; ; |9941|; ",
			"izv.prom_komt_posl; Totali po komintentu i dokumentima; -1; ; |Z8|; ",
			"izv.prom_komt_posl; Totali po komitentima; -1; ; |Z8|; ",
			"izv.prom_komt_posl; Promet po komintentu,pos.jed. i dok; -1; ; |Z8|; ",
			"izv.prom_komt_posl; Total po komintentu i pos.jed.; -1; ; |Z8|; ",
			"izv.prom_komt_posl; Totali po pos.jed; -1; ; |Z8|; ",
			"izv.prom_komt_posl; Promet po poslovnoj jed i artiklima; -1; ; |Z8|; ",
			"izv.prom_komt_posl; Total po poslovnoj jed i artiklima; -1; ; |Z8|; " })
	void izvjestaj(String aKomanda, String aDugme, int aRedova, String aVrijednosti, String aTekst, String aPolja) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		// GOD becomes the year and the text splits on both = and , into field, value pairs, so
		// "txtVrprom=IZ,txtVrpromNatpis=Izlaz" gives four strings. An empty CSV cell arrives as
		// null and gives no changes.
		assertEquals(List.of(), pokreni(f, aDugme, aPolja == null ? new String[0] : aPolja.replace("GOD", "" + RobnoIzvjestajiTest.g).split("[=,]")));
		// The viewer's text is read while the screen is still open.
		String prikaz = pregled();
		zatvori(f);
		CursorTableModel t = predato;
		// A null predato means the report ran its own query; it counts as -1, which is the value
		// the CSV gives those rows.
		assertEquals(aRedova, t == null ? -1 : t.getRowCount());
		// The -1 rows leave this cell empty, so no first row is checked for them.
		if (aVrijednosti != null)
			prviRed(t, aVrijednosti);
		// On failure the message is the whole printed text.
		assertTrue(prikaz.contains(aTekst), prikaz);
	}

	/** Analiza gibanja artikala: leaving the warehouse code shows the warehouse's name beside it. */
	@Test
	void analizaGibanjaNazivSkladista() throws Exception {
		JInternalFrame f = otvori(robno(), "izv.analiza_gibanja");
		polja(f, "txtSifras", "" + RobnoIzvjestajiTest.SKLA);
		// Leaves the warehouse field, so its name is filled in beside it.
		naziv(f, "txtSifras");
		assertEquals("Skladiste test", tekst(f, "txtSifrasNatpis"));
		// isShowing is read on the EDT, as Swing state should be.
		assertTrue(naEdt(((java.awt.Component) clan(f, "txtSifrasNatpis"))::isShowing));
		zatvori(f);
	}

	/**
	 * A reservation RZ of 3 x A1 for the customer, entered on the pro-forma screen, booked into stock
	 * (lager.KOLREZ) by Servis - Kontrola prometa: of the 6 in stock 3 are left, 3 reserved. The
	 * reservation is deleted and the control run again after.
	 */
	@Test
	void rezervacija() throws Exception {
		int skl = RobnoIzvjestajiTest.sklaid;
		// Kind RZ is added only if missing; NAZIV1 '9941' marks this copy so the finally block
		// deletes only it.
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('RZ','Rezervacija','9941','',0)");
		try {
			JInternalFrame f = otvori(robno(), "promet.predračun");
			// Today's date in the format the date fields take.
			String danas = com.pellevex.util.Util.formatDate(new java.util.Date());
			List<String> poruke = kucaj(f, "txtSifras", "994", "txtVrprom", "RZ", "txtDok", null, "txtDpo", danas, "txtSifrak", "9941",
					"txtRbr", null, "txtBar", "9941", "txtKol", "3", "txtMalcen", "12.5");
			// The save messages are added to those from typing, so a failing sum below shows all
			// of them.
			poruke.addAll(radi(() -> ((com.pellevex.basetools.ui.UnosFrame) f).savePressed(null)));
			zatvori(f);
			assertEquals(3, broj("SELECT SUM(S.KOL) FROM predrac P JOIN predracs S ON S.PREDRACID=P.ID WHERE P.SKLAID=? AND P.VRPROM='RZ'"
					+ " AND S.NOMENID=?", skl, RobnoIzvjestajiTest.n1), poruke.toString());
			// Per the comment above, the control recomputes stock and books the new reservation
			// into lager.KOLREZ before the reports read it.
			kontrolaPrometa();
			// Three reserved pieces at 12.5 are worth 3 x 12.5 = 37.5.
			izvjestaj("izv.lager_grupa_piramida", "Stanje lagera-rezervacija", 2, "SIFRA=9941,KOL=3,VREDNOST=37.5", "|37.5|", "checkArtikal=klik");
			izvjestaj("izv.lager_grupa_piramida", "Rezervacija", 1, "SIFRA=9941,KOL=3", "|3.0|", "checkArtikal=klik");
			// Option 225 at 512 shows the rez/rasp button: 6 in stock, 3 reserved, 6 - 3 = 3
			// available.
			opcija(225, 512);
			izvjestaj("izv.lager_grupa_piramida", "Stanje lagera rez/rasp", 2, "SIFRA=9941,KOL=6,KOLREZ=3,RASPOLOZIVO=3,VREDNOST=37.5", "|37.5|",
					"checkArtikal=klik");
		} finally {
			sql("DELETE FROM predracs WHERE PREDRACID IN (SELECT ID FROM predrac WHERE SKLAID=? AND VRPROM='RZ')", skl);
			sql("DELETE FROM predrac WHERE SKLAID=? AND VRPROM='RZ'", skl);
			sql("DELETE FROM vrsta WHERE VRSTA='RZ' AND NAZIV1='9941'");
			opcija(225, 0);
			// The control is run again after the reservation is deleted and the option reset, so
			// KOLREZ no longer counts it for later tests.
			kontrolaPrometa();
		}
	}

	/** Brand and group together (each code its own): article 9941 is listed under both. */
	@Test
	void lagerSerijaPoBrenduIGrupi() throws Throwable {
		// The report runs inside saBrendomIGrupom with the BREND_I_GRUPA fields, so 9941 must show
		// up under both its brand and its group.
		RobnoDodatnoTestBase.saBrendomIGrupom(() -> izvjestaj("izv.lager_serija", "Lager po artiklima, serijama i rokovima", 1,
				"SIFRA=9941,KOL=6,VRIJEDNOST=75", "Artikal 9941", RobnoDodatnoTestBase.BREND_I_GRUPA));
	}

	/**
	 * Falcon's card under the Trend additions (225: 1320) starts on Sve: the year's three documents
	 * of A1 and its reservation RZ 4 (3 x A1) as the last row.
	 */
	@Test
	void karticaFalconSveSaRezervacijom() throws Exception {
		int skl = RobnoIzvjestajiTest.sklaid;
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('RZ','Rezervacija','9941','',0)");
		// id returns the new predrac's ID, used both for its item and for the cleanup.
		int rz = RobnoDodatnoTestBase.id("INSERT INTO predrac (SKLAID,GODINA,VRPROM,DOK,DPO) VALUES (?,?,'RZ',4,?)", skl,
				RobnoIzvjestajiTest.g, RobnoIzvjestajiTest.g + "-03-06");
		sql("INSERT INTO predracs (PREDRACID,RBR,NOMENID,KOL,MALCEN,IZNMALD) VALUES (?,1,?,3,12.5,37.5)", rz, RobnoIzvjestajiTest.n1);
		opcija(225, 1320);
		try {
			// Four rows: the year's three documents of A1, then RZ 4. The kind fields are emptied
			// so no kind filter applies.
			izvjestaj("izv.kartica_falcon", "Promet po artiklu", 4, "SIFRA=9941,DOK=1,KOL_UL=10", "|RZ|", "txtVrprom=,txtVrpromNatpis=,"
					+ "txtBarOd=9941,txtSifranOd=9941,txtSifranOdNatpis=Artikal 9941,txtBarDo=9941,txtSifranDo=9941,txtSifranDoNatpis=Artikal 9941");
			// Row 3 is the fourth and last row; it must be RZ with 3 going out.
			assertEquals("RZ|3.0", predato.getValueAt(3, predato.findColumn("VRSTA")) + "|"
					+ ((Number) predato.getValueAt(3, predato.findColumn("KOL_IZ"))).doubleValue());
		} finally {
			opcija(225, 0);
			sql("DELETE FROM predracs WHERE PREDRACID=?", rz);
			sql("DELETE FROM predrac WHERE ID=?", rz);
			sql("DELETE FROM vrsta WHERE VRSTA='RZ' AND NAZIV1='9941'");
		}
	}

	/** Falcon's card by shift (Smjena od/do, the additions 335): the sale Z8 2 of shift 2. */
	@Test
	void karticaFalconPoSmjeni() throws Exception {
		String dok = "SKLAID=? AND VRPROM='Z8' AND DOK=2";
		// OPIS holds the shift here: '2' lies inside the range 1 to 3 typed below, and 'Test' is
		// put back afterwards.
		sql("UPDATE promet SET OPIS='2' WHERE " + dok, RobnoIzvjestajiTest.sklaid);
		opcija(225, 335);
		try {
			izvjestaj("izv.kartica_falcon", "Promet po artiklu", 1, "SIFRA=9941,KOL_IZ=4,VRED_IZ=50", "|50.0|", "txtOpisOd=1,txtOpisDo=3,"
					+ "txtBarOd=9941,txtSifranOd=9941,txtSifranOdNatpis=Artikal 9941,txtBarDo=9941,txtSifranDo=9941,txtSifranDoNatpis=Artikal 9941");
		} finally {
			opcija(225, 0);
			sql("UPDATE promet SET OPIS='Test' WHERE " + dok, RobnoIzvjestajiTest.sklaid);
		}
	}

	/** Servis - Kontrola prometa: stock and reservations computed again from the documents. */
	static void kontrolaPrometa() throws Exception {
		// Pressing Nastavi must show no message.
		assertEquals(List.of(), pritisni(otvori(robno(), "servis.kontrola_prom"), "Nastavi"));
	}

	/**
	 * Kontrola prepisa against the till's database (the setting mysqlbaza; made here, on this
	 * server, with only what the screen reads): the receipt Z9 1 came over whole (185), the sale Z8 2
	 * with 40 of its 50. Ponovi marks the differing sale to be sent again.
	 */
	@Test
	void kontrolaPrepisa() throws Exception {
		// The till's database sits beside the test database under the same name with _prepis
		// added.
		String baza = com.pellevex.basetools.db.Procedure.baza + "_prepis", b = baza + ".";
		java.nio.file.Path jset = java.nio.file.Path.of("JSet.properties");
		// The settings file is read whole so the finally block can write it back unchanged.
		String postavke = java.nio.file.Files.readString(jset);
		int g = RobnoIzvjestajiTest.g;
		// Dropped first, in case an earlier run left it behind.
		sql("DROP DATABASE IF EXISTS " + baza);
		sql("CREATE DATABASE " + baza);
		sql("CREATE TABLE " + b + "skla (ID INT, SIFRAP INT, SIFRA INT)");
		sql("CREATE TABLE " + b + "opcijepom (SIFRA INT, OPCIJA CHAR(1), IZNOS DECIMAL(18,4))");
		sql("CREATE TABLE " + b + "promet (ID INT, SKLAID INT, VRPROM VARCHAR(2), DOK INT, PRSID INT, KARTICA VARCHAR(2), DPO DATE)");
		sql("CREATE TABLE " + b + "promets (PROMETID INT, IZNMALD DECIMAL(18,4))");
		sql("CREATE TABLE " + b + "nacin_placanja (PROMETID INT, VIRMAN DECIMAL(18,4), GOTOVINA DECIMAL(18,4), KARTICA DECIMAL(18,4))");
		// On the till, warehouse 994 has ID 7, which the two promet rows below refer to.
		sql("INSERT INTO " + b + "skla VALUES (7,?,994)", com.pellevex.basetools.db.Procedure.sifra_preduzeca);
		sql("INSERT INTO " + b + "promet VALUES (1,7,'Z9',1,0,'',?),(2,7,'Z8',2,0,'',?)", g + "-03-01", g + "-03-05");
		// Z9 1 gets 125 + 60 = 185, matching the server; Z8 2 gets 40 against the server's 50.
		sql("INSERT INTO " + b + "promets VALUES (1,125),(1,60),(2,40)");
		// The till's database is on the server named in javabaza, reached with the same user and
		// password.
		String server = com.pellevex.basetools.db.DataCollector.postavka("javabaza", "");
		try {
			// The appended mysqlbaza, mysqlkorisnik and mysqllozinka lines point the screen at the
			// database made above.
			java.nio.file.Files.writeString(jset, postavke + "\nmysqlbaza=" + server + "/" + baza + "\nmysqlkorisnik="
					+ com.pellevex.basetools.db.DataCollector.postavka("javakorisnik", "") + "\nmysqllozinka="
					+ com.pellevex.basetools.db.DataCollector.postavka("javalozinka", "") + "\n");
			JInternalFrame f = otvori(robno(), "izv.kontrola_prepisa");
			String[] polja = { "txtSkladiste", "994", "txtSkladisteNatpis", "Skladiste test", "txtVrprom", "Z9" };
			// Z9 matches on both sides, so the only message is that there are no disputed
			// receipts.
			assertEquals(List.of("Ne postoje sporni računi!"), pokreni(f, "Kontrola dokumenata", polja));
			zatvoriPreglede();
			// Index 5 is the value for txtVrprom, switching the check to the sale.
			polja[5] = "Z8";
			assertEquals(List.of(), pokreni(f, "Kontrola dokumenata", polja));
			String prikaz = pregled();
			CursorTableModel t = predato;
			// the till's side first (skla, dok, vrsta, iznos, ...), then the server's
			assertEquals(1, t.getRowCount());
			// Columns 1 to 3 hold the till's warehouse ID 2, kind and amount 40. Columns 10 to 12
			// hold the server's, with 50.
			assertEquals("2|Z8|40.0|2|Z8|50.0", t.getValueAt(0, 1) + "|" + t.getValueAt(0, 2) + "|" + ((Number) t.getValueAt(0, 3)).doubleValue()
					+ "|" + t.getValueAt(0, 10) + "|" + t.getValueAt(0, 11) + "|" + ((Number) t.getValueAt(0, 12)).doubleValue());
			assertTrue(prikaz.contains("|Z8|"), prikaz);
			assertEquals(List.of(), pokreni(f, "Ponovi sporne dokumente", polja));
			zatvoriPreglede();
			zatvori(f);
			// Ponovi marks only the differing Z8 2 with RAZMENA 'P'; Z9 is left unmarked.
			assertEquals("P", redovi("SELECT RAZMENA FROM promet WHERE SKLAID=? AND VRPROM='Z8' AND DOK=2", RobnoIzvjestajiTest.sklaid)
					.getStringAtCol("RAZMENA"));
			assertEquals(0, broj("SELECT COUNT(*) FROM promet WHERE SKLAID=? AND VRPROM='Z9' AND RAZMENA='P'", RobnoIzvjestajiTest.sklaid));
		} finally {
			java.nio.file.Files.writeString(jset, postavke);
			// The mark is cleared so the other tests see promet as seeded.
			sql("UPDATE promet SET RAZMENA='' WHERE SKLAID=?", RobnoIzvjestajiTest.sklaid);
			sql("DROP DATABASE IF EXISTS " + baza);
			// The tmp_skla994 tables are dropped as well, so a rerun starts without them.
			sql("DROP TABLE IF EXISTS tmp_skla994, tmp_skla994_server");
		}
	}

	/**
	 * The screen's further buttons, shown under an option: option; its IZNOS (225, the company's
	 * additions: 512 and 1161); button; rows handed to the print dialog; the first row's
	 * column=value pairs; a text the printed report shows. A1 weighs 0.25 kg, warehouse 994 is the
	 * first column of the all-warehouses report (lager_skla); A2 had no IZ sale in the year.
	 */
	@ParameterizedTest(name = "{2}")
	@CsvSource(delimiter = ';', value = {
			"225; 512; Artikli; 2; SIFRA=9941,KOL=6,VREDNOST=75; |75.0|",
			"225; 512; Lager Min,Max; 2; SIFRA=9941,MIN_ZAL=8,OPT=4,KOL=6; |4.0|",
			"225; 512; Neprodavani artikli; 1; SIFRA=9942,KOL=5,RASPOLOZIVO=5; |9942|",
			"225; 512; Lager težine; 2; SIFRA=9941,KOL=6,TEZINA=0.25,UKUPNO=1.5; |1.5|",
			"242; 1; Stanje lagera - opis; 2; SIFRA=9941,KOL=6,VRIJEDNOST=75; |75.0|",
			"352; 1; Stanje lagera - total brend; 1; KOL=6,VRIJEDNOST=135; |135.0|",
			"352; 1; Stanje lagera - total grupa; 1; KOL=6,VRIJEDNOST=135; |135.0|",
			"347; 1; Stanje lagera - sva skladišta; 2; SIFRA=9941,KOL=6,KOL1=6; |6.0|",
			"314; 1; Popisna lista bez količina; 2; SIFRA=9941,NAB_CENA=10; |10.0|",
			"225; 1161; Deklaracije - kataloški broj; 2; SIFRA=9941,KOL=6,LAGCEN=12.5; |12.5|" })
	void saOpcijom(int aOpcija, int aIznos, String aDugme, int aRedova, String aVrijednosti, String aTekst) throws Exception {
		// Option value 0 in the finally block switches it off again for the other cases.
		opcija(aOpcija, aIznos);
		try {
			// txtSifraSkla 994 names the warehouse for the all-warehouses report, whose first
			// column it becomes.
			izvjestaj("izv.lager_grupa_piramida", aDugme, aRedova, aVrijednosti, aTekst, "checkArtikal=klik,txtSifraSkla=994");
		} finally {
			opcija(aOpcija, 0);
		}
	}


	/** Per screen, the input its code refuses: command; button; fields (field=value); the message. */
	@ParameterizedTest(name = "{0} {1}")
	@CsvSource(delimiter = ';', value = {
			"izv.radninalog; Radni nalog; txtDok=; Unesite broj dokumenta.",
			"stampa.juassifra; Export; ; Unesite šifru komitenta.",
			"izv.prijem_iz_xlsa; Knjiženje; ; Molimo vas, prvo importujte .XLS file!",
			"izv.lager_grupa_piramida; Stanje lagera; ; Izaberite opcije u levom uglu za praćenje  izveštaja!",
			"izv.lager_pozicije; Knjizenje popisa; ; Morate unijeti datum knjiženja!",
			"izv.ugovor; Izvjestaj br. ugovora; txtSifraSkladista=994,txtSifraSkladistaNatpis=Skladiste test; Unesite broj ugovora.",
			"izv.kartica_falcon; Promet po artiklu; ; Šifru artikla je neophodno unijeti.",
			"izv.pumpe; Cijene; ; Unesite šifru grupe!",
			"izv.kontrola_prepisa; Kontrola dokumenata; ; Šifru skladišta je neophodno unijeti.",
			"izv.promettrend; Pregled preuzete robe za kupca; txtSifraSVrsta=M; Samo veleprodaja!",
			"izv.prom_komt_art; Prodaja (izlaz); ; Unesite vrstu promene 'IZ' !",
			"izv.tot_komt_vred; Knjiženje; ; Rashod nije učitan !",
			"izv.prenosnice_vozaci; Otpremnice; txtSifrasPrs=; Unesite šifru prenosnog skladišta",
			"izv.statusa; Promjena statusa; txtSifrak=9941,txtSifrakNatpis=; Unesite ispravnu šifru komitenta!",
			"izv.po_dob_i_proiz; Izvještaj po Kategoriji i proizvođačima; ; Unesite ispravnu šifru skladišta.",
			"izv.promet_po_serijama; Totali po komt. i art.; txtDatumOdIz=; Datum od je neophodno unijeti.",
			"izvjestaj.razvoza; Pregled razvoza po datumu; txtDatumOd=; Datum od je neophodno unijeti.",
			"izv.analiza_gibanja; Analiza gibanja artikla; txtDatumOd=31.12.GOD,txtDatumDo=01.01.GOD; Početni datum mora biti manji od krajnjeg datuma.",
			"izc.reklamacija.artikla.test; Izveštaj reklamacije; txtDatumOd=; Unesite datum od!",
			"izv.prodajna_porudzbenica; PRIKAZ; txtDatumOd=; Unesite datum od.",
			"izv.prijemna_porudzbenica; PRIKAZ; txtDatumDo=; Unesite datum do.",
			"izv.lager.velicina; Stanje lagera; txtSifras=; Unesite šifru skladišta.",
			"izv.totali_art_serija; Totali po serijama i rokovima; txtSifras=; Šifru skladišta je neophodno unijeti.",
			"izv.ulazpotarifnimbrojevima; Promet u periodu; txtVrprom=; Unesite vrstu promjene !",
			"izv.prometrezervacija; Prikaz neproknjiženih dokumenata; txtDatumOd=; Unesite datum od.",
			"izv.prometpokorisniku; Lista po korisniku; txtSifras=; Šifru skladišta je neophodno unijeti.",
			"izvjestaj.izmjenjenihdokumenata; Izmjenjeni dokumenti; txtVrprom=XX,txtVrpromNatpis=; Unesite ispravnu vrstu promjene !",
			"izv.kontrola_exporta; Kontrola exporta; txtDatumOd=; Datum od je neophodno unijeti.",
			"izvjestaj.vozila; Analitika po vozilu; txtSifras=; Šifru skladišta je neophodno unijeti.",
			"izv.totali_po_velicini; Promet po velicinama; txtDatumOd=31.12.GOD,txtDatumDo=01.01.GOD; Početni datum mora biti manji od krajnjeg datuma.",
			"izv.promethermes; Promet po komercijalisti; txtPutnik=777,txtPutnikNatpis=; Unesite ispravnu šifru putnika." })
	void odbija(String aKomanda, String aDugme, String aPolja, String aPoruka) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		// The -1 limit keeps trailing empty values: "txtDok=" splits to "txtDok" and "". Without
		// it only "txtDok" would remain, and pokreni would read past the end of the list.
		List<String> poruke = pokreni(f, aDugme, aPolja == null ? new String[0] : aPolja.replace("GOD", "" + RobnoIzvjestajiTest.g).split("[=,]", -1));
		// closed with what its field checks show as the focus leaves it
		zatvarajuciDijaloge(new ArrayList<>(), () -> {
			zatvori(f);
			// Waits 300 ms inside the wrapper so messages shown as focus leaves a field are caught
			// and closed there.
			Thread.sleep(300);
			return null;
		});
		assertEquals(List.of(aPoruka), poruke);
	}

	/**
	 * Fills the screen's fields that it has (warehouse 994, customer and article 9941, kind Z8,
	 * the year), then aPromjene (field, value...; a button's value "klik" presses it), and presses
	 * aDugme; the messages shown.
	 */
	static List<String> pokreni(JInternalFrame f, String aDugme, String... aPromjene) throws Exception {
		int g = RobnoIzvjestajiTest.g;
		String s = "Skladiste test", k = "Kupac test", god = "." + g;
		// Defaults as field, value pairs at even and odd indexes; a screen without one of these
		// fields skips it.
		List<String> v = new ArrayList<>(List.of("txtSifras", "994", "txtSifrasNatpis", s, "txtSifrasOt", "994", "txtSifrasNatpisOt", s,
				"txtSifras1", "994", "txtSifrasNatpis1", s, "txtSifrasDo", "994", "txtSifrasDoNatpis", s, "txtSifraS", "994",
				"txtSifraSNaziv", s, "txtSifraProizvodjaca", "9941", "txtSifraProizvodjacaNaziv", k, "txtVrprom", "Z8",
				"txtVrpromNatpis", "Izlaz test", "txtNatpisVrprom", "Izlaz test", "txtDatumOd", "01.01" + god, "txtDatumDo", "31.12" + god,
				"txtDatumOdIz", "01.01" + god, "txtDatumDoIz", "31.12" + god));
		// aPromjene are applied after the defaults, so a pair for the same field overwrites it; an
		// empty value clears it.
		v.addAll(List.of(aPromjene));
		// All fields are set on the EDT, in list order.
		naEdt(() -> {
			for (int i = 0; i < v.size(); i += 2)
				try {
					// The value "klik" clicks the member as a button instead of setting text.
					if (v.get(i + 1).equals("klik"))
						((AbstractButton) clan(f, v.get(i))).doClick();
					else
						((JTextComponent) clan(f, v.get(i))).setText(v.get(i + 1));
				} catch (AssertionError | NullPointerException e) {
					// the screen has no such field (or does not make it)
				}
			return null;
		});
		// Cleared so an earlier report's rows cannot pass for this button's.
		predato = null;
		AbstractButton b = dugmeNatpis(f.getContentPane(), aDugme);
		if (b == null)
			throw new AssertionError("no button " + aDugme);
		// radi clicks and returns the messages shown.
		return radi(b::doClick);
	}

	/** The button whose label, trimmed, is aNatpis. */
	static AbstractButton dugmeNatpis(java.awt.Container c, String aNatpis) {
		// Depth-first over the component tree; the first match in component order wins.
		for (java.awt.Component d : c.getComponents()) {
			if (d instanceof AbstractButton && aNatpis.equals(((AbstractButton) d).getText().trim()))
				return (AbstractButton) d;
			// Descends into each container, so buttons nested in panels are found.
			AbstractButton b = d instanceof java.awt.Container ? dugmeNatpis((java.awt.Container) d, aNatpis) : null;
			if (b != null)
				return b;
		}
		return null;
	}
}
