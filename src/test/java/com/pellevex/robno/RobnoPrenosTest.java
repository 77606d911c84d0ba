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

	static final int SKLA = 975;
	static int p, sklaid;
	String arhiva;

	@BeforeAll
	static void podaci() throws Exception {
		robno();
		p = Procedure.sifra_preduzeca;
		cisti();
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,?,'Skladište prenos','V')", p, SKLA);
		sklaid = broj("SELECT ID FROM skla WHERE SIFRA=?", SKLA);
	}

	@AfterAll
	static void cisti() {
		String N = " IN (SELECT ID FROM nomen WHERE SIFRA BETWEEN 9975 AND 9979)";
		for (String s : new String[] { "cenovnik WHERE NOMENID" + N, "bar_kod WHERE NOMENID" + N, "skla WHERE SIFRA=975",
				"nomen WHERE SIFRA BETWEEN 9975 AND 9979" })
			DataDoCode.izvrsiKod("DELETE FROM " + s, List.of());
	}

	@BeforeEach
	void arhiva() {
		arhiva = Opcije.arhiva;
	}

	@AfterEach
	void vrati() {
		Opcije.arhiva = arhiva;
	}

	/** Runs the job's button with the fields typed in, Opcije.arhiva set to aArhiva; the messages. */
	static List<String> posao(String aKomanda, String aDugme, Path aArhiva, String... aPolja) throws Exception {
		Files.createDirectories(aArhiva);
		Opcije.arhiva = aArhiva + "/";
		JInternalFrame f = otvori(robno(), aKomanda);
		try {
			polja(f, aPolja);
			naEdt(() -> {
				for (int i = 0; i < aPolja.length; i += 2)
					if (aPolja[i].equals("txtSifras"))
						com.pellevex.basetools.event.NazivPoKljucuListener.odreagujZa((javax.swing.JTextField) clan(f, "txtSifras"));
				return null;
			});
			return pritisni(f, aDugme);
		} finally {
			zatvori(f);
		}
	}

	@Test
	void artikliSePrenoseIPrimaju(@TempDir Path dir) throws Exception {
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,KATBROJ,BAR_KOD) VALUES (?,9975,'Artikal prenos','kom','KB-75','3870000099750')", p);
		int n = broj("SELECT ID FROM nomen WHERE SIFRA=9975");
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA,MINZAL) VALUES (?,?,?,4,6,2)", sklaid, Procedure.godina_preduzeca, n);
		try (PrenosFtp ftp = new PrenosFtp(Files.createDirectory(dir.resolve("ftp")), p)) {
			assertEquals(List.of("Prenos je završen!"),
					posao("prenos.prenos_artikala", "Prenos-INTERNET", dir.resolve("posiljalac"), "txtSifras", "" + SKLA));
			sql("DELETE FROM cenovnik WHERE NOMENID=?", n);
			sql("DELETE FROM nomen WHERE ID=?", n);
			assertEquals(List.of(), posao("prenos.prijem_artikala", "Prijem-INTERNET", dir.resolve("primalac"), "txtSifras", "" + SKLA));
		}
		CursorTableModel r = redovi("SELECT N.NAZIV,N.KATBROJ,N.BAR_KOD,C.NABCENA,C.PRODCENA,C.MINZAL FROM nomen N JOIN cenovnik C ON C.NOMENID=N.ID "
				+ "WHERE N.SIFRA=9975 AND C.SKLAID=?", sklaid);
		assertEquals("Artikal prenos|KB-75|3870000099750", r.getStringAtCol("NAZIV") + "|" + r.getStringAtCol("KATBROJ") + "|" + r.getStringAtCol("BAR_KOD"));
		iznosi(r, "NABCENA", 4, "PRODCENA", 6, "MINZAL", 2);
	}

	@Test
	void cenovnikSePrenosiIPrima(@TempDir Path dir) throws Exception {
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,976,'Prodavnica salje','M'),(?,977,'Prodavnica prima','M')", p, p);
		int s1 = broj("SELECT ID FROM skla WHERE SIFRA=976"), s2 = broj("SELECT ID FROM skla WHERE SIFRA=977");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM) VALUES (?,9976,'Sok cenovnik','kom')", p);
		int n = broj("SELECT ID FROM nomen WHERE SIFRA=9976");
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,4,6),(?,?,?,4,5)", s1, Procedure.godina_preduzeca, n,
				s2, Procedure.godina_preduzeca, n);
		String lprijem = Opcije.lprijem;
		try (PrenosFtp ftp = new PrenosFtp(Files.createDirectory(dir.resolve("ftp")), p)) {
			Path salje = dir.resolve("salje");
			Files.createDirectories(salje.resolve("TXT"));
			Files.createDirectories(salje.resolve("ZIP"));
			assertEquals(List.of("Prenos je završen!"), posao("prenos.prenos_cenovnik", "Prenos-INTERNET", dir, "txtLokacija", salje.toString(),
					"txtSifras", "976"));
			Files.createDirectories(dir.resolve("prima/ZIP"));
			Opcije.lprijem = dir.resolve("prima").toString();
			assertEquals(List.of(), posao("prenos.prijem_cenovnik", "Prijem-INTERNET", dir, "txtSifras", "977"));
			String t = pregled();
			assertTrue(t.contains("|9976|Sok cenovnik|"), t);
			iznosi(redovi("SELECT * FROM cenovnik WHERE SKLAID=? AND NOMENID=?", s2, n), "PRODCENA", 6, "NABCENA", 4);
		} finally {
			Opcije.lprijem = lprijem;
			sql("DELETE FROM cenovnik WHERE SKLAID IN (?,?)", s1, s2);
			sql("DELETE FROM skla WHERE ID IN (?,?)", s1, s2);
		}
	}

	@Test
	void obracunKupacaSePrenosiIPrima(@TempDir Path dir) throws Exception {
		sql("INSERT INTO akcija (SIFRA,DATUM_OD,DATUM_DO) VALUES (977,'2026-11-01','2026-11-30')");
		sql("INSERT INTO kupac (SIFRAP,SIFRA,NAZIV) VALUES (?,9977,'Kupac obracun')", p);
		int k = broj("SELECT ID FROM kupac WHERE SIFRA=9977");
		sql("INSERT INTO kupacobracun (AKCIJA,KUPACID,SKLAID,DOK,DATUM,IZNOS,PROCENAT,OBRIZNOS,ISPLIZNOS,OPIS) VALUES (977,?,?,12,'2026-11-20',200,5,10,0,'Bonus')",
				k, sklaid);
		try (PrenosFtp ftp = new PrenosFtp(Files.createDirectory(dir.resolve("ftp")), p)) {
			assertEquals(List.of("Prenos je završen!"), posao("prenos.prenos_kupacobracuna", "Prenos-INTERNET", dir.resolve("salje"), "txtAkcija", "977"));
			sql("DELETE FROM kupacobracun WHERE AKCIJA=977");
			assertEquals(List.of("Prijem je završen!"), posao("prenos.prijem_kupacobracuna", "Prijem-INTERNET", dir.resolve("prima"), "txtAkcija", "977"));
			CursorTableModel r = redovi("SELECT * FROM kupacobracun WHERE AKCIJA=977 AND KUPACID=?", k);
			assertEquals("12|" + sklaid + "|Bonus|20.11.2026", r.getIntAtCol("DOK") + "|" + r.getIntAtCol("SKLAID") + "|" + r.getStringAtCol("OPIS") + "|"
					+ r.getStringAtCol("DATUM"));
			iznosi(r, "IZNOS", 200, "PROCENAT", 5, "OBRIZNOS", 10);
			assertEquals(List.of("Ne postoji akcija pod tom šifrom!"), posao("prenos.prenos_kupacobracuna", "Prenos-INTERNET", dir, "txtAkcija", "978"));
		} finally {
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
		sql("DELETE FROM narudba_dobavljaci");
		sql("DELETE FROM narudba_nabcena");
		sql("INSERT INTO narudba_dobavljaci (SIFRAP,KOMTID1,KOMT_NAZIV1) VALUES (?,?,'Prvi dobavljac')", p, k);
		sql("INSERT INTO narudba_nabcena (NOMENID,NABCENA1,NABCENA2) VALUES (?,3.5,3.75)", n);
		try (PrenosFtp ftp = new PrenosFtp(Files.createDirectory(dir.resolve("ftp")), p)) {
			assertEquals(List.of("Prenos je završen!"), posao("prenos.nabcijenanarudzbe", "Internet", dir.resolve("salje")));
			sql("DELETE FROM narudba_dobavljaci");
			sql("DELETE FROM narudba_nabcena");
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
	void bezIspravnogSkladista(@TempDir Path dir) throws Exception {
		assertEquals(List.of("Unesite ispravnu sifru skladista."),
				posao("prenos.prenos_artikala", "Prenos-INTERNET", dir, "txtSifras", "979"));
		assertEquals(List.of("Unesite ispravnu sifru skladista."),
				posao("prenos.prijem_artikala", "Prijem-INTERNET", dir, "txtSifras", "979"));
		assertEquals(List.of("Ne postoji skladište pod tom šifrom!"), posao("prenos.prijem_cenovnik", "Prijem-USB", dir, "txtSifras", "979"));
	}
}
