/*
 * Presses print buttons on two screens and checks each printed report against the data seeded by
 * RobnoPrometIzvjestajiTest. The invoice screen izv.računi is used only as its older screen,
 * turned on by STARA_VERZIJA, and the group-turnover screen izv.promet_grupa is used as seeded.
 * Each row first switches on what shows its button: serija, a version, or an option through
 * opcija. While the button runs, a background task confirms any price choice. The printed text
 * then comes from the bank-account choice's Nastavi, or from the viewer when no such choice opens.
 * A finally block undoes every switch, so no row depends on the one before it.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzborDialog;

import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Print buttons of the invoice and group-turnover screens whose designs were missing, over the
 * documents of {@link RobnoPrometIzvjestajiTest}: the sale Z8 2 (4 x A1 for 50, in euro) and the
 * IZ sale 3 (2 x A1). The invoice buttons are those of the older invoice screen, which
 * izv.računi opens under the option STARA_VERZIJA.
 */
class RobnoDizajniCTest extends RobnoTestBase {

	/**
	 * Every izv.računi row turns this option on, and the finally block turns it off again for
	 * every row, including the izv.promet_grupa rows.
	 */
	static final int STARA_VERZIJA = com.pellevex.basetools.db.Opcija.STARA_VERZIJA;

	@BeforeAll
	static void podaci() throws Exception {
		// The seeded sale Z8 2 must exist before the next statement, because that update only
		// marks an existing row.
		RobnoPrometIzvjestajiTest.podaci();
		// the foreign-currency invoices print only a document made in a currency
		sql("UPDATE promet SET VALUTA_NAZIV='EUR' WHERE SKLAID=? AND VRPROM='Z8' AND DOK=2", RobnoIzvjestajiTest.sklaid);
	}

	@AfterAll
	static void brisi() {
		RobnoPrometIzvjestajiTest.brisi();
	}

