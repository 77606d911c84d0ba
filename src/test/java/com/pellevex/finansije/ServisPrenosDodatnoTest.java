/*
 * Tests the Finansije service and transfer commands by driving their frames the way a user would.
 * Each test seeds its rows with sql, opens a command with otvoriFin, and fills fields with upisi.
 * It then presses the frame's button inside radi, which returns the messages shown. Most tests
 * first check a refusal, then the successful run and the rows or files it leaves. Shared statics
 * such as Opcije.arhiva, Opcije.viseGodina and the reloaded options are always restored in finally
 * blocks, so later tests see their usual values.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.UnosFrame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Finansije's services and transfers opened from their menu commands: what each changes or carries, and the refusal it checks. */
class ServisPrenosDodatnoTest extends FinansijeTestBase {

	/**
	 * Reads the first column of the first row, so a query expected to give one value is checked as
	 * a string, for example the NAZIV of one komt row.
	 */
	static String jedan(String aSql, Object... aParams) {
		return redovi(aSql, aParams).getStringAtCol(0, 0);
	}

	@Test
	void izmjenaKomitenta() throws Exception {
		// Both codes are cleared first, so 5012 is free when the change runs and 5011 holds only
		// the row inserted next.
		sql("DELETE FROM komt WHERE SIFRA IN (5011,5012)");
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV) VALUES (?,5011,'Stari kupac')", p);
		JInternalFrame f = otvoriFin("servis.izmjena_pred");
		upisi(f, "txtKomtod", "5011");
		// The code 501 belongs to the customer the other tests use, so the change is refused with
		// the duplicate-code message and nothing moves.
		upisi(f, "txtKomtdo", "501");
		assertEquals(List.of("Ta šifra komta već postoji u šifarniku, unesite drugu šifru komta."),
				radi(() -> ((UnosFrame) f).printPressed(null, "Knjiženje", "")));
		upisi(f, "txtKomtdo", "5012");
		// the change is confirmed
		assertEquals(1, radi(() -> ((UnosFrame) f).printPressed(null, "Knjiženje", "")).size());
		// The same row is renamed rather than copied: its name now sits under 5012 and no row is
		// left under 5011.
		assertEquals("Stari kupac", jedan("SELECT NAZIV FROM komt WHERE SIFRA=5012"));
		assertEquals(0, redovi("SELECT ID FROM komt WHERE SIFRA=5011").getRowCount());
		// The moved row is removed so it does not reach later tests.
		sql("DELETE FROM komt WHERE SIFRA=5012");
		f.dispose();
	}

	/** Opens the command with Opcije.arhiva at aArhiva, types the location and presses the USB button; the messages. */
	private List<String> usb(String aKomanda, Path aArhiva, String aLokacija, String... aPolja) throws Exception {
		// The archive folder is created first because the transfer may write into it;
		// createDirectories does nothing if the folder is already there.
		Files.createDirectories(aArhiva);
		String arhiva = Opcije.arhiva;
		Opcije.arhiva = aArhiva + "/";
		try {
			JInternalFrame f = otvoriFin(aKomanda);
			upisi(f, "txtLokacija", aLokacija);
			// The extra arguments are taken as (field name, value) pairs. An odd count would index
			// past the end on the last value.
			for (int i = 0; i < aPolja.length; i += 2)
				upisi(f, aPolja[i], aPolja[i + 1]);
			// Both calls run inside one radi, so any messages they raise land in the single list
			// this helper returns.
			List<String> poruke = radi(() -> {
				((UnosFrame) f).saEkrana();
				((UnosFrame) f).printPressed(null, "Prenos-USB", "usb");
			});
			f.dispose();
			return poruke;
		} finally {
			Opcije.arhiva = arhiva;
		}
	}

	@Test
	void prenosIPrijemKonta(@TempDir Path dir) throws Exception {
		// AOP 41 and the account's link to it are set up on the sending side, so the receiver can
		// only get them back from the transferred file.
		sql("DELETE FROM aop WHERE SIFRA=41");
		sql("INSERT INTO aop (SIFRA,NAZIV) VALUES (41,'Potraživanja od kupaca')");
		sql("UPDATE kont SET AOP=41 WHERE KONTO='2020'");
		String lokacija = dir.resolve("prenos_konta_" + p).toString();
		// Sender and receiver use separate archive folders under the temp dir. The sender writes
		// at the given location, and the receiver reads that location with ".zip" added.
		assertEquals(List.of("Prenos je završen!"), usb("prenos.prenos_konta", dir.resolve("posiljalac"), lokacija));
		// the receiving side has the account under another name and no AOP
		sql("UPDATE kont SET NAZ='Stari naziv', AOP=0 WHERE KONTO='2020'");
		sql("DELETE FROM aop WHERE SIFRA=41");
		assertEquals(List.of("Prijem je završen!"), usb("prenos.prijem_konta", dir.resolve("primalac"), lokacija + ".zip"));
		// Both the name and the AOP link come back from the zip, overwriting the receiver's "Stari
		// naziv" and 0.
		assertEquals("Kupci|41", jedan("SELECT CONCAT(NAZ,'|',AOP) FROM kont WHERE KONTO='2020'"));
		// The AOP row deleted before receiving is created again from the transferred data.
		assertEquals("Potraživanja od kupaca", jedan("SELECT NAZIV FROM aop WHERE SIFRA=41"));
	}

	@Test
	void prenosIPrijemUgovora(@TempDir Path dir) throws Exception {
		sql("DELETE FROM ugovori_po_preduzecima WHERE PREDUZECE=?", p);
		sql("INSERT INTO ugovori_po_preduzecima (PREDUZECE,KOMITENTID,RBR,OBRAZAC,DATUMOD,DATUMDO,IZNOS) VALUES"
				+ " (?,(SELECT ID FROM komt WHERE SIFRA=501),1,3,'2026-03-01','2027-02-28',500)", p);
		// The location is named after the company code p, so each company's transfer gets its own
		// file.
		String lokacija = dir.resolve("PR_UGOVORA_PO_PREDUZECIMA_" + p).toString();
		String pred = "" + p;
		// Appending "1" gives a larger code than p itself. For p=12 the range runs from 121 to 12,
		// so FROM exceeds TO and the transfer is refused.
		assertEquals(List.of("Šifra preduzeća OD ne može biti veći od šifre preduzeća DO!"),
				usb("prenos.prenos_ugovora", dir.resolve("posiljalac"), lokacija, "txtSifraPredOd", pred + "1", "txtSifraPredDo", pred));
		assertEquals(List.of("Prenos je završen!"),
				usb("prenos.prenos_ugovora", dir.resolve("posiljalac"), lokacija, "txtSifraPredOd", pred, "txtSifraPredDo", pred));
		// The contract rows are deleted before receiving, so the row checked at the end can only
		// have come from the zip.
		sql("DELETE FROM ugovori_po_preduzecima WHERE PREDUZECE=?", p);
		assertEquals(List.of("Prijem je završen!"),
				usb("prijem.prenos_ugovora", dir.resolve("primalac"), lokacija + ".zip", "txtSifraPredOd", pred, "txtSifraPredDo", pred));
		// The received row keeps its amount, period and partner. KOMITENTID is compared with the
		// live ID of customer 501 rather than a fixed number.
		assertEquals("500.00|2026-03-01|2027-02-28|" + jedan("SELECT ID FROM komt WHERE SIFRA=501"),
				jedan("SELECT CONCAT(IZNOS,'|',DATUMOD,'|',DATUMDO,'|',KOMITENTID) FROM ugovori_po_preduzecima WHERE PREDUZECE=? AND RBR=1", p));
	}

	@Test
	void exportZaNoviKontniPlan(@TempDir Path dir) throws Exception {
		// Order items of company p are cleared, so the export holds only the two items written
		// next.
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(7, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(7, 2, "2026-03-10", "6010", 0, 0, 120);
		JInternalFrame f = otvoriFin("export.nova.bh");
		upisi(f, "txtLokacija", dir.toString());
		// An empty start date is refused with the message below before anything is written.
		upisi(f, "txtDatumOd", "");
		upisi(f, "txtDatumDo", "31.03.2026");
		assertEquals(List.of("Datum od je neophodno unijeti."), radi(() -> ((UnosFrame) f).printPressed(null, "Prenos podataka", "")));
		upisi(f, "txtDatumOd", "01.03.2026");
		assertEquals(List.of("Export je završen!"), radi(() -> ((UnosFrame) f).printPressed(null, "Prenos podataka", "")));
		// one line per ledger item, the amounts with a decimal comma
		List<String> redovi = Files.readAllLines(dir.resolve("20263_PINB_01_GL.csv"));
		// Two items give exactly two lines, so the file has no header row.
		assertEquals(2, redovi.size());
		// The line starts with the PINB code and the date with a trailing dot, and carries account
		// 2020 with its name. The amount is written "120,0", with a comma.
		assertTrue(redovi.get(0).startsWith("PINB|10.03.2026.|") && redovi.get(0).contains("|2020|Kupci|") && redovi.get(0).contains("|120,0|0|Y|N"), redovi.get(0));
		// with several years kept (VISEGODINA), the items of the company's year only
		sql("INSERT INTO nal (SIFRA,GODINA,VRSTA,NALOG,RED,DATN,DATD,OPIS,KONTID,DUGUJE) VALUES (?,?,1,8,1,'2026-03-11','2026-03-11','Lani',"
				+ "(SELECT ID FROM kont WHERE KONTO='2020'),5)", p, com.pellevex.finansije.db.Procedure.godina_preduzeca - 1);
		boolean bilo = Opcije.viseGodina;
		// viseGodina is switched on only for this export and always reset in finally, since other
		// tests read the same static.
		Opcije.viseGodina = true;
		try {
			assertEquals(List.of("Export je završen!"), radi(() -> ((UnosFrame) f).printPressed(null, "Prenos podataka", "")));
		} finally {
			Opcije.viseGodina = bilo;
		}
		// Still two lines: the other year's item is left out, and the file is rewritten rather
		// than appended to.
		assertEquals(2, Files.readAllLines(dir.resolve("20263_PINB_01_GL.csv")).size());
		f.dispose();
	}

	@Test
	void prijemRacuna(@TempDir Path dir) throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		// Done before the import. The assertion below expects the 2020 line to carry customer
		// 501's ID, while the 6010 line carries 0.
		sql("UPDATE kont SET OZNAKA='D' WHERE KONTO='2020'");
		// the invoicing program's files of invoice RN-000000011 of customer 501: its head and two account lines
		Files.write(dir.resolve("FL0310.TXT"), List.of("FL001RN-000000011   0000050144000000000019" + " ".repeat(24) + "2026031020260325"));
		Files.write(dir.resolve("RF0310.TXT"), List.of("XXX  RN-000000011202603102020      +00000000120,00+00000000000,00",
				"XXX  RN-000000011202603106010      +00000000000,00+00000000120,00"));
		JInternalFrame f = otvoriFin("prenos.prijem_podataka_rac");
		UnosFrame u = (UnosFrame) f;
		upisi(f, "txtLokacija", dir.toString());
		// Document kind 0 is refused with "Unesite Vrstu dokumenta." and nothing is posted.
		upisi(f, "txtVrsta", "0");
		upisi(f, "txtDatn", "31.03.2026");
		upisi(f, "txtDatumOd", "01.03.2026");
		upisi(f, "txtDatumDo", "31.03.2026");
		// A fresh JButton is passed as the source of the press, and the command text selects the
		// USB receive.
		assertEquals(List.of("Unesite Vrstu dokumenta."), radi(() -> u.printPressed(new javax.swing.JButton(), "Prijem-USB", "usb")));
		upisi(f, "txtVrsta", "1");
		assertEquals(List.of("Prijem je završen!"), radi(() -> u.printPressed(new javax.swing.JButton(), "Prijem-USB", "usb")));
		// the invoice posted as one order: the customer owes 120 on 2020, sales of 120 on 6010
		assertEquals("2020|120.00|0.00|" + jedan("SELECT ID FROM komt WHERE SIFRA=501") + ";6010|0.00|120.00|0",
				jedan("SELECT GROUP_CONCAT(CONCAT(K.KONTO,'|',N.DUGUJE,'|',N.POTRAZ,'|',N.KOMTID) ORDER BY N.RED SEPARATOR ';') FROM nal N"
						+ " JOIN kont K ON N.KONTID=K.ID WHERE N.SIFRA=? AND N.RACUN='RN-000000011' AND N.DATD='2026-03-10' AND N.VRSTA=1", p));
		// the files read are moved aside
		assertTrue(Files.exists(dir.resolve("Ucitano/FL0310.TXT")) && !Files.exists(dir.resolve("FL0310.TXT")));
		f.dispose();
	}

	/** The zip prenos.zip in aFtp holding the files aImena with the lines aRedovi (one list a file). */
	static void prenosZip(Path aFtp, List<String> aImena, List<List<String>> aRedovi) throws Exception {
		try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(Files.newOutputStream(aFtp.resolve("prenos.zip")))) {
			for (int i = 0; i < aImena.size(); i++) {
				z.putNextEntry(new java.util.zip.ZipEntry(aImena.get(i)));
				z.write((String.join("\n", aRedovi.get(i)) + "\n").getBytes());
				z.closeEntry();
			}
		}
	}

	/** Takes the March data of nalog kind 1 (dated 31.03.) from the FTP server serving aFtp through job aPosao; the archive folder is one under dir. */
	void prijemPrekoInterneta(Path dir, Path aFtp, String aPosao) throws Exception {
		String arhiva = Opcije.arhiva;
		try (com.pellevex.PrenosFtp ftp = new com.pellevex.PrenosFtp(aFtp, p)) {
			// createDirectory fails if dir/arhiva already exists, so the helper can run only once
			// per temp dir.
			Opcije.arhiva = Files.createDirectory(dir.resolve("arhiva")) + "/";
			JInternalFrame f = otvoriFin(aPosao);
			UnosFrame u = (UnosFrame) f;
			upisi(f, "txtVrsta", "1");
			upisi(f, "txtDatn", "31.03.2026");
			upisi(f, "txtDatumOd", "01.03.2026");
			upisi(f, "txtDatumDo", "31.03.2026");
			assertEquals(List.of("Prijem je završen!"), radi(() -> u.printPressed(new javax.swing.JButton(), "Prijem-INTERNET", "ftp")));
			f.dispose();
		} finally {
			Opcije.arhiva = arhiva;
		}
	}

	@Test
	void prijemRacunaPrekoInterneta(@TempDir Path dir) throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		sql("UPDATE kont SET OZNAKA='D' WHERE KONTO='2020'");
		// the same invoice files as by USB, zipped as prenos.zip on the FTP server
		Path ftpDir = Files.createDirectory(dir.resolve("ftp"));
		prenosZip(ftpDir, List.of("FL0310.TXT", "RF0310.TXT"), List.of(
				List.of("FL001RN-000000011   0000050144000000000019" + " ".repeat(24) + "2026031020260325"),
				List.of("XXX  RN-000000011202603102020      +00000000120,00+00000000000,00",
						"XXX  RN-000000011202603106010      +00000000000,00+00000000120,00")));
		prijemPrekoInterneta(dir, ftpDir, "prenos.prijem_podataka_rac");
		// The same two account lines as the USB receive, matched by invoice number and kind
		// without the date or partner columns.
		assertEquals("2020|120.00|0.00;6010|0.00|120.00",
				jedan("SELECT GROUP_CONCAT(CONCAT(K.KONTO,'|',N.DUGUJE,'|',N.POTRAZ) ORDER BY N.RED SEPARATOR ';') FROM nal N"
						+ " JOIN kont K ON N.KONTID=K.ID WHERE N.SIFRA=? AND N.RACUN='RN-000000011' AND N.VRSTA=1", p));
	}

	/** A line of a fixed-width file (documents of the stock program, bank statements): the texts at their positions (position, text, ...). */
	static String red(Object... aPolja) {
		StringBuilder sb = new StringBuilder(" ".repeat(303));
		for (int i = 0; i < aPolja.length; i += 2)
			sb.replace((Integer) aPolja[i], (Integer) aPolja[i] + ((String) aPolja[i + 1]).length(), (String) aPolja[i + 1]);
		return sb.toString();
	}

	@Test
	void prijemUlaza(@TempDir Path dir) throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		// The two accounts are recreated for company p, so the posted lines can be found by their
		// codes.
		sql("DELETE FROM kont WHERE KONTO IN ('1320','4350')");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,'1320','Roba u prometu'),(?,'4350','Dobavljači')", p, p);
		// input invoice UF-77 of supplier 501: goods of 117 (kind 03) and the supplier's side (kind 02)
		Files.write(dir.resolve("INV0310.txt"), List.of(
				red(0, "01", 19, "2026.03.10", 29, "2026.04.09", 39, "UF-77", 119, "03", 121, "1320", 181, "00000000000117.00", 285, "000000000000000", 300, "001"),
				red(0, "01", 19, "2026.03.10", 29, "2026.04.09", 39, "UF-77", 119, "02", 121, "4350", 181, "00000000000117.00", 285, "000000000000501", 300, "001")));
		JInternalFrame f = otvoriFin("prenos.prijem_podataka_ulaz");
		UnosFrame u = (UnosFrame) f;
		upisi(f, "txtLokacija", dir.toString());
		upisi(f, "txtVrsta", "1");
		// An empty order date is refused with "Unesite datum naloga!", even with the range filled
		// in.
		upisi(f, "txtDatn", "");
		upisi(f, "txtDatumOd", "01.03.2026");
		upisi(f, "txtDatumDo", "31.03.2026");
		assertEquals(List.of("Unesite datum naloga!"), radi(() -> u.printPressed(new javax.swing.JButton(), "Prijem-USB", "usb")));
		upisi(f, "txtDatn", "31.03.2026");
		assertEquals(List.of("Prijem je završen!"), radi(() -> u.printPressed(new javax.swing.JButton(), "Prijem-USB", "usb")));
		// the goods on 1320, the supplier's debt on 4350, both of invoice UF-77 of 10.03
		assertEquals("1320|117.00|0.00|0;4350|0.00|117.00|" + jedan("SELECT ID FROM komt WHERE SIFRA=501"),
				jedan("SELECT GROUP_CONCAT(CONCAT(K.KONTO,'|',N.DUGUJE,'|',N.POTRAZ,'|',N.KOMTID) ORDER BY K.KONTO SEPARATOR ';') FROM nal N"
						+ " JOIN kont K ON N.KONTID=K.ID WHERE N.SIFRA=? AND N.RACUN='UF-77' AND N.DATD='2026-03-10' AND N.UFIF='UF'", p));
		f.dispose();
	}

	@Test
	void prijemUlazaPrekoInterneta(@TempDir Path dir) throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		sql("DELETE FROM kont WHERE KONTO IN ('1320','4350')");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,'1320','Roba u prometu'),(?,'4350','Dobavljači')", p, p);
		// the same input invoice file as by USB, zipped as prenos.zip on the FTP server
		Path ftpDir = Files.createDirectory(dir.resolve("ftp"));
		prenosZip(ftpDir, List.of("INV0310.txt"), List.of(List.of(
				red(0, "01", 19, "2026.03.10", 29, "2026.04.09", 39, "UF-77", 119, "03", 121, "1320", 181, "00000000000117.00", 285, "000000000000000", 300, "001"),
				red(0, "01", 19, "2026.03.10", 29, "2026.04.09", 39, "UF-77", 119, "02", 121, "4350", 181, "00000000000117.00", 285, "000000000000501", 300, "001"))));
		prijemPrekoInterneta(dir, ftpDir, "prenos.prijem_podataka_ulaz");
		assertEquals("1320|117.00|0.00;4350|0.00|117.00",
				jedan("SELECT GROUP_CONCAT(CONCAT(K.KONTO,'|',N.DUGUJE,'|',N.POTRAZ) ORDER BY K.KONTO SEPARATOR ';') FROM nal N"
						+ " JOIN kont K ON N.KONTID=K.ID WHERE N.SIFRA=? AND N.RACUN='UF-77' AND N.UFIF='UF'", p));
	}

	@Test
	void prijemUlazaKratakRed(@TempDir Path dir) throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		// a payment line (TRA) that ends with its amount, before the partner and account columns
		Files.write(dir.resolve("TRA0310.txt"), List.of(red(0, "01", 9, "2026.03.10", 39, "PR-5", 119, "03", 121, "0", 181, "00000000000050.00")));
		JInternalFrame f = otvoriFin("prenos.prijem_podataka_ulaz");
		upisi(f, "txtLokacija", dir.toString());
		upisi(f, "txtVrsta", "1");
		upisi(f, "txtDatn", "31.03.2026");
		upisi(f, "txtDatumOd", "01.03.2026");
		upisi(f, "txtDatumDo", "31.03.2026");
		assertEquals(List.of("Prijem je završen!"), radi(() -> ((UnosFrame) f).printPressed(new javax.swing.JButton(), "Prijem-USB", "usb")));
		// The 50.00 amount of the payment line is posted as a debit on the row carrying invoice
		// PR-5.
		assertEquals("50.0", jedan("SELECT DUGUJE FROM nal WHERE SIFRA=? AND RACUN='PR-5'", p));
		f.dispose();
	}

	@Test
	void knjizenjeIzvodaStudenti(@TempDir Path dir) throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		sql("DELETE FROM kont WHERE KONTO='2890-3'");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,'2890-3','Školarine')", p);
		// Customer 501 gets the reference number of the statement's first line.
		sql("UPDATE komt SET MATICNI='1234567890123' WHERE SIFRA=501");
		// Any partner that holds the second line's reference number loses it, so that line has no
		// partner to match.
		sql("UPDATE komt SET MATICNI='' WHERE MATICNI='7777777777777'");
		// statement 7 of the bank: a payment of 120.00 by the student with that reference number,
		// then one by a reference number no partner has
		Files.write(dir.resolve("IZ7.txt"), List.of(
				red(0, "554001000012345678", 18, "20", 20, "10.03.26", 30, "Kupac doo", 66, "100326", 72, "5540010000292730", 90, "000000000012000",
						135, "97", 137, "1234567890123", 159, "Skolarina mart", 205, "Kupac doo", 262, "5540010000292730"),
				red(0, "554001000012345679", 18, "20", 20, "10.03.26", 30, "Novi student", 66, "100326", 72, "5540010000292730", 90, "000000000008000",
						135, "97", 137, "7777777777777", 159, "Skolarina mart", 205, "Novi student", 262, "5540010000292730")));
		// This companion file sits next to the statement; the booked row is later expected to
		// carry 7 in PROMETID.
		Files.write(dir.resolve("IZ7_con.txt"), List.of(red(0, "IZ7", 144, "007")));
		sql("DELETE FROM opcijepom WHERE SIFRA=?", Opcija.KNJIZENJE_IZVODI_SLOBOMIR);
		// The option's OPIS holds the folder with a trailing slash. Options are reloaded so the
		// frame sees the new row, and the finally block removes it and reloads again.
		sql("INSERT INTO opcijepom (SIFRA,NAZIV,OPCIJA,OPIS,IZNOS) VALUES (?,'IZVODI SLOBOMIR','D',?,0)", Opcija.KNJIZENJE_IZVODI_SLOBOMIR, dir + "/");
		Opcija.ucitajPonovoOpcije();
		try {
			JInternalFrame f = otvoriFin("izvodi.studenti");
			UnosFrame u = (UnosFrame) f;
			upisi(f, "txtDok", "IZ7");
			upisi(f, "txtNalog", "8");
			// leaving the number reads the statement into the list
			radi(() -> u.unosIspravanDo((java.awt.Component) clan(f, "txtNalog")));
			javax.swing.JTable t = (javax.swing.JTable) clan(f, "tblSpisak");
			// the user ticks the second line too, whose partner is unknown: refused, and nothing of the statement stays booked
			naEdt(() -> { t.setValueAt(true, 1, 0); return null; });
			assertEquals(List.of("Ne možete knjižiti bez šifre komitenta, red 2!"), radi(() -> u.printPressed(new javax.swing.JButton(), "Prijem", "usb")));
			// No row of order 8 exists after the refusal, so nothing of the statement was kept.
			assertEquals("0", jedan("SELECT COUNT(*) FROM nal WHERE SIFRA=? AND VRSTA=6 AND NALOG=8", p));
			// without that line the statement is then booked
			naEdt(() -> { t.setValueAt(false, 1, 0); return null; });
			assertEquals(List.of("Upis izvoda je završen!"), radi(() -> u.printPressed(new javax.swing.JButton(), "Prijem", "usb")));
			// The customer's payment is booked as a 120.00 credit on 2890-3 in book 30, with
			// customer 501's ID and 7 in PROMETID.
			assertEquals("120.00|30|" + jedan("SELECT ID FROM komt WHERE SIFRA=501") + "|2890-3|7",
					jedan("SELECT CONCAT(N.POTRAZ,'|',N.KNJIGA,'|',N.KOMTID,'|',K.KONTO,'|',N.PROMETID) FROM nal N JOIN kont K ON N.KONTID=K.ID"
							+ " WHERE N.SIFRA=? AND N.VRSTA=6 AND N.NALOG=8 AND N.DATD='2026-03-10'", p));
			// the same statement is not posted twice
			assertEquals(List.of("Izabrani izvod je vec proknjizen!"), radi(() -> u.printPressed(new javax.swing.JButton(), "Prijem", "usb")));
			f.dispose();
		} finally {
			// The option is removed and reloaded even if an assertion failed, so other tests run
			// without it.
			sql("DELETE FROM opcijepom WHERE SIFRA=?", Opcija.KNJIZENJE_IZVODI_SLOBOMIR);
			Opcija.ucitajPonovoOpcije();
		}
	}
}
