package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.IzvjestajLagerNarudzbaDobavljaci;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Robno's reports over the documents of {@link RobnoPrometIzvjestajiTest} (warehouse 994, receipt
 * of 10 x A1, sales of 4 and 2 x A1, supplier 9941 making A1) that read more than the day's
 * documents: last year's sales beside this year's stock, and the new order by suppliers.
 */
class RobnoIzvjestajiOstaloTest extends RobnoTestBase {

	static int g, komtid;

	@BeforeAll
	static void podaci() throws Exception {
		RobnoPrometIzvjestajiTest.podaci();
		g = RobnoIzvjestajiTest.g;
		komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT);
	}

	@AfterAll
	static void brisi() {
		sql("DELETE FROM narudba_dobavljaci WHERE KOMTID1=? OR KOMTID2=?", komtid, komtid);
		sql("DELETE FROM narudba WHERE SKLAID=? AND DOK=8", RobnoIzvjestajiTest.sklaid);
		sql("DELETE FROM narudba_nabcena WHERE NOMENID=?", RobnoIzvjestajiTest.n1);
		RobnoPrometIzvjestajiTest.brisi();
	}

	/**
	 * Last year's database (baza_&lt;year-1&gt;_krusik, as the screen names it) holds an IZ sale of
	 * 7 x A1 imported by supplier 9941; this year's (baza_&lt;year&gt;_krusik) shows this stock of A1.
	 */
	@Test
	void prodajaProsleGodineSaLagerom() throws Exception {
		String prosla = "baza_" + (g - 1) + "_krusik", sadasnja = "baza_" + g + "_krusik";
		String ova = redovi("SELECT DATABASE()").getStringAtCol(0, 0);
		int n1 = RobnoIzvjestajiTest.n1;
		try {
			sql("CREATE DATABASE IF NOT EXISTS " + prosla);
			sql("CREATE DATABASE IF NOT EXISTS " + sadasnja);
			for (String t : "promet,promets,nomen,vrsta,skla".split(","))
				sql("CREATE TABLE IF NOT EXISTS " + prosla + "." + t + " LIKE " + t);
			sql("CREATE OR REPLACE VIEW " + sadasnja + ".lager AS SELECT * FROM " + ova + ".lager");
			sql("INSERT INTO " + prosla + ".skla (ID,SIFRAP,SIFRA,NAZIV) VALUES (?,?,994,'Skladiste test')", RobnoIzvjestajiTest.sklaid,
					Procedure.sifra_preduzeca);
			sql("INSERT INTO " + prosla + ".nomen (ID,SIFRAP,SIFRA,NAZIV,JM,UVOZNIKID) VALUES (?,?,9941,'Artikal 9941','kom',?)", n1,
					Procedure.sifra_preduzeca, komtid);
			sql("INSERT INTO " + prosla + ".promet (ID,SKLAID,GODINA,VRPROM,DOK,DPO) VALUES (1,?,?,'IZ',1,?)", RobnoIzvjestajiTest.sklaid, g - 1,
					java.sql.Date.valueOf((g - 1) + "-06-01"));
			sql("INSERT INTO " + prosla + ".promets (PROMETID,RBR,NOMENID,KOL) VALUES (1,1,?,7)", n1);
			double lager = redovi("SELECT KOLUL-KOLIZ FROM lager WHERE SKLAID=? AND NOMENID=?", RobnoIzvjestajiTest.sklaid, n1).getDoubleAtCol(0, 0);
			JInternalFrame f = otvori(robno(), "izv.promet_prošla_god");
			polja(f, "txtSifras", "994", "txtSifrak", "9941", "txtBarOd", "9941", "txtBarDo", "9941", "txtDatumOd", "01.01." + (g - 1),
					"txtDatumDo", "31.12." + (g - 1));
			naziv(f, "txtSifras", "txtSifrak");
			assertEquals(List.of(), pritisni(f, "Prikaz prodaje i lagera"));
			String prikaz = pregled();
			CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica");
			zatvori(f);
			assertEquals(1, t.getRowCount());
			iznosi(t, "SIFRA", 9941, "PRODAJA", 7, "LAGER", lager, "RAZLIKA", 7 - lager);
			assertTrue(prikaz.contains("|Artikal 9941|"), prikaz);
		} finally {
			sql("DROP DATABASE IF EXISTS " + prosla);
			sql("DROP DATABASE IF EXISTS " + sadasnja);
		}
	}

	/**
	 * Supplier 9941 set up as the first of the order's four suppliers, with purchase price 9 of A1: the new
	 * order 7 lists A1 with its stock, its sales of the period and the supplier's price.
	 */
	@Test
	void novaNarudzbaPoDobavljacima() throws Exception {
		// the set-up names four suppliers, each with its own short name (the price columns)
		sql("INSERT INTO narudba_dobavljaci (SIFRAP,KOMTID1,KOMT_NAZIV1,KOMTID2,KOMT_NAZIV2,KOMTID3,KOMT_NAZIV3,KOMTID4,KOMT_NAZIV4) "
				+ "VALUES (?,?,'Dobavljac',?,'D2',?,'D3',?,'D4')", Procedure.sifra_preduzeca, komtid, komtid, komtid, komtid);
		sql("INSERT INTO narudba_nabcena (NOMENID,NABCENA1) VALUES (?,9)", RobnoIzvjestajiTest.n1);
		double lager = redovi("SELECT KOLUL-KOLIZ FROM lager WHERE SKLAID=? AND NOMENID=?", RobnoIzvjestajiTest.sklaid, RobnoIzvjestajiTest.n1)
				.getDoubleAtCol(0, 0);
		JInternalFrame f = otvori(robno(), "izv.lager.narudžba_dobavljači");
		polja(f, "txtSifras", "994", "txtDok", "7", "txtKomitent", "9941", "txtDatum", "01.03." + g, "txtDatumOd", "01.01." + g, "txtDatumDo",
				"31.12." + g);
		naziv(f, "txtSifras", "txtKomitent");
		assertEquals(List.of(), pritisni(f, "Nova narudžba"));
		CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica_mreza");
		zatvori(f);
		// A1 and A2 of the warehouse's stock, by rising sales of the period (A2 has none)
		assertEquals(2, t.getRowCount());
		int r = t.getIntAtCol(0, "SIFRA") == RobnoIzvjestajiTest.A1 ? 0 : 1;
		StringBuilder sb = new StringBuilder();
		for (int c = 0; c < t.getColumnCount(); c++)
			sb.append(t.getColumnName(c)).append('=').append(t.getValueAt(r, c)).append(',');
		assertEquals(RobnoIzvjestajiTest.A1, t.getIntAtCol(r, "SIFRA"), sb.toString());
		assertEquals(lager, t.getDoubleAtCol(r, "LAGER"), 0.001, sb.toString());
		assertEquals(2, t.getDoubleAtCol(r, "IZLAZ"), 0.001, sb.toString());
		assertEquals(9, t.getDoubleAtCol(r, "N.C.Dobavljac"), 0.001, sb.toString());
	}

	/**
	 * Supplier 9941 second of the four, with price 9 of A1: 5 and '.' typed for A2, then 1 and 2 for A1,
	 * order 12 of A1; its saved line at that supplier's price, 108.
	 */
	@Test
	void narudzbaDrugogDobavljaca() throws Exception {
		sql("DELETE FROM narudba_dobavljaci WHERE KOMTID1=?", komtid);
		sql("DELETE FROM narudba_nabcena WHERE NOMENID=?", RobnoIzvjestajiTest.n1);
		sql("INSERT INTO narudba_dobavljaci (SIFRAP,KOMTID1,KOMT_NAZIV1,KOMTID2,KOMT_NAZIV2,KOMTID3,KOMT_NAZIV3,KOMTID4,KOMT_NAZIV4) "
				+ "VALUES (?,0,'D1',?,'Dobavljac',0,'D3',0,'D4')", Procedure.sifra_preduzeca, komtid);
		sql("INSERT INTO narudba_nabcena (NOMENID,NABCENA2) VALUES (?,9)", RobnoIzvjestajiTest.n1);
		JInternalFrame f = otvori(robno(), "izv.lager.narudžba_dobavljači");
		polja(f, "txtSifras", "994", "txtDok", "8", "txtKomitent", "9941", "txtDatum", "01.03." + g, "txtDatumOd", "01.01." + g, "txtDatumDo",
				"31.12." + g);
		naziv(f, "txtSifras", "txtKomitent");
		assertEquals(List.of(), pritisni(f, "Nova narudžba"));
		CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica_mreza");
		int r = t.getIntAtCol(0, "SIFRA") == RobnoIzvjestajiTest.A1 ? 0 : 1;
		IzvjestajLagerNarudzbaDobavljaci d = (IzvjestajLagerNarudzbaDobavljaci) f;
		naEdt(() -> {
			d.onItemInput(1 - r, 9, '5');
			d.onItemInput(1 - r, 9, '.');
			d.onItemDeselect(1 - r, 9, false);
			d.onItemInput(r, 9, '1');
			d.onItemInput(r, 9, '2');
			d.onItemDeselect(r, 9, false);
			return null;
		});
		CursorTableModel s = (CursorTableModel) clan(f, "pom_kartica");
		zatvori(f);
		sql("DELETE FROM narudba_dobavljaci WHERE KOMTID2=?", komtid);
		sql("DELETE FROM narudba_nabcena WHERE NOMENID=?", RobnoIzvjestajiTest.n1);
		assertEquals(12.0, t.getDoubleAtCol(r, "NARUDZBA"));
		int a = s.getIntAtCol(0, "SIFRA") == RobnoIzvjestajiTest.A1 ? 0 : 1;
		assertEquals(108.0, s.getDoubleAtCol(a, "IZNOS"), 0.001);
	}
}
