package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.robno.ui.PregledGresaka;
import com.pellevex.robno.ui.RegistarKomtRabatUsloviKupaca;
import com.pellevex.robno.ui.RegistarKomtValutaBrend;
import com.pellevex.util.Nazivi;
import java.util.ArrayList;
import java.util.Date;

/**
 * Command names for this module, plus dispatch of the few commands this class opens itself. The
 * other constants are compile-time constants, so the compiler copies their values into every class
 * that uses them. If a value is changed, those classes must be recompiled too, or they keep
 * matching the old string. Matching uses the string value, not the constant name or the group
 * comment above it, so the prefix in a value need not match its group.
 */
public class ActionHandler extends com.pellevex.osnova.ActionHandler {
	/* -------------------------================ ROBNO =================-------------------- */

	// Kasa.
	public static final String KASA_ULAZ_TS = "kasa.kasa_ulaz_ts";
	/**
	 * Non-ASCII characters in these literals (ž, š, č) become part of the command string. A
	 * command matches only if the caller sends exactly the same characters. Because these are
	 * written directly, the value depends on the source file being compiled with the right
	 * encoding.
	 */
	public static final String KASA_NARUDZBA = "kasa.kasa_narudžba";
	public static final String KASA_RAZDUZENJE = "kasa.kasa_razduženje";
	public static final String REGISTAR_KUPACA1 = "registar.kupci1";
	public static final String KASA_STAMPA = "kasa.kasa_\u0161tampa";
	public static final String KASA_STAMPA_VIRMGOT = "kasa.kasa_virmgot_stampa";
	public static final String KASA_STAMPA_POS = "kasa.kasa_pos_stampa";
	public static final String KASA_TEKST_POS = "kasa.tekst_pos";
	// Proizvodnja.
	public static final String PROIZVODNJA_PLAN = "proizvodnja.plan";
	public static final String PROIZVODNJA_RADNA_MESTA = "proizvodnja.proiz_radna_mesta";
	public static final String PROIZVODNJA_NORMATIV_RADA = "proizvodnja.proiz_normativ_rada";
	public static final String PROIZVODNJA_FAZA = "proizvodnja.proiz_faza";
	public static final String PROIZVODNJA_SASTAV = "proizvodnja.proiz_sastav";
	public static final String PROIZVODNJA_RADNAL = "proizvodnja.proiz_radnal";
	public static final String PROIZVODNJA_IZDAVANJE_MATERIJALA = "proizvodnja.izdavanje_materijala";
	public static final String UNOS_PROIZVODA = "unos.proizvodi";
	public static final String UNOS_VOZACA_TOUCH = "unos.vozaca_touch";

	public static final String PROIZVODNJA_RADNAL1 = "proizvodnja.proiz_radnal1";
	public static final String PROIZVODNJA_TREBOVANJE = "proizvodnja.proiz_trebovanje";
	public static final String PROIZVODNJA_TREBOVANJE_PIRAMIDA = "proizvodnja.proiz_trebovanj_piramidae";
	public static final String IZV_PROIZVODNJA_RADNAL_PIRAMIDA = "proizvodnja.izv_proizvodnja_radnal_piramida";
	// Deklaracije.
	public static final String DEKLARACIJE_KALK = "deklaracije.dekl_kalk";
	public static final String DEKLARACIJE_NOMEN = "deklaracije.dekl_nomen";
	public static final String DEKLARACIJE_POSTA = "deklaracije.posta";
	public static final String DEKLARACIJE_NOMEN_BARKOD = "deklaracije.dekl_nomen_barkod";
	public static final String DEKLARACIJE_GRUPA = "deklaracije.dekl_grupa";
	public static final String DEKLARACIJE_OPIS = "deklaracije.dekl_opis";
	// Razvoz
	public static final String RAZVOZ_RUTE = "razvoz.rute";
	public static final String RAZVOZ_TURE = "razvoz.ture";
	public static final String RAZVOZ_LINIJA_RUTA = "razvoz.linija_rute";
	public static final String RAZVOZ_DATUMI = "razvoz.datumi";
	public static final String REGISTAR_VOZACA = "razvoz.vozači";
	// Ponuda
	public static final String PONUDA = "ponuda.ponuda";
	public static final String PONUDA_IZVJESTAJ = "ponuda.izvjestaj";
	// unos dokumenta
	public static final String UNOS_RABATA_KOMT_GR = "unos.rabata.komt.gr";
	public static final String UNOS_RABATA_KOMT_PODGR = "unos.rabata.komt.podgr";
	public static final String UNOS_REKLAMACIJA = "unos.reklamacija";
	public static final String UNOS_REKLAMACIJA_DOBAVLJAC = "unos.reklamacija_dobavljac";

