/*
 * Sets up warehouse 286, a customer with business unit 4, a 17 % tax and two articles. The tests
 * then run the module's import screens over files written into a temporary folder: takings and
 * requisition CSVs, and stock count, invoice, article and pharmacy receipt sheets. Most tests type
 * the warehouse, hand the file to the screen inside saFajlom, press the screen's buttons and read
 * the booked rows back from the database, checking quantities and amounts. Several tests only
 * check the message a screen gives when a file, document, date or group is missing. cisti runs
 * before setup and after all tests, deleting by fixed codes and names.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JInternalFrame;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Robno's imports from files (daily takings CSV, requisitions CSV, stock count Excel) over
 * warehouse 286, articles 2861 and 286001, the requisitions' customer 9338.
 */
class RobnoImportDodatnoTest extends RobnoDodatnoTestBase {

	/**
	 * Company code, company year and the ids returned by the setup inserts; g also builds file
	 * names and document numbers.
	 */
	static int p, g, sklaid, komtid, nomenid, nomen2id, porezid;
	/**
	 * Temporary folder that holds every file the tests write.
	 */
	static File folder;


	@BeforeAll
	static void podaci() throws Exception {
		robno();
		p = Procedure.sifra_preduzeca;
		g = Procedure.godina_preduzeca;
		cisti();
		folder = Files.createTempDirectory("h8import").toFile();
		sklaid = id("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,286,'H8 import','M')", p);
		komtid = id("INSERT INTO komt (SIFRAP,SIFRA,NAZIV) VALUES (?,9338,'H8 lanac')", p);
		sql("INSERT INTO poslovna (KOMTID,SIFRA,NAZIV,ADRESA) VALUES (?,4,'H8 radnja 123','123 Glavna')", komtid);
		porezid = id("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('H86','PDV H86',17)");
		// Article 2861: purchase price 4, selling price 5.85 and catalog number KB2861, the key
		// the stock count sheet uses.
		nomenid = id("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID,CENA,CENAM,MALCEN,KATBROJ) VALUES (?,2861,'H8 kafa','kom',?,4,6,5.85,'KB2861')",
				p, porezid);
		// Article 286001 has no catalog number and sells at 2.5.
		nomen2id = id("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID,CENA,CENAM,MALCEN) VALUES (?,286001,'H8 sok','kom',?,1,2.5,2.5)", p, porezid);
	}

	@AfterAll
	static void cisti() {
		// Line tables go before their documents, barcodes and prices before articles, and articles
		// before the subgroup, color, group and tax they use. Rows created by the import screens
		// are found by name or catalog number, since their ids are never kept.
		for (String s : new String[] {
				"DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=286))",
				"DELETE FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=286)",
				"DELETE FROM predracs WHERE PREDRACID IN (SELECT ID FROM predrac WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=286))",
				"DELETE FROM predrac WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=286)",
				"DELETE FROM popiss WHERE PROMETID IN (SELECT ID FROM popis WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=286))",
				"DELETE FROM popis WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=286)",
				"DELETE FROM kontrola_prenos WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=286)",
				"DELETE FROM bar_kod WHERE NOMENID IN (SELECT ID FROM nomen WHERE KATBROJ='PS28700001' OR NAZIV='H8 majica')",
				"DELETE FROM cenovnik WHERE NOMENID IN (SELECT ID FROM nomen WHERE KATBROJ='PS28700001')",
				"DELETE FROM bar_kod WHERE NOMENID IN (SELECT ID FROM nomen WHERE NAZIV='H8 kosulja')", "DELETE FROM nomen WHERE NAZIV='H8 kosulja'",
				"DELETE FROM podgrupa WHERE NAZIV='H8 Kosulje'", "DELETE FROM boja WHERE NAZIV='H8 bijela'", "DELETE FROM grupa WHERE SIFRA=288",
				"DELETE FROM porez WHERE SIFRA='H87'",
				"DELETE FROM nomen WHERE KATBROJ='PS28700001' OR NAZIV='H8 majica'", "DELETE FROM podgrupa WHERE NAZIV='H8 Majice'",
				"DELETE FROM boja WHERE NAZIV='H8 plava'", "DELETE FROM grupa WHERE SIFRA=287",
				"DELETE FROM poslovna WHERE KOMTID IN (SELECT ID FROM komt WHERE SIFRA=9338)", "DELETE FROM skla WHERE SIFRA=286",
				"DELETE FROM komt WHERE SIFRA=9338", "DELETE FROM nomen WHERE SIFRA IN (2861,286001)", "DELETE FROM porez WHERE SIFRA='H86'" })
			DataDoCode.izvrsiKod(s, List.of());
	}

