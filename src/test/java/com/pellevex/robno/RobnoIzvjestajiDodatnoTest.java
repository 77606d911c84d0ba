/*
 * Drives robno's till, production, log and transfer screens against one seeded warehouse (283),
 * and checks their messages, a field's total or the printed preview text. The @BeforeAll method
 * first clears leftovers, then inserts warehouses 283 and 284, a customer, a 17 % tax, two
 * articles and one PU, GR, TU and UL document, all on the same day. It keeps the ids in static
 * fields that the tests read. Each test opens a screen with otvori, fills fields with polja,
 * resolves codes with naziv and presses a button with pritisni. Tests that add rows or switch
 * options undo them in finally, and cisti deletes the seeded rows after the class.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Robno's till, production and log reports and the log receipt, over warehouse 283 (retail),
 * article 2831, customer 2831.
 */
class RobnoIzvjestajiDodatnoTest extends RobnoDodatnoTestBase {

	/**
	 * Company code, company year and the ids of the seeded warehouse, customer and article 2831,
	 * set once in podaci and shared by every test.
	 */
	static int p, g, sklaid, komtid, nomenid;
	/**
	 * One day of the company's year in two forms: dan in SQL form for the inserts, datum as typed
	 * into the screens' date fields.
	 */
	static String dan, datum;


