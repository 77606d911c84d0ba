/*
 * Opens each register or setup screen from its menu command and types the fields through upis. It
 * first checks the message that refuses an incomplete or invalid row, then reads the stored row
 * back by SQL. Each test deletes its own key first, seeds any referenced rows it needs and
 * disposes the frame at the end. Most checks join several columns with CONCAT, so that one string
 * comparison through jedan covers them.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.swing.JInternalFrame;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.util.Nazivi;

import org.junit.jupiter.api.Test;

/** Finansije's registers opened from their menu commands: a row typed and saved, and the refusal each screen checks. */
class RegistriDodatnoTest extends FinansijeTestBase {

	/** Types the fields (name, text, ...) and presses Upis; returns the messages shown. */
	static List<String> upis(JInternalFrame aFrame, String... aPolja) throws Exception {
		// aPolja is read as field-name and value pairs, stepping by two; an odd count makes
		// aPolja[i + 1] throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < aPolja.length; i += 2)
			upisi(aFrame, aPolja[i], aPolja[i + 1]);
		// The frame is cast to UnosFrame and saved with a null button; a screen of another type
		// fails with ClassCastException.
		return radi(() -> ((UnosFrame) aFrame).savePressed(null));
	}

	static String jedan(String aSql, Object... aParams) {
		// Only the first column of the first row is read, so each caller's WHERE clause must pick
		// a single row.
		return redovi(aSql, aParams).getStringAtCol(0, 0);
	}

	@Test
	void dokumenti() throws Exception {
		sql("DELETE FROM dok WHERE VRSTAD=77");
		JInternalFrame f = otvoriFin("registar.dokumenti");
		// XX is not among the kinds named in the message, so this save is refused.
		assertEquals(List.of("Unesite ispravne vrste promjene IF,MN,IK,TŠ,SL,UF,KI,KA,KO,GŠ!"),
				upis(f, "txtSifra", "77", "txtNaziv", "Ulazne fakture", "txtSkrnaz", "UF", "txtUfif", "XX"));
		// Only the faulty field is retyped; the other fields keep what the refused attempt left on
		// the screen, so the second save completes the same row.
		assertEquals(List.of(), upis(f, "txtUfif", "UF"));
		// OPISD holds the name typed into txtNaziv and UFIF holds the kind.
		assertEquals("Ulazne fakture|UF", jedan("SELECT CONCAT(OPISD,'|',UFIF) FROM dok WHERE VRSTAD=77"));
		f.dispose();
	}

	@Test
	void aopUniverzalni() throws Exception {
		sql("DELETE FROM aop WHERE SIFRA=88");
		// The registarun command carries the table name after the keyword, and the saved row is
		// looked for in that table: aop here, then kvart, tender and nabavka below.
		JInternalFrame f = otvoriFin("registarun aop Aopa");
		assertEquals(List.of("Unesite naziv."), upis(f, "txtSifra", "88", "txtNaziv", ""));
		assertEquals(List.of(), upis(f, "txtNaziv", "Zalihe"));
		assertEquals("Zalihe", jedan("SELECT NAZIV FROM aop WHERE SIFRA=88"));
		f.dispose();
	}

	@Test
	void kvart() throws Exception {
		sql("DELETE FROM kvart WHERE SIFRA=5");
		JInternalFrame f = otvoriFin("registarun kvart Kvartovi");
		// An empty code refuses the save before the row is written.
		assertEquals(List.of("Unesite šifru."), upis(f, "txtSifra", "", "txtNaziv", "Centar"));
		assertEquals(List.of(), upis(f, "txtSifra", "5"));
		// kvart has SIFRAP: the row is the company's
		assertEquals("Centar", jedan("SELECT NAZIV FROM kvart WHERE SIFRA=5 AND SIFRAP=?", p));
		f.dispose();
	}