	/**
	 * command; what turns the button on (option=IZNOS[/OPIS], serija, verzija=X, or nothing);
	 * button; further fields (field=value); a text the printed report shows. The invoice screen's
	 * buttons open the bank-account choice, whose Nastavi prints.
	 */
	@ParameterizedTest(name = "{0} {2}")
	@CsvSource(delimiter = ';', value = {
			"izv.računi; ; Faktura-račun izvoz; txtDok=2; |Artikal 9941|",
			"izv.računi; ; Poreska faktura - (Cena-Rabat); txtDok=2; |Artikal 9941|",
			"izv.računi; ; Otpremnica; txtDok=2; |Artikal 9941|",
			"izv.računi; ; Izdatnica materijala; txtDok=2; |Artikal 9941|",
			"izv.računi; ; Izdatnica materijala-bez iznosa; txtDok=2; |Artikal 9941|",
			"izv.računi; ; Izdatnica got. proizvoda; txtDok=2; |Artikal 9941|",
			"izv.računi; ; Otpis; txtDok=2; |Artikal 9941|",
			"izv.računi; ; Kalkulacija računa; txtDok=2; |Artikal 9941|",
			"izv.računi; 225=1320; Deklaracije; txtDok=2; |Artikal 9941|",
			"izv.računi; 225=1320; Deklaracije 2; txtDok=2; |Artikal 9941|",
			"izv.računi; 352=1; Evidencija isplaćene i vraćene robe; txtDok=2; |Artikal 9941|",
			"izv.računi; 352=1; Paking lista; txtDok=2; |Artikal 9941|",
			"izv.računi; 352=1; Otpremnica SRB; txtDok=2; |Artikal 9941|",
			"izv.računi; 352=1; Otpremnica ENG; txtDok=2; |Artikal 9941|",
			"izv.računi; 352=1; Faktura-račun izvoz SRB; txtDok=2; |Artikal 9941|",
			"izv.računi; 352=1; Faktura-račun izvoz ENG; txtDok=2; |Artikal 9941|",
			"izv.računi; 334=1; Otpremnica SEP; txtDok=2; |Artikal 9941|",
			"izv.računi; 334=1; Otpremnica proizvodnja SEP; txtDok=2; |Artikal 9941|",
			"izv.računi; verzija=C; Izdatnica materijala; txtDok=2; |Artikal 9941|",
			"izv.računi; 225=34; Izdatnica; txtDok=2; |Artikal 9941|",
			"izv.računi; serija; Nalog magacinu; txtDok=2; |Artikal 9941|",
			"izv.računi; 227=1; Otpremnica; txtDok=2; |Artikal 9941|",
			"izv.računi; 227=1; Otpremnica bez loga; txtDok=2; |Artikal 9941|",
			"izv.računi; 227=1; Faktura-račun izvoz; txtDok=2; |Artikal 9941|",
			"izv.računi; 227=1; Faktura-račun izvoz bez loga; txtDok=2; |Artikal 9941|",
			"izv.računi; 225=512; Otpremnica; txtDok=2; |Artikal 9941|",
			"izv.računi; 225=512; Otpremnica Iznos; txtDok=2; |Artikal 9941|",
			"izv.računi; 225=512; Izdatnica got. proizvoda; txtDok=2; |Artikal 9941|",
			"izv.računi; 225=512; Otpis; txtDok=2; |Artikal 9941|",
			"izv.računi; 225=512; Faktura - račun izvoz; txtDok=2; |Artikal 9941|",
			"izv.računi; 225=512; Faktura-račun izvoz SRB sa rabatom; txtDok=2; |Artikal 9941|",
			"izv.računi; 225=512; Faktura-račun izvoz SRB; txtDok=2; |Artikal 9941|",
			"izv.računi; 225=512; Faktura-račun izvoz ENG; txtDok=2; |Artikal 9941|",
			"izv.računi; 225=1127; Otpremnica; txtDok=2; |Artikal 9941|",
			"izv.računi; 225=9; Otpremnica CODE; txtDok=2; |Artikal 9941|",
			"izv.računi; 225=9; Otpremnica-tarifni broj; txtDok=2; |Artikal 9941|",
			"izv.računi; 275=1; Otpremnica lokacija; txtDok=2; |Artikal 9941|",
			"izv.računi; 275=1; Poreska faktura (Bez loga); txtDok=2; |Artikal 9941|",
			"izv.računi; 357=1; Otpremnica za veličine; txtDok=2; |Artikal 9941|",
			"izv.računi; 225=1344; Poreska faktura - (Cena-Rabat); txtDok=2; |Artikal 9941|",
			"izv.računi; 225=335/1; Manjak; txtDok=2; |Artikal 9941|",
			"izv.računi; 228=1; Faktura-račun EU; txtDok=2; |Artikal 9941|",
			"izv.računi; 225=825; Faktura-račun EU; txtDok=2; |Artikal 9941|",
			"izv.računi; 278=1; Faktura-račun izvoz Euro; txtDok=2; |Artikal 9941|",
			"izv.računi; 293=1; Faktura-račun izvoz; txtDok=2; |Artikal 9941|",
			"izv.računi; 352=1; Poreska faktura-račun; txtDok=2; |Artikal 9941|",
			"izv.računi; 352=1; Poreska faktura-račun-opis; txtDok=2; |Artikal 9941|",
			"izv.računi; 352=1; Povrat kupca-Manjak; txtDok=2; |Artikal 9941|",
			"izv.računi; 352=1; Knjižno obaveštenje; txtDok=2; |Artikal 9941|",
			"izv.računi; 352=1; Knjižno obaveštenje opis; txtDok=2; |Artikal 9941|",
			"izv.računi; 352=1; Avansna faktura; txtDok=2; |Artikal 9941|",
			"izv.računi; 225=825; Poreska faktura-račun-opis; txtDok=2; |Artikal 9941|",
			"izv.računi; 225=825; Faktura-račun izvoz; txtDok=2; |Artikal 9941|",
			"izv.računi; 225=1344; Faktura-račun izvoz; txtDok=2; |Artikal 9941|",
			"izv.računi; 225=1344; Račun maloprodaje; txtDok=2; |Artikal 9941|",
			"izv.računi; 293=1; Račun maloprodaje; txtDok=2; |Artikal 9941|",
			"izv.promet_grupa; ; Totali sa kol UL i kol IZ; ; |50.0|",
			"izv.promet_grupa; ; Totali po artikl. sa saldom; ; |-50.0|",
			"izv.promet_grupa; ; Totali po artikl. sa rashodom; ; |50.0|",
			"izv.promet_grupa; 242=1; Promet hemikalija; txtVrprom=IZ,txtNatpisVrprom=Izlaz; Kupac test",
			"izv.promet_grupa; 242=1; Promet hemikalija total; txtVrprom=IZ,txtNatpisVrprom=Izlaz; Kupac test" })
	void dizajn(String aKomanda, String aUkljuci, String aDugme, String aPolja, String aTekst) throws Exception {
		// Serija, verzija and the option code are saved so the finally block can restore them;
		// opcija stays 0 when a row names no numeric option, and then no option is switched off.
		String verzija = Opcije.verzija;
		boolean serija = Opcije.serija;
		int opcija = 0;
		try {
			// The order of these checks matters: "verzija=C" must be caught here, because the
			// split below would try parseInt on "verzija" and throw.
			if ("serija".equals(aUkljuci))
				Opcije.serija = true;
			else if (aUkljuci != null && aUkljuci.startsWith("verzija="))
				Opcije.verzija = aUkljuci.substring(8);
			else if (aUkljuci != null) {
				// For "225=335/1" the split gives ["225","335","1"]: option 225 is set with IZNOS
				// 335 and OPIS "1". For "352=1" it gives ["352","1"], and OPIS is "".
				String[] o = aUkljuci.split("[=/]");
				opcija = Integer.parseInt(o[0]);
				opcija(opcija, Integer.parseInt(o[1]), o.length > 2 ? o[2] : "");
			}
			// the older invoice screen (the one these buttons are on) opens under STARA_VERZIJA
			if (aKomanda.equals("izv.računi"))
				opcija(STARA_VERZIJA, 1, "");
			// The options are already written and reloaded at this point, and the next line checks
			// that izv.računi really opened IzvjestajRacuniStari.
			JInternalFrame f = otvori(robno(), aKomanda);
			assertTrue(!aKomanda.equals("izv.računi") || f instanceof com.pellevex.robno.ui.IzvjestajRacuniStari);
			// the declarations' choice of prices is taken as offered (its OK)
			AtomicBoolean gotovo = new AtomicBoolean();
			// Every 0.1 s (parkNanos 100_000_000 ns), this task scans all windows for a showing
			// IzborDialog that has an OK button. It clicks that button on the event thread through
			// invokeLater, so a declaration's price choice never blocks pokreni.
			CompletableFuture<Void> izborCijena = CompletableFuture.runAsync(() -> {
				for (; !gotovo.get(); LockSupport.parkNanos(100_000_000))
					for (Window w : Window.getWindows())
						if (w instanceof IzborDialog && w.isShowing() && dugme((Container) w, "OK") != null)
							SwingUtilities.invokeLater(dugme((Container) w, "OK")::doClick);
			});
			try {
				// The split on [=,] turns "txtVrprom=IZ,txtNatpisVrprom=Izlaz" into four strings,
				// each field followed by its value; an empty column gives no fields. Without a -1
				// limit, a trailing empty value would be dropped. Any message from pokreni fails
				// the row.
				assertEquals(List.of(), RobnoIzvjestajiDodatnoATest.pokreni(f, aDugme, aPolja == null ? new String[0] : aPolja.split("[=,]")));
			} finally {
				// The poller is stopped and joined even when pokreni fails, so it cannot click a
				// dialog that belongs to the next row.
				gotovo.set(true);
				izborCijena.join();
			}
			// After printing, a newly selected UnosFrame other than the screen itself is taken to
			// be the bank-account choice. Without it, the report is read from the viewer.
			JInternalFrame izbor = robno().getDesktop().getSelectedFrame();
			String prikaz;
			if (izbor instanceof com.pellevex.basetools.ui.UnosFrame && izbor != f) {
				// the bank-account choice prints
				RobnoIzvjestajiTest.stampaj(izbor, "Nastavi", "");
				prikaz = RobnoIzvjestajiTest.prikaz;
			} else
				prikaz = pregled();
			// The whole printed text is the failure message, so a miss shows what was printed.
			assertTrue(prikaz.contains(aTekst), prikaz);
		} finally {
			Opcije.serija = serija;
			Opcije.verzija = verzija;
			// Only a numeric option set by this row is switched off; STARA_VERZIJA is switched off
			// unconditionally on the next line.
			if (opcija != 0)
				opcija(opcija, 0, "");
			opcija(STARA_VERZIJA, 0, "");
		}
	}

	/** Option aSifra on with aIznos and aOpis, or off with 0; the options read again. */
	static void opcija(int aSifra, int aIznos, String aOpis) {
		// A nonzero IZNOS inserts a row named Test, or, if the code already exists, turns the
		// existing row on with the new IZNOS and OPIS.
		if (aIznos != 0)
			sql("INSERT INTO opcijepom (SIFRA,NAZIV,OPCIJA,IZNOS,OPIS) VALUES (?,'Test','D',?,?) ON DUPLICATE KEY UPDATE OPCIJA='D', IZNOS=?, OPIS=?",
					aSifra, aIznos, aOpis, aIznos, aOpis);
		else {
			// Switching off deletes the row added here. Any seeded row with the code is then left
			// with OPCIJA='N', IZNOS 0 and an empty OPIS, not with its earlier values.
			sql("DELETE FROM opcijepom WHERE SIFRA=? AND NAZIV='Test'", aSifra);
			sql("UPDATE opcijepom SET OPCIJA='N', IZNOS=0, OPIS='' WHERE SIFRA=?", aSifra);
		}
		// The options are read again so the next screen opened sees the change.
		com.pellevex.basetools.db.Opcija.ucitajPonovoOpcije();
	}
}
