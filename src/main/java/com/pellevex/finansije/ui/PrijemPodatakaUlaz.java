/*
 * Imports incoming ledger entries into the nal table from this window, started by the usb or ftp
 * action. Fixed-width text files come either from a chosen folder or from a zip fetched over FTP
 * and unpacked into Opcije.arhiva. Each matching line becomes one or two rows in the staging table
 * prenos.pr_nal_ul. From that table, missing komt and kont entries are added first. UF and TR rows
 * are then summed per date, account and konto, and every resulting row is inserted into nal under
 * one nalog number with sequential RED values. saEkrana copies the form into the fields before
 * they are used, and the FTP error, each failed insert, an empty grouped result and the successful
 * end each write a kontrola_prenos row through upisKontrola.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnZipDirectory1;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Actions created with the commands izbor, usb and ftp all arrive in printPressed, which branches
 * on those strings.
 */
public class PrijemPodatakaUlaz extends IzvjestajFrame {
	
	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtLokacija , txtVrsta, txtVrstaNatpis, txtOrg, txtOrgNatpis,txtDatn, txtNalog,txtDatumOd,txtDatumDo;

	/**
	 * Holds the command string of the last printPressed call, not a host name; upisKontrola logs
	 * it as SERVER.
	 */
	private String server="";
	/**
	 * Set to the folder only on usb runs and logged as LOKACIJA; an ftp run keeps whatever an
	 * earlier usb run stored.
	 */
	private String putanja="";
	/**
	 * Null when the location text is blank, which printPressed rejects; an ftp run replaces it
	 * with the zip path and then with the absolute archive folder.
	 */
	private String lokacija="";
	
	/**
	 * 0 means an empty or non-numeric entry; vrsta 0 fails validation, org 0 is accepted.
	 */
	private int vrsta=0, org=0;
	/**
	 * A null date counts as missing in unosIspravanDo.
	 */
	private Date datn=null,datumOd=null,datumDo=null;
	
    private int godina=0;	
	
	public PrijemPodatakaUlaz(Application aApp) {
		super(aApp);
		setTitle("Prijem podataka - ulazi");
		
		// Used as the GODINA parameter of the nalog-number queries when Opcije.viseGodina is set.
		godina=Procedure.godina_preduzeca;
		
		pack();
		SwingUtil.setFocusTo(txtVrsta, true);
	}

