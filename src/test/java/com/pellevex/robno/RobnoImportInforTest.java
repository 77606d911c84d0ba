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
 * Robno's "Učitavanje računa INFOR": invoice R341 of customer C341 (two lines) in the interface
 * table infor.US_INTERFACE_IN42INVOICE that the outside ERP fills (made here with only the columns
 * the screen reads, dropped at the end), posted as an IZ document of warehouse 341; the article
 * with stock in warehouse id 10 (where the screen routes FAB_BROJ 4015...) also gets an IT/IK pair;
 * the company keeps several years (VISEGODINA) while the class runs.
 */
class RobnoImportInforTest extends RobnoDodatnoTestBase {

	static int p, g, sklaid, komtid, nomenA, nomenB;

	@BeforeAll
	static void podaci() throws Exception {
		robno();
		p = Procedure.sifra_preduzeca;
		g = Procedure.godina_preduzeca;
		cisti();
		sql("CREATE DATABASE infor");
		sql("CREATE TABLE infor.US_INTERFACE_IN42INVOICE (INVNO VARCHAR(20), IPOS INT, INVDATE DATE, CUSTNO VARCHAR(20),"
				+ " PARTNO VARCHAR(30), QUANTITY DECIMAL(15,3), AMOUNT DECIMAL(15,2))");
		sql("INSERT INTO infor.US_INTERFACE_IN42INVOICE VALUES ('R341',1,CURDATE(),'C341','IN341A',2,11),"
				+ "('R341',2,CURDATE(),'C341','IN341B',3,12)");
		sklaid = id("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,341,'H15 infor','V')", p);
		komtid = id("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,OPIS5) VALUES (?,9341,'H15 kupac','C341')", p);
		nomenA = id("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,PROIZVOD,KATBROJ,FAB_BROJ,CENA) VALUES (?,3411,'H15 filter','P','IN341A','4015341',8)", p);
		nomenB = id("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,PROIZVOD,KATBROJ,FAB_BROJ,CENA) VALUES (?,3412,'H15 pumpa','P','IN341B','3415341',5)", p);
		sql("INSERT INTO komt_cena (KOMTID,NOMENID,CIJENA_DEVIZA) VALUES (?,?,5)", komtid, nomenA);
		// stock by years (lager keeps GODINA only then; the screen reads it by the year)
		viseGodina(true);
		zaliha(10, nomenA, 4, 0, 8);
	}

	static void viseGodina(boolean aDa) {
		DataDoCode.izvrsiKod("UPDATE opcije SET VISEGODINA=?", List.of(aDa ? "D" : "N"));
		com.pellevex.basetools.db.Opcije.viseGodina = aDa;
	}

	@AfterAll
	static void cisti() {
		for (String s : new String[] {
				"DELETE P, PS FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE PS.NOMENID IN (SELECT ID FROM nomen WHERE SIFRA IN (3411,3412))",
				"DELETE FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=341)",
				"DELETE FROM kontrola_prenos WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=341)",
				"DELETE FROM cenovnik WHERE NOMENID IN (SELECT ID FROM nomen WHERE SIFRA IN (3411,3412))",
				"DELETE FROM komt_cena WHERE NOMENID IN (SELECT ID FROM nomen WHERE SIFRA IN (3411,3412))",
				"DELETE FROM lager WHERE NOMENID IN (SELECT ID FROM nomen WHERE SIFRA IN (3411,3412))",
				"DELETE FROM nomen WHERE SIFRA IN (3411,3412)", "DELETE FROM komt WHERE SIFRA=9341", "DELETE FROM skla WHERE SIFRA=341",
				"DROP DATABASE IF EXISTS infor" })
			DataDoCode.izvrsiKod(s, List.of());
		viseGodina(false);
	}

	JInternalFrame ekran(String aRacunInfor) throws Exception {
		JInternalFrame f = otvori(robno(), "promet.import_racuna_pass");
		polja(f, "txtSifras", "341", "txtDok", "7", "txtDpo", "10.04." + g, "txtDpor", "11.04." + g, "txtValuta", "12.05." + g,
				"txtRacun", "3417", "txtNarudzba", "N-341", "txtRacunInfor", aRacunInfor);
		naziv(f, "txtSifras");
		return f;
	}

	@Test
	void importRacunaInfor() throws Exception {
		JInternalFrame f = ekran("R341");
		assertEquals(List.of(), pritisni(f, "Prikaži"));
		assertEquals(List.of("Prijem je uspješno završen!"), pritisni(f, "Knjiženje"));
		CursorTableModel r = redovi("SELECT P.KOMTID,P.RACUN,P.JCIBROJ,P.OPIS,P.DPOR,P.ODNOS,PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID"
				+ " WHERE P.SKLAID=? AND P.VRPROM='IZ' AND P.DOK=7 ORDER BY PS.RBR", sklaid);
		assertEquals(2, r.getRowCount());
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		assertEquals(List.of("3417", "N-341", "R341", "11.04." + g),
				List.of(r.getStringAtCol("RACUN"), r.getStringAtCol("JCIBROJ"), r.getStringAtCol("OPIS"),
						com.pellevex.basetools.util.Util.formatDate(r.getDateAtCol("DPOR"))));
		assertEquals(List.of(nomenA, nomenB), List.of(r.getIntAtCol(0, "NOMENID"), r.getIntAtCol(1, "NOMENID")));
		// 2 at the customer's 5.00 EUR = 10.00 EUR = 19.56 KM, bought at 8.00: 16.00, margin 3.56
		iznosi(r, "KOL", 2, "NABCEN", 8, "IZND", 16, "VALUTA_PRODIZNOS", 10, "IZNMALD", 19.56, "MALCEN", 9.78, "IZNRAZD", 3.56, "ODNOS", 1.95583);
		// the second article has no customer price: sold at 0
		assertEquals(15, r.getDoubleAtCol(1, "IZND"), 0.001);
		assertEquals(0, r.getDoubleAtCol(1, "IZNMALD"), 0.001);
		// the article in stock at warehouse id 10 goes over from there: IT out of 10, IK into 341
		CursorTableModel t = redovi("SELECT P.SKLAID,P.VRPROM,PS.NOMENID,PS.KOL FROM promet P JOIN promets PS ON PS.PROMETID=P.ID"
				+ " WHERE P.VRPROM IN ('IT','IK') AND P.OPIS='R341' ORDER BY P.VRPROM DESC");
		assertEquals(2, t.getRowCount());
		assertEquals(List.of(10, sklaid, nomenA, nomenA), List.of(t.getIntAtCol(0, "SKLAID"), t.getIntAtCol(1, "SKLAID"),
				t.getIntAtCol(0, "NOMENID"), t.getIntAtCol(1, "NOMENID")));
		assertEquals("D", redovi("SELECT USPELO FROM kontrola_prenos WHERE SKLAID=?", sklaid).getStringAtCol(0, 0));
	}

	@Test
	void nepoznatRacunSeOdbija() throws Exception {
		JInternalFrame f = ekran("R999");
		assertEquals(List.of(), pritisni(f, "Prikaži"));
		assertEquals(List.of("Provjerite broj racuna!"), pritisni(f, "Knjiženje"));
		assertEquals(0, broj("SELECT COUNT(*) FROM promet WHERE OPIS='R999'"));
	}
}
