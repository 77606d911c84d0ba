package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.finansije.ui.PrometNalog;

import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** The ledger order (Promet / Nalog): a balanced order entered item by item and saved. */
class PrometNalogTest extends FinansijeTestBase {

	private PrometNalog f;

	private List<String> stavka(String aKonto, String aKomt, String aDuguje, String aPotraz) throws Exception {
		upisi(f, "txtKonto", aKonto);
		upisi(f, "txtKomt", aKomt);
		upisi(f, "txtOpis", "Faktura 1");
		upisi(f, "txtDatd", "10.03.2026");
		upisi(f, "txtDuguje", aDuguje);
		upisi(f, "txtPotraz", aPotraz);
		return radi(() -> f.savePressed(new JButton("Upis")));
	}

	@Test
	void nalogSeUpisujeUravnotezen() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		f = (PrometNalog) otvoriFin("promet.nalog");
		upisi(f, "txtVrsta", "1");
		radi(() -> f.unosIspravanDo((java.awt.Component) clan(f, "txtNalog")));
		assertEquals("1", tekst(f, "txtNalog"));
		upisi(f, "txtDatn", "10.03.2026");
		radi(() -> f.citanje());
		radi(() -> f.unosIspravanDo((java.awt.Component) clan(f, "txtOdnos")));
		assertEquals("1", tekst(f, "txtRbr"));

		assertEquals(List.of(), stavka("2020", "501", "120", "0"));
		assertEquals("2", tekst(f, "txtRbr"));
		// one side only: the order is out of balance by the amount
		assertEquals(120.0, Double.parseDouble(tekst(f, "txtSaldo").replace(",", "")));
		assertEquals(List.of(), stavka("6010", "0", "0", "120"));

		assertEquals(2, redovi("SELECT COUNT(*) FROM nal WHERE SIFRA=? AND NALOG=1", p).getIntAtCol(0, 0));
		assertEquals(120.0, redovi("SELECT SUM(DUGUJE) FROM nal WHERE NALOG=1 AND SIFRA=?", p).getDoubleAtCol(0, 0));
		assertEquals(0.0, redovi("SELECT SUM(DUGUJE-POTRAZ) FROM nal WHERE NALOG=1 AND SIFRA=?", p).getDoubleAtCol(0, 0));
		assertEquals(0.0, Double.parseDouble(tekst(f, "txtSaldo")));
		f.dispose();
	}
}
