/*
 * Exercises the Fakturisanje report screens over fixed invoice lines inserted before each test.
 * stampaj opens a screen by its command, fills its fields, presses the report button, expects no
 * dialog messages and waits for the report viewer. It then returns the screen's pom_kartica table
 * model for the tests to check. totalSKamatom wraps stampaj: it writes a rebate and interest on
 * one line and switches the KAMATE option on, restoring the option's earlier value afterwards.
 */
package com.pellevex.fakturisanje;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.fakturisanje.db.Procedure;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The reports by documents, by customers and the KPO form, over two invoices of the test warehouse. */
class IzvjestajiTest extends FakturisanjeTestBase {

	/**
	 * Invoice 1 has two lines, 200 + 34 VAT and 50 + 8.5 VAT, which sum to 250 and 292.5; invoice
	 * 2, two days later, has one line of 10 + 1.7 = 11.7. All three lines belong to customer 9101.
	 */
	@BeforeEach
	void fakture() {
		sql("DELETE FROM fakt WHERE SKLAID=?", sklaid);
		int g = Procedure.godina_preduzeca;
		java.sql.Date d1 = java.sql.Date.valueOf(g + "-01-10"), d2 = java.sql.Date.valueOf(g + "-01-12");
		sql("INSERT INTO fakt (SKLAID,GODINA,BRDOK,RBR,KOMTID,DATUM,DATISP_DO,USLUGA,OPIS,KOL,CENA,VRED,IZNOSPOR,STORNO) VALUES "
				+ "(?,?,1,1,?,?,?,?,'Servis test',2,100,200,34,'N'),(?,?,1,2,?,?,?,?,'Servis test',1,50,50,8.5,'N'),"
				+ "(?,?,2,1,?,?,?,?,'Servis test',1,10,10,1.7,'N')", sklaid, g, komtid, d1, d1, USLUGA,
				sklaid, g, komtid, d1, d1, USLUGA, sklaid, g, komtid, d2, d2, USLUGA);
	}

	static CursorTableModel stampaj(String aKomanda, String aDugme, String... aPoljeVrijednost) throws Exception {
		JInternalFrame f = otvoriF(aKomanda);
		// The varargs come as field name and value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < aPoljeVrijednost.length; i += 2)
			upisi(f, aPoljeVrijednost[i], aPoljeVrijednost[i + 1]);
		assertEquals(java.util.List.of(), pritisni(f, aDugme));
		assertTrue(izvjestajPrikazan(), "no report shown");
		// Read before the frame is disposed.
		CursorTableModel podaci = (CursorTableModel) clan(f, "pom_kartica");
		zatvori(f);
		return podaci;
	}

	@Test
	void totalPoDokumentima() throws Exception {
		CursorTableModel t = stampaj("faktura.izv_dok", "Total po dokumentima", "txtSifras", "" + SKLA,
				"txtGodina", "" + Procedure.godina_preduzeca, "txtDatumOd", "01.01." + Procedure.godina_preduzeca,
				"txtDatumDo", "31.12." + Procedure.godina_preduzeca);
		// One row per document; row 0 is invoice 1, with 200 + 50 = 250 as its base and 34 + 8.5
		// added for 292.5.
		assertEquals(2, t.getRowCount());
		assertEquals(250.0, t.getDoubleAtCol(0, "VRED"), 0.001);
		assertEquals(292.5, t.getDoubleAtCol(0, "UKUPNO"), 0.001);
	}

	@Test
	void pregledPoDokumentima() throws Exception {
		CursorTableModel t = stampaj("faktura.izv_dok", "Pregled po dokumentima", "txtSifras", "" + SKLA,
				"txtGodina", "" + Procedure.godina_preduzeca, "txtDatumOd", "01.01." + Procedure.godina_preduzeca,
				"txtDatumDo", "31.12." + Procedure.godina_preduzeca);
		// The listing gives one row per invoice line, and the setup inserts three lines.
		assertEquals(3, t.getRowCount());
	}

	@Test
	void totalPoKomitentima() throws Exception {
		CursorTableModel t = stampaj("faktura.izv_komt", "Total po komitentima", "txtSifras", "" + SKLA,
				"txtDatumOd", "01.01." + Procedure.godina_preduzeca, "txtDatumDo", "31.12." + Procedure.godina_preduzeca);
		// The one customer gets one row per invoice: 292.5 for invoice 1 and 10 + 1.7 = 11.7 for
		// invoice 2.
		assertEquals(2, t.getRowCount());
		assertEquals(292.5, t.getDoubleAtCol(0, "UKUPNO"), 0.001);
		assertEquals(11.7, t.getDoubleAtCol(1, "UKUPNO"), 0.001);
	}

