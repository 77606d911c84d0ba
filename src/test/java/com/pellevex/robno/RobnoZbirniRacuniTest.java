/*
 * Sets up, once for all tests, a warehouse, a customer with one vehicle, an article and two
 * outgoing delivery notes. The note amounts are 117 and 58.5, of which 17 and 8.5 are VAT at 17 %.
 * The tests then drive the collective-invoice screen and the collective-invoice e-mail screen
 * through helpers inherited from RobnoDodatnoTestBase: filling named fields, pressing buttons by
 * label, ticking rows of the customer table and reading the report or the database. The tests
 * share the rows made in podaci and change their ZBIRNI, DPOZBIRNI and e-mail values, so the tests
 * that depend on those values set them first or restore them in finally. cisti runs before setup
 * and again after all tests.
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
 * Robno's collective invoices: delivery notes of a customer's vehicles joined into one invoice,
 * and the invoices sent by e-mail (to a local SMTP server); warehouse 287 (id 28700), customer 2871.
 */
class RobnoZbirniRacuniTest extends RobnoDodatnoTestBase {

	/**
	 * Company code and year read from Procedure, the customer's id, and the ids of the two
	 * delivery notes made in podaci; tests use these instead of looking the rows up again.
	 */
	static int p, g, komtid, iz1, iz2;

	@BeforeAll
	static void podaci() throws Exception {
		// Runs before p and g are read, so they hold the values Procedure has once robno() has
		// returned.
		robno();
		p = Procedure.sifra_preduzeca;
		g = Procedure.godina_preduzeca;
		// Removes rows an earlier run may have left behind, so the inserts with the fixed codes
		// 287 and 2871 and the fixed id 28700 do not meet duplicates.
		cisti();
		// an id the screens do not leave out (they skip a few warehouses of their first user)
		sql("INSERT INTO skla (ID,SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (28700,?,287,'H8 veleprodaja','V')", p);
		// The e-mail address is the one the mail test expects as recipient;
		// zbirniRacunKupcuBezEmaila blanks it and then writes this same value back.
		komtid = id("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,PDV,ADRESA,EMAIL) VALUES (?,2871,'H8 prevoznik','D','Put 7','prevoznik@localhost')", p);
		// Vehicle 1 of the customer, the VOZILO that otpremnica writes on every delivery note.
		sql("INSERT INTO komt_vozila (KOMTID,SIFRA,REGBROJ,VRSTA,TIP) VALUES (?,1,'BL-111','P','')", komtid);
		int n = id("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM) VALUES (?,2871,'H8 gorivo','l')", p);
		// INSERT IGNORE leaves an existing IZ row untouched, and the marker NAZIV1 'h87' lets
		// cisti delete only a row this setup inserted.
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('IZ','Izlaz','h87','I',1)");
		// 117 plus 58.5 gives the 175.5 that the customer row shows in automatskiZbirniRacun; both
		// notes start with ZBIRNI 0.
		iz1 = otpremnica(21, g + "-06-03", n, 117, 17);
		iz2 = otpremnica(22, g + "-06-10", n, 58.5, 8.5);
	}

