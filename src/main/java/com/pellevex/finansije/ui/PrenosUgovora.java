/*
 * Exports the rows of ugovori_po_preduzecima into a CSV file, optionally limited to a range of
 * company codes. The file is zipped and sent either to a folder the user picks or to an FTP
 * server. The folder icon and the two transfer buttons all call printPressed with the names
 * "izbor", "usb" or "ftp". saEkrana copies the input fields into instance state, which
 * unosIspravanDo and printPressed then read. Most finished or failed transfers are recorded in
 * kontrola_prenos through upisKontrola.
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
import com.pellevex.basetools.ui.ZipDirectory;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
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

public class PrenosUgovora extends IzvjestajFrame {
	
	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtLokacija;
	private JTextField txtSifraPredOd;
	private JTextField txtSifraPredDo;
	
	/**
	 * Location from the text field, or null when blank. An FTP transfer overwrites it with the
	 * local zip path, without the extension.
	 */
	private String lokacija = "";
    /**
     * Holds the action name of the last printPressed call ("usb", "ftp" or "izbor"), and
     * upisKontrola writes it to the SERVER column.
     */
    private String server = "";
    /**
     * Assigned only on USB transfers, and logged as LOKACIJA by upisKontrola.
     */
    private String putanja = "";
    
    /**
     * Company code range; a lower bound of 0 means no range filter is applied to the export.
     */
    private int sifraPredOd;
    private int sifraPredDo;
	
	public PrenosUgovora(Application aApp) {
		super(aApp);
		setTitle("Prenos ugovora");
		pack();
		SwingUtil.setFocusTo(txtSifraPredOd, true);
	}
	
	protected void initComponents() {
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));
		txtSifraPredOd = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtSifraPredOd.setDocument(new NumberDocument(3));
		txtSifraPredDo = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtSifraPredDo.setDocument(new NumberDocument(3));
	}
	
	protected void layoutComponentsEast(Container aContainer) {
		
	}
	
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Preduzeće od:", 100));
		row.add(txtSifraPredOd);
		row.add(SwingUtil.createJLabel("do:", 20));
		row.add(txtSifraPredDo);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 100));
		row.add(txtLokacija);
		// Prefills the location with the stored transfer option before the user edits it.
		txtLokacija.setText(Opcije.lprenos);
		row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		content.add(row);
		
		aContainer.add(content);
	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 2);
		
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prenos-USB", "usb")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prenos-INTERNET", "ftp")));
		
		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {

	}
	
	@Override
	public void saEkrana() {
		// A blank location becomes null, which the USB branch of printPressed rejects.
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
		sifraPredOd = NumberUtil.strToIntDef(txtSifraPredOd.getText(), 0);
		sifraPredDo = NumberUtil.strToIntDef(txtSifraPredDo.getText(), 0);
	}
	
	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		// Returning true for either code field lets the user leave it freely. The range check runs
		// only for other controls, such as a transfer button. Example: Od 12 and Do 5 shows an
		// error and moves focus to Do. Od 5 with Do reading as 0 is rejected the same way.
		if (aControl == txtSifraPredOd) return true;
		if (aControl == txtSifraPredDo) return true;
		
		if (sifraPredOd > sifraPredDo) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifra preduzeća OD ne može biti veći od šifre preduzeća DO!");
			SwingUtil.setFocusTo(txtSifraPredDo, true);
			return false;
		}
		
		return true;
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		server = aReport;
		
		if(aReport.equalsIgnoreCase("izbor")) {
            // The chooser starts at the last stored location. The chosen folder gets forward
            // slashes and a company-specific base name. For example, a folder D:\x becomes
            // D:/x/PR_UGOVORA_PO_PREDUZECIMA_ followed by the company code; ".zip" is added later.
            IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), this.lokacija,true);
            if(ifd.execute()) {
                txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/") + "/PR_UGOVORA_PO_PREDUZECIMA_" + Procedure.sifra_preduzeca);
            }	
		} else {
		
			// putanja is taken before unosIspravanDo calls saEkrana, so it holds lokacija as read
			// by the previous saEkrana call.
			if(aReport.equalsIgnoreCase("usb"))
				putanja = lokacija;

			if (!unosIspravanDo(aControl)) return;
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

			// staragod plus "prenos/" is where MySQL writes the CSV. Without the trailing slash,
			// it is also the copy source. arhiva is the folder the zip is built from.
			String opcPutanjaCsv = Opcije.staragod + "prenos/";
			String opcPutanjaCsvPrenos = Opcije.arhiva;
			
			if (aReport.equalsIgnoreCase("ftp")) {
				// FTP settings come from the "ftp" row of the current company. With no row, the
				// method returns without a message or a log entry.
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				CursorTableModel ctm = readTab("ftp");
				boolean result = !ctm.isEmpty();
				if (!result) return;
				server = result ? ctm.getStringAtCol("SERVER") : "";
				username = result ? ctm.getStringAtCol("USERNAME") : "";
				password = result ? ctm.getStringAtCol("PASSWORD") : "";
				lprenos = result ? ctm.getStringAtCol("LPRENOS") : "";
				dial = result ? ctm.getBoolEunAtCol("DIAL") : false;
				lokacija = opcPutanjaCsv + "prenos_ugovora_" + Procedure.sifra_preduzeca;
			}
			
            // The staging table is emptied and the old CSV deleted first, because MySQL's SELECT
            // INTO OUTFILE refuses to overwrite an existing file.
            DataDoCode.izvrsiKod("delete from prenos.pr_ugovora_po_preduzecima");

            File file = new File(opcPutanjaCsv + "/pr_ugovora_po_preduzecima.csv");
            if (file.exists()) file.delete();
			
            ArrayList<Object> params = new ArrayList<Object>();
            // The two parameters fill the BETWEEN placeholders only when a lower bound is given.
            // For example, 5 and 12 export companies 5 through 12. A lower bound of 0 exports all
            // rows, whatever the upper bound.
            if (sifraPredOd != 0) {
            	params.add(sifraPredOd);
            	params.add(sifraPredDo);
            }
            
            String sql = "SELECT PREDUZECE, KOMITENTID, DATUMOD, DATUMDO, IZNOS, RBR FROM ugovori_po_preduzecima " +
            		(sifraPredOd != 0 ? " WHERE PREDUZECE BETWEEN ? AND ? " : "") + 
            		" ORDER BY PREDUZECE";
            DataDoCode.izvrsiKod("INSERT INTO prenos.pr_ugovora_po_preduzecima " + sql, params);

			SwingUtil.setFocusTo(txtLokacija, true);

			boolean result = DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv +
                    "pr_ugovora_po_preduzecima.csv'" +
					" FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" +
                    " LINES TERMINATED BY '\\n'" +
                    " FROM prenos.pr_ugovora_po_preduzecima ");
			
			// A failed export stops the transfer with a message but writes no log row.
			if (!result) {
				SwingUtil.prikaziObavjestenje(this, "Desila se greška prilikom prenos!");
                return;
            }
			
            opcPutanjaCsv = Opcije.staragod + "prenos";

            // Only the CSV is copied into arhiva. ZipDirectory then packs it from there into
            // lokacija plus ".zip", after any older zip of that name is deleted.
            CopyFile.copyDirFiles(opcPutanjaCsv, opcPutanjaCsvPrenos, new String[]{"pr_ugovora_po_preduzecima.csv"});
            
            file = new File(lokacija + ".zip");
            if (file.exists()) file.delete();
            String filename = file.getAbsolutePath();
            boolean zipovano = ZipDirectory.zipDirFiles(opcPutanjaCsvPrenos, filename, new String[]{"pr_ugovora_po_preduzecima.csv"});
       
            // If the zip is missing or zipping reports failure, the transfer is logged as failed
            // and reported as having no data.
            if (file.exists() && zipovano) {
            	if (aReport.equalsIgnoreCase("ftp")) {
            		// With DIAL set, rasphone.exe is started before the upload, again after a
            		// failed upload and again after a success. waitFor blocks this method each
            		// time until that program exits.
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
					
            		
					// Uploads the local zip to lprenos/prenos_ugovora_<company code>.zip. The
					// error flag and errorMessage are read right after construction.
					ConnFtp ftp_con = new ConnFtp(new String[]{"-s", server, username, password}, new String[]{lprenos + "/" + "prenos_ugovora_" + Procedure.sifra_preduzeca + ".zip", filename});
					if(ftp_con.error) {
						//upis u kontrolu prenosa
						upisKontrola(false);
					
						SwingUtil.prikaziObavjestenje(this, "Prenos nije završen \n" + "Konekcija nije " + Nazivi.uspjela(false) + "!" + "\n" + ftp_con.errorMessage);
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
						SwingUtil.setFocusTo(txtLokacija, true);
						return;
					}
				} 

				//upis u kontrolu prenosa
                upisKontrola(true);
				
                // Reached after a successful upload, or directly after zipping for USB. The
                // success row is logged before the message is shown.
                SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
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
                SwingUtil.setFocusTo(txtLokacija, true);
                
			} else {
				
				upisKontrola(false);
				SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
				SwingUtil.setFocusTo(txtLokacija, true);
			}
		}
	}
	
	/**
	 * Writes one kontrola_prenos row with the fixed tags PRENOS and KONTO, the user and computer,
	 * and the current time as VREME, DATUMOD and DATUMDO. It also stores the action name as
	 * SERVER, putanja as LOKACIJA, and D or N for the outcome.
	 */
	private void upisKontrola(boolean aStatus) {
		dodajUpis("OZNAKA", "PRENOS");		
		dodajUpis("APLIKACIJA", "KONTO");
		dodajUpis("KORISNIK", Procedure.kor_javna);		
		dodajUpis("RACUNAR", Procedure.computername);	
		dodajUpis("VREME", new Date());
		dodajUpis("SERVER", server);
		dodajUpis("LOKACIJA", putanja);
		dodajUpis("SIFRAP", Procedure.sifra_preduzeca);	
		dodajUpis("DATUMOD", new Date());
		dodajUpis("DATUMDO", new Date());
		dodajUpis("USPELO", (aStatus ? "D" : "N"));
		insertTab("kontrola_prenos", false);
	}
}
