/*
 * Receives a packaged transfer of store documents and code lists, stages it and posts it into the
 * live tables. A download (a zip picked from disk, or fetched by FTP with an optional rasphone.exe
 * run) deletes the old CSV files and empties the prenos staging tables. It then unzips the package
 * and bulk-loads each CSV into staging. The user reviews the staged documents, unticks any to
 * drop, and presses the write button. That step deletes the unticked documents from staging and
 * inserts groups, brands, articles, partners, customers, prices, bar codes, document headers and
 * items, payment methods and payments in that order. Each run is logged through upisKontrola, and
 * both tables are then refreshed for the chosen store, type and date range.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnZipDirectory1;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;
import javax.swing.SwingConstants;

/**
 * Frame with two result tables. tblSpisak2 shows the staged documents held in pom_kartica, with an
 * O tick column that selects what gets written. tblSpisak1 shows documents already posted to
 * promet, held in pom_kartica1, for comparison. The key/value pairs queued with dodajUslov and
 * dodajUpis are taken up by the next readTab, findCol, insertTab, insertNewTab or deleteTab call.
 * Every lookup and insert here therefore has to queue its own full key just before it runs.
 */
public class PrijemPodatakaVerzije extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;


	/**
	 * Input fields. Each code field has a read-only companion that its name-lookup listener fills
	 * with NAZIV. The validation below treats an empty companion as an unknown code.
	 */
	private JTextField txtLokacija;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;


	/**
	 * Name of the source of the last download, the aReport value usb or ftp, written to
	 * kontrola_prenos. The write step does not change it, so a write logs the source of the
	 * download before it.
	 */
	private String server = "";
	/**
	 * Source path written to the log: the picked zip for USB, or the remote lprijem path for FTP.
	 */
	private String putanja = "";
	/**
	 * Local zip path, read from the screen. On the FTP path it is overwritten with the download
	 * target in Opcije.arhiva.
	 */
	private String lokacija = "";
	/**
	 * Store code from the screen. 0 means blank or unparsable, and validation rejects it.
	 */
	private int sifras = 0;
	/**
	 * Counts written to the log as BROJDOK text. For example, 10 staged documents with 3 unticked
	 * give "7 od 10". Both stay 0 until a write step runs.
	 */
	private int ukupnoDok = 0;
	private int izabranoDok = 0;
	/**
	 * Store id set only in unosIspravanDo when the type field is checked. upisKontrola logs this
	 * field, not the local sklaid variables inside printPressed that shadow it.
	 */
	private int sklaid = 0;
	/**
	 * Type filter. null means all types, both when writing and in the list queries.
	 */
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;  
	/**
	 * Staged documents grouped per document. The refresh replaces this model with a new query
	 * result, and configureTable rebinds the table to it.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	CursorTableModel pom_kartica1 = new CursorTableModel();	
	/**
	 * Both values come from the same option key: kasaKupac is its on flag and kasaKupacKredit is
	 * its numeric value. Customer and credit data are handled only when the flag is on and the
	 * value is 2, or when Dodatak.city() holds.
	 */
	private boolean kasaKupac = false;
	private double kasaKupacKredit = 0;
	
	/**
	 * Binds both tables to their models and reads the customer options once. Those option values
	 * then stay fixed for the life of the frame, so an option change needs the frame reopened.
	 */
	public PrijemPodatakaVerzije(Application aApp) {
		super(aApp, 2);

		setTitle("Prijem podataka");
		pom_kartica = new CursorTableModel();
		tblSpisak2.setModel(pom_kartica);
		tblSpisak1.setModel(pom_kartica1);
		kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
		kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
		pack();
	}

	/**
	 * Creates the two tables and the inputs. The store and type fields each get a focus listener
	 * bound to this frame, a focus listener that copies the matching NAZIV into the companion
	 * field, and a key listener that opens a lookup list.
	 */
	protected void initComponents() {

		tblSpisak2 = getTable2(600, 350);
		tblSpisak1 = getTable1(300, 350);


		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(1000));

		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener( new ProveraUnosaListener(this) );
		txtSifras.setDocument( new NumberDocument( 3 ) );
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(236);
		txtSifras.addFocusListener( new NazivPoKljucuListener( txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV" ) );
		// The store lookup list receives a WHERE SIFRAP= condition with the current company code,
		// so it is limited to this company's stores.
		txtSifras.addKeyListener( new BrowseListener( txtSifras, "SKLA", "SIFRA", new String[] {"NAZIV"}, new Object[] {"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla" ) );

		txtVrprom = SwingUtil.createSelectAllTextField(35, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener( new ProveraUnosaListener(this) );
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(236);
		txtVrprom.addFocusListener( new NazivPoKljucuListener( txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV" ) );
		// The transaction-type lookup gets no company condition.
		txtVrprom.addKeyListener( new BrowseListener( txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom" ) );    

		txtDatumOd = SwingUtil.createSelectAllTextField(90, true);
		txtDatumOd.setDocument( new DateDocument() );
		txtDatumOd.addFocusListener( new ProveraUnosaListener(this) );

		txtDatumDo = SwingUtil.createSelectAllTextField(90, true);
		txtDatumDo.setDocument( new DateDocument() );
		txtDatumDo.addFocusListener( new ProveraUnosaListener(this) );

	}


	/**
	 * Tree clicks have no effect on this screen.
	 */
	protected void myDoubleClick(int selRow, TreePath selPath) {
	}


	protected void mySingleClick(int selRow, TreePath selPath) {
	}

	/**
	 * The two download buttons. Their action names, usb and ftp, are the aReport values
	 * printPressed branches on.
	 */
	protected void layoutComponentsEast(Container aContainer) {

		JPanel content = createGridPane(0, 1);
		content.add( createButton( new DoAction( this, "Preuzimanje sa USB-a", "usb" ) ) );
		content.add( createButton( new DoAction( this, "Preuzimanje sa INTERNET-a", "ftp" ) ) );
		aContainer.add( content );      

	}

	protected void layoutComponentsWest(Container aContainer) {
	}



	/**
	 * Copies the screen into the fields. A blank or unparsable store code becomes 0, and a blank
	 * type or location becomes null. The dates come from Util.strToDate, and a null date is
	 * reported as missing by the checks below.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef( txtSifras.getText().trim(), 0 );
		datumOd = Util.strToDate( txtDatumOd.getText().trim() );
		datumDo = Util.strToDate( txtDatumDo.getText().trim() );
		vrprom = TextUtil.nullIfEmpty( txtVrprom.getText().trim() );
		lokacija = TextUtil.nullIfEmpty( txtLokacija.getText().trim() );
	}

	/**
	 * Checks the inputs in screen order and stops at the control passed in. Leaving an early field
	 * therefore does not complain about later ones still empty. The order is store code, store
	 * name, type name, Datum od, Datum do, then the two dates against each other. A control that
	 * is not one of these fields runs every check.
	 */
	public boolean unosIspravanDo(Component aControl)
	{        

		// Leaving the store field passes without checks. Its name is filled by its own lookup
		// listener, and the following fields check it.
		if (aControl == txtSifras) {
			return true;
		}

		saEkrana();

		// 0 covers both a blank and an unparsable code, because saEkrana defaults the parse to 0.
		if( sifras == 0 ) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti." );
			SwingUtil.setFocusTo( txtSifras, true );
			return false;
		}

		//Provjera sifre skladista
		if( txtSifrasNatpis.getText().length() == 0 )
		{
			JOptionPane.showMessageDialog( this, "Unesite ispravnu sifru skladista.",
					"Neispravan unos", JOptionPane.WARNING_MESSAGE );
			SwingUtil.setFocusTo( txtSifras, true );
			return false;
		}

		// When the type field is checked, the store id for the current company and store code is
		// read into the sklaid field, or 0 if none is found. The method then returns false without
		// running the type or date checks.
		if(aControl == txtVrprom) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			return false;
		}

		// A blank type is allowed and means all types. Only a typed code whose name was not found
		// is rejected.
		if(  vrprom != null && txtVrpromNatpis.getText().length() == 0 )
		{
			JOptionPane.showMessageDialog( this, "Unesite ispravnu vrstu promjene !",
					"Neispravan unos", JOptionPane.WARNING_MESSAGE );
			SwingUtil.setFocusTo( txtVrprom, true );
			return false;
		}

		if (aControl == txtDatumOd) {
			return true;
		}

		if( datumOd == null )
		{
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti." );
			SwingUtil.setFocusTo( txtDatumOd, true );
			return false;
		}

		if (aControl == txtDatumDo) {
			return true;
		}

		if( datumDo == null )
		{
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti." );
			SwingUtil.setFocusTo( txtDatumDo, true );
			return false;
		}

		// Equal dates pass. Only a start strictly after the end is rejected.
		if( datumOd.after( datumDo ) ) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma." );
			SwingUtil.setFocusTo( txtDatumOd, true );
			return false;
		}
		return true;
	}      



	/**
	 * Single handler for every button, keyed on aReport. izbor picks the zip, usb and ftp download
	 * and stage a package, and upis posts the ticked staged documents. Except for izbor and the
	 * early returns, every path ends by rewriting staged DPO text and refreshing both tables. Most
	 * failures show a message, write a failed log row and run rasphone.exe again when dialling is
	 * on. The customer and payment failures below only show the message.
	 */
	public void printPressed(Component aControl, String aName, String aReport)
	{
		boolean dial = false;

		// The file picker starts at lokacija. On confirm it stores the chosen path with
		// backslashes turned into forward slashes, so a\b.zip becomes a/b.zip, and moves focus to
		// the store code. No validation or refresh follows.
		if(aReport.equalsIgnoreCase("izbor")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog( application.getMainFrame(), lokacija, "zip" );
			if(ifd.execute())
			{
				txtLokacija.setText( ifd.izabraniFajl().replace("\\", "/") );
				SwingUtil.setFocusTo( txtSifras, true );
			}

			return;
		}      

		// Validation runs before any download or write, and through saEkrana it also reloads every
		// field from the screen.
		if(!unosIspravanDo( aControl ))
			return;
		
		// For usb and ftp the source name is kept for the log. For upis, the value from the last
		// download is kept.
		if(!aReport.equalsIgnoreCase("upis"))
			server = aReport;
		
		boolean opcija_prijem_bar_ne = Opcija.ukljuceno(Opcija.PRENOS_BEZ_BARKODA);
		
		
		// For USB the picked zip is both the unzip source and the logged path.
		if(aReport.equalsIgnoreCase("usb"))
			putanja = lokacija;
		
		if(!aReport.equalsIgnoreCase("upis")) {
			// These locals shadow the server field. They hold the FTP host settings, while the
			// field keeps the usb/ftp source name.
			String server = "";
			String username = "";
			String password = "";
			String lprijem  = "";		

			if(aReport.equalsIgnoreCase("ftp"))
			{
				//Preuzimaju se podaci iz tabele ftp 
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				// Reads the current company's FTP settings. If there is no row, the action ends
				// silently, with no message and no log entry.
				CursorTableModel ctm = readTab("ftp");
				boolean result = !ctm.isEmpty();
				if(!result)
					return;

				// result is already true here, so each of these conditionals takes the row value.
				server = result ? ctm.getStringAtCol("SERVER") : "";
				username = result ? ctm.getStringAtCol("USERNAME") : "";
				password = result ? ctm.getStringAtCol("PASSWORD") : "";
				lprijem = result ? ctm.getStringAtCol("LPRIJEM") : "";
				dial = result ? ctm.getBoolEunAtCol("DIAL") : false; 
				// The download target is rebuilt from the store code, so the unzip below reads the
				// fresh download rather than the screen path. For example, store 12 gives
				// prenos12.zip directly after Opcije.arhiva.
				lokacija = Opcije.arhiva + "prenos" + sifras + ".zip";
				
				//Upis rasphone-kada se ostvari konekcija sa intenretom
				if(dial) {
					try
					{
						// When DIAL is set, rasphone.exe is started and the thread blocks until it
						// exits. A failure to start it, or an interrupt while waiting, is only
						// printed, and the download goes on.
						Process p = Runtime.getRuntime().exec("rasphone.exe ");
						p.waitFor();

					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				
				SystemOut.println("Done.");	
				// The remote file is lprijem/prenosN.zip, using the same store code N as the local
				// target. This remote path is what gets logged.
				String filenameFtp = lprijem + "/prenos" + sifras + ".zip";
				putanja = filenameFtp;
				ConnFtp ftp_con=null;
			
				// Arguments are the -b flag with host, user name and password, then the remote and
				// the local file. Success is judged only by the error field afterwards.
				ftp_con=new ConnFtp(
						new String[] { "-b", server,username,password} ,
						new String[] { filenameFtp,lokacija});
							
				// A failed transfer logs a failed run and, with dialling on, runs rasphone.exe
				// again before returning. The staging tables keep the previous package.
				if(ftp_con.error)		
				{
					upisKontrola(false);
					SwingUtil.prikaziObavjestenje( this,
							"Prijem nije završen! \nKonekcija nije " + Nazivi.uspjela(false) + "!"  );
					//Poziv rasphone-kada se raskine konekcija sa intenretom
					if(dial) {
						try
						{
							Process p = Runtime.getRuntime().exec("rasphone.exe ");
							p.waitFor();

						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					//------------------------------
					return;
				} 
			}

			// Old CSVs are deleted before unzipping so that a file missing from this package is
			// not loaded from an earlier one. The optional brand and payment-method loads test
			// whether their file exists, so they depend on this cleanup.
			String opcArhiva = Opcije.arhiva;
			// Brise csv file koji se koriste
			File fileCsv = new File(opcArhiva + "/prenos.csv");
			SystemOut.println("**opcPutanjaCsv>>>**"+"**file****"+fileCsv.getAbsolutePath());
			if(fileCsv.exists())
				fileCsv.delete();
			fileCsv = new File(opcArhiva + "/pr_nom.csv");
			if(fileCsv.exists())
				fileCsv.delete();
			fileCsv = new File(opcArhiva + "/pr_komt.csv");
			if(fileCsv.exists())
				fileCsv.delete();
			// Customer and credit files exist only under the customer option. Under Dodatak.city()
			// only pr_kupac is used, never prenos_kasakredit.
			if(kasaKupac && (kasaKupacKredit == 2 || Dodatak.city())) {
				fileCsv = new File(opcArhiva + "/pr_kupac.csv");
				if(fileCsv.exists())
					fileCsv.delete();
				if(!Dodatak.city()) {
					fileCsv = new File(opcArhiva + "/prenos_kasakredit.csv");
					if(fileCsv.exists())
						fileCsv.delete();
				}
			}
			fileCsv = new File(opcArhiva + "/pr_cen.csv");
			if(fileCsv.exists())
				fileCsv.delete();
			fileCsv = new File(opcArhiva + "/pr_upl.csv");
			if(fileCsv.exists())
				fileCsv.delete();
			fileCsv = new File(opcArhiva + "/pr_bar.csv");
			if(fileCsv.exists())
				fileCsv.delete();
			fileCsv = new File(opcArhiva + "/pr_grupa.csv");
			if(fileCsv.exists())
				fileCsv.delete();
			fileCsv = new File(opcArhiva + "/pr_brend.csv");
			if(fileCsv.exists())
				fileCsv.delete();
			fileCsv = new File(opcArhiva + "/pr_nacin_placanja.csv");
			if(fileCsv.exists())
				fileCsv.delete();
			//------------------------------
			//Raspakovanje .zip file-a
			String filename = new File(lokacija).getAbsolutePath();
			// Unzips into Opcije.arhiva. A false result ends the receive with a failed log entry,
			// and the staging tables are left as they were.
			if(!UnZipDirectory1.unzipDir( filename, opcArhiva ))
			{
				upisKontrola(false);
				SwingUtil.prikaziObavjestenje( this, "Prijem nije završen!" );
				return;
			}
			//------------------------------
			//Brisanje
			File file = new File(lokacija);
			SystemOut.println("file--->"+file.getAbsolutePath());
			SystemOut.println("file.exists()--->"+file.exists());
			// Only the downloaded FTP copy is deleted after unzipping. A zip the user picked for
			// USB is kept.
			if(aReport.equalsIgnoreCase("ftp") && file.exists())
				file.delete(); 
			//Brisanje u bazi
			DataDoCode.izvrsiKod("delete from prenos.prenos");
			// Staging tables are emptied before loading, so each download replaces the previous
			// package instead of adding to it. The customer tables follow the same option test as
			// their files.
			DataDoCode.izvrsiKod("delete from prenos.pr_nom");
			DataDoCode.izvrsiKod("delete from prenos.pr_komt");
			DataDoCode.izvrsiKod("delete from prenos.pr_cen");
			DataDoCode.izvrsiKod("delete from prenos.pr_upl");
			DataDoCode.izvrsiKod("delete from prenos.pr_bar_kod");
			DataDoCode.izvrsiKod("delete from prenos.pr_grupa");
			DataDoCode.izvrsiKod("delete from prenos.pr_brend");
			DataDoCode.izvrsiKod("delete from prenos.pr_nacin_placanja");
			if(kasaKupac && (kasaKupacKredit == 2 || Dodatak.city())) {
				DataDoCode.izvrsiKod("delete from prenos.pr_kupac");
				if(!Dodatak.city())
					DataDoCode.izvrsiKod("delete from prenos.prenos_kasakredit");
			} 
			//Load
			DataDoCode.izvrsiKod(
					"LOAD DATA " +
					"LOCAL " +
					"INFILE '" + opcArhiva + "prenos.csv' " +
					"INTO TABLE prenos.prenos " +
					"CHARACTER SET cp1250 " +
					"FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" +
					" LINES TERMINATED BY '\\n'");
			// Each CSV is bulk-loaded with MySQL LOAD DATA LOCAL INFILE, using cp1250 text,
			// comma-separated fields, double-quote enclosure and newline-terminated rows. The
			// column order in each file must therefore match its staging table. The path is the
			// file name appended directly to Opcije.arhiva.
			DataDoCode.izvrsiKod(
					"LOAD DATA " +
					"LOCAL " +
					" INFILE '" + opcArhiva + "pr_nom.csv' " +
					"INTO TABLE prenos.pr_nom " +
					"CHARACTER SET cp1250 " +
					"FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" +
					" LINES TERMINATED BY '\\n'");
			DataDoCode.izvrsiKod(
					"LOAD DATA " +
					"LOCAL " +
					" INFILE '" + opcArhiva + "pr_komt.csv' " +
					"INTO TABLE prenos.pr_komt " +
					"CHARACTER SET cp1250 " +
					"FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" +
					" LINES TERMINATED BY '\\n'");
			DataDoCode.izvrsiKod(
					"LOAD DATA " +
					"LOCAL " +
					" INFILE '" + opcArhiva + "pr_cen.csv' " +
					"INTO TABLE prenos.pr_cen " +
					"CHARACTER SET cp1250 " +
					"FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" +
					" LINES TERMINATED BY '\\n'");
			DataDoCode.izvrsiKod(
					"LOAD DATA " +
					"LOCAL " +
					" INFILE '" + opcArhiva + "pr_upl.csv' " +
					"INTO TABLE prenos.pr_upl " +
					"CHARACTER SET cp1250 " +
					"FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" +
					" LINES TERMINATED BY '\\n'");
			// Bar codes are skipped when PRENOS_BEZ_BARKODA is on, matching the skip in the write
			// step.
			if(!opcija_prijem_bar_ne)
				DataDoCode.izvrsiKod(
						"LOAD DATA " +
						"LOCAL " +
						" INFILE '" + opcArhiva + "pr_bar.csv' " +
						"INTO TABLE prenos.pr_bar_kod " +
						"CHARACTER SET cp1250 " +
						"FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" +
						" LINES TERMINATED BY '\\n'");
			
			DataDoCode.izvrsiKod(
					"LOAD DATA " +
					"LOCAL " +
					" INFILE '" + opcArhiva + "pr_grupa.csv' " +
					"INTO TABLE prenos.pr_grupa " +
					"CHARACTER SET cp1250 " +
					"FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" +
					" LINES TERMINATED BY '\\n'");
			// Brand and payment-method files are optional in a package. The other loads run
			// whether or not their file came out of the zip.
			if((new File(opcArhiva + "/pr_brend.csv")).exists())
				DataDoCode.izvrsiKod(
						"LOAD DATA " +
						"LOCAL " +
						" INFILE '" + opcArhiva + "pr_brend.csv' " +
						"INTO TABLE prenos.pr_brend " +
						"CHARACTER SET cp1250 " +
						"FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" +
						" LINES TERMINATED BY '\\n'");
			// Customer and credit loads use the same option test as the cleanup above, so a file
			// is loaded only if it was deleted beforehand.
			if(kasaKupac && (kasaKupacKredit == 2 || Dodatak.city())) {
				DataDoCode.izvrsiKod(
						"LOAD DATA " +
						"LOCAL " +
						" INFILE '" + opcArhiva + "pr_kupac.csv' " +
						"INTO TABLE prenos.pr_kupac " +
						"CHARACTER SET cp1250 " +
						"FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" +
						" LINES TERMINATED BY '\\n'");
				if(!Dodatak.city())
					DataDoCode.izvrsiKod(
							"LOAD DATA " +
							"LOCAL " +
							" INFILE '" + opcArhiva + "prenos_kasakredit.csv' " +
							"INTO TABLE prenos.prenos_kasakredit " +
							"CHARACTER SET cp1250 " +
							"FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" +
							" LINES TERMINATED BY '\\n'");
			}
			if((new File(opcArhiva + "/pr_nacin_placanja.csv")).exists())
				DataDoCode.izvrsiKod(
						"LOAD DATA " +
						"LOCAL " +
						" INFILE '" + opcArhiva + "pr_nacin_placanja.csv' " +
						"INTO TABLE prenos.pr_nacin_placanja " +
						"CHARACTER SET cp1250 " +
						"FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" +
						" LINES TERMINATED BY '\\n'");
			// This message follows the loads. The documents reach the live tables only when the
			// write button runs the upis branch.
			SwingUtil.prikaziObavjestenje( this, "Preuzimanje je završeno! \nMožete izvršiti upis u bazu!" );
			//Poziv rasphone-kada se raskine konekcija sa intenretom
			if(dial) {
				try
				{
					Process p = Runtime.getRuntime().exec("rasphone.exe ");
					p.waitFor();

				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			//------------------------------
		}

		//Upis u bazu
		if(aReport.equalsIgnoreCase("upis")) {

			// With nothing in the staged list, the write step does nothing: no message and no log
			// entry.
			if(pom_kartica.isEmpty())
				return;

			// Both counts start at the list size, and each unticked row lowers the selected count
			// by one.
			ukupnoDok = pom_kartica.getRowCount();
			izabranoDok = pom_kartica.getRowCount();
			//Brisanje neoznačenih dokumenata iz tabele prenos
			for( int i = 0 ; i < pom_kartica.getRowCount(); i++)
				if(!pom_kartica.getBooleanAtCol(i, "O"))
				{
					// Each unticked document is deleted from staging by company, store, type,
					// document number and transfer store. Then articles, partners, payments,
					// prices and bar codes no longer used by any staged document are pruned. Next,
					// groups and brands no longer used by a staged article go, and finally payment
					// methods without a matching staged document.
					SystemOut.println("vrprom-"+pom_kartica.getStringAtCol(i, "VRPROM"));
					izabranoDok--;
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRAS", pom_kartica.getIntAtCol(i,"SIFRAS")   );
					dodajUslov("VRPROM", pom_kartica.getStringAtCol(i,"VRPROM")  );
					dodajUslov("DOK", pom_kartica.getIntAtCol(i,"DOK")   );
					dodajUslov("PRS", pom_kartica.getIntAtCol(i,"PRS")   );

					deleteTab("prenos.prenos");
					DataDoCode.izvrsiKod("delete from prenos.pr_nom where sifra not in (select sifran from prenos.prenos)");
					DataDoCode.izvrsiKod("delete from prenos.pr_komt where sifra not in (select sifrak from prenos.prenos)");
					DataDoCode.izvrsiKod("delete from prenos.pr_upl where pr_upl.sifrak not in (select sifrak from prenos.prenos)");
					DataDoCode.izvrsiKod("delete from prenos.pr_cen where pr_cen.sifran not in (select sifran from prenos.prenos)");
					DataDoCode.izvrsiKod("delete from prenos.pr_bar_kod where pr_bar_kod.sifran not in (select sifran from prenos.prenos)");
					DataDoCode.izvrsiKod("delete from prenos.pr_grupa where pr_grupa.sifra not in (select klasa from prenos.pr_nom)");
					DataDoCode.izvrsiKod("delete from prenos.pr_brend where pr_brend.sifra not in (select brend from prenos.pr_nom)");
					DataDoCode.izvrsiKod("delete from prenos.pr_nacin_placanja where (sifra, vrprom, dok) not in (select sifras, vrprom, dok from prenos.prenos)");
				}
			SystemOut.println("putanjaaaaaaaa  "+putanja);
			// Upis grupa-------

			CursorTableModel pr_grupa = DataCollector.vratiKursorZa("SELECT * FROM prenos.pr_grupa WHERE SIFRA NOT IN (SELECT SIFRA FROM grupa)", null);
			// Only groups whose code is not already in grupa are inserted, so existing groups are
			// never renamed. The first failed insert ends the write step with a failed log row.
			boolean result = false;


			if(!pr_grupa.isEmpty())
				for( int i = 0 ; i < pr_grupa.getRowCount(); i++)
				{
					// Under Opcije.nomenpred the current company is part of the group key.
					if(Opcije.nomenpred)
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 

					dodajUslov("SIFRA", pr_grupa.getIntAtCol(i,"SIFRA")); 
					dodajUpis("NAZIV", pr_grupa.getStringAtCol(i,"NAZIV"));
					if(Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI) || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI))
						dodajUpis("SAJTNE", pr_grupa.getStringAtCol(i, "SAJTNE"));
					// The same stop-on-first-failure handling, including the rasphone.exe run,
					// repeats for brands, articles, partners, prices, bar codes, headers and
					// items.
					result = insertTab("grupa", false);
					if(!result)
					{
						upisKontrola(false);
						SwingUtil.prikaziObavjestenje( this, "Prijem nije završen!" );
						if(dial) {
							try
							{
								Process p = Runtime.getRuntime().exec("rasphone.exe ");
								p.waitFor();

							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						return;
					}
				}
			//--------------------------

			// Upis brendova-------

			CursorTableModel pr_brend = DataCollector.vratiKursorZa("SELECT * FROM prenos.pr_brend WHERE SIFRA NOT IN (SELECT SIFRA FROM brend)", null);

			// Brands follow the same rule as groups: only codes missing from brend are inserted.
			if(!pr_brend.isEmpty())
				for( int i = 0 ; i < pr_brend.getRowCount(); i++)
				{
					dodajUslov("SIFRA", pr_brend.getIntAtCol(i,"SIFRA"));
					dodajUpis("NAZIV", pr_brend.getStringAtCol(i,"NAZIV"));
					result = insertTab("brend", false);
					if(!result)
					{
						upisKontrola(false);
						SwingUtil.prikaziObavjestenje( this, "Prijem nije završen!" );
						if(dial) {
							try
							{
								Process p = Runtime.getRuntime().exec("rasphone.exe ");
								p.waitFor();

							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						return;
					}
				}
			//--------------------------


			CursorTableModel pr_nom = DataCollector.vratiKursorZa("select * from prenos.pr_nom",null);
			// Every staged article is passed to insertNewTab, not only codes that are new. The tax
			// and group ids are resolved before the key is queued, because each findCol consumes
			// the queued condition.
			if(!pr_nom.isEmpty())
			{
				SystemOut.println("pr_cen---"+pr_nom.getRowCount());
				for( int i = 0 ; i < pr_nom.getRowCount(); i++)
				{
					//Poreska stopa------------
					dodajUslov("SIFRA", pr_nom.getIntAtCol(i, "SIFPOR") );
					// The tax rate is found by the article's SIFPOR code. An unknown code gives
					// POREZID 0 instead of stopping.
					CursorTableModel rs = findCol("porez", "ID");
					result = !rs.isEmpty();
					int porezid = result ? rs.getIntAtCol("ID") : 0; 
					//grupa --------------
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					// The group is found by KLASA within the current company. An unknown group
					// gives GRUPAID 0.
					dodajUslov("SIFRA", pr_nom.getIntAtCol(i, "KLASA") );
					rs = findCol("grupa", "ID");
					int grupaid =  !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

					//------------------------------
					if(Opcije.nomenpred)
						dodajUslov("SIFRAP", pr_nom.getIntAtCol(i,"SIFRAP")); 
					//------------------------------
					dodajUslov("SIFRA", pr_nom.getIntAtCol(i,"SIFRA"));
					// The article key is SIFRA, plus the staged SIFRAP only under
					// Opcije.nomenpred. PROIZVOD and OZNAKA are copied only for the two named
					// Dodatak variants, and MERENJE only under Dodatak.aleksic().
					dodajUpis("NAZIV", pr_nom.getStringAtCol(i,"NAZIV"));
					dodajUpis("BREND", pr_nom.getIntAtCol(i,"BREND"));
					dodajUpis("KOMPAK", pr_nom.getDoubleAtCol(i,"KOMPAK"));	
					if(Dodatak.majstor_za_pivo() || Dodatak.bp_petric()) {
						dodajUpis("PROIZVOD", pr_nom.getStringAtCol(i, "PROIZVOD"));
						dodajUpis("OZNAKA", pr_nom.getStringAtCol(i, "OZNAKA"));
					} 
					dodajUpis("POREZID",porezid);
					dodajUpis("GRUPAID",grupaid);
					dodajUpis("JM", pr_nom.getStringAtCol(i,"JM")); 
					dodajUpis("BAR_KOD", pr_nom.getStringAtCol(i,"BAR_KOD"));
					dodajUpis("KATBROJ", pr_nom.getStringAtCol(i,"KATBROJ"));
					dodajUpis("FAB_BROJ", pr_nom.getStringAtCol(i,"FAB_BROJ"));	 
					if(Dodatak.aleksic())
						dodajUpis("MERENJE", pr_nom.getStringAtCol(i, "MERENJE")); 


					result = insertNewTab("nomen");

					if(!result)
					{
						upisKontrola(false);
						SwingUtil.prikaziObavjestenje( this, "Prijem nije završen!" );
						if(dial) {
							try
							{
								Process p = Runtime.getRuntime().exec("rasphone.exe ");
								p.waitFor();

							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						return;
					}
				}
			} 

			CursorTableModel pr_komt = DataCollector.vratiKursorZa("select * from prenos.pr_komt",null);
			if(!pr_komt.isEmpty())
			{								
				// PDVBROJ is copied only when PRENOS_KOMT_PDVBROJ is on. Opcije.dzs selects
				// insertNewTab over insertTab here, and also for customers, payment methods and
				// credits.
				boolean komt_pdv_prenos = Opcija.ukljuceno(Opcija.PRENOS_KOMT_PDVBROJ);
				SystemOut.println("pr_komt---"+pr_komt.getRowCount());
				for( int i = 0 ; i < pr_komt.getRowCount(); i++)
				{
					if(Opcije.komtpred)
						dodajUslov("SIFRAP", pr_komt.getIntAtCol(i,"SIFRAP")); 
					dodajUslov("SIFRA", pr_komt.getIntAtCol(i,"SIFRA"));
					dodajUpis("NAZIV", pr_komt.getStringAtCol(i,"NAZIV"));
					dodajUpis("MESTO", pr_komt.getIntAtCol(i,"MESTO")); 
					dodajUpis("ADRESA", pr_komt.getStringAtCol(i,"ADRESA"));
					dodajUpis("ZIRORAC", pr_komt.getStringAtCol(i,"ZIRORAC"));
					dodajUpis("ENTITET", pr_komt.getStringAtCol(i,"ENTITET"));
					dodajUpis("TEL", pr_komt.getStringAtCol(i,"TEL"));
					dodajUpis("IDENTBROJ", pr_komt.getStringAtCol(i,"IDENTBROJ"));
					dodajUpis("MATICNI", pr_komt.getStringAtCol(i,"MATICNI"));	 
					dodajUpis("PDV", pr_komt.getStringAtCol(i,"PDV"));
					if(komt_pdv_prenos)
						dodajUpis("PDVBROJ", pr_komt.getStringAtCol(i,"PDVBROJ"));


					// Partners are written before customers and documents, because both look up
					// KOMTID by the partner code.
					result = Opcije.dzs ? insertNewTab("komt") : insertTab("komt");
					if(!result)
					{
						upisKontrola(false);
						SwingUtil.prikaziObavjestenje( this, "Prijem nije završen!" );
						if(dial) {
							try
							{
								Process p = Runtime.getRuntime().exec("rasphone.exe ");
								p.waitFor();

							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						return;
					}
				}
			}
			// Outside Dodatak.city(), each customer is first linked to its partner by the KOMT
			// code, with LBO and OPIS copied. Under city() there is no partner link; instead each
			// customer also gets a kupacakcija row and, when ISPLIZNOS is not 0, a kupacobracun
			// row. Failures here show a message and stop without a failed log row.
			if(kasaKupac && (kasaKupacKredit == 2 || Dodatak.city())) {
				CursorTableModel pr_kupac = DataCollector.vratiKursorZa("select * from prenos.pr_kupac",null);
				if(!pr_kupac.isEmpty())
				{
					for( int i = 0 ; i < pr_kupac.getRowCount(); i++) {
						int komtid = 0;
						if(!Dodatak.city()) {
							if(Opcije.komtpred)
								dodajUslov("SIFRAP", pr_kupac.getIntAtCol(i, "SIFRAP"));
							dodajUslov("SIFRA", pr_kupac.getIntAtCol(i, "KOMT"));
							CursorTableModel rs = findCol("komt", "ID");
							komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
						}
						if(Opcije.komtpred)
							dodajUslov("SIFRAP", pr_kupac.getIntAtCol(i, "SIFRAP"));
						dodajUslov("SIFRA", pr_kupac.getIntAtCol(i, "SIFRA"));
						dodajUpis("IME", pr_kupac.getStringAtCol(i, "IME"));
						dodajUpis("PREZIME", pr_kupac.getStringAtCol(i, "PREZIME"));
						dodajUpis("JMB", pr_kupac.getStringAtCol(i, "JMB"));
						dodajUpis("MJESTO", pr_kupac.getIntAtCol(i, "MJESTO"));
						dodajUpis("ADRESA", pr_kupac.getStringAtCol(i, "ADRESA"));
						dodajUpis("BARKOD", pr_kupac.getStringAtCol(i, "BARKOD"));
						dodajUpis("DATUMUPISA", pr_kupac.getDateAtCol(i, "DATUMUPISA"));
						dodajUpis("NAZIV", pr_kupac.getStringAtCol(i, "NAZIV"));
						dodajUpis("SALDO", pr_kupac.getDoubleAtCol(i, "SALDO"));
						dodajUpis("TELEFON", pr_kupac.getStringAtCol(i, "TELEFON"));
						dodajUpis("BRLK", pr_kupac.getStringAtCol(i, "BRLK"));
						if(!Dodatak.city()) {
							dodajUpis("KOMTID", komtid);
							dodajUpis("LBO", pr_kupac.getStringAtCol(i, "LBO"));
							dodajUpis("OPIS", pr_kupac.getStringAtCol(i, "OPIS"));
						}
						// Customers are keyed by SIFRA, plus the staged SIFRAP only under
						// Opcije.komtpred.
						result = Opcije.dzs ? insertNewTab("kupac") : insertTab("kupac");
						if(!result)
						{ 
							SwingUtil.prikaziObavjestenje( this, "Prijem nije završen!" );
							return;
						}
						
						if(Dodatak.city()) {
							if(Opcije.komtpred)
								dodajUslov("SIFRAP", pr_kupac.getIntAtCol(i, "SIFRAP"));
							dodajUslov("SIFRA", pr_kupac.getIntAtCol(i, "SIFRA"));
							CursorTableModel rs = findCol("kupac", "ID");
							// The customer id is read back after the insert so the action rows can
							// reference it. The action row is keyed by the sklaid field, the
							// action number and the customer.
							int kupacid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
							
							dodajUslov("SKLAID", sklaid);
							dodajUslov("AKCIJA", pr_kupac.getIntAtCol(i, "AKCIJA"));
							dodajUslov("KUPACID", kupacid);
							dodajUpis("IZNOS", pr_kupac.getDoubleAtCol(i, "IZNOS"));
							result = insertTab("kupacakcija");
							if(!result) {
								SwingUtil.prikaziObavjestenje( this, "Prijem nije završen!" );
								return;
							}
							if(pr_kupac.getDoubleAtCol(i, "ISPLIZNOS") != 0) {
								// The payout row is keyed to the previous action, so AKCIJA 5 is
								// stored under 4. It carries the amount paid, description, store,
								// document and date.
								dodajUslov("AKCIJA", pr_kupac.getIntAtCol(i, "AKCIJA") - 1);
								dodajUslov("KUPACID", kupacid);
								dodajUpis("ISPLIZNOS", pr_kupac.getDoubleAtCol(i, "ISPLIZNOS"));
								dodajUpis("OPIS", pr_kupac.getStringAtCol(i, "OPIS"));
								dodajUpis("SKLAID", sklaid);
								dodajUpis("DOK", pr_kupac.getIntAtCol(i, "DOK"));
								dodajUpis("DATUM", pr_kupac.getDateAtCol(i, "DATUM"));
								result = insertTab("kupacobracun");
								if(!result) {
									SwingUtil.prikaziObavjestenje( this, "Prijem nije završen!" );
									return;
								}
							}
						}
					}
				}
			}
			// Prices are written per staged price row, under the store found by the row's SIFRAS
			// within the current company.
			CursorTableModel pr_cen = DataCollector.vratiKursorZa("select * from prenos.pr_cen",null);
			if(!pr_cen.isEmpty())
			{
				// upisi is reset after each row, so each price row decides on its own whether to
				// write.
				boolean upisi = false;
				SystemOut.println("pr_cen---"+pr_cen.getRowCount());
				for( int i = 0 ; i < pr_cen.getRowCount(); i++)
				{
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
					dodajUslov("SIFRA", pr_cen.getIntAtCol(i,"SIFRAS"));
					CursorTableModel rs = findCol("skla", "ID");
					result = !rs.isEmpty();
					int sklaid = result ? rs.getIntAtCol("ID") : 0;	

					// provjeri da li u prometima dok,vrprom,dpo vec postoji dodan zapis
					// ako postoji ne ulazi u upis cenovnika
					SystemOut.println("*************SIFRAN   "+pr_cen.getIntAtCol(i, "SIFRAN"));
					// Under Dodatak.rb(), a price is written only if at least one staged document
					// for this article, within the type filter, is not yet in promet. The match is
					// by store, year when Opcije.viseGodina, type, number and transfer store. If
					// every such document is already posted, or none is staged, the price is
					// skipped.
					if(Dodatak.rb()) {
						String sqlPrometa = "SELECT * FROM prenos.prenos WHERE sifrap=? AND sifran=?";
						ArrayList<Object> paramsPrometa = new ArrayList<>();
						paramsPrometa.add(pr_cen.getIntAtCol(i, "SIFRAP"));
						paramsPrometa.add(pr_cen.getIntAtCol(i, "SIFRAN"));
						CursorTableModel prenosPrometa = DataCollector.vratiKursorZa(sqlPrometa,paramsPrometa);
						for (int z = 0; z <prenosPrometa.getRowCount();z++) {
							if(vrprom == null || prenosPrometa.getStringAtCol(z, "VRPROM").equalsIgnoreCase(vrprom)) {
								dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
								dodajUslov("SIFRA", prenosPrometa.getIntAtCol(z,"SIFRAS"));
								rs = findCol("skla", "ID");
								int skladisteid =  !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
								dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
								dodajUslov("SIFRA", prenosPrometa.getIntAtCol(z,"PRS"));
								rs = findCol("skla", "ID");
								int prenosnoid =  !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
								//---------------------------------------------------
								dodajUslov("SKLAID", skladisteid);
								if(Opcije.viseGodina)
									dodajUslov("GODINA",Procedure.godina_preduzeca);
								dodajUslov("VRPROM", prenosPrometa.getStringAtCol(z,"VRPROM"));
								dodajUslov("DOK", prenosPrometa.getIntAtCol(z,"DOK"));
								dodajUslov("PRSID",prenosnoid);
								//---------Da li promet postoji já uslovom za upis u cenovnik---mada se nista ne upisuje------------------
								rs = findCol("promet", "ID");
								int prometid =  !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
								if(prometid!=0) {
									SystemOut.println("*************skladisteid   "+skladisteid);
									SystemOut.println("*************VRPROM   "+prenosPrometa.getStringAtCol(z,"VRPROM"));
									SystemOut.println("*************DOK   "+prenosPrometa.getIntAtCol(z,"DOK"));
									SystemOut.println("*************prometid   "+prometid);
									//--------------------------------------------------
								}
								else 
									upisi = true;
							}
						}
					}else
						upisi = true;

					// Nothing is written under Dodatak.x_sport(). A price is keyed by store, by
					// year when Opcije.viseGodina, and by article id, with an unknown article
					// giving NOMENID 0. SIFKOR records the current user.
					if(upisi && !Dodatak.x_sport()) {
						
						//nomen id	
						if(Opcije.nomenpred)
							dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						dodajUslov("SIFRA", pr_cen.getIntAtCol(i, "SIFRAN"));
						rs = findCol("nomen", "ID");
						int nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0; 
						
						dodajUslov("SKLAID", sklaid);
						if(Opcije.viseGodina)
							dodajUslov("GODINA", pr_cen.getIntAtCol(i, "GODINA"));
						dodajUslov("NOMENID", nomenid);
						dodajUpis("NABCENA", pr_cen.getDoubleAtCol(i,"NABCENA"));
						dodajUpis("PRODCENA", pr_cen.getDoubleAtCol(i,"PRODCENA"));
						dodajUpis("MINZAL", pr_cen.getDoubleAtCol(i,"MINZAL"));
						dodajUpis("MAXZAL", pr_cen.getDoubleAtCol(i,"MAXZAL"));
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);
						
						result = insertTab("cenovnik");
					}
					upisi = false;
					// When no insert ran, result still holds this row's store lookup. A price row
					// whose SIFRAS store is unknown therefore still ends the receive.
					if(!result)
					{
						upisKontrola(false);
						SwingUtil.prikaziObavjestenje( this, "Prijem nije završen!" );
						if(dial) {
							try
							{
								Process p = Runtime.getRuntime().exec("rasphone.exe ");
								p.waitFor();

							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						return;
					}
				}
			}
			// bar_kod za sve artikle
				if(!opcija_prijem_bar_ne) {
					// Bar codes are posted only when PRENOS_BEZ_BARKODA is off. Each is keyed by
					// article id and code, with VRSTA as data, and the article is resolved first
					// because findCol consumes the queued SIFRA.
					CursorTableModel pr_bar = DataCollector.vratiKursorZa("select * from prenos.pr_bar_kod",null);
						if(!pr_bar.isEmpty())
					{
						SystemOut.println("pr_bar---"+pr_bar.getRowCount());
						for( int i = 0 ; i < pr_bar.getRowCount(); i++)
						{
							if(Opcije.nomenpred)
								dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
							dodajUslov("SIFRA", pr_bar.getIntAtCol(i,"SIFRAN"));
							//Nomen id
							CursorTableModel rs = findCol("nomen", "ID");
							int nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
							dodajUslov("NOMENID", nomenid);
							dodajUslov("KOD", pr_bar.getStringAtCol(i,"KOD"));
							dodajUpis("VRSTA", pr_bar.getStringAtCol(i,"VRSTA")); 
		
							result = insertTab("bar_kod");
		
							if(!result)
							{
								upisKontrola(false);
								SwingUtil.prikaziObavjestenje( this, "Prijem nije završen!" );
								if(dial) {
									try
									{
										Process p = Runtime.getRuntime().exec("rasphone.exe ");
										p.waitFor();
		
									}
									catch (IOException e)
									{
										e.printStackTrace();
									}
									catch (InterruptedException e)
									{
										e.printStackTrace();
									}
								}
								return;
							}
						}
					}
				}
			// This local sklaid shadows the field and is reassigned per document below.
			// upisKontrola therefore keeps logging the store id set during validation.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			result = !rs.isEmpty();
			int sklaid = result ? rs.getIntAtCol("ID") : 0;		


			CursorTableModel prenos = DataCollector.vratiKursorZa("select * from prenos.prenos",null);
			// Under Dodatak.rb(), documents already posted with the same store, year, type, number
			// and transfer store are dropped from the working list. Walking from the end keeps the
			// indexes of unvisited rows valid after removeRow.
			if(Dodatak.rb()) {
				for( int i = prenos.getRowCount()-1 ; i >= 0 ; i--) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", prenos.getIntAtCol(i,"SIFRAS"));
					rs = findCol("skla", "ID");
					int skladisteid =  !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", prenos.getIntAtCol(i,"PRS"));
					rs = findCol("skla", "ID");
					int prenosnoid =  !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
					//---------------------------------------------------
					dodajUslov("SKLAID", skladisteid);
					if(Opcije.viseGodina)
						dodajUslov("GODINA",Procedure.godina_preduzeca);
					dodajUslov("VRPROM", prenos.getStringAtCol(i,"VRPROM"));
					dodajUslov("DOK", prenos.getIntAtCol(i,"DOK"));
					dodajUslov("PRSID",prenosnoid);
					// Dokumenti koji vec postoje u prometu se izbacuju iz prenosa
					rs = findCol("promet", "ID");
					int prometid =  !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
					SystemOut.println("*************skladisteid   "+skladisteid);
					SystemOut.println("*************VRPROM   "+prenos.getStringAtCol(i,"VRPROM"));
					SystemOut.println("*************DOK   "+prenos.getIntAtCol(i,"DOK"));
					SystemOut.println("*************prometid   "+prometid);
					if(prometid!=0) {
						prenos.removeRow(i);
					}
				}
			}

			// An empty list, whether staging was empty or every document was already posted,
			// counts as a failed receive.
			if(prenos.isEmpty()){
				upisKontrola(false);
				SwingUtil.prikaziObavjestenje( this, "Prijem nije završen!" );
				if(dial) {
					try
					{
						Process p = Runtime.getRuntime().exec("rasphone.exe ");
						p.waitFor();

					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				return;
			}
			// Type GR documents can go to kasa tables instead of promet/promets. An option value
			// of 1 appends the document's store id to the table names.
			boolean opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
			int kasas_po_skladistu = (int)Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
			String TABELA = "promet";
			String TABELAS = "promets";
			SystemOut.println("prenos---"+prenos.getRowCount());
			// The loop runs once per staged item row, so a document with several items reaches the
			// header lookup several times and reuses the header after the first.
			for( int i = 0; i < prenos.getRowCount(); i++)
			{
				
				SystemOut.println("prenos---red "+i+" od :"+prenos.getRowCount());
				// Other types are skipped when a type filter is set. The date range from the
				// screen does not limit what is written.
				if(vrprom == null || prenos.getStringAtCol(i, "VRPROM").equalsIgnoreCase(vrprom))
				{

					dodajUslov("SIFRAP", prenos.getIntAtCol(i,"SIFRAP"));
					dodajUslov("SIFRA", prenos.getIntAtCol(i,"SIFRAS"));
					rs = findCol("skla", "ID");
					result = !rs.isEmpty();
					// The store is looked up with the row's own SIFRAP, not the current company.
					sklaid = result ? rs.getIntAtCol("ID") : 0;

					// For example, GR with the kasa option on and value 1 at store id 7 gives
					// kasa7/kasas7. With any other value it gives kasa/kasas, and every other type
					// uses promet/promets.
					if(prenos.getStringAtCol(i, "VRPROM").equalsIgnoreCase("GR") && opc_tabela_kasa) {
						TABELA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
						TABELAS = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");
					}
					else {
						TABELA = "promet";
						TABELAS = "promets";
					}
					int prsid = 0;
					// A nonzero transfer-store code that is not found gets a placeholder store
					// named NN of kind V, and its id is then read again. Code 0 leaves prsid 0.
					if(prenos.getIntAtCol(i,"PRS") != 0)
					{
						dodajUslov("SIFRAP", prenos.getIntAtCol(i,"SIFRAP"));
						dodajUslov("SIFRA", prenos.getIntAtCol(i,"PRS"));
						rs = findCol("skla", "ID");
						result = !rs.isEmpty();
						if(!result)
						{
							dodajUslov("SIFRAP", prenos.getIntAtCol(i,"SIFRAP"));
							dodajUslov("SIFRA", prenos.getIntAtCol(i,"PRS"));
							dodajUpis("NAZIV", "NN");
							dodajUpis("VRSTA_SKLADISTA", "V");
							insertTab("skla");

							dodajUslov("SIFRAP", prenos.getIntAtCol(i,"SIFRAP"));
							dodajUslov("SIFRA", prenos.getIntAtCol(i,"PRS"));
							rs = findCol("skla", "ID");
							result = !rs.isEmpty();
						}
						prsid = result ? rs.getIntAtCol("ID") : 0;
					}

					// Looks for an existing header with the same store, year, type, number and
					// transfer store. Only when none exists is a header inserted and its id read
					// back with the same key, so repeated runs reuse headers. Under Dodatak.eko()
					// the year comes from the company setting, not the row.
					dodajUslov("SKLAID", sklaid);
					if(Opcije.viseGodina)
						dodajUslov("GODINA", Dodatak.eko() ? Procedure.godina_preduzeca : prenos.getIntAtCol(i,"GODINA"));
					dodajUslov("VRPROM", prenos.getStringAtCol(i,"VRPROM"));
					dodajUslov("DOK", prenos.getIntAtCol(i,"DOK"));
					dodajUslov("PRSID",prsid);
					rs = findCol(TABELA, "ID");
					result = !rs.isEmpty();
					int prometid = result ? rs.getIntAtCol("ID") : 0;

					if(prometid == 0)
					{
						if(Opcije.komtpred)
							dodajUslov("SIFRAP", prenos.getIntAtCol(i,"SIFRAP"));
						dodajUslov("SIFRA", prenos.getIntAtCol(i,"SIFRAK"));
						rs = findCol("komt", "ID");
						int komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
						// Dates arrive as text in one of two forms. The conversions below
						// normalise them before the insert.
						String pomValuta = prenos.getStringAtCol(i, "VALUTA");
						String pomDpo = prenos.getStringAtCol(i, "DPO");
						String pomDpor = prenos.getStringAtCol(i, "DPOR");
						dodajUslov("SKLAID", sklaid);
						if(Opcije.viseGodina)
							dodajUslov("GODINA", Dodatak.eko() ? Procedure.godina_preduzeca : prenos.getIntAtCol(i,"GODINA"));
						dodajUslov("VRPROM", prenos.getStringAtCol(i,"VRPROM"));
						dodajUslov("DOK", prenos.getIntAtCol(i,"DOK"));
						dodajUslov("PRSID",prsid);

						dodajUpis("KOMTID",komtid);
						// The literal '.  .' becomes 0001-01-01. Text without '-' is parsed with
						// Util.strToDate and rewritten with dateToSQLDate, and text already
						// containing '-' passes through unchanged. DPO has no '.  .' case.
						dodajUpis("VALUTA", pomValuta.equals(".  .") ? "0001-01-01" : !pomValuta.contains("-") ? Util.dateToSQLDate( Util.strToDate(prenos.getStringAtCol(i,"VALUTA") )): pomValuta);
						dodajUpis("RACUN",  prenos.getStringAtCol(i,"RACUN"));
						dodajUpis("DPO", !pomDpo.contains("-")? Util.dateToSQLDate( Util.strToDate(prenos.getStringAtCol(i,"DPO"))) : pomDpo);
						dodajUpis("DPOR", prenos.getStringAtCol(i,"DPOR").equals(".  .") ? "0001-01-01" : !pomDpor.contains("-") ? Util.dateToSQLDate( Util.strToDate(prenos.getStringAtCol(i,"DPOR"))) : pomDpor);
						dodajUpis("OPIS", prenos.getStringAtCol(i,"OPIS"));
						dodajUpis("SMJENA", prenos.getIntAtCol(i,"SMJENA"));
						dodajUpis("G_R", prenos.getStringAtCol(i,"G_R"));
						dodajUpis("KASA_SAT",prenos.getIntAtCol(i,"KASA_SAT"));
						dodajUpis("KASA_MIN",prenos.getIntAtCol(i,"KASA_MIN")); 
						dodajUpis("KARTICA",prenos.getStringAtCol(i,"KARTICA"));
						dodajUpis("BR_NAL",prenos.getIntAtCol(i,"BR_NAL"));

						result = insertNewTab(TABELA);
						if(!result)
						{
							upisKontrola(false);
							SwingUtil.prikaziObavjestenje( this, "Prijem nije završen." );
							if(dial) {
								try
								{
									Process p = Runtime.getRuntime().exec("rasphone.exe ");
									p.waitFor();

								}
								catch (IOException e)
								{
									e.printStackTrace();
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
							}
							return;
						}

						dodajUslov("SKLAID", sklaid);
						if(Opcije.viseGodina)
							dodajUslov("GODINA",Dodatak.eko() ? Procedure.godina_preduzeca :  prenos.getIntAtCol(i,"GODINA"));
						dodajUslov("VRPROM", prenos.getStringAtCol(i,"VRPROM"));
						dodajUslov("DOK", prenos.getIntAtCol(i,"DOK"));
						dodajUslov("PRSID",prsid);
						rs = findCol(TABELA, "ID");
						result = !rs.isEmpty();
						prometid = result ? rs.getIntAtCol("ID") : 0;
					}
					// Items are keyed by header id and RBR, so an item that is already present is
					// not inserted again. The customer block below still runs for that row.
					dodajUslov("PROMETID", prometid);
					dodajUslov("RBR", prenos.getIntAtCol(i,"RBR"));
					rs = findCol(TABELAS, "RBR");
					result = !rs.isEmpty(); 

					if(!result)
					{
						if(Opcije.nomenpred)
							dodajUslov("SIFRAP", prenos.getIntAtCol(i,"SIFRAP")); 

						dodajUslov("SIFRA",  prenos.getIntAtCol(i,"SIFRAN"));
						rs = findCol("nomen", "ID");
						int nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

						// Tax is looked up by SIFPOR read as text. Unknown article, tax or
						// PROIZVOD codes give id 0 instead of stopping.
						dodajUslov("SIFRA",  prenos.getStringAtCol(i,"SIFPOR"));
						rs = findCol("porez", "ID");
						int porezid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

						if(Opcije.nomenpred)
							dodajUslov("SIFRAP", prenos.getIntAtCol(i,"SIFRAP")); 

						// The PROIZVOD code is resolved as an article id, with the same company
						// rule as the item's own article.
						dodajUslov("SIFRA",  prenos.getIntAtCol(i,"PROIZVOD"));
						rs = findCol("nomen", "ID");
						int proizvodid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

						dodajUslov("PROMETID",prometid);
						dodajUslov("RBR",prenos.getIntAtCol(i,"RBR"));
						dodajUpis("NOMENID",nomenid);
						dodajUpis("KOL", prenos.getDoubleAtCol(i,"KOL")); 
						// The twenty size quantities are copied only with the VELICINE option, and
						// never under Dodatak.rb().
						if(Opcija.ukljuceno(Opcija.VELICINE) && !Dodatak.rb()) {
							dodajUpis("KOL1", prenos.getDoubleAtCol(i,"KOL1"));
							dodajUpis("KOL2", prenos.getDoubleAtCol(i,"KOL2"));
							dodajUpis("KOL3", prenos.getDoubleAtCol(i,"KOL3"));
							dodajUpis("KOL4", prenos.getDoubleAtCol(i,"KOL4"));
							dodajUpis("KOL5", prenos.getDoubleAtCol(i,"KOL5"));
							dodajUpis("KOL6", prenos.getDoubleAtCol(i,"KOL6"));
							dodajUpis("KOL7", prenos.getDoubleAtCol(i,"KOL7"));
							dodajUpis("KOL8", prenos.getDoubleAtCol(i,"KOL8"));
							dodajUpis("KOL9", prenos.getDoubleAtCol(i,"KOL9"));
							dodajUpis("KOL10", prenos.getDoubleAtCol(i,"KOL10"));
							dodajUpis("KOL11", prenos.getDoubleAtCol(i,"KOL11"));
							dodajUpis("KOL12", prenos.getDoubleAtCol(i,"KOL12"));
							dodajUpis("KOL13", prenos.getDoubleAtCol(i,"KOL13"));
							dodajUpis("KOL14", prenos.getDoubleAtCol(i,"KOL14"));
							dodajUpis("KOL15", prenos.getDoubleAtCol(i,"KOL15"));
							dodajUpis("KOL16", prenos.getDoubleAtCol(i,"KOL16"));
							dodajUpis("KOL17", prenos.getDoubleAtCol(i,"KOL17"));
							dodajUpis("KOL18", prenos.getDoubleAtCol(i,"KOL18"));
							dodajUpis("KOL19", prenos.getDoubleAtCol(i,"KOL19"));
							dodajUpis("KOL20", prenos.getDoubleAtCol(i,"KOL20"));
						}
						dodajUpis("STARA", prenos.getDoubleAtCol(i,"STARA"));
						dodajUpis("NABCEN", prenos.getDoubleAtCol(i,"NABCEN"));
						dodajUpis("IZND" , prenos.getDoubleAtCol(i,"IZND"));
						if(Dodatak.bp_petric())
							dodajUpis("NOMENCEN", prenos.getDoubleAtCol(i,"NOMENCEN"));
						dodajUpis("FAKTCEN" , prenos.getDoubleAtCol(i,"FAKTCEN"));
						dodajUpis("IZNFAKT" , prenos.getDoubleAtCol(i,"IZNFAKT"));
						dodajUpis("TROSMAL" , prenos.getDoubleAtCol(i,"TROSMAL"));
						dodajUpis("IZNRED" , prenos.getDoubleAtCol(i,"IZNRED"));
						dodajUpis("TROSMAL1" , prenos.getDoubleAtCol(i,"TROSMAL1"));
						dodajUpis("IZNRED1" , prenos.getDoubleAtCol(i,"IZNRED1"));
						dodajUpis("RAZCEN" , prenos.getDoubleAtCol(i,"RAZCEN"));
						dodajUpis("IZNRAZD" , prenos.getDoubleAtCol(i,"IZNRAZD"));
						dodajUpis("MALCEN" , prenos.getDoubleAtCol(i,"MALCEN"));
						dodajUpis("IZNMALD" , prenos.getDoubleAtCol(i,"IZNMALD"));
						dodajUpis("IZPDV" , prenos.getDoubleAtCol(i,"IZPDV"));
						dodajUpis("ULPDV" , prenos.getDoubleAtCol(i,"ULPDV"));
						dodajUpis("ULPDVTROS" , prenos.getDoubleAtCol(i,"ULPDVTROS"));

						//Poreska stopa------------


						dodajUpis("POREZID" , porezid);
						dodajUpis("PDV" , prenos.getDoubleAtCol(i,"PDV"));

						dodajUpis("OZN2" , prenos.getStringAtCol(i,"OZN2"));
						dodajUpis("RABAT" , prenos.getDoubleAtCol(i,"RABAT"));
						dodajUpis("IZNRABAT" , prenos.getDoubleAtCol(i,"IZNRABAT"));
						dodajUpis("AKCIZA" , prenos.getDoubleAtCol(i,"AKCIZA"));
						dodajUpis("TAKSA" , prenos.getDoubleAtCol(i,"TAKSA"));
						dodajUpis("RABVEL" , prenos.getDoubleAtCol(i,"RABVEL"));
						dodajUpis("IZNOSRAB" , prenos.getDoubleAtCol(i,"IZNOSRAB"));
						dodajUpis("SIFKOR" , prenos.getDoubleAtCol(i,"SIFKOR"));
						// NOMENCEN is copied under Dodatak.bp_petric() above, and again with
						// POPUST under Dodatak.city(). Pharmacy and batch fields depend on
						// Opcije.apoteka and Opcije.serija.
						if(Dodatak.city()) {
							dodajUpis("NOMENCEN" , prenos.getDoubleAtCol(i,"NOMENCEN"));
							dodajUpis("POPUST" , prenos.getDoubleAtCol(i,"POPUST"));
						}
						if(Opcije.apoteka)
						{
							dodajUpis("IPARC", prenos.getDoubleAtCol(i,"IPARC"));
							dodajUpis("PPARC", prenos.getDoubleAtCol(i,"PPARC"));
							dodajUpis("RAZLIKA", prenos.getDoubleAtCol(i,"RAZLIKA"));
							dodajUpis("DOPLATA", prenos.getStringAtCol(i,"DOPLATA"));
							dodajUpis("TAKSAP", prenos.getStringAtCol(i,"TAKSAP"));
						}
						if (Opcije.serija)
						{
							dodajUpis("SERIJA", prenos.getStringAtCol(i,"SERIJA"));
							dodajUpis("ROK_TRAJANJA", prenos.getDateAtCol(i, "ROK_TRAJANJA"));
						}
						dodajUpis("PROIZVODID", proizvodid);

						result = insertNewTab(TABELAS);
						if(!result)
						{
							upisKontrola(false);
							SwingUtil.prikaziObavjestenje( this, "Prijem nije završen!" );
							if(dial) {
								try
								{
									Process p = Runtime.getRuntime().exec("rasphone.exe ");
									p.waitFor();

								}
								catch (IOException e)
								{
									e.printStackTrace();
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
							}
							return;
						}
					}
					// A customer link is written per staged row with a nonzero SIFRAKU, keyed by
					// the header id. Its insert result is not checked.
					if(kasaKupac && (kasaKupacKredit == 2 || Dodatak.city())) {
						if(prenos.getIntAtCol(i, "SIFRAKU") != 0) {
							dodajUslov("SIFRAP", prenos.getIntAtCol(i,"SIFRAP")); 
							dodajUslov("SIFRA", prenos.getIntAtCol(i,"SIFRAKU"));
							rs = findCol("kupac", "ID");
							int kupacid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
							dodajUslov("PROMETID", prometid);
							dodajUpis("KUPACID", kupacid);
							dodajUpis("SKLAID", sklaid);
							dodajUpis("VRPROM", prenos.getStringAtCol(i, "VRPROM"));
							dodajUpis("DOK", prenos.getIntAtCol(i, "DOK"));
							dodajUpis("DPO", prenos.getStringAtCol(i, "DPO"));
							dodajUpis("SALDO", prenos.getDoubleAtCol(i, "SALDO"));
							if(Dodatak.city()) {
								dodajUpis("BONUS", prenos.getDoubleAtCol(i, "BONUS"));
								dodajUpis("MOGUCISALDO", prenos.getDoubleAtCol(i, "MOGUCISALDO"));
							}
							insertTab("kupacpromet");
						}
						 
						if(!Dodatak.city()) {
							// The whole credit staging table is read again on each pass of the
							// outer loop. Each row is matched to a promet header by store, type
							// and document, and inserted only when that header exists. Its insert
							// results are not checked.
							CursorTableModel prenos_kasakredit = DataCollector.vratiKursorZa("select * from prenos.prenos_kasakredit", null);
							
							if(!prenos_kasakredit.isEmpty())
								for(int n = 0; n < prenos_kasakredit.getRowCount(); n++) {
									dodajUslov("SIFRAP", prenos_kasakredit.getIntAtCol(n, "SIFRAP"));
									dodajUslov("SIFRA", prenos_kasakredit.getIntAtCol(n, "SKLADISTE"));
									rs = findCol("skla", "ID");
									result = !rs.isEmpty();
									sklaid = result ? rs.getIntAtCol("ID") : 0;

									dodajUslov("SKLAID", sklaid);
									dodajUslov("VRPROM", prenos_kasakredit.getStringAtCol(n,"VRPROM"));
									dodajUslov("DOK", prenos_kasakredit.getIntAtCol(n,"DOK"));
									rs = findCol("promet", "ID");
									result = !rs.isEmpty();
									prometid = result ? rs.getIntAtCol("ID") : 0;
									if(prometid != 0) {
										dodajUslov("PROMETID", prometid);
										dodajUslov("RBR", prenos_kasakredit.getIntAtCol(n,"RBR"));
										dodajUpis("SIFRAP", prenos_kasakredit.getIntAtCol(n, "SIFRAP"));
										dodajUpis("IZNOS", prenos_kasakredit.getDoubleAtCol(n, "IZNOS"));
										dodajUpis("BROJRATA", prenos_kasakredit.getIntAtCol(n, "BROJRATA"));
										dodajUpis("PRVARATA", prenos_kasakredit.getDoubleAtCol(n, "PRVARATA"));
										dodajUpis("RATA", prenos_kasakredit.getDoubleAtCol(n, "RATA"));
										dodajUpis("OSTATAK", prenos_kasakredit.getDoubleAtCol(n, "OSTATAK"));
										dodajUpis("DATUM", prenos_kasakredit.getDateAtCol(n, "DATUM"));
										dodajUpis("SIFKOR", prenos_kasakredit.getIntAtCol(n, "SIFKOR"));
										dodajUpis("UGOVOR", prenos_kasakredit.getIntAtCol(n, "UGOVOR"));
										dodajUpis("RBRUGOVOR", prenos_kasakredit.getIntAtCol(n, "RBRUGOVOR"));
										result =  Opcije.dzs ? insertNewTab("kasakredit") : insertTab("kasakredit");
									}
			
							}
						}
					}
				}
			}
			// Payment-method rows attach to promet headers matched by the store code in SIFRA, the
			// type and the document. Rows without a header are skipped, and insert results are not
			// checked.
			CursorTableModel prenos_nacin_placanja = DataCollector.vratiKursorZa("select * from prenos.pr_nacin_placanja", null);
			if(!prenos_nacin_placanja.isEmpty())
				for(int n = 0; n < prenos_nacin_placanja.getRowCount(); n++) {
					dodajUslov("SIFRAP", prenos_nacin_placanja.getIntAtCol(n, "SIFRAP"));
					dodajUslov("SIFRA", prenos_nacin_placanja.getIntAtCol(n, "SIFRA"));
					rs = findCol("skla", "ID");
					result = !rs.isEmpty();
					sklaid = result ? rs.getIntAtCol("ID") : 0;
				    dodajUslov("SKLAID", sklaid);
					dodajUslov("VRPROM", prenos_nacin_placanja.getStringAtCol(n,"VRPROM"));
					dodajUslov("DOK", prenos_nacin_placanja.getIntAtCol(n,"DOK"));
					rs = findCol("promet", "ID");
					result = !rs.isEmpty();
					int prometid = result ? rs.getIntAtCol("ID") : 0;
					if(prometid != 0) {
						dodajUslov("PROMETID", prometid);
						dodajUpis("KARTICA", prenos_nacin_placanja.getDoubleAtCol(n, "KARTICA"));
						dodajUpis("GOTOVINA", prenos_nacin_placanja.getDoubleAtCol(n, "GOTOVINA"));
						dodajUpis("VIRMAN", prenos_nacin_placanja.getDoubleAtCol(n, "VIRMAN"));
						dodajUpis("CEK", prenos_nacin_placanja.getDoubleAtCol(n, "CEK"));
						result = Opcije.dzs ? insertNewTab("nacin_placanja") : insertTab("nacin_placanja");
					}
				}
			//Upis u tabelu uplate
			CursorTableModel pr_upl = DataCollector.vratiKursorZa("select * from prenos.pr_upl",null);
			if(!pr_upl.isEmpty())
			{
				SystemOut.println("pr_upl---"+pr_upl.getRowCount());
				// Payments are keyed by store, partner, type and document within the current
				// company. A failure shows a message and stops without a failed log row.
				for( int i = 0 ; i < pr_upl.getRowCount(); i++)
				{
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", pr_upl.getIntAtCol(i,"SIFRAS"));
					rs = findCol("skla", "ID");
					result = !rs.isEmpty();
					sklaid = result ? rs.getIntAtCol("ID") : 0;
					if(Opcije.komtpred)
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", pr_upl.getIntAtCol(i,"SIFRAK"));
					rs = findCol("komt", "ID");
					int komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
					dodajUslov("SKLAID", sklaid);
					dodajUslov("KOMTID", komtid);
					dodajUslov("VRPROM", pr_upl.getStringAtCol(i,"VRPROM"));
					dodajUslov("DOK", pr_upl.getIntAtCol(i,"DOK"));

					dodajUpis("DATUM", pr_upl.getDateAtCol(i, "DATUM"));
					dodajUpis("VALUTA", pr_upl.getDateAtCol(i, "VALUTA"));
					dodajUpis("DUGUJE", pr_upl.getDoubleAtCol(i,"DUGUJE"));
					dodajUpis("POTRAZ", pr_upl.getDoubleAtCol(i,"POTRAZ")); 
					dodajUpis("OPIS", pr_upl.getStringAtCol(i,"OPIS"));
					dodajUpis("SMJENA", pr_upl.getIntAtCol(i,"SMJENA"));

					result = insertTab("uplate");
					if(!result)
					{
						SwingUtil.prikaziObavjestenje( this, "Prijem nije završen!" );
						if(dial) {
							try
							{
								Process p = Runtime.getRuntime().exec("rasphone.exe ");
								p.waitFor();

							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						return;
					}
				}
			}
			//------------------------------
			upisKontrola(true);
			// Only a run that gets through every step reaches this success log entry.
			SwingUtil.prikaziObavjestenje( this, "Upis je završen!" );
			if(dial) {
				try
				{
					Process p = Runtime.getRuntime().exec("rasphone.exe ");
					p.waitFor();

				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}


		}
		// Rewrites staged DPO text from dd.mm.yyyy to yyyy-mm-dd by slicing substrings, so that it
		// sorts and compares as a date in the range query below. Values whose third character is
		// not '.' are left unchanged.
		DataDoCode.izvrsiKod("UPDATE prenos.prenos SET DPO=concat(substring(DPO,7,4),'-',substring(DPO,4,2),'-',substring(DPO,1,2)) WHERE   substring(DPO,3,1)='.'");
		//Vuci podatke iz tabele prenos
		String SQL_LIST_MALA = "select 1 O,SIFRAS,VRPROM,DOK,PRS,DPO," +
				"ROUND(SUM(IZNMALD),2) IZNMALD,RBR " +
				" FROM prenos.prenos " +
				" where SIFRAP=? AND SIFRAS=? " 
				+ (vrprom != null ? " and VRPROM = ?" : "") + 
				" AND (date_format(DPO,'%Y-%m-%d %H:%i:%s') BETWEEN ? and ? )" +
				" group by sifras,vrprom,dok,prs "; 

		//Vuci podatke iz tabele prometa
		String SQL_LIST_MALA2 = "select (S.SIFRA)SIFRAS,P.VRPROM,P.DOK,P.DPO"
				+ ",ROUND(SUM(PS.IZNMALD),2) IZNMALD "
				+" FROM promet as P "
				+" LEFT OUTER JOIN promets as PS ON P.ID=PS.PROMETID "
				+" LEFT OUTER JOIN skla as S on P.SKLAID=S.ID "
				+" where S.SIFRAP=? AND S.SIFRA=? " 
				+ (vrprom != null ? " and VRPROM = ?" : "") + 
				" AND (P.DPO BETWEEN ? and ? )" +
		" group by S.SIFRA,P.VRPROM,P.DOK ";


		// Parameters follow the placeholder order shared by both queries: company, store, type
		// only when filtered, then the two dates. With no type filter the list has four entries.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(sifras);
		if(vrprom != null)
			params.add(vrprom);
		params.add(datumOd);
		params.add(datumDo);
		
		// Staged rows are grouped per store, type, document and transfer store, with IZNMALD
		// summed and rounded to 2 places and a constant O of 1. Posted documents come from promet
		// joined to promets and skla, filtered the same way.
		pom_kartica = DataCollector.vratiKursorZa(SQL_LIST_MALA,params, new Integer[] {0});
		pom_kartica1 = DataCollector.vratiKursorZa(SQL_LIST_MALA2,params);

		
		// Under Dodatak.rb(), documents already posted are hidden from the staged list. The list
		// is walked backwards for the same reason as in the write step.
		if(Dodatak.rb()) {
			for( int i = pom_kartica.getRowCount()-1 ; i >= 0 ; i--) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", pom_kartica.getIntAtCol(i,"SIFRAS"));
				CursorTableModel rs = findCol("skla", "ID");
				int skladisteid =  !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", pom_kartica.getIntAtCol(i,"PRS"));
				rs = findCol("skla", "ID");
				int prenosnoid =  !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				//---------------------------------------------------
				dodajUslov("SKLAID", skladisteid);
				if(Opcije.viseGodina)
					dodajUslov("GODINA",Procedure.godina_preduzeca);
				dodajUslov("VRPROM", pom_kartica.getStringAtCol(i,"VRPROM"));
				dodajUslov("DOK", pom_kartica.getIntAtCol(i,"DOK"));
				dodajUslov("PRSID",prenosnoid);
				// Dokumenti koji vec postoje u prometu se ne prikazuju
				rs = findCol("promet", "ID");
				int prometid =  !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				if(prometid!=0) {
					pom_kartica.removeRow(i);
				}
			}
		}
		// Every remaining row starts ticked. At write time only the rows the user unticks are
		// removed from staging.
		for( int i = 0 ; i < pom_kartica.getRowCount(); i++)
			pom_kartica.setValueAt(true, i, "O");
		configureTable();
		configureTable1();
	}

	/**
	 * Writes one kontrola_prenos row for the run. It records the source, path and store id, the
	 * type (empty text when all types), the date range, D or N for success, and the BROJDOK count
	 * text. The values are queued here, so no unrelated dodajUpis may be pending when this is
	 * called.
	 */
	private void upisKontrola(boolean aStatus) {
		dodajUpis("OZNAKA", "PRIJEM");
		dodajUpis("APLIKACIJA", "ROBNO");
		dodajUpis("KORISNIK", Procedure.kor_javna);
		dodajUpis("RACUNAR", Procedure.computername);
		dodajUpis("VREME", new Date());
		dodajUpis("SERVER", server);
		SystemOut.println("putanjaaaaaaaa kontrola "+putanja);
		dodajUpis("LOKACIJA", putanja);
		dodajUpis("SKLAID", sklaid);
		dodajUpis("VRPROM", vrprom != null ? vrprom : "");
		dodajUpis("DATUMOD",datumOd);
		dodajUpis("DATUMDO",datumDo);
		dodajUpis("USPELO",aStatus ? "D" : "N");
		dodajUpis("BROJDOK",izabranoDok+ " od "+ukupnoDok);
		insertTab("kontrola_prenos", false);
	}

	/**
	 * Rebinds tblSpisak2 to the freshly queried pom_kartica, because the refresh replaces the
	 * model object rather than its rows. With no columns the table is left as it is.
	 */
	protected void configureTable() {
		if(pom_kartica.getColumnCount()==0 || pom_kartica.getColumnCount()==0)
			return;
		tblSpisak2.setModel(pom_kartica);
		SwingUtil.setColumn(tblSpisak2, "SIFRAS", 10, 50, 60);
		SwingUtil.setColumn(tblSpisak2, "PRS", 10, 50, 60);
		SwingUtil.setColumn(tblSpisak2, "VRPROM", 10, 60, 80);
		SwingUtil.setColumn(tblSpisak2, "DOK", 10, 60, 80);
		SwingUtil.setColumn(tblSpisak2, "DPO", 10, 120, 150);
		SwingUtil.setColumn(tblSpisak2, "IZNMALD", "IZNOS", 10, 120, 150);
		SwingUtil.setColumn(tblSpisak2, "O", 10, 20, 30); 
		// RBR gets width 0, so it stays in the model but takes no space on screen.
		SwingUtil.setColumn(tblSpisak2, "RBR", 0, 0, 0);
		for (int i = 0; i < tblSpisak2.getColumnCount(); i++) {
			TableColumn col = tblSpisak2.getColumnModel().getColumn(i);
			// Widths are scaled by Procedure.fw, and the int cast truncates. For example, a
			// preferred width of 120 with fw 1.25 becomes 150.
			col.setMinWidth((int)(Procedure.fw * col.getMinWidth()));
			col.setPreferredWidth((int)(Procedure.fw * col.getPreferredWidth()));
			col.setMaxWidth((int)(Procedure.fw * col.getMaxWidth()));
			col.setWidth((int)(Procedure.fw * col.getWidth()));
			tblSpisak2.repaint();
		}
		if(tblSpisak2.getRowCount() > 0) {
			JTableHeader header = tblSpisak2.getTableHeader();
			// The header renderer is wrapped only if it is not already a HeaderTableRender, so
			// repeated refreshes do not nest wrappers.
			if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class))
				header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
		}
	}

	/**
	 * Same setup for the posted-documents table, which has no tick, transfer-store or RBR columns.
	 */
	protected void configureTable1(){
		if(pom_kartica1.getColumnCount()==0)
			return;  
		tblSpisak1.setModel(pom_kartica1);
		SwingUtil.setColumn(tblSpisak1, "SIFRAS", 10, 40, 50);
		SwingUtil.setColumn(tblSpisak1, "VRPROM", 10, 40, 50);
		SwingUtil.setColumn(tblSpisak1, "DOK", 10, 40, 50);
		SwingUtil.setColumn(tblSpisak1, "DPO", 10, 120, 150);
		SwingUtil.setColumn(tblSpisak1, "IZNMALD", "IZNOS", 10, 120, 150);

		for (int i = 0; i < tblSpisak1.getColumnCount(); i++) {
			TableColumn col = tblSpisak1.getColumnModel().getColumn(i);
			col.setMinWidth((int)(Procedure.fw * col.getMinWidth()));
			col.setPreferredWidth((int)(Procedure.fw * col.getPreferredWidth()));
			col.setMaxWidth((int)(Procedure.fw * col.getMaxWidth()));
			col.setWidth((int)(Procedure.fw * col.getWidth()));
			tblSpisak1.repaint();
		}
		if(tblSpisak1.getRowCount() > 0) {
			JTableHeader header = tblSpisak1.getTableHeader();
			if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class))
				header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
		}

	}
	/**
	 * Builds the filter rows. The location field starts with Opcije.lprijem, and its open button
	 * sends izbor to printPressed.
	 */
	protected void layoutComponentsCenter(Container aContainer) { 

		JPanel content = createGridPane(0, 1);

		JPanel glavni = createBorderPane();	
		JPanel row = createFlowPane();
		row.add( SwingUtil.createJLabel( "Lokacija:", 100 ) );
		row.add( txtLokacija );
		txtLokacija.setText(Opcije.lprijem);
		row.add( createButton( new IconDoAction( this, "", "izbor", "osnova/open16.png" ) ) );
		content.add( row );

		row = createFlowPane();
		row.add( SwingUtil.createJLabel( "Skladište:", 100 ) );
		row.add( txtSifras );
		row.add( txtSifrasNatpis );    
		content.add( row );

		row = createFlowPane();
		row.add( SwingUtil.createJLabel( "Vrsta promjene:", 100 ) );
		row.add( txtVrprom );
		row.add( txtVrpromNatpis );
		content.add( row );

		row = createFlowPane();
		row.add( SwingUtil.createJLabel( "Datum od:", 100 ) );
		row.add( txtDatumOd );
		row.add( SwingUtil.createJLabel( "do:", 90 ) );
		row.add( txtDatumDo );
		row.add( SwingUtil.createJLabel( " ", 200 ) );
		content.add( row );     

		row = createFlowPane();
		row.add( SwingUtil.createJLabel( " ",250) );
		content.add( row );

		row = createFlowPane();
		row.add( SwingUtil.createJLabel( "Preuzeto sa servera:",250) );
		row.add( SwingUtil.createJLabel( "Podaci u bazi:",400) );
		content.add( row );

		glavni.add(content , BorderLayout.NORTH);

		aContainer.add( glavni );
	}
	/**
	 * The write button sends upis to printPressed.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {

		JPanel content = createGridPane(0, 1);
		content.add( createButton( new DoAction( this, "Upis u bazu", "upis" ) ) );
		aContainer.add( content );
	}

}
