/*
 * Checks that the Fakturisanje menu commands each open an internal frame, and that the reports
 * menu leads to the commission report when the FAKT_PROVIZIJA option is on. The first test sends
 * every command through otvoriF and gathers failures into one list, so a single run reports every
 * broken command. The second test switches the option on, disposes the running application and
 * calls app() again, then clicks through the menus on the event thread. Its finally block switches
 * the option off and disposes the application again.
 */
package com.pellevex.fakturisanje;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.fakturisanje.ui.IzvjestajPoKomitentimaProvizija;
import com.pellevex.util.Nazivi;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;

/** The program starts and its main jobs open their screens. */
class FakturisanjeAppTest extends FakturisanjeTestBase {

	@Test
	void posloviOtvarajuSvojeEkrane() throws Exception {
		// Each row holds a command for the action handler and the screen it is expected to open;
		// the loop only checks that some new frame appears.
		String[][] poslovi = {{"registar.komt_usluga", "UnosUslugeZaKomitenta"},
				{"registar.komt_opis", "RegistarKomtOpis"},
				{"registar.ugovor", "UnosUgovoraZaKomitenta"},
				{"registar.usluge", "RegistarUsluga"},
				{"registar.uplatabntv", "PrometUplateBnTv"},
				{"registar.faktura", "FakturaTv"},
				{"fakt.promet_efakture", "PregledEFaktura"},
				{"fakt.import_efakture", "ImportEfakuraXml"},
				{"fakt.import_evidencije", "ImportEfakuraJson"},
				{"fakt.knjiž_obavijest", "KnjiznaFaktura"},
				{"registar.faktura2", "Faktura2"},
				{"promet.automatske_fakture_bntv", "PrometAutomatskeFaktureBnTv"},
				{"promet.automatske_fakture", "PrometAutomatskeFakture"},
				{"fakt.knjiž_fik", "KnjizenjeFTV"},
				{"fakt.knjiž_kif", "Knjizenje_FaktKif"},
				{"fakt.knjiž_promet", "Knjizenje_FaktKnjigaPromet"},
				{"stampa.racuna_privreda", "StampaRacunaPrivredaEmail"},
				{"faktura.izv_dok", "IzvjestajPoDokumentima"},
				{"faktura.izv_komt", "IzvjestajPoKomitentima"},
				{"faktura.izv_usluge", "IzvjestajPoUslugama"},
				{"faktura.izv_analiticka_komitentbntv", "IzvjestajAnalitickaKomitentiBnTv"},
				{"faktura.izv_računi", "IzvRacuni"},
				{"izv_naslov", "IzvjestajKPO"},
				{"servis.knjizenje_bl", "Knjizenje_FaktBlagajna"},
				{"servis.fin_knjiženje_mjtros", "PodesavanjeKnjizenjeMjTroska"},
				{"servis.duple_usluge", "UslugefiskalizacijaDupli"},
				{"servis.naziv_preko", "Uslugefiskalizacija"},
				{"servis.usluge_spec", "UslugefiskalizacijaZnakovi"},
				{"servis.usluge_praznine", "UslugefiskalizacijaPraznine"},
				{"servis.fisk_štampac", "ServisFiskalnaKasa"},
				{"servis.fiskalni_totali", "IzvjestajPoDokFisk"},
				{"promet.import_mis", "ImportMIS"},
				{"prenos.prenos_podataka", "PrenosPodataka"},
				{"prenos.prijem_podataka", "PrijemPodataka"}};
		// Failures are collected instead of asserted one by one, so one broken command does not
		// hide the others.
		java.util.List<String> greske = new java.util.ArrayList<String>();
		for (String[] p : poslovi) {
			// Both exceptions and AssertionErrors are caught for each command, so a command whose
			// handler throws still lets the loop go on.
			try {
				JInternalFrame f = otvoriF(p[0]);
				// the handler opens the screen of the variant the options choose (e.g. Faktura1 or FakturaTv)
				if (f == null)
					greske.add(p[0] + " -> nothing");
				else
					zatvori(f);
			} catch (Exception | AssertionError e) {
				// When the exception wraps another, the inner one is reported, otherwise the
				// exception itself.
				greske.add(p[0] + " -> " + (e.getCause() != null ? e.getCause() : e));
			}
		}
		// Comparing with an empty list makes a failing assertion print every failing command with
		// its reason.
		assertEquals(java.util.List.of(), greske);
	}

	/** With FAKT_PROVIZIJA on, the menu's commission entry opens the commission report, not the plain one. */
	@Test
	void provizijaIzMenijaOtvaraSvojIzvjestaj() throws Exception {
		// The option is set before the application is disposed and fetched again, so its menus are
		// built with the option already on.
		opcija(Opcija.FAKT_PROVIZIJA, 1);
		try {
			Application p = app();
			naEdt(() -> { p.dispose(); return null; });
			Application a = app();
			// The reports menu is opened first because the search below accepts only a button that
			// is showing.
			klikni(Nazivi.Izvještaji(false));
			AbstractButton b = naEdt(() -> {
				// Every open window is searched, and the first showing button with the commission
				// label is returned; if none is found, b stays null and the doClick below throws a
				// NullPointerException.
				for (Window w : Window.getWindows()) {
					AbstractButton d = dugme(w, Nazivi.Izvještaj(false) + " po komitentima - provizija");
					if (d != null && d.isShowing())
						return d;
				}
				return null;
			});
			naEdt(() -> { b.doClick(); return null; });
			// otvoren looks on the application for a frame of the commission report class, so a
			// non-null result shows that the click opened that report and not the plain one.
			JInternalFrame f = otvoren(a, IzvjestajPoKomitentimaProvizija.class);
			assertNotNull(f);
			zatvori(f);
		} finally {
			// Runs even when an assertion failed, so the option and the application it was built
			// with do not carry into other tests.
			opcija(Opcija.FAKT_PROVIZIJA, 0);
			Application a = app();
			naEdt(() -> { a.dispose(); return null; });
		}
	}
}
