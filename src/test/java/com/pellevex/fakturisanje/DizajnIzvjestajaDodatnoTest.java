/*
 * Builds a previous-year database with one invoice, checks that the overview of that year prints
 * it, and drops the database afterwards, even on failure. tekstIzvjestaja waits for the report
 * viewer, takes its printed document, closes the viewer and returns the printed text; other test
 * classes use it to check report contents.
 */
package com.pellevex.fakturisanje;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.fakturisanje.db.Procedure;

import java.awt.Window;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.Test;

/**
 * The automatic invoices' overview of the previous year (promet.automatske_fakture_bntv, "Pregled
 * prošla godina") reads that year's database baza_&lt;year-1&gt;, made here for the test, and prints
 * on IzvPoDokumentimaPregled1.
 */
class DizajnIzvjestajaDodatnoTest extends FakturisanjeTestBase {

	@Test
	void pregledProsleGodineSeStampa() throws Exception {
		int g = Procedure.godina_preduzeca;
		String baza = "baza_" + (g - 1);
		// The name carries year g - 1; IF NOT EXISTS lets a database left by an interrupted run be
		// reused.
		sql("CREATE DATABASE IF NOT EXISTS " + baza);
		try {
			// LIKE copies the current fakt layout, so the insert below fits it.
			sql("CREATE TABLE IF NOT EXISTS " + baza + ".fakt LIKE fakt");
			sql("INSERT INTO " + baza + ".fakt (SKLAID,GODINA,BRDOK,RBR,KOMTID,DATUM,USLUGA,OPIS,KOL,CENA,VRED,VRED_POR,IZNOSPOR,POREZID) "
					+ "VALUES (?,?,705,1,?,?,?,'Reklama',1,80,80,93.6,13.6,?)", sklaid, g - 1, komtid,
					java.sql.Date.valueOf((g - 1) + "-11-05"), USLUGA, porezid);
			JInternalFrame f = otvoriF("promet.automatske_fakture_bntv");
			upisi(f, "txtSifras", "" + SKLA);
			naEdt(() -> {
				NazivPoKljucuListener.odreagujZa((JTextField) clan(f, "txtSifras"));
				return null;
			});
			upisi(f, "txtSifrasNa", "" + SKLA);
			upisi(f, "txtDokOd", "705");
			upisi(f, "txtDokDo", "705");
			upisi(f, "txtDatum", "01.05." + g);
			upisi(f, "txtDatumOd", "01.05." + g);
			upisi(f, "txtDatumDo", "31.05." + g);
			assertEquals(List.of(), pritisni(f, "Pregled prošla godina"));
			String s = tekstIzvjestaja();
			assertTrue(s.contains("|705|") && s.contains("|Kupac test|") && s.contains("|05.11." + (g - 1) + "|"), s);
			zatvori(f);
		} finally {
			sql("DROP DATABASE IF EXISTS " + baza);
		}
	}

	/** The text of the report shown in the viewer (its fields joined by '|'); the viewer is closed. */
	static String tekstIzvjestaja() throws Exception {
		// Polls every 100 ms for up to CEKANJE_MS; the sleep is the loop's step and runs after
		// each pass over the windows.
		for (long kraj = System.currentTimeMillis() + CEKANJE_MS; System.currentTimeMillis() < kraj; Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof JasperViewer && w.isShowing()) {
					// The printed document is reached by reflection: the viewer's viewer field,
					// then its viewerContext, then getJasperPrint.
					Object k = clan(clan(w, "viewer"), "viewerContext");
					JasperPrint print = (JasperPrint) k.getClass().getMethod("getJasperPrint").invoke(k);
					// The viewer is disposed on the EDT before the text is built, so no report
					// window is left open for later tests.
					SwingUtilities.invokeAndWait(w::dispose);
					StringBuilder sb = new StringBuilder();
					for (JRPrintPage strana : print.getPages())
						for (JRPrintElement e : strana.getElements())
							if (e instanceof JRPrintText)
								sb.append(((JRPrintText) e).getFullText()).append('|');
					return sb.toString();
				}
		// Reached only when no viewer showed within the wait.
		throw new AssertionError("no report shown");
	}
}
