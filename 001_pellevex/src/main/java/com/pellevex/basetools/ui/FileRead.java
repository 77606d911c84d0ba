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
