/*
 * Drives Robno screens end to end against the database: each test opens a screen by its key
 * through otvori, fills or types its fields, presses a button or saves, and checks the returned
 * messages, then on success reads the stored rows back with SQL. Fixtures built once in podaci are
 * kept in static fields, and cisti removes them both before setup and after all tests. The helpers
 * knjizenje and zapisnik rebuild their own rows on every call, so the tests that use them do not
 * depend on which test ran before.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.robno.db.Procedure;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Robno's further documents: delivery tours, reservations to post, complaints records, service
 * orders and euro invoicing; over warehouse 131 (id 13100), articles 1311.., customer 1311.
 */
class RobnoDokumentiOstaloTest extends RobnoDodatnoTestBase {

	/**
	 * Ids returned by id for the fixture rows, with p and g copied from Procedure; prijem is set
	 * by zapisnik to the received list it prepared, for the test to type into the screen.
	 */
	static int p, g, komtid, nomenid, por, prijem;
	/**
	 * Date text from RobnoPrometTest.dan(0), typed into the date fields of every screen.
	 */
	static String danas;

	@BeforeAll
	static void podaci() throws Exception {
		robno();
		p = Procedure.sifra_preduzeca;
		g = Procedure.godina_preduzeca;
		// Runs before the inserts as well, so rows left by an aborted earlier run cannot clash
		// with the fixed codes 131, 1311 and 'H13'.
		cisti();
		sql("INSERT INTO skla (ID,SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (13100,?,131,'H13 skladiste','V')", p);
		komtid = id("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,PDV,ADRESA) VALUES (?,1311,'H13 kupac','D','Put 13')", p);
		por = id("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('H13','PDV H13',20)");
		nomenid = id("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID) VALUES (?,1311,'H13 sok','kom',?)", p, por);
		// INSERT IGNORE keeps an IZ kind that already exists; cisti deletes only a row whose
		// NAZIV1 is 'h13', so such an existing kind survives the cleanup.
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('IZ','Izlaz','h13','I',1)");
		danas = RobnoPrometTest.dan(0);
		// Stock for the article in warehouse 13100, so the outbound screens have something to
		// issue.
		zaliha(13100, nomenid, 20, 0, 3);
	}

	@AfterAll
	static void cisti() {
		// Child rows go before their parents (turas before tura, promets before promet, the
		// complaint's lot and lines before its header), each found through the fixed date,
		// warehouse 13100, document 131 or the H13 codes.
		for (String s : new String[] { "DELETE FROM turas WHERE TURAID IN (SELECT ID FROM tura WHERE DATUM='2025-03-13')",
				"DELETE FROM tura WHERE DATUM='2025-03-13'", "DELETE FROM linijaruta WHERE RUTAID IN (SELECT ID FROM ruta WHERE SKLAID=13100)",
				"DELETE FROM ruta WHERE SKLAID=13100", "DELETE FROM datum_nedelja WHERE DATUM='2025-03-13'",
				"DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=13100)", "DELETE FROM promet WHERE SKLAID=13100",
				"DELETE FROM radninalogs WHERE RADNINALOGID IN (SELECT ID FROM radninalog WHERE SKLAID=13100)",
				"DELETE FROM radninalog WHERE SKLAID=13100", "DELETE FROM vlbijeletenike WHERE IMEPREZIME='Marko H13'",
				"DELETE FROM predracs WHERE PREDRACID IN (SELECT ID FROM predrac WHERE SKLAID=13100)",
				"DELETE FROM predrac WHERE SKLAID=13100", "DELETE FROM reklamacija_lotbr WHERE REKLAMACIJAID IN (SELECT ID FROM reklamacija_dob WHERE DOK=131)",
				"DELETE FROM reklamacija_dobs WHERE REKLAMACIJAID IN (SELECT ID FROM reklamacija_dob WHERE DOK=131)",
				"DELETE FROM reklamacija_dob WHERE DOK=131", "DELETE FROM reklamacije_podgrupa WHERE GRUPA=1311",
				"DELETE FROM reklamacije_grupa WHERE SIFRA=1311", "DELETE FROM lager WHERE SKLAID=13100", "DELETE FROM skla WHERE ID=13100", "DELETE FROM komt WHERE SIFRA=1311",
				"DELETE FROM nomen WHERE SIFRA=1311", "DELETE FROM porez WHERE SIFRA='H13'",
				"DELETE FROM vrsta WHERE NAZIV1='h13'" })
			DataDoCode.izvrsiKod(s, List.of());
	}

