/*
 * Opcija keeps an in-memory map from each option code to a four-slot array: the enabled flag,
 * NAZIV, OPIS and IZNOS. ucitajPonovoOpcije fills that map with one query over opcijepom. Every
 * getter goes through red, which runs that load on its first call, so the first option lookup also
 * queries the database. postaviOpciju edits the cached array in place, and the next reload
 * replaces the whole map, which drops those edits. The int constants carry no logic: they are only
 * the keys callers pass to the getters.
 */
package com.pellevex.basetools.db;

import com.pellevex.basetools.table.CursorTableModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Opcije programa iz tabele opcijepom (red po opciji: SIFRA, NAZIV, OPCIJA 'D'/'N', OPIS,
 * IZNOS). Konstante su SIFRA reda. Redovi se ucitaju jednom i drze u memoriji;
 * ucitajPonovoOpcije (i Opcije.citajOpcije) ih cita ponovo. Opcija bez reda je iskljucena, a
 * vrijednosti su joj 0 i "".
 */
public class Opcija {

    /**
     * Each constant must match a SIFRA value. Nothing checks that the row exists, so an unknown
     * code reads as disabled, with an empty name and description and an amount of 0.
     */
    public static final int FAKTURA_PREUZEO = 2;
    public static final int KUFKIF_BRISANJE_NE_RADI_UPDATE = 5;
    public static final int FISKALNA_KASA = 10;
    public static final int LOGO_NA_PORESKOJ_FAKTURI = 13;
    public static final int KATALOSKI_PRIKAZ = 14;
    public static final int NAPOMENA = 15;
    public static final int DVA_LOGOA = 25;
    public static final int FIN_VK1 = 28;
    public static final int SIFRA_U_NAZIVU = 35;
    public static final int LOGO_VELIKI = 36;
    public static final int ANALITIKA_PO_NALOGU = 46;
    public static final int TABELE_KASA_UMESTO_PROMET = 51;
    public static final int PREDRACUN_ZA_OVL_3 = 56;
    public static final int ZABRANJENO_BRISANJE = 70;
    /**
     * The values only need to be distinct. Two constants with the same number would read and
     * change the same cached row.
     */
    public static final int AGENCIJA = 200;
    public static final int AKCIJSKI_RABAT = 201;
    public static final int ANDROID = 202;
    public static final int API_REZERVACIJA = 203;
    public static final int APOTEKA_KASA_AUTOMATSKA_USLUGA = 204;
    public static final int APOTEKA_KASA_CIJENE_OPCIONO = 205;
    public static final int AUTOMATSKA_NIVELACIJA = 206;
    public static final int AUTO_PRENOS_ZA_GOTOVINSKI_RACUN = 207;
    public static final int BEZ_BRISANJA_KASA_APOTEKA = 208;
    public static final int BILANS_STANJA_STARA_GOD = 209;
    public static final int BLAGAJNA_OPIS_VEZA = 210;
    public static final int BOJA_POZADINE = 211;
    public static final int BRISANJE_PU_MP_VP = 212;
    public static final int BROWSE_ARTIKAL_PROIZVODJAC = 213;
    public static final int BROWSE_ARTIKLI_GRUPA_SKLA = 214;
    public static final int BUTIK = 215;
    public static final int CARINA_DEVIZE = 216;
    public static final int CENA_IZ_DRUGOG_SKLADISTA_KASA = 217;
    public static final int CENA_ZAOKRUZENJE = 218;
    public static final int CENE_MP_VP = 219;
    public static final int CENE_UMANJENE_ZA_RABAT = 220;
    public static final int CSP = 221;
    public static final int DEKLARACIJE_BARKOD = 222;
    public static final int DNEVNA_AKCIJA_KASA = 223;
    public static final int DOBAVLJAC_U_ARTIKLU = 224;
    public static final int DODATAKPOPREDUZECU = 225;
    public static final int DVA_RABATA_ULAZ = 226;
    public static final int ELVACO = 227;
    public static final int ENWO = 228;
    public static final int E_FAKTURA_BAZA = 229;
    public static final int FABRICKI_BROJ = 230;
    public static final int FAKTURISANJE_PINK = 231;
    public static final int FAKT_PROVIZIJA = 232;
    public static final int FAKT_RABAT = 233;
    public static final int FISKALNA_65000 = 234;
    public static final int FISKALNA_SRBIJA = 235;
    public static final int FOND_SOLIDARNOSTI = 236;
    public static final int FTP_FOLDER = 237;
    public static final int FTP_HOST = 238;
    public static final int FTP_KORISNIK = 239;
    public static final int FTP_LOZINKA = 240;
    public static final int HIBRID = 241;
    public static final int ICM = 242;
    public static final int IZLAZ_MALCEN_KOMT = 243;
    public static final int IZLAZ_RABAT_IZ_PRODCENE = 244;
    public static final int IZLAZ_U_TXT = 245;
    public static final int IZMJENA_DOKUMENATA = 246;
    public static final int IZMJENA_ULAZA = 247;
    public static final int IZVJESTAJ_ANALIZA = 248;
    public static final int IZVJESTAJ_SVA_PREDUZECA = 249;
    public static final int IZVOD = 250;
    public static final int KAMATE = 251;
    public static final int KASA_AUTOMATSKO_SKLADISTE = 252;
    public static final int KASA_CENA = 253;
    public static final int KASA_FISKALNA_CARINA = 254;
    public static final int KASA_KUPAC = 255;
    public static final int KASA_SALDO_IZ_UPLATA = 256;
    public static final int KASA_ZABRANA_IZLASKA_IZ_DOKUMENTA_BEZ_FISKALNOG = 257;
    public static final int KASA_ZALIHE_NEVIDLJIVO = 258;
    public static final int KATEGORIJE_ZA_KOMITENTE = 259;
    public static final int KNJIZENJA_FIN_KUFKIF_RBR_U_OPIS = 260;
    public static final int KNJIZENJE_FIK_KUFKIF_PO_RBR = 261;
    public static final int KNJIZENJE_IZVODI_SLOBOMIR = 262;
    public static final int KNJIZENJE_KUF_KIF = 263;
    public static final int KNJIZENJE_NALOG_IZ_DATUMA = 264;
    public static final int KNJIZENJE_REZERVACIJE_U_GR = 265;
    public static final int KNJIZENJE_SAMO_NEPROKNJIZENIH = 266;
    public static final int KOMT_NE_CISTI = 267;
    public static final int KORISNIK_NA_FISKALNU = 268;
    public static final int KRUSIK_KASA = 269;
    public static final int KUFKIF_AVANS_KUF_NE_U_PDV_PRIJAVU = 270;
    public static final int KUFKIF_KOLONA_33_U_51_NA_PDV_PRIJAVI = 271;
    public static final int KUFKIF_PDV_PO_POSEBNOJ_SEMI = 272;
    public static final int KUFKIF_ULPDV_NA_IZPDV = 273;
    public static final int KUF_IZNDNNE_NA_IZND_U_PDV_PRIJAVU = 274;
    public static final int LALA_I_LACO = 275;
    public static final int LOGO_FOOTER = 276;
    public static final int MAX_SLOBODAN_BROJ = 277;
    public static final int MEDIKOFARM = 278;
    public static final int MIHAJLOVIC = 279;
    public static final int MINI_ROBNO = 280;
    public static final int MULTILEVEL = 281;
    public static final int NABAVNA_CENA_SERIJA = 282;
    public static final int NAFTA = 283;
    public static final int NAL_MESEC_IZ_DATD = 284;
    public static final int NAPOMENA_TEKST = 285;
    public static final int NARUDZBE_U_KASI = 286;
    public static final int NA_FISKALNI_ID = 287;
    public static final int NA_FISKALNI_S = 288;
    public static final int NEOBVEZNICI_U_KUF = 289;
    public static final int NIVELACIJA_PO_POPUSTU = 290;
    public static final int NOMEN_NE_CISTI = 291;
    public static final int NOVI_PREDRACUN = 292;
    public static final int NOVOFORM = 293;
    public static final int OPCIJA_BOLNICA = 294;
    public static final int OPC_AMBALAZA_ZA_OVL_3 = 295;
    public static final int PETROS = 296;
    public static final int PLATE_PRETHODNI_STAZ_BIVSA_FIRMA = 297;
    public static final int PONOVO_STAMPA_NA_FISKALNI = 298;
    public static final int POPUST_KASA = 299;
    public static final int POSEBNE_AKCIJE_KASA = 300;
    public static final int POS_STAMPA_KUHINJA = 301;
    public static final int POS_STAMPA_SANK = 302;
    public static final int POZICIJE_U_MAGACINU = 303;
    public static final int PRENOS_ARTIKALA_U_VAGE = 304;
    public static final int PRENOS_BEZ_BARKODA = 305;
    public static final int PRENOS_BEZ_CJENOVNIKA = 306;
    public static final int PRENOS_JEDAN_SMJER = 307;
    public static final int PRENOS_KOMT_PDVBROJ = 308;
    public static final int PRENOS_PO_NABAVNIM_ISTA_SKLADISTA = 309;
    public static final int PREOSTALA_MARZA = 310;
    public static final int PRIJEM_IZ_TRANSPORTA = 311;
    public static final int PRIJEM_TXT = 312;
    public static final int PRIJEM_TXT_SERVER_KLIJENT = 313;
    public static final int PRIKAZ_NAB_CIJENE = 314;
    public static final int PRODAJNA_CENA_DRUGO_SKLADISTE_ULAZ = 315;
    public static final int PRODAJNA_CENA_IZ_DRUGOG_SKLADISTA_IZLAZ = 316;
    public static final int PROIZVODNJA_DECIMALE_CIJENA = 317;
    public static final int PROIZVODNJA_PROSIRENA = 318;
    public static final int PROSJECNA_NABAVNA_5_DECIMALA = 319;
    public static final int PSOPIS = 320;
    public static final int PUMPA_BOSS = 321;
    public static final int PUMPA_PETROLSOFT = 322;
    public static final int PUTNIK = 323;
    public static final int RABAT_NE_CISTI = 324;
    public static final int RABAT_U_NOMENKLATURI = 325;
    public static final int RABAT_ZA_KOMITENTA = 326;
    public static final int RACUN_OTPREMNICA = 327;
    public static final int RADI = 328;
    public static final int RAZLIKA_U_CENI = 329;
    public static final int RAZVOZ = 330;
    public static final int RESTORAN = 331;
    public static final int RJ_BEZ_ORG = 332;
    public static final int SCANPAL = 333;
    public static final int SEP = 334;
    public static final int SERVIS_BELE_TEHNIKE = 335;
    public static final int SERVIS_VOZILA = 336;
    public static final int SINHRONIZACIJA = 337;
    public static final int SKLADISTE_NA_BROJ_RAC = 338;
    public static final int SKLADISTE_U_NALOGU = 339;
    public static final int SLANJE_EMAIL = 340;
    public static final int SLIKE_U_NOMENKLATURI = 341;
    public static final int STAMPA_NA_POS = 342;
    public static final int STARA_PROIZVODNJA = 343;
    public static final int STARA_VERZIJA = 344;
    public static final int SUMIRANJE_ARTIKALA = 345;
    public static final int SUMIRANJE_ARTIKALA_NA_TREBOVANJU = 346;
    public static final int SVA_SKLADISTA = 347;
    public static final int TECDOC = 348;
    public static final int TENDER = 349;
    public static final int TENDERI = 350;
    public static final int TOUCH_SCREEN = 351;
    public static final int TRIGEMA = 352;
    public static final int TRUPCI = 353;
    public static final int UGOVORENA_CIJENA = 354;
    public static final int UGOVORI_U_FINANSIJAMA = 355;
    public static final int UGOVORI_U_ROBNOM = 356;
    public static final int VELICINE = 357;
    public static final int VERESIJA = 358;
    public static final int VISE_GODINA = 359;
    public static final int VISE_SLIKA_U_NOMENKLATURI = 360;
    public static final int WEB_SHOP = 361;
    public static final int WEB_SHOP_UPDATE_LINK = 362;
    public static final int WEB_SHOP_UPDATE_LOZINKA = 363;
    public static final int ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE = 364;
    public static final int ZABRANJENE_IZMENE = 365;
    public static final int ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA = 366;
    public static final int ZATVARANJE_PO_ORG_JED_BLAGAJNA = 367;
    public static final int ZBIRNO_KNJIZENJE_RZ = 368;
    public static final int ZOO_LEK = 369;

