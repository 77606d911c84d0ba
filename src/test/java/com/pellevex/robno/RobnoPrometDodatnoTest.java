/*
 * Tests Robno's further documents and the overview screens that list them, all kept in warehouse
 * 996 (ID held in sklaid) with partner and article 9960 and a 20 % tax coded 996. podaci writes
 * the documents the overview cases expect: UL 1 and IT 2 in promet, PO 3, PL 5 and RZ 6 in
 * predrac, traveller order 7, and offer PN 4. Each test types into a screen with kucaj or upisi,
 * saves, then reads the written rows with jedan and checks the amounts with iznosi. brisi clears
 * these rows before setup and again after all tests. Tests that add rows outside the warehouse's
 * usual tables remove them in finally blocks.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Robno's further documents and their overviews, over warehouse 996 with partner and article 9960:
 * a receipt UL 1 (45.00 purchase), an internal issue IT 2 (80.00), an order PO 3 (10 x 8.00, 4 of
 * it received on PL 5) and an offer 4 (100.00, with VAT 120.00).
 */
class RobnoPrometDodatnoTest extends RobnoTestBase {

	/**
	 * Partner and article share the code 9960.
	 */
	static final int SKLA = 996, KOMT = 9960, ART = 9960;
	/**
	 * NI ends in PS.STARA= so the caller appends the old price (8 or 10) to pick a levelling line.
	 * PRED joins an order header to its lines with DANA, the days from DPO to VALUTA, and ends in
	 * AND for the caller's condition.
	 */
	static final String NI = "SELECT PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM='NI' AND PS.STARA=",
			PRED = "SELECT P.KOMTID,P.REG_BROJ,DATEDIFF(P.VALUTA,P.DPO) DANA,PS.* FROM predrac P JOIN predracs PS ON PS.PREDRACID=P.ID WHERE P.SKLAID=? AND ";
	/**
	 * IDs looked up right after each insert. The queries and checks below compare against these
	 * rather than the codes.
	 */
	static int sklaid, komtid, porezid, nomenid, g;
	/**
	 * Today as dd.MM.yyyy, typed into date fields and used as both ends of the overviews' period.
	 */
	static String danas;

