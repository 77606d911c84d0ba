/*
 * Checks the utility report screens of Finansije against a small fixed data set. Setup places
 * customer 501 at house 12 on street 3 of place 71 in category 4, and posts 120 owed and 20 paid
 * on account 2020. Each test opens a report frame with otvoriFin, types into its fields with upisi
 * and prints through stampa. Most tests first feed a bad value and expect exactly one validation
 * message, then expect an empty message list and search the preview text from pregled for
 * pipe-separated cells. Each test ends by disposing its frame.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The utility (komunal) reports of Finansije: postings of customer 501 printed by kind, street and user. */
class IzvjestajiKomunalTest extends FinansijeTestBase {

	/**
	 * Each insert is preceded by a delete of the same fixed code, so a rerun on the same database
	 * does not collide with rows left by an earlier run.
	 */
	@BeforeEach
	void nalozi() {
		sql("DELETE FROM mesto WHERE SIFRA=71");
		sql("INSERT INTO mesto (SIFRA,NAZIV) VALUES (71,'Bijeljina')");
		sql("DELETE FROM ulica WHERE MESTO=71");
		sql("INSERT INTO ulica (SIFRA,MESTO,NAZIV) VALUES (3,71,'Njegoševa')");
		sql("DELETE FROM kategorija WHERE SIFRA=4");
		sql("INSERT INTO kategorija (SIFRA,NAZIV,AKTIVNA) VALUES (4,'Domaćinstva','D')");
		sql("UPDATE komt SET MESTO=71,ULICAID=(SELECT ID FROM ulica WHERE MESTO=71),KUCNIBR='12',KATEGORIJA=4 WHERE SIFRA=501");
		// Removes every posting of company p, so the reports below sum only the three items that
		// follow.
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		// The items give 501 a debt of 120 on 10.03 with a 120 counter item on 6010, then a
		// payment of 20 on 20.03, so 501's balance is 120 - 20 = 100.
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		stavka(2, 1, "2026-03-20", "2020", 501, 0, 20);
	}

	/**
	 * Returns the messages that radi collects while the frame validates and prints, so an empty
	 * list means the report passed every check.
	 */
	static List<String> stampa(JInternalFrame aFrame, String aNaziv, String aIzvjestaj) throws Exception {
		// the fields are taken as focus leaving them does
		return radi(() -> {
			((UnosFrame) aFrame).saEkrana();
			((UnosFrame) aFrame).printPressed(null, aNaziv, aIzvjestaj);
		});
	}

	@Test
	void nalogPoVrstama() throws Exception {
		JInternalFrame f = otvoriFin("izv.nalog_grupe");
		upisi(f, "txtVrsta", "1");
		// An empty Datum od is the case that must be rejected before anything is printed.
		upisi(f, "txtDatumOd", "");
		assertEquals(List.of("Datum od je neophodno unijeti!"), stampa(f, "Nalog po vrstama i korisnicima", "komunal/NalogPoVrstamaIKorisnicima"));
		upisi(f, "txtDatumOd", "10.03.2026");
		assertEquals(List.of(), stampa(f, "Nalog po vrstama i korisnicima", "komunal/NalogPoVrstamaIKorisnicima"));
		String s = pregled();
		// the two items of order 1 of that day, the customer's by name
		assertTrue(s.contains("Kupac doo|") && s.contains("|1 /Test|"), s);
		// Order 2 is dated 20.03, so its absence shows the report keeps only the day entered in
		// Datum od.
		assertTrue(!s.contains("|2 /Test|"), s);
		f.dispose();
	}

	@Test
	void prihodiPoVrstama() throws Exception {
		JInternalFrame f = otvoriFin("izv.prihodi_grupe");
		// Datum od after Datum do is rejected, so this pair must produce the ordering message.
		upisi(f, "txtDatumOd", "31.03.2026");
		upisi(f, "txtDatumDo", "01.03.2026");
		assertEquals(List.of("Datum od mora biti manji od datuma do!"), stampa(f, "Total po vrstama", "komunal/TotalPoVrstama"));
		upisi(f, "txtDatumOd", "01.03.2026");
		upisi(f, "txtDatumDo", "31.03.2026");
		assertEquals(List.of(), stampa(f, "Total po vrstama", "komunal/TotalPoVrstama"));
		String s = pregled();
		// one row for kind 1: 120 owed, 140 paid, balance -20
		assertTrue(s.contains("|Izlazne fakture|") && s.contains("|120.0|140.0|-20.0|"), s);
		f.dispose();
	}

