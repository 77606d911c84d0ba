package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.robno.db.Procedure;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;

/**
 * Robno's "Izvještaj po broju ugovora" on an installation whose databases follow the product's
 * naming: this year's baza_&lt;year&gt; (BAZA in JSet.properties), made by the project's db.sh, and
 * last year's baza_&lt;year-1&gt;, whose movements the report adds to this year's.
 */
class RobnoUgovorTest extends RobnoTestBase {

	/**
	 * Contract UG-7 for 100 x article 9951 (pro-forma line, SERIJA = contract number), 30 taken last
	 * year and 20 this year (sales with that SERIJA) from warehouse 995: the report hands and prints
	 * UKUPNO 100, PREUZETO 50, SALDO 50.
	 */
	@Test
	void izvjestajPoBrojuUgovora() throws Exception {
		int g = broj("SELECT GODINA FROM pred ORDER BY SIFRA");
		String baza = "baza_" + g, prosla = "baza_" + (g - 1), ugovor = "UG-7";
		String staraBaza = Procedure.baza;
		Path jset = Path.of(DataCollector.JSET);
		byte[] postavke = Files.readAllBytes(jset);
		try {
			// this year's database made by the project's installer (from the project's folder)
			ProcessBuilder pb = new ProcessBuilder("bash", new File(System.getProperty("basedir", System.getProperty("user.dir")), "db.sh").getPath());
			pb.environment().put("DB_NAME", baza);
			Process p = pb.redirectErrorStream(true).start();
			p.getOutputStream().close();
			String izlaz = new String(p.getInputStream().readAllBytes());
			assertEquals(0, p.waitFor(), izlaz);
			// the installation's setting names this year's database; the start reads it when Procedure.baza is empty
			zatvoriProgram();
			Files.writeString(jset, new String(postavke, StandardCharsets.ISO_8859_1).replaceAll("(?m)^BAZA=.*$", "BAZA=" + baza),
					StandardCharsets.ISO_8859_1);
			Procedure.baza = "";
			Application app = robno();
			assertEquals(baza, Procedure.baza);
			assertEquals(baza, redovi("SELECT DATABASE()").getStringAtCol(0, 0));

			sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,995,'Skladiste ugovor','V')", Procedure.sifra_preduzeca);
			sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM) VALUES (?,9951,'Artikal ugovor','kom')", Procedure.sifra_preduzeca);
			int sklaid = broj("SELECT ID FROM skla WHERE SIFRA=995"), n = broj("SELECT ID FROM nomen WHERE SIFRA=9951");
			// the contract as the pro-forma screen writes it (its line's SERIJA the contract number)
			sql("INSERT INTO predrac (SKLAID,GODINA,VRPROM,DOK,DPO) VALUES (?,?,'PR',1,CURDATE())", sklaid, g);
			sql("INSERT INTO predracs (PREDRACID,RBR,NOMENID,KOL,SERIJA) VALUES (LAST_INSERT_ID(),1,?,100,?)", n, ugovor);
			sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO) VALUES (?,?,'IZ',1,CURDATE())", sklaid, g);
			sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,SERIJA) VALUES (LAST_INSERT_ID(),1,?,20,?)", n, ugovor);
			sql("DROP DATABASE IF EXISTS " + prosla);
			sql("CREATE DATABASE " + prosla);
			for (String t : "skla,nomen,promet,promets".split(","))
				sql("CREATE TABLE " + prosla + "." + t + " LIKE " + t);
			sql("INSERT INTO " + prosla + ".skla SELECT * FROM skla WHERE ID=?", sklaid);
			sql("INSERT INTO " + prosla + ".nomen SELECT * FROM nomen WHERE ID=?", n);
			sql("INSERT INTO " + prosla + ".promet (SKLAID,GODINA,VRPROM,DOK,DPO) VALUES (?,?,'IZ',1,?)", sklaid, g - 1,
					java.sql.Date.valueOf((g - 1) + "-06-01"));
			sql("INSERT INTO " + prosla + ".promets (PROMETID,RBR,NOMENID,KOL,SERIJA) VALUES (LAST_INSERT_ID(),1,?,30,?)", n, ugovor);

			JInternalFrame f = otvori(app, "izv.ugovor");
			polja(f, "txtSifraSkladista", "995", "txtBrojUgovora", ugovor);
			naziv(f, "txtSifraSkladista");
			assertEquals(List.of(), pritisni(f, "Izvjestaj br. ugovora"));
			String prikaz = pregled();
			zatvori(f);
			assertEquals(1, predato.getRowCount());
			iznosi(predato, "SIFRA", 9951, "UKUPNO", 100, "PREUZETO", 50, "SALDO", 50);
			assertTrue(prikaz.contains("|9951|Artikal ugovor|100") && prikaz.contains("Ugovor: UG-7"), prikaz);
		} finally {
			zatvoriProgram();
			Files.write(jset, postavke);
			Procedure.baza = staraBaza;
			sql("DROP DATABASE IF EXISTS " + prosla);
			sql("DROP DATABASE IF EXISTS " + baza);
		}
	}

	/** The started program closed (the next robno() starts it again). */
	static void zatvoriProgram() throws Exception {
		naEdt(() -> {
			for (java.awt.Frame f : java.awt.Frame.getFrames())
				if (f instanceof Application && f.isDisplayable())
					f.dispose();
			return null;
		});
	}
}
