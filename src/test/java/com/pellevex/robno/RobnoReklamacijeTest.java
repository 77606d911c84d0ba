/*
 * Tests Robno's complaint handling: its registers, the customer and supplier complaint entry
 * screens, the quality-control team, its findings and proposed solutions, the resolution request
 * and three reports. podaci builds supplier complaint document 9961 for client 9961 and article
 * 9961. It has one item, two lot numbers, an issue document holding 5 pieces of that article and a
 * record with serial SN-77. Most tests work on that document. A few change shared rows, such as
 * user 1's description or the item's closing mark, and put them back so later tests see the setup.
 * The helpers red, oznaci, sacuvaj and izv shorten the reads, button selections, saves and report
 * runs the tests repeat.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.ReklamacijaPredlogResenja;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Robno's complaint jobs (reklamacije): registers, requests, records and their reports. */
class RobnoReklamacijeTest extends RobnoTestBase {

	/**
	 * Company code, company year and the IDs of client 9961, article 9961 and complaint document
	 * 9961.
	 */
	static int p, g, komtid, nomenid, reklid;

	@BeforeAll
	static void podaci() throws Exception {
		robno();
		p = Procedure.sifra_preduzeca;
		// Cleaning first keeps leftovers from an earlier run from colliding with the inserts.
		cisti();
		g = Procedure.godina_preduzeca;
		// Lookup rows the screens resolve by code: group 9901, complaint 9902, grievance 9902,
		// complaint kind 9961, user 9961 and error kind 9961.
		for (String t : new String[] { "reklamacije_grupa (SIFRA,NAZIV) VALUES (9901,'Grupa')", "reklamacije (SIFRA,NAZIV) VALUES (9902,'Ne radi')",
				"zalbe (SIFRA,NAZIV) VALUES (9902,'Ne pali')", "vrsta_reklamacije (SIFRA,NAZIV) VALUES (9961,'Kvalitet')",
				"korisnik (JAVNA,NAZIV) VALUES (9961,'Kontrolor')", "vrsta_greske (SIFRA,NAZIV) VALUES (9961,'Lom')" })
			sql("INSERT INTO " + t);
		sql("INSERT INTO reklamacija_resenja (SIFRA,NAZIV,SKRNAZ) VALUES (992,'Povrat','POV')");
		// Warehouse 961 receives complaints. 962 is the second warehouse a transfer proposal
		// needs, since source and target may not be the same.
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,961,'Reklamacije','V'),(?,962,'Dobavljač','V')", p, p);
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV) VALUES (?,9961,'Kupac rekl.')", p);
		komtid = broj("SELECT ID FROM komt WHERE SIFRA=9961");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM) VALUES (?,9961,'Fen rekl.','kom')", p);
		nomenid = broj("SELECT ID FROM nomen WHERE SIFRA=9961");
		// Supplier complaint 9961, dated 15 June, carries SIFKORPOD 1.
		sql("INSERT INTO reklamacija_dob (SIFRAP,DOK,KOMTID,DATKREIR,SIFKORPOD) VALUES (?,9961,?,?,1)", p, komtid, g + "-06-15");
		// Issue (IZ) document 9961 for the client, in warehouse ID 1, with one line of 5 pieces.
		// The customer complaint record checks quantities against it: 6 exceeds it, 2 does not.
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID) VALUES (1,?,'IZ',9961,?,?)", g, g + "-06-01", komtid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,SERIJA) SELECT ID,1,?,5,'S-5' FROM promet WHERE DOK=9961 AND SKLAID=1 AND KOMTID=?",
				nomenid, komtid);
		reklid = broj("SELECT ID FROM reklamacija_dob WHERE DOK=9961");
		// Item 1 of the complaint, valued 12.5.
		sql("INSERT INTO reklamacija_dobs (REKLAMACIJAID,RBR,NOMENID,UK_VRED_ZA_REKL) VALUES (?,1,?,12.5)", reklid, nomenid);
		// Two lots on item 1, L991 with 2 pieces and L992 with 1, which the report joins by name
		// and sums to 3.
		sql("INSERT INTO reklamacija_lotbr (REKLAMACIJAID,RBR_REKL,RBR_LOT,NAZIV,KOLICINA) VALUES (?,1,1,'L991',2),(?,1,2,'L992',1)", reklid, reklid);
		// A record for document 9961 with serial SN-77 and complaint 9902, which the record report
		// finds.
		sql("INSERT INTO zapisnikrek (DOK,DATZAPISNIKA,KOMTID,IMEPREZIME,NOMENID,SERIJSKIBROJ,SIFRAREKLAM) VALUES (9961,?,?,'Ana',?,'SN-77',9902)",
				g + "-06-15", komtid, nomenid);
	}

	@AfterAll
	static void cisti() {
		// Shared filters: r picks rows of complaint 9961, pr the issue document, s code 9961 and
		// s99 codes 9900 to 9999.
		String r = " WHERE REKLAMACIJAID IN (SELECT ID FROM reklamacija_dob WHERE DOK=9961)", pr = " FROM promet WHERE DOK=9961 AND SKLAID=1"
				+ " AND KOMTID IN (SELECT ID FROM komt WHERE SIFRA=9961)", s = " WHERE SIFRA=9961", s99 = " WHERE SIFRA BETWEEN 9900 AND 9999";
		// User 1's description goes back to a blank, undoing formiranjeTima's change even if that
		// test stopped midway.
		DataDoCode.izvrsiKod("UPDATE korisnik SET OPIS=' ' WHERE JAVNA=1", List.of());
		// pr.substring(6) drops the leading " FROM ", six characters, so the second entry reads
		// "promet WHERE DOK=9961 ...". promets comes first because its subquery needs those promet
		// rows. Likewise, the complaint's child tables go before reklamacija_dob, and komt, nomen
		// and skla come after the rows that look them up.
		for (String t : new String[] { "promets WHERE PROMETID IN (SELECT ID" + pr + ")", pr.substring(6), "reklamacije_kupca WHERE FAKTURA=9961",
				"zapisnikrek WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=961)", "zapisnikrek WHERE DOK=9961", "reklamacija" + s,
				"vrsta_reklamacije" + s, "vrsta_greske" + s, "korisnik WHERE JAVNA=9961", "reklamacija_dobavljac WHERE DOK=9961",
				"reklamacija_lotbr" + r, "reklamacija_tim_kk" + r, "reklamacija_res_kk" + r, "reklamacija_predlog_res" + r,
				"reklamacija_dobs" + r, "reklamacija_dob WHERE DOK=9961", "komt" + s, "nomen" + s, "reklamacije" + s99, "reklamacije_grupa" + s99,
				"reklamacije_podgrupa WHERE GRUPA=9901", "zalbe" + s99, "reklamacija_resenja WHERE SIFRA IN (991,992)",
				"skla WHERE SIFRA IN (961,962)" })
			DataDoCode.izvrsiKod("DELETE FROM " + t, List.of());
	}

	@Test
	void registarReklamacija() throws Exception {
		// Complaint 9901 is saved as Oštećenje, checked in NAZIV and deleted.
		upisBrisanje("registar.reklamacije", "reklamacije WHERE SIFRA=9901", "NAZIV", "Oštećenje", "txtSifra", "9901", "txtNaziv", "Oštećenje");
	}

	@Test
	void podgrupaReklamacija() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.reklamacije.podgrupa");
		// A subgroup is keyed by group 9901 and its own code 1.
		polja(f, "txtGrupa", "9901", "txtSifra", "1", "txtNaziv", "Lom");
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals(1, broj("SELECT COUNT(*) FROM reklamacije_podgrupa WHERE GRUPA=9901 AND SIFRA=1 AND NAZIV='Lom'"));
		pritisni(f, "Brisanje");
		assertEquals(0, broj("SELECT COUNT(*) FROM reklamacije_podgrupa WHERE GRUPA=9901"));
		zatvori(f);
	}

	@Test
	void zalbe() throws Exception {
		upisBrisanje("registar.žalbe", "zalbe WHERE SIFRA=9901", "NAZIV", "Kašnjenje", "txtSifra", "9901", "txtNaziv", "Kašnjenje");
	}

	@Test
	void resenja() throws Exception {
		upisBrisanje("registar.resenja", "reklamacija_resenja WHERE SIFRA=991", "SKRNAZ", "ZAM", "txtSifra", "991", "txtNaziv", "Zamjena",
				"txtSkrnaz", "ZAM");
	}

	@Test
	void izvjestajPoKomitentuIArtiklu() throws Exception {
		// The report for client 9961 gives one row, for item 1.
		CursorTableModel t = izv("izc.reklamacija.artikla", "Izvještaj reklamacije", "ReklamacijaPoKomtArt", "txtKomt", "9961");
		assertEquals(1, t.getRowCount());
		// Lot names are joined with a space after each, "L991 L992 ", and their quantities 2 + 1
		// give 3.
		assertEquals("L991 L992 ", t.getStringAtCol(0, "LOT_BROJ"));
		assertEquals(3.0, t.getDoubleAtCol(0, "KOLICINA"), 1e-9);
		// The printed text must show the article name followed by the lots.
		assertTrue(RobnoIzvjestajiTest.prikaz.contains("Fen rekl.|L991 L992"), RobnoIzvjestajiTest.prikaz);
	}

	@Test
	void izvjestajZapisnika() throws Exception {
		// The record from podaci is found by client, serial SN-77 and a date range covering the
		// whole company year.
		CursorTableModel t = izv("izv.zapisnika", "Izvještaj po proizvodima i reklamacijama", "IzvPoProizvodimaIReklamacijama", "txtKomitent", "9961", "txtSerija", "SN-77", "txtDatumOd", "01.01." + g, "txtDatumDo", "31.12." + g);
		assertEquals(1, t.getRowCount());
		// KOMITENT joins the client name and the record's person with "; ", and REKLAMACIJA is the
		// name of complaint 9902.
		assertEquals("Kupac rekl.; Ana", t.getStringAtCol(0, "KOMITENT"));
		assertEquals("Ne radi", t.getStringAtCol(0, "REKLAMACIJA"));
	}

	@Test
	void izvjestajPoLokaciji() throws Exception {
		// This report runs through RobnoIzvjestajiTest.izv, with document code 9961 in txtDok.
		CursorTableModel t = RobnoIzvjestajiTest.izv("izv.reklamacija.lokacija", "Izvještaj reklamacije", "ReklamacijaIzvjestajLokacija", "txtDok", "9961");
		assertEquals(1, t.getRowCount());
		assertEquals("D", t.getStringAtCol(0, "ZAPISNIK"));
		assertEquals("admin", t.getStringAtCol(0, "ODGOVORNO_LICE"));
	}

	@Test
	void formiranjeTima() throws Exception {
		JInternalFrame f = otvori(robno(), "reklamacija.formiranje.tim");
		// Employee 1 is picked for the team on item 1, dated 16 June.
		polja(f, "txtDok", "9961", "txtRbrArtikla", "1", "txtDatumFormiranjaTima", "16.06." + g, "txtRbr", "1", "txtZaposleniSifra", "1");
		naziv(f, "txtZaposleniSifra");
		// User 1's description does not mark quality control, so the first save is refused.
		assertEquals(List.of("Niste zaposleni u kontroli kvaliteta!"), sacuvaj(f));
		sql("UPDATE korisnik SET OPIS='Kontrola kvaliteta' WHERE JAVNA=1"); // put back by cisti
		// txtDok is entered again before the fields are checked and saved once more.
		polja(f, "txtDok", "9961");
		assertEquals(List.of(), provjeri(f, "txtRbrArtikla", "txtDatumFormiranjaTima"));
		assertEquals(List.of(), sacuvaj(f));
		// The description is reset straight after the save, so other tests see user 1 outside
		// quality control.
		sql("UPDATE korisnik SET OPIS=' ' WHERE JAVNA=1");
		// The team row holds the complaint ID, item 1, member 1, user 1 and the date in ISO form.
		assertEquals(1, broj("SELECT COUNT(*) FROM reklamacija_tim_kk WHERE REKLAMACIJAID=? AND RBR_REKL=1 AND RBR=1 AND JAVNA=1 AND DATUMF=?",
				reklid, g + "-06-16"));
		zatvori(f);
	}

	@Test
	void resavanjeKontroleKvaliteta() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.reklamacija.zahtjev.kk");
		polja(f, "txtDok", "9961", "txtRbrArtikla", "1");
		// User 1 is not yet on any team for item 1, so leaving the activity number reports that.
		assertEquals(List.of("Niste izabrani u timu za rešavanje reklamacije."), provjeri(f, "txtRbrAktivnosti"));
		// A team row with member number 9 puts user 1 on the team, apart from the number 1 that
		// formiranjeTima uses.
		sql("INSERT INTO reklamacija_tim_kk (REKLAMACIJAID,RBR_REKL,RBR,JAVNA) VALUES (?,1,9,1)", reklid);
		assertEquals(List.of(), provjeri(f, "txtRbrAktivnosti"));
		// The first activity number is then proposed as 1.
		assertEquals("1", tekst(f, "txtRbrAktivnosti"));
		polja(f, "txtDatumPreduzeteAktivnosti", "17.06." + g, "txtKomentarPreduzeteAktivnosti", "Vraća se dobavljaču");
		// Choosing return of goods is stored as POVRAT 'D'.
		oznaci(f, "radioPovratRobe");
		assertEquals(List.of(), sacuvaj(f));
		assertEquals(1, broj("SELECT COUNT(*) FROM reklamacija_res_kk WHERE REKLAMACIJAID=? AND RBR_REKL=1 AND RBR=1 AND POVRAT='D'"
				+ " AND KOMENTAR='Vraća se dobavljaču' AND DATUM=?", reklid, g + "-06-17"));
		var d = robno().getDesktop();
		// After the save a proposal screen is open on the desktop, and it is looked up by type on
		// the Swing event thread.
		JInternalFrame predlog = naEdt(() -> nadjiTip(d, ReklamacijaPredlogResenja.class));
		assertTrue(predlog != null, "the proposal screen opens");
		zatvori(predlog);
		zatvori(f);
	}

	@Test
	void predlogResenja() throws Exception {
		JInternalFrame f = otvori(robno(), "reklamacija.predlog.resenja");
		polja(f, "txtDok", "9961", "txtRbrArtikla", "1");
		// Leaving txtRbrArtikla loads item 1 before the proposal fields are typed.
		provjeri(f, "txtRbrArtikla");
		// txtPrs gives the warehouse goods move from and txtSifras the one they move to, and both
		// are 961 here.
		polja(f, "txtRbr", "1", "txtResenje", "992", "txtPrs", "961", "txtSifras", "961", "txtKomentar", "Prenos i povrat");
		naziv(f, "txtResenje", "txtPrs", "txtSifras");
		assertEquals(List.of("Skladišta sa koga se prenosi i na koje se prenosi ne mogu biti ista."), sacuvaj(f));
		polja(f, "txtSifras", "962");
		naziv(f, "txtSifras");
		// Marking the closing box closes item 1 with this proposal.
		oznaci(f, "checkZatvaranjeReklamacije");
		// saved and closed: the screen, set for the next proposal, says so
		assertEquals(List.of("Artikal na rednom broju \"1\" je zatvoren, pa nije moguće ni menjati taj artikal!"), sacuvaj(f));
		// The stored proposal reads solution 992, source 961, target 962, the comment and D in the
		// item's closing mark.
		assertEquals("992|961|962|Prenos i povrat|D", red("SELECT CONCAT_WS('|',R.RESENJE,P.SIFRA,S.SIFRA,R.KOMENTAR,D.ZATVARANJE) FROM"
				+ " reklamacija_predlog_res R JOIN skla P ON P.ID=R.PRSID JOIN skla S ON S.ID=R.SKLAID JOIN reklamacija_dobs D"
				+ " ON D.REKLAMACIJAID=R.REKLAMACIJAID AND D.RBR=1 WHERE R.REKLAMACIJAID=? AND R.RBR_REKL=1 AND R.RBR=1", reklid));
		// Item 1 is reopened so later tests can still change it.
		sql("UPDATE reklamacija_dobs SET ZATVARANJE='N' WHERE REKLAMACIJAID=?", reklid);
		zatvori(f);
	}

	@Test
	void predlogBezPrenosaSeUpisuje() throws Exception {
		JInternalFrame f = otvori(robno(), "reklamacija.predlog.resenja");
		polja(f, "txtDok", "9961", "txtRbrArtikla", "1");
		provjeri(f, "txtRbrArtikla");
		polja(f, "txtRbr", "2", "txtResenje", "992", "txtKomentar", "Bez prenosa");
		naziv(f, "txtResenje");
		assertEquals(List.of(), sacuvaj(f));
		// With no transfer, both warehouse IDs are stored as 0.
		assertEquals(1, broj("SELECT COUNT(*) FROM reklamacija_predlog_res WHERE REKLAMACIJAID=? AND RBR_REKL=1 AND RBR=2 AND SKLAID=0"
				+ " AND PRSID=0", reklid));
		zatvori(f);
	}

	@Test
	void prijemReklamacije() throws Exception {
		JInternalFrame f = otvori(robno(), "prijem.reklamacije");
		polja(f, "txtSkladiste", "961");
		naziv(f, "txtSkladiste");
		// Leaving txtDokument proposes the document number, which is read back to find the row
		// later.
		provjeri(f, "txtDokument");
		String dok = tekst(f, "txtDokument");
		polja(f, "txtKomitent", "9961", "txtNaziv", "Ana", "txtTelefon", "061111");
		naziv(f, "txtKomitent");
		provjeri(f, "txtArtikal");
		polja(f, "txtArtikal", "9961");
		naziv(f, "txtArtikal");
		provjeri(f, "txtDatumRacuna");
		polja(f, "txtDatumRacuna", "10.06." + g, "txtDatumReklamacije", "09.06." + g, "txtSerijskiBroj", "SN-78", "txtReklamacijaKupac", "9902",
				"txtReklamacijaProdavac", "9902", "txtOpis", "Ne pali se");
		naziv(f, "txtReklamacijaKupac", "txtReklamacijaProdavac");
		// 09.06 is before the invoice date 10.06, so the save is refused; 12.06 is then accepted.
		assertEquals(List.of("Datum reklamacije ne može biti manj od datuma računa."), sacuvaj(f));
		polja(f, "txtDatumReklamacije", "12.06." + g);
		assertEquals(List.of(), sacuvaj(f));
		// The saved record holds the client and article IDs, serial SN-78, request kind Z and
		// complaint code 9902 on both sides.
		assertEquals(komtid + "|" + nomenid + "|SN-78|Z|9902|9902", red("SELECT CONCAT_WS('|',KOMTID,NOMENID,SERIJSKIBROJ,ZAHTJEV,SIFRAZALBE,"
				+ "SIFRAREKLAM) FROM zapisnikrek Z JOIN skla S ON S.ID=Z.SKLAID WHERE S.SIFRA=961 AND Z.DOK=?", dok));
		zatvori(f);
	}

	@Test
	void zapisnikReklamacijeKupca() throws Exception {
		JInternalFrame f = otvori(robno(), "zapisnik.o.raklamaciji.kupca");
		// the first free number, as leaving the field proposes
		provjeri(f, "txtDok");
		String dok = tekst(f, "txtDok");
		// Invoice 9961 is the issue document from podaci, with 5 pieces of the article.
		polja(f, "txtDatum", "20.06." + g, "txtFaktura", "9961", "txtOstalo", "Oštećena ambalaža");
		assertEquals(List.of(), provjeri(f, "txtOstalo"));
		polja(f, "txtReklamacijuPrimio", "1", "txtPostupakOdobrio", "1", "txtProizvodePrimio", "1", "txtRbr", "1", "txtNomenSifra", "9961",
				"txtKol", "6");
		naziv(f, "txtReklamacijuPrimio", "txtPostupakOdobrio", "txtProizvodePrimio", "txtNomenSifra");
		// 6 pieces exceed the invoiced 5, so the save is refused; 2 are then accepted.
		assertEquals(List.of("Količina ne moze biti veća od fakturne količine."), sacuvaj(f));
		polja(f, "txtKol", "2");
		assertEquals(List.of(), sacuvaj(f));
		// KOL*1e0 makes the quantity a double, which prints here as 2.
		assertEquals("9961|" + komtid + "|" + nomenid + "|2|Oštećena ambalaža", red("SELECT CONCAT_WS('|',FAKTURA,KOMTID,NOMENID,KOL*1e0,OSTALO)"
				+ " FROM reklamacije_kupca WHERE DOK=? AND RBR=1", dok));
		zatvori(f);
	}

	@Test
	void zapisnikReklamacijeKupcaOdobravaOvlasceni() throws Exception {
		JInternalFrame f = otvori(robno(), "zapisnik.o.raklamaciji.kupca");
		provjeri(f, "txtDok");
		String dok = tekst(f, "txtDok");
		polja(f, "txtDatum", "20.06." + g, "txtFaktura", "9961", "txtOstalo", "Oštećena ambalaža");
		assertEquals(List.of(), provjeri(f, "txtOstalo"));
		polja(f, "txtReklamacijuPrimio", "1", "txtPostupakOdobrio", "9961", "txtProizvodePrimio", "1", "txtRbr", "1", "txtNomenSifra", "9961",
				"txtKol", "2");
		naziv(f, "txtReklamacijuPrimio", "txtPostupakOdobrio", "txtProizvodePrimio", "txtNomenSifra");
		// user 9961 has no authority to approve, so nothing is saved
		assertEquals(List.of("Navedeni korisnik nema ovlašćenja!"), sacuvaj(f));
		// No record may exist under the proposed number.
		assertEquals(0, broj("SELECT COUNT(*) FROM reklamacije_kupca WHERE DOK=?", dok));
		zatvori(f);
	}

	@Test
	void unosReklamacijeKupca() throws Exception {
		JInternalFrame f = otvori(robno(), "unos.reklamacija");
		polja(f, "txtSifra", "9961", "txtKomt", "9961", "txtKontaktOsoba", "Ana", "txtBrTelefona", "061111", "txtEmail", "ana@localhost",
				"txtNomen", "9961", "txtDatumIsporuke", "05.06." + g, "txtLotBroj", "L991", "txtOtpremnica", "OT-1", "txtKol", "3",
				"txtCena", "12.5", "txtOstalo", "Ne radi", "txtVrstaReklamacije", "9961");
		naziv(f, "txtKomt", "txtNomen", "txtVrstaReklamacije");
		// the value is quantity times price
		assertEquals(List.of(), provjeri(f, "txtVrijednost"));
		assertEquals("37.5", tekst(f, "txtVrijednost"));
		// saved; no quality-control user has an address to be told at
		assertEquals(List.of("Nije upisan email za lice koje je zaduženo za kontrolu kvaliteta!"), sacuvaj(f));
		// VRIJEDNOST*1e0 prints the 3 × 12.5 value as 37.5, next to complaint kind 9961.
		assertEquals(komtid + "|" + nomenid + "|37.5|9961", red("SELECT CONCAT_WS('|',KOMTID,NOMENID,VRIJEDNOST*1e0,VRSTA_REKLAMACIJE)"
				+ " FROM reklamacija WHERE SIFRA=9961"));
		zatvori(f);
	}

	@Test
	void unosReklamacijeDobavljacu() throws Exception {
		JInternalFrame f = otvori(robno(), "unos.reklamacija_dobavljac");
		// The value is typed as 10, which is 4 pieces at 2.5, and is read back as 10.
		polja(f, "txtDok", "9961", "txtKomt", "9961", "txtDatumReklamacije", "18.06." + g, "txtKontaktOsobaD", "Marko",
				"txtKontaktOsobaK", "Ana", "txtSifra", "1", "txtNomen", "9961", "txtKol", "4", "txtCijena", "2.5", "txtVrijednost", "10",
				"txtDatumPrijema", "19.06." + g, "txtVrstaGreske", "9961", "txtVrstaResenja", "Zamjena", "txtLotBroj", "L991",
				"txtOtpremnica", "OT-2", "txtPrijemniList", "7");
		naziv(f, "txtKomt", "txtVrstaGreske");
		assertEquals(List.of(), sacuvaj(f));
		assertEquals(komtid + "|" + nomenid + "|10|9961", red("SELECT CONCAT_WS('|',KOMTID,NOMENID,VRIJEDNOST*1e0,VRSTA_GRESKE)"
				+ " FROM reklamacija_dobavljac WHERE DOK=9961 AND SIFRA=1"));
		zatvori(f);
	}

	@Test
	void brisanjeStavkeReklamacijeDobavljacu() throws Exception {
		JInternalFrame f = otvori(robno(), "unos.reklamacija_dobavljac");
		// Items 2 and 3 of document 9961 are saved with the same data.
		for (String s : new String[] { "2", "3" }) {
			polja(f, "txtDok", "9961", "txtKomt", "9961", "txtDatumReklamacije", "18.06." + g, "txtKontaktOsobaD", "Marko",
					"txtKontaktOsobaK", "Ana", "txtSifra", s, "txtNomen", "9961", "txtKol", "1", "txtCijena", "2", "txtVrijednost", "2",
					"txtDatumPrijema", "19.06." + g, "txtVrstaGreske", "9961", "txtVrstaResenja", "Zamjena", "txtLotBroj", "L991",
					"txtOtpremnica", "OT-2", "txtPrijemniList", "7");
			naziv(f, "txtKomt", "txtVrstaGreske");
			assertEquals(List.of(), sacuvaj(f));
		}
		// Only the item number changes before deleting, so only item 3 goes.
		polja(f, "txtSifra", "3");
		pritisni(f, "Brisanje");
		// GROUP_CONCAT over items 2 and 3 returns only item 2 with its receipt date.
		assertEquals("2|" + g + "-06-19", red("SELECT GROUP_CONCAT(CONCAT_WS('|',SIFRA,DATUM_PRIJEMA)) FROM reklamacija_dobavljac"
				+ " WHERE DOK=9961 AND SIFRA IN (2,3)"));
		zatvori(f);
	}

	@Test
	void zahtjevZaRjesavanje() throws Exception {
		JInternalFrame f = otvori(robno(), "reklamacija.zahtjev");
		// Finding document 9961 fills the screen before the responsible person is typed.
		nadjiPo(f, "txtDok", "9961", "txtOdgLice");
		polja(f, "txtOdgLice", "9961", "txtRbr", "1", "txtNemaInfoOpis", "Nedostaje račun");
		naziv(f, "txtOdgLice");
		// User 9961 is not the one chosen for this document, so the save is refused; with user 1
		// it succeeds.
		assertEquals(List.of("Niste izabrani za rešavanje ovog dokumenta!"), sacuvaj(f));
		polja(f, "txtOdgLice", "1");
		naziv(f, "txtOdgLice");
		// Answering no to the information question stores INFODANE N with the description.
		oznaci(f, "radioInfoNe");
		assertEquals(List.of(), sacuvaj(f));
		// The document's SIFKORRES then holds user 1.
		assertEquals(1, broj("SELECT SIFKORRES FROM reklamacija_dob WHERE ID=?", reklid));
		assertEquals("N|Nedostaje račun", red("SELECT CONCAT_WS('|',INFODANE,OPIS) FROM reklamacija_dobs WHERE REKLAMACIJAID=? AND RBR=1", reklid));
		zatvori(f);
	}

	static String red(String aSql, Object... aParams) {
		// First column of the first row of the query.
		return redovi(aSql, aParams).getStringAtCol(0, 0);
	}

	static void oznaci(JInternalFrame f, String aDugme) throws Exception {
		// The button is selected on the Swing event thread, and the lambda returns null as it has
		// no result.
		naEdt(() -> {
			((javax.swing.AbstractButton) clan(f, aDugme)).setSelected(true);
			return null;
		});
	}

	static List<String> sacuvaj(JInternalFrame f) throws Exception {
		// Presses save through the screen's own handler and returns the messages it produced.
		return radi(() -> ((UnosFrame) f).savePressed(null));
	}

	/** aKomanda's report aReport, with the code aSifra in aPolje (its name shown) and the other fields. */
	static CursorTableModel izv(String aKomanda, String aNaziv, String aReport, String aPolje, String aSifra, String... aPolja) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		polja(f, aPolje, aSifra);
		naziv(f, aPolje);
		// The remaining field and value pairs go to RobnoIzvjestajiTest.stampaj with the report's
		// title and name, and the screen is closed before the table is returned.
		CursorTableModel t = RobnoIzvjestajiTest.stampaj(f, aNaziv, aReport, aPolja);
		zatvori(f);
		return t;
	}
}
