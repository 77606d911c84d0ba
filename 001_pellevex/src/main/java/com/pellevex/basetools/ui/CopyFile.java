package com.pellevex.basetools.ui;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Kopiranje fajlova (npr. komandi u folder fiskalnog uredjaja).
 */
public class CopyFile {

    /**
     * Kopira fajl aIz u aU (postojeci se zamjenjuje; nedostajuci folderi se prave). Vraca false
     * kad kopiranje nije uspjelo.
     */
    public static boolean copyFile(String aIz, String aU) {
        try {
            File u = new File(aU);
            File folder = u.getAbsoluteFile().getParentFile();
            if (folder != null && !folder.exists())
                folder.mkdirs();
            Files.copy(new File(aIz).toPath(), u.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException | RuntimeException e) {
            SystemOut.println("CopyFile " + aIz + " -> " + aU + ": " + e);
            return false;
        }
    }
}
