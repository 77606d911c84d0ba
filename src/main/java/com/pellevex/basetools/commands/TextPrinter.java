package com.pellevex.basetools.commands;

import com.pellevex.basetools.ui.SystemOut;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;

/**
 * Tekstualni fajlovi za stampace i fiskalne uredjaje: pravljenje PrintWriter-a i slanje
 * gotovog fajla na stampac.
 */
public class TextPrinter {

    /** PrintWriter u fajl, u podrazumijevanom kodnom rasporedu sistema */
    public static PrintWriter createPrintWriter(String aFile) throws IOException {
        return createPrintWriter(aFile, Charset.defaultCharset().name());
    }

    /** PrintWriter u fajl, u zadatom kodnom rasporedu (npr. "UTF-8", "UTF8", "Cp1250") */
    public static PrintWriter createPrintWriter(String aFile, String aEncoding) throws IOException {
        return new PrintWriter(new OutputStreamWriter(new FileOutputStream(aFile), aEncoding));
    }

    /** salje fajl na podrazumijevani stampac */
    public static void printFile(String aFile) {
        printFile("GENERIC", aFile);
    }

    /**
     * Salje fajl na stampac tog naziva; "GENERIC" ili prazan naziv znaci podrazumijevani
     * stampac. Greska se samo biljezi.
     */
    public static void printFile(String aNazivStampaca, String aFile) {
        PrintService servis = nadjiStampac(aNazivStampaca);
        if (servis == null) {
            SystemOut.println("TextPrinter: nema stampaca '" + aNazivStampaca + "'");
            return;
        }
        try (InputStream in = new FileInputStream(new File(aFile))) {
            DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
            Doc doc = new SimpleDoc(in, flavor, null);
            DocPrintJob job = servis.createPrintJob();
            job.print(doc, new HashPrintRequestAttributeSet());
        } catch (IOException | PrintException e) {
            SystemOut.println("TextPrinter " + aFile + ": " + e);
        }
    }

    static PrintService nadjiStampac(String aNazivStampaca) {
        if (aNazivStampaca == null || aNazivStampaca.trim().isEmpty() || aNazivStampaca.equalsIgnoreCase("GENERIC"))
            return PrintServiceLookup.lookupDefaultPrintService();
        for (PrintService servis : PrintServiceLookup.lookupPrintServices(null, null)) {
            if (servis.getName().equalsIgnoreCase(aNazivStampaca.trim()))
                return servis;
        }
        return null;
    }
}