	// Servis
	public static final String SERVIS_POVEZIVANJE_ARTIKALA = "servis.povezivanje_artikala";
	public static final String SERVIS_OPCIJE = "servis.opcije";
	public static final String SERVIS_MENI = "servis.meni";
	public static final String SERVIS_SERVER_HOST = "servis.server_host";
	public static final String SERVIS_KONTA_KNJIZENJE = "servis.konta_knjizenje";
	public static final String SERVIS_LAGER_LISTA = "servis.lager_lista";
	public static final String SERVIS_DOPUNA_PROMETA = "servis.dopuna_prometa";
	public static final String SERVIS_AZURIRANJE_DOK = "servis.azuriranje_dok";
	public static final String SERVIS_DNEVNE_AKCIJE = "servis.dnevne_akcije";
	public static final String SERVIS_POSEBNE_AKCIJE = "servis.posebne_akcije";
	public static final String SERVIS_KLONIRANJE = "servis.kloniranje";
	public static final String SERVIS_ISPRAVKA_NABCEN = "servis.ispravka_nab_c";
	public static final String SERVIS_ISPRAVKA_NEPROSJECNO_NABCEN = "servis.ispravka_neprosjecno_nab_c";
	public static final String SERVIS_KLONIRANJE_IZLAZA = "servis.kloniranje_izlaza";
	public static final String SERVIS_LAGER = "servis.lager";
	public static final String SERVIS_KONTROLA_PROM = "servis.kontrola_prom";
	public static final String SERVIS_DOKUMENATA = "servis.kontrola_dokumenata";
	public static final String SERVIS_IZMJENA_KORISNIKA = "servis.izmjena_korisnika";
	public static final String SERVIS_DATUM_PAZARA = "servis.datum_pazara";
	public static final String SERVIS_ANDROID_UREDJAJI = "servis.android_uredjaji";
	public static final String SERVIS_ANDROID_PRIVILEGIJA = "servis.android_privilegija";

	public static final String PRENOS_NA_MOBILNE = "registar.prenos_namobilne";

	public static final String SERVIS_PRENOS_SAJT_MOBILNI = "servis.prenos_sajt_mobilni";

	public static final String SERVIS_PRENOS_SAJT = "servis.prenos_sajt";
	public static final String SERVIS_PRIJEM_SAJT = "servis.prijem_sajt";
	public static final String SERVIS_PRIJEM_BUTIK = "servis.prijem_butik";
	public static final String SERVIS_PRIJEM_BUTIK2 = "servis.prijem_butik2";
	public static final String SERVIS_PRENOS_KONTOPROM = "servis.prenos_kontoprom";
	public static final String SERVIS_DUPLI_ARTIKLI = "servis.dupli_artikli";
	public static final String SERVIS_NAZIV_PREKO = "servis.artikli_naziv_preko";
	public static final String SERVIS_ARTIKLI_SPEC = "servis.artikli_spec";
	public static final String SERVIS_ARTIKLI_PRAZNINE = "servis.artikli_praznine";
	public static final String SERVIS_FISKALNI_STAMPAC = "servis.fiskalni_štampac";
	public static final String SERVIS_FISKALNI_TOTALI = "servis.fiskalni_totali";
	public static final String SERVIS_IZV_KORISNIK = "servis.izv_korisnik";
	public static final String SERVIS_UPDATE_KORISNIKA = "servis.update_korisnik";
	public static final String SERVIS_UPDATE_IZMJENA_DOKUMENTA = "servis.update_izmjena_dokumenta";
	public static final String SERVIS_PROVJERA_DOKUMENATA = "servis.provjera_dokumenta";
	public static final String SERVIS_IZV_OBRISANE = "servis.izv_obrisano";
	public static final String PREGLED_GRESAKA = "servis.pregled_gresaka";
	public static final String SERVIS_ISTORIJA_ARTIKLA = "servis.istorija_artikla";
	/**
	 * This value and the next are built by calling Nazivi.cijena(false) once, when the class is
	 * initialised. They are not compile-time constants, so other classes read them at run time and
	 * they cannot be used as switch case labels. Any later change in what Nazivi.cijena returns
	 * will not reach these fields.
	 */
	public static final String SERVIS_ISTORIJA_CIJENA = "servis.istorija_" + Nazivi.cijena(false);
	public static final String SERVIS_ISTORIJA_CIJENA_KOMT = "servis.istorija_komt_" + Nazivi.cijena(false);
	public static final String SERVIS_ISTORIJA_KATBROJ_BARKOD = "servis.istorija_katbroj_barkod";
	public static final String SERVIS_ISTORIJA_SASTAVNICE = "servis.istorija_sastavnice";
	public static final String SERVIS_ISTORIJA_NORMATIVA_RADA = "servis.istorija_normativa_rada";

