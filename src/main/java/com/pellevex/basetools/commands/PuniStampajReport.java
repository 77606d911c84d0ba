/*
 * Fills a Jasper report on a daemon thread that the constructor starts, so filling overlaps with
 * the user choosing print options. stampaj later joins that thread and sends the filled print to
 * the printer or a viewer. The static nazivreporta takes the report's name on construction. On
 * failure, run clears it only while it still names this report, so a later preparation of another
 * report keeps its name.
 */
package com.pellevex.basetools.commands;

import com.pellevex.basetools.reports.ReportManager;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.SwingUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Izvjestaj koji se puni unaprijed, u pozadini, dok korisnik bira opcije stampe (vidi
 * PripremiReport). nazivreporta je naziv posljednjeg pripremljenog izvjestaja, ili prazan kad
 * priprema nije uspjela.
 */
public class PuniStampajReport implements Runnable {

    /** naziv izvjestaja koji je posljednji pripremljen */
    public static String nazivreporta = "";

    private final String naziv;
    private final JasperReport report;
    private final JRTableModelDataSource data;
    private final Map<String, Object> params;
    /**
     * Written by the fill thread. stampaj reads it only after join, which makes that write visible
     * to the calling thread.
     */
    private JasperPrint jasper;
    /**
     * Set only when filling throws; jasper then stays null.
     */
    private Exception greska;
    private final Thread nit;

    PuniStampajReport(String aReportDesign, TableModel aData, Map<String, Object> aParams) {
        naziv = aReportDesign;
        // Loaded on the caller's thread, so an exception from getReport reaches the constructor's
        // caller before any thread starts and before nazivreporta changes.
        report = ReportManager.getInstance().getReport(aReportDesign);
        data = new JRTableModelDataSource(aData);
        // kopija, jer pozivalac kasnije mijenja mapu (naslov iz dijaloga)
        params = aParams != null ? new HashMap<String, Object>(aParams) : new HashMap<String, Object>();
        // Set before the thread starts, so a failing run compares against this name.
        nazivreporta = aReportDesign;
        nit = new Thread(this, "PuniStampajReport");
        // As a daemon, a fill still running does not keep the JVM alive at exit.
        nit.setDaemon(true);
        nit.start();
    }

    public void run() {
        try {
            jasper = JasperFillManager.fillReport(report, params, data);
        } catch (Exception e) {
            greska = e;
            // If another report was prepared meanwhile, the static now holds its name and is left
            // alone.
            if (naziv.equals(nazivreporta))
                nazivreporta = "";
            SystemOut.println("PuniStampajReport " + naziv + ": " + e);
        }
    }

    /** ceka kraj punjenja pa izvjestaj salje na stampac ili u pregled */
    void stampaj(boolean aNaStampac, boolean aStampacOpciono) {
        try {
            // Blocks until filling ends. On interrupt the flag is restored and nothing is printed
            // or shown.
            nit.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        // Null means filling threw. The message falls back to the report name when no exception
        // was kept.
        if (jasper == null) {
            SwingUtil.prikaziNeispravanUnos(null, "Greška prilikom pripreme izvještaja: "
                    + (greska != null ? greska.getMessage() : naziv));
            return;
        }
        if (aNaStampac) {
            try {
                // The boolean is JasperPrintManager's withPrintDialog flag: true shows the system
                // print dialog before printing.
                JasperPrintManager.printReport(jasper, aStampacOpciono);
            } catch (JRException e) {
                e.printStackTrace();
                SwingUtil.prikaziNeispravanUnos(null, "Greška prilikom štampe: " + e.getMessage());
            }
        } else {
            // False is isExitOnClose, so closing the viewer does not end the application.
            JasperViewer jv = new JasperViewer(jasper, false);
            // Read from the copy taken at construction, so a title set in the map afterwards does
            // not reach this viewer.
            Object naslov = params.get("izv_naslov");
            jv.setTitle(naslov != null ? naslov.toString() : naziv);
            SwingUtil.centerInScreen(jv);
            jv.setVisible(true);
        }
    }
}
