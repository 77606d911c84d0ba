/*
 * Tests Robno's file imports by opening each import screen, filling its fields, writing the input
 * file (an Excel workbook built with Apache POI, or a CSV) into a JUnit temp folder, pressing the
 * screen's buttons and then checking the messages shown and the rows written to the database. A
 * warehouse, a customer and an article, all made once in podaci, are shared by every test through
 * static ids, and cisti removes them and whatever the tests add, both before the class starts and
 * after it ends. saFajlom answers the file chooser that some buttons open, dodatak switches the
 * company add-on that picks which import a command opens, and prijemnicaOtvorena closes the
 * receipt screen that the boutique bookings open afterwards.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.robno.db.Procedure;

import java.awt.Window;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Robno's imports from Excel files (contract prices and terms, price levelling), each from its screen on a file the test makes. */
class RobnoImportTest extends RobnoTestBase {

	/**
	 * Codes of the shared warehouse, customer and article; KOMT and ART share 9981 but live in
	 * different tables. cisti deletes by these same numbers written out as literals (981, 9981,
	 * the 9981–9989 article range), so changing a constant means changing cisti too.
	 */
	static final int SKLA = 981, KOMT = 9981, ART = 9981;
	/**
	 * Database ids of the shared rows, read back by their codes in podaci; p is the company code
	 * used for SIFRAP.
	 */
	static int p, sklaid, komtid, nomenid;

