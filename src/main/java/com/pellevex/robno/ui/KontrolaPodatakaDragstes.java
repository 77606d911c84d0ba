package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Compares the RN- receipt files in the source folder with the sums stored in promet/promets for
 * the storages of the configured pump, lists the differences, can move the files involved and
 * reports files that could not be read.
 */
public class KontrolaPodatakaDragstes extends IzvjestajMrezaFrame {
    private CursorTableModel rs_result;
    private boolean provjera=false;
    private ArrayList<Integer> niz_dokumenata;
    private ArrayList<String> niz_gresaka;
    private ArrayList<Double> niz_iznos;
    private String lokacijaSrc="";
    private String lokacijaDest="";
    private JTextField txtPumpa;

    private static final long serialVersionUID = -6439877847092859394L;

    public KontrolaPodatakaDragstes(Application aApp) {
        super(aApp);
        
        rs_result=new CursorTableModel();

        setTitle("Kontrola podataka");

        pack();
        
        // line 1: destination folder, line 2: source folder, line 4: pump code
        try {
                // The path is relative to the working directory. On any failure only the message
                // is printed, so the folders and pump code keep whatever was read so far.
                FileReader fr = new FileReader(new File("./lokacija1.txt"));
                BufferedReader br = new BufferedReader(fr);
                lokacijaDest = br.readLine();
                lokacijaSrc = br.readLine();
                br.readLine();
                txtPumpa.setText(br.readLine());
                br.close();
                fr.close();
            } catch (Exception e) {
                System.err.println(e.getMessage());
            }
    }

    @Override
    protected void initComponents() {
        txtPumpa = SwingUtil.createReadOnlyTextField(50,SwingConstants.RIGHT);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel panel=createGridPane(1,2);

        panel.add(SwingUtil.createJLabel("Pumpa",50));
        panel.add(txtPumpa);

        aContainer.add(panel);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content=createGridPane(0,1);

        content.add(createButton(new DoActionMreza(this, "Kontrola svih računa", "racuni")));
        content.add(createButton(new DoActionMreza(this, "Prebaci sve račune", "prebaci")));
        content.add(createButton(new DoActionMreza(this, "Neispravni fajlovi", "greske")));

        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {}

    @Override
    public void saEkrana() {
        
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        
        if (aReport.equals("racuni")) {
            
            // A missing or non-numeric pump code reads as 0 and is rejected before any file is
            // touched.
            if(NumberUtil.strToIntDef(txtPumpa.getText(),0)==0){
               SwingUtil.prikaziNeispravanUnos(this,"Unesite sifru pumpe!");
               return;
            }   
            
            // The lists are rebuilt on every check, so the error report always reflects the latest
            // run.
            niz_dokumenata = new ArrayList<Integer>();
            niz_gresaka=new ArrayList<String>();
            niz_iznos=new ArrayList<Double>();

            File sourceFolder = new File(lokacijaSrc);

            // the filter reads the amount and document number from each RN- file
            sourceFolder.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String name) {
                    if(name.startsWith("RN-")){
                        try {
                            FileReader fr = new FileReader(new File(lokacijaSrc+"/"+name));
                            BufferedReader br = new BufferedReader(fr);
                            String linija="";

                            linija=br.readLine();
                            linija=br.readLine();

                            // The first line is skipped; the amount is taken from columns 95 to
                            // 104 (0-based) of the second line.
                            niz_iznos.add(Double.parseDouble(linija.substring(95, 105).trim()));
                            
                            fr.close();
                            br.close();
                            
                            // replaceAll takes a regex here. "RN-01-123.TXT" becomes "RN-01-123",
                            // and the number after the last '-' gives document 123.
                            String nazivFajla = name.replaceAll(".TXT","").replaceAll(".txt","");
                            
                            return niz_dokumenata.add(Integer.valueOf(nazivFajla.substring(nazivFajla.lastIndexOf('-') + 1, nazivFajla.length()).trim()));
                        } catch(Exception e){
                            niz_gresaka.add(name);
                            System.err.println(e.getMessage()+" SADRZAJ NIJE ISPRAVAN:"+name);
                            return false;
                        }
                    } else
                        return false;
                }
            });
            
            
            int pumpa = NumberUtil.strToIntDef(txtPumpa.getText(), 0);
            
            CursorTableModel rs_sklaid = DataCollector.vratiKursorZa("SELECT ID FROM skla WHERE PUMPA = "+pumpa,null);
            
            String sklaid="";
            
            for(int i=0; i< rs_sklaid.getRowCount(); i++){
                sklaid +=","+rs_sklaid.getStringAtCol(i,"ID");
            }
            
            // Drops the leading comma: ",4,7" becomes "4,7".
            sklaid=sklaid.substring(1);
            
            // The tables carry the pump number, so each pump has its own pair; both are dropped
            // and rebuilt on every check.
            DataDoCode.izvrsiKod("DROP TABLE IF EXISTS a_temp_dok"+pumpa);
            DataDoCode.izvrsiKod("DROP TABLE IF EXISTS a_temp_dokumenti"+pumpa);
            
            DataDoCode.izvrsiKod("CREATE TABLE a_temp_dok"+pumpa+" (DOK INT(11) NOT NULL DEFAULT 0, IZNOS DOUBLE(12, 2) NOT NULL DEFAULT 0.00)");
            DataDoCode.izvrsiKod("ALTER TABLE a_temp_dok"+pumpa+" ADD INDEX DOKUMENTI (DOK, IZNOS)");
            