	@Test
	void totalPoKomitentimaStampaZbirove() throws Exception {
		int g = Procedure.godina_preduzeca;
		// A second customer is added only for this test and removed in the finally block below.
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,PDV) VALUES (?,9102,'Kupac drugi','D')", Procedure.sifra_preduzeca);
		try {
			// Invoice 3 belongs to the second customer: 40 + 6.8 VAT.
			sql("INSERT INTO fakt (SKLAID,GODINA,BRDOK,RBR,KOMTID,DATUM,DATISP_DO,USLUGA,OPIS,KOL,CENA,VRED,IZNOSPOR,STORNO) "
					+ "VALUES (?,?,3,1,(SELECT ID FROM komt WHERE SIFRA=9102),?,?,?,'Servis test',1,40,40,6.8,'N')",
					sklaid, g, java.sql.Date.valueOf(g + "-01-15"), java.sql.Date.valueOf(g + "-01-15"), USLUGA);
			JInternalFrame f = otvoriF("faktura.izv_komt");
			upisi(f, "txtSifras", "" + SKLA);
			upisi(f, "txtDatumOd", "01.01." + g);
			upisi(f, "txtDatumDo", "31.12." + g);
			assertEquals(java.util.List.of(), pritisni(f, "Total po komitentima"));
			// the first customer's two invoices summed under him, all three at the end
			String s = DizajnIzvjestajaDodatnoTest.tekstIzvjestaja();
			// Customer 9101 gets 250 + 10 = 260 base, 34 + 8.5 + 1.7 = 44.20 VAT and 304.20 in
			// total. The grand total adds 40 and 6.8, giving 300.00, 51.00 and 351.00. The second
			// customer, with one invoice, has no subtotal line in the expected text.
			assertTrue(s.contains("|Ukupno " + KOMT + "|260.00|44.20|304.20|") && s.contains("|Ukupno|300.00|51.00|351.00|")
					&& !s.contains("|Ukupno 9102|"), s);
			zatvori(f);
		} finally {
			sql("DELETE FROM komt WHERE SIFRA=9102");
		}
	}

	@Test
	void obrazacKPO() throws Exception {
		int g = Procedure.godina_preduzeca;
		// The January range takes in both invoices, dated the 10th and 12th; the second row's RBR
		// of 2 is its ordinal in the form.
		CursorTableModel t = stampaj("izv_naslov", "Obrazac KPO", "txtSifras", "" + SKLA, "txtDatumOd", "01.01." + g,
				"txtDatumDo", "31.01." + g);
		assertEquals(2, t.getRowCount());
		assertEquals(292.5, t.getDoubleAtCol(0, "UKUPNO"), 0.001);
		assertEquals(2, t.getIntAtCol(1, "RBR"));
	}

	/** Runs a total-with-interest report (KAMATE option on) over the invoices, line 1/1 with a rebate and interest. */
	static CursorTableModel totalSKamatom(String aKomanda, String aDugme, String... aPoljeVrijednost) throws Exception {
		sql("UPDATE fakt SET IZNOSRAB=20, KAMATA=5 WHERE SKLAID=? AND BRDOK=1 AND RBR=1", sklaid);
		// The previous value is saved so that the finally block restores it, whether the report
		// passes or fails.
		boolean kamate = Opcija.ukljuceno(Opcija.KAMATE);
		Opcija.postaviOpciju(Opcija.KAMATE, true);
		try {
			return stampaj(aKomanda, aDugme, aPoljeVrijednost);
		} finally {
			Opcija.postaviOpciju(Opcija.KAMATE, kamate);
		}
	}

	@Test
	void totalSKamatomPoKomitentima() throws Exception {
		int g = Procedure.godina_preduzeca;
		CursorTableModel t = totalSKamatom("faktura.izv_komt", "Total po komitentima s kamatom", "txtSifras", "" + SKLA,
				"txtDatumOd", "01.01." + g, "txtDatumDo", "31.12." + g);
		// VRED is stored after the rebate, so TOTAL is UKUPNO plus KAMATA
		assertEquals(292.5, t.getDoubleAtCol(0, "UKUPNO"), 0.001);
		// 292.5 + 5 of interest = 297.5.
		assertEquals(297.5, t.getDoubleAtCol(0, "TOTAL"), 0.001);
	}

	@Test
	void totalSKamatomPoDokumentima() throws Exception {
		int g = Procedure.godina_preduzeca;
		CursorTableModel t = totalSKamatom("faktura.izv_dok", "Total po dokumentima s kamatom", "txtSifras", "" + SKLA,
				"txtGodina", "" + g, "txtDatumOd", "01.01." + g, "txtDatumDo", "31.12." + g);
		// The same numbers grouped by document, with invoice 1 in row 0.
		assertEquals(292.5, t.getDoubleAtCol(0, "UKUPNO"), 0.001);
		assertEquals(297.5, t.getDoubleAtCol(0, "TOTAL"), 0.001);
	}
}
