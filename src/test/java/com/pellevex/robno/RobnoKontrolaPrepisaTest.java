package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Kontrola prepisa under the company additions (option 225): siki's three controls, bp_petric's
 * Kontrola gotovine and its documents' control, milojevic's documents' control; each followed by
 * Ponovi. The till's database (setting mysqlbaza, made here on this server with what the screen
 * reads and writes) holds Z9 1 whole (185), Z8 2 with 40 of 50, IZ 3 with 20 of 25, the GR receipt
 * 2103001 with 30 of 36, and PU 5 (30) and PI 6 (45, to warehouse 995) that this side lacks.
 */
class RobnoKontrolaPrepisaTest extends RobnoTestBase {

	static String baza, postavke;
	static final Path JSET = Path.of("JSet.properties");

	@BeforeAll
	static void podaci() throws Exception {
		RobnoPrometIzvjestajiTest.podaci();
		int g = RobnoIzvjestajiTest.g;
		RobnoIzvjestajiTest.dokument("GR", 2103001, "-03-07", broj("SELECT ID FROM komt WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT),
				new double[][] { { RobnoIzvjestajiTest.n1, 3, 10, 12 } }, broj("SELECT ID FROM porez WHERE SIFRA='99T'"));
		baza = Procedure.baza + "_prepis";
		String b = baza + ".";
		sql("DROP DATABASE IF EXISTS " + baza);
		sql("CREATE DATABASE " + baza);
		sql("CREATE TABLE " + b + "skla (ID INT, SIFRAP INT, SIFRA INT)");
		sql("CREATE TABLE " + b + "opcijepom (SIFRA INT, OPCIJA CHAR(1), IZNOS DECIMAL(18,4))");
		sql("CREATE TABLE " + b + "promet (ID INT, SKLAID INT, VRPROM VARCHAR(2), DOK INT, PRSID INT, KARTICA VARCHAR(2), DPO DATE,"
				+ " RAZMENA CHAR(1) NOT NULL DEFAULT '', SERVER CHAR(1) NOT NULL DEFAULT '')");
		sql("CREATE TABLE " + b + "promets (PROMETID INT, IZNMALD DECIMAL(18,4))");
		sql("CREATE TABLE " + b + "nacin_placanja (PROMETID INT, VIRMAN DECIMAL(18,4), GOTOVINA DECIMAL(18,4), KARTICA DECIMAL(18,4))");
		sql("INSERT INTO " + b + "skla VALUES (7,?,994),(8,?,995)", Procedure.sifra_preduzeca, Procedure.sifra_preduzeca);
		sql("INSERT INTO " + b + "promet (ID,SKLAID,VRPROM,DOK,PRSID,KARTICA,DPO) VALUES (1,7,'Z9',1,0,'',?),(2,7,'Z8',2,0,'',?),"
				+ "(3,7,'IZ',3,0,'',?),(4,7,'GR',2103001,0,'',?),(5,7,'PU',5,0,'',?),(6,7,'PI',6,8,'',?)", g + "-03-01", g + "-03-05",
				g + "-03-10", g + "-03-07", g + "-03-12", g + "-03-12");
		sql("INSERT INTO " + b + "promets VALUES (1,125),(1,60),(2,40),(3,20),(4,30),(5,30),(6,45)");
		postavke = Files.readString(JSET);
		Files.writeString(JSET, postavke + "\nmysqlbaza=" + DataCollector.postavka("javabaza", "") + "/" + baza + "\nmysqlkorisnik="
				+ DataCollector.postavka("javakorisnik", "") + "\nmysqllozinka=" + DataCollector.postavka("javalozinka", "") + "\n");
	}

	@AfterAll
	static void brisi() throws Exception {
		Files.writeString(JSET, postavke);
		dodatak(0, "");
		sql("DROP DATABASE IF EXISTS " + baza);
		sql("DROP TABLE IF EXISTS tmp_skla994, tmp_skla994_server");
		RobnoPrometIzvjestajiTest.brisi();
	}

	/** Option 225 (the company's additions) with aIznos, 0 off; aOpis the siki warehouse. */
	static void dodatak(int aIznos, String aOpis) {
		sql("UPDATE opcijepom SET OPCIJA=?, IZNOS=?, OPIS=? WHERE SIFRA=225", aIznos != 0 ? "D" : "N", aIznos, aOpis);
		Opcija.ucitajPonovoOpcije();
	}

	/**
	 * addition; button; kind entered (siki has no field for it); rows handed to the print dialog;
	 * the first row's column=value pairs; a text the report shows; then after Ponovi: this side's
	 * documents marked RAZMENA='P', and the till's marked (column kind document).
	 */
	@ParameterizedTest(name = "{0} {1}")
	@CsvSource(delimiter = ';', value = {
			"1323; Kontrola klijenta; ; 2; k_vrsta=GR,k_dok=2103001,k_iznos=36,s_iznos=30; |2103001|; GR 2103001,IZ 3,Z8 2; ",
			"1323; Kontrola PU; ; 1; k_vrsta=PU,k_dok=5,k_iznos=30,s_iznos=0; |PU|; ; RAZMENA PU 5",
			"1323; Kontrola PI; ; 1; k_vrsta=PI,k_dok=6,k_prs=995,k_iznos=45; |995|; ; RAZMENA PI 6",
			"787; Kontrola gotovine; GR; 1; Dok_server=2103001,Iznos_server=36,Dok_klijent=2103001,Iznos_klijent=30; |2103001|; GR 2103001; ",
			"787; Kontrola dokumenata; Z8; 1; vrsta=Z8,dok=2,iznos=40; |Z8|; Z8 2; SERVER Z8 2",
			"6; Kontrola dokumenata; Z8; 1; vrsta=Z8,dok=2,iznos=40; |Z8|; Z8 2; " })
	void kontrola(int aDodatak, String aDugme, String aVrsta, int aRedova, String aVrijednosti, String aTekst, String aOvdje,
			String aKasa) throws Exception {
		dodatak(aDodatak, aDodatak == 1323 ? "994" : "");
		try {
			JInternalFrame f = otvori(robno(), "izv.kontrola_prepisa");
			String[] polja = { "txtSkladiste", "994", "txtSkladisteNatpis", "Skladiste test", "txtVrprom", aVrsta == null ? "" : aVrsta,
					"txtVrpromNatpis", aVrsta == null ? "" : "Vrsta" };
			assertEquals(List.of(), RobnoIzvjestajiDodatnoATest.pokreni(f, aDugme, polja));
			String prikaz = pregled();
			CursorTableModel t = predato;
			assertEquals(aRedova, t.getRowCount());
			for (String par : aVrijednosti.split(",")) {
				String[] p = par.split("=");
				Object o = t.getValueAt(0, t.findColumn(p[0]));
				assertEquals(p[1], o instanceof Number ? "" + ((Number) o).intValue() : String.valueOf(o).trim(), par);
			}
			assertTrue(prikaz.contains(aTekst), prikaz);
			RobnoIzvjestajiDodatnoATest.pokreni(f, "Ponovi sporne dokumente", polja);
			assertTrue(pregled().contains(aTekst));
			zatvori(f);
			assertEquals(aOvdje == null ? "" : aOvdje, redovi("SELECT COALESCE(GROUP_CONCAT(CONCAT(VRPROM,' ',DOK) ORDER BY VRPROM, DOK),'') X"
					+ " FROM promet WHERE SKLAID=? AND RAZMENA='P'", RobnoIzvjestajiTest.sklaid).getStringAtCol("X"));
			assertEquals(aKasa == null ? "" : aKasa, redovi("SELECT COALESCE(GROUP_CONCAT(CONCAT(IF(RAZMENA='P','RAZMENA','SERVER'),' ',VRPROM,"
					+ "' ',DOK) ORDER BY VRPROM, DOK),'') X FROM " + baza + ".promet WHERE RAZMENA='P' OR SERVER='P'").getStringAtCol("X"));
		} finally {
			dodatak(0, "");
			sql("UPDATE promet SET RAZMENA='' WHERE SKLAID=?", RobnoIzvjestajiTest.sklaid);
			sql("UPDATE " + baza + ".promet SET RAZMENA='', SERVER=''");
		}
	}
}
