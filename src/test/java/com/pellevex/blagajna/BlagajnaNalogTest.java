/*
 * Tests the cash order screen through its fields and buttons, against the data that
 * BlagajnaTestBase sets up. Before each test the company's cash rows are deleted and a fresh
 * screen is opened, so order and item numbers start at 1. Helpers type the header (org unit,
 * kind), run the screen's checks up to a given field, read the header and enter items. The
 * rejection tests leave one field out and expect the screen's message and no row written.
 */
package com.pellevex.blagajna;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.blagajna.db.Procedure;
import com.pellevex.blagajna.ui.BlagajnaNalog;
import com.pellevex.blagajna.ui.PregledBlagajne;

import java.util.Arrays;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The cash order (Promet / Nalog): entered item by item, saved, read again and printed. */
class BlagajnaNalogTest extends BlagajnaTestBase {

	/**
	 * The open screen. otvoriNalog sets it, and upisRacunaIdeUOvajNalog replaces it after the
	 * program options change.
	 */
	private BlagajnaNalog f;

	@BeforeEach
	void otvoriNalog() throws Exception {
		// Rows left by other tests would raise the proposed order numbers, so they are removed
		// first.
		sql("DELETE FROM blagajna WHERE SIFRA=?", Procedure.sifra_preduzeca);
		f = (BlagajnaNalog) otvori("promet.nalog");
	}

	/** Org. unit and kind as the user enters them, then the order number the screen proposes. */
	private String zaglavlje(String aVrsta) throws Exception {
		// Passing true runs the name lookup, as when the user leaves the field. The check up to
		// txtVrsta must then pass, which means the unit was accepted.
		upisi(f, "txtOrgJed", "" + ORG, true);
		assertTrue(provjeri("txtVrsta"));
		upisi(f, "txtVrsta", aVrsta, true);
		// Running the checks up to txtNalog makes the screen fill in the proposed number, which is
		// returned.
		provjeri("txtNalog");
		return tekst(f, "txtNalog");
	}

	private boolean provjeri(String aDo) throws Exception {
		// unosIspravanDo runs the screen's own checks up to the given field, on the event thread.
		return naEdt(() -> f.unosIspravanDo(polje(f, aDo)));
	}

	/** Reads the order's header, as on entering the date. */
	private void procitaj() throws Exception {
		naEdt(() -> {
			// citanje loads the header for what is on the form, and naEkran shows it.
			f.citanje();
			f.naEkran();
			return null;
		});
	}

	private void datum(String aDatum) throws Exception {
		// The header is read first; the date is typed afterwards, so the typed date is the one the
		// items are saved with.
		procitaj();
		upisi(f, "txtDatn", aDatum);
	}

	private List<String> stavka(String aOpis, String aIznos) throws Exception {
		upisi(f, "txtOpis", aOpis);
		// The expense account is looked up by its number, so the saved row's KONTID is
		// kontoTroska.
		upisi(f, "txtKonto", "5509", true);
		upisi(f, "txtIznos", aIznos);
		// Returns the messages of any dialogs Upis opened; an empty list means the item was
		// accepted.
		return pritisni(f, "Upis");
	}

