/*
 * Enters invoices on the invoice screen field by field, as a user would, and checks the written
 * fakt rows, the list shown and the print. unesi is the typing step: each value goes into its
 * field on the EDT, the field's lookup runs and the screen validates up to that field, with all
 * messages collected. stavka uses it to fill a whole invoice with one line. Each test empties the
 * warehouse's invoices first, so counts see only its own lines.
 */
package com.pellevex.fakturisanje;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.fakturisanje.db.Procedure;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/** registar.faktura (Faktura1): invoice lines with numbering, prices, VAT and totals. */
class FakturaTest extends FakturisanjeTestBase {

	/** Types the values into the fields in screen order, leaving each field as the user does. */
	static List<String> unesi(JInternalFrame f, String... aPoljeVrijednost) throws Exception {
		List<String> poruke = new ArrayList<String>();
		// Values come as field and value pairs, taken in the order given; that order must follow
		// the screen so that each validation sees the fields before it.
		for (int i = 0; i < aPoljeVrijednost.length; i += 2) {
			JTextComponent polje = (JTextComponent) clan(f, aPoljeVrijednost[i]);
			String v = aPoljeVrijednost[i + 1];
			poruke.addAll(radi(() -> {
				// A null value leaves the field's text alone, for instance to keep the number the
				// screen proposes.
				if (v != null)
					polje.setText(v);
				if (polje instanceof JTextField)
					NazivPoKljucuListener.odreagujZa((JTextField) polje);
				((UnosFrame) f).unosIspravanDo((Component) polje);
			}));
		}
		// The messages from all fields, in the order they were raised.
		return poruke;
	}

	/** One line of service USLUGA, 2 x aCena, tax in the price or not; returns the messages. */
	static List<String> stavka(JInternalFrame f, String aBrdok, String aRbr, String aCena, String aPdvUCijeni) throws Exception {
		// Two items at aCena each with tax code 917; aPdvUCijeni "D" means the price includes tax,
		// "N" that tax is added on top.
		List<String> poruke = unesi(f, "txtSifras", "" + SKLA, "txtGodina", "" + Procedure.godina_preduzeca, "txtBrdok", aBrdok,
				"txtStorno", "N", "txtSifrak", "" + KOMT, "txtDatum", "10.01." + Procedure.godina_preduzeca,
				"txtValuta", "20.01." + Procedure.godina_preduzeca, "txtDatisp_od", "10.01." + Procedure.godina_preduzeca,
				"txtDatisp_do", "10.01." + Procedure.godina_preduzeca, "txtPdvDN", aPdvUCijeni, "txtRbr", aRbr,
				"txtUsluga", "" + USLUGA, "txtOpis", "Servis test", "txtJm", "kom", "txtKol", "2", "txtCena", aCena,
				"txtSifpor", "917", "txtRabvel", "0", "txtIznosrab", "0");
		poruke.addAll(pritisni(f, "Upis"));
		return poruke;
	}

	@Test
	void fakturaSeUpisujeSaPorezomNaCijenu() throws Exception {
		sql("DELETE FROM fakt WHERE SKLAID=?", sklaid);
		JInternalFrame f = otvoriF("registar.faktura");
		assertEquals(List.of(), stavka(f, "1", "1", "100", "N"));
		CursorTableModel r = redovi("SELECT * FROM fakt WHERE SKLAID=? AND BRDOK=1 AND RBR=1", sklaid);
		assertEquals(1, r.getRowCount());
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		// 2 x 100 = 200 net, with 17 % VAT of 34 and 234 in all.
		assertEquals(200.0, r.getDoubleAtCol("VRED"), 0.001);
		assertEquals(34.0, r.getDoubleAtCol("IZNOSPOR"), 0.001);
		assertEquals(234.0, r.getDoubleAtCol("VRED_POR"), 0.001);
		assertEquals(List.of(), pritisni(f, "Štampa"));
		assertTrue(izvjestajPrikazan(), "invoice not shown");
		zatvori(f);
	}

