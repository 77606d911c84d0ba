/*
 * Imports a KUF transfer package into the local database from a Swing frame built on
 * IzvjestajFrame. The user types or picks a zip location and a month code, then presses one of two
 * buttons. printPressed checks the month, fetches the zip over FTP if asked, unzips it into
 * Opcije.arhiva and bulk-loads four CSV files into the prenos staging tables. It then copies
 * staged rows into the komt, skla and mesec tables, and finally into kuf, resolving each kuf row's
 * komt, mesec and skla IDs. The fields mesec, lokacija and mesecid are refreshed by saEkrana and
 * shared between validation and import.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnZipDirectory1;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.kufkif.db.DataCollector;
import com.pellevex.kufkif.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;

public class PrijemPodatakaKuf extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtLokacija;
	/**
	 * Becomes null when the location text is blank, and in FTP mode is replaced by the path of the
	 * downloaded zip.
	 */
	private String lokacija = "";
	/**
	 * Stays 0 when the entered text is not a number; unosIspravanDo uses 0 to reject the input.
	 */
	private int mesec = 0;
	/**
	 * Reassigned for every imported kuf row, so after an import it holds the last row's month ID.
	 */
	private int mesecid = 0;
	
	private JTextField txtMesec;
	private JTextField txtMesecNatpis;
	
	public PrijemPodatakaKuf(Application aApp) {
		super(aApp);
		setTitle("Prijem podataka KUF-a");
		pack();		
		// Focus starts on the month field, because the location is usually prefilled from
		// Opcije.lprijem.
		SwingUtil.setFocusTo(txtMesec, true);
	}

	@Override
	protected void initComponents() {
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));
		
		txtMesec = SwingUtil.createSelectAllTextField(38, true, SwingConstants.RIGHT);
		// The frame registers itself with ProveraUnosaListener, and unosIspravanDo accepts input
		// without checks when the control is txtMesec.
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));
		// Read-only label filled through the NazivPoKljucuListener below; unosIspravanDo rejects
		// the month while this text is empty.
		txtMesecNatpis = SwingUtil.createReadOnlyTextField(110);
		txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "mesec", "SIFRA", "NAZIV"));
		txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));
	}

	@Override
	protected void myDoubleClick(int selRow, TreePath selPath) {

	}

	@Override
	protected void mySingleClick(int selRow, TreePath selPath) {

	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {

	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 100));
		row.add(txtLokacija);
		// The location is prefilled from Opcije.lprijem, the same value used as the remote folder
		// in FTP mode.
		txtLokacija.setText(Opcije.lprijem);
		// The action name "izbor" makes printPressed open the file chooser instead of importing.
		row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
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

		// The names "usb" and "ftp" reach printPressed as aReport; only "ftp" downloads first, and
		// any other name imports from the typed location.
		content.add(createButton(new DoAction(this, "Prijem-USB", "usb")));
		content.add(createButton(new DoAction(this, "Prijem-INTERNET", "ftp")));
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {

	}
	
	public void saEkrana() {
		// Non-numeric text falls back to 0, e.g. "7" gives 7 and "ab" gives 0.
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}
	
	/**
	 * Returns true at once for txtMesec after refreshing the fields; for any other control it
	 * requires a non-zero month whose label is filled and whose STATUS is not "D".
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtMesec) {
			return true;
		}
		
		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru mjeseca.");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}else{
			// SIFRAP is added only when Opcije.mesecpred is set, so month codes can be looked up
			// per company or globally.
			if (Opcije.mesecpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", mesec);
			CursorTableModel rs = findCol("mesec", "STATUS");
			// A missing mesec row yields an empty status, which does not match "D" by itself.
			String status = (!rs.isEmpty()? rs.getStringAtCol("STATUS") : "");
			SystemOut.println("status22222***********************" + status);
			if (txtMesecNatpis.getText().length() == 0 || status.equalsIgnoreCase("D")) {
				SystemOut.println("status***********************" + status);
				SwingUtil.prikaziNeispravanUnos(this,
						"Mjesec je zaključan.");
				SwingUtil.setFocusTo(txtMesec, true);
				return false;
			}
		}
		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Backslashes in the chosen path become forward slashes, e.g. C:\in\x.zip becomes
		// C:/in/x.zip; the field lokacija is updated only when saEkrana runs on the next press.
		if(aReport.equalsIgnoreCase("izbor")){
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "zip");
			if(ifd.execute()){
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
				SwingUtil.setFocusTo(txtMesec, true);
			}
		
			return;
		}
		
		if (!unosIspravanDo(aControl)) return;
		
		// Read once per import and used below to decide whether PDVBROJ is copied into komt.
		boolean komt_pdv_prenos = Opcija.ukljuceno(Opcija.PRENOS_KOMT_PDVBROJ);
		
		if (Opcije.mesecpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", mesec);
		CursorTableModel rs = findCol("mesec", "ID");
	    mesecid = 	(!rs.isEmpty()?rs.getIntAtCol("ID"):0);
	    
	    String server = "";
	    String username = "";
	    String password = "";
	    if (aReport.equalsIgnoreCase("ftp")) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			// The ftp row is read for the current company; without one the method returns with no
			// message.
			CursorTableModel ctm = readTab("ftp");
			
			boolean result = (!ctm.isEmpty());
			if (!result) {
				return;
			}
			
			server = (result?ctm.getStringAtCol("SERVER"):"");
			username = (result?ctm.getStringAtCol("USERNAME"):"");
			password = (result?ctm.getStringAtCol("PASSWORD"):"");
			
			// The download target lies in the archive folder, and lokacija is redirected to it so
			// the unzip step below reads the downloaded file.
			lokacija = Opcije.arhiva + "prenos" + ".zip";
			
			// The remote path is built from Opcije.lprijem plus the fixed name prenos.zip.
			String filenameFtp = (Opcije.lprijem + "/prenos" + ".zip");			
			ConnFtp ftp_con = new ConnFtp(new String[] { "-b", server,
					username, password }, new String[] { filenameFtp, lokacija });
			
			if(ftp_con.error){
				SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
				return;
			}
		}
	    
		// Only reachable as null on the non-FTP path, since the FTP branch always assigns
		// lokacija.
		if (lokacija == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}
		// A relative location is resolved against the working directory.
		String filename = new File(lokacija).getAbsolutePath();
		SystemOut.println("-------filename------------"+filename);
		
		String opcArhiva = Opcije.arhiva;
		
		// Opcije.arhiva is joined directly with the CSV names below, so it has to end with a path
		// separator.
		UnZipDirectory1.unzipDir(filename, opcArhiva);
		
		// The staging tables are cleared first so that rows from an earlier import are not loaded
		// again.
		DataDoCode.izvrsiKod("delete from prenos.pr_kuf");
		DataDoCode.izvrsiKod("delete from prenos.pr_komt");
		DataDoCode.izvrsiKod("delete from prenos.pr_skla");
		DataDoCode.izvrsiKod("delete from prenos.pr_mesec");
		
		// Each CSV is comma-separated with double-quoted fields, one record per line; the Java
		// string "\\n" passes the escape text \n to the database.
		DataDoCode.izvrsiKod("LOAD DATA LOCAL INFILE '" + opcArhiva + "pr_kuf.csv' " + 
		"INTO TABLE prenos.pr_kuf " + 
		"FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" + 
		  " LINES TERMINATED BY '\\n'");
		
		DataDoCode.izvrsiKod("LOAD DATA LOCAL INFILE '" + opcArhiva + "pr_komt.csv' " + 
				"INTO TABLE prenos.pr_komt " + 
				"FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" + 
				  " LINES TERMINATED BY '\\n'");
		
		DataDoCode.izvrsiKod("LOAD DATA LOCAL INFILE '" + opcArhiva + "pr_skla.csv' " + 
				"INTO TABLE prenos.pr_skla " + 
				"FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" + 
				  " LINES TERMINATED BY '\\n'");
		
		DataDoCode.izvrsiKod("LOAD DATA LOCAL INFILE '" + opcArhiva + "pr_mesec.csv' " + 
				"INTO TABLE prenos.pr_mesec " + 
				"FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" + 
				  " LINES TERMINATED BY '\\n'");
		
		// PREUZMI KOMT	
		CursorTableModel pr_komt = DataCollector.vratiKursorZa("select * from prenos.pr_komt", null);
		// An empty staging table is skipped; within it, the first failed insert stops the whole
		// import, so later tables are not processed.
		if(!pr_komt.isEmpty()){
		SystemOut.println("pr_komt---" + pr_komt.getRowCount());
		for (int i = 0; i < pr_komt.getRowCount(); i++) {
			// SIFRAP is part of the komt key only when Opcije.komtpred is set.
			if (Opcije.komtpred) dodajUslov("SIFRAP", pr_komt.getIntAtCol(i, "SIFRAP"));
			dodajUslov("SIFRA", pr_komt.getIntAtCol(i, "SIFRA"));					
			dodajUpis("NAZIV", pr_komt.getStringAtCol(i, "NAZIV"));	
			dodajUpis("MESTO", pr_komt.getIntAtCol(i, "MESTO"));
			dodajUpis("ADRESA", pr_komt.getStringAtCol(i, "ADRESA"));
			dodajUpis("ZIRORAC", pr_komt.getStringAtCol(i, "ZIRORAC"));
			dodajUpis("ENTITET", pr_komt.getStringAtCol(i, "ENTITET"));
			dodajUpis("TEL", pr_komt.getStringAtCol(i, "TEL"));
			dodajUpis("IDENTBROJ", pr_komt.getStringAtCol(i, "IDENTBROJ"));
			dodajUpis("MATICNI", pr_komt.getStringAtCol(i, "MATICNI"));
			dodajUpis("PDV", pr_komt.getStringAtCol(i, "PDV"));
			if (komt_pdv_prenos) dodajUpis("PDVBROJ", pr_komt.getStringAtCol(i, "PDVBROJ"));
			
			// Opcije.dzs chooses between insertNewTab and insertTab for komt, skla and mesec
			// alike.
			boolean result =  Opcije.dzs? insertNewTab("komt") : insertTab("komt");
			if (!result) {
				SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
				return;
			}
		}
	}
		
	// PREUZMI SKLA	
	CursorTableModel pr_skla = DataCollector.vratiKursorZa("select * from prenos.pr_skla", null);
	if(!pr_skla.isEmpty()){
	SystemOut.println("pr_komt---" + pr_skla.getRowCount());
	for (int i = 0; i < pr_skla.getRowCount(); i++) {
			// Unlike komt, skla rows are always keyed by both SIFRAP and SIFRA.
			dodajUslov("SIFRAP", pr_skla.getIntAtCol(i, "SIFRAP"));
			dodajUslov("SIFRA", pr_skla.getIntAtCol(i, "SIFRA"));
			dodajUpis("NAZIV", pr_skla.getStringAtCol(i, "NAZIV"));
			dodajUpis("VRSTA_SKLADISTA", pr_skla.getStringAtCol(i, "VRSTA_SKLADISTA"));
			dodajUpis("OZNAKA", pr_skla.getStringAtCol(i, "OZNAKA"));
			dodajUpis("MJESTO", pr_skla.getIntAtCol(i, "MJESTO"));
			dodajUpis("ADRESA", pr_skla.getStringAtCol(i, "ADRESA"));
			dodajUpis("TEL", pr_skla.getStringAtCol(i, "TEL"));
			dodajUpis("IDENTBROJ", pr_skla.getStringAtCol(i, "IDENTBROJ"));
			
		boolean result = Opcije.dzs? insertNewTab("skla") : insertTab("skla");
		if (!result) {
			SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
			return;
		}
	}
}
	
	// PREUZMI MESEC	
	CursorTableModel pr_mesec = DataCollector.vratiKursorZa("select * from prenos.pr_mesec", null);
	if(!pr_mesec.isEmpty()){
	SystemOut.println("pr_komt---" + pr_mesec.getRowCount());
	for (int i = 0; i < pr_mesec.getRowCount(); i++) {						
		dodajUslov("SIFRAP", pr_mesec.getIntAtCol(i, "SIFRAP"));
		dodajUslov("SIFRA", pr_mesec.getIntAtCol(i, "SIFRA"));					
		dodajUpis("NAZIV", pr_mesec.getStringAtCol(i, "NAZIV"));					
		dodajUpis("STATUS", pr_mesec.getBoolEunAtCol(i, "STATUS"));
		
		boolean result = Opcije.dzs? insertNewTab("mesec"): insertTab("mesec");
		if (!result) {
			SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
			return;
		}
	}
}
	
	CursorTableModel prenos = DataCollector.vratiKursorZa("select * from prenos.pr_kuf", null);
		
		// An empty pr_kuf is reported as an unfinished import, unlike the other staging tables,
		// which are simply skipped.
		if(prenos.isEmpty()) {
			SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
			return;
		}
		
		SystemOut.println("prenos---" + prenos.getRowCount());
		for (int i = 0; i < prenos.getRowCount(); i++) {
			// Each kuf row is linked by lookups: komt by SIFRAK, mesec by MESEC and skla by
			// SIFRAS, each with its own SIFRAP rule; a missing match stores 0, e.g. SIFRAK 15 with
			// no komt row gives KOMTID 0.
			if (Opcije.komtpred) dodajUslov("SIFRAP", prenos.getIntAtCol(i, "SIFRAP"));
			dodajUslov("SIFRA", prenos.getIntAtCol(i, "SIFRAK"));
			rs = findCol("komt", "ID");
			int komtid = 	(!rs.isEmpty()?rs.getIntAtCol("ID"):0);
			
			if (Opcije.mesecpred) dodajUslov("SIFRAP", prenos.getIntAtCol(i, "SIFRAP"));
			dodajUslov("SIFRA", prenos.getIntAtCol(i, "MESEC"));
			CursorTableModel mesecrs = findCol("mesec", "ID");
			mesecid = 	(!mesecrs.isEmpty()?mesecrs.getIntAtCol("ID"):0);
			
			
			dodajUslov("SIFRAP", prenos.getIntAtCol(i, "SIFRAP"));
			dodajUslov("SIFRA", prenos.getIntAtCol(i, "SIFRAS"));
			CursorTableModel sklars = findCol("skla", "ID");
			int sklaid = (!sklars.isEmpty() ? sklars.getIntAtCol("ID") : 0);
			
			SystemOut.println("prenos---" + "red " + i + " od :" + prenos.getRowCount());
			SystemOut.println("prenos---" + "kolone :" + prenos.getColumnCount());
			
			String pomDatn = prenos.getStringAtCol(i, "DATUM");
			
			// The kuf key uses the current company code, not the SIFRAP carried in the staged row.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("VRSTA", prenos.getStringAtCol(i, "VRSTA"));
			dodajUslov("REDBROJ", prenos.getIntAtCol(i, "REDBROJ"));
			dodajUpis("RACUN", prenos.getStringAtCol(i, "RACUN"));	
			// dates without '-' are not yet in SQL form and get converted
			dodajUpis("DATUM", (!pomDatn.contains("-")?Util.dateToSQLDate(Util.strToDate(prenos.getStringAtCol(i, "DATUM")))
					: pomDatn));
			dodajUpis("IZND", prenos.getDoubleAtCol(i, "IZND"));
			dodajUpis("IZNDPDV", prenos.getDoubleAtCol(i, "IZNDPDV"));
			dodajUpis("PAUSAL", prenos.getDoubleAtCol(i, "PAUSAL"));
			dodajUpis("ULPDV", prenos.getDoubleAtCol(i, "ULPDV"));
			dodajUpis("ULPDV_DA", prenos.getDoubleAtCol(i, "ULPDV_DA"));
			dodajUpis("ULPDV_NE", prenos.getDoubleAtCol(i, "ULPDV_NE"));
			dodajUpis("IZND_NE", prenos.getDoubleAtCol(i, "IZND_NE"));
			dodajUpis("IZND_POLJ", prenos.getDoubleAtCol(i, "IZND_POLJ"));
			dodajUpis("IZND_OS", prenos.getDoubleAtCol(i, "IZND_OS"));
			dodajUpis("VRPROM", prenos.getStringAtCol(i, "VRPROM"));
			dodajUpis("SKLAID", sklaid);
			dodajUpis("MESECID", mesecid);
			dodajUpis("KOMTID", komtid);
			dodajUpis("PROMETID", prenos.getIntAtCol(i, "PROMETID"));
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				
			// kuf rows always use insertNewTab, whatever Opcije.dzs is set to.
			boolean result = insertNewTab("kuf");
			if (!result) {
				SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
				return;
			}
		}
		
		// Shown only after every kuf row has been inserted.
		SwingUtil.prikaziObavjestenje(this, "Prijem je završen!");
	}
}
