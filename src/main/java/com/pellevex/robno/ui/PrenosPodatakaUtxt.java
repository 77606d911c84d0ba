/*
 * Exports a warehouse's turnover documents for a chosen movement type (UL or IZ) and date range
 * into a fixed-width text file. The file goes either straight into the chosen folder (USB) or into
 * a TXT subfolder that is zipped and sent over FTP. saEkrana copies the form into fields.
 * printPressed resolves the warehouse code to its ID and dispatches on the pressed action.
 * podaciZaSkladiste runs an aggregating query and writes one line per document, reporting success
 * through zapisano, which printPressed reads right after the call; unosIspravanDo validates the
 * fields in form order.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.event.NazivPoKljucuListener;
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
import com.pellevex.basetools.util.Util;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrenosPodatakaUtxt extends IzvjestajFrame{

	private static final long serialVersionUID = 1L;
	
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtLokacija;
    
    public PrenosPodatakaUtxt(Application aApp) {
        super(aApp);
        setTitle("Prenos podataka u txt datoteku.");
        pack();
    }
    
    /**
     * Values copied from the form by saEkrana. podaciZaSkladiste uses vrprom, datumOd and datumDo
     * as query parameters, so saEkrana must run before it.
     */
    private int sifras = 0;
    private String vrprom = "";
    private Date datumOd = null;
    private Date datumDo = null;
    /**
     * Database ID of the SKLA row matching the entered code within the current company, or 0 when
     * no row matches; the USB branch and validation treat 0 as no warehouse.
     */
    private int sklaid = 0;
    private String lokacija = "";
    /**
     * ZIP and TXT folder paths, built only in the FTP branch of printPressed.
     */
    private String lokacijaZaKreiranjeTxt = "";
    private String lokacijaZaKopiranjeTxt = "";
    /**
     * Set false at the start of each podaciZaSkladiste call and true only after the file is fully
     * written and closed; printPressed checks it right after that call.
     */
    private boolean zapisano = false;
    
    protected void initComponents() {
    	txtLokacija = SwingUtil.createSelectAllTextField(235, true);
    	txtLokacija.setDocument(new StringDocument(100));

    	txtSifras = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
    	txtSifras.setDocument(new NumberDocument(3));
    	txtSifras.addFocusListener(new ProveraUnosaListener(this));
    	txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
    	// Fills the read-only label with NAZIV of the SKLA row whose SIFRA equals the entered
    	// code; the same pattern for VRSTA fills the label that unosIspravanDo later checks.
    	txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA",
    			"SIFRA","NAZIV"));
    	// The browse lookup on SKLA is limited to rows whose SIFRAP is the current company code,
    	// the same condition printPressed and unosIspravanDo use.
    	txtSifras.addKeyListener(new BrowseListener(txtSifras,"SKLA",
    			"SIFRA",new String[]{"NAZIV"},new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca},application,"registar.skla"));
    	
    	txtVrprom = SwingUtil.createSelectAllTextField(25, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(210);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtVrpromNatpis
			,"VRSTA", "VRSTA","NAZIV"));
    	txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,application));
    	
        txtDatumOd = SwingUtil.createSelectAllTextField(68,true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        
        txtDatumDo = SwingUtil.createSelectAllTextField(68,true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));    	
    }
    
    protected void layoutComponentsEast(Container aContainer) {
    }
    
    protected void layoutComponentsNorth(Container aContainer) {
    	JPanel content = createGridPane(0,1);
    	JPanel row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Lokacija:",100));
    	row.add(txtLokacija);
    	// The default path ends in a slash because podaciZaSkladiste appends the file name
    	// directly to the location.
    	txtLokacija.setText("C:/PRENOS/");
    	// The folder button reaches printPressed with the report name "izbor".
    	row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
    	content.add(row);
    	
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:",150));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrprom:",150));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:",150));
        row.add(txtDatumOd);        
        row.add(SwingUtil.createJLabel("do:",50));
        row.add(txtDatumDo); 
        content.add(row);
        
        aContainer.add(content);
    }
    
    protected void layoutComponentsSouth(Container aContainer) {
    	JPanel content = createGridPane(0,1);
        // printPressed matches the USB button by the text "Prenos-USB" in aName and the FTP button
        // by the report name "ftp".
        content.add(createButton(new DoAction(this, "Prenos-USB", "usb")));
        content.add(createButton(new DoAction(this, "Prenos-FTP", "ftp")));
        aContainer.add(content);
    }
    
    protected void layoutComponentsWest(Container aContainer) {      
    }
    
	@Override
	public void saEkrana() {
	    // An empty location becomes null, which the USB branch rejects; a non-numeric code gives
	    // 0; date text goes through Util.strToDate, and unosIspravanDo rejects a null result.
	    lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
	    vrprom = txtVrprom.getText().trim();
    	datumOd = Util.strToDate(txtDatumOd.getText().trim());
	    datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	public void printPressed(Component aControl, String aName,String aReport) {
		saEkrana();
		 
	    // The warehouse lookup runs before any branch, including the folder chooser; sklaid stays
	    // 0 when no row matches.
	    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    dodajUslov("SIFRA", sifras);
	    CursorTableModel rs = readTab("skla");
	    boolean result = !rs.isEmpty();
	    sklaid = result ? rs.getIntAtCol("ID") : 0;
	    
	    

	    // The chooser and FTP branches are selected by aReport, the USB branch by aName.
	    if(aReport.equalsIgnoreCase("izbor")){
	    	IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija,true);
	    	if(ifd.execute()){
	    		// Backslashes in the chosen path become forward slashes and a trailing slash is
	    		// added, so C:\PRENOS\JAN becomes C:/PRENOS/JAN/.
	    		txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/") + "/");
	    		SwingUtil.setFocusTo(txtSifras, true);
	    	}
	    	return;
	    }
	    
	    String server = "";
	    String username = "";
	    String password = "";
	    if(aReport.equalsIgnoreCase("ftp")){
	    	// The export goes into the TXT subfolder, which is cleared first and then zipped.
	    	deleteFiles(lokacija + "/" + "TXT" + "/", "txt");
	    	// With the default C:/PRENOS/ the file is written into C:/PRENOS//TXT/.
	    	podaciZaSkladiste(sklaid, "prenos",lokacija + "/" + "TXT" + "/");
	    	if(!zapisano){
	    		SwingUtil.prikaziObavjestenje(this, "Prenos nije završen!");
	    		SwingUtil.setFocusTo(txtSifras, true);
	    		return;
	    	}

	    	// After a successful write lokacija again holds the screen value, because
	    	// podaciZaSkladiste re-reads the form; with C:/PRENOS/ these become C:/PRENOS//ZIP/
	    	// and C:/PRENOS//TXT/.
	    	lokacijaZaKreiranjeTxt = lokacija + "/" + "ZIP" + "/" ;
	    	lokacijaZaKopiranjeTxt = lokacija + "/" + "TXT" + "/" ;

	        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	        // Server and login come from the ftp row of the current company; all three stay empty
	        // strings when no row exists.
	        CursorTableModel ctm = readTab("ftp");
	        result = !ctm.isEmpty();
	        server = result ? ctm.getStringAtCol("SERVER")  : "";
	        username = result ? ctm.getStringAtCol("USERNAME") : "";
	        password = result ? ctm.getStringAtCol("PASSWORD") : "";

	    	CopyFile.copyDirFilesExt(lokacijaZaKreiranjeTxt, lokacijaZaKopiranjeTxt,"txt");
			
			// Any PrInfo.zip left from a previous run is removed first, so the exists check below
			// reflects only the zip made in this run.
			File zipFile = new File(lokacijaZaKreiranjeTxt + "/" + "PrInfo" + ".zip");
			if(zipFile.exists()){
				zipFile.delete();
			}
			String filenameZip = zipFile.getAbsolutePath();
			boolean zipovano=ZipDirectory.zipDir(lokacijaZaKopiranjeTxt, filenameZip,"txt");
			
			if(zipFile.exists() && zipovano){
                // The first array holds the -s flag, server and login; the second holds the target
                // name /PrInfo.zip and the local zip path. Failure is read from the error flag
                // right after construction.
                ConnFtp ftp_con = new ConnFtp(new String[]{"-s", server, username, password}, new String[]{"/PrInfo.zip", filenameZip});
                if(ftp_con.error){
                	SwingUtil.prikaziObavjestenje(this, "Prenos nije završen!");
                	SwingUtil.setFocusTo(txtSifras, true);
                	return;
                }
                SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
                SwingUtil.setFocusTo(txtSifras, true);
			}
			else{
				SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
                SwingUtil.setFocusTo(txtSifras, true);
			}
	    }
	    
	    // The USB branch writes directly into lokacija and needs a known warehouse; a missing
	    // warehouse and a failed write both end with the not-completed message.
	    if(aName.contains("Prenos-USB")){
		    if (lokacija == null) {
			    SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
			    SwingUtil.setFocusTo(txtLokacija, true);
			    return;
		    }
		    if(sklaid != 0){
			    podaciZaSkladiste(sklaid, "prenos",lokacija);
			    if(zapisano){
			    	SwingUtil.prikaziInformaciju(this, "Prenos podataka je završen!");
			    	return;
			    }
		    }
		    SwingUtil.prikaziInformaciju(this, "Prenos podataka nije završen!");
	    }
	}
	
    /**
     * Runs the aggregation for one warehouse, movement type and date range, and writes one
     * fixed-width line per document into aLokacija, with nazivFajlaZaPrenos as part of the file
     * name. Replaces lokacija with aLokacija and reports success only through zapisano.
     */
    public void podaciZaSkladiste(Integer sklaid,String nazivFajlaZaPrenos,String aLokacija){
    	 lokacija = aLokacija;
    	 zapisano = false;

	    	// The order must match the four placeholders: SKLAID, VRPROM, then the lower and upper
	    	// DPO bounds; BETWEEN includes both ends.
	    	ArrayList<Object> params = new ArrayList<Object>();
	    	params.add(sklaid);
	    	params.add(vrprom);
	    	params.add(datumOd);
	    	params.add(datumDo);
        	
	        // The inner query sums item rows per document and VAT rate, and the outer query sums
	        // those per document. A document with two items at PDV 20 and one at PDV 10 gives two
	        // inner rows and one outer row with both the 20 and the 10 columns filled. UL uses
	        // IZND as base and ULPDV as tax; IZ uses IZNMALD minus IZNOSRAB as base and IZPDV as
	        // tax.
	        String SQL_LIST = "SELECT T.IDENTBROJ, T.NAZIV_KOMITENTA, T.ADRESA, T.NAZIV_MJESTA, T.PTT, T.DOK, T.DATUM, T.VRPROM, "+
	        		"T.SKLADISTE, T.DATUMOD, T.RACUN,SUM(T.OSNOVICA_ZA_PDV_20) AS OSNOVICA_ZA_PDV_20, "+
	        		"SUM(T.IZNOS_PDV_20) AS IZNOS_PDV_20, SUM(T.OSNOVICA_ZA_PDV_10) AS OSNOVICA_ZA_PDV_10, "+
	        		"SUM(T.IZNOS_PDV_10) AS IZNOS_PDV_10, SUM(T.OSNOVICA_ZA_PDV_0) AS OSNOVICA_ZA_PDV_0, SUM(T.UKUPNO) AS UKUPNO, "+
	        		"SUM(T.UKUPNO_BEZ_PDV) AS UKUPNO_BEZ_PDV "+
	        		"FROM "+
	        		"(SELECT K.IDENTBROJ, K.NAZIV AS NAZIV_KOMITENTA, K.ADRESA, M.NAZIV AS NAZIV_MJESTA, M.PTT AS PTT, P.DOK, P.RACUN"+
	        		",CONCAT(DATE_FORMAT (P.DPO, '%d%m%Y'), DATE_FORMAT (P.VALUTA, '%d%m%Y')) AS DATUM, "+
	        		"P.VRPROM, S.NAZIV AS SKLADISTE, DATE_FORMAT (P.DPO, '%m-%d-%Y') AS DATUMOD, (IF(PS.PDV=20, "+
	        		"IF(P.VRPROM='UL', ROUND(SUM(PS.IZND) ,2), IF(P.VRPROM='IZ', ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB), 2) ,0)), 0)) AS OSNOVICA_ZA_PDV_20, "+
	        		"(IF(PS.PDV=20, IF(P.VRPROM='UL', ROUND(SUM(PS.ULPDV) ,2), IF(P.VRPROM='IZ', ROUND(SUM(PS.IZPDV), 2) ,0)), 0)) "+
	        		"AS IZNOS_PDV_20, (IF(PS.PDV=10, IF(P.VRPROM='UL', ROUND(SUM(PS.IZND) ,2), IF(P.VRPROM='IZ', ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB), 2) ,0)), 0)) AS OSNOVICA_ZA_PDV_10, "+
	        		"(IF(PS.PDV=10, IF(P.VRPROM='UL', ROUND(SUM(PS.ULPDV) ,2), IF(P.VRPROM='IZ', ROUND(SUM(PS.IZPDV), 2) ,0)), 0)) "+
	        		"AS IZNOS_PDV_10, (IF(PS.PDV=0, IF(P.VRPROM='UL', ROUND(SUM(PS.IZND) ,2), IF(P.VRPROM='IZ', ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB), 2) ,0)), 0)) "+
	        		"AS OSNOVICA_ZA_PDV_0, IF(P.VRPROM='UL', ROUND(SUM(PS.IZND+PS.ULPDV) ,2), IF(P.VRPROM='IZ', ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV), 2) ,0)) "+
	        		"AS UKUPNO,  IF(P.VRPROM='UL', ROUND(SUM(PS.IZNMALD) ,2), 0) AS UKUPNO_BEZ_PDV "+
	        		"FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+
	        		"LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "+
	        		"LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+
	        		"LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
	        		"WHERE P.SKLAID= ? AND P.VRPROM=? "+
	        		" AND P.DPO BETWEEN ? AND ? "+
	        		"GROUP BY P.DOK, PS.PDV)T "+
	        		"GROUP BY DOK ";
	        		

			CursorTableModel data = DataCollector.vratiKursorZa(SQL_LIST, params);

	        if(data.getRowCount()>0){
			    try{
			    	// The name uses datumOd and the first row's SKLADISTE and VRPROM, for example
			    	// "<date> Magacin prenos UL.txt"; all rows share one VRPROM because the query
			    	// filters on it.
			    	String naziv_fajla = Util.formatDate(datumOd) + " " + data.getStringAtCol("SKLADISTE") + " " + nazivFajlaZaPrenos + " "+ data.getStringAtCol("VRPROM") + ".txt";
	
			        // The file name is appended without a separator, so aLokacija must end with
			        // one.
			        String filename = new File(lokacija + naziv_fajla).getAbsolutePath();
			       
			        // Opening the stream replaces any existing file of the same name; text is
			        // encoded as Cp1252.
			        PrintWriter out = new PrintWriter(new OutputStreamWriter( new FileOutputStream(filename),"Cp1252"));
			        
					// Re-reading the form also resets lokacija from aLokacija back to the screen
					// value, and the FTP branch builds its ZIP and TXT paths from that value next.
					saEkrana();
					for(int i=0;i<data.getRowCount();i++){
						
						// Each text field is padded on the right and then cut to exactly its
						// width: "1234" becomes "1234" plus 11 spaces, and longer values are
						// truncated to 15, so columns stay aligned.
						out.print(TextUtil.padRight(data.getStringAtCol(i, "IDENTBROJ"), 15, " ").substring(0,15));
						
						String komitent = data.getStringAtCol(i, "NAZIV_KOMITENTA");
						// Letters with diacritics become plain letters (Đ to D, Č and Ć to C, and
						// so on). The same ten replacements are repeated for the address and the
						// place name.
						komitent = komitent.replace('Đ', 'D');
						komitent = komitent.replace('Ž', 'Z');
						komitent = komitent.replace('Ć', 'C');
						komitent = komitent.replace('Č', 'C');
						komitent = komitent.replace('Š', 'S');
						komitent = komitent.replace('đ', 'd');
						komitent = komitent.replace('ž', 'z');
						komitent = komitent.replace('ć', 'c');
						komitent = komitent.replace('č', 'c');
						komitent = komitent.replace('š', 's');
						
						out.print(TextUtil.padRight(komitent, 30, " ").substring(0,30));
						
						String adresa = data.getStringAtCol(i, "ADRESA");
						adresa = adresa.replace('Đ', 'D');
						adresa = adresa.replace('Ž', 'Z');
						adresa = adresa.replace('Ć', 'C');
						adresa = adresa.replace('Č', 'C');
						adresa = adresa.replace('Š', 'S');
						adresa = adresa.replace('đ', 'd');
						adresa = adresa.replace('ž', 'z');
						adresa = adresa.replace('ć', 'c');
						adresa = adresa.replace('č', 'c');
						adresa = adresa.replace('š', 's');
						
						out.print(TextUtil.padRight(adresa, 30, " ").substring(0,30));
						
						String naziv_mjesta = data.getStringAtCol(i, "NAZIV_MJESTA");
						naziv_mjesta = naziv_mjesta.replace('Đ', 'D');
						naziv_mjesta = naziv_mjesta.replace('Ž', 'Z');
						naziv_mjesta = naziv_mjesta.replace('Ć', 'C');
						naziv_mjesta = naziv_mjesta.replace('Č', 'C');
						naziv_mjesta = naziv_mjesta.replace('Š', 'S');
						naziv_mjesta = naziv_mjesta.replace('đ', 'd');
						naziv_mjesta = naziv_mjesta.replace('ž', 'z');
						naziv_mjesta = naziv_mjesta.replace('ć', 'c');
						naziv_mjesta = naziv_mjesta.replace('č', 'c');
						naziv_mjesta = naziv_mjesta.replace('š', 's');
						
						out.print(TextUtil.padRight(naziv_mjesta, 20, " ").substring(0,20));
						
						out.print(TextUtil.padRight(data.getStringAtCol(i, "PTT"), 6, " ").substring(0,6));
						
						// UL writes RACUN in 16 characters plus DOK in 4, and IZ writes DOK/year
						// in 20, so in both cases the date column starts at character 121 counted
						// from 0 (15+30+30+20+6+20).
						if(data.getStringAtCol(i, "VRPROM").equalsIgnoreCase("UL")){
							out.print(TextUtil.padRight(data.getStringAtCol(i, "RACUN"), 16, " ").substring(0,16));
							out.print(TextUtil.padRight(data.getStringAtCol(i, "DOK"),4," ").substring(0,4));
						}
						else{
							out.print(TextUtil.padRight(data.getStringAtCol(i, "DOK") + "/" + Procedure.godina_preduzeca, 20," ").substring(0,20));
						}
						
						// DATUM is DPO followed by VALUTA, each as eight ddmmyyyy digits, which
						// fills the 16 characters exactly.
						out.print(TextUtil.padRight(data.getStringAtCol(i, "DATUM"), 16, " ").substring(0,16));
						
						out.print(TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "OSNOVICA_ZA_PDV_20"),"#####0.00").toString(),15," ").substring(0,15));
						out.print(TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNOS_PDV_20"),"#####0.00").toString(),15," ").substring(0,15));
						out.print(TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "OSNOVICA_ZA_PDV_10"),"#####0.00").toString(),15," ").substring(0,15));
						out.print(TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNOS_PDV_10"),"#####0.00").toString(),15," ").substring(0,15));
						out.print(TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "OSNOVICA_ZA_PDV_0"),"#####0.00").toString(),15," ").substring(0,15));
						out.print(TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "UKUPNO"),"#####0.00").toString(),15," ").substring(0,15));
						if(data.getStringAtCol(i, "VRPROM").equalsIgnoreCase("UL")){
							out.print(TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "UKUPNO_BEZ_PDV"),"#####0.00").toString(),15," ").substring(0,15));
						}
						
						out.println("");
					}
					
			        // zapisano is set only after the writer is closed, so a failure during any
			        // line leaves it false.
			        out.flush();
			        out.close();
			        zapisano = true;

		    	} 
			    catch (Exception x) {
					// Any failure while writing is logged and leaves zapisano false, so the caller
					// reports the transfer as not completed. A partly written file may remain.
					SystemOut.println(x);
				}
	        }
			else 
			{
			        // With no rows no file is created and zapisano stays false, so printPressed
			        // shows its own not-completed message as well.
			        SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");				
			}

		
    }

    /**
     * Deletes each entry that listFiles returns for srDir and logs its path; nothing happens when
     * srDir is not a directory.
     */
    public static void deleteFiles(String srDir, String fileExt) {
    	
        File f1 = new File(srDir);
        
    	if (f1.isDirectory()) {
            
    		File[] files = f1.listFiles();
            
            for (int i = 0; i < files.length; i++) {
            	SystemOut.println("--files--"+files[i].getAbsolutePath());
            	
            	String file = files[i].getAbsolutePath();
            	File zipFile = new File(file);
            	
            	if(zipFile.exists()){
					zipFile.delete();
				}
    		}
    	}
    }
    
    
	/**
	 * Validation is staged in form order: leaving a field checks only the fields before it, and
	 * any other control checks them all. Leaving the code field always passes, while every later
	 * field first checks that the code resolves to a warehouse.
	 */
	public boolean unosIspravanDo(Component aControl) {
		
		if(aControl == txtSifras) return true;
        saEkrana();
        if(sifras == 0){
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        
        if(sifras != 0){
		    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		    dodajUslov("SIFRA", sifras);
		    CursorTableModel rs = readTab("skla");
		    // The lookup stores sklaid as a side effect, so validation keeps it current for
		    // printPressed.
		    sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		    
	        if(sklaid==0){
	        	SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
	            SwingUtil.setFocusTo(txtSifras, true);
	            return false;
	        }
        }

		if(aControl == txtVrprom) return true;

        if(vrprom.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        
        // The name label must have been filled by the VRSTA lookup, and the value must be UL or IZ
        // in any letter case.
        if((txtVrpromNatpis.getText().length() == 0) || (!vrprom.equalsIgnoreCase("UL") && (!vrprom.equalsIgnoreCase("IZ")))){
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + "UL ili IZ!");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }

		if(aControl == txtDatumOd) return true;
        if(datumOd==null){
        	SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd,true);
            return false;
        }
        
		if(aControl == txtDatumDo) return true;
        if(datumDo==null){
        	SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo,true);
            return false;
        }

        // Equal start and end dates pass, covering a single day.
        if(datumOd.after(datumDo)){
        	SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd,true);
            return false;
        }        
        
        return true;
	}
}