	public static final String SERVIS_SCAN_PAL = "servis.scan_pal";

	// Nomenklature
	public static final String SERVIS_NOMENKLATURE_IZMJENA = "registar.artikli_izmjena";
	public static final String SERVIS_NOMENKLATURE_IZMJENA_DOD = "servis.artikli_izmjena_dod";

	// Nomenklature Work
	public static final String SERVIS_NOMEN_IZMJENA = "izv.artikli_izmjena_izv";
	public static final String SERVIS_NOMEN_IZMJENA_DOD = "izv.artikli_izmjena_dod";

	// Šifarski servis
	public static final String SERVIS_IZBOR_OPCIJA = "servis.izbor_opcija";
	public static final String SERVIS_IMPORT_CJENOVNIKA = "servis.import_cjenovnika";
	public static final String SERVIS_IMPORT_PLANSKE_PASS = "servis.import_planske_pass";
	public static final String SERVIS_IMPORT_ARTIKALA_EXEL = "servis.import_artikala_exel";
	public static final String SERVIS_IMPORT_ARTIKALA_XLSX = "servis.import_artikala_xlsx";
	public static final String SERVIS_IMPORT_ARTIKALA_XLSX_TRIGEMA = "servis.import_artikala_xlsx_trigema";
	public static final String SERVIS_IMPORT_UGOVORENACENA = "servis.import_ugovorenacena";
	public static final String SERVIS_IMPORT_UGOVORENUSLOV = "servis.import_ugovorenuslov";
	public static final String SERVIS_UPDATE_ZBIRNIH = "servis.update_zbirnih";
	public static final String SERVIS_ODOBRAVANJE_LIMITA = "servis.limit";
	public static final String SERVIS_MAIL_PODSJETNIK = "servis.podsjetnik";
	public static final String SERVIS_MAIL_PODSJETNIK_DAN = "servis.podsjetnik_dan";
	// eSIR Podesavanje
	public static final String SERVIS_ESIR_PODESAVANJE = "servis.esir_podesavanje";
	// katalog artikala
	public static final String ARTIKLI_NA_KATALOGU = "artikli.katalog";
	// Registar pumpi
	public static final String REGISTAR_PUMPE = "registar.pumpe";
	// prijenis u txt fajl
	public static final String PREPIS_U_TXT = "prepis.u.txt_prepis";

	public static final String PREPIS_U_TXT_ZP = "prepis.u.txt.zp_txt_prepis";
	// Prijem ga txt fajla
	public static final String PRIJEM_IZ_TXT = "prijem.iz.txt_prijem";
	public static final String PRIJEM_IZ_TXT_SALAS = "prijem.iz.txt_prijem_salas";
	public static final String PRIJEM_IZ_TXT_ZP = "prijem.iz.txt.zp_txt_prijem";
	public static final String PRIJEM_IZ_TXT1 = "prijem.iz.txt1.txt_prijem";
	public static final String PRIJEM_IZ_TXT3 = "prijem.iz.txt3.txt_prijem";
	// Prenos podataka
	public static final String PRENOS_PODATAKA = "prenos.prenos_podataka";
	public static final String PRIJEM_PODATAKAFOX = "prenos.prijem_podataka";
	public static final String PRENOS_ARTIKALA = "prenos.prenos_artikala";
	public static final String PRIJEM_ARTIKALA = "prenos.prijem_artikala";
	public static final String PRENOS_KUPACOBRACUN = "prenos.prenos_kupacobracuna";
	public static final String PRIJEM_KUPACOBRACUN = "prenos.prijem_kupacobracuna";
	public static final String PRENOS_POPISA = "prenos.prenos_popisa";
	public static final String PRIJEM_POPISA = "prenos.prijem_popisa";
	public static final String PRENOS_CENOVNIK = "prenos.prenos_cenovnik";
	public static final String PRIJEM_CENOVNIK = "prenos.prijem_cenovnik";
	public static final String PRIJEM_REGRESKUPACA = "prenos.prijem_regreskupaca";
	public static final String PREGLED_PO_EXPORTU = "prenos.prenos_export";
	public static final String IMPORT_PODATAKA_MPM = "prenos.import_mpm";
	public static final String IMPORT_MPM_UPLATE = "prenos.import_mpm_uplate";

