package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.robno.db.Procedure;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The buttons of the sales record by group (Evidencija prodaje po grupi) and of the turnover
 * analyses (Analiza prometa, its pyramid form) that show only for a company's addition (option
 * 225): over the documents of {@link RobnoIzvjestajiDrugiDioTest} (sale Z8 of 4 x A1 for 50, IZ
 * sale of 2 x A1 for 25, A1 of group 99). A1 is a product: 6 pieces a pack, 10 kg of gas a bottle,
 * made in phase 1 of 0.5 x A2. The Z8 sale was given 10% regular discount (5 of 50), as the
 * pyramid's sale screen writes it.
 */
class RobnoAnalizaPrometaTest extends RobnoTestBase {

	@BeforeAll
	static void podaci() throws Exception {
		RobnoIzvjestajiDrugiDioTest.podaci();
		int n1 = RobnoIzvjestajiTest.n1;
		sql("UPDATE nomen SET PROIZVOD='P',BRKOM=6,KOMPAK=10 WHERE ID=?", n1);
		sql("INSERT INTO faza (PROIZVODID,SIFRA,OPIS) VALUES (?,1,'Test')", n1);
		sql("INSERT INTO sastav (SIFRAP,PROIZVODID,FAZAID,RBR,NOMENID,KOL) VALUES (?,?,LAST_INSERT_ID(),1,?,0.5)", Procedure.sifra_preduzeca, n1,
				RobnoIzvjestajiTest.n2);
		sql("UPDATE promets SET REDRABAT=10,IZNOSRED=5,RABVEL=10,IZNOSRAB=5 WHERE NOMENID=? AND PROMETID=(SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='Z8' AND DOK=2)",
				n1, RobnoIzvjestajiTest.sklaid);
	}

	@AfterAll
	static void brisi() {
		sql("DELETE FROM sastav WHERE PROIZVODID=?", RobnoIzvjestajiTest.n1);
		sql("DELETE FROM faza WHERE PROIZVODID=?", RobnoIzvjestajiTest.n1);
		RobnoIzvjestajiDrugiDioTest.brisi();
	}

	/**
	 * option 225's value (6: the gas records, 512: the pyramid buttons); the buyer's kind the IZ
	 * sale was entered with (P, D, K); command; button; rows handed to the print dialog; the first
	 * row's column=value pairs; a text the printed report shows; fields given beyond the common ones.
	 */
	@ParameterizedTest(name = "{2} {3}")
	@CsvSource(delimiter = ';', value = {
			"6; D; izvjestaj.kupac.evidencija; Evidencija proizvođača/uvoznika o prometu plina (P,D); 1; SIFRAN=9941,KOL_IZ=20,PUTARINA_15=3,PUTARINA_25=5,VRED_IZ=25; |Kupac test|; txtGrupa=99",
			"6; D; izvjestaj.kupac.evidencija; Evidencija punionice o prometu plina (D); 1; SIFRAN=9941,KOL_IZ=10,KOL_BOCA=2,PUTARINA_15=3,VRED_IZ=25; |Kupac test|; txtGrupa=99",
			"6; K; izvjestaj.kupac.evidencija; Evidencija o prometu plina (K); 1; SIFRAN=9941,KOL_IZ=20,VRED_IZ=25,SVOJSTVO_KUPCA=K; |Kupac test|; txtGrupa=99",
			"6; K; izvjestaj.kupac.evidencija; Evidencija prodaje po kupcima i artiklima novi; 1; SIFRAN=9941,NAZIVKOMT=Kupac test,DOK=3,KOL_IZ=2,VRED_IZ=25; |Kupac test|; txtGrupa=99",
			"512; ; izv.analiza_prometa; (Kol*Kom); 1; SIFRA=9941,MART=24,UK_KOL=24; |24.0|;",
			"512; ; izv.analiza_prometa; (Količine - Sirovine); 1; SIFRA=9942,MART=2,UK_KOL=2; |Artikal 9942|;",
			"512; ; izv.analiza_prometa; (Količine, iznos); 1; SIFRA=9941,MART=4,UK_KOL=4,IZNMALD3=50; |50.0|;",
			"512; ; izv.analiza_prometa; Rabat rekapitulacija; 1; SIFRA=9941,KOL=4,VRED=50,RAB_RED=5,RAB_UK=5,IZNOS=45,BRKOMT=1; |Artikal 9941|;",
			"512; ; izv.analiza_prometa_piramida; (Kol*Kom); 1; SIFRA=9941,MART=24,UK_KOL=24; |24.0|; txtKupac= txtDobavljac=",
			"512; ; izv.analiza_prometa_piramida; (Količine - Sirovine); 1; SIFRA=9942,MART=2,UK_KOL=2; |Artikal 9942|; txtKupac= txtDobavljac=",
			"512; ; izv.analiza_prometa_piramida; (Količine, iznos); 1; SIFRA=9941,MART=4,UK_KOL=4,IZNMALD3=50; |50.0|; txtKupac= txtDobavljac=",
			"512; ; izv.analiza_prometa_piramida; Rabat rekapitulacija; 1; SIFRA=9941,KOL=4,VRED=50,RAB_RED=5,RAB_UK=5,IZNOS=45,BRKOMT=1; |Artikal 9941|; txtKupac= txtDobavljac=" })
	void izvjestaj(int aDodatak, String aSvojstvo, String aKomanda, String aDugme, int aRedova, String aVrijednosti, String aTekst, String aPolja)
			throws Exception {
		opcija(225, aDodatak);
		sql("UPDATE promet SET SVOJSTVO_KUPCA=? WHERE SKLAID=? AND VRPROM='IZ' AND DOK=3", aSvojstvo == null ? "" : aSvojstvo,
				RobnoIzvjestajiTest.sklaid);
		try {
			JInternalFrame f = otvori(robno(), aKomanda);
			RobnoIzvjestajiDrugiDioTest.popuni(f, aPolja);
			predato = null;
			assertEquals(List.of(), pritisni(f, aDugme));
			String prikaz = pregled();
			zatvori(f);
			CursorTableModel t = predato;
			StringBuilder red = new StringBuilder();
			for (int c = 0; c < t.getColumnCount() && t.getRowCount() > 0; c++)
				red.append(t.getColumnName(c)).append('=').append(t.getValueAt(0, c)).append(',');
			assertEquals(aRedova, t.getRowCount(), red.toString());
			for (String par : aVrijednosti.split(",")) {
				String[] p = par.split("=");
				Object o = t.getValueAt(0, t.findColumn(p[0]));
				if (o instanceof Number)
					assertEquals(Double.parseDouble(p[1]), ((Number) o).doubleValue(), 0.001, par + " " + red);
				else
					assertEquals(p[1], String.valueOf(o).trim(), par + " " + red);
			}
			assertTrue(prikaz.contains(aTekst), prikaz);
		} finally {
			opcija(225, 0);
			sql("UPDATE promet SET SVOJSTVO_KUPCA='' WHERE SKLAID=? AND VRPROM='IZ' AND DOK=3", RobnoIzvjestajiTest.sklaid);
		}
	}

