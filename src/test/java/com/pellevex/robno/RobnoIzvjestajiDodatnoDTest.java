package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JInternalFrame;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Robno's customer terms under Izvještaji: payment days per brand and customer discounts, each
 * entered on its screen for warehouse 994, customer 9941 and brand 994, then printed.
 */
class RobnoIzvjestajiDodatnoDTest extends RobnoTestBase {

	static final int BREND = 994;

	@BeforeAll
	static void podaci() throws Exception {
		RobnoIzvjestajiTest.podaci();
		sql("INSERT INTO brend (SIFRA,NAZIV) VALUES (?,'Brend test')", BREND);
	}

	@AfterAll
	static void brisi() {
		sql("DELETE FROM komt_valuta WHERE BREND=?", BREND);
		sql("DELETE FROM komt_rabat WHERE BREND=?", BREND);
		sql("DELETE FROM brend WHERE SIFRA=?", BREND);
		RobnoIzvjestajiTest.brisi();
	}

	/** 30 payment days for the customer's brand 994 are written; the print writes them to the sheet. */
	@Test
	void valutePlacanja() throws Exception {
		JInternalFrame f = otvori(robno(), "izv.valute_placanja");
		assertEquals(List.of(), kucaj(f, "txtSifras", "994", "txtSifrak", "9941", "txtBrend", "" + BREND, "txtGrupa", null, "txtBrojDana", "30"));
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals(30, broj("SELECT BROJ_DANA FROM komt_valuta WHERE BREND=? AND KOMTID=(SELECT ID FROM komt WHERE SIFRA=9941)", BREND));
		File xls = new File("RegistarKomtValutaBrend.xls");
		xls.delete();
		pritisni(f, "Štampa");
		zatvori(f);
		try (HSSFWorkbook wb = new HSSFWorkbook(new java.io.FileInputStream(xls))) {
			Sheet s = wb.getSheetAt(0);
			StringBuilder sb = new StringBuilder();
			for (Row r : s)
				r.forEach(c -> sb.append(new DataFormatter().formatCellValue(c)).append('|'));
			assertTrue(sb.toString().contains("Brend test") && sb.toString().contains("|30"), sb.toString());
		} finally {
			xls.delete();
		}
	}

	/** A 5 % discount on brand 994 for the customer is written; the print opens its overview. */
	@Test
	void usloviKupaca() throws Exception {
		JInternalFrame f = otvori(robno(), "izv.uslovi_kupaca");
		assertEquals(List.of(), kucaj(f, "txtSifras", "994", "txtSifrak", "9941", "txtBrend", "" + BREND, "txtProcenat", "5"));
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals(5, broj("SELECT PROCENAT FROM komt_rabat WHERE BREND=? AND KOMTID=(SELECT ID FROM komt WHERE SIFRA=9941)", BREND));
		JInternalFrame[] pregled = new JInternalFrame[1];
		pritisni(f, "Štampa");
		naEdt(() -> pregled[0] = robno0().getDesktop().getSelectedFrame());
		zatvori(f);
		assertEquals("IzvjestajKomtRabat", pregled[0].getClass().getSimpleName());
	}

	static com.pellevex.basetools.Application robno0() {
		try {
			return robno();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
