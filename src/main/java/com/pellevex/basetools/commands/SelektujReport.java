package com.pellevex.basetools.commands;

/**
 * Kao PuniReport, ali podatke za izvjestaj prvo cita upitom (sql i parametri koje nosi
 * PuniPrikaziReport), pa tek onda puni izvjestaj.
 */
public class SelektujReport extends PuniReport {

    public SelektujReport(PuniPrikaziReport aPpr) {
        super(aPpr);
    }

    @Override
    protected void pripremiPodatke() {
        ppr.selektuj();
    }
}
