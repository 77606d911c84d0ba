package com.pellevex.basetools.ui;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Appends error notes of the programs to the log file in the working directory.
 */
public class Logovi {

    /** The log file, relative to the working directory like the settings files. */
    public static String datoteka = "./logovi.txt";

    private Logovi() {
    }

    /** Appends one line; a failure to write is only printed. */
    public static synchronized void writeLog(String aPoruka) {
        try (PrintWriter pw = new PrintWriter(new FileWriter(datoteka, true))) {
            pw.println(aPoruka);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
