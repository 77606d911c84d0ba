package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.finansije.ui.UnosIzvoda;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;

/** Bank statements: a bank is set up (Podešavanje Izvoda), then the statement screen offers it. */
class IzvodiTest extends FinansijeTestBase {

	@Test
	void podesavanjeIPrijemIzvoda() throws Exception {
		sql("DELETE FROM izvodi");
		sql("DELETE FROM dok WHERE VRSTAD=3");
		sql("INSERT INTO dok (VRSTAD,OPISD) VALUES (3,'Izvodi')");
		UnosIzvoda f = (UnosIzvoda) otvoriFin("promet.podesi_izvod");
		upisi(f, "txtSifra", "4");
		naEdt(() -> { ((javax.swing.JTextField) clan(f, "txtSifraNatpis")).setText("INTESA"); return null; });
		upisi(f, "txtVrsta", "3");
		upisi(f, "txtKontoD", "2020");
		upisi(f, "txtKontoP", "2020");
		upisi(f, "txtKontoZ", "6010");
		radi(f::upis);
		CursorTableModel m = redovi("SELECT I.NAZIV,I.VRSTA,K.KONTO FROM izvodi I JOIN kont K ON I.KONTOIDZ=K.ID WHERE I.SIFRAP=? AND I.SIFRA=4", p);
		assertEquals("INTESA", m.getStringAtCol(0, "NAZIV"));
		assertEquals(3, m.getIntAtCol(0, "VRSTA"));
		assertEquals("6010", m.getStringAtCol(0, "KONTO"));
		f.dispose();
		// the statement posting screen reads the company's banks from izvodi; with one set up it opens
		JInternalFrame prijem = otvoriFin("promet.prenos_izvod");
		assertNotNull(prijem);
		prijem.dispose();
	}

	@Test
	void prijemSamoHalcomBanke() throws Exception {
		sql("DELETE FROM izvodi");
		sql("INSERT INTO izvodi (SIFRAP,SIFRA,NAZIV,VRSTA) VALUES (?,102,'halcom','3')", p);
		// only a bank of code 102 set up: the screen opens on it
		JInternalFrame prijem = otvoriFin("promet.prenos_izvod");
		assertEquals(102, clan(prijem, "sifraBanke"));
		prijem.dispose();
	}
}
