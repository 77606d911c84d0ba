/*
 * Drives robno's posting and service screens end to end against the database. Each test seeds rows
 * for warehouse 991 and its partners, accounts and articles, runs a menu command's frame as a user
 * would, and checks the rows or the print preview that result. priprema first calls ocisti, so
 * rows left by an aborted run go before the same codes are inserted again, and ocisti runs again
 * after every test. The ids of the seeded rows are kept in fields for the helpers and assertions.
 * Screen work goes through uzDijaloge with the dijalozi list, so the tests can look for a dialog's
 * text.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.AppTestBase;
import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Robno's collective invoices, postings to finance and service jobs, run from their menu commands. */
class RobnoKnjizenjeTest extends RobnoTestBase {

	/**
	 * Subquery for the test warehouse's id by its code, so cleanup finds its rows without the id
	 * field; it matches only while the skla row still exists, which is why ocisti deletes skla
	 * after the tables that point at it.
	 */
	private static final String SKLA = "(SELECT ID FROM skla WHERE SIFRA = 991)";
	/**
	 * Columns of a posting row in the order vr joins them for the credit-note checks: order, row,
	 * account, partner, debit, credit, text.
	 */
	private static final String[] NAL = { "NALOG", "RED", "KONTID", "KOMTID", "DUGUJE", "POTRAZ", "OPIS" };
	/**
	 * Synchronized because uzDijaloge hands it along while the work runs on the event thread;
	 * cleared before each test and before a step whose refusal is checked, so only that step's
	 * texts count.
	 */
	private final List<String> dijalozi = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Ids of the rows priprema inserts (warehouse, two partners, two accounts, two articles), and
	 * the company year used by d and the document inserts.
	 */
	private int skla, komt1, komt2, kont1, kont2, n1, n2, god;


	/**
	 * Runs the statement with the values as parameters, then returns LAST_INSERT_ID(); the result
	 * means something only after an INSERT into a table with an auto-increment key, for a
	 * multi-row INSERT it is the first row's id, and callers of DELETE and UPDATE ignore it.
	 */
	private static int izvrsi(String aSql, Object... v) {
		DataDoCode.izvrsiKod(aSql, new ArrayList<Object>(Arrays.asList(v)));
		return redovi("SELECT LAST_INSERT_ID() AS ID").getIntAtCol("ID");
	}


	/** Row i's values of those columns, numbers without trailing zeros, joined by spaces. */
	private static String vr(CursorTableModel c, int i, String... k) {
		// Numbers go through BigDecimal so 900.0000 reads 900 and 3.40 reads 3.4, and null reads
		// null; the space goes in only once b is non-empty, so an empty first value leaves the
		// next one without a separator.
		StringBuilder b = new StringBuilder();
		for (String x : k) {
			Object v = c.getValueAt(i, c.findColumn(x));
			b.append(b.length() > 0 ? " " : "").append(v instanceof Number
					? new java.math.BigDecimal(v.toString()).stripTrailingZeros().toPlainString() : String.valueOf(v));
		}
		return b.toString();
	}

	/**
	 * p holds field name and text pairs; an odd count fails on the last name when p[i + 1] is
	 * read.
	 */
	private static void upisi(Object o, String... p) {
		for (int i = 0; i < p.length; i += 2)
			((JTextField) clan(o, p[i])).setText(p[i + 1]);
	}

	/**
	 * Date text of the company year with month and day padded to two digits, e.g. d(3, 5) gives
	 * the year followed by -03-05, the form the date columns are compared in.
	 */
	private String d(int mj, int dan) {
		return String.format("%d-%02d-%02d", god, mj, dan);
	}

	/**
	 * Runs the work on the event thread under zatvarajuciDijaloge with this test's dialog list and
	 * returns the work's result.
	 */
	private <T> T uzDijaloge(java.util.function.Supplier<T> aPosao) throws Exception {
		return zatvarajuciDijaloge(dijalozi, () -> naEdt(aPosao));
	}

	private JInternalFrame otvara(Runnable aPosao) throws Exception {
		Application a = robno();
		return uzDijaloge(() -> {
			// The frames are snapshotted on the event thread in the same job as the command, so
			// the first frame not among them is the one it opened; null comes back when it opened
			// none.
			List<JInternalFrame> prije = Arrays.asList(a.getDesktop().getAllFrames());
			aPosao.run();
			for (JInternalFrame f : a.getDesktop().getAllFrames())
				if (!prije.contains(f))
					return f;
			return null;
		});
	}

