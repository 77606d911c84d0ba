/*
 * Imports order purchase prices from a zip archive and writes them into the narudba_dobavljaci and
 * narudba_nabcena tables. The archive comes from the location field (the USB button) or is
 * downloaded over FTP with settings read from the ftp table. It is unzipped into the Opcije.arhiva
 * directory, and two CSV files are bulk-loaded into staging tables in the prenos schema. Each
 * staged row then has its supplier and article codes mapped to local IDs before insert.
 * printPressed handles every button, and it calls saEkrana first so that lokacija matches the
 * field. When the FTP settings have DIAL set, rasphone.exe is started and awaited before the
 * transfer and again on several later exit paths.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnZipDirectory1;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrijemNabcijeneNarudzba extends IzvjestajFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	private JLabel lblNatpis;
	private JProgressBar progressBar;
	private JTextField txtLokacija;
	/**
	 * Path of the zip to import. It is filled from the field by saEkrana, or replaced by the fixed
	 * download target in the FTP branch.
	 */
	private String lokacija="";
	boolean resultFTP=false;
	
	public PrijemNabcijeneNarudzba (Application application) {
		 super(application);
		 setTitle( "Prijem nabavnih cijena - narudzba");
	        pack();
			
		}
	
	@Override
	protected void initComponents() {
		txtLokacija=SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));
	}

	@Override
	protected void layoutComponentsNorth(Container container) {
		JPanel content=createGridPane(0, 1);
		
		JPanel row=createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:",100));
		row.add(txtLokacija);
		// The field is reset to the Opcije.lprenos location each time this layout is built.
		txtLokacija.setText(Opcije.lprenos);
		// Icon-only button whose report name "izbor" routes printPressed into its file-chooser
		// branch, which only fills the field.
		row.add(createButton(new IconDoAction (this,"","izbor", "osnova/open16.png")));
		content.add(row);
		
		row=createFlowPane();
		row.add (SwingUtil.createJLabel  ("Učitavanje:",100));
		progressBar=new JProgressBar();
		Dimension size=progressBar.getPreferredSize();
		// Scales the preferred size by Procedure.fw and fh and adds padding. For example, width
		// 146 with fw 1.25 gives 182.5 + 100, which truncates to 282.
		progressBar.setPreferredSize(new Dimension((int)(Procedure.fw*size.width+100),(int)(Procedure.fh*size.height+5)));
		progressBar.setIndeterminate(false);
		progressBar.setVisible(true);
		row.add (progressBar);
		content.add(row);
		
		container.add(content);
	}
	
	
	@Override
	protected void layoutComponentsSouth(Container container) {
		JPanel content=createGridPane(0, 1);
		JPanel row= createFlowPane();
		
	
		row = createFlowPane();
		
		lblNatpis=SwingUtil.createJLabel(" ", 157);
        lblNatpis.setHorizontalAlignment(SwingConstants.CENTER);
        row.add(lblNatpis);
		
		content.add(row);
		
		// The report names "ftp" and "usb" drive printPressed. "usb" has no branch of its own, so
		// it goes straight to unzipping whatever path is in the field.
		content.add(createButton(new DoAction (this,"Internet","ftp")));
		content.add(createButton(new DoAction (this,"USB","usb")));
		
		container.add(content);
	}
	
	@Override
	protected void layoutComponentsWest(Container container) {
		
	}

	@Override
	protected void layoutComponentsEast(Container container) {
		
	}
	
	public void printPressed(Component control,String name,String report) {
		boolean dial=false;
		// Must run before the branches, so the chooser opens at the current field value and the
		// USB path sees the typed location.
		saEkrana();
		if (report.equalsIgnoreCase("izbor")){
			// Opens a chooser limited to "zip" at lokacija. On confirm, backslashes become forward
			// slashes so the stored path uses one separator style.
			IzborFajlaDialog ifd =new IzborFajlaDialog(application.getMainFrame(),lokacija,"zip");
			if (ifd.execute()) {
	        	txtLokacija.setText(ifd.izabraniFajl().replace("\\","/"));
	        	SwingUtil.setFocusTo(txtLokacija,true);
	            }
			return;
		}
		  
		
		String server="";
		String username="";
		String password="";
		String lprijem="";
		
		if (report.equalsIgnoreCase("ftp")){
			// Restricts the ftp settings lookup to the current company. The values below are read
			// from that cursor's current row.
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			CursorTableModel ctm =this.readTab("ftp");
			// With no settings row the method returns silently, without any message.
			boolean result = !(ctm.isEmpty());
			if (!result) {
				return;
			}		
			server = result?ctm.getStringAtCol("SERVER"):""; 
			username = result?ctm.getStringAtCol("USERNAME"):""; 
			password = result?ctm.getStringAtCol("PASSWORD"):"";
			lprijem = result?ctm.getStringAtCol("LPRIJEM"):"";
			dial = result?ctm.getBoolEunAtCol("DIAL"):false;
			// The FTP download always lands in this fixed archive file, so the typed location is
			// ignored for FTP.
			lokacija = Opcije.arhiva+"PRENOS_NARUDZBA"+".zip";
			
			// dial-up connection through the Windows phonebook
			if(dial)
				try
				{
					Process p = Runtime.getRuntime().exec("rasphone.exe ");
					p.waitFor();
				}catch (IOException e){e.printStackTrace();}
				catch (InterruptedException e) {e.printStackTrace();}
			
			
			
			SystemOut.println("Done.");
			// The remote path is LPRIJEM plus the fixed name; LPRIJEM "in" gives
			// "in/PRENOS_NARUDZBA.zip".
			String filenameFtp = lprijem + "/PRENOS_NARUDZBA" + ".zip";
			// The second array pairs the remote file with the local target. The error flag is read
			// right after construction.
			ConnFtp ftp_con=new ConnFtp(new String[]{"-b",server,username,password} ,new String[]{filenameFtp,lokacija});
			if (ftp_con.error) {
				
				SwingUtil.prikaziObavjestenje(this,"Prijem nije završen! \nKonekcija nije "+Nazivi.uspjela(false)+"!");
				if(dial)
					try
					{
						Process p = Runtime.getRuntime().exec("rasphone.exe ");
						p.waitFor();
					}catch (IOException e){e.printStackTrace();}
					catch (InterruptedException e) {e.printStackTrace();}
				return; 
				}
			}
		
		// Reachable with null only on the USB path, since saEkrana turns an empty or blank field
		// into null and the FTP branch always sets a path.
		if (lokacija == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}
		// Relative paths resolve against the process working directory.
		String filename=new File(lokacija).getAbsolutePath();
	
		String opcArhiva=Opcije.arhiva;
		// Extracts into the archive directory, where the CSV names below are expected. opcArhiva
		// is joined without a separator, so it must already end with one.
		if (!UnZipDirectory1.unzipDir(filename,opcArhiva)){
			SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");return;
			}
		
		File file=new File(lokacija);
		SystemOut.println("file--->"+file.getAbsolutePath());
		SystemOut.println("file.exists()--->"+file.exists());
		// Only the downloaded copy is deleted; an archive picked from disk is kept.
		if(report.equalsIgnoreCase("ftp"))
			if(file.exists())
				file.delete();
			
	
		// The staging tables are emptied before LOAD DATA so rows from earlier imports do not
		// accumulate. The other prenos tables are cleared as well.
		DataDoCode.izvrsiKod("delete from prenos.pr_narudba_dobavljaci");
		DataDoCode.izvrsiKod("delete from prenos.pr_narudba_nabcena");
 
		DataDoCode.izvrsiKod("delete from prenos.prenos");
		DataDoCode.izvrsiKod("delete from prenos.pr_nom");
		DataDoCode.izvrsiKod("delete from prenos.pr_komt");
		DataDoCode.izvrsiKod("delete from prenos.pr_cen");
		DataDoCode.izvrsiKod("delete from prenos.pr_upl");
		DataDoCode.izvrsiKod("delete from prenos.pr_bar_kod");
		DataDoCode.izvrsiKod("delete from prenos.pr_grupa");
		
		
		
		// Rows are comma-separated, double-quote-enclosed and newline-terminated, read client-side
		// from the extracted file.
		DataDoCode.izvrsiKod("LOAD DATA LOCAL INFILE '"+opcArhiva+"narudba_dobavljaci.csv'"+
	
							" INTO TABLE prenos.pr_narudba_dobavljaci "+
							
							"FIELDS TERMINATED BY ',' ENCLOSED BY '\"'"+
							" LINES TERMINATED BY '\\n'");
		
		
		DataDoCode.izvrsiKod("LOAD DATA LOCAL  INFILE '"+opcArhiva+"narudba_nabcena.csv'"+
		 		" INTO TABLE prenos.pr_narudba_nabcena "+
		 		
		 		"FIELDS TERMINATED BY ',' ENCLOSED BY '\"'"+
		" LINES TERMINATED BY '\\n'");
		
		
		// This dial call runs once the CSVs are loaded and before the local inserts.
		if(dial)
			try
			{
				Process p = Runtime.getRuntime().exec("rasphone.exe ");
				p.waitFor();
			}catch (IOException e){e.printStackTrace();}
			catch (InterruptedException e) {e.printStackTrace();}
		
		
		int komtid1=0,komtid2=0,komtid3=0,komtid4=0;
		CursorTableModel rs=null;
		
		CursorTableModel pr_narudba_dobavljaci=DataCollector.vratiKursorZa("SELECT * FROM prenos.pr_narudba_dobavljaci",null);
		// The target table is cleared only when staging has rows, so an empty file leaves the
		// existing data in place.
		if(!pr_narudba_dobavljaci.isEmpty()){
		DataDoCode.izvrsiKod("delete from narudba_dobavljaci");
		for(int i=0;i<pr_narudba_dobavljaci.getRowCount();i++){
			
			// Each of the four lookups adds the company condition only when Opcije.komtpred is
			// set, then matches SIFRA to a KOMTn code. An unknown partner yields ID 0 instead of
			// stopping the import.
			if (Opcije.komtpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",pr_narudba_dobavljaci.getIntAtCol(i,"KOMT1"));
			rs=findCol("komt", "ID");
			komtid1=(!(rs.isEmpty())?rs.getIntAtCol("ID"):0);
			
			if (Opcije.komtpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",pr_narudba_dobavljaci.getIntAtCol(i,"KOMT2"));
			rs=findCol("komt", "ID");
			komtid2=(!(rs.isEmpty())?rs.getIntAtCol("ID"):0);
			
			if (Opcije.komtpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",pr_narudba_dobavljaci.getIntAtCol(i,"KOMT3"));
			rs=findCol("komt", "ID");
			komtid3=(!(rs.isEmpty())?rs.getIntAtCol("ID"):0);
			
			if (Opcije.komtpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",pr_narudba_dobavljaci.getIntAtCol(i,"KOMT4"));
			rs=findCol("komt", "ID");
			komtid4=(!(rs.isEmpty())?rs.getIntAtCol("ID"):0);
			
			if (Opcije.nomenpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUpis("KOMTID1",komtid1);
			dodajUpis("KOMT_NAZIV1",pr_narudba_dobavljaci.getStringAtCol(i,"NAZIV1"));
			dodajUpis("KOMTID2",komtid2);
			dodajUpis("KOMT_NAZIV2",pr_narudba_dobavljaci.getStringAtCol(i,"NAZIV2"));
			dodajUpis("KOMTID3",komtid3);
			dodajUpis("KOMT_NAZIV3",pr_narudba_dobavljaci.getStringAtCol(i,"NAZIV3"));
			dodajUpis("KOMTID4",komtid4);
			dodajUpis("KOMT_NAZIV4",pr_narudba_dobavljaci.getStringAtCol(i,"NAZIV4"));
			
			// On failure the method stops with a message. Rows inserted earlier in this loop
			// remain, and the price import is not attempted.
			boolean result = insertTab("narudba_dobavljaci",false);
			if (!result) {
				SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
				if(dial)
					try
					{
						Process p = Runtime.getRuntime().exec("rasphone.exe ");
						p.waitFor();
					}catch (IOException e){e.printStackTrace();}
					catch (InterruptedException e) {e.printStackTrace();}
				return;
				}
			
		  }}//petlja
		   
		int nomenid=0;
		// The IN subquery keeps only articles that exist in nomen, so unknown article codes are
		// skipped rather than stored with ID 0.
		CursorTableModel pr_narudba_nabcena=DataCollector.vratiKursorZa("SELECT * FROM prenos.pr_narudba_nabcena WHERE ARTIKAL IN (SELECT SIFRA FROM nomen)",null);
		if(!pr_narudba_nabcena.isEmpty()){
		DataDoCode.izvrsiKod("delete from narudba_nabcena");
		for(int i=0;i<pr_narudba_nabcena.getRowCount();i++){
			// Percent done before the row. Row 50 of 200 gives 50*100/200 = 25, and the last row
			// shows 99.
			progressBar.setValue(i*100/pr_narudba_nabcena.getRowCount());
			if (Opcije.nomenpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",pr_narudba_nabcena.getIntAtCol(i,"ARTIKAL"));
			rs=findCol("nomen", "ID");
			nomenid=(!(rs.isEmpty())?rs.getIntAtCol("ID"):0);
			dodajUslov("NOMENID",nomenid);
			dodajUpis("NABCENA1",pr_narudba_nabcena.getDoubleAtCol(i,"NABCENA1"));
			dodajUpis("NABCENA2",pr_narudba_nabcena.getDoubleAtCol(i,"NABCENA2"));
			dodajUpis("NABCENA3",pr_narudba_nabcena.getDoubleAtCol(i,"NABCENA3"));
			dodajUpis("NABCENA4",pr_narudba_nabcena.getDoubleAtCol(i,"NABCENA4"));
			// Stamps each price row with the current user code.
			dodajUpis("SIFKOR",Procedure.sifra_korisnika);
			
			boolean result = insertTab("narudba_nabcena",false);
			if (!result) {
				SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
				if(dial)
					try
					{
						Process p = Runtime.getRuntime().exec("rasphone.exe ");
						p.waitFor();
					}catch (IOException e){e.printStackTrace();}
					catch (InterruptedException e) {e.printStackTrace();}
				return;
				}
			
		  }}//petlja
		 
		// The success message is shown before the final dial call.
		SwingUtil.prikaziObavjestenje(this, "Upis je završen!");
		if(dial)
			try
			{
				Process p = Runtime.getRuntime().exec("rasphone.exe ");
				p.waitFor();
			}catch (IOException e){e.printStackTrace();}
			catch (InterruptedException e) {e.printStackTrace();} 
	
		}//print
	
	@Override
	public void saEkrana() {
		// Stores the trimmed field text, or null when it is empty, for printPressed to use.
		lokacija=TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}
	
	@Override
	public boolean unosIspravanDo(Component control) {
		// No input is checked here; printPressed handles the only case, an empty location.
		return true;
	}
	}