	@Test
	void tenderUniverzalni() throws Exception {
		sql("DELETE FROM tender WHERE SIFRA=6");
		JInternalFrame f = otvoriFin("registarun tender Nabavke");
		assertEquals(List.of(), upis(f, "txtSifra", "6", "txtNaziv", "Nabavka goriva"));
		// The tender row is checked together with SIFRAP, while nabavka below is checked by SIFRA
		// alone.
		assertEquals("Nabavka goriva", jedan("SELECT NAZIV FROM tender WHERE SIFRA=6 AND SIFRAP=?", p));
		f.dispose();
	}

	@Test
	void nabavkaUniverzalni() throws Exception {
		sql("DELETE FROM nabavka WHERE SIFRA=7");
		JInternalFrame f = otvoriFin("registarun nabavka Nabavke");
		assertEquals(List.of(), upis(f, "txtSifra", "7", "txtNaziv", "Otvoreni postupak"));
		assertEquals("Otvoreni postupak", jedan("SELECT NAZIV FROM nabavka WHERE SIFRA=7"));
		f.dispose();
	}

	@Test
	void mjestoTroska() throws Exception {
		sql("DELETE FROM mjesto_troska WHERE SIFRA='MT9'");
		JInternalFrame f = otvoriFin("registar.mjesto.troska");
		// The expected text is built with Nazivi.mjesta(false), so it follows whatever wording
		// that call returns.
		assertEquals(List.of("Unesite naziv " + Nazivi.mjesta(false) + " troška."), upis(f, "txtSifra", "MT9", "txtNaziv", ""));
		assertEquals(List.of(), upis(f, "txtNaziv", "Uprava"));
		assertEquals("Uprava", jedan("SELECT NAZIV FROM mjesto_troska WHERE SIFRA='MT9' AND SIFRAP=?", p));
		f.dispose();
	}

	@Test
	void podesavanjeBilansa() throws Exception {
		sql("DELETE FROM bilansu WHERE SIFRA=12");
		JInternalFrame f = otvoriFin("registar.aop");
		// Code 0 counts as missing, so this save is refused.
		assertEquals(List.of("Unesite šifru isplate."), upis(f, "txtSifra", "0", "txtPozicija1", "Zalihe"));
		assertEquals(List.of(), upis(f, "txtSifra", "12", "txtPozicija1", "Zalihe", "txtOznaka", "P13", "txtGrupa", "1", "txtStrana", "1"));
		// GRUPA is typed but not read back; the check covers the position, the mark and the side.
		assertEquals("Zalihe|P13|1", jedan("SELECT CONCAT(POZICIJA1,'|',OZNAKA,'|',STRANA) FROM bilansu WHERE SIFRA=12"));
		f.dispose();
	}

	@Test
	void vozila1() throws Exception {
		sql("DELETE FROM vozila WHERE SIFRA=31");
		JInternalFrame f = otvoriFin("registar.vozila1");
		assertEquals(List.of("Naziv je neophodno unijeti."), upis(f, "txtSifra", "31", "txtNaziv", ""));
		assertEquals(List.of(), upis(f, "txtNaziv", "Kamion smećar", "txtRegBroj", "A12-B-345", "txtVozac", "Marko"));
		// the driver goes to BROJ
		assertEquals("Kamion smećar|A12-B-345|Marko", jedan("SELECT CONCAT(NAZIV,'|',REGBR,'|',BROJ) FROM vozila WHERE SIFRA=31"));
		f.dispose();
	}

