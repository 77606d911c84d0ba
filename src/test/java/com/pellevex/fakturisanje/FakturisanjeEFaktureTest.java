package com.pellevex.fakturisanje;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.stubs.EFakturaServis;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Fakturisanje's e-invoices against the stand-in of the e-invoice service (started on a free port,
 * named as the company's web address and API key): an invoice sent by the E-faktura button of
 * "Faktura", its status in "E-fakture", the VAT record of a buyer not on the service.
 */
class FakturisanjeEFaktureTest extends FakturisanjeTestBase {

	static final String KLJUC = "test-kljuc", PIB = "109101001", MB = "29101001";
	static EFakturaServis servis;

	@BeforeEach
	void servis() throws Exception {
		servis = new EFakturaServis(0, KLJUC);
		servis.start();
		preduzece("http://localhost:" + servis.port() + "/api/publicApi", KLJUC);
		sql("DELETE FROM promet_efakt WHERE VRSTA='IF' AND PROMETID IN (SELECT ID FROM fakt WHERE SKLAID=?)", sklaid);
		sql("DELETE FROM fakt WHERE SKLAID=?", sklaid);
		sql("UPDATE komt SET IDENTBROJ=?, MATICNI=?, SEF='N' WHERE SIFRA=?", PIB, MB, KOMT);
	}

	@AfterEach
	void stani() throws Exception {
		servis.stop();
		com.pellevex.basetools.Application a = app();
		naEdt(() -> {
			for (JInternalFrame f : a.getDesktop().getAllFrames())
				f.dispose();
			return null;
		});
	}

	@AfterAll
	static void ocisti() throws Exception {
		sql("DELETE FROM promet_efakt WHERE VRSTA='IF' AND PROMETID IN (SELECT ID FROM fakt WHERE SKLAID=?)", sklaid);
		sql("DELETE FROM fakt WHERE SKLAID=?", sklaid);
		preduzece(" ", " ");
		for (java.io.File d : new java.io.File(".").listFiles((d, n) -> n.startsWith("Efakt_") && n.endsWith(".pdf")))
			d.delete();
	}

	/** The company's web address and API key, written in its row and read again as at the start. */
	static void preduzece(String aAdresa, String aKljuc) throws Exception {
		sql("UPDATE pred SET WEBADRESA=?, APIKEY=? WHERE SIFRA=?", aAdresa, aKljuc, Procedure.sifra_preduzeca);
		naEdt(() -> {
			Procedure.citajPreduzece();
			Procedure.podesiPreduzece();
			return null;
		});
	}

	/** Invoice 1 (2 x 100.00, VAT 17 %) saved in "Faktura"; its E-faktura button pressed; the messages. */
	static List<String> posalji() throws Exception {
		JInternalFrame f = otvoriF("registar.faktura");
		assertEquals(List.of(), FakturaTest.stavka(f, "1", "1", "100", "N"));
		return radi(() -> ((UnosFrame) f).printPressed(null, "", "efaktura"));
	}

	/**
	 * "Faktura" sends the invoice of a buyer on the service: the service keeps it (its PDF names the
	 * invoice and 234.00 to pay) and its id is written on the invoice.
	 */
	@Test
	void fakturaSeSaljeIUpisujeBroj() throws Exception {
		servis.registruj(PIB, MB, "");
		// this machine has no PDF viewer for the service's PDF
		assertEquals(List.of("Da li želite poslati E-fakturu?", "Greška prilikom prikaza E-fakture!"), posalji());
		CursorTableModel r = redovi("SELECT F.SALESINVOICEID, E.INVOICEID, E.PDF FROM fakt F JOIN promet_efakt E ON E.PROMETID=F.ID AND E.VRSTA='IF' WHERE F.SKLAID=? AND F.BRDOK=1", sklaid);
		assertEquals(1, r.getRowCount());
		assertEquals(r.getIntAtCol("INVOICEID"), Integer.parseInt(r.getStringAtCol("SALESINVOICEID")));
		String pdf = new String(java.util.Base64.getDecoder().decode(r.getStringAtCol("PDF")), java.nio.charset.StandardCharsets.ISO_8859_1);
		assertTrue(pdf.contains("(Faktura " + SKLA + "-IF-1/") && pdf.contains("(Za placanje: 234.00)"), pdf);
	}