	@Test
	void nalogSeUpisujeCitaIStampa() throws Exception {
		// There are no rows for kind 1, so the proposed order number is 1.
		assertEquals("1", zaglavlje("1"));
		datum("10.03.2026");
		assertTrue(provjeri("txtRed"));
		assertEquals("1", tekst(f, "txtRed"));
		assertEquals(List.of(), stavka("Uplata pazara", "150.50"));
		// the next item number is proposed and the balance sums the order's items
		assertEquals("2", tekst(f, "txtRed"));
		assertEquals(List.of(), stavka("Uplata kusura", "49.50"));
		// The balance is the sum of the two items: 150.50 + 49.50 = 200.
		assertEquals(200.0, Double.parseDouble(tekst(f, "txtSaldo")));

		// Kind 1 is a receipt, so the amount is on DUGUJE with POTRAZ 0. The date typed as
		// dd.MM.yyyy is stored as yyyy-MM-dd.
		assertEquals(150.5, iznos("SELECT DUGUJE FROM blagajna WHERE NALOG=1 AND RED=1 AND VRSTA=1 AND POTRAZ=0"
				+ " AND ORGJEDID=? AND KONTID=? AND DATN='2026-03-10' AND OPIS='Uplata pazara'", orgId, kontoTroska));

		// read again: header by the order number, the item by its number
		upisi(f, "txtNalog", "1");
		procitaj();
		assertEquals("10.03.2026", tekst(f, "txtDatn"));
		upisi(f, "txtRed", "1");
		naEdt(() -> {
			// citanjeStavke loads the item numbered in txtRed, under the header on screen, and
			// naEkranStavku fills the item fields.
			f.citanjeStavke();
			f.naEkranStavku();
			return null;
		});
		assertEquals("Uplata pazara", tekst(f, "txtOpis"));
		assertEquals(150.5, Double.parseDouble(tekst(f, "txtIznos")));

		// Printing opens a report viewer. izvjestaj waits for it, closes it and returns its text,
		// so both items can be searched for.
		pritisni(f, "Štampa");
		String izvjestaj = izvjestaj();
		assertTrue(izvjestaj.contains("Uplata pazara") && izvjestaj.contains("Uplata kusura"), izvjestaj);

		// Pregled opens the cash-book view for the order's unit and date
		javax.swing.JDesktopPane desktop = pokreni().getDesktop();
		// The frames present before the click are kept, so the Pregled frame can be found as the
		// new one.
		List<JInternalFrame> prije = List.of(desktop.getAllFrames());
		assertEquals(List.of(), pritisni(f, "Pregled"));
		JInternalFrame pregled = naEdt(() -> Arrays.stream(desktop.getAllFrames())
				.filter(x -> !prije.contains(x)).findFirst().orElse(null));
		assertInstanceOf(PregledBlagajne.class, pregled);
		// The view's end date is taken from the order's date.
		assertEquals("10.03.2026", tekst(pregled, "txtDatumDo"));
		zatvori(pregled);
		zatvori(f);
	}

	@Test
	void isplataIdeNaPotrazuje() throws Exception {
		zaglavlje("2");
		datum("11.03.2026");
		provjeri("txtRed");
		assertEquals(List.of(), stavka("Gorivo", "40"));
		// A kind 2 item goes on POTRAZ with DUGUJE 0, the same way the base's stavka helper writes
		// it.
		assertEquals(40.0, iznos("SELECT POTRAZ FROM blagajna WHERE VRSTA=2 AND NALOG=1 AND RED=1 AND DUGUJE=0"));
		zatvori(f);
	}

	@Test
	void brojNalogaIdeZaSvakuVrstuPosebno() throws Exception {
		// Orders 1 and 2 of kind 1 already exist, so the next kind 1 number is 3. Kind 2 has none
		// and starts at 1, so numbering runs per kind.
		stavka(1, 1, 1, "2026-03-10", "Uplata", 10);
		stavka(1, 2, 1, "2026-03-10", "Uplata", 10);
		assertEquals("3", zaglavlje("1"));
		assertEquals("1", zaglavlje("2"));
		zatvori(f);
	}

	@Test
	void nalogBezVrsteSeOdbija() throws Exception {
		// The unit is entered and the kind is left empty. The other fields are typed directly
		// instead of taking the screen's proposals.
		upisi(f, "txtOrgJed", "" + ORG, true);
		provjeri("txtVrsta");
		upisi(f, "txtNalog", "5");
		upisi(f, "txtDatn", "10.03.2026");
		upisi(f, "txtRed", "1");
		assertEquals(List.of("Unesite vrstu dokumenta."), stavka("Uplata", "10"));
		assertEquals(0, broj("SELECT COUNT(*) FROM blagajna"));
		zatvori(f);
	}

	@Test
	void nalogBezDatumaSeOdbija() throws Exception {
		// The header is complete but no date is typed, so Upis refuses with the date message.
		zaglavlje("1");
		upisi(f, "txtRed", "1");
		assertEquals(List.of("Unesite datum naloga."), stavka("Uplata", "10"));
		assertEquals(0, broj("SELECT COUNT(*) FROM blagajna"));
		zatvori(f);
	}

