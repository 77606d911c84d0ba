/*
 * Sends the book rows of one month and receives them back through a PrenosFtp instance rooted in a
 * temporary folder. A row is inserted in month 11, sent from one archive folder, deleted, and then
 * received through a second archive folder. The row read back must match the inserted one field by
 * field. Opcije.arhiva is a shared static that posao overwrites, so each test saves it first and
 * restores it afterwards, and also removes the rows of the test month.
 */
package com.pellevex.kufkif;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.PrenosFtp;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.kufkif.db.Procedure;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Prenos / prijem podataka KUF-a and KIF-a over FTP: the book rows of a month are sent as a zip
 * of CSV files to the FTP server (one archive folder) and received back into the books from it
 * (another archive folder, as on the receiving computer).
 */
class PrenosPodatakaTest extends KufKifTestBase {

	/**
	 * Month code used for every transfer; the month row with this code is recreated before each
	 * test.
	 */
	static final int MJESEC_PRENOSA = 11;
	/**
	 * Database id of that month row, read after the insert because recreating the row can give it
	 * a new id.
	 */
	int mjesecId;
	/**
	 * Value of Opcije.arhiva before the test, restored in vrati.
	 */
	String arhiva;

	@BeforeEach
	void mjesec() {
		int p = Procedure.sifra_preduzeca;
		// Deleting first keeps the insert from adding a second month with the same code.
		sql("DELETE FROM mesec WHERE SIFRA=?", MJESEC_PRENOSA);
		sql("INSERT INTO mesec (SIFRAP,SIFRA,NAZIV,STATUS) VALUES (?,?,'Novembar','N')", p, MJESEC_PRENOSA);
		mjesecId = broj("SELECT ID FROM mesec WHERE SIFRA=?", MJESEC_PRENOSA);
		arhiva = Opcije.arhiva;
	}

	@AfterEach
	void vrati() {
		Opcije.arhiva = arhiva;
		sql("DELETE FROM kuf WHERE MESECID=?", mjesecId);
		sql("DELETE FROM kif WHERE MESECID=?", mjesecId);
	}

	/** Runs the job's button with the month typed in, Opcije.arhiva set to aArhiva; returns the messages. */
	private List<String> posao(String aKomanda, String aDugme, Path aArhiva) throws Exception {
		Files.createDirectories(aArhiva);
		Opcije.arhiva = aArhiva + "/";
		JInternalFrame f = otvoriKK(aKomanda);
		try {
			upisi(f, "txtMesec", "" + MJESEC_PRENOSA);
			return pritisni(f, aDugme);
		} finally {
			zatvori(f);
		}
	}

	@Test
	void kufSePrenosiIPrima(@TempDir Path dir) throws Exception {
		sql("INSERT INTO kuf (SIFRAP,VRSTA,REDBROJ,RACUN,DATUM,IZND,IZNDPDV,ULPDV,KOMTID,MESECID) "
				+ "VALUES (?,'UF',901,'R-901','2026-11-05',117,100,17,?,?)", Procedure.sifra_preduzeca, komtId, mjesecId);
		// Closing the PrenosFtp resource at the end of the block happens only after both the send
		// and the receive have used its folder.
		try (PrenosFtp ftp = new PrenosFtp(Files.createDirectory(dir.resolve("ftp")), Procedure.sifra_preduzeca)) {
			assertEquals(List.of("Prenos je završen!"),
					posao("prenos.prenos_podataka_kufa", "Prenos-INTERNET", dir.resolve("posiljalac")));
			// With the sent row removed, the single row found afterwards can only have come from
			// the received archive.
			sql("DELETE FROM kuf WHERE MESECID=?", mjesecId);
			assertEquals(List.of("Prijem je završen!"),
					posao("prenos.prijem_podataka_kufa", "Prijem-INTERNET", dir.resolve("primalac")));
		}
		CursorTableModel r = redovi("SELECT * FROM kuf WHERE MESECID=?", mjesecId);
		assertEquals(1, r.getRowCount());
		assertEquals("R-901", r.getStringAtCol("RACUN"));
		assertEquals(901, r.getIntAtCol("REDBROJ"));
		assertEquals(komtId, r.getIntAtCol("KOMTID"));
		// DATUM reads back in day.month.year form, so the inserted 2026-11-05 shows as 05.11.2026.
		assertEquals("05.11.2026", r.getStringAtCol("DATUM"));
		assertEquals(117.0, r.getDoubleAtCol("IZND"), 1e-9);
		assertEquals(17.0, r.getDoubleAtCol("ULPDV"), 1e-9);
	}

	@Test
	void kifSePrenosiIPrima(@TempDir Path dir) throws Exception {
		sql("INSERT INTO kif (SIFRAP,VRSTA,REDBROJ,RACUN,DATUM,OSNOVICA,PDV,KOMTID,MESECID) "
				+ "VALUES (?,'IF',902,'F-902','2026-11-06',200,42,?,?)", Procedure.sifra_preduzeca, komtId, mjesecId);
		try (PrenosFtp ftp = new PrenosFtp(Files.createDirectory(dir.resolve("ftp")), Procedure.sifra_preduzeca)) {
			assertEquals(List.of("Prenos je završen!"),
					posao("prenos.prenos_podataka_kifa", "Prenos-INTERNET", dir.resolve("posiljalac")));
			// Deleting by month removes the sent row, so the checks below see only what the
			// receive wrote.
			sql("DELETE FROM kif WHERE MESECID=?", mjesecId);
			assertEquals(List.of("Prijem je završen!"),
					posao("prenos.prijem_podataka_kifa", "Prijem-INTERNET", dir.resolve("primalac")));
		}
		CursorTableModel r = redovi("SELECT * FROM kif WHERE MESECID=?", mjesecId);
		assertEquals(1, r.getRowCount());
		assertEquals("F-902", r.getStringAtCol("RACUN"));
		assertEquals(komtId, r.getIntAtCol("KOMTID"));
		// The inserted 2026-11-06 reads back as 06.11.2026.
		assertEquals("06.11.2026", r.getStringAtCol("DATUM"));
		assertEquals(200.0, r.getDoubleAtCol("OSNOVICA"), 1e-9);
		assertEquals(42.0, r.getDoubleAtCol("PDV"), 1e-9);
	}
}
