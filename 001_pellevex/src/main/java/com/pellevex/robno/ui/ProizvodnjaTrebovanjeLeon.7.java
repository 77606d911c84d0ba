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
 * Production requisition form; deleting a document handles the item rows of two paired promet
 * headers, one looked up after the other.
 */
public class ProizvodnjaTrebovanjeLeon extends PrometFrame {
    CursorTableModel pom_malprom;
                       
    /**
     * Takes one parameter, the PROMETID. Keep the alias Rbr, since the loops read that column by
     * this exact name.
     */
    private String SQL_BRISANJE = "SELECT RBR AS 'Rbr',"
                + "NOMENID AS 'Nomenid',"
                + "KOL AS 'Kol',"                
                + "IZND AS 'Iznd',"                
                + "IZNMALD AS 'Iznmald' " 
                + " FROM promets " 
                + " WHERE promets.PROMETID = ?";
    
    private int godina = 0;
    private int sklaid = 0;
    private int prsid = 0;
    private int vrprom = 0;
    private int dok = 0;
    private String var_akcija = "";
    
    private boolean brisanje1=false;
    
    private JTextField txtSifras;
    private JTextField txtRbr;

    @Override
    public void posleUspeleAkcije() {
        if (brisanje1) {
            SwingUtil.setFocusTo(txtSifras, true);
            unosIspravanDo(txtSifras);
        } else {
            SwingUtil.setFocusTo(txtRbr, true);
            unosIspravanDo(txtRbr);
        }
    }    
    
    @Override
    public boolean brisanjeDok() {
        boolean result = false;
        var_akcija = "B";
        String kontrola;
        
        kontrola = kontrolaLagera();        //OVO MORA 

        // When Dodatak.piramida() is true, the stock check result is ignored and deletion always
        // goes ahead.
        if (Dodatak.piramida()) {
            kontrola = "OK";
        }
        // The stock check runs before any row is touched, so a refusal leaves both headers
        // unchanged.
        if (!kontrola.equalsIgnoreCase("OK")) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "AKCIJA NE MOZE BITI IZVRSENA, JER BI SE DESILO PREKORACENJE KOLICINA/VREDNOSTI NA LAGERU !"
                    + kontrola);
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // For types 1 and 3 the pair is TU under SKLAID sklaid and TI under SKLAID prsid, both
        // with PRSID 0.
        if (vrprom == 1 || vrprom == 3) {
            dodajUslov("SKLAID", sklaid);
            // The year condition is added only when several years are kept.
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "TU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            CursorTableModel rs = findCol("promet", "ID");
            SystemOut.println("PROMETID1****" + (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0));
            // Without a matching header the id falls back to 0, and the row query runs with 0.
            int par_prometid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            SystemOut.println("PRPMETID2***" + par_prometid);

            ArrayList<Object> params = new ArrayList<>();
            params.add(par_prometid);

            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);

            for (int z = 0; z < pom_malprom.getRowCount(); z++) {

                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));

//dodavanje

                dodajUpis("SIFKOR", Procedure.kor_javna);

                // Each row gets SIFKOR from Procedure.kor_javna on insert, then the same PROMETID
                // and RBR are set again so the delete targets that row.
                result = insertTab("promets");

//brisanje U tabeli promets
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
            int par_prometid1 = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

            params = new ArrayList<>();
            params.add(par_prometid1);

            SQL_BRISANJE = "SELECT RBR AS 'Rbr',"
                + "NOMENID AS 'Nomenid',"
                + "KOL AS 'Kol',"                
                + "IZND AS 'Iznd',"                
                + "IZNMALD AS 'Iznmald' " 
                + " FROM promets " 
                + " WHERE promets.PROMETID = ?";
            
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);

            for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                dodajUslov("PROMETID", par_prometid1);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));

                dodajUpis("SIFKOR", Procedure.kor_javna);

                result = insertTab("promets");
                //brisanje u tabeli promets
                dodajUslov("PROMETID", par_prometid1);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                result = deleteTab("promets");
            }
        }        

        // For type 2 the pair is PU and PI, and the PI lookup swaps the stores: with sklaid 5 and
        // prsid 7, PU is SKLAID 5, PRSID 7 and PI is SKLAID 7, PRSID 5.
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
            SQL_BRISANJE = "SELECT RBR AS 'Rbr',"
                + "NOMENID AS 'Nomenid',"
                + "KOL AS 'Kol',"                
                + "IZND AS 'Iznd',"                
                + "IZNMALD AS 'Iznmald' " 
                + " FROM promets " 
                + " WHERE promets.PROMETID = ?";
            ArrayList<Object> params = new ArrayList<>();
            params.add(par_prometid);
            
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);

            for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                dodajUpis("SIFKOR", Procedure.kor_javna);

                result = insertTab("promets");
                //brisanje u tabeli promets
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
            int par_prometid1 = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            SQL_BRISANJE = "SELECT RBR AS 'Rbr',"
                + "NOMENID AS 'Nomenid',"
                + "KOL AS 'Kol',"                
                + "IZND AS 'Iznd',"                
                + "IZNMALD AS 'Iznmald' " 
                + " FROM promets " 
                + " WHERE promets.PROMETID = ?";
            params = new ArrayList<>();
            params.add(par_prometid1);

            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);

            for (int z = 0; z < pom_malprom.getRowCount(); z++) {

                dodajUslov("PROMETID", par_prometid1);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                dodajUpis("SIFKOR", Procedure.kor_javna);

                result = insertTab("promets");
                //brisanje u tabeli promets
                dodajUslov("PROMETID", par_prometid1);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                result = deleteTab("promets");

            }

        }
        // Totals are recomputed even when vrprom is not 1, 2 or 3 and no rows were changed.
        sumiranje();
        SwingUtil.setFocusTo(txtSifras, true);
        SystemOut.println("PETLJA4");
        // result keeps only the outcome of the last delete, and stays false when no rows were
        // found; posleUspeleAkcije picks the focus field from it.
        brisanje1 = result;
        return result;
    }
    
   @Override
   public void deleteDokPressed(Component control) {
        // Declining leaves the document untouched and returns focus to txtRbr; only a confirmation
        // reaches the inherited deletion.
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ZELITE BRISANJE CELOG TREBOVANJA ?");
        if (!potvrda) {
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }
        super.deleteDokPressed(control);

    } 
    
}
