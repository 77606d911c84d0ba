package com.pellevex.kufkif;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.kufkif.db.Procedure;
import com.pellevex.osnova.registri.PrikazZaKnjizenjeNovi;

import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Promet / Knjiženje: each received invoice of the period is turned into ledger lines by the
 * account links of its kind and partner type (the amounts are the links' expressions over the
 * invoice), shown for posting.
 */
class KnjizenjeKufTest extends KufKifTestBase {

	private int p, dob, pdv;

	@BeforeEach
	void veze() {
		p = Procedure.sifra_preduzeca;
		sql("DELETE FROM kuf WHERE SIFRAP=?", p);
		sql("DELETE FROM nal WHERE RACUN='UF-77'");
		sql("DELETE FROM veza1 WHERE VRPROM='UF' AND SKLAID=0");
		sql("DELETE FROM kont WHERE KONTO IN ('4330','2700','5120')");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,'4330','Dobavljaci'),(?,'2700','Ulazni PDV'),(?,'5120','Troskovi')", p, p, p);
		dob = broj("SELECT ID FROM kont WHERE KONTO='4330'");
		pdv = broj("SELECT ID FROM kont WHERE KONTO='2700'");
		// partner 501 is a VAT payer: TIP 1
		sql("INSERT INTO veza1 (SKLAID,VRPROM,TIP,VRSTA,KONTOID,POTRAZ,KOMT) VALUES (0,'UF',1,1,?,'KF.IZNDPDV','D')", dob);
		sql("INSERT INTO veza1 (SKLAID,VRPROM,TIP,VRSTA,KONTOID,DUGUJE,KOMT) VALUES (0,'UF',1,1,?,'KF.ULPDV','N')", pdv);
		sql("INSERT INTO veza1 (SKLAID,VRPROM,TIP,VRSTA,KONTOID,DUGUJE) VALUES (0,'UF',3,1,?,'KF.IZND')", pdv);
	}

	/** The posting of the invoices of March opened; its preview (null when none opened). */
	private static PrikazZaKnjizenjeNovi prikaz() throws Exception {
		JInternalFrame f = otvoriKK("promet.knjizenjekuf");
		upisi(f, "txtVrprom", "UF", "txtDatumOd", "01.03." + godina, "txtDatumDo", "31.03." + godina);
		com.pellevex.basetools.Application app = pokreniKufKif();
		List<JInternalFrame> prije = List.of(app.getDesktop().getAllFrames());
		assertEquals(List.of(), pritisni(f, "Prikaz knjiženja >>"));
		zatvori(f);
		return naEdt(() -> {
			for (JInternalFrame o : app.getDesktop().getAllFrames())
				if (o instanceof PrikazZaKnjizenjeNovi && !prije.contains(o))
					return (PrikazZaKnjizenjeNovi) o;
			return null;
		});
	}

	@Test
	void racunDajeStavkeZaKnjizenje() throws Exception {
		java.sql.Date mart = java.sql.Date.valueOf(godina + "-03-05");
		sql("INSERT INTO kuf (SIFRAP,GODINA,VRSTA,REDBROJ,RACUN,KOMTID,DATUM,DATUMNALOGA,IZND,ULPDV,IZNDPDV)"
				+ " VALUES (?,?,'UF',1,'K-1',?,?,?,100,21,121)", p, godina, komtId, mart, mart);

		PrikazZaKnjizenjeNovi prikaz = prikaz();
		Field polje = PrikazZaKnjizenjeNovi.class.getDeclaredField("knjizenje");
		polje.setAccessible(true);
		CursorTableModel k = (CursorTableModel) polje.get(prikaz);
		assertEquals(2, k.getRowCount());
		assertEquals(121.0, k.getDoubleAtCol(0, "POTRAZ"), 1e-9);
		assertEquals(KOMITENT, k.getIntAtCol(0, "SIFRAK"));
		assertEquals(21.0, k.getDoubleAtCol(1, "DUGUJE"), 1e-9);
		assertEquals(0, k.getIntAtCol(1, "KOMTID"));
		assertEquals("RN-K-1", k.getStringAtCol(0, "OPIS"));
		zatvori(prikaz);
	}

	/**
	 * Version S: invoice UF-77 of partner 501 (900 + 180 VAT) saved on the version's own screen
	 * (UnosKufSrb, which writes the booking date) is found by the posting and booked on that date.
	 */
	@Test
	void racunVerzijeSSeKnjizi() throws Exception {
		sql("INSERT INTO veza1 (SKLAID,VRPROM,TIP,VRSTA,KONTOID,DUGUJE) VALUES (0,'UF',1,1,(SELECT ID FROM kont WHERE KONTO='5120'),'KF.IZND')");
		Opcije.verzija = "S";
		try {
			JInternalFrame u = otvoriKK("promet.kuf");
			String d = "05.03." + godina;
			upisi(u, "txtVrsta", "UF", "txtRedBroj", "77", "txtDatumknjizenja", d, "txtRacun", "UF-77", "txtMesec", "" + MJESEC,
					"txtDatum", d, "txtKomi", "" + KOMITENT, "txtIznd", "900", "txtIzndpdv", "1080", "txtOsnovicaO", "900",
					"txtUlPdv18", "180", "txtUlPdv_da", "180");
			assertEquals(List.of(), pritisni(u, "Upis"));
			zatvori(u);
			assertEquals(List.of("Knjiženje je završeno."), pritisni(prikaz(), "Upis"));
		} finally {
			Opcije.verzija = "C";
		}
		assertEquals("1080.00 1080.00 " + godina + "-03-05", redovi("SELECT CONCAT_WS(' ',SUM(DUGUJE),SUM(POTRAZ),MAX(DATN))"
				+ " FROM nal WHERE RACUN='UF-77'").getStringAtCol(0, 0));
	}
}