    /**
     * Stays null until the first lookup or reload. After that it is only ever replaced as a whole
     * by ucitajPonovoOpcije, or changed through postaviOpciju. Slot 0 holds a Boolean, slots 1 and
     * 2 hold Strings, and slot 3 holds a Double. The getters cast to these types.
     */
    private static Map<Integer, Object[]> opcije = null;

    /** Cita sve redove opcijepom ponovo. */
    public static synchronized void ucitajPonovoOpcije() {
        // The rows go into a local map first, so the old map stays in use until the loop has
        // finished.
        Map<Integer, Object[]> nove = new HashMap<Integer, Object[]>();
        CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT SIFRA, NAZIV, OPCIJA, OPIS, IZNOS FROM opcijepom", null);
        // If two rows share a SIFRA, the later row in the result overwrites the earlier one.
        for (int i = 0; i < ctm.getRowCount(); i++) {
            // Slot 0 stores whatever getBoolEunAtCol returns for OPCIJA. ukljuceno later unboxes
            // it as a Boolean.
            nove.put(ctm.getIntAtCol(i, "SIFRA"), new Object[] {
                    ctm.getBoolEunAtCol(i, "OPCIJA"),
                    ctm.getValueAt(i, "NAZIV") != null ? ctm.getStringAtCol(i, "NAZIV") : "",
                    ctm.getValueAt(i, "OPIS") != null ? ctm.getStringAtCol(i, "OPIS") : "",
                    ctm.getDoubleAtCol(i, "IZNOS")});
        }
        // One assignment swaps in the new map. Because it happens under the class lock, red never
        // sees a half-built map.
        opcije = nove;
    }

