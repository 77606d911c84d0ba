package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.robno.db.Procedure;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Robno's further reports (Izvještaji): each screen opened by its command, given warehouse 994, the
 * year, customer/supplier 9941 and kind Z8 over the documents of {@link RobnoPrometIzvjestajiTest}
 * (receipt Z9 of 10 x A1 and 5 x A2, sale Z8 of 4 x A1 for 50, IZ sale of 2 x A1) and a loyalty
 * card customer 9941 with the Z8 sale on his card; each of its print buttons run to the viewer.
 */
class RobnoIzvjestajiDrugiDioTest extends RobnoTestBase {

	static final int KUPAC = 9941;

	@BeforeAll
	static void podaci() throws Exception {
		RobnoPrometIzvjestajiTest.podaci();
		ocisti();
		int skla = RobnoIzvjestajiTest.sklaid, g = RobnoIzvjestajiTest.g;
		sql("INSERT INTO kupac (SIFRAP,SIFRA,NAZIV,BARKOD) VALUES (?,?,'Kupac kartica','99410')", Procedure.sifra_preduzeca, KUPAC);
		sql("INSERT INTO kupacpromet (SKLAID,VRPROM,DOK,PRSID,KUPACID,PROMETID,DPO,SALDO,SALDO_UK,MOGUCISALDO,BONUS) "
				+ "SELECT SKLAID,VRPROM,DOK,0,(SELECT ID FROM kupac WHERE SIFRA=?),ID,DPO,50,50,50,5 FROM promet WHERE SKLAID=? AND VRPROM='Z8' AND DOK=2",
				KUPAC, skla);
		sql("INSERT INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('IZ','Izlaz IZ','Izlaz','I',1)");
		int komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT);
		// an order of 3 x A1 from the supplier (as the order from stock writes it); the credit limit
		// the IZ sale went over, let through on PC-test
		sql("INSERT INTO narudba (SKLAID,GODINA,DOK,NOMENID,KOMTID,DATUM,NARUDZBA,CENA) VALUES (?,?,7,?,?,?,3,10)", skla, g,
				RobnoIzvjestajiTest.n1, komtid, java.sql.Date.valueOf(g + "-03-07"));
		sql("INSERT INTO limit_dok (SKLAID,VRPROM,KOMTID,DOK,SIFKOR,RACUNAR) VALUES (?,'IZ',?,3,1,'PC-test')", skla, komtid);
		// a pro-forma Z8 5 of 2 x A2 for 24, not posted
		sql("INSERT INTO predrac (SKLAID,GODINA,VRPROM,DOK,KOMTID,DPO) VALUES (?,?,'Z8',5,?,?)", skla, g, komtid, java.sql.Date.valueOf(g + "-03-08"));
		sql("INSERT INTO predracs (PREDRACID,RBR,NOMENID,KOL,IZNMALD) VALUES (LAST_INSERT_ID(),1,?,2,24)", RobnoIzvjestajiTest.n2);
		// an order logged from the tablet; a complaint to the supplier of 1 x A1; a repair order of
		// the customer's car
		sql("INSERT INTO log_narudzba (NARUDZBA,KUPAC,KOMITENT,KORISNIK,VRIJEME,KOMENTAR,INDIKATOR_BRISANJE) VALUES (99411,?,?,1,?,'Tablet','N')",
				KUPAC, RobnoIzvjestajiTest.KOMT, java.sql.Timestamp.valueOf(g + "-03-05 10:00:00"));
		sql("INSERT INTO reklamacija_dobavljac (DOK,KOMTID,NOMENID,DATUM_REKLAMACIJE,KOL,LOT,OPIS) VALUES (4,?,?,?,1,'L1','Ostecenje')", komtid,
				RobnoIzvjestajiTest.n1, java.sql.Date.valueOf(g + "-03-06"));
		// the card customer's discount of 5% on 100 reached on 1 March, his reckoning of action 1;
		// the pro-forma unloaded at ramp 1
		int kup = broj("SELECT ID FROM kupac WHERE SIFRA=?", KUPAC);
		sql("INSERT INTO rabat_iznos (DATUM,IZNOS,KUPACID,RABAT,SKLAID) VALUES (?,100,?,5,?)", java.sql.Date.valueOf(g + "-03-01"), kup, skla);
		sql("INSERT INTO kupacobracun (AKCIJA,KUPACID,SKLAID,IZNOS,PROCENAT,OBRIZNOS,ISPLIZNOS) VALUES (1,?,?,50,10,5,2)", kup, skla);
		sql("INSERT INTO rampe (SIFRA,NAZIV,SKLAID) VALUES (99,'Rampa test',?)", skla);
		sql("INSERT INTO isporuka (SKLAID,PREDRACID,RAMPAID,DATUM_ISTOVARA,ISTOVAR_SAT,ISTOVAR_MIN) SELECT ?,ID,LAST_INSERT_ID(),?,9,30 FROM predrac WHERE SKLAID=? AND DOK=5",
				skla, java.sql.Date.valueOf(g + "-03-08"), skla);
		// action 991 through March; the Z8 sale paid in two instalments; driver 7 loaded a receipt
		// UL 9 at place 99401 (daily allowance 20)
		sql("INSERT INTO akcija (SIFRA,DATUM_OD,DATUM_DO) VALUES (991,?,?)", java.sql.Date.valueOf(g + "-03-01"), java.sql.Date.valueOf(g + "-03-31"));
		sql("INSERT INTO kasakredit (PROMETID,RBR,IZNOS,BROJRATA,RATA,OSTATAK,DATUM) SELECT ID,1,50,2,25,25,DPO FROM promet WHERE SKLAID=? AND VRPROM='Z8' AND DOK=2", skla);
		sql("INSERT INTO kasakredit (PROMETID,RBR,IZNOS,BROJRATA,RATA,OSTATAK,DATUM) SELECT ID,2,50,2,25,0,DPO+INTERVAL 1 MONTH FROM promet WHERE SKLAID=? AND VRPROM='Z8' AND DOK=2", skla);
		sql("INSERT INTO vozaci_utovar (SIFRA,NAZIV) VALUES (7,'Vozac test')");
		sql("INSERT INTO mesto (SIFRA,NAZIV,DNEVNICA) VALUES (99401,'Mjesto test',20)");
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,DPOR,VALUTA,KOMTID,VOZAC_UTOVAR,MJESTO_UTOVAR) VALUES (?,?,'UL',9,?,?,?,?,7,99401)", skla, g,
				java.sql.Date.valueOf(g + "-03-09"), java.sql.Date.valueOf(g + "-03-09"), java.sql.Date.valueOf(g + "-03-09"), komtid);
		// A1 is of group 99; the customer brings back 1 x A1 (receipt from customer UK 6)
		sql("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV) VALUES (?,99,'Grupa test')", Procedure.sifra_preduzeca);
		sql("UPDATE nomen SET GRUPAID=LAST_INSERT_ID() WHERE ID=?", RobnoIzvjestajiTest.n1);
		RobnoIzvjestajiTest.dokument("UK", 6, "-03-11", komtid, new double[][] { { RobnoIzvjestajiTest.n1, 1, 10, 12.5 } },
				broj("SELECT ID FROM porez WHERE SIFRA='99T'"));
		// the customer ordered 5 x A1 by order 3 (the IZ sale delivered 2); he complained of 1 x A1
		sql("INSERT INTO porudzbenica (GODINA,MAGACINID,DOK,DATUM,KUPACID) VALUES (?,?,3,?,?)", g, skla, java.sql.Timestamp.valueOf(g + "-03-10 08:00:00"), komtid);
		sql("INSERT INTO porudzbenicastavka (PORUDZBENICAID,ARTIKALID,RB,KOLICINA,CENA) VALUES (LAST_INSERT_ID(),?,1,5,12.5)", RobnoIzvjestajiTest.n1);
		sql("INSERT INTO reklamacija (SIFRA,KOMTID,NOMENID,DATUM_ISPORUKE,KOL,LOT,OPIS) VALUES (5,?,?,?,1,'L2','Ostecena ambalaza')", komtid, RobnoIzvjestajiTest.n1,
				java.sql.Date.valueOf(g + "-03-05"));
		// an open purchase order PO 8 of 4 x A1 due on 20 March, entered by the logged-in user
		sql("INSERT INTO predrac (SKLAID,GODINA,VRPROM,DOK,KOMTID,DPO,STATUS) VALUES (?,?,'PO',8,?,?,0)", skla, g, komtid, java.sql.Date.valueOf(g + "-03-12"));
		sql("INSERT INTO predracs (PREDRACID,RBR,NOMENID,KOL,DATUM_ISPORUKE,SIFKOR) VALUES (LAST_INSERT_ID(),1,?,4,?,?)", RobnoIzvjestajiTest.n1,
				java.sql.Date.valueOf(g + "-03-20"), Procedure.sifra_korisnika);
		// the IZ sale was made from the purchase order PO 8
		sql("UPDATE promet SET SIFRAP=(SELECT ID FROM predrac WHERE SKLAID=? AND VRPROM='PO' AND DOK=8) WHERE SKLAID=? AND VRPROM='IZ' AND DOK=3", skla, skla);
		// A1 of the receipt is of lot L1, good until April
		sql("UPDATE promets SET SERIJA='L1',ROK_TRAJANJA=? WHERE NOMENID=? AND PROMETID=(SELECT ID FROM promet WHERE SKLAID=? AND VRPROM=? AND DOK=1)",
				java.sql.Date.valueOf(g + "-04-01"), RobnoIzvjestajiTest.n1, skla, RobnoIzvjestajiTest.ULAZ);
		sql("INSERT INTO rnalog (BROJ,DATUM,KOMTID,RBR,POZICIJA,POPRAVKA,VJ) VALUES (1,?,?,1,'P1','Kocnice',2)", java.sql.Date.valueOf(g + "-03-06"), komtid);
	}

	@AfterAll
	static void brisi() {
		ocisti();
		RobnoPrometIzvjestajiTest.brisi();
	}

	static void ocisti() {
		sql("DELETE FROM kupacpromet WHERE KUPACID IN (SELECT ID FROM kupac WHERE SIFRA=?)", KUPAC);
		sql("DELETE FROM kupac WHERE SIFRA=?", KUPAC);
		sql("DELETE FROM vrsta WHERE VRSTA='IZ'");
		sql("DELETE FROM narudba WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=?)", RobnoIzvjestajiTest.SKLA);
		sql("DELETE FROM log_narudzba WHERE NARUDZBA=99411");
		sql("DELETE FROM akcija WHERE SIFRA=991");
		sql("DELETE FROM porudzbenicastavka WHERE PORUDZBENICAID IN (SELECT ID FROM porudzbenica WHERE MAGACINID IN (SELECT ID FROM skla WHERE SIFRA=?))", RobnoIzvjestajiTest.SKLA);
		sql("DELETE FROM porudzbenica WHERE MAGACINID IN (SELECT ID FROM skla WHERE SIFRA=?)", RobnoIzvjestajiTest.SKLA);
		sql("DELETE FROM reklamacija WHERE KOMTID IN (SELECT ID FROM komt WHERE SIFRA=?)", RobnoIzvjestajiTest.KOMT);
		sql("DELETE FROM grupa WHERE SIFRA=99 AND NAZIV='Grupa test'");
		sql("DELETE FROM kasakredit WHERE PROMETID IN (SELECT P.ID FROM promet P JOIN skla S ON P.SKLAID=S.ID WHERE S.SIFRA=?)", RobnoIzvjestajiTest.SKLA);
		sql("DELETE FROM vozaci_utovar WHERE SIFRA=7");
		sql("DELETE FROM mesto WHERE SIFRA=99401");
		sql("DELETE FROM rabat_iznos WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=?)", RobnoIzvjestajiTest.SKLA);
		sql("DELETE FROM kupacobracun WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=?)", RobnoIzvjestajiTest.SKLA);
		sql("DELETE FROM isporuka WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=?)", RobnoIzvjestajiTest.SKLA);
		sql("DELETE FROM rampe WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=?)", RobnoIzvjestajiTest.SKLA);
		sql("DELETE FROM reklamacija_dobavljac WHERE KOMTID IN (SELECT ID FROM komt WHERE SIFRA=?)", RobnoIzvjestajiTest.KOMT);
		sql("DELETE FROM rnalog WHERE KOMTID IN (SELECT ID FROM komt WHERE SIFRA=?)", RobnoIzvjestajiTest.KOMT);
		sql("DELETE FROM predracs WHERE PREDRACID IN (SELECT P.ID FROM predrac P JOIN skla S ON P.SKLAID=S.ID WHERE S.SIFRA=?)", RobnoIzvjestajiTest.SKLA);
		sql("DELETE FROM predrac WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=?)", RobnoIzvjestajiTest.SKLA);
		sql("DELETE FROM limit_dok WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=?)", RobnoIzvjestajiTest.SKLA);
	}

	/**
	 * command; its print buttons (|); rows each hands to the print dialog; the first button's first
	 * row column=value pairs; a text every printed report shows; fields given beyond the common ones.
	 */
	@ParameterizedTest(name = "{0}")
	@CsvSource(delimiter = ';', value = {
			"izv.tot_dok_iznos; Total po dokumentima sa iznosima|Total po skladištima sa iznosima|Total po komitentima sa iznosima; 1; DOK=2,SIFRAK=9941,IZND=40,IZNMALD=50; Kupac test;",
			"izv.skladiste; Totali po vrsti promjene|Totali po dokumentima|Totali po kontima|Dokumenti sa artiklima|Popisna Lista; 1; DOK=2,VRPROM=Z8,SIFRAS=994; Kupac test;",
			"izv.total_skla; Totali po vrsti promene i skladištu|Totali po vrsti promene i artiklima|Totali po dokumentima|Totali po kontima|Totali po kontima i skladištima|Dokumenti sa artiklima|Totali po artiklima; 1; SKLA=994,VRSTA=Z8,VRED_IZ=50,KOL=4; Skladiste test; txtSifrasDo=994",
			"izv.promet_vozila; Totali po vozilu i artiklu|Totali po vozilu i dokumentu|Analitika po vozilu; 1; SIFRAN=9941,KOL=-4,IZNMALD=-50; Artikal 9941;",
			"izvjestaj.kupac.saldo.posjete_izv; Saldo kupaca; 1; SIFRA=9941,POSJETA=1,SALDO=50; Kupac kartica;",
			"izvjestaj.kupac.saldo.posjete_izv; Saldo kupaca; 1; SIFRA=9941,POSJETA=1,SALDO=50; Kupac kartica; radioNaziv=klik txtNaziv=Kupac txtDatumDo=",
			"izvjestaj.kupac.saldo.kupac_rabat_izv; Izvještaj ostvarenog rabata i salda; 1; SIFRA=9941,UKUPNO=50,SALDO=50; Kupac kartica;",
			"izvjestaj.kupac.po.dokumentu.kupac_dok; Izvještaj kupaca po dokumentima; 1; SIFRA=9941,DOK=2,UKUPNO=50,SALDO=50; Kupac kartica;",
			"izvjestaj.kupac.po.dokumentu.kupac_dok1; Izvještaj kupaca po dokumentima; 1; SKLA=994,DOK=2,UKUPNO=50,BONUS=5; Kupac kartica;",
			"izvjestaj.kupac.po.dokumentu.kupac_dok2; Bonusi po skladištima; 1; SIFRAS=994,BONUS=5; Skladiste test;",
			"izvjestaj.promet.po.kupcima.i.artiklima.kupac_promet; Promet po kupcima i artiklima|Promet po artiklima i kupcima|Totali po kupcima i artiklima|Totali po artiklima i kupcima|Totali po kupcima i dokumentima; 1; SIFRAK=9941,KOL_IZ=4,VRED_IZ=50; Kupac kartica;",
			"izv.nomen_grupa_piramida; Izveštaj grupa cenovnik|Izveštaj cenovnik nomen; 1; SIFRA=9941,NABCENA=10,PRODCENA=12.5; Artikal 9941; txtKupac= txtDobavljac=",
			"izv.artikli_rabat; Cenovnik sa rabatom; 2; SIFRA=9942,PRODCENA=12; Kupac test;",
			"izv.artikli_rabat; Cenovnik sa rabatom; 1; SIFRA=9941; Kupac test; txtGrupa=99",
			"izv.analiza_prometa; Pregled sa Maržom|Iznos-Rabat|Iznos-Rabat+PDV|RUC|Nabavni Iznos|Kol * Težina|Frekvencija|Superanaliza|(Prodajni Iznos)|(Iznos-Rabat)|(Iznos-Rabat+PDV)|(RUC)|(Količine)|(Nabavni iznos); 1; SIFRA=9941,KOL=4,VRED=50; Artikal 9941;",
			"izv.analiza_prometa_piramida; Prodajni Iznos|Pregled sa Maržom|Iznos-Rabat|Iznos-Rabat+PDV|RUC|Nabavni Iznos|Kol * Težina|Frekvencija|Superanaliza|(Prodajni Iznos)|(Iznos-Rabat)|(Iznos-Rabat+PDV)|(RUC)|(Količine)|(Nabavni iznos); 1; SIFRA=9941,KOL=4,VRED=50; Artikal 9941; txtKupac= txtDobavljac=",
			"izv.analiza_prometa_brend; Prodajni Iznos|Iznos-Rabat|Iznos-Rabat+PDV|RUC|Nabavni i Iznos-Rabat|(Prodajni Iznos)|(Iznos-Rabat)|(Iznos-Rabat+PDV)|(RUC)|(Nab. i Iznos-Rabat)|(Količine)|(Nab. iznos+zav.troš.)|(Nabavni iznos); 1; SIFRA=9941,KOL=4,VRED=50; Artikal 9941;",
			"izv.analiza_prometa; Prodajni Iznos; 2; SIFRA=9941; Artikal 9941; txtVrprom= txtVrednostOd=1 txtVrednostDo=1000",
			"izv.analiza_prometa_brend; Prodajni Iznos|(Prodajni Iznos); 2; SIFRA=9941; Artikal 9941; txtVrprom=",
			"izv.analiza_prometa_brend; (Prodajni Iznos); 1; SIFRA=9941; Artikal 9941; txtVrednostOd=1 txtVrednostDo=1000",
			"izv.promet_dobavljač; Promet po grupama|Totali sa kol UL i kol IZ; 1; Artikal=9941,Kol_IZ=4,Iznos_IZ=50; Artikal 9941;",
			"izv.promet_sva_skladista; Totali sa ulazima i izlazima; 1; SIFRA=9941,KOL_IZ=4,VRED_IZ=50,SALDO_KOL=-4; Artikal 9941;",
			"izv.promet.nafta; Porijeklo naftnih derivata|Promet naftnih derivata|Obrazac nivelacije; 2|2|1; NAZ_ARTIKL=Artikal 9941,KOL=4,IZND=40; Kupac test;",
			"izv.totali_art_entitetu; Totali po artiklima i entitetima; 1; SIFRA=9941,KOL=4,VRED_IZ=50; Artikal 9941;",
			"izv.kontrola.pakovanje_izv; Nekontrolisani dokumenti|Kontrolisani dokumenti|Neispravni kontrolisani dokumenti|Zaduženja gajbica po komt.; 1|0|0|0; DOK=2; Nekontrolisani; txtVrprom=Z8",
			"izv.uradjenih_narudzbi; Izveštaj narudžbi; 1; DOK=7,SIFRA_ARTIKLA=9941,NARUDZBA=3,CENA=10; Kupac test;",
			"izv.lager_sva_skladista; Stanje lagera; 2; SIFRA=9941,MIN_ZAL=8,VEL_CENA=12.5; Artikal 9942; txtSifraPr=",
			"izv.prodaja_period; Prikaz; 1; SIFRA=9941,KOL_GODINA=2,KOL_PERIOD=2; Artikal 9941; txtSifrak= txtBarOd=9941 txtBarDo=9941",
			"izv.narudzbe; Prikaz; 1; NARUDZBA=99411,KUPAC=9941,KOMITENT=9941,KOMENTAR=Tablet; Kupac kartica;",
			"izv.reklamacija_dobavljac_piramida; Reklamacije; 1; DOK=4,SIFRA_P=9941,LOT=L1,KOL=1; Ostecenje;",
			"izv.rnalog; Pregled Radnih Naloga; 1; POPRAVKA=Kocnice,POZICIJA=P1; Kupac test;",
			"izvjestaj.kupac.izv_obracun; Izvještaj obračuna bonusa kupaca; 1; BARKOD=99410,UK_IZNOS=50,OBR_IZNOS=5,SALDO=3; Kupac kartica;",
			"izv.istovara; Izveštaj istovara; 1; DOK=5,SIFRA_RAMPE=99,VREME=9:30; Rampa test;",
			"izvjestaj.kupac.po.dokumentu.kupac_dok_iznos; Izvještaj kupaca po dokumentima i rabatu; 2; SIFRA=9941,IZNOS=50,SALDO=50; Kupac kartica;",
			"izv.dnevnica; Izveštaj dnevnica|Pregled utovara; 1; SIFRAV=7,SIFRAM=99401,BROJ_POSJETA=1,TOTAL_DNEVNICA=20; Vozac test;",
			"izvjestaj.kupac.izv_obracun_bonusa; Obračun bonusa kupaca; 1; SIFRA=9941,AKCIJA=991,UKUPNO=50; Kupac kartica; txtAkcija=991",
			"izvjestaj.kupac.izv_obracun_bonusa; Obračun bonusa kupaca; 1; SIFRA=9941,AKCIJA=991,UKUPNO=50; Kupac kartica; txtAkcija=991 radioNaziv=klik txtNaziv=Kupac txtDatumDo=",
			"izv_krediti; Krediti po skladištu, komitentu i kupcu|Total po skladištu, komitentu i kupcu; 2|1; SIFRAK=9941,IZNOS=50,RATA=25; Kupac kartica;",
			"izv.promet_neisporucena_roba; Pregled|Total po artiklima; 1; SIFRAN=9941,KOLICINA=5,KOL=2,RAZLIKA=3,VREDNOST=37.5; Artikal 9941;",
			"izv.reklamacija_piramida; Reklamacije; 1; SIFRA_P=9941,LOT=L2,KOL=1; Ostecena ambalaza;",
			"izvjestaj.porudzenica; Porudzbenice; 1; DOK=8,ARTIKAL=9941,KOL=4; Kupac test;",
			"pregled.rokova; Pregled po rokovima; 2; SIFRA=9941,SALDO_KOL=10,SERIJA=L1; Artikal 9942; txtBrojDana=30",
			"izv.scan_pal_izv; Promet po komitent. i artikl.; 1; SIFRAN=9941,DOKPRED=8,KOL_B=2.0,KOL_BPRED=4.0; Kupac test;",
			"izv.artikli_izmjena_izv; Prikaz neupisanih artikala|Prikaz upisanih artikala|Prikaz nepostojećih artikala(Nova->Stara)|Prikaz nepostojećih artikala(Stara->Nova); 2|0|0|2; SIFRA=9941,NAZIV=Artikal 9941; Artikal 9942;",
			"izv.artikli_izmjena_dod; Prikaz neupisanih artikala|Prikaz upisanih artikala|Prikaz nepostojećih artikala(Nova->Stara)|Prikaz nepostojećih artikala(Stara->Nova); 2|0|0|2; SIFRA=9941,NAZIV=Artikal 9941; Artikal 9942;" })
	void izvjestaj(String aKomanda, String aDugmad, String aRedova, String aVrijednosti, String aTekst, String aPolja) throws Exception {
		String[] dugmad = aDugmad.split("\\|"), redova = aRedova.split("\\|");
		for (int i = 0; i < dugmad.length; i++) {
			String d = dugmad[i];
			boolean prvo = i == 0;
			JInternalFrame f = otvori(robno(), aKomanda);
			popuni(f, aPolja);
			predato = null;
			assertEquals(List.of(), pritisni(f, d), d);
			String prikaz = pregled();
			zatvori(f);
			CursorTableModel t = predato;
			// a screen that hands the print dialog no rows: the report shows the values
			if (t == null)
				for (String par : aVrijednosti.split(","))
					assertTrue(prikaz.contains("|" + par.split("=")[1] + "|"), d + " " + par + ": " + prikaz);
			else
				assertEquals(Integer.parseInt(redova[Math.min(i, redova.length - 1)]), t.getRowCount(), d);
			if (prvo && t != null && aVrijednosti != null)
				prviRed(t, aVrijednosti);
			if (prvo)
				assertTrue(prikaz.contains(aTekst), prikaz);
		}
	}

	/** Totals by warehouse for business unit 99 with kind Z8, then for side I with VAT book 7: the Z8 sale of both. */
	@Test
	void skladistePoJediniciIKnjizi() throws Exception {
		int skla = RobnoIzvjestajiTest.sklaid;
		sql("INSERT INTO poslovna (KOMTID,SIFRA,NAZIV) VALUES (?,99,'Jedinica test')", broj("SELECT ID FROM komt WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT));
		sql("UPDATE promet SET POSLOVNAID=LAST_INSERT_ID(),KUF=7 WHERE SKLAID=? AND VRPROM='Z8' AND DOK=2", skla);
		try {
			izvjestaj("izv.skladiste", "Totali po vrsti promjene", "1", "DOK=2,VRPROM=Z8,SIFRAS=994", "Kupac test", "txtSifrapj=99");
			izvjestaj("izv.skladiste", "Totali po vrsti promjene", "1", "DOK=2,VRPROM=Z8,SIFRAS=994", "Kupac test", "txtStrana=I txtKuf=7");
		} finally {
			sql("UPDATE promet SET POSLOVNAID=0,KUF=0 WHERE SKLAID=? AND VRPROM='Z8' AND DOK=2", skla);
			sql("DELETE FROM poslovna WHERE SIFRA=99 AND NAZIV='Jedinica test'");
		}
	}

	/**
	 * command; its buttons that fill the screen's grid (|); rows; the first row's column=value pairs;
	 * fields given beyond the common ones.
	 */
	@ParameterizedTest(name = "{0}")
	@CsvSource(delimiter = ';', value = {
			"izv.prodaja_marza; Prodaja - artikli|Prodaja - grupe|Prodaja - mjesto kupca; 1; KOLICINA=2,PROD_IZN=25,MARZA=5; txtVrprom=IZ",
			"izv.predračuni_knjiženo; Salda predračuna; 1; DOKUMENT=5,IZNOS=24; ",
			"izv.narudzbe; Prikaz; 1; NARUDZBA=99411; txtDatumOd=",
			"izvjestaj.kupac.evidencija; Evidencija prodaje po kupcima i artiklima; 1; SIFRAN=9941,KOL_IZ=2,DOK=3; txtGrupa=99",
			"izvjestaj.kontrola_uk; Kontrola ulaza od kupca|Kontrola po stavkama; 1; DOK=6,KOL=1; txtSifrak=",
			"izv.odobrenih_limita; Odobreni limit; 1; DOK=3; txtVrprom=IZ enter=txtPomoc" })
	void mreza(String aKomanda, String aDugmad, String aRedova, String aVrijednosti, String aPolja) throws Exception {
		for (String d : aDugmad.split("\\|")) {
			JInternalFrame f = otvori(robno(), aKomanda);
			popuni(f, aPolja);
			assertEquals(List.of(), pritisni(f, d), d);
			CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica");
			zatvori(f);
			StringBuilder red = new StringBuilder();
			for (int c = 0; c < t.getColumnCount() && t.getRowCount() > 0; c++)
				red.append(t.getColumnName(c)).append('=').append(t.getValueAt(0, c)).append(',');
			assertEquals(Integer.parseInt(aRedova), t.getRowCount(), d + " " + red);
			for (String par : aVrijednosti.split(",")) {
				String[] p = par.split("=");
				Object o = t.getValueAt(0, t.findColumn(p[0]));
				assertEquals(Double.parseDouble(p[1]), o == null ? Double.NaN : ((Number) o).doubleValue(), 0.001, d + " " + red);
			}
		}
	}

	/** With several years kept (VISEGODINA) the sales record takes the company's year. */
	@Test
	void evidencijaProdajeViseGodina() throws Exception {
		boolean bilo = com.pellevex.basetools.db.Opcije.viseGodina;
		com.pellevex.basetools.db.Opcije.viseGodina = true;
		try {
			mreza("izvjestaj.kupac.evidencija", "Evidencija prodaje po kupcima i artiklima", "1", "SIFRAN=9941,KOL_IZ=2,DOK=3", "txtGrupa=99");
		} finally {
			com.pellevex.basetools.db.Opcije.viseGodina = bilo;
		}
	}

	/** With several years kept, receipts by supplier and producer list the year's receipt UL 9. */
	@Test
	void ulazPoDobavljacuViseGodina() throws Exception {
		boolean bilo = com.pellevex.basetools.db.Opcije.viseGodina;
		com.pellevex.basetools.db.Opcije.viseGodina = true;
		try {
			mreza("izv.po_dob_i_proiz", "Izvještaj po Kategoriji i proizvođačima", "1", "ULAZ=9", "txtSifraPr=");
		} finally {
			com.pellevex.basetools.db.Opcije.viseGodina = bilo;
		}
	}

	/** With several years kept, the price list with discounts (all articles) takes the prices of the company's year. */
	@Test
	void cjenovnikSaRabatomViseGodina() throws Exception {
		boolean bilo = com.pellevex.basetools.db.Opcije.viseGodina;
		com.pellevex.basetools.db.Opcije.viseGodina = true;
		try {
			izvjestaj("izv.artikli_rabat", "Cenovnik sa rabatom", "2", "SIFRA=9942,PRODCENA=12", "Kupac test", "radioSve=klik txtDatumOd= txtDatumDo=");
		} finally {
			com.pellevex.basetools.db.Opcije.viseGodina = bilo;
		}
	}

	/** A producer typed under the code sort, then the tax-rate sort (which hides it): stock of all producers. */
	@Test
	void lagerVelicinaPoTarifi() throws Exception {
		JInternalFrame f = otvori(robno(), "izv.lager.velicina");
		popuni(f, null);
		naEdt(() -> {
			((AbstractButton) clan(f, "radioPorez")).doClick();
			return null;
		});
		assertEquals(List.of(), pritisni(f, "Stanje lagera"));
		CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica");
		zatvori(f);
		assertEquals(2, t.getRowCount());
	}

	/** A crate handed out with the Z8 sale is scanned back: its row is closed, dated and signed. */
	@Test
	void vracanjeGajbice() throws Exception {
		sql("INSERT INTO gajbice_bar_kod (SKLAID,VRPROM,DOK,KODIZ) VALUES (?,'Z8',2,'99410000001')", RobnoIzvjestajiTest.sklaid);
		try {
			JInternalFrame f = otvori(robno(), "izv.gajbice2");
			polja(f, "txtBarkodGajbica", "99410000001");
			assertEquals(List.of(), pritisni(f, "Upis"));
			zatvori(f);
			CursorTableModel r = redovi("SELECT KODUL,KORISNIKVRACANJA,DATUM_VRACANJA FROM gajbice_bar_kod WHERE KODIZ='99410000001'");
			assertEquals("99410000001", r.getStringAtCol("KODUL"));
			assertEquals(Procedure.sifra_korisnika, r.getIntAtCol("KORISNIKVRACANJA"));
			assertTrue(r.getDateAtCol("DATUM_VRACANJA").after(java.sql.Date.valueOf(RobnoIzvjestajiTest.g + "-01-01")));
		} finally {
			sql("DELETE FROM gajbice_bar_kod WHERE KODIZ='99410000001'");
		}
	}

	/**
	 * A code that names nothing, or a value the screen needs left out: its print button refuses (the
	 * messages shown, | between them).
	 */
	@ParameterizedTest(name = "{0}")
	@CsvSource(delimiter = ';', value = {
			"izv.tot_dok_iznos; Total po dokumentima sa iznosima; txtSifrak=99999; Neispravna šifra komitenta !",
			"izv.promet_vozila; Totali po vozilu; txtSifrak=99999; Unesite ispravnu šifru komitenta!",
			"izvjestaj.promet.po.kupcima.i.artiklima.kupac_promet; Promet po kupcima i artiklima; txtDatumOdIz=; Datum od je neophodno unijeti.",
			"izvjestaj.kupac.po.dokumentu.kupac_dok_iznos; Izvještaj kupaca po dokumentima i rabatu; txtSifraOd=99999; Neispravna šifra kupca od!",
			"izvjestaj.kupac.evidencija; Evidencija prodaje po kupcima i artiklima; txtGrupa=; Unesite šifru grupe!",
			"izv.nomen_grupa_piramida; Izveštaj grupa cenovnik; txtKupac= txtDobavljac= txtSifraProizvodjaca=99999; Unesite ispravnu šifru proizvođača!",
			"izv.lager.narudžba_dobavljači; Nova narudžba; txtDok=; Broj dokumenta je neophodan!",
			"izv.uradjenih_narudzbi; Izveštaj narudžbi; txtSkla=; Unesite šifru skladišta.",
			"izv.piramida_porudzbe_excel; Export u EXCEL; txtBrojPorudzbe=; Unesite broj porudzbe.",
			"izv.promet_neisporucena_roba; Pregled; txtSifrak=99999; Šifra komitenta je neispravna.",
			"izvjestaj.porudzenica; Porudzbenice; txtSifrak=99999; Šifra komitenta je neispravna.",
			"izv.reklamacija_piramida; Reklamacije; txtKomt=99999; Ne postoji komitent pod tom šifrom!",
			"izv.reklamacija_dobavljac_piramida; Reklamacije; txtKomt=99999; Ne postoji komitent pod tom šifrom!",
			"izv.rnalog; Pregled Radnih Naloga; txtSifrak=99999; Neispravna šifra komitenta !",
			"izv.analiza_prometa_piramida; Prodajni Iznos; txtSifrak=99999; Unesite ispravnu šifru komitenta.",
			"izv.analiza_prometa_brend; Prodajni Iznos; txtSifrak=99999; Unesite ispravnu sifru komitenta.",
			"izv.prodaja_marza; Prodaja - grupe; txtVrprom=Z8; Unesite izlazne vrste IZ,GR,PI!",
			"izv.promet_prošla_god; Prikaz prodaje i lagera; txtSifrak=; Šifru artikla je neophodno unijeti.",
			"izv.prodaja_period; Prikaz; txtSifrak=; Šifru artikla je neophodno unijeti.",
			"izvjestaj.kontrola_uk; Kontrola ulaza od kupca; txtSifrak=99999; Neispravna šifra komitenta!",
			"izv.narudzbe; Prikaz; txtKupac=99999; Unesite ispravnu šifru kupca!",
			"izv_krediti; Krediti po skladištu, komitentu i kupcu; txtKupac=99999; Molimo unesite ispravnu šifru kupca!",
			"izv.kontrola.pakovanje_izv; Kontrolisani dokumenti; txtKomt=99999; Unesite ispravnu komitenta !",
			"pregled.rokova; Pregled po rokovima; txtBrojDana=; Unesite broj dana!",
			"izv.scan_pal_izv; Promet po komitent. i artikl.; txtSifrak=99999; Neispravna šifra komitenta !",
			"izv.odobrenih_limita; Odobreni limit; txtVrprom=IZ txtKomt=99999 enter=txtPomoc; Neispravna šifra komitenta.",
			"izv.artikli_izmjena_izv; Prikaz neupisanih artikala; txtSifraS=; Molimo vas, unesite šifru skladišta!",
			"izv.artikli_izmjena_dod; Prikaz neupisanih artikala; txtSifraS=; Molimo vas, unesite šifru skladišta!",
			"izv.zbirni_racuni_ko; Knjiženje; txtVrProm=Z8; Sigurno želite napraviti KO?|Unesite dokument",
			"izv.gajbice2; Upis; txtBarkodGajbica=; Unesite ispravan barkod od 11 karaktera." })
	void odbija(String aKomanda, String aDugme, String aPolja, String aPoruka) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		List<String> poruke = new ArrayList<>(popuni(f, aPolja));
		poruke.addAll(pritisni(f, aDugme));
		zatvori(f);
		assertEquals(List.of(aPoruka.split("\\|")), poruke);
	}

	/** Leaving the document field of the done-orders report is accepted. */
	@Test
	void uradjeneNarudzbeDokument() throws Exception {
		JInternalFrame f = otvori(robno(), "izv.uradjenih_narudzbi");
		popuni(f, "txtDok=7");
		boolean ispravno = naEdt(() -> ((com.pellevex.basetools.ui.UnosFrame) f).unosIspravanDo((Component) clan(f, "txtDok")));
		zatvori(f);
		assertTrue(ispravno);
	}

	/**
	 * command; its export buttons (|); the files they write in the working directory (|); a text the
	 * first file shows; fields given beyond the common ones. Each file is written anew.
	 */
	@ParameterizedTest(name = "{0}")
	@CsvSource(delimiter = ';', value = {
			"izv.excceldragstes; IKUL|PR 1|Ministarstvo|Regres|Regres mjesec|Regres mjesec TOTAL|Regres mjesec TOTAL svi; IKUL.xls|pr1.xls|ministarstvo.xls|regres.xls|regresCSP.xls|regresCSP.xls|regresCSPTotal.xls; 01.03.; txtArtikal=9941",
			"izv.merkatorb2b; Nastavi; merkator_b2b.xls; Dobavljač;",
			"izv.piramida_porudzbe_excel; Export u EXCEL; PorudzbeIzvjestaj.xls; Broj porudžbenice; txtBrojPorudzbe=1",
			"izv.monsol; Nastavi; C:/EXCEL/VolumenPrimjer_1_12_{g}.xls; ARTIKAL; txtMesecOd=1 txtMesecDo=12" })
	void izvoz(String aKomanda, String aDugmad, String aDatoteke, String aTekst, String aPolja) throws Exception {
		String[] dugmad = aDugmad.split("\\|"), datoteke = aDatoteke.replace("{g}", "" + RobnoIzvjestajiTest.g).split("\\|");
		java.nio.file.Files.createDirectories(java.nio.file.Path.of("C:/EXCEL"));
		for (int i = 0; i < dugmad.length; i++) {
			java.io.File d = new java.io.File(datoteke[i]);
			d.delete();
			JInternalFrame f = otvori(robno(), aKomanda);
			popuni(f, aPolja);
			pritisni(f, dugmad[i]);
			zatvori(f);
			assertTrue(d.isFile(), dugmad[i] + ": " + d);
			if (i == 0)
				try (var w = new org.apache.poi.hssf.usermodel.HSSFWorkbook(new java.io.FileInputStream(d))) {
					StringBuilder sb = new StringBuilder();
					for (org.apache.poi.ss.usermodel.Row r : w.getSheetAt(0))
						for (org.apache.poi.ss.usermodel.Cell c : r)
							sb.append(new org.apache.poi.ss.usermodel.DataFormatter().formatCellValue(c)).append('|');
					assertTrue(sb.toString().contains(aTekst), sb.toString());
				}
		}
	}

	/** IKUL: a day with both a receipt (10 x A1) and a sale (1 x A1) leaves 9 in stock. */
	@Test
	void ikulDanUlazaIIzlaza() throws Exception {
		RobnoIzvjestajiTest.dokument(RobnoIzvjestajiTest.IZLAZ, 97, "-03-01", broj("SELECT ID FROM komt WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT),
				new double[][] { { RobnoIzvjestajiTest.n1, 1, 10, 12.5 } }, broj("SELECT ID FROM porez WHERE SIFRA='99T'"));
		try {
			JInternalFrame f = otvori(robno(), "izv.excceldragstes");
			popuni(f, "txtArtikal=9941");
			pritisni(f, "IKUL");
			CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica");
			zatvori(f);
			assertEquals(9.0, ((Number) t.getValueAt(0, 3)).doubleValue(), 0.001);
		} finally {
			sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=? AND DOK=97)", RobnoIzvjestajiTest.sklaid);
			sql("DELETE FROM promet WHERE SKLAID=? AND DOK=97", RobnoIzvjestajiTest.sklaid);
		}
	}

	/**
	 * The price list's third button: each article of warehouse 994 with the days since its last
	 * receipt and last issue, as the documents left them in stock (A1 taken in on 1 March, last
	 * sold on 10 March by the IZ sale; A2 taken in on 1 March, never sold).
	 */
	@Test
	void nomenPoZadnjimPromjenama() throws Exception {
		int g = RobnoIzvjestajiTest.g;
		JInternalFrame f = otvori(robno(), "izv.nomen_grupa_piramida");
		popuni(f, "txtKupac= txtDobavljac= txtSifraProizvodjaca=");
		predato = null;
		assertEquals(List.of(), pritisni(f, "Izveštaj artikala po zadnjim promenama"));
		String prikaz = pregled();
		CursorTableModel t = predato;
		assertEquals(2, t.getRowCount());
		int ul = broj("SELECT DATEDIFF(NOW(),?)", java.sql.Date.valueOf(g + "-03-01")), iz = broj("SELECT DATEDIFF(NOW(),?)", java.sql.Date.valueOf(g + "-03-10"));
		assertEquals(List.of(9941, ul, g + "-03-01", iz, g + "-03-10"), List.of(t.getIntAtCol(0, "SIFRA"), t.getIntAtCol(0, "RAZLIKAUL"),
				"" + t.getDateAtCol(0, "DATUL"), t.getIntAtCol(0, "RAZLIKAIZ"), "" + t.getDateAtCol(0, "DATIZ")));
		assertEquals(List.of(9942, ul, 0), List.of(t.getIntAtCol(1, "SIFRA"), t.getIntAtCol(1, "RAZLIKAUL"), t.getIntAtCol(1, "RAZLIKAIZ")));
		assertTrue(prikaz.contains("Izveštaj artikala po zadnjim promenama|"), prikaz);
		assertTrue(prikaz.contains("|9941||Artikal 9941|" + ul + "|"), prikaz);
		assertTrue(prikaz.contains("|" + iz + "|"), prikaz);
		assertTrue(prikaz.contains("|9942||Artikal 9942|" + ul + "|"), prikaz);
	}

	/**
	 * ScanPal's NEOSTVARENO: the lines of an order that the sale made from it did not deliver. As the
	 * posting of a reservation by payment terms (PromPredracKnjizenjeRezervacijePoValuti, stock
	 * checked) leaves them: reservation RZ 11 of 2 x A1 and 10 x A2 (only 5 in stock) booked the A1
	 * line on sale IZ 12 (its SIFRAP the reservation), moved that line to the order DI 1 and kept the
	 * short A2 line. The order PO 8, delivered by the IZ sale 3, is not listed.
	 */
	@Test
	void scanPalNeostvareno() throws Exception {
		int skla = RobnoIzvjestajiTest.sklaid, g = RobnoIzvjestajiTest.g, komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", RobnoIzvjestajiTest.KOMT);
		int por = broj("SELECT ID FROM porez WHERE SIFRA='99T'");
		java.sql.Date d = java.sql.Date.valueOf(g + "-03-14");
		try {
			sql("INSERT INTO predrac (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,VALUTA,KOMTID) VALUES (?,?,'RZ',11,0,?,?,?)", skla, g, d, d, komtid);
			int rz = broj("SELECT ID FROM predrac WHERE SKLAID=? AND VRPROM='RZ' AND DOK=11", skla);
			sql("INSERT INTO predracs (PREDRACID,RBR,NOMENID,KOL,MALCEN,IZNMALD,IZNOSRAB,POREZID,PDV) VALUES (?,2,?,10,12,120,0,?,20)", rz,
					RobnoIzvjestajiTest.n2, por);
			sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,DPOR,VALUTA,KOMTID,RACUN,SIFRAP) VALUES (?,?,'IZ',12,0,?,?,?,?,'11',?)", skla, g, d,
					d, d, komtid, rz);
			sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,NABCEN,MALCEN,IZND,IZNMALD,IZNOSRAB,POREZID,PDV) VALUES (LAST_INSERT_ID(),1,?,2,10,12.5,20,25,0,?,20)",
					RobnoIzvjestajiTest.n1, por);
			sql("INSERT INTO predrac (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,VALUTA,KOMTID,RACUN,SIFRAP) VALUES (?,?,'DI',1,0,?,?,?,'11',?)", skla, g, d, d,
					komtid, rz);
			sql("INSERT INTO predracs (PREDRACID,RBR,NOMENID,KOL,MALCEN,IZNMALD,POREZID,PDV) VALUES (LAST_INSERT_ID(),1,?,2,12.5,25,?,20)",
					RobnoIzvjestajiTest.n1, por);
			JInternalFrame f = otvori(robno(), "izv.scan_pal_izv");
			popuni(f, null);
			assertEquals(List.of(), pritisni(f, "Promet po artikl. i komit. NEOSTVARENO"));
			String prikaz = pregled();
			assertTrue(prikaz.contains("Promet po artikl. i komit. NEOSTVARENO|"), prikaz);
			// the one undelivered line: A2, 10 ordered for 120, none on the sale IZ 12, line 2 of reservation 11
			assertTrue(prikaz.contains("|994|9942|Artikal 9942|kom|"), prikaz);
			for (String v : new String[] { "|IZ||10.0|12|", "|120.0|", "|11|2|" })
				assertTrue(prikaz.contains(v), v + ": " + prikaz);
			assertTrue(!prikaz.contains("Artikal 9941"), prikaz);
		} finally {
			sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='IZ' AND DOK=12)", skla);
			sql("DELETE FROM promet WHERE SKLAID=? AND VRPROM='IZ' AND DOK=12", skla);
			sql("DELETE FROM predracs WHERE PREDRACID IN (SELECT ID FROM predrac WHERE SKLAID=? AND VRPROM IN ('RZ','DI'))", skla);
			sql("DELETE FROM predrac WHERE SKLAID=? AND VRPROM IN ('RZ','DI')", skla);
		}
	}

	/**
	 * Types the common input into the fields the screen has (warehouse 994, customer and supplier
	 * 9941, kind Z8, the year), then aPolja (field=value;...), and leaves each field as the user
	 * does (names are looked up beside the codes).
	 */
	/** The sales analysis over one day, the day of the IZ sale: both bounds count that sale. */
	@Test
	void prodajaPeriodaJedanDan() throws Exception {
		String dan = "10.03." + RobnoIzvjestajiTest.g;
		JInternalFrame f = otvori(robno(), "izv.prodaja_period");
		popuni(f, "txtSifrak= txtBarOd=9941 txtBarDo=9941 txtDatumOd=" + dan + " txtDatumDo=" + dan);
		predato = null;
		assertEquals(List.of(), pritisni(f, "Prikaz"));
		pregled();
		zatvori(f);
		assertEquals(1, predato.getRowCount());
		prviRed(predato, "SIFRA=9941,KOL_GODINA=2,KOL_PERIOD=2");
	}

	static List<String> popuni(JInternalFrame f, String aPolja) throws Exception {
		int g = RobnoIzvjestajiTest.g;
		Map<String, String> v = new LinkedHashMap<>();
		for (String n : "txtSifras,txtSifraS,txtSkla,txtSifraSkladista,txtSifrasDo".split(","))
			v.put(n, "994");
		for (String n : "txtSifrak,txtKomt,txtKomitent,txtKupac,txtSifraOd,txtSifraDo,txtSifraProizvodjaca,txtDobavljac,txtSifraPr".split(","))
			v.put(n, "9941");
		v.put("txtVrprom", "Z8");
		for (String n : "txtDatumOd,txtDatumOdIz".split(","))
			v.put(n, "01.01." + g);
		for (String n : "txtDatumDo,txtDatumDoIz".split(","))
			v.put(n, "31.12." + g);
		if (aPolja != null)
			for (String kv : aPolja.split(" ")) {
				String[] a = kv.split("=", -1);
				v.put(a[0], a[1]);
			}
		List<Component> dato = new ArrayList<>();
		naEdt(() -> {
			// the analysis screens report what is ticked in their left corner: the article
			try {
				((AbstractButton) clan(f, "checkArtikal")).doClick();
			} catch (AssertionError nema) {
				// the screen has no such choice
			}
			for (Map.Entry<String, String> e : v.entrySet()) {
				Object o;
				try {
					o = clan(f, e.getKey());
				} catch (AssertionError nema) {
					continue;
				}
				if (o instanceof JTextComponent) {
					((JTextComponent) o).setText(e.getValue());
					dato.add((Component) o);
				} else if (o instanceof AbstractButton && e.getValue().equals("klik"))
					((AbstractButton) o).doClick();
			}
			return null;
		});
		radi(() -> {
			for (Component c : dato)
				for (FocusListener l : c.getFocusListeners())
					l.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST, false, null));
		});
		// "enter=field": the user goes on with Enter past the last field (the screen checks all)
		return v.containsKey("enter") ? provjeri(f, v.get("enter")) : List.of();
	}
}