	@BeforeAll
	static void podaci() throws Exception {
		// Opening the application first fills Procedure's company code and year, which the next
		// two lines read.
		robno();
		p = Procedure.sifra_preduzeca;
		g = Procedure.godina_preduzeca;
		dan = g + "-04-07";
		datum = "07.04." + g;
		// Clears rows left by an earlier run that stopped before @AfterAll, so the fixed codes
		// 283, 2831 and H8 can be inserted again.
		cisti();
		sklaid = id("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,283,'H8 apoteka','M')", p);
		komtid = id("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,PDV) VALUES (?,2831,'H8 kupac','D')", p);
		int por = id("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('H8','PDV H8',17)");
		nomenid = id("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID) VALUES (?,2831,'H8 trupac','m3',?)", p, por);
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID) VALUES (?,2832,'H8 bukva','m3',?)", p, por);
		// INSERT IGNORE keeps any existing document types untouched; only the rows added here
		// carry NAZIV1 'h8', which is the marker cisti deletes by.
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('UL','Ulaz','h8','U',1),('IZ','Izlaz','h8','I',1),"
				+ "('GR','Gotovinski racun','h8','I',1),('TU','Proizvodnja','h8','U',1),('PU','Prenos ulaz','h8','U',1)");
		int prs = id("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,284,'H8 centralno','V')", p);
		// A transfer in, PU 12, from warehouse 284 into 283: 5 pieces of article 2831 at 10, so
		// 50. The transfer screens list it.
		int pu = id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,DPOR,PRSID) VALUES (?,?,'PU',12,?,?,?)", sklaid, g, dan, dan, prs);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD) VALUES (?,1,?,5,10,50)", pu, nomenid);
		// Cash receipt GR 7 in shift 1, the one the till report prints. Its line is 2 x 5.85 =
		// 11.7 with 17 % VAT included: 11.7 / 1.17 = 10, leaving 1.7 in IZPDV.
		int gr = id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID,SMJENA) VALUES (?,?,'GR',7,?,?,1)", sklaid, g, dan, komtid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD,IZPDV,PDV,IPARC,DATUM_U) VALUES (?,1,?,2,5.85,11.7,1.7,17,11.7,?)",
				gr, nomenid, dan);
		// Production document TU 8 under work order 5 (BR_NAL). Its line, 4 x 10 = 40, is the
		// value proizvodnjaPoRadnomNalogu expects.
		int tu = id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,BR_NAL) VALUES (?,?,'TU',8,?,5)", sklaid, g, dan);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,IZNVELD,MALCEN,IZNMALD) VALUES (?,1,?,4,30,10,40)", tu, nomenid);
		// Log entry UL 9: 1.5 m3 at 100 = 150 for log number 77, 4 long and 35 thick. The log card
		// and the calculation read it.
		int ul = id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID) VALUES (?,?,'UL',9,?,?)", sklaid, g, dan, komtid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD,KOLOBROJ,RBRKOLOB,DUZINA,PRECNIK) "
				+ "VALUES (?,1,?,1.5,100,150,77,1,4,35)", ul, nomenid);
	}

	@AfterAll
	static void cisti() {
		// Deletes run child before parent: items, then documents, price lists and stock of
		// warehouse 283, then the warehouses, customer, articles, tax and types.
		for (String s : new String[] {
				"DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=283))",
				"DELETE FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=283)",
				"DELETE FROM cenovnik WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=283)",
				"DELETE FROM lager WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=283)", "DELETE FROM skla WHERE SIFRA IN (283,284)",
				"DELETE FROM komt WHERE SIFRA=2831", "DELETE FROM nomen WHERE SIFRA IN (2831,2832)", "DELETE FROM porez WHERE SIFRA='H8'", "DELETE FROM vrsta WHERE NAZIV1='h8'" })
			DataDoCode.izvrsiKod(s, List.of());
	}

	@Test
	void kasaVirmanGotovina() throws Exception {
		JInternalFrame f = otvori(robno(), "kasa.kasa_virmgot_stampa");
		polja(f, "txtSifras", "283", "txtDatumOd", datum, "txtDatumDo", datum);
		naziv(f, "txtSifras");
		assertEquals(List.of(), pritisni(f, "Prikaz računa"));
		String s = pregled();
		assertTrue(s.contains("|283|7|GR|1|"), s);
		assertTrue(s.contains("|2831|2.0|"), s);
		assertTrue(s.contains("|0.0|11.7|1.7|0.0|0.0|"), s); // IPARC, VAT of the cash paid, card, fund
	}

	@Test
	void kasaSObrnutimDatumimaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "kasa.kasa_virmgot_stampa");
		// The start day is one day after the end day, so the screen must refuse before printing.
		polja(f, "txtSifras", "283", "txtDatumOd", "08.04." + g, "txtDatumDo", datum);
		naziv(f, "txtSifras");
		assertEquals(List.of("Početni datum mora biti manji od krajnjeg datuma."), pritisni(f, "Prikaz računa"));
	}

	@Test
	void kasaSNepostojecimArtiklomSeOdbijaIPonovo() throws Exception {
		JInternalFrame f = otvori(robno(), "kasa.kasa_virmgot_stampa");
		// Article code 2839 is never inserted, so the article filter cannot resolve it.
		polja(f, "txtSifras", "283", "txtBar", "2839", "txtDatumOd", datum, "txtDatumDo", datum);
		naziv(f, "txtSifras");
		// pressed again, the unknown article is refused again, not dropped from the filter
		for (int i = 0; i < 2; i++)
			assertEquals(List.of("Neispravna šifra artikla !"), pritisni(f, "Prikaz računa"));
	}

	@Test
	void proizvodnjaPoRadnomNalogu() throws Exception {
		JInternalFrame f = otvori(robno(), "proizvodnja.izv_proizvodnja_radnal_piramida");
		// Work order 5 matches the BR_NAL of the seeded TU 8. The expected preview row carries
		// warehouse 283, article 2831, order 5 and document 8.
		polja(f, "txtSifras", "283", "txtNalog", "5");
		naziv(f, "txtSifras");
		pritisni(f, "Gotovi proizvodi");
		// The button's messages are not asserted here; the total field and the preview carry the
		// check.
		assertEquals("40.00", tekst(f, "txtSaldoVrednost"));
		String s = pregled();
		assertTrue(s.contains("|283|2831|H8 trupac|5|8|"), s);
	}

	@Test
	void proizvodnjaBezSkladistaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "proizvodnja.izv_proizvodnja_radnal_piramida");
		assertEquals(List.of("Unesite šifru skladišta."), pritisni(f, "Gotovi proizvodi"));
	}

	@Test
	void trupciPrometPoKolobroju() throws Exception {
		JInternalFrame f = otvori(robno(), "trupci.trupci_prome_kartica");
		// The code range 2831..2831 and log number 77 pick out only the UL 9 line.
		polja(f, "txtSifras", "283", "txtBarOd", "2831", "txtBarDo", "2831", "txtDatumOd", "01.01." + g, "txtDatumDo", "31.12." + g,
				"txtKolobroj", "77");
		naziv(f, "txtSifras");
		assertEquals(List.of(), pritisni(f, "Promet po artiklu-kolobroj"));
		// The entry quantity total equals the single UL line's KOL of 1.5.
		assertEquals("1.50", tekst(f, "txtSaldoKolUL"));
		String s = pregled();
		assertTrue(s.contains("|2831|H8 |77|1|9|1|") && s.contains("|UL|1.5|0.0|1.5|"), s);
	}

	/** An IP row of the log card opens its document once, in the entry form. */
	@Test
	void trupciIPOtvaraJedanDokument() throws Exception {
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('IP','Interni prijem','h8','U',1)");
		// The IP document gets log number 78, not 77, so the card filtered on 78 lists only this
		// row, at index 0.
		int ip = id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO) VALUES (?,?,'IP',10,?)", sklaid, g, dan);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD,KOLOBROJ) VALUES (?,1,?,1,100,100,78)", ip, nomenid);
		try {
			JInternalFrame f = otvori(robno(), "trupci.trupci_prome_kartica");
			polja(f, "txtSifras", "283", "txtBarOd", "2831", "txtBarDo", "2831", "txtDatumOd", "01.01." + g, "txtDatumDo", "31.12." + g,
					"txtKolobroj", "78");
			naziv(f, "txtSifras");
			assertEquals(List.of(), pritisni(f, "Promet po artiklu-kolobroj"));
			zatvoriPreglede();
			var a = robno();
			// The frames open before the row is chosen, so that afterwards only the newly opened
			// ones are counted.
			List<JInternalFrame> prije = List.of(naEdt(() -> a.getDesktop().getAllFrames()));
			// Selecting row 0 opens its document. The next assertion requires exactly one new
			// frame, of class PrometUlaz.
			radi(() -> ((com.pellevex.robno.ui.IzvjestajPrometKarticaArtiklaTrupci) f).onItemSelect(0, 0, true));
			assertEquals(List.of("PrometUlaz"), naEdt(() -> java.util.Arrays.stream(a.getDesktop().getAllFrames())
					.filter(x -> !prije.contains(x)).map(x -> x.getClass().getSimpleName()).toList()));
		} finally {
			// Items are deleted before their document, as in cisti.
			sql("DELETE FROM promets WHERE PROMETID=?", ip);
			sql("DELETE FROM promet WHERE ID=?", ip);
		}
	}

	@Test
	void trupciBezArtiklaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "trupci.trupci_prome_kartica");
		polja(f, "txtSifras", "283");
		naziv(f, "txtSifras");
		assertEquals(List.of("Šifru artikla je neophodno unijeti."), pritisni(f, "Promet po artiklu-kolobroj"));
	}

	@Test
	void ulazTrupaca() throws Exception {
		// the logs in stock (the documents above; lager follows them) already sell at 80: the receipt asks for no price change
		sql("UPDATE nomen SET MALCEN=80 WHERE ID=?", nomenid);
		JInternalFrame f = otvori(robno(), "promet.ulazTrupci");
		assertEquals("Ulazni promet - Trupci", f.getTitle());
		// Types the fields in this order, as focus moves through the form; a null value types
		// nothing into that field. Expected amounts are 2 x 50 = 100 invoiced and 2 x 80 = 160 at
		// retail.
		List<String> poruke = kucaj(f, "txtSifras", "283", "txtVrprom", "UL", "txtDok", null, "txtDpo", RobnoPrometTest.dan(0),
				"txtSifrak", "2831", "txtRbr", null, "txtBar", "2832", "txtKol", "2", "txtFaktcen", "50", "txtRabat", "0",
				"txtMalcen", "80", "txtIznmald", null);
		poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
		assertEquals(List.of(), poruke);
		// DOK<>9 leaves out the seeded UL 9, so only the document just saved is counted.
		CursorTableModel r = redovi("SELECT PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM='UL'"
				+ " AND P.DOK<>9", sklaid);
		assertEquals(1, r.getRowCount());
		iznosi(r, "KOL", 2, "IZNFAKT", 100, "IZNMALD", 160);
	}

	@Test
	void prenosnicePoSkladistima() throws Exception {
		JInternalFrame f = otvori(robno(), "prenosnice.rezervacije");
		// Warehouse 283 with transfer warehouse 284 and type PU over the seeded day is what
		// selects PU 12.
		polja(f, "txtSifras", "283", "txtSifrasPrs", "284", "txtVrprom", "PU", "txtDatumOd", datum, "txtDatumDo", datum);
		naziv(f, "txtSifras", "txtSifrasPrs", "txtVrprom");
		assertEquals(List.of(), pritisni(f, "Narudžebe po skladištima"));
		String s = pregled();
		assertTrue(s.contains("|1|283|H8 apoteka|PU|284|"), s);
		assertTrue(s.contains("|2831|H8 trupac|5.0|"), s);
	}

	/** With the pumps' two-way exchange on, exchange P lists the transfer marked prepared. */
	@Test
	void prenosnicePoSkladistimaPoRazmjeni() throws Exception {
		// The option and the RAZMENA mark are both set before the screen opens; the finally block
		// turns the option off and clears the mark, so later tests list PU 12 without exchange P.
		opcija(com.pellevex.basetools.db.Opcija.PUMPA_BOSS, 1);
		sql("UPDATE promet SET RAZMENA='P' WHERE SKLAID=? AND VRPROM='PU' AND DOK=12", sklaid);
		try {
			JInternalFrame f = otvori(robno(), "prenosnice.rezervacije");
			polja(f, "txtSifras", "283", "txtSifrasPrs", "284", "txtVrprom", "PU", "txtDatumOd", datum, "txtDatumDo", datum, "txtRazmena", "P");
			naziv(f, "txtSifras", "txtSifrasPrs", "txtVrprom");
			assertEquals(List.of(), pritisni(f, "Narudžebe po skladištima"));
			String s = pregled();
			assertTrue(s.contains("|2831|H8 trupac|5.0|"), s);
		} finally {
			opcija(com.pellevex.basetools.db.Opcija.PUMPA_BOSS, 0);
			sql("UPDATE promet SET RAZMENA='' WHERE SKLAID=? AND VRPROM='PU' AND DOK=12", sklaid);
		}
	}

	@Test
	void prenosniceBezPrenosnogSkladistaSeOdbijaju() throws Exception {
		JInternalFrame f = otvori(robno(), "prenosnice.rezervacije");
		polja(f, "txtSifras", "283", "txtSifrasPrs", "");
		naziv(f, "txtSifras");
		assertEquals(List.of("Unesite šifru prenosnog skladišta"), pritisni(f, "Narudžebe po skladištima"));
	}

	@Test
	void direktnaKalkulacijaTrupaca() throws Exception {
		JInternalFrame f = otvori(robno(), "trupci.trupci_kalkulacija_");
		// Document UL 9 is the seeded log entry whose line the calculation prints.
		polja(f, "txtSifras", "283", "txtVrprom", "UL", "txtDok", "9");
		naziv(f, "txtSifras", "txtVrprom");
		assertEquals(List.of(), pritisni(f, "Direktna kalkulacija"));
		String s = pregled();
		// the document's line (log 77, 4 m long, 35 cm thick) and the calculation's line per article
		assertTrue(s.contains("|2831|H8 trupac|m3|"), s);
		assertTrue(s.contains("|77|4.0|35.0|"), s);
		assertTrue(s.contains("|1|2831|H8 trupac|m3|1.5|"), s);
	}

	@Test
	void kalkulacijaBezDokumentaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "trupci.trupci_kalkulacija_");
		// An empty document number must stop the calculation with its own message.
		polja(f, "txtSifras", "283", "txtVrprom", "UL", "txtDok", "");
		naziv(f, "txtSifras", "txtVrprom");
		assertEquals(List.of("Unesite broj dokumenta."), pritisni(f, "Direktna kalkulacija"));
	}
}
