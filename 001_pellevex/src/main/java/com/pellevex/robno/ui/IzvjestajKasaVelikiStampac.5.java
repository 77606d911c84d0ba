package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JButton;

// Cash-register report window: configures the report table's columns for each report type,
// remembers the selected document and marks it as printed on the "Stampano" action.
public class IzvjestajKasaVelikiStampac extends IzvjestajMrezaFrame {

    /**
     * DOK of the row last picked in onItemSelect, bound as the DOK parameter of the UPDATE.
     */
    private int dok = 0;
    /**
     * VRPROM of the row last picked in onItemSelect, bound as the VRPROM parameter.
     */
    private String pom_vrprom = "";

    /**
     * Bound as the SKLAID parameter of the UPDATE in actionPerformed.
     */
    private int sklaid = 0;
    /**
     * Decides whether the rabat column is shown in the daily and monthly reports.
     */
    private boolean prikaziKolonuRabat = false;

    /**
     * Lays out the report table for the current report name. The report blocks are separate ifs,
     * not else-ifs, so a name that matches several blocks goes through each of them in order.
     * Columns a report does not need get widths 0, 0, 0.
     */
    @Override
    protected void configureTable() {
        // While the result model has no columns, for example before any data is loaded, all custom
        // layout is skipped. super.configureTable still runs.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // The row height is scaled by Procedure.fh and truncated by the int cast. For example,
            // fh 1.25 gives 31.25, which becomes 31 px.
            tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "BROJAC", 0, 0, 0);
            if (report.equals("KasaPrometMaloprodaje") || report.equals("KasaPrometMaloprodajeKorisnik")) {
                SystemOut.println("PRIKAZ RACUNA 1");
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DOK", 50, 70, 150);
                SwingUtil.setColumn(tblSpisak, "RBR", 30, 60, 150);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 150);
                SwingUtil.setColumn(tblSpisak, "DATUM", 80, 90, 120);
                SwingUtil.setColumn(tblSpisak, "VRIJEME", Nazivi.VRIJEME(false), 50, 60, 120);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                // The STO column is shown only when Opcije.kasa_sto is on. The other report blocks
                // follow the same rule.
                if (Opcije.kasa_sto) {
                    SwingUtil.setColumn(tblSpisak, "STO", 50, 70, 100);
                } else {
                    SwingUtil.setColumn(tblSpisak, "STO", 0, 0, 0);
                }
                SwingUtil.setColumn(tblSpisak, "SIFRAN", 60, 80, 100);
                SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 200, 400, 600);
                // Only the korisnik variant of this report shows the KORISNIK column. The other
                // variant leaves it untouched.
                if (report.equals("KasaPrometMaloprodajeKorisnik")) {
                    SwingUtil.setColumn(tblSpisak, "KORISNIK", 200, 400, 600);
                }
                SwingUtil.setColumn(tblSpisak, "KOL", 60, 80, 160);
                SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 80, 125, 180);
                SwingUtil.setColumn(tblSpisak, "VREDNOST", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SALDO", 80, 105, 125);
                SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PROC_RAB", 40, 80, 180);
                SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "JM", 30, 50, 300);
                SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0, 0, 0);
            }
            // For shift totals the table shows date, shift name, amount, rabat and the three VAT
            // amount columns. It hides the document and shift codes.
            if (report.equals("KasaPrometPoSmjenamaTotal") || report.equals("KasaPrometPoSmjenamaTotal")) {
                SystemOut.println("TOTAL PO SMJENAMA 2");
                SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DATUM", 60, 85, 150);
                // The header is Nazivi.SMJENA(false) with "_NAZ" appended.
                SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", Nazivi.SMJENA(false) + "_NAZ", 60, 85, 150);
                SwingUtil.setColumn(tblSpisak, "IZNOS", 80, 105, 140);
                SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VREDNOST", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PROIZVOD", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IZNOS_RABATA", 80, 105, 140);
                SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 80, 105, 140);
                SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 140);
                SwingUtil.setColumn(tblSpisak, "IZNOS_SA_PDV_om", 80, 105, 140);
            }
            // The voucher report also matches this block. Afterwards the block at 127 sets KOMT,
            // KORISNIK and DOK again for it, so keep that block after this one.
            if (report.equals("KasaPrometPoKorisnikuTotal") || report.equals("KasaPrometPoKorisnikuTotalPoDanu") || report.equals("KasaPrometPoStolovimaTotal") || report.equals("KasaPrometPoStolovimaTotalPoDanu") || report.equals("KasaPrometPoKomitentuTotal") || report.equals("KasaPrometPoKomitentuPutemVaucera")) {
                SystemOut.println("TOTAL PO KORISNICIMA 3");
                SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAN", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "CIJENA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RABVEL", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VREDNOST", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0, 0, 0);
                if (report.equals("KasaPrometPoStolovimaTotal") || report.equals("KasaPrometPoStolovimaTotalPoDanu")) {
                    SwingUtil.setColumn(tblSpisak, "KOMT", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KORISNIK", 0, 0, 0);
                    if (Opcije.kasa_sto) {
                        SwingUtil.setColumn(tblSpisak, "STO", 50, 60, 100);
                    } else {
                        SwingUtil.setColumn(tblSpisak, "STO", 0, 0, 0);
                    }
                } else {
                    // The two ternaries swap roles. Korisnik reports show KORISNIK at 60/180/220
                    // and hide KOMT, and the komitent reports do the reverse. The stolovi reports
                    // took the branch above and never get here.
                    SwingUtil.setColumn(tblSpisak, (report.equals("KasaPrometPoKorisnikuTotal") || report.equals("KasaPrometPoKorisnikuTotalPoDanu") ? "KORISNIK" : "KOMT"), 60, 180, 220);
                    SwingUtil.setColumn(tblSpisak, (report.equals("KasaPrometPoKorisnikuTotal") || report.equals("KasaPrometPoKorisnikuTotalPoDanu") ? "KOMT" : "KORISNIK"), 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "STO", 0, 0, 0);
                }
                // startsWith matches both the Total and the TotalPoDanu variants. For example,
                // "KasaPrometPoKorisnikuTotalPoDanu" starts with "KasaPrometPoKorisnikuTotal", so
                // it hides DOK and DATUM too. Only the komitent reports reach the else branch and
                // show them.
                if (report.startsWith("KasaPrometPoKorisnikuTotal") || report.startsWith("KasaPrometPoStolovimaTotal")) {
                    SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
                } else {
                    SwingUtil.setColumn(tblSpisak, "DOK", 30, 50, 100);
                    SwingUtil.setColumn(tblSpisak, "DATUM", 65, 85, 100);
                }
                SwingUtil.setColumn(tblSpisak, "IZNOS", 80, 105, 180);
                SwingUtil.setColumn(tblSpisak, "IZNOS_RABATA", 80, 105, 180);
                SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 80, 105, 180);
                SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 180);
            }
            // For the voucher report, KOMT is widened to 200 and the voucher, fiscal and slip
            // numbers are shown.
            if (report.equals("KasaPrometPoKomitentuPutemVaucera")) {
                SystemOut.println("FOND SOLIDARNOSTI 4");
                SwingUtil.setColumn(tblSpisak, "KOMT", 60, 200, 400);
                SwingUtil.setColumn(tblSpisak, "KORISNIK", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DOK", 60, 85, 400);
                SwingUtil.setColumn(tblSpisak, "BROJVAUCERA", 60, 85, 400);
                SwingUtil.setColumn(tblSpisak, "BRFISK", 60, 85, 400);
                SwingUtil.setColumn(tblSpisak, "SLIPBROJ", 60, 85, 400);

                SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IZNOS_RABATA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 140);
            }
            if (report.equals("IzvKasaPrometTotaliPoArtiklima") || report.equals("IzvKasaPrometTotaliPoArtiklimaHrana") || report.equals("IzvKasaPrometTotaliPoArtiklimaTetra")) {
                SystemOut.println("TOTALI PO ARTIKLIMA 5");
                SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAN", 60, 75, 100);
                SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 300, 400, 600);
                SwingUtil.setColumn(tblSpisak, "KOL", 60, 75, 100);
                SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 80, 125, 200);
                SwingUtil.setColumn(tblSpisak, "VREDNOST", 80, 125, 200);
                SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PROC_RAB", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PROIZVOD", 0, 0, 0);
                // The VEL1-20 and KOL1-20 columns are hidden only when the sizes option is on.
                // When it is off, this method never touches them.
                if (Opcija.ukljuceno(Opcija.VELICINE)) {
                    SwingUtil.setColumn(tblSpisak, "VEL1", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "VEL2", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "VEL3", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "VEL4", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "VEL5", 0, 0, 0);

                    SwingUtil.setColumn(tblSpisak, "VEL6", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "VEL7", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "VEL8", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "VEL9", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "VEL10", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "VEL11", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "VEL12", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "VEL13", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "VEL14", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "VEL15", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "VEL16", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "VEL17", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "VEL18", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "VEL19", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "VEL20", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL1", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL2", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL3", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL4", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL5", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL6", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL7", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL8", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL9", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL10", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL11", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL12", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL13", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL14", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL15", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL16", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL17", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL18", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL19", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL20", 0, 0, 0);
                }
            }
            // This report uses its own column names (SKLADISTE, SIFRA_ARTIKLA, ARTIKAL, KOLICINA),
            // not SIFRAN and NAZIV_ARTIKLA.
            if (report.equals("IzvKasaPrometTotaliPoArtiklimaPoBoji")) {
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);

                SwingUtil.setColumn(tblSpisak, "SKLADISTE", 100, 150, 220);
                SwingUtil.setColumn(tblSpisak, "SIFRA_ARTIKLA", 30, 60, 100);
                SwingUtil.setColumn(tblSpisak, "ARTIKAL", 180, 200, 300);
                SwingUtil.setColumn(tblSpisak, "KOLICINA", 30, 60, 100);
                SwingUtil.setColumn(tblSpisak, "VELICINA", 50, 90, 150);
                SwingUtil.setColumn(tblSpisak, "BOJA", 80, 125, 200);
            }
            // This is the only report name compared without regard to case.
            if (report.equalsIgnoreCase("IzvKasaPrometTotaliPoArtiklimaVel")) {
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 60, 100);
                SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 180, 200, 300);
            }
            if (report.equals("KasaPrometPoSmjenama") || report.equals("KasaPrometPoSmjenamaFabBroj")) {
                SystemOut.println("PROMET PO ARTIKLIMA 6");
                SwingUtil.setColumn(tblSpisak, "RBR", 30, 60, 200);
                SwingUtil.setColumn(tblSpisak, "VRIJEME", Nazivi.VRIJEME(false), 50, 80, 200);
                if (Opcije.kasa_sto) {
                    SwingUtil.setColumn(tblSpisak, "STO", 50, 80, 200);
                } else {
                    SwingUtil.setColumn(tblSpisak, "STO", 0, 0, 0);
                }
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DOK", 60, 80, 100);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DATUM", 60, 80, 100);
                SwingUtil.setColumn(tblSpisak, "SIFRAN", 60, 80, 100);
                SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 150, 200, 400);
                SwingUtil.setColumn(tblSpisak, "KOL", 60, 90, 150);
                SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 80, 105, 150);
                SwingUtil.setColumn(tblSpisak, "VREDNOST", 80, 105, 150);
                SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PROC_RAB", 60, 80, 150);
                SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SMJENA", Nazivi.SMJENA(false), 60, 100, 150);
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0, 0, 0);

            }
            if (report.equals("KasaPrometDnevni") || report.equals("KasaPrometDnevniBonus") || report.equals("KasaPrometDnevniInterni") || report.equals("KasaPrometDnevniNovi") || report.equals("KasaPrometDnevniNacinPl") || report.equals("KasaPrometDnevniDokArtikli")) {
                SystemOut.println("DNEVNI PROMET 7");
                SwingUtil.setColumn(tblSpisak, "DOK", 60, 80, 150);
                SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRIJEME", Nazivi.VRIJEME(false), 50, 60, 100);
                if (Opcije.kasa_sto) {
                    SwingUtil.setColumn(tblSpisak, "STO", 50, 60, 100);
                } else {
                    SwingUtil.setColumn(tblSpisak, "STO", 0, 0, 0);
                }
                SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAN", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "CIJENA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DATUM", 60, 80, 100);
                SwingUtil.setColumn(tblSpisak, "IZNOS", 80, 105, 200);
                // The flag decides only whether IZNOSRAB is visible. The three VAT amount columns
                // have the same widths in both branches.
                if (prikaziKolonuRabat) {
                    SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 80, 105, 200);
                    SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 80, 105, 200);
                    SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 200);
                    SwingUtil.setColumn(tblSpisak, "IZNOS_SA_PDV_om", 80, 105, 200);
                } else {
                    SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 80, 105, 200);
                    SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 200);
                    SwingUtil.setColumn(tblSpisak, "IZNOS_SA_PDV_om", 80, 105, 200);
                }
                SwingUtil.setColumn(tblSpisak, "PROC_RAB", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VREDNOST", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "KARTICA", 0, 0, 0);
                // The bonus daily report shows BONUS and NAPLACENO, beside the amount columns
                // shared by all daily reports.
                if (report.equals("KasaPrometDnevniBonus")) {
                    SwingUtil.setColumn(tblSpisak, "BONUS", 80, 105, 200);
                    SwingUtil.setColumn(tblSpisak, "NAPLACENO", 80, 105, 200);
                }
            }
            if (report.equals("KasaPrometDnevniNacinPlacanja1") || report.equals("KasaPrometDnevniNacinPlacanjaBonus")) {
                SystemOut.println("NACIN PLACNJA 8");
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DOK", 60, 80, 100);
                SwingUtil.setColumn(tblSpisak, "DATUM", 60, 80, 100);
                SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 60, 80, 100);
                SwingUtil.setColumn(tblSpisak, "IZNOS_SA_PDV_om", 60, 80, 100);
                SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VREDNOST", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "GOTOVINA", 80, 105, 175);
                SwingUtil.setColumn(tblSpisak, "VIRMAN", 80, 105, 175);
                // The bonus variant adds BONUS and VIRM_OST, and the CEK column is skipped at 321.
                // The other variant shows CEK.
                if (report.equals("KasaPrometDnevniNacinPlacanjaBonus")) {
                    SwingUtil.setColumn(tblSpisak, "BONUS", 80, 105, 175);
                    SwingUtil.setColumn(tblSpisak, "VIRM_OST", 80, 105, 175);
                }
                SwingUtil.setColumn(tblSpisak, "KARTICA", 80, 105, 175);
                if (!report.equals("KasaPrometDnevniNacinPlacanjaBonus")) {
                    SwingUtil.setColumn(tblSpisak, "CEK", 80, 105, 175);
                }
            }
            if (report.equals("KasaPrometMjesecniMreza") || report.equals("KasaPrometMjesecniInterniMreza") || report.equals("KasaPrometMjesecniNoviMreza") || report.equals("KasaPrometMjesecniNacinPl")) {
                SystemOut.println("MJESECNI 9");
                SwingUtil.setColumn(tblSpisak, "RACUN_OD", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "RACUN_DO", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "DATUM", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
                // The interni and nacin-placanja monthly reports hide the three _OBV columns as
                // well.
                if (report.equals("KasaPrometMjesecniInterniMreza") || report.equals("KasaPrometMjesecniNacinPl")) {
                    SwingUtil.setColumn(tblSpisak, "BEZPDV_OBV", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "PDV_OBV", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "SAPDV_OBV", 0, 0, 0);
                }
                // In the monthly reports the flag adds only IZNOS_RABATA. The VAT amount columns
                // are shown either way.
                if (prikaziKolonuRabat) {
                    SwingUtil.setColumn(tblSpisak, "IZNOS_RABATA", 80, 105, 200);
                    SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 80, 105, 200);
                    SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 200);
                    SwingUtil.setColumn(tblSpisak, "IZNOS_SA_PDV_om", 80, 105, 200);
                } else {
                    SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 80, 105, 200);
                    SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 200);
                    SwingUtil.setColumn(tblSpisak, "IZNOS_SA_PDV_om", 80, 105, 200);
                }
                if (report.equals("KasaPrometMjesecniNacinPl")) {
                    // For the payment-method monthly report, the KARTICA column gets the header
                    // "NAČIN PL." and a narrow minimum of 20.
                    SwingUtil.setColumn(tblSpisak, "KARTICA", "NAČIN PL.", 20, 40, 200);
                    SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                }
            }
        }
        // Runs in every case, after the report-specific widths have been set.
        super.configureTable();
    }

    /**
     * The table name concatenated into the UPDATE statement.
     */
    private String TABELA = "promet";
    /**
     * Model row index from the last button click. It is the row removed after a successful update.
     */
    private int pom_red = 0;

    /**
     * Acts only when the clicked cell holds a JButton. It then remembers that row's VRPROM, DOK
     * and index for the Stampano action. Clicks on other cells keep the earlier selection. Before
     * any button click, dok is 0 and pom_vrprom is empty.
     */
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        Object comp = tblSpisak.getValueAt(aRow, aColumn);
        if (comp instanceof JButton) {
            ((JButton) comp).setContentAreaFilled(true);
            ((JButton) comp).setSelected(true);
            SystemOut.println("Izmjena...");
            pom_vrprom = pom_kartica.getStringAtCol(aRow, "VRPROM");
            dok = pom_kartica.getIntAtCol(aRow, "DOK");
            pom_red = aRow;

        }
    }

    /**
     * Reacts only to the "Stampano" command, matched case-insensitively. It marks the document
     * remembered by onItemSelect as printed, after the user confirms.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equalsIgnoreCase("Stampano")) {
            SystemOut.println("KLIKNUO STAMPANO...");
            // The parameters are bound by position, so their order must follow the placeholders:
            // SKLAID, VRPROM, DOK, PRSID. PRSID is always bound as 0.
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            params.add(pom_vrprom);
            params.add(dok);
            params.add(0);

            // If the user declines, the method returns before any database write, and the table
            // stays unchanged.
            if (!SwingUtil.izmjenaPotvrdjenaNe(this, "Želite ponovo exportovati dokument?")) {
                return;
            }

            // Only the table name is concatenated into the SQL, and it comes from the fixed field
            // TABELA. The row values go in as bound parameters.
            boolean result = DataDoCode.izvrsiKod("UPDATE " + TABELA + " SET STAMPANO = 'D' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            if (result) {
                SwingUtil.prikaziInformaciju(this, "Završen upis!");
                // Runs only after a successful update. It drops the remembered row from the model
                // and rebuilds the layout, so the column widths are applied again to the changed
                // model.
                pom_kartica.removeRow(pom_red);
                configureTable();
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom upisa!");
            }
        }
    }
}