	@Test
	void ture() throws Exception {
		// Maps 13.03.2025 to week 13, day 4, the same pair the route below carries, so generating
		// for that date finds this route.
		sql("INSERT INTO datum_nedelja (DATUM,NEDELJA,DAN) VALUES ('2025-03-13',13,4)");
		int ruta = id("INSERT INTO ruta (SKLAID,PUTNIK,NEDELJA,DAN,NAZIV) VALUES (13100,0,13,4,'H13 ruta')");
		sql("INSERT INTO linijaruta (RUTAID,RBR,KOMTID,POSLOVNAID,NAPOMENA) VALUES (?,1,?,0,'zadnja vrata')", ruta, komtid);
		// An outbound document for the route's customer, dated the day before the tour.
		int otp = id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID,POSLOVNAID) VALUES (13100,?,'IZ',31,'2025-03-12',?,0)", g, komtid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,IZNMALD) VALUES (?,1,?,2,10)", otp, nomenid);
		JInternalFrame f = otvori(robno(), "razvoz.ture");
		polja(f, "txtSifras", "131", "txtDatum", "13.03.2025");
		naziv(f, "txtSifras");
		// An empty message list means the tour was generated without complaint.
		assertEquals(List.of(), pritisni(f, "Generiši"));
		CursorTableModel r = redovi("SELECT T.RBR, TS.RBR, TS.PROMETID, TS.NAPOMENA FROM tura T JOIN turas TS ON TS.TURAID=T.ID"
				+ " WHERE T.DATUM='2025-03-13' AND T.RUTAID=?", ruta);
		assertEquals(1, r.getRowCount());
		// One tour numbered 1 whose single stop is numbered 1, points at the outbound document and
		// carries the route line's note.
		assertEquals("1|1|" + otp + "|zadnja vrata", r.getIntAtCol(0, 0) + "|" + r.getIntAtCol(0, 1) + "|" + r.getIntAtCol(0, 2) + "|"
				+ r.getStringAtCol(0, 3));
	}

	@Test
	void tureBezDatumaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "razvoz.ture");
		polja(f, "txtSifras", "131", "txtDatum", "");
		naziv(f, "txtSifras");
		// The empty date is refused before any tour is written.
		assertEquals(List.of("Unesite datum."), pritisni(f, "Generiši"));
	}

	@Test
	void izlazEuro2() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.izlazeuro2");
		List<String> poruke = kucaj(f, "txtSifras", "131", "txtVrprom", "IZ", "txtDok", "41", "txtDpo", danas, "txtDpor", danas,
				"txtSifrak", "1311", "txtRbr", null, "txtBar", "1311", "txtEurcen", "4", "txtKol", "4", "txtMalcen", "8", "txtRadiFokusa", null);
		// Messages raised by saving are appended to those raised while typing, so one assertion
		// covers both.
		poruke.addAll(radi(() -> ((com.pellevex.basetools.ui.UnosFrame) f).savePressed(null)));
		assertEquals(List.of(), poruke);
		CursorTableModel r = redovi("SELECT PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=13100 AND P.VRPROM='IZ'"
				+ " AND P.DOK=41");
		assertEquals(1, r.getRowCount());
		// The amount is 4 × 8 = 32 and the VAT is 20% of it, 32 × 0.2 = 6.4, matching the H13 rate
		// of the article.
		iznosi(r, "KOL", 4, "EURCENA", 4, "MALCEN", 8, "IZNMALD", 32, "IZPDV", 6.4);
	}

	@Test
	void izlazEuro2BezEuraSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.izlazeuro2");
		List<String> poruke = kucaj(f, "txtSifras", "131", "txtVrprom", "IZ", "txtDok", "42", "txtDpo", danas, "txtDpor", danas,
				"txtSifrak", "1311", "txtRbr", null, "txtBar", "1311", "txtEurcen", "", "txtKol", "4", "txtMalcen", "8");
		// The missing euro price is caught while typing, so no save is attempted.
		assertEquals(List.of("Cijena EUR je obavezna!"), poruke);
	}

	@Test
	void nalogReklamacije() throws Exception {
		JInternalFrame f = otvori(robno(), "nalog.ispravktriomax");
		List<String> poruke = kucaj(f, "txtSifras", "131", "txtDok", "51", "txtDatum", danas, "txtNacinNaplate", "R", "txtKomitent", "1311",
				"txtVlasnik1Natpis", "Marko H13", "txtAdresa1", "Brdo 1", "txtTelefon1", "065131", "txtProizvod1", "1311",
				"txtSerijskiBroj1", "SN-131", "txtRbr", null, "txtBar", "1311", "txtKol", "2", "txtMalcen", "7.5", "txtAkcRabat", null);
		poruke.addAll(radi(() -> ((com.pellevex.basetools.ui.UnosFrame) f).savePressed(null)));
		assertEquals(List.of(), poruke);
		// The header's product is aliased NOMENID1 because RS.* brings the line's own NOMENID;
		// both are expected to be the same article.
		CursorTableModel r = redovi("SELECT R.KOMTID,R.IMEPREZIME,R.TELEFON,R.SERIJSKIBROJ,R.NOMENID NOMENID1,RS.* FROM radninalog R"
				+ " JOIN radninalogs RS ON RS.RADNINALOGID=R.ID WHERE R.SKLAID=13100 AND R.DOK=51");
		assertEquals(1, r.getRowCount());
		assertEquals("Marko H13|065131|SN-131", r.getStringAtCol("IMEPREZIME") + "|" + r.getStringAtCol("TELEFON") + "|"
				+ r.getStringAtCol("SERIJSKIBROJ"));
		// The line amount is 2 × 7.5 = 15.
		iznosi(r, "KOMTID", komtid, "NOMENID1", nomenid, "NOMENID", nomenid, "KOL", 2, "MALCEN", 7.5, "IZNMALD", 15);
	}

	/** Two lines of a service order store the article's VAT rate beside their sale price and amount. */
	@Test
	void nalogReklamacijeDvijeStavke() throws Exception {
		JInternalFrame f = otvori(robno(), "nalog.ispravktriomax");
		List<String> poruke = kucaj(f, "txtSifras", "131", "txtDok", "53", "txtDatum", danas, "txtNacinNaplate", "R", "txtKomitent", "1311",
				"txtVlasnik1Natpis", "Marko H13", "txtAdresa1", "Brdo 1", "txtTelefon1", "065131", "txtProizvod1", "1311",
				"txtSerijskiBroj1", "SN-131", "txtRbr", "1", "txtBar", "1311", "txtKol", "2", "txtMalcen", "7.5", "txtAkcRabat", null);
		poruke.addAll(radi(() -> ((com.pellevex.basetools.ui.UnosFrame) f).savePressed(null)));
		poruke.addAll(kucaj(f, "txtRbr", "2", "txtBar", "1311", "txtKol", "1", "txtMalcen", "9", "txtAkcRabat", null));
		poruke.addAll(radi(() -> ((com.pellevex.basetools.ui.UnosFrame) f).savePressed(null)));
		assertEquals(List.of(), poruke);
		CursorTableModel r = redovi("SELECT RS.* FROM radninalog R JOIN radninalogs RS ON RS.RADNINALOGID=R.ID WHERE R.SKLAID=13100 AND R.DOK=53"
				+ " ORDER BY RS.RBR");
		assertEquals(2, r.getRowCount());
		assertEquals("7.5|15.0|20.0|9.0|9.0|20.0", r.getDoubleAtCol(0, "MALCEN") + "|" + r.getDoubleAtCol(0, "IZNMALD") + "|"
				+ r.getDoubleAtCol(0, "PDV") + "|" + r.getDoubleAtCol(1, "MALCEN") + "|" + r.getDoubleAtCol(1, "IZNMALD") + "|"
				+ r.getDoubleAtCol(1, "PDV"));
	}

	@Test
	void nalogBezImenaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "nalog.ispravktriomax");
		List<String> poruke = kucaj(f, "txtSifras", "131", "txtDok", "52", "txtDatum", danas, "txtNacinNaplate", "R", "txtKomitent", "1311",
				"txtVlasnik1Natpis", "", "txtAdresa1", "Brdo 1");
		// Leaving the owner's name empty stops typing at that field with this message.
		assertEquals(List.of("Unesite ime i prezime"), poruke);
	}

	@Test
	void knjizenjeRezervacije() throws Exception {
		JInternalFrame k = knjizenje();
		// The posting screen returned by knjizenje gets its document number and dates.
		polja(k, "txtMalpromBrDok", "61", "txtMalpromDatumDok", danas, "txtMalpromDatVal", danas);
		assertEquals(List.of(), pritisni(k, "Knjiženje"));
		CursorTableModel s = redovi("SELECT P.KOMTID,PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=13100"
				+ " AND P.VRPROM='IZ' AND P.DOK<>41");
		assertEquals(1, s.getRowCount());
		// The posted line copies the reservation line: 3 × 8 = 24 for the same customer and
		// article.
		iznosi(s, "KOMTID", komtid, "NOMENID", nomenid, "KOL", 3, "MALCEN", 8, "IZNMALD", 24);
	}

	@Test
	void knjizenjeBezDatumaSeOdbija() throws Exception {
		JInternalFrame k = knjizenje();
		polja(k, "txtMalpromBrDok", "62", "txtMalpromDatumDok", "", "txtMalpromDatVal", danas);
		assertEquals(List.of("Unesite datum dokumenta za knjiženje !"), pritisni(k, "Knjiženje"));
		// A refused posting leaves no IZ document besides 41.
		assertEquals(0, broj("SELECT COUNT(*) FROM promet WHERE SKLAID=13100 AND VRPROM='IZ' AND DOK<>41"));
	}

	/** The reservations of warehouse 131 listed; the posting screen of the first, as choosing it opens it. */
	static JInternalFrame knjizenje() throws Exception {
		// DOK<>41 spares the document saved by izlazEuro2, while removing documents posted by an
		// earlier call.
		sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=13100 AND VRPROM='IZ' AND DOK<>41)");
		sql("DELETE FROM promet WHERE SKLAID=13100 AND VRPROM='IZ' AND DOK<>41");
		sql("DELETE FROM predracs WHERE PREDRACID IN (SELECT ID FROM predrac WHERE SKLAID=13100)");
		sql("DELETE FROM predrac WHERE SKLAID=13100");
		// Clearing first makes this reservation, unposted with KNJIZENO 'N', the only one for the
		// warehouse, so it is the first row of the list.
		int rz = id("INSERT INTO predrac (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,VALUTA,KOMTID,KNJIZENO,OPIS) VALUES"
				+ " (13100,?,'RZ',61,0,CURDATE(),ADDDATE(CURDATE(),15),?,'N','')", g, komtid);
		// Amount 3 × 8 = 24 and VAT 24 × 0.2 = 4.8.
		sql("INSERT INTO predracs (PREDRACID,RBR,NOMENID,KOL,MALCEN,IZNMALD,POREZID,PDV,IZPDV) VALUES (?,1,?,3,8,24,?,20,4.8)", rz, nomenid, por);
		JInternalFrame f = otvori(robno(), "knjizenje.rezervacija");
		polja(f, "txtSifras", "131");
		naziv(f, "txtSifras");
		assertEquals(List.of(), pritisni(f, "Prikaz neproknjiženih dokumenata"));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		// The list shows the reservation's number 61 and its amount 24.
		assertEquals("61|24.0", m.getIntAtCol(0, "DOK") + "|" + m.getDoubleAtCol(0, "IZNMALD"));
		com.pellevex.robno.ui.PrometKnjizenjeRezervacija r = (com.pellevex.robno.ui.PrometKnjizenjeRezervacija) f;
		assertEquals(List.of(), radi(() -> {
			// Selection is reported with false and then true on row 0, as a choice in the list
			// would report it.
			r.onItemSelect(0, 0, false);
			r.onItemSelect(0, 0, true);
		}));
		com.pellevex.basetools.Application a = robno();
		// The frame opened by that choice is the one selected on the desktop, and it is what the
		// caller fills in.
		return naEdt(() -> a.getDesktop().getSelectedFrame());
	}

	@Test
	void zapisnikReklamacije() throws Exception {
		JInternalFrame f = zapisnik();
		List<String> poruke = kucaj(f, "txtDok", "131", "txtDatum", danas, "txtNazivReklamacije", "H13 zapisnik", "txtKomt", "1311",
				"txtRbr", null, "txtBar", "1311");
		// the received list's line, as choosing the article in its browse gives it
		polja(f, "txtPredracid", "" + prijem, "txtPsrbr", "1");
		// Lot, group 1311 and subgroup 1 refer to the rows that zapisnik registered.
		poruke.addAll(kucaj(f, "txtBrRacuna", "R-13", "txtGrupaReklamacije", "1311", "txtPodgrupaReklamacije", "1",
				"txtSifras", "131", "txtRbrLot", null, "txtNazivLot", "L-13", "txtKolicinaLot", "2", "txtOpis", "Polomljeno pakovanje"));
		poruke.addAll(radi(() -> ((com.pellevex.basetools.ui.UnosFrame) f).savePressed(null)));
		assertEquals(List.of(), poruke);
		CursorTableModel r = redovi("SELECT R.KOMTID,R.NAZIVREK,RS.* FROM reklamacija_dob R JOIN reklamacija_dobs RS ON RS.REKLAMACIJAID=R.ID"
				+ " WHERE R.DOK=131");
		assertEquals(1, r.getRowCount());
		assertEquals("H13 zapisnik|Polomljeno pakovanje", r.getStringAtCol("NAZIVREK") + "|" + r.getStringAtCol("OPISREKL"));
		// The stored line keeps the chosen received list's line number 1 in PREDRACSRBR.
		iznosi(r, "KOMTID", komtid, "NOMENID", nomenid, "SKLAID", 13100, "GRUPAREKL", 1311, "PREDRACSRBR", 1);
	}

	@Test
	void zapisnikBezNazivaSeOdbija() throws Exception {
		JInternalFrame f = zapisnik();
		// The empty complaint name is refused while typing, before anything is stored.
		assertEquals(List.of("Unesite naziv reklamacije!"),
				kucaj(f, "txtDok", "131", "txtDatum", danas, "txtNazivReklamacije", "", "txtKomt", "1311"));
	}

	/** The complaints record with its groups registered and a received list of the article to choose from. */
	static JInternalFrame zapisnik() throws Exception {
		sql("INSERT IGNORE INTO reklamacije_grupa (SIFRA,NAZIV) VALUES (1311,'H13 ostecenje')");
		// The subgroup is added only when none exists, so repeated calls do not insert it twice.
		if (broj("SELECT COUNT(*) FROM reklamacije_podgrupa WHERE GRUPA=1311") == 0)
			sql("INSERT INTO reklamacije_podgrupa (GRUPA,SIFRA,NAZIV) VALUES (1311,1,'Lom')");
		// The received list is created once with DOK 71 and reused later; its id is then read back
		// through broj.
		int pl = broj("SELECT COUNT(*) FROM predrac WHERE SKLAID=13100 AND VRPROM='PL'") == 0
				? id("INSERT INTO predrac (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,KOMTID) VALUES (13100,?,'PL',71,0,CURDATE(),?)", g, komtid)
				: broj("SELECT ID FROM predrac WHERE SKLAID=13100 AND VRPROM='PL'");
		sql("INSERT IGNORE INTO predracs (PREDRACID,RBR,NOMENID,KOL,KOLPRIJEM,MALCEN,IZNMALD) VALUES (?,1,?,10,8,2.5,25)", pl, nomenid);
		// Stored so the test can put this list's id into txtPredracid.
		prijem = pl;
		return otvori(robno(), "registar.reklamacija.za.artikle");
	}
}
