package com.pellevex.robno;

// Public string constants that name registers, reports, exports, imports and other actions in the robno module.
public class ActionHandler extends com.pellevex.osnova.ActionHandler {

   //Registri
   public static final String REGISTAR_STOLOVI = "registar.stolovi";
   /**
    * Each value is a compile-time constant, so javac copies the string into every class that reads
    * it. After changing a value, recompile those classes too, or they keep matching the old text.
    */
   public static final String REGISTAR_KUPACA_PDV = "registar.kupaca.pdv";
   public static final String REGISTAR_SALA = "registar.sala";
   /**
    * The stored text, not the constant name, is what a comparison sees. This constant and the next
    * carry "artikli" in their values while their names say NOMENKLATURE.
    */
   public static final String REGISTAR_NOMENKLATURE = "registar.artikli";
   public static final String REGISTAR_NOMENKLATURE_BRZI = "registar.artikli_brzi";
   public static final String REGISTAR_NADGRUPA = "registar.nadgrupa";
   public static final String REGISTAR_NADGRUPA_SAJT_REGISTROVANI = "registar.nadgrupa_sajt_registrovani";
   public static final String REGISTAR_PODGRUPA = "registar.podgrupa";
   public static final String REGISTAR_POREZA = "registar.porez";
   /**
    * This value holds non-ASCII letters, as do several others below. The file must be compiled
    * with the encoding it was saved in, or the literal comes out as different characters and no
    * longer equals the same word typed elsewhere.
    */
   public static final String REGISTAR_VELICINA = "registar.veličine";
   public static final String REGISTAR_PRIJEMARTIKALA = "registar.prijemartikala";
   public static final String REGISTAR_AMBALAZE = "registar.ambalaža";
   public static final String REGISTAR_KOMTVOZILA = "registar.komtvozila";
   public static final String REGISTAR_PUTNIK_EMAIL = "registar.putnikemail";
   public static final String REGISTAR_KOMTVOZACI = "registar.komtvozaci";
   /**
    * Declared among the registers, but its value uses the "promet." prefix.
    */
   public static final String PROMET_KNJIZ_KO = "promet.ko_knjiženje";
   public static final String REGISTAR_LIJEKOVA = "registar.lijekovi";
   public static final String REGISTAR_USLUGA = "registar.usluga";
   public static final String REGISTAR_LJEKARA = "registar.ljekari";
   public static final String REGISTAR_PACIJENATA = "registar.pacijenti";
   public static final String REGISTAR_TROSKA = "registar.trošak";
   public static final String REGISTAR_VOZILA = "registar.vozila";
   public static final String REGISTAR_RAB_KAT_PROIZ = "registar.rab_kat_proiz";
   public static final String REGISTAR_RAB_KAT_ARTIKAL = "registar.rab_kat_artikal";
   public static final String REGISTAR_RAB_KOMT_ARTIKAL1 = "registar.rab_komt_artikal1";
   public static final String REGISTAR_RAB_DOB_PROIZ = "registar.rab_dob_proiz";
   public static final String REGISTAR_RAB_KAT = "registar.rab_kat";
   /**
    * The capital B is part of the value; String equality is case-sensitive, so "rab_komtbrend" is
    * a different string.
    */
   public static final String REGISTAR_RAB_KOMT_BREND = "registar.rab_komtBrend";
   public static final String REGISTAR_KOMT_GRUPA = "registar.komt_grupa";
   public static final String REGISTAR_RAB_KOMT_BREND_GRUPA = "registar.rab_komtBrend_grupa";
   /**
    * The value ends in "rab_komt_komt", not "artikal". REGISTAR_RAB_KOMT_ARTIKAL1 carries
    * "rab_komt_artikal1", so the two names point at different strings.
    */
   public static final String REGISTAR_RAB_KOMT_ARTIKAL = "registar.rab_komt_komt";
   public static final String REGISTAR_RAB_KOMT = "registar.rab_komt";
   public static final String REGISTAR_NOMENOPIS = "registar.nomenopis";
   public static final String REGISTAR_BOJA = "registar.boja";
   public static final String REGISTAR_KONTAKT_OSOBA = "registar.kontakt_osobe";
   /**
    * "registar.komt" is the leading part of "registar.komt_grupa", so a test with startsWith
    * rather than equals would match both. The same holds for "izv.računi" and "izv.računi_dan",
    * and for "izv.lager" and the many "izv.lager…" values.
    */
   public static final String REGISTAR_KOMT_KAT = "registar.komt";
   public static final String REGISTAR_AUTOMOBILA = "registar.automobila";
   public static final String REGISTAR_MEHANICARA = "registar.mehanicara";
   public static final String REGISTAR_AKCIJA = "registar.akcija";
   public static final String REGISTAR_USLOVI_KUPCA_AKCIJA = "registar.uslovi_kupca_akcija";
   public static final String REGISTAR_SPECIFIKACIJE_ARTIKLA = "registar.specifikacije.artikla";
   public static final String REGISTAR_KONSOLIDACIJA_ARTIKLA = "registar.konsolidacija.artikla";
   public static final String REGISTAR_VARIJANTE_ARTIKLA = "registar.varijante.artikla";
   public static final String REGISTAR_AKCIJE_PO_KOMITENTU = "registar.akcije.po.komitentu";
   public static final String REGISTAR_AKCIJE_PO_FORMATU = "registar.akcije.po.formatu";
   public static final String REGISTAR_RAB_KAT_GRUPA = "registar.rab_kat_grupa";
   public static final String REGISTAR_VLBIJELETEHNIKE = "registar.vlbijeletehnike";
   /**
    * The value is "registar.cena" with no "komt" part. Likewise REGISTAR_KOMT_UGOVORA below holds
    * only "registar.ugovora".
    */
   public static final String REGISTAR_KOMT_CENA = "registar.cena";
   public static final String REGISTAR_OPERACIJA = "registar.operacija";
   public static final String REGISTAR_KOMT_UGOVORA = "registar.ugovora";
   public static final String REGISTAR_PDVOSLOBODJENJE = "registar.pdv_oslobodjenje";
   public static final String REGISTAR_POZICIJE = "registar.pozicije";
   public static final String REGISTAR_RAMPE_SKLA = "registar.rampe_skla";
   public static final String REGISTAR_AUTA = "registar.auta";




