/*
 * Checks the books of issued and received invoices printed from the total-by-document screen.
 * podaci builds one warehouse, one partner and one article taxed at rate 1, plus two document
 * kinds, K9 for out and K8 for in. It adds one April document of each kind with a single line,
 * then switches the add-on on; brisi undoes all of this in dependency order. knjiga opens the
 * screen for one kind and April, presses a book's button and returns the viewer text. The tests
 * search that text for the invoice number, the partner and the formatted amounts.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.robno.db.Procedure;

import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The books of issued and received invoices of the total-by-document screen (izv.total_dok, under
 * the piramida add-on) print on the designs Kir1 and Kpr1 that KUF/KIF's books also print.
 */
class RobnoDizajnIzvjestajaTest extends RobnoTestBase {

	/**
	 * KOMT also serves as the code of the partner's place.
	 */
	static final int SKLA = 993, KOMT = 9931, ARTIKAL = 9931;
	/**
	 * Grouped with two decimals in the default locale's symbols, so under a point-decimal locale
	 * 117 prints as 117.00.
	 */
	static final DecimalFormat IZNOS = new DecimalFormat("#,##0.00");
	static int sklaid, g;
	/**
	 * True only when podaci itself inserted tax row 1, so brisi deletes that row only in that
	 * case.
	 */
	static boolean porez1;

	@BeforeAll
	static void podaci() throws Exception {
		robno();
		g = Procedure.godina_preduzeca;
		brisi();
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,?,'Skladiste knjiga','V')", Procedure.sifra_preduzeca, SKLA);
		sklaid = broj("SELECT ID FROM skla WHERE SIFRA=?", SKLA);
		// the books count the bases and VAT of tax rate 1
		porez1 = broj("SELECT COUNT(*) FROM porez WHERE ID=1") == 0;
		if (porez1)
			sql("INSERT INTO porez (ID,SIFRA,NAZIV,PROCENAT) VALUES (1,'99K','PDV knjiga',17)");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,PROIZVOD,POREZID) VALUES (?,?,'Artikal knjiga','kom',' ',1)", Procedure.sifra_preduzeca, ARTIKAL);
		int nomenid = broj("SELECT ID FROM nomen WHERE SIFRA=?", ARTIKAL);
		sql("INSERT INTO mesto (SIFRA,NAZIV) VALUES (?,'Mjesto knjiga')", KOMT);
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,ENTITET,MESTO) VALUES (?,?,'Partner knjiga','RS',?)", Procedure.sifra_preduzeca, KOMT, KOMT);
		int komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", KOMT);
		sql("INSERT INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('K9','Izlaz knjiga','Izlaz','I',1),('K8','Ulaz knjiga','Ulaz','U',1)");
		// April 10 lies inside the 01.04 to 30.04 range that knjiga enters.
		java.sql.Date d = java.sql.Date.valueOf(g + "-04-10");
		// a sale of 100 + 17 VAT on invoice R-IZ, a purchase of 50 + 8.50 VAT on invoice R-UL
		for (Object[] o : new Object[][] { { "K9", "R-IZ", 100.0, 17.0, 0.0 }, { "K8", "R-UL", 50.0, 0.0, 8.5 } }) {
			// All three dates of the document are the same day.
			sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,DPOR,VALUTA,KOMTID,RACUN) VALUES (?,?,?,1,0,?,?,?,?,?)",
					sklaid, g, o[0], d, d, d, komtid, o[1]);
			// LAST_INSERT_ID() ties the line to the promet row inserted just before, so this
			// insert must follow it directly. The sale's line holds base 100 and VAT 17, from
			// which the book's 117 total follows.
			sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,IZNMALD,IZPDV,ULPDV) VALUES (LAST_INSERT_ID(),1,?,1,?,?,?)",
					nomenid, o[2], o[3], o[4]);
		}
		// Sets the add-on to 512 for this class; brisi sets it back to 0.
		RobnoImportTest.dodatak(512);
	}

	@AfterAll
	static void brisi() {
		// The add-on is reset first, so it is cleared even if the deletes below fail.
		RobnoImportTest.dodatak(0);
		// Lines go before their documents, found through the warehouse code.
		sql("DELETE FROM promets WHERE PROMETID IN (SELECT P.ID FROM promet P JOIN skla S ON P.SKLAID=S.ID WHERE S.SIFRA=?)", SKLA);
		sql("DELETE FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=?)", SKLA);
		sql("DELETE FROM vrsta WHERE VRSTA IN ('K9','K8')");
		sql("DELETE FROM komt WHERE SIFRA=?", KOMT);
		sql("DELETE FROM mesto WHERE SIFRA=?", KOMT);
		sql("DELETE FROM nomen WHERE SIFRA=?", ARTIKAL);
		if (porez1)
			sql("DELETE FROM porez WHERE ID=1 AND SIFRA='99K'");
		sql("DELETE FROM skla WHERE SIFRA=?", SKLA);
	}

	/** The book aDugme of aVrsta's documents in April, as shown in the viewer. */
	static String knjiga(String aDugme, String aVrsta) throws Exception {
		JInternalFrame f = otvori(robno(), "izv.total_dok");
		// The label fields are filled directly, so no name lookup is needed.
		polja(f, "txtSifras", "" + SKLA, "txtSifrasNatpis", "Skladiste knjiga", "txtVrprom", aVrsta, "txtVrpromNatpis", aVrsta,
				"txtDatumOd", "01.04." + g, "txtDatumDo", "30.04." + g);
		assertEquals(List.of(), pritisni(f, aDugme));
		String s = pregled();
		// Closed so every call opens a fresh screen.
		zatvori(f);
		return s;
	}

	@Test
	void knjigaIzlaznihRacuna() throws Exception {
		String s = knjiga("Knjiga izlaznih računa", "K9");
		// The book shows the partner name and place joined by a space; the amount checks are 100
		// as base and 117 as base plus VAT.
		assertTrue(s.contains("|R-IZ|") && s.contains("|Partner knjiga Mjesto knjiga|"), s);
		assertTrue(s.contains("|" + IZNOS.format(100) + "|") && s.contains("|" + IZNOS.format(117) + "|"), s);
	}

	@Test
	void knjigaUlaznihRacuna() throws Exception {
		String s = knjiga("Knjiga ulaznih računa", "K8");
		assertTrue(s.contains("|R-UL|") && s.contains("|Partner knjiga Mjesto knjiga|") && s.contains("|Mjesto knjiga|"), s);
	}
}