	/** A goods document of the test warehouse with one item (article, quantity, purchase value, value, VAT). */
	private int promet(String aVr, int aDok, String aDpo, int aKomt, String aKnjizeno, int aNomen, double aKol,
			double aNab, double aIzn, double aPdv) {
		// RACUN is built as R- plus the number, so each document gets its own invoice text.
		int id = izvrsi("INSERT INTO promet (SKLAID, GODINA, VRPROM, DOK, DPO, KOMTID, RACUN, KNJIZENO)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", skla, god, aVr, aDok, aDpo, aKomt, "R-" + aDok, aKnjizeno);
		// One line with RBR 1 and rate 17; MALCEN is the unit price aIzn / aKol, e.g. value 20 for
		// 2 pieces gives 10, so aKol must not be zero.
		izvrsi("INSERT INTO promets (PROMETID, RBR, NOMENID, KOL, IZND, MALCEN, IZNMALD, IZPDV, PDV) VALUES (?, 1, ?, ?, ?, ?, ?, ?, 17)",
				id, aNomen, aKol, aNab, aIzn / aKol, aIzn, aPdv);
		return id;
	}

	@BeforeEach
	void priprema() throws Exception {
		robno();
		// ocisti runs here too, so rows left by a run that stopped before its AfterEach go before
		// the same codes are inserted again.
		ocisti();
		god = Procedure.godina_preduzeca;
		int p = Procedure.sifra_preduzeca;
		skla = izvrsi("INSERT INTO skla (SIFRAP, SIFRA, NAZIV, VRSTA_SKLADISTA) VALUES (?, 991, 'T5 skladište', 'V')", p);
		komt1 = izvrsi("INSERT INTO komt (SIFRAP, SIFRA, NAZIV, PDV) VALUES (?, 9901, 'T5 kupac', 'D')", p);
		komt2 = izvrsi("INSERT INTO komt (SIFRAP, SIFRA, NAZIV, PDV) VALUES (?, 9902, 'T5 drugi', 'D')", p);
		kont1 = izvrsi("INSERT INTO kont (SIFRAP, KONTO, NAZ) VALUES (?, '9901', 'T5 roba')", p);
		kont2 = izvrsi("INSERT INTO kont (SIFRAP, KONTO, NAZ) VALUES (?, '9902', 'T5 dobavljači')", p);
		int pdv = izvrsi("INSERT INTO porez (SIFRA, NAZIV, PROCENAT) VALUES ('T5', 'T5 PDV 20', 20)");
		n1 = izvrsi("INSERT INTO nomen (SIFRAP, SIFRA, NAZIV, JM, POREZID) VALUES (?, 9901, 'T5 VIJAK M6', 'kom', ?)", p, pdv);
		n2 = izvrsi("INSERT INTO nomen (SIFRAP, SIFRA, NAZIV, JM, POREZID) VALUES (?, 9902, 'T5 VIJAK M8 sa dugim nazivom artikla', 'kom', ?)", p, pdv);
		// Plain INSERT: U9 and I9 exist only while a test runs, since ocisti deletes them.
		izvrsi("INSERT INTO vrsta (VRSTA, NAZIV, STRANA, KOEF) VALUES ('U9', 'T5 ulaz', 'U', 1), ('I9', 'T5 izlaz', 'I', 1)");
		// UL and IZ may exist already; IGNORE keeps such rows as they are, and only rows inserted
		// here carry NAZIV1 T5, which is what ocisti deletes by.
		izvrsi("INSERT IGNORE INTO vrsta (VRSTA, NAZIV, NAZIV1, STRANA, KOEF) VALUES ('UL', 'Ulaz', 'T5', 'U', 1), ('IZ', 'Izlaz', 'T5', 'I', 1)");
		dijalozi.clear();
	}

	@AfterEach
	void ocisti() {
		// Rows that point at the warehouse go first, while SKLA can still resolve its id.
		for (String t : new String[] { "nal", "veza1", "knjizna_obavijest", "lager", "kontrola" })
			izvrsi("DELETE FROM " + t + " WHERE SKLAID IN " + SKLA);
		for (String t : new String[] { "promet", "predrac" }) {
			// The table name plus s and ID gives promets by PROMETID and predracs by PREDRACID;
			// the lines go before their headers because they are found through the headers.
			izvrsi("DELETE FROM " + t + "s WHERE " + t + "ID IN (SELECT ID FROM " + t + " WHERE SKLAID IN " + SKLA + ")");
			izvrsi("DELETE FROM " + t + " WHERE SKLAID IN " + SKLA);
		}
		// Master data last; the vrsta condition also drops UL and IZ, but only where priprema
		// inserted them.
		for (String t : new String[] { "skla WHERE SIFRA = 991", "komt WHERE SIFRA IN (9901, 9902)", "kont WHERE KONTO LIKE '990_'",
				"nomen WHERE SIFRA BETWEEN 9901 AND 9909", "vrsta WHERE VRSTA IN ('U9', 'I9') OR NAZIV1 = 'T5'", "porez WHERE SIFRA = 'T5'" })
			izvrsi("DELETE FROM " + t);
	}

