/*
 * Builds a window for importing sales-ledger (KIF) data for a chosen month from a zip archive,
 * taken either from a local path (USB) or downloaded over FTP. A button press first validates the
 * month, then unpacks the archive into the Opcije.arhiva directory. Next it empties and reloads
 * four prenos staging tables from the CSV files. It copies the partner, warehouse and month rows
 * into the working tables, then inserts each ledger row with those rows' IDs resolved. The
 * condition and value pairs queued by dodajUslov and dodajUpis are always set up just before the
 * lookup or insert call that follows them.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnZipDirectory1;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.kufkif.db.DataCollector;
import com.pellevex.kufkif.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;

/**
 * Frame layout comes from IzvjestajFrame: only the north panel (location and month) and south
 * panel (two import buttons) are filled, and the tree click hooks and side panels stay empty.
 */
public class PrijemPodatakaKif extends IzvjestajFrame{

    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtLokacija;
    /**
     * Archive path read from the screen by saEkrana; null when the field is blank, and replaced by
     * the local download target in the FTP path.
     */
    private String lokacija="";
    /**
     * Month code typed by the user; 0 means missing or not a number.
     */
    private int mesec=0;
    /**
     * Database ID of a month row; it is looked up again for every imported ledger row.
     */
    private int mesecid=0;
    
	private JTextField txtMesec;
	private JTextField txtMesecNatpis;

    public PrijemPodatakaKif(Application aApp){
        super(aApp);
        setTitle("Prijem podataka KIF-a");
        pack();
         // Focus starts on the month field, since the location field is already prefilled during
         // layout.
         SwingUtil.setFocusTo(txtMesec,true);
    }

