/*
 * Tests Robno jobs whose input the database had refused, driving the real screens and then reading
 * back the rows they wrote. podaci starts the application and seeds warehouse 981, a tax of 17,
 * two articles and shift 8. Only 9982 has a retail price and a price-list row. Each test fills a
 * screen, saves, and checks the rows written. cisti runs before seeding, to clear rows left by an
 * aborted run, and again after all tests. It deletes item rows before their headers and the
 * warehouse last, because the earlier deletes find their rows through it.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;

import java.awt.Component;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Robno's jobs on good input that the database refused: an empty date, the till's own tables. */
class RobnoIspravkeTest extends RobnoTestBase {

	/**
	 * Warehouse code that every row written by these tests hangs on; cisti finds them all through
	 * it.
	 */
	static final int SKLA = 981;
	/**
	 * p and god are the company code and year read from Procedure; sklaid is the ID the database
	 * gave warehouse 981.
	 */
	static int p, god, sklaid;

	@BeforeAll
	static void podaci() throws Exception {
		// Started before Procedure's company code and year are read, because the seeding below
		// uses both.
		robno();
		p = Procedure.sifra_preduzeca;
		god = Procedure.godina_preduzeca;
		// Clears first, so rows left by a run that stopped before AfterAll do not add a second
		// warehouse 981 and change what broj reads.
		cisti();
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,?,'Ispravke test','M')", p, SKLA);
		sklaid = broj("SELECT ID FROM skla WHERE SIFRA=?", SKLA);
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('998','PDV test',17)");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID) SELECT ?,9981,'Usisivač','kom',ID FROM porez WHERE SIFRA='998'", p);
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,MALCEN,POREZID) SELECT ?,9982,'Filter','kom',11.7,ID FROM porez WHERE SIFRA='998'", p);
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) SELECT ?,?,ID,5,11.7 FROM nomen WHERE SIFRA=9982", sklaid, god);
		sql("INSERT INTO smjena (SIFRA,NAZIV,OD,DO) VALUES (8,'Smjena ispravke',7,15)");
	}

	@AfterAll
	static void cisti() {
		// Shared filter that picks every document of warehouse 981 by code, so cleanup works
		// without sklaid being set.
		String s = " WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=" + SKLA + ")";
		// Item rows go before their headers, since the subquery finds them through radninalog.
		sql("DELETE FROM radninalogs WHERE RADNINALOGID IN (SELECT ID FROM radninalog" + s + ")");
		sql("DELETE FROM kasas WHERE PROMETID IN (SELECT ID FROM kasa" + s + ")");
		for (String t : new String[] { "radninalog", "kasa", "cenovnik" })
			sql("DELETE FROM " + t + s);
		// Till closings are not tied to the warehouse, so they are found by shift 8 and the
		// deposit 98.1 typed in kasaPiseUTabeleKase.
		sql("DELETE FROM zak WHERE SMJENA=8 AND DEPOZIT=98.1");
		sql("DELETE FROM smjena WHERE SIFRA=8 AND NAZIV='Smjena ispravke'");
		sql("DELETE FROM nomen WHERE SIFRA IN (9981,9982)");
		sql("DELETE FROM porez WHERE SIFRA='998'");
		sql("DELETE FROM skla WHERE SIFRA=?", SKLA);
	}

	/** Nalog reklamacije without the date of purchase: the order is saved (the date stays empty). */
	@Test
	void servisniNalogBezDatumaKupovine() throws Exception {
		JInternalFrame f = otvori(robno(), "nalog.ispravke");
		polja(f, "txtSifras", "" + SKLA, "txtSifrasNatpis", "Ispravke test");
		assertEquals(List.of(), provjeri(f, "txtDok"));
		// txtDatumKupovine1 is left empty on purpose; that empty date is the input under test.
		polja(f, "txtDatum", "05.05." + god, "txtDatumKupovine1", "", "txtDatumPrijave1", "04.05." + god, "txtProizvod1", "9981",
				"txtSerijskiBroj1", "SN-81");
		assertEquals(List.of(), provjeri(f, "txtSerijskiBroj1", "txtRbr"));
		polja(f, "txtBar", "9982");
		// Runs txtKol's reaction to the article code in 9982 before the quantity and price are
		// typed.
		radi(() -> CitanjaPoTab2Listener.odreagujZa((Component) clan(f, "txtKol")));
		polja(f, "txtKol", "1", "txtMalcen", "11.7");
		assertEquals(List.of(), provjeri(f, "txtAkcRabat"));
		assertEquals(List.of(), radi(() -> ((UnosFrame) f).savePressed(null)));
		// Joins the order to its items; exactly one item row is expected for serial SN-81.
		var r = redovi("SELECT R.DATZAPISNIKA, S.IZNMALD FROM radninalog R JOIN radninalogs S ON S.RADNINALOGID=R.ID WHERE R.SKLAID=?"
				+ " AND R.SERIJSKIBROJ='SN-81'", sklaid);
		assertEquals(1, r.getRowCount());
		// DATZAPISNIKA carries the date typed into txtDatumPrijave1.
		assertEquals("04.05." + god, r.getStringAtCol("DATZAPISNIKA"));
		// One piece at 11.7 gives an item amount of 1 x 11.7 = 11.7.
		assertEquals(11.7, r.getDoubleAtCol("IZNMALD"), 1e-9);
		zatvori(f);
	}

	/** With TABELE_KASA_UMESTO_PROMET the till writes its receipt into kasa/kasas. */
	@Test
	void kasaPiseUTabeleKase() throws Exception {
		// The option is switched on only for this test; the finally block reloads the options to
		// undo it.
		Opcija.postaviOpciju(Opcija.TABELE_KASA_UMESTO_PROMET, true);
		try {
			JInternalFrame f = otvori(robno(), "kasa.kasa_ulaz");
			RobnoIzvjestajiTest.upisi(f, "txtSifras", "" + SKLA, "txtSifrasNatpis", "Ispravke test", "txtSifrasVrsta", "M", "txtSmjena", "8",
					"txtSmjenaNatpis", "Smjena ispravke", "txtDatum", RobnoKasaTest.danas(), "txtDepozit", "98.1", "txtZakljucenje", "");
			var app = robno();
			// A one-element array lets the lambda hand back the frame that is selected once
			// "nastavi" has run.
			JInternalFrame[] kasa = new JInternalFrame[1];
			assertEquals(List.of(), radi(() -> {
				((java.awt.event.ActionListener) f).actionPerformed(new java.awt.event.ActionEvent(f, 0, "nastavi"));
				kasa[0] = app.getDesktop().getSelectedFrame();
			}));
			JInternalFrame k = kasa[0];
			// G in txtG_r is expected to come back as the kind GR in VRPROM below.
			assertEquals(List.of(), kucaj(k, "txtG_r", "G", "txtDok", null, "txtBar", "9982", "txtKol", "2"));
			assertEquals(List.of(), radi(() -> ((UnosFrame) k).savePressed(null)));
			var r = redovi("SELECT P.VRPROM, S.KOL, S.MALCEN FROM kasa P JOIN kasas S ON S.PROMETID=P.ID WHERE P.SKLAID=?", sklaid);
			assertEquals(1, r.getRowCount());
			assertEquals("GR", r.getStringAtCol("VRPROM"));
			assertEquals(2.0, r.getDoubleAtCol("KOL"), 1e-9);
			// Nothing may reach promet for this warehouse: the receipt goes only to kasa/kasas.
			assertEquals(0, broj("SELECT COUNT(*) FROM promet WHERE SKLAID=?", sklaid));
			zatvori(k);
			zatvori(f);
		} finally {
			Opcija.ucitajPonovoOpcije();
		}
	}
}
