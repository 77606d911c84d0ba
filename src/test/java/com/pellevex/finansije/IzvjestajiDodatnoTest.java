/*
 * Opens Finansije report screens from their menu commands and prints them over the same fixed
 * postings of customer 501. For each screen, one input is first set wrong and the refusal message
 * is checked, then the input is corrected and the print checked. Some tests also read the screen's
 * row model and sum fields. Extra rows a test adds, such as accounts, customers or option values,
 * are removed or reset by that test.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.finansije.ui.IzvTenderiKomunalac;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Finansije's reports opened from their menu commands, printed on the postings of customer 501, and the refusal each checks. */
class IzvjestajiDodatnoTest extends FinansijeTestBase {

	@BeforeEach
	void nalozi() {
		// Order 1 debits 501 on 2020 by 120 on 10 March against 6010. Order 2 on 20 March credits
		// 2020 by 20, so 501's balance on 2020 is 100.
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(1, 2, "2026-03-10", "6010", 0, 0, 120);
		stavka(2, 1, "2026-03-20", "2020", 501, 0, 20);
	}

	/** Takes the fields as focus leaving them does and presses the report's button (the button is the control its checks see). */
	static List<String> stampa(JInternalFrame aFrame, String aNaziv, String aIzvjestaj) throws Exception {
		// Without saEkrana, the print would see the fields as they were before upisi changed them.
		return radi(() -> {
			((UnosFrame) aFrame).saEkrana();
			((UnosFrame) aFrame).printPressed(new javax.swing.JButton(aNaziv), aNaziv, aIzvjestaj);
		});
	}

	@Test
	void tenderi() throws Exception {
		sql("DELETE FROM tender WHERE SIFRA=6");
		sql("INSERT INTO tender (SIFRAP,SIFRA,NAZIV) VALUES (?,6,'Nabavka goriva')", p);
		sql("DELETE FROM tenderstavka WHERE SIFRAP=?", p);
		sql("INSERT INTO tenderstavka (SIFRAP,TENDER,GODINA,RBR,JRJN,KOMTID,IZNOS,DATUMOD,DATUMDO) VALUES"
				+ " (?,6,2026,1,'09130000',(SELECT ID FROM komt WHERE SIFRA=501),5000,'2026-01-01','2026-12-31')", p);
		// Ties the 6010 credit of 120 to tender 6, which the report shows as paid on it.
		sql("UPDATE nal SET TENDER=6 WHERE SIFRA=? AND KONTID=(SELECT ID FROM kont WHERE KONTO='6010')", p);
		// the utility company's tender report opens under company add-on 244
		sql("UPDATE opcijepom SET OPCIJA='D', IZNOS=244 WHERE SIFRA=?", Opcija.DODATAKPOPREDUZECU);
		// Options are reloaded so the opening command sees the new value.
		Opcija.ucitajPonovoOpcije();
		JInternalFrame f;
		try {
			f = otvoriFin("tenderi.izv_tenderi");
		} finally {
			// Resets the add-on in finally, even when opening fails, so later screens open without
			// it.
			sql("UPDATE opcijepom SET OPCIJA='N', IZNOS=0 WHERE SIFRA=?", Opcija.DODATAKPOPREDUZECU);
			Opcija.ucitajPonovoOpcije();
		}
		assertInstanceOf(IzvTenderiKomunalac.class, f);
		upisi(f, "txtDatumod", "31.12.2026");
		upisi(f, "txtDatumdo", "01.01.2026");
		// A start date after the end date is refused with this single message, and nothing is
		// printed.
		assertEquals(List.of("Datum od mora biti manji od Datuma do."), stampa(f, "Pregled stanja tendera", "finansije/IzvTenderaStavkaTotal"));
		upisi(f, "txtDatumod", "01.01.2026");
		upisi(f, "txtDatumdo", "31.12.2026");
		assertEquals(List.of(), stampa(f, "Pregled stanja tendera", "finansije/IzvTenderaStavkaTotal"));
		String s = pregled();
		// the tender's amount and what was paid on it
		assertTrue(s.contains("|6|Nabavka goriva|09130000|2026|") && s.contains("|5000.0|") && s.contains("|Kupac doo|0.0|120.0|"), s);
		f.dispose();
	}

