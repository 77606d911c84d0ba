/*
 * Sends an April 2026 invoice line through the transfer screen to a local FTP folder and then
 * receives it back. Three extra-column options and the register transfer (Opcije.dzs) are switched
 * on for the send. The test checks that the staging tables take the customer VAT number and
 * commission, and that the received rows bring back the discount and VAT number.
 */
package com.pellevex.fakturisanje;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.PrenosFtp;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.fakturisanje.db.Procedure;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Prenos / prijem podataka with the options of the extra columns on (PRENOS_KOMT_PDVBROJ, FAKT_RABAT,
 * MEDIKOFARM) and the registers sent too (dzs): the staging tables take them and they arrive.
 */
class PrenosOpcijeTest extends FakturisanjeTestBase {

	/**
	 * Creates the archive folder, points Opcije.arhiva at it with a trailing slash and runs the
	 * job's button for warehouse SKLA in April 2026. The lookup on txtSifras is fired on the event
	 * thread first. The frame is closed even when the press fails, and the job's messages are
	 * returned.
	 */
	private List<String> posao(String aKomanda, String aDugme, Path aArhiva) throws Exception {
		Files.createDirectories(aArhiva);
		Opcije.arhiva = aArhiva + "/";
		JInternalFrame f = otvoriF(aKomanda);
		try {
			upisi(f, "txtSifras", "" + SKLA);
			upisi(f, "txtDatumOd", "01.04.2026");
			upisi(f, "txtDatumDo", "30.04.2026");
			naEdt(() -> {
				NazivPoKljucuListener.odreagujZa((JTextField) clan(f, "txtSifras"));
				return null;
			});
			return pritisni(f, aDugme);
		} finally {
			zatvori(f);
		}
	}

	@Test
	void fakturaSaRabatomIPdvBrojemKupca(@TempDir Path dir) throws Exception {
		// 2 x 100 = 200 less the 10 discount (5 %) gives VRED 190, and 17 % of 190 gives 32.3, for
		// 222.3 with tax.
		sql("INSERT INTO fakt (SKLAID,GODINA,BRDOK,RBR,KOMTID,DATUM,VALUTA,USLUGA,OPIS,JM,KOL,CENA,VRED,POREZID,IZNOSPOR,VRED_POR,RABVEL,IZNOSRAB,PROVIZIJA) "
				+ "VALUES (?,2026,42,1,?,'2026-04-10','2026-04-25',?,'Servis test','kom',2,100,190,?,32.3,222.3,5,10,3)",
				sklaid, komtid, USLUGA, porezid);
		sql("UPDATE komt SET PDVBROJ='PDV-9101' WHERE ID=?", komtid);
		// The archive path and dzs flag are global, so they are saved here and restored in
		// finally.
		String arhiva = Opcije.arhiva;
		boolean dzs = Opcije.dzs;
		for (int o : new int[] { Opcija.PRENOS_KOMT_PDVBROJ, Opcija.FAKT_RABAT, Opcija.MEDIKOFARM })
			Opcija.postaviOpciju(o, true);
		try (PrenosFtp ftp = new PrenosFtp(Files.createDirectory(dir.resolve("ftp")), Procedure.sifra_preduzeca)) {
			Opcije.dzs = true;
			assertEquals(List.of("Prenos je završen!"), posao("prenos.prenos_podataka", "Prenos-INTERNET", dir.resolve("posiljalac")));
			// The staging schema prenos must hold the customer's VAT number, carried only while
			// PRENOS_KOMT_PDVBROJ is on.
			assertEquals("PDV-9101", redovi("SELECT PDVBROJ FROM prenos.pr_komt WHERE SIFRA=?", KOMT).getStringAtCol(0, 0));
			assertEquals(3.0, redovi("SELECT PROVIZIJA FROM prenos.pr_fakt WHERE BRDOK=42").getDoubleAtCol(0, 0), 1e-9);
			// dzs is reset before the receive, so only the send runs with the registers included.
			Opcije.dzs = dzs;
			// Deleting the invoice and blanking the VAT number means the values checked later can
			// only have come from the receive.
			sql("DELETE FROM fakt WHERE SKLAID=?", sklaid);
			sql("UPDATE komt SET PDVBROJ='' WHERE ID=?", komtid);
			assertEquals(List.of("Prijem je završen!"), posao("prenos.prijem_podataka", "Prijem-INTERNET", dir.resolve("primalac")));
		} finally {
			Opcije.arhiva = arhiva;
			Opcije.dzs = dzs;
			// Reloads the options after the three were switched on for this run.
			Opcija.ucitajPonovoOpcije();
		}
		CursorTableModel r = redovi("SELECT * FROM fakt WHERE SKLAID=?", sklaid);
		assertEquals(1, r.getRowCount());
		assertEquals(5.0, r.getDoubleAtCol("RABVEL"), 1e-9);
		assertEquals(10.0, r.getDoubleAtCol("IZNOSRAB"), 1e-9);
		assertEquals("PDV-9101", redovi("SELECT PDVBROJ FROM komt WHERE SIFRA=?", KOMT).getStringAtCol(0, 0));
		sql("DELETE FROM fakt WHERE SKLAID=?", sklaid);
	}
}
