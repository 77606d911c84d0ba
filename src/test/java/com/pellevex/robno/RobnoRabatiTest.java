/*
 * Drives Robno's data-entry screens for customer and supplier discounts, prices, promotions,
 * vehicles, drivers, contracts and buyer registers, then checks the rows each screen writes.
 * Fixture rows with codes 9901, 9902 and 991 are inserted once under the current company code, and
 * their IDs are cached in static fields that the tests filter on. cisti clears those codes before
 * seeding and again after all tests. Most tests fill a screen by field-name/value pairs through
 * upisi and assert exactly one matching row through jedan. Tests that change a shared option or a
 * user's sector restore it in a finally block.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.RegistarUgovoraZaKomt;
import com.pellevex.robno.ui.UnosRabataZaKomitenteGrupe;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Robno's customer registers, discounts and promotions. */
class RobnoRabatiTest extends RobnoTestBase {

	/**
	 * p is the company code and the rest are IDs looked up by code after the inserts; they are
	 * filled once and read by every test.
	 */
	static int p, sklaid, komtid, dobid, grupaid, podgrupaid, nomenid;

	@BeforeAll
	static void podaci() throws Exception {
		robno();
		p = Procedure.sifra_preduzeca;
		// Cleaning before seeding removes rows with the same codes left by an earlier run, so id
		// finds a single row for each code.
		cisti();
		// Both codes fall in the 9900–9999 range that cisti deletes; komt 9901 also serves as the
		// producer in the producer-discount tests.
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV) VALUES (?,9901,'Kupac test'),(?,9902,'Dobavljač')", p, p);
		komtid = id("komt", 9901);
		dobid = id("komt", 9902);
		sql("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV) VALUES (?,9901,'Grupa test')", p);
		grupaid = id("grupa", 9901);
		// podgrupa's SIFRA is text, so the lookup below passes "9901" as a String and cisti quotes
		// it.
		sql("INSERT INTO podgrupa (SIFRAP,SIFRA,NAZIV) VALUES (?,'9901','Podgrupa')", p);
		podgrupaid = id("podgrupa", "9901");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM) VALUES (?,9901,'Artikal','kom')", p);
		nomenid = id("nomen", 9901);
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV) VALUES (?,991,'Skladište')", p);
		sklaid = id("skla", 991);
		sql("INSERT INTO kupac (SIFRAP,SIFRA,NAZIV) VALUES (?,9901,'Kupac MP')", p);
		// These lookup tables are inserted without a company code, and cisti deletes them by
		// SIFRA=9901.
		for (String t : new String[] { "kategorija", "formati", "brend", "vrsta_ugovora", "vrsta_zavrsetka_ugovora" })
			sql("INSERT INTO " + t + " (SIFRA,NAZIV) VALUES (9901,'Test')");
	}

	@AfterAll
	static void cisti() {
		// Child rows are found through the fixture komt range, so this loop must run before komt
		// itself is deleted in the last loop, or the subquery would match nothing and leave them
		// behind.
		String k = " WHERE KOMTID IN (SELECT ID FROM komt WHERE SIFRA BETWEEN 9900 AND 9999)";
		for (String t : new String[] { "kgrabat", "kpgrabat", "komt_rabat_artikal", "komt_cena", "komt_vozila", "komt_vozaci", "komt_ugovor",
				"komt_ugovori", "akcija", "akcijaform", "dob_rabat_proizvodjac", "kat_rabat_proizvodjac", "komt_grupa", "kontakt_osobe" })
			DataDoCode.izvrsiKod("DELETE FROM " + t + k, List.of());
		// akcija is cleared here by SIFRA as well, because the buyer-promotion test writes an
		// akcija row with code 9901 and no KOMTID filter would catch it.
		for (String t : new String[] { "kategorija", "formati", "brend", "vrsta_ugovora", "vrsta_zavrsetka_ugovora", "akcija", "rabat" })
			DataDoCode.izvrsiKod("DELETE FROM " + t + " WHERE SIFRA=9901", List.of());
		// Rows keyed by warehouse 991 include komt_rabat rows with KOMTID=0 from the promotion
		// test, which the KOMTID filter above misses.
		String s = " WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=991)";
		// Dependent rows come first and skla last, because the SKLAID subqueries still need
		// warehouse 991 to exist.
		for (String d : new String[] { "komt_rabat" + s, "kupac_rabat" + s, "rabat_iznos" + s, "gruparabat WHERE KATEGORIJA=9901",
				"kat_rabat_artikal WHERE KATEGORIJA=9901", "komt WHERE SIFRA BETWEEN 9900 AND 9999", "grupa WHERE SIFRA=9901",
				"podgrupa WHERE SIFRA='9901'", "nomen WHERE SIFRA=9901", "kupac WHERE SIFRA BETWEEN 9900 AND 9999", "skla WHERE SIFRA=991" })
			DataDoCode.izvrsiKod("DELETE FROM " + d, List.of());
	}

	/** aKomanda's screen: fields typed and left in turn, the check of an odd last field, Upis; no message. */
	static JInternalFrame upisi(String aKomanda, String... aPolja) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		// Pairs are read while a full pair remains. With nine arguments, indices 0–7 are typed and
		// index 8 is left for the check below.
		for (int i = 0; i + 1 < aPolja.length; i += 2) {
			polja(f, aPolja[i], aPolja[i + 1]);
			// naziv is called for each field name, after the field's own value is typed.
			naziv(f, aPolja[i]);
		}
		if (aPolja.length % 2 == 1)
			assertEquals(List.of(), provjeri(f, aPolja[aPolja.length - 1]));
		// pritisni returns the messages shown, so an empty list means Upis completed without a
		// dialog.
		assertEquals(List.of(), pritisni(f, "Upis"));
		return f;
	}

	/** One row in aGdje. */
	static void jedan(String aGdje, Object... aParams) {
		// The filter text follows FROM directly and also serves as the failure message, so a
		// failed count shows which table and condition missed.
		assertEquals(1, broj("SELECT COUNT(*) FROM " + aGdje, aParams), aGdje);
	}

	static int id(String aTabela, Object aSifra) {
		// The table name is joined into the SQL and the code is bound as a parameter; its type
		// must match the column, for example a String for podgrupa.
		return broj("SELECT ID FROM " + aTabela + " WHERE SIFRA=?", aSifra);
	}

	@Test
	void cijeneKomitentaIzFajlaSaOdnosom(@TempDir Path dir) throws Exception {
		// The factory number ties the spreadsheet row to the fixture article.
		sql("UPDATE nomen SET FAB_BROJ='FB9901' WHERE ID=?", nomenid);
		Path fajl = dir.resolve("cijene.xlsx");
		try (var wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook(); var out = Files.newOutputStream(fajl)) {
			// The data row is at index 2 (the sheet's third row): first cell the factory number,
			// second the price 10.
			var r = wb.createSheet().createRow(2);
			r.createCell(0).setCellValue("FB9901");
			r.createCell(1).setCellValue(10);
			wb.write(out);
		}
		JInternalFrame r = otvori(robno(), "registar.rab_komt_komt");
		// The price import opens a further frame, and the next line takes it as the desktop's
		// selected frame.
		radi(() -> ((com.pellevex.basetools.ui.UnosFrame) r).printPressed(null, "", "ucitavanje_cena"));
		JInternalFrame f = robno().getDesktop().getSelectedFrame();
		// With ratio 1.5, the imported price 10 becomes 10 × 1.5 = 15, which is the CIJENA checked
		// below.
		polja(f, "txtSifras", "991", "txtSifrak", "9901", "txtOdnos", "1.5", "txtLokacija", fajl.toString());
		naziv(f, "txtSifras", "txtSifrak");
		assertEquals(List.of(), provjeri(f, "txtRadiFokusa"));
		// The button label is built from Nazivi.cijena(false), and success is shown as the single
		// message "Završeno!".
		assertEquals(List.of("Završeno!"), pritisni(f, "Upis " + com.pellevex.util.Nazivi.cijena(false)));
		jedan("komt_rabat WHERE SKLAID=? AND KOMTID=? AND NOMENID=? AND CIJENA=15", sklaid, komtid, nomenid);
		// The imported row is removed at once, without waiting for cisti.
		sql("DELETE FROM komt_rabat WHERE NOMENID=?", nomenid);
		zatvori(f);
		zatvori(r);
	}

	@Test
	void rabatKomitentaPoGrupi() throws Exception {
		JInternalFrame f = upisi("unos.rabata.komt.gr", "txtKomitent", "9901", "txtGrupa", "9901", "txtRabat", "7.5", "txtValuta", "30");
		jedan("kgrabat WHERE KOMTID=? AND GRUPAID=? AND RABAT=7.5 AND VALUTA=30", komtid, grupaid);
		pritisni(f, "Štampa");
		// pregled returns the print preview as text with fields separated by pipes, matched below
		// as code, name, group code, group name and discount.
		String s = pregled();
		assertTrue(s.contains("9901|Kupac test|9901|Grupa test|7.5"), s);
		zatvori(f);
	}

	@Test
	void rabatKomitentaZaSveGrupe() throws Exception {
		JInternalFrame f = otvori(robno(), "unos.rabata.komt.gr");
		polja(f, "txtKomitent", "9902", "txtRabat", "2", "txtValuta", "7");
		// The button writes one kgrabat row per group, so the count must equal the company's
		// number of groups. Supplier 9902 keeps these rows apart from the customer's.
		radi(() -> ((UnosRabataZaKomitenteGrupe) f).printPressed(null, "", "Rabat za sve grupe"));
		assertEquals(broj("SELECT COUNT(*) FROM grupa WHERE SIFRAP=?", p),
				broj("SELECT COUNT(*) FROM kgrabat WHERE KOMTID=? AND RABAT=2 AND VALUTA=7", dobid));
		zatvori(f);
	}

	@Test
	void rabatKomitentaPoPodgrupi() throws Exception {
		zatvori(upisi("unos.rabata.komt.podgr", "txtKomitent", "9901", "txtPodgrupa", "9901", "txtRabat", "4", "txtValuta", "15"));
		jedan("kpgrabat WHERE KOMTID=? AND PODGRUPAID=? AND RABAT=4 AND VALUTA=15", komtid, podgrupaid);
	}

	@Test
	void rabatKategorijePoGrupi() throws Exception {
		zatvori(upisi("registar.rab_kat_grupa", "txtKategorija", "9901", "txtGrupa", "9901", "txtRabat", "3", "txtValuta", "10"));
		jedan("gruparabat WHERE KATEGORIJA=9901 AND GRUPAID=? AND RABAT=3 AND VALUTA=10", grupaid);
	}

	@Test
	void rabatKategorijePoArtiklu() throws Exception {
		// The bar code and article code fields both receive code 9901.
		zatvori(upisi("registar.rab_kat_artikal", "txtKategorija", "9901", "txtBar", "9901", "txtSifran", "9901", "txtRabat", "6"));
		jedan("kat_rabat_artikal WHERE KATEGORIJA=9901 AND NOMENID=? AND RABAT=6", nomenid);
	}

	@Test
	void rabatKomitentaPoArtiklu() throws Exception {
		zatvori(upisi("registar.rab_komt_artikal1", "txtSifrak", "9901", "txtBar", "9901", "txtSifran", "9901", "txtRabat", "8"));
		jedan("komt_rabat_artikal WHERE KOMTID=? AND NOMENID=? AND RABAT=8", komtid, nomenid);
	}

	@Test
	void cijenaZaKomitenta() throws Exception {
		zatvori(upisi("registar.cena", "txtSifrak", "9901", "txtSifran", "9901", "txtKolOd", "1", "txtKolDo", "10", "txtCena", "2.5",
				"txtRabatProc", "5", "txtKolOd"));
		jedan("komt_cena WHERE KOMTID=? AND NOMENID=? AND KOLOD=1 AND KOLDO=10 AND CIJENA=2.5 AND RABAT=5", komtid, nomenid);
	}

	@Test
	void rabatDobavljacaPoProizvodjacu() throws Exception {
		// DOBAVLJAC holds the supplier and KOMTID holds the producer, here customer 9901.
		zatvori(upisi("registar.rab_dob_proiz", "txtDobavljac", "9902", "txtProizvodjac", "9901", "txtBrojDana", "30", "txtProcenat", "2"));
		jedan("dob_rabat_proizvodjac WHERE DOBAVLJAC=? AND KOMTID=? AND BROJDANA=30 AND PROCENAT=2", dobid, komtid);
	}

	@Test
	void rabatKategorijePoProizvodjacu() throws Exception {
		zatvori(upisi("registar.rab_kat_proiz", "txtKategorija", "9901", "txtProizvodjac", "9901", "txtDatumOd", "01.01.2026", "txtDatumDo",
				"31.12.2026", "txtBrojDana", "30", "txtProcenat", "2"));
		// Dates are typed as dd.MM.yyyy and stored in ISO form, so 31.12.2026 is read back as
		// '2026-12-31'.
		jedan("kat_rabat_proizvodjac WHERE KOMTID=? AND KATEGORIJA=9901 AND DATUMDO='2026-12-31' AND PROCENAT=2", komtid);
	}

	/** A new open period closes the open one before it on the day before its start. */
	@Test
	void rabatKategorijePoProizvodjacuNoviPeriodZatvaraStari() throws Exception {
		// Both periods are entered without an end date. The second, starting 01.07.2026, gives the
		// first the end 30.06.2026.
		for (String od : new String[] { "01.01.2026", "01.07.2026" })
			zatvori(upisi("registar.rab_kat_proiz", "txtKategorija", "9901", "txtProizvodjac", "9901", "txtDatumOd", od, "txtBrojDana", "45",
					"txtProcenat", "2"));
		jedan("kat_rabat_proizvodjac WHERE KOMTID=? AND BROJDANA=45 AND DATUMOD='2026-01-01' AND DATUMDO='2026-06-30'", komtid);
		// Both rows are removed, so the other producer-category test still finds exactly one row
		// for its own values.
		sql("DELETE FROM kat_rabat_proizvodjac WHERE KOMTID=? AND BROJDANA=45", komtid);
	}

	@Test
	void voziloKomitenta() throws Exception {
		zatvori(upisi("registar.komtvozila", "txtSifrak", "9901", "txtSifra", "1", "txtRegBroj", "A12-B-345", "txtVrsta", "T", "txtTip",
				"TE", "txtBlok", "N"));
		// The typed N is stored as 'Ne'; in the driver test below, D is stored as 'Da'.
		jedan("komt_vozila WHERE KOMTID=? AND SIFRA=1 AND REGBROJ='A12-B-345' AND BLOK='Ne'", komtid);
	}

	@Test
	void vozacKomitenta() throws Exception {
		zatvori(upisi("registar.komtvozaci", "txtSifrak", "9901", "txtSifra", "1", "txtPrezime", "Marić", "txtIme", "Ivo", "txtBlok", "D"));
		jedan("komt_vozaci WHERE KOMTID=? AND SIFRA=1 AND PREZIME='Marić' AND BLOK='Da'", komtid);
	}

	@Test
	void ugovorenaCijena() throws Exception {
		zatvori(upisi("registar.ugovori_kupaca", "txtSifrak", "9901", "txtBrugovora", "U-1", "txtBar", "9901", "txtSifran", "9901", "txtKol",
				"100", "txtCena", "1.9"));
		jedan("komt_ugovor WHERE KOMTID=? AND NOMENID=? AND BR_UGOVORA='U-1' AND KOL=100 AND CENA=1.9", komtid, nomenid);
	}

	@Test
	void akcijaPoKomitentu() throws Exception {
		zatvori(upisi("registar.akcije.po.komitentu", "txtSifraKomt", "9901", "txtBar", "9901", "txtSifran", "9901", "txtDatumOd",
				"01.01.2026", "txtDatumDo", "31.01.2026", "txtRabat", "5", "txtAkcija", "10"));
		jedan("akcija WHERE KOMTID=? AND NOMENID=? AND DATUMDO='2026-01-31' AND RABAT=5 AND AKC_RABAT=10", komtid, nomenid);
	}

	@Test
	void akcijaPoFormatu() throws Exception {
		zatvori(upisi("registar.akcije.po.formatu", "txtSifraKomt", "9901", "txtFormat", "9901", "txtBar", "9901", "txtSifran", "9901",
				"txtDatumOd", "01.01.2026", "txtDatumDo", "31.01.2026", "txtRabat", "5", "txtAkcija", "10"));
		jedan("akcijaform WHERE KOMTID=? AND FORMATI=9901 AND NOMENID=? AND AKC_RABAT=10", komtid, nomenid);
	}

	@Test
	void akcijaKupaca() throws Exception {
		upisBrisanje("registar.akcija_kupci", "akcija WHERE SIFRA=9901", "GRUPE_BEZ_AKCIJE", "1,2", "txtSifra", "9901", "txtDatumOd",
				"01.01.2026", "txtDatumDo", "31.01.2026", "txtGrupeBezAkcije", "1,2");
	}

	@Test
	void rabatKupcaPoIznosu() throws Exception {
		upisBrisanje("registar.rabata.kupac_rab", "rabat WHERE SIFRA=9901", "RABAT", 3, "txtSifra", "9901", "txtIznosOd", "100",
				"txtIznosDo", "500", "txtRabat", "3");
	}

	@Test
	void grupaKomitenata() throws Exception {
		zatvori(upisi("registar.komt_grupa", "txtSifraGrupe", "9901", "txtNazivGrupe", "Veleprodaja", "txtKomt", "9902", "txtRbr", "1"));
		jedan("komt_grupa WHERE KOMTID=? AND SIFRA=9901", dobid);
		// a komitent is in one group only
		JInternalFrame f = otvori(robno(), "registar.komt_grupa");
		polja(f, "txtSifraGrupe", "9903", "txtNazivGrupe", "Druga", "txtKomt", "9902", "txtRbr", "1");
		naziv(f, "txtKomt");
		// The refusal names the group the komitent already belongs to, and the assertion on the
		// next line confirms that no 9903 row was written.
		assertEquals(List.of("Upozorenje!\nKomitent je u grupi 9901"), pritisni(f, "Upis"));
		assertEquals(0, broj("SELECT COUNT(*) FROM komt_grupa WHERE SIFRA=9903"));
		zatvori(f);
	}

	/** Choosing a member row of a group shows that member's komitent. */
	@Test
	void grupaKomitenataIzborRedaPokazujeKomitenta() throws Exception {
		// Group 9904 has two members: RBR 1 is customer 9901 and RBR 2 is supplier 9902.
		sql("INSERT INTO komt_grupa (SIFRA,RBR,NAZIV,KOMTID) VALUES (9904,1,'Treća',?),(9904,2,'Treća',?)", komtid, dobid);
		JInternalFrame f = otvori(robno(), "registar.komt_grupa");
		polja(f, "txtSifraGrupe", "9904");
		assertEquals(List.of(), provjeri(f, "txtNazivGrupe"));
		// Selecting row index 1 picks the second member, so the fields show RBR 2 and komitent
		// 9902.
		assertEquals(List.of(), radi(() -> ((com.pellevex.robno.ui.RegistarKomtGrupa) f).onItemSelect(1, 0, false)));
		assertEquals("2|9902", tekst(f, "txtRbr") + "|" + tekst(f, "txtKomt"));
		zatvori(f);
		sql("DELETE FROM komt_grupa WHERE SIFRA=9904");
	}

	@Test
	void rabatKomitentaPoSkladistuIGrupi() throws Exception {
		zatvori(upisi("registar.rab_komt_komt", "txtSifras", "991", "txtSifrak", "9901", "txtBrend", "9901", "txtGrupa", "9901",
				"txtProcenat", "5"));
		jedan("komt_rabat WHERE SKLAID=? AND KOMTID=? AND BREND=9901 AND GRUPAID=? AND PROCENAT=5", sklaid, komtid, grupaid);
	}

	@Test
	void rabatKomitentaPoBrendu() throws Exception {
		zatvori(upisi("registar.rab_komtBrend", "txtSifras", "991", "txtSifrak", "9901", "txtGrupa", "9901", "txtProcenat", "4"));
		jedan("komt_rabat WHERE SKLAID=? AND KOMTID=? AND PROCENAT=4", sklaid, komtid);
	}

	@Test
	void rabatGrupeKomitenataPoBrendu() throws Exception {
		// The discount is entered for group 9902, and the check below finds it stored against the
		// member customer's KOMTID.
		sql("INSERT INTO komt_grupa (SIFRA,RBR,NAZIV,KOMTID) VALUES (9902,1,'Grupa kupaca',?)", komtid);
		zatvori(upisi("registar.rab_komtBrend_grupa", "txtSifras", "991", "txtKomtGrupa", "9902", "txtProcenat", "3"));
		jedan("komt_rabat WHERE SKLAID=? AND KOMTID=? AND PROCENAT=3", sklaid, komtid);
	}

	@Test
	void akcijskiRabat() throws Exception {
		zatvori(upisi("registar.akcija", "txtSifras", "991", "txtBrend", "9901", "txtGrupa", "9901", "txtProcenat", "12"));
		// KOMTID=0 marks a discount that is tied to a warehouse, brand and group rather than to
		// any customer.
		jedan("komt_rabat WHERE SKLAID=? AND KOMTID=0 AND GRUPAID=? AND PROCENAT=12", sklaid, grupaid);
	}

	@Test
	void usloviKupcaZaAkciju() throws Exception {
		// Quantity and dates of the terms are kept only with the option of contracted prices on.
		sql("INSERT INTO opcijepom (SIFRA,NAZIV,IZNOS) VALUES (?,'Ugovorena cijena',1)", Opcija.UGOVORENA_CIJENA);
		// Options are reloaded so the screen sees the option just inserted.
		Opcija.ucitajPonovoOpcije();
		try {
			// a quantity is a term of one article only
			JInternalFrame f = otvori(robno(), "registar.uslovi_kupca_akcija");
			// A brand and group with a quantity is refused; the accepted entry below gives a
			// single article through bar code and code.
			polja(f, "txtSifras", "991", "txtBrend", "9901", "txtGrupa", "9901", "txtProcenat", "15", "txtKolicina", "10");
			naziv(f, "txtSifras", "txtBrend", "txtGrupa");
			assertEquals(List.of("Neispravan unos !"), pritisni(f, "Upis"));
			zatvori(f);
			zatvori(upisi("registar.uslovi_kupca_akcija", "txtSifras", "991", "txtBar", "9901", "txtSifran", "9901", "txtProcenat", "15",
					"txtKolicina", "10", "txtDatumOd", "01.01.2026", "txtDatumDo", "31.01.2026"));
		} finally {
			// The option is removed and reloaded in finally, so tests run afterwards see it off
			// even when an assertion fails.
			sql("DELETE FROM opcijepom WHERE SIFRA=?", Opcija.UGOVORENA_CIJENA);
			Opcija.ucitajPonovoOpcije();
		}
		// The row is checked after the option is restored, which is safe because it was already
		// written; GRUPAID is 0 since it was entered by article.
		jedan("komt_rabat WHERE SKLAID=? AND NOMENID=? AND GRUPAID=0 AND PROCENAT=15 AND KOLICINA=10 AND DATUM_DO='2026-01-31'"
				+ " AND ZAOKRUZIVANJE='###.#5'", sklaid, nomenid);
	}

	@Test
	void ugovorKomitenta() throws Exception {
		// The user's current sector is saved and restored in finally, because the test changes it
		// twice.
		int k = Procedure.sifra_korisnika, sektor = broj("SELECT SEKTOR_UGOVORI FROM korisnik WHERE JAVNA=?", k);
		String u = "UPDATE korisnik SET SEKTOR_UGOVORI=? WHERE JAVNA=?";
		// A sector of 0 counts as undefined, so opening the contract register produces the message
		// below.
		sql(u, 0, k);
		try {
			// a user without a contract sector is told so
			Application a = robno();
			assertEquals(List.of("Nije definisan sektor u korisnicima, ne možete napraviti ugovor!"),
					radi(() -> a.getActionHandler().handleActionCommand("registar.ugovora")));
			// Any contract frame that opened despite the message is closed so the next opening
			// starts fresh.
			for (JInternalFrame f : a.getDesktop().getAllFrames())
				if (f instanceof RegistarUgovoraZaKomt)
					zatvori(f);
			// Any nonzero sector, 99 here, lets the contract be entered.
			sql(u, 99, k);
			zatvori(upisi("registar.ugovora", "txtSifra", "9901", "txtKomt", "9901", "txtNazivUgovora", "Ugovor", "txtVrstaUgovora",
					"9901", "txtVrstaZavrsetkaUgovora", "9901", "txtZaduzenaOsoba", "" + k, "txtDatum",
					"01.01.2026", "txtDatumOd", "01.01.2026", "txtDatumDo", "31.12.2026"));
			jedan("komt_ugovori WHERE SIFRA=9901 AND KOMTID=? AND VRSTA_UGOVORA=9901 AND DATUM_DO='2026-12-31'", komtid);
		} finally {
			sql(u, sektor, k);
		}
	}

	@Test
	void kategorijaKomitenta() throws Exception {
		// An even number of arguments means upisi runs no extra check before Upis.
		JInternalFrame f = upisi("registar.komt", "txtKomt", "9902", "txtKategorija", "9901");
		assertEquals(9901, broj("SELECT KATEGORIJA FROM komt WHERE SIFRA=9902"));
		// Brisanje clears the komitent's category to 0 and leaves the komt row itself in place.
		pritisni(f, "Brisanje");
		assertEquals(0, broj("SELECT KATEGORIJA FROM komt WHERE SIFRA=9902"));
		zatvori(f);
	}

	@Test
	void kontaktOsoba() throws Exception {
		// The contact is given an explicit ID, but cisti removes it through its KOMTID.
		zatvori(upisi("registar.kontakt_osobe", "txtId", "99001", "txtKomt", "9901", "txtIme", "Ana", "txtPrezime", "Anić"));
		jedan("kontakt_osobe WHERE ID=99001 AND KOMTID=? AND KO_PREZIME='Anić'", komtid);
	}

	@Test
	void kupac() throws Exception {
		// Buyer 9902 falls in the range that cisti deletes from kupac.
		zatvori(upisi("registar.kupci", "txtSifra", "9902", "txtNaziv", "Marko Marković", "txtBarKod", "9900002",
				"txtDatumUpisa", "14.12.2026"));
		jedan("kupac WHERE SIFRAP=? AND SIFRA=9902 AND NAZIV='Marko Marković' AND BARKOD='9900002'", p);
	}

	@Test
	void rabatKupcaNaDan() throws Exception {
		// The trailing txtDatum is checked by upisi before Upis; the buyer is entered by code and
		// stored by ID.
		zatvori(upisi("registar.rabata.kupac_rab_iznos", "txtKupac", "9901", "txtDatum", "14.12.2026", "txtIznos", "200", "txtRabat", "5",
				"txtSifraSkladista", "991", "txtDatum"));
		jedan("rabat_iznos WHERE KUPACID=(SELECT ID FROM kupac WHERE SIFRA=9901) AND DATUM='2026-12-14' AND IZNOS=200 AND RABAT=5"
				+ " AND SKLAID=?", sklaid);
	}

	@Test
	void rabatZakupca() throws Exception {
		// Although the field is named txtSifrak, the code 9901 is stored as the buyer's KUPACID in
		// kupac_rabat.
		zatvori(upisi("rabat.zakupca", "txtSifras", "991", "txtSifrak", "9901", "txtBrend", "9901", "txtGrupa", "9901", "txtProcenat", "6"));
		jedan("kupac_rabat WHERE SKLAID=? AND KUPACID=(SELECT ID FROM kupac WHERE SIFRA=9901) AND GRUPAID=? AND PROCENAT=6", sklaid,
				grupaid);
	}
}
