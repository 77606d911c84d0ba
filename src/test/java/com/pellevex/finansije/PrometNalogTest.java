package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.finansije.ui.PrometNalog;

import java.awt.Component;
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
		nalog();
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

	/** In an order already on file, after an item with a due date is saved the next item takes neither its day count nor a due date from it. */
	@Test
	void brojDanaSeNePrenosiNaSljedecuStavku() throws Exception {
		nalog();
		assertEquals(List.of(), stavka("6010", "0", "0", "50"));
		radi(() -> f.citanje());
		radi(() -> f.unosIspravanDo((Component) clan(f, "txtOdnos")));
		upisi(f, "txtValuta", "09.04.2026");
		assertEquals(List.of(), stavka("2020", "501", "120", "0"));
		assertEquals("", tekst(f, "txtBrojDana"));
		upisi(f, "txtKonto", "6010");
		upisi(f, "txtKomt", "0");
		upisi(f, "txtOpis", "Faktura 1");
		upisi(f, "txtDatd", "10.03.2026");
		upisi(f, "txtDuguje", "0");
		upisi(f, "txtPotraz", "120");
		radi(() -> f.unosIspravanDo((Component) clan(f, "txtValuta")));
		assertEquals(List.of(), radi(() -> f.savePressed(new JButton("Upis"))));
		assertEquals(0, redovi("SELECT COUNT(*) FROM nal WHERE SIFRA=? AND NALOG=1 AND POTRAZ=120 AND VALUTA>'0001-01-01'", p).getIntAtCol(0, 0));
		f.dispose();
	}

	@Test
	void kontoSaOrgJedinicomOdbijaStavkuBezNje() throws Exception {
		sql("DELETE FROM kont WHERE KONTO='2029'");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ,OZNAKAORG) VALUES (?,'2029','Kupci po jedinicama','D')", p);
		try {
			nalog();
			upisi(f, "txtKonto", "2029");
			upisi(f, "txtKomt", "501");
			upisi(f, "txtOpis", "Faktura 2");
			upisi(f, "txtDatd", "10.03.2026");
			// leaving Rj without an org. unit on an account that requires one
			assertEquals(List.of("Unesite šifru org.jedinice!"), radi(() -> f.unosIspravanDo((Component) clan(f, "txtRj"))));
			upisi(f, "txtKonto", "2020");
			assertEquals(List.of(), radi(() -> f.unosIspravanDo((Component) clan(f, "txtRj"))));
			f.dispose();
		} finally {
			sql("DELETE FROM kont WHERE KONTO='2029'");
		}
	}

	/** Order 1 of kind 1 opened on a fresh screen, its header entered: the cursor at the first item. */
	private void nalog() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		f = (PrometNalog) otvoriFin("promet.nalog");
		upisi(f, "txtVrsta", "1");
		radi(() -> f.unosIspravanDo((java.awt.Component) clan(f, "txtNalog")));
		assertEquals("1", tekst(f, "txtNalog"));
		upisi(f, "txtDatn", "10.03.2026");
		radi(() -> f.citanje());
		radi(() -> f.unosIspravanDo((java.awt.Component) clan(f, "txtOdnos")));
	}

	/** Account, customer, text and date of an item entered, the cursor on to the organisational unit; the messages. */
	private List<String> doOrg(String aKonto, String aKomt) throws Exception {
		upisi(f, "txtKonto", aKonto);
		upisi(f, "txtKomt", aKomt);
		upisi(f, "txtOpis", "Faktura 1");
		upisi(f, "txtDatd", "10.03.2026");
		return radi(() -> f.unosIspravanDo((java.awt.Component) clan(f, "txtOrg")));
	}

	/**
	 * Version B: an item on an account kept for no entity takes a customer of entity RS without a
	 * word; on an account kept for FBH the customer's other entity is told.
	 */
	@Test
	void entitetKontaIKomitenta() throws Exception {
		String verzija = Opcije.verzija;
		sql("UPDATE komt SET ENTITET='RS' WHERE SIFRA=501");
		sql("UPDATE kont SET ENTITET='FBH' WHERE KONTO='6010'");
		Opcije.verzija = "B";
		try {
			nalog();
			assertEquals(List.of(), doOrg("2020", "501"));
			assertEquals(List.of("Ova šifra konta je rezervisana za entitet 'FBH', a entitet komitenta je 'RS'!"), doOrg("6010", "501"));
		} finally {
			Opcije.verzija = verzija;
			sql("UPDATE komt SET ENTITET='' WHERE SIFRA=501");
			sql("UPDATE kont SET ENTITET='' WHERE KONTO='6010'");
			f.dispose();
		}
	}
}
