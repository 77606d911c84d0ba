package com.pellevex.basetools.ui;

import com.pellevex.basetools.table.CursorTableModel;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

/**
 * Citanje tekstualnih fajlova (odgovori fiskalnih uredjaja, izvodi, podesavanja).
 */
public class FileRead {

    /** naziv jedine kolone kursora koji vraca readFile */
    public static final String KOLONA = "Podatak";

    /**
     * Cita fajl i dijeli ga po aDelimiter: svaki dio je jedan red kursora s kolonom "Podatak"
     * (bez zavrsnog \r). Kad fajl ne postoji ili se ne moze procitati, kursor je prazan.
     */
    public static CursorTableModel readFile(String aPutanja, String aDelimiter) {
        Vector<String> kolone = new Vector<String>();
        kolone.add(KOLONA);
        CursorTableModel cursor = new CursorTableModel(kolone);
        String sadrzaj = procitaj(aPutanja, Charset.defaultCharset());
        if (sadrzaj == null || sadrzaj.isEmpty())
            return cursor;
        String[] dijelovi = sadrzaj.split(java.util.regex.Pattern.quote(aDelimiter), -1);
        int broj = dijelovi.length;
        // prazan dio iza posljednjeg separatora nije podatak
        if (broj > 0 && dijelovi[broj - 1].isEmpty())
            broj--;
        for (int i = 0; i < broj; i++) {
            String dio = dijelovi[i];
            if (dio.endsWith("\r"))
                dio = dio.substring(0, dio.length() - 1);
            Vector<Object> red = new Vector<Object>();
            red.add(dio);
            cursor.addRow(red);
        }
        return cursor;
    }

    /** prvi red fajla, ili "" kad fajl ne postoji ili je prazan */
    public static String readLine(String aPutanja) {
        String sadrzaj = procitaj(aPutanja, Charset.defaultCharset());
        if (sadrzaj == null || sadrzaj.isEmpty())
            return "";
        int kraj = sadrzaj.indexOf('\n');
        String red = kraj >= 0 ? sadrzaj.substring(0, kraj) : sadrzaj;
        return red.endsWith("\r") ? red.substring(0, red.length() - 1) : red;
    }

    /** red broj aRed (od 1) fajla, ili "" kad ga nema */
    public static String readLine(String aPutanja, int aRed) {
        String[] redovi = redovi(aPutanja);
        return aRed >= 1 && aRed <= redovi.length ? redovi[aRed - 1] : "";
    }

    /** Kao readFile(aKursor, aPutanja, aDelimiter, 1). */
    public static CursorTableModel readFile(CursorTableModel aKursor, String aPutanja, String aDelimiter) {
        return readFile(aKursor, aPutanja, aDelimiter, 1);
    }

    /**
     * Dodaje u aKursor po red za svaki neprazan red fajla od reda aOdReda (od 1): vrijednosti su
     * dijelovi reda podijeljenog po aDelimiter, redom po kolonama kursora (visak se odbacuje,
     * kojih nema su ""). Vraca aKursor.
     */
    public static CursorTableModel readFile(CursorTableModel aKursor, String aPutanja, String aDelimiter, int aOdReda) {
        String[] redovi = redovi(aPutanja);
        for (int i = Math.max(1, aOdReda) - 1; i < redovi.length; i++) {
            if (redovi[i].trim().isEmpty())
                continue;
            // an empty delimiter keeps the whole line in the first column
            String[] dijelovi = aDelimiter.isEmpty() ? new String[] { redovi[i] }
                    : redovi[i].split(java.util.regex.Pattern.quote(aDelimiter), -1);
            Vector<Object> red = new Vector<Object>();
            for (int j = 0; j < aKursor.getColumnCount(); j++)
                red.add(j < dijelovi.length ? dijelovi[j] : "");
            aKursor.addRow(red);
        }
        return aKursor;
    }

    /**
     * Fajl sa poljima fiksne sirine: za svaki neprazan red dodaje u aKursor red cije su vrijednosti
     * dijelovi reda od aPocetak[j] do aKraj[j] (bez njega), redom po kolonama kursora. Vraca aKursor.
     */
    public static CursorTableModel readFileIndeks(String aPutanja, CursorTableModel aKursor, int[] aPocetak, int[] aKraj) {
        for (String r : redovi(aPutanja)) {
            if (r.trim().isEmpty())
                continue;
            Vector<Object> red = new Vector<Object>();
            for (int j = 0; j < aPocetak.length && j < aKursor.getColumnCount(); j++) {
                int od = Math.min(aPocetak[j], r.length());
                red.add(r.substring(od, Math.max(od, Math.min(aKraj[j], r.length()))));
            }
            for (int j = red.size(); j < aKursor.getColumnCount(); j++)
                red.add("");
            aKursor.addRow(red);
        }
        return aKursor;
    }

    private static String[] redovi(String aPutanja) {
        String sadrzaj = procitaj(aPutanja, Charset.defaultCharset());
        if (sadrzaj == null || sadrzaj.isEmpty())
            return new String[0];
        return sadrzaj.split("\\r?\\n");
    }

    private static String procitaj(String aPutanja, Charset aCharset) {
        try {
            byte[] bajtovi = Files.readAllBytes(Paths.get(aPutanja));
            return new String(bajtovi, aCharset);
        } catch (IOException | RuntimeException e) {
            SystemOut.println("FileRead " + aPutanja + ": " + e);
            return null;
        }
    }

    /** Cijeli sadrzaj fajla (podrazumijevana kodna strana), ili "" kad ga nema. */
    public static String readFile(String aPutanja) {
        String sadrzaj = procitaj(aPutanja, Charset.defaultCharset());
        return sadrzaj != null ? sadrzaj : "";
    }

    /** Cijeli sadrzaj fajla u kodnoj strani aKodnaStrana (npr. "UTF-8"), ili "" kad ga nema. */
    public static String readFileEncoding(String aPutanja, String aKodnaStrana) {
        String sadrzaj = procitaj(aPutanja, Charset.forName(aKodnaStrana));
        return sadrzaj != null ? sadrzaj : "";
    }
}
