/*
 * Tests the payroll and fixed-asset postings of Finansije, which read tables in other databases on
 * the same server. Each posting test builds those tables, the accounts and the posting scheme in
 * veza. It then opens the screen, and proknjizi takes it through the preview to Upis. The written
 * order 331 is returned as one compact string, so the whole expected posting is one literal. The
 * other tests check the refusals for a month with no run, a missing date and a missing OS scheme.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.registri.PrikazZaKnjizenjeNovi;
import com.pellevex.util.Nazivi;

import java.util.Arrays;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;

/**
 * Knjiženje plata and Knjiženje OS read the databases of the maker's separate payroll and
 * fixed-asset programs (baza_plate, baza_os_pass, names fixed in the code) on the same server;
 * the test makes them with only what the postings read and a month's rows.
 */
class KnjizenjeLdOsTest extends FinansijeTestBase {

	/**
	 * The company year, used both for the screen dates and for the GODINA of the seeded payroll
	 * and asset rows.
	 */
	private static final int G = Procedure.godina_preduzeca;

	private static void zatvori(JInternalFrame f) throws Exception {
		// The frame is disposed on the event thread; naEdt's lambda returns a value, hence the
		// null.
		naEdt(() -> {
			f.dispose();
			return null;
		});
	}

	private static int konto(String aKonto) {
		// Returns the ID of an account by its code, for filling the KONTID columns of veza.
		return redovi("SELECT ID FROM kont WHERE KONTO=?", aKonto).getIntAtCol("ID");
	}

	private static void konta(String... aKonta) {
		for (String k : aKonta) {
			// Delete then insert, so afterwards exactly one kont row has each given code, whatever
			// company it had before.
			sql("DELETE FROM kont WHERE KONTO=?", k);
			sql("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,?,'Test')", p, k);
		}
	}

	/** Fills the frame, shows the postings and writes them with Upis of the preview; nal rows of order 331 (31 March). */
	private static String proknjizi(JInternalFrame f) throws Exception {
		upisi(f, "txtMesec", "3");
		upisi(f, "txtDatum", "31.03." + G);
		javax.swing.JDesktopPane d = app().getDesktop();
		// A snapshot of the desktop's frames taken before the click; the preview is the one
		// PrikazZaKnjizenjeNovi not in this list.
		List<JInternalFrame> prije = Arrays.asList(d.getAllFrames());
		assertEquals(List.of(), radi(() -> dugme(f, "Prikaz knjiženja >>").doClick()));
		JInternalFrame prikaz = naEdt(() -> {
			for (JInternalFrame fr : d.getAllFrames())
				if (fr instanceof PrikazZaKnjizenjeNovi && !prije.contains(fr))
					return fr;
			return null;
		});
		assertNotNull(prikaz);
		// Upis on the preview writes the order and must answer only with the completion message.
		assertEquals(List.of("Knjiženje je završeno."), radi(() -> dugme(prikaz, "Upis").doClick()));
		zatvori(f);
		CursorTableModel nal = redovi("SELECT N.RED,K.KONTO,N.DUGUJE,N.POTRAZ,N.ORGID,N.MJESTOTROSKAID,N.OPIS FROM nal N"
				+ " JOIN kont K ON K.ID=N.KONTID WHERE N.SIFRA=? AND N.NALOG=331 ORDER BY N.RED", p);
		StringBuilder sb = new StringBuilder();
		// Each row becomes "RED KONTO debit/credit", with " org" when ORGID is set and " mt" when
		// MJESTOTROSKAID is set, plus OPIS on the first row only. Example: "1 5200 1500.0/0.0 org
		// Plate 3/2026;".
		for (int i = 0; i < nal.getRowCount(); i++)
			sb.append(nal.getIntAtCol(i, "RED")).append(' ').append(nal.getStringAtCol(i, "KONTO")).append(' ')
					.append(nal.getDoubleAtCol(i, "DUGUJE")).append('/').append(nal.getDoubleAtCol(i, "POTRAZ"))
					.append(nal.getIntAtCol(i, "ORGID") != 0 ? " org" : "").append(nal.getIntAtCol(i, "MJESTOTROSKAID") != 0 ? " mt" : "")
					.append(i == 0 ? " " + nal.getStringAtCol(i, "OPIS") : "").append(";");
		return sb.toString();
	}

