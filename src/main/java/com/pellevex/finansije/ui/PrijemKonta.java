/*
 * Imports an account list and related coded entries from a zip archive, which comes either from a
 * location entered on the form or from a file fetched over FTP. printPressed handles every button.
 * For an FTP receive it reads the company's connection row, optionally opens a dial-up dialog and
 * downloads the archive into Opcije.arhiva. It then unzips the archive, reloads two staging tables
 * from the CSV files and copies their rows into the kont and aop tables row by row. Each finished
 * or failed run is logged through upisKontrola.
 */
package com.pellevex.finansije.ui;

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
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrijemKonta extends IzvjestajFrame {
    private static final long serialVersionUID = 6247611319750472914L;
    // komponente forme
    private JTextField txtLokacija;
    // varijable sa forme
    private String lokacija = "";
    /**
     * Set from aReport in printPressed, so it holds the button's action name ("usb" or "ftp"), and
     * upisKontrola stores that in the SERVER column of the log row.
     */
    private String server = "";
    /**
     * Path written to the log's LOKACIJA column: the entered location for a USB receive, or the
     * remote file path for an FTP receive.
     */
    private String putanja = "";

    public PrijemKonta(Application aApp) {
        super(aApp);
        setTitle("Prijem konta");
        pack();
        SwingUtil.setFocusTo(txtLokacija, true);
    }

    protected void initComponents() {
        txtLokacija = SwingUtil.createSelectAllTextField(235, true);
        txtLokacija.setDocument(new StringDocument(100));
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsNorth(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Lokacija:", 100));
        row.add(txtLokacija);
        // The field is prefilled with Opcije.lprijem whenever this panel is laid out.
        txtLokacija.setText(Opcije.lprijem);
		// The action name "izbor" sends this button to the file-chooser branch of printPressed.
		row.add(createButton(new IconDoAction(this, "", "izbor","osnova/open16.png")));
        content.add(row);
        aContainer.add(content);
    }

    protected void layoutComponentsSouth(Container aContainer) {
        JPanel content = createGridPane(1, 2);
        // The names "usb" and "ftp" reach printPressed as aReport and select the receive mode.
        content.add(createButton(new DoAction(this, "Prijem-USB", "usb")));
        content.add(createButton(new DoAction(this, "Prijem-INTERNET", "ftp")));
        aContainer.add(content);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }
	
	public void saEkrana() {
		// A blank or all-space entry becomes null after trimming, and the null check before
		// unzipping rejects that.
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

    /**
     * Never rejects input; it only refreshes lokacija from the form before a receive starts.
     */
    public boolean unosIspravanDo(Component aControl) {
		saEkrana();
        return true;
    }

    public void printPressed(Component aControl, String aName, String aReport) {
        server = aReport;

        // The chooser opens at the last value read into lokacija, and returns before any
        // validation. Backslashes become slashes, so "C:\arh\a.zip" is shown as "C:/arh/a.zip".
        if (aReport.equalsIgnoreCase("izbor")){
            IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "zip");
            if (ifd.execute()){
                txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
            }
            return;
        }
        if (aReport.equalsIgnoreCase("usb")) putanja = lokacija;

        if (!unosIspravanDo(aControl)) {
            return;
        }
        
        // These locals hold the FTP connection settings; because the local server hides the field,
        // the field keeps the action name for the log.
        String server  = "";
		String username = "";
		String password ="";
		String  lprijem = "";
		boolean dial = false;

        if (aReport.equalsIgnoreCase("ftp")) {
            // Reads the "ftp" row for the current company. If there is none, the method returns
            // without any message or log row.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            CursorTableModel ctm = readTab("ftp") ;
            boolean result = !ctm.isEmpty();
            if (!result) return;
            server  = result ? ctm.getStringAtCol("SERVER") : "";
            username = result ? ctm.getStringAtCol("USERNAME") : "";
            password = result ? ctm.getStringAtCol("PASSWORD") : "";
            lprijem = result ? ctm.getStringAtCol("LPRIJEM") : "";
            dial = result ? ctm.getBoolEunAtCol("DIAL") : false;

            // The download target replaces the entered location, e.g. arhiva "C:/arh/" and company
            // 7 give "C:/arh/prenos_konta_7.zip".
            lokacija = Opcije.arhiva + "prenos_konta_" + Procedure.sifra_preduzeca + ".zip";
			// dial-up veza preko rasphone
			if (dial) {
				String wcmd = "rasphone.exe ";
				try {
					// Launches rasphone and blocks until it exits; launch or wait errors are only
					// printed, and the receive continues.
					Process p = Runtime.getRuntime().exec(wcmd);
					p.waitFor();
				}
				catch(IOException e) {
					e.printStackTrace();
				}
				catch(InterruptedException e) {
					e.printStackTrace();
				}
			}
            SystemOut.println("Done.");
            // Remote path built from the LPRIJEM column, e.g. "in" and company 7 give
            // "in/prenos_konta_7.zip".
            String filenameFtp = lprijem + "/" +"prenos_konta_" + Procedure.sifra_preduzeca + ".zip";
            putanja = filenameFtp;
            // ConnFtp gets the server and credentials plus the remote and local file names. Its
            // error flag is read straight after construction.
            ConnFtp ftp_con = new ConnFtp( new String[]{"-b", server,  username, password},
                                           new String[]{filenameFtp, lokacija});
            if (ftp_con.error){
                // A failed connection is logged with USPELO "N" before the message is shown.
                upisKontrola(false);
                SwingUtil.prikaziObavjestenje(this, "Prijem nije završen! " +
                                              "\nKonekcija nije " + Nazivi.uspjela(false) + "!"+
                                              "\n" +  ftp_con.errorMessage);
				// After a dial-up has been started, rasphone is opened again on this and every
				// later exit path.
				if (dial) {
					String wcmd = "rasphone.exe ";
					try {
						Process p = Runtime.getRuntime().exec(wcmd);
						p.waitFor();
					}
					catch(IOException e) {
						e.printStackTrace();
					}
					catch(InterruptedException e) {
						e.printStackTrace();
					}
				}
                return;
            }

        }
        // Only a USB receive can reach this with null, since the FTP branch always sets lokacija.
        if (lokacija == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
            SwingUtil.setFocusTo(txtLokacija, true);
            return;
        }
        String filename = new File(lokacija).getAbsolutePath();
        SystemOut.println("-------filename------------" + filename);
        String opcArhiva = Opcije.arhiva;
        // Extracts into the archive directory; the loads below read pr_kont_reg.csv and pr_aop.csv
        // from there, so Opcije.arhiva must end with a path separator.
        UnZipDirectory1.unzipDir(filename, opcArhiva);
		
		// Clears the staging tables first, so rows from an earlier receive are not imported again.
		DataDoCode.izvrsiKod("delete from prenos.pr_kont_reg");
		DataDoCode.izvrsiKod("delete from prenos.pr_aop");
		// MySQL bulk load of a comma-separated file whose fields are quoted with double quotes and
		// whose lines end with newline.
		DataDoCode.izvrsiKod("LOAD DATA LOCAL INFILE '" + opcArhiva + "pr_kont_reg.csv' INTO TABLE prenos.pr_kont_reg " +
                                          "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" + 
                                          " LINES TERMINATED BY '\\n'");
		DataDoCode.izvrsiKod("LOAD DATA LOCAL INFILE '" + opcArhiva + "pr_aop.csv' INTO TABLE prenos.pr_aop " +
                                          "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" + 
                                          " LINES TERMINATED BY '\\n'");
        CursorTableModel pr_kont_reg = DataCollector.vratiKursorZa("select * from prenos.pr_kont_reg", null);
        if (!pr_kont_reg.isEmpty()){
            SystemOut.println("pr_kont_reg---" + pr_kont_reg.getRowCount());
            // Conditions and values are added fresh for each row before insertTab. SIFRAP becomes
            // part of the key only when Opcije.kontpred is set, and ENTITET is written only for
            // verzija "B".
            for(int i = 0;i <pr_kont_reg.getRowCount(); i++){
                if (Opcije.kontpred) {
                    dodajUslov("SIFRAP", pr_kont_reg.getIntAtCol(i,"SIFRAP"));
                }
                dodajUslov("KONTO", pr_kont_reg.getStringAtCol(i,"KONTO"));
                dodajUpis("NAZ", pr_kont_reg.getStringAtCol(i,"NAZ"));
                dodajUpis("OZNAKA", pr_kont_reg.getStringAtCol(i,"OZNAKA"));
                dodajUpis("BROJKUF", pr_kont_reg.getIntAtCol(i,"BROJKUF"));
                dodajUpis("KUFKIF", pr_kont_reg.getStringAtCol(i,"KUFKIF"));
                dodajUpis("AOP", pr_kont_reg.getIntAtCol(i,"AOP"));
                dodajUpis("ISPRAVKA", pr_kont_reg.getStringAtCol(i,"ISPRAVKA"));
                if (Opcije.verzija.equalsIgnoreCase("B")) {
                    dodajUpis("ENTITET", pr_kont_reg.getStringAtCol(i,"ENTITET"));
                }
                // The first failed insert ends the receive with a failure log; rows inserted
                // before it are left in place.
                boolean result = insertTab("kont");
                if (!result) {
                    upisKontrola(false);
                    SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
					if (dial) {
						String wcmd = "rasphone.exe ";
						try {
							Process p = Runtime.getRuntime().exec(wcmd);
							p.waitFor();
						}
						catch(IOException e) {
							e.printStackTrace();
						}
						catch(InterruptedException e) {
							e.printStackTrace();
						}
					}
                    return;
                }
            }
        }
        CursorTableModel pr_aop = DataCollector.vratiKursorZa("select * from prenos.pr_aop", null);
        if (!pr_aop.isEmpty()) {
            SystemOut.println("pr_aop---" + pr_aop.getRowCount());
            // The same per-row pattern fills aop, keyed by SIFRA.
            for (int i = 0; i< pr_aop.getRowCount(); i++){
                dodajUslov("SIFRA", pr_aop.getIntAtCol(i,"SIFRA"));
                dodajUpis("NAZIV", pr_aop.getStringAtCol(i,"NAZIV"));
                boolean result = insertTab("aop");
                if (!result) {
                    upisKontrola(false);
                    SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
					if (dial) {
						String wcmd = "rasphone.exe ";
						try {
							Process p = Runtime.getRuntime().exec(wcmd);
							p.waitFor();
						}
						catch(IOException e) {
							e.printStackTrace();
						}
						catch(InterruptedException e) {
							e.printStackTrace();
						}
					}
                    return;
                }
            }
        }
        // Reached only when every staged row was inserted, or when both staging tables were empty.
        upisKontrola(true);
        SwingUtil.prikaziObavjestenje(this, "Prijem je završen!");
		if (dial) {
			String wcmd = "rasphone.exe ";
			try {
				Process p = Runtime.getRuntime().exec(wcmd);
				p.waitFor();
			}
			catch(IOException e) {
				e.printStackTrace();
			}
			catch(InterruptedException e) {
				e.printStackTrace();
			}
		}
    }
    /**
     * Writes one row to kontrola_prenos from the current user, computer, company, server field and
     * putanja. DATUMOD and DATUMDO both get the current time, and USPELO is "D" or "N".
     */
    private void upisKontrola (boolean aStatus){
        dodajUpis("OZNAKA", "PRIJEM");
        dodajUpis("APLIKACIJA", "KONTO");
        dodajUpis("KORISNIK", Procedure.kor_javna);
        dodajUpis("RACUNAR", Procedure.computername);
        dodajUpis("VREME", new Date());
        dodajUpis("SERVER",server);
        dodajUpis("LOKACIJA", putanja);
        dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
        dodajUpis("DATUMOD", new java.util.Date());
        dodajUpis("DATUMDO", new java.util.Date());
        dodajUpis("USPELO", aStatus ? "D" : "N");
        insertTab("kontrola_prenos", false);
        
    }

}
