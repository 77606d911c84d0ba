/*
 * Exports the customer settlement rows of one promotion as a zipped CSV, either to a local
 * location or by FTP. unosIspravanDo looks up the typed promotion code in "akcija", fills the
 * read-only date fields from that row, and rejects a missing code or missing dates. printPressed
 * refills the staging table prenos.pr_kupacobracun, has the database write it to a CSV file with
 * SELECT INTO OUTFILE, copies the CSV files to the archive folder, zips them and uploads the zip
 * when "ftp" was pressed. Several paths come from Opcije values rather than the screen.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.ZipDirectory;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrenosKupacObracun extends IzvjestajFrame{
	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtLokacija;
	private JTextField txtAkcija;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * printPressed appends the promotion code to this field, but its earlier unosIspravanDo call
	 * re-reads the field through saEkrana, so the suffix does not accumulate across presses.
	 */
	private String lokacija = "";
	private int akcija = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	
	public PrenosKupacObracun(Application aApp) {
		super(aApp);

		setTitle("Prenos obračuna");
		pack();
		
		SwingUtil.setFocusTo(txtAkcija, true);
	}
	
	@Override
	protected void initComponents() {
		txtLokacija  = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.addFocusListener(new ProveraUnosaListener(this));
		txtLokacija.setDocument(new StringDocument(200));
		
		txtAkcija = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtAkcija.addFocusListener(new ProveraUnosaListener(this));
		txtAkcija.setDocument(new NumberDocument(3));
		
		// The date fields are read-only and are filled from the found promotion in unosIspravanDo.
		txtDatumOd = SwingUtil.createReadOnlyTextField(90);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumDo = SwingUtil.createReadOnlyTextField(90);
		txtDatumDo.setDocument(new DateDocument());
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		//red sa unosom akcije
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Akcija:", 100));
		row.add(txtAkcija);
		row.add(txtDatumOd);
		row.add(txtDatumDo);
		
		content.add(row);
		
		//red sa unosom lokacije za prenos/export podataka
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 100));
		row.add(txtLokacija);
		// The starting location comes from the Opcije.lprenos option.
		txtLokacija.setText(Opcije.lprenos);
		row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		content.add(row);
		
		aContainer.add(content);
	}
	
	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 2);
		
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prenos-USB", "usb")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prenos-INTERNET", "ftp")));
		
		aContainer.add(content);
	}
	
	@Override
	public void saEkrana() {
		akcija 		= NumberUtil.strToIntDef(txtAkcija.getText().trim(), 0);
		datumOd     = Util.strToDate(txtDatumOd.getText().trim());
		datumDo	    = Util.strToDate(txtDatumDo.getText().trim());
		
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Returns true at once for the promotion field itself; the lookup runs when another
		// control is validated.
		if (aControl == txtAkcija) return true;
		
		saEkrana();
		
		if(akcija==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite akciju!");
			SwingUtil.setFocusTo(txtAkcija, true);
			return false;
		}else if(akcija!=0) {
			dodajUslov("SIFRA", akcija);
			CursorTableModel rs = readTab("akcija");
			boolean result = !rs.isEmpty();
			
			if(!result) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji akcija pod tom šifrom!");
				SwingUtil.setFocusTo(txtAkcija, true);
				return false;
			}
			
			datumOd = result ? rs.getDateAtCol("DATUM_OD") : null;
			datumDo = result ? rs.getDateAtCol("DATUM_DO") : null;	
			
			txtDatumOd.setText(result ? Util.formatDate(datumOd) : "");
			txtDatumDo.setText(result ? Util.formatDate(datumDo) : "");
		}
		
		// A promotion that exists but has a null DATUM_OD or DATUM_DO is still rejected.
		if(datumOd==null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite akciju!");
			SwingUtil.setFocusTo(txtAkcija, true);
			return false;
		}else if(datumDo==null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite akciju!");
			SwingUtil.setFocusTo(txtAkcija, true);
			return false;
		}
		
		if (aControl == txtLokacija) return true;
		
		return true;
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (aReport.equalsIgnoreCase("izbor")) {
			// A chosen folder such as "D:/EXP" becomes "D:/EXP/prenosObracuna", and the promotion
			// code and ".zip" are appended later.
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), this.lokacija, true);
			if (ifd.execute()) {
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/") + "/prenosObracuna");
				SwingUtil.setFocusTo(txtAkcija, true);
			}
			return;
		}	
	
		// Validation also refreshes all fields through saEkrana, so the steps below use current
		// values.
		if(!unosIspravanDo(aControl)) return;
		// A location is required only for "usb"; the FTP path builds its own location below.
		if (aReport.equalsIgnoreCase("usb") && lokacija == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}
		
		String server   = "";
		String username = "";
		String password = "";
		String lprenos = "";
	
		//putanja za pr_kupacobracun.csv
		String opcPutanjaCsv = Opcije.staragod + "prenos/";
		//putanja iz koje se pakuje arhiva
		String opcPutanjaCsvPrenos = Opcije.arhiva;
		
		if (aReport.equalsIgnoreCase("ftp")) {
			
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			CursorTableModel ctm = readTab("ftp");
			boolean result = !ctm.isEmpty();
			
			// Without an "ftp" row for the company, the press ends silently.
			if(!result) {
				return;
			}
			
			server	 = result ? ctm.getStringAtCol("SERVER"  ) : "";
			username = result ? ctm.getStringAtCol("USERNAME") : "";
			password = result ? ctm.getStringAtCol("PASSWORD") : "";
			lprenos  = result ? ctm.getStringAtCol("LPRENOS") : "";
			
			lokacija = opcPutanjaCsv + "prenosObracuna" + akcija;
				
		} else  { //za export
			// For location "D:/EXP/prenosObracuna" and promotion 12 this gives
			// "D:/EXP/prenosObracuna12", and the zip becomes "D:/EXP/prenosObracuna12.zip".
			lokacija += akcija;
		}
		
		//Brise podatke iz privremene tabele prenos.pr_kupacobracun
		DataDoCode.izvrsiKod("delete from prenos.pr_kupacobracun");
		
		// An existing file must be gone first, because SELECT ... INTO OUTFILE does not overwrite
		// an existing file.
		File file = new File(opcPutanjaCsv + "/pr_kupacobracun.csv");
		if (file.exists()) {
			file.delete();
		}
		
		// The promotion code binds the '?' in KO.AKCIJA = ?.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(akcija);
		
		String sql = "SELECT KO.AKCIJA, KO.IZNOS, KO.OBRIZNOS, KO.ISPLIZNOS, KO.OPIS, KO.PROCENAT, KO.SKLAID, KO.DOK, KO.DATUM, K.SIFRA " +
					 "FROM kupacobracun AS KO " +
					 " LEFT OUTER JOIN kupac AS K ON KO.KUPACID = K.ID " +
					 "WHERE KO.AKCIJA = ?";
		
		//Ubacuje podatke u prenos.pr_kupacobracun
		DataDoCode.izvrsiKod("INSERT INTO prenos.pr_kupacobracun " +sql, params);
		
		// The database server resolves this relative OUTFILE path, while the copy below reads from
		// Opcije.staragod + "prenos", so both must name the same folder.
		opcPutanjaCsv = "prenos/";
		
		// The CSV uses comma-separated fields, optional double quotes and '\n' line ends.
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_kupacobracun.csv'" + 
												  	   " FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" + 
												  	   " LINES TERMINATED BY '\\n'" +	
												  	   " FROM prenos.pr_kupacobracun ");
		
		opcPutanjaCsv = Opcije.staragod + "prenos"; 		
		CopyFile.copyDirFilesExt(opcPutanjaCsv, opcPutanjaCsvPrenos, "csv"); 
		
		// An older zip is removed so the existence check after zipping reflects only this run.
		file = new File(lokacija + ".zip");
		if (file.exists()) {
			file.delete();
		}

		String filename = file.getAbsolutePath();
		
		// Every .csv file in the archive folder is packed, not only pr_kupacobracun.csv.
		boolean zipovano = ZipDirectory.zipDir(opcPutanjaCsvPrenos, filename, "csv");	
		SystemOut.println("\n zipovano  " + zipovano);
		
		if (file.exists() && zipovano) {
			
		if (aReport.equalsIgnoreCase("ftp")) {
			
			// The remote name is lprenos + "/prenosObracuna" + code + ".zip", e.g.
			// ".../prenosObracuna12.zip".
			ConnFtp ftp_con = new ConnFtp( 
					new String[] {"-s", server, username, password},   
					new String[] { lprenos + "/" + "prenosObracuna" + akcija + ".zip",   filename});
			
				if (ftp_con.error){
					SwingUtil.prikaziObavjestenje(this, "Prenos nije završen!");
					SwingUtil.setFocusTo(txtAkcija, true);
					return;
				}	
			}
		
			// The local CSV is deleted only on success; after an FTP error it stays and is removed
			// at the start of the next run.
			file = new File(opcPutanjaCsv + "/pr_kupacobracun.csv");
			if (file.exists()) {
				file.delete();
			}
			
			SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
			SwingUtil.setFocusTo(txtAkcija, true);

		}else {	
			SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");	
			SwingUtil.setFocusTo(txtAkcija, true);
		}	
	}
	
	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// ne koristi se
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		// ne koristi se
	}
}