   //Unos
   public static final String UNOS_RAMPE = "unos.rampe";

   //Planovi
   public static final String PLAN_KOMERCIJALISTA = "plan.komercijalista";

   //Dokumenti
   public static final String PROMET_PREDATNICA = "promet.predatnica";
   public static final String PROMET_POZICIJE = "promet.pozicije";

   //Servisi
   public static final String SERVIS_PRENOS_POTAKAUVAGE = "servis.prenos_u_vagu";
   public static final String SERVIS_OBRACUN_BONUSA = "servis.obračun_bonusa";
   public static final String SERVIS_PRENOS_SAJT_MEDICIPHARM = "servis.prenos_sajt_medciopharm";

   //Eksporti
   public static final String EXPORT_PODATAKA_XLS = "export.podataka_u_xls";
   public static final String IZV_EXCEL_NABAVKA_PRODAJA = "export.izv_excel_nabavka_prodaja";
   public static final String EXPORT_PODATAKA_XLS_AP_SARAJEVO = "export.podataka_u_xls_ap_sarajevo";
   public static final String EXPORT_PODATAKA_ESENSA ="export.podataka_esensa";
   public static final String EXPORT_PODATAKA_ICM_PLIVA = "export.podataka_icm_pliva";
   public static final String EXPORT_PODATAKA_ICM_GALENIKA = "export.podataka_icm_galenika";
   public static final String EXPORT_PODATAKA_MPM = "export.podataka_mpm";
   public static final String EXPORT_PODATAKA_MEDIAGROUP = "export.podataka_u_xls_mediagroup";
   public static final String EXPORT_PODATAKA_TXT = "export.podataka_u_txt";

   /**
    * These values use "prenos." and "prijem." prefixes, outside the groups named by the
    * surrounding headings.
    */
   public static final String PRENOS_NABCIJENE_NARUDZBE = "prenos.nabcijenanarudzbe";
   public static final String PRIJEM_NABCIJENE_NARUDZBE = "prijem.nabcijenanarudzbe";
   public static final String PRIJEM_PETCOM = "prijem.petcom";