	@Test
	void stavkaBezIznosaSeOdbija() throws Exception {
		zaglavlje("1");
		datum("10.03.2026");
		provjeri("txtRed");
		// An empty amount is refused before anything is written.
		assertEquals(List.of("Unesite iznos stavke."), stavka("Uplata", ""));
		assertFalse(broj("SELECT COUNT(*) FROM blagajna") > 0);
		zatvori(f);
	}

	@Test
	void jedinicaKojuKorisnikNemaSeOdbija() throws Exception {
		// Unit 78 exists in org, but the user's SKLADISTA holds only 77, so choosing 78 fails the
		// unit check.
		sql("INSERT INTO org (SIFRAP,SIFRA,NAZIV) VALUES (?,78,'Druga blagajna')", Procedure.sifra_preduzeca);
		try {
			upisi(f, "txtOrgJed", "78", true);
			upisi(f, "txtVrsta", "1", true);
			upisi(f, "txtNalog", "1");
			upisi(f, "txtDatn", "10.03.2026");
			upisi(f, "txtRed", "1");
			assertEquals(List.of("Unesite ispravnu organizacionu jedinicu."), stavka("Uplata", "10"));
			assertEquals(0, broj("SELECT COUNT(*) FROM blagajna"));
		} finally {
			// The extra unit is removed even when an assertion fails, so later tests see only unit
			// 77.
			sql("DELETE FROM org WHERE SIFRAP=? AND SIFRA=78", Procedure.sifra_preduzeca);
			zatvori(f);
		}
	}
	/** With company add-on 54, "Upis računa" writes the day's sales into this payment order. */
	@Test
	void upisRacunaIdeUOvajNalog() throws Exception {
		// The screen opened before the option change is closed here; a new one is opened after the
		// options are reloaded.
		zatvori(f);
		// Clears sale documents of this warehouse, kind and day left by an earlier run, items
		// before documents. Then one sale with one item is inserted.
		sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=1 AND VRPROM='IZ' AND DPO='2026-03-27')");
		sql("DELETE FROM promet WHERE SKLAID=1 AND VRPROM='IZ' AND DPO='2026-03-27'");
		sql("INSERT INTO promet (SKLAID,VRPROM,DOK,DPO) VALUES (1,'IZ',501,'2026-03-27')");
		// The item has 120 with a rebate of 20; the amount expected below is 120 - 20 = 100.
		sql("INSERT INTO promets (PROMETID,IZNMALD,IZNOSRAB) VALUES (?,120,20)",
				broj("SELECT ID FROM promet WHERE SKLAID=1 AND VRPROM='IZ' AND DOK=501 AND DPO='2026-03-27'"));
		// Option 225 is set to D with value 54, and ucitajPonovoOpcije makes the running program
		// see the new values.
		sql("UPDATE opcijepom SET OPCIJA='D', IZNOS=54 WHERE SIFRA=225");
		Opcija.ucitajPonovoOpcije();
		try {
			f = (BlagajnaNalog) otvori("promet.nalog");
			zaglavlje("2");
			datum("27.03.2026");
			provjeri("txtRed");
			// The checks must reach txtSifra before Upis računa is pressed.
			assertTrue(provjeri("txtSifra"));
			pritisni(f, "Upis računa");
		} finally {
			// The option and the sale rows are restored in finally, so a failure here does not
			// leave the add-on switched on for later tests.
			sql("UPDATE opcijepom SET OPCIJA='N', IZNOS=0 WHERE SIFRA=225");
			Opcija.ucitajPonovoOpcije();
			sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=1 AND VRPROM='IZ' AND DPO='2026-03-27')");
			sql("DELETE FROM promet WHERE SKLAID=1 AND VRPROM='IZ' AND DPO='2026-03-27'");
		}
		// The day's sale becomes item 1 of payment order 1, on POTRAZ, with its document number
		// 501 in the description.
		assertEquals(100.0, iznos("SELECT POTRAZ FROM blagajna WHERE SIFRA=? AND ORGJEDID=? AND VRSTA=2 AND NALOG=1 AND RED=1"
				+ " AND OPIS='PRODATO PO RACUNU:501'", Procedure.sifra_preduzeca, orgId));
		zatvori(f);
	}
}
