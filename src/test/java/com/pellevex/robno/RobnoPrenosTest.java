/*
 * Drives Robno's transfer, receipt, export and import screens end to end against the database and
 * a local FTP server, and checks each job's messages and the rows or files it leaves behind.
 * Several tests stage rows, send them, delete the originals and receive them back, so the rows
 * found afterwards can only have come through the transfer. The state the tests share is warehouse
 * 975 and shop 974, made once in podaci, plus the static Opcije fields that tests change and put
 * back. Article codes 9970 to 9979 are removed by cisti both before and after the class.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.PrenosFtp;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.robno.db.Procedure;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Robno's transfers: what one shop sends through the FTP server and the prenos database is
 * received back into the tables it names (the sending and the receiving computer each with its own
 * archive folder).
 */
class RobnoPrenosTest extends RobnoTestBase {

	/**
	 * Code of the main test warehouse. cisti finds that warehouse's rows by this code, and the
	 * number 975 is also written literally there and in the pump rows.
	 */
	static final int SKLA = 975;
	/**
	 * p is the current company's code and sklaid is the database ID of warehouse 975. Both are set
	 * once in podaci and passed to the inserts that need them.
	 */
	static int p, sklaid;
	/**
	 * Holds the value of Opcije.arhiva, saved before each test and put back after it, because
	 * posao overwrites that static option.
	 */
	String arhiva;

