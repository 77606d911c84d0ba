/*
 * Checks report buttons of several Finansije screens over shared postings of customer 501, one
 * parameterized case per button. The setup books these postings with foreign currency, a
 * travelling salesman, a vehicle, an org. unit, a work unit and closing links. Helpers add the
 * rows only some buttons need: statement, sale, utility billing and per-button data. prikaz runs
 * those helpers before opening the screen, then fills the fields and dates, presses the button,
 * and checks the preview for texts that must or must not appear. Options a case sets are reset to
 * 0 afterwards.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.ui.PrijemIzvoda;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Finansije's print buttons whose designs were added, pressed over the postings of customer 501:
 * the invoice of 120 (order 1, with a sale on 6010 carrying org. unit 41, work unit 42 and vehicle
 * 31) and the payment of 20 (order 2, 10.50 EUR at a rate of 2, closed by 30, and closing an order 9
 * that no longer exists), and the supplier's invoice of 50 on 4350 (order 3).
 */
class DizajniBTest extends FinansijeTestBase {

	/**
	 * Runs before each case, clearing and rebuilding every row the shared postings depend on.
	 */
	@BeforeEach
	void podaci() {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		stavka(2, 1, "2026-03-20", "2020", 501, 0, 20);
		sql("DELETE FROM kont WHERE KONTO='4350'");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,'4350','Dobavljači')", p);
		// The supplier's invoice of 50 on 4350 is what the 270-day supplier report expects as
		// |4350|50.0|.
		stavka(3, 1, "2026-03-12", "4350", 501, 0, 50);
		// The payment is 20 in local money and 10.50 EUR at rate 2. The currency check then shows
		// 10.50 × 2 = 21 against 20, i.e. 10.00 EUR expected and a 0.50 difference.
		sql("UPDATE nal SET VAL=2, VALUTA_NAZIV='EUR', POTRAZV=10.5 WHERE SIFRA=? AND NALOG=2", p);
		sql("DELETE FROM putnik WHERE SIFRA=7");
		sql("INSERT INTO putnik (SIFRA,NAZIV) VALUES (7,'Putnik Marko')");
		// Customer 501 gets salesman 7, which the per-salesman reports group by.
		sql("UPDATE komt SET PUTNIK=7 WHERE SIFRA=501");
		sql("DELETE FROM vozila WHERE SIFRA=31");
		sql("INSERT INTO vozila (SIFRA,NAZIV,REGBR) VALUES (31,'Kamion','A12-B-345')");
		sql("DELETE FROM org WHERE SIFRA=41");
		sql("INSERT INTO org (SIFRAP,SIFRA,NAZIV) VALUES (?,41,'Prodaja')", p);
		sql("DELETE FROM rj WHERE SIFRA=42");
		sql("INSERT INTO rj (ORGID,SIFRA,NAZIV) VALUES ((SELECT ID FROM org WHERE SIFRA=41),42,'Radionica')");
		// Only the 6010 sale line of order 1 carries the vehicle, org. unit and work unit, so the
		// vehicle reports list just 6010 and its 120 credit.
		sql("UPDATE nal SET VOZILA=31, ORGID=(SELECT ID FROM org WHERE SIFRA=41), RJID=(SELECT ID FROM rj WHERE SIFRA=42)"
				+ " WHERE SIFRA=? AND NALOG=1 AND RED=2", p);
		sql("DELETE FROM nal_ios WHERE SIFRA=?", p);
		// Two links: the payment (order 2) closes 30 of the invoice against its own 20, giving a
		// difference of 10. A second closing points at order 9, which has no postings, for the
		// deleted-order check.
		sql("INSERT INTO nal_ios (SIFRA,GODINA,VRSTAD,NALOGD,REDD,VRSTAP,NALOGP,REDP,IZNOS) VALUES (?,?,1,1,1,1,2,1,30),(?,?,1,1,1,1,9,1,5)",
				p, Procedure.godina_preduzeca, p, Procedure.godina_preduzeca);
	}

	/**
	 * The utility company's user 501: Njegoševa 12 in Bijeljina (street of collector group 2), category 4 at 10 + 17%
	 * a month on 1 m2, charged 100 by the bill 15 of 01.04.2026 (and reversed by the bill 16).
	 */
	static void komunal() {
		// Each row is deleted by its code before insert, so the helper can run once per case
		// without duplicates.
		sql("DELETE FROM mesto WHERE SIFRA=71");
		sql("INSERT INTO mesto (SIFRA,NAZIV) VALUES (71,'Bijeljina')");
		sql("DELETE FROM grupa_vod WHERE SIFRA=2");
		sql("INSERT INTO grupa_vod (SIFRA,NAZIV,INKASANT) VALUES (2,'Rejon 2','Petar')");
		sql("DELETE FROM ulica WHERE MESTO=71");
		sql("INSERT INTO ulica (SIFRA,MESTO,NAZIV,GRUPA) VALUES (3,71,'Njegoševa',2)");
		sql("DELETE FROM kategorija WHERE SIFRA=4");
		sql("INSERT INTO kategorija (SIFRA,NAZIV,AKTIVNA) VALUES (4,'Domaćinstva','D')");
		sql("DELETE FROM cjenovni WHERE KATEGORIJA=4");
		// The price 10 with VAT 17 gives 10 × 1.17 = 11.7 per instalment, the figure the
		// per-instalment reports expect.
		sql("INSERT INTO cjenovni (KATEGORIJA,USLUGAVOD,CENA,PDV) VALUES (4,'2',10,17)");
		// The Cyrillic name is what the Ćir invoice design prints in place of the Latin one.
		sql("UPDATE komt SET MESTO=71,ULICAID=(SELECT ID FROM ulica WHERE MESTO=71),KUCNIBR='12',KATEGORIJA=4,BROJSTANJ=1,NAZIVCIR='Купац доо' WHERE SIFRA=501");
		// The bill splits as 85.47 + 14.53 = 100, where 14.53 is 17% of 85.47. The second row
		// repeats it with negative amounts as the reversal, kind 59, bill 16.
		sql("INSERT INTO nal (SIFRA,GODINA,VRSTA,NALOG,RED,DATN,DATD,OPIS,RACUN,KONTID,KOMTID,KATEGORIJA,GRUPA,SALDO,IZNVODA,PDVVODA,IZPDV,DUGUJE) VALUES"
				+ " (?,?,99,7,1,'2026-04-01','2026-04-01','RN 15','15',158,(SELECT ID FROM komt WHERE SIFRA=501),4,2,0,85.47,14.53,14.53,100),"
				+ " (?,?,59,8,1,'2026-04-01','2026-04-01','ST 16','16',158,(SELECT ID FROM komt WHERE SIFRA=501),4,2,0,-85.47,-14.53,-14.53,0)",
				p, Procedure.godina_preduzeca, p, Procedure.godina_preduzeca);
	}

	/** A sale (IZ) of 01.03.2026 to customer 501 from warehouse 91: 200 less a discount of 30. */
	static void prodaja() {
		// Warehouse 91 is recreated here and removed, with its sale, in brisi.
		sql("DELETE FROM skla WHERE SIFRA=91");
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV) VALUES (?,91,'Veleprodaja')", p);
		sql("INSERT INTO promet (SKLAID,KOMTID,VRPROM,DPO) VALUES ((SELECT ID FROM skla WHERE SIFRA=91),(SELECT ID FROM komt WHERE SIFRA=501),'IZ','2026-03-01')");
		// The sale line takes its promet row by the highest id, which is the one just inserted.
		// Less the 30 discount it gives the 200 and 170 the sales reports show.
		sql("INSERT INTO promets (PROMETID,IZNMALD,IZNOSRAB) VALUES ((SELECT MAX(ID) FROM promet),200,30)");
	}

	/** The rows one button needs besides the postings. */
	static void priprema(String aDugme) {
		// Each button's data is added only when that button runs. Closed invoices need order 2 to
		// be a kind-3 statement, both in nal and in the closing link, so that IZVOD appears.
		if (aDugme.equals("Zatvoreni računi")) {
			// the payment of order 2 came with a bank statement
			sql("DELETE FROM dok WHERE VRSTAD=3");
			sql("INSERT INTO dok (VRSTAD,OPISD) VALUES (3,'IZVOD')");
			sql("UPDATE nal SET VRSTA=3 WHERE SIFRA=? AND NALOG=2", p);
			sql("UPDATE nal_ios SET VRSTAP=3 WHERE SIFRA=? AND NALOGP=2", p);
		}
		if (aDugme.equals("Kontrola otvorenih bonusa")) {
			sql("DELETE FROM rabat_veza WHERE SIFRAP=?", p);
			// All of the company's bonus links are replaced by the single kind '1' row.
			sql("INSERT INTO rabat_veza (SIFRAP,VRSTA) VALUES (?,'1')", p);
		}
		if (aDugme.equals("Knjižena kompenzacija - pregled")) {
			// document 4 as booking the compensation above writes it
			sql("DELETE FROM kompenzacija_dokumenti WHERE SIFRAP=?", p);
			// The document joins the 50 of order 3 with the 85 of order 1, for customer 501 and
			// the current year.
			sql("INSERT INTO kompenzacija_dokumenti (GODINA,SIFRAP,DOK,RBR,DATUM,VRSTA,NALOG,RED,DATD,VALUTA,RACUN,IZNOS,VRSTA1,NALOG1,RED1,DATD1,VALUTA1,RACUN1,IZNOS1,KOMTID)"
					+ " VALUES (?,?,4,1,'2026-12-31',1,3,1,'2026-03-12','2026-03-12','D-3',50,1,1,1,'2026-03-10','2026-03-10','R-1',85,(SELECT ID FROM komt WHERE SIFRA=501))",
					Procedure.godina_preduzeca, p);
		}
		// Salesman's share of 10%, so the 20 payment shows 2.0 as the percentage amount.
		if (aDugme.equals("Prikaz uplata sa procentom"))
			sql("UPDATE komt SET PROCENAT_PUTNIKA=10 WHERE SIFRA=501");
	}

	/**
	 * Bank HIPO (3) of the company posts statements as order kind 3 on 2020/6010; its statement 7 (a
	 * '#'-separated file in the folder that option IZVOD names) holds a payment of 20 for invoice R-1.
	 */
	static void izvod() throws Exception {
		// The file lies under a fresh temp folder, in the sub-path hipo/, then the company code,
		// then 7.txt.
		java.nio.file.Path dir = java.nio.file.Files.createTempDirectory("izvod");
		java.nio.file.Path fajl = dir.resolve("hipo/" + p + "/7.txt");
		java.nio.file.Files.createDirectories(fajl.getParent());
		java.nio.file.Files.writeString(fajl, "0,00#20,00#5520000000000000012#Kupac doo#1#Uplata R-1\n");
		// The option row is upserted, so a rerun only rewrites the folder. The options are then
		// reloaded so the new folder is seen before the screen opens.
		sql("INSERT INTO opcijepom (SIFRA,NAZIV,OPCIJA,OPIS) VALUES (?,'Test','D',?) ON DUPLICATE KEY UPDATE OPCIJA='D', OPIS=?",
				com.pellevex.basetools.db.Opcija.IZVOD, dir + "/", dir + "/");
		com.pellevex.basetools.db.Opcija.ucitajPonovoOpcije();
		sql("DELETE FROM izvodi WHERE SIFRAP=?", p);
		// Debit and credit both use 2020 and the third account is 6010, as the statement preview's
		// |2020| and |6010| rows expect.
		sql("INSERT INTO izvodi (SIFRAP,SIFRA,NAZIV,VRSTA,KONTOIDD,KONTOIDP,KONTOIDZ) VALUES (?,3,'HIPO',3,"
				+ "(SELECT ID FROM kont WHERE KONTO='2020'),(SELECT ID FROM kont WHERE KONTO='2020'),(SELECT ID FROM kont WHERE KONTO='6010'))", p);
	}

	/**
	 * Undoes what podaci and the helpers changed outside the company's postings, including
	 * resetting option IZVOD to 0.
	 */
	@AfterEach
	void brisi() {
		sql("DELETE FROM rabat_veza WHERE SIFRAP=?", p);
		sql("DELETE FROM izvodi WHERE SIFRAP=?", p);
		sql("DELETE FROM dok WHERE VRSTAD=3 AND OPISD='IZVOD'");
		opcija(com.pellevex.basetools.db.Opcija.IZVOD, 0);
		sql("DELETE FROM kompenzacija_dokumenti WHERE SIFRAP=?", p);
		sql("UPDATE komt SET PROCENAT_PUTNIKA=0 WHERE SIFRA=501");
		// A multi-table delete removes the sale header and its lines together, found through
		// warehouse 91.
		sql("DELETE PS,P FROM promets PS JOIN promet P ON PS.PROMETID=P.ID JOIN skla S ON P.SKLAID=S.ID WHERE S.SIFRA=91");
		sql("DELETE FROM skla WHERE SIFRA=91");
		sql("DELETE FROM nal_ios WHERE SIFRA=?", p);
		// Resets every komt field that podaci or komunal set on 501, so later cases start from an
		// empty address and category.
		sql("UPDATE komt SET PUTNIK=0,MESTO=0,ULICAID=0,KUCNIBR='',KATEGORIJA=0,BROJSTANJ=0,NAZIVCIR='' WHERE SIFRA=501");
	}

	/** command; button; fields (field=value,...); texts the printed report shows (! before a text: does not show). */
	@ParameterizedTest(name = "{0} {1}")
	@CsvSource(delimiter = ';', value = {
			"izv.analitikakk_pred; Analitika po kontima; txtKonto=2020; |501|Kupac doo|2020|Kupci|1|,|120.0|",
			"izv.analitikakk_pred; Analitika po putniku; txtKonto=2020; |7|Putnik Marko|2020|Kupci|501|Kupac doo|2|",
			"izv.analitikakk_pred; Analitika po putniku bez nula; txtKonto=2020; |7|Putnik Marko|2020|Kupci|501|Kupac doo|1|",
			"izv.analitikakk_pred; Total po kontima; txtKonto=2020; |2020|501|Kupac doo|,|120.0|20.0|100.0|",
			"izv.analitikakk_pred; Total po putniku; txtKonto=2020; |2020|501|Kupac doo|,|7|Putnik Marko|",
			"izv.analitika_vozila; Analitika po org. jedinicama; ; |6010|Prihodi od prodaje|41|Prodaja|",
			"izv.analitika_vozila; Analitika po radnim jed.; ; |6010|Prihodi od prodaje|42|Radionica|",
			"izv.analitika_vozila; Analitika po vozilima; ; |6010|Prihodi od prodaje|31|Kamion|,|0.0|120.0|-120.0|",
			"izv.analitika_vozila; Analitika po kontima i org. jed.; ; |41|Prodaja|6010|Prihodi od prodaje|",
			"izv.analitika_vozila; Analitika po kontima i rad. jed.; ; |42|Radionica|6010|Prihodi od prodaje|",
			"izv.analitika_vozila; Analitika po kontima i vozilima; ; |31|Kamion|6010|Prihodi od prodaje|",
			"izv.analitika_vozila; Total po org. jed.; ; |6010|Prihodi od prodaje|,|41|Prodaja|",
			"izv.analitika_vozila; Total po rad. jed.; ; |6010|Prihodi od prodaje|,|42|Radionica|",
			"izv.analitika_vozila; Total po org. i kontima; ; |6010|Prihodi od prodaje|,|41|Prodaja|",
			"izv.analitika_vozila; Total po rj. i kontima; ; |6010|Prihodi od prodaje|,|42|Radionica|",
			"izv.analitika_vozila; Total po vozilima i kontima; ; |6010|Prihodi od prodaje|31|Kamion|",
			"izv.kontrola_deviza; Kontrola potražnog iznosa deviza; txtSifrak=501; |Kupac doo|,|20.00|10.50|EUR|2.00|10.00|0.50|",
			"izv.kontrola_zatvaranja; Kontrola potraženog iznosa; txtSifrak=501; |501|Kupac doo|20.0|30.0|10.0|",
			"izv.kontrola_zatvaranja; Kontrola brisanja naloga; txtSifrak=501; |501|Kupac doo|,|9|1|",
			"izv.kompenzacije; Kompenzacija; txtSifrak=501; |501|Kupac doo|1|3|,|50.0|1|,|85.0|",
			"izv.kompenzacije; Knjižena kompenzacija - pregled; txtDok=4; |501|Kupac doo|1|3|,|D-3|50.0|1|,|R-1|85.0|",
			"izv.pregled_komitenti; Potraž. kupaca - period 365 d. (ispravka); txtKonto=2020,txtKontoIspravke=6010; |501|Kupac doo||2020|95.0|95.0|",
			"izv.pregled_komitenti; Potraž. kupaca - period 270 d. (ispravka); txtKonto=2020,txtKontoIspravke=6010; |501|Kupac doo||2020|95.0|95.0|",
			"izv.pregled_komitenti; Pregled kupaca po rabatnim grupama; txtKonto=2020; |1|501|Kupac doo||2020|100.0|",
			"izv.pregled_komitenti; Obav.prema dobav. period 270 d.; txtKonto=4350; |501|Kupac doo||4350|50.0|",
			"izv.kontrola_zatvaranja; Zatvoreni računi; @opcija=225:1172,txtSifrak=501; |2020|1|1|1|,|Kupac doo|2020|2|1|3|IZVOD|,|120.0|20.0|30.0|",
			"izv.kontrola_zatvaranja; Kontrola otvorenih bonusa; @opcija=278:1,txtSifrak=501; |2020|Kupci|1|1|1|,!|2020|Kupci|2|",
			"izv.uplate_pregled; Prikaz uplata sa procentom; @opcija=225:1141,txtKomt=501; |501|  Kupac doo|2020|20.0|20.0|2.0|2.0|",
			"promet.prenos_izvod; Pregled izvoda; txtDok=7; |1|0|Kupac doo|0.0|20.0|2020|1|Uplata R-1|,|20.0|0.0|6010|",
			"izv.komercijala; Promet komercijalista; txtSifrak=501,txtOdnos=,txtOznakaValute=,@stampa; |7|Putnik Marko|200.0|170.0|15.0|",
			"izv.komercijala; Promet komercijalista po kupcu; txtSifrak=501,txtOdnos=,txtOznakaValute=,@stampa; |7|Putnik Marko|501|Kupac doo|200.0|170.0|15.0|",
			"izv.pregled.vrsta.kategorija; Lista ulica po inkasantima; ; |2|Rejon 2|71|Bijeljina|3|Njegoševa|",
			"izv.pregled.vrsta.kategorija; Broj ra\u010Duna po inkasantima; ; |2|Rejon 2|1|",
			"izv.pregled.vrsta.kategorija; Pregled korisnika po broju rata; ; |2|Rejon 2|501|Kupac doo|Domaćinstva|Njegoševa|12|Bijeljina|11.7|100.0|",
			"izv.pregled.vrsta.kategorija; Pregled korisnika DUG>6 RATA; ; |2|Rejon 2|501|Kupac doo|Domaćinstva|Njegoševa|12|Bijeljina|11.7|100.0|",
			"izv.pregled.vrsta.kategorija; Pregled korisnika bez uplata; ; |2|Rejon 2|501|Kupac doo|Domaćinstva|Njegoševa|12|Bijeljina|11.7|100.0|",
			"izv.pregled.vrsta.kategorija; Opomena DUG>6 RATA; ; |501|Kupac doo|Njegoševa|12|Bijeljina|11.7|100.0|",
			"izv.kartica_komitenta; Opomena; txtSifra=501; |1|1|Test|120.0|,|7|1|RN 15|100.0|",
			"izv.kartica_komitenta; Opomena - BEZ RAČUNA; txtSifra=501; |1|1|Test|120.0|,!RN 15",
			"izv.stampa_racuna; Štampa računa A4; txtDatumZaduzenja=01.04.2026,txtKomt=501; |15|,|501|Kupac doo|Njegoševa 12|Bijeljina|,|85.47|14.53|14.53|100.0|",
			"izv.stampa_racuna; Štampa računa A5; txtDatumZaduzenja=01.04.2026,txtKomt=501; |15|,|501|Kupac doo|Njegoševa 12|Bijeljina|,|85.47|14.53|14.53|100.0|",
			"izv.stampa_racuna; Štampa računa A4 Ćir; txtDatumZaduzenja=01.04.2026,txtKomt=501; |15|,|501|Купац доо|Његошева 12|Бијељина|,|85.47|14.53|14.53|100.0|",
			"izv.stampa_racuna; Štampa storno računa; txtDatumZaduzenja=01.04.2026,txtKomt=501; |16|,|501|Kupac doo|Njegoševa 12|Bijeljina|,!|15|",
			"izv.izv_obracun; Štampa računa A4; txtDatumZaduzenja=01.04.2026,txtKomt=501; |15|,|501|Kupac doo|Njegoševa 12|Bijeljina|,|85.47|14.53|14.53|100.0|" })
	void izvjestaj(String aKomanda, String aDugme, String aPolja, String aTekstovi) throws Exception {
		// @opcija=225:1172 opens the screen and presses the button under that option
		String[] opc = aPolja != null && aPolja.startsWith("@opcija=") ? aPolja.substring(8).split("[:,]") : null;
		// For "@opcija=225:1172,txtSifrak=501", splitting on ':' or ',' gives
		// ["225","1172","txtSifrak=501"], so option 225 is set to 1172.
		if (opc != null)
			opcija(Integer.parseInt(opc[0]), Integer.parseInt(opc[1]));
		try {
			// With an option prefix, only the part after the first comma is passed as fields, e.g.
			// "txtSifrak=501". With no comma, null is passed and no field is filled.
			prikaz(aKomanda, aDugme, opc != null ? (aPolja.contains(",") ? aPolja.substring(aPolja.indexOf(',') + 1) : null) : aPolja, aTekstovi);
		} finally {
			if (opc != null)
				opcija(Integer.parseInt(opc[0]), 0);
		}
	}

	/**
	 * The button's data, statement, sale and utility rows are all written before the screen opens.
	 */
	private void prikaz(String aKomanda, String aDugme, String aPolja, String aTekstovi) throws Exception {
		priprema(aDugme);
		if (aKomanda.equals("promet.prenos_izvod"))
			izvod();
		if (aKomanda.equals("izv.komercijala"))
			prodaja();
		// The pattern matches izv.pregled.vrsta.kategorija, izv.kartica_komitenta,
		// izv.stampa_racuna and izv.izv_obracun.
		if (aKomanda.matches("izv\\.(pregled\\.vrsta|kartica_komitenta|stampa_racuna|izv_obracun).*"))
			komunal();
		JInternalFrame f = otvoriFin(aKomanda);
		if (aPolja != null)
			for (String polje : aPolja.split(",")) {
				// Without a limit, "txtOdnos=" splits to one part, so the length check writes an
				// empty value. The @stampa marker is not a field and is skipped.
				String[] pv = polje.split("=");
				if (!pv[0].equals("@stampa"))
					upisi(f, pv[0], pv.length > 1 ? pv[1] : "");
			}
		// Both date namings are tried in turn. A name the screen lacks throws, and the catch moves
		// on.
		for (String datum : new String[] { "txtDatumOd", "txtDatumod" })
			try {
				upisi(f, datum, "01.01.2026");
				upisi(f, datum.replace("Od", "Do").replace("od", "do"), "31.12.2026");
			} catch (Throwable e) {
				// the screen names its dates the other way
			}
		if (f instanceof PrijemIzvoda)
			// leaving the statement number lists the bank's statements, leaving the date reads the chosen one
			assertEquals(List.of(), radi(() -> {
				((PrijemIzvoda) f).unosIspravanDo((java.awt.Component) clan(f, "txtDok"));
				((PrijemIzvoda) f).unosIspravanDo((java.awt.Component) clan(f, "txtDatum"));
			}));
		// The button is looked up by its text; assertNotNull fails with that text when the screen
		// has no such button.
		AbstractButton dugme = nadjiTip(f, AbstractButton.class, aDugme);
		assertNotNull(dugme, aDugme);
		// An empty message list means neither the click nor the extra print showed a dialog.
		assertEquals(List.of(), radi(() -> {
			((UnosFrame) f).saEkrana();
			dugme.doClick();
			// @stampa: the button fills the list, the screen's print button prints it
			if (aPolja != null && aPolja.contains("@stampa"))
				((UnosFrame) f).printPressed(null);
		}));
		// The preview is read, then the frame is closed before any assertion, so a failure still
		// leaves no open frame.
		String s = pregled();
		f.dispose();
		assertNotNull(s, "no report shown");
		// Texts are separated by commas, so a single text cannot hold a comma. For
		// "|1|1|Test|120.0|,!RN 15", the first text must appear and "RN 15" must not.
		for (String t : aTekstovi.split(","))
			assertTrue(t.startsWith("!") ? !s.contains(t.substring(1)) : s.contains(t), t + " in " + s);
	}
}
