package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.util.ArrayList;
import javax.swing.JTextField;

/**
 * Requisition form with semi-finished products.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodima extends PrometFrame {

    /**
     * Returns the line numbers of one header in promets; the 'Rbr' alias is the column name the
     * delete loops read.
     */
    private String SQL_BRISANJE = "SELECT RBR AS 'Rbr' FROM promets " +
            " WHERE promets.PROMETID = ?";
    private int godina = 0;
    private int sklaid = 0;
    private int prsid = 0;
    private int prs_pp = 0;
    private int prsid_pp = 0;
    private int vrprom = 0;
    private int dok = 0;
    private String var_akcija = "";
    private boolean brisanje1 = false;
    private JTextField txtSifras;
    private JTextField txtRbr;
    CursorTableModel pom_malprom;

    @Override
    public void posleUspeleAkcije() {

        // brisanje1 is set by brisanjeDok from its last delete result, so only a deletion that
        // ended with a successful delete sends focus back to txtSifras, once.
        if (brisanje1) {

            SwingUtil.setFocusTo(txtSifras, true);
            unosIspravanDo(txtSifras);
            brisanje1 = false;
        } else {

            // Any other successful action keeps entry going at the line-number field.
            SwingUtil.setFocusTo(txtRbr, true);
            unosIspravanDo(txtRbr);
            
        }
    }

    @Override
    public boolean brisanjeDok() {
        boolean result = false;
        // var_akcija is set before kontrolaLagera so the stock check runs in delete mode.
        var_akcija = "B";
        String kontrola = kontrolaLagera();
        // When Dodatak.piramida() is true the stock check is bypassed and deletion always
        // proceeds.
        if(Dodatak.piramida()) {
            kontrola = "OK";
        }
        if (!kontrola.equalsIgnoreCase("OK")) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "AKCIJA NE MOZE BITI IZVRSENA, JER BI SE DESILO PREKORACENJE KOLICINA/VREDNOSTI NA LAGERU !"+kontrola);
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Types 1 and 3 remove the TU header on sklaid, then the TI header on prsid, both with
        // PRSID 0.
        if (vrprom == 1 || vrprom == 3) {
            dodajUslov("SKLAID", sklaid);
            // The year joins the header key only when Opcije.viseGodina is on.
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "TU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            CursorTableModel rs = findCol("promet", "ID");
            SystemOut.println("PROMETID1****" + (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0));
            // Falls back to 0 when no header matches the key.
            int par_prometid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

            SystemOut.println("PRPMETID2***" + par_prometid);
            ArrayList<Object> params = new ArrayList<>();
            params.add(par_prometid);
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);
            // Each line is first written with SIFKOR set to the current user, then deleted under
            // the same PROMETID and RBR. An empty header skips the loop and leaves result
            // unchanged.
            for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                dodajUpis("SIFKOR", Procedure.kor_javna);

                // result is overwritten on every pass, so only the last deleteTab decides the
                // return value. With no lines in any header it stays false.
                result = insertTab("promets");
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                result = deleteTab("promets");

            }
            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "TI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            rs = findCol("promet", "ID");
            SystemOut.println("PETLJA2");
            par_prometid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            params = new ArrayList<>();
            params.add(par_prometid);
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);
            for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                result = deleteTab("promets");

            }
            // The extra pass runs only when prs_pp is non-zero and targets the header on prsid_pp.
            if (prs_pp != 0) {
                dodajUslov("SKLAID", prsid_pp);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                rs = findCol("promet", "ID");
                SystemOut.println("PETLJA2");
                par_prometid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
                params = new ArrayList<>();
                params.add(par_prometid);
                pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);
                for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    result = deleteTab("promets");

                }
            }
        }
        // Type 2 removes a mirrored pair: the PU header on sklaid pointing at prsid, then the PI
        // header on prsid pointing back at sklaid.
        if (vrprom == 2) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = findCol("promet", "ID");
            int par_prometid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            ArrayList<Object> params = new ArrayList<>();
            params.add(par_prometid);
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);
            for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                result = deleteTab("promets");

            }

            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", sklaid);
            rs = findCol("promet", "ID");
            par_prometid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            params = new ArrayList<>();
            params.add(par_prometid);
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);
            for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                result = deleteTab("promets");

            }

            // With prs_pp set, the same PU/PI pair is removed a second time for prsid_pp instead
            // of prsid.
            if (prs_pp != 0) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "PU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid_pp);
                rs = findCol("promet", "ID");
                par_prometid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
                params = new ArrayList<>();
                params.add(par_prometid);
                pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);
                for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    result = deleteTab("promets");

                }

                dodajUslov("SKLAID", prsid_pp);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "PI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", sklaid);
                rs = findCol("promet", "ID");
                par_prometid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
                params = new ArrayList<>();
                params.add(par_prometid);
                pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);
                for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    result = deleteTab("promets");

                }
            }
        }
        // Totals are recalculated even when nothing was deleted.
        sumiranje();

        SwingUtil.setFocusTo(txtSifras, true);
        SystemOut.println("PETLJA4");
        // Recorded for posleUspeleAkcije to choose the focus field.
        this.brisanje1 = result;
        return result;


    }

    @Override
    public void deleteDokPressed(Component control) {

        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                "DA LI STE SIGURNI DA ZELITE BRISANJE CELOG TREBOVANJA ?");

        // A declined confirmation returns to the line-number field without calling the base
        // delete.
        if (!potvrda) {

            SwingUtil.setFocusTo(txtRbr, true);

            return;

        }
        super.deleteDokPressed(control);

    }
}
