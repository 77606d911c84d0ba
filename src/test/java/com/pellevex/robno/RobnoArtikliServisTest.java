/*
 * Drives Robno's article registers and service jobs through their screens. Each test opens a
 * screen by command, fills fields, validates or presses a button, then checks the messages
 * returned and the rows written or printed. podaci builds shared data: group 9911, articles
 * 9911–9913, stores 991 and 992, new codes 9921 and 9922, and an entry document UL 991. That
 * document has one live item of 4 x 9911 in promets and an item of 9912 in prometb, which the
 * reports show as deleted. cisti removes everything by these codes before the data is built and
 * again after all tests. The tests share this data, so a test that changes a shared row sets it
 * back.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.robno.db.Procedure;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Robno's article registers and service jobs, each from its screen. */
class RobnoArtikliServisTest extends RobnoTestBase {

	/**
	 * Row IDs read back after the inserts: n1 and n2 are the nomen IDs of 9911 and 9912, sklaid is
	 * store 991's ID, and prometid is the header of UL 991.
	 */
	static int p, n1, n2, sklaid, prometid;

	@BeforeAll
	static void podaci() throws Exception {
		// Robno is started before the company code and year are read from Procedure; every insert
		// below uses them.
		robno();
		p = Procedure.sifra_preduzeca;
		// Cleaning first means leftovers from an earlier, broken run cannot collide with the codes
		// inserted here.
		cisti();
		sql("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV) VALUES (?,9911,'Grupa x3')", p);
		for (int i = 9911; i <= 9913; i++)
			sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM) VALUES (?,?,?,'kom')", p, i, "Artikal " + i);
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,991,'Skladište x3','V')", p);
		sklaid = broj("SELECT ID FROM skla WHERE SIFRA=991");
		sql("INSERT INTO nomen_nova (SIFRA,NAZIV,JM) VALUES (9921,'Nova šifra','kom')");
		sql("INSERT INTO nomen_nova_dod (SIFRA,NAZIV,JM) VALUES (9922,'Dodatna šifra','kom')");
		n1 = broj("SELECT ID FROM nomen WHERE SIFRA=9911");
		n2 = broj("SELECT ID FROM nomen WHERE SIFRA=9912");
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,992,'Drugo x3','V')", p);
		// INSERT IGNORE keeps UL and IZ kinds that already exist. cisti deletes only kinds whose
		// NAZIV1 is x3, so those kinds survive.
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('UL','Ulaz','x3','U',1),('IZ','Izlaz','x3','I',1)");
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,DPOR,VALUTA,OPIS) VALUES (?,?,'UL',991,'2026-12-01','2026-12-01','2026-12-01','Ulaz x3')",
				sklaid, Procedure.godina_preduzeca);
		// The prometb item (RBR 2, 1 x 9912 at 6) is what pregledPoKorisniku and obrisaneStavke
		// list as deleted by admin.
		sql("INSERT INTO prometb (SKLAID,GODINA,VRPROM,DOK,RBR,NOMENID,KOL,MALCEN,IZNMALD,DPO,SIFKOR,DATUM_B) VALUES (?,?,'UL',991,2,?,1,6,6,'2026-12-01',1,NOW())",
				sklaid, Procedure.godina_preduzeca, n2);
		prometid = broj("SELECT ID FROM promet WHERE SKLAID=? AND DOK=991", sklaid);
		// The one live item: 4 x 9911 at purchase price 2.5 (value 10) and retail 5 (value 20).
		// kloniranje expects the 20, and ispravkaNabavnihCijena averages the 10.
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,NABCEN,IZND,MALCEN,IZNMALD,SIFKOR) VALUES (?,1,?,4,2.5,10,5,20,1)", prometid, n1);
	}

	@AfterAll
	static void cisti() {
		// S limits rows to stores 991 and 992, and N to nomen IDs with codes 9911–9919.
		String S = " WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA IN (991,992))", N = " IN (SELECT ID FROM nomen WHERE SIFRA BETWEEN 9911 AND 9919)";
		// Child rows are deleted before the rows they point to. For example, promets goes before
		// promet, and the nomen and skla rows go last.
		for (String s : new String[] { "promets WHERE PROMETID IN (SELECT ID FROM promet" + S + ")", "promet" + S, "prometb" + S,
				"posebne_akcije" + S, "dnevna_akcija" + S, "pozicija" + S, "boja WHERE SIFRA=99", "nadgrupa WHERE SIFRA=9911",
				"grupa WHERE SIFRA=9911", "velicina WHERE SIFRA=991", "usluge WHERE SIFRA=9911", "obrazac WHERE SIFRA=9911",
				"partgrupe WHERE SIFRA=9911", "varijante WHERE NOMENID" + N, "nomen_konsolidacija WHERE NOMENID" + N,
				"nomenspec WHERE NOMENID" + N, "nomen_izmjena WHERE STNOMENID" + N, "nomen_izmjena_dod WHERE STNOMENID" + N,
				"nomen_istorija WHERE SIFRA BETWEEN 9911 AND 9919", "nomen_nova WHERE SIFRA=9921", "nomen_nova_dod WHERE SIFRA=9922",
				"skla WHERE SIFRA IN (991,992)", "smjena WHERE NAZIV='Smjena x3'", "vrsta WHERE NAZIV1='x3'",
				"nomen WHERE SIFRA BETWEEN 9911 AND 9919" })
			DataDoCode.izvrsiKod("DELETE FROM " + s, List.of());
	}

	@Test
	void boja() throws Exception {
		upisBrisanje("registar.boja", "boja WHERE SIFRA=99", "NAZIV", "Crvena", "txtSifra", "99", "txtNaziv", "Crvena");
	}

	@Test
	void nadgrupa() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.nadgrupa");
		polja(f, "txtSifra", "9911", "txtNaziv", "Pića", "txtGrupa", "9911");
		naziv(f, "txtGrupa");
		assertEquals(List.of(), pritisni(f, "Upis"));
		// Checks that the supergroup points at group 9911 through GRUPAID, not only that a row was
		// written.
		assertEquals(1, broj("SELECT COUNT(*) FROM nadgrupa N JOIN grupa G ON G.ID=N.GRUPAID WHERE N.SIFRA=9911 AND G.SIFRA=9911"));
		zatvori(f);
	}

	@Test
	void velicine() throws Exception {
		upisBrisanje("registar.veličine", "velicina WHERE SIFRA=991", "V2", "M", "txtSifra", "991", "txtNaziv", "Majice",
				"txtV1", "S", "txtV2", "M");
	}

	@Test
	void usluga() throws Exception {
		sql("INSERT INTO partgrupe (SIFRA,NAZIV) VALUES (9911,'Participacija x3')");
		JInternalFrame f = otvori(robno(), "registar.usluga");
		polja(f, "txtSifra", "9911", "txtPartGrupa", "9911", "txtNaziv1", "Pranje", "txtCena", "12.5");
		// The part group's name is fetched before Upis.
		naziv(f, "txtPartGrupa");
		assertEquals(List.of(), pritisni(f, "Upis"));
		// The price 12.5 entered is stored for part group 9911.
		assertEquals(12.5, redovi("SELECT CENA FROM usluge WHERE SIFRA=9911 AND PART_GRUPA=9911").getDoubleAtCol(0, 0), 1e-9);
		zatvori(f);
	}

	@Test
	void obrasci() throws Exception {
		upisBrisanje("registar.obrasci", "obrazac WHERE SIFRA=9911", "OPIS1", "Tekst", "txtSifra", "9911", "txtNaziv", "Ugovor",
				"txtOpis1", "Tekst");
	}

	@Test
	void varijanteArtikla() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.varijante.artikla");
		polja(f, "txtBar", "9911");
		// Validating the code after the barcode must give no messages for article 9911.
		assertEquals(List.of(), provjeri(f, "txtSifra"));
		polja(f, "txtSifra", "2", "txtKatBroj", "KB-7", "txtKompak", "6", "txtOpis", "Pakovanje 6");
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM varijante WHERE NOMENID=? AND SIFRA=2", n1);
		// KOMPAK is read as a double, hence 6.0.
		assertEquals("KB-7|6.0", r.getStringAtCol("KATBROJ") + "|" + r.getDoubleAtCol("KOMPAK"));
		zatvori(f);
	}

	@Test
	void varijantaDrugogArtiklaKlikomNaKatBroj() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.varijante.artikla");
		polja(f, "txtBar", "9911");
		assertEquals(List.of(), provjeri(f, "txtSifra"));
		// A second barcode is typed after the screen loaded 9911. Validating by catalog number
		// must take the new article.
		polja(f, "txtBar", "9912", "txtSifra", "3", "txtKatBroj", "KB-9");
		assertEquals(List.of(), provjeri(f, "txtKatBroj"));
		assertEquals(List.of(), pritisni(f, "Upis"));
		// The variant is stored under 9912 (n2), not under 9911 the screen first loaded.
		assertEquals(1, broj("SELECT COUNT(*) FROM varijante WHERE NOMENID=? AND SIFRA=3 AND KATBROJ='KB-9'", n2));
		zatvori(f);
	}

	@Test
	void konsolidacijaArtikla() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.konsolidacija.artikla");
		polja(f, "txtSifra", "9911", "txtSifra1", "9912");
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals(1, broj("SELECT COUNT(*) FROM nomen_konsolidacija WHERE NOMENID=? AND NOMENID1=?", n1, n2));
		polja(f, "txtSifra", "9913", "txtSifra1", "9912");
		// 9912 is already consolidated under 9911, so linking it again under 9913 is refused.
		assertEquals(List.of("Artikal 9912 je već konsolidovan!"), pritisni(f, "Upis"));
		zatvori(f);
	}

	@Test
	void izmjenaArtikla() throws Exception {
		izmjena("registar.artikli_izmjena", "9921");
		// Old article 9911 now maps to new code 9921.
		assertEquals(9921, broj("SELECT NOVASIFRA FROM nomen_izmjena WHERE STNOMENID=?", n1));
	}

	@Test
	void izmjenaArtiklaDodatna() throws Exception {
		izmjena("servis.artikli_izmjena_dod", "9922");
		assertEquals(9922, broj("SELECT NOVASIFRA FROM nomen_izmjena_dod WHERE STNOMENID=?", n2));
	}

	/** Maps the old article (9911, then 9912 once 9911 is taken) in store 991 to aNova; Upis. */
	static void izmjena(String aKomanda, String aNova) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		polja(f, "txtSifras", "991");
		naziv(f, "txtSifras");
		provjeri(f, "txtSifranStara"); // proposes the first unmapped code
		// The servis command maps 9912, and the register command maps 9911.
		polja(f, "txtSifranStara", aKomanda.startsWith("servis") ? "9912" : "9911");
		naziv(f, "txtSifranStara");
		assertEquals(List.of(), provjeri(f, "txtSifranNova"));
		polja(f, "txtSifranNova", aNova);
		naziv(f, "txtSifranNova");
		assertEquals(List.of(), pritisni(f, "Upis"));
		zatvori(f);
	}

	@Test
	void specifikacijeArtikla() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.specifikacije.artikla");
		polja(f, "txtNomen", "9911", "txtBrKomPaketa", "10", "txtVrstaPalete", "EUR", "txtDatum", "14.12.2026", "txtOpis", "Spec");
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM nomenspec WHERE NOMENID=?", n1);
		assertEquals("10|EUR|14.12.2026", r.getStringAtCol("BROJ_KOM_PAKET") + "|" + r.getStringAtCol("VRSTA_PALETE") + "|" + r.getStringAtCol("DATUM"));
		// 9919 has no nomen row, so Upis is refused with the wrong-code message.
		polja(f, "txtNomen", "9919");
		assertEquals(List.of("Uneli ste pogrešnu šifru artikla!!"), pritisni(f, "Upis"));
		zatvori(f);
	}

	@Test
	void posebneAkcije() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.posebne_akcije");
		polja(f, "txtSifras", "991", "txtDatumOd", "01.03.2026", "txtDatumDo", "10.03.2026", "txtBar", "9911");
		naziv(f, "txtSifras");
		provjeri(f, "txtBar");
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM posebne_akcije WHERE SKLAID=? AND NOMENID=?", sklaid, n1);
		// With no kind chosen, the action is stored as 1 + 1 ZA 50% with rounding ###.#5.
		assertEquals("1 + 1 ZA 50%|###.#5", r.getStringAtCol("VRSTA") + "|" + r.getStringAtCol("ZAOKRUZIVANJE"));
		naEdt(() -> {
			((javax.swing.AbstractButton) clan(f, "radioVrsta2plus1Za1")).doClick();
			return null;
		});
		polja(f, "txtDatumOd", "05.03.2026", "txtDatumDo", "20.03.2026");
		// The new period (5–20 March) overlaps the stored one (1–10 March). It is refused, and the
		// message names the stored kind, not the one chosen.
		assertEquals(List.of("U ovom periodu postoji akcija za vrstu 1 + 1 ZA 50%!"), pritisni(f, "Upis"));
		zatvori(f);
	}

	@Test
	void dnevneAkcije() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.dnevne_akcije");
		polja(f, "txtSifras", "991", "txtDatum", "14.12.2026", "txtGrupa", "9911");
		naziv(f, "txtSifras", "txtGrupa");
		// Upis without a percent is refused.
		assertEquals(List.of("Unesite procenat!"), pritisni(f, "Upis"));
		polja(f, "txtProcenat", "15");
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT A.* FROM dnevna_akcija A JOIN grupa G ON G.ID=A.GRUPAID WHERE A.SKLAID=? AND G.SIFRA=9911", sklaid);
		// NOMENID 0: the daily action is for the whole group 9911, with no single article.
		assertEquals("15.0|14.12.2026|0", r.getDoubleAtCol("PROCENAT") + "|" + r.getStringAtCol("DATUM") + "|" + r.getIntAtCol("NOMENID"));
		zatvori(f);
	}

	@Test
	void pozicije() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.pozicije");
		polja(f, "txtSifraSkla", "991", "txtPolica", "3", "txtSprat", "B", "txtKutija", "7", "txtBarkod", "POZ-991");
		// Validating the ordinal proposes the next one; store 991 has no position yet, so it is 1.
		assertEquals(List.of(), provjeri(f, "txtRedniBroj"));
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM pozicija WHERE SKLAID=? AND BARKOD='POZ-991'", sklaid);
		assertEquals("3|B|1", r.getIntAtCol("POLICA") + "|" + r.getStringAtCol("SPRAT") + "|" + r.getIntAtCol("REDNIBROJ"));
		polja(f, "txtSifraSkla", "991", "txtPolica", "3", "txtSprat", "B", "txtKutija", "8", "txtBarkod", "POZ-991");
		// Another box with the same barcode is refused at validation, before Upis.
		assertEquals(List.of("Već postoji barkod u bazi."), provjeri(f, "txtRedniBroj"));
		zatvori(f);
	}

	@Test
	void pozicijeIzExcelaKadDrugoSkladisteImaIstuPoziciju(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception {
		int drugo = broj("SELECT ID FROM skla WHERE SIFRA=992");
		// Store 992 holds positions on shelf 5, floor C, boxes 1 and 3. Importing boxes 1 and 2 of
		// that shelf into store 991 must still add both rows.
		sql("INSERT INTO pozicija (SKLAID,POLICA,SPRAT,KUTIJA,BARKOD,REDNIBROJ) VALUES (?,5,'C',1,'9920501',1),(?,5,'C',3,'9920503',2)", drugo, drugo);
		JInternalFrame f = otvori(robno(), "registar.pozicije");
		polja(f, "txtSifraSkla", "991");
		RobnoImportTest.saFajlom(f, "Import pozicija EXCEL",
				RobnoImportTest.excel(dir.resolve("pozicije.xlsx"), new Object[] { 5, "C", 1, "9910501", 1 }, new Object[] { 5, "C", 2, "9910502", 2 }));
		assertEquals(2, broj("SELECT COUNT(*) FROM pozicija WHERE SKLAID=? AND POLICA=5 AND SPRAT='C'", sklaid));
		zatvori(f);
	}

	/** A sheet row's alphanumeric barcode (the screen allows one) is stored as it stands, and the rows after it still come in. */
	@Test
	void pozicijeIzExcelaSaSlovnimBarkodom(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception {
		int drugo = broj("SELECT ID FROM skla WHERE SIFRA=992");
		// The earlier import test's rows in store 992 are cleared, so only this import's rows are
		// counted.
		sql("DELETE FROM pozicija WHERE SKLAID=?", drugo);
		JInternalFrame f = otvori(robno(), "registar.pozicije");
		polja(f, "txtSifraSkla", "992");
		RobnoImportTest.saFajlom(f, "Import pozicija EXCEL", RobnoImportTest.excel(dir.resolve("pozicije.xlsx"),
				new Object[] { 6, "D", 1, "POZ-D1", 1 }, new Object[] { 6, "D", 2, "9920602", 2 }));
		assertEquals(2, broj("SELECT COUNT(*) FROM pozicija WHERE SKLAID=? AND BARKOD IN ('POZ-D1','9920602')", drugo));
		zatvori(f);
	}

	@Test
	void kloniranje() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.kloniranje");
		// Copies entry document UL 991 from store 991 to store 992.
		polja(f, "txtSifras", "991", "txtSifras1", "992", "txtVrprom", "UL", "txtDok_od", "991");
		naziv(f, "txtSifras", "txtSifras1", "txtVrprom");
		assertEquals(List.of("Prenos dokumenta sa skladišta: 991 na skladište: 992 je uspješno obavljen."), pritisni(f, "Nastavi"));
		CursorTableModel r = dok992("UL", 991);
		// The copy keeps the header's description, the article 9911 and the retail value 20 set in
		// podaci.
		assertEquals("Ulaz x3|9911|20.0", r.getStringAtCol("OPIS") + "|" + r.getIntAtCol("SIFRA") + "|" + r.getDoubleAtCol("IZNMALD"));
		// The same document already exists in store 992, so a second copy is refused.
		assertEquals(List.of("Taj dokument  već postoji."), pritisni(f, "Nastavi"));
		zatvori(f);
	}

	/** A transfer (PU) with its transfer store is copied once: the copy keeps PRSID 0, and a second copy is refused. */
	@Test
	void kloniranjePrenosaDvaput() throws Exception {
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('PU','Prenos ulaz','x3','U',1)");
		// Transfer PU 997 in store 991, with store 992 as its transfer store and one item of 2 x
		// 9911.
		int pu = dokument("PU", 997, "2026-12-02");
		sql("UPDATE promet SET PRSID=(SELECT ID FROM skla WHERE SIFRA=992) WHERE ID=?", pu);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD) VALUES (?,1,?,2,5,10)", pu, n1);
		try {
			JInternalFrame f = otvori(robno(), "servis.kloniranje");
			polja(f, "txtSifras", "991", "txtSifras1", "992", "txtVrprom", "PU", "txtPrs", "992", "txtDok_od", "997");
			naziv(f, "txtSifras", "txtSifras1", "txtVrprom");
			assertEquals(List.of("Prenos dokumenta sa skladišta: 991 na skladište: 992 je uspješno obavljen."), pritisni(f, "Nastavi"));
			// The copy shows up in store 992 as kind U2 with the same quantity, 2.
			assertEquals(2.0, dok992("U2", 997).getDoubleAtCol("KOL"), 1e-9);
			assertEquals(List.of("Taj dokument  već postoji."), pritisni(f, "Nastavi"));
			zatvori(f);
		} finally {
			// the store's other jobs average its entries: the transfer and its copy go
			sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE DOK=997 AND VRPROM IN ('PU','U2'))");
			sql("DELETE FROM promet WHERE DOK=997 AND VRPROM IN ('PU','U2')");
		}
	}

	@Test
	void izmjenaKorisnikaNaDokumentu() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.update_korisnik");
		polja(f, "txtSifras", "991", "txtVrprom", "UL", "txtDok", "991", "txtKorisnik", "1000000");
		naziv(f, "txtSifras", "txtVrprom");
		assertEquals(List.of("Izmjena korisnika je uspješno obavljena."), pritisni(f, "Nastavi"));
		// The item's user becomes 1000000.
		assertEquals(1000000, broj("SELECT SIFKOR FROM promets WHERE PROMETID=?", prometid));
		// Set back to 1 so the other tests still see the item as entered by user 1.
		sql("UPDATE promets SET SIFKOR=1 WHERE PROMETID=?", prometid);
		polja(f, "txtDok", "992");
		// UL 992 does not exist in store 991, so the job refuses.
		assertEquals(List.of("Ne postoji dokumetn pod tim brojem!"), pritisni(f, "Nastavi"));
		zatvori(f);
	}

	@Test
	void ispravkaNabavnihCijena() throws Exception {
		// PROSCENA is set to D on store 991 before the job runs. The figures checked below are
		// averages of the entries before each exit.
		sql("UPDATE skla SET PROSCENA='D' WHERE SIFRA=991");
		// UL 993 (2 December) and IZ 994 (3 December) come after UL 991 (1 December). So the
		// exit's average covers both entries of 9911.
		int ul = dokument("UL", 993, "2026-12-02"), iz = dokument("IZ", 994, "2026-12-03");
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,NABCEN,IZND) VALUES (?,1,?,4,4.5,18)", ul, n1);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,NABCEN,IZND,IZNMALD) VALUES (?,1,?,2,1,2,14)", iz, n1);
		JInternalFrame f = otvori(robno(), "servis.ispravka_nab_c");
		polja(f, "txtSifras", "991");
		naziv(f, "txtSifras");
		assertEquals(List.of(), pritisni(f, "Nastavi"));
		CursorTableModel r = redovi("SELECT * FROM promets WHERE PROMETID=?", iz);
		// the average of the entries before it: (10 + 18) / (4 + 4); its margin on 14 sold
		assertEquals("3.5|7.0|7.0|100.0", r.getDoubleAtCol("NABCEN") + "|" + r.getDoubleAtCol("IZND") + "|" + r.getDoubleAtCol("IZNRAZD") + "|" + r.getDoubleAtCol("RAZCEN"));
	}

	@Test
	void ispravkaNabavnihCijenaIzlazPrijeUlaza() throws Exception {
		sql("UPDATE skla SET PROSCENA='D' WHERE SIFRA=991");
		int iz = dokument("IZ", 996, "2026-11-30");
		// An exit of 9912 dated 30 November, before every entry of store 991, with a stored margin
		// of 50 that the job must clear.
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,NABCEN,IZND,IZNMALD,RAZCEN) VALUES (?,1,?,1,1,1,5,50)", iz, n2);
		JInternalFrame f = otvori(robno(), "servis.ispravka_nab_c");
		polja(f, "txtSifras", "991");
		naziv(f, "txtSifras");
		assertEquals(List.of(), pritisni(f, "Nastavi"));
		// no entry before it: no purchase value, and no margin over it
		CursorTableModel r = redovi("SELECT * FROM promets WHERE PROMETID=?", iz);
		assertEquals("0.0|0.0", r.getDoubleAtCol("IZND") + "|" + r.getDoubleAtCol("RAZCEN"));
	}

	static int dokument(String aVrsta, int aDok, String aDatum) {
		// A header in store 991 for the company's year. Returns its ID, found by store, kind and
		// number, so each test uses a number of its own.
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO) VALUES (?,?,?,?,?)", sklaid, Procedure.godina_preduzeca, aVrsta, aDok, aDatum);
		return broj("SELECT ID FROM promet WHERE SKLAID=? AND VRPROM=? AND DOK=?", sklaid, aVrsta, aDok);
	}

	/** Document aVrsta aDok of store 992 with its items and their article code. */
	static CursorTableModel dok992(String aVrsta, int aDok) {
		// P.OPIS and N.SIFRA let tests check the header's description and the article code next to
		// the item's columns.
		return redovi("SELECT P.OPIS, N.SIFRA, S.* FROM promet P JOIN promets S ON S.PROMETID=P.ID JOIN skla K ON K.ID=P.SKLAID"
				+ " JOIN nomen N ON N.ID=S.NOMENID WHERE K.SIFRA=992 AND P.VRPROM=? AND P.DOK=?", aVrsta, aDok);
	}

	@Test
	void dopunaPrometa() throws Exception {
		sql("INSERT INTO smjena (SIFRA,NAZIV,OD,DO) VALUES (9,'Smjena x3',7,15)");
		// Sale GR 995 on 5 December in shift 9 (7 to 15), with one item of 3 x 9911 at 5.
		int gr = dokument("GR", 995, "2026-12-05");
		sql("UPDATE promet SET SMJENA=9, OPIS='Kasa x3' WHERE ID=?", gr);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD) VALUES (?,1,?,3,5,15)", gr, n1);
		JInternalFrame f = otvori(robno(), "servis.dopuna_prometa");
		// Supplements store 992 with 3 of article 9911 from store 991's shift-9 sale on that day.
		polja(f, "txtSifras", "991", "txtSifrasd", "992", "txtSmjena", "9", "txtDatum", "05.12.2026", "txtBar", "9911", "txtKol", "3");
		naziv(f, "txtSifras", "txtSifrasd", "txtSmjena");
		assertEquals(List.of("Dopuna je gotova."), pritisni(f, "Dopuna po artiklu"));
		CursorTableModel r = dok992("GR", 995);
		// The sale's description, article, quantity 3 and value 15 arrive in store 992.
		assertEquals("Kasa x3|9911|15.0|3.0", r.getStringAtCol("OPIS") + "|" + r.getIntAtCol("SIFRA") + "|" + r.getDoubleAtCol("IZNMALD") + "|" + r.getDoubleAtCol("KOL"));
		// the sale's only line moves with its header: no empty header stays in store 991
		assertEquals(0, broj("SELECT COUNT(*) FROM promet WHERE SKLAID=? AND VRPROM='GR' AND DOK=995", sklaid));
		zatvori(f);
	}

	@Test
	void istorijaArtikla() throws Exception {
		// The history row takes 9911's ID with the old name, so it reads as an earlier state of
		// the same article.
		sql("INSERT INTO nomen_istorija (ID,SIFRAP,SIFRA,NAZIV,JM,AKCIJA,DATUM,DATUM_U,SIFKOR) VALUES (?,?,9911,'Stari naziv','kom','I',NOW(),NOW(),1)", n1, p);
		JInternalFrame f = otvori(robno(), "servis.istorija_artikla");
		polja(f, "txtBarOd", "9911", "txtBarDo", "9911");
		pritisni(f, "Istorija artikla");
		String s = pregled(); // the article as entered, then its change by admin
		// Row 1 is the article as it stands, marked Upisano. Row 2 is the old name, with admin as
		// the user.
		assertTrue(s.matches(".*\\|1\\|9911\\|Artikal 9911\\|.*\\|Upisano\\|.*\\|2\\|9911\\|Stari naziv\\|.*\\|admin\\|.*"), s);
		zatvori(f);
	}

	@Test
	void istorijaArtiklaBezKrajnjegDatuma() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.istorija_artikla");
		// Only the start of the entry period is given; the end stays empty.
		polja(f, "txtBarOd", "9911", "txtBarDo", "9911", "txtDatumUnosaOd", "01.12.2026 u 00:00:00");
		pritisni(f, "Istorija artikla"); // an open end date is no error
		zatvoriPreglede();
		zatvori(f);
	}

	@Test
	void pregledPoKorisniku() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.izv_korisnik");
		polja(f, "txtSifras", "991", "txtDokOd", "991", "txtDokDo", "991", "txtKorisnik", "admin");
		naziv(f, "txtSifras");
		pritisni(f, "Pregled po korisniku");
		String s = pregled(); // the item entered by admin, then the one admin deleted
		// Row 1 is the live item of UL 991 with quantity 4, price 5 and value 20. Row 2 is the
		// deleted 9912 at 6, both by admin.
		assertTrue(s.contains("|1|UL|991||1|9911|Artikal 9911|4.0|5.0|0.0|20.0|admin|") && s.contains("|2|9912|Artikal 9912|1.0|6.0|0.0|6.0| ||admin|"), s);
		zatvori(f);
	}

	@Test
	void obrisaneStavke() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.izv_obrisano");
		polja(f, "txtSifras", "991", "txtDatumOd", "01.12.2026", "txtDatumDo", "31.12.2026");
		naziv(f, "txtSifras");
		pritisni(f, "Obrisane stavke po korisniku");
		String s = pregled();
		// Only the deleted 9912 item of December is listed. No second document line follows it.
		assertTrue(s.contains("|1|UL|991||2|9912|Artikal 9912|1.0|6.0|0.0|0.0|6.0|admin|") && !s.contains("|2|UL|"), s);
		zatvori(f);
	}

	@Test
	void deklaracijePoArtiklima() throws Exception {
		JInternalFrame f = otvori(robno(), "deklaracije.dekl_nomen");
		polja(f, "txtSifras", "991");
		naziv(f, "txtSifras");
		assertEquals(List.of(), provjeri(f, "txtBar"));
		polja(f, "txtBar", "9911", "txtBroj", "2");
		assertEquals(List.of(), pritisni(f, "Upis"));
		// The count of 2 entered gives two label rows for 9911.
		assertEquals(2, ((CursorTableModel) clan(f, "naljepnice")).getRowCount());
		pritisni(f, "Štampa", "Štampa deklaracija - 8 redova x 3 kolone");
		String s = pregled();
		assertTrue(s.contains("|1|9911|Artikal 9911|kom|") && s.contains("|2|9911|Artikal 9911|kom|"), s);
		zatvori(f);
	}

	@Test
	void deklaracijePoKalkulaciji() throws Exception {
		JInternalFrame f = otvori(robno(), "deklaracije.dekl_kalk");
		polja(f, "txtSifras", "991", "txtVrprom", "UL", "txtDok", "991");
		naziv(f, "txtSifras", "txtVrprom");
		naEdt(() -> {
			((javax.swing.JCheckBox) clan(f, "txtCheckV")).setSelected(true);
			return null;
		});
		assertEquals(List.of(), pritisni(f, "Upis"));
		pritisni(f, "Štampa", "Štampa deklaracija - 8 redova x 3 kolone");
		String s = pregled();
		// 2.5 and 5.0 are the item's purchase and retail prices from podaci.
		assertTrue(s.contains("|1|9911|Artikal 9911|kom|2.5|5.0|") && !s.contains("|2|9911|"), s); // one label an item
		zatvori(f);
	}
}
