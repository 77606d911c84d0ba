/*
 * Imports invoice postings from fixed-width text files into the ledger, either from a folder on
 * disk or from a zip fetched over FTP and unpacked into the archive folder. The user enters a
 * document kind, an optional organisational unit, a posting date and a date range; the posting
 * number field is filled with the first free number. printPressed drives the import: it validates
 * the screen and, for FTP, fetches the transfer settings and downloads and unpacks the zip,
 * optionally around a dial-up session. It then moves FL and RF files into staging tables, adds
 * missing partner and account codes, and writes grouped rows into nal. Values and conditions are
 * staged with dodajUpis and dodajUslov just before each readTab, findCol, insertTab or
 * insertNewTab call. Each finished or aborted import is logged through upisKontrola.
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
import javax.swing.tree.TreePath;

public class PrijemPodatakaRacuni extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtLokacija;
	private JTextField txtVrsta;
	private JTextField txtVrstaNatpis;
	private JTextField txtOrg;
	private JTextField txtOrgNatpis;
	private JTextField txtDatn;
	private JTextField txtNalog;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * Set to the pressed action name ("usb" or "ftp") at the start of printPressed and written to
	 * the log's SERVER column; the FTP host itself is held in a local variable of the same name.
	 */
	private String server = "";
	/**
	 * Location written to the log's LOKACIJA column; it is set only on the usb path, so an FTP run
	 * logs whatever value is already there.
	 */
	private String putanja = "";
	/**
	 * Folder to read, or null when the field is blank; on the FTP path it is replaced first by the
	 * downloaded zip's path and then by the archive folder.
	 */
	private String lokacija = "";
	private int vrsta = 0;
	private int org = 0;
	private Date datn = null;
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Used as the GODINA filter value when finding the first free posting number, and only when
	 * Opcije.viseGodina is set.
	 */
	private int godina = 0;
	

	public PrijemPodatakaRacuni(Application aApp) {
		super(aApp);
		setTitle("Prijem podataka - računi");
		// The year is taken from the company settings once, when the window is built.
		godina = Procedure.godina_preduzeca;
		pack();
		SwingUtil.setFocusTo(txtVrsta, true);
	}


	protected void initComponents() {
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));
		
		
		txtVrsta = SwingUtil.createSelectAllTextField(50, true);
		txtVrsta.setDocument(new NumberDocument(3));
		txtVrsta.addFocusListener(new CitanjaPoRbrListener(this));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));

		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(140);
		// Leaving the kind field looks up OPISD in DOK by VRSTAD and shows it alongside;
		// unosIspravanDo treats an empty caption as an unknown kind.
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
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
		
		// The posting number is read-only; the user never types it, and the listener below fills
		// it in.
		txtNalog = SwingUtil.createReadOnlyTextField(85, SwingConstants.RIGHT);
		txtNalog.setDocument(new NumberDocument(9));	
		txtNalog.addFocusListener(new ProveraUnosaListener(this));
		
		// The parameter order must match the placeholders in the where clause built below: company
		// code first, then the year only when the GODINA filter is added.
		ArrayList<Object> paramsNal = new ArrayList<Object>();
		paramsNal.add(Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) {
			paramsNal.add(godina);
		}
		
		txtNalog.addFocusListener(new PrviSlobodanBrojListener(txtNalog, "NAL", "NALOG", 
				new StringBuilder(" where SIFRA=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "").toString(), paramsNal, this.potvrda));		

	}

	protected void myDoubleClick(int selRow, TreePath selPath) {
	}

	protected void mySingleClick(int selRow, TreePath selPath) {
	}

	protected void layoutComponentsEast(Container aContainer) {
	}

	/**
	 * Builds one single-column grid, one row per input, in the same top-to-bottom order that
	 * unosIspravanDo checks.
	 */
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = this.createGridPane(0, 1);
		JPanel row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:",
				100));
		row.add(txtLokacija);
		// The location starts from the configured receive path, so a usb import can run without
		// picking a folder.
		txtLokacija.setText(Opcije.lprijem);
		// The "izbor" name is the value printPressed branches on to open the folder chooser
		// instead of importing.
		row.add(this.createButton(new IconDoAction(this, "", "izbor",
				"osnova/open16.png")));
		content.add(row);

		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta:",
				100));
		row.add(txtVrsta);
		row.add(txtVrstaNatpis);
		content.add(row);

		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Org:",
				100));
		row.add(txtOrg);
		row.add(txtOrgNatpis);
		content.add(row);

		
		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Datum naloga:",
				100));
		row.add(txtDatn);
		content.add(row);

		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:",
				100));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);

		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Nalog:",
				100));
		row.add(txtNalog);
		content.add(row);
		
		aContainer.add(content);

	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = this.createGridPane(1, 2);
		// The third argument of each action is the aReport value printPressed receives and
		// branches on: "usb" reads the typed folder and "ftp" downloads first.
		content.add(this.createButton(new DoAction(this, "Prijem-USB", "usb")));
		content.add(this.createButton(new DoAction(this, "Prijem-INTERNET", "ftp")));
		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	public void saEkrana() {
		// Blank or non-numeric kind and unit codes become 0. Unparseable dates are left to
		// Util.strToDate, and the checks below treat a null date as missing.
		vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(),0);
		org = NumberUtil.strToIntDef(txtOrg.getText().trim(),0);
		datn = Util.strToDate(txtDatn.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		lokacija =  TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	/**
	 * Checks run in screen order and stop with true once they reach aControl, so leaving a field
	 * checks only the fields above it. For example, leaving the unit field checks only the kind
	 * and its caption. When called with a button, every check runs.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		// The kind field itself is not checked on focus loss, so the user can still move through
		// it and fill it later.
		if (aControl == txtVrsta)
			return true;

		if (vrsta == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Vrstu dokumenta.");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}

		if (txtVrstaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu vrstu knjiženja.");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}

		if (aControl == txtOrg)
			return true;

		// The unit is optional: 0 passes, but a non-zero code whose name lookup left the caption
		// empty is rejected.
		if (org != 0 && txtOrgNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru organizacione.");
			SwingUtil.setFocusTo(txtOrg, true);
			return false;
		}
		
		if (aControl == txtDatn)
			return true;

		if (datn == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum naloga!");
			SwingUtil.setFocusTo(txtDatn, true);
			return false;
		}
		
		if (aControl == txtDatumOd)
			return true;

		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo)
			return true;

		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal start and end dates pass; only a start date later than the end date is refused.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}
		
		

	/**
	 * Runs the import for the "usb" and "ftp" actions and opens the folder chooser for "izbor".
	 * Every failure after validation logs USPELO=N and shows a notice. The empty-result check at
	 * the grouping query does this too, but unlike the other failure exits it does not reopen the
	 * dial-up dialog.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		this.server = aReport;
		if (aReport.equalsIgnoreCase("izbor")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), this.lokacija);
			if (ifd.execute()) {
				// Backslashes are turned into forward slashes so the "/Ucitano" paths built later
				// join cleanly.
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
				SwingUtil.setFocusTo(txtVrsta, true);
			}
			return;
		}
		
		// This runs before unosIspravanDo calls saEkrana, so it copies the location from the
		// previous read of the screen.
		if (aReport.equalsIgnoreCase("usb")) {
			putanja = lokacija;
		}
		
		if (!unosIspravanDo(aControl))
			return;
		
		// These locals hold the FTP settings row; they stay empty on the usb path, where dial
		// stays false and the dial-up steps are skipped.
		String server = ""; 
		String username = ""; 
		String password = ""; 
		String lprijem = ""; 
		boolean dial = false;
		
		if (aReport.equalsIgnoreCase("ftp")) {
			
			
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			// Reads the company's row from the ftp table; with no row the method returns without a
			// notice or a log entry.
			CursorTableModel ctm = readTab("ftp");
			boolean result = !ctm.isEmpty();
			if (!result)
				return;
			
			server = result ? ctm.getStringAtCol("SERVER") : ""; 
			username = result ? ctm.getStringAtCol("USERNAME") : ""; 
			password = result ? ctm.getStringAtCol("PASSWORD") : ""; 
			lprijem = result ? ctm.getStringAtCol("LPRIJEM") : ""; 
			dial = result ? ctm.getBoolEunAtCol("DIAL") : false;
			// The download target is the archive folder plus "prenos.zip", so the folder setting
			// must end in a path separator for the file to land inside it.
			lokacija = new StringBuilder(String.valueOf(Opcije.arhiva)).append("prenos").append(".zip").toString();
			
			if (dial) {
				// dial-up connection through the rasphone dialog, waits until it closes
				try {
					Process p = Runtime.getRuntime()
							.exec("rasphone.exe ");
					p.waitFor();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
			
			
			
			SystemOut.println("Done.");
			
			
			// The remote file is always "prenos.zip" in the configured remote folder, for example
			// LPRIJEM "in" gives "in/prenos.zip".
			String filenameFtp = new StringBuilder(String.valueOf(lprijem)).append("/prenos").append(".zip").toString();
			
			
			// The second array is the remote file and the local target, in that order; the error
			// flag and message are read right after the transfer.
			ConnFtp ftp_con = new ConnFtp(new String[] {"-b", server, username, password}, new String[] {filenameFtp, lokacija});
			
			
			if (ftp_con.error) {
				upisKontrola(false);
				SwingUtil.prikaziObavjestenje(this, new StringBuilder("Prijem nije završen! \n")
				.append("Konekcija nije ")
				.append(Nazivi.uspjela(false))
				.append("!")
				.append("\n")
				.append(ftp_con.errorMessage)
				.toString());
				
				if (dial) {
					try {
						Process p = Runtime.getRuntime()
								.exec("rasphone.exe ");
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
			// From here the FTP path continues as if the user had chosen the archive folder, so
			// the files unpacked there are read by the code below.
			lokacija = new File(Opcije.arhiva).getAbsolutePath();
		}
		

		
		// The staging tables are emptied on every run, even when the location then turns out to be
		// null or not a directory, so no rows from earlier runs are carried over.
		DataDoCode.izvrsiKod("delete from prenos.pr_nal_rac");
		DataDoCode.izvrsiKod("delete from prenos.pr_nal_racs");
		
		Vector<String> kolone = new Vector<>();
		kolone.add("RACUN");
		kolone.add("SIFRAK");
		kolone.add("JIB");
		kolone.add("DATD");
		kolone.add("VALUTA");
		CursorTableModel ctm_pr_nal_rac = new CursorTableModel(kolone);

		kolone = new Vector<>();
		kolone.add("RACUN");
		kolone.add("DATD");
		kolone.add("KONTO");
		kolone.add("DUGUJE");
		kolone.add("POTRAZ");
		kolone.add("SIFRAR");
		CursorTableModel ctm_pr_nal_racs = new CursorTableModel(kolone);
		
		
		kolone = new Vector<>();
		kolone.add("RED");
		// Raw lines from FL files; each row holds one text line in its single RED column.
		CursorTableModel ctm_red_nal = new CursorTableModel(kolone);
		
		
		// Raw lines from RF files; this model is built from the same one-column list as the model
		// above.
		CursorTableModel ctm_red_nals = new CursorTableModel(kolone);
		
		
		if (lokacija == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}
		File file = new File(lokacija);
		// If the location is not an existing directory, the parsing block is skipped, the staging
		// tables stay empty, and the grouping query later finds nothing, so the run is logged as
		// failed.
		if (file.exists() && file.isDirectory()) {
			File[] fList = file.listFiles();
			
			SystemOut.println(new StringBuilder("**********fList.length*********").append(fList.length).toString());
			for(int i = 0; i < fList.length; i++) {
				SystemOut.println(new StringBuilder("********** fList[i].getAbsolutePath()*********").append(fList[i].getAbsolutePath()).toString());
				SystemOut.println(new StringBuilder("********** fList[i].getAbsolutePath()*********").append(fList[i].getName()).toString());
				
				 
				// Both tests are case-sensitive, so a file ending in ".txt" or a name starting
				// with "fl" is ignored.
				if (fList[i].getName().startsWith("FL") && fList[i].getAbsolutePath().endsWith(".TXT")) {
					
					FileRead.readFile(ctm_red_nal, fList[i].getAbsolutePath(), "");
					
					File fileUcitano = new File(new StringBuilder(file.getAbsolutePath()).append("/Ucitano").toString());
					if (!fileUcitano.exists()) {
						fileUcitano.mkdir();
					}
					
					// Each read file is copied into the "Ucitano" subfolder and the original is
					// deleted only if the copy succeeded, so a failed copy leaves it to be read
					// again next time.
					if (CopyFile.copyFile(fList[i].getAbsolutePath(), new StringBuilder(fileUcitano.getAbsolutePath())
							.append("/")
							.append(fList[i].getName())
							.toString())) {
						fList[i].delete();
					}
					
				}
				
				
				if (fList[i].getName().startsWith("RF") && fList[i].getAbsolutePath().endsWith(".TXT")) {
					
					FileRead.readFile(ctm_red_nals, fList[i].getAbsolutePath(), "");
					
					File fileUcitano = new File(new StringBuilder(file.getAbsolutePath()).append("/Ucitano").toString());
					if (!fileUcitano.exists()) {
						fileUcitano.mkdir();
					}
					
					if (CopyFile.copyFile(fList[i].getAbsolutePath(), new StringBuilder(fileUcitano.getAbsolutePath())
							.append("/")
							.append(fList[i].getName())
							.toString())) {
						fList[i].delete();
					}
					
				}
				
			}
			
			// fajl je u memoriji
			
			
			for (int i = 0; i < ctm_red_nal.getRowCount(); i++) {
				
				// FL line layout after trimming: invoice at 5–17, partner code at 20–28, tax id at
				// 28–42, document date at 66–74, due date at 74–82. A line shorter than 82
				// characters throws out of substring.
				String redw = ctm_red_nal.getStringAtCol(i, "RED").trim();
				
				Vector<Object> red = new Vector<>();
				red.add(redw.substring(5, 17));
				red.add(redw.substring(20, 28));
				red.add(redw.substring(28, 42));
				red.add(redw.substring(66, 74));
				red.add(redw.substring(74, 82));
				
				ctm_pr_nal_rac.addRow(red);
			}
			
			for (int i = 0; i < ctm_pr_nal_rac.getRowCount(); i++) {
				dodajUpis("RACUN", ctm_pr_nal_rac.getStringAtCol(i, "RACUN"));
				dodajUpis("SIFRAK", ctm_pr_nal_rac.getIntAtCol(i, "SIFRAK"));
				dodajUpis("JIB", ctm_pr_nal_rac.getStringAtCol(i, "JIB"));
				// Eight-digit dates are split as four, two and rest, joined with dashes, so the
				// columns become yyyy-mm-dd text.
				dodajUpis("DATD", new StringBuilder(ctm_pr_nal_rac.getStringAtCol(i, "DATD").substring(0, 4))
						.append("-")
						.append(ctm_pr_nal_rac.getStringAtCol(i, "DATD").substring(4, 6))
						.append("-")
						.append(ctm_pr_nal_rac.getStringAtCol(i, "DATD").substring(6))
						.toString());
				dodajUpis("VALUTA", new StringBuilder(ctm_pr_nal_rac.getStringAtCol(i, "VALUTA").substring(0, 4))
						.append("-")
						.append(ctm_pr_nal_rac.getStringAtCol(i, "VALUTA").substring(4, 6))
						.append("-")
						.append(ctm_pr_nal_rac.getStringAtCol(i, "VALUTA").substring(6))
						.toString());
				insertTab("prenos.pr_nal_rac", false);
			}
			
			for (int i = 0; i < ctm_red_nals.getRowCount(); i++) {
				
				// RF line layout after trimming: unit code at 0–3, invoice at 5–17, date at 17–25,
				// account at 25–31, debit at 35–50, credit from 50 to the end.
				String redw = ctm_red_nals.getStringAtCol(i, "RED").trim();
				
				Vector<Object> red = new Vector<>();
				red.add(redw.substring(5, 17));
				red.add(redw.substring(17, 25));
				red.add(redw.substring(25, 31));
				// Amounts drop their plus sign and use a dot for decimals, so "+1234,50" becomes
				// "1234.50".
				red.add(redw.substring(35, 50).replace("+", "").replace(",","."));
				red.add(redw.substring(50).replace("+", "").replace(",", "."));
				// A unit code of "XXX" is stored as "0".
				red.add(redw.substring(0, 3).equalsIgnoreCase("XXX")? "0" : redw.substring(0, 3));
				
				ctm_pr_nal_racs.addRow(red);
				
				// Row i is the line just added, because the model starts empty and grows one row
				// per loop. For accounts starting with 6 or 4 that carry both sides, the debit is
				// cleared and only the credit is kept.
				if(ctm_pr_nal_racs.getStringAtCol(i, "KONTO").startsWith("6") || ctm_pr_nal_racs.getStringAtCol(i, "KONTO").startsWith("4")) {
					if (ctm_pr_nal_racs.getDoubleAtCol(i, "DUGUJE") != 0 && ctm_pr_nal_racs.getDoubleAtCol(i, "POTRAZ") != 0) {
						ctm_pr_nal_racs.setValueAt("0.00", i, "DUGUJE");
					}
				}
				
				// Accounts starting with "XXX" that carry both sides are given account 6111 and
				// keep only the credit.
				if(ctm_pr_nal_racs.getStringAtCol(i, "KONTO").startsWith("XXX")) {
					if (ctm_pr_nal_racs.getDoubleAtCol(i, "DUGUJE") != 0 && ctm_pr_nal_racs.getDoubleAtCol(i, "POTRAZ") != 0) {
						ctm_pr_nal_racs.setValueAt("6111", i, "KONTO");
						ctm_pr_nal_racs.setValueAt("0.00", i, "DUGUJE");
					}	
				}
				
			}
			
			for (int i = 0; i < ctm_pr_nal_racs.getRowCount(); i++) {
				
				// Lines whose debit and credit are both zero are not staged.
				if(ctm_pr_nal_racs.getDoubleAtCol(i, "DUGUJE") !=0 || ctm_pr_nal_racs.getDoubleAtCol(i, "POTRAZ") !=0 ) {
					dodajUpis("RACUN", ctm_pr_nal_racs.getStringAtCol(i, "RACUN"));
					dodajUpis("DATD", new StringBuilder(ctm_pr_nal_racs.getStringAtCol(i, "DATD").substring(0, 4))
							.append("-")
							.append(ctm_pr_nal_racs.getStringAtCol(i, "DATD").substring(4, 6))
							.append("-")
							.append(ctm_pr_nal_racs.getStringAtCol(i, "DATD").substring(6))
							.toString());
					dodajUpis("KONTO", ctm_pr_nal_racs.getStringAtCol(i, "KONTO"));
					dodajUpis("DUGUJE", ctm_pr_nal_racs.getDoubleAtCol(i, "DUGUJE"));
					dodajUpis("POTRAZ", ctm_pr_nal_racs.getDoubleAtCol(i, "POTRAZ"));
					dodajUpis("SIFRAR", ctm_pr_nal_racs.getStringAtCol(i, "SIFRAR"));
					insertTab("prenos.pr_nal_racs", false);
				}
			}
			
			
			// prvi slobodan broj naloga

			ArrayList<Object> paramsPrvi = new ArrayList<>();
			// Parameters follow the placeholders in order: company, then year when viseGodina is
			// set, then kind when fin_vk is set. This search can add a VRSTA filter that the
			// field's own listener does not use.
			paramsPrvi.add(new Integer(Procedure.sifra_preduzeca));
			if (Opcije.viseGodina) {
				paramsPrvi.add(godina);
			}
			if (Opcije.fin_vk) {
				paramsPrvi.add(vrsta);
			}
			
			PrviSlobodanBrojListener.pronadji(txtNalog, "NAL", "NALOG", new StringBuilder(" where SIFRA=? ")
					.append(Opcije.viseGodina ? " AND GODINA=? " : "")
					.append(Opcije.fin_vk ? " AND VRSTA=?  " : "")
					.toString(), paramsPrvi);
		}
		
		
		
		// A blank or zero posting number becomes 1, so the first posting gets number 1.
		int nalogw = NumberUtil.strToIntDef(txtNalog.getText().trim(),0);
		if (nalogw == 0) {
			nalogw = 1;
		}
		
		
		// komt		
		
		CursorTableModel pr_komt = DataCollector.vratiKursorZa(new StringBuilder("select distinct SIFRAK,JIB from prenos.pr_nal_rac WHERE  SIFRAK<>0 and  SIFRAK NOT IN (SELECT SIFRA FROM komt ")
				.append(Opcije.komtpred ? new StringBuilder(" WHERE SIFRAP=").append(Procedure.sifra_preduzeca).toString() : "")
				.append(")").toString(), null);
		// Partners used in the staged invoices but missing from komt (ignoring code 0) are created
		// with their tax id as IDENTBROJ. The first failed insert aborts the whole import.
		if (!pr_komt.isEmpty()) {
			for (int i = 0; i < pr_komt.getRowCount(); i++) {
				
				if (Opcije.komtpred) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA", pr_komt.getIntAtCol(i, "SIFRAK"));
				
				
				dodajUpis("IDENTBROJ", pr_komt.getStringAtCol(i, "JIB"));
				boolean result = insertNewTab("komt");
				
				
				if (!result) {
					upisKontrola(false);
					SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
					if (dial) {
						try {
							Process p = Runtime.getRuntime()
									.exec("rasphone.exe ");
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
		
		
		// kont
		
		CursorTableModel pr_kont = DataCollector.vratiKursorZa(new StringBuilder("select distinct KONTO from prenos.pr_nal_racs WHERE  KONTO NOT IN (SELECT KONTO FROM kont ")
				.append(Opcije.kontpred ? new StringBuilder(" WHERE SIFRAP=").append(Procedure.sifra_preduzeca).toString() : "")
				.append(")").toString(), null);
		if (!pr_kont.isEmpty()) {
			for (int i = 0; i < pr_kont.getRowCount(); i++) {
				
				if (Opcije.kontpred) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("KONTO", pr_kont.getStringAtCol(i, "KONTO"));
				
				// When accounts are not per company, SIFRAP is written as a plain value rather
				// than used as part of the lookup key.
				if (!Opcije.kontpred) {
					dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
				}
							
				
				boolean result = insertNewTab("kont");
				
				
				if (!result) {
					upisKontrola(false);
					SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
					if (dial) {
						try {
							Process p = Runtime.getRuntime()
									.exec("rasphone.exe ");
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
		
		
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(datumOd);
		params.add(datumDo);
		
		// Staged lines are joined to their invoice by date and number, limited to the entered date
		// range, and summed per date, invoice and account. Groups with both sums zero are dropped.
		// Sorting on 0+RACUN orders invoices numerically, so "9" comes before "10". SIFRAM is the
		// month and UFIF is always "IF".
		CursorTableModel prenos = DataCollector.vratiKursorZa("select N.RACUN,N.SIFRAK,N.JIB,N.DATD,N.VALUTA, MONTH(N.DATD)SIFRAM,NS.SIFRAR,NS.KONTO,SUM(NS.DUGUJE)DUGUJE,SUM(NS.POTRAZ)POTRAZ, ('IF') UFIF   from prenos.pr_nal_racs NS INNER JOIN prenos.pr_nal_rac N ON NS.DATD=N.DATD AND NS.RACUN=N.RACUN "
				+" WHERE N.DATD between ? and ?  GROUP BY N.DATD,0+N.RACUN,N.RACUN,NS.KONTO HAVING (DUGUJE<>0 OR POTRAZ<>0) ORDER BY N.DATD,0+N.RACUN,N.RACUN"
				,params);
		
		
		// An empty result, for example when no file dates fall in the range, counts as a failed
		// import.
		if (prenos.isEmpty()) {
			this.upisKontrola(false);
			SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
			return;
		}
		
		// Each grouped row becomes one line of a single posting; any code that is not found
		// resolves to id 0 instead of stopping the run.
		for (int i = 0; i < prenos.getRowCount(); i++) {

			if (Opcije.kontpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("KONTO", prenos.getStringAtCol(i, "KONTO"));
			CursorTableModel kontrs = readTab("kont");
			int kontid = !kontrs.isEmpty() ? kontrs.getIntAtCol("ID") : 0;
			
			
			// Only accounts whose OZNAKA is "D" get a partner lookup; for all others komtid stays
			// 0.
			boolean ideKomt = !kontrs.isEmpty() ? kontrs.getStringAtCol("OZNAKA").equalsIgnoreCase("D") : false;
			int komtid = 0;
			if (ideKomt) {
				if (Opcije.komtpred) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA",	prenos.getIntAtCol(i, "SIFRAK"));

				CursorTableModel rs = findCol("komt", "ID");
				
				
				komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				

			}	
				
			
			if (Opcije.orgpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			// The unit's id found here then becomes part of the key for the rj lookup, together
			// with the staged SIFRAR code.
			dodajUslov("SIFRA", org);
			CursorTableModel orgrs = findCol("org", "ID");
			
			int orgid = !orgrs.isEmpty() ? orgrs.getIntAtCol("ID") : 0;
			
			dodajUslov("ORGID", orgid);
			dodajUslov("SIFRA", prenos.getIntAtCol(i, "SIFRAR"));
			
			CursorTableModel rjrs = findCol("rj", "ID");
			int rjid = !rjrs.isEmpty() ? rjrs.getIntAtCol("ID") : 0;

			
			if (Opcije.mesecpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			// The month number from the query (1–12) is looked up in mesec to get MESECID.
			dodajUslov("SIFRA", prenos.getIntAtCol(i, "SIFRAM"));

			CursorTableModel mesecrs = findCol("mesec", "ID");
			
			
			int mesecid = !mesecrs.isEmpty() ? mesecrs.getIntAtCol("ID") : 0;
			
			String pomValuta = prenos.getStringAtCol(i, "VALUTA");
			
			String pomDatd = prenos.getStringAtCol(i, "DATD");
					

			// The key of a posting line is company, kind (only when fin_vk is set), posting number
			// and line number. The line number is i + 1, so the lines are numbered from 1 in query
			// order.
			dodajUslov("SIFRA", Procedure.sifra_preduzeca);
			if (Opcije.fin_vk) {
				dodajUslov("VRSTA", vrsta);
			}
			dodajUslov("NALOG", nalogw);
			dodajUslov("RED", (i + 1));
			
			dodajUpis("DATN", datn);
			
			if (!Opcije.fin_vk) {
				dodajUpis("VRSTA", vrsta);
			}
			// Dates already holding a dash are passed through unchanged; any other form is parsed
			// and converted to an SQL date.
			dodajUpis("DATD", pomDatd .contains("-") ? pomDatd : Util.dateToSQLDate(	Util.strToDate(prenos.getStringAtCol(i, "DATD"))));
			
			// The partner id is written only on lines that have a debit amount.
			if (prenos.getDoubleAtCol(i, "DUGUJE") != 0) {
				dodajUpis("KOMTID", komtid);
			}
			
			dodajUpis("OPIS", new StringBuilder("IF-")
			.append(prenos.getStringAtCol(i, "RACUN")).toString());
			dodajUpis("KONTID", kontid);
			dodajUpis("ORGID", orgid);
			dodajUpis("RJID", rjid);
			dodajUpis("DUGUJE", prenos.getDoubleAtCol(i, "DUGUJE"));
			dodajUpis("POTRAZ", prenos.getDoubleAtCol(i, "POTRAZ"));
			// The literal ".  ." is stored as 0001-01-01; other values without a dash are
			// converted, and dashed ones pass through unchanged.
			dodajUpis("VALUTA", pomValuta.equals(".  .") ? "0001-01-01" : !pomValuta.contains("-") ? Util.dateToSQLDate(Util.strToDate(prenos.getStringAtCol(i, "VALUTA"))) : pomValuta );
			dodajUpis("RACUN", prenos.getStringAtCol(i, "RACUN"));
			dodajUpis("UFIF", prenos.getStringAtCol(i, "UFIF"));
			dodajUpis("MESECID", mesecid);
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);


		
		
			boolean result = insertNewTab("nal");
			
			// A failed line stops the loop; lines already inserted into nal are not removed here.
			if (!result) {
				this.upisKontrola(false);
				SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
				
				if (dial) {
					try {
						Process p = Runtime.getRuntime()
								.exec("rasphone.exe ");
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
		
		
		// Success is logged only after every grouped row has been inserted.
		upisKontrola(true);
		SwingUtil.prikaziObavjestenje(this, "Prijem je završen!");
		
		if (dial) {
			try {
				Process p = Runtime.getRuntime()
						.exec("rasphone.exe ");
				p.waitFor();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

	}
	
	/**
	 * Writes one kontrola_prenos row describing this run: user, computer, current time, action
	 * name, location, company and date range. aStatus becomes "D" or "N" in USPELO.
	 */
	private void upisKontrola(boolean aStatus) {
		dodajUpis("OZNAKA", "PRIJEM");
		dodajUpis("APLIKACIJA", "FINANSIJE_R");
		dodajUpis("KORISNIK", Procedure.kor_javna);
		dodajUpis("RACUNAR", Procedure.computername);
		dodajUpis("VREME", new Date());
		dodajUpis("SERVER", server);
		dodajUpis("LOKACIJA", putanja);
		dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
		dodajUpis("DATUMOD", datumOd);
		dodajUpis("DATUMDO", datumDo);
		dodajUpis("USPELO", aStatus ? "D" : "N");
		insertTab("kontrola_prenos", false);
	}
	
	
}
