package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.finansije.db.Procedure;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;

/** Finansije's postings opened from their menu commands: what each writes to the ledger, and the refusal it checks. */
class KnjizenjaDodatnoTest extends FinansijeTestBase {

	static String jedan(String aSql, Object... aParams) {
		return redovi(aSql, aParams).getStringAtCol(0, 0);
	}

	@Test
	void automatskoZaduzenje() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=? AND VRSTA IN (88,99)", p);
		sql("DELETE FROM kategorija WHERE SIFRA=4");
		sql("INSERT INTO kategorija (SIFRA,NAZIV,AKTIVNA) VALUES (4,'Domaćinstva','D')");
		sql("DELETE FROM cjenovni WHERE KATEGORIJA=4");
		sql("INSERT INTO cjenovni (KATEGORIJA,USLUGAVOD,CENA,PDV) VALUES (4,'2',10,17)");
		sql("UPDATE komt SET KATEGORIJA=4 WHERE SIFRA=501");
		JInternalFrame f = otvoriFin("promet.obr_zad");
		upisi(f, "txtKategorija", "4");
		upisi(f, "txtKomt", "501");
		upisi(f, "txtKamataDN", "N");
		upisi(f, "txtDatumZaduzenja", "01.01.2008");
		assertEquals(List.of("Unesite datum zaduženja."), radi(() -> ((UnosFrame) f).printPressed(null, "Zaduženje", "Zaduženje")));
		upisi(f, "txtDatumZaduzenja", "01.04.2026");
		assertEquals(List.of(), radi(() -> ((UnosFrame) f).printPressed(null, "Zaduženje", "Zaduženje")));
		// the user is charged the category's price with 17 % VAT
		assertEquals("10.00|1.70|11.70", jedan("SELECT CONCAT(IZNVODA,'|',PDVVODA,'|',DUGUJE) FROM nal WHERE SIFRA=? AND VRSTA=99"
				+ " AND DATD='2026-04-01' AND KOMTID=(SELECT ID FROM komt WHERE SIFRA=501)", p));
		assertEquals("11.7", tekst(f, "txtSaldoUkupno"));
		f.dispose();
	}

	@Test
	void salterUplata() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=? AND VRSTA=5", p);
		sql("DELETE FROM dok WHERE VRSTAD=5");
		sql("INSERT INTO dok (VRSTAD,OPISD,UFIF) VALUES (5,'Uplate','D')");
		sql("DELETE FROM podkategorija WHERE SIFRA=1");
		sql("INSERT INTO podkategorija (SIFRA,NAZIV,KONTO,KOLEKTIVNO) VALUES (1,'Voda','2020','N')");
		JInternalFrame f = otvoriFin("promet.salter");
		upisi(f, "txtDatumUplate", "15.03.2025");
		upisi(f, "txtVrsta", "5");
		upisi(f, "txtNalog", "1");
		upisi(f, "txtOpis", "Uplata");
		upisi(f, "txtRed", "1");
		upisi(f, "txtKomt", "501");
		upisi(f, "txtPodkategorija", "1");
		upisi(f, "txtIznos", "50");
		assertEquals(List.of("Unesite ispravan datum u odnosu na tekuću godinu !"), radi(() -> ((UnosFrame) f).savePressed(null)));
		upisi(f, "txtDatumUplate", "15.03." + Procedure.godina_preduzeca);
		assertEquals(List.of(), radi(() -> ((UnosFrame) f).savePressed(null)));
		// the payment is booked to the customer on the subcategory's account, as paid
		assertEquals("0.00|50.00|2020|" + jedan("SELECT ID FROM komt WHERE SIFRA=501"), jedan("SELECT CONCAT(N.DUGUJE,'|',N.POTRAZ,'|',K.KONTO,'|',N.KOMTID)"
				+ " FROM nal N JOIN kont K ON N.KONTID=K.ID WHERE N.SIFRA=? AND N.VRSTA=5 AND N.NALOG=1 AND N.RED=1", p));
		f.dispose();
	}
}