	@Override
	protected void initComponents() {
		
        txtLokacija = SwingUtil.createSelectAllTextField(235, true);
        txtLokacija.setDocument(new StringDocument(100));

		txtVrsta = SwingUtil.createSelectAllTextField(50, true);
		txtVrsta.setDocument(new NumberDocument(3));
		// unosIspravanDo rejects a vrsta whose txtVrstaNatpis is empty, so the name lookup on DOK
		// added below also serves as the existence check.
		txtVrsta.addFocusListener(new CitanjaPoRbrListener(this));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
	    txtVrstaNatpis = SwingUtil.createReadOnlyTextField(140);
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK" , "VRSTAD", "OPISD"));
		txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));

		txtOrg = SwingUtil.createSelectAllTextField(50, true);
		txtOrg.setDocument(new NumberDocument(6));
		txtOrg.addFocusListener(new ProveraUnosaListener(this));
		txtOrgNatpis = SwingUtil.createReadOnlyTextField(140);
		txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrgNatpis, "ORG", "SIFRA", "NAZIV"));
		txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

		txtDatn = SwingUtil.createSelectAllTextField(75, true);
		txtDatn.setDocument(new DateDocument());
		txtDatn.addFocusListener(new ProveraUnosaListener(this));
        
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		// Read-only: its number comes from PrviSlobodanBrojListener, and printPressed reads it
		// back as nalogw.
		txtNalog = SwingUtil.createReadOnlyTextField(85,SwingConstants.RIGHT);
		txtNalog.setDocument(new NumberDocument(9));
		txtNalog.addFocusListener(new ProveraUnosaListener(this));
		
		// Parameter order must match the placeholders: the company for SIFRA=?, then godina only
		// when viseGodina adds AND GODINA=?. Unlike the lookup in printPressed, this one has no
		// VRSTA filter.
		ArrayList<Object> paramsNal=new ArrayList<Object>();
		paramsNal.add(Procedure.sifra_preduzeca);
		if(Opcije.viseGodina)
			paramsNal.add(godina);
		
		
		txtNalog.addFocusListener(new PrviSlobodanBrojListener(txtNalog, "NAL", "NALOG", 
				" where SIFRA=? " +
				(Opcije.viseGodina?" AND GODINA=? ":""), paramsNal, potvrda));
		
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		
		
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel paneMain = createGridPane(0, 1);
		
		JPanel jp=createFlowPane();
		jp.add(SwingUtil.createJLabel("Lokacija:", 100));
		jp.add(txtLokacija);
		// Default folder; saEkrana reads it into lokacija, and the izbor button replaces it.
		txtLokacija.setText("C:/export");
		jp.add(createButton(new IconDoAction(this, "", "izbor","osnova/open16.png")));
		paneMain.add(jp);
	    
		jp=createFlowPane();
		jp.add(SwingUtil.createJLabel("Vrsta:", 100));
		jp.add(txtVrsta);
		jp.add(txtVrstaNatpis);
		paneMain.add(jp);
		
		jp=createFlowPane();
		jp.add(SwingUtil.createJLabel("Org:", 100));
		jp.add(txtOrg);
		jp.add(txtOrgNatpis);
		paneMain.add(jp);
		
		jp=createFlowPane();
		jp.add(SwingUtil.createJLabel("Datum naloga:", 100));
		jp.add(txtDatn);
		paneMain.add(jp);
		
		jp=createFlowPane();
		jp.add(SwingUtil.createJLabel("Datum od:", 100));
		jp.add(txtDatumOd);
		jp.add(SwingUtil.createJLabel("do :"));
		jp.add(txtDatumDo);
		paneMain.add(jp);
		
		jp=createFlowPane();
		jp.add(SwingUtil.createJLabel("Nalog:", 100));
		jp.add(txtNalog);
		paneMain.add(jp);
		
		aContainer.add(paneMain);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
	  JPanel paneDugmad = createGridPane(1,2);
	  // The command strings usb and ftp choose the source branch in printPressed.
	  paneDugmad.add(createButton(new DoAction(this, "Prijem-USB" , "usb")));
	  paneDugmad.add(createButton(new DoAction(this, "Prijem-INTERNET" , "ftp")));
	  aContainer.add(paneDugmad);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		
		
	}

	@Override
	public void saEkrana() {
		vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
		org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
		datn=Util.strToDate(txtDatn.getText().trim());
		datumOd=Util.strToDate(txtDatumOd.getText().trim());
		datumDo=Util.strToDate(txtDatumDo.getText().trim());
		// Blank text becomes null, which printPressed stops on before scanning a folder.
		lokacija=TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		
		// Checks run in screen order and stop at the field given as aControl, so leaving a field
		// validates only the fields above it. When aControl is none of the fields, every check
		// runs, and that is how printPressed validates the whole form.
		saEkrana();
		
		

		if (aControl == txtVrsta)
			return true;
		
		if (vrsta == 0)   {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite Vrstu dokumenta.");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		
		if (txtVrstaNatpis.getText().length() == 0)   {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu knji\u017eenja.");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		
		if (aControl == txtOrg)
			return true;
		
		// Org is optional: 0 passes, but a nonzero code with no name found fails.
		if (org!=0 && txtOrgNatpis.getText().length() == 0)   {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru organizacione.");
			SwingUtil.setFocusTo(txtOrg, true);
			return false;
		}
		

		if (aControl == txtDatn)
			return true;
		
		if (datn == null)   {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum naloga!");
			SwingUtil.setFocusTo(txtDatn, true);
			return false;
		}
		
		
		if (aControl == txtDatumOd)
			return true;
		
		if (datumOd == null)   {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (aControl == txtDatumDo)
			return true;
		
		if (datumDo == null)   {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// Equal dates pass; for example, datumOd one day after datumDo fails and sends focus back
		// to Datum od.
		if (datumOd.after(datumDo))   {
			SwingUtil.prikaziNeispravanUnos(this,"Po\u010detni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		
		// The field receives the command (izbor, usb or ftp), and upisKontrola logs it; the FTP
		// host read later goes into a local variable of the same name.
		this.server=aReport;
		
		// Opens the picker at the current lokacija and stores the choice with forward slashes, so
		// C:\export\in becomes C:/export/in. It returns before any validation.
		if(aReport.equalsIgnoreCase("izbor")){
		    IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija);
		    if(ifd.execute()) {
		      txtLokacija.setText(ifd.izabraniFajl().replace("\\","/"));
		      SwingUtil.setFocusTo(txtVrsta, true);
		    }
		    return;
		}
		
		if(aReport.equalsIgnoreCase("usb")){
			// putanja takes lokacija as of the last saEkrana call, because the refresh happens
			// inside unosIspravanDo below.
			putanja=lokacija;
		}
		
		
		if (!unosIspravanDo(aControl))
			return;
		
		/**-----FTP-------*/
		String server = "";
		String username = "";
		String password = "";
		String lprijem = "";
		boolean dial = false;
		
		// Settings come from the ftp row for this company; when there is no row, the method
		// returns with no message and no kontrola_prenos entry.
		if(aReport.equalsIgnoreCase("ftp")){
			dodajUslov("SIFRAP", (Procedure.sifra_preduzeca));
			CursorTableModel ctm = readTab("ftp");
			boolean result =!ctm.isEmpty();
			if(!result)
				return;
			
			server =(result? ctm.getStringAtCol("SERVER"):"");
			username =(result? ctm.getStringAtCol("USERNAME"):"");
			password =(result? ctm.getStringAtCol("PASSWORD"):"");
			lprijem =(result? ctm.getStringAtCol("LPRIJEM"):"");
			dial =(result? ctm.getBoolEunAtCol("DIAL"):false);
			
			// Local target of the download, later unpacked into the same archive folder.
			lokacija=Opcije.arhiva+"prenos"+".zip";
			
			// When DIAL is set, rasphone.exe runs and this thread waits for it to exit before
			// downloading. The same call repeats at the failure exits that check dial and at the
			// end.
			if(dial){
				try {
					Process p = Runtime.getRuntime().exec("rasphone.exe ");
					p.waitFor();

				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			/**--------Preuzimanje FTP-a------*/
			SystemOut.println("Done.");
			// Remote file is lprijem plus /prenos.zip; for example, lprijem in gives
			// in/prenos.zip. ConnFtp gets -b, host, user and password, then the remote and local
			// names.
			String filenameFtp=lprijem+"/"+"prenos"+".zip";
			ConnFtp ftp_con=new ConnFtp(
					new String[]{
							"-b", 
							server, 
							username,
							password}, 
							new String[]{
							filenameFtp, 
							lokacija}
		    );
			if(ftp_con.error){
				upisKontrola(false);
				SwingUtil.prikaziObavjestenje(this, "Prijem nije zavr\u0161en! \nKonekcija nije "+Nazivi.uspjela( false)+"!"
						+"\n"+
						ftp_con.errorMessage
						);
				if(dial){
					try {
						Process p = Runtime.getRuntime().exec("rasphone.exe ");
						p.waitFor();

					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				return;
			}
			// The downloaded zip is unpacked into the archive folder, which is then read as the
			// chosen folder is on the usb path.
			UnZipDirectory1.unzipDir(lokacija, Opcije.arhiva);
			// From here the ftp run scans the unpacked folder exactly as a usb run scans the
			// chosen one.
			lokacija=new File(Opcije.arhiva).getAbsolutePath();
		}
		
		// Staging is emptied on every run, before the location check, so rows from an earlier run
		// never reach the grouping query.
		DataDoCode.izvrsiKod("delete from prenos.pr_nal_ul");
		
		//PR_NAL_UL
		Vector<String> kolone=new Vector<String>();
		// This column order is the order in which values are added to each red vector below, so
		// both must change together.
		kolone.add("RACUN");
		kolone.add("OPIS");
		kolone.add("SIFRAK");
		kolone.add("DATD");
		kolone.add("VALUTA");
		kolone.add("SIFRAR");
		kolone.add("KONTO");
		kolone.add("DUGUJE");
		kolone.add("POTRAZ");
		CursorTableModel ctm_pr_nal_ul=new CursorTableModel(kolone);
		kolone=new Vector<String>();
		kolone.add("RED");
		CursorTableModel ctm_red_nal=new CursorTableModel(kolone);
		
		if (lokacija == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}
		File file = new File(lokacija);
		
		// Everything down to the nalog-number lookup sits inside this branch. When the path is not
		// a directory, no staging rows are added and txtNalog keeps its current text.
		if (file.exists() && file.isDirectory()) {		
		File[] fList = file.listFiles();
		
		SystemOut.println("**********fList.length*********"+fList.length);
		for(int i=0;i<fList.length;i++){		
		
		// Only .txt files whose names start with INV, TRA, COS, POS or USG are read; both tests
		// are case-sensitive.
		if((fList[i].getName().startsWith("INV")  
			|| fList[i].getName().startsWith("TRA")  
			|| fList[i].getName().startsWith("COS")
		    || fList[i].getName().startsWith("POS")
		    || fList[i].getName().startsWith("USG")
		    ) 
		  &&
		   fList[i].getAbsolutePath().endsWith(".txt")){
	
			// A fresh single-column model per file keeps lines from earlier files out of this
			// file's loop.
			ctm_red_nal=new CursorTableModel(kolone);
			FileRead.readFile(ctm_red_nal,fList[i].getAbsolutePath(),"");
			
			// The file is already in memory, so it is moved to Ucitano now; the original is
			// deleted only when the copy succeeds, otherwise it is read again on the next run.
			File fileUcitano = new File(file.getAbsolutePath()+"/"+"Ucitano");
			if(!fileUcitano.exists())
				fileUcitano.mkdir();
			
			if(CopyFile.copyFile(fList[i].getAbsolutePath(),fileUcitano.getAbsolutePath()+"/"+fList[i].getName()))
				fList[i].delete();
			
		    SystemOut.println("**********fList[i].getAbsolutePath()*********"+fList[i].getAbsolutePath());	
			//Prenos naloga
			for(int j=0;j<ctm_red_nal.getRowCount();j++){
			
				// Every line must reach column 198, since the amount is columns 181-198; shorter
				// lines make substring throw.
				String redw=ctm_red_nal.getStringAtCol(j,"RED").trim();
				SystemOut.println("**********redw*********"+redw);
				SystemOut.println("**********redw*********i--"+j);
				Vector<Object> red=new Vector<Object>();
				
				// TRA lines always give this row; the other prefixes give it only when columns
				// 119-121 hold 03.
				if(    
					fList[i].getName().startsWith("TRA") 
				   ||
				 (
					
				 (  
					fList[i].getName().startsWith("INV")
			     || fList[i].getName().startsWith("COS")
			     || fList[i].getName().startsWith("POS")
			     || fList[i].getName().startsWith("USG")	
					) 
				  && redw.substring(119,121).equalsIgnoreCase("03")	
				 ) 	
					
					
					
				 ){
				
				// RACUN comes from columns 39-52 for INV, POS, USG and TRA (matched by the TR
				// prefix), and from columns 111-119 for COS.
				red.add(fList[i].getName().startsWith("INV")
					    || fList[i].getName().startsWith("POS")
					    || fList[i].getName().startsWith("USG")	
				        || fList[i].getName().startsWith("TR")			       
					    ?redw.substring(39,52):redw.substring(111,119));
				
				// TRA files give PR, COS, POS and USG give TR, and INV gives UF; the later query
				// sums UF and TR rows but passes PR rows through.
				red.add(fList[i].getName().startsWith("TRA")?"PR":(fList[i].getName().startsWith("COS")
							|| fList[i].getName().startsWith("POS")
						    || fList[i].getName().startsWith("USG")				
						    ?"TR":"UF"));
				
				// SIFRAK is 0 for lines of 285 characters or fewer. Longer lines give columns 285-300,
				// shortened when the line ends before column 300.
				red.add(redw.length()>285?redw.substring(285,Math.min(300,redw.length())):0);
				
				// INV reads DATD from columns 19-29, the others from 9-19. Dots become dashes, and
				// text with dashes is later written to nal unchanged.
				red.add(!fList[i].getName().startsWith("TRA") 
					&& !fList[i].getName().startsWith("COS")
					&& !fList[i].getName().startsWith("POS")
					&& !fList[i].getName().startsWith("USG")	
						
					?redw.substring(19,29).replace(".", "-")
					:redw.substring(9,19).replace(".", "-"));
				
				// INV reads VALUTA from columns 29-39; the other prefixes reuse columns 9-19, so
				// their VALUTA equals DATD.
				red.add(!fList[i].getName().startsWith("TRA") 
						&& !fList[i].getName().startsWith("COS")
	    				&& !fList[i].getName().startsWith("POS")
	    			    && !fList[i].getName().startsWith("USG")							
						?redw.substring(29,39).replace(".", "-")
						:redw.substring(9,19).replace(".", "-"));
				
				// KONTO is columns 300 to 303, shortened when the line ends before column 303, and
				// empty when the line ends at or before column 300.
				red.add(redw.length()>300?redw.substring(300, ((redw.length()>302)?303:redw.length())):"");
				red.add(redw.substring(121,129));

				// For record types 02, 06 and 07, column 163 picks the side: 0 gives DUGUJE and 1
				// gives POTRAZ. Any other flag leaves both at 0.00, and such rows are skipped at
				// insert. Other record types always book to DUGUJE.
				if(redw.substring(0,2).equalsIgnoreCase("02")
				   || redw.substring(0,2).equalsIgnoreCase("06")
				   || redw.substring(0,2).equalsIgnoreCase("07")		
				  ){
					red.add((redw.substring(163,164).equalsIgnoreCase("0")?redw.substring(181,198):0.00));//DUGUJE
					red.add((redw.substring(163,164).equalsIgnoreCase("1")?redw.substring(181,198):0.00));//POTRAZ
				}else{
					red.add(redw.substring(181,198));//DUGUJE
					red.add(0.00);//POTRAZ
				}
				ctm_pr_nal_ul.addRow(red);
			 }
			
				// The same line can also produce a second row: a non-TRA line coded "02" at
				// 119-121 is always booked to POTRAZ. SIFRAK and KONTO are read as in the block above.
				red=new Vector<Object>();
				
				// An INV, COS, POS or USG line coded 03 gives only the first row, one coded 02
				// gives only this row, and any other code gives none.
				if( 
				   (
					fList[i].getName().startsWith("INV")
					|| fList[i].getName().startsWith("COS")
					|| fList[i].getName().startsWith("POS")
				    || fList[i].getName().startsWith("USG")	
					) 
				   && redw.substring(119,121).equalsIgnoreCase("02") 	
				   
				   ){
					
					red.add(fList[i].getName().startsWith("INV")
						    || fList[i].getName().startsWith("POS")
					        || fList[i].getName().startsWith("USG")							
						    || fList[i].getName().startsWith("TR")			       
						    ?redw.substring(39,52):redw.substring(111,119));
					
					red.add(fList[i].getName().startsWith("TRA")?"PR":(fList[i].getName().startsWith("COS")
							|| fList[i].getName().startsWith("POS")
						    || fList[i].getName().startsWith("USG")									
								?"TR":"UF"));
					
					red.add(redw.length()>285?redw.substring(285,Math.min(300,redw.length())):0);
					
					red.add(!fList[i].getName().startsWith("TRA") 
						&& !fList[i].getName().startsWith("COS")
		    			&& !fList[i].getName().startsWith("POS")
		    			&& !fList[i].getName().startsWith("USG")								
							?redw.substring(19,29).replace(".", "-")
							:redw.substring(9,19).replace(".", "-"));
					
					red.add(!fList[i].getName().startsWith("TRA") 
							&& !fList[i].getName().startsWith("COS")
			    			&& !fList[i].getName().startsWith("POS")
			    			&& !fList[i].getName().startsWith("USG")										
							?redw.substring(29,39).replace(".", "-")
							:redw.substring(9,19).replace(".", "-"));
					
					red.add(redw.length()>300?redw.substring(300, ((redw.length()>302)?303:redw.length())):"");
					red.add(redw.substring(121,129));
					
					red.add(0.00);
					red.add(redw.substring(181,198));
					
					ctm_pr_nal_ul.addRow(red);
									
					}		
									
	
			}
			
		  }
		}		
		
		//INSERT NALOG-PR_NAL_UL
		for(int i=0;i<ctm_pr_nal_ul.getRowCount();i++){
			// Rows with both amounts zero, such as the flag cases above, never reach the staging
			// table.
			if(ctm_pr_nal_ul.getDoubleAtCol(i, "DUGUJE")!=0 || ctm_pr_nal_ul.getDoubleAtCol(i, "POTRAZ")!=0){
				dodajUpis("RACUN", ctm_pr_nal_ul.getStringAtCol(i, "RACUN"));
				dodajUpis("OPIS",ctm_pr_nal_ul.getStringAtCol(i, "OPIS"));
				// SIFRAK holds either the integer 0 or text from columns 285-300, read here as an
				// integer.
				dodajUpis("SIFRAK",ctm_pr_nal_ul.getIntAtCol(i, "SIFRAK"));
				dodajUpis("DATD", ctm_pr_nal_ul.getStringAtCol(i, "DATD"));
				dodajUpis("VALUTA",ctm_pr_nal_ul.getStringAtCol(i, "VALUTA"));
				dodajUpis("SIFRAR", ctm_pr_nal_ul.getIntAtCol(i, "SIFRAR"));
				dodajUpis("KONTO",ctm_pr_nal_ul.getStringAtCol(i, "KONTO"));
				dodajUpis("DUGUJE",ctm_pr_nal_ul.getDoubleAtCol(i, "DUGUJE"));
				dodajUpis("POTRAZ",ctm_pr_nal_ul.getDoubleAtCol(i, "POTRAZ"));
				insertTab("prenos.pr_nal_ul", false);
			}
		}
		
		
		// Parameters follow the placeholders: company, then godina when viseGodina is set, then
		// vrsta when fin_vk is set.
		ArrayList<Object> paramsPrvi=new ArrayList<Object>();
		
			paramsPrvi.add(new Integer(Procedure.sifra_preduzeca));
			if(Opcije.viseGodina)
				paramsPrvi.add(godina);
			if(Opcije.fin_vk)
			    paramsPrvi.add(vrsta);
			
			PrviSlobodanBrojListener.pronadji(txtNalog, "NAL", "NALOG", 
					" where SIFRA=? " +
					(Opcije.viseGodina?" AND GODINA=? ":"")+
					(Opcije.fin_vk?" AND VRSTA=?  ":""),
					paramsPrvi);
		}
				
       // An empty or zero number falls back to 1; every nal row of this run shares this one
       // number.
       int nalogw=NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
		if(nalogw==0)
		    nalogw=1;
		
		
		// Finds nonzero SIFRAK values that are not yet in komt; when komtpred is set, the company
		// number is concatenated into the SQL text.
		CursorTableModel pr_komt=DataCollector.vratiKursorZa(
				"select DISTINCT SIFRAK from prenos.pr_nal_ul WHERE  SIFRAK<>0 AND SIFRAK "
				       +"NOT IN (SELECT SIFRA FROM komt "		
						+((Opcije.komtpred)?" WHERE SIFRAP="+(Procedure.sifra_preduzeca):"")+")", null);
		//pr_komt
		   if(!pr_komt.isEmpty()){
		    	SystemOut.println("pr_komt---"+pr_komt.getRowCount());
		    	boolean result=true;
		    	// Each missing code is inserted with SIFRA, plus SIFRAP when komtpred is set. On a
		    	// failure the method stops, and codes inserted before it stay.
		    	for(int i=0;i<pr_komt.getRowCount();i++){
		    		if(Opcije.komtpred)
		    		    dodajUslov("SIFRAP", (Procedure.sifra_preduzeca));
		    		dodajUslov("SIFRA", pr_komt.getIntAtCol(i, "SIFRAK"));
		    	    result=insertNewTab("komt");

		    	    if(!result){
		    	    	upisKontrola( false);
		    	    	SwingUtil.prikaziObavjestenje(this,"Prijem nije zavr\u0161en!");
		    	    	if(dial){
		    				try {
		    					Process p = Runtime.getRuntime().exec("rasphone.exe ");
		    					p.waitFor();

		    				} catch (IOException e) {
		    					e.printStackTrace();
		    				} catch (InterruptedException e) {
		    					e.printStackTrace();
		    				}
		    			}
		    	    	 return;
		    	    }
		    	}
		    }
		
		//KONTI
		CursorTableModel pr_kont=DataCollector.vratiKursorZa(
				"select * from prenos.pr_nal_ul WHERE  KONTO " 
			      +"NOT IN (SELECT KONTO FROM kont "		
				  +((Opcije.kontpred)?" WHERE SIFRAP="+(Procedure.sifra_preduzeca):"")+")", null);
		
			    // The konto query has no DISTINCT, so a konto shared by several staged rows comes
			    // back once per row, and each occurrence goes through insertNewTab.
			    if(!pr_kont.isEmpty()){
			    	SystemOut.println("pr_kont---"+pr_kont.getRowCount());
			    	boolean result=true;
			    	for(int i=0;i<pr_kont.getRowCount();i++){
			    		if(Opcije.kontpred)
			    		    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			    		dodajUslov("KONTO", pr_kont.getStringAtCol(i, "KONTO"));
			    		// Without kontpred the company is passed to dodajUpis instead of
			    		// dodajUslov.
			    		if(!Opcije.kontpred)
		    		        dodajUpis("SIFRAP", (Procedure.sifra_preduzeca));		    		
			    	    result=insertNewTab("kont");
			    	    if(!result){
			    	    	upisKontrola( false);
			    	    	SwingUtil.prikaziObavjestenje(this,"Prijem nije zavr\u0161en!");
			    	    	if(dial){
			    				try {
			    					Process p = Runtime.getRuntime().exec("rasphone.exe ");
			    					p.waitFor();

			    				} catch (IOException e) {
			    					e.printStackTrace();
			    				} catch (InterruptedException e) {
			    					e.printStackTrace();
			    				}
			    			}
			    	    	 return;
			    	    }
			    	}
			    }
		
		//*************NALOG************
		ArrayList<Object> params=new ArrayList<Object>();
		// datumOd and datumDo are given twice, once for each BETWEEN in the two halves of the
		// UNION.
		params.add(datumOd);
		params.add(datumDo);	
		params.add(datumOd);
		params.add(datumDo);        
		
		// UF and TR rows are summed per DATD, RACUN and KONTO. For example, two UF rows with
		// DUGUJE 100 and 50 on the same date, account and konto become one row of 150. PR rows
		// pass one by one. SIFRAM is the month of DATD, and UFIF is UF only for UF rows.
		CursorTableModel prenos=DataCollector.vratiKursorZa(
				"select N.RACUN,N.OPIS,N.SIFRAK,N.DATD,N.VALUTA,"
			   +" MONTH(N.DATD)SIFRAM,N.SIFRAR,N.KONTO,SUM(N.DUGUJE)DUGUJE,"
			   +"SUM(N.POTRAZ)POTRAZ, IF(N.OPIS='TR',' ','UF') UFIF   from prenos.pr_nal_ul N "
			   +"WHERE (N.OPIS='UF'  OR N.OPIS='TR') "
			   +"AND N.DATD between ? and ?  "
			   +"GROUP BY N.DATD,0+N.RACUN,N.RACUN,N.KONTO  "
			   +"UNION ALL select N.RACUN,N.OPIS,N.SIFRAK,N.DATD,N.VALUTA,"
			   +" MONTH(N.DATD)SIFRAM,N.SIFRAR,N.KONTO,N.DUGUJE,N.POTRAZ, (' ') UFIF   from prenos.pr_nal_ul N "
			   +"WHERE (N.OPIS='PR') "
			   +"AND N.DATD between ? and ? "			   
			   +"ORDER BY DATD,0+RACUN,RACUN",params);
		  // No rows in the date range counts as a failed import and is logged.
		  if(prenos.isEmpty()){
			  upisKontrola( false);
			  SwingUtil.prikaziObavjestenje(this,"Prijem nije zavr\u0161en!");
			  return;
			  }
		  
		  
	
	SystemOut.println("prenos---"+prenos.getRowCount());
	boolean result=true;
	for(int i=0;i<prenos.getRowCount();i++){
		 //RELACIJE
			if(Opcije.komtpred)
			    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			// Each lookup finds an ID by code; a code with no match gives 0.
			dodajUslov("SIFRA", prenos.getIntAtCol(i, "SIFRAK"));
			CursorTableModel rs = findCol("komt",  "ID");
			int komtid=(!rs.isEmpty()?rs.getIntAtCol("ID"):0);
			
			
			if(Opcije.kontpred)
			    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("KONTO", prenos.getStringAtCol(i, "KONTO"));
			CursorTableModel kontrs = findCol("kont",  "ID");
			int kontid=(!kontrs.isEmpty()?kontrs.getIntAtCol("ID"):0);	    
		    
		    
			if(Opcije.orgpred)
			    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", org);
			CursorTableModel orgrs = findCol("org",  "ID");
			int orgid=(!orgrs.isEmpty()?orgrs.getIntAtCol("ID"):0);	 
			// The rj lookup needs both the org ID found just above and the row's SIFRAR.
			dodajUslov("ORGID", orgid);
			dodajUslov("SIFRA", prenos.getIntAtCol(i, "SIFRAR"));	    
			CursorTableModel rjrs = findCol("rj",  "ID");
			int rjid=(!rjrs.isEmpty()?rjrs.getIntAtCol("ID"):0);
			
			if(Opcije.mesecpred)
			    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", prenos.getIntAtCol(i, "SIFRAM"));	    
			CursorTableModel mesecrs = findCol("mesec",  "ID");
			int mesecid=(!mesecrs.isEmpty()?mesecrs.getIntAtCol("ID"):0);
	
	    SystemOut.println("prenos---red "+i+" od :"+prenos.getRowCount());
	    SystemOut.println("prenos---kolone :"+prenos.getColumnCount());
	    
	        String pomValuta=prenos.getStringAtCol(i, "VALUTA");
        	String pomDatd=prenos.getStringAtCol(i, "DATD");
	    
	    
			// The key is the company, vrsta when fin_vk is set, the shared nalogw and RED numbered
			// from 1 in query order.
			dodajUslov("SIFRA", Procedure.sifra_preduzeca);

			if(Opcije.fin_vk)
			    dodajUslov("VRSTA", vrsta);
			
			dodajUslov("NALOG", nalogw);
			dodajUslov("RED", i+1);
			
			dodajUpis("DATN", datn);
			
			if(!Opcije.fin_vk)
			    dodajUpis("VRSTA", vrsta);
			
			// Dashed dates are written as they are; other text is parsed and converted to an SQL
			// date.
			dodajUpis("DATD",(!pomDatd.contains("-")?Util.dateToSQLDate(Util.strToDate(prenos.getStringAtCol(i, "DATD"))):pomDatd));
			
			// KOMTID is written only on rows with a nonzero POTRAZ.
			if(prenos.getDoubleAtCol(i, "POTRAZ")!=0)
    			dodajUpis("KOMTID", komtid);
			
			// For example, OPIS UF and RACUN 12345 give UF-12345.
			dodajUpis("OPIS", prenos.getStringAtCol(i, "OPIS")+"-"+prenos.getStringAtCol(i, "RACUN"));
			dodajUpis("KONTID", kontid);
			dodajUpis("ORGID", orgid);
			dodajUpis("RJID", rjid);
			dodajUpis("DUGUJE", prenos.getDoubleAtCol(i, "DUGUJE"));
			dodajUpis("POTRAZ", prenos.getDoubleAtCol(i, "POTRAZ"));
			// The text .  . becomes 0001-01-01; other values are handled like DATD.
			dodajUpis("VALUTA", pomValuta.equals(".  .")?"0001-01-01":
				(!pomValuta.contains("-")?Util.dateToSQLDate(Util.strToDate(prenos.getStringAtCol(i, "VALUTA"))):pomValuta));
			
			dodajUpis("RACUN",prenos.getStringAtCol(i, "RACUN"));
			dodajUpis("UFIF",prenos.getStringAtCol(i, "UFIF"));
			dodajUpis("MESECID", mesecid);
			dodajUpis("SIFKOR", (Procedure.sifra_korisnika));

		   	result=insertNewTab("nal");

	    	    // Rows inserted before the failure stay in nal.
	    	    if(!result){
	    	    	upisKontrola( false);
		    	    SwingUtil.prikaziObavjestenje(this,"Prijem nije zavr\u0161en!");
		    	    if(dial){
	    				try {
	    					Process p = Runtime.getRuntime().exec("rasphone.exe ");
	    					p.waitFor();

	    				} catch (IOException e) {
	    					e.printStackTrace();
	    				} catch (InterruptedException e) {
	    					e.printStackTrace();
	    				}
	    			}
		    	    return;
	    	       }
		  
		}
	
	 //************KONTROLA**********//
	upisKontrola( true);
	
	// Reached only after every grouped row was inserted.
	SwingUtil.prikaziInformaciju(this, "Prijem je zavr\u0161en!");
	if(dial){
		try {
			Process p = Runtime.getRuntime().exec("rasphone.exe ");
			p.waitFor();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	 
	}
	   
	  
	/**
	 * Logs one kontrola_prenos row with the current user, computer and time, the command held in
	 * server, putanja, the company, the date range and USPELO D on success or N on failure.
	 */
	private void upisKontrola(boolean aStatus){  
				dodajUpis("OZNAKA", "PRIJEM");
				dodajUpis("APLIKACIJA", "FINANSIJE_U");					
				dodajUpis("KORISNIK", Procedure.kor_javna);
				dodajUpis("RACUNAR", Procedure.computername);
				dodajUpis("VREME", new Date());		
				dodajUpis("SERVER", server);
				dodajUpis("LOKACIJA", putanja);
				dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
				dodajUpis("DATUMOD", datumOd);
				dodajUpis("DATUMDO", datumDo);
				dodajUpis("USPELO", aStatus?"D":"N");

				insertTab("kontrola_prenos",false);
				
	}
	
	

}
