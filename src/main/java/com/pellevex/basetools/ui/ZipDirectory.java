package com.pellevex.basetools.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Pakovanje fajlova iz jednog foldera (bez podfoldera) u zip arhivu.
 */
public class ZipDirectory {

    /** pakuje sve fajlove foldera aDir s ekstenzijom aExt (bez tacke, bez obzira na velika slova) */
    public static boolean zipDir(String aDir, String aZipFile, String aExt) {
        File[] fajlovi = new File(aDir).listFiles();
        if (fajlovi == null)
            return false;
        List<File> izbor = new ArrayList<File>();
        for (File f : fajlovi) {
            if (f.isFile() && f.getName().toLowerCase().endsWith("." + aExt.toLowerCase()))
                izbor.add(f);
        }
        return zip(izbor, aZipFile);
    }

    /** pakuje navedene fajlove foldera aDir; fajl koji ne postoji se preskace */
    public static boolean zipDirFiles(String aDir, String aZipFile, String[] aFiles) {
        List<File> izbor = new ArrayList<File>();
        for (String ime : aFiles) {
            File f = new File(aDir, ime);
            if (f.isFile())
                izbor.add(f);
        }
        return zip(izbor, aZipFile);
    }

    private static boolean zip(List<File> aFajlovi, String aZipFile) {
        if (aFajlovi.isEmpty())
            return false;
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(aZipFile))) {
            for (File f : aFajlovi) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                Files.copy(f.toPath(), zip);
                zip.closeEntry();
            }
            return true;
        } catch (IOException e) {
            SystemOut.println("ZipDirectory " + aZipFile + ": " + e);
            return false;
        }
    }
}