	/** A posting rule of the test warehouse (TIP 1: partner in the VAT system). */
	private void veza(String aVr, int aKont, int aVrsta, String aDug, String aPot, String aKomt, String aOpis) {
		// TIP is always 1 here; aVrsta is the order kind the order number is built from, aDug and
		// aPot are expressions over the document's columns, and aKomt D puts the partner on the
		// row.
		izvrsi("INSERT INTO veza1 (SKLAID, VRPROM, TIP, KONTOID, VRSTA, DUGUJE, POTRAZ, KOMT, OPIS) VALUES (?, ?, 1, ?, ?, ?, ?, ?, ?)",
				skla, aVr, aKont, aVrsta, aDug, aPot, aKomt, aOpis);
	}

	private CursorTableModel knjizi(Runnable aPrikaz) throws Exception {
		// Opens the posting preview by aPrikaz and saves it, which writes the order rows; all of
		// the warehouse's nal rows come back by RED, so rows of several orders interleave.
		UnosFrame prikaz = (UnosFrame) otvara(aPrikaz);
		uzDijaloge(() -> { prikaz.savePressed(null); return null; });
		return redovi("SELECT * FROM nal WHERE SKLAID = ? ORDER BY RED", skla);
	}

	/** Document 1 of the kind typed in on its screen as a user does, each line saved in turn. */
	private void dokument(String aKomanda, String[] aZaglavlje, String[]... aStavke) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		for (String[] stavka : aStavke) {
			// Header fields go before the line's fields and are typed with the first line only,
			// since aZaglavlje is emptied after it.
			String[] polja = Arrays.copyOf(aZaglavlje, aZaglavlje.length + stavka.length);
			System.arraycopy(stavka, 0, polja, aZaglavlje.length, stavka.length);
			kucaj(f, polja);
			if (aKomanda.equals("promet.izlaz"))
				kucaj(f, "txtIznosrab", null, "txtRadiFokusa", null); // the cursor goes back to the discount once
			radi(() -> ((UnosFrame) f).savePressed(null));
			// Later lines type only their own fields.
			aZaglavlje = new String[0];
		}
		zatvori(f);
	}

	/** Marža upis on a saved receipt writes the new retail price as the article's price of the V warehouse (CENAM). */
	@Test
	void marzaUpisMijenjaCijenuArtikla() throws Exception {
		// A receipt of 10 pieces of 9901 at 50 with retail price 60 is saved first, so Marža upis
		// has a line to reprice.
		JInternalFrame f = otvori(robno(), "promet.ulaz");
		kucaj(f, "txtSifras", "991", "txtVrprom", "UL", "txtDok", null, "txtDpo", RobnoPrometTest.dan(0), "txtSifrak", "9901", "txtRbr", null,
				"txtBar", "9901", "txtKol", "10", "txtFaktcen", "50", "txtRabat", "0", "txtMalcen", "60", "txtIznmald", null);
		radi(() -> ((UnosFrame) f).savePressed(null));
		radi(() -> ((UnosFrame) f).printPressed(null, "Marža upis", ""));
		JInternalFrame m = otvoren(robno(), com.pellevex.robno.ui.Marza_upis_ulaz.class);
		// The retail price is raised from 60 to 70.
		assertEquals(List.of(), kucaj(m, "txtBarOd", "9901", "txtRazcen", null, "txtMalcen", "70"));
		radi(() -> ((UnosFrame) m).savePressed(null));
		zatvori(f);
		assertEquals(70.0, redovi("SELECT CENAM FROM nomen WHERE ID = ?", n1).getDoubleAtCol("CENAM"), 0.001);
	}

	@Test
	void knjizenjeUFinansijeKnjiziDokumentPoVezi() throws Exception {
		String dan = RobnoPrometTest.dan(0);
		// receipt UL 1: 501 x 10 @ 50, 502 x 5 @ 80 (the lines hold the amounts, the header none)
		dokument("promet.ulaz", new String[] { "txtSifras", "991", "txtVrprom", "UL", "txtDok", null, "txtDpo", dan, "txtSifrak", "9901" },
				new String[] { "txtRbr", null, "txtBar", "9901", "txtKol", "10", "txtFaktcen", "50", "txtRabat", "0", "txtMalcen", "60", "txtIznmald", null },
				new String[] { "txtRbr", null, "txtBar", "9902", "txtKol", "5", "txtFaktcen", "80", "txtRabat", "0", "txtMalcen", "95", "txtIznmald", null });
		// sale IZ 1 to the customer: 501 x 3 @ 60, 502 x 2 @ 95, VAT 20 %: 370 + 74 = 444
		dokument("promet.izlaz", new String[] { "txtSifras", "991", "txtVrprom", "IZ", "txtDok", null, "txtDpo", dan, "txtDpor", dan, "txtSifrak", "9901" },
				new String[] { "txtRbr", null, "txtBar", "9901", "txtKol", "3", "txtMalcen", "60", "txtRabvel", "0", "txtRadiFokusa", null },
				new String[] { "txtRbr", null, "txtBar", "9902", "txtKol", "2", "txtMalcen", "95", "txtRabvel", "0", "txtRadiFokusa", null });
		assertEquals(0, redovi("SELECT SUM(UKUPNO) AS U FROM promet WHERE SKLAID = ?", skla).getIntAtCol("U"));
		int kont3 = izvrsi("INSERT INTO kont (SIFRAP, KONTO, NAZ) VALUES (?, '9903', 'T5 PDV')", Procedure.sifra_preduzeca);
		// Receipt rules post IZNFAKT, 10 x 50 + 5 x 80 = 900, to kont1's debit and kont2's credit
		// with the partner; sale rules post the customer's debit 370 + 74 = 444, revenue 370 and
		// VAT 74.
		veza("UL", kont1, 7, "IZNFAKT", "", "N", "Roba");
		veza("UL", kont2, 7, "", "IZNFAKT", "D", "Dob");
		veza("IZ", kont2, 8, "IZNMALD-P.IZNOSRAB+P.IZPDV", "", "D", "Kupac");
		veza("IZ", kont1, 8, "", "IZNMALD-P.IZNOSRAB", "N", "Prihod");
		veza("IZ", kont3, 8, "", "IZPDV", "N", "PDV");
		UnosFrame k = (UnosFrame) otvori(robno(), "promet.knjiz_fik");
		// The same screen k posts UL, then IZ; its fields stay on IZ document 1, which the second
		// posting below relies on.
		for (String vr : new String[] { "UL", "IZ" })
			knjizi(() -> {
				upisi(k, "txtSkla", "991", "txtSklaNaziv", "T5", "txtVrprom", vr, "txtDokOd", "1", "txtDokDo", "1");
				k.printPressed(null, "Prikaz knjiženja >>", "");
			});
		// Order 10000 * kind + month; rows numbered from 1; the partner only where veza1 says KOMT D.
		int mj = java.time.LocalDate.now().getMonthValue();
		// Sorted by order, then row, so rows 0 and 1 are the receipt's order 70000 + month and
		// rows 2 to 4 the sale's order 80000 + month.
		CursorTableModel n = redovi("SELECT * FROM nal WHERE SKLAID = ? ORDER BY NALOG, RED", skla);
		// KOMTID is 0 where the rule's KOMT is N.
		assertEquals((70000 + mj) + " 1 " + kont1 + " 0 900 0", vr(n, 0, "NALOG", "RED", "KONTID", "KOMTID", "DUGUJE", "POTRAZ"));
		assertEquals("2 " + kont2 + " " + komt1 + " 0 900", vr(n, 1, "RED", "KONTID", "KOMTID", "DUGUJE", "POTRAZ"));
		assertEquals((80000 + mj) + " 1 " + komt1 + " 444 0|" + kont1 + " 0 370|" + kont3 + " 0 74", vr(n, 2, "NALOG", "RED", "KOMTID", "DUGUJE",
				"POTRAZ") + "|" + vr(n, 3, "KONTID", "DUGUJE", "POTRAZ") + "|" + vr(n, 4, "KONTID", "DUGUJE", "POTRAZ"));
		// Posting again goes on after the highest row of the order.
		knjizi(() -> k.printPressed(null, "Prikaz knjiženja >>", ""));
		// The three sale rows are written again after rows 1 to 3, so 3 + 3 gives 6.
		assertEquals(6, redovi("SELECT MAX(RED) AS R FROM nal WHERE SKLAID = ? AND NALOG = ?", skla, 80000 + mj).getIntAtCol("R"));
	}

	@Test
	void knjizenjeViseDokumenataIVrstaNalogaBezPonovljenihRedova() throws Exception {
		// Both documents fall in month 3, so the orders of kinds 8 and 7 are 80003 and 70003;
		// their values are 20 and 10.
		promet("I9", 1, d(3, 5), komt1, "N", n1, 2, 20, 20, 3.4);
		promet("I9", 2, d(3, 6), komt1, "N", n1, 1, 10, 10, 1.7);
		veza("I9", kont2, 8, "IZNMALD", "", "D", "Kupac");
		veza("I9", kont1, 7, "", "IZNMALD", "N", "Prihod");
		UnosFrame k = (UnosFrame) otvori(robno(), "promet.knjiz_fik");
		knjizi(() -> {
			upisi(k, "txtSkla", "991", "txtSklaNaziv", "T5", "txtVrprom", "I9", "txtDokOd", "1", "txtDokDo", "2");
			k.printPressed(null, "Prikaz knjiženja >>", "");
		});
		// each order (80003, 70003) gets rows 1 and 2, one per document
		CursorTableModel n = redovi("SELECT NALOG, GROUP_CONCAT(RED ORDER BY RED) AS R FROM nal WHERE SKLAID = ? GROUP BY NALOG ORDER BY NALOG", skla);
		// GROUP_CONCAT lists each order's rows in order; a number written twice would show as 1,1.
		assertEquals("70003 1,2|80003 1,2", vr(n, 0, "NALOG", "R") + "|" + vr(n, 1, "NALOG", "R"));
	}

	@Test
	void knjizenjeKoKnjiziUmanjenjeIzOpsegaDokumenata() throws Exception {
		// Credit notes 9901 to 9903 with new values 97, 98 and 99; only 9902 and 9903 fall in the
		// range typed below.
		for (int dok = 9901; dok <= 9903; dok++)
			izvrsi("INSERT INTO knjizna_obavijest (SKLAID, GODINA, DOK, RBR, KOMTID, RACUN, DPO, DATUMV, VERDANE, IZNMALD, IZNMALDNOVI, IZPDV, IZPDVNOVI)"
					+ " VALUES (?, ?, ?, 1, ?, 'F-7', ?, ?, 'D', 117, ?, 17, 3.4)", skla, god, dok, komt1, d(4, 2), d(4, 3), 97.0 + dok - 9901);
		veza("KO", kont1, 8, "IZNMALDNOVI", "", "N", "KO");
		veza("KO", kont2, 8, "", "IZPDVNOVI", "D", "KO");
		UnosFrame k = (UnosFrame) otvori(robno(), "promet.ko_knjiženje");
		CursorTableModel n = knjizi(() -> {
			upisi(k, "txtSkla", "991", "txtSklaNaziv", "T5", "txtDokOd", "9902", "txtDokDo", "9903", "txtDatumOd",
					"01.04." + god, "txtDatumDo", "30.04." + god);
			// The document-from field is confirmed as a user leaving it would confirm it.
			k.unosIspravanDo((JTextField) clan(k, "txtDokOd"));
			k.printPressed(null, "Prikaz knjiženja >>", "");
		});
		// Two documents times two rules give four rows, and kind 8 in April gives order 80004.
		assertEquals(4, n.getRowCount());
		// Row 1 is the debit of 9902's IZNMALDNOVI 98 without a partner; row 4 is the credit of
		// 9903's IZPDVNOVI 3.4 with the partner, the text built as KO, document and invoice.
		assertEquals("80004 1 " + kont1 + " 0 98 0 KO-9902-F-7", vr(n, 0, NAL));
		assertEquals("80004 4 " + kont2 + " " + komt1 + " 0 3.4 KO-9903-F-7", vr(n, 3, NAL));
	}

	@Test
	void zbirniRacunUpisujeBrojNaOtpremniceKomitenta() throws Exception {
		// Two March delivery notes of customer 9901 and one of the other partner, which the
		// invoice must leave out.
		promet("I9", 9911, d(3, 5), komt1, "N", n1, 2, 20, 20, 3.4);
		promet("I9", 9912, d(3, 20), komt1, "N", n2, 1, 50, 50, 8.5);
		// Its id is kept so it can be given the same collective number later.
		int drugi = promet("I9", 9913, d(3, 21), komt2, "N", n1, 1, 10, 11.7, 1.7);
		UnosFrame z = (UnosFrame) otvori(robno(), "izv.otpremnice.zbirni_računi");
		String broj = uzDijaloge(() -> {
			upisi(z, "txtSifras", "991", "txtSifrasNatpis", "T5", "txtSifrasVrsta", "V", "txtVrProm", "I9", "txtVrPromNatpis", "T5",
					"txtDatumOd", "01.03." + god, "txtDatumDo", "31.03." + god, "txtSifrak", "9901", "txtSifrakNatpis", "T5");
			// Leaving these fields runs their checks, the last one offering the next free number
			// read below.
			z.unosIspravanDo((JTextField) clan(z, "txtSifraPoslovna"));
			z.unosIspravanDo((JTextField) clan(z, "txtBrojDokumenta"));
			return ((JTextField) clan(z, "txtBrojDokumenta")).getText();
		});
		// Both delivery notes of the customer are listed and ticked; the next free number is offered.
		CursorTableModel l = (CursorTableModel) clan(z, "pom_kartica");
		// SAPDV is value plus VAT: 20 + 3.4 = 23.4 and 50 + 8.5 = 58.5.
		assertEquals("true 9911 20 3.4 23.4|true 9912 50 8.5 58.5", vr(l, 0, "V", "DOK", "BEZPDV", "IZPDV", "SAPDV") + "|"
				+ vr(l, 1, "V", "DOK", "BEZPDV", "IZPDV", "SAPDV"));
		assertEquals("1", broj);
		// The print command opens the invoice frame, which otvara returns, or null.
		JInternalFrame racun = otvara(() -> {
			upisi(z, "txtDpo", "31.03." + god, "txtBrojDana", "15");
			z.printPressed(null, "Račun (Knjiženje+prikaz)", "ZbirniRacuni");
		});
		assertTrue(racun != null, "the invoice is shown");
		CursorTableModel p = redovi("SELECT DOK, ZBIRNI, CAST(DPOZBIRNI AS CHAR) D1, CAST(VALUTAZBIR AS CHAR) D2 FROM promet WHERE SKLAID = ? ORDER BY DOK", skla);
		// The invoice date typed and a due date 15 days after it, as typed in txtBrojDana, are
		// written on the notes the invoice joins.
		assertEquals("9911 1 " + d(3, 31) + " " + d(4, 15), vr(p, 0, "DOK", "ZBIRNI", "D1", "D2"));
		// The customer's second note is joined too; the other partner's stays at 0.
		assertEquals("1 0", vr(p, 1, "ZBIRNI") + " " + vr(p, 2, "ZBIRNI"));
		// The invoice prints one line per article with the items of both delivery notes.
		radi(() -> ((UnosFrame) racun).printPressed(null, "Nastavi", ""));
		String t = pregled();
		// |8.5|50.0| is the VAT and value of the 9902 line; 9913 belongs to the other partner and
		// must not appear.
		assertTrue(t.contains("|9901|T5 VIJAK M6|") && t.contains("|8.5|50.0|") && !t.contains("9913"), t);
		// The same number for another customer is refused.
		izvrsi("UPDATE promet SET ZBIRNI = 0 WHERE SKLAID = ?", skla);
		izvrsi("UPDATE promet SET ZBIRNI = 1 WHERE ID = ?", drugi);
		dijalozi.clear();
		// The invoice frame is closed first, then number 1 is printed for the first customer
		// again.
		uzDijaloge(() -> { racun.dispose(); z.printPressed(null, "Račun (Knjiženje+prikaz)", "ZbirniRacuni"); return null; });
		assertTrue(dijalozi.contains("Neispravan unos"));
		// Only the other partner's note keeps the number, so the refused print wrote nothing.
		assertEquals(1, redovi("SELECT COUNT(*) AS C FROM promet WHERE SKLAID = ? AND ZBIRNI = 1", skla).getIntAtCol("C"));
	}

	@Test
	void kontrolaKnjizenjaIzdvajaNeproknjizeneDokumente() throws Exception {
		// May documents: an unposted receipt, a posted one (KNJIZENO D) and an unposted issue; the
		// posted one must drop out.
		promet("U9", 9921, d(5, 3), komt1, "N", n1, 3, 30, 35.1, 5.1);
		promet("U9", 9922, d(5, 4), komt1, "D", n1, 1, 10, 11.7, 1.7);
		promet("I9", 9923, d(5, 4), komt1, "N", n1, 1, 10, 11.7, 1.7);
		UnosFrame k = (UnosFrame) otvori(robno(), "izvjestaj.kontrola.knjizenja");
		CursorTableModel c = uzDijaloge(() -> {
			upisi(k, "txtSifras", "991", "txtSifrasNatpis", "T5", "txtDatumOd", "01.05." + god, "txtDatumDo", "31.05." + god);
			((JRadioButton) clan(k, "radioNeproknjizeno")).setSelected(true);
			k.printPressed(null, "Kontrola knjiženja", "IzvKontrolaKnjizenja");
			return (CursorTableModel) clan(k, "pom_kartica");
		});
		assertEquals(2, c.getRowCount());
		// Ordered by warehouse, kind and document: the issue (I9) before the receipt (U9).
		assertEquals("9923 I9 0 11.7", vr(c, 0, "DOK", "VRSTA", "VRED_UL", "VRED_IZ"));
		// Receipt values land in VRED_UL and issue values in VRED_IZ, both taken from IZNMALD:
		// 35.1 and 11.7.
		assertEquals("9921 U9 35.1 0", vr(c, 1, "DOK", "VRSTA", "VRED_UL", "VRED_IZ"));
	}

	@Test
	void kontrolaPrometaPreracunavaLager() throws Exception {
		// A receipt of 10 pieces at purchase 50 and sale 80 in February, and an issue of 4 pieces
		// at 20 and 32.
		promet("U9", 9931, d(2, 1), komt1, "N", n1, 10, 50, 80, 0);
		promet("I9", 9932, d(2, 9), komt1, "N", n1, 4, 20, 32, 0);
		// A stale lager row with 99 in and 1 out, so the check sees the control overwrite it
		// rather than add a row.
		izvrsi("INSERT INTO lager (SKLAID, GODINA, NOMENID, KOLUL, KOLIZ) VALUES (?, ?, ?, 99, 1)", skla, god, n1);
		// A reservation RZ of 3 pieces of the same article.
		int rz = izvrsi("INSERT INTO predrac (SKLAID, GODINA, VRPROM, DOK) VALUES (?, ?, 'RZ', 9933)", skla, god);
		izvrsi("INSERT INTO predracs (PREDRACID, RBR, NOMENID, KOL) VALUES (?, 1, ?, 3)", rz, n1);
		JInternalFrame k = otvori(robno(), "servis.kontrola_prom");
		// Only Nastavi is pressed; no field is filled.
		uzDijaloge(() -> { dugme(k, "Nastavi").doClick(); return null; });
		// Dates are cast to text so they compare with d.
		CursorTableModel l = redovi("SELECT L.*, CAST(DATUL AS CHAR) D1, CAST(DATIZ AS CHAR) D2 FROM lager L WHERE SKLAID = ? AND NOMENID = ?",
				skla, n1);
		// Reserved quantities (RZ) go into the same row.
		assertEquals("10 4 3 50 20 80 32 " + d(2, 1) + " " + d(2, 9), vr(l, 0, "KOLUL", "KOLIZ", "KOLREZ", "VREDNABUL", "VREDNABIZ",
				"VREDPRODUL", "VREDPRODIZ", "D1", "D2"));
	}

	@Test
	void lagerSeUpisujeZaSkladisteIArtikal() throws Exception {
		UnosFrame l = (UnosFrame) otvori(robno(), "servis.lager");
		uzDijaloge(() -> {
			upisi(l, "txtSifras", "991", "txtSifrasNatpis", "T5", "txtBar", "9901", "txtKolul", "12", "txtKoliz", "2.5",
					"txtVrednabul", "60", "txtVredprodul", "90", "txtVredprodiz", "18");
			l.savePressed(null);
			return null;
		});
		// The lager row holds what was typed, 2.5 keeping its fraction.
		assertEquals("12 2.5 60 90 18", vr(redovi("SELECT * FROM lager WHERE SKLAID = ? AND NOMENID = ?", skla, n1), 0, "KOLUL", "KOLIZ", "VREDNABUL", "VREDPRODUL", "VREDPRODIZ"));
	}

	@Test
	void lagerBezKolicineUlazaSeNeUpisuje() throws Exception {
		UnosFrame l = (UnosFrame) otvori(robno(), "servis.lager");
		uzDijaloge(() -> {
			upisi(l, "txtSifras", "991", "txtSifrasNatpis", "T5", "txtBar", "9901", "txtKolul", "");
			// leaving the quantity field checks the article; the save comes after with the same article
			l.unosIspravanDo((java.awt.Component) clan(l, "txtKolul"));
			l.savePressed(null);
			return null;
		});
		// The refusal comes as the Neispravan unos dialog, and no lager row is written.
		assertTrue(dijalozi.contains("Neispravan unos"), dijalozi.toString());
		assertEquals(0, redovi("SELECT * FROM lager WHERE SKLAID = ? AND NOMENID = ?", skla, n1).getRowCount());
	}

	@Test
	void kontrolaDokumenataOslobadjaRezervaciju() throws Exception {
		// A lock row of warehouse 991, kind U9, user 1, which the question below names.
		int id = izvrsi("INSERT INTO kontrola (SIFRAP, SIFKOR, SKLAID, VRPROM) VALUES (?, 1, ?, 'U9')", Procedure.sifra_preduzeca, skla);
		UnosFrame k = (UnosFrame) otvori(robno(), "servis.kontrola_dokumenata");
		// Brisanje asks before it releases the reservation, naming it; "Da" deletes it.
		List<String> pitanja = radi(() -> { upisi(k, "txtId", "" + id); k.deletePressed(null); });
		assertTrue(pitanja.toString().contains("Skladište 991, U9, korisnik 1"), pitanja.toString());
		assertEquals(0, redovi("SELECT * FROM kontrola WHERE ID = ?", id).getRowCount());
	}

	/** The test articles (codes 99xx) in the list, in its order. */
	private static List<Integer> sifre(TableModel m) {
		// Column 0 must hold numbers; dividing by 100 and keeping 99 keeps codes 9900 to 9999,
		// e.g. 9901 and 9903, so other articles in the list are ignored.
		List<Integer> s = new ArrayList<>();
		for (int i = 0; i < m.getRowCount(); i++)
			if (((Number) m.getValueAt(i, 0)).intValue() / 100 == 99)
				s.add(((Number) m.getValueAt(i, 0)).intValue());
		return s;
	}

	@Test
	void dupliArtikliPoPocetkuNazivaIIspravka() throws Exception {
		// A third test article whose first 8 characters, T5 ŠARAF, match no other article yet.
		izvrsi("INSERT INTO nomen (SIFRAP, SIFRA, NAZIV) VALUES (?, 9903, 'T5 ŠARAF')", Procedure.sifra_preduzeca);
		UnosFrame f = (UnosFrame) otvori(robno(), "servis.dupli_artikli");
		TableModel m = uzDijaloge(() -> {
			// 8 characters: T5 VIJAK is shared by 9901 and 9902.
			upisi(f, "txtBroj", "8");
			f.unosIspravanDo((JTextField) clan(f, "txtSifra"));
			return (TableModel) clan(f, "mdlSpisak");
		});
		assertEquals(Arrays.asList(9901, 9902), sifre(m));
		// Renaming 9902 to T5 ŠARAF M8 pairs it with 9903's T5 ŠARAF and leaves 9901 without a
		// pair.
		uzDijaloge(() -> { upisi(f, "txtSifra", "9902", "txtNaziv", "T5 ŠARAF M8"); f.savePressed(null); return null; });
		assertEquals("T5 ŠARAF M8", redovi("SELECT NAZIV FROM nomen WHERE ID = ?", n2).getStringAtCol("NAZIV"));
		// The same model object is read again, so the list was refreshed after the save.
		assertEquals(Arrays.asList(9903, 9902), sifre(m));
	}

	@Test
	void artikliPrekoBrojaZnakova() throws Exception {
		UnosFrame f = (UnosFrame) otvori(robno(), "servis.artikli_naziv_preko");
		TableModel m = uzDijaloge(() -> {
			// Limit 11: T5 VIJAK M6 has exactly 11 characters and stays out; only 9902's longer
			// name is over.
			upisi(f, "txtBroj", "11");
			f.unosIspravanDo((JTextField) clan(f, "txtSifra"));
			return (TableModel) clan(f, "mdlSpisak");
		});
		assertEquals(Collections.singletonList(9902), sifre(m));
		radi(() -> f.printPressed(null));
		String t = pregled();
		// The printed list shows the long name whole and leaves out 9901.
		assertTrue(t.contains("|9902|T5 VIJAK M8 sa dugim nazivom artikla|") && !t.contains("9901"), t);
	}
}