	@Test
	void analitikaPoKomitentimaIKontima() throws Exception {
		JInternalFrame f = otvoriFin("izv.analitika1");
		upisi(f, "txtSifrak", "501");
		upisi(f, "txtKonto", "2020");
		upisi(f, "txtDatumOd", "01.01.2026");
		upisi(f, "txtDatumDo", "");
		// An empty end date is refused.
		assertEquals(List.of("Unesite Datum do!"), stampa(f, "Total po kontima i komitentima", "totalpokonikom"));
		upisi(f, "txtDatumDo", "31.12.2026");
		assertEquals(List.of(), stampa(f, "Total po kontima i komitentima", "totalpokonikom"));
		// one total of the customer on the account, shown in the list and its sums
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(1, m.getRowCount());
		assertEquals("2020", m.getStringAtCol(0, "KONTO"));
		assertEquals(100.0, m.getDoubleAtCol(0, "SALDO"));
		// Debits 120, credits 20, balance 120 - 20 = 100.
		assertEquals(List.of("120.00", "20.00", "100.00"), List.of(tekst(f, "txtSaldoDuguje"), tekst(f, "txtSaldoPotraz"), tekst(f, "txtSaldo")));
		String s = pregled();
		assertTrue(s.contains("|2020|501|Kupac doo|"), s);
		f.dispose();
	}