    /**
     * Shares the class lock with ucitajPonovoOpcije and postaviOpciju, so a first-call load cannot
     * run twice at once. Returns null for a code that has no row.
     */
    private static synchronized Object[] red(int aOpcija) {
        if (opcije == null) {
            ucitajPonovoOpcije();
        }
        return opcije.get(aOpcija);
    }

    /** Da li je opcija ukljucena (OPCIJA = 'D'). */
    public static boolean ukljuceno(int aOpcija) {
        Object[] r = red(aOpcija);
        // A missing row gives false, so iskljuceno returns true for every code that is not in
        // opcijepom.
        return r != null && (Boolean) r[0];
    }

    /** Da li je opcija iskljucena (nije OPCIJA = 'D'). */
    public static boolean iskljuceno(int aOpcija) {
        return !ukljuceno(aOpcija);
    }

    /**
     * Ukljucuje ili iskljucuje opciju samo u memoriji programa (red u opcijepom ostaje kakav je);
     * ucitajPonovoOpcije vraca upisanu vrijednost.
     */
    public static synchronized void postaviOpciju(int aOpcija, boolean aUkljuceno) {
        // Going through red makes sure the map is loaded before put is called, so the put never
        // hits a null map.
        Object[] r = red(aOpcija);
        if (r == null) {
            // A code with no row gets a new row with empty NAZIV and OPIS and an amount of 0.
            // naziv, opis and vrednostDouble then answer for it as they would for a real row with
            // those values.
            r = new Object[] {aUkljuceno, "", "", 0d};
            opcije.put(aOpcija, r);
        }
        // The cached array is changed in place, so every later lookup sees the new flag. This
        // lasts until the next reload.
        r[0] = aUkljuceno;
    }