   /**
    * Placed after the imports with no heading of its own; its value belongs to the "registar."
    * group.
    */
   public static final String REGISTAR_RACUNA = "registar.racuna";
   public static final String REGISTAR_KAPACITET_MASINE = "registar.kapacitet.masine";
   public static final String PROMET_SERVIS_RADNINALOG = "promet.servisradninalog";
   //izvještaji
   public static final String IZVJESTAJ_SERVIS_VOZILA = "izvjestaj.vozila";
   public static final String IZV_RACUNI = "izv.računi";
   public static final String IZV_PO_PUTNIKU = "izv.rez_knjiženje";
   public static final String IZV_PO_PUTNIKU_WEB = "izv.rez_knjiženje_web";
   /**
    * Its value starts with "izv." although the name begins PRIJEM.
    */
   public static final String PRIJEM_IZ_XLSA = "izv.prijem_iz_xlsa";
   public static final String PROGRAM_TRIGMA = "program.trigma";
   public static final String ZBIRNI_RACUNI_OTPREMNICE = "izv.otpremnice.zbirni_računi";
   public static final String ZBIRNI_RACUNI_KO = "izv.zbirni_racuni_ko";
   public static final String IZV_RACUNI_SVI = "izv.računi_dan";
   public static final String IZV_LAGER = "izv.lager";
   public static final String IZV_LAGER_POZICIJE = "izv.lager_pozicije";
   public static final String IZV_LAGER_ART_SERIJA = "izv.lager_serija";
   public static final String IZV_LAGER_APOTEKA = "izv.lager_apoteka";
   public static final String IZV_LAGER_POPIS = "izv.lager_popis";
   public static final String IZV_LAGER_CJENOVNIK = "izv.lager_cjenovnik";
   public static final String IZV_LAGER_CJENOVNIK_VALUTA = "izv.lager_cjenovnik_valuta";
   public static final String IZV_LAGER_CJENOVNIK_GRUPA_PODGRUPA = "izv.lager_cjenovnik_grupa_podgrupa";
   public static final String IZV_LAGER_KOMT = "izv.lager_komt";
   public static final String IZV_PROMET_PO_SERIJAMA = "izv.promet_po_serijama";
   public static final String IZV_PRODAJNA_PORUDZBENICA = "izv.prodajna_porudzbenica";
   public static final String IZV_PRIJEMNA_PORUDZBENICA = "izv.prijemna_porudzbenica";
   public static final String IZV_INTERNI_IZLAZ = "izv.interni_izlaz";
   public static final String IZV_PRIKAZ_KALKULACIJA = "izv.prikaz_kalkulacija";
   public static final String IZV_LAGER_GRUPA = "izv.lager_grupa";
   public static final String IZV_LAGER_GRUPA_PIRAMIDA = "izv.lager_grupa_piramida";
   public static final String IZV_LAGER_BREND = "izv.lager_brend";
   public static final String IZV_LAGER_GRUPA_NEPRODAVANI = "izv.lager_neprodavani_grupa";
   public static final String IZV_LAGER_KOL = "izv.lager_kol";
   public static final String IZV_LAGER_POLICA = "izv.lager_polica";
   public static final String IZV_LAGER_ZALIHE = "izv.zalihe";
   /**
    * These three use a dot after "lager", unlike the "izv.lager_…" values above. The PORUDBA
    * constant's value says "narudžba_period".
    */
   public static final String IZV_LAGER_NARUDBA = "izv.lager.narudžba";
   public static final String IZV_LAGER_NARUDBA_DOBAVLJACI = "izv.lager.narudžba_dobavljači";
   public static final String IZV_LAGER_PORUDBA = "izv.lager.narudžba_period";
   public static final String IZV_PROMET_KARTICA = "izv.kartica";
   public static final String IZV_PROMET_KARTICA_FALCON = "izv.kartica_falcon";
   public static final String IZV_EXPORT = "izv.export";
   public static final String IZV_ISTORIJA_RADA = "izv.istorija_rada";
   public static final String IZV_PROMETA_ARTIKALA = "izv.prometa_artikala";
   public static final String IZV_KONTROLA_PREPISA = "izv.kontrola_prepisa";
   /**
    * Every value in this class must stay distinct from the others. Two constants with the same
    * text compare equal and cannot be told apart.
    */
   public static final String IZV_PROMET_ART = "izv.totali_art" ;
   public static final String IZV_PROMET_ART_ENTITETU = "izv.totali_art_entitetu" ;
   public static final String IZV_PROMET_ART_SERIJA = "izv.totali_art_serija" ;
   public static final String IZV_PROMET_PO_VELICINI = "izv.totali_po_velicini" ;
   public static final String IZV_KOLICINE_PO_PERIODIMA = "izv.kol_periodi" ;
   public static final String IZV_PROMET_SARADNICI = "izv.promet_saradnici" ;
   public static final String IZV_PROMET_GRUPA = "izv.promet_grupa" ;
   public static final String IZV_PROMET_NEISPORUCENA_ROBA = "izv.promet_neisporucena_roba";
   public static final String IZV_PROMET_NACIN_PLACANJA = "izv.promet_nacin_placanja";
   public static final String IZV_PROMET_ZADUZENJE_OBJEKATA = "izv.zaduženje_objekata";
   public static final String IZV_PROMET_NACIN_PLACANJA_NOVI = "izv.promet_nacin_placanja_novi";
   public static final String IZV_KONTROLA_PODATAKA_DRAGSTES = "izv.kontrola_podataka_dragstes";
   public static final String IZV_PROMET_GRUPA1 = "izv.promet_grupa1" ;
   public static final String IZV_NOMEN = "izv.nomen" ;
   public static final String DOKUMENTACIJA_ARTIKLA = "dokumentacija.artikla" ;
   public static final String IZV_NOMEN_BEZCENA = "izv.nomen_bez_cena" ;
   public static final String IZV_NOMEN_GRUPA_PODGRUPA = "izv.nomen_grupa_podgrupa" ;
   public static final String IZV_NOMEN_GRUPA_PIRAMIDA = "izv.nomen_grupa_piramida" ;
   public static final String IZV_NOMEN_KASA_SKONTO = "izv.artikli_rabat" ;
   public static final String IZV_PROM_KOMT_ART = "izv.prom_komt_art" ;
   public static final String IZV_PROM_PROIZ_ART = "izv.prom_proiz_art" ;
   public static final String IZV_ANALIZA_GIBANJA = "izv.analiza_gibanja" ;
   public static final String IZV_EXCCELDRAGSTES = "izv.excceldragstes" ;
   public static final String IZV_UL_POTARIFNIM_BROJEVIMA = "izv.ulazpotarifnimbrojevima" ;
   public static final String IZV_PROMET_REZERVACIJA = "izv.prometrezervacija";
   public static final String IZV_PROMETA_TREND = "izv.promettrend";
   public static final String IZV_PROMETHERMES = "izv.promethermes";
   public static final String IZV_PROMET_PO_KORISNIKU = "izv.prometpokorisniku" ;
   public static final String IZV_PREGLEDKO = "izv.ko_pregled";
   public static final String IZV_DOK_KOMT = "izv.prom_dok_komt";
   public static final String IZV_TOT_KOMT_VRED = "izv.tot_komt_vred";
   public static final String IZV_TOT_DOK_IZNOS = "izv.tot_dok_iznos";
   public static final String IZV_PROM_DOB_FOND = "izv.prom_dob_fond";
   public static final String IZV_PO_KATEGORIJAMA_I_PROIZ = "izv.po_kat_i_proiz";
   public static final String IZV_PROM_KOMT_POSL = "izv.prom_komt_posl";
   public static final String IZV_PO_DOBAVLJAC_I_PROIZ= "izv.po_dob_i_proiz";
   public static final String IZV_DNEVNI_PROMET = "izv.dnevni_promet";
   public static final String IZV_PROM_DNEVNI = "izv.prom_dnevni" ;
   public static final String IZV_PROMET_APOTEKA = "izv.prom_apoteka" ;
   public static final String IZV_PDV_POVRAT = "izv.pdv_povrat" ;
   public static final String IZV_KONTROLE = "izv.kontrola.pakovanje_izv" ;
   public static final String IZV_UGOVOR = "izv.ugovor" ;
   public static final String EVIDENCIJA_HLADNOG_LANCA = "evidencija.hladnog.lanca" ;
   public static final String IZV_GAJBICE = "izv.gajbice" ;
   /**
    * Differs from the IZV_GAJBICE value only by the trailing 2, although the constant names share
    * no word.
    */
   public static final String VRACANJE_GAJBICA = "izv.gajbice2" ;
   public static final String PREGLED_ROKOVA = "pregled.rokova" ;
   public static final String IZV_PROM_AMB = "izv.prom_ambalaže" ;
   /**
    * Named as a PROMET action, but its value starts with "izv.", grouping it with the reports.
    */
   public static final String PROMET_VOZILA = "izv.promet_vozila" ;
   public static final String IZV_PROMET_DOK = "izv.total_dok" ;
   public static final String IZV_KALKULACIJE = "izv.kalkulacije" ;
   public static final String IZV_ZBIRNI_DOK_KOMT = "izv.prom_zbirni_dok_komt" ;
   public static final String IZV_PRENOSNICE_VOZACI = "izv.prenosnice_vozaci" ;
   public static final String IZV_FINRAZ = "izv.finraz" ;
   public static final String IZV_MERKATOR_B2B = "izv.merkatorb2b" ;
   public static final String IZV_PORUZBE_EXCEL_PIRMIDA = "izv.piramida_porudzbe_excel" ;
   public static final String IZV_PROMET_REGIJA = "izv.analiza_prometa" ;
   public static final String IZV_PROMET_REGIJA_PIRAMIDA = "izv.analiza_prometa_piramida" ;
   public static final String IZV_PROMET_REGIJA_BREND = "izv.analiza_prometa_brend" ;
   public static final String IZV_GRAFIKA = "izv.grafika" ;
   public static final String IZV_PRODAJA_MARZA = "izv.prodaja_marza" ;
   public static final String IZV_POPIS_LISTA = "izv.popis_lista" ;
   /**
    * This is the only value here with no dot; "izv" and "naslov" are joined by an underscore. Any
    * code that splits a value at its first dot would find no group part in it.
    */
   public static final String IZV_KPO = "izv_naslov" ;
   /**
    * A register value declared among the reports.
    */
   public static final String REGISTAR_KARTON = "registar.karton" ;
   public static final String IZV_PREDRACUNI_KNJIZENO = "izv.predračuni_knjiženo" ;
   public static final String IZV_LAGER_SVA_SKLADISTA = "izv.lager_sva_skladista" ;
   public static final String IZV_PROMET_PROSLA = "izv.promet_prošla_god" ;
   public static final String IZV_PROMET_DOBAVLJAC = "izv.promet_dobavljač" ;
   public static final String IZV_PROMET_SVA_SKLADISTA = "izv.promet_sva_skladista" ;
   public static final String IZV_PRODAJA_PERIOD = "izv.prodaja_period" ;

