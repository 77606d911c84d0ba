/*
 * Exports one warehouse's price list as a '#'-separated UTF-8 text file, either written straight
 * into a chosen folder ("usb") or zipped and uploaded by FTP ("ftp"). printPressed reads the
 * screen through saEkrana, resolves the typed warehouse code to its ID in the "skla" table, and
 * then calls podaciZaSkladiste. That method runs the price-list query, writes the file and sets
 * the zapisano flag, which printPressed checks right after the call. unosIspravanDo validates the
 * warehouse code against an option value. The fields lokacija, sifras, sklaid and zapisano are
 * mutable state shared by these methods, so each method's result depends on what the previous call
 * left in them.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Opcija;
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
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrenosCenovnik extends IzvjestajFrame {

	private static final long serialVersionUID = 1L;
	
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtLokacija;
	
	public PrenosCenovnik(Application aApp) {
		super(aApp);

		setTitle("Prenos podataka");
		pack();
	}
	
	/**
	 * sifras is the typed warehouse code, 0 when the field is blank or not numeric; sklaid is that
	 * warehouse's ID from the skla table, 0 when no row matches.
	 */
	private int sifras = 0;
	private int sklaid = 0;
	private String lokacija = "";
	private String lokacijaZaKreiranjeTxt = ""; // za transfer, za export
	private String lokacijaZaKopiranjeTxt = ""; // direktorijum iz kojeg se txt fajlovi pakuju za transfer
	/**
	 * Reset to false at the start of every podaciZaSkladiste call and set true only after the
	 * whole file was closed without a writer error.
	 */
	private boolean zapisano = false;
	
	@Override
	protected void initComponents() {
		
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));
		
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(320);
		
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] {"NAZIV" }, new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca},application, "registar.skla"));

	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		// ne koristi se
	}
	
	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 100));
		row.add(txtLokacija);
		txtLokacija.setText("C:/PRENOS/");
		// The "izbor" action opens a folder picker in printPressed instead of running a transfer.
		row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 150));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {

		JPanel content = createGridPane(0, 1);
	
		content.add(createButton(new DoAction(this, "Prenos-USB", "usb")));
		content.add(createButton(new DoAction(this, "Prenos-INTERNET", "ftp")));
		
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// ne koristi se
	}
	
	@Override
	public void saEkrana() {
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
	}
	
	public void printPressed(Component aControl, String aName, String aReport) {

		// Inputs are re-read on every press because the fields may have changed since the last
		// validation.
		saEkrana();

		// skladiste
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		// A code with no matching row for this company, e.g. 999, leaves sklaid at 0, so the USB
		// branch skips the export and reports failure.
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		
		// After a folder is chosen, backslashes become '/' and a trailing '/' is added, so
		// "C:\PRENOS" becomes "C:/PRENOS/", the same form as the default that later concatenations
		// expect.
		if (aReport.equalsIgnoreCase("izbor")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, true);
			if (ifd.execute()) {
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/") + "/");
				SwingUtil.setFocusTo(txtSifras, true);
			}
			return;

		} else {
			
			String server = "";
			String username = "";
			String password = "";

			if (aReport.equalsIgnoreCase("ftp")) {
				
				// podaciZaSkladiste overwrites lokacija with this path, but when it writes a file
				// its saEkrana call resets lokacija to the field text, and the ZIP and TXT paths
				// below are built from that.
				podaciZaSkladiste(sklaid, "prenos", lokacija + "/TXT/"); // za ftp data direktorijum se nalazi ovde
				if (!zapisano) {
					SwingUtil.prikaziObavjestenje(this, "Prenos nije završen!");
					SwingUtil.setFocusTo(txtSifras, true);
					return;
				}
				
				// For a field value of "D:/X", the zip folder is "D:/X/ZIP/" and the text folder
				// "D:/X/TXT/".
				lokacijaZaKreiranjeTxt = lokacija + "/ZIP/";
				lokacijaZaKopiranjeTxt = lokacija + "/TXT/";
				
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				CursorTableModel ctm = readTab("ftp");
				result = !ctm.isEmpty();

				server   = result ? ctm.getStringAtCol("SERVER"  ) : "";
				username = result ? ctm.getStringAtCol("USERNAME") : "";
				password = result ? ctm.getStringAtCol("PASSWORD") : "";
				
				CopyFile.copyDirFilesExt(lokacijaZaKreiranjeTxt, lokacijaZaKopiranjeTxt, "txt"); // kopira txt fajlove u direktorijum za transfer
				
				// Any older PrInfo.zip is removed first, so the existence check after zipping
				// reflects only this run.
				File zipFile = new File(lokacijaZaKreiranjeTxt + "/PrInfo" + ".zip");
				if (zipFile.exists()) {
					zipFile.delete();
				}

				String filenameZip = zipFile.getAbsolutePath();
				// Only .txt files are packed, and the upload needs both a true return value and an
				// existing archive.
				boolean zipovano = ZipDirectory.zipDir(lokacijaZaKopiranjeTxt, filenameZip, "txt");	
				
				if (zipFile.exists() && zipovano){
					
					// Credentials come from the company's "ftp" row and are empty strings when no
					// row exists; the remote target is "/PrInfo.zip" and the local source is the
					// zip just built, and success is read from the error field after construction.
					ConnFtp ftp_con = new ConnFtp( new String[] {"-s", server, username, password}, new String[] {"/PrInfo" + ".zip", filenameZip});

					if (ftp_con.error){
						SwingUtil.prikaziObavjestenje(this, "Prenos nije završen!");
						SwingUtil.setFocusTo(txtSifras, true);
						return;
					}
					
					SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
					SwingUtil.setFocusTo(txtSifras, true);
				}else {
					SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
					SwingUtil.setFocusTo(txtSifras, true);
				}
				
			}
						
			// This branch is chosen by the action name rather than aReport; a successful FTP run
			// also reaches this test, but its name "Prenos-INTERNET" does not match.
			if (aName.contains("Prenos-USB"))	{
				if (lokacija == null) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
					SwingUtil.setFocusTo(txtLokacija, true);
					return;
				}
				// With sklaid 0 nothing is written and the not-finished message is shown.
				if(sklaid != 0) {
					podaciZaSkladiste(sklaid, "prenos", lokacija);
					if (zapisano) {
						SwingUtil.prikaziInformaciju(this, "Prenos podataka je završen!");
						return;
					}
				}
				
				SwingUtil.prikaziInformaciju(this, "Prenos podataka nije završen!");
				return;
			}	
		}
	}
		
	/**
	 * Writes one line per article that has a non-zero sale price in the warehouse's price list,
	 * ordered by code, as UTF-8 to aLokacija + name + ".txt". No rows means no file and a message.
	 * zapisano tells the caller whether the whole file was written; write errors are logged.
	 */
	public  void podaciZaSkladiste(Integer sklaid, String nazivFajlaZaPrenos, String aLokacija) {
		
		lokacija = aLokacija;
		zapisano = false;
		
		// The single parameter binds the one '?' placeholder, C.SKLAID.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid); // postavljam id skladišta
		
		// Because the WHERE clause filters on C columns, articles without a price row for this
		// warehouse drop out; "order by 1" sorts by N.SIFRA.
		String SQL_LIST = "select  N.SIFRA, N.NAZIV, N.JM, P.SIFRA AS POREZ,  C.NABCENA, C.PRODCENA from nomen as N " +
				" LEFT OUTER JOIN porez AS P ON " +
				" N.POREZID=P.ID " +
				" LEFT OUTER JOIN grupa AS G ON " +
				" N.GRUPAID=G.ID " +
				" LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID WHERE C.SKLAID=? AND C.PRODCENA <>0 order by 1";
		
		CursorTableModel data = DataCollector.vratiKursorZa(SQL_LIST, params);
		
		// An empty result creates no file and leaves zapisano false.
		if(data.getRowCount()>0) {
			try {
				String naziv_fajla = nazivFajlaZaPrenos + ".txt";
				// The folder and the name are joined directly, so aLokacija needs a trailing
				// separator, e.g. "C:/PRENOS/" + "prenos.txt".
				String filename = new File(lokacija + naziv_fajla).getAbsolutePath();

				PrintWriter out = 
						new PrintWriter(
								new OutputStreamWriter(
								new FileOutputStream(filename), "UTF-8")
								);
				// This runs after filename is built, so the file still goes to aLokacija, while
				// lokacija is restored from the text field for the caller.
				saEkrana();
						
				for (int i=0; i<data.getRowCount(); i++) {
				
					// Each line has six fields: code#name#unit#tax code#purchase price#sale price,
					// e.g. "101#Milk_1l#kom#2#0.85#1.2"; any '#' in a name becomes '_' so the
					// field count stays six.
					out.print(data.getIntAtCol(i, "SIFRA"));
					out.print('#');
					out.print(data.getStringAtCol(i, "NAZIV").replaceAll("#", "_"));
					out.print('#');
					out.print(data.getStringAtCol(i, "JM"));
					out.print('#');
					out.print(data.getIntAtCol(i, "POREZ"));
					out.print('#');
					out.print(data.getDoubleAtCol(i, "NABCENA"));
					out.print('#');
					out.print(data.getDoubleAtCol(i, "PRODCENA"));
					out.println();
				}
				out.flush();
				out.close();
				// PrintWriter does not throw on write failures, so checkError is what decides
				// whether zapisano becomes true.
				zapisano = !out.checkError();
			} catch (Exception x) {
				// Failures such as an unopenable path are only logged, and zapisano stays false.
				SystemOut.println(x);
			}
		}else {
			SwingUtil.prikaziObavjestenje(this, "Prenos nije završen!");
		}
	}

		/**
		 * Deletes each entry listed in srDir and logs its path; nothing happens when srDir is not
		 * a directory.
		 */
		public static void deleteFiles(String srDir, String fileExt) {
	 		
	 		File f1 = new File(srDir);
			if (f1.isDirectory()) {

			    File[] files = f1.listFiles();
			    for (int i=0; i<files.length; i++) {
			        SystemOut.println("--files--" + files[i].getAbsolutePath());
			        String file = files[i].getAbsolutePath();
			        File zipFile = new File(file);
					if (zipFile.exists()) {
						zipFile.delete();
					}
			    }
			}
		}
	 	
	@Override
	public boolean unosIspravanDo(Component aControl) {
		
		// Returns true at once for the warehouse field itself, so the checks below run when
		// another control is validated.
		if (aControl == txtSifras) return true;

		saEkrana();
		
		// The warehouse checks apply only when this option's description is blank or "2";
		// otherwise any input passes.
		String skladistaZaPrenos = Opcija.opis(Opcija.SLIKE_U_NOMENKLATURI);
		if(skladistaZaPrenos.trim().length() == 0 || skladistaZaPrenos.equalsIgnoreCase("2")) {
			
			if (sifras == 0){
				SwingUtil.prikaziNeispravanUnos(this, "Unesite maloprodajnu šifru skladišta!");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			 			
			if (sifras != 0) {
				
				// skladiste
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifras);
				CursorTableModel rs = readTab("skla");
				sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				
				if (sklaid == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
					SwingUtil.setFocusTo(txtSifras, true);
					return false;
				}else if (!rs.getStringAtCol("VRSTA_SKLADISTA").equalsIgnoreCase("M")) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru MALOPRODAJNOG skladišta.");
					SwingUtil.setFocusTo(txtSifras, true);
					return false;
				}
			}	
		}
		return true;
	}

}
