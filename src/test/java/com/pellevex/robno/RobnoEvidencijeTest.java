/*
 * Drives several robno record screens through the UI helpers and checks the rows and printouts
 * they produce. The screens are customers' requests and their printed form, request deletion,
 * cold-chain records, orders by traveller and their posting, shipments, and complaint minutes,
 * each with a case that must be rejected. podaci clears leftovers with cisti, then builds one
 * shared data set. It holds warehouse 288, customer 2881 with a business unit, a 17 % tax and an
 * article under it, a price list at 5/10, a form template, traveller 81 and a vehicle. It also
 * adds an incoming and an outgoing document and an unposted order. The static IDs are shared by
 * all tests, and cisti runs again after them.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.robno.db.Procedure;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Robno's records: customers' requests (with their form), the cold chain of a document, orders by
 * traveller and their posting; over warehouse 288, article 2881, customer 2881, traveller 81.
 */
class RobnoEvidencijeTest extends RobnoDodatnoTestBase {

	static int p, g, sklaid, komtid, nomenid, kupacid, poslovnaid, narudzbaid;
	static String dan;


	@BeforeAll
	static void podaci() throws Exception {
		robno();
		p = Procedure.sifra_preduzeca;
		g = Procedure.godina_preduzeca;
		// May 10 of the company year, the date of the outgoing document 7 and of the order, inside
		// the May range used by narudzbePoPutniku.
		dan = g + "-05-10";
		cisti();
		sklaid = id("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA,MJESTO) VALUES (?,288,'H8 apoteka 2','V','Banja Luka')", p);
		komtid = id("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,PDV) VALUES (?,2881,'H8 kupac','D')", p);
		poslovnaid = id("INSERT INTO poslovna (KOMTID,SIFRA,NAZIV) VALUES (?,1,'H8 prodavnica')", komtid);
		// The 17 % rate gives the order's VAT: (30 − 3) × 0.17 = 4.59.
		int por = id("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('H88','PDV H88',17)");
		nomenid = id("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID,OPISN) VALUES (?,2881,'H8 vakcina','kom',?,8)", p, por);
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,5,10)", sklaid, g, nomenid);
		kupacid = id("INSERT INTO kupac (SIFRAP,SIFRA,NAZIV,ADRESA,JMB) VALUES (?,2881,'Ana Anić','Ulica 5','123')", p);
		// The §§ placeholders are filled at print time with the amount, the customer's name and
		// the warehouse's MJESTO.
		sql("INSERT INTO obrazac (SIFRA,NAZIV,OPIS) VALUES (2881,'H8 molba','Molim §§Iznos§§ KM za §§Kupac ime i prezime§§, §§Skladiste mjesto§§')");
		sql("INSERT INTO putnik (SIFRA,NAZIV) VALUES (81,'H8 putnik')");
		sql("INSERT INTO vozila (SIFRA,NAZIV,BROJ) VALUES (2881,'H8 kombi','A11-B-111')");
		// INSERT IGNORE keeps existing kinds; only rows inserted here carry NAZIV1 'h88', so cisti
		// deletes just those.
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('UL','Ulaz','h88','U',1),('IZ','Izlaz','h88','I',1)");
		// Incoming document 1 puts 10 pieces at 5.00 into the warehouse.
		int ul = id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID) VALUES (?,?,'UL',1,?,?)", sklaid, g, g + "-01-05", komtid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,NABCEN,IZND,MALCEN,IZNMALD) VALUES (?,1,?,10,5,50,10,100)", ul, nomenid);
		// Outgoing document 7 with serial V-1 is the document the cold-chain tests look up and
		// print.
		int iz = id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID,POSLOVNAID) VALUES (?,?,'IZ',7,?,?,?)", sklaid, g, dan, komtid,
				poslovnaid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD,SERIJA) VALUES (?,1,?,2,10,20,'V-1')", iz, nomenid);
		// DOK 0 marks the order as unposted; posting sets it to the new document number.
		narudzbaid = id("INSERT INTO porudzbenica (GODINA,MAGACINID,DOK,BROJ,DATUM,KUPACID,POSLOVNAID,PUTNIKID,VALUTA,TIP,X1,NAPOMENA) "
				+ "VALUES (?,?,0,0,?,?,?,81,15,1,'','H8 narudzba')", g, sklaid, dan, komtid, poslovnaid);
		// 3 pieces at 10.00 with RABAT 10 make 30.00 gross and 3.00 discount.
		sql("INSERT INTO porudzbenicastavka (PORUDZBENICAID,ARTIKALID,RB,KOLICINA,CENA,RABAT,FIXRABAT,ARABAT) VALUES (?,?,1,3,10,10,0,0)",
				narudzbaid, nomenid);
	}

	@AfterAll
	static void cisti() {
		// Child rows are deleted before their parents; PREDRACID 202881 is 2881 + 200000, the key
		// the shipment screen writes.
		for (String s : new String[] {
				"DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=288))",
				"DELETE FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=288)",
				"DELETE FROM posiljka2 WHERE PREDRACID=202881", "DELETE FROM zalbe WHERE SIFRA=2881", "DELETE FROM reklamacije WHERE SIFRA=2881",
				"DELETE FROM vlbijeletenike WHERE IMEPREZIME='Ivo Ivić'",
				"DELETE FROM zapisnikrek WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=288)",
				"DELETE FROM hladni_lanac WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=288)",
				"DELETE FROM porudzbenicastavka WHERE PORUDZBENICAID IN (SELECT ID FROM porudzbenica WHERE PUTNIKID=81)",
				"DELETE FROM porudzbenica WHERE PUTNIKID=81",
				"DELETE FROM cenovnik WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=288)",
				"DELETE FROM realizovaniobrazacmolba WHERE SIFRAUGOVORA=2881",
				"DELETE FROM molbe_kupaca WHERE KUPACID IN (SELECT ID FROM kupac WHERE SIFRA=2881)",
				"DELETE FROM poslovna WHERE KOMTID IN (SELECT ID FROM komt WHERE SIFRA=2881)", "DELETE FROM skla WHERE SIFRA=288",
				"DELETE FROM komt WHERE SIFRA=2881", "DELETE FROM nomen WHERE SIFRA=2881", "DELETE FROM porez WHERE SIFRA='H88'",
				"DELETE FROM kupac WHERE SIFRA=2881", "DELETE FROM obrazac WHERE SIFRA=2881", "DELETE FROM putnik WHERE SIFRA=81",
				"DELETE FROM vozila WHERE SIFRA=2881", "DELETE FROM vrsta WHERE NAZIV1='h88'" })
			DataDoCode.izvrsiKod(s, List.of());
	}

	@Test
	void molbaKupca() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.molbe_Evidencija");
		polja(f, "txtKupac", "2881", "txtBrojMolbe", "1", "txtSkladiste", "288", "txtIznos", "150", "txtDatumUpisa", "10.05." + g,
				"txtObrazac", "2881");
		naziv(f, "txtKupac", "txtSkladiste", "txtObrazac");
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM molbe_kupaca WHERE KUPACID=?", kupacid);
		assertEquals(2881, r.getIntAtCol("MOLBA"));
		assertEquals(sklaid, r.getIntAtCol("SKLAID"));
		assertEquals(150.0, r.getDoubleAtCol("IZNOS"), 0.001);
		// printing fills the request's form with the customer's and the shop's data
		polja(f, "txtKupac", "2881", "txtBrojMolbe", "1", "txtSkladiste", "288", "txtIznos", "150", "txtDatumUpisa", "10.05." + g,
				"txtObrazac", "2881");
		pritisni(f, "Štampa");
		// The amount 150 is printed as 150.0 and the place is the warehouse's MJESTO.
		assertEquals("Molim 150.0 KM za Ana Anić, Banja Luka",
				redovi("SELECT OPIS FROM realizovaniobrazacmolba WHERE PROMETID=?", r.getIntAtCol("ID")).getStringAtCol(0, 0));
	}

	/** Customer 2881's request 5 shown, then customer 2882 typed and Brisanje: 2882's request 5 goes, 2881's stays. */
	@Test
	void brisanjeMolbeKucanogKupca() throws Exception {
		int drugi = id("INSERT INTO kupac (SIFRAP,SIFRA,NAZIV) VALUES (?,2882,'Iva Ivić')", p);
		// Both customers get a request numbered 5, so the deletion test can tell whose row went.
		sql("INSERT INTO molbe_kupaca (KUPACID,SIFRA,MOLBA,SKLAID,IZNOS,DATUM) VALUES (?,5,2881,?,10,?),(?,5,2881,?,20,?)", kupacid, sklaid, dan,
				drugi, sklaid, dan);
		try {
			JInternalFrame f = otvori(robno(), "registar.molbe_Evidencija");
			polja(f, "txtKupac", "2881");
			provjeri(f, "txtBrojMolbe");
			// Loads customer 2881's request 5 into the screen.
			nadjiPo(f, "txtBrojMolbe", "5", "txtSkladiste");
			polja(f, "txtKupac", "2882");
			pritisni(f, "Brisanje");
			zatvori(f);
			assertEquals(1, broj("SELECT COUNT(*) FROM molbe_kupaca WHERE SIFRA=5 AND KUPACID=?", kupacid));
			assertEquals(0, broj("SELECT COUNT(*) FROM molbe_kupaca WHERE SIFRA=5 AND KUPACID=?", drugi));
		} finally {
			// Cleans up whether the assertions pass or not, including the second customer.
			sql("DELETE FROM molbe_kupaca WHERE SIFRA=5 AND KUPACID IN (SELECT ID FROM kupac WHERE SIFRA IN (2881,2882))");
			sql("DELETE FROM kupac WHERE SIFRA=2882");
		}
	}

	@Test
	void molbaBezIznosaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.molbe_Evidencija");
		polja(f, "txtKupac", "2881", "txtBrojMolbe", "2", "txtSkladiste", "288", "txtDatumUpisa", "10.05." + g, "txtObrazac", "2881");
		naziv(f, "txtKupac", "txtSkladiste", "txtObrazac");
		assertEquals(List.of("Iznos je neophodno unijeti."), pritisni(f, "Upis"));
	}

	@Test
	void hladniLanac() throws Exception {
		sql("INSERT INTO hladni_lanac (SIFRA,SKLAID,VRPROM,DOKUMENT,VOZAC,VOZILO) VALUES (41,?,'IZ',7,0,2881)", sklaid);
		JInternalFrame f = otvori(robno(), "evidencija.hladnog.lanca");
		// the focus the screen gives its document number at opening settles first
		Thread.sleep(500);
		// An empty task is run through radi before the fields are typed.
		radi(() -> { });
		polja(f, "txtSifras", "288", "txtVrprom", "IZ", "txtDok", "7");
		naziv(f, "txtSifras", "txtVrprom");
		nadjiPo(f, "txtDok", "7", "txtDatum");
		// The loaded record shows the inserted order code 41 and vehicle 2881.
		assertEquals("41", tekst(f, "txtNalog"));
		assertEquals("2881", tekst(f, "txtVozilo"));
		pritisni(f, "Štampa");
		String s = pregled();
		// The preview must show the order, vehicle code, article, quantity 2.0, unit and customer
		// of document 7.
		assertTrue(s.contains("|41|2881|H8 vakcina|2.0|kom|H8 kupac|"), s);
		assertTrue(s.contains("|A11-B-111|7|V-1|"), s);
	}

	@Test
	void hladniLanacSeIzMenijaNeUpisuje() throws Exception {
		JInternalFrame f = otvori(robno(), "evidencija.hladnog.lanca");
		polja(f, "txtSifras", "288", "txtVrprom", "IZ", "txtDok", "7", "txtNalog", "42");
		naziv(f, "txtSifras", "txtVrprom");
		// (opened on warehouse 1, which the focus reaching the document number may report first)
		assertTrue(pritisni(f, "Upis").contains("Upis je dozvoljen samo sa pakovanja!"));
		// The rejected entry leaves no row with code 42.
		assertEquals(0, broj("SELECT COUNT(*) FROM hladni_lanac WHERE SIFRA=42"));
	}

	@Test
	void narudzbePoPutniku() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.narudzbe_putnik");
		polja(f, "txtSifras", "288", "txtPutnik", "81", "txtDatumOd", "01.05." + g, "txtDatumDo", "31.05." + g);
		naziv(f, "txtSifras", "txtPutnik");
		// Pregled must run without any message.
		assertEquals(List.of(), pritisni(f, "Pregled"));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(1, m.getRowCount());
		assertEquals(2881, m.getIntAtCol(0, "KOMITENT"));
		// 3 × 10.00 = 30.00, the amount before discount.
		assertEquals(30.0, m.getDoubleAtCol(0, "IZNOS"), 0.001);
		// posting the order: a goods issue at the price list's 10.00 less the order's 10 %
		com.pellevex.basetools.Application a = robno();
		// The open frames are recorded before Knjiženje is clicked, so the posting screen is found
		// as the one frame that was not there before.
		JInternalFrame k = naEdt(() -> {
			List<JInternalFrame> prije = List.of(a.getDesktop().getAllFrames());
			dugme(f, "Knjiženje").doClick();
			for (JInternalFrame x : a.getDesktop().getAllFrames())
				if (!prije.contains(x))
					return x;
			return null;
		});
		// The value date 26.05 is the document date 11.05 plus the order's 15 days of VALUTA.
		polja(k, "txtMalpromBrDok", "55", "txtMalpromDatumDok", "11.05." + g, "txtMalpromDatumDokR", "11.05." + g, "txtMalpromDatVal",
				"26.05." + g);
		assertEquals(List.of("Knjiženje je završeno !"), pritisni(k, "Knjiženje"));
		CursorTableModel r = redovi("SELECT P.KOMTID,P.POSLOVNAID,PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID "
				+ "WHERE P.SKLAID=? AND P.VRPROM='IZ' AND P.DOK=55", sklaid);
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		assertEquals(poslovnaid, r.getIntAtCol("POSLOVNAID"));
		// 3 × 10.00 = 30.00 with discount 3.00, and VAT 27.00 × 17 % = 4.59.
		iznosi(r, "KOL", 3, "MALCEN", 10, "IZNMALD", 30, "IZNOSRAB", 3, "IZPDV", 4.59);
		// The order now carries the posted document number 55.
		assertEquals(55, broj("SELECT DOK FROM porudzbenica WHERE ID=?", narudzbaid));
	}

	@Test
	void narudzbeSObrnutimDatumimaSeOdbijaju() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.narudzbe_putnik");
		polja(f, "txtSifras", "288", "txtDatumOd", "31.05." + g, "txtDatumDo", "01.05." + g);
		naziv(f, "txtSifras");
		assertEquals(List.of("Početni datum mora biti manji od krajnjeg datuma."), pritisni(f, "Pregled"));
	}

	@Test
	void posiljka() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.posiljka2");
		// Messages from typing and from Upis are gathered into one list, which must stay empty.
		List<String> poruke = kucaj(f, "txtSifrak", "2881", "txtNaziv", "H8 kupac");
		polja(f, "txtAdresa", "Trg 1", "txtKucniBroj", "1a", "txtMesto", "Banja Luka", "txtKontaktTelefon", "+387651234567", "txtIBP", "2881",
				"txtBrojPaketa", "2", "txtTezina", "3.5", "txtVrednost", "100", "txtValuta", "BAM", "txtVrijemeDostaveOd",
				"11.05." + g + " u 08:00:00", "txtVrijemeDostaveDo", "11.05." + g + " u 16:00:00");
		poruke.addAll(pritisni(f, "Upis"));
		assertEquals(List.of(), poruke);
		// The shipment row's key is the customer code plus 200000.
		CursorTableModel r = redovi("SELECT * FROM posiljka2 WHERE PREDRACID=?", 2881 + 200000);
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		assertEquals("Trg 1|1a|Banja Luka|+387651234567", r.getStringAtCol("ADRESA") + "|" + r.getStringAtCol("KUCNI_BROJ") + "|"
				+ r.getStringAtCol("MESTO") + "|" + r.getStringAtCol("KONTAKT_TELEFON"));
		iznosi(r, "BRPAK", 2, "TEZINA", 3.5, "VREDNOST", 100);
	}

	@Test
	void posiljkaSKratkimTelefonomSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.posiljka2");
		polja(f, "txtSifrak", "2881", "txtNaziv", "H8 kupac", "txtAdresa", "Trg 1", "txtKucniBroj", "1a", "txtMesto", "Banja Luka",
				"txtKontaktTelefon", "065123");
		// "065123" has 6 characters, under the minimum of 13.
		assertEquals(List.of("Kontakt telefon mora sadržati između 13 i 20 karaktera!"), pritisni(f, "Upis"));
		assertEquals(0, broj("SELECT COUNT(*) FROM posiljka2 WHERE PREDRACID=?", 2881 + 200000));
	}

	@Test
	void zapisnikOReklamacijiTriomax() throws Exception {
		sql("INSERT INTO zalbe (SIFRA,NAZIV) VALUES (2881,'Ne radi')");
		sql("INSERT INTO reklamacije (SIFRA,NAZIV) VALUES (2881,'Prihvaćeno')");
		JInternalFrame f = otvori(robno(), "registar.reklamacijetriomax");
		// An empty txtVlasnik1 makes the screen store the owner under a code of its own, read back
		// below through VLASNIKBT.
		List<String> poruke = kucaj(f, "txtSkladiste", "288", "txtDokument", "5", "txtVlasnik1", "", "txtNaziv", "Ivo Ivić", "txtAdresa",
				"Ulica 9", "txtTelefon", "066111", "txtKomitent", "2881", "txtArtikal", "2881", "txtDatumRacuna", "01.05." + g,
				"txtDatumReklamacije", "12.05." + g, "txtSerijskiBroj", "SN-2881", "txtZahtjevOpis", "Kompletan", "txtReklamacijaKupac", "2881",
				"txtReklamacijaProdavac", "2881");
		poruke.addAll(pritisni(f, "Upis"));
		assertEquals(List.of(), poruke);
		CursorTableModel r = redovi("SELECT * FROM zapisnikrek WHERE SKLAID=? AND DOK=5", sklaid);
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		assertEquals(nomenid, r.getIntAtCol("NOMENID"));
		// SIFRAZALBE and SIFRAREKLAM hold the codes 2881 typed for the customer's and the seller's
		// complaint.
		assertEquals("Ivo Ivić|SN-2881|2881|2881", r.getStringAtCol("IMEPREZIME") + "|" + r.getStringAtCol("SERIJSKIBROJ") + "|"
				+ r.getIntAtCol("SIFRAZALBE") + "|" + r.getIntAtCol("SIFRAREKLAM"));
		// the owner is kept in the owners' register under the code the screen gave
		assertEquals("Ulica 9", redovi("SELECT ADRESA FROM vlbijeletenike WHERE SIFRA=? AND SIFRAP=?", r.getIntAtCol("VLASNIKBT"), p)
				.getStringAtCol(0, 0));
	}

	@Test
	void reklamacijaPrijeRacunaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.reklamacijetriomax");
		List<String> poruke = kucaj(f, "txtSkladiste", "288", "txtDokument", "6", "txtVlasnik1", "", "txtNaziv", "Ivo Ivić", "txtAdresa",
				"Ulica 9", "txtTelefon", "066111", "txtKomitent", "2881", "txtArtikal", "2881", "txtDatumRacuna", "12.05." + g,
				"txtDatumReklamacije", "01.05." + g);
		poruke.addAll(pritisni(f, "Upis"));
		assertTrue(poruke.contains("Datum reklamacije ne može biti manj od datuma računa."), poruke.toString());
		// The refusal writes no row for document 6.
		assertEquals(0, broj("SELECT COUNT(*) FROM zapisnikrek WHERE SKLAID=? AND DOK=6", sklaid));
	}
}