	@Test
	void cijene() throws Exception {
		sql("DELETE FROM kategorija WHERE SIFRA=4");
		sql("INSERT INTO kategorija (SIFRA,NAZIV) VALUES (4,'Domaćinstva')");
		sql("DELETE FROM uslugavo WHERE SIFRA=2");
		sql("INSERT INTO uslugavo (SIFRA,NAZIV) VALUES (2,'Odvoz smeća')");
		// Category 44 is cleared as well, so no leftover price for the refused category can be
		// found.
		sql("DELETE FROM cjenovni WHERE KATEGORIJA IN (4,44)");
		JInternalFrame f = otvoriFin("registar.cene");
		// Category 44 does not exist in kategorija and is refused; category 4 and service 2 were
		// seeded above.
		assertEquals(List.of("Unijeli ste nepostojeću kategoriju!"), upis(f, "txtKategorija", "44", "txtUsluga", "2", "txtCijena", "12.5"));
		assertEquals(List.of(), upis(f, "txtKategorija", "4", "txtUsluga", "2", "txtCijena", "12.5", "txtJM", "m2", "txtPdv", "17"));
		// The service code is matched as the string '2' in USLUGAVOD.
		assertEquals(12.5, redovi("SELECT CENA FROM cjenovni WHERE KATEGORIJA=4 AND USLUGAVOD='2'").getDoubleAtCol(0, 0));
		f.dispose();
	}

	@Test
	void vrstePosla() throws Exception {
		sql("DELETE FROM vrstap WHERE SIFRA=3");
		JInternalFrame f = otvoriFin("registar.vrste_posla");
		// The expected wording depends on Opcije.verzija, with 'uneti.' for S and 'unijeti.'
		// otherwise, and it keeps the double space. Kind 0 counts as missing.
		assertEquals(List.of("Vrstu je  neophodno " + (Opcije.verzija.equalsIgnoreCase("S") ? "uneti." : "unijeti.")), upis(f, "txtSifra", "3", "txtNaziv", "Odvoz", "txtVrsta", "0"));
		assertEquals(List.of(), upis(f, "txtVrsta", "1", "txtOznaka", "O"));
		assertEquals("Odvoz|1|O", jedan("SELECT CONCAT(NAZIV,'|',VRSTA,'|',OZNAKA) FROM vrstap WHERE SIFRA=3"));
		f.dispose();
	}

	@Test
	void jrjn() throws Exception {
		sql("DELETE FROM jrjn WHERE SIFRA='09130000'");
		JInternalFrame f = otvoriFin("tenderi.jrjn");
		// The message for an empty code ends in a space, which the expectation keeps.
		assertEquals(List.of("Unesite šifru "), upis(f, "txtSifra", "", "txtNaziv", "Nafta"));
		assertEquals(List.of(), upis(f, "txtSifra", "09130000", "txtNaziv", "Nafta i destilati", "txtNazivEn", "Petroleum"));
		assertEquals("Nafta i destilati|Petroleum", jedan("SELECT CONCAT(NAZIV,'|',NAZIVEN) FROM jrjn WHERE SIFRA='09130000'"));
		f.dispose();
	}

	@Test
	void tenderStavka() throws Exception {
		sql("DELETE FROM tender WHERE SIFRA=6");
		sql("INSERT INTO tender (SIFRAP,SIFRA,NAZIV) VALUES (?,6,'Nabavka goriva')", p);
		sql("DELETE FROM jrjn WHERE SIFRA='09130000'");
		sql("INSERT INTO jrjn (SIFRA,NAZIV) VALUES ('09130000','Nafta')");
		sql("DELETE FROM tenderstavka WHERE SIFRAP=?", p);
		JInternalFrame f = otvoriFin("registar.tenderstavka");
		// Tender 6 and classification 09130000 were seeded, so only supplier 999, which does not
		// exist, is refused.
		assertEquals(List.of("Unesite ispravnog dobavljača."), upis(f, "txtTender", "6", "txtGodina", "2026", "txtRBR", "1",
				"txtJRJN", "09130000", "txtSifrak", "999", "txtIznos", "5000", "txtDatumOd", "01.01.2026", "txtDatumDo", "31.12.2026"));
		assertEquals(List.of(), upis(f, "txtSifrak", "501"));
		// The item stores the customer's ID in KOMTID rather than code 501, so the expectation
		// reads that ID from komt; IZNOS comes back with two decimals.
		assertEquals("09130000|5000.00|" + jedan("SELECT ID FROM komt WHERE SIFRA=501"),
				jedan("SELECT CONCAT(JRJN,'|',IZNOS,'|',KOMTID) FROM tenderstavka WHERE SIFRAP=? AND TENDER=6 AND GODINA=2026 AND RBR=1", p));
		f.dispose();
	}