	@Test
	void zaduzenjePoUlicama() throws Exception {
		JInternalFrame f = otvoriFin("izv.zaduzenje");
		// Place 99 is never created, so its code fails the place lookup.
		upisi(f, "txtMesto", "99");
		String naziv = "Izvještaj po ulicama i korisnicima AKTIVNI";
		assertEquals(List.of("Unijeli ste neispravnu šifru mjesta!"), stampa(f, naziv, "komunal/ZaduzenjePoKorisnicima"));
		upisi(f, "txtMesto", "71");
		assertEquals(List.of(), stampa(f, naziv, "komunal/ZaduzenjePoKorisnicima"));
		String s = pregled();
		// the user of street 3 in Bijeljina with his postings summed: 120 owed, 20 paid
		assertTrue(s.contains("|Bijeljina|3|Njegoševa|120.0") && s.contains("|20.0") && s.contains("|Kupac doo|12|"), s);
		f.dispose();
	}

	@Test
	void zaduzenjeSviKorisnici() throws Exception {
		sql("DELETE FROM kategorija WHERE SIFRA=3");
		sql("INSERT INTO kategorija (SIFRA,NAZIV,AKTIVNA) VALUES (3,'Privreda','D')");
		sql("UPDATE komt SET KATEGORIJA=3 WHERE SIFRA=501");
		JInternalFrame f = otvoriFin("izv.zaduzenje");
		upisi(f, "txtMesto", "71");
		// Only the report title differs from zaduzenjePoUlicama; the trailing SVI instead of
		// AKTIVNI selects the all-users variant of the same report file.
		assertEquals(List.of(), stampa(f, "Izvještaj po ulicama i korisnicima SVI", "komunal/ZaduzenjePoKorisnicima"));
		// the report of all users lists the user of category 3, which the active one leaves out
		String s = pregled();
		assertTrue(s != null && s.contains("|Kupac doo|12|"), s);
		f.dispose();
	}

	@Test
	void pregledKorisnika() throws Exception {
		JInternalFrame f = otvoriFin("izv.pregled.korisnika");
		upisi(f, "txtSkrNaz", "Nema takve");
		assertEquals(List.of("Unijeli ste neispravan naziv"), stampa(f, "Pregled korisnika", "komunal/IzvPregledKorisnika"));
		upisi(f, "txtSkrNaz", "Domać");
		assertEquals(List.of(), stampa(f, "Pregled korisnika", "komunal/IzvPregledKorisnika"));
		String s = pregled();
		// the users of the category named so, with their balance
		assertTrue(s.contains("|501|") && s.contains("|Kupac doo|4|Domaćinstva|3|Njegoševa|12|71|Bijeljina|100.0"), s);
		f.dispose();
	}

	@Test
	void pregledPoVrstiIKategoriji() throws Exception {
		sql("DELETE FROM grupa_vod WHERE SIFRA=2");
		sql("INSERT INTO grupa_vod (SIFRA,NAZIV,INKASANT) VALUES (2,'Rejon 2','Petar')");
		// Every street of place 71 is put in group 2, so street 3 gets the group and its collector
		// that the report joins in.
		sql("UPDATE ulica SET GRUPA=2 WHERE MESTO=71");
		JInternalFrame f = otvoriFin("izv.pregled.vrsta.kategorija");
		upisi(f, "txtDatumOd", "01.03.2026");
		upisi(f, "txtDatumDo", "");
		// Calls the field check directly with a null component, so the missing Datum do is
		// reported by validation alone, without printing.
		assertEquals(List.of("Unesite datum do!"), radi(() -> ((UnosFrame) f).unosIspravanDo(null)));
		upisi(f, "txtDatumDo", "15.03.2026");
		upisi(f, "txtVrsta", "2");
		assertEquals(List.of(), stampa(f, "Pregled korisnika po kat. i vrsti", "komunal/IzvInkasantKorisnik"));
		String s = pregled();
		// only the posting of 10.03 falls in the period; the collector of the street's group
		assertTrue(s.contains("|Kupac doo|4|Domaćinstva|3|Njegoševa|12|71|Bijeljina|120.0") && s.contains("|2|Rejon 2|"), s);
		f.dispose();
	}

