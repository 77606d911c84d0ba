/*
 * Checks print buttons of the invoice, calculation, stock and tour screens on
 * RobnoIzvjestajiTest's data. Each row can set a version, Opcije.serija or the euro currency, and
 * an option with its IZNOS; the screen is opened only after these are set. The command decides
 * what is loaded: for razvoz.ture a day and a route are inserted and a tour is generated, for
 * izv.zalihe the warehouse is loaded, and for any other command the sale Z8/2 is loaded. The
 * button is found by its label together with its report name, because one label can print
 * different reports. After the click the text is read from the bank-account choice or from the
 * viewer, and the finally block undoes each change.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.Opcije;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Print buttons whose designs were missing: each row opens its screen under the option that shows
 * the button (option 0: shown as seeded), presses it on RobnoIzvjestajiTest's data (the sale Z8/2
 * of 4 x article 9941 to customer 9941 in warehouse 994) and reads the printed report.
 */
class RobnoDizajniDTest extends RobnoTestBase {

	@BeforeAll
	static void podaci() throws Exception {
		// Only the base data is seeded; any extra rows a case needs are added and removed within
		// that case.
		RobnoIzvjestajiTest.podaci();
	}

	/**
	 * Command; option; its IZNOS (225: the company's addition); button; its report; a text the
	 * report shows; the version (Opcije.verzija) the screen is opened under, if not the seeded one,
	 * or "serija": opened with Opcije.serija on (as the sale of a warehouse with series sets it), or
	 * "EUR": the sale made in euro.
	 */
	@ParameterizedTest(name = "{3} {4}")
	@CsvSource(delimiter = ';', value = {
			"izv.računi; 0; 0; Račun veleprodaja-avans; IzvRacuniPoreskaFakturaAvansHermes; Artikal 9941; ",
			"izv.računi; 0; 0; Račun maloprodaje-avans; IzvRacuniRacunMaloprodajaAvans; Artikal 9941; ",
			"izv.računi; 225; 9; Poreska faktura- usluge; IzvRacuniPoreskaFakturaPass; Artikal 9941; ",
			"izv.računi; 225; 9; Poreska faktura- usluge EUR; IzvRacuniPoreskaFakturaPassEur; Artikal 9941; ",
			"izv.računi; 225; 9; Račun - Slovenija; IzvRacuniPassSlovenija; Artikal 9941; ",
			"izv.računi; 225; 9; Račun - Škart; IzvRacuniPassSkart; Artikal 9941; ",
			"izv.računi; 225; 9; Račun - Ambalaža; IzvRacuniPassAmbalaza; Artikal 9941; ",
			"izv.računi; 225; 9; Račun - faktura-Pass; IzvRacuniPassFaktura; Artikal 9941; ",
			"izv.računi; 225; 9; Račun - Izvoz ENG - težina; IzvRacuniPassTezina; Artikal 9941; ",
			"izv.računi; 225; 9; Račun - Elmeg; IzvRacuniPassElmeg; Artikal 9941; ",
			"izv.računi; 225; 9; Račun - Lohn poslovi; IzvRacuniPassLohnPoslovi; Artikal 9941; ",
			"izv.računi; 225; 9; Račun - Lohn poslovi usluga; IzvRacuniPassLohnPosloviUsluga; Artikal 9941; ",
			"izv.računi; 225; 9; Račun - Lohn poslovi materijal; IzvRacuniPassLohnPosloviMaterijal; Artikal 9941; ",
			"izv.računi; 225; 9; Račun - Domaća; IzvRacuniPassDomaci; Artikal 9941; ",
			"izv.računi; 225; 9; Račun - Kat.; IzvRacuniPassKat; Artikal 9941; ",
			"izv.računi; 225; 9; Povrat od kupca EUR; IzvRacuniPassPovratKupca; Artikal 9941; ",
			"izv.računi; 225; 512; Poreska faktura-račun Lokacija; IzvRacuniPoreskaFakturaPiramida_srb; Artikal 9941; ",
			"izv.računi; 225; 512; Račun lokacija; IzvRacuniPoreskaFakturaPiramidaLokacija; Artikal 9941; ",
			"izv.računi; 225; 512; Račun - otpremnica GRATIS; IzvRacuniPoreskaFakturaPiramidaGratis; Artikal 9941; ",
			"izv.računi; 225; 512; Račun - otpremnica sa (sa MP cenom); IzvRacuniPoreskaFakturaPiramidaLokacijaMPCena; Artikal 9941; ",
			"izv.računi; 225; 512; Poreska faktura - račun; IzvRacuniPoreskaFakturaPiramida; Artikal 9941; ",
			"izv.računi; 225; 512; Poreska faktura - račun akciza; IzvRacuniPoreskaFakturaAkciza_srb; Artikal 9941; ",
			"izv.računi; 225; 512; Poreska faktura - račun avans; IzvRacuniAvansPiramida; Artikal 9941; ",
			"izv.računi; 225; 512; Povrat kupca / Manjak; IzvRacuniPovratManjakPiramida; Artikal 9941; ",
			"izv.računi; 25; 1; Poreska faktura-račun-bez pred; IzvRacuniPoreskaFakturaDvaLogaPrazna; Artikal 9941; ",
			"izv.računi; 227; 1; Poreska faktura-račun; IzvRacuniPoreskaFakturaElvaco; Artikal 9941; ",
			"izv.računi; 227; 1; Poreska faktura bez loga; IzvRacuniPoreskaFakturaElvacoBezHedera; Artikal 9941; ",
			"izv.računi; 293; 1; Račun veleprodaje; IzvRacuniPoreskaFakturaLogoNF; Artikal 9941; ",
			"izv.računi; 225; 1127; Poreska faktura-račun; IzvRacuniPoreskaFakturaStandard; Artikal 9941; ",
			"izv.računi; 352; 1; Račun veleprodaje bez rabata; IzvRacuniPoreskaFakturaTrigma_SrbijaBezRabata; Artikal 9941; ",
			"izv.računi; 225; 1172; Račun veleprodaje brzi prikaz; IzvRacuniPoreskaFaktura_srbLogoHermes; Artikal 9941; ",
			"izv.računi; 225; 947; Poreska faktura-račun X 2; IzvRacuniPoreskaFakturaX2; Artikal 9941; ",
			"izv.računi; 275; 1; Poreska faktura(Ambalaza); IzvRacuniPoreskaFakturaLalaILaco; Artikal 9941; ",
			"izv.računi; 275; 1; Poreska faktura - barkod(Ambalaza); IzvRacuniPoreskaFakturaLalaILacoBarkod; Artikal 9941; ",
			"izv.računi; 225; 945; Poreska faktura-predračun; IzvRacuniPoreskaFakturaLogoVPartnerPredracun; Artikal 9941; ",
			"izv.računi; 334; 1; Račun veleprodaje Francuska; IzvRacuniRacunInostranstvo1; Artikal 9941; ",
			"izv.računi; 334; 1; Račun proizvodnja ŠKART; IzvRacuniRacunInostranstvo; Artikal 9941; ",
			"izv.računi; 334; 1; Račun proizvodnja SEP; IzvProizvodnjaSep; Artikal 9941; ",
			"izv.računi; 334; 1; Račun izvoz SEP; IzvRacunIzvozSep; Artikal 9941; ",
			"izv.računi; 334; 1; Račun veleprodaje SEP; IzvRacunVeleprodajeSep; Artikal 9941; ",
			"izv.računi; 225; 22; Tovarni list; TovarniList; Artikal 9941; ",
			"izv.računi; 225; 890; Predračun; IzvRacuniPredracun; Artikal 9941; ",
			"izv.računi; 225; 890; Predračun lager; IzvRacuniPredracunLager; Artikal 9941; ",
			"izv.računi; 352; 1; Račun veleprodaje; IzvRacuniPoreskaFakturaLogoHR; Artikal 9941; H",
			"izv.računi; 352; 1; Račun veleprodaje; IzvRacuniPoreskaFakturaMNE_logo; Artikal 9941; C",
			"izv.računi; 0; 0; Račun maloprodaje-serija; IzvRacuniRacunMaloprodajaSerija; Artikal 9941; serija",
			"izv.računi; 0; 0; Poreska faktura-račun Bar kod; IzvRacuniPoreskaFakturaBarKod_srb; Artikal 9941; ",
			"izv.računi; 0; 0; Povrat kupca-Manjak; IzvRacuniPovratManjak_srb; Artikal 9941; ",
			"izv.računi; 0; 0; Knjižno obaveštenje; IzvRacuniKOSrbija; Artikal 9941; ",
			"izv.računi; 352; 1; Račun veleprodaja-avans bez rabata; IzvRacuniPoreskaFakturaAvansBezRabata; Artikal 9941; ",
			"izv.računi; 352; 1; Otpremnica eFakt.; IzvRacuniPoreskaFakturaTrigma_SrbijaOtpremnica; Artikal 9941; ",
			"izv.računi; 225; 1172; Avansna faktura; IzvRacuniAvansHermes; Artikal 9941; ",
			"izv.računi; 225; 9; Izdatnica materijala; IzvRacuniIzdatnicaMaterijalaSep; Artikal 9941; ",
			"izv.računi; 225; 335; Knjižno obaveštenje opis; IzvRacuniKOOpisDragstes; Artikal 9941; ",
			"izv.računi; 225; 945; Knjižno obaveštenje opis; IzvRacuniKOOpisPartner; Artikal 9941; ",
			"izv.računi; 225; 512; Otpremnica bez PDV; IzvRacuniOtpremnicaIznosPiramida2; Artikal 9941; ",
			"izv.računi; 225; 9; Otpremnica-fab broj; IzvRacuniOtpremnicaPassFabBroj; Artikal 9941; ",
			"izv.računi; 225; 9; Račun - Fab.; IzvRacuniPassFab; Artikal 9941; ",
			"izv.računi; 225; 9; Račun - Izvoz ENG - tarifni b.bez FAB; IzvRacuniPassFakturaBezFabBroja; Artikal 9941; ",
			"izv.računi; 225; 945; Poreska faktura-račun-opis; IzvRacuniPoreskaFakturaOpisPartner; Artikal 9941; ",
			"izv.računi; 225; 512; Poreska faktura-račun E-faktura; IzvRacuniPoreskaFakturaPiramida_srb1; Artikal 9941; ",
			"izv.računi; 225; 1320; Račun maloprodaje; IzvRacuniRacunMaloprodajaLogoTrend; Artikal 9941; ",
			"izv.računi; 225; 945; Račun maloprodaje; IzvRacuniRacunMaloprodajaPartner; Artikal 9941; ",
			"izv.kalkulacije; 225; 945; Povrat dobavljaču; PovratDobavljacuPartner; Artikal 9941; ",
			"izv.računi; 225; 512; Faktura-račun izvoz ENG rabat; IzvRacuniRacunIzvozPiramidaENGrabat; Artikal 9941; EUR",
			"izv.računi; 225; 512; Faktura-račun izvoz ENG usluga; IzvRacuniRacunIzvozPiramidaENGusluga; Artikal 9941; EUR",
			"izv.računi; 259; 1; Rekapitulacija računa; izvRacunRekapitulacija; Kupac test; ",
			"izv.računi; 259; 1; Rekapitulacija računa Total; izvRacunRekapitulacijaTotal; |54; ",
			"izv.zalihe; 225; 356; Zalihe po skladištima Akcija; ZalihePoSkladistimaAkcija; Artikal 9941; ",
			"razvoz.ture; 0; 0; Linija tura; LinijaTura; Ruta 994; " })
	void dizajn(String aKomanda, int aOpcija, int aIznos, String aDugme, String aReport, String aTekst, String aVerzija) throws Exception {
		// Saved here so the finally block can restore them whatever the row changed.
		String verzija = Opcije.verzija;
		boolean serija = Opcije.serija;
		// The last column is checked in order: "serija", then "EUR", then any other text is a
		// version ("H", "C"). An empty column reaches the method as null and changes nothing.
		if ("serija".equals(aVerzija))
			Opcije.serija = true;
		else if ("EUR".equals(aVerzija))
			// the foreign-currency invoices print only a sale made in a currency
			sql("UPDATE promet SET VALUTA_NAZIV='EUR' WHERE SKLAID=? AND VRPROM='Z8' AND DOK=2", RobnoIzvjestajiTest.sklaid);
		else if (aVerzija != null)
			Opcije.verzija = aVerzija;
		// Option 0 means the button is shown as seeded; "225; 9" sets option 225 with IZNOS 9.
		if (aOpcija != 0)
			opcija(aOpcija, aIznos);
		// The day is 10.04. of the test year, written as ISO text so that java.sql.Date.valueOf
		// accepts it; the same value keys the inserts and the deletes in finally.
		String dan = RobnoIzvjestajiTest.g + "-04-10";
		try {
			JInternalFrame f = otvori(robno(), aKomanda);
			// Week 15, day 4 in datum_nedelja matches NEDELJA 15 and DAN 4 of the route, which
			// ties the route to the day that Generiši gets.
			if (aKomanda.equals("razvoz.ture")) {
				// the week's route of warehouse 994 gets its tour for the day
				sql("INSERT INTO datum_nedelja (DATUM,NEDELJA,DAN) VALUES (?,15,4)", java.sql.Date.valueOf(dan));
				sql("INSERT INTO ruta (SKLAID,PUTNIK,NEDELJA,DAN,NAZIV) VALUES (?,0,15,4,'Ruta 994')", RobnoIzvjestajiTest.sklaid);
				polja(f, "txtSifras", "994", "txtDatum", "10.04." + RobnoIzvjestajiTest.g);
				naziv(f, "txtSifras");
				// Generating the tour must produce no message before the print button is pressed.
				assertEquals(List.of(), pritisni(f, "Generiši"));
			} else if (aKomanda.equals("izv.zalihe")) {
				// the promotion list shows the articles marked for it
				sql("UPDATE nomen SET OZNAKCIZA='D' WHERE ID=?", RobnoIzvjestajiTest.n1);
				// OZNAKCIZA='D' marks article A1 for the promotion; the warehouse is then loaded
				// into the screen.
				RobnoIzvjestajiTest.upisi(f, RobnoIzvjestajiTest.skl());
			} else {
				// Rekapitulacija rows: the customer is put into category 7, article A1 is tied to
				// the customer as its supplier, and the category gets 10 percent and 30 days on
				// that supplier's goods.
				if (aOpcija == 259) {
					// the customer's category gets 10 % off the goods of supplier 9941 at 30 days
					int komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT);
					sql("UPDATE komt SET KATEGORIJA=7 WHERE ID=?", komtid);
					sql("UPDATE nomen SET SIFRAPRID=? WHERE ID=?", komtid, RobnoIzvjestajiTest.n1);
					sql("INSERT INTO kat_rabat_proizvodjac (KATEGORIJA,KOMTID,DATUMOD,DATUMDO,PROCENAT,BROJDANA) VALUES (7,?,?,'0001-01-01',10,30)",
							komtid, java.sql.Date.valueOf(RobnoIzvjestajiTest.g + "-01-01"));
				}
				// Every other row prints the sale Z8/2 loaded into the screen.
				RobnoIzvjestajiTest.upisi(f, RobnoIzvjestajiTest.dok(RobnoIzvjestajiTest.IZLAZ, 2));
			}
			// A label alone is not enough here: "Račun veleprodaje" prints three different reports
			// depending on the option and version, so the report name is matched too.
			AbstractButton b = dugme(f, aDugme, aReport);
			assertTrue(b != null, "no button " + aDugme);
			// radi returns the messages raised by the click; any message fails the row.
			assertEquals(List.of(), radi(b::doClick));
			// most invoices first ask for the bank account; its Nastavi prints
			JInternalFrame izbor = robno().getDesktop().getSelectedFrame();
			// If the click opened the bank-account choice as another selected UnosFrame, its
			// Nastavi prints; otherwise the text is read from the viewer.
			String prikaz = izbor != f && izbor instanceof com.pellevex.basetools.ui.UnosFrame ? stampaj(izbor) : pregled();
			assertTrue(prikaz.contains(aTekst), prikaz);
		} finally {
			Opcije.verzija = verzija;
			Opcije.serija = serija;
			if (aOpcija != 0)
				opcija(aOpcija, 0);
			// The rows are deleted in reverse dependency order: the generated tour first, then the
			// route, then the day.
			if (aKomanda.equals("razvoz.ture")) {
				sql("DELETE FROM tura WHERE DATUM=?", java.sql.Date.valueOf(dan));
				sql("DELETE FROM ruta WHERE SKLAID=?", RobnoIzvjestajiTest.sklaid);
				sql("DELETE FROM datum_nedelja WHERE DATUM=?", java.sql.Date.valueOf(dan));
			}
			// The category is set back to 0, not to the value it had before.
			if (aOpcija == 259) {
				sql("DELETE FROM kat_rabat_proizvodjac WHERE KATEGORIJA=7");
				sql("UPDATE komt SET KATEGORIJA=0 WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT);
			}
			// The currency is cleared so the other rows print the sale as made without a currency.
			if ("EUR".equals(aVerzija))
				sql("UPDATE promet SET VALUTA_NAZIV='' WHERE SKLAID=? AND VRPROM='Z8' AND DOK=2", RobnoIzvjestajiTest.sklaid);
			// Both the 259 rows and the izv.zalihe row reset both columns, although each of them
			// changed only one.
			if (aOpcija == 259 || aKomanda.equals("izv.zalihe"))
				sql("UPDATE nomen SET OZNAKCIZA='N', SIFRAPRID=0 WHERE ID=?", RobnoIzvjestajiTest.n1);
		}
	}

	/** The bank-account choice's Nastavi; the printed report's text. */
	static String stampaj(JInternalFrame aIzbor) throws Exception {
		// The report's text is taken from RobnoIzvjestajiTest.prikaz, which its stampaj fills.
		RobnoIzvjestajiTest.stampaj(aIzbor, "Nastavi", "");
		return RobnoIzvjestajiTest.prikaz;
	}

	/** The button labelled aNatpis that prints aReport. */
	static AbstractButton dugme(Container aGdje, String aNatpis, String aReport) {
		// The search is depth first in component order, and the first match is returned.
		for (Component c : aGdje.getComponents()) {
			// Only buttons whose action is a DoAction are matched; both its name and its report
			// name must be equal to the given ones.
			if (c instanceof AbstractButton b && b.getAction() instanceof DoAction a && aNatpis.equals(a.getName())
					&& aReport.equals(a.getReportName()))
				return b;
			// Every container is searched, including the buttons themselves, because
			// AbstractButton is a Container.
			if (c instanceof Container d) {
				AbstractButton b = dugme(d, aNatpis, aReport);
				if (b != null)
					return b;
			}
		}
		// Null when nothing matches; the caller asserts on it and names the missing label.
		return null;
	}
}