	/**
	 * Two lines saved: the list keeps its layout (titles, hidden totals) after each saved line, and
	 * the print ends with the sums of the lines.
	 */
	@Test
	void dvijeStavkeSpisakIZbirUStampi() throws Exception {
		sql("DELETE FROM fakt WHERE SKLAID=?", sklaid);
		JInternalFrame f = otvoriF("registar.faktura");
		// Only the head up to the number is filled, keeping the proposed number;
		// SviPodaciZaSifruListener is then run on txtStorno, as the screen would run it.
		unesi(f, "txtSifras", "" + SKLA, "txtGodina", "" + Procedure.godina_preduzeca, "txtBrdok", null);
		radi(() -> SviPodaciZaSifruListener.odreagujZa((Component) clan(f, "txtStorno")));
		assertEquals(List.of(), stavka(f, "1", "1", "100", "N"));
		// The second line: only the item fields are typed, so the head stays as the first line
		// left it.
		List<String> poruke = unesi(f, "txtRbr", "2", "txtUsluga", "" + USLUGA, "txtOpis", "Servis test", "txtJm", "kom",
				"txtKol", "2", "txtCena", "50", "txtSifpor", "917", "txtRabvel", "0", "txtIznosrab", "0");
		poruke.addAll(pritisni(f, "Upis"));
		assertEquals(List.of(), poruke);
		assertEquals(2, broj("SELECT COUNT(*) FROM fakt WHERE SKLAID=? AND BRDOK=1", sklaid));
		JTable t = (JTable) clan(f, "tblSpisak");
		assertEquals(2, (int) naEdt(t::getRowCount));
		assertEquals("Opis usluge", naEdt(() -> t.getColumn("OPIS").getHeaderValue()));
		// SALDOVRED stays in the model, but with width 0 it is not shown.
		assertEquals(0, (int) naEdt(() -> t.getColumn("SALDOVRED").getWidth()));
		assertEquals(List.of(), pritisni(f, "Štampa"));
		// 2 x 100 and 2 x 50 with 17 % VAT: net, VAT and total summed at the end, the date as on screen
		String s = DizajnIzvjestajaDodatnoTest.tekstIzvjestaja();
		assertTrue(s.contains("|Ukupno|300.00|51.00|351.00|") && s.contains("|10.01." + Procedure.godina_preduzeca + "|"), s);
		zatvori(f);
	}

	@Test
	void porezUracunatUCijenuSeIzdvaja() throws Exception {
		sql("DELETE FROM fakt WHERE SKLAID=?", sklaid);
		JInternalFrame f = otvoriF("registar.faktura");
		// 2 x 117 = 234 gross; tax is 234 x 17 / 117 = 34 and net is 200, the same result as
		// adding 17 % to a price of 100.
		assertEquals(List.of(), stavka(f, "1", "1", "117", "D"));
		CursorTableModel r = redovi("SELECT * FROM fakt WHERE SKLAID=? AND BRDOK=1", sklaid);
		assertEquals(34.0, r.getDoubleAtCol("IZNOSPOR"), 0.001);
		assertEquals(200.0, r.getDoubleAtCol("VRED"), 0.001);
		assertEquals(234.0, r.getDoubleAtCol("VRED_POR"), 0.001);
		zatvori(f);
	}

	@Test
	void storniranjeBezDatumaSeOdbija() throws Exception {
		sql("DELETE FROM fakt WHERE SKLAID=?", sklaid);
		JInternalFrame f = otvoriF("registar.faktura");
		assertEquals(List.of(), stavka(f, "1", "1", "100", "N"));
		// Leaving txtSifrak after an empty storno date raises the message, and nothing is written
		// as cancelled.
		List<String> poruke = unesi(f, "txtStorno", "D", "txtDatumStorno", "", "txtSifrak", "" + KOMT);
		assertTrue(poruke.contains("Unesite datum storniranja!"), poruke.toString());
		assertEquals(0, broj("SELECT COUNT(*) FROM fakt WHERE SKLAID=? AND STORNO='D'", sklaid));
		zatvori(f);
	}

	@Test
	void brojDokumentaJePrviSlobodan() throws Exception {
		sql("DELETE FROM fakt WHERE SKLAID=?", sklaid);
		// With numbers 1 and 2 taken, the screen is expected to propose 3.
		sql("INSERT INTO fakt (SKLAID,GODINA,BRDOK,RBR) VALUES (?,?,1,1),(?,?,2,1)", sklaid, Procedure.godina_preduzeca,
				sklaid, Procedure.godina_preduzeca);
		JInternalFrame f = otvoriF("registar.faktura");
		unesi(f, "txtSifras", "" + SKLA, "txtGodina", "" + Procedure.godina_preduzeca, "txtBrdok", null);
		assertEquals("3", naEdt(() -> ((JTextComponent) clan(f, "txtBrdok")).getText()));
		zatvori(f);
	}

	@Test
	void fakturaBezDatumaSeOdbija() throws Exception {
		sql("DELETE FROM fakt WHERE SKLAID=?", sklaid);
		JInternalFrame f = otvoriF("registar.faktura");
		List<String> poruke = unesi(f, "txtSifras", "" + SKLA, "txtGodina", "" + Procedure.godina_preduzeca, "txtBrdok", "5",
				"txtStorno", "N", "txtSifrak", "" + KOMT, "txtDatum", "");
		poruke.addAll(pritisni(f, "Upis"));
		assertTrue(poruke.contains("Unesite datum fakturisanja."), poruke.toString());
		assertEquals(0, broj("SELECT COUNT(*) FROM fakt WHERE SKLAID=?", sklaid));
		zatvori(f);
	}
}