	@BeforeAll
	static void podaci() throws Exception {
		// Screens left open by earlier test classes are closed before any data is written.
		RobnoServisTest.zatvoriEkrane();
		p = Procedure.sifra_preduzeca;
		// Runs the cleanup first as well, so rows left by an aborted earlier run do not collide
		// with the inserts below on the same codes.
		cisti();
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,?,'Skladište import','V')", p, SKLA);
		sklaid = broj("SELECT ID FROM skla WHERE SIFRA=?", SKLA);
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV) VALUES (?,?,'Kupac import')", p, KOMT);
		komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", KOMT);
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,FAB_BROJ) VALUES (?,?,'Artikal import','kom','FB-81')", p, ART);
		nomenid = broj("SELECT ID FROM nomen WHERE SIFRA=?", ART);
	}

	/**
	 * Closes every screen after each test, so a test that fails halfway does not leave a frame
	 * behind that a later test could find.
	 */
	@AfterEach
	void ekraniZatvoreni() throws Exception {
		RobnoServisTest.zatvoriEkrane();
	}

	@AfterAll
	static void cisti() {
		// Subquery suffix that picks the import warehouse by its code, appended to the deletes
		// that reach it through SKLAID.
		String S = " IN (SELECT ID FROM skla WHERE SIFRA=981)";
		// Each entry is prefixed with "DELETE FROM". Rows that point at others go first:
		// komt_rabat, promets before promet, cenovnik before skla, bar_kod before nomen. The
		// customer list covers the fixture (9981), the hotel partner (9985) and both farmers (code
		// 70981 and the new one by IDENTBROJ), and the 9981–9989 range covers the articles the
		// tests create (9985, 9986).
		for (String s : new String[] { "komt_rabat WHERE SKLAID" + S, "promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID" + S + ")",
				"promet WHERE SKLAID" + S, "cenovnik WHERE SKLAID" + S, "komt WHERE SIFRA IN (9981,9985,70981) OR IDENTBROJ='0405990100081'", "skla WHERE SIFRA=981",
				"bar_kod WHERE KOD IN ('3870000981001','3870000981004','AB-82')", "nomen WHERE FAB_BROJ IN ('FB12345','SB-81','FB981','TG981','FB12346','SB-82')", "bar_kod WHERE KOD='3870000981002'", "porez WHERE SIFRA='S81'",
				"grupa WHERE NAZIV='Grupa sabac'", "brend WHERE NAZIV='Brend sabac'", "podgrupa WHERE NAZIV='Podgrupa sabac'", "opisn WHERE NAZIV='Opis sabac'", "grupa WHERE SIFRA=981", "porez WHERE SIFRA='981'", "nomen WHERE SIFRA BETWEEN 9981 AND 9989" })
			DataDoCode.izvrsiKod("DELETE FROM " + s, List.of());
	}

	/** An Excel file (xls or xlsx by its name) with a header row and the rows given. */
	static Path excel(Path aFajl, Object[]... aRedovi) throws Exception {
		// The workbook type follows the file name: a name ending in "xlsx" gives XSSF, any other
		// gives the old HSSF (xls) format. Both the workbook and the stream are closed by
		// try-with-resources after the write.
		try (Workbook wb = aFajl.toString().endsWith("xlsx") ? new XSSFWorkbook() : new HSSFWorkbook();
				OutputStream out = Files.newOutputStream(aFajl)) {
			var list = wb.createSheet("List");
			// Row 0 always holds one header cell, so aRedovi[0] becomes sheet row 1, aRedovi[1]
			// row 2, and so on.
			list.createRow(0).createCell(0).setCellValue("zaglavlje");
			for (int i = 0; i < aRedovi.length; i++) {
				// Numbers become numeric cells stored as doubles (981 is written as 981.0,
				// 3870000981002L stays exact), other values become text cells through toString,
				// and a null leaves the cell out.
				Row r = list.createRow(i + 1);
				for (int j = 0; j < aRedovi[i].length; j++)
					if (aRedovi[i][j] instanceof Number)
						r.createCell(j).setCellValue(((Number) aRedovi[i][j]).doubleValue());
					else if (aRedovi[i][j] != null)
						r.createCell(j).setCellValue(aRedovi[i][j].toString());
			}
			wb.write(out);
		}
		return aFajl;
	}

	/** The supplier's delivery list of the boutique receipt: an empty first sheet, then the items' sheet with the line given. */
	static void butikFajl(Path aFajl, Object[] aRed) throws Exception {
		// Writes an xlsx only: an empty "Paketi" sheet first, so the item line sits on the second
		// sheet, "Stavke", under a one-cell "PAKET" header.
		try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(aFajl)) {
			wb.createSheet("Paketi");
			var list = wb.createSheet("Stavke");
			list.createRow(0).createCell(0).setCellValue("PAKET");
			Row r = list.createRow(1);
			// Numbers go in as numeric cells and every other value as text.
			for (int j = 0; j < aRed.length; j++)
				if (aRed[j] instanceof Number)
					r.createCell(j).setCellValue(((Number) aRed[j]).doubleValue());
				else
					r.createCell(j).setCellValue(aRed[j].toString());
			wb.write(out);
		}
	}

	/** Presses the button while the file chooser it opens is answered with aFajl; the messages. */
	static List<String> saFajlom(JInternalFrame f, String aDugme, Path aFajl) throws Exception {
		// Set in finally below to stop the polling thread once the press has returned.
		AtomicBoolean kraj = new AtomicBoolean();
		// Polls all windows every 100 ms on a pool thread so that the button press below and the
		// answer to the chooser it opens can happen at the same time. Only a showing JDialog that
		// contains a JFileChooser is answered.
		CompletableFuture<Void> birac = CompletableFuture.runAsync(() -> {
			while (!kraj.get()) {
				for (Window w : Window.getWindows()) {
					JFileChooser fc = w instanceof JDialog && w.isShowing() ? nadjiTip(w, JFileChooser.class) : null;
					if (fc != null)
						try {
							// The chooser is a Swing component, so the file is set and approved on
							// the event dispatch thread, and invokeAndWait waits for it before the
							// next look.
							SwingUtilities.invokeAndWait(() -> {
								fc.setSelectedFile(aFajl.toFile());
								fc.approveSelection();
							});
						} catch (Exception e) {
							// A failure on the event thread ends the future exceptionally; join
							// below then rethrows it wrapped in a CompletionException.
							throw new IllegalStateException(e);
						}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// An interrupt ends the polling instead of looping on.
					return;
				}
			}
		});
		try {
			return pritisni(f, aDugme);
		} finally {
			// Whether or not a chooser appeared, the flag stops the loop within one 100 ms sleep,
			// and join keeps the poller from outliving this call and answering a chooser of a
			// later one.
			kraj.set(true);
			birac.join();
		}
	}

	@Test
	void ugovorenaCena(@TempDir Path dir) throws Exception {
		// Column 15 (7) and column 16 (9.5) of this row come back as PROCENAT and CIJENA of the
		// contract price, as the last assertion checks; column 13 carries the article code as
		// text.
		Path fajl = excel(dir.resolve("cene.xlsx"),
				new Object[] { 1, SKLA, KOMT, "Kupac import", 0, "", 0, "", "", "", 0, "", ART, "" + ART, "Artikal import", 7, 9.5 });
		JInternalFrame f = otvori(robno(), "servis.import_ugovorenacena");
		polja(f, "txtLokacija", fajl.toString(), "txtSifras", "");
		// The warehouse check runs when txtRadiFokusa is checked: an empty code gives the message,
		// and after code 981 is filled in the same check gives none.
		assertEquals(List.of("Unesite šifru skladišta."), provjeri(f, "txtRadiFokusa"));
		polja(f, "txtSifras", "" + SKLA);
		assertEquals(List.of(), provjeri(f, "txtRadiFokusa"));
		assertEquals(List.of("Upis je završen."), pritisni(f, "Izvrši upis"));
		iznosi(redovi("SELECT * FROM komt_rabat WHERE SKLAID=? AND KOMTID=? AND NOMENID=?", sklaid, komtid, nomenid), "PROCENAT", 7, "CIJENA", 9.5);
		zatvori(f);
	}

	@Test
	void ugovoreniUslovi(@TempDir Path dir) throws Exception {
		JInternalFrame f = otvori(robno(), "servis.import_ugovorenuslov");
		// Writing before any file has been chosen is refused.
		assertEquals(List.of("Izaberite odgovarajuću datoteku.\nUpis nije dozvoljen!"), pritisni(f, "Upiši "));
		// Column 15 is the discount percent (4) and column 19 the margin ratio on average purchase
		// price (1.2); giving both makes the screen reject the file with an error naming those
		// fields, followed by the request to choose another file.
		Object[] red = { 1, SKLA, KOMT, "Kupac import", 0, "", 0, "", "", "", 0, "", ART, "FB-81", "Artikal import", 4, 0, "", "", 1.2, 0, 1 };
		List<String> poruke = saFajlom(f, "Excel", excel(dir.resolve("los.xls"), red));
		assertEquals(2, poruke.size(), "" + poruke);
		assertTrue(poruke.get(0).endsWith("Greška PROCENAT-MARZA_ODNOS_PROSJECNA_NABAVNA")
				&& poruke.get(1).equals("Izaberite odgovarajuću datoteku!"), "" + poruke);
		// The same array is reused; only the percent is cleared to 0, which the screen then
		// accepts.
		red[15] = 0;
		Path fajl = excel(dir.resolve("uslovi.xls"), red);
		assertEquals(List.of(), saFajlom(f, "Excel", fajl));
		assertEquals(List.of("Upis je završen."), pritisni(f, "Upiši "));
		CursorTableModel r = redovi("SELECT * FROM komt_rabat WHERE SKLAID=? AND KOMTID=? AND NOMENID=?", sklaid, komtid, nomenid);
		iznosi(r, "PROCENAT", 0, "MARZA_ODNOS_PROSJECNA_NABAVNA", 1.2);
		// The stored rounding pattern ###.#5 is what this row's last column, 1, ends up as.
		assertEquals("###.#5", r.getStringAtCol("ZAOKRUZIVANJE"));
		zatvori(f);
	}

	@Test
	void nivelacija(@TempDir Path dir) throws Exception {
		// Resets the article's price row to purchase 8 and selling 10 before the levelling.
		cijena(10);
		// this import is the one of the company add-on 1320 (without it another import opens)
		dodatak(1320);
		// The add-on is switched back off in finally even when an assertion fails, so later tests
		// open their usual import.
		try {
			JInternalFrame f = otvori(robno(), "servis.import_cjenovnika");
			polja(f, "txtSifras", "");
			assertEquals(List.of("Unesite šifru skladišta."), pritisni(f, "Upiši "));
			polja(f, "txtSifras", "" + SKLA);
			// The row matches the fixture article by its FAB_BROJ FB-81 and gives the new price
			// 12.5.
			assertEquals(List.of(), saFajlom(f, "Excel", excel(dir.resolve("nivelacija.xlsx"), new Object[] { "FB-81", 12.5 })));
			assertEquals(List.of("Završeno!"), pritisni(f, "Upiši "));
			// without the price list setting (seed) the wholesale price goes to the article
			iznosi(redovi("SELECT * FROM nomen WHERE ID=?", nomenid), "CENAM", 12.5);
			zatvori(f);
		} finally {
			dodatak(0);
		}
	}

	@Test
	void nivelacijaNepotpunogFajlaSeNeUpisuje(@TempDir Path dir) throws Exception {
		// The price row is set to selling price 10 so the final check can show it is unchanged.
		cijena(10);
		dodatak(1320);
		try {
			JInternalFrame f = otvori(robno(), "servis.import_cjenovnika");
			polja(f, "txtSifras", "" + SKLA);
			// The second row names a FAB_BROJ that no article has; the messages from reading the
			// file are not checked here, only what writing does.
			saFajlom(f, "Excel", excel(dir.resolve("nivelacija.xlsx"), new Object[] { "FB-81", 12.5 }, new Object[] { "FB-NEMA", 3 }));
			assertEquals(List.of("Učitajte datoteku za ovo skladište."), pritisni(f, "Upiši "));
			// Writing is refused and the selling price is still the 10 from cijena(10).
			iznosi(redovi("SELECT * FROM cenovnik WHERE SKLAID=? AND NOMENID=?", sklaid, nomenid), "PRODCENA", 10);
			zatvori(f);
		} finally {
			dodatak(0);
		}
	}

	@Test
	void planskeCijene(@TempDir Path dir) throws Exception {
		// Purchase 8, selling 10 beforehand; both become 14 from the file's last column, as the
		// final assertion checks.
		cijena(10);
		JInternalFrame f = otvori(robno(), "servis.import_planske_pass");
		polja(f, "txtLokacija", excel(dir.resolve("planske.xls"), new Object[] { 1, ART, "", "Artikal import", "kom", 14 }).toString(),
				"txtSifras", "");
		assertEquals(List.of("Unesite šifru skladišta."), provjeri(f, "txtRadiFokusa"));
		polja(f, "txtSifras", "" + SKLA);
		assertEquals(List.of(), provjeri(f, "txtRadiFokusa"));
		// The button's label is built by Nazivi.cijena(false), so the test builds it the same way
		// rather than spelling it out.
		assertEquals(List.of("Završeno!"), pritisni(f, "Upis " + com.pellevex.util.Nazivi.cijena(false)));
		iznosi(redovi("SELECT * FROM cenovnik WHERE SKLAID=? AND NOMENID=?", sklaid, nomenid), "NABCENA", 14, "PRODCENA", 14);
		zatvori(f);
	}

	@Test
	void artikliIzExcela(@TempDir Path dir) throws Exception {
		// Tax 981 is inserted below, so one left by an earlier test is removed first.
		bezPorezaIGrupe();
		sql("INSERT INTO brend (SIFRA,NAZIV) VALUES (981,'Brend import')");
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('981','PDV import',17)");
		dodatak(1362); // the import of this add-on (without it the command opens nothing)
		try {
			JInternalFrame f = otvori(robno(), "servis.import_artikala_exel");
			polja(f, "txtSifras", "" + SKLA, "txtSifraArtiklaOd", "" + ART);
			// The starting code 9981 already belongs to the fixture article, so writing is refused
			// with that article's name; 9985 is free.
			assertEquals(List.of("Šifra artikla je iskorištena!\nArtikal import"), pritisni(f, "Upiši "));
			polja(f, "txtSifraArtiklaOd", "9985");
			// Columns here: name, unit, brand code 981, 2.5, 4 and tax code 981; the 4 comes back
			// as CENAM and both 981s as the article's BREND and tax code, as the assertions check.
			Path fajl = excel(dir.resolve("artikli.xlsx"), new Object[] { "Sapun import", "kom", 981, 2.5, 4, 981, "", "", "", 0, 0 });
			assertEquals(List.of(), saFajlom(f, "Excel", fajl));
			assertEquals(List.of("Upis je završen."), pritisni(f, "Upiši "));
			CursorTableModel r = redovi("SELECT N.*, P.SIFRA POREZ FROM nomen N JOIN porez P ON P.ID=N.POREZID WHERE N.SIFRA=9985");
			assertEquals("Sapun import|kom|981|981", r.getStringAtCol("NAZIV") + "|" + r.getStringAtCol("JM") + "|" + r.getIntAtCol("BREND") + "|"
					+ r.getStringAtCol("POREZ"));
			iznosi(r, "CENAM", 4);
			zatvori(f);
		} finally {
			// The brand and tax are removed here; the article 9985 itself falls in the 9981–9989
			// range that cisti deletes.
			sql("DELETE FROM brend WHERE SIFRA=981");
			sql("DELETE FROM porez WHERE SIFRA='981'");
			dodatak(0);
		}
	}

	@Test
	void regresiranoGorivo(@TempDir Path dir) throws Exception {
		// a farmer already among the customers (codes above 70000) gets the subsidised amount of the ministry's list
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,IDENTBROJ,OPIS5) VALUES (?,70981,'Poljoprivrednik','1203985100012','')", p);
		// The first row's IDENTBROJ matches the farmer inserted above and the second matches no
		// customer, so "Prikaži postojeće" and "Prikaži nove" each pick one row.
		Path fajl = excel(dir.resolve("regres.xls"), new Object[] { 1, "BPG-81", "1203985100012", "Petar Petrovic", "Opstina", "Naselje", "065111222", 250 },
				new Object[] { 2, "BPG-82", "0405990100081", "Marko Marković", "Šabac", "Njivice", "065222333", 300 });
		JInternalFrame f = otvori(robno(), "prenos.prijem_regreskupaca");
		polja(f, "txtLokacija", fajl.toString());
		// Booking before anything is shown is refused.
		assertEquals(List.of("Molimo vas prvo prikažite datoteku!"), pritisni(f, "Knjiženje"));
		assertEquals(List.of(), pritisni(f, "Prikaži postojeće"));
		assertEquals(List.of("Kupci su osvježeni!"), pritisni(f, "Knjiženje"));
		// The subsidised amount 250 is stored in OPIS5 as text, so it is parsed before being
		// compared.
		assertEquals(250.0, Double.parseDouble(redovi("SELECT OPIS5 FROM komt WHERE SIFRA=70981").getStringAtCol(0, 0)), 1e-9);
		// the farmer not yet a customer is written in Cyrillic
		assertEquals(List.of(), pritisni(f, "Prikaži nove"));
		assertEquals(List.of(), pritisni(f, "Knjiženje"));
		// The new farmer is found by IDENTBROJ, since the test does not set the customer code it
		// gets; cisti deletes it by the same IDENTBROJ.
		CursorTableModel k = redovi("SELECT NAZIV,OPIS4,ADRESA FROM komt WHERE IDENTBROJ='0405990100081'");
		assertEquals("Марко Марковић|Шабац|Њивице", k.getStringAtCol("NAZIV") + "|" + k.getStringAtCol("OPIS4") + "|" + k.getStringAtCol("ADRESA"));
		zatvori(f);
	}

	@Test
	void prijemButik(@TempDir Path dir) throws Exception {
		// the supplier's delivery list (second sheet): 2 shirts FB12345, colour 001, size M, 20 in all, sold at 29.90
		bezPorezaIGrupe();
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('981','PDV butik',17)");
		sql("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV) VALUES (?,981,'Odjeca')", p);
		Path fajl = dir.resolve("isporuka.xlsx");
		// Columns read back: 2 is the serial FB12345001M, 3 the FAB_BROJ, 5 the quantity 2, 7 the
		// unit cost 10, 9 the barcode (a numeric cell, stored as 3870000981001 without a decimal
		// part), 16 the article name "Majica" and 17 the selling price 29.9.
		butikFajl(fajl, new Object[] { 1, 1, "FB12345001M", "FB12345", "Majica T", 2, 0, 10, 20, 3870000981001L, "", "Crvena", "", "Pamuk", "Italija", 0.2, "Majica",
					29.9 });
		JInternalFrame f = otvori(robno(), "servis.prijem_butik");
		polja(f, "txtSifras", "" + SKLA, "txtSifrak", "" + KOMT, "txtSifpor", "981", "txtGrupa", "981", "txtSifrakProizvodjac", "" + KOMT,
				"txtSifrakUvoznik", "" + KOMT, "txtOdnos", "1", "txtDatum", "10.12.2026", "txtLokacija", fajl.toString());
		naziv(f, "txtSifras", "txtSifrak", "txtSifpor", "txtGrupa", "txtSifrakProizvodjac", "txtSifrakUvoznik");
		// The date field is checked (left) here, and this gives no message.
		assertEquals(List.of(), provjeri(f, "txtDatum"));
		// Booking before the file has been shown is refused.
		assertEquals(List.of("Molimo vas, prvo importujte fajl!"), pritisni(f, "Knjiženje"));
		assertEquals(List.of(), pritisni(f, "Prikaži"));
		assertEquals(List.of("Prijem je uspješno završen!"), pritisni(f, "Knjiženje"));
		// The booking opens the receipt screen; it is closed here so it does not stay on the
		// desktop for later tests.
		prijemnicaOtvorena();
		CursorTableModel r = redovi("SELECT N.NAZIV,N.BAR_KOD,S.KOL,S.NABCEN,S.IZND,S.MALCEN,S.SERIJA,P.DPO FROM promet P JOIN promets S ON S.PROMETID=P.ID "
				+ "JOIN nomen N ON N.ID=S.NOMENID WHERE P.SKLAID=? AND P.VRPROM='UL' AND N.FAB_BROJ='FB12345'", sklaid);
		assertEquals("Majica|3870000981001|FB12345001M|10.12.2026", r.getStringAtCol("NAZIV") + "|" + r.getStringAtCol("BAR_KOD") + "|"
				+ r.getStringAtCol("SERIJA") + "|" + r.getStringAtCol("DPO"));
		// IZND is quantity times cost: 2 × 10 = 20.
		iznosi(r, "KOL", 2, "NABCEN", 10, "IZND", 20, "MALCEN", 29.9);
		iznosi(redovi("SELECT C.* FROM cenovnik C JOIN nomen N ON N.ID=C.NOMENID WHERE C.SKLAID=? AND N.FAB_BROJ='FB12345'", sklaid), "PRODCENA", 29.9);
		zatvori(f);
	}

	@Test
	void prijemButikBezIzlaskaIzDatuma(@TempDir Path dir) throws Exception {
		// the date is typed but never left: the booked receipt still names the supplier
		bezPorezaIGrupe();
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('981','PDV butik',17)");
		sql("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV) VALUES (?,981,'Odjeca')", p);
		Path fajl = dir.resolve("isporuka.xlsx");
		// Same layout as in prijemButik with another FAB_BROJ and barcode, so this test's receipt
		// is found apart from the other one.
		butikFajl(fajl, new Object[] { 1, 1, "FB12346001M", "FB12346", "Majica D", 1, 0, 10, 10, 3870000981004L, "", "Plava", "", "Pamuk", "Italija", 0.2, "Majica",
					29.9 });
		JInternalFrame f = otvori(robno(), "servis.prijem_butik");
		polja(f, "txtSifras", "" + SKLA, "txtSifrak", "" + KOMT, "txtSifpor", "981", "txtGrupa", "981", "txtSifrakProizvodjac", "" + KOMT,
				"txtSifrakUvoznik", "" + KOMT, "txtOdnos", "1", "txtDatum", "12.12.2026", "txtLokacija", fajl.toString());
		naziv(f, "txtSifras", "txtSifrak", "txtSifpor", "txtGrupa", "txtSifrakProizvodjac", "txtSifrakUvoznik");
		assertEquals(List.of(), pritisni(f, "Prikaži"));
		assertEquals(List.of("Prijem je uspješno završen!"), pritisni(f, "Knjiženje"));
		prijemnicaOtvorena();
		// The date was never checked here, yet the booked receipt's KOMTID is still the customer's
		// id.
		assertEquals(komtid, broj("SELECT P.KOMTID FROM promet P JOIN promets S ON S.PROMETID=P.ID JOIN nomen N ON N.ID=S.NOMENID "
				+ "WHERE P.SKLAID=? AND P.VRPROM='UL' AND N.FAB_BROJ='FB12346'", sklaid));
		zatvori(f);
	}

	@Test
	void prijemButikSabac(@TempDir Path dir) throws Exception {
		// the Šabac shop's delivery list: 3 pieces of SB-81 (variation 2) at 10 less 10 %, sold at 19.90, VAT 20 %
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('S81','PDV 20',20)");
		// Row: FAB_BROJ SB-81, variation 2, quantity 3, cost 10, discount 10, name, unit, numeric
		// barcode, selling 19.9, then brand, group, subgroup and description by name, which the
		// screen creates; cisti deletes them by those names and the tax by code S81.
		Path fajl = excel(dir.resolve("sabac.xlsx"), new Object[] { "SB-81", 2, 3, 10, 10, "Jakna", "kom", 3870000981002L, 19.9, "Brend sabac",
				"Grupa sabac", "Podgrupa sabac", "Opis sabac" });
		JInternalFrame f = otvori(robno(), "servis.prijem_butik2");
		polja(f, "txtSifras", "" + SKLA, "txtSifrak", "" + KOMT, "txtSifrakProizvodjac", "" + KOMT, "txtSifrakUvoznik", "" + KOMT, "txtBrojRacuna", "R-81",
				"txtOdnos", "1", "txtDatum", "11.12.2026", "txtLokacija", fajl.toString());
		naziv(f, "txtSifras", "txtSifrak", "txtSifrakProizvodjac", "txtSifrakUvoznik");
		assertEquals(List.of("Molimo vas, prvo importujte fajl!"), pritisni(f, "Knjiženje"));
		assertEquals(List.of(), pritisni(f, "Prikaži"));
		// This screen spells its message "uspešno", unlike the other boutique screen's "uspješno".
		assertEquals(List.of("Prijem je uspešno završen!"), pritisni(f, "Knjiženje"));
		prijemnicaOtvorena();
		CursorTableModel r = redovi("SELECT N.NAZIV,N.BAR_KOD,G.NAZIV GRUPA,P.RACUN,S.KOL,S.NABCEN,S.IZND,S.MALCEN,S.SERIJA FROM promet P JOIN promets S ON S.PROMETID=P.ID "
				+ "JOIN nomen N ON N.ID=S.NOMENID JOIN grupa G ON G.ID=N.GRUPAID WHERE P.SKLAID=? AND P.VRPROM='UL' AND N.FAB_BROJ='SB-81'", sklaid);
		// The serial is the FAB_BROJ followed by the variation as four digits: SB-81 and 2 give
		// SB-810002.
		assertEquals("Jakna|3870000981002|Grupa sabac|R-81|SB-810002", r.getStringAtCol("NAZIV") + "|" + r.getStringAtCol("BAR_KOD") + "|"
				+ r.getStringAtCol("GRUPA") + "|" + r.getStringAtCol("RACUN") + "|" + r.getStringAtCol("SERIJA"));
		// Cost 10 less 10 % gives 9, and 3 × 9 = 27.
		iznosi(r, "KOL", 3, "NABCEN", 9, "IZND", 27, "MALCEN", 19.9);
		zatvori(f);
	}

	@Test
	void prijemButikSabacSlovniBarkod(@TempDir Path dir) throws Exception {
		// a delivery line whose barcode has letters is read and booked with that barcode
		Path fajl = excel(dir.resolve("sabac.xlsx"), new Object[] { "SB-82", 1, 2, 10, 0, "Kapa", "kom", "AB-82", 9.9, "Brend sabac",
				"Grupa sabac", "Podgrupa sabac", "Opis sabac" });
		JInternalFrame f = otvori(robno(), "servis.prijem_butik2");
		polja(f, "txtSifras", "" + SKLA, "txtSifrak", "" + KOMT, "txtSifrakProizvodjac", "" + KOMT, "txtSifrakUvoznik", "" + KOMT, "txtBrojRacuna", "R-82",
				"txtOdnos", "1", "txtDatum", "11.12.2026", "txtLokacija", fajl.toString());
		naziv(f, "txtSifras", "txtSifrak", "txtSifrakProizvodjac", "txtSifrakUvoznik");
		assertEquals(List.of(), pritisni(f, "Prikaži"));
		assertEquals(List.of("Prijem je uspešno završen!"), pritisni(f, "Knjiženje"));
		prijemnicaOtvorena();
		assertEquals("AB-82", redovi("SELECT BAR_KOD FROM nomen WHERE FAB_BROJ='SB-82'").getStringAtCol("BAR_KOD"));
		zatvori(f);
	}

	@Test
	void artikliIzXlsx(@TempDir Path dir) throws Exception {
		// Group 981 and tax 981 are inserted below, so leftovers of an earlier test go first.
		bezPorezaIGrupe();
		sql("INSERT INTO brend (SIFRA,NAZIV) VALUES (981,'Brend import')");
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('981','PDV import',17)");
		sql("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV) VALUES (?,981,'Kablovi')", p);
		try {
			JInternalFrame f = otvori(robno(), "servis.import_artikala_xlsx");
			polja(f, "txtSifras", "");
			// An empty warehouse code is refused when writing.
			assertEquals(List.of("Unesite šifru skladišta."), pritisni(f, "Upiši "));
			polja(f, "txtSifras", "" + SKLA);
			// Columns read back: 8 KATBROJ, 9 barcode (text), 10 FAB_BROJ, 11 name, 12 unit, 13
			// the price 4.5 that becomes CENAM, 14 group code; column 0 comes back as the brand
			// code 981.
			Path fajl = excel(dir.resolve("artikli.xlsx"), new Object[] { 981, "Brend import", 981, "", "", "", "", "", "KB-981", "3870000981003", "FB981",
					"Kabl 981", "kom", 4.5, 981 });
			assertEquals(List.of(), saFajlom(f, "Excel", fajl));
			assertEquals(List.of("Upis je završen."), pritisni(f, "Upiši "));
			CursorTableModel r = redovi("SELECT N.*, G.SIFRA GRUPA FROM nomen N JOIN grupa G ON G.ID=N.GRUPAID WHERE N.FAB_BROJ='FB981'");
			assertEquals("Kabl 981|kom|KB-981|3870000981003|981|981", r.getStringAtCol("NAZIV") + "|" + r.getStringAtCol("JM") + "|" + r.getStringAtCol("KATBROJ")
					+ "|" + r.getStringAtCol("BAR_KOD") + "|" + r.getIntAtCol("BREND") + "|" + r.getIntAtCol("GRUPA"));
			iznosi(r, "CENAM", 4.5); // without the price list setting (seed) the wholesale price goes to the article
			zatvori(f);
		} finally {
			// Only the brand is removed here; tax and group 981 stay until the next
			// bezPorezaIGrupe.
			sql("DELETE FROM brend WHERE SIFRA=981");
		}
	}

	@Test
	void artikliIzXlsxProsireni(@TempDir Path dir) throws Exception {
		bezPorezaIGrupe();
		sql("INSERT INTO brend (SIFRA,NAZIV) VALUES (981,'Brend import')");
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('981','PDV import',17)");
		sql("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV) VALUES (?,981,'Kablovi')", p);
		try {
			JInternalFrame f = otvori(robno(), "servis.import_artikala_xlsx_trigema");
			polja(f, "txtSifras", "" + SKLA);
			// the extended list: 42 columns, from the row number to the shelf location
			Object[] red = new Object[42];
			// Every column starts as an empty string, so the workbook gets text cells rather than
			// missing cells where nothing is set.
			java.util.Arrays.fill(red, "");
			// Index 8 is the group code; 989 has no group, so reading fails first with the message
			// naming the code and row 1.
			Object[] v = { 1, "", "KT-981", "TG981", "Trigema artikal", "kom", 981, "Brend import", 989, "Kablovi", "", "", "", "", "3870000981004", "", 17 };
			System.arraycopy(v, 0, red, 0, v.length);
			// Columns 38, 39, 40 and 41 come back as CENAM 5.5, MINZAL 2, MAXZAL 10 and LOKACIJA
			// A-1, as the assertions below check.
			red[37] = 3;
			red[38] = 5.5;
			red[39] = 2;
			red[40] = 10;
			red[41] = "A-1";
			List<String> poruke = saFajlom(f, "Excel", excel(dir.resolve("los.xlsx"), red));
			assertEquals(List.of("Ne postoji grupa!\nŠifra: 989\nRed: 1", "Izaberite odgovarajuću datoteku!"), poruke);
			// With the existing group 981 the same row is read without messages.
			red[8] = 981;
			assertEquals(List.of(), saFajlom(f, "Excel", excel(dir.resolve("prosireni.xlsx"), red)));
			// The checkbox is set on the event dispatch thread, as Swing components must be.
			naEdt(() -> { // the selling prices are taken too
				((javax.swing.JCheckBox) clan(f, "checkIzmjenaCijene")).setSelected(true);
				return null;
			});
			assertEquals(List.of("Upis je završen."), pritisni(f, "Upiši "));
			CursorTableModel r = redovi("SELECT * FROM nomen WHERE FAB_BROJ='TG981'");
			assertEquals("Trigema artikal|kom|KT-981|3870000981004|981", r.getStringAtCol("NAZIV") + "|" + r.getStringAtCol("JM") + "|"
					+ r.getStringAtCol("KATBROJ") + "|" + r.getStringAtCol("BAR_KOD") + "|" + r.getIntAtCol("BREND"));
			iznosi(r, "CENAM", 5.5);
			CursorTableModel c = redovi("SELECT * FROM cenovnik WHERE SKLAID=? AND NOMENID=?", sklaid, r.getIntAtCol("ID"));
			iznosi(c, "MINZAL", 2, "MAXZAL", 10);
			assertEquals("A-1", c.getStringAtCol("LOKACIJA"));
			zatvori(f);
		} finally {
			sql("DELETE FROM brend WHERE SIFRA=981");
		}
	}

	@Test
	void prosireniBezProdajneCijene(@TempDir Path dir) throws Exception {
		// a stored article sold at 7: its row without a selling price leaves the price as it is
		bezPorezaIGrupe();
		sql("INSERT INTO brend (SIFRA,NAZIV) VALUES (981,'Brend import')");
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('981','PDV import',17)");
		sql("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV) VALUES (?,981,'Kablovi')", p);
		// The stored article sells at 7 in both its CENAM and its price row, so the price left
		// after the import can be traced to these inserts.
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,FAB_BROJ,BREND,CENAM) VALUES (?,9986,'Trigema stari','kom','TG982',981,7)", p);
		int stari = broj("SELECT ID FROM nomen WHERE SIFRA=9986");
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,3,7)", sklaid, Procedure.godina_preduzeca, stari);
		try {
			JInternalFrame f = otvori(robno(), "servis.import_artikala_xlsx_trigema");
			polja(f, "txtSifras", "" + SKLA);
			Object[] red = new Object[42];
			java.util.Arrays.fill(red, "");
			// Same layout as in artikliIzXlsxProsireni, but matching the stored article's FAB_BROJ
			// TG982 and with column 38 (the selling price) left empty.
			Object[] v = { 1, "", "KT-982", "TG982", "Trigema stari", "kom", 981, "Brend import", 981, "Kablovi", "", "", "", "", "", "", 17 };
			System.arraycopy(v, 0, red, 0, v.length);
			red[37] = 3;
			assertEquals(List.of(), saFajlom(f, "Excel", excel(dir.resolve("bez_cijene.xlsx"), red)));
			naEdt(() -> {
				((javax.swing.JCheckBox) clan(f, "checkIzmjenaCijene")).setSelected(true);
				return null;
			});
			assertEquals(List.of("Upis je završen."), pritisni(f, "Upiši "));
			iznosi(redovi("SELECT * FROM nomen WHERE ID=?", stari), "CENAM", 7);
			iznosi(redovi("SELECT * FROM cenovnik WHERE SKLAID=? AND NOMENID=?", sklaid, stari), "PRODCENA", 7);
			zatvori(f);
		} finally {
			// The stored article's price row and the article itself are removed here, the price
			// row first since it points at the article.
			sql("DELETE FROM cenovnik WHERE NOMENID=?", stari);
			sql("DELETE FROM nomen WHERE ID=?", stari);
			sql("DELETE FROM brend WHERE SIFRA=981");
		}
	}

	@Test
	void prijemPetCom(@TempDir Path dir) throws Exception {
		// the hotel program's partner list of 12 December in the receiving folder (KOMIT_20261212.csv)
		Files.write(dir.resolve("KOMIT_20261212.csv"), List.of("SIFRA;NAZIV;MESTO;ZIRORAC;TEL;ADRESA;PUTNIK;IDENTBROJ;PDVBROJ;ENTITET;PDV",
				"9985;Gost petcom;0;555-1;051333444;Hotelska 1;;4400000009985;;RS;1"));
		Files.createDirectories(Path.of("C:")); // the program's own folder C:/ (here under the working directory)
		String lprijem = Opcije.lprijem;
		// The receiving folder option is pointed at the temp folder for the test and restored in
		// finally; the trailing slash is kept.
		Opcije.lprijem = dir + "/";
		try {
			JInternalFrame f = otvori(robno(), "prijem.petcom");
			polja(f, "txtSifras", "", "txtDatum", "12.12.2026");
			// An empty warehouse code is refused before any partner is shown.
			assertEquals(List.of("Molimo vas unesite šifru skladišta!"), pritisni(f, "Prikaži komitente"));
			polja(f, "txtSifras", "" + SKLA);
			naziv(f, "txtSifras");
			assertEquals(List.of(), pritisni(f, "Prikaži komitente"));
			assertEquals(List.of("Unos komitenata završen."), pritisni(f, "Knjiženje"));
			CursorTableModel k = redovi("SELECT * FROM komt WHERE SIFRA=9985");
			// The last CSV field, 1, comes back as PDV "D".
			assertEquals("Gost petcom|Hotelska 1|051333444|4400000009985|RS|D", k.getStringAtCol("NAZIV") + "|" + k.getStringAtCol("ADRESA") + "|"
					+ k.getStringAtCol("TEL") + "|" + k.getStringAtCol("IDENTBROJ") + "|" + k.getStringAtCol("ENTITET") + "|" + k.getStringAtCol("PDV"));
			zatvori(f);
		} finally {
			Opcije.lprijem = lprijem;
			RobnoServisTest.obrisiPrazne(Path.of("C:"));
		}
	}

	/**
	 * The receipt screen (PrometUlaz) the booking opens afterwards is there; it is closed (what it
	 * says on opening is answered).
	 */
	static void prijemnicaOtvorena() throws Exception {
		var app = robno();
		// Looks every 100 ms until CEKANJE_MS has passed. Each round first passes an empty task to
		// radi, then collects on the event thread every desktop frame of type PrometUlaz.
		for (long kraj = System.currentTimeMillis() + CEKANJE_MS;; Thread.sleep(100)) {
			radi(() -> { });
			List<JInternalFrame> ulaz = naEdt(() -> {
				List<JInternalFrame> l = new java.util.ArrayList<>();
				for (JInternalFrame x : app.getDesktop().getAllFrames())
					if (x instanceof com.pellevex.robno.ui.PrometUlaz)
						l.add(x);
				return l;
			});
			if (!ulaz.isEmpty()) {
				// All the receipt screens found are disposed together, on the event thread through
				// radi.
				radi(() -> ulaz.forEach(JInternalFrame::dispose));
				return;
			}
			// The deadline is checked only after a look that found nothing, so a screen found in
			// the last round still passes.
			assertTrue(System.currentTimeMillis() < kraj, "no receipt screen");
		}
	}

	/** Tax 981 and group 981 of an earlier test are gone. */
	static void bezPorezaIGrupe() {
		// For tests that insert tax 981 and group 981 again: the finally blocks of some tests keep
		// them, and a leftover row would meet the new insert on the same code.
		sql("DELETE FROM porez WHERE SIFRA='981'");
		sql("DELETE FROM grupa WHERE SIFRA=981");
	}

	/** The company add-on option set to aDodatak (0: off). */
	static void dodatak(int aDodatak) {
		// The option row is found by Opcija.DODATAKPOPREDUZECU: on means OPCIJA "D" with the
		// add-on number in IZNOS, and 0 means "N" and 0. The options are reloaded right away so
		// that screens opened next see the change.
		sql("UPDATE opcijepom SET OPCIJA=?, IZNOS=? WHERE SIFRA=?", aDodatak == 0 ? "N" : "D", aDodatak, Opcija.DODATAKPOPREDUZECU);
		Opcija.ucitajPonovoOpcije();
	}

	/** The article's price row in the import warehouse, at aCijena. */
	static void cijena(double aCijena) {
		// Deletes the pair's rows for any year, then inserts exactly one for the company year,
		// with purchase price 8 and the given selling price.
		sql("DELETE FROM cenovnik WHERE SKLAID=? AND NOMENID=?", sklaid, nomenid);
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,8,?)", sklaid, Procedure.godina_preduzeca, nomenid, aCijena);
	}
}
