/*
 * Imports a transfer package of documents into the local stock tables, taking the package either
 * from a chosen zip file or from an FTP server. The form collects a file location, a warehouse
 * code, an optional change-type filter and a date range. saEkrana copies these into fields, and
 * unosIspravanDo checks them. printPressed then runs the import: it fetches and unpacks the
 * archive and bulk-loads prenos.csv into the prenos.prenos staging table. For each staging row it
 * finds or creates the document header in popis and adds the item line to popiss when it is
 * missing.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnZipDirectory1;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;
import javax.swing.SwingConstants;

/**
 * The frame supplies its own fields through the north layout and two import buttons through the
 * south layout; the tree-click and east/west layout hooks are left empty.
 */
public class PrijemPopisa extends IzvjestajFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtLokacija;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;

    /**
     * Values last read from the form by saEkrana. lokacija and vrprom are null when their fields
     * are blank, sifras is 0 when it is blank or not a number, and the dates are whatever
     * Util.strToDate returns for the text.
     */
    private String lokacija="";
    private int sifras=0;
    private String vrprom="";
    private Date datumOd=null;
    private Date datumDo=null;

    public PrijemPopisa(Application aApp) {
        super(aApp);
        setTitle("Prijem podataka");
        pack();
    }

    @Override
    protected void initComponents() {
        txtLokacija=SwingUtil.createSelectAllTextField(235, true);
        txtLokacija.setDocument(new StringDocument(100));
        // Warehouse code, limited to three digits. One focus listener runs the form validation,
        // and another fills txtSifrasNatpis with the matching NAZIV from SKLA; an empty name field
        // is later taken as an unknown code.
        txtSifras=SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis=SwingUtil.createReadOnlyTextField(200);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // The key-driven browse over SKLA is limited to the current company through the SIFRAP
        // condition.
        txtSifras.addKeyListener(new BrowseListener(txtSifras,"SKLA","SIFRA",new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca},this.application,"registar.skla"));

        txtVrprom=SwingUtil.createSelectAllTextField(30, true);
        // The change type is at most two characters; when it is left blank, all types are
        // imported.
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis=SwingUtil.createReadOnlyTextField(236);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(new BrowseListener(txtVrprom,"VRSTA","VRSTA","NAZIV",this.application,"servis.vrste_prom"));
        txtDatumOd=SwingUtil.createSelectAllTextField(75,true);
        // Both dates use a DateDocument and take part in the focus validation.
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo=SwingUtil.createSelectAllTextField(75,true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

    }

    @Override
    protected void myDoubleClick(int aSelRows, TreePath aSelPath) {
    }

    @Override
    protected void mySingleClick(int aSelRows, TreePath aSelPath) {
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
    }

    @Override
    protected void layoutComponentsNorth(Container aContainer) {
    JPanel content=createGridPane(4, 1);
        JPanel row=createFlowPane();
        row.add(SwingUtil.createJLabel("Lokacija:",100));
        row.add(txtLokacija);
        // The location is prefilled from Opcije.lprijem whenever this row is laid out.
        txtLokacija.setText(Opcije.lprijem);
        // The action key "izbor" is the one printPressed tests to open the zip file chooser rather
        // than start an import.
        row.add(this.createButton(new IconDoAction(this, "","izbor","osnova/open16.png")));
        content.add(row);

        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:",100));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);

        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta promjene:",100));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);

        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:",100));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDo);
        content.add(row);
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsSouth(Container aContainer) {
        JPanel content=createGridPane(1,2);
        // The key "usb" imports from the location typed in the form. Any key other than "ftp" or
        // "izbor" follows this same path in printPressed.
        content.add(createButton(new DoAction(this,"Prijem-USB","usb")));
        // The key "ftp" downloads the package into the archive folder before the common import
        // steps run.
        content.add(createButton(new DoAction(this,"Prijem-INTERNET","ftp")));
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    public void saEkrana() {
        // A blank or non-numeric code such as "x1" becomes 0, which unosIspravanDo rejects as a
        // missing warehouse.
        this.sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        this.datumOd=Util.strToDate(txtDatumOd.getText().trim());
        this.datumDo=Util.strToDate(txtDatumDo.getText().trim());
        this.vrprom=TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        this.lokacija=TextUtil.nullIfEmpty(txtLokacija.getText().trim());
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Validation is cumulative in field order. Each early return for a control checks only the
        // fields that come before it. Leaving the warehouse field checks nothing, and a call from
        // a button checks everything.
        if(aControl==this.txtSifras) return true;
        
        // The form is re-read on every check, so printPressed works with the values shown on
        // screen.
        saEkrana();
        
        if(sifras==0){
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(this.txtSifras, true);
            return false;
        }
        // A non-zero code whose name field stayed empty is treated as a warehouse that does not
        // exist.
        if(txtSifrasNatpis.getText().length()==0){
            JOptionPane.showMessageDialog(this,"Unesite ispravnu sifru skladista.","Neispravan unos",JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(this.txtSifras, true);
            return false;
        }
        if(aControl==this.txtVrprom) return true;
        // The change type is optional. It is rejected only when it was entered but no name was
        // found for it.
        if(vrprom!=null&&txtVrpromNatpis.getText().length()==0){
            JOptionPane.showMessageDialog(this,"Unesite ispravnu vrstu promjene !","Neispravan unos",JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtVrprom,true);
            return false;
        }
        if(aControl==this.txtDatumOd) return true;
        if(datumOd==null){
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(this.txtDatumOd, true);
            return false;
        }
        if(aControl==this.txtDatumDo) return true;
        if(datumDo==null){
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(this.txtDatumDo, true);
            return false;
        }
        // Equal dates pass; only a start date later than the end date is refused.
        if(this.datumOd.after(datumDo)){
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(this.txtDatumOd, true);
            return false;
        }
        return true;
    }

    /**
     * Handles the three actions. "izbor" picks a zip file, "ftp" downloads the package and then
     * imports it, and any other key imports straight from the typed location. Every import path
     * first needs unosIspravanDo to pass for the pressed control.
     */
    public void printPressed(Component aControl, String aName,String aReport) {
        if(aReport.equalsIgnoreCase("izbor")){
            // The chooser opens at the lokacija last read by saEkrana, not at the text currently
            // in the field.
            IzborFajlaDialog ifd=new IzborFajlaDialog(this.application.getMainFrame(),
                                                      lokacija,"zip");
            if(ifd.execute()){
                // Backslashes become forward slashes so the stored path uses one separator style.
                txtLokacija.setText(ifd.izabraniFajl().replace("\\","/"));
                SwingUtil.setFocusTo(this.txtSifras, true);
            }
            return;
        }
        if(!unosIspravanDo(aControl))return;
        String server="";
        String username="";
        String password="";
        String lprijem="";
        boolean dial=false;
        if(aReport.equalsIgnoreCase("ftp")){
            // The FTP settings are read per company. When the company has no row, the method
            // returns without any message.
            this.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            CursorTableModel ctm=this.readTab("ftp");
            boolean result=!ctm.isEmpty();
            if(!result) return;
            
            server=(result)?
                    ctm.getStringAtCol("SERVER"):"";
            username=(result)?
                ctm.getStringAtCol("USERNAME"):"";
            password=result?
                ctm.getStringAtCol("PASSWORD"):"";
            lprijem=result?
                ctm.getStringAtCol("LPRIJEM"):"";
            dial=result?
                ctm.getBoolEunAtCol("DIAL").booleanValue():false;

            // The FTP download always lands in the archive folder under a name built from the
            // warehouse code. For example, warehouse 5 gives arhiva + "prenos5.zip", and the
            // remote file is lprijem + "/prenos5.zip".
            lokacija=Opcije.arhiva+"prenos"+sifras+".zip";
            // With DIAL set, the Windows phonebook dialer is started and the method blocks until
            // it closes. Every later exit runs the same dialer again in the same blocking way.
            if(dial){
                Process p;
		try {
		    p = Runtime.getRuntime().exec("rasphone.exe ");
		    p.waitFor();
		} catch (IOException e) {
		    e.printStackTrace();
		} catch (InterruptedException e) {
		    e.printStackTrace();
		}

	    }


			SystemOut.println("Done.");
			String filenameFtp=lprijem+"/prenos"+sifras+".zip";
			  	
			ConnFtp ftp_con=new ConnFtp(new String[]{"-b",server,username,password},
							    new String[]{filenameFtp,lokacija});
			// A failed FTP transfer stops the import before any staging table is touched.
			if(ftp_con.error){
			    SwingUtil.prikaziObavjestenje(this,"Prijem nije završen! \nKonekcija "
							  +"nije "+Nazivi.uspjela(false)+"!");
			    if(dial){
				Process p;
				try {
				    p = Runtime.getRuntime().exec("rasphone.exe ");
				    p.waitFor();
				} catch (IOException e) {
				    e.printStackTrace();
				} catch (InterruptedException e) {
				    e.printStackTrace();
				}
		
			    }
				return;
			}
		}
	    // On the USB path lokacija comes from the form and is null when the field is blank.
	    if (this.lokacija == null) {
	    	SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
	    	SwingUtil.setFocusTo(txtLokacija, true);
	    	return;
	    }
	    String filename=(new java.io.File(this.lokacija)).getAbsolutePath();
	    String opcArhiva=Opcije.arhiva;
	    
	    // The archive is unpacked into the archive folder, which is where the LOAD DATA statement
	    // below expects prenos.csv.
	    UnZipDirectory1.unzipDir(filename,opcArhiva);
	    // All six staging tables are emptied, but only prenos.prenos is refilled from the CSV. The
	    // load expects comma-separated fields in double quotes with one record per newline.
	    DataDoCode.izvrsiKod("delete from prenos.prenos");
	    DataDoCode.izvrsiKod("delete from prenos.pr_nom");
	    DataDoCode.izvrsiKod("delete from prenos.pr_komt");
	    DataDoCode.izvrsiKod("delete from prenos.pr_cen");
	    DataDoCode.izvrsiKod("delete from prenos.pr_upl");
	    DataDoCode.izvrsiKod("delete from prenos.pr_bar_kod");
	    DataDoCode.izvrsiKod("LOAD DATA LOCAL INFILE '"+opcArhiva+
				 "prenos.csv' INTO TABLE prenos.prenos "+
				 "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'"+
				 " LINES TERMINATED BY '\\n'");
	    this.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	    this.dodajUslov("SIFRA",sifras);
	    CursorTableModel rs=this.readTab("skla");
	    boolean result=!rs.isEmpty();
	    // sklaid starts as the ID of the warehouse entered on the form, but each imported row
	    // replaces it with the ID of its own warehouse.
	    int sklaid=result?
			       rs.getIntAtCol("ID"):0;
	    
	    CursorTableModel prenos=DataCollector.vratiKursorZa("select * from prenos.prenos",null);
	    
	    // An empty staging table, for instance after a missing or empty CSV, ends the import with
	    // a not-finished message.
	    if(prenos.isEmpty()){
		SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
		if(dial){
		    Process p;
		    try {
		        p = Runtime.getRuntime().exec("rasphone.exe ");
		        p.waitFor();
		    } catch (IOException e) {
		        e.printStackTrace();
		    } catch (InterruptedException e) {
		        e.printStackTrace();
		    }
    
		}
		return;
		
	    }
	    SystemOut.println("prenos---"+prenos.getRowCount());
	    for(int i=0;i<prenos.getRowCount();i++){
	        SystemOut.println("prenos---red "+i+" od :"+prenos.getRowCount());
                SystemOut.println("prenos---kolone :"+prenos.getColumnCount());
                // A row is used when no change type was given, or when its VRPROM matches the
                // entered one regardless of case.
                if((this.vrprom==null)||
	               prenos.getStringAtCol(i, "VRPROM").equalsIgnoreCase(vrprom)){
				dodajUslov("SIFRAP",prenos.getIntAtCol(i, "SIFRAP"));
				dodajUslov("SIFRA",prenos.getIntAtCol(i,"SIFRAS"));

				rs=this.findCol("skla", "ID");
				result=!rs.isEmpty();
				sklaid=result?
						rs.getIntAtCol("ID"):0;
				int prsid=0;
				// A non-zero PRS names a second warehouse. If that warehouse is missing, it is
				// inserted with the name "NN" and warehouse type "V" and then looked up again, so
				// prsid holds its new ID. When PRS is 0, prsid stays 0.
				if(prenos.getIntAtCol(i,"PRS")!=0){
				    dodajUslov("SIFRAP",prenos.getIntAtCol(i,"SIFRAP"));
				    dodajUslov("SIFRA",prenos.getIntAtCol(i,"PRS"));
				    rs=this.findCol("skla","ID");
				    result=!rs.isEmpty();
				    if(!result){
					dodajUslov("SIFRAP",prenos.getIntAtCol(i,"SIFRAP"));
					dodajUslov("SIFRA",prenos.getIntAtCol(i,"PRS"));
					dodajUpis("NAZIV","NN");
					dodajUpis("VRSTA_SKLADISTA","V");
					this.insertTab("skla");

					dodajUslov("SIFRAP",prenos.getIntAtCol(i,"SIFRAP"));
					dodajUslov("SIFRA",prenos.getIntAtCol(i,"PRS"));
					rs=this.findCol("skla","ID");
					result=!rs.isEmpty();
				    }
				    prsid=result?
					    rs.getIntAtCol("ID"):0;

				}
				// A document header is identified by warehouse ID, change type, document number
				// and second-warehouse ID. Every lookup or insert sets its conditions again just
				// before the call.
				dodajUslov("SKLAID",sklaid);
				dodajUslov("VRPROM",prenos.getStringAtCol(i, "VRPROM"));
				dodajUslov("DOK",prenos.getIntAtCol(i,"DOK"));
				dodajUslov("PRSID",prsid);

				rs=this.findCol("popis", "ID");
				result=!rs.isEmpty();
				int prometid=result?
					     rs.getIntAtCol("ID"):0;
				// The header is created only when no matching row exists in popis. In that case
				// the partner is resolved through SIFRAK, limited by company only when
				// Opcije.komtpred is set, and KOMTID is 0 when no partner is found.
				if(prometid==0){
					if(Opcije.komtpred)
						dodajUslov("SIFRAP",prenos.getIntAtCol(i,"SIFRAP"));
					dodajUslov("SIFRA",prenos.getIntAtCol(i,"SIFRAK"));
					rs=this.findCol("komt","ID");
					int komtid=(!rs.isEmpty())?
						       rs.getIntAtCol("ID"):0;

				  String pomValuta=prenos.getStringAtCol(i, "VALUTA");
				  String pomDpo=prenos.getStringAtCol(i, "DPO");
				  String pomDpor=prenos.getStringAtCol(i, "DPOR");

						dodajUslov("SKLAID",sklaid);
						dodajUslov("VRPROM",prenos.getStringAtCol(i, "VRPROM"));
						dodajUslov("DOK",prenos.getIntAtCol(i,"DOK"));
						dodajUslov("PRSID",prsid);
						dodajUpis("KOMTID",komtid);
			      // Dates without a hyphen are parsed with Util.strToDate and rewritten in SQL
			      // form. Text that already contains a hyphen is stored unchanged. DPO and DPOR
			      // below are converted the same way.
			      dodajUpis("VALUTA",(!pomValuta.contains("-"))?
				     	      Util.dateToSQLDate(Util.strToDate(prenos.getStringAtCol(i, "VALUTA"))):
				     	  (pomValuta.equals(".  .")?"0001-01-01"
				     			  :pomValuta));
						dodajUpis("RACUN",prenos.getStringAtCol(i, "RACUN"));
						dodajUpis("DPO",(!pomDpo.contains("-"))?
				     	      Util.dateToSQLDate(Util.strToDate(prenos.getStringAtCol(i, "DPO"))):
				     	      pomDpo);
				      dodajUpis("DPOR",(!pomDpor.contains("-"))?
				     	      Util.dateToSQLDate(Util.strToDate(prenos.getStringAtCol(i, "DPOR"))):
				     	   (prenos.getStringAtCol(i, "DPOR").equals(".  .")?
				     	   	"0001-01-01":pomDpor));
						dodajUpis("OPIS",prenos.getStringAtCol(i,"OPIS"));
						dodajUpis("SMJENA",prenos.getIntAtCol(i,"SMJENA"));
						dodajUpis("G_R",prenos.getStringAtCol(i, "G_R"));
						dodajUpis("KASA_SAT",prenos.getIntAtCol(i,"KASA_SAT"));
						dodajUpis("KASA_MIN",prenos.getIntAtCol(i,"KASA_MIN"));
						dodajUpis("KARTICA",prenos.getStringAtCol(i, "KARTICA"));
						dodajUpis("BR_NAL",prenos.getIntAtCol(i,"BR_NAL"));
						// A failed header insert stops the whole import at this row. Once the
						// insert succeeds, the header is read back to get the ID that the item
						// lines need.
						result=this.insertNewTab("popis");
						if(!result){
						    SwingUtil.prikaziObavjestenje(this,"Prijem nije završen.");
						    if(dial){
							Process p;
							try {
							    p = Runtime.getRuntime().exec("rasphone.exe ");
							    p.waitFor();
							} catch (IOException e) {
							    e.printStackTrace();
							} catch (InterruptedException e) {
							    e.printStackTrace();
							}
					
						    }
						    return;
						    
						}
						dodajUslov("SKLAID",sklaid);
						dodajUslov("VRPROM",prenos.getStringAtCol(i, "VRPROM"));
						dodajUslov("DOK",prenos.getIntAtCol(i,"DOK"));
						dodajUslov("PRSID",prsid);
						rs=this.findCol("popis", "ID");
						result=!rs.isEmpty();
						prometid=result?
							 rs.getIntAtCol("ID"):0;
				}
				// An item line is identified by its header ID and RBR. A line that already exists
				// is skipped, so importing the same package twice does not add its lines again.
				dodajUslov("PROMETID",prometid);
				dodajUslov("RBR",prenos.getIntAtCol(i,"RBR"));
				rs=this.findCol("popiss", "RBR");
				result=!rs.isEmpty();
				if(!result){
					// Both the item (SIFRAN) and the product (PROIZVOD) are looked up in nomen,
					// with company filtering only when Opcije.nomenpred is set. The tax code is
					// matched on SIFRA alone. Any code that is not found is stored as ID 0.
					if(Opcije.nomenpred)
						dodajUslov("SIFRAP",prenos.getIntAtCol(i,"SIFRAP"));
					dodajUslov("SIFRA",prenos.getIntAtCol(i,"SIFRAN"));
					rs=this.findCol("nomen", "ID");
					int nomenid=(!rs.isEmpty())?
							rs.getIntAtCol("ID"):0;
					dodajUslov("SIFRA",prenos.getStringAtCol(i, "SIFPOR"));
					rs=this.findCol("porez", "ID");
					int porezid=(!rs.isEmpty())?
							rs.getIntAtCol("ID"):0;
					if(Opcije.nomenpred)
					    dodajUslov("SIFRAP",prenos.getIntAtCol(i,"SIFRAP"));
					dodajUslov("SIFRA",prenos.getIntAtCol(i,"PROIZVOD"));
					rs=this.findCol("nomen", "ID");
					int proizvodid=(!rs.isEmpty())?rs.getIntAtCol("ID"):0;
					dodajUslov("PROMETID",prometid);
					dodajUslov("RBR",prenos.getIntAtCol(i,"RBR"));
					
					dodajUpis("NOMENID",nomenid);
					dodajUpis("KOL",prenos.getDoubleAtCol(i,"KOL"));
					dodajUpis("STARA",prenos.getDoubleAtCol(i,"STARA"));
					dodajUpis("NABCEN",prenos.getDoubleAtCol(i,"NABCEN"));
					dodajUpis("IZND",prenos.getDoubleAtCol(i,"IZND"));
					dodajUpis("FAKTCEN",prenos.getDoubleAtCol(i,"FAKTCEN"));
					dodajUpis("IZNFAKT",prenos.getDoubleAtCol(i,"IZNFAKT"));
					dodajUpis("TROSMAL",prenos.getDoubleAtCol(i,"TROSMAL"));
					dodajUpis("IZNRED",prenos.getDoubleAtCol(i,"IZNRED"));
					dodajUpis("TROSMAL1",prenos.getDoubleAtCol(i,"TROSMAL1"));
					dodajUpis("IZNRED1",prenos.getDoubleAtCol(i,"IZNRED1"));
					dodajUpis("RAZCEN",prenos.getDoubleAtCol(i,"RAZCEN"));
					dodajUpis("IZNRAZD",prenos.getDoubleAtCol(i,"IZNRAZD"));
					dodajUpis("MALCEN",prenos.getDoubleAtCol(i,"MALCEN"));
					dodajUpis("IZNMALD",prenos.getDoubleAtCol(i,"IZNMALD"));
					dodajUpis("IZPDV",prenos.getDoubleAtCol(i,"IZPDV"));
					dodajUpis("ULPDV",prenos.getDoubleAtCol(i,"ULPDV"));
					dodajUpis("ULPDVTROS",prenos.getDoubleAtCol(i,"ULPDVTROS"));
					dodajUpis("POREZID",porezid);
					dodajUpis("OZN2",prenos.getStringAtCol(i, "OZN2"));
					dodajUpis("RABAT",prenos.getDoubleAtCol(i,"RABAT"));
					dodajUpis("IZNRABAT",prenos.getDoubleAtCol(i,"IZNRABAT"));
					dodajUpis("AKCIZA",prenos.getDoubleAtCol(i,"AKCIZA"));
					dodajUpis("TAKSA",prenos.getDoubleAtCol(i,"TAKSA"));
					dodajUpis("RABVEL",prenos.getDoubleAtCol(i,"RABVEL"));
					dodajUpis("IZNOSRAB",prenos.getDoubleAtCol(i,"IZNOSRAB"));
					dodajUpis("SIFKOR",prenos.getDoubleAtCol(i,"SIFKOR"));

					// The pharmacy-specific columns are copied only when Opcije.apoteka is set;
					// otherwise those staging columns are ignored.
					if(Opcije.apoteka){
						dodajUpis("IPARC",prenos.getDoubleAtCol(i,"IPARC"));
						dodajUpis("PPARC",prenos.getDoubleAtCol(i,"PPARC"));
						dodajUpis("RAZLIKA",prenos.getDoubleAtCol(i,"RAZLIKA"));
						dodajUpis("DOPLATA",prenos.getStringAtCol(i, "DOPLATA"));
						dodajUpis("TAKSAP",prenos.getStringAtCol(i, "TAKSAP"));
					}
					dodajUpis("PROIZVODID",proizvodid);
					// A failed line insert stops the import at this row and shows the not-finished
					// message.
					result=this.insertNewTab("popiss");
					if(!result){
					    SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
					    if(dial){
						Process p;
						try {
						    p = Runtime.getRuntime().exec("rasphone.exe ");
						    p.waitFor();
						} catch (IOException e) {
						    e.printStackTrace();
						} catch (InterruptedException e) {
						    e.printStackTrace();
						}
				    
					    }
					    return;
					    
					}
				}
			    }
		    
	    }
	    // The success message appears only when every selected row was processed without an insert
	    // failure.
	    SwingUtil.prikaziObavjestenje(this,"Prijem je završen!");
	    if(dial){
		Process p;
		try {
		    p = Runtime.getRuntime().exec("rasphone.exe ");
		    p.waitFor();
		} catch (IOException e) {
		    e.printStackTrace();
		} catch (InterruptedException e) {
		    e.printStackTrace();
		}
	    
	    }
	}

}
