/*
 * Exercises further Robno register screens end to end against the database. Each test opens a
 * screen by its menu command, fills fields, presses its buttons and reads the tables back to check
 * what was written, found, printed or refused. The @BeforeAll setup first runs the same cleanup as
 * @AfterAll. It then inserts a warehouse, client, article, group, vehicle, traveller and parent
 * group, keeping their IDs in static fields for the row queries. The tests share these rows, and
 * the cleanup's deletes, keyed by the same codes, cover the records the tests leave behind. A
 * rejected save is checked by asserting that no row appeared.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Robno's further registers (owners, travellers, drivers per warehouse, site groups, ramps, pumps,
 * cards, bank accounts, document records, plans) over warehouse 281, client 2801, article 2801.
 */
class RobnoRegistriDodatnoTest extends RobnoDodatnoTestBase {

	/**
	 * Company code and the IDs of the warehouse, client, article and group inserted by podaci. The
	 * screens take codes while tables such as rampe, pred_racun and putnik_plan store IDs, so the
	 * queries need these.
	 */
	static int p, sklaid, komtid, nomenid, grupaid;

	@BeforeAll
	static void podaci() throws Exception {
		// Procedure.sifra_preduzeca is read only after robno(), and each company-scoped insert
		// below is tagged with that value.
		robno();
		p = Procedure.sifra_preduzeca;
		// Cleaning first removes rows with these codes left from an earlier run, so the inserts
		// meet no duplicates and each ID lookup finds one row.
		cisti();
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,281,'H8 skladiste','V')", p);
		// Each lookup reads back the generated ID by the code just inserted.
		sklaid = broj("SELECT ID FROM skla WHERE SIFRA=281 AND SIFRAP=?", p);
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV) VALUES (?,2801,'H8 kupac')", p);
		komtid = broj("SELECT ID FROM komt WHERE SIFRA=2801 AND SIFRAP=?", p);
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM) VALUES (?,2801,'H8 artikal','kom')", p);
		nomenid = broj("SELECT ID FROM nomen WHERE SIFRA=2801");
		sql("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV) VALUES (?,2801,'H8 grupa')", p);
		grupaid = broj("SELECT ID FROM grupa WHERE SIFRA=2801");
		// Vehicle 2801 is the driver the warehouse-driver test links. Traveller 2802 is the one
		// the plan tests use, while code 2801 stays free for the traveller screen to create.
		sql("INSERT INTO vozila (SIFRA,NAZIV) VALUES (2801,'H8 vozac')");
		sql("INSERT INTO putnik (SIFRA,NAZIV) VALUES (2802,'H8 putnik')");
		// Parent group 2801 gives the site-visibility screen an existing group to attach to.
		sql("INSERT INTO nadgrupa (SIFRAP,SIFRA,NAZIV) VALUES (?,2801,'H8 nadgrupa')", p);
	}

	@AfterAll
	static void cisti() {
		// Child rows go first: the rampe, pred_racun, evidencija_komt and evidencija_artikala
		// deletes find their rows through skla, komt and nomen, so those three are deleted only
		// afterwards.
		for (String s : new String[] { "DELETE FROM vlbijeletenike WHERE SIFRA=2801", "DELETE FROM putnik WHERE SIFRA IN (2801,2802)",
				"DELETE FROM putnik_plan WHERE PUTNIK=2802", "DELETE FROM rampe WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=281)",
				"DELETE FROM pumpa WHERE SIFRA=2801", "DELETE FROM nadgrupa_sajt WHERE NADGRUPA_SIFRA=2801",
				"DELETE FROM nadgrupa WHERE SIFRA=2801", "DELETE FROM karton WHERE SIFRA=2801",
				"DELETE FROM pred_racun WHERE KOMTID IN (SELECT ID FROM komt WHERE SIFRA=2801)",
				"DELETE FROM evidencija_komt WHERE KOMTID IN (SELECT ID FROM komt WHERE SIFRA=2801)",
				"DELETE FROM evidencija_artikala WHERE NOMENID IN (SELECT ID FROM nomen WHERE SIFRA=2801)",
				"DELETE FROM skla WHERE SIFRA=281", "DELETE FROM komt WHERE SIFRA=2801", "DELETE FROM nomen WHERE SIFRA=2801",
				"DELETE FROM grupa WHERE SIFRA=2801", "DELETE FROM vozila WHERE SIFRA=2801" })
			DataDoCode.izvrsiKod(s, List.of());
	}

	@Test
	void vlasniciBijeleTehnike() throws Exception {
		// A full cycle on the owner register: save with no messages, read the row back, find it by
		// code, then delete it.
		JInternalFrame f = otvori(robno(), "registar.vlbijeletehnike");
		polja(f, "txtSifra", "2801", "txtImePrezime", "Marko Marić", "txtAdresa", "Ulica 1", "txtTelefon", "051222");
		assertEquals(List.of(), pritisni(f, "Upis"));
		// CONCAT_WS joins name, address and phone with '|', so all three columns are checked in
		// one comparison.
		assertEquals("Marko Marić|Ulica 1|051222", redovi("SELECT CONCAT_WS('|',IMEPREZIME,ADRESA,TELEFON) FROM vlbijeletenike "
				+ "WHERE SIFRA=2801 AND SIFRAP=?", p).getStringAtCol(0, 0));
		// Finding by code must fill the other fields from the row, and the address proves it.
		nadjiPo(f, "txtSifra", "2801", "txtImePrezime");
		assertEquals("Ulica 1", tekst(f, "txtAdresa"));
		pritisni(f, "Brisanje");
		assertEquals(0, broj("SELECT COUNT(*) FROM vlbijeletenike WHERE SIFRA=2801"));
	}

	@Test
	void vlasnikBezImenaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.vlbijeletehnike");
		polja(f, "txtSifra", "2801");
		// A code with no name must be refused with exactly one message and no row. The local p
		// holds the messages and shadows the company code.
		List<String> p = pritisni(f, "Upis");
		assertEquals(1, p.size(), p.toString());
		assertEquals(0, broj("SELECT COUNT(*) FROM vlbijeletenike WHERE SIFRA=2801"));
	}

	@Test
	void putnikSaEmailom() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.putnikemail");
		polja(f, "txtSifra", "2801", "txtNaziv", "Petar", "txtEmail", "Petar@Localhost");
		assertEquals(List.of(), pritisni(f, "Upis"));
		// The address is typed with capitals but read back as petar@localhost, so the screen
		// stores the e-mail in lower case.
		assertEquals("petar@localhost", redovi("SELECT EMAIL FROM putnik WHERE SIFRA=2801").getStringAtCol(0, 0));
		nadjiPo(f, "txtSifra", "2801", "txtNaziv");
		pritisni(f, "Brisanje");
		assertEquals(0, broj("SELECT COUNT(*) FROM putnik WHERE SIFRA=2801"));
	}

	@Test
	void vozacSkladista() throws Exception {
		JInternalFrame f = otvori(robno(), "prenosnice.skladistacozaci");
		// The save writes vehicle 2801 into warehouse 281's own row, in its VOZILO column.
		polja(f, "txtSifra", "281", "txtVozilo", "2801");
		naziv(f, "txtSifra", "txtVozilo");
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals(2801, broj("SELECT VOZILO FROM skla WHERE ID=?", sklaid));
		// Deleting needs only the warehouse code, and afterwards VOZILO reads 0 again.
		polja(f, "txtSifra", "281");
		naziv(f, "txtSifra");
		pritisni(f, "Brisanje");
		assertEquals(0, broj("SELECT VOZILO FROM skla WHERE ID=?", sklaid));
	}

	@Test
	void vozacKojiNePostojiSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "prenosnice.skladistacozaci");
		// Vehicle 2809 is never inserted, so the save stops on the driver message and the
		// warehouse keeps VOZILO 0.
		polja(f, "txtSifra", "281", "txtVozilo", "2809");
		naziv(f, "txtSifra", "txtVozilo");
		assertEquals(List.of("Unesite ispravnu šifru vozaca."), pritisni(f, "Upis"));
		assertEquals(0, broj("SELECT VOZILO FROM skla WHERE ID=?", sklaid));
	}

	@Test
	void nadgrupaNaSajtu() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.nadgrupa_sajt_registrovani");
		// txtAdminVisible takes D or N; N is saved here and read back.
		polja(f, "txtNadgrupaSifra", "2801", "txtAdminVisible", "N");
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals("N", redovi("SELECT ADMIN_VISIBLE FROM nadgrupa_sajt WHERE NADGRUPA_SIFRA=2801 AND NADGRUPA_SIFRAP=?", p)
				.getStringAtCol(0, 0));
		polja(f, "txtNadgrupaSifra", "2801");
		pritisni(f, "Brisanje");
		assertEquals(0, broj("SELECT COUNT(*) FROM nadgrupa_sajt WHERE NADGRUPA_SIFRA=2801"));
	}

	@Test
	void nadgrupaSaOznakomXSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.nadgrupa_sajt_registrovani");
		// X is neither D nor N, so the save is refused with the D/N message and nothing is stored.
		polja(f, "txtNadgrupaSifra", "2801", "txtAdminVisible", "X");
		assertEquals(List.of("Unesite oznaku D-DA ili N-NE za prikaz nadgrupa registrovanim korisnicima na sajtu!"), pritisni(f, "Upis"));
		assertEquals(0, broj("SELECT COUNT(*) FROM nadgrupa_sajt WHERE NADGRUPA_SIFRA=2801"));
	}

	@Test
	void rampaSkladista() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.rampe_skla");
		// txtSifras gives the warehouse by code and txtSifra the ramp within it, and the row is
		// stored against the warehouse ID.
		polja(f, "txtSifras", "281", "txtSifra", "2", "txtNaziv", "Rampa istok");
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals("Rampa istok", redovi("SELECT NAZIV FROM rampe WHERE SKLAID=? AND SIFRA='2'", sklaid).getStringAtCol(0, 0));
		pritisni(f, "Štampa");
		// The printed text must carry warehouse code, warehouse name, ramp code and ramp name as
		// one '|'-joined row.
		String s = pregled();
		assertTrue(s.contains("281|H8 skladiste|2|Rampa istok|"), s);
		polja(f, "txtSifras", "281", "txtSifra", "2");
		pritisni(f, "Brisanje");
		assertEquals(0, broj("SELECT COUNT(*) FROM rampe WHERE SKLAID=?", sklaid));
	}

	@Test
	void rampaNepostojecegSkladistaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.rampe_skla");
		// Warehouse 289 does not exist, and the message comes from checking txtSifra, before any
		// save.
		polja(f, "txtSifras", "289", "txtSifra", "1");
		assertEquals(List.of("Ne postoji skladište pod tom šifrom!"), provjeri(f, "txtSifra"));
	}

	@Test
	void pumpa() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.pumpe");
		// txtSifras2 is left empty, so only the first warehouse is given. LOKACIJA is a path
		// string read back exactly as typed.
		polja(f, "txtSifra", "2801", "txtNaziv", "Pumpa 1", "txtSifras1", "281", "txtSifras2", "", "txtLokacija", "/tmp/pumpa1");
		naziv(f, "txtSifras1");
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals("Pumpa 1|281|/tmp/pumpa1", redovi("SELECT CONCAT_WS('|',NAZIV,SIFRAS1,LOKACIJA) FROM pumpa WHERE SIFRA=2801")
				.getStringAtCol(0, 0));
		pritisni(f, "Štampa");
		String s = pregled();
		assertTrue(s.contains("2801|Pumpa 1|"), s);
		polja(f, "txtSifra", "2801");
		pritisni(f, "Brisanje");
		assertEquals(0, broj("SELECT COUNT(*) FROM pumpa WHERE SIFRA=2801"));
	}

	@Test
	void pumpaSaNepostojecimSkladistemSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.pumpe");
		// Warehouse 289 is not in the table, so the save is refused and no pump row appears.
		polja(f, "txtSifra", "2801", "txtNaziv", "Pumpa 1", "txtSifras1", "289");
		naziv(f, "txtSifras1");
		assertEquals(List.of("Nepostojeća šifra skladišta."), pritisni(f, "Upis"));
		assertEquals(0, broj("SELECT COUNT(*) FROM pumpa WHERE SIFRA=2801"));
	}

	@Test
	void kartonIcm() throws Exception {
		// The ICM option is saved, switched on for this test and restored in finally, so other
		// tests see their starting value even when an assertion fails.
		boolean icm = Opcija.ukljuceno(Opcija.ICM);
		Opcija.postaviOpciju(Opcija.ICM, true);
		try {
			JInternalFrame f = otvori(robno(), "registar.karton");
			// With ICM on, the screen's title carries the (ICM) suffix.
			assertEquals("Karton (ICM)", f.getTitle());
			polja(f, "txtSifra", "2801", "txtKomt", "2801", "txtDatum", "03.02." + Procedure.godina_preduzeca, "txtOpis", "Posjeta");
			naziv(f, "txtKomt");
			assertEquals(List.of(), pritisni(f, "Upis"));
			// The date typed as 03.02.<year> is stored as <year>-02-03, and client code 2801 is
			// stored as the client's ID.
			assertEquals(komtid + "|" + Procedure.godina_preduzeca + "-02-03|Posjeta",
					redovi("SELECT CONCAT_WS('|',KOMTID,DATUM,OPIS) FROM karton WHERE SIFRA=2801").getStringAtCol(0, 0));
		} finally {
			Opcija.postaviOpciju(Opcija.ICM, icm);
		}
	}

	@Test
	void ziroracuniKomitenta() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.racuna");
		polja(f, "txtSifra", "2801");
		naziv(f, "txtSifra");
		// The second checkbox of chkRacun is cleared on the Swing event thread before saving; the
		// lambda returns null as it has no result.
		naEdt(() -> {
			((JCheckBox[]) clan(f, "chkRacun"))[1].setSelected(false);
			return null;
		});
		// (after the save the screen empties the code, which checks itself as the focus leaves it)
		pritisni(f, "Upis");
		CursorTableModel r = redovi("SELECT * FROM pred_racun WHERE KOMTID=?", komtid);
		// The five account flags are concatenated in order. The expected "01111" means only
		// ZIRORACUN1 reads 0 after box 1 is cleared, while the other four read 1.
		assertEquals("01111", "" + r.getIntAtCol("ZIRORACUN1") + r.getIntAtCol("ZIRORACUN2") + r.getIntAtCol("ZIRORACUN3")
				+ r.getIntAtCol("ZIRORACUN4") + r.getIntAtCol("ZIRORACUN5"));
	}

	@Test
	void evidencijaKomitenata() throws Exception {
		// A real temporary file is needed because a file named from it must appear on disk after
		// the save and vanish after the delete.
		File fajl = Files.createTempFile("h8ugovor", ".txt").toFile();
		JInternalFrame f = otvori(robno(), "evidencija.komitenata");
		kucaj(f, "txtKomt", "2801", "txtRbr", "1", "txtNaziv", "Ugovor");
		// The izbor action runs through saFajlom with fajl, which is how the file is picked before
		// saving.
		saFajlom(fajl, () -> ((UnosFrame) f).printPressed(null, "", "izbor"));
		assertEquals(List.of("Upis stavke je završen!"), pritisni(f, "Upis"));
		String lok = redovi("SELECT LOKACIJA FROM evidencija_komt WHERE KOMTID=? AND SIFRA=1", komtid).getStringAtCol(0, 0);
		// The stored location is the description, a dash and the chosen file's name, for example
		// Ugovor-h8ugovor123.txt, a path relative to the working directory.
		assertEquals("Ugovor-" + fajl.getName(), lok);
		assertTrue(new File(lok).exists());
		polja(f, "txtKomt", "2801", "txtRbr", "1");
		pritisni(f, "Brisanje");
		assertEquals(0, broj("SELECT COUNT(*) FROM evidencija_komt WHERE KOMTID=?", komtid));
		// Deleting the record also removes that file.
		assertTrue(!new File(lok).exists());
	}

	@Test
	void evidencijaKomitentaBezDatotekeSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "evidencija.komitenata");
		kucaj(f, "txtKomt", "2801", "txtRbr", "1", "txtNaziv", "Ugovor");
		// Without a chosen file the save is refused, even though code, number and description are
		// all filled.
		assertEquals(List.of("Izaberite datoteku!"), pritisni(f, "Upis"));
		assertEquals(0, broj("SELECT COUNT(*) FROM evidencija_komt WHERE KOMTID=?", komtid));
	}

	@Test
	void evidencijaArtikala() throws Exception {
		File fajl = Files.createTempFile("h8atest", ".txt").toFile();
		JInternalFrame f = otvori(robno(), "evidencija.artikala");
		kucaj(f, "txtBar", "2801", "txtRbr", "1", "txtNaziv", "Atest");
		saFajlom(fajl, () -> ((UnosFrame) f).printPressed(null, "", "izbor"));
		assertEquals(List.of("Upis stavke je završen!"), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM evidencija_artikala WHERE NOMENID=?", nomenid);
		// Here the location is the description and file name with no dash between them, and VRSTA
		// is stored as 5.
		assertEquals("Atest" + fajl.getName(), r.getStringAtCol("LOKACIJA"));
		assertEquals(5, r.getIntAtCol("VRSTA"));
		polja(f, "txtBar", "2801", "txtRbr", "1");
		pritisni(f, "Brisanje");
		assertEquals(0, broj("SELECT COUNT(*) FROM evidencija_artikala WHERE NOMENID=?", nomenid));
	}

	@Test
	void evidencijaArtiklaBezNazivaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "evidencija.artikala");
		polja(f, "txtBar", "2801", "txtRbr", "1");
		// txtRbr is checked first, as when focus leaves it, and the save then stops on the empty
		// description.
		provjeri(f, "txtRbr");
		assertEquals(List.of("Naziv opisa je neophodno uneti."), pritisni(f, "Upis"));
	}

	@Test
	void planKomercijaliste() throws Exception {
		int g = Procedure.godina_preduzeca;
		JInternalFrame f = otvori(robno(), "plan.komercijalista");
		// Traveller 2802 and group 2801 come from podaci, and the plan covers January of the
		// company year.
		kucaj(f, "txtPutnik", "2802", "txtGrupa", "2801", "txtDatumOd", "01.01." + g, "txtDatumDo", "31.01." + g,
				"txtPlaniraniIznos", "5000");
		assertEquals(List.of(), pritisni(f, "Upis"));
		// The plan row is found by traveller, group ID and start date in ISO form.
		assertEquals(5000.0, redovi("SELECT PLANIRANI_IZNOS FROM putnik_plan WHERE PUTNIK=2802 AND GRUPAID=? AND DATUMOD=?", grupaid,
				g + "-01-01").getDoubleAtCol(0, 0), 0.001);
		pritisni(f, "Štampa");
		String s = pregled();
		// The print row joins traveller code and name with group code and name.
		assertTrue(s.contains("2802|H8 putnik|2801|H8 grupa|"), s);
	}

	@Test
	void planSaObrnutimDatumimaSeOdbija() throws Exception {
		int g = Procedure.godina_preduzeca;
		JInternalFrame f = otvori(robno(), "plan.komercijalista");
		// The dates are swapped, 31.01 to 01.01, so the save is refused. The messages kucaj
		// gathered serve as the failure text of the count check.
		List<String> p = kucaj(f, "txtPutnik", "2802", "txtGrupa", "", "txtDatumOd", "31.01." + g, "txtDatumDo", "01.01." + g,
				"txtPlaniraniIznos", "5000");
		assertEquals(List.of("Početni datum mora biti manji od krajnjeg datuma."), pritisni(f, "Upis"));
		assertEquals(0, broj("SELECT COUNT(*) FROM putnik_plan WHERE PUTNIK=2802 AND DATUMOD=?", g + "-01-31"), p.toString());
	}

	/** A row chosen from the list brings its group into the group field, so the record read, changed or deleted is that row's. */
	@Test
	void planIzListeDonosiGrupu() throws Exception {
		int g = Procedure.godina_preduzeca;
		JInternalFrame f = otvori(robno(), "plan.komercijalista");
		kucaj(f, "txtPutnik", "2802", "txtGrupa", "2801", "txtDatumOd", "01.02." + g, "txtDatumDo", "28.02." + g, "txtPlaniraniIznos", "700");
		assertEquals(List.of(), pritisni(f, "Upis"));
		// Emptying the group first makes the assertion prove that the selection filled it, not the
		// earlier typing.
		polja(f, "txtGrupa", "");
		// Row 0 of the list is a plan of traveller 2802, whose plans here all use group 2801.
		radi(() -> ((com.pellevex.robno.ui.PlanKomercijalista) f).onItemSelect(0, 0, false));
		assertEquals("2801", tekst(f, "txtGrupa"));
		zatvori(f);
	}
}