	/** Payroll month 3, run 1 (baza_plate.mesec ID 1): one worker of org 71 with gross, net, loan, travel and a tax. */
	private static void plate() {
		// IF NOT EXISTS followed by DELETE lets the tables survive between runs while each run
		// starts from exactly these rows.
		sql("CREATE DATABASE IF NOT EXISTS baza_plate");
		sql("CREATE TABLE IF NOT EXISTS baza_plate.mesec (ID INT, SIFRAP INT, GODINA INT, MESEC INT, RBOB INT, NAZIV VARCHAR(30))");
		sql("CREATE TABLE IF NOT EXISTS baza_plate.org (ID INT, SIFRA INT)");
		sql("CREATE TABLE IF NOT EXISTS baza_plate.obracun (MESECID INT, RADNIKID INT, ORGID INT, RJID INT, BRUTO DECIMAL(15,2),"
				+ " NETONAKNAD DECIMAL(15,2), KREDIT DECIMAL(15,2), OBUSTAVA DECIMAL(15,2), PREVOZ DECIMAL(15,2))");
		sql("CREATE TABLE IF NOT EXISTS baza_plate.porez (ID INT, SIFRA INT, TERET CHAR(1), KONTO VARCHAR(20))");
		sql("CREATE TABLE IF NOT EXISTS baza_plate.obr_porez (MESECID INT, RADNIKID INT, POREZID INT, IZNOS DECIMAL(15,2))");
		for (String t : new String[] { "mesec", "org", "obracun", "porez", "obr_porez" })
			sql("DELETE FROM baza_plate." + t);
		sql("INSERT INTO baza_plate.mesec VALUES (1,?,?,3,1,'Mart')", p, G);
		sql("INSERT INTO baza_plate.org VALUES (1,71)");
		// Worker 1 in month row 1 and payroll org 1 (code 71): gross 1500, net 1000, loan 50, no
		// deduction, travel 90.
		sql("INSERT INTO baza_plate.obracun VALUES (1,1,1,0,1500,1000,50,0,90)");
		// One tax, on account 4520, charged 300 for this worker.
		sql("INSERT INTO baza_plate.porez VALUES (1,1,'D','4520')");
		sql("INSERT INTO baza_plate.obr_porez VALUES (1,1,1,300)");
	}

	@Test
	void knjizenjePlataUpisujeNalog() throws Exception {
		plate();
		konta("5200", "4500", "4530", "5210", "4510", "5250", "4550", "4560", "4810", "4520");
		sql("DELETE FROM org WHERE SIFRA=71");
		sql("INSERT INTO org (SIFRAP,SIFRA,NAZIV) VALUES (?,71,'Uprava')", p);
		sql("DELETE FROM veza WHERE VRPROM='LD'");
		// The nine accounts fill KONTID1 to KONTID9 in this order; in the expected rows 5200 takes
		// gross, 4500 net and loan, 4530 the loan and 5210 the employer's tax. After them 4510
		// takes all taxes, then 5250, 4550, 4560 and 4810 the travel lines.
		sql("INSERT INTO veza (SIFRAP,VRPROM,VRSTA,KONTID1,KONTID2,KONTID3,KONTID4,KONTID5,KONTID6,KONTID7,KONTID8,KONTID9,OPIS)"
				+ " VALUES (?,'LD',4,?,?,?,?,?,?,?,?,?,'Plate')", p, konto("5200"), konto("4500"), konto("4530"), konto("5210"),
				konto("4510"), konto("5250"), konto("4550"), konto("4560"), konto("4810"));
		sql("DELETE FROM nal WHERE SIFRA=? AND NALOG=331", p);
		JInternalFrame f = otvoriFin("promet.knjiženje_LD");
		upisi(f, "txtRbob", "1"); // the payroll run of the month (asked in version S)
		// gross per org, net, loan twice, the tax on its own account twice, the employer's tax per
		// org, all taxes, gross travel (90 grossed up to 100) per org, travel, and its tax 10 three times
		assertEquals("1 5200 1500.0/0.0 org Plate 3/" + G + ";2 4500 0.0/1000.0;3 4500 50.0/0.0;4 4530 0.0/50.0;"
				+ "5 4520 0.0/300.0;6 4520 300.0/0.0;7 5210 300.0/0.0 org;8 4510 0.0/300.0;9 5250 100.0/0.0 org;"
				+ "10 4550 0.0/90.0;11 4560 0.0/10.0;12 4560 10.0/0.0;13 4810 0.0/10.0;",
				proknjizi(f));
	}

	@Test
	void plateBezObracunaZaMjesecSeOdbijaju() throws Exception {
		plate();
		JInternalFrame f = otvoriFin("promet.knjiženje_LD");
		// Payroll has a month row only for month 3, so month 4 is refused with the month prompt,
		// spelled through Nazivi.mjesec.
		upisi(f, "txtMesec", "4");
		upisi(f, "txtRbob", "1");
		upisi(f, "txtDatum", "30.04." + G);
		List<String> poruke = radi(() -> dugme(f, "Prikaz knjiženja >>").doClick());
		zatvori(f);
		assertEquals(List.of("Unesite ispravan " + Nazivi.mjesec(false) + "!"), poruke);
	}

