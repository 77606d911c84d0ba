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

public class ProizvodnjaTrebovanjePiramida extends PrometFrame{
    
    /**
     * This takes one parameter, the PROMETID. The loops read rows by the alias 'Rbr', so keep that
     * alias if the query changes.
     */
    private String SQL_BRISANJE = 
		"SELECT RBR AS 'Rbr'," +//0
		"NOMENID AS 'Nomenid'," +//1
		"KOL AS 'Kol'," +//2
		"IZND AS 'Iznd'," +//3
		"IZNMALD AS 'Iznmald' " +//4
		" FROM promets " +
		" WHERE promets.PROMETID = ?";  
    private int godina = 0;
    private int sklaid = 0;
    private int prsid = 0;
    private int vrprom = 0;
    private int dok = 0;
    private String var_akcija = "";
    private boolean brisanje1 = false; 
    private JTextField txtSifras;
    private JTextField txtRbr;
    CursorTableModel pom_malprom;
    
    @Override
    public boolean brisanjeDok() {
            boolean result = false;
            var_akcija = "B"; //da bi mogao prepoznati sta je akcija kad uci u metodu kontrolaLagera()
             String kontrola;//ovo je povrat sto dobis iz funkcije da li si prekoracio vrednost na lageru
            //puni trebovanja
            //1.vezni prvo provalim u puno trebovanje i to nadjem
            //sta je promet id tog dokumenta, pa ga oduzmem
            //2. isto uradim ta prazno trebovanje, oduzmem sa stanja istih kolicina

            kontrola = kontrolaLagera();   
            // When Dodatak.piramida() is on, the stock check result is dropped and deletion is
            // never blocked by it. kontrolaLagera() still runs first, with var_akcija already set
            // to "B".
            if (Dodatak.piramida())
                kontrola="OK";
            if(!kontrola.equalsIgnoreCase("OK"))
            {
                SwingUtil.prikaziNeispravanUnos(this, 
                        "AKCIJA NE MOZE BITI IZVRSENA, JER BI SE " +
                        "DESILO PREKORACENJE KOLICINA/VREDNOSTI NA LAGERU !" +
                        ""+kontrola);
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }                    
            //upisujem za smanjenje koje mi nije vezno
            if(vrprom == 1 || vrprom == 3)
            {//FORMIRAJ USLOVE ZA SELEKT
                dodajUslov("SKLAID", sklaid);
                // GODINA is part of the key only when Opcije.viseGodina is set.
                if(Opcije.viseGodina)
                    dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "TU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                CursorTableModel rs = findCol("promet", "ID");
                SystemOut.println("PROMETID1****" + (!rs.isEmpty()?rs.getIntAtCol("ID"):0));
                // If no promet header matches, the id is 0, and the query below looks for rows
                // with PROMETID 0.
                int par_prometid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
                SystemOut.println("PRPMETID2***" + par_prometid);
                ArrayList<Object> pom = new ArrayList<>();
                pom.add(par_prometid);
                pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, pom);
                // For each stored row, insertTab on promets runs with the PROMETID/RBR conditions
                // and SIFKOR, and then deleteTab runs on the same row. The conditions are added
                // again before the delete, so keep each pair complete if the steps are reordered.
                for(int z=0; z<pom_malprom.getRowCount(); z++)
                {
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    // result is overwritten on every call, so the method returns only the outcome
                    // of the last deleteTab.
                    result = insertTab("promets");
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
                    result = deleteTab("promets");
                }
                
                ////////////////////////////////////////

                dodajUslov("SKLAID", prsid);
                if(Opcije.viseGodina)
                    dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                rs = findCol("promet", "ID");
                SystemOut.println("PETLJA2");
                int par_prometid1 = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
                pom = new ArrayList<>();
                pom.add(par_prometid1);
                SQL_BRISANJE = 
                        "SELECT RBR AS 'Rbr'," +//0
                        "NOMENID AS 'Nomenid'," +//1
                        "KOL AS 'Kol'," +//2
                        "IZND AS 'Iznd'," +//3
                        "IZNMALD AS 'Iznmald' " +//4
                        " FROM promets " +
                        " WHERE promets.PROMETID = ?";  
                pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, pom);
                for(int z=0; z<pom_malprom.getRowCount(); z++)
                {
                    dodajUslov("PROMETID", par_prometid1);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    dodajUslov("PROMETID", par_prometid1);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
                    result = deleteTab("promets");
                }
            }//kraj if(vrprom == 1 || vrprom == 3)
            // For a vrprom other than 1, 2 or 3, nothing is touched and result stays false.
            // posleUspeleAkcije() then returns focus to txtRbr.
            if(vrprom == 2)
            {//FORMIRAJ USLOVE ZA SELEKT
                dodajUslov("SKLAID", sklaid);
                if(Opcije.viseGodina)
                    dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "PU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);
                CursorTableModel rs = findCol("promet", "ID");
                int par_prometid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
                SQL_BRISANJE = 
                        "SELECT RBR AS 'Rbr'," +//0
                        "NOMENID AS 'Nomenid'," +//1
                        "KOL AS 'Kol'," +//2
                        "IZND AS 'Iznd'," +//3
                        "IZNMALD AS 'Iznmald' " +//4
                        " FROM promets " +
                        " WHERE promets.PROMETID = ?";  
                ArrayList<Object> pom = new ArrayList<>();
                pom.add(par_prometid);
                pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, pom);
                for(int z=0; z<pom_malprom.getRowCount(); z++)
                {
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
                    result = deleteTab("promets");
                }
                ////////////////////////////////////////

                dodajUslov("SKLAID", prsid);
                if(Opcije.viseGodina)
                    dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "PI");
                dodajUslov("DOK", dok);
                // This is the other side of the PU document, found by swapping the two ids: prsid
                // becomes SKLAID and sklaid becomes PRSID.
                dodajUslov("PRSID", sklaid);
                rs = findCol("promet", "ID");
                int par_prometid1 = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
                SQL_BRISANJE = 
                        "SELECT RBR AS 'Rbr'," +//0
                        "NOMENID AS 'Nomenid'," +//1
                        "KOL AS 'Kol'," +//2
                        "IZND AS 'Iznd'," +//3
                        "IZNMALD AS 'Iznmald' " +//4
                        " FROM promets " +
                        " WHERE promets.PROMETID = ?";  
                pom = new ArrayList<>();
                pom.add(par_prometid1);
                pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, pom);
                for(int z=0; z<pom_malprom.getRowCount(); z++)
                {
                    dodajUslov("PROMETID", par_prometid1);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    dodajUslov("PROMETID", par_prometid1);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
                    result = deleteTab("promets");
                }
            }
            // Totals are recalculated even when no row was deleted.
            sumiranje();
            SwingUtil.setFocusTo(txtSifras, true);
            SystemOut.println("PETLJA4");
            // posleUspeleAkcije() reads this flag to choose between txtSifras (deleted) and txtRbr
            // (not deleted).
            brisanje1 = result;
            return result;//na zakljucak
    }
    @Override
    public void posleUspeleAkcije() {
        if(brisanje1 == true)
        {
            SwingUtil.setFocusTo(txtSifras, true);
            unosIspravanDo(txtSifras);
        }
        else
        {
            SwingUtil.setFocusTo(txtRbr, true);
            unosIspravanDo(txtRbr);
        }
	
    }
    
    @Override
    public void deleteDokPressed(Component control) {
	// If the user cancels, super.deleteDokPressed() is never called. Nothing is deleted and focus
	// goes back to txtRbr.
	boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ZELITE BRISANJE CELOG TREBOVANJA ?");
	if (!potvrda) {
	    SwingUtil.setFocusTo(txtRbr, true);
	} else {
	    super.deleteDokPressed(control);
	}
    }   
}
