package com.pellevex.basetools.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Citanje podesavanja iz fajlova u radnom folderu (./PomSet.properties).
 */
public class PropertyReadWrite {

    public static final String POM_SET = "./PomSet.properties";

    /**
     * Cita broj iz ./PomSet.properties. Kad fajl ili kljuc ne postoji, ili vrijednost nije broj,
     * vraca aDefault. Decimalni zarez se prihvata kao tacka.
     */
    public static double readDoublePomSet(String aKey, double aDefault) {
        String vrijednost = readProperty(POM_SET, aKey);
        if (vrijednost == null || vrijednost.trim().isEmpty())
            return aDefault;
        try {
            return Double.parseDouble(vrijednost.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return aDefault;
        }
    }

    private static String readProperty(String aFile, String aKey) {
        File file = new File(aFile);
        if (!file.exists())
            return null;
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            SystemOut.println("PropertyReadWrite: " + e.getMessage());
            return null;
        }
        return properties.getProperty(aKey);
    }
}
