package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.table.CursorTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The allowed write-off of the customer totals screen: A1 may be written off at 10 % of what came
 * in, so the receipt Z9 1 (10 x A1 at 10) allows 1 piece (10.00), which posting writes off (OT)
 * with its price change (NI); the catering report's food turnover; a reservation marked paid.
 */
class RobnoIzvjestajiDodatnoETest extends RobnoTestBase {

	@BeforeAll
	static void podaci() throws Exception {
		RobnoIzvjestajiTest.podaci();
		sql("UPDATE nomen SET DOZVOLJENRASHOD=10 WHERE ID=?", RobnoIzvjestajiTest.n1);
		// the write-off type, whose name the screen that posting opens checks when focus reaches its date
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('OT','Otpis test','Otpis','I',1)");
	}

	@AfterAll
	static void brisi() {
		sql("DROP TABLE IF EXISTS tmp_otpis");
		sql("DELETE FROM vrsta WHERE VRSTA='OT' AND NAZIV='Otpis test'");
		RobnoIzvjestajiTest.brisi();
	}

	/**
	 * Reservations overview: the reservation RZ 8 (3 x A1) is listed, ticked and its row shown;
	 * the ticked row is marked paid, which moves it onto the paid document PL 8 and drops the
	 * emptied reservation.
	 */
	@Test
	void rezervacijePlaceno() throws Exception {
		int skl = RobnoIzvjestajiTest.sklaid;
		try {
			JInternalFrame f = rezervacijaOznacena();
			assertEquals(List.of(), pritisni(f, "Prikaz"));
			CursorTableModel stavke = (CursorTableModel) clan(f, "pom_kartica");
			assertEquals(1, stavke.getRowCount());
			iznosi(stavke, "DOK", 8, "SIFRAN", 9941, "KOL", 3, "IZNMALD", 37.5);
			naEdt(() -> {
				stavke.setValueAt(true, 0, "OZN");
				return null;
			});
			assertEquals(List.of(), pritisni(f, "Placeno"));
			zatvori(f);
			CursorTableModel pl = redovi("SELECT PS.KOL FROM predrac P JOIN predracs PS ON PS.PREDRACID=P.ID WHERE P.SKLAID=? AND P.VRPROM='PL' AND P.DOK=8", skl);
			assertEquals(1, pl.getRowCount());
			iznosi(pl, "KOL", 3);
			assertEquals(0, broj("SELECT COUNT(*) FROM predrac WHERE SKLAID=? AND VRPROM='RZ'", skl));
		} finally {
			sql("DELETE FROM predracs WHERE PREDRACID IN (SELECT ID FROM predrac WHERE SKLAID=?)", skl);
			sql("DELETE FROM predrac WHERE SKLAID=?", skl);
		}
	}

	/**
	 * Marking the reservation paid drops the emptied reservation only: the header of another
	 * document without items yet (PR 9) stays.
	 */
	@Test
	void rezervacijePlacenoCuvaDrugaZaglavlja() throws Exception {
		int skl = RobnoIzvjestajiTest.sklaid;
		try {
			sql("INSERT INTO predrac (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,KOMTID) VALUES (?,?,'PR',9,0,CURDATE(),0)", skl, RobnoIzvjestajiTest.g);
			JInternalFrame f = rezervacijaOznacena();
			assertEquals(List.of(), pritisni(f, "Prikaz"));
			CursorTableModel stavke = (CursorTableModel) clan(f, "pom_kartica");
			naEdt(() -> {
				stavke.setValueAt(true, 0, "OZN");
				return null;
			});
			assertEquals(List.of(), pritisni(f, "Placeno"));
			zatvori(f);
			assertEquals(0, broj("SELECT COUNT(*) FROM predrac WHERE SKLAID=? AND VRPROM='RZ'", skl));
			assertEquals(1, broj("SELECT COUNT(*) FROM predrac WHERE SKLAID=? AND VRPROM='PR' AND DOK=9", skl));
		} finally {
			sql("DELETE FROM predracs WHERE PREDRACID IN (SELECT ID FROM predrac WHERE SKLAID=?)", skl);
			sql("DELETE FROM predrac WHERE SKLAID=?", skl);
		}
	}

