/*
 * Exports one month of kuf rows to a zip file, either at a location the user picks or uploaded
 * over FTP. The export can also include the komt, skla and mesec rows those kuf rows reference.
 * The user chooses a folder and enters a month code, and unosIspravanDo rejects a missing, unknown
 * or locked month. After validation, printPressed empties the prenos staging tables and the old
 * CSV files, then fills the tables with INSERT ... SELECT and has the database write each table
 * out as CSV. It then copies the CSVs to the archive folder and zips them; the ftp button also
 * uploads the zip. saEkrana refreshes the shared fields lokacija and mesec from the screen before
 * every check.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.ZipDirectory;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.kufkif.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * All three buttons go through printPressed and are told apart by their report name: izbor for the
 * folder icon, usb and ftp for the two export buttons.
 */
public class PrenosPodatakaKuf extends IzvjestajFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtLokacija;
    /**
     * Becomes null after saEkrana when the field is blank, because of nullIfEmpty. For an ftp
     * export it is replaced with a local path under Opcije.staragod.
     */
    private String lokacija = "";
    /**
     * Month code typed by the user; it is 0 when the field is empty or not a number.
     */
    private int mesec = 0;
    /**
     * ID of the mesec row whose SIFRA equals mesec, looked up in printPressed; it is 0 when no
     * such row exists.
     */
    private int mesecid = 0;
    private JTextField txtMesec, txtMesecNatpis;

    public PrenosPodatakaKuf(Application aApp) {
        super(aApp);
        setTitle("Prenos podataka iz KUF-a");
        pack();
        // The month field gets focus first, because the location is already prefilled from
        // Opcije.lprenos.
        SwingUtil.setFocusTo(txtMesec, true);
    }

    protected void initComponents() {
        txtLokacija = SwingUtil.createSelectAllTextField(235, true);
        txtLokacija.setDocument(new StringDocument(100));
        
        txtMesec = SwingUtil.createSelectAllTextField(38, true, SwingConstants.RIGHT);
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesec.setDocument(new NumberDocument(2));

        // unosIspravanDo reads this read-only label, and an empty label counts as an unknown
        // month.
        txtMesecNatpis = SwingUtil.createReadOnlyTextField(110);
        txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "mesec", "SIFRA", "NAZIV"));
        txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsNorth(Container aContainer) {
        JPanel content = createGridPane(2, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Lokacija:", 100));
        row.add(txtLokacija);
        // The same Opcije.lprenos value is also used as the remote directory for the FTP upload.
        txtLokacija.setText(Opcije.lprenos);
        // The izbor report name sends this button to the folder-chooser branch of printPressed,
        // which returns before any validation.
        row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Mesec:", 100));
        row.add(txtMesec);
        row.add(txtMesecNatpis);
        content.add(row);
        aContainer.add(content);
    }

    protected void layoutComponentsSouth(Container aContainer) {
        JPanel content = createGridPane(1, 2);
        // The report names usb and ftp choose the export branch in printPressed; only usb requires
        // a location.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Prenos-USB", "usb")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Prenos-INTERNET", "ftp")));
        aContainer.add(content);
    }

    protected void layoutComponentsWest(Container aContainer) {

    }

    public void saEkrana() {
        // strToIntDef falls back to 0, so both "" and "ab" give mesec 0, which is then rejected as
        // a missing month.
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
    }

    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        // When the month field itself is the control being checked, the method accepts at once.
        // The full month checks run only for other controls, such as the export buttons.
        if (aControl == txtMesec) {
        	 return true;
        }
        if (mesec == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru mjeseca.");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
        if(mesec != 0){
	        	// When months are kept per company, the company code is added as a condition so
	        	// that findCol looks up this company's month row.
	        	if (Opcije.mesecpred) {
	        		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	        	}
	        	dodajUslov("SIFRA", mesec);
	        	CursorTableModel rs = findCol("mesec", "STATUS");
	            // When no month row is found, status stays "", so only the empty label below
	            // rejects an unknown code. For example, code 5 with STATUS "D" is rejected as
	            // locked.
	            String status = (!rs.isEmpty() ? rs.getStringAtCol("STATUS") : "");
	            SystemOut.println("status22222***********************" + status);
	            if (txtMesecNatpis.getText().length() == 0 || status.equalsIgnoreCase("D")) {
	                 SystemOut.println("status***********************" + status);
	                SwingUtil.prikaziNeispravanUnos(this, "Mjesec je zaključan.");
	                SwingUtil.setFocusTo(txtMesec, true);
	                return false;
	            }
        }
        return true;
    }

    public void printPressed(Component aControl, String aName, String aReport) {
    	if (aReport.equalsIgnoreCase("izbor")) {
            // The chooser opens at the current lokacija. The chosen folder has its backslashes
            // changed to slashes and gets /PRENOS appended, so C:\USB becomes C:/USB/PRENOS and
            // the zip later becomes C:/USB/PRENOS.zip.
            IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, true);
            if (ifd.execute()) {
                txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/")+"/PRENOS");
                SwingUtil.setFocusTo(txtMesec, true);
            }
            return;
        }
        // Here aControl is the pressed button, so validation always runs the full month checks
        // before any export.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        if (aReport.equalsIgnoreCase("usb") && lokacija == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
            SwingUtil.setFocusTo(txtLokacija, true);
            return;
        }
        boolean komt_pdv_prenos = Opcija.ukljuceno(Opcija.PRENOS_KOMT_PDVBROJ);
        // INSERT ... SELECT without a column list needs matching column counts: pr_komt ends with
        // PDVBROJ, written empty when this option is off.
        String opcKomtPdvBroj = (komt_pdv_prenos ? ",K.PDVBROJ " : ",'' ");
        String sql = "";
        // The same conditions are added again because findCol needs them for the ID lookup. If no
        // row matches, mesecid is 0 and the kuf insert finds no rows.
        if (Opcije.mesecpred) {
        	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
        dodajUslov("SIFRA", mesec);
        CursorTableModel rs = findCol("mesec", "ID");
        mesecid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
        String server = "";
        String username = "";
        String password = "";
        // opcPutanjaCsv is where the client expects the server-written CSVs, and
        // opcPutanjaCsvPrenos is the archive folder they are copied into and zipped from.
        String opcPutanjaCsv = Opcije.staragod + "prenos/";
        String opcPutanjaCsvPrenos = Opcije.arhiva; 
        // The company's ftp row supplies the server and login. Without that row the method returns
        // with no message and with nothing cleared.
        if (aReport.equalsIgnoreCase("ftp")) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            
            CursorTableModel ctm = readTab("ftp");
            boolean result = !ctm.isEmpty();
            if (!result) {
        	 return;
     		}
            server = result ? ctm.getStringAtCol("SERVER") : "";
            username = result ? ctm.getStringAtCol("USERNAME") : "";
            password = result ? ctm.getStringAtCol("PASSWORD") : "";
            // For ftp the zip is written to Opcije.staragod + "prenos/prenos.zip" rather than to
            // the folder the user picked.
            lokacija = opcPutanjaCsv + "prenos";
     	} 
        
        	 // The staging tables are emptied first so each run exports only the chosen month's
        	 // rows.
        	 DataDoCode.izvrsiKod("delete from prenos.pr_kuf");
        	 DataDoCode.izvrsiKod("delete from prenos.pr_komt");
        	 DataDoCode.izvrsiKod("delete from prenos.pr_skla");
        	 DataDoCode.izvrsiKod("delete from prenos.pr_mesec");
        	 
        	 // Old CSVs are deleted first because SELECT ... INTO OUTFILE refuses to overwrite an
        	 // existing file.
        	 File file = new File(opcPutanjaCsv + "/pr_kuf.csv");
        	 if (file.exists()) file.delete();
        	 file = new File(opcPutanjaCsv + "/pr_komt.csv");
        	 if (file.exists()) file.delete();
        	 file = new File(opcPutanjaCsv + "/pr_skla.csv");
        	 if (file.exists()) file.delete();
        	 file = new File(opcPutanjaCsv + "/pr_mesec.csv");
             if (file.exists()) file.delete();
        	 
        	 ArrayList<Object> params = new ArrayList<Object>();
        	 	
        	 //kuf tabela
             params.add(Procedure.sifra_preduzeca);
             // The parameter order matches the two placeholders, SIFRAP and then MESECID, and the
             // same list is reused by all four inserts.
             params.add(mesecid);
             // Left joins keep kuf rows that have no matching reference. IF(ISNULL(...)) writes
             // '0' for a missing skla, komt or user code, and (KU.SIFRAP-KU.SIFRAP) adds a
             // constant zero column.
             sql = " SELECT KU.SIFRAP,KU.VRSTA,KU.REDBROJ,KU.RACUN,KU.DATUM,KU.IZND,KU.IZNDPDV, KU.PAUSAL,KU.ULPDV,KU.ULPDV_DA,KU.ULPDV_NE,KU.IZND_NE,KU.IZND_POLJ,KU.IZND_OS,KU.VRPROM,IF(ISNULL(S.SIFRA),'0',S.SIFRA) SIFRAS,M.SIFRA MESEC,IF(ISNULL(K.SIFRA),'0',K.SIFRA) SIFRAK,KU.PROMETID,KU.DATUM_U,IF(ISNULL(KOR.JAVNA),'0',KOR.JAVNA) SIFKOR,(KU.SIFRAP-KU.SIFRAP)POMNULA   FROM kuf as KU  LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID LEFT OUTER JOIN mesec AS M ON KU.MESECID=M.ID LEFT OUTER JOIN korisnik AS KOR ON KU.SIFKOR=KOR.JAVNA WHERE KU.SIFRAP=? AND KU.MESECID=?  order BY KU.SIFRAP,KU.REDBROJ ";
             // A false result from izvrsiKod is reported as no data, and the export stops before
             // any CSV is written.
             if (!DataDoCode.izvrsiKod("INSERT INTO prenos.pr_kuf " + sql, params)) {
         	 	
                 SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
                 SwingUtil.setFocusTo(txtMesec, true);
                 return;
             }
             
             //komt
    
             if (Opcije.dzs) {
	             // When Opcije.dzs is off, this table and the two below stay empty, but their CSV
	             // files are still written and checked later.
	             sql = " SELECT  DISTINCT K.SIFRAP,K.SIFRA,K.NAZIV,K.MESTO,K.ZIRORAC,K.SDK,K.ZIRORACKM,K.ZIRORACDM," +
	             		"K.TEL,K.ADRESA,K.PUTNIK,  K.IDENTBROJ,K.MATICNI,K.ENTITET,K.PDV,(K.SIFRA-K.SIFRA)POMNULA ";
	             sql += opcKomtPdvBroj;
	             sql += " FROM kuf AS KU ";
	             	sql += " LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID";
	             	sql += " LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID";
	             	sql += " WHERE KU.SIFRAP = ? AND KU.MESECID=? ";
	             
	             // isnull gives 1 for NULL and 0 otherwise. So SIFRA 17 is kept (17<>0), SIFRA 0
	             // is dropped (0<>0), and a missing komt is dropped (NULL<>1 is unknown).
	             sql += " HAVING K.SIFRA<>isnull(K.SIFRA)  ORDER BY K.ID ";
	             
	             DataDoCode.izvrsiKod("INSERT INTO prenos.pr_komt " + sql, params);
	                 SwingUtil.setFocusTo(txtMesec, true);
     		}
             
             //skla
             if (Opcije.dzs) {
	             sql = " SELECT  DISTINCT S.NAZIV, S.VRSTA_SKLADISTA, S.OZNAKA, S.SIFRAP, S.IDENTBROJ, S.MJESTO," +
	             		" S.ADRESA, S.TEL, S.SIFRA, (S.SIFRA-S.SIFRA)POMNULA ";
	             sql += " FROM kuf AS KU ";
	             sql += " LEFT OUTER JOIN skla as S ON KU.SKLAID=S.ID ";
	             sql += " WHERE KU.SIFRAP = ? AND KU.MESECID=? ";
	             sql += " HAVING S.SIFRA<>isnull(S.SIFRA)  ORDER BY S.ID ";
	             DataDoCode.izvrsiKod("INSERT INTO prenos.pr_skla " + sql, params);
	                 SwingUtil.setFocusTo(txtMesec, true);
     		}
             
             //mesec
             if (Opcije.dzs) {
	             sql = " SELECT  DISTINCT M.NAZIV, M.STATUS, M.SIFRAP, M.SIFRA, (M.SIFRA-M.SIFRA)POMNULA ";
	             sql += " FROM kuf AS KU ";
	             sql += " LEFT OUTER JOIN mesec as M ON KU.MESECID=M.ID ";
	             sql += " WHERE KU.SIFRAP = ? AND KU.MESECID=? ";
	             sql += " HAVING M.SIFRA<>isnull(M.SIFRA)  ORDER BY M.ID ";
	             DataDoCode.izvrsiKod("INSERT INTO prenos.pr_mesec " + sql, params);
	                 SwingUtil.setFocusTo(txtMesec, true);
     		}
        
        // path relative to the database server's data directory
        opcPutanjaCsv = "prenos/";        	 
             
 	   // Each staging table is written with comma-separated fields, optional double quotes and
 	   // newline line endings; every file name matches one that was deleted above.
 	   DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '"
 				+ opcPutanjaCsv + "pr_kuf.csv'"
 				+ " FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'"
 				+ "LINES TERMINATED BY '\\n'"
 				+ " FROM prenos.pr_kuf ");
 	  DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '"
 				+ opcPutanjaCsv + "pr_komt.csv'"
 				+ " FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'"
 				+ "LINES TERMINATED BY '\\n'"
 				+ " FROM prenos.pr_komt ");
 	  DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '"
 				+ opcPutanjaCsv + "pr_skla.csv'"
 				+ " FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'"
 				+ "LINES TERMINATED BY '\\n'"
 				+ " FROM prenos.pr_skla ");
 	  DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '"
 				+ opcPutanjaCsv + "pr_mesec.csv'"
 				+ " FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'"
 				+ "LINES TERMINATED BY '\\n'"
 				+ " FROM prenos.pr_mesec ");

             // The four files are checked through the client-side path. If any one is missing, the
             // run is reported as incomplete and nothing is zipped.
             opcPutanjaCsv = Opcije.staragod + "prenos";
             if (!new File(opcPutanjaCsv + "/pr_kuf.csv").exists()
                     || !new File(opcPutanjaCsv + "/pr_komt.csv").exists()
                     || !new File(opcPutanjaCsv + "/pr_skla.csv").exists()
                     || !new File(opcPutanjaCsv + "/pr_mesec.csv").exists()) {
                 SwingUtil.prikaziObavjestenje(this, "Prenos nije završen!");
                 SwingUtil.setFocusTo(txtMesec, true);
                 return;
             }
             // Only .csv files are copied, and the zip is then built from the archive folder
             // rather than from staragod.
             CopyFile.copyDirFilesExt(opcPutanjaCsv,
							opcPutanjaCsvPrenos, "csv");
             // Any existing zip at the target path is deleted before the new one is created.
             file = new File(lokacija + ".zip");
     	    if (file.exists()) {
     	        file.delete();
     	    }
     	   String filename = file.getAbsolutePath();
     	  SystemOut.println("--Zip--" + filename);
		  SystemOut.println("--CSV--" + opcPutanjaCsv);
     	  boolean  zipovano = ZipDirectory.zipDir(opcPutanjaCsvPrenos, filename, "csv");
     	
     	 SystemOut.println("\n" + " zipovano  " + zipovano);
     	ConnFtp ftp_con = null;
     	// No zip file, or a failed zip, is reported as no data. For usb, a successful zip ends
     	// with the completion message.
     	if (file.exists()) {
     		if (zipovano) {
     	        if (aReport.equalsIgnoreCase("ftp")) {
     	        	// The first array holds "-s", then the server, user name and password; the
     	        	// second pairs the remote path lprenos/prenos.zip with the local zip file.
     	        	ftp_con = new ConnFtp(new String[] { "-s", server, username,
     	    				password }, new String[] {
     	    				Opcije.lprenos + "/" + "prenos" + ".zip",
     	    				filename });
     	    		// A failed upload shows the incomplete message and leaves the local zip in
     	    		// place.
     	    		if (ftp_con.error) {
     	    			SwingUtil.prikaziObavjestenje(this,
     	    					"Prenos nije završen!");
     	    			SwingUtil.setFocusTo(txtMesec, true);
     	    			return;
     	    		}
     	        } 
                    
             SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
             SwingUtil.setFocusTo(txtMesec, true);
          
     		} else {
                SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
                SwingUtil.setFocusTo(txtMesec, true);
            }
        
     	} else {
            SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
            SwingUtil.setFocusTo(txtMesec, true);
        }
    }
}
