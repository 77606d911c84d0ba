/*
 * Tests of the label, catalogue and article-documentation screens. They run against one warehouse,
 * customer, business unit, article group and article that podaci inserts once for the whole class
 * and cisti removes afterwards. Each test opens a screen by its command, fills fields and looks up
 * their names, and presses a button. It then checks either the returned messages, the text the
 * report viewer shows, or the database row the button changed. sIzborom wraps a button press whose
 * print asks a choice dialog; the other test classes reuse it for the same purpose.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.robno.db.Procedure;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Robno's labels (declarations by description, bar code, group, post), the catalogue and the
 * article documents, over warehouse 282, article 2821 of group 2821, customer 2821.
 */
class RobnoDeklaracijeTest extends RobnoDodatnoTestBase {

	/**
	 * Ids read back after the inserts in podaci, shared by every test so each can address the rows
	 * it checks or changes.
	 */
	static int p, g, sklaid, komtid, nomenid, grupaid;
	static String dan;

	@BeforeAll
	static void podaci() throws Exception {
		robno();
		p = Procedure.sifra_preduzeca;
		g = Procedure.godina_preduzeca;
		// ISO date used as DPO of the IZ document; the post-label tests enter the same day as
		// "06.05." plus the year.
		dan = g + "-05-06";
		// Removes rows a previous interrupted run may have left, so the inserts below don't create
		// second rows under the same codes.
		cisti();
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,282,'H8 labele','V')", p);
		// Warehouse ids are looked up by code and company after insertion, because the insert
		// gives no id back here.
		sklaid = broj("SELECT ID FROM skla WHERE SIFRA=282 AND SIFRAP=?", p);
		sql("INSERT INTO mesto (SIFRA,NAZIV) VALUES (2821,'H8 Mjesto')");
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,ADRESA,MESTO,TEL) VALUES (?,2821,'H8 kupac','Kupčeva 2',2821,'051333')", p);
		komtid = broj("SELECT ID FROM komt WHERE SIFRA=2821 AND SIFRAP=?", p);
		// Business unit 1 of the customer, entered as txtPoslovna 1 in the post-label tests; its
		// address and place appear on the printed label.
		sql("INSERT INTO poslovna (KOMTID,SIFRA,NAZIV,ADRESA,MESTO) VALUES (?,1,'H8 prodavnica','Trg 5',2821)", komtid);
		int posl = broj("SELECT ID FROM poslovna WHERE KOMTID=?", komtid);
		sql("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV) VALUES (?,282,'H8 grupa')", p);
		grupaid = broj("SELECT ID FROM grupa WHERE SIFRA=282");
		// The bar code, the prices 2 and 3.5 and the importer (the customer) are the values the
		// bar-code and group labels show, as "3872821|H8 sok|kom|2.0|3.5|H8 kupac".
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,BAR_KOD,GRUPAID,UVOZNIKID,CENA,CENAM) VALUES (?,2821,'H8 sok','kom','3872821',?,?,2,3.5)", p, grupaid,
				komtid);
		nomenid = broj("SELECT ID FROM nomen WHERE SIFRA=2821");
		// Price row for this warehouse and year, with the same purchase price 2 and sale price
		// 3.5.
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,2,3.5)", sklaid, g, nomenid);
		// An IZ document on the post-label date for the customer and its unit, matching the values
		// the post tests enter.
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID,POSLOVNAID) VALUES (?,?,'IZ',2821,?,?,?)", sklaid, g, dan, komtid, posl);
		// An article document of kind 1; the documentation test expects it listed as "Atest H8"
		// with kind "Sertifikati".
		sql("INSERT INTO evidencija_artikala (SIFRA,NOMENID,NAZIV,VRSTA,LOKACIJA) VALUES (1,?,'Atest H8',1,'x.pdf')", nomenid);
	}

	@AfterAll
	static void cisti() {
		// Deletes by code rather than by the stored ids, so the call also works before podaci has
		// set them. Dependent rows (promet, cenovnik, evidencija_artikala, poslovna) go before the
		// warehouse, customer and article they point to. Subgroup H8P is created by
		// katalogPoGrupiIPodgrupi.
		for (String s : new String[] { "DELETE FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=282)",
				"DELETE FROM cenovnik WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=282)",
				"DELETE FROM evidencija_artikala WHERE NOMENID IN (SELECT ID FROM nomen WHERE SIFRA=2821)",
				"DELETE FROM poslovna WHERE KOMTID IN (SELECT ID FROM komt WHERE SIFRA=2821)", "DELETE FROM skla WHERE SIFRA=282",
				"DELETE FROM komt WHERE SIFRA=2821", "DELETE FROM mesto WHERE SIFRA=2821", "DELETE FROM nomen WHERE SIFRA=2821",
				"DELETE FROM grupa WHERE SIFRA=282", "DELETE FROM podgrupa WHERE SIFRA='H8P'" })
			DataDoCode.izvrsiKod(s, List.of());
	}

	/** Runs aPosao as radi does; the choice dialog it opens is confirmed with its first option. */
	static void sIzborom(Runnable aPosao) throws Exception {
		// Stops the polling loop once radi has returned.
		java.util.concurrent.atomic.AtomicBoolean kraj = new java.util.concurrent.atomic.AtomicBoolean();
		// A background poller, because radi runs on the caller's thread while the dialog has to be
		// answered during that call.
		java.util.concurrent.CompletableFuture<Void> ok = java.util.concurrent.CompletableFuture.runAsync(() -> {
			while (!kraj.get()) {
				for (java.awt.Window w : java.awt.Window.getWindows())
					if (w instanceof com.pellevex.basetools.ui.IzborDialog && w.isShowing())
						javax.swing.SwingUtilities.invokeLater(dugme((java.awt.Container) w, "OK")::doClick);
				try {
					// Polls every 100 ms.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		try {
			radi(aPosao);
		} finally {
			kraj.set(true);
			ok.join();
		}
	}

	@Test
	void deklaracijePoOpisu() throws Exception {
		JInternalFrame f = otvori(robno(), "deklaracije.dekl_opis");
		// With txtBrojOd 2 and txtBroj 2 the preview ends with two label blocks, each the two
		// description lines followed by empty fields.
		polja(f, "txtOpis1", "Med livadski", "txtOpis2", "450 g", "txtBrojOd", "2", "txtBroj", "2");
		pritisni(f, "Štampa 13x5");
		String s = pregled();
		assertTrue(s.endsWith("Med livadski|450 g|||||Med livadski|450 g|||||"), s);
	}

	@Test
	void deklaracijePoBarKodu() throws Exception {
		JInternalFrame f = otvori(robno(), "deklaracije.dekl_nomen_barkod");
		polja(f, "txtSifras", "282", "txtSifran", "2821", "txtBroj", "2", "txtBrojOd", "1");
		// Looks up the warehouse name for the entered code, as leaving the field would.
		naziv(f, "txtSifras");
		// Upis records the labels and must give no messages before printing can follow.
		assertEquals(List.of(), pritisni(f, "Upis"));
		pritisni(f, "Štampa");
		String s = pregled();
		// txtBrojOd 1 and txtBroj 2 give two labels numbered 1 and 2, each with the article's
		// code, bar code, name, unit, both prices and the importer.
		assertTrue(s.contains("|1|2821|3872821|H8 sok|kom|2.0|3.5|H8 kupac|") && s.contains("|2|2821|3872821|H8 sok|kom|2.0|3.5|H8 kupac|"), s);
	}

	@Test
	void deklaracijeBarKodBezSkladistaSeOdbijaju() throws Exception {
		JInternalFrame f = otvori(robno(), "deklaracije.dekl_nomen_barkod");
		polja(f, "txtSifras", "", "txtSifran", "2821", "txtBroj", "2");
		// An empty warehouse code is refused with a message when the labels are recorded.
		assertEquals(List.of("Unesite šifru skladišta!"), pritisni(f, "Upis"));
	}

	@Test
	void deklaracijePoGrupi() throws Exception {
		JInternalFrame f = otvori(robno(), "deklaracije.dekl_grupa");
		polja(f, "txtSifras", "282", "txtGrupa", "282", "txtBroj", "2");
		naziv(f, "txtSifras", "txtGrupa");
		assertEquals(List.of(), pritisni(f, "Upis"));
		// Printing by group asks a choice first, answered through sIzborom.
		sIzborom(() -> dugme(f, "Štampa").doClick());
		String s = pregled();
		// H8 Mjesto is the place 2821 of the customer shown as importer.
		assertTrue(s.contains("|2821|H8 sok|kom|2.0|3.5|H8 kupac|||H8 Mjesto|3872821|2821|H8 sok|"), s);
	}

	@Test
	void deklaracijeNepostojecegSkladistaSeOdbijaju() throws Exception {
		JInternalFrame f = otvori(robno(), "deklaracije.dekl_grupa");
		polja(f, "txtSifras", "289", "txtGrupa", "282");
		// Warehouse 289 is never inserted, so Upis reports that it doesn't exist.
		assertEquals(List.of("Ne postoji skladište pod tom šifrom!"), pritisni(f, "Upis"));
	}

	@Test
	void deklaracijePosta() throws Exception {
		JInternalFrame f = otvori(robno(), "deklaracije.posta");
		// The date is typed as dd.MM.yyyy and matches dan.
		polja(f, "txtSifras", "282", "txtDatum", "06.05." + g, "txtKomt", "2821", "txtPoslovna", "1");
		naziv(f, "txtSifras", "txtKomt");
		assertEquals(List.of(), pritisni(f, "Upis"));
		pritisni(f, "Štampa");
		String s = pregled();
		assertTrue(s.contains("|1|H8 labele|2821|H8 kupac|1|H8 prodavnica|"), s);
		assertTrue(s.contains("|Kupčeva 2|H8 Mjesto|Trg 5|H8 Mjesto|"), s);
	}

	@Test
	void deklaracijePostaPoSkladistuNaljepnice() throws Exception {
		// a label added under warehouse 282, then the screen moved to another warehouse before printing
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,283,'H8 druga','V')", p);
		// Warehouse 283 exists only for this test and is removed in finally, so other tests don't
		// see it.
		try {
			JInternalFrame f = otvori(robno(), "deklaracije.posta");
			polja(f, "txtSifras", "282", "txtDatum", "06.05." + g, "txtKomt", "2821", "txtPoslovna", "1");
			naziv(f, "txtSifras", "txtKomt");
			assertEquals(List.of(), pritisni(f, "Upis"));
			// After recording under 282 the screen is moved to 283 and printed. The label still
			// shows 282's name "H8 labele", because printing follows the warehouse the label was
			// recorded under.
			polja(f, "txtSifras", "283");
			naziv(f, "txtSifras");
			pritisni(f, "Štampa");
			String s = pregled();
			assertTrue(s.contains("|1|H8 labele|2821|H8 kupac|1|H8 prodavnica|"), s);
			assertTrue(s.contains("|Kupčeva 2|H8 Mjesto|Trg 5|H8 Mjesto|"), s);
		} finally {
			sql("DELETE FROM skla WHERE SIFRA=283");
		}
	}

	@Test
	void deklaracijePosteBezDatumaSeOdbijaju() throws Exception {
		JInternalFrame f = otvori(robno(), "deklaracije.posta");
		polja(f, "txtSifras", "282", "txtDatum", "", "txtKomt", "2821");
		naziv(f, "txtSifras");
		// An empty invoice date is refused before anything is recorded.
		assertEquals(List.of("Unesite datum računa."), pritisni(f, "Upis"));
	}

	@Test
	void artikliNaKatalogu() throws Exception {
		// Resetting the flag to N makes the write below a visible change to D whatever an earlier
		// run left.
		sql("UPDATE nomen SET KATALOG='N' WHERE ID=?", nomenid);
		JInternalFrame f = otvori(robno(), "artikli.katalog");
		polja(f, "txtGrupa", "282");
		naziv(f, "txtGrupa");
		// The select-all box is set on the event thread; naEdt returns the lambda's value, here
		// null.
		naEdt(() -> {
			((JCheckBox) clan(f, "checkOznaciSve")).setSelected(true);
			return null;
		});
		pritisni(f, "Prikaži");
		assertEquals(List.of("Upis je završen!"), pritisni(f, "Upiši artikle na katalog"));
		// Reads column 0 of row 0 of the query result.
		assertEquals("D", redovi("SELECT KATALOG FROM nomen WHERE ID=?", nomenid).getStringAtCol(0, 0));
		assertEquals(List.of("Brisanje je završeno!"), pritisni(f, "Izbriši artikle sa kataloga"));
		assertEquals("N", redovi("SELECT KATALOG FROM nomen WHERE ID=?", nomenid).getStringAtCol(0, 0));
	}

	@Test
	void katalogPoGrupiIPodgrupi() throws Exception {
		// id inserts subgroup H8P and returns its id, which becomes the article's subgroup; cisti
		// deletes H8P afterwards.
		sql("UPDATE nomen SET PODGRUPAID=? WHERE ID=?", id("INSERT INTO podgrupa (SIFRAP,SIFRA,NAZIV) VALUES (?,'H8P','H8 podgrupa')", p), nomenid);
		JInternalFrame f = otvori(robno(), "artikli.katalog");
		polja(f, "txtGrupa", "282", "txtPodgrupa", "H8P");
		naziv(f, "txtGrupa", "txtPodgrupa");
		assertEquals(List.of(), pritisni(f, "Prikaži"));
		// The one article in group 282 and subgroup H8P gives exactly one listed row.
		assertEquals(1, naEdt(() -> ((JTable) clan(f, "tblSpisak")).getModel().getRowCount()));
	}

	@Test
	void katalogSaPogresnomGrupomSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "artikli.katalog");
		polja(f, "txtGrupa", "289");
		naziv(f, "txtGrupa");
		assertEquals(List.of("Unesite ispravnu šifru grupe!"), pritisni(f, "Prikaži"));
	}

	@Test
	void dokumentacijaZaArtikle() throws Exception {
		JInternalFrame f = otvori(robno(), "dokumentacija.artikla");
		polja(f, "txtGrupa", "282");
		naziv(f, "txtGrupa");
		pritisni(f, "Dokumentacija za artikle");
		// The model is taken on the event thread and read afterwards on the test thread.
		CursorTableModel m = naEdt(() -> (CursorTableModel) ((JTable) clan(f, "tblSpisak")).getModel());
		assertEquals(1, m.getRowCount());
		// Columns 0 to 3 hold article code, name, document name and document kind.
		assertEquals("2821|H8 sok|Atest H8|Sertifikati", m.getValueAt(0, 0) + "|" + m.getValueAt(0, 1) + "|" + m.getValueAt(0, 2) + "|"
				+ m.getValueAt(0, 3));
	}

	@Test
	void dokumentacijaSaPogresnomGrupomSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "dokumentacija.artikla");
		polja(f, "txtGrupa", "289");
		naziv(f, "txtGrupa");
		// Group 289 is never inserted, so the documentation list is refused.
		assertEquals(List.of("Uneli ste pogrešnu šifru grupe!"), pritisni(f, "Dokumentacija za artikle"));
	}
}
