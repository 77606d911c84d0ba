/*
 * Checks that print buttons produce a report, driven by one CSV row per button. podaci combines
 * the test data of three other classes and adds a transfer, a subsidised farmer's sale and a
 * supplier discount. brisi removes those additions, then calls the other classes' cleanups in
 * reverse order. For each row, stampa turns on the listed options and opens the screen. It fills
 * the fields, presses the button and any follow-up buttons, then requires no messages and every
 * listed text in the viewer. In finally it restores the version and sets each option back to 0.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Print buttons whose designs are plain ones: each screen opened by its command, given the test data
 * of {@link RobnoPrometIzvjestajiTest} (warehouse 994: receipt Z9 1 of A1 and A2, sale Z8 2, packaging
 * 9941 out 3), of {@link RobnoExportTest} (warehouse 982: the IZ sale 982 of 5 x 9982 for 17.5) and of
 * {@link RobnoIzvjestajiDodatnoTest} (warehouse 283: the log receipt UL 9), its button pressed and the
 * report printed to the viewer.
 */
class RobnoDizajniATest extends RobnoTestBase {

	@BeforeAll
	static void podaci() throws Exception {
		// Each class's podaci inserts only its own rows, so their order only matters for the rows
		// below that read them.
		RobnoPrometIzvjestajiTest.podaci();
		RobnoExportTest.podaci();
		// the manufacturer the esensa screen is made for
		sql("UPDATE nomen SET SIFRAPRID=5119 WHERE SIFRA=?", RobnoExportTest.ART);
		RobnoIzvjestajiDodatnoTest.podaci();
		// the transfer out PI 13 of 2 logs from warehouse 283 to 284; the supplier's 5 % discount at 30 days from the producer
		int pi = RobnoIzvjestajiDodatnoTest.id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,PRSID) VALUES (?,?,'PI',13,?,(SELECT ID FROM skla WHERE SIFRA=284))",
				RobnoIzvjestajiDodatnoTest.sklaid, RobnoIzvjestajiDodatnoTest.g, RobnoIzvjestajiDodatnoTest.dan);
		// Two logs at 10 each give the line amount 20.
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD) VALUES (?,1,?,2,10,20)", pi, RobnoIzvjestajiDodatnoTest.nomenid);
		// The same customer is used both as supplier and as producer in the discount row below.
		int komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT);
		// a farmer with 100 l of subsidised diesel, who took it for 50 in warehouse 283
		int regres = RobnoIzvjestajiDodatnoTest.id("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,IDENTBROJ,OPIS5) VALUES (?,70001,'Regres test','BPG-70001','100')",
				RobnoIzvjestajiDodatnoTest.p);
		// The farmer's IZ 14 in warehouse 283 with 50 as AVANS, which the Regres rows look for by
		// the farmer's number and name.
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID,AVANS) VALUES (?,?,'IZ',14,?,?,50)", RobnoIzvjestajiDodatnoTest.sklaid,
				RobnoIzvjestajiDodatnoTest.g, RobnoIzvjestajiDodatnoTest.dan, regres);
		sql("INSERT INTO dob_rabat_proizvodjac (DOBAVLJAC,KOMTID,BROJDANA,PROCENAT) VALUES (?,?,30,5)", komtid, komtid);
	}

	@AfterAll
	static void brisi() {
		// The farmer's documents go before the farmer, and the discount row before the cleanups
		// that remove its customer.
		sql("DELETE FROM promet WHERE KOMTID IN (SELECT ID FROM komt WHERE SIFRA=70001)");
		sql("DELETE FROM komt WHERE SIFRA=70001");
		sql("DELETE FROM dob_rabat_proizvodjac WHERE KOMTID IN (SELECT ID FROM komt WHERE SIFRA=?)", RobnoIzvjestajiTest.KOMT);
		RobnoIzvjestajiDodatnoTest.cisti();
		RobnoExportTest.cisti();
		RobnoPrometIzvjestajiTest.brisi();
	}

	/**
	 * command; button; the options it needs on (Opcija's name=value, verzija=the program's version; IZBOR: the one-piece choice it
	 * asks is confirmed); fields (field=value) over warehouse 994, kind Z8 and the year; fields whose
	 * names are looked up; texts (separated by &) the printed report shows.
	 */
	@ParameterizedTest(name = "{0} {1}")
	@CsvSource(delimiter = ';', value = {
			"deklaracije.dekl_opis; Štampa 8x3; ; txtOpis1=Med livadski,txtOpis2=450 g,txtBrojOd=1,txtBroj=2; ; |Med livadski|450 g|",
			"export.podataka_esensa; Pregled podataka-Prodaja; ; txtSkladiste=982,txtDatumOd=01.12.2026,txtDatumDo=31.12.2026; txtSkladiste; "
					+ "|9982|Artikal export|&|17.5|&|Apoteka export|",
			"izv.prom_ambalaže; Totali po kol.UL i kol.IZ; ; ; ; |9941|Paleta test|",
			"servis.fiskalni_totali; Totali po dokumentima; ; ; ; |Kupac test|&|Z8|",
			"servis.fiskalni_totali; Totali po fiskalnim računima; ; ; ; |Kupac test|&|Z8|",
			"izv.kalkulacije; Proizvođačka kalkulacija; ; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|&|Artikal 9942|",
			"izv.kalkulacije; Otkupni blok; ; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Otkupni blok-marketi; ; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Predatnica G.P.; ; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Prijemnica; ; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Prijemnica; ICM=1; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Prijemnica; DODATAKPOPREDUZECU=1162; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Prijemnica (grupa); ; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Finansijske razlike; ; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9942|Artikal 9942|",
			"izv.kalkulacije; Cijene VP-MP; DODATAKPOPREDUZECU=890; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Popis za nivelaciju; DODATAKPOPREDUZECU=890; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Kataloški broj; DODATAKPOPREDUZECU=1161 IZBOR; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Maloprodajna kalkulacija PU; KRUSIK_KASA=1; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Maloprodajna kalkulacija akciza; DODATAKPOPREDUZECU=462; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Maloprodajna kalkulacija; DODATAKPOPREDUZECU=477; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Maloprodajna kalkulacija; DODATAKPOPREDUZECU=1320; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Veleprodajna kalkulacija; DODATAKPOPREDUZECU=1320; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Deklaracije; DODATAKPOPREDUZECU=1320 IZBOR; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |Artikal 9941|&|Kupac test|",
			"izv.kalkulacije; Deklaracije; DODATAKPOPREDUZECU=1350; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Pregled dokumenta(Prenos); DODATAKPOPREDUZECU=335; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Prijemnica(Prenos); DODATAKPOPREDUZECU=335; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Predajnica gotovih proizvoda; DODATAKPOPREDUZECU=9; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |Artikal 9941|kom|",
			"izv.kalkulacije; Prijemnica za veličine; VELICINE=1; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Maloprodajna kalkulacija(Prenosnica); TRIGEMA=2012; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Veleprodajna kalkulacija(Prenosnica); TRIGEMA=2012; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Prijemni-evidencioni list; TRIGEMA=2012; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Prijemnica (lokacija); TRIGEMA=2012; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Veleprodajna kalkulacija devize; CARINA_DEVIZE=1; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Veleprodajna prenosnica; KRUSIK_KASA=1; txtSifras=284,txtSifrasNatpis=H8 centralno,txtVrprom=PU,txtVrpromNatpis=Prenos ulaz,txtDok=13,txtPrs=283,txtPrsNatpis=H8 apoteka; ; |2831|H8 trupac|",
			"izv.kalkulacije; Rekapitulacija Kalkulacije; KATEGORIJE_ZA_KOMITENTE=1 ICM=1; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Kupac test|30|",
			"izv.kalkulacije; Maloprodajna kalkulacija; ; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|&.GOD|",
			"izv.kalkulacije; Cene; ; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Veleprodajna kalkulacija carina; CARINA_DEVIZE=1; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|&.GOD|",
			"izv.kalkulacije; Veleprodajna kalkulacija dolari; CARINA_DEVIZE=1; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|&.GOD|",
			"izv.kalkulacije; Nivelacija-kalkulacija; DODATAKPOPREDUZECU=945; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Nivelacija-kalkulacija; DODATAKPOPREDUZECU=1320; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Cene Male katbroj; DODATAKPOPREDUZECU=1320 IZBOR; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Maloprodajna kalkulacija ugostitelji; verzija=B; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.kalkulacije; Veleprodajna kalkulacija devize; verzija=M CARINA_DEVIZE=1; txtVrprom=Z9,txtVrpromNatpis=Test Z9,txtDok=1; ; |9941|Artikal 9941|",
			"izv.excceldragstes; IKUL>Štampa; ; txtSifras=283; ; |07.04.GOD|",
			"izv.excceldragstes; PR 1>Štampa; ; txtSifras=283; ; |H8 trupac|&|H8 kupac|",
			"izv.excceldragstes; Ministarstvo>Štampa; ; txtSifras=283; ; |H8 trupac|",
			"izv.excceldragstes; Regres>Štampa; ; txtSifras=283; ; |BPG-70001|&|Regres test|",
			"izv.excceldragstes; Regres mjesec>Štampa; ; txtSifras=283; ; |BPG-70001|&|Regres test|",
			"izv.excceldragstes; Regres mjesec TOTAL>Štampa; ; txtSifras=283; ; |BPG-70001|&|Regres test|",
			"izv.excceldragstes; Regres mjesec TOTAL svi>Štampa; ; txtSifras=283; ; |BPG-70001|&|Regres test|",
			"trupci.trupci_kalkulacija_; Prijemni list; ; txtSifras=283,txtVrprom=UL,txtDok=9; txtSifras txtVrprom; |2831|H8 trupac|m3|&|77|4.0|35.0|",
			"trupci.trupci_kalkulacija_; Prijemni list + Dir. kalk.; ; txtSifras=283,txtVrprom=UL,txtDok=9; txtSifras txtVrprom; |1|2831|H8 trupac|m3|1.5|",
			"trupci.trupci_kalkulacija_; Otpremni list; ; txtSifras=283,txtVrprom=UL,txtDok=9; txtSifras txtVrprom; |2831|H8 trupac|m3|",
			"trupci.trupci_kalkulacija_; Pregled dokumenta; ; txtSifras=283,txtVrprom=UL,txtDok=9; txtSifras txtVrprom; |2831|H8 trupac|m3|" })
	void stampa(String aKomanda, String aDugme, String aOpcije, String aPolja, String aNazivi, String aTekstovi) throws Exception {
		// The caption before the first > is pressed first, and the rest in turn after it, so
		// "Regres>Štampa" gives the buttons Regres and then Štampa.
		String[] dugmad = aDugme.split(">");
		aDugme = dugmad[0];
		// An empty CSV column arrives as null, giving no options; "DODATAKPOPREDUZECU=1320 IZBOR"
		// gives two entries.
		List<String> opcije = aOpcije == null ? List.of() : List.of(aOpcije.split(" "));
		// Kept so finally can put the version back for the following rows.
		String verzija = com.pellevex.basetools.db.Opcije.verzija;
		try {
			for (String o : opcije)
				if (o.startsWith("verzija="))
					// the program's version (country), read from opcije at the start
					com.pellevex.basetools.db.Opcije.verzija = o.substring(8);
				else if (o.contains("="))
					opcija(sifraOpcije(o), Integer.parseInt(o.split("=")[1]));
			JInternalFrame f = otvori(robno(), aKomanda);
			// Splitting on both = and , gives alternating names and values:
			// "txtVrprom=Z9,txtDok=1" becomes txtVrprom, Z9, txtDok, 1.
			String[] polja = aPolja == null ? new String[0] : aPolja.split("[=,]");
			List<String> poruke = new java.util.ArrayList<>();
			// Rows without name lookups and without a choice go through
			// RobnoIzvjestajiDodatnoATest.pokreni, whose messages are kept.
			if (aNazivi == null && !opcije.contains("IZBOR"))
				poruke = RobnoIzvjestajiDodatnoATest.pokreni(f, aDugme, polja);
			else {
				// Choice rows without lookups get warehouse 994 here, before their own fields are
				// set and can override it.
				if (aNazivi == null)
					polja(f, "txtSifras", "994", "txtSifrasNatpis", "Skladiste test");
				polja(f, polja);
				if (aNazivi != null)
					naziv(f, aNazivi.split(" "));
				// The button is found by its caption inside the frame's content.
				AbstractButton b = RobnoIzvjestajiDodatnoATest.dugmeNatpis(f.getContentPane(), aDugme);
				if (opcije.contains("IZBOR"))
					// the choice it asks (one piece or repeated by quantity) confirmed with its first
					RobnoDeklaracijeTest.sIzborom(b::doClick);
				else
					poruke = radi(b::doClick);
			}
			// Copied into an ArrayList so addAll below works whatever list the earlier step
			// returned.
			poruke = new java.util.ArrayList<>(poruke);
			// a list's export button, then Štampa prints the list it made
			for (int i = 1; i < dugmad.length; i++)
				poruke.addAll(radi(RobnoIzvjestajiDodatnoATest.dugmeNatpis(f.getContentPane(), dugmad[i])::doClick));
			assertEquals(List.of(), poruke);
			String s = pregled();
			zatvori(f);
			// GOD becomes the year and & separates the texts, so "|07.04.GOD|" is searched with
			// the year in place of GOD.
			for (String t : aTekstovi.replace("GOD", "" + RobnoIzvjestajiTest.g).split("&"))
				assertTrue(s != null && s.contains(t), s);
		} finally {
			// Restored in finally, so a failing row leaves neither the version nor any option
			// changed for the rows after it.
			com.pellevex.basetools.db.Opcije.verzija = verzija;
			for (String o : opcije)
				if (o.contains("=") && !o.startsWith("verzija="))
					opcija(sifraOpcije(o), 0);
		}
	}

	/** The code of the option named before = (a constant of Opcija). */
	static int sifraOpcije(String aOpcija) throws Exception {
		// Reads the public static int field of Opcija named before =, so "ICM=1" yields
		// Opcija.ICM; a name Opcija lacks throws NoSuchFieldException and fails the row.
		return com.pellevex.basetools.db.Opcija.class.getField(aOpcija.split("=")[0]).getInt(null);
	}
}
