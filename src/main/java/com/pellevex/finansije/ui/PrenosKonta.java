/*
 * Exports the account table (kont) and the AOP table as two CSV files, zips them, and then either
 * leaves the zip at a chosen location or uploads it by FTP, logging the outcome. All three buttons
 * call printPressed with a key. "izbor" picks a folder and rewrites the location field, while
 * "usb" and "ftp" run the export. The export empties the staging tables prenos.pr_kont_reg and
 * prenos.pr_aop, refills them with INSERT ... SELECT, writes the CSVs with SELECT INTO OUTFILE,
 * copies them into Opcije.arhiva and zips them from there. upisKontrola writes the log row from
 * the fields that printPressed has set.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.ZipDirectory;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrenosKonta extends IzvjestajFrame {
	
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtLokacija;
	/**
	 * Holds the key of the last printPressed call ("izbor", "usb" or "ftp"), which upisKontrola
	 * stores in the SERVER column.
	 */
	private String server = "";
	/**
	 * Assigned only for "usb"; after an "ftp" run it keeps whatever value it had before, and
	 * upisKontrola logs it as LOKACIJA.
	 */
	private String putanja = "";
	/**
	 * Null when the field is blank. For "ftp" it is replaced by a path under Opcije.staragod. The
	 * zip is written to this value plus ".zip".
	 */
	private String lokacija = "";

	public PrenosKonta(Application aApp) {
		super(aApp);
		this.setTitle("Prenos konta");
		pack();
		SwingUtil.setFocusTo(txtLokacija,true);
	}

	@Override
	protected void initComponents() {
		txtLokacija = SwingUtil.createSelectAllTextField(235,true);
		txtLokacija.setDocument(new StringDocument(100));
	}        

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(0,1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:",100));
		row.add(txtLokacija);
		// The field starts from the stored Opcije.lprenos each time the north area is laid out.
		txtLokacija.setText(Opcije.lprenos);
		// The third argument is the key "izbor", which sends the open button to folder selection
		// in printPressed.
		row.add(createButton(new IconDoAction(this,"","izbor","osnova/open16.png")));
		content.add(row);
        aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1,2);
		// The third argument is the key that printPressed branches on, here "usb" and below "ftp".
		content.add(createButton(new IzvStampaPodatakaAction(this,"Prenos-USB","usb")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"Prenos-INTERNET","ftp")));
        aContainer.add(content);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void saEkrana() {
		// Input made only of spaces becomes null, which is what the "usb" check tests for.
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName,String aReport) {
		this.server = aReport;
		// Folder choice only: a chosen folder C:\data with company code 7 gives
		// C:/data/prenos_konta_7, which later becomes C:/data/prenos_konta_7.zip. No export
		// happens on this path.
		if (aReport.equalsIgnoreCase("izbor")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(),lokacija,true);
			if (ifd.execute()) {
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/") + "/" + "prenos_konta_" + Procedure.sifra_preduzeca);
			}
			return;
		}		
			
		if (aReport.equalsIgnoreCase("usb"))
			putanja = lokacija;			
		
		if (!unosIspravanDo(aControl)) 
			return;
		// Only "usb" needs a typed location, because "ftp" builds its own path further down.
		if (aReport.equalsIgnoreCase("usb") && lokacija == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}

		String server = "";
		String username = "";
		String password = "";
		String lprenos = "";
		boolean dial = false;

		// opcPutanjaCsv is the export folder for the CSVs, and opcPutanjaCsvPrenos is the folder
		// the files are copied to and zipped from.
		String opcPutanjaCsv = Opcije.staragod + "prenos/";
		String opcPutanjaCsvPrenos = Opcije.arhiva;
		
		if (aReport.equalsIgnoreCase("ftp")) {
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			CursorTableModel ctm = readTab("ftp");
			// With no FTP settings row for the current company the method returns silently, before
			// any table or file is touched.
			boolean result = !ctm.isEmpty();
			if (!result)
				return;
			
			server = result?ctm.getStringAtCol("SERVER"):"";
			username = result?ctm.getStringAtCol("USERNAME"):"";
			password = result?ctm.getStringAtCol("PASSWORD"):"";
			lprenos = result?ctm.getStringAtCol("LPRENOS"):"";
			dial = result?ctm.getBoolEunAtCol("DIAL"):false;
			
			// For FTP the local zip is placed under the export folder, named after the company
			// code.
			lokacija = opcPutanjaCsv + "prenos_konta_" + Procedure.sifra_preduzeca;
		}
		
		//Pripremi privremene
		DataDoCode.izvrsiKod("delete from prenos.pr_kont_reg");
		DataDoCode.izvrsiKod("delete from prenos.pr_aop");
		File file;
		file = new File(opcPutanjaCsv + "/" + "pr_kont_reg.csv");
		if (file.exists())
			file.delete();
		file = new File(opcPutanjaCsv + "/" + "pr_aop.csv");
		if (file.exists())
			file.delete();
	    
	    ArrayList<Object> params = new ArrayList<Object>();
		// The company code is bound only when Opcije.kontpred is set, which matches the "where
		// SIFRAP=?" placeholder added to the SQL below.
		if(Opcije.kontpred)
			params.add(Procedure.sifra_preduzeca);

		// The ENTITET column is selected only for version "B", so the selected columns must match
		// those of the staging table for that version.
		String sqlEntitet = Opcije.verzija.equalsIgnoreCase("B") ?"KO.ENTITET,":"";
		String sql = "SELECT  DISTINCT KO.SIFRAP,KO.KONTO,KO.NAZ,KO.OZNAKA,KO.BROJKUF,KO.KUFKIF,KO.AOP,KO.ISPRAVKA," +
				 sqlEntitet +
				 "(KO.BROJKUF-KO.BROJKUF)POMNULA "+
    			 " FROM kont AS KO "+
    			 (Opcije.kontpred ? " where SIFRAP=? ":"")+
    			 " HAVING KO.KONTO<>isnull(KO.KONTO)" +
    			 " ORDER BY KO.ID ";
	    DataDoCode.izvrsiKod("INSERT INTO prenos.pr_kont_reg "+sql,params);
	    SwingUtil.setFocusTo(txtLokacija,true);
	    
	    sql = "SELECT  DISTINCT A.SIFRA,A.NAZIV,(A.SIFRA-A.SIFRA)POMNULA "+
					  " FROM AOP AS A "+
				  	  " ORDER BY SIFRA ";
	    DataDoCode.izvrsiKod("INSERT INTO prenos.pr_aop "+sql,null);
	    
	    SwingUtil.setFocusTo(txtLokacija,true);
	    // A relative path is passed to the database, which resolves INTO OUTFILE paths on its own
	    // side.
	    opcPutanjaCsv = "prenos/";
	    DataDoCode.izvrsiKod(
	    			//konti
	    			"SELECT * INTO OUTFILE " + "'" + opcPutanjaCsv + "pr_kont_reg.csv'" +
	    			" FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" +
	    		"LINES TERMINATED BY '\\n'" +
	    		" FROM prenos.pr_kont_reg "
		);	  
		
		DataDoCode.izvrsiKod(
				//aop
	    		"SELECT * INTO OUTFILE " + "'" + opcPutanjaCsv + "pr_aop.csv'" +
	    		" FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" +
	    		"LINES TERMINATED BY '\\n'" +
	    		" FROM prenos.pr_aop "
		);	  
	    
	    // Both CSVs are copied from the export folder into the archive folder, and the zip is
	    // built from that copy.
	    opcPutanjaCsv = Opcije.staragod + "prenos";
	    CopyFile.copyDirFiles(opcPutanjaCsv, opcPutanjaCsvPrenos, new String[]{"pr_kont_reg.csv","pr_aop.csv"}); 
	    
		file = new File(lokacija + ".zip");
		if (file.exists())
			file.delete();
		String filename = file.getAbsolutePath();
		SystemOut.println("--Zip--"+filename);
		SystemOut.println("--CSV--"+opcPutanjaCsv);
		boolean zipovano = (ZipDirectory.zipDirFiles(opcPutanjaCsvPrenos,filename, new String[]{"pr_kont_reg.csv","pr_aop.csv",}));
		SystemOut.println("\n zipovano  " + zipovano);
		
		// A missing zip or a failed zip both end in the "no data" message and a failed log entry.
		if (file.exists() && zipovano) {
			if (aReport.equalsIgnoreCase("ftp")) {
				// When DIAL is set, rasphone.exe is launched and waited for before the upload, and
				// again after a failed or a successful transfer.
				if (dial) {
					try {
						Process p = Runtime.getRuntime().exec("rasphone.exe ");
						p.waitFor();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// The upload targets lprenos/prenos_konta_<company code>.zip on the server and
				// sends the local file filename.
				ConnFtp ftp_con = new ConnFtp(new String[]{"-s",server,username,password},new String[]{lprenos+"/"+"prenos_konta_"+Procedure.sifra_preduzeca+".zip",filename});
	
				if (ftp_con.error)	{
					upisKontrola(false);
					SwingUtil.prikaziObavjestenje(this,"Prenos nije zavr\u0161en \nKonekcija nije "+Nazivi.uspjela(false)+"!"+"\n"+ftp_con.errorMessage);					
					
					if (dial) {
						try {
							Process p = Runtime.getRuntime().exec("rasphone.exe ");
							p.waitFor();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					SwingUtil.setFocusTo(txtLokacija,true);
					return;
				}
			}
			
			// Reached by "usb" whenever the zip exists, and by "ftp" only when the connection
			// reported no error.
			upisKontrola(true);
			SwingUtil.prikaziObavjestenje(this,"Prenos je zavr\u0161en!");
			if (aReport.equalsIgnoreCase("ftp") && dial) {
				try {
					Process p = Runtime.getRuntime().exec("rasphone.exe ");
					p.waitFor();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			SwingUtil.setFocusTo(txtLokacija,true);
		} else {
			upisKontrola(false);
			SwingUtil.prikaziObavjestenje(this,"Nema podataka za prenos!");
			SwingUtil.setFocusTo(txtLokacija,true);
		}
	}
	
	/**
	 * Queues one column value at a time for the kontrola_prenos row, then inserts it. VREME,
	 * DATUMOD and DATUMDO all get the current time, and USPELO is "D" for success and "N" for
	 * failure.
	 */
	private void upisKontrola(boolean aStatus) {
		dodajUpis("OZNAKA", "PRENOS");
		dodajUpis("APLIKACIJA", "KONTO");
		dodajUpis("KORISNIK",Procedure.kor_javna);
		dodajUpis("RACUNAR",Procedure.computername);
		dodajUpis("VREME",new java.util.Date());
		dodajUpis("SERVER",server);
		dodajUpis("LOKACIJA",putanja);
		dodajUpis("SIFRAP",Procedure.sifra_preduzeca);
		dodajUpis("DATUMOD",new java.util.Date());
		dodajUpis("DATUMDO",new java.util.Date());
		dodajUpis("USPELO",aStatus?"D":"N");
		insertTab("kontrola_prenos",false);
	}	

}
