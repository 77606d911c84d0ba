/*
 * Tests three Finansije flows on customer 501. The first posts a bank statement file whose
 * partners are found through table zr and whose new account is saved there. The second prints the
 * list of booked compensations. The third opens and closes postings in the closing control and
 * checks the log rows it writes to arhiva_nal_ios. Tests drive the screens through upisi, radi and
 * EDT calls, and brisi clears every table and file they touch after each test.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.finansije.db.Procedure;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Finansije: a bank statement's partners found by their accounts (table zr) and the accounts
 * learned on booking, the booked compensations printed, and the closing control's log of its
 * archive (arhiva_nal_ios); customer 501.
 */
class IzvodiZrZatvaranjeTest extends FinansijeTestBase {

	/**
	 * Clears company p's rows in every table the tests write to and puts option IZVOD back to 0,
	 * so each test starts empty.
	 */
	@AfterEach
	void brisi() {
		sql("DELETE FROM zr WHERE SIFRAP=?", p);
		sql("DELETE FROM izvodi WHERE SIFRAP=?", p);
		sql("DELETE FROM dok WHERE VRSTAD=3 AND OPISD='IZVOD'");
		opcija(com.pellevex.basetools.db.Opcija.IZVOD, 0);
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		sql("DELETE FROM nal_ios WHERE SIFRA=?", p);
		sql("DELETE FROM kompenzacija_dokumenti WHERE SIFRAP=?", p);
		// The archive files are deleted before their rows, because the file paths are read from
		// those rows.
		CursorTableModel a = redovi("SELECT PUTANJA FROM arhiva_nal_ios WHERE SIFKOR=?", Procedure.sifra_korisnika);
		for (int i = 0; i < a.getRowCount(); i++)
			new java.io.File(a.getStringAtCol(i, "PUTANJA")).delete();
		sql("DELETE FROM arhiva_nal_ios WHERE SIFKOR=?", Procedure.sifra_korisnika);
	}

	/**
	 * HIPO statement 7 of two payments: the one from the account 501 has in zr comes in with 501
	 * and ticked, the other with no partner; given 501 by hand, booking learns its account.
	 */
	@Test
	void izvodPoZiroRacunu() throws Exception {
		DizajniBTest.izvod();
		sql("DELETE FROM dok WHERE VRSTAD=3");
		sql("INSERT INTO dok (VRSTAD,OPISD) VALUES (3,'IZVOD')");
		// The statement file goes under the folder named by option IZVOD, at hipo/company/7.txt,
		// where 7 is the statement number typed into txtDok below.
		java.nio.file.Path fajl = java.nio.file.Path.of(com.pellevex.basetools.db.Opcija.opis(com.pellevex.basetools.db.Opcija.IZVOD), "hipo/" + p + "/7.txt");
		// Two '#'-separated payment lines of 20 and 5; only the first account has a zr row.
		java.nio.file.Files.writeString(fajl, "0,00#20,00#5520000000000000012#Kupac doo#1#Uplata R-1\n0,00#5,00#1600000000000000034#Kupac doo#1#Uplata R-2\n");
		int komtid = redovi("SELECT ID FROM komt WHERE SIFRA=501").getIntAtCol(0, 0);
		sql("INSERT INTO zr (SIFRAP,ZIRORAC,KOMTID) VALUES (?,'55200000000000000-12',?)", p, komtid);
		JInternalFrame f = otvoriFin("promet.prenos_izvod");
		upisi(f, "txtDok", "7");
		upisi(f, "txtDatum", "15.03.2026");
		// txtDok is validated before txtDatum, and only after both checks is the statement loaded
		// into pr_virmanS.
		assertEquals(List.of(), radi(() -> {
			((UnosFrame) f).unosIspravanDo((java.awt.Component) clan(f, "txtDok"));
			((UnosFrame) f).unosIspravanDo((java.awt.Component) clan(f, "txtDatum"));
		}));
		CursorTableModel s = (CursorTableModel) clan(f, "pr_virmanS");
		// The first row is matched to 501 and ticked, while the second has customer 0 and is not
		// ticked.
		assertEquals("501 true|0 false", s.getIntAtCol(0, "SIFRA") + " " + s.getBooleanAtCol(0, "K") + "|" + s.getIntAtCol(1, "SIFRA") + " "
				+ s.getBooleanAtCol(1, "K"));
		naEdt(() -> {
			// The unmatched row is given 501 and ticked on the event thread, as a Swing table
			// model edit needs.
			s.setValueAt(501, 1, "SIFRA");
			s.setValueAt(true, 1, "K");
			return null;
		});
		AbstractButton prijem = nadjiTip(f, AbstractButton.class, "Prijem");
		assertEquals(List.of("Upis izvoda je završen!"), radi(prijem::doClick));
		// Both payments are booked as kind 3 to 501, including the one assigned by hand.
		assertEquals(2, redovi("SELECT COUNT(*) FROM nal WHERE SIFRA=? AND VRSTA=3 AND KOMTID=?", p, komtid).getIntAtCol(0, 0));
		// Booking saved the second account, exactly as written in the file, against 501 in zr.
		assertEquals(komtid, redovi("SELECT KOMTID FROM zr WHERE SIFRAP=? AND ZIRORAC='1600000000000000034'", p).getIntAtCol(0, 0));
		f.dispose();
	}