    public static String naziv(int aOpcija) {
        Object[] r = red(aOpcija);
        // A missing row gives an empty string. An existing row returns the stored name untrimmed;
        // only the two-argument overload trims it.
        return r != null ? (String) r[1] : "";
    }

    /** NAZIV opcije, ili aPodrazumijevano kad je naziv prazan. */
    public static String naziv(int aOpcija, String aPodrazumijevano) {
        String n = naziv(aOpcija);
        // The result is trimmed. For example, a NAZIV of "  " returns aPodrazumijevano, while "
        // Kasa " returns "Kasa".
        return n == null || n.trim().isEmpty() ? aPodrazumijevano : n.trim();
    }

    public static String opis(int aOpcija) {
        Object[] r = red(aOpcija);
        return r != null ? (String) r[2] : "";
    }

    /** IZNOS opcije. */
    public static double vrednostDouble(int aOpcija) {
        Object[] r = red(aOpcija);
        // Unboxes slot 3. A missing row gives 0.
        return r != null ? (Double) r[3] : 0;
    }

    /** IZNOS opcije kao cijeli broj. */
    public static int vrednostInt(int aOpcija) {
        // The Java cast drops the fraction toward zero, so 2.9 gives 2 and -1.5 gives -1. Values
        // beyond the int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
        return (int) vrednostDouble(aOpcija);
    }

    /** OPIS opcije, ili aPodrazumijevano kad je opis prazan. */
    public static String opis(int aOpcija, String aPodrazumijevano) {
        String o = opis(aOpcija);
        // This works like the two-argument naziv. A blank or whitespace-only OPIS falls back to
        // aPodrazumijevano, and any other text is returned trimmed.
        return o == null || o.trim().isEmpty() ? aPodrazumijevano : o.trim();
    }
}
