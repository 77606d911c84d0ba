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
 * Entry frame for a requisition with semi-finished goods per series; deleting it removes detail
 * rows from each linked promet header.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodimaSerije extends PrometFrame {
  
  /**
   * Lists the detail row numbers of one header; the alias Rbr is the column name read back by
   * getIntAtCol.
   */
  private String SQL_BRISANJE = "SELECT RBR AS 'Rbr'" +
                   " FROM promets " +
                  " WHERE promets.PROMETID = ?";
  
  private int            godina = 0;
  private int            sklaid = 0;
  private int            prsid = 0;
  /**
   * When nonzero, deletion also clears the headers whose warehouse or partner is prsid_pp.
   */
  private int            prs_pp = 0;
  private int            prsid_pp = 0;
  /**
   * Selects the deletion branch: 1 or 3 clear TU/TI headers, 2 clears PU/PI pairs, and any other
   * value deletes nothing.
   */
  private int            vrprom = 0 ;
  private int            dok = 0;
  private String         var_akcija = "";
  CursorTableModel       pom_malprom;
  private boolean        brisanje1 = false;
  private JTextField     txtSifras;
  private JTextField     txtRbr;
  
  @Override
  public boolean brisanjeDok() {
    boolean result = false;    
    var_akcija = "B";    
    String kontrola = kontrolaLagera();
    // kontrolaLagera still runs, but its result is ignored whenever Dodatak.piramida() is true.
    if (Dodatak.piramida()) kontrola = "OK";
    if(!kontrola.equalsIgnoreCase("OK")){
      SwingUtil.prikaziNeispravanUnos(this, "AKCIJA NE MOZE BITI IZVRSENA, JER BI SE DESILO PREKORACENJE KOLICINA/VREDNOSTI NA LAGERU !" + kontrola);
      SwingUtil.setFocusTo(txtSifras,true);
      return false;
    }
    
    // Every header here is looked up with PRSID 0: TU on sklaid, TI on prsid, and TI on prsid_pp
    // when prs_pp is nonzero.
    if(vrprom == 1 || vrprom == 3)
      {
        dodajUslov("SKLAID",sklaid);
        if(Opcije.viseGodina) dodajUslov("GODINA",godina);
        dodajUslov("VRPROM","TU");
        dodajUslov("DOK",dok);
        dodajUslov("PRSID",0);
        CursorTableModel rs = findCol("promet","ID");
        SystemOut.println("PROMETID1****"+((!rs.isEmpty())?rs.getIntAtCol("ID"):0));
        // With no matching header this is 0, so the detail query runs for PROMETID 0.
        int par_prometid = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
        SystemOut.println("PRPMETID2***"+par_prometid);
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(par_prometid);
       pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
       // For each row the insert, with SIFKOR set to Procedure.kor_javna, runs before the delete
       // of the same key. The key conditions are added again before each call and are never
       // carried over from the previous one.
       for(int z=0;z<pom_malprom.getRowCount();z++)
           {
            dodajUslov("PROMETID",par_prometid);
            dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
            dodajUpis("SIFKOR",Procedure.kor_javna);
            // result is overwritten on every call, so only the last deleteTab decides the return
            // value. If every header has zero detail rows, the method returns false.
            result = insertTab("promets");
            dodajUslov("PROMETID",par_prometid);
            dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
            result = deleteTab("promets");
           }
            
            dodajUslov("SKLAID",prsid);
            if(Opcije.viseGodina) dodajUslov("GODINA",godina);
            dodajUslov("VRPROM","TI");
            dodajUslov("DOK",dok);
            dodajUslov("PRSID",0);
            rs = findCol("promet","ID");
            SystemOut.println("PETLJA2");
            par_prometid = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
            params = new ArrayList<Object>();
            params.add(par_prometid);
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
            for(int z=0;z<pom_malprom.getRowCount();z++)
                {
                dodajUslov("PROMETID",par_prometid);
                dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
                dodajUpis("SIFKOR",Procedure.kor_javna);
                result = insertTab("promets");
                dodajUslov("PROMETID",par_prometid);
                dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
                result = deleteTab("promets");
                }
            
            if (prs_pp != 0)
             {
              dodajUslov("SKLAID",prsid_pp);
              if(Opcije.viseGodina) dodajUslov("GODINA",godina);
              dodajUslov("VRPROM","TI");
              dodajUslov("DOK",dok);
              dodajUslov("PRSID",0);
              rs = findCol("promet","ID");
              SystemOut.println("PETLJA2");
              par_prometid = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
              params = new ArrayList<Object>();
              params.add(par_prometid);
              pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
              for(int z=0;z<pom_malprom.getRowCount();z++)
                {
                dodajUslov("PROMETID",par_prometid);
                dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
                dodajUpis("SIFKOR",Procedure.kor_javna);
                result = insertTab("promets");
                dodajUslov("PROMETID",par_prometid);
                dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
                result = deleteTab("promets");
                 }
              }
            
           }
        // Mirrored pairs: PU on sklaid with partner prsid, then PI on prsid with partner sklaid.
        // The prsid_pp pair repeats this with prsid_pp in place of prsid.
        if(vrprom == 2)
            {
            dodajUslov("SKLAID",sklaid);
            if(Opcije.viseGodina) dodajUslov("GODINA",godina);
            dodajUslov("VRPROM","PU");
            dodajUslov("DOK",dok);
            dodajUslov("PRSID",prsid);
            CursorTableModel rs = findCol("promet","ID");
            int par_prometid = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(par_prometid);
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
            for(int z=0;z<pom_malprom.getRowCount();z++)
              {
               dodajUslov("PROMETID",par_prometid);
               dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
               dodajUpis("SIFKOR",Procedure.kor_javna);
               result = insertTab("promets");
               dodajUslov("PROMETID",par_prometid);
               dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
               result = deleteTab("promets");
              }
            
            dodajUslov("SKLAID",prsid);
            if(Opcije.viseGodina) dodajUslov("GODINA",godina);
            dodajUslov("VRPROM","PI");
            dodajUslov("DOK",dok);
            dodajUslov("PRSID",sklaid);
            rs = findCol("promet","ID");
            // A separate variable holds the PI header id, so the PU id in par_prometid is left
            // unchanged.
            int par_prometid1 = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
            params = new ArrayList<Object>();
            params.add(par_prometid1);
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
            for(int z=0;z<pom_malprom.getRowCount();z++)
                {
                 dodajUslov("PROMETID",par_prometid1);
                 dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
                 dodajUpis("SIFKOR",Procedure.kor_javna);
                 result = insertTab("promets");
                 dodajUslov("PROMETID",par_prometid1);
                 dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
                 result = deleteTab("promets");
                }
            
                    if (prs_pp != 0) {
                    dodajUslov("SKLAID", sklaid);
                    if(Opcije.viseGodina) dodajUslov("GODINA",godina);
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid_pp);
                    rs = findCol("promet", "ID");
                    par_prometid = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
                    params = new ArrayList<Object>();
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
                    if(Opcije.viseGodina) dodajUslov("GODINA",godina);
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", sklaid);
                    rs = findCol("promet", "ID");
                    par_prometid1 = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
                    params = new ArrayList<Object>();
                    params.add(par_prometid1);
                    pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
                    for(int z=0;z<pom_malprom.getRowCount();z++)
                        {
                         dodajUslov("PROMETID",par_prometid1);
                         dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
                         dodajUpis("SIFKOR",Procedure.kor_javna);
                         result = insertTab("promets");
                         dodajUslov("PROMETID",par_prometid1);
                         dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
                         result = deleteTab("promets");
                         }
    
                     }
            }
        // Totals are recomputed whatever branch ran, including when nothing was deleted.
        sumiranje();
        SwingUtil.setFocusTo(txtSifras,true);
        SystemOut.println("PETLJA4");
        // posleUspeleAkcije reads this flag to choose which field gets focus.
        brisanje1 = result;
        return brisanje1;
   }
  
  @Override
  public void deleteDokPressed(Component control) {
    // If the user declines, focus goes back to txtRbr and the superclass delete is never called.
    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ZELITE BRISANJE CELOG TREBOVANJA ?");
    if(!potvrda){
      SwingUtil.setFocusTo(txtRbr,true);
      return;
    }
    super.deleteDokPressed(control);
  }
  
  @Override
  public void posleUspeleAkcije(){
    // After a successful deletion, input resumes at txtSifras and the flag is cleared, so the next
    // action falls back to txtRbr.
    if(brisanje1){
      SwingUtil.setFocusTo(txtSifras,true);
      unosIspravanDo(txtSifras);
      brisanje1 = false;
    }
    else{
      SwingUtil.setFocusTo(txtRbr,true);
      unosIspravanDo(txtRbr);
    }
  }
  
}
