/*
 * Runs the monthly charge screen and the copy screen for automatic invoices, then reads the fakt
 * rows they write. zaduzenje sets one contracted service for the customer, fills the screen in the
 * order a user would, lets the caller override fields and presses Zaduženje; the tests differ in
 * those overrides. The copy test writes a source invoice, previews it to fill the grid and then
 * posts it into another warehouse. bezStampe runs a button that opens a modal print dialog and
 * closes that dialog from the test thread.
 */
package com.pellevex.fakturisanje;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.fakturisanje.db.Procedure;

import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Monthly charges: one invoice per customer's contracted services (komtusluga). */
class AutomatskeFaktureTest extends FakturisanjeTestBase {

	/** The customer's contracted service (3 x USLUGA) charged on aDan April, after the fields aPolja (name, text...). */
	private static JInternalFrame zaduzenje(String aDan, String... aPolja) throws Exception {
		int g = Procedure.godina_preduzeca;
		// This one contract row is all the warehouse has, so exactly one invoice of quantity 3 is
		// expected.
		sql("DELETE FROM komtusluga WHERE SKLAID=?", sklaid);
		sql("INSERT INTO komtusluga (SKLAID,KOMTID,RBR,USLUGA,KOL) VALUES (?,?,1,?,3)", sklaid, komtid, USLUGA);
		JInternalFrame f = otvoriF("promet.automatske_fakture");
		upisi(f, "txtSifras", "" + SKLA);
		// Runs the lookup listener on the warehouse code so the screen picks up that warehouse
		// before the year and change type are filled.
		NazivPoKljucuListener.odreagujZa((JTextField) clan(f, "txtSifras"));
		upisi(f, "txtGodina", "" + g);
		// Validating up to txtVrprom lets the screen fill the change type for the chosen warehouse
		// before any override from aPolja runs.
		radi(() -> ((com.pellevex.basetools.ui.UnosFrame) f).unosIspravanDo((java.awt.Component) clan(f, "txtVrprom")));
		NazivPoKljucuListener.odreagujZa((JTextField) clan(f, "txtVrprom"));
		upisi(f, "txtDatumZaduzenja", aDan + ".04." + g);
		upisi(f, "txtDatumValute", "30.04." + g);
		// aPolja holds name and value pairs, typed after the dates so they override earlier
		// entries; an odd count throws on the missing value.
		for (int i = 0; i < aPolja.length; i += 2)
			upisi(f, aPolja[i], aPolja[i + 1]);
		pritisni(f, "Zaduženje");
		return f;
	}

	@Test
	void zaduzenjePoUslugamaKomitenata() throws Exception {
		int g = Procedure.godina_preduzeca;
		JInternalFrame f = zaduzenje("15", "txtOpis", "april");
		CursorTableModel r = redovi("SELECT * FROM fakt WHERE SKLAID=? AND DATUM=?", sklaid,
				com.pellevex.util.Util.strToDate("15.04." + g));
		assertEquals(1, r.getRowCount());
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		// 3 items at a price of 100 give 300 net; at 17 % VAT that is 51 tax and 351 in all.
		assertEquals(300, r.getDoubleAtCol("VRED"), 0.001);
		assertEquals(51, r.getDoubleAtCol("IZNOSPOR"), 0.001);
		assertEquals(351, r.getDoubleAtCol("VRED_POR"), 0.001);
		// The description ends with the text typed in txtOpis.
		assertEquals("Servis test april", r.getStringAtCol("OPIS"));
		assertEquals(com.pellevex.util.Util.strToDate("30.04." + g), r.getDateAtCol("DATISP_DO"));
		zatvori(f);
	}

	@Test
	void zaduzenjeSPdvUCijeni() throws Exception {
		int g = Procedure.godina_preduzeca;
		// a wholesale warehouse, but the price is entered as tax included
		JInternalFrame f = zaduzenje("16", "txtPdvDN", "D");
		CursorTableModel r = redovi("SELECT * FROM fakt WHERE SKLAID=? AND DATUM=?", sklaid,
				com.pellevex.util.Util.strToDate("16.04." + g));
		assertEquals(1, r.getRowCount());
		// With tax included, 300 is the gross amount: 300 x 17 / 117 = 43.589..., stored as 43.59.
		assertEquals(300, r.getDoubleAtCol("VRED_POR"), 0.001);
		assertEquals(43.59, r.getDoubleAtCol("IZNOSPOR"), 0.001);
		zatvori(f);
	}