	@BeforeAll
	static void podaci() throws Exception {
		robno();
		int p = Procedure.sifra_preduzeca;
		g = Procedure.godina_preduzeca;
		brisi();
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,?,'Skladiste dodatno','V')", p, SKLA);
		sklaid = broj("SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA=?", p, SKLA);
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,PDV,ADRESA,TEL) VALUES (?,?,'Partner dodatno','D','Ulica 1','067111')", p, KOMT);
		komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", KOMT);
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('996','PDV 20',20)");
		porezid = broj("SELECT ID FROM porez WHERE SIFRA='996'");
		// KOMPAK 12 is the package size. predatnicaRacunaUkupnoIzPakovanja expects 2 × 12 + 5 =
		// 29.
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID,BAR_KOD,KOMPAK) VALUES (?,?,'Artikal dodatno','kom',?,'9960',12)", p, ART, porezid);
		nomenid = broj("SELECT ID FROM nomen WHERE SIFRA=?", ART);
		// INSERT IGNORE keeps kinds that already exist. Only rows written here carry NAZIV1
		// '9960', so brisi removes just those.
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('PO','Ponuda','9960','',0),('UL','Ulaz','9960','U',1),('IZ','Izlaz','9960','I',1),('NI','Nivelacija','9960','N',0),('UP','Predkalkulacija','9960','',0)");
		// Shelf position 99601, which pozicijaPrimaIOdbijaVeciIzlaz uses.
		sql("INSERT INTO pozicija (SKLAID,POLICA,BARKOD) VALUES (?,1,'99601')", sklaid);
		danas = new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date());
		// Each pair holds kind, number, purchase amount IZND and sale amount IZNMALD for 10
		// pieces. UL 1 has purchase 45 and IT 2 has sale 80. The promets row finds its header by
		// kind, which is unique in this warehouse at this point.
		for (Object[] d : new Object[][] { { "UL", 1, 45, 0 }, { "IT", 2, 0, 80 } }) {
			sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,KOMTID,KNJIZENO) VALUES (?,?,?,?,0,CURDATE(),?,'N')", sklaid, g, d[0], d[1], komtid);
			sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,IZND,IZNMALD,POREZID,PDV) VALUES (?,1,?,10,?,?,?,20)",
					broj("SELECT ID FROM promet WHERE SKLAID=? AND VRPROM=?", sklaid, d[0]), nomenid, d[2], d[3], porezid);
		}
		// Each tuple holds kind, number, quantity, received quantity and order number. IZNMALD is
		// 8 × quantity: PO 3 is 80, PL 5 is 32 with 4 received on order 3, RZ 6 is 24. The
		// overview case reads 24 as UKIZNOS for document 6.
		for (Object[] d : new Object[][] { { "PO", 3, 10, 0, 0 }, { "PL", 5, 4, 4, 3 }, { "RZ", 6, 3, 0, 0 } }) {
			sql("INSERT INTO predrac (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,KOMTID) VALUES (?,?,?,?,0,CURDATE(),?)", sklaid, g, d[0], d[1], komtid);
			sql("INSERT INTO predracs (PREDRACID,RBR,NOMENID,KOL,MALCEN,IZNMALD,KOLPRIJEM,BROJ_PORUDZBENICE,POREZID,PDV) VALUES (?,1,?,?,8,?,?,?,?,20)",
					broj("SELECT ID FROM predrac WHERE SKLAID=? AND VRPROM=?", sklaid, d[0]), nomenid, d[2], 8 * (int) d[2], d[3], d[4], porezid);
		}
		// a traveller's order of 3 x 0.333 (1.00 once rounded) and 2 x 5.00
		sql("INSERT INTO porudzbenica (GODINA,MAGACINID,DOK,DATUM,KUPACID,PUTNIKID,VALUTA) VALUES (?,?,7,NOW(),?,9960,15)", g, sklaid, komtid);
		// The second item has article 0. The traveller overview expects BRSTAVKI 2 and IZNOS 1 +
		// 10 = 11.
		sql("INSERT INTO porudzbenicastavka (PORUDZBENICAID,ARTIKALID,RB,KOLICINA,CENA) VALUES (?,?,1,3,0.333),(?,0,2,2,5)",
				broj("SELECT ID FROM porudzbenica WHERE MAGACINID=?", sklaid), nomenid, broj("SELECT ID FROM porudzbenica WHERE MAGACINID=?", sklaid));
		// Offer PN 4: 2 at 50 (60 with tax), value 100 (120 with tax), tax 20.
		sql("INSERT INTO ponuda (SKLAID,VRPROM,DOK,RBR,KOMTID,DATUM,JM,KOL,CENA,CENA_POR,VRED,VRED_POR,IZNOSPOR,POREZID) "
				+ "VALUES (?,'PN',4,1,?,CURDATE(),'kom',2,50,60,100,120,20,?)", sklaid, komtid, porezid);
	}

	@AfterAll
	static void brisi() {
		// Matches the warehouse by code, so the same suffix works before and after sklaid is
		// known.
		String skl = " IN (SELECT ID FROM skla WHERE SIFRA=" + SKLA + ")";
		// Lines go before their headers. porudzbenica points to its warehouse through MAGACINID,
		// the other headers through SKLAID.
		for (String[] t : new String[][] { { "promets", "PROMETID", "promet" }, { "predracs", "PREDRACID", "predrac" },
				{ "predatnicas", "PREDATNICAID", "predatnica" }, { "porudzbenicastavka", "PORUDZBENICAID", "porudzbenica" } })
			sql("DELETE FROM " + t[0] + " WHERE " + t[1] + " IN (SELECT ID FROM " + t[2] + " WHERE "
					+ (t[2].equals("porudzbenica") ? "MAGACINID" : "SKLAID") + skl + ")");
		sql("DELETE FROM porudzbenica WHERE MAGACINID" + skl);
		for (String t : new String[] { "promet", "predrac", "predatnica", "ponuda", "lager", "cenovnik", "tkrazlika" })
			sql("DELETE FROM " + t + " WHERE SKLAID" + skl);
		// Position movements go before the position. The warehouse goes last because the earlier
		// filters find its ID by its code.
		sql("DELETE FROM pozicija_prom WHERE POZICIJAID IN (SELECT ID FROM pozicija WHERE BARKOD='99601')");
		sql("DELETE FROM posiljka WHERE KOMTID IN (SELECT ID FROM komt WHERE SIFRA=?)", KOMT);
		sql("DELETE FROM pozicija WHERE BARKOD='99601'");
		sql("DELETE FROM vrsta WHERE NAZIV1='9960'");
		sql("DELETE FROM nomen WHERE SIFRA=?", ART);
		sql("DELETE FROM porez WHERE SIFRA='996'");
		sql("DELETE FROM komt WHERE SIFRA=?", KOMT);
		sql("DELETE FROM skla WHERE SIFRA=?", SKLA);
	}

	/**
	 * The overview screens, given the warehouse and today as the period, run their button; the rows
	 * listed (one) in the screen's list aClan and the first row's column=value pairs.
	 */
	@ParameterizedTest(name = "{0}")
	@CsvSource(delimiter = ';', value = {
			"izv.rezervacije_pregled; Nastavi; IzvNarudzbaPrava; pom_kartica_mreza; DOK=6,SIFRAK=9960,UKIZNOS=24",
			"promet.narudzbe_putnik; Pregled; Pregled; pom_kartica; RBR=1,PUTNIK=9960,KOMITENT=9960,BRSTAVKI=2,IZNOS=11,VALUTA=15",
			"izv.porudzbenica; PRIKAZ; IzvPorudzbenica; pom_kartica; DOK=3,SIFRAN=9960,KOL=10,UKUPNO=80,KOLPRIJEM=4",
			"izv.prikaz_kalkulacija; PRIKAZ; IzvPrijemnePorudžbenice; pom_kartica; DOK=1,SIFRAK=9960,UKUPNO=45,STATUS=0",
			"izv.interni_izlaz; PRIKAZ; IzvPrijemnePorudžbenice; pom_kartica; DOK=2,SIFRAK=9960,UKUPNO=80,STATUS=0",
			"ponuda.izvjestaj; Pregled ponuda; IzvPonudaPregled; pom_kartica; RBR=1,DOK=4,SIFRAK=9960,KOL=2,VRED=100,VRED_POR=120" })
	void pregled(String aKomanda, String aDugme, String aReport, String aClan, String aVrijednosti) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		naEdt(() -> {
			String[] v = { "txtSifras", "" + SKLA, "txtSifrasNatpis", "Skladiste dodatno", "txtDatumOd", danas, "txtDatumDo", danas };
			// The reservations overview gets only the warehouse code and name, the first 4
			// entries. The others also get the date range.
			for (int i = 0; i < (aKomanda.contains("rezerv") ? 4 : 8); i += 2)
				((JTextComponent) clan(f, v[i])).setText(v[i + 1]);
			return null;
		});
		// Presses the button through printPressed with a new JButton of that label and the report
		// name, collecting the messages.
		List<String> poruke = radi(() -> ((UnosFrame) f).printPressed(new JButton(aDugme), aDugme, aReport));
		// The model is taken before zatvori closes the screen. The asserts come after, so a
		// failing check still leaves the screen closed.
		CursorTableModel t = (CursorTableModel) clan(f, aClan);
		zatvori(f);
		assertEquals(List.of(), poruke);
		assertEquals(1, t.getRowCount());
		vrijednosti(t, aVrijednosti);
	}

	/** A difference for the trade book: number 1 proposed for the warehouse, the row written, the balance shown. */
	@Test
	void tkRazlikaUpisujeIznosISaldo() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.tkrazlika");
		// The document number is passed as null. The row is expected with RBR 1 for the warehouse.
		List<String> poruke = upisi(f, "txtSifras", "" + SKLA, "txtBrojDokumenta", null, "txtDatum", danas,
				"txtOpis", "Razlika test", "txtIznos", "12.5");
		assertEquals(List.of(), poruke);
		CursorTableModel r = jedan("SELECT * FROM tkrazlika WHERE SKLAID=?", sklaid);
		assertEquals("Razlika test", r.getStringAtCol("OPIS"));
		iznosi(r, "RBR", 1, "IZNOS", 12.5);
		// Only one difference exists in warehouse 996, so the balance equals its amount, 12.5.
		assertEquals("12.5", tekst(f, "txtSaldo"));
		zatvori(f);
	}

	/**
	 * An offer line of 2 at 60.00 with VAT 20 %: the screen's value 120.00 and tax 24.00, written
	 * without the VAT (price 50, value 100, tax 20) and with it (120).
	 */
	@Test
	void ponudaUpisujeStavkuBezPdv() throws Exception {
		JInternalFrame f = otvori(robno(), "ponuda.ponuda");
		List<String> poruke = kucaj(f, "txtSifras", "" + SKLA, "txtVrprom", "PO", "txtdok", null, "txtSifrak", "" + KOMT,
				"txtDatum", danas, "txtDatisp_od", danas, "txtRbr", null, "txtVozilo", "Vozilo test", "txtJm", "kom", "txtKol", "2",
				"txtCena", "60", "txtSifpor", "996", "txtVred", null);
		// 2 × 60 = 120 on the screen, and 20 % of 120 is 24.
		assertEquals("24.0", tekst(f, "txtIznosporeza"));
		poruke.addAll(sacuvaj(f));
		assertEquals(List.of(), poruke);
		CursorTableModel r = jedan("SELECT * FROM ponuda WHERE SKLAID=? AND VRPROM='PO'", sklaid);
		// Written without VAT: 120 / 1.2 = 100, price 60 / 1.2 = 50, tax 20.
		iznosi(r, "DOK", 1, "KOMTID", komtid, "KOL", 2, "CENA", 50, "VRED", 100, "IZNOSPOR", 20, "VRED_POR", 120, "CENA_POR", 60);
		zatvori(f);
	}

	/** An item saved straight after its tax code, the value field never left: value and tax come from quantity, price and rate. */
	@Test
	void ponudaRacunaPorezPriUpisu() throws Exception {
		try {
			JInternalFrame f = otvori(robno(), "ponuda.ponuda");
			List<String> poruke = kucaj(f, "txtSifras", "" + SKLA, "txtVrprom", "PO", "txtdok", null, "txtSifrak", "" + KOMT,
					"txtDatum", danas, "txtDatisp_od", danas, "txtRbr", null, "txtVozilo", "Vozilo bez vrijednosti", "txtJm", "kom", "txtKol", "2",
					"txtCena", "60", "txtSifpor", "996");
			poruke.addAll(sacuvaj(f));
			assertEquals(List.of(), poruke);
			// The value field is not given, yet the save writes 2 × 60 = 120 with VAT and 100 and
			// 20 without.
			iznosi(jedan("SELECT * FROM ponuda WHERE SKLAID=? AND VOZILO='Vozilo bez vrijednosti'", sklaid), "VRED", 100, "IZNOSPOR", 20,
					"VRED_POR", 120, "CENA_POR", 60);
			zatvori(f);
		} finally {
			sql("DELETE FROM ponuda WHERE SKLAID=? AND VOZILO='Vozilo bez vrijednosti'", sklaid);
		}
	}

	/** 5 pcs put on shelf position 99601, then 7 taken off it: the receipt kept, the issue refused. */
	@Test
	void pozicijaPrimaIOdbijaVeciIzlaz() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.pozicije");
		List<String> poruke = upisi(f, "txtPozicija", "99601", "txtVrprom", "UL", "txtBar", "" + ART, "txtKol", "5");
		assertEquals(List.of(), poruke);
		assertEquals(5, broj("SELECT KOLUL FROM pozicija_prom P JOIN pozicija Z ON Z.ID=P.POZICIJAID WHERE Z.BARKOD='99601' AND P.NOMENID=?", nomenid));
		poruke = upisi(f, "txtPozicija", "99601", "txtVrprom", "IZ", "txtBar", "" + ART, "txtKol", "7");
		// 7 asked against the 5 on the shelf. The refusal writes no IZ movement, as the count on
		// the next line shows.
		assertEquals(List.of("Nemate dovoljnu kolicinu."), poruke);
		assertEquals(0, broj("SELECT COUNT(*) FROM pozicija_prom WHERE VRPROM='IZ' AND NOMENID=?", nomenid));
		zatvori(f);
	}

	/** On position 99602, 5 pcs put on, then 1 and 2 taken off: the issues add up to 3. */
	@Test
	void pozicijaSabiraIzlaze() throws Exception {
		sql("INSERT INTO pozicija (SKLAID,POLICA,BARKOD) VALUES (?,2,'99602')", sklaid);
		try {
			JInternalFrame f = otvori(robno(), "promet.pozicije");
			List<String> poruke = upisi(f, "txtPozicija", "99602", "txtVrprom", "UL", "txtBar", "" + ART, "txtKol", "5");
			poruke.addAll(upisi(f, "txtPozicija", "99602", "txtVrprom", "IZ", "txtBar", "" + ART, "txtKol", "1"));
			poruke.addAll(upisi(f, "txtPozicija", "99602", "txtVrprom", "IZ", "txtBar", "" + ART, "txtKol", "2"));
			zatvori(f);
			assertEquals(List.of(), poruke);
			// Packs both sums into one integer: 5 × 1000 + (1 + 2) = 5003. A wrong receipt or
			// issue total changes the number.
			String kol = "SELECT SUM(KOLUL)*1000+SUM(KOLIZ) FROM pozicija_prom P JOIN pozicija Z ON Z.ID=P.POZICIJAID WHERE Z.BARKOD='99602' AND P.NOMENID=?";
			assertEquals(5003, broj(kol, nomenid));
		} finally {
			sql("DELETE FROM pozicija_prom WHERE POZICIJAID IN (SELECT ID FROM pozicija WHERE BARKOD='99602')");
			sql("DELETE FROM pozicija WHERE BARKOD='99602'");
		}
	}

	/** A parcel to the partner: name, address and phone taken from the partner, the parcel written under IBP + 100000. */
	@Test
	void posiljkaUpisujePaket() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.posiljka");
		List<String> poruke = kucaj(f, "txtSifrak", "" + KOMT, "txtMesto", "78000", "txtKontaktOsoba", "Osoba test",
				"txtVrednost", "150", "txtTezina", "2.5", "txtBrojPaketa", "1");
		// The screen's IBP, read before the save. The row is found under IBP + 100000, so IBP 12
		// gives 100012.
		int ibp = Integer.parseInt(tekst(f, "txtIBP"));
		poruke.addAll(sacuvaj(f));
		assertEquals(List.of(), poruke);
		CursorTableModel r = jedan("SELECT * FROM posiljka WHERE PREDRACID=?", ibp + 100000);
		// Name, address and phone come from partner 9960. Only the contact person was typed.
		assertEquals("Partner dodatno|Ulica 1|067111|Osoba test", r.getStringAtCol("NAZIVK") + "|" + r.getStringAtCol("ADRESA") + "|"
				+ r.getStringAtCol("KONTAKT_TELEFON") + "|" + r.getStringAtCol("KONTAKT_OSOBA"));
		iznosi(r, "KOMTID", komtid, "VREDNOST", 150, "TEZINA", 2.5, "BRPAK", 1);
		zatvori(f);
	}

	/** A hand-over note of 2 packages of 12 and 5 loose pieces: document 1, the line's total 29. */
	@Test
	void predatnicaRacunaUkupnoIzPakovanja() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.predatnica");
		List<String> poruke = upisi(f, "txtSkla", "" + SKLA, "txtDok", null, "txtDpo", danas, "txtRbr", null,
				"txtBar", "" + ART, "txtPakovanje", "2", "txtKolicina", "5", "txtUkupno", null);
		assertEquals(List.of(), poruke);
		CursorTableModel r = jedan("SELECT P.DOK,PS.* FROM predatnica P JOIN predatnicas PS ON PS.PREDATNICAID=P.ID WHERE P.SKLAID=?", sklaid);
		iznosi(r, "DOK", 1, "NOMENID", nomenid, "RBR", 1, "PAKOVANJE", 2, "KOL", 5, "UKUPNO", 29);
		zatvori(f);
	}

	/** A hand-over note whose items were all removed: deleting the document deletes its header. */
	@Test
	void predatnicaBezStavkiSeBrise() throws Exception {
		// A header with no lines, removed in finally if the delete on the screen does not remove
		// it.
		sql("INSERT INTO predatnica (SKLAID,DOK,DPO) VALUES (?,7,CURDATE())", sklaid);
		try {
			JInternalFrame f = otvori(robno(), "promet.predatnica");
			kucaj(f, "txtSkla", "" + SKLA, "txtDok", "7");
			pritisni(f, "Brisanje dokumenta");
			assertEquals(0, broj("SELECT COUNT(*) FROM predatnica WHERE SKLAID=? AND DOK=7", sklaid));
			zatvori(f);
		} finally {
			sql("DELETE FROM predatnica WHERE SKLAID=? AND DOK=7", sklaid);
		}
	}

	/** An order (PO) of 10 at 8.00, 10 days to pay: the header with its due date, the line's amount 80. */
	@Test
	void porudzbenicaUpisujeZaglavljeIStavku() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.porudzbenica");
		List<String> poruke = kucaj(f, "txtSifras", "" + SKLA, "txtVrprom", "PO", "txtDok", null, "txtDpo", danas,
				"txtBrDana", "10", "txtValuta", null, "txtSifrak", "" + KOMT, "txtRbr", null, "txtBar", "" + ART, "txtKol", "10",
				"txtCijena", "8", "txtDatumIsporuke", danas, "txtNapomena", null);
		String dok = tekst(f, "txtDok");
		poruke.addAll(sacuvaj(f));
		assertEquals(List.of(), poruke);
		CursorTableModel r = jedan(PRED + "P.VRPROM='PO' AND P.DOK=?", sklaid, dok);
		// DANA 10 is VALUTA less DPO from the 10 days typed. IZNMALD is 10 × 8 = 80.
		iznosi(r, "KOMTID", komtid, "NOMENID", nomenid, "DANA", 10, "KOL", 10, "MALCEN", 8, "IZNMALD", 80, "PDV", 20);
		zatvori(f);
		// Lines are removed before their header, using the PREDRACID of the row read.
		sql("DELETE FROM predracs WHERE PREDRACID=?", r.getIntAtCol("PREDRACID"));
		sql("DELETE FROM predrac WHERE ID=?", r.getIntAtCol("PREDRACID"));
	}

	/**
	 * A purchase request (ZN) for 2 pcs with no order number: the partner's one open order of the
	 * article (PO 3, 10 ordered less 4 received) is taken, with its price 8.00.
	 */
	@Test
	void zahtjevZaNabavkuUzimaOtvorenuPorudzbenicu() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.zahtjev_za_nabavku");
		List<String> poruke = upisi(f, "txtSifras", "" + SKLA, "txtVrprom", "ZN", "txtDok", null, "txtDpo", danas,
				"txtBrDana", "0", "txtValuta", danas, "txtSifrak", "" + KOMT, "txtRegBroj", "PG-001", "txtDatumIspor", danas,
				"txtIsporukaSat", "10", "txtIsporukaMin", "30", "txtRbr", null, "txtBar", "" + ART, "txtBrojPorudzbenice", null,
				"txtKol", "2", "txtNapomena", null);
		assertEquals(List.of(), poruke);
		CursorTableModel r = jedan(PRED + "P.VRPROM='ZN'", sklaid);
		assertEquals("PG-001", r.getStringAtCol("REG_BROJ"));
		// Order 3 is the partner's open order for the article: 10 ordered less 4 received on PL 5.
		// The price 8 is taken from it, and 2 × 8 = 16.
		iznosi(r, "BROJ_PORUDZBENICE", 3, "KOL", 2, "MALCEN", 8, "IZNMALD", 16);
		zatvori(f);
	}

	/** A csv row imported into a purchase request that has line 1 becomes line 2 (5 pcs); line 1 stays. */
	@Test
	void zahtjevZaNabavkuCsvDodajeStavku() throws Exception {
		java.io.File csv = java.io.File.createTempFile("zahtjev", ".csv");
		// One csv row for article 9960, imported by the Prijem csv button below.
		java.nio.file.Files.writeString(csv.toPath(), ART + ",3,5,0,8,0,null\n");
		try {
			JInternalFrame f = otvori(robno(), "promet.zahtjev_za_nabavku");
			List<String> poruke = upisi(f, "txtSifras", "" + SKLA, "txtVrprom", "ZN", "txtDok", null, "txtDpo", danas,
					"txtBrDana", "0", "txtValuta", danas, "txtSifrak", "" + KOMT, "txtRegBroj", "PG-002", "txtDatumIspor", danas,
					"txtIsporukaSat", "10", "txtIsporukaMin", "30", "txtRbr", null, "txtBar", "" + ART, "txtBrojPorudzbenice", null,
					"txtKol", "2", "txtNapomena", null);
			poruke.addAll(RobnoIzvjestajiDodatnoDTest.sIzborom(csv, () -> dugme(f, "Prijem csv").doClick()));
			zatvori(f);
			assertEquals(List.of(), poruke);
			CursorTableModel r = redovi(PRED + "P.REG_BROJ='PG-002' ORDER BY PS.RBR", sklaid);
			// Builds one string from both rows so a failure shows their numbers and quantities, or
			// the row count if it is not 2.
			assertEquals("1:2.0 2:5.0 ", r.getRowCount() == 2 ? r.getIntAtCol(0, "RBR") + ":" + r.getDoubleAtCol(0, "KOL") + " "
					+ r.getIntAtCol(1, "RBR") + ":" + r.getDoubleAtCol(1, "KOL") + " " : "rows " + r.getRowCount());
		} finally {
			csv.delete();
			sql("DELETE FROM predracs WHERE PREDRACID IN (SELECT ID FROM predrac WHERE SKLAID=? AND REG_BROJ='PG-002')", sklaid);
			sql("DELETE FROM predrac WHERE SKLAID=? AND REG_BROJ='PG-002'", sklaid);
		}
	}

	/**
	 * A second line on receiving list PL 5 (a list is opened only for a header that exists): 6 pcs
	 * received on order 3 at 8.00, line 2 with the order and the amount 48.
	 */
	@Test
	void prijemniListUpisujePrijemPoPorudzbenici() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.prijemni_list");
		List<String> poruke = upisi(f, "txtSifras", "" + SKLA, "txtVrprom", "PL", "txtDok", "5", "txtDpo", danas,
				"txtBrDana", "0", "txtValuta", danas, "txtSifrak", "" + KOMT, "txtRbr", null, "txtBar", "" + ART,
				"txtBrojPorudzbenice", "3", "txtKol", "6", "txtKolPrijem", "6", "txtCijenaDin", "8", "txtNapomena", null);
		zatvori(f);
		int id = broj("SELECT ID FROM predrac WHERE SKLAID=? AND VRPROM='PL'", sklaid);
		// The line is read and deleted before the asserts, so a failed check leaves no extra line
		// on PL 5.
		CursorTableModel r = jedan("SELECT * FROM predracs WHERE PREDRACID=? AND RBR=2", id);
		sql("DELETE FROM predracs WHERE PREDRACID=? AND RBR=2", id);
		assertEquals(List.of(), poruke);
		// 6 × 8 = 48.
		iznosi(r, "BROJ_PORUDZBENICE", 3, "KOL", 6, "KOLPRIJEM", 6, "MALCEN", 8, "IZNMALD", 48);
	}

	/** A 10 % levelling of the 10 pcs in stock at 8.00: the NI line with the old, new price and difference. */
	@Test
	void automatskaNivelacijaProcentom() throws Exception {
		// 10 in stock whatever the earlier tests' documents left
		zaliha(sklaid, nomenid, 10, redovi("SELECT IFNULL(SUM(KOLUL-KOLIZ),0) FROM lager WHERE SKLAID=? AND NOMENID=?", sklaid, nomenid).getDoubleAtCol(0, 0), 0);
		// List price 8, which the 10 % levelling raises.
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,PRODCENA) VALUES (?,?,?,8)", sklaid, g, nomenid);
		JInternalFrame f = otvori(robno(), "promet.aut_niv_proc");
		List<String> poruke = kucaj(f, "txtSifras", "" + SKLA, "txtDatum", danas, "txtDok", null, "txtProcenat", "10");
		for (String d : new String[] { "Prikazi", "Knjiži nivelaciju" })
			poruke.addAll(radi(() -> ((UnosFrame) f).printPressed(new JButton(d), d, d)));
		assertEquals(List.of(), poruke);
		// Closes the PrometNivelacija frames left open after posting, together with f.
		for (JInternalFrame o : robno().getDesktop().getAllFrames())
			if (o instanceof com.pellevex.robno.ui.PrometNivelacija || o == f)
				zatvori(o);
		CursorTableModel r = jedan(NI + "8", sklaid);
		// Old price 8 plus 10 % is 8.8. The difference is 0.8 a piece, and 10 × 0.8 = 8.
		iznosi(r, "KOL", 10, "STARA", 8, "NABCEN", 8.8, "MALCEN", 0.8, "IZNMALD", 8);
	}

	/** Prikazi lists warehouse 963; with warehouse 964 typed in afterwards, posting asks for Prikazi again and writes nothing. */
	@Test
	void automatskaNivelacijaProcentomPoslijeDrugogSkladistaTraziPrikaz() throws Exception {
		int p = Procedure.sifra_preduzeca;
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,963,'Nivelacija prvo','V'),(?,964,'Nivelacija drugo','V')", p, p);
		int prvo = broj("SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA=963", p), drugo = broj("SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA=964", p);
		try {
			// 5 pieces in warehouse 963 only, so Prikazi has something to list.
			zaliha(prvo, nomenid, 5, 0, 0);
			JInternalFrame f = otvori(robno(), "promet.aut_niv_proc");
			List<String> poruke = kucaj(f, "txtSifras", "963", "txtDatum", danas, "txtDok", null, "txtProcenat", "10");
			poruke.addAll(radi(() -> ((UnosFrame) f).printPressed(new JButton("Prikazi"), "Prikazi", "Prikazi")));
			// Warehouse 964 is typed after Prikazi. Posting must then ask for Prikazi again.
			poruke.addAll(kucaj(f, "txtSifras", "964", "txtDatum", null));
			poruke.addAll(radi(() -> ((UnosFrame) f).printPressed(new JButton("Knjiži nivelaciju"), "Knjiži nivelaciju", "Knjiži nivelaciju")));
			zatvori(f);
			assertEquals(List.of("Podaci su izmijenjeni, ponovo pokrenite Prikazi!"), poruke);
			// The refusal wrote nothing for warehouse 964.
			assertEquals(0, broj("SELECT COUNT(*) FROM promet WHERE SKLAID=? AND VRPROM='NI'", drugo));
		} finally {
			// The two test warehouses are removed with their documents, stock and prices, whether
			// or not the asserts passed.
			String skl = " IN (SELECT ID FROM skla WHERE SIFRAP=" + p + " AND SIFRA IN (963,964))";
			sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID" + skl + ")");
			for (String t : new String[] { "promet", "lager", "cenovnik" })
				sql("DELETE FROM " + t + " WHERE SKLAID" + skl);
			sql("DELETE FROM skla WHERE SIFRAP=? AND SIFRA IN (963,964)", p);
		}
	}

	/** A sale of 10 at 12.00 against the list price 10.00 gives an NI line of the difference 2.00 and its VAT. */
	@Test
	void automatskaNivelacijaProdajeIspodCjenovnika() throws Exception {
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,KOMTID) VALUES (?,?,'IZ',8,0,CURDATE(),?)", sklaid, g, komtid);
		// Sale of 10 at 12 with NOMENCEN 10 recorded, today, so the period of today covers it.
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,NOMENCEN,POREZID,PDV) VALUES (?,1,?,10,12,10,?,20)",
				broj("SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='IZ'", sklaid), nomenid, porezid);
		JInternalFrame f = otvori(robno(), "promet.aut_niv");
		List<String> poruke = kucaj(f, "txtSifras", "" + SKLA, "txtDatum", danas, "txtDok", null, "txtDatumOd", danas,
				"txtDatumDo", danas);
		poruke.addAll(radi(() -> ((UnosFrame) f).printPressed(new JButton("Nastavi"), "Nastavi", "nivelacija")));
		zatvori(f);
		assertEquals(List.of("Automatska nivelacija je završena! "), poruke);
		CursorTableModel r = jedan(NI + "10", sklaid);
		// Difference 12 - 10 = 2 a piece, and 10 × 2 = 20. VAT contained in 20 at 20 % is 20 × 20
		// / 120 = 3.33.
		iznosi(r, "KOL", 10, "NABCEN", 12, "MALCEN", 2, "IZNMALD", 20, "IZPDV", 3.33);
	}

	/** A pre-calculation (UP) of 10 at 5.00 less 10 %, sold at 8.00: the line's purchase 45 and margin 35, kept apart from stock. */
	@Test
	void predkalkulacijaRacunaNabavnuIRazliku() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.predkalkulacija");
		List<String> poruke = upisi(f, "txtSifras", "" + SKLA, "txtVrprom", "UP", "txtDok", null, "txtDpo", danas, "txtSifrak", "" + KOMT,
				"txtRbr", null, "txtBar", "" + ART, "txtKol", "10", "txtFaktcen", "5", "txtRabat", "10", "txtMalcen", "8", "txtIznmald", null);
		zatvori(f);
		assertEquals(List.of(), poruke);
		CursorTableModel r = jedan(PRED + "P.VRPROM='UP'", sklaid);
		// 10 × 5 = 50 less 10 % rebate 5 gives 45, so 4.5 a piece. Sale 10 × 8 = 80, margin 80 -
		// 45 = 35.
		iznosi(r, "KOMTID", komtid, "KOL", 10, "IZNFAKT", 50, "IZNRABAT", 5, "IZND", 45, "NABCEN", 4.5, "IZNMALD", 80, "IZNRAZD", 35);
		// No UP header exists in promet, so the pre-calculation is kept out of stock.
		assertEquals(0, broj("SELECT COUNT(*) FROM promet WHERE SKLAID=? AND VRPROM='UP'", sklaid));
	}

	/** An issue of 4 at 8.00 with the euro price 4.00 noted: the invoice line, its VAT 20 % and the euro price. */
	@Test
	void izlazEuroUpisujeICijenuUEurima() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.izlazeuro");
		List<String> poruke = kucaj(f, "txtSifras", "" + SKLA, "txtVrprom", "IZ", "txtDok", null, "txtDpo", danas, "txtDpor", danas,
				"txtSifrak", "" + KOMT, "txtRbr", null, "txtBar", "" + ART, "txtEurcen", "4", "txtKol", "4", "txtMalcen", "8",
				"txtRadiFokusa", null);
		poruke.addAll(sacuvaj(f));
		zatvori(f);
		poruke.removeIf(p -> p.startsWith("Artikla " + ART + "-Artikal dodatno ima na zalihama")); // the stock, told
		assertEquals(List.of(), poruke);
		// EURCENA<>0 skips the fixture's lines, which have no euro price.
		CursorTableModel r = jedan("SELECT PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND PS.EURCENA<>0", sklaid);
		// 4 × 8 = 32, and VAT 20 % on top is 6.4.
		iznosi(r, "KOL", 4, "EURCENA", 4, "MALCEN", 8, "IZNMALD", 32, "IZPDV", 6.4);
	}

	/** The fields typed in (see {@link RobnoPrometTest#kucaj}) and saved; the messages shown. */
	static List<String> upisi(JInternalFrame f, String... aPoljeVrijednost) throws Exception {
		// Messages from typing come first, then those from the save.
		List<String> poruke = kucaj(f, aPoljeVrijednost);
		poruke.addAll(sacuvaj(f));
		return poruke;
	}

	static List<String> sacuvaj(JInternalFrame f) throws Exception {
		return radi(() -> ((UnosFrame) f).savePressed(null));
	}

	static String tekst(JInternalFrame f, String aPolje) throws Exception {
		// Reads the field on the event thread.
		return naEdt(() -> ((JTextComponent) clan(f, aPolje)).getText());
	}

	/** The rows of the query, asserted to be one. */
	static CursorTableModel jedan(String aSql, Object... aParams) {
		CursorTableModel r = redovi(aSql, aParams);
		assertEquals(1, r.getRowCount());
		return r;
	}

	static void vrijednosti(CursorTableModel t, String aVrijednosti) {
		// The first row's column=value pairs are checked by prviRed.
		prviRed(t, aVrijednosti);
	}
}