	// E-Fakture
	public static final String E_FAKTURE_IZBOR = "efakture.izbor";
	// e-Recept menij

	public static final String ERECEPT_REGISTAR_ELIJEKOVA = "erecept.registar_elijekova.elijekovi";
	public static final String ERECEPT_IZVJESTAJ_ERECEPATA = "erecept.izvjestaj_erecepata.izv_erecepti";
	public static final String ERECEPT_REALIZACIJA_ERECEPATA = "erecept.realizacija_erecepata";

	public static final String ERECEPT_PRIJEM_ELIJEKOVA = "erecept.prijem_elijekova";
	public static final String ERECEPT_KNJIZENJE_ERECEPATA = "erecept.knjizenje_erecepata";

	// Izvještaji.
	public static final String IZV_SKLADISTE = "izv.skladiste";
	public static final String IZV_SKLADISTE1 = "izv.total_skla";
	public static final String IZV_PROMET_PO_NABAVNIM = "izv.promet_nab";
	public static final String IZV_SKLADISTE_CARINA = "izv.carina_skla";
	public static final String IZV_LAGER_VELICINA = "izv.lager.velicina";
	public static final String IZV_PROMET_NAFTA = "izv.promet.nafta";
	public static final String IZV_SCAN_PAL = "izv.scan_pal_izv";
	public static final String POCETNASTRANA_SERVIS = "pocetnastrana.servi";
	public static final String PRIJEM_REKLAMACIJA = "prijem.reklamacije";
	public static final String NALOG_ZAISPRAVKU = "nalog.ispravke";
	public static final String NALOG_ZAISPRAVKUTRIOMAX = "nalog.ispravktriomax";
	public static final String KNJIZENJE_REZERVACIJA = "knjizenje.rezervacija";
	// rezervacije
	public static final String PRENOSNICE_REZERVACIJE = "prenosnice.rezervacije";
	public static final String REGISTAR_SKLADISTA_VOZACI = "prenosnice.skladistacozaci";
	public static final String EVIDENCIJA_RAZVOZA = "evidencija.razvoza";
	public static final String IZVJESTAJ_RAZVOZA = "izvjestaj.razvoza";
	public static final String IZVJESTAJ_IZMJENJENIHDOKUMENATA = "izvjestaj.izmjenjenihdokumenata";
	public static final String EVIDENCIJA_RAZVOZA_RACUNA = "evidencija.razvoza.racuna";
	public static final String PREGLED_RAZVOZA = "pregled.razvoza";
	// Registar reklamacija
	public static final String REGISTAR_REKLAMACIJA = "registar.reklamacije";
	public static final String REGISTAR_REKLAMACIJATRIOMAX = "registar.reklamacijetriomax";
	// Kasa trgovina
	public static final String REGISTAR_TRGOVINA = "registar.trgovine";
	// Registar zalbi
	public static final String REGISTAR_ZALBI = "registar.žalbe";
	public static final String REGISTAR_TIP_SKLADISTA_NOMEN = "registar.tipskaldsitanomen";
	// unos veze nomenklature za servis
	public static final String UNOS_NOMEN_VEZA = "unos.nomen_veza";