	/** Reservation RZ 8 (3 x A1) of the customer, listed on the reservations overview and ticked. */
	static JInternalFrame rezervacijaOznacena() throws Exception {
		int skl = RobnoIzvjestajiTest.sklaid;
		sql("INSERT INTO predrac (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,KOMTID) VALUES (?,?,'RZ',8,0,CURDATE(),?)", skl, RobnoIzvjestajiTest.g,
			broj("SELECT ID FROM komt WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT));
		sql("INSERT INTO predracs (PREDRACID,RBR,NOMENID,KOL,MALCEN,IZNMALD) VALUES (?,1,?,3,12.5,37.5)",
			broj("SELECT ID FROM predrac WHERE SKLAID=? AND VRPROM='RZ'", skl), RobnoIzvjestajiTest.n1);
		JInternalFrame f = otvori(robno(), "izv.rezervacije_pregled");
		assertEquals(List.of(), RobnoIzvjestajiDodatnoATest.pokreni(f, "Nastavi"));
		CursorTableModel rez = (CursorTableModel) clan(f, "pom_kartica_mreza");
		assertEquals(1, rez.getRowCount());
		naEdt(() -> {
			rez.setValueAt(true, 0, "OZN");
			return null;
		});
		return f;
	}

	/** Food turnover of the catering report: only articles made as food (PROIZVOD P), here A2. */
	@Test
	void prometHrane() throws Exception {
		sql("UPDATE nomen SET PROIZVOD='P' WHERE ID=?", RobnoIzvjestajiTest.n2);
		try {
			JInternalFrame f = otvori(robno(), "izv.prom_dnevni");
			assertEquals(List.of(), RobnoIzvjestajiDodatnoATest.pokreni(f, "Promet hrane"));
			String prikaz = pregled();
			zatvori(f);
			org.junit.jupiter.api.Assertions.assertTrue(prikaz.contains("Artikal 9942") && !prikaz.contains("Artikal 9941"), prikaz);
		} finally {
			sql("UPDATE nomen SET PROIZVOD=' ' WHERE ID=?", RobnoIzvjestajiTest.n2);
		}
	}

	@Test
	void dozvoljenRashod() throws Exception {
		JInternalFrame f = otvori(robno(), "izv.tot_komt_vred");
		assertEquals(List.of(), RobnoIzvjestajiDodatnoATest.pokreni(f, "Učitaj dozvoljen rahod", "txtVrprom", "Z9", "txtVrpromNatpis", "Ulaz test"));
		zatvoriPreglede();
		CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(1, t.getRowCount());
		iznosi(t, "SIFRA", 9941, "KOL_UL", 10, "DOZVOLJEN_RASHOD_KOL", 1, "KOLICINA", 1, "PROS_NABAVNA_CIJENA", 10, "IZNOS", 10);
		// refreshed and shown as it stands: the whole piece within the allowance, without VAT
		for (String d : new String[] { "Osvježi stvaran rashod", "Prikaz stvaranog rashoda" }) {
			assertEquals(List.of(), pritisni(f, d));
			zatvoriPreglede();
			t = (CursorTableModel) clan(f, "pom_kartica");
			assertEquals(1, t.getRowCount(), d);
			iznosi(t, "KOLICINA_STVARNA", 1, "NE_PDV", 10, "DA_PDV", 0);
		}
		assertEquals(List.of("Knjiženje je završeno !"), pritisni(f, "Knjiženje"));
		// the write-off opens on its own screen; it is closed with what its checks show on leaving
		zatvarajuciDijaloge(new ArrayList<>(), () -> {
			naEdt(() -> {
				for (JInternalFrame o : RobnoIzvjestajiDodatnoDTest.robno0().getDesktop().getAllFrames())
					o.dispose();
				return null;
			});
			Thread.sleep(500);
			return null;
		});
		CursorTableModel ot = redovi("SELECT PS.KOL, PS.NABCEN, PS.IZND FROM promet P JOIN promets PS ON PS.PROMETID=P.ID "
				+ "WHERE P.SKLAID=? AND P.VRPROM='OT'", RobnoIzvjestajiTest.sklaid);
		assertEquals(1, ot.getRowCount());
		iznosi(ot, "KOL", 1, "NABCEN", 10, "IZND", 10);
		assertEquals(1, broj("SELECT COUNT(*) FROM promet WHERE SKLAID=? AND VRPROM='NI'", RobnoIzvjestajiTest.sklaid));
	}
}
