package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.ui.IzvjestajFrame;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The utility (komunal) reports of Finansije: postings of customer 501 printed by kind, street and user. */
class IzvjestajiKomunalTest extends FinansijeTestBase {

	@BeforeEach
	void nalozi() {
		sql("DELETE FROM mesto WHERE SIFRA=71");
		sql("INSERT INTO mesto (SIFRA,NAZIV) VALUES (71,'Bijeljina')");
		sql("DELETE FROM ulica WHERE MESTO=71");
		sql("INSERT INTO ulica (SIFRA,MESTO,NAZIV) VALUES (3,71,'Njegoševa')");
		sql("DELETE FROM kategorija WHERE SIFRA=4");
		sql("INSERT INTO kategorija (SIFRA,NAZIV,AKTIVNA) VALUES (4,'Domaćinstva','D')");
		sql("UPDATE komt SET MESTO=71,ULICAID=(SELECT ID FROM ulica WHERE MESTO=71),KUCNIBR='12',KATEGORIJA=4 WHERE SIFRA=501");
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		stavka(2, 1, "2026-03-20", "2020", 501, 0, 20);
	}

	static List<String> stampa(JInternalFrame aFrame, String aNaziv, String aIzvjestaj) throws Exception {
		// the fields are taken as focus leaving them does
		return radi(() -> {
			((IzvjestajFrame) aFrame).saEkrana();
			((IzvjestajFrame) aFrame).printPressed(null, aNaziv, aIzvjestaj);
		});
	}

	@Test
	void nalogPoVrstama() throws Exception {
		JInternalFrame f = otvoriFin("izv.nalog_grupe");
		upisi(f, "txtVrsta", "1");
		upisi(f, "txtDatumOd", "");
		assertEquals(List.of("Datum od je neophodno unijeti!"), stampa(f, "Nalog po vrstama i korisnicima", "komunal/NalogPoVrstamaIKorisnicima"));
		upisi(f, "txtDatumOd", "10.03.2026");
		assertEquals(List.of(), stampa(f, "Nalog po vrstama i korisnicima", "komunal/NalogPoVrstamaIKorisnicima"));
		String s = pregled();
		// the two items of order 1 of that day, the customer's by name
		assertTrue(s.contains("Kupac doo|") && s.contains("|1 /Test|"), s);
		assertTrue(!s.contains("|2 /Test|"), s);
		f.dispose();
	}

	@Test
	void prihodiPoVrstama() throws Exception {
		JInternalFrame f = otvoriFin("izv.prihodi_grupe");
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
		sql("UPDATE ulica SET GRUPA=2 WHERE MESTO=71");
		JInternalFrame f = otvoriFin("izv.pregled.vrsta.kategorija");
		upisi(f, "txtDatumOd", "01.03.2026");
		upisi(f, "txtDatumDo", "");
		assertEquals(List.of("Unesite datum do!"), radi(() -> ((IzvjestajFrame) f).unosIspravanDo(null)));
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
		assertEquals(List.of("Ne postoji komitent pod tom šifrom!"), stampa(f, "Prikaži", ""));
		upisi(f, "txtSifra", "501");
		assertEquals(List.of(), stampa(f, "Prikaži", ""));
		// the user's two postings of March shown and summed
		assertEquals(List.of("120.0", "20.0", "100.0"), List.of(tekst(f, "txtSaldoDuguje"), tekst(f, "txtSaldoPotraz"), tekst(f, "txtSaldoSaldo")));
		f.dispose();
	}
}
