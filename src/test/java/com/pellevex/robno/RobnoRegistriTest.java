/*
 * Drives Robno's basic register screens through their save, find, print and delete buttons and
 * checks the tables after each step. The screens cover articles, taxes, subgroups, packaging,
 * costs, shifts, vehicles, VAT exemptions and VAT-refund customers. Setup clears codes 9900 to
 * 9999, and string codes starting with 99, then inserts a tax, group, account and article that the
 * screens refer to by code 9901. Simple registers go through upisBrisanje with a table filter, a
 * column and its expected value. The other tests assert the messages each press returns and the
 * rows left behind.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Robno's Registar menu: each register writes, finds and deletes its rows from its screen. */
class RobnoRegistriTest extends RobnoTestBase {

	/**
	 * Company code and the IDs behind tax 9901, group 9901 and account 9901, compared against the
	 * ID columns the screens write.
	 */
	static int p, porezid, grupaid, kontid;

	@BeforeAll
	static void podaci() throws Exception {
		robno();
		p = Procedure.sifra_preduzeca;
		// Cleaning first keeps rows left from an earlier run from colliding with the inserts.
		cisti();
		// Tax 9901 at 17% is the tax the article screens use, and the one that must not be
		// deletable.
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('9901','PDV test',17)");
		porezid = broj("SELECT ID FROM porez WHERE SIFRA='9901'");
		sql("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV) VALUES (?,9901,'Grupa test')", p);
		grupaid = broj("SELECT ID FROM grupa WHERE SIFRA=9901");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,'9901','Troškovi test')", p);
		kontid = broj("SELECT ID FROM kont WHERE KONTO='9901'");
		// Article 9901 uses that tax, which is why deleting the tax is refused. It is also the
		// article whose bar code the duplicate test reuses.
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID) VALUES (?,9901,'Artikal test','kom',?)", p, porezid);
	}

	@AfterAll
	static void cisti() {
		// Dependent tables are cleared through a subquery on nomen, so they run before nomen's own
		// delete, and nomen goes before porez, which its POREZID refers to.
		String n = " WHERE NOMENID IN (SELECT ID FROM nomen WHERE SIFRA BETWEEN 9900 AND 9999)";
		// LIKE '99__' matches four-character codes starting with 99, the string form of the
		// numeric range.
		for (String s : new String[] { "DELETE FROM nomenopis" + n, "DELETE FROM tip_skladista_nomen" + n,
				"DELETE FROM bar_kod" + n, "DELETE FROM nomen WHERE SIFRA BETWEEN 9900 AND 9999",
				"DELETE FROM porez WHERE SIFRA LIKE '99__'", "DELETE FROM grupa WHERE SIFRA BETWEEN 9900 AND 9999",
				"DELETE FROM podgrupa WHERE SIFRA LIKE '99__'", "DELETE FROM ambalaza WHERE SIFRA=991",
				"DELETE FROM trosak WHERE SIFRA IN (9901,9902)", "DELETE FROM kont WHERE KONTO='9901'", "DELETE FROM smjena WHERE SIFRA IN (991,992)",
				"DELETE FROM vozila WHERE SIFRA=9901", "DELETE FROM pdvoslobodjenja WHERE SIFRA=9901",
				"DELETE FROM kupac_pdvdodatak WHERE SIFRA BETWEEN 9900 AND 9999" })
			DataDoCode.izvrsiKod(s, List.of());
	}

	@Test
	void artikal() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.artikli");
		// txtSifpor takes the tax code and txtKlasa the group code, and both are stored as IDs.
		polja(f, "txtSifra", "9902", "txtNaziv", "Sok 1l", "txtJm", "kom", "txtSifpor", "9901", "txtKlasa", "9901",
				"txtBarkod", "3870001");
		naziv(f, "txtSifpor", "txtKlasa");
		// Leaving the brand, subclass and description fields must raise no messages before saving.
		assertEquals(List.of(), provjeri(f, "txtBrend", "txtPodkl", "txtOpisn"));
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM nomen WHERE SIFRA=9902");
		assertEquals("Sok 1l", r.getStringAtCol("NAZIV"));
		assertEquals(porezid, r.getIntAtCol("POREZID"));
		assertEquals(grupaid, r.getIntAtCol("GRUPAID"));
		assertEquals(p, r.getIntAtCol("SIFRAP"));
		// The bar code typed on the article screen lands in bar_kod as kind B, tied to the new
		// article's ID.
		assertEquals(1, broj("SELECT COUNT(*) FROM bar_kod WHERE KOD='3870001' AND VRSTA='B' AND NOMENID=?", r.getIntAtCol("ID")));
		// Finding by code must bring the name back into the screen.
		nadjiPo(f, "txtSifra", "9902", "txtNaziv");
		assertEquals("Sok 1l", tekst(f, "txtNaziv"));
		pritisni(f, "Brisanje");
		assertEquals(0, broj("SELECT COUNT(*) FROM nomen WHERE SIFRA=9902"));
		zatvori(f);
	}

	@Test
	void artikalBrziUnos() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.artikli_brzi");
		polja(f, "txtSifra", "9903", "txtNaziv", "Voda", "txtJm", "l", "txtSifpor", "9901", "txtKlasa", "9901");
		naziv(f, "txtSifpor", "txtKlasa");
		// No save button is pressed: after leaving these fields, the article is already in nomen
		// with tax and group IDs resolved from the codes.
		assertEquals(List.of(), provjeri(f, "txtBrend", "txtRf"));
		CursorTableModel r = redovi("SELECT * FROM nomen WHERE SIFRA=9903");
		assertEquals("Voda", r.getStringAtCol("NAZIV"));
		assertEquals(porezid, r.getIntAtCol("POREZID"));
		assertEquals(grupaid, r.getIntAtCol("GRUPAID"));
		zatvori(f);
	}

	@Test
	void artikalSaTudjimBarKodomSeOdbija() throws Exception {
		// Bar code 3870009 is given to article 9901 first, so the new article 9904 cannot take it.
		sql("INSERT INTO bar_kod (KOD,NOMENID,VRSTA) SELECT '3870009',ID,'B' FROM nomen WHERE SIFRA=9901");
		JInternalFrame f = otvori(robno(), "registar.artikli");
		polja(f, "txtSifra", "9904", "txtNaziv", "Isti kod", "txtJm", "kom", "txtBarkod", "3870009");
		// The message names the article that already holds the code.
		assertEquals(List.of("Uneseni bar-kod je već iskorišten za artikl :9901!"), pritisni(f, "Upis"));
		polja(f, "txtBarkod", "");
		// With the bar code cleared, the next refusal is the missing tax code, so the bar code is
		// checked before the tax.
		assertEquals(List.of("Unesite šifru poreza."), pritisni(f, "Upis"));
		assertEquals(0, broj("SELECT COUNT(*) FROM nomen WHERE SIFRA=9904"));
		zatvori(f);
	}

	@Test
	void katBrojDvaArtiklaBriseSeSamoZaJedan() throws Exception {
		opcija(14, 1); // KATALOSKI_PRIKAZ version 1: one catalogue number for several articles
		try {
			// A second article, 9905, lets one catalogue number belong to two articles.
			sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID) VALUES (?,9905,'Drugi artikal','kom',?)", p, porezid);
			UnosFrame f = (UnosFrame) otvori(robno(), "registar.artikli");
			JInternalFrame b = null;
			// For each article, the test finds it, opens its BAR KOD screen from it and saves
			// KAT-77 as kind K. Afterwards b is the screen opened for 9901.
			for (String s : new String[] { "9905", "9901" }) {
				nadjiPo(f, "txtSifra", s, "txtNaziv");
				radi(() -> f.printPressed(null, "BAR KOD", "barkod"));
				b = robno().getDesktop().getSelectedFrame();
				polja(b, "txtKod", "KAT-77", "txtVrsta", "K");
				assertEquals(List.of(), pritisni(b, "Upis"));
			}
			// Deleting from the 9901 screen must remove only that article's link, so the one
			// KAT-77 row left belongs to 9905.
			pritisni(b, "Brisanje");
			assertEquals(9905, broj("SELECT N.SIFRA FROM bar_kod B JOIN nomen N ON N.ID=B.NOMENID WHERE B.KOD='KAT-77'"));
		} finally {
			// The option goes back to 0 even when an assertion fails.
			opcija(14, 0);
		}
	}

	@Test
	void porez() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.porez");
		polja(f, "txtSifra", "9902", "txtNaziv", "PDV 10", "txtProcenat", "10", "txtKonto", "4700");
		assertEquals(List.of(), pritisni(f, "Upis"));
		// The percentage is compared as a double with a tiny tolerance.
		assertEquals(10.0, redovi("SELECT PROCENAT FROM porez WHERE SIFRA='9902'").getDoubleAtCol(0, 0), 1e-9);
		nadjiPo(f, "txtSifra", "9902", "txtNaziv");
		assertEquals("4700", tekst(f, "txtKonto"));
		pritisni(f, "Brisanje");
		assertEquals(0, broj("SELECT COUNT(*) FROM porez WHERE SIFRA='9902'"));
		zatvori(f);
	}

	@Test
	void porezArtiklaSeNeBrise() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.porez");
		polja(f, "txtSifra", "9901");
		// Tax 9901 is used by article 9901, so the delete is refused and the row stays. The
		// message only has to be among those returned.
		assertTrue(pritisni(f, "Brisanje").contains("Ne možete brisati porez koji postoji u prometu,predračunu ili registru artikala!"));
		assertEquals(1, broj("SELECT COUNT(*) FROM porez WHERE SIFRA='9901'"));
		zatvori(f);
	}

	@Test
	void podgrupa() throws Exception {
		// Arguments, as in the other upisBrisanje calls: command, table with row filter, a column
		// with its expected value, then field and value pairs.
		upisBrisanje("registar.podgrupa", "podgrupa WHERE SIFRA='9901'", "NAZIV", "Sokovi", "txtSifra", "9901", "txtNaziv", "Sokovi");
	}

	@Test
	void nomenOpis() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.nomenopis");
		polja(f, "txtBar", "9901");
		assertEquals(List.of(), provjeri(f, "txtOpis1"));
		polja(f, "txtOpis1", "Prvi opis", "txtOpis2", "Drugi");
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT O.* FROM nomenopis O JOIN nomen N ON N.ID=O.NOMENID WHERE N.SIFRA=9901");
		assertEquals("Prvi opis", r.getStringAtCol("OPIS1"));
		assertEquals("Drugi", r.getStringAtCol("OPIS2"));
		zatvori(f);
	}

	@Test
	void tipSkladistaArtikla() throws Exception {
		// The type field takes a comma list, stored as the text 1,2.
		upisBrisanje("registar.tipskaldsitanomen", "tip_skladista_nomen T JOIN nomen N ON N.ID=T.NOMENID WHERE N.SIFRA=9901",
				"TIP_SKLADISTA", "1,2", "txtSifran", "9901", "txtTipSkladista", "1,2");
	}

	@Test
	void tipSkladistaNepostojecegArtiklaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.tipskaldsitanomen");
		polja(f, "txtSifran", "9998", "txtTipSkladista", "1");
		assertEquals(List.of("Artikal sa ovom šifrom ne postoji."), pritisni(f, "Upis"));
		// Article 9998 does not exist, and the count guards against a row written with NOMENID 0
		// for the unresolved code.
		assertEquals(0, broj("SELECT COUNT(*) FROM tip_skladista_nomen WHERE NOMENID=0"));
		zatvori(f);
	}

	@Test
	void ambalaza() throws Exception {
		// The price typed as 2.5 is expected in CIJENA as the number 2.5.
		upisBrisanje("registar.ambalaža", "ambalaza WHERE SIFRA=991", "CIJENA", 2.5, "txtSifra", "991", "txtNaziv", "Gajba",
				"txtCijena", "2.5");
	}

	@Test
	void artikliAmbalazeStampa() throws Exception {
		// Packaging 991 is inserted directly, so the screen can find an existing record.
		sql("INSERT INTO ambalaza (SIFRA,NAZIV) VALUES (991,'Gajba')");
		// DODATAKPOPREDUZECU is 1172 only while the packaging screen opens, and is back at 0
		// before the next step.
		opcija(com.pellevex.basetools.db.Opcija.DODATAKPOPREDUZECU, 1172);
		JInternalFrame a = otvori(robno(), "registar.ambalaža");
		opcija(com.pellevex.basetools.db.Opcija.DODATAKPOPREDUZECU, 0);
		nadjiPo(a, "txtSifra", "991", "txtNaziv");
		// The ARTIKLI button opens a linked screen, taken as the desktop's selected frame.
		pritisni(a, "ARTIKLI");
		JInternalFrame f = robno().getDesktop().getSelectedFrame();
		polja(f, "txtSifran", "9901");
		naziv(f, "txtSifran");
		assertEquals(List.of(), pritisni(f, "Upis"));
		// printPressed(null) prints the links, and the printed text is read next.
		radi(() -> ((UnosFrame) f).printPressed(null));
		String s;
		try {
			s = pregled();
		} finally {
			sql("DELETE FROM nomen_ambalaza WHERE AMBALAZA=991");
			sql("DELETE FROM ambalaza WHERE SIFRA=991");
		}
		// Expected print row: article code, article name, packaging code, packaging name.
		assertTrue(s.contains("9901|Artikal test|991|Gajba"), s);
		zatvori(f);
		zatvori(a);
	}

	@Test
	void trosak() throws Exception {
		// Account code 9901 typed on the screen must be stored as the ID of account '9901' from
		// podaci.
		upisBrisanje("registar.trošak", "trosak WHERE SIFRA=9901", "KONTID", kontid, "txtSifra", "9901", "txtNaziv", "Prevoz",
				"txtKonto", "9901", "txtCarinaDN", "D");
	}

	@Test
	void trosakSaNepostojecimKontomSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.trošak");
		polja(f, "txtSifra", "9902", "txtNaziv", "Carina", "txtKonto", "99x");
		// 99x matches no account, so the save stops on the account message, spacing included as
		// the screen forms it.
		assertEquals(List.of("Konto  je neispravan ."), pritisni(f, "Upis"));
		assertEquals(0, broj("SELECT COUNT(*) FROM trosak WHERE SIFRA=9902"));
		zatvori(f);
	}

	@Test
	void smjena() throws Exception {
		// A day shift from 7 to 15, so DO must hold 15.
		upisBrisanje("registar.smjena", "smjena WHERE SIFRA=991", "DO", 15, "txtSifra", "991", "txtNaziv", "Jutarnja", "txtOd", "7",
				"txtDo", "15");
	}

	@Test
	void smjenaSeStampa() throws Exception {
		// Night shift 992 runs from 22 to 6, across midnight, and must print with those hours as
		// stored.
		sql("INSERT INTO smjena (SIFRA,NAZIV,OD,DO) VALUES (992,'Noćna',22,6)");
		JInternalFrame f = otvori(robno(), "registar.smjena");
		pritisni(f, "Štampa");
		String s = pregled();
		assertTrue(s != null && s.contains("992|Noćna|22|6|"), s);
		zatvori(f);
	}

	@Test
	void vozila() throws Exception {
		upisBrisanje("registar.vozila", "vozila WHERE SIFRA=9901", "BROJ", "A12-B-345", "txtSifra", "9901", "txtNaziv", "Kombi",
				"txtBroj", "A12-B-345");
	}

	/** A service vehicle read by its code and saved again keeps its fuel. */
	@Test
	void automobilZadrzavaGorivo() throws Exception {
		// The vehicle is inserted with GORIVO DIZEL, and a save after reading it by code must not
		// blank that.
		sql("INSERT INTO vozila (SIFRA,MARKA,NAZIV,REGBR,GORIVO) VALUES (9902,1,'Golf','A12-B-346','DIZEL')");
		try {
			JInternalFrame f = otvori(robno(), "registar.automobila");
			// Typing the code loads the record, and txtTip is passed null.
			kucaj(f, "txtSifra", "9902", "txtTip", null);
			assertEquals(List.of(), radi(() -> ((com.pellevex.basetools.ui.UnosFrame) f).savePressed(null)));
			// GORIVO is trimmed before comparing.
			assertEquals("DIZEL", redovi("SELECT GORIVO FROM vozila WHERE SIFRA=9902").getStringAtCol("GORIVO").trim());
			zatvori(f);
		} finally {
			// cisti removes only vehicle 9901, so 9902 is deleted here even when the test fails.
			sql("DELETE FROM vozila WHERE SIFRA=9902");
		}
	}

	@Test
	void pdvOslobodjenje() throws Exception {
		upisBrisanje("registar.pdv_oslobodjenje", "pdvoslobodjenja WHERE SIFRA=9901", "KLJUC", "PDV-RS-24", "txtSifra", "9901",
				"txtKljuc", "PDV-RS-24", "txtNaziv", "Izvoz", "txtKategorija", "AE", "txtTekst", "Čl. 24");
	}

	@Test
	void kupacPdvPovrata() throws Exception {
		// The filter adds the company code because kupac_pdvdodatak rows carry SIFRAP.
		upisBrisanje("registar.kupaca.pdv", "kupac_pdvdodatak WHERE SIFRA=9901 AND SIFRAP=" + p, "BR_PASOSA", "P991",
				"txtSifraKupca", "9901", "txtNaziv", "Ana Anić", "txtPasos", "P991");
	}

	@Test
	void kupacSaIstimPasosemSeOdbija() throws Exception {
		// Customer 9903 already holds passport P993, so another code with the same passport is
		// refused.
		sql("INSERT INTO kupac_pdvdodatak (SIFRAP,SIFRA,NAZIV,BR_PASOSA) VALUES (?,9903,'Prvi','P993')", p);
		JInternalFrame f = otvori(robno(), "registar.kupaca.pdv");
		polja(f, "txtSifraKupca", "9902", "txtNaziv", "Drugi", "txtPasos", "P993");
		assertEquals(List.of("Kupac sa navedenim brojem pasoša/LK već postoji!"), pritisni(f, "Upis"));
		assertEquals(0, broj("SELECT COUNT(*) FROM kupac_pdvdodatak WHERE SIFRA=9902"));
		zatvori(f);
	}

	@Test
	void izmjenaKupcaSaPasosemSeUpisuje() throws Exception {
		// Saving the same customer again with its own passport counts as a change, not a
		// duplicate, and the new name is stored.
		sql("INSERT INTO kupac_pdvdodatak (SIFRAP,SIFRA,NAZIV,BR_PASOSA) VALUES (?,9904,'Stari','P994')", p);
		JInternalFrame f = otvori(robno(), "registar.kupaca.pdv");
		polja(f, "txtSifraKupca", "9904", "txtNaziv", "Novi", "txtPasos", "P994");
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals(1, broj("SELECT COUNT(*) FROM kupac_pdvdodatak WHERE SIFRA=9904 AND NAZIV='Novi'"));
		zatvori(f);
	}

}