	/** An Excel file of aRedovi (each a row of cells, text or number) from row aOd on. */
	static File excel(String aIme, int aOd, Object[]... aRedovi) throws Exception {
		// Row 0 always gets a "Zaglavlje" header cell; data rows start at aOd, so an aOd of 1 or
		// more leaves the header in place.
		File xlsx = new File(folder, aIme);
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx)) {
			Sheet s = wb.createSheet();
			s.createRow(0).createCell(0).setCellValue("Zaglavlje");
			for (int i = 0; i < aRedovi.length; i++) {
				Row r = s.createRow(aOd + i);
				// A Number becomes a numeric cell; anything else is cast to String, so other types
				// fail with ClassCastException.
				for (int j = 0; j < aRedovi[i].length; j++)
					if (aRedovi[i][j] instanceof Number)
						r.createCell(j).setCellValue(((Number) aRedovi[i][j]).doubleValue());
					else
						r.createCell(j).setCellValue((String) aRedovi[i][j]);
			}
			wb.write(out);
		}
		return xlsx;
	}

	static File fajl(String aIme, String aSadrzaj) throws Exception {
		File f = new File(folder, aIme);
		// Files.writeString writes the text as UTF-8, creating or replacing the file.
		Files.writeString(f.toPath(), aSadrzaj);
		return f;
	}

	@Test
	void importPazaraCsv() throws Exception {
		// The name carries the date 07.04 of year g; each line reads
		// article;quantity;price;amount;VAT.
		File csv = fajl("pazar_1_" + g + "0407_kasa.csv", "2861;2;5.85;11.7;1.7\n");
		JInternalFrame f = otvori(robno(), "promet.import_pazaracsv");
		polja(f, "txtSifras", "286");
		naziv(f, "txtSifras");
		saFajlom(csv, () -> ((UnosFrame) f).printPressed(null, "", "izbor"));
		// The takings date comes from the file name into txtDpo.
		assertEquals("07.04." + g, tekst(f, "txtDpo"));
		assertEquals(List.of(), pritisni(f, "Prikaži"));
		assertEquals(List.of("Prijem je uspješno završen!"), pritisni(f, "Knjiženje"));
		// The document number is g followed by 0407, so 20260407 when g is 2026.
		CursorTableModel r = redovi("SELECT P.DPO,PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM='GR'"
				+ " AND P.DOK=?", sklaid, Integer.parseInt(g + "0407"));
		assertEquals(nomenid, r.getIntAtCol("NOMENID"));
		// purchase at the article's 4.00, the margin what the takings leave over it and the VAT
		iznosi(r, "KOL", 2, "MALCEN", 5.85, "IZNMALD", 11.7, "IZPDV", 1.7, "IZND", 8, "IZNRAZD", 2);
		// The transfer is logged in kontrola_prenos with USPELO 'D'.
		assertEquals("D", redovi("SELECT USPELO FROM kontrola_prenos WHERE SKLAID=? AND VRPROM='GR'", sklaid).getStringAtCol(0, 0));
	}

	@Test
	void pazarSePoNeuspjeluStavkuKnjiziPonovo() throws Exception {
		// Two lines; the second is for article 286001.
		File csv = fajl("pazar_2_" + g + "0409_kasa.csv", "2861;1;5.85;5.85;0.85\n286001;2;2.5;5;0.73\n");
		JInternalFrame f = otvori(robno(), "promet.import_pazaracsv");
		polja(f, "txtSifras", "286");
		naziv(f, "txtSifras");
		saFajlom(csv, () -> ((UnosFrame) f).printPressed(null, "", "izbor"));
		pritisni(f, "Prikaži");
		// the second line's write fails (as when the connection drops)
		sql("CREATE TRIGGER h8_pazar BEFORE INSERT ON promets FOR EACH ROW IF NEW.NOMENID=" + nomen2id + " THEN SIGNAL SQLSTATE '45000'; END IF");
		try {
			assertEquals(List.of("Nije završeno knjiženje! Provjerite podatke u fajlu!"), pritisni(f, "Knjiženje"));
		} finally {
			// The trigger is dropped and the failed attempt's control row (USPELO 'N') deleted
			// even if the message differs, so the retry below meets neither.
			sql("DROP TRIGGER h8_pazar");
			sql("DELETE FROM kontrola_prenos WHERE SKLAID=? AND USPELO='N'", sklaid);
		}
		// Booking again with the same loaded file succeeds, and exactly two lines exist for
		// document g0409 afterwards, one per CSV line.
		assertEquals(List.of("Prijem je uspješno završen!"), pritisni(f, "Knjiženje"));
		assertEquals(2, broj("SELECT COUNT(*) FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM='GR' AND P.DOK=?",
				sklaid, Integer.parseInt(g + "0409")));
	}

	@Test
	void pazarBezFajlaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.import_pazaracsv");
		polja(f, "txtSifras", "286", "txtDok", "5");
		naziv(f, "txtSifras");
		// No file was chosen, so Prikaži gives this message.
		assertEquals(List.of("Molimo vas izaberite fajl za import!"), pritisni(f, "Prikaži"));
	}

	@Test
	void pazarIzFajlaBezDatumaUImenu() throws Exception {
		// This name lacks the pazar_<n>_<date>_kasa form used above.
		File csv = fajl("pazar_" + g + "0408.csv", "2861;1;5.85;5.85;0.85\n");
		JInternalFrame f = otvori(robno(), "promet.import_pazaracsv");
		polja(f, "txtSifras", "286", "txtDok", "6");
		naziv(f, "txtSifras");
		assertEquals(List.of(), saFajlom(csv, () -> ((UnosFrame) f).printPressed(null, "", "izbor")));
		// The typed document number 6 is unchanged after the file is chosen.
		assertEquals("6", tekst(f, "txtDok"));
	}

	@Test
	void importTrebovanjaCsv() throws Exception {
		// Comma-separated: article, store, quantity, discount percent, 0. The second line, article
		// 12, is not expected to be booked.
		File csv = fajl("trebovanje.csv", "286001,Radnja 123,4,10,0\n12,Zaglavlje,0,0,0\n");
		JInternalFrame f = otvori(robno(), "promet.import_trebovanje_csv");
		polja(f, "txtSifras", "286", "txtDatum", "08.04." + g);
		naziv(f, "txtSifras");
		// The file button is found by its caption and clicked inside saFajlom with this CSV.
		saFajlom(csv, () -> dugme(f, "C:\\Excel\\trebovanje.csv").doClick());
		assertEquals(List.of("Upis otpremnica je završen!"), pritisni(f, "Upis otpremnica"));
		CursorTableModel r = redovi("SELECT P.KOMTID,P.POSLOVNAID,PS.* FROM predrac P JOIN predracs PS ON PS.PREDRACID=P.ID "
				+ "WHERE P.SKLAID=? AND P.VRPROM='OP'", sklaid);
		// One predrac line: only article 286001's line is booked, as a document of customer 9338.
		assertEquals(1, r.getRowCount());
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		assertEquals(nomen2id, r.getIntAtCol("NOMENID"));
		// 4 at 2.50 = 10.00, 10 % off, VAT 17 % of 9.00
		iznosi(r, "KOL", 4, "MALCEN", 2.5, "IZNMALD", 10, "IZNOSRAB", 1, "IZPDV", 1.53);
	}

	@Test
	void trebovanjeBezUcitanogFajlaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.import_trebovanje_csv");
		polja(f, "txtSifras", "286");
		naziv(f, "txtSifras");
		assertEquals(List.of("Pre upisa preuzmite podatke iz CSV falja!"), pritisni(f, "Upis otpremnica"));
	}

	@Test
	void importPopisaExcel() throws Exception {
		// Row 1: catalog number KB2861, a name and a counted quantity of 7.
		File xlsx = excel("popis.xlsx", 1, new Object[] { "KB2861", "Kafa", 7 });
		JInternalFrame f = otvori(robno(), "promet.import_popis_pass");
		polja(f, "txtSifras", "286", "txtDok", "3", "txtDpo", "09.04." + g);
		naziv(f, "txtSifras");
		saFajlom(xlsx, () -> ((UnosFrame) f).printPressed(null, "", "izbor"));
		assertEquals(List.of(), pritisni(f, "Prikaži"));
		assertEquals(List.of("Prijem je uspješno završen!"), pritisni(f, "Knjiženje"));
		CursorTableModel r = redovi("SELECT PS.* FROM popis P JOIN popiss PS ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM='IN'"
				+ " AND P.DOK=3", sklaid);
		assertEquals(nomenid, r.getIntAtCol("NOMENID"));
		assertEquals(porezid, r.getIntAtCol("POREZID"));
		// The price is the article's purchase price 4, so 7 × 4 = 28; the tax is the article's.
		iznosi(r, "KOL", 7, "NABCEN", 4, "IZND", 28);
	}

	@Test
	void popisBezDokumentaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.import_popis_pass");
		polja(f, "txtSifras", "286", "txtDok", "");
		naziv(f, "txtSifras");
		// The document check comes at Prikaži, before any file is needed.
		assertEquals(List.of("Molimo vas unesite dokument!"), pritisni(f, "Prikaži"));
	}

	@Test
	void popisBezDatumaSeOdbija() throws Exception {
		File xlsx = excel("popis2.xlsx", 1, new Object[] { "KB2861", "Kafa", 7 });
		JInternalFrame f = otvori(robno(), "promet.import_popis_pass");
		polja(f, "txtSifras", "286", "txtDok", "4", "txtDpo", "");
		naziv(f, "txtSifras");
		saFajlom(xlsx, () -> ((UnosFrame) f).printPressed(null, "", "izbor"));
		assertEquals(List.of(), pritisni(f, "Prikaži"));
		// The date is checked only at Knjiženje, after Prikaži has passed, and nothing is written
		// for document 4.
		assertEquals(List.of("Molimo vas unesite datum!"), pritisni(f, "Knjiženje"));
		assertEquals(0, broj("SELECT COUNT(*) FROM popis WHERE SKLAID=? AND DOK=4", sklaid));
	}

	@Test
	void importFaktureExcel() throws Exception {
		// Row: catalog number, "40", barcode, name, then 2, 10, 20 and 23.4.
		File xlsx = excel("faktura.xlsx", 1, new Object[] { "PS28700001", "40", "3872870001", "H8 jakna", 2, 10, 20, 23.4 });
		JInternalFrame f = otvori(robno(), "promet.import_faktura_xlsx");
		polja(f, "txtSifras", "286");
		naziv(f, "txtSifras");
		saFajlom(xlsx, () -> dugme(f, "Excel").doClick());
		// The button caption has a trailing space and is matched as written.
		assertEquals(List.of("Upis je završen."), pritisni(f, "Upiši "));
		CursorTableModel n = redovi("SELECT * FROM nomen WHERE KATBROJ='PS28700001'");
		// A new article is created under the catalog number, with both the catalog number and the
		// barcode stored as its barcodes.
		assertEquals(1, n.getRowCount());
		assertEquals("H8 jakna", n.getStringAtCol("NAZIV"));
		assertEquals(2, broj("SELECT COUNT(*) FROM bar_kod WHERE NOMENID=? AND KOD IN ('PS28700001','3872870001')", n.getIntAtCol("ID")));
	}

	@Test
	void fakturaBezUcitaneDatotekeSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.import_faktura_xlsx");
		polja(f, "txtSifras", "286");
		naziv(f, "txtSifras");
		assertEquals(List.of("Stavke su nepotpune!"), pritisni(f, "Upiši "));
	}

	@Test
	void prijemArtikala() throws Exception {
		sql("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV) VALUES (?,287,'H8 odjeca')", p);
		// Data rows start at row 9: number 1, barcode, name, size "42.0", color, subgroup name and
		// "Odjeca".
		File xlsx = excel("artikli.xlsx", 9, new Object[] { 1, "2870077", "H8 majica", "42.0", "H8 plava", "H8 Majice", "Odjeca" });
		JInternalFrame f = otvori(robno(), "registar.prijemartikala");
		// Typing the tax code and the group gives no message.
		assertEquals(List.of(), kucaj(f, "txtSifpor", "H86", "txtGrupa", "287"));
		saFajlom(xlsx, () -> dugme(f, "Exel").doClick());
		assertEquals(List.of("Artikli su uspješno importovani."), pritisni(f, "Knjiženje"));
		CursorTableModel n = redovi("SELECT N.*,P.NAZIV AS PODGRUPA FROM nomen N JOIN podgrupa P ON P.ID=N.PODGRUPAID WHERE N.NAZIV='H8 majica'");
		assertEquals("H8 Majice", n.getStringAtCol("PODGRUPA"));
		assertEquals(porezid, n.getIntAtCol("POREZID"));
		CursorTableModel b = redovi("SELECT * FROM bar_kod WHERE KOD='2870077'");
		assertEquals(n.getIntAtCol("ID"), b.getIntAtCol("NOMENID"));
		// The size is stored as "42", without the ".0".
		assertEquals("42", b.getStringAtCol("VELICINA"));
		// SERIJA joins the article's FAB_BROJ, the barcode's color and the size.
		assertEquals(n.getStringAtCol("FAB_BROJ") + b.getStringAtCol("BOJA") + "42", b.getStringAtCol("SERIJA"));
	}

	@Test
	void prijemArtikalaSaIzmijenjenimPorezom() throws Exception {
		// the tax code changed after the group was entered: the new articles take the tax on the screen
		sql("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV) VALUES (?,288,'H8 kosulje')", p);
		// A second tax, H87 at 10 %, which cisti removes.
		int porez2 = id("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('H87','PDV H87',10)");
		File xlsx = excel("kosulje.xlsx", 9, new Object[] { 1, "2880077", "H8 kosulja", "40.0", "H8 bijela", "H8 Kosulje", "Odjeca" });
		JInternalFrame f = otvori(robno(), "registar.prijemartikala");
		assertEquals(List.of(), kucaj(f, "txtSifpor", "H86", "txtGrupa", "288"));
		// The tax is changed to H87 after the group was typed.
		assertEquals(List.of(), kucaj(f, "txtSifpor", "H87"));
		saFajlom(xlsx, () -> dugme(f, "Exel").doClick());
		assertEquals(List.of("Artikli su uspješno importovani."), pritisni(f, "Knjiženje"));
		// The new article takes H87, the tax on the screen at booking time.
		assertEquals(porez2, broj("SELECT POREZID FROM nomen WHERE NAZIV='H8 kosulja'"));
	}

	@Test
	void prijemBezGrupeSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.prijemartikala");
		polja(f, "txtSifpor", "H86", "txtGrupa", "");
		naziv(f, "txtSifpor");
		assertEquals(List.of("Unesite grupu!"), pritisni(f, "Knjiženje"));
	}

	@Test
	void importUlazaApoteke() throws Exception {
		// the pharmacy's import books into its stores 1 (invoices A1) and 2 on its article 9000
		String[] nove = { "", "", "" };
		// Stores 1 and 2 and article 9000 are created only when missing; nove keeps the ids of
		// those created here, so finally removes only them.
		if (broj("SELECT COUNT(*) FROM skla WHERE SIFRAP=? AND SIFRA=1", p) == 0)
			nove[0] = "" + id("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,1,'Apoteka 1','M')", p);
		if (broj("SELECT COUNT(*) FROM skla WHERE SIFRAP=? AND SIFRA=2", p) == 0)
			nove[1] = "" + id("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,2,'Apoteka 2','M')", p);
		if (broj("SELECT COUNT(*) FROM nomen WHERE SIFRAP=? AND SIFRA=9000", p) == 0)
			nove[2] = "" + id("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID) VALUES (?,9000,'Roba apoteke','kom',?)", p, porezid);
		int skla1 = broj("SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA=1", p);
		// The supplier is matched by the name in the sheet's second column.
		int dob = id("INSERT INTO komt (SIFRAP,SIFRA,NAZIV) VALUES (?,2866,'H8 veledrogerija')", p);
		File xls = new File(folder, "Ulazi_" + g + ".xls");
		try (org.apache.poi.hssf.usermodel.HSSFWorkbook wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
				FileOutputStream out = new FileOutputStream(xls)) {
			Sheet s = wb.createSheet();
			s.createRow(0).createCell(0).setCellValue("VRSTA");
			// Columns: type, supplier name, invoice, two dates, document 55, invoice value 100,
			// VAT 17, 117, three zeros, selling VAT 25.5 and selling value 175.5.
			Object[] red = { "ulaz", "H8 veledrogerija", "A1-55", "10.04." + g, "10.04." + g, 55, 100, 17, 117, 0, 0, 0, 25.5, 175.5 };
			Row r = s.createRow(1);
			for (int j = 0; j < red.length; j++)
				if (red[j] instanceof Number)
					r.createCell(j).setCellValue(((Number) red[j]).doubleValue());
				else
					r.createCell(j).setCellValue((String) red[j]);
			wb.write(out);
		}
		try {
			JInternalFrame f = otvori(robno(), "promet.import_higra");
			polja(f, "txtSifras", "286");
			naziv(f, "txtSifras");
			saFajlom(xls, () -> ((UnosFrame) f).printPressed(null, "", "izbor"));
			assertEquals(List.of(), pritisni(f, "Prikaži"));
			assertEquals(List.of("Prijem je uspješno završen!"), pritisni(f, "Knjiženje"));
			// The receipt is booked into store 1 as document 55, although the screen holds
			// warehouse 286; the margin checked below is 175.5 − 100 − 25.5 = 50.
			CursorTableModel u = redovi("SELECT P.KOMTID,P.RACUN,PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID "
					+ "WHERE P.SKLAID=? AND P.VRPROM='UL' AND P.DOK=55", skla1);
			assertEquals(dob, u.getIntAtCol("KOMTID"));
			assertEquals("A1-55", u.getStringAtCol("RACUN"));
			// the margin is what the selling value leaves over purchase and VAT
			iznosi(u, "KOL", 1, "IZNFAKT", 100, "ULPDV", 17, "IZNMALD", 175.5, "IZPDV", 25.5, "IZNRAZD", 50);
			// The file's control row counts one document out of one.
			assertEquals("1 od 1", redovi("SELECT BROJDOK FROM kontrola_prenos WHERE LOKACIJA LIKE '%Ulazi_%'").getStringAtCol(0, 0));
		} finally {
			// These rows are deleted by store 1 and document 55, since cisti only reaches
			// warehouse 286.
			sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='UL' AND DOK=55)", skla1);
			sql("DELETE FROM promet WHERE SKLAID=? AND VRPROM='UL' AND DOK=55", skla1);
			sql("DELETE FROM kontrola_prenos WHERE LOKACIJA LIKE '%Ulazi_%'");
			sql("DELETE FROM komt WHERE ID=?", dob);
			if (!nove[0].isEmpty())
				sql("DELETE FROM skla WHERE ID=?", Integer.parseInt(nove[0]));
			if (!nove[1].isEmpty())
				sql("DELETE FROM skla WHERE ID=?", Integer.parseInt(nove[1]));
			if (!nove[2].isEmpty())
				sql("DELETE FROM nomen WHERE ID=?", Integer.parseInt(nove[2]));
		}
	}

	@Test
	void importApotekeBezFajlaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.import_higra");
		polja(f, "txtSifras", "286");
		naziv(f, "txtSifras");
		assertEquals(List.of("Molimo vas izaberite fajl za import!"), pritisni(f, "Prikaži"));
	}
}
