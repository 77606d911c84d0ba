package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;

public class IzvjestajPrometPoRegijamaPiramida extends IzvjestajMrezaFrame {

    private String izv_label1, izv_label2, izv_label3, izv_label4, izv_label5;

    @Override
    protected void configureTable() {
        // An empty model gets no column setup here, but super.configureTable() below still runs.
        if (this.pom_kartica.getColumnCount() != 0) {
            // The model is installed first so that the column calls below act on this model's
            // columns.
            this.tblSpisak.setModel(pom_kartica);
            // The 25-pixel row height is scaled by Procedure.fh and truncated by the int cast, so
            // an fh of 1.3 gives 32, not 32.5.
            this.tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));

            SwingUtil.setColumn(this.tblSpisak, "RBR", 30, 45, 65);
            SwingUtil.setColumn(this.tblSpisak, "ADRESA", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "BRKOMT", 0, 0, 0);
            // The trim only decides whether the label is blank. The column name keeps any spaces:
            // colons are dropped and dots become underscores, so "Reg.1:" looks up column "Reg_1",
            // and "Grad .:" looks up "Grad _".
            if (this.izv_label1.trim().length() > 0) {
                SwingUtil.setColumn(this.tblSpisak, this.izv_label1.replace(":", "").replace(".", "_"), 20, 45, 80);
            }
            if (this.izv_label2.trim().length() > 0) {
                SwingUtil.setColumn(this.tblSpisak, this.izv_label2.replace(":", "").replace(".", "_"), 20, 45, 80);
            }
            if (this.izv_label3.trim().length() > 0) {
                SwingUtil.setColumn(this.tblSpisak, this.izv_label3.replace(":", "").replace(".", "_"), 20, 45, 80);
            }
            if (this.izv_label4.trim().length() > 0) {
                SwingUtil.setColumn(this.tblSpisak, this.izv_label4.replace(":", "").replace(".", "_"), 20, 45, 80);
            }
            // In piramida mode the fifth level label gets a visible column and SIFRA is collapsed
            // to zero. Otherwise SIFRA is shown and izv_label5 is never read.
            if (Dodatak.piramida()) {
                if (this.izv_label5.trim().length() > 0) {
                    SwingUtil.setColumn(this.tblSpisak, this.izv_label5.replace(":", "").replace(".", "_"), 20, 45, 80);
                }
                SwingUtil.setColumn(this.tblSpisak, "SIFRA", 0, 0, 0);
            } else {
                SwingUtil.setColumn(this.tblSpisak, "SIFRA", 20, 45, 80);
            }
            SwingUtil.setColumn(this.tblSpisak, "NAZIV", 80, 355, 485);
            SwingUtil.setColumn(this.tblSpisak, "NAZIV", 80, 355, 485);
            SwingUtil.setColumn(this.tblSpisak, "NAZIV1", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "NAZIV2", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "NAZIV3", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "NAZIV4", 0, 0, 0);

            SwingUtil.setColumn(this.tblSpisak, "TEZINA", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "ZAPREMINA", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "KOMPAK", 0, 0, 0);

            // BRKOM and KOMPALETA are collapsed only in piramida mode; in the other mode this
            // method leaves them untouched.
            if (Dodatak.piramida()) {
                SwingUtil.setColumn(this.tblSpisak, "BRKOM", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "KOMPALETA", 0, 0, 0);
            }
            // The four regional variants share the KOL and VRED columns. Report names are compared
            // ignoring case, so any case of these names matches.
            if (report.equalsIgnoreCase("PrometPoRegijama") || report.equalsIgnoreCase("PrometPoRegijamaMarza") || report.equalsIgnoreCase("PrometPoRegijamaRabat") || report.equalsIgnoreCase("PrometPoRegijamaSuperanaliza")) {
                SwingUtil.setColumn(this.tblSpisak, "KOL", 80, 105, 185);
                SwingUtil.setColumn(this.tblSpisak, "KOL_A", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "KOL_B", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "VRED", 80, 105, 185);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD_A", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD_B", 0, 0, 0);
                if (report.equalsIgnoreCase("PrometPoRegijamaMarza")) {
                    // This overload also passes header text, so RAZCEN appears as "M %" and
                    // IZNRAZD as "MARŽA".
                    SwingUtil.setColumn(this.tblSpisak, "RAZCEN", "M %", 20, 30, 40);
                    SwingUtil.setColumn(this.tblSpisak, "IZNRAZD", "MAR\u017dA", 80, 105, 185);
                }
                if (report.equalsIgnoreCase("PrometPoRegijamaRabat")) {
                    SwingUtil.setColumn(this.tblSpisak, "RAB_RED", "RAB_RED", 20, 95, 185);
                    SwingUtil.setColumn(this.tblSpisak, "RAB_AKC", "RAB_AKC", 20, 95, 185);
                    SwingUtil.setColumn(this.tblSpisak, "RAB_AV", "RAB_AV", 20, 95, 185);
                    SwingUtil.setColumn(this.tblSpisak, "RAB_UK", "RAB_UK", 20, 95, 185);
                    SwingUtil.setColumn(this.tblSpisak, "IZNOS", "IZNOS", 20, 95, 185);
                }
                if (report.equalsIgnoreCase("PrometPoRegijamaSuperanaliza")) {
                    SwingUtil.setColumn(this.tblSpisak, "BRFAKT", 0, 0, 0);
                    SwingUtil.setColumn(this.tblSpisak, "BRISTOVAR", 0, 0, 0);
                }
            }
            SwingUtil.setColumn(this.tblSpisak, "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "SIFRA1", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "SIFRA2", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "SIFRA3", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "SIFRA4", 0, 0, 0);
            // All three monthly reports show the twelve month columns. The Kol variant adds UK_KOL
            // and collapses KOL, and the other two show only UKUPNO as a total.
            if (report.equalsIgnoreCase("PrometPoMjesecima") || report.equalsIgnoreCase("PrometPoMjesecimaKol") || report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznos")) {
                SwingUtil.setColumn(this.tblSpisak, "JAN", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "FEB", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "MART", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "APRIL", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "MAJ", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "JUN", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "JUL", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "AVG", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "SEPT", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "OKT", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "NOV", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "DEC", 20, 95, 185);
                if (report.equalsIgnoreCase("PrometPoMjesecima") || report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznos")) {
                    SwingUtil.setColumn(this.tblSpisak, "UKUPNO", 20, 95, 185);
                }
                if (report.equalsIgnoreCase("PrometPoMjesecimaKol")) {
                    SwingUtil.setColumn(this.tblSpisak, "UK_KOL", 20, 95, 185);
                    SwingUtil.setColumn(this.tblSpisak, "UKUPNO", 20, 95, 185);
                    SwingUtil.setColumn(this.tblSpisak, "KOL", 0, 0, 0);
                }
            }
            // The per-month IZNMALD/IZNRABAT pairs (1 to 12) and their totals are collapsed to
            // zero width for this report.
            if (report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznos")) {
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD1", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT1", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD2", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT2", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD3", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT3", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD4", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT4", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD5", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT5", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD6", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT6", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD7", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT7", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD8", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT8", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD9", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT9", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD10", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT10", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD11", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT11", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD12", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT12", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT", 0, 0, 0);
            }
        }
        // This runs after the column settings above and also when the model has no columns.
        super.configureTable();
    }

}
