package com.pellevex.basetools.commands;

import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.SwingUtil;

/**
 * Puni pripremljeni izvjestaj (PuniPrikaziReport) u posebnoj niti i salje ga na izlaz (PDF fajl,
 * stampac ili pregled). Progress bar koji je PuniPrikaziReport prikazao zatvara se kad punjenje
 * zavrsi, uspjesno ili ne.
 */
public class PuniReport implements Runnable {

    protected final PuniPrikaziReport ppr;

    public PuniReport(PuniPrikaziReport aPpr) {
        ppr = aPpr;
        Thread nit = new Thread(this, "PuniReport");
        nit.setDaemon(false);
        nit.start();
    }

    /** posao niti: kod SelektujReport se prije punjenja izvrsava upit */
    protected void pripremiPodatke() {
    }

    public void run() {
        try {
            pripremiPodatke();
            ppr.puni();
        } catch (Throwable e) {
            e.printStackTrace();
            SwingUtil.prikaziNeispravanUnos(null, "Greška prilikom pripreme izvještaja: " + e.getMessage());
        } finally {
            try {
                ppr.zatvori();
            } catch (RuntimeException e) {
                SystemOut.println("PuniReport.zatvori: " + e);
            }
        }
    }
}
