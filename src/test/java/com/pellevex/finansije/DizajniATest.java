/*
 * Runs one parameterized case per report button. Each case opens the screen, fills its fields,
 * presses the button with its title and design path, and looks for a given row fragment in the
 * preview text. The setup books an invoice, a partial payment and a supplier's invoice for
 * customer 501. It also adds the due dates, a closing link, an English account name, a bonus link
 * and a till buyer that various designs read. Some cases first set program options or the program
 * version, and the test always puts these back afterwards.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.finansije.db.Procedure;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Finansije's report buttons printing on their own designs: each prints the postings of customer 501. */
class DizajniATest extends FinansijeTestBase {

	/**
	 * Runs before every case, so each report sees the same postings no matter which ran before.
	 */
	@BeforeEach
	void nalozi() {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		// Order 2 credits 20 to customer 501, leaving 100 open on 2020.
		stavka(2, 1, "2026-03-20", "2020", 501, 0, 20);
		// a supplier's invoice of 501, and the due dates the unpaid-invoice reports go by
		sql("DELETE FROM kont WHERE KONTO='4350'");
		// The three-digit accounts 202 and 601 are added for the synthetic reports, such as the
		// 3cif case expecting |202|Kupci u zemlji|. They are removed after each case.
		sql("DELETE FROM kont WHERE KONTO IN ('202','601')");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,'4350','Dobavljači'),(?,'202','Kupci u zemlji'),(?,'601','Prihodi')", p, p, p);
		// Order 3 credits 80 to 501 on 4350, for the supplier cases.
		stavka(3, 1, "2026-03-15", "4350", 501, 0, 80);
		// Every posting of the company gets its document date as due date, so the due-date reports
		// see them all as due in 2026.
		sql("UPDATE nal SET VALUTA=DATD WHERE SIFRA=?", p);
		// the invoice is of kind 14 (outgoing invoices) and the payment closes 20 of it
		sql("UPDATE nal SET VRSTA=14 WHERE SIFRA=? AND NALOG=1 AND RED=1", p);
		sql("DELETE FROM nal_ios WHERE SIFRA=?", p);
		// Links document kind 14, order 1, row 1 to payment kind 1, order 2, row 1 for 20, for the
		// company's current year.
		sql("INSERT INTO nal_ios (SIFRA,GODINA,VRSTAD,NALOGD,REDD,VRSTAP,NALOGP,REDP,IZNOS) VALUES (?,?,14,1,1,1,2,1,20)", p, Procedure.godina_preduzeca);
		// The English name is what the -eng designs show, e.g. |2020|Customers|.
		sql("UPDATE kont SET NAZIV1='Customers' WHERE KONTO='2020'");
		// payments (kind 1) are the till's bonus
		sql("DELETE FROM rabat_veza WHERE SIFRAP=? AND VRSTA='1' AND KONTID=0", p);
		// The row with VRSTA '1' and no KONTID is exactly what bezSintetike deletes.
		sql("INSERT INTO rabat_veza (SIFRAP,VRSTA) VALUES (?,'1')", p);
		// the till's buyer of the first invoice
		sql("DELETE FROM kupac WHERE SIFRA=77");
		sql("INSERT INTO kupac (SIFRAP,SIFRA,NAZIV) VALUES (?,77,'Kupac Petar')", p);
		// The DELETE above leaves one buyer 77, so MAX(ID) picks the row just inserted and ties it
		// to the invoice item.
		sql("UPDATE nal SET KUPACID=(SELECT MAX(ID) FROM kupac WHERE SIFRA=77) WHERE SIFRA=? AND NALOG=1 AND RED=1", p);
	}

	/**
	 * Removes the rows the setup added to kont, nal_ios and rabat_veza. Account 4350 and buyer 77
	 * are left, as the setup deletes them itself before inserting.
	 */
	@AfterEach
	void bezSintetike() {
		sql("DELETE FROM kont WHERE KONTO IN ('202','601')");
		sql("DELETE FROM nal_ios WHERE SIFRA=?", p);
		sql("DELETE FROM rabat_veza WHERE SIFRAP=? AND VRSTA='1' AND KONTID=0", p);
	}

	/** Opens aKomanda, fills the fields (name=value, comma-separated; P stands for the company), presses the button and reads its report. */
	@ParameterizedTest(name = "{0} {1}")
	@CsvSource(delimiter = ';', value = {
			"izv.analitika; Bruto bilans AOP; finansije/brutobilansAop; txtKontood=2020,txtKontodo=6010; |2020|Kupci|0|; ",
			"izv.analitika; Bruto bilans-sint.-analitika; finansije/brutobilansAnalitikaSint; txtKontood=2020,txtKontodo=6010; |6010|Prihodi od prodaje|; ",
			"izv.analitika; Bruto bilans sa poc.st; finansije/bilanssaps; txtKontood=2020,txtKontodo=6010; |2020|Kupci|; ",
			"izv.analitika; Bruto bilans komitent sa poc.st; finansije/bilanssaps_komt; txtKontood=2020,txtKontodo=6010; |2020|Kupci|501|Kupac doo|; ",
			"izv.analitika; Bruto bilans sa poc.st(sint); finansije/bilanssaps_Novi; txtKontood=2020,txtKontodo=6010; |6010|Prihodi od prodaje|; ",
			"izv.analitika_pred; Analitika po kontu i pred.; finansije/AnalitickaKarticaPred; txtSifrap=P,txtKontood=2020,txtKontodo=2020; |Primjer d.o.o.|2020|2|1|1|; ",
			"izv.analitika_pred; Bruto bilans-analitika-sint.; finansije/brutobilansAnalitikaSintPred; txtSifrap=P,txtKontood=2020,txtKontodo=6010; |Primjer d.o.o.|2020|Kupci|; ",
			"izv.analitika_pred; Bruto bilans-sintetika; finansije/brutobilansSintPred; txtSifrap=P,txtKontood=2020,txtKontodo=6010; |Primjer d.o.o.|6010|Prihodi od prodaje|; ",
			"izv.analitika_pred; Bruto bilans sa poc.st; finansije/bilanssapsPred; txtSifrap=P,txtKontood=2020,txtKontodo=6010; |Primjer d.o.o.|2020|Kupci|; ",
			"izv.analitika_pred; Bruto bilans sa poc.st(sint); finansije/bilanssaps_NoviPred; txtSifrap=P,txtKontood=2020,txtKontodo=6010; |Primjer d.o.o.|6010|Prihodi od prodaje|; ",
			"izv.pred_analitikakk; Analitika po kontu i pred.; finansije/AnalitickaKarticaPred111; txtSifrap=P,txtKontood=2020,txtKontodo=2020; |Primjer d.o.o.|2020|2|1|1|; ",
			"izv.pred_analitikakk; Bruto bilans-analitika-sint.; finansije/brutobilansAnalitikaSintPred111; txtSifrap=P,txtKontood=2020,txtKontodo=6010; |Primjer d.o.o.|2020|Kupci|; ",
			"izv.pred_analitikakk; Bruto bilans-sintetika; finansije/brutobilansSintPred111; txtSifrap=P,txtKontood=2020,txtKontodo=6010; |Primjer d.o.o.|6010|Prihodi od prodaje|; ",
			"izv.pred_analitikakk; Bruto bilans sa poc.st; finansije/bilanssapsPred111; txtSifrap=P,txtKontood=2020,txtKontodo=6010; |Primjer d.o.o.|2020|Kupci|; ",
			"izv.pred_analitikakk; Bruto bilans sa poc.st(sint); finansije/bilanssaps_NoviPred111; txtSifrap=P,txtKontood=2020,txtKontodo=6010; |Primjer d.o.o.|6010|Prihodi od prodaje|; ",
			"izv.izv_naloga; Total naloga po kontu; finansije/pobrojunalogaikontutotal; txtNalogod=1,txtNalogdo=2; |1|2020|Kupci|; ",
			"izv.analitika_regija; Pregled po valuti plać.; finansije/IzvAnalitikaPrometPoValuti; txtKonto=2020,txtKomitent=501; |501|Kupac doo|; ",
			"izv.analitika1; Analitika po kont/komit(dat.nal); AnalitikaPoKontuKomDatn; txtSifrak=501,txtKonto=2020; |2020|Kupci|501|Kupac doo|1|1|14|; ",
			"izv.ios; Analitika po kontima i komitentima Poc. stanje; finansije/analitikapokontuikomOdnosValute; txtSifrak=501,txtKonto=2020; |2020|Kupci|501|Kupac doo|1|1|14|; ",
			"izv.ios; Računi po komitentima i kontima; finansije/RacunKomtKont; txtSifrak=501,txtKonto=2020; |2020|Kupci|501|Kupac doo|; ",
			"izv.ios; Neplaćeni računi-istekla Valuta-dobavljači; finansije/AnalKomtKont; txtSifrak=501,txtKonto=4350; |4350|Dobavljači|501|Kupac doo|3|; ",
			"izv.ios; Neplaćeni računi po Valuti/Putnik/Komt-datum; finansije/AnalKontPutnikKomtIosValuta1; txtSifrak=501,txtKonto=2020; |2020|501|Kupac doo|; ",
			"izv.ios; Neplaćeni računi po Valuti/Putnik-komt; finansije/AnalKontPutnikKomtIosValuta1; txtSifrak=501,txtKonto=2020; |2020|501|Kupac doo|; ",
			"izv.ios; Neplaćeni računi po Valuti/Putnik-komt-TOTAL; finansije/AnalKontPutnikKomtIosValutaTotal; txtSifrak=501,txtKonto=2020; |2020|501|Kupac doo|; ",
			"izv.ios; Neplaćeni računi po Putnik/Komt/Dan-TOTAL; finansije/AnalKontPutnikKomtIosValutaTotal1; txtSifrak=501,txtKonto=2020; |2020|501|Kupac doo|; ",
			"izv.ios; Neplaćeni računi po Datumu/Putnik/Komt-TOTAL; finansije/AnalKontPutnikKomtIosValutaTotal1; txtSifrak=501,txtKonto=2020; |2020|501|Kupac doo|; ",
			"izv.ios; Neplaćeni računi po Valuti/Putnik-TOTAL; finansije/AnalKontPutnikKomtIosValuta_total; txtSifrak=501,txtKonto=2020; |2020|501|Kupac doo|; ",
			"izv.analitikakk_pred; Analitika po komitentima; finansije/analitikapokontuikomPred; txtSifrap=P,txtSifrak=501,txtKonto=2020; |Primjer d.o.o.|2020|Kupci|501|Kupac doo|; ",
			"izv.analitikakk_pred; Analitika po komitentima - otvoreno; finansije/analitikapokontuikomPred; txtSifrap=P,txtSifrak=501,txtKonto=2020; |Primjer d.o.o.|2020|Kupci|501|Kupac doo|; ",
			"izv.analitikakk_pred; Analitika po komit. bez nula; finansije/analitikapokontuikomPred; txtSifrap=P,txtSifrak=501,txtKonto=2020; |Primjer d.o.o.|2020|Kupci|501|Kupac doo|; ",
			"izv.analitikakk_pred; Analitika po komit.(račun); finansije/analitikapokontuikomRacunPred1; txtSifrap=P,txtSifrak=501,txtKonto=2020; |Primjer d.o.o.|2020|Kupci|501|Kupac doo|; ",
			"izv.analitikakk_pred; Analitika po komit.(dat.nal); finansije/AnalitikaPoKontuKomDatnPred; txtSifrap=P,txtSifrak=501,txtKonto=2020; |Primjer d.o.o.|2020|Kupci|501|Kupac doo|; ",
			// with the option (code=value) that shows the button
			"izv.analitika; Analitika po kontu Devize; finansije/AnalitickaKarticaDevize; txtKontood=2020,txtKontodo=2020; |2020|2|1|1|; 216=1",
			"izv.analitika; Bruto bilans Devize; finansije/brutobilansDevize; txtKontood=2020,txtKontodo=6010; |6010|Prihodi od prodaje|; 216=1",
			"izv.analitika; Bruto bilans - 1; finansije/brutobilans2; txtKontood=2020,txtKontodo=6010; |2020|Kupci|; 225=1209",
			"izv.analitika; Bruto bilans - 3cif; finansije/brutobilans2; txtKontood=2,txtKontodo=699; |202|Kupci u zemlji|; 225=1209",
			"izv.analitika; Bruto bilans POC. - 1; finansije/brutobilans2poc; txtKontood=2020,txtKontodo=6010; |2020|Kupci|; 225=1209",
			"izv.analitika; Bruto bilans sa donosom(sint); finansije/bilanssaps_Novi; txtKontood=2020,txtKontodo=6010; |2020|Kupci|; 225=9",
			"izv.analitika; Bruto bilans sa donosom(sint) Ino; finansije/bilanssaps_Novi; txtKontood=2020,txtKontodo=6010; |6010|Prihodi od prodaje|; 225=9",
			"izv.analitika; Trgovacka knjiga KEPU MP; finansije/HermesAnalitikaPoKomtTrgKnjiga; txtKontood=2020,txtKontodo=2020; |2020|2|1|1|; 225=1172",
			"izv.analitika1; Komitentu i kontu(SALDO); totalpokomikonSaldo; txtSifrak=501,txtKonto=2020; |501|Kupac doo|; 225=36",
			"izv.analitika1; Analitika po kont i komitentima Devize; analitikapokontuikomDevize; txtSifrak=501,txtKonto=2020; |2020|Kupci|501|Kupac doo|1|1|14|; 225=512",
			"izv.analitika1; Analitika po komit.(BONUS); analitikapokontuikomBonus; txtSifrak=501,txtKonto=2020; |2020|Kupci|501|Kupac doo|1|1|14|; 278=1",
			"izv.analitika1; Analitika po komitentu i kupcu; AnalitikaPoKupcu; txtSifrak=501,txtKonto=2020; |2020|Kupci|501|Kupac doo|77|Kupac Petar|; 255=2",
			"izv.analitika1; Analitika po kupcu bez nula; AnalitikaPoKupcu; txtSifrak=501,txtKonto=2020; |2020|Kupci|501|Kupac doo|77|Kupac Petar|; 255=2",
			"izv.analitika1; Total po komitentu i kupcu; TotalPoKupcu; txtSifrak=501,txtKonto=2020; |2020|501|Kupac doo|77|Kupac Petar|; 255=2",
			"izv.analitika1; Total po kupcu bez nula - KREDIT; TotalPoKupcu; txtSifrak=501,txtKonto=2020; |2020|501|Kupac doo|77|Kupac Petar|; 255=2",
			"izv.ios; Usaglašavanje potraživanja i obaveza; finansije/usaglasavanjepotraziobavezaLogoPecat; txtSifrak=501,txtKonto=2020; Kupac doo; 340=1",
			"izv.analitika_glavne; Gl. knjiga sa donosom po datumu-eng; finansije/GlKnjigaSaDonosomPoDat-eng; txtKontood=2020,txtKontodo=6010; |2020|Customers|p|1|1|14|501|; 225=1669",
			"izv.analitika; Bruto bilans sa poc.st-eng; finansije/bilanssaps-eng; txtKontood=2020,txtKontodo=6010; |2020|Customers|; 225=1669",
			"izv.ios; Neplaćeni računi po Valuti(OPZ); finansije/AnalKontPutnikKomtIosValutaTrigemaHrvatska; txtSifrak=501,txtKonto=2020; |2020|501|Kupac doo|; 352=1,V=H",
			"izv.analitika1; Analitika po komit.(KASA); analitikapokontuikomKASA; txtSifrak=501,txtKonto=2020; |501|Kupac doo|; 278=1",
	})
	void stampa(String aKomanda, String aNaziv, String aIzvjestaj, String aPolja, String aTekst, String aOpcija) throws Exception {
		// options as code=value, V=version
		String[] opcije = aOpcija == null ? new String[0] : aOpcija.split(",");
		// The current version is kept so the finally block can restore it. For example "352=1,V=H"
		// sets option 352 to 1 and the version to "H".
		String verzija = Opcije.verzija;
		// An empty last column reaches the method as null, so opcije is then empty and no option
		// is touched.
		for (String o : opcije)
			if (o.startsWith("V="))
				Opcije.verzija = o.substring(2);
			else
				opcija(Integer.parseInt(o.split("=")[0]), Integer.parseInt(o.split("=")[1]));
		// Once options are set, the try makes sure they are reset even if the screen or an
		// assertion fails.
		try {
			JInternalFrame f = otvoriFin(aKomanda);
			for (String polje : aPolja.split(",")) {
				// The limit -1 keeps an empty value, so "txtX=" gives two parts instead of one.
				// Without it, pv[1] would throw.
				String[] pv = polje.split("=", -1);
				// "P" is replaced by the company code: txtSifrap=P becomes txtSifrap followed by
				// p.
				upisi(f, pv[0], pv[1].equals("P") ? "" + p : pv[1]);
			}
			// Screens name their dates either txtDatumod/txtDatumdo or txtDatumOd/txtDatumDo. Only
			// the pair the frame has is filled.
			for (String datum : new String[] { "txtDatumod", "txtDatumOd" })
				if (imaPolje(f, datum)) {
					upisi(f, datum, "01.01.2026");
					// The end-date name is derived from the start-date name: txtDatumod becomes
					// txtDatumdo, and txtDatumOd becomes txtDatumDo.
					upisi(f, datum.replace("od", "do").replace("Od", "Do"), "31.12.2026");
				}
			// saEkrana runs before the press, and the button is built with the case's title. An
			// empty message list means the print went through without any dialog.
			assertEquals(List.of(), radi(() -> {
				((UnosFrame) f).saEkrana();
				((UnosFrame) f).printPressed(new JButton(aNaziv), aNaziv, aIzvjestaj);
			}));
			// The preview is read before dispose, and the assertion comes after it, so a text
			// mismatch still leaves the frame closed.
			String s = pregled();
			f.dispose();
			// The failure message is the whole preview, which shows which fragment of the row is
			// off.
			assertTrue(s != null && s.contains(aTekst), s);
		} finally {
			// Each option is set back to 0; the version entry is skipped here since the line above
			// already restored the version.
			Opcije.verzija = verzija;
			for (String o : opcije)
				if (!o.startsWith("V="))
					opcija(Integer.parseInt(o.split("=")[0]), 0);
		}
	}


	/**
	 * clan throws AssertionError when the frame has no member of that name, and that becomes false
	 * here.
	 */
	private static boolean imaPolje(Object aFrame, String aIme) {
		try {
			clan(aFrame, aIme);
			return true;
		} catch (AssertionError e) {
			return false;
		}
	}
}