   public static final String IZV_LAGER_SKRACENI = "izv.lager_skraceni" ;
   public static final String IZV_KONTROLA_EXPORTA = "izv.kontrola_exporta" ;

   public static final String IZV_PUMPE = "izv.pumpe" ;
   public static final String IZV_MONSOL = "izv.monsol" ;

   public static final String IZV_ODOBRENIH_LIMITA = "izv.odobrenih_limita" ;

   public static final String IZV_REKLAMACIJE_PIRAMIDA = "izv.reklamacija_piramida" ;

   public static final String IZV_REKLAMACIJE_DOBAVLJAC_PIRAMIDA = "izv.reklamacija_dobavljac_piramida" ;

   public static final String IZV_ISTOVARA = "izv.istovara" ;
   public static final String IZV_DNEVNICA = "izv.dnevnica" ;
   public static final String IZV_REZERVACIJE_PREGLED = "izv.rezervacije_pregled" ;

   /**
    * Word order is reversed from the name: the value reads "izmjena.korisnik".
    */
   public static final String KORISNIK_IZMJENA = "izmjena.korisnik" ;
   public static final String TECDOC_PRETRAGA = "tecdoc.pretraga" ;









   //Dokumenti
   public static final String REGISTAR_SMJENA = "registar.smjena";
   /**
    * Literals are interned, so two of these constants compare equal with ==. A string built at run
    * time, such as one read from a menu or a file, must be compared with equals() to match them.
    */
   public static final String PROMET_ROBNO = "promet.izlaz";
   public static final String PROMET_EFAKTURE = "promet.efakture";
   public static final String PROMET_EFAKTUREPIRAMIDA = "promet.efakture_piramida";
   public static final String PROMET_ROBNO_TRUPCI = "promet.izlazTrupci";
   public static final String PROMET_PREDRACUN = "promet.predračun";
   public static final String PROMET_POSILJKA = "promet.posiljka";
   /**
    * Differs from PROMET_POSILJKA only by the trailing 2; both values must stay distinct.
    */
   public static final String PROMET_POSILJKA2 = "promet.posiljka2";
   public static final String PROMET_PREDKALKULACIJA = "promet.predkalkulacija";
   public static final String PROMET_NIVELACIJA = "promet.nivelacija";
   public static final String PROMET_ULAZ = "promet.ulaz";
   public static final String PROMET_ULAZ_TRUPCI = "promet.ulazTrupci";
   public static final String PROMET_POPIS = "promet.popis";
   public static final String PROMET_IMPORT_TREBOVANJE_CSV = "promet.import_trebovanje_csv";
   public static final String PROMET_IMPORT_HIGRA = "promet.import_higra";
   public static final String PROMET_IMPORT_POPIS = "promet.import_popis_pass";
   public static final String PROMET_IMPORT_RACUNA = "promet.import_racuna_pass";
   public static final String PROMET_IMPORT_PAZARA = "promet.import_pazaracsv";
   public static final String PROMET_KO = "promet.ko";
   public static final String PROMET_IZMJENA_SERIJA = "promet.izmjena_serija";
   public static final String PROMET_SERIJA_KONTROLNI = "promet.kontrolni_broj_serija";
   public static final String PROMET_AUT_PREN = "promet.aut_pren";
   public static final String PROMET_AUT_AVANSI = "promet.aut_avansi";
   public static final String PROMET_AUT_ZBIRNIRACUNI = "promet.aut_zbirniracuni";
   public static final String PROMET_AUT_ZBIRNIRACUNI_EMAIL = "promet.aut_zbirniracuniemail";
   public static final String PROMET_AUT_UPIS_OTPREMNICA = "promet.aut_upis_otpremnica";
   public static final String PROMET_AMBPROMET = "promet.ambpromet";
   public static final String PROMET_TKRAZLIKA = "promet.tkrazlika";
   public static final String PROMET_SIROVINA = "promet.sirovina";
   public static final String PROMET_KNJIZ_FIK = "promet.knjiz_fik";
   public static final String PROMET_KNJIZ_FIK_PAZAR = "promet.knjiz_fik_pazar";
   public static final String PROMET_KNJIZ_AV_FIK = "promet.knjiz_av_fik";
   public static final String PROMET_AUT_NIV = "promet.aut_niv";
   public static final String PROMET_AUT_NIV_PROC = "promet.aut_niv_proc";
   public static final String PROMET_SCAN_PAL = "promet.scan_pal";
   public static final String PROMET_PRIJEMROBE = "promet.prijem_robe";
   public static final String PROMET_PAKOVANJE = "promet.kontrola.pakovanje";
   public static final String PROMET_RAZDUZENJE = "promet.razduženje";
   public static final String PROMET_KASA_SKONTO = "promet.kasa_skonto";
   public static final String PROMET_ROBNO_KUFKIF = "promet.robno_kufkif";
   public static final String PROMET_KNJIZENJE_AVANSA = "promet.knjizenje_avansa";
   public static final String PROMET_RADNAL_REZERVACIJA = "promet.radnal_rezervacija";
   public static final String PROMET_PRIJEMNI_LIST = "promet.prijemni_list";
   /**
    * The name says NALOG, while the value says "zahtjev".
    */
   public static final String PROMET_NALOG_ZA_NABAVKU = "promet.zahtjev_za_nabavku";
   public static final String PROMET_PORUDZBENICA = "promet.porudzbenica";
   /**
    * Sits with the documents, but its value carries the "izv." prefix. It differs from
    * PROMET_PORUDZBENICA only in that prefix.
    */
   public static final String IZV_PORUDZBENICA = "izv.porudzbenica";
   public static final String PROMET_NARUDZBE_PUTNIK = "promet.narudzbe_putnik";
   public static final String PROMET_IZLAZEURO = "promet.izlazeuro";
   public static final String PROMET_IZLAZEURO2 = "promet.izlazeuro2";
   public static final String PROMET_IMPORT_FAKTURA_XLSX = "promet.import_faktura_xlsx";







   public static final String PROMET_SLANJE_KO_EMAIL = "promet.slanje_ko_email";
   /**
    * The value's prefix is "unos.", not a prefix taken from the name.
    */
   public static final String PROIZVODI_RN = "unos.proizvodi_rn";

   /**
    * Its value starts with "promet." although the name begins IZV.
    */
   public static final String IZV_PROMET_TREBOVANJE ="promet.trebovanje";

   /**
    * The digit in the name does not appear in the value "kasa.kasa_ulaz".
    */
   public static final String KASA_ULAZ1 ="kasa.kasa_ulaz";




}
