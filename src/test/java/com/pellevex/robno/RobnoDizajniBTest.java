package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.robno.db.Procedure;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Print buttons of Robno's stock, till and log reports whose designs were added: each pressed over
 * the documents of {@link RobnoIzvjestajiDodatnoATest} (warehouse 994: 6 x A1 9941 at 12.5, 5 x
 * A2 9942 at 12 in stock, A1 marked for the promotion; the control of turnover run with the IZ sale of
 * 2 x A1 counted leaves 4 of A1, 3 of them reserved) or of {@link RobnoIzvjestajiDodatnoTest}
 * (warehouse 283: the sale GR 7 of 2 x 2831 on 07.04. paid 11.7 in cash, the log 77 taken in at
 * 1.5 m3), with a service sold for 30 on Z8 4 in 994, and printed to the viewer.
 */
class RobnoDizajniBTest extends RobnoTestBase {

	@BeforeAll
	static void podaci() throws Exception {
		RobnoIzvjestajiDodatnoATest.podaci();
		RobnoIzvjestajiDodatnoTest.podaci();
		sql("UPDATE nomen SET OZNAKCIZA='D' WHERE ID=?", RobnoIzvjestajiTest.n1);
		// the till receipt GR 7 paid in cash
		int gr = broj("SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='GR' AND DOK=7", RobnoIzvjestajiDodatnoTest.sklaid);
		sql("INSERT INTO nacin_placanja (PROMETID,SKLAID,G_R,GOTOVINA) SELECT ID,SKLAID,G_R,11.7 FROM promet WHERE ID=?", gr);
		// a reservation RZ of 3 x A1, booked into stock (lager.KOLREZ) by Servis - Kontrola prometa
		sql("INSERT INTO predrac (SKLAID,GODINA,VRPROM,DOK,DPO) VALUES (?,?,'RZ',1,CURDATE())", RobnoIzvjestajiTest.sklaid, RobnoIzvjestajiTest.g);
		sql("INSERT INTO predracs (PREDRACID,RBR,NOMENID,KOL) VALUES (LAST_INSERT_ID(),1,?,3)", RobnoIzvjestajiTest.n1);
		RobnoIzvjestajiDodatnoATest.kontrolaPrometa();
		// a service sold for 30 on Z8 4 (the books of services)
		int por = broj("SELECT ID FROM porez WHERE SIFRA='99T'");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,PROIZVOD,POREZID) VALUES (?,9943,'Usluga test','kom','U',?)", Procedure.sifra_preduzeca, por);
		RobnoIzvjestajiTest.dokument(RobnoIzvjestajiTest.IZLAZ, 4, "-03-06", broj("SELECT ID FROM komt WHERE SIFRA=9941"),
				new double[][] { { broj("SELECT ID FROM nomen WHERE SIFRA=9943"), 1, 0, 30 } }, por);
	}

	@AfterAll
	static void brisi() throws Exception {
		sql("DELETE FROM predracs WHERE PREDRACID IN (SELECT ID FROM predrac WHERE SKLAID=? AND VRPROM='RZ')", RobnoIzvjestajiTest.sklaid);
		sql("DELETE FROM predrac WHERE SKLAID=? AND VRPROM='RZ'", RobnoIzvjestajiTest.sklaid);
		RobnoIzvjestajiDodatnoATest.kontrolaPrometa();
		sql("DELETE FROM nacin_placanja WHERE SKLAID=?", RobnoIzvjestajiDodatnoTest.sklaid);
		RobnoIzvjestajiDodatnoTest.cisti();
		RobnoIzvjestajiDodatnoATest.brisi();
		sql("DELETE FROM nomen WHERE SIFRA=9943");
	}

	/**
	 * the condition the button shows under (empty: none; Dn: the company's addition n; On: option n
	 * on; R: the robnomat build; K: the till reports of addition 6 described 10000; else the version
	 * Opcije.verzija); command; button; a text the printed report shows; further fields
	 * (field=value; GOD: the year) over those RobnoIzvjestajiDodatnoATest.pokreni fills (warehouse
	 * 994, kind Z8, the year).
	 */
	@ParameterizedTest(name = "{1} {2}")
	@CsvSource(delimiter = ';', value = {
			"; izv.lager; Stanje lagera-rezervacija; |1.0|3.0|; ",
			"; izv.lager; Rezervacija; |3.0|; ",
			"D715; izv.lager; Stanje lagera; |60.0|; ",
			"D9; izv.lager; Stanje lagera po kat i fab broju; |4.0|3.0|12.5|50.0|; ",
			"D356; izv.lager; Stanje lagera Akcija; |Artikal 9941|; ",
			"D456; izv.lager; Cjenovnik; |Artikal 9942|; ",
			"; izv.lager_cjenovnik; Popis 2 kolone - količina; |Artikal 9941|; ",
			"D512; izv.lager_grupa; Artikli; |0.25|; txtSifraSkla=994",
			"D512; izv.lager_grupa; Lager 1,2,3; |4.0|3.0|1.0|; txtSifraSkla=994",
			"D512; izv.lager_grupa; Lager Min,Max; |8.0|; txtSifraSkla=994",
			"D512; izv.lager_grupa; Lager težine; |4.0|0.25|; txtSifraSkla=994",
			"D512; izv.lager_grupa; Neprodavani artikli; |Artikal 9942|; txtSifraSkla=994",
			"D512; izv.lager_grupa; Stanje lagera rez/rasp; |4.0|3.0|1.0|12.5|12.5|; txtSifraSkla=994",
			"; trupci.trupci_prome_kartica; Totali po kolobroju; |77|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtVrprom=,txtVrpromNatpis=,txtBarOd=2831,txtBarDo=2831,txtKolobroj=77",
			"B; izv.total_dok; Trgovačka knjiga VP; |50.0|; ",
			"B; izv.total_dok; Trgovačka knjiga VP donos; |50.0|; ",
			"B; izv.total_dok; Trgovačka knjiga VP donos - Rabat; |50.0|; ",
			"B; izv.total_dok; Trgovačka knjiga MP donos; |50.0|; ",
			"B; izv.total_dok; Trgovačka knjiga MP donos - Rabat; |50.0|; ",
			"B; izv.total_dok; Knjiga usluga; |30.0|; txtUsluga=U",
			"B; izv.total_dok; Trgovačka knjiga - Kuhinja; |50.0|; ",
			"B; izv.total_dok; Trgovačka knjiga - Kasa; |50.0|; ",
			"B; izv.total_dok; Trgovačka knjiga - Rabat; |50.0|; ",
			"; izv.total_dok; Totali po Prenosnicama; |50.0|; ",
			"S; izv.total_dok; Trgovačka knjiga - KEPU; |50.0|; ",
			"S; izv.total_dok; Trgovačka knjiga - KEPU MP; |50.0|; ",
			"S; izv.total_dok; Trgovačka knjiga - KEP MP; |50.0|; ",
			"S; izv.total_dok; Računi koji nisu u SEF; |9941|; ",
			"S; izv.total_dok; Računi za PDV evidenciju; |50.0|; ",
			"D1172; izv.total_dok; Totali po danu; |50.0|; ",
			"O321; izv.total_dok; Trgovačka knjiga MP(Smjene); |50.0|; ",
			"R; izv.kartica; Promet po artiklima - opis; |50.0|; txtBarOd=9941,txtBarDo=9941",
			"R; izv.kartica; Promet po artiklima - dok; |50.0|; txtBarOd=9941,txtBarDo=9941",
			"O242; izv.kartica; Promet po artiklu(opširno); |50.0|; txtBarOd=9941,txtBarDo=9941",
			"O352; izv.lager_brend; Stanje lagera; |4.0|3.0|10.0|12.5|50.0|; ",
			"D1362; izv.lager_grupa; Trebovanje po grupi i podgrupi-svi artikli; |9941|; ",
			"K; kasa.kasa_štampa; Dnevni (Način plaćanja); |GR|7|11.7|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD",
			"K; kasa.kasa_štampa; Prikaz računa; |2831|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD",
			"K; kasa.kasa_štampa; Promet po komitentima; |9941|; txtGotRac=R",
			"K; kasa.kasa_štampa; Total po korisnicima; |2831|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD",
			"K; kasa.kasa_štampa; Total po korisnicima(način plaćanja); |11.7|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD",
			"K; kasa.kasa_štampa; Totali po dok. i po artiklima; |2831|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD",
			"; kasa.kasa_virmgot_stampa; Promet po artiklima; |2831|2.0|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD",
			"; kasa.kasa_virmgot_stampa; Totali po artiklima; |2831|2.0|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD",
			"; kasa.kasa_virmgot_stampa; Izv. o dnevnom prometu; |2831|2.0|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD",
			"; kasa.kasa_virmgot_stampa; Izv. o mjesečnom prometu; |2831|2.0|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD",
			"; kasa.kasa_virmgot_stampa; Izv. o mjesečnom prometu-kartica; |2831|2.0|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD",
			"; kasa.kasa_virmgot_stampa; Izv. o dnevnom prometu -INTERNI; |2831|2.0|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD",
			"; kasa.kasa_virmgot_stampa; Izv. o mjesečnom prometu -INTERNI; |2831|2.0|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD",
			"; kasa.kasa_virmgot_stampa; Izv. o mjesečnom prometu -INTERNI-kartica; |2831|2.0|; txtSifras=283,txtSifrasNatpis=H8 apoteka,txtDatumOd=07.04.GOD,txtDatumDo=07.04.GOD" })
	void dizajn(String aUslov, String aKomanda, String aDugme, String aTekst, String aPolja) throws Exception {
		String verzija = Opcije.verzija, opis = Opcija.opis(Opcija.DODATAKPOPREDUZECU);
		if (aUslov == null)
			aUslov = "";
		if (aUslov.startsWith("D"))
			RobnoImportTest.dodatak(Integer.parseInt(aUslov.substring(1)));
		else if (aUslov.startsWith("O"))
			opcija(Integer.parseInt(aUslov.substring(1)), 1);
		else if (aUslov.equals("R"))
			Opcije.robnomat = true;
		else if (aUslov.equals("K")) {
			// the till's reports of the company with the addition 6 whose description is 10000
			sql("UPDATE opcijepom SET OPIS='10000' WHERE SIFRA=?", Opcija.DODATAKPOPREDUZECU);
			RobnoImportTest.dodatak(6);
		} else if (!aUslov.isEmpty())
			Opcije.verzija = aUslov;
		try {
			JInternalFrame f = otvori(robno(), aKomanda);
			List<String> poruke = RobnoIzvjestajiDodatnoATest.pokreni(f, aDugme,
					aPolja == null ? new String[0] : aPolja.replace("GOD", "" + RobnoIzvjestajiTest.g).split("[=,]", -1));
			String prikaz = poruke.isEmpty() ? pregled() : "";
			zatvori(f);
			assertEquals(List.of(), poruke);
			assertTrue(prikaz.contains(aTekst), prikaz);
		} finally {
			Opcije.verzija = verzija;
			Opcije.robnomat = false;
			if (aUslov.equals("K"))
				sql("UPDATE opcijepom SET OPIS=? WHERE SIFRA=?", opis, Opcija.DODATAKPOPREDUZECU);
			if (aUslov.startsWith("D") || aUslov.equals("K"))
				RobnoImportTest.dodatak(0);
			else if (aUslov.startsWith("O"))
				opcija(Integer.parseInt(aUslov.substring(1)), 0);
		}
	}
}