	public static final String IZV_RADNINALOG = "izv.radninalog";
	public static final String IZV_REKLAMACIJA = "izv.reklamacija";
	public static final String IZV_ZAPISNIKA = "izv.zapisnika";
	public static final String IZV_STATUSA = "izv.statusa";
	public static final String IZV_NARUDZBE = "izv.narudzbe";
	public static final String IZV_URADJENIH_NARUDZBI = "izv.uradjenih_narudzbi";
	public static final String PROMET_RNALOG_AUTO = "promet.rnalog_auto";
	public static final String IZV_RNALOG = "izv.rnalog";
	// registar reklamacije za krupan potrosni materijal
	public static final String REGISTAR_REKLAMACIJE_PODGRUPA = "registar.reklamacije.podgrupa";
	public static final String REGISTAR_RESENJA = "registar.resenja";
	public static final String REKLAMACIJA_ZA_ARTIKLE = "registar.reklamacija.za.artikle";
	public static final String REKLAMACIJA_ZAHTJEV = "reklamacija.zahtjev";
	public static final String REKLAMACIJA_FORMIRANJE_TIMA_KK = "reklamacija.formiranje.tim";
	public static final String REKLAMACIJA_PREDLOG_RESENJA = "reklamacija.predlog.resenja";

	// novi meni reklamacija-kt
	public static final String REKLAMACIJA_ZAHTJEV_KONTROLE_KVALITETA = "registar.reklamacija.zahtjev.kk";
	public static final String IZV_REKLAMACIJA_ARTIKLA = "izc.reklamacija.artikla";
	public static final String IZV_REKLAMACIJA_ZAPISNIK = "izc.reklamacija.artikla.test";
	public static final String REGISTAR_KUPACA = "registar.kupci";
	public static final String PROMET_MOLBI = "registar.molbe_Evidencija";
	public static final String REGISTAR_OBRAZACA = "registar.obrasci";
	public static final String PROMET_KREDIT = "promet.kredit";
	public static final String IZV_KREDITI = "izv_krediti";
	public static final String RABAT_ZA_KUPCA = "rabat.zakupca";
	public static final String KASA_POPUST = "kasa.popust";
	public static final String REGISTAR_RABATA_KUPAC_IZNOS = "registar.rabata.kupac_rab_iznos";
	public static final String REGISTAR_AKCIJA_KUPCI = "registar.akcija_kupci";
	public static final String IZVJESTAJ_KUPACA_PO_DOKUMENTU_IZNOS = "izvjestaj.kupac.po.dokumentu.kupac_dok_iznos";
	public static final String REGISTAR_RABATA_KUPAC = "registar.rabata.kupac_rab";
	public static final String REGISTAR_ZAPOSLENIH = "registar.zaposlenih";
	public static final String REGISTAR_KOMT_UGOVORI_CENA = "registar.ugovori_kupaca";
	public static final String IZV_KOMT_UGOVORI_CENA = "izv.ugovori_kupaca";
	public static final String IZV_RAZ_PO_UGOVORIMA = "izv.razduzenje.po.ugovorima";

	public static final String EVIDENCIJA_ARTIKALA = "evidencija.artikala";