	@BeforeAll
	static void podaci() throws Exception {
		// Closes screens still open from earlier test classes before any rows are staged.
		RobnoServisTest.zatvoriEkrane();
		p = Procedure.sifra_preduzeca;
		// cisti runs here as well as after all tests, clearing rows that an interrupted earlier
		// run left behind, so the inserts below do not meet codes that already exist.
		cisti();
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,?,'Skladište prenos','V')", p, SKLA);
		// The ID is looked up by the code alone, so this relies on warehouse 975 existing just
		// once.
		sklaid = broj("SELECT ID FROM skla WHERE SIFRA=?", SKLA);
		// Shop 974 is the second warehouse that the pump rows name as SIFRAS2 next to 975. It is
		// only ever referred to by its code, so its ID is not read.
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,974,'Prodavnica pumpe','M')", p);
	}

	/**
	 * Runs after every test, so a screen that a failing test left open does not stay on the
	 * desktop for the next test.
	 */
	@AfterEach
	void ekraniZatvoreni() throws Exception {
		RobnoServisTest.zatvoriEkrane();
	}

	@AfterAll
	static void cisti() {
		// N and S are IN subqueries appended to the column names below. Rows go children first
		// (prices, bar codes, lines, then documents) so that none is left pointing at a row
		// already removed.
		String N = " IN (SELECT ID FROM nomen WHERE SIFRA BETWEEN 9970 AND 9979)";
		String S = " IN (SELECT ID FROM skla WHERE SIFRA=975)";
		// Each DELETE runs through DataDoCode.izvrsiKod with no parameters. Warehouse 975 is
		// removed after the tables that refer to it by SKLAID, and the articles come last.
		for (String s : new String[] { "cenovnik WHERE NOMENID" + N, "bar_kod WHERE NOMENID" + N,
				"promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID" + S + ")", "promet WHERE SKLAID" + S,
				"predracs WHERE PREDRACID IN (SELECT ID FROM predrac WHERE SKLAID" + S + ")", "predrac WHERE SKLAID" + S,
				"nomen_veza WHERE OPIS='Paket MPM'", "komt WHERE NAZIV IN ('Kupac MPM','Ana Anic')", "mesto WHERE SIFRA=75001",
				"kontrola_prenos WHERE SKLAID" + S, "nal WHERE NALOG=97501", "veza1 WHERE SKLAID" + S, "kont WHERE KONTO IN ('20475','24175')",
				"dok WHERE VRSTAD=97", "komt WHERE SIFRA=9976", "skla WHERE SIFRA=975",
				"pumpa WHERE SIFRA BETWEEN 70 AND 79", "komt WHERE SIFRA IN (9970,9972,9973,9974)", "brend WHERE SIFRA=9977", "skla WHERE SIFRA=974", "nomen WHERE SIFRA BETWEEN 9970 AND 9979" })
			DataDoCode.izvrsiKod("DELETE FROM " + s, List.of());
	}

	@BeforeEach
	void arhiva() {
		// Saved for each test because posao sets Opcije.arhiva to the folder of every job it runs.
		arhiva = Opcije.arhiva;
	}

	@AfterEach
	void vrati() {
		// Restored even when the test fails, since an AfterEach method runs either way.
		Opcije.arhiva = arhiva;
	}

	/** Runs the job's button with the fields typed in, Opcije.arhiva set to aArhiva; the messages. */
	static List<String> posao(String aKomanda, String aDugme, Path aArhiva, String... aPolja) throws Exception {
		Files.createDirectories(aArhiva);
		// The archive folder is created first, then stored with a trailing slash. The option is
		// global, and only vrati puts it back after the test.
		Opcije.arhiva = aArhiva + "/";
		JInternalFrame f = otvori(robno(), aKomanda);
		try {
			// aPolja holds pairs of field name and value, in the form polja takes them.
			polja(f, aPolja);
			// For each txtSifras pair, the reaction of that field's name-by-key listener is run by
			// hand on the EDT before the button is pressed. The loop steps by two through the
			// pairs and looks only at the names.
			naEdt(() -> {
				for (int i = 0; i < aPolja.length; i += 2)
					if (aPolja[i].equals("txtSifras"))
						com.pellevex.basetools.event.NazivPoKljucuListener.odreagujZa((javax.swing.JTextField) clan(f, "txtSifras"));
				return null;
			});
			// The messages raised by the press are the result; an empty list means the job showed
			// none.
			return pritisni(f, aDugme);
		} finally {
			// The screen is closed even when filling or pressing throws, so a failed job does not
			// leave it open.
			zatvori(f);
		}
	}

	@Test
	void artikliSePrenoseIPrimaju(@TempDir Path dir) throws Exception {
		// The article carries a catalogue number and a bar code, so the receipt can be checked
		// field by field. Its price row in 975 holds purchase 4, sale 6 and minimum stock 2.
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,KATBROJ,BAR_KOD) VALUES (?,9975,'Artikal prenos','kom','KB-75','3870000099750')", p);
		int n = broj("SELECT ID FROM nomen WHERE SIFRA=9975");
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA,MINZAL) VALUES (?,?,?,4,6,2)", sklaid, Procedure.godina_preduzeca, n);
		// PrenosFtp serves the ftp subfolder for company p until the block closes. The send and
		// the receipt use separate archive folders, posiljalac and primalac.
		try (PrenosFtp ftp = new PrenosFtp(Files.createDirectory(dir.resolve("ftp")), p)) {
			assertEquals(List.of("Prenos je završen!"),
					posao("prenos.prenos_artikala", "Prenos-INTERNET", dir.resolve("posiljalac"), "txtSifras", "" + SKLA));
			// The price row is deleted before the article, which removes the staged data entirely,
			// so whatever is found afterwards came back through the receipt.
			sql("DELETE FROM cenovnik WHERE NOMENID=?", n);
			sql("DELETE FROM nomen WHERE ID=?", n);
			// On success the receipt of articles shows no message, unlike the send.
			assertEquals(List.of(), posao("prenos.prijem_artikala", "Prijem-INTERNET", dir.resolve("primalac"), "txtSifras", "" + SKLA));
		}
		// The join on warehouse 975 checks that the price row came back for the same warehouse,
		// with prices 4 and 6 and minimum 2.
		CursorTableModel r = redovi("SELECT N.NAZIV,N.KATBROJ,N.BAR_KOD,C.NABCENA,C.PRODCENA,C.MINZAL FROM nomen N JOIN cenovnik C ON C.NOMENID=N.ID "
				+ "WHERE N.SIFRA=9975 AND C.SKLAID=?", sklaid);
		assertEquals("Artikal prenos|KB-75|3870000099750", r.getStringAtCol("NAZIV") + "|" + r.getStringAtCol("KATBROJ") + "|" + r.getStringAtCol("BAR_KOD"));
		iznosi(r, "NABCENA", 4, "PRODCENA", 6, "MINZAL", 2);
	}

	/** The brand of a transferred article is staged for the transfer (pr_brend, by nomen.BREND). */
	@Test
	void brendArtiklaSePrenosi(@TempDir Path dir) throws Exception {
		// Article 9977 refers to brand 9977 through nomen.BREND. It also gets a price row in 975,
		// as the article sent in artikliSePrenoseIPrimaju has.
		sql("INSERT INTO brend (SIFRA,NAZIV) VALUES (9977,'Brend prenos')");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,BREND) VALUES (?,9977,'Artikal brenda','kom',9977)", p);
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,4,6)", sklaid, Procedure.godina_preduzeca,
				broj("SELECT ID FROM nomen WHERE SIFRA=9977"));
		try (PrenosFtp ftp = new PrenosFtp(Files.createDirectory(dir.resolve("ftp")), p)) {
			// Only the send runs here, with dir itself as the archive.
			assertEquals(List.of("Prenos je završen!"), posao("prenos.prenos_artikala", "Prenos-INTERNET", dir, "txtSifras", "" + SKLA));
		}
		// The staged brand is read directly from the prenos schema, so no receipt is needed to see
		// it.
		assertEquals(1, broj("SELECT COUNT(*) FROM prenos.pr_brend WHERE SIFRA=9977"));
	}

	@Test
	void cenovnikSePrenosiIPrima(@TempDir Path dir) throws Exception {
		// Shop 976 sends and shop 977 receives. The same article costs 6 in the sender and 5 in
		// the receiver, so a receipt that takes over the sent price turns 5 into 6.
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,976,'Prodavnica salje','M'),(?,977,'Prodavnica prima','M')", p, p);
		int s1 = broj("SELECT ID FROM skla WHERE SIFRA=976"), s2 = broj("SELECT ID FROM skla WHERE SIFRA=977");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM) VALUES (?,9976,'Sok cenovnik','kom')", p);
		int n = broj("SELECT ID FROM nomen WHERE SIFRA=9976");
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,4,6),(?,?,?,4,5)", s1, Procedure.godina_preduzeca, n,
				s2, Procedure.godina_preduzeca, n);
		// Opcije.lprijem is changed below and put back in finally.
		String lprijem = Opcije.lprijem;
		try (PrenosFtp ftp = new PrenosFtp(Files.createDirectory(dir.resolve("ftp")), p)) {
			Path salje = dir.resolve("salje");
			// The TXT and ZIP subfolders of the send location are made before the send, which
			// writes into that location.
			Files.createDirectories(salje.resolve("TXT"));
			Files.createDirectories(salje.resolve("ZIP"));
			assertEquals(List.of("Prenos je završen!"), posao("prenos.prenos_cenovnik", "Prenos-INTERNET", dir, "txtLokacija", salje.toString(),
					"txtSifras", "976"));
			Files.createDirectories(dir.resolve("prima/ZIP"));
			// The receipt's location is set both as the option lprijem and as the typed field. Its
			// ZIP subfolder was made on the line above.
			Opcije.lprijem = dir.resolve("prima").toString();
			assertEquals(List.of(), posao("prenos.prijem_cenovnik", "Prijem-INTERNET", dir, "txtLokacija", Opcije.lprijem, "txtSifras", "977"));
			// The receipt shows a preview, and one of its rows must name article 9976.
			String t = pregled();
			assertTrue(t.contains("|9976|Sok cenovnik|"), t);
			// The purchase price stays at 4, and the sale price becomes the sender's 6 instead of
			// the receiver's 5.
			iznosi(redovi("SELECT * FROM cenovnik WHERE SKLAID=? AND NOMENID=?", s2, n), "PRODCENA", 6, "NABCENA", 4);
		} finally {
			// The extra shops and their prices are removed here, because cisti deletes only
			// warehouses 975 and 974.
			Opcije.lprijem = lprijem;
			sql("DELETE FROM cenovnik WHERE SKLAID IN (?,?)", s1, s2);
			sql("DELETE FROM skla WHERE ID IN (?,?)", s1, s2);
		}
	}

	@Test
	void cenovnikNaUsbUFolderKojegNema(@TempDir Path dir) throws Exception {
		// the USB location is a folder that is not there: no file is written and the screen says so
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,978,'Prodavnica usb','M')", p);
		// The USB send is tried twice on shop 978. A location inside dir that does not exist must
		// fail, and dir itself must succeed.
		int s = broj("SELECT ID FROM skla WHERE SIFRA=978");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM) VALUES (?,9970,'Sok usb','kom')", p);
		int n = broj("SELECT ID FROM nomen WHERE SIFRA=9970");
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,4,6)", s, Procedure.godina_preduzeca, n);
		try {
			// Both locations are passed with a trailing slash; the one that does not exist yields
			// the not-finished message.
			assertEquals(List.of("Prenos podataka nije završen!"), posao("prenos.prenos_cenovnik", "Prenos-USB", dir, "txtLokacija", dir.resolve("nema") + "/",
					"txtSifras", "978"));
			assertEquals(List.of("Prenos podataka je završen!"), posao("prenos.prenos_cenovnik", "Prenos-USB", dir, "txtLokacija", dir + "/", "txtSifras", "978"));
			// The expected file holds one hash-separated line: code, name, unit, a zero field,
			// then the prices written as 4.0 and 6.0.
			assertEquals(List.of("9970#Sok usb#kom#0#4.0#6.0"), Files.readAllLines(dir.resolve("prenos.txt")));
		} finally {
			// Shop 978, its price and article 9970 are removed even when an assertion fails.
			sql("DELETE FROM cenovnik WHERE SKLAID=?", s);
			sql("DELETE FROM skla WHERE ID=?", s);
			sql("DELETE FROM nomen WHERE ID=?", n);
		}
	}

	@Test
	void cenovnikSePrimaUSkladisteBezCijene(@TempDir Path dir) throws Exception {
		// the article has a price only in another shop; the received price list gives it one in this shop (USB archive ZIP/PrInfo.zip)
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,968,'Prodavnica druga','M'),(?,969,'Prodavnica nova','M')", p, p);
		// Shop 968 sells the article at 5 and shop 969 has no price row for it. The archive built
		// below carries sale price 6.
		int s1 = broj("SELECT ID FROM skla WHERE SIFRA=968"), s2 = broj("SELECT ID FROM skla WHERE SIFRA=969");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM) VALUES (?,9968,'Sok druga','kom')", p);
		int n = broj("SELECT ID FROM nomen WHERE SIFRA=9968");
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,4,5)", s1, Procedure.godina_preduzeca, n);
		Files.createDirectories(dir.resolve("ZIP"));
		// The archive is written by hand as ZIP/PrInfo.zip under the location. Its single entry,
		// prenos.txt, uses the same field order the USB send writes: code, name, unit, zero,
		// purchase 4, sale 6.
		try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(Files.newOutputStream(dir.resolve("ZIP/PrInfo.zip")))) {
			z.putNextEntry(new java.util.zip.ZipEntry("prenos.txt"));
			z.write("9968#Sok druga#kom#0#4#6\n".getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
		try {
			// The receipt into 969 shows no message. It creates a price row with purchase 4 and
			// sale 6 even though 969 had no row before.
			assertEquals(List.of(), posao("prenos.prijem_cenovnik", "Prijem-USB", dir, "txtLokacija", dir.toString(), "txtSifras", "969"));
			String t = pregled();
			assertTrue(t.contains("|9968|Sok druga|"), t);
			iznosi(redovi("SELECT * FROM cenovnik WHERE SKLAID=? AND NOMENID=?", s2, n), "PRODCENA", 6, "NABCENA", 4);
		} finally {
			sql("DELETE FROM cenovnik WHERE SKLAID IN (?,?)", s1, s2);
			sql("DELETE FROM skla WHERE ID IN (?,?)", s1, s2);
			sql("DELETE FROM nomen WHERE ID=?", n);
		}
	}

	@Test
	void obracunKupacaBezArhive(@TempDir Path dir) throws Exception {
		// the USB receipt of an archive that is not there imports nothing and says so
		sql("INSERT INTO akcija (SIFRA,DATUM_OD,DATUM_DO) VALUES (976,'2026-11-01','2026-11-30')");
		// Action 976 is made so the action code entered exists. The location names a ZIP that is
		// not there, and the receipt reports that it did not finish.
		try {
			assertEquals(List.of("Prijem nije završen!"), posao("prenos.prijem_kupacobracuna", "Prijem-USB", dir.resolve("prima"), "txtAkcija", "976",
					"txtLokacija", dir.resolve("nema.zip").toString()));
		} finally {
			sql("DELETE FROM akcija WHERE SIFRA=976");
		}
	}

	@Test
	void prijemIzTxt3BezZadnjegNovogReda(@TempDir Path dir) throws Exception {
		// the takings file of the third pump program ends without a newline: its last line is still received
		Files.writeString(dir.resolve("PS.txt"), String.format(java.util.Locale.ROOT, "%s%10s%10.2f%10.2f", "001", "10.12.2026", 234.0, 34.0));
		// Files.writeString adds no line separator, unlike Files.write with a list, so the record
		// ends the file. The line is 33 characters: prefix 001, the date in 10, and 234.00 and
		// 34.00 in 10 each.
		assertEquals(List.of("Prijem podataka iz tekstualnog fajla je završen."), prijemPumpe("prijem.iz.txt3.txt_prijem", 73, dir));
		// The amount 234 must be stored as IZNMALD on a line of an IN document in warehouse 975.
		iznosi(redovi("SELECT S.IZNMALD FROM promet P JOIN promets S ON S.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM='IN' AND P.DPO='2026-12-10'", sklaid),
				"IZNMALD", 234);
	}

	@Test
	void obracunKupacaSePrenosiIPrima(@TempDir Path dir) throws Exception {
		// Action 977 and customer 9977 exist before the account row that names both. That row
		// holds amount 200, percentage 5 and calculated amount 10.
		sql("INSERT INTO akcija (SIFRA,DATUM_OD,DATUM_DO) VALUES (977,'2026-11-01','2026-11-30')");
		sql("INSERT INTO kupac (SIFRAP,SIFRA,NAZIV) VALUES (?,9977,'Kupac obracun')", p);
		int k = broj("SELECT ID FROM kupac WHERE SIFRA=9977");
		sql("INSERT INTO kupacobracun (AKCIJA,KUPACID,SKLAID,DOK,DATUM,IZNOS,PROCENAT,OBRIZNOS,ISPLIZNOS,OPIS) VALUES (977,?,?,12,'2026-11-20',200,5,10,0,'Bonus')",
				k, sklaid);
		try (PrenosFtp ftp = new PrenosFtp(Files.createDirectory(dir.resolve("ftp")), p)) {
			assertEquals(List.of("Prenos je završen!"), posao("prenos.prenos_kupacobracuna", "Prenos-INTERNET", dir.resolve("salje"), "txtAkcija", "977"));
			// The row is deleted after the send, so the receipt has to recreate it.
			sql("DELETE FROM kupacobracun WHERE AKCIJA=977");
			assertEquals(List.of("Prijem je završen!"), posao("prenos.prijem_kupacobracuna", "Prijem-INTERNET", dir.resolve("prima"), "txtAkcija", "977"));
			CursorTableModel r = redovi("SELECT * FROM kupacobracun WHERE AKCIJA=977 AND KUPACID=?", k);
			// DATUM is compared in the day-first form the model returns it in.
			assertEquals("12|" + sklaid + "|Bonus|20.11.2026", r.getIntAtCol("DOK") + "|" + r.getIntAtCol("SKLAID") + "|" + r.getStringAtCol("OPIS") + "|"
					+ r.getStringAtCol("DATUM"));
			iznosi(r, "IZNOS", 200, "PROCENAT", 5, "OBRIZNOS", 10);
			// No row is made for action 978, so the send refuses it with its own message.
			assertEquals(List.of("Ne postoji akcija pod tom šifrom!"), posao("prenos.prenos_kupacobracuna", "Prenos-INTERNET", dir, "txtAkcija", "978"));
		} finally {
			// The kupac and akcija rows are not in cisti's list, so the test removes them itself.
			sql("DELETE FROM kupacobracun WHERE AKCIJA=977");
			sql("DELETE FROM kupac WHERE ID=?", k);
			sql("DELETE FROM akcija WHERE SIFRA=977");
		}
	}

	@Test
	void nabavneCijeneNarudzbeSePrenoseIPrimaju(@TempDir Path dir) throws Exception {
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV) VALUES (?,9977,'Dobavljac narudzba')", p);
		int k = broj("SELECT ID FROM komt WHERE SIFRA=9977");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM) VALUES (?,9977,'Artikal narudzba','kom')", p);
		int n = broj("SELECT ID FROM nomen WHERE SIFRA=9977");
		// Both order tables are emptied completely, before the data is staged, after the send and
		// in finally. The receipt is therefore checked against only this supplier and this price
		// row.
		sql("DELETE FROM narudba_dobavljaci");
		sql("DELETE FROM narudba_nabcena");
		sql("INSERT INTO narudba_dobavljaci (SIFRAP,KOMTID1,KOMT_NAZIV1) VALUES (?,?,'Prvi dobavljac')", p, k);
		// The purchase prices 3.5 and 3.75 are the values expected back after the receipt.
		sql("INSERT INTO narudba_nabcena (NOMENID,NABCENA1,NABCENA2) VALUES (?,3.5,3.75)", n);
		try (PrenosFtp ftp = new PrenosFtp(Files.createDirectory(dir.resolve("ftp")), p)) {
			// This job types no fields; it needs only its archive folder and the Internet button.
			assertEquals(List.of("Prenos je završen!"), posao("prenos.nabcijenanarudzbe", "Internet", dir.resolve("salje")));
			sql("DELETE FROM narudba_dobavljaci");
			sql("DELETE FROM narudba_nabcena");
			// This receipt reports its own wording, "Upis je završen!".
			assertEquals(List.of("Upis je završen!"), posao("prijem.nabcijenanarudzbe", "Internet", dir.resolve("prima")));
			assertEquals("Prvi dobavljac", redovi("SELECT KOMT_NAZIV1 FROM narudba_dobavljaci WHERE KOMTID1=?", k).getStringAtCol(0, 0));
			iznosi(redovi("SELECT * FROM narudba_nabcena WHERE NOMENID=?", n), "NABCENA1", 3.5, "NABCENA2", 3.75);
		} finally {
			sql("DELETE FROM narudba_dobavljaci");
			sql("DELETE FROM narudba_nabcena");
			sql("DELETE FROM komt WHERE ID=?", k);
		}
	}

	@Test
	void exportMpmIPregled(@TempDir Path dir) throws Exception {
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,ADRESA) VALUES (?,9975,'Kupac MPM','Obala 2')", p);
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM) VALUES (?,9978,'Artikal MPM','kom')", p);
		// A till receipt GR 7501 in warehouse 975 for customer 9975, with one line of 2 × 12.5 =
		// 25.
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,DPOR,VALUTA,KOMTID) VALUES (?,?,'GR',7501,'2026-12-03','2026-12-03','2026-12-03',"
				+ "(SELECT ID FROM komt WHERE SIFRA=9975))", sklaid, Procedure.godina_preduzeca);
		int gr = broj("SELECT ID FROM promet WHERE SKLAID=? AND DOK=7501", sklaid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD,SIFKOR) VALUES (?,1,(SELECT ID FROM nomen WHERE SIFRA=9978),2,12.5,25,1)", gr);
		JInternalFrame f = otvori(robno(), "export.podataka_mpm");
		// txtDatumOd is left empty so that the first press stops with the required-date message.
		polja(f, "txtSifras", "" + SKLA, "txtLokacija", dir.toString(), "txtVrprom", "", "txtDatumOd", "", "txtDatumDo", "03.12.2026");
		naziv(f, "txtSifras");
		assertEquals(List.of("Datum od je neophodno unijeti."), pritisni(f, "Prenos podataka"));
		polja(f, "txtDatumOd", "03.12.2026");
		assertEquals(List.of("Export je završen!"), pritisni(f, "Prenos podataka"));
		zatvori(f);
		List<String> redovi;
		// The exported file is found by the pattern export*.csv, and the first match is read.
		try (var fajlovi = Files.newDirectoryStream(dir, "export*.csv")) {
			redovi = Files.readAllLines(fajlovi.iterator().next());
		}
		// Four lines are expected. The fourth starts with document number 7501 and carries
		// customer 9975, the article and the amount 25.0.
		assertEquals(4, redovi.size());
		assertTrue(redovi.get(3).startsWith("7501;67249;67249;;;;;;9975;Kupac MPM;0;"), redovi.get(3));
		assertTrue(redovi.get(3).contains(";Artikal MPM;1;1;25.0;1;0;2026-12-03;"), redovi.get(3));
		// The exported document is marked EXPORTOVANO = D.
		assertEquals("D", redovi("SELECT EXPORTOVANO FROM promet WHERE ID=?", gr).getStringAtCol(0, 0));
		// the export is in the review of exports and imports
		JInternalFrame pregled = otvori(robno(), "prenos.prenos_export");
		// predato is cleared before the print, so the scan below cannot pass on a model left over
		// from an earlier test.
		predato = null;
		radi(() -> ((com.pellevex.basetools.ui.UnosFrame) pregled).printPressed(null));
		pregled();
		boolean nadjen = false;
		// The review lists exports and imports, and one of its rows must read EXPORT, this test's
		// folder and D.
		for (int i = 0; i < predato.getRowCount(); i++)
			nadjen |= (predato.getStringAtCol(i, "OZNAKA") + "|" + predato.getStringAtCol(i, "LOKACIJA") + "|" + predato.getStringAtCol(i, "USPELO"))
					.equals("EXPORT|" + dir + "|D");
		assertTrue(nadjen);
		zatvori(pregled);
	}

	/** Article 9979 at 10.50, the shop's article of the web orders' package "Paket MPM"; its tax 975 is deleted by the caller. */
	int paketMpm() {
		// Tax 975 at 17 % is created here. cisti does not delete porez rows, so each caller
		// removes it.
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('975','PDV MPM',17)");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID) VALUES (?,9979,'Paket artikal','kom',(SELECT ID FROM porez WHERE SIFRA='975'))", p);
		int n = broj("SELECT ID FROM nomen WHERE SIFRA=9979");
		// The price 10.5 in warehouse 975 matches the 10,50 written in the orders.
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,8,10.5)", sklaid, Procedure.godina_preduzeca, n);
		// The link's OPIS equals the package name in each order's fifth cell, which ties the
		// orders to article 9979. cisti removes the link through that OPIS.
		sql("INSERT INTO nomen_veza (SIFRA,RBR,NOMENID,OPIS) VALUES (9975,1,?,'Paket MPM')", n);
		return n;
	}

	/** The web orders 7, 8, ... of "Paket MPM" (aBroj of them), sent on 02.12., 03.12., ... */
	static Path narudzbeMpm(Path dir, int aBroj) throws Exception {
		Path fajl = dir.resolve("narudzbe.xlsx");
		// The workbook is built in memory with POI and written to narudzbe.xlsx. Row 0 is a header
		// whose only cell is #.
		try (var wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook(); var out = Files.newOutputStream(fajl)) {
			var list = wb.createSheet();
			list.createRow(0).createCell(0).setCellValue("#");
			// Row i carries order number 6 + i. Its fourth cell is written month first with day 1
			// + i, so order 7 falls on day 2 and order 8 on day 3 of month 12.
			for (int i = 1; i <= aBroj; i++) {
				var r = list.createRow(i);
				// Each row has 13 cells. Amounts use a decimal comma (10,50), and the customer's
				// name and phone cells are what importMpm expects back.
				String[] v = { "" + (6 + i), "Trebinje", "12/01/2026", "12/0" + (1 + i) + "/2026", "Paket MPM", "novo", "10,50", "10,50", "75001", "1 uplaceno",
						"Ana Anic", "38765123456", "Ulica 1" };
				for (int j = 0; j < v.length; j++)
					r.createCell(j).setCellValue(v[j]);
			}
			wb.write(out);
		}
		return fajl;
	}

	@Test
	void importMpm(@TempDir Path dir) throws Exception {
		// the package named in the web orders is the shop's article 9979 (Artikli/Veza sa importom)
		try {
			// The try covers the setup as well, so tax 975 is deleted even if staging fails.
			int n = paketMpm();
			Path fajl = narudzbeMpm(dir, 1);
			JInternalFrame f = otvori(robno(), "prenos.import_mpm");
			polja(f, "txtSifras", "" + SKLA, "txtLokacija", fajl.toString());
			naziv(f, "txtSifras");
			// Pressing Knjiženje before Prikaži is refused, because the file has to be read into
			// the screen first.
			assertEquals(List.of("Molimo vas, prvo importujte fajl!"), pritisni(f, "Knjiženje"));
			assertEquals(List.of(), pritisni(f, "Prikaži"));
			assertEquals(List.of("Prijem je uspješno završen!"), pritisni(f, "Knjiženje"));
			// The import books a reservation RZ in predrac. The join checks its day, the
			// customer's name and phone, the linked article and the price 10.5.
			CursorTableModel r = redovi("SELECT P.DPO, K.NAZIV, K.TEL, S.NOMENID, S.MALCEN FROM predrac P JOIN predracs S ON S.PREDRACID=P.ID JOIN komt K ON K.ID=P.KOMTID "
					+ "WHERE P.SKLAID=? AND P.VRPROM='RZ'", sklaid);
			assertEquals("02.12.2026|Ana Anic|38765123456|" + n, r.getStringAtCol("DPO") + "|" + r.getStringAtCol("NAZIV") + "|" + r.getStringAtCol("TEL")
					+ "|" + r.getIntAtCol("NOMENID"));
			iznosi(r, "MALCEN", 10.5);
			zatvori(f);
		} finally {
			sql("DELETE FROM porez WHERE SIFRA='975'");
		}
	}

	@Test
	void importMpmViseGodina(@TempDir Path dir) throws Exception {
		// with documents kept per year, two web orders are booked as two reservations of this year
		boolean viseGodina = Opcije.viseGodina;
		// brisi removes the pro-formas of 975 and the package data that importMpm and this test
		// leave behind. It also runs first, because cisti runs only after all tests.
		Runnable brisi = () -> {
			sql("DELETE FROM predracs WHERE PREDRACID IN (SELECT ID FROM predrac WHERE SKLAID=?)", sklaid);
			sql("DELETE FROM predrac WHERE SKLAID=?", sklaid);
			sql("DELETE FROM nomen_veza WHERE OPIS='Paket MPM'");
			sql("DELETE FROM cenovnik WHERE NOMENID IN (SELECT ID FROM nomen WHERE SIFRA=9979)");
			sql("DELETE FROM nomen WHERE SIFRA=9979");
			sql("DELETE FROM porez WHERE SIFRA='975'");
		};
		brisi.run();
		try {
			paketMpm();
			Path fajl = narudzbeMpm(dir, 2);
			// Set only after the file is built, and put back in finally.
			Opcije.viseGodina = true;
			JInternalFrame f = otvori(robno(), "prenos.import_mpm");
			polja(f, "txtSifras", "" + SKLA, "txtLokacija", fajl.toString());
			naziv(f, "txtSifras");
			assertEquals(List.of(), pritisni(f, "Prikaži"));
			assertEquals(List.of("Prijem je uspješno završen!"), pritisni(f, "Knjiženje"));
			zatvori(f);
			// Both reservations must carry the company's current year. Ordered by DOK, they show
			// the two order days in sequence.
			CursorTableModel r = redovi("SELECT DPO FROM predrac WHERE SKLAID=? AND GODINA=? AND VRPROM='RZ' ORDER BY DOK", sklaid, Procedure.godina_preduzeca);
			assertEquals(2, r.getRowCount());
			assertEquals("02.12.2026|03.12.2026", r.getStringAtCol(0, "DPO") + "|" + r.getStringAtCol(1, "DPO"));
		} finally {
			Opcije.viseGodina = viseGodina;
			brisi.run();
		}
	}

	@Test
	void importMpmUplata(@TempDir Path dir) throws Exception {
		// the courier's payment of till receipt 7502 of a customer; the customers' account by the
		// document's link (veza1) and the bank account of the booking
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,PDV,ENTITET) VALUES (?,9976,'Kupac uplata','D','RS')", p);
		// Customer 9976 is in entity RS and pays VAT. Its till receipt 7502 is the document the
		// payment is matched to.
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,DPOR,VALUTA,KOMTID) VALUES (?,?,'GR',7502,'2026-12-04','2026-12-04','2026-12-04',"
				+ "(SELECT ID FROM komt WHERE SIFRA=9976))", sklaid, Procedure.godina_preduzeca);
		// Account 20475 is the customers' account, linked through veza1 to GR documents of 975.
		// Account 24175 is the bank account typed into the screen.
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,'20475','Kupci x75'),(?,'24175','Banka x75')", p, p);
		int kupci = broj("SELECT ID FROM kont WHERE KONTO='20475'"), banka = broj("SELECT ID FROM kont WHERE KONTO='24175'");
		sql("INSERT INTO veza1 (SKLAID,VRPROM,PRSID,TIP,KOMT,ENTITET,KONTOID) VALUES (?,'GR',0,1,'D','RS',?)", sklaid, kupci);
		// Document kind 97 is the one typed into txtVrsta.
		sql("INSERT INTO dok (VRSTAD,OPISD) VALUES (97,'Izvod x75')");
		Path fajl = dir.resolve("uplate.xlsx");
		try (var wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook(); var out = Files.newOutputStream(fajl)) {
			var list = wb.createSheet();
			list.createRow(0).createCell(0).setCellValue("Brp");
			var r = list.createRow(1);
			// The payment row's first cell ends in 7502, the receipt's DOK, and its amount is
			// 25,50.
			String[] v = { "W00007502", "Kurir", "Obala 3", "BP", "25,50" };
			for (int j = 0; j < v.length; j++)
				r.createCell(j).setCellValue(v[j]);
			wb.write(out);
		}
		JInternalFrame f = otvori(robno(), "prenos.import_mpm_uplate");
		// txtOpis starts empty, so the first Prikaži stops with the description message.
		polja(f, "txtVrsta", "97", "txtNalog", "97501", "txtDatn", "05.12.2026", "txtDatd", "05.12.2026", "txtOpis", "", "txtKontoZ", "24175",
				"txtSifras", "" + SKLA, "txtLokacija", fajl.toString());
		naziv(f, "txtVrsta", "txtKontoZ", "txtSifras");
		assertEquals(List.of("Unesite opis za knjiženje!"), pritisni(f, "Prikaži"));
		polja(f, "txtOpis", "Uplate kurira");
		assertEquals(List.of(), pritisni(f, "Prikaži"));
		assertEquals(List.of("Knjiženje je zavrseno!"), pritisni(f, "Knjiženje"));
		// Order 97501 gets two rows, in this order: the customer's account credited 25.5 with the
		// description and the customer, then the bank account debited 25.5.
		CursorTableModel nal = redovi("SELECT * FROM nal WHERE SIFRA=? AND NALOG=97501 ORDER BY RED", p);
		assertEquals(2, nal.getRowCount());
		assertEquals(kupci + "|" + broj("SELECT ID FROM komt WHERE SIFRA=9976") + "|25.5|0.0|Uplate kurira", nal.getIntAtCol(0, "KONTID") + "|"
				+ nal.getIntAtCol(0, "KOMTID") + "|" + nal.getDoubleAtCol(0, "POTRAZ") + "|" + nal.getDoubleAtCol(0, "DUGUJE") + "|" + nal.getStringAtCol(0, "OPIS"));
		assertEquals(banka + "|25.5", nal.getIntAtCol(1, "KONTID") + "|" + nal.getDoubleAtCol(1, "DUGUJE"));
		zatvori(f);
	}

	@Test
	void prepisIPrijemPumpe(@TempDir Path dir) throws Exception {
		// the pump 75 (its warehouse 975, the shop 974) keeps its text files in its folder
		Path folder = dir.resolve("pumpa");
		// Pump 75 names 975 as its first and 974 as its second warehouse, with its own folder as
		// LOKACIJA. TXT and ZIP are created there.
		Files.createDirectories(folder.resolve("TXT"));
		Files.createDirectories(folder.resolve("ZIP"));
		sql("INSERT INTO pumpa (SIFRA,NAZIV,SIFRAS1,SIFRAS2,LOKACIJA) VALUES (75,'Pumpa x75',975,974,?)", folder.toString());
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,IDENTBROJ) VALUES (?,9974,'Prevoznik x75','4400000000075')", p);
		int k = broj("SELECT ID FROM komt WHERE SIFRA=9974");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM) VALUES (?,9974,'Dizel x75','l')", p);
		// The sale IZ 7503 has separate posting and invoice days, customer 9974 and invoice
		// R-7503, with one line of amounts 40, 50 and 8.5.
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,DPOR,VALUTA,KOMTID,RACUN) VALUES (?,?,'IZ',7503,'2026-12-05','2026-12-06','2026-12-06',?,'R-7503')",
				sklaid, Procedure.godina_preduzeca, k);
		int d = broj("SELECT ID FROM promet WHERE SKLAID=? AND DOK=7503", sklaid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,IZND,IZNMALD,IZPDV,SIFKOR) VALUES (?,1,(SELECT ID FROM nomen WHERE SIFRA=9974),20,40,50,8.5,1)", d);
		try (PrenosFtp ftp = new PrenosFtp(Files.createDirectory(dir.resolve("ftp")), p)) {
			assertEquals(List.of("Prenos je završen!"), pumpa("prepis.u.txt.zp_txt_prepis", "Prenos podataka"));
			// The document and both written files are removed before the receipt. Files.delete
			// throws if the send did not write them, which also checks their names.
			sql("DELETE FROM promets WHERE PROMETID=?", d);
			sql("DELETE FROM promet WHERE ID=?", d);
			Files.delete(folder.resolve("TXT/PrInfo975.txt"));
			Files.delete(folder.resolve("ZIP/PrInfo975.zip"));
			assertEquals(List.of("Prijem podataka iz tekstualnog fajla je završen."), pumpa("prijem.iz.txt.zp_txt_prijem", "Prijem podataka"));
		}
		// The receipt must rebuild the document with the same days, customer, invoice and amounts.
		CursorTableModel r = redovi("SELECT P.DPO,P.DPOR,P.KOMTID,P.RACUN,S.IZND,S.IZNMALD,S.IZPDV FROM promet P JOIN promets S ON S.PROMETID=P.ID "
				+ "WHERE P.SKLAID=? AND P.VRPROM='IZ' AND P.DOK=7503", sklaid);
		assertEquals("05.12.2026|06.12.2026|" + k + "|R-7503", r.getStringAtCol("DPO") + "|" + r.getStringAtCol("DPOR") + "|" + r.getIntAtCol("KOMTID") + "|"
				+ r.getStringAtCol("RACUN"));
		iznosi(r, "IZND", 40, "IZNMALD", 50, "IZPDV", 8.5);
		JInternalFrame f = otvori(robno(), "prepis.u.txt.zp_txt_prepis");
		// A second screen with no pump code checks only the required-field message raised by the
		// check of txtDatumOd.
		polja(f, "txtPumpa", "");
		assertEquals(List.of("Unesite šifru pumpe!"), provjeri(f, "txtDatumOd"));
		zatvori(f);
	}

	@Test
	void prepisPumpeBezPodataka(@TempDir Path dir) throws Exception {
		// a month with no documents: the file an earlier run left in TXT is not sent again
		Path folder = dir.resolve("pumpa");
		// PrInfo975.txt, left in TXT by an earlier run, is what must not be sent again. Warehouse
		// 975 has no documents in month 3, so the job reports that there is nothing to send.
		Files.createDirectories(folder.resolve("ZIP"));
		Files.write(Files.createDirectories(folder.resolve("TXT")).resolve("PrInfo975.txt"), List.of("stari prenos"));
		sql("INSERT INTO pumpa (SIFRA,NAZIV,SIFRAS1,SIFRAS2,LOKACIJA) VALUES (72,'Pumpa x72',975,974,?)", folder.toString());
		JInternalFrame f = otvori(robno(), "prepis.u.txt.zp_txt_prepis");
		try (PrenosFtp ftp = new PrenosFtp(Files.createDirectory(dir.resolve("ftp")), p)) {
			polja(f, "txtPumpa", "72");
			assertEquals(List.of(), provjeri(f, "txtDatumOd"));
			polja(f, "txtDatumOd", "01.03.2026", "txtDatumDo", "31.03.2026");
			assertEquals(List.of("Nema podataka za prenos!"), pritisni(f, "Prenos podataka"));
		} finally {
			zatvori(f);
		}
	}

	@Test
	void knjigovodstvoZbirno(@TempDir Path dir) throws Exception {
		// one purchase of 17 October (a day no other test uses), summed per document for the bookkeeping office
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,IDENTBROJ,PDV,ENTITET) VALUES (?,9973,'Dobavljac knjigovodstvo','4400000000073','D','RS')", p);
		// Purchase UL 7504 from supplier 9973 has invoice amount 100, purchase 100, input VAT 17
		// and retail 120, with separate posting, invoice and due days.
		int k = broj("SELECT ID FROM komt WHERE SIFRA=9973");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM) VALUES (?,9973,'Roba knjigovodstvo','kom')", p);
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,DPOR,VALUTA,KOMTID,RACUN) VALUES (?,?,'UL',7504,'2026-10-17','2026-10-16','2026-11-16',?,'F-7504')",
				sklaid, Procedure.godina_preduzeca, k);
		int d = broj("SELECT ID FROM promet WHERE SKLAID=? AND DOK=7504", sklaid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,IZNFAKT,IZND,ULPDV,IZNMALD,SIFKOR) VALUES (?,1,(SELECT ID FROM nomen WHERE SIFRA=9973),5,100,100,17,120,1)",
				d);
		// the fixed folder c:/Prenos of both programs (here under the working directory)
		Path folder = Path.of("c:/Prenos");
		// On systems other than Windows, Path.of reads c:/Prenos as a relative path under the
		// working directory. TXT and ZIP are created there before the send.
		Files.createDirectories(folder.resolve("TXT"));
		Files.createDirectories(folder.resolve("ZIP"));
		// The file name is P followed by the company's identification number.
		String ime = "P" + Procedure.identbroj_preduzeca;
		try (PrenosFtp ftp = new PrenosFtp(Files.createDirectory(dir.resolve("ftp")), p)) {
			assertEquals(List.of("Prenos je završen!"), knjigovodstvo("prenos.prenos_knjigovodstvo_txt", "Prenos podataka"));
			sql("DELETE FROM promets WHERE PROMETID=?", d);
			sql("DELETE FROM promet WHERE ID=?", d);
			// The document and both files are removed before the receipt. Files.delete throws if
			// either file is missing.
			Files.delete(folder.resolve("TXT/" + ime + ".txt"));
			Files.delete(folder.resolve("ZIP/" + ime + ".zip"));
			assertEquals(List.of("Prijem podataka iz tekstualnog fajla je završen."), knjigovodstvo("prenos.prijem_knjigovodstvo_txt", "Prijem podataka"));
		} finally {
			// deleteIfExists covers a run that stopped before or after the deletes. obrisiPrazne
			// is then given the folders deepest first, ending with the parent of c:/Prenos.
			Files.deleteIfExists(folder.resolve("TXT/" + ime + ".txt"));
			Files.deleteIfExists(folder.resolve("ZIP/" + ime + ".zip"));
			RobnoServisTest.obrisiPrazne(folder.resolve("TXT"), folder.resolve("ZIP"), folder, folder.getParent());
		}
		CursorTableModel r = redovi("SELECT P.DPO,P.DPOR,P.VALUTA,P.KOMTID,P.RACUN,S.IZNFAKT,S.IZND,S.ULPDV,S.IZNMALD FROM promet P JOIN promets S ON S.PROMETID=P.ID "
				+ "WHERE P.SKLAID=? AND P.VRPROM='UL' AND P.DOK=7504", sklaid);
		assertEquals("17.10.2026|16.10.2026|16.11.2026|" + k + "|F-7504", r.getStringAtCol("DPO") + "|" + r.getStringAtCol("DPOR") + "|"
				+ r.getStringAtCol("VALUTA") + "|" + r.getIntAtCol("KOMTID") + "|" + r.getStringAtCol("RACUN"));
		iznosi(r, "IZNFAKT", 100, "IZND", 100, "ULPDV", 17, "IZNMALD", 120);
		JInternalFrame f = otvori(robno(), "prenos.prijem_knjigovodstvo_txt");
		// The start date is after the end date, so the check of txtLokacija reports the order
		// error.
		polja(f, "txtDatumOd", "18.10.2026", "txtDatumDo", "17.10.2026");
		assertEquals(List.of("Početni datum mora biti manji od krajnjeg datuma."), provjeri(f, "txtLokacija"));
		zatvori(f);
	}

	/** The bookkeeping screen aKomanda for 17 October, its button aDugme pressed; the messages. */
	static List<String> knjigovodstvo(String aKomanda, String aDugme) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		try {
			// Both dates are the purchase's posting day, so the range holds exactly the day staged
			// above.
			polja(f, "txtDatumOd", "17.10.2026", "txtDatumDo", "17.10.2026");
			return pritisni(f, aDugme);
		} finally {
			zatvori(f);
		}
	}

	@Test
	void prijemIzTxtSalas(@TempDir Path dir) throws Exception {
		// the object 76 (its warehouses 975 and 974) left its day's documents in TXT/PrInfo11.txt
		Files.createDirectories(dir.resolve("TXT"));
		// Object 76 names dir as its folder. The record's warehouse field 11 matches the file name
		// PrInfo11.txt.
		sql("INSERT INTO pumpa (SIFRA,NAZIV,SIFRAS1,SIFRAS2,LOKACIJA) VALUES (76,'Salas x76',975,974,?)", dir.toString());
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,IDENTBROJ) VALUES (?,9972,'Kupac salas','4400000000072')", p);
		// prInfo builds the record with document 7505, customer 9972 and its JIB, invoice R-7505,
		// purchase 30, sale 45, VAT 7.65 and kind IZ.
		Files.write(dir.resolve("TXT/PrInfo11.txt"), List.of(prInfo(7505, "07.12.2026", 9972, "R-7505", 30, 45, 7.65, "4400000000072", "IZ", 11)));
		JInternalFrame f = otvori(robno(), "prijem.iz.txt_prijem_salas");
		// This screen's message for an empty code speaks of an object rather than a pump.
		polja(f, "txtPumpa", "");
		assertEquals(List.of("Unesite šifru objekta!"), provjeri(f, "txtDatumOd"));
		polja(f, "txtPumpa", "76");
		assertEquals(List.of(), provjeri(f, "txtDatumOd"));
		polja(f, "txtDatumOd", "01.12.2026", "txtDatumDo", "31.12.2026");
		assertEquals(List.of("Prijem podataka iz tekstualnog fajla je završen."), pritisni(f, "Prijem podataka"));
		zatvori(f);
		CursorTableModel r = redovi("SELECT P.DPO,P.KOMTID,P.RACUN,S.IZND,S.IZNMALD,S.IZPDV FROM promet P JOIN promets S ON S.PROMETID=P.ID "
				+ "WHERE P.SKLAID=? AND P.VRPROM='IZ' AND P.DOK=7505", sklaid);
		assertEquals("07.12.2026|" + broj("SELECT ID FROM komt WHERE SIFRA=9972") + "|R-7505", r.getStringAtCol("DPO") + "|" + r.getIntAtCol("KOMTID") + "|"
				+ r.getStringAtCol("RACUN"));
		iznosi(r, "IZND", 30, "IZNMALD", 45, "IZPDV", 7.65);
	}

	@Test
	void prijemIzTxtPumpe(@TempDir Path dir) throws Exception {
		// the pump's till: 20 l of article 9971 at 2.35 on 7 December (Izlazi/SpecKES.txt)
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM) VALUES (?,9971,'Gorivo x71','l')", p);
		// The line is 34 characters: till 1 padded to 2, the date in 10, article 9971 in 5,
		// quantity 20.000 in 9 and price 2.35 in 8. Locale.ROOT keeps the decimal point.
		Files.createDirectories(dir.resolve("Izlazi"));
		Files.write(dir.resolve("Izlazi/SpecKES.txt"), List.of(String.format(java.util.Locale.ROOT, "%-2s%10s%5d%9.3f%8.2f", "1", "07.12.2026", 9971, 20.0, 2.35)));
		assertEquals(List.of("Prijem podataka iz tekstualnog fajla je završen."), prijemPumpe("prijem.iz.txt_prijem", 77, dir));
		CursorTableModel r = redovi("SELECT P.DOK,S.KOL,S.MALCEN,S.IZNMALD,N.SIFRA FROM promet P JOIN promets S ON S.PROMETID=P.ID JOIN nomen N ON N.ID=S.NOMENID "
				+ "WHERE P.SKLAID=? AND P.VRPROM='GR' AND P.DPO='2026-12-07'", sklaid);
		// The document number is 100001 plus the days since the first of January of the company
		// year, so a day 340 days in gives 100341. The amount is 20 × 2.35 = 47.
		assertEquals(100001 + java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.of(Procedure.godina_preduzeca, 1, 1),
				java.time.LocalDate.of(2026, 12, 7)) + "|9971", r.getIntAtCol("DOK") + "|" + r.getIntAtCol("SIFRA"));
		iznosi(r, "KOL", 20, "MALCEN", 2.35, "IZNMALD", 47);
	}

	/**
	 * Pump 78 with the two-character prefix 01.
	 */
	@Test
	void prijemIzTxt1() throws Exception {
		// the day's takings of the pump's warehouse (slot 1): 117 with VAT 17 on 8 December (PS.txt)
		prometPS("prijem.iz.txt1.txt_prijem", 78, "01", 8, 117, 17);
	}

	/**
	 * Pump 79 with the prefix 001, one character longer than 01.
	 */
	@Test
	void prijemIzTxt3() throws Exception {
		// the same takings in the layout of the third pump program (one column to the right)
		prometPS("prijem.iz.txt3.txt_prijem", 79, "001", 9, 117, 17);
	}

	@Test
	void prepisUTxt(@TempDir Path dir) throws Exception {
		// the customers written for the pump's program into its folder (Ulazi/Komitenti.txt)
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,ADRESA,IDENTBROJ,TEL,PDVBROJ) VALUES (?,9970,'Kupac prepis','Glavna 5','4400000000070','051111222','400000000070')", p);
		// Pump 74 names dir as its folder, and Ulazi must exist before the customers are written
		// there.
		Files.createDirectories(dir.resolve("Ulazi"));
		sql("INSERT INTO pumpa (SIFRA,NAZIV,SIFRAS1,SIFRAS2,LOKACIJA) VALUES (74,'Pumpa',975,974,?)", dir.toString());
		JInternalFrame f = otvori(robno(), "prepis.u.txt_prepis");
		polja(f, "txtPumpa", "");
		assertEquals(List.of("Unesite šifru pumpe!"), provjeri(f, "txtDatumOd"));
		polja(f, "txtPumpa", "74");
		assertEquals(List.of(), provjeri(f, "txtDatumOd"));
		assertEquals(List.of("Prenos komitenata je završen."), pritisni(f, "Prepis komitenata"));
		zatvori(f);
		// The expected line is 156 characters wide: the code right-aligned in 5, then name 30,
		// address 40, a blank field 30, JIB 13, phone 25 and VAT number 13, all left-aligned.
		assertTrue(Files.readAllLines(dir.resolve("Ulazi/Komitenti.txt")).contains(String.format("%5d%-30s%-40s%-30s%-13s%-25s%-13s", 9970, "Kupac prepis",
				"Glavna 5", " ", "4400000000070", "051111222", "400000000070")));
	}

	/** The takings line of PS.txt (prefix, date in December, amount, VAT) received by aKomanda into an IN document of the day. */
	static void prometPS(String aKomanda, int aPumpa, String aPrefiks, int aDan, double aIznos, double aPdv) throws Exception {
		// Each call makes its own temporary folder, so one pump's PS.txt cannot be read by
		// another.
		Path dir = Files.createTempDirectory("ps");
		// For example, with prefix 01, amount 117 and VAT 17, the line is 2 + 10 + 10 + 10 = 32
		// characters.
		String datum = String.format("%02d.12.2026", aDan);
		Files.write(dir.resolve("PS.txt"), List.of(String.format(java.util.Locale.ROOT, "%s%10s%10.2f%10.2f", aPrefiks, datum, aIznos, aPdv)));
		assertEquals(List.of("Prijem podataka iz tekstualnog fajla je završen."), prijemPumpe(aKomanda, aPumpa, dir));
		// The day is bound as a java.sql.Date, so DPO is matched against that day.
		CursorTableModel r = redovi("SELECT P.DOK,S.MALCEN,S.IZNMALD,S.IZPDV FROM promet P JOIN promets S ON S.PROMETID=P.ID "
				+ "WHERE P.SKLAID=? AND P.VRPROM='IN' AND P.DPO=?", sklaid, java.sql.Date.valueOf(java.time.LocalDate.of(2026, 12, aDan)));
		// DOK is 1 plus the days since the first of January of the company year, so a day 341 days
		// in gives 342.
		assertEquals(1 + java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.of(Procedure.godina_preduzeca, 1, 1),
				java.time.LocalDate.of(2026, 12, aDan)), r.getIntAtCol("DOK"));
		// MALCEN and IZNMALD must both equal the amount, and IZPDV must equal aPdv.
		iznosi(r, "MALCEN", aIznos, "IZNMALD", aIznos, "IZPDV", aPdv);
	}

	/** A pump aPumpa of the warehouses 975/974 with its files in aFolder; its screen aKomanda run for December (after its check of the pump). */
	static List<String> prijemPumpe(String aKomanda, int aPumpa, Path aFolder) throws Exception {
		// Each caller uses its own pump code (73, 77, 78, 79), so the rows do not collide. cisti
		// removes codes 70 to 79.
		sql("INSERT INTO pumpa (SIFRA,NAZIV,SIFRAS1,SIFRAS2,LOKACIJA) VALUES (?,'Pumpa',975,974,?)", aPumpa, aFolder.toString());
		JInternalFrame f = otvori(robno(), aKomanda);
		try {
			// An empty code comes first to check the required message. The real code must then
			// pass the same check.
			polja(f, "txtPumpa", "");
			assertEquals(List.of("Unesite šifru pumpe!"), provjeri(f, "txtDatumOd"));
			polja(f, "txtPumpa", "" + aPumpa);
			assertEquals(List.of(), provjeri(f, "txtDatumOd"));
			polja(f, "txtDatumOd", "01.12.2026", "txtDatumDo", "31.12.2026");
			// The date range covers the whole of month 12, so it includes the day in the file.
			return pritisni(f, "Prijem");
		} finally {
			zatvori(f);
		}
	}

	/**
	 * A record of the fixed-width PrInfo text file (as the pump's program writes it): document, date,
	 * customer's code, invoice, purchase and sale amount, VAT, the customer's JIB, kind and warehouse code.
	 */
	static String prInfo(int aDok, String aDatum, int aSifrak, String aRacun, double aIznd, double aIznmald, double aIzpdv, String aJib, String aVrsta, int aSifras) {
		// Widths: 00, document in 6, date in 10, customer code in 5, invoice in 15, and the date
		// again in 10. Then come seven amounts of 10 each: purchase, three zeros, sale minus
		// purchase, sale and VAT. JIB takes 13, three blank fields take 12, 20 and 40, kind takes
		// 2, and two left-aligned numbers take at least 3 each, 211 characters in all. With 30 and
		// 45, the fifth amount is 15.00.
		return String.format(java.util.Locale.ROOT, "00%6d%10s%5s%15s%10s%10.2f%10.2f%10.2f%10.2f%10.2f%10.2f%10.2f%-13s%-12s%20s%40s%2s%-3d%-3d", aDok, aDatum,
				"" + aSifrak, aRacun, aDatum, aIznd, 0.0, 0.0, 0.0, aIznmald - aIznd, aIznmald, aIzpdv, aJib, "", "", "", aVrsta, aSifras, 0);
	}

	/** The pump screen aKomanda for pump 75 and December, its button aDugme pressed; the messages. */
	static List<String> pumpa(String aKomanda, String aDugme) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		try {
			// Pump 75 is the one prepisIPrijemPumpe inserts, with its folder.
			polja(f, "txtPumpa", "75");
			assertEquals(List.of(), provjeri(f, "txtDatumOd"));
			polja(f, "txtDatumOd", "01.12.2026", "txtDatumDo", "31.12.2026");
			return pritisni(f, aDugme);
		} finally {
			zatvori(f);
		}
	}

	@Test
	void bezIspravnogSkladista(@TempDir Path dir) throws Exception {
		// No warehouse 979 exists. The send and the receipt of articles answer with one message,
		// and the price-list receipt answers with another.
		assertEquals(List.of("Unesite ispravnu sifru skladista."),
				posao("prenos.prenos_artikala", "Prenos-INTERNET", dir, "txtSifras", "979"));
		assertEquals(List.of("Unesite ispravnu sifru skladista."),
				posao("prenos.prijem_artikala", "Prijem-INTERNET", dir, "txtSifras", "979"));
		assertEquals(List.of("Ne postoji skladište pod tom šifrom!"), posao("prenos.prijem_cenovnik", "Prijem-USB", dir, "txtSifras", "979"));
	}
}
