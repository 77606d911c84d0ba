package com.pellevex.basetools.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Raspakivanje zip arhive: svaki fajl ide u aDir + ime iz arhive (prosto spajanje, pa aDir
 * treba da se zavrsava separatorom). Postojeci fajlovi se zamjenjuju.
 */
public class UnZipDirectory1 {

    public static boolean unzipDir(String aZipFile, String aDir) {
        File odrediste = new File(aDir);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(aZipFile))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File f = new File(aDir + entry.getName());
                // ime iz arhive ne smije izaci iz odredisnog foldera
                if (!f.getCanonicalFile().toPath().startsWith(odrediste.getCanonicalFile().toPath()))
                    throw new IOException("Neispravno ime u arhivi: " + entry.getName());
                if (entry.isDirectory()) {
                    f.mkdirs();
                } else {
                    if (f.getParentFile() != null)
                        f.getParentFile().mkdirs();
                    Files.copy(zip, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                zip.closeEntry();
            }
            return true;
        } catch (IOException e) {
            SystemOut.println("UnZipDirectory1 " + aZipFile + ": " + e);
            return false;
        }
    }
}
