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

    /** Kopira sadrzaj toka aIz (npr. resurs iz programa) u fajl aU (postojeci se zamjenjuje). */
    public static boolean copyFile(java.io.InputStream aIz, File aU) {
        try {
            Files.copy(aIz, aU.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException | RuntimeException e) {
            SystemOut.println("CopyFile -> " + aU + ": " + e);
            return false;
        }
    }

    /** Kopira iz foldera aIz u folder aU fajlove sa imenima aFajlovi (kojih nema, preskace). */
    public static boolean copyDirFiles(String aIz, String aU, String[] aFajlovi) {
        boolean ok = true;
        for (String ime : aFajlovi) {
            File f = new File(aIz, ime);
            if (f.isFile())
                ok &= copyFile(f.getPath(), new File(aU, ime).getPath());
        }
        return ok;
    }

    /** Kopira iz foldera aIz u folder aU sve fajlove sa nastavkom aExt (npr. "csv"). */
    public static boolean copyDirFilesExt(String aIz, String aU, String aExt) {
        File[] fajlovi = new File(aIz).listFiles();
        if (fajlovi == null)
            return false;
        boolean ok = true;
        for (File f : fajlovi) {
            if (f.isFile() && f.getName().toLowerCase().endsWith("." + aExt.toLowerCase()))
                ok &= copyFile(f.getPath(), new File(aU, f.getName()).getPath());
        }
        return ok;
    }
}
