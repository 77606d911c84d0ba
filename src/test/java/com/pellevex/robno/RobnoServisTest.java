/*
 * Drives the Robno service screens end to end against the database: each test opens a screen by
 * its command, fills or types into its fields, presses a button, and checks both the messages
 * returned and the rows written. The setup in podaci first runs cisti to remove leftovers, then
 * seeds fixed codes (salesman 9971, warehouses 971–973, customer 9971, kinds UL and IZ, articles
 * 9971 and 9972) and keeps their ids in static fields. Those fields are read by the tests and by
 * dokument, which builds one-item documents on a fixed day. Tests that add options or flip flags
 * undo them in finally blocks, and cisti runs again after all tests.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.browse.BrowseListener;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Robno's Servis entries (options, registers of devices and hosts, histories), each from its screen. */
class RobnoServisTest extends RobnoTestBase {

	/**
	 * Set once in podaci before any test: p is the running company's code, sklaid the id of
	 * warehouse 971, n1 and n2 the ids of articles 9971 and 9972.
	 */
	static int p, sklaid, n1, n2;

	@BeforeAll
	static void podaci() throws Exception {
		zatvoriEkrane();
		// Every seeded row that carries SIFRAP uses the company code of the running program, so
		// the screens see it as their own data.
		p = Procedure.sifra_preduzeca;
		// Runs before seeding as well as after all tests, so rows left by an earlier run under the
		// same fixed codes do not make the inserts below duplicate them.
		cisti();
		sql("INSERT INTO putnik (SIFRA,NAZIV) VALUES (9971,'Komercijalista x7')");
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,971,'Skladište x7','V')", p);
		// The ID is generated by the database, so it is read back by the warehouse code.
		sklaid = broj("SELECT ID FROM skla WHERE SIFRA=971");
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,972,'Drugo x7','V'),(?,973,'Test x7','V')", p, p);
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV) VALUES (?,9971,'Kupac x7')", p);
		// IGNORE keeps existing UL and IZ kinds; cisti deletes only kinds whose NAZIV1 is 'x7', so
		// kinds that existed before are left in place.
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('UL','Ulaz','x7','U',1),('IZ','Izlaz','x7','I',1)");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM) VALUES (?,9971,'Artikal x7','kom'),(?,9972,'Sirovina x7','kg')", p, p);
		n1 = broj("SELECT ID FROM nomen WHERE SIFRA=9971");
		n2 = broj("SELECT ID FROM nomen WHERE SIFRA=9972");
	}

	/** The folders (of the programs' fixed paths, made by a test in the working directory) that are empty are removed. */
	static void obrisiPrazne(Path... aFolderi) throws java.io.IOException {
		// deleteIfExists removes a directory only when it is empty; a non-empty one raises
		// DirectoryNotEmptyException, which is swallowed. Callers pass a child before its parent,
		// so the parent is emptied first.
		for (Path f : aFolderi)
			try {
				Files.deleteIfExists(f);
			} catch (java.nio.file.DirectoryNotEmptyException e) {
				// it holds more than the test made
			}
	}


	@AfterAll
	static void cisti() {
		// One subquery shared by every table keyed by an article id; its range 9971–9979 also
		// covers articles 9973 and 9974, which individual tests create.
		String N = " IN (SELECT ID FROM nomen WHERE SIFRA BETWEEN 9971 AND 9979)";
		// Child tables come first and skla and nomen come last, because many deletes find their
		// rows through subqueries on skla and nomen; deleting those two earlier would make the
		// subqueries match nothing and leave rows behind. promets likewise goes before promet for
		// the same reason.
		for (String s : new String[] { "androiduedjaji WHERE KOMERCIJALISTA=9971 OR UREDJAJ LIKE 'x7%'",
				"androidprivilegije WHERE KOMERCIJALISTA=9971", "opcijepom WHERE SIFRA IN (9971,202)",
				"cenovnik WHERE NOMENID" + N, "cenovnik_istorija WHERE NOMENID" + N, "komt_cena WHERE NOMENID" + N,
				"komt_cena_istorija WHERE NOMENID" + N, "bar_kod WHERE NOMENID" + N, "bar_kod_istorija WHERE NOMENID" + N, "sastav WHERE PROIZVODID" + N,
				"sastav_istorija WHERE PROIZVODID" + N, "normrada WHERE PROIZVODID" + N, "normrada_istorija WHERE PROIZVODID" + N, "sajt_host WHERE HOST='127.0.0.1'",
				"putnik WHERE SIFRA=9971", "smjena WHERE NAZIV='Smjena x7'", "proizvodi_rn WHERE OPIS='Proizvodnja x7'", "radnal WHERE BROJ=71 AND OPIS='x7'", "nomenv WHERE SIFRA='99730'", "mail_podsjetnik WHERE RBR=9971", "mail_podsjetnik_dan WHERE RBR=9971", "nomen_veza WHERE OPIS='Veza x7'", "isporuka WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=971)",
				"rampe WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=971)", "predrac WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=971)",
				"limit_dok WHERE DOK=55", "ponovi_prepis WHERE SKLADISTE=971",
				"promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA IN (971,972,973)))",
				"promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA IN (971,972,973))", "komt WHERE SIFRA=9971", "vrsta WHERE NAZIV1='x7'",
				"skla WHERE SIFRA IN (971,972,973)", "nomen WHERE SIFRA BETWEEN 9971 AND 9979" })
			DataDoCode.izvrsiKod("DELETE FROM " + s, List.of());
		// Options 9971 and 202 may have been removed above, so the cached options are reloaded to
		// match the table.
		Opcija.ucitajPonovoOpcije();
	}

	@Test
	void androidUredjaji() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.android_uredjaji");
		// The device id starts with x7, so cisti's LIKE 'x7%' condition removes it.
		polja(f, "txtAndroidUredjaj", "x7-356938035643809", "txtKomercijalista", "9971");
		naziv(f, "txtKomercijalista");
		// An empty list means the save showed no message.
		assertEquals(List.of(), pritisni(f, "Upis"));
		// SVI_KOMITENTI is not filled on the screen, and the saved row holds 'N' for it.
		assertEquals("9971|N", redovi("SELECT CONCAT(KOMERCIJALISTA,'|',SVI_KOMITENTI) FROM androiduedjaji WHERE UREDJAJ='x7-356938035643809'")
				.getStringAtCol(0, 0));
		zatvori(f);
	}

	@Test
	void androidUredjajiPrekoLimita() throws Exception {
		// Gives salesman 9971 a device, so it is among the counted salesmen.
		sql("INSERT INTO androiduedjaji (UREDJAJ,KOMERCIJALISTA) VALUES ('x7-1',9971)");
		// The limit in option 202 is set to the number of distinct salesmen that already have
		// devices, so the limit is already reached and one more device is refused.
		sql("INSERT INTO opcijepom (SIFRA,NAZIV,OPCIJA,IZNOS) VALUES (202,'ANDROID','D',?)",
				broj("SELECT COUNT(DISTINCT KOMERCIJALISTA) FROM androiduedjaji"));
		// The screen reads the option from the cache, so the cache must be reloaded after the
		// insert.
		Opcija.ucitajPonovoOpcije();
		try {
			JInternalFrame f = otvori(robno(), "servis.android_uredjaji");
			polja(f, "txtAndroidUredjaj", "x7-2", "txtKomercijalista", "9971");
			naziv(f, "txtKomercijalista");
			assertEquals(List.of("Prešli ste limit za broj uređaja, molimo kontaktirajte administratora!"), pritisni(f, "Upis"));
			assertEquals(0, broj("SELECT COUNT(*) FROM androiduedjaji WHERE UREDJAJ='x7-2'"));
			zatvori(f);
		} finally {
			sql("DELETE FROM opcijepom WHERE SIFRA=202");
			Opcija.ucitajPonovoOpcije();
		}
	}

	@Test
	void androidPrivilegija() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.android_privilegija");
		polja(f, "txtKomercijalista", "9971", "txtSkladiste", "971");
		naziv(f, "txtKomercijalista", "txtSkladiste");
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals(1, broj("SELECT COUNT(*) FROM androidprivilegije WHERE KOMERCIJALISTA=9971 AND SKLAID=?", sklaid));
		zatvori(f);
	}

	@Test
	void androidPrivilegijaBezSkladista() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.android_privilegija");
		// No warehouse 979 is seeded, so the code is invalid.
		polja(f, "txtKomercijalista", "9971", "txtSkladiste", "979");
		naziv(f, "txtKomercijalista", "txtSkladiste");
		assertEquals(List.of("Unesite ispravnu šifru skladista."), pritisni(f, "Upis"));
		zatvori(f);
	}

	@Test
	void serverHost() throws Exception {
		// Clears the company's host rows first, so the read below finds only the row this save
		// writes.
		sql("DELETE FROM sajt_host WHERE SIFRAP=?", p);
		JInternalFrame f = otvori(robno(), "servis.server_host");
		polja(f, "txtHost", "127.0.0.1", "txtPort", "3307", "txtBaza", "sajt", "txtUser", "web", "txtPassword", "tajna");
		assertEquals(List.of("Podaci su sačuvani."), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM sajt_host WHERE SIFRAP=?", p);
		assertEquals("127.0.0.1|3307|sajt|web|tajna", r.getStringAtCol("HOST") + "|" + r.getStringAtCol("PORT") + "|"
				+ r.getStringAtCol("BAZA") + "|" + r.getStringAtCol("USERNAME") + "|" + r.getStringAtCol("PASSWORD"));
		// With the host emptied, the same button is refused with a validation message.
		polja(f, "txtHost", "");
		assertEquals(List.of("Unesite host servera."), pritisni(f, "Upis"));
		zatvori(f);
	}

	@Test
	void opcije() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.opcije");
		polja(f, "txtSifra", "9971", "txtNaziv", "Opcija x7", "txtOpcija", "D", "txtOpis", "opis", "txtIznos", "2.5");
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM opcijepom WHERE SIFRA=9971");
		assertEquals("Opcija x7|D|2.5", r.getStringAtCol("NAZIV") + "|" + r.getStringAtCol("OPCIJA") + "|" + r.getDoubleAtCol("IZNOS"));
		// The new value is visible through Opcija right after saving, which shows that saving
		// reloads the options.
		assertTrue(Opcija.vrednostDouble(9971) == 2.5, "the options are read again");
		// A code of 0 counts as missing.
		polja(f, "txtSifra", "0");
		assertEquals(List.of("Unesite šifru opcije."), pritisni(f, "Upis"));
		zatvori(f);
	}

	@Test
	void istorijaCijena() throws Exception {
		// A current price of 12 and one history row with 11, so the report is expected to list two
		// rows.
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA,SIFKOR,DATUM_U) VALUES (?,?,?,10,12,1,NOW())", sklaid,
				Procedure.godina_preduzeca, n1);
		sql("INSERT INTO cenovnik_istorija (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA,SIFKOR,DATUM,DATUM_U,AKCIJA) VALUES (?,?,?,9,11,1,NOW(),NOW(),'I')",
				sklaid, Procedure.godina_preduzeca, n1);
		// The command name is built with Nazivi.cijena(false), the same word the screen's command
		// uses.
		JInternalFrame f = otvori(robno(), "servis.istorija_" + Nazivi.cijena(false));
		polja(f, "txtSifras", "971");
		CursorTableModel t = izvjestaj(f, "IstorijaCijena");
		assertEquals(2, t.getRowCount());
		assertEquals("11|12", kolona(t, "PRODCENA"));
		// From 9972 to 9971 is a descending range, which is refused.
		polja(f, "txtSifras", "971", "txtBarOd", "9972", "txtBarDo", "9971");
		// The report action is called directly and wrapped in radi, so its message comes back as a
		// list.
		assertEquals(List.of("Šifru artikla (DO) mora biti veća od šifre (OD) artikla."),
				radi(() -> ((UnosFrame) f).printPressed(new JButton("x"), "x", "IstorijaCijena")));
		zatvori(f);
	}

	@Test
	void nomenVeza() throws Exception {
		JInternalFrame f = otvori(robno(), "unos.nomen_veza");
		// reaching the code and the row number proposes the first free ones; the user types over them
		Thread.sleep(500);
		kucaj(f, "txtSifra", "9971", "txtOpis", "Veza x7", "txtRbr", "1", "txtSifran", "9971");
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals("Veza x7|" + n1, redovi("SELECT CONCAT(OPIS,'|',NOMENID) FROM nomen_veza WHERE SIFRA=9971 AND RBR=1").getStringAtCol(0, 0));
		// Row number 0 is treated as not entered.
		polja(f, "txtRbr", "0");
		assertEquals(List.of("Redni broj je neophodno unijeti!"), pritisni(f, "Upis"));
		zatvori(f);
	}

	@Test
	void rampe() throws Exception {
		// the user is the head of the warehouse; two orders (ZN) of it and its ramp 1
		sql("UPDATE skla SET KORISNIK=? WHERE ID=?", Procedure.kor_javna, sklaid);
		sql("INSERT INTO predrac (GODINA,SKLAID,DOK,VRPROM) VALUES (?,?,5,'ZN'),(?,?,6,'ZN')", Procedure.godina_preduzeca, sklaid,
				Procedure.godina_preduzeca, sklaid);
		sql("INSERT INTO rampe (SKLAID,SIFRA,NAZIV) VALUES (?,1,'Rampa x7')", sklaid);
		JInternalFrame f = otvori(robno(), "unos.rampe");
		// Document 5 is booked on ramp 1 at 9:30.
		polja(f, "txtSifras", "971", "txtDok", "5", "txtRampa", "1", "txtDatumIspor", "15.12.2026", "txtIsporukaSat", "9", "txtIsporukaMin", "30");
		naziv(f, "txtSifras");
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT I.* FROM isporuka I JOIN predrac P ON P.ID=I.PREDRACID WHERE P.SKLAID=? AND P.DOK=5", sklaid);
		// RAMPAID holds the generated id of the ramp row, not the ramp code 1, so the expected
		// value is looked up.
		assertEquals("15.12.2026|9|30|" + broj("SELECT ID FROM rampe WHERE SKLAID=?", sklaid), r.getStringAtCol("DATUM_ISTOVARA") + "|"
				+ r.getIntAtCol("ISTOVAR_SAT") + "|" + r.getIntAtCol("ISTOVAR_MIN") + "|" + r.getIntAtCol("RAMPAID"));
		// Document 6 asks for the same ramp, day and time, so it is refused with the message
		// asking for another time.
		polja(f, "txtSifras", "971", "txtDok", "6", "txtRampa", "1", "txtDatumIspor", "15.12.2026", "txtIsporukaSat", "9", "txtIsporukaMin", "30");
		assertEquals(List.of("Unesite drugo vreme."), pritisni(f, "Upis"));
		zatvori(f);
	}

	@Test
	void odobravanjeLimita() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.limit");
		// The document number is left empty first to get the validation message.
		polja(f, "txtSifras", "971", "txtVrprom", "IZ", "txtKomt", "9971", "txtDok", "");
		naziv(f, "txtSifras", "txtVrprom", "txtKomt");
		assertEquals(List.of("Broj dokumenta je neophodno " + Nazivi.unijeti(false) + "."), pritisni(f, "Odobri limit"));
		polja(f, "txtDok", "55");
		assertEquals(List.of("Limit je odobren za komitenta 9971 - Kupac x7 na dokumentu broj 55."), pritisni(f, "Odobri limit"));
		// The approval row is keyed by warehouse id, kind IZ, document 55 and the customer's id,
		// which is looked up because the screen takes the code.
		assertEquals(1, broj("SELECT COUNT(*) FROM limit_dok WHERE SKLAID=? AND VRPROM='IZ' AND DOK=55 AND KOMTID=?", sklaid,
				broj("SELECT ID FROM komt WHERE SIFRA=9971")));
	}

	@Test
	void ponoviPrenosRacuna() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.update_izmjena_dokumenta");
		polja(f, "txtSifras", "971", "txtVrprom", "IZ", "txtDok", "");
		naziv(f, "txtSifras", "txtVrprom");
		// Without a document number the job stops with a prompt.
		assertEquals(List.of("Unesite dokument."), pritisni(f, "Nastavi"));
		polja(f, "txtDok", "12");
		assertEquals(List.of("Dokument je označen za prebacivanje u centralu."), pritisni(f, "Nastavi"));
		// The row holds the warehouse code 971, not its id, which is why cisti deletes it by
		// SKLADISTE=971.
		assertEquals(1, broj("SELECT COUNT(*) FROM ponovi_prepis WHERE SIFRAP=? AND SKLADISTE=971 AND VRPROM='IZ' AND DOK=12", p));
		zatvori(f);
	}

	@Test
	void provjeraTestDokumenata() throws Exception {
		// Warehouse 973 is the one the check empties; document 32 in warehouse 971 is the control.
		int s3 = broj("SELECT ID FROM skla WHERE SIFRA=973");
		int d = dokument(s3, "IZ", 31, 2, 0, 0);
		int drugi = dokument(sklaid, "IZ", 32, 1, 0, 0);
		JInternalFrame f = otvori(robno(), "servis.provjera_dokumenta");
		polja(f, "txtSifras", "979");
		assertEquals(List.of("Unesite ispravnu šifru skladišta."), pritisni(f, "Nastavi"));
		polja(f, "txtSifras", "973");
		naziv(f, "txtSifras");
		// A confirmation is answered and then the success message follows.
		assertEquals(List.of("Da li ste sigurni?", "Uspješno."), pritisni(f, "Nastavi"));
		// the items of the test warehouse's documents are gone, those of other warehouses stay
		assertEquals("0|1", broj("SELECT COUNT(*) FROM promets WHERE PROMETID=?", d) + "|" + broj("SELECT COUNT(*) FROM promets WHERE PROMETID=?", drugi));
		zatvori(f);
	}

	@Test
	void kloniranjeIzlaza() throws Exception {
		// Sale 71 in warehouse 971: 3 units at a sale price of 4.5.
		dokument(sklaid, "IZ", 71, 3, 0, 4.5);
		JInternalFrame f = otvori(robno(), "servis.kloniranje_izlaza");
		polja(f, "txtSifras", "971", "txtSifras1", "972", "txtDok_od", "71");
		naziv(f, "txtSifras", "txtSifras1");
		assertEquals(List.of("Prenos dokumenta sa skladišta: 971 na skladište: 972 je uspješno obavljen."), pritisni(f, "Nastavi"));
		// the sale is copied to the other warehouse, as a sale and as a receipt
		for (String v : new String[] { "IZ", "UL" })
			assertEquals(3.0, redovi("SELECT SUM(S.KOL) FROM promet P JOIN promets S ON S.PROMETID=P.ID JOIN skla K ON K.ID=P.SKLAID "
					+ "WHERE K.SIFRA=972 AND P.VRPROM=? AND P.DOK=71", v).getDoubleAtCol(0, 0), 1e-9, v);
		// A second press finds document 71 already in warehouse 972 and is refused; the message is
		// matched as shown, including its double space.
		assertEquals(List.of("Taj dokument  već postoji."), pritisni(f, "Nastavi"));
		zatvori(f);
	}

	@Test
	void ispravkaNabavnihCijena() throws Exception {
		// The warehouse is set to PROSCENA 'N' before the receipt and the sale are made.
		sql("UPDATE skla SET PROSCENA='N' WHERE ID=?", sklaid);
		// Receipt 81 of 10 units at a purchase price of 4.
		dokument(sklaid, "UL", 81, 10, 4, 0);
		// Sale 82 of 2 units at a sale price of 6, with no purchase price.
		int izlaz = dokument(sklaid, "IZ", 82, 2, 0, 6);
		// The sale is moved a day after the receipt, so the receipt comes before it.
		sql("UPDATE promet SET DPO='2026-12-02' WHERE ID=?", izlaz);
		JInternalFrame f = otvori(robno(), "servis.ispravka_neprosjecno_nab_c");
		// An empty warehouse code is refused first.
		polja(f, "txtSifras", "");
		assertEquals(List.of("Unesite šifru skladišta!"), pritisni(f, "Nastavi"));
		polja(f, "txtSifras", "971");
		assertEquals(List.of(), pritisni(f, "Nastavi"));
		// the sale takes the purchase price of the receipt before it
		CursorTableModel r = redovi("SELECT * FROM promets WHERE PROMETID=?", izlaz);
		// Purchase price 4; IZND is 2 × 4 = 8; IZNRAZD is 4, which matches the sale value 2 × 6 =
		// 12 minus 8.
		iznosi(r, "NABCEN", 4, "IZND", 8, "IZNRAZD", 4);
	}

	@Test
	void azuriranjeDokumenata() throws Exception {
		// till receipts (GR) 1 before the date, 5 and 9 of the shifts from it on
		int[] id = { dokument(sklaid, "GR", 1, 1, 0, 2), dokument(sklaid, "GR", 5, 1, 0, 2), dokument(sklaid, "GR", 9, 1, 0, 2) };
		// Document 1 is moved to the day before the from-date, so it stays out of the renumbering.
		sql("UPDATE promet SET DPO='2026-11-30' WHERE ID=?", id[0]);
		// Only 5 and 9 belong to a shift.
		sql("UPDATE promet SET SMJENA=1 WHERE ID IN (?,?)", id[1], id[2]);
		JInternalFrame f = otvori(robno(), "servis.azuriranje_dok");
		polja(f, "txtSifras", "971", "txtDatumod", "");
		naziv(f, "txtSifras");
		// Without a start date the job asks for one.
		assertEquals(List.of("Unesite početni datum za dopunu."), pritisni(f, "Nastavi"));
		// The from-date is the same day that dokument uses.
		polja(f, "txtDatumod", "01.12.2026");
		assertEquals(List.of("AŽURIRANJE JE ZAVRŠENO."), pritisni(f, "Nastavi"));
		// numbered on from the last number before the date
		assertEquals("1|2|3", broj("SELECT DOK FROM promet WHERE ID=?", id[0]) + "|" + broj("SELECT DOK FROM promet WHERE ID=?", id[1]) + "|"
				+ broj("SELECT DOK FROM promet WHERE ID=?", id[2]));
		zatvori(f);
	}

	@Test
	void azuriranjeDokumenataOdDatumaNadalje() throws Exception {
		// store 973: 1 and 4 before the date; 7 on it and 5 after it of the shifts; 9 on it without a shift
		int s3 = broj("SELECT ID FROM skla WHERE SIFRA=973");
		// Numbers 1, 4, 7, 5 and 9 in that order of ids, all on dokument's day at first.
		int[] id = { dokument(s3, "GR", 1, 1, 0, 2), dokument(s3, "GR", 4, 1, 0, 2), dokument(s3, "GR", 7, 1, 0, 2), dokument(s3, "GR", 5, 1, 0, 2),
				dokument(s3, "GR", 9, 1, 0, 2) };
		// Number 1 goes two days before the from-date and number 4 one day before, so 4 is the
		// highest number before it.
		sql("UPDATE promet SET DPO='2026-11-29' WHERE ID=?", id[0]);
		sql("UPDATE promet SET DPO='2026-11-30' WHERE ID=?", id[1]);
		// Number 5 moves to the day after the from-date, while 7 stays on it.
		sql("UPDATE promet SET DPO='2026-12-02' WHERE ID=?", id[3]);
		// Only 7 and 5 belong to a shift; 9 stays without one.
		sql("UPDATE promet SET SMJENA=1 WHERE ID IN (?,?)", id[2], id[3]);
		JInternalFrame f = otvori(robno(), "servis.azuriranje_dok");
		polja(f, "txtSifras", "973", "txtDatumod", "01.12.2026");
		naziv(f, "txtSifras");
		assertEquals(List.of("AŽURIRANJE JE ZAVRŠENO."), pritisni(f, "Nastavi"));
		// numbered on from the highest number before the date, every date from it on; the one without a shift keeps its number
		assertEquals("5|6|9", broj("SELECT DOK FROM promet WHERE ID=?", id[2]) + "|" + broj("SELECT DOK FROM promet WHERE ID=?", id[3]) + "|"
				+ broj("SELECT DOK FROM promet WHERE ID=?", id[4]));
		zatvori(f);
	}

	@Test
	void azuriranjeNeDiraDokumentBezSmjene() throws Exception {
		// store 972: 7 on the date without a shift, 7 again the day after with one; only the latter is renumbered
		int s2 = broj("SELECT ID FROM skla WHERE SIFRA=972");
		// The second document is created as 8, because dokument reads the new id back by
		// warehouse, kind and number and could not tell two 7s apart; it is changed to 7
		// afterwards.
		int[] id = { dokument(s2, "GR", 7, 1, 0, 2), dokument(s2, "GR", 8, 1, 0, 2) };
		// The second document gets number 7, a later day and shift 1, so both documents carry
		// number 7.
		sql("UPDATE promet SET DOK=7, DPO='2026-12-02', SMJENA=1 WHERE ID=?", id[1]);
		JInternalFrame f = otvori(robno(), "servis.azuriranje_dok");
		polja(f, "txtSifras", "972", "txtDatumod", "01.12.2026");
		naziv(f, "txtSifras");
		assertEquals(List.of("AŽURIRANJE JE ZAVRŠENO."), pritisni(f, "Nastavi"));
		// Only the shiftless document's number is checked.
		assertEquals(7, broj("SELECT DOK FROM promet WHERE ID=?", id[0]));
		zatvori(f);
	}

	@Test
	void istorijaCijenaZaKomitenta() throws Exception {
		int k = broj("SELECT ID FROM komt WHERE SIFRA=9971");
		// The current customer price is 7 and the history row has 6; the report should list both.
		sql("INSERT INTO komt_cena (KOMTID,NOMENID,CIJENA,SIFKOR,DATUM_U) VALUES (?,?,7,1,NOW())", k, n1);
		sql("INSERT INTO komt_cena_istorija (KOMTID,NOMENID,CIJENA,SIFKOR,DATUM,DATUM_U,AKCIJA) VALUES (?,?,6,1,NOW(),NOW(),'I')", k, n1);
		JInternalFrame f = otvori(robno(), "servis.istorija_komt_" + Nazivi.cijena(false));
		polja(f, "txtSifrak", "9971");
		naziv(f, "txtSifrak");
		CursorTableModel t = izvjestaj(f, "IstorijaCijenaZaKomitente");
		assertEquals("6|7", kolona(t, "CIJENA"));
		zatvori(f);
	}

	@Test
	void istorijaKatbrojBarkod() throws Exception {
		// The current code is x7-200 and the history row has x7-100; both start with x7, so the
		// test names are easy to pick out.
		sql("INSERT INTO bar_kod (KOD,NOMENID,VRSTA,SIFKOR,DATUM_U) VALUES ('x7-200',?,'B',1,NOW())", n1);
		sql("INSERT INTO bar_kod_istorija (KOD,NOMENID,VRSTA,SIFKOR,DATUM,DATUM_U,AKCIJA) VALUES ('x7-100',?,'B',1,NOW(),NOW(),'B')", n1);
		assertEquals("x7-100|x7-200", artikal9971("servis.istorija_katbroj_barkod", "IstorijaKatbrojBarkod", "KOD"));
	}

	@Test
	void istorijaSastavnice() throws Exception {
		// The current component quantity for product n1 with component n2 is 0.5; the history row
		// has 0.4.
		sql("INSERT INTO sastav (SIFRAP,PROIZVODID,NOMENID,RBR,KOLICINA,KOL,SIFKOR,DATUM_U) VALUES (?,?,?,1,1,0.5,1,NOW())", p, n1, n2);
		sql("INSERT INTO sastav_istorija (SIFRAP,PROIZVODID,NOMENID,RBR,KOLICINA,KOL,SIFKOR,DATUM,DATUM_U,AKCIJA) VALUES (?,?,?,1,1,0.4,1,NOW(),NOW(),'I')",
				p, n1, n2);
		assertEquals("0.4|0.5", artikal9971("servis.istorija_sastavnice", "IstorijaSastavnica", "KOL"));
	}

	@Test
	void istorijaNormativaRada() throws Exception {
		// The current norm is 12 and the history row has 10.
		sql("INSERT INTO normrada (SIFRAP,PROIZVODID,RBR,KOL,NORMA,VREME,SIFKOR,DATUM_U) VALUES (?,?,1,1,12,5,1,NOW())", p, n1);
		sql("INSERT INTO normrada_istorija (SIFRAP,PROIZVODID,RBR,KOL,NORMA,VREME,SIFKOR,DATUM_U,AKCIJA) VALUES (?,?,1,1,10,5,1,NOW(),'I')", p, n1);
		assertEquals("10|12", artikal9971("servis.istorija_normativa_rada", "IstorijaNormativaRada", "NORMA"));
	}

	/** The class names of the screens of app that are not among aPrije; they are closed. */
	static List<String> nove(com.pellevex.basetools.Application app, List<JInternalFrame> aPrije) throws Exception {
		// Runs on the event thread because it reads and disposes Swing frames. Each frame opened
		// since aPrije is named and disposed, so a check leaves no extra screen behind.
		return naEdt(() -> {
			List<String> n = new java.util.ArrayList<>();
			for (JInternalFrame x : app.getDesktop().getAllFrames())
				if (!aPrije.contains(x)) {
					n.add(x.getClass().getSimpleName());
					x.dispose();
				}
			return n;
		});
	}

	/** The phase list (F1 on Faza, bound to the product as the focus reaches it): its Registar button opens the phases' register. */
	@Test
	void istorijaNormativaRadaRegistarFaza() throws Exception {
		// The same app is used for the frame snapshot below and for the nove check.
		var app = robno();
		JInternalFrame f = otvori(app, "servis.istorija_normativa_rada");
		polja(f, "txtBarOd", "9971", "txtBarDo", "9971");
		// Checking the field first, with the product range already set, links the phase list to
		// the product.
		assertEquals(List.of(), provjeri(f, "txtFaza"));
		JTextField faza = (JTextField) clan(f, "txtFaza");
		// Frames open before the key press, so that nove can report only what the list opened.
		List<JInternalFrame> prije = naEdt(() -> List.of(app.getDesktop().getAllFrames()));
		// The F1 key (BROWSE_KEY) is dispatched through invokeLater on the event thread. The
		// dispatch does not return while the list dialog is shown, so the future completes only
		// after the dialog closes.
		CompletableFuture<Void> gotovo = CompletableFuture.runAsync(() -> faza.dispatchEvent(new KeyEvent(faza, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, BrowseListener.BROWSE_KEY, KeyEvent.CHAR_UNDEFINED)), SwingUtilities::invokeLater);
		// Polls every 100 ms until the dispatch finishes and fails with "no list" once CEKANJE_MS
		// has passed. Each round clicks Registar on any showing dialog that has that button, using
		// invokeAndWait so the click runs on the event thread.
		for (long kraj = System.currentTimeMillis() + CEKANJE_MS; !gotovo.isDone(); Thread.sleep(100)) {
			assertTrue(System.currentTimeMillis() < kraj, "no list");
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && dugme((JDialog) w, "Registar") != null)
					SwingUtilities.invokeAndWait(dugme((JDialog) w, "Registar")::doClick);
		}
		// Exactly one new screen, the phase register, is expected.
		assertEquals(List.of("ProizvodFaza"), nove(app, prije));
		zatvori(f);
	}

	/** The values of column aKolona of the rows, sorted (the reports' union comes in no fixed order), joined by '|'. */
	static String kolona(CursorTableModel t, String aKolona) {
		List<String> v = new java.util.ArrayList<>();
		for (int i = 0; i < t.getRowCount(); i++)
			v.add(t.getStringAtCol(i, aKolona).replaceAll("^(\\d+)\\.0+$|^(\\d+\\.\\d*?)0+$", "$1$2"));
		// Sorting makes the order fixed; the tests pass values whose text order is history first,
		// such as "11|12".
		java.util.Collections.sort(v);
		return String.join("|", v);
	}

	/** The history report aReport of aKomanda for article 9971: the column aKolona of its rows (changed, then current). */
	static String artikal9971(String aKomanda, String aReport, String aKolona) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		polja(f, "txtBarOd", "9971", "txtBarDo", "9971");
		// The report data is captured before the screen is closed, and it is still read after
		// closing.
		CursorTableModel t = izvjestaj(f, aReport);
		zatvori(f);
		return kolona(t, aKolona);
	}

	@Test
	void podsjetnik() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.podsjetnik");
		// Days-before is left empty so that the first press is refused.
		polja(f, "txtSifra", "9971", "txtVrsta", "Sastanak", "txtDatum", "20.12.2026", "txtUcesnici", "uprava@primjer.test", "txtBrDana", "",
				"txtOpis", "Godisnji plan");
		assertEquals(List.of("Unesite broj dana za koliko želite da se mail pošalje!"), pritisni(f, "Upis"));
		polja(f, "txtBrDana", "3");
		assertEquals(List.of(), pritisni(f, "Upis"));
		// The saved fields are read by separate queries and joined with '|' for a single
		// comparison.
		assertEquals("Sastanak|20.12.2026|3|uprava@primjer.test|Godisnji plan", redovi("SELECT * FROM mail_podsjetnik WHERE RBR=9971").getStringAtCol(0, "VRSTA")
				+ "|" + redovi("SELECT * FROM mail_podsjetnik WHERE RBR=9971").getStringAtCol(0, "DATUM_MAIL") + "|"
				+ broj("SELECT BR_DANA_RANIJE FROM mail_podsjetnik WHERE RBR=9971") + "|"
				+ redovi("SELECT CONCAT(UCESNICI,'|',OPIS) FROM mail_podsjetnik WHERE RBR=9971").getStringAtCol(0, 0));
		zatvori(f);
	}

	/** Participants left empty: the screen asks for them (the empty field is null after reading the screen). */
	@Test
	void podsjetnikBezUcesnika() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.podsjetnik");
		polja(f, "txtSifra", "9971", "txtVrsta", "Sastanak", "txtDatum", "20.12.2026", "txtUcesnici", "", "txtBrDana", "3", "txtOpis", "Godisnji plan");
		assertEquals(List.of("Unesite ucesnike!"), pritisni(f, "Upis"));
		// Checks that the refused save wrote no row with empty participants.
		assertEquals(0, broj("SELECT COUNT(*) FROM mail_podsjetnik WHERE RBR=9971 AND VRSTA='Sastanak' AND UCESNICI=''"));
		zatvori(f);
	}

	@Test
	void podsjetnikDan() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.podsjetnik_dan");
		// The day of the month is left empty first and refused.
		polja(f, "txtSifra", "9971", "txtVrsta", "Porez", "txtDanUMjesecu", "", "txtUcesnici", "racunovodstvo@primjer.test", "txtOpis", "Prijava PDV");
		assertEquals(List.of("Unesite dan!"), pritisni(f, "Upis"));
		polja(f, "txtDanUMjesecu", "15");
		assertEquals(List.of(), pritisni(f, "Upis"));
		// The saved row holds the kind, day 15 and the participants.
		assertEquals("Porez|15|racunovodstvo@primjer.test", redovi("SELECT CONCAT(VRSTA,'|',DAN_U_MJESECU,'|',UCESNICI) FROM mail_podsjetnik_dan WHERE RBR=9971")
				.getStringAtCol(0, 0));
		zatvori(f);
	}

	@Test
	void prenosUVagu(@TempDir Path dir) throws Exception {
		sql("UPDATE nomen SET MERENJE='D' WHERE ID=?", n1); // weighed on the scale
		// Sale price 3.49, written in the file as 349 hundredths.
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,2,3.49)", sklaid, Procedure.godina_preduzeca, n1);
		JInternalFrame f = otvori(robno(), "servis.prenos_u_vagu");
		// Warehouse 979 does not exist, so the first press is refused.
		polja(f, "txtSifraS", "979", "txtLokacija", dir.toString());
		naziv(f, "txtSifraS");
		assertEquals(List.of("Neispravna šifra skladišta."), pritisni(f, "Prenos artikala u vage-TXT"));
		polja(f, "txtSifraS", "971");
		naziv(f, "txtSifraS");
		assertEquals(List.of("Prenos artikala je završen!"), pritisni(f, "Prenos artikala u vage-TXT"));
		// The name is padded to 30 characters, left-aligned, by %-30s; the file is expected to
		// hold just this one line.
		assertEquals(List.of(String.format("1,1,9971,9971,%-30s,349", "Artikal x7")), Files.readAllLines(dir.resolve("Artikli.txt")));
		zatvori(f);
	}

	/** METTLER file: a price of 1.15 (114.99... in hundredths as a double) is sent as 115, not cut to 114; the tare 0.29 as 29. */
	@Test
	void prenosUVaguMettlerZaokruzujeCijenu(@TempDir Path dir) throws Exception {
		// Article 9972 is marked as weighed here; 9971 may also be marked and priced by
		// prenosUVagu, so the row is picked by name below.
		sql("UPDATE nomen SET MERENJE='D' WHERE ID=?", n2);
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,0.29,1.15)", sklaid, Procedure.godina_preduzeca, n2);
		JInternalFrame f = otvori(robno(), "servis.prenos_u_vagu");
		polja(f, "txtSifraS", "971", "txtLokacija", dir.toString());
		naziv(f, "txtSifraS");
		assertEquals(List.of("Prenos artikala je završen!"), pritisni(f, "Prenos artikala u vage(METTLER)"));
		String red = Files.readAllLines(dir.resolve("slanje.txt")).stream().filter(l -> l.contains("Sirovina x7")).findFirst().orElseThrow();
		// Characters 135 to 151 hold two 8-digit fields, both 115.
		assertEquals("0000011500000115", red.substring(135, 151));
		assertEquals("00000029", red.substring(153, 161)); // the tare value, from the purchase price 0.29
		zatvori(f);
	}

	@Test
	void prenosKontoprom() throws Exception {
		sql("UPDATE komt SET IDENTBROJ='4400000000009' WHERE SIFRA=9971");
		int d = dokument(sklaid, "IZ", 91, 2, 0, 5);
		// The sale gets customer 9971 and a due day, which both appear in the exported line.
		sql("UPDATE promet SET KOMTID=(SELECT ID FROM komt WHERE SIFRA=9971), VALUTA='2026-12-16' WHERE ID=?", d);
		// Output VAT 1.7 on top of the sale value 2 × 5 = 10 gives the 11.7 in the exported line.
		sql("UPDATE promets SET IZPDV=1.7 WHERE PROMETID=?", d);
		// the file goes to the fixed folder C:/PRENOS (here under the working directory)
		Path folder = Path.of("C:/PRENOS");
		Files.createDirectories(folder);
		try {
			JInternalFrame f = otvori(robno(), "servis.prenos_kontoprom");
			polja(f, "txtSifras", "971", "txtDatumOd", "");
			assertEquals(List.of("Morate unijeti datum od!"), pritisni(f, "Prenos u TXT fajl"));
			polja(f, "txtDatumOd", "01.12.2026", "txtDatumDo", "31.12.2026");
			assertEquals(List.of("Prenos podataka je završen."), pritisni(f, "Prenos u TXT fajl"));
			// The line holds the customer's id number, document 91, the document and due days,
			// then 11.7, 1.7 and 0.0; the file name carries the period as yyyyMMdd from and to.
			assertEquals(List.of("4400000000009#91#01.12.2026#16.12.2026#11.7#1.7#0.0"), Files.readAllLines(folder.resolve("K_20261201_20261231.txt")));
			zatvori(f);
		} finally {
			Files.deleteIfExists(folder.resolve("K_20261201_20261231.txt"));
			// Removes the folder and then its parent only when they are empty.
			obrisiPrazne(folder, folder.getParent());
		}
	}

	@Test
	void prenosKontopromBezFoldera() throws Exception {
		// without the folder C:/PRENOS no file is written, and the job does not say it finished
		int d = dokument(sklaid, "IZ", 92, 2, 0, 5);
		// The document is moved into an earlier period, so it falls inside the range used below.
		sql("UPDATE promet SET KOMTID=(SELECT ID FROM komt WHERE SIFRA=9971), DPO='2026-11-10' WHERE ID=?", d);
		Path folder = Path.of("C:/PRENOS");
		// Removes the folder if it is empty, so the transfer finds no folder to write to.
		obrisiPrazne(folder, folder.getParent());
		JInternalFrame f = otvori(robno(), "servis.prenos_kontoprom");
		polja(f, "txtSifras", "971", "txtDatumOd", "01.11.2026", "txtDatumDo", "30.11.2026");
		List<String> poruke = pritisni(f, "Prenos u TXT fajl");
		zatvori(f);
		// The document is deleted before the assertions, so it does not remain when they fail.
		sql("DELETE FROM promets WHERE PROMETID=?", d);
		sql("DELETE FROM promet WHERE ID=?", d);
		assertEquals(1, poruke.size(), poruke.toString());
		// The message text after the prefix is not fixed, so only the prefix is checked.
		assertTrue(poruke.get(0).startsWith("Prenos nije izvršen: "), poruke.toString());
	}

	@Test
	void upisUScanPal() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.scan_pal");
		polja(f, "txtSifras", "971", "txtKomPort", "1");
		naziv(f, "txtSifras");
		// the list is written for the reader's program (dlookup.exe, not on this machine) in c:\temp\
		Path fajl = Path.of("c:\\temp\\komt.txt");
		try {
			assertEquals(List.of(), pritisni(f, "Prepis komitenata"));
			// Each customer is written as code#name.
			assertTrue(Files.readAllLines(fajl).contains("9971#Kupac x7"));
		} finally {
			// Removes the file even when the assertion fails.
			Files.deleteIfExists(fajl);
		}
		polja(f, "txtSifras", "");
		// The warehouse code is required.
		assertEquals(List.of("Šifru skladišta je neophodno unijeti."), pritisni(f, "Prepis komitenata"));
		zatvori(f);
	}

	@Test
	void scanPalBezCitaca() throws Exception {
		// the reader's program (232_read.exe) does not start here: the rows read last time stay
		sql("INSERT INTO opcijepom (SIFRA,NAZIV,OPCIJA,IZNOS) VALUES (333,'SCANPAL','D',0)");
		Opcija.ucitajPonovoOpcije();
		// The row stands for data read last time and must survive the press.
		sql("INSERT INTO scanpal (KOD,KOL,NAZIV) VALUES ('x7-scan',3,'Artikal x7')");
		try {
			JInternalFrame f = otvori(robno(), "servis.scan_pal");
			polja(f, "txtSifras", "971", "txtKomPort", "1");
			naziv(f, "txtSifras");
			pritisni(f, "Scan-Pal");
			zatvori(f);
			assertEquals(1, broj("SELECT COUNT(*) FROM scanpal WHERE KOD='x7-scan'"));
		} finally {
			// Removes the row and the option even on failure, then reloads the options so the
			// cache matches the table.
			sql("DELETE FROM scanpal WHERE KOD='x7-scan'");
			sql("DELETE FROM opcijepom WHERE SIFRA=333");
			Opcija.ucitajPonovoOpcije();
		}
	}

	@Test
	void povezivanjeArtikala() throws Exception {
		// A blank FAB_BROJ on both sides marks the articles as not yet linked.
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,FAB_BROJ) VALUES (?,9973,'Sapun povezivanje','kom',' ')", p);
		sql("INSERT INTO nomenv (SIFRAP,SIFRA,NAZIV,JM,FAB_BROJ) VALUES (1,'99730','Sapun povezivanje V','kom',' ')");
		JInternalFrame f = otvori(robno(), "servis.povezivanje_artikala");
		polja(f, "txtSifras", "", "txtNaziv", "povezivanje");
		// Without a warehouse code the search is refused.
		assertEquals(List.of("Šifru skladišta je neophodno unijeti."), radi(() -> ((UnosFrame) f).printPressed(new JButton(), "Nastavi", "nastavi")));
		polja(f, "txtSifras", "971");
		assertEquals(List.of(), radi(() -> ((UnosFrame) f).printPressed(new JButton(), "Nastavi", "nastavi")));
		// the article of the list and the one of the other catalogue are chosen (Enter on both rows) and linked
		naEdt(() -> {
			((javax.swing.JTable) clan(f, "tblSpisak2")).setRowSelectionInterval(0, 0);
			((javax.swing.JTable) clan(f, "tblSpisak1")).setRowSelectionInterval(0, 0);
			((com.pellevex.robno.ui.PovezivanjeArtikala) f).onItemSelect(0, 0, true);
			return null;
		});
		assertEquals(List.of(), pritisni(f, "Poveži"));
		// After linking, each side's FAB_BROJ holds the other side's code: 99730 on the article
		// and 9973 on the other catalogue's article.
		assertEquals("99730|9973", redovi("SELECT FAB_BROJ FROM nomen WHERE SIFRA=9973").getStringAtCol(0, 0) + "|"
				+ redovi("SELECT FAB_BROJ FROM nomenv WHERE SIFRA='99730'").getStringAtCol(0, 0));
		zatvori(f);
	}

	/** With several years kept, the unlinked article priced for the company's year is listed with its price. */
	@Test
	void povezivanjeArtikalaViseGodina() throws Exception {
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,FAB_BROJ) VALUES (?,9974,'Sapun godina','kom',' ')", p);
		// The article is priced 3 for the company's year only.
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,PRODCENA) SELECT ?,?,ID,3 FROM nomen WHERE SIFRA=9974", sklaid, Procedure.godina_preduzeca);
		// The global flag is saved before it is changed and restored in finally, so other tests
		// see the original value.
		boolean bilo = com.pellevex.basetools.db.Opcije.viseGodina;
		com.pellevex.basetools.db.Opcije.viseGodina = true;
		try {
			JInternalFrame f = otvori(robno(), "servis.povezivanje_artikala");
			polja(f, "txtSifras", "971", "txtNaziv", "Sapun godina");
			assertEquals(List.of(), radi(() -> ((UnosFrame) f).printPressed(new JButton(), "Nastavi", "nastavi")));
			// The screen's result model is read before the screen is closed.
			CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica");
			zatvori(f);
			prviRed(t, "SIFRA=9974,PRODCENA=3");
		} finally {
			com.pellevex.basetools.db.Opcije.viseGodina = bilo;
		}
	}

	@Test
	void pregledGresaka() throws Exception {
		// The log row is dated in the company's year, so the full-year period below includes it.
		sql("INSERT INTO povezivanje_soap.povezivanje_log (LOG_TIP,PRENOS,PORUKA,DATUM_U) VALUES ('G','Racun x7','Veza odbijena',?)",
				java.sql.Timestamp.valueOf(Procedure.godina_preduzeca + "-06-01 10:00:00"));
		try {
			JInternalFrame f = otvori(robno(), "servis.pregled_gresaka");
			Thread.sleep(500); // reaching the first date field sets the company's year
			polja(f, "txtDatumDo", "");
			// An empty to-date is refused.
			assertEquals(List.of("Unesite datum do."), radi(() -> ((UnosFrame) f).printPressed(new JButton(), "Pregled", "IzvPregledGresaka")));
			polja(f, "txtDatumOd", "01.01." + Procedure.godina_preduzeca, "txtDatumDo", "31.12." + Procedure.godina_preduzeca);
			CursorTableModel t = izvjestaj(f, "IzvPregledGresaka");
			boolean nadjena = false;
			for (int i = 0; i < t.getRowCount(); i++)
				nadjena |= (t.getStringAtCol(i, "PRENOS") + "|" + t.getStringAtCol(i, "PORUKA")).equals("Racun x7|Veza odbijena");
			assertTrue(nadjena);
			zatvori(f);
		} finally {
			sql("DELETE FROM povezivanje_soap.povezivanje_log WHERE PRENOS='Racun x7'");
		}
	}

	/** A chosen period stays when the from-date field is checked (left). */
	@Test
	void pregledGresakaCuvaPeriod() throws Exception {
		int g = Procedure.godina_preduzeca;
		JInternalFrame f = otvori(robno(), "servis.pregled_gresaka");
		polja(f, "txtDatumOd", "01.06." + g, "txtDatumDo", "30.06." + g);
		// Checking the from-date field with a period already chosen leaves both fields as typed.
		assertEquals(List.of(), provjeri(f, "txtDatumOd"));
		assertEquals("01.06." + g + "|30.06." + g, tekst(f, "txtDatumOd") + "|" + tekst(f, "txtDatumDo"));
		zatvori(f);
	}

	@Test
	void esirPodesavanje() throws Exception {
		// the ESIR program (the maker's, not on this machine) is found by its settings file; without it nothing is saved
		JInternalFrame f = otvori(robno(), "servis.esir_podesavanje");
		// These values are entered, but no settings file is found, so the save stops.
		polja(f, "txtIp", "127.0.0.1", "txtApikey", "kljuc", "txtEmail", "esir@primjer.test", "txtGodina", "2026");
		assertEquals(List.of("Nepoznata lokacija ESIR-a!!! \nProvjerite da li je ESIR instaliran."), pritisni(f, "Upis"));
		// Nothing is saved: option 10 is not set to 'D'.
		assertEquals(0, broj("SELECT COUNT(*) FROM opcijepom WHERE SIFRA=10 AND OPCIJA='D'"));
		zatvori(f);
	}

	@Test
	void pocetnaStranaServisa() throws Exception {
		// the service home page opens the screen each of its buttons names
		var app = robno();
		JInternalFrame f = otvori(app, "pocetnastrana.servi");
		String[][] dugmad = { { "Unos reklamacija", "RegistarReklamacija" }, { "Unos žalbi", "RegistarZalbi" }, { "Unos trgovina", "RegistarTrgovina" },
				{ "Zapisnik o reklamaciji", "ZapisnikOReklamaciji" }, { "Radni nalog", "RadniNalogServis" },
				{ "Radni nalog- izvještaj", "IzvjestajRadniNalogServis" } };
		// For each button, frames are snapshotted before the click, and exactly the named screen
		// must open; nove closes it before the next button.
		for (String[] d : dugmad) {
			List<JInternalFrame> prije = naEdt(() -> List.of(app.getDesktop().getAllFrames()));
			radi(dugme(f, d[0])::doClick);
			assertEquals(List.of(d[1]), nove(app, prije), d[0]);
		}
		zatvori(f);
	}

	@Test
	void proizvodiZaRadniNalog() throws Exception {
		// article 9971 is made on work order 71 in December
		sql("INSERT INTO radnal (SIFRAP,BROJ,PROIZVODID,PERIOD_OD,PERIOD_DO,GODINA,SKLAID,OPIS) VALUES (?,71,?,'2026-12-01','2026-12-31',?,?,'x7')", p, n1,
				Procedure.godina_preduzeca, sklaid);
		JInternalFrame f = otvori(robno(), "unos.proizvodi_rn");
		Thread.sleep(500);
		// The first entry is dated outside the work order's period and is refused when the focus
		// leaves the last field.
		List<String> poruke = kucaj(f, "txtSifras", "971", "txtDok", "5", "txtDpo", "05.11.2026", "txtOpis", "Proizvodnja x7", "txtRbr", "1", "txtBar", "9971",
				"txtKol", "4", "txtRadiFokusa", null);
		assertEquals(List.of("Proizvod ne postoji na radnom nalogu za taj period!"), poruke);
		// The same entry dated inside the period is accepted.
		assertEquals(List.of(), kucaj(f, "txtDpo", "05.12.2026", "txtOpis", "Proizvodnja x7", "txtRbr", "1", "txtBar", "9971", "txtKol", "4", "txtRadiFokusa", null));
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM proizvodi_rn WHERE SKLAID=? AND DOK=5 AND RBR=1", sklaid);
		// The saved row carries the article id, work order 71 and the entered date.
		assertEquals(n1 + "|71|05.12.2026", r.getIntAtCol("NOMENID") + "|" + r.getIntAtCol("RADNI_NALOG") + "|" + r.getStringAtCol("DPO"));
		iznosi(r, "KOL", 4);
		zatvori(f);
	}

	@Test
	void proizvodnjaPrijava() throws Exception {
		// Shift 7 is deleted first, so the insert cannot duplicate it.
		sql("DELETE FROM smjena WHERE SIFRA=7");
		sql("INSERT INTO smjena (SIFRA,NAZIV) VALUES (7,'Smjena x7')");
		var app = robno();
		JInternalFrame f = otvori(app, "unos.proizvodi");
		polja(f, "txtSmjena", "");
		// With no shift, checking the date field asks for the shift.
		assertEquals(List.of("Unesite šifru smjene!"), provjeri(f, "txtDatum"));
		polja(f, "txtSmjena", "7", "txtDatum", "14.12.2026");
		naziv(f, "txtSmjena");
		assertEquals(List.of(), provjeri(f, "txtDatum"));
		// The date is set again before pressing Nastavi.
		polja(f, "txtDatum", "14.12.2026");
		List<JInternalFrame> prije = naEdt(() -> List.of(app.getDesktop().getAllFrames()));
		radi(dugme(f, "Nastavi")::doClick);
		// the production screen of the shift opens
		String naslov = naEdt(() -> {
			for (JInternalFrame x : app.getDesktop().getAllFrames())
				if (!prije.contains(x) && x instanceof com.pellevex.robno.ui.PrometRadniNalogTouch)
					return clan(x, "smjena_kasa") + " - " + com.pellevex.util.Util.formatDate((java.util.Date) clan(x, "datum_kasa"));
			return null;
		});
		assertEquals("7 - 14.12.2026", naslov);
		zatvori(f);
	}

	/** A document of one item of article 9971 (kol, purchase and sale price) on 1 December; its id. */
	static int dokument(int aSklaid, String aVrsta, int aDok, double aKol, double aNabcen, double aMalcen) {
		// Customer 0, and all three dates on the same fixed day. The id is read back by warehouse,
		// kind and number, so callers must not create two documents with the same three values.
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,DPOR,VALUTA,KOMTID) VALUES (?,?,?,?,'2026-12-01','2026-12-01','2026-12-01',0)", aSklaid,
				Procedure.godina_preduzeca, aVrsta, aDok);
		int id = broj("SELECT ID FROM promet WHERE SKLAID=? AND VRPROM=? AND DOK=?", aSklaid, aVrsta, aDok);
		// One item, RBR 1, of article n1; IZND is kol × purchase price and IZNMALD is kol × sale
		// price, for example 3 × 4.5 = 13.5.
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,NABCEN,IZND,MALCEN,IZNMALD,SIFKOR) VALUES (?,1,?,?,?,?,?,?,1)", id, n1, aKol, aNabcen,
				aKol * aNabcen, aMalcen, aKol * aMalcen);
		return id;
	}

	/** Runs the report button of the screen; the data its print dialog got (the report is shown). */
	static CursorTableModel izvjestaj(JInternalFrame f, String aReport) throws Exception {
		// Cleared first, so a model left by an earlier report is never returned for this one.
		predato = null;
		// The button text, the command and the report name are all aReport, and the report action
		// must show no message.
		assertEquals(List.of(), radi(() -> ((UnosFrame) f).printPressed(new JButton(aReport), aReport, aReport)));
		pregled();
		return predato;
	}
}
