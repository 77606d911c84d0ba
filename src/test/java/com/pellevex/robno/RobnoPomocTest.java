package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.AppTestBase;
import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

/** Pomoć: each entry finds its document (copied out for the system's viewer, which may be missing). */
class RobnoPomocTest extends RobnoTestBase {

	@Test
	void pomocNalaziDokumente() throws Exception {
		boolean proizvod = Opcije.proizvod;
		Application a = robno();
		try {
			// Proizvodnja is listed under the production option
			Opcije.proizvod = true;
			naEdt(() -> {
				a.refreshToolBarMenuBar();
				return null;
			});
			pomoc("Uvod", "1_pellevex_uvod", "Uvod");
			pomoc("Robno knjigovodstvo", "2_Robno_knjigovodstvo", "Robno knjigovodstvo");
			pomoc("Proizvodnja", "2_Robno_proizvodnja", "Proizvodnja");
		} finally {
			Opcije.proizvod = proizvod;
			naEdt(() -> {
				a.refreshToolBarMenuBar();
				return null;
			});
		}
	}

	/**
	 * Pomoć → aStavka: no "not found" message, and the document aFajl (its title aNaslov) is copied
	 * out for the system's viewer (where none is, its message is answered).
	 */
	static void pomoc(String aStavka, String aFajl, String aNaslov) throws Exception {
		long prije = System.currentTimeMillis() - 1000;
		naEdt(() -> {
			((AbstractButton) AppTestBase.nadji("Pomoć")).doClick();
			return null;
		});
		List<String> poruke = radi(((AbstractButton) AppTestBase.nadji(aStavka))::doClick);
		assertFalse(poruke.stream().anyMatch(p -> p.startsWith("Dokument nije pronađen")), poruke.toString());
		File[] kopije = new File(System.getProperty("java.io.tmpdir"))
				.listFiles((d, n) -> n.startsWith(aFajl) && n.endsWith(".pdf") && new File(d, n).lastModified() >= prije);
		assertEquals(1, kopije.length, aFajl);
		assertTrue(new String(Files.readAllBytes(kopije[0].toPath()), "ISO-8859-1").contains("(" + aNaslov + ")"));
		kopije[0].delete();
	}
}
