package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.ui.UnosFrame;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;

/** Finansije's services and transfers opened from their menu commands: what each changes or carries, and the refusal it checks. */
class ServisPrenosDodatnoTest extends FinansijeTestBase {

	static String jedan(String aSql, Object... aParams) {
		return redovi(aSql, aParams).getStringAtCol(0, 0);
	}

	@Test
	void izmjenaKomitenta() throws Exception {
		sql("DELETE FROM komt WHERE SIFRA IN (5011,5012)");
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV) VALUES (?,5011,'Stari kupac')", p);
		JInternalFrame f = otvoriFin("servis.izmjena_pred");
		upisi(f, "txtKomtod", "5011");
		upisi(f, "txtKomtdo", "501");
		assertEquals(List.of("Ta šifra komta već postoji u šifarniku, unesite drugu šifru komta."),
				radi(() -> ((UnosFrame) f).printPressed(null, "Knjiženje", "")));
		upisi(f, "txtKomtdo", "5012");
		// the change is confirmed
		assertEquals(1, radi(() -> ((UnosFrame) f).printPressed(null, "Knjiženje", "")).size());
		assertEquals("Stari kupac", jedan("SELECT NAZIV FROM komt WHERE SIFRA=5012"));
		assertEquals(0, redovi("SELECT ID FROM komt WHERE SIFRA=5011").getRowCount());
		sql("DELETE FROM komt WHERE SIFRA=5012");
		f.dispose();
	}
}
