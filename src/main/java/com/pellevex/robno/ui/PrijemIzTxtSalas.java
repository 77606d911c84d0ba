/*
 * Imports fixed-width text records from a per-pump file into the promet header table and the
 * promets item table. The user enters a pump code and a date range. unosIspravanDo runs through
 * ProveraUnosaListener as focus leaves a field: it looks up the pump's warehouses and location,
 * fills the read-only fields and stores warehouse ids. printPressed runs from the single button's
 * IzvStampaPodatakaAction: it re-reads the screen, opens the file under the pump's location and
 * parses each line. For every record dated within the range, it resolves the article, tax,
 * warehouse and customer ids and inserts a header and then one item. The import depends on that
 * earlier validation pass, because sifras3 and the location text are filled only there.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrijemIzTxtSalas extends IzvjestajFrame {
    private static final long serialVersionUID = 1L;
    private JTextField txtPumpa;
    private JTextField txtPumpaNatpis;
    private JTextField txtSifras1;
    private JTextField txtSifras1Natpis;
    private JTextField txtSifras2;
    private JTextField txtSifras2Natpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtLokacija;
    /**
     * Fiscal year taken from Procedure.godina_preduzeca in the constructor. It is added as a
     * GODINA key only when Opcije.viseGodina is set.
     */
    private int godina = 0;
    private int pumpa = 0;
    private int sifras1 = 0;
    private int sifras2 = 0;
    /**
     * Third warehouse code of the pump. It has no text field and is set only by the pump lookup in
     * unosIspravanDo; record codes 3 and 13 map to it.
     */
    private int sifras3 = 0;
    private Date datumOd = null;
    private Date datumDo = null;
    /**
     * Row ids of the first and second warehouse. Zero means the lookup by company and code found
     * nothing, and validation rejects that.
     */
    private int sklaid1 = 0;
    private int sklaid2 = 0;
    /**
     * Base directory of the import file, read from the pump's LOKACIJA column and shown in
     * txtLokacija.
     */
    private String lokacija = " "; 
    public PrijemIzTxtSalas(Application aApp) {
        super(aApp);
        setTitle("Prepis u tekstualni fajl");
        godina = Procedure.godina_preduzeca;
        pack();
    }

    protected void initComponents() {
        // Only the pump code is typed; the NumberDocument(3) document restricts its input. The
        // warehouse and location fields are read-only and are filled by validation.
        txtPumpa = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
        txtPumpa.setDocument(new NumberDocument(3));
        txtPumpa.addFocusListener(new ProveraUnosaListener(this));
        txtPumpaNatpis = SwingUtil.createReadOnlyTextField(320);
        // On focus loss, the name for the typed code is looked up in PUMPA by SIFRA and shown in
        // txtPumpaNatpis; the key listener offers a browse over the same table.
        txtPumpa.addFocusListener(new NazivPoKljucuListener(txtPumpa,txtPumpaNatpis,"PUMPA","SIFRA","NAZIV"));
        txtPumpa.addKeyListener(new BrowseListener(txtPumpa,"PUMPA","SIFRA","NAZIV",application,"registar.pumpe"));
        txtSifras1 = SwingUtil.createReadOnlyTextField(35);
        txtSifras1Natpis = SwingUtil.createReadOnlyTextField(320);
        txtSifras2 = SwingUtil.createReadOnlyTextField(35);
        txtSifras2Natpis = SwingUtil.createReadOnlyTextField(320);
        
        txtLokacija = SwingUtil.createReadOnlyTextField(320);
        txtDatumOd = SwingUtil.createSelectAllTextField(68,true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(68,true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    }

    /**
     * No controls on the east or west sides; everything sits in the north grid and the south
     * button row.
     */
    protected void layoutComponentsEast(Container aContainer) {}

    protected void layoutComponentsNorth(Container aContainer) {
        final JPanel content = createGridPane(5,1);
        JPanel row;
        //Objekat
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Objekat:",58));
        row.add(txtPumpa); row.add(txtPumpaNatpis);
        content.add(row);
        //Skladište1
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište1:",58));
        row.add(txtSifras1); row.add(txtSifras1Natpis);
        content.add(row);
        //Skladište2
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište2:",58));
        row.add(txtSifras2); row.add(txtSifras2Natpis);
        content.add(row);
        //Lokacija 
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Lokacija:",58));
        row.add(txtLokacija);
        content.add(row);
        //Datum od
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:",58));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:",15));
        row.add(txtDatumDo);
        content.add(row);
        
        aContainer.add(content);
    }

    protected void layoutComponentsSouth(Container aContainer) {
        final JPanel content = createGridPane(1,1);
        // The action's name "Prijem podataka" is what printPressed receives as aName.
        content.add(createButton(new IzvStampaPodatakaAction(this,"Prijem podataka","")));
        aContainer.add(content);
    }

    protected void layoutComponentsWest(Container aContainer) {}

    /**
     * Copies every field into the shared members. Blank or non-numeric codes become 0, and
     * validation treats a null date as not entered.
     */
    public void saEkrana() {
        pumpa = NumberUtil.strToIntDef(txtPumpa.getText().trim(),0);
        sifras1 = NumberUtil.strToIntDef(txtSifras1.getText().trim(),0);
        sifras2 = NumberUtil.strToIntDef(txtSifras2.getText().trim(), 0);
        lokacija = txtLokacija.getText().trim();
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    /**
     * Validates only the fields that come before aControl. Leaving txtPumpa returns at once,
     * leaving txtDatumOd skips the date checks, and leaving txtDatumDo checks datumOd but not
     * datumDo.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtPumpa){return true;}
        saEkrana();
        if(pumpa==0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru objekta!");
            SwingUtil.setFocusTo(txtPumpa,true);
            return false;
        }else{
            // Looks up the pump row by its code. If no row matches, all three warehouse codes
            // become 0 and the location becomes empty, which then fails the first warehouse check.
            dodajUslov("SIFRA",pumpa);
            CursorTableModel rs = readTab("pumpa");                
            sifras1 = !rs.isEmpty()? rs.getIntAtCol("SIFRAS1"):0;
            sifras2 = !rs.isEmpty()? rs.getIntAtCol("SIFRAS2"):0;
            sifras3 = !rs.isEmpty()? rs.getIntAtCol("SIFRAS3"):0;
            lokacija = !rs.isEmpty()? rs.getStringAtCol("LOKACIJA"):"";
            txtLokacija.setText(lokacija);
            
            // Company and code conditions are added right before each warehouse read. The name and
            // code fields are overwritten with what was found, or cleared when nothing was found.
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",sifras1);
            rs = readTab("skla");                
            sklaid1 = !rs.isEmpty()? rs.getIntAtCol("ID"):0;
            txtSifras1Natpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV"):"");
            txtSifras1.setText(!rs.isEmpty()? rs.getIntAtCol("SIFRA") +"":"");
            
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",sifras2);
            rs = readTab("skla");                
            sklaid2 = !rs.isEmpty()? rs.getIntAtCol("ID"):0;
            txtSifras2Natpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV"):"");
            txtSifras2.setText(!rs.isEmpty()? rs.getIntAtCol("SIFRA") +"":"");
            // The first warehouse is checked before the second, so only one message appears even
            // when both lookups fail.
            if(sklaid1==0){
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pumpe pod tom šifrom!");
                SwingUtil.setFocusTo(txtSifras1,true);
                return false;
            }else if(sklaid2==0){
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište prodavnice pod tom šifrom!");
                SwingUtil.setFocusTo(txtSifras2,true);
                return false;
            }
            if(aControl == txtDatumOd){return true;}
            if(datumOd==null){
                SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum od!");
                SwingUtil.setFocusTo(txtDatumOd,true);
                return false;
            }
            if(aControl == txtDatumDo){return true;}
            if(datumDo==null){
                SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum do!");
                SwingUtil.setFocusTo(txtDatumDo,true);
                return false;
            }else if(datumOd.after(datumDo)){
                SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
                SwingUtil.setFocusTo(txtDatumOd,true);
                return false;
            }
        }
        return true;
    }

    public void onShow() {}

    /**
     * Reads the text file and writes it to the database. aControl and aReport are not used in this
     * method.
     */
    public void printPressed(java.awt.Component aControl,String aName,String aReport) {
        saEkrana();
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifras1);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid1 = result? rs.getIntAtCol("ID"):0;
        
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifras2);
        rs = readTab("skla");
        result = !rs.isEmpty();
        sklaid2 = result ? rs.getIntAtCol("ID"):0;
        
    	  String lokacijaF = "";
    	  String podaci = "";
        int rbr = 0;
        
        aName.equalsIgnoreCase("Prijem podataka");
        // Picks the file by pump code. For example, pump 110 with location D:/data reads
        // D:/data/TXT/PrInfo1.txt, and any other pump reads PrInfo11.txt.
        lokacijaF = lokacija + "/TXT/PrInfo"+(pumpa == 110 ? 1 : 11)+".txt";
        File filePodaci = new File(lokacijaF);
        
        if(filePodaci.exists() && filePodaci.length() > 0)
        {
            // Sets the owner's execute and write permissions on the file before it is read.
            filePodaci.setExecutable(true);   
            filePodaci.setWritable(true);     
            
            podaci = FileRead.readFile(lokacijaF);
            // Ensures the last line is newline-terminated, so that the indexOf used to cut a line
            // always finds an end.
            if (!podaci.endsWith("\n")) podaci += "\n";
        }
    	SystemOut.println("podaci+" +podaci);
    	
    	String red_tabela = "";
    
    	String pom_Podaci = podaci;
    	
    	// Each pass consumes one newline-terminated line. The loop ends through the reset below,
    	// not through the character-index bound. A missing final newline was added at reading,
    	// and an empty or missing file skips the loop entirely.
    	for(int d=0;d<podaci.lastIndexOf("\n");d++)
    	{
    		red_tabela = pom_Podaci.substring(0,pom_Podaci.indexOf("\n"));
    		red_tabela = String.format("%-211s", red_tabela);

    		SystemOut.println("red_tabela+" +red_tabela);
    		// Fixed-width record with zero-based offsets. Column 0 is never read. A shorter line
    		// is padded with spaces to 211 characters, so its missing fields read as blank.
    		String pp_sifrasw = red_tabela.substring(1,2).trim();  
            
    		String dokw = red_tabela.substring(2,8).trim();
    		String dpow = red_tabela.substring(8,18).trim();
    		String sifrakw = red_tabela.substring(18,23).trim();
    		String racunw = red_tabela.substring(23,38).trim();
    		
    		String datumrw = red_tabela.substring(38,48).trim();
    		String izndw = red_tabela.substring(48,58).trim();
    		String ulpdvw = red_tabela.substring(58,68).trim();
    		String iznredw = red_tabela.substring(68,78).trim();
    		String ulpdvtrosw = red_tabela.substring(78,88).trim();
    		
    		String iznrazdw = red_tabela.substring(88,98).trim();
    		String iznmaldw = red_tabela.substring(98,108).trim();
    		String cijenaw = red_tabela.substring(98,108).trim();
    		String pdvw = red_tabela.substring(108,118).trim();
    		String jibkomtw = red_tabela.substring(118,131).trim();
    		String ugovorkomtw = red_tabela.substring(143,163).trim();
    		String vrpromw = red_tabela.substring(203,205).trim();
            
    		String sifrasw = red_tabela.substring(205,208).trim();
    		String prsw = red_tabela.substring(208,211).trim();
            SystemOut.println("*1*"+dpow+"*2*"+pp_sifrasw+"*3*"+sifrakw+"*4*"+dokw+"*5*"+jibkomtw+"*6*"+racunw+
            		          "*7*"+pdvw+"*8*"+cijenaw+"*9*"+iznmaldw+"*10*"+
            		          "*11*"+izndw+"*kraj");
    		// Example with the text "A\nB\n": after A, the first and last newline differ, so the
    		// remaining text becomes "B\n". After B they coincide, so d is set to 3 and the loop
    		// exits after d++. The rest of that final pass still runs, so B is also imported.
    		if (pom_Podaci.indexOf("\n")!=pom_Podaci.lastIndexOf("\n"))
    		{
    			pom_Podaci = pom_Podaci.substring(pom_Podaci.indexOf("\n")+1);
    		}
    		else
    		{
    			d=podaci.lastIndexOf("\n");
    		}
            
            Date dpo = Util.strToDate(dpow.trim());
            Date dpor = Util.strToDate(datumrw.trim());

            // Maps the record's warehouse code to a pump warehouse: 1 or 11 to sifras1, 2 or 12 to
            // sifras2, 3 or 13 to sifras3. Any other code leaves the code 0.
            int pom_sifras = NumberUtil.strToIntDef(sifrasw.trim(),0);
            int prs = NumberUtil.strToIntDef(prsw.trim(),0);
            int sifras = 0;
            prs = 0;
            if(pom_sifras == 1 || pom_sifras == 11){sifras = sifras1;}
            if(pom_sifras == 2 || pom_sifras == 12){sifras = sifras2;}
            if(pom_sifras == 3 || pom_sifras == 13){sifras = sifras3;}
           
            int dok = NumberUtil.strToIntDef(dokw.trim(),0);
            //inicijalizacija vrste dokumenta
            rbr = 1;
            // The ugovor column, compared without regard to case, selects the item's RBR and the
            // article code. "P" gives 2 and 99998, "U" gives 3 and 99997, and anything else,
            // including blank, gives 1 and 99999.
            int sifran = 99999;
            if(ugovorkomtw.equalsIgnoreCase("P")){rbr = 2; sifran = 99998;}
            if(ugovorkomtw.equalsIgnoreCase("U")){rbr = 3; sifran = 99997;}
            // Each record becomes one item with quantity 1, so the per-unit price columns written
            // below equal the record's totals.
            double kolicina = 1;
            double cena = NumberUtil.strToDoubleDef(cijenaw.trim(),0);
            double iznd = NumberUtil.strToDoubleDef(izndw.trim(),0);
            double ulpdv = NumberUtil.strToDoubleDef(ulpdvw.trim(),0);
            double ulpdvtros = NumberUtil.strToDoubleDef(ulpdvtrosw.trim(),0);
            double iznred = NumberUtil.strToDoubleDef(iznredw.trim(),0);
            double iznrazd = NumberUtil.strToDoubleDef(iznrazdw.trim(),0);
            
            // The article lookup is filtered by company only when Opcije.nomenpred is set. A
            // missing article yields nomenid and porezid 0, and the tax lookup then runs with ID
            // 0.
            if(Opcije.nomenpred){dodajUslov("SIFRAP",Procedure.sifra_preduzeca);}
            dodajUslov("SIFRA",sifran);
            CursorTableModel rs1=readTab("nomen");
            boolean result1 = !rs1.isEmpty();
            int nomenid = result1? rs1.getIntAtCol("ID"):0;
            int porezid = result1? rs1.getIntAtCol("POREZID"):0;
            
            dodajUslov("ID",porezid);
            CursorTableModel rs2=readTab("porez");
            boolean result2 = !rs2.isEmpty();
            double porez_procenat = result2? rs2.getDoubleAtCol("PROCENAT"):0;
            double par_izpdv = NumberUtil.strToDoubleDef(pdvw.trim(),0);
            //skladiste
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",sifras);
            CursorTableModel rezultat=readTab("skla");
            int sklaid = !rezultat.isEmpty()? rezultat.getIntAtCol("ID"):0;
            //skladiste prosireno
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",prs);
            rezultat = readTab("skla");
            int prsid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID"):0;
            //vrsta prometa
            if(vrpromw.equalsIgnoreCase("GR")){sifrakw = "10110";}
            //komitent
            int komtid = 0;
            // A blank customer code skips the lookup and leaves komtid at 0. The lookup is
            // filtered by company only when Opcije.komtpred is set.
            if(sifrakw.trim().length()>0){
                if(Opcije.komtpred){dodajUslov("SIFRAP",Procedure.sifra_preduzeca);}
                dodajUslov("SIFRA",sifrakw);
                rezultat = readTab("komt");
                komtid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID"):0;
            }
            // Only records whose DPO lies within the entered range, both ends included, are
            // written. Records with an unreadable date or a date outside the range are still
            // consumed by the loop.
            if(dpo != null && !dpo.after(datumDo) && !dpo.before(datumOd)){
                String poc_datum = "01.01."+Procedure.godina_preduzeca;
                Date poc_dpo = Util.strToDate(poc_datum.trim());
                if(vrpromw.equalsIgnoreCase("GR")){
                    // For GR, the document number is the day index within the company year plus
                    // 100001. For example, DPO 15.01 is 14 days after 01.01 and gives 100015.
                    // Rounding absorbs the hour shift that daylight saving adds to the millisecond
                    // difference.
                    dok = (int)Math.round((dpo.getTime() - poc_dpo.getTime()) / (1000.0 * 3600 * 24)) + 100001;
                }
                // The header key is warehouse, year (when Opcije.viseGodina is set), turnover
                // type, document number and extended warehouse. The remaining values are written
                // as data.
                dodajUslov("SKLAID",sklaid);
                if(Opcije.viseGodina){dodajUslov("GODINA",godina);}
                dodajUslov("VRPROM",vrpromw);
                dodajUslov("DOK",dok);
                dodajUslov("PRSID",prsid);
                dodajUpis("DPO",dpo);
                dodajUpis("DPOR",dpor);
                dodajUpis("VALUTA",dpo);
                dodajUpis("KOMTID",komtid);
                dodajUpis("KASA_SAT",0);
                dodajUpis("KASA_MIN",0);
                dodajUpis("RACUN",racunw.trim());
                // An item is added only if the header insert reports success.
                result = insertTab("promet");
                if(result){
                    dodajUslov("SKLAID",sklaid);
                    if(Opcije.viseGodina){dodajUslov("GODINA",godina);}
                    dodajUslov("VRPROM",vrpromw);
                    dodajUslov("DOK",dok);
                    dodajUslov("PRSID",prsid);
                    // Re-reads the just-inserted header through the same key to obtain its ID for
                    // the item's PROMETID. If nothing is found, PROMETID is 0.
                    rs = findCol("promet","ID");
                    result = !rs.isEmpty();
                    int prometid = result ? rs.getIntAtCol("ID"):0;       	
                    dodajUslov("PROMETID",prometid);
                    dodajUslov("RBR",rbr);             	
                    dodajUpis("NOMENID",nomenid);
                    dodajUpis("KOL",kolicina);
                    // The wholesale, purchase and invoice prices and amounts all take the record's
                    // IZND value.
                    dodajUpis("VELCEN",iznd);
                    dodajUpis("MALCEN",cena);
                    dodajUpis("PDV",porez_procenat);
                    dodajUpis("IZPDV",par_izpdv);
                    dodajUpis("RABVEL",0);
                    dodajUpis("IZNOSRAB",0);
                    dodajUpis("IZNMALD",iznmaldw);
                    dodajUpis("RAZCEN",0);
                    dodajUpis("IZNRAZD",iznrazd);
                    dodajUpis("IZND",iznd);
                    dodajUpis("NABCEN",iznd);
                    dodajUpis("IZNFAKT",iznd);
                    dodajUpis("FAKTCEN",iznd);
                    dodajUpis("ULPDV",ulpdv);
                    dodajUpis("ULPDVTROS",ulpdvtros);
                    dodajUpis("IZNRED",iznred);
                    dodajUpis("SIFKOR",Procedure.sifra_korisnika);
                    dodajUpis("POREZID",porezid);
                    result = insertTab("promets");
                }
            }
    	}
    	// Shown once after the loop, whatever the number of records that were written or skipped.
    	JOptionPane.showMessageDialog(this,"Prijem podataka iz tekstualnog fajla je završen.","Obavještenje",JOptionPane.WARNING_MESSAGE);        
    }
}