	/**
	 * Inserts an IZ note in warehouse 28700 for the customer's vehicle 1, with one line of 10
	 * units, and returns its promet id. The unit price is the amount over 10 (117 gives 11.7), and
	 * the VAT rate is fixed at 17.
	 */
	static int otpremnica(int aDok, String aDan, int aNomen, double aIzn, double aPdv) {
		int id = id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,DPOR,KOMTID,VOZILO,ZBIRNI,ZAKLJUCANO) VALUES (28700,?,'IZ',?,?,?,?,1,0,'N')",
				g, aDok, aDan, aDan, komtid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD,IZPDV,PDV) VALUES (?,1,?,10,?,?,?,17)", id, aNomen, aIzn / 10, aIzn,
				aPdv);
		return id;
	}

	@AfterAll
	static void cisti() {
		// Deletes lines before their promet and vehicles before their customer, so child rows go
		// ahead of the rows they point to. Every statement also runs when nothing matches, so the
		// same list serves before setup and after the tests.
		for (String s : new String[] { "DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=28700)",
				"DELETE FROM promet WHERE SKLAID=28700", "DELETE FROM komt_vozila WHERE KOMTID IN (SELECT ID FROM komt WHERE SIFRA=2871)",
				"DELETE FROM skla WHERE ID=28700", "DELETE FROM komt WHERE SIFRA=2871", "DELETE FROM nomen WHERE SIFRA=2871",
				"DELETE FROM vrsta WHERE NAZIV1='h87'" })
			DataDoCode.izvrsiKod(s, List.of());
	}

	@Test
	void automatskiZbirniRacun() throws Exception {
		// Other tests put collective numbers on these notes, so both notes start without one
		// whatever ran before.
		sql("UPDATE promet SET ZBIRNI=0, DPOZBIRNI=NULL WHERE SKLAID=28700");
		JInternalFrame f = otvori(robno(), "promet.aut_zbirniracuni");
		// The collective invoice is dated at the end of the period, after both notes, with its due
		// date two weeks later.
		polja(f, "txtVrprom", "IZ", "txtKomitent", "2871", "txtDatumOd", "01.06." + g, "txtDatumDo", "30.06." + g, "txtDatumZbirnog",
				"30.06." + g, "txtvalutaZbirnog", "15.07." + g);
		naziv(f, "txtVrprom", "txtKomitent");
		// An empty list means the button raised no message; zbirniPrijeOtpremnicaSeOdbija shows
		// the same call returning a refusal text.
		assertEquals(List.of(), pritisni(f, "Komitenti za fakturisanje"));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(1, m.getRowCount());
		// A single row for customer 2871 sums both notes: 117 + 58.5 = 175.5.
		assertEquals(175.5, m.getDoubleAtCol(0, "IZNOS"), 0.001);
		// Ticks column O of the single customer row before Knjiženje is pressed.
		naEdt(() -> {
			m.setValueAt(true, 0, "O");
			return null;
		});
		pritisni(f, "Knjiženje");
		String s = pregled();
		assertTrue(s.contains("|2871|H8 gorivo|"), s);
		// ORDER BY DOK puts note 21 in row 0 and note 22 in row 1.
		CursorTableModel r = redovi("SELECT ZBIRNI, DPOZBIRNI, VALUTAZBIR, RAZMENA FROM promet WHERE ID IN (?,?) ORDER BY DOK", iz1, iz2);
		assertTrue(r.getIntAtCol(0, "ZBIRNI") > 0);
		// Equal, positive collective numbers on both notes show that they were joined into one
		// invoice.
		assertEquals(r.getIntAtCol(0, "ZBIRNI"), r.getIntAtCol(1, "ZBIRNI"));
		// The second note must carry the collective date and due date typed on the screen, and
		// RAZMENA 'P'.
		assertEquals("30.06." + g + "|15.07." + g + "|P", r.getStringAtCol(1, "DPOZBIRNI") + "|" + r.getStringAtCol(1, "VALUTAZBIR") + "|"
				+ r.getStringAtCol(1, "RAZMENA"));
	}

	@Test
	void zbirniRacunPovrataIspisujePovrate() throws Exception {
		// A return type on side U; its NAZIV1 'h87' lets cisti remove it in the same way as IZ.
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('PK','Povrat','h87','U',1)");
		// Article 2872 lies outside cisti's SIFRA 2871, so finally deletes it by id.
		int n = id("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM) VALUES (?,2872,'H8 povrat','l')", p);
		int pk = id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,DPOR,KOMTID,VOZILO,ZBIRNI,ZAKLJUCANO) VALUES (28700,?,'PK',23,?,?,?,1,0,'N')",
				g, g + "-06-05", g + "-06-05", komtid);
		// finally removes the return note and its line straight away, so tests that update every
		// note of warehouse 28700 do not meet them.
		try {
			// Two units at 11.7 give 23.4, of which 3.4 is VAT at 17 %.
			sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD,IZPDV,PDV) VALUES (?,1,?,2,11.7,23.4,3.4,17)", pk, n);
			JInternalFrame f = otvori(robno(), "promet.aut_zbirniracuni");
			// Same screen and period as automatskiZbirniRacun, but the document type is PK, the
			// return.
			polja(f, "txtVrprom", "PK", "txtKomitent", "2871", "txtDatumOd", "01.06." + g, "txtDatumDo", "30.06." + g, "txtDatumZbirnog",
					"30.06." + g, "txtvalutaZbirnog", "15.07." + g);
			naziv(f, "txtVrprom", "txtKomitent");
			assertEquals(List.of(), pritisni(f, "Komitenti za fakturisanje"));
			CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
			assertEquals(1, m.getRowCount());
			naEdt(() -> {
				m.setValueAt(true, 0, "O");
				return null;
			});
			pritisni(f, "Knjiženje");
			// the invoice lists the returns of that collective number, not delivery notes
			String s = pregled();
			assertTrue(s.contains("|2872|H8 povrat|") && !s.contains("H8 gorivo"), s);
		} finally {
			sql("DELETE FROM promets WHERE PROMETID=?", pk);
			sql("DELETE FROM promet WHERE ID=?", pk);
			sql("DELETE FROM nomen WHERE ID=?", n);
		}
	}

	@Test
	void zbirniPrijeOtpremnicaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.aut_zbirniracuni");
		// The collective date falls before the period end that the other tests use as their
		// collective date, and pressing the button returns only this refusal.
		polja(f, "txtVrprom", "IZ", "txtKomitent", "2871", "txtDatumOd", "01.06." + g, "txtDatumDo", "30.06." + g, "txtDatumZbirnog",
				"20.06." + g, "txtvalutaZbirnog", "15.07." + g);
		naziv(f, "txtVrprom", "txtKomitent");
		assertEquals(List.of("DATUM ZBIRNOG RAČUNA NE MOŽE BITI PRIJE DATUMA OTPREMNICA!"), pritisni(f, "Komitenti za fakturisanje"));
	}

	@Test
	void zbirniRacuniEmailom() throws Exception {
		// Gives every note of the warehouse collective number 9871 with its dates. The screen
		// lists that number as DOKUMENT, and the PDF file name carries it.
		sql("UPDATE promet SET ZBIRNI=9871, DPOZBIRNI=?, VALUTAZBIR=? WHERE SKLAID=28700", g + "-06-30", g + "-07-15");
		// GreenMail listens on a free port and takes the SMTP traffic.
		com.icegreen.greenmail.util.GreenMail server = new com.icegreen.greenmail.util.GreenMail(
				com.icegreen.greenmail.util.ServerSetupTest.SMTP.dynamicPort());
		server.start();
		// The company's mail settings with SIFKOR 0 are saved here, pointed at the local server,
		// and written back in finally.
		CursorTableModel staro = redovi("SELECT HOST, PORT FROM mailservis WHERE SIFRAP=? AND SIFKOR=0", p);
		try {
			sql("UPDATE mailservis SET HOST='127.0.0.1', PORT=? WHERE SIFRAP=? AND SIFKOR=0", "" + server.getSmtp().getPort(), p);
			JInternalFrame f = otvori(robno(), "promet.aut_zbirniracuniemail");
			polja(f, "txtVrprom", "IZ", "txtKomitent", "2871", "txtDatumOd", "01.06." + g, "txtDatumDo", "30.06." + g);
			naziv(f, "txtVrprom", "txtKomitent");
			assertEquals(List.of(), pritisni(f, "Komitenti za email"));
			CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
			assertEquals(1, m.getRowCount());
			assertEquals(9871, m.getIntAtCol(0, "DOKUMENT"));
			naEdt(() -> {
				m.setValueAt(true, 0, "O");
				return null;
			});
			pritisni(f, "Pošalji");
			// Waits up to 20 seconds for two messages; only the first one is checked.
			assertTrue(server.waitForIncomingEmail(20000, 2));
			jakarta.mail.internet.MimeMessage[] primljene = server.getReceivedMessages();
			assertEquals("prevoznik@localhost", primljene[0].getAllRecipients()[0].toString());
			// Part 1 of the multipart message is the attachment, whose file name ends in Faktura_,
			// the year and the collective number.
			String prilog = ((jakarta.mail.internet.MimeMultipart) primljene[0].getContent()).getBodyPart(1).getFileName();
			assertTrue(prilog.endsWith("Faktura_" + g + "_9871.pdf"), prilog);
		} finally {
			sql("UPDATE mailservis SET HOST=?, PORT=? WHERE SIFRAP=? AND SIFKOR=0", staro.getStringAtCol("HOST"), staro.getStringAtCol("PORT"), p);
			server.stop();
		}
	}

	@Test
	void zbirniRacunBezVozilaEmailom() throws Exception {
		// a delivery note without a vehicle of the customer: its own collective invoice is mailed
		int n = broj("SELECT ID FROM nomen WHERE SIFRA=2871");
		int bez = otpremnica(23, g + "-06-20", n, 23.4, 3.4);
		// The new note gets VOZILO 0 and its own collective number 9872.
		sql("UPDATE promet SET VOZILO=0, ZBIRNI=9872, DPOZBIRNI=?, VALUTAZBIR=? WHERE ID=?", g + "-06-30", g + "-07-15", bez);
		com.icegreen.greenmail.util.GreenMail server = new com.icegreen.greenmail.util.GreenMail(
				com.icegreen.greenmail.util.ServerSetupTest.SMTP.dynamicPort());
		server.start();
		CursorTableModel staro = redovi("SELECT HOST, PORT FROM mailservis WHERE SIFRAP=? AND SIFKOR=0", p);
		try {
			sql("UPDATE mailservis SET HOST='127.0.0.1', PORT=? WHERE SIFRAP=? AND SIFKOR=0", "" + server.getSmtp().getPort(), p);
			JInternalFrame f = otvori(robno(), "promet.aut_zbirniracuniemail");
			// The period starts on the 15th. The notes of the 3rd and 10th, which still carry 9871
			// if the other mail test ran, fall outside it, so only the 9872 invoice is listed.
			polja(f, "txtVrprom", "IZ", "txtKomitent", "2871", "txtDatumOd", "15.06." + g, "txtDatumDo", "30.06." + g);
			naziv(f, "txtVrprom", "txtKomitent");
			assertEquals(List.of(), pritisni(f, "Komitenti za email"));
			CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
			assertEquals(1, m.getRowCount());
			naEdt(() -> {
				m.setValueAt(true, 0, "O");
				return null;
			});
			pritisni(f, "Pošalji");
			assertTrue(server.waitForIncomingEmail(20000, 2));
			jakarta.mail.internet.MimeMessage[] primljene = server.getReceivedMessages();
			String prilog = ((jakarta.mail.internet.MimeMultipart) primljene[0].getContent()).getBodyPart(1).getFileName();
			assertTrue(prilog.endsWith("Faktura_" + g + "_9872.pdf"), prilog);
		} finally {
			sql("UPDATE mailservis SET HOST=?, PORT=? WHERE SIFRAP=? AND SIFKOR=0", staro.getStringAtCol("HOST"), staro.getStringAtCol("PORT"), p);
			server.stop();
			sql("DELETE FROM promets WHERE PROMETID=?", bez);
			sql("DELETE FROM promet WHERE ID=?", bez);
		}
	}

	@Test
	void zbirniRacunKupcuBezEmaila() throws Exception {
		sql("UPDATE promet SET ZBIRNI=9871, DPOZBIRNI=?, VALUTAZBIR=? WHERE SKLAID=28700", g + "-06-30", g + "-07-15");
		// An empty address; finally writes the address back for the mail tests.
		sql("UPDATE komt SET EMAIL='' WHERE ID=?", komtid);
		try {
			JInternalFrame f = otvori(robno(), "promet.aut_zbirniracuniemail");
			polja(f, "txtVrprom", "IZ", "txtKomitent", "2871", "txtDatumOd", "01.06." + g, "txtDatumDo", "30.06." + g);
			naziv(f, "txtVrprom", "txtKomitent");
			assertEquals(List.of(), pritisni(f, "Komitenti za email"));
			CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
			naEdt(() -> {
				m.setValueAt(true, 0, "O");
				return null;
			});
			pritisni(f, "Pošalji");
			// nothing is sent: the customer is listed among those without an address
			String s = pregled();
			assertTrue(s != null && s.contains("|2871|H8 prevoznik|"), s);
		} finally {
			sql("UPDATE komt SET EMAIL='prevoznik@localhost' WHERE ID=?", komtid);
		}
	}

	@Test
	void emailBezDatumaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.aut_zbirniracuniemail");
		// Both dates are empty, and the first message returned names the missing start date.
		polja(f, "txtVrprom", "IZ", "txtKomitent", "2871", "txtDatumOd", "", "txtDatumDo", "");
		naziv(f, "txtVrprom", "txtKomitent");
		assertEquals(List.of("Unesite datum od."), pritisni(f, "Komitenti za email"));
	}
}