   protected void initComponents(){
        txtLokacija = SwingUtil.createSelectAllTextField(235, true);
        txtLokacija.setDocument(new StringDocument(100));
        
        // The month field is right-aligned and limited to two digits by the NumberDocument below.
        txtMesec = SwingUtil.createSelectAllTextField(38,true,SwingConstants.RIGHT);
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesec.setDocument(new NumberDocument(2));
        txtMesecNatpis=SwingUtil.createReadOnlyTextField(110);
        // When focus leaves the month field, the name of the matching month row is shown in the
        // read-only label; the validation step later treats an empty label as an unknown month.
        txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec,txtMesecNatpis,"mesec","SIFRA", "NAZIV"));
        // Key listener that lets the user browse the month list from this field.
        txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec,application));
    }

    protected void myDoubleClick(int selRow, TreePath selPath){
    }

    protected void mySingleClick(int selRow, TreePath selPath){
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsNorth(Container aContainer){
        JPanel content=createGridPane(2,1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Lokacija:",100));
        row.add(txtLokacija);
        // Prefills the location with the configured receive path, which the FTP import also uses
        // as the remote directory.
        txtLokacija.setText(Opcije.lprijem);
        row.add(createButton(new IconDoAction(this,"","izbor","osnova/open16.png")));
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Mesec:",100));
        row.add(txtMesec);
        row.add(txtMesecNatpis);
        content.add(row);

        aContainer.add(content);
    }

    protected void layoutComponentsSouth(Container aContainer) {
        JPanel content=createGridPane(1,2);

        // The action names "usb" and "ftp" come back to printPressed as aReport and choose how the
        // archive is obtained.
        content.add(createButton(new DoAction(this,"Prijem-USB","usb")));
        content.add(createButton(new DoAction(this,"Prijem-INTERNET","ftp")));

        aContainer.add(content);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }
	
	public void saEkrana(){
		// Unparsable or empty input falls back to 0, so " 7 " gives 7 and "" gives 0.
		mesec=NumberUtil.strToIntDef(txtMesec.getText().trim(),0);
        // Trimmed text, turned into null when empty so the import can detect a missing location.
        lokacija=TextUtil.nullIfEmpty(txtLokacija.getText().trim());
    }
	
	/**
	 * Returns false and moves focus back to the month field when the month is 0, has no shown
	 * name, or has STATUS "D". For example, month 3 with status "D" is refused as locked.
	 */
	public boolean unosIspravanDo(Component aControl){
		saEkrana();
        // When the check is raised for the month field itself, only the screen values are
        // refreshed, so leaving the field never blocks focus.
        if (aControl==txtMesec) return true;
		if (mesec==0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru mjeseca.");
			SwingUtil.setFocusTo(txtMesec,true);
			return false;
        }else if(mesec!=0){
			// Months are matched per company only when the mesecpred option is on.
			if (Opcije.mesecpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",mesec);
            CursorTableModel rs=findCol("mesec","STATUS");
            String status=!rs.isEmpty()? rs.getStringAtCol("STATUS"):"";
            SystemOut.println("status22222***********************"+status);
            // An empty label (no month found by the focus listener) is rejected with the same
            // locked-month message as status "D".
            if (txtMesecNatpis.getText().length()==0 || status.equalsIgnoreCase("D")){
                SystemOut.println("status***********************"+status);
                SwingUtil.prikaziNeispravanUnos(this,"Mjesec je zaključan.");
                SwingUtil.setFocusTo(txtMesec,true);
                return false;
            }
		}
        return true;
	}

    /**
     * Handles all three buttons: "izbor" only picks a file, while "usb" and "ftp" run the full
     * import. Any failing step shows a notice and returns early, and rows already inserted before
     * that point stay in the working tables.
     */
    public void printPressed(Component aControl,String aName,String aReport){
        if (aReport.equalsIgnoreCase("izbor")){
            // The last location read from the screen is the starting point of the file dialog, and
            // only zip files are offered.
            IzborFajlaDialog ifd=new IzborFajlaDialog(application.getMainFrame(),lokacija,"zip");
            if (ifd.execute()){
                // Backslashes become forward slashes, so C:\x\a.zip is stored as C:/x/a.zip.
                txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
                SwingUtil.setFocusTo(txtMesec,true);
            }
            return;
        }
		// Also refreshes mesec and lokacija from the screen, and both are needed below.
		if (!unosIspravanDo(aControl)) return;
        boolean komt_pdv_prenos= Opcija.ukljuceno(Opcija.PRENOS_KOMT_PDVBROJ);
        if (Opcije.mesecpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",mesec);
        CursorTableModel rs=findCol("mesec","ID");
        mesecid=!rs.isEmpty()? rs.getIntAtCol("ID"):0;
        String server="" ,username="",password="";
        if (aReport.equalsIgnoreCase("ftp")){
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            // FTP credentials are read from the company's row in the ftp table. With no row, the
            // import stops without any message.
            CursorTableModel ctm = readTab("ftp");
            boolean result=!ctm.isEmpty();
            if (!result){
                return;
            }
            server=result ?  ctm.getStringAtCol("SERVER"):"";
            username=result ? ctm.getStringAtCol("USERNAME"):"";
            password=result ? ctm.getStringAtCol("PASSWORD"):"";
            // The remote file is saved as prenos.zip directly under Opcije.arhiva, which therefore
            // needs to end with a path separator.
            lokacija=Opcije.arhiva+"prenos"+".zip";
            String filenameFtp=Opcije.lprijem+"/prenos"+".zip";
            ConnFtp ftp_con= new ConnFtp(new String[]{"-b", server, username, password},
                            new String[]{filenameFtp, lokacija});
            // A download error stops the import before anything is unpacked or deleted.
            if(ftp_con.error){
                SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
                return;
            }
        }
        // Only the USB path can reach here with null, because the FTP path always sets lokacija.
        if (lokacija == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
            SwingUtil.setFocusTo(txtLokacija, true);
            return;
        }
        String filename=new File(lokacija).getAbsolutePath();
        SystemOut.println("-------filename------------"+filename);
        String opcArhiva = Opcije.arhiva;
        // Unpacks into the same archive directory that the LOAD DATA statements read pr_*.csv
        // files from.
        UnZipDirectory1.unzipDir(filename, opcArhiva);
        // prenosne tabele se prazne i pune iz raspakovanih CSV fajlova
        DataDoCode.izvrsiKod("delete from prenos.pr_kif");
        // Staging tables are emptied first so that a new load never mixes with rows from an
        // earlier import.
        DataDoCode.izvrsiKod("delete from prenos.pr_komt");
        DataDoCode.izvrsiKod("delete from prenos.pr_skla");
        DataDoCode.izvrsiKod("delete from prenos.pr_mesec");
                 // MySQL bulk load of comma-separated, double-quote-enclosed lines. The Java '\\n'
                 // sends the two characters \n, which MySQL reads as a newline.
                 DataDoCode.izvrsiKod("LOAD DATA LOCAL INFILE '"
                        + opcArhiva+ "pr_kif.csv' INTO TABLE prenos.pr_kif "
                        + "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'"
                        + " LINES TERMINATED BY '\\n'");
                 DataDoCode.izvrsiKod("LOAD DATA LOCAL INFILE '"
                        + opcArhiva+ "pr_komt.csv' INTO TABLE prenos.pr_komt "
                        + "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'"
                        + " LINES TERMINATED BY '\\n'");
                 DataDoCode.izvrsiKod("LOAD DATA LOCAL INFILE '"
                        + opcArhiva+ "pr_skla.csv' INTO TABLE prenos.pr_skla "
                        + "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'"
                        + " LINES TERMINATED BY '\\n'");
                 DataDoCode.izvrsiKod("LOAD DATA LOCAL INFILE '"
                        + opcArhiva+ "pr_mesec.csv' INTO TABLE prenos.pr_mesec "
                        + "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'"
                        + " LINES TERMINATED BY '\\n'");
                // Partners are copied before ledger rows because each ledger row later looks up
                // its partner ID in komt.
                CursorTableModel pr_komt=DataCollector.vratiKursorZa("select * from prenos.pr_komt",null);
                if(!pr_komt.isEmpty()){
                    SystemOut.println("pr_komt---"+pr_komt.getRowCount());
                    for(int i=0;i<(pr_komt.getRowCount());i++){
                        // The partner key includes the company code only under the komtpred
                        // option, matching the lookup used for ledger rows.
                        if (Opcije.komtpred) dodajUslov("SIFRAP",pr_komt.getIntAtCol(i,"SIFRAP"));
                        dodajUslov("SIFRA",pr_komt.getIntAtCol(i,"SIFRA"));
                        dodajUpis("NAZIV",pr_komt.getStringAtCol(i,"NAZIV"));
                        dodajUpis("MESTO",pr_komt.getIntAtCol(i,"MESTO"));
                        dodajUpis("ADRESA",pr_komt.getStringAtCol(i,"ADRESA"));
                        dodajUpis("ZIRORAC",pr_komt.getStringAtCol(i,"ZIRORAC"));
                        dodajUpis("ENTITET",pr_komt.getStringAtCol(i,"ENTITET"));
                        dodajUpis("TEL",pr_komt.getStringAtCol(i,"TEL"));
                        dodajUpis("IDENTBROJ",pr_komt.getStringAtCol(i,"IDENTBROJ"));
                        dodajUpis("MATICNI",pr_komt.getStringAtCol(i,"MATICNI"));
                        dodajUpis("PDV",pr_komt.getStringAtCol(i,"PDV"));
        // PDVBROJ is copied only when the PRENOS_KOMT_PDVBROJ option was on at the start of this
        // import.
        if(komt_pdv_prenos){
             dodajUpis("PDVBROJ",pr_komt.getStringAtCol(i,"PDVBROJ"));
        }
                        // The dzs option picks insertNewTab over insertTab for the master tables.
                        // Ledger rows always use insertNewTab.
                        boolean result=Opcije.dzs? insertNewTab("komt"):insertTab("komt");
                        if(!result){
                            SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
                            return;
                        }
                    }
                }
 CursorTableModel pr_skla=DataCollector.vratiKursorZa("select * from prenos.pr_skla",null);
 if(!pr_skla.isEmpty()){
     SystemOut.println("pr_komt---"+pr_skla.getRowCount());
     for(int i=0;i<(pr_skla.getRowCount());i++){
         // Warehouses are always keyed by company code and code, with no option check.
         dodajUslov("SIFRAP",pr_skla.getIntAtCol(i,"SIFRAP"));
         dodajUslov("SIFRA",pr_skla.getIntAtCol(i,"SIFRA"));
         dodajUpis("NAZIV",pr_skla.getStringAtCol(i,"NAZIV"));
         dodajUpis("VRSTA_SKLADISTA",pr_skla.getStringAtCol(i,"VRSTA_SKLADISTA"));
         dodajUpis("OZNAKA",pr_skla.getStringAtCol(i,"OZNAKA"));
         dodajUpis("MJESTO",pr_skla.getIntAtCol(i,"MJESTO"));
         dodajUpis("ADRESA",pr_skla.getStringAtCol(i,"ADRESA"));
         dodajUpis("TEL",pr_skla.getStringAtCol(i,"TEL"));
         dodajUpis("IDENTBROJ",pr_skla.getStringAtCol(i,"IDENTBROJ"));
        boolean result=Opcije.dzs? insertNewTab("skla"):insertTab("skla");
        if(!result){
            SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
            return;
        }
     }
 }
 CursorTableModel pr_mesec=DataCollector.vratiKursorZa("select * from prenos.pr_mesec",null);
 if(!pr_mesec.isEmpty()){
     SystemOut.println("pr_komt---"+pr_mesec.getRowCount());
     for(int i=0;i<(pr_mesec.getRowCount());i++){
         dodajUslov("SIFRAP",pr_mesec.getIntAtCol(i,"SIFRAP"));
         dodajUslov("SIFRA",pr_mesec.getIntAtCol(i,"SIFRA"));
         dodajUpis("NAZIV",pr_mesec.getStringAtCol(i,"NAZIV"));
         // STATUS is read through getBoolEunAtCol before it is written to the month row.
         dodajUpis("STATUS",pr_mesec.getBoolEunAtCol(i,"STATUS"));
        boolean result=Opcije.dzs? insertNewTab("mesec"):insertTab("mesec");
        if(!result){
            SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
            return;
        }
     }
 }
       
        CursorTableModel prenos=DataCollector.vratiKursorZa("select * from prenos.pr_kif",null);
        // Unlike the master tables, an empty ledger staging table counts as a failed import.
        if (prenos.isEmpty()){
            SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
            return;
        }
        SystemOut.println("prenos---"+prenos.getRowCount());
        for(int i=0;i<(prenos.getRowCount());i++){
            // The partner is found by the row's SIFRAK. A missing partner, warehouse or month
            // yields ID 0, which is stored rather than rejected.
            if (Opcije.komtpred) dodajUslov("SIFRAP",prenos.getIntAtCol(i,"SIFRAP"));
            dodajUslov("SIFRA",prenos.getIntAtCol(i,"SIFRAK"));
            rs=findCol("komt","ID");
            int komtid=!rs.isEmpty() ? rs.getIntAtCol("ID"):0;
            if (Opcije.mesecpred) dodajUslov("SIFRAP",prenos.getIntAtCol(i,"SIFRAP"));
            dodajUslov("SIFRA",prenos.getIntAtCol(i,"MESEC"));
            CursorTableModel mesecrs=findCol("mesec","ID");
            mesecid=!mesecrs.isEmpty()? mesecrs.getIntAtCol("ID"):0;
            // The warehouse lookup uses the row's own company code, but the ledger key below uses
            // the current company.
            dodajUslov("SIFRAP",prenos.getIntAtCol(i,"SIFRAP"));
            dodajUslov("SIFRA",prenos.getIntAtCol(i,"SIFRAS"));
            CursorTableModel sklars=findCol("skla","ID");
            int sklaid=!sklars.isEmpty()? sklars.getIntAtCol("ID"):0;
            SystemOut.println("prenos---red "+i+" od :"+prenos.getRowCount());
            SystemOut.println("prenos---kolone :"+prenos.getColumnCount());
            String pomDatn=prenos.getStringAtCol(i,"DATUM");
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("VRSTA",prenos.getStringAtCol(i,"VRSTA"));
            dodajUslov("REDBROJ",prenos.getIntAtCol(i,"REDBROJ"));
            dodajUpis("RACUN",prenos.getStringAtCol(i,"RACUN"));
            // A date without "-" is parsed and converted to SQL date form, while one already
            // containing "-" is passed through unchanged.
            dodajUpis("DATUM",(!pomDatn.contains("-")?Util.dateToSQLDate(Util.strToDate(prenos.getStringAtCol(i,"DATUM"))): pomDatn) );
            dodajUpis("GOTOVINA",prenos.getStringAtCol(i,"GOTOVINA"));

            dodajUpis("IZPDV",prenos.getDoubleAtCol(i,"IZPDV"));
            dodajUpis("IZ_INTERNA",prenos.getDoubleAtCol(i,"IZ_INTERNA"));
            dodajUpis("IZ_IZVOZ",prenos.getDoubleAtCol(i,"IZ_IZVOZ"));
            dodajUpis("IZPDV_NE",prenos.getDoubleAtCol(i,"IZPDV_NE"));
            dodajUpis("OSNOVICA",prenos.getDoubleAtCol(i,"OSNOVICA"));
            dodajUpis("PDV",prenos.getDoubleAtCol(i,"PDV"));
            dodajUpis("OSNOVICANE",prenos.getDoubleAtCol(i,"OSNOVICANE"));
            dodajUpis("PDV_NE",prenos.getDoubleAtCol(i,"PDV_NE"));
            dodajUpis("PDV_BH",prenos.getDoubleAtCol(i,"PDV_BH"));
            dodajUpis("PDV_RS",prenos.getDoubleAtCol(i,"PDV_RS"));
            dodajUpis("PDV_BC",prenos.getDoubleAtCol(i,"PDV_BC"));

            dodajUpis("VRPROM",prenos.getStringAtCol(i,"VRPROM"));
            dodajUpis("SKLAID",sklaid);
            dodajUpis("MESECID",mesecid);
            dodajUpis("KOMTID",komtid);
            dodajUpis("PROMETID",prenos.getIntAtCol(i,"PROMETID"));
            // Each imported row is stamped with the current user's code.
            dodajUpis("SIFKOR",Procedure.sifra_korisnika);

            boolean result=insertNewTab("kif");
            if(!result){
                SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
                return;
            }
        }
        // Shown only when every master row and ledger row was inserted.
        SwingUtil.prikaziObavjestenje(this,"Prijem je završen!");
    }
}
