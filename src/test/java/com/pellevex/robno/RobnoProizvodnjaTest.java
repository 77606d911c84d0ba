/*
 * Drives Robno's production, delivery and vehicle service screens end to end against the database.
 * podaci builds one shared set of rows with codes in the 99xx and 991 ranges: chair 9901 marked as
 * a product with phases 9 and 8, board 9902 with a 17 % tax, a machine, a group, warehouse 991, a
 * traveller, a customer, driver 991 and vehicle 9952. Each test opens a screen by its command
 * name, types fields, runs checks or a save, and reads the database back to assert what was
 * written. cisti runs both before that setup and after all tests, deleting child rows before the
 * rows they point to.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;

import java.awt.Component;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Robno's production, delivery and vehicle service jobs, each driven from its screen. */
class RobnoProizvodnjaTest extends RobnoTestBase {

	/**
	 * Company code and company year, read from Procedure after robno(). Inserts and filters use
	 * them so the rows belong to the company the screens work in.
	 */
	static int p, god;

	@BeforeAll
	static void podaci() throws Exception {
		// Called before Procedure's fields are read on the next two lines.
		robno();
		p = Procedure.sifra_preduzeca;
		god = Procedure.godina_preduzeca;
		// Clears rows left by an earlier run that stopped part way, so the inserts with fixed
		// codes below do not duplicate them.
		cisti();
		sql("INSERT INTO nedelja (SIFRA,NAZIV) VALUES (99,'Sedmica test')");
		// The company code is passed twice, once for each VALUES tuple.
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM) VALUES (?,9901,'Stolica',''),(?,9902,'Daska','m2')", p, p);
		sql("INSERT INTO proiz_masine (SIFRAP,SIFRA,NAZIV) VALUES (?,9901,'Pila')", p);
		sql("INSERT INTO proizv_grupa (SIFRA,NAZIV) VALUES (9901,'Stolari')");
		// Only 9901 is marked as a product. The faza test relies on 9902 staying unmarked, so that
		// a phase for the board is refused.
		sql("UPDATE nomen SET PROIZVOD='P' WHERE SIFRA=9901");
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('9971','PDV test',17)");
		// Links the 17 % tax to board 9902. servisniNalog expects PDV 17 on its line for 9902.
		sql("UPDATE nomen SET POREZID=(SELECT ID FROM porez WHERE SIFRA='9971') WHERE SIFRA=9902");
		// Phase 9 is the one the normative, bill, work order and plan tests write to. Phase 8
		// carries the bill line inserted below.
		sql("INSERT INTO faza (PROIZVODID,SIFRA,OPIS) SELECT ID,9,'Lakiranje' FROM nomen WHERE SIFRA=9901");
		sql("INSERT INTO faza (PROIZVODID,SIFRA,OPIS) SELECT ID,8,'Montaža' FROM nomen WHERE SIFRA=9901");
		// The cross join is narrowed to one pair: phase 8 of the chair and board 9902. KOL 0.5 per
		// KOLICINA 1 means 0.5 m2 of board per chair. izdavanjeMaterijala turns this into 10 × 0.5
		// = 5, and sastavnicaSaldoPrazneFaze reads it back as 0.5.
		sql("INSERT INTO sastav (SIFRAP,PROIZVODID,FAZAID,RBR,NOMENID,KOL,KOLICINA) SELECT ?,F.PROIZVODID,F.ID,1,N.ID,0.5,1 FROM faza F,"
				+ " nomen N WHERE F.SIFRA=8 AND F.PROIZVODID=(SELECT ID FROM nomen WHERE SIFRA=9901) AND N.SIFRA=9902", p);
		sql("INSERT INTO operacija (SIFRAP,SIFRA,OPIS) VALUES (?,9902,'Brušenje')", p);
		sql("INSERT INTO radnomesto (SIFRAP,SIFRA,NAZIV,CENA) VALUES (?,9902,'Lakirnica',10)", p);
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV) VALUES (?,991,'Centralno')", p);
		sql("INSERT INTO putnik (SIFRA,NAZIV) VALUES (9901,'Putnik test')");
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV) VALUES (?,9901,'Kupac test')", p);
		sql("INSERT INTO dan (SIFRA,NAZIV) VALUES (99,'Dan test')");
		sql("INSERT INTO vozaci (SIFRA,NAZIV,SIFKOR) VALUES (991,'Vozač test',?)", p);
		sql("INSERT INTO vozila (SIFRA,NAZIV,REGBR) VALUES (9952,'Kamion','K-99')");
		// Documents 9901 and 9902 in warehouse id 1. vozacLinije puts document 9901 on a vehicle's
		// sheet.
		sql("INSERT INTO promet (SKLAID,VRPROM,DOK) VALUES (1,'IZ',9901),(1,'IZ',9902)");
	}

	@AfterAll
	static void cisti() {
		// WHERE suffixes: n selects rows of the 99xx products, k rows of warehouse 991, and c
		// codes 9900 to 9999.
		String n = " WHERE PROIZVODID IN (SELECT ID FROM nomen WHERE SIFRA BETWEEN 9900 AND 9999)", k = " WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=991)",
				c = " WHERE SIFRA BETWEEN 9900 AND 9999";
		// Deletes in this order: normrada, plan and bill lines before phases, linijaruta before
		// ruta, radninalogs before radninalog. The datum_nedelja rows are the ones
		// datumiPoSedmicama generates from 25 December on, in weeks 99 and 1.
		for (String s : new String[] { "DELETE FROM datum_nedelja WHERE NEDELJA IN (99,1) AND DATUM>='" + god + "-12-25'",
				"DELETE FROM proiz_masine_kapacitet WHERE MASINAID IN (SELECT ID FROM proiz_masine" + c + ")", "DELETE FROM normrada" + n,
				"DELETE FROM proiz_plan" + n, "DELETE FROM sastav" + n, "DELETE FROM faza" + n,
				"DELETE FROM linijaruta WHERE RUTAID IN (SELECT ID FROM ruta WHERE PUTNIK=9901)", "DELETE FROM ruta WHERE PUTNIK=9901",
				"DELETE FROM radnal1" + k, "DELETE FROM radnalmaterijal" + k, "DELETE FROM radnal" + k,
				"DELETE FROM radninalogs WHERE RADNINALOGID IN (SELECT ID FROM radninalog" + k + ")", "DELETE FROM radninalog" + k,
				"DELETE FROM razvoz WHERE VOZAC=991", "DELETE FROM vozaci_linije WHERE VOZILO=9952", "DELETE FROM vozila WHERE SIFRA>=9950",
				"DELETE FROM promet WHERE SKLAID=1 AND VRPROM='IZ' AND DOK IN (9901,9902)", "DELETE FROM vozaci WHERE SIFRA IN (991,9901)",
				"DELETE FROM nedelja WHERE SIFRA=99", "DELETE FROM dan WHERE SIFRA=99", "DELETE FROM porez WHERE SIFRA='9971'",
				"DELETE FROM skla WHERE SIFRA=991", "DELETE FROM putnik WHERE SIFRA=9901", "DELETE FROM komt WHERE SIFRA=9901" })
			DataDoCode.izvrsiKod(s, List.of());
		// nomen is last because the deletes above find their rows through nomen IDs in subqueries.
		// Deleting it first would leave those rows behind.
		for (String t : new String[] { "operacija", "reg_mehanicara", "radnomesto", "auto", "proiz_masine", "proiz_zaposleni", "proizv_grupa", "nomen" })
			DataDoCode.izvrsiKod("DELETE FROM " + t + c, List.of());
	}

	@Test
	void operacija() throws Exception {
		// Arguments as passed: the command, the table with the row's filter, one column with its
		// expected value, then field name and value pairs.
		upisBrisanje("registar.operacija", "operacija WHERE SIFRA=9901 AND SIFRAP=" + p, "OPIS", "Zavarivanje", "txtSifra", "9901", "txtOpis", "Zavarivanje");
	}

	@Test
	void mehanicar() throws Exception {
		upisBrisanje("registar.mehanicara", "reg_mehanicara WHERE SIFRA=9901", "TELEFON", "065111", "txtSifra", "9901", "txtNaziv", "Marko",
				"txtSprema", "KV", "txtTelefon", "065111");
	}

	@Test
	void vozac() throws Exception {
		upisBrisanje("razvoz.vozači", "vozaci WHERE SIFRA=9901", "KATEGORIJA", "C", "txtSifra", "9901", "txtNaziv", "Janko", "txtKategorija", "C");
	}

	@Test
	void datumiPoSedmicama() throws Exception {
		JInternalFrame f = otvori(robno(), "razvoz.datumi");
		polja(f, "txtDatum", "25.12." + god, "txtNedelja", "99", "txtNedeljaNatpis", "Sedmica test");
		assertEquals(List.of(), pritisni(f, "Generiši"));
		assertTrue(pregled().contains("|Sedmica test|"));
		String d = "SELECT COUNT(*) FROM datum_nedelja WHERE DATUM>='" + god + "-12-25' AND ";
		assertEquals(7, broj(d + "NEDELJA IN (99,1)"));
		// a new week after each Sunday; a week code with no row starts again from 1
		int doNedjelje = broj("SELECT 7-WEEKDAY('" + god + "-12-25')");
		assertEquals(doNedjelje, broj(d + "NEDELJA=99"));
		zatvori(f);
	}

	@Test
	void radnoMjesto() throws Exception {
		upisBrisanje("proizvodnja.proiz_radna_mesta", "radnomesto WHERE SIFRA=9901 AND SIFRAP=" + p, "CENA", 12.5, "txtSifra", "9901", "txtNaziv",
				"Stolarija", "txtBrojMasina", "3", "txtCena", "12.5");
	}

	@Test
	void radnaMjestaSamoSvogPreduzeca() throws Exception {
		// A work place of another company (p + 1). cisti removes it by its code 9903, whatever the
		// company.
		sql("INSERT INTO radnomesto (SIFRAP,SIFRA,NAZIV) VALUES (?,9903,'Tuđe mjesto')", p + 1);
		CursorTableModel m = (CursorTableModel) clan(otvori(robno(), "proizvodnja.proiz_radna_mesta"), "mdlSpisak");
		// Column 1 of the list is compared with the other company's name, so that name must not
		// appear in any row.
		for (int i = 0; i < m.getRowCount(); i++)
			assertTrue(!"Tuđe mjesto".equals(m.getValueAt(i, 1)), "another company's work place listed");
	}

	@Test
	void auto() throws Exception {
		// The date is typed as dd.MM.yyyy and checked as the stored yyyy-MM-dd.
		upisBrisanje("registar.auta", "auto WHERE SIFRA=9901 AND SIFRAP=" + p, "DATREG", god + "-03-01", "txtSifra", "9901", "txtTip", "Kombi",
				"txtRegbroj", "A12-B-345", "txtDatreg", "01.03." + god);
	}

	@Test
	void kapacitetMasine() throws Exception {
		upisBrisanje("registar.kapacitet.masine", "proiz_masine_kapacitet WHERE MASINAID=(SELECT ID FROM proiz_masine WHERE SIFRA=9901)"
				+ " AND NOMENID=(SELECT ID FROM nomen WHERE SIFRA=9901)", "KAPACITET", 40, "txtSifraMasine", "9901", "txtSifraNomen", "9901",
				"txtKapacitet", "40", "txtNazivMasine", "Pila", "txtNazivNomen", "Stolica");
	}

	@Test
	void faza() throws Exception {
		JInternalFrame f = otvori(robno(), "proizvodnja.proiz_faza");
		polja(f, "txtProizvod", "9901", "txtSifra", "1", "txtOpis", "Rezanje", "txtCena_jm", "2.5");
		// An empty list means the checks on these fields showed no message.
		assertEquals(List.of(), provjeri(f, "txtProizvod", "txtSifra"));
		assertEquals(List.of(), pritisni(f, "Upis"));
		String g = "SELECT COUNT(*) FROM faza WHERE SIFRA=1 AND OPIS='Rezanje' AND CENA_JM=2.5 AND PROIZVODID=(SELECT ID FROM nomen WHERE SIFRA=?)";
		assertEquals(1, broj(g, 9901));
		// only an article marked as a product has phases
		polja(f, "txtProizvod", "9902", "txtSifra", "1", "txtOpis", "Rezanje");
		// The save is refused with this message and writes no phase for 9902, as the count on the
		// next line shows.
		assertEquals(List.of("Ovaj artikal nije označen kao proizvod!"), pritisni(f, "Upis"));
		assertEquals(0, broj(g, 9902));
		zatvori(f);
	}

	@Test
	void zaposleni() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.zaposlenih");
		polja(f, "txtSifra", "9901", "txtNaziv", "Petar", "txtGrupa_proiz", "9901", "txtGrupaNatpis", "Stolari", "txtMasina", "9901",
				"txtMasinaNatpis", "Pila", "txtVrijednost_rada", "7.5");
		assertEquals(List.of(), provjeri(f, "txtMasina", "txtVrijednost_rada"));
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals(1, broj("SELECT COUNT(*) FROM proiz_zaposleni Z JOIN proizv_grupa G ON G.ID=Z.GRUPAID_PROIZ JOIN proiz_masine M ON"
				+ " M.ID=Z.MASINAID WHERE Z.SIFRA=9901 AND Z.SIFRAP=? AND G.SIFRA=9901 AND M.SIFRA=9901 AND VRIJEDNOST_RADA=7.5", p));
		zatvori(f);
	}

	@Test
	void vozilo() throws Exception {
		upisBrisanje("registar.automobila", "vozila WHERE SIFRA=9951", "REGBR", "A12-K-777", "txtSifra", "9951", "txtProizvodjac", "3",
				"txtTip", "Golf", "txtRegBroj", "A12-K-777", "txtGodiste", "2015");
	}

	@Test
	void ruta() throws Exception {
		JInternalFrame f = otvori(robno(), "razvoz.rute");
		String[] kljuc = { "txtSkla", "991", "txtPutnik", "9901", "txtPutnikNatpis", "Putnik test", "txtNedelja", "99", "txtNedeljaNatpis",
				"Sedmica", "txtDan", "99", "txtDanNatpis", "Dan test" };
		polja(f, kljuc);
		polja(f, "txtNaziv", "Sjever");
		assertEquals(List.of(), pritisni(f, "Upis"));
		// broj reads the new route's ID, which is used to link a line to it.
		int id = broj("SELECT ID FROM ruta WHERE PUTNIK=9901 AND DAN=99 AND NAZIV='Sjever' AND SKLAID=(SELECT ID FROM skla WHERE SIFRA=991)");
		// a route in use by a line is kept
		sql("INSERT INTO linijaruta (RUTAID,RBR,KOMTID) VALUES (?,1,0)", id);
		polja(f, kljuc);
		// The refusal is the second of the messages the delete returns, so only that one is
		// compared.
		assertEquals(List.of("Ne možete brisati rutu koja već postoji u liniji ruta ili turi!"), pritisni(f, "Brisanje").subList(1, 2));
		sql("DELETE FROM linijaruta WHERE RUTAID=?", id);
		polja(f, kljuc);
		// With the line removed, the same delete now goes through.
		pritisni(f, "Brisanje");
		assertEquals(0, broj("SELECT COUNT(*) FROM ruta WHERE PUTNIK=9901 AND DAN=99"));
		zatvori(f);
	}

	@Test
	void razvoz() throws Exception {
		JInternalFrame f = otvori(robno(), "evidencija.razvoza");
		String danas = tekst(f, "txtDanasnjiDatum");
		polja(f, "txtVozac", "991", "txtVozacNatpis", "Vozač test", "txtVozilo", "9952", "txtVoziloNatpis", "Kamion", "txtRbr", "");
		// Checking txtRbr while it is blank fills it with 1, the driver's first run.
		assertEquals(List.of(), provjeri(f, "txtRbr"));
		assertEquals("1", tekst(f, "txtRbr"));
		assertEquals(List.of(), upis(f));
		// the run is open: no arrival yet
		assertEquals(1, broj("SELECT COUNT(*) FROM razvoz WHERE VOZAC=991 AND VOZILO=9952 AND RBR=1 AND DATUMPOLASKA=CURDATE()"
				+ " AND DATUMDOLASKA='0001-01-01'"));
		// while it is open, the driver opens no run on another day
		polja(f, "txtDanasnjiDatum", "01.01." + god, "txtVozilo", "9952", "txtRbr", "");
		assertEquals(List.of("Postoji otvoren razvoz na dan: " + danas + " !\nVozač: 991 Vozilo: 9952"), provjeri(f, "txtRbr"));
		zatvori(f);
	}

	@Test
	void vozacLinije() throws Exception {
		JInternalFrame f = otvori(robno(), "vozaci.linije");
		String[] nalog = { "txtSifra", "9901", "txtDatum", "01.02." + god, "txtVozilo", "9952", "txtVoziloNatpis", "Kamion", "txtRbr", "1" };
		polja(f, nalog);
		polja(f, "txtDok", "9901");
		// Leaving txtRadiFokusa writes the document onto the vehicle's sheet, as the query after
		// it shows.
		assertEquals(List.of(), provjeri(f, "txtRadiFokusa"));
		CursorTableModel red = redovi("SELECT * FROM vozaci_linije WHERE VOZILO=9952 AND RBR=1 AND DOK=9901");
		assertEquals(1, red.getRowCount(), "the document on the vehicle's sheet");
		assertEquals(god + "-02-01", String.valueOf(red.getValueAt(0, red.findColumn("DATUM"))));
		// a document already on a route sheet is refused
		polja(f, nalog);
		// Same document 9901 on sheet number 2. It is refused with the SIFRA of the sheet it is
		// already on.
		polja(f, "txtRbr", "2", "txtDok", "9901");
		assertEquals(List.of("Dokument se već nalazi na nalogu broj " + red.getIntAtCol(0, "SIFRA") + "."), provjeri(f, "txtRadiFokusa"));
		zatvori(f);
	}

	@Test
	void normativRada() throws Exception {
		JInternalFrame f = otvori(robno(), "proizvodnja.proiz_normativ_rada");
		polja(f, "txtProizvod", "9901", "txtFaza", "9");
		// With product and phase known, the check proposes 1 as the first line number of phase 9.
		assertEquals(List.of(), provjeri(f, "txtFaza", "txtRbr"));
		assertEquals("1", tekst(f, "txtRbr"));
		polja(f, "txtOperacija", "9902", "txtNazivOperacije", "Brušenje", "txtRadnoMesto", "9902", "txtRadnoMestoNaziv", "Lakirnica",
				"txtKolicina", "100");
		assertEquals(List.of(), upis(f));
		// 100 pieces in 8 hours: 12.5 an hour, 0.08 hours a piece
		var r = redovi("SELECT R.* FROM normrada R JOIN faza F ON F.ID=R.FAZAID AND F.SIFRA=9 JOIN operacija O ON O.ID=R.OPERACIJAID AND O.SIFRA=9902"
				+ " JOIN radnomesto M ON M.ID=R.RADNOMESTOID AND M.SIFRA=9902 WHERE R.RBR=1");
		// KOL holds the pieces typed, 100. NORMA is 100 / 8 = 12.5 and VREME is 8 / 100 = 0.08.
		assertEquals(100, r.getDoubleAtCol("KOL"), 1e-9);
		assertEquals(12.5, r.getDoubleAtCol("NORMA"), 1e-9);
		assertEquals(0.08, r.getDoubleAtCol("VREME"), 1e-9);
		zatvori(f);
	}

	@Test
	void sastavnica() throws Exception {
		JInternalFrame f = otvori(robno(), "proizvodnja.proiz_sastav");
		polja(f, "txtProizvod", "9901", "txtFaza", "9", "txtKolicina", "2");
		assertEquals(List.of(), provjeri(f, "txtFaza", "txtKolicina", "txtRbr"));
		assertEquals("1", tekst(f, "txtRbr"));
		polja(f, "txtSifran", "9902");
		assertEquals(List.of(), provjeri(f, "txtOpis"));
		polja(f, "txtKolDole", "5");
		assertEquals(List.of(), upis(f));
		// 5 m2 for 2 chairs: the material is kept per one piece
		assertEquals(2.5, redovi("SELECT KOL FROM sastav S JOIN faza F ON F.ID=S.FAZAID AND F.SIFRA=9 WHERE S.RBR=1 AND S.KOLICINA=2"
				+ " AND S.NOMENID=(SELECT ID FROM nomen WHERE SIFRA=9902)").getDoubleAtCol(0, 0), 1e-9);
		zatvori(f);
	}

	@Test
	void sastavnicaPonovniUpis() throws Exception {
		JInternalFrame f = otvori(robno(), "proizvodnja.proiz_sastav");
		polja(f, "txtProizvod", "9901", "txtFaza", "9", "txtKolicina", "2");
		assertEquals(List.of(), provjeri(f, "txtFaza", "txtKolicina", "txtRbr"));
		// The line number the screen proposes is read and used both to reopen the line and in the
		// cleanup filter.
		String rbr = tekst(f, "txtRbr"), sql = "sastav WHERE RBR=" + rbr + " AND FAZAID IN (SELECT ID FROM faza WHERE SIFRA=9)";
		try {
			polja(f, "txtSifran", "9902");
			assertEquals(List.of(), provjeri(f, "txtOpis"));
			polja(f, "txtKolDole", "5");
			assertEquals(List.of(), upis(f));
			// the line read back shows 5 for 2 chairs again, so saving it unchanged keeps 2.5 a piece
			kucaj(f, "txtRbr", rbr, "txtSifran", "9902");
			assertEquals(List.of(), provjeri(f, "txtOpis"));
			assertEquals(List.of(), upis(f));
			assertEquals(2.5, redovi("SELECT KOL FROM " + sql).getDoubleAtCol(0, 0), 1e-9);
		} finally {
			// Removes the line even if an assert failed, since cisti does not remove sastav rows
			// by line number.
			sql("DELETE FROM " + sql);
		}
		zatvori(f);
	}

	/** The dialog of copying the bill to another product shows the percentage field for the K rows. */
	@Test
	void kopiranjeSastavnicePoProizvoduImaProcenat() throws Exception {
		JInternalFrame f = otvori(robno(), "proizvodnja.proiz_sastav");
		polja(f, "txtProizvod", "9901", "txtFaza", "8", "txtKolicina", "1");
		java.util.concurrent.CompletableFuture<Boolean> vidi = java.util.concurrent.CompletableFuture.supplyAsync(() -> {
			for (long kraj = System.currentTimeMillis() + CEKANJE_MS; System.currentTimeMillis() < kraj;)
				for (java.awt.Window w : java.awt.Window.getWindows())
					if (w instanceof com.pellevex.robno.ui.DialogSastavnica && w.isShowing()) {
						boolean v = ((Component) clan(w, "txtProcenat")).isShowing();
						javax.swing.SwingUtilities.invokeLater(() -> dugme(w, "Izlaz").doClick());
						return v;
					}
			return false;
		});
		radi(() -> ((UnosFrame) f).printPressed(null, "", "Kopiranje sastavnice po proizvodu"));
		// get() waits until the watcher has found the dialog or given up.
		assertTrue(vidi.get());
		zatvori(f);
	}

	/** A phase without items shows a total of 0, not the total of the phase read before it. */
	@Test
	void sastavnicaSaldoPrazneFaze() throws Exception {
		// Phase 7 gets no bill lines. cisti removes it with the chair's other phases.
		sql("INSERT INTO faza (PROIZVODID,SIFRA,OPIS) SELECT ID,7,'Pakovanje' FROM nomen WHERE SIFRA=9901");
		JInternalFrame f = otvori(robno(), "proizvodnja.proiz_sastav");
		polja(f, "txtProizvod", "9901", "txtFaza", "8", "txtKolicina", "1");
		assertEquals(List.of(), provjeri(f, "txtFaza", "txtKolicina"));
		nadjiPo(f, "txtKolicina", "1", "txtKolicina");
		// Phase 8's total is 0.5, its one line from the fixture.
		assertEquals("0.5", tekst(f, "txtSaldo"));
		polja(f, "txtFaza", "7");
		assertEquals(List.of(), provjeri(f, "txtFaza", "txtKolicina"));
		nadjiPo(f, "txtKolicina", "1", "txtKolicina");
		assertEquals("0.0", tekst(f, "txtSaldo"));
		zatvori(f);
	}

	/** Štampa sirovina for the products 9901 to 9901: the lines of chair 9901, grouped by their raw material (board 9902). */
	@Test
	void stampaSirovina() throws Exception {
		JInternalFrame f = otvori(robno(), "proizvodnja.proiz_sastav");
		pritisni(f, "Štampa", "Štampa sirovina");
		JInternalFrame s = otvoren(robno(), com.pellevex.robno.ui.IzvSastavnicaPoSkladistuSirovinama.class);
		polja(s, "txtSifraod", "9901", "txtSifrado", "9901");
		predato = null;
		pritisni(s, "Nastavi");
		zatvori(s);
		zatvori(f);
		// The first row handed over must be the chair's line with board 9902.
		prviRed(predato, "SIFRAN=9901,PROIZVOD=9902");
		assertTrue(pregled().contains("|9902|"));
	}

	@Test
	void radniNalog() throws Exception {
		JInternalFrame f = otvori(robno(), "proizvodnja.proiz_radnal");
		polja(f, "txtSifras", "991");
		assertEquals(List.of(), provjeri(f, "txtBroj"));
		// The check proposes 1 as the first order number in warehouse 991.
		assertEquals("1", tekst(f, "txtBroj"));
		polja(f, "txtDatum", "10.03." + god, "txtSifrasm", "991", "txtProizvod", "9901", "txtFaza", "9", "txtKol", "4", "txtCena", "2.125");
		assertEquals(List.of(), provjeri(f, "txtProizvod", "txtFaza", "txtKol"));
		assertEquals(List.of(), upis(f));
		// the value is quantity times price, to 2 decimals
		var r = redovi("SELECT R.* FROM radnal R JOIN skla S ON S.ID=R.SKLAID AND S.SIFRA=991 JOIN faza F ON F.ID=R.FAZAID AND F.SIFRA=9 WHERE R.BROJ=1");
		assertEquals(4, r.getDoubleAtCol("KOL"), 1e-9);
		// 4 × 2.125 = 8.5.
		assertEquals(8.5, r.getDoubleAtCol("VREDNOST"), 1e-9);
		// Both warehouse fields were given 991, so the two IDs must match.
		assertEquals(r.getIntAtCol("SKLAID"), r.getIntAtCol("SKLA_M_ID"));
		zatvori(f);
	}

	@Test
	void izdavanjeMaterijala() throws Exception {
		// Order 77 for 10 chairs of phase 8, written straight to radnal1 so the screen has an
		// order to issue against.
		sql("INSERT INTO radnal1 (SKLAID,GODINA,BROJ,PROIZVODID,FAZAID,KOL) SELECT S.ID,?,77,F.PROIZVODID,F.ID,10 FROM skla S, faza F"
				+ " WHERE S.SIFRA=991 AND F.SIFRA=8 AND F.PROIZVODID=(SELECT ID FROM nomen WHERE SIFRA=9901)", god);
		JInternalFrame f = otvori(robno(), "proizvodnja.izdavanje_materijala");
		polja(f, "txtSifras", "991", "txtSifrasNatpis", "Centralno", "txtNalog", "77");
		assertEquals(List.of(), provjeri(f, "txtDok"));
		// The check proposes 1 as the first issue document for that order.
		assertEquals("1", tekst(f, "txtDok"));
		polja(f, "txtDatum", "10.03." + god, "txtKol", "4");
		assertEquals(List.of(), pritisni(f, "PRIKAZI"));
		// 10 chairs of 0.5 m2 each
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica_mreza");
		assertEquals(5, m.getDoubleAtCol(0, "POTREBNA"), 1e-9);
		naEdt(() -> {
			// Sets the issued quantity to 6, above the 5 needed, on the event thread because the
			// model belongs to a Swing table.
			m.setValueAt(6.0, 0, "IZNETA");
			return null;
		});
		assertEquals(List.of(), pritisni(f, "UPIS"));
		// The %s is filled with the column to read. The same filter reads the issued board and the
		// produced chairs.
		String r = "SELECT %s FROM radnalmaterijal WHERE NALOG=77 AND DOK=1 AND DATUM='" + god + "-03-10' AND NOMENID=(SELECT ID FROM nomen WHERE SIFRA=?)";
		assertEquals(6, redovi(String.format(r, "IZNETA"), 9902).getDoubleAtCol(0, 0), 1e-9);
		// The 4 produced chairs come from txtKol.
		assertEquals(4, redovi(String.format(r, "PROIZVEDENO"), 9901).getDoubleAtCol(0, 0), 1e-9);
		zatvori(f);
	}

	/** A new issue document keeps the date typed for it when the date field is left. */
	@Test
	void izdavanjeMaterijalaNoviDokumentZadrzavaDatum() throws Exception {
		// Order 79 for 2 chairs, removed at the end of the test.
		sql("INSERT INTO radnal1 (SKLAID,GODINA,BROJ,PROIZVODID,FAZAID,KOL) SELECT S.ID,?,79,F.PROIZVODID,F.ID,2 FROM skla S, faza F"
				+ " WHERE S.SIFRA=991 AND F.SIFRA=8 AND F.PROIZVODID=(SELECT ID FROM nomen WHERE SIFRA=9901)", god);
		JInternalFrame f = otvori(robno(), "proizvodnja.izdavanje_materijala");
		polja(f, "txtSifras", "991", "txtSifrasNatpis", "Centralno", "txtNalog", "79");
		assertEquals(List.of(), provjeri(f, "txtDok"));
		polja(f, "txtDatum", "11.03." + god);
		assertEquals(List.of(), provjeri(f, "txtDatum"));
		// The date typed, 11.03, is still in the field after it is left, so the new document keeps
		// it.
		assertEquals("11.03." + god, tekst(f, "txtDatum"));
		assertEquals(List.of(), pritisni(f, "PRIKAZI"));
		zatvori(f);
		sql("DELETE FROM radnal1 WHERE BROJ=79 AND SKLAID=(SELECT ID FROM skla WHERE SIFRA=991)");
	}

	@Test
	void planProizvodnje() throws Exception {
		JInternalFrame f = otvori(robno(), "proizvodnja.plan");
		assertEquals(List.of(), provjeri(f, "txtBroj"));
		// The plan number proposed by the check is read and used to find the written row.
		String broj = tekst(f, "txtBroj");
		polja(f, "txtDatum", "01.04." + god, "txtPeriodOd", "01.04." + god, "txtPeriodDo", "30.04." + god, "txtSifras", "991", "txtSifrasNatpis",
				"Centralno", "txtSifrasm", "991", "txtProizvod", "9901", "txtFaza", "9", "txtKol", "3", "txtCena", "2.5");
		assertEquals(List.of(), provjeri(f, "txtSifrasm", "txtFaza", "txtKol"));
		assertEquals(List.of(), upis(f));
		var r = redovi("SELECT P.* FROM proiz_plan P JOIN faza F ON F.ID=P.FAZAID AND F.SIFRA=9 WHERE P.SIFRAP=? AND P.BROJ=?", p, broj);
		// 3 × 2.5 = 7.5.
		assertEquals(7.5, r.getDoubleAtCol("VREDNOST"), 1e-9);
		assertEquals(broj(("SELECT ID FROM skla WHERE SIFRA=991")), r.getIntAtCol("SKLAID"));
		zatvori(f);
	}

	@Test
	void linijaRute() throws Exception {
		// Route 'Jug' with day 98, written directly. cisti removes it through PUTNIK 9901.
		sql("INSERT INTO ruta (SKLAID,PUTNIK,NEDELJA,DAN,NAZIV) SELECT ID,9901,99,98,'Jug' FROM skla WHERE SIFRA=991");
		JInternalFrame f = otvori(robno(), "razvoz.linija_rute");
		String[] ruta = { "txtSifras", "991", "txtSifrasNatpis", "Centralno", "txtPutnik", "9901", "txtPutnikNatpis", "Putnik test", "txtNedelja",
				"99", "txtNedeljaNatpis", "Sedmica", "txtDan", "98", "txtDanNatpis", "Dan" };
		polja(f, ruta);
		assertEquals(List.of(), provjeri(f, "txtPutnik", "txtRbr"));
		// The first customer on the route gets line number 1.
		assertEquals("1", tekst(f, "txtRbr"));
		polja(f, "txtSifrak", "9901", "txtSifrakNatpis", "Kupac test", "txtRadnoVremeSatOd", "8", "txtRadnoVremeSatDo", "16");
		assertEquals(List.of(), upis(f));
		assertEquals(1, broj("SELECT COUNT(*) FROM linijaruta L JOIN ruta R ON R.ID=L.RUTAID AND R.DAN=98 AND R.PUTNIK=9901 JOIN komt K ON"
				+ " K.ID=L.KOMTID AND K.SIFRA=9901 WHERE L.RBR=1 AND L.RVSATOD=8 AND L.RVSATDO=16"));
		// a customer is on a route line once
		polja(f, ruta);
		polja(f, "txtRbr", "2", "txtSifrak", "9901", "txtSifrakNatpis", "Kupac test");
		assertEquals(List.of("Na liniji rute već postoji komitent pod tom poslovnom jedinicom na rednom broju 1!"),
				upis(f));
		zatvori(f);
	}

	@Test
	void servisniNalog() throws Exception {
		JInternalFrame f = otvori(robno(), "nalog.ispravke");
		polja(f, "txtSifras", "991", "txtSifrasNatpis", "Centralno");
		assertEquals(List.of(), provjeri(f, "txtDok"));
		polja(f, "txtDatum", "05.05." + god, "txtDatumKupovine1", "01.01." + god, "txtDatumPrijave1", "04.05." + god, "txtProizvod1", "9901",
				"txtSerijskiBroj1", "SN-1");
		assertEquals(List.of(), provjeri(f, "txtSerijskiBroj1", "txtRbr"));
		polja(f, "txtBar", "9902");
		// Calls CitanjaPoTab2Listener.odreagujZa on txtKol after the barcode 9902 is typed and
		// before the quantity is filled.
		radi(() -> CitanjaPoTab2Listener.odreagujZa((Component) clan(f, "txtKol")));
		polja(f, "txtKol", "2", "txtMalcen", "11.7");
		assertEquals(List.of(), provjeri(f, "txtAkcRabat"));
		assertEquals(List.of(), upis(f));
		var r = redovi("SELECT S.* FROM radninalogs S JOIN radninalog R ON R.ID=S.RADNINALOGID JOIN skla K ON K.ID=R.SKLAID AND K.SIFRA=991"
				+ " WHERE R.SERIJSKIBROJ='SN-1' AND R.NOMENID=(SELECT ID FROM nomen WHERE SIFRA=9901) AND S.RBR=1");
		// 2 × 11.7 = 23.4. PDV 17 is the rate of board 9902.
		assertEquals(23.4, r.getDoubleAtCol("IZNMALD"), 1e-9);
		assertEquals(17, r.getDoubleAtCol("PDV"), 1e-9);
		// VAT on top of the amount in a wholesale warehouse: 23.40 * 17%
		assertEquals(3.978, r.getDoubleAtCol("IZPDV"), 1e-9);
		zatvori(f);
	}

	/**
	 * Saves through savePressed, run by radi, and returns the messages shown.
	 */
	static List<String> upis(JInternalFrame f) throws Exception {
		return radi(() -> ((UnosFrame) f).savePressed(null));
	}
}