	@Test
	void korisniciKomunal() throws Exception {
		sql("DELETE FROM mesto WHERE SIFRA=71");
		sql("INSERT INTO mesto (SIFRA,NAZIV) VALUES (71,'Bijeljina')");
		sql("DELETE FROM ulica WHERE MESTO=71");
		sql("INSERT INTO ulica (SIFRA,MESTO,NAZIV) VALUES (3,71,'Njegoševa')");
		JInternalFrame f = otvoriFin("registar.komitent1");
		upisi(f, "txtSifra", "501");
		// citanje and then naEkran load customer 501 and show it, so the later saves change that
		// existing row.
		radi(() -> {
			((UnosFrame) f).citanje();
			((UnosFrame) f).naEkran();
		});
		assertEquals("Kupac doo", tekst(f, "txtNaziv"));
		// Place 0 is refused as missing; place 71 exists, but street 9 in it does not.
		assertEquals(List.of("Šifru mjesta je neophodno unijeti."), upis(f, "txtMesto", "0"));
		assertEquals(List.of("Unijeli ste neispravnu šifru ulice!"), upis(f, "txtMesto", "71", "txtUlica", "9"));
		// leaving the street field ties its lookup to the place
		radi(() -> ((UnosFrame) f).unosIspravanDo((java.awt.Component) clan(f, "txtUlica")));
		assertEquals(List.of(), upis(f, "txtUlica", "3", "txtKucnibr", "12", "txtTel", "055-111"));
		// the address is made of the street and the house number
		assertEquals("Njegoševa 12|71|055-111", jedan("SELECT CONCAT(ADRESA,'|',MESTO,'|',TEL) FROM komt WHERE SIFRA=501"));
		f.dispose();
	}

	@Test
	void preduzeca() throws Exception {
		sql("DELETE FROM pred WHERE SIFRA=9");
		JInternalFrame f = otvoriFin("registar.preduzeca");
		// The two-digit year 26 is refused, and 2026 is accepted on the next save.
		assertEquals(List.of("Unesite godinu preduzeća."), upis(f, "txtSifra", "9", "txtNaziv", "Drugo d.o.o.", "txtGodina", "26"));
		assertEquals(List.of(), upis(f, "txtGodina", "2026", "txtMjesto", "Bijeljina", "txtPdvbroj", "401234567890"));
		assertEquals("Drugo d.o.o.|2026|401234567890", jedan("SELECT CONCAT(NAZIV,'|',GODINA,'|',PDVBROJ) FROM pred WHERE SIFRA=9"));
		// The company row is removed again after the check.
		sql("DELETE FROM pred WHERE SIFRA=9");
		f.dispose();
	}

	@Test
	void sporazumi() throws Exception {
		sql("DELETE FROM sporazum WHERE SIFRAP=? AND BROJ=15", p);
		JInternalFrame f = otvoriFin("registar.sporazum");
		// the number is typed last: leaving its field clears the screen
		assertEquals(List.of("Šifru KOMITENTA je neophodno unijeti."), upis(f, "txtDatum", "10.03.2026", "txtSifra", "", "txtBroj", "15"));
		assertEquals(List.of(), upis(f, "txtSifra", "501", "txtZastupnik", "Ana", "txtIznos", "300", "txtBrojRata", "3", "txtPrvaRata", "100",
				"txtOstaleRate", "100", "txtBroj", "15"));
		// IZNOS and BROJRATA come back with two decimals, so 3 instalments read as 3.00; the
		// customer is stored by ID.
		assertEquals("300.00|3.00|Ana|" + jedan("SELECT ID FROM komt WHERE SIFRA=501"),
				jedan("SELECT CONCAT(IZNOS,'|',BROJRATA,'|',ZASTUPNIK,'|',KOMTID) FROM sporazum WHERE SIFRAP=? AND BROJ=15", p));
		f.dispose();
	}

