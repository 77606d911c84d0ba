/*
 * Starts the Finansije application and checks that its commands open their screens, both through
 * the action handler and by a mouse click on a submenu item. It also checks that each help entry
 * copies its PDF to the temporary directory with its own title inside. Each check disposes the
 * screen it opened.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.finansije.ui.AnalitikaPoKontima;
import com.pellevex.finansije.ui.Bilans;
import com.pellevex.finansije.ui.IzvZatvaranja;
import com.pellevex.finansije.ui.PrometNalog;
import com.pellevex.osnova.registri.RegistarKonto;
import com.pellevex.util.Nazivi;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

/** Finansije starts from its own start class and its main menu commands open their screens. */
class FinansijeAppTest extends FinansijeTestBase {

	@Test
	void komandeOtvarajuEkrane() throws Exception {
		// Checks that the application code passed to pokreni in app() is the current one.
		assertEquals("FIK", com.pellevex.basetools.db.Opcije.aplikacija);
		assertInstanceOf(PrometNalog.class, otvoriFin("promet.nalog")).dispose();
		assertInstanceOf(RegistarKonto.class, otvoriFin("registar.konta")).dispose();
		assertInstanceOf(AnalitikaPoKontima.class, otvoriFin("izv.analitika")).dispose();
		assertInstanceOf(Bilans.class, otvoriFin("izv.bilans")).dispose();
	}

	@Test
	void stavkaPodmenijaOtvaraEkranKlikomMisa() throws Exception {
		// The arguments are the reports menu title, the item text and the command it fires.
		klikni(Nazivi.Izvještaji(false), "Pregled", "izv.zatvaranje_pregled");
		assertInstanceOf(IzvZatvaranja.class, otvoren(app(), IzvZatvaranja.class)).dispose();
	}

	/** Pomoć: each entry copies its document (with its title) out for the system's viewer, none is "not found". */
	@Test
	void pomocNalaziDokumente() throws Exception {
		app();
		// Each pair holds the help entry's text and the prefix of its PDF copy's file name.
		for (String[] s : new String[][] { { "Uvod", "1_pellevex_uvod" }, { "Finansijsko knjigovodstvo", "3_Finansijsko_knjigovodstvo" } }) {
			// Starts a second back, so a copy written in the same moment as this line still passes
			// the lastModified filter.
			long prije = System.currentTimeMillis() - 1000;
			// Opens the Pomoć menu on the event thread so its entries can be found and clicked.
			naEdt(() -> {
				((AbstractButton) nadji("Pomoć")).doClick();
				return null;
			});
			// The click runs through radi, so any message it shows is answered and collected.
			List<String> poruke = radi(((AbstractButton) nadji(s[0]))::doClick);
			assertFalse(poruke.stream().anyMatch(p -> p.startsWith("Dokument nije pronađen")), poruke.toString());
			// Keeps only the PDFs with this entry's prefix written since prije, so older copies
			// are not counted.
			File[] kopije = new File(System.getProperty("java.io.tmpdir"))
					.listFiles((d, n) -> n.startsWith(s[1]) && n.endsWith(".pdf") && new File(d, n).lastModified() >= prije);
			assertEquals(1, kopije.length, s[1]);
			// ISO-8859-1 maps each byte to one char, so the raw PDF can be searched. The title is
			// looked for as a PDF literal string in parentheses.
			assertTrue(new String(Files.readAllBytes(kopije[0].toPath()), "ISO-8859-1").contains("(" + s[0] + ")"));
			// Removing the copy leaves the next run's count at one.
			kopije[0].delete();
		}
	}
}