	@Test
	void analitikaDospjeloNaKontuDobavljaca() throws Exception {
		sql("DELETE FROM kont WHERE KONTO='4350'");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,'4350','Dobavljaci')", p);
		// Two credits for 501 on the supplier account: 100 due on 10 March and 50 due on 1
		// September.
		stavka(3, 1, "2026-03-10", "4350", 501, 0, 100);
		stavka(3, 2, "2026-03-10", "4350", 501, 0, 50);
		sql("UPDATE nal SET VALUTA=IF(RED=1,'2026-03-10','2026-09-01') WHERE SIFRA=? AND NALOG=3", p);
		JInternalFrame f = otvoriFin("izv.analitika1");
		upisi(f, "txtSifrak", "501");
		upisi(f, "txtKonto", "4350");
		upisi(f, "txtDatumOd", "01.01.2026");
		upisi(f, "txtDatumDo", "30.06.2026");
		// leaving the amount field recalculates due (valuta by the end date) and not yet due
		radi(() -> ((UnosFrame) f).unosIspravanDo((java.awt.Component) clan(f, "txtIznosOd")));
		// With the end date 30 June, the 100 is due and the 50 is not yet due. The fields show 100
		// and 50, totalling 150.
		assertEquals(List.of("100.00", "50.00", "150.00"), List.of(tekst(f, "txtSaldoDuguje"), tekst(f, "txtSaldoPotraz"), tekst(f, "txtSaldo")));
		// The order 3 items are cleared by the next test's @BeforeEach.
		sql("DELETE FROM kont WHERE KONTO='4350'");
		f.dispose();
	}

	@Test
	void analitikaPoKomitentimaIKontimaPred() throws Exception {
		JInternalFrame f = otvoriFin("izv.analitikakk_pred");
		upisi(f, "txtSifrap", "99");
		upisi(f, "txtSifrak", "501");
		upisi(f, "txtKonto", "2020");
		upisi(f, "txtDatumOd", "01.01.2026");
		upisi(f, "txtDatumDo", "31.12.2026");
		// Company code 99 is refused.
		assertEquals(List.of("Unesite ispravnu sifru preduzeća."), stampa(f, "Total po komitentima", "finansije/totalpokonikomPred"));
		upisi(f, "txtSifrap", "" + p);
		assertEquals(List.of(), stampa(f, "Total po komitentima", "finansije/totalpokonikomPred"));
		// the customer's total on the account, with the company it was posted in
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(1, m.getRowCount());
		assertEquals(100.0, m.getDoubleAtCol(0, "SALDO"));
		assertEquals("100.00", tekst(f, "txtSaldo"));
		String s = pregled();
		assertTrue(s.contains("|" + p + "|Primjer d.o.o.|2020|501|Kupac doo|"), s);
		f.dispose();
	}

	/** The gross balance of a company's screen: the two accounts with their sums, and the period rule. */
	private void brutoBilans(String aKomanda, String aIzvjestaj) throws Exception {
		JInternalFrame f = otvoriFin(aKomanda);
		upisi(f, "txtSifrap", "" + p);
		upisi(f, "txtKontood", "2020");
		upisi(f, "txtKontodo", "6010");
		upisi(f, "txtDatumod", "31.12.2026");
		upisi(f, "txtDatumdo", "01.01.2026");
		assertEquals(List.of("Datum od mora biti manji od Datuma do."), stampa(f, "Bruto bilans", aIzvjestaj));
		upisi(f, "txtDatumod", "01.01.2026");
		upisi(f, "txtDatumdo", "31.12.2026");
		assertEquals(List.of(), stampa(f, "Bruto bilans", aIzvjestaj));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		// One row per account, 2020 first.
		assertEquals(2, m.getRowCount());
		// 2020: 120 - 20 = 100.
		assertEquals(100.0, m.getDoubleAtCol(0, "SALDO"));
		// 6010: 0 - 120 = -120.
		assertEquals(-120.0, m.getDoubleAtCol(1, "SALDO"));
		String s = pregled();
		assertTrue(s.contains("|Primjer d.o.o.|2020|Kupci|") && s.contains("|6010|Prihodi od prodaje|"), s);
		f.dispose();
	}

	@Test
	void analitickaKarticaPoKontimaIPred() throws Exception {
		brutoBilans("izv.analitika_pred", "finansije/brutobilansPred");
	}

	@Test
	void analitickaKarticaPoPredIKontima() throws Exception {
		brutoBilans("izv.pred_analitikakk", "finansije/brutobilansPred111");
	}

	@Test
	void analitikaPoVozilima() throws Exception {
		sql("DELETE FROM vozila WHERE SIFRA=31");
		sql("INSERT INTO vozila (SIFRA,NAZIV,REGBR) VALUES (31,'Kamion','A12-B-345')");
		// Only the 6010 posting carries vehicle 31.
		sql("UPDATE nal SET VOZILA=31 WHERE SIFRA=? AND KONTID=(SELECT ID FROM kont WHERE KONTO='6010')", p);
		JInternalFrame f = otvoriFin("izv.analitika_vozila");
		// An unknown vehicle code is refused.
		upisi(f, "txtVozila", "99");
		upisi(f, "txtDatumOd", "01.01.2026");
		upisi(f, "txtDatumDo", "31.12.2026");
		assertEquals(List.of("Ne postoji vozilo pod tom šifrom."), stampa(f, "Total po vozilima", "finansije/totalpovozilima"));
		upisi(f, "txtVozila", "31");
		assertEquals(List.of(), stampa(f, "Total po vozilima", "finansije/totalpovozilima"));
		// only the posting carrying the vehicle
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(1, m.getRowCount());
		// The vehicle's one posting is the 6010 credit of 120.
		assertEquals(120.0, m.getDoubleAtCol(0, "POTRAZ"));
		String s = pregled();
		assertTrue(s.contains("|6010|Prihodi od prodaje|31|Kamion|"), s);
		f.dispose();
	}

	@Test
	void dospjeloPoKomitentimaVozila() throws Exception {
		sql("DELETE FROM komt WHERE SIFRA=502");
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV) VALUES (?,502,'Drugi kupac')", p);
		// A second customer, 502, owing 50, so the due list has two customers.
		stavka(3, 1, "2026-03-25", "2020", 502, 50, 0);
		JInternalFrame f = otvoriFin("izv.analitika_vozila");
		upisi(f, "txtDatumOd", "01.01.2026");
		upisi(f, "txtDatumDo", "31.12.2026");
		// leaving the amount field lists due and not due, one row per customer
		radi(() -> ((UnosFrame) f).unosIspravanDo((java.awt.Component) clan(f, "txtIznosOd")));
		// One row each for 501 and 502.
		assertEquals(2, ((CursorTableModel) clan(f, "pom_kartica")).getRowCount());
		sql("DELETE FROM komt WHERE SIFRA=502");
		f.dispose();
	}

	@Test
	void analitikaPoRegijama() throws Exception {
		JInternalFrame f = otvoriFin("izv.analitika_regija");
		upisi(f, "txtKonto", "2020");
		// An unknown customer code is refused.
		upisi(f, "txtKomitent", "999");
		upisi(f, "txtDatumod", "01.01.2026");
		upisi(f, "txtDatumdo", "31.12.2026");
		assertEquals(List.of("Unesite ispravnog komitenta !"), stampa(f, "Pregled", "finansije/PrometPoRegijama"));
		upisi(f, "txtKomitent", "501");
		assertEquals(List.of(), stampa(f, "Pregled", "finansije/PrometPoRegijama"));
		// the customer's turnover on the account, summed
		String s = pregled();
		// Debit 120, credit 20, balance 100.
		assertTrue(s.contains("|501|Kupac doo|120.0|20.0|100.0|"), s);
		f.dispose();
	}

	@Test
	void analizaKomercijalista() throws Exception {
		JInternalFrame f = otvoriFin("izv.komercijala");
		upisi(f, "txtSifrak", "501");
		upisi(f, "txtKonto", "2020");
		// The period holds the 20 March payment but not the 10 March invoice.
		upisi(f, "txtDatumOd", "15.03.2026");
		upisi(f, "txtDatumDo", "31.03.2026");
		// A ratio with no currency mark is refused; clearing the ratio lets the print pass.
		upisi(f, "txtOdnos", "2");
		upisi(f, "txtOznakaValute", "");
		assertEquals(List.of("Unesite oznaku valute!"), stampa(f, "Obračun komercijalista", "finansije/ObracunKomercijalista"));
		upisi(f, "txtOdnos", "");
		assertEquals(List.of(), stampa(f, "Obračun komercijalista", "finansije/ObracunKomercijalista"));
		// the payment of 20.03 is the representative's to account for; nothing was owed before the period
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(1, m.getRowCount());
		assertEquals(20.0, m.getDoubleAtCol(0, "UPLATE"));
		assertEquals(0.0, m.getDoubleAtCol(0, "DUG"));
		// the list is printed with the screen's print button
		radi(() -> ((UnosFrame) f).printPressed(null));
		String s = pregled();
		assertTrue(s.contains("|2020|Kupci|501|Kupac doo|"), s);
		f.dispose();
	}

	@Test
	void pregledKomitenataPred() throws Exception {
		JInternalFrame f = otvoriFin("izv.pred_komitenti");
		upisi(f, "txtSifraOd", "600");
		upisi(f, "txtSifraDo", "500");
		// A code range running backwards is refused when printed from the screen's own button.
		assertEquals(List.of("Šifra do mora biti veća od šifre od."), radi(() -> ((UnosFrame) f).printPressed(null)));
		upisi(f, "txtSifraOd", "501");
		upisi(f, "txtSifraDo", "501");
		assertEquals(List.of(), radi(() -> ((UnosFrame) f).printPressed(null)));
		String s = pregled();
		assertTrue(s.contains("|501|Kupac doo|"), s);
		f.dispose();
	}

	@Test
	void kontrolaZatvaranja() throws Exception {
		// the invoice of 120 is closed by payments of 150
		sql("DELETE FROM nal_ios WHERE SIFRA=?", p);
		// Closes the debit item of order 1, row 1 with the payment item of order 2, row 1, for an
		// amount of 150.
		sql("INSERT INTO nal_ios (SIFRA,GODINA,VRSTAD,NALOGD,REDD,VRSTAP,NALOGP,REDP,IZNOS) VALUES (?,?,1,1,1,1,2,1,150)", p,
				com.pellevex.finansije.db.Procedure.godina_preduzeca);
		JInternalFrame f = otvoriFin("izv.kontrola_zatvaranja");
		upisi(f, "txtSifrak", "999");
		upisi(f, "txtDatumod", "01.01.2026");
		upisi(f, "txtDatumdo", "31.12.2026");
		// An unknown customer code is refused.
		assertEquals(List.of("Unesite ispravnu šifru komitenta."), stampa(f, "Kontrola dugovnog iznosa", "finansije/KontrolaZatvaranjaDuguje"));
		upisi(f, "txtSifrak", "501");
		assertEquals(List.of(), stampa(f, "Kontrola dugovnog iznosa", "finansije/KontrolaZatvaranjaDuguje"));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(1, m.getRowCount());
		// Closed 150 against the invoice's 120: 150 - 120 = 30.
		assertEquals(30.0, m.getDoubleAtCol(0, "RAZLIKA"));
		String s = pregled();
		assertTrue(s.contains("|2020|Kupci|1|1|1|") && s.contains("|501|Kupac doo|120.0|150.0|30.0|"), s);
		sql("DELETE FROM nal_ios WHERE SIFRA=?", p);
		f.dispose();
	}

	/** Dužnici: each key typed in the name field narrows the list to the names holding the text typed so far. */
	@Test
	void duzniciPoNazivuDokSeKuca() throws Exception {
		// The debtors table is created when missing, then filled with two names, Alfa and Beta.
		sql("CREATE DATABASE IF NOT EXISTS izvjestaj_duznika");
		sql("CREATE TABLE IF NOT EXISTS izvjestaj_duznika.duznici (pred VARCHAR(50), putnik VARCHAR(50), sifra_komitent INT,"
				+ " naziv VARCHAR(100), adresa VARCHAR(100), odrzavanje DECIMAL(15,2), dug DECIMAL(15,2))");
		sql("DELETE FROM izvjestaj_duznika.duznici");
		sql("INSERT INTO izvjestaj_duznika.duznici VALUES ('P','A',1,'Alfa','',0,10),('P','A',2,'Beta','',0,20)");
		JInternalFrame f = otvoriFin("izv.duznici_pellevex");
		javax.swing.JTextField t = (javax.swing.JTextField) clan(f, "txtSifrak");
		// The key events and the row count run in one event-thread task, so the count is read
		// right after the keystroke is handled.
		int redova = naEdt(() -> {
			// the keyboard's order: pressed, the character typed into the field, released
			for (int id : new int[] { java.awt.event.KeyEvent.KEY_PRESSED, java.awt.event.KeyEvent.KEY_TYPED, java.awt.event.KeyEvent.KEY_RELEASED })
				t.dispatchEvent(new java.awt.event.KeyEvent(t, id, System.currentTimeMillis(), 0,
						id == java.awt.event.KeyEvent.KEY_TYPED ? java.awt.event.KeyEvent.VK_UNDEFINED : java.awt.event.KeyEvent.VK_B, 'B'));
			return ((CursorTableModel) clan(f, "pom_kartica")).getRowCount();
		});
		assertEquals("B", t.getText());
		// Only Beta holds "B".
		assertEquals(1, redova);
		f.dispose();
	}
}
