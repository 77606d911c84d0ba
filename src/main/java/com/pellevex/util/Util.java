package com.pellevex.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Datumi: tekst sa ekrana (dd.MM.yyyy) u datum i nazad, dijelovi datuma i racun sa danima.
 */
public class Util {

    public static final String FORMAT_DATUMA = "dd.MM.yyyy";
    public static final String FORMAT_DATUMA_SQL = "yyyy-MM-dd";

    /**
     * Datum iz teksta d.M.yyyy (tacka izmedju dijelova, dvocifrena godina je 20yy). Prazan ili
     * neispravan tekst (npr. 31.02.2024) daje null.
     */
    public static Date strToDate(String aTekst) {
        return strToDate(aTekst, false);
    }

    /**
     * Kao strToDate(aTekst); sa aLenient=true se prekoracenja prenose (32.01. postaje 01.02.),
     * inace takav datum daje null.
     */
    public static Date strToDate(String aTekst, boolean aLenient) {
        if (aTekst == null) {
            return null;
        }
        String s = aTekst.trim();
        if (s.endsWith(".")) {
            s = s.substring(0, s.length() - 1);
        }
        String[] dijelovi = s.split("\\.", -1);
        if (dijelovi.length != 3) {
            return null;
        }
        try {
            int dan = Integer.parseInt(dijelovi[0].trim());
            int mjesec = Integer.parseInt(dijelovi[1].trim());
            String g = dijelovi[2].trim();
            if (g.isEmpty() || g.length() > 4 || g.startsWith("-") || g.startsWith("+")) {
                return null;
            }
            int godina = Integer.parseInt(g);
            if (g.length() <= 2) {
                godina += 2000;
            }
            GregorianCalendar cal = new GregorianCalendar();
            cal.clear();
            cal.setLenient(aLenient);
            cal.set(godina, mjesec - 1, dan, 0, 0, 0);
            return cal.getTime();
        } catch (RuntimeException e) {
            // NumberFormatException or IllegalArgumentException from a non-lenient calendar
            return null;
        }
    }

    /**
     * Datum i vrijeme iz teksta "dd.MM.yyyy u HH:mm:ss" (ili "dd.MM.yyyy HH:mm[:ss]"); null ako
     * tekst nije takav.
     */
    public static Date strToDateTime(String aTekst) {
        if (aTekst == null) {
            return null;
        }
        String s = aTekst.trim().replace(" u ", " ");
        int razmak = s.indexOf(' ');
        if (razmak < 0) {
            return strToDate(s);
        }
        Date datum = strToDate(s.substring(0, razmak));
        if (datum == null) {
            return null;
        }
        String[] v = s.substring(razmak + 1).trim().split(":");
        if (v.length < 2 || v.length > 3) {
            return null;
        }
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(datum);
            cal.setLenient(false);
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(v[0].trim()));
            cal.set(Calendar.MINUTE, Integer.parseInt(v[1].trim()));
            cal.set(Calendar.SECOND, v.length == 3 ? Integer.parseInt(v[2].trim()) : 0);
            return cal.getTime();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Datum kao dd.MM.yyyy; null daje prazan tekst. */
    public static String formatDate(Date aDatum) {
        return aDatum == null ? "" : new SimpleDateFormat(FORMAT_DATUMA).format(aDatum);
    }

    /** Datum kao dd.MM.yyyy, a sa aKratko kao dd.MM.yy (uski ispis, npr. POS racun). */
    public static String formatDate(Date aDatum, boolean aKratko) {
        return aKratko && aDatum != null ? new SimpleDateFormat("dd.MM.yy").format(aDatum) : formatDate(aDatum);
    }

    /** Datum zadat u milisekundama (Date.getTime()) kao dd.MM.yyyy. */
    public static String formatDate(long aMilisekunde) {
        return formatDate(new Date(aMilisekunde));
    }

    /** Vrijednost iz tabele: datum kao dd.MM.yyyy, null prazan tekst, drugo kakvo jeste. */
    public static String formatDate(Object aVrijednost) {
        if (aVrijednost instanceof Date) {
            return formatDate((Date) aVrijednost);
        }
        return aVrijednost == null ? "" : aVrijednost.toString();
    }

    /** Redni broj dana u godini (1..366) kao tekst; null daje prazan tekst. */
    public static String formatDateDayInYear(Date aDatum) {
        return aDatum == null ? "" : String.valueOf(kalendar(aDatum).get(Calendar.DAY_OF_YEAR));
    }

    /** Datum za SQL tekst: yyyy-MM-dd. */
    public static String dateToSQLDate(Date aDatum) {
        return aDatum == null ? "" : new SimpleDateFormat(FORMAT_DATUMA_SQL).format(aDatum);
    }

    /** Datum pomjeren za aDana dana (negativno unazad). */
    public static Date dateAddDays(Date aDatum, int aDana) {
        Calendar cal = kalendar(aDatum);
        cal.add(Calendar.DAY_OF_MONTH, aDana);
        return cal.getTime();
    }

