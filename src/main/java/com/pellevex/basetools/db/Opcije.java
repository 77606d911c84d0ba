package com.pellevex.basetools.db;

import com.pellevex.basetools.table.CursorTableModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Opsta podesavanja programa. aplikacija postavlja start klasa programa; ostala polja cita
 * citajOpcije iz (prvog) reda tabele opcije, svako iz kolone istog naziva (velikim slovima, npr.
 * viseGodina iz VISEGODINA). Logicka polja su u bazi 'D'/'N', tekstualna varchar, brojevi double.
 * Polje cije kolone nema zadrzava svoju vrijednost.
 */
public class Opcije {

    /** Naziv programa koji radi (ROBNO, FIK, FAKT, BLAGAJNA, ...), postavlja ga start klasa. */
    public static String aplikacija = "";

    public static String verzija = "";
    public static String verzija_datum = "";
    public static String staragod = "";
    public static String arhiva = "";
    public static String lprenos = "";
    public static String lprijem = "";

    public static double zoom = 0;
    public static double izgled = 0;

    public static boolean demo = false;
    /** Gasi se kad server za prijave ne odgovara. */
    public static boolean prikazReklameIAnalitika = true;
    public static boolean replikacija = false;
    public static boolean mailSaIzvjestaja = false;
    public static boolean viseGodina = false;
    public static boolean knjizenje = false;
    public static boolean komtpred = false;
    public static boolean kontpred = false;
    public static boolean orgpred = false;
    public static boolean rjpred = false;
    public static boolean mesecpred = false;
    public static boolean prevozpred = false;
    public static boolean nomenpred = false;
    public static boolean grupapred = false;
    public static boolean podgrupapred = false;
    public static boolean trosakpred = false;
    public static boolean ljekaripred = false;
    public static boolean pacijentipred = false;
    public static boolean deppred = false;
    public static boolean fin_vk = false;
    public static boolean finkuf = false;
    public static boolean robnomat = false;
    public static boolean rabat_cena = false;
    public static boolean kasa_rabat = false;
    public static boolean kasa = false;
    public static boolean kasa_sto = false;
    public static boolean kasaizmena = false;
    public static boolean apoteka = false;
    public static boolean cen_update = false;
    public static boolean cenakost = false;
    public static boolean cenovnik = false;
    public static boolean deklarac = false;
    public static boolean duplinomen = false;
    public static boolean dzs = false;
    public static boolean ni_izlaz = false;
    public static boolean nivelacija = false;
    public static boolean prenos = false;
    public static boolean proizvod = false;
    public static boolean pu_nabcen = false;
    public static boolean scanpal = false;
    public static boolean serija = false;
    public static boolean stampa1red = false;
    public static boolean zal_plus = false;

    /**
     * Cita red tabele opcije u polja ove klase i ponovo ucitava opcije iz opcijepom (Opcija).
     * Vraca true kad red postoji.
     */
    public static boolean citajOpcije() {
        CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT * FROM opcije LIMIT 1", null);
        boolean result = !ctm.isEmpty();
        if (result) {
            for (Field f : Opcije.class.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || !Modifier.isPublic(m) || Modifier.isFinal(m)
                        || f.getName().equals("aplikacija")) {
                    continue;
                }
                String kolona = f.getName().toUpperCase();
                if (ctm.findColum(kolona) < 0) {
                    continue;
                }
                try {
                    if (f.getType() == boolean.class) {
                        f.setBoolean(null, ctm.getBooleanAtCol(kolona));
                    } else if (f.getType() == double.class) {
                        f.setDouble(null, ctm.getDoubleAtCol(kolona));
                    } else if (f.getType() == String.class) {
                        f.set(null, ctm.getValueAt(kolona) != null ? ctm.getStringAtCol(kolona) : "");
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        Opcija.ucitajPonovoOpcije();
        return result;
    }
}