	/** "E-fakture" reads the buyer's answer to the sent invoice from the service and shows it. */
	@Test
	void pregledCitaStatusSaServisa() throws Exception {
		servis.registruj(PIB, MB, "");
		posalji();
		int broj = Integer.parseInt(redovi("SELECT SALESINVOICEID FROM fakt WHERE SKLAID=? AND BRDOK=1", sklaid).getStringAtCol("SALESINVOICEID"));
		servis.status(broj, "Approved", "Primljeno");
		JInternalFrame f = otvoriF("fakt.promet_efakture");
		String g = "" + Procedure.godina_preduzeca;
		upisi(f, "txtSkladiste", "" + SKLA);
		upisi(f, "txtDatumOd", "01.01." + g);
		upisi(f, "txtDatumDo", "31.12." + g);
		naEdt(() -> {
			com.pellevex.basetools.event.NazivPoKljucuListener.odreagujZa((javax.swing.JTextField) clan(f, "txtSkladiste"));
			return null;
		});
		assertEquals(List.of(), pritisni(f, "Provjera SEF"));
		CursorTableModel r = redovi("SELECT STATUS, COMMENT FROM promet_efakt WHERE INVOICEID=? AND VRSTA='IF'", broj);
		assertEquals("Prihvaćeno", r.getStringAtCol("STATUS"));
		assertEquals("Primljeno", r.getStringAtCol("COMMENT"));
		CursorTableModel prikaz = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(1, prikaz.getRowCount());
		assertEquals("Prihvaćeno", prikaz.getStringAtCol(0, "STATUS"));
	}

	/** A buyer not on the service: the invoice goes to the individual VAT record, its id is written. */
	@Test
	void kupacVanServisaIdeUPdvEvidenciju() throws Exception {
		assertEquals(List.of("Da li želite poslati E-fakturu?",
				"Komitent nije u sistemu elektronskih faktura ili je neispravan maticni broj.\nŽelite da ga pošaljete u pojedinačnu evidenciju PDV-a?",
				"Evidencija PDV-a je izvršena, možete odštampati račun."), posalji());
		assertEquals("1", redovi("SELECT INDIVIDUALVATID FROM fakt WHERE SKLAID=? AND BRDOK=1", sklaid).getStringAtCol("INDIVIDUALVATID"));
		assertEquals("", redovi("SELECT SALESINVOICEID FROM fakt WHERE SKLAID=? AND BRDOK=1", sklaid).getStringAtCol("SALESINVOICEID"));
	}
	/**
	 * "Informatika evidencija pdv": a VAT record file (20 % base 1000.00, VAT 200.00) loaded and
	 * written with "Šalji na SEF": the invoice line is written and the service's record id with it.
	 */
	@Test
	void importEvidencijeUpisujeISalje() throws Exception {
		int g = Procedure.godina_preduzeca;
		java.io.File json = java.io.File.createTempFile("evidencija", ".json");
		json.deleteOnExit();
		java.nio.file.Files.writeString(json.toPath(), "{\"year\":" + g + ",\"documentNumber\":\"EV-1\",\"documentType\":380,"
				+ "\"noRealEstateBaseAmount20\":1000,\"noRealEstateBaseAmount10\":0,\"noRealEstateCalculatedVat20\":200,"
				+ "\"noRealEstateCalculatedVat10\":0,\"documentDirection\":1,\"relatedPartyIdentifier\":\"" + PIB + "\","
				+ "\"noRealEstateDescription20\":\"Usluge\",\"vatPeriod\":3,\"calculationNumber\":\"EV-1/" + g + "\"}");
		JInternalFrame f = otvoriF("fakt.import_evidencije");
		upisi(f, "txtSifras", "" + SKLA);
		Thread izbor = new Thread(() -> {
			for (long kraj = System.currentTimeMillis() + CEKANJE_MS; System.currentTimeMillis() < kraj; ) {
				for (java.awt.Window w : java.awt.Window.getWindows()) {
					javax.swing.JFileChooser fc = w.isShowing() ? nadjiTip(w, javax.swing.JFileChooser.class) : null;
					if (fc != null)
						try {
							javax.swing.SwingUtilities.invokeAndWait(() -> {
								fc.setSelectedFiles(new java.io.File[] { json });
								fc.approveSelection();
							});
							return;
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		izbor.start();
		assertEquals(List.of(), radi(() -> ((UnosFrame) f).printPressed(null, "Učitaj", "json")));
		izbor.join();
		assertEquals(1, ((CursorTableModel) clan(f, "pom_kartica")).getRowCount());
		naEdt(() -> {
			((javax.swing.JCheckBox) clan(f, "checkSaljiSEF")).setSelected(true);
			return null;
		});
		assertEquals(List.of(), radi(() -> ((UnosFrame) f).printPressed(null, "Upiši ", "upisi")));
		CursorTableModel r = redovi("SELECT F.KOMTID, F.VRED, F.IZNOSPOR, F.OTPREM, F.INDIVIDUALVATID FROM fakt F WHERE F.SKLAID=? AND F.GODINA=?", sklaid, g);
		assertEquals(1, r.getRowCount());
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		assertEquals(1000.0, r.getDoubleAtCol("VRED"), 0.001);
		assertEquals(200.0, r.getDoubleAtCol("IZNOSPOR"), 0.001);
		assertEquals("EV-1/" + g, r.getStringAtCol("OTPREM"));
		assertEquals("1", r.getStringAtCol("INDIVIDUALVATID"));
	}
}