	@Test
	void karticaKorisnika() throws Exception {
		JInternalFrame f = otvoriFin("izv.kartica_komitenta");
		upisi(f, "txtSifra", "999");
		upisi(f, "txtDatumOd", "01.03.2026");
		upisi(f, "txtDatumDo", "31.03.2026");
		// Customer 999 does not exist; Prikaži with an empty report name fills the card on screen
		// instead of printing.
		assertEquals(List.of("Ne postoji komitent pod tom šifrom!"), stampa(f, "Prikaži", ""));
		upisi(f, "txtSifra", "501");
		assertEquals(List.of(), stampa(f, "Prikaži", ""));
		// the user's two postings of March shown and summed
		assertEquals(List.of("120.0", "20.0", "100.0"), List.of(tekst(f, "txtSaldoDuguje"), tekst(f, "txtSaldoPotraz"), tekst(f, "txtSaldoSaldo")));
		f.dispose();
	}

	@Test
	void karticaKorisnikaStampa() throws Exception {
		JInternalFrame f = otvoriFin("izv.kartica_komitenta");
		upisi(f, "txtSifra", "501");
		upisi(f, "txtDatumOd", "01.03.2026");
		upisi(f, "txtDatumDo", "31.03.2026");
		assertEquals(List.of(), stampa(f, "Štampa", "komunal/KarticaKomitenta"));
		String s = pregled();
		// the card as shown, newest first, each row with the balance up to it: 100 after the payment, 120 before
		assertTrue(s.contains("|0.00|20.00|100.00|") && s.contains("|120.00|0.00|120.00|") && s.indexOf("20.03.2026") < s.indexOf("10.03.2026"), s);
		// Printing the card leaves the on-screen balance filled with the same 100.0.
		assertEquals("100.0", tekst(f, "txtSaldoSaldo"));
		f.dispose();
	}

	@Test
	void karticaBezDonosaOdDanaStavke() throws Exception {
		JInternalFrame f = otvoriFin("izv.kartica_komitenta");
		// The radio button is clicked on the event thread before the fields are typed, so the
		// option is already set when the card is built.
		naEdt(() -> {
			((javax.swing.AbstractButton) clan(f, "radioBDonos")).doClick();
			return null;
		});
		upisi(f, "txtSifra", "501");
		// Datum od falls on the very day of the 120 posting, testing that the first day of the
		// period counts as inside it.
		upisi(f, "txtDatumOd", "10.03.2026");
		upisi(f, "txtDatumDo", "31.03.2026");
		assertEquals(List.of(), stampa(f, "Prikaži", ""));
		// the posting of the first day belongs to the period
		assertEquals(List.of("120.0", "20.0", "100.0"), List.of(tekst(f, "txtSaldoDuguje"), tekst(f, "txtSaldoPotraz"), tekst(f, "txtSaldoSaldo")));
		f.dispose();
	}

	@Test
	void pregledSporazumaDvaSporazuma() throws Exception {
		// The agreements are deleted before they are inserted and again right after the preview is
		// read, so a failing assertion still leaves no agreement rows behind.
		sql("DELETE FROM sporazum WHERE KOMTID=(SELECT ID FROM komt WHERE SIFRA=501)");
		sql("INSERT INTO sporazum (SIFRAP,BROJ,KOMTID,DATUM,IZNOS) VALUES (?,'S-1',(SELECT ID FROM komt WHERE SIFRA=501),'2026-03-01',60),"
				+ " (?,'S-2',(SELECT ID FROM komt WHERE SIFRA=501),'2026-03-15',40)", p, p);
		JInternalFrame f = otvoriFin("izv.pregled.korisnika");
		assertEquals(List.of(), stampa(f, "Pregled sporazuma", "komunal/IzvPregledSporazuma"));
		String s = pregled();
		sql("DELETE FROM sporazum WHERE KOMTID=(SELECT ID FROM komt WHERE SIFRA=501)");
		// each agreement on its own row, with the user's balance of 100 once
		assertTrue(s.contains("|S-1|") && s.contains("|S-2|"), s);
		// With limit -1, split keeps trailing empty pieces, so pieces minus one is the exact
		// number of rows ending in Bijeljina and balance 100.0; two rows means one per agreement.
		assertEquals(2, s.split("\\|Bijeljina\\|100\\.0", -1).length - 1, s);
		f.dispose();
	}

