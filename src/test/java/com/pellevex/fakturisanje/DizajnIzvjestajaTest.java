/*
 * Writes one invoice, runs the overview screen of automatic invoices over it, and checks both that
 * a report window appears and that the screen's grid holds the invoice. The invoice is deleted
 * before and after the test, so repeated runs start alike.
 */
package com.pellevex.fakturisanje;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.fakturisanje.db.Procedure;

import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** A report design printed by more than one screen: IzvPoDokumentimaPregled from the automatic invoices (Medija Plus). */
class DizajnIzvjestajaTest extends FakturisanjeTestBase {

	@Test
	void pregledAutomatskihFakturaSeStampa() throws Exception {
		int g = Procedure.godina_preduzeca;
		// Clears any invoice 703 left by a run that failed before the final delete.
		sql("DELETE FROM fakt WHERE SKLAID=? AND BRDOK=703", sklaid);
		sql("INSERT INTO fakt (SKLAID,GODINA,BRDOK,RBR,KOMTID,DATUM,USLUGA,OPIS,KOL,CENA,VRED,VRED_POR,IZNOSPOR,POREZID) "
				+ "VALUES (?,?,703,1,?,?,?,'Reklama',1,80,80,93.6,13.6,?)", sklaid, g, komtid,
				com.pellevex.util.Util.strToDate("05.01." + g), USLUGA, porezid);
		JInternalFrame f = otvoriF("promet.automatske_fakture_bntv");
		upisi(f, "txtSifras", "" + SKLA);
		naEdt(() -> {
			NazivPoKljucuListener.odreagujZa((JTextField) clan(f, "txtSifras"));
			return null;
		});
		upisi(f, "txtSifrasNa", "" + SKLA);
		upisi(f, "txtDokOd", "703");
		upisi(f, "txtDokDo", "703");
		upisi(f, "txtDatum", "01.05." + g);
		upisi(f, "txtDatumOd", "01.05." + g);
		upisi(f, "txtDatumDo", "31.05." + g);
		// the print of the grid is accepted: the design's fields are all in the grid's data
		assertEquals(List.of(), pritisni(f, "Pregled"));
		assertTrue(izvjestajPrikazan(), "no report shown");
		// pom_kartica is the grid's model; one row with VRED 80 means only invoice 703 was picked.
		CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(1, t.getRowCount());
		assertEquals(80.0, t.getDoubleAtCol(0, "VRED"), 0.001);
		zatvori(f);
		sql("DELETE FROM fakt WHERE SKLAID=? AND BRDOK=703", sklaid);
	}
}
