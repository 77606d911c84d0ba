package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.pellevex.finansije.ui.AnalitikaPoKontima;
import com.pellevex.finansije.ui.Bilans;
import com.pellevex.finansije.ui.IzvZatvaranja;
import com.pellevex.finansije.ui.PrometNalog;
import com.pellevex.osnova.registri.RegistarKonto;
import com.pellevex.util.Nazivi;

import org.junit.jupiter.api.Test;

/** Finansije starts from its own start class and its main menu commands open their screens. */
class FinansijeAppTest extends FinansijeTestBase {

	@Test
	void komandeOtvarajuEkrane() throws Exception {
		assertEquals("FIK", com.pellevex.basetools.db.Opcije.aplikacija);
		assertInstanceOf(PrometNalog.class, otvoriFin("promet.nalog")).dispose();
		assertInstanceOf(RegistarKonto.class, otvoriFin("registar.konta")).dispose();
		assertInstanceOf(AnalitikaPoKontima.class, otvoriFin("izv.analitika")).dispose();
		assertInstanceOf(Bilans.class, otvoriFin("izv.bilans")).dispose();
	}

	@Test
	void stavkaPodmenijaOtvaraEkranKlikomMisa() throws Exception {
		klikni(Nazivi.Izvještaji(false), "Pregled", "izv.zatvaranje_pregled");
		assertInstanceOf(IzvZatvaranja.class, otvoren(app(), IzvZatvaranja.class)).dispose();
	}
}
