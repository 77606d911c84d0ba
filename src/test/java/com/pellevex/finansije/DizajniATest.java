package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.ui.UnosFrame;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Finansije's report buttons printing on their own designs: each prints the postings of customer 501. */
class DizajniATest extends FinansijeTestBase {

	@BeforeEach
	void nalozi() {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		stavka(2, 1, "2026-03-20", "2020", 501, 0, 20);
	}

	/** Opens aKomanda, fills the fields (name=value, comma-separated; P stands for the company), presses the button and reads its report. */
	@ParameterizedTest(name = "{0} {1}")
	@CsvSource(delimiter = ';', value = {
			"izv.analitika; Bruto bilans AOP; finansije/brutobilansAop; txtKontood=2020,txtKontodo=6010; |2020|Kupci|0|",
			"izv.analitika; Bruto bilans-sint.-analitika; finansije/brutobilansAnalitikaSint; txtKontood=2020,txtKontodo=6010; |6010|Prihodi od prodaje|",
			"izv.analitika; Bruto bilans sa poc.st; finansije/bilanssaps; txtKontood=2020,txtKontodo=6010; |2020|Kupci|",
			"izv.analitika; Bruto bilans komitent sa poc.st; finansije/bilanssaps_komt; txtKontood=2020,txtKontodo=6010; |2020|Kupci|501|Kupac doo|",
			"izv.analitika; Bruto bilans sa poc.st(sint); finansije/bilanssaps_Novi; txtKontood=2020,txtKontodo=6010; |6010|Prihodi od prodaje|",
			"izv.analitika_pred; Analitika po kontu i pred.; finansije/AnalitickaKarticaPred; txtSifrap=P,txtKontood=2020,txtKontodo=2020; |Primjer d.o.o.|2020|2|1|1|",
			"izv.analitika_pred; Bruto bilans-analitika-sint.; finansije/brutobilansAnalitikaSintPred; txtSifrap=P,txtKontood=2020,txtKontodo=6010; |Primjer d.o.o.|2020|Kupci|",
			"izv.analitika_pred; Bruto bilans-sintetika; finansije/brutobilansSintPred; txtSifrap=P,txtKontood=2020,txtKontodo=6010; |Primjer d.o.o.|6010|Prihodi od prodaje|",
			"izv.analitika_pred; Bruto bilans sa poc.st; finansije/bilanssapsPred; txtSifrap=P,txtKontood=2020,txtKontodo=6010; |Primjer d.o.o.|2020|Kupci|",
			"izv.analitika_pred; Bruto bilans sa poc.st(sint); finansije/bilanssaps_NoviPred; txtSifrap=P,txtKontood=2020,txtKontodo=6010; |Primjer d.o.o.|6010|Prihodi od prodaje|",
			"izv.pred_analitikakk; Analitika po kontu i pred.; finansije/AnalitickaKarticaPred111; txtSifrap=P,txtKontood=2020,txtKontodo=2020; |Primjer d.o.o.|2020|2|1|1|",
			"izv.pred_analitikakk; Bruto bilans-analitika-sint.; finansije/brutobilansAnalitikaSintPred111; txtSifrap=P,txtKontood=2020,txtKontodo=6010; |Primjer d.o.o.|2020|Kupci|",
			"izv.pred_analitikakk; Bruto bilans-sintetika; finansije/brutobilansSintPred111; txtSifrap=P,txtKontood=2020,txtKontodo=6010; |Primjer d.o.o.|6010|Prihodi od prodaje|",
			"izv.pred_analitikakk; Bruto bilans sa poc.st; finansije/bilanssapsPred111; txtSifrap=P,txtKontood=2020,txtKontodo=6010; |Primjer d.o.o.|2020|Kupci|",
			"izv.pred_analitikakk; Bruto bilans sa poc.st(sint); finansije/bilanssaps_NoviPred111; txtSifrap=P,txtKontood=2020,txtKontodo=6010; |Primjer d.o.o.|6010|Prihodi od prodaje|",
	})
	void stampa(String aKomanda, String aNaziv, String aIzvjestaj, String aPolja, String aTekst) throws Exception {
		JInternalFrame f = otvoriFin(aKomanda);
		for (String polje : aPolja.split(",")) {
			String[] pv = polje.split("=", -1);
			upisi(f, pv[0], pv[1].equals("P") ? "" + p : pv[1]);
		}
		for (String datum : new String[] { "txtDatumod", "txtDatumOd" })
			if (imaPolje(f, datum)) {
				upisi(f, datum, "01.01.2026");
				upisi(f, datum.replace("od", "do").replace("Od", "Do"), "31.12.2026");
			}
		assertEquals(List.of(), radi(() -> {
			((UnosFrame) f).saEkrana();
			((UnosFrame) f).printPressed(new JButton(aNaziv), aNaziv, aIzvjestaj);
		}));
		String s = pregled();
		f.dispose();
		assertTrue(s != null && s.contains(aTekst), s);
	}

	private static boolean imaPolje(Object aFrame, String aIme) {
		try {
			clan(aFrame, aIme);
			return true;
		} catch (AssertionError e) {
			return false;
		}
	}
}
