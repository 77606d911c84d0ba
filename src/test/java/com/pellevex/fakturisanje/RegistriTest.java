/*
 * Tests the services register, the credit-note screen with its value and tax rounding, the check
 * for service names that are too long, and the per-customer service register. Each one clears its
 * rows first and then checks with SQL what the screen saved.
 */
package com.pellevex.fakturisanje;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.fakturisanje.ui.KnjiznaFaktura;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;

/** The services register, the credit note and the too-long service names. */
class RegistriTest extends FakturisanjeTestBase {

	@Test
	void uslugaSeUpisujeIStampa() throws Exception {
		sql("DELETE FROM usluga WHERE SIFRA=9102");
		JInternalFrame f = otvoriF("registar.usluge");
		upisi(f, "txtSifra", "9102");
		upisi(f, "txtNaziv", "Održavanje");
		// Tax code 917 must be stored as the shared tax ID porezid.
		upisi(f, "txtSifpor", "917");
		upisi(f, "txtJm", "h");
		upisi(f, "txtCena", "45.5");
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM usluga WHERE SIFRA=9102");
		assertEquals("Održavanje", r.getStringAtCol("NAZIV"));
		assertEquals(porezid, r.getIntAtCol("POREZID"));
		assertEquals(45.5, r.getDoubleAtCol("CENA"), 0.001);
		pritisni(f, "Štampa");
		assertTrue(izvjestajPrikazan());
		zatvori(f);
	}

	@Test
	void uslugaBezPorezaSeOdbija() throws Exception {
		sql("DELETE FROM usluga WHERE SIFRA=9103");
		JInternalFrame f = otvoriF("registar.usluge");
		upisi(f, "txtSifra", "9103");
		upisi(f, "txtNaziv", "Bez poreza");
		// Without a tax code the save is refused and no row is written.
		assertEquals(List.of("Unesite šifru poreza."), pritisni(f, "Upis"));
		assertEquals(0, broj("SELECT COUNT(*) FROM usluga WHERE SIFRA=9103"));
		zatvori(f);
	}

	@Test
	void knjiznaObavijestRacunaVrijednostIPorez() throws Exception {
		sql("DELETE FROM knjizna_fakt WHERE SKLAID=?", sklaid);
		JInternalFrame f = otvoriF("fakt.knjiž_obavijest");
		upisi(f, "txtSifras", "" + SKLA);
		upisi(f, "txtGodina", "" + Procedure.godina_preduzeca);
		upisi(f, "txtBrdok", "1");
		upisi(f, "txtDatum", "15.01." + Procedure.godina_preduzeca);
		upisi(f, "txtSifrak", "" + KOMT);
		upisi(f, "txtOtprem", "7");
		upisi(f, "txtRbr", "1");
		upisi(f, "txtOpis", "Povrat");
		upisi(f, "txtKol", "3");
		upisi(f, "txtCena", "10.5");
		upisi(f, "txtPdv", "17");
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM knjizna_fakt WHERE SKLAID=? AND BRDOK=1 AND RBR=1", sklaid);
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		// 3 x 10.5 = 31.5.
		assertEquals(31.5, r.getDoubleAtCol("VRED"), 0.001);
		// 17 % of 31.5 is 5.355, which is stored rounded to 5.36.
		assertEquals(5.36, r.getDoubleAtCol("IZNOSPOR"), 0.001);
		assertEquals("7", r.getStringAtCol("OTPREM"));
		zatvori(f);
	}

	@Test
	void porezKnjizneObavijestiSeZaokruzuje() {
		// A value of 1 x 1 = 1 at 17 % gives tax 0.17.
		assertEquals(0.17, KnjiznaFaktura.porez(KnjiznaFaktura.vrijednost(1, 1), 17), 1e-9);
		// 3 x 0.3367 = 1.0101 is rounded to two decimals, giving 1.01.
		assertEquals(1.01, KnjiznaFaktura.vrijednost(3, 0.3367), 1e-9);
	}

	@Test
	void uslugePrekoBrojaZnakova() throws Exception {
		sql("DELETE FROM usluga WHERE SIFRA=9104");
		// A 30-character name, so with a limit of 20 this service must be listed and USLUGA must
		// not.
		sql("INSERT INTO usluga (SIFRA,NAZIV) VALUES (9104, REPEAT('x', 30))");
		JInternalFrame f = otvoriF("servis.naziv_preko");
		upisi(f, "txtBroj", "20");
		radi(() -> ((com.pellevex.basetools.ui.UnosFrame) f).unosIspravanDo((java.awt.Component) clan(f, "txtSifra")));
		List<?> sifre = naEdt(() -> {
			javax.swing.table.TableModel m = ((javax.swing.JTable) clan(f, "tblSpisak")).getModel();
			java.util.ArrayList<Object> l = new java.util.ArrayList<Object>();
			for (int i = 0; i < m.getRowCount(); i++)
				l.add(m.getValueAt(i, 0).toString());
			return l;
		});
		assertTrue(sifre.contains("9104"), sifre.toString());
		assertTrue(!sifre.contains("" + USLUGA));
		zatvori(f);
	}

	@Test
	void uslugaZaKomitentaSeUpisuje() throws Exception {
		sql("DELETE FROM komtusluga WHERE SKLAID=?", sklaid);
		JInternalFrame f = otvoriF("registar.komt_usluga");
		upisi(f, "txtSifras", "" + SKLA);
		com.pellevex.basetools.event.NazivPoKljucuListener.odreagujZa((javax.swing.JTextField) clan(f, "txtSifras"));
		upisi(f, "txtKomitent", "" + KOMT);
		// Leaving the fields up to txtRbr makes the screen propose the next row number, which is 1
		// because this warehouse's rows were deleted.
		radi(() -> ((com.pellevex.basetools.ui.UnosFrame) f).unosIspravanDo((java.awt.Component) clan(f, "txtRbr")));
		assertEquals("1", naEdt(() -> ((javax.swing.JTextField) clan(f, "txtRbr")).getText()));
		upisi(f, "txtUsluga", "" + USLUGA);
		upisi(f, "txtKol", "4");
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals(4.0, iznos("SELECT KOL FROM komtusluga WHERE SKLAID=? AND KOMTID=? AND RBR=1 AND USLUGA=?", sklaid, komtid, USLUGA), 0.001);
		zatvori(f);
	}
}
