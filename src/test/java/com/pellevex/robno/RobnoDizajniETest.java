package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.DataDoCode;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Print buttons whose designs were missing, over the reports' warehouses 283 and 284 (RobnoIzvjestajiDodatnoTest's
 * data): transfers and returns, similar articles, the packaging control of issue 74 of warehouse 1,
 * collective invoices, the material issue of work order 78, tours and the proforma of reservation 61.
 */
class RobnoDizajniETest extends RobnoTestBase {

	static boolean skla1Nova;

	@BeforeAll
	static void podaci() throws Exception {
		cistiMoje();
		RobnoIzvjestajiDodatnoTest.podaci();
		int p = RobnoIzvjestajiDodatnoTest.p, g = RobnoIzvjestajiDodatnoTest.g, komtid = RobnoIzvjestajiDodatnoTest.komtid,
				nomenid = RobnoIzvjestajiDodatnoTest.nomenid, sklaid = RobnoIzvjestajiDodatnoTest.sklaid;
		String dan = RobnoIzvjestajiDodatnoTest.dan;
		// a return of 2 on the transfer from 284
		int pu = RobnoDodatnoTestBase.id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,DPOR,PRSID) VALUES (?,?,'PU',13,?,?,"
				+ "(SELECT ID FROM skla WHERE SIFRA=284))", sklaid, g, dan, dan);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD) VALUES (?,1,?,-2,10,-20)", pu, nomenid);
		// a cash sale already on collective invoice 41
		int zb = RobnoDodatnoTestBase.id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID,ZBIRNI,DPOZBIRNI) VALUES (?,?,'GR',17,?,?,41,?)",
				sklaid, g, dan, komtid, dan);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD) VALUES (?,1,?,1,5,5)", zb, nomenid);
		// the cash sale 7 (no vehicle of the customer on it) open for a collective invoice
		sql("UPDATE promet SET ZAKLJUCANO='N' WHERE SKLAID=? AND VRPROM='GR' AND DOK=7", sklaid);
		// delivery note 35 of the wholesale warehouse 284 (a pump's) for the collective invoice
		sql("UPDATE skla SET PUMPA=1 WHERE SIFRA=284");
		int otp35 = RobnoDodatnoTestBase.id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID,ZAKLJUCANO) VALUES ((SELECT ID FROM skla WHERE SIFRA=284),?,'IZ',35,?,?,'N')",
				g, dan, komtid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD,IZPDV,PDV) VALUES (?,1,?,2,10,20,3.4,17)", otp35, nomenid);
		// an article of the list and one of the other catalogue of the same name
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,FAB_BROJ) VALUES (?,2839,'Sapun slicni H8','kom',' ')", p);
		sql("INSERT INTO nomenv (SIFRAP,SIFRA,NAZIV,JM,FAB_BROJ) VALUES (1,'28390','Sapun slicni H8','kom',' ')");
		// issue 74 of warehouse 1 (the packaging control's), one of its two pieces scanned
		skla1Nova = broj("SELECT COUNT(*) FROM skla WHERE SIFRAP=? AND SIFRA=1", p) == 0;
		if (skla1Nova)
			sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,1,'Glavno','V')", p);
		int iz = RobnoDodatnoTestBase.id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID) VALUES "
				+ "((SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA=1),?,'IZ',74,?,?)", p, g, dan, komtid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD) VALUES (?,1,?,2,10,20)", iz, nomenid);
		sql("INSERT INTO pakovanje_kontrola (PROMETID,NOMENID,BARKOD,KOL,OZNAKA) VALUES (?,?,'3872831001',1,'M')", iz, nomenid);
		// work order 78 of 10 logs, each of 0.5 beech in its phase 8; 6 of it issued on issue slip 1
		int faza = RobnoDodatnoTestBase.id("INSERT INTO faza (PROIZVODID,SIFRA,OPIS) VALUES (?,8,'H8 faza')", nomenid);
		int bukva = broj("SELECT ID FROM nomen WHERE SIFRA=2832");
		sql("INSERT INTO sastav (SIFRAP,PROIZVODID,FAZAID,RBR,NOMENID,KOL,KOLICINA) VALUES (?,?,?,1,?,0.5,1)", p, nomenid, faza, bukva);
		sql("INSERT INTO radnal1 (SKLAID,GODINA,BROJ,PROIZVODID,FAZAID,KOL) VALUES (?,?,78,?,?,10)", sklaid, g, nomenid, faza);
		// delivery note 31 of the day to the customer on route H8 of the day's week and day
		sql("INSERT INTO datum_nedelja (DATUM,NEDELJA,DAN) VALUES (?,83,2)", dan);
		int ruta = RobnoDodatnoTestBase.id("INSERT INTO ruta (SKLAID,PUTNIK,NEDELJA,DAN,NAZIV) VALUES (?,0,83,2,'H8 ruta')", sklaid);
		sql("INSERT INTO linijaruta (RUTAID,RBR,KOMTID,POSLOVNAID,NAPOMENA) VALUES (?,1,?,0,'H8 vrata')", ruta, komtid);
		int otp = RobnoDodatnoTestBase.id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID,POSLOVNAID) VALUES (?,?,'IZ',31,?,?,0)", sklaid, g, dan, komtid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,IZNMALD) VALUES (?,1,?,2,10)", otp, nomenid);
		// reservation 61 of 3 logs for the customer, not posted
		int rz = RobnoDodatnoTestBase.id("INSERT INTO predrac (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,VALUTA,KOMTID,KNJIZENO,OPIS) VALUES"
				+ " (?,?,'RZ',61,0,CURDATE(),ADDDATE(CURDATE(),15),?,'N','')", sklaid, g, komtid);
		sql("INSERT INTO predracs (PREDRACID,RBR,NOMENID,KOL,MALCEN,IZNMALD,PDV,IZPDV) VALUES (?,1,?,3,8,24,17,4.08)", rz, nomenid);
		sql("INSERT INTO radnalmaterijal (SKLAID,GODINA,DOK,NALOG,NOMENID,IZNETA,DATUM) VALUES (?,?,1,78,?,6,?)", sklaid, g, bukva, dan);
	}

	@AfterAll
	static void cisti() {
		cistiMoje();
		RobnoIzvjestajiDodatnoTest.cisti();
	}

	static void cistiMoje() {
		for (String s : new String[] {
				"DELETE FROM pakovanje_kontrola WHERE PROMETID IN (SELECT ID FROM promet WHERE VRPROM='IZ' AND DOK=74"
						+ " AND SKLAID IN (SELECT ID FROM skla WHERE SIFRA=1))",
				"DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE VRPROM='IZ' AND DOK=74 AND SKLAID IN (SELECT ID FROM skla WHERE SIFRA=1))",
				"DELETE FROM promet WHERE VRPROM='IZ' AND DOK=74 AND SKLAID IN (SELECT ID FROM skla WHERE SIFRA=1)",
				"DELETE FROM turas WHERE TURAID IN (SELECT T.ID FROM tura T JOIN ruta R ON T.RUTAID=R.ID WHERE R.NAZIV='H8 ruta')",
				"DELETE FROM tura WHERE RUTAID IN (SELECT ID FROM ruta WHERE NAZIV='H8 ruta')",
				"DELETE FROM linijaruta WHERE RUTAID IN (SELECT ID FROM ruta WHERE NAZIV='H8 ruta')", "DELETE FROM ruta WHERE NAZIV='H8 ruta'",
				"DELETE FROM datum_nedelja WHERE NEDELJA=83 AND DAN=2",
				"DELETE FROM predracs WHERE PREDRACID IN (SELECT ID FROM predrac WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=283))",
				"DELETE FROM predrac WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=283)",
				"DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=284))",
				"DELETE FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=284)",
				"DELETE FROM nomen WHERE SIFRA=2839", "DELETE FROM radnal1 WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=283)",
				"DELETE FROM radnalmaterijal WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=283)",
				"DELETE FROM sastav WHERE PROIZVODID IN (SELECT ID FROM nomen WHERE SIFRA=2831)",
				"DELETE FROM faza WHERE PROIZVODID IN (SELECT ID FROM nomen WHERE SIFRA=2831)", "DELETE FROM nomenv WHERE SIFRA='28390'" })
			DataDoCode.izvrsiKod(s, List.of());
		if (skla1Nova)
			DataDoCode.izvrsiKod("DELETE FROM skla WHERE SIFRA=1 AND NAZIV='Glavno'", List.of());
	}

	/** Command! button! fields (name=value;...)! fields whose names are looked up! text the report shows (after a |). */
	@ParameterizedTest(name = "{0} {1}")
	@CsvSource(delimiter = '!', value = {
			"prenosnice.rezervacije!Narudžebe ukupno!txtSifras=283;txtSifrasPrs=284;txtVrprom=PU!txtSifras,txtSifrasPrs,txtVrprom!2831|H8 trupac|5.0|",
			"prenosnice.rezervacije!Povrat po skladištima!txtSifras=283;txtSifrasPrs=284;txtVrprom=PU!txtSifras,txtSifrasPrs,txtVrprom!2831|H8 trupac|-2.0|",
			"prenosnice.rezervacije!Povrat ukupno!txtSifras=283;txtSifrasPrs=284;txtVrprom=PU!txtSifras,txtSifrasPrs,txtVrprom!2831|H8 trupac|-2.0|",
			"servis.povezivanje_artikala!Slični artikli!txtSifras=283;txtNaziv=slicni!!2839|Sapun slicni H8|kom|28390|",
			"servis.povezivanje_artikala!Slični artikli!txtSifras=283;radioSifra=klik!!2839|Sapun slicni H8|kom|28390|",
			"promet.kontrola.pakovanje!Pregled kontrole!txtDok=74!txtSifras,txtVrprom!H8 trupac|3872831001|",
			"promet.kontrola.pakovanje!Pregled neispravnih!txtDok=74!txtSifras,txtVrprom!H8 trupac|3872831001|",
			"promet.kontrola.pakovanje!ŠTAMPA!txtDok=74!txtSifras,txtVrprom!2831|H8 kupac|",
			"izv.otpremnice.zbirni_računi!Komitenti za fakturisanje!txtSifras=283;txtSifrasNatpis=H8 apoteka;txtVrProm=GR;txtVrPromNatpis=GR!!2831|H8 kupac|N|N|",
			"izv.otpremnice.zbirni_računi!Račun (Knjiženje+prikaz)!txtSifras=284;txtSifrasNatpis=H8 centralno;txtSifrasVrsta=V;txtVrProm=IZ;txtVrPromNatpis=IZ;txtSifrak=2831;txtSifrakNatpis=H8 kupac!!2831|H8 kupac|2831|H8 trupac|",
			"izv.otpremnice.zbirni_računi!Račun (Prikaz)!txtSifras=284;txtSifrasNatpis=H8 centralno;txtSifrasVrsta=V;txtVrProm=IZ;txtVrPromNatpis=IZ;txtSifrak=2831;txtSifrakNatpis=H8 kupac!!2831|H8 kupac|2831|H8 trupac|",
			"izv.otpremnice.zbirni_računi!Fakturisani komitenti!txtSifras=283;txtSifrasNatpis=H8 apoteka;txtVrProm=GR;txtVrPromNatpis=GR!!41|",
			"proizvodnja.izdavanje_materijala!Izveštaj!txtSifras=283;txtSifrasNatpis=H8 apoteka;txtNalog=78;txtDok=1!!2832|H8 bukva|m3|",
			"proizvodnja.izdavanje_materijala!Štampač!txtSifras=283;txtSifrasNatpis=H8 apoteka;txtNalog=78;txtDok=1!!2832|H8 bukva|m3|",
			"razvoz.ture!Lista prometa!txtSifras=283;txtDatum=07.04.!txtSifras!31|2831 - 0|H8 kupac|",
			"razvoz.ture!Lista istovara!txtSifras=283;txtDatum=07.04.!txtSifras!31|2831 - 0|H8 kupac|",
			"knjizenje.rezervacija!Štampa predračuna!txtSifras=283!txtSifras!61|2831|",
			"promet.aut_zbirniracuni!Komitenti za fakturisanje!txtVrprom=GR;txtKomitent=2831;txtDatumZbirnog=07.04.;txtvalutaZbirnog=07.05.!txtVrprom,txtKomitent!283|GR|7|",
	})
	void stampa(String aKomanda, String aDugme, String aPolja, String aNazivi, String aTekst) throws Exception {
		// the collective invoices of delivery notes by customer open under the pumps' option (321 = 1),
		// the proforma of a reservation prints under one company's additions (225 = 159)
		boolean pumpe = aKomanda.startsWith("izv.otpremnice"), predracun = aKomanda.equals("knjizenje.rezervacija");
		if (pumpe)
			opcija(com.pellevex.basetools.db.Opcija.PUMPA_BOSS, 1);
		if (predracun)
			RobnoDodatnoTestBase.dodatak(159);
		try {
			stampaj(aKomanda, aDugme, aPolja, aNazivi, aTekst);
		} finally {
			if (pumpe)
				opcija(com.pellevex.basetools.db.Opcija.PUMPA_BOSS, 0);
			if (predracun)
				RobnoDodatnoTestBase.dodatak(0);
		}
	}

	static void stampaj(String aKomanda, String aDugme, String aPolja, String aNazivi, String aTekst) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		for (String par : aPolja.split(";"))
			if (par.endsWith("=klik"))
				naEdt(() -> {
					((javax.swing.AbstractButton) clan(f, par.split("=")[0])).doClick();
					return null;
				});
			else
				polja(f, par.split("=")[0], par.split("=")[1].endsWith(".") ? par.split("=")[1] + RobnoIzvjestajiDodatnoTest.g : par.split("=")[1]);
		if (aKomanda.startsWith("prenosnice") || aKomanda.startsWith("izv.otpremnice") || aKomanda.equals("promet.aut_zbirniracuni"))
			polja(f, "txtDatumOd", RobnoIzvjestajiDodatnoTest.datum, "txtDatumDo", RobnoIzvjestajiDodatnoTest.datum);
		if (aKomanda.startsWith("proizvodnja"))
			polja(f, "txtDatum", RobnoIzvjestajiDodatnoTest.datum);
		if (aNazivi != null)
			naziv(f, aNazivi.split(","));
		if (aKomanda.equals("razvoz.ture")) {
			// the day's documents listed as the date is left; the stops of the tour made of them
			if (aDugme.equals("Lista istovara")) {
				assertEquals(List.of(), pritisni(f, "Generiši"));
				naEdt(() -> {
					((com.pellevex.robno.ui.LogistikaTura) f).onItemSelect(0, "RBR", "tblSpisak1", false);
					return null;
				});
			} else
				provjeri(f, "txtRadiFokusa");
		}
		if (aKomanda.equals("knjizenje.rezervacija")) {
			// the reservations listed, the first chosen: its items below
			assertEquals(List.of(), pritisni(f, "Prikaz neproknjiženih dokumenata"));
			assertEquals(List.of(), radi(() -> ((com.pellevex.robno.ui.PrometKnjizenjeRezervacija) f).onItemSelect(0, 0, false)));
		}
		if (aDugme.startsWith("Račun")) {
			// the customer's delivery notes listed and the next invoice number offered; the invoice's date
			assertEquals(List.of(), provjeri(f, "txtSifraPoslovna", "txtBrojDokumenta"));
			polja(f, "txtDpo", RobnoIzvjestajiDodatnoTest.datum, "txtBrojDana", "15");
			// the view shows the invoice the posting (the row before) gave the note
			if (aDugme.equals("Račun (Prikaz)"))
				polja(f, "txtBrojDokumenta", "" + broj("SELECT ZBIRNI FROM promet WHERE DOK=35 AND SKLAID=(SELECT ID FROM skla WHERE SIFRA=284)"));
		}
		if (aKomanda.equals("promet.kontrola.pakovanje"))
			provjeri(f, "txtVrprom", "txtDok", "txtDatum");
		// the button, not the check box of the same label
		JButton b = dugme(f, aDugme, new JButton[1]);
		// the choice the unloading list asks (ascending order) taken as offered
		java.util.concurrent.atomic.AtomicBoolean gotovo = new java.util.concurrent.atomic.AtomicBoolean();
		var izbor = java.util.concurrent.CompletableFuture.runAsync(() -> {
			while (!gotovo.get()) {
				for (java.awt.Window w : java.awt.Window.getWindows())
					if (w instanceof com.pellevex.basetools.ui.IzborDialog && w.isShowing())
						javax.swing.SwingUtilities.invokeLater(dugme((java.awt.Container) w, "OK", new JButton[1])::doClick);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		try {
			assertEquals(List.of(), radi(b::doClick));
		} finally {
			gotovo.set(true);
			izbor.join();
		}
		if (aDugme.startsWith("Račun")) {
			// the invoice's screen (bank accounts, notes) prints it on Nastavi
			var a = robno();
			JInternalFrame racun = naEdt(() -> a.getDesktop().getSelectedFrame());
			assertEquals(List.of(), radi(() -> ((com.pellevex.basetools.ui.UnosFrame) racun).printPressed(null, "Nastavi", "")));
		}
		String s = aKomanda.startsWith("proizvodnja") ? pregledi() : pregled();
		assertTrue(s.contains("|" + aTekst), s);
		zatvori(f);
	}

	/**
	 * The text of every report shown (the issue slip of materials also prints the screen's own, empty,
	 * list after it), the viewers closed.
	 */
	static String pregledi() throws Exception {
		for (long kraj = System.currentTimeMillis() + CEKANJE_MS; viewers().isEmpty() && System.currentTimeMillis() < kraj;)
			Thread.sleep(200);
		Thread.sleep(1000);
		StringBuilder sb = new StringBuilder();
		for (java.awt.Window w : viewers()) {
			Object k = clan(clan(w, "viewer"), "viewerContext");
			var print = (net.sf.jasperreports.engine.JasperPrint) k.getClass().getMethod("getJasperPrint").invoke(k);
			for (var strana : print.getPages())
				for (var e : strana.getElements())
					if (e instanceof net.sf.jasperreports.engine.JRPrintText)
						sb.append(((net.sf.jasperreports.engine.JRPrintText) e).getFullText()).append('|');
		}
		zatvoriPreglede();
		return sb.toString();
	}

	static List<java.awt.Window> viewers() {
		List<java.awt.Window> l = new java.util.ArrayList<>();
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (w instanceof net.sf.jasperreports.view.JasperViewer && w.isShowing())
				l.add(w);
		return l;
	}

	/** The button labelled aDugme inside c. */
	static JButton dugme(java.awt.Container c, String aDugme, JButton[] aNadjeno) {
		for (java.awt.Component d : c.getComponents()) {
			if (d instanceof JButton && aDugme.equals(((JButton) d).getText()))
				aNadjeno[0] = (JButton) d;
			else if (d instanceof java.awt.Container)
				dugme((java.awt.Container) d, aDugme, aNadjeno);
		}
		return aNadjeno[0];
	}
}
