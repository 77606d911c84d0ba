/*
 * Exports one company's ledger entries for a chosen date range, together with the customers and
 * accounts they use, as CSV files packed into a zip that is left at a chosen location or uploaded
 * over FTP. saEkrana copies the screen into fields, unosIspravanDo validates them, and
 * printPressed shares those fields. printPressed clears the prenos staging tables, fills them with
 * INSERT ... SELECT, dumps them with SELECT INTO OUTFILE, copies and zips the files, and can
 * upload the zip. upisKontrola records the outcome of each run that gets past validation and the
 * FTP settings lookup as a row in kontrola_prenos.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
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
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrenosPodataka extends IzvjestajFrame {


	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtLokacija;
	private JTextField txtDatumOd;	
	private JTextField txtDatumDo;	

	/**
	 * Holds the report name of the last button pressed ("usb", "ftp" or "izbor"), which
	 * upisKontrola logs; the FTP host lives in a local variable of the same name inside
	 * printPressed.
	 */
	private String server = "";
	/**
	 * Set only on the USB path and logged as LOKACIJA; for FTP runs it stays as it was, and
	 * upisKontrola turns null into an empty string.
	 */
	private String putanja = "";
	/**
	 * Null when the location field is blank; the FTP branch replaces it with its own zip base
	 * path.
	 */
	private String lokacija = "";	
	/**
	 * Read once in the constructor and bound as the fourth query parameter only when
	 * Opcije.viseGodina is on.
	 */
	private int godina = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	
	public PrenosPodataka(Application aApp) {
		super(aApp);
		setTitle("Prenos podataka iz finansija");
		pack();
		SwingUtil.setFocusTo(txtDatumOd, true);
		godina = Procedure.godina_preduzeca;
	}
	
	@Override
	protected void initComponents() {	
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		// Only the two date fields get a ProveraUnosaListener tied to this frame; the location
		// field has none.
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this)); 
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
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
		// The location starts from Opcije.lprenos each time the north area is laid out.
		txtLokacija.setText(Opcije.lprenos);
		// The report name "izbor" makes printPressed open the folder dialog and return before any
		// validation.
		row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 100));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);
		aContainer.add(content);
	}


	@Override
	protected void layoutComponentsSouth(Container aContainer) {	
		JPanel content = createGridPane(1, 2);
		// These report names are the values printPressed compares case-insensitively to choose
		// between local and FTP export.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prenos-USB", "usb")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prenos-INTERNET", "ftp")));
		aContainer.add(content);
	}
	
	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void saEkrana() {
		// A date that Util.strToDate cannot read is left null here, and validation treats that as
		// not entered.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());		
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		
		// Fields are re-read first so the checks see the current text. The checks cascade in
		// screen order: leaving Datum od passes at once, leaving Datum do checks only Datum od,
		// and any other control, such as a button, runs every check.
		saEkrana();		
		if(aControl == txtDatumOd)
			return true;
		if(datumOd == null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if(aControl == txtDatumDo)
			return true;
		if(datumDo == null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Equal dates pass, since only a start strictly after the end is rejected.
		if(datumOd.after(datumDo)){
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		return true;
	}
	

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		server = aReport;
		if (aReport.equalsIgnoreCase("izbor")){
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, true);
			if (ifd.execute()) {
				// Backslashes become forward slashes and "/PRENOS" is appended, so picking C:\USB
				// gives C:/USB/PRENOS and later the zip C:/USB/PRENOS.zip.
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/")+"/PRENOS");
				SwingUtil.setFocusTo(txtDatumOd, true);
			}
			return;
		}
		// putanja, preko koje se radi prenos - USB
		if (aReport.equalsIgnoreCase("usb")){
			putanja = lokacija;
		}
		if (!unosIspravanDo(aControl))
			return;
		// Only USB needs a location; the FTP branch builds its own.
		if (aReport.equalsIgnoreCase("usb") && lokacija == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}
		// podaci za FTP
		String server = "";
		String username = "";
		String password = "";
		String lprenos = "";
		boolean dial =false;
		// Local folder under Opcije.staragod where the old CSVs are deleted and from which they
		// are copied; the second path is the archive folder that gets zipped.
		String opcPutanjaCsv = Opcije.staragod +"prenos/";		
		String opcPutanjaCsvPrenos = Opcije.arhiva;
		if (aReport.equalsIgnoreCase("ftp")){
			// The FTP settings row is filtered by company; with no row the run ends silently,
			// without a message or a log row.
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			CursorTableModel ctm = readTab("ftp");
			boolean result = !ctm.isEmpty();
			if (!result)
				return;
			server   = result ? ctm.getStringAtCol("SERVER") : "";
			username = result ? ctm.getStringAtCol("USERNAME") : "";
			password = result ? ctm.getStringAtCol("PASSWORD") : "";
			lprenos = result ? ctm.getStringAtCol("LPRENOS") : "";
			dial = result ? ctm.getBoolEunAtCol("DIAL") : false;  	
			// Makes the zip path Opcije.staragod + "prenos/prenos", so the file becomes prenos.zip
			// in that folder.
			lokacija = opcPutanjaCsv +"prenos";
		}	
		// The two optional columns and the optional currency columns change the SELECT list.
		// INSERT INTO prenos.pr_nal has no column list, so the staging table layout must match
		// whatever columns are selected.
		boolean opcija_trigma = 
			Opcija.ukljuceno(Opcija.TRIGEMA) ? Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012 : false;
		String vozila = opcija_trigma ? ",N.VOZILA " : " ";		
		String sqlGodina = (Opcije.viseGodina)?",N.GODINA ":" ";		
		// Staging tables and earlier CSV copies are cleared first so a run never mixes in rows
		// from a previous export.
		DataDoCode.izvrsiKod("delete from prenos.pr_nal");
		DataDoCode.izvrsiKod("delete from prenos.pr_komt");
		DataDoCode.izvrsiKod("delete from prenos.pr_kont");
		File file = new File(opcPutanjaCsv+"/pr_nal.csv");
		if (file.exists())
			file.delete();
		file = new File(opcPutanjaCsv+"/pr_komt.csv");
		if (file.exists())
			file.delete();
		file = new File(opcPutanjaCsv +"/pr_kont.csv");
		if (file.exists())
			file.delete();
		// The order must match the placeholders: SIFRA, DATD from, DATD to, then GODINA if
		// enabled. The same list is reused by the customer and account queries, whose placeholders
		// follow the same order.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(new java.sql.Date(datumOd.getTime()));
		params.add(new java.sql.Date(datumDo.getTime()));
		if (Opcije.viseGodina)
			params.add(godina);
		// provera da li je ukljucena opcija za carinu u devizama
		boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);		
		// Entries without a customer get '0' in SIFRAK instead of NULL.
		String sql = "SELECT N.SIFRA,N.NALOG,N.RED,N.DATN,N.DATD,N.VRSTA,N.DUGUJE,N.POTRAZ,N.OPIS, "+
				"N.STORNO,N.VALUTA,N.RACUN,N.UFIF,"+
				"IF(ISNULL(K.SIFRA),'0',K.SIFRA) SIFRAK,KO.KONTO,(O.SIFRA)SIFRAO, "+
				"(R.SIFRA)SIFRAR,(M.SIFRA)SIFRAM,(S.SIFRA)SIFRAS,N.KNJIGA,N.ULPDV_NE,KOR.JAVNA SIFKOR "+
				vozila+sqlGodina+
				(opcija_carina_devize ? ", N.VAL, N.DUGUJEV, N.POTRAZV" : "")+
				" FROM nal as N "+				
				" LEFT OUTER JOIN skla AS S ON N.SKLAID=S.ID"+
				" LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID"+
				" LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID"+
				" LEFT OUTER JOIN org AS O ON N.ORGID=O.ID"+
				" LEFT OUTER JOIN rj AS R ON N.RJID=R.ID"+
				" LEFT OUTER JOIN mesec AS M ON N.MESECID=M.ID"+
				" LEFT OUTER JOIN korisnik AS KOR ON N.SIFKOR=KOR.JAVNA"+
				" WHERE N.SIFRA=? AND N.DATD>=? AND N.DATD<=? "+
				(Opcije.viseGodina ? " AND N.GODINA=? " : "")+
				" order BY N.DATN,K.SIFRA,KO.KONTO ";
		// A false result is taken as nothing to export: the failure is logged and the run stops
		// before any CSV is written.
		if(!DataDoCode.izvrsiKod("INSERT INTO prenos.pr_nal "+sql, params)){
			upisKontrola(false);
			SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return;
		}
		// komitenti		
		if (Opcije.dzs) {
			sql = "SELECT DISTINCT "+
				  "K.SIFRAP,K.SIFRA,K.NAZIV,K.MESTO,K.ZIRORAC,K.SDK,K.ZIRORACKM,K.ZIRORACDM,"+
				  "K.TEL,K.ADRESA,K.PUTNIK, "+
				  		" K.IDENTBROJ,K.MATICNI,K.ENTITET,K.PDV," +
				  "(K.SIFRA-K.SIFRA)POMNULA "+
				  (Opcija.ukljuceno(Opcija.PRENOS_KOMT_PDVBROJ) ? ",K.PDVBROJ" : ",''")+
				  " FROM nal AS N "+				
				  " LEFT OUTER JOIN skla AS S ON N.SKLAID=S.ID"+
				  " LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID"+
				  " WHERE N.SIFRA = ?  "+ 
				  " AND N.DATD>=? AND N.DATD<=?" +
				  (Opcije.viseGodina ? " AND N.GODINA=? " : "")+
				  " HAVING K.SIFRA<>isnull(K.SIFRA) "+
				  " ORDER BY K.ID ";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_komt "+sql, params);
			SwingUtil.setFocusTo(txtDatumOd, true);
		}
		//konta
		if (Opcije.dzs) {
			sql = "SELECT  DISTINCT "+
				  "KO.SIFRAP,KO.KONTO,KO.NAZ,KO.OZNAKA,KO.BROJKUF, "+
				  "KO.KUFKIF,(KO.BROJKUF-KO.BROJKUF)POMNULA "+
				  " FROM nal AS N "+					
				  " LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID"+
				  " WHERE N.SIFRA = ?  "+
				  " AND N.DATD>=? AND N.DATD<=?"+
				  (Opcije.viseGodina ? " AND N.GODINA=? " : "")+
				  " HAVING KO.KONTO<>isnull(KO.KONTO) "+
				  " ORDER BY KO.ID ";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_kont "+sql, params);
			SwingUtil.setFocusTo(txtDatumOd, true);
		}
		// Relative OUTFILE paths are resolved by the database server, not by this process, and
		// MySQL's INTO OUTFILE will not overwrite an existing file.
		opcPutanjaCsv = "prenos/";
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '"+opcPutanjaCsv+"pr_nal.csv'"+
                " FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'"+
				"LINES TERMINATED BY '\\n'"+
                " FROM prenos.pr_nal ");  
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '"+opcPutanjaCsv+"pr_komt.csv'"+
                " FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'"+
				"LINES TERMINATED BY '\\n'"+
				" FROM prenos.pr_komt ");
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '"+opcPutanjaCsv+"pr_kont.csv'"+
                " FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'"+
				"LINES TERMINATED BY '\\n'"+
				" FROM prenos.pr_kont ");
		opcPutanjaCsv = Opcije.staragod +"prenos";
		// The three CSVs are copied to the archive folder, and the zip is built from there rather
		// than from the source folder.
		CopyFile.copyDirFiles(opcPutanjaCsv, opcPutanjaCsvPrenos, new String[]{"pr_nal.csv","pr_komt.csv","pr_kont.csv"});
		// Any earlier zip is deleted so that file.exists() below reflects only this run.
		file = new File(lokacija+".zip");
		if (file.exists())
			file.delete();
		String filename = file.getAbsolutePath();
		SystemOut.println("--Zip--"+filename);
		SystemOut.println("--CSV--"+opcPutanjaCsv);
		boolean zipovano = ZipDirectory.zipDirFiles(opcPutanjaCsvPrenos,filename, new String[]{"pr_nal.csv","pr_komt.csv","pr_kont.csv"});
		SystemOut.println("\n zipovano  "+zipovano);
		// Success needs both the zip method's result and the file on disk; otherwise the run is
		// logged as failed with the no-data message.
		if (file.exists() && zipovano) {
			if (aReport.equalsIgnoreCase("ftp")){
				// dial-up veza preko rasphone
				if (dial){
					try {
						Process p = Runtime.getRuntime().exec("rasphone.exe ");
						p.waitFor();
	
					} catch (IOException e) {	
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
					// The zip is sent as lprenos + "/prenos.zip", using the host and credentials
					// read from the ftp table.
					ConnFtp ftp_con = new ConnFtp(new String[]{"-s",server, username, password}, new String[]{lprenos+"/"+"prenos"+".zip",filename}); 
				
				// On an FTP error the failure is logged and the message includes the connection's
				// error text; returning here skips the success log.
				if (ftp_con.error){
					upisKontrola(false);
					SwingUtil.prikaziObavjestenje(this, "Prenos nije završen \nKonekcija nije "+Nazivi.uspjela(false)+
								"!"+"\n"+ftp_con.errorMessage);
					if (dial){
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
			// USB runs reach this point directly once the zip exists.
			upisKontrola(true);
			SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
			if (aReport.equalsIgnoreCase("ftp") && dial){
				try {
					Process p = Runtime.getRuntime().exec("rasphone.exe ");
					p.waitFor();
	
				} catch (IOException e) {	
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}	
			SwingUtil.setFocusTo(txtDatumOd, true);
		}else{
			upisKontrola(false);
			SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
			SwingUtil.setFocusTo(txtDatumOd, true);
		}
		
	}
	
	/**
	 * Writes one kontrola_prenos row per run that gets past validation and the FTP settings
	 * lookup. USPELO is "D" or "N", SERVER holds the button's report name, and the dates are the
	 * ones last read from the screen.
	 */
	private void upisKontrola(boolean aStatus) {
		dodajUpis("OZNAKA",        "PRENOS");
		dodajUpis("APLIKACIJA",    "FINANSIJE");
		dodajUpis("KORISNIK",      Procedure.kor_javna);
		dodajUpis("RACUNAR",       Procedure.computername);
		dodajUpis("VREME",         new Date());
		dodajUpis("SERVER",        server);
		dodajUpis("LOKACIJA",      TextUtil.emptyIfNull(putanja));
		dodajUpis("SIFRAP",        Procedure.sifra_preduzeca);		
		dodajUpis("DATUMOD",       datumOd);
		dodajUpis("DATUMDO",       datumDo);
		dodajUpis("USPELO",        (aStatus ? "D" : "N"));
		insertTab("kontrola_prenos",false);
	}
}
