package com.pellevex.fakturisanje;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.PrenosFtp;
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
 * Prenos / prijem podataka over FTP: the invoice lines of a warehouse and period are sent as a zip
 * of CSV files to the FTP server (one archive folder) and received back from it (another archive
 * folder, as on the receiving computer).
 */
class PrenosPodatakaTest extends FakturisanjeTestBase {

	/** Runs the job's button for warehouse SKLA in March 2026, Opcije.arhiva set to aArhiva; returns the messages. */
	private List<String> posao(String aKomanda, String aDugme, Path aArhiva) throws Exception {
		Files.createDirectories(aArhiva);
		Opcije.arhiva = aArhiva + "/";
		JInternalFrame f = otvoriF(aKomanda);
		try {
			upisi(f, "txtSifras", "" + SKLA);
			upisi(f, "txtDatumOd", "01.03.2026");
			upisi(f, "txtDatumDo", "31.03.2026");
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
	void fakturaSePrenosiIPrima(@TempDir Path dir) throws Exception {
		sql("INSERT INTO fakt (SKLAID,GODINA,BRDOK,RBR,KOMTID,DATUM,VALUTA,USLUGA,OPIS,JM,KOL,CENA,VRED,POREZID,IZNOSPOR,VRED_POR) "
				+ "VALUES (?,2026,41,1,?,'2026-03-10','2026-03-25',?,'Servis test','kom',2,100,200,?,34,234)",
				sklaid, komtid, USLUGA, porezid);
		String arhiva = Opcije.arhiva;
		try (PrenosFtp ftp = new PrenosFtp(Files.createDirectory(dir.resolve("ftp")), Procedure.sifra_preduzeca)) {
			assertEquals(List.of("Prenos je završen!"), posao("prenos.prenos_podataka", "Prenos-INTERNET", dir.resolve("posiljalac")));
			sql("DELETE FROM fakt WHERE SKLAID=?", sklaid);
			assertEquals(List.of("Prijem je završen!"), posao("prenos.prijem_podataka", "Prijem-INTERNET", dir.resolve("primalac")));
		} finally {
			Opcije.arhiva = arhiva;
		}
		CursorTableModel r = redovi("SELECT * FROM fakt WHERE SKLAID=?", sklaid);
		assertEquals(1, r.getRowCount());
		assertEquals(41, r.getIntAtCol("BRDOK"));
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		assertEquals(porezid, r.getIntAtCol("POREZID"));
		assertEquals("10.03.2026", r.getStringAtCol("DATUM"));
		assertEquals("25.03.2026", r.getStringAtCol("VALUTA"));
		assertEquals(234.0, r.getDoubleAtCol("VRED_POR"), 1e-9);
		sql("DELETE FROM fakt WHERE SKLAID=?", sklaid);
	}
}
