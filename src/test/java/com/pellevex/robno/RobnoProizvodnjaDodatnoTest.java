/*
 * Exercises the production screens against the database and checks the rows they write. podaci
 * seeds warehouse 289, brick 2891, clay 2892, a machine, a worker, scrap and absence kinds, shift
 * 7, and a bill of materials of 2 kg of clay per brick, with 100 kg of clay received into store
 * 290. Each test opens a frame with otvori, fills fields with kucaj or polja and presses buttons
 * with pritisni, which return the messages shown. It then reads tables with redovi and compares
 * them with the ids kept in the static fields. cisti runs before seeding and again after all
 * tests.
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
 * Robno's production entries: the work of machines per shift, over warehouse 289, product 2891,
 * machine, worker and scrap kinds 2891.
 */
class RobnoProizvodnjaDodatnoTest extends RobnoDodatnoTestBase {

	/**
	 * Holds the company code and year read from Procedure and the generated ids of the seeded
	 * rows, set once in podaci and compared against stored columns by the tests.
	 */
	static int p, g, sklaid, proizvodid, masinaid, zaposleniid, grupaid;

	@BeforeAll
	static void podaci() throws Exception {
		// robno() is called before Procedure's company code and year are read, and every seed row
		// is keyed by those values.
		robno();
		p = Procedure.sifra_preduzeca;
		g = Procedure.godina_preduzeca;
		// Clears rows left by an earlier run, so the inserts with fixed codes 289, 290, 2891 and
		// 2892 start from nothing.
		cisti();
		sklaid = id("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,289,'H8 pogon','V')", p);
		proizvodid = id("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,PROIZVOD) VALUES (?,2891,'H8 cigla','kom','P')", p);
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,PROIZVOD) VALUES (?,2892,'H8 glina','kg','')", p);
		grupaid = id("INSERT INTO proizv_grupa (SIFRA,NAZIV) VALUES (2891,'H8 presa')");
		masinaid = id("INSERT INTO proiz_masine (SIFRA,NAZIV,SIFRAP) VALUES (2891,'Presa 1',?)", p);
		zaposleniid = id("INSERT INTO proiz_zaposleni (SIFRAP,SIFRA,NAZIV) VALUES (?,2891,'Marko')", p);
		sql("INSERT INTO proiz_pskart (SIFRA,NAZIV) VALUES (2891,'Lom')");
		sql("INSERT INTO proiz_tehskart (SIFRA,NAZIV) VALUES (2891,'Kalup')");
		sql("INSERT INTO proiz_odsutnost (SIFRA,NAZIV) VALUES (2891,'Pauza')");
		// INSERT IGNORE lets setup go on if shift 7 already exists.
		sql("INSERT IGNORE INTO smjena (SIFRA,NAZIV,OD,DO) VALUES (7,'H8 jutro',6,14)");
		// the product's active bill of materials: 2 kg of clay a brick; 100 kg of clay in store 290
		int glina = broj("SELECT ID FROM nomen WHERE SIFRA=2892");
		int faza = id("INSERT INTO faza (PROIZVODID,SIFRA,OPIS,AKTIVNA) VALUES (?,1,'Verzija 1',1)", proizvodid);
		// KOL 2 is the clay per brick. With the 100 kg received below, at most 50 bricks can be
		// made, which the order tests rely on.
		sql("INSERT INTO sastav (SIFRAP,PROIZVODID,FAZAID,RBR,NOMENID,KOL) VALUES (?,?,?,1,?,2)", p, proizvodid, faza, glina);
		sql("INSERT INTO proiz_linija (SIFRA,NAZIV) VALUES (2891,'Linija A')");
		int mat = id("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,290,'H8 materijal','V')", p);
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('UL','Ulaz','h89','U',1)");
		// A UL receipt, document 1 dated 2 January, stocks store 290 with the clay.
		int ul = id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO) VALUES (?,?,'UL',1,?)", mat, g, g + "-01-02");
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL) VALUES (?,1,?,100)", ul, glina);
	}

	@AfterAll
	static void cisti() {
		// Dependent rows are deleted before the rows they point to: items before headers, promets
		// before promet, sastav before faza, and skla and nomen near the end. The subqueries that
		// look up store and product ids only work while those rows still exist.
		for (String s : new String[] {
				"DELETE FROM proiz_radne_masine_s WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=289)",
				"DELETE FROM proiz_radne_masine_s WHERE RADNEMASINEID IN (SELECT ID FROM proiz_radne_masine WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=289))",
				"DELETE FROM proiz_radne_masine WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=289)",
				"DELETE FROM radnal1 WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=289)",
				"DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=289))",
				"DELETE FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=289)",
				"DELETE FROM cenovnik WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=289)",
				"DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=290))",
				"DELETE FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=290)",
				"DELETE FROM sastav WHERE PROIZVODID IN (SELECT ID FROM nomen WHERE SIFRA=2891)",
				"DELETE FROM faza WHERE PROIZVODID IN (SELECT ID FROM nomen WHERE SIFRA=2891)", "DELETE FROM proiz_linija WHERE SIFRA=2891",
				"DELETE FROM vrsta WHERE NAZIV1='h89'", "DELETE FROM skla WHERE SIFRA IN (289,290)",
				"DELETE FROM nomen WHERE SIFRA IN (2891,2892)", "DELETE FROM proizv_grupa WHERE SIFRA=2891",
				"DELETE FROM proiz_masine WHERE SIFRA=2891", "DELETE FROM proiz_zaposleni WHERE SIFRA=2891",
				"DELETE FROM proiz_pskart WHERE SIFRA=2891", "DELETE FROM proiz_tehskart WHERE SIFRA=2891", "DELETE FROM proiz_odsutnost WHERE SIFRA=2891", "DELETE FROM smjena WHERE SIFRA=7" })
			DataDoCode.izvrsiKod(s, List.of());
	}

	@Test
	void radneMasine() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.promet_radnih_masina");
		// Every field of one machine line is typed, including both scrap kinds with quantities and
		// a half-hour absence.
		List<String> poruke = kucaj(f, "txtSifras", "289", "txtDok", "1", "txtDatum", "05.05." + g, "txtGrupa_proiz", "2891", "txtSmjena",
				"7", "txtRbr", "1", "txtMasina", "2891", "txtZaposleni", "2891", "txtProizvod", "2891", "txtKol", "500", "txtProiz_skart",
				"2891", "txtProiz_skartKol", "12", "txtTeh_skart", "2891", "txtTeh_skartKol", "3", "txtOdsutnostTip", "2891", "txtOdsutnostVrijeme", "0.5", "txtNapomena", "Redovno");
		poruke.addAll(pritisni(f, "Upis"));
		// An empty list means no field validation and no save raised a message.
		assertEquals(List.of(), poruke);
		// Finds the header by store and document 1 and then reads its item through the header ID.
		CursorTableModel h = redovi("SELECT * FROM proiz_radne_masine WHERE SKLAID=? AND DOK=1", sklaid);
		assertEquals(7, h.getIntAtCol("SMJENA"));
		CursorTableModel r = redovi("SELECT * FROM proiz_radne_masine_s WHERE RADNEMASINEID=?", h.getIntAtCol("ID"));
		// Joining the three ids with "|" lets one assert show all of them when any one differs.
		assertEquals(masinaid + "|" + zaposleniid + "|" + proizvodid, r.getIntAtCol("MASINAID") + "|" + r.getIntAtCol("ZAPOSLENI_ID") + "|"
				+ r.getIntAtCol("PROIZVODID"));
		iznosi(r, "KOL", 500, "PROIZ_SKART_KOL", 12, "TEH_SKART_KOL", 3, "ODSUTNOST_TIP", 2891, "ODSUTNOST_VRIJEME", 0.5);
	}

	@Test
	void brisanjeStavkeRadneMasine() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.promet_radnih_masina");
		// Document 3 keeps this test's rows apart from documents 1 and 2 of the other machine
		// tests.
		List<String> poruke = kucaj(f, "txtSifras", "289", "txtDok", "3", "txtDatum", "05.05." + g, "txtGrupa_proiz", "2891", "txtSmjena",
				"7", "txtRbr", "1", "txtMasina", "2891", "txtZaposleni", "2891", "txtProizvod", "2891", "txtKol", "5", "txtProiz_skart",
				"2891", "txtProiz_skartKol", "1", "txtTeh_skart", "2891", "txtTeh_skartKol", "1", "txtOdsutnostTip", "2891");
		poruke.addAll(pritisni(f, "Upis"));
		// A second line, RBR 2, goes into the same header after the first save.
		poruke.addAll(kucaj(f, "txtRbr", "2", "txtMasina", "2891", "txtZaposleni", "2891", "txtProizvod", "2891", "txtKol", "4", "txtProiz_skart",
				"2891", "txtProiz_skartKol", "1", "txtTeh_skart", "2891", "txtTeh_skartKol", "1", "txtOdsutnostTip", "2891"));
		poruke.addAll(pritisni(f, "Upis"));
		assertEquals(List.of(), poruke);
		String sql = "SELECT S.RBR FROM proiz_radne_masine_s S JOIN proiz_radne_masine H ON H.ID=S.RADNEMASINEID WHERE H.SKLAID=? AND H.DOK=3";
		assertEquals(2, redovi(sql, sklaid).getRowCount());
		polja(f, "txtRbr", "1");
		pritisni(f, "Brisanje");
		CursorTableModel r = redovi(sql, sklaid);
		assertEquals("1|2", r.getRowCount() + "|" + r.getIntAtCol("RBR"));
	}

	@Test
	void sirovinaNijeProizvod() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.promet_radnih_masina");
		// 2892 was seeded with an empty PROIZVOD flag, so entering it as the product must be
		// refused while fields are typed.
		List<String> poruke = kucaj(f, "txtSifras", "289", "txtDok", "2", "txtDatum", "05.05." + g, "txtGrupa_proiz", "2891", "txtSmjena",
				"7", "txtRbr", "1", "txtMasina", "2891", "txtZaposleni", "2891", "txtProizvod", "2892", "txtKol", "5");
		assertTrue(poruke.contains("Ovaj artikal nije označen kao proizvod!"), poruke.toString());
	}

	/**
	 * Fills a work order for store 289 with 290 as the materials store, product 2891, price 0.5
	 * and batch S-1. The line field is set with polja and looked up with naziv, and messages from
	 * these two calls are not added to the returned list.
	 */
	static List<String> nalog(javax.swing.JInternalFrame f, String aBroj, String aKol) throws Exception {
		List<String> poruke = kucaj(f, "txtSifras", "289", "txtBroj", aBroj, "txtDatum", "06.05." + g, "txtSifrasm", "290", "txtProizvod",
				"2891", "txtDorada", "", "txtKol", aKol, "txtCena", "0.5", "txtSarza", "S-1");
		polja(f, "txtLinija", "2891");
		naziv(f, "txtLinija");
		return poruke;
	}

	@Test
	void radniNalogProizvodnje() throws Exception {
		JInternalFrame f = otvori(robno(), "proizvodnja.proiz_radnal1");
		// 40 bricks need 80 kg of clay, within the 100 kg in stock.
		List<String> poruke = nalog(f, "1", "40");
		poruke.addAll(pritisni(f, "Upis"));
		assertEquals(List.of(), poruke);
		CursorTableModel r = redovi("SELECT * FROM radnal1 WHERE SKLAID=? AND BROJ=1", sklaid);
		assertEquals(proizvodid, r.getIntAtCol("PROIZVODID"));
		assertEquals(broj("SELECT ID FROM skla WHERE SIFRA=290"), r.getIntAtCol("SKLAIDMAT"));
		// VREDNOST 20 is 40 × 0.5.
		iznosi(r, "KOL", 40, "CENA", 0.5, "VREDNOST", 20, "LINIJA", 2891);
	}

	@Test
	void nalogVeciOdZaliheMaterijalaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "proizvodnja.proiz_radnal1");
		// 60 bricks would need 120 kg. 100 / 2 allows 50.0, so the message names the limit and the
		// short material, and no order 2 is stored.
		List<String> poruke = nalog(f, "2", "60");
		poruke.addAll(pritisni(f, "Upis"));
		assertTrue(poruke.contains("Možete proizvesti najviše: 50.0 proizvoda!\n2892 H8 glina\n"), poruke.toString());
		assertEquals(0, broj("SELECT COUNT(*) FROM radnal1 WHERE SKLAID=? AND BROJ=2", sklaid));
	}

	@Test
	void razduzenjeMaterijalaPoProdaji() throws Exception {
		// 10 bricks sold from the product store, none produced: 20 kg of clay to write off
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('IZ','Izlaz','h89','I',1),('TU','Proizvodnja','h89','U',1),"
				+ "('TI','Trebovanje','h89','I',1)");
		// The price list gives the brick a selling price of 1.17 in store 289.
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,0,1.17)", sklaid, g, proizvodid);
		// An IZ issue of 10 bricks dated 7 May falls before the 31 May write-off date, so the
		// write-off by turnover picks it up.
		int iz = id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO) VALUES (?,?,'IZ',1,?)", sklaid, g, g + "-05-07");
		// IZNMALD 11.7 is 10 × 1.17.
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD) VALUES (?,1,?,10,1.17,11.7)", iz, proizvodid);
		JInternalFrame f = otvori(robno(), "promet.razduženje");
		// Document 5 is the number the TI and TU documents created below are looked up by.
		polja(f, "txtSifras", "289", "txtPrs", "290", "txtDatum", "31.05." + g, "txtDok", "5");
		naziv(f, "txtSifras", "txtPrs");
		// Razduženje po prometu computes the write-off, and Knjiženje then posts it, which the
		// confirmation message shows.
		assertEquals(List.of(), pritisni(f, "Razduženje po prometu"));
		assertEquals(List.of("Razduženje materijala je završeno !!!"), pritisni(f, "Knjiženje"));
		int mat = broj("SELECT ID FROM skla WHERE SIFRA=290");
		CursorTableModel ti = redovi("SELECT PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM='TI' AND P.DOK=5",
				mat);
		assertEquals(broj("SELECT ID FROM nomen WHERE SIFRA=2892"), ti.getIntAtCol("NOMENID"));
		// 20 kg is 10 bricks × 2 kg from the bill of materials, issued from store 290 as TI.
		iznosi(ti, "KOL", 20);
		CursorTableModel tu = redovi("SELECT PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM='TU' AND P.DOK=5",
				sklaid);
		assertEquals(proizvodid, tu.getIntAtCol("NOMENID"));
		// TU books the 10 bricks as production into store 289 at the sale price.
		iznosi(tu, "KOL", 10, "MALCEN", 1.17, "IZNMALD", 11.7);
		pritisni(f, "Štampa", "Štampa trebovanja");
		// The requisition print must list the clay code.
		assertTrue(pregled().contains("|2892|"));
		// under globus Knjiženje posts UL and IZ, and the requisition print reads those
		iz = id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO) VALUES (?,?,'IZ',2,?)", sklaid, g, g + "-05-08");
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD) VALUES (?,1,?,10,1.17,11.7)", iz, proizvodid);
		// Option 225 is changed only for this second pass, which uses document 6 and the second IZ
		// issue. finally sets it back to 0 even when an assert fails.
		opcija(225, 1350);
		try {
			polja(f, "txtDok", "6");
			assertEquals(List.of(), pritisni(f, "Razduženje po prometu"));
			assertEquals(List.of("Razduženje materijala je završeno !!!"), pritisni(f, "Knjiženje"));
			pritisni(f, "Štampa", "Štampa trebovanja");
			assertTrue(pregled().contains("|2892|"));
		} finally {
			opcija(225, 0);
		}
		// the clay store as the other tests expect it
		sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=? AND VRPROM IN ('TI','IZ'))", mat);
		sql("DELETE FROM promet WHERE SKLAID=? AND VRPROM IN ('TI','IZ')", mat);
	}
}
