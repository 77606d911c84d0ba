/*
 * Exports one month's KIF records for the current company as CSV files, zips them, and either
 * leaves the zip at a chosen location or sends it over FTP. initComponents builds a location field
 * and a month field, and the layout methods add a chooser button and two export buttons whose
 * report names lead into printPressed. Before exporting, unosIspravanDo reads the screen through
 * saEkrana and rejects a zero, unknown or "D"-status month. The export empties four prenos tables,
 * refills them from kif and its joined tables, dumps each one with SELECT INTO OUTFILE, checks
 * that the files exist, copies them to Opcije.arhiva and zips that directory.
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

public class PrenosPodatakaKif extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtLokacija;
	/**
	 * Set by saEkrana to the trimmed location text or null when it is blank; the usb branch needs
	 * it non-null, and the ftp branch overwrites it.
	 */
	private String lokacija = "";
	/**
	 * Month code typed by the user, 0 when the field does not parse as a number.
	 */
	private int mesec = 0;
	/**
	 * Database ID of the selected month row, looked up in printPressed and bound as the second
	 * query parameter.
	 */
	private int mesecid =0;
	private JTextField txtMesec;
	private JTextField txtMesecNatpis;


	public PrenosPodatakaKif(Application aApp) {
		super(aApp);
		setTitle("Prenos podataka iz KIF-a");
		pack();
		SwingUtil.setFocusTo(txtMesec, true);
	}

	@Override
	protected void initComponents() {
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));

		// unosIspravanDo treats an empty txtMesecNatpis as an unknown month, so the caption
		// listener added below must keep it in step with the typed code.
		txtMesec = SwingUtil.createSelectAllTextField(38, true, SwingConstants.RIGHT);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));
		txtMesecNatpis = SwingUtil.createReadOnlyTextField(110);
		txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec,
				txtMesecNatpis, "mesec", "SIFRA", "NAZIV"));
		txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		// nothing
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 100));
		row.add(txtLokacija);
		// Refilled from Opcije.lprenos whenever this layout runs; the same option also prefixes
		// the remote FTP file name.
		txtLokacija.setText(Opcije.lprenos);
		// The report name "izbor" sends printPressed to the file chooser branch instead of an
		// export.
		row.add(createButton(new IconDoAction(this, "", "izbor",
				"osnova/open16.png")));
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mesec:", 100));
		row.add(txtMesec);
		row.add(txtMesecNatpis);
		content.add(row);
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 2);
		// The report names "usb" and "ftp" pick the export branch in printPressed.
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Prenos-USB", "usb")));
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Prenos-INTERNET", "ftp")));
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// nothing
	}

	@Override
	public void saEkrana() {
		// For example " 7 " gives 7, and an empty field gives 0.
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Reads the screen first so that every check below sees the current text.
		saEkrana();
		// Returns early when the month field itself is being checked, so the full check runs only
		// for other controls such as the export buttons.
		if (aControl == txtMesec)
			return true;

		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu \u0161ifru mjeseca.");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		if (mesec != 0) {
			// The filters added here are the ones findCol uses to look up the mesec row by code
			// and, with Opcije.mesecpred, by company.
			if (Opcije.mesecpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", mesec);
			CursorTableModel rs = findCol("mesec", "STATUS");
			// When no row is found the status is "", so only the empty-caption test can reject the
			// month.
			String status = !rs.isEmpty() ? rs.getStringAtCol("STATUS") : "";
			SystemOut.println("status22222***********************" + status);
			if ((txtMesecNatpis.getText().length() == 0)
							|| (status.equalsIgnoreCase("D"))) {

				SystemOut.println("status***********************" + status);
				SwingUtil.prikaziNeispravanUnos(this,
						"Mjesec je zaklju\u010dan.");
				SwingUtil.setFocusTo(txtMesec, true);
				return false;
			}
		}

		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// The chooser opens at the lokacija read by the last saEkrana call; a chosen "D:\\data"
		// becomes "D:/data/PRENOS", and the export later writes "D:/data/PRENOS.zip".
		if (aReport.equalsIgnoreCase("izbor")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog(application
					.getMainFrame(), lokacija, true);
			if (ifd.execute()) {
				txtLokacija.setText(ifd.izabraniFajl().replace("\\","/") + "/PRENOS");
				SwingUtil.setFocusTo(txtMesec, true);
			}
			return;
		}

		if (!unosIspravanDo(aControl))
			return;
		// Only the usb branch needs a location here, because the ftp branch replaces lokacija
		// below.
		if (aReport.equalsIgnoreCase("usb") && lokacija == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}

		boolean komt_pdv_prenos = Opcija.ukljuceno(Opcija.PRENOS_KOMT_PDVBROJ);
		// The option changes the last selected column for pr_komt between K.PDVBROJ and an empty
		// string, so the number of columns stays the same.
		String opcKomtPdvBroj = komt_pdv_prenos ? ",K.PDVBROJ " : ",'' ";


		if (Opcije.mesecpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", mesec);
		CursorTableModel rs = findCol("mesec", "ID");
		// A month that is not found gives ID 0, and the inserts below then select no rows.
		mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		String server = "";
		String username = "";
		String password = "";
		String opcPutanjaCsv = Opcije.staragod + "prenos/";
		String opcPutanjaCsvPrenos = Opcije.arhiva;
		// FTP needs a configured ftp row for the company; without one the method returns with no
		// message. The zip is then written as Opcije.staragod + "prenos/prenos.zip".
		if (aReport.equalsIgnoreCase("ftp")) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			CursorTableModel ctm = readTab("ftp");
			boolean result = !ctm.isEmpty();
			if (result == false) {
				return;
			} else {
				server = result ? ctm.getStringAtCol("SERVER") : "";
				username = result ? ctm.getStringAtCol("USERNAME") : "";
				password = result ? ctm.getStringAtCol("PASSWORD") : "";
				lokacija = opcPutanjaCsv + "prenos";
			}
		}
		// Emptying the staging tables makes the export hold only this month's rows. The old CSV
		// files are deleted because MySQL's INTO OUTFILE refuses to overwrite an existing file.
		DataDoCode.izvrsiKod("delete from prenos.pr_kif");
		DataDoCode.izvrsiKod("delete from prenos.pr_komt");
		DataDoCode.izvrsiKod("delete from prenos.pr_skla");
		DataDoCode.izvrsiKod("delete from prenos.pr_mesec");
		File file = new File(opcPutanjaCsv + "/pr_kif.csv");
		if (file.exists()) {
			file.delete();
		}
		file = new File(opcPutanjaCsv + "/pr_komt.csv");
		if (file.exists()) {
			file.delete();
		}
		file = new File(opcPutanjaCsv + "/pr_skla.csv");
		if (file.exists()) {
			file.delete();
		}
		file = new File(opcPutanjaCsv + "/pr_mesec.csv");
		if (file.exists()) {
			file.delete();
		}
		// Shared by all four inserts, in the order of their two placeholders: company code, then
		// month ID.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(mesecid);
		// Missing joined codes are replaced by '0'. POMNULA is SIFRAP minus itself, which is 0 for
		// any non-null company code.
		String sql = "SELECT "  
			+"KI.SIFRAP,KI.VRSTA,KI.REDBROJ,KI.RACUN,KI.DATUM,KI.GOTOVINA,KI.IZPDV, KI.IZ_INTERNA,KI.IZ_IZVOZ," 
			+"KI.IZPDV_NE,KI.OSNOVICA,KI.PDV,KI.OSNOVICANE,KI.PDV_NE,KI.PDV_BH,KI.PDV_RS,KI.PDV_BC,KI.VRPROM," 
			+"KI.DOK,IF(ISNULL(S.SIFRA),'0',S.SIFRA) SIFRAS,M.SIFRA MESEC,IF(ISNULL(K.SIFRA),'0',K.SIFRA) SIFRAK," 
			+"KI.PROMETID,KI.DATUM_U,IF(ISNULL(KOR.JAVNA),'0',KOR.JAVNA) SIFKOR,(KI.SIFRAP-KI.SIFRAP)POMNULA "

			+"  FROM kif as KI " 
			+" LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID"
			+" LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID"
			+" LEFT OUTER JOIN mesec AS M ON KI.MESECID=M.ID"
			+" LEFT OUTER JOIN korisnik AS KOR ON KI.SIFKOR=KOR.JAVNA"
			+" WHERE KI.SIFRAP=? AND KI.MESECID=?  "
			+"order BY KI.SIFRAP,KI.REDBROJ " ;

		// A false result from the insert is reported as no data, and the export stops before any
		// file is written.
		if (!DataDoCode.izvrsiKod("INSERT INTO prenos.pr_kif " + sql, params)) {
			SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
			SwingUtil.setFocusTo(txtMesec, true);
			return;
		}
		if (Opcije.dzs) {
			// The HAVING test compares SIFRA with ISNULL(SIFRA), which is 0 for a non-null value.
			// A code of 15 is kept, while a code of 0 or NULL is dropped; the pr_skla and pr_mesec
			// queries below filter the same way.
			sql = "SELECT  DISTINCT K.SIFRAP,K.SIFRA,K.NAZIV,K.MESTO,K.ZIRORAC,K.SDK,K.ZIRORACKM,K.ZIRORACDM,"
					+ "K.TEL,K.ADRESA,K.PUTNIK,  K.IDENTBROJ,K.MATICNI,K.ENTITET,K.PDV,"
					+ "(K.SIFRA-K.SIFRA)POMNULA "+opcKomtPdvBroj
					+ " FROM kif AS KI " +
							" LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID" +
							" LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID"+ 
							" WHERE KI.SIFRAP = ? AND KI.MESECID=? "+
							" HAVING K.SIFRA<>isnull(K.SIFRA)  ORDER BY K.ID ";

			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_komt " + sql, params);
			SwingUtil.setFocusTo(txtMesec, true);
		}
		// Without Opcije.dzs these staging tables stay empty but are still dumped, and the check
		// below needs all four files to exist.
		if (Opcije.dzs) {
			sql = "SELECT  DISTINCT S.NAZIV, S.VRSTA_SKLADISTA,"
					+ " S.OZNAKA, S.SIFRAP, S.IDENTBROJ, "
					+ "S.MJESTO, S.ADRESA, S.TEL, S.SIFRA,"
					+" (S.SIFRA-S.SIFRA)POMNULA "
					+ " FROM kif AS KI  LEFT OUTER JOIN skla as S"
					+ " ON KI.SKLAID=S.ID "
					+" WHERE KI.SIFRAP = ? AND KI.MESECID=? "
					+ " HAVING S.SIFRA<>isnull(S.SIFRA)  ORDER BY S.ID ";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_skla " + sql, params);
			SwingUtil.setFocusTo(txtMesec, true);
		}
		if (Opcije.dzs) {
			sql = "SELECT  DISTINCT M.NAZIV, M.STATUS, M.SIFRAP,"
					+ " M.SIFRA,"+" (M.SIFRA-M.SIFRA)POMNULA "
					+ " FROM kif AS KI  LEFT OUTER JOIN mesec as M"
					+ " ON KI.MESECID=M.ID  WHERE KI.SIFRAP = ?"
					+ " AND KI.MESECID=? "
					+ " HAVING M.SIFRA<>isnull(M.SIFRA) "
					+ " ORDER BY M.ID ";
					
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_mesec " + sql, params);
			SwingUtil.setFocusTo(txtMesec, true);
		}
		// The relative path is resolved by the database server, so Opcije.staragod + "prenos" used
		// below must name the same directory for the existence check to pass.
		opcPutanjaCsv = "prenos/";
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_kif.csv'"
						+" FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'"
						+"LINES TERMINATED BY '\\n'" + " FROM prenos.pr_kif ");
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_komt.csv'"
						+" FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'"
						+"LINES TERMINATED BY '\\n'" + " FROM prenos.pr_komt ");
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_skla.csv'"
						+" FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'"
						+"LINES TERMINATED BY '\\n'" + " FROM prenos.pr_skla ");
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_mesec.csv'"
						+" FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'"
						+"LINES TERMINATED BY '\\n'" + " FROM prenos.pr_mesec ");

		opcPutanjaCsv = Opcije.staragod + "prenos";
		// Any missing file means a dump failed, so the export stops before anything is copied or
		// zipped.
		if (!new File(opcPutanjaCsv + "/pr_kif.csv").exists() || !new File(opcPutanjaCsv + "/pr_komt.csv").exists()
				|| !new File(opcPutanjaCsv + "/pr_skla.csv").exists() || !new File(opcPutanjaCsv + "/pr_mesec.csv").exists()) {
			SwingUtil.prikaziObavjestenje(this, "Prenos nije završen!");
			SwingUtil.setFocusTo(txtMesec, true);
			return;
		}
		// Copies the CSV files into Opcije.arhiva, and that directory is what gets zipped.
		CopyFile.copyDirFilesExt(opcPutanjaCsv, opcPutanjaCsvPrenos, "csv");
		// Deletes an older zip so the success check cannot be satisfied by a previous run's file.
		file = new File(lokacija + ".zip");
		if (file.exists()) {
			file.delete();
		}
		String filename = file.getAbsolutePath();
		SystemOut.println("--Zip--" + filename);
		SystemOut.println("--CSV--" + opcPutanjaCsv);

		boolean zipovano = ZipDirectory.zipDir(opcPutanjaCsvPrenos, filename, "csv");

		SystemOut.println("\n zipovano  " + zipovano);
		// Success needs both the zipDir result and the file on disk.
		if (file.exists() && zipovano) {
			if (aReport.equalsIgnoreCase("ftp")) {
				// Uploads the local zip under a remote name built from Opcije.lprenos plus
				// "/prenos.zip".
				ConnFtp ftp_con = new ConnFtp(new String[] { "-s", server,
						username, password }, new String[] {
						Opcije.lprenos + "/" + "prenos" + ".zip", filename });
				 // On an FTP error the zip stays local and a not-finished message is shown.
				 if (ftp_con.error) {
				 SwingUtil.prikaziObavjestenje(this, "Prenos nije zavr\u0161en!");
				 SwingUtil.setFocusTo(txtMesec, true);
				 return;
				 }
			}
			SwingUtil.prikaziObavjestenje(this, "Prenos je zavr\u0161en!");
			SwingUtil.setFocusTo(txtMesec, true);

		} else {
			// Reached when zipping failed or produced no file.
			SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
			SwingUtil.setFocusTo(txtMesec, true);
		}
	}
}