	@Test
	void stampaRacuna() throws Exception {
		// the charge of April of user 501, as the automatic charge writes it
		sql("INSERT INTO nal (SIFRA,GODINA,VRSTA,NALOG,RED,DATN,DATD,OPIS,RACUN,KONTID,KOMTID,KATEGORIJA,SALDO,IZNVODA,PDVVODA,IZPDV,DUGUJE) VALUES"
				+ " (?,?,99,1,1,'2026-04-01','2026-04-01','RN 15','15',158,(SELECT ID FROM komt WHERE SIFRA=501),4,0,10,1.7,1.7,11.7)",
				p, com.pellevex.finansije.db.Procedure.godina_preduzeca);
		JInternalFrame f = otvoriFin("izv.stampa_racuna");
		// The charge date must equal the DATN of the bill inserted above, 01.04.2026, for the bill
		// to be found.
		upisi(f, "txtDatumZaduzenja", "01.04.2026");
		upisi(f, "txtKomt", "999");
		assertEquals(List.of("Ne postoji korisnik pod tom šifrom!"), stampa(f, "Štampa računa", "komunal/Racun"));
		upisi(f, "txtKomt", "501");
		assertEquals(List.of(), stampa(f, "Štampa računa", "komunal/Racun"));
		// the user's bill: water 10 with VAT 1.70, 11.70 in all
		String s = pregled();
		// The bill line shows net 10 and VAT 1.7, and 10 + 1.7 gives the 11.7 total.
		assertTrue(s.contains("|15|") && s.contains("|501|Kupac doo|Njegoševa 12|Bijeljina|") && s.contains("|10.0|1.7|1.7|11.7|"), s);
		f.dispose();
	}

	@Test
	void stampaRacunaA4Pdf() throws Exception {
		sql("UPDATE komt SET EMAIL='kupac@primjer.test' WHERE SIFRA=501");
		sql("INSERT INTO nal (SIFRA,GODINA,VRSTA,NALOG,RED,DATN,DATD,OPIS,RACUN,KONTID,KOMTID,KATEGORIJA,SALDO,IZNVODA,PDVVODA,IZPDV,DUGUJE) VALUES"
				+ " (?,?,99,1,1,'2026-04-01','2026-04-01','RN 15','15',158,(SELECT ID FROM komt WHERE SIFRA=501),4,0,10,1.7,1.7,11.7)",
				p, com.pellevex.finansije.db.Procedure.godina_preduzeca);
		java.io.File pdf = new java.io.File("d:/RACUNI/RACUN_15.pdf");
		// The folder is created and any earlier file removed, so only a file written by this print
		// can end the wait below.
		pdf.getParentFile().mkdirs();
		pdf.delete();
		JInternalFrame f = otvoriFin("izv.stampa_racuna");
		upisi(f, "txtDatumZaduzenja", "01.04.2026");
		upisi(f, "txtKomt", "501");
		stampa(f, "Štampa računa A4 PDF", "komunal/RacunA4");
		byte[] b = new byte[0];
		// Polls every 100 ms until the bytes hold the PDF end marker %%EOF or CEKANJE_MS runs out,
		// rereading because the file can exist before it is fully written.
		for (long kraj = System.currentTimeMillis() + CEKANJE_MS; !new String(b, "ISO-8859-1").contains("%%EOF") && System.currentTimeMillis() < kraj; Thread.sleep(100))
			if (pdf.exists())
				b = java.nio.file.Files.readAllBytes(pdf.toPath());
		sql("UPDATE komt SET EMAIL='' WHERE SIFRA=501");
		pdf.delete();
		// File.delete removes a directory only when it is empty, so these two calls succeed only
		// if nothing else is stored there.
		pdf.getParentFile().delete();
		pdf.getParentFile().getParentFile().delete();
		// the page's text, packed in the PDF's first stream
		int od = new String(b, "ISO-8859-1").indexOf("stream") + 7;
		// InflaterInputStream undoes zlib compression, the usual Flate packing of PDF page
		// streams, which turns the page's drawing commands back into readable text.
		String s = od < 7 ? "" : new String(new java.util.zip.InflaterInputStream(new java.io.ByteArrayInputStream(b, od, b.length - od)).readAllBytes(), "ISO-8859-1");
		// the bill mailed as PDF carries the user's payment reference 9000501135, (9000000+501)*1000 + 9+5*4+1*6 + 100 (its narrow column wraps the last digit)
		assertTrue(s.contains("(900050113)"), s);
		f.dispose();
	}

