/*
 * Builds one warehouse (code 982), one article, one customer, a price and a December sale document
 * of two lines. It then drives the module's export and report screens over that data and checks
 * what each produced: an XLS sheet, a ZIP of text files, a fixed-width text file, rows handed to a
 * report, or changed database rows. Most screens are opened through ekran, which types the
 * warehouse first. Tests that add documents or change shared rows mostly undo that in finally, so
 * the others still see the single sale. cisti runs before the setup, to clear an earlier run's
 * leftovers, and again after all tests.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.robno.db.Procedure;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JInternalFrame;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Robno's exports: each writes its file from a sale document of the test, and the test reads the file back. */
class RobnoExportTest extends RobnoTestBase {

	/**
	 * Codes of the test's warehouse, article and customer; the article and the customer share
	 * 9982, and cisti deletes by these same literal codes.
	 */
	static final int SKLA = 982, ART = 9982, KOMT = 9982;
	/**
	 * Company code and the database ids read back after each setup insert; izlaz is the id of the
	 * December sale document.
	 */
	static int p, sklaid, nomenid, komtid, izlaz;

	@BeforeAll
	static void podaci() throws Exception {
		// Screens still open are closed before any data is made, as they are after each test.
		RobnoServisTest.zatvoriEkrane();
		p = Procedure.sifra_preduzeca;
		// Clears rows left by an earlier run, so the inserts below don't meet existing codes 982
		// and 9982.
		cisti();
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,?,'Skladište export','V')", p, SKLA);
		sklaid = broj("SELECT ID FROM skla WHERE SIFRA=?", SKLA);
		sql("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV) VALUES (?,982,'Grupa export')", p);
		// INSERT IGNORE leaves an existing IZ type as it is; cisti removes a type only if it has
		// NAZIV1 'x7', so an IZ that was already there survives.
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('IZ','Izlaz','x7','I',1)");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,BAR_KOD,FAB_BROJ,GRUPAID) VALUES (?,?,'Artikal export','kom','3870000099820','FB-82',?)", p, ART,
				broj("SELECT ID FROM grupa WHERE SIFRA=982"));
		nomenid = broj("SELECT ID FROM nomen WHERE SIFRA=?", ART);
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,ADRESA,CHANNEL) VALUES (?,?,'Apoteka export','Glavna 1',3)", p, KOMT);
		komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", KOMT);
		// Purchase price 2 and selling price 3.5 for the article in this warehouse and the
		// company's year.
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,2,3.5)", sklaid, Procedure.godina_preduzeca, nomenid);
		// a sale (IZ) of 2 + 3 pieces at 3.5 to the customer on 1 December
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,DPOR,VALUTA,KOMTID,OPIS) VALUES (?,?,'IZ',982,'2026-12-01','2026-12-01','2026-12-01',?,'Izlaz export')",
				sklaid, Procedure.godina_preduzeca, komtid);
		izlaz = broj("SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='IZ' AND DOK=982", sklaid);
		// Two lines of 2 and 3 pieces at 3.5 make 7 and 10.5, so the exports below expect a total
		// of 5 pieces and 17.5.
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD,SIFKOR) VALUES (?,1,?,2,3.5,7,1),(?,2,?,3,3.5,10.5,1)", izlaz, nomenid, izlaz,
				nomenid);
	}

	@AfterEach
	void ekraniZatvoreni() throws Exception {
		// Runs even after a failed assertion, so the next test does not start with this test's
		// screen open.
		RobnoServisTest.zatvoriEkrane();
	}

	@AfterAll
	static void cisti() {
		// Each delete is limited by warehouse 982 or one of the fixed codes or names, so only this
		// class's rows are removed.
		String S = " IN (SELECT ID FROM skla WHERE SIFRA=982)";
		// Order matters: lines (promets) go before their documents (promet), and documents and
		// prices go before the warehouse, article and group they refer to.
		for (String s : new String[] { "promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID" + S + ")", "promet WHERE SKLAID" + S,
				"cenovnik WHERE SKLAID" + S, "komt WHERE SIFRA=9982", "skla WHERE SIFRA=982", "nomen WHERE SIFRA=9982", "grupa WHERE SIFRA=982", "vrsta WHERE NAZIV1='x7'" })
			DataDoCode.izvrsiKod("DELETE FROM " + s, List.of());
	}

	/** The screen of aKomanda with the warehouse typed in (its name shown) and the other fields given. */
	static JInternalFrame ekran(String aKomanda, String aSkladiste, String... aPolja) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		polja(f, aSkladiste, "" + SKLA);
		naziv(f, aSkladiste);
		// aPolja alternates field name and value, as the calls below pass it.
		polja(f, aPolja);
		return f;
	}

	@Test
	void exportMediaGroup(@TempDir Path dir) throws Exception {
		// The invoice number is left empty so that the first press hits that check.
		JInternalFrame f = ekran("export.podataka_u_xls_mediagroup", "txtSkladiste", "txtLokacija", dir.toString(), "txtDok", "");
		assertEquals(List.of("Unesite broj računa!"), pritisni(f, "Export podataka"));
		polja(f, "txtDok", "982");
		// With document 982 the export writes excel_java.xls into the chosen directory.
		assertEquals(List.of("Export podataka je završen!"), pritisni(f, "Export podataka"));
		try (Workbook wb = WorkbookFactory.create(dir.resolve("excel_java.xls").toFile())) {
			Map<String, String> red = new HashMap<>();
			DataFormatter df = new DataFormatter();
			// Row 0 holds column names; each is paired with the cell below it in row 1, so columns
			// are looked up by name, not by position.
			Row zaglavlje = wb.getSheetAt(0).getRow(0), prvi = wb.getSheetAt(0).getRow(1);
			for (int j = 0; j < zaglavlje.getLastCellNum(); j++)
				red.put(df.formatCellValue(zaglavlje.getCell(j)), df.formatCellValue(prvi.getCell(j)));
			assertEquals("9982|Artikal export|5|3.5", red.get("SIFRA") + "|" + red.get("NAZIV") + "|" + red.get("KOL") + "|" + red.get("CENA"));
			// A last row index of 1 means a single data row: the two sale lines come out as one
			// row of 5 pieces.
			assertEquals(1, wb.getSheetAt(0).getLastRowNum());
		}
		zatvori(f);
	}

	@Test
	void exportIcm(@TempDir Path dir) throws Exception {
		// The end date is left empty so that the first press hits its check.
		JInternalFrame f = ekran("export.podataka_u_xls", "txtSkladiste", "txtLokacija", dir.toString(), "txtDatumOd", "01.12.2026",
				"txtDatumDo", "");
		assertEquals(List.of("Unesite datum do!"), pritisni(f, "Export podataka"));
		polja(f, "txtDatumDo", "05.12.2026");
		assertEquals(List.of("Export podataka je završen, možete podatke naći na predhodno izabranoj lokaciji!"), pritisni(f, "Export podataka"));
		// weekly: the files are named by the Saturday of the week of the end date
		Map<String, String> fajlovi = unzip(dir.resolve("WICM20261205.zip"));
		// The transaction file holds one row for both lines: 5.0 pieces and 5 × 3.5 = 17.5.
		assertEquals("9982||9982|3|01.12.2026|5.0|17.5", fajlovi.get("TWICM20261205.txt").trim());
		// The product file's first row starts with article code, barcode, a 0, factory number,
		// name and unit.
		assertTrue(fajlovi.get("PWICM20261205.txt").startsWith("9982|3870000099820|0|FB-82|Artikal export|kom|"), fajlovi.get("PWICM20261205.txt"));
		assertTrue(fajlovi.get("CWICM20261205.txt").contains("9982|Apoteka export||"), fajlovi.get("CWICM20261205.txt"));
		zatvori(f);
	}

	@Test
	void exportTxt(@TempDir Path dir) throws Exception {
		// NI is given so that it is refused; only UL or IZ pass the type check.
		JInternalFrame f = ekran("export.podataka_u_txt", "txtSifras", "txtLokacija", dir + "/", "txtVrprom", "NI", "txtDatumOd", "01.12.2026",
				"txtDatumDo", "05.12.2026");
		assertEquals(List.of("Unesite ispravnu vrstu " + com.pellevex.util.Nazivi.promjene(false) + "UL ili IZ!"), provjeri(f, "txtDatumOd"));
		polja(f, "txtVrprom", "IZ");
		assertEquals(List.of("Prenos podataka je završen!"), pritisni(f, "Prenos-USB"));
		// The file name is built from start date, warehouse name, "prenos" and the type; the file
		// is read as Cp1252 and holds one line for the document.
		List<String> redovi = Files.readAllLines(dir.resolve("01.12.2026 Skladište export prenos IZ.txt"), java.nio.charset.Charset.forName("Cp1252"));
		assertEquals(1, redovi.size());
		String r = redovi.get(0);
		// The line opens with 15 blanks, then the customer name and the address, each padded to
		// 30.
		assertTrue(r.startsWith(String.format("%-15s%-30s%-30s", "", "Apoteka export", "Glavna 1")), r);
		// Characters 101 to 136 hold the document number with its year, padded to 20, followed by
		// two dates of 1 December in ddMMyyyy form.
		assertEquals(String.format("%-20s%-16s", "982/" + Procedure.godina_preduzeca, "0112202601122026"), r.substring(101, 137));
		// The line ends with the amount 17.50 twice, each right-aligned in 15 characters.
		assertTrue(r.endsWith(String.format("%15s%15s", "17.50", "17.50")), r);
		zatvori(f);
	}

	@Test
	void exportPliva() throws Exception {
		// One row only: the two December lines summed for this customer and article in month 12.
		CursorTableModel t = pregledIcm("export.podataka_icm_pliva", "ExportPodatakaIcmPliva");
		assertEquals("Apoteka export|9982|9982|Artikal export|5.0|17.5|12", t.getStringAtCol(0, "Nazivkomt") + "|" + t.getStringAtCol(0, "Komt") + "|"
				+ t.getIntAtCol(0, "Artikal") + "|" + t.getStringAtCol(0, "Naziv") + "|" + t.getDoubleAtCol(0, "Kol") + "|" + t.getDoubleAtCol(0, "Iznos") + "|"
				+ t.getIntAtCol(0, "Mjesec"));
	}

	@Test
	void plivaPoMjesecima() throws Exception {
		// one more piece sold to the customer on 15 November: a range over both months gives a row for each month
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,DPOR,VALUTA,KOMTID) VALUES (?,?,'IZ',9822,'2026-11-15','2026-11-15','2026-11-15',?)",
				sklaid, Procedure.godina_preduzeca, komtid);
		int novembar = broj("SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='IZ' AND DOK=9822", sklaid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD,SIFKOR) VALUES (?,1,?,1,3.5,3.5,1)", novembar, nomenid);
		try {
			JInternalFrame f = ekran("export.podataka_icm_pliva", "txtSifras", "txtSifrak", "", "txtGrupa", "982", "txtVrprom", "IZ", "txtDatumOd",
					"01.11.2026", "txtDatumDo", "31.12.2026");
			naziv(f, "txtVrprom", "txtGrupa");
			predato = null;
			// Pregled is pressed directly through printPressed with the report name, and no
			// message is expected.
			assertEquals(List.of(), radi(() -> ((com.pellevex.basetools.ui.UnosFrame) f).printPressed(new javax.swing.JButton("Pregled"), "Pregled",
					"ExportPodatakaIcmPliva")));
			pregled();
			zatvori(f);
			java.util.Set<String> redovi = new java.util.TreeSet<>();
			// A sorted set makes the check independent of the order of the report rows.
			for (int i = 0; i < predato.getRowCount(); i++)
				redovi.add(predato.getIntAtCol(i, "Mjesec") + "|" + predato.getDoubleAtCol(i, "Kol") + "|" + predato.getDoubleAtCol(i, "Iznos"));
			// November: 1 piece at 3.5. December: 5 pieces and 17.5.
			assertEquals("[11|1.0|3.5, 12|5.0|17.5]", redovi.toString());
		} finally {
			// Removing the November document keeps the one-row expectation of the other report
			// tests.
			sql("DELETE FROM promets WHERE PROMETID=?", novembar);
			sql("DELETE FROM promet WHERE ID=?", novembar);
		}
	}

	@Test
	void exportGalenika() throws Exception {
		// Grouped by article group and customer: group 982 with 5.0 pieces and 17.5.
		CursorTableModel t = pregledIcm("export.podataka_icm_galenika", "ExportPodatakaIcmGalenika");
		assertEquals("982|Grupa export|9982|Apoteka export|5.0|17.5", t.getIntAtCol(0, "Grupa") + "|" + t.getStringAtCol(0, "Nazivgrupa") + "|"
				+ t.getStringAtCol(0, "Komt") + "|" + t.getStringAtCol(0, "Nazivkomt") + "|" + t.getDoubleAtCol(0, "Kol") + "|" + t.getDoubleAtCol(0, "Iznos"));
	}

	@Test
	void exportEsense() throws Exception {
		sql("UPDATE nomen SET SIFRAPRID=5119 WHERE ID=?", nomenid); // the manufacturer the screen is made for
		try {
			JInternalFrame f = ekran("export.podataka_esensa", "txtSkladiste", "txtDatumOd", "01.12.2026", "txtDatumDo", "");
			// The Stanje report is run directly, once before and once after the end date is
			// filled.
			Runnable stanje = () -> ((com.pellevex.basetools.ui.UnosFrame) f).printPressed(new javax.swing.JButton(), "Pregled podataka-Stanje",
					"PregledStanja");
			assertEquals(List.of("Unesite datum do!"), radi(stanje));
			polja(f, "txtDatumDo", "31.12.2026");
			predato = null;
			assertEquals(List.of(), radi(stanje));
			assertTrue(pregled().contains("|9982|Artikal export|"));
			// With no receipt booked, stock after the sale is −5, valued at the price 3.5 as −17.5
			// and dated at the end date.
			assertEquals("9982|-5.0|3.5|-17.5|31.12.2026", predato.getIntAtCol(0, "SIFRA") + "|" + predato.getDoubleAtCol(0, "LAGER") + "|"
					+ predato.getDoubleAtCol(0, "PRODCENA") + "|" + predato.getDoubleAtCol(0, "VREDNOST") + "|" + predato.getStringAtCol(0, "DATUM"));
			zatvori(f);
		} finally {
			sql("UPDATE nomen SET SIFRAPRID=0 WHERE ID=?", nomenid);
		}
	}

	@Test
	void exportApotekaSarajevo(@TempDir Path dir) throws Exception {
		// Puts the sale on summary document 77, the number typed in txtDok below.
		sql("UPDATE promet SET ZBIRNI=77 WHERE ID=?", izlaz);
		// Gives the article the code AP-82 that the order sheet's row names.
		sql("INSERT INTO nomen_juas (NOMENID,SIFRA_AP) VALUES (?,'AP-82')", nomenid);
		try {
			Path narudzba = dir.resolve("narudzba.xls");
			// Order sheet: header in row 0, then code, name, manufacturer, ordered quantity 6 in
			// column 3 and zeros in columns 4 to 6.
			try (Workbook wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook(); var out = Files.newOutputStream(narudzba)) {
				var list = wb.createSheet();
				list.createRow(0).createCell(0).setCellValue("SIFRA");
				Row r = list.createRow(1);
				r.createCell(0).setCellValue("AP-82");
				r.createCell(1).setCellValue("Preparat");
				r.createCell(2).setCellValue("Proizvodjac");
				for (int j = 3; j < 7; j++)
					r.createCell(j).setCellValue(j == 3 ? 6 : 0);
				wb.write(out);
			}
			// XX is given first so that the type check refuses it.
			JInternalFrame f = ekran("export.podataka_u_xls_ap_sarajevo", "txtSifras", "txtVrprom", "XX", "txtDok", "77", "txtLokacija", narudzba.toString());
			naziv(f, "txtVrprom");
			assertEquals(List.of("Unesite ispravnu vrstu."), pritisni(f, "Učitaj"));
			polja(f, "txtVrprom", "IZ");
			naziv(f, "txtVrprom");
			assertEquals(List.of(), pritisni(f, "Učitaj"));
			// The processing writes back into the same narudzba.xls that was loaded.
			assertEquals(List.of("Završena obrada podataka!"), pritisni(f, "Obradi podatke"));
			try (Workbook wb = WorkbookFactory.create(narudzba.toFile())) {
				// the quantity delivered on the summary document 77 beside the 6 ordered
				assertEquals(5.0, wb.getSheetAt(0).getRow(1).getCell(4).getNumericCellValue(), 1e-9);
			}
			zatvori(f);
		} finally {
			sql("DELETE FROM nomen_juas WHERE NOMENID=?", nomenid);
		}
	}

	/**
	 * The sale of a distributor's report screen: its check of the group first, then Pregled for the
	 * warehouse, group 982 and IZ in December; the rows the report got (one: the sale).
	 */
	static CursorTableModel pregledIcm(String aKomanda, String aReport) throws Exception {
		// The group is left empty so that the check below reports it.
		JInternalFrame f = ekran(aKomanda, "txtSifras", "txtSifrak", "", "txtGrupa", "", "txtVrprom", "IZ", "txtDatumOd", "01.12.2026",
				"txtDatumDo", "31.12.2026");
		naziv(f, "txtVrprom");
		assertEquals(List.of("Šifru grupe je neophodno unijeti."), provjeri(f, "txtVrprom"));
		polja(f, "txtGrupa", "982");
		naziv(f, "txtGrupa");
		predato = null;
		// predato is reset, so whatever it holds after this call comes from this report.
		assertEquals(List.of(), radi(() -> ((com.pellevex.basetools.ui.UnosFrame) f).printPressed(new javax.swing.JButton("Pregled"), "Pregled", aReport)));
		String prikaz = pregled();
		assertTrue(prikaz.contains("|9982|"), prikaz);
		zatvori(f);
		// One row: the sale's two lines summed into one.
		assertEquals(1, predato.getRowCount());
		return predato;
	}

	@Test
	void excelNabavka() throws Exception {
		// A receipt (UL) of 10 pieces at purchase price 2 from the same customer on 2 December,
		// the only day in the range, so the sale of 1 December falls outside it.
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,DPOR,VALUTA,KOMTID,RACUN) VALUES (?,?,'UL',9821,'2026-12-02','2026-12-02','2026-12-02',?,'U-9821')",
				sklaid, Procedure.godina_preduzeca, komtid);
		int ulaz = broj("SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='UL' AND DOK=9821", sklaid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,NABCEN,IZND,SIFKOR) VALUES (?,1,?,10,2,20,1)", ulaz, nomenid);
		JInternalFrame f = otvori(robno(), "export.izv_excel_nabavka_prodaja");
		polja(f, "txtSifras", "" + SKLA, "txtArtikal", "", "txtDatumOd", "02.12.2026", "txtDatumDo", "02.12.2026");
		// the purchases go to nabavka.xlsx in the working directory
		Path fajl = Path.of("nabavka.xlsx");
		try {
			assertEquals(List.of(), radi(() -> ((com.pellevex.basetools.ui.UnosFrame) f).printPressed(new javax.swing.JButton(), "Nabavka", "Nabavka")));
			try (Workbook wb = WorkbookFactory.create(fajl.toFile())) {
				DataFormatter df = new DataFormatter();
				Row zaglavlje = wb.getSheetAt(0).getRow(0), prvi = wb.getSheetAt(0).getRow(1);
				Map<String, String> red = new HashMap<>();
				for (int j = 0; j < zaglavlje.getLastCellNum(); j++)
					red.put(df.formatCellValue(zaglavlje.getCell(j)), df.formatCellValue(prvi.getCell(j)));
				// Purchase value 10 × 2 = 20, with the supplier's name and the invoice U-9821
				// taken from the receipt.
				assertEquals("9982|10|20|Apoteka export|U-9821", red.get("Sifra_Artikla") + "|" + red.get("Kolicina") + "|" + red.get("Nabavna_Vrednost") + "|"
						+ red.get("Naziv_Dobavljaca") + "|" + red.get("RACUN"));
				assertEquals(1, wb.getSheetAt(0).getLastRowNum());
			}
		} finally {
			// The file sits in the working directory, not a temporary one, so it is deleted even
			// when a check fails.
			Files.deleteIfExists(fajl);
			sql("DELETE FROM promets WHERE PROMETID=?", ulaz);
			sql("DELETE FROM promet WHERE ID=?", ulaz);
		}
		zatvori(f);
	}

	static Map<String, String> unzip(Path aZip) throws Exception {
		Map<String, String> m = new HashMap<>();
		try (ZipInputStream z = new ZipInputStream(Files.newInputStream(aZip))) {
			// ZipInputStream signals end of stream at the end of each entry, so readAllBytes takes
			// just that entry's content, decoded as UTF-8.
			for (ZipEntry e; (e = z.getNextEntry()) != null;)
				m.put(e.getName(), new String(z.readAllBytes(), StandardCharsets.UTF_8));
		}
		return m;
	}

	@Test
	void exportPazaraZaDan() throws Exception {
		// Takings document (GR) of 1 December with RAZMENA 'D' and a line with PREPIS 'D'; cisti
		// removes it after all tests.
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,DPOR,VALUTA,RAZMENA) VALUES (?,?,'GR',100335,'2026-12-01','2026-12-01','2026-12-01','D')",
				sklaid, Procedure.godina_preduzeca);
		int gr = broj("SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='GR'", sklaid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD,SIFKOR,PREPIS) VALUES (?,1,?,1,3.5,3.5,1,'D')", gr, nomenid);
		JInternalFrame f = ekran("servis.datum_pazara", "txtSifras", "txtDpo", "");
		// An empty date is refused, 2 December has no takings, and 1 December sends the document.
		assertEquals(List.of("Unesite datum pazara."), pritisni(f, "Potvrdi"));
		polja(f, "txtDpo", "02.12.2026");
		assertEquals(List.of("Nije pronadjen pazar."), pritisni(f, "Potvrdi"));
		polja(f, "txtDpo", "01.12.2026");
		assertEquals(List.of("Pazar je uspješno poslat!"), pritisni(f, "Potvrdi"));
		// After sending, the document's RAZMENA is P and its line's PREPIS is empty.
		assertEquals("P|", redovi("SELECT CONCAT(P.RAZMENA,'|',S.PREPIS) FROM promet P JOIN promets S ON S.PROMETID=P.ID WHERE P.ID=?", gr)
				.getStringAtCol(0, 0));
		zatvori(f);
	}
}
