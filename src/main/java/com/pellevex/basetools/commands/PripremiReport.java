package com.pellevex.basetools.commands;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.SystemOut;

import java.util.Map;

import javax.swing.table.TableModel;

/**
 * Priprema izvjestaja unaprijed: Pripremi ga puni u pozadini (dok se bira nacin stampe), a
 * Stampaj salje vec napunjen izvjestaj na izlaz. Pozivalac koristi Stampaj samo kad je naziv
 * isti kao PuniStampajReport.nazivreporta i naslov nije mijenjan; inace pokrece PokreniReport.
 */
public class PripremiReport {

    private static PuniStampajReport pripremljen;
    /** naziv, podaci i parametri posljednjeg poziva Pripremi */
    private static String naziv;
    private static TableModel podaci;
    private static Map<String, Object> parametri;

    /**
     * Pocinje punjenje izvjestaja u pozadini. Greska (npr. nepostojeci dizajn) se samo biljezi,
     * pa stampa ide uobicajenim putem (PokreniReport).
     */
    public static synchronized void Pripremi(String aReportDesign, TableModel aData, Map<String, Object> aParams,
            Application application) {
        pripremljen = null;
        PuniStampajReport.nazivreporta = "";
        naziv = aReportDesign;
        podaci = aData;
        parametri = aParams;
        if (aReportDesign == null || aData == null)
            return;
        try {
            pripremljen = new PuniStampajReport(aReportDesign, aData, aParams);
        } catch (RuntimeException e) {
            SystemOut.println("PripremiReport " + aReportDesign + ": " + e.getMessage());
        }
    }

    /** parametri koje je pozivalac predao Pripremi za ovaj izvjestaj i ove podatke, ili null */
    public static synchronized Map<String, Object> parametri(String aReportDesign, TableModel aData) {
        return aData != null && aData == podaci && aReportDesign.equals(naziv) ? parametri : null;
    }

    /** stampa ili prikazuje posljednji pripremljeni izvjestaj */
    public static void Stampaj(boolean aNaStampac, boolean aStampacOpciono) {
        PuniStampajReport report;
        synchronized (PripremiReport.class) {
            report = pripremljen;
        }
        if (report != null)
            report.stampaj(aNaStampac, aStampacOpciono);
    }
}