	/** The booked compensation document 4 of 501 in the list of booked compensations, with its sums. */
	@Test
	void knjizeneKompenzacije() throws Exception {
		DizajniBTest.priprema("Knjižena kompenzacija - pregled");
		JInternalFrame f = otvoriFin("izv.kompenzacije");
		upisi(f, "txtDatumOd", "01.01.2026");
		upisi(f, "txtDatumDo", "31.12.2026");
		// The button is found by its text, made of the caption and the suffix from
		// Nazivi.izmjena(false).
		AbstractButton b = nadjiTip(f, AbstractButton.class, "Knjižene kompenzacije - pregled/" + com.pellevex.util.Nazivi.izmjena(false));
		// The fields are read from the screen, the button is clicked, then printPressed is called
		// with no report name.
		assertEquals(List.of(), radi(() -> {
			((UnosFrame) f).saEkrana();
			b.doClick();
			((UnosFrame) f).printPressed(null);
		}));
		String t = pregled();
		// The Ukupno line repeats the document's sums because document 4 is the only one in the
		// year.
		assertTrue(t != null && t.contains("|4|31.12.2026|N||501|Kupac doo|50.00|85.00|50.00|35.00|") && t.contains("|Ukupno|50.00|85.00|50.00|35.00|"), t);
		f.dispose();
	}

	/**
	 * Kontrola zatvaranja: the payment of 20 closed by 30 listed, ticked and opened again (its links
	 * deleted), then Zatvaranje for 501 on 2020: each writes its row in arhiva_nal_ios.
	 */
	@Test
	void zatvaranjeZapisujeArhivu() throws Exception {
		stavka(1, 1, "2026-03-10", "2020", 501, 120, 0);
		stavka(2, 1, "2026-03-20", "2020", 501, 0, 20);
		// Links the 120 debit of order 1 row 1 to the 20 payment of order 2 row 1 with 30, which
		// the credit-amount check must list.
		sql("INSERT INTO nal_ios (SIFRA,GODINA,VRSTAD,NALOGD,REDD,VRSTAP,NALOGP,REDP,IZNOS) VALUES (?,?,1,1,1,1,2,1,30)", p, Procedure.godina_preduzeca);
		JInternalFrame f = otvoriFin("izv.kontrola_zatvaranja");
		upisi(f, "txtSifrak", "501");
		upisi(f, "txtDatumod", "01.01.2026");
		upisi(f, "txtDatumdo", "31.12.2026");
		assertEquals(List.of(), radi(() -> {
			((UnosFrame) f).saEkrana();
			((UnosFrame) f).printPressed(null, "Kontrola potraženog iznosa", "finansije/KontrolaZatvaranjaPotraz");
		}));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		// Exactly one linked payment is listed in pom_kartica.
		assertEquals(1, m.getRowCount());
		naEdt(() -> {
			// Ticking column O marks the row that Otvori označeno will reopen.
			m.setValueAt(true, 0, "O");
			return null;
		});
		assertEquals(List.of(), radi(() -> ((UnosFrame) f).printPressed(null, "Otvori označeno", "otvori")));
		// Reopening deleted the link, leaving no nal_ios rows for company p.
		assertEquals(0, redovi("SELECT COUNT(*) FROM nal_ios WHERE SIFRA=?", p).getIntAtCol(0, 0));
		// Closing needs the account-to field, here the customer account 2020.
		upisi(f, "txtKontodo", "2020");
		radi(() -> {
			((UnosFrame) f).saEkrana();
			((UnosFrame) f).printPressed(null, "Zatvaranje", "zatvaranje");
		});
		// Ordering by ID puts the reopening's row before the closing's.
		CursorTableModel a = redovi("SELECT AKCIJA, RACUNAR, PUTANJA FROM arhiva_nal_ios WHERE SIFKOR=? ORDER BY ID", Procedure.sifra_korisnika);
		assertEquals("OTVARANJE|ZATVARANJE", a.getStringAtCol(0, "AKCIJA") + "|" + a.getStringAtCol(1, "AKCIJA"));
		assertEquals(Procedure.computername, a.getStringAtCol(0, "RACUNAR"));
		// The closing's row points to a file that exists on disk.
		assertTrue(new java.io.File(a.getStringAtCol(1, "PUTANJA")).isFile());
		// Every internal frame on the desktop, not only f, is disposed on the event thread.
		for (JInternalFrame o : app().getDesktop().getAllFrames())
			naEdt(() -> {
				o.dispose();
				return null;
			});
	}
}
