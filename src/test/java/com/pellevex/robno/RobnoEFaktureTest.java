package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.IzvRacIzborZiroracuna;
import com.pellevex.robno.ui.IzvjestajRacuni;
import com.pellevex.robno.ui.PrometIzlaz;
import com.pellevex.stubs.EFakturaServis;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Robno's e-invoice jobs against the stand-in of the e-invoice service, started on a free port
 * and named as the company's web address and API key: an invoice sent from its print screen, a
 * credit notice, the status review, the VAT record of a buyer not on the service.
 */
class RobnoEFaktureTest extends RobnoTestBase {

	static final int SKLA = 982, KUPAC = 9821, ART = 9821, ART2 = 9822;
	static final String KLJUC = "test-kljuc", PIB = "109921001", MB = "29921001";
	static EFakturaServis servis;
	static int p, sklaid, komtid, porezid, nomenid;

	@BeforeAll
	static void podaci() throws Exception {
		robno();
		p = Procedure.sifra_preduzeca;
		ocisti();
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,?,'E-fakture test','V')", p, SKLA);
		sklaid = broj("SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA=?", p, SKLA);
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,PDV,IDENTBROJ,MATICNI,ADRESA,SEF) VALUES (?,?,'Kupac e-faktura','D',?,?,'Ulica 1','N')", p, KUPAC, PIB, MB);
		komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", KUPAC);
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('9921','PDV 20',20)");
		porezid = broj("SELECT ID FROM porez WHERE SIFRA='9921'");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID) VALUES (?,?,'Artikal e-faktura','kom',?)", p, ART, porezid);
		nomenid = broj("SELECT ID FROM nomen WHERE SIFRA=?", ART);
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID) VALUES (?,?,'Artikal e-faktura 2','kom',?)", p, ART2, porezid);
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('IZ','Izlaz','9921','I',1),('KO','Knjizna obavijest','9921','',0)");
	}

	/** A new stand-in (nothing sent to it, no company on it), named in the company's row; no documents. */
	@BeforeEach
	void servis() throws Exception {
		servis = new EFakturaServis(0, KLJUC);
		servis.start();
		preduzece("http://localhost:" + servis.port() + "/api/publicApi", KLJUC);
		dokumenti();
		// the program marks a buyer the service knows (komt.SEF), so each test starts unmarked
		sql("UPDATE komt SET SEF='N' WHERE SIFRA=?", KUPAC);
	}

	@AfterEach
	void stani() {
		servis.stop();
	}

	static void dokumenti() {
		String uSkl = " WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=" + SKLA + ")";
		sql("DELETE FROM promet_efakt WHERE (VRSTA='IZ' AND PROMETID IN (SELECT ID FROM promet" + uSkl + "))"
				+ " OR (VRSTA='KO' AND PROMETID IN (SELECT ID FROM knjizna_obavijest" + uSkl + "))");
		sql("DELETE FROM promet_efakt_prilog WHERE VRSTA='IZ' AND PROMETID IN (SELECT ID FROM promet" + uSkl + ")");
		sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet" + uSkl + ")");
		sql("DELETE FROM promet" + uSkl);
		sql("DELETE FROM knjizna_obavijest" + uSkl);
	}

	@AfterAll
	static void ocisti() throws Exception {
		dokumenti();
		sql("DELETE FROM nomen WHERE SIFRA IN (?,?)", ART, ART2);
		sql("DELETE FROM porez WHERE SIFRA='9921'");
		sql("DELETE FROM komt WHERE SIFRA=?", KUPAC);
		sql("DELETE FROM skla WHERE SIFRA=?", SKLA);
		sql("DELETE FROM vrsta WHERE NAZIV1='9921'");
		if (sklaid != 0)
			preduzece(" ", " ");
		for (java.io.File d : new java.io.File(".").listFiles((d, n) -> n.startsWith("Efakt_") && n.endsWith(".pdf")))
			d.delete();
	}

	/** The company's web address and API key, written in its row and read again as at the start. */
	static void preduzece(String aAdresa, String aKljuc) throws Exception {
		sql("UPDATE pred SET WEBADRESA=?, APIKEY=? WHERE SIFRA=?", aAdresa, aKljuc, p);
		naEdt(() -> {
			Procedure.citajPreduzece();
			Procedure.podesiPreduzece();
			return null;
		});
	}

	/**
	 * From "Vrste E-faktura" the commercial invoice screen opens numbered; the invoice of 4 pcs at
	 * 8.00 less 10 % is saved and its print screen sends it: the service keeps it, its id and PDF
	 * are written back (this machine has no PDF viewer, hence the viewer message).
	 */
	@Test
	void racunIzIzboraSeSaljeIUpisujeBroj() throws Exception {
		servis.registruj(PIB, MB, "");
		JInternalFrame izbor = otvori(robno(), "efakture.izbor");
		polja(izbor, "txtSifras", "" + SKLA);
		naziv(izbor, "txtSifras");
		assertEquals(List.of(), pritisni(izbor, "Kreiranje komercijalne fakture - IZ"));
		JInternalFrame f = okvir(PrometIzlaz.class);
		List<String> poruke = kucaj(f, "txtDpo", dan(), "txtDpor", dan(), "txtSifrak", "" + KUPAC, "txtRbr", null, "txtBar", "" + ART,
				"txtKol", "4", "txtMalcen", "8", "txtRabvel", "10", "txtRadiFokusa", null);
		poruke.addAll(kucaj(f, "txtIznosrab", null, "txtRadiFokusa", null));
		poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
		assertEquals(List.of(), poruke);
		int id = broj("SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='IZ'", sklaid);
		assertEquals(1, broj("SELECT DOK FROM promet WHERE ID=?", id));
		assertEquals(List.of(), radi(() -> ((UnosFrame) f).printPressed(null)));
		poruke = posalji(okvir(IzvjestajRacuni.class));
		assertEquals(List.of("Greška prilikom prikaza E-fakture!"), poruke);
		CursorTableModel r = redovi("SELECT P.SALESINVOICEID, E.INVOICEID, E.PDF FROM promet P JOIN promet_efakt E ON E.PROMETID=P.ID AND E.VRSTA='IZ' WHERE P.ID=?", id);
		assertEquals(1, r.getRowCount());
		int broj = r.getIntAtCol("SALESINVOICEID");
		assertEquals(broj, r.getIntAtCol("INVOICEID"));
		// the service's PDF of this invoice: its number and the amount to pay, 32 - 3.20 + 20 % VAT
		String pdf = new String(java.util.Base64.getDecoder().decode(r.getStringAtCol("PDF")), java.nio.charset.StandardCharsets.ISO_8859_1);
		assertTrue(pdf.contains("(Faktura " + SKLA + "-IZ-") && pdf.contains("(Za placanje: 34.56)"), pdf);
	}

	/** With a wrong API key the service refuses the invoice: nothing is written back. */
	@Test
	void pogresanKljucSeOdbija() throws Exception {
		servis.registruj(PIB, MB, "");
		int id = racun(5);
		preduzece("http://localhost:" + servis.port() + "/api/publicApi", "pogresan");
		List<String> poruke;
		try {
			poruke = posalji(stampa(5));
		} finally {
			preduzece("http://localhost:" + servis.port() + "/api/publicApi", KLJUC);
		}
		assertEquals(List.of("Faktura nije poslata!\nAuthorization has been denied for this request."), poruke);
		assertEquals("", redovi("SELECT SALESINVOICEID FROM promet WHERE ID=?", id).getStringAtCol(0, 0));
	}

	/**
	 * A sale of two lines entered on the sale screen and sent from its print screen: while the
	 * buyer's answer is Approved ("Provjera SEF" writes Prihvaćeno) Brisanje dokumenta refuses it,
	 * once the buyer has cancelled it (Otkazano) the same press deletes it.
	 */
	@Test
	void poslanaFakturaSeBriseTekKadJeOtkazana() throws Exception {
		servis.registruj(PIB, MB, "");
		JInternalFrame f = otvori(robno(), "promet.izlaz");
		List<String> poruke = kucaj(f, "txtSifras", "" + SKLA, "txtVrprom", "IZ", "txtDok", null, "txtDpo", dan(), "txtDpor", dan(), "txtSifrak", "" + KUPAC,
				"txtRbr", null, "txtBar", "" + ART, "txtKol", "2", "txtMalcen", "10", "txtRabvel", "10", "txtRadiFokusa", null);
		poruke.addAll(kucaj(f, "txtIznosrab", null, "txtRadiFokusa", null));
		poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
		poruke.addAll(kucaj(f, "txtRbr", null, "txtBar", "" + ART2, "txtKol", "3", "txtMalcen", "10", "txtRabvel", "10", "txtRadiFokusa", null));
		poruke.addAll(kucaj(f, "txtIznosrab", null, "txtRadiFokusa", null));
		poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
		assertEquals(List.of(), poruke);
		int id = broj("SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='IZ'", sklaid), dok = broj("SELECT DOK FROM promet WHERE ID=?", id);
		assertEquals(2, broj("SELECT COUNT(*) FROM promets WHERE PROMETID=?", id));
		zatvori(f);
		posalji(stampa(dok));
		int broj = broj("SELECT SALESINVOICEID FROM promet WHERE ID=?", id);
		assertTrue(broj > 0);
		servis.status(broj, "Approved", "");
		assertEquals("Prihvaćeno", provjeraSef(id));
		JInternalFrame g = otvori(robno(), "promet.izlaz");
		kucaj(g, "txtSifras", "" + SKLA, "txtVrprom", "IZ", "txtDok", "" + dok, "txtDpo", null);
		assertEquals(List.of("Faktura je elektronski overena pa nije moguća nikakva promjena!"), pritisni(g, "Brisanje dokumenta"));
		assertEquals(2, broj("SELECT COUNT(*) FROM promets WHERE PROMETID=?", id));
		servis.status(broj, "Cancelled", "Kupac odustao");
		assertEquals("Otkazano", provjeraSef(id));
		kucaj(g, "txtSifras", "" + SKLA, "txtVrprom", "IZ", "txtDok", "" + dok, "txtDpo", null);
		poruke = pritisni(g, "Brisanje dokumenta");
		assertEquals(0, broj("SELECT COUNT(*) FROM promets WHERE PROMETID=?", id), poruke.toString());
	}

	/** "Provjera SEF" over today's invoices of the warehouse; the status it wrote for sale aId. */
	static String provjeraSef(int aId) throws Exception {
		JInternalFrame f = otvori(robno(), "promet.efakture");
		polja(f, "txtSkladiste", "" + SKLA, "txtDatumOd", dan(), "txtDatumDo", dan());
		naziv(f, "txtSkladiste");
		assertEquals(List.of(), pritisni(f, "Provjera SEF"));
		zatvori(f);
		return redovi("SELECT STATUS FROM promet_efakt WHERE VRSTA='IZ' AND PROMETID=?", aId).getStringAtCol("STATUS");
	}

	/**
	 * A credit notice of 10 % on invoice 7 sent by its E-faktura button as a credit note: the
	 * service keeps it, its id is written on the notice.
	 */
	@Test
	void knjiznaObavijestSeSaljeKaoKnjiznoOdobrenje() throws Exception {
		servis.registruj(PIB, MB, "");
		JInternalFrame f = knjiznaObavijest();
		List<String> poruke = radi(() -> ((UnosFrame) f).printPressed(null, "", "efaktura"));
		assertEquals(List.of("Da li želite poslati E-fakturu?", "Greška prilikom prikaza E-fakture!"), poruke);
		int broj = broj("SELECT SALESINVOICEID FROM knjizna_obavijest WHERE SKLAID=?", sklaid);
		assertTrue(broj > 0);
		String pdf = new String(java.util.Base64.getDecoder().decode(redovi("SELECT PDF FROM promet_efakt WHERE INVOICEID=? AND VRSTA='KO'", broj).getStringAtCol("PDF")),
				java.nio.charset.StandardCharsets.ISO_8859_1);
		assertTrue(pdf.contains("(Knjizno odobrenje " + SKLA + "-KO-1/"), pdf);
	}

	/** A buyer not on the e-invoice service gets no e-invoice: the notice is not sent. */
	@Test
	void kupacVanServisaSeOdbija() throws Exception {
		JInternalFrame f = knjiznaObavijest();
		List<String> poruke = radi(() -> ((UnosFrame) f).printPressed(null, "", "efaktura"));
		assertEquals(List.of("Da li želite poslati E-fakturu?", "Komitent nije u sistemu elektronskih faktura!"), poruke);
		assertEquals("", redovi("SELECT SALESINVOICEID FROM knjizna_obavijest WHERE SKLAID=?", sklaid).getStringAtCol(0, 0));
	}

	/**
	 * A buyer marked as on the service that the service does not know: the service's error body
	 * is shown in the program's words.
	 */
	@Test
	void greskaServisaSePrikazuje() throws Exception {
		sql("UPDATE komt SET SEF='D' WHERE SIFRA=?", KUPAC);
		JInternalFrame f = knjiznaObavijest();
		List<String> poruke = radi(() -> ((UnosFrame) f).printPressed(null, "", "efaktura"));
		assertEquals(List.of("Da li želite poslati E-fakturu?", "Faktura nije poslata!\nKomitent nije pronađen!"), poruke);
		assertEquals("", redovi("SELECT SALESINVOICEID FROM knjizna_obavijest WHERE SKLAID=?", sklaid).getStringAtCol(0, 0));
	}

	/** "Pregled statusa E-faktura": the sent invoice's PDF and the buyer's answer are read and shown. */
	@Test
	void pregledStatusaCitaOdgovorKupca() throws Exception {
		servis.registruj(PIB, MB, "");
		int id = racun(6);
		posalji(stampa(6));
		int broj = broj("SELECT SALESINVOICEID FROM promet WHERE ID=?", id);
		sql("DELETE FROM promet_efakt WHERE PROMETID=?", id);
		servis.status(broj, "Rejected", "Pogresna cijena");
		JInternalFrame f = otvori(robno(), "promet.efakture");
		polja(f, "txtSkladiste", "" + SKLA, "txtDatumOd", dan(), "txtDatumDo", dan());
		naziv(f, "txtSkladiste");
		assertEquals(List.of(), pritisni(f, "Provjera SEF"));
		CursorTableModel r = redovi("SELECT STATUS, COMMENT, INVOICEID, PDF FROM promet_efakt WHERE PROMETID=? AND VRSTA='IZ'", id);
		assertEquals(1, r.getRowCount());
		assertEquals("Odbijeno", r.getStringAtCol("STATUS"));
		assertEquals("Pogresna cijena", r.getStringAtCol("COMMENT"));
		assertEquals(broj, r.getIntAtCol("INVOICEID"));
		assertTrue(r.getStringAtCol("PDF").length() > 0);
		CursorTableModel prikaz = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(1, prikaz.getRowCount());
		assertEquals("Odbijeno", prikaz.getStringAtCol(0, "STATUS"));
	}

	/**
	 * "Pošalji PDV evidenciju" for an invoice to a buyer not on the service: the service keeps the
	 * VAT record and its id is written on the invoice; sent again, the service refuses the number.
	 */
	@Test
	void pdvEvidencijaUpisujeBrojIOdbijaPonovljeni() throws Exception {
		int id = racun(8);
		JInternalFrame f = otvori(robno(), "promet.efakture");
		polja(f, "txtSkladiste", "" + SKLA, "txtDatumOd", dan(), "txtDatumDo", dan());
		naziv(f, "txtSkladiste");
		assertEquals(List.of(), pritisni(f, "Pregled racuna za PDV evidenciju"));
		CursorTableModel lista = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(1, lista.getRowCount());
		lista.setValueAt(Boolean.TRUE, 0, "O");
		assertEquals(List.of("Fakture će biti poslate u PDV evidenciju.", "Fakture su u PDV evidenciji!."), pritisni(f, "Pošalji PDV evidenciju"));
		assertEquals("1", redovi("SELECT INDIVIDUALVATID FROM promet WHERE ID=?", id).getStringAtCol("INDIVIDUALVATID"));
		sql("UPDATE promet SET INDIVIDUALVATID='' WHERE ID=?", id);
		assertEquals(List.of(), pritisni(f, "Pregled racuna za PDV evidenciju"));
		((CursorTableModel) clan(f, "pom_kartica")).setValueAt(Boolean.TRUE, 0, "O");
		List<String> poruke = pritisni(f, "Pošalji PDV evidenciju");
		assertEquals(2, poruke.size());
		assertTrue(poruke.get(1).startsWith("Greška!\nBroj računa več postoji u sistemu pojedinačne evidencije PDV-a!"), poruke.toString());
		assertEquals("", redovi("SELECT INDIVIDUALVATID FROM promet WHERE ID=?", id).getStringAtCol("INDIVIDUALVATID"));
	}

	/**
	 * "E-fakture - otpremnica": delivery note 9 picked by its number and sent as an invoice with the
	 * note's PDF attached: it gets the next invoice number, the service's id, and the attachment.
	 */
	@Test
	void otpremnicaSeSaljeKaoRacunSaPrilogom() throws Exception {
		servis.registruj(PIB, MB, "");
		int id = racun(9);
		JInternalFrame f = otvori(robno(), "promet.efakture_piramida");
		polja(f, "txtSifras", "" + SKLA, "txtDatumOd", dan(), "txtDatumDo", dan());
		naziv(f, "txtSifras");
		assertEquals(List.of(), pritisni(f, "Prikaz računa"));
		assertEquals(List.of(), kucaj(f, "txtDok", "9", "txtRacun", null));
		assertEquals(1, ((CursorTableModel) clan(f, "pom_kartica1")).getRowCount());
		assertEquals(List.of("Računi su poslati."), pritisni(f, "E-Faktura"));
		CursorTableModel r = redovi("SELECT P.ZBIRNI, P.SALESINVOICEID, E.INVOICEID, A.NAZIV, A.PDF FROM promet P JOIN promet_efakt E ON E.PROMETID=P.ID AND E.VRSTA='IZ'"
				+ " JOIN promet_efakt_prilog A ON A.PROMETID=P.ID AND A.VRSTA='IZ' WHERE P.ID=?", id);
		assertEquals(1, r.getRowCount());
		assertEquals(1, r.getIntAtCol("ZBIRNI"));
		assertEquals(r.getIntAtCol("INVOICEID"), r.getIntAtCol("SALESINVOICEID"));
		assertTrue(new String(java.util.Base64.getDecoder().decode(r.getStringAtCol("PDF")), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF"));
		assertTrue(r.getStringAtCol("NAZIV").startsWith(SKLA + "_IZ_1_"), r.getStringAtCol("NAZIV"));
	}

	/** A delivery note not sent (the buyer's registration number is wrong) gets no invoice number and stays on the list. */
	@Test
	void neposlataOtpremnicaOstajeBezBrojaRacuna() throws Exception {
		int id = racun(8);
		sql("UPDATE komt SET SEF='D', MATICNI='2992100' WHERE SIFRA=?", KUPAC);
		try {
			JInternalFrame f = otvori(robno(), "promet.efakture_piramida");
			polja(f, "txtSifras", "" + SKLA, "txtDatumOd", dan(), "txtDatumDo", dan());
			naziv(f, "txtSifras");
			assertEquals(List.of(), pritisni(f, "Prikaz računa"));
			assertEquals(List.of(), kucaj(f, "txtDok", "8", "txtRacun", null));
			assertTrue(pritisni(f, "E-Faktura").contains("PIB ili matični nije ispravan za komitenta: " + KUPAC + " Kupac e-faktura"));
			assertEquals(0, broj("SELECT ZBIRNI FROM promet WHERE ID=?", id));
		} finally {
			sql("UPDATE komt SET MATICNI=? WHERE SIFRA=?", MB, KUPAC);
		}
	}

	/** Invoice (IZ) aDok of today to the buyer: 10 pcs at 10.00, VAT 20.00; its promet ID. */
	static int racun(int aDok) {
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,DPOR,VALUTA,KOMTID) VALUES (?,?,'IZ',?,0,CURDATE(),CURDATE(),CURDATE(),?)", sklaid,
				Procedure.godina_preduzeca, aDok, komtid);
		int id = broj("SELECT ID FROM promet WHERE SKLAID=? AND DOK=?", sklaid, aDok);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD,POREZID,PDV,IZPDV) VALUES (?,1,?,10,10,100,?,20,20)",
				id, nomenid, porezid);
		return id;
	}

	/** "Računi" opened for invoice aDok. */
	static JInternalFrame stampa(int aDok) throws Exception {
		JInternalFrame f = otvori(robno(), "izv.računi");
		polja(f, "txtSifras", "" + SKLA, "txtVrprom", "IZ", "txtDok", "" + aDok, "txtPrs", "0");
		naziv(f, "txtSifras");
		return f;
	}

	/** "Pošalji E-faktura" on the print screen, then Nastavi on the bank-account choice; the messages. */
	static List<String> posalji(JInternalFrame aRacuni) throws Exception {
		List<String> poruke = pritisni(aRacuni, "Pošalji E-faktura");
		JInternalFrame ziro = okvir(IzvRacIzborZiroracuna.class);
		poruke.addAll(radi(() -> ((UnosFrame) ziro).printPressed(new JButton("Nastavi"), "Nastavi", "")));
		return poruke;
	}

	/** Invoice 7 (100.00 + VAT 20.00) and the saved credit notice of 10 % on it, on its screen. */
	static JInternalFrame knjiznaObavijest() throws Exception {
		sql("DELETE FROM knjizna_obavijest WHERE SKLAID=?", sklaid);
		racun(7);
		JInternalFrame f = otvori(robno(), "promet.ko");
		List<String> poruke = kucaj(f, "txtSifraS", "" + SKLA, "txtDok", null, "txtDPO", dan(), "txtSifraK", "" + KUPAC, "txtRbr", null,
				"txtRacun", "7", "txtDatumFakt", null, "txtRabat", "10", "txtRadiFocus", null);
		poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
		assertEquals(List.of(), poruke);
		return f;
	}

	/** The open screen of that class, or null. */
	static JInternalFrame okvir(Class<?> aKlasa) throws Exception {
		for (JInternalFrame f : robno().getDesktop().getAllFrames())
			if (aKlasa.isInstance(f))
				return f;
		return null;
	}

	static String dan() {
		return new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date());
	}
}
