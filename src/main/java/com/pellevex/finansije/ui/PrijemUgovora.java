/*
 * Receives transferred contract rows for a range of companies, either from a zip at a location the
 * user picks ("usb") or by downloading one over FTP ("ftp"). Both paths end in the same import.
 * The zip is unpacked into Opcije.arhiva, its CSV is bulk-loaded into the staging table
 * prenos.pr_ugovora_po_preduzecima, and each staged row in the chosen company range is inserted
 * into ugovori_po_preduzecima. printPressed drives the whole flow and reads the form through
 * unosIspravanDo/saEkrana. upisKontrola logs FTP failures and every completed import to
 * kontrola_prenos, using the server and putanja fields that printPressed set earlier.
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
import com.pellevex.basetools.ui.UnZipDirectory1;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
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
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrijemUgovora extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtLokacija;
	private JTextField txtSifraPredOd;
	private JTextField txtSifraPredDo;

	//polja
	private String lokacija = "";
	/**
	 * Holds the action name given to printPressed ("usb", "ftp" or "izbor"), not the FTP host, and
	 * upisKontrola writes it to the SERVER column.
	 */
	private String server = "";
	/**
	 * Source path written to the log: the chosen location for "usb", or the remote file path for
	 * "ftp".
	 */
	private String putanja = "";
	/**
	 * Both range bounds are 0 when their field is empty or unparsable, because strToIntDef falls
	 * back to 0.
	 */
	private int sifraPredOd;
	private int sifraPredDo;


	public PrijemUgovora(Application aApp) {
		super(aApp);

		setTitle("Prijem ugovora");
		pack();
		SwingUtil.setFocusTo(txtSifraPredOd, true);
	}

	@Override
	protected void initComponents() {

		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));

		txtSifraPredOd = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifraPredOd.setDocument(new NumberDocument(3));

		txtSifraPredDo = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifraPredDo.setDocument(new NumberDocument(3));

	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {

	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {

		JPanel content = createGridPane(2, 1);
		JPanel row = createFlowPane();

		// crta 1
		row.add(SwingUtil.createJLabel("Preduzeće od:", 100));
		row.add(txtSifraPredOd);
		row.add(SwingUtil.createJLabel("do:", 20));
		row.add(txtSifraPredDo);
		content.add(row);

		// crta 2
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 100));
		row.add(txtLokacija);
		txtLokacija.setText(Opcije.lprijem);
		row.add( createButton( new IconDoAction(this, "", "izbor", "osnova/open16.png")  ) );
		content.add(row);

		aContainer.add(content);

	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {

		JPanel content = createGridPane(1, 2);
		content.add(createButton(new DoAction(this, "Prijem-USB", "usb")));
		content.add(createButton(new DoAction(this, "Prijem-INTERNET", "ftp")));

		aContainer.add(content);

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {

	}

	public void saEkrana() {
		// An empty or blank location becomes null here, and printPressed stops with a prompt on
		// null.
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
		sifraPredOd = NumberUtil.strToIntDef(txtSifraPredOd.getText(), 0);
		sifraPredDo = NumberUtil.strToIntDef(txtSifraPredDo.getText(), 0);
	}

	/**
	 * Refreshes the fields first. Leaving either range field is always accepted, so the range is
	 * checked only for other controls such as the action buttons.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtSifraPredOd)
			return true;

		else if (aControl == txtSifraPredDo)
			return true;


		// For example, from 5 and to 3 is rejected and focus goes to the "to" field. From 0 and to
		// 0 passes.
		if (sifraPredOd > sifraPredDo){
			SwingUtil.prikaziNeispravanUnos(this, "Šifra preduzeća OD ne može biti veći od šifre preduzeća DO!");
			SwingUtil.setFocusTo(txtSifraPredDo, true);
			return false;
		}

		return true;
	}

	public void printPressed(Component aControl, String aName, String aReport) {

		this.server = aReport;

		if (aReport.equalsIgnoreCase("izbor")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "zip");
			if (ifd.execute()){
				// Backslashes are turned into forward slashes so the stored path uses one
				// separator style.
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
			}
			return;
		}

		// putanja is set before unosIspravanDo calls saEkrana, so it takes the location read on an
		// earlier pass.
		if (aReport.equalsIgnoreCase("usb"))
			putanja = lokacija;

		if (!unosIspravanDo(aControl))
			return;


		String server = "";
		String username = "";
		String password = "";
		String lprijem = "";
		
		boolean dial = false;

		// FTP settings are read from the "ftp" table row for the current company. If there is no
		// row, the method returns without a message or a log entry.
		if (aReport.equalsIgnoreCase("ftp")) {


			// uzimanje parametara za komunikaciju
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

			CursorTableModel ctm = readTab("ftp");

			boolean result = !ctm.isEmpty();

			if (!result)
				return;

			server = result ? ctm.getStringAtCol("SERVER") : "";
			username = result ? ctm.getStringAtCol("USERNAME") : "";
			password = result ? ctm.getStringAtCol("PASSWORD") : "";
			lprijem = result ? ctm.getStringAtCol("LPRIJEM") : "";
			dial = result?ctm.getBoolEunAtCol("DIAL"):false;



			// spajanje
			String filename = Opcije.arhiva + "prenos_ugovora_"+ Procedure.sifra_preduzeca+".zip";

			// After this, lokacija points at the local archive file, so the shared import below
			// works on the downloaded zip.
			lokacija = filename;

			// When DIAL is set, rasphone.exe is started, and the method blocks until it exits
			// before the transfer, after a failed transfer, and after a finished import.
			if(dial)
				try {
					Process p = Runtime.getRuntime().exec("rasphone.exe ");
					p.waitFor();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			
			String filenameFtp = lprijem+"/"+"prenos_ugovora_"+ Procedure.sifra_preduzeca +".zip";
			putanja = filenameFtp;
			// The transfer is attempted during construction, since its error flag is read right
			// after. The arguments pair the remote path with the local target.
			ConnFtp ftp_con = new ConnFtp(new String[]{"-b", server, username, password}, new String[]{filenameFtp, lokacija});

			// ukoliko se ne spoji ispisati poruku
			if (ftp_con.error) {

				// A failed connection is logged with USPELO = "N" before the message is shown.
				upisKontrola(false);

				SwingUtil.prikaziObavjestenje(this, "Prijem nije završen! \n"
						+ "Konekcija nije "+Nazivi.uspjela(false)+"!" + "\n" + ftp_con.errorMessage);
				if(dial)
					try {
						Process p = Runtime.getRuntime().exec("rasphone.exe ");
						p.waitFor();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				return;

			}

		}

		// Only the "usb" path can get here with null. The "ftp" path always replaces lokacija with
		// the archive path.
		if (lokacija == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}
		String filename = new File(lokacija).getAbsolutePath();
		String opcArhiva = Opcije.arhiva;
		// Unpacks into the archive folder, which is the same folder the LOAD DATA statement reads
		// the CSV from.
		UnZipDirectory1.unzipDir(filename, opcArhiva);

		// BRISANJE TABELE
		DataDoCode.izvrsiKod("DELETE FROM prenos.pr_ugovora_po_preduzecima");

		// SMJESTANJE podataka U BAZU
		boolean result = DataDoCode.izvrsiKod("LOAD DATA LOCAL INFILE '" + opcArhiva + "pr_ugovora_po_preduzecima.csv'"
				+ " INTO TABLE prenos.pr_ugovora_po_preduzecima "
				+ "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'"
				+ " LINES TERMINATED BY '\\n'"); 

		// The range filter is applied only when the lower bound is nonzero. For example, from 0
		// and to 3 selects every staged row.
		ArrayList<Object> params = new ArrayList<Object>();
		if(sifraPredOd!=0){
			params.add(sifraPredOd);
			params.add(sifraPredDo);
		}

		CursorTableModel pr_ugovora_reg = DataCollector.vratiKursorZa("SELECT * FROM prenos.pr_ugovora_po_preduzecima "
				+(sifraPredOd!=0?" WHERE PREDUZECE BETWEEN ? AND ? ":"")+" ORDER BY PREDUZECE ", params);

		// result here is the outcome of the bulk load, not the delete.
		if(!result){
			SwingUtil.prikaziObavjestenje(this, "Desila se greška prilikom prijema!");
			return;
		}


		if (!pr_ugovora_reg.isEmpty()) {

			// Each row uses PREDUZECE, KOMITENTID and RBR as conditions, and dates and amount as
			// values. The first failed insert stops the loop, and the rows already inserted stay.
			for(int i=0;i<pr_ugovora_reg.getRowCount();i++){

				dodajUslov("PREDUZECE", pr_ugovora_reg.getIntAtCol(i, "PREDUZECE"));
				dodajUslov("KOMITENTID", pr_ugovora_reg.getIntAtCol(i, "KOMITENTID"));
				dodajUslov("RBR", pr_ugovora_reg.getIntAtCol(i, "RBR"));
				dodajUpis("DATUMOD", pr_ugovora_reg.getDateAtCol(i, "DATUMOD"));
				dodajUpis("DATUMDO", pr_ugovora_reg.getDateAtCol(i, "DATUMDO"));
				dodajUpis("IZNOS", pr_ugovora_reg.getDoubleAtCol(i, "IZNOS"));

				result = insertTab("ugovori_po_preduzecima");

				if(!result){
					SwingUtil.prikaziObavjestenje(this, "Desila se greška prilikom prijema!");
					return;
				}
			}

		}


		// Logged only when every insert succeeded, including when the range matched no rows.
		upisKontrola(true);
		SwingUtil.prikaziObavjestenje(this, "Prijem je završen!");
		if(dial)
			try {
				Process p = Runtime.getRuntime().exec("rasphone.exe ");
				p.waitFor();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}



	}


	/**
	 * Upis dodatnih parametara u tabelu kontrola_prenos
	 * 
	 * @param aStatus
	 */

	private void upisKontrola(boolean aStatus) {


		dodajUpis("OZNAKA", "PRIJEM");
		dodajUpis("APLIKACIJA", "KONTO");
		dodajUpis("KORISNIK", Procedure.kor_javna);
		dodajUpis("RACUNAR", Procedure.computername);
		dodajUpis("VREME", new Date());
		dodajUpis("SERVER", server);
		dodajUpis("LOKACIJA", putanja);
		dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
		// Both DATUMOD and DATUMDO get the current moment, not the imported contract dates.
		dodajUpis("DATUMOD", new Date());
		dodajUpis("DATUMDO", new Date());
		// Status is stored as "D" for success and "N" for failure.
		dodajUpis("USPELO", aStatus ? "D" : "N");

		insertTab("kontrola_prenos", false);
	}


}
