/*
 * Exports supplier-order data as zipped CSV files, either to a user-chosen path ("usb") or by FTP
 * upload ("ftp"). printPressed clears the staging tables in the prenos schema and the old CSV
 * files. It then refills two staging tables with INSERT ... SELECT, dumps them with SELECT INTO
 * OUTFILE, copies the CSVs to Opcije.arhiva and zips that directory into lokacija plus ".zip". For
 * "ftp", the server and credentials come from the ftp table, and rasphone can be run around the
 * upload. The deletions must come before the dumps because SELECT INTO OUTFILE will not overwrite
 * an existing file.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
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
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrenosNabcijeneNarudzba extends IzvjestajFrame{

	private static final long serialVersionUID = 6247611319750472914L;
	private JLabel lblNatpis;
	private JTextField txtLokacija;
	/**
	 * lokacija is the target path without ".zip", taken from the field or replaced on ftp; server
	 * is filled from the ftp table.
	 */
	private String lokacija = "", server = "";
	/**
	 * True when the ftp table has a row for the current company; it is set only by the ftp action.
	 */
	boolean resultFTP=false;


	public PrenosNabcijeneNarudzba(Application aApp) {
		super(aApp);
		setTitle("Prenos nabavnih cijena - narudzba");

		pack();
	}

	@Override
	protected void initComponents() {
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {

		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 100));
		row.add(txtLokacija);
		txtLokacija.setText(Opcije.lprenos);
		row.add(createButton(new IconDoAction(this, "",  "izbor","osnova/open16.png")));
		content.add(row);

		aContainer.add(content);

	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {

		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row = createFlowPane();
		lblNatpis = SwingUtil.createJLabel(" ", 157);
		lblNatpis.setHorizontalAlignment(SwingConstants.CENTER);
		row.add(lblNatpis);

		content.add(row);

		aContainer.add(content);

	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {

		JPanel content = createGridPane(0, 2);
		// The two buttons pass "ftp" and "usb" as aReport, which selects the branch taken in
		// printPressed.
		content.add(createButton(new DoAction(this, "Internet",  "ftp")));
		content.add(createButton(new DoAction(this, "USB",  "usb")));
		aContainer.add(content);

	}

	@Override	
	public void printPressed(Component aControl, String aName, String aReport) {

		// Reading the screen first lets the chooser start at the current path and lets the usb
		// check see the typed location.
		saEkrana();

		if (aReport.equalsIgnoreCase("izbor")) {

			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, true);

			if (ifd.execute()) {
				// A chosen "D:\out" becomes "D:/out/PRENOS_NARUDZBA", and the export later adds
				// ".zip".
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/")+"/PRENOS_NARUDZBA");
				SwingUtil.setFocusTo(txtLokacija, true);
			}
			return;
		}

		if (!unosIspravanDo(aControl))
			return;
		// Only usb needs a typed location, because the ftp branch sets lokacija itself.
		if (aReport.equalsIgnoreCase("usb") && lokacija == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}

		String username = "";
		String password = "";
		String lprenos ="";
		boolean dial=false;
		// opcPutanjaCsv is the directory the CSV dumps are written to; opcPutanjaCsvPrenos is the
		// directory whose csv files are zipped.
		String opcPutanjaCsv=Opcije.staragod+"prenos/";
		String opcPutanjaCsvPrenos=Opcije.arhiva;

		if (aReport.equalsIgnoreCase("ftp")) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

			CursorTableModel ctm = readTab("ftp");

			resultFTP = !ctm.isEmpty();

			// With no ftp row for the company the action returns silently, before anything is
			// cleared.
			if (!resultFTP)
			{
				return;
			}

			server = (resultFTP) ? ctm.getStringAtCol("SERVER") : "";
			username = (resultFTP) ? ctm.getStringAtCol("USERNAME") : "";
			password = (resultFTP) ? ctm.getStringAtCol("PASSWORD") : "";
			lprenos = (resultFTP) ? ctm.getStringAtCol("LPRENOS") : "";
			dial = (resultFTP) ? ctm.getBoolEunAtCol("DIAL") : false;

			// For ftp, the zip is built in the CSV directory under a fixed name.
			lokacija = opcPutanjaCsv+"PRENOS_NARUDZBA";
		}

		// Emptying the staging tables first means each dump holds only this run's rows.
		DataDoCode.izvrsiKod("delete from prenos.pr_narudba_dobavljaci");
		DataDoCode.izvrsiKod("delete from prenos.pr_narudba_nabcena");
		DataDoCode.izvrsiKod("delete from prenos.prenos");
		DataDoCode.izvrsiKod("delete from prenos.pr_nom");
		DataDoCode.izvrsiKod("delete from prenos.pr_komt");
		DataDoCode.izvrsiKod("delete from prenos.pr_cen");
		DataDoCode.izvrsiKod("delete from prenos.pr_upl");
		DataDoCode.izvrsiKod("delete from prenos.pr_bar_kod");
		DataDoCode.izvrsiKod("delete from prenos.pr_grupa");

		// Removes CSVs left from earlier runs, so the OUTFILE dumps can be written and stale files
		// are not copied into the zip.
		File file = new File(opcPutanjaCsv+"/narudba_dobavljaci.csv");
		if (file.exists()) {
			file.delete();
		}

		file = new File(opcPutanjaCsv+"/narudba_nabcena.csv");
		if (file.exists()) {
			file.delete();
		}	

		file = new File(opcPutanjaCsv+"/prenos.csv");
		if (file.exists()) {
			file.delete();
		}

		file = new File(opcPutanjaCsv+"/pr_nom.csv");
		if (file.exists()) {
			file.delete();
		}

		file = new File(opcPutanjaCsv+"/pr_komt.csv");
		if (file.exists()) {
			file.delete();
		}

		file = new File(opcPutanjaCsv+"/pr_kupac.csv");
		if (file.exists()) {
			file.delete();
		}

		file = new File(opcPutanjaCsv+"/prenos_kasakredit.csv");
		if (file.exists()) {
			file.delete();
		}

		file = new File(opcPutanjaCsv+"/pr_cen.csv");
		if (file.exists()) {
			file.delete();
		}

		file = new File(opcPutanjaCsv+"/pr_upl.csv");
		if (file.exists()) {
			file.delete();
		}

		file = new File(opcPutanjaCsv+"/pr_bar.csv");
		if (file.exists()) {
			file.delete();
		}

		file = new File(opcPutanjaCsv+"/pr_grupa.csv");
		if (file.exists()) {
			file.delete();
		}


		// Produces one row per narudba_dobavljaci with up to four supplier codes resolved from
		// komt IDs; the code is null where an ID has no komt row.
		String sql = "SELECT ND.SIFRAP, K1.SIFRA AS KOMT1, ND.KOMT_NAZIV1 AS NAZIV1," +
				"K2.SIFRA AS KOMT2, ND.KOMT_NAZIV2 AS NAZIV2," +
				"K3.SIFRA AS KOMT3, ND.KOMT_NAZIV3 AS NAZIV3," +
				"K4.SIFRA AS KOMT4, ND.KOMT_NAZIV4 AS NAZIV4" +
				" FROM narudba_dobavljaci AS ND" +
				" LEFT OUTER JOIN komt AS K1 ON ND.KOMTID1=K1.ID" +
				" LEFT OUTER JOIN komt AS K2 ON ND.KOMTID2=K2.ID" +
				" LEFT OUTER JOIN komt AS K3 ON ND.KOMTID3=K3.ID" + 
				" LEFT OUTER JOIN komt AS K4 ON ND.KOMTID4=K4.ID";

		DataDoCode.izvrsiKod("INSERT INTO prenos.pr_narudba_dobavljaci "+sql, null);

		// N.SIFRA <> 0 sits in the join condition, so prices whose article is missing or has code
		// 0 are kept with a null ARTIKAL rather than dropped.
		sql = "SELECT N.SIFRA AS ARTIKAL, NN.NABCENA1, NN.NABCENA2, NN.NABCENA3," + " " +
				"NN.NABCENA4" +
				" FROM narudba_nabcena AS NN" +
				" LEFT OUTER JOIN nomen AS N ON NN.NOMENID=N.ID" +
				" AND N.SIFRA <> 0";
		
		DataDoCode.izvrsiKod("INSERT INTO prenos.pr_narudba_nabcena "+sql, null);

		// Fields are comma-separated, optionally enclosed in double quotes, with one line per row
		// ending in \n.
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '"+opcPutanjaCsv+"narudba_dobavljaci.csv'" +
				" FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'"+
				"LINES TERMINATED BY '\\n'" +
				" FROM prenos.pr_narudba_dobavljaci ");


		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '"+opcPutanjaCsv+"narudba_nabcena.csv'" +
				" FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'"+
				"LINES TERMINATED BY '\\n'" +
				" FROM prenos.pr_narudba_nabcena ");

		// Only files with the csv extension are copied into the archive directory, which the zip
		// then packs.
		CopyFile.copyDirFilesExt(opcPutanjaCsv, opcPutanjaCsvPrenos, "csv");

		// Deleting the old zip makes the exists check below reflect only this run's zipDir result.
		file = new File(lokacija+".zip");
		if (file.exists()) {
			file.delete();
		}
		String filename = file.getAbsolutePath(); 
		boolean zipovano=ZipDirectory.zipDir(opcPutanjaCsvPrenos, filename, "csv");
		SystemOut.println("\n zipovano  "+zipovano);



		// Success needs both a true result from zipDir and the zip file present; otherwise the
		// user sees "Nema podataka za prenos!".
		if (file.exists() && zipovano) {
			if (aReport.equalsIgnoreCase("ftp"))
			{
				// dial-up connection before the upload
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
				// Uploads the local zip to lprenos + "/PRENOS_NARUDZBA.zip" on the configured
				// server.
				ConnFtp ftp_con=new ConnFtp(new String[] { "-s",server,
						username, password}, new String[] { lprenos+"/"+"PRENOS_NARUDZBA"+".zip",filename});

				// On a failed connection the zip is kept, focus returns to the location field, and
				// no success message is shown.
				if(ftp_con.error){

					SwingUtil.prikaziObavjestenje(this, "Prenos nije završen \nKonekcija nije "+Nazivi.uspjela(false) + "!");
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

				// After a successful upload the local zip is removed; in usb mode the zip stays at
				// the chosen location.
				if (file.exists()) {
					file.delete();
				}
			}
			if (aReport.equalsIgnoreCase(	"ftp"))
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

			SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
			SwingUtil.setFocusTo(txtLokacija, true);
		}
		else
		{
			SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
			SwingUtil.setFocusTo(txtLokacija, true);
		}

	}

	@Override
	public void saEkrana() {
		// An empty field gives null, which the usb branch rejects.
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

}
