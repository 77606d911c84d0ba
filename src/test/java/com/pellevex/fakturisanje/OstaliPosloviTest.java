package com.pellevex.fakturisanje;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.fakturisanje.db.Procedure;

import java.awt.Component;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Contracts, customer notes, payments, the second invoice screen, reports and service checks. */
class OstaliPosloviTest extends FakturisanjeTestBase {

	static void provjeri(JInternalFrame f, String aPolje) throws Exception {
		radi(() -> ((UnosFrame) f).unosIspravanDo((Component) clan(f, aPolje)));
	}

	static void naziv(JInternalFrame f, String aPolje) throws Exception {
		NazivPoKljucuListener.odreagujZa((JTextField) clan(f, aPolje));
	}

	@Test
	void ugovorSeUpisuje() throws Exception {
		sql("DELETE FROM ugovor WHERE SKLAID=?", sklaid);
		JInternalFrame f = otvoriF("registar.ugovor");
		upisi(f, "txtSifras", "" + SKLA);
		naziv(f, "txtSifras");
		upisi(f, "txtDok", "3");
		upisi(f, "txtKomitent", "" + KOMT);
		provjeri(f, "txtBrUgovor");
		upisi(f, "txtBrUgovor", "U-7/26");
		upisi(f, "txtDatumod", "01.01." + Procedure.godina_preduzeca);
		upisi(f, "txtDatumdo", "31.12." + Procedure.godina_preduzeca);
		upisi(f, "txtRbr", "1");
		upisi(f, "txtUsluga", "" + USLUGA);
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM ugovor WHERE SKLAID=? AND DOK=3 AND RBR=1", sklaid);
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		assertEquals(USLUGA, r.getIntAtCol("USLUGA"));
		assertEquals("U-7/26", r.getStringAtCol("UGOVOR"));
		zatvori(f);
	}

	@Test
	void opisKomitentaSeUpisujeIStampa() throws Exception {
		sql("DELETE FROM komtopis WHERE KOMTID=?", komtid);
		JInternalFrame f = otvoriF("registar.komt_opis");
		upisi(f, "txtKomtid", "" + KOMT);
		naziv(f, "txtKomtid");
		upisi(f, "txtOpis1", "Održavanje mreže");
		upisi(f, "txtIznos1", "120.5");
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM komtopis WHERE KOMTID=?", komtid);
		assertEquals("Održavanje mreže", r.getStringAtCol("OPIS1"));
		assertEquals(120.5, r.getDoubleAtCol("IZNOS1"), 0.001);
		pritisni(f, "Štampa");
		assertTrue(izvjestajPrikazan());
		zatvori(f);
	}

	@Test
	void uplataSeUpisuje() throws Exception {
		sql("DELETE FROM uplate_bntv WHERE NALOG=901");
		JInternalFrame f = otvoriF("registar.uplatabntv");
		String d = "12.03." + Procedure.godina_preduzeca;
		upisi(f, "txtNalog", "901");
		upisi(f, "txtDatn", d);
		upisi(f, "txtRbr", "1");
		upisi(f, "txtDatd", d);
		upisi(f, "txtSkla", "" + SKLA);
		naziv(f, "txtSkla");
		upisi(f, "txtKomt", "" + KOMT);
		naziv(f, "txtKomt");
		upisi(f, "txtOpis", "Uplata po izvodu");
		upisi(f, "txtPotraz", "250");
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM uplate_bntv WHERE NALOG=901 AND RED=1");
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		assertEquals(sklaid, r.getIntAtCol("SKLAID"));
		assertEquals(250, r.getDoubleAtCol("POTRAZ"), 0.001);
		assertEquals("Uplata po izvodu", r.getStringAtCol("OPIS"));
		zatvori(f);
	}
}
