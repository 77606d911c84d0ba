package com.pellevex.basetools.reports;

import com.pellevex.basetools.ui.SystemOut;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Ucitava dizajne izvjestaja (reports/&lt;naziv&gt;.jrxml sa classpath-a), kompajlira ih pri prvoj
 * upotrebi i cuva kompajlirane za sledece pozive.
 */
public class ReportManager {

    /** folder dizajna na classpath-u */
    public static final String FOLDER = "reports/";

    private static ReportManager instance;

    private final Map<String, JasperReport> reports = new HashMap<String, JasperReport>();

    private ReportManager() {
    }

    public static synchronized ReportManager getInstance() {
        if (instance == null)
            instance = new ReportManager();
        return instance;
    }

    /**
     * Vraca kompajliran izvjestaj tog naziva. Naziv moze sadrzati podfolder (npr.
     * "finansije/IOSzatvorenLogo"). Kad dizajn ne postoji ili se ne moze kompajlirati, baca
     * IllegalArgumentException (nema dizajna) ili IllegalStateException (greska u dizajnu).
     */
    public synchronized JasperReport getReport(String aNaziv) {
        JasperReport report = reports.get(aNaziv);
        if (report != null)
            return report;
        String putanja = FOLDER + aNaziv + ".jrxml";
        InputStream in = ReportManager.class.getClassLoader().getResourceAsStream(putanja);
        if (in == null)
            throw new IllegalArgumentException("Izvještaj '" + aNaziv + "' ne postoji (" + putanja + ")");
        try (InputStream design = in) {
            long start = System.currentTimeMillis();
            report = JasperCompileManager.compileReport(design);
            SystemOut.println("ReportManager: " + aNaziv + " kompajliran za " + (System.currentTimeMillis() - start) + " ms");
        } catch (JRException e) {
            throw new IllegalStateException("Izvještaj '" + aNaziv + "' nije moguće kompajlirati: " + e.getMessage(), e);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        reports.put(aNaziv, report);
        return report;
    }
}
