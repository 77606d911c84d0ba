package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.finansije.db.Procedure;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The cash desk (promet.salter) prints the customer's card (komunal/KarticaKomitenta) to the
 * default printer and the payment receipt (komunal/Uplatnica, Uplatnica1) to the receipt printer
 * TERMALPOS; both are CUPS-PDF printers here (.ci/run), so the prints are read back from the PDFs.
 */
class DizajnIzvjestajaKomunalTest extends FinansijeTestBase {

	private static final File[] IZLAZ = { new File(System.getProperty("user.home"), "PDF"),
			new File("/var/spool/cups-pdf/ANONYMOUS") };

	private JInternalFrame f;

	@BeforeEach
	void salter() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=? AND VRSTA IN (1,5)", p);
		sql("DELETE FROM dok WHERE VRSTAD=5");
		sql("INSERT INTO dok (VRSTAD,OPISD,UFIF) VALUES (5,'Uplate','D')");
		int g = Procedure.godina_preduzeca;
		stavka(7, 1, g + "-02-10", "2020", 501, 120, 0);
		f = otvoriFin("promet.salter");
		upisi(f, "txtDatumUplate", "15.03." + g);
		upisi(f, "txtVrsta", "5");
		upisi(f, "txtNalog", "1");
		upisi(f, "txtOpis", "Uplata");
		upisi(f, "txtRed", "1");
		upisi(f, "txtKomt", "501");
		upisi(f, "txtIznos", "45");
		// the customer is read as the subcategory field gets the focus
		radi(() -> CitanjaPoTab2Listener.odreagujZa((JTextField) clan(f, "txtPodkategorija")));
	}

	@Test
	void karticaKorisnika() throws Exception {
		long pocetak = System.currentTimeMillis() - 1000;
		assertEquals(List.of(), radi(nadjiTip(f, AbstractButton.class, "Kartica")::doClick));
		String s = pdf("KarticaKomitenta", pocetak);
		assertTrue(s.contains("Karticakorisnika") && s.contains("Test") && s.contains(new java.text.DecimalFormat("#,##0.00").format(120)), s);
		f.dispose();
	}

	@Test
	void uplatnica() throws Exception {
		long pocetak = System.currentTimeMillis() - 1000;
		assertEquals(List.of(), radi(() -> ((UnosFrame) f).printPressed(null)));
		String s = pdf("Uplatnica1", pocetak);
		assertTrue(s.contains("PRIZNANICAOUPLATIZAUSLUGE") && s.contains("Kupacdoo") && s.contains(new java.text.DecimalFormat("###,###,##0.00#").format(45)), s);
		assertTrue(!pdf("Uplatnica", pocetak).isEmpty());
		f.dispose();
	}

	@Test
	void karticaKorisnikaIzvjestaj() throws Exception {
		// the user's card (izv.kartica_komitenta) prints on the same design
		f.dispose();
		int g = Procedure.godina_preduzeca;
		JInternalFrame k = otvoriFin("izv.kartica_komitenta");
		upisi(k, "txtSifra", "501");
		upisi(k, "txtDatumOd", "01.01." + g);
		upisi(k, "txtDatumDo", "31.12." + g);
		assertEquals(List.of(), radi(() -> {
			((IzvjestajFrame) k).saEkrana();
			((IzvjestajFrame) k).printPressed(null, "Štampa", "komunal/KarticaKomitenta");
		}));
		String s = pregled();
		assertTrue(s != null && s.contains("|501 - ") && s.contains("|Test|") && s.contains("|120.00|"), s);
		k.dispose();
	}

	/** The text (without spaces) of the first page of the newest PDF named aNaziv printed since aPocetak. */
	static String pdf(String aNaziv, long aPocetak) throws Exception {
		for (long kraj = System.currentTimeMillis() + 2 * CEKANJE_MS; System.currentTimeMillis() < kraj; Thread.sleep(500)) {
			List<File> novi = new ArrayList<File>();
			for (File dir : IZLAZ) {
				File[] pdf = dir.listFiles((d, n) -> n.contains(aNaziv) && n.endsWith(".pdf"));
				for (int i = 0; pdf != null && i < pdf.length; i++)
					if (pdf[i].lastModified() >= aPocetak)
						novi.add(pdf[i]);
			}
			for (File d : novi)
				try {
					String s = new PdfTextExtractor(new PdfReader(d.getAbsolutePath())).getTextFromPage(1).replaceAll("\\s", "");
					d.delete();
					return s;
				} catch (Exception e) {
					// cups-pdf is still writing it
				}
		}
		throw new AssertionError("no PDF " + aNaziv + " in " + IZLAZ[0] + " or " + IZLAZ[1]);
	}
}
