package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ZatvaranjeUlazaOdKupca;
import com.pellevex.robno.db.Procedure;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Robno's control of receipts from customers (izvjestaj.kontrola_uk) and the credit notes of
 * collective invoices (izv.zbirni_racuni_ko) over warehouse 202 (id 20200), customer 20201 and
 * article 20201 (VAT 17%): sale IZ 5 of 3 pcs to the customer, his return UK 6 of 1 pc, and the
 * deliveries IZ 11 (10 pcs) and IZ 12 (5 pcs) at 11.70 joined into collective invoice 77.
 */
class RobnoKontrolaZbirniTest extends RobnoTestBase {

	static final int SKLAID = 20200, KOMT = 20201;
	static int g, komtid, nomenid, porezid;

	@BeforeAll
	static void podaci() throws Exception {
		robno();
		g = Procedure.godina_preduzeca;
		brisi();
		int p = Procedure.sifra_preduzeca;
		sql("INSERT INTO skla (ID,SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,?,202,'H20 skladiste','V')", SKLAID, p);
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,PDV) VALUES (?,?,'H20 kupac','D')", p, KOMT);
		komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", KOMT);
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('H20','PDV h20',17)");
		porezid = broj("SELECT ID FROM porez WHERE SIFRA='H20'");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID) VALUES (?,20201,'H20 artikal','kom',?)", p, porezid);
		nomenid = broj("SELECT ID FROM nomen WHERE SIFRA=20201");
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('IZ','Izlaz','h20','I',1),('UK','Ulaz od kupca','h20','U',1)");
		dokument("IZ", 5, "-04-02", 3, 10, 12, 0);
		dokument("UK", 6, "-04-10", 1, 10, 12, 0);
		dokument("IZ", 11, "-05-10", 10, 10, 11.7, 77);
		dokument("IZ", 12, "-05-20", 5, 10, 11.7, 77);
	}

	/**
	 * A document of one line of the article (quantity, purchase and sale price with VAT 17%); aZbirni
	 * the collective invoice it is joined into (dated 31 May, due 15 June), as the collective
	 * invoice screens write it.
	 */
	static void dokument(String aVrsta, int aDok, String aDan, double aKol, double aNabcen, double aMalcen, int aZbirni) {
		String d = g + aDan;
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,DPOR,VALUTA,KOMTID,ZBIRNI,DPOZBIRNI,VALUTAZBIR,ZAKLJUCANO) VALUES (?,?,?,?,?,?,?,?,?,?,?,'N')",
				SKLAID, g, aVrsta, aDok, d, d, d, komtid, aZbirni, aZbirni == 0 ? "0000-00-00" : g + "-05-31", aZbirni == 0 ? "0000-00-00" : g + "-06-15");
		double izn = aKol * aMalcen;
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,NABCEN,MALCEN,IZND,IZNMALD,IZNOSRAB,POREZID,PDV,IZPDV) VALUES (LAST_INSERT_ID(),1,?,?,?,?,?,?,0,?,17,?)",
				nomenid, aKol, aNabcen, aMalcen, aKol * aNabcen, izn, porezid, Math.round(izn * 17 / 117 * 100) / 100.0);
	}

	@AfterAll
	static void brisi() {
		sql("DELETE FROM knjizna_obavijests WHERE KOID IN (SELECT ID FROM knjizna_obavijest WHERE SKLAID=?)", SKLAID);
		sql("DELETE FROM knjizna_obavijest WHERE SKLAID=?", SKLAID);
		sql("DELETE FROM ulaz_kupac WHERE PROMETID_UL IN (SELECT ID FROM promet WHERE SKLAID=?)", SKLAID);
		sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=?)", SKLAID);
		sql("DELETE FROM promet WHERE SKLAID=?", SKLAID);
		sql("DELETE FROM lager WHERE SKLAID=?", SKLAID);
		sql("DELETE FROM skla WHERE ID=?", SKLAID);
		sql("DELETE FROM komt WHERE SIFRA=?", KOMT);
		sql("DELETE FROM nomen WHERE SIFRA=20201");
		sql("DELETE FROM porez WHERE SIFRA='H20'");
		sql("DELETE FROM vrsta WHERE NAZIV1='h20'");
	}

	/**
	 * The customer typed and left shows his name; the control lists his open return, a double
	 * click closes it against the sale IZ 5, and the items' control and its print show the closing.
	 */
	@Test
	void kontrolaUlazaOdKupca() throws Exception {
		JInternalFrame f = otvori(robno(), "izvjestaj.kontrola_uk");
		assertEquals(List.of(), kucaj(f, "txtSifras", "202", "txtSifrak", "" + KOMT, "txtDatumOd", "01.01." + g, "txtDatumDo", "31.12." + g));
		assertEquals("H20 kupac", tekst(f, "txtSifrakNatpis"));
		assertEquals(List.of(), pritisni(f, "Kontrola ulaza od kupca"));
		CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals("1 6 20201 1 0 1", red(t, "DOK", "SIFRAK", "KOL", "ZATVORENO", "ZA_ZATVARANJE"));
		assertEquals(List.of(), pritisni(f, "Štampa"));
		String s = pregled();
		assertTrue(s.contains("Nezatvoreni dokumenti") && s.contains("|H20 kupac|1|"), s);
		// the user double-clicks the row; the closing dialog ties it to the first open sale
		JTable tabela = (JTable) clan(f, "tblSpisak");
		SwingUtilities.invokeLater(() -> {
			tabela.changeSelection(0, 0, false, false);
			tabela.dispatchEvent(new MouseEvent(tabela, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1));
		});
		ZatvaranjeUlazaOdKupca d = null;
		for (long kraj = System.currentTimeMillis() + CEKANJE_MS; d == null && System.currentTimeMillis() < kraj; Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof ZatvaranjeUlazaOdKupca && w.isShowing())
					d = (ZatvaranjeUlazaOdKupca) w;
		ZatvaranjeUlazaOdKupca dijalog = d;
		naEdt(() -> {
			nadjiTip(dijalog, JTable.class).setRowSelectionInterval(0, 0);
			dugme(dijalog.getContentPane(), "Zatvori").doClick();
			dugme(dijalog.getContentPane(), "Kraj").doClick();
			return null;
		});
		assertEquals("1 1 10 10", red(redovi("SELECT KOL,NABCEN,IZND FROM ulaz_kupac WHERE PROMETID_IZ=(SELECT ID FROM promet WHERE SKLAID=? AND DOK=5)",
				SKLAID), "KOL", "NABCEN", "IZND"));
		// closed, it leaves the open ones; all of them by items show the sale that closed it
		pritisni(f, "Kontrola ulaza od kupca");
		assertEquals(0, ((CursorTableModel) clan(f, "pom_kartica")).getRowCount());
		naEdt(() -> {
			((AbstractButton) clan(f, "radioSve")).doClick();
			return null;
		});
		assertEquals(List.of(), pritisni(f, "Kontrola po stavkama"));
		t = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals("1 6 IZ 5 1 1 0", red(t, "DOK", "VRPROM_IZ", "DOK_IZ", "KOL_IZ", "ZATVORENO", "ZA_ZATVARANJE"));
		assertEquals(List.of(), pritisni(f, "Štampa"));
		s = pregled();
		assertTrue(s.contains("KOMITENT: 20201 - H20 kupac") && s.contains("|IZ|5|"), s);
	}

	/** The barcode field entered again and left unchanged keeps its article for the control. */
	@Test
	void barkodPonovo() throws Exception {
		JInternalFrame f = otvori(robno(), "izvjestaj.kontrola_uk");
		assertEquals(List.of(), kucaj(f, "txtSifras", "202", "txtBar", "20201", "txtDatumOd", "01.01." + g, "txtDatumDo", "31.12." + g));
		assertEquals(List.of(), kucaj(f, "txtBar", "20201", "txtDatumOd", "01.01." + g));
		assertEquals("20201", tekst(f, "txtSifran"));
		zatvori(f);
	}

	/**
	 * Invoice 77 listed for the period; leaving the invoice date loads its lines; the new price
	 * 11.65 posts a credit note of the difference, which prints and shows in the credit notes'
	 * review; a second one for the same invoice is refused.
	 */
	@Test
	void knjiznaObavijestZbirnogRacuna() throws Exception {
		JInternalFrame f = otvori(robno(), "izv.zbirni_racuni_ko");
		assertEquals(List.of(), kucaj(f, "txtSifras", "202", "txtVrProm", "IZ", "txtDatumOd", "01.01." + g, "txtDatumDo", "31.12." + g,
				"txtBrojDokumenta", "77"));
		assertEquals("1 77 20201 175.5", red((CursorTableModel) clan(f, "pom_kartica1"), "DOK", "SIFRA", "SALDO"));
		assertEquals(List.of(), kucaj(f, "txtDpo", null));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica2");
		assertEquals("1 77 15 11.7 175.5", red(m, "ZBIRNI", "KOL", "CIJENA", "SAPDV"));
		assertEquals("31.05." + g + " H20 kupac", tekst(f, "txtDpo") + " " + tekst(f, "txtSifrakNatpis"));
		// the customer's balance: nothing in the ledger, the sale IZ 5 not yet invoiced (3 x 12)
		assertEquals("0.0 36.0 36.0", tekst(f, "txtFinansijeSaldo") + " " + tekst(f, "txtRobnoSaldo") + " " + tekst(f, "txtSaldo"));
		naEdt(() -> {
			m.setValueAt(11.65, 0, "NOVACIJENA");
			return null;
		});
		assertEquals(List.of("Sigurno želite napraviti KO?"), pritisni(f, "Knjiženje"));
		assertEquals("175.50 174.75 -0.75", tekst(f, "txtUkupnoS") + " " + tekst(f, "txtUkupnoN") + " " + tekst(f, "txtRazlika"));
		assertEquals("1 1 77 175.5 174.75 25.5 25.39 " + komtid, red(redovi("SELECT DOK,RACUN,IZNMALD,IZNMALDNOVI,IZPDV,IZPDVNOVI,KOMTID FROM knjizna_obavijest WHERE SKLAID=?",
				SKLAID), "DOK", "RACUN", "IZNMALD", "IZNMALDNOVI", "IZPDV", "IZPDVNOVI", "KOMTID"));
		assertEquals("1 15 11.7 11.65 174.75 25.39", red(redovi("SELECT S.* FROM knjizna_obavijests S JOIN knjizna_obavijest K ON S.KOID=K.ID WHERE K.SKLAID=?",
				SKLAID), "KOL", "MALCEN", "MALCENNOVI", "IZNMALDNOVI", "IZPDVNOVI"));
		assertEquals(List.of(), pritisni(f, "Štampa KO"));
		String s = pregled();
		assertTrue(s.contains("|77|") && s.contains("|0.75|"), s);
		// the invoice's lines now come from its credit note; a second one is refused
		kucaj(f, "txtDpo", null);
		assertEquals("1 1 11.65", red((CursorTableModel) clan(f, "pom_kartica2"), "KO", "NOVACIJENA"));
		assertEquals(List.of("Sigurno želite napraviti KO?", "Za izabrani račun postoji Knjižna ovabjest br.1"), pritisni(f, "Knjiženje"));
		assertEquals(1, broj("SELECT COUNT(*) FROM knjizna_obavijest WHERE SKLAID=?", SKLAID));
		// Izvještaj KO opens the review of credit notes
		var app = robno();
		List<JInternalFrame> prije = Arrays.asList(app.getDesktop().getAllFrames());
		pritisni(f, "Izvještaj KO");
		JInternalFrame k = naEdt(() -> {
			for (JInternalFrame x : app.getDesktop().getAllFrames())
				if (!prije.contains(x))
					return x;
			return null;
		});
		kucaj(k, "txtSifras", "202");
		assertEquals(List.of(), pritisni(k, "Pregled dokumenata"));
		s = pregled();
		assertTrue(s.contains("|H20 kupac|1|1|D|77|"), s);
	}

	/** The row count and the first row's values of the columns, joined by spaces. */
	static String red(CursorTableModel t, String... aKolone) {
		StringBuilder sb = new StringBuilder().append(t.getRowCount());
		for (String k : aKolone) {
			Object o = t.getRowCount() == 0 ? null : t.getValueAt(0, t.findColumn(k));
			sb.append(' ').append(o instanceof Number ? new java.math.BigDecimal(o.toString()).stripTrailingZeros().toPlainString() : o);
		}
		return sb.toString();
	}
}
