package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.table.CursorTableModel;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Robno's turnover reports (Izvještaji): each screen opened by its command, given warehouse 994,
 * the year, document kind Z8 (the sale of 4 x A1 for 50) and the other codes of the test data of
 * {@link RobnoIzvjestajiTest}, its first report button run and printed to the viewer.
 */
class RobnoPrometIzvjestajiTest extends RobnoTestBase {

	static final int A1 = RobnoIzvjestajiTest.A1, KOMT = RobnoIzvjestajiTest.KOMT;

	@BeforeAll
	static void podaci() throws Exception {
		RobnoIzvjestajiTest.podaci();
		int g = RobnoIzvjestajiTest.g, komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", KOMT);
		// A1 is made by the test customer; an IZ sale of 2 x A1; packaging 9941 out 3 with the Z8 sale
		sql("UPDATE nomen SET SIFRAPRID=? WHERE ID=?", komtid, RobnoIzvjestajiTest.n1);
		RobnoIzvjestajiTest.dokument("IZ", 3, "-03-10", komtid, new double[][] { { RobnoIzvjestajiTest.n1, 2, 10, 12.5 } },
				broj("SELECT ID FROM porez WHERE SIFRA='99T'"));
		sql("INSERT INTO ambalaza (SIFRA,NAZIV) VALUES (?,'Paleta test')", A1);
		sql("INSERT INTO ambpromet (SKLAID,GODINA,VRPROM,DOK,RBR,DPO,KOMTID,AMBALAZA,KOLIZ) VALUES (?,?,'Z8',2,1,?,?,?,3)",
				RobnoIzvjestajiTest.sklaid, g, java.sql.Date.valueOf(g + "-03-05"), komtid, A1);
	}

	@AfterAll
	static void brisi() {
		sql("DELETE FROM ambpromet WHERE AMBALAZA=?", A1);
		sql("DELETE FROM ambalaza WHERE SIFRA=?", A1);
		RobnoIzvjestajiTest.brisi();
	}

	/**
	 * command; rows handed to the print dialog (-1: the screen prints without handing them); the
	 * first row's column=value pairs; a text the printed report shows. The Z8 sale gives 4 x A1 for
	 * 50 (purchase 40) with stock 6 left; the producer's report counts only the IZ sale (2, March);
	 * the customer's documents are the receipt (185, purchase 140), the sale and the IZ sale.
	 */
	@ParameterizedTest(name = "{0}")
	@CsvSource(delimiter = ';', value = {
			"izv.totali_art; 1; SIFRA=9941,KOL_IZ=4,VRED_IZ=50,SALDO_KOL=-4; Artikal 9941",
			"izv.promet_grupa1; 1; Artikal=9941,Kol_IZ=4,Lager=6,Iznos_IZ=50; Kupac test",
			"izv.prom_komt_art; 1; SIFRAK=9941,SIFRAN=9941,KOL_IZ=4,VRED_IZ=50; Artikal 9941",
			"izv.prom_proiz_art; 1; SIFRA=9941,KUPAC=9941,KOLICINA=2,MJESEC=3; Kupac test",
			"izv.tot_komt_vred; 1; SIFRA=9941,NETO=50,BRUTO=50; Kupac test",
			"izv.prom_dok_komt; 3; DOK=1,IZNOS=185,NAB_IZNOS=140; Kupac test",
			"izv.prom_komt_posl; -1; ; Kupac test",
			"izv.prom_ambalaže; 1; AMBALAZA=9941,KOLIZ=3,KOL=-3; Paleta test",
			"izv.prom_dnevni; -1; ; Artikal 9941",
			"izv.tot_dok_iznos; 1; DOK=2,SIFRAK=9941,IZND=40,IZNMALD=50; Kupac test",
			"izv.total_skla; 1; SKLA=994,VRSTA=Z8,VRED_IZ=50; Skladiste test",
			"izv.promet_vozila; 1; SIFRAN=9941,KOL=-4,IZNMALD=-50; Artikal 9941",
			"izv.kol_periodi; 1; SIFRA=9941,KOL=4,LAGER=6; Artikal 9941",
			"izv.analiza_prometa; 1; SIFRA=9941,KOL=4,VRED=50; Artikal 9941" })
	void izvjestaj(String aKomanda, int aRedova, String aVrijednosti, String aTekst) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		assertEquals(List.of(), pokreni(f));
		String prikaz = pregled();
		zatvori(f);
		CursorTableModel t = predato;
		assertEquals(aRedova, t == null ? -1 : t.getRowCount());
		if (aVrijednosti != null)
			prviRed(t, aVrijednosti);
		assertTrue(prikaz.contains(aTekst), prikaz);
	}

	/** The warehouse, producer or document kind missing or wrong: the screen refuses to run. */
	@ParameterizedTest(name = "{0}")
	@CsvSource(delimiter = ';', value = {
			"izv.tot_komt_vred; txtVrprom; ; Unesite vrstu promene.",
			"izv.total_skla; txtSifrasDo; 1; Početno skladište mora biti manje od krajnjeg skladišta.",
			"izv.prom_proiz_art; txtSifraProizvodjacaNaziv; ; Unesite ispravnu šifru proizvođača.",
			"izv.prom_dnevni; txtSifras1; ; Unesite šifru skladišta." })
	void odbija(String aKomanda, String aPolje, String aVrijednost, String aPoruka) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		List<String> poruke = pokreni(f, aPolje, aVrijednost == null ? "" : aVrijednost);
		zatvori(f);
		assertEquals(List.of(aPoruka), poruke);
	}

	/**
	 * Fills the screen's fields that it has (warehouse 994, producer and customer 9941, kind Z8, the
	 * year), then aPromjene (field, value...), and runs its first report button; the messages shown.
	 */
	static List<String> pokreni(JInternalFrame f, String... aPromjene) throws Exception {
		int g = RobnoIzvjestajiTest.g;
		String s = "Skladiste test", k = "Kupac test";
		List<String> v = new java.util.ArrayList<>(List.of("txtSifras", "994", "txtSifrasNatpis", s, "txtSifrasOt", "994",
				"txtSifrasNatpisOt", s, "txtSifras1", "994", "txtSifrasNatpis1", s, "txtSifrasDo", "994", "txtSifrasDoNatpis", s,
				"txtSifraS", "994", "txtSifraSNaziv", s, "txtSifraProizvodjaca", "" + KOMT, "txtSifraProizvodjacaNaziv", k,
				"txtVrprom", "Z8", "txtVrpromNatpis", "Izlaz test", "txtNatpisVrprom", "Izlaz test", "txtDatumOd", "01.01." + g,
				"txtDatumDo", "31.12." + g));
		v.addAll(List.of(aPromjene));
		naEdt(() -> {
			for (int i = 0; i < v.size(); i += 2)
				try {
					((JTextComponent) clan(f, v.get(i))).setText(v.get(i + 1));
				} catch (AssertionError e) {
					// the screen has no such field
				}
			if (f.getClass().getSimpleName().equals("IzvjestajPrometPoRegijama"))
				((AbstractButton) clan(f, "checkArtikal")).doClick();
			return null;
		});
		predato = null;
		AbstractButton b = prvo(f.getContentPane());
		return radi(b::doClick);
	}

	/** The screen's first report button. */
	static AbstractButton prvo(Container c) {
		for (Component d : c.getComponents()) {
			if (d instanceof AbstractButton && ((AbstractButton) d).getAction() instanceof DoAction)
				return (AbstractButton) d;
			AbstractButton b = d instanceof Container ? prvo((Container) d) : null;
			if (b != null)
				return b;
		}
		return null;
	}
}