	@Test
	void obracunZaSlanjeEmailom() throws Exception {
		sql("UPDATE komt SET EMAIL='kupac@primjer.test' WHERE SIFRA=501");
		sql("INSERT INTO nal (SIFRA,GODINA,VRSTA,NALOG,RED,DATN,DATD,OPIS,RACUN,KONTID,KOMTID,KATEGORIJA,IZNVODA,PDVVODA,IZPDV,DUGUJE) VALUES"
				+ " (?,?,99,1,1,'2026-04-01','2026-04-01','RN 15','15',158,(SELECT ID FROM komt WHERE SIFRA=501),4,10,1.7,1.7,11.7)",
				p, com.pellevex.finansije.db.Procedure.godina_preduzeca);
		JInternalFrame f = otvoriFin("izv.izv_obracun");
		upisi(f, "txtDatumZaduzenja", "");
		// An empty charge date is rejected before the list of bills is built.
		assertEquals(List.of("Unesite datum zaduženja."), stampa(f, "Prikaz računa", "RacunA4"));
		upisi(f, "txtDatumZaduzenja", "01.04.2026");
		assertEquals(List.of(), stampa(f, "Prikaz računa", "RacunA4"));
		// the bills of the day to users with an e-mail address, not yet sent
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(1, m.getRowCount());
		assertEquals("15|kupac@primjer.test", m.getStringAtCol(0, "RACUN") + "|" + m.getStringAtCol(0, "EMAIL"));
		assertEquals(11.7, m.getDoubleAtCol(0, "SALDOR"));
		// The address is cleared again so later tests see 501 without an e-mail.
		sql("UPDATE komt SET EMAIL='' WHERE SIFRA=501");
		f.dispose();
	}

	@Test
	void rasporedVoznje() throws Exception {
		sql("DELETE FROM cjenovni WHERE KATEGORIJA=4");
		// Price list entry for category 4, the category of 501 set up in nalozi.
		sql("INSERT INTO cjenovni (KATEGORIJA,USLUGAVOD,CENA,PDV) VALUES (4,'2',10,17)");
		sql("DELETE FROM vozila WHERE SIFRA=31");
		sql("INSERT INTO vozila (SIFRA,NAZIV,REGBR,BROJ) VALUES (31,'Kamion smećar','A12-B-345','Marko')");
		// the lorry drives Njegoševa on Sundays
		sql("DELETE FROM raspored WHERE SIFRA=31");
		// DAN 7 is the day that the Sunday radio button and the NEDJELJA cell of the report refer
		// to.
		sql("INSERT INTO raspored (SIFRAP,SIFRA,DAN,MESTO,ULICAID) VALUES (?,31,7,71,(SELECT ID FROM ulica WHERE MESTO=71 AND SIFRA=3))", p);
		JInternalFrame f = otvoriFin("izv.vozila");
		naEdt(() -> {
			((javax.swing.AbstractButton) clan(f, "radioNedjelja")).doClick();
			return null;
		});
		// Vehicle 99 is never created, so its code is rejected.
		upisi(f, "txtVozac", "99");
		assertEquals(List.of("Neispravna šifra vozaca!"), stampa(f, "Raspored vožnje", "komunal/IzvPregledVozaca"));
		upisi(f, "txtVozac", "31");
		assertEquals(List.of(), stampa(f, "Raspored vožnje", "komunal/IzvPregledVozaca"));
		// the users of the street on the lorry's round, with their balance and instalment
		String s = pregled();
		// The 100.0 cell is 501's balance of 120 less 20.
		assertTrue(s.contains("|31|Marko|Kamion smećar|A12-B-345|NEDJELJA|71|Bijeljina|3|Njegoševa|12|501|Kupac doo|") && s.contains("|100.0|"), s);
		f.dispose();
	}
}