	@Test
	void plateBezDatumaSeOdbijaju() throws Exception {
		plate();
		JInternalFrame f = otvoriFin("promet.knjiženje_LD");
		upisi(f, "txtMesec", "3");
		upisi(f, "txtRbob", "1");
		// txtDatum is never filled, so the preview is refused with the date prompt before anything
		// is read.
		List<String> poruke = radi(() -> dugme(f, "Prikaz knjiženja >>").doClick());
		zatvori(f);
		assertEquals(List.of("Unesite datum!"), poruke);
	}

	@Test
	void knjizenjeOsUpisujeNalog() throws Exception {
		sql("CREATE DATABASE IF NOT EXISTS baza_os_pass");
		sql("CREATE TABLE IF NOT EXISTS baza_os_pass.osnovna (ID INT, SIFRAP INT, GODINA INT, NAZIV VARCHAR(50), INVBROJ INT,"
				+ " POSID INT, JEDID INT, OZNAKA INT, KONTOISPID INT, DATOT DATE, AMORT DECIMAL(15,2))");
		sql("CREATE TABLE IF NOT EXISTS baza_os_pass.uvec (OSNOVNAID INT, SIFRAP INT, GODINA INT, NAZIV VARCHAR(50), INVBROJ INT,"
				+ " POSID INT, AMORT DECIMAL(15,2))");
		sql("CREATE TABLE IF NOT EXISTS baza_os_pass.pos (ID INT, SIFRA INT, NAZIV VARCHAR(50))");
		sql("CREATE TABLE IF NOT EXISTS baza_os_pass.jed (ID INT, SIFRA INT, NAZIV VARCHAR(50))");
		sql("CREATE TABLE IF NOT EXISTS baza_os_pass.oznaka (SIFRA INT)");
		sql("CREATE TABLE IF NOT EXISTS baza_os_pass.kont (ID INT, KONTO VARCHAR(20), NAZ VARCHAR(50))");
		for (String t : new String[] { "osnovna", "uvec", "pos", "jed", "oznaka", "kont" })
			sql("DELETE FROM baza_os_pass." + t);
		sql("INSERT INTO baza_os_pass.pos VALUES (1,1,'Uprava')");
		sql("INSERT INTO baza_os_pass.jed VALUES (1,77,'Uprava')");
		// Asset codes 1 and 9, both used by the assets below.
		sql("INSERT INTO baza_os_pass.oznaka VALUES (1),(9)");
		sql("INSERT INTO baza_os_pass.kont VALUES (1,'0290','Ispravka vrijednosti')");
		// a computer (200) with an improvement (30), and a printer (50) written off in February
		sql("INSERT INTO baza_os_pass.osnovna VALUES (1,?,?,'Računar',1,1,1,1,1,NULL,200),(2,?,?,'Štampač',2,1,1,9,1,?,50)",
				p, G, p, G, java.sql.Date.valueOf(G + "-02-15"));
		sql("INSERT INTO baza_os_pass.uvec VALUES (1,?,?,'Računar',1,1,30)", p, G);
		konta("0290", "5400");
		sql("DELETE FROM mjesto_troska WHERE SIFRA='77'");
		// Cost center code 77 matches unit code 77, which gives the cost line its mt flag.
		sql("INSERT INTO mjesto_troska (SIFRAP,SIFRA,NAZIV) VALUES (?,'77','Uprava')", p);
		sql("DELETE FROM veza WHERE VRPROM='OS'");
		// An OS scheme of kind 5 for company p, with the cost account 5400 as KONTID1.
		sql("INSERT INTO veza (SKLAID,SIFRAP,VRPROM,VRSTA,KONTID1,OPIS) VALUES (?,?,'OS',5,?,'Amortizacija')", p, p, konto("5400"));
		sql("DELETE FROM nal WHERE SIFRA=? AND NALOG=331", p);
		// 200 + 30 + 50 - 50 (written off before the date): asset account credited, cost debited by cost center
		assertEquals("1 0290 0.0/230.0 Amortizacija 3/" + G + ";2 5400 230.0/0.0 mt;", proknjizi(otvoriFin("promet.knjiženje_OS")));
	}

	@Test
	void osBezSemeKnjizenjaSeOdbija() throws Exception {
		// With no OS row in veza, the preview is refused with the missing-scheme message.
		sql("DELETE FROM veza WHERE VRPROM='OS'");
		JInternalFrame f = otvoriFin("promet.knjiženje_OS");
		upisi(f, "txtMesec", "3");
		upisi(f, "txtDatum", "31.03." + G);
		List<String> poruke = radi(() -> dugme(f, "Prikaz knjiženja >>").doClick());
		zatvori(f);
		assertEquals(List.of("Ne postoji šema knjizenja za izabrano preduzeće."), poruke);
	}
}
