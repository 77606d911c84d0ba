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
 * Frame whose whole-document delete clears the item rows of two linked promet documents, chosen by
 * vrprom.
 */
public class ProizvodnjaTrebovanje extends PrometFrame {
    private String SQL_BRISANJE = "SELECT RBR AS 'Rbr',NOMENID AS 'Nomenid',KOL AS 'Kol',IZND AS 'Iznd',IZNMALD AS 'Iznmald'  FROM promets  WHERE promets.PROMETID = ?";
    private int godina=0, sklaid=0, prsid=0, vrprom=0, dok=0;
    private String var_akcija="";
    private boolean brisanje1=false;
    private JTextField txtSifras;
    private JTextField txtRbr;
    CursorTableModel pom_malprom;
    
    @Override
    public void posleUspeleAkcije() {
        // brisanje1 holds the last brisanjeDok result, so focus goes back to txtSifras after a
        // delete that returned true, otherwise to txtRbr.
        if (brisanje1) {
            SwingUtil.setFocusTo(txtSifras, true);
            unosIspravanDo(txtSifras);
        }else{
            SwingUtil.setFocusTo(txtRbr,true);
            unosIspravanDo(txtRbr);
        }
    }
    
    @Override
    public boolean brisanjeDok() {
        boolean result = false;
        var_akcija = "B";
        String kontrola = kontrolaLagera();
        // When Dodatak.piramida() is true the stock check is overridden and the delete goes ahead
        // regardless of kontrolaLagera().
        if (Dodatak.piramida()) {
            kontrola = "OK";
        }
        // Any answer other than "OK" (case ignored) stops before any row is touched, and the check
        // text is appended to the message.
        if (!kontrola.equalsIgnoreCase("OK")) {
            SwingUtil.prikaziNeispravanUnos(this, "AKCIJA NE MOZE BITI IZVRSENA, JER BI SE DESILO PREKORACENJE KOLICINA/VREDNOSTI NA LAGERU !" + kontrola);
            SwingUtil.setFocusTo(txtSifras,true);
            return false;
        }
        
        // rows of the TU document, then of the matching TI document
        if(vrprom == 1 || vrprom == 3){
            dodajUslov("SKLAID",sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM","TU");
            dodajUslov("DOK",dok);
            // The TU header is matched only among documents with PRSID 0.
            dodajUslov("PRSID",0);
            CursorTableModel rs = findCol("promet","ID");
            SystemOut.println("PROMETID1****"+(!rs.isEmpty()?rs.getIntAtCol("ID"):0));
            // With no matching header the id falls back to 0, and the rows are then read for
            // PROMETID 0.
            int  par_prometid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
            SystemOut.println("PRPMETID2***"+par_prometid);
            ArrayList<Object> params = new ArrayList<>();
            params.add(par_prometid);
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);

            // For each row an insertTab into promets runs with SIFKOR set to Procedure.kor_javna,
            // then the row is deleted; the delete gets its own PROMETID and RBR conditions.
            for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");

                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                result = deleteTab("promets");
            }
                
                // The TI header is matched with SKLAID = prsid, the same DOK and PRSID 0.
                dodajUslov("SKLAID",prsid);
                
                if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM","TI");
                dodajUslov("DOK",dok);
                dodajUslov("PRSID",0);
                rs = findCol("promet","ID");
                SystemOut.println("PETLJA2");
                int par_prometid1 =!rs.isEmpty()?rs.getIntAtCol("ID"):0;
                params = new ArrayList<>();
                params.add(par_prometid1);
               SQL_BRISANJE = "SELECT RBR AS 'Rbr',NOMENID AS 'Nomenid',KOL AS 'Kol',IZND AS 'Iznd',IZNMALD AS 'Iznmald'  FROM promets  WHERE promets.PROMETID = ?";
                pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);

                for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                    dodajUslov("PROMETID", par_prometid1);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");

                    dodajUslov("PROMETID", par_prometid1);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    result = deleteTab("promets");
                }
        }
        // rows of the PU document, then of the matching PI document
        if(vrprom == 2){
            dodajUslov("SKLAID",sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            
            dodajUslov("VRPROM","PU");
            dodajUslov("DOK",dok);
            // The PU and PI headers point at each other: PU has SKLAID sklaid and PRSID prsid, PI
            // has SKLAID prsid and PRSID sklaid.
            dodajUslov("PRSID",prsid);
            CursorTableModel rs = findCol("promet","ID");
           int de_prometid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
            
            SQL_BRISANJE = "SELECT RBR AS 'Rbr',NOMENID AS 'Nomenid',KOL AS 'Kol',IZND AS 'Iznd',IZNMALD AS 'Iznmald'  FROM promets  WHERE promets.PROMETID = ?";
            ArrayList<Object> params = new ArrayList<>();
            params.add(de_prometid);
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);

            for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                dodajUslov("PROMETID", de_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");

                dodajUslov("PROMETID", de_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                result = deleteTab("promets");
            }
                
                dodajUslov("SKLAID",prsid);
                if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM","PI");
                dodajUslov("DOK",dok);
                dodajUslov("PRSID",sklaid);
               rs = findCol("promet","ID");
                int ul_prometid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
                
                SQL_BRISANJE = "SELECT RBR AS 'Rbr',NOMENID AS 'Nomenid',KOL AS 'Kol',IZND AS 'Iznd',IZNMALD AS 'Iznmald'  FROM promets  WHERE promets.PROMETID = ?";
                params = new ArrayList<>();
                params.add(ul_prometid);
                pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);

                for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                    dodajUslov("PROMETID", ul_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");

                    dodajUslov("PROMETID", ul_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    result = deleteTab("promets");
                }
        }
        
        // Totals are recomputed even when no row was deleted.
        sumiranje();
        SwingUtil.setFocusTo(txtSifras,true);
        SystemOut.println("PETLJA4");
        // result is only the outcome of the last insertTab or deleteTab that ran. It stays false
        // if neither document had rows, or if vrprom is not 1, 2 or 3.
        brisanje1 = result;
        return result;
    }
    
    
    @Override
    public void deleteDokPressed(Component control) {
        // Cancelling returns focus to txtRbr and skips the inherited delete.
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"DA LI STE SIGURNI DA ZELITE BRISANJE CELOG TREBOVANJA ?");
        if (!potvrda) {
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }
        super.deleteDokPressed(control);
    }
}