	/**
	 * A user kept to warehouse 994 types only a part of its code, or another warehouse beside it
	 * for the stock: refused as not his.
	 */
	@ParameterizedTest(name = "{0} {1}")
	@CsvSource(delimiter = ';', value = { "izv.analiza_prometa; txtSifras=94", "izv.analiza_prometa; txtSifrasLager=994,9948",
			"izv.analiza_prometa_piramida; txtSifrasLager=994,9948 txtKupac= txtDobavljac=" })
	void dioSifreSkladista(String aKomanda, String aPolja) throws Exception {
		sql("UPDATE korisnik SET SKLADISTA='994' WHERE JAVNA=?", Procedure.sifra_korisnika);
		try {
			JInternalFrame f = otvori(robno(), aKomanda);
			RobnoIzvjestajiDrugiDioTest.popuni(f, aPolja);
			List<String> poruke = pritisni(f, "Prodajni Iznos");
			zatvori(f);
			assertEquals(List.of("Unesite Vama dozvoljena skladišta."), poruke);
		} finally {
			sql("UPDATE korisnik SET SKLADISTA='' WHERE JAVNA=?", Procedure.sifra_korisnika);
		}
	}

	/** A user kept to warehouse 9948 (no turnover) leaves the warehouse blank: 994's sales stay out. */
	@ParameterizedTest(name = "{0}")
	@CsvSource({ "izv.analiza_prometa", "izv.analiza_prometa_piramida" })
	void praznoSkladiste(String aKomanda) throws Exception {
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,9948,'Skladiste bez prometa','V')", Procedure.sifra_preduzeca);
		sql("UPDATE korisnik SET SKLADISTA='9948' WHERE JAVNA=?", Procedure.sifra_korisnika);
		try {
			JInternalFrame f = otvori(robno(), aKomanda);
			RobnoIzvjestajiDrugiDioTest.popuni(f, "txtSifras= txtKupac= txtDobavljac=");
			pritisni(f, "Prodajni Iznos");
			CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica");
			zatvori(f);
			assertEquals(0, t.getRowCount());
		} finally {
			sql("UPDATE korisnik SET SKLADISTA='' WHERE JAVNA=?", Procedure.sifra_korisnika);
			sql("DELETE FROM skla WHERE SIFRA=9948");
		}
	}

	/** The monthly pieces are counted for one kind of document only. */
	@org.junit.jupiter.api.Test
	void jednaVrsta() throws Exception {
		opcija(225, 512);
		try {
			JInternalFrame f = otvori(robno(), "izv.analiza_prometa");
			RobnoIzvjestajiDrugiDioTest.popuni(f, "txtVrprom=Z8,IZ");
			List<String> poruke = pritisni(f, "(Kol*Kom)");
			zatvori(f);
			assertEquals(List.of("Unesite samo jednu vrstu promjene!"), poruke);
		} finally {
			opcija(225, 0);
		}
	}
}