	/** A warehouse changed after the change type was filled is the one charged; its first invoice is number 1. */
	@Test
	void zaduzenjeNaPromijenjenoSkladiste() throws Exception {
		int g = Procedure.godina_preduzeca, p = Procedure.sifra_preduzeca;
		sql("DELETE FROM skla WHERE SIFRAP=? AND SIFRA=93", p);
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV) VALUES (?,93,'Drugo')", p);
		int drugo = broj("SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA=93", p);
		// The second warehouse has its own contract for quantity 2, which tells its invoice apart
		// from one made from the default contract of 3.
		sql("INSERT INTO komtusluga (SKLAID,KOMTID,RBR,USLUGA,KOL) VALUES (?,?,1,?,2)", drugo, komtid, USLUGA);
		JInternalFrame f = zaduzenje("18", "txtSifras", "93");
		CursorTableModel r = redovi("SELECT BRDOK,KOL FROM fakt WHERE SKLAID=? AND DATUM=?", drugo,
				com.pellevex.util.Util.strToDate("18.04." + g));
		assertEquals(1, r.getRowCount());
		assertEquals(1, r.getIntAtCol("BRDOK"));
		assertEquals(2, r.getDoubleAtCol("KOL"), 0.001);
		zatvori(f);
	}

	@Test
	void kopijaFakturaUDrugoSkladiste() throws Exception {
		int g = Procedure.godina_preduzeca, p = Procedure.sifra_preduzeca;
		sql("DELETE FROM skla WHERE SIFRAP=? AND SIFRA=92", p);
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV) VALUES (?,92,'Kopije')", p);
		int na = broj("SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA=92", p);
		// Invoice 701 is removed first so the insert below cannot clash with a row from an earlier
		// run.
		sql("DELETE FROM fakt WHERE SKLAID=? AND BRDOK=701", sklaid);
		sql("INSERT INTO fakt (SKLAID,GODINA,BRDOK,RBR,KOMTID,DATUM,USLUGA,OPIS,KOL,CENA,VRED,VRED_POR,IZNOSPOR,POREZID) "
				+ "VALUES (?,?,701,1,?,?,?,'Reklama',1,80,80,93.6,13.6,?)", sklaid, g, komtid,
				com.pellevex.util.Util.strToDate("05.01." + g), USLUGA, porezid);
		JInternalFrame f = otvoriF("promet.automatske_fakture_bntv");
		upisi(f, "txtSifras", "" + SKLA);
		NazivPoKljucuListener.odreagujZa((JTextField) clan(f, "txtSifras"));
		upisi(f, "txtSifrasNa", "92");
		upisi(f, "txtDokOd", "701");
		upisi(f, "txtDokDo", "701");
		upisi(f, "txtDatum", "01.05." + g);
		upisi(f, "txtDatumOd", "01.05." + g);
		upisi(f, "txtDatumDo", "31.05." + g);
		bezStampe(f, "Pregled");
		// One row in the grid means invoice 701 was found in the source warehouse within the range
		// typed.
		assertEquals(1, naEdt(() -> ((javax.swing.JTable) clan(f, "tblSpisak")).getModel().getRowCount()));
		assertEquals(java.util.List.of("Knjiženje završeno!"), pritisni(f, "Knjiženje"));
		// The copy keeps the source's description and amounts, but it is numbered 1 in the target
		// and dated by txtDatum.
		CursorTableModel r = redovi("SELECT * FROM fakt WHERE SKLAID=?", na);
		assertEquals(1, r.getRowCount());
		assertEquals(1, r.getIntAtCol("BRDOK"));
		assertEquals(93.6, r.getDoubleAtCol("VRED_POR"), 0.001);
		assertEquals("Reklama", r.getStringAtCol("OPIS"));
		assertEquals(com.pellevex.util.Util.strToDate("01.05." + g), r.getDateAtCol("DATUM"));
		zatvori(f);
	}

	/** Presses the button and declines the print dialog it opens (the preview fills the grid only). */
	static void bezStampe(JInternalFrame f, String aDugme) throws Exception {
		java.util.concurrent.CompletableFuture<Void> gotovo = new java.util.concurrent.CompletableFuture<Void>();
		// The click goes through invokeLater because the modal dialog it opens would block a
		// direct call; gotovo completes only after the button's handler has returned.
		javax.swing.SwingUtilities.invokeLater(() -> {
			dugme(f, aDugme).doClick();
			gotovo.complete(null);
		});
		// Polls every 100 ms and clicks Odustani on each showing window that has that button,
		// until the click returns. invokeAndWait still runs while the dialog is open, because a
		// modal dialog keeps dispatching events.
		while (!gotovo.isDone()) {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				javax.swing.AbstractButton b = w.isShowing() ? dugme(w, "Odustani") : null;
				if (b != null)
					javax.swing.SwingUtilities.invokeAndWait(b::doClick);
			}
			Thread.sleep(100);
		}
	}
}