            StringBuilder data=new StringBuilder(niz_dokumenata.size());
            
            for(int i=0; i<niz_dokumenata.size(); i++){
                data.append("("+niz_dokumenata.get(i)+","+niz_iznos.get(i)+"),");
            }
            
            // Cuts the trailing comma from "(123,45.5),(124,10.0),".
            DataDoCode.izvrsiKod("INSERT INTO a_temp_dok"+pumpa+" (DOK, IZNOS) VALUES "+data.toString().substring(0,data.toString().length()-1));
            
            // Sums IZNMALD per document over GR and IZ changes of the pump's storages. The LEFT
            // JOIN keeps documents that have no promets rows, with a NULL sum.
            DataDoCode.izvrsiKod("CREATE TABLE a_temp_dokumenti"+pumpa+" AS SELECT P.DOK, SUM(PS.IZNMALD) AS IZNOS FROM promet AS P "
                   +" LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                   +" WHERE P.SKLAID IN("+sklaid+") AND P.VRPROM IN('GR', 'IZ') GROUP BY P.DOK");
            DataDoCode.izvrsiKod("ALTER TABLE a_temp_dokumenti"+pumpa+" ADD INDEX DOKUMENTI (DOK, IZNOS)");
            
            // The first statement resets @RBR, which numbers the result rows. HAVING keeps files
            // whose amount differs from the database sum or that have no matching document.
            rs_result = DataCollector.vratiKursorZa("SET @RBR=0", "SELECT (@RBR:=@RBR+1) AS RBR, AT2.DOK, AT2.IZNOS, (SELECT IZNOS FROM a_temp_dokumenti"+pumpa+" AS ATS2 WHERE ATS2.DOK = AT2.DOK) AS IZNOS2 FROM a_temp_dok"+pumpa+" AS AT2 HAVING (IZNOS <> IZNOS2 OR IZNOS2 IS NULL)", null);
            configureTable();
            // Enables the "prebaci" and "greske" actions.
            provjera=true;
        }
        else if(aReport.equals("prebaci")){

            if(!provjera && !rs_result.isEmpty()){
                SwingUtil.prikaziInformaciju(this, "Prvo pokrenuti kontroli svih podataka");
                return;
            }

            // Cleared so that a later transfer needs a new check first.
            provjera=false;

            try {

                if(!Files.exists(Paths.get(lokacijaDest)))
                    Files.createDirectories(Paths.get(lokacijaDest));

                File[] srcfiles = new File(lokacijaSrc).listFiles();

                // Only documents in rs_result are moved, and those are the rows the check reported
                // as differing or missing.
                for(int i=0; i<rs_result.getRowCount(); i++){
                    for (int j = 0; j < srcfiles.length; j++) {

                        String fileName = srcfiles[j].getName();

                        // Matching goes by the end of the file name. The variants with a space
                        // before the extension do not require the RN- prefix.
                        if ((fileName.startsWith("RN-") && (fileName.endsWith(rs_result.getIntAtCol(i, "DOK")+".txt") || fileName.endsWith(rs_result.getIntAtCol(i, "DOK")+".TXT")))
                            || fileName.endsWith(rs_result.getIntAtCol(i, "DOK")+" .txt") || fileName.endsWith(rs_result.getIntAtCol(i, "DOK")+" .TXT")){
                          try{
                            Files.move(Paths.get(lokacijaSrc + "/" + fileName),Paths.get(lokacijaDest + "/" + fileName));
                          }catch (Exception e) {
                            System.err.println(e.getMessage());
                          }
                       }
                    }
                }

            } catch(Exception e){
                System.err.println(e.getMessage());
            }
        }
        else {
            
            if(!provjera){
                SwingUtil.prikaziInformaciju(this, "Prvo pokrenuti kontroli svih podataka");
                return;
            }
                        
            Vector<String> vec = new Vector<String>();
            vec.add("SIFRA");
            vec.add("NAZIV");

            CursorTableModel rs = new CursorTableModel(vec);

            // SIFRA holds a running number starting at 1, and NAZIV holds the unreadable file
            // name.
            for(int i=0; i< niz_gresaka.size(); i++){
                Vector<Object> red = new Vector<Object>();

                red.add(i + 1);
                red.add(niz_gresaka.get(i));

                rs.addRow(red);
            }

            Map<String,Object> paramsMap = new HashMap<String,Object>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            paramsMap.put("izv_naslov", "Sporni fajlovi");

            new PokreniReport("RegistarUniverzalni",rs,paramsMap, application, false, false);

            
        }
    }
   
    @Override
    protected void configureTable() {
        // The model has no columns until a check has run, so the table is left unchanged before
        // then.
        if (rs_result.getColumnCount() != 0) {
            tblSpisak.setModel(rs_result);
            
            SwingUtil.setColumn(tblSpisak, "RBR", 50, 100, 150);
            SwingUtil.setColumn(tblSpisak, "DOK", 50, 100, 150);
            SwingUtil.setColumn(tblSpisak, "IZNOS", 50, 100, 150);
            SwingUtil.setColumn(tblSpisak, "IZNOS2", 50, 100, 150);
        }
    }
}
