package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Robno's Servis entries (options, registers of devices and hosts, histories), each from its screen. */
class RobnoServisTest extends RobnoTestBase {

	static int p, sklaid, n1;

	@BeforeAll
	static void podaci() throws Exception {
		robno();
		p = Procedure.sifra_preduzeca;
		cisti();
		sql("INSERT INTO putnik (SIFRA,NAZIV) VALUES (9971,'Komercijalista x7')");
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,971,'Skladište x7','V')", p);
		sklaid = broj("SELECT ID FROM skla WHERE SIFRA=971");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM) VALUES (?,9971,'Artikal x7','kom')", p);
		n1 = broj("SELECT ID FROM nomen WHERE SIFRA=9971");
	}

	@AfterAll
	static void cisti() {
		String N = " IN (SELECT ID FROM nomen WHERE SIFRA BETWEEN 9971 AND 9979)";
		for (String s : new String[] { "androiduedjaji WHERE KOMERCIJALISTA=9971 OR UREDJAJ LIKE 'x7%'",
				"androidprivilegije WHERE KOMERCIJALISTA=9971", "opcijepom WHERE SIFRA IN (9971,202)",
				"cenovnik WHERE NOMENID" + N, "cenovnik_istorija WHERE NOMENID" + N, "sajt_host WHERE HOST='127.0.0.1'",
				"putnik WHERE SIFRA=9971", "skla WHERE SIFRA=971", "nomen WHERE SIFRA BETWEEN 9971 AND 9979" })
			DataDoCode.izvrsiKod("DELETE FROM " + s, List.of());
		Opcija.ucitajPonovoOpcije();
	}

	@Test
	void androidUredjaji() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.android_uredjaji");
		polja(f, "txtAndroidUredjaj", "x7-356938035643809", "txtKomercijalista", "9971");
		naziv(f, "txtKomercijalista");
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals("9971|N", redovi("SELECT CONCAT(KOMERCIJALISTA,'|',SVI_KOMITENTI) FROM androiduedjaji WHERE UREDJAJ='x7-356938035643809'")
				.getStringAtCol(0, 0));
		zatvori(f);
	}

	@Test
	void androidUredjajiPrekoLimita() throws Exception {
		sql("INSERT INTO androiduedjaji (UREDJAJ,KOMERCIJALISTA) VALUES ('x7-1',9971)");
		sql("INSERT INTO opcijepom (SIFRA,NAZIV,OPCIJA,IZNOS) VALUES (202,'ANDROID','D',?)",
				broj("SELECT COUNT(DISTINCT KOMERCIJALISTA) FROM androiduedjaji"));
		Opcija.ucitajPonovoOpcije();
		try {
			JInternalFrame f = otvori(robno(), "servis.android_uredjaji");
			polja(f, "txtAndroidUredjaj", "x7-2", "txtKomercijalista", "9971");
			naziv(f, "txtKomercijalista");
			assertEquals(List.of("Prešli ste limit za broj uređaja, molimo kontaktirajte administratora!"), pritisni(f, "Upis"));
			assertEquals(0, broj("SELECT COUNT(*) FROM androiduedjaji WHERE UREDJAJ='x7-2'"));
			zatvori(f);
		} finally {
			sql("DELETE FROM opcijepom WHERE SIFRA=202");
			Opcija.ucitajPonovoOpcije();
		}
	}

	@Test
	void androidPrivilegija() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.android_privilegija");
		polja(f, "txtKomercijalista", "9971", "txtSkladiste", "971");
		naziv(f, "txtKomercijalista", "txtSkladiste");
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals(1, broj("SELECT COUNT(*) FROM androidprivilegije WHERE KOMERCIJALISTA=9971 AND SKLAID=?", sklaid));
		zatvori(f);
	}

	@Test
	void androidPrivilegijaBezSkladista() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.android_privilegija");
		polja(f, "txtKomercijalista", "9971", "txtSkladiste", "979");
		naziv(f, "txtKomercijalista", "txtSkladiste");
		assertEquals(List.of("Unesite ispravnu šifru skladista."), pritisni(f, "Upis"));
		zatvori(f);
	}

	@Test
	void serverHost() throws Exception {
		sql("DELETE FROM sajt_host WHERE SIFRAP=?", p);
		JInternalFrame f = otvori(robno(), "servis.server_host");
		polja(f, "txtHost", "127.0.0.1", "txtPort", "3307", "txtBaza", "sajt", "txtUser", "web", "txtPassword", "tajna");
		assertEquals(List.of("Podaci su sačuvani."), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM sajt_host WHERE SIFRAP=?", p);
		assertEquals("127.0.0.1|3307|sajt|web|tajna", r.getStringAtCol("HOST") + "|" + r.getStringAtCol("PORT") + "|"
				+ r.getStringAtCol("BAZA") + "|" + r.getStringAtCol("USERNAME") + "|" + r.getStringAtCol("PASSWORD"));
		polja(f, "txtHost", "");
		assertEquals(List.of("Unesite host servera."), pritisni(f, "Upis"));
		zatvori(f);
	}

	@Test
	void opcije() throws Exception {
		JInternalFrame f = otvori(robno(), "servis.opcije");
		polja(f, "txtSifra", "9971", "txtNaziv", "Opcija x7", "txtOpcija", "D", "txtOpis", "opis", "txtIznos", "2.5");
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM opcijepom WHERE SIFRA=9971");
		assertEquals("Opcija x7|D|2.5", r.getStringAtCol("NAZIV") + "|" + r.getStringAtCol("OPCIJA") + "|" + r.getDoubleAtCol("IZNOS"));
		assertTrue(Opcija.vrednostDouble(9971) == 2.5, "the options are read again");
		polja(f, "txtSifra", "0");
		assertEquals(List.of("Unesite šifru opcije."), pritisni(f, "Upis"));
		zatvori(f);
	}

	@Test
	void istorijaCijena() throws Exception {
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA,SIFKOR,DATUM_U) VALUES (?,?,?,10,12,1,NOW())", sklaid,
				Procedure.godina_preduzeca, n1);
		sql("INSERT INTO cenovnik_istorija (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA,SIFKOR,DATUM,DATUM_U,AKCIJA) VALUES (?,?,?,9,11,1,NOW(),NOW(),'I')",
				sklaid, Procedure.godina_preduzeca, n1);
		JInternalFrame f = otvori(robno(), "servis.istorija_" + com.pellevex.util.Nazivi.cijena(false));
		polja(f, "txtSifras", "971");
		CursorTableModel t = izvjestaj(f, "IstorijaCijena");
		assertEquals(2, t.getRowCount());
		assertEquals("11.0|12.0", t.getDoubleAtCol(0, t.findColumn("PRODCENA")) + "|" + t.getDoubleAtCol(1, t.findColumn("PRODCENA")));
		polja(f, "txtSifras", "971", "txtBarOd", "9972", "txtBarDo", "9971");
		assertEquals(List.of("Šifru artikla (DO) mora biti veća od šifre (OD) artikla."),
				radi(() -> ((UnosFrame) f).printPressed(new JButton("x"), "x", "IstorijaCijena")));
		zatvori(f);
	}

	/** Runs the report button of the screen; the data its print dialog got (the report is shown). */
	static CursorTableModel izvjestaj(JInternalFrame f, String aReport) throws Exception {
		predato = null;
		assertEquals(List.of(), radi(() -> ((UnosFrame) f).printPressed(new JButton(aReport), aReport, aReport)));
		pregled();
		return predato;
	}
}