    /** Dan u sedmici kao Calendar.SUNDAY..Calendar.SATURDAY. */
    public static int getDayOfWeek(Date aDatum) {
        return kalendar(aDatum).get(Calendar.DAY_OF_WEEK);
    }

    /** Godina umanjena za 1900, kao Date.getYear (2024 -> 124). */
    public static int getYear(Date aDatum) {
        return kalendar(aDatum).get(Calendar.YEAR) - 1900;
    }

    /** Mjesec od 0 (januar) do 11, kao Date.getMonth. */
    public static int getMonth(Date aDatum) {
        return kalendar(aDatum).get(Calendar.MONTH);
    }

    public static int getHours(Date aDatum) {
        return kalendar(aDatum).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinutes(Date aDatum) {
        return kalendar(aDatum).get(Calendar.MINUTE);
    }

    public static int getSeconds(Date aDatum) {
        return kalendar(aDatum).get(Calendar.SECOND);
    }

    /** Datum i vrijeme kao "dd.MM.yyyy HH:mm:ss"; null daje prazan tekst. */
    public static String formatDateTime(Date aDatum) {
        return aDatum == null ? "" : new SimpleDateFormat(FORMAT_DATUMA + " HH:mm:ss").format(aDatum);
    }

    /** Datum i vrijeme za ime fajla: yyyyMMdd_HHmmss. */
    public static String formatDateTimeStamp(Date aDatum) {
        return aDatum == null ? "" : new SimpleDateFormat("yyyyMMdd_HHmmss").format(aDatum);
    }

    /** Datum kao yyyy-MM-dd (SQL oblik); null daje prazan tekst. */
    public static String formatDateSql(Date aDatum) {
        return aDatum == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(aDatum);
    }

    /** Datum kao yyyyMMdd (za ime fajla); null daje prazan tekst. */
    public static String formatDateYMD(Date aDatum) {
        return aDatum == null ? "" : new SimpleDateFormat("yyyyMMdd").format(aDatum);
    }

    /** Mjesec od 1 (januar) do 12. */
    public static int getMonthCalendar(Date aDatum) {
        return kalendar(aDatum).get(Calendar.MONTH) + 1;
    }

    /** Godina sa cetiri cifre. */
    public static int getYearCalendar(Date aDatum) {
        return kalendar(aDatum).get(Calendar.YEAR);
    }

    /** Datum iz teksta "dd-MMM-yyyy" sa nasim skracenicama mjeseci (Jan, Maj, Avg, Okt...); null ako nije takav. */
    public static Date strMMMToDate(String aTekst) {
        if (aTekst == null) {
            return null;
        }
        java.text.DateFormatSymbols simboli = new java.text.DateFormatSymbols();
        simboli.setShortMonths(new String[] {"Jan", "Feb", "Mar", "Apr", "Maj", "Jun", "Jul", "Avg", "Sep", "Okt",
                "Nov", "Dec", ""});
        SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy", simboli);
        f.setLenient(false);
        try {
            return f.parse(aTekst.trim());
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** Datum i vrijeme za SQL tekst: yyyy-MM-dd HH:mm:ss; null daje prazan tekst. */
    public static String formatDateTimeSql(Date aDatum) {
        return aDatum == null ? "" : new SimpleDateFormat(FORMAT_DATUMA_SQL + " HH:mm:ss").format(aDatum);
    }

    /** Datum iz americkog oblika M/d/yyyy (12/31/2024); null ako tekst nije takav. */
    public static Date strToDateMdy(String aTekst) {
        if (aTekst == null) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat("M/d/yyyy");
        f.setLenient(false);
        try {
            return f.parse(aTekst.trim());
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** Dan u mjesecu (1..31). */
    public static int getDayOfMonth(Date aDatum) {
        return kalendar(aDatum).get(Calendar.DAY_OF_MONTH);
    }

    /** Isti dan sa vremenom aSati:aMinuti:aSekunde (milisekunde 0). */
    public static Date setHoursMinutesSeconds(Date aDatum, int aSati, int aMinuti, int aSekunde) {
        Calendar cal = kalendar(aDatum);
        cal.set(Calendar.HOUR_OF_DAY, aSati);
        cal.set(Calendar.MINUTE, aMinuti);
        cal.set(Calendar.SECOND, aSekunde);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * SQL datum iz teksta yyyy-MM-dd (kakav daje baza; vrijeme iza datuma se zanemaruje) ili
     * dd.MM.yyyy; null ako tekst nije datum.
     */
    public static java.sql.Date strToSQLDate(String aTekst) {
        if (aTekst == null) {
            return null;
        }
        String s = aTekst.trim();
        if (s.length() >= 10 && s.charAt(4) == '-') {
            try {
                return java.sql.Date.valueOf(s.substring(0, 10));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        Date d = strToDate(s);
        return d == null ? null : new java.sql.Date(d.getTime());
    }

    /** java.util.Date istog trenutka; null ostaje null. */
    public static Date sqlDateToDate(java.sql.Date aDatum) {
        return aDatum == null ? null : new Date(aDatum.getTime());
    }

    private static Calendar kalendar(Date aDatum) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(aDatum);
        return cal;
    }
}
