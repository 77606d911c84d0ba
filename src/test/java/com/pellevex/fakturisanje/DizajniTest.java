/*
 * Runs one print button per case over invoices 901 and 902, and checks that the report holds both
 * numbers, the customer and the service description. The customer's entity and the screen option
 * are changed before each case and restored in finally, so a failing case leaves neither behind.
 */
package com.pellevex.fakturisanje;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.fakturisanje.db.Procedure;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The invoices' print (faktura.izv_računi, IzvRacuni, shown with the FAKTURISANJE_PINK option on
 * value 1): each button prints its design over the July invoices 901 and 902 of
 * OstaliPosloviTest; the €URO buttons print only a foreign (INO) customer's invoices.
 */
class DizajniTest extends FakturisanjeTestBase {

	@ParameterizedTest(name = "{0}")
	@CsvSource({
			"Poreska faktura",
			"Poreska faktura - marketing",
			"Knjižno odobrenje - marketing",
			"Knjižno zaduženje - marketing",
			"Poreska faktura-€URO",
			"Poreska faktura-€URO - marketing",
			"Knjižno odobrenje-€URO - marketing",
			"Knjižno zaduženje-€URO - marketing",
			"Poreska faktura-Sfor" })
	void racunSeStampa(String aDugme) throws Exception {
		OstaliPosloviTest.julskeFakture();
		// The €URO buttons need a foreign customer, marked by ENTITET "INO"; every other button
		// gets an empty entity.
		sql("UPDATE komt SET ENTITET=? WHERE ID=?", aDugme.contains("€URO") ? "INO" : "", komtid);
		opcija(Opcija.FAKTURISANJE_PINK, 1);
		try {
			JInternalFrame f = otvoriF("faktura.izv_računi");
			upisi(f, "txtSifras", "" + SKLA);
			OstaliPosloviTest.naziv(f, "txtSifras");
			upisi(f, "txtGodina", "" + Procedure.godina_preduzeca);
			upisi(f, "txtDokod", "901");
			upisi(f, "txtDokdo", "902");
			assertEquals(List.of(), pritisni(f, aDugme));
			String s = DizajnIzvjestajaDodatnoTest.tekstIzvjestaja();
			assertTrue(s.contains("|901|") && s.contains("|902|") && s.contains("|Kupac test|") && s.contains("|Servis test|"), s);
			zatvori(f);
		} finally {
			// Puts back option value 0 and an empty entity, the state the other tests run with.
			opcija(Opcija.FAKTURISANJE_PINK, 0);
			sql("UPDATE komt SET ENTITET='' WHERE ID=?", komtid);
		}
	}

}