	@Test
	void knjizenjeBonusa() throws Exception {
		sql("DELETE FROM rabat_veza WHERE SIFRAP=?", p);
		JInternalFrame f = otvoriFin("servis.bonus_knjiženje");
		// Zero tolerance days count as missing; the expected message keeps its double space.
		assertEquals(List.of("Unesite broj dana  za toleranciju!"), upis(f, "txtVrsta", "1", "txtKonto", "2020", "txtDan1", "0"));
		assertEquals(List.of(), upis(f, "txtDan1", "15"));
		// The account is stored by its ID in KONTID, next to kind 1 and 15 days.
		assertEquals("1|15|" + jedan("SELECT ID FROM kont WHERE KONTO='2020'"),
				jedan("SELECT CONCAT(VRSTA,'|',DANA_TOLERANCIJE,'|',KONTID) FROM rabat_veza WHERE SIFRAP=?", p));
		f.dispose();
	}

	@Test
	void knjizenjeUKepu() throws Exception {
		sql("DELETE FROM skla WHERE SIFRAP=? AND SIFRA=41", p);
		// Shop 41 is seeded, and its links are found through its ID, because vezakepu holds SKLAID
		// rather than the shop code.
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV) VALUES (?,41,'Prodavnica 1')", p);
		sql("DELETE FROM vezakepu WHERE SKLAID=(SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA=41)", p);
		JInternalFrame f = otvoriFin("servis.kepu_knjiženje");
		// An empty first description refuses the save.
		assertEquals(List.of("Unesite opis knjiženja!"), upis(f, "txtKonto", "6010", "txtVrsta", "1", "txtSifras", "41", "txtOpis1", ""));
		assertEquals(List.of(), upis(f, "txtOpis1", "Prodaja robe", "txtOpis2", "KEPU"));
		assertEquals("Prodaja robe|KEPU|" + jedan("SELECT ID FROM kont WHERE KONTO='6010'"),
				jedan("SELECT CONCAT(OPIS1,'|',OPIS2,'|',KONTID) FROM vezakepu WHERE VRSTA=1 AND SKLAID=(SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA=41)", p));
		f.dispose();
	}

	@Test
	void izvodiPoSvrsi() throws Exception {
		sql("DELETE FROM izvodi_svrha WHERE SVRHA='Zakup'");
		JInternalFrame f = otvoriFin("izvodi.izvodi_svrha");
		// Customer 999 does not exist, so the purpose cannot be tied to it.
		assertEquals(List.of("Ne postoji komitent pod tom sifrom!"), upis(f, "txtSvrha", "Zakup", "txtKonto", "2020", "txtSifrak", "999"));
		assertEquals(List.of(), upis(f, "txtSifrak", "501", "txtUpisZR", "d"));
		// a statement line of that purpose goes to the account and customer; the flag is upper-cased
		assertEquals(jedan("SELECT ID FROM kont WHERE KONTO='2020'") + "|" + jedan("SELECT ID FROM komt WHERE SIFRA=501") + "|D",
				jedan("SELECT CONCAT(KONTID,'|',KOMTID,'|',UPISZR) FROM izvodi_svrha WHERE SVRHA='Zakup'"));
		f.dispose();
	}

	@Test
	void tenderi() throws Exception {
		sql("DELETE FROM nabavka WHERE SIFRA=7");
		sql("INSERT INTO nabavka (SIFRA,NAZIV) VALUES (7,'Otvoreni postupak')");
		sql("DELETE FROM jrjn WHERE SIFRA='09130000'");
		sql("INSERT INTO jrjn (SIFRA,NAZIV) VALUES ('09130000','Nafta')");
		sql("DELETE FROM tender WHERE SIFRAP=? AND NABAVKA=7", p);
		JInternalFrame f = otvoriFin("tenderi.tenderi");
		// A zero amount is refused with the message asking for the amount including VAT.
		assertEquals(List.of("Unesite iznos sa PDV"), upis(f, "txtNabavka", "7", "txtGodina", "2026", "txtRBR", "1", "txtJRJN", "09130000",
				"txtSifrak", "501", "txtIznos", "0", "txtDatumOd", "01.01.2026", "txtDatumDo", "31.12.2026"));
		assertEquals(List.of(), upis(f, "txtIznos", "8000"));
		assertEquals("09130000|8000.00|" + jedan("SELECT ID FROM komt WHERE SIFRA=501"),
				jedan("SELECT CONCAT(JRJN,'|',IZNOS,'|',KOMTID) FROM tender WHERE SIFRAP=? AND NABAVKA=7 AND GODINA=2026 AND RBR=1", p));
		f.dispose();
	}

	@Test
	void obrasciUgovora() throws Exception {
		sql("DELETE FROM ugovorpreduzeca WHERE SIFRA=3");
		JInternalFrame f = otvoriFin("registar.obrazacaugovora");
		assertEquals(List.of("Naziv ugovora je neophodno unijeti."), upis(f, "txtSifra", "3", "txtNaziv", ""));
		// The description is a JTextArea, set directly on the Swing event thread through naEdt.
		naEdt(() -> {
			((javax.swing.JTextArea) clan(f, "txtOpis")).setText("Predmet ugovora je održavanje.");
			return null;
		});
		assertEquals(List.of(), upis(f, "txtNaziv", "Ugovor o održavanju"));
		assertEquals("Ugovor o održavanju|Predmet ugovora je održavanje.", jedan("SELECT CONCAT(NAZIV,'|',OPIS) FROM ugovorpreduzeca WHERE SIFRA=3"));
		f.dispose();
	}

	@Test
	void realizovaniUgovori() throws Exception {
		sql("DELETE FROM ugovorpreduzeca WHERE SIFRA=3");
		sql("INSERT INTO ugovorpreduzeca (SIFRA,NAZIV,OPIS) VALUES (3,'Ugovor o održavanju','Tekst')");
		sql("DELETE FROM ugovori_po_preduzecima WHERE PREDUZECE=?", p);
		JInternalFrame f = otvoriFin("registar.evidencijeugovora");
		upisi(f, "txtPreduzece", "" + p);
		upisi(f, "txtKomitent", "501");
		// leaving the number finds the customer and proposes the first free number
		radi(() -> ((UnosFrame) f).unosIspravanDo((java.awt.Component) clan(f, "txtRbr")));
		// 1 is expected because the company's contracts were deleted above.
		assertEquals("1", tekst(f, "txtRbr"));
		// An empty start date refuses the save.
		assertEquals(List.of("Unesite datum početka rada"), upis(f, "txtObrazac", "3", "txtBrojUgovora", "U-12/26", "txtDatumod", ""));
		assertEquals(List.of(), upis(f, "txtDatumod", "01.03.2026", "txtDatumdo", "28.02.2027"));
		// DATUMOD is typed as 01.03.2026 and read back in SQL form as 2026-03-01; the customer is
		// stored by ID.
		assertEquals("3|U-12/26|2026-03-01|" + jedan("SELECT ID FROM komt WHERE SIFRA=501"),
				jedan("SELECT CONCAT(OBRAZAC,'|',UGOVOR,'|',DATUMOD,'|',KOMITENTID) FROM ugovori_po_preduzecima WHERE PREDUZECE=? AND RBR=1", p));
		f.dispose();
	}
}