	public static final String EVIDENCIJA_KOMITENATA = "evidencija.komitenata";
	// izvjestaj saldo posjete
	public static final String IZVJESTAJ_KUPACA_SALDO_POSJETE = "izvjestaj.kupac.saldo.posjete_izv";
	public static final String IZVJESTAJ_KUPACA_SALDO_RABAT = "izvjestaj.kupac.saldo.kupac_rabat_izv";
	public static final String IZVJESTAJ_KUPACA_PO_DOKUMENTU = "izvjestaj.kupac.po.dokumentu.kupac_dok";
	public static final String IZVJESTAJ_KUPACA_PO_DOKUMENTU1 = "izvjestaj.kupac.po.dokumentu.kupac_dok1";
	public static final String IZVJESTAJ_KUPACA_PO_SKLADISTU_PROMET = "izvjestaj.kupac.po.dokumentu.kupac_dok2";
	// izvod po dokumentima
	public static final String IZVJESTAJ_KUPACA_OBRACUN = "izvjestaj.kupac.izv_obracun";
	// izvod obračuna bonusa
	public static final String IZVJESTAJ_KUPACA_OBRACUN_BONUSA = "izvjestaj.kupac.izv_obracun_bonusa";
	public static final String IZVJESTAJ_KUPACA_EVIDENCIJA = "izvjestaj.kupac.evidencija";
	// Promet po kupcima
	public static final String IZVJESTAJ_KUPACA_PROMET = "izvjestaj.promet.po.kupcima.i.artiklima.kupac_promet";
	public static final String IZVJESTAJ_KONTROLA_KNJIZENJA = "izvjestaj.kontrola.knjizenja";
	public static final String IZVJESTAJ_KONTROLA_ULAZA_OD_KUPCA = "izvjestaj.kontrola_uk";
	// izvjestaj
	public static final String IZVJESTAJ_UGOVORI_KOMT = "izvjestaj.ugovori_komt";
	public static final String IZVJESTAJ_PLANIRANIH_ISTOVARA = "izvjestaj.planiranih_istovara";
	// izvjestaj porucenica
	public static final String IZVJESTAJ_PORUDZBENICA = "izvjestaj.porudzenica";
	// izvjestaj rezervacije
	public static final String IZVJESTAJ_REZERVACIJE = "izvjestaj.rezervacije";
	// Izvjestaj reklamacija po statusima i lokaciji.
	public static final String IZV_REKLAMACIJA_LOKACIJA = "izv.reklamacija.lokacija";
	// Knjiga trupaca podmeni
	public static final String TRUPCI_PROMET_KARTICA = "trupci.trupci_prome_kartica";
	public static final String TRUPCI_PRERADNI_LIST = "trupci.trupci_preradni_list";
	public static final String TRUPCI_KALKULACIJA_ = "trupci.trupci_kalkulacija_";
	// pomoc uvod
	public static final String POMOC_UVOD = "pomoc.uvod";
	// Promet radnih masina
	public static final String PROMET_RADNIH_MASINA = "registar.promet_radnih_masina";
	// vozači Linije i Voznje
	public static final String VOZACI_LINIJE = "vozaci.linije";
	// Zapisnik o reklamaciji kupca
	public static final String ZAPISNIK_O_REKLAMACIJI_KUPCA = "zapisnik.o.raklamaciji.kupca";
	// Export Juas.
	public static final String EXPORT_JUAS_SIFRA = "stampa.juassifra";
	// Prenos u knjigovodstvo txt.fajl
	public static final String PRENOS_KNJIGOVODSTVO_TXT = "prenos.prenos_knjigovodstvo_txt";
	// Prijem iz knjigovodstvo txt.fajl
	public static final String PRIJEM_KNJIGOVODSTVO_TXT = "prenos.prijem_knjigovodstvo_txt";

	/**
	 * The Application is passed straight to the parent constructor. The frames opened in
	 * handleActionCommand are shown through the application field that the parent holds.
	 */
	public ActionHandler(Application aApplication) {
		super(aApplication);
	}

	/**
	 * Returns true only when this class opened a frame for the command. Any other command goes to
	 * the parent handler. A command listed here is never seen by the parent, even if the parent
	 * handles the same string. The three checks compare distinct strings, so at most one can match
	 * and their order does not change the result.
	 */
	@Override
	public boolean handleActionCommand(String aCommand, ArrayList<Object> paramsVrijednosti) {

		// This command string is written inline rather than as a constant, so other classes cannot
		// refer to it through this class. The caller must put the Integer argument at index 0 of
		// the list.
		if ("izv.uslovi_kupaca".equals(aCommand)) {
			// Needs at least one element. The first is cast to Integer, and a list that is null or
			// empty throws before any frame is shown. A null first element is passed to the
			// constructor as null, while a value of another type throws ClassCastException.
			application.showFrame(new RegistarKomtRabatUsloviKupaca(application, (Integer) paramsVrijednosti.get(0)));
			return true;
		}
		// Written inline like the one above, with the same argument rule: an Integer at index 0,
		// passed to RegistarKomtValutaBrend.
		if ("izv.valute_placanja".equals(aCommand)) {
			application.showFrame(new RegistarKomtValutaBrend(application, (Integer) paramsVrijednosti.get(0)));
			return true;
		}
		// Compared through the constant, so a caller that sends PREGLED_GRESAKA reaches this
		// branch only while the constant's value and the sent string stay the same.
		if (PREGLED_GRESAKA.equals(aCommand)) {
			// Needs at least two elements, read as the two Date bounds in this order. The list
			// must not be null. An element that is not a Date throws ClassCastException before any
			// frame is built. A null element is passed on as null.
			application.showFrame(new PregledGresaka(application, (Date)paramsVrijednosti.get(0), (Date)paramsVrijednosti.get(1)));
			return true;
		}
	
		// Unmatched commands, and those that do not belong to this module, are handled by the
		// parent class. Its result is returned unchanged.
		return super.handleActionCommand(aCommand, paramsVrijednosti);
	}

}
